/*
 * Builds one JAX-WS handler chain and hands the same list to every port. The chain always holds
 * WS-Addressing, message id, language, WS-Security and logging handlers. A printing handler is
 * added only when debugging is on, and a file-logging handler only in simulation mode. The
 * handlers are given the property-name constants below, not resolved values.
 */
package com.dordenia.server.gateway.telus.eclaims;

import com.dordenia.remote.util.Debug;
import com.dordenia.server.gateway.EAgentName;
import com.dordenia.server.gateway.LoggingHandler;
import com.dordenia.server.gateway.telus.eclaims.handlers.FileLoggingSOAPHandler;
import com.dordenia.server.gateway.telus.eclaims.handlers.LanguageSOAPHandler;
import com.dordenia.server.gateway.telus.eclaims.handlers.MessageIdSOAPHandler;
import com.dordenia.server.gateway.telus.eclaims.handlers.PrintingSOAPHandler;
import com.dordenia.server.gateway.telus.eclaims.handlers.WSAddressingSOAPHandler;
import com.dordenia.server.gateway.telus.eclaims.handlers.WSSecuritySOAPHandler;
import com.dordenia.server.util.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.HandlerResolver;
import javax.xml.ws.handler.PortInfo;

public class TelusEclaimsHandlerResolver implements HandlerResolver{
	/**
	 * These are property names, not the settings themselves; each is passed as-is into a handler
	 * constructor in the factory methods below.
	 */
	public static final String WS_SECURITY_USERNAME_PROPERTY = "TELUS_ECLAIMS_USERNAME";
	public static final String WS_SECURITY_PASSWORD_PROPERTY = "TELUS_ECLAIMS_PASSWORD";
	public static final String WSA_FROM_ID_PROPERTY = "TELUS_ECLAIMS_WSA_FROM_ID";
	public static final String WSA_FROM_ADDRESS_PROPERTY = "TELUS_ECLAIMS_WSA_FROM_ADDRESS";
	public static final String WSA_TO_ID_PROPERTY = "TELUS_ECLAIMS_WSA_TO_ID";
	public static final String WSA_TO_URI_PROPERTY = "TELUS_ECLAIMS_WSA_TO_URI";
	public static final String LANGUAGE_PROPERTY = "TELUS_ECLAIMS_LANGUAGE";
	
	/**
	 * Filled once by the constructor; getHandlerChain returns this list itself, so every port
	 * shares these handler instances and any change a caller makes to the list shows up for all of
	 * them.
	 */
	List<Handler> handlerChain = new ArrayList<Handler>();
	
	/**
	 * Insertion order is the order the JAX-WS runtime sees the handlers in, so moving an add
	 * changes when each handler touches a message.
	 */
	public TelusEclaimsHandlerResolver() {
		handlerChain.add(createWSAddressingSOAPHandler());
		handlerChain.add(createMessageIdSOAPHandler());
		handlerChain.add(createLanguageSOAPHandler());
		handlerChain.add(createWSSecuritySOAPHandler());
		handlerChain.add(createLoggingHandler());

		// Checked only at construction, so turning debugging on or off later does not add or
		// remove the printing handler for this resolver.
		if (Debug.isEnabled()) {
			handlerChain.add(new PrintingSOAPHandler());
		}

		if (TelusEclaimsUtil.isSimulationMode()) {
			handlerChain.add(new FileLoggingSOAPHandler("Telus-eClaims-"));
		}	
	}

	/**
	 * Returns the same handler chain instance for every port.
	 */
	@Override
	public List<Handler> getHandlerChain(PortInfo portInfo) {
		return handlerChain;
	}

	public LoggingHandler createLoggingHandler() {
		// With the property unset the name starts with a dot, so the logger is named "." followed
		// by the TELUS_HEALTH constant's name.
		String serverName = System.getProperty("java.rmi.server.serverName", "");

		Logger logger = new com.dordenia.server.util.Logger(
				serverName + "." + EAgentName.TELUS_HEALTH.name(), false,
				true, 4, false);

		return new LoggingHandler(logger);
	}

	private Handler createMessageIdSOAPHandler() {
		return new MessageIdSOAPHandler();
	}

	public LanguageSOAPHandler createLanguageSOAPHandler() {
		return new LanguageSOAPHandler(LANGUAGE_PROPERTY);
	}

	public WSSecuritySOAPHandler createWSSecuritySOAPHandler() {
		return new WSSecuritySOAPHandler(WS_SECURITY_USERNAME_PROPERTY, WS_SECURITY_PASSWORD_PROPERTY);
	}

	private Handler createWSAddressingSOAPHandler() {
		return new WSAddressingSOAPHandler(WSA_FROM_ID_PROPERTY, WSA_FROM_ADDRESS_PROPERTY,
				WSA_TO_ID_PROPERTY, WSA_TO_URI_PROPERTY);
	}
}
