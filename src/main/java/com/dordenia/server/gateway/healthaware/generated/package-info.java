/**
 * Gives the JAXB-mapped classes of this package their default XML namespace.
 */
@XmlSchema(namespace = "http://api.adapter.integration.medlist.artigile.com/")
package com.dordenia.server.gateway.healthaware.generated;

import javax.xml.bind.annotation.XmlSchema;
