package com.dordenia.server.gateway;

import com.dordenia.remote.util.RequestResponse;

import java.io.Serializable;

/**
 * A gateway that submits invoices and estimates to an e-claim agent. The adapter is the print
 * adapter of the document sent (an InvoicePrintAdapter or an EstimatePrintAdapter); the user name
 * and password are the clinic's credentials with the agent. Failures come back as an error
 * RequestResponse.
 */
public interface IEAgentGateway {

    public RequestResponse submitInvoice(Serializable adapter, String userName, String password);

    public RequestResponse submitInvoiceNullify(Serializable adapter, String userName, String password,
            boolean markCancelledInvoicesAsAlteredDecision);

    public RequestResponse submitEstimate(Serializable adapter, String userName, String password);

}
