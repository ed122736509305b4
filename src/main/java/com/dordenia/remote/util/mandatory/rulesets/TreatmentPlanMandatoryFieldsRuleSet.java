/*
 * Decides which treatment plan fields must be filled in and whether their values pass, then
 * reports each failing field by its display label. A factory picks one of six nested rule sets by
 * injury cause. Each nested constructor sets the mandatory flags on its own copy of the public
 * rule objects, and some replace a rule outright. Rule sets can be chained through nextRuleSet: a
 * field counts as required if any set in the chain, or that set's invoice layout rules, requires
 * it. A value passes only if every set in the chain accepts it. isValid(TreatmentPlan) runs these
 * paired requirement and value checks field by field.
 */
package com.dordenia.remote.util.mandatory.rulesets;

import com.dordenia.remote.billing.InvoiceLayoutRuleSet;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.PayPlanDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.IcdCode;
import com.dordenia.remote.patient.Injury;
import com.dordenia.remote.patient.InjuryNatureCode;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.mandatory.GenericMandatoryFieldRule;
import com.dordenia.remote.util.mandatory.InjuryCause;
import com.dordenia.remote.util.mandatory.MandatoryDBKeyComboBoxRule;
import com.dordenia.remote.util.mandatory.MandatoryDateFieldRule;
import com.dordenia.remote.util.mandatory.MandatoryFieldRule;
import com.dordenia.remote.util.mandatory.MandatoryFieldRuleSet;
import com.dordenia.remote.util.mandatory.MandatoryPersistentObjectComboBoxRule;
import com.dordenia.remote.util.mandatory.MandatorySearchControlRule;
import com.dordenia.remote.util.mandatory.MandatoryTextFieldRule;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

// ** Used for validating Treatment Plans.
public class TreatmentPlanMandatoryFieldsRuleSet extends MandatoryFieldRuleSet<TreatmentPlan> {

	/**
	 * Placeholder text that all six ICD rules reject, compared ignoring case, so a code entered as
	 * "N/A" fails even when the inherited search-control check accepts it.
	 */
	private static final String NA = "n/a";
	
	/**
	 * Rule objects are public instance fields, and each factory call builds a fresh set, so
	 * setMandatory on one rule set never changes another set's flags. Nested constructors run
	 * after these initialisers and change the flags; a few reassign a field outright.
	 */
	public MandatoryFieldRule TITLE = new MandatoryTextFieldRule(true);
	public MandatoryFieldRule WORK_FROM = new MandatoryDateFieldRule();
	public MandatoryFieldRule WORK_TO = new MandatoryDateFieldRule();
	/**
	 * Default primary plan rule, kept by the private and other-cause sets. It accepts an empty
	 * choice (null or ID -1). Any other value must produce no errors under the OTHER-cause payment
	 * plan rules, whatever cause this set was built for.
	 */
	public MandatoryFieldRule PAYMENT_PLAN = new MandatoryPersistentObjectComboBoxRule() {
		// A new payment plan rule set is built on every call, so nothing is cached between
		// validations.
		@Override
		protected boolean isValidPersistentObject(PersistentObject value) {
			PaymentPlanMandatoryFieldsRuleSet planRuleSet= 
				PaymentPlanMandatoryFieldsRuleSet.createRuleSetFor(InjuryCause.OTHER);
			// The cast assumes any non-empty value is a PayPlan. An empty error list from the plan
			// rule set means the plan passes.
			boolean valid = value == null || (value.getID()== -1) || 
				(planRuleSet.isValid((PayPlan)value).size()==0);			
			return valid;
		}
	};
	/**
	 * Secondary and tertiary plans use the plain rule with no plan-level check, unlike the primary
	 * plan.
	 */
	public MandatoryFieldRule SECONDARY_PAYMENT_PLAN = new MandatoryPersistentObjectComboBoxRule();
	public MandatoryFieldRule TERTIARY_PAYMENT_PLAN = new MandatoryPersistentObjectComboBoxRule();
		
	/**
	 * Combo-box rules for keyed choices, checked through the DBKey overloads below.
	 */
	public MandatoryFieldRule PRICE_SCHEDULE = new MandatoryDBKeyComboBoxRule();
	public MandatoryFieldRule REFERRED_PROVIDER = new MandatoryDBKeyComboBoxRule();
	public MandatoryFieldRule REFERRED_MARKETING = new MandatoryDBKeyComboBoxRule();
	/**
	 * Date rules are checked with either DayDate or GregorianCalendar values through the paired
	 * overloads below.
	 */
	public MandatoryFieldRule OPENED = new MandatoryDateFieldRule();
	public MandatoryFieldRule INJURED = new MandatoryDateFieldRule();
	public MandatoryFieldRule DISCHARGED = new MandatoryDateFieldRule();
	public MandatoryFieldRule SIMILAR_ILLNESS = new MandatoryDateFieldRule();
	/**
	 * One text rule per plan slot, checked against the plan's primary, secondary and tertiary
	 * authorization numbers in isValid.
	 */
	public MandatoryFieldRule AUTHORIZATION = new MandatoryTextFieldRule();

	public MandatoryFieldRule SECONDARY_AUTHORIZATION = new MandatoryTextFieldRule();
	public MandatoryFieldRule TERTIARY_AUTHORIZATION = new MandatoryTextFieldRule();
	
	/**
	 * MANAGING_PRO can also become required through the invoice layout's rendering-provider
	 * requirement, whatever its own flag says.
	 */
	public MandatoryFieldRule MANAGING_PRO = new MandatoryDBKeyComboBoxRule();
	public MandatoryFieldRule ORDERED_BY = new MandatoryDBKeyComboBoxRule();
	public MandatoryFieldRule CAUSE = new GenericMandatoryFieldRule(true) {
		// Passes only a String whose trimmed length is above zero. Null, non-String values and
		// whitespace-only text all fail, whatever the base rule would decide.
		@Override
		public boolean isValid(Object object) {
			boolean valid= false;
			if(object!=null && (object instanceof String))
				valid= ((String)object).trim().length() > 0;
			
			return valid;
		}
		
	};
	
	/**
	 * Primary diagnosis code: the inherited string check must pass and the text must not be the NA
	 * placeholder. For example "n/a" or "N/A" gives false, while a real code gives true only if
	 * the base check also accepts it.
	 */
	public MandatoryFieldRule PRIMARY_ICD = new MandatorySearchControlRule(){
		@Override
		protected boolean isValidString(String value) {
			if (super.isValidString(value) &&!NA.equalsIgnoreCase(value)){
				return true;
			}
			return false;
		}
		
	};
	
	/**
	 * ICD2 to ICD6 repeat the primary rule's placeholder check, one rule per position in the
	 * plan's ICD code array.
	 */
	public MandatoryFieldRule ICD2 = new MandatorySearchControlRule(){
		@Override
		protected boolean isValidString(String value) {
			if (super.isValidString(value) &&!NA.equalsIgnoreCase(value)){
				return true;
			}
			return false;
		}
	};
	
	public MandatoryFieldRule ICD3 = new MandatorySearchControlRule(){
		@Override
		protected boolean isValidString(String value) {
			if (super.isValidString(value) &&!NA.equalsIgnoreCase(value)){
				return true;
			}
			return false;
		}
	};
	
