/*
 * Encrypts and decrypts byte arrays with Blowfish in CBC mode, using the key and IV fixed at
 * construction. doEncrypt zero-pads its input up to a whole number of 8-byte blocks before handing
 * it to BlowfishCBC. doDecrypt returns as many bytes as it receives, so that padding stays in the
 * result for the caller to strip. Each call builds a fresh BlowfishCBC and sets the IV, so calls
 * do not affect each other.
 */
package calsaNia.blowfish;

import java.util.Arrays;

public class CipherBlowfishCBC {

	private byte[] m_key = null;

	private long m_iv = 0;

	public CipherBlowfishCBC(byte[] key, long iv) {

		m_key = key;
		m_iv  = iv;
	}

	public byte[] doEncrypt(byte[] srcBytes) {

		int srcLength  = srcBytes.length;

		/*******************************************************
		  Blowfish의 암호화 원본 데이터는 8의 배수여야한다.
		 ******************************************************/
		int ptxtLength = 0;
		// Rounds up to a multiple of BLOCKSIZE: 13 bytes gives blocks 1 and remainder 5, so
		// ptxtLength is 16, while 16 bytes stays 16.
		int blocks     = (srcLength / Blowfish.BLOCKSIZE);
		int remainder  = (srcLength % Blowfish.BLOCKSIZE);
		if ( remainder != 0 ) {
			ptxtLength = (blocks + 1) * Blowfish.BLOCKSIZE;
		} else { 
			ptxtLength = blocks * Blowfish.BLOCKSIZE; 
		}

        byte[] ptxt  = new byte[ptxtLength];
        // Bytes past srcBytes.length keep Java's default zero value and form the padding.
        System.arraycopy(srcBytes, 0, ptxt, 0, srcBytes.length);

		/******************************************************
		  암호화 한뒤에 8의 배수인 암호화 데이터를 만들수 있도록 한다.
		 *****************************************************/
        byte[] resultBytes = new byte[ptxtLength];
 

		BlowfishCBC bfc = null;

		Arrays.fill(resultBytes, 0, resultBytes.length, (byte)0xCC);

		bfc = new BlowfishCBC(
									m_key,
									0,
									m_key.length);
		bfc.setCBCIV(m_iv);

		bfc.encrypt(
					ptxt,
					0,
					resultBytes,
					0,
					ptxt.length);

		return resultBytes;
	} // end public byte[] doEncrypt(byte[] srcBytes)

	public byte[] doDecrypt(byte[] srcBytes) {

		int srcLength = srcBytes.length;
		byte[] resultBytes = new byte[srcLength];

		BlowfishCBC bfc = null;

		bfc = new BlowfishCBC(
									m_key,
									0,
									m_key.length);
		bfc.setCBCIV(m_iv);
		bfc.decrypt(
					srcBytes,
					0,
					resultBytes,
					0,
					srcLength);

		return resultBytes;
	} // end public byte[] doDecrypt(byte[] srcBytes)

    public static void main(String[] argv) throws Exception {

		CipherBlowfishCBC cbc = null;
		for ( int i = 0; i < 1; i++ ) {
			byte[] key = "0123456789abcdef".getBytes();
			cbc = new CipherBlowfishCBC(key, 0);
			byte[] encData = cbc.doEncrypt(
											"ABCDEFGADFASFASDFASDGASDGASDFASDFASDFdddddddddddddddddddddddddddxxxxxxxxxxxyy".getBytes());

			byte[] decData = cbc.doDecrypt(encData);
			// trim() drops the trailing zero padding, because String.trim treats NUL as
			// whitespace.
			System.out.println(new String(decData).trim());
		}		
    }
} // end public class CipherBlowfishCBC
