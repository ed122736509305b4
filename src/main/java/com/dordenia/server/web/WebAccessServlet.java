/*
 * Serves HTTP requests to the server, mainly JSON requests posted to /JSON from mobile and web
 * clients. init reads the servlet's init parameters once, sets up the default logger and builds
 * the version table, session pool and Gson instance that every later request shares. doJSON parses
 * the body, looks up the caller's session by sessionUID and decodes the body into a ClientRequest.
 * Logons are checked against the version table and open a new pooled session, event polls call the
 * session directly, and all other requests are forwarded to the session. Every reply, including
 * errors, goes out through ResponseEncoder.
 */
package com.dordenia.server.web;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.dordenia.remote.IClientSession;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DBEvent;
import com.dordenia.remote.util.GetNextDBEventCR;
import com.dordenia.remote.util.LogoffCR;
import com.dordenia.remote.util.LogonCR;
import com.dordenia.remote.util.LogonResponse;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.SoftwareProperties;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.util.GsonConfig;
import com.dordenia.server.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.RemoteException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet provides web access to the server.
 * It also defines a standardized interface for connecting to the database 
 * server from mobile clients and the web client through JSON objects.
 */
@SuppressWarnings("unused")
public final class WebAccessServlet extends HttpServlet {	
    
	/** 
	 * Added for Serializable Class compatibility.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Base name for the log file
	 */
	private static final String LOG_FILE_NAME = "web_access";
	
	/**
	 * All three are assigned only in init and stay null until it succeeds, so doDefaultResponse
	 * and doJSON depend on init having run first.
	 */
	private VersionInfo mVersionInfo = null;
	private ClientSessionPool mSessionPool = null;
	private Gson mGson = null;
	
	/**
     * @see javax.servlet.GenericServlet#init()
     */
    public void init() throws ServletException {
    	String ssl = getInitParameter("ssl");
    	// A missing parameter, or one StringUtilities.isValid rejects, falls back to "on", so SSL
    	// is on unless configured otherwise.
    	ssl = (StringUtilities.isValid(ssl) ? ssl : "on");
    	String logDirectory = getInitParameter("log.directory");
    	String appServerName = getInitParameter("app.server.name");
    	String appServerHostname = getInitParameter("app.server.hostname");
    	
    	// log.directory and app.server.hostname are required here, but app.server.name is not
    	// checked and may reach the pool as null.
    	if (logDirectory != null && appServerHostname != null) {
    		
    		// Appends a separator when it is missing, so on Unix "logs" becomes "logs/"; an empty
    		// log.directory makes charAt(-1) throw instead.
    		if (logDirectory.charAt(logDirectory.length()-1) != File.separatorChar) {
    			logDirectory = logDirectory + File.separatorChar;
    		}	    		
    		// The logger has to be installed before version parsing, because the parsing path logs
    		// through Logger.getDefaultLogger() when a version string fails.
    		Logger.setDefaultLogger(new Logger(logDirectory + File.separatorChar + LOG_FILE_NAME,
    												false, true, 4, false));    
    		
    		try {
    			// The servlet itself is passed in, since GenericServlet implements ServletConfig
    			// and exposes the same init parameters.
    			mVersionInfo = VersionInfo.parseFromServletInitParameters(this);
        		
        	} catch (ServletException ex) {
        		String errorMsg = "Error reading version init parameters: " + ex.getMessage();
    			Logger.getDefaultLogger().println(errorMsg);
        		Logger.getDefaultLogger().println("Problem reading web.xml file.  Servlet not started.");
        		Logger.getDefaultLogger().println(ex);
        		// Rethrowing stops the container from starting the servlet; the original
        		// exception's details appear only in the log.
        		throw new ServletException(errorMsg);
        	}
    		// SSL is enabled only for "on" in any case; any other value, such as "yes", gives
    		// false.
    		mSessionPool = new ClientSessionPool(appServerHostname, appServerName, ("on".equalsIgnoreCase(ssl) ? true : false));
    		mGson = GsonConfig.buildGsonInstance();
    		
    	} else {    		
    		throw new ServletException("Required parameter not specified in web.xml");
    	}    	
    }

    /**
	 * @see javax.servlet.Servlet#destroy()
	 */
	@Override
	public void destroy() {
		//do nothing
	}

