/*
 * Declares the remote operations of the appointments integration SOAP endpoint as a Java
 * interface; callers obtain an implementation from
 * AppointmentsIntegrationService.getAppointmentsIntegrationPort. Each method's annotations bind
 * its parameters to a request wrapper class and its result to a response wrapper class in this
 * package. For example, activate(integratorAuthCode, authCode) is sent as an Activate element
 * holding those two strings, and its String comes back inside ActivateResponse. The void
 * operations still receive a response element, such as LoadProvidersResponse, which carries no
 * content. Apart from activate, every operation takes authToken as its first parameter. Every
 * operation can throw NoPermissionException_Exception, whose fault detail is a
 * NoPermissionException bean.
 */
package com.dordenia.server.gateway.healthaware.generated;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * This namespace also appears in every RequestWrapper, ResponseWrapper and the WebFault
 * annotation. As a result, request, response and fault elements are all qualified by it, while
 * each WebParam's empty targetNamespace leaves the parameter elements unqualified inside their
 * wrapper. getCommands returns Command objects that each carry an id and a WsMap of parameters.
 * loadProviders, notifyAboutCommandFailure and replaceAvailableAppointments each accept a
 * commandId string alongside their payload.
 */
@WebService(name = "AppointmentsIntegrationWS", targetNamespace = "http://api.adapter.integration.medlist.artigile.com/")
@XmlSeeAlso({
    // Adds the listed class to the JAXB context built for this proxy, so the types it references
    // are bound too, not only those reachable from the method signatures.
    ObjectFactory.class
})
public interface AppointmentsIntegrationWS {


    /**
     * 
     * @param authToken
     * @param providers
     * @param commandId
     * @throws NoPermissionException_Exception
     */
    @WebMethod
    @RequestWrapper(localName = "loadProviders", targetNamespace = "http://api.adapter.integration.medlist.artigile.com/", className = "com.dordenia.server.gateway.healthaware.generated.LoadProviders")
    @ResponseWrapper(localName = "loadProvidersResponse", targetNamespace = "http://api.adapter.integration.medlist.artigile.com/", className = "com.dordenia.server.gateway.healthaware.generated.LoadProvidersResponse")
    public void loadProviders(
        @WebParam(name = "authToken", targetNamespace = "")
        String authToken,
        @WebParam(name = "commandId", targetNamespace = "")
        String commandId,
        @WebParam(name = "providers", targetNamespace = "")
        List<WsMap> providers)
        throws NoPermissionException_Exception
    ;

    /**
     * 
     * @param authToken
     * @param commandId
     * @param errorMessage
     * @throws NoPermissionException_Exception
     */
    @WebMethod
    @RequestWrapper(localName = "notifyAboutCommandFailure", targetNamespace = "http://api.adapter.integration.medlist.artigile.com/", className = "com.dordenia.server.gateway.healthaware.generated.NotifyAboutCommandFailure")
    @ResponseWrapper(localName = "notifyAboutCommandFailureResponse", targetNamespace = "http://api.adapter.integration.medlist.artigile.com/", className = "com.dordenia.server.gateway.healthaware.generated.NotifyAboutCommandFailureResponse")
    public void notifyAboutCommandFailure(
        @WebParam(name = "authToken", targetNamespace = "")
        String authToken,
        @WebParam(name = "commandId", targetNamespace = "")
        String commandId,
        @WebParam(name = "errorMessage", targetNamespace = "")
        String errorMessage)
        throws NoPermissionException_Exception
    ;

    /**
     * 
     * @param authToken
     * @param appointmentId
     * @param appointmentAction
     * @throws NoPermissionException_Exception
     */
    @WebMethod
    @RequestWrapper(localName = "processAppointment", targetNamespace = "http://api.adapter.integration.medlist.artigile.com/", className = "com.dordenia.server.gateway.healthaware.generated.ProcessAppointment")
    @ResponseWrapper(localName = "processAppointmentResponse", targetNamespace = "http://api.adapter.integration.medlist.artigile.com/", className = "com.dordenia.server.gateway.healthaware.generated.ProcessAppointmentResponse")
    public void processAppointment(
        @WebParam(name = "authToken", targetNamespace = "")
        String authToken,
        @WebParam(name = "appointmentId", targetNamespace = "")
        String appointmentId,
        @WebParam(name = "appointmentAction", targetNamespace = "")
        AppointmentAction appointmentAction)
        throws NoPermissionException_Exception
    ;

