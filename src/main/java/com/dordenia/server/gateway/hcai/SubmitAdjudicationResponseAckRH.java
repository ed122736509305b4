/*
 * Builds an acknowledgement message that refers to a received document, sends it through the
 * IService proxy, and turns each kind of failure into a RequestResponse carrying an error
 * EdiMessage. getRequestPayload calls createRequest, which fills an MCCIIN000002UV01 with fixed
 * codes, one receiver device, one sender device and a single acknowledgement whose target message
 * id carries receivedDocumentID. It then marshals that structure into a DOM node and wraps it in a
 * NeCSTXml payload. createRequest depends on the static factories, DOM document and marshaller
 * held in RequestHandlerUtilities.
 */
package com.dordenia.server.gateway.hcai;

import com.dordenia.remote.edi.EdiMessage;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.gateway.hcai.generated.necst.MCCIIN000002UV01;
import com.dordenia.server.gateway.hcai.generated.necst.MCCIMT000200UV01Acknowledgement;
import com.dordenia.server.gateway.hcai.generated.necst.MCCIMT000200UV01Device;
import com.dordenia.server.gateway.hcai.generated.necst.MCCIMT000200UV01Receiver;
import com.dordenia.server.gateway.hcai.generated.necst.MCCIMT000200UV01Sender;
import com.dordenia.server.gateway.hcai.generated.necst.MCCIMT000200UV01TargetMessage;
import com.dordenia.server.gateway.hcai.service.FaultExceptionDetail;
import com.dordenia.server.gateway.hcai.service.IService;
import com.dordenia.server.gateway.hcai.service.IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage;
import com.dordenia.server.gateway.hcai.service.SendNeCSTMessage;
import com.dordenia.server.gateway.hcai.service.SendNeCSTMessageResponse;
import com.dordenia.server.util.Logger;

import java.util.Date;

import javax.xml.bind.JAXBException;

import org.w3c.dom.Element;

public class SubmitAdjudicationResponseAckRH implements IRequestHandler
{
    /**
     * Identifier of the document being acknowledged; it becomes the extension of the target
     * message id in createRequest.
     */
    private final String receivedDocumentID;
    
    public SubmitAdjudicationResponseAckRH(String receivedDocumentID)
    {
        this.receivedDocumentID = receivedDocumentID;
    }

    @Override
    public Object convertToTarget(Object unmarshalled)
    {
        return null;
    }

    @Override
    public RequestResponse getRequestPayload(IService proxy)
    {
        try
        {
            final SendNeCSTMessage.NeCSTXml message = createRequest();            

            Logger.getDefaultLogger().println(new StringBuilder(
                "\tSending adjudication response ack request for document [").
                append(receivedDocumentID).
                append("] to remote HCAI endpoint ....").toString());
            
            // A service-side fault comes back as the checked fault exception caught below, not as
            // a returned value.
            final SendNeCSTMessageResponse.SendNeCSTMessageResult rv = proxy.sendNeCSTMessage(message);           
            
            Logger.getDefaultLogger().println(
                "\tRemote HCAI endpoint has finished the adjudication response ack request processing!");
            
            return new RequestResponse(rv);
        }
        catch (IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage e)
        {
            // The fault detail supplies a code and a text, which are joined into one line for the
            // caller.
            final FaultExceptionDetail fault = e.getFaultInfo();

            final String errorCode = fault.getErrorCode();
            final String errorMessage = fault.getErrorMessage();
            
            // Keep only the text before the first carriage return.
            final int newLinePos = errorMessage.indexOf((char)0xD);
            // A carriage return at index 0 also keeps the whole text, because only a position of 1
            // or more is cut. For example, "Bad id\r\n at X" becomes "Bad id", and with code
            // "E100" the result is "E100 Bad id".
            final String errorMessageWithoutStackTrace = newLinePos < 1
                ? errorMessage : errorMessage.substring(0, newLinePos);
            
            // String.valueOf turns a null error code into the text "null" rather than failing.
            final String msg = new StringBuilder(
                String.valueOf(errorCode)).
                append(" ").
                append(errorMessageWithoutStackTrace).
                toString();                        
            
            return new RequestResponse(
                new EdiMessage(
                    EdiMessage.GATEWAY_ERROR, 
                    msg));                        
        }
        catch (JAXBException e)
        {
            final Throwable linkedErr = e.getLinkedException();
            
            // The linked exception's message is used when there is one; otherwise the JAXB error
            // code and message are joined with a space.
            final String includedMsg = linkedErr == null
                ? new StringBuilder(
                    String.valueOf(e.getErrorCode())).
                    append(" ").
                    append(e.getMessage()).
                    toString()
                : linkedErr.getMessage();
            
            Logger.getDefaultLogger().println(
                e);
            
            return new RequestResponse(
                new EdiMessage(
                    EdiMessage.GATEWAY_MARSHALLING_ERROR, 
                    includedMsg));
        }
        catch (RuntimeException e)
        {
            // The exception is printed to standard output and rethrown unchanged, so the caller
            // still sees it.
            System.out.println(e);
            throw e;
        }
    }

