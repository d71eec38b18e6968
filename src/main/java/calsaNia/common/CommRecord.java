/*
 * Keeps an ordered list of name/value pairs with one cursor for first/next iteration, and any add
 * resets the cursor to 0. Duplicate names are allowed, and lookups return the first match.
 */
package calsaNia.common;

import java.util.Vector;

public class CommRecord
{
	private Vector pairs_;
	private int current_ = -1;

	public CommRecord()
	{
		pairs_ = new Vector();
	}

	public void add(CommPair pair)
	{
		current_ = 0;
		pairs_.addElement(pair);
	}

	public void addKey(String strKey,String strValue)
	{
		current_ = 0;
		pairs_.addElement(new CommPair(strKey,strValue));
	}

	public void addValue(String strKey,String strValue)
	{
		current_ = 0;
		pairs_.addElement(new CommPair(strKey,strValue));
	}

	/**
	 * Compares names ignoring case after trimming the query, so " CPID" finds cpId; returns null
	 * when no name matches.
	 */
	public String getAttribute(String name)
	{
		int i = 0;
        
		int len = size();
		CommPair pair;
           
		for(i = 0;i < len ;i++)
		{
			pair = (CommPair) pairs_.elementAt(i);
			if(pair.name.equalsIgnoreCase(name.trim()))
			{
				CommDebug.Trace("value found : " + pair.value);
				return pair.value;
			}
		}

		return null;
	}

	public CommPair first()
	{
		if (size() > 0)
		{
			current_ = 0;
			return (CommPair) pairs_.elementAt(current_);
		}
		else return null;
	}

	public CommPair next()
	{
		current_++;
		if (hasMore())
			return (CommPair) pairs_.elementAt(current_);
		else
			return null;
	}

	/**
	 * Compares only the cursor against the size, so iteration should begin with first(), since the
	 * cursor starts at -1.
	 */
	public boolean hasMore()
	{
		if (current_ < pairs_.size()) return true;
		else return false;
	}

	public CommPair at(int index)
	{
		if (pairs_ == null)
			return null;
		return (CommPair) pairs_.elementAt(index);
	}
	
	public void clear()
	{
		pairs_.removeAllElements();
	}

	public int size()
	{
		return pairs_.size();
	}
}
