package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for MessageToProviderType complex type.
 * 
 * <pre>{@code
 * <complexType name="MessageToProviderType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="Message" maxOccurs="unbounded" minOccurs="0">
 *           <complexType>
 *             <complexContent>
 *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 <sequence>
 *                   <element name="UserName" type="{http://hl7-org/v3}NameType"/>
 *                   <element name="MessageDate" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *                   <element name="MessageText" type="{}OptionalStringType"/>
 *                 </sequence>
 *               </restriction>
 *             </complexContent>
 *           </complexType>
 *         </element>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MessageToProviderType", propOrder = {
    "message"
})
public class MessageToProviderType {

    // An optional list with no upper bound. The field starts null and is created on the first
    // getMessage call. A null field and an empty list both produce no Message elements.
    @XmlElement(name = "Message")
    protected List<MessageToProviderType.Message> message;

    /**
     * Gets the value of the message property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the message property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMessage().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MessageToProviderType.Message }
     * 
     * 
     */
    public List<MessageToProviderType.Message> getMessage() {
        // After this check the getter never returns null. It returns the live list, so callers add
        // to it in place, and messages are written in list order.
        if (message == null) {
            message = new ArrayList<MessageToProviderType.Message>();
        }
        return this.message;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>{@code
     * <complexType>
     *   <complexContent>
     *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       <sequence>
     *         <element name="UserName" type="{http://hl7-org/v3}NameType"/>
     *         <element name="MessageDate" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
     *         <element name="MessageText" type="{}OptionalStringType"/>
     *       </sequence>
     *     </restriction>
     *   </complexContent>
     * </complexType>
     * }</pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "userName",
        "messageDate",
        "messageText"
    })
    public static class Message {

        // All three children are required. A null value is omitted on output rather than rejected,
        // unless a Schema is set on the marshaller.
        @XmlElement(name = "UserName", required = true)
        protected NameType userName;
        // Unlike the date-only fields elsewhere, this is xs:dateTime, so the calendar should carry
        // the time of day as well as the date.
        @XmlElement(name = "MessageDate", required = true)
        @XmlSchemaType(name = "dateTime")
        protected XMLGregorianCalendar messageDate;
        // The element is required even though its schema type is named OptionalStringType.
        // Whatever that type allows is not checked in Java.
        @XmlElement(name = "MessageText", required = true)
        protected String messageText;

        /**
         * Gets the value of the userName property.
         * 
         * @return
         *     possible object is
         *     {@link NameType }
         *     
         */
        public NameType getUserName() {
            return userName;
        }

        /**
         * Sets the value of the userName property.
         * 
         * @param value
         *     allowed object is
         *     {@link NameType }
         *     
         */
        public void setUserName(NameType value) {
            this.userName = value;
        }

        /**
         * Gets the value of the messageDate property.
         * 
         * @return
         *     possible object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public XMLGregorianCalendar getMessageDate() {
            return messageDate;
        }

        /**
         * Sets the value of the messageDate property.
         * 
         * @param value
         *     allowed object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public void setMessageDate(XMLGregorianCalendar value) {
            this.messageDate = value;
        }

        /**
         * Gets the value of the messageText property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getMessageText() {
            return messageText;
        }

        /**
         * Sets the value of the messageText property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setMessageText(String value) {
            this.messageText = value;
        }

    }

}