    @Override
    public Package getResponseClassPackage()
    {
        // Returns the package of the generated message type used in createRequest.
        return MCCIIN000002UV01.class.getPackage();
    }
    
    /**
     * Builds a fresh message on each call; only the creation time, taken from the clock, and
     * receivedDocumentID vary between calls.
     */
    public SendNeCSTMessage.NeCSTXml createRequest() throws JAXBException
    {   
        SendNeCSTMessage.NeCSTXml rv = RequestHandlerUtilities.mServiceFactory.createSendNeCSTMessageNeCSTXml();
                        
        final MCCIIN000002UV01 ficr = RequestHandlerUtilities.mNecstFactory.createMCCIIN000002UV01();
        
        // The message id is given only a root, with a null extension.
        ficr.setId(
            RequestHandlerUtilities.createII(
                "2.16.840.1.113883.3.30.1.1.2", 
                null));
        
        ficr.setAcceptAckCode(
            RequestHandlerUtilities.createCS(
                "AL"));                     
        ficr.setCreationTime(
            RequestHandlerUtilities.createTS(
                new Date(),
                false));
        
        ficr.setInteractionId(
            RequestHandlerUtilities.createII(
                "2.16.840.1.113883.3.30",
                "MCCI_IN000002"));
        
        ficr.setProcessingCode(
            RequestHandlerUtilities.createCS(
                "P"));
        
        ficr.setProcessingModeCode(
            RequestHandlerUtilities.createCS(
                "P"));
        
        ficr.setITSVersion(
            "XML_1.0");
  
        final MCCIMT000200UV01Receiver receiver = RequestHandlerUtilities.mNecstFactory.createMCCIMT000200UV01Receiver();
        
        final MCCIMT000200UV01Device device = RequestHandlerUtilities.mNecstFactory.createMCCIMT000200UV01Device();
        device.getId().add(RequestHandlerUtilities.createII("2.16.840.1.113883.3.30.1.1"));
        receiver.setDevice(device);
        
        ficr.getReceiver().add(
            receiver);
        
        final MCCIMT000200UV01Sender sender = RequestHandlerUtilities.mNecstFactory.createMCCIMT000200UV01Sender();
        
        final MCCIMT000200UV01Device device1 = RequestHandlerUtilities.mNecstFactory.createMCCIMT000200UV01Device();
        device1.getId().add(RequestHandlerUtilities.createII("2.16.840.1.113883.3.30.1.2"));
        sender.setDevice(device1);
        
        ficr.setSender(
            sender);
        
        final MCCIMT000200UV01Acknowledgement ack = 
            RequestHandlerUtilities.mNecstFactory.createMCCIMT000200UV01Acknowledgement();
        
        ack.setTypeCode(
            RequestHandlerUtilities.createCS(
                "AA"));
        
        final MCCIMT000200UV01TargetMessage msg = 
            RequestHandlerUtilities.mNecstFactory.createMCCIMT000200UV01TargetMessage();
        
        // Using receivedDocumentID as the extension is what ties this acknowledgement to the
        // document passed to the constructor.
        msg.setId(
            RequestHandlerUtilities.createII(
                "2.16.840.1.113883.3.30.1.1",
                receivedDocumentID));
        
        ack.setTargetMessage(
            msg);
        
        ficr.getAcknowledgement().add(
            ack);       
        
        // The temporary element only serves as a parent for marshalling, and it is never sent
        // itself; the marshaller appends the message element as its child.
        final Element ficrElement = RequestHandlerUtilities.domDoc.createElement("P");
        
        RequestHandlerUtilities.marshaller.marshal(
            ficr,
            ficrElement);
                
        // item(0) is the marshalled message element, which becomes the payload content.
        rv.setAny(
            ficrElement.getChildNodes().item(0));

        return rv;
    }
}
