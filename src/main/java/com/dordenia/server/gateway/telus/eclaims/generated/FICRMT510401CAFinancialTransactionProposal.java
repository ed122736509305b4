package com.dordenia.server.gateway.telus.eclaims.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_MT510401CA.FinancialTransactionProposal complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT510401CA.FinancialTransactionProposal">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="amt" type="{urn:hl7-org:v3}MO"/>
 *         &lt;element name="reasonOf" type="{urn:hl7-org:v3}FICR_MT510401CA.Reason2" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT510401CA.FinancialTransactionProposal", propOrder = {
    "amt",
    "reasonOf"
})
public class FICRMT510401CAFinancialTransactionProposal {

    @XmlElement(required = true)
    protected MO amt;
    protected List<FICRMT510401CAReason2> reasonOf;

    /**
     * Gets the value of the amt property.
     *
     * @return
     *     possible object is
     *     {@link MO }
     *
     */
    public MO getAmt() {
        return amt;
    }

    /**
     * Sets the value of the amt property.
     *
     * @param value
     *     allowed object is
     *     {@link MO }
     *
     */
    public void setAmt(MO value) {
        this.amt = value;
    }

    /**
     * Gets the value of the reasonOf property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the reasonOf property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getReasonOf().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FICRMT510401CAReason2 }
     *
     *
     */
    public List<FICRMT510401CAReason2> getReasonOf() {
        if (reasonOf == null) {
            reasonOf = new ArrayList<FICRMT510401CAReason2>();
        }
        return this.reasonOf;
    }

}
