package calsaNia;

import calsaNia.common.CommDebug;
import calsaNia.common.CommError;
import calsaNia.common.CommMain;
import calsaNia.common.CommPair;
import calsaNia.common.CommRecord;
import calsaNia.common.CommRequest;
import calsaNia.common.CommResult;
import calsaNia.common.FailOverManager;

import java.util.Vector;

public class GetICAS extends BaseICAS implements ICASConfig {

	public Vector vcRetVal = null;

	private String strCpId = null;
	private String strCpPw = null;
	private String strCpKey = null;
	private String strMethod = null;
	private CommRecord oRetRecord = null;
	private CommRecord oCondVal = null;

	long startTime,endTime,intervalTime;

    public GetICAS(String strCpId, String strCpPw, String strCpKey) {
	    this.strCpId = strCpId;
	    this.strCpPw = strCpPw;
	    this.strCpKey = strCpKey;
    }
	
	/**
	* ICAS 별로 타임아웃 시간을 설정해줄수 있다.
	* @param  strCpId
	* @param  strCpPw
	* @param  strCpKey
	* @param  iTimeOut 3000~8000 범위를 벗어나면 가까운 경계값을 사용한다.
    **/
    public GetICAS(String strCpId, String strCpPw, String strCpKey, int iTimeOut) {
	    this.strCpId = strCpId;
	    this.strCpPw = strCpPw;
	    this.strCpKey = strCpKey;
	    // The bounded timeout is stored in the static APIConfig.TimeOut, so it applies to all
	    // instances of every ICAS class. For example 2500 becomes 3000 and 8001 becomes 8000.
	    if (iTimeOut >= 3000 && iTimeOut <= 8000){
			APIConfig.TimeOut = iTimeOut;
	    }else if(iTimeOut < 3000){
			APIConfig.TimeOut = 3000;
	    }else if(iTimeOut > 8000){
			APIConfig.TimeOut = 8000;
	    }
    }

	/**
	* ICASSetMethod을 실행하기 위하여 입력값으로 요청할 Method Id값이 필요하다.
	* @param  String strMethodId
	**/
    public void addMethod(String strMethodId) {
	    this.strMethod = strMethodId;
    }

	/**
	* ICASSetMethod을 실행하기 위하여 입력값으로 요청할 파라메터값과 파라메터명이 필요하다.
	* CommRecord은 파라메터값과 파라메터명를 셋트로 가지고 있는 오브젝트이다.
	* @param  CommRecord oCondVal
	**/
    public void addParam(CommRecord oCondVal) {
	    this.oCondVal = oCondVal;
    }

	/**
	* 인스턴스를 다시 사용할경우 사용전에 기존의정보를 제거한다.
    **/
    public void clear() {
	    strMethod = null;
	    vcRetVal = null;
	    oRetRecord = null;
	    oCondVal = null;
    }
		
	/**
	* ICAS 서버를 호출한다. 조회 결과는 vcRetVal에 CommRecord로 담긴다.
	*
    * @return (int)ICASConfig.SUCCESS 으로 리턴되면 성공 아니면 실패이다.
    **/
    public int call() {
		// This uses the same IMS host and port as AuthICAS and differs only in the URL.
		return call(FailOverManager.getInstance(strCpId).getImsHostName(), APIConfig.PortOfAuthGet, APIConfig.URL_GetICAS);
    }

	/**
	* ICAS 서버를 호출한다. 조회 결과는 vcRetVal에 CommRecord로 담긴다.
	*
    * @param  strHostName ICAS Server IP을 인자로 넣으면 해당 서버IP로 접속한다.
    * @return (int)ICASConfig.SUCCESS 으로 리턴되면 성공 아니면 실패이다.
    **/
	
	public int call(String strHostName) {
		return call(strHostName, APIConfig.PortOfAuthGet, APIConfig.URL_GetICAS);
	}
	
	/**
	* ICAS 서버를 호출한다. 조회 결과는 vcRetVal에 CommRecord로 담긴다.
	*
    * @param  strHostName ICAS Server IP을 인자로 넣으면 해당 서버IP로 접속한다.
    * @param  inPortNo ICAS Server Port값을 강제로 설정한다.
    * @return (int)ICASConfig.SUCCESS 으로 리턴되면 성공 아니면 실패이다.
    **/
	
	public int call(String strHostName, int inPortNo) {
		return call(strHostName, inPortNo, APIConfig.URL_GetICAS);
	}
	
