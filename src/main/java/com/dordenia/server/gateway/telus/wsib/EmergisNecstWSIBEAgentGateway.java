/*
 * A single shared gateway sends invoice, invoice-nullify and poll requests, each turned into a
 * request handler and run through one common execute path. Every public operation first clears the
 * context held by ContextHolder and stores the user name and password, plus the submitter id for
 * polls, under the keys defined by TelusWsibHandlerResolver. execute then asks the handler for its
 * payload, converts a successful detail into the target object, and maps each failure to an error
 * RequestResponse. Its finally block clears the context again on every exit path. Estimate
 * submission is not offered and throws.
 */
package com.dordenia.server.gateway.telus.wsib;

import com.dordenia.remote.billing.InvoicePrintAdapter;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.edi.EdiMessage;
import com.dordenia.remote.gateway.GatewaySubmissionResponse;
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

public class EmergisNecstWSIBEAgentGateway implements IEAgentGateway { 
	
	/**
	 * Single instance, built on the first getGateway call and returned on every later call.
	 */
	private static EmergisNecstWSIBEAgentGateway sGateway = null;
	
	private Logger		mLogger			= null;
	
	public static EmergisNecstWSIBEAgentGateway getGateway() {
		if (sGateway == null)
			sGateway = new EmergisNecstWSIBEAgentGateway();
		return sGateway;
	}
	
	private EmergisNecstWSIBEAgentGateway() {
		// The logger name is the RMI server name property followed by ".WSIB", for example
		// "app1.WSIB", or just ".WSIB" when the property is unset.
		String serverName = System.getProperty("java.rmi.server.serverName", "");
		mLogger = new Logger(serverName + ".WSIB", false, true, 4, false);
	}

	@Override
	public RequestResponse submitInvoice(Serializable adapter, String userName, String password) {
		this.preExecute(userName, password);
		// The adapter must be an InvoicePrintAdapter; any other type fails with ClassCastException
		// before execute runs.
		return this.execute(new WsibSubmitInvoiceRH(this.mLogger, (InvoicePrintAdapter) adapter));
	}

	@Override
	public RequestResponse submitInvoiceNullify(Serializable adapter, String userName, String password, boolean markCancelledInvoicesAsAlteredDecision) {
		this.preExecute(userName, password);
		return this.execute(new WsibSubmitInvoiceNullifyRH(this.mLogger, (InvoicePrintAdapter) adapter));
	}

	@Override
	public RequestResponse submitEstimate(Serializable adapter, String userName, String password) {
		// Always throws, so callers must not route estimates to this gateway.
		throw new UnsupportedOperationException("Predetermine operation not suported by WSIB");
	}
	
	public RequestResponse submitPoll(String userName, String password, String submitterId, int currentMessageID, String benefitGroup) {
		// Poll operations differ from invoice operations by also placing the submitter id in the
		// context.
		this.preExecute(userName, password, submitterId);
		return this.execute(new WsibSubmitPollRH(this.mLogger, currentMessageID, benefitGroup));
	}
	
	public RequestResponse submitPollNext(String userName, String password, String submitterId, int currentMessageID, String benefitGroup) {
		this.preExecute(userName, password, submitterId);
		return this.execute(new WsibSubmitPollNextRH(this.mLogger, currentMessageID, benefitGroup));
	}
	
	public RequestResponse submitPollStop(String userName, String password, String submitterId, int currentMessageID, String benefitGroup) {
		this.preExecute(userName, password, submitterId);
		return this.execute(new WsibSubmitPollStopRH(this.mLogger, currentMessageID, benefitGroup));
	}

	private void preExecute(String inAuthenticationEntity, String inAuthenticationPassword) {
		// Clearing first means a null argument leaves its key absent instead of keeping a value
		// from an earlier call.
		ContextHolder.clearContext();
		IContext ctx = ContextHolder.getContext();
		if (inAuthenticationEntity != null)
			ctx.set(TelusWsibHandlerResolver.WS_SECURITY_USERNAME_PROPERTY, inAuthenticationEntity);
		if (inAuthenticationPassword != null)
			ctx.set(TelusWsibHandlerResolver.WS_SECURITY_PASSWORD_PROPERTY, inAuthenticationPassword);
	}
	
