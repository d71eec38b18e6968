/*
 * Holds shared static settings for the request classes: server host names, ports, URL paths, the
 * log directory, the local address and a timeout that the request constructors clamp and
 * overwrite. Every field is static, so a change made through one instance affects all others in
 * the JVM.
 */
package calsaNia;

import java.net.InetAddress;

public class APIConfig {

	//IMS 메인 및 서브 도메인
	public static final String HOST_MAIN_IMS = "ims-main.example"; 
	public static final String HOST_SUB_IMS = "ims-sub.example"; 
	
	//TRX 메인 및 서브 도메인
	public static final String HOST_MAIN_TRX = "trx-main.example";
	public static final String HOST_SUB_TRX = "trx-sub.example";

	public static String HOST_MAIN_SMT = "smt-main.example";
	public static String HOST_SUB_SMT = "smt-sub.example";

	//IMS 포트번호
	public static final int PortOfAuthGet = 2005; 
	public static final int PortOfExec = 2010;
	public static final int PortOfSmt = 2060; 

	// API Version
	public static final String APIVER = "JRE 1.4 or Higher / ICAS Client API 2.00";	

	// API Log 파일 경로
	private static String LogPath = "";

	// API Log 파일명
	public static final String LogFile = "icas";
	public static final String DnsFile = "icas_dns";

	// API Log 파일 확장자명
	public static final String FileExt = ".log";

	/**
	 * Appends a trailing slash when one is missing, so "/var/log" becomes "/var/log/". Null or
	 * empty input stores an empty path, and then every call returns LOG_PATH_ERROR.
	 */
	public static void setLogPath (String strLogPath) {
		if(strLogPath == null || "".equals(strLogPath)){
			LogPath = "";
		}else{
			if(strLogPath.endsWith("/")){
				LogPath = strLogPath;
			}else{
				LogPath = strLogPath + "/";
			}
		}
	}

	public static String getLogPath () {
		return LogPath;
	}

	public static String getLocalAddress(){
		String ip = "";

		try{
			InetAddress this_server = InetAddress.getLocalHost();
			ip = this_server.getHostAddress();
		}catch(Exception e){
			// Any exception from the local host lookup yields the fixed marker "FAILED-IP".
			ip = "FAILED-IP";
		}
		return ip;
	}

	// SERVER Host IP
	public static String SERVERIP = APIConfig.getLocalAddress();

	// ICAS TIME OUT 시간
	public static int TimeOut = 3000;

	//URL
	public static final String URL_TestICAS = "/icas/APITest";	
	public static final String URL_GetICAS  = "/icas/fc/GetSV";
	public static final String URL_AuthICAS = "/icas/fc/AuthSV";
	public static final String URL_ExecICAS = "/icas/fc/ExecSV";
	public static final String URL_SmtICAS  = "/icas/fc/SmtSV";
}
