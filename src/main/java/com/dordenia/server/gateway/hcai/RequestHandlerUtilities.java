/*
 * Builds the HL7 v3 data-type objects (timestamps, money, identifiers, codes, names, addresses,
 * ratios) that request handlers put together into HCAI messages, and holds the element names,
 * codes and namespace those handlers share. Every builder draws its objects from the shared NeCST
 * ObjectFactory or creates them directly. None of the builders keeps any state between calls. A
 * static initialiser builds one JAXB marshaller over three generated packages and one empty DOM
 * document, and publishes both through public static fields. Form versions come from system
 * properties, with a fixed default for each form, and fee codes are normalised by falling back to
 * procedure codes and stripping dots.
 */
package com.dordenia.server.gateway.hcai;

import com.dordenia.remote.billing.EstimatePrintAdapter;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.gateway.hcai.generated.hcaihl7.OCF21B;
import com.dordenia.server.gateway.hcai.generated.hcaihl7.ObjectFactory;
import com.dordenia.server.gateway.hcai.generated.hcaihl7.YesNoType;
import com.dordenia.server.gateway.hcai.generated.hcaihl7.YesNoUnknownType;
import com.dordenia.server.gateway.hcai.generated.necst.AD;
import com.dordenia.server.gateway.hcai.generated.necst.BL;
import com.dordenia.server.gateway.hcai.generated.necst.CD;
import com.dordenia.server.gateway.hcai.generated.necst.CE;
import com.dordenia.server.gateway.hcai.generated.necst.CR;
import com.dordenia.server.gateway.hcai.generated.necst.CS;
import com.dordenia.server.gateway.hcai.generated.necst.ED;
import com.dordenia.server.gateway.hcai.generated.necst.FICRIN300204UV02;
import com.dordenia.server.gateway.hcai.generated.necst.II;
import com.dordenia.server.gateway.hcai.generated.necst.INT;
import com.dordenia.server.gateway.hcai.generated.necst.IVLTS;
import com.dordenia.server.gateway.hcai.generated.necst.MO;
import com.dordenia.server.gateway.hcai.generated.necst.ON;
import com.dordenia.server.gateway.hcai.generated.necst.PN;
import com.dordenia.server.gateway.hcai.generated.necst.PQ;
import com.dordenia.server.gateway.hcai.generated.necst.REAL;
import com.dordenia.server.gateway.hcai.generated.necst.RTOMOPQ;
import com.dordenia.server.gateway.hcai.generated.necst.RTOPQPQ;
import com.dordenia.server.gateway.hcai.generated.necst.SC;
import com.dordenia.server.gateway.hcai.generated.necst.TEL;
import com.dordenia.server.gateway.hcai.generated.necst.TS;
import com.dordenia.server.gateway.hcai.service.SendNeCSTMessage;
import com.dordenia.server.util.Logger;

import java.math.BigInteger;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

/** The following class contains useful methods for this project only */
public final class RequestHandlerUtilities
{
	/**
	 * Each date constant is midnight in the JVM default time zone when the class loads, because
	 * GregorianCalendar(year, month, day) uses the default zone with all time fields at zero.
	 */
	public static final Date DATE_20121101 = new GregorianCalendar(2012, Calendar.NOVEMBER, 1).getTime();
	public static final Date PLANNUM_DATE_RANGE_START_20120607 = new GregorianCalendar(2012, Calendar.JUNE, 7).getTime();
	public static final Date PLANNUM_DATE_RANGE_END_20120630 = new GregorianCalendar(2012, Calendar.JUNE, 30).getTime();
	public static final String HL7_ID = "2.16.840.1.113883.3.30";
	/**
	 * The identifier constants are built by appending dotted suffixes to HL7_ID, so HL7_ID111 is
	 * HL7_ID followed by ".1.1.1" and HL7_ID4 is HL7_ID followed by ".4".
	 */
	public static final String HL7_ID11 = HL7_ID + ".1.1";
	public static final String HL7_ID111 = HL7_ID11 + ".1";
	public static final String HL7_ID112 = HL7_ID11 + ".2";
	public static final String HL7_ID12 = HL7_ID + ".1.2";
	public static final String HL7_ID2 = HL7_ID + ".2";
	public static final String HL7_ID3 = HL7_ID + ".3";
	public static final String HL7_ID4 = HL7_ID + ".4";
	public static final String EMPTY_STRING = "";
	public static final String XML_MIME_TYPE = "text/xml";
	public static final String DEFAULT_NAMESPACE = "urn:hl7-org:v3";
	public static final String XML_VERSION_STRING = "XML_1.0";

