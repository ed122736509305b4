/*
 * Turns a pair of layout names into billing rules: an invoice layout name, used for printing, and
 * an electronic invoice layout name, used for submission. A rule set answers which fields a
 * submission requires, gives numeric limits and format hints, builds submission file names and
 * next record IDs, and checks member, claim, provider and referring IDs. Each instance keeps the
 * pair it was built with, once isValid has accepted it. Every rule method compares the stored
 * names with the constants below and gives the answer of the first branch that matches, or a
 * default when none does. Public ID checks pass the harder cases to private check-digit routines
 * using mod 10, mod 11, Luhn and mod 7.
 */
package com.dordenia.remote.billing;

import com.dordenia.client.edi.ohip.MohOffice;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.StringUtilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

/**
 * The two protected name fields are the only per-instance state, so any two instances built from
 * the same pair give the same answers. In the format hints returned here, a 9 stands where the
 * matching validator expects a digit.
 */
public class InvoiceLayoutRuleSet {

	// Invoice layouts
	public static final String LAYOUT_NAME_BASIC = "Invoice";
	public static final String LAYOUT_NAME_NET = "Net Invoice";
	/**
	 * This differs from LAYOUT_NAME_BASIC only by the trailing space, so String.equals treats the
	 * two as separate layouts.
	 */
	public static final String LAYOUT_NAME_INVOICE_CLAIM = "Invoice ";
	public static final String LAYOUT_NAME_CLAIM = "Claim";
	public static final String LAYOUT_NAME_SUMMARY = "Summary Invoice";
	public static final String LAYOUT_NAME_CLAIM_SUMMARY = "Summary Claim";
	public static final String LAYOUT_NAME_DETAIL = "Detailed Invoice";
	public static final String LAYOUT_NAME_TRANSFER_DETAIL = "Transfer Detail Invoice";
	public static final String LAYOUT_NAME_CLAIM_DETAIL = "Detailed Claim";
	public static final String LAYOUT_NAME_CMS1500 = "CMS 1500";
	public static final String LAYOUT_NAME_OCF21B = "Ontario OCF-21B";
	public static final String LAYOUT_NAME_OCF21C = "Ontario OCF-21C";

	// Ohip layouts
	public static final String OHIP_ERROR_RESPONSE_HEADER = "HX1V03";

	// Report layouts

	public static final String LAYOUT_NAME_EOB = "Explanation of Benefits";
	public static final String LAYOUT_NAME_EOB_CODE = "EOB";

	public static final String LAYOUT_NAME_CLAIM_ACK = "Claim Acknowledgment";
	public static final String LAYOUT_NAME_CLAIM_ACK_CODE = "ACK";
	
	public static final String LAYOUT_NAME_CLAIM_REJECTION = "Claim Rejection";
	public static final String LAYOUT_NAME_CLAIM_REJECTION_CODE = "REJCLAIM";

	// EInvoice layouts
	public static final String E_LAYOUT_NAME_HLINK = "H-Link";
	public static final String E_LAYOUT_NAME_BC_TELEPLAN = "BC Teleplan";
	public static final String E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT = "BC Teleplan Opt Out";
	public static final String E_LAYOUT_NAME_HCAI = "HCAI";
	/**
	 * This holds the same text as LAYOUT_NAME_CMS1500, so rule methods that test the e-layout name
	 * against either constant match the same stored value.
	 */
	public static final String E_LAYOUT_NAME_CMS1500 = "CMS 1500";
	public static final String E_LAYOUT_NAME_OHIP = "OHIP";
	public static final String E_LAYOUT_NAME_ON_ADP = "Ontario ADP";
	public static final String E_LAYOUT_NAME_TELUS_HEALTH = "TELUS Health";
	public static final String E_LAYOUT_NAME_TELUS_HEALTH_WSIB = "TELUS Health WSIB";
	
	// Selected BC Teleplan record types
	public static final String REC_BC_TELEPLAN_VENDOR_REMITTANCE_CONTROL_VRC = "VRC";
	public static final String REC_BC_TELEPLAN_VENDOR_TRANSMISSION_CONTROL_VTC = "VTC";
	
	public static final String REC_BC_TELEPLAN_BATCH_ELIGIBILITY_B14 = "B14";
	public static final String REC_BC_TELEPLAN_REFUSAL_CLAIM_C12 = "C12";
	/**
	 * parseResponseExternalRecordID compares record types against literal strings equal to M01,
	 * X02, VRC and VTC, not against these constants, so changing a constant's value here does not
	 * change that parsing.
	 */
	public static final String REC_BC_TELEPLAN_DATA_CENTRE_MESSAGE_M01 = "M01";
	public static final String REC_BC_TELEPLAN_PATIENT_FILE_X02 = "X02";
	
