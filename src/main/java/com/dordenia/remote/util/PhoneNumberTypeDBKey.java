package com.dordenia.remote.util;

import com.dordenia.persist.clinic.PhoneNumberTypeP;
import com.dordenia.remote.database.DBKey;

/** Provides a way to uniquely identify phone number type records within the DB, and associate Java objects
 *  to that unique ID.
 */
public class PhoneNumberTypeDBKey extends DBKey
{
  static final long serialVersionUID = 0L;

  public PhoneNumberTypeDBKey (int id, String name)
  {
    super (id, name);
  }

  /**
   * With no name given, the name is the ID in decimal, so ID 3 gets the name "3".
   */
  public PhoneNumberTypeDBKey (int id)
  {
    this (id, String.valueOf (id));
  }

  /** Creates a new instance of PhoneNumberTypeDBKey */
  public PhoneNumberTypeDBKey()
  {
  }

  @Override
public Class getPersistentClass()
  {
    return PhoneNumberTypeP.class;
  }
}