	public MandatoryFieldRule ICD4 = new MandatorySearchControlRule(){
		@Override
		protected boolean isValidString(String value) {
			if (super.isValidString(value) &&!NA.equalsIgnoreCase(value)){
				return true;
			}
			return false;
		}
	};
	
	public MandatoryFieldRule ICD5 = new MandatorySearchControlRule(){
		@Override
		protected boolean isValidString(String value) {
			if (super.isValidString(value) &&!NA.equalsIgnoreCase(value)){
				return true;
			}
			return false;
		}
	};
	
	public MandatoryFieldRule ICD6 = new MandatorySearchControlRule(){
		@Override
		protected boolean isValidString(String value) {
			if (super.isValidString(value) &&!NA.equalsIgnoreCase(value)){
				return true;
			}
			return false;
		}
	};

	/**
	 * Accident location is checked either as text or by key through the two
	 * isValidAccidentLocation overloads. The invoice layout's location-facility requirement can
	 * also make it required.
	 */
	public MandatoryFieldRule ACCIDENT_LOCATION = new MandatorySearchControlRule();
	/**
	 * Nature of injury takes an object, an Injury array or a key. The motor vehicle set replaces
	 * this rule with one that looks at the first injury.
	 */
	public MandatoryFieldRule NATURE_OF_INJURY = new MandatorySearchControlRule();
	public MandatoryFieldRule INJURY_POSITION = new MandatoryDBKeyComboBoxRule();
	/**
	 * Body area code uses the generic rule with no override, so what counts as valid is left to
	 * that rule.
	 */
	public MandatoryFieldRule BODY_AREA_CODE = new GenericMandatoryFieldRule();
	public MandatoryFieldRule HEIGHT = new MandatoryTextFieldRule();
	public MandatoryFieldRule WEIGHT = new MandatoryTextFieldRule();
	
	/**
	 * Free-text fields tied to no invoice layout requirement; only their own flags, or a chained
	 * set's flags, make them required.
	 */
	public MandatoryFieldRule EVALUATION = new MandatoryTextFieldRule();
	public MandatoryFieldRule NOTES = new MandatoryTextFieldRule();
	public MandatoryFieldRule DIAGNOSIS = new MandatoryTextFieldRule();

	/**
	 * Optional next rule set in a chain; null ends the chain. Every has and isValid method below
	 * recurses into it, so the chain must end in null rather than loop back, or the recursion
	 * never stops.
	 */
	private TreatmentPlanMandatoryFieldsRuleSet nextRuleSet;
	/**
	 * Cause this set was built for. Nested constructors assign it and the factory assigns it
	 * again. It tells the invoice layout checks whether the case is work related, and it is the
	 * cause the replacement payment plan rules validate against.
	 */
	protected InjuryCause injuryCause= InjuryCause.OTHER;
	/**
	 * Invoice layout rules that can add requirements on top of the flags here. The factory
	 * replaces this default with the set it receives.
	 */
	protected InvoiceLayoutRuleSet invoiceLayoutRuleSet= new InvoiceLayoutRuleSet(null, null);

	/**
	 * Private, so instances come only from the factory. It also creates the enclosing instance
	 * that the non-static nested sets need.
	 */
	private TreatmentPlanMandatoryFieldsRuleSet(){		
	}
	
	/**
	 * Builds a rule set for the cause, with an invoice layout rule set made from two null layout
	 * names.
	 */
	public static TreatmentPlanMandatoryFieldsRuleSet createRuleSetFor(InjuryCause cause){
		return createRuleSetFor(new InvoiceLayoutRuleSet(null, null),cause);
	}
	

	/**
	 * Builds a rule set for the named layouts with the OTHER cause, where every flag but cause is
	 * off.
	 */
	public static TreatmentPlanMandatoryFieldsRuleSet createRuleSetFor(String invoiceLayoutName, String eInvoiceLayoutName){
		return createRuleSetFor(invoiceLayoutName, eInvoiceLayoutName, InjuryCause.OTHER);
	}

	
	/**
	 * Wraps the two layout names in an InvoiceLayoutRuleSet and hands off to the main factory.
	 */
	public static TreatmentPlanMandatoryFieldsRuleSet createRuleSetFor(String invoiceLayoutName, String eInvoiceLayoutName, InjuryCause cause){
		return createRuleSetFor(new InvoiceLayoutRuleSet(invoiceLayoutName, eInvoiceLayoutName),cause);
	}

	/**
	 * Main factory. The nested classes are non-static, so an extra outer instance is created only
	 * to qualify each new expression. The object returned is the nested subclass, and its
	 * inherited rule fields are the ones its constructor configured. A null cause makes the enum
	 * switch throw NullPointerException before any case is reached.
	 */
	public static TreatmentPlanMandatoryFieldsRuleSet createRuleSetFor(InvoiceLayoutRuleSet invoiceLayoutRuleSet , InjuryCause cause){
		TreatmentPlanMandatoryFieldsRuleSet ruleSet= null;
		// One nested class per cause; each constructor sets the flags on the fresh instance it is
		// building.
		switch(cause){
		case GOVERNMENT:
			ruleSet = (new TreatmentPlanMandatoryFieldsRuleSet()).new GOVTreatmentPlanMandatoryFieldsRuleSet();
			break;
		case THIRD_PARTY:
			ruleSet = (new TreatmentPlanMandatoryFieldsRuleSet()).new TPPTreatmentPlanMandatoryFieldsRuleSet();
			break;
		case MOTOR_VEHICLE_ACCIDENT:
			ruleSet = (new TreatmentPlanMandatoryFieldsRuleSet()).new MVATreatmentPlanMandatoryFieldsRuleSet();
			break;
		case PRIVATE:
			ruleSet = (new TreatmentPlanMandatoryFieldsRuleSet()).new PRITreatmentPlanMandatoryFieldsRuleSet();
			break;
		case WORK_RELATED_INJURY:
			ruleSet = (new TreatmentPlanMandatoryFieldsRuleSet()).new WRITreatmentPlanMandatoryFieldsRuleSet();
			break;
		case OTHER:
			ruleSet = (new TreatmentPlanMandatoryFieldsRuleSet()).new OTHTreatmentPlanMandatoryFieldsRuleSet();
			break;
		// Reached only if InjuryCause has a constant that is not listed above.
		default:
			throw new IllegalArgumentException("Cannot create mandatory fields ruleset, unknown injury cause.");
		}
		// Re-applies the cause after construction and attaches the layout rules; the requirement
		// checks read both.
		ruleSet.injuryCause= cause;		
		ruleSet.invoiceLayoutRuleSet= invoiceLayoutRuleSet;
		return ruleSet;
	}
	

	/**
	 * Next set in the chain, or null when this set is the last.
	 */
	public TreatmentPlanMandatoryFieldsRuleSet getNextRuleSet() {
		return nextRuleSet;
	}

	/**
	 * Links another set after this one: its requirements are added to this set's, and its value
	 * checks must also pass.
	 */
	public void setNextRuleSet(TreatmentPlanMandatoryFieldsRuleSet nextRuleSet) {
		this.nextRuleSet = nextRuleSet;
	}

	public InjuryCause getInjuryCause() {
		return injuryCause;
	}

	public InvoiceLayoutRuleSet getInvoiceLayoutRuleSet() {
		return invoiceLayoutRuleSet;
	}

