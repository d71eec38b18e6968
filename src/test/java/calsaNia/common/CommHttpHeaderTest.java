/*
 * Checks that CommHttpHeader.split returns the status code of a raw HTTP answer. It puts the
 * headers, as an HttpHeaderGroup, at index 0 of the vector and the body at index 1. An answer that
 * has no status line fails.
 */
package calsaNia.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class CommHttpHeaderTest {

	@Test
	void splitsStatusLineHeadersAndBody() throws Exception {
		Vector parts = new Vector();
		int status = CommHttpHeader.split(
				"HTTP/1.0 200 OK\r\nSWITCH-OVER: Y\r\nContent-Type: text/plain\r\n\r\nQUJD+REVG\r\n", parts);

		assertEquals(200, status);
		HttpHeaderGroup headers = (HttpHeaderGroup) parts.elementAt(0);
		// Header lookup ignores case: "switch-over" finds "SWITCH-OVER".
		assertEquals("Y", headers.getFirstHeader("switch-over").getValue());
		assertEquals("text/plain", headers.getFirstHeader("Content-Type").getValue());
		// The body keeps its '+' but loses its trailing CRLF.
		assertEquals("QUJD+REVG", parts.elementAt(1));
	}

	@Test
	void answerWithoutAnHttpStatusLineFails() {
		assertThrows(Exception.class, () -> CommHttpHeader.split("garbage\r\nSWITCH-OVER: N\r\n\r\nbody", new Vector()));
	}
}
