/*
 * Database key for a task status, tied to the TaskStatusTypeP persistent class. Along with the id
 * and name kept by DBKey, it carries the status flags and color. TaskStatusType.getDBKey fills it
 * through the full constructor, which routes each value through its setter.
 */
package com.dordenia.remote.workflow;

import com.dordenia.persist.clinic.TaskStatusTypeP;
import com.dordenia.remote.database.DBKey;

public class TaskStatusTypeDBKey extends DBKey
{
  static final long serialVersionUID = 0L;
  private boolean mOverride = false;
  private int mColorRGB;
  private boolean mIsDefault = false;
  private boolean mIsComplete = false;
  private boolean mIsHold = false;

  public TaskStatusTypeDBKey(int id, String name, boolean isOverride, int colorRGB, boolean isDefault, boolean isComplete, boolean isHold)
  {
    super(id, name);
    this.setOverride(isOverride);
    this.setColorRGB(colorRGB);
    this.setDefault(isDefault);
    this.setComplete(isComplete);
    this.setHold(isHold);
  }

  /**
   *
   * @param id int
   */
  public TaskStatusTypeDBKey(int id)
  {
    // Gives a null name, zero color and all flags false. TaskTypeDBKey(int) instead names its key
    // after the id text.
    this(id, null, false, 0, false, false, false);
  }

  public TaskStatusTypeDBKey()
  {
    //Constructor for Serialzable
  }

  public Class getPersistentClass()
  {
    // Returns the class object itself, not an instance, which ties this key to TaskStatusTypeP.
    return TaskStatusTypeP.class;
  }

  /**
   * @return int
   */
  public int getColorRGB()
  {
    return mColorRGB;
  }

  /**
   * @param colorRGB int
   */
  public void setColorRGB(int colorRGB)
  {
    this.mColorRGB = colorRGB;
  }

  /**
   * @return boolean
   */
  public boolean isComplete()
  {
    return mIsComplete;
  }

  /**
   * @param isComplete boolean
   */
  public void setComplete(boolean isComplete)
  {
    this.mIsComplete = isComplete;
  }

  /**
   * @return boolean
   */
  public boolean isDefault()
  {
    return mIsDefault;
  }

  /**
   * @param isDefault boolean
   */
  public void setDefault(boolean isDefault)
  {
    this.mIsDefault = isDefault;
  }

  /**
   * @return boolean
   */
  public boolean isHold()
  {
    return mIsHold;
  }

  /**
   * @param isHold boolean
   */
  public void setHold(boolean isHold)
  {
    this.mIsHold = isHold;
  }

  /**
   * @return boolean
   */
  public boolean isOverride()
  {
    return mOverride;
  }

  /**
   * @param override boolean
   */
  public void setOverride(boolean override)
  {
    this.mOverride = override;
  }
}
