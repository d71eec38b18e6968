package calsaNia.blowfish;

import java.nio.ByteBuffer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish in CBC mode over whole 8-byte blocks, done by the JDK's own Blowfish (no padding: the
 * callers pad to Blowfish.BLOCKSIZE themselves). Each encrypt or decrypt starts from the IV.
 */
public class BlowfishCBC {

	private SecretKeySpec m_key = null;

	private byte[] m_iv = new byte[Blowfish.BLOCKSIZE];

	public BlowfishCBC(byte[] key, int offset, int length) {
		m_key = new SecretKeySpec(key, offset, length, "Blowfish");
	}

	/** The IV is the 8 bytes of iv, most significant first. */
	public void setCBCIV(long iv) {
		m_iv = ByteBuffer.allocate(Blowfish.BLOCKSIZE).putLong(iv).array();
	}

	public void encrypt(byte[] in, int inPos, byte[] out, int outPos, int len) {
		BlowfishECB.crypt("Blowfish/CBC/NoPadding", Cipher.ENCRYPT_MODE, m_key, new IvParameterSpec(m_iv), in, inPos, out, outPos, len);
	}

	public void decrypt(byte[] in, int inPos, byte[] out, int outPos, int len) {
		BlowfishECB.crypt("Blowfish/CBC/NoPadding", Cipher.DECRYPT_MODE, m_key, new IvParameterSpec(m_iv), in, inPos, out, outPos, len);
	}
}
