/*
 * Identifies a resource by its id and entity name, through EntityDBKey, plus a resource type key,
 * and links it to the ResourceP persistent class. The name-based constructors wrap a simple string
 * or personal name in an EntityName; the id-only constructor leaves both name and type null.
 */
package com.dordenia.remote.resource;

import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.remote.billing.IPriceSpecDBKey;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.ICodeTypeDBKey;
import com.dordenia.remote.util.PersonalName;

public class ResourceDBKey extends EntityDBKey
implements IPriceSpecDBKey, ICodeTypeDBKey
{
  static final long serialVersionUID = 0;
  private ResourceTypeDBKey mTypeKey;

  public ResourceDBKey(int resourceID, EntityName eName,
      ResourceTypeDBKey typeKey)
  {
    super(resourceID,eName);
    mTypeKey = typeKey;
  }

    public ResourceDBKey(int resourceID)
  {
    // Name and type stay null, so this key carries only the id.
    super(resourceID,null);
    mTypeKey = null;
  }

  public ResourceDBKey(int resourceID, String simpleName,
      ResourceTypeDBKey typeKey)
  {
    this(resourceID,new EntityName(simpleName),typeKey);
  }

  public ResourceDBKey(int resourceID, PersonalName pn,
      ResourceTypeDBKey typeKey)
  {
    this(resourceID,new EntityName(pn),typeKey);
  }

  public ResourceDBKey()
  {
  }

  @Override
  public Class getPersistentClass()
  {
    return ResourceP.class;
  }

  public ResourceTypeDBKey getTypeKey()
  {
    return mTypeKey;
  }

  public void setTypeKey(ResourceTypeDBKey typeKey)
  {
    mTypeKey = typeKey;
  }
}
