package com.dordenia.server.manager;

import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.AccountEntryTranP;
import com.dordenia.persist.clinic.AddressP;
import com.dordenia.persist.clinic.ChargeTranP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.CompensationCreditTranP;
import com.dordenia.persist.clinic.CompensationStatementAdviceP;
import com.dordenia.persist.clinic.CompensationStatementDocumentP;
import com.dordenia.persist.clinic.CompensationTranP;
import com.dordenia.persist.clinic.CreditTaxTranP;
import com.dordenia.persist.clinic.CreditTranP;
import com.dordenia.persist.clinic.EAgentP;
import com.dordenia.persist.clinic.EntityP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.FunderTransferP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PayPlanP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.StatementAdviceP;
import com.dordenia.persist.clinic.StatementDocumentP;
import com.dordenia.persist.clinic.TaxTranP;
import com.dordenia.persist.clinic.TransferTranP;
import com.dordenia.persist.clinic.TreatmentPlanP;
import com.dordenia.remote.billing.BillingMessage;
import com.dordenia.remote.billing.CompensationStatementDocument;
import com.dordenia.remote.billing.CompensationTran;
import com.dordenia.remote.billing.InvoiceLayoutRuleSet;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.AnatomicalPosition;
import com.dordenia.remote.resource.ResourceMessage;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.IResponseMessage;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.Time;
import com.dordenia.remote.util.TimeMS;
import com.dordenia.server.database.DBManager;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BillingManagerLocal {

    private static List<IResponseMessage> validatePlanForEAgent(PayPlanP payPlan, TreatmentPlanP tPlan, EAgentP eAgent) throws PersistenceException {
        PatientP patient = payPlan.getPatient();
        FunderP funder = payPlan.getFunder();
        List<IResponseMessage> errorMsgs = new ArrayList();
        EntityName funderName = new EntityName(funder.getName());
        PersonalName patientName = patient.getEntityName().getTransientPersonalName();
        InvoiceLayoutRuleSet ruleSet = new InvoiceLayoutRuleSet(funder.getDefaultInvoiceLayoutName(), eAgent.getEInvoiceLayoutName());
        // A cause the layout rejects ends validation at once with an empty list, so none of the
        // later checks are applied to this plan.
        if(ruleSet.hasTreatmentPlanCauseRequirement())
            if(!ruleSet.isValidTreatmentPlanCause(tPlan.isCauseAutoAccident()))
                return new ArrayList();
        String memberID = payPlan.getMemberID();
        if(ruleSet.hasPayPlanMemberIDRequirement())
            if(!ruleSet.isValidPayPlanMemberID(memberID)) {
                String idFormat = ruleSet.getPayPlanMemberIDFormat();
                Object details[] = {
                    funderName, patientName, idFormat
                };
                errorMsgs.add(new BillingMessage(30, details));
            }
        String referringHospitalId = "";
        ResourceP referringHospitalResourceP = tPlan.getReferringHospitalResource();
        if(referringHospitalResourceP != null)
            referringHospitalId = referringHospitalResourceP.getBillingBestReferenceID(funder, eAgent);
        // A missing or empty referring hospital ID passes; only an ID that is present is checked
        // against the layout's format.
        if(ruleSet.hasReferringHospitalIdRequirement() && !StringUtilities.isEmpty(referringHospitalId) && !ruleSet.isValidReferringHospitalId(referringHospitalId)) {
            String idFormat = ruleSet.getReferringHospitalIdFormat();
            Object details[] = {
                funderName, patientName, idFormat
            };
            errorMsgs.add(new BillingMessage(36, details));
        }
        // Unlike the hospital check, a plan with no referring resource fails here, because valid
        // stays false.
        if(ruleSet.hasReferringProviderIdRequirement()) {
            boolean valid = false;
            ResourceP refPro = tPlan.getReferringResource();
            if(refPro != null) {
                String refProRefID = refPro.getBillingBestReferenceID(funder, eAgent);
                valid = ruleSet.isValidReferringProviderId(refProRefID);
            }
            if(!valid) {
                String idFormat = ruleSet.getReferringProviderIdFormat();
                Object details[] = {
                    funderName, patientName, idFormat
                };
                errorMsgs.add(new BillingMessage(47, details));
            }
        }
        if(ruleSet.hasTreatmentPlanIcdCodeRequirement() && tPlan.getIcdCodesSize() == 0) {
            Object details[] = {
                funderName, patientName
            };
            errorMsgs.add(new BillingMessage(23, details));
        }
        boolean isAutoAccident = tPlan.isCauseAutoAccident();
        boolean isEmploymentInjury = tPlan.isCauseEmployment();
        // The policy ID and claim ID checks have no separate requirement flag; the rule set
        // decides per auto accident or employment injury case.
        if(!ruleSet.isValidPayPlanPolicyID(payPlan.getPolicyID(), isAutoAccident, isEmploymentInjury)) {
            Object details[] = {
                funderName, patientName
            };
            errorMsgs.add(new BillingMessage(13, details));
        }
        if(ruleSet.hasPayPlanSignatureOnFileRequirement() && (!payPlan.getPlanHolderSignatureOnFile() || payPlan.getPlanHolderSignatureDay() == null)) {
            Object details[] = {
                funderName, patientName
            };
            errorMsgs.add(new BillingMessage(45, details));
        }
        if(!ruleSet.isValidPayPlanClaimID(payPlan.getClaimID(), isAutoAccident, isEmploymentInjury)) {
            String idFormat = ruleSet.getPayPlanClaimID(isAutoAccident, isEmploymentInjury);
            Object details[] = {
                funderName, patientName, idFormat
            };
            errorMsgs.add(new BillingMessage(34, details));
        }
        if(ruleSet.hasPatientDOBRequirement() && patient.getDateOfBirthDate() == null) {
            Object details[] = {
                funderName, patientName
            };
            errorMsgs.add(new BillingMessage(14, details));
        }
        // Gender code 0 counts as not set.
        if(ruleSet.hasPatientGenderRequirement(isEmploymentInjury) && patient.getGenderCode() == 0) {
            Object details[] = {
                funderName, patientName
            };
            errorMsgs.add(new BillingMessage(15, details));
        }
        // Employment status -1 counts as not set.
        if(ruleSet.hasPatientEmploymentStatusRequirement() && patient.getEmploymentStatus() == -1) {
            Object details[] = {
                funderName, patientName
            };
            errorMsgs.add(new BillingMessage(44, details));
        }
        if(ruleSet.hasPatientProvinceRequirement()) {
            AddressP address = patient.getAddress();
            if(address == null || address.getProvince() == null || address.getProvince().trim().length() == 0) {
                Object details[] = {
                    funderName, patientName
                };
                errorMsgs.add(new BillingMessage(27, details));
            }
        }
        if(ruleSet.hasInjuryDateRequirement(isEmploymentInjury) && DayDate.toDayDate(tPlan.getDateInjured()) == null) {
            Object details[] = {
                funderName, patientName
            };
            errorMsgs.add(new BillingMessage(16, details));
        }
        // Only the first injury is inspected; the size test runs first so index 0 is never read on
        // an empty array.
        if(ruleSet.hasBodyAreaCodeRequirement(isEmploymentInjury) && (tPlan.getInjuriesSize() == 0 || tPlan.getInjuries()[0].getBodyAreaCode() == null)) {
            Object details[] = {
                funderName, patientName
            };
            errorMsgs.add(new BillingMessage(17, details));
        }
        if(ruleSet.hasAnatomicalPositionCodeRequirement(isEmploymentInjury) && (tPlan.getInjuriesSize() == 0 || AnatomicalPosition.toTransientAnatomicalPosition(tPlan.getInjuries()[0].getAnatomicalPosition()).getPosition() == AnatomicalPosition.POSITION.NONE)) {
            Object details[] = {
                funderName, patientName
            };
            errorMsgs.add(new BillingMessage(18, details));
        }
        if(ruleSet.hasInjuryNatureCodeRequirement(isEmploymentInjury) && (tPlan.getInjuriesSize() == 0 || tPlan.getInjuries()[0].getInjuryNatureCode() == null)) {
            Object details[] = {
                funderName, patientName
            };
            errorMsgs.add(new BillingMessage(19, details));
        }
        // The submitter ID must fit a Java int; a null, blank, non-digit or out-of-range value
        // throws NumberFormatException and is reported.
        if(ruleSet.hasEAgentSubmitterNumericRequirement())
            try {
                Integer.parseInt(eAgent.getSubmitterExternalID());
            }
            catch(NumberFormatException e) {
                Object details = eAgent.getEntityName();
                errorMsgs.add(new BillingMessage(28, details));
            }
        return errorMsgs;
    }

    public static StatementAdviceP createStatementAdvice(DBManager manager, ClinicDBKey clinicKey, EntityP owner, DayDate effectiveDay, ClinicLocationP entryLocation, String message, int seqNumber) throws PersistenceException {
        // The new balance is the last advice's amount plus every entry not yet on a statement,
        // e.g. 5000 + 2000 - 1500 = 5500 cents; with no earlier advice it starts at 0.
        StatementAdviceP lastStatementAdvice = findMostRecentStatementAdvice(owner.getAccountEntries());
        AccountEntryP stmtEntries[] = findEntriesForStatement(owner.getAccountEntries());
        int currentBalance = lastStatementAdvice != null ? lastStatementAdvice.getInfoAmountInCents() : 0;
        for(int i = stmtEntries.length - 1; i >= 0; i--) {
            AccountEntryP next = stmtEntries[i];
            currentBalance += next.getAmountInCents();
        }
        int unpaidTransferAmount = calculateUnpaidTransferAmount(owner, effectiveDay);
        // Only patients carry a managing professional; other owners get null.
        ResourceP managingPro = owner instanceof PatientP ? ((PatientP)owner).getInHouseProfessional() : null;
        StatementDocumentP doc = new StatementDocumentP(owner.getMtDatabase(), entryLocation.getClinicKey(), owner, unpaidTransferAmount, stmtEntries, message, managingPro);
        // The ID comes from the same AccountEntry sequence used for credit and tax entries.
        int id = manager.getNextID(clinicKey, "AccountEntry");
        StatementAdviceP advice = new StatementAdviceP(id, owner, owner.getClinicLocation(), entryLocation, effectiveDay, new Date(), currentBalance, seqNumber, false, lastStatementAdvice, doc);
        return advice;
    }

    private static CompensationStatementAdviceP createCompensationStatementAdvice(int id, ResourceP provider, DayDate toDay, ClinicLocationP entryLocation, DayDate effectiveDay, int seqNumber) throws PersistenceException {
        CompensationStatementAdviceP lastStatementAdvice = findMostRecentCompensationStatementAdvice(provider.getAccountEntries());
        // With no earlier advice the lower bound is null, so every unstated compensation entry up
        // to toDay is taken.
        DayDate fromDay = lastStatementAdvice != null ? lastStatementAdvice.getEffectiveDay() : null;
        // 0x5265c00L is one day in milliseconds
        DayDate fromDayLessOneDay = fromDay != null ? DayDate.toDayDate(DayDate.toLong(fromDay) - 0x5265c00L) : null;
        // 23:59:59.999 makes toDay inclusive for entries dated at any time that day.
        DayDateTime toDayTime = new DayDateTime(toDay, new Time(23, 59), new TimeMS(59, 999));
        AccountEntryP stmtEntries[] = findEntriesForCompensationStatement(provider.getAccountEntries(), fromDayLessOneDay, toDayTime);
        int totalAmountInCents = 0;
        for(int i = stmtEntries.length - 1; i >= 0; i--) {
            AccountEntryP next = stmtEntries[i];
            totalAmountInCents += next.getAmountInCents();
        }
        CompensationStatementDocumentP doc = new CompensationStatementDocumentP(provider.getMtDatabase(), entryLocation.getClinicKey(), provider, toDay, stmtEntries);
        CompensationStatementAdviceP advice = new CompensationStatementAdviceP(id, provider, provider.getClinicLocation(), entryLocation, effectiveDay, new Date(), seqNumber, totalAmountInCents, lastStatementAdvice, doc);
        return advice;
    }

    public static CompensationStatementDocument createTrialCompensationStatement(ResourceP provider, DayDate toDay, ClinicLocationP entryLocation) throws PersistenceException {
        CompensationStatementAdviceP lastStatementAdvice = findMostRecentCompensationStatementAdvice(provider.getAccountEntries());
        // With no earlier advice the range starts at the provider's creation day.
        DayDate fromDay = lastStatementAdvice != null ? lastStatementAdvice.getEffectiveDay() : DayDate.toDayDate(provider.getCreationTimeDate());
        // The start day must be strictly before toDay; the same day or an earlier one throws.
        if(!fromDay.before(toDay))
            throw new PersistenceException(new RequestResponse(new ResourceMessage(2)));
        DayDate fromDayLessOneDay = DayDate.toDayDate(DayDate.toLong(fromDay) - 0x5265c00L);
        DayDateTime toDayTime = new DayDateTime(toDay, new Time(23, 59), new TimeMS(59, 999));
        AccountEntryP stmtEntriesP[] = findEntriesForCompensationStatement(provider.getAccountEntries(), fromDayLessOneDay, toDayTime);
        CompensationTran stmtEntries[] = new CompensationTran[stmtEntriesP.length];
        for(int i = 0; i < stmtEntries.length; i++) {
            AccountEntryP next = stmtEntriesP[i];
            stmtEntries[i] = (CompensationTran)next.getTransientAccountEntry();
        }

        // A trial statement uses sequence 0 and creates no advice and no ID.
        int seqNumber = 0;
        CompensationStatementDocument doc = new CompensationStatementDocument(provider.getEntityName().getTransient(), provider.getAddress().getTransient(), seqNumber, provider.getClinicLocationDBKey(), new DayDateTime(fromDay), toDayTime, stmtEntries);
        return doc;
    }

    /**
     * Sums uncancelled funder transfers effective on or before toDay, so toDay itself is included;
     * entry type 0 is cast to TransferTranP.
     */
    static int calculateUnpaidTransferAmount(EntityP owner, DayDate toDay) {
        int unpaidTransferAmount = 0;
        AccountEntryP allEntries[] = owner.getAccountEntries();
        for(int i = allEntries.length - 1; i >= 0; i--) {
            AccountEntryP next = allEntries[i];
            if(next.getTransientType() == 0) {
                TransferTranP transferTran = (TransferTranP)next;
                FunderTransferP transfer = transferTran.getFunderTransfer();
                if(DayDate.toDayDate(transfer.getDateCancelled()) == null && !transferTran.getEffectiveDay().after(toDay)) {
                    int amt = transfer.getTotalAmount() + transfer.getAmountPaid();
                    unpaidTransferAmount += amt;
                }
            }
        }
        return unpaidTransferAmount;
    }

    private static StatementAdviceP findMostRecentStatementAdvice(AccountEntryP entries[]) {
        StatementAdviceP mostRecent = null;
        // Starting at Long.MIN_VALUE lets any posted time win the first comparison; on equal times
        // the entry with the higher index is kept, since the scan runs backwards and uses a strict
        // comparison.
        long mostRecentDate = 0x8000000000000000L;
        for(int i = entries.length - 1; i >= 0; i--) {
            AccountEntryP next = entries[i];
            if(next.getTransientType() == 9 && next.getDateTimePosted() > mostRecentDate) {
                mostRecent = (StatementAdviceP)next;
                mostRecentDate = next.getDateTimePosted();
            }
        }

        return mostRecent;
    }

    private static CompensationStatementAdviceP findMostRecentCompensationStatementAdvice(AccountEntryP entries[]) {
        CompensationStatementAdviceP mostRecent = null;
        long mostRecentDate = 0x8000000000000000L;
        for(int i = entries.length - 1; i >= 0; i--) {
            AccountEntryP next = entries[i];
            if(next.getTransientType() == 18 && next.getDateTimePosted() > mostRecentDate) {
                mostRecent = (CompensationStatementAdviceP)next;
                mostRecentDate = next.getDateTimePosted();
            }
        }

        return mostRecent;
    }

    private static AccountEntryP[] findEntriesForStatement(AccountEntryP entries[]) {
        ArrayList list = new ArrayList();
        for(int i = 0; i < entries.length; i++)
            if(entries[i].getStatementDocument() == null)
                list.add(entries[i]);

        return (AccountEntryP[])list.toArray(new AccountEntryP[list.size()]);
    }

    private static AccountEntryP[] findEntriesForCompensationStatement(AccountEntryP entries[], DayDate fromDay, DayDateTime toDayTime) {
        // A null fromDay means no lower bound.
        long fromLong = fromDay != null ? DayDate.toLong(fromDay) : 0x8000000000000000L;
        long toLong = DayDateTime.toLong(toDayTime);
        ArrayList list = new ArrayList();
        for(int i = 0; i < entries.length; i++) {
            AccountEntryP entry = entries[i];
            long postedLong = entry.getEffectiveCal().getTime().getTime();
            // Only compensation and compensation credit entries that are not yet on a compensation
            // statement qualify, within (fromLong, toLong].
            if(fromLong < postedLong && toLong >= postedLong && entry.getCompensationstatementDocument() == null && (entry instanceof CompensationTranP || entry instanceof CompensationCreditTranP))
                list.add(entries[i]);
        }

        return (AccountEntryP[])list.toArray(new AccountEntryP[list.size()]);
    }

    /**
     * Removes tax from a gross amount using the summed rates, rounding half away from zero. For
     * example, 1130 cents with rates 0.05 and 0.08 gives 1130 / 1.13 = 1000; -1130 gives -1000.
     * With no tax entries the amount is returned unchanged.
     */
    static int calculateUntaxedAmount(int amountIncludingTax, TaxTranP taxTrans[]) {
        double totalTaxRate = 0.0D;
        double roundingFactor = amountIncludingTax >= 0 ? 0.5D : -0.5D;
        for(int t = taxTrans.length - 1; t >= 0; t--)
            totalTaxRate += taxTrans[t].getRateForCalculation();

        return (int)((double)amountIncludingTax / (1.0D + totalTaxRate) + roundingFactor);
    }

    /**
     * Builds one credit per charge, followed by one tax credit per tax on that charge. All amounts
     * are stored negated. Any entries built before a limit check fails are dropped with the
     * exception, though the IDs already drawn are not returned.
     */
    static AccountEntryTranP[] createCreditsForCharges(DBManager dbManager, EntityP owner, int amount, DayDate effectiveDay, Date effDate, String descript, ChargeTranP charges[]) throws PersistenceException {
        String description = descript;
        ClinicDBKey clinicKey = owner.getClinicKey();
        ArrayList creditList = new ArrayList();
        for(int i = 0; i < charges.length; i++) {
            ChargeTranP charge = charges[i];
            // With a single charge the caller's amount is credited; with several, each charge is
            // credited its full non-tax net owing and amount is ignored.
            int nontaxCreditAmount = charges.length != 1 ? charge.getAmountNontaxNetOwing() : amount;
            // Charges with nothing owing produce no entries.
            if(nontaxCreditAmount == 0)
                continue;
            // On an unpaid charge the credit may not exceed the net owing; on a paid charge it may
            // also use up the credits that did not reduce the net charge.
            boolean creditReducesNetChargeAmount = !charge.isPaid();
            if(creditReducesNetChargeAmount) {
                if(nontaxCreditAmount > charge.getAmountNontaxNetOwing())
                    throw new PersistenceException(7);
            } else {
                int remainingUncreditedCharge = charge.getAmountNontaxNetOwing() + charge.getAmountCreditsNontaxNotReducingNetCharge();
                if(nontaxCreditAmount > remainingUncreditedCharge)
                    throw new PersistenceException(7);
            }
            // With several charges each credit takes its charge's own description.
            description = charges.length != 1 ? charge.getDescription() : description;
            TaxTranP taxTrans[] = charge.getTaxTrans();
            int taxAmtByType[] = charge.getTaxAmountByType();
            // Tax amounts are taken in proportion to the credited non-tax amount and are indexed
            // to match taxTrans.
            int taxAmounts[] = TaxTranP.calculateTaxAmounts(nontaxCreditAmount, taxTrans, taxAmtByType);
            ClinicLocationP chargeEntryLoc = charge.getEntryLocation();
            int id = dbManager.getNextID(clinicKey, "AccountEntry");
            creditList.add(new CreditTranP(clinicKey, id, owner, chargeEntryLoc, effectiveDay, effDate, -nontaxCreditAmount, -nontaxCreditAmount, null, description, charge, creditReducesNetChargeAmount));
            // One millisecond later, so each tax credit's time is strictly after the credit it
            // belongs to.
            Date taxEffectiveDate = new Date(effDate.getTime() + 1L);
            for(int t = taxTrans.length - 1; t >= 0; t--) {
                TaxTranP next = taxTrans[t];
                int taxAmount = taxAmounts[t];
                id = dbManager.getNextID(clinicKey, "AccountEntry");
                creditList.add(new CreditTaxTranP(clinicKey, id, owner, chargeEntryLoc, effectiveDay, taxEffectiveDate, -taxAmount, -taxAmount, null, description, next, creditReducesNetChargeAmount));
            }

        }

        return (AccountEntryTranP[])creditList.toArray(new AccountEntryTranP[creditList.size()]);
    }
}
