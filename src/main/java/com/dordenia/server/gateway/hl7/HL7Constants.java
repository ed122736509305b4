/*
 * Gathers the string, date and format constants used to read HL7 v3 message XML and map it to
 * application values; the class holds only public static finals, and its private constructor stops
 * it from being instantiated. The groups cover code-system identifiers, interaction identifiers,
 * element local names to search for, code values, CSP document statuses and extract keys, and item
 * types. Several constants share a value with another field (TAG_HOLDER and HOLDER_ELEM_NAME are
 * both "holder", for example), yet each is a separate field, so editing one leaves the other
 * unchanged. The three Date fields are built once, when the class is first initialized.
 */
package com.dordenia.server.gateway.hl7;

import java.util.Date;
import java.util.GregorianCalendar;

/*
* Important HL7 constants required to process message bodyXML and map to application values
* */
public class HL7Constants {
// HL7 v3 vocab
public final static String HL7v3AcknowledgementCondition = "2.16.840.1.113883.5.1050";
public final static String HL7v3AcknowledgementDetailCode = "2.16.840.1.113883.5.1100";
public final static String HL7v3AcknowledgementDetailType = "2.16.840.1.113883.5.1082";
public final static String HL7AcknowledgementType = "2.16.840.1.113883.5.18";
public final static String HL7v3ActClass = "2.16.840.1.113883.5.6";
/**
 * HL7v3TriggerCode below holds this same string. Compare code-system identifiers with equals, not
 * a prefix test: this value is the leading part of the HL7v3EntityNamePartQualifier,
 * HL7v3EntityNamePartType and HL7v3EntityNameUse values, so startsWith would also match those.
 */
public final static String HL7v3ActCode = "2.16.840.1.113883.5.4";
public final static String HL7v3ActMood = "2.16.840.1.113883.5.1001";
public final static String HL7v3ActPriority = "2.16.840.1.113883.5.7";
/**
 * HL7v3ReasonCode further down holds this same string; the two fields are independent, so changing
 * one does not change the other.
 */
public final static String HL7v3ActReason = "2.16.840.1.113883.5.8";
public final static String HL7v3ActRelationshipSubset = "2.16.840.1.113883.19.5.2";
public final static String HL7v3ActSite = "2.16.840.1.113883.5.1052";
public final static String HL7v3ActStatus = "2.16.840.1.113883.5.14";
public final static String HL7v3ActUncertainty = "2.16.840.1.113883.5.1053";
public final static String HL7v3AdministrativeGender = "2.16.840.1.113883.5.1";
public final static String HL7v3Confidentiality = "2.16.840.1.113883.5.25";
public final static String HL7v3EntityCode = "2.16.840.1.113883.5.1060";
public final static String HL7v3HL7StandardVersionCode = "2.16.840.1.113883.5.1092";
public final static String HL7v3MaterialForm = "2.16.840.1.113883.19.5.3";
public final static String HL7v3MessageWaitingPriority = "2.16.840.1.113883.5.1083";
public final static String HL7v3NullFlavor = "2.16.840.1.113883.5.1008";
public final static String HL7v3ObservationValue = "2.16.840.1.113883.5.1063";
public final static String HL7v3ParticipationMode = "2.16.840.1.113883.5.1064";
public final static String HL7v3ProcessingID = "2.16.840.1.113883.5.100";
public final static String HL7v3RoleClass = "2.16.840.1.113883.5.110";
public final static String HL7v3RoleCode = "2.16.840.1.113883.5.111";
public final static String HL7v3RoleStatus = "2.16.840.1.113883.5.1068";
public final static String HL7v3Sequencing = "2.16.840.1.113883.5.113";
public final static String HL7v3SubstitutionCondition = "2.16.840.1.113883.5.1071";
public final static String HL7v3AddressPartType = "2.16.840.1.113883.5.16";
public final static String HL7v3EntityNamePartQualifier = "2.16.840.1.113883.5.43";
public final static String HL7v3EntityNamePartType = "2.16.840.1.113883.5.44";
public final static String HL7v3EntityNameUse = "2.16.840.1.113883.5.45";
public final static String HL7v3PostalAddressUse = "2.16.840.1.113883.5.1012";
public final static String HL7v3TelecommunicationAddressUse = "2.16.840.1.113883.5.1011";
public final static String UniformCodesforUnitsofMeasure = "2.16.840.1.113883.5.141";
public final static String URLScheme = "2.16.840.1.113883.5.143";
public final static String ISO_0639_2character = "2.16.840.1.113883.6.84";
public final static String HL7v3ResponseMode = "2.16.840.1.113883.19.5.1";
public final static String HL7v3ResponseModality = "2.16.840.1.113883.5.109";
public final static String Hl7v3InteractionType = "2.16.840.1.113883.1.6";
public final static String HL7v3TriggerCode = "2.16.840.1.113883.5.4";
public final static String HL7TriggerEventID = "2.16.840.1.113883.1.18";
public final static String HealthcareProviderRoleType = "2.16.840.1.113883.2.20.5.3";
public final static String HL7v3ReasonCode = "2.16.840.1.113883.5.8";

//interactions
public final static String FICR_AR013004CA = "FICR_AR013004CA";
/**
 * Each interaction identifier equals its own field name. FICR_IN600201 and FICR_IN620201 lack the
 * CA suffix the other FICR entries carry, so each matches only an identifier written without it.
 */
public final static String FICR_AR062004CA = "FICR_AR062004CA";
public final static String FICR_IN100204CA = "FICR_IN100204CA";
public final static String FICR_TE100101CA = "FICR_TE100101CA";
public final static String FICR_IN600104CA = "FICR_IN600104CA";
public final static String FICR_TE600101CA = "FICR_TE600101CA";
public final static String FICR_IN620104CA = "FICR_IN620104CA";
public final static String FICR_TE620101CA = "FICR_TE620101CA";
public final static String FICR_IN600201 = "FICR_IN600201";
public final static String FICR_IN620201 = "FICR_IN620201";

public final static String MCCI_IN100001 = "MCCI_IN100001";
public final static String MCCI_IN100004 = "MCCI_IN100004";
public final static String MCCI_IN100003 = "MCCI_IN100003";

