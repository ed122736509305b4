/*
 * Builds the HL7 v3 data-type objects (identifiers, codes, timestamps, money, quantities,
 * addresses, names, telecoms) that the eClaims gateway puts into outgoing messages, and turns
 * incoming acknowledgements and SOAP faults into GatewaySubmissionResponse error details. Every
 * builder takes its instance from one shared JAXB ObjectFactory and fills in only the attributes
 * it is given, often setting a null flavor when the input is null. Clinic-server identifiers come
 * from an OID registry that the static initializer loads from the classpath. Receiver URL,
 * language and simulation mode are read from system properties.
 */
package com.dordenia.server.gateway.telus.eclaims;

import com.dordenia.remote.billing.EstimatePrintAdapter;
import com.dordenia.remote.gateway.GatewaySubmissionResponse;
import com.dordenia.remote.gateway.GatewaySubmissionResponse.ErrorDetail;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.gateway.hl7.ActIncidentCode;
import com.dordenia.server.gateway.hl7.CoverageRoleType;
import com.dordenia.server.gateway.hl7.HL7Constants;
import com.dordenia.server.gateway.hl7.PersonalRelationshipRoleType;
import com.dordenia.server.gateway.telus.eclaims.generated.AD;
import com.dordenia.server.gateway.telus.eclaims.generated.AcknowledgementType;
import com.dordenia.server.gateway.telus.eclaims.generated.AdxpCity;
import com.dordenia.server.gateway.telus.eclaims.generated.AdxpCountry;
import com.dordenia.server.gateway.telus.eclaims.generated.AdxpPostalCode;
import com.dordenia.server.gateway.telus.eclaims.generated.AdxpState;
import com.dordenia.server.gateway.telus.eclaims.generated.AdxpStreetAddressLine;
import com.dordenia.server.gateway.telus.eclaims.generated.BL;
import com.dordenia.server.gateway.telus.eclaims.generated.CD;
import com.dordenia.server.gateway.telus.eclaims.generated.CE;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT260022CADetectedIssueEvent;
import com.dordenia.server.gateway.telus.eclaims.generated.CR;
import com.dordenia.server.gateway.telus.eclaims.generated.CS;
import com.dordenia.server.gateway.telus.eclaims.generated.CV;
import com.dordenia.server.gateway.telus.eclaims.generated.ED;
import com.dordenia.server.gateway.telus.eclaims.generated.EnGiven;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN110304CA;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN610104CA;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN630104CA;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN630204CA;
import com.dordenia.server.gateway.telus.eclaims.generated.II;
import com.dordenia.server.gateway.telus.eclaims.generated.INT;
import com.dordenia.server.gateway.telus.eclaims.generated.IVLTS;
import com.dordenia.server.gateway.telus.eclaims.generated.MCAIMT700227CASubject;
import com.dordenia.server.gateway.telus.eclaims.generated.MCCIMT002300CAAcknowledgement;
import com.dordenia.server.gateway.telus.eclaims.generated.MCCIMT002300CAAcknowledgementDetail;
import com.dordenia.server.gateway.telus.eclaims.generated.MO;
import com.dordenia.server.gateway.telus.eclaims.generated.NullFlavor;
import com.dordenia.server.gateway.telus.eclaims.generated.ON;
import com.dordenia.server.gateway.telus.eclaims.generated.ObjectFactory;
import com.dordenia.server.gateway.telus.eclaims.generated.PN;
import com.dordenia.server.gateway.telus.eclaims.generated.PQ;
import com.dordenia.server.gateway.telus.eclaims.generated.REAL;
import com.dordenia.server.gateway.telus.eclaims.generated.RTOMOPQ;
import com.dordenia.server.gateway.telus.eclaims.generated.RTOPQPQ;
import com.dordenia.server.gateway.telus.eclaims.generated.SC;
import com.dordenia.server.gateway.telus.eclaims.generated.ST;
import com.dordenia.server.gateway.telus.eclaims.generated.TEL;
import com.dordenia.server.gateway.telus.eclaims.generated.TN;
import com.dordenia.server.gateway.telus.eclaims.generated.TS;
import com.dordenia.server.util.ClassLoaderUtils;
import com.dordenia.server.util.JAXBUtil;
import com.dordenia.server.util.Logger;
import com.dordenia.server.util.OIDRegistry;
import java.util.Base64;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;
import javax.xml.soap.Detail;
import javax.xml.soap.SOAPFault;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * All members are static and the private constructor blocks instantiation. The class is only
 * usable once its static initializer has loaded the OID registry.
 */
public class TelusEclaimsUtil {
	static final Logger mLogger = Logger.getDefaultLogger();
	/**
	 * One factory instance serves every builder below and is also handed out through
	 * getObjectFactory.
	 */
	private static ObjectFactory objectFactory = new ObjectFactory();
	 
	/**
	 * Public and non-final, so any code can reassign this text at runtime.
	 */
	public static String SIMULATION_KEYWORD_TEXT  = "Simulated Adjudicator";
	public static String CONFORMANCE_PROFILE_PHYSIO_CHIRO  = "eClaimsPhysioChiro";
	/** Simulation mode is on when this property is "true" */
	public static final String SIMULATION_MODE_SYSTEM_PROPERTY = "com.dordenia.server.gateway.telus.eclaims.simulation";
	/**
	 * Only the property name is declared here; nothing in this class reads it.
	 */
	public static final String RECEIVER_APPLICATION_ID_EXTENSION_PROPERTY = "com.dordenia.server.gateway.telus.eclaims.simulation.response-type";
	/** Version number to quote in clinic server request messages */
	public static final String SENDING_APPLICATION_VERSION_NUMBER_PROPERTY = "com.dordenia.server.gateway.telus.eclaims.sender.software-version";
	/** Language setting, defaults to en */
	public static final String LANGUAGE_PROPERTY = "com.dordenia.server.gateway.telus.eclaims.language";
	public static final String LANGUAGE_DEFAULT = "en";
	/** URL to the HL7 reciever */
	public static final String RECEIVER_BASE_URI_PROPERTY = "com.dordenia.server.gateway.telus.eclaims.receiver.baseurl";
	/**
	 * Used only when RECEIVER_BASE_URI_PROPERTY is unset. getReceiverURI appends the interaction
	 * id straight onto this base, so the base must end with its own path separator.
	 */
	public static final String RECEIVER_BASE_URI_DEFAULT = "http://203.0.113.10:443/P/V3_20090316L/XML/";
	private static final String  CS_ECLAIMS_OID_RESOURCE = "com/dordenia/server/gateway/ClinicServer-eClaims-OID.xml";
	
