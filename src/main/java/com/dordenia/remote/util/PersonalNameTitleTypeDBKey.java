/*
 * A database key for title records that ties an ID, with an optional name, to the persistent class
 * PersonalNameTitleTypeP.
 */
package com.dordenia.remote.util;

import com.dordenia.persist.clinic.PersonalNameTitleTypeP;
import com.dordenia.remote.database.DBKey;

public class PersonalNameTitleTypeDBKey extends DBKey
{
  static final long serialVersionUID = 0L;

  public PersonalNameTitleTypeDBKey (int id, String name)
  {
     super (id, name);
  }

  public PersonalNameTitleTypeDBKey (int id)
  {
    // Given only an ID, the key uses its decimal text as the name, so ID 7 gives a key named "7".
    this (id, String.valueOf (id));
  }

  /** Creates a new instance of PersonalNameTitleTypeDBKey */
  public PersonalNameTitleTypeDBKey()
  {
  }

  @Override
public Class getPersistentClass()
  {
    return PersonalNameTitleTypeP.class;
  }
}
