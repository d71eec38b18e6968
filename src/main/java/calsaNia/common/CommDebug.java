/*
 * Process-wide debug logging controlled by the static level. Debug prints a message to stdout and
 * appends it, timestamped, to the log file. Trace and Assert are shortcuts that pass fixed levels.
 * writeDnsLog separately overwrites a one-value DNS file.
 */
package calsaNia.common;

import calsaNia.APIConfig;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommDebug {
	public static final int LOG_NONE   = 0;
	public static final int LOG_TRACE  = 1;
	public static final int LOG_ASSERT = 2;
	public static final int LOG_DEBUG  = 3;
	
	public static int level            = LOG_NONE;
	
	public static void setLevel(int a_level) {
		CommDebug.level = a_level;
	}
	
	public static void Debug(int a_level, String message) {
		if(level <= LOG_NONE) {
			return;
		}
			
		// A message passes when its level is at least the threshold: with level LOG_ASSERT (2),
		// Assert messages print but Trace (1) messages do not.
		if(a_level >= CommDebug.level) {
			System.out.println(message);
			writeLog(message);
		}
	}
	
	public static boolean Assert(boolean b, String desc) {
		if (!b) {
			CommDebug.Debug(LOG_ASSERT, "Assert failed: " + desc);
		}
		return b;
	}
	
	public static void Trace(String message) {
		CommDebug.Debug(LOG_TRACE, message);
	}
	
	static void writeLog(String log) {
		
		log += "\n";
		
		try {
			FileUtils.logFileRolling();

			String logFile  = APIConfig.getLogPath() + APIConfig.LogFile + APIConfig.FileExt;
			// The file is opened in append mode after the rolling check; an IOException is
			// swallowed, so logging failures never reach callers.
			FileWriter fw   = new FileWriter(logFile, true);
			SimpleDateFormat sdf = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss SSS");
			String timestamp = sdf.format ( new Date() );
			fw.write(timestamp + "\t" + log);
			fw.close();
		} catch( IOException e ) {}
	}
	
	public static void writeDnsLog(String host) {
		
		FileWriter fw  = null;
		
		try {
			String serverGubun = "";
			
			if(host.length() > 0) {
				String first = host.substring(0, 1);
				
				// A host starting with 'n' maps to M and one starting with 'd' maps to S; any
				// other host is written in full, and an empty host writes an empty file.
				if(first.equals("n")) {
					serverGubun = "M";
				} else if(first.equals("d")) {
					serverGubun = "S";
				} else {
					serverGubun = host;
				}
			}
			 
			String dnsFile = APIConfig.getLogPath() + APIConfig.DnsFile + APIConfig.FileExt;
			fw   = new FileWriter(dnsFile, false);
			
			fw.write(serverGubun);
			
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			if(fw != null) {
				try{
					fw.close();
				} catch( Exception e ) {
				
				}
			}
		}
	}
}