	/** URL pointing to the HL7 Receiver */
	private static String receiverBaseURI = System.getProperty(RECEIVER_BASE_URI_PROPERTY,RECEIVER_BASE_URI_DEFAULT);
	/**
	 * Assigned once by the static initializer; the comp_OID and Resp_body_URL getters read from
	 * it.
	 */
	private static OIDRegistry entry ;
	
	static {
		// A missing resource or a bad URI throws IllegalStateException here. Java surfaces that as
		// ExceptionInInitializerError on first use of the class, and the class stays unusable
		// afterwards.
		try {
			URL rootURL = ClassLoaderUtils.getResource(CS_ECLAIMS_OID_RESOURCE, TelusEclaimsRH.class);
			if (rootURL == null) {
				throw new IllegalStateException("CLASSPATH resource " + CS_ECLAIMS_OID_RESOURCE + " not found");
			}
			// The registry reads the XML by system id, so the classpath URL is turned into an
			// ASCII URI string first.
			entry = new OIDRegistry(new InputSource(rootURL.toURI().toASCIIString()));
			Debug.println("Loaded "+CS_ECLAIMS_OID_RESOURCE);
		} catch(URISyntaxException ex) {
			throw new IllegalStateException("CLASSPATH resource " + CS_ECLAIMS_OID_RESOURCE + " not found");
		}
		
	}
	
	private TelusEclaimsUtil() {}
	
	/**
	 * The property is read on every call, so simulation can be switched at runtime. Only the
	 * exact, case-sensitive value "true" enables it; "TRUE" or "yes" leave it off.
	 */
	public static boolean isSimulationMode() {
		String simulationMode = System.getProperty(SIMULATION_MODE_SYSTEM_PROPERTY);
		return ("true".equals(simulationMode));
	}
	/**
	 * The base URI is read from the system property once, when the class loads. Later changes to
	 * the property have no effect. The result is plain concatenation with no separator added: base
	 * "…/XML/" plus "X" gives "…/XML/X".
	 */
	public static String getReceiverURI(String interactionId) {
		return new StringBuilder(receiverBaseURI).append(interactionId).toString();
	}
	/**
	 * These five ids are child arcs of the registry's comp_OID. If the root is R, they are R.1
	 * through R.5 for sending application, control act event, invoice group, invoice element and
	 * data enterer.
	 */
	public static String getClinicServerSendingApplicationId() {
		return getClinicServerRootId() + ".1";
	}
	public static String getClinicServerControlActEventId() {
		return getClinicServerRootId() + ".2";
	}
	public static String getClinicServerInvoiceGroupId() {
		return getClinicServerRootId() + ".3";
	}
	public static String getClinicServerInvoiceElementId() {
		return getClinicServerRootId() + ".4";
	}
	public static String getClinicServerDataEntererId() {	
		return getClinicServerRootId() + ".5";
	}
	public static String getClinicServerRootId() {
		return entry.getValue("comp_OID");
	}
	public static String getClinicServerURL() {
		return entry.getValue("Resp_body_URL");
	}
	public static String getLanguage() {
		return System.getProperty(LANGUAGE_PROPERTY,LANGUAGE_DEFAULT);
	}
	/**
	 * The match is a case-sensitive suffix check. A code ending in "FR" is French; "fr" or null is
	 * not.
	 */
	public static boolean isFormFrench(String formCode) {
		return (formCode != null && formCode.endsWith("FR") );
	}
	
	/**
	 * Returns the Base64 text of the SHA-1 digest of the password's UTF-8 bytes. If the algorithm
	 * or charset is unavailable, the exception is logged and the password comes back unchanged,
	 * because encodedHash starts as the input.
	 */
	public static String encodePassword( String password) {
		String encodedHash = password;
		try { 
			// Create MessageDigest instance for SHA-1
			MessageDigest messageDigester = MessageDigest.getInstance("SHA-1");

			// Add password bytes to digest
			byte[] bytes = messageDigester.digest(password.getBytes("UTF-8"));
			encodedHash = Base64.getEncoder().encodeToString(bytes);

		} catch (NoSuchAlgorithmException e) {
			mLogger.println( e, true );
		} catch (UnsupportedEncodingException e) {
			mLogger.println( e, true );
		}

		return encodedHash;
	}
	
	public static CoverageRoleType getRelationshipToPlanHolderCoverageRoleType( Integer patientRelationshipToPlanHolder ) {
		// Null counts as 0. Only 0 maps to SELF, and any other value maps to FAMDEP. The value is
		// narrowed to a byte first, so 256 becomes 0 and yields SELF.
		byte relationship = (patientRelationshipToPlanHolder!=null)? patientRelationshipToPlanHolder.byteValue():0;

		if ( relationship == 0 ) {
			return CoverageRoleType.SELF;
		} else {
			return CoverageRoleType.FAMDEP;
		}
	}
	
	/**
	 * Maps 1 to SPS, 2 to CHILD and 3 to FAMMEMB. 0 (self), null and every other value return
	 * null, so callers must handle a missing personal role.
	 */
	public static PersonalRelationshipRoleType getRelationshipToPlanHolderPersonalRoleType( Integer patientRelationshipToPlanHolder ) {

		byte relationship = (patientRelationshipToPlanHolder!=null)? patientRelationshipToPlanHolder.byteValue():0;

		if ( relationship == 1 ) {
			return PersonalRelationshipRoleType.SPS;
		} else
		if ( relationship == 2 ) {
			return PersonalRelationshipRoleType.CHILD;
		} else
		if ( relationship == 3) {
			return PersonalRelationshipRoleType.FAMMEMB;
		} else {
			return null;
		}
	}
	
	public static ObjectFactory getObjectFactory() {
		return objectFactory;
	}
	
	/**
	 * Every element name this class builds goes into the HL7 v3 namespace urn:hl7-org:v3.
	 */
	public static QName createQName(String localPart) {
		return new QName("urn:hl7-org:v3", localPart);
	}
	
