/*
 * Supplies the JAX-WS handler chain for the WSIB service, and defines the context keys under which
 * the gateway stores credentials and the submitter id. The chain is built once, in the
 * constructor: a LoggingHandler is always first, and two SOAP printing and file-logging handlers
 * follow when Debug is enabled at that moment. The same list is returned for every port.
 */
package com.dordenia.server.gateway.telus.wsib;

import com.dordenia.remote.util.Debug;
import com.dordenia.server.gateway.EAgentName;
import com.dordenia.server.gateway.LoggingHandler;
import com.dordenia.server.gateway.telus.wsib.handlers.FileLoggingSOAPHandler;
import com.dordenia.server.gateway.telus.wsib.handlers.PrintingSOAPHandler;
import com.dordenia.server.util.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.HandlerResolver;
import javax.xml.ws.handler.PortInfo;

public class TelusWsibHandlerResolver implements HandlerResolver {
	
	/**
	 * The gateway writes values into ContextHolder under these keys before each call and clears
	 * them afterwards.
	 */
	public static final String WS_SECURITY_USERNAME_PROPERTY = "TELUS_WSIB_USERNAME";
	public static final String WS_SECURITY_PASSWORD_PROPERTY = "TELUS_WSIB_PASSWORD";
	public static final String WS_SECURITY_SUBMITTER_PROPERTY="TELUS_WSIB_SUBMITTER_ID";
	
	List<Handler> handlerChain;
	
	public TelusWsibHandlerResolver() {
		handlerChain = new ArrayList<Handler>();
		
		handlerChain.add(createLoggingHandler());

		// Debug is checked only at construction, so toggling it later does not change an existing
		// resolver's chain.
		if (Debug.isEnabled()) {
			handlerChain.add(new PrintingSOAPHandler());
			handlerChain.add(new FileLoggingSOAPHandler("Telus-WSIB-"));
		}
	}
	
	public LoggingHandler createLoggingHandler() {
		String serverName = System.getProperty("java.rmi.server.serverName", "");
		// The logger name is the RMI server name property, a dot, and the TELUS_WSIB constant's
		// name(); with the property unset it starts with the dot.
		Logger logger = new Logger(serverName + "." + EAgentName.TELUS_WSIB.name(), false, true, 4, false);
		LoggingHandler loggingHandler = new LoggingHandler(logger);

		return loggingHandler;
	}
	
	@Override
	public List<Handler> getHandlerChain(PortInfo portInfo) {
		// PortInfo is ignored, and the same mutable list instance is handed to every port.
		return handlerChain;
	}

}
