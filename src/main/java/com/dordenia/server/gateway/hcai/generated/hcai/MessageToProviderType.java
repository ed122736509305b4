package com.dordenia.server.gateway.hcai.generated.hcai;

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
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MessageToProviderType", propOrder = {
  "message"
})
public class MessageToProviderType {

  // Zero or more messages, written in list order.
  @XmlElement(name = "Message")
  protected List<Message> message;

  /**
   * Gets the value of the message property.
   * 
   * <p>This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the message property.
   * 
   * <p>For example, to add a new item, do as follows:
   * <pre>
   *    getMessage().add(newItem);
   * </pre>
   * 
   * 
   * <p>Objects of the following type(s) are allowed in the list
   * {@link MessageToProviderType.Message }
   * 
   * 
   */
  public List<Message> getMessage() {
    // Created on first access. A null or empty list produces no Message elements.
    if (message == null) {
      message = new ArrayList<MessageToProviderType.Message>();
    }
    return this.message;
  }


  /**
   * <p>Java class for anonymous complex type.
   * 
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = {
    "userName",
    "messageDate",
    "messageText"
  })
  public static class Message {

    // Message is an anonymous schema type, so it is valid only nested here. All three fields are
    // required, though the setters accept null.
    @XmlElement(name = "UserName", required = true)
    protected NameType userName;
    // Mapped to xs:dateTime, unlike the xs:date fields elsewhere, so the time of day and timezone
    // set on the calendar are kept.
    @XmlElement(name = "MessageDate", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar messageDate;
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
     */
    public String getMessageText() {
      return messageText;
    }

    /**
     * Sets the value of the messageText property.
     * 
     */
    public void setMessageText(String value) {
      this.messageText = value;
    }

  }

}
