/*
 * Gathers the pieces of one log entry and joins whichever are present into a single string. These
 * are a header, optional request and response descriptors, a message, a raw request or response, a
 * free-form detail and a log file name.
 */
package com.dordenia.server.util;

import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;

public class LogLine {
	private LogEntryHeader leh;
	private LogEntryRequestDescriptor leReqDesc;
	private LogEntryResponseDescriptor leRespDesc;
	private Object detail;
	private Object msg;
	private ClientRequest cr;
	private RequestResponse rr;
	private String logFile;

	public LogEntryHeader getLeh() {
		return leh;
	}

	public void setLeh(LogEntryHeader leh) {
		this.leh = leh;
	}

	/**
	 * Precedence is raw request, then raw response, then the value from setDetail. A stored detail
	 * is therefore hidden while either raw object is set.
	 */
	public Object getDetail() {
		if (this.cr != null) return this.cr;
		if (this.rr != null) return this.rr;
		return detail;
	}

	public void setDetail(Object detail) {
		this.detail = detail;
	}

	public LogEntryRequestDescriptor getLeReqDesc() {
		return leReqDesc;
	}

	public void setLeReqDesc(LogEntryRequestDescriptor leReqDesc) {
		this.leReqDesc = leReqDesc;
	}

	public LogEntryResponseDescriptor getLeRespDesc() {
		return leRespDesc;
	}

	public void setLeRespDesc(LogEntryResponseDescriptor leRespDesc) {
		this.leRespDesc = leRespDesc;
	}

	public Object getMsg() {
		return msg;
	}

	public void setMsg(Object msg) {
		this.msg = msg;
	}

	public ClientRequest getCr() {
		return cr;
	}

	public void setCr(ClientRequest cr) {
		this.cr = cr;
	}
	
	public RequestResponse getRr() {
		return rr;
	}

	public void setRr(RequestResponse rr) {
		this.rr = rr;
	}
	
	public String getLogFile() {
		return logFile;
	}

	public void setLogFile(String logFile) {
		this.logFile = logFile;
	}
	
	/**
	 * Parts are joined with no separator of their own, relying on each part's text for spacing.
	 * The header is appended even when null, which StringBuffer prints as "null".
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer(500);
		buf.append(leh);
		
		if (leReqDesc != null) buf.append(leReqDesc);
		if (leRespDesc != null) buf.append(leRespDesc);
		
		if (msg != null) buf.append(msg);
		if (cr != null) buf.append(cr);
		if (rr != null) buf.append(rr);
		
		// This reads the field directly, not getDetail. A raw request or response therefore
		// appears here only once, and a stored detail still prints alongside it.
		if (detail != null) buf.append(detail);
		return buf.toString();
	}
	
	
}
