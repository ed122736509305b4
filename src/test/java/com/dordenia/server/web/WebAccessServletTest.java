/*
 * Initialises a WebAccessServlet from a hand-built ServletConfig that carries nothing but init
 * parameters, sends it one JSON request whose sessionUID is null, and checks the resultCode in the
 * JSON it writes back. The default Logger is saved before init and restored afterwards.
 */
package com.dordenia.server.web;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dordenia.server.util.Logger;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The JSON API of the web access servlet, without a server behind it.
 */
class WebAccessServletTest {

	/**
	 * JUnit creates a new temporary directory for this test and removes it afterwards. It is
	 * passed as log.directory so that the servlet's log files land there.
	 */
	@TempDir
	Path logDir;

	@Test
	void requestWithNullSessionIsAnsweredNotLoggedOn() throws Exception {
		// The client keys nest the client name and version in brackets: one client, web, at
		// version 1.0, with csVersionMin 12.0.0 and csVersionMax 12.99.99. app.server.version
		// 12.00.0 lies between those two.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("log.directory", logDir.toString());
		params.put("app.server.hostname", "localhost");
		params.put("app.server.name", "cslocalserver");
		params.put("ssl", "off");
		params.put("app.server.version", "12.00.0");
		params.put("client.names", "web");
		params.put("client.[web].versions", "1.0");
		params.put("client.[web].[1.0].csVersionMin", "12.0.0");
		params.put("client.[web].[1.0].csVersionMax", "12.99.99");
		WebAccessServlet servlet = new WebAccessServlet();
		Logger previousLogger = Logger.getDefaultLogger();
		try {
			// getServletContext returns null, so init has to get by without a context. The only
			// information it receives is the init parameters in params.
			servlet.init(new ServletConfig() {
				public String getServletName() { return "WebAccessServlet"; }
				public ServletContext getServletContext() { return null; }
				public String getInitParameter(String name) { return params.get(name); }
				public Enumeration<String> getInitParameterNames() { return Collections.enumeration(params.keySet()); }
			});
			StringWriter out = new StringWriter();
			// doJSON is called directly with a reader and a writer, so no HTTP request or response
			// object is involved. requestType names a nested class in binary form, with $ before
			// the inner class name.
			servlet.doJSON(new BufferedReader(new StringReader(
					"{\"requestType\":\"com.dordenia.remote.clinic.ClinicCRG$ReadClinicCR\",\"sessionUID\":null}")),
					new PrintWriter(out));
			// getAsJsonObject throws if the written text is valid JSON but not an object, which
			// fails the test before the assertion runs.
			JsonObject answer = JsonParser.parseString(out.toString()).getAsJsonObject();
			assertEquals(15, answer.get("resultCode").getAsInt());
		} finally {
			// The restore sits in finally, so the previous logger is put back even when init,
			// doJSON or the assertion throws.
			Logger.setDefaultLogger(previousLogger);
		}
	}
}
