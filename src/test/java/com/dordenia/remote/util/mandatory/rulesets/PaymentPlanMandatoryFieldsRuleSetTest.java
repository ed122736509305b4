package com.dordenia.remote.util.mandatory.rulesets;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.mandatory.InjuryCause;

/** The mandatory fields of a payment plan, as the plan's cause requires them. */
class PaymentPlanMandatoryFieldsRuleSetTest {

	/** A motor vehicle accident plan requires the adjuster's phone: one number passes, none fails. */
	@Test
	void mvaPlanIsValidWithAnAdjusterPhoneNumber() {
		PaymentPlanMandatoryFieldsRuleSet ruleSet = PaymentPlanMandatoryFieldsRuleSet.createRuleSetFor(InjuryCause.MOTOR_VEHICLE_ACCIDENT);
		assertTrue(ruleSet.hasAdjusterPhoneRequirement());
		assertTrue(ruleSet.isValidAdjusterPhone(new PhoneNumber[] { new PhoneNumber() }));
		assertFalse(ruleSet.isValidAdjusterPhone(new PhoneNumber[0]));
	}
}
