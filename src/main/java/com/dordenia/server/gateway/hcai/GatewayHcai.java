package com.dordenia.server.gateway.hcai;

import com.dordenia.remote.billing.EstimatePrintAdapter;
import com.dordenia.remote.billing.InvoicePrintAdapter;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.edi.EdiMessage;
import com.dordenia.remote.gateway.ClinicLocationInfoResponse;
import com.dordenia.remote.gateway.FunderListResponse;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.gateway.hcai.generated.hcai.BranchType;
import com.dordenia.server.gateway.hcai.generated.hcai.Facilities;
import com.dordenia.server.gateway.hcai.generated.hcai.FacilityInfoType;
import com.dordenia.server.gateway.hcai.generated.hcai.FacilityLicenseType;
import com.dordenia.server.gateway.hcai.generated.hcai.InsurerList;
import com.dordenia.server.gateway.hcai.generated.hcai.InsurerType;
import com.dordenia.server.gateway.hcai.service.FaultExceptionDetail;
import com.dordenia.server.gateway.hcai.service.IService;
import com.dordenia.server.gateway.hcai.service.IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage;
import com.dordenia.server.gateway.hcai.service.SendNeCSTMessageResponse;
import com.dordenia.server.util.Logger;

import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.ws.WebServiceException;

import org.w3c.dom.Element;

/**
 * The gateway to the HCAI web service. Each request is made by a request handler, sent through a
 * client port built for the e-agent's gateway user name and password, and its result converted
 * by the same handler.
 */
public class GatewayHcai
{
    /**
     * Set by initialize. Stays null when no WSDL URL is configured, so callers see that no HCAI
     * gateway is available.
     */
    private static GatewayHcai sGateway = null;

    private final Logger mLogger;
    private final URL mWsdlUrl;

    /**
     * Reads the WSDL location of the HCAI service from the setting named by the key prefix and
     * the e-agent name, e.g. "gateway.url.HCAI".
     */
    public static void initialize(String urlKeyPrefix, String serverName)
    {
        final Logger logger = new Logger(serverName + "." + RequestHandlerUtilities.HCAI_NAME, false, true, 4, false);
        final String key = urlKeyPrefix + "." + RequestHandlerUtilities.HCAI_NAME;
        final String url = System.getProperty(key);
        if (url == null || url.trim().length() == 0)
        {
            logger.println("No HCAI gateway configured (" + key + " is not set)");
            return;
        }
        try
        {
            sGateway = new GatewayHcai(new URL(url.trim()), logger);
        }
        catch (MalformedURLException e)
        {
            logger.println("Invalid HCAI gateway URL in " + key + ": " + url);
            logger.println(e);
        }
    }

    private GatewayHcai(URL wsdlUrl, Logger logger)
    {
        mWsdlUrl = wsdlUrl;
        mLogger = logger;
        // Builds a port once at startup only so that setup errors show in the log. The port is
        // discarded, and a failure does not stop construction.
        try
        {
            ServiceConnectorHcai.getService(null, null, mLogger, mWsdlUrl);
        }
        catch (Exception e)
        {
            mLogger.println("Failed to initialize HCAI Web Service due to " + e);
            mLogger.println(e);
        }
    }

    public static GatewayHcai getGateway()
    {
        return sGateway;
    }

    /** Submits an OCF18 or OCF23 for the estimate. */
    public RequestResponse submitEstimate(EstimatePrintAdapter estimate, String userName, String password)
    {
        return execute(new SubmitEstimateRH(estimate), userName, password);
    }

    /** Submits an OCF21B or OCF21C for the invoice. */
    public RequestResponse submitInvoice(InvoicePrintAdapter invoice, String userName, String password)
    {
        return execute(new SubmitInvoiceRH(invoice), userName, password);
    }

    /**
     * Asks for the next adjuster response. The detail is null when HCAI has none waiting.
     */
    public RequestResponse requestAdjudicationResponse(String userName, String password)
    {
        return execute(new RequestAdjusterResponseRH(), userName, password);
    }