	/**
	 * A null phone gives an empty TEL with null flavor UNK. Otherwise the value is a tel: or fax:
	 * URI with the digit groups joined without separators. For example, area 604, exchange 555,
	 * local 0123 and extension 12 give "tel:6045550123;ext=12".
	 */
	public static TEL createTEL(PhoneNumber pn) {
		TEL tel = getObjectFactory().createTEL();

		if( pn == null ){
			tel.setNullFlavor(NullFlavor.UNK);
			return tel;
		}

		StringBuffer telBuf = new StringBuffer(pn.isFax() ? "fax:" : "tel:");

		// Append phone number portions
		telBuf.append(pn.getAreaCode());
		telBuf.append(pn.getExchange());
		telBuf.append(pn.getLocal());

		// Append extension if exists and phone isn't a fax
		if ((pn.isFax() == false) && pn.getExtension() != null && !pn.getExtension().isEmpty()) {
			// Extensions are written only for voice numbers; a fax never gets ";ext=".
			telBuf.append(";ext=");
			telBuf.append(pn.getExtension());
		}

		tel.setValue(telBuf.toString());
		return tel;
	}
	
	public static TEL createTEL(String url) {
		TEL tel = getObjectFactory().createTEL();
		tel.setValue(url);
		return tel;
	}
	
	/**
	 * A null argument returns a TEL with no value and no null flavor set.
	 */
	public static TEL createTEL(NullFlavor nullFlavor) {
		TEL tel = getObjectFactory().createTEL();
		if ( nullFlavor != null ) {
			tel.setNullFlavor(nullFlavor);
		}
		return tel;
	}
	
	
	public static CV createCV(String codeSystem) {
		return createCV(codeSystem, null,null);
	}
	public static CV createCV(String codeSystem, String code) {
		return createCV(codeSystem, code,null);
	}
	
	/**
	 * A missing incident code is sent as null flavor OTH, not as an absent code. The code system
	 * is still set in that case.
	 */
	public static CV createCV(String codeSystem, ActIncidentCode accidentIncidentCode) {
		CV cv = getObjectFactory().createCV();
		cv.setCodeSystem(codeSystem);	
		if ( accidentIncidentCode != null ) {
			cv.setCode(accidentIncidentCode.getCode());
		} else {
			cv.setNullFlavor(NullFlavor.OTH);
		}
		return cv;
	}
	/**
	 * The enum constant name, for example SPS or CHILD, is used as the code. A null role leaves
	 * the code unset and sets no null flavor.
	 */
	public static CV createCV(String codeSystem, PersonalRelationshipRoleType roleType) {
		CV cv = getObjectFactory().createCV();
		cv.setCodeSystem(codeSystem);	
		if ( roleType != null ) {
			cv.setCode(roleType.name());
		}
		return cv;
	}
	
	/**
	 * Null code or name leaves that attribute unset. The one- and two-argument overloads above
	 * route here, so createCV(system) yields a CV with only the code system set.
	 */
	public static CV createCV(String codeSystem, String code, String name) {
		CV cv = getObjectFactory().createCV();
		cv.setCodeSystem(codeSystem);	
		if ( code != null ) {
			cv.setCode(code);
		}
		if ( name != null ) {
			cv.setCodeSystemName(name);
		}
		return cv;
	}
	
	public static CS createCS(String value) {
		return createCS(value,null,null);
	}
	
	public static CS createCS(String code, String codeSystem) {
		return createCS(code,codeSystem,null);
	}
	
	/**
	 * The code is set even when it is null. A null flavor can be set next to a code; nothing stops
	 * both from being present.
	 */
	public static CS createCS(String code, String codeSystem, NullFlavor nullFlavour) {
		CS cs = getObjectFactory().createCS();
		cs.setCode(code);
		if ( codeSystem != null ) {
			cs.setCodeSystem(codeSystem);
		}
		if ( nullFlavour != null ) {
			cs.setNullFlavor(nullFlavour);
		}
		return cs;
	}
	
	public static CS createCS(String value, NullFlavor nullFlavour) {
		CS cs = getObjectFactory().createCS();
		cs.setCode(value);
		if ( nullFlavour != null ) {
			cs.setNullFlavor(nullFlavour);
		}
		return cs;
	}
	
	/**
	 * Both code and codeSystemVersion are set directly, including when either is null.
	 */
	public static SC createSC(String value, String version) {
		SC sc = getObjectFactory().createSC();
		sc.setCode(value);
		sc.setCodeSystemVersion(version);
		return sc;
	}
	
	public static ST createST(String value) {
		ST st = getObjectFactory().createST();
		st.getContent().add(value);
		return st;
	}
	
	/**
	 * Gives an ST with no text content, only the null flavor.
	 */
	public static ST createST(NullFlavor nullFlavor) {
		ST st = getObjectFactory().createST();
		st.setNullFlavor(nullFlavor);
		return st;
	}
	
	public static ED createED() {
		return getObjectFactory().createED();
	}
	
	public static ED createED(String value) {
		return createED(value,null);
	}
	
	/**
	 * The text goes into mixed content even when it is null, and the null flavor is added
	 * alongside it rather than instead of it.
	 */
	public static ED createED(String value, NullFlavor nullFlavour) {
		ED ed = getObjectFactory().createED();
		ed.getContent().add(value);
		if ( nullFlavour != null) {
			ed.setNullFlavor(nullFlavour);
		}
		return ed;
	}
	
	/**
	 * Root and extension are always set, possibly to null. Null flavor, displayable and use are
	 * set only when non-null. The shorter overloads below delegate here with nulls.
	 */
	public static II createII(String root, String extension, NullFlavor nullFlavor, String use, Boolean displayable) {
		II ii = getObjectFactory().createII();
		ii.setRoot(root);
		ii.setExtension(extension);
		if ( nullFlavor != null ) {
			ii.setNullFlavor(nullFlavor);
		}
		if ( displayable != null ) {
			ii.setDisplayable(displayable);
		}
		if ( use != null ) {
			ii.setUse(use);
		}
		return ii;
	}
	
	public static II createII(String root, String extension, NullFlavor nullFlavor, String use) {
		return createII(root,extension,nullFlavor,use, null);
	}

	public static II createII(String root) {
		return createII(root,null,null,null, null);
	}
	/**
	 * Unlike the overloads above, this leaves root and extension untouched.
	 */
	public static II createII(NullFlavor nullFlavor) {
		II ii = getObjectFactory().createII();
		if ( nullFlavor != null ) {
			ii.setNullFlavor(nullFlavor);
		}
		return ii;
	}
	
	public static II createII(String root, String extension) {
		return createII(root,extension,null,null, null);
	}
	
