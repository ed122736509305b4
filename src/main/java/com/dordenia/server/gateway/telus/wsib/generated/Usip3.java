package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The type is named in its own namespace rather than the package default. propOrder sends
 * username, password, providerid and then necst.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "usip3", namespace = "http://necst.emergis.com/message/", propOrder = {
    "username",
    "password",
    "providerid",
    "necst"
})
public class Usip3 {

    protected String username;
    // Marshalled as ordinary element text. WSIBLoggingHandler replaces the content of password
    // elements with asterisks before logging a whole message.
    protected String password;
    protected String providerid;
    protected NeCST necst;

    /**
     * Gets the value of the username property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUsername() {
        return username;
    }

    /**
     * Sets the value of the username property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUsername(String value) {
        this.username = value;
    }

    /**
     * Gets the value of the password property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the value of the password property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPassword(String value) {
        this.password = value;
    }

    /**
     * Gets the value of the providerid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProviderid() {
        return providerid;
    }

    /**
     * Sets the value of the providerid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProviderid(String value) {
        this.providerid = value;
    }

    /**
     * Gets the value of the necst property.
     * 
     * @return
     *     possible object is
     *     {@link NeCST }
     *     
     */
    public NeCST getNecst() {
        return necst;
    }

    /**
     * Sets the value of the necst property.
     * 
     * @param value
     *     allowed object is
     *     {@link NeCST }
     *     
     */
    public void setNecst(NeCST value) {
        this.necst = value;
    }

}
