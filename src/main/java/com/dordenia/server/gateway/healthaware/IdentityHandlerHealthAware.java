/*
 * Outbound SOAP handler that tags each request with the clinic and location it is made for. It
 * adds an IntegratorReference child holding "clinicId:locationId" to the first element in the
 * body. The text is fixed once in the constructor, so one instance serves every message of the
 * port it is attached to.
 */
package com.dordenia.server.gateway.healthaware;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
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
 * This handler adds an IntegratorReference element identifying the clinic and clinic location to the first body
 * element of each outbound message.
 */
class IdentityHandlerHealthAware implements SOAPHandler<SOAPMessageContext> {
    private static final String CLINIC_LOCATION_REFERENCE_NAME = "IntegratorReference";

    private Logger mLogger;
    private String mReference;

    public IdentityHandlerHealthAware(Logger logger, ClinicDBKey clinicKey, ClinicLocationDBKey locationKey) {
        mLogger = logger;
        // An absent key becomes the text null, so clinic 12 with no location gives "12:null".
        String clinicRef = clinicKey == null ? "null" : String.valueOf(clinicKey.getID());
        String locRef = locationKey == null ? "null" : String.valueOf(locationKey.getID());
        StringBuilder bld = new StringBuilder(clinicRef);
        bld.append(":");
        bld.append(locRef);
        mReference = bld.toString();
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
        // Inbound messages, and any context without the outbound flag set to true, pass through
        // untouched.
        if (!Boolean.TRUE.equals(context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY))) {
            return true;
        }
        SOAPMessage msg = context.getMessage();
        try {
            SOAPHeader header = msg.getSOAPHeader();
            SOAPEnvelope env = msg.getSOAPPart().getEnvelope();
            // A header is ensured but left empty, because the reference goes into the body.
            if (header == null) {
                header = env.addHeader();
            }
            Iterator<?> it = msg.getSOAPBody().getChildElements();
            // The reference is added, without a namespace, inside the first child of the body, and
            // saveChanges then commits the edit.
            SOAPBodyElement firstElement = (SOAPBodyElement) it.next();
            SOAPElement refElement = firstElement.addChildElement(new QName(CLINIC_LOCATION_REFERENCE_NAME));
            refElement.addTextNode(mReference);
            msg.saveChanges();

        } catch (SOAPException e) {
            // A SOAP failure is only logged. Returning true still lets the message continue
            // without the reference.
            mLogger.println(e);
        }
        return true;
    }
}
