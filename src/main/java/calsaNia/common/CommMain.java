/*
 * Runs one request-reply exchange: call opens a new CommHttp, posts the request and reads the
 * reply into result. Every step reports failures through the single CommError that getError
 * returns.
 */
package calsaNia.common;

public class CommMain
{
	private CommHttp http_;
	private CommResult result_;
	private CommRequest request_;
	private CommInfo info_;
	private CommError error_;

	public CommMain(CommInfo info)
	{
		info_ = info;
		error_ = new CommError();
	}
	public CommMain(String host,int port,String URL)
	{
		info_ = new CommInfo(host,port,URL);
		error_ = new CommError();
	}
	public void call(String key,CommRequest request, CommResult result)
		throws Exception
	{
		request_ = request;
		result_ = result;
		String cpId = request.getRecord().getAttribute("cpId");
		
		http_ = new CommHttp(error_, info_, cpId);

		http_.post(key,request_);

		// The reply is read only if error_ reports no error after the connect and post, so a
		// failed connect or write skips the read.
		if(error_.hasError() == false){
			http_.recv(cpId, key,result_);
		}
	}
	
	public CommError getError()
	{
		return error_;
	}
}
