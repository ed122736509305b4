package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for Procedure complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Procedure">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}Act">
 *       &lt;sequence>
 *         &lt;element name="methodCode" type="{urn:hl7-org:v3}Procedure.methodCode" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="approachSiteCode" type="{urn:hl7-org:v3}Procedure.approachSiteCode" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="targetSiteCode" type="{urn:hl7-org:v3}Procedure.targetSiteCode" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Procedure", propOrder = { "methodCode", "approachSiteCode", "targetSiteCode" })
public class Procedure
		extends Act {

	// All three are repeatable and null until first read or unmarshalled. They are written after
	// the inherited Act elements, in the order given in propOrder.
	protected List<ProcedureMethodCode> methodCode;
	protected List<ProcedureApproachSiteCode> approachSiteCode;
	protected List<ProcedureTargetSiteCode> targetSiteCode;

	/**
	 * Gets the value of the methodCode property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the methodCode property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getMethodCode().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link ProcedureMethodCode }
	 * 
	 * 
	 */
	public List<ProcedureMethodCode> getMethodCode() {
		// The first call stores an empty list on the instance, so this never returns null, and
		// reading it changes state.
		if (methodCode == null) {
			methodCode = new ArrayList<ProcedureMethodCode>();
		}
		// Live list: anything added here is marshalled. With no setter, replacing the contents
		// means clear followed by addAll.
		return this.methodCode;
	}

	/**
	 * Gets the value of the approachSiteCode property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the approachSiteCode property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getApproachSiteCode().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link ProcedureApproachSiteCode }
	 * 
	 * 
	 */
	public List<ProcedureApproachSiteCode> getApproachSiteCode() {
		// Same lazy creation: after the first call the field is never null again.
		if (approachSiteCode == null) {
			approachSiteCode = new ArrayList<ProcedureApproachSiteCode>();
		}
		// Returned by reference. Changes go straight into the marshalled approach sites.
		return this.approachSiteCode;
	}

	/**
	 * Gets the value of the targetSiteCode property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the targetSiteCode property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getTargetSiteCode().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link ProcedureTargetSiteCode }
	 * 
	 * 
	 */
	public List<ProcedureTargetSiteCode> getTargetSiteCode() {
		// Lazily created like the other two lists, so an unread list stays null and writes
		// nothing.
		if (targetSiteCode == null) {
			targetSiteCode = new ArrayList<ProcedureTargetSiteCode>();
		}
		// Callers modify this list in place to change the target sites sent.
		return this.targetSiteCode;
	}

}
