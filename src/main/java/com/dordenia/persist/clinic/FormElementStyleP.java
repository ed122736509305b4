/*
 * Abstract base for stored form element styles that provides class lookup, instance iterators and
 * counts, and the conversion contract. update copies a transient IElementStyle into the stored
 * object, and getTransient builds a new transient one from it. Subclasses create new objects
 * through the constructor that takes an MtClass and a ClinicDBKey.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.form.IElementStyle;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;

public abstract class FormElementStyleP extends BaseP
{
  // implementation for object class: FormElementStyleP
  private static int CID = 
         MtDatabase.allocCID(
               new MtClass.Loader(
                     "com.dordenia.persist.clinic.FormElementStyleP"));

  //----------------------------------------------------------------------------
  // class method
  //----------------------------------------------------------------------------
  public static MtClass getClass(MtDatabase db)
  {
    // Resolves this class's descriptor from db's cache by the CID allocated when the class loads.
    return (MtClass) db.getCachedObject(CID);
  }


  //----------------------------------------------------------------------------
  // constructors
  //----------------------------------------------------------------------------
  public FormElementStyleP(MtDatabase db, int mtOid)
  {
    // Binds to the existing stored object with oid mtOid.
    super(db, mtOid);
  }

  protected FormElementStyleP(MtClass mtCls)
  {
    super(mtCls);
  }


  //----------------------------------------------------------------------------
  // instance iterator
  //----------------------------------------------------------------------------
  public static <E extends MtObject> MtObjectIterator<E>
  instanceIterator(MtDatabase db)
  {
    // Iterates over instances of this class through its descriptor; the class literal sets the
    // Java type produced.
    return getClass(db).<E>instanceIterator(FormElementStyleP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E>
  instanceIterator(MtDatabase db, int numObjPerBuffer)
  {
    return getClass(db).<E>instanceIterator(numObjPerBuffer, FormElementStyleP.class);
  }

  public static long getInstanceNumber(MtDatabase db)
  {
    return getClass(db).getInstanceNumber();
  }


  //----------------------------------------------------------------------------
  // own instance iterator
  //----------------------------------------------------------------------------
  public static <E extends MtObject> MtObjectIterator<E>
  ownInstanceIterator(MtDatabase db)
  {
    return getClass(db).<E>ownInstanceIterator(FormElementStyleP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E>
  ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
  {
    return getClass(db).<E>ownInstanceIterator(numObjPerBuffer, FormElementStyleP.class);
  }

  public static long getOwnInstanceNumber(MtDatabase db)
  {
    return getClass(db).getOwnInstanceNumber();
  }


  /**
   * Used by subclasses when creating new objects; classP should be the subclass's own descriptor
   * so the object is stored with the right type.
   */
  protected FormElementStyleP( MtClass classP, ClinicDBKey clinicKey )
  {
    super(classP, clinicKey);
  }
  
  // transient to persistent
  public abstract void update(IElementStyle updatedStyle) throws PersistenceException;
  
  // persistent to transient
  public abstract IElementStyle getTransient();
}
