package calsaNia.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps headers in insertion order and allows duplicates. Name lookups ignore case.
 */
public class HttpHeaderGroup {
	/** The list of headers for efficient iteration */
	private List headers;
	
	public HttpHeaderGroup() {
		headers = new ArrayList();
	}
	
	/** Removes any contained headers */
	public void clear() {
		headers.clear();
	}
	
	/** Adds the given header */
	public void addHeader(HttpHeader header) {
		headers.add(header);
	}
	
	/** Removes the given header */
	public void removeHeader(HttpHeader header) {
		// Removes only the first equal header.
		headers.remove(header);
	}
	
	/**
	 * Sets all of the headers contained within this group overriding any existing
	 * headers. The headers are added in the order in which they appear in the array.
	 */
	public void setHeaders(HttpHeader[] headers) {
		clear();
		for (int i = 0; i < headers.length; i++) {
			addHeader(headers[i]);
		}
	}
	
	/**
	 * Gets the first header with the given name. If there is more than one header with
	 * the same name, the first one in the message is returned.
	 */
	public HttpHeader getFirstHeader(String name) {
		for (Iterator headerIter = headers.iterator(); headerIter.hasNext();) {
			HttpHeader header = (HttpHeader) headerIter.next();
			if (header.getName().equalsIgnoreCase(name)) {
				return header;
			}
		}
		// Returns null when no header matches. getHeaders returns an empty array instead.
		return null;
	}
	
	/**
	 * Gets all of the headers with the specified name. The headers are in the same order in
	 * which they were received.
	 */
	public HttpHeader[] getHeaders(String name) {
		ArrayList headersFound = new ArrayList();
		for (Iterator headerIter = headers.iterator(); headerIter.hasNext();) {
			HttpHeader header = (HttpHeader) headerIter.next();
			if (header.getName().equalsIgnoreCase(name)) {
				headersFound.add(header);
			}
		}
		return (HttpHeader[])headersFound.toArray(new HttpHeader[headersFound.size()]);
	}
	
	/**
	 * Gets an iterator over all of the headers. The headers are in the same order in
	 * which they were received.
	 */
	public Iterator getIterator() {
		// This iterates over the live list, so changing the group while iterating throws
		// ConcurrentModificationException.
		return headers.iterator();
	}
}