	/**
	 * A null date becomes null flavor NASK. Otherwise the date is formatted in the JVM's default
	 * time zone, as eight digits yyyyMMdd when dateOnly is set, or as fourteen digits plus a zone
	 * offset such as -0800. A new SimpleDateFormat is made per call because that class is not
	 * thread-safe.
	 */
	public static TS createTS(Date date, boolean dateOnly) {
		if ( date == null ) {
			TS ts = getObjectFactory().createTS();
			ts.setNullFlavor(NullFlavor.NASK);
			return ts;
		} else {
			DateFormat timeDateFormat = new SimpleDateFormat(dateOnly?"yyyyMMdd":"yyyyMMddHHmmssZ");
			String dateString= timeDateFormat.format(date);
			return createTS(dateString);
		}
	}
	
	/**
	 * Parses a dollar string with US symbols and returns whole cents: "12.5" gives 1250 and "3"
	 * gives 300. DecimalFormat parses a leading number and ignores trailing text. Text with no
	 * leading number logs the ParseException and returns 0.
	 */
	public static int toMoney( String source ) {
		DecimalFormat moneyFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		
		try {
			Number number = moneyFormat.parse(source);
			return (int)Math.round(number.doubleValue()*100.0);
		} catch (ParseException e) {
			mLogger.println(e);
			return 0;
		}
	}
	
	/**
	 * Every "%" is stripped before integer parsing, so "15%" gives 15. Null, "12.5%" and other
	 * non-integer text give 0, the last two after logging.
	 */
	public static int toPercentage( String source ) {
		try {
			return (source==null)?0:Integer.parseInt(source.replace("%",""));		
		} catch (NumberFormatException e) {
			mLogger.println(e);
			return 0;
		}	
	}
	
	/**
	 * Returns null for a null date and uses the default time zone otherwise.
	 */
	public static String createDateYYYYMMDD(Date date) {
		if (date ==null) {
			return null;
		} else {
			DateFormat timeDateFormat = new SimpleDateFormat("yyyyMMdd");
			return timeDateFormat.format(date);
		}
	}
	
	public static TN createTN(String value) {
		TN tn = getObjectFactory().createTN();
		tn.getContent().add(value);
		return tn;
	}
	
	/**
	 * The string is stored unvalidated. Null becomes NASK, matching the Date overload.
	 */
	public static TS createTS(String value) {
		if ( value == null ) {
			TS ts = getObjectFactory().createTS();
			ts.setNullFlavor(NullFlavor.NASK);
			return ts;
		} else {
			TS ts = getObjectFactory().createTS();
			ts.setValue(value);
			return ts;
		}
	}
	
	/**
	 * Null maps to null flavor NASK, not to false.
	 */
	public static BL createBL(Boolean value) {
		if ( value == null ) {
			BL bl = getObjectFactory().createBL();
			bl.setNullFlavor(NullFlavor.NASK);
			return bl;
		} else {
			BL bl = getObjectFactory().createBL();
			bl.setValue(value);
			return bl;
		}
	}
	
	/**
	 * Unlike createTS, a null date returns null rather than a null-flavored object, so callers
	 * must check for it.
	 */
	public static IVLTS createIVLTS(Date date, boolean dateOnly ) {
		if ( date == null ) {
			return null;
		} else {
			IVLTS ivlts = getObjectFactory().createIVLTS();
			DateFormat timeDateFormat = new SimpleDateFormat(dateOnly?"yyyyMMdd":"yyyyMMddHHmmssZ");
			ivlts.setValue(timeDateFormat.format(date));
			return ivlts;
		}
	}
	
	/**
	 * Low and high are added as named TS elements in the generic rest list, low first. Either date
	 * may be null, and that bound then carries null flavor NI.
	 */
	public static IVLTS createIVLTS(Date d1, Date d2, boolean dateOnly) {
		IVLTS ivlts = getObjectFactory().createIVLTS();
		ivlts.getRest().add(createTS("low", d1, dateOnly));
		ivlts.getRest().add(createTS("high", d2, dateOnly));
		return ivlts;
	}
	
	/**
	 * Builds an element named localPart in the HL7 namespace. The element is created empty and its
	 * TS value is set afterwards. A null date yields null flavor NI, whereas the other TS builders
	 * use NASK.
	 */
	@SuppressWarnings("unchecked")
	public static JAXBElement<? extends TS> createTS(String localPart, Date date, boolean dateOnly) {
		JAXBElement<TS> jaxbElement = JAXBUtil.createJAXBElement(createQName(localPart), TS.class,null);
		TS ts = getObjectFactory().createTS();
		if ( date == null ) {
			ts.setNullFlavor(NullFlavor.NI);
		} else {			
			DateFormat timeDateFormat = new SimpleDateFormat(dateOnly?"yyyyMMdd":"yyyyMMddHHmmssZ");
			String value = timeDateFormat.format(date);
			ts.setValue(value);
		}
		jaxbElement.setValue(ts);
		return jaxbElement;
	}
	
	/**
	 * Gives an interval with no value or bounds, only the flavor.
	 */
	public static IVLTS createIVLTS(NullFlavor nullFlavor) {
		IVLTS ivlts = getObjectFactory().createIVLTS();
		ivlts.setNullFlavor(nullFlavor);
		return ivlts;
	}
	
	public static MO createMO(double amount) {
		return createMO(amount,null);
	}
	
	/**
	 * Always formats with exactly two decimals, a US decimal point and no grouping. 1234.5 becomes
	 * "1234.50", and the default half-even rounding turns 0.125 into "0.12".
	 */
	public static MO createMO(double amount, String currency) {
		MO mo = getObjectFactory().createMO();
		// Force two digit decimal representation with minimum 0s
		NumberFormat dollarNumFormat = DecimalFormat.getInstance(Locale.US);
		// Minimum and maximum are both 2, so integers gain ".00" and extra digits are rounded
		// away.
		dollarNumFormat.setMinimumFractionDigits(2);
		dollarNumFormat.setMaximumFractionDigits(2);
		dollarNumFormat.setGroupingUsed(false);
		// Since -0.0 == 0.0 is true, both zeros take this branch. Formatting a positive zero keeps
		// a negative zero from printing as "-0.00".
		if ( amount == -0.0 ) {
			mo.setValue(dollarNumFormat.format(0.0));
		} else {
			mo.setValue(dollarNumFormat.format(amount));
		}
		if ( currency != null ) {
			mo.setCurrency(currency);
		}
		return mo;
	}
	
