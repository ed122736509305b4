package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * The ContextStructure class supports the context structure role model, which models all record structures (header and sections) that can reference secure locations within a document. The context structure class attributes include local information (i.e. header or section within a specific document) and global information (e.g. hospital name, department name).
 * 
 * <p>Java class for ContextStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>
 * &lt;complexType name="ContextStructure">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}Act">
 *       &lt;sequence>
 *         &lt;element name="localId" type="{urn:hl7-org:v3}ST" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContextStructure", propOrder = {
    "localId"
})
@XmlSeeAlso({
    // Listing the subclasses here makes any JAXB context that includes ContextStructure know them
    // too. An element typed ContextStructure can then carry xsi:type naming one of them. Removing
    // an entry leaves that subtype unknown unless it is registered elsewhere.
    LocalAttr.class,
    LinkHtml.class,
    Document.class,
    TableStructure.class,
    Table.class,
    LocalMarkup.class
})
public class ContextStructure
    extends Act
{

    // localId is optional in the schema, and a null value leaves the element out. The mandatory
    // use described on the getter is not checked by this class.
    protected ST localId;

    /**
     * A unique identification used within the local scope of a document. The
     *                   localId is used to uniquely identify the source of a content reference
     *                   within its originating document. This attribute is mandatory in all
     *                   non-global ContextStructure classes. 
     *                   localId is used with observationReference or contextReference to provide an
     *                   auditiable trail for contents.
     * 
     * @return
     *     possible object is
     *     {@link ST }
     *     
     */
    public ST getLocalId() {
        return localId;
    }

    /**
     * Sets the value of the localId property.
     * 
     * @param value
     *     allowed object is
     *     {@link ST }
     *     
     */
    public void setLocalId(ST value) {
        this.localId = value;
    }

}
