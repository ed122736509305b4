package com.dordenia.server.web.paypal.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Base type definition of request payload that can carry any
 * type of payload content with optional versioning information
 * and detail level requirements.
 * 
 * <p>Java class for AbstractRequestType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AbstractRequestType" abstract="true">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"/>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractRequestType", namespace = "urn:ebay:apis:eBLBaseComponents")
@XmlSeeAlso({
    DoExpressCheckoutPaymentRequestType.class,
    DoUATPAuthorizationRequestType.class,
    GetAccessPermissionDetailsRequestType.class,
    GetAuthDetailsRequestType.class,
    GetBalanceRequestType.class,
    GetBillingAgreementCustomerDetailsRequestType.class,
    GetBoardingDetailsRequestType.class,
    GetExpressCheckoutDetailsRequestType.class,
    GetPalDetailsRequestType.class,
    GetRecurringPaymentsProfileDetailsRequestType.class,
    GetTransactionDetailsRequestType.class,
    InitiateRecoupRequestType.class
})
public abstract class AbstractRequestType {


}
