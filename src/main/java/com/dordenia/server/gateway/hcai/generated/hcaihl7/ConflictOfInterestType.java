/*
 * Records whether a conflict of interest exists and, optionally, its details, for XML binding.
 * ConflictExists is required and held as free text, with no Java check on its value.
 */
package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "ConflictOfInterestType",
		propOrder = {"conflictExists", "conflictDetails"}

)
public class ConflictOfInterestType {

	@XmlElement(name = "ConflictExists", required = true)
	protected String conflictExists;
	// Optional; a null value is omitted from the XML.
	@XmlElement(name = "ConflictDetails")
	protected String conflictDetails;

	public String getConflictExists() {
		return conflictExists;
	}

	public void setConflictExists(String value) {
		conflictExists = value;
	}

	public String getConflictDetails() {
		return conflictDetails;
	}

	public void setConflictDetails(String value) {
		conflictDetails = value;
	}

}
