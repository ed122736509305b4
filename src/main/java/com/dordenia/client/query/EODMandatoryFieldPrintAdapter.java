/*
 * Turns one treatment-plan query row into the strings an end-of-day mandatory-field report prints,
 * one getter per field. Most getters read the wrapped row directly, but age and gender each fetch
 * the patient from the server through PatientClient, so printing both costs two lookups. The
 * timestamp getters read the clock on every call.
 */
package com.dordenia.client.query;

import com.dordenia.client.custom.GenderCodeListCellRenderer;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.TreatmentPlanQueryValue;
import com.dordenia.remote.util.RequestResponse;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class EODMandatoryFieldPrintAdapter {
private TreatmentPlanQueryValue mEntry;
	
	private DateFormat mDateTimeFormat = DateField.getDateTimeFormat();
	
	public EODMandatoryFieldPrintAdapter(TreatmentPlanQueryValue entry) {
		mEntry = entry;
	}

	public String getClientName() {
		return mEntry.getPatientKey().getName();
	}
	
	public String getClientPhone() {
		if(mEntry.getDefaultPhoneNumber() != null)
			return "("+mEntry.getDefaultPhoneNumber().getAreaCode() + ") " + mEntry.getDefaultPhoneNumber().getSubscriberNumber();
		
		return "";
	}
	
	public String getClientAge () {
		String clientAge = "";
		RequestResponse response = PatientClient.getPatient(mEntry.getPatientKey());
		Patient patient = new Patient();
		// On a failed lookup the method keeps a freshly built Patient instead of the fetched one.
		if(response.isOkay()) {
			patient = (Patient) response.getDetail();
		}
		
		GregorianCalendar dobCal = null;
		if (patient.getBirthDay() !=null){
			dobCal = patient.getBirthDay().toCalendar();
		}
		
	    if (dobCal == null) {
	      clientAge = "";
	    }
	    else {
		      // Count whole years by stepping back from today until the birth date is reached.
		      GregorianCalendar today = new GregorianCalendar();
		      int age = -1;
		      // Example: for someone born ten years and a day ago, the loop runs eleven times and
		      // ends at 10. A future birth date skips the loop and leaves -1, and the 120 test
		      // stops the loop for very old dates.
		      while (age < 120 && today.after(dobCal)) {
		        age++;
		        today.add(Calendar.YEAR, -1);
		      }
		      if (age < 0) {
		        clientAge = "prebirth";
		      }
		      else if (age >= 120) {
		        clientAge = ">120 years";
		      }
		      else if (age == 1) {
		        clientAge = "1 year";
		      }
		      else {
		        // Other ages print as a bare number without a unit, so an infant gives 0.
		        clientAge = age+"";
		      }
		}
	    
		return clientAge;
	}
	
	public String getClientGender() {
		RequestResponse response = PatientClient.getPatient(mEntry.getPatientKey());
		Patient patient = new Patient();
		if(response.isOkay()) {
			patient = (Patient) response.getDetail();
		}
		
		// A gender code of 0 prints blank and never reaches the renderer's lookup.
		if(patient.getGenderCode() == 0) {
			return "";
		}
		
		return GenderCodeListCellRenderer.getName(patient.getGenderCode());
	}
	
	public String getProviderName() {
		return mEntry.getInHouseProKey().getName();
	}
	
	public String getTreatmentPlan () {
		return mEntry.getTreatmentPlanKey().getName();
	}
	
	public String getMandatoryFields() {
		return mEntry.getInvalidMandatoryFieldsInfo();
	}
	
	public String getLastVisitDate () {
		return DateField.getDateFormat().format(mEntry.getLastTreatmentDay().toDate());
	}
	
	public String getStartTime(){
		// DateFormat.format accepts a Number of epoch milliseconds, so this prints the current
		// moment.
		return this.mDateTimeFormat.format(Long.valueOf((new Date()).getTime()));
	}
	
	public String getPrintedDateTime(){
		StringBuffer buf = new StringBuffer(20);
		
		buf.append("Printed ");
		buf.append(mDateTimeFormat.format(new Date()));
		buf.append("    ");
		

		return buf.toString();
	}
	

}
