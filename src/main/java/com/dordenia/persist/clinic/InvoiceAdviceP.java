/*
 * Stores one funder invoice entry in the object database and builds its client-facing snapshot.
 * The static descriptor getters resolve the attributes, relationships and index through IDs
 * allocated once when the class loads, and each instance accessor reads or writes one stored
 * field. Amount totals, the paid and adjudicated checks, and the status byte are all derived from
 * the invoiced funder transfers of the linked document. Each update method calls a superclass
 * update, changes its own fields, then calls updateStatus, which recomputes this entry's status
 * and refreshes the status of the document's funder transfers.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.BillingMessage;
import com.dordenia.remote.billing.InvoiceAdvice;
import com.dordenia.remote.billing.InvoiceDocument;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.gateway.AdjudicationResponseStatus;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.IResponseMessage;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

/**
 * Adds voiding, sending, submission, adjudication and head-office billing data to the general
 * account-entry advice; the totals and status derivation sit on top of the generated persistence
 * accessors.
 */
public class InvoiceAdviceP extends AccountEntryAdviceP implements IFunderAccountAdviceP
{
	/**
	 * The class ID is allocated once per class load; getClass resolves it against the given
	 * session's cache, so the descriptor always belongs to the session that asks for it.
	 */
	private static int gCID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.InvoiceAdviceP"));
	public static MtClass getClass(MtDatabase session)
	{
		return (MtClass) (MtObject) session.getCachedObject(gCID);
 	}
	
	/**
	 * Each field, relationship and index gets its own allocated ID. The attribute and relationship
	 * loaders are bound to gCID, so they resolve within this class's descriptor.
	 */
	private static int dateVoidedCID = MtDatabase.allocCID(new MtAttribute.Loader("dateVoided", gCID));
	private static int sentCID = MtDatabase.allocCID(new MtAttribute.Loader("sent", gCID));
	private static int partiallyConvertedInvoiceCID = MtDatabase.allocCID(new MtAttribute.Loader("partiallyConvertedInvoice", gCID));
	private static int adjustedAmountCID = MtDatabase.allocCID(new MtAttribute.Loader("adjustedAmount", gCID));
	private static int adjudicationMessageCID = MtDatabase.allocCID(new MtAttribute.Loader("adjudicationMessage", gCID));
	private static int adjudicationFormLayoutCodeCID = MtDatabase.allocCID(new MtAttribute.Loader("adjudicationFormLayoutCode", gCID));
	private static int submittedDateCID = MtDatabase.allocCID(new MtAttribute.Loader("submittedDate", gCID));
	private static int headOfficeBillsCID = MtDatabase.allocCID(new MtAttribute.Loader("headOfficeBills", gCID));
	private static int documentCID = MtDatabase.allocCID(new MtRelationship.Loader("document", gCID));
	private static int submissionOfValidInvoiceCID = MtDatabase.allocCID(new MtRelationship.Loader("submissionOfValidInvoice", gCID));
	private static int submissionOfCancelledInvoiceCID = MtDatabase.allocCID(new MtRelationship.Loader("submissionOfCancelledInvoice", gCID));
	private static int eAgentForSubmissionCID = MtDatabase.allocCID(new MtRelationship.Loader("eAgentForSubmission", gCID));
	/**
	 * The index key has two parts, clinic ID then sequence number, as the lookup and iterator
	 * arrays below show.
	 */
	private static int invoiceAdviceSequenceNumberIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.invoiceAdviceSequenceNumber"));

	public final static String SEQUENCE_NUMBER_TYPE = "InvoiceSequenceNumber";

	/**
	 * Orders advices by ascending sequence number and places null before any non-null advice; two
	 * nulls compare as equal.
	 */
	public static final Comparator<InvoiceAdviceP> BY_SEQUENCE_NUMBER =
	  new Comparator<InvoiceAdviceP>()
	  {
	    public int compare(InvoiceAdviceP invoiceA, InvoiceAdviceP invoiceB)
	    {
	    	if (invoiceA == null)
	    		return (invoiceB == null ? 0 : -1);
	    	else if (invoiceB == null)
	    		return 1;
	    	int seqA = invoiceA.getSequenceNumber();
	    	int seqB = invoiceB.getSequenceNumber();
	    	// The sign of the difference gives the order, e.g. sequence 3 against 7 yields -4, so
	    	// 3 sorts first.
	    	return seqA - seqB;
	    }
	  };

	/**
	 * Binds a Java object to an advice that already exists in the session under this object ID.
	 */
	public InvoiceAdviceP(MtDatabase session, int oid)
	{
		super(session, oid);
	}

	/**
	 * Creates a new stored instance of the given class; the full constructor below passes this
	 * class's descriptor through the superclass.
	 */
	protected InvoiceAdviceP(MtClass cls)
	{
		super(cls);
	}

