package calsaNia.blowfish;

import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish in ECB mode over whole 8-byte blocks, done by the JDK's own Blowfish (no padding: the
 * callers pad to Blowfish.BLOCKSIZE themselves).
 */
public class BlowfishECB {

	private SecretKeySpec m_key = null;

	public BlowfishECB(byte[] key, int offset, int length) {
		m_key = new SecretKeySpec(key, offset, length, "Blowfish");
	}

	public void encrypt(byte[] in, int inPos, byte[] out, int outPos, int len) {
		crypt("Blowfish/ECB/NoPadding", Cipher.ENCRYPT_MODE, m_key, null, in, inPos, out, outPos, len);
	}

	public void decrypt(byte[] in, int inPos, byte[] out, int outPos, int len) {
		crypt("Blowfish/ECB/NoPadding", Cipher.DECRYPT_MODE, m_key, null, in, inPos, out, outPos, len);
	}

	/**
	 * Runs len bytes of in through the JDK cipher into out. A length that is not a multiple of 8,
	 * or a key the JDK refuses, fails with an IllegalArgumentException.
	 */
	static void crypt(String transformation, int mode, SecretKeySpec key, AlgorithmParameterSpec params,
			byte[] in, int inPos, byte[] out, int outPos, int len) {
		try {
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(mode, key, params);
			cipher.doFinal(in, inPos, len, out, outPos);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