	public static final String NECST_MESSAGE_NAME1 = "FICR_IN600204UV02";
	public static final String NECST_MESSAGE_NAME2 = "MCCI_IN102001";
	public static final String NECST_MESSAGE_NAME3 = "MCCI_IN000002";

	public static final String OCF18 = "OCF18";
	public static final String OCF18OR22 = "OCF18OR22";
	public static final String OCF21B = "OCF21B";
	public static final String OCF21C = "OCF21C";
	public static final String OCF23 = "OCF23";
	public static final String OCF23WAD = "OCF23WAD";
	public static final String OCF23MIG = "OCF23MIG";
	public static final String WAD1OR2 = "WAD1OR2";
	public static final String MIG = "MIG";
	public static final String P = "P";

	public static final String AGENT_ELEM_NAME = "asAgent";
	public static final String NULL_FLAVOR1 = "NA";
	public static final String NULL_FLAVOR2 = "NASK";
	public static final String NULL_FLAVOR3 = "NI";
	public static final String SELF = "SELF";
	public static final String REP_ORG_ELEM_NAME = "representedOrganization";
	public static final String NOTE_PARTY_ELEM_NAME = "notificationParty";
	public static final String CONT_ORG_ELEM_NAME = "contactOrganization";
	public static final String TEL = "tel:";
	public static final String EXT = ";ext=";
	public static final String FAX = "fax:";
	public static final String CONT_PERSON_ELEM_NAME = "contactPerson";
	public static final String EVN = "EVN";
	public static final String CREDIT_ELEM_NAME = "credit";
	public static final String PAYEE_ORG_ELEM_NAME = "payeeOrganization";
	public static final String INVOICE_CODE1 = "CSPINV";
	public static final String INVOICE_CODE2 = "FININV";
	public static final String FST = "FST";
	public static final String GST = "GST";
	public static final String HST = "HST";
	public static final String PST = "PST";
	public static final String COVERAGE_TYPE_CODE_PRIVATE_AUTO = "AUTOPOL";
	public static final String COVERAGE_TYPE_CODE_PUBLIC = "PUBLICPOL";
	public static final String COVERAGE_TYPE_CODE_OTHER = "EHCPOL";
	public static final String GENDER_CODE_MALE = "M";
	public static final String GENDER_CODE_FEMALE = "F";
	public static final String HOLDER_ELEM_NAME = "holder";
	public static final String PERT_INFO_ELEM_NAME = "pertinentInformation";
	public static final String POLICY_HOLDER_PERSON_ELEM_NAME = "policyHolderPerson";
	public static final String ACCIDENT_CODE_MVA = "MVA";

	public static final String REIMBURSABLE_GAS = "ReimbursableGoodsAndServices";
	public static final String OTHER_REIMBURSABLE_GAS = "OtherReimbursableGoodsAndServices";
	public static final String INSURER_TOTALS = "InsurerTotals";
	public static final String RENDERED_GAS = "RenderedGoodsAndServices";
	public static final String OTHER_GAS = "OtherGoodsAndServices";
	public static final String REIMBURSABLE_PAF = "PAFReimbursableFees";
	public static final String PROPOSED_GAS = "ProposedGoodsAndServices";
	public static final String SESSION_GAS = "SessionGoodsAndServices";
	public static final String NON_SESSION_GAS = "NonSessionGoodsAndServices";
	public static final String SESSION = "Session";
	public static final String SESSION_DATA = "SessionData";
	public static final String OTHER_INSURANCE_AMOUNTS = "OtherInsuranceAmounts";
	public static final String TAI = "TaxesAndInterest";

