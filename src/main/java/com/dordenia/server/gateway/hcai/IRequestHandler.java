package com.dordenia.server.gateway.hcai;

import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.gateway.hcai.service.IService;
import com.dordenia.server.gateway.hcai.service.IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage;

import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.parsers.ParserConfigurationException;

/**
 * One request to an e-agent gateway. A gateway asks the handler for the request payload, which
 * the handler builds and sends through the given service port, and then hands the okay result
 * back to the handler to be converted into the object its caller expects.
 */
public interface IRequestHandler
{
    /**
     * Builds the request, sends it through the service and returns the raw result. Faults that
     * the handler does not turn into an EdiMessage itself are thrown to the gateway.
     *
     * @param service the client port to send through; gateways that send by other means pass
     *            null
     */
    public RequestResponse getRequestPayload(IService service)
        throws IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage,
        JAXBException, DatatypeConfigurationException,
        ParserConfigurationException, PersistenceException;

    /**
     * Converts the detail of an okay payload into the response object handed back to the caller
     * (for example a GatewaySubmissionResponse or an adjudication response). May return null.
     */
    public Object convertToTarget(Object unmarshalled);

    /**
     * The package whose JAXB classes the response content is unmarshalled with.
     */
    public Package getResponseClassPackage();
}
