/*
 * Pairs a clinic location key with a user type as one value, with no checks on either part.
 */
package com.dordenia.remote.user;

import com.dordenia.remote.clinic.ClinicLocationDBKey;

import java.io.Serializable;

public class ClinicLocationUserType implements Serializable
{
   static final long serialVersionUID = 0L;

   /**
    * The getter for this field is named getClinicLocationDBKey while its setter is
    * setClinicLocationKey.
    */
   private ClinicLocationDBKey mClinicLocationKey;
   private UserType            mUserTypeKey;


   public ClinicLocationUserType(ClinicLocationDBKey clinicLocationKey, UserType userTypeKey)
   {
     mClinicLocationKey = clinicLocationKey;
     mUserTypeKey = userTypeKey;
   }

   /**
    * Leaves both fields null until the setters are called.
    */
   public ClinicLocationUserType() {}

   /**
    * @returns the clinic location db key
    */
   public ClinicLocationDBKey getClinicLocationDBKey()
   {
      return mClinicLocationKey;
   }

   public void setClinicLocationKey(ClinicLocationDBKey clinicLocationKey)
   {
     mClinicLocationKey = clinicLocationKey;
   }

   public UserType getUserTypeKey()
   {
      return mUserTypeKey;
   }

   public void setUserTypeKey(UserType userTypeKey)
   {
      mUserTypeKey = userTypeKey;
   }
}
