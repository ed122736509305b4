/**
 * Places every JAXB-mapped class in this package in one XML namespace, so all elements are read
 * and written namespace-qualified.
 */
@XmlSchema(namespace = "http://hcai.ca", elementFormDefault = XmlNsForm.QUALIFIED)
package com.dordenia.server.gateway.hcai.generated.hcai;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