	/**
	 * Checks run in this order: log path (LOG_PATH_ERROR), then non-empty credentials with a
	 * 16-character key, then a method id starting with "G", then at least one parameter pair.
	 * Results are returned only after the server call and record check succeed.
	 */
	private int call(String strHostName, int portNo, String url) {
		int    iCGet = SUCCESS;
		
		/***********************************
		  TIME STAMP
		 ************************************/
		if(CommDebug.level >= CommDebug.LOG_TRACE )startTime = (new java.util.Date()).getTime();
		
		if(APIConfig.getLogPath() != null && !"".equals(APIConfig.getLogPath())){
			//API 로그 기록
			CommDebug.writeDnsLog(strHostName);
			
			CommDebug.Debug(CommDebug.LOG_DEBUG, "ICAS Version          = " + APIConfig.APIVER);			
			CommDebug.Debug(CommDebug.LOG_DEBUG, "ICAS Host             = " + strHostName);
			CommDebug.Debug(CommDebug.LOG_DEBUG, "ICAS Port             = " + portNo);
			CommDebug.Debug(CommDebug.LOG_DEBUG, "ICAS URL              = " + url);
			CommDebug.Debug(CommDebug.LOG_DEBUG, "ICAS Method           = " + strMethod);
			CommDebug.Debug(CommDebug.LOG_DEBUG, "ICAS CP ID            = " + strCpId);		
			
			CommMain  oMain = new CommMain(strHostName, portNo, url);
			CommRequest  oRequest = new CommRequest();
			CommResult   oResult = new CommResult();
			
			// vcRetVal is replaced only after the log path check. On LOG_PATH_ERROR the previous
			// call's results stay, and on any other failure it is left empty.
			vcRetVal = new Vector();
			
			try {
				if (strMethod == null || strCpId == null || strCpPw == null || strCpKey == null
							|| strMethod.equals("") || strCpId.equals("") || strCpPw.equals("") || strCpKey.equals("") 
							|| strCpKey.length() != 16 ){
					iCGet = PARAM_ERROR;
						
				}else{
						
					// This cannot throw, because an empty method id was rejected above.
					String strPfMethod = strMethod.substring(0, 1);
										
					if (!strPfMethod.equals("G")) {
						iCGet = PARAM_ERROR;
							
					}else{
								
						//oRequest에 Parameter 값을 세팅한다.
						oRequest.addNullCheck("method",strMethod);
						oRequest.addNullCheck("cpId",strCpId);			
						oRequest.addNullCheck("cpPw",strCpPw);
						
						if (oCondVal == null || oCondVal.size() == 0) {
							iCGet = PARAM_ERROR;
										
						}else{			            	
							// Names are uppercased and values trimmed. A whitespace-only value
							// passes the check and is sent as "". The first empty name or value
							// stops with PARAM_ERROR.
							for(CommPair oPair = oCondVal.first(); oCondVal.hasMore(); oPair = oCondVal.next()) {
								if (oPair.name == null || oPair.value == null
											|| oPair.name.equals("") || oPair.value.equals("")) {
									iCGet = PARAM_ERROR;
									break;
											
								}else{
									oRequest.addNullCheck(oPair.name.toUpperCase(), oPair.value.trim());
								}
							}
											
							if (iCGet == SUCCESS) {		
						
								oMain.call(strCpKey , oRequest, oResult);
										
								//공통에러핸들링후에러코드를리턴한다.
								CommError  oError = oMain.getError();
								// The first non-SUCCESS code returns at once, with codes 100 to
								// 199 mapped to CONNECT_ERROR, and vcRetVal stays empty.
								for(int nErrCode = oError.first(); oError.hasMore(); nErrCode = oError.next()) {
									if (APIErrorConverter.isCritical(nErrCode)){
											return APIErrorConverter.convert(nErrCode);
									}
								}																
							}
						}
					}
				}
			}catch(Exception e) {
				e.printStackTrace();
				iCGet = OTHER;
			}

			if (iCGet == SUCCESS) {
				int iRecords = oResult.getListSize();
				
				// A call that succeeded but returned zero records still reports NO_RECORD_DATA,
				// not SUCCESS.
				if (iRecords <= 0) {
					iCGet = NO_RECORD_DATA;
					
				}else{									
					for (int nIndex=0; nIndex<iRecords ; nIndex++) { 
						oRetRecord = oResult.getRecord(nIndex);	

						// Records are appended in server order, index 0 first.
						vcRetVal.addElement(oRetRecord);
					}
						
					/************************************
					  TIME STAMP
					 ************************************/
					if(CommDebug.level >= CommDebug.LOG_TRACE ){
						endTime = (new java.util.Date()).getTime();
						intervalTime = endTime-startTime;
						CommDebug.Debug(CommDebug.LOG_DEBUG, "ICAS Access Time      = Start-"+ startTime+" End-"+ endTime +" Elapsed-"+intervalTime+"/ms");
					}
					
					return ICASConfig.SUCCESS;
				}
			}
		
	    }else{
		    iCGet = LOG_PATH_ERROR;
	    }
		return iCGet;
	}
	
}
