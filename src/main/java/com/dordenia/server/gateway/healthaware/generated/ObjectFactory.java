package com.dordenia.server.gateway.healthaware.generated;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * 
 * element interface generated in the
 * com.dordenia.server.gateway.healthaware.generated package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	private final static QName _ActivateResponse_QNAME = new QName(
			"http://api.adapter.integration.medlist.artigile.com/",
			"activateResponse");
	private final static QName _LoadProviders_QNAME = new QName(
			"http://api.adapter.integration.medlist.artigile.com/",
			"loadProviders");
	private final static QName _ProcessAppointment_QNAME = new QName(
			"http://api.adapter.integration.medlist.artigile.com/",
			"processAppointment");
	private final static QName _GetCommands_QNAME = new QName(
			"http://api.adapter.integration.medlist.artigile.com/",
			"getCommands");
	private final static QName _GetCommandsResponse_QNAME = new QName(
			"http://api.adapter.integration.medlist.artigile.com/",
			"getCommandsResponse");
	private final static QName _AddAvailableAppointmentsResponse_QNAME = new QName(
			"http://api.adapter.integration.medlist.artigile.com/",
			"addAvailableAppointmentsResponse");
	private final static QName _NotifyAboutCommandFailure_QNAME = new QName(
			"http://api.adapter.integration.medlist.artigile.com/",
			"notifyAboutCommandFailure");
	private final static QName _ReplaceAvailableAppointmentsResponse_QNAME = new QName(
			"http://api.adapter.integration.medlist.artigile.com/",
			"replaceAvailableAppointmentsResponse");
	private final static QName _RemoveAvailableAppointments_QNAME = new QName(
			"http://api.adapter.integration.medlist.artigile.com/",
			"removeAvailableAppointments");
	private final static QName _AddAvailableAppointments_QNAME = new QName(
			"http://api.adapter.integration.medlist.artigile.com/",
			"addAvailableAppointments");
	private final static QName _LoadProvidersResponse_QNAME = new QName(
			"http://api.adapter.integration.medlist.artigile.com/",
			"loadProvidersResponse");
	private final static QName _ReplaceAvailableAppointments_QNAME = new QName(
			"http://api.adapter.integration.medlist.artigile.com/",
			"replaceAvailableAppointments");
	private final static QName _Activate_QNAME = new QName(
			"http://api.adapter.integration.medlist.artigile.com/", "activate");
	private final static QName _NoPermissionException_QNAME = new QName(
			"http://api.adapter.integration.medlist.artigile.com/",
			"NoPermissionException");
	private final static QName _NotifyAboutCommandFailureResponse_QNAME = new QName(
			"http://api.adapter.integration.medlist.artigile.com/",
			"notifyAboutCommandFailureResponse");
	private final static QName _ProcessAppointmentResponse_QNAME = new QName(
			"http://api.adapter.integration.medlist.artigile.com/",
			"processAppointmentResponse");
	private final static QName _RemoveAvailableAppointmentsResponse_QNAME = new QName(
			"http://api.adapter.integration.medlist.artigile.com/",
			"removeAvailableAppointmentsResponse");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.dordenia.server.gateway.healthaware.generated
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link RemoveAvailableAppointments }
	 * 
	 */
	public RemoveAvailableAppointments createRemoveAvailableAppointments() {
		// The no-argument factories return a fresh, empty content object, with every field null
		// and every list not yet created. They do not produce an element name. To marshal one as a
		// top-level element, wrap it with the one-argument overload of the same name.
		return new RemoveAvailableAppointments();
	}

	/**
	 * Create an instance of {@link ReplaceAvailableAppointmentsResponse }
	 * 
	 */
	public ReplaceAvailableAppointmentsResponse createReplaceAvailableAppointmentsResponse() {
		return new ReplaceAvailableAppointmentsResponse();
	}

	/**
	 * Create an instance of {@link AddAvailableAppointments }
	 * 
	 */
	public AddAvailableAppointments createAddAvailableAppointments() {
		return new AddAvailableAppointments();
	}

	/**
	 * Create an instance of {@link LoadProviders }
	 * 
	 */
	public LoadProviders createLoadProviders() {
		return new LoadProviders();
	}

	/**
	 * Create an instance of {@link ProcessAppointment }
	 * 
	 */
	public ProcessAppointment createProcessAppointment() {
		return new ProcessAppointment();
	}

	/**
	 * Create an instance of {@link ActivateResponse }
	 * 
	 */
	public ActivateResponse createActivateResponse() {
		return new ActivateResponse();
	}

	/**
	 * Create an instance of {@link AddAvailableAppointmentsResponse }
	 * 
	 */
	public AddAvailableAppointmentsResponse createAddAvailableAppointmentsResponse() {
		return new AddAvailableAppointmentsResponse();
	}

	/**
	 * Create an instance of {@link NotifyAboutCommandFailure }
	 * 
	 */
	public NotifyAboutCommandFailure createNotifyAboutCommandFailure() {
		return new NotifyAboutCommandFailure();
	}

	/**
	 * Create an instance of {@link GetCommands }
	 * 
	 */
	public GetCommands createGetCommands() {
		return new GetCommands();
	}

	/**
	 * Create an instance of {@link GetCommandsResponse }
	 * 
	 */
	public GetCommandsResponse createGetCommandsResponse() {
		return new GetCommandsResponse();
	}

	/**
	 * Create an instance of {@link RemoveAvailableAppointmentsResponse }
	 * 
	 */
	public RemoveAvailableAppointmentsResponse createRemoveAvailableAppointmentsResponse() {
		return new RemoveAvailableAppointmentsResponse();
	}

	/**
	 * Create an instance of {@link Activate }
	 * 
	 */
	public Activate createActivate() {
		return new Activate();
	}

	/**
	 * Create an instance of {@link NoPermissionException }
	 * 
	 */
	public NoPermissionException createNoPermissionException() {
		return new NoPermissionException();
	}

	/**
	 * Create an instance of {@link NotifyAboutCommandFailureResponse }
	 * 
	 */
	public NotifyAboutCommandFailureResponse createNotifyAboutCommandFailureResponse() {
		return new NotifyAboutCommandFailureResponse();
	}

	/**
	 * Create an instance of {@link LoadProvidersResponse }
	 * 
	 */
	public LoadProvidersResponse createLoadProvidersResponse() {
		return new LoadProvidersResponse();
	}

	/**
	 * Create an instance of {@link ReplaceAvailableAppointments }
	 * 
	 */
	public ReplaceAvailableAppointments createReplaceAvailableAppointments() {
		return new ReplaceAvailableAppointments();
	}

	/**
	 * Create an instance of {@link ProcessAppointmentResponse }
	 * 
	 */
	public ProcessAppointmentResponse createProcessAppointmentResponse() {
		return new ProcessAppointmentResponse();
	}

	/**
	 * Create an instance of {@link WsMap }
	 * 
	 */
	public WsMap createWsMap() {
		// WsMap, AppointmentAction, Command, Entry, AppointmentExternal and ProviderAppointments
		// have no QName and no @XmlElementDecl in this registry. This factory therefore offers no
		// way to wrap them as a global element; they are only built here as content for other
		// objects.
		return new WsMap();
	}

	/**
	 * Create an instance of {@link AppointmentAction }
	 * 
	 */
	public AppointmentAction createAppointmentAction() {
		return new AppointmentAction();
	}

	/**
	 * Create an instance of {@link Command }
	 * 
	 */
	public Command createCommand() {
		return new Command();
	}

	/**
	 * Create an instance of {@link Entry }
	 * 
	 */
	public Entry createEntry() {
		return new Entry();
	}

	/**
	 * Create an instance of {@link AppointmentExternal }
	 * 
	 */
	public AppointmentExternal createAppointmentExternal() {
		return new AppointmentExternal();
	}

	/**
	 * Create an instance of {@link ProviderAppointments }
	 * 
	 */
	public ProviderAppointments createProviderAppointments() {
		return new ProviderAppointments();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link ActivateResponse }
	 * {@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://api.adapter.integration.medlist.artigile.com/", name = "activateResponse")
	public JAXBElement<ActivateResponse> createActivateResponse(ActivateResponse value) {
		// A null scope marks a global element declaration. The declared type is passed separately,
		// so the runtime knows the content class even when value is null; in that case the element
		// reports isNil() as true. The content classes shown carry only @XmlType, so marshalling
		// one as a document root goes through a wrapper like this.
		return new JAXBElement<ActivateResponse>(_ActivateResponse_QNAME, ActivateResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link LoadProviders }{@code >}
	 * }
	 * 
	 */
	@XmlElementDecl(namespace = "http://api.adapter.integration.medlist.artigile.com/", name = "loadProviders")
	public JAXBElement<LoadProviders> createLoadProviders(LoadProviders value) {
		// Calling createLoadProviders(null) selects this overload, not the no-argument one, and
		// returns a nil element instead of a new LoadProviders object. The same holds for every
		// create method that has both forms.
		return new JAXBElement<LoadProviders>(_LoadProviders_QNAME, LoadProviders.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link ProcessAppointment }
	 * {@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://api.adapter.integration.medlist.artigile.com/", name = "processAppointment")
	public JAXBElement<ProcessAppointment> createProcessAppointment(ProcessAppointment value) {
		return new JAXBElement<ProcessAppointment>(_ProcessAppointment_QNAME, ProcessAppointment.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link GetCommands }{@code >}
	 * }
	 * 
	 */
	@XmlElementDecl(namespace = "http://api.adapter.integration.medlist.artigile.com/", name = "getCommands")
	public JAXBElement<GetCommands> createGetCommands(GetCommands value) {
		return new JAXBElement<GetCommands>(_GetCommands_QNAME, GetCommands.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link GetCommandsResponse }
	 * {@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://api.adapter.integration.medlist.artigile.com/", name = "getCommandsResponse")
	public JAXBElement<GetCommandsResponse> createGetCommandsResponse(GetCommandsResponse value) {
		return new JAXBElement<GetCommandsResponse>(_GetCommandsResponse_QNAME, GetCommandsResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link AddAvailableAppointmentsResponse }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://api.adapter.integration.medlist.artigile.com/", name = "addAvailableAppointmentsResponse")
	public JAXBElement<AddAvailableAppointmentsResponse> createAddAvailableAppointmentsResponse(AddAvailableAppointmentsResponse value) {
		return new JAXBElement<AddAvailableAppointmentsResponse>(_AddAvailableAppointmentsResponse_QNAME, AddAvailableAppointmentsResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link NotifyAboutCommandFailure }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://api.adapter.integration.medlist.artigile.com/", name = "notifyAboutCommandFailure")
	public JAXBElement<NotifyAboutCommandFailure> createNotifyAboutCommandFailure(NotifyAboutCommandFailure value) {
		return new JAXBElement<NotifyAboutCommandFailure>(_NotifyAboutCommandFailure_QNAME, NotifyAboutCommandFailure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link ReplaceAvailableAppointmentsResponse }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://api.adapter.integration.medlist.artigile.com/", name = "replaceAvailableAppointmentsResponse")
	public JAXBElement<ReplaceAvailableAppointmentsResponse> createReplaceAvailableAppointmentsResponse(ReplaceAvailableAppointmentsResponse value) {
		// ReplaceAvailableAppointmentsResponse has no content, so this element marshals as an
		// empty tag. The wrapper is still needed because it alone carries the element name. The
		// other empty response types shown behave the same way.
		return new JAXBElement<ReplaceAvailableAppointmentsResponse>(_ReplaceAvailableAppointmentsResponse_QNAME, ReplaceAvailableAppointmentsResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link RemoveAvailableAppointments }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://api.adapter.integration.medlist.artigile.com/", name = "removeAvailableAppointments")
	public JAXBElement<RemoveAvailableAppointments> createRemoveAvailableAppointments(RemoveAvailableAppointments value) {
		return new JAXBElement<RemoveAvailableAppointments>(_RemoveAvailableAppointments_QNAME, RemoveAvailableAppointments.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link AddAvailableAppointments }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://api.adapter.integration.medlist.artigile.com/", name = "addAvailableAppointments")
	public JAXBElement<AddAvailableAppointments> createAddAvailableAppointments(AddAvailableAppointments value) {
		return new JAXBElement<AddAvailableAppointments>(_AddAvailableAppointments_QNAME, AddAvailableAppointments.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link LoadProvidersResponse }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://api.adapter.integration.medlist.artigile.com/", name = "loadProvidersResponse")
	public JAXBElement<LoadProvidersResponse> createLoadProvidersResponse(LoadProvidersResponse value) {
		return new JAXBElement<LoadProvidersResponse>(_LoadProvidersResponse_QNAME, LoadProvidersResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link ReplaceAvailableAppointments }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://api.adapter.integration.medlist.artigile.com/", name = "replaceAvailableAppointments")
	public JAXBElement<ReplaceAvailableAppointments> createReplaceAvailableAppointments(ReplaceAvailableAppointments value) {
		return new JAXBElement<ReplaceAvailableAppointments>(_ReplaceAvailableAppointments_QNAME, ReplaceAvailableAppointments.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Activate }{@code >}
	 * }
	 * 
	 */
	@XmlElementDecl(namespace = "http://api.adapter.integration.medlist.artigile.com/", name = "activate")
	public JAXBElement<Activate> createActivate(Activate value) {
		return new JAXBElement<Activate>(_Activate_QNAME, Activate.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link NoPermissionException }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://api.adapter.integration.medlist.artigile.com/", name = "NoPermissionException")
	public JAXBElement<NoPermissionException> createNoPermissionException(NoPermissionException value) {
		// The name attribute here and _NoPermissionException_QNAME must be changed together.
		return new JAXBElement<NoPermissionException>(_NoPermissionException_QNAME, NoPermissionException.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link NotifyAboutCommandFailureResponse }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://api.adapter.integration.medlist.artigile.com/", name = "notifyAboutCommandFailureResponse")
	public JAXBElement<NotifyAboutCommandFailureResponse> createNotifyAboutCommandFailureResponse(NotifyAboutCommandFailureResponse value) {
		return new JAXBElement<NotifyAboutCommandFailureResponse>(_NotifyAboutCommandFailureResponse_QNAME, NotifyAboutCommandFailureResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link ProcessAppointmentResponse }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://api.adapter.integration.medlist.artigile.com/", name = "processAppointmentResponse")
	public JAXBElement<ProcessAppointmentResponse> createProcessAppointmentResponse(ProcessAppointmentResponse value) {
		return new JAXBElement<ProcessAppointmentResponse>(_ProcessAppointmentResponse_QNAME, ProcessAppointmentResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link RemoveAvailableAppointmentsResponse }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://api.adapter.integration.medlist.artigile.com/", name = "removeAvailableAppointmentsResponse")
	public JAXBElement<RemoveAvailableAppointmentsResponse> createRemoveAvailableAppointmentsResponse(RemoveAvailableAppointmentsResponse value) {
		return new JAXBElement<RemoveAvailableAppointmentsResponse>(_RemoveAvailableAppointmentsResponse_QNAME, RemoveAvailableAppointmentsResponse.class, null, value);
	}

}
