/*
 * Wraps the single record of pairs that buildMessage serializes for a request.
 */
package calsaNia.common;

public class CommRequest
{
	private CommRecord record_;
	public CommRequest()
	{
		record_ = new CommRecord();
	}
	public CommRecord getRecord()
	{
		return record_;
	}
	public void add(String name, String value)
	{
		record_.add(new CommPair(name, value));
	}
	
	/**
	 * Skips null and empty values, so those names never reach the message.
	 */
	public void addNullCheck(String name, String value)
	{
		if(value != null && value.equals("") != true)
			record_.add(new CommPair(name, value));
	}

	public void add(CommPair pair)
	{
		record_.add(pair);
	}
}
