package com.dordenia.server.web.paypal.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Enhanced Initiate Recoup request details to be specified in the InitiateRecoupRequest object.
 * 
 * 
 * <p>Java class for EnhancedInitiateRecoupRequestDetailsType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="EnhancedInitiateRecoupRequestDetailsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EnhancedInitiateRecoupRequestDetailsType", namespace = "urn:ebay:apis:EnhancedDataTypes")
public class EnhancedInitiateRecoupRequestDetailsType {


}