    // Message body tags to look for
public final static String TAG_CONTROL_ACT_EVENT = "controlActEvent";
/**
 * Tag values are element local names with no prefix; a namespace-aware lookup also needs the
 * namespace URI, such as DEFAULT_NAMESPACE, to find them.
 */
public final static String TAG_BILLABLE_CLINICAL_SERVICE = "billableClinicalService";
public final static String TAG_PERFORMER = "performer";
public final static String TAG_LOCATION = "location";
public final static String TAG_HEALTH_CARE_PROVIDER_PERSON = "healthCareProviderPerson";
public final static String TAG_POLICY_HOLDER_PERSON = "policyHolderPerson";
public final static String TAG_HOLDER = "holder";
public final static String TAG_AUTHOR = "author";
public final static String TAG_PERTINENT_INFORMATION = "pertinentInformation";
public final static String TAG_DATA_ENTRY_LOCATION = "dataEntryLocation";
public final static String TAG_ASSIGNED_ENTITY_1 = "assignedEntity1";
public final static String TAG_DATA_ENTERER = "dataEnterer";
public final static String TAG_REPRESENTED_ORGANIZATION = "representedOrganization";
public final static String TAG_RESPONSIBLE_PARTY = "responsibleParty";
public final static String TAG_AS_HEALTH_CARE_PROVIDER = "asHealthCareProvider";
public final static String TAG_PAYEE_PERSON = "payeePerson";
/**
 * Despite the field name, the value spells "payeeOrganization", the same string as
 * PAYEE_ORG_ELEM_NAME.
 */
public final static String TAG_PAYEE_OARANIZATION = "payeeOrganization";
public final static String TAG_INDIRECT_AUTHORITY = "indirectAuthority";
public final static String TAG_CREDIT = "credit";
public final static String TAG_REFERRER = "referrer";
public final static String TAG_BILLABLE_CLINICAL_PRODUCT = "billableClinicalProduct";

// WSiB specific tags
public final static String TAG_WSIB_INVOICE_ADJUDICATION_REQUEST = "invoiceAdjudicationRequest";

	/*specific translations*/

  public final static String V3_2008N = "V3-2008N";
  /**
   * Most values here equal their field names, but USE_BUS holds "BUS" and COMPLETED is lower case;
   * matching is by exact, case-sensitive string.
   */
  public final static String USE_BUS = "BUS";
  public final static String COMPLETED = "completed";
  public final static String PARA = "PARA";
  public final static String RCT = "RCT";
  public final static String PROV = "PROV";
  public final static String PSN = "PSN";
  public final static String PAT = "PAT";
  public final static String RESP = "RESP";
  public final static String ASSIGNED = "ASSIGNED";
  public final static String AUT = "AUT";
  public final static String ORG = "ORG";
  public final static String ENT = "ENT";
  public final static String ELOC = "ELOC";
  public final static String COVBY = "COVBY";
  public final static String PERT = "PERT";
  /**
   * Same value as COVERAGE_TYPE_CODE_OTHER; the two fields are independent.
   */
  public final static String EHCPOL = "EHCPOL";
  public final static String INC = "INC";
  public final static String UNDWRT = "UNDWRT";
  public final static String BEN = "BEN";
  public final static String COVPTY = "COVPTY";
  public final static String HLD = "HLD";
  public final static String POLHOLD = "POLHOLD";
  public final static String WP = "WP";
  public final static String PROFF = "PROFF";
  public final static String INVE = "INVE";
  public final static String RSON = "RSON";
  public final static String XACT = "XACT";
  public final static String SUBJ = "SUBJ";
  public final static String RQO = "RQO";
  public final static String ACCT = "ACCT";
  public final static String PAYEE = "PAYEE";
  public final static String COV = "COV";
  public final static String PRS = "PRS";
  public final static String INDAUTH = "INDAUTH";
  public final static String REF = "REF";

