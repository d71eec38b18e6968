package calsaNia.common;

import calsaNia.APIConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {

	public static void logFileRolling() {
		fileRolling("icas");
	}
	
	public static void dnsFileRolling() {
		fileRolling("icas_dns");
	}
	
	private static void fileRolling(String file) {
		String logFile = new StringBuffer(String.valueOf(APIConfig.getLogPath())).append(file).append(".log").toString();
		File f = new File(logFile);
		
		if(f.exists()) {
			Date fileDate = new Date(f.lastModified());
			Date curDate = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			String fileDt = sdf.format(fileDate);
			String curDt = sdf.format(curDate);

			// yyyyMMdd is zero-padded, so string order matches date order.
			if(fileDt.compareTo(curDt) < 0) {
				File newFile = new File(new StringBuffer(String.valueOf(APIConfig.getLogPath())).append(file).append("_").append(fileDt).append(".log").toString());
				f.renameTo(newFile);
			}
		}
	}
}
