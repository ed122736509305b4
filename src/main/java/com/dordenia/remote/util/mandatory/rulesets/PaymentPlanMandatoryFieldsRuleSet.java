/*
 * Decides which pay plan fields must be filled in and whether the given values pass. Each field
 * has its own rule object, and an inner subclass chosen from the injury cause in createRuleSetFor
 * sets each rule's mandatory flag. Rule sets can be linked through nextRuleSet: a
 * has...Requirement method is true when any set in the chain marks the field mandatory, and an
 * isValid... method needs every set in the chain to accept the value. The policy, insured ID,
 * referring hospital ID and claim checks also consult the invoice layout rule set stored by the
 * factory. isValid(PayPlan) runs these paired checks and returns the labels of the fields that
 * fail.
 */
package com.dordenia.remote.util.mandatory.rulesets;

import com.dordenia.remote.billing.CoverageLimit;
import com.dordenia.remote.billing.CoverageResourceTypeLimit;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.InvoiceLayoutRuleSet;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.mandatory.GenericMandatoryFieldRule;
import com.dordenia.remote.util.mandatory.InjuryCause;
import com.dordenia.remote.util.mandatory.MandatoryDateFieldRule;
import com.dordenia.remote.util.mandatory.MandatoryFieldRule;
import com.dordenia.remote.util.mandatory.MandatoryFieldRuleSet;
import com.dordenia.remote.util.mandatory.MandatoryNumericFieldRule;
import com.dordenia.remote.util.mandatory.MandatoryTextFieldRule;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class PaymentPlanMandatoryFieldsRuleSet extends MandatoryFieldRuleSet<PayPlan> {

	/**
	 * The rules are instance fields created with new, so each rule set object owns its own rules,
	 * and setting one object's mandatory flags leaves every other object's flags alone.
	 */
	public MandatoryFieldRule FUNDER = new GenericMandatoryFieldRule();
	public MandatoryFieldRule POLICY = new MandatoryTextFieldRule();
	public MandatoryFieldRule INSURED_ID = new MandatoryTextFieldRule();
	public MandatoryFieldRule REFERRING_HOSTPITAL_ID = new MandatoryTextFieldRule();
	public MandatoryFieldRule CLAIM = new MandatoryTextFieldRule();
	public MandatoryFieldRule EFFECTIVE_DATE = new MandatoryDateFieldRule();
	public MandatoryFieldRule EXPIRY_DATE = new MandatoryDateFieldRule();
	public MandatoryFieldRule ADJUSTER = new GenericMandatoryFieldRule();
	/**
	 * Overrides validity for the adjuster phone field: it passes when a non-null array with at
	 * least one element is given.
	 */
	public MandatoryFieldRule ADJUSTER_PHONE = new GenericMandatoryFieldRule() {
		@Override
		public boolean isValid(Object object) {
			// Any argument that is not a PhoneNumber array makes this cast throw a
			// ClassCastException.
			PhoneNumber[] numbers = (PhoneNumber[])object;
			// Only the array's presence and length are tested; the numbers inside, including null
			// entries, are not inspected.
			if (numbers != null && numbers.length > 0) {
				return true;
			}
			return false;
		}
		
	};
	public MandatoryFieldRule DESCRIPTION = new MandatoryTextFieldRule();
	public MandatoryFieldRule RELATIONSHIP_TO_INSURED = new GenericMandatoryFieldRule();//we may want to make a special type for the relationship to insured field
	public MandatoryFieldRule EMPLOYER = new MandatoryTextFieldRule(true);
	/**
	 * Accepts any positive count: 1 or 12 pass, while 0, negative values and null fail.
	 */
	public MandatoryFieldRule MONTHS_PER_PERIOD = new MandatoryNumericFieldRule() {
		@Override
		protected boolean isValidInt(Integer value) {
			if (value != null && value > 0) {
				return true;
			}
			return false;
		}
	};
	public MandatoryFieldRule PERIOD_START = new GenericMandatoryFieldRule();//we may want to make a special type for the period start field
	/**
	 * The amount must be positive and must not equal Integer.MAX_VALUE: 250000 passes, while 0,
	 * -1, null and Integer.MAX_VALUE fail.
	 */
	public MandatoryFieldRule MAX_PERIOD_AMOUNT = new MandatoryNumericFieldRule() {
		@Override
		public boolean isValidInt(Integer value) {
			// The null check comes first because unboxing null on the next line would throw a
			// NullPointerException.
			if (value == null) {
				return false;
			}
			int amt = value;
			if (amt > 0 && amt != Integer.MAX_VALUE) {
				return true;
			}
			return false;
		}
	};
	/**
	 * Applies the same test as MAX_PERIOD_AMOUNT to treatment counts: 10 passes, while 0, null and
	 * Integer.MAX_VALUE fail.
	 */
	public MandatoryFieldRule MAX_PERIOD_TREATMENTS = new MandatoryNumericFieldRule() {
		@Override
		public boolean isValidInt(Integer value) {
			if (value == null) {
				return false;
			}
			int amt = value;
			if (amt > 0 && amt != Integer.MAX_VALUE) {
				return true;
			}
			return false;
		}
	};
	
	/**
	 * Next set in the chain, with null marking the end. Every has... and isValid... method
	 * recurses into it, so those calls return only if the chain ends in null.
	 */
	private PaymentPlanMandatoryFieldsRuleSet nextRuleSet;
	/**
	 * Starts as OTHER and is overwritten by the subclass constructor and again by the factory. The
	 * policy, claim and policy-requirement checks compare it with MOTOR_VEHICLE_ACCIDENT or
	 * WORK_RELATED_INJURY to pick the layout's format rules.
	 */
	protected InjuryCause injuryCause = InjuryCause.OTHER;
	/**
	 * Starts with null layout names; createRuleSetFor replaces it with the layout rule set it is
	 * given.
	 */
	protected InvoiceLayoutRuleSet invoiceLayoutRuleSet = new InvoiceLayoutRuleSet(null, null);

	/**
	 * Because this constructor is private, code outside this class gets rule sets only through
	 * createRuleSetFor; the inner subclasses call it implicitly.
	 */
	private PaymentPlanMandatoryFieldsRuleSet() {
		
	}
	
	/**
	 * Builds a layout rule set with null layout names, for callers that know only the injury
	 * cause.
	 */
	public static PaymentPlanMandatoryFieldsRuleSet createRuleSetFor(InjuryCause cause) {
		return createRuleSetFor(null, null, cause);
	}
	
	/**
	 * Sets the cause to OTHER, so every field's own mandatory flag is off and only the layout can
	 * add requirements.
	 */
	public static PaymentPlanMandatoryFieldsRuleSet createRuleSetFor(String invoiceLayoutName, String eInvoiceLayoutName) {
		return createRuleSetFor(invoiceLayoutName, eInvoiceLayoutName, InjuryCause.OTHER);
	}
	
	public static PaymentPlanMandatoryFieldsRuleSet createRuleSetFor(String invoiceLayoutName, String eInvoiceLayoutName, InjuryCause cause) {
		return createRuleSetFor(new InvoiceLayoutRuleSet(invoiceLayoutName, eInvoiceLayoutName), cause);
	}
	
	/**
	 * Builds the subclass for the cause, then stores the cause and the layout rule set on it. The
	 * new set has no next set until setNextRuleSet is called.
	 */
	public static PaymentPlanMandatoryFieldsRuleSet createRuleSetFor(InvoiceLayoutRuleSet invoiceLayoutRuleSet, InjuryCause cause) {
		PaymentPlanMandatoryFieldsRuleSet ruleSet = null;
		// A null cause makes this switch throw a NullPointerException before any set is built.
		switch(cause) {
			case MOTOR_VEHICLE_ACCIDENT:
				// The subclasses are inner classes, so each needs an enclosing instance. The flags
				// its constructor sets land on the returned object's own inherited rule fields,
				// because an inherited member name takes precedence over the enclosing instance's.
				ruleSet = (new PaymentPlanMandatoryFieldsRuleSet()).new MVAPayPlanMandatoryFieldsRuleSet();
				break;
			case WORK_RELATED_INJURY:
				ruleSet = (new PaymentPlanMandatoryFieldsRuleSet()).new WRIPayPlanMandatoryFieldsRuleSet();
				break;
			case GOVERNMENT:
				ruleSet = (new PaymentPlanMandatoryFieldsRuleSet()).new GOVPayPlanMandatoryFieldsRuleSet();
				break;
			case THIRD_PARTY:
				ruleSet = (new PaymentPlanMandatoryFieldsRuleSet()).new TPPPayPlanMandatoryFieldsRuleSet();
				break;
			case PRIVATE:
				ruleSet = (new PaymentPlanMandatoryFieldsRuleSet()).new PRIPayPlanMandatoryFieldsRuleSet();
				break;
			case OTHER:
				ruleSet = (new PaymentPlanMandatoryFieldsRuleSet()).new OTHPayPlanMandatoryFieldsRuleSet();
				break;
			default:
				// Reached only by an InjuryCause constant not listed above.
				throw new IllegalArgumentException("Cannot create mandatory fields ruleset, unknown injury cause.");
		}
		// Stores the same cause the subclass constructor already set.
		ruleSet.injuryCause = cause;
		// Installs the layout rules used by the policy, insured ID, referring hospital ID and
		// claim checks.
		ruleSet.invoiceLayoutRuleSet = invoiceLayoutRuleSet;
		return ruleSet;
	}

	public PaymentPlanMandatoryFieldsRuleSet getNextRuleSet() {
		return nextRuleSet;
	}

	public void setNextRuleSet(PaymentPlanMandatoryFieldsRuleSet nextRuleSet) {
		this.nextRuleSet = nextRuleSet;
	}
	
	public InjuryCause getInjuryCause() {
		return injuryCause;
	}
	
	public InvoiceLayoutRuleSet getInvoiceLayoutRuleSet() {
		return invoiceLayoutRuleSet;
	}
	
	public boolean hasFunderRequirement() {
		// True when this set's rule is mandatory or any later set's is. The null test stops the
		// recursion at the end of the chain, and the other has... methods use the same pattern.
		if (FUNDER.isMandatory() || (getNextRuleSet() != null && getNextRuleSet().hasFunderRequirement())) {
			return true;
		}
		return false;
	}

	/**
	 * Stops at the first set that fails: the value must satisfy this set's rule and then,
	 * recursively, every later set's. For a chain of one set, the result is that set's own
	 * verdict. All the isValid... methods below walk the chain this way.
	 */
	public boolean isValidFunder(FunderDBKey funderKey) {
		boolean valid = FUNDER.isValid(funderKey);
		if (valid) {
			PaymentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if (ruleSet != null) {
				return ruleSet.isValidFunder(funderKey);
			}
		}
		return valid;
	}

	public boolean hasPolicyRequirement() {
		// The layout can make a policy required even when no rule is mandatory, and it is told
		// whether this set is for a motor vehicle accident. For example, an OTHER set whose layout
		// reports a policy ID format still requires a policy.
		if (POLICY.isMandatory() || 
				this.invoiceLayoutRuleSet.hasPayPlanPolicyIDFormat(InjuryCause.MOTOR_VEHICLE_ACCIDENT.equals(this.injuryCause)) ||
				(getNextRuleSet() != null && getNextRuleSet().hasPolicyRequirement())
		) {
			return true;
		}
		return false;
	}

	public boolean isValidPolicy(String value) {
		boolean isAutoAccidentCause = InjuryCause.MOTOR_VEHICLE_ACCIDENT.equals(this.injuryCause);
		boolean isEmploymentInjury = InjuryCause.WORK_RELATED_INJURY.equals(this.injuryCause);
		// Both checks must pass: the field rule, then the layout's policy ID format, which
		// receives flags computed from this set's cause. A later set in the chain checks the same
		// value with its own cause and layout.
		boolean valid = POLICY.isValid(value) && this.invoiceLayoutRuleSet.isValidPayPlanPolicyID(value, isAutoAccidentCause, isEmploymentInjury);
		if (valid) {
			PaymentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if (ruleSet != null) {
				return ruleSet.isValidPolicy(value);
			}
		}
		return valid;
	}

	public boolean hasInsuredIDRequirement() {
		// Insured ID also becomes required when the layout demands a member ID; isValid(PayPlan)
		// supplies the plan's member ID for this field.
		if (INSURED_ID.isMandatory() || this.invoiceLayoutRuleSet.hasPayPlanMemberIDRequirement() || (getNextRuleSet() != null && getNextRuleSet().hasInsuredIDRequirement())) {
			return true;
		}
		return false;
	}

	public boolean isValidInsuredID(String value) {
		// The value must pass both the field rule and the layout's member ID check.
		boolean valid = INSURED_ID.isValid(value) && this.invoiceLayoutRuleSet.isValidPayPlanMemberID(value);
		if (valid) {
			PaymentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if (ruleSet != null) {
				return ruleSet.isValidInsuredID(value);
			}
		}
		return valid;
	}

	public boolean hasReferringHospitalIDRequirement() {
		// Also required when the layout defines a referring hospital ID format, even though no
		// subclass marks this rule mandatory.
		if (REFERRING_HOSTPITAL_ID.isMandatory() || this.invoiceLayoutRuleSet.hasReferringHospitalIdFormat() || (getNextRuleSet() != null && getNextRuleSet().hasReferringHospitalIDRequirement())) {
			return true;
		}
		return false;
	}

	public boolean isValidReferringHospitalID(String value) {
		boolean valid = REFERRING_HOSTPITAL_ID.isValid(value) && this.invoiceLayoutRuleSet.isValidReferringHospitalId(value);
		if (valid) {
			PaymentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if (ruleSet != null) {
				return ruleSet.isValidReferringHospitalID(value);
			}
		}
		return valid;
	}

	public boolean hasClaimRequirement() {
		// Unlike the policy, a claim becomes required only through mandatory rules, yet its
		// validity still depends on the layout's claim ID format.
		if (CLAIM.isMandatory() || (getNextRuleSet() != null && getNextRuleSet().hasClaimRequirement())) {
			return true;
		}
		return false;
	}

	public boolean isValidClaim(String value) {
		boolean isAutoAccidentCause = InjuryCause.MOTOR_VEHICLE_ACCIDENT.equals(this.injuryCause);
		boolean isEmploymentInjury = InjuryCause.WORK_RELATED_INJURY.equals(this.injuryCause);
		// Passes the layout the same cause flags that isValidPolicy computes.
		boolean valid = CLAIM.isValid(value) && this.invoiceLayoutRuleSet.isValidPayPlanClaimID(value, isAutoAccidentCause, isEmploymentInjury);
		if (valid) {
			PaymentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if (ruleSet != null) {
				return ruleSet.isValidClaim(value);
			}
		}
		return valid;
	}

	public boolean hasEffectiveDateRequirement() {
		if (EFFECTIVE_DATE.isMandatory() || (getNextRuleSet() != null && getNextRuleSet().hasEffectiveDateRequirement())) {
			return true;
		}
		return false;
	}

	public boolean isValidEffectiveDate(DayDate day) {
		boolean valid = EFFECTIVE_DATE.isValid(day);
		if (valid) {
			PaymentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if (ruleSet != null) {
				return ruleSet.isValidEffectiveDate(day);
			}
		}
		return valid;
	}
	
	/**
	 * Walks the chain like the DayDate overload above; isValid(PayPlan) uses the DayDate form.
	 */
	public boolean isValidEffectiveDate(GregorianCalendar calendar) {
		boolean valid = EFFECTIVE_DATE.isValid(calendar);
		if (valid) {
			PaymentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if (ruleSet != null) {
				return ruleSet.isValidEffectiveDate(calendar);
			}
		}
		return valid;
	}

	public boolean hasExpiryDateRequirement() {
		if (EXPIRY_DATE.isMandatory() || (getNextRuleSet() != null && getNextRuleSet().hasExpiryDateRequirement())) {
			return true;
		}
		return false;
	}

	public boolean isValidExpiryDate(DayDate day) {
		boolean valid = EXPIRY_DATE.isValid(day);
		if (valid) {
			PaymentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if (ruleSet != null) {
				return ruleSet.isValidExpiryDate(day);
			}
		}
		return valid;
	}
	
	/**
	 * Calendar overload of the expiry check, walking the chain like the DayDate version.
	 */
	public boolean isValidExpiryDate(GregorianCalendar date) {
		boolean valid = EXPIRY_DATE.isValid(date);
		if (valid) {
			PaymentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if (ruleSet != null) {
				return ruleSet.isValidExpiryDate(date);
			}
		}
		return valid;
	}

	public boolean hasAdjusterRequirement() {
		if (ADJUSTER.isMandatory() || (getNextRuleSet() != null && getNextRuleSet().hasAdjusterRequirement())) {
			return true;
		}
		return false;
	}

	public boolean isValidAdjuster(DBKey  value) {
		boolean valid = ADJUSTER.isValid(value);
		if (valid) {
			PaymentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if (ruleSet != null) {
				return ruleSet.isValidAdjuster(value);
			}
		}
		return valid;
	}
	
	public boolean hasAdjusterPhoneRequirement() {
		if (ADJUSTER_PHONE.isMandatory() || (getNextRuleSet() != null && getNextRuleSet().hasAdjusterPhoneRequirement())) {
			return true;
		}
		return false;
	}

	/**
	 * The array goes to the ADJUSTER_PHONE override, so a non-empty array passes at each level of
	 * the chain.
	 */
	public boolean isValidAdjusterPhone(PhoneNumber[] value) {
		boolean valid = ADJUSTER_PHONE.isValid(value);
		if (valid) {
			PaymentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if (ruleSet != null) {
				return ruleSet.isValidAdjusterPhone(value);
			}
		}
		return valid;
	}

	public boolean hasDescriptionRequirement() {
		if (DESCRIPTION.isMandatory() || (getNextRuleSet() != null && getNextRuleSet().hasDescriptionRequirement())) {
			return true;
		}
		return false;
	}

	public boolean isValidDescription(String value) {
		boolean valid = DESCRIPTION.isValid(value);
		if (valid) {
			PaymentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if (ruleSet != null) {
				return ruleSet.isValidDescription(value);
			}
		}
		return valid;
	}

	public boolean hasEmployerRequirement() {
		if (EMPLOYER.isMandatory() || (getNextRuleSet() != null && getNextRuleSet().hasEmployerRequirement())) {
			return true;
		}
		return false;
	}

	public boolean isValidEmployer(String value) {
		boolean valid = EMPLOYER.isValid(value);
		if (valid) {
			PaymentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if (ruleSet != null) {
				return ruleSet.isValidEmployer(value);
			}
		}
		return valid;
	}

	public boolean hasMaxPeriodAmountRequirement() {
		if (MAX_PERIOD_AMOUNT.isMandatory() || (getNextRuleSet() != null && getNextRuleSet().hasMaxPeriodAmountRequirement())) {
			return true;
		}
		return false;
	}

	public boolean isValidMaxPeriodAmount(int value) {
		boolean valid = MAX_PERIOD_AMOUNT.isValid(new Integer(value));
		if (valid) {
			PaymentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if (ruleSet != null) {
				return ruleSet.isValidMaxPeriodAmount(value);
			}
		}
		return valid;
	}

	public boolean hasMaxPeriodTreatmentsRequirement() {
		if (MAX_PERIOD_TREATMENTS.isMandatory() || (getNextRuleSet() != null && getNextRuleSet().hasMaxPeriodTreatmentsRequirement())) {
			return true;
		}
		return false;
	}

	public boolean isValidMaxPeriodTreatments(int value) {
		boolean valid = MAX_PERIOD_TREATMENTS.isValid(new Integer(value));
		if (valid) {
			PaymentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if (ruleSet != null) {
				return ruleSet.isValidMaxPeriodTreatments(value);
			}
		}
		return valid;
	}

	public boolean hasMonthsPerPeriodRequirement() {
		if (MONTHS_PER_PERIOD.isMandatory() || (getNextRuleSet() != null && getNextRuleSet().hasMonthsPerPeriodRequirement())) {
			return true;
		}
		return false;
	}

	public boolean isValidMonthsPerPeriod(int value) {
		boolean valid = MONTHS_PER_PERIOD.isValid(value);
		if (valid) {
			PaymentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if (ruleSet != null) {
				return ruleSet.isValidMonthsPerPeriod(value);
			}
		}
		return valid;
	}

	@Override
	public List<String> isValid(PayPlan payPlan) {
		// A null plan is rejected with a NullPointerException instead of being reported as invalid
		// fields.
		if (payPlan == null) {
			throw new NullPointerException("Null payment plan.");
		}
		// Collects display labels in check order; an empty list means every required field passed.
		// This method does not check the funder, referring hospital ID, adjuster phone,
		// relationship to insured or period start.
		List<String> invalidFields = new ArrayList<String>();
		// Each check runs only when some set in the chain requires the field. For example, in an
		// OTHER set whose layout sets no policy requirement and that has no next set,
		// hasPolicyRequirement is false, so even a null policy ID adds nothing.
		if (hasPolicyRequirement() && !isValidPolicy(payPlan.getPolicyID())) {
			invalidFields.add("Policy");
		}
		if (hasInsuredIDRequirement() && !isValidInsuredID(payPlan.getMemberID())) {
			invalidFields.add("Insured ID");
		}
		if (hasClaimRequirement() && !isValidClaim(payPlan.getClaimID())) {
			invalidFields.add("Claim");
		}
		if (hasAdjusterRequirement() && !isValidAdjuster(payPlan.getAdjusterKey())) {
			invalidFields.add("Adjuster");
		}
		if (hasEffectiveDateRequirement() && !isValidEffectiveDate(payPlan.getEffectiveDay())) {
			invalidFields.add("Effective date");
		}
		if (hasExpiryDateRequirement() && !isValidExpiryDate(payPlan.getExpiryDay())) {
			invalidFields.add("Expiry date");
		}
		if (hasDescriptionRequirement() && !isValidDescription(payPlan.getDescription())) {
			invalidFields.add("Description");
		}
		if (hasEmployerRequirement() && !isValidEmployer(payPlan.getEmployerName())) {
			invalidFields.add("Employer");
		}

		// the default limit and every resource type limit must be valid
		boolean valid = true;
		// Passes only when the default maximum and every resource type maximum pass, and the loop
		// stops at the first failing type. For example, a default of 50000 with type maxima of
		// 20000 and 0 fails on the 0. A plan with no limits adds no error here.
		if (hasMaxPeriodAmountRequirement()) {
			CoverageLimit planLimits = payPlan.getLimits();
			if (planLimits != null) {
				CoverageResourceTypeLimit[] limits = planLimits.getResourceTypeLimits();
				if (isValidMaxPeriodAmount(planLimits.getDefaultMaximumTotalEligibleCents())) {
					// The valid flag is shared by the three limit checks, so each block sets it
					// again before reading it.
					valid = true;
					for(int i = 0; i < limits.length && valid; i++) {
						valid = isValidMaxPeriodAmount(limits[i].getMaxPeriodEligibleAmount());
					}
				} else {
					valid = false;
				}
				if (!valid) {
					invalidFields.add("Max Period Amount");
				}
			}
		}
		if (hasMaxPeriodTreatmentsRequirement()) {
			CoverageLimit planLimits = payPlan.getLimits();
			if (planLimits != null) {
				CoverageResourceTypeLimit[] limits = planLimits.getResourceTypeLimits();
				// Does the same walk for treatment counts: a default of 12 with type maxima of 6
				// and Integer.MAX_VALUE fails on the last one.
				if (isValidMaxPeriodTreatments(planLimits.getDefaultMaximumTreatmentsPerPeriod())) {
					valid = true;
					for(int i = 0; i < limits.length && valid; i++) {
						valid = isValidMaxPeriodTreatments(limits[i].getMaxPeriodTreatments());
					}
				} else {
					valid = false;
				}
				if (!valid) {
					invalidFields.add("Max Period Treatments");
				}
			}
		}
		if (hasMonthsPerPeriodRequirement()) {
			CoverageLimit limits = payPlan.getLimits();
			// Unlike the two checks above, a plan without limits fails this one and adds Months
			// per Period.
			valid = limits != null && isValidMonthsPerPeriod(limits.getMonthsPerPeriod());
			if (!valid) {
				invalidFields.add("Months per Period");
			}
		}
		return invalidFields;
	}
	
	
	/**
	 * Sets all sixteen rules to optional, so only the layout or a later set in the chain can make
	 * a field required.
	 */
	private class OTHPayPlanMandatoryFieldsRuleSet extends PaymentPlanMandatoryFieldsRuleSet {

		private OTHPayPlanMandatoryFieldsRuleSet() {
			FUNDER.setMandatory(false);
			POLICY.setMandatory(false);
			INSURED_ID.setMandatory(false);
			REFERRING_HOSTPITAL_ID.setMandatory(false);
			CLAIM.setMandatory(false);
			EFFECTIVE_DATE.setMandatory(false);
			EXPIRY_DATE.setMandatory(false);
			ADJUSTER.setMandatory(false);
			ADJUSTER_PHONE.setMandatory(false);
			DESCRIPTION.setMandatory(false);
			RELATIONSHIP_TO_INSURED.setMandatory(false);
			EMPLOYER.setMandatory(false);
			MAX_PERIOD_TREATMENTS.setMandatory(false);
			MAX_PERIOD_AMOUNT.setMandatory(false);
			MONTHS_PER_PERIOD.setMandatory(false);
			PERIOD_START.setMandatory(false);
			injuryCause = InjuryCause.OTHER;
		}
	}

	/**
	 * Requires only the funder; the other fifteen rules are optional.
	 */
	private class GOVPayPlanMandatoryFieldsRuleSet extends PaymentPlanMandatoryFieldsRuleSet {

		private GOVPayPlanMandatoryFieldsRuleSet() {
			FUNDER.setMandatory(true);
			POLICY.setMandatory(false);
			INSURED_ID.setMandatory(false);
			REFERRING_HOSTPITAL_ID.setMandatory(false);
			CLAIM.setMandatory(false);
			EFFECTIVE_DATE.setMandatory(false);
			EXPIRY_DATE.setMandatory(false);
			ADJUSTER.setMandatory(false);
			ADJUSTER_PHONE.setMandatory(false);
			DESCRIPTION.setMandatory(false);
			RELATIONSHIP_TO_INSURED.setMandatory(false);
			EMPLOYER.setMandatory(false);
			MAX_PERIOD_TREATMENTS.setMandatory(false);
			MAX_PERIOD_AMOUNT.setMandatory(false);
			MONTHS_PER_PERIOD.setMandatory(false);
			PERIOD_START.setMandatory(false);
			injuryCause = InjuryCause.GOVERNMENT;
		}
	}

	/**
	 * Requires the funder, policy, claim, adjuster, adjuster phone and relationship to insured,
	 * plus the three limit fields: max treatments, max amount and months per period.
	 */
	private class MVAPayPlanMandatoryFieldsRuleSet extends PaymentPlanMandatoryFieldsRuleSet {

		private MVAPayPlanMandatoryFieldsRuleSet() {
			FUNDER.setMandatory(true);
			POLICY.setMandatory(true);
			INSURED_ID.setMandatory(false);
			REFERRING_HOSTPITAL_ID.setMandatory(false);
			CLAIM.setMandatory(true);
			EFFECTIVE_DATE.setMandatory(false);
			EXPIRY_DATE.setMandatory(false);
			ADJUSTER.setMandatory(true);
			ADJUSTER_PHONE.setMandatory(true);
			DESCRIPTION.setMandatory(false);
			RELATIONSHIP_TO_INSURED.setMandatory(true);
			EMPLOYER.setMandatory(false);
			MAX_PERIOD_TREATMENTS.setMandatory(true);
			MAX_PERIOD_AMOUNT.setMandatory(true);
			MONTHS_PER_PERIOD.setMandatory(true);
			PERIOD_START.setMandatory(false);
			injuryCause = InjuryCause.MOTOR_VEHICLE_ACCIDENT;
		}
	}

	/**
	 * Has the same flags as the motor vehicle set, except that the employer is required and the
	 * policy is not. Its cause also sets the work injury flag passed to the layout's policy and
	 * claim checks.
	 */
	private class WRIPayPlanMandatoryFieldsRuleSet extends PaymentPlanMandatoryFieldsRuleSet {

		private WRIPayPlanMandatoryFieldsRuleSet() {
			FUNDER.setMandatory(true);
			POLICY.setMandatory(false);
			INSURED_ID.setMandatory(false);
			REFERRING_HOSTPITAL_ID.setMandatory(false);
			CLAIM.setMandatory(true);
			EFFECTIVE_DATE.setMandatory(false);
			EXPIRY_DATE.setMandatory(false);
			ADJUSTER.setMandatory(true);
			ADJUSTER_PHONE.setMandatory(true);
			DESCRIPTION.setMandatory(false);
			RELATIONSHIP_TO_INSURED.setMandatory(true);
			EMPLOYER.setMandatory(true);
			MAX_PERIOD_TREATMENTS.setMandatory(true);
			MAX_PERIOD_AMOUNT.setMandatory(true);
			MONTHS_PER_PERIOD.setMandatory(true);
			PERIOD_START.setMandatory(false);
			injuryCause = InjuryCause.WORK_RELATED_INJURY;
		}
	}

	/**
	 * Requires the funder, policy, insured ID, relationship to insured, months per period and
	 * period start, but not the claim, adjuster or the two period maxima.
	 */
	private class TPPPayPlanMandatoryFieldsRuleSet extends PaymentPlanMandatoryFieldsRuleSet {

		private TPPPayPlanMandatoryFieldsRuleSet() {
			FUNDER.setMandatory(true);
			POLICY.setMandatory(true);
			INSURED_ID.setMandatory(true);
			REFERRING_HOSTPITAL_ID.setMandatory(false);
			CLAIM.setMandatory(false);
			EFFECTIVE_DATE.setMandatory(false);
			EXPIRY_DATE.setMandatory(false);
			ADJUSTER.setMandatory(false);
			ADJUSTER_PHONE.setMandatory(false);
			DESCRIPTION.setMandatory(false);
			RELATIONSHIP_TO_INSURED.setMandatory(true);
			EMPLOYER.setMandatory(false);
			MAX_PERIOD_TREATMENTS.setMandatory(false);
			MAX_PERIOD_AMOUNT.setMandatory(false);
			MONTHS_PER_PERIOD.setMandatory(true);
			PERIOD_START.setMandatory(true);
			injuryCause = InjuryCause.THIRD_PARTY;
		}
	}

	/**
	 * Has the same flags as the OTHER set: every rule is optional, and only the stored cause
	 * differs.
	 */
	private class PRIPayPlanMandatoryFieldsRuleSet extends PaymentPlanMandatoryFieldsRuleSet {

		private PRIPayPlanMandatoryFieldsRuleSet() {
			FUNDER.setMandatory(false);
			POLICY.setMandatory(false);
			INSURED_ID.setMandatory(false);
			REFERRING_HOSTPITAL_ID.setMandatory(false);
			CLAIM.setMandatory(false);
			EFFECTIVE_DATE.setMandatory(false);
			EXPIRY_DATE.setMandatory(false);
			ADJUSTER.setMandatory(false);
			ADJUSTER_PHONE.setMandatory(false);
			DESCRIPTION.setMandatory(false);
			RELATIONSHIP_TO_INSURED.setMandatory(false);
			EMPLOYER.setMandatory(false);
			MAX_PERIOD_TREATMENTS.setMandatory(false);
			MAX_PERIOD_AMOUNT.setMandatory(false);
			MONTHS_PER_PERIOD.setMandatory(false);
			PERIOD_START.setMandatory(false);
			injuryCause = InjuryCause.PRIVATE;
		}
	}

}
