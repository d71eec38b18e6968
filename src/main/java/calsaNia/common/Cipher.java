/*
 * Turns strings into URL-friendly encrypted tokens and back. encryptData encodes the text as
 * EUC-KR and encrypts it with the algorithm picked by CURRENT_CIPHER, here Blowfish CBC with IV 0.
 * It then Base64-encodes the bytes and replaces '+' with '%2B'. The decrypt paths undo these steps
 * in reverse order and decode the bytes as EUC-KR. The overloads without a key use
 * Blowfish.RED_ZONE_KEY, the others the caller's key, whose bytes come from the platform default
 * charset. Both private decrypt methods run the same steps.
 */
package calsaNia.common;

import calsaNia.blowfish.Blowfish;
import calsaNia.blowfish.CipherBlowfishCBC;
import calsaNia.blowfish.CipherBlowfishECB;

import org.apache.commons.lang3.StringUtils;
import org.apache.xerces.impl.dv.util.Base64;

public class Cipher {

	// Cipher Definition
	private final static byte CIPHER_HASH 	= 0;
	private final static byte CIPHER_BLOWFISH_CBC = 1;
	private final static byte CIPHER_BLOWFISH_ECB = 2;
	/**
	 * Selects the branch taken by every public encrypt and decrypt, so a token made under one
	 * value only decodes under the same value.
	 */
	private final static byte CURRENT_CIPHER = CIPHER_BLOWFISH_CBC;

	
	public static String encrypt(String key, String data) throws Exception {
		return encryptData(key, data, CURRENT_CIPHER);
	}
	
	public static String decrypt(String key, String data) throws Exception {
		return decryptDataForIms(key, data, CURRENT_CIPHER);
	}
		
	public static String encrypt(String data) throws Exception {
		return encryptData(Blowfish.RED_ZONE_KEY, data, CURRENT_CIPHER);
	}

	public static String decrypt(String data) throws Exception {
		
		return decryptDataForAms(Blowfish.RED_ZONE_KEY, data, CURRENT_CIPHER);
	}
	
	private static String encryptData(String key, String data, byte cipher) throws Exception {
		byte[] encData = null;

		if ( cipher == CIPHER_HASH ) { 

			String encString = Encryption.encrypt(data);
			encData = encString.getBytes();

		} else if (cipher == CIPHER_BLOWFISH_CBC) { 

			// CBC Blowfish
			CipherBlowfishCBC cbc = new CipherBlowfishCBC(key.getBytes(), 0);
			// The EUC-KR encoding here must match the EUC-KR decoding in the decrypt methods, or
			// non-ASCII text comes back garbled.
			encData = cbc.doEncrypt(data.getBytes("EUC-KR"));

		} else if (cipher == CIPHER_BLOWFISH_ECB) { 
			
				// ECB Blowfish
				CipherBlowfishECB ecb = new CipherBlowfishECB(key.getBytes());
				encData = ecb.doEncrypt(data.getBytes("EUC-KR"));
		} else { 
			throw new Exception("UnKnown Cipher");
		}
		String base64EncData = Base64.encode(encData);
		// Only '+' is escaped, while '/' and '=' pass through unchanged; the decrypt methods turn
		// '%2B' back into '+' before Base64 decoding.
		return StringUtils.replace(base64EncData, "+", "%2B");
	}
	
	
	/**
	 * Formats an exception as its class name and message, then one tab-indented 'at' line per
	 * stack frame; causes are not included.
	 */
	public static String printStackTrace(Exception e) {
        
        StackTraceElement[] stackTraceElement = e.getStackTrace();
        StringBuffer buffer = new StringBuffer();
    
        if (stackTraceElement != null) {     
            buffer.append( e.getClass().getName() + ": " + e.getMessage() ).append( "\n" );
                        
            for ( int i = 0; i < stackTraceElement.length; i++ ) {
                StackTraceElement trace = stackTraceElement[i];
                buffer.append( "\tat " ).append( trace.toString() ).append( "\n" );
            }
        }
                   
        return buffer.toString();
    }
	
	private static String decryptDataForIms(String key, String data, byte cipher) throws Exception {

		byte[] decData = null;
		byte[] base64DecData = null;
		// Undoing the '%2B' escape first restores the Base64 alphabet that decode expects.
		base64DecData = Base64.decode(StringUtils.replace(data, "%2B", "+"));
		if ( cipher == CIPHER_HASH ) { 

			String base64DecStr = null;
			
			// A null decode result becomes an empty string before Decryption.decrypt.
			if (base64DecData == null) {
				base64DecStr = "";
			} else {
				base64DecStr = new String(base64DecData); 
			}
			String decString = Decryption.decrypt(base64DecStr);
			decData = decString.getBytes();

		} else if (cipher == CIPHER_BLOWFISH_CBC) { 

			CipherBlowfishCBC cbc = new CipherBlowfishCBC(key.getBytes(), 0);
			decData = cbc.doDecrypt(base64DecData);

		} else if (cipher == CIPHER_BLOWFISH_ECB) { 
			
				CipherBlowfishECB ecb = new CipherBlowfishECB(key.getBytes());
				decData = ecb.doDecrypt(base64DecData);
				
		} else { 
			throw new Exception("UnKnown Cipher");
		}

		// trim() strips the trailing zero bytes left from block padding, and also any leading or
		// trailing spaces in the original text.
		return new String(decData,"EUC-KR").trim();
	}
	
	private static String decryptDataForAms(String key, String data, byte cipher) throws Exception {

		byte[] decData = null;
		byte[] base64DecData = null;
		base64DecData = Base64.decode(StringUtils.replace(data, "%2B", "+"));
		
		if ( cipher == CIPHER_HASH ) { 

			String base64DecStr = null;
			
			if (base64DecData == null) {
				base64DecStr = "";
			} else {
				base64DecStr = new String(base64DecData); 
			}
			String decString = Decryption.decrypt(base64DecStr);
			decData = decString.getBytes();

		} else if (cipher == CIPHER_BLOWFISH_CBC) { 

			CipherBlowfishCBC cbc = new CipherBlowfishCBC(key.getBytes(), 0);
			decData = cbc.doDecrypt(base64DecData);

		} else if (cipher == CIPHER_BLOWFISH_ECB) { 
			
				CipherBlowfishECB ecb = new CipherBlowfishECB(key.getBytes());
				decData = ecb.doDecrypt(base64DecData);
				
		} else { 
			throw new Exception("UnKnown Cipher");
		}

		return new String(decData,"EUC-KR").trim();
	}

	public static void main(String args[]) throws Exception {

		String decData = decrypt("NjsjNTsuLSoxLWIx", "Dl1JTRn1jFROm8RpLiCKIyaDID3EaGWlEnE38dN7p5/PNIbVoqlHlCkUb52xXd3gky4UnIbpZhFifqkcErW%2BB/Tr3bRACiPOf7hptS3kX70fl9gvTo71Fub7S72ovxaGc5ZsjkLRQgg=");
		System.out.println("DEC DATA : " + decData);
	}

}
