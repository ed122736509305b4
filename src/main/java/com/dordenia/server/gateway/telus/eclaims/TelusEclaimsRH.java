/*
 * Builds the parts of HL7 v3 claim messages as JAXB objects made by the generated ObjectFactory,
 * and each concrete request handler supplies the claim data through abstract getters. The create
 * methods build the transmission wrapper (sender, receiver, attention line), the control act event
 * and its participations (record target, author, responsible party, data enterer, locations and
 * referrers), and a subclass calls the ones its message needs. One effective date is fixed lazily
 * per handler instance and stamped on every control act event that instance builds. Provider id
 * roots come from the licensing body service through findOne after specialty abbreviations are
 * normalized. Payer id roots are derived by appending fixed suffixes to a root built from the
 * funder's external id.
 */
package com.dordenia.server.gateway.telus.eclaims;

import com.dordenia.remote.billing.EstimatePrintAdapter;
import com.dordenia.remote.billing.InvoicePrintAdapter;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.SoftwareProperties;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.context.ContextHolder;
import com.dordenia.server.gateway.EAgentName;
import com.dordenia.server.gateway.hcai.IRequestHandler;
import com.dordenia.server.gateway.hl7.HealthcareProviderRoleType;
import com.dordenia.server.gateway.ref.Code;
import com.dordenia.server.gateway.ref.CodeMgmtServiceSingleton;
import com.dordenia.server.gateway.ref.ICodeMgmtService;
import com.dordenia.server.gateway.ref.LicensingBody;
import com.dordenia.server.gateway.ref.LicensingBodyKey;
import com.dordenia.server.gateway.ref.LicensingBodyServiceSingleton;
import com.dordenia.server.gateway.telus.eclaims.generated.ActClassControlAct;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT050207CAPatient;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT050207CAPerson;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT090102CAAssignedEntity;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT090102CAHealthCareProvider;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT090102CAOrganization;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT090102CAPerson;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT240002CAPlace;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT240002CAServiceDeliveryLocation;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT290000CAHealthCareProvider;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT290000CAProviderPerson;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT290000CAServiceReferrer;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT490000CAHealthCareProvider;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT490000CAManufacturedProduct;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT490000CAProduct;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT490000CAProductReferrer;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT490000CAProviderPerson;
import com.dordenia.server.gateway.telus.eclaims.generated.CV;
import com.dordenia.server.gateway.telus.eclaims.generated.CommunicationFunctionType;
import com.dordenia.server.gateway.telus.eclaims.generated.ContextControl;
import com.dordenia.server.gateway.telus.eclaims.generated.EntityClassDevice;
import com.dordenia.server.gateway.telus.eclaims.generated.EntityClassPlace;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN100204CAMCAIMT700211CAControlActEvent;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN600104CAMCAIMT700211CAControlActEvent;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN620104CAMCAIMT700211CAControlActEvent;
import com.dordenia.server.gateway.telus.eclaims.generated.MCAIMT700211CAAuthor;
import com.dordenia.server.gateway.telus.eclaims.generated.MCAIMT700211CADataEnterer;
import com.dordenia.server.gateway.telus.eclaims.generated.MCAIMT700211CADataEntryLocation;
import com.dordenia.server.gateway.telus.eclaims.generated.MCAIMT700211CALocation;
import com.dordenia.server.gateway.telus.eclaims.generated.MCAIMT700211CARecordTarget;
import com.dordenia.server.gateway.telus.eclaims.generated.MCAIMT700211CAResponsibleParty;
import com.dordenia.server.gateway.telus.eclaims.generated.MCCIMT002100CAAttentionLine;
import com.dordenia.server.gateway.telus.eclaims.generated.MCCIMT002100CADevice1;
import com.dordenia.server.gateway.telus.eclaims.generated.MCCIMT002100CADevice2;
import com.dordenia.server.gateway.telus.eclaims.generated.MCCIMT002100CAReceiver;
import com.dordenia.server.gateway.telus.eclaims.generated.MCCIMT002100CASender;
import com.dordenia.server.gateway.telus.eclaims.generated.NullFlavor;
import com.dordenia.server.gateway.telus.eclaims.generated.ObjectFactory;
import com.dordenia.server.gateway.telus.eclaims.generated.PN;
import com.dordenia.server.gateway.telus.eclaims.generated.ParticipationTargetLocation;
import com.dordenia.server.gateway.telus.eclaims.generated.RoleClassManufacturedProduct;
import com.dordenia.server.gateway.telus.eclaims.generated.RoleClassServiceDeliveryLocation;
import com.dordenia.server.util.JAXBUtil;
import com.dordenia.server.util.Logger;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;

/**
 * Apart from effectiveDate, instances keep no message state: each create method reads the subclass
 * getters when it runs, so two calls build two separate object trees.
 */
