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

public class SmtICAS extends BaseICAS implements ICASConfig {

	public Vector vcRetVal = null;

	private String strCpId = null;
	private String strCpPw = null;
	private String strCpKey = null;
	private String strMethod = null;
	private CommRecord oRetRecord = null;
	private CommRecord oCondVal = null;

	long startTime,endTime,intervalTime;

	public SmtICAS(String strCpId, String strCpPw, String strCpKey) {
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
	public SmtICAS(String strCpId, String strCpPw, String strCpKey, int iTimeOut) {
		this.strCpId = strCpId;
		this.strCpPw = strCpPw;
		this.strCpKey = strCpKey;
		// The bounded timeout replaces the static APIConfig.TimeOut and so affects every instance
		// of every ICAS class. For example 0 becomes 3000 and 20000 becomes 8000.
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
	 * Calls the SMT host chosen by the failover manager for this CP id, on port 2060. Results go
	 * into vcRetVal as CommRecord objects, and 0 (SUCCESS) means success.
	 */
	public int call() {
		return call(FailOverManager.getInstance(strCpId).getSmtHostName(), APIConfig.PortOfSmt, APIConfig.URL_SmtICAS);
	}
	
	/**
	* ICAS 서버를 호출한다. 조회 결과는 vcRetVal에 CommRecord로 담긴다.
	*
    * @param  strHostName ICAS Server IP을 인자로 넣으면 해당 서버IP로 접속한다.
    * @return int 0(SUCCESS) 으로 리턴되면 성공 아니면 실패임.
    **/	
	public int call(String strHostName) {
		return call(strHostName, APIConfig.PortOfSmt, APIConfig.URL_SmtICAS);
	}
	
	/**
	* ICAS 서버를 호출한다. 조회 결과는 vcRetVal에 CommRecord로 담긴다.
	*
    * @param  strHostName ICAS Server IP을 인자로 넣으면 해당 서버IP로 접속한다.
    * @param  inPortNo ICAS Server Port값을 강제로 설정한다.
	* @return int 0(SUCCESS) 으로 리턴되면 성공 아니면 실패임.
	**/	
	public int call(String strHostName, int inPortNo) {
		return call(strHostName, inPortNo, APIConfig.URL_SmtICAS);
	}
		
	/**
	 * Checks run in this order: log path (LOG_PATH_ERROR), then non-empty credentials with a key
	 * of exactly 16 characters, then a method id starting with "S", then at least one parameter
	 * pair. Each failure returns its code without contacting the server.
	 */
	private int call(String strHostName, int portNo, String url) {
		int    iCGetSubscr = SUCCESS;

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
			
			// The result vector is reset only after the log path check. A LOG_PATH_ERROR leaves
			// the previous results in place, and any other failure leaves it empty.
			vcRetVal = new Vector();
			
			try {
				if (strMethod == null || strCpId == null || strCpPw == null || strCpKey == null
							|| strMethod.equals("") || strCpId.equals("") || strCpPw.equals("") || strCpKey.equals("") 
							|| strCpKey.length() != 16 ){
					iCGetSubscr = PARAM_ERROR;
						
				}else{
						
					// This cannot throw, because an empty method id was already rejected.
					String strPfMethod = strMethod.substring(0, 1);
										
					if (!strPfMethod.equals("S")) {
						iCGetSubscr = PARAM_ERROR;
							
					}else{
								
						//oRequest에 Parameter 값을 세팅한다.
						oRequest.addNullCheck("method",strMethod);
						oRequest.addNullCheck("cpId",strCpId);			
						oRequest.addNullCheck("cpPw",strCpPw);
							
						if (oCondVal == null || oCondVal.size() == 0) {
							iCGetSubscr = PARAM_ERROR;
										
						}else{			            	
							// Names are sent uppercased and values trimmed. The emptiness check
							// runs before the trim, so a value of only spaces is sent as "". The
							// first empty name or value stops the loop with PARAM_ERROR.
							for(CommPair oPair = oCondVal.first(); oCondVal.hasMore(); oPair = oCondVal.next()) {
								if (oPair.name == null || oPair.value == null
											|| oPair.name.equals("") || oPair.value.equals("")) {
											iCGetSubscr = PARAM_ERROR;
									break;
											
								}else{
									oRequest.addNullCheck(oPair.name.toUpperCase(), oPair.value.trim());
								}
							}
										
							if (iCGetSubscr == SUCCESS) {		
								
								oMain.call(strCpKey , oRequest, oResult);
								CommError  oError = oMain.getError();
								// The first non-SUCCESS code is returned at once, with codes 100
								// to 199 reported as CONNECT_ERROR.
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
				iCGetSubscr = OTHER;
			}

			if (iCGetSubscr == SUCCESS) {
				int iRecords = oResult.getListSize();
					
				// A successful call with no records still ends as NO_RECORD_DATA.
				if (iRecords <= 0) {
					iCGetSubscr = NO_RECORD_DATA;
						
				}else{	
					for (int nIndex=0; nIndex<iRecords ; nIndex++) { 
						oRetRecord = oResult.getRecord(nIndex);	

						vcRetVal.addElement(oRetRecord);
					}
					
					/************************************
					  TIME STAMP
					 ************************************/
					if(CommDebug.level >= CommDebug.LOG_TRACE ){
						// Timing is logged only when records were returned and the debug level is
						// 1 or more.
						endTime = (new java.util.Date()).getTime();
						intervalTime = endTime-startTime;
						CommDebug.Debug(CommDebug.LOG_DEBUG, "ICAS Access Time      = Start-"+ startTime+" End-"+ endTime +" Elapsed-"+intervalTime+"/ms");
					}
					
					return ICASConfig.SUCCESS;
				}
			}
	    }else{
		    iCGetSubscr = LOG_PATH_ERROR;
	    }

		return iCGetSubscr;
	}

}
