package calsaNia.common;

public class HttpParser {

	/**
	 * Parses one header line, such as "SWITCH-OVER: Y", into its name and value, both trimmed.
	 * The line is already text; charset names the one it was read in. A line without a colon
	 * is no header and fails with an IllegalArgumentException.
	 */
	public static HttpHeader parseHeader(String line, String charset) {
		int colon = line.indexOf(':');
		if (colon < 0) {
			throw new IllegalArgumentException("Invalid HTTP header: " + line);
		}
		return new HttpHeader(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
	}
}
