/*
 * Stores one posting detail of an e-invoice response in a Matisse database: a patient name, a
 * rendering provider name, two charge texts and a posting error code. Each attribute and
 * relationship is found through a CID that is allocated once when the class loads and resolved
 * against a given database through getCachedObject, and every typed accessor does that lookup
 * before calling the inherited storage methods. The constructor writes the names, texts and error
 * code, translating the transient byte code through getPersistentErrorCode. getTransient reverses
 * this through getTransientErrorCode and converts the linked names. delete removes the two owned
 * name objects before removing this object.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.edi.EInvoiceResponsePostingDetail;
import com.dordenia.remote.util.EntityName;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class EInvoiceResponsePostingDetailP
    extends BaseP
{
  //==========================================================================
  private static int CID = MtDatabase.allocCID( new MtClass.Loader(
      "com.dordenia.persist.clinic.EInvoiceResponsePostingDetailP"));

  public static MtClass getClass( MtDatabase db)
  {
    return (MtClass) db.getCachedObject( CID);
  }

  public EInvoiceResponsePostingDetailP( MtDatabase db, int mtOid)
  {
    super( db, mtOid);
  }
  
  protected EInvoiceResponsePostingDetailP( MtClass mtCls)
  {
    super( mtCls);
  }

  /**
   * Yields instances of this schema class including subclass instances, while the
   * ownInstanceIterator overloads yield only objects created directly as this class;
   * numObjPerBuffer sets how many objects each fetch loads.
   */
  public static <E extends MtObject> MtObjectIterator<E>
      instanceIterator( MtDatabase db)
  {
    return getClass(db).instanceIterator( EInvoiceResponsePostingDetailP.class);
  }
  
  public static <E extends MtObject> MtObjectIterator<E>
      instanceIterator( MtDatabase db, int numObjPerBuffer)
  {
    return getClass(db).instanceIterator( numObjPerBuffer, EInvoiceResponsePostingDetailP.class);
  }

  public static long getInstanceNumber( MtDatabase db)
  {
    return getClass(db).getInstanceNumber();
  }

  public static <E extends MtObject> MtObjectIterator<E>
      ownInstanceIterator( MtDatabase db)
  {
    return getClass(db).ownInstanceIterator( EInvoiceResponsePostingDetailP.class);
  }
  
  public static <E extends MtObject> MtObjectIterator<E>
      ownInstanceIterator( MtDatabase db, int numObjPerBuffer)
  {
    return getClass(db).ownInstanceIterator( numObjPerBuffer, EInvoiceResponsePostingDetailP.class);
  }

  public static long getOwnInstanceNumber( MtDatabase db)
  {
    return getClass(db).getOwnInstanceNumber();
  }
  
  //==========================================================================
  private static int chargeDescriptionCID = MtDatabase.allocCID( new MtAttribute.Loader(
      "chargeDescription", EInvoiceResponsePostingDetailP.CID));
  
  /**
   * Every accessor below calls this with getMtDatabase(), so the attribute descriptor is looked up
   * on each read or write rather than cached in the instance.
   */
  public static MtAttribute getChargeDescriptionAttribute( MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject( chargeDescriptionCID);
  }

  public final String getChargeDescription()
  {
    return getString( getChargeDescriptionAttribute( getMtDatabase()));
  }
  
  public final void setChargeDescription( String val)
  {
    setString( getChargeDescriptionAttribute( getMtDatabase()), val);
  }
  
  public final void removeChargeDescription()
  {
    removeValue( getChargeDescriptionAttribute( getMtDatabase()));
  }
  
  public final boolean isChargeDescriptionNull()
  {
    return isNull( getChargeDescriptionAttribute( getMtDatabase()));
  }

  public final boolean isChargeDescriptionDefaultValue()
  {
    return isDefaultValue( getChargeDescriptionAttribute( getMtDatabase()));
  }
  
  //==========================================================================

  private static int chargeProcedureCodeNameCID = MtDatabase.allocCID(
      new MtAttribute.Loader( "chargeProcedureCodeName",
      EInvoiceResponsePostingDetailP.CID));
  
  public static MtAttribute getChargeProcedureCodeNameAttribute( MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject( chargeProcedureCodeNameCID);
  }

  public final String getChargeProcedureCodeName()
  {
    return getString( getChargeProcedureCodeNameAttribute( getMtDatabase()));
  }
  
  public final void setChargeProcedureCodeName( String val)
  {
    setString( getChargeProcedureCodeNameAttribute( getMtDatabase()), val);
  }
  
  public final void removeChargeProcedureCodeName()
  {
    removeValue( getChargeProcedureCodeNameAttribute( getMtDatabase()));
  }
  
  public final boolean isChargeProcedureCodeNameNull()
  {
    return isNull( getChargeProcedureCodeNameAttribute( getMtDatabase()));
  }

  public final boolean isChargeProcedureCodeNameDefaultValue()
  {
    return isDefaultValue( getChargeProcedureCodeNameAttribute( getMtDatabase()));
  }
  
  //==========================================================================
  
  private static int postingErrorCodeCID = MtDatabase.allocCID( new MtAttribute.Loader(
      "postingErrorCode", EInvoiceResponsePostingDetailP.CID));
  
  public static MtAttribute getPostingErrorCodeAttribute( MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject( postingErrorCodeCID);
  }

  /**
   * The int is in the stored numbering of the POSTING_ERROR constants; getTransient converts it
   * back to the transient byte.
   */
  public final int getPostingErrorCode()
  {
    return getInteger( getPostingErrorCodeAttribute( getMtDatabase()));
  }
  
  /**
   * This takes the stored numbering directly, bypassing getPersistentErrorCode, so a value other
   * than 0 to 10 written here makes a later getTransient throw.
   */
  public final void setPostingErrorCode( int val)
  {
    setInteger( getPostingErrorCodeAttribute( getMtDatabase()), val);
  }
  
  public final void removePostingErrorCode()
  {
    removeValue( getPostingErrorCodeAttribute( getMtDatabase()));
  }

  public final boolean isPostingErrorCodeDefaultValue()
  {
    return isDefaultValue( getPostingErrorCodeAttribute( getMtDatabase()));
  }
  
  //==========================================================================
  private static int patientNameCID = MtDatabase.allocCID( new MtRelationship.Loader(
      "patientName", EInvoiceResponsePostingDetailP.CID));
  
  public static MtRelationship getPatientNameRelationship( MtDatabase db)
  {
    return (MtRelationship) db.getCachedObject( patientNameCID);
  }
  
  /**
   * The cast assumes the patientName relationship holds only EntityNameP objects; delete and
   * getTransient treat a null result as no name linked.
   */
  public final EntityNameP getPatientName()
  {
    return (EntityNameP) getSuccessor( getPatientNameRelationship( getMtDatabase()));
  }

  public final void setPatientName( EntityNameP succ)
  {
    setSuccessor( getPatientNameRelationship( getMtDatabase()), succ);
  }
  
  /**
   * Unlinks the name without deleting the EntityNameP object; only delete removes the owned name
   * objects.
   */
  public final void clearPatientName()
  {
    clearSuccessors( getPatientNameRelationship( getMtDatabase()));
  }
  
  //==========================================================================
  private static int renderingProviderNameCID = MtDatabase.allocCID( new MtRelationship.Loader(
      "renderingProviderName", EInvoiceResponsePostingDetailP.CID));
  
  public static MtRelationship getRenderingProviderNameRelationship( MtDatabase db)
  {
    return (MtRelationship) db.getCachedObject( renderingProviderNameCID);
  }
  
  public final EntityNameP getRenderingProviderName()
  {
    return (EntityNameP) getSuccessor( getRenderingProviderNameRelationship( getMtDatabase()));
  }

  public final void setRenderingProviderName( EntityNameP succ)
  {
    setSuccessor( getRenderingProviderNameRelationship(getMtDatabase()), succ);
  }
  
  public final void clearRenderingProviderName()
  {
    clearSuccessors( getRenderingProviderNameRelationship( getMtDatabase()));
  }
 
  //==========================================================================
  private static int responseDetailCID = MtDatabase.allocCID( new MtRelationship.Loader(
      "responseDetail", EInvoiceResponsePostingDetailP.CID));

  /**
   * These are the stored values of postingErrorCode, tied to the transient bytes only by the two
   * switches below; renumbering a constant would change how already stored objects are read back.
   */
  public static final int POSTING_ERROR_OKAY                   =  0;

  public static final int POSTING_ERROR_INVOICE_VOID           =  1;
  public static final int POSTING_ERROR_INVOICE_NOT_FOUND      =  2;
  public static final int POSTING_ERROR_INVOICE_EMPTY          =  3;
  public static final int POSTING_ERROR_INVOICE_VOID_AND_EMPTY =  4;
  public static final int POSTING_ERROR_INVOICE_NOT_VOID       =  5;
  public static final int POSTING_ERROR_TRANSFER_STATUS_INVALID=  6;
  public static final int POSTING_ERROR_TRANSFER_AMOUNT_INVALID= 7;
  public static final int POSTING_ERROR_NOT_POSTED             =  8;
  public static final int POSTING_ERROR_CHARGE_NOT_FOUND       =  9;
  public static final int POSTING_ERROR_TRANSFER_NOT_FOUND     = 10;

  public static MtRelationship getResponseDetailRelationship( MtDatabase db)
  {
    return (MtRelationship) db.getCachedObject( responseDetailCID);
  }
  
  /**
   * delete does not follow this link, so the response detail survives the deletion of this object.
   */
  public final EInvoiceResponseDetailP getResponseDetail()
  {
    return (EInvoiceResponseDetailP) getSuccessor( getResponseDetailRelationship( getMtDatabase()));
  }

  public final void setResponseDetail( EInvoiceResponseDetailP succ)
  {
    setSuccessor( getResponseDetailRelationship(getMtDatabase()), succ);
  }
  
  public final void clearResponseDetail()
  {
    clearSuccessors( getResponseDetailRelationship( getMtDatabase()));
  }
  
  //==========================================================================
  // Maps the transient error code to the stored one.
  private static final int getPersistentErrorCode (byte transientCode)
  {
    // For example, a transient byte 7 maps to POSTING_ERROR_TRANSFER_AMOUNT_INVALID, stored as 7;
    // any byte outside 0 to 10, negative bytes included, reaches the default and throws.
    switch (transientCode)
    {
    case 0:
      return POSTING_ERROR_OKAY;
    case 1:
      return POSTING_ERROR_INVOICE_VOID;
    case 2:
      return POSTING_ERROR_INVOICE_NOT_FOUND;
    case 3:
      return POSTING_ERROR_INVOICE_EMPTY;
    case 4:
      return POSTING_ERROR_INVOICE_VOID_AND_EMPTY;
    case 5:
      return POSTING_ERROR_INVOICE_NOT_VOID;
    case 6:
      return POSTING_ERROR_TRANSFER_STATUS_INVALID;
    case 7:
      return POSTING_ERROR_TRANSFER_AMOUNT_INVALID;
    case 8:
      return POSTING_ERROR_NOT_POSTED;
    case 9:
      return POSTING_ERROR_CHARGE_NOT_FOUND;
    case 10:
      return POSTING_ERROR_TRANSFER_NOT_FOUND;
    default:
      throw new IllegalArgumentException( "invalid transient error code: " + transientCode);
    }
  }

  /**
   * Inverse of getPersistentErrorCode, and the two switches must list the same pairs.
   * Any unlisted stored value throws, and getTransient throws with it.
   */
  private static final byte getTransientErrorCode (int persistentCode)
  {
    // A stored 10 maps back to byte 10, so any code written through the constructor comes back
    // unchanged from getTransient.
    switch (persistentCode)
    {
    case POSTING_ERROR_OKAY:
      return 0;
    case POSTING_ERROR_INVOICE_VOID:
      return 1;
    case POSTING_ERROR_INVOICE_NOT_FOUND:
      return 2;
    case POSTING_ERROR_INVOICE_EMPTY:
      return 3;
    case POSTING_ERROR_INVOICE_VOID_AND_EMPTY:
      return 4;
    case POSTING_ERROR_INVOICE_NOT_VOID:
      return 5;
    case POSTING_ERROR_TRANSFER_STATUS_INVALID:
      return 6;
    case POSTING_ERROR_TRANSFER_AMOUNT_INVALID:
      return 7;
    case POSTING_ERROR_NOT_POSTED:
      return 8;
    case POSTING_ERROR_CHARGE_NOT_FOUND:
      return 9;
    case POSTING_ERROR_TRANSFER_NOT_FOUND:
      return 10;
    default:
      throw new IllegalArgumentException( "invalid persistent error code: " + persistentCode);
    }
  }

  //==========================================================================
  public EInvoiceResponsePostingDetailP
      ( MtDatabase db,
        ClinicDBKey clinicKey,
        EntityNameP patientName,
        EntityNameP renderingProviderName,
        String chargeDescription,
        String chargeProcedureCodeName,
        byte postingErrorCode)
  {
    // The object is created under this schema class and clinic key first, since every setter that
    // follows writes to the object created here.
    super( EInvoiceResponsePostingDetailP.getClass( db), clinicKey);
    // A null name or a null procedure code name is skipped, leaving that link or value unset,
    // whereas chargeDescription is written even when it is null.
    if( patientName != null)
      setPatientName( patientName);
    if( renderingProviderName != null)
      setRenderingProviderName( renderingProviderName);
    if( chargeProcedureCodeName != null)
      setChargeProcedureCodeName( chargeProcedureCodeName);
    setChargeDescription( chargeDescription);
    // The byte is validated and translated here, so a code outside 0 to 10 makes the constructor
    // throw IllegalArgumentException.
    setPostingErrorCode( getPersistentErrorCode( postingErrorCode));
  }

  /**
   * remove runs last so that both name links can still be read while their objects are deleted.
   */
  public void delete() throws PersistenceException
  {
    if( getPatientName() != null)        
      getPatientName().delete();
    if( getRenderingProviderName() != null)        
      getRenderingProviderName().delete();
    remove();
  }
  
  /**
   * Builds a detached copy in which each name is converted only when linked and is otherwise
   * passed on as null.
   */
  public EInvoiceResponsePostingDetail getTransient()
  {
    EntityNameP pNameP = getPatientName();
    EntityName patientName = pNameP == null ? null : pNameP.getTransient();
    
    EntityNameP proNameP = getRenderingProviderName();
    EntityName proName = proNameP == null ? null : proNameP.getTransient();
    
    // A stored value outside the POSTING_ERROR constants throws here, so no transient object is
    // built for it.
    byte errorCode = getTransientErrorCode( getPostingErrorCode());
    String chargeDesc = getChargeDescription();
    String procCodeName = getChargeProcedureCodeName();
    
    return new EInvoiceResponsePostingDetail
        ( patientName,
          proName,
          chargeDesc,
          procCodeName,
          errorCode);
  }
}
