/*
 * Ordered list of records, filled by buildRecord, with a cursor that works like CommRecord's.
 */
package calsaNia.common;

import java.util.Vector;

public class CommRecordList
{
	private Vector records_;
	private int current_ = -1;

	public CommRecordList()
	{
		records_ = new Vector();
	}

	public void add(CommRecord record)
	{
		current_ = 0;
		records_.addElement(record);
	}

	public CommRecord first()
	{
		if (size() > 0)
		{
			current_ = 0;
			return (CommRecord) records_.elementAt(current_);
		}
		else
			return null;
	}

	public CommRecord next()
	{
		
		current_++;
		if (hasMore())
			return (CommRecord) records_.elementAt(current_);
		else
			return null;
	}

	public boolean hasMore()
	{
		// The extra -1 test makes a list that was never added to, and never started with first(),
		// report no more records.
		if (current_ < records_.size() && current_ != -1) return true;
		else return false;
	}

	public void clear()
	{
		records_.removeAllElements();
	}

	public int size()
	{
		return records_.size();
	}

	/**
	 * Vector.elementAt throws for an index outside 0..size-1 rather than returning null.
	 */
	public CommRecord at(int loc)
	{
		return (CommRecord) records_.elementAt(loc);
	}
}
