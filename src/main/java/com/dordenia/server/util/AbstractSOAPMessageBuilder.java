/*
 * Base for classes that build a SOAP message, supplying SAAJ factories and helpers for qualified
 * element names. Subclasses implement buildSoapMessage and use the protected getters, each of
 * which creates its factory on the first call and reuses it for the rest of that builder's life.
 */
package com.dordenia.server.util;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPMessage;

public abstract class AbstractSOAPMessageBuilder {

    private MessageFactory messageFactory;
    private SOAPFactory soapFactory;

    public abstract SOAPMessage buildSoapMessage() throws Exception;

    protected MessageFactory getMessageFactory() {
        if ( messageFactory == null ) {
            try {
                messageFactory = MessageFactory.newInstance( );
            } catch ( SOAPException e ) {
                // The checked SOAPException is wrapped in an unchecked exception, so callers of
                // the getter need not declare it.
                throw new RuntimeException("Cannot create SOAP message factory!", e );
            }
        }
        return messageFactory; 
    }

    protected SOAPFactory getSoapFactory() {
        if ( soapFactory == null ) {
            try {
                soapFactory = SOAPFactory.newInstance( );
            } catch ( SOAPException e ) {
                throw new RuntimeException("Cannot create SOAP factory!", e );
            }
        }
        return soapFactory; 
    }
    
    protected Name createName( String localName ) throws Exception {
        return getSoapFactory().createName( localName ); 
    }

    protected Name createName( String localName, String prefix, String uri ) throws Exception {
        // Creates a name bound to the given namespace prefix and URI through the shared
        // SOAPFactory.
        return getSoapFactory().createName( localName, prefix, uri );
    }    
}
