/*
 * Extends the resource key with a province name and phone number, as filled in by
 * Resource.getExtendedDBKey. Equality and hashing are delegated to a plain id-only ResourceDBKey
 * with the same id, so province, phone, name and type never affect either.
 */
package com.dordenia.remote.resource;

import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PhoneNumber;

/**
 * @see ResourceDBKey
 */
public class ResourceExtendedDBKey extends ResourceDBKey
{
  static final long serialVersionUID = 0;
  private String mProvinceName;
  private PhoneNumber mPhoneNumber;

  private transient ResourceDBKey mHashingKey;

  public ResourceExtendedDBKey(int resourceID, EntityName eName,
      ResourceTypeDBKey typeKey,
      String provinceName, PhoneNumber phone)
  {
    super(resourceID,eName,typeKey);
    mProvinceName = provinceName;
    mPhoneNumber = phone;
  }

  public ResourceExtendedDBKey(int resourceID)
  {
    super(resourceID);
  }


  @Override
  public boolean equals(Object object)
  {
    // When the inherited comparison fails, the object is compared against an id-only key for this
    // id.
    if (super.equals(object))
      return true;
    return getHashingKey(getID()).equals(object);
  }
  @Override
  public int hashCode()
  {
    // Matches the hash of an id-only ResourceDBKey with the same id.
    return getHashingKey(getID()).hashCode();
  }

  private ResourceDBKey getHashingKey(int resID)
  {
    // One helper key is reused and its id reset on each call, so id changes made after creation
    // are picked up. It is transient and is rebuilt after deserialization.
    if (mHashingKey == null)
      mHashingKey = new ResourceDBKey(resID);
    else
      mHashingKey.setID(resID);
    return mHashingKey;
  }

  public ResourceExtendedDBKey()
  {
  }

  @Override
  public Class getPersistentClass()
  {
    return ResourceP.class;
  }

  public String getProvinceName()
  {
    return mProvinceName;
  }

  public void setProvinceName(String provinceName)
  {
    this.mProvinceName = provinceName;
  }

  public PhoneNumber getPhoneNumber()
  {
    return mPhoneNumber;
  }

  public void setPhoneNumber(PhoneNumber defaultPhoneName)
  {
    this.mPhoneNumber = defaultPhoneName;
  }
}