	public static MO createMO(String value) {
		return createMO(value,null);
	}
	
	/**
	 * The text value is stored as given and not reformatted.
	 */
	public static MO createMO(String value, String nullFlavour) {
		MO mo = getObjectFactory().createMO();
		mo.setValue(value);
		if ( nullFlavour != null ) {
			mo.setNullFlavor(NullFlavor.NASK);
		}
		return mo;
	}
	
	public static ON createON(String name) {
		ON on = getObjectFactory().createON();
		on.getContent().add(name);
		return on;
	}
	
	/**
	 * The double is written with String.valueOf, so 2 becomes "2.0" and large values can come out
	 * in exponent form, such as "1.0E7".
	 */
	public static PQ createPQ(double value) {
		return createPQ(String.valueOf(value),null);
	}
	
	public static PQ createPQ(String measurement) {
		return createPQ(measurement,null);
	}
	
	public static PQ createPQ(String measurement, String unit) {
		PQ pq =getObjectFactory().createPQ();
		pq.setValue(measurement);
		if ( unit != null ) {
			pq.setUnit(unit);
		}
		return pq;
	}
	
	public static AD createAD(NullFlavor nullFlavor) {
		AD ad =getObjectFactory().createAD();
		ad.setNullFlavor(nullFlavor);
		return ad;
	}
	
	/**
	 * Only the first two street lines of the Address are passed on; blank ones are dropped later.
	 */
	public static AD createAD(Address address) {
		return createAD(new String[] {address.getStreetAddress1(), address.getStreetAddress2()},
		address.getCity(),address.getProvince(), address.getPostalCode(), address.getCountry());
	}
	
	/**
	 * The use code is appended to the AD's use list after the parts are built.
	 */
	public static AD createAD(Address address, String use) {
		AD addr = createAD(new String[] {address.getStreetAddress1(), address.getStreetAddress2()},
				address.getCity(),address.getProvince(), address.getPostalCode(), address.getCountry());
		
		if (use != null) {
			addr.getUse().add(use);
		}
		return addr;
	}	
	
	/**
	 * Parts are appended in this order: street lines as bare text, then country, city, state and
	 * postal code. Each part is added only when StringUtilities.isValid accepts it.
	 */
	public static AD createAD(String[] streetAddressLines, String city, String stateCode, String postalCode, String country) {
		AD ad = getObjectFactory().createAD();

		for( String line : streetAddressLines ){
			if( StringUtilities.isValid(line)){
				ad.getContent().add(line);	
			}
		}

		mLogger.println("Looking locale for country ["+country+"]");
		Locale[] availableLocales = Locale.getAvailableLocales();
		Locale matchedLocale = null;
		// Takes the first available JVM locale whose country display name (in the default locale)
		// or ISO code equals the input, ignoring case. For example, "Canada" and "ca" both resolve
		// to a locale with country CA. Scan order decides which locale wins when several match.
		for ( int i = 0; i < availableLocales.length; i++ ) {
			Locale locale = availableLocales[i];
			if ( locale.getDisplayCountry().equalsIgnoreCase(country) || locale.getCountry().equalsIgnoreCase(country) ) {
				matchedLocale = locale;
				break;
			}
		}

		mLogger.println("Matching locale for country ["+country+"] found as ["+matchedLocale+"]");
		
		// The country element keeps the caller's text. Its code is the ISO country of the matched
		// locale, or the raw input when nothing matched.
		if( StringUtilities.isValid( country ) ){
			if ( matchedLocale != null ) {
				ad.getContent().add(createAdxpCountry(country,matchedLocale.getCountry()));
			} else {
				ad.getContent().add(createAdxpCountry(country,country));
			}
		}
		if( StringUtilities.isValid( city ) ){
			ad.getContent().add(createAdxpCity(city));
		}
		if( StringUtilities.isValid( stateCode ) ){
			// The state code is prefixed with the country code. Province "BC" in a country that
			// matched CA gets code "CA-BC".
			ad.getContent().add(createAdxpState(stateCode,(matchedLocale != null ? matchedLocale.getCountry() : country) + "-" + stateCode));
		}
		if( StringUtilities.isValid( postalCode ) ){
			ad.getContent().add(createAdxpPostalCode(postalCode));
		}
		return ad;
	}

	public static AdxpStreetAddressLine createAdxpStreetAddressLine(String line) {
		AdxpStreetAddressLine adxpStreetAddressLine = getObjectFactory().createAdxpStreetAddressLine();
		adxpStreetAddressLine.getContent().add(line);
		return adxpStreetAddressLine;
	}
	
	public static AdxpCity createAdxpCity(String city) {
		AdxpCity  adxpCity = getObjectFactory().createAdxpCity();
		adxpCity.getContent().add(city);
		return adxpCity;
	}
	
	public static AdxpState createAdxpState(String state, String code) {
		AdxpState  adxpState = getObjectFactory().createAdxpState();
		adxpState.getContent().add(state);
		if (StringUtilities.isValid(code) ) {
			adxpState.setCode(code);
		}
		return adxpState;
	}
	
	public static AdxpPostalCode createAdxpPostalCode(String code) {
		AdxpPostalCode  adxpPostalCode = getObjectFactory().createAdxpPostalCode();
		adxpPostalCode.getContent().add(code);
		return adxpPostalCode;
	}
	
	public static AdxpCountry createAdxpCountry(String value, String code) {
		AdxpCountry  adxpCountry = getObjectFactory().createAdxpCountry();
		adxpCountry.getContent().add(value);
		if (StringUtilities.isValid(code) ) {
			adxpCountry.setCode(code);
		}
		return adxpCountry;
	}
	
	/**
	 * "L" is the use code added for the legal name.
	 */
	public static PN createLegalPN(String given1, String given2, String family, String prefix) {
	    return createPN(given1, given2, family, prefix, "L");
	}
	
	/**
	 * Parts are added in a fixed order: given1, given2, family, then prefix. Null and empty parts
	 * are skipped. A name with no parts and a null use yields an empty PN.
	 */
	public static PN createPN(String given1, String given2, String family, String prefix, String use) {
		PN pn = getObjectFactory().createPN();
    		if (given1 != null && !given1.isEmpty()) {
    			addNamePortion(pn, "given", given1);
    		}

    		if (given2 != null && !given2.isEmpty()) {
    			addNamePortion(pn, "given", given2);    	    
    		}

    		if (family != null && !family.isEmpty()) {
    			addNamePortion(pn, "family", family);    	         
    		}

    		if (prefix != null && !prefix.isEmpty()) {
    			addNamePortion(pn, "prefix", prefix);   	       
    		}
    		
    		if( use != null )
        	{
        	    pn.getUse().add(use);
        	}

    		return pn;
    	}
    	
