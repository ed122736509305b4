/*
 * Persists one line of an e-invoice response in a Matisse database: amounts, the adjudication
 * result and its explanations, the raw response record, document type, pre-auth flag and service
 * code, plus links to the parent response and an optional posting detail. Each attribute and
 * relationship is reached through a class ID allocated when the class loads, then resolved through
 * the owning database's object cache on every access. The data constructor copies a transient
 * EInvoiceResponseDetail into the stored attributes, turning its byte codes into the RESULT_ and
 * DOCUMENT_TYPE_ constants. getTransient reverses that conversion and also looks up a clinic
 * location name through the matching invoice advice. delete removes any posting detail before this
 * object.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.edi.EInvoiceResponseDetail;
import com.dordenia.remote.edi.EInvoiceResponsePostingDetail;
import com.dordenia.remote.util.DayDate;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.Comparator;
import java.util.GregorianCalendar;

public class EInvoiceResponseDetailP extends BaseP {
	
	/**
	 * Registered once, when the class is loaded, by naming this persistent class; getClass and
	 * every attribute loader below use this ID to find the class metadata in a given database's
	 * cache.
	 */
	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.EInvoiceResponseDetailP"));

	
	/**
	 * The cast assumes the cached object for CID is the class metadata, which holds once the
	 * schema for this class is present in db.
	 */
	public static MtClass getClass(MtDatabase db)
	{
		return (MtClass)db.getCachedObject(CID);
	}

	public EInvoiceResponseDetailP(MtDatabase db, int mtOid)
	{
		super(db, mtOid);
	}

	protected EInvoiceResponseDetailP(MtClass mtCls)
	{
		super(mtCls);
	}

	/**
	 * These static iterators and counters all go through the class object from getClass, so they
	 * need only a database and no instance.
	 */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
	{
		return getClass(db).instanceIterator(EInvoiceResponseDetailP.class);		
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db).instanceIterator(numObjPerBuffer, EInvoiceResponseDetailP.class);		
	}

	public static long getInstanceNumber(MtDatabase db)
	{
		return getClass(db).getInstanceNumber();		
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
	{
		return getClass(db).ownInstanceIterator(EInvoiceResponseDetailP.class);		
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db).ownInstanceIterator(numObjPerBuffer, EInvoiceResponseDetailP.class);		
	}

	public static long getOwnInstanceNumber(MtDatabase db)
	{
		return getClass(db).getOwnInstanceNumber();		
	}

	/**
	 * Attribute IDs are allocated relative to CID, so each one names an attribute of this class;
	 * the accessors below resolve it against the database of the instance they are called on.
	 */
	private static int detailIDCID = MtDatabase.allocCID(new MtAttribute.Loader ("detailID", CID));
	
	public static MtAttribute getDetailIDAttribute(MtDatabase db)
	{
		return (MtAttribute)db.getCachedObject(detailIDCID);
	}

	/**
	 * Holds the detail's position within its response, as set by the data constructor.
	 */
	public final int getDetailID()
	{
		return getInteger(getDetailIDAttribute(getMtDatabase()));
	}

	public final void setDetailID(int val)
	{
		setInteger(getDetailIDAttribute(getMtDatabase()), val);
	}

	public final void removeDetailID()
	{
		removeValue(getDetailIDAttribute(getMtDatabase()));
	}

	public final boolean isDetailIDDefaultValue()
	{
		return isDefaultValue(getDetailIDAttribute(getMtDatabase()));
	}
	
	private static int invoiceExternalIDCID = MtDatabase.allocCID(new MtAttribute.Loader ("invoiceExternalID", CID));
	
	public static MtAttribute getInvoiceExternalIDAttribute(MtDatabase db)
	{
		return (MtAttribute)db.getCachedObject(invoiceExternalIDCID);
	}

	/**
	 * Values of 1 or more are treated as a real invoice sequence number by getTransient; lower
	 * values skip the advice lookup.
	 */
	public final int getInvoiceExternalID()
	{
		return getInteger(getInvoiceExternalIDAttribute(getMtDatabase()));
	}

	public final void setInvoiceExternalID(int val)
	{
		setInteger(getInvoiceExternalIDAttribute(getMtDatabase()), val);
	}

	public final void removeInvoiceExternalID()
	{
		removeValue(getInvoiceExternalIDAttribute(getMtDatabase()));
	}

	public final boolean isInvoiceExternalIDDefaultValue()
	{
		return isDefaultValue(getInvoiceExternalIDAttribute(getMtDatabase()));
	}
	
	private static int payPlanMemberIDCID = MtDatabase.allocCID(new MtAttribute.Loader ("payPlanMemberID", CID));
	
	public static MtAttribute getPayPlanMemberIDAttribute(MtDatabase db)
	{
		return (MtAttribute)db.getCachedObject(payPlanMemberIDCID);
	}

	public final String getPayPlanMemberID()
	{
		return getString(getPayPlanMemberIDAttribute(getMtDatabase()));
	}

	public final void setPayPlanMemberID(String val)
	{
		setString(getPayPlanMemberIDAttribute(getMtDatabase()), val);
	}

	public final void removePayPlanMemberID()
	{
		removeValue(getPayPlanMemberIDAttribute(getMtDatabase()));
	}

	public final boolean isPayPlanMemberIDDefaultValue()
	{
		return isDefaultValue(getPayPlanMemberIDAttribute(getMtDatabase()));
	}
	
	/**
	 * Stores the rendered day as a full calendar; callers are expected to go through
	 * setRenderedDay and getRenderedDay, which convert to and from DayDate.
	 */
	private static int renderedCalendarCID = MtDatabase.allocCID(new MtAttribute.Loader ("renderedCalendar", CID));
	
	public static MtAttribute getRenderedCalendarAttribute(MtDatabase db)
	{
		return (MtAttribute)db.getCachedObject(renderedCalendarCID);
	}

	public final GregorianCalendar getRenderedCalendar()
	{
		return getDate(getRenderedCalendarAttribute(getMtDatabase()));
	}

	public final void setRenderedCalendar(GregorianCalendar val)
	{
		setDate(getRenderedCalendarAttribute(getMtDatabase()), val);
	}

	public final void removeRenderedCalendar()
	{
		removeValue(getRenderedCalendarAttribute(getMtDatabase()));
	}

	/**
	 * getRenderedDay checks this before reading, so an unset calendar yields a null DayDate rather
	 * than a value.
	 */
	public final boolean isRenderedCalendarNull()
	{
		return isNull(getRenderedCalendarAttribute(getMtDatabase()));
	}

	public final boolean isRenderedCalendarDefaultValue()
	{
		return isDefaultValue(getRenderedCalendarAttribute(getMtDatabase()));
	}
	
	private static int invoicedAmountCID = MtDatabase.allocCID(new MtAttribute.Loader ("invoicedAmount", CID));
	
	public static MtAttribute getInvoicedAmountAttribute(MtDatabase db)
	{
		return (MtAttribute)db.getCachedObject(invoicedAmountCID);
	}

	/**
	 * Amounts are stored as plain ints exactly as received from the transient, with no scaling
	 * here.
	 */
	public final int getInvoicedAmount()
	{
		return getInteger(getInvoicedAmountAttribute(getMtDatabase()));
	}

	public final void setInvoicedAmount(int val)
	{
		setInteger(getInvoicedAmountAttribute(getMtDatabase()), val);
	}

	public final void removeInvoicedAmount()
	{
		removeValue(getInvoicedAmountAttribute(getMtDatabase()));
	}

	public final boolean isInvoicedAmountDefaultValue()
	{
		return isDefaultValue(getInvoicedAmountAttribute(getMtDatabase()));
	}
	
	private static int approvedAmountCID = MtDatabase.allocCID(new MtAttribute.Loader ("approvedAmount", CID));
	
	public static MtAttribute getApprovedAmountAttribute(MtDatabase db)
	{
		return (MtAttribute)db.getCachedObject(approvedAmountCID);
	}

	public final int getApprovedAmount()
	{
		return getInteger(getApprovedAmountAttribute(getMtDatabase()));
	}

	public final void setApprovedAmount(int val)
	{
		setInteger(getApprovedAmountAttribute(getMtDatabase()), val);
	}

	public final void removeApprovedAmount()
	{
		removeValue(getApprovedAmountAttribute(getMtDatabase()));
	}

	public final boolean isApprovedAmountDefaultValue()
	{
		return isDefaultValue(getApprovedAmountAttribute(getMtDatabase()));
	}
	
	private static int adjudicationResultCID = MtDatabase.allocCID(new MtAttribute.Loader ("adjudicationResult", CID));
	
	public static MtAttribute getAdjudicationResultAttribute(MtDatabase db)
	{
		return (MtAttribute)db.getCachedObject(adjudicationResultCID);
	}

	/**
	 * Holds one of the RESULT_ constants below, not the transient byte; the constructor writes it
	 * through getPersistentResult, and isPostable, isMessage and isPostManually compare against it
	 * directly.
	 */
	public final int getAdjudicationResult()
	{
		return getInteger(getAdjudicationResultAttribute(getMtDatabase()));
	}

	public final void setAdjudicationResult(int val)
	{
		setInteger(getAdjudicationResultAttribute(getMtDatabase()), val);
	}

	public final void removeAdjudicationResult()
	{
		removeValue(getAdjudicationResultAttribute(getMtDatabase()));
	}

	public final boolean isAdjudicationResultDefaultValue()
	{
		return isDefaultValue(getAdjudicationResultAttribute(getMtDatabase()));
	}
	
	/**
	 * Stored as a string array and returned as read, without conversion.
	 */
	private static int adjudicationExplanationsCID = MtDatabase.allocCID(new MtAttribute.Loader ("adjudicationExplanations", CID));
	
	public static MtAttribute getAdjudicationExplanationsAttribute(MtDatabase db)
	{
		return (MtAttribute)db.getCachedObject(adjudicationExplanationsCID);
	}

	public final String[] getAdjudicationExplanations()
	{
		return getStrings(getAdjudicationExplanationsAttribute(getMtDatabase()));
	}

	public final void setAdjudicationExplanations(String[] val)
	{
		setStrings(getAdjudicationExplanationsAttribute(getMtDatabase()), val);
	}

	public final void removeAdjudicationExplanations()
	{
		removeValue(getAdjudicationExplanationsAttribute(getMtDatabase()));
	}

	public final boolean isAdjudicationExplanationsNull()
	{
		return isNull(getAdjudicationExplanationsAttribute(getMtDatabase()));
	}

	public final boolean isAdjudicationExplanationsDefaultValue()
	{
		return isDefaultValue(getAdjudicationExplanationsAttribute(getMtDatabase()));
	}
	
	private static int responseRecordCID = MtDatabase.allocCID(new MtAttribute.Loader ("responseRecord", CID));
	
	public static MtAttribute getResponseRecordAttribute(MtDatabase db)
	{
		return (MtAttribute)db.getCachedObject(responseRecordCID);
	}

	/**
	 * Filled from the transient's getRawData, so it carries the response data as received for this
	 * line.
	 */
	public final String getResponseRecord()
	{
		return getString(getResponseRecordAttribute(getMtDatabase()));
	}

	public final void setResponseRecord(String val)
	{
		setString(getResponseRecordAttribute(getMtDatabase()), val);
	}

	public final void removeResponseRecord()
	{
		removeValue(getResponseRecordAttribute(getMtDatabase()));
	}

	public final boolean isResponseRecordDefaultValue()
	{
		return isDefaultValue(getResponseRecordAttribute(getMtDatabase()));
	}
	
	private static int documentTypeCID = MtDatabase.allocCID(new MtAttribute.Loader ("documentType", CID));
	
	public static MtAttribute getDocumentTypeAttribute(MtDatabase db)
	{
		return (MtAttribute)db.getCachedObject(documentTypeCID);
	}

	/**
	 * Holds a DOCUMENT_TYPE_ constant, written through getPersistentDocType and read back through
	 * getTransientDocType.
	 */
	public final int getDocumentType()
	{
		return getInteger(getDocumentTypeAttribute(getMtDatabase()));
	}

	public final void setDocumentType(int val)
	{
		setInteger(getDocumentTypeAttribute(getMtDatabase()), val);
	}

	public final void removeDocumentType()
	{
		removeValue(getDocumentTypeAttribute(getMtDatabase()));
	}

	public final boolean isDocumentTypeDefaultValue()
	{
		return isDefaultValue(getDocumentTypeAttribute(getMtDatabase()));
	}
	
	private static int isPreAuthFrameworkCID = MtDatabase.allocCID(new MtAttribute.Loader ("isPreAuthFramework", CID));
	
	public static MtAttribute getIsPreAuthFrameworkAttribute(MtDatabase db)
	{
		return (MtAttribute)db.getCachedObject(isPreAuthFrameworkCID);
	}

	public final boolean getIsPreAuthFramework()
	{
		return getBoolean(getIsPreAuthFrameworkAttribute(getMtDatabase()));
	}

	public final void setIsPreAuthFramework(boolean val)
	{
		setBoolean(getIsPreAuthFrameworkAttribute(getMtDatabase()), val);
	}

	public final void removeIsPreAuthFramework()
	{
		removeValue(getIsPreAuthFrameworkAttribute(getMtDatabase()));
	}

	public final boolean isIsPreAuthFrameworkDefaultValue()
	{
		return isDefaultValue(getIsPreAuthFrameworkAttribute(getMtDatabase()));
	}
	
	private static int serviceCodeCID = MtDatabase.allocCID(new MtAttribute.Loader ("serviceCode", CID));
	
	public static MtAttribute getServiceCodeAttribute(MtDatabase db)
	{
		return (MtAttribute)db.getCachedObject(serviceCodeCID);
	}

	public final String getServiceCode()
	{
		return getString(getServiceCodeAttribute(getMtDatabase()));
	}

	public final void setServiceCode(String val)
	{
		setString(getServiceCodeAttribute(getMtDatabase()), val);
	}

	public final void removeServiceCode()
	{
		removeValue(getServiceCodeAttribute(getMtDatabase()));
	}

	public final boolean isServiceCodeDefaultValue()
	{
		return isDefaultValue(getServiceCodeAttribute(getMtDatabase()));
	}

	/**
	 * getTransient reads the clinic key from this parent response, so a detail whose response is
	 * unset cannot produce its transient.
	 */
	private static int responseCID = MtDatabase.allocCID(new MtRelationship.Loader ("response", CID));
	
	public static MtRelationship getResponseRelationship(MtDatabase db)
	{
		return (MtRelationship)db.getCachedObject(responseCID);
	}
	
	public final EInvoiceResponseP getResponse()
	{
		return (EInvoiceResponseP)getSuccessor(getResponseRelationship(getMtDatabase()));
	}

	public final void setResponse(EInvoiceResponseP succ)
	{
		setSuccessor(getResponseRelationship(getMtDatabase()), succ);
	}

	public final void clearResponse()
	{
		clearSuccessors(getResponseRelationship(getMtDatabase()));
	}
	
	/**
	 * May be absent; delete and getTransient both check for null before using it.
	 */
	private static int postingDetailCID = MtDatabase.allocCID(new MtRelationship.Loader ("postingDetail", CID));
	
	public static MtRelationship getPostingDetailRelationship(MtDatabase db)
	{
		return (MtRelationship)db.getCachedObject(postingDetailCID);
	}
	
	public final EInvoiceResponsePostingDetailP getPostingDetail()
	{
		return (EInvoiceResponsePostingDetailP)getSuccessor(getPostingDetailRelationship(getMtDatabase()));
	}

	public final void setPostingDetail(EInvoiceResponsePostingDetailP succ)
	{
		setSuccessor(getPostingDetailRelationship(getMtDatabase()), succ);
	}

	public final void clearPostingDetail()
	{
		clearSuccessors(getPostingDetailRelationship(getMtDatabase()));
	}
	
	/**
	 * Stored result codes. isPostable, isMessage and isPostManually test NONE, MESSAGE and
	 * REASSESSMENT_REVERSED directly; the rest are reached through the conversion methods.
	 */
	public static final int RESULT_APPROVED = 0;
	public static final int RESULT_APPROVED_ADJUSTED = 1;
	public static final int RESULT_HELD = 2;
	public static final int RESULT_REJECTED_BY_ADJUDICATION = 3;
	public static final int RESULT_INVALID = 4;
	public static final int RESULT_DELETE_APPROVED = 5;
	public static final int RESULT_DELETE_REJECTED = 6;
	public static final int RESULT_REJECTED_BY_VALIDATION = 7;
	public static final int RESULT_NONE = 8;
	public static final int RESULT_MESSAGE = 9;
	public static final int RESULT_REASSESSMENT_REVERSED = 10;

	/**
	 * Maps the transient byte to the stored constant one-to-one with equal numbers, e.g. byte 3
	 * gives RESULT_REJECTED_BY_ADJUDICATION, which is 3. Any byte outside 0 to 10 throws
	 * IllegalArgumentException, so a change to either numbering must be matched in
	 * getTransientResult.
	 */
	private static final int getPersistentResult(byte transientResult)
	{
		switch (transientResult) 
		{
		case 0:
			return RESULT_APPROVED;
		case 1:
			return RESULT_APPROVED_ADJUSTED;
		case 2:
			return RESULT_HELD;
		case 3:
			return RESULT_REJECTED_BY_ADJUDICATION;
		case 4:
			return RESULT_INVALID;
		case 5:
			return RESULT_DELETE_APPROVED;
		case 6:
			return RESULT_DELETE_REJECTED;
		case 7:
			return RESULT_REJECTED_BY_VALIDATION;
		case 8:
			return RESULT_NONE;
		case 9:
			return RESULT_MESSAGE;
		case 10:
			return RESULT_REASSESSMENT_REVERSED;
		default:
			throw new IllegalArgumentException("invalid transient result code: " + transientResult);
		}
	}

	/**
	 * Inverse of getPersistentResult; a stored value outside 0 to 10 throws, which makes
	 * getTransient and getAdjudicationResultTransient fail for that object.
	 */
	private static final byte getTransientResult(int persistentResult)
	{
		switch (persistentResult)
		{
		case RESULT_APPROVED:
			return 0;
		case RESULT_APPROVED_ADJUSTED:
			return 1;
		case RESULT_HELD:
			return 2;
		case RESULT_REJECTED_BY_ADJUDICATION:
			return 3;
		case RESULT_INVALID:
			return 4;
		case RESULT_DELETE_APPROVED:
			return 5;
		case RESULT_DELETE_REJECTED:
			return 6;
		case RESULT_REJECTED_BY_VALIDATION:
			return 7;
		case RESULT_NONE:
			return 8;
		case RESULT_MESSAGE:
			return 9;
		case RESULT_REASSESSMENT_REVERSED:
			return 10;
		default:
			throw new IllegalArgumentException("invalid persistent result code: " + persistentResult);
		}
	}
	
	/**
	 * The case labels use constants declared further down, which Java accepts because they are
	 * compile-time constants. Bytes 0 to 2 map to the same numbers and anything else throws.
	 */
	private static final int getPersistentDocType(byte transientDocType)
	{
		switch (transientDocType) 
		{
		case 0:
			return DOCUMENT_TYPE_INVOICE;
		case 1:
			return DOCUMENT_TYPE_TPLAN_AUTH;
		case 2:
			return DOCUMENT_TYPE_ASSESSMENT_AUTH;
		default:
			throw new IllegalArgumentException("invalid transient document type: " + transientDocType);
		}
	}

	/**
	 * Inverse of getPersistentDocType; an unknown stored type throws IllegalArgumentException
	 * inside getTransient.
	 */
	private static final byte getTransientDocType(int persistentDocType)
	{
		switch (persistentDocType) 
		{
		case DOCUMENT_TYPE_INVOICE:
			return 0;
		case DOCUMENT_TYPE_TPLAN_AUTH:
			return 1;
		case DOCUMENT_TYPE_ASSESSMENT_AUTH:
			return 2;
		default:
			throw new IllegalArgumentException("invalid persistent document type: " + persistentDocType);
		}
	}	
	public static final int DOCUMENT_TYPE_INVOICE = 0;
	public static final int DOCUMENT_TYPE_TPLAN_AUTH = 1;
	public static final int DOCUMENT_TYPE_ASSESSMENT_AUTH = 2;

	
	
	/**
	 * Compares two details by ascending invoice external ID.
	 * <p>
	 * Null objects are sorted before objects of any other value.
	 * <p>
	 * Note: the return value of this Comparator is inconsistent with the equals method.
	 */
	public static final Comparator<EInvoiceResponseDetailP> BY_ASCENDING_INVOICE_SEQ = new Comparator<EInvoiceResponseDetailP>() {
		// Boxed results for checkNull, whose null return signals that neither argument is null and
		// the IDs must be compared.
		final Integer FIRST  = new Integer(-1); 	// any negative int
		final Integer EQUALS = new Integer(0); 	
		final Integer LAST   = new Integer(1); 	// any positive int

		public int compare(EInvoiceResponseDetailP detailA, EInvoiceResponseDetailP detailB)
		{
			Integer nullComp = checkNull(detailA, detailB);

			if (nullComp != null) {
				return nullComp.intValue();
			}
			// Both objects are known to be non-null here because checkNull returned null.
			int invA = detailA.getInvoiceExternalID();
			int invB = detailB.getInvoiceExternalID();
			
			// The sign of the difference sets the order: IDs 12 and 7 give 5, so the detail with 7
			// sorts first; equal IDs give 0.
			return invA - invB;
		}
		// Both null gives EQUALS, only the first null gives FIRST (-1), only the second null gives
		// LAST (1), and two non-null arguments give null.
		private Integer checkNull(Object arg0, Object arg1)
		{
			if (arg0 == null) {
				return (arg1 == null) ? EQUALS : FIRST;
			}
			else if (arg1 == null) {
				return LAST;
			}
			else {
				return null;
			}
		}
	};

	/**
	 * Public constructor
	 *
	 * @param db			the database
	 * @param clinicKey	The clinic key for which this belongs
	 * @param detail		The transient of the detail to persist.
	 * @param id				The number of this detail within the EOB
	 */
	public EInvoiceResponseDetailP(MtDatabase db, ClinicDBKey clinicKey, EInvoiceResponseDetail detail, int id) {
		// Creates the new persistent object in the class obtained from db and ties it to the
		// clinic key before any attribute is set.
		super(getClass(db), clinicKey);	 	

		setDetailID(id);
		
		// All values are read from the transient first and then written below.
		int invoiceExternalID = detail.getInvoiceExternalID();
		DayDate renderedDay = detail.getRenderedDay();
		int invoicedAmount = detail.getInvoicedAmount();
		int approvedAmount = detail.getApprovedAmount();
		byte adjudicationResult = detail.getAdjudicationResult();
		String [] adjudicationExplanations = detail.getAdjudicationExplanations();
		String payPlanMemberID = detail.getPayPlanMemberID();
		String responseRecord = detail.getRawData();
		byte docType = detail.getDocumentType();
		boolean isPreAuthFramework = detail.isPreAuthFramework();
		String serviceCode = detail.getServiceCode();

		setInvoiceExternalID(invoiceExternalID);
		// A missing rendered day leaves the calendar attribute unwritten instead of storing a
		// value.
		if (renderedDay != null){
			setRenderedDay(renderedDay);
		}
		setInvoicedAmount(invoicedAmount);
		setApprovedAmount(approvedAmount);
		// An unknown result byte throws here, after the external ID, rendered day and both amounts
		// have already been written to the new object.
		setAdjudicationResult(getPersistentResult(adjudicationResult));
		setAdjudicationExplanations(adjudicationExplanations);
		setResponseRecord(responseRecord);
		setPayPlanMemberID(payPlanMemberID);
		// Same for an unknown document type byte, which throws only after most attributes are set.
		setDocumentType(getPersistentDocType(docType));
		setIsPreAuthFramework(isPreAuthFramework);
		setServiceCode(serviceCode);	
 	}
	/**
	 * Delete this, together with its posting detail if it has one.
	 */
	public void delete() throws PersistenceException
	{
		// The posting detail goes first, while it can still be reached through this object's
		// relationship; then remove deletes this detail.
		if (getPostingDetail() != null) {
			getPostingDetail().delete();
		}
		remove();
	}

	/**
	 * Get the transient.
	 *
	 * @return	The transient
	 */
	public EInvoiceResponseDetail getTransient(){
		
		// Converted before anything else, so an unknown stored result throws before the location
		// lookup runs.
		byte transientResult = getTransientResult(getAdjudicationResult());
		EInvoiceResponsePostingDetailP postingDetailP = getPostingDetail();
		EInvoiceResponsePostingDetail postingDetail = postingDetailP == null ? null : postingDetailP.getTransient();
		
		// Find location name for this invoice
		InvoiceAdviceP advice;
		String clinicLocationName;
		
		int invoiceExternalID = getInvoiceExternalID();
		// Only a positive external ID is looked up; 0 or a negative value gives a null location
		// name without touching the database.
		if (invoiceExternalID >= 1) {
			try {
				// The lookup uses the parent response's clinic key. A PersistenceException from it
				// yields a null location name instead of failing the call; other exceptions are
				// not caught.
				advice = InvoiceAdviceP.lookupInvoiceAdviceSequenceNumber(getMtDatabase(), getResponse().getClinicKey() , invoiceExternalID);
				clinicLocationName = advice.getOwnerLocation().getName();
			} catch (PersistenceException ex) {
				clinicLocationName = null;
			}
		}else{
			clinicLocationName = null;
		}
			
		// Arguments must stay in the order the transient constructor expects; the rendered day
		// goes through getRenderedDay, so an unset calendar becomes null.
		return new EInvoiceResponseDetail(
				getDetailID(),
				invoiceExternalID, 
				getRenderedDay(), 
				getInvoicedAmount(), 
				getApprovedAmount(), 
				transientResult, 
				getAdjudicationExplanations(),
				getPayPlanMemberID(),
				getResponseRecord(),
				clinicLocationName,
				postingDetail,
				getTransientDocType(getDocumentType()),
				getIsPreAuthFramework(),
				getServiceCode());
	}
	
	/**
	 * Gives callers the byte form of the stored result without building the whole transient;
	 * throws for unknown stored values like getTransientResult.
	 */
	public byte getAdjudicationResultTransient(){
		return getTransientResult(getAdjudicationResult());
	}
	
	/**
	 * Set the rendered day.  A null day clears the stored calendar.
	 *
	 * @param postedDay	The rendered day to set
	 * @see #getRenderedDay()
	 */
	private void setRenderedDay(DayDate postedDay)
	{
		// Writing null to the calendar attribute is how a missing day is represented.
		if (postedDay == null) {
			setRenderedCalendar(null);
		}
		else {
			// The calendar starts at the current time in the default zone and is then overwritten
			// with the instant of postedDay.toDate(), so only that instant is kept.
			GregorianCalendar cal = new GregorianCalendar();
			cal.setTime(postedDay.toDate());
			setRenderedCalendar(cal);
		}
	}

	/**
	 * Return the rendered day
	 * 
	 * @return	the rendered day, or null if none is stored
	 */
	public DayDate getRenderedDay()
	{
		// Tested first so an unset calendar is reported as null without reading it.
		if (isRenderedCalendarNull()) {
			return null;
		}
		else {
			GregorianCalendar cal = getRenderedCalendar();
			// Second guard in case the stored calendar reads back as null even though the
			// attribute was not reported null.
			return cal == null ? null : new DayDate(cal.getTime());
		}
	}
	/**
	 * A detail is postable unless its result is NONE, MESSAGE or REASSESSMENT_REVERSED; for
	 * example RESULT_HELD (2) counts as postable. The stored int is tested as is, without
	 * conversion.
	 */
	public boolean isPostable(){
		int result = getAdjudicationResult();
		if ((result == RESULT_NONE) || (result == RESULT_MESSAGE) || (result == RESULT_REASSESSMENT_REVERSED) ){
			return false;
		}
		return true;
	}
	/**
	 * True only for RESULT_MESSAGE, one of the results isPostable rejects.
	 */
	public boolean isMessage(){
		if (getAdjudicationResult() == RESULT_MESSAGE){
			return true;
		}
		return false;
	}
	/**
	 * True only for RESULT_REASSESSMENT_REVERSED, which isPostable also rejects, so such a detail
	 * is flagged for manual handling instead.
	 */
	public boolean isPostManually(){
		if (getAdjudicationResult() ==  RESULT_REASSESSMENT_REVERSED){
			return true;
		}
		return false;
	}
}
