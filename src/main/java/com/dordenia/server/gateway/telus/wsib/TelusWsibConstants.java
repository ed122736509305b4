/*
 * Shared static final String values used to build and read WSIB HL7 messages: interaction
 * identifiers, acknowledgement and response codes, fixed device and network ids, unit and coverage
 * codes, attention-line keywords, XML attribute and tag names, authentication XML keys and a tax
 * code. The class has no state or behaviour. Because each value is a literal constant, the
 * compiler inlines it into every caller. Changing a value therefore takes effect only in classes
 * that are recompiled.
 */
package com.dordenia.server.gateway.telus.wsib;

/**
 * All the constants for the Telus WSIB implementation.
 */
public class TelusWsibConstants {
	/**
	 * The value ends in a dot, so a caller can append an identifier suffix directly without adding
	 * a separator.
	 */
	public static final String OID_ROOT = "2.16.840.1.113883.4.3.57.";
	public static final String HL7_VERSION="v3r1b3";
	/**
	 * The five interaction id constants are distinct values, one for each request kind named in
	 * the constant; a message carries exactly the string given here.
	 */
	public static final String INV_ADJUDICATION_REQ_INTERRACTION_ID="FICR_IN600201";
	public static final String INV_NULLIFY_REQ_INTERRACTION_ID="FICR_IN620201";
	public static final String INV_POLL_REQ_INTERRACTION_ID="MCCI_IN100001";
	public static final String INV_POLL_NEXT_REQ_INTERRACTION_ID="MCCI_IN100004";
	public static final String INV_POLL_STOP_REQ_INTERRACTION_ID="MCCI_IN100003";
	/**
	 * ACCEPT_ACK_CODE_AL and APPLICATION_ACCEPT_ACK_CODE_AL hold the same text but are separate
	 * constants, so editing one does not change the other.
	 */
	public static final String ACCEPT_ACK_CODE_AL = "AL";
	public static final String ACCEPT_ACK_CODE_NE = "NE";
	public static final String APPLICATION_ACCEPT_ACK_CODE_AL = "AL";
	/**
	 * A fixed receiver device id sent as-is; it is a String, so leading zeros or formatting would
	 * be preserved.
	 */
	public static final String DEVICE_RCV_ID ="111111111";
	public static final String DEVICE_RCV_CLASS_CODE="DEV";
	public static final String DEVICE_RCV_DETERMINER_CODE="INSTANCE";
	public static final String DEVICE_SND_CLASS_CODE="DEV";
	public static final String DEVICE_SND_DETERMINER_CODE="INSTANCE";
	/**
	 * A fixed network id, also kept as a String and distinct from DEVICE_RCV_ID.
	 */
	public static final String TRADING_NETWORK_ID="111111112";
	public static final String CODE_CLINICAL_SERVICE="CS";
	public static final String CODE_CLINICAL_PRODUCT="CP";
	/**
	 * Units and values for the rate quantity elements; they are Strings, so a value such as "1" is
	 * written as text, not computed.
	 */
	public static final String RTOPQPQ_NUMERATOR_UNIT="h";
	public static final String RTOPQPQ_DENOMINATOR_UNIT="each";
	public static final String RTOPQPQ_DENOMINATOR_VALUE="1";
	/**
	 * The RTOMOPQ denominator unit is the text "1", unlike the RTOPQPQ denominator unit "each".
	 */
	public static final String RTOMOPQ_DENOMINATOR_UNIT="1";
	public static final String RTOMOPQ_DENOMINATOR_VALUE="1";
	public static final String COVERING_COVERAGE_EVENT_ID="1";
	/**
	 * The coverage event code and id are constants, so every coverage block built from them
	 * carries the same values.
	 */
	public static final String COVERING_COVERAGE_EVENT_CODE="WCB";
	public static final String WSIB_INSURER_ID="10001";
	public static final String ATTN_LINE_ASSOC="inboundRelationship";
	public static final String ATTN_LINE_TYPE="AttentionLine";
	/**
	 * Keyword and values for the benefit-group attention line; the values "Physio" and "Chiro" are
	 * case-sensitive text.
	 */
	public static final String ATTN_LINE_BENEFITGR="BENEFITGR";
	public static final String ATTN_LINE_BENEFITGR_PHYSIO="Physio";
	public static final String ATTN_LINE_BENEFITGR_CHIRO="Chiro";
	public static final String ATTN_LINE_TPID="TPID";
	/**
	 * The three response type codes are distinct strings, so code reading a response can tell them
	 * apart by plain equality.
	 */
	public static final String RESPONSE_TYPE_CODE_AA="AA";
	public static final String RESPONSE_TYPE_CODE_AR="AR";
	public static final String RESPONSE_TYPE_CODE_AE="AE";
	