	/**
	 * @see javax.servlet.http.HttpServlet#doGet(HttpServletRequest request, 
	 * 		HttpServletResponse response)
	 */
    public void doGet(HttpServletRequest request, HttpServletResponse response) 
    											throws ServletException, IOException {
    	// GET ignores the path and body and always answers with the plain-text name and version.
    	response.setContentType("text/plain");
		doDefaultResponse(request.getReader(), response.getWriter());
    }
    
	/**
	 * @see javax.servlet.http.HttpServlet#doPost(HttpServletRequest request, 
	 * 		HttpServletResponse response)
	 */
    public void doPost(HttpServletRequest request, HttpServletResponse response) 
    								throws ServletException, IOException {
    	String requestPath = request.getPathInfo();
    	
		// Paths match case-insensitively, so "/json" also works; a null path info falls through to
		// the default response.
		if ("/JSON".equalsIgnoreCase(requestPath)) {
			setCORSHeader(response);
			response.setContentType("application/json");
			doJSON(request.getReader(), response.getWriter());
			
		} else if ("/BlackBerry".equalsIgnoreCase(requestPath)) {
    		response.setContentType("text/plain");
			// Returns a fixed reply without reading the request body.
			response.getWriter().println("resultCode=S_8&className=S_RequestResponse");
    		
    	} else {
    		response.setContentType("text/plain");
    		doDefaultResponse(request.getReader(), response.getWriter());
    	}
    }
    
	/**
	 * @see javax.servlet.http.HttpServlet#doOptions(HttpServletRequest request, 
	 * 		HttpServletResponse response)
	 */
	protected void doOptions(HttpServletRequest request, HttpServletResponse response) 
												throws ServletException, IOException {
		// Answers browser preflight requests with the allowed methods and CORS headers so that a
		// cross-origin POST to /JSON can follow; no body is written.
		response.setHeader("Allow", "GET, POST, OPTIONS");
		setCORSHeader(response);
	}

	/**
	 * Responds to the user with generic information.
	 * 
	 * @param requestReader the request object
	 * @param responseWriter the response object
	 */
	private void doDefaultResponse(BufferedReader requestReader, PrintWriter responseWriter) {
		responseWriter.print(SoftwareProperties.getCurrent().getSoftwareName());
		responseWriter.println(" Web Access Servlet");
		responseWriter.print("Version ");
		responseWriter.println(mVersionInfo.getCSVersion());
	}
	
	private void setCORSHeader(HttpServletResponse response) {
		// Any origin is allowed, and a browser may cache the preflight result for 864000 seconds,
		// which is 10 days.
		response.setHeader("Access-Control-Allow-Origin", "*");
		response.setHeader("Access-Control-Max-Age", "864000");
		response.setHeader("Access-Control-Allow-Methods", "POST, OPTIONS");
		response.setHeader("Access-Control-Allow-Headers", "Content-Type");
	}
	
