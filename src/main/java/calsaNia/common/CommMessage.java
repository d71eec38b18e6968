/*
 * Converts between CommRecord pairs and the delimited text the server exchanges. buildMessage
 * escapes request values into name=value&... text. buildRecord splits a decrypted reply on | into
 * records, each opened by an rs token. Both report failures through the CommError that CommHttp
 * hands in.
 */
package calsaNia.common;

import calsaNia.ICASConfig;

import java.util.StringTokenizer;

/**
 * Builds ICAS request messages and parses ICAS responses into records.
 */
public class CommMessage {
	private final String TK_ERROR = "error";
	private final String TK_RECORD = "rs";

	private final int ST_START = 0;
	private final int ST_RECORD_RUN = 3;

	/**
	 * Each row maps a character that would break name=value parsing to its percent escape;
	 * removeRvStr walks the table backwards and restoreRvStr walks it forwards.
	 */
	private final String[][] RV_CHAR =
		{{"=","%3D"},{"&","%26"},{" ","%20"},{"%","%25"}};

	private CommError error_;

	public CommMessage(CommError error)
	{
		error_ = error;
	}

	/**
	 * For "rs=|a=1|b=x%20y|rs=|a=2" it adds {a=1, b="x y"} and then {a=2}. Pairs seen before the
	 * first rs token are dropped, tokens without = are skipped, and empty tokens between pipes
	 * never appear.
	 */
	public int buildRecord(String body, CommRecordList recordList)
	{
		int state = ST_START;
		
		StringTokenizer tokenizer = new StringTokenizer(body, "|");
		CommRecord record = new CommRecord();

		while (tokenizer.hasMoreElements())
		{
			String token = tokenizer.nextToken();

			int equalIndex = token.indexOf("=");
			if (equalIndex < 0) continue;

			String name = token.substring(0, equalIndex);
			String value = token.substring(equalIndex+1, token.length());
			CommDebug.Trace("ICAS Received Token   = "+token);
			if(name == null)
			{
				error_.set(CommError.COMM_ERR_PARSING);
				return -1;
			}

			if (name.compareToIgnoreCase(TK_ERROR) == 0)
			{
				CommDebug.Trace("Set error " + value);
				try
				{
					int code = (new Integer(value)).intValue();
					// Only a non-success code is recorded; a non-numeric value records
					// ICASConfig.OTHER instead.
					if (code != CommError.COMM_SUCCESS) error_.set(code);
				}
				catch (Exception e)
				{
					error_.set(ICASConfig.OTHER);
				}
				continue;
			} else if (name.compareToIgnoreCase(TK_RECORD) == 0)
			{	
				if (state == ST_RECORD_RUN)
				{
					CommDebug.Trace("Addding to the record");
					recordList.add(record);
					state = ST_RECORD_RUN;
				}

				if (state == ST_START) state = ST_RECORD_RUN;
				record = new CommRecord();
				continue;
			}

			if (record == null)
			{
				error_.set(CommError.COMM_ERR_PARSING);
				return -1;
			}

			value = restoreRvStr(value);
			record.add(new CommPair(name, value));
		}

		if (state == ST_RECORD_RUN)
			recordList.add(record);

		return 0;
	}

	/**
	 * The pairs (cpId, "A&B") and (x, "1 2") give "cpId=A%26B&x=1%202"; names are not escaped. An
	 * empty record returns -1 with COMM_ERR_INVALID_RECORD set.
	 */
	public int buildMessage(CommRequest request, StringBuffer message)
	{
		CommRecord record = request.getRecord();
		if (record == null || message == null)
			return -1; // "record == null || message == null"

		if (record == null || record.size() == 0)
		{
			error_.set(CommError.COMM_ERR_INVALID_RECORD);
			return -1; // "record == null || record.size() == 0"
		}

		int index = 0;

		CommPair pair = record.first();
		while (record.hasMore())
		{
			if (index > 0)
				message.append("&");

			message.append(pair.name);
			message.append("=");
			message.append(removeRvStr(pair.value));
			
			index++;
			pair = record.next();
		}

		CommDebug.Debug(CommDebug.LOG_TRACE, "ICAS Sent message     = " + message.toString());
		return 0;
	}

	public String restoreRvStr(String value)
	{
		if (value == null || value == "") {
			return "";
		}
		
		// % is decoded last, so a literal "%26" that was sent as "%2526" comes back as "%26" and
		// not as "&".
		for(int i = 0;i < RV_CHAR.length;i++)
			if(value.indexOf(RV_CHAR[i][1]) >= 0)
				value = replaceAllString(value, RV_CHAR[i][1], RV_CHAR[i][0]);
		return value;
	}
	
	public String removeRvStr(String value)
	{
		if (value == null || value == "") 
		{
			return "";
		}
		
		// % is escaped first so that percent signs added by the other escapes are not escaped
		// again; "a=b" becomes "a%3Db", not "a%253Db".
		for(int i = RV_CHAR.length - 1;i >= 0;i--)
			if(value.indexOf(RV_CHAR[i][0]) >= 0)
				value = replaceAllString(value, RV_CHAR[i][0], RV_CHAR[i][1]);
		return value;
	}

	/**
	 * Replaces every non-overlapping match from left to right; replaceAllString("a%20b%20", "%20",
	 * " ") gives "a b ". An empty source or target is returned unchanged.
	 */
	public String replaceAllString(String pSrc, String pTarget, String pVal)
	{
		StringBuffer	retStr = new StringBuffer("");
		int				iLen = pSrc.length();
		int				iTargetLen = pTarget.length();
		int				pos = 0;
		int				iFindPos = 0;

		if(iLen < 1 || iTargetLen < 1)
		{
			return pSrc;
		}

		if((pSrc == null) || (pTarget == null))
		{
			return pSrc;
		}
			
		while(pos < iLen)
		{
			iFindPos = pSrc.indexOf(pTarget, pos);

			if(iFindPos < 0)
			{
				retStr.append(pSrc.substring(pos, iLen));
				break;
			} else
			{
				retStr.append(pSrc.substring(pos, iFindPos));
				retStr.append(pVal);
				pos = iFindPos + iTargetLen;
			}
		}
		return retStr.toString();
	}
}
