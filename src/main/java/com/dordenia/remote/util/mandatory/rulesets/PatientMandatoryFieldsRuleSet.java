/*
 * Decides which patient fields a billing context requires and lists the required ones that fail
 * validation. The createRuleSetFor overloads pick one of six preset inner subclasses from an
 * InjuryCause, and each preset marks every rule field mandatory or optional. The factory then
 * attaches an InvoiceLayoutRuleSet, which can separately require date of birth, gender and
 * province. Rule sets can be linked through nextRuleSet: a has...Requirement query is true if any
 * link requires the field, and an isValid... check passes only if every link accepts the value.
 * isValid(Patient) combines both, validating a field only when some link requires it and
 * collecting a label for each failure.
 */
package com.dordenia.remote.util.mandatory.rulesets;

import com.dordenia.remote.billing.InvoiceLayoutRuleSet;
import com.dordenia.remote.contact.ExternalContact;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.EmploymentStatus;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.ProvinceCode;
import com.dordenia.remote.util.mandatory.GenericMandatoryFieldRule;
import com.dordenia.remote.util.mandatory.InjuryCause;
import com.dordenia.remote.util.mandatory.MandatoryFieldRule;
import com.dordenia.remote.util.mandatory.MandatoryFieldRuleSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Every constructor is private, so code outside this class gets instances only from
 * createRuleSetFor. The rule fields are instance fields, so each rule set owns its own rule
 * objects, and setting a flag on one set leaves other sets unchanged.
 */
public class PatientMandatoryFieldsRuleSet extends MandatoryFieldRuleSet<Patient> {

	/**
	 * Rules with no anonymous override rely on GenericMandatoryFieldRule's own validation. Whether
	 * each rule is mandatory is decided later, in the preset subclass constructors.
	 */
	public MandatoryFieldRule LAST_NAME = new GenericMandatoryFieldRule();
	public MandatoryFieldRule FIRST_NAME = new GenericMandatoryFieldRule();
	public MandatoryFieldRule MIDDLE_NAME = new GenericMandatoryFieldRule();
	public MandatoryFieldRule SALUTATION = new GenericMandatoryFieldRule();
	public MandatoryFieldRule MARITAL_STATUS = new GenericMandatoryFieldRule();
	/**
	 * Passes only an EmploymentStatus whose status is not UNKNOWN. A null value or an object of
	 * any other type fails, because instanceof is false for both.
	 */
	public MandatoryFieldRule EMPLOYMENT = new GenericMandatoryFieldRule() {
		@Override
		protected boolean isValidObject(Object object) {
			boolean isValid = false;
			
			if (object instanceof EmploymentStatus) {
				EmploymentStatus employmentStatus = (EmploymentStatus) object;
				
				isValid = employmentStatus.getStatus() != EmploymentStatus.UNKNOWN;
			}
			
			return isValid;
		}
	};
	
	public MandatoryFieldRule ALLERGY = new GenericMandatoryFieldRule();
	
	// Date of Birth
	public MandatoryFieldRule DOB = new GenericMandatoryFieldRule();
	// Date of Death
	public MandatoryFieldRule DOD = new GenericMandatoryFieldRule();
	
	/**
	 * Accepts any non-zero gender code and rejects only zero. The value is unboxed with
	 * byteValue(), so the Byte handed to this override must not be null.
	 */
	public MandatoryFieldRule GENDER = new GenericMandatoryFieldRule() {
		@Override
		protected boolean isValidByte(Byte object) {
			if (object.byteValue() != 0) {
				return true;
			}
			return false;
		}
	};
	public MandatoryFieldRule PUBLIC_ID = new GenericMandatoryFieldRule();
	
	/**
	 * isValid validates these four rules against DBKey values read from the patient: physician,
	 * specialist, in-house professional and clinic location keys.
	 */
	public MandatoryFieldRule FAMILY_PHYSICIAN = new GenericMandatoryFieldRule();
	public MandatoryFieldRule SPECIALIST = new GenericMandatoryFieldRule();
	public MandatoryFieldRule PRACTITIONER = new GenericMandatoryFieldRule();
	public MandatoryFieldRule LOCATION = new GenericMandatoryFieldRule();
	
	/**
	 * isValid checks ADDRESS against the first street line only, not the whole Address object.
	 */
	public MandatoryFieldRule ADDRESS = new GenericMandatoryFieldRule();
	public MandatoryFieldRule CITY = new GenericMandatoryFieldRule();
	/**
	 * Casts to ProvinceCode, so a PersistentObject of another type throws ClassCastException here.
	 * It fails on null, on a null description, or on a description that is blank after trimming.
	 * For example, a description of two spaces trims to length 0 and is rejected.
	 */
	public MandatoryFieldRule PROVINCE = new GenericMandatoryFieldRule() {
		@Override
		protected boolean isValidPersistentObject(PersistentObject object) {
			ProvinceCode pc = (ProvinceCode) object;
			
			if (pc != null && pc.getDescription() != null
					&& pc.getDescription().trim().length() > 0) {
				return true;
			}
			return false;
		}	
	};
	
	public MandatoryFieldRule COUNTRY = new GenericMandatoryFieldRule();
	public MandatoryFieldRule POSTAL_CODE = new GenericMandatoryFieldRule();
	/**
	 * Passes any non-null PhoneNumber array with at least one element and never looks at the
	 * entries. An array holding a single element of any content therefore counts as present, while
	 * null or a zero-length array fails.
	 */
	public MandatoryFieldRule PHONE = new GenericMandatoryFieldRule() {
		@Override
		protected boolean isValidObject(Object object) {
			PhoneNumber phoneNumbers[] = (PhoneNumber[]) object;
			
			if (phoneNumbers != null && phoneNumbers.length > 0) {
				return true;
			}
			return false;
		}
	};
	
	/**
	 * Same presence test as PHONE, applied to an EmailAddress array: non-null with length above
	 * zero passes.
	 */
	public MandatoryFieldRule EMAIL = new GenericMandatoryFieldRule() {
		@Override
		protected boolean isValidObject(Object object) {
			EmailAddress emailAddresses[] = (EmailAddress[]) object;
			
			if (emailAddresses!= null && emailAddresses.length > 0) {
				return true;
			}
			return false;
		}
	};
		
	/**
	 * The emergency rules mirror the patient rules above. isValid applies them to the patient's
	 * emergency external contact, its address and its name.
	 */
	public MandatoryFieldRule EMERGENCY_LAST_NAME = new GenericMandatoryFieldRule();
	public MandatoryFieldRule EMERGENCY_FIRST_NAME = new GenericMandatoryFieldRule();
	/**
	 * Passes only an ExternalContact.TYPE_CODE other than UNKNOWN. A null value or an object of
	 * another type fails.
	 */
	public MandatoryFieldRule EMERGENCY_RELATIONSHIP = new GenericMandatoryFieldRule() {
		@Override
		protected boolean isValidObject(Object object) {
			boolean isValid = false;
			
			if (object != null && object instanceof ExternalContact.TYPE_CODE) {
				if (!ExternalContact.TYPE_CODE.UNKNOWN.equals(object)) {
					isValid = true;
				}
			}
			return isValid;			
		}
	}; 
	
