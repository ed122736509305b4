/*
 * Identifies a resource type by id and name and links it to the ResourceTypeP persistent class.
 */
package com.dordenia.remote.resource;

import com.dordenia.persist.clinic.ResourceTypeP;
import com.dordenia.remote.billing.IPriceSpecDBKey;
import com.dordenia.remote.database.DBKey;

public class ResourceTypeDBKey extends DBKey implements IPriceSpecDBKey
{
  static final long serialVersionUID = 0;

  public ResourceTypeDBKey(int id, String name)
  {
    super(id, name);
  }

  public ResourceTypeDBKey(int id)
  {
    // With no name given, the id's decimal text is used as the name, so id 7 gets the name "7".
    this(id, String.valueOf(id));
  }

  public ResourceTypeDBKey()
  {
  }

  @Override
  public Class getPersistentClass()
  {
    return ResourceTypeP.class;
  }
}
