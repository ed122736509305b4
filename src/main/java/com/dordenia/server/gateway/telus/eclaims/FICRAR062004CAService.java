/*
 * Creates JAX-WS client ports for the FICR_AR062004CA service from a classpath WSDL. The WSDL is
 * located once in the static block, and when it cannot be found the saved WebServiceException is
 * rethrown by getWsdlLocation whenever a constructor runs. A port is obtained by constructing the
 * service, with or without a handler resolver, and passing the endpoint address to the getter.
 */
package com.dordenia.server.gateway.telus.eclaims;

import com.dordenia.server.gateway.telus.eclaims.generated.FICRAR062004CA;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRAR062004CAI;
import com.dordenia.server.util.ClassLoaderUtils;
import com.dordenia.server.util.Logger;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.HandlerResolver;
import javax.xml.ws.soap.AddressingFeature;

public class FICRAR062004CAService extends FICRAR062004CA {
	/**
	 * Must stay above the static block, because static fields are initialized in source order and
	 * the block logs through it.
	 */
	private static Logger logger = Logger.getDefaultLogger();

	private final static QName FICRAR062004CA_QNAME = new QName(
			"urn:hl7-org:v3", "FICR_AR062004CA");
	private static URL FICRAR062004CA_WSDL_LOCATION = null;
	private static WebServiceException FICRAR062004CA_EXCEPTION = null;

	static {
		FICRAR062004CA_WSDL_LOCATION = ClassLoaderUtils
				.getResource(
						"/com/dordenia/server/gateway/telus/eclaims/wsdl/FICR_AR062004CA.wsdl",
						FICRAR062004CAService.class);
		logger.println("FICRAR062004CAService: "
				+ FICRAR062004CA_WSDL_LOCATION);
		// Class loading still succeeds without the WSDL; only constructing the service throws.
		if (FICRAR062004CA_WSDL_LOCATION == null) {
			FICRAR062004CA_EXCEPTION = new WebServiceException(
					"Cannot find 'FICR_AR062004CA.wsdl' wsdl. Place the resource correctly in the classpath.");
		}
	}

	public FICRAR062004CAService() {
		super(getWsdlLocation(), FICRAR062004CA_QNAME);
	}

	public FICRAR062004CAService(HandlerResolver handlerResolver) {
		super(getWsdlLocation(), FICRAR062004CA_QNAME);
		// Applied once construction finishes, so it affects proxies made by the getter from then
		// on.
		super.setHandlerResolver(handlerResolver);
	}

	/**
	 * 
	 * @return returns FICRAR062004CAI
	 */
	@WebEndpoint(name = "FICR_AR062004CA_I")
	public FICRAR062004CAI getFICRAR062004CAI(String endpointAddress) {
		// A fresh proxy per call, with WS-Addressing required and the request sent to
		// endpointAddress rather than the WSDL's address.
		AddressingFeature addressingFeature = new AddressingFeature(true);
		FICRAR062004CAI port = super.getFICRAR062004CAI(addressingFeature);
		final javax.xml.ws.BindingProvider bp = (javax.xml.ws.BindingProvider) port;

		// Set the endpoint address at runtime
		bp.getRequestContext().put(
				javax.xml.ws.BindingProvider.ENDPOINT_ADDRESS_PROPERTY,
				endpointAddress);

		// Milliseconds: a 10-second connect limit and a 30-second response limit.
		bp.getRequestContext().put("com.sun.xml.internal.ws.connect.timeout",
				10000);
		bp.getRequestContext().put("com.sun.xml.internal.ws.request.timeout",
				30000);

		return port;
	}

	private static URL getWsdlLocation() {
		if (FICRAR062004CA_EXCEPTION != null) {
			throw FICRAR062004CA_EXCEPTION;
		}
		return FICRAR062004CA_WSDL_LOCATION;
	}

}
