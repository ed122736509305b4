/*
 * Submits invoices, invoice nullifications and estimates to a remote e-claims web service through
 * request handlers. Each submit method first calls preExecute, which clears the context from
 * ContextHolder and fills it with credentials, addressing identifiers, the receiver URI for the
 * named service and the language, then hands a handler to execute. execute asks the handler for
 * the request payload, has it convert that payload into the result, and turns each expected
 * exception into an error RequestResponse, clearing the context again in its finally block.
 */
package com.dordenia.server.gateway.telus.eclaims;

import com.dordenia.remote.billing.EstimatePrintAdapter;
import com.dordenia.remote.billing.InvoicePrintAdapter;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.edi.EdiMessage;
import com.dordenia.remote.gateway.GatewaySubmissionResponse;
import com.dordenia.remote.gateway.InvoiceAdjudicationResponse;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.context.ContextHolder;
import com.dordenia.server.context.IContext;
import com.dordenia.server.gateway.IEAgentGateway;
import com.dordenia.server.gateway.hcai.IRequestHandler;
import com.dordenia.server.util.Logger;

import java.io.Serializable;
import java.net.SocketTimeoutException;

import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.ws.WebServiceException;

public class TelusEclaimsEAgentGateway implements IEAgentGateway {
    public TelusEclaimsEAgentGateway() {
        super();
    }

    @Override
    public RequestResponse submitInvoice(Serializable adapter,
        String userName, String password) {
        // Invoices and nullifications use the same service name and estimates a different one;
        // here the name only selects the receiver URI.
        preExecute(userName, password, "FICR_AR062004CA");

        return execute(new TelusEclaimsSubmitInvoiceRH((InvoicePrintAdapter) adapter));
    }

    @Override
    public RequestResponse submitInvoiceNullify(
        Serializable adapter, String userName, String password,
        boolean markCancelledInvoicesAsAlteredDecision) {
        preExecute(userName, password, "FICR_AR062004CA");

        return execute(new TelusEclaimsSubmitInvoiceNullifyRH((InvoicePrintAdapter) adapter,
                markCancelledInvoicesAsAlteredDecision));
    }

    @Override
    public RequestResponse submitEstimate(Serializable adapter,
        String userName, String password) {
        preExecute(userName, password, "FICR_AR013004CA");

        return execute(new TelusEclaimsSubmitEstimateRH((EstimatePrintAdapter) adapter));
    }

    private void preExecute(String userName, String password, String serviceName) {
        // Clearing first means keys set by an earlier call, such as credentials, cannot carry into
        // this request when the new values are null.
        ContextHolder.clearContext();

        IContext ctx = ContextHolder.getContext();

        // A null username or password leaves its key unset instead of storing null.
        if (userName != null) {
        	ctx.set("TELUS_ECLAIMS_USERNAME", userName);
        }

        if (password != null) {
        	// The password is put in the context only in the form returned by encodePassword.
        	ctx.set("TELUS_ECLAIMS_PASSWORD", TelusEclaimsUtil.encodePassword(password));
        }

        ctx.set("TELUS_ECLAIMS_WSA_FROM_ID", TelusEclaimsUtil.getClinicServerSendingApplicationId());
        ctx.set("TELUS_ECLAIMS_WSA_FROM_ADDRESS", TelusEclaimsUtil.getClinicServerURL());
        // This fixed receiving identifier is the same string as the sending-application constant
        // in OIDConstants, the root plus .368.10.1.1.
        ctx.set("TELUS_ECLAIMS_WSA_TO_ID", "2.16.840.1.113883.3.368.10.1.1");
        ctx.set("TELUS_ECLAIMS_WSA_TO_URI", TelusEclaimsUtil.getReceiverURI(serviceName));
        ctx.set("TELUS_ECLAIMS_LANGUAGE", TelusEclaimsUtil.getLanguage());
    }

    private void postExecute() {
        ContextHolder.clearContext();
    }

