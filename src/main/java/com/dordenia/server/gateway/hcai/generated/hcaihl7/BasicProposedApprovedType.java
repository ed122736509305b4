/*
 * Pairs a proposed amount with an approved amount for XML binding. Only Proposed is required, so
 * the approved value may stay null, and a null value is omitted on output.
 */
package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "BasicProposedApprovedType",
		propOrder = {"proposed", "approved"}

)
public class BasicProposedApprovedType {

	@XmlElement(name = "Proposed", required = true)
	protected BigDecimal proposed;
	@XmlElement(name = "Approved")
	protected BigDecimal approved;

	public BigDecimal getProposed() {
		return proposed;
	}

	public void setProposed(BigDecimal value) {
		proposed = value;
	}

	public BigDecimal getApproved() {
		return approved;
	}

	public void setApproved(BigDecimal value) {
		approved = value;
	}

}
