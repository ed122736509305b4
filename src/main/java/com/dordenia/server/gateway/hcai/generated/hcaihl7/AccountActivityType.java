/*
 * Holds one account-activity record that JAXB reads from and writes to XML: two decimal amounts, a
 * payment field kept as raw text, a signing adjuster, an archival status and an untyped extra
 * block. With field access, JAXB fills and reads the fields directly, and the getters and setters
 * serve only Java callers. On output, elements follow the propOrder sequence, not the order the
 * fields are declared in.
 */
package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "AccountActivityType",
		propOrder = {"priorBalance", "paymentReceivedFromAutoInsurer", "overdueAmount", "signingAdjusterName", "archivalStatus", "additionalElements"}

)
public class AccountActivityType {

	@XmlElement(name = "PriorBalance")
	protected BigDecimal priorBalance;
	// anySimpleType maps to String here, so the element's text is stored exactly as received, with
	// no numeric parsing, unlike the two BigDecimal amounts.
	@XmlElement(name = "PaymentReceivedFromAutoInsurer")
	@XmlSchemaType(name = "anySimpleType")
	protected String paymentReceivedFromAutoInsurer;
	@XmlElement(name = "OverdueAmount")
	protected BigDecimal overdueAmount;
	@XmlElement(name = "SigningAdjusterName")
	protected SigningAdjusterName signingAdjusterName;
	@XmlElement(name = "ArchivalStatus")
	protected String archivalStatus;
	// Typed as Object so the element content is kept with no fixed Java class; callers have to
	// check its runtime type before using it.
	@XmlElement(name = "AdditionalElements")
	protected Object additionalElements;

	public BigDecimal getPriorBalance() {
		return priorBalance;
	}

	public void setPriorBalance(BigDecimal value) {
		priorBalance = value;
	}

	public String getPaymentReceivedFromAutoInsurer() {
		return paymentReceivedFromAutoInsurer;
	}

	public void setPaymentReceivedFromAutoInsurer(String value) {
		paymentReceivedFromAutoInsurer = value;
	}

	public BigDecimal getOverdueAmount() {
		return overdueAmount;
	}

	public void setOverdueAmount(BigDecimal value) {
		overdueAmount = value;
	}

	public SigningAdjusterName getSigningAdjusterName() {
		return signingAdjusterName;
	}

	public void setSigningAdjusterName(SigningAdjusterName value) {
		signingAdjusterName = value;
	}

	public String getArchivalStatus() {
		return archivalStatus;
	}

	public void setArchivalStatus(String value) {
		archivalStatus = value;
	}

	public Object getAdditionalElements() {
		return additionalElements;
	}

	public void setAdditionalElements(Object value) {
		additionalElements = value;
	}

}
