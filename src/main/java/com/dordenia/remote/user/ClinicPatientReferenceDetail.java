/*
 * Holds a patient's reference to one clinic together with the contact details of the patient's
 * default clinic location: its key, address, phone numbers and email addresses. The constructor
 * and setters store each argument as given, so the arrays are shared with whoever passed them in.
 * getClinicName and getPatientClinicLocationName read names from the stored keys rather than from
 * separate fields, so both need the matching key set first.
 */
package com.dordenia.remote.user;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.PhoneNumber;

import java.io.Serializable;

public class ClinicPatientReferenceDetail implements Serializable
{
   private static final long serialVersionUID = 0L;

   // database keys
   private ClinicDBKey         mClinicKey;                 // Clinic's unique key      
   private ClinicLocationDBKey mPatientClinicLocationKey;  // patient's default clinic location
   private PatientDBKey        mPatientDBKey;              // patient's specific key for the above clinic


   // fields
   private Address        mPatientClinicLocationAddress;      // the patient's default clinic location's address
   /**
    * Stored by reference with no copy, so changes the caller makes to the array after construction
    * show up through the getter.
    */
   private PhoneNumber[]  mPatientClinicLocationPhoneNumbers;
   private EmailAddress[] mPatientClinicLocationEmailAddresses; 


   // **************************** Constructors **********************************************   
   public ClinicPatientReferenceDetail(
         ClinicDBKey clinicKey,
         ClinicLocationDBKey patientClinicLocationKey,
         Address patientClinicLocationAddress,
         PhoneNumber[] patientClinicLocationPhoneNumbers,
         EmailAddress[] patientClinicLocationEmailAddresses,
         PatientDBKey patientDBKey)
   {
      // The constructor takes the patient key last, after the contact details, so positional
      // callers must keep that order even though the field is declared among the keys.
      mClinicKey                        = clinicKey;
      mPatientClinicLocationKey         = patientClinicLocationKey;
      mPatientClinicLocationAddress     = patientClinicLocationAddress;
      mPatientClinicLocationPhoneNumbers = patientClinicLocationPhoneNumbers;
      mPatientClinicLocationEmailAddresses = patientClinicLocationEmailAddresses;
      mPatientDBKey                     = patientDBKey;
   }

   /**
    * Leaves every field null, so the two name methods throw NullPointerException until the keys
    * are set.
    */
   public ClinicPatientReferenceDetail()
   {
   }

   // **************************** Public Methods **********************************************
   public String getClinicName()
   {
      // Dereferences the clinic key directly, so a null key throws NullPointerException rather
      // than returning null.
      return mClinicKey.getName();
   }

   /**
    * @returns the patient's default clinic location name
    */
   public String getPatientClinicLocationName()
   {
      return mPatientClinicLocationKey.getName();
   }
   

   // **************************** Getters/Setters **********************************************
   public ClinicDBKey getClinicKey()
   {
      return mClinicKey;
   }

   public void setClinicKey(ClinicDBKey clinicKey)
   {
      mClinicKey = clinicKey;
   }

   /**
    * @returns the patient's default clinic location
    */
   public ClinicLocationDBKey getPatientDefaultClinicLocationKey()
   {
      // Returns the same field as getPatientClinicLocationKey below, so the two getters always
      // agree.
      return mPatientClinicLocationKey;
   }

   public PatientDBKey getPatientDBKey()
   {
      return mPatientDBKey;
   }

   public void setPatientDBKey(PatientDBKey patientDBKey)
   {
      mPatientDBKey = patientDBKey;
   }

   /**
    * @returns the patient's default clinic location
    */
   public ClinicLocationDBKey getPatientClinicLocationKey()
   {
      return mPatientClinicLocationKey;
   }

   public void setPatientClinicLocationKey(ClinicLocationDBKey clinicLocationKey)
   {
      mPatientClinicLocationKey = clinicLocationKey;
   }

   public Address getPatientClinicLocationAddress()
   {
      return mPatientClinicLocationAddress;
   }

   public void setPatientClinicLocationAddress(Address patientClinicLocationAddress)
   {
      mPatientClinicLocationAddress = patientClinicLocationAddress;
   }

   public PhoneNumber[] getPatientClinicLocationPhoneNumbers()
   {
      return mPatientClinicLocationPhoneNumbers;
   }

   public void setPatientClinicLocationPhoneNumbers(PhoneNumber[] patientClinicLocationPhoneNumbers)
   {
      mPatientClinicLocationPhoneNumbers = patientClinicLocationPhoneNumbers;
   }

   public EmailAddress[] getPatientClinicLocationEmailAddresses()
   {
      return mPatientClinicLocationEmailAddresses;
   }

   public void setPatientClinicLocationEmailAddresses(EmailAddress[] patientClinicLocationEmailAddresses)
   {
      mPatientClinicLocationEmailAddresses = patientClinicLocationEmailAddresses;
   }

}