	public static final String REC_BC_TELEPLAN_REMITTANCE_CHANGED_DATA_CENTRE_S00 = "S00";
	public static final String REC_BC_TELEPLAN_REMITTANCE_PAID_AS_BILLED_S01 = "S01";
	public static final String REC_BC_TELEPLAN_REMITTANCE_PAID_WITH_EXPLANATION_S02 = "S02";
	public static final String REC_BC_TELEPLAN_REMITTANCE_ADJUDICATION_REFUSAL_S03 = "S03";
	public static final String REC_BC_TELEPLAN_REMITTANCE_IN_HOLD_S04 = "S04";
	public static final String REC_BC_TELEPLAN_REMITTANCE_PAYEE_PAYMENT_SUMMARY_S21 = "S21";
	public static final String REC_BC_TELEPLAN_REMITTANCE_PRACTITIONER_S22 = "S22";
	public static final String REC_BC_TELEPLAN_REMITTANCE_ADJUSTMENT_DETAIL_S23 = "S23";
	public static final String REC_BC_TELEPLAN_REMITTANCE_ADJUSTMENT_SUMMARY_S24 = "S24";
	public static final String REC_BC_TELEPLAN_REMITTANCE_BROADCAST_MESSAGE_S25 = "S25";
	

	/**
	 * Either name may be null. Null matches no constant, so with a null e-layout every rule that
	 * tests only the e-layout falls through to its default answer.
	 */
	protected String mInvoiceLayoutName;
	protected String mEInvoiceLayoutName;

	// Reads numbers from standard input and checks them as BC auto claim IDs
	public static void main(String[] args) throws IOException {
		// A null invoice layout passes isValid here, because the e-layout is not CMS 1500. The
		// loop calls the private auto claim check directly, so the layout chosen does not affect
		// the verdicts printed.
		InvoiceLayoutRuleSet ruleSet = new InvoiceLayoutRuleSet(null, E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT);
		System.out.println("Number? ");
		BufferedReader bis = new BufferedReader(new InputStreamReader(System.in));
		String testNumber;
		// Reading stops at the first line that StringUtilities.isBlank reports as blank.
		while (!StringUtilities.isBlank(testNumber = bis.readLine())) {
			System.out.println(testNumber + " is " + (ruleSet.isValidBcAutoClaimID(testNumber) ? "Valid" : "not valid"));
			System.out.println("Number? ");
		}
		System.out.println("End");

	}

	/**
	 * If either name is CMS 1500, the other must be null or CMS 1500 too. Otherwise any pair is
	 * accepted. Examples: ("CMS 1500", "OHIP") gives false, ("Detailed Invoice", "OHIP") gives
	 * true, and (null, null) gives true.
	 */
	public static boolean isValid(String invoiceLayoutName, String eInvoiceLayoutName) {

		if (LAYOUT_NAME_CMS1500.equals(invoiceLayoutName)) {
			return eInvoiceLayoutName == null || LAYOUT_NAME_CMS1500.equals(eInvoiceLayoutName);

		} else if (LAYOUT_NAME_CMS1500.equals(eInvoiceLayoutName)) {
			return invoiceLayoutName == null || LAYOUT_NAME_CMS1500.equals(invoiceLayoutName);

		} else
			return true;

	}

	public InvoiceLayoutRuleSet(String invoiceLayoutName, String eInvoiceLayoutName) {
		// The check runs before any field is assigned, so a rejected pair never produces an
		// instance.
		if (!isValid(invoiceLayoutName, eInvoiceLayoutName)) {
			throw new IllegalArgumentException("invalid layout combination. Layout: " + invoiceLayoutName + "  e-Layout: "
					+ eInvoiceLayoutName);
		}
		mInvoiceLayoutName = invoiceLayoutName;
		mEInvoiceLayoutName = eInvoiceLayoutName;
	}