	/* HL7 attribute names */
	public static final String ATTR_VALUE="value";
	/**
	 * Attribute names are matched exactly, and XML names are case-sensitive, so "classCode" and
	 * "classcode" would be different attributes.
	 */
	public static final String ATTR_EXTENSION="extension";
	public static final String ATTR_ROOT="root";
	public static final String ATTR_CODE="code";
	public static final String ATTR_CLASS_CODE="classCode";
	public static final String ATTR_DETERMINER_CODE="determinerCode";
	public static final String ATTR_CURRENCY="currency";
	public static final String ATTR_UNIT="unit";
	/**
	 * ATTR_ID and TAG_ID hold the same text "id" but serve different roles, attribute versus
	 * element.
	 */
	public static final String ATTR_ID="id";
	public static final String ATTR_ASSOC="assoc";
	public static final String ATTR_TYPE="type";
	public static final String ATTR_USE="use";
	
	/* Strings for Authentication  XML keys */
	public static final String TAG_ID="id";
	/**
	 * Keys for the authentication XML block; each is lowercase and must match the receiving side's
	 * spelling exactly.
	 */
	public static final String TAG_USIP3="usip3";
	public static final String TAG_USERNAME="username";
	public static final String TAG_PASSWORD="password";
	public static final String TAG_PROVIDER_ID="providerid";
	public static final String TAG_NECST="necst";

	/**
	 * Full message element names that include a dot, so code that splits names on dots would break
	 * them apart.
	 */
	public static final String TAG_MCCIMT000100 = "MCCI_MT000100.Message";
	public static final String TAG_MCCIMT100100 = "MCCI_MT100100.Message";
	public static final String TAG_MCCIMT000200 = "MCCI_MT000200.Message";
	public static final String TAG_MCCIMT100200 = "MCCI_MT100200.Message";
	
