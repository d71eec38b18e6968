/*
 * Collects non-success error codes in order and lets callers walk them with a cursor. The intended
 * loop is code = first(), then while hasMore() use code and call next(), as main shows. first and
 * next return COMM_SUCCESS when there is nothing at the cursor. Only code 1 has a description.
 */
package calsaNia.common;

import java.util.Hashtable;
import java.util.Vector;

public class CommError {
	public static final int COMM_SUCCESS               = 0;
	
	public static final int COMM_ERR_NOT_RESPONDING    = 101;
	public static final int COMM_ERR_INVALID_RECORD    = 102;
	public static final int COMM_ERR_INVALID_SITE      = 103;
	public static final int COMM_ERR_PARSING           = 104;
	public static final int COMM_ERR_INVALID_ERRORCODE = 105;
	public static final int COMM_ERR_INVALID_RESPONSE  = 106;
	public static final int COMM_ERR_MAIN              = 107;
	public static final int COMM_ERR_NET               = 108;
	public static final int COMM_ERR_CONNECTION_FAIL   = 109;
	public static final int COMM_ERR_HTTP              = 110;
	public static final int COMM_ERR_OTHER             = 111;
	public static final int COMM_ERR_NOT_200_OK        = 112;

	private Vector    list_;
	private Hashtable desc_;
	
	/**
	 * Cursor into list_; set and first move it to 0, and next advances it.
	 */
	private int currentElement_ = -1;
	
	public CommError() {
		desc_ = new Hashtable();
		list_ = new Vector();
		
		desc_.put(new Integer(1),    "Cannot reach the desired URL");
	}
	
	public void set(int code) {
		// COMM_SUCCESS is never stored, so hasError stays false when only success codes are set.
		if(code == CommError.COMM_SUCCESS) return;
		
		currentElement_ = 0;
		CommDebug.Trace("adding error: " + code);
		list_.addElement(new Integer(code));
		return;
	}
	
	/**
	 * Empties the list but leaves the cursor where it was.
	 */
	public void clear() {
		list_.removeAllElements();
	}
	
	public int first() {
		if(size() == 0) return CommError.COMM_SUCCESS;
		
		currentElement_ = 0;
		Integer code    = (Integer)list_.elementAt(currentElement_);
		return code.intValue();
	}
	
	/**
	 * Trace with [101, 104]: first gives 101 at cursor 0 and next gives 104 at cursor 1. The next
	 * call moves to 2 and returns COMM_SUCCESS, and hasMore turns false.
	 */
	public int next() {
		currentElement_++;
		if(hasMore()) {
			Integer code = (Integer)list_.elementAt(currentElement_);
			return code.intValue();
		}
		
		return CommError.COMM_SUCCESS;
	}
	
	public boolean hasMore() {
		if(currentElement_ < list_.size())
			return true;
		
		return false;
	}
	
	public String getDesc(int code) {
		// Returns null for any code without an entry, which is every code except 1.
		return (String)desc_.get(new Integer(code));
	}
	
	public boolean hasError() {
		if(list_.size() == 0) return false;
		
		return true;
	}
	
	public int size() {
		return list_.size();
	}
	
	public static void main(String argv[]) {
		CommError err = new CommError();
		
		err.set(COMM_ERR_NOT_RESPONDING);
		err.set(COMM_ERR_PARSING);
		
		String aa     = err.getDesc(1);
		int code      = err.first();
		
		while(err.hasMore()) {
			System.out.println ("Code : " + code);
			System.out.println ("aa : " + err.getDesc(code));
			
			code = err.next();
		}
		
		// clears
		err.clear();
		
		code = err.first();
		while(err.hasMore()) {
			System.out.println ("Shouldn't reach here");
			System.out.println ("Code : " + code );
			System.out.println ("aa : " + aa);
			
			code = err.next();
		}
	}
}
