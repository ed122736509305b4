/*
 * Describes a kind of task: description, the resources that can perform it, duration in minutes,
 * billing settings with a unit price in cents, default charge text, revenue and refund account
 * numbers, and default procedures. The public full constructor sends every value through its
 * setter, so the description goes through the empty-to-null conversion. The shorter constructors
 * chain down to it. getDBKey builds a TaskTypeDBKey once and then returns the cached key.
 */
package com.dordenia.remote.workflow;

import com.dordenia.remote.billing.GLAccountNumber;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.NamedType;

import java.util.ArrayList;
import java.util.Collection;

public class TaskType extends NamedType
{
  static final long serialVersionUID = 0L;
  private String mDescription;//optional
  private int mDurationInMinutes;
  private boolean mBillable = false; //default
  private boolean mTracksExternalOrder = false;//default
  private int mUnitPriceInCents = 0;//default
  private Collection<LoadedResource> mResources;
  private String mDefaultChargeDescription;
  private GLAccountNumber mGLAccountRevenue = null;
  private GLAccountNumber mGLAccountRefund = null;
  private Procedure[] mDefaultProcedures;
  /**
   * Cache for getDBKey. Being transient, it is not serialized, so after deserialization it is null
   * and is rebuilt on the next getDBKey call.
   */
  private transient TaskTypeDBKey mKey;

  public TaskType(int id, String name, String description, Collection<LoadedResource> resourcesReallyTechsWhoCanPerformTask, int duration, boolean isBillable
    , boolean tracksExternalOrder, int unitPriceInCents, String defaultChargeDescription, GLAccountNumber glAccountRevenue, GLAccountNumber glAccountRefund
    , Procedure[] defaultProcedures, java.util.Date creationDate, java.util.Date changedDate)
  {
    super(id, name, creationDate, changedDate);
    this.setDescription(description);
    this.setResources(resourcesReallyTechsWhoCanPerformTask);
    this.setDuration(duration);
    this.setBillable(isBillable);
    this.setTracksExternalOrder(tracksExternalOrder);
    this.setUnitPrice(unitPriceInCents);
    this.setDefaultChargeDescription(defaultChargeDescription);
    this.setGLAccountRevenue(glAccountRevenue);
    this.setGLAccountRefund(glAccountRefund);
    this.setDefaultProcedures(defaultProcedures);
  }

  private TaskType(int id, String name, String description, Collection<LoadedResource> resources
    , int duration, boolean billable, int unitPriceInCents, java.util.Date creationDate, java.util.Date changedDate)
  {
    // Fills in the fields this overload lacks: external-order tracking false, an empty default
    // charge description, and null account numbers and procedures.
    this(id, name, description, resources, duration, billable, false, unitPriceInCents, "", null, null, null, creationDate, changedDate);
  }

  public TaskType(int id, String name, java.util.Date creationDate, java.util.Date changedDate)
  {
    // setDescription turns the empty description into null. The resource list is a new empty
    // ArrayList, so getResources returns an empty collection rather than null.
    this(id, name, "", new ArrayList<LoadedResource>(), 0, false, 0, creationDate, changedDate);
  }

  public TaskType()
  {
    //Constructor for Serialzable
  }

  public void setDescription(String description)
  {
    // Stores empty text as null. getDescription turns null back into empty text, so callers get an
    // empty string rather than null.
    mDescription = ConvertPersistent.emptyToNull(description);
  }

  public String getDescription()
  {
    return ConvertPersistent.nullToEmpty(mDescription);
  }

  public void setResources(Collection<LoadedResource> loadedResources)
  {
    // Keeps the caller's collection reference, so later changes to that collection show through
    // getResources.
    mResources = loadedResources;
  }

  public Collection<LoadedResource> getResources()
  {
    return mResources;
  }

  public void setDuration(int duration)
  {
    mDurationInMinutes = duration;
  }

  public int getDuration()
  {
    return mDurationInMinutes;
  }

  public boolean isBillable()
  {
    return mBillable;
  }

  public boolean isTracksExternalOrder()
  {
    return mTracksExternalOrder;
  }

  public int getUnitPrice()
  {
    return mUnitPriceInCents;
  }

  public void setUnitPrice(int cents)
  {
    mUnitPriceInCents = cents;
  }

  public void setBillable(boolean billable)
  {
    mBillable = billable;
  }

  public void setTracksExternalOrder(boolean tracksExternalOrder)
  {
    mTracksExternalOrder = tracksExternalOrder;
  }

  public String toString()
  {
    // Appends getName directly, so a null name prints as "TaskType: null".
    return "TaskType: "+ this.getName();
  }

  //<editor-fold desc="Generate getDurationInMinutes and setDurationInMinutes Methods">
  public int getDurationInMinutes()
  {
    // These four methods share their fields with getDuration, setDuration, getUnitPrice and
    // setUnitPrice; either name reads or writes the same value.
    return mDurationInMinutes;
  }
  public int getUnitPriceInCents()
  {
    return mUnitPriceInCents;
  }
  public void setDurationInMinutes(int durationInMinutes)
  {
    mDurationInMinutes = durationInMinutes;
  }
  public void setUnitPriceInCents(int unitPriceInCents)
  {
    mUnitPriceInCents = unitPriceInCents;
  }
  //</editor-fold>

  public TaskTypeDBKey getDBKey()
  {
    // The key is built on the first call and reused after that. A later change to the id or name
    // does not reach the cached key.
    if(mKey == null)
    {
      mKey = new TaskTypeDBKey(this.getID(), this.getName());
    }
    return mKey;
  }

  public GLAccountNumber getGLAccountRefund()
  {
    return mGLAccountRefund;
  }

  public GLAccountNumber getGLAccountRevenue()
  {
    return mGLAccountRevenue;
  }

  public void setGLAccountRefund(GLAccountNumber number)
  {
    mGLAccountRefund = number;
  }

  public void setGLAccountRevenue(GLAccountNumber number)
  {
    mGLAccountRevenue = number;
  }

  public String getDefaultChargeDescription()
  {
    // Unlike the description, this value is not converted, so it can come back null or empty. It
    // is empty when the four-argument constructor was used.
    return mDefaultChargeDescription;
  }

  public void setDefaultChargeDescription(String string)
  {
    mDefaultChargeDescription = string;
  }

  /**
   * getDefaultProcedures
   *
   * @return Procedure[]
   */
  public Procedure[] getDefaultProcedures(){
    // Returns the stored array itself, which is null when a shorter constructor was used.
    return mDefaultProcedures;
  }

  /**
   * setDefaultProcedures
   *
   * @param defaultProcedures Procedure[]
   */
  public void setDefaultProcedures(Procedure[] defaultProcedures){
    mDefaultProcedures = defaultProcedures;
  }
}
