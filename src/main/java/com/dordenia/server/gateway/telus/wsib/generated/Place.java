package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for Place complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Place">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}Entity">
 *       &lt;sequence>
 *         &lt;element name="mobileInd" type="{urn:hl7-org:v3}BL" minOccurs="0"/>
 *         &lt;element name="addr" type="{urn:hl7-org:v3}AD" minOccurs="0"/>
 *         &lt;element name="directionsText" type="{urn:hl7-org:v3}ED" minOccurs="0"/>
 *         &lt;element name="positionText" type="{urn:hl7-org:v3}ED" minOccurs="0"/>
 *         &lt;element name="gpsText" type="{urn:hl7-org:v3}ST" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Place", propOrder = { "mobileInd", "addr", "directionsText", "positionText", "gpsText" })
@XmlSeeAlso({ MCCIMT000100PlaceSnd.class, MCCIMT000100PlaceRcv.class })
public class Place
		extends Entity {

	// Each field maps to one optional element and is null when absent, and null fields are omitted
	// on marshal. Unlike Person, addr here holds a single AD, so a second address cannot be kept.
	// XmlSeeAlso puts the two MCCIMT000100 place subclasses in the same context so they can stand
	// where a Place is expected.
	protected BL mobileInd;
	protected AD addr;
	protected ED directionsText;
	protected ED positionText;
	protected ST gpsText;

	/**
	 * Gets the value of the mobileInd property.
	 * 
	 * @return possible object is {@link BL }
	 * 
	 */
	public BL getMobileInd() {
		// Returns null when mobileInd was never set or was absent from the input. No default is
		// supplied.
		return mobileInd;
	}

	/**
	 * Sets the value of the mobileInd property.
	 * 
	 * @param value
	 *            allowed object is {@link BL }
	 * 
	 */
	public void setMobileInd(BL value) {
		// Stores the given reference without copying, so later changes to that BL show in this
		// Place. Passing null drops the element.
		this.mobileInd = value;
	}

	/**
	 * Gets the value of the addr property.
	 * 
	 * @return possible object is {@link AD }
	 * 
	 */
	public AD getAddr() {
		return addr;
	}

	/**
	 * Sets the value of the addr property.
	 * 
	 * @param value
	 *            allowed object is {@link AD }
	 * 
	 */
	public void setAddr(AD value) {
		// Same reference storage: the AD passed in is shared, not duplicated.
		this.addr = value;
	}

	/**
	 * Gets the value of the directionsText property.
	 * 
	 * @return possible object is {@link ED }
	 * 
	 */
	public ED getDirectionsText() {
		return directionsText;
	}

	/**
	 * Sets the value of the directionsText property.
	 * 
	 * @param value
	 *            allowed object is {@link ED }
	 * 
	 */
	public void setDirectionsText(ED value) {
		this.directionsText = value;
	}

	/**
	 * Gets the value of the positionText property.
	 * 
	 * @return possible object is {@link ED }
	 * 
	 */
	public ED getPositionText() {
		return positionText;
	}

	/**
	 * Sets the value of the positionText property.
	 * 
	 * @param value
	 *            allowed object is {@link ED }
	 * 
	 */
	public void setPositionText(ED value) {
		this.positionText = value;
	}

	/**
	 * Gets the value of the gpsText property.
	 * 
	 * @return possible object is {@link ST }
	 * 
	 */
	public ST getGpsText() {
		return gpsText;
	}

	/**
	 * Sets the value of the gpsText property.
	 * 
	 * @param value
	 *            allowed object is {@link ST }
	 * 
	 */
	public void setGpsText(ST value) {
		this.gpsText = value;
	}

}