    	public static PN createPN(NullFlavor nullFlavor) {
	    	PN pn = getObjectFactory().createPN();
		    pn.setNullFlavor(nullFlavor);
		    return pn;
	    }

	/**
	 * Each portion becomes an element named given, family or prefix in the HL7 namespace inside
	 * the PN's mixed content. The PN is returned only for convenience; callers here ignore it.
	 */
	private static PN addNamePortion(PN pn, String nameLabel, String namePortion) {
		pn.getContent().add(JAXBUtil.createJAXBElement(createQName(nameLabel), String.class, namePortion));
		return pn;
	}
	
	public static EnGiven createEnGiven(String given) {
		EnGiven enGiven = getObjectFactory().createEnGiven();
		
		return enGiven;
	}
	
	public static CD createCD(String value) {
		return createCD(value,null);
	}
	
	public static CD createCD(String value, NullFlavor nullFlavor) {
		CD cd = getObjectFactory().createCD();
		cd.setCode(value);
		if (nullFlavor != null) {
			cd.setNullFlavor(nullFlavor);
		}
		return cd;
	}
	
	public static CE createCE(String value) {
		CE ce =  getObjectFactory().createCE();
		ce.setCode(value);
		return ce;
	}
	
	/**
	 * The value is wrapped in a CD with only its code set.
	 */
	public static CR createCR(String value) {
	    CR cr = getObjectFactory().createCR();
	    cr.setValue(createCD(value));
	    return cr;
	}
	
	/**
	 * Expresses a quantity per one unit. The numerator carries the unit, and the denominator is
	 * the bare "1". A quantity of 2 gives "2.0" over "1".
	 */
	public static RTOPQPQ createRTOPQPQ(double quantity, String quantityUnitType) {
		RTOPQPQ chargeQuantity = getObjectFactory().createRTOPQPQ();
	    chargeQuantity.setNumerator(createPQ(String.valueOf(quantity), quantityUnitType));
	    chargeQuantity.setDenominator(createPQ("1", null));
	    return chargeQuantity;
	}
	
	/**
	 * The numerator is formatted by createMO, so a price of 45 becomes "45.00" per "1".
	 */
	public static RTOMOPQ createRTOMOPQ(double price, String currency) {
		RTOMOPQ chargePrice = getObjectFactory().createRTOMOPQ();
	    chargePrice.setNumerator(createMO(price, currency));
	    chargePrice.setDenominator(createPQ("1", null));
	    return chargePrice;
	}
	
	public static REAL createREAL(String value) {
		REAL real = getObjectFactory().createREAL();
		real.setValue(value);
		return real;
	}
	
	public static INT createINT(long x) {
		INT result = getObjectFactory().createINT();
		result.setValue(BigInteger.valueOf(x));
		return result;
	}

	/**
	 * The Serializable is cast to String, so any other type throws ClassCastException.
	 */
	public static String parseText( Serializable text ) {
		return parseText((String)text);
	}

	/**
	 * Each "^^" becomes a line break, then outer whitespace is trimmed. "a^^b^^" gives "a\nb".
	 */
	public static String parseText( String text ) {
		return text.replaceAll("\\^\\^","\n").trim();
	}
	
	/**
	 * Flattens the content of all ST objects into one list in order. Each item is cast to String.
	 */
	public static List<String> toList(List<ST> listST ) {
		List<String> list = new ArrayList<String>();
		for ( ST st : listST ) {
			for ( Serializable s : st.getContent() ) {
				list.add((String) s);
			}
		}
		return list;
	}

	/**
	 * Joins content items with line breaks and trims the result. The List overload below joins
	 * items with no separator.
	 */
	public static String toString(ST st ) {
		StringBuilder sb = new StringBuilder();
		for (Serializable s : st.getContent() ) {
			sb.append((String) s).append("\n");
		}
		return sb.toString().trim();
	}
	
	public static String toString(List<ST> listST ) {
		StringBuilder sb = new StringBuilder();
		for ( ST st : listST ) {
			for ( Serializable s : st.getContent() ) {
				sb.append((String) s);
			}
		}
		return sb.toString().trim();
	}
	
	/**
	 * Returns the first non-null argument. No arguments, or only nulls, give null.
	 */
	public static Date firstDate(Date... dates) {
		for (Date d : dates) {
			if ( d != null ) { return d;}
		}
		return null;
	}
	
	/**
	 * Acknowledgement errors come first, then detected-issue messages from the control act's
	 * subjectOf list. The FICR overloads below all follow this order.
	 */
	public static ErrorDetail[] createErrorDetail(FICRIN610104CA msg) {
		List<ErrorDetail> list = new ArrayList<ErrorDetail>();
		list.addAll(createErrorDetailList(msg.getAcknowledgement()));
		list.addAll(createErrorDetailList(msg.getControlActEvent().getValue().getSubjectOf()));

		return list.toArray(new ErrorDetail[list.size()]);
	}
	
	public static ErrorDetail[] createErrorDetail(FICRIN630204CA msg) {
		List<ErrorDetail> list = new ArrayList<ErrorDetail>();
		list.addAll(createErrorDetailList(msg.getAcknowledgement()));
		list.addAll(createErrorDetailList(msg.getControlActEvent().getValue().getSubjectOf()));

		return list.toArray(new ErrorDetail[list.size()]);
	}
	
	public static ErrorDetail[] createErrorDetail(FICRIN110304CA msg) {
		List<ErrorDetail> list = new ArrayList<ErrorDetail>();
		list.addAll(createErrorDetailList(msg.getAcknowledgement()));
		list.addAll(createErrorDetailList(msg.getControlActEvent().getValue().getSubjectOf()));

		return list.toArray(new ErrorDetail[list.size()]);
	}
	
	public static ErrorDetail[] createErrorDetail(FICRIN630104CA msg) {
		List<ErrorDetail> list = new ArrayList<ErrorDetail>();

		list.addAll(createErrorDetailList(msg.getAcknowledgement()));
		list.addAll(createErrorDetailList(msg.getControlActEvent().getValue().getSubjectOf()));

		return list.toArray(new ErrorDetail[list.size()]);
	}
	
