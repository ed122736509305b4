/*
 * Database key for a work-order status, tied to WorkOrderStatusTypeP, holding only the id and name
 * kept by DBKey.
 */
package com.dordenia.remote.workflow;

import com.dordenia.persist.clinic.WorkOrderStatusTypeP;
import com.dordenia.remote.database.DBKey;

public class WorkOrderStatusTypeDBKey
    extends DBKey {
  static final long serialVersionUID = 0L;

  public WorkOrderStatusTypeDBKey(int id, String name) {
    super(id, name);
  }

  /**
   *
   * @param id int
   */
  public WorkOrderStatusTypeDBKey(int id) {
    // Names the key by the id's decimal text, so id 4 gives the name "4".
    this(id, String.valueOf(id));
  }

  public WorkOrderStatusTypeDBKey() {
    //Constructor for Serialzable
  }

public Class getPersistentClass() {
    return WorkOrderStatusTypeP.class;
  }

}