    private RequestResponse execute(IRequestHandler requestHandler) {   	
        try {
            // A payload counts only if it is non-null and isOkay; its detail then becomes the
            // input to convertToTarget.
            RequestResponse requestPayload = requestHandler.getRequestPayload(null);

            if ((requestPayload != null) && requestPayload.isOkay()) {

                Object payload = requestPayload.getDetail();
                Object result = requestHandler.convertToTarget(payload);

                // Only the two known result types are logged, and only when debugging is on;
                // logging never changes what is returned.
                if (Debug.isEnabled()) {
                    if (result instanceof GatewaySubmissionResponse) {
                        GatewaySubmissionResponse gwResult = (GatewaySubmissionResponse) result;
                        Debug.println("Status " + gwResult.getStatus() +
                            " Claim ID " +
                            gwResult.getFunderAssignedDocumentID());
                    } else if (result instanceof InvoiceAdjudicationResponse) {
                        InvoiceAdjudicationResponse invAdjResult = (InvoiceAdjudicationResponse) result;
                        Debug.println("Status " + invAdjResult.getStatus() +
                            " Claim ID " +
                            invAdjResult.getFunderDocumentNumber());
                    }
                }

                // The converted result replaces the payload response, so a successful call returns
                // the handler's target object.
                requestPayload = new RequestResponse(result);

            }else {
                // A payload response that is not okay is returned unchanged, so its message detail
                // reaches the caller.
                Debug.println("error message code:" +
                    requestPayload.getMessageDetail().getMessageCode());
            }

            return requestPayload;
        } catch (JAXBException exception) {
            // A wrapped exception's message is preferred; otherwise code and message are joined,
            // e.g. code E1 and message bad give 'E1 bad'.
            Throwable linkedErr = exception.getLinkedException();
            String detail = (linkedErr == null) ? (exception.getErrorCode() +
                " " + exception.getMessage()) : linkedErr.getMessage();
            Logger.getDefaultLogger().println(exception);

            return new RequestResponse(new EdiMessage(EdiMessage.GATEWAY_MARSHALLING_ERROR, detail));
        } catch (DatatypeConfigurationException exception) {
            Logger.getDefaultLogger().println(exception);

            return new RequestResponse(new EdiMessage(EdiMessage.GATEWAY_MARSHALLING_ERROR, exception.getMessage()));
        } catch (ParserConfigurationException exception) {
            Logger.getDefaultLogger().println(exception);

            return new RequestResponse(new EdiMessage(EdiMessage.GATEWAY_MARSHALLING_ERROR, exception.getMessage()));
        } catch (PersistenceException exception) {
            Logger.getDefaultLogger().println(exception);

            // The thrower must have stored a RequestResponse as the detail; another type makes
            // this cast throw ClassCastException, which leaves execute after finally clears the
            // context.
            return (RequestResponse) exception.getDetail();
        } catch (WebServiceException exception) {
            Logger.getDefaultLogger().println(exception);
            // Only a direct SocketTimeoutException cause counts as a timeout and gets the
            // connection-timeout status; other web service failures become a plain gateway error.
            if (exception.getCause() instanceof SocketTimeoutException) {
                return new RequestResponse(RequestResponse.SERVER_CONNECTION_TIMEOUT,
                        new EdiMessage(EdiMessage.GATEWAY_TIMEOUT, exception.getMessage()));
            } else {
                return new RequestResponse(new EdiMessage(EdiMessage.GATEWAY_ERROR,
                        exception.getMessage()));
            }
        } catch (TelusEclaimsRequestBuildingException exception) {
            Logger.getDefaultLogger().println(exception);

            // Request-building failures get the system-error status with a marshalling message.
            return new RequestResponse(RequestResponse.SYSTEM_ERROR, new EdiMessage(EdiMessage.GATEWAY_MARSHALLING_ERROR,
                    exception.getMessage()));
        } catch (Exception ex) {
            Logger.getDefaultLogger().println(ex);

            GatewaySubmissionResponse gwResponse = new GatewaySubmissionResponse();
            gwResponse.setEAgentName("TELUS Health");
            gwResponse.setSubmissionSuccessful(false);
            gwResponse.setDetails(TelusEclaimsUtil.createErrorDetail(
                    new String[] { ex.getMessage() }));
            Debug.print(ex);

            return new RequestResponse(new EdiMessage(EdiMessage.GATEWAY_ERROR, ex.getMessage()));
        } finally {
            // Runs on every return and on exceptions escaping the catch blocks, so the context
            // never outlives one submission.
            postExecute();
        }
        
    }
}
