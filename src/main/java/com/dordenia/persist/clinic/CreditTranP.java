/*
 * Persists a credit against a charge in a Matisse object database and converts it to a transient
 * CreditTran. Static ids registered at class load name the class, the description and
 * reducesNetChargeAmount attributes and the chargeTran relationship, resolved per database on each
 * access. The domain constructor takes the owner location and service date from the linked charge,
 * stores the rest, then refreshes status and the owner's dated balances in that order.
 * getTransient asks the linked charge for the refund GL account and passes no tax name, which sets
 * it apart from the tax credit class that reads both from a tax type.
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
* Matisse persistent class for a credit transaction.
*/
//<unindent>
public class CreditTranP extends AccountEntryTranP
{
   /**
    * Id reserved with the Matisse runtime at class load; getClass resolves it against whichever
    * database is passed.
    */
   private static int CID = MtDatabase.allocCID( new MtClass.Loader( "com.dordenia.persist.clinic.CreditTranP" ) );
// Class
   public static MtClass getClass( MtDatabase db ){
       return (MtClass) db.getCachedObject( CID );
   }
// Constructors
   public CreditTranP( MtDatabase db, int mtOid ){
       // Wraps an object already stored in db under mtOid without writing any fields.
       super( db, mtOid );
   }
   protected CreditTranP( MtClass mtCls ){
       // Creates a new stored object of the given class descriptor, fields unset.
       super( mtCls );
   }
// Iterator
   public static <E extends MtObject> MtObjectIterator<E>
       instanceIterator( MtDatabase db )
   {
       // Result is typed as CreditTranP through the descriptor found in db.
       return getClass( db ).instanceIterator( CreditTranP.class );
   }
   public static <E extends MtObject> MtObjectIterator<E>
       instanceIterator( MtDatabase db, int numObjPerBuffer )
   {
       // numObjPerBuffer is handed unchanged to the class descriptor.
       return getClass( db ).instanceIterator( numObjPerBuffer, CreditTranP.class );
   }
   public static long getInstanceNumber( MtDatabase db ){
       return getClass( db ).getInstanceNumber();
   }
   public static <E extends MtObject> MtObjectIterator<E>
       ownInstanceIterator( MtDatabase db )
   {
       return getClass( db ).ownInstanceIterator( CreditTranP.class );
   }
   public static <E extends MtObject> MtObjectIterator<E>
       ownInstanceIterator( MtDatabase db, int numObjPerBuffer )
   {
       return getClass( db ).ownInstanceIterator( numObjPerBuffer, CreditTranP.class );
   }
   public static long getOwnInstanceNumber( MtDatabase db ){
       return getClass( db ).getOwnInstanceNumber();
   }
// Attribute "description"
   private static int descriptionCID = MtDatabase.allocCID( new MtAttribute.Loader( "description", CreditTranP.CID ) );
   public static MtAttribute getDescriptionAttribute( MtDatabase db ){
       // Looked up in the database's object cache on each call, not kept in a field.
       return (MtAttribute) db.getCachedObject( descriptionCID );
   }
   public final String getDescription(){
       // Resolved from getMtDatabase(), the database this object lives in.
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
   private static int reducesNetChargeAmountCID = MtDatabase.allocCID( new MtAttribute.Loader( "reducesNetChargeAmount", CreditTranP.CID ) );
   public static MtAttribute getReducesNetChargeAmountAttribute( MtDatabase db ){
       return (MtAttribute) db.getCachedObject( reducesNetChargeAmountCID );
   }
   public final boolean getReducesNetChargeAmount(){
       // Only read to copy into the transient CreditTran.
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

// Relationship "chargeTran"
   private static int chargeTranCID = MtDatabase.allocCID( new MtRelationship.Loader( "chargeTran", CreditTranP.CID ) );
   public static MtRelationship getChargeTranRelationship( MtDatabase db ){
       return (MtRelationship) db.getCachedObject( chargeTranCID );
   }
   public final ChargeTranP getChargeTran(){
       // Single successor on chargeTran, cast to ChargeTranP; getTransient dereferences it, so it
       // must be set first.
       return (ChargeTranP) getSuccessor( getChargeTranRelationship( getMtDatabase() ) );
   }
   public final void setChargeTran( ChargeTranP succ ){
       setSuccessor( getChargeTranRelationship( getMtDatabase() ), succ );
   }
   public final void clearChargeTran(){
       // Leaves no charge for getTransient to read until setChargeTran is called again.
       clearSuccessors( getChargeTranRelationship( getMtDatabase() ) );
   }
// Constructors
public CreditTranP( ClinicDBKey clinicKey, int id, EntityP owner, ClinicLocationP entryLocation,
                    DayDate effectiveDay, Date postedDateTime,
                    int infoAmount, int amount, Date glPostedDate,
                    String description, ChargeTranP chargeTran,
                    boolean reducesNetChargeAmount )
    throws PersistenceException {
    // chargeTran must not be null: its database picks the class descriptor and its owner location
    // is reused, so the caller supplies only entryLocation.
    super( getClass( chargeTran.getMtDatabase() ), clinicKey, id, owner,
           chargeTran.getOwnerLocation(), entryLocation, effectiveDay,
           postedDateTime, infoAmount, amount, glPostedDate );

    // A null description is converted by ConvertPersistent.nullToEmpty before storing.
    setDescription( ConvertPersistent.nullToEmpty( description ) );
    setChargeTran( chargeTran );
    // The service date copies the charge's date; getTransient turns it into a DayDate.
    setDateServiced( chargeTran.getDateServiced() );
    setReducesNetChargeAmount( reducesNetChargeAmount );
    // Status follows the stored fields, and the owner's dated balances are updated last with the
    // completed entry.
    updateStatus();
    owner.updateDatedBalances( this );
}

public CreditTran getTransient(){
    // Refund account comes from the linked charge itself.
    GLAccountNumber glAccount = getChargeTran().getGLAccountRefund();
    DayDate serviceDay = DayDate.toDayDate( getDateServiced() );

    // Amounts go in as cents; the tax name argument is null because this credit has no tax type.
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
                          null, // taxName
                          getReducesNetChargeAmount(),
                          getHeadOfficeBills(),
                          getCreatedByUserKey());
}

@Override
public byte getTransientType(){
    // Matches the code CreditTaxTranP returns, as both produce a CreditTran.
    return 6;
}

/**
 * The status of a credit is always the same fixed code.
 */
@Override
public byte calculateTransientStatus(){
    return 11;
}

@Override
public PersistentObject getTransientObject(){
    // Builds a new CreditTran on every call, as getTransientAccountEntry also does.
    return getTransient();
}

@Override
public AccountEntry getTransientAccountEntry(){
    return getTransient();
}


}
//</unindent>
