package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for QueryByParameter complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="QueryByParameter">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}QuerySpec">
 *       &lt;sequence>
 *         &lt;element name="parameter" type="{urn:hl7-org:v3}Parameter" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QueryByParameter", propOrder = { "queryByParameterParameter" })
public class QueryByParameter
		extends QuerySpec {

	// The Java name differs from the XML name "parameter", and propOrder uses the field name.
	// Because of nillable, a null entry in the list is written as an element with xsi:nil="true"
	// instead of being dropped.
	@XmlElement(name = "parameter", nillable = true)
	protected List<Parameter> queryByParameterParameter;

	/**
	 * Gets the value of the queryByParameterParameter property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the queryByParameterParameter property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getQueryByParameterParameter().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Parameter }
	 * 
	 * 
	 */
	public List<Parameter> getQueryByParameterParameter() {
		// The first call stores an empty list, so this never returns null.
		if (queryByParameterParameter == null) {
			queryByParameterParameter = new ArrayList<Parameter>();
		}
		// Live list: adding a null here produces a nil parameter element.
		return this.queryByParameterParameter;
	}

}
