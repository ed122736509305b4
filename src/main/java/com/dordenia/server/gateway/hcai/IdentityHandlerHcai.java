package com.dordenia.server.gateway.hcai;

import com.dordenia.server.util.Logger;

import java.util.HashSet;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

/**
 * This handler identifies the clinic to HCAI: it adds a WS-Security UsernameToken carrying the
 * e-agent's gateway user name and password to the header of every outgoing message.
 */
class IdentityHandlerHcai implements SOAPHandler<SOAPMessageContext>
{
    private static final String WSSE_NAMESPACE =
        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
    private static final String WSSE_PREFIX = "wsse";
    private static final String PASSWORD_TEXT_TYPE =
        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText";

    private final String mUserName;
    private final String mPassword;
    private final Logger mLogger;

    public IdentityHandlerHcai(String userName, String password, Logger logger)
    {
        mUserName = userName;
        mPassword = password;
        mLogger = logger;
    }

    @Override
    public void close(MessageContext context)
    {
    }

    /**
     * Declares the Security header as understood, so a response that carries one is not
     * rejected.
     */
    @Override
    public Set<QName> getHeaders()
    {
        Set<QName> headers = new HashSet<QName>();
        headers.add(new QName(WSSE_NAMESPACE, "Security"));
        return headers;
    }

    @Override
    public boolean handleFault(SOAPMessageContext context)
    {
        return true;
    }

    /**
     * Only outgoing messages get the token. A null user name or password leaves its element
     * empty.
     */
    @Override
    public boolean handleMessage(SOAPMessageContext context)
    {
        Boolean outbound = (Boolean) context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY);
        if (outbound == null || !outbound.booleanValue()) return true;

        SOAPMessage msg = context.getMessage();
        try
        {
            SOAPEnvelope env = msg.getSOAPPart().getEnvelope();
            SOAPHeader header = env.getHeader();
            if (header == null)
            {
                header = env.addHeader();
            }
            SOAPElement security = header.addChildElement("Security", WSSE_PREFIX, WSSE_NAMESPACE);
            SOAPElement token = security.addChildElement("UsernameToken", WSSE_PREFIX);
            SOAPElement user = token.addChildElement("Username", WSSE_PREFIX);
            if (mUserName != null)
            {
                user.addTextNode(mUserName);
            }
            SOAPElement password = token.addChildElement("Password", WSSE_PREFIX);
            password.setAttribute("Type", PASSWORD_TEXT_TYPE);
            if (mPassword != null)
            {
                password.addTextNode(mPassword);
            }
            msg.saveChanges();
        }
        catch (SOAPException e)
        {
            mLogger.println(e);
        }
        // Returning true keeps the chain running even if the token was not added.
        return true;
    }
}
