/*
 * Database key for a work order, tied to WorkOrderP. Its name is the sequence number's text, and
 * it keeps the sequence number itself as an Integer.
 */
package com.dordenia.remote.workflow;

import com.dordenia.persist.clinic.WorkOrderP;
import com.dordenia.remote.database.DBKey;

public class WorkOrderDBKey
    extends DBKey {
  static final long serialVersionUID = 0L;
  /**
   * A single static value shared across all instances; it starts null and is not set anywhere in
   * this class.
   */
  public static WorkOrderDBKey sClipboardKey = null;

  private Integer mSequenceNumber = null;


  public WorkOrderDBKey(int id, Integer sequenceNumber) {
    // A null sequence number gives a null name; otherwise 12 becomes "12".
    super(id, sequenceNumber == null ? null : String.valueOf(sequenceNumber.intValue()));
        mSequenceNumber = sequenceNumber;
  }

  public WorkOrderDBKey() {
    //Constructor for Serialzable
  }

  public Class getPersistentClass() {
    return WorkOrderP.class;
  }

  public Integer getSequenceNumber() {
    return mSequenceNumber;
  }

}