	public static final String QUANTITY_UNIT_CODE = "gd";
	public static final String ONE = "1";
	public static final String SN = "sn";
	public static final String GD = "gd";		// goods and services
	public static final String SN_CAPS = "SN";

	public static final String DATE_FORMAT = "yyyyMMdd";
	public static final String DATE_TIME_FORMAT = "yyyyMMddHHmmss";
	public static final String HCAI_NAME = "HCAI";
	public static final String GIVEN = "given";
	public static final String FAMILY = "family";

	public static final String YES = "Yes";
	public static final String NO = "No";
	public static final String UNKNOWN = "Unknown";
	public static final String NOT_APPLICABLE = "NotApplicable";

	public static final String PROC_ELEM_NAME = "billableClinicalService";
	public static final String PERFORMER = "performer";
	public static final String INTEREST = "INTEREST";
	public static final String MOH = "MOH";
	public static final String MOH_AMOUNTS = "MOHAmounts";
	public static final String MOH_DEBITS = "MOHDebits";
	public static final String OTHER_INSURERS = "OtherInsurers";
	public static final String INSURER1 = "Insurer1";
	public static final String INSURER1_DEBITS = "Insurer1Debits";
	public static final String INSURER2 = "Insurer2";
	public static final String INSURER2_DEBITS = "Insurer2Debits";

	public static final String DOCUMENT_STATUS_FULLY_APPROVED = "Approved";
	public static final String DOCUMENT_STATUS_PARTIALLY_APPROVED = "Partially Approved";
	public static final String DOCUMENT_STATUS_REJECTED = "Declined";
	public static final String DOCUMENT_STATUS_RESPONDED = "Responded";
	public static final String DOCUMENT_STATUS = "Document_Status";
	public static final String CLAIM_FORM_RECEIVED = "ClaimFormReceived";
	public static final String CLAIM_FORM_RECEIVED_DATE = "ClaimFormReceivedDate";
	public static final String HCAI_DOCUMENT_NUMBER = "HCAI_Document_Number";

	public static final String OTHER_GOODS_AND_SERVICES = "OtherGoodsAndServices";
	public static final String PRE_APPROVED = "PreApproved";

	public static final String AS = "AS";
	public static final String AR = "AR";
	public static final String AA = "AA";
	public static final String AL = "AL";

	public static final String ADJUDICATED_INVOICE_ELEMENT_GROUP_ELEMENT_NAME = "adjudicatedInvoiceElementGroup";

	public static final String[] CHARGE_CATEGORY_NAMES = {"Chiropractic","Physiotherapy","MassageTherapy","OtherService"};
	public static final String[] CHARGE_CATEGORY_CODES = {"DC","PT","MT"};

	private static final String HCAI_OCF18_VERSION_PROP_KEY = "hcai.ocf18.version";
	private static final String HCAI_OCF23_VERSION_PROP_KEY = "hcai.ocf23.version";
	private static final String HCAI_OCF21B_VERSION_PROP_KEY = "hcai.ocf21b.version";
	private static final String HCAI_OCF21C_VERSION_PROP_KEY = "hcai.ocf21c.version";

	/**
	 * The three factories are shared by every builder below, and mNecstFactory supplies the NeCST
	 * data types.
	 */
	public static ObjectFactory mMessageFactory = new ObjectFactory();
	public static com.dordenia.server.gateway.hcai.generated.necst.ObjectFactory mNecstFactory = new com.dordenia.server.gateway.hcai.generated.necst.ObjectFactory();
	public static com.dordenia.server.gateway.hcai.service.ObjectFactory mServiceFactory = new com.dordenia.server.gateway.hcai.service.ObjectFactory();

