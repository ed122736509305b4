/**
 * Binds this package's elements to the urn:hl7-org:v3 namespace unless a binding names another.
 */
@XmlSchema(namespace = "urn:hl7-org:v3", elementFormDefault = XmlNsForm.QUALIFIED)
package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
