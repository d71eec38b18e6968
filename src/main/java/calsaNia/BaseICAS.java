package calsaNia;

public class BaseICAS implements ICASConfig{

	public BaseICAS(){
	}
	
	/**
	* API 로그가 출력될 패스 설정
	*
	* @param strLogPath 	 API 에러 로그파일이 위치할 Full 경로
	**/
    public void setLogPath (String strLogPath) {
		// This writes the static path in APIConfig, so it changes the log path for every ICAS
		// instance, not just this one.
		APIConfig.setLogPath(strLogPath);
    }
}