    /** Acknowledges the adjuster response for the given HCAI document. */
    public RequestResponse submitAdjudicationResponseAcknowledgement(String documentID, String userName, String password)
    {
        return execute(new SubmitAdjudicationResponseAckRH(documentID), userName, password);
    }

    /**
     * Asks for the facility of the gateway user: its registry ID (the submitter ID), its providers
     * and its licence. The provider days are kept as HCAI sends them.
     */
    public RequestResponse getClinicLocationInfo(String userName, String password)
    {
        return execute(new IRequestHandler()
        {
            @Override
            public RequestResponse getRequestPayload(IService service)
                throws IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage
            {
                return new RequestResponse(service.getFacilityInfo());
            }

            @Override
            public Object convertToTarget(Object unmarshalled)
            {
                FacilityInfoType facility = ((Facilities) unmarshalled).getFacility().get(0);
                ClinicLocationInfoResponse info = new ClinicLocationInfoResponse();
                info.setFacilitySubmitterID(String.valueOf(facility.getFacilityRegistryID()));
                List<ClinicLocationInfoResponse.Provider> providers = new ArrayList<ClinicLocationInfoResponse.Provider>();
                for (FacilityInfoType.Provider provider : facility.getProvider())
                {
                    providers.add(new ClinicLocationInfoResponse.Provider(provider.getProviderName().getFirstName(),
                        provider.getProviderName().getLastName(), String.valueOf(provider.getProviderRegistryID()),
                        provider.getStartDate().toXMLFormat(), provider.getEndDate()));
                }
                info.setProviders(providers.toArray(new ClinicLocationInfoResponse.Provider[0]));
                FacilityLicenseType licence = facility.getFacilityLicense();
                info.setFacilityLicenses(licence == null ? new ClinicLocationInfoResponse.FacilityLicense[0]
                    : new ClinicLocationInfoResponse.FacilityLicense[] { new ClinicLocationInfoResponse.FacilityLicense(
                        licence.getLicenseNumber(), licence.getLicenseStatus(),
                        DayDate.toDayDate(licence.getLicenseEndDate(), "yyyy-MM-dd"),
                        DayDate.toDayDate(licence.getLicenseLastModifiedDate().toXMLFormat(), "yyyy-MM-dd")) });
                return info;
            }

            @Override
            public Package getResponseClassPackage()
            {
                return Facilities.class.getPackage();
            }
        }, userName, password);
    }

    /** Asks for the insurers with their IBC IDs and branches. */
    public RequestResponse getFunderList(String userName, String password)
    {
        return execute(new IRequestHandler()
        {
            @Override
            public RequestResponse getRequestPayload(IService service)
                throws IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage
            {
                return new RequestResponse(service.getInsurerList());
            }

            @Override
            public Object convertToTarget(Object unmarshalled)
            {
                List<FunderListResponse.FunderInfo> funders = new ArrayList<FunderListResponse.FunderInfo>();
                for (InsurerType insurer : ((InsurerList) unmarshalled).getInsurer())
                {
                    FunderListResponse.FunderInfo funder = new FunderListResponse.FunderInfo();
                    funder.setName(insurer.getInsurerName());
                    funder.setRegistryID(insurer.getIBCInsurerID());
                    List<FunderListResponse.FunderInfo.BranchInfo> branches = new ArrayList<FunderListResponse.FunderInfo.BranchInfo>();
                    for (BranchType branch : insurer.getBranch())
                    {
                        FunderListResponse.FunderInfo.BranchInfo info = new FunderListResponse.FunderInfo.BranchInfo();
                        info.setName(branch.getBranchName());
                        info.setRegistryID(branch.getInsurerBranchID());
                        branches.add(info);
                    }
                    // An insurer without branches keeps null, which the payer list shows as one row.
                    if (!branches.isEmpty())
                    {
                        funder.setBranchInfo(branches.toArray(new FunderListResponse.FunderInfo.BranchInfo[0]));
                    }
                    funders.add(funder);
                }
                FunderListResponse list = new FunderListResponse();
                list.setFunders(funders.toArray(new FunderListResponse.FunderInfo[0]));
                return list;
            }

            @Override
            public Package getResponseClassPackage()
            {
                return InsurerList.class.getPackage();
            }
        }, userName, password);
    }

