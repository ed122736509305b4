package com.dordenia.server.web.paypal.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Base type definition of a response payload that can carry any
 * type of payload content with following optional elements:
 * - timestamp of response message,
 * - application level acknowledgement, and
 * - application-level errors and warnings.
 * 
 * <p>Java class for AbstractResponseType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AbstractResponseType" abstract="true">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"/>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractResponseType", namespace = "urn:ebay:apis:eBLBaseComponents")
@XmlSeeAlso({
    DoVoidResponseType.class,
    EnterBoardingResponseType.class,
    InitiateRecoupResponseType.class
})
public abstract class AbstractResponseType {


}
