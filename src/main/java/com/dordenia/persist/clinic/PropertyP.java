/*
 * Stores a string name and a string value as one persistent Matisse object scoped to a clinic. The
 * two attributes are read and written through descriptors cached per database and found by static
 * CIDs. The clinic-key constructor creates a new object, and getTransient flattens the pair into a
 * two-element array.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;

/**
*	Represents a key-value pair. 
**/
public class PropertyP extends BaseP
{
  /**
   * One class id for the process, resolved against whichever database getClass is given.
   */
  private static int CID = MtDatabase.allocCID( new MtClass.Loader("com.dordenia.persist.clinic.PropertyP") );

  public static MtClass getClass( MtDatabase database )
  {
    return (MtClass) database.getCachedObject( CID );
  }

  public PropertyP( MtDatabase database, int oid )
  {
    super( database, oid );
  }

  protected PropertyP( MtClass type )
  {
    super( type );
  }

  public static <E extends MtObject> MtObjectIterator<E> instanceIterator( MtDatabase database )
  {
    return getClass( database ).instanceIterator( PropertyP.class );
  }

  public static <E extends MtObject> MtObjectIterator<E> instanceIterator( MtDatabase database, int nObjPerBuffer )
  {
    return getClass( database ).instanceIterator( nObjPerBuffer, PropertyP.class );
  }

  public static long getInstanceNumber( MtDatabase database )
  {
    return getClass( database ).getInstanceNumber();
  }

  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator( MtDatabase database )
  {
    return getClass( database ).ownInstanceIterator( PropertyP.class );
  }

  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator( MtDatabase database, int nObjPerBuffer )
  {
    return getClass( database ).ownInstanceIterator( nObjPerBuffer, PropertyP.class );
  }

  public static long getOwnInstanceNumber( MtDatabase database )
  {
    return getClass( database ).getOwnInstanceNumber();
  }

  /**
   * Needs CID to be initialised already; the textual order of these static fields is what
   * guarantees that.
   */
  private static int nameCID = MtDatabase.allocCID( new MtAttribute.Loader( "name", CID ) );

  public static MtAttribute getNameAttribute( MtDatabase database )
  {	
    return (MtAttribute) database.getCachedObject( nameCID );
  }

  public final String getName()
  {
  	return getString( getNameAttribute( getMtDatabase() ) );
  }

  public final void setName( String value )
  {
  	setString( getNameAttribute( getMtDatabase() ), value );
  }

  public final void removeName()
  {
  	removeValue( getNameAttribute( getMtDatabase() ) );
  }

  public final boolean isNameDefaultValue()
  {
  	return isDefaultValue( getNameAttribute( getMtDatabase() ) );
  }

  private static int valueCID = MtDatabase.allocCID( new MtAttribute.Loader( "value", CID ) );

  public static MtAttribute getValueAttribute( MtDatabase database )
  {	
    return (MtAttribute) database.getCachedObject( valueCID );
  }

  public final String getValue()
  {
  	return getString( getValueAttribute( getMtDatabase() ) );
  }

  public final void setValue( String value )
  {
  	setString( getValueAttribute( getMtDatabase() ), value );
  }

  /**
   * This no-argument overload is separate from the inherited removeValue(MtAttribute) it calls, so
   * the call inside resolves to the inherited method and not back to this one.
   */
  public final void removeValue()
  {
  	removeValue( getValueAttribute( getMtDatabase() ) );
  }

  public final boolean isValueDefaultValue()
  {
  	return isDefaultValue( getValueAttribute( getMtDatabase() ) );
  }


  /**
   * Creates a new stored object of this class in the given database; getClass resolves the class
   * descriptor in that same database.
   */
  public PropertyP( MtDatabase database, ClinicDBKey clinicKey )
  {
  	super( getClass( database ), clinicKey );
  }

  public String toString() {
  	// Keeps the base description and adds a class tag at the end.
  	return super.toString() + "[PropertyP]";
  }

 
  /**
   * Index 0 holds the name and index 1 the value, so callers read the pair by position.
   */
  public String[] getTransient() {
  	
  	return new String[]{ getName(), getValue() };
  }
};
