/*
 * Holds a work order: a date, a sequence number, the extended treatment plan key, a description,
 * tasks, a status and a requesting resource. The description is stored with empty text as null.
 * The date is wrapped in a DayDate on the way in and turned back with toDate on the way out. The
 * shorter constructor leaves the description and tasks unset, so tasks stay null until setTasks
 * runs. getDBKey builds a new key from the id and sequence number on each call.
 */
package com.dordenia.remote.workflow;

import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.TreatmentPlanExtendedDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;

import java.util.Collection;

public class WorkOrder extends PersistentObject
{  
static final long serialVersionUID = 0L;
private String mDescription;
private TreatmentPlanExtendedDBKey mTreatmentPlanExtendedKey;
private WorkOrderStatusType mStatus;
/**
 * getTaskArray needs every element to be a Task; any other element makes toArray throw
 * ArrayStoreException.
 */
private Collection mTasks;//com.dordenia.remote.workflow.Task
private Resource mRequestingResource;
private int mSequenceNumber;
private DayDate mDate;

  public WorkOrder(int id, java.util.Date date, int sequenceNumber, TreatmentPlanExtendedDBKey key
    ,String description, Collection tasks, WorkOrderStatusType status, java.util.Date creationDate, java.util.Date changedDate)
  {
    super(id, creationDate, changedDate);
    this.setDate(date);
    mSequenceNumber = sequenceNumber;
    this.setTreatmentPlanExtendedDBKey(key);
    this.setDescription(description);
    this.setTasks(tasks);
    this.setStatus(status);
  }
  public WorkOrder(int id, java.util.Date date, int sequenceNumber, TreatmentPlanExtendedDBKey key
    , WorkOrderStatusType status, java.util.Date creationDate, java.util.Date changedDate)
  {
    super(id, creationDate, changedDate);
    this.setDate(date);
    mSequenceNumber = sequenceNumber;
    this.setTreatmentPlanExtendedDBKey(key);
    this.setStatus(status);
  }
  public WorkOrder()
  {
    //Constructor for Serialzable
  }

  public int getSequenceNumber(){
    return mSequenceNumber;
  }


  public Collection getTasks()
  {
    return mTasks;
  }
  public Task[] getTaskArray()
  {
    // Throws NullPointerException if tasks were never set, as happens after the shorter
    // constructor. Because the array is sized to the collection, toArray fills it in place.
    return (Task[])(mTasks.toArray(new Task[mTasks.size()]));
  }
  public void setTasks(Collection tasks)
  {
    mTasks = tasks;
  }

  public WorkOrderStatusType getStatus()
  {
    return mStatus;
  }

  public void setStatus(WorkOrderStatusType status)
  {
    mStatus = status;
  }

  public String getDescription()
  {
    return ConvertPersistent.nullToEmpty(mDescription);
  }

  public void setDescription(String description)
  {
    mDescription = ConvertPersistent.emptyToNull(description);
  }

  public TreatmentPlanExtendedDBKey getTreatmentPlanExtendedDBKey()
  {
    return mTreatmentPlanExtendedKey;
  }

  public void setTreatmentPlanExtendedDBKey(TreatmentPlanExtendedDBKey key)
  {
    mTreatmentPlanExtendedKey = key;
  }

  public void setDate(java.util.Date date)
  {
    // A null date stays null instead of being wrapped, and getDate then returns null.
    mDate = date == null ? null : new DayDate(date);
  }

  public java.util.Date getDate()
  {
    return mDate == null ? null : mDate.toDate();
  }

  /**
   * A missing plan key or status prints as null.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer(200);
    sb.append("WorkOrder: ");
    sb.append(this.getDescription());
    sb.append(" Plan ");
    sb.append(this.getTreatmentPlanExtendedDBKey() == null ? null : this.getTreatmentPlanExtendedDBKey().getName());
    sb.append(" Status ");
    sb.append(this.getStatus() == null ? null : this.getStatus().getName());
    return sb.toString();
  }

  public Resource getRequestingResource()
  {
    return mRequestingResource;
  }

  public void setRequestingResource(Resource requestingResource)
  {
    mRequestingResource = requestingResource;
  }

  public void setSequenceNumber(int sequenceNumber){
    this.mSequenceNumber = sequenceNumber;
  }

  public WorkOrderDBKey getDBKey(){
    // Each call builds a new key. The boxed sequence number also becomes the key's name, so
    // sequence 3 gives the name "3".
    return new WorkOrderDBKey((getID()),new Integer(getSequenceNumber()));
  }

}