	/**
	 * Set once by the static initialiser and left null if creating the JAXB context throws.
	 */
	public static Marshaller marshaller;
	public static Document domDoc;

	/**
	 * Runs once when the class is first used, so a failure here is only logged and later callers
	 * find the field still null.
	 */
	static
	{
		try
		{
			// JAXB takes a context path as package names joined by ':', so this one context covers
			// the form types, the NeCST types and the service types, and the marshaller can handle
			// a message that mixes them.
			String packagesSpec =
				OCF21B.class.getPackage().getName() + ':' +
				FICRIN300204UV02.class.getPackage().getName() + ':' +
				SendNeCSTMessage.class.getPackage().getName();

			JAXBContext jaxbContext = JAXBContext.newInstance(packagesSpec);
			marshaller = jaxbContext.createMarshaller();
			// Built with default factory settings, and nothing in this class adds nodes to it.
			domDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		}
		catch (JAXBException ex)
		{
			// Logged only; marshaller stays null
			Logger.getDefaultLogger().println(ex);
		}
		catch (ParserConfigurationException ex)
		{
			// Logged only; domDoc stays null
			Logger.getDefaultLogger().println(ex);
		}
	}

	/** Creates a new JAXBelement with the given qualified name */
	public static <Y> JAXBElement<Y> createJAXBElement(QName qname, Class<Y> Y, Y object, boolean isNil)
	{
		// The declared type is passed explicitly because generics erase Y at runtime; isNil true
		// makes the marshalled element carry xsi:nil instead of content.
		JAXBElement<Y> jaxb = new JAXBElement<Y>(qname, Y, object);
		jaxb.setNil(isNil);
		return jaxb;
	}

	/** Creates a new JAXBelement in the default HL7 namespace */
	public static <Y> JAXBElement<Y> createJAXBElement(String qname, Class<Y> Y, Y object, boolean isNil)
	{
		// Only the local name varies, and the namespace is always DEFAULT_NAMESPACE, so every
		// element made here lands in the HL7 v3 namespace.
		JAXBElement<Y> jaxb = new JAXBElement<Y>(new QName(DEFAULT_NAMESPACE, qname), Y, object);
		jaxb.setNil(isNil);
		return jaxb;
	}

	/** Creates a new JAXBelement in the default HL7 namespace */
	public static <Y> JAXBElement<Y> createJAXBElement(String qname, Class<Y> Y, Y object)
	{
		return createJAXBElement(qname, Y, object, false);
	}

	/**
	 * Writes the prefix, then the area code, exchange and local number with no separators, then
	 * the extension for voice numbers only. For example, area 416, exchange 555, local 0199 and
	 * extension 12 give "tel:4165550199;ext=12", and the same number marked as fax gives
	 * "fax:4165550199".
	 */
	public static TEL createTEL(PhoneNumber pn)
	{
		// A null number yields a null TEL, so callers must decide whether to omit the element.
		if (pn == null) return null;    // Protect against this
		StringBuffer telBuf = new StringBuffer((pn.isFax() ? RequestHandlerUtilities.FAX : RequestHandlerUtilities.TEL));
		telBuf.append(pn.getAreaCode());
		telBuf.append(pn.getExchange()).append(pn.getLocal());
		if (!pn.isFax() && pn.getExtension() != null)
		{
			telBuf.append(RequestHandlerUtilities.EXT).append(pn.getExtension());
		}
		TEL tel = new TEL();
		tel.setValue(telBuf.toString());
		return tel;
	}

	// simple type CS
	public static CS createCS(String value)
	{
		return createCS(value, null);
	}