	private void preExecute(String inAuthenticationEntity, String inAuthenticationPassword,String inSubmitterId) {
		ContextHolder.clearContext();
		IContext ctx = ContextHolder.getContext();
		if (inAuthenticationEntity != null)
			ctx.set(TelusWsibHandlerResolver.WS_SECURITY_USERNAME_PROPERTY, inAuthenticationEntity);
		if (inAuthenticationPassword != null)
			ctx.set(TelusWsibHandlerResolver.WS_SECURITY_PASSWORD_PROPERTY, inAuthenticationPassword);
		if (inSubmitterId != null)
			ctx.set(TelusWsibHandlerResolver.WS_SECURITY_SUBMITTER_PROPERTY, inSubmitterId);
	}

	private void postExecute() {
		ContextHolder.clearContext();
	}

	/**
	 * Runs one handler: payload, then conversion, then wrapping. Each exception type becomes an
	 * error response instead of propagating, and a null or not-okay payload is returned unchanged.
	 */
	private RequestResponse execute(IRequestHandler req) {
		RequestResponse resp = null;
		try {
			resp = req.getRequestPayload(null);
			
			// A null response is returned as null, and a not-okay response is returned without
			// conversion; the finally block still clears the context.
			if(resp==null || !resp.isOkay()){
				if (Debug.isEnabled() && resp != null)
					Debug.println("error message code:"+resp.getMessageDetail().getMessageCode());
				return resp;
			}
			
			java.lang.Object res = resp.getDetail();

			// The handler turns the raw response detail into the caller's result type, for example
			// a GatewaySubmissionResponse carrying status and claim id.
			Object result = req.convertToTarget(res);
			if (Debug.isEnabled() && result instanceof GatewaySubmissionResponse) {
				GatewaySubmissionResponse gwresp = ((GatewaySubmissionResponse) result);
				if (Debug.isEnabled())
					Debug.println("Status " + gwresp.getStatus() + " Claim ID " + gwresp.getFunderAssignedDocumentID());
			}

			// A successful call returns a new RequestResponse wrapping only the converted result.
			resp = new RequestResponse(result);
		} catch (JAXBException e) {
			Throwable linkedErr = e.getLinkedException();
			// The linked exception's message is preferred; without one, the message is the error
			// code, a space, then the exception's own message.
			String msg = (linkedErr == null) ? e.getErrorCode() + " " + e.getMessage() : linkedErr.getMessage();
			Logger.getDefaultLogger().println(e);
			return new RequestResponse(new EdiMessage(EdiMessage.GATEWAY_MARSHALLING_ERROR, msg));
		} catch (DatatypeConfigurationException e) {
			Logger.getDefaultLogger().println(e);
			return new RequestResponse(new EdiMessage(EdiMessage.GATEWAY_MARSHALLING_ERROR, e.getMessage()));
		} catch (ParserConfigurationException e) {
			Logger.getDefaultLogger().println(e);
			return new RequestResponse(new EdiMessage(EdiMessage.GATEWAY_MARSHALLING_ERROR, e.getMessage()));
		} catch (PersistenceException e) {
			Logger.getDefaultLogger().println(e);
			// A PersistenceException here is expected to carry a ready-made RequestResponse as its
			// detail, which is returned as the result.
			return (RequestResponse) e.getDetail();
		} catch (WebServiceException e) {
			Logger.getDefaultLogger().println(e);
			
			// A socket timeout as the direct cause is reported as SERVER_CONNECTION_TIMEOUT with
			// GATEWAY_TIMEOUT; any other web service failure gets GATEWAY_ERROR.
			if (e.getCause() != null && (e.getCause() instanceof SocketTimeoutException)) 
				return new RequestResponse(RequestResponse.SERVER_CONNECTION_TIMEOUT, new EdiMessage(EdiMessage.GATEWAY_TIMEOUT, e.getMessage()));
			else 
				return new RequestResponse(new EdiMessage(EdiMessage.GATEWAY_ERROR, e.getMessage()));
		} catch(Exception ex) {
			Logger.getDefaultLogger().println(ex);
			Debug.print(ex);
			return new RequestResponse(new EdiMessage(EdiMessage.GATEWAY_ERROR, ex.getMessage()));
		} finally {
			// Runs after every return above as well, so context values never outlive a single
			// call.
			this.postExecute();
		}
		return resp;
	}
}
