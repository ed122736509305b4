package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for QueryBySelection complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="QueryBySelection">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}QuerySpec">
 *       &lt;sequence>
 *         &lt;element name="selectionExpression" type="{urn:hl7-org:v3}SelectionExpression" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QueryBySelection", propOrder = { "queryBySelectionSelectionExpression" })
public class QueryBySelection
		extends QuerySpec {

	// The field name differs from the element name "selectionExpression", so propOrder must use
	// the field name. Null entries are written as xsi:nil elements, not skipped, because of
	// nillable.
	@XmlElement(name = "selectionExpression", nillable = true)
	protected List<SelectionExpression> queryBySelectionSelectionExpression;

	/**
	 * Gets the value of the queryBySelectionSelectionExpression property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the queryBySelectionSelectionExpression property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getQueryBySelectionSelectionExpression().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link SelectionExpression }
	 * 
	 * 
	 */
	public List<SelectionExpression> getQueryBySelectionSelectionExpression() {
		// Lazy creation: an unread list stays null and writes no selectionExpression elements.
		if (queryBySelectionSelectionExpression == null) {
			queryBySelectionSelectionExpression = new ArrayList<SelectionExpression>();
		}
		// Returned by reference, with no setter. Edit the contents in place.
		return this.queryBySelectionSelectionExpression;
	}

}
