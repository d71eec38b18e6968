/*
 * Sends one encrypted form POST to a configured host over a raw socket and reads back one HTTP
 * reply, decrypting its body into records. The constructor opens the socket and sets its timeouts,
 * post writes the request, and recv reads until the server closes, then closes the socket itself,
 * so an instance serves one post followed by one recv. Failures are recorded in the shared
 * CommError rather than thrown. Connect failures and 400/500 replies raise the per-cpId
 * FailOverManager count, a usable reply resets it, and a SWITCH-OVER reply header sets its switch.
 */
package calsaNia.common;

import calsaNia.APIConfig;
import calsaNia.ICASConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Vector;

public class CommHttp {
	/**
	 * Stays null when the constructor fails before connecting; in_ and out_ are buffered wrappers
	 * over this socket's streams.
	 */
	Socket socket_;
	InputStream in_;
	OutputStream out_;
	
	/**
	 * Both message helpers share error_ with this class and its caller, so build and parse errors
	 * land in the same object as network errors.
	 */
	CommMessage sendMsg_;
	CommMessage recvMsg_;
	int t_time = 0;
	CommInfo info_;
	CommError error_;
	/**
	 * Cap on the reply size in bytes (102400); recv stops reading at this count even if the server
	 * has more to send.
	 */
	static final int MAX_READ_BUFSIZE = 1024*100;
	
	public CommHttp(CommError error,CommInfo info, String cpId) {
		error_ = error;
		info_  = info;
		
		sendMsg_ = new CommMessage(error_);
		recvMsg_ = new CommMessage(error_);

		/* socket open */
		try {
			socket_ = new Socket();
			// The same APIConfig.TimeOut value bounds the connect here and, through setSoTimeout,
			// each read in recv.
			socket_.connect(new InetSocketAddress(info.host, info.port), APIConfig.TimeOut);
			socket_.setSoTimeout(APIConfig.TimeOut);

			CommDebug.Debug(CommDebug.LOG_DEBUG, "ICAS Timeout          = " + APIConfig.TimeOut);
			
			in_  = new BufferedInputStream(socket_.getInputStream());
			out_ = new BufferedOutputStream(socket_.getOutputStream());
		} catch (SocketTimeoutException e) {
			error_.set(CommError.COMM_ERR_CONNECTION_FAIL);
			CommDebug.Trace("CommHttp::constructor> socket timeout error");
			// Only timeouts and refused connections raise the failover count; the other setup
			// errors below do not.
			FailOverManager.getInstance(cpId).incFailCount();
		} catch (ConnectException e) {
			error_.set(CommError.COMM_ERR_CONNECTION_FAIL);
			CommDebug.Trace("CommHttp::constructor> connect error");
			FailOverManager.getInstance(cpId).incFailCount();
		} catch (Exception e) {	
			e.printStackTrace();
			try {
				socket_.close();
				in_.close();
				out_.close();
			} catch (Exception ec) {}
			error_.set(CommError.COMM_ERR_CONNECTION_FAIL);
			CommDebug.Trace("CommHttp::constructor> connection error");
		}
		
	}

	/**
	 * Serializes the request's pairs, encrypts them with key and writes the header and then the
	 * PARAM body. Returns 0 once flushed; returns -1 if the message cannot be built, and -1 with
	 * COMM_ERR_NET if the write throws.
	 */
	public int post(String key, CommRequest request) throws Exception {
		StringBuffer message = new StringBuffer();
		StringBuffer param = new StringBuffer();
		String strHash = new String();
		
		param.append("PARAM=");

		if (CommDebug.Assert(sendMsg_.buildMessage(request, message) == 0, "buildMessage == 0") == false)
			return -1;	

		strHash = Cipher.encrypt(key, message.toString().trim());		
		param.append(strHash);
		
		// Content-Length is the byte count of the same default-charset encoding written below, so
		// header and body agree; for example, a 40-character ASCII cipher text gives 46.
		int body_len = param.toString().getBytes().length;		

		String postHeader = CommHttpHeader.buildPOSTHeader(
				request.getRecord().getAttribute("cpId"),
				info_,
				body_len);
		
		CommDebug.Debug(CommDebug.LOG_DEBUG, "[postHeader]------------------------------------------");
		CommDebug.Debug(CommDebug.LOG_DEBUG, postHeader);
		CommDebug.Debug(CommDebug.LOG_DEBUG, "----------------------------------------------------");
		CommDebug.Debug(CommDebug.LOG_DEBUG, "[param]-----------------------------------------------");
		CommDebug.Debug(CommDebug.LOG_DEBUG, param.toString());
		CommDebug.Debug(CommDebug.LOG_DEBUG, "----------------------------------------------------");

		try {
			out_.write(postHeader.getBytes());
			out_.write(param.toString().getBytes());

			// out_ is buffered, so without the flush the request might not reach the server before
			// recv starts blocking on the reply.
			out_.flush();
		} catch(Exception e) {
			error_.set(CommError.COMM_ERR_NET);
			return -1;
		}
		
		return 0;
	}

