/*
 * Builds the raw HTTP/1.0 POST header that CommHttp writes before the encrypted body, and splits a
 * raw reply into its status code, header group and body. hasError is a separate check on the code
 * in a status line.
 */
package calsaNia.common;

import calsaNia.APIConfig;

import java.util.Vector;

public class CommHttpHeader {
	private static final int HTTP_OK = 200;
	
	/**
	 * The final blank line ends the header block; Connection: Close makes the server end the
	 * stream after replying, which recv uses as its end marker.
	 */
	public static String buildPOSTHeader(String cpId , CommInfo info, int length) {
	String post = new StringBuffer()
		.append("POST ").append(info.URL).append(" HTTP/1.0\r\n")
		.append("Accept: image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, */* \r\n")
		.append("Accept-Language: ko\r\n")
		.append("Content-Type: application/x-www-form-urlencoded \r\n")
		.append("Accept-Encoding: gzip, deflate \r\n") 
		.append("User-Agent: Mozilla/4.0 (compatible; MSIE 5.01; Windows NT 5.0)\r\n")
		.append("Host: ").append(info.host).append("\r\n")
		.append("Content-Length: ").append((new Integer(length)).toString()).append("\r\n")
		.append("Connection: Close\r\n")
		.append("SERVERIP: ").append(APIConfig.SERVERIP).append("\r\n")
		.append("APIVER: ").append(APIConfig.APIVER).append("\r\n")
		.append("CPID: ").append(cpId).append("\r\n")
		.append("Cache-Control: no-cache \r\n")
		.append("\r\n").toString();

		return post;
	}
	
	/**
	 * For "HTTP/1.0 200 OK\r\nA: 1\r\n\r\nbody" the status line ends at 15 and the blank line
	 * starts at 21. The loop parses "A: 1" and stops once the next CRLF lies past 21, and result
	 * gets the group and then "body". The method returns 200.
	 */
	public static int split(String message, Vector result) throws Exception {
		HttpStatus httpStatus = null;		
			
		int endOfStatusIndex = message.indexOf("\r\n");
		String status = message.substring(0,endOfStatusIndex);
			
		httpStatus = new HttpStatus(status);
			
		int startOfHeaderIndex = endOfStatusIndex+2;
		int endOfHeaderIndex = message.indexOf("\r\n\r\n");		
			
		int prevIndex = startOfHeaderIndex;
		int nextIndex = 0;
		String tmpHeaderLine=null;		
		HttpHeaderGroup headerGroup = new HttpHeaderGroup();
		
		HttpHeader header = null;
		// Header lines are taken while the next CRLF is at or before the start of the blank line,
		// so the first CRLF of that blank line is the last one accepted.
		while ((nextIndex = message.indexOf("\r\n", prevIndex)) <= endOfHeaderIndex) {		
			tmpHeaderLine = message.substring(prevIndex,nextIndex);
			header = HttpParser.parseHeader(tmpHeaderLine, "US-ASCII");
			headerGroup.addHeader(header);
			
			prevIndex = nextIndex+2;		
		}
			
		// get body
		int startOfBodyIndex = endOfHeaderIndex+4;
		String body = message.substring(startOfBodyIndex, message.length());
			
		result.addElement(headerGroup);
		result.addElement(body.trim());
		
		return httpStatus.getStatusCode();
	}

	/**
	 * Reads the digits right after the first space, so "HTTP/1.0 200 OK" gives 200 and returns
	 * false; any other number, or no digits at all, returns true.
	 */
	public static boolean hasError(String header) {
		int space = header.indexOf(" ");
		StringBuffer numCandidate = new StringBuffer();

		int i = 1;
		char ch = header.charAt(space+i);
		while (Character.isDigit(ch)) {
			numCandidate.append(ch);
			i++;
			ch = header.charAt(space+i); 
		}
		
		int error;
		try {
			error = (new Integer(numCandidate.toString())).intValue();
			CommDebug.Trace("error** : " + numCandidate);
		} catch (Exception e) {
			return true;
		}
		if( error != HTTP_OK) {
			return true;
		}
		
		return false;
	}
}