	/**
	 * Requirement pattern used for every field: true if this set's rule is mandatory or if any
	 * later set in the chain reports the field as required. For example, an OTHER set (title
	 * optional) chained to a work-related set (title mandatory) returns true.
	 */
	public boolean hasTitleRequirement(){
		if(TITLE.isMandatory()
				|| ((getNextRuleSet()!=null)
						&& getNextRuleSet().hasTitleRequirement())){
			return true;
		}
		return false;
	}
	

	/**
	 * Value pattern used for every field. This set's rule must accept the value, then the next set
	 * decides, so the result is the AND over the whole chain and stops at the first rejection. For
	 * example, if this set accepts and the next rejects, the result is false.
	 */
	public boolean isValidTitle(String value){
		boolean valid= TITLE.isValid(value);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidTitle(value);
			}
		}
		return valid;
	}

	public boolean hasWorkFromRequirement(){
		if(WORK_FROM.isMandatory()
				|| ((getNextRuleSet()!=null)
						&& getNextRuleSet().hasWorkFromRequirement())){
			return true;
		}
		return false;
	}
	

	public boolean isValidWorkFrom(DayDate value){
		boolean valid= WORK_FROM.isValid(value);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidWorkFrom(value);
			}
		}
		return valid;
	}

	public boolean hasWorkToRequirement(){
		if(WORK_TO.isMandatory()
				|| ((getNextRuleSet()!=null)
						&& getNextRuleSet().hasWorkToRequirement())){
			return true;
		}
		return false;
	}
	

	public boolean isValidWorkTo(DayDate value){
		boolean valid= WORK_TO.isValid(value);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidWorkTo(value);
			}
		}
		return valid;
	}

	/**
	 * Reads PAYMENT_PLAN when called, so a nested set's replacement rule is the one consulted, not
	 * the default.
	 */
	public boolean hasPaymentPlanRequirement(){
		if(PAYMENT_PLAN.isMandatory()
				|| ((getNextRuleSet()!=null)
						&& getNextRuleSet().hasPaymentPlanRequirement())){
			return true;
		}
		return false;
	}
	

	public boolean isValidPaymentPlan(PayPlanDBKey key){
		boolean valid= PAYMENT_PLAN.isValid(key);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidPaymentPlan(key);
			}
		}
		return valid;
	}
	

	/**
	 * Same chain walk as the key overload, for a selected plan object instead of its key.
	 */
	public boolean isValidPaymentPlan(PersistentObject persistentObject){
		boolean valid= PAYMENT_PLAN.isValid(persistentObject);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidPaymentPlan(persistentObject);
			}
		}
		return valid;
	}
	

	/**
	 * Secondary and tertiary plan checks follow the same pattern and never consult the invoice
	 * layout.
	 */
	public boolean hasSecondaryPaymentPlanRequirement(){
		if(SECONDARY_PAYMENT_PLAN.isMandatory()
				|| ((getNextRuleSet()!=null)
						&& getNextRuleSet().hasSecondaryPaymentPlanRequirement())){
			return true;
		}
		return false;
	}
	

	public boolean isValidSecondaryPaymentPlan(PayPlanDBKey key){
		boolean valid= SECONDARY_PAYMENT_PLAN.isValid(key);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidSecondaryPaymentPlan(key);
			}
		}
		return valid;
	}
	

	public boolean isValidSecondaryPaymentPlan(PersistentObject persistentObject){
		boolean valid= SECONDARY_PAYMENT_PLAN.isValid(persistentObject);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidSecondaryPaymentPlan(persistentObject);
			}
		}
		return valid;
	}
	

	public boolean hasTertiaryPaymentPlanRequirement(){
		if(TERTIARY_PAYMENT_PLAN.isMandatory()
				|| ((getNextRuleSet()!=null)
						&& getNextRuleSet().hasTertiaryPaymentPlanRequirement())){
			return true;
		}
		return false;
	}
	

	public boolean isValidTertiaryPaymentPlan(PayPlanDBKey key){
		boolean valid= TERTIARY_PAYMENT_PLAN.isValid(key);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidTertiaryPaymentPlan(key);
			}
		}
		return valid;
	}
	

	public boolean isValidTertiaryPaymentPlan(PersistentObject persistentObject){
		boolean valid= TERTIARY_PAYMENT_PLAN.isValid(persistentObject);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidTertiaryPaymentPlan(persistentObject);
			}
		}
		return valid;
	}
	

	public boolean hasPriceScheduleRequirement(){
		if(PRICE_SCHEDULE.isMandatory()
				|| ((getNextRuleSet()!=null)
						&& getNextRuleSet().hasPriceScheduleRequirement())){
			return true;
		}
		return false;
	}
	

	public boolean isValidPriceSchedule(DBKey value){
		boolean valid= PRICE_SCHEDULE.isValid(value);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidPriceSchedule(value);
			}
		}
		return valid;
	}
	

	/**
	 * Both referral sources are required in the five sets other than OTHER, and they are checked
	 * by key.
	 */
	public boolean hasReferredProviderRequirement(){
		if(REFERRED_PROVIDER.isMandatory()
				|| ((getNextRuleSet()!=null)
						&& getNextRuleSet().hasReferredProviderRequirement())){
			return true;
		}
		return false;
	}
	

	public boolean isValidReferredProvider(DBKey dbKey){
		boolean valid= REFERRED_PROVIDER.isValid(dbKey);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidReferredProvider(dbKey);
			}
		}
		return valid;
	}
	

	public boolean hasReferredMarketingRequirement(){
		if(REFERRED_MARKETING.isMandatory()
				|| ((getNextRuleSet()!=null)
						&& getNextRuleSet().hasReferredMarketingRequirement())){
			return true;
		}
		return false;
	}
	

	public boolean isValidReferredMarketing(DBKey dbKey){
		boolean valid= REFERRED_MARKETING.isValid(dbKey);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidReferredMarketing(dbKey);
			}
		}
		return valid;
	}
	

	/**
	 * Opened day is required by its flag alone, and each of the five causes other than OTHER sets
	 * that flag.
	 */
	public boolean hasOpenedRequirement(){
		if(OPENED.isMandatory()
				|| ((getNextRuleSet()!=null)
						&& getNextRuleSet().hasOpenedRequirement())){
			return true;
		}
		return false;
	}
	

	public boolean isValidOpened(DayDate day){
		boolean valid= OPENED.isValid(day);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidOpened(day);
			}
		}
		return valid;
	}

	/**
	 * Calendar overload: the same chain walk, for callers holding a GregorianCalendar instead of a
	 * DayDate.
	 */
	public boolean isValidOpened(GregorianCalendar value){
		boolean valid= OPENED.isValid(value);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidOpened(value);
			}
		}
		return valid;
	}

	public boolean hasInjuredRequirement(){
		// Injured day is required by its flag, by the invoice layout's injury-date rule, or by a
		// later set. The layout check receives true only when this set's cause is
		// WORK_RELATED_INJURY.
		if(INJURED.isMandatory()
				|| invoiceLayoutRuleSet.hasInjuryDateRequirement(InjuryCause.WORK_RELATED_INJURY.equals(injuryCause))
				|| ((getNextRuleSet()!=null) && getNextRuleSet().hasInjuredRequirement())){
			return true;
		}
		return false;
	}
	

	public boolean isValidInjured(DayDate day){
		boolean valid= INJURED.isValid(day);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidInjured(day);
			}
		}
		return valid;
	}

	public boolean isValidInjured(GregorianCalendar value){
		boolean valid= INJURED.isValid(value);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidInjured(value);
			}
		}
		return valid;
	}

	
	/**
	 * Discharged day is optional in all six nested sets, so it is required only if a DISCHARGED
	 * flag was changed after construction.
	 */
	public boolean hasDischargedRequirement(){
		if(DISCHARGED.isMandatory()
				|| ((getNextRuleSet()!=null)
						&& getNextRuleSet().hasDischargedRequirement())){
			return true;
		}
		return false;
	}
	

	public boolean isValidDischarged(DayDate day){
		boolean valid= DISCHARGED.isValid(day);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidDischarged(day);
			}
		}
		return valid;
	}

	public boolean isValidDischarged(GregorianCalendar value){
		boolean valid= DISCHARGED.isValid(value);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidDischarged(value);
			}
		}
		return valid;
	}

	public boolean hasSimilarIllnessRequirement(){
		if(SIMILAR_ILLNESS.isMandatory()
				|| ((getNextRuleSet()!=null)
						&& getNextRuleSet().hasSimilarIllnessRequirement())){
			return true;
		}
		return false;
	}
	

	public boolean isValidSimilarIllness(DayDate day){
		boolean valid= SIMILAR_ILLNESS.isValid(day);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidSimilarIllness(day);
			}
		}
		return valid;
	}

	public boolean isValidSimilarIllness(GregorianCalendar value){
		boolean valid= SIMILAR_ILLNESS.isValid(value);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidSimilarIllness(value);
			}
		}
		return valid;
	}
	
	/**
	 * The three authorization checks run independently, so a missing secondary number is reported
	 * apart from the primary one.
	 */
	public boolean hasAuthorizationRequirement(){
		if(AUTHORIZATION.isMandatory()
				|| ((getNextRuleSet()!=null)
						&& getNextRuleSet().hasAuthorizationRequirement())){
			return true;
		}
		return false;
	}
	

	public boolean isValidAuthorization(String value){
		boolean valid= AUTHORIZATION.isValid(value);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidAuthorization(value);
			}
		}
		return valid;
	}

	
	public boolean hasSecondaryAuthorizationRequirement(){
		if(SECONDARY_AUTHORIZATION.isMandatory()
				|| ((getNextRuleSet()!=null)
						&& getNextRuleSet().hasSecondaryAuthorizationRequirement())){
			return true;
		}
		return false;
	}
	

	public boolean isValidSecondaryAuthorization(String value){
		boolean valid= SECONDARY_AUTHORIZATION.isValid(value);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidSecondaryAuthorization(value);
			}
		}
		return valid;
	}
	
	public boolean hasTertiaryAuthorizationRequirement(){
		if(TERTIARY_AUTHORIZATION.isMandatory()
				|| ((getNextRuleSet()!=null)
						&& getNextRuleSet().hasTertiaryAuthorizationRequirement())){
			return true;
		}
		return false;
	}
	

	public boolean isValidTertiaryAuthorization(String value){
		boolean valid= TERTIARY_AUTHORIZATION.isValid(value);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidTertiaryAuthorization(value);
			}
		}
		return valid;
	}
	

	/**
	 * Managing practitioner is also required whenever the invoice layout needs a rendering
	 * provider.
	 */
	public boolean hasManagingProRequirement(){
		if(MANAGING_PRO.isMandatory()
				|| invoiceLayoutRuleSet.hasRenderingProviderRequirement()
				|| ((getNextRuleSet()!=null) && getNextRuleSet().hasManagingProRequirement())){
			return true;
		}
		return false;
	}
	
	public boolean isValidManagingPro(DBKey value){
		boolean valid= MANAGING_PRO.isValid(value);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidManagingPro(value);
			}
		}
		return valid;
	}
	
	/**
	 * Ordering physician is optional in all six nested sets.
	 */
	public boolean hasOrderedByRequirement(){
		if(ORDERED_BY.isMandatory()
				|| ((getNextRuleSet()!=null)
						&& getNextRuleSet().hasOrderedByRequirement())){
			return true;
		}
		return false;
	}
	

	public boolean isValidOrderedBy(DBKey value){
		boolean valid= ORDERED_BY.isValid(value);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidOrderedBy(value);
			}
		}
		return valid;
	}
	

	public boolean hasEvaluationRequirement(){
		if(EVALUATION.isMandatory()
				|| ((getNextRuleSet()!=null)
						&& getNextRuleSet().hasEvaluationRequirement())){
			return true;
		}
		return false;
	}
	

	public boolean isValidEvaluation(String text){
		boolean valid= EVALUATION.isValid(text);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidEvaluation(text);
			}
		}
		return valid;
	}
	

	public boolean hasNotesRequirement(){
		if(NOTES.isMandatory()
				|| ((getNextRuleSet()!=null)
						&& getNextRuleSet().hasNotesRequirement())){
			return true;
		}
		return false;
	}
	

	public boolean isValidNotes(String text){
		boolean valid= NOTES.isValid(text);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidNotes(text);
			}
		}
		return valid;
	}
	

	public boolean hasDiagnosisRequirement(){
		if(DIAGNOSIS.isMandatory()
				|| ((getNextRuleSet()!=null)
						&& getNextRuleSet().hasDiagnosisRequirement())){
			return true;
		}
		return false;
	}
	public boolean isValidDiagnosis(String text){
		boolean valid= DIAGNOSIS.isValid(text);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidDiagnosis(text);
			}
		}
		return valid;
	}
	

	/**
	 * Accident location becomes required when the invoice layout needs a location facility ID.
	 */
	public boolean hasAccidentLocationRequirement(){
		if(ACCIDENT_LOCATION.isMandatory()
				|| invoiceLayoutRuleSet.hasLocationFacilityIDRequirement()
				|| ((getNextRuleSet()!=null) && getNextRuleSet().hasAccidentLocationRequirement())){
			return true;
		}
		return false;
	}
	

	public boolean isValidAccidentLocation(String value){
		boolean valid= ACCIDENT_LOCATION.isValid(value);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidAccidentLocation(value);
			}
		}
		return valid;
	}


	public boolean isValidAccidentLocation(DBKey key){
		boolean valid= ACCIDENT_LOCATION.isValid(key);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidAccidentLocation(key);
			}
		}
		return valid;
	}
	

	/**
	 * Height and weight are text values, optional in all six nested sets.
	 */
	public boolean hasHeightRequirement(){
		if(HEIGHT.isMandatory()
				|| ((getNextRuleSet()!=null)
						&& getNextRuleSet().hasHeightRequirement())){
			return true;
		}
		return false;
	}
	

	public boolean isValidHeight(String value){
		boolean valid= HEIGHT.isValid(value);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidHeight(value);
			}
		}
		return valid;
	}
	

	public boolean hasWeightRequirement(){
		if(WEIGHT.isMandatory()
				|| ((getNextRuleSet()!=null)
						&& getNextRuleSet().hasWeightRequirement())){
			return true;
		}
		return false;
	}
	

	public boolean isValidWeight(String value){
		boolean valid= WEIGHT.isValid(value);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidWeight(value);
			}
		}
		return valid;
	}

	/**
	 * Cause can be required by its flag or by the invoice layout's treatment plan cause rule. All
	 * six nested sets set the flag.
	 */
	public boolean hasCauseRequirement(){
		if(CAUSE.isMandatory()
				|| invoiceLayoutRuleSet.hasTreatmentPlanCauseRequirement()
				|| ((getNextRuleSet()!=null) && getNextRuleSet().hasCauseRequirement())){
			return true;
		}
		return false;
	}
	
	public boolean isValidCause(String value){
		boolean valid= CAUSE.isValid(value);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidCause(value);
			}
		}
		return valid;
	}
	
	public boolean isValidCause(InjuryCause value){
		boolean valid= CAUSE.isValid(value);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidCause(value);
			}
		}
		return valid;
	}
	
	/**
	 * Primary ICD is required by its flag or by the invoice layout's ICD-code rule; positions 2 to
	 * 6 depend on their flags alone.
	 */
	public boolean hasPrimaryICDRequirement(){
		if(PRIMARY_ICD.isMandatory()
				|| invoiceLayoutRuleSet.hasTreatmentPlanIcdCodeRequirement()
				|| ((getNextRuleSet()!=null) && getNextRuleSet().hasPrimaryICDRequirement())){
			return true;
		}
		return false;
	}
	
	/**
	 * Takes Object so isValid(TreatmentPlan) can pass an element of the ICD array directly; the
	 * rule decides how to read it.
	 */
	public boolean isValidPrimaryICD(Object code){
		boolean valid= PRIMARY_ICD.isValid(code);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidPrimaryICD(code);
			}
		}
		return valid;
	}

	/**
	 * ICD positions 2 to 6 are optional in all six nested sets, so a chained set or a direct flag
	 * change is needed to require them.
	 */
	public boolean hasICD2Requirement(){
		if(ICD2.isMandatory()
				|| ((getNextRuleSet()!=null) && getNextRuleSet().hasICD2Requirement())){
			return true;
		}
		return false;
	}
	
	public boolean isValidICD2(Object code){
		boolean valid= ICD2.isValid(code);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidICD2(code);
			}
		}
		return valid;
	}

	public boolean hasICD3Requirement(){
		if(ICD3.isMandatory()
				|| ((getNextRuleSet()!=null) && getNextRuleSet().hasICD3Requirement())){
			return true;
		}
		return false;
	}
	
	public boolean isValidICD3(Object code){
		boolean valid= ICD3.isValid(code);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidICD3(code);
			}
		}
		return valid;
	}

	public boolean hasICD4Requirement(){
		if(ICD4.isMandatory()
				|| ((getNextRuleSet()!=null) && getNextRuleSet().hasICD4Requirement())){
			return true;
		}
		return false;
	}
	
	public boolean isValidICD4(Object code){
		boolean valid= ICD4.isValid(code);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidICD4(code);
			}
		}
		return valid;
	}

	public boolean hasICD5Requirement(){
		if(ICD5.isMandatory()
				|| ((getNextRuleSet()!=null) && getNextRuleSet().hasICD5Requirement())){
			return true;
		}
		return false;
	}
	
	public boolean isValidICD5(Object code){
		boolean valid= ICD5.isValid(code);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidICD5(code);
			}
		}
		return valid;
	}

	public boolean hasICD6Requirement(){
		if(ICD6.isMandatory()
				|| ((getNextRuleSet()!=null) && getNextRuleSet().hasICD6Requirement())){
			return true;
		}
		return false;
	}
	
	public boolean isValidICD6(Object code){
		boolean valid= ICD6.isValid(code);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidICD6(code);
			}
		}
		return valid;
	}

	/**
	 * Uses the layout's nature-code rule with the same work-related flag as the injured-day check.
	 */
	public boolean hasNatureOfInjuryRequirement(){
		if(NATURE_OF_INJURY.isMandatory()
				|| invoiceLayoutRuleSet.hasInjuryNatureCodeRequirement(InjuryCause.WORK_RELATED_INJURY.equals(injuryCause))
				|| ((getNextRuleSet()!=null) && getNextRuleSet().hasNatureOfInjuryRequirement())){
			return true;
		}
		return false;
	}
	
	public boolean isValidNatureOfInjury(Object value){
		boolean valid= NATURE_OF_INJURY.isValid(value);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidNatureOfInjury(value);
			}
		}
		return valid;
	}

	/**
	 * Array overload passes the whole Injury array to each rule in the chain.
	 */
	public boolean isValidNatureOfInjury(Injury[] injuries){
		boolean valid= NATURE_OF_INJURY.isValid(injuries);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidNatureOfInjury(injuries);
			}
		}
		return valid;
	}

	public boolean isValidNatureOfInjury(DBKey key){
		boolean valid= NATURE_OF_INJURY.isValid(key);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidNatureOfInjury(key);
			}
		}
		return valid;
	}

	/**
	 * Injury position follows the layout's anatomical-position rule, and body area code the
	 * layout's body-area rule, each with the work-related flag.
	 */
	public boolean hasInjuryPositionRequirement(){
		if(INJURY_POSITION.isMandatory()
				|| invoiceLayoutRuleSet.hasAnatomicalPositionCodeRequirement(InjuryCause.WORK_RELATED_INJURY.equals(injuryCause))
				|| ((getNextRuleSet()!=null) && getNextRuleSet().hasInjuryPositionRequirement())){
			return true;
		}
		return false;
	}
	public boolean isValidInjuryPosition(DBKey value){
		boolean valid= INJURY_POSITION.isValid(value);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidInjuryPosition(value);
			}
		}
		return valid;
	}

	public boolean hasBodyAreaCodeRequirement(){
		if(BODY_AREA_CODE.isMandatory()
				|| invoiceLayoutRuleSet.hasBodyAreaCodeRequirement(InjuryCause.WORK_RELATED_INJURY.equals(injuryCause))
				|| ((getNextRuleSet()!=null) && getNextRuleSet().hasBodyAreaCodeRequirement())){
			return true;
		}
		return false;
	}
	
	/**
	 * Takes Object; BODY_AREA_CODE is the generic rule, so what counts as a valid area code is
	 * left to it.
	 */
	public boolean isValidBodyAreaCode(Object value){
		boolean valid= BODY_AREA_CODE.isValid(value);
		if(valid){
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getNextRuleSet();
			if(ruleSet!=null){
				return ruleSet.isValidBodyAreaCode(value);
			}
		}
		return valid;
	}

	/**
	 * Collects the labels of failing fields in a fixed order; an empty list means the plan passed.
	 * A field is checked only when the chain or layout requires it, so optional fields are never
	 * reported. A null plan throws NullPointerException with a message instead of returning a
	 * list.
	 */
	@Override
	public List<String> isValid(TreatmentPlan tPlan) {
		if(tPlan==null) throw new NullPointerException("Null treatment plan.");
		List<String> invalidFields= new ArrayList<String>();
		
		// && short-circuits, so the getter and the chain walk run only for required fields.
		if(hasTitleRequirement() && 
				!isValidTitle(tPlan.getTitle()))
			invalidFields.add("Title");

		if(hasWorkFromRequirement() &&
				!isValidWorkFrom(tPlan.getUnableToWorkFromDay()))
			invalidFields.add("Work From");
		if(hasWorkToRequirement() &&
				!isValidWorkTo(tPlan.getUnableToWorkToDay()))
			invalidFields.add("Work To");

		if(hasPaymentPlanRequirement() &&
				!isValidPaymentPlan(tPlan.getPrimaryPayPlanKey()))
			invalidFields.add("Payment Plan");

		if(hasSecondaryPaymentPlanRequirement() &&
				!isValidSecondaryPaymentPlan(tPlan.getSecondaryPayPlanKey()))
			invalidFields.add("Payment Plan 2");

		if(hasTertiaryPaymentPlanRequirement() &&
				!isValidTertiaryPaymentPlan(tPlan.getTertiaryPayPlanKey()))
			invalidFields.add("Payment Plan 3");
		
		if(hasPriceScheduleRequirement() &&
				!isValidPriceSchedule(tPlan.getPriceScheduleKey()))
			invalidFields.add("Price List");
		if(hasReferredProviderRequirement() &&
				!isValidReferredProvider(tPlan.getReferringProviderKey()))
			invalidFields.add("Resource Referral");
		if(hasReferredMarketingRequirement() &&
				!isValidReferredMarketing(tPlan.getReferringMarketingResourceKey()))
			invalidFields.add("Marketing Referral");

		if(hasOpenedRequirement() &&
				!isValidOpened(tPlan.getOpenedDay()))
			invalidFields.add("Opened");

		if(hasInjuredRequirement() &&
				!isValidInjured(tPlan.getInjuredDay()))
			invalidFields.add("Injured");

		if(hasDischargedRequirement() &&
				!isValidDischarged(tPlan.getClosedDay()))
			invalidFields.add("Discharged");

		if(hasSimilarIllnessRequirement() &&
				!isValidSimilarIllness(tPlan.getSimilarIllnessDay()))
			invalidFields.add("Similar Illness");

		if(hasAuthorizationRequirement() &&
				!isValidAuthorization(tPlan.getAuthorizationNumberPrimary()))
			invalidFields.add("Authorization");
		
		if(hasSecondaryAuthorizationRequirement() &&
				!isValidSecondaryAuthorization(tPlan.getAuthorizationNumberSecondary()))
			invalidFields.add("Authorization 2");

		if(hasTertiaryAuthorizationRequirement() &&
				!isValidTertiaryAuthorization(tPlan.getAuthorizationNumberTertiary()))
			invalidFields.add("Authorization 3");
	
		if(hasManagingProRequirement() &&
				!isValidManagingPro(tPlan.getManagingProfessionalKey()))
			invalidFields.add("Managing Prac");

		if(hasOrderedByRequirement() &&
				!isValidOrderedBy(tPlan.getOrderingPhysicianKey()))
			invalidFields.add("Ordered by");

		if(hasEvaluationRequirement() &&
				!isValidEvaluation(tPlan.getEvaluation()))
			invalidFields.add("Evaluation");

		if(hasNotesRequirement() &&
				!isValidNotes(tPlan.getNotes()))
			invalidFields.add("Notes");

		if(hasDiagnosisRequirement() &&
				!isValidDiagnosis(tPlan.getDiagnoses()))
			invalidFields.add("Diagnosis");

		if(hasAccidentLocationRequirement() &&
				!isValidAccidentLocation(tPlan.getAutoAccidentLocation()))
			invalidFields.add("Location");

		if(hasHeightRequirement() &&
				!isValidHeight(tPlan.getPatientHeight()))
			invalidFields.add("Height");

		if(hasWeightRequirement() &&
				!isValidWeight(tPlan.getPatientWeight()))
			invalidFields.add("Weight");

		// valid is reused for each ICD position and only carries one check's result to the add
		// just after it.
		boolean valid= true;
		if(hasPrimaryICDRequirement()){
			IcdCode[] codes= tPlan.getIcdCodes();
			// Position 0 of the ICD array. A null or empty array fails without calling any rule.
			// For example, with two codes the primary and code 2 are checked, while a required
			// code 3 is reported because a length of 2 is not above 2.
			valid = codes != null && codes.length > 0 &&
				isValidPrimaryICD(tPlan.getIcdCodes()[0]);

			if(!valid) invalidFields.add("Primary Diagnostic Code");
		}
		// Each later position needs the array to be longer than its index, so required positions
		// beyond the entered codes are reported as missing.
		if(hasICD2Requirement()){
			IcdCode[] codes= tPlan.getIcdCodes();
			valid = codes != null && codes.length > 1 &&
				isValidICD2(tPlan.getIcdCodes()[1]);

			if(!valid) invalidFields.add("Diagnostic Code 2");
		}
		if(hasICD3Requirement()){
			IcdCode[] codes= tPlan.getIcdCodes();
			valid = codes != null && codes.length > 2 &&
				isValidICD3(tPlan.getIcdCodes()[2]);

			if(!valid) invalidFields.add("Diagnostic Code 3");
		}
		if(hasICD4Requirement()){
			IcdCode[] codes= tPlan.getIcdCodes();
			valid = codes != null && codes.length > 3 &&
				isValidICD4(tPlan.getIcdCodes()[3]);

			if(!valid) invalidFields.add("Diagnostic Code 4");
		}
		if(hasICD5Requirement()){
			IcdCode[] codes= tPlan.getIcdCodes();
			valid = codes != null && codes.length > 4 &&
				isValidICD5(tPlan.getIcdCodes()[4]);
			if(!valid) invalidFields.add("Diagnostic Code 5");
		}
		if(hasICD6Requirement()){
			IcdCode[] codes= tPlan.getIcdCodes();
			valid = codes != null && codes.length > 5 &&
				isValidICD6(tPlan.getIcdCodes()[5]);
			if(!valid) invalidFields.add("Diagnostic Code 6");
		}

		// Nature of injury is checked against the plan's full injury list rather than a single
		// code.
		if(hasNatureOfInjuryRequirement() &&
				!isValidNatureOfInjury(tPlan.getInjuries()))
			invalidFields.add("Nature of Injury");


		// Labels appear in the order of the checks above, from Title down to Nature of Injury.
		return invalidFields;
	}



	/**
	 * Work-related injury set. It requires the title, opened and injured days, a valid primary
	 * plan, price list, both referral sources, managing practitioner, cause, injury position and
	 * body area code; every other flag is set off.
	 */
	private class WRITreatmentPlanMandatoryFieldsRuleSet extends TreatmentPlanMandatoryFieldsRuleSet {
		private WRITreatmentPlanMandatoryFieldsRuleSet(){
			super();
			// Set before the rules below are built; the factory assigns the same value afterwards.
			injuryCause = InjuryCause.WORK_RELATED_INJURY;
			TITLE.setMandatory(true);
			WORK_FROM.setMandatory(false);
			WORK_TO.setMandatory(false);
			SIMILAR_ILLNESS.setMandatory(false);				
			OPENED.setMandatory(true);
			INJURED.setMandatory(true);
			DISCHARGED.setMandatory(false);
			
			// Replaces the default primary plan rule with one constructed with true and a stricter
			// check: an empty choice (null or ID -1) fails, and the plan must pass the payment
			// plan rules for this set's cause.
			PAYMENT_PLAN = new MandatoryPersistentObjectComboBoxRule(true) {
				// injuryCause is read each time the rule runs, not captured when it is built.
				@Override
				protected boolean isValidPersistentObject(PersistentObject value) {
					PaymentPlanMandatoryFieldsRuleSet planRuleSet= 
						PaymentPlanMandatoryFieldsRuleSet.createRuleSetFor(injuryCause);
					// For example, a plan with ID -1 fails here, while the default rule would
					// accept it.
					boolean valid = value != null && (value.getID()!= -1) 
						&& planRuleSet.isValid((PayPlan)value).size()==0;
					return valid;
				}
			};
			
			SECONDARY_PAYMENT_PLAN.setMandatory(false);				
			TERTIARY_PAYMENT_PLAN.setMandatory(false);				
			AUTHORIZATION.setMandatory(false);
			SECONDARY_AUTHORIZATION.setMandatory(false);
			TERTIARY_AUTHORIZATION.setMandatory(false);
			PRICE_SCHEDULE.setMandatory(true);
			REFERRED_PROVIDER.setMandatory(true);
			REFERRED_MARKETING.setMandatory(true);
			MANAGING_PRO.setMandatory(true);
			ORDERED_BY.setMandatory(false);
			
			CAUSE.setMandatory(true);
			PRIMARY_ICD.setMandatory(false);
			ICD2.setMandatory(false);
			ICD3.setMandatory(false);
			ICD4.setMandatory(false);
			ICD5.setMandatory(false);
			ICD6.setMandatory(false);
			NATURE_OF_INJURY.setMandatory(false);

			INJURY_POSITION.setMandatory(true);
			BODY_AREA_CODE.setMandatory(true);
			ACCIDENT_LOCATION.setMandatory(false);
			HEIGHT.setMandatory(false);
			WEIGHT.setMandatory(false);

			EVALUATION.setMandatory(false);
			NOTES.setMandatory(false);
			DIAGNOSIS.setMandatory(false);
		}
	}

	
	/**
	 * Government set: the same flags as the work-related set except that the injured day is
	 * optional. Its primary plan rule is the same strict replacement.
	 */
	private class GOVTreatmentPlanMandatoryFieldsRuleSet extends TreatmentPlanMandatoryFieldsRuleSet {
		private GOVTreatmentPlanMandatoryFieldsRuleSet(){
			super();
			injuryCause = InjuryCause.GOVERNMENT;

			TITLE.setMandatory(true);
			WORK_FROM.setMandatory(false);
			WORK_TO.setMandatory(false);
			SIMILAR_ILLNESS.setMandatory(false);				
			OPENED.setMandatory(true);
			INJURED.setMandatory(false);
			DISCHARGED.setMandatory(false);

			// The plan check here validates against the GOVERNMENT payment plan rules.
			PAYMENT_PLAN = new MandatoryPersistentObjectComboBoxRule(true) {
				@Override
				protected boolean isValidPersistentObject(PersistentObject value) {
					PaymentPlanMandatoryFieldsRuleSet planRuleSet= 
						PaymentPlanMandatoryFieldsRuleSet.createRuleSetFor(injuryCause);
					boolean valid = value != null && (value.getID()!= -1) && 
						planRuleSet.isValid((PayPlan)value).size()==0;
					return valid;
				}
			};
			
			SECONDARY_PAYMENT_PLAN.setMandatory(false);				
			TERTIARY_PAYMENT_PLAN.setMandatory(false);				
			AUTHORIZATION.setMandatory(false);
			SECONDARY_AUTHORIZATION.setMandatory(false);
			TERTIARY_AUTHORIZATION.setMandatory(false);
			PRICE_SCHEDULE.setMandatory(true);
			REFERRED_PROVIDER.setMandatory(true);
			REFERRED_MARKETING.setMandatory(true);
			MANAGING_PRO.setMandatory(true);
			ORDERED_BY.setMandatory(false);			
			CAUSE.setMandatory(true);
						
			PRIMARY_ICD.setMandatory(false);
			ICD2.setMandatory(false);
			ICD3.setMandatory(false);
			ICD4.setMandatory(false);
			ICD5.setMandatory(false);
			ICD6.setMandatory(false);
			NATURE_OF_INJURY.setMandatory(false);

			INJURY_POSITION.setMandatory(true);
			BODY_AREA_CODE.setMandatory(true);
			ACCIDENT_LOCATION.setMandatory(false);
			HEIGHT.setMandatory(false);
			WEIGHT.setMandatory(false);
			
			EVALUATION.setMandatory(false);
			NOTES.setMandatory(false);
			DIAGNOSIS.setMandatory(false);
		}
	}
		
	/**
	 * Private set: like the government set, but it keeps the default primary plan rule and marks
	 * it optional, so no cause-specific plan check is attached.
	 */
	private class PRITreatmentPlanMandatoryFieldsRuleSet extends TreatmentPlanMandatoryFieldsRuleSet {
		private PRITreatmentPlanMandatoryFieldsRuleSet(){
			super();
			injuryCause = InjuryCause.PRIVATE;

			TITLE.setMandatory(true);
			WORK_FROM.setMandatory(false);
			WORK_TO.setMandatory(false);
			SIMILAR_ILLNESS.setMandatory(false);				
			OPENED.setMandatory(true);
			INJURED.setMandatory(false);
			DISCHARGED.setMandatory(false);
			// Unlike the other causes, PAYMENT_PLAN is not replaced here; the inherited default
			// with its OTHER-cause plan check stays in place.
			PAYMENT_PLAN.setMandatory(false);
			SECONDARY_PAYMENT_PLAN.setMandatory(false);
			TERTIARY_PAYMENT_PLAN.setMandatory(false);
			AUTHORIZATION.setMandatory(false);			
			SECONDARY_AUTHORIZATION.setMandatory(false);			
			TERTIARY_AUTHORIZATION.setMandatory(false);			
			PRICE_SCHEDULE.setMandatory(true);
			REFERRED_PROVIDER.setMandatory(true);
			REFERRED_MARKETING.setMandatory(true);
			MANAGING_PRO.setMandatory(true);
			ORDERED_BY.setMandatory(false);
			CAUSE.setMandatory(true);
			PRIMARY_ICD.setMandatory(false);
			ICD2.setMandatory(false);
			ICD3.setMandatory(false);
			ICD4.setMandatory(false);
			ICD5.setMandatory(false);
			ICD6.setMandatory(false);
			NATURE_OF_INJURY.setMandatory(false);

			INJURY_POSITION.setMandatory(true);
			BODY_AREA_CODE.setMandatory(true);
			
			ACCIDENT_LOCATION.setMandatory(false);
			HEIGHT.setMandatory(false);
			WEIGHT.setMandatory(false);
			EVALUATION.setMandatory(false);
			NOTES.setMandatory(false);
			DIAGNOSIS.setMandatory(false);
		}
	}		
	
	/**
	 * Third-party set: the same flags as the government set, with a strict primary plan rule
	 * checked against the THIRD_PARTY payment plan rules.
	 */
	private class TPPTreatmentPlanMandatoryFieldsRuleSet extends TreatmentPlanMandatoryFieldsRuleSet {
		private TPPTreatmentPlanMandatoryFieldsRuleSet(){
			super();
			injuryCause = InjuryCause.THIRD_PARTY;
			TITLE.setMandatory(true);
			WORK_FROM.setMandatory(false);
			WORK_TO.setMandatory(false);
			SIMILAR_ILLNESS.setMandatory(false);				
			OPENED.setMandatory(true);
			INJURED.setMandatory(false);
			DISCHARGED.setMandatory(false);
			
			PAYMENT_PLAN = new MandatoryPersistentObjectComboBoxRule(true) {
				@Override
				protected boolean isValidPersistentObject(PersistentObject value) {
					PaymentPlanMandatoryFieldsRuleSet planRuleSet= 
						PaymentPlanMandatoryFieldsRuleSet.createRuleSetFor(injuryCause);
					boolean valid = value != null && (value.getID()!= -1) 
						&& planRuleSet.isValid((PayPlan)value).size()==0;
					return valid;
				}
			};
			
			SECONDARY_PAYMENT_PLAN.setMandatory(false);				
			TERTIARY_PAYMENT_PLAN.setMandatory(false);				
			AUTHORIZATION.setMandatory(false);
			SECONDARY_AUTHORIZATION.setMandatory(false);
			TERTIARY_AUTHORIZATION.setMandatory(false);
			PRICE_SCHEDULE.setMandatory(true);
			REFERRED_PROVIDER.setMandatory(true);
			REFERRED_MARKETING.setMandatory(true);
			MANAGING_PRO.setMandatory(true);
			ORDERED_BY.setMandatory(false);
			CAUSE.setMandatory(true);
			PRIMARY_ICD.setMandatory(false);
			ICD2.setMandatory(false);
			ICD3.setMandatory(false);
			ICD4.setMandatory(false);
			ICD5.setMandatory(false);
			ICD6.setMandatory(false);
			NATURE_OF_INJURY.setMandatory(false);

			INJURY_POSITION.setMandatory(true);
			BODY_AREA_CODE.setMandatory(true);
			
			ACCIDENT_LOCATION.setMandatory(false);
			HEIGHT.setMandatory(false);
			WEIGHT.setMandatory(false);
			EVALUATION.setMandatory(false);
			NOTES.setMandatory(false);
			DIAGNOSIS.setMandatory(false);
		}
	}		
	
	/**
	 * Motor vehicle accident set: the same flags as the work-related set, including a required
	 * injured day, except that the nature-of-injury rule is replaced.
	 */
	private class MVATreatmentPlanMandatoryFieldsRuleSet extends TreatmentPlanMandatoryFieldsRuleSet {
		private MVATreatmentPlanMandatoryFieldsRuleSet(){
			super();
			injuryCause = InjuryCause.MOTOR_VEHICLE_ACCIDENT;
			
			TITLE.setMandatory(true);
			WORK_FROM.setMandatory(false);
			WORK_TO.setMandatory(false);
			SIMILAR_ILLNESS.setMandatory(false);				
			OPENED.setMandatory(true);
			INJURED.setMandatory(true);
			DISCHARGED.setMandatory(false);
			
			PAYMENT_PLAN = new MandatoryPersistentObjectComboBoxRule(true) {
				@Override
				protected boolean isValidPersistentObject(PersistentObject value) {
					PaymentPlanMandatoryFieldsRuleSet planRuleSet= 
						PaymentPlanMandatoryFieldsRuleSet.createRuleSetFor(injuryCause);
					boolean valid = value != null && (value.getID()!= -1) 
						&& planRuleSet.isValid((PayPlan)value).size()==0;
					return valid;
				}
			};
			
			SECONDARY_PAYMENT_PLAN.setMandatory(false);				
			TERTIARY_PAYMENT_PLAN.setMandatory(false);				
			AUTHORIZATION.setMandatory(false);
			SECONDARY_AUTHORIZATION.setMandatory(false);
			TERTIARY_AUTHORIZATION.setMandatory(false);
			PRICE_SCHEDULE.setMandatory(true);
			REFERRED_PROVIDER.setMandatory(true);
			REFERRED_MARKETING.setMandatory(true);
			MANAGING_PRO.setMandatory(true);
			ORDERED_BY.setMandatory(false);

			CAUSE.setMandatory(true);
			PRIMARY_ICD.setMandatory(false);
			ICD2.setMandatory(false);
			ICD3.setMandatory(false);
			ICD4.setMandatory(false);
			ICD5.setMandatory(false);
			ICD6.setMandatory(false);
			// The replacement is built with the no-argument constructor and its flag is not set
			// here, so its mandatory state is the rule's default. The layout can still require
			// nature of injury.
			NATURE_OF_INJURY= new MandatorySearchControlRule(){
				// Accepts a single InjuryNatureCode outright; null gives false. Any other value
				// must be an Injury array, otherwise the cast throws ClassCastException. The array
				// passes only if it is non-empty and its first injury has a nature code key. For
				// example, two injuries where only the second has a key fails.
				@Override
				public boolean isValidObject(Object value) {
					boolean valid= false;
					if(value!=null){
						if (value instanceof InjuryNatureCode){
							valid = true;
						}
						else{
							Injury[] injuries= (Injury[])value;
							valid = injuries != null && (injuries.length > 0) 
								&& (injuries[0].getInjuryNatureCodeKey()!=null);
						}
					}
					return valid;
				}
			};

			INJURY_POSITION.setMandatory(true);
			BODY_AREA_CODE.setMandatory(true);
			ACCIDENT_LOCATION.setMandatory(false);
			HEIGHT.setMandatory(false);
			WEIGHT.setMandatory(false);
			EVALUATION.setMandatory(false);
			NOTES.setMandatory(false);
			DIAGNOSIS.setMandatory(false);			
		}
	}		
	
	/**
	 * OTHER set: every flag is off except cause, so apart from cause only the invoice layout or a
	 * chained set can make a field required. The primary plan keeps the default rule.
	 */
	private class OTHTreatmentPlanMandatoryFieldsRuleSet extends TreatmentPlanMandatoryFieldsRuleSet {
		private OTHTreatmentPlanMandatoryFieldsRuleSet(){
			super();
			injuryCause = InjuryCause.OTHER;
			
			TITLE.setMandatory(false);
			WORK_FROM.setMandatory(false);
			WORK_TO.setMandatory(false);
			PAYMENT_PLAN.setMandatory(false);
			SECONDARY_PAYMENT_PLAN.setMandatory(false);				
			TERTIARY_PAYMENT_PLAN.setMandatory(false);				
			PRICE_SCHEDULE.setMandatory(false);
			REFERRED_PROVIDER.setMandatory(false);
			REFERRED_MARKETING.setMandatory(false);
			OPENED.setMandatory(false);
			INJURED.setMandatory(false);
			DISCHARGED.setMandatory(false);
			SIMILAR_ILLNESS.setMandatory(false);				
			AUTHORIZATION.setMandatory(false);
			SECONDARY_AUTHORIZATION.setMandatory(false);
			TERTIARY_AUTHORIZATION.setMandatory(false);
			MANAGING_PRO.setMandatory(false);
			ORDERED_BY.setMandatory(false);
			CAUSE.setMandatory(true);
			PRIMARY_ICD.setMandatory(false);
			ICD2.setMandatory(false);
			ICD3.setMandatory(false);
			ICD4.setMandatory(false);
			ICD5.setMandatory(false);
			ICD6.setMandatory(false);
			
			ACCIDENT_LOCATION.setMandatory(false);
			NATURE_OF_INJURY.setMandatory(false);

			INJURY_POSITION.setMandatory(false);
			BODY_AREA_CODE.setMandatory(false);
			HEIGHT.setMandatory(false);
			WEIGHT.setMandatory(false);
			EVALUATION.setMandatory(false);
			NOTES.setMandatory(false);
			DIAGNOSIS.setMandatory(false);
		}
	}		
}
