/*
 * Holds one byte employment code and answers yes-or-no questions about it; the constants run from
 * -1 for unknown to 6 for retired.
 */
package com.dordenia.remote.patient;

import java.io.Serializable;

public class EmploymentStatus implements Serializable {
    static final long serialVersionUID = 0;

    public static final byte UNKNOWN = -1;
    public static final byte OTHER = 0;
    public static final byte FULL_TIME = 1;
    public static final byte FULL_TIME_STUDENT = 2;
    public static final byte PART_TIME_STUDENT = 3;
    public static final byte PART_TIME = 4;
    public static final byte SEASONAL = 5;
    public static final byte RETIRED = 6;

    /**
     * Neither the constructor nor setStatus checks the value, so a byte such as 9 makes every
     * is-method return false. The empty constructor leaves it at 0, which is OTHER rather than
     * UNKNOWN.
     */
    private byte mStatus;

    public EmploymentStatus(byte status){
        mStatus = status;
    }
    
    public EmploymentStatus(){
    }
    
    public void setStatus(byte status){
        mStatus = status;
    }
    
    public byte getStatus() {
        return mStatus;
    }
    
    //convenience functions
    public boolean isEmployed(){
        // Only full-time, part-time and seasonal count as employed; students, retired, other and
        // unknown all give false, so a full-time student is not employed here.
        if(mStatus == FULL_TIME || mStatus == PART_TIME || mStatus == SEASONAL){
            return true;
        }
        return false;
    }
    public boolean isFullTime(){
        if( mStatus == FULL_TIME) {
          return true;
        }
        else
          return false;
    }
    public boolean isPartTime() {
      if( mStatus == PART_TIME)
        return true;
      else
         return false;
    }
    public boolean isSeasonal() {
      if( mStatus == SEASONAL)
        return true;
      else
         return false;
    }
    public boolean isRetired() {
      if( mStatus == RETIRED)
        return true;
      else
         return false;
    }

    public boolean isStudent() {
        // True for both student codes, 2 and 3, regardless of any work status, since only one code
        // is held.
        if( mStatus == FULL_TIME_STUDENT || mStatus == PART_TIME_STUDENT)
          return true;
        else
           return false;
    }
    public boolean isFullTimeStudent() {
        if( mStatus == FULL_TIME_STUDENT)
          return true;
        else
           return false;
    }
    public boolean isPartTimeStudent() {
        if( mStatus == PART_TIME_STUDENT)
          return true;
        else
           return false;
    }
    
    public boolean isUnknown() {
      if( mStatus == UNKNOWN)
         return true;
      else
         return false;
  }


}