	/**
	 * The code is set even when a null flavor is given, so a caller can send both a value and a
	 * flavor.
	 */
	public static CS createCS(String value, String nullFlavour)
	{
		CS cs = new CS();
		cs.setCode(value);
		if (nullFlavour != null)
		{
			cs.getNullFlavor().add(nullFlavour);
		}
		return cs;
	}

	// simple type SC
	public static SC createSC(String value, String version)
	{
		return createSC(value, version, null);
	}

	/**
	 * The value goes into value and the version into codeSystemVersion on the same SC.
	 */
	public static SC createSC(String value, String version, String nullFlavour)
	{
		SC sc = new SC();
		sc.setValue(value);
		sc.setCodeSystemVersion(version);
		return sc;
	}

	// simple type ED
	public static ED createED(String value)
	{
		return createED(value, null);
	}

	/**
	 * The text is stored as inline data, and a non-null flavor is appended to the flavor list next
	 * to it.
	 */
	public static ED createED(String value, String nullFlavour)
	{
		ED ed = new ED();
		ed.setInlineData(value);
		if (nullFlavour != null)
		{
			ed.getNullFlavor().add(nullFlavour);
		}
		return ed;
	}

	// Sequence II
	public static II createII(String root, String ext, String nullFlavor)
	{
		// Root and extension are copied as given, null included, and a non-null flavor is appended
		// to the identifier's flavor list.
		II ii = new II();
		ii.setRoot(root);
		ii.setExtension(ext);
		if (nullFlavor != null)
		{
			ii.getNullFlavor().add(nullFlavor);
		}
		return ii;
	}

	public static II createII(String root)
	{
		return createII(root, null, null);
	}

	public static II createII(String root, String ext)
	{
		return createII(root, ext, null);
	}

	/**
	 * A null date gives a TS that carries the NASK flavor and no value, not a null TS. Otherwise
	 * the date is formatted in the default time zone and passed to createTS(String). A time of
	 * 14:05:09 ends the full value with "140509", while dateOnly drops the time and keeps the
	 * eight-digit date.
	 */
	public static TS createTS(Date date, boolean dateOnly)
	{
		if (date == null)
		{
			TS ts = mNecstFactory.createTS();
			ts.getNullFlavor().add(NULL_FLAVOR2);
			return ts;
		}
		
		// A new formatter on each call means no SimpleDateFormat instance is shared between
		// threads.
		DateFormat timeDateFormat = new SimpleDateFormat((dateOnly ? RequestHandlerUtilities.DATE_FORMAT : RequestHandlerUtilities.DATE_TIME_FORMAT));
		return createTS(timeDateFormat.format(date));
	}

	public static String createDateYYYYMMDD(Date date)
	{
		// Returns null for a null date, unlike createTS, which returns a TS with a flavor.
		if (date == null) return null;
		DateFormat timeDateFormat = new SimpleDateFormat(RequestHandlerUtilities.DATE_FORMAT);
		return timeDateFormat.format(date);
	}

	// Sequence TS
	public static TS createTS(String value)
	{
		// Only null triggers the flavor, so an empty string is stored as an empty value.
		if (value == null)
		{
			// Add a null flavor
			TS ts = mNecstFactory.createTS();
			ts.getNullFlavor().add(NULL_FLAVOR2);
			return ts;
		}
		TS ts = mNecstFactory.createTS();
		ts.setValue(value);
		return ts;
	}

	// Sequence BL
	public static BL createBL(Boolean value)
	{
		// Follows the same rule as createTS: null becomes a BL flagged NASK, and true or false is
		// stored directly.
		if (value == null)
		{
			// Add a null flavor
			BL bl = mNecstFactory.createBL();
			bl.getNullFlavor().add(NULL_FLAVOR2);
			return bl;
		}
		
		BL bl = mNecstFactory.createBL();
		bl.setValue(value);
		return bl;
	}

