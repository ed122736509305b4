/**
 * Sets urn:hl7-org:v3 as this package's default XML namespace and namespace-qualifies its
 * elements.
 */
@XmlSchema(namespace = "urn:hl7-org:v3", elementFormDefault = XmlNsForm.QUALIFIED)
package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
