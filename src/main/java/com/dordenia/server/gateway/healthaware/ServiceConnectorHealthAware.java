/*
 * Builds client ports for the appointments web service, creating a new service object on each
 * call. Each port gets a handler chain that tags outbound messages with the clinic and location
 * and, when a token is given, with the auth token. The WSDL location comes from a system property
 * or a bundled resource, and every port has WS-Addressing turned on.
 */
package com.dordenia.server.gateway.healthaware;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.server.ServerConfigurationKeys;
import com.dordenia.server.gateway.LoggingHandler;
import com.dordenia.server.gateway.healthaware.generated.AppointmentsIntegrationService;
import com.dordenia.server.gateway.healthaware.generated.AppointmentsIntegrationWS;
import com.dordenia.server.util.ClassLoaderUtils;
import com.dordenia.server.util.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.HandlerResolver;
import javax.xml.ws.handler.PortInfo;
import javax.xml.ws.soap.AddressingFeature;

public class ServiceConnectorHealthAware {
    /**
     * Must match the service name declared in the WSDL, or the service cannot be built.
     */
    private static final QName SERVICE_NAME = new QName(
            "http://appointments.webservice.booking.integration.healthaware/", "AppointmentsIntegrationService");
    private static final String WSDL_RESOURCE =
            "/com/dordenia/server/gateway/healthaware/wsdl/AppointmentsIntegrationService.wsdl";

    /**
     * Holds handlers made for a single port, so the token and keys they add belong only to that
     * port's calls.
     */
    private static class SoapHandlerResolver implements HandlerResolver {
        private final AuthenticationHandlerHealthAware mAuthHandler;
        private final IdentityHandlerHealthAware mIdentityHandler;
        private final LoggingHandler mLoggingHandler;
        
        public SoapHandlerResolver(String authToken, Logger logger, ClinicDBKey clinicKey, ClinicLocationDBKey locationKey) {
            mAuthHandler = new AuthenticationHandlerHealthAware(authToken, logger);
            mIdentityHandler = new IdentityHandlerHealthAware(logger, clinicKey, locationKey);
            mLoggingHandler = new LoggingHandler(logger);
        }
        
        /**
         * Used before a token exists, as in activation, so no auth handler is made.
         */
        public SoapHandlerResolver(Logger logger, ClinicDBKey clinicKey, ClinicLocationDBKey locationKey) {
            mAuthHandler = null;
            mIdentityHandler = new IdentityHandlerHealthAware(logger, clinicKey, locationKey);
            mLoggingHandler = new LoggingHandler(logger);
        }

        /**
         * Outbound handlers run in chain order: the reference is added first, the logging handler
         * runs next, and the auth token is added last. The same handler objects are returned on
         * each call.
         */
        @Override
        public List<Handler> getHandlerChain(PortInfo portInfo) {
            List<Handler> chain = new ArrayList<Handler>();
            chain.add(mIdentityHandler);
            chain.add(mLoggingHandler);
            if (mAuthHandler != null) {
                chain.add(mAuthHandler);
            }
            return chain;
        }
    }
    
    /**
     * Port for calls after activation, which adds the token to every outbound message.
     */
    public static AppointmentsIntegrationWS getService(String authToken, Logger logger, 
            ClinicDBKey clinicKey, ClinicLocationDBKey locationKey) throws WebServiceException {
        AppointmentsIntegrationService service = createService();
        HandlerResolver resolver = new SoapHandlerResolver(authToken, logger, clinicKey, locationKey);
        service.setHandlerResolver(resolver);
        // true turns WS-Addressing on for the port.
        AddressingFeature feature = new AddressingFeature(true);
        return service.getAppointmentsIntegrationPort(feature);
    }

    public static AppointmentsIntegrationWS getService(Logger logger, ClinicDBKey clinicKey,
            ClinicLocationDBKey locationKey) throws WebServiceException {
        AppointmentsIntegrationService service = createService();
        HandlerResolver resolver = new SoapHandlerResolver(logger, clinicKey, locationKey);
        service.setHandlerResolver(resolver);
        AddressingFeature feature = new AddressingFeature(true);
        return service.getAppointmentsIntegrationPort(feature);
    }

    /**
     * The WSDL is read from the location in the schedule.sharing.wsdl.location setting or, when
     * that is not set, from the copy shipped with the generated client.
     */
    private static AppointmentsIntegrationService createService() throws WebServiceException {
        // Read from the JVM system properties on every call, so a change affects the next port
        // built. A blank or whitespace-only value counts as unset, and a set value is trimmed.
        String location = System.getProperty(ServerConfigurationKeys.SCHEDULE_SHARING.SCHEDULE_SHARING_WSDL_LOCATION);
        try {
            URL wsdl = location == null || location.trim().length() == 0
                    ? ClassLoaderUtils.getResource(WSDL_RESOURCE, ServiceConnectorHealthAware.class) : new URL(location.trim());
            return new AppointmentsIntegrationService(wsdl, SERVICE_NAME);
        } catch (MalformedURLException e) {
            // A bad URL is rethrown as the unchecked WebServiceException that both getService
            // methods declare.
            throw new WebServiceException(e);
        }
    }

}