	// Sequence IVL<TS>
	public static IVLTS createIVLTS(Date date, boolean dateOnly)
	{
		// A null date gives a null interval, not a flagged one, so a caller that needs a flagged
		// interval uses createIVLTS(String).
		if (date == null) return null;
		IVLTS ivlts = mNecstFactory.createIVLTS();
		DateFormat timeDateFormat = new SimpleDateFormat((dateOnly ? RequestHandlerUtilities.DATE_FORMAT : RequestHandlerUtilities.DATE_TIME_FORMAT));
		// Only the single value is set, with no low or high bound.
		ivlts.setValue(timeDateFormat.format(date));
		return ivlts;
	}

	// Sequence IVL<TS> with nullFlavour
	public static IVLTS createIVLTS(String nullFlavor)
	{
		// Appends the argument as it is passed.
		IVLTS ivlts = mNecstFactory.createIVLTS();
		ivlts.getNullFlavor().add(nullFlavor);
		return ivlts;
	}

	// Simple type MO
	public static MO createMO(double amount)
	{
		MO mo = mNecstFactory.createMO();

		// The format has at least one and at most two decimals, no grouping, and HALF_EVEN
		// rounding, e.g. 12 gives "12.0", 1234.5 gives "1234.5", 3.456 gives "3.46" and 0.125
		// gives "0.12". The decimal separator is always a point, whatever the default locale.
		NumberFormat dollarNumFormat = DecimalFormat.getInstance(Locale.US);
		dollarNumFormat.setMinimumFractionDigits(1);
		dollarNumFormat.setMaximumFractionDigits(2);
		dollarNumFormat.setGroupingUsed(false);
		// The test is true for both 0.0 and -0.0, because == treats them as equal. Any zero is
		// therefore formatted from positive zero and gives "0.0", where DecimalFormat would
		// otherwise show negative zero as "-0.0".
		if (amount == -0.0d) mo.setValue(dollarNumFormat.format(0.0d));
		else mo.setValue(dollarNumFormat.format(amount));
		return mo;
	}

	public static MO createMO(String value)
	{
		return createMO(value, null);
	}

	/**
	 * The string is stored as it is, without the one-to-two-decimal formatting that
	 * createMO(double) applies.
	 */
	public static MO createMO(String value, String nullFlavour)
	{
		MO mo = mNecstFactory.createMO();
		mo.setValue(value);
		if (nullFlavour != null)
		{
			mo.getNullFlavor().add(nullFlavour);
		}
		return mo;
	}

	// Simple type ON
	public static ON createON(String name)
	{
		ON on = mNecstFactory.createON();
		// The name becomes plain text content of the ON element.
		on.getContent().add(name);
		return on;
	}

	// Simple type PQ
	public static PQ createPQ(String measurement, String unit)
	{
		// The unit may be null, as the ratio builders below pass for their denominators.
		PQ pq = mNecstFactory.createPQ();
		pq.setValue(measurement);
		pq.setUnit(unit);
		return pq;
	}

	// Simple Type AD
	public static AD createAD(String streetAddressLines[], String city, String state, String postalCode)
	{
		// Children are added in a fixed order: every street line in array order, then city, state
		// and postal code. An empty array gives no street lines, and a null array throws
		// NullPointerException in the loop.
		AD ad = mNecstFactory.createAD();
		for (String line : streetAddressLines)
		{
			ad.getContent().add(createJAXBElement("streetAddressLine", String.class, line));
		}
		ad.getContent().add(createJAXBElement("city", String.class, city));
		ad.getContent().add(createJAXBElement("state", String.class, state));
		ad.getContent().add(createJAXBElement("postalCode", String.class, postalCode));
		return ad;
	}

	// Sequence: PN
	public static PN createPN(String given1, String given2, String family)
	{
		PN pn = mNecstFactory.createPN();
		// The first given name is always added, even when null, and the second only when it is
		// non-null. The family name comes last, so the element order is given, given, family.
		addNamePortion(pn, RequestHandlerUtilities.GIVEN, given1);
		// given element repeats
		if (given2 != null)
		{
			addNamePortion(pn, RequestHandlerUtilities.GIVEN, given2);
		}
		addNamePortion(pn, RequestHandlerUtilities.FAMILY, family);
		return pn;
	}

