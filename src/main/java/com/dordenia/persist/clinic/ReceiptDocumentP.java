/*
 * Abstract persistent base, stored through Matisse, for receipt documents. It holds the
 * addressee's name, encoded when the entity is a patient, a flag marking that case, an unpaid
 * transfer amount, a message, an address, a link to the advice, and the managing professional's
 * name, designations and national ID. Each attribute and relationship is registered once through a
 * static CID and looked up from the database cache on every access. The constructor copies the
 * entity's and the professional's data into new values and persistent objects rather than linking
 * to the entity itself. getTransientEntityName reverses the name encoding, using the
 * personalEntity flag to choose how. Subclasses supply the transient document and their own
 * deletion.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.ReceiptDocument;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.EntityName;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public abstract class ReceiptDocumentP extends BaseP {
    /**
     * Must stay the first static field, because every attribute and relationship loader below
     * passes ReceiptDocumentP.CID, and static initializers run in textual order.
     */
    private static int CID = MtDatabase.
	allocCID(new MtClass.Loader("com.dordenia.persist.clinic.ReceiptDocumentP"));

    public static MtClass getClass(MtDatabase db)
    { return (MtClass) db.getCachedObject(CID); }

    public ReceiptDocumentP(MtDatabase db, int _id) { super(db, _id); }

    protected ReceiptDocumentP(MtClass mtCls) { super (mtCls); }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
    { return getClass(db).instanceIterator(ReceiptDocumentP.class); }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)
    { return getClass(db).instanceIterator(numObjPerBuffer, ReceiptDocumentP.class); }

    //These two operations return the size and should be used wisely for performance reasons
    public static long getInstanceNumber(MtDatabase db)
    { return getClass(db).getInstanceNumber(); }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
    { return getClass(db).ownInstanceIterator(ReceiptDocumentP.class); }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
    { return getClass(db).ownInstanceIterator(numObjPerBuffer, ReceiptDocumentP.class); }

    //These two operations return the size and should be used wisely for performance reasons
    public static long getOwnInstanceNumber(MtDatabase db)
    { return getClass(db).getOwnInstanceNumber(); }

    //Attribute instance accessors for entityName
    private static int entityNameCID = MtDatabase.allocCID(new MtAttribute.Loader("entityName",
                                                                                  ReceiptDocumentP.CID));

    public static MtAttribute getEntityNameAttribute(MtDatabase db)
    { return (MtAttribute) db.getCachedObject(entityNameCID); }

    public final String getEntityName()
    { return getString(getEntityNameAttribute(getMtDatabase())); }

    public final void setEntityName(String val)
    { setString(getEntityNameAttribute(getMtDatabase()), val); }

    public final void removeEntityName()
    { removeValue(getEntityNameAttribute(getMtDatabase())); }

    public final boolean isEntityNameDefaultValue()
    { return isDefaultValue(getEntityNameAttribute(getMtDatabase())); }

    //Attribute instance accessors for personalEntity
    private static int personalEntityCID = MtDatabase.allocCID(new MtAttribute.Loader("personalEntity",
                                                                                       ReceiptDocumentP.CID));
    public static MtAttribute getPersonalEntityAttribute(MtDatabase db)
    { return (MtAttribute) db.getCachedObject(personalEntityCID); }

    /**
     * True means entityName holds an encoded patient name rather than a plain funder name;
     * getTransientEntityName depends on this flag to decode correctly.
     */
    public final boolean getPersonalEntity()
    { return getBoolean(getPersonalEntityAttribute(getMtDatabase())); }

    public final void setPersonalEntity(boolean val)
    { setBoolean(getPersonalEntityAttribute(getMtDatabase()), val); }

    public final void removePersonalEntity()
    { removeValue(getPersonalEntityAttribute(getMtDatabase())); }

    public final boolean isPersonalEntityDefaultValue()
    { return isDefaultValue(getPersonalEntityAttribute(getMtDatabase())); }

    //Attribute instance accessors for unpaidTransferAmount
    private static int unpaidTransferAmountCID = MtDatabase.allocCID(new MtAttribute.Loader("unpaidTransferAmount",
                                                                                            ReceiptDocumentP.CID));
    public static MtAttribute getUnpaidTransferAmountAttribute(MtDatabase db)
    { return (MtAttribute) db.getCachedObject(unpaidTransferAmountCID); }

    /**
     * Stored as a plain int, set once by the constructor from its argument.
     */
    public final int getUnpaidTransferAmount()
    { return getInteger(getUnpaidTransferAmountAttribute(getMtDatabase())); }

    public final void setUnpaidTransferAmount(int val)
    { setInteger(getUnpaidTransferAmountAttribute(getMtDatabase()), val); }

    public final void removeUnpaidTransferAmount()
    { removeValue(getUnpaidTransferAmountAttribute(getMtDatabase())); }

    public final boolean isUnpaidTransferAmountDefaultValue()
    { return isDefaultValue(getUnpaidTransferAmountAttribute(getMtDatabase())); }

    //Attribute instance accessors for message
    private static int messageCID = MtDatabase.allocCID(new MtAttribute.Loader("message", ReceiptDocumentP.CID));

    public static MtAttribute getMessageAttribute(MtDatabase db)
    { return (MtAttribute) db.getCachedObject(messageCID); }

    public final String getMessage() { return getString(getMessageAttribute(getMtDatabase())); }

    public final void setMessage ( String val)
    { setString(getMessageAttribute(getMtDatabase()), val); }

    public final void removeMessage () { removeValue(getMessageAttribute(getMtDatabase())); }

    public final boolean isMessageDefaultValue()
    { return isDefaultValue(getMessageAttribute(getMtDatabase())); }
    
    //Attribute instance accessors for managingProDesignations
    private static int managingProDesignationsCID = MtDatabase.allocCID(new MtAttribute.Loader("managingProDesignations",
                                                                                                ReceiptDocumentP.CID));
    public static MtAttribute getManagingProDesignationsAttribute(MtDatabase db)
    { return (MtAttribute) db.getCachedObject(managingProDesignationsCID); }

    /**
     * Set only by the constructor, and only when a managing professional is passed; otherwise the
     * attribute is left unset.
     */
    public final String getManagingProDesignations()
    { return getString(getManagingProDesignationsAttribute(getMtDatabase())); }

    public final void setManagingProDesignations(String val)
    { setString(getManagingProDesignationsAttribute(getMtDatabase()), val); }

    public final void removeManagingProDesignations()
    { removeValue(getManagingProDesignationsAttribute(getMtDatabase())); }

    public final boolean isManagingProDesignationsDefaultValue()
    { return isDefaultValue(getManagingProDesignationsAttribute(getMtDatabase())); }

    //Attribute instance accessors for managingProNationalID
    private static int managingProNationalIDCID = MtDatabase.allocCID(new MtAttribute.Loader("managingProNationalID",
                                                                                              ReceiptDocumentP.CID));
    public static MtAttribute getManagingProNationalIDAttribute(MtDatabase db)
    { return (MtAttribute) db.getCachedObject(managingProNationalIDCID); }

    public final String getManagingProNationalID()
    { return getString(getManagingProNationalIDAttribute(getMtDatabase())); }

    public final void setManagingProNationalID(String val)
    { setString(getManagingProNationalIDAttribute(getMtDatabase()), val); }

    public final void removeManagingProNationalID()
    { removeValue(getManagingProNationalIDAttribute(getMtDatabase())); }

    public final boolean isManagingProNationalIDDefaultValue()
    { return isDefaultValue(getManagingProNationalIDAttribute(getMtDatabase())); }

    //Relationship instance accessors for address
    private static int addressCID = MtDatabase.allocCID(new MtRelationship.Loader("address",
                            			  ReceiptDocumentP.CID));

    public static MtRelationship getAddressRelationship(MtDatabase db)
    { return (MtRelationship) db.getCachedObject(addressCID); }

    /**
     * Points to an AddressP that the constructor creates for this document, not to the entity's
     * own AddressP.
     */
    public final AddressP getAddress()
    { return (AddressP) getSuccessor(getAddressRelationship(getMtDatabase())); }

    public final void setAddress ( AddressP succ )
    { setSuccessor(getAddressRelationship(getMtDatabase()), succ); }

    public final void clearAddress ()
    { clearSuccessors(getAddressRelationship(getMtDatabase())); }

    //Relationship instance accessors for advice - the ReceiptAdvice - for this document
    private static int adviceCID = MtDatabase.allocCID(new MtRelationship.Loader("advice",
			  ReceiptDocumentP.CID));

    public static MtRelationship getAdviceRelationship(MtDatabase db) 
    { return (MtRelationship) db.getCachedObject(adviceCID); }

    /**
     * The constructor never sets the advice, so this stays empty until setAdvice is called.
     */
    public final ReceiptAdviceP getAdvice() {
	return (ReceiptAdviceP) 
	    getSuccessor(getAdviceRelationship(getMtDatabase()));
    }

    public final void setAdvice ( ReceiptAdviceP succ )
    { setSuccessor(getAdviceRelationship(getMtDatabase()), succ); }

    public final void clearAdvice () {
	clearSuccessors(getAdviceRelationship(getMtDatabase()));
    }

    //Relationship instance accessors for managingProEntityName
    private static int managingProEntityNameCID = MtDatabase.allocCID(new MtRelationship.Loader("managingProEntityName",
                            			  ReceiptDocumentP.CID));
    public static MtRelationship getManagingProEntityNameRelationship(MtDatabase db)
    { return (MtRelationship) db.getCachedObject(managingProEntityNameCID); }

    /**
     * Holds a new EntityNameP built from the professional's name, so it is a separate object from
     * the professional's own.
     */
    public final EntityNameP getManagingProEntityName()
    { return (EntityNameP) getSuccessor(getManagingProEntityNameRelationship(getMtDatabase())); }

    public final void setManagingProEntityName(EntityNameP succ)
    { setSuccessor(getManagingProEntityNameRelationship(getMtDatabase()), succ); }

    public final void clearManagingProEntityName()
    { clearSuccessors(getManagingProEntityNameRelationship(getMtDatabase())); }

    /*************************************************************************************/
    /*  Other  Methods                                                                   */
    /*************************************************************************************/

    public ReceiptDocumentP(MtClass mtClass, 
			     MtDatabase db, 
			     ClinicDBKey clinicKey,
			     EntityP entity,
			     int unpaidTransferAmount,
			     String message,
			     ResourceP managingProfessional) {
	// The subclass passes its own MtClass here, so the stored object takes the concrete subclass
	// type while this constructor fills in the shared fields.
	super(mtClass, clinicKey);
	// patients store an encoded personal name, funders their plain name
	boolean isPatient = (entity instanceof PatientP);
	setPersonalEntity(isPatient);

	// Patients' personal names go through EntityNameP.encodeName into a single string;
	// getTransientEntityName applies decodeName when personalEntity is true.
	String encodedName = 
	    (isPatient) ? 
	    EntityNameP.encodeName(((PatientP) entity).getEntityName().getTransientPersonalName()) : 
	    ((FunderP) entity).getName();
	setEntityName(encodedName);
	setUnpaidTransferAmount(unpaidTransferAmount);

	AddressP entityAddress = entity.getAddress();
	// When the entity has no address, an address of six empty strings is stored instead, so
	// documents built here always get an address object.
	if (entityAddress == null) {
	    setAddress(new AddressP(db, clinicKey, new Address("", "", "", "", "", "")));
	} else {
	    // A new AddressP is built from the transient value of the entity's address, giving the
	    // receipt its own copy rather than a link to the entity's AddressP.
	    setAddress(new AddressP(db, clinicKey, entityAddress.getTransient()));
	}

	setMessage(message);

	// With a null professional, the three managing-professional fields stay unset.
	if (managingProfessional != null) {
	    setManagingProEntityName(new EntityNameP(clinicKey, managingProfessional.getEntityName()));
	    // Null designations and national ID pass through ConvertPersistent.nullToEmpty before
	    // storage.
	    setManagingProDesignations(ConvertPersistent.nullToEmpty(managingProfessional.getDesignations()));
	    setManagingProNationalID(ConvertPersistent.nullToEmpty(managingProfessional.getNationalReferenceID()));
	}

    }

    /**
     * Chooses the decoding by the stored flag: patient names are decoded back from their encoded
     * form, and funder names are wrapped as stored.
     */
    protected EntityName getTransientEntityName() {
	EntityName name = null;
	if (getPersonalEntity()) {
	    name = new EntityName(EntityNameP.decodeName(getEntityName()));
	} else {
	    name = new EntityName(getEntityName());
	}
	return name;
    }

    /**
     * Each subclass builds its own transient document from the fields stored here.
     */
    public abstract ReceiptDocument getTransientReceiptDocument();

    /**
     * Declared abstract so each concrete receipt document defines what its deletion removes.
     */
    public abstract void delete();

}
