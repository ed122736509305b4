package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.Chargeable;
import com.dordenia.remote.billing.IChargeable;
import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.billing.IPayableItem;
import com.dordenia.remote.billing.TransferTran;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.Date;

/**
 * A transfer of a charge to a funder. It links to either an original or a reversal funder
 * transfer, never both through this constructor, and owns zero or more TransferTaxTranP tax
 * portions.
 */
public class TransferTranP extends AccountEntryTranP implements IPayableItemP {
    /**
     * Allocated at class load. The relationship CIDs below use it, so this declaration must stay
     * first.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.TransferTranP"));
    
    public static MtClass getClass(MtDatabase db) {
        return (MtClass) db.getCachedObject(CID);
    }

    /** Reconnects to corresponding MtObject from specified db.  For internal use only; call stillAlive() for developer use
     @param db the database of the MtObject
     @param mtOid the object identifier of the the MtObject
     @see PIObject#stillAlive()
     */
    public TransferTranP(MtDatabase db, int mtOid) {
        super(db, mtOid);
    }
    
    protected TransferTranP(MtClass mtCls) {
        super(mtCls);
    }

    /** Returns an iterator for all instances of this MtClass.
     @param	db	the database in which to search for all instances of this MtClass
     @return an iterator for all instances of this MtClass in this database
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
        return getClass(db).<E>instanceIterator(TransferTranP.class);
    }

    /** Returns an iterator for all instances of this MtClass.
     @param	db	the database in which to search for all instances of this MtClass
     @param	numObjPerBuffer	the number of objects to place into the iterator's buffer on each fetch
     @return an iterator for all instances of this MtClass in this database
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) {
        return getClass(db).<E>instanceIterator(numObjPerBuffer, TransferTranP.class);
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
        return getClass(db).<E>ownInstanceIterator(TransferTranP.class);
    }

    /** Returns an iterator over instances that are instance of this MtClass but no subclass.
     @param	db	the database in which to search for all instances of this MtClass
     @param	numObjPerBuffer	the number of objects to place into the iterator's buffer on each fetch
     @return an iterator over instances that are instance of this MtClass but no subclass.
     */
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {
        return getClass(db).<E>ownInstanceIterator(numObjPerBuffer, TransferTranP.class);
    }

    /** Returns the number of own instances of this MtClass.
     @param	db	the database in which to search for all direct (no subclass) instances of this MtClass
     @return the number of instances of this MtClass
     */
    public static long getOwnInstanceNumber(MtDatabase db) {
        return getClass(db).getOwnInstanceNumber();
    }


     
    /**
     * Declared after CID because static initializers run in order; moved above it, the loader
     * would see CID as 0.
     */
    private static int funderNeedingInvoicingCID = MtDatabase.allocCID(new MtRelationship.Loader("funderNeedingInvoicing", CID)); 

