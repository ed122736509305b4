/*
 * A serializable client request that carries a session identifier for reconnecting. The server is
 * not meant to process it through process.
 */
package com.dordenia.remote.util;

import com.dordenia.remote.DatabaseServerLocal;

import java.io.Serializable;

public class ReconnectCR extends ClientRequest implements Serializable
{
	static final long serialVersionUID = 0L;
	
	private String mSessionUID;

	public ReconnectCR ()
	{
	}
	
	public ReconnectCR (String sessionUID)
	{
		mSessionUID = sessionUID;
	}

	@Override
public RequestResponse process (DatabaseServerLocal schedulingServer)
	{
	  // Any call here throws, so this request must be handled outside the normal process path.
	  throw new RuntimeException ("this method not intended to be used");
	}

	@Override
public int getLoggingLevel()
	{
		// Logged at the logon and logoff level.
		return LL_LOGON_LOGOFF;
	}
	
	public String getSessionUID()
	{
		return mSessionUID;
	}

	public void setSessionUID (String sessionUID)
	{
		mSessionUID = sessionUID;
	}
}
