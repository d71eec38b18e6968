/*
 * Reverses the byte packing done by Encryption. Each group of three bytes is mapped back through
 * the shared swap table and rebuilt into two bytes. The joined bytes are then decoded with the
 * platform charset and trimmed.
 */
package calsaNia.common;

import java.io.IOException;

public class Decryption
{
    private static byte escapeSpecialTok(byte b) {
        // Swaps each listed value for its partner in either direction, so applying it twice
        // restores the byte; unlisted values pass through unchanged.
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
     * Undoes encryptTok: from 49, 43 and 35 it rebuilds 16<<2 plus 1 into 65, and 2<<5 plus 2 into
     * 66. The raw array is changed in place.
     */
    private static byte[] decryptTok(byte raw[])
    {	
     	byte[] cooked, temp;
     	cooked = new byte[2];
     	temp = new byte[4];
     	
     	raw[0] = escapeSpecialTok(raw[0]);
     	raw[1] = escapeSpecialTok(raw[1]);
     	raw[2] = escapeSpecialTok(raw[2]);
     	
     	temp[0]= (byte)((((raw[0] -33 ) & 0x3f ) <<2));
     	temp[1]= (byte) ((((raw[1]-33) & 0x18) >>3));
     	temp[2]= (byte)((((raw[1]-33) & 0x07) <<5));
     	temp[3]= (byte)((((raw[2]-33) & 0x1F)));     
		
     	cooked[0] = (byte)(temp[0]|temp[1]);
     	cooked[1] = (byte)(temp[2]|temp[3]);
	
		return cooked;
    }
    
    public static String decrypt(String strCode) throws IOException
    {
    	
    	byte[] byteTmp, byteTempTok, byteTempStr, byteDecStr;
    	String strDecrypted;
    	int myCnt = 0;
    	byteTmp = strCode.getBytes();
    	byteTempTok = new byte[3];
    	byteTempStr =  new byte[3];
    	byteDecStr = new byte[byteTmp.length]; 
        strDecrypted = new String();
        
    	for (int i = 0; i<byteTmp.length; i+=3)
		{
            byteTempTok[0] = byteTmp[i];
    	    // A final group of two bytes, or of one byte, is padded with zeros before decoding.
    	    if (i == byteTmp.length -2)
			{
                byteTempTok[1] = byteTmp[i+1];
                byteTempTok[2] = 0;
            } else if (i == byteTmp.length -1) {
                byteTempTok[1] = 0;
                byteTempTok[2] = 0;
            } else {
                byteTempTok[1] = byteTmp[i+1];
                byteTempTok[2] = byteTmp[i+2];
            }
            byteTempStr = decryptTok(byteTempTok);
            byteDecStr[myCnt] = byteTempStr[0]; myCnt++;
            byteDecStr[myCnt] = byteTempStr[1]; myCnt++;
        }
	
    	//byteDecStr를 String으로 변경함
     	strDecrypted = new String(byteDecStr);
	 	// trim drops the zero bytes left unused at the end of byteDecStr, along with a zero
	 	// padding byte that encrypt added for odd-length input.
	 	return strDecrypted.trim();
    }
}