	/**
	 * One detail per message, in array order.
	 */
	public static ErrorDetail[] createErrorDetail(String[] errorMessages) {
		List<ErrorDetail> list = new ArrayList<ErrorDetail>();

		for( int i = 0 ; i < errorMessages.length ; i++ ) {
			list.add(new ErrorDetail(errorMessages[i]));
		}

		return list.toArray(new ErrorDetail[list.size()]);
	}
	
	/**
	 * Details are produced only when the acknowledgement type code is AE. AA, any other code or a
	 * missing type code give an empty list, even if acknowledgement details are present.
	 */
	public static List<ErrorDetail> createErrorDetailList(MCCIMT002300CAAcknowledgement ack ) {
		List<ErrorDetail> errorDetailList = new ArrayList<ErrorDetail>();

		String resultCode = (ack.getTypeCode()!=null)?ack.getTypeCode().getCode():null;
		if ( AcknowledgementType.AE.name().equals(resultCode) ) {
			for ( MCCIMT002300CAAcknowledgementDetail detail : ack.getAcknowledgementDetail() ) {

				// Locations become the detail's location array. Text lines are joined with line
				// breaks by toString(ST).
				List<String> errorLocs = toList(detail.getLocation());
				String errorMsg = toString(detail.getText());
				String[] locMsgs = errorLocs.toArray(new String[errorLocs.size()]);

				ErrorDetail errorDetail = new ErrorDetail();
				errorDetail.setErrorMessage(errorMsg);
				errorDetail.setErrorLocation(locMsgs);
				errorDetailList.add(errorDetail);
			}
		}

		return errorDetailList;
	}
	
	// HL7 Web Service
	public static GatewaySubmissionResponse createGatewaySubmissionResponse(String eAgentName, SOAPFault fault) {

		// A fault response is never marked successful. The fault code and fault string are always
		// the first two details.
		GatewaySubmissionResponse gwResponse = new GatewaySubmissionResponse();

		gwResponse.setEAgentName(eAgentName);
		gwResponse.setSubmissionSuccessful(false);

		String faultCode = fault.getFaultCode();
		String faultString = fault.getFaultString();
		Detail detail = fault.getDetail();
		// Attempt to parse the detail section for error details.
		if( detail != null ){
			// This default stays only if no MCCI_IN000002CA child is found. Each match replaces
			// the details, so with several matches the last one wins.
			gwResponse.setDetails(new ErrorDetail[] { new ErrorDetail(faultCode), new ErrorDetail(faultString) });
			NodeList detailChildren = detail.getChildNodes();
			if( detailChildren != null ){
				for( int i = 0 ; i < detailChildren.getLength() ; i++ ){
					Node detailNode = detailChildren.item(i);
					String detailNodeName = detailNode.getNodeName();
					// The name check includes the "hl7:" prefix exactly as written, ignoring case.
					// A payload with another namespace prefix is not recognised.
					if ( "hl7:MCCI_IN000002CA".equalsIgnoreCase(detailNodeName) ) {
						// parse MCCI_IN000002CA
						createGatewaySubmissionResounseMCCI_IN000002CA(gwResponse, faultCode,faultString, detailNode);
					}
				}
			}
		} else {
			// just add the fault code + fault string as the error detail
			List<ErrorDetail> errors = new LinkedList<ErrorDetail>();
			// With no detail section, the response carries only these two entries.
			errors.add(new ErrorDetail(faultCode));
			errors.add(new ErrorDetail(faultString));
			gwResponse.setDetails(errors.toArray(new ErrorDetail[0]));
		}
		return gwResponse;
	}
	
	/**
	 * Rebuilds the details from the fault code, the fault string and one entry per
	 * acknowledgementDetail. It also records the response id and the target request id found in
	 * the payload.
	 */
	private static void createGatewaySubmissionResounseMCCI_IN000002CA(GatewaySubmissionResponse gwResponse, String faultCode, String faultString, Node MCCI_IN000002CANode) {
		List<ErrorDetail> errors = new LinkedList<ErrorDetail>();
		errors.add(new ErrorDetail(faultCode));
		errors.add(new ErrorDetail(faultString));

		// parse MCCI_IN000002CA
		Node idNode = findFirstChild("hl7:id", MCCI_IN000002CANode);
		if( idNode != null ){
			// response msg id
			String responseMessageUUID = getAttributeValue("root",idNode);
			gwResponse.setResponseMessageUUID(responseMessageUUID);
		}
		// acknowledgements
		List<Node> acknowledgements = findAllChildren("hl7:acknowledgement", MCCI_IN000002CANode);
		// If several acknowledgements name a target message, the request UUID from the last one is
		// kept.
		for( Node ackNode : acknowledgements ){
			Node targetMessageNode = findFirstChild("hl7:targetMessage",ackNode);
			if( targetMessageNode != null ){
				Node targetMessageIDNode = findFirstChild("hl7:id", targetMessageNode );
				if( targetMessageIDNode != null ){
					// request msg id
					String requestMessageUUID = getAttributeValue("root",targetMessageIDNode);
					gwResponse.setRequestMessageUUID(requestMessageUUID);
				}
			}
			List<Node> acknowledgementDetails = findAllChildren("hl7:acknowledgementDetail", ackNode);
			for( Node ackDetailNode : acknowledgementDetails ){
				// A detail with both children yields, for example, "Code: [X] Error message: [bad
				// value]." Either part is omitted when its child node is missing. The result is
				// added only when StringUtilities.isValid accepts it.
				String errorMessage = "";
				Node ackCodeNode = findFirstChild("hl7:code",ackDetailNode);
				if( ackCodeNode!=null ){
					errorMessage += "Code: [" + getAttributeValue("code", ackCodeNode ) + "] ";
				}
				Node ackTextNode = findFirstChild("hl7:text",ackDetailNode);
				if( ackTextNode != null && ackTextNode.getFirstChild() != null ){
					errorMessage += "Error message: [" + ackTextNode.getFirstChild().getNodeValue() + "].";
				}
				if( StringUtilities.isValid(errorMessage)){
					errors.add(new ErrorDetail( errorMessage ));
				}
			}
		}
		// The list already holds the fault code and string, so this test is always true and the
		// support line always ends the details.
		if( errors.size() > 0 ){
			errors.add(new ErrorDetail( "Please contact Northwind Systems support."));
		}
		gwResponse.setDetails(errors.toArray(new ErrorDetail[0]));		
	}
	
