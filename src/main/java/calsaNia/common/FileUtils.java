/*
 * Renames the log file or the DNS file, built from the log path, the file name and the extension,
 * to a copy stamped with its last-modified day when that day is before today. Nothing happens if
 * the file does not exist.
 */
package calsaNia.common;

import calsaNia.APIConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {

	public static void logFileRolling() {
		fileRolling(APIConfig.LogFile);
	}
	
	public static void dnsFileRolling() {
		fileRolling(APIConfig.DnsFile);
	}
	
	private static void fileRolling(String file) {
		String logFile = new StringBuffer(String.valueOf(APIConfig.getLogPath())).append(file).append(APIConfig.FileExt).toString();
		File f = new File(logFile);
		
		if(f.exists()) {
			Date fileDate = new Date(f.lastModified());
			Date curDate = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			String fileDt = sdf.format(fileDate);
			String curDt = sdf.format(curDate);

			// Fixed-width yyyyMMdd strings sort in the same order as the days they stand for, so a
			// plain string compare finds an earlier day.
			if(fileDt.compareTo(curDt) < 0) {
				File newFile = new File(new StringBuffer(String.valueOf(APIConfig.getLogPath())).append(file).append("_").append(fileDt).append(APIConfig.FileExt).toString());
				f.renameTo(newFile);
			}
		}
	}
}