    /**
     * Sends the handler's request and converts an okay result. The NeCST content of the result
     * arrives as a DOM element; it is unmarshalled with the handler's response package before
     * the handler converts it.
     */
    private RequestResponse execute(IRequestHandler handler, String userName, String password)
    {
        try
        {
            IService service = ServiceConnectorHcai.getService(userName, password, mLogger, mWsdlUrl);
            RequestResponse payload = handler.getRequestPayload(service);
            if (payload == null || !payload.isOkay())
            {
                return payload;
            }

            Object detail = payload.getDetail();
            if (detail instanceof SendNeCSTMessageResponse.SendNeCSTMessageResult)
            {
                SendNeCSTMessageResponse.SendNeCSTMessageResult result =
                    (SendNeCSTMessageResponse.SendNeCSTMessageResult) detail;
                if (result.getAny() instanceof Element)
                {
                    try
                    {
                        JAXBContext context = JAXBContext.newInstance(handler.getResponseClassPackage().getName());
                        Object content = context.createUnmarshaller().unmarshal((Element) result.getAny());
                        if (content instanceof JAXBElement)
                        {
                            content = ((JAXBElement<?>) content).getValue();
                        }
                        result.setAny(content);
                    }
                    catch (JAXBException e)
                    {
                        mLogger.println(e);
                        Throwable linkedErr = e.getLinkedException();
                        return new RequestResponse(new EdiMessage(EdiMessage.GATEWAY_UNMARSHALLING_ERROR,
                            linkedErr == null ? e.getErrorCode() + " " + e.getMessage() : linkedErr.getMessage()));
                    }
                }
            }
            Object target = handler.convertToTarget(detail);
            return new RequestResponse(target);
        }
        catch (IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage e)
        {
            mLogger.println(e);
            FaultExceptionDetail fault = e.getFaultInfo();
            String msg = fault == null ? e.getMessage()
                : String.valueOf(fault.getErrorCode()) + " " + fault.getErrorMessage();
            return new RequestResponse(new EdiMessage(EdiMessage.GATEWAY_ERROR, msg));
        }
        catch (JAXBException e)
        {
            mLogger.println(e);
            Throwable linkedErr = e.getLinkedException();
            return new RequestResponse(new EdiMessage(EdiMessage.GATEWAY_MARSHALLING_ERROR,
                linkedErr == null ? e.getErrorCode() + " " + e.getMessage() : linkedErr.getMessage()));
        }
        catch (DatatypeConfigurationException e)
        {
            mLogger.println(e);
            return new RequestResponse(new EdiMessage(EdiMessage.GATEWAY_MARSHALLING_ERROR, e.getMessage()));
        }
        catch (ParserConfigurationException e)
        {
            mLogger.println(e);
            return new RequestResponse(new EdiMessage(EdiMessage.GATEWAY_MARSHALLING_ERROR, e.getMessage()));
        }
        catch (PersistenceException e)
        {
            // The exception carries its own RequestResponse, which is returned unchanged.
            mLogger.println(e);
            return (RequestResponse) e.getDetail();
        }
        catch (WebServiceException e)
        {
            mLogger.println(e);
            if (e.getCause() instanceof SocketTimeoutException)
            {
                return new RequestResponse(new EdiMessage(EdiMessage.GATEWAY_TIMEOUT, e.getMessage()));
            }
            return new RequestResponse(new EdiMessage(EdiMessage.UNABLE_TO_CONTACT_EAGENT_GATEWAY, e.getMessage()));
        }
    }
}
