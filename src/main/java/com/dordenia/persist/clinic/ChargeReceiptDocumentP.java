/*
 * Stores a charge receipt in the Matisse object database and converts it to and from the transient
 * ChargeReceiptDocument used outside the persistence layer. The fields shared with other receipts
 * live in ReceiptDocumentP, and this class adds an ordered chargeInfo relationship to
 * ReceiptChargeInfoP objects. The building constructor hands the shared fields to the superclass
 * before attaching the charge lines. getTransient copies the stored fields and charge lines, and
 * reads the payment and account balance through the advice reached by getAdvice(). delete removes
 * the address, the optional managing professional's name and every charge line before removing the
 * receipt itself.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.ChargeReceiptDocument;
import com.dordenia.remote.billing.CurrencyTran;
import com.dordenia.remote.billing.ReceiptChargeInfo;
import com.dordenia.remote.billing.ReceiptDocument;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.EntityName;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class ChargeReceiptDocumentP extends ReceiptDocumentP
{
    /**
     * Registers a class loader once when the class loads, and keeps the returned id so getClass
     * can resolve the class descriptor cached for any given database.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.ChargeReceiptDocumentP"));
    
    public static MtClass getClass(MtDatabase db)
    {
        return (MtClass)db.getCachedObject(CID);
    }
    
    public ChargeReceiptDocumentP(MtDatabase db, int mtOid)
    {
        super(db, mtOid);
    }

    protected ChargeReceiptDocumentP(MtClass mtCls)
    {
        super(mtCls);
    }
    
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
    {
        return getClass(db).instanceIterator(ChargeReceiptDocumentP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)
    {
        return getClass(db).instanceIterator(numObjPerBuffer, ChargeReceiptDocumentP.class);
    }

    public static long getInstanceNumber(MtDatabase db)
    {
        return getClass(db).getInstanceNumber();
    }
    
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
    {
        return getClass(db).ownInstanceIterator(ChargeReceiptDocumentP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
    {
        return getClass(db).ownInstanceIterator(numObjPerBuffer, ChargeReceiptDocumentP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase db)
    {
        return getClass(db).getOwnInstanceNumber();
    }
    
    /**
     * This must stay below CID, because static fields start up in text order and CID would still
     * be zero here if this line came first.
     */
    private static int chargeInfoCID = MtDatabase.allocCID(new MtRelationship.Loader("chargeInfo",CID));
    
    public static MtRelationship getChargeInfoRelationship(MtDatabase db)
    {
    	return (MtRelationship)db.getCachedObject(chargeInfoCID);
    }
    
    /**
     * Returns the linked charge lines in relationship order, typed as ReceiptChargeInfoP.
     */
    public final ReceiptChargeInfoP[] getChargeInfo()
    {
    	return (ReceiptChargeInfoP[])getSuccessors(getChargeInfoRelationship(getMtDatabase()), ReceiptChargeInfoP.class);
    }
    
    public final int getChargeInfoSize()
    {
    	return getSuccessorSize(getChargeInfoRelationship(getMtDatabase()));
    }
    
    public final <E extends MtObject> MtObjectIterator<E> chargeInfoIterator()
    {
        return successorIterator(getChargeInfoRelationship(getMtDatabase()), ReceiptChargeInfoP.class);
    }
    
    /**
     * Replaces the whole list of linked charge lines with the given array, as opposed to the
     * append and prepend methods, which add to the list.
     */
    public final void setChargeInfo(ReceiptChargeInfoP[] succs)
    {
        setSuccessors(getChargeInfoRelationship(getMtDatabase()), succs);
    }
    
    public final void prependChargeInfo(ReceiptChargeInfoP succ)
    {
        prependSuccessor(getChargeInfoRelationship(getMtDatabase()), succ);
    }
    
    public final void appendChargeInfo(ReceiptChargeInfoP succ)
    {
        appendSuccessor(getChargeInfoRelationship(getMtDatabase()), succ);
    }

    /**
     * The array form adds every element through addSuccessors in one call, instead of appending
     * elements one at a time.
     */
    public final void appendChargeInfo(ReceiptChargeInfoP[] succs)
    {
        addSuccessors(getChargeInfoRelationship(getMtDatabase()), succs);
    }

    public void removeChargeInfo(ReceiptChargeInfoP[] succs)
    {
        removeSuccessors(getChargeInfoRelationship(getMtDatabase()), succs);
    }
    
    public void removeChargeInfo(ReceiptChargeInfoP succ)
    {
        removeSuccessor(getChargeInfoRelationship(getMtDatabase()), succ);
    }
    
    public final void clearChargeInfo()
    {
        clearSuccessors(getChargeInfoRelationship(getMtDatabase()));
    }

    public ChargeReceiptDocumentP(
        ClinicDBKey clinicKey, 
        EntityP entity, 
        ReceiptChargeInfoP[] chargeInfos,
        int unpaidTransferAmount,
        String message,
        ResourceP managingProfessional)
    {
        // The class descriptor and the database both come from entity, so entity must not be null
        // and the receipt is created in the same database as that entity.
        super(getClass(entity.getMtDatabase()), 
            entity.getMtDatabase(),
            clinicKey,
            entity,
            unpaidTransferAmount,
            message,
            managingProfessional);
        // Charge lines are linked only after the superclass constructor has created the stored
        // object, because the relationship needs an existing object to attach to.
        setChargeInfo(chargeInfos);
    }
    
    public ChargeReceiptDocument getTransient()
    {
        EntityName name = getTransientEntityName();
        Address address = getAddress().getTransient();
        int unpaidTransfersAmount = getUnpaidTransferAmount();
        String message = getMessage();
        ReceiptChargeInfoP[] infosP = getChargeInfo();
        ReceiptChargeInfo[] chargeInfos = new ReceiptChargeInfo[infosP.length];
        // Each transient charge line goes into the same index as its persistent source, so the
        // charge order is kept even though the loop runs backwards.
        for(int i=chargeInfos.length-1; i >= 0; i--)
        {
            chargeInfos[i] = infosP[i].getTransientObject();
        }
        // fall back to the void receipt payment when the advice has no payment
        CurrencyTran payment = (getAdvice().getPayment() == null) ?
                    getAdvice().getVoidReceiptPayment().getTransient() :
                    getAdvice().getPayment().getTransient();
        // The balance is read from the advice owner when the transient copy is built, so it shows
        // the owner's current balance and not a value saved with the receipt.
        int currentAccountBalance = getAdvice().getOwner().getAccountBalance();
        // A receipt may have no managing professional, and in that case the transient copy gets a
        // null name in place of a converted one.
        EntityName proName = (getManagingProEntityName() == null) ? null :
                getManagingProEntityName().getTransient();
        String proDesignations = getManagingProDesignations();
        String managingProNationalID = getManagingProNationalID(); 
        return new ChargeReceiptDocument(
            name, address, unpaidTransfersAmount, message,
            proName, proDesignations, managingProNationalID, 
            payment, currentAccountBalance, chargeInfos);
    }
    
    /**
     * Returns the same result as getTransient.
     */
    public ChargeReceiptDocument getTransientObject()
    {
    	return getTransient();
    }

    /**
     * Lets code that holds a general ReceiptDocumentP get the charge-specific transient receipt.
     */
    @Override
    public ReceiptDocument getTransientReceiptDocument()
    {
        return getTransient();
    }

    @Override
    public void delete()
    {
        // Deletes the objects this receipt reaches first, while it can still find them, and ends
        // with remove() on the receipt. The professional's name is deleted only when one is set.
        getAddress().delete();
        EntityNameP name = getManagingProEntityName();
        if(name != null)
        	name.delete();
        ReceiptChargeInfoP[] infos = getChargeInfo();
        for(int i=infos.length-1; i >= 0; i--)
        {
            infos[i].delete();
        }
        remove();
    }
}
