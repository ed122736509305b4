/*
 * Answers portal login-recovery requests. It reads the recovery method from parameter "mth" and
 * builds a RecoverLoginInformationSR, either from an email address (method 2) or from first name,
 * last name, postal code and date of birth (method 1). The request is sent through the request
 * manager pool and the reply is returned as JSON holding the result code and the Gson-serialized
 * detail. Invalid input is never sent to the server; instead an INVALID_PARAMETER response is
 * built locally and returned in the same JSON shape. init must run first, because it creates the
 * pool and the Gson instance that doPost uses.
 */
package com.dordenia.server.web;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.request.RecoverLoginInformationSR;
import com.dordenia.server.util.GsonConfig;
import com.dordenia.server.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class PortalLoginInfoRecoveryServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	/**
	 * Built in init by GsonConfig, so the JSON form of the detail follows that configuration.
	 */
	private Gson mGson = null;
	private String mServerName;
	
	
	/**
	 * The request manager pool for the app server.
	 */
	private SystemRequestManagerPool mRequestManagerPool;
	
	/**
	 * Called once when starting the servlet.
	 * 
	 * @throws javax.servlet.ServletException - If log.directory parameter is not there.
	 */
	public void init() throws ServletException {
		// Also stamped on every outgoing request as its server or DB name.
		mServerName = getInitParameter("app.server.name");
		

		// Read required parameters.
		String logDirectory = getInitParameter("log.directory");
		if (logDirectory == null) {
			throw new ServletException("Required parameter 'log.directory' not specified");
		}

		boolean enableSSL = true;
		String ssl = getInitParameter("ssl");
		// Only "off", in any letter case, disables SSL; a missing parameter or any other value
		// leaves it on.
		if (ssl != null) {
			if (ssl.equalsIgnoreCase("off")) {
				enableSSL = false;
			}
		}

		// Appends a trailing separator when it is missing, so "logs" becomes "logs/" on Unix.
		if (logDirectory.charAt(logDirectory.length()-1) != File.separatorChar) {
			logDirectory += File.separatorChar;
		}
		
		// Start the logger.
		Logger defaultLogger = new Logger(logDirectory+File.separatorChar + getClass().getName(), false, true, 4, false);
		Logger.setDefaultLogger(defaultLogger);

		String applicationHost = getInitParameter("app.server.hostname");
		mRequestManagerPool = new SystemRequestManagerPool(applicationHost, mServerName, enableSSL, defaultLogger);
		
		mGson = GsonConfig.buildGsonInstance();
	}

	public void destroy() {
		mRequestManagerPool.shutdown();
	}

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doPost(req, resp);
	}
	
	@Override
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		Logger.getDefaultLogger().println("RecoverLoginInformationSR execution started");
		
		RecoverLoginInformationSR serverRequest = null;
		RequestResponse serverResponse = null;
		
		// -1 is the default passed in, and no case matches it, so a missing method falls through
		// to the default branch.
		final int recoveryMethod = RequestUtils.getIntParam(req, "mth", -1);
				
		Logger.getDefaultLogger().println("Recovery Method: [" + recoveryMethod + "]");
		
		switch (recoveryMethod) {
			case 2: {
				final String emailAddress = RequestUtils.getStringParam(req, "emailAddr");
				
				// A blank email leaves serverRequest null, so the local error response is what
				// gets returned.
				if (StringUtilities.isBlank(emailAddress)) {
					serverResponse = new RequestResponse(RequestResponse.INVALID_PARAMETER, "Email address is required.");
				} else {
					serverRequest = new RecoverLoginInformationSR();
					serverRequest.setRecoveryMethod(recoveryMethod);
					serverRequest.setEmailAddress(emailAddress);
				}
				
				break;
			}
			case 1: {
				
				final String firstName = RequestUtils.getStringParam(req, "fn");
				final String lastName = RequestUtils.getStringParam(req, "ln");
				final String postalCode = RequestUtils.getStringParam(req, "pc");
				// The date must match the pattern yyyy-MM-dd; a null result is treated as invalid
				// input below.
				final Date dateOfBirth = RequestUtils.getDateParam(req, "dob", "yyyy-MM-dd");
				
				// All four identity fields are required, and the error message deliberately names
				// none of them.
				if (StringUtilities.isBlank(firstName) || StringUtilities.isBlank(lastName) || StringUtilities.isBlank(postalCode) || dateOfBirth == null ) {
					serverResponse = new RequestResponse(RequestResponse.INVALID_PARAMETER, "Invalid request.");
				} else {
					serverRequest = new RecoverLoginInformationSR();
					serverRequest.setRecoveryMethod(recoveryMethod);
					serverRequest.setFirstName(firstName);
					serverRequest.setLastName(lastName);
					serverRequest.setDateOfBirth(DayDate.toDayDate(dateOfBirth));
					serverRequest.setPostalCode(postalCode);
				}
				
				break;
			}
			// Covers any method other than 1 or 2, including the -1 default.
			default: {
				serverResponse = new RequestResponse(RequestResponse.INVALID_PARAMETER, "Invalid parameter values.");
			}
		}
		// After the switch, exactly one of serverRequest and serverResponse is set, and only a
		// request that was actually built is sent.
		if(serverRequest != null) {
			serverRequest.setServerOrDbName(mServerName);
			// The server is addressed by the configured server name rather than looked up from a
			// DB name.
			serverRequest.setLookUpServerUsingDbName(false);
			
			Logger.getDefaultLogger().println("Executing request: [" + serverRequest.toString() + "]");
			serverResponse = mRequestManagerPool.processRequest(serverRequest);
		}
		
		final JsonObject clientResponse = new JsonObject();
		// The result code comes either from the server or from the local validation above.
		clientResponse.addProperty("resultCode", Integer.valueOf(serverResponse.getResultCode()));

		clientResponse.add("detail", mGson.toJsonTree(serverResponse.getDetail()));
		
		final String jsonOutput = mGson.toJson(clientResponse);
		// The full JSON reply is logged before it is written to the client.
		Logger.getDefaultLogger().println("RecoverLoginInformationSR - CSMain server response: [" + jsonOutput + "]");
		
		
		resp.setContentType("application/json");
        final PrintWriter writer = resp.getWriter();
        writer.print(jsonOutput);
        writer.flush();
        
        Logger.getDefaultLogger().println("RecoverLoginInformationSR execution completed.");
	}
}