	/* Strings for HL7 XML keys */
	public static final String TAG_CREATION_TIME="creationTime";
	/**
	 * Element names are kept in camelCase to match the HL7 XML; a change of case produces a
	 * different element.
	 */
	public static final String TAG_VERSION_ID="versionId";
	public static final String TAG_INTERACTION_ID="interactionId";
	public static final String TAG_PROCESSING_CODE="processingCode";
	public static final String TAG_PROCESSING_MODE_CODE="processingModeCode";
	public static final String TAG_ACCEPT_ACK_CODE="acceptAckCode";
	public static final String TAG_APPLICATION_ACK_CODE="applicationAckCode";
	public static final String TAG_COMMUNICATION_FUNCTION_RCV="communicationFunctionRcv";
	public static final String TAG_COMMUNICATION_FUNCTION_SND="communicationFunctionSnd";
	public static final String TAG_TYPE_CODE="typeCode";
	public static final String TAG_DEVICE_RCV="deviceRcv";
	public static final String TAG_DEVICE_SND="deviceSnd";
	public static final String TAG_CONTROL_ACT_PROCESS="controlActProcess";
	public static final String TAG_EFFECTIVE_TIME="effectiveTime";
	public static final String TAG_SUBJECT="subject";
	public static final String TAG_INVOICE_ADJUDICATION_REQUEST="invoiceAdjudicationRequest";
	public static final String TAG_CANCEL_INVOICE_REQUEST="cancelInvoiceRequest";
	public static final String TAG_AMT="amt";
	public static final String TAG_REASON_OF="reasonOf";
	public static final String TAG_REASON_CODE="reasonCode";
	public static final String TAG_JUSTIFIED_INVOICE_ELEMENT_ORDER="justifiedInvoiceElementOrder";
	public static final String TAG_CODE="code";
	public static final String TAG_NET_AMT="netAmt";
	public static final String TAG_COMPONENT="component";
	/**
	 * Unlike its camelCase neighbours, this tag starts with a capital letter, and that case must
	 * be kept.
	 */
	public static final String TAG_INVOICE_ELEMENT_DETAIL="InvoiceElementDetail";
	public static final String TAG_UNIT_QUANTITY="unitQuantity";
	public static final String TAG_NUMERATOR="numerator";
	public static final String TAG_DENOMINATOR="denominator";
	public static final String TAG_UNIT_PRICE_AMT="unitPriceAmt";
	public static final String TAG_JUSTIFIED_ACT="justifiedAct";
	public static final String TAG_BILLABLE_CLINICAL_SERVICE="billableClinicalService";
	public static final String TAG_PERFORMER="performer";
	public static final String TAG_HEALTHCARE_PROVIDER="healthCareProvider";
	public static final String TAG_LOCATION="location";
	public static final String TAG_PARTICIPANT="participant";
	/**
	 * This tag is a type-qualified name rather than a plain element name like TAG_LOCATION.
	 */
	public static final String TAG_SERVICE_DELIVERY_LOCATION="COCT_MT240000.ServiceDeliveryLocation";
	public static final String TAG_BILLABLE_CLINICAL_PRODUCT="billableClinicalProduct";
	public static final String TAG_IN_FULFILLMENT_OF="inFulfillmentOf";
	public static final String TAG_PRIOR_ACT_ORDER="priorActOrder";
	public static final String TAG_ORIGIN="origin";
	public static final String TAG_COVERAGE="coverage";
	public static final String TAG_COVERING_COVERAGE_EVENT="coveringCoverageEvent";
	public static final String TAG_BENEFICIARY="beneficiary";
	public static final String TAG_COVERED_PARTY="coveredParty";
	/**
	 * Capitalized like TAG_INVOICE_ELEMENT_DETAIL; it names the patient form of the covered party
	 * element.
	 */
	public static final String TAG_COVERED_PARTY_AS_PATIENT="CoveredPartyAsPatientPerson";
	public static final String TAG_NAME="name";
	public static final String TAG_FAMILY="family";
	public static final String TAG_GIVEN="given";
	public static final String TAG_ADMINISTRATIVE_GENDER_CODE="administrativeGenderCode";
	public static final String TAG_BIRTH_TIME="birthTime";
	public static final String TAG_DECEASED_TIME="deceasedTime";
	public static final String TAG_MULTIPLE_BIRTH_IND="multipleBirthInd";
	public static final String TAG_MULTIPLE_BIRTH_ORDER_NUMBER="multipleBirthOrderNumber";
	public static final String TAG_ADDR="addr";
	public static final String TAG_POSTAL_CODE="postalCode";
	public static final String TAG_AUTHOR="author";
	public static final String TAG_UNDERWRITER="underwriter";
	public static final String TAG_ATTENTION_LINE="attentionLine";
	public static final String TAG_KEYWORD_TEXT="keyWordText";
	/**
	 * Tags for reading acknowledgements, used alongside the RESPONSE_TYPE_CODE values above.
	 */
	public static final String TAG_ACKNOWLEDGEMENT="acknowledgement";
	public static final String TAG_TARGET_MESSAGE="targetMessage";
	
	/* Ontario TAX code */
	public static final String ONTARIO_TAX_CODE="ONHST";

}
