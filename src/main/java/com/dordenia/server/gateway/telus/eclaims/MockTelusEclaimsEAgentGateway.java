/*
 * Stands in for the live gateway by reading a saved SOAP response from a local file instead of
 * calling the service. submitInvoice parses the file into a SOAP message, turns a fault in the
 * body into a failed submission response, and otherwise unmarshals the body's first child and
 * passes it through the same invoice handler the live gateway uses. Any exception becomes a failed
 * GatewaySubmissionResponse instead of propagating.
 */
package com.dordenia.server.gateway.telus.eclaims;

import com.dordenia.remote.billing.InvoicePrintAdapter;
import com.dordenia.remote.gateway.GatewaySubmissionResponse;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN600104CAResponse;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Node;

public class MockTelusEclaimsEAgentGateway extends TelusEclaimsEAgentGateway {
    public MockTelusEclaimsEAgentGateway() {
        super();
    }

    @Override
    public RequestResponse submitInvoice(Serializable adapter,
        String userName, String password) {
        RequestResponse response = null;
        FileInputStream fis = null;

        try {
            // The literal is a single backslash followed by the file name; on Windows that
            // resolves to the root of the current drive.
            fis = new FileInputStream("\\telus-response.xml");
            SOAPMessage m = MessageFactory.newInstance().createMessage(new MimeHeaders(),
                    fis);
            JAXBContext jaxbCtx = javax.xml.bind.JAXBContext.newInstance(FICRIN600104CAResponse.class);
            Unmarshaller u = jaxbCtx.createUnmarshaller();

            // getFirstChild returns any node, including whitespace text, so the saved body must
            // begin directly with the fault or response element.
            Node firstChild = m.getSOAPBody().getFirstChild();

            if (firstChild instanceof SOAPFault) {
                GatewaySubmissionResponse submissionResponse = TelusEclaimsUtil.createGatewaySubmissionResponse(
                        "MockTelusHealth", (SOAPFault) firstChild);
                response = new RequestResponse(submissionResponse);
            } else {
                // The JAXB context knows only FICRIN600104CAResponse, so the file must hold that
                // response type.
                Object wsResult = u.unmarshal(firstChild);
                TelusEclaimsSubmitInvoiceRH telusRH = new TelusEclaimsSubmitInvoiceRH((InvoicePrintAdapter) adapter);

                // Build the request first so the handler can convert the response
                telusRH.getRequestPayload(null);
                Object result = telusRH.convertToTarget(wsResult);
                response = new RequestResponse(result);
            }
        } catch (Exception ex) {
            // Errors here become a GatewaySubmissionResponse marked unsuccessful, with the
            // exception message as its only detail.
            GatewaySubmissionResponse gwResponse = new GatewaySubmissionResponse();
            gwResponse.setEAgentName("TELUS Health");
            gwResponse.setSubmissionSuccessful(false);
            gwResponse.setDetails(TelusEclaimsUtil.createErrorDetail(
                    new String[] { ex.getMessage() }));
            Debug.print(ex);
            response = new RequestResponse(gwResponse);
        } finally {
            // The stream is closed on every path; a close failure is only printed so it cannot
            // replace the response.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Debug.print(e);
                }
            }
        }

        return response;
    }

    @Override
    public RequestResponse submitEstimate(Serializable adapter,
        String userName, String password) {
        return null;
    }

    @Override
    public RequestResponse submitInvoiceNullify(
        Serializable adapter, String userName, String password,
        boolean markCancelledInvoicesAsAlteredDecision) {
        return null;
    }

    public static void main(String[] args) {
        new MockTelusEclaimsEAgentGateway().submitInvoice(null, null, null);
    }
}
