package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.TransferTaxTran;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.Date;

/**
 * Tax portion of a transfer tran. It links to exactly one TransferTranP through transferTran and
 * one TaxTranP through taxTran, and takes its status from the transfer tran.
 */
public class TransferTaxTranP extends AccountEntryTranP {
    /**
     * Allocated once when the class loads; getClass resolves it against each database's cached
     * schema objects.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.TransferTaxTranP"));
    
    public static MtClass getClass(MtDatabase db) {
        return (MtClass) db.getCachedObject(CID);
    }

    /** Reconnects to corresponding MtObject from specified db.  For internal use only; call stillAlive() for developer use
     @param db the database of the MtObject
     @param mtOid the object identifier of the the MtObject
     @see PIObject#stillAlive()
     */
    public TransferTaxTranP(MtDatabase db, int mtOid) {
        super(db, mtOid);
    }
    
    protected TransferTaxTranP(MtClass mtCls) {
        super(mtCls);
    }

    /** Returns an iterator for all instances of this MtClass.
     @param	db	the database in which to search for all instances of this MtClass
     @return an iterator for all instances of this MtClass in this database
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
        return getClass(db).<E>instanceIterator(TransferTaxTranP.class);
    }

    /** Returns an iterator for all instances of this MtClass.
     @param	db	the database in which to search for all instances of this MtClass
     @param	numObjPerBuffer	the number of objects to place into the iterator's buffer on each fetch
     @return an iterator for all instances of this MtClass in this database
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) {
        return getClass(db).<E>instanceIterator(numObjPerBuffer, TransferTaxTranP.class);
    }

    /** Returns the number of instances of this MtClass.
     @param	db	the database in which to search for all instances of this MtClass
     @return the number of instances of this MtClass
     */
    public static long getInstanceNumber(MtDatabase db) {
        return getClass(db).getInstanceNumber();
    }

