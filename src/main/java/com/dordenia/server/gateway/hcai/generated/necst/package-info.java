/**
 * Every element in this package, including local elements, is qualified with the HL7 v3
 * namespace.
 */
@XmlSchema(namespace = "urn:hl7-org:v3", elementFormDefault = XmlNsForm.QUALIFIED)
package com.dordenia.server.gateway.hcai.generated.necst;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
