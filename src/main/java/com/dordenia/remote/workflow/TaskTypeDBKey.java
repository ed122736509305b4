/*
 * Database key for a task type, tied to TaskTypeP, that also serves as both a chargeable-type key
 * and a procedure-owner key.
 */
package com.dordenia.remote.workflow;

import com.dordenia.persist.clinic.TaskTypeP;
import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.patient.IProcedureOwnerDBKey;

public class TaskTypeDBKey extends DBKey implements IChargeableTypeKey, IProcedureOwnerDBKey
{
  static final long serialVersionUID = 0L;

  public TaskTypeDBKey(int id, String name)
  {
    super(id, name);
  }

  /**
   *
   * @param id int
   */
  public TaskTypeDBKey(int id)
  {
    // Uses the id's decimal text as the name, so TaskTypeDBKey(7) is named "7".
    this(id, String.valueOf(id));
  }

  public TaskTypeDBKey()
  {
    //Constructor for Serialzable
  }

  public Class getPersistentClass() {
    return TaskTypeP.class;
  }

  /**
   * Overloads rather than overrides Object.equals, so Java picks it only when the argument's
   * static type is IChargeableTypeKey. It matches a key of exactly this class with the same id and
   * ignores the name.
   */
  public boolean equals(IChargeableTypeKey key)
  {
    //same key class and same id
    if(key != null && key.getClass() == this.getClass() && key.getID() == this.getID() )
    {
      return true;
    }
    return false;
  }

}