	/**
	 * Responds to a JSON request.
	 * 
	 * @param requestReader the request object
	 * @param responseWriter the response object
	 */
	public void doJSON(BufferedReader requestReader, PrintWriter responseWriter) {
		// Each failure writes a single JSON error reply and returns early; only a request that
		// parses, decodes and passes the session check reaches processing.
		JsonParser jsonParser = new JsonParser();
		JsonObject parsedRequest;
		try {
			// A well-formed body that is an array or primitive fails this cast and is reported as
			// a client fault rather than invalid JSON.
			parsedRequest = (JsonObject)jsonParser.parse(requestReader);
			
		} catch (ClassCastException ex) {
			Logger.getDefaultLogger().println(ex);
    		writeJSONErrorResponse(responseWriter, null, "wrong JSON object type", true);
    		return;
			
		} catch (JsonParseException ex) {
			Logger.getDefaultLogger().println(ex);
    		writeJSONErrorResponse(responseWriter, null, "invalid JSON: " + ex.toString(), true);
    		return;
		}
		
		String requestType;
		// sessionUID is null both when the key is absent and when it holds JSON null.
		String sessionUID = ((parsedRequest.get("sessionUID") == null
									|| parsedRequest.get("sessionUID").isJsonNull()) ? null :
									parsedRequest.get("sessionUID").getAsString());
		// session is null either because no UID was sent or because the pool returned null for it.
		IClientSession session = (sessionUID == null ? null : mSessionPool.getSession(sessionUID));
		try {
			// A missing requestType makes get return null and the NullPointerException is caught
			// here, as is getAsString on a non-primitive value.
			requestType = parsedRequest.get("requestType").getAsString();
		} catch (RuntimeException ex) {
			Logger.getDefaultLogger().println(ex);
			writeJSONErrorResponse(responseWriter, sessionUID, "missing requestType", true);
    		return;
		}
		ClientRequest rmiRequest;
		try {
			// Only the exact, case-sensitive LogonCR class name may pass without a session; any
			// other request gets code 15.
			if (session == null && !requestType.equals("com.dordenia.remote.util.LogonCR")) {
				Logger.getDefaultLogger().println("Request requires log on: " + requestType);
	    		writeJSONErrorResponse(responseWriter, sessionUID, "Not logged on", 15);
	    		return;
			}
			// The decoder returns null for an unknown type and throws JsonParseException for bad
			// parameters, and for a logon it receives a null session.
			rmiRequest = RequestDecoder.decode(parsedRequest, session, mGson);
			if (rmiRequest == null) {
				Logger.getDefaultLogger().println("invalid requestType " + requestType);
	    		writeJSONErrorResponse(responseWriter, sessionUID, "invalid requestType " + requestType, true);
	    		return;
			}
		} catch (JsonParseException ex) {
			Logger.getDefaultLogger().println(ex);
			writeJSONErrorResponse(responseWriter, sessionUID, "invalid parameters for " + requestType +
					": " + ex.toString(), true);
			return;
		}
			
		Logger.getDefaultLogger().println("SessionUID: " + sessionUID + "  Request: " + requestType);
		
		//process the request
		RequestResponse rmiResponse = null;		
		if (rmiRequest instanceof LogonCR) {
			String clientName = (parsedRequest.get("clientName") == null ? null :
				parsedRequest.get("clientName").getAsString());
			String clientVersion = (parsedRequest.get("clientVersion") == null ? null :
								parsedRequest.get("clientVersion").getAsString());
			// A missing clientName or clientVersion stays null, finds no match and yields code 8.
			// With the sample blackberry 0.9 range 2.1.0 to 3.0.3, server 3.0.2 passes; server
			// 3.1.0 fails isAtMost because medium 1 exceeds 0.
			if (!mVersionInfo.isVersionCompatible(clientName, clientVersion)) {
				Logger.getDefaultLogger().println("Client " + clientName + " " + clientVersion +
						" is not compatible.");
	    		writeJSONErrorResponse(responseWriter, sessionUID, "unknown client+version", 8);
	    		return;
			}
			LogonCR logonCR = (LogonCR)rmiRequest;
			// The request carries the servlet's configured server version, not a value supplied by
			// the client.
			logonCR.setSoftwareVersion(mVersionInfo.getCSVersion());
			JsonElement userNameJSON = parsedRequest.get("userName");
			// userName is checked only after the version check, so an incompatible client gets
			// code 8 even when the name is also missing.
			if (userNameJSON == null) {
				Logger.getDefaultLogger().println("userName is missing");
	    		writeJSONErrorResponse(responseWriter, sessionUID, "userName is missing", true);
	    		return;
			}
			JsonElement memberAccessJSON = parsedRequest.get("memberAccess");
			// memberAccess is optional; when it is absent, the request keeps whatever default
			// LogonCR has.
			if (memberAccessJSON != null) {
				Boolean memberAccess = memberAccessJSON.getAsBoolean();
				logonCR.setMemberAccess(memberAccess);
			}
			
			logonCR.setRequestUserName(userNameJSON.getAsString());			
			// After a successful logon, sessionUID is replaced by the new session's UID so the
			// reply returns it to the client; after a failed one, it keeps the value sent in the
			// request.
			rmiResponse = mSessionPool.createSession(logonCR);
			if (rmiResponse.isOkay()) {
				try {
					LogonResponse logonResp = (LogonResponse)rmiResponse.getDetail();
					sessionUID = logonResp.getClientSession().getSessionUID();
				} catch (RemoteException ex) {
					Logger.getDefaultLogger().println("Error retrieving sessionUID after successful logon.");
					Logger.getDefaultLogger().println(ex);
		    		// false marks this as a server fault, which maps to code 14.
		    		writeJSONErrorResponse(responseWriter, sessionUID, "error connecting to server", false);
		    		return;
				}
			}			
		} else if (rmiRequest instanceof GetNextDBEventCR) {
			if (session == null) {
				rmiResponse = new RequestResponse(RequestResponse.CLIENT_SESSION_NOT_FOUND);
			} else {
				try {
					// Event polling goes straight to the session instead of through
					// processRequest.
					DBEvent evt = session.getNextDBEvent();
					rmiResponse = new RequestResponse(evt);
				} catch (RemoteException ex) {
					Logger.getDefaultLogger().println("SessionUID: " + sessionUID + "  Server connection error (GetNextDBEventCR).");
					Logger.getDefaultLogger().println(ex);
					// A connection error drops the session from the pool, so the client must log
					// on again.
					mSessionPool.removeSession(sessionUID);
					rmiResponse = new RequestResponse(RequestResponse.CLIENT_SESSION_NOT_FOUND);
				}					
			}  
		} else {
			if (session == null) {
				rmiResponse = new RequestResponse(RequestResponse.CLIENT_SESSION_NOT_FOUND);				
			} else {
				if (rmiRequest instanceof LogoffCR) {
					// The session leaves the pool before logoff is processed, so its UID stops
					// working even if the remote call then fails.
					mSessionPool.removeSession(sessionUID);
				}
				try {
					rmiResponse = session.processRequest(rmiRequest);
				} catch (RemoteException ex) {
					Logger.getDefaultLogger().println("SessionUID: " + sessionUID + "  Server connection error.");
					Logger.getDefaultLogger().println(ex);
					mSessionPool.removeSession(sessionUID);
					rmiResponse = new RequestResponse(RequestResponse.CLIENT_SESSION_NOT_FOUND);						
				}					
			}
		}
		
		//return the response
		try {
			// clientName is read again here because the logon branch's variable is out of scope.
			// These equals checks are case-sensitive, unlike the equalsIgnoreCase version lookup.
			String clientName = (parsedRequest.get("clientName") == null ? null :
									parsedRequest.get("clientName").getAsString());
			// Only "blackberry" gets the simple encoding, and only "android" suppresses the logon
			// response; a null name gets the full encoding with the logon response.
			boolean isSimpleClient = mVersionInfo.CLIENT_NAME_BLACKBERRY.equals(clientName);
			boolean writeLogonResponse = !mVersionInfo.CLIENT_NAME_ANDROID.equals(clientName);
			ResponseEncoder.writeEncodedResponse(rmiResponse,
					rmiRequest, sessionUID, mGson, responseWriter, isSimpleClient, writeLogonResponse);
			
		} catch (IOException ex) {
			Logger.getDefaultLogger().println("SessionUID: " + sessionUID + "  Server connection error.");
			Logger.getDefaultLogger().println(ex);
			writeJSONErrorResponse(responseWriter, sessionUID, "error writing response", false);
			return;
		}

		// Completion is logged only when the response was written without an IOException.
		Logger.getDefaultLogger().println("SessionUID: " + sessionUID + "  " + rmiRequest.getRequestName() + " complete");
	}
	
	private void writeJSONErrorResponse(PrintWriter responseWriter, String sessionUID, String debugInfo, boolean isClientAtFault) {
		// A client fault maps to 25 and anything else maps to 14; codes 8 and 15 are passed
		// directly through the int overload.
		writeJSONErrorResponse(responseWriter, sessionUID, debugInfo, isClientAtFault ? 25 : 14);
	}
	
	private void writeJSONErrorResponse(PrintWriter responseWriter, String sessionUID, String debugInfo, int respCode) {
		try {
			// Error replies pass no request object and false for the simple-client flag; a failure
			// here is only logged because no other channel is left to report it.
			ResponseEncoder.writeEncodedResponse(new RequestResponse(respCode, debugInfo),
					null, sessionUID, mGson, responseWriter, false);
			
		} catch (IOException ex) {
			Logger.getDefaultLogger().println("SessionUID: " + sessionUID + "  Error writing error response.");
			Logger.getDefaultLogger().println(ex);
		}
	}
}
