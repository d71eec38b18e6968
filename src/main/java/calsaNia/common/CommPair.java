/*
 * Plain name and value pair that records and messages are built from.
 */
package calsaNia.common;

public class CommPair
{
	public String name;
	public String value;
	public CommPair(String a_name, String a_value)
	{
		name = a_name;
		value = a_value;
	}
}