    /** Returns an iterator over instances that are instance of this MtClass but no subclass.
     @param	db	the database in which to search for all instances of this MtClass
     @return an iterator over instances that are instance of this MtClass but no subclass.
     */
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
        return getClass(db).<E>ownInstanceIterator(TransferTaxTranP.class);
    }

    /** Returns an iterator over instances that are instance of this MtClass but no subclass.
     @param	db	the database in which to search for all instances of this MtClass
     @param	numObjPerBuffer	the number of objects to place into the iterator's buffer on each fetch
     @return an iterator over instances that are instance of this MtClass but no subclass.
     */
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {
        return getClass(db).<E>ownInstanceIterator(numObjPerBuffer, TransferTaxTranP.class);
    }

    /** Returns the number of own instances of this MtClass.
     @param	db	the database in which to search for all direct (no subclass) instances of this MtClass
     @return the number of instances of this MtClass
     */
    public static long getOwnInstanceNumber(MtDatabase db) {
        return getClass(db).getOwnInstanceNumber();
    }


     
    /**
     * Static initializers run in textual order. This must stay below CID, or the loader would be
     * built with CID still 0.
     */
    private static int transferTranCID = MtDatabase.allocCID(new MtRelationship.Loader("transferTran", CID)); 

    /**
     @param	db	the database in which to search for the relationship.
     @return Get the relationship's object. 
     */
    public static MtRelationship getTransferTranRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(transferTranCID);
    }

    /**
     * Returns the owning transfer tran. The constructor always sets it, and
     * calculateTransientStatus and getTransient rely on it being non-null.
     */
    public final TransferTranP getTransferTran() {
        return (TransferTranP) getSuccessor(getTransferTranRelationship(getMtDatabase()));
    }

    public final void setTransferTran(TransferTranP succ) {
        setSuccessor(getTransferTranRelationship(getMtDatabase()), succ);
    }

    public final void clearTransferTran() {
        clearSuccessors(getTransferTranRelationship(getMtDatabase()));
    }
                
             
    private static int taxTranCID = MtDatabase.allocCID(new MtRelationship.Loader("taxTran", CID)); 

    /**
     @param	db	the database in which to search for the relationship.
     @return Get the relationship's object. 
     */
    public static MtRelationship getTaxTranRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(taxTranCID);
    }

    public final TaxTranP getTaxTran() {
        return (TaxTranP) getSuccessor(getTaxTranRelationship(getMtDatabase()));
    }

    public final void setTaxTran(TaxTranP succ) {
        setSuccessor(getTaxTranRelationship(getMtDatabase()), succ);
    }

    public final void clearTaxTran() {
        clearSuccessors(getTaxTranRelationship(getMtDatabase()));
    }
                
                                                                    
            
    /**
     * The database comes from transferTran, while the clinic key and owner location come from
     * taxTran, not from owner. transferTran must have an original or a reversal funder transfer,
     * and that transfer must have a charge tran, or this throws NullPointerException.
     */
    public TransferTaxTranP(int id, EntityP owner, ClinicLocationP entryLocation, DayDate effectiveDay, Date postedDateTime, int infoAmount, int amount, Date glPostedDate,
    		TransferTranP transferTran, TaxTranP taxTran, boolean headOfficeBills) throws PersistenceException {
        super(getClass(transferTran.getMtDatabase()), taxTran.getClinicKey(), id, owner, taxTran.getOwnerLocation(), entryLocation, effectiveDay, postedDateTime, infoAmount, amount, glPostedDate);
        // Set before updateStatus, because the status is computed through getTransferTran().
        setTransferTran(transferTran);
        // The original transfer wins; the reversal is used only when no original is linked.
        FunderTransferP transfer = transferTran.getFunderTransferOriginal();
        if (transfer == null)
            transfer = transferTran.getFunderTransferReversal();
        ChargeTranP chargeTran = transfer.getChargeTran();        
        // The service date is copied from the charge so this entry dates the same as the charge it
        // taxes.
        setDateServiced(chargeTran.getDateServiced());
        setHeadOfficeBills(headOfficeBills);
        setTaxTran(taxTran);
        // Runs after both links are set, and before the owner's dated balances are updated, so the
        // balances see the final status.
        updateStatus(); // set status to transient status
        owner.updateDatedBalances(this);        
    }

    /*
     * @see com.dordenia.persist.clinic.AccountEntry#getTransientType()
     */
    @Override
    public byte getTransientType() {
        // Type 1 marks a tax transfer; TransferTranP uses 0 for the plain transfer.
        return 1;
    }

    /*
     * @see com.dordenia.persist.clinic.AccountEntry#calculateTransientStatus()
     */
    @Override
    public byte calculateTransientStatus() {
        // Never stored independently: a tax transfer always reports the status of its transfer
        // tran.
        return getTransferTran().calculateTransientStatus();
    }
    
    /* (non-Javadoc)
     * @see com.dordenia.persist.clinic.AccountEntry#getTransient()
     */
    /** Get a transient (remote-suitable) object */
    public TransferTaxTran getTransient() {
        // The same original-or-reversal choice as the constructor. isReversal is true only when no
        // original is linked.
        TransferTranP transferTran = getTransferTran();
        FunderTransferP transfer = transferTran.getFunderTransferOriginal();        
        boolean isReversal = false;
        if (transfer == null) {
            transfer = transferTran.getFunderTransferReversal();
        	isReversal = true;
        }
        ChargeTranP chargeTran = transfer.getChargeTran();
        
       
        DayDate treatmentDate =  DayDate.toDayDate(getDateServiced());
        byte status = getTransientStatus();
        String chargeDescription = chargeTran.getDescription();
        PayPlanP payPlan = transfer.getPayPlan();        
        // For a patient owner the other party is the pay plan's funder, so the pay plan must be
        // non-null in that case. For any other owner it is the charged entity.
        EntityDBKey transferEntityKey = (getOwner() instanceof PatientP) ? (payPlan.getFunder().getEntityDBKey()) : chargeTran.getOwner().getEntityDBKey();
        boolean neverInvoice = transfer.getNeverInvoice()  || isReversal; // never invoice is set true for reversals
        InvoiceDocumentP invoiceDoc = transfer.getRelatedInvoiceDocument();         
        // The three invoice fields are all null when there is no invoice document or the document
        // has no advice.
        InvoiceAdviceP invoiceAdvice = (invoiceDoc == null) ? null : invoiceDoc.getAdvice();
        AccountEntryDBKey invoiceKey = (invoiceAdvice != null) ? invoiceAdvice.getDBKey() : null;
        Integer invoiceSeqNumber =  (invoiceAdvice != null) ? invoiceAdvice.getSequenceNumber() : null;
        DayDateTime invoicePostedDate =  (invoiceAdvice != null) ? invoiceAdvice.getPostedDateTime() : null;
        String funderAssignedInvoiceSeqNumber = transfer.getRelatedFunderAssignedInvoiceNumber();
        
        String taxName = getTaxTran().getType().getName();        
        ResourceP renderingPro = chargeTran.getRenderingProviderResource();
        FunderP funder = transfer.getPayPlan().getFunder();
        // providerRefID is never null. It is empty when there is no rendering provider or the
        // funder gives no reference for it.
        String providerRefID = "";
        if (renderingPro == null)
            providerRefID = "";
        else {
            // The e-agent is chosen by this entry's owner location, which the constructor took
            // from the tax tran.
            EAgentP eAgent = funder.getEAgentForLocation(getOwnerLocation());
            providerRefID = renderingPro.getBillingBestReferenceID(funder, eAgent);            
            providerRefID = (providerRefID == null) ? "" : providerRefID; 
        }
        
        String feeCode = transfer.getFeeCode();
        EntityNameP renderingProName = chargeTran.getRenderingProviderName();
        EntityName renderingProviderName = (renderingProName == null) ? null : renderingProName.getTransient();
        String renderingProviderDesignations = chargeTran.getRenderingProviderDesignations();
        boolean displayRenderingProvider = chargeTran.isDisplayRenderingProviderInDescription();
        
        String adjMsgCode = transfer.getAdjudicatedMessageCode();
        String adjMsgDesc = transfer.getAdjudicatedMessageDescription();
        // Positional arguments must match the TransferTaxTran constructor order exactly. The
        // provider type abbreviation is empty when there is no rendering provider.
        return new TransferTaxTran(getId(), getCreationTimeDate(), getLastChangeTimeDate(), getInfoAmountInCents(), getAmountInCents(), getEffectiveDay(), getPostedDateTime(), 
                                   getOwner().getEntityDBKey(), transferEntityKey, getEntryLocation().getDBKey(), getOwnerLocation().getDBKey(), treatmentDate, status, getDateGLPostedDate(), 
                                   chargeDescription, invoiceKey, invoiceSeqNumber, invoicePostedDate, neverInvoice, taxName, transferTran.getDBKey(), providerRefID, chargeTran.getDBKey(), 
                                   feeCode, renderingProviderName, renderingProviderDesignations, displayRenderingProvider,
                                   chargeTran.getIncludeInPayPlanCoverageTotals(), (renderingPro == null) ? "" : renderingPro.getType().getAbbreviation(),
                                   transfer.isAdjudicated(), funderAssignedInvoiceSeqNumber, adjMsgCode, adjMsgDesc,
                                   getHeadOfficeBills(), getCreatedByUserKey());
    }
    
    /* (non-Javadoc)
    * @see com.dordenia.persist.clinic.AccountEntry#getTransient()
    */
    @Override
    public AccountEntry getTransientAccountEntry() {
        return getTransient();    
    }
    
    
    /* (non-Javadoc)
     * @see com.dordenia.persist.clinic.PO#getTransient()
     */
    @Override
    public PersistentObject getTransientObject() {
        return getTransient();
    }
}
