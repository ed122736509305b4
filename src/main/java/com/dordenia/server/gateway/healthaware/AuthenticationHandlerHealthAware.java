package com.dordenia.server.gateway.healthaware;

import com.dordenia.server.util.Logger;

import java.util.Iterator;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

/**
 * Each instance of this handler includes a pre-configured auth token. <br>
 * For outbound messages we add a namespace-free element authToken with the value of the token to the first body
 * element, if the token is available. <br>
 * Without a token this handler does nothing.
 */
class AuthenticationHandlerHealthAware implements SOAPHandler<SOAPMessageContext> {
    /**
     * The JAX-WS runtime sets this property on every message; true means outbound, so responses
     * are left untouched.
     */
    private static final String AUTH_TOKEN_NAME = "authToken";
    private String mAuthToken = null;
    private Logger mLogger;

    public AuthenticationHandlerHealthAware(String authToken, Logger logger) {
        mAuthToken = authToken;
        mLogger = logger; 
    }

    @Override
    public void close(MessageContext context) {
    }

    @Override
    public Set<QName> getHeaders() {
        return null;
    }

    @Override
    public boolean handleFault(SOAPMessageContext context) {
        return true;
    }

    @Override
    public boolean handleMessage(SOAPMessageContext context) {
        SOAPMessage msg = context.getMessage();
        boolean isRequest = (Boolean) context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY);
        if (isRequest && mAuthToken != null) {
            try {
                SOAPHeader header = msg.getSOAPHeader();
                SOAPEnvelope env = msg.getSOAPPart().getEnvelope();
                if (header == null) {
                    header = env.addHeader();
                }
                Iterator<?> it = msg.getSOAPBody().getChildElements();
                // The body must hold at least one element; otherwise next() throws
                // NoSuchElementException, which the catch below does not cover.
                SOAPBodyElement firstElement = (SOAPBodyElement) it.next();
                // An unqualified QName gives an element with no namespace, appended after any
                // children the element already has.
                SOAPElement authElement = firstElement.addChildElement(new QName(AUTH_TOKEN_NAME));
                authElement.addTextNode(mAuthToken);
                msg.saveChanges();
            } catch (SOAPException e) {
                mLogger.println(e);
            }

        }
        // Returning true lets the chain continue even when the token could not be added.
        return true;
    }
}
