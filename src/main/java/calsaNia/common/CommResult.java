/*
 * Gives index-based access to the records that recv parses into its list.
 */
package calsaNia.common;

public class CommResult
{
	private CommRecordList recordList_;
	public CommResult()
	{
		recordList_ = new CommRecordList();
	}
	public CommRecordList getRecordList()
	{
		return recordList_;
	}
	public int getListSize()
	{
		return recordList_.size();
	}
	public int getRecordSize(int set)
	{
		CommRecord record = recordList_.at(set);
		if (record == null) return 0;
		return record.size();
	}
	public CommRecord getRecord(int set)
	{
		return recordList_.at(set);
	}
	/**
	 * Indexes the record and then the pair within it; an out-of-range index throws from
	 * Vector.elementAt.
	 */
	public CommPair at(int set, int at)
	{
		CommRecord record = recordList_.at(set);
		return record.at(at);
	}
}
