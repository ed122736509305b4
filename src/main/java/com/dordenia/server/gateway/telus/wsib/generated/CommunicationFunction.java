package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Describes the entities and means to reach these entities.
 * -
 * 
 * <p>Java class for CommunicationFunction complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>
 * &lt;complexType name="CommunicationFunction">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}InfrastructureRoot">
 *       &lt;sequence>
 *         &lt;element name="typeCode" type="{urn:hl7-org:v3}CommunicationFunction.typeCode" minOccurs="0"/>
 *         &lt;element name="telecom" type="{urn:hl7-org:v3}TEL" minOccurs="0"/>
 *         &lt;element name="entity" type="{urn:hl7-org:v3}Entity" maxOccurs="1" minOccurs="0" nillable="true"/>
 *         &lt;element name="transmission" type="{urn:hl7-org:v3}Transmission" maxOccurs="2" minOccurs="0" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommunicationFunction", propOrder = {
    "typeCode",
    "telecom",
    "communicationFunctionEntity",
    "communicationFunctionTransmission"
})
public class CommunicationFunction
    extends InfrastructureRoot
{

    // Fields are bound directly (FIELD access), so each name listed in propOrder must match a
    // field name here. Renaming a field without updating propOrder makes JAXB reject the class
    // when the context is built.
    protected CommunicationFunctionTypeCode typeCode;
    protected TEL telecom;
    // The XML element is called entity, but propOrder refers to the Java field name. The schema
    // allows at most one entity, yet the list accepts any number. A null entry is written as an
    // element with xsi:nil="true".
    @XmlElement(name = "entity", nillable = true)
    protected List<Entity> communicationFunctionEntity;
    // The schema allows at most two transmission elements, but nothing in this class limits the
    // list size. Because nillable is set, null entries are written as nil elements rather than
    // skipped.
    @XmlElement(name = "transmission", nillable = true)
    protected List<Transmission> communicationFunctionTransmission;

    /**
     * Gets the value of the typeCode property.
     * 
     * @return
     *     possible object is
     *     {@link CommunicationFunctionTypeCode }
     *     
     */
    public CommunicationFunctionTypeCode getTypeCode() {
        return typeCode;
    }

    /**
     * Sets the value of the typeCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link CommunicationFunctionTypeCode }
     *     
     */
    public void setTypeCode(CommunicationFunctionTypeCode value) {
        this.typeCode = value;
    }

    /**
     * Gets the value of the telecom property.
     * 
     * @return
     *     possible object is
     *     {@link TEL }
     *     
     */
    public TEL getTelecom() {
        return telecom;
    }

    /**
     * Sets the value of the telecom property.
     * 
     * @param value
     *     allowed object is
     *     {@link TEL }
     *     
     */
    public void setTelecom(TEL value) {
        this.telecom = value;
    }

    /**
     * Gets the value of the communicationFunctionEntity property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the communicationFunctionEntity property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCommunicationFunctionEntity().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Entity }
     * 
     * 
     */
    public List<Entity> getCommunicationFunctionEntity() {
        // The list is created on first access, so callers never see null. An empty list and a list
        // never touched both marshal to no entity elements.
        if (communicationFunctionEntity == null) {
            communicationFunctionEntity = new ArrayList<Entity>();
        }
        return this.communicationFunctionEntity;
    }

    /**
     * Gets the value of the communicationFunctionTransmission property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the communicationFunctionTransmission property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCommunicationFunctionTransmission().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Transmission }
     * 
     * 
     */
    public List<Transmission> getCommunicationFunctionTransmission() {
        // The list is created lazily as for entity. Items added through the returned list are
        // written in list order, after telecom and entity.
        if (communicationFunctionTransmission == null) {
            communicationFunctionTransmission = new ArrayList<Transmission>();
        }
        return this.communicationFunctionTransmission;
    }

}
