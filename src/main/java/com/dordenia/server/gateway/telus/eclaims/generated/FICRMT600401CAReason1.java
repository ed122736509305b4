package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_MT600401CA.Reason1 complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT600401CA.Reason1">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="billableClinicalService" type="{urn:hl7-org:v3}COCT_MT290000CA.BillableClinicalService" minOccurs="0"/>
 *         &lt;element name="billableClinicalProduct" type="{urn:hl7-org:v3}COCT_MT490000CA.BillableClinicalProduct" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="typeCode" type="{urn:hl7-org:v3}cs" use="required" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT600401CA.Reason1", propOrder = {
    "billableClinicalService",
    "billableClinicalProduct"
})
public class FICRMT600401CAReason1 {

    @XmlElementRef(name = "billableClinicalService", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<COCTMT290000CABillableClinicalService> billableClinicalService;
    @XmlElementRef(name = "billableClinicalProduct", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<COCTMT490000CABillableClinicalProduct> billableClinicalProduct;
    @XmlAttribute(name = "typeCode", required = true)
    protected String typeCode;

    /**
     * Gets the value of the billableClinicalService property.
     *
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link COCTMT290000CABillableClinicalService }{@code >}
     *
     */
    public JAXBElement<COCTMT290000CABillableClinicalService> getBillableClinicalService() {
        return billableClinicalService;
    }

    /**
     * Sets the value of the billableClinicalService property.
     *
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link COCTMT290000CABillableClinicalService }{@code >}
     *
     */
    public void setBillableClinicalService(JAXBElement<COCTMT290000CABillableClinicalService> value) {
        this.billableClinicalService = value;
    }

    /**
     * Gets the value of the billableClinicalProduct property.
     *
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link COCTMT490000CABillableClinicalProduct }{@code >}
     *
     */
    public JAXBElement<COCTMT490000CABillableClinicalProduct> getBillableClinicalProduct() {
        return billableClinicalProduct;
    }

    /**
     * Sets the value of the billableClinicalProduct property.
     *
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link COCTMT490000CABillableClinicalProduct }{@code >}
     *
     */
    public void setBillableClinicalProduct(JAXBElement<COCTMT490000CABillableClinicalProduct> value) {
        this.billableClinicalProduct = value;
    }

    /**
     * Gets the value of the typeCode property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTypeCode() {
        return typeCode;
    }

    /**
     * Sets the value of the typeCode property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTypeCode(String value) {
        this.typeCode = value;
    }

}
