/*
 * Reads four required init parameters, starts a file logger and a request manager pool, then
 * handles each GET or POST request by decoding one object from the XML request body, logging its
 * class name, echoing it as XML to standard output and replying with a fixed HTML page. Any
 * exception during handling is logged and answered with HTTP 500.
 */
package com.dordenia.server.web;

import com.dordenia.server.util.Logger;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet for accessing order information through the application server.
 */
public class OrderInformationServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private static final String LOG_FILE_NAME = "orderinformation";
	private static final String APPLICATION_SERVER_KEY = "app.server.name";
	
	/**
	 * The request manager pool for the app server.
	 */
	private SystemRequestManagerPool mSessionPool;

	
	/**
	 * Called once when starting the servlet.
	 * 
	 * @throws javax.servlet.ServletException
	 *             - If any init parameters are missing.
	 */
	public void init() throws ServletException {

		//
		// Read the required parameters:
		String logDirectory = getInitParameter("log.directory");
		// An empty value is rejected just like a missing one, and the four parameters are checked
		// in order, so the first missing one stops startup with its own message.
		if (logDirectory == null || logDirectory.isEmpty()) {
			throw new ServletException("log.directory parameter not specified in web.xml");
		}

		String appServerHost = getInitParameter("app.server.host");
		if (appServerHost == null || appServerHost.isEmpty()) {
			throw new ServletException("app.server.host parameter not specified in web.xml");
		}

		String appServerName = getInitParameter("app.server.name");
		if (appServerName == null || appServerName.isEmpty()) {
			throw new ServletException("app.server.name parameter not specified in web.xml");
		}

		// The version is only used in the startup log line below.
		String appServerVersion = getInitParameter("app.server.version");
		if (appServerVersion == null || appServerVersion.isEmpty()) {
			throw new ServletException("app.server.version parameter not specified in web.xml");
		}

		// Initialize the logger
		Logger defaultLogger = new Logger(String.format("%1$s%2$c%3$s", logDirectory, File.separatorChar, LOG_FILE_NAME), false, true, 4, false);
		// The log path joins the directory and LOG_FILE_NAME with the platform separator, so
		// "/var/log" becomes "/var/log/orderinformation" on Unix.
		Logger.setDefaultLogger(defaultLogger);

		// Create the session pool
		try {
			// SSL is always enabled here, and any failure is logged and rethrown as a
			// ServletException so that startup fails.
			mSessionPool = new SystemRequestManagerPool(appServerHost, appServerName, true, defaultLogger);
		} catch (Exception ex) {
			Logger.getDefaultLogger().println(String.format("Unable to create session pool for host:%1$s. Servlet not started.", appServerHost));
			Logger.getDefaultLogger().println(ex);
			throw new ServletException("Unable to create session pool", ex);
		}

		// Print out server startup information
		Logger.getDefaultLogger().println(String.format("OrderInformationServlet %1$s started for %2$s on %3$s", appServerVersion, appServerName, appServerHost));
	}


	protected void doGet(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws javax.servlet.ServletException, java.io.IOException {
		// GET requests are handled exactly like POST requests.
		doPost(request, response);
	}


	protected void doPost(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws javax.servlet.ServletException, java.io.IOException {
		try {
			Logger.getDefaultLogger().println(String.format("OrderInformationServlet: request from %1$s", request.getRemoteAddr()));

			// Get the XML
			XMLDecoder decoder = new XMLDecoder(request.getInputStream());
			// Only the first object in the XML body is read; anything after it is ignored.
			Object payload = decoder.readObject();
			Logger.getDefaultLogger().println(String.format("OrderInformationServlet: received %1$s", payload.getClass().getName()));

			// Echo the object to standard output.
			XMLEncoder encoder = new XMLEncoder(System.out);
			// The encoder is flushed but not closed, because closing it would also close
			// System.out.
			encoder.writeObject(payload);
			encoder.flush();

			// Send reply.
			response.setContentType("text/html");
			response.getWriter().format("<html><body>%1$s</body></html>", "OK");

		} catch (Exception ex) {
			Logger.getDefaultLogger().println("Unable to process request.");
			Logger.getDefaultLogger().println(ex);
			// Every failure, whether bad XML, an empty body or a write error, ends here as a bare
			// 500 with no body from this code.
			response.sendError(500);
		}

	}
}