	// invoice rules
	public boolean hasTransferLimit() {
		// TEAM LIMITS
		if (LAYOUT_NAME_CMS1500.equals(mEInvoiceLayoutName)) {
			// CMS 1500 is tested on the e-layout name here and on the invoice layout name further
			// down, so CMS 1500 on either side gives a transfer limit.
			return true;
		} else if (E_LAYOUT_NAME_HLINK.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_BC_TELEPLAN.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (LAYOUT_NAME_CMS1500.equals(mInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_ON_ADP.equals(mInvoiceLayoutName)) {
			return false;
		}
		return false;
	}

	/**
	 * Tests the layouts in the same order as hasTransferLimit. Every case where that method
	 * returns false gets Integer.MAX_VALUE, so a count can be compared with the result without
	 * checking hasTransferLimit first. Examples: an OHIP e-layout gives 400, and CMS 1500 on
	 * either side gives 6.
	 */
	public int getTransferLimit() {
		if (LAYOUT_NAME_CMS1500.equals(mEInvoiceLayoutName)) {
			return 6;
		} else if (E_LAYOUT_NAME_HLINK.equals(mEInvoiceLayoutName)) {
			return 1;
		} else if (E_LAYOUT_NAME_BC_TELEPLAN.equals(mEInvoiceLayoutName)) {
			return 1;
		} else if (E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT.equals(mEInvoiceLayoutName)) {
			return 1;
		} else if (LAYOUT_NAME_CMS1500.equals(mInvoiceLayoutName)) {
			return 6;
		} else if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			return 400;
		}
		return Integer.MAX_VALUE;
	}

	public boolean hasMessageTextLimit() {
		// TEXT LIMITS
		if (E_LAYOUT_NAME_BC_TELEPLAN.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return false;
	}

	/**
	 * BC Teleplan allows 20 characters. OHIP yields 0 even though hasMessageTextLimit is true for
	 * it. Every other layout gets Integer.MAX_VALUE.
	 */
	public int getMessageTextLimit() {
		if (E_LAYOUT_NAME_BC_TELEPLAN.equals(mEInvoiceLayoutName)) {
			return 20;
		} else if (E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT.equals(mEInvoiceLayoutName)) {
			return 20;
		} else if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			return 0;
		}
		return Integer.MAX_VALUE;
	}

	/**
	 * Only the two BC Teleplan e-layouts require a service place code.
	 */
	public boolean hasServicePlaceCodeRequirement() {
		// TEAM LAYOUT REQUIREMENTS
		if (E_LAYOUT_NAME_BC_TELEPLAN.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return false;
	}

	/**
	 * Required for both BC Teleplan variants, HCAI, OHIP and TELUS Health.
	 */
	public boolean hasPatientDOBRequirement() {
		// PATIENT REQUIREMENTS
		if (E_LAYOUT_NAME_BC_TELEPLAN.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_HCAI.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_TELUS_HEALTH.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return false;
	}

	/**
	 * The answer depends only on the e-layout: true for both BC Teleplan variants and HCAI,
	 * whatever the flag holds.
	 */
	public boolean hasPatientGenderRequirement(boolean isEmploymentInjury) {
		// PATIENT REQUIREMENTS
		if (E_LAYOUT_NAME_BC_TELEPLAN.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_HCAI.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return false;
	}

	/**
	 * Both paths return false, so this yields false for every layout, HCAI included.
	 */
	public boolean hasPatientEmploymentStatusRequirement() {
		if (E_LAYOUT_NAME_HCAI.equals(mEInvoiceLayoutName)) {
			return false;
		}
		return false;
	}

	/**
	 * Only HCAI and TELUS Health require the patient's province.
	 */
	public boolean hasPatientProvinceRequirement() {
		// PATIENT REQUIREMENTS
		if (E_LAYOUT_NAME_HCAI.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_TELUS_HEALTH.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return false;
	}

	public boolean hasInjuryDateRequirement(boolean isEmploymentInjury) {
		// BC Teleplan requires the injury date only for employment injuries. HCAI requires it in
		// every case. For example, BC Teleplan without an employment injury falls through to
		// false.
		if (isEmploymentInjury) {
			if (E_LAYOUT_NAME_BC_TELEPLAN.equals(mEInvoiceLayoutName)) {
				return true;
			} else if (E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT.equals(mEInvoiceLayoutName)) {
				return true;
			}
		}

		if (E_LAYOUT_NAME_HCAI.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_TELUS_HEALTH.equals(mEInvoiceLayoutName)) {
			// TELUS Health returns the same answer as the default.
			return false;
		}
		return false;
	}

	public boolean hasBodyAreaCodeRequirement(boolean isEmploymentInjury) {
		// Body area, anatomical position and injury nature codes all follow the same rule:
		// required only for an employment injury billed through one of the BC Teleplan variants.
		if (isEmploymentInjury) {
			if (E_LAYOUT_NAME_BC_TELEPLAN.equals(mEInvoiceLayoutName)) {
				return true;
			} else if (E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT.equals(mEInvoiceLayoutName)) {
				return true;
			}
		}
		return false;
	}

	public boolean hasAnatomicalPositionCodeRequirement(boolean isEmploymentInjury) {
		if (isEmploymentInjury) {
			if (E_LAYOUT_NAME_BC_TELEPLAN.equals(mEInvoiceLayoutName)) {
				return true;
			} else if (E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT.equals(mEInvoiceLayoutName)) {
				return true;
			}
		}
		return false;
	}

	public boolean hasInjuryNatureCodeRequirement(boolean isEmploymentInjury) {
		if (isEmploymentInjury) {
			if (E_LAYOUT_NAME_BC_TELEPLAN.equals(mEInvoiceLayoutName)) {
				return true;
			} else if (E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT.equals(mEInvoiceLayoutName)) {
				return true;
			}
		}
		return false;
	}

	public boolean hasAgentLocationRequirement() {
		// OHIP is the only e-layout that requires an agent location.
		if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * For OHIP the names come from MohOffice.getOfficeNames. Every other layout gets null, so
	 * callers should check hasAgentLocationRequirement or test for null before using the array.
	 */
	public String[] getAgentLocationNames() {
		if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			return MohOffice.getOfficeNames();
		} else {
			return null;
		}
	}

	public boolean hasSubmissionFileRequirement() {
		// True for Ontario ADP, both BC Teleplan variants, OHIP and CMS 1500.
		if (E_LAYOUT_NAME_ON_ADP.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_BC_TELEPLAN.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_CMS1500.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return false;
	}

	public boolean hasResponseFileRequirement() {
		// Only the layouts that read a reply file need one: both BC Teleplan variants and OHIP.
		if (E_LAYOUT_NAME_BC_TELEPLAN.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return false;
	}

	/**
	 * Holds for the same two e-layouts that createSubmissionFileName can name. Every other layout
	 * gets null from that method.
	 */
	public boolean hasSubmissionFileNameFormatRequirement() {
		if (E_LAYOUT_NAME_ON_ADP.equals(mEInvoiceLayoutName)) {
			return true;
		}
		if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return false;
	}

	public String createSubmissionFileName(String groupBillingID, String providerID, DayDate submissionDay,
			int sequenceNumber) {
		// For Ontario ADP, a blank group ID becomes seven zeros and any other value is trimmed. A
		// null day is written as the literal YYYY-MM-DD. For example, group " 42 " with a null day
		// gives "42_YYYY-MM-DD.txt".
		if (E_LAYOUT_NAME_ON_ADP.equals(mEInvoiceLayoutName)) {
			if (StringUtilities.isBlank(groupBillingID)) {
				groupBillingID = "0000000";
			} else {
				groupBillingID = groupBillingID.trim();
			}

			String formattedDay = submissionDay == null ? "YYYY-MM-DD" : new SimpleDateFormat("yyyy-MM-dd")
					.format(DayDate.toDate(submissionDay));
			return groupBillingID + "_" + formattedDay + ".txt";

		} else if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			// For OHIP, the provider ID, group billing ID and submission day must not be null.
			// Spaces and hyphens are removed from the provider ID, and only its first six
			// characters are kept.
			String bareProID = providerID.replaceAll("[ -]", "");
			String providerNumber = bareProID.length() < 6 ? bareProID : bareProID.substring(0, 6);
			String submitterId;
			// A trimmed group ID of "0000" means the provider number is used as the submitter.
			// Otherwise the group ID is used as given, without trimming.
			if (groupBillingID.trim().equals("0000")) {
				submitterId = providerNumber;
			} else {
				submitterId = groupBillingID;
			}
			// getMonth() indexes the letters A through L, so it must fall between 0 and 11. Index
			// 0 gives A.
			char monthCode = "ABCDEFGHIJKL".charAt(submissionDay.getMonth());
			NumberFormat format = new DecimalFormat("000");
			// The sequence number is padded to at least three digits: 7 becomes "007" and 1234
			// stays "1234". Example: provider "123456-78", group "0000", month index 2 and
			// sequence 7 give "HC123456.007".
			String seqNumFormatted = format.format(sequenceNumber);
			return "H" + monthCode + submitterId + "." + seqNumFormatted;
		} else {
			return null;
		}
	}

	public boolean hasSubmissionExternalRecordID() {
		// True for both BC Teleplan variants, OHIP and TELUS Health WSIB.
		if (E_LAYOUT_NAME_BC_TELEPLAN.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_TELUS_HEALTH_WSIB.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return false;
	}

	/**
	 * TELUS Health WSIB has record IDs but no maximum of its own, so it gets Integer.MAX_VALUE
	 * like layouts without IDs.
	 */
	public int getMaximumSubmissionExternalRecordID() {
		if (E_LAYOUT_NAME_BC_TELEPLAN.equals(mEInvoiceLayoutName)) {
			return 9999999;
		} else if (E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT.equals(mEInvoiceLayoutName)) {
			return 9999999;
		} else if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			return 99999999;
		}
		return Integer.MAX_VALUE;
	}

	// BC Teleplan counts each cancelled invoice twice; IDs wrap around past the maximum
	public int calculateNextSubmissionExternalRecordID(int startID, int invoiceValidCount, int invoiceCancelledCount) {
		if (E_LAYOUT_NAME_BC_TELEPLAN.equals(mEInvoiceLayoutName)) {
			// Worked example: start 9999990, 5 valid invoices and 3 cancelled give 9999990 + 5 + 6
			// + 1 = 10000002. That exceeds 9999999, so the result is 3. The maximum is subtracted
			// only once, so an overshoot larger than the maximum would still exceed it.
			int temp = startID + invoiceValidCount + (invoiceCancelledCount * 2) + 1;
			int max = getMaximumSubmissionExternalRecordID();
			int nextID = temp <= max ? temp : temp - max;
			return nextID;
		} else if (E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT.equals(mEInvoiceLayoutName)) {
			int temp = startID + invoiceValidCount + (invoiceCancelledCount * 2) + 1;
			int max = getMaximumSubmissionExternalRecordID();
			int nextID = temp <= max ? temp : temp - max;
			return nextID;
		} else {
			// Other layouts count each cancelled invoice once. For example, OHIP start 100 with 4
			// valid and 2 cancelled gives 107.
			int temp = startID + invoiceValidCount + invoiceCancelledCount + 1;
			int max = getMaximumSubmissionExternalRecordID();
			int nextID = temp <= max ? temp : temp - max; // remainder
			return nextID;
		}
	}

	public String parseResponseExternalRecordID(String responseRecord) {
		if (E_LAYOUT_NAME_BC_TELEPLAN.equals(mEInvoiceLayoutName) || E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT.equals(mEInvoiceLayoutName)) {
			// The first three characters give the record type, so the record must be at least
			// three characters long. Any type not listed here must be at least 15 characters long,
			// or substring throws.
			String recordType = responseRecord.substring(0, 3);
			if (recordType.equals("M01") || recordType.equals("X02") || recordType.equals("VRC")
					|| recordType.equals("VTC")) {
				return null;

			} else {
				// Takes the seven characters at positions 8 to 14, which matches the seven-digit
				// maximum BC record ID.
				return responseRecord.substring(8, 15);
			}
		} else {
			return null;
		}
	}

	/**
	 * Only BC Teleplan, BC Teleplan Opt Out, Ontario ADP and OHIP return false. H-Link, TELUS
	 * Health and every unlisted layout return true.
	 */
	public boolean hasFormatForVoidedEInvoice() {
		if (E_LAYOUT_NAME_HLINK.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_BC_TELEPLAN.equals(mEInvoiceLayoutName)) {
			return false;
		} else if (E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT.equals(mEInvoiceLayoutName)) {
			return false;
		} else if (E_LAYOUT_NAME_ON_ADP.equals(mEInvoiceLayoutName)) {
			return false;
		} else if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			return false;
		} else if (E_LAYOUT_NAME_TELUS_HEALTH.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return true;
	}

	/**
	 * Only H-Link and OHIP require a facility ID. Both BC Teleplan variants return the same false
	 * as the default.
	 */
	public boolean hasLocationFacilityIDRequirement() {
		if (E_LAYOUT_NAME_HLINK.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_BC_TELEPLAN.equals(mEInvoiceLayoutName)) {
			return false;
		} else if (E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT.equals(mEInvoiceLayoutName)) {
			return false;
		} else if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return false;
	}

	/**
	 * True for HCAI, both BC Teleplan variants, H-Link, TELUS Health and TELUS Health WSIB.
	 */
	public boolean hasEAgentSubmitterIdRequirement() {
		if (E_LAYOUT_NAME_HCAI.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_BC_TELEPLAN.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_HLINK.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_TELUS_HEALTH.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_TELUS_HEALTH_WSIB.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return false;
	}

	/**
	 * Only HCAI and the two TELUS Health e-layouts require their own user ID and password.
	 */
	public boolean hasUserIdAndPasswordRequirement() {
		// IF AN AGENT USES new Userid and password
		if (E_LAYOUT_NAME_HCAI.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_TELUS_HEALTH.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_TELUS_HEALTH_WSIB.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return false;
	}

	/**
	 * True for both BC Teleplan variants, H-Link and OHIP. Ontario ADP instead requires email, as
	 * the next method shows.
	 */
	public boolean hasSubmissionWebSiteRequirement() {
		if (E_LAYOUT_NAME_BC_TELEPLAN.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_HLINK.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return false;
	}

	public boolean hasSubmissionEmailRequirement() {
		if (E_LAYOUT_NAME_ON_ADP.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return false;
	}

	public boolean hasEAgentSubmitterNumericRequirement() {
		if (E_LAYOUT_NAME_HCAI.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return false;
	}

	public boolean hasEAgentNumericProviderIdRequirement() {
		if (E_LAYOUT_NAME_HCAI.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return false;
	}

	/**
	 * Answers by asking whether getPayPlanPolicyIDFormat returns a hint, so this is true only for
	 * BC Teleplan layouts with an auto accident cause.
	 */
	public boolean hasPayPlanPolicyIDFormat(boolean isAutoAccidentCause) {
		if (getPayPlanPolicyIDFormat(isAutoAccidentCause) != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * TELUS Health returns an empty format rather than null, so this is true for it as well as for
	 * H-Link, both BC Teleplan variants and OHIP.
	 */
	public boolean hasPayPlanMemberIDFormat() {
		if (getPayPlanMemberIDFormat() != null) {
			return true;
		} else {
			return false;
		}
	}

	// Only OHIP requires a referring hospital ID
	public boolean hasReferringHospitalIdRequirement() {
		if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return false;
	}

	/**
	 * For OHIP, any four characters pass after trimming, digits or not, and a null ID throws.
	 * Every other layout accepts any value.
	 */
	public boolean isValidReferringHospitalId(String id) {
		if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			if (id.trim().length() == 4) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	public boolean hasReferringHospitalIdFormat() {
		if (getReferringHospitalIdFormat() != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The four nines match the four-character length that isValidReferringHospitalId requires for
	 * OHIP.
	 */
	public String getReferringHospitalIdFormat() {
		if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			return "9999";
		}
		return null;
	}

	public boolean hasReferringProviderIdRequirement() {
		if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return false;
	}

	/**
	 * For OHIP, spaces and hyphens are removed and at most the first six characters must parse as
	 * an int. For example, "123456-78" checks "123456" and passes, "12345" is checked whole and
	 * passes, and "12A456" fails. Other layouts accept any value.
	 */
	public boolean isValidReferringProviderId(String id) {
		if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			boolean valid = StringUtilities.isValid(id);

			if (valid) { // only the first 6 digits must be numeric
				String referringProviderNumber = id.replaceAll("[- ]", "");
				if (referringProviderNumber.length() >= 6) {
					referringProviderNumber = referringProviderNumber.substring(0, 6);
				}
				try {
					Integer.parseInt(referringProviderNumber);

				} catch (Exception e) {
					valid = false;
				}
			}
			return valid;

		}
		return true;
	}

	/**
	 * getReferringProviderIdFormat returns null on both of its paths, so this yields false for
	 * every layout.
	 */
	public boolean hasReferringProviderIdFormat() {
		if (getReferringProviderIdFormat() != null) {
			return true;
		} else {
			return false;
		}
	}

	public String getReferringProviderIdFormat() {
		if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			return null;
		}
		return null;
	}

	public boolean hasChargeQuantityRequirement() {
		if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return false;
	}

	/**
	 * The OHIP range is inclusive, and fractions inside it such as 1.5 also pass. Every other
	 * layout accepts any quantity.
	 */
	public boolean isValidChargeQuantity(double qty) {
		if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			if (qty >= 1.0 && qty <= 99.0) { // <=99 column only hold 2 digits
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * Ontario ADP inverts the usual charge rules: procedure charges and rendering providers are
	 * not required, while task charges are. Every other layout keeps the opposite answers.
	 */
	public boolean hasProcedureChargeRequirement() {
		if (E_LAYOUT_NAME_ON_ADP.equals(mEInvoiceLayoutName)) {
			return false;
		}
		return true;
	}

	public boolean hasTaskChargeRequirement() {
		if (E_LAYOUT_NAME_ON_ADP.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return false;
	}

	public boolean hasRenderingProviderRequirement() {
		if (E_LAYOUT_NAME_ON_ADP.equals(mEInvoiceLayoutName)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Only HCAI requires a signature on file, and only TELUS Health requires a policy ID, as the
	 * next method shows.
	 */
	public boolean hasPayPlanSignatureOnFileRequirement() {
		if (E_LAYOUT_NAME_HCAI.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return false;
	}
	
	public boolean hasPayPlanPolicyIDRequirement() {
		if (E_LAYOUT_NAME_TELUS_HEALTH.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return false;
	}

	/**
	 * A null ID fails for the five layouts with a member ID rule. For every other layout any value
	 * passes, null included.
	 */
	public boolean isValidPayPlanMemberID(String id) {

		if (E_LAYOUT_NAME_HLINK.equals(mEInvoiceLayoutName)) {
			if (id == null) {
				return false;
			}
			return isValidAlbertaPhn(id);
		} else if (E_LAYOUT_NAME_BC_TELEPLAN.equals(mEInvoiceLayoutName)) {
			if (id == null) {
				return false;
			}
			return isValidBcPhn(id);
		} else if (E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT.equals(mEInvoiceLayoutName)) {
			if (id == null) {
				return false;
			}
			return isValidBcPhn(id);
		} else if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			if (id == null) {
				return false;
			}
			return isValidOntarioHealthNumber(id);
		} else if (E_LAYOUT_NAME_TELUS_HEALTH.equals(mEInvoiceLayoutName)) {
			if (id == null) {
				return false;
			}
			
			// TELUS Health accepts up to 15 characters after trimming, including an empty ID.
			int trimmedIDLength = id.trim().length();
			if (trimmedIDLength <= 15) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the hint matching the validator chosen in isValidPayPlanMemberID. TELUS Health gets
	 * an empty string rather than null, so callers that test for null treat it as having a format.
	 */
	public String getPayPlanMemberIDFormat() {
		if (E_LAYOUT_NAME_HLINK.equals(mEInvoiceLayoutName)) {
			return "99999-9999";
		} else if (E_LAYOUT_NAME_BC_TELEPLAN.equals(mEInvoiceLayoutName)) {
			return "9999 999 999";
		} else if (E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT.equals(mEInvoiceLayoutName)) {
			return "9999 999 999";
		} else if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			return "9999 999 999 VV";
		} else if (E_LAYOUT_NAME_TELUS_HEALTH.equals(mEInvoiceLayoutName)) {
			return "";
		}
		return null;
	}

	public boolean isValidPayPlanPolicyID(String id, boolean isAutoAccidentCause, boolean isEmploymentInjury) {
		// Null is rejected for every layout before the layout is checked.
		if (id == null) {
			return false;
		}

		if (E_LAYOUT_NAME_TELUS_HEALTH.equals(mEInvoiceLayoutName)) {
			// TELUS Health requires 1 to 10 characters after trimming. Every other layout accepts
			// any non-null ID, whatever the two flags hold.
			int trimmedIDLength = id.trim().length();
			if (trimmedIDLength > 0 && trimmedIDLength <= 10) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns a human-readable hint, not an ID. It applies only to the BC Teleplan variants: auto
	 * accidents are tested before employment injuries, and everything else gets null.
	 */
	public String getPayPlanClaimID(boolean isAutoAccidentCause, boolean isEmploymentInjury) {
		if (E_LAYOUT_NAME_BC_TELEPLAN.equals(mEInvoiceLayoutName) || E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT.equals(mEInvoiceLayoutName)) {
			if (isAutoAccidentCause) { // auto claim id
				return "A999999-9 or AA99999-9";
			} else if (isEmploymentInjury) { // employement injury claim id
				return "99999999";
			}
		}
		return null;
	}

	public boolean isValidPayPlanClaimID(String id, boolean isAutoAccidentCause, boolean isEmploymentInjury) {
		if (id == null) {
			return false;
		}
		if (E_LAYOUT_NAME_BC_TELEPLAN.equals(mEInvoiceLayoutName) || E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT.equals(mEInvoiceLayoutName)) {
			if (isAutoAccidentCause) { // auto claim id
				return isValidBcAutoClaimID(id);
			} else if (isEmploymentInjury) { // employment injury claim id
				// The length check trims the ID but Long.parseLong does not. So "12345678" passes,
				// while " 1234" fails the parse and returns false.
				int len = id.trim().length();
				if (len == 0 || len > 8) {
					return false;
				} else {
					try {
						Long.parseLong(id);
					} catch (NumberFormatException err) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Only the BC Teleplan variants with an auto accident cause have a policy ID format.
	 */
	public String getPayPlanPolicyIDFormat(boolean isAutoAccidentCause) {
		if (!E_LAYOUT_NAME_BC_TELEPLAN.equals(mEInvoiceLayoutName) && !E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT.equals(mEInvoiceLayoutName)) {
			return null;
		}
		if (isAutoAccidentCause) {
			return "X999999-9";
		}
		return null;
	}

	private boolean isValidAlbertaPhn(String number) throws NumberFormatException {
		// MODULUS 10 Calculation
		boolean formatOkay = Pattern.matches("\\d{5}?\\-\\d{4}?", number);
		if (!formatOkay) {
			return false;
		}
		// The fifth digit is the check digit. The other eight digits (the first four plus the four
		// after the hyphen) are weighted by 1-based position, with even positions doubled and
		// reduced by 9 when above 9.
		char checkDigit = number.charAt(4);
		number = number.substring(0, 4) + number.substring(6);
		int idLength = number.length();
		int sum = 0;
		for (int i = 0; i < idLength; i++) {
			int digit = Integer.parseInt(number.substring(i, i + 1));
			int digitPos = i + 1;
			int temp = (digitPos / 2) * 2 == digitPos ? (digit <= 4 ? digit * 2 : digit * 2 - 9) : digit;
			sum = sum + temp;
		}
		// Worked example "12346-6789": the eight digits 12346789 contribute 1+4+3+8+6+5+8+9 = 44.
		// Then 10 - 4 = 6, which matches the fifth character, so the number is valid. A remainder
		// of 0 gives 10, which maps to '0'.
		int temp = 10 - sum % 10;
		char validCheckDigit = temp > 9 ? '0' : String.valueOf(temp).charAt(0);
		if (validCheckDigit == checkDigit) {
			return true;
		} else {
			return false;
		}
	}

	// Checking BC PHN mod 11
	private boolean isValidBcPhn(String testNumber) throws NumberFormatException {
		// Spaces and hyphens are removed first, so "9123 456 780" and "9123456780" are checked the
		// same way. The result must be ten digits starting with 9.
		String number = testNumber.replaceAll("[ -]", "");

		boolean formatOkay = Pattern.matches("9\\d{9}?", number);
		if (!formatOkay) {
			return false;
		}
		
		// The last digit is the check digit. The eight digits before it, skipping the leading 9,
		// are weighted 2, 4, 8, 5, 10, 9, 7 and 3.
		char checkDigit = number.charAt(9);
		int sum = 0;
		sum = sum + 2 * Integer.parseInt(number.substring(1, 2));
		sum = sum + 4 * Integer.parseInt(number.substring(2, 3));
		sum = sum + 8 * Integer.parseInt(number.substring(3, 4));
		sum = sum + 5 * Integer.parseInt(number.substring(4, 5));
		sum = sum + 10 * Integer.parseInt(number.substring(5, 6));
		sum = sum + 9 * Integer.parseInt(number.substring(6, 7));
		sum = sum + 7 * Integer.parseInt(number.substring(7, 8));
		sum = sum + 3 * Integer.parseInt(number.substring(8, 9));

		// Both 10 and 11 map to '0'. Worked example "9123456780": weighted sum
		// 2+8+24+20+50+54+49+24 = 231, and 231 mod 11 is 0. That gives 11, which maps to '0',
		// matching the last digit.
		int temp =  11 - sum % 11;
		char validCheckDigit = temp < 10 ? String.valueOf(temp).charAt(0) : temp == 10 ? '0' : '0';
		if (validCheckDigit == checkDigit) {
			return true;
		} else {
			return false;
		}
	}

	// doubling and summing digit for OHIP LUHN Formula
	private static int doubleAndSumDigits(int n) {
		if (n >= 10 || n < 0) {
			throw new IllegalArgumentException("Sorry, not implemented for that input");
		}
		int dbld = 2 * n;
		return (dbld / 10) + (dbld % 10);
	}

	public boolean hasProviderIdFormatRequirement() {
		if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return false;
	}

	/**
	 * For OHIP, a null number throws. Every other layout returns true without reading it.
	 */
	public boolean isValidProviderId(String number) {
		if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) { // 6 digits, optional separator, 2 digits
			return Pattern.matches("\\d{6}[ -]?\\d{2}", number.trim());
		}
		return true;
	}

	/**
	 * Non-OHIP layouts get an empty string here, whereas the referring hospital format method
	 * returns null.
	 */
	public String getProviderIdFormat() {
		if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			return "999999-99";
		}
		return "";
	}

	// LUHN Formula
	private boolean isValidOntarioHealthNumber(String number) throws NumberFormatException {
		// After spaces and hyphens are removed, ten digits must come first, followed by up to two
		// letters or digits. Those trailing characters take no part in the check digit.
		number = number.replaceAll("[ -]", "");
		if (!Pattern.matches("\\d{10}[A-Za-z0-9]{0,2}", number)) {
			return false;
		}
		// The tenth digit is the check digit. Digits at indices 0, 2, 4, 6 and 8 pass through
		// doubleAndSumDigits, and those at odd indices are added as they are.
		char checkDigit = number.charAt(9);
		int sum = 0;
		sum += doubleAndSumDigits(Integer.parseInt(number.substring(0, 1)));
		sum += Integer.parseInt(number.substring(1, 2));
		sum += doubleAndSumDigits(Integer.parseInt(number.substring(2, 3)));
		sum += Integer.parseInt(number.substring(3, 4));
		sum += doubleAndSumDigits(Integer.parseInt(number.substring(4, 5)));
		sum += Integer.parseInt(number.substring(5, 6));
		sum += doubleAndSumDigits(Integer.parseInt(number.substring(6, 7)));
		sum += Integer.parseInt(number.substring(7, 8));
		sum += doubleAndSumDigits(Integer.parseInt(number.substring(8, 9)));

		// Worked example "1234567897": 2+2+6+4+1+6+5+8+9 = 43. Then (10 - 3) % 10 = 7, which
		// matches the tenth digit. The outer % 10 turns a remainder of 0 into '0'.
		char expectedCheckDigit = String.valueOf((10 - (sum % 10)) % 10).charAt(0);
		if (checkDigit == expectedCheckDigit) {
			return true;
		}

		return false;
	}

	// Letters are replaced by their alphabet position (A=1) mod 10; the check
	// digit is the resulting 7-digit number mod 7
	private boolean isValidBcAutoClaimID(String number) throws NumberFormatException {
		// Accepts exactly nine characters: an uppercase letter, an uppercase letter or digit, five
		// digits, a hyphen and one digit. Lowercase input fails.
		boolean formatOkay = Pattern.matches("[A-Z]{1}?[A-Z0-9]{1}?\\d{5}?\\-\\d{1}?", number);
		if (!formatOkay) {
			return false;
		}

		char checkDigit = number.charAt(8);
		String noncheckDigits = number.substring(0, 7);

		String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		int index = (letters.indexOf(number.charAt(0))) + 1;
		char letterValue = String.valueOf(index % 10).charAt(0);

		int char2Index = (letters.indexOf(number.charAt(1))) + 1;
		// When the second character is a digit, indexOf returns -1, so char2Index is 0 and the
		// digit itself is used.
		char letter2Value = char2Index <= 0 ? number.charAt(1) : String.valueOf(char2Index % 10).charAt(0);
		String tempStr = String.valueOf(letterValue) + String.valueOf(letter2Value) + noncheckDigits.substring(2, 7);
		// Worked example "A123456-5": A becomes 1 and the second character 1 is kept, giving
		// 1123456. 1123456 mod 7 is 5, which matches the check digit. The letters J and T both
		// become 0 through the % 10.
		int temp = Integer.parseInt(tempStr) % 7;
		char validCheckDigit = Character.forDigit(temp, 10);

		if (validCheckDigit == checkDigit) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Required for OHIP, both BC Teleplan variants and HCAI. Ontario ADP and TELUS Health return
	 * the same false as the default.
	 */
	public boolean hasTreatmentPlanIcdCodeRequirement() {
		if (E_LAYOUT_NAME_ON_ADP.equals(mEInvoiceLayoutName)) {
			return false;
		} else if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_TELUS_HEALTH.equals(mEInvoiceLayoutName)) {
			return false;
		} else if (E_LAYOUT_NAME_BC_TELEPLAN.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_HCAI.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return false;
	}

	/**
	 * CMS 1500 is matched on the e-layout name here, and that name has the same text as
	 * E_LAYOUT_NAME_CMS1500.
	 */
	public boolean hasPayPlanMemberIDRequirement() {
		if (E_LAYOUT_NAME_BC_TELEPLAN.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_HLINK.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_HCAI.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (LAYOUT_NAME_CMS1500.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_TELUS_HEALTH.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_TELUS_HEALTH_WSIB.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return false;
	}

	public boolean hasTreatmentPlanCauseRequirement() {
		if (E_LAYOUT_NAME_HCAI.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return false;
	}

	/**
	 * A null plan throws before any layout is checked.
	 */
	public boolean isValidTreatmentPlanCause(TreatmentPlan tPlan) {
		return isValidTreatmentPlanCause(tPlan.isAutoAccident());
	}

	public boolean isValidTreatmentPlanCause(boolean isAutoAccident) {
		// Only HCAI restricts the cause: it accepts only auto accident plans. Every other layout
		// accepts any plan.
		if (E_LAYOUT_NAME_HCAI.equals(mEInvoiceLayoutName)) {
			return isAutoAccident;// for HCAI it needs to be a Motor Vehicle
									// Accident treatment plan
		} else {
			return true;
		}
	}

	public boolean hasGroupBillingIDFormatRequirement() {
		if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return false;
	}

	/**
	 * For OHIP, the group billing ID uses the same six-digit, optional separator, two-digit
	 * pattern as isValidProviderId, and a null ID throws.
	 */
	public boolean isValidGroupBillingIDFormat(String billingID) {
		if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			return Pattern.matches("\\d{6}[ -]?\\d{2}", billingID.trim());
		}
		return true;
	}

	public String getGroupBillingIDFormat() {
		if (E_LAYOUT_NAME_OHIP.equals(mEInvoiceLayoutName)) {
			return "999999-99";
		}
		return "";
	}
	
	/**
	 * Nullifying through the agent is supported for both TELUS Health e-layouts and both BC
	 * Teleplan variants. Only TELUS Health also supports a nullify reason.
	 */
	public boolean hasEAgentNullifyInvoiceSupport() {
		if (E_LAYOUT_NAME_TELUS_HEALTH.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_TELUS_HEALTH_WSIB.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_BC_TELEPLAN.equals(mEInvoiceLayoutName)) {
			return true;
		} else if (E_LAYOUT_NAME_BC_TELEPLAN_OPT_OUT.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return false;
	}
	
	public boolean hasNullifyInvoiceReasonSupport() {
		if (E_LAYOUT_NAME_TELUS_HEALTH.equals(mEInvoiceLayoutName)) {
			return true;
		}
		return false;
	}


}