	/**
	 * Iterators and counts delegate to the class descriptor; the variants taking numObjPerBuffer
	 * pass that buffer size through unchanged.
	 */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase session)
	{
		return getClass(session).<E>instanceIterator(InvoiceAdviceP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase session, int numObjPerBuffer)
	{
		return getClass(session).<E>instanceIterator(numObjPerBuffer, InvoiceAdviceP.class);
	}

	public static long getInstanceNumber(MtDatabase session)
	{
		return getClass(session).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase session)
	{
		return getClass(session).<E>ownInstanceIterator(InvoiceAdviceP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase session, int numObjPerBuffer)
	{
		return getClass(session).<E>ownInstanceIterator(numObjPerBuffer, InvoiceAdviceP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase session)
	{
		return getClass(session).getOwnInstanceNumber();
	}

	public static MtAttribute getDateVoidedAttribute(MtDatabase session)
	{
		return (MtAttribute) (MtObject) session.getCachedObject(dateVoidedCID);
	}

	/**
	 * The voided date is stored as a long. getVoidedDate converts it back to a Date, and isVoided
	 * treats a non-null conversion as voided.
	 */
	public final long getDateVoided()
	{
		return getLong(getDateVoidedAttribute(getMtDatabase()));
	}

	public final void setDateVoided(long val)
	{
		setLong(getDateVoidedAttribute(getMtDatabase()), val);
	}

	public final void removeDateVoided()
	{
		removeValue(getDateVoidedAttribute(getMtDatabase()));
	}

	public final boolean isDateVoidedDefaultValue()
	{
		return isDefaultValue(getDateVoidedAttribute(getMtDatabase()));
	}

	public static MtAttribute getSentAttribute(MtDatabase session)
	{
		return (MtAttribute) (MtObject) session.getCachedObject(sentCID);
	}

	public final boolean getSent()
	{
		return getBoolean(getSentAttribute(getMtDatabase()));
	}

	public final void setSent(boolean val)
	{
		setBoolean(getSentAttribute(getMtDatabase()), val);
	}

	public final void removeSent()
	{
		removeValue(getSentAttribute(getMtDatabase()));
	}

	public final boolean isSentDefaultValue()
	{
		return isDefaultValue(getSentAttribute(getMtDatabase()));
	}

	public static MtAttribute getPartiallyConvertedInvoiceAttribute(MtDatabase session)
	{
		return (MtAttribute) (MtObject) session.getCachedObject(partiallyConvertedInvoiceCID);
	}

	public final boolean getPartiallyConvertedInvoice()
	{
		return getBoolean(getPartiallyConvertedInvoiceAttribute(getMtDatabase()));
	}

	public final void setPartiallyConvertedInvoice(boolean val)
	{
		setBoolean(getPartiallyConvertedInvoiceAttribute(getMtDatabase()), val);
	}

	public final void removePartiallyConvertedInvoice()
	{
		removeValue(getPartiallyConvertedInvoiceAttribute(getMtDatabase()));
	}

	public final boolean isPartiallyConvertedInvoiceDefaultValue()
	{
		return isDefaultValue(getPartiallyConvertedInvoiceAttribute(getMtDatabase()));
	}

	public static MtAttribute getAdjustedAmountAttribute(MtDatabase session)
	{
		return (MtAttribute) (MtObject) session.getCachedObject(adjustedAmountCID);
	}

	/**
	 * Payable amount used in the status and isPaid checks; the constructor starts it equal to the
	 * info amount.
	 */
	public final int getAdjustedAmount()
	{
		return getInteger(getAdjustedAmountAttribute(getMtDatabase()));
	}

	public final void setAdjustedAmount(int val)
	{
		setInteger(getAdjustedAmountAttribute(getMtDatabase()), val);
	}

	public final void removeAdjustedAmount()
	{
		removeValue(getAdjustedAmountAttribute(getMtDatabase()));
	}

	public final boolean isAdjustedAmountDefaultValue()
	{
		return isDefaultValue(getAdjustedAmountAttribute(getMtDatabase()));
	}

	public static MtAttribute getAdjudicationMessageAttribute(MtDatabase session)
	{
		return (MtAttribute) (MtObject) session.getCachedObject(adjudicationMessageCID);
	}

	public final String getAdjudicationMessage()
	{
		return getString(getAdjudicationMessageAttribute(getMtDatabase()));
	}

	public final void setAdjudicationMessage(String val)
	{
		setString(getAdjudicationMessageAttribute(getMtDatabase()), val);
	}

	public final void removeAdjudicationMessage()
	{
		removeValue(getAdjudicationMessageAttribute(getMtDatabase()));
	}

	public final boolean isAdjudicationMessageNull()
	{
		return isNull(getAdjudicationMessageAttribute(getMtDatabase()));
	}

	public final boolean isAdjudicationMessageDefaultValue()
	{
		return isDefaultValue(getAdjudicationMessageAttribute(getMtDatabase()));
	}

	public static MtAttribute getAdjudicationFormLayoutCodeAttribute(MtDatabase session)
	{
		return (MtAttribute) (MtObject) session.getCachedObject(adjudicationFormLayoutCodeCID);
	}

	public final String getAdjudicationFormLayoutCode()
	{
		return getString(getAdjudicationFormLayoutCodeAttribute(getMtDatabase()));
	}

	public final void setAdjudicationFormLayoutCode(String val)
	{
		setString(getAdjudicationFormLayoutCodeAttribute(getMtDatabase()), val);
	}

	public final void removeAdjudicationFormLayoutCode()
	{
		removeValue(getAdjudicationFormLayoutCodeAttribute(getMtDatabase()));
	}

	public final boolean isAdjudicationFormLayoutCodeNull()
	{
		return isNull(getAdjudicationFormLayoutCodeAttribute(getMtDatabase()));
	}

	public final boolean isAdjudicationFormLayoutCodeDefaultValue()
	{
		return isDefaultValue(getAdjudicationFormLayoutCodeAttribute(getMtDatabase()));
	}

	public static MtAttribute getSubmittedDateAttribute(MtDatabase session)
	{
		return (MtAttribute) (MtObject) session.getCachedObject(submittedDateCID);
	}

	public final GregorianCalendar getSubmittedDate()
	{
		return getDate(getSubmittedDateAttribute(getMtDatabase()));
	}

	public final void setSubmittedDate(GregorianCalendar val)
	{
		setDate(getSubmittedDateAttribute(getMtDatabase()), val);
	}

	public final void removeSubmittedDate()
	{
		removeValue(getSubmittedDateAttribute(getMtDatabase()));
	}

	public final boolean isSubmittedDateNull()
	{
		return isNull(getSubmittedDateAttribute(getMtDatabase()));
	}

	public final boolean isSubmittedDateDefaultValue()
	{
		return isDefaultValue(getSubmittedDateAttribute(getMtDatabase()));
	}

	public static MtAttribute getHeadOfficeBillsAttribute(MtDatabase session)
	{
		return (MtAttribute) (MtObject) session.getCachedObject(headOfficeBillsCID);
	}

	public final boolean getHeadOfficeBills()
	{
		return getBoolean(getHeadOfficeBillsAttribute(getMtDatabase()));
	}

	public final void setHeadOfficeBills(boolean val)
	{
		setBoolean(getHeadOfficeBillsAttribute(getMtDatabase()), val);
	}

	public final void removeHeadOfficeBills()
	{
		removeValue(getHeadOfficeBillsAttribute(getMtDatabase()));
	}

	public final boolean isHeadOfficeBillsDefaultValue()
	{
		return isDefaultValue(getHeadOfficeBillsAttribute(getMtDatabase()));
	}

	public static MtRelationship getDocumentRelationship(MtDatabase session)
	{
		return (MtRelationship) (MtObject) session.getCachedObject(documentCID);
	}

	/**
	 * The document is the source of every transfer-based total, of updateStatus and of
	 * getTransient, so those paths require this link to be set.
	 */
	public final InvoiceDocumentP getDocument()
	{
		return (InvoiceDocumentP) getSuccessor(getDocumentRelationship(getMtDatabase()));
	}

	public final void setDocument(InvoiceDocumentP succ)
	{
		setSuccessor(getDocumentRelationship(getMtDatabase()), succ);
	}

	public final void clearDocument()
	{
		clearSuccessors(getDocumentRelationship(getMtDatabase()));
	}

	public static MtRelationship getSubmissionOfValidInvoiceRelationship(MtDatabase session)
	{
		return (MtRelationship) (MtObject) session.getCachedObject(submissionOfValidInvoiceCID);
	}

	public final EInvoiceSubmissionP getSubmissionOfValidInvoice()
	{
		return (EInvoiceSubmissionP) getSuccessor(getSubmissionOfValidInvoiceRelationship(getMtDatabase()));
	}

	public final void setSubmissionOfValidInvoice(EInvoiceSubmissionP succ)
	{
		setSuccessor(getSubmissionOfValidInvoiceRelationship(getMtDatabase()), succ);
	}

	public final void clearSubmissionOfValidInvoice()
	{
		clearSuccessors(getSubmissionOfValidInvoiceRelationship(getMtDatabase()));
	}

	public static MtRelationship getSubmissionOfCancelledInvoiceRelationship(MtDatabase session)
	{
		return (MtRelationship) (MtObject) session.getCachedObject(submissionOfCancelledInvoiceCID);
	}

	public final EInvoiceSubmissionP getSubmissionOfCancelledInvoice()
	{
		return (EInvoiceSubmissionP) getSuccessor(getSubmissionOfCancelledInvoiceRelationship(getMtDatabase()));
	}

	public final void setSubmissionOfCancelledInvoice(EInvoiceSubmissionP succ)
	{
		setSuccessor(getSubmissionOfCancelledInvoiceRelationship(getMtDatabase()), succ);
	}

	public final void clearSubmissionOfCancelledInvoice()
	{
		clearSuccessors(getSubmissionOfCancelledInvoiceRelationship(getMtDatabase()));
	}

	public static MtRelationship getEAgentForSubmissionRelationship(MtDatabase session)
	{
		return (MtRelationship) (MtObject) session.getCachedObject(eAgentForSubmissionCID);
	}

	public final EAgentP getEAgentForSubmission()
	{
		return (EAgentP) getSuccessor(getEAgentForSubmissionRelationship(getMtDatabase()));
	}

	public final void setEAgentForSubmission(EAgentP succ)
	{
		setSuccessor(getEAgentForSubmissionRelationship(getMtDatabase()), succ);
	}

	public final void clearEAgentForSubmission()
	{
		clearSuccessors(getEAgentForSubmissionRelationship(getMtDatabase()));
	}

	public static MtIndex getInvoiceAdviceSequenceNumberIndex(MtDatabase session)
	{
		return (MtIndex) (MtObject) session.getCachedObject(invoiceAdviceSequenceNumberIndexCID);
	}

	/**
	 * Returns whatever the index lookup yields for the clinic and sequence pair; the ClinicDBKey
	 * overload below throws instead when nothing is found.
	 */
	public static InvoiceAdviceP lookupInvoiceAdviceSequenceNumber(MtDatabase session, int clinicId, int sequenceNumber)
	{
		return (InvoiceAdviceP) getInvoiceAdviceSequenceNumberIndex(session).lookup(new Object[] {new Integer(clinicId), new Integer(sequenceNumber)}, getClass(session));
	}

	/**
	 * Array form of the same two-part key lookup, typed as InvoiceAdviceP.
	 */
	public static InvoiceAdviceP[] lookupObjectsInvoiceAdviceSequenceNumber(MtDatabase session, int clinicId, int sequenceNumber)
	{
		return (InvoiceAdviceP[]) getInvoiceAdviceSequenceNumberIndex(session).lookupObjects(new Object[] {new Integer(clinicId), new Integer(sequenceNumber)}, getClass(session), InvoiceAdviceP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> invoiceAdviceSequenceNumberIterator(MtDatabase session, int fromClinicId, int fromSequenceNumber, int toClinicId, int toSequenceNumber)
	{
		// Passes fixed direction and buffer arguments; the overload below lets the caller supply
		// the class, direction and buffer size.
		return getInvoiceAdviceSequenceNumberIndex(session).iterator(new Object[] {new Integer(fromClinicId), new Integer(fromSequenceNumber)}, new Object[] {new Integer(toClinicId), new Integer(toSequenceNumber)}, getClass(session), 1, 0, InvoiceAdviceP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> invoiceAdviceSequenceNumberIterator(MtDatabase session, int fromClinicId, int fromSequenceNumber, int toClinicId, int toSequenceNumber, MtClass cls, int direction, int numObjPerBuffer)
	{
		return getInvoiceAdviceSequenceNumberIndex(session).iterator(new Object[] {new Integer(fromClinicId), new Integer(fromSequenceNumber)}, new Object[] {new Integer(toClinicId), new Integer(toSequenceNumber)}, cls, direction, numObjPerBuffer, InvoiceAdviceP.class);
	}


    public static long getObjectNumber(MtDatabase session, ClinicDBKey clinicKey)
    {
        // Counts one clinic's advices by opening an index range that covers every possible
        // sequence number for that clinic and skipping as far as possible. skip returns how many
        // entries it passed.
        MtObjectIterator<InvoiceAdviceP> it = invoiceAdviceSequenceNumberIterator(session, clinicKey.getID(), Integer.MIN_VALUE, clinicKey.getID(), Integer.MAX_VALUE);
        try
        {
            return it.skip(Integer.MAX_VALUE);
        }
        finally
        {
            // Closing in finally releases the iterator even if skip throws.
            it.close();
        }
    }

    /**
     * A missing key produces an OBJECT_NOT_FOUND PersistenceException, so callers can rely on a
     * non-null result.
     */
    public static InvoiceAdviceP lookupInvoiceAdviceSequenceNumber(MtDatabase session, ClinicDBKey clinicKey, int sequenceNumber)
    throws PersistenceException
    {
        Object adv = getInvoiceAdviceSequenceNumberIndex(session).lookup(new Object[] {new Integer(clinicKey.getID()), new Integer(sequenceNumber)}, getClass(session));
        if (adv == null)
            throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
        return (InvoiceAdviceP) adv;
	}

	public static MtObjectIterator<InvoiceAdviceP> invoiceAdviceSequenceNumberIterator(MtDatabase session, ClinicDBKey clinicKey, int fromSequenceNumber, int toSequenceNumber)
	{
		// Range over one clinic, from fromSequenceNumber to toSequenceNumber; unlike the int
		// overloads it passes no result class to the index iterator.
		return getInvoiceAdviceSequenceNumberIndex(session).iterator(new Object[] {new Integer(clinicKey.getID()), new Integer(fromSequenceNumber)}, new Object[] {new Integer(clinicKey.getID()), new Integer(toSequenceNumber)}, getClass(session), 1, 0);
	}

    /**
     * The session is taken from ownerLocation, which therefore must not be null. The document has
     * to be set before updateStatus runs, because updateStatus dereferences it.
     */
    public InvoiceAdviceP(ClinicDBKey clinicKey, int id, EntityP owner, ClinicLocationP ownerLocation, ClinicLocationP entryLocation,
            DayDate effectiveDay, Date postedDateTime, int infoAmount, int sequenceNumber, boolean isPrinted
    		, InvoiceDocumentP document
    		, boolean headOfficeBills)
            throws PersistenceException
    {
    	super(getClass(ownerLocation.getMtDatabase()), clinicKey, id, owner, ownerLocation, entryLocation, effectiveDay, postedDateTime, infoAmount, sequenceNumber, isPrinted);
    	// A new invoice starts with its payable amount equal to the info amount, so adjudication
    	// status 6 applies until the amount is adjusted.
    	setAdjustedAmount(infoAmount);
    	setDocument(document);
    	// Stores the long form of a null Date, which marks the entry as not voided.
    	setDateVoided(ConvertPersistent.toLong((Date)null));
    	setSent(false);
    	setHeadOfficeBills(headOfficeBills);
    	updateStatus();
    }

    @Override
    public void updateStatus()
    {
    	// After the superclass status update, the document's funder transfers are refreshed as
    	// well, so any status change reaches them too.
    	super.updateStatus();
		getDocument().updateStatusOfFunderTransfers();
    }

    /**
     * A PENDING_ADJUDICATION response writes status code 5 directly, without recalculating. Any
     * other response, or null, falls back to the full recalculation.
     */
    public void updateStatus(AdjudicationResponseStatus adjudicationResponseStatus)
    {
    	if (adjudicationResponseStatus != null)
    	{
			switch (adjudicationResponseStatus)
			{
				case PENDING_ADJUDICATION:
					byte status = 5;
					String code = toPersistentStatusCode(status);
					setStatus(code);
					break;

				default:
					updateStatus();
					break;
		}
    	}
    	else
    	{
    		updateStatus();
    	}

    }
    
    /**
     * Voiding is one-way: an entry that already has a voided date throws INVALID_STATUS. A
     * non-null voidedDate is refused with INVALID_STATUS while the transfers show any payment. A
     * null voidedDate on an unvoided entry only refreshes the status.
     */
    public void updateDateVoided(Date voidedDate) throws PersistenceException
    {
    	super.update();
    	if (getVoidedDate() == null)
    	{
        	if (voidedDate != null)
        	{
            	if (getTotalAmountPaid() != 0)
            		throw new PersistenceException(PersistenceException.INVALID_STATUS);
            	// The server-time instant is converted to the owner location's local day and time
            	// before it is stored.
            	DayDateTime userTimeDayTime = getOwnerLocation().convertServerTimeToClinicLocationTime(voidedDate);
            	setDateVoided(DayDateTime.toLong(userTimeDayTime));
        	}
        	updateStatus();
    	}
    	else
    		throw new PersistenceException(PersistenceException.INVALID_STATUS);
    }

    public void updatePrinted(boolean isPrinted)
    {
    	super.update(isPrinted);
    	updateStatus();
    }

    /**
     * Marks the entry as sent or not; the sent flag selects status 3 or 4 over 0 or 1 while the
     * invoice is unsubmitted.
     */
    public void updateSent(boolean isSent)
    {
    	super.update();
    	setSent(isSent);
    	updateStatus();
    }

    public void updateAdjudicationMessage(String msg)
    {
    	super.update();
    	setAdjudicationMessage(msg);
    	updateStatus();
    }

    /**
     * Assigns or clears this location's eAgent for submission. The funder must have an eAgent for
     * the owner location, that eAgent must not be online, and the invoice must not already be
     * submitted. Each failure throws a BillingMessage response carrying the sequence number. The
     * owner is cast to FunderP, so it must be a funder.
     */
    public void updateAllowSubmission(boolean allowSubmissionToEAgent) throws PersistenceException
    {
    	ClinicLocationP loc = getOwnerLocation();
		FunderP funder = (FunderP)getOwner();
		EAgentP eAgent = funder.getEAgentForLocation(loc);
    	if (eAgent == null)
    	{
    		IResponseMessage msgDetail = new BillingMessage(BillingMessage.PAYER_HAS_NO_EAGENT, new Integer(getSequenceNumber()));
    		throw new PersistenceException(new RequestResponse(msgDetail));
    	}
    	if (eAgent.isOnline())
    	{
    		IResponseMessage msgDetail = new BillingMessage(BillingMessage.PAYER_EAGENT_IS_ONLINE, new Integer(getSequenceNumber()));
    		throw new PersistenceException(new RequestResponse(msgDetail));
    	}
    	// A valid-invoice submission blocks only while the invoice is not voided; a
    	// cancelled-invoice submission always blocks.
    	if ((getSubmissionOfValidInvoice() != null && !isVoided()) || getSubmissionOfCancelledInvoice() != null)
    	{
    		IResponseMessage msgDetail = new BillingMessage(BillingMessage.INVOICE_ALREADY_SUBMITTED, new Integer(getSequenceNumber()));
    		throw new PersistenceException(new RequestResponse(msgDetail));
    	}
    	// Once set, the assignment makes calculateTransientStatus return 2 unless the entry is
    	// voided.
    	if (allowSubmissionToEAgent)
    	{
    		setEAgentForSubmission(eAgent);
    	}
    	else
    	{
			clearEAgentForSubmission();
    	}
    	super.update();
    	
      	updateStatus();
    }
    
	@Override
	public InvoiceAdvice getTransient()
	{
		// Captures the status byte before any of the lookups below run.
		byte status = getTransientStatus();

    	// A voided invoice no longer has invoiced transfers, so the snapshot reads the transfers
    	// it previously invoiced.
    	FunderTransferP[] transfers = isVoided() ? getDocument().getPreviouslyInvoicedFunderTransfers() : getDocument().getInvoicedFunderTransfers();
    	EntityNameP patientNameP = getDocument().getPatientCopy().getName();
    	int patientId = -1;
    	try 
    	{
    		// A patient account ID that is not an integer leaves patientId at -1.
    		patientId = Integer.parseInt(getDocument().getPatientCopy().getAccountID());
    	}
    	catch (Exception ex)
    	{
    		//leave at -1
    	}
    	EntityName patientName = (patientNameP == null ? null : patientNameP.getTransient());
    	// If the patient copy has no name, the name falls back to the first transfer's pay-plan
    	// patient. With no transfers it stays null.
    	patientName = (patientName == null ? (transfers.length == 0 ? null : new EntityName(transfers[0].getPayPlan().getPatient().getEntityName().getTransientPersonalName())) : patientName);
		EAgentP agent = ((FunderP)getOwner()).getEAgentForLocation(getOwnerLocation());
		boolean funderUsesEAgent = agent != null;
		// Both eAgent flags and the layout name come from the funder's eAgent for the owner
		// location, and default to false or null when there is none.
		boolean funderWithOnlineEAgent = (agent != null ? agent.isOnline() : false);
		String eAgentInvoiceLayout = (agent != null ? agent.getEInvoiceLayoutName() : null);
		boolean allowSubmissionToEAgent = (getEAgentForSubmission() != null);
		// The pay-plan member, policy and claim IDs come from the first transfer only, and are
		// null when there are no transfers.
		FunderTransferP anyTransfer = (transfers.length == 0 ? null : transfers[0]);
		String paymentPlanMemberID = (anyTransfer == null ? null : anyTransfer.getPayPlan().getMemberID());
		String paymentPlanPolicyID = (anyTransfer == null ? null : anyTransfer.getPayPlan().getPolicyID());
		String paymentPlanClaimID = (anyTransfer == null ? null : anyTransfer.getPayPlan().getClaimID());
		int tPlanID = getDocument().getTreatmentPlanCopy().getTreatmentPlanKeyID();
		// A treatment-plan copy of -1 falls back to the plan of the first transfer's charge, and
		// stays -1 if there is no such charge or that charge has none.
		if (tPlanID == -1 && anyTransfer != null)
		{
			ChargeTranP charge = anyTransfer.getChargeTran();
			TreatmentPlanP tPlan = (charge == null ? null : charge.getTreatmentPlanOfChargeable());
			tPlanID = (tPlan == null ? -1 : tPlan.getId());
		}
		boolean isPreAuthFramework = getDocument().getIsPreAuthFrameWork();
		Date submittedDate = ConvertPersistent.toDate(getSubmittedDate());
		// Totals, adjudication and submission state are computed again here, so building one
		// snapshot walks the transfer list several times.
		InvoiceAdvice invoiceAdvice = new InvoiceAdvice(getId(), getCreationTimeDate(), getLastChangeTimeDate(), getInfoAmountInCents(),
				getAmountInCents(), getEffectiveDay(), getPostedDateTime(), getOwner().getEntityDBKey(), getEntryLocation().getClinicLocationDBKey(),
				getOwnerLocation().getDBKey(),
				getSequenceNumber(), getPrinted(), status, getAdjustedAmount(), patientId, patientName, tPlanID,
				getTotalChargedAmount(), getTotalTransferredAmount(),
				getTotalAmountPaid(), getTotalTaxAmount(), paymentPlanMemberID, paymentPlanPolicyID, paymentPlanClaimID,
				funderUsesEAgent, funderWithOnlineEAgent, eAgentInvoiceLayout, allowSubmissionToEAgent, isSubmitted(),
				isAdjudicated(), isPreAuthFramework, getAdjudicationMessage(), getDocument().getFunderAssignedInvoiceNumber(),
				getCreatedByUserKey(), submittedDate, getAdjudicationFormLayoutCode(), getPartiallyConvertedInvoice(), getHeadOfficeBills()
				);
		return invoiceAdvice;
	}

	@Override
	public byte getTransientType()
	{
		// Fixed type code for this entry kind.
		return(8);
	}

	@Override
	public byte calculateTransientStatus()
	{
		// The checks run in a fixed order and the first match wins: voided, then assigned to an
		// eAgent, then payment against the payable amount, then adjudication, then the submission,
		// sent and printed states.
		if (isVoided())
		{
			return 10;
		}
		if (getEAgentForSubmission() != null)
		{
			return 2;
		}
		// payments are recorded as negative amounts
		int paid = getTotalAmountPaid();
		// Paid is negated before each comparison. For example, a payable amount of 10000 with paid
		// at -10000 matches here.
		int payable = getAdjustedAmount();
		if (-paid == payable)
		{
			// Full payment gives 11. A payable amount of 0 with no payments gives 9 if every
			// transfer is adjudicated, otherwise 11.
			if (isAdjudicated() && payable == 0)
				return 9;
			else
				return 11;
		}
		// Partial payment, e.g. payable 10000 and paid -4000, gives 12.
		if (-paid > 0 && -paid < payable)
		{
			return 12;
		}
		// Overpayment, e.g. payable 10000 and paid -12000, gives 14.
		if (-paid > payable)
		{
			return 14;
		}

		// Reached only when nothing has been paid against a positive payable amount, or when the
		// paid sum is positive. An adjudicated invoice gives 6 if the amount is unchanged from the
		// info amount, otherwise 7.
		if (isAdjudicated())
		{
			if (getAdjustedAmount() == getInfoAmountInCents())
			{
				return 6;
			}
			else
			{
				return 7;
			}
		}
		
		// Same test as isSubmitted. An unsubmitted invoice maps sent and printed to 0 (neither), 1
		// (printed), 3 (sent) or 4 (both); a submitted one gives 5.
		if (getSubmissionOfValidInvoice() == null && isSubmittedDateNull())
		{
			if (getSent())
			{
				if (getPrinted())
				{
					return 4;
				}
				else
				{
					return 3;
				}
			}
			else
			{
				if (getPrinted())
				{
					return 1;
				}
				else
				{
					return 0;
				}
			}
		}
		else
		{
			return 5;
		}
	}

	/**
	 * Sums each invoiced transfer's amount paid. A cancelled transfer contributes its final
	 * adjustment transfer's amount instead. The result is zero or negative when payments are
	 * recorded negatively, and the reverse loop order does not change the sum.
	 */
	public int getTotalAmountPaid()
	{
		int paid = 0;
    	FunderTransferP[] transfers = getDocument().getInvoicedFunderTransfers();
    	for (int i = transfers.length - 1; i >= 0; i--)
    	{
    		FunderTransferP next = transfers[i];
    		if (next.isCancelled())
    		{
    			FunderTransferP adjustingTransfer = next.getFinalAdjustmentTransfer();
    			paid += adjustingTransfer.getAmountPaid();
    		}
    		else
    		{
    			paid += next.getAmountPaid();
    		}
    	}
    	
    	return paid;
	}

	/**
	 * Sums the charge amount behind each invoiced transfer, taking the charge from the final
	 * adjustment transfer when a transfer is cancelled. A transfer without a charge adds nothing,
	 * and a charge shared by two transfers is counted twice here, unlike the tax total.
	 */
	public int getTotalChargedAmount()
	{
		int charged = 0;
    	FunderTransferP[] transfers = getDocument().getInvoicedFunderTransfers();
    	for (int i = transfers.length - 1; i >= 0; i--)
    	{
    		FunderTransferP next = transfers[i];
    		ChargeTranP chargeTran = null;
    		if (next.isCancelled())
    		{
    			FunderTransferP adjustingTransfer = next.getFinalAdjustmentTransfer();
    			chargeTran = adjustingTransfer.getChargeTran();
    		}
    		else
    		{
    			chargeTran = next.getChargeTran();
    		}
    		if (chargeTran != null)
    			charged += chargeTran.getAmountInCents();
    	}
    	return charged;
	}

	/**
	 * Adds the original funder transaction's amount and its tax for each transfer, using the final
	 * adjustment transfer in place of a cancelled one. For example, 8000 plus 400 tax gives 8400.
	 */
	public int getTotalTransferredAmount()
	{
		int transferred = 0;
    	FunderTransferP[] transfers = getDocument().getInvoicedFunderTransfers();
    	for (int i = transfers.length - 1; i >= 0; i--)
    	{
    		FunderTransferP next = transfers[i];
    		if (next.isCancelled())
    		{
    			FunderTransferP adjustingTransfer = next.getFinalAdjustmentTransfer();
    			transferred += adjustingTransfer.getOriginalFunderTran().getAmountInCents();
    			transferred += adjustingTransfer.getOriginalFunderTran().getTotalTaxAmount();
    		}
    		else
    		{
    			transferred += next.getOriginalFunderTran().getAmountInCents();
    			transferred += next.getOriginalFunderTran().getTotalTaxAmount();
    		}
    	}
    	return transferred;
	}
    
    /**
     * Collects the distinct charges behind the invoiced transfers, cancelled ones resolved through
     * their final adjustment, and then adds the info amount of every tax transaction on those
     * charges.
     */
    public int getTotalTaxAmount()
    {
    	int taxAmount = 0;
    	FunderTransferP[] transfers = getDocument().getInvoicedFunderTransfers();
    	// each charge is counted once, even if several transfers refer to it
    	Set<ChargeTranP> charges = new HashSet<ChargeTranP>();
    	for (int i = transfers.length - 1; i >= 0; i--)
    	{
    		FunderTransferP next = transfers[i];
    		ChargeTranP chargeTran = null;
    		if (next.isCancelled())
    		{
    			FunderTransferP adjustingTransfer = next.getFinalAdjustmentTransfer();
    			chargeTran = adjustingTransfer.getChargeTran();
    		}
    		else
    		{
    			chargeTran = next.getChargeTran();
    		}
    		if (chargeTran != null)
    			charges.add(chargeTran);
    	}
    	
    	for (ChargeTranP charge : charges)
    	{
    		TaxTranP[] taxTrans = charge.getTaxTrans();
    		for (TaxTranP taxTran : taxTrans)
    		{
    			taxAmount += taxTran.getInfoAmountInCents();
    		}
    	}
    	return taxAmount;
    }
	
	@Override
	public AccountEntry getTransientAccountEntry()
	{
		return this.getTransient();
	}

	/**
	 * Voided exactly when the stored long converts to a non-null Date.
	 */
	public boolean isVoided()
	{
		if (getVoidedDate() != null)
		{
			return true;
		}
		return false;
	}

	public Date getVoidedDate()
	{
		return ConvertPersistent.toDate(getDateVoided());
	}

	public boolean isPaid()
	{
		// True for full payment and for overpayment. With a payable amount of 0 and no payments,
		// -0 >= 0 holds, so the invoice counts as paid.
		if (-getTotalAmountPaid() >= getAdjustedAmount())
		{
			return true;
		}
		return false;
	}


	public boolean isSent()
	{
		return getSent();
	}

	public boolean isSubmitted()
	{
		// Either a linked valid-invoice submission or a stored submitted date marks the invoice as
		// submitted.
		if (getSubmissionOfValidInvoice() == null && isSubmittedDateNull())
		{
			return false;
		}
		return true;
	}


	/**
	 * True exactly when an eAgent is assigned for submission, the condition for status 2.
	 */
	public boolean isAllowSubmission()
	{
		if (this.getEAgentForSubmission() != null)
			return true;
		return false;
	}


	public boolean isAdjudicated()
	{
		// A voided invoice is never adjudicated. Otherwise every invoiced transfer must be
		// adjudicated, so an empty transfer list counts as adjudicated.
		if (isVoided())
			return false;

		FunderTransferP[] transfers = getDocument().getInvoicedFunderTransfers();
		for (FunderTransferP next : transfers)
		{
			if (!next.isAdjudicated())
				return false;
		}
		return true;
	}


	@Override
	public PersistentObject getTransientObject()
	{
		return this.getTransient();
	}

	/**
	 * Returns the linked document's own snapshot, which is separate from this entry's
	 * InvoiceAdvice.
	 */
	public InvoiceDocument getTransientDocument()
	{
		return this.getDocument().getTransient();
	}
	
    @Override
    public void delete(DBManager manager) throws PersistenceException {
        // The linked document is deleted before the superclass deletes this entry; with no
        // document, only the entry is deleted.
        if (getDocument() != null) {
            getDocument().delete();
        }
        super.delete(manager);
    }
}
