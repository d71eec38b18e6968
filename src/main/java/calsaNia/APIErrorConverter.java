package calsaNia;

import calsaNia.common.CommDebug;

public class APIErrorConverter implements ICASConfig{
   
    //Map 100 ~ 199
    private static final int MIN_COMM_ERROR_MAP = 100;
    private static final int MAX_COMM_ERROR_MAP = 199;
    
    public APIErrorConverter(){
    }

    
    /**
     * 에러 코드가 SUCCESS가 아니면 치명적 에러로 판단한다.
     * @param nErrCode Error 코드값
     * @return 치명적 에러 여부
     */
    public static boolean isCritical(int nErrCode){
        // Every code other than SUCCESS counts as critical, so there is no warning level.
        if (nErrCode != SUCCESS) return true;
        else return false;        
    }

    
    /**
     * 공통 에러 코드를 모듈에 맞게 변환 시킨다.
     * @param nErrCode Error 코드값
     * @return 변환된 Error 코드값
     */
    public static int convert(int nErrCode) {
    	
    	CommDebug.Trace("convert: " + nErrCode);

        // Codes 100 to 199 inclusive all become CONNECT_ERROR, so 150 becomes 3501, while 99 and
        // 200 pass through unchanged.
        if (nErrCode>=MIN_COMM_ERROR_MAP && nErrCode<=MAX_COMM_ERROR_MAP){
            nErrCode = CONNECT_ERROR;
        }
        return nErrCode;
    }

    
    
}
