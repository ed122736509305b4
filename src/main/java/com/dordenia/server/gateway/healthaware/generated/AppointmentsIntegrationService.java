/*
 * Builds JAX-WS client proxies for the appointments integration endpoint. The static initializer
 * parses the fixed WSDL location once and stores any parse failure instead of throwing it; the
 * no-argument constructor rethrows that failure via __getWsdlLocation, while the two-argument
 * constructor skips it entirely. Both port getters then return an AppointmentsIntegrationWS proxy
 * bound to the same port QName.
 */
package com.dordenia.server.gateway.healthaware.generated;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "AppointmentsIntegrationService", targetNamespace = "http://appointments.webservice.booking.integration.healthaware/", wsdlLocation = "http://www.opencare.com/ws/appointmentsIntegrationService?wsdl")
public class AppointmentsIntegrationService
    extends Service
{

    private final static URL APPOINTMENTSINTEGRATIONSERVICE_WSDL_LOCATION;
    /**
     * Non-null only when URL parsing failed, and in that case the location field above is null.
     */
    private final static WebServiceException APPOINTMENTSINTEGRATIONSERVICE_EXCEPTION;
    private final static QName APPOINTMENTSINTEGRATIONSERVICE_QNAME = new QName("http://appointments.webservice.booking.integration.healthaware/", "AppointmentsIntegrationService");

    static {
        URL url = null;
        WebServiceException e = null;
        try {
            url = new URL("http://www.opencare.com/ws/appointmentsIntegrationService?wsdl");
        } catch (MalformedURLException ex) {
            // Deferring the throw keeps class loading from failing; the error surfaces only when
            // the default constructor runs.
            e = new WebServiceException(ex);
        }
        APPOINTMENTSINTEGRATIONSERVICE_WSDL_LOCATION = url;
        APPOINTMENTSINTEGRATIONSERVICE_EXCEPTION = e;
    }

    public AppointmentsIntegrationService() {
        super(__getWsdlLocation(), APPOINTMENTSINTEGRATIONSERVICE_QNAME);
    }

    /**
     * Uses the caller's WSDL and service name, so neither the stored location nor its deferred
     * error is consulted.
     */
    public AppointmentsIntegrationService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * 
     * @return
     *     returns AppointmentsIntegrationWS
     */
    @WebEndpoint(name = "AppointmentsIntegrationPort")
    public AppointmentsIntegrationWS getAppointmentsIntegrationPort() {
        return super.getPort(new QName("http://appointments.webservice.booking.integration.healthaware/", "AppointmentsIntegrationPort"), AppointmentsIntegrationWS.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns AppointmentsIntegrationWS
     */
    @WebEndpoint(name = "AppointmentsIntegrationPort")
    public AppointmentsIntegrationWS getAppointmentsIntegrationPort(WebServiceFeature... features) {
        // Features not passed keep their defaults, so passing none behaves like the overload
        // above.
        return super.getPort(new QName("http://appointments.webservice.booking.integration.healthaware/", "AppointmentsIntegrationPort"), AppointmentsIntegrationWS.class, features);
    }

    /**
     * Either throws the deferred exception or returns the parsed URL, so a failed parse never
     * reaches the superclass as a null location.
     */
    private static URL __getWsdlLocation() {
        if (APPOINTMENTSINTEGRATIONSERVICE_EXCEPTION!= null) {
            throw APPOINTMENTSINTEGRATIONSERVICE_EXCEPTION;
        }
        return APPOINTMENTSINTEGRATIONSERVICE_WSDL_LOCATION;
    }

}
