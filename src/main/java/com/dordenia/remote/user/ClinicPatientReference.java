package com.dordenia.remote.user;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.patient.PatientDBKey;

import java.io.Serializable;

/**
 * Serializable link from a patient's key to the clinic it belongs to, identified by both key and
 * database name.
 */
public class ClinicPatientReference implements Serializable
{
	private static final long serialVersionUID = 1L;

   
   private ClinicDBKey mClinicKey;
   private String      mClinicDbName;
   private PatientDBKey mPatientDBKey; 

   /**
    * The argument order (name, clinic key, patient key) differs from the field order; each
    * argument is assigned by name.
    */
   public ClinicPatientReference(String clinicDbName, ClinicDBKey clinicKey, PatientDBKey patientDBKey)
   {
      mClinicKey     = clinicKey;
      mPatientDBKey  = patientDBKey;
      mClinicDbName  = clinicDbName;
   }
   
   /**
    * Leaves all three fields null until their setters are called.
    */
   public ClinicPatientReference()
   {
      
   }

   /**
    * @return Returns the clinicKey.
    */
   public ClinicDBKey getClinicKey() {
      return mClinicKey;
   }
   /**
    * @param clinicKey The clinicKey to set.
    */
   public void setClinicKey(ClinicDBKey clinicKey) {
      mClinicKey = clinicKey;
   }
   /**
    * @return Returns the patientDBKey.
    */
   public PatientDBKey getPatientDBKey() {
      return mPatientDBKey;
   }
   /**
    * @param patientDBKey The patientDBKey to set.
    */
   public void setPatientDBKey(PatientDBKey patientDBKey) {
      mPatientDBKey = patientDBKey;
   }

   /**
    * @return Returns the clinicDbName.
    */
   public String getClinicDbName() {
      return mClinicDbName;
   }
   /**
    * @param clinicDbName The clinicDbName to set.
    */
   public void setClinicDbName(String clinicDbName) {
      mClinicDbName = clinicDbName;
   }

}
