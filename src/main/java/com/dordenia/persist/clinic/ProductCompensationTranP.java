/*
 * Maps a compensation transaction raised against a product charge onto its stored Matisse class,
 * with a product-name attribute and a single link to the charge it offsets. Static CIDs are
 * allocated when the class loads, and each accessor uses them to fetch the attribute or
 * relationship descriptor cached in the object's own database. The full constructor copies the
 * service day and the charge description from the charge, links the charge, and recomputes status
 * last. getTransient turns the stored state into a ProductCompensationTran value, and cancel flags
 * the transaction cancelled and refreshes its status.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.ProductCompensationTran;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.DayDate;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.Date;

public class ProductCompensationTranP extends CompensationTranP
 {
  /**
   * Allocated once per class load; getClass passes this int to any MtDatabase to get that
   * database's cached MtClass, so one id serves every open database.
   */
  private static int CID = MtDatabase.allocCID( new MtClass.Loader("com.dordenia.persist.clinic.ProductCompensationTranP") );

  public static MtClass getClass( MtDatabase database )
  {
    return (MtClass) database.getCachedObject( CID );
  }

  public ProductCompensationTranP( MtDatabase database, int oid )
  {
    super( database, oid );
  }

  protected ProductCompensationTranP( MtClass type )
  {
    super( type );
  }

  public static <E extends MtObject> MtObjectIterator<E> instanceIterator( MtDatabase database )
  {
    // The plain iterators and counts take in instances of subclasses as well; the own variants
    // below are limited to objects whose exact class is this one.
    return getClass( database ).instanceIterator( ProductCompensationTranP.class );
  }

  public static <E extends MtObject> MtObjectIterator<E> instanceIterator( MtDatabase database, int nObjPerBuffer )
  {
    return getClass( database ).instanceIterator( nObjPerBuffer, ProductCompensationTranP.class );
  }

  public static long getInstanceNumber( MtDatabase database )
  {
    return getClass( database ).getInstanceNumber();
  }

  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator( MtDatabase database )
  {
    return getClass( database ).ownInstanceIterator( ProductCompensationTranP.class );
  }

  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator( MtDatabase database, int nObjPerBuffer )
  {
    return getClass( database ).ownInstanceIterator( nObjPerBuffer, ProductCompensationTranP.class );
  }

  public static long getOwnInstanceNumber( MtDatabase database )
  {
    return getClass( database ).getOwnInstanceNumber();
  }

  /**
   * This loader reads CID, so CID has to be declared above it: static initialisers run in textual
   * order, and CID would otherwise still be zero here.
   */
  private static int productNameCID = MtDatabase.allocCID( new MtAttribute.Loader( "productName", CID ) );

  public static MtAttribute getProductNameAttribute( MtDatabase database )
  {	
    return (MtAttribute) database.getCachedObject( productNameCID );
  }

  public final String getProductName()
  {
  	return getString( getProductNameAttribute( getMtDatabase() ) );
  }

  public final void setProductName( String value )
  {
  	setString( getProductNameAttribute( getMtDatabase() ), value );
  }

  public final void removeProductName()
  {
  	removeValue( getProductNameAttribute( getMtDatabase() ) );
  }

  public final boolean isProductNameDefaultValue()
  {
  	return isDefaultValue( getProductNameAttribute( getMtDatabase() ) );
  }

  private static int productChargeCID = MtDatabase.allocCID( new MtRelationship.Loader( "productCharge", CID ) );

  public static MtRelationship getProductChargeRelationship( MtDatabase database )
  {
    return (MtRelationship) database.getCachedObject( productChargeCID );
  }

  public final ProductChargeTranP getProductCharge()
  {
    return (ProductChargeTranP) getSuccessor( getProductChargeRelationship( getMtDatabase() ) );
  }

  public final void setProductCharge( ProductChargeTranP value )
  {
    setSuccessor( getProductChargeRelationship( getMtDatabase() ), value );
  }

  public final void clearProductCharge()
  {
    clearSuccessors( getProductChargeRelationship( getMtDatabase() ) );
  }
  /**
   * compensationToCharge must be non-null, because it supplies the database and the service day.
   * The clinic key comes from ownedAtLocation, while clinicDBKey is used only to build a fresh
   * EntityNameP copy of patientName.
   */
  public ProductCompensationTranP( ClinicDBKey clinicDBKey, int entityTranId, ResourceP claimTo, ClinicLocationP ownedAtLocation,
													   ClinicLocationP createdAtLocation, DayDate dateTranPosted, Date timeTranPosted,
													   int infoAmount, int transAmount, EntityNameP patientName, ProductChargeTranP compensationToCharge )
    throws PersistenceException
    {
      super( getClass( compensationToCharge.getMtDatabase() ), ownedAtLocation.getClinicKey(), entityTranId, claimTo, ownedAtLocation, 
	  		 createdAtLocation, dateTranPosted, timeTranPosted, infoAmount, transAmount, null, new EntityNameP( clinicDBKey, patientName ),
			 compensationToCharge.getServiceDay() );
			 
      // Links the charge first, then stores the service day as a long and copies the charge
      // description as the product name; updateStatus runs only after every field is set, so the
      // computed status sees them all.
      setProductCharge( compensationToCharge );
	  setDateServiced( DayDate.toLong( compensationToCharge.getServiceDay() ) );
	  setProductName( compensationToCharge.getChargeDescription() );
      updateStatus();
    } 
    
  public DayDate getServiceDay()
  {
    // Reverses the DayDate.toLong conversion done in the constructor, so a day stored there comes
    // back as the same DayDate.
    return DayDate.toDayDate( getDateServiced() );
  }

  public ProductCompensationTran getTransient()
  {
  	// The service day is derived here from the stored long and passed positionally into the
  	// transient.
  	DayDate serviceDay = getServiceDay();
  	return  new ProductCompensationTran( getId(), getCreationTimeDate(), getLastChangeTimeDate(), getCreatedByUserKey(), getInfoAmountInCents(), 
  							getAmountInCents(), getEffectiveDay(), getPostedDateTime(), getOwner().getEntityDBKey(), getEntryLocation().getDBKey(), 
  							getOwnerLocation().getDBKey(), getTransientStatus(), getDateGLPostedDate(), isCancelled(), serviceDay, getPatientName().getTransient(), 
  							getProductName(), getHeadOfficeBills() );
  }
  
  public byte getTransientType() {
    // Fixed type code for this transient kind; ReceiptAdviceP returns 10.
    return 16;
  }	
  
  /**
   * Both of these return the same getTransient snapshot, typed to the interface each caller asks
   * for.
   */
  public PersistentObject getTransientObject() {
  	return getTransient();
  }
  
  public AccountEntry getTransientAccountEntry() {
  	return getTransient();
  }
  
  public void cancel( DBManager dbManager )
  {
	// super.update() runs before the cancelled flag is set, and updateStatus then recomputes the
	// status from the new flag.
	super.update();
	setCancelled( true );
    updateStatus();    
  }
  }
