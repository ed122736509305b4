/**
 * Every element in this package, including local elements, is qualified with the service
 * namespace.
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://tempuri.org/", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.dordenia.server.gateway.hcai.service;
