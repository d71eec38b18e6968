/*
 * Encrypts and decrypts byte arrays with Blowfish in ECB mode under a key fixed at construction,
 * with no IV. Encryption zero-pads input to whole 8-byte blocks in the same way as the CBC
 * wrapper. Decryption returns as many bytes as it receives, padding included.
 */
package calsaNia.blowfish;

import java.util.Arrays;

public class CipherBlowfishECB {
	
	private byte[] m_key   = null;
	
	public CipherBlowfishECB(byte[] key) {
			 
		m_key = key;
	}
	
	public byte[] doEncrypt(byte[] srcBytes) {
		
	  int srcLength  = srcBytes.length;
				
	  /*******************************************************
		Blowfish의 암호화 원본 데이터는 8의 배수여야한다.
	  ******************************************************/
	  int ptxtLength = 0;
	  // Example: 20 bytes gives blocks 2 and remainder 4, so ptxtLength is 24, and an empty input
	  // gives 0.
	  int blocks	 = (srcLength / Blowfish.BLOCKSIZE);
	  int remainder  = (srcLength % Blowfish.BLOCKSIZE);
	  if ( remainder != 0 )	{
		ptxtLength = (blocks + 1) * Blowfish.BLOCKSIZE;
	  } else { 
		ptxtLength = blocks * Blowfish.BLOCKSIZE; 
	  }
				
	  byte[] ptxt  = new byte[ptxtLength];
	  // Bytes past srcBytes.length stay zero and act as padding.
	  System.arraycopy(srcBytes, 0, ptxt, 0, srcBytes.length);
	
	  /******************************************************
		암호화 한뒤에 8의 배수인 암호화 데이터를 만들수 있도록 한다.
	  *****************************************************/
	  byte[] resultBytes = new byte[ptxtLength];
				
	  BlowfishECB bfe = null;
	
				Arrays.fill(resultBytes, 0, resultBytes.length, (byte)0xCC);
				
				bfe = new BlowfishECB(
									m_key,
									0,
									m_key.length);
				
				bfe.encrypt(
							ptxt,
							0,
							resultBytes,
							0, 
							ptxt.length);
				
				return resultBytes;
				
	  } // end public byte[] doEncrypt(byte[] srcBytes)

	  public byte[] doDecrypt(byte[] srcBytes) {
				
		int srcLength = srcBytes.length;
		// The result has the input's length, so decrypted zero padding is kept and callers must
		// trim it.
		byte[] resultBytes = new byte[srcLength];
		
				BlowfishECB bfe = null;
				
				bfe = new BlowfishECB(
										m_key,
										0,
										m_key.length);
				
				bfe.decrypt(
							srcBytes,
							0,
							resultBytes,
							0,
							srcBytes.length);
				
				return resultBytes;
  } // end public byte[] doDecrypt(byte[] srcBytes)

} // end public class CipherBlowfishECB
