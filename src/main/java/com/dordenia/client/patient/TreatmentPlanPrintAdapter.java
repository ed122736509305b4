/*
 * Flattens a patient, a treatment plan, up to two pay plans with their policy holders, a managing
 * provider and a clinic location into one object whose getters each return a single printable
 * value. The constructor does the one-time work: it resolves the clinic's name, address and phones
 * through PrintBuilderUtilities and substitutes the patient for any missing policy holder. Each
 * getter then reads the stored references when it is called, formats dates and phone components,
 * and maps numeric codes to labels. Absent data comes back as null or an empty string, depending
 * on the getter. getTreatmentPlanData hands the adapter out wrapped in a list.
 */
package com.dordenia.client.patient;

import com.dordenia.client.PrintBuilderUtilities;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.client.lookandfeel.PhoneNumberTableCellRenderer;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.patient.EmploymentStatus;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class TreatmentPlanPrintAdapter {
	
	private Patient mPatient;
	/**
	 * Holder of the primary pay plan. The constructor replaces a null argument with mPatient, so
	 * when a primary plan exists the plan-holder getters print the patient's own name, address and
	 * birth day.
	 */
	private Patient mPolicyHolder;
	/**
	 * Same patient fallback as mPolicyHolder, but read only by the secondary-plan getters.
	 */
	private Patient mSecondaryPlanPolicyHolder;
	private TreatmentPlan mTPlan;
	private com.dordenia.remote.billing.PayPlan mPrimaryPayPlan;
	private com.dordenia.remote.billing.PayPlan mSecondaryPayPlan;
	private Resource mManagingProvider;
	/**
	 * The clinic fields below are computed once from the clinic location in the constructor. Later
	 * changes to that location are not reflected here.
	 */
	private String mOrganizationName;
	private Address mOrganizationAddress;
	private PhoneNumber[] mOrganizationPhones;
	private String mLayoutName;
	private EmailAddress[] mClinicEmails;
	/**
	 * Produces a two-digit day, abbreviated month and four-digit year separated by spaces. It is
	 * an instance field, so each adapter formats with its own SimpleDateFormat.
	 */
	private DateFormat DATE_DAY_FORMAT = new SimpleDateFormat("dd MMM yyyy");
	
	/**
	 * orgClinicLocation must be non-null because its e-mail addresses are read directly. Every
	 * other argument may be null, and the getters check whichever reference they depend on.
	 */
	public TreatmentPlanPrintAdapter(ClinicLocation orgClinicLocation,
			Patient lPatient,TreatmentPlan tPlan,PayPlan primaryPayPlan, Patient policyHolder,
			PayPlan secondaryPayPlan, Patient secondaryPlanPolicyHolder,
			Resource managingProvider, String layoutName) {
		mPatient = lPatient;
		mTPlan = tPlan;
		mPrimaryPayPlan = primaryPayPlan;
		mSecondaryPayPlan = secondaryPayPlan;
		// With this fallback, mPolicyHolder is null only when both policyHolder and lPatient are
		// null.
		mPolicyHolder = policyHolder == null ? mPatient : policyHolder;
		mSecondaryPlanPolicyHolder = secondaryPlanPolicyHolder == null ? mPatient : secondaryPlanPolicyHolder;
		mManagingProvider = managingProvider;

		mOrganizationName = PrintBuilderUtilities.calculateOrganizationNameToPrint(orgClinicLocation);
        mOrganizationAddress = PrintBuilderUtilities.calculateOrganizationAddressToPrint(orgClinicLocation);
        mOrganizationPhones = PrintBuilderUtilities.calculateOrganizationPhoneNumbersToPrint(orgClinicLocation);
        mLayoutName = layoutName;
        // getClinicEmail reads index 0 of this array, so it needs at least one entry at print
        // time.
        mClinicEmails = orgClinicLocation.getEmailAddresses();
	}
	
	/**
	 * Builds a new list on each call, with this adapter as its only element.
	 */
	public ArrayList getTreatmentPlanData() {
		ArrayList t_data = new ArrayList();
		t_data.add(this);
		return t_data;
	}
	
	public Date getPatientBirthDate() {
		return mPatient == null ? null : DayDate.toDate(mPatient.getBirthDay());
	}
	
	/**
	 * Distinguishes three cases: null when there is no patient, an empty string when the patient
	 * has no birth day, otherwise the birth day formatted with DATE_DAY_FORMAT.
	 */
	public String getPatientBirthDateString() {
		return mPatient == null ? null : mPatient.getBirthDay() == null ? "" : DATE_DAY_FORMAT.format(DayDate.toDate(mPatient.getBirthDay()));
	}
	
	public String getPatientFirstName() {
		return mPatient == null ? null : mPatient.getPersonalName().getFirst();
	}
	
	public String getPatientLastName() {
		return mPatient == null ? null : mPatient.getPersonalName().getLast();
	}
	
	public String getPatientMiddleName() {
		return mPatient == null ? null : mPatient.getPersonalName().getMiddle();
	}
	
	public String getPatientStreetAddress1() {
		return mPatient == null ? null : mPatient.getAddress() == null ? null : mPatient.getAddress().getStreetAddress1();
	}
	
	public String getPatientStreetAddress2() {
		return mPatient == null ? null : mPatient.getAddress() == null ? null : mPatient.getAddress().getStreetAddress2();
	}
	
	public String getPatientCity() {
		return mPatient == null ? null : mPatient.getAddress() == null ? null : mPatient.getAddress().getCity();
	}
	
	public String getPatientProvince() {
		return mPatient == null ? null : mPatient.getAddress() == null ? null : mPatient.getAddress().getProvince();
	}
	
	public String getPatientPostalCode() {
		return mPatient == null ? null : mPatient.getAddress() == null ? null : mPatient.getAddress().getPostalCode();
	}
	
	/**
	 * Unlike the name and address getters, this has no mPatient null check. The component index
	 * picks the part of the default phone; the four patient phone getters pass 0, 1, 2 and 3, in
	 * area, exchange, local and extension order.
	 */
	public String getPatientPhoneArea() {
		return PhoneNumberTableCellRenderer.renderPhoneComponent(mPatient.getDefaultPhoneNumber(), 0);
	}
	
	public String getPatientPhoneExchange() {
		return PhoneNumberTableCellRenderer.renderPhoneComponent(mPatient.getDefaultPhoneNumber(), 1);
	}
	
	public String getPatientPhoneLocal() {
		return PhoneNumberTableCellRenderer.renderPhoneComponent(mPatient.getDefaultPhoneNumber(), 2);
	}
	
	public String getPatientPhoneExtension() {
		return PhoneNumberTableCellRenderer.renderPhoneComponent(mPatient.getDefaultPhoneNumber(), 3);
	}
	
	/**
	 * Guards only against a missing patient; the patient's employment status is dereferenced
	 * without a check. The following employment flags follow the same pattern.
	 */
	public Boolean getPatientIsFullTime() {
		return mPatient == null ? null : new Boolean(mPatient.getEmploymentStatus().isFullTime());
	}
	
	public Boolean getPatientIsEmployed() {
		return mPatient == null ? null : new Boolean(mPatient.getEmploymentStatus().isEmployed());
	}
	
	public Boolean getPatientIsPartTime() {
		return mPatient == null ? null : new Boolean(mPatient.getEmploymentStatus().isPartTime());
	}
	
	public Boolean getPatientIsRetired() {
		return mPatient == null ? null : new Boolean(mPatient.getEmploymentStatus().isRetired());
	}
	
	public Boolean getPatientIsSeasonal() {
		return mPatient == null ? null : new Boolean(mPatient.getEmploymentStatus().isSeasonal());
	}
	
	/**
	 * Returns FALSE for every patient, whatever the employment status says.
	 */
	public Boolean getPatientIsSelfEmployed() {
		//TODO: add selfemployed field
		return Boolean.FALSE;
	}
	
	public Boolean getPatientIsStudent() {
		return mPatient == null ? null : new Boolean(mPatient.getEmploymentStatus().isStudent());
	}
	
	public Boolean getPatientSignatureIsRep() {
		return null;
	}
	
	public String getComments() {
		return null;
	}
	
	public Date getAccidentDate() {
		return mTPlan == null ? null : DayDate.toDate(mTPlan.getInjuredDay());
	}
	
	/**
	 * Same three-way result as getPatientBirthDateString, using the plan's injured day.
	 */
	public String getAccidentDateString() {
		return mTPlan == null ? null :
			   mTPlan.getInjuredDay() == null ? "" : DATE_DAY_FORMAT.format(DayDate.toDate(mTPlan.getInjuredDay()));
	}
	
	public Date getPatientSignatureDate() {
		return null;
	}
	
	public Date getManagingProviderSignatureDate() {
		return null;
	}
	
	public String getDiagnosis() {
		return mTPlan == null ? null : mTPlan.getDiagnoses();
	}
	
	/**
	 * The discharge date is taken from the plan's closed day.
	 */
	public Date getDischargeDate() {
		return mTPlan == null ? null : DayDate.toDate(mTPlan.getClosedDay());
	}
	
	public String getDischargeDateString() {
		return mTPlan == null ? null : mTPlan.getClosedDay() == null ? "" : DATE_DAY_FORMAT.format(DayDate.toDate(mTPlan.getClosedDay()));
	}
	
	public String getGoal1() {
		return null;
	}
	
	public String getGoal2() {
		return null;
	}
	
	public String getGoal3() {
		return null;
	}
	
	/**
	 * Requires a non-null funder key whenever a primary plan is present. getInsuranceCompanyName
	 * returns this same value.
	 */
	public String getPlanFunderName() {
		return mPrimaryPayPlan == null ? null : EntityNameTableCellRenderer.renderName(mPrimaryPayPlan.getFunderKey().getEntityName());
	}
	
	public String getInsuranceCompanyName() {
		return getPlanFunderName();
	}
	
	public String getPolicyNumber() {
		return mPrimaryPayPlan == null ? null :  mPrimaryPayPlan.getPolicyID();
	}
	
	public String getClinicName() {
		return mOrganizationName;
	}
	
	/**
	 * Unlike getClinicStreetAddress, which goes through createStreetAddress and tolerates null,
	 * the clinic address getters dereference mOrganizationAddress directly and need it set.
	 */
	public String getClinicStreetAddress1() {
		return mOrganizationAddress.getStreetAddress1();
	}
	
	public String getClinicStreetAddress2() {
		return mOrganizationAddress.getStreetAddress2();
	}
	
	public String getClinicStreetAddress() {
		return createStreetAddress(mOrganizationAddress);
	}
	
	public String getClinicAdminContact() {
		return null;
	}
	
	public String getClinicCity() {
		return mOrganizationAddress.getCity();
	}
	
	public String getClinicProvince() {
		return mOrganizationAddress.getProvince();
	}
	
	public String getClinicPostalCode() {
		return mOrganizationAddress.getPostalCode();
	}
	
	/**
	 * Prints only the first of the clinic's e-mail addresses.
	 */
	public String getClinicEmail() {
		return mClinicEmails[0].getAddress();
	}
	
	public String getClinicPhoneArea() {
		// Looks up the default phone again on each call, so each of the four clinic phone getters
		// searches mOrganizationPhones independently.
		PhoneNumber defaultPhone = PhoneNumber.findDefault(mOrganizationPhones);
		return PhoneNumberTableCellRenderer.renderPhoneComponent(defaultPhone, 0);
	}
	
	public String getClinicPhoneExchange() {
		PhoneNumber defaultPhone = PhoneNumber.findDefault(mOrganizationPhones);
		return PhoneNumberTableCellRenderer.renderPhoneComponent(defaultPhone, 1);
	}
	
	public String getClinicPhoneLocal() {
		PhoneNumber defaultPhone = PhoneNumber.findDefault(mOrganizationPhones);
		return PhoneNumberTableCellRenderer.renderPhoneComponent(defaultPhone, 2);
	}
	
	public String getClinicPhoneExtension() {
		PhoneNumber defaultPhone = PhoneNumber.findDefault(mOrganizationPhones);
		return PhoneNumberTableCellRenderer.renderPhoneComponent(defaultPhone, 3);	
	}
	
	public String getClinicFaxArea() {
		// The fax getters split the number found by PhoneNumber.findFax into the same four
		// components as the phone getters.
		PhoneNumber fax = PhoneNumber.findFax(mOrganizationPhones);
		return PhoneNumberTableCellRenderer.renderPhoneComponent(fax, 0);
	}
	
	public String getClinicFaxExchange() {
		PhoneNumber fax = PhoneNumber.findFax(mOrganizationPhones);
		return PhoneNumberTableCellRenderer.renderPhoneComponent(fax, 1);
	}
	
	public String getClinicFaxLocal() {
		PhoneNumber fax = PhoneNumber.findFax(mOrganizationPhones);
		return PhoneNumberTableCellRenderer.renderPhoneComponent(fax, 2);
	}
	
	public String getClinicFaxExtension() {
		PhoneNumber fax = PhoneNumber.findFax(mOrganizationPhones);
		return PhoneNumberTableCellRenderer.renderPhoneComponent(fax, 3);	
	}
	
	/**
	 * Reads mTPlan without a null check. A plan with no referring-provider key gives null rather
	 * than an empty name.
	 */
	public String getReferringProviderName() {
		ResourceDBKey proKey = mTPlan.getReferringProviderKey();
		if(proKey == null) return null;
		return EntityNameTableCellRenderer.renderName(proKey.getEntityName(), false, true);
	}
	
	public Boolean getManagingProviderIsChiropractor() {
		return null;
	}
	
	public Boolean getManagingProviderIsMedicalDoctor() {
		return null;
	}
	
	public Boolean getManagingProviderIsPhysicalTherapist() {
		return null;
	}
	
	public String getManagingProviderName() {
		return mManagingProvider == null ? null : EntityNameTableCellRenderer.renderName(mManagingProvider.getEntityName(), false, true);
	}
	
	public Boolean getReassess() {
		return null;
	}
	
	public String getReassessDetail() {
		return null;
	}
	
	public String getRepStreetAddress() {
		return null;
	}
	
	/**
	 * Checks the primary plan rather than the holder. Through the constructor fallback, the holder
	 * is the patient whenever none was supplied.
	 */
	public Date getPlanHolderBirthDate() {
		return mPrimaryPayPlan == null ? null : DayDate.toDate(mPolicyHolder.getBirthDay());
	}

	/**
	 * Gender code 1 prints "M" and 2 prints "F". Any other code, or no primary plan, leaves the
	 * empty string.
	 */
	public String getPlanHolderGender() {
		String gender = "";
		if (mPrimaryPayPlan != null) {
			if (mPolicyHolder.getGenderCode() == 1) {
				gender = "M";
			}
			else if (mPolicyHolder.getGenderCode() == 2) {
				gender = "F";
			}
		}
		return gender;
	}

	public String getPlanHolderEmployerName() {
		return mPrimaryPayPlan == null ? null : mPrimaryPayPlan.getEmployerName();
	}

	public String getPlanHolderPolicyID() {
		return mPrimaryPayPlan == null ? null : mPrimaryPayPlan.getPolicyID();
	}

	public String getPlanHolderMemberID() {
		return mPrimaryPayPlan == null ? null : mPrimaryPayPlan.getMemberID();
	}
	
	/**
	 * Returns an empty string when there is no primary plan, while getSecondaryPlanHolderName
	 * returns null in the same case.
	 */
	public String getPlanHolderName(){
		if(mPrimaryPayPlan == null){
			return "";
		}
		PersonalName name = mPolicyHolder.getPersonalName();
		return PersonalNameTableCellRenderer.renderName(name, false, false);
	}

	public String getPlanHolderLastName(){
		if(mPrimaryPayPlan == null){
			return "";
		}
		String name = mPolicyHolder.getPersonalName() != null ? mPolicyHolder.getPersonalName().getLast() : "";
		return name;
	}

	public String getPlanHolderFirstName(){
	    if(mPrimaryPayPlan == null){
			return "";
		}
		String name = mPolicyHolder.getPersonalName() != null ? mPolicyHolder.getPersonalName().getFirst() : ""; 
		return name;
    }
    
	public String getPlanHolderAddress1(){
		if(mPrimaryPayPlan == null){
			return "";
		}
		String address = mPolicyHolder.getAddress() != null? mPolicyHolder.getAddress().getStreetAddress1() : "";
		return address;
	}

	public String getPlanHolderAddress2(){
		if(mPrimaryPayPlan == null){
			return "";
		}
		String address = mPolicyHolder.getAddress() != null? mPolicyHolder.getAddress().getStreetAddress2() : "";
		return address;
	}

	public String getPlanHolderPhoneNumber(){
		if(mPrimaryPayPlan == null){
			return "";
		}
		// Uses the phone's toString as a whole, unlike the patient and clinic getters, which split
		// the number into components.
		String phoneNumber = mPolicyHolder.getDefaultPhoneNumber() != null ? mPolicyHolder.getDefaultPhoneNumber().toString() : "";
		return phoneNumber;
	}

	public String getPlanHolderCity(){
		if(mPrimaryPayPlan == null){
			return "";
		}
		String cityName = mPolicyHolder.getAddress() != null ? mPolicyHolder.getAddress().getCity() : "";
		return cityName;
	}

	public String getPlanHolderProvince(){
		if(mPrimaryPayPlan == null){
			return "";
		}
		String province = mPolicyHolder.getAddress() != null ? mPolicyHolder.getAddress().getProvince() : "";
		return province;
	}

	public String getPlanHolderPostalCode(){
		if(mPrimaryPayPlan == null){
			return "";
		}
		String postalCode = mPolicyHolder.getAddress() != null ? mPolicyHolder.getAddress().getPostalCode() : "";
		return postalCode;
	}
	
	/**
	 * Relation code 0 prints Self, 1 Spouse, 2 Child and 3 Other. Any other code, or no primary
	 * plan, yields an empty string.
	 */
	public String getPatientRelationshipToPlanHolder(){
		String relation = "";
		if (mPrimaryPayPlan != null) {
			if (mPrimaryPayPlan.getPatientRelationToPlanHolder() == 0) {
				relation = "Self";
			}
			else if (mPrimaryPayPlan.getPatientRelationToPlanHolder() == 1) {
				relation = "Spouse";
			}
			else if (mPrimaryPayPlan.getPatientRelationToPlanHolder() == 2) {
				relation = "Child";
			}
			else if (mPrimaryPayPlan.getPatientRelationToPlanHolder() == 3){
				relation = "Other";
			}			
		}
		return relation;
	}
	
	/**
	 * TRUE only when both plans are present; in every other case the result is null, never FALSE.
	 */
	public Boolean getPatientHasAnotherPlan() {
		return ((mPrimaryPayPlan == null || mSecondaryPayPlan == null) ? null : Boolean.TRUE);
	}

	public Date getSecondaryPlanHolderBirthDate() {
		return mSecondaryPayPlan == null ? null : DayDate.toDate(mSecondaryPlanPolicyHolder.getBirthDay());
	}
	
	/**
	 * Applies the same 1 to "M", 2 to "F" mapping as getPlanHolderGender, but to the secondary
	 * plan's holder.
	 */
	public String getSecondaryPlanHolderGender() {
		String gender = "";
		if (mSecondaryPayPlan != null) {
			if (mSecondaryPlanPolicyHolder.getGenderCode() == 1) {
				gender = "M";
			}
			else if (mSecondaryPlanPolicyHolder.getGenderCode() == 2) {
				gender = "F";
			}
		}
		return gender;
	}
	
	/**
	 * The effective and cancellation dates come from the secondary plan, not the primary one, and
	 * are null when there is no secondary plan.
	 */
	public Date getEffectiveDate() {
		return mSecondaryPayPlan == null ? null : DayDate.toDate(mSecondaryPayPlan.getEffectiveDay());
	}
	
	public Date getCancellationDate() {
		return mSecondaryPayPlan == null ? null : DayDate.toDate(mSecondaryPayPlan.getExpiryDay());
	}
	
	public String getSecondaryPlanHolderEmployerName() {
		return mSecondaryPayPlan == null ? null : mSecondaryPayPlan.getEmployerName();
	}

	public String getSecondaryPlanHolderPolicyID() {
		return mSecondaryPayPlan == null ? null : mSecondaryPayPlan.getPolicyID();
	}
	
	public String getSecondaryPlanHolderMemberID() {
		return mSecondaryPayPlan == null ? null : mSecondaryPayPlan.getMemberID();
	}
	
	public String getSecondaryPlanHolderName(){
		if(mSecondaryPayPlan == null){
			return null;
		}
		PersonalName name = mSecondaryPlanPolicyHolder.getPersonalName();
		return PersonalNameTableCellRenderer.renderName(name, false, false);
	}
	
	/**
	 * Like getPlanFunderName, this requires a non-null funder key whenever a secondary plan
	 * exists.
	 */
	public String getSecondaryPlanFunderName() {
	    return mSecondaryPayPlan == null ? null : EntityNameTableCellRenderer.renderName(mSecondaryPayPlan.getFunderKey().getEntityName());
    }
	
	/**
	 * Counts whole years by stepping a calendar forward from the birth day one year at a time
	 * while it is not after now. For a patient 29 years and 11 months old, the steps at +1 through
	 * +29 years pass and +30 is after now, so the result is 29. mPatient must be non-null.
	 */
	public Integer getPatientAgeYears() {
		DayDate dob = mPatient.getBirthDay();
		if (dob == null) return null;
		GregorianCalendar nowCal = new GregorianCalendar();
		GregorianCalendar tempCal = DayDate.toCalendar(dob);
		int years = 0;
		// count only the birthdays already reached
		tempCal.add(Calendar.YEAR, 1);
		while (!tempCal.after(nowCal)) {
			tempCal.add(Calendar.YEAR, 1);
			years++;
		}
		return new Integer(years);
	}
	
	/**
	 * Always null.
	 */
	public Integer getTotalClinicChargeAmount() {
		return null; 
	}
	
	/**
	 * Reads mTPlan without a null check; getIsAutoAccident does the same.
	 */
	public Boolean getIsEmploymentInjury() {
		return new Boolean(mTPlan.isEmploymentRelatedInjury());
	}
	
	public Boolean getIsAutoAccident() {
		return new Boolean(mTPlan.isAutoAccident());
	}
	
	/**
	 * Both this flag and getIsAssignmentAccepted return TRUE for every plan.
	 */
	public Boolean getIsPrimaryPayPlan() {
		return Boolean.TRUE;
	}
	
	public Boolean getIsAssignmentAccepted() {
		return Boolean.TRUE;
	}
	
	/**
	 * Joins the two street lines with ", " when both contain non-blank text; for example "12 Main
	 * St" and "Suite 4" become "12 Main St, Suite 4". A single non-blank line is returned alone,
	 * and two blank or null lines give an empty string. The blank test uses trim, but the lines
	 * are appended untrimmed.
	 */
	private String createStreetAddress(Address address) {
		if (address == null) return null;
		StringBuffer buf = new StringBuffer(100);
		String line1 = address.getStreetAddress1();
		String line2 = address.getStreetAddress2();
		if((line1 != null) && (line1.trim().length() > 0)) {
			buf.append(line1);
			if((line2 != null) && (line2.trim().length() > 0)) {
				buf.append(", ");
				buf.append(line2);
			}
		} else {
			if((line2 != null) && (line2.trim().length() > 0)) {
				buf.append(line2);
			}
		}
		return buf.toString();
	}


	public String getRepCity() {
		// TODO: not available
		return null;
	}

	public String getRepFax() {
		// TODO: not available
		return null;
	}

	public String getRepFirstName() {
		// TODO: not available
		return null;
	}

	public String getRepHomePhone() {
		// TODO: not available
		return null;
	}

	public Boolean getRepIsGuardian() {
		// TODO: not available
		return null;
	}

	public Boolean getRepIsOther() {
		// TODO: not available
		return null;
	}

	public Boolean getRepIsParent() {
		// TODO: not available
		return null;
	}

	/**
	 * Marital status code 0 counts as single; any other code gives FALSE. mPatient must be
	 * non-null.
	 */
	public Boolean getIsPatientMaritalStatusSingle() {
		return mPatient.getMaritalStatus() == 0 ? Boolean.TRUE : Boolean.FALSE;
	}

	/**
	 * Code 2 means child, matching the mapping in getPatientRelationshipToPlanHolder. A missing
	 * plan gives FALSE rather than null.
	 */
	public Boolean getIsPatientRelationshipToPlanHolderChild() {
		return (mPrimaryPayPlan != null && mPrimaryPayPlan
				.getPatientRelationToPlanHolder() == 2) ? Boolean.TRUE : Boolean.FALSE;
	}

	public Boolean getIsPatientRelationshipToSecondaryPlanHolderChild() {
		return (mSecondaryPayPlan != null && mSecondaryPayPlan
				.getPatientRelationToPlanHolder() == 2) ? Boolean.TRUE
				: Boolean.FALSE;
	}

	/**
	 * Returns the raw status code, and null when the patient has no employment status.
	 */
	public Integer getPatientEmploymentStatus() {
		EmploymentStatus status = mPatient.getEmploymentStatus();
		return status == null ? null : new Integer(status.getStatus());
	}
	
	/**
	 * Unlike getPatientEmploymentStatus, this getter and the full-time-student one require a
	 * non-null employment status.
	 */
	public Boolean getIsPatientEmploymentStatusEmployedFullTime() {
		EmploymentStatus status = mPatient.getEmploymentStatus();
		return status.isFullTime() ? Boolean.TRUE : Boolean.FALSE;
    }
	
	public Boolean getIsPatientEmploymentStatusFullTimeStudent() {
		EmploymentStatus status = mPatient.getEmploymentStatus();
		return status.isFullTimeStudent() ? Boolean.TRUE : Boolean.FALSE;
    }

	public String getRepLastName() {
		// TODO: not available
		return null;
	}

	public String getRepMiddleName() {
		// TODO: not available
		return null;
	}

	public String getRepPostaleCode() {
		// TODO: not available
		return null;
	}

	public String getRepProvince() {
		// TODO: not available
		return null;
	}

	public String getRepWorkPhone() {
		// TODO: not available
		return null;
	}

	public String getReturnDate() {
		// TODO: not available
		return null;
	}

	public Boolean getReturnIsNo() {
		// TODO: not available
		return null;
	}

	public Boolean getReturnIsUnknown() {
		// TODO: not available
		return null;
	}

	public Boolean getReturnIsYes() {
		// TODO: not available
		return null;
	}

	public String getTreatment() {
		// TODO: not available
		return null;
	}

	public Boolean getTreatementIsWithinProtocol() {
		// TODO: not available
		return null;
	}

	public Integer getVisits() {
		// TODO: not available
		return null;
	}

	public String getVisitsDetail() {
		// TODO: not available
		return null;
	}

	public Boolean getVisitsSufficient() {
		// TODO: not available
		return null;
	}

	public Boolean getAcceptTreatment() {
		// TODO: not available
		return null;
	}
	
	/**
	 * TRUE when the layout name passed to the constructor equals the primary funder's default
	 * invoice layout name. equals is called on mLayoutName, so that field must be non-null, while
	 * a null funder name just yields FALSE.
	 */
	public Boolean getIsPrimaryPlanLayout(){
		if(mPrimaryPayPlan == null){
			return Boolean.FALSE;
		}
		return mLayoutName.equals(mPrimaryPayPlan.getFunderDefaultInvoiceLayoutName()) ? Boolean.TRUE: Boolean.FALSE;
	}
	
	/**
	 * Same comparison as getIsPrimaryPlanLayout, against the secondary funder's default layout;
	 * FALSE when there is no secondary plan.
	 */
	public Boolean getIsSecondaryPlanLayout(){
		if(mSecondaryPayPlan == null){
			return Boolean.FALSE;
		}
		return mLayoutName.equals(mSecondaryPayPlan.getFunderDefaultInvoiceLayoutName()) ? Boolean.TRUE: Boolean.FALSE;
	}
	
}
