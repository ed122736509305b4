/*
 * Builds JAX-WS client ports for the FICR_AR013004CA service from a WSDL file found on the
 * classpath. A static block looks up the WSDL once when the class loads and, if it is absent,
 * keeps a WebServiceException that getWsdlLocation throws from every constructor. Callers
 * construct the service, optionally with a handler resolver, then call the port getter with an
 * endpoint address for each proxy they need.
 */
package com.dordenia.server.gateway.telus.eclaims;

import com.dordenia.server.gateway.telus.eclaims.generated.FICRAR013004CA;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRAR013004CAI;
import com.dordenia.server.util.ClassLoaderUtils;
import com.dordenia.server.util.Logger;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.HandlerResolver;
import javax.xml.ws.soap.AddressingFeature;

public class FICRAR013004CAService extends FICRAR013004CA {

	/**
	 * Declared before the static block, which uses it; Java initializes statics in text order, so
	 * moving this below the block would leave the logger null there.
	 */
	private static Logger logger = Logger.getDefaultLogger();

	private final static QName FICRAR013004CA_QNAME = new QName(
			"urn:hl7-org:v3", "FICR_AR013004CA");
	private static URL FICRAR013004CA_WSDL_LOCATION = null;
	private static WebServiceException FICRAR013004CA_EXCEPTION = null;

	static {
		FICRAR013004CA_WSDL_LOCATION = ClassLoaderUtils
				.getResource(
						"/com/dordenia/server/gateway/telus/eclaims/wsdl/FICR_AR013004CA.wsdl",
						FICRAR013004CAService.class);
		logger.println("FICRAR013004CAService: "
				+ FICRAR013004CA_WSDL_LOCATION);
		// A missing WSDL does not stop the class from loading; the stored error is thrown at each
		// later construction attempt.
		if (FICRAR013004CA_WSDL_LOCATION == null) {
			FICRAR013004CA_EXCEPTION = new WebServiceException(
					"Cannot find 'FICR_AR013004CA.wsdl' wsdl. Place the resource correctly in the classpath.");
		}
	}

	public FICRAR013004CAService() {
		super(getWsdlLocation(), FICRAR013004CA_QNAME);
	}

	public FICRAR013004CAService(HandlerResolver handlerResolver) {
		super(getWsdlLocation(), FICRAR013004CA_QNAME);
		// Set after super, so the resolver applies to ports the getter creates afterwards.
		super.setHandlerResolver(handlerResolver);
	}

	/**
	 * 
	 * @return returns FICRAR013004CAI
	 */
	@WebEndpoint(name = "FICR_AR013004CA_I")
	public FICRAR013004CAI getFICRAR013004CAI(String endpointAddress) {

		// Each call builds a new proxy with WS-Addressing enabled and points it at the given
		// address instead of the one in the WSDL.
		AddressingFeature addressingFeature = new AddressingFeature(true);
		FICRAR013004CAI port = super.getFICRAR013004CAI(addressingFeature);
		final javax.xml.ws.BindingProvider bp = (javax.xml.ws.BindingProvider) port;

		// Set the endpoint address at runtime
		bp.getRequestContext().put(
				javax.xml.ws.BindingProvider.ENDPOINT_ADDRESS_PROPERTY,
				endpointAddress);

		// Values are in milliseconds: 10 seconds to connect and 30 seconds per request.
		bp.getRequestContext().put("com.sun.xml.internal.ws.connect.timeout",
				10000);
		bp.getRequestContext().put("com.sun.xml.internal.ws.request.timeout",
				30000);

		return port;
	}

	private static URL getWsdlLocation() {
		if (FICRAR013004CA_EXCEPTION != null) {
			throw FICRAR013004CA_EXCEPTION;
		}
		return FICRAR013004CA_WSDL_LOCATION;
	}

}