public abstract class TelusEclaimsRH
	implements IRequestHandler {
    
    /**
     * Shared static logger; the missing-data conditions below are logged and building goes on,
     * with no exception thrown.
     */
    protected static Logger logger = Logger.getDefaultLogger();
    
    /**
     * Maps alternative specialty abbreviations to the form used in the licensing body key;
     * toSpecialtyCode passes any abbreviation not listed here through unchanged. The map is
     * static, shared by every handler and filled once by the static block below.
     */
    protected static Map<String, String> specialtyMap = new HashMap<String, String>();

    static {
	specialtyMap.put("ACR", "AC");
	specialtyMap.put("DC", "CH");
	specialtyMap.put("PTA", "PT");
    }

    /**
     * Set on the first call to getEffectiveDate and never reset, so all control act events built
     * by one instance carry the same time; createMCAIMT700211CAAuthor does not use it and stamps
     * the current time instead.
     */
    private Date effectiveDate;

    protected String getRequestMessageUUID() {
	return "";
    }

    public Date getEffectiveDate() {
	// Lazy initialization: the first caller fixes the timestamp for the lifetime of this handler.
	if (effectiveDate == null) {
	    effectiveDate = new Date();
	}
	return effectiveDate;
    }

    /**
     * eAgent name for TELUS.
     */
    protected String getEAgentName() {
	return EAgentName.TELUS_HEALTH.value();
    }

    /**
     * The receiver id extension. In simulation mode it is taken from the
     * configured simulation response type, otherwise the default is used.
     */
    protected String getReceiverApplicationIdExtension() {
	// In simulation mode the extension comes from the simulation response-type system property,
	// converted through ResponseType.fromValue and back to its value string; otherwise
	// ResponseType.DEFAULT supplies it.
	if (TelusEclaimsUtil.isSimulationMode()) {
	    return ResponseType.fromValue(
		    System.getProperty("com.dordenia.server.gateway.telus."
			    + "eclaims.simulation.response-type")).value();
	} else {
	    return ResponseType.DEFAULT.value();
	}
    }

    /**
     * Falls back to the literal default when the sender software-version system property is not
     * set; the result becomes the sender device's manufacturer model name.
     */
    protected String getManufacturerModelName() {
	return System.getProperty("com.dordenia.server.gateway.telus.eclaims."
		+ "sender.software-version", "2.16.840.1.113883.3.368.10.2.6");
    }

    protected String getUsername() {
	// Reads the username from the context held by ContextHolder. A missing entry is logged and
	// null is returned, and createMCAIMT700211CADataEnterer passes that value on as the data
	// enterer id extension.
	String userName = (String) ContextHolder.getContext().get(
		"TELUS_ECLAIMS_USERNAME");
	if (userName != null) {
	    return userName;
	}
	logger.println("Context property TELUS_ECLAIMS_USERNAME not found.");
	return null;
    }

    protected ICodeMgmtService getCodeMgmtService() {
	return CodeMgmtServiceSingleton.getInstance();
    }

    protected abstract String getInteractionType();

    /**
     * Its value selects the receiver URI used as the receiver telecom address.
     */
    protected abstract String getServiceName();

    /**
     * Builds the receiving device and its communication function: the device id combines a fixed
     * root with the extension from getReceiverApplicationIdExtension, and the telecom address is
     * the URI that TelusEclaimsUtil returns for getServiceName, so each subclass's service name
     * decides the receiver address.
     */
    protected MCCIMT002100CAReceiver createMCCIMT002100CAReceiver() {
	MCCIMT002100CADevice2 device = getObjectFactory()
		.createMCCIMT002100CADevice2();
	device.setDeterminerCode("INSTANCE");
	device.setClassCode(EntityClassDevice.DEV);
	device.setId(TelusEclaimsUtil.createII(
		"2.16.840.1.113883.3.368.10.1.1",
		getReceiverApplicationIdExtension(), null,
		"BUS"));

	MCCIMT002100CAReceiver receiver = getObjectFactory()
		.createMCCIMT002100CAReceiver();
	receiver.setTypeCode(CommunicationFunctionType.RCV);
	receiver.setTelecom(TelusEclaimsUtil.createTEL(TelusEclaimsUtil
		.getReceiverURI(getServiceName())));
	receiver.setDevice(device);
	return receiver;
    }

    /**
     * Builds the sending device: its id root is the clinic server sending application id with no
     * extension, its software name comes from the current SoftwareProperties and its model name
     * from getManufacturerModelName; the sender telecom is the clinic server URL.
     */
    protected MCCIMT002100CASender createMCCIMT002100CASender() {
	String name = SoftwareProperties.getCurrent().getSoftwareName();

	MCCIMT002100CADevice1 device = getObjectFactory()
		.createMCCIMT002100CADevice1();
	device.setDeterminerCode("INSTANCE");
	device.setClassCode(EntityClassDevice.DEV);
	device.setId(TelusEclaimsUtil.createII(TelusEclaimsUtil
		.getClinicServerSendingApplicationId(),
		null,
		null, "BUS"));
	device.setSoftwareName(TelusEclaimsUtil.createST(name));
	device.setManufacturerModelName(TelusEclaimsUtil
		.createST(getManufacturerModelName()));

	MCCIMT002100CASender sender = getObjectFactory()
		.createMCCIMT002100CASender();
	sender.setTypeCode(CommunicationFunctionType.SND);
	sender.setTelecom(TelusEclaimsUtil.createTEL(TelusEclaimsUtil
		.getClinicServerURL()));
	sender.setDevice(device);
	return sender;
    }

    /**
     * The code argument must be non-null, because createCOCTMT490000CAManufacturedProduct calls
     * its code system and value getters.
     */
    protected COCTMT490000CAProduct createCOCTMT490000CAProduct(Code code) {
	COCTMT490000CAProduct product = getObjectFactory()
		.createCOCTMT490000CAProduct();
	product.getTypeCode().add("PRD");

	product.setManufacturedProduct(createCOCTMT490000CAManufacturedProduct(code));
	return product;
    }

    protected COCTMT490000CAManufacturedProduct createCOCTMT490000CAManufacturedProduct(
	    Code code) {
	COCTMT490000CAManufacturedProduct product = getObjectFactory()
		.createCOCTMT490000CAManufacturedProduct();
	product.setClassCode(RoleClassManufacturedProduct.MANU);
	product.setCode(TelusEclaimsUtil.createCV(code.getCodeSystem(),
		code.getValue()));
	return product;
    }

    /**
     * Outside simulation mode this becomes the attention line keyword text.
     */
    protected abstract String getFunderName();

    protected abstract String getRoutingName();

    /**
     * In simulation mode the keyword text is the fixed simulation keyword instead of
     * getFunderName, so the funder name never reaches the message; the value is the routing name
     * in both modes.
     */
    protected MCCIMT002100CAAttentionLine createMCCIMT002100CAAttentionLine() {
	MCCIMT002100CAAttentionLine attnLine = getObjectFactory()
		.createMCCIMT002100CAAttentionLine();
	if (TelusEclaimsUtil.isSimulationMode()) {
	    attnLine.setKeyWordText(TelusEclaimsUtil
		    .createST(TelusEclaimsUtil.SIMULATION_KEYWORD_TEXT));
	} else {
	    attnLine.setKeyWordText(TelusEclaimsUtil.createST(getFunderName()));
	}
	attnLine.setValue(TelusEclaimsUtil.createST(getRoutingName()));
	return attnLine;
    }

    /**
     * The three control act event builders differ only in the generated type they create. Each id
     * uses the clinic server control act event root with getId as extension, the code pairs the
     * given trigger event code with a fixed code system, the status is completed, and the
     * effective time starts at getEffectiveDate, so repeated calls on one handler share one time.
     */
    protected FICRIN100204CAMCAIMT700211CAControlActEvent createFICRIN100204CAMCAIMT700211CAControlActEvent(
	    String hl7TriggerEventCode) {
	FICRIN100204CAMCAIMT700211CAControlActEvent ctrlActEvent = getObjectFactory()
		.createFICRIN100204CAMCAIMT700211CAControlActEvent();
	ctrlActEvent.setClassCode(ActClassControlAct.CACT);
	ctrlActEvent.getMoodCode().add("EVN");

	ctrlActEvent.setId(TelusEclaimsUtil.createII(TelusEclaimsUtil
		.getClinicServerControlActEventId(), getId(), null,
		"BUS"));
	ctrlActEvent.setCode(TelusEclaimsUtil.createCV(
		"2.16.840.1.113883.1.18", hl7TriggerEventCode));
	ctrlActEvent.setStatusCode(TelusEclaimsUtil.createCS("completed"));
	ctrlActEvent.setEffectiveTime(TelusEclaimsUtil.createIVLTS(
		getEffectiveDate(), null, false));

	return ctrlActEvent;
    }

    /**
     * Same construction as the FICRIN100204 builder, for the FICRIN600104 message type.
     */
    protected FICRIN600104CAMCAIMT700211CAControlActEvent createFICRIN600104CAMCAIMT700211CAControlActEvent(
	    String hl7TriggerEventCode) {
	FICRIN600104CAMCAIMT700211CAControlActEvent ctrlActEvent = getObjectFactory()
		.createFICRIN600104CAMCAIMT700211CAControlActEvent();
	ctrlActEvent.setClassCode(ActClassControlAct.CACT);
	ctrlActEvent.getMoodCode().add("EVN");

	ctrlActEvent.setId(TelusEclaimsUtil.createII(TelusEclaimsUtil
		.getClinicServerControlActEventId(), getId(), null,
		"BUS"));
	ctrlActEvent.setCode(TelusEclaimsUtil.createCV(
		"2.16.840.1.113883.1.18", hl7TriggerEventCode));
	ctrlActEvent.setStatusCode(TelusEclaimsUtil.createCS("completed"));
	ctrlActEvent.setEffectiveTime(TelusEclaimsUtil.createIVLTS(
		getEffectiveDate(), null, false));

	return ctrlActEvent;
    }

    /**
     * Same construction again, for the FICRIN620104 message type.
     */
    protected FICRIN620104CAMCAIMT700211CAControlActEvent createFICRIN620104CAMCAIMT700211CAControlActEvent(
	    String hl7TriggerEventCode) {
	FICRIN620104CAMCAIMT700211CAControlActEvent ctrlActEvent = getObjectFactory()
		.createFICRIN620104CAMCAIMT700211CAControlActEvent();
	ctrlActEvent.setClassCode(ActClassControlAct.CACT);
	ctrlActEvent.getMoodCode().add("EVN");

	ctrlActEvent.setId(TelusEclaimsUtil.createII(TelusEclaimsUtil
		.getClinicServerControlActEventId(), getId(), null,
		"BUS"));
	ctrlActEvent.setCode(TelusEclaimsUtil.createCV(
		"2.16.840.1.113883.1.18", hl7TriggerEventCode));
	ctrlActEvent.setStatusCode(TelusEclaimsUtil.createCS("completed"));
	ctrlActEvent.setEffectiveTime(TelusEclaimsUtil.createIVLTS(
		getEffectiveDate(), null, false));

	return ctrlActEvent;
    }

    /**
     * Integer code read by createGender: 1 maps to M, 2 to F, and any other value to a
     * null-flavored gender.
     */
    protected abstract int getPatientAdministrativeGenderCode();

    protected abstract PersonalName getPatientName();

    protected abstract Date getPatientDOB();

    protected abstract PhoneNumber getPatientPhoneRegular();

    /**
     * Builds the patient person first, then the patient that holds it, then the record target that
     * wraps the patient. The patient id is an identifier with the NI null flavor rather than a
     * real value, and the phone from getPatientPhoneRegular is added as the only telecom.
     */
    protected MCAIMT700211CARecordTarget createMCAIMT700211CARecordTarget() {
	COCTMT050207CAPerson person = getObjectFactory()
		.createCOCTMT050207CAPerson();
	person.setDeterminerCode("INSTANCE");
	person.getClassCode().add("PSN");
	person.setName(createLegalPN(getPatientName()));
	person.setAdministrativeGenderCode(createGender(
		"2.16.840.1.113883.5.1",
		getPatientAdministrativeGenderCode()));
	person.setBirthTime(TelusEclaimsUtil.createTS(getPatientDOB(), true));

	COCTMT050207CAPatient patient = getObjectFactory()
		.createCOCTMT050207CAPatient();
	patient.getId().add(TelusEclaimsUtil.createII(NullFlavor.NI));
	patient.getClassCode().add("PAT");
	patient.getTelecom().add(
		TelusEclaimsUtil.createTEL(getPatientPhoneRegular()));
	patient.setPatientPerson(person);

	MCAIMT700211CARecordTarget recordTarget = getObjectFactory()
		.createMCAIMT700211CARecordTarget();
	recordTarget.setContextControlCode(ContextControl.AP);
	recordTarget.getTypeCode().add("RCT");
	recordTarget.setPatient2(patient);

	return recordTarget;
    }

    /**
     * Fallback for every payer id helper when it is passed a null external id.
     */
    protected abstract String getFunderExternalID();

    protected abstract PersonalName getAssignedPersonName();

    protected abstract String getAssignedCPRProviderID();

    /**
     * Builds the responsible party around an assigned person made the same way as the author's
     * (name from getAssignedPersonName plus the asHealthCareProvider id), but with no represented
     * organization. The assigned entity id extension is getAssignedCPRProviderID, and the result
     * is wrapped in a JAXBElement named responsibleParty.
     */
    protected JAXBElement<MCAIMT700211CAResponsibleParty> createMCAIMT700211CAResponsibleParty() {
	COCTMT090102CAPerson assignedPerson = getObjectFactory()
		.createCOCTMT090102CAPerson();
	assignedPerson.setDeterminerCode("INSTANCE");
	assignedPerson.getClassCode().add("PSN");
	assignedPerson.setName(createLegalPN(getAssignedPersonName()));
	assignedPerson.setAsHealthCareProvider(createAsHealthCareProvider());

	COCTMT090102CAAssignedEntity assignedEntity = getObjectFactory()
		.createCOCTMT090102CAAssignedEntity();
	assignedEntity.setClassCode("ASSIGNED");
	assignedEntity.getId().add(
		TelusEclaimsUtil.createII("2.16.840.1.113883.3.368.10.1.3",
			getAssignedCPRProviderID(), null,
			"BUS", Boolean.TRUE));
	assignedEntity.setAssignedPerson(assignedPerson);

	MCAIMT700211CAResponsibleParty responsibleParty = getObjectFactory()
		.createMCAIMT700211CAResponsibleParty();
	responsibleParty.setContextControlCode(ContextControl.AP);
	responsibleParty.getTypeCode().add("RESP");
	responsibleParty.setAssignedEntity(assignedEntity);

	return JAXBUtil.createJAXBElement(
		TelusEclaimsUtil.createQName("responsibleParty"),
		MCAIMT700211CAResponsibleParty.class, responsibleParty);
    }

    /**
     * The id root is the licensing body OID from the subclass and the extension is
     * getHealthCareProviderLicenseNo. A blank OID is only logged; the id is still built from it
     * and the element is returned. Each builder that calls this makes its own instance, so one
     * missing OID can be logged more than once per message.
     */
    protected JAXBElement<COCTMT090102CAHealthCareProvider> createAsHealthCareProvider() {
	COCTMT090102CAHealthCareProvider asHealthCareProvider = getObjectFactory()
		.createCOCTMT090102CAHealthCareProvider();
	asHealthCareProvider.getClassCode().add("PROV");
	String licensingBodyOID = getHealthCareProviderLicensingBodyOID();
	if (StringUtilities.isBlank(licensingBodyOID)) {
	    logger.println("ERROR: Found missing licensing body for healthcare"
		    + " provider.");
	}
	asHealthCareProvider.setId(TelusEclaimsUtil.createII(
		licensingBodyOID, getHealthCareProviderLicenseNo(), null,
		"BUS", Boolean.TRUE));
	return JAXBUtil.createJAXBElement(
		TelusEclaimsUtil.createQName("asHealthCareProvider"),
		COCTMT090102CAHealthCareProvider.class, asHealthCareProvider);
    }

    protected abstract String getOrganizationProvince();

    protected abstract String getHealthCareProviderProvince();

    protected abstract String getHealthCareProviderTypeAbbr();

    protected abstract String getHealthCareProviderLicensingBodyOID();

    /**
     * Looks up the provider's id root in the licensing body service using the provider's province,
     * the fixed type PARA and the provider type abbreviation as specialty; returns null when
     * findOne finds zero or several matches.
     */
    protected String getHealthCareProviderIdRootX() {
	String province = getHealthCareProviderProvince();
	String specialty = getHealthCareProviderTypeAbbr();
	String healthcareProviderIdRoot = findOne(province, "PARA", specialty);
	return healthcareProviderIdRoot;
    }

    /**
     * Same lookup with caller-supplied values, e.g. a specialty of DC is searched as CH after
     * findOne normalizes it.
     */
    protected String getHealthCareProviderIdRootX(String province,
	    String specialty) {
	String healthcareProviderIdRoot = findOne(province, "PARA", specialty);
	return healthcareProviderIdRoot;
    }

    protected abstract String getOrganizationName();

    /**
     * The author differs from the responsible party in two ways. Its assigned entity also carries
     * the represented organization, whose id extension is getOrganizationCPRProviderID and whose
     * name is getOrganizationName. Its time is the moment of building rather than
     * getEffectiveDate.
     */
    protected MCAIMT700211CAAuthor createMCAIMT700211CAAuthor() {
	COCTMT090102CAPerson assignedPerson = getObjectFactory()
		.createCOCTMT090102CAPerson();
	assignedPerson.setDeterminerCode("INSTANCE");
	assignedPerson.getClassCode().add("PSN");
	assignedPerson.setName(createLegalPN(getAssignedPersonName()));
	assignedPerson.setAsHealthCareProvider(createAsHealthCareProvider());

	COCTMT090102CAOrganization representedOrganization = getObjectFactory()
		.createCOCTMT090102CAOrganization();
	representedOrganization.setClassCode("ORG");
	representedOrganization
		.setDeterminerCode("INSTANCE");
	representedOrganization.setId(TelusEclaimsUtil.createII(
		"2.16.840.1.113883.3.368.10.1.3", getOrganizationCPRProviderID(),
		null, "BUS", Boolean.TRUE));
	representedOrganization.setName(TelusEclaimsUtil
		.createST(getOrganizationName()));

	COCTMT090102CAAssignedEntity assignedEntity = getObjectFactory()
		.createCOCTMT090102CAAssignedEntity();
	assignedEntity.setClassCode("ASSIGNED");
	assignedEntity.getId().add(
		TelusEclaimsUtil.createII("2.16.840.1.113883.3.368.10.1.3",
			getAssignedCPRProviderID(), null,
			"BUS", Boolean.TRUE));
	assignedEntity.setAssignedPerson(assignedPerson);
	assignedEntity.setRepresentedOrganization(JAXBUtil.createJAXBElement(
		TelusEclaimsUtil.createQName("representedOrganization"),
		COCTMT090102CAOrganization.class, representedOrganization));

	MCAIMT700211CAAuthor author = getObjectFactory()
		.createMCAIMT700211CAAuthor();
	author.setContextControlCode(ContextControl.AP);
	author.getTypeCode().add("AUT");
	// new Date() is evaluated at build time, so it can differ slightly from the control act
	// event's effective time.
	author.setTime(TelusEclaimsUtil.createTS(new Date(), false));
	author.setAssignedEntity1(assignedEntity);

	return author;
    }

    protected abstract String getDataEntererName();

    /**
     * The data enterer's name goes through createLegalPN(String), which puts the whole string in
     * the first name-part argument. Its id extension is the context username from getUsername,
     * which may be null. Both the assigned entity and the data enterer are wrapped in JAXBElements
     * under their element names.
     */
    protected JAXBElement<MCAIMT700211CADataEnterer> createMCAIMT700211CADataEnterer() {
	COCTMT090102CAPerson person = getObjectFactory()
		.createCOCTMT090102CAPerson();
	person.setDeterminerCode("INSTANCE");
	person.getClassCode().add("PSN");
	person.setName(createLegalPN(getDataEntererName()));

	COCTMT090102CAAssignedEntity assignedEntity = getObjectFactory()
		.createCOCTMT090102CAAssignedEntity();
	assignedEntity.setClassCode("ASSIGNED");
	assignedEntity.getId().add(
		TelusEclaimsUtil.createII("2.16.840.1.113883.3.368.10.1.5",
			getUsername(), null, "BUS",
			Boolean.TRUE));
	assignedEntity.setAssignedPerson(person);

	MCAIMT700211CADataEnterer dataEnterer = getObjectFactory()
		.createMCAIMT700211CADataEnterer();
	dataEnterer.setContextControlCode(ContextControl.AP);
	dataEnterer.getTypeCode().add("ENT");
	dataEnterer.setAssignedEntity1(JAXBUtil.createJAXBElement(
		TelusEclaimsUtil.createQName("assignedEntity1"),
		COCTMT090102CAAssignedEntity.class, assignedEntity));

	return JAXBUtil.createJAXBElement(
		TelusEclaimsUtil.createQName("dataEnterer"),
		MCAIMT700211CADataEnterer.class, dataEnterer);
    }

    /**
     * Wraps a newly built service delivery location under the ELOC type code;
     * createMCAIMT700211CALocation builds its own separate instance from the same getters.
     */
    protected JAXBElement<MCAIMT700211CADataEntryLocation> createMCAIMT700211CADataEntryLocation() {
	MCAIMT700211CADataEntryLocation dataEntryLocation = getObjectFactory()
		.createMCAIMT700211CADataEntryLocation();
	dataEntryLocation.setContextControlCode(ContextControl.AP);
	dataEntryLocation.getTypeCode().add("ELOC");
	dataEntryLocation
		.setServiceDeliveryLocation(createCOCTMT240002CAServiceDeliveryLocation());
	return JAXBUtil.createJAXBElement(
		TelusEclaimsUtil.createQName("dataEntryLocation"),
		MCAIMT700211CADataEntryLocation.class, dataEntryLocation);
    }

    protected abstract String getServiceDeliveryLocationPlaceName();

    /**
     * The place carries getServiceDeliveryLocationPlaceName, and the location id carries
     * getClinicLocationReferenceID under a fixed root.
     */
    protected COCTMT240002CAServiceDeliveryLocation createCOCTMT240002CAServiceDeliveryLocation() {
	COCTMT240002CAPlace place = getObjectFactory()
		.createCOCTMT240002CAPlace();
	place.setDeterminerCode("INSTANCE");
	place.setClassCode(EntityClassPlace.PLC);
	place.setName(TelusEclaimsUtil.createST(getServiceDeliveryLocationPlaceName()));

	COCTMT240002CAServiceDeliveryLocation serviceDeliveryLocation = getObjectFactory()
		.createCOCTMT240002CAServiceDeliveryLocation();
	serviceDeliveryLocation.setClassCode(RoleClassServiceDeliveryLocation.SDLOC);
	serviceDeliveryLocation.setId(TelusEclaimsUtil.createII(
		"2.16.840.1.113883.3.368.10.1.4",
		getClinicLocationReferenceID(), null,
		"BUS", Boolean.TRUE));
	serviceDeliveryLocation.setLocation(place);

	return serviceDeliveryLocation;
    }

    protected abstract boolean hasReferralResource();

    protected abstract Address getReferringProviderAddress();

    protected abstract EntityName getReferringProviderName();

    protected abstract String getReferringProviderNationalID();

    protected abstract String getReferringProviderProvince();

    protected abstract String getReferringProviderTypeAbbreviation();

    protected abstract String getReferringProviderLicensingBodyOID();

    /**
     * Builds the service referrer from the referring-provider getters. The address is set only
     * when non-null. The provider id is added only when both the licensing body OID and the
     * national id are non-blank, so a missing value leaves the id list empty, and a blank OID is
     * also logged. The role code comes from getHealthcareProviderRoleTypeString and is null for an
     * abbreviation with no role type.
     */
    protected JAXBElement<COCTMT290000CAServiceReferrer> createCOCTMT290000CAServiceReferrer() {
	Address address = getReferringProviderAddress();
	COCTMT290000CAProviderPerson person = getObjectFactory().createCOCTMT290000CAProviderPerson();
	person.setDeterminerCode("INSTANCE");
	person.getClassCode().add("PSN");
	person.setName(createLegalPN(getReferringProviderName()));
	if (address != null) {
	    person.setAddr(TelusEclaimsUtil.createAD(address));
	}
	String healthCareProviderIdRoot = getReferringProviderLicensingBodyOID();
	if (StringUtilities.isBlank(healthCareProviderIdRoot)) {
	    logger.println("ERROR: Found missing healthcare provider id root "
		    + "(licensing body OID)");
	}
	String healthCareProviderLicenseNo = getReferringProviderNationalID();

	COCTMT290000CAHealthCareProvider provider = getObjectFactory()
		.createCOCTMT290000CAHealthCareProvider();
	if (!StringUtilities.isBlank(healthCareProviderIdRoot) && !StringUtilities.isBlank(healthCareProviderLicenseNo)) {
	    provider.getId().add(TelusEclaimsUtil.createII(
		    healthCareProviderIdRoot, healthCareProviderLicenseNo,
		    null, "BUS", Boolean.TRUE));
	}
	provider.getClassCode().add("PROV");
	provider.setCode(TelusEclaimsUtil.createCV(
		"2.16.840.1.113883.2.20.5.3",
		getHealthcareProviderRoleTypeString(getReferringProviderTypeAbbreviation())));
	provider.setHealthCareProviderPerson(JAXBUtil.createJAXBElement(
		TelusEclaimsUtil.createQName("healthCareProviderPerson"),
		COCTMT290000CAProviderPerson.class, person));

	COCTMT290000CAServiceReferrer serviceReferrer = getObjectFactory()
		.createCOCTMT290000CAServiceReferrer();
	serviceReferrer.getTypeCode().add("REF");
	serviceReferrer.setHealthCareProvider(provider);

	return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("referrer"),
		COCTMT290000CAServiceReferrer.class, serviceReferrer);
    }

    /**
     * Mirrors createCOCTMT290000CAServiceReferrer for the product referrer types, with the same
     * address, id and role code rules; unlike that method, it adds no PROV class code to the
     * provider.
     */
    protected JAXBElement<COCTMT490000CAProductReferrer> createCOCTMT490000CAProductReferrer() {
	Address address = getReferringProviderAddress();
	COCTMT490000CAProviderPerson person = getObjectFactory().createCOCTMT490000CAProviderPerson();
	person.setDeterminerCode("INSTANCE");
	person.getClassCode().add("PSN");
	person.setName(createLegalPN(getReferringProviderName()));
	if (address != null) {
	    person.setAddr(TelusEclaimsUtil.createAD(address));
	}
	String healthCareProviderIdRoot = getReferringProviderLicensingBodyOID();
	if (StringUtilities.isBlank(healthCareProviderIdRoot)) {
	    logger.println("ERROR: Found missing healthcare provider id root "
		    + "(licensing body OID)");
	}
	String healthCareProviderLicenseNo = getReferringProviderNationalID();

	COCTMT490000CAHealthCareProvider provider = getObjectFactory()
		.createCOCTMT490000CAHealthCareProvider();
	if (!StringUtilities.isBlank(healthCareProviderIdRoot) && !StringUtilities.isBlank(healthCareProviderLicenseNo)) {
	    provider.getId().add(TelusEclaimsUtil.createII(
		    healthCareProviderIdRoot, healthCareProviderLicenseNo,
		    null, "BUS", Boolean.TRUE));
	}
	provider.setCode(TelusEclaimsUtil.createCV(
		"2.16.840.1.113883.2.20.5.3",
		getHealthcareProviderRoleTypeString(getReferringProviderTypeAbbreviation())));
	provider.setHealthCareProviderPerson(JAXBUtil.createJAXBElement(
		TelusEclaimsUtil.createQName("healthCareProviderPerson"),
		COCTMT490000CAProviderPerson.class, person));

	COCTMT490000CAProductReferrer serviceReferrer = getObjectFactory()
		.createCOCTMT490000CAProductReferrer();
	serviceReferrer.getTypeCode().add("REF");
	serviceReferrer.setHealthCareProvider(provider);

	return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("referrer"),
		COCTMT490000CAProductReferrer.class, serviceReferrer);
    }

    /**
     * Wraps a newly built service delivery location as the LOC participation named location.
     */
    protected JAXBElement<MCAIMT700211CALocation> createMCAIMT700211CALocation() {
	MCAIMT700211CALocation location = getObjectFactory()
		.createMCAIMT700211CALocation();
	location.setContextControlCode(ContextControl.AP);
	location.setTypeCode(ParticipationTargetLocation.LOC);
	location.setServiceDeliveryLocation(createCOCTMT240002CAServiceDeliveryLocation());

	return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("location"),
		MCAIMT700211CALocation.class, location);
    }

    /**
     * Without an argument this returns the bare public payer root; the overload below appends a
     * dot and the funder external id, e.g. 12 gives 2.16.840.1.113883.3.368.10.1.6.12.
     */
    protected String getPublicPayerRootId() {
	return "2.16.840.1.113883.3.368.10.1.6";
    }

    protected String getPublicPayerRootId(String funderExternalID) {
	// A null argument falls back to the subclass's getFunderExternalID.
	String externalId = (funderExternalID == null) ? getFunderExternalID() : funderExternalID;
	return new StringBuilder("2.16.840.1.113883.3.368.10.1.6").append(".")
		.append(externalId).toString();
    }

    /**
     * Base for the payer id helpers below: external id 12 gives 2.16.840.1.113883.3.12, and each
     * helper appends a fixed suffix, e.g. getPayerPolicyRootId("12") returns
     * 2.16.840.1.113883.3.12.3.
     */
    protected String getPayerRootId(String funderExternalID) {
	String externalId = (funderExternalID == null) ? getFunderExternalID() : funderExternalID;
	return new StringBuilder("2.16.840.1.113883.3").append(".")
		.append(externalId).toString();
    }

    /**
     * The no-argument overloads pass null so that getPayerRootId uses getFunderExternalID.
     */
    protected String getPayerPolicyRootId() {
	return getPayerPolicyRootId(null);
    }

    protected String getPayerPolicyRootId(String funderExternalID) {
	return new StringBuilder(getPayerRootId(funderExternalID))
		.append(".3").toString();
    }

    protected String getPayerCertificateId() {
	return getPayerCertificateId(null);
    }

    protected String getPayerCertificateId(String funderExternalID) {
	return new StringBuilder(getPayerRootId(funderExternalID))
		.append(".4").toString();
    }

    protected String getPayerCarrierRootId() {
	return getPayerCarrierRootId(null);
    }

    /**
     * Appends .5, the same suffix getPayerRoutingNameId appends, so both return equal strings for
     * the same funder.
     */
    protected String getPayerCarrierRootId(String funderExternalID) {
	return new StringBuilder(getPayerRootId(funderExternalID))
		.append(".5").toString();
    }

    protected String getPayerInvoiceElementCrossReferenceRootId() {
	return getPayerInvoiceElementCrossReferenceRootId(null);
    }

    /**
     * Appends .6, e.g. 2.16.840.1.113883.3.12.6 for external id 12.
     */
    protected String getPayerInvoiceElementCrossReferenceRootId(String funderExternalID) {
	return new StringBuilder(getPayerRootId(funderExternalID))
		.append(".6").toString();
    }

    protected String getPayerRoutingNameId() {
	return getPayerRoutingNameId(null);
    }

    protected String getPayerRoutingNameId(String funderExternalID) {
	return new StringBuilder(getPayerRootId(funderExternalID))
		.append(".5").toString();
    }

    protected String getPolicyHolderIdRoot() {
	return getPolicyHolderIdRoot(null);
    }

    /**
     * Returns the same string as getPayerCertificateId, e.g. 2.16.840.1.113883.3.12.4 for external
     * id 12.
     */
    protected String getPolicyHolderIdRoot(String funderExternalID) {
	return getPayerCertificateId(funderExternalID);
    }

    /**
     * Extension of the service delivery location id.
     */
    protected abstract String getClinicLocationReferenceID();

    protected abstract String getPolicyHolderIdExtension();

    protected abstract String getPolicyOrAccountIdExtension();

    /**
     * Extension of every control act event id built here.
     */
    protected abstract String getId();

    protected abstract String getFunderAssignedID();

    /**
     * Extension of the asHealthCareProvider id.
     */
    protected abstract String getHealthCareProviderLicenseNo();

    protected abstract String getOrganizationCPRProviderID();

    /**
     * Returns the funder-assigned id, used as the CPR provider id.
     * 
     * @return the funder-assigned id
     */
    protected String getCPRProviderID() {
	return getFunderAssignedID();
    }

    /**
     * Method to retrieve the OID from the licensing body service for the given
     * province, licensing body type, and licensing body specialty.
     * 
     * Returns the OID of the single match if a unique OID is found. Returns
     * null and prints error message if not found or number is found not unique.
     * 
     * @param province
     * @param type licensing body type
     * @param specialty licensing body specialty
     * @return the unique OID, or null
     */
    protected String findOne(String province,
	    String type,
	    String specialty) {
	// The specialty goes through toSpecialtyCode before the key is built, so ACR, DC and PTA are
	// looked up as AC, CH and PT.
	LicensingBodyKey key = new LicensingBodyKey(province,
		type,
		toSpecialtyCode(specialty));
	List<LicensingBody> list = LicensingBodyServiceSingleton.getInstance()
		.find(key);
	// Exactly one match is required: a null list, an empty list and several matches all reach the
	// log line and return null, so callers must handle null.
	if (list != null && list.size() == 1) {
	    return list.get(0).getOID();
	}
	logger.println("Could not unique find OID for " + key.toString());
	return null;
    }

    /**
     * Example: ACR becomes AC, while MT is not in the map and comes back as MT.
     */
    private String toSpecialtyCode(String abbr) {
	if (specialtyMap.containsKey(abbr)) {
	    return specialtyMap.get(abbr);
	} else {
	    return abbr;
	}
    }

    /**
     * Checks the known abbreviations in order, with aliases, so PT and PTA both give PHYSIO and DC
     * and CH both give CHIRO. Any other value is tried with HealthcareProviderRoleType.fromValue;
     * an IllegalArgumentException from that call is printed through Debug and null is returned.
     */
    protected HealthcareProviderRoleType getHealthcareProviderRoleType(
	    String abbr) {
	if ("PT".equals(abbr) || "PTA".equals(abbr)) {
	    return HealthcareProviderRoleType.PHYSIO;
	}
	if ("CH".equals(abbr) || "DC".equals(abbr)) {
	    return HealthcareProviderRoleType.CHIRO;
	}
	if ("MT".equals(abbr)) {
	    return HealthcareProviderRoleType.RMT;
	}
	if ("AC".equals(abbr) || "ACR".equals(abbr)) {
	    return HealthcareProviderRoleType.RACl;
	}
	if ("ND".equals(abbr)) {
	    return HealthcareProviderRoleType.RND;
	}
	if ("OT".equals(abbr)) {
	    return HealthcareProviderRoleType.RO;
	}
	if ("OP".equals(abbr)) {
	    return HealthcareProviderRoleType.OPT;
	}
	if ("MD".equals(abbr)) {
	    return HealthcareProviderRoleType.MD;
	}
	if ("OPHTH".equals(abbr)) {
	    return HealthcareProviderRoleType.OPHTH;
	}
	if ("OPTICSPY".equals(abbr)) {
	    return HealthcareProviderRoleType.OPTICSPY;
	}
	try {
	    return HealthcareProviderRoleType.fromValue(abbr);
	} catch (IllegalArgumentException ex) {
	    Debug.println(ex.getMessage());
	}
	return null;
    }

    /**
     * Null-tolerant wrapper used for the referrer role code: an abbreviation with no role type
     * gives null instead of an exception.
     */
    protected String getHealthcareProviderRoleTypeString(String abbr) {
	HealthcareProviderRoleType type = getHealthcareProviderRoleType(abbr);
	return (type != null) ? type.toString() : null;
    }

    /**
     * Maps the integer gender code: 1 gives M and 2 gives F under the given code system; any other
     * value, including 0, gives a CV with only the NI null flavor and no code system.
     */
    protected CV createGender(
	    String codeSystem,
	    int patientGender) {
	CV cv = getObjectFactory().createCV();
	if (patientGender == 1) {
	    cv.setCodeSystem(codeSystem);
	    cv.setCode("M");
	} else if (patientGender == 2) {
	    cv.setCodeSystem(codeSystem);
	    cv.setCode("F");
	} else {
	    cv.setNullFlavor(NullFlavor.NI);
	}
	return cv;
    }

    /**
     * Picks the first non-empty value among the funder fee code, the charge fee code name and the
     * charge code name; e.g. an empty funder code with a charge fee code name of A1 yields A1. The
     * last fallback is returned unchecked.
     */
    protected String getFeeCode(
	    InvoicePrintAdapter.ChargePrintAdapter charge) {
	String funderProcFeeCodeName = charge.getFeeCode();
	String procFeeCodeName = charge.getChargeFeeCodeName();
	String feeCodeName = !StringUtilities.isEmpty(funderProcFeeCodeName) 
	    		     ? funderProcFeeCodeName
	    		     : !StringUtilities.isEmpty(procFeeCodeName)
	    		       ? procFeeCodeName : charge.getChargeCodeName();

	return feeCodeName;
    }
    
    /**
     * Falls back to the procedure code when the service's fee code is blank.
     */
    protected String getFeeCode(EstimatePrintAdapter.ServiceAdapter service) {
	return StringUtilities.isBlank(service.getFeeCode()) ? service.getProcedureCode()
		: service.getFeeCode();
    }
    
    /**
     * Removes every dot, e.g. 97.12 becomes 9712; the regex escapes the dot so it is matched
     * literally, and a null code stays null.
     */
    protected String getFeeCodeWithoutDots(EstimatePrintAdapter.ServiceAdapter service) {
	String code = getFeeCode(service);
	return (code == null) ? null : code.replaceAll("\\.", "");
    }

    /**
     * Falls back to the procedure code when the procedure's fee code is blank.
     */
    protected String getFeeCode(EstimatePrintAdapter.ProcedureAdapter proc) {
	return StringUtilities.isBlank(proc.getFeeCode()) ? proc.getProcedureCode()
		: proc.getFeeCode();
    }

    protected String getFeeCodeWithoutDots(EstimatePrintAdapter.ProcedureAdapter proc) {
	String code = getFeeCode(proc);
	return (code == null) ? null : code.replaceAll("\\.", "");
    }

    /**
     * Converts through EntityName.toPersonalName and reuses the PersonalName overload, so that
     * overload's null handling applies to the converted value.
     */
    protected PN createLegalPN(EntityName entity) {
	return createLegalPN(EntityName.toPersonalName(entity));
    }

    protected PN createLegalPN(PersonalName entity) {
	// A null name becomes a PN with the NI null flavor, so the name element is still present.
	if (entity != null) {
	    return TelusEclaimsUtil.createLegalPN(entity.getFirst(),
		    entity.getMiddle(), entity.getLast(), entity.getTitle());
	}
	return TelusEclaimsUtil.createPN(NullFlavor.NI);
    }

    /**
     * The whole string is passed as the first name-part argument, and the other parts are null.
     */
    protected PN createLegalPN(String businessName) {
	return TelusEclaimsUtil.createLegalPN(businessName, null, null, null);
    }

    /**
     * Every builder here gets the generated factory through this method, so a subclass that
     * overrides it changes where all message objects come from.
     */
    protected ObjectFactory getObjectFactory() {
	return TelusEclaimsUtil.getObjectFactory();
    }

    protected TelusEclaimsServiceFactory getFactory() {
	return TelusEclaimsServiceFactory.getInstance();
    }
}