	/**
	 * Returns 0 only for a 200 reply whose decrypted body contains rs= or error=. An error= token
	 * can still set error_ through buildRecord while this returns 0, so callers should check
	 * error_ as well.
	 */
	public int recv(String cpId, String key, CommResult result) throws Exception {
		int i;
		int n_read = 0;
		StringBuffer readBuf = new StringBuffer();
		String strDecBody = new String();
		int op_status = 0;

		try {
			byte buffer[] = new byte[MAX_READ_BUFSIZE];
			// Reads one byte at a time until end of stream; the request asked for Connection:
			// Close, so the server closing the socket marks the end of the reply.
			for(i = 0;i < MAX_READ_BUFSIZE;i++)
			{
				n_read = in_.read();
				
				if(n_read == -1)
					break;
				buffer[i] = (byte)n_read;
			}
			readBuf.append(new String(buffer,0,i));
		} catch(InterruptedIOException ie) {
			op_status = -1;
			error_.set(CommError.COMM_ERR_NET);
		} catch(IOException e) {
			e.printStackTrace();
			op_status = -1;
			error_.set(CommError.COMM_ERR_NET);
		} finally {
			try
			{
				// Closing in finally releases the socket on every path, which is also why this
				// instance cannot read a second reply.
				if (socket_ != null) socket_.close();
			} catch(Exception e) { }
		}
		
		if(op_status<0) return -1;

		Vector list = new Vector();
		try {
			// split puts the header group at index 0 and the trimmed body at index 1.
			int status = CommHttpHeader.split(readBuf.toString(), list);
			HttpHeaderGroup headerGroup = (HttpHeaderGroup)list.elementAt(0);
			String switchOver = headerGroup.getFirstHeader("SWITCH-OVER")!=null?headerGroup.getFirstHeader("SWITCH-OVER").getValue():null;
			CommDebug.Debug(CommDebug.LOG_TRACE, "SWITCH-OVER = " + switchOver);
			// Y or N, in any case, sets the failover switch; a missing header or any other value
			// leaves it unchanged.
			if(switchOver!=null && switchOver.equalsIgnoreCase("Y")) {
				FailOverManager.getInstance(cpId).setSwitchOver(true);				
			} else if(switchOver!=null && switchOver.equalsIgnoreCase("N")) {
				FailOverManager.getInstance(cpId).setSwitchOver(false);
			}
						
			if(status == 200) {
				String body = (String)list.elementAt(1);
				
				try{
					strDecBody = Cipher.decrypt(key,body);
				} catch (Exception e) {
					CommDebug.Debug(CommDebug.LOG_TRACE, "ICAS Received Message = " + strDecBody);
					error_.set(ICASConfig.BLOWFISH_DECRYPTION_ERROR);
					return -1;
				}									
				
				CommDebug.Debug(CommDebug.LOG_TRACE, "ICAS Received Message = " + body);
				// Reaching this point means decryption succeeded, so the fail count is reset
				// before the records are parsed into result.
				if( strDecBody.indexOf("rs=")>=0 || strDecBody.indexOf("error=") >=0 ) {
					FailOverManager.getInstance(cpId).resetFailCount();
					recvMsg_.buildRecord(strDecBody, result.getRecordList());
					return 0;					
				} else {
					error_.set(ICASConfig.WAS_SERVER_ERROR);
					return -1;
				}
			} else if(status == 400 || status==500){
				// 400, 500 에러는 서버 장애로 보고 실패 횟수를 늘린다.
				error_.set(CommError.COMM_ERR_NOT_200_OK);
				FailOverManager.getInstance(cpId).incFailCount();
			} else {
				// Other statuses, such as 404, record the same error but leave the fail count
				// unchanged.
				error_.set(CommError.COMM_ERR_NOT_200_OK);
			}

		} catch (Exception e) {
			// Malformed replies, such as one with no CRLF at all, make split throw and end here.
			error_.set(CommError.COMM_ERR_INVALID_RESPONSE);
		}
		
		return -1;
	}

	/**
	 * Reinterprets text that was decoded as ISO-8859-1: each char becomes its single byte, and the
	 * bytes are decoded as KSC5601. A null input yields a single space, and an unsupported charset
	 * yields the exception message.
	 */
	public String cnvt8859_1toKSC5601(String srcString)
	{
		String	rtnString = null;
		try
		{
			if(srcString != null)
			{
				rtnString = new String(srcString.getBytes("8859_1"), "KSC5601");
			}
			else
			{
				rtnString = " ";
			}
		} catch(UnsupportedEncodingException ue)
		{
			rtnString = ue.getMessage();
		}
		return rtnString;
	}
	/**
	 * The reverse mapping: KSC5601 bytes are read back one char per byte, with the same results
	 * for null input and charset failures.
	 */
	public static String cnvtKSC5601to8859_1(String srcString)
	{
		String	rtnString = null;
		try
		{
			if(srcString != null)
			{
				rtnString = new String(srcString.getBytes("KSC5601"), "8859_1");
			}
			else
			{
				rtnString = " ";
			}
		} catch(UnsupportedEncodingException ue)
		{
			rtnString = ue.getMessage();
		}
		return rtnString;
	}
}