	/**
	 * Same non-zero byte test as GENDER, applied to the emergency contact's gender code.
	 */
	public MandatoryFieldRule EMERGENCY_GENDER = new GenericMandatoryFieldRule() {
		@Override
		protected boolean isValidByte(Byte object) {
			if (object.byteValue() != 0) {
				return true;
			}
			return false;
		}
	};
	public MandatoryFieldRule EMERGENCY_ADDRESS = new GenericMandatoryFieldRule();
	public MandatoryFieldRule EMERGENCY_CITY = new GenericMandatoryFieldRule();
	/**
	 * Same check as PROVINCE: the value must be a ProvinceCode with a non-blank description.
	 */
	public MandatoryFieldRule EMERGENCY_PROVINCE = new GenericMandatoryFieldRule() {
		@Override
		protected boolean isValidPersistentObject(PersistentObject object) {
			ProvinceCode pc = (ProvinceCode) object;
			
			if (pc != null && pc.getDescription() != null
					&& pc.getDescription().trim().length() > 0) {
				return true;
			}
			return false;
		}
	};
	
	public MandatoryFieldRule EMERGENCY_COUNTRY = new GenericMandatoryFieldRule();
	public MandatoryFieldRule EMERGENCY_POSTAL_CODE = new GenericMandatoryFieldRule();
	/**
	 * Same non-empty array test as PHONE, applied to the emergency contact's phone numbers.
	 */
	public MandatoryFieldRule EMERGENCY_PHONE = new GenericMandatoryFieldRule() {
		@Override
		protected boolean isValidObject(Object object) {
			PhoneNumber phoneNumbers[] = (PhoneNumber[]) object;
			
			if (phoneNumbers != null && phoneNumbers.length > 0) {
				return true;
			}
			return false;
		}
	};
	
	/**
	 * Same non-empty array test as EMAIL, applied to the emergency contact's email addresses.
	 */
	public MandatoryFieldRule EMERGENCY_EMAIL= new GenericMandatoryFieldRule() {
		@Override
		protected boolean isValidObject(Object object) {
			EmailAddress emailAddresses[] = (EmailAddress[]) object;
			
			if (emailAddresses!= null && emailAddresses.length > 0) {
				return true;
			}
			return false;
		}
	};
	
	/**
	 * Builds a rule set for the given cause with no invoice layout names; both names reach
	 * InvoiceLayoutRuleSet as null.
	 */
	public static PatientMandatoryFieldsRuleSet createRuleSetFor(InjuryCause injuryCause) {
		return PatientMandatoryFieldsRuleSet.createRuleSetFor(null, null, injuryCause);
	}
	
	/**
	 * Builds a rule set from layout names alone, with the cause fixed at OTHER. The OTHER preset
	 * marks every rule not mandatory, so a lone set made here gets requirements only from the
	 * layout's date-of-birth, gender and province checks.
	 */
	public static PatientMandatoryFieldsRuleSet createRuleSetFor(String invoiceLayoutName,
			String eInvoiceLayoutName) {
		return PatientMandatoryFieldsRuleSet.createRuleSetFor(invoiceLayoutName, eInvoiceLayoutName, InjuryCause.OTHER);
	}
	
	/**
	 * Wraps the two layout names in a new InvoiceLayoutRuleSet and delegates to the overload that
	 * does the work.
	 */
	public static PatientMandatoryFieldsRuleSet createRuleSetFor(String invoiceLayoutName,
			String eInvoiceLayoutName, InjuryCause injuryCause) {
		return createRuleSetFor(new InvoiceLayoutRuleSet(invoiceLayoutName, eInvoiceLayoutName),
				injuryCause);
	}
		
	/**
	 * Builds the preset subclass that matches the cause, then stores the cause and layout on it.
	 * The presets are inner classes, so each case first creates an enclosing outer instance that
	 * the code never uses again. Inside a preset, names such as LAST_NAME resolve to the preset's
	 * own inherited fields, not the enclosing object's. A null injuryCause makes the enum switch
	 * throw NullPointerException, and an InjuryCause constant without a case reaches default and
	 * throws IllegalArgumentException.
	 */
	public static PatientMandatoryFieldsRuleSet createRuleSetFor(InvoiceLayoutRuleSet invoiceLayoutRuleSet,
			InjuryCause injuryCause) {
		PatientMandatoryFieldsRuleSet ruleSet = null;
		
		switch (injuryCause) {
		case MOTOR_VEHICLE_ACCIDENT:
			ruleSet = (new PatientMandatoryFieldsRuleSet()).new MVAPatientMandatoryFieldsRuleSet();
			break;
		case WORK_RELATED_INJURY:
			ruleSet = (new PatientMandatoryFieldsRuleSet()).new WRIPatientMandatoryFieldsRuleSet();
			break;
		case GOVERNMENT:
			ruleSet = (new PatientMandatoryFieldsRuleSet()).new GOVPatientMandatoryFieldsRuleSet();
			break;
		case THIRD_PARTY:
			ruleSet = (new PatientMandatoryFieldsRuleSet()).new TPPPatientMandatoryFieldsRuleSet();
			break;
		case PRIVATE:
			ruleSet = (new PatientMandatoryFieldsRuleSet()).new PRIPatientMandatoryFieldsRuleSet();
			break;
		case OTHER:
			ruleSet = (new PatientMandatoryFieldsRuleSet()).new OTHPatientMandatoryFieldsRuleSet();
			break;
		default:
			throw new IllegalArgumentException("Cannot create mandatory fields ruleset, unknown injury cause.");
		}
		
		// These assignments run after construction, so every branch ends with the requested cause,
		// including OTHER, whose constructor leaves the field at its default. The passed layout
		// also replaces the default layout built from two null names.
		ruleSet.injuryCause = injuryCause;
		ruleSet.invoiceLayoutRuleSet = invoiceLayoutRuleSet;
		
		return ruleSet;	
	}
	
	/**
	 * Defaults that stay in place only until the factory overwrites them. The cause is read by
	 * hasGenderRequirement and the layout by the date-of-birth, gender and province queries.
	 */
	protected InjuryCause injuryCause = InjuryCause.OTHER;
	protected InvoiceLayoutRuleSet invoiceLayoutRuleSet = new InvoiceLayoutRuleSet(null, null);

	/**
	 * Private, so that only the factory and the nested presets can create instances.
	 */
	private PatientMandatoryFieldsRuleSet() {
		
	}
	
