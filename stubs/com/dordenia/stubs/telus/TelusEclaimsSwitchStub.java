// Stands in for the TELUS eClaims (eHealth) claims switch that the TELUS eClaims gateway
// (com.dordenia.server.gateway.telus.eclaims) calls: publishes the invoice manager
// (FICR_AR062004CA) and the predetermination manager (FICR_AR013004CA) as SOAP endpoints on
// localhost with the JAX-WS RI, described by the project's own WSDLs
// (com/dordenia/server/gateway/telus/eclaims/wsdl/*.wsdl, which must be on the class path). Start
// with
//   java -cp <classes>:<resources>:<dependency jars> com.dordenia.stubs.telus.TelusEclaimsSwitchStub [port]
// (port 8181 by default); the addresses to configure are printed.
package com.dordenia.stubs.telus;

import javax.xml.ws.Endpoint;

public class TelusEclaimsSwitchStub {

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8181;
		String invoiceUrl = "http://localhost:" + port + "/eclaims/invoice";
		String predauthUrl = "http://localhost:" + port + "/eclaims/predauth";
		Endpoint.publish(invoiceUrl, new TelusEclaimsInvoiceManagerStub());
		Endpoint.publish(predauthUrl, new TelusEclaimsPredAuthManagerStub());
		System.out.println("TELUS eClaims stand-in ready");
		System.out.println("com.dordenia.server.gateway.telus.eclaims.invoice.url=" + invoiceUrl);
		System.out.println("com.dordenia.server.gateway.telus.eclaims.predauth.url=" + predauthUrl);
	}
}
