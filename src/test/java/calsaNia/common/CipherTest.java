/*
 * Checks Cipher's round trips, once with a CP key and once with its built-in key. The '+' of the
 * Base64 travels as "%2B" and comes back on decrypt. Korean text must also round-trip. Ciphertext
 * that is not whole blocks fails, and the password hash can be reversed. CipherBlowfishECB pads to
 * whole blocks.
 */
package calsaNia.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calsaNia.blowfish.CipherBlowfishECB;

import org.junit.jupiter.api.Test;

class CipherTest {

	private static final String CP_KEY = "0123456789abcdef";

	// Its Base64 ciphertext holds a '+' under both keys, which the request form sends as "%2B".
	private static final String DATA = "method=GetSV&cpId=CP0001&USER_ID=u8";

	/**
	 * Hangul text: the round trips below fail if the charset used cannot carry it.
	 */
	private static final String KOREAN = "NAME=\uD64D\uAE38\uB3D9";

	@Test
	void cpKeyRoundTripRestoresThePlus() throws Exception {
		String sent = Cipher.encrypt(CP_KEY, DATA);
		// Every '+' must have become "%2B", and decrypt must turn it back before Base64 decoding.
		assertTrue(sent.contains("%2B") && !sent.contains("+"));
		assertEquals(DATA, Cipher.decrypt(CP_KEY, sent));
		assertEquals(KOREAN, Cipher.decrypt(CP_KEY, Cipher.encrypt(CP_KEY, KOREAN)));
	}

	@Test
	void builtInKeyRoundTripRestoresThePlus() throws Exception {
		String sent = Cipher.encrypt(DATA);
		assertTrue(sent.contains("%2B"));
		assertEquals(DATA, Cipher.decrypt(sent));
		assertEquals(KOREAN, Cipher.decrypt(Cipher.encrypt(KOREAN)));
	}

	@Test
	void cipherTextOfNoWholeBlocksFails() {
		// "AAAAAAA=" decodes to 5 bytes; Blowfish works on 8-byte blocks only.
		assertThrows(Exception.class, () -> Cipher.decrypt(CP_KEY, "AAAAAAA="));
	}

	@Test
	void passwordHashRoundTrip() {
		String hashed = GetHashedString.get("secret1");
		assertNotEquals("secret1", hashed);
		assertEquals("secret1", GetUnhashedString.get(hashed));
	}

	@Test
	void blowfishEcbRoundTrip() {
		CipherBlowfishECB ecb = new CipherBlowfishECB(CP_KEY.getBytes());
		byte[] encrypted = ecb.doEncrypt("ABCDEFGHIJ".getBytes());
		// 10 bytes pad up to two 8-byte blocks, giving 16.
		assertEquals(16, encrypted.length);
		assertNotEquals("ABCDEFGHIJ", new String(encrypted).trim());
		// trim() removes the padding, so this holds only if the pad bytes are spaces or control
		// characters.
		assertEquals("ABCDEFGHIJ", new String(ecb.doDecrypt(encrypted)).trim());
	}
}
