/*
 * Creates a JAX-WS client proxy for IService from a WSDL location, with WS-Addressing switched on
 * and a handler chain supplied by the nested resolver. Each getService call builds a new Service
 * and a new resolver, which holds one logging handler and one identity handler for the given
 * credentials and logger.
 */
package com.dordenia.server.gateway.hcai;

import com.dordenia.server.gateway.LoggingHandler;
import com.dordenia.server.gateway.hcai.service.IService;
import com.dordenia.server.util.Logger;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.HandlerResolver;
import javax.xml.ws.handler.PortInfo;
import javax.xml.ws.soap.AddressingFeature;

public class ServiceConnectorHcai
{    
    /**
     * Service.create looks this name up in the WSDL, so it must match the service element there or
     * creation fails.
     */
    private static final QName SERVICE_NAME = new QName("http://tempuri.org/", "Service");              

    private static class SoapHandlerResolver implements HandlerResolver
    {
        private final IdentityHandlerHcai mIdentityHandler;

        private final LoggingHandler mLoggingHandler;

        
        public SoapHandlerResolver(String userName, String password, Logger logger)
        {
            this.mIdentityHandler = new IdentityHandlerHcai(userName,password, logger);
            mLoggingHandler = new LoggingHandler(logger);
        }

        @Override
        public List<Handler> getHandlerChain(PortInfo portInfo)
        {
            // A new list is built on each call, but it holds the same two handler instances every
            // time, so any state they keep is shared by all ports created from this resolver.
            final List<Handler> hs = new ArrayList<Handler>();
            hs.add(mLoggingHandler);
            hs.add(mIdentityHandler);
            return hs;
        }
    }
        
    public static IService getService(
        String userName, String password, 
        Logger logger,
        URL wsdlUrl) throws WebServiceException
    {     
        // Reads the WSDL at wsdlUrl; an unreachable URL or a missing service name surfaces as the
        // declared WebServiceException.
        Service serviceRef = Service.create(wsdlUrl, 
            SERVICE_NAME);

        HandlerResolver hRes = new SoapHandlerResolver(
            userName,
            password,
            logger);
        
        // The resolver must be set before getPort so the returned proxy gets the logging and
        // identity handlers.
        serviceRef.setHandlerResolver(hRes);            
        AddressingFeature addrFeat = new AddressingFeature(true);
        return serviceRef.getPort(IService.class, addrFeat);
    }    

}
