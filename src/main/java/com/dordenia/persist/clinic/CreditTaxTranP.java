/*
 * Persists a tax credit in a Matisse object database and turns it into a transient CreditTran for
 * callers outside the database. Static ids registered once at class load name the class, the
 * description and reducesNetChargeAmount attributes and the taxTran relationship, and every
 * accessor resolves them against the database holding this object. The domain constructor copies
 * the owner location and service date from the linked tax transaction, stores the remaining
 * fields, then refreshes status and the owner's dated balances. getTransient reads the linked tax
 * transaction's type for the refund GL account and tax name, and both transient hooks return a
 * fresh CreditTran built that way.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.CreditTran;
import com.dordenia.remote.billing.GLAccountNumber;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.Date;

/**
* Matisse persistent class for a tax credit transaction.
*/
//<unindent>
public class CreditTaxTranP extends AccountEntryTranP
{
   /**
    * Id reserved with the Matisse runtime when the class loads; getClass resolves it per database,
    * so the same static id serves any database passed in.
    */
   private static int CID = MtDatabase.allocCID( new MtClass.Loader( "com.dordenia.persist.clinic.CreditTaxTranP" ) );
// Class
   public static MtClass getClass( MtDatabase db ){
       return (MtClass) db.getCachedObject( CID );
   }
// Constructors
   public CreditTaxTranP( MtDatabase db, int mtOid ){
       // Wraps an object already stored in db under mtOid; no fields are written here.
       super( db, mtOid );
   }
   protected CreditTaxTranP( MtClass mtCls ){
       // Creates a new stored object of the given class descriptor, with no fields set yet.
       super( mtCls );
   }
// Iterator
   public static <E extends MtObject> MtObjectIterator<E>
       instanceIterator( MtDatabase db )
   {
       // Result is typed as CreditTaxTranP through the class descriptor looked up in db.
       return getClass( db ).instanceIterator( CreditTaxTranP.class );
   }
   public static <E extends MtObject> MtObjectIterator<E>
       instanceIterator( MtDatabase db, int numObjPerBuffer )
   {
       // numObjPerBuffer is passed through unchanged to the class descriptor.
       return getClass( db ).instanceIterator( numObjPerBuffer, CreditTaxTranP.class );
   }
   public static long getInstanceNumber( MtDatabase db ){
       return getClass( db ).getInstanceNumber();
   }
   public static <E extends MtObject> MtObjectIterator<E>
       ownInstanceIterator( MtDatabase db )
   {
       return getClass( db ).ownInstanceIterator( CreditTaxTranP.class );
   }
   public static <E extends MtObject> MtObjectIterator<E>
       ownInstanceIterator( MtDatabase db, int numObjPerBuffer )
   {
       return getClass( db ).ownInstanceIterator( numObjPerBuffer, CreditTaxTranP.class );
   }
   public static long getOwnInstanceNumber( MtDatabase db ){
       return getClass( db ).getOwnInstanceNumber();
   }
// Attribute "description"
   private static int descriptionCID = MtDatabase.allocCID( new MtAttribute.Loader( "description", CreditTaxTranP.CID ) );
   public static MtAttribute getDescriptionAttribute( MtDatabase db ){
       // The descriptor comes from the database's object cache on every call rather than being
       // held in a field.
       return (MtAttribute) db.getCachedObject( descriptionCID );
   }
   public final String getDescription(){
       // getMtDatabase() is this object's own database, so the lookup matches where the value is
       // stored.
       return getString( getDescriptionAttribute( getMtDatabase() ) );
   }
   public final void setDescription( String val ){
       setString( getDescriptionAttribute( getMtDatabase() ), val );
   }
   public final void removeDescription(){
       removeValue( getDescriptionAttribute( getMtDatabase() ) );
   }
   public final boolean isDescriptionDefaultValue(){
       return isDefaultValue( getDescriptionAttribute( getMtDatabase() ) );
   }

// Attribute "reducesNetChargeAmount"
   private static int reducesNetChargeAmountCID = MtDatabase.allocCID( new MtAttribute.Loader( "reducesNetChargeAmount", CreditTaxTranP.CID ) );
   public static MtAttribute getReducesNetChargeAmountAttribute( MtDatabase db ){
       return (MtAttribute) db.getCachedObject( reducesNetChargeAmountCID );
   }
   public final boolean getReducesNetChargeAmount(){
       // Read only to copy the flag into the transient CreditTran built by getTransient.
       return getBoolean( getReducesNetChargeAmountAttribute( getMtDatabase() ) );
   }
   public final void setReducesNetChargeAmount( boolean val ){
       setBoolean( getReducesNetChargeAmountAttribute( getMtDatabase() ), val );
   }
   public final void removeReducesNetChargeAmount(){
       removeValue( getReducesNetChargeAmountAttribute( getMtDatabase() ) );
   }
   public final boolean isReducesNetChargeAmountDefaultValue(){
       return isDefaultValue( getReducesNetChargeAmountAttribute( getMtDatabase() ) );
   }

// Relationship "taxTran"
   private static int taxTranCID = MtDatabase.allocCID( new MtRelationship.Loader( "taxTran", CreditTaxTranP.CID ) );
   public static MtRelationship getTaxTranRelationship( MtDatabase db ){
       return (MtRelationship) db.getCachedObject( taxTranCID );
   }
   public final TaxTranP getTaxTran(){
       // Returns the single successor on taxTran, cast to TaxTranP; getTransient dereferences it,
       // so the link must be set before a transient is built.
       return (TaxTranP) getSuccessor( getTaxTranRelationship( getMtDatabase() ) );
   }
   public final void setTaxTran( TaxTranP succ ){
       setSuccessor( getTaxTranRelationship( getMtDatabase() ), succ );
   }
   public final void clearTaxTran(){
       // After clearing, getTransient has no tax transaction to read until setTaxTran is called
       // again.
       clearSuccessors( getTaxTranRelationship( getMtDatabase() ) );
   }
// Constructors
public CreditTaxTranP( ClinicDBKey clinicKey, int id, EntityP owner, ClinicLocationP entryLocation,
                       DayDate effectiveDay, Date postedDateTime,
                       int infoAmount, int amount, Date glPostedDate,
                       String description,
                       TaxTranP taxTran, boolean reducesNetChargeAmount )
    throws PersistenceException {
    // taxTran must not be null: its database selects the class descriptor and its owner location
    // becomes this credit's owner location, so only entryLocation comes from the caller.
    super( getClass( taxTran.getMtDatabase() ), clinicKey, id, owner,
           taxTran.getOwnerLocation(), entryLocation, effectiveDay,
           postedDateTime, infoAmount, amount, glPostedDate );

    // A null description goes through ConvertPersistent.nullToEmpty before it is stored.
    setDescription( ConvertPersistent.nullToEmpty( description ) );
    setTaxTran( taxTran );
    // The service date is taken from the tax transaction instead of a parameter; getTransient
    // later converts it to a DayDate.
    setDateServiced( taxTran.getDateServiced() );
    setReducesNetChargeAmount( reducesNetChargeAmount );
    // Status is updated only after all fields are stored, and the owner's dated balances are
    // updated last with the completed entry.
    updateStatus();
    owner.updateDatedBalances( this );
}
public CreditTran getTransient(){
    // Both the refund GL account and the tax name come from the linked transaction's type, not
    // from this credit.
    TaxTranTypeP taxType = getTaxTran().getType();
    GLAccountNumber glAccount = taxType.getGLAccountRefund();

    String taxTypeName = taxType.getName();
    DayDate serviceDay = DayDate.toDayDate( getDateServiced() );

    // Amounts are passed in cents; times, keys, the head-office flag and the creator come from
    // inherited accessors.
    return new CreditTran( getId(),
                          getCreationTimeDate(),
                          getLastChangeTimeDate(),
                          getInfoAmountInCents(),
                          getAmountInCents(),
                          getEffectiveDay(),
                          getPostedDateTime(),
                          getDescription(),
                          serviceDay,
                          glAccount,
                          getOwner().getEntityDBKey(),
                          getEntryLocation().getDBKey(),
                          getOwnerLocation().getDBKey(),
                          calculateTransientStatus(),
                          getDateGLPostedDate(),
                          taxTypeName,
                          getReducesNetChargeAmount(),
                          getHeadOfficeBills(),
                          getCreatedByUserKey()
                        );
}

@Override
public byte getTransientType(){
    // Same code as CreditTranP returns, since both classes build the same CreditTran transient.
    return 6;
}

/**
 * The status of a tax credit is always the same fixed code.
 */
@Override
public byte calculateTransientStatus(){
    return 11;
}

@Override
public PersistentObject getTransientObject(){
    // Each call builds a new CreditTran; getTransientAccountEntry returns the same kind of object.
    return getTransient();
}

@Override
public AccountEntry getTransientAccountEntry(){
    return getTransient();
}


}
//</unindent>
