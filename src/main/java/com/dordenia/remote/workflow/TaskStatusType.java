/*
 * Holds one task status: a named type with flags for override, default, complete, hold and user
 * access, plus a display color and an optional task type. The full constructor sets every field
 * directly. The no-argument constructor leaves the field defaults in place. getDBKey builds a new
 * TaskStatusTypeDBKey on each call, so a key taken after a setter runs carries the new values. The
 * Is-prefixed accessors read and write the same fields as the plain ones.
 */
package com.dordenia.remote.workflow;

import com.dordenia.remote.util.NamedType;

public class TaskStatusType extends NamedType
{
  static final long serialVersionUID = 0L;
  private boolean mOverride = false;
  /**
   * Stays null unless a task type is passed to the constructor or set later; getOnlyForType
   * returns it as is.
   */
  private TaskType mTaskType = null;
  private int mColorRGB;
  private boolean mIsDefault = false;
  private boolean mIsComplete = false;
  private boolean mIsHold = false;
  /**
   * Starts true, unlike the other flags, so a status built by the no-argument constructor counts
   * as user accessible.
   */
  private boolean mIsUserAccessible = true;

  public TaskStatusType(int id, String name, boolean isOverride, boolean isDefault, boolean isComplete, boolean isHold
                      , boolean isUserAccessible, TaskType onlyForType
                      , int colorRGB, java.util.Date creationDate, java.util.Date changedDate)
  {
    super(id, name, creationDate, changedDate);
    mOverride = isOverride;
    mTaskType = onlyForType;
    mColorRGB = colorRGB;
    mIsDefault = isDefault;
    mIsComplete=isComplete;
    mIsHold=isHold;
    mIsUserAccessible=isUserAccessible;
  }

  public TaskStatusType()
  {
    //Constructor for Serialzable
  }

  public TaskStatusTypeDBKey getDBKey()
  {
    // The key copies the id, name, override, color, default, complete and hold values but leaves
    // out the user-access flag and the task type. Two statuses that differ only in those give keys
    // with the same contents.
    return new TaskStatusTypeDBKey(this.getID(), this.getName(), this.isOverride(), this.getColorRGB(),this.isDefault(),this.isComplete(),this.isHold());
  }

  public int getColorRGB()
  {
    return mColorRGB;
  }


  public boolean isDefault()
  {
    return mIsDefault;
  }

  public boolean isOverride()
  {
    return mOverride;
  }

  public boolean isComplete()
  {
    return mIsComplete;
  }

  public boolean isHold()
  {
    return mIsHold;
  }

  public boolean isUserAccessible()
  {
    return mIsUserAccessible;
  }

  public TaskType getOnlyForType()
  {
    return mTaskType;
  }

  public void setColorRGB(int rgb)
  {
    mColorRGB = rgb;
  }

  public void setDefault(boolean isDefault)
  {
    mIsDefault = isDefault;
  }

  public void setOverride(boolean isOverride)
  {
    mOverride = isOverride;
  }

  public void setComplete(boolean isComplete)
  {
    mIsComplete = isComplete;
  }

  public void setHold(boolean isHold)
  {
    mIsHold = isHold;
  }

  public void setUserAccessible(boolean isUserAccessible)
  {
    mIsUserAccessible = isUserAccessible;
  }

  public void setOnlyForType(TaskType taskType)
  {
    mTaskType = taskType;
  }


  //<editor-fold desc="Generate Boolean Is<Name> Methods">
  public boolean isIsComplete()
  {
    // Reads the same field as isComplete. Each Is-prefixed getter and setter shares its field with
    // the plain accessor, so a value set through either setter is seen by both getters.
    return mIsComplete;
  }
  public boolean isIsDefault()
  {
    return mIsDefault;
  }
  public boolean isIsHold()
  {
    return mIsHold;
  }
  public boolean isIsUserAccessible()
  {
    return mIsUserAccessible;
  }
  //</editor-fold>

  //<editor-fold desc="Generate Boolean setIs<Name> Methods">
  public void setIsComplete(boolean isComplete)
  {
    mIsComplete = isComplete;
  }
  public void setIsDefault(boolean isDefault)
  {
    mIsDefault = isDefault;
  }
  public void setIsHold(boolean isHold)
  {
    mIsHold = isHold;
  }
  public void setIsUserAccessible(boolean isUserAccessible)
  {
    mIsUserAccessible = isUserAccessible;
  }
  //</editor-fold>

}
