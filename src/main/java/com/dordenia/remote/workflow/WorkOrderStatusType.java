/*
 * Named work-order status with default and complete flags. getDBKey makes a new
 * WorkOrderStatusTypeDBKey from the id and name on each call and leaves the flags out.
 */
package com.dordenia.remote.workflow;

import com.dordenia.remote.util.NamedType;

public class WorkOrderStatusType extends NamedType
{
  static final long serialVersionUID = 0L;
  /**
   * Both flags start false, which is all the no-argument constructor leaves.
   */
  private boolean mDefault = false;
  private boolean mComplete = false;

  public WorkOrderStatusType(int id, String name, boolean isDefault, boolean isComplete, java.util.Date creationDate, java.util.Date changedDate)
  {
    super(id, name, creationDate, changedDate);
    mDefault = isDefault;
    mComplete=isComplete;
  }
  public WorkOrderStatusType()
  {
    //Constructor for Serialzable
  }

  public WorkOrderStatusTypeDBKey getDBKey(){
    return new WorkOrderStatusTypeDBKey(this.getID(),this.getName());
  }

  public boolean isDefault()
  {
    return mDefault;
  }

  public void setDefault(boolean isDefault)
  {
    mDefault = isDefault;
  }

  public boolean isComplete(){
    return mComplete;
  }

  public void setComplete(boolean isComplete){
    this.mComplete = isComplete;
  }

}
