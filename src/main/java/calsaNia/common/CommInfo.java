/*
 * Holds the server host and port, plus the URL path used in the request line.
 */
package calsaNia.common;

public class CommInfo
{
	public String host;
	public int port;
	public String URL;
	
	public CommInfo(String a_host, int a_port, String a_URL)
	{
		host = a_host;
		port = a_port;
		URL = a_URL;
	}
}