	/**
	 * Returns the same PN so calls can be chained, and the callers here ignore the result.
	 */
	private static PN addNamePortion(PN pn, String nameLabel, String namePortion)
	{
		pn.getContent().add(createJAXBElement(nameLabel, String.class, namePortion));
		return pn;
	}

	public static CD createCD(String value)
	{
		return createCD(value, null);
	}
	// Sequence: CD
	public static CD createCD(String value, String nullFlavor)
	{
		// As with CS, the code is set even when a flavor is also added.
		CD cd = mNecstFactory.createCD();
		cd.setCode(value);
		if (nullFlavor != null) cd.getNullFlavor().add(nullFlavor);
		return cd;
	}

	// Sequence: CE
	public static CE createCE(String value)
	{
		CE ce = mNecstFactory.createCE();
		ce.setCode(value);
		return ce;
	}

	// Sequence: CR
	public static CR createCR(String value)
	{
		CR cr = mNecstFactory.createCR();
		cr.setCode(value);
		return cr;
	}

	/*
	 * Sequence: RTO<PQ><Pq> representing a quantity
	 */
	public static RTOPQPQ createRTOPQPQ(double quantity, String quantityUnitType)
	{
		// The numerator is written with String.valueOf, so 2 gives "2.0" and 1.5 gives "1.5".
		// Values of ten million or more appear in exponent form such as "1.0E7". The denominator
		// is a unit-less PQ of "1", making the ratio a quantity per one.
		RTOPQPQ chargeQuantity = mNecstFactory.createRTOPQPQ();
		chargeQuantity.setNumerator(createPQ(String.valueOf(quantity), quantityUnitType));
		chargeQuantity.setDenominator(createPQ(ONE, null));
		return chargeQuantity;
	}

	// Sequence: RTO<MO><Pq> representing a price
	public static RTOMOPQ createRTOMOPQ(double price)
	{
		RTOMOPQ chargePrice = mNecstFactory.createRTOMOPQ();
		// Uses createMO(double) formatting, so a price of 45 is sent as "45.0" per one unit.
		chargePrice.setNumerator(createMO(price));
		chargePrice.setDenominator(createPQ(ONE, null));
		return chargePrice;
	}

	/** Simple Type REAL */
	public static REAL createREAL(String value)
	{
		REAL real = mNecstFactory.createREAL();
		real.setValue(value);
		return real;
	}

	/** Simple Type INT */
	public static INT createINT(long x)
	{
		INT result = mNecstFactory.createINT();
		// BigInteger.valueOf keeps every long exactly, including negative values.
		result.setValue(BigInteger.valueOf(x));
		return result;
	}

	/** Convenience method for <code>YesNoType</code> */
	public static YesNoType createYesNoType(boolean isYes)
	{
		return (isYes ? YesNoType.YES : YesNoType.NO);
	}

	/** Convenience method for <code>YesNoUnknownType</code> */
	public static YesNoUnknownType createYesNoUnknownType(Boolean isYes)
	{
		// A null Boolean maps to UNKNOWN, and true and false map to YES and NO.
		if (isYes == null) return YesNoUnknownType.UNKNOWN;
		else if (isYes) return YesNoUnknownType.YES;
		else return YesNoUnknownType.NO;
	}

	public static String getFeeCode(EstimatePrintAdapter.ServiceAdapter service)
	{
		// Picks the fee code unless StringUtilities reports it blank, then falls back to the
		// procedure code, which is returned as it is even if it is also blank. The service must
		// not be null.
		return StringUtilities.isBlank(service.getFeeCode()) ? service.getProcedureCode() : service.getFeeCode();
	}