	/**
	 * Search a parent node for the first child with a given name.
	 */
	private static Node findFirstChild( String name, Node parent ) {
		// Checks direct children only, not deeper descendants. Names are compared with the prefix
		// included, ignoring case, and null is returned when none matches.
		NodeList children = parent.getChildNodes();
		Node child = null;
		for( int i = 0 ; i < children.getLength() ; i++ ){
			Node temp = children.item(i);
			if( name.equalsIgnoreCase(temp.getNodeName())){
				child = temp;
				break;
			}
		}
		return child;
	}

	/**
	 * Search a parent node for the all children with a given name.
	 */
	private static List<Node> findAllChildren( String name, Node parent ) {
		// Returns matches in document order, or an empty list. Like findFirstChild, it looks only
		// at direct children.
		NodeList children = parent.getChildNodes();
		List<Node> matches = new LinkedList<Node>();
		for( int i = 0 ; i < children.getLength() ; i++ ){
			Node temp = children.item(i);
			if( name.equalsIgnoreCase(temp.getNodeName())){
				matches.add(temp);
			}
		}
		return matches;
	}

	/**
	 * Get an attribute value from its node, or an empty string if absent.
	 */
	private static String getAttributeValue( String attrName, Node node ) {
		// Reads the attribute by its plain name through the node's attribute map.
		NamedNodeMap attrs = node.getAttributes();
		Node attr = attrs.getNamedItem(attrName);
		String attrValue = "";
		if( attr != null ){
			attrValue = attr.getNodeValue();
		}
		return attrValue;
	}
	
	/**
	 * Each subject that holds a detected issue event becomes one message such as "[code: X] text".
	 * Subjects without an event are skipped. The text lines are joined with line breaks.
	 */
	private static List<ErrorDetail> createErrorDetailList(List<MCAIMT700227CASubject> subjectOfList) {
		List<ErrorDetail> errorDetailList = new ArrayList<ErrorDetail>();
		for (MCAIMT700227CASubject subjectOf : subjectOfList ) {
			COCTMT260022CADetectedIssueEvent detectedIssueEvent = subjectOf.getDetectedIssueEvent();
			if ( detectedIssueEvent != null ) {
				String code = detectedIssueEvent.getCode().getCode();
				String errorMessage = new StringBuilder("[code: ").append(code).append("] ").append(toString(detectedIssueEvent.getText())).toString();
				ErrorDetail errorDetail = new ErrorDetail();
				errorDetail.setErrorMessage(errorMessage);
				errorDetailList.add(errorDetail);
			}
		}
		return errorDetailList;
	}

	/**
	 * @param msg 
	 * @return true, if it has a MCAI_MT700227CA.subject.DetectedIssueEvent
	 */
	public static boolean hasDetectedIssue(FICRIN630104CA msg) {
		// has a MCAI_MT700227CA.subject.DetectedIssueEvent?
		return TelusEclaimsUtil.hasDetectedIssue(msg.getControlActEvent().getValue().getSubjectOf());
	}
	
	/**
	 * @param msg 
	 * @return true, if it has a MCAI_MT700227CA.subject.DetectedIssueEvent
	 */
	public static boolean hasDetectedIssue(FICRIN630204CA msg) {
		// has a MCAI_MT700227CA.subject.DetectedIssueEvent?
		return TelusEclaimsUtil.hasDetectedIssue(msg.getControlActEvent().getValue().getSubjectOf());
	}
	/**
	 * @param subjectOf 
	 * @return true, if it has a MCAI_MT700227CA.subject.DetectedIssueEvent
	 */
	private static boolean hasDetectedIssue(List<MCAIMT700227CASubject> subjectOf) {
		// Stops at the first subject holding a detected issue event. An empty list returns false.
		boolean hasDetectedIssue = false;
		
		for (MCAIMT700227CASubject subject : subjectOf ) {
			COCTMT260022CADetectedIssueEvent detectedIssueEvent = subject.getDetectedIssueEvent();
			if ( detectedIssueEvent != null ) {
				hasDetectedIssue = true;
				break;
			}
		}
		
		return hasDetectedIssue;
	}

	/**
	 * Only type code AA counts as success. AE, other codes or a missing type code return false.
	 */
	public static boolean isSubmissionSuccessful(MCCIMT002300CAAcknowledgement ack) {
		String resultCode = (ack.getTypeCode() != null) ? ack.getTypeCode().getCode() : null;
		return AcknowledgementType.AA.name().equals(resultCode);
	}

	/**
	 * Retrieve the fee code, falling back to the procedure code when the fee code is blank, with dots removed.
	 * @param service
	 * @return the code without dots, or null if there is none
	 */
	public static String getFeeCodeWithoutDots(EstimatePrintAdapter.ServiceAdapter service) {
		// A blank fee code falls back to the procedure code, and all dots are removed, so "12.34"
		// becomes "1234". If the chosen code is null, null is returned.
		String code = StringUtilities.isBlank(service.getFeeCode()) ? service.getProcedureCode() : service.getFeeCode();
		return (code == null) ? null : (code).replaceAll("\\.","");
	}

	/**
	 * Retrieve the fee code, falling back to the procedure code when the fee code is blank, with dots removed.
	 * @param proc
	 * @return the code without dots, or null if there is none
	 */
	public static String getFeeCodeWithoutDots(EstimatePrintAdapter.ProcedureAdapter proc) {
		// Same rule as the service overload, applied to a procedure adapter.
		String code = StringUtilities.isBlank(proc.getFeeCode()) ? proc.getProcedureCode() : proc.getFeeCode();
		return (code == null) ? null : (code).replaceAll("\\.","");
	}

	/**
	 * Evaluated against the current clock on every call. The result is false only while now lies
	 * strictly between the two HL7Constants bounds; at either bound, and outside the range, it is
	 * true.
	 */
	public static boolean useNewPayerNumberFunctionality(){
		Date date = new Date();
		boolean useNew = true; 
		if(date.after(HL7Constants.PLANNUM_DATE_RANGE_START_20120607) && date.before(HL7Constants.PLANNUM_DATE_RANGE_END_20120630)){
			// this date range should use old payer number functionality
			useNew = false;
		}
		return useNew;
	}

}
