/*
 * Packs every two bytes of a string's platform-charset encoding into three bytes offset by 33.
 * Certain values are then swapped through a fixed table shared with Decryption.
 */
package calsaNia.common;

import java.io.IOException;

public class Encryption
{
    private static byte escapeSpecialTok(byte b) {
        // This table must match the one in Decryption, or the swapped bytes will not round-trip.
        byte[][] map = new byte[][] { { 33, 97 }, { 34, 98 }, { 38, 101 },
                { 39, 102 }, { 60, 122 }, { 62, 123 }, { 63, 124 }, new byte[2] };
        for (int i = 0; i < map.length; i++) {
            if (b == map[i][0]) {
                return map[i][1];
            }
            if (b == map[i][1]) {
                return map[i][0];
            }
        }
        return b;
    }
    
    /**
     * Splits 16 bits into groups of 6, 5 and 5: for 65 and 66 it yields 16, 8|2 and 2, which plus
     * 33 each give 49, 43 and 35.
     */
    private static byte[] encryptTok(byte raw[])
    {
	    byte[] cooked, temp;
        cooked = new byte[3];
        temp = new byte[4];

        
        temp[0] =(byte)( (raw[0]&0xFC)>>2);
	    temp[1] =(byte)((raw[0]&0x03)<<3);
	    temp[2] =(byte)((raw[1]&0xE0)>>5);
	    temp[3] =(byte)(raw[1]&0x1F);
	
	   	cooked[0] =(byte)(temp[0]+33);
	   	cooked[1] =(byte)((temp[1]|temp[2])+33);
	   	cooked[2] =(byte)(temp[3]+33);
	   	
	   	cooked[0] = escapeSpecialTok(cooked[0]);
	   	cooked[1] = escapeSpecialTok(cooked[1]);
	   	cooked[2] = escapeSpecialTok(cooked[2]);

		return cooked;
    }

    //String의 값을 Encrypt
    public static String encrypt(String strUnicode) throws IOException
    {
        byte[] byteTmp,  byteTempTok, byteTempStr;
    	String strTmp, strEncrypted;
    	
    	byteTmp = strUnicode.getBytes();
    	byteTempTok = new byte[2];
        strEncrypted = new String();
        
        for (int i = 0; i<byteTmp.length; i+=2)
        {
	        byteTempTok[0] = byteTmp[i];
	        // An odd final byte is paired with a zero, which Decryption later trims away.
	        if (i == byteTmp.length -1)
	            byteTempTok[1] = 0;
	        else
	            byteTempTok[1] = byteTmp[i+1];
            byteTempStr = encryptTok(byteTempTok);
            strTmp = new String(byteTempStr);
            strEncrypted = strEncrypted + strTmp;
        }
        return strEncrypted;
        
    }
}
