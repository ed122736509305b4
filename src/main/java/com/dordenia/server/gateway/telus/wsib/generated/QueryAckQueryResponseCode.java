package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for QueryAck.queryResponseCode complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="QueryAck.queryResponseCode">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="code" type="{urn:hl7-org:v3}QueryResponse" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QueryAck.queryResponseCode")
public class QueryAckQueryResponseCode {

	/**
	 * This attribute is the type's only content. A null code omits it, leaving an empty element.
	 * Its type is the QueryResponse enum, so only that enum's constants can be set.
	 */
	@XmlAttribute(name = "code")
	protected QueryResponse code;

	/**
	 * Gets the value of the code property.
	 * 
	 * @return possible object is {@link QueryResponse }
	 * 
	 */
	public QueryResponse getCode() {
		return code;
	}

	/**
	 * Sets the value of the code property.
	 * 
	 * @param value
	 *            allowed object is {@link QueryResponse }
	 * 
	 */
	public void setCode(QueryResponse value) {
		this.code = value;
	}

}