    /**
     * 
     * @param authToken
     * @param appointmentSlotsToAdd
     * @throws NoPermissionException_Exception
     */
    @WebMethod
    @RequestWrapper(localName = "addAvailableAppointments", targetNamespace = "http://api.adapter.integration.medlist.artigile.com/", className = "com.dordenia.server.gateway.healthaware.generated.AddAvailableAppointments")
    @ResponseWrapper(localName = "addAvailableAppointmentsResponse", targetNamespace = "http://api.adapter.integration.medlist.artigile.com/", className = "com.dordenia.server.gateway.healthaware.generated.AddAvailableAppointmentsResponse")
    public void addAvailableAppointments(
        @WebParam(name = "authToken", targetNamespace = "")
        String authToken,
        @WebParam(name = "appointmentSlotsToAdd", targetNamespace = "")
        List<ProviderAppointments> appointmentSlotsToAdd)
        throws NoPermissionException_Exception
    ;

    /**
     * 
     * @param authToken
     * @param appointmentSlotsToRemove
     * @throws NoPermissionException_Exception
     */
    @WebMethod
    @RequestWrapper(localName = "removeAvailableAppointments", targetNamespace = "http://api.adapter.integration.medlist.artigile.com/", className = "com.dordenia.server.gateway.healthaware.generated.RemoveAvailableAppointments")
    @ResponseWrapper(localName = "removeAvailableAppointmentsResponse", targetNamespace = "http://api.adapter.integration.medlist.artigile.com/", className = "com.dordenia.server.gateway.healthaware.generated.RemoveAvailableAppointmentsResponse")
    public void removeAvailableAppointments(
        @WebParam(name = "authToken", targetNamespace = "")
        String authToken,
        @WebParam(name = "appointmentSlotsToRemove", targetNamespace = "")
        List<ProviderAppointments> appointmentSlotsToRemove)
        throws NoPermissionException_Exception
    ;

    /**
     * 
     * @param authToken
     * @param appointmentSlots
     * @param commandId
     * @throws NoPermissionException_Exception
     */
    @WebMethod
    @RequestWrapper(localName = "replaceAvailableAppointments", targetNamespace = "http://api.adapter.integration.medlist.artigile.com/", className = "com.dordenia.server.gateway.healthaware.generated.ReplaceAvailableAppointments")
    @ResponseWrapper(localName = "replaceAvailableAppointmentsResponse", targetNamespace = "http://api.adapter.integration.medlist.artigile.com/", className = "com.dordenia.server.gateway.healthaware.generated.ReplaceAvailableAppointmentsResponse")
    public void replaceAvailableAppointments(
        @WebParam(name = "authToken", targetNamespace = "")
        String authToken,
        @WebParam(name = "commandId", targetNamespace = "")
        String commandId,
        @WebParam(name = "appointmentSlots", targetNamespace = "")
        List<ProviderAppointments> appointmentSlots)
        throws NoPermissionException_Exception
    ;

    /**
     * 
     * @param authToken
     * @return
     *     returns java.util.List<com.dordenia.server.gateway.healthaware.generated.Command>
     * @throws NoPermissionException_Exception
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getCommands", targetNamespace = "http://api.adapter.integration.medlist.artigile.com/", className = "com.dordenia.server.gateway.healthaware.generated.GetCommands")
    @ResponseWrapper(localName = "getCommandsResponse", targetNamespace = "http://api.adapter.integration.medlist.artigile.com/", className = "com.dordenia.server.gateway.healthaware.generated.GetCommandsResponse")
    public List<Command> getCommands(
        @WebParam(name = "authToken", targetNamespace = "")
        String authToken)
        throws NoPermissionException_Exception
    ;

    /**
     * 
     * @param integratorAuthCode
     * @param authCode
     * @return
     *     returns java.lang.String
     * @throws NoPermissionException_Exception
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "activate", targetNamespace = "http://api.adapter.integration.medlist.artigile.com/", className = "com.dordenia.server.gateway.healthaware.generated.Activate")
    @ResponseWrapper(localName = "activateResponse", targetNamespace = "http://api.adapter.integration.medlist.artigile.com/", className = "com.dordenia.server.gateway.healthaware.generated.ActivateResponse")
    public String activate(
        @WebParam(name = "integratorAuthCode", targetNamespace = "")
        String integratorAuthCode,
        @WebParam(name = "authCode", targetNamespace = "")
        String authCode)
        throws NoPermissionException_Exception
    ;

}
