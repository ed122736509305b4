/*
 * Stores one e-mail address with its default flag and a link to an EmailAddressTypeP in a Matisse
 * database, and converts it to and from the transient EmailAddress. The constructor sets the type
 * link and then hands the address text and default flag to update, which also refreshes those two
 * values later. getTransient reads them back and converts the linked type, and the static
 * overloads apply it to one object or an array, returning null for null input.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.util.EmailAddress;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class EmailAddressP
    extends BaseP
{
  //==========================================================================
  private static int CID = MtDatabase.allocCID( new MtClass.Loader(
      "com.dordenia.persist.clinic.EmailAddressP"));

  public static MtClass getClass( MtDatabase db)
  {
    return (MtClass) db.getCachedObject( CID);
  }

  public EmailAddressP( MtDatabase db, int mtOid)
  {
    super( db, mtOid);
  }
  
  protected EmailAddressP( MtClass mtCls)
  {
    super( mtCls);
  }

  /**
   * This includes instances of subclasses, while ownInstanceIterator yields only objects created
   * directly as EmailAddressP; numObjPerBuffer sets how many objects each fetch loads.
   */
  public static <E extends MtObject> MtObjectIterator<E> instanceIterator( MtDatabase db)
  {
    return getClass(db).instanceIterator( EmailAddressP.class);
  }
  
  public static <E extends MtObject> MtObjectIterator<E> instanceIterator( MtDatabase db, int numObjPerBuffer)
  {
    return getClass(db).instanceIterator( numObjPerBuffer, EmailAddressP.class);
  }

  public static long getInstanceNumber( MtDatabase db)
  {
    return getClass(db).getInstanceNumber();
  }

  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator( MtDatabase db)
  {
    return getClass(db).ownInstanceIterator( EmailAddressP.class);
  }
  
  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator( MtDatabase db, int numObjPerBuffer)
  {
    return getClass(db).ownInstanceIterator( numObjPerBuffer, EmailAddressP.class);
  }

  public static long getOwnInstanceNumber( MtDatabase db)
  {
    return getClass(db).getOwnInstanceNumber();
  }
  
  //==========================================================================
  private static int addressCID = MtDatabase.allocCID( new MtAttribute.Loader(
      "address", EmailAddressP.CID));
  
  public static MtAttribute getAddressAttribute( MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject( addressCID);
  }

  public final String getAddress()
  {
    return getString( getAddressAttribute( getMtDatabase()));
  }
  
  public final void setAddress( String val)
  {
    setString( getAddressAttribute( getMtDatabase()), val);
  }
  
  public final void removeAddress()
  {
    removeValue( getAddressAttribute( getMtDatabase()));
  }

  public final boolean isAddressDefaultValue()
  {
    return isDefaultValue( getAddressAttribute( getMtDatabase()));
  }
  
  //==========================================================================
  private static int defaultEmailCID = MtDatabase.allocCID( new MtAttribute.Loader(
      "defaultEmail", EmailAddressP.CID));
  
  public static MtAttribute getDefaultEmailAttribute( MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject( defaultEmailCID);
  }

  /**
   * update fills this flag from EmailAddress.isDefault, and getTransient copies it back through
   * setDefault.
   */
  public final boolean getDefaultEmail()
  {
    return getBoolean( getDefaultEmailAttribute( getMtDatabase()));
  }
  
  public final void setDefaultEmail( boolean val)
  {
    setBoolean( getDefaultEmailAttribute( getMtDatabase()), val);
  }
  
  public final void removeDefaultEmail()
  {
    removeValue( getDefaultEmailAttribute( getMtDatabase()));
  }

  public final boolean isDefaultEmailDefaultValue()
  {
    return isDefaultValue( getDefaultEmailAttribute( getMtDatabase()));
  }

  //==========================================================================
  private static int typeCID = MtDatabase.allocCID( new MtRelationship.Loader(
      "type", EmailAddressP.CID));
  
  public static MtRelationship getTypeRelationship( MtDatabase db)
  {
    return (MtRelationship) db.getCachedObject( typeCID);
  }
  
  /**
   * The linked type object is not owned here: delete leaves it in place.
   */
  public final EmailAddressTypeP getType()
  {
    return (EmailAddressTypeP) getSuccessor( getTypeRelationship( getMtDatabase()));
  }

  public final void setType( EmailAddressTypeP succ)
  {
    setSuccessor( getTypeRelationship( getMtDatabase()), succ);
  }
  
  public final void clearType()
  {
    clearSuccessors( getTypeRelationship( getMtDatabase()));
  }
  
  //==========================================================================
  public static EmailAddress getTransient( EmailAddressP email)
  {
    return email == null ? null : email.getTransient();
  }

  /**
   * The result has the same length as the input and each index is converted on its own, so filling
   * from the end gives the same array; for three elements the loop fills indexes 2, 1 and 0. A
   * null element throws NullPointerException.
   */
  public static EmailAddress[] getTransient( EmailAddressP[] emailsP)
  {
    if( emailsP == null)
      return null;
    
    EmailAddress[] emails = new EmailAddress[ emailsP.length];
    for( int i = emails.length - 1; i >= 0; i--)
      emails[i] = emailsP[i].getTransient();
    
    return emails;
  }

  //==========================================================================
  public EmailAddressP
      ( MtDatabase db,
        ClinicDBKey clinicKey,
        EmailAddress address,
        EmailAddressTypeP emailAddressType)
  {
    super( EmailAddressP.getClass( db), clinicKey);
    // The type is set before update, and update never changes it, so a later type change needs
    // setType.
    setType( emailAddressType);
    update( address);
  }  
  
  /**
   * Overwrites only the address text and the default flag; address must not be null, since its
   * getters are called directly.
   */
  public void update( EmailAddress address)
  {
    String addr = address.getAddress();
    setAddress( addr);
    setDefaultEmail( address.isDefault());
  }
  
  /**
   * Builds the result from the stored text, then copies the converted type and the default flag;
   * getType() is dereferenced directly, so a type must be linked.
   */
  public EmailAddress getTransient()
  {
    EmailAddress addr = new EmailAddress( getAddress());
    addr.setType( getType().getTransient());
    addr.setDefault( getDefaultEmail());
    return addr;
  }

  /**
   * Removes only this object; the linked EmailAddressTypeP is not deleted.
   */
  public void delete()
  {
    remove();
  }
}