	/**
	 * Next link in an optional chain of rule sets; null ends the chain. Every has and isValid
	 * method below recurses along this link, so the chain must not loop back to an earlier set, or
	 * those calls never return.
	 */
	private PatientMandatoryFieldsRuleSet nextRuleSet;
	
	public PatientMandatoryFieldsRuleSet getNextRuleSet() {
		return nextRuleSet;
	}

	/**
	 * Appends another set after this one. The combined chain requires a field when any link
	 * requires it, and accepts a value only when every link accepts it. For example, linking an
	 * OTHER set to a GOVERNMENT set still requires the public ID.
	 */
	public void setNextRuleSet(PatientMandatoryFieldsRuleSet nextRuleSet) {
		this.nextRuleSet = nextRuleSet;
	}

	/**
	 * @return the injuryCause
	 */
	public InjuryCause getInjuryCause() {
		return injuryCause;
	}

	/**
	 * @return the invoiceLayoutRuleSet
	 */
	public InvoiceLayoutRuleSet getInvoiceLayoutRuleSet() {
		return invoiceLayoutRuleSet;
	}

	/**
	 * True when this set's rule is mandatory or any later link requires the field. The || stops
	 * walking the chain at the first link that answers true.
	 */
	public boolean hasLastNameRequirement() {		
		if (LAST_NAME.isMandatory() || 
			(getNextRuleSet() != null && getNextRuleSet().hasLastNameRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Asks this set's rule first and passes the same value to the next link only if that rule
	 * accepted it. The result is therefore the AND over the whole chain, stopping at the first
	 * link that rejects. Each link judges the value with its own rule, whether or not that link
	 * marks the field mandatory.
	 */
	public boolean isValidLastName(String string) {
		boolean isValid = LAST_NAME.isValid(string);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidLastName(string);
			}
		}
		
		return isValid;
	}

	/**
	 * Same OR-along-the-chain pattern as hasLastNameRequirement, using FIRST_NAME.
	 */
	public boolean hasFirstNameRequirement() {
		if (FIRST_NAME.isMandatory() ||
				(getNextRuleSet() != null && getNextRuleSet().hasFirstNameRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Validates the first name along the chain; isValid passes in patient.getFirstName().
	 */
	public boolean isValidFirstName(String string) {
		boolean isValid = FIRST_NAME.isValid(string);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidFirstName(string);
			}
		}
		
		return isValid;
	}
	
	/**
	 * Requirement query for the middle name, combined across the chain in the same way.
	 */
	public boolean hasMiddleNameRequirement() {
		if (MIDDLE_NAME.isMandatory() || 
				(getNextRuleSet() != null && getNextRuleSet().hasMiddleNameRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Validates the middle name through every link, stopping at the first rejection.
	 */
	public boolean isValidMiddleName(String string) {
		boolean isValid = MIDDLE_NAME.isValid(string);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidMiddleName(string);
			}
		}
		
		return isValid;
	}
	
	/**
	 * Requirement query for marital status; every preset marks it optional, so only a link whose
	 * rule has been set mandatory elsewhere can make it true.
	 */
	public boolean hasMaritalStatusRequirement() {
		if (MARITAL_STATUS.isMandatory() ||
				(getNextRuleSet() != null && getNextRuleSet().hasMaritalStatusRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Takes an untyped value, whatever Patient.getMaritalStatus() returns, and passes it unchanged
	 * to each link's MARITAL_STATUS rule.
	 */
	public boolean isValidMaritalStatus(Object object) {
		boolean isValid = MARITAL_STATUS.isValid(object);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidMaritalStatus(object);
			}
		}
		
		return isValid;
	}

	/**
	 * Requirement query for the allergies status; isValid reports a failure under the label
	 * "Allergies Combo".
	 */
	public boolean hasAllergyRequirement() {
		if (ALLERGY.isMandatory() ||
				(getNextRuleSet() != null && getNextRuleSet().hasAllergyRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Validates the untyped allergies status through the chain.
	 */
	public boolean isValidAllergy(Object object) {
		boolean isValid = ALLERGY.isValid(object);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidAllergy(object);
			}
		}
		
		return isValid;
	}
	
	/**
	 * Adds the invoice layout's own date-of-birth requirement to the usual chain test. Each link
	 * consults its own layout, so the layout on any link can require DOB even when no link's DOB
	 * rule is mandatory.
	 */
	public boolean hasDOBRequirement() {
		if (DOB.isMandatory() || invoiceLayoutRuleSet.hasPatientDOBRequirement() ||
				(getNextRuleSet() != null && getNextRuleSet().hasDOBRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Validates the birth date as a DayDate through the chain.
	 */
	public boolean isValidDOB(DayDate object) {
		boolean isValid = DOB.isValid(object);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidDOB(object);
			}
		}
		
		return isValid;
	}
	
	/**
	 * Requirement query for the date of death, with no layout input, unlike DOB.
	 */
	public boolean hasDODRequirement() {
		if (DOD.isMandatory() ||
				(getNextRuleSet() != null && getNextRuleSet().hasDODRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Validates the death date through the chain. Every preset leaves DOD optional, so isValid
	 * reaches this method only when some other link has that rule set mandatory.
	 */
	public boolean isValidDOD(DayDate object) {
		boolean isValid = DOD.isValid(object);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidDOD(object);
			}
		}
		
		return isValid;
	}
	
	/**
	 * Besides the GENDER rule and the chain, asks this link's layout, passing a flag that is true
	 * only when this link's cause is WORK_RELATED_INJURY. equals is called on the constant, so a
	 * null cause yields false instead of throwing. For example, a link built for OTHER asks its
	 * layout with false.
	 */
	public boolean hasGenderRequirement() {
		if (GENDER.isMandatory() || 
				invoiceLayoutRuleSet.hasPatientGenderRequirement(
						InjuryCause.WORK_RELATED_INJURY.equals(injuryCause)) ||
				(getNextRuleSet() != null && getNextRuleSet().hasGenderRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Passes the raw gender code through the chain. GENDER's isValidByte override is what rejects
	 * zero.
	 */
	public boolean isValidGender(Object object) {
		boolean isValid = GENDER.isValid(object);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidGender(object);
			}
		}
		
		return isValid;
	}
	
	/**
	 * Requirement query for the public health ID. GOVERNMENT is the only preset that marks it
	 * mandatory.
	 */
	public boolean hasPublicIDRequirement() {
		if (PUBLIC_ID.isMandatory() ||
				(getNextRuleSet() != null && getNextRuleSet().hasPublicIDRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Validates the public ID string; isValid takes it from patient.getAccountID().
	 */
	public boolean isValidPublicID(String string) {
		boolean isValid = PUBLIC_ID.isValid(string);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidPublicID(string);
			}
		}
		
		return isValid;
	}
	
	/**
	 * Requirement query for the family physician key.
	 */
	public boolean hasFamilyPhysicianRequirement() {
		if (FAMILY_PHYSICIAN.isMandatory() ||
				(getNextRuleSet() != null && getNextRuleSet().hasFamilyPhysicianRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Validates the physician DBKey through the chain; isValid reports a failure under the label
	 * "Dr.".
	 */
	public boolean isValidFamilyPhysician(DBKey dbKey) {
		boolean isValid = FAMILY_PHYSICIAN.isValid(dbKey);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidFamilyPhysician(dbKey);
			}
		}
		
		return isValid;
	}
	
	/**
	 * Requirement query for the specialist key, optional in every preset.
	 */
	public boolean hasSpecialistRequirement() {
		if (SPECIALIST.isMandatory() ||
				(getNextRuleSet() != null && getNextRuleSet().hasSpecialistRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Validates the specialist DBKey through each link.
	 */
	public boolean isValidSpecialist(DBKey dbKey) {
		boolean isValid = SPECIALIST.isValid(dbKey);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidSpecialist(dbKey);
			}
		}
		
		return isValid;
	}
	
	/**
	 * Requirement query for the practitioner; the extra parentheses do not change the usual OR.
	 */
	public boolean hasPractitionerRequirement() {
	    if (PRACTITIONER.isMandatory() || (
                    (getNextRuleSet() != null && getNextRuleSet().hasPractitionerRequirement()))) {
            return true;
        }
        
        return false;
	}
	
	/**
	 * Validates the practitioner key, which isValid reads from
	 * patient.getInHouseProfessionalKey().
	 */
	public boolean isValidPractitioner(DBKey dbKey) {
		boolean isValid = PRACTITIONER.isValid(dbKey);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidPractitioner(dbKey);
			}
		}
		
		return isValid;
	}
	
	/**
	 * Requirement query for the clinic location key.
	 */
	public boolean hasLocationRequirement() {
		if (LOCATION.isMandatory()
		        || (getNextRuleSet() != null && getNextRuleSet().hasLocationRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Validates the clinic location DBKey through the chain.
	 */
	public boolean isValidLocation(DBKey dbKey) {
		boolean isValid = LOCATION.isValid(dbKey);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidLocation(dbKey);
			}
		}
		
		return isValid;
	}
	
	/**
	 * Requirement query for the salutation; isValid reports a failure under the label "Title".
	 */
	public boolean hasSalutationRequirement() {
		if (SALUTATION.isMandatory() ||
				(getNextRuleSet() != null && getNextRuleSet().hasSalutationRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Takes a DBKey, the title type key of the patient's personal name, not a text salutation.
	 */
	public boolean isValidSalutation(DBKey dbKey) {
		boolean isValid = SALUTATION.isValid(dbKey);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidSalutation(dbKey);
			}
		}
		
		return isValid;
	}

	/**
	 * Requirement query for employment. The EMPLOYMENT rule rejects an UNKNOWN status even when
	 * the value is present.
	 */
	public boolean hasEmploymentRequirement() {
		if (EMPLOYMENT.isMandatory() ||
				(getNextRuleSet() != null && getNextRuleSet().hasEmploymentRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Validates the employment status object through each link.
	 */
	public boolean isValidEmployment(Object object) {
		boolean isValid = EMPLOYMENT.isValid(object);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidEmployment(object);
			}
		}
		
		return isValid;
	}

	/**
	 * Requirement query for the street address.
	 */
	public boolean hasAddressRequirement() {
		if (ADDRESS.isMandatory() ||
				(getNextRuleSet() != null && getNextRuleSet().hasAddressRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Validates the first street line through the chain.
	 */
	public boolean isValidAddress(String string) {
		boolean isValid = ADDRESS.isValid(string);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidAddress(string);
			}
		}
		
		return isValid;
	}
	
	/**
	 * Requirement query for the city.
	 */
	public boolean hasCityRequirement() {
		if (CITY.isMandatory() ||
				(getNextRuleSet() != null && getNextRuleSet().hasCityRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Validates the city string through each link.
	 */
	public boolean isValidCity(String string) {
		boolean isValid = CITY.isValid(string);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidCity(string);
			}
		}
		
		return isValid;
	}
	
	/**
	 * Like DOB, the province can also be required by this link's invoice layout, independently of
	 * the PROVINCE rule.
	 */
	public boolean hasProvinceRequirement() {
		if (PROVINCE.isMandatory() || invoiceLayoutRuleSet.hasPatientProvinceRequirement() ||
				(getNextRuleSet() != null && getNextRuleSet().hasProvinceRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Validates the province object. Each link's PROVINCE override requires a ProvinceCode with a
	 * non-blank description.
	 */
	public boolean isValidProvince(Object object) {
		boolean isValid = PROVINCE.isValid(object);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidProvince(object);
			}
		}
		
		return isValid;
	}
	
	/**
	 * Requirement query for the country, optional in every preset.
	 */
	public boolean hasCountryRequirement() {
		if (COUNTRY.isMandatory() ||
				(getNextRuleSet() != null && getNextRuleSet().hasCountryRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Validates the country string through the chain.
	 */
	public boolean isValidCountry(String string) {
		boolean isValid = COUNTRY.isValid(string);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidCountry(string);
			}
		}
		
		return isValid;
	}
	
	/**
	 * Requirement query for the postal code.
	 */
	public boolean hasPostalCodeRequirement() {
		if (POSTAL_CODE.isMandatory() ||
				(getNextRuleSet() != null && getNextRuleSet().hasPostalCodeRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Validates the postal code string through each link.
	 */
	public boolean isValidPostalCode(String string) {
		boolean isValid = POSTAL_CODE.isValid(string);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidPostalCode(string);
			}
		}
		
		return isValid;
	}

	/**
	 * Requirement query for the patient's phone numbers.
	 */
	public boolean hasPhoneRequirement() {
		if (PHONE.isMandatory() ||
				(getNextRuleSet() != null && getNextRuleSet().hasPhoneRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Validates the whole phone array at once. PHONE's override passes any non-empty array.
	 */
	public boolean isValidPhone(PhoneNumber[] phoneNumbers) {
		boolean isValid = PHONE.isValid(phoneNumbers);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidPhone(phoneNumbers);
			}
		}
		
		return isValid;
	}
	
	/**
	 * Requirement query for the patient's email addresses.
	 */
	public boolean hasEmailRequirement() {
		if (EMAIL.isMandatory() ||
				(getNextRuleSet() != null && getNextRuleSet().hasEmailRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Validates the whole email array through the chain.
	 */
	public boolean isValidEmail(EmailAddress[] emailAddresses) {
		boolean isValid = EMAIL.isValid(emailAddresses);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidEmail(emailAddresses);
			}
		}
		
		return isValid;
	}
	
	/**
	 * Requirement query for the emergency contact's last name; the emergency queries never consult
	 * the layout.
	 */
	public boolean hasEmergencyLastNameRequirement() {
		if (EMERGENCY_LAST_NAME.isMandatory() ||
				(getNextRuleSet() != null && getNextRuleSet().hasEmergencyLastNameRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Validates the emergency last name. isValid skips this call and reports the field directly
	 * when the contact or its name is null.
	 */
	public boolean isValidEmergencyLastName(String string) {
		boolean isValid = EMERGENCY_LAST_NAME.isValid(string);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidEmergencyLastName(string);
			}
		}
		
		return isValid;
	}
	
	/**
	 * Requirement query for the emergency first name.
	 */
	public boolean hasEmergencyFirstNameRequirement() {
		if (EMERGENCY_FIRST_NAME.isMandatory() ||
				(getNextRuleSet() != null && getNextRuleSet().hasEmergencyFirstNameRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Validates the emergency first name through the chain.
	 */
	public boolean isValidEmergencyFirstName(String string) {
		boolean isValid = EMERGENCY_FIRST_NAME.isValid(string);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidEmergencyFirstName(string);
			}
		}
		
		return isValid;
	}
	
	/**
	 * Requirement query for the emergency relationship.
	 */
	public boolean hasEmergencyRelationshipRequirement() {
		if (EMERGENCY_RELATIONSHIP.isMandatory() ||
				(getNextRuleSet() != null && getNextRuleSet().hasEmergencyRelationshipRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Validates the relationship type code; an UNKNOWN code fails at any link.
	 */
	public boolean isValidEmergencyRelationship(Object object) {
		boolean isValid = EMERGENCY_RELATIONSHIP.isValid(object);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidEmergencyRelationship(object);
			}
		}
		
		return isValid;
	}
	
	/**
	 * Requirement query for the emergency contact's gender, optional in every preset.
	 */
	public boolean hasEmergencyGenderRequirement() {
		if (EMERGENCY_GENDER.isMandatory() ||
				(getNextRuleSet() != null && getNextRuleSet().hasEmergencyGenderRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Validates the emergency gender code; EMERGENCY_GENDER's override rejects zero.
	 */
	public boolean isValidEmergencyGender(Object object) {
		boolean isValid = EMERGENCY_GENDER.isValid(object);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidEmergencyGender(object);
			}
		}
		
		return isValid;
	}
	
	/**
	 * Requirement query for the emergency street address.
	 */
	public boolean hasEmergencyAddressRequirement() {
		if (EMERGENCY_ADDRESS.isMandatory() ||
				(getNextRuleSet() != null && getNextRuleSet().hasEmergencyAddressRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Validates the emergency contact's first street line.
	 */
	public boolean isValidEmergencyAddress(String string) {
		boolean isValid = EMERGENCY_ADDRESS.isValid(string);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidEmergencyAddress(string);
			}
		}
		
		return isValid;
	}
	
	
	/**
	 * Requirement query for the emergency city.
	 */
	public boolean hasEmergencyCityRequirement() {
		if (EMERGENCY_CITY.isMandatory() ||
				(getNextRuleSet() != null && getNextRuleSet().hasEmergencyCityRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Validates the emergency city through the chain.
	 */
	public boolean isValidEmergencyCity(String string) {
		boolean isValid = EMERGENCY_CITY.isValid(string);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidEmergencyCity(string);
			}
		}
		
		return isValid;
	}
	
	/**
	 * Requirement query for the emergency province; no layout input, unlike the patient's
	 * province.
	 */
	public boolean hasEmergencyProvinceRequirement() {
		if (EMERGENCY_PROVINCE.isMandatory() ||
				(getNextRuleSet() != null && getNextRuleSet().hasEmergencyProvinceRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Validates the emergency province with the same ProvinceCode description test.
	 */
	public boolean isValidEmergencyProvince(Object object) {
		boolean isValid = EMERGENCY_PROVINCE.isValid(object);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidEmergencyProvince(object);
			}
		}
		
		return isValid;
	}
	
	/**
	 * Requirement query for the emergency country.
	 */
	public boolean hasEmergencyCountryRequirement() {
		if (EMERGENCY_COUNTRY.isMandatory() ||
				(getNextRuleSet() != null && getNextRuleSet().hasEmergencyCountryRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Validates the emergency country string through each link.
	 */
	public boolean isValidEmergencyCountry(String string) {
		boolean isValid = EMERGENCY_COUNTRY.isValid(string);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidEmergencyCountry(string);
			}
		}
		
		return isValid;
	}
	
	/**
	 * Requirement query for the emergency postal code.
	 */
	public boolean hasEmergencyPostalCodeRequirement() {
		if (EMERGENCY_POSTAL_CODE.isMandatory() ||
				(getNextRuleSet() != null && getNextRuleSet().hasEmergencyPostalCodeRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Validates the emergency postal code through the chain.
	 */
	public boolean isValidEmergencyPostalCode(String string) {
		boolean isValid = EMERGENCY_POSTAL_CODE.isValid(string);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidEmergencyPostalCode(string);
			}
		}
		
		return isValid;
	}
	
	/**
	 * Requirement query for the emergency phone numbers.
	 */
	public boolean hasEmergencyPhoneRequirement() {
		if (EMERGENCY_PHONE.isMandatory() ||
				(getNextRuleSet() != null && getNextRuleSet().hasEmergencyPhoneRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Takes the phone array as Object; EMERGENCY_PHONE's override casts it to PhoneNumber[].
	 */
	public boolean isValidEmergencyPhone(Object object) {
		boolean isValid = EMERGENCY_PHONE.isValid(object);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidEmergencyPhone(object);
			}
		}
		
		return isValid;
	}
	
	/**
	 * Requirement query for the emergency email addresses.
	 */
	public boolean hasEmergencyEmailRequirement() {
		if (EMERGENCY_EMAIL.isMandatory() ||
				(getNextRuleSet() != null && getNextRuleSet().hasEmergencyEmailRequirement())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Takes the email array as Object; EMERGENCY_EMAIL's override casts it to EmailAddress[].
	 */
	public boolean isValidEmergencyEmail(Object object) {
		boolean isValid = EMERGENCY_EMAIL.isValid(object);
		
		if (isValid) {			
			PatientMandatoryFieldsRuleSet patientMandatoryFieldsRuleSet = getNextRuleSet();
			
			if (patientMandatoryFieldsRuleSet != null) {
				return patientMandatoryFieldsRuleSet.isValidEmergencyEmail(object);
			}
		}
		
		return isValid;
	}
		
	/**
	 * Returns a display label for each required field that fails, in a fixed order. An empty list
	 * means the patient satisfies the whole chain. A field is validated only when some link
	 * requires it, because && skips the isValid call otherwise.
	 */
	@Override
	public List<String> isValid(Patient patient) {
		// A null patient is rejected up front with an explicit NullPointerException, rather than
		// failing later on a getter.
		if (patient == null) {
			throw new NullPointerException("Null patient.");
		}
		
		List<String> missingPatientInformation = new ArrayList<String>();
		
		if (hasLastNameRequirement() && !isValidLastName(patient.getLastName())) {
			missingPatientInformation.add("Last Name");
		}
		
		if (hasFirstNameRequirement() && !isValidFirstName(patient.getFirstName())) {
			missingPatientInformation.add("First Name");
		}
		
		if (hasMiddleNameRequirement() && !isValidMiddleName(
				patient.getMiddleName())) {
			missingPatientInformation.add("Middle Name");
		}
		
		if (hasMaritalStatusRequirement() && !isValidMaritalStatus(
				patient.getMaritalStatus())) {
			missingPatientInformation.add("Marital Status");
		}
		
		if (hasAllergyRequirement() && !isValidAllergy(
				patient.getAllergiesStatus())) {
			missingPatientInformation.add("Allergies Combo");
		}
		
		if (hasDOBRequirement() && !isValidDOB(
				patient.getBirthDay())) {
			missingPatientInformation.add("DOB");
		}
		
		if (hasDODRequirement() && !isValidDOD(
				patient.getDeathDate())) {
			missingPatientInformation.add("DOD");
		}
		
		if (hasGenderRequirement() && !isValidGender(
				patient.getGenderCode())) {
			missingPatientInformation.add("Gender");
		}
		
		if (hasPublicIDRequirement() && !isValidPublicID(
				patient.getAccountID())) {
			missingPatientInformation.add("Public Health ID");
		}
		
		if (hasFamilyPhysicianRequirement() && !isValidFamilyPhysician(
				patient.getPhysicianKey())) {
			missingPatientInformation.add("Dr.");
		}
		
		if (hasSpecialistRequirement() && !isValidSpecialist(
				patient.getSpecialistKey())) {
			missingPatientInformation.add("Specialist");
		}
		
		if (hasPractitionerRequirement() && !isValidPractitioner(
				patient.getInHouseProfessionalKey())) {
			missingPatientInformation.add("Practitioner");
		}
		
		if (hasLocationRequirement() && !isValidLocation(
				patient.getClinicLocationKey())) {
			missingPatientInformation.add("Location");
		}

		// getPersonalName() is dereferenced without a check, so it must be non-null whenever a
		// salutation requirement is active.
		if (hasSalutationRequirement() && !isValidSalutation(
				patient.getPersonalName().getTitleTypeKey())) {
			missingPatientInformation.add("Title");
		}

		if (hasEmploymentRequirement() && !isValidEmployment(
				patient.getEmploymentStatus())) {
			missingPatientInformation.add("Employment");
		}
		
		// getAddress() is dereferenced in each of the five address checks. The patient's address
		// must therefore be non-null whenever any street, city, country, province or postal
		// requirement is active.
		if (hasAddressRequirement() && !isValidAddress(
				patient.getAddress().getStreetAddress1())) {
			missingPatientInformation.add("Street");
		}
		
		if (hasCityRequirement() && !isValidCity(
				patient.getAddress().getCity())) {
			missingPatientInformation.add("City");
		}
		
		// Country is checked before province, so when both fail "Country" precedes "Province" in
		// the list.
		if (hasCountryRequirement() && !isValidCountry(
				patient.getAddress().getCountry())) {
			missingPatientInformation.add("Country");
		}
		
		if (hasProvinceRequirement() && !isValidProvince(
				patient.getAddress().getProvince())) {
			missingPatientInformation.add("Province");
		}
		
		if (hasPostalCodeRequirement() && !isValidPostalCode(
				patient.getAddress().getPostalCode())) {
			missingPatientInformation.add("Postal Code");
		}
		
		if (hasPhoneRequirement() && !isValidPhone(
				patient.getPhoneNumbers())) {
			missingPatientInformation.add("Phone Number");
		}
		
		if (hasEmailRequirement() && !isValidEmail(
				patient.getEmailAddresses())) {
			missingPatientInformation.add("Email Address");
		}
		
		// The contact, its address and its name may each be null. They are read once here, and the
		// checks below report a missing part as a failed field instead of dereferencing it.
		ExternalContact emergencyContact = patient.getEmergencyExternalContact();
		Address emergencyAddress = (emergencyContact == null? null : emergencyContact.getAddress());
		EntityName emergencyName = (emergencyContact == null ? null :emergencyContact.getEntityName());
		
		// When the contact or its address is null, the required field is reported without calling
		// the validator, because || short-circuits. For example, with no emergency contact and an
		// emergency address requirement, "Emergency Address" is added directly.
		if (hasEmergencyAddressRequirement() && 
				(emergencyContact == null || emergencyAddress == null ||
				!isValidEmergencyAddress(
						emergencyAddress.getStreetAddress1()))) {
			missingPatientInformation.add("Emergency Address");
		}
		
		if (hasEmergencyCityRequirement() && 
				(emergencyContact == null || emergencyAddress == null ||
				!isValidEmergencyCity(
						emergencyAddress.getCity()))) {
			missingPatientInformation.add("Emergency City");
		}
		
		if (hasEmergencyPostalCodeRequirement() && 
				(emergencyContact == null || emergencyAddress == null ||
				!isValidEmergencyPostalCode(
						emergencyAddress.getPostalCode()))) {
			missingPatientInformation.add("Emergency Postal Code");
		}
		
		if (hasEmergencyProvinceRequirement() && 
				(emergencyContact == null || emergencyAddress == null ||
				!isValidEmergencyProvince(
						emergencyAddress.getProvince()))) {
			missingPatientInformation.add("Emergency Province");
		}
		
		if (hasEmergencyCountryRequirement() && 
				(emergencyContact == null || emergencyAddress == null ||
				!isValidEmergencyCountry(
						emergencyAddress.getCountry()))) {
			missingPatientInformation.add("Emergency Country");
		}
		
		// Email, gender, phone and relationship are read straight from the contact, so only a null
		// contact short-circuits these checks.
		if (hasEmergencyEmailRequirement() && 
				(emergencyContact == null || !isValidEmergencyEmail(
				emergencyContact.getEmailAddresses()))) {
			missingPatientInformation.add("Emergency Email");
		}
		
		// The name checks follow the address pattern: a null contact or a null EntityName fails
		// the field before getFirst or getLast is called.
		if (hasEmergencyFirstNameRequirement() && 
				(emergencyContact == null || emergencyName == null ||
				!isValidEmergencyFirstName(
						emergencyName.getFirst()))) {
			missingPatientInformation.add("Emergency First Name");
		}
		
		if (hasEmergencyLastNameRequirement() && 
				(emergencyContact == null || emergencyName == null ||
				!isValidEmergencyLastName(
						emergencyName.getLast()))) {
			missingPatientInformation.add("Emergency Last Name");
		}
		
		if (hasEmergencyGenderRequirement() && 
				(emergencyContact == null || !isValidEmergencyGender(
						emergencyContact.getGenderCode()))) {
			missingPatientInformation.add("Emergency Gender");
		}
		
		if (hasEmergencyPhoneRequirement() && 
				(emergencyContact == null || !isValidEmergencyPhone(
						emergencyContact.getPhoneNumbers()))) {
			missingPatientInformation.add("Emergency Phone");
		}
		
		// Example: a lone GOVERNMENT set, whose constructor marks only the emergency first name,
		// last name, relationship and phone rules mandatory, adds "Emergency First Name",
		// "Emergency Last Name", "Emergency Phone" and "Emergency Relationship", in that order,
		// for a patient with no emergency contact.
		if (hasEmergencyRelationshipRequirement() && 
				(emergencyContact == null || !isValidEmergencyRelationship(
						emergencyContact.getRelationshipTypeCode()))) {
			missingPatientInformation.add("Emergency Relationship");
		}
		
		return missingPatientInformation;
	}
	
	/**
	 * Preset for GOVERNMENT. It matches the motor vehicle, work-related, third-party and private
	 * presets except that it also makes the public ID mandatory. Each preset sets every rule
	 * explicitly, so none depends on GenericMandatoryFieldRule's default flag.
	 */
	private class GOVPatientMandatoryFieldsRuleSet extends PatientMandatoryFieldsRuleSet {

		private GOVPatientMandatoryFieldsRuleSet() {
			// super() runs the field initializers first, so the rules flagged below are this
			// object's own new instances, reached as inherited fields.
			super();
			
			// The factory assigns the same cause again after construction; setting it here keeps
			// the field correct from the constructor onward.
			this.injuryCause = InjuryCause.GOVERNMENT;

			LAST_NAME.setMandatory(true);
			FIRST_NAME.setMandatory(true);
			MIDDLE_NAME.setMandatory(false);
			SALUTATION.setMandatory(false);
			MARITAL_STATUS.setMandatory(false);
			EMPLOYMENT.setMandatory(false);
			ALLERGY.setMandatory(false);
			DOB.setMandatory(true);
			DOD.setMandatory(false);
			GENDER.setMandatory(true);
			PUBLIC_ID.setMandatory(true);

			FAMILY_PHYSICIAN.setMandatory(true);
			SPECIALIST.setMandatory(false);
			PRACTITIONER.setMandatory(true);
			LOCATION.setMandatory(true);

			ADDRESS.setMandatory(true);
			CITY.setMandatory(true);
			PROVINCE.setMandatory(true);
			COUNTRY.setMandatory(false);
			POSTAL_CODE.setMandatory(true);

			PHONE.setMandatory(true);
			EMAIL.setMandatory(true);

			EMERGENCY_LAST_NAME.setMandatory(true);
			EMERGENCY_FIRST_NAME.setMandatory(true);
			EMERGENCY_RELATIONSHIP.setMandatory(true);
			EMERGENCY_GENDER.setMandatory(false);

			EMERGENCY_ADDRESS.setMandatory(false);
			EMERGENCY_CITY.setMandatory(false);
			EMERGENCY_PROVINCE.setMandatory(false);
			EMERGENCY_COUNTRY.setMandatory(false);
			EMERGENCY_POSTAL_CODE.setMandatory(false);

			EMERGENCY_PHONE.setMandatory(true);
			EMERGENCY_EMAIL.setMandatory(false);
		}
	}

	/**
	 * Preset for MOTOR_VEHICLE_ACCIDENT: the GOVERNMENT flags, with the public ID optional.
	 */
	private class MVAPatientMandatoryFieldsRuleSet extends PatientMandatoryFieldsRuleSet {
		private MVAPatientMandatoryFieldsRuleSet() {
			super();
			
			this.injuryCause = InjuryCause.MOTOR_VEHICLE_ACCIDENT;
			
			LAST_NAME.setMandatory(true);
			FIRST_NAME.setMandatory(true);
			MIDDLE_NAME.setMandatory(false);
			SALUTATION.setMandatory(false);
			MARITAL_STATUS.setMandatory(false);
			EMPLOYMENT.setMandatory(false);
			ALLERGY.setMandatory(false);
			DOB.setMandatory(true);
			DOD.setMandatory(false);
			GENDER.setMandatory(true);
			PUBLIC_ID.setMandatory(false);

			FAMILY_PHYSICIAN.setMandatory(true);
			SPECIALIST.setMandatory(false);
			PRACTITIONER.setMandatory(true);
			LOCATION.setMandatory(true);

			ADDRESS.setMandatory(true);
			CITY.setMandatory(true);
			PROVINCE.setMandatory(true);
			COUNTRY.setMandatory(false);
			POSTAL_CODE.setMandatory(true);

			PHONE.setMandatory(true);
			EMAIL.setMandatory(true);

			EMERGENCY_LAST_NAME.setMandatory(true);
			EMERGENCY_FIRST_NAME.setMandatory(true);
			EMERGENCY_RELATIONSHIP.setMandatory(true);
			EMERGENCY_GENDER.setMandatory(false);

			EMERGENCY_ADDRESS.setMandatory(false);
			EMERGENCY_CITY.setMandatory(false);
			EMERGENCY_PROVINCE.setMandatory(false);
			EMERGENCY_COUNTRY.setMandatory(false);
			EMERGENCY_POSTAL_CODE.setMandatory(false);

			EMERGENCY_PHONE.setMandatory(true);
			EMERGENCY_EMAIL.setMandatory(false);
		}
	}

	/**
	 * Preset for OTHER. It marks every rule not mandatory and leaves injuryCause at its OTHER
	 * default, so its requirements come only from its layout or a linked set.
	 */
	private class OTHPatientMandatoryFieldsRuleSet extends PatientMandatoryFieldsRuleSet {

		private OTHPatientMandatoryFieldsRuleSet() {
			super();
			
			LAST_NAME.setMandatory(false);
			FIRST_NAME.setMandatory(false);
			MIDDLE_NAME.setMandatory(false);
			SALUTATION.setMandatory(false);
			MARITAL_STATUS.setMandatory(false);
			EMPLOYMENT.setMandatory(false);
			ALLERGY.setMandatory(false);
			DOB.setMandatory(false);
			DOD.setMandatory(false);
			GENDER.setMandatory(false);
			PUBLIC_ID.setMandatory(false);

			FAMILY_PHYSICIAN.setMandatory(false);
			SPECIALIST.setMandatory(false);
			PRACTITIONER.setMandatory(false);
			LOCATION.setMandatory(false);
			
			ADDRESS.setMandatory(false);
			CITY.setMandatory(false);
			PROVINCE.setMandatory(false);
			COUNTRY.setMandatory(false);
			POSTAL_CODE.setMandatory(false);

			PHONE.setMandatory(false);
			EMAIL.setMandatory(false);

			EMERGENCY_LAST_NAME.setMandatory(false);
			EMERGENCY_FIRST_NAME.setMandatory(false);
			EMERGENCY_RELATIONSHIP.setMandatory(false);
			EMERGENCY_GENDER.setMandatory(false);

			EMERGENCY_ADDRESS.setMandatory(false);
			EMERGENCY_CITY.setMandatory(false);
			EMERGENCY_PROVINCE.setMandatory(false);
			EMERGENCY_COUNTRY.setMandatory(false);
			EMERGENCY_POSTAL_CODE.setMandatory(false);

			EMERGENCY_PHONE.setMandatory(false);
			EMERGENCY_EMAIL.setMandatory(false);
		}
	}

	/**
	 * Preset for PRIVATE, with the same flags as the motor vehicle preset.
	 */
	private class PRIPatientMandatoryFieldsRuleSet extends PatientMandatoryFieldsRuleSet {
		private PRIPatientMandatoryFieldsRuleSet() {
			super();
			
			this.injuryCause = InjuryCause.PRIVATE;

			LAST_NAME.setMandatory(true);
			FIRST_NAME.setMandatory(true);
			MIDDLE_NAME.setMandatory(false);
			SALUTATION.setMandatory(false);
			MARITAL_STATUS.setMandatory(false);
			EMPLOYMENT.setMandatory(false);
			ALLERGY.setMandatory(false);
			DOB.setMandatory(true);
			DOD.setMandatory(false);
			GENDER.setMandatory(true);
			PUBLIC_ID.setMandatory(false);

			FAMILY_PHYSICIAN.setMandatory(true);
			SPECIALIST.setMandatory(false);
			PRACTITIONER.setMandatory(true);
			LOCATION.setMandatory(true);

			ADDRESS.setMandatory(true);
			CITY.setMandatory(true);
			PROVINCE.setMandatory(true);
			COUNTRY.setMandatory(false);
			POSTAL_CODE.setMandatory(true);

			PHONE.setMandatory(true);
			EMAIL.setMandatory(true);

			EMERGENCY_LAST_NAME.setMandatory(true);
			EMERGENCY_FIRST_NAME.setMandatory(true);
			EMERGENCY_RELATIONSHIP.setMandatory(true);
			EMERGENCY_GENDER.setMandatory(false);

			EMERGENCY_ADDRESS.setMandatory(false);
			EMERGENCY_CITY.setMandatory(false);
			EMERGENCY_PROVINCE.setMandatory(false);
			EMERGENCY_COUNTRY.setMandatory(false);
			EMERGENCY_POSTAL_CODE.setMandatory(false);

			EMERGENCY_PHONE.setMandatory(true);
			EMERGENCY_EMAIL.setMandatory(false);
		}
	}

	/**
	 * Preset for THIRD_PARTY, again with the motor vehicle preset's flags.
	 */
	private class TPPPatientMandatoryFieldsRuleSet extends PatientMandatoryFieldsRuleSet {
		private TPPPatientMandatoryFieldsRuleSet() {
			super();
			
			this.injuryCause = InjuryCause.THIRD_PARTY;

			LAST_NAME.setMandatory(true);
			FIRST_NAME.setMandatory(true);
			MIDDLE_NAME.setMandatory(false);
			SALUTATION.setMandatory(false);
			MARITAL_STATUS.setMandatory(false);
			EMPLOYMENT.setMandatory(false);
			ALLERGY.setMandatory(false);
			DOB.setMandatory(true);
			DOD.setMandatory(false);
			GENDER.setMandatory(true);
			PUBLIC_ID.setMandatory(false);

			FAMILY_PHYSICIAN.setMandatory(true);
			SPECIALIST.setMandatory(false);
			PRACTITIONER.setMandatory(true);
			LOCATION.setMandatory(true);

			ADDRESS.setMandatory(true);
			CITY.setMandatory(true);
			PROVINCE.setMandatory(true);
			COUNTRY.setMandatory(false);
			POSTAL_CODE.setMandatory(true);

			PHONE.setMandatory(true);
			EMAIL.setMandatory(true);

			EMERGENCY_LAST_NAME.setMandatory(true);
			EMERGENCY_FIRST_NAME.setMandatory(true);
			EMERGENCY_RELATIONSHIP.setMandatory(true);
			EMERGENCY_GENDER.setMandatory(false);

			EMERGENCY_ADDRESS.setMandatory(false);
			EMERGENCY_CITY.setMandatory(false);
			EMERGENCY_PROVINCE.setMandatory(false);
			EMERGENCY_COUNTRY.setMandatory(false);
			EMERGENCY_POSTAL_CODE.setMandatory(false);

			EMERGENCY_PHONE.setMandatory(true);
			EMERGENCY_EMAIL.setMandatory(false);
		}
	}

	/**
	 * Preset for WORK_RELATED_INJURY, with the motor vehicle flags. Its cause is the one that
	 * makes hasGenderRequirement pass true to the layout.
	 */
	private class WRIPatientMandatoryFieldsRuleSet extends PatientMandatoryFieldsRuleSet {
		private WRIPatientMandatoryFieldsRuleSet() {
			super();
			
			this.injuryCause = InjuryCause.WORK_RELATED_INJURY;

			LAST_NAME.setMandatory(true);
			FIRST_NAME.setMandatory(true);
			MIDDLE_NAME.setMandatory(false);
			SALUTATION.setMandatory(false);
			MARITAL_STATUS.setMandatory(false);
			EMPLOYMENT.setMandatory(false);
			ALLERGY.setMandatory(false);
			DOB.setMandatory(true);
			DOD.setMandatory(false);
			GENDER.setMandatory(true);
			PUBLIC_ID.setMandatory(false);

			FAMILY_PHYSICIAN.setMandatory(true);
			SPECIALIST.setMandatory(false);
			PRACTITIONER.setMandatory(true);
			LOCATION.setMandatory(true);

			ADDRESS.setMandatory(true);
			CITY.setMandatory(true);
			PROVINCE.setMandatory(true);
			COUNTRY.setMandatory(false);
			POSTAL_CODE.setMandatory(true);

			PHONE.setMandatory(true);
			EMAIL.setMandatory(true);

			EMERGENCY_LAST_NAME.setMandatory(true);
			EMERGENCY_FIRST_NAME.setMandatory(true);
			EMERGENCY_RELATIONSHIP.setMandatory(true);
			EMERGENCY_GENDER.setMandatory(false);

			EMERGENCY_ADDRESS.setMandatory(false);
			EMERGENCY_CITY.setMandatory(false);
			EMERGENCY_PROVINCE.setMandatory(false);
			EMERGENCY_COUNTRY.setMandatory(false);
			EMERGENCY_POSTAL_CODE.setMandatory(false);

			EMERGENCY_PHONE.setMandatory(true);
			EMERGENCY_EMAIL.setMandatory(false);
		}
	}
}