	/*misc*/
  private HL7Constants() {
  }

  /**
   * GregorianCalendar counts months from zero, so 10 here selects the eleventh month and 5 below
   * the sixth, matching the field names. Each Date is set at midnight in the JVM default time zone
   * when the class is initialized, so its instant depends on that zone.
   */
  public final static Date DATE_20121101 = new GregorianCalendar(2012, 10, 1).getTime();
  public final static Date PLANNUM_DATE_RANGE_START_20120607 = new GregorianCalendar(2012, 5, 7).getTime();
  /**
   * This end value is midnight at the start of its day, so any instant later on that same day is
   * after it, and a check built on after() treats such times as outside the range.
   */
  public final static Date PLANNUM_DATE_RANGE_END_20120630 = new GregorianCalendar(2012, 5, 30).getTime();

  public final static String EMPTY_STRING = "";

  public final static String XML_MIME_TYPE = "text/xml";

  /**
   * Elements that inherit this URI as their default namespace belong to it even when written
   * without a prefix.
   */
  public final static String DEFAULT_NAMESPACE = "urn:hl7-org:v3";

  public final static String XML_VERSION_STRING = "XML_1.0";

  /**
   * Each of these short codes holds the same text as its field name.
   */
  public final static String P = "P";
  public final static String T = "T";
  public final static String L = "L";
  public final static String I = "I";
  public final static String NE = "NE";

  public static final String AGENT_ELEM_NAME = "asAgent";
  /**
   * The numbered names do not show the codes: NULL_FLAVOR1 is "NA", NULL_FLAVOR2 is "NASK" and
   * NULL_FLAVOR3 is "NI".
   */
  public static final String NULL_FLAVOR1 = "NA";
  public static final String NULL_FLAVOR2 = "NASK";
  public final static String NULL_FLAVOR3 = "NI";

  public static final String REP_ORG_ELEM_NAME = "representedOrganization";

  public static final String NOTE_PARTY_ELEM_NAME = "notificationParty";
  public static final String CONT_ORG_ELEM_NAME = "contactOrganization";
  /**
   * TEL and FAX end in a colon and EXT starts with a semicolon, so joining a prefix, a number and
   * EXT needs no extra separators and gives the form tel:NUMBER;ext=DIGITS.
   */
  public final static String TEL = "tel:";
  public final static String EXT = ";ext=";
  public final static String FAX = "fax:";

  public static final String CONT_PERSON_ELEM_NAME = "contactPerson";

  public final static String EVN = "EVN";

  public static final String CREDIT_ELEM_NAME = "credit";

  public static final String PAYEE_ORG_ELEM_NAME = "payeeOrganization";

  /**
   * INVOICE_CODE1 equals InvoiceType.CSPINV.name(). INVOICE_CODE2 has no InvoiceType constant, so
   * InvoiceType.valueOf throws IllegalArgumentException if it is given that value.
   */
  public static final String INVOICE_CODE1 = "CSPINV";
  public static final String INVOICE_CODE2 = "FININV";

  public final static String FST = "FST";
  public final static String GST = "GST";
  public final static String HST = "HST";
  public final static String PST = "PST";

  /**
   * The other-coverage value is the same string as EHCPOL.
   */
  public static final String COVERAGE_TYPE_CODE_PRIVATE_AUTO = "AUTOPOL";
  public static final String COVERAGE_TYPE_CODE_PUBLIC = "PUBLICPOL";
  public static final String COVERAGE_TYPE_CODE_OTHER = "EHCPOL";

  /**
   * Single upper-case letters compared exactly, so "m" or "f" would not match them.
   */
  public final static String GENDER_CODE_MALE = "M";
  public final static String GENDER_CODE_FEMALE = "F";

  public final static String HOLDER_ELEM_NAME = "holder";
  public final static String PERT_INFO_ELEM_NAME = "pertinentInformation";
  public final static String POLICY_HOLDER_PERSON_ELEM_NAME = "policyHolderPerson";

