/*
 * Builds a linked chain of rule sets, one per injury cause, and checks one text rule, DUMMY,
 * across the chain. The factory picks a subclass from the cause, callers link sets with
 * setNextRuleSet, and both queries follow nextRuleSet from the head set. Subclasses differ only in
 * how their constructors change DUMMY.
 */
package com.dordenia.remote.util.mandatory.rulesets;

import com.dordenia.remote.util.mandatory.InjuryCause;
import com.dordenia.remote.util.mandatory.MandatoryFieldRule;
import com.dordenia.remote.util.mandatory.MandatoryFieldRuleSet;
import com.dordenia.remote.util.mandatory.MandatoryTextFieldRule;

import java.util.ArrayList;
import java.util.List;

public class TestChainedRuleSet extends MandatoryFieldRuleSet<Object> {

	/**
	 * Each instance gets its own rule, so a subclass constructor that changes it affects only that
	 * set.
	 */
	public MandatoryFieldRule DUMMY = new MandatoryTextFieldRule(true);
	
	private TestChainedRuleSet nextRuleSet;
	
	public TestChainedRuleSet() {
		
	}
	
	public TestChainedRuleSet getNextRuleSet() {
		return nextRuleSet;
	}

	public void setNextRuleSet(TestChainedRuleSet nextRuleSet) {
		this.nextRuleSet = nextRuleSet;
	}

	/**
	 * Recurses down the chain and stops where nextRuleSet is null, so it is true if any set from
	 * here on has a mandatory DUMMY.
	 */
	public boolean hasDummyRequirement() {
		if(DUMMY.isMandatory()) {
			return true;
		}
		else if(getNextRuleSet() != null && getNextRuleSet().hasDummyRequirement()) {
			return true;
		}
		return false;
	}
	
	/**
	 * This set's own rule is always checked, even when it is not mandatory, while later sets count
	 * only if hasDummyRequirement is true; the loop stops at the first false result.
	 */
	public boolean isValidDummy(String value) {
		boolean isValid = DUMMY.isValid(value);
		TestChainedRuleSet nextRuleSet = this.nextRuleSet;
		while(nextRuleSet != null) {
			if(nextRuleSet.hasDummyRequirement()) {
				isValid = isValid && nextRuleSet.isValidDummy(value);
				if(!isValid) {
					break;
				}
			}
			nextRuleSet = nextRuleSet.nextRuleSet;
		}
		return isValid;
	}
	
	@Override
	public List<String> isValid(Object object) {
		return new ArrayList<String>();
	}

	public static TestChainedRuleSet createRuleSet(InjuryCause cause) {
		TestChainedRuleSet rs = null;
		// A null cause makes this switch throw NullPointerException.
		switch(cause) {
		case MOTOR_VEHICLE_ACCIDENT: {
			rs = new MVATestRuleSet();
			break;
		}
		case WORK_RELATED_INJURY: {
			rs = new WRITestRuleSet();
			break;
		}
		case GOVERNMENT: {
			rs = new GOVTestRuleSet();
			break;
		}
		// Any other cause gets a set that leaves DUMMY unchanged.
		default: {
			rs = new OTHTestRuleSet();
		}
		}
		return rs;
	}

	public static void main(String[] args) {
		TestChainedRuleSet mva = TestChainedRuleSet.createRuleSet(InjuryCause.MOTOR_VEHICLE_ACCIDENT);
		TestChainedRuleSet wri = TestChainedRuleSet.createRuleSet(InjuryCause.WORK_RELATED_INJURY);
		TestChainedRuleSet gov = TestChainedRuleSet.createRuleSet(InjuryCause.GOVERNMENT);
		mva.setNextRuleSet(wri);
		wri.setNextRuleSet(gov);
		System.out.println("Has DUMMY Requirement: " + mva.hasDummyRequirement());
		System.out.println("Has Valid DUMMY: " + mva.isValidDummy("123456"));
	}

	static class MVATestRuleSet extends TestChainedRuleSet {
		public MVATestRuleSet() {
		}
	}
	
	static class WRITestRuleSet extends TestChainedRuleSet {
		public WRITestRuleSet() {
			// The field initializer has already run, so this changes the rule created for this
			// instance.
			DUMMY.setMandatory(false);
		}
	}
	
	static class GOVTestRuleSet extends TestChainedRuleSet {
		public GOVTestRuleSet() {
			// The inherited check must pass and the text must be longer than five characters:
			// "12345" fails, while "123456" can pass.
			DUMMY = new MandatoryTextFieldRule(true) {
				@Override
				protected boolean isValidText(String inputText) {
					if(super.isValidText(inputText) && inputText.length() > 5) {
						return true;
					}
					return false;
				}
			};
		}
	}
	
	static class OTHTestRuleSet extends TestChainedRuleSet {
		
	}
}
