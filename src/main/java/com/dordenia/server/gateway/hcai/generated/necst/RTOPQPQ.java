package com.dordenia.server.gateway.hcai.generated.necst;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for RTO_PQ_PQ complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="RTO_PQ_PQ">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}ANY">
 *       &lt;sequence>
 *         &lt;element name="numerator" type="{urn:hl7-org:v3}PQ" minOccurs="0"/>
 *         &lt;element name="denominator" type="{urn:hl7-org:v3}PQ" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RTO_PQ_PQ", propOrder = {
		"numerator",
		"denominator"
})
public class RTOPQPQ extends ANY {

	protected PQ numerator;
	protected PQ denominator;

	/**
	 * Gets the value of the numerator property.
	 *
	 * @return possible object is {@link PQ }
	 *
	 */
	public PQ getNumerator() {
		return numerator;
	}

	/**
	 * Sets the value of the numerator property.
	 *
	 * @param value allowed object is {@link PQ }
	 *
	 */
	public void setNumerator(PQ value) {
		this.numerator = value;
	}

	/**
	 * Gets the value of the denominator property.
	 *
	 * @return possible object is {@link PQ }
	 *
	 */
	public PQ getDenominator() {
		return denominator;
	}

	/**
	 * Sets the value of the denominator property.
	 *
	 * @param value allowed object is {@link PQ }
	 *
	 */
	public void setDenominator(PQ value) {
		this.denominator = value;
	}

}