  /**
   * Same string that ActIncidentCode.MVA.getCode() returns, so either can be compared with an
   * incident code.
   */
  public final static String ACCIDENT_CODE_MVA = "MVA";

  /**
   * These section keys differ from their field names; for example, REIMBURSABLE_PAF is
   * "PAFReimbursableFees". OTHER_GAS holds the same string as OTHER_GOODS_AND_SERVICES.
   */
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
  public static final String OTHER_INSURE = "OtherInsuranceAmounts";
  public static final String TAI = "TaxesAndInterest";

  /**
   * QUANTITY_UNIT_CODE and GD both hold "gd", and ONE is the text "1", not a number.
   */
  public final static String QUANTITY_UNIT_CODE = "gd";
  public final static String ONE = "1";

  /**
   * SN and SN_CAPS differ only in case, so equals matches one of them and equalsIgnoreCase matches
   * both.
   */
  public final static String SN = "sn";
  public final static String GD = "gd";
  public final static String SN_CAPS = "SN";

  public final static String CAD = "CAD";

  /**
   * Read as SimpleDateFormat patterns, DATE_FORMAT gives eight digits. DATE_TIME_FORMAT adds a
   * 24-hour HHmmss and a Z offset such as -0500, which gives fourteen digits followed by a sign
   * and four digits.
   */
  public final static String DATE_FORMAT = "yyyyMMdd";
  public final static String DATE_TIME_FORMAT = "yyyyMMddHHmmssZ";

  public final static String MOH = "MOH";

  public final static String OTHER_INSURERS = "OtherInsurers";

  public final static String HCAI_NAME = "HCAI";

  /**
   * Name-part local names in lower case, matched exactly.
   */
  public final static String GIVEN = "given";
  public final static String FAMILY = "family";
  public final static String NAME_PREFIX = "prefix";

  /**
   * Capitalized words, so "yes" or "YES" are not equal to these under equals.
   */
  public final static String YES = "Yes";
  public final static String NO = "No";

  public final static String UNKNOWN = "Unknown";
  public final static String NOT_APPLICABLE = "NotApplicable";

  /**
   * PROC_ELEM_NAME and PERFORMER hold the same strings as TAG_BILLABLE_CLINICAL_SERVICE and
   * TAG_PERFORMER.
   */
  public static final String PROC_ELEM_NAME = "billableClinicalService";
  public static final String PERFORMER = "performer";

  public final static String INTEREST = "INTEREST";

  public static final String INSURER1 = "Insurer1";
  public static final String INSURER2 = "Insurer2";

  // CSP document status
  public static final String DOCUMENT_STATUS_FULLY_APPROVED = "Approved";
  /**
   * These display strings differ from the field names: REJECTED is "Declined", FULLY_APPROVED is
   * "Approved", and "Partially Approved" contains a space.
   */
  public static final String DOCUMENT_STATUS_PARTIALLY_APPROVED = "Partially Approved";
  public static final String DOCUMENT_STATUS_REJECTED = "Declined";
  public static final String DOCUMENT_STATUS_RESPONDED = "Responded";

  // CSP extracts
  public static final String DOCUMENT_STATUS = "Document_Status";
  /**
   * HCAI_DOCUMENT_NUMBER uses underscores like DOCUMENT_STATUS, while OTHER_GOODS_AND_SERVICES and
   * PRE_APPROVED are written as joined capitalized words.
   */
  public static final String HCAI_DOCUMENT_NUMBER = "HCAI_Document_Number";
  public static final String OTHER_GOODS_AND_SERVICES = "OtherGoodsAndServices";
  public static final String PRE_APPROVED = "PreApproved";
  // CSP Invoice Adjudication response medical fees codes
  public static final String AS = "AS";
  public static final String AR = "AR";
  public static final String AA = "AA";
  /**
   * AS, AR and AA match AdjudicationResultCode constant names, so valueOf accepts them. AL has no
   * such constant, so valueOf throws on it, and ANF has no string here.
   */
  public static final String AL = "AL";
  // CSP invoice
  public static final String INSTANCE = "INSTANCE";
  /**
   * Upper-case "CREDIT", unlike TAG_CREDIT and CREDIT_ELEM_NAME, which hold "credit".
   */
  public static final String CREDIT = "CREDIT";

  // CSP Item types

  public static final String PRD = "PRD";
  public static final String ALTD = "ALTD";
  public static final String EIE = "EIE";
  /**
   * MINUTES holds the lower-case "min" rather than its field name; the other item types here equal
   * their names.
   */
  public static final String MINUTES = "min";
  public static final String TRIG = "TRIG";
  public static final String ACT = "ACT";
  public static final String PIE = "PIE";
  public static final String PREV = "PREV";
  public static final String SALE = "SALE";
}