	public static String getFeeCodeWithoutDots(EstimatePrintAdapter.ServiceAdapter service)
	{
		String code = (StringUtilities.isBlank(service.getFeeCode()) ? service.getProcedureCode() : service.getFeeCode());
		// replaceAll takes a regular expression, so the dot is escaped to match a literal point.
		// For example, "12.34.5" becomes "12345", and a null code stays null.
		return (code == null ? null : code.replaceAll("\\.",""));
	}

	public static String getFeeCode(EstimatePrintAdapter.ProcedureAdapter proc)
	{
		// Uses the same fallback as the service version, but reads from a procedure adapter.
		return StringUtilities.isBlank(proc.getFeeCode()) ? proc.getProcedureCode() : proc.getFeeCode();
	}

	public static String getFeeCodeWithoutDots(EstimatePrintAdapter.ProcedureAdapter proc)
	{
		// Chooses the code as getFeeCode does, then removes every literal dot, so "A.1" becomes
		// "A1".
		String code = (StringUtilities.isBlank(proc.getFeeCode()) ? proc.getProcedureCode() : proc.getFeeCode());
		return (code == null ? null : code.replaceAll("\\.",""));
	}

	public static String getFeeCodeWithoutDots(String code)
	{
		// Strips dots from an already chosen code, and null passes through as null.
		return (code == null ? null : code.replaceAll("\\.",""));
	}

	// Between June 7, 2012 and June 30, 2012 the old payer numbers are used; otherwise the new ones
	public static boolean useNewPayerNumberFunctionality() {
		// Reads the clock on every call, so the answer changes while the process runs.
		Date date = new Date();
		boolean useNew = true;
		// Both checks are strict. Because the end constant is midnight at the start of its day,
		// that whole end day, and the exact start instant, still return true.
		if (date.after(PLANNUM_DATE_RANGE_START_20120607) && date.before(PLANNUM_DATE_RANGE_END_20120630))
			useNew = false;
		return useNew;
	}

    /**
     * Returns 4 unless the system property holds an integer. A blank property or a value such as "
     * 5" falls back to 4, because parseInt does not trim spaces. Any parsable integer, including 0
     * or a negative number, is returned without a range check.
     */
    public static int getOCF18Version()
    {
        int ocfVersion = 4;
        String version = System.getProperty(HCAI_OCF18_VERSION_PROP_KEY);
        if( StringUtilities.isBlank( version ) )
        {
            return ocfVersion;
        }

        try
        {
            return Integer.parseInt( version );
        }
        catch( NumberFormatException e )
        {
            // assume default
            return ocfVersion;
        }
    }

    /**
     * Uses the same lookup as getOCF18Version, with its own property key and a default of 3.
     */
    public static int getOCF23Version()
    {
        int ocfVersion = 3;
        String version = System.getProperty(HCAI_OCF23_VERSION_PROP_KEY);
        if( StringUtilities.isBlank( version ) )
        {
            return ocfVersion;
        }

        try
        {
            return Integer.parseInt( version );
        }
        catch( NumberFormatException e )
        {
            // assume default
            return ocfVersion;
        }
    }

    /**
     * Uses the same lookup, with a default of 4 for a blank or non-integer property.
     */
    public static int getOCF21BVersion() {
    	int ocfVersion = 4;
    	String version = System.getProperty(HCAI_OCF21B_VERSION_PROP_KEY);
    	if (StringUtilities.isBlank(version)) return ocfVersion;
    	
        try {return Integer.parseInt(version);}
        catch (NumberFormatException e) {return ocfVersion;}
    }

    /**
     * Uses the same lookup, with a default of 5, the highest of the four form defaults.
     */
    public static int getOCF21CVersion() {
    	int ocfVersion = 5;
    	String version = System.getProperty(HCAI_OCF21C_VERSION_PROP_KEY);
    	if (StringUtilities.isBlank(version)) return ocfVersion;
    	
        try {return Integer.parseInt(version);}
        catch (NumberFormatException e) {return ocfVersion;}
    }
}
