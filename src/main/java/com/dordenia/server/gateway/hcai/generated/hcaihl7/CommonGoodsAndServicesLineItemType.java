/*
 * Describes one goods-or-services line for XML exchange: an optional reference number, a code with
 * a flag saying whether it is an AISI code, a description, an optional attribute, the provider, a
 * quantity with its unit of measure, and an optional key. JAXB binds all fields directly in the
 * propOrder sequence. The nested ProviderReference class carries the provider's registry number
 * and occupation as its own element.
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
		name = "CommonGoodsAndServicesLineItemType",
		propOrder = {"referenceNumber", "code", "isAISICode", "description", "attribute", "providerReference", "quantity", "measure", "pmsgsKey"}

)
public class CommonGoodsAndServicesLineItemType {

	// Integer rather than int, so an unset reference number stays null and is left out of the XML.
	@XmlElement(name = "ReferenceNumber")
	protected Integer referenceNumber;
	@XmlElement(name = "Code", required = true)
	protected String code;
	// An empty IsAISICode element reads as the No default, while a missing one leaves the field
	// null.
	@XmlElement(name = "IsAISICode", required = true, defaultValue = "No")
	@XmlSchemaType(name = "string")
	protected YesNoType isAISICode;
	@XmlElement(name = "Description", required = true)
	protected String description;
	@XmlElement(name = "Attribute")
	protected String attribute;
	@XmlElement(name = "ProviderReference", required = true)
	protected ProviderReference providerReference;
	// BigDecimal keeps the quantity's exact decimal scale, so 1.50 stays distinct from 1.5 in the
	// written XML.
	@XmlElement(name = "Quantity", required = true)
	protected BigDecimal quantity;
	@XmlElement(name = "Measure", required = true)
	@XmlSchemaType(name = "string")
	protected MeasureType measure;
	@XmlElement(name = "PMSGSKey")
	protected String pmsgsKey;

	public Integer getReferenceNumber() {
		return referenceNumber;
	}

	public void setReferenceNumber(Integer value) {
		referenceNumber = value;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String value) {
		code = value;
	}

	public YesNoType getIsAISICode() {
		return isAISICode;
	}

	public void setIsAISICode(YesNoType value) {
		isAISICode = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		description = value;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String value) {
		attribute = value;
	}

	public ProviderReference getProviderReference() {
		return providerReference;
	}

	public void setProviderReference(ProviderReference value) {
		providerReference = value;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal value) {
		quantity = value;
	}

	public MeasureType getMeasure() {
		return measure;
	}

	public void setMeasure(MeasureType value) {
		measure = value;
	}

	public String getPMSGSKey() {
		return pmsgsKey;
	}

	public void setPMSGSKey(String value) {
		pmsgsKey = value;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(
			name = "",
			propOrder = {"providerRegistryID", "occupation"}

	)
	public static class ProviderReference {

		// A primitive int, so an unset registry ID is 0, not null, and is always written out. In
		// that case it is written as 0, and that cannot be told apart from a real ID of 0.
		@XmlElement(name = "ProviderRegistryID")
		protected int providerRegistryID;
		@XmlElement(name = "Occupation", required = true)
		protected String occupation;

		public int getProviderRegistryID() {
			return providerRegistryID;
		}

		public void setProviderRegistryID(int value) {
			providerRegistryID = value;
		}

		public String getOccupation() {
			return occupation;
		}

		public void setOccupation(String value) {
			occupation = value;
		}

	}

}
