package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "usip3Response", namespace = "http://necst.emergis.com/message/", propOrder = {
    "results",
    "mccimt000200Message",
    "mccimt000300Message",
    "mccimt100300Message"
})
public class Usip3Response {

    // An empty namespace makes results unqualified, overriding the package's qualified element
    // form. A results element in the package namespace would not bind here. FileLoggingSOAPHandler
    // parses this text as an XML document of its own.
    @XmlElement(namespace = "")
    protected String results;
    // The XML names contain dots, which Java fields cannot, so each name is mapped explicitly. Any
    // of the three message fields may be null after unmarshalling.
    @XmlElement(name = "MCCI_MT000200.Message")
    protected MCCIMT000200Message mccimt000200Message;
    @XmlElement(name = "MCCI_MT000300.Message")
    protected MCCIMT000300Message mccimt000300Message;
    @XmlElement(name = "MCCI_MT100300.Message")
    protected MCCIMT100300Message mccimt100300Message;

    /**
     * Gets the value of the results property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getResults() {
        return results;
    }

    /**
     * Sets the value of the results property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setResults(String value) {
        this.results = value;
    }

    /**
     * Gets the value of the mccimt000200Message property.
     * 
     * @return
     *     possible object is
     *     {@link MCCIMT000200Message }
     *     
     */
    public MCCIMT000200Message getMCCIMT000200Message() {
        return mccimt000200Message;
    }

    /**
     * Sets the value of the mccimt000200Message property.
     * 
     * @param value
     *     allowed object is
     *     {@link MCCIMT000200Message }
     *     
     */
    public void setMCCIMT000200Message(MCCIMT000200Message value) {
        this.mccimt000200Message = value;
    }

    /**
     * Gets the value of the mccimt000300Message property.
     * 
     * @return
     *     possible object is
     *     {@link MCCIMT000300Message }
     *     
     */
    public MCCIMT000300Message getMCCIMT000300Message() {
        return mccimt000300Message;
    }

    /**
     * Sets the value of the mccimt000300Message property.
     * 
     * @param value
     *     allowed object is
     *     {@link MCCIMT000300Message }
     *     
     */
    public void setMCCIMT000300Message(MCCIMT000300Message value) {
        this.mccimt000300Message = value;
    }

    /**
     * Gets the value of the mccimt100300Message property.
     * 
     * @return
     *     possible object is
     *     {@link MCCIMT100300Message }
     *     
     */
    public MCCIMT100300Message getMCCIMT100300Message() {
        return mccimt100300Message;
    }

    /**
     * Sets the value of the mccimt100300Message property.
     * 
     * @param value
     *     allowed object is
     *     {@link MCCIMT100300Message }
     *     
     */
    public void setMCCIMT100300Message(MCCIMT100300Message value) {
        this.mccimt100300Message = value;
    }

}
