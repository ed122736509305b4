package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Parameter complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Parameter", propOrder = {
    "id",
    "queryByParameter",
    "parameterList"
})
@XmlSeeAlso({
    // Naming the subclasses here lets a JAXB context built for Parameter also map ParameterList
    // and ParameterItem, so an element declared as Parameter can be read back as either subclass
    // from its xsi:type.
    ParameterList.class,
    ParameterItem.class
})
public class Parameter
    extends InfrastructureRoot
{

    // With field access JAXB reads this field directly; null means the id element is left out when
    // marshalling.
    protected II id;
    // The element name comes from the QName inside the JAXBElement, so the value must be built
    // with the queryByParameter name in urn:hl7-org:v3. A null field drops the element.
    @XmlElementRef(name = "queryByParameter", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<QueryByParameter> queryByParameter;
    // Same wrapping rule as queryByParameter: a nil JAXBElement writes an empty nil element, while
    // null writes nothing.
    @XmlElementRef(name = "parameterList", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<ParameterList> parameterList;

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link II }
     *     
     */
    public II getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link II }
     *     
     */
    public void setId(II value) {
        this.id = value;
    }

    /**
     * Gets the value of the queryByParameter property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link QueryByParameter }{@code >}
     *     
     */
    public JAXBElement<QueryByParameter> getQueryByParameter() {
        return queryByParameter;
    }

    /**
     * Sets the value of the queryByParameter property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link QueryByParameter }{@code >}
     *     
     */
    public void setQueryByParameter(JAXBElement<QueryByParameter> value) {
        this.queryByParameter = value;
    }

    /**
     * Gets the value of the parameterList property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link ParameterList }{@code >}
     *     
     */
    public JAXBElement<ParameterList> getParameterList() {
        return parameterList;
    }

    /**
     * Sets the value of the parameterList property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link ParameterList }{@code >}
     *     
     */
    public void setParameterList(JAXBElement<ParameterList> value) {
        this.parameterList = value;
    }

}
