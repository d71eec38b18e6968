package calsaNia.common;

/**
 * The status line of an HTTP answer, such as "HTTP/1.0 200 OK".
 */
public class HttpStatus {
	private int statusCode;

	/**
	 * A line that does not start with "HTTP/" or has no numeric code fails with an
	 * IllegalArgumentException.
	 */
	public HttpStatus(String statusLine) {
		String[] parts = statusLine.trim().split(" +", 3);
		if (!parts[0].startsWith("HTTP/") || parts.length < 2) {
			throw new IllegalArgumentException("Invalid HTTP status line: " + statusLine);
		}
		statusCode = Integer.parseInt(parts[1]);
	}

	public int getStatusCode() {
		return statusCode;
	}
}
