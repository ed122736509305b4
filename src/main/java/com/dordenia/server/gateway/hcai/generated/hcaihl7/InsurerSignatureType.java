package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InsurerSignatureType complex type.
 * 
 * <pre>{@code
 * <complexType name="InsurerSignatureType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="ApplicantSignatureWaived" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InsurerSignatureType", propOrder = {
    "applicantSignatureWaived"
})
public class InsurerSignatureType {

    // Required, but the schema types it as plain xs:string rather than YesNoType, so any text
    // passes both here and under the schema. A null is omitted from the output rather than
    // rejected, unless a Schema is set.
    @XmlElement(name = "ApplicantSignatureWaived", required = true)
    protected String applicantSignatureWaived;

    /**
     * Gets the value of the applicantSignatureWaived property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getApplicantSignatureWaived() {
        return applicantSignatureWaived;
    }

    /**
     * Sets the value of the applicantSignatureWaived property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setApplicantSignatureWaived(String value) {
        this.applicantSignatureWaived = value;
    }

}
