package com.dordenia.server.web;

import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.request.ConfirmAppointmentSR;
import com.dordenia.server.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class confirms an appointment.  This servlet accepts a UID 
 * on the URL, loads the pertinent information about the appointment
 * from file, and sends a ConfirmAppointmentSR to the RMI server.
 * 
 *
 */
public final class AppointmentConfirmationServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	// Initialization parameter keys:
	
	// Directory where confirmation logs are written
	private static final String LOG_DIR_KEY = "log.directory";
	
	// Directory containing UID files
	private static final String WEB_REQUESTS_DIR_KEY = "web.requests.dir";
	
	// Hostname/address where RMI server resides
	private static final String APPLICATION_HOST_KEY = "appl.host";
	
	// Name of server bound within RMI server
	private static final String APPLICATION_SERVER_KEY = "app.server.name";
	
	// Name of file containing HTML response upon successful 
	//     confirmation of appointment
	private static final String RESPONSE_FILE_OK_KEY = "response.file.ok";
	
	// Name of file containing HTML response when the service is 
	//     unavailable or the confirmation request fails
	private static final String RESPONSE_FILE_SERVICE_UNAVAILABLE_KEY = "response.file.service.unavailable";
	
	// Name of file containing HTML response when a confirmation request 
	//     is received for an appointment that has already been confirmed
	private static final String RESPONSE_FILE_ALREADY_CONFIRMED_KEY = "response.file.already.confirmed";
	
	// Name of file containing HTML response when a confirmation request 
	//     is received for an appointment that cannot be confirmed
	private static final String RESPONSE_FILE_NOT_CONFIRMABLE_KEY = "response.file.not.confirmable";
	
	// Name of file containing HTML response when a confirmation request 
	//     is malformed (e.g. no UID given)
	private static final String RESPONSE_FILE_ERROR_KEY = "response.file.error";
	
	private static final String LOG_NAME = "AppointmentConfirmationServlet";
	
	private static final String UID_KEY = "uid";
	
	private static final String SSL_KEY = "ssl";

	// When a clinic has information that it wishes to display on the
	//     confirmation page, this message text is inserted before one of
	//     these tags in the page HTML
	private static final String END_OF_HTML_BODY_TAG = "</body>";
	private static final String FOOTER_PAGE_TAG = "<footer>";

	// Request manager to send request to the application server
	private SystemRequestManagerPool mRequestManagerPool;
	
	// Directory containing web appointment confirmation requests
	private String mRequestsDirectory;
	
	// Text for HTML response pages
	private String mHtmlResponseOk;
	private String mHtmlResponseServiceUnavailable;
	private String mHtmlResponseAlreadyConfirmed;
	private String mHtmlResponseNotConfirmable;
	private String mHtmlResponseError;
	
	
	/**
	 *  Initializes this instance.
	 */
	public void init () throws ServletException {
		String logDirectory = getInitParameter (LOG_DIR_KEY);
		if (logDirectory == null) {
			throw new ServletException ("Required parameter '" + LOG_DIR_KEY + "' not specified");
		}
		
		// SSL stays on unless the parameter is "off", in any letter case. Any other value, or no
		// value, keeps it on.
		boolean enableSSL = true;  // default is true
		String ssl = getInitParameter (SSL_KEY);
		if (ssl != null && ssl.equalsIgnoreCase("off")) {
			enableSSL = false;
		}
		
		// Set up logger
		if (logDirectory.charAt(logDirectory.length() - 1) != File.separatorChar) {
			logDirectory = logDirectory + File.separatorChar;
		}
		logDirectory = logDirectory + File.separatorChar + LOG_NAME;
		Logger defaultLogger = new Logger (logDirectory, false, true, 4, false); 
		Logger.setDefaultLogger(defaultLogger);
		
		mRequestsDirectory = getInitParameter (WEB_REQUESTS_DIR_KEY);
		if (mRequestsDirectory.charAt(mRequestsDirectory.length() - 1) != File.separatorChar) {
			mRequestsDirectory = mRequestsDirectory + File.separatorChar;
		}
		
		String applicationHost = getInitParameter (APPLICATION_HOST_KEY);
    	String applicationServerName = getInitParameter (APPLICATION_SERVER_KEY);
    	mRequestManagerPool 
    		= new SystemRequestManagerPool(applicationHost, applicationServerName, enableSSL, defaultLogger);
    	
    	// All five response pages are read once here. A missing parameter or an unreadable file
    	// makes init fail.
    	mHtmlResponseOk = getFileText(RESPONSE_FILE_OK_KEY);
    	mHtmlResponseServiceUnavailable = getFileText(RESPONSE_FILE_SERVICE_UNAVAILABLE_KEY);
    	mHtmlResponseAlreadyConfirmed = getFileText(RESPONSE_FILE_ALREADY_CONFIRMED_KEY);
    	mHtmlResponseNotConfirmable = getFileText(RESPONSE_FILE_NOT_CONFIRMABLE_KEY);
    	mHtmlResponseError = getFileText(RESPONSE_FILE_ERROR_KEY);
	}
	
	
	private String getFileText (String paramKey) throws ServletException {
		String fileName = getInitParameter (paramKey);
		if (fileName == null) {
			throw new ServletException ("Required parameter '" + paramKey + "' not specified");
		}
		
		try {
			File file = new java.io.File (fileName);
			// FileReader uses the platform default charset.
			java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.FileReader(file));
			StringBuffer buf = new StringBuffer();
			String nextLine = null;
			// readLine drops line endings, so lines are joined with nothing between them: "<p>"
			// and "Hi" become "<p>Hi".
			try {
				while ((nextLine = reader.readLine()) != null) {
					buf.append(nextLine);
				}
			}
			finally {
				reader.close();
			}
			return buf.toString();
		} catch (FileNotFoundException e) {
			throw new ServletException ("Response file '" + fileName + "' not found");
		} catch (IOException e) {
			throw new ServletException ("Response file '" + fileName + "' not readable");
		}
	}
	

	/**
	 *  Shuts down this instance.
	 */
	public void destroy () {
		mRequestManagerPool.shutdown();
	}
	

	/**
	 * GET is handled exactly as POST, so the uid may arrive in the query string.
	 */
	protected void doGet (HttpServletRequest req, HttpServletResponse resp) throws ServletException, java.io.IOException {
		doPost(req, resp);
	}
	

	protected void doPost (HttpServletRequest req, HttpServletResponse resp) throws ServletException, java.io.IOException {
		resp.setContentType("text/html");
		PrintWriter writer = resp.getWriter();
		
		String uid = req.getParameter(UID_KEY);
		// Without a uid no file is read and only the error page is sent.
		if (uid == null) {
			Logger.getDefaultLogger().println ("No UID in request", false, false);
			// Print the error page and close the stream.
			writer.println (mHtmlResponseError);
			writer.close ();
			return;
		}

		// The UID must name a file directly inside the requests directory
		if (uid.indexOf('/') >= 0 || uid.indexOf('\\') >= 0 || uid.equals("..") || uid.equals(".")) {
			Logger.getDefaultLogger().println ("Invalid UID in request", false, false);
			writer.println (mHtmlResponseError);
			writer.close ();
			return;
		}

		// After the check above, the uid is used unchanged as a file name inside the requests
		// directory.
		String uidFileName = uid;
		File uidFile = new File (mRequestsDirectory, uidFileName);
		
		// Build the response page according to the confirmation outcome.
		String msgHeader = null;   // for logging
		String clinicLocationMsg = null;
		// These defaults show up in the log if reading fails before the properties load. A missing
		// file logs "null-1 / -1 - UID file not found: abc".
		int apptID = -1;
		int clinicID = -1;  
    
    	try {
    		// A missing file means an earlier request already reached a final outcome and deleted
    		// it. The catch below therefore shows the already-confirmed page.
    		InputStream is = new FileInputStream(uidFile);
    		Properties props = new Properties();
    		try {
    			props.load(is);
    		}
    		finally {
    			// The stream is closed before any delete below, so the file is not held open when
    			// it is removed.
    			is.close();
    		}
    		String confirmMsg = props.getProperty("confirm.message");
    		// confirm.message is used only if it has a non-blank character. Otherwise contact.info
    		// is used, and it may be null, which leaves the page unchanged.
    		if (confirmMsg != null && confirmMsg.trim().length() >= 1) {
    			clinicLocationMsg = confirmMsg;
    		}
    		else {  // confirm message is null or empty
    			clinicLocationMsg = props.getProperty("contact.info");
    		}
        	String dbName = props.getProperty("db.name");
    		msgHeader = "DB " + dbName + ".  Confirmation for Clinic/Appt ID ";
    		// A missing or non-numeric id throws NumberFormatException. The generic catch handles
    		// it and shows the unavailable page with the clinic message already set.
    		clinicID = Integer.parseInt(props.getProperty("clinic.id"));
    		apptID = Integer.parseInt(props.getProperty("appt.id"));
    		
    		ConfirmAppointmentSR sr = new ConfirmAppointmentSR(dbName, clinicID, apptID, uid);
    		RequestResponse response = mRequestManagerPool.processRequest(sr);
    		// The file is deleted only on a final outcome: OK, code 20 or code 2. Later clicks on
    		// the same uid then get the already-confirmed page.
    		if (response.isOkay()) {
    			boolean isDeleted = uidFile.delete();
    			Logger.getDefaultLogger().println(msgHeader + clinicID + " / " + apptID + " OK" + (isDeleted ? "" : " but UID file not deleted: " + uidFileName));
    			String page = insertClinicLocationMsg(clinicLocationMsg, mHtmlResponseOk);
    			writer.println(page);
    		}
    		else if (response.getResultCode() == RequestResponse.INVALID_STATUS) {  // appointment status does not allow confirmation
    			boolean isDeleted = uidFile.delete();
				Logger.getDefaultLogger().println(msgHeader + clinicID + " / " + apptID + " - invalid status" + (isDeleted ? "" : " and UID file not deleted: " + uidFileName));
    			String page = insertClinicLocationMsg(clinicLocationMsg, mHtmlResponseNotConfirmable);
    			writer.println(page);
    		}
    		else if (response.getResultCode() == RequestResponse.NOT_FOUND) {  // appointment not found
    			boolean isDeleted = uidFile.delete();
				Logger.getDefaultLogger().println(msgHeader + clinicID + " / " + apptID + " - not found" + (isDeleted ? "" : " and UID file not deleted: " + uidFileName));
    			String page = insertClinicLocationMsg(clinicLocationMsg, mHtmlResponseNotConfirmable);
    			writer.println(page);
    		}
    		else {
				// For any other result code the file is kept, so the same link can be tried again.
				Object errorDetail = response.getDetail();
				Logger.getDefaultLogger().println(msgHeader + clinicID + " / " + apptID + " - error code " + response.getResultCode() + " " + (errorDetail == null ? "" : errorDetail));
    			String page = insertClinicLocationMsg(clinicLocationMsg, mHtmlResponseServiceUnavailable);
    			writer.println(page);
    		}
    	}
    	catch (FileNotFoundException e) {
    		Logger.getDefaultLogger().println(msgHeader + clinicID + " / " + apptID + " - UID file not found: " + uid);
    		// clinicLocationMsg is still null here, so the page is sent unchanged.
    		String page = insertClinicLocationMsg(clinicLocationMsg, mHtmlResponseAlreadyConfirmed);
    		writer.println(page);
    	}
    	catch (IOException e) {
    		Logger.getDefaultLogger().println(msgHeader + clinicID + " / " + apptID + " - unable to load UID file: " + uid);
    		Logger.getDefaultLogger().println(e);
			String page = insertClinicLocationMsg(clinicLocationMsg, mHtmlResponseServiceUnavailable);
			writer.println(page);
    	}
    	catch (Exception e) {
    		Logger.getDefaultLogger().println(msgHeader + clinicID + " / " + apptID + " - " + e.getMessage() + " for UID file: " + uid);
    		Logger.getDefaultLogger().println(e);
			String page = insertClinicLocationMsg(clinicLocationMsg, mHtmlResponseServiceUnavailable);
			writer.println(page);
    	}
    	
    	// Every path, including each catch, reaches this close.
    	writer.close ();
	}
	
	
	/**
	 * The message goes before the first "</body>", or else before the first "<footer>", or else at
	 * the end. Matching is case-sensitive. For example, "<body>Hi</body>" with "Call us" becomes
	 * "<body>HiCall us</body>". A null message returns the page unchanged, and a null page returns
	 * the message alone.
	 */
	private String insertClinicLocationMsg (final String clinicLocationMsg, final String page) {
		if (clinicLocationMsg == null)
			return page;
		
		if (page == null)
			return clinicLocationMsg;
		
		int pos = page.indexOf(END_OF_HTML_BODY_TAG);
		if (pos < 0)
			pos = page.indexOf(FOOTER_PAGE_TAG);
		
		if (pos < 0)
			return page + clinicLocationMsg;
		
		// Insert the clinic location message in the page HTML
		StringBuffer buf = new StringBuffer(page.length() + clinicLocationMsg.length());
		buf.append(page.substring(0, pos));
		buf.append(clinicLocationMsg);
		buf.append(page.substring(pos));
		return buf.toString();
	}
	

}
