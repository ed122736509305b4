package com.dordenia.server.gateway.hcai.service;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;


/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.dordenia.server.gateway.hcai.service package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _FaultExceptionDetail_QNAME = new QName("http://tempuri.org/", "FaultExceptionDetail");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.dordenia.server.gateway.hcai.service
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link SendNeCSTMessage }
     * 
     */
    public SendNeCSTMessage createSendNeCSTMessage() {
        return new SendNeCSTMessage();
    }

    /**
     * Create an instance of {@link SendNeCSTMessage.NeCSTXml }
     * 
     */
    public SendNeCSTMessage.NeCSTXml createSendNeCSTMessageNeCSTXml() {
        return new SendNeCSTMessage.NeCSTXml();
    }

    /**
     * Create an instance of {@link SendNeCSTMessageResponse }
     * 
     */
    public SendNeCSTMessageResponse createSendNeCSTMessageResponse() {
        return new SendNeCSTMessageResponse();
    }

    /**
     * Create an instance of {@link SendNeCSTMessageResponse.SendNeCSTMessageResult }
     * 
     */
    public SendNeCSTMessageResponse.SendNeCSTMessageResult createSendNeCSTMessageResponseSendNeCSTMessageResult() {
        return new SendNeCSTMessageResponse.SendNeCSTMessageResult();
    }

    /**
     * Create an instance of {@link FaultExceptionDetail }
     * 
     */
    public FaultExceptionDetail createFaultExceptionDetail() {
        return new FaultExceptionDetail();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FaultExceptionDetail }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "FaultExceptionDetail")
    public JAXBElement<FaultExceptionDetail> createFaultExceptionDetail(FaultExceptionDetail value) {
        return new JAXBElement<FaultExceptionDetail>(_FaultExceptionDetail_QNAME, FaultExceptionDetail.class, null, value);
    }

}
