/*
 * A client for the EmergisNecstWSIB web service, built on the generated service class. The WSDL is
 * looked up on the classpath once, in static initialization. A missing WSDL is kept as an
 * exception that every constructor throws through getWsdlLocation. One constructor also installs a
 * handler resolver. getEmergisNecstWSIBPort returns a port with an optional endpoint override and
 * fixed connect and request timeouts.
 */
package com.dordenia.server.gateway.telus.wsib;

import com.dordenia.server.gateway.telus.wsib.generated.EmergisNecstWSIB;
import com.dordenia.server.gateway.telus.wsib.generated.EmergisNecstWSIBSPortType;
import com.dordenia.server.util.ClassLoaderUtils;
import com.dordenia.server.util.Logger;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.HandlerResolver;

public class EmergisNecstWSIBService
    extends EmergisNecstWSIB
{
	private static Logger logger=Logger.getDefaultLogger();
	
    private final static QName EMERGISNECSTWSIBSERVICE_QNAME = new QName("http://necst.emergis.com/message/EmergisNeCST/", "EmergisNecstWSIB");
    private static URL EMERGISNECSTWSIBSERVICE_WSDL_LOCATION=null;
    /**
     * Holds the lookup failure so it is thrown at construction time, not during class loading.
     */
    private static WebServiceException EMERGISNECSTWSIBSERVICE_EXCEPTION = null;
    
    static {
        EMERGISNECSTWSIBSERVICE_WSDL_LOCATION = ClassLoaderUtils.getResource("/com/dordenia/server/gateway/telus/wsib/wsdl/EmergisNecstWSIB.wsdl",EmergisNecstWSIBService.class);
        logger.println("EmergisNecstWSIBService: "+EMERGISNECSTWSIBSERVICE_WSDL_LOCATION);
        
        WebServiceException e = null;
        if (EMERGISNECSTWSIBSERVICE_WSDL_LOCATION == null) {
        	e = new WebServiceException("Cannot find 'EmergisNecstWSIB.wsdl'. Place the resource correctly in the classpath.");
        }
        EMERGISNECSTWSIBSERVICE_EXCEPTION = e;
    }

    public EmergisNecstWSIBService() {
        super(getWsdlLocation(), EMERGISNECSTWSIBSERVICE_QNAME);
    }

    public EmergisNecstWSIBService(HandlerResolver handlerResolver) {
    	super(getWsdlLocation(), EMERGISNECSTWSIBSERVICE_QNAME);
    	// Set after super so the handler chain applies to ports obtained from this service
    	// afterwards.
    	super.setHandlerResolver(handlerResolver);
    }
    
    /**
     * @return returns EmergisNecstWSIBSPortType
     */
    @WebEndpoint(name = "EmergisNecstWSIBPort")
    public EmergisNecstWSIBSPortType getEmergisNecstWSIBPort(String endpointAddress) {
    	EmergisNecstWSIBSPortType port = super.getEmergisNecstWSIBPort();
        BindingProvider bp = (BindingProvider) port;
        // override the endpoint address when one is given
        if (endpointAddress != null && !endpointAddress.isEmpty()) {
        	// A null or empty address keeps the endpoint given in the WSDL.
        	bp.getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, endpointAddress);
        }
        
        //connect timeout
        int connectTimeout = 1000 * 10;
        // 1000 * 10 gives a 10,000 ms connect timeout; the property key is the one read by the
        // JDK's internal JAX-WS implementation.
        bp.getRequestContext().put("com.sun.xml.internal.ws.connect.timeout", connectTimeout);
        
        //request timeout
        int requestTimeout = 1000 * 30; 
        // 1000 * 30 gives a 30,000 ms limit for waiting on a response, under the same JDK-internal
        // key family.
        bp.getRequestContext().put("com.sun.xml.internal.ws.request.timeout", requestTimeout);
        
        return port;
    }

    private static URL getWsdlLocation() {
        // Every construction rethrows the same stored exception instance until the WSDL can be
        // found.
        if (EMERGISNECSTWSIBSERVICE_EXCEPTION!= null) {
            throw EMERGISNECSTWSIBSERVICE_EXCEPTION;
        }
        return EMERGISNECSTWSIBSERVICE_WSDL_LOCATION;
    }

}