    /**
     @param	db	the database in which to search for the relationship.
     @return Get the relationship's object. 
     */
    public static MtRelationship getFunderNeedingInvoicingRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(funderNeedingInvoicingCID);
    }

    public final FunderP getFunderNeedingInvoicing() {
        return (FunderP) getSuccessor(getFunderNeedingInvoicingRelationship(getMtDatabase()));
    }

    public final void setFunderNeedingInvoicing(FunderP succ) {
        setSuccessor(getFunderNeedingInvoicingRelationship(getMtDatabase()), succ);
    }

    public final void clearFunderNeedingInvoicing() {
        clearSuccessors(getFunderNeedingInvoicingRelationship(getMtDatabase()));
    }
                
             
    private static int funderTransferOriginalCID = MtDatabase.allocCID(new MtRelationship.Loader("funderTransferOriginal", CID)); 

    /**
     @param	db	the database in which to search for the relationship.
     @return Get the relationship's object. 
     */
    public static MtRelationship getFunderTransferOriginalRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(funderTransferOriginalCID);
    }

    public final FunderTransferP getFunderTransferOriginal() {
        return (FunderTransferP) getSuccessor(getFunderTransferOriginalRelationship(getMtDatabase()));
    }

    public final void setFunderTransferOriginal(FunderTransferP succ) {
        setSuccessor(getFunderTransferOriginalRelationship(getMtDatabase()), succ);
    }

    public final void clearFunderTransferOriginal() {
        clearSuccessors(getFunderTransferOriginalRelationship(getMtDatabase()));
    }
                
             
    private static int funderTransferReversalCID = MtDatabase.allocCID(new MtRelationship.Loader("funderTransferReversal", CID)); 

    /**
     @param	db	the database in which to search for the relationship.
     @return Get the relationship's object. 
     */
    public static MtRelationship getFunderTransferReversalRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(funderTransferReversalCID);
    }

    public final FunderTransferP getFunderTransferReversal() {
        return (FunderTransferP) getSuccessor(getFunderTransferReversalRelationship(getMtDatabase()));
    }

    public final void setFunderTransferReversal(FunderTransferP succ) {
        setSuccessor(getFunderTransferReversalRelationship(getMtDatabase()), succ);
    }

    public final void clearFunderTransferReversal() {
        clearSuccessors(getFunderTransferReversalRelationship(getMtDatabase()));
    }
                
             
    /**
     * One-to-many: each tax applied to this transfer adds one TransferTaxTranP here.
     */
    private static int taxTransfersCID = MtDatabase.allocCID(new MtRelationship.Loader("taxTransfers", CID)); 

    /**
     @param	db	the database in which to search for the relationship.
     @return Get the relationship's object. 
     */
    public static MtRelationship getTaxTransfersRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(taxTransfersCID);
    }

    public final TransferTaxTranP[] getTaxTransfers() {
        return (TransferTaxTranP[]) getSuccessors(getTaxTransfersRelationship(getMtDatabase()), TransferTaxTranP.class);
    }

    public final int getTaxTransfersSize() {
        return getSuccessorSize(getTaxTransfersRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> taxTransfersIterator() {
        return successorIterator(getTaxTransfersRelationship(getMtDatabase()), TransferTaxTranP.class);
    }

    public final void setTaxTransfers(TransferTaxTranP[] succs) {
        setSuccessors(getTaxTransfersRelationship(getMtDatabase()), succs);
    }

    public final void prependTaxTransfers(TransferTaxTranP succ) {
        prependSuccessor(getTaxTransfersRelationship(getMtDatabase()), succ);
    }

    public final void appendTaxTransfers(TransferTaxTranP succ) {
        appendSuccessor(getTaxTransfersRelationship(getMtDatabase()), succ);
    }

    public final void appendTaxTransfers(TransferTaxTranP[] succs) {
        addSuccessors(getTaxTransfersRelationship(getMtDatabase()), succs);
    }

    public void removeTaxTransfers(TransferTaxTranP[] succs) {
        removeSuccessors(getTaxTransfersRelationship(getMtDatabase()), succs);
    }

    public void removeTaxTransfers(TransferTaxTranP succ) {
        removeSuccessor(getTaxTransfersRelationship(getMtDatabase()), succ);
    }

    public final void clearTaxTransfers() {
        clearSuccessors(getTaxTransfersRelationship(getMtDatabase()));
    }
                
                                     
    /**
     * The database and clinic key come from owner, but the owner location comes from the funder
     * transfer's charge tran. funderTransfer and its charge tran must be non-null.
     */
    public TransferTranP(int id, EntityP owner, ClinicLocationP entryLocation, DayDate effectiveDay, Date postedDateTime, int infoAmount, int amount, Date glPostedDate,
						 boolean isOriginalTransferTran, boolean headOfficeBills, FunderTransferP funderTransfer) throws PersistenceException {
        super(getClass(owner.getMtDatabase()), owner.getClinicKey(), id, owner, funderTransfer.getChargeTran().getOwnerLocation(), entryLocation, effectiveDay, postedDateTime, infoAmount, amount, glPostedDate);
		// Exactly one of the two links is set. Every reader falls back from original to reversal,
		// so the choice here decides whether the transient is flagged as a reversal.
		if (isOriginalTransferTran)
			setFunderTransferOriginal(funderTransfer);
		else
			setFunderTransferReversal(funderTransfer);
        setDateServiced(funderTransfer.getChargeTran().getDateServiced());
        // Runs after the link is set, so the funder transfer can see this tran when it refreshes
        // its status.
        funderTransfer.updateStatus(true);
        owner.updateDatedBalances(this);
        setHeadOfficeBills(headOfficeBills);
    }

    /*
     * @see com.dordenia.persist.clinic.AccountEntry#getTransientType()
     */
    @Override
    public byte getTransientType() {
        // Type 0 marks a plain transfer; TransferTaxTranP returns 1.
        return 0;
    }
    
    /**
     * Prefers the original and falls back to the reversal. It is null only if neither is linked,
     * and the delegating getters below would then throw.
     */
    public FunderTransferP getFunderTransfer() {
    	if (getFunderTransferOriginal() == null)
    		return getFunderTransferReversal();
    	return getFunderTransferOriginal();
    }

    /*
     * @see com.dordenia.persist.clinic.AccountEntry#calculateTransientStatus()
     */
    @Override
    public byte calculateTransientStatus() {
    	// The status mirrors the linked funder transfer; tax transfers in turn mirror this value.
    	FunderTransferP transfer = getFunderTransferOriginal();
        if (transfer == null)
        	transfer = getFunderTransferReversal();
        return transfer.getTransientStatus();
    }
    
    /* (non-Javadoc)
     * @see com.dordenia.persist.clinic.AccountEntry#getTransient()
     */
    /** Get a transient (remote-suitable) object */
    public TransferTran getTransient() {
    	FunderTransferP transfer = getFunderTransferOriginal();
    	boolean isReversal = false;
        if (transfer == null) {
        	transfer = getFunderTransferReversal();
        	// Set only when no original is linked; it forces neverInvoice to true below.
        	isReversal = true; 
        }
        ChargeTranP chargeTran = transfer.getChargeTran();
        
        DayDate treatmentDate =  DayDate.toDayDate(getDateServiced());
        byte status = getTransientStatus();
        String chargeDescription = chargeTran.getDescription();
        PayPlanP payPlan = transfer.getPayPlan();        
        EntityDBKey transferEntityKey = (getOwner() instanceof PatientP) ? (payPlan.getFunder().getEntityDBKey()) : chargeTran.getOwner().getEntityDBKey();
        boolean neverInvoice = transfer.getNeverInvoice() || isReversal; // never invoice is set true for reversals
        InvoiceDocumentP invoiceDoc = transfer.getRelatedInvoiceDocument();         
        // The three invoice fields are all null when there is no invoice document or it has no
        // advice.
        InvoiceAdviceP invoiceAdvice = (invoiceDoc == null) ? null : invoiceDoc.getAdvice();
        AccountEntryDBKey invoiceKey = (invoiceAdvice != null) ? invoiceAdvice.getDBKey() : null;
        Integer invoiceSeqNumber =  (invoiceAdvice != null) ? invoiceAdvice.getSequenceNumber() : null;
        DayDateTime invoicePostedDate =  (invoiceAdvice != null) ? invoiceAdvice.getPostedDateTime() : null;
        String funderAssignedInvoiceSeqNumber = transfer.getRelatedFunderAssignedInvoiceNumber();
             
        // Amounts come from the charge tran, not from this transfer; the amount paid on the
        // transfer is passed separately.
        int nontaxChargeAmount = chargeTran.getAmountInCents();
        int taxChargeAmount = chargeTran.getAmountTax();
        int netNontaxChargeAmount = chargeTran.getAmountNontaxNetOwing();
        int netTaxChargeAmount = chargeTran.getAmountTaxNetOwing();
        
        IChargeableTypeKey chargeTypeKey = chargeTran.getChargeableTypeKey();
        // Falls back to "Unknown" when the charge has no chargeable type key.
        String chargeableName = (chargeTypeKey == null) ? "Unknown" : chargeTypeKey.getName();
        ResourceP pro = chargeTran.getRenderingProviderResource(); 
        // Null when the charge has no rendering provider.
        ResourceTypeDBKey proTypeKey = (pro == null)? null : pro.getType().getDBKey();
        
        IChargeable chargeable = new Chargeable(chargeableName, 
        										chargeTypeKey,   
        										nontaxChargeAmount,
        										taxChargeAmount,
        										netNontaxChargeAmount,
        										netTaxChargeAmount,        										
        										chargeTran.getServiceDay(),
        										null,
        										proTypeKey);
       
        String funderAssignedProviderRefID = transfer.getFunderAssignedRenderingProviderRefID();
        String feeCode = transfer.getFeeCode();
        EntityNameP renderingProName = chargeTran.getRenderingProviderName();
        EntityName renderingProviderName = (renderingProName == null) ? null : renderingProName.getTransient();
        String renderingProviderDesignations = chargeTran.getRenderingProviderDesignations();
        boolean displayRenderingPro = chargeTran.isDisplayRenderingProviderInDescription();
        String adjMsgCode = transfer.getAdjudicatedMessageCode();
        String adjMsgDesc = transfer.getAdjudicatedMessageDescription();
        ResourceP renderProP = chargeTran.getRenderingProviderResource();        
        String renderProTypeAbbr = (renderProP == null)? "" : renderProP.getType().getAbbreviation(); 
        
        // Positional arguments must match the TransferTran constructor order. The tax rate and tax
        // total are computed from the tax transfers on each call.
        return new TransferTran(getId(), getCreationTimeDate(), getLastChangeTimeDate(), getInfoAmountInCents(), getAmountInCents(), getEffectiveDay(), getPostedDateTime(), 
        						getOwner().getEntityDBKey(), transferEntityKey, getEntryLocation().getDBKey(), getOwnerLocation().getDBKey(), treatmentDate, status, getDateGLPostedDate(), 
                                chargeDescription, payPlan.getDBKey(), payPlan.getPolicyID(), invoiceKey, invoiceSeqNumber, invoicePostedDate, neverInvoice, chargeable, transfer.getAmountPaid(),
                                funderAssignedProviderRefID, chargeTran.getDBKey(), feeCode, renderingProviderName, renderingProviderDesignations,  displayRenderingPro,
                								calculateEffectiveTaxRate(), getTotalTaxAmount(), chargeTran.getIncludeInPayPlanCoverageTotals(),
                                renderProTypeAbbr, transfer.isAdjudicated(), funderAssignedInvoiceSeqNumber, adjMsgCode, adjMsgDesc,
                                getHeadOfficeBills(), getCreatedByUserKey());
    }
    
    /**
     * @return the effective tax rate on the transfer as a sum of all tax rate applied
     */
    private double calculateEffectiveTaxRate() {    	
    	// Rates are summed, not compounded: 0.05 and 0.07 give 0.12. With no tax transfers the
    	// rate is 0.0. Every tax transfer must have a tax tran.
    	double rate = 0.0;
    	TransferTaxTranP []taxTrans = getTaxTransfers();
    	for (int i = taxTrans.length-1; i >= 0; i--) {
    		rate += taxTrans[i].getTaxTran().getRateForCalculation();    		
    	}   	
    	return rate;	    	    	
    }
    
    /** 
     * @return the total tax amount for all associated TransferTaxTran objects
     */
    public int getTotalTaxAmount() {
    	// Sums the tax transfers' amounts in cents: 250 and 350 give 600. With no tax transfers
    	// the total is 0.
    	int amount = 0;
    	TransferTaxTranP []taxTrans = getTaxTransfers();
    	for (int i = taxTrans.length-1; i >= 0; i--)     		
    		amount += taxTrans[i].getAmountInCents();  		
    	return amount;
    }
    
    /* 
     * (non-Javadoc)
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

    /* (non-Javadoc)
	 * @see com.dordenia.persist.clinic.AccountEntryTranP#delete(com.dordenia.server.database.DBManager)
	 */
	@Override
	public void delete(DBManager manager) throws PersistenceException {
		// Tax transfers are deleted before this tran, so none is left linked to a deleted
		// transfer. The array is fetched once, so deleting while looping does not change what is
		// visited.
		TransferTaxTranP []trans = getTaxTransfers();
		for (int i=trans.length-1; i >= 0; i--) {
			trans[i].delete(manager);
		}
		super.delete(manager);
	}

	/* (non-Javadoc)
	 * @see com.dordenia.persist.clinic.IPayableItemP#getChargeDescription()
	 */
	@Override
	public String getChargeDescription() {
		// This and the following getters delegate to the charge tran of the original or reversal
		// funder transfer.
		return getFunderTransfer().getChargeTran().getDescription();
	}

	/* (non-Javadoc)
	 * @see com.dordenia.persist.clinic.IPayableItemP#getServiceDay()
	 */
	@Override
	public DayDate getServiceDay() {
		return getFunderTransfer().getChargeTran().getServiceDay();
	}
	
	public DayDate getChargeEffective() {
		return getFunderTransfer().getChargeTran().getEffectiveDay();
	}

	/* (non-Javadoc)
	 * @see com.dordenia.persist.clinic.IPayableItemP#getRenderingProviderResource()
	 */
	@Override
	public ResourceP getRenderingProviderResource() {
		return getFunderTransfer().getChargeTran().getRenderingProviderResource();
	}

	/* (non-Javadoc)
	 * @see com.dordenia.persist.clinic.IPayableItemP#getTransferPatient()
	 */
	@Override
	public PatientP getTransferPatient() {
		// The original patient tran's owner must be a PatientP, or the cast throws
		// ClassCastException.
		return (PatientP)getFunderTransfer().getOriginalPatientTran().getOwner();
	}

	/* (non-Javadoc)
	 * @see com.dordenia.persist.clinic.IPayableItemP#getTransientPayableItem()
	 */
	@Override
	public IPayableItem getTransientPayableItem() {
		return getTransient();
	}

	/* (non-Javadoc)
	 * @see com.dordenia.persist.clinic.IPayableItemP#getTransientChargeType()
	 */
	@Override
	public byte getTransientChargeType() {
		return getFunderTransfer().getChargeTran().getTransientChargeType();
	}

	/* (non-Javadoc)
	 * @see com.dordenia.persist.clinic.AccountEntryTranP#updateStatus()
	 */	
	@Override
	public void updateStatus() {
		// The own status is updated first. Each tax transfer then recomputes its status, which
		// always comes from this tran's calculateTransientStatus, so the two stay in step.
		super.updateStatus();
		// update tax transfer status
		for (TransferTaxTranP tax : getTaxTransfers()) {
			tax.updateStatus();
		}				
	}	
}
