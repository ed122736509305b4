package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;


/**
 * <p>Java class for OtherInsuranceType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="OtherInsuranceType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="OtherInsurers" minOccurs="0">
 *           &lt;complexType>...&lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OtherInsuranceType", propOrder = {
    "otherInsurers"
})
public class OtherInsuranceType {

    @XmlElement(name = "OtherInsurers")
    protected OtherInsuranceType.OtherInsurers otherInsurers;

    /**
     * Gets the value of the otherInsurers property.
     * 
     * @return
     *     possible object is
     *     {@link OtherInsuranceType.OtherInsurers }
     *     
     */
    public OtherInsuranceType.OtherInsurers getOtherInsurers() {
        return otherInsurers;
    }

    /**
     * Sets the value of the otherInsurers property.
     * 
     * @param value
     *     allowed object is
     *     {@link OtherInsuranceType.OtherInsurers }
     *     
     */
    public void setOtherInsurers(OtherInsuranceType.OtherInsurers value) {
        this.otherInsurers = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="Insurer1" minOccurs="0">
     *           &lt;complexType>...&lt;/complexType>
     *         &lt;/element>
     *         &lt;element name="Insurer2" minOccurs="0">
     *           &lt;complexType>...&lt;/complexType>
     *         &lt;/element>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "insurer1",
        "insurer2"
    })
    public static class OtherInsurers {

        @XmlElement(name = "Insurer1")
        protected OtherInsuranceType.OtherInsurers.Insurer1 insurer1;
        @XmlElement(name = "Insurer2")
        protected OtherInsuranceType.OtherInsurers.Insurer2 insurer2;

        /**
         * Gets the value of the insurer1 property.
         * 
         * @return
         *     possible object is
         *     {@link OtherInsuranceType.OtherInsurers.Insurer1 }
         *     
         */
        public OtherInsuranceType.OtherInsurers.Insurer1 getInsurer1() {
            return insurer1;
        }

        /**
         * Sets the value of the insurer1 property.
         * 
         * @param value
         *     allowed object is
         *     {@link OtherInsuranceType.OtherInsurers.Insurer1 }
         *     
         */
        public void setInsurer1(OtherInsuranceType.OtherInsurers.Insurer1 value) {
            this.insurer1 = value;
        }

        /**
         * Gets the value of the insurer2 property.
         * 
         * @return
         *     possible object is
         *     {@link OtherInsuranceType.OtherInsurers.Insurer2 }
         *     
         */
        public OtherInsuranceType.OtherInsurers.Insurer2 getInsurer2() {
            return insurer2;
        }

        /**
         * Sets the value of the insurer2 property.
         * 
         * @param value
         *     allowed object is
         *     {@link OtherInsuranceType.OtherInsurers.Insurer2 }
         *     
         */
        public void setInsurer2(OtherInsuranceType.OtherInsurers.Insurer2 value) {
            this.insurer2 = value;
        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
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
        @XmlType(name = "")
        public static class Insurer1 {


        }

        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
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
        @XmlType(name = "")
        public static class Insurer2 {


        }
    }
}
