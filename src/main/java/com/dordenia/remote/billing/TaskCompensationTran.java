/*
 * Records a compensation transaction for a user tied to a completed task. It stores the task type
 * name on top of the compensation fields held by the superclass. The full constructor hands every
 * shared value to the superclass and keeps only the task type name, which then serves as both the
 * description and the task type property. Rendering always reports the compensation transaction
 * type.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;

import java.util.Date;

/**
 * User related compensation for tasks completed.
 */
public class TaskCompensationTran extends CompensationTran {
    static final long serialVersionUID = 0L;
    /**
     * Task type name, returned by both getDescription and getTaskTypeName, so changing it through
     * the setter also changes the displayed description.
     */
    private String mTaskTypeName;
    
    public TaskCompensationTran( int dbKeyID,
                                 Date creationDate,
                                 Date lastChangeDate,
                                 UserDBKey associatedUserKey,
                                 int infoAmount,
                                 int amount,
                                 DayDate effectiveDate,
                                 DayDateTime postedDateTime,
                                 EntityDBKey owner,
                                 ClinicLocationDBKey entryClinicLocation,
                                 ClinicLocationDBKey chargeClinicLocation,
                                 byte status,
                                 Date glPostedDate,
                                 boolean cancelled,
                                 DayDate serviceDate,
                                 EntityName recipientEntityName,
                                 String taskTypeName,
                                 boolean headOfficeBills ) {
       
        // Arguments are reordered for the superclass: the associated user key moves from third to
        // last, and the service date is passed before the cancelled flag.
        super( dbKeyID,
               creationDate,
               lastChangeDate,
               infoAmount,
               amount,
               effectiveDate,
               postedDateTime, 
               owner,
               entryClinicLocation,
               chargeClinicLocation,
               status,
               glPostedDate,
               serviceDate,
               cancelled,
               recipientEntityName,
               headOfficeBills,
               associatedUserKey );
        mTaskTypeName = taskTypeName;
    }

    /**
     * Leaves the task type name null until setTaskTypeName is called.
     */
    public TaskCompensationTran() {
    }

    public String getDescription() {
        return mTaskTypeName;
    }

    public byte getRenderingType() {
        return COMPENSATION_TRAN_TYPE;
    }
    
    public String getTaskTypeName() {
        return mTaskTypeName;
    }

    public void setTaskTypeName(String taskTypeName) {
        mTaskTypeName = taskTypeName;
    }


}
