/*
 * Turns a BillingMessage into one sentence of display text by switching on its numeric message
 * code and appending a fixed phrase for that code. Many codes also read the message detail, whose
 * expected shape depends on the code: a PayPlanDBKey, an Integer sequence number, a single
 * EntityName, or an Object[] holding names, a DayDate and sometimes a format string. Names,
 * sequence numbers and dates are formatted through static helpers on the table cell renderer
 * classes and DateField's date format. The invoice and treatment plan titles are fetched and
 * lowercased on every call, so a change to either title shows up in the next rendered message. The
 * method keeps no state between calls, and any code without a case produces a fallback sentence
 * that names the code.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.client.lookandfeel.SequenceNumberTableCellRenderer;
import com.dordenia.client.patient.TreatmentPlanTablePanel;
import com.dordenia.remote.billing.BillingMessage;
import com.dordenia.remote.billing.PayPlanDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PersonalName;

/**
 *  BillingMessageRenderer generates text for a billing message.
 *
 *  @invariant none
 */
public class BillingMessageRenderer
{

    //----------------------------------------------------------------------
    
    /** Generate text from a billing message.
     *
     * @param   msg  A message.
     *
     * @return  String suitable for display in UI.
     *
     * @pre  true.
     * @post  true.
     * @invariant none
     */
    public static String render(BillingMessage msg)
    {
        // A null message yields an empty string instead of throwing, and no code or detail is read
        // in that case, so callers can pass an optional message straight through.
        if (msg == null) { return ""; }
        
        // 50 is only the starting capacity; the buffer grows as text is appended, so long names or
        // format strings are never cut short.
        StringBuffer buf = new StringBuffer(50);
        
        // The code alone selects the sentence template; the detail is read only by cases that need
        // it.
        int code = msg.getMessageCode();
        // The detail's type differs per code, so whoever builds a message must pair each code with
        // the matching detail shape, or the casts in that case throw ClassCastException at render
        // time.
        Object detail = msg.getMessageDetail();

        // Generate informational text.
        switch (code)
        {
        // Codes 1, 3 to 7, 24 to 26, 31 to 33 and 37 to 41 never read the detail, so any detail,
        // including null, is accepted for them.
        case 1:
            buf.append(BillingClient.getInvoiceTitle().toLowerCase());
            buf.append(" has no entries");
            break;
        case 2:
            // The funder prefix is optional: with a PayPlanDBKey the text reads "<funder> <title>
            // already produced for all charges", while any other detail, including null, drops the
            // funder and its trailing space.
            if (detail instanceof PayPlanDBKey)
            {
                PayPlanDBKey key = (PayPlanDBKey)detail;
                buf.append(key.getFunderName());
                buf.append(" ");
            }
            buf.append(BillingClient.getInvoiceTitle().toLowerCase());
            buf.append(" already produced for all charges");
            break;
        case 3:
            // Codes 3 and 4 start with the treatment plan panel's title label, lowercased, rather
            // than with the invoice title.
            buf.append(TreatmentPlanTablePanel.getTitleLabel().toLowerCase());
            buf.append(" does not contain payment plan of selected ");
            buf.append(BillingClient.getInvoiceTitle().toLowerCase());
            break;
        case 4:
            buf.append(TreatmentPlanTablePanel.getTitleLabel().toLowerCase());
            buf.append(" does not contain another payment plan");
            break;
        case 5:
            buf.append("charge is already reversed");
            break;
        case 6:
            buf.append("charge is paid");
            break;
        case 7:
            buf.append("charge has a transfer which has been ");
            buf.append(BillingClient.getInvoiceTitle().toLowerCase());
            // "ed" is appended directly to the lowercased invoice title to form a past-tense verb,
            // so the wording depends on the configured title taking that suffix.
            buf.append("ed");
            break;
        case 8:
            buf.append("payer of ");
            buf.append(BillingClient.getInvoiceTitle().toLowerCase());
            buf.append(" ");
            // Codes 8, 9, 42 and 43 expect the detail to be an Integer sequence number; a detail
            // of any other non-null type makes this cast throw ClassCastException.
            buf.append(SequenceNumberTableCellRenderer.render((Integer)detail));
            buf.append(" has no e-Claim agent");
            break;
        case 9:
            buf.append(BillingClient.getInvoiceTitle().toLowerCase());
            buf.append(" ");
            buf.append(SequenceNumberTableCellRenderer.render((Integer)detail));
            buf.append(" has already been submitted");
            break;
        case 10:
            {
                // Code 10, like most array cases below, expects an Object[] whose element 0 is the
                // funder's EntityName and element 1 the patient's PersonalName; a null detail
                // makes the element access throw NullPointerException, and an array shorter than
                // two throws ArrayIndexOutOfBoundsException.
                Object[] details = (Object[])detail;
                EntityName funderName = (EntityName)details[0];
                PersonalName patName = (PersonalName)details[1];
                // This case and code 23 call the one-argument renderName overload, while the other
                // funder names use renderName(name, false, false), so a change to how funder names
                // appear must be made in both forms.
                buf.append(EntityNameTableCellRenderer.renderName(funderName));
                buf.append(" payment plan for ");
                buf.append(PersonalNameTableCellRenderer.renderName(patName, false));
                buf.append(" requires insured ID");
            }
            break;
        case 11:
            {
                Object[] details = (Object[])detail;
                EntityName funderName = (EntityName)details[0];
                // Codes 11 and 46 take two EntityNames, the funder first and then the entity the
                // ID is required for, and both are rendered with the same arguments.
                EntityName entityName = (EntityName)details[1];
                buf.append(EntityNameTableCellRenderer.renderName(funderName, false, false));
                buf.append(" billing ID required for ");
                buf.append(EntityNameTableCellRenderer.renderName(entityName, false, false));
            }
            break;
        case 12:
            {
                Object[] details = (Object[])detail;
                PersonalName patientName = (PersonalName)details[0];
                DayDate serviceDay = (DayDate)details[1];
                buf.append("service place code required for ");
                // The DayDate is turned into a Date and formatted with DateField's format; code 12
                // places the date before the patient's name, whereas codes 22 and 35 append it
                // after " on ".
                buf.append(DateField.getDateFormat().format(serviceDay.toDate()));
                buf.append(" procedure for ");
                buf.append(PersonalNameTableCellRenderer.renderName(patientName, false));
            }
            break;
        case 13:
            {
                Object[] details = (Object[])detail;
                EntityName funderName = (EntityName)details[0];
                PersonalName patientName = (PersonalName)details[1];
                buf.append(EntityNameTableCellRenderer.renderName(funderName, false, false));
                buf.append(" payment plan for ");
                buf.append(PersonalNameTableCellRenderer.renderName(patientName, false));
                buf.append(" has invalid policy ID");
            }
            break;
        case 14:
            {
                Object[] details = (Object[])detail;
                // Codes 13 to 21, 27, 44 and 45 share this two-element shape and differ only in
                // the phrase placed between the funder and patient names.
                EntityName funderName = (EntityName)details[0];
                PersonalName patientName = (PersonalName)details[1];
                buf.append(EntityNameTableCellRenderer.renderName(funderName, false, false));
                buf.append(" requires date of birth for ");
                buf.append(PersonalNameTableCellRenderer.renderName(patientName, false));
            }
            break;
        case 15:
            {
                Object[] details = (Object[])detail;
                EntityName funderName = (EntityName)details[0];
                PersonalName patientName = (PersonalName)details[1];
                buf.append(EntityNameTableCellRenderer.renderName(funderName, false, false));
                buf.append(" requires gender for ");
                buf.append(PersonalNameTableCellRenderer.renderName(patientName, false));
            }
            break;
        case 16:
            {
                Object[] details = (Object[])detail;
                EntityName funderName = (EntityName)details[0];
                PersonalName patientName = (PersonalName)details[1];
                buf.append(EntityNameTableCellRenderer.renderName(funderName, false, false));
                buf.append(" requires injury date for ");
                buf.append(PersonalNameTableCellRenderer.renderName(patientName, false));
            }
            break;
        case 17:
            {
                Object[] details = (Object[])detail;
                EntityName funderName = (EntityName)details[0];
                PersonalName patientName = (PersonalName)details[1];
                buf.append(EntityNameTableCellRenderer.renderName(funderName, false, false));
                buf.append(" requires body area code for ");
                buf.append(PersonalNameTableCellRenderer.renderName(patientName, false));
            }
            break;
        case 18:
            {
                Object[] details = (Object[])detail;
                EntityName funderName = (EntityName)details[0];
                PersonalName patientName = (PersonalName)details[1];
                buf.append(EntityNameTableCellRenderer.renderName(funderName, false, false));
                buf.append(" requires anatomical code for ");
                buf.append(PersonalNameTableCellRenderer.renderName(patientName, false));
            }
            break;
        case 19:
            {
                Object[] details = (Object[])detail;
                EntityName funderName = (EntityName)details[0];
                PersonalName patientName = (PersonalName)details[1];
                buf.append(EntityNameTableCellRenderer.renderName(funderName, false, false));
                buf.append(" requires nature of injury code for ");
                buf.append(PersonalNameTableCellRenderer.renderName(patientName, false));
            }
            break;
        case 20:
            {
                Object[] details = (Object[])detail;
                EntityName funderName = (EntityName)details[0];
                PersonalName patientName = (PersonalName)details[1];
                buf.append(EntityNameTableCellRenderer.renderName(funderName, false, false));
                buf.append(" requires rendering provider for charges for ");
                buf.append(PersonalNameTableCellRenderer.renderName(patientName, false));
            }
            break;
        case 21:
            {
                Object[] details = (Object[])detail;
                EntityName funderName = (EntityName)details[0];
                PersonalName patientName = (PersonalName)details[1];
                buf.append(EntityNameTableCellRenderer.renderName(funderName, false, false));
                buf.append(" requires billing ID for rendering provider for ");
                buf.append(PersonalNameTableCellRenderer.renderName(patientName, false));
            }
            break;
        case 22:
            {
                Object[] details = (Object[])detail;
                EntityName funderName = (EntityName)details[0];
                PersonalName patientName = (PersonalName)details[1];
                // Code 22 needs a third element, a DayDate, so the array must hold at least three
                // entries; the date ends the sentence after " on ".
                DayDate serviceDay = (DayDate)details[2];
                buf.append(EntityNameTableCellRenderer.renderName(funderName, false, false));
                buf.append(" requires procedure charge for ");
                buf.append(PersonalNameTableCellRenderer.renderName(patientName, false));
                buf.append(" on ");
                buf.append(DateField.getDateFormat().format(serviceDay.toDate()));
            }
            break;
        case 23:
            {
                Object[] details = (Object[])detail;
                EntityName funderName = (EntityName)details[0];
                buf.append(EntityNameTableCellRenderer.renderName(funderName));
                // The array length selects the wording: one element gives "<funder> requires
                // diagnostic code(s) in diagnosis", two add the patient with "in treatment plan
                // for", and three or more add the patient and the date from element 2 with "in
                // procedures for ... on <date>".
                if (details.length > 1)
                {
                    PersonalName patName = (PersonalName)details[1];
                    // Exactly two elements take the treatment plan wording; any longer array falls
                    // to the procedures branch, which reads only element 2 and ignores any
                    // elements after it.
                    if (details.length == 2)
                    {
                        buf.append(" requires diagnostic code in treatment plan for ");
                        buf.append(PersonalNameTableCellRenderer.renderName(patName, false));
                    }
                    else
                    {
                        buf.append(" requires diagnostic code in procedures for ");
                        buf.append(PersonalNameTableCellRenderer.renderName(patName, false));
                        DayDate serviceDay = (DayDate)details[2];
                        buf.append(" on ");
                        buf.append(DateField.getDateFormat().format(serviceDay.toDate()));
                    }
                }
                else
                {
                    // With one element no patient is named; the funder name alone leads the
                    // sentence.
                    buf.append(" requires diagnostic code(s) in diagnosis");
                }
            }
            break;
        case 24:
            // Codes 24, 25 and 26 are fixed sentences with no title or name inserted.
            buf.append("no rendering provider");
            break;
        case 25:
            buf.append("all charges were previously reversed");
            break;
        case 26:
            buf.append("payer has an on-line e-Agent");
            break;
        case 27:
            {
                Object[] details = (Object[])detail;
                EntityName funderName = (EntityName)details[0];
                PersonalName patientName = (PersonalName)details[1];
                buf.append(EntityNameTableCellRenderer.renderName(funderName, false, false));
                buf.append(" requires province for ");
                buf.append(PersonalNameTableCellRenderer.renderName(patientName, false));
            }
            break;
        case 28:
            {
                // Codes 28 and 29 take a bare EntityName as the detail rather than an array; an
                // Object[] here would make the cast throw ClassCastException.
                EntityName agentName = (EntityName)detail;
                buf.append(EntityNameTableCellRenderer.renderName(agentName, false, false));
                buf.append(" requires numeric submitter ID");
            }
            break;
        case 29:
            {
                EntityName agentName = (EntityName)detail;
                buf.append(EntityNameTableCellRenderer.renderName(agentName, false, false));
                buf.append(" requires numeric provider IDs");
            }
            break;
        case 30:
            {
                Object[] details = (Object[])detail;
                EntityName funderName = (EntityName)details[0];
                PersonalName patientName = (PersonalName)details[1];
                // Element 2 is read before the null check, so the array must hold three entries
                // even when no format is supplied; a null selects "has invalid insured ID", and
                // any other string is inserted verbatim, as in "must use F format for insured ID"
                // for a format string F.
                String idFormat = (String)details[2];
                buf.append(EntityNameTableCellRenderer.renderName(funderName, false, false));
                buf.append(" payment plan for ");
                buf.append(PersonalNameTableCellRenderer.renderName(patientName, false));
                if (idFormat == null)
                {
                    buf.append(" has invalid insured ID");
                }
                else
                {
                    buf.append(" must use ");
                    buf.append(idFormat);
                    buf.append(" format for insured ID");
                }
            }
            break;
        case 31:
            buf.append("document must include goods/services");
            break;
        case 32:
            buf.append("payer does not have an on-line e-Agent");
            break;
        case 33:
            buf.append("e-Agent requires different injury cause");
            break;
        case 34:
            {
                Object[] details = (Object[])detail;
                EntityName funderName = (EntityName)details[0];
                PersonalName patientName = (PersonalName)details[1];
                // Code 34 follows the same null-or-format branch as code 30, worded for the claim
                // ID.
                String idFormat = (String)details[2];
                buf.append(EntityNameTableCellRenderer.renderName(funderName, false, false));
                buf.append(" payment plan for ");
                buf.append(PersonalNameTableCellRenderer.renderName(patientName, false));
                if (idFormat == null)
                {
                    buf.append(" has invalid claim ID");
                }
                else
                {
                    buf.append(" must use ");
                    buf.append(idFormat);
                    buf.append(" format for claim ID");
                }
            }
            break;
        case 35:
            {
                Object[] details = (Object[])detail;
                EntityName funderName = (EntityName)details[0];
                PersonalName patientName = (PersonalName)details[1];
                // Code 35 has the same layout as code 22, with the phrase "requires task charge"
                // in place of "requires procedure charge".
                DayDate serviceDay = (DayDate)details[2];
                buf.append(EntityNameTableCellRenderer.renderName(funderName, false, false));
                buf.append(" requires task charge for ");
                buf.append(PersonalNameTableCellRenderer.renderName(patientName, false));
                buf.append(" on ");
                buf.append(DateField.getDateFormat().format(serviceDay.toDate()));
            }
            break;
        case 36:
            {
                Object[] details = (Object[])detail;
                EntityName funderName = (EntityName)details[0];
                PersonalName patientName = (PersonalName)details[1];
                // Code 36 repeats the null-or-format pattern of code 30 for the referring hospital
                // ID; a missing third element throws before either branch is reached.
                String idFormat = (String)details[2];
                buf.append(EntityNameTableCellRenderer.renderName(funderName, false, false));
                buf.append(" payment plan for ");
                buf.append(PersonalNameTableCellRenderer.renderName(patientName, false));
                if (idFormat == null)
                {
                    buf.append(" has invalid referring hospital ID");
                }
                else
                {
                    buf.append(" must use ");
                    buf.append(idFormat);
                    buf.append(" format for referring hospital ID");
                }
            }
            break;
        case 37:
            // Codes 37 to 41 are fixed sentences that ignore the detail.
            buf.append("some items, but not all, have already been marked compensated");
            break;
        case 38:
            buf.append("effective date is in the future");
            break;
        case 39:
            buf.append("effective date is prior to previous month");
            break;
        case 40:
            buf.append("backdating is now closed for previous month");
            break;
        case 41:
            buf.append("effective date is prior to original transaction");
            break;
        case 42:
            buf.append(BillingClient.getInvoiceTitle().toLowerCase());
            buf.append(" ");
            // Codes 42 and 43 reuse the layout of code 9: lowercased title, a space, the rendered
            // sequence number, then a fixed phrase, so the detail must again be an Integer.
            buf.append(SequenceNumberTableCellRenderer.render((Integer)detail));
            buf.append(" has not been submitted");
            break;
        case 43:
            buf.append(BillingClient.getInvoiceTitle().toLowerCase());
            buf.append(" ");
            buf.append(SequenceNumberTableCellRenderer.render((Integer)detail));
            buf.append(" has already been voided");
            break;
        case 44:
            {
                Object[] details = (Object[])detail;
                EntityName funderName = (EntityName)details[0];
                PersonalName patientName = (PersonalName)details[1];
                buf.append(EntityNameTableCellRenderer.renderName(funderName, false, false));
                buf.append(" requires employment status for ");
                buf.append(PersonalNameTableCellRenderer.renderName(patientName, false));
            }
            break;
        case 45:
            {
                Object[] details = (Object[])detail;
                EntityName funderName = (EntityName)details[0];
                PersonalName patientName = (PersonalName)details[1];
                buf.append(EntityNameTableCellRenderer.renderName(funderName, false, false));
                buf.append(" requires signature on file for ");
                buf.append(PersonalNameTableCellRenderer.renderName(patientName, false));
            }
            break;
        case 46:
            {
                Object[] details = (Object[])detail;
                EntityName funderName = (EntityName)details[0];
                // Code 46 has the same two-EntityName shape as code 11, with "facility billing ID"
                // in the phrase.
                EntityName entityName = (EntityName)details[1];
                buf.append(EntityNameTableCellRenderer.renderName(funderName, false, false));
                buf.append(" facility billing ID required for ");
                buf.append(EntityNameTableCellRenderer.renderName(entityName, false, false));
            }
            break;
        case 47:
            {
                Object[] details = (Object[])detail;
                EntityName funderName = (EntityName)details[0];
                PersonalName patientName = (PersonalName)details[1];
                String idFormat = (String)details[2];
                buf.append(EntityNameTableCellRenderer.renderName(funderName, false, false));
                // Code 47 says "treatment plan" where codes 30, 34 and 36 say "payment plan", but
                // otherwise follows the same three-element, null-or-format branch.
                buf.append(" treatment plan for ");
                buf.append(PersonalNameTableCellRenderer.renderName(patientName, false));
                if (idFormat == null)
                {
                    buf.append(" has invalid referring provider ID");
                }
                else
                {
                    buf.append(" must use ");
                    buf.append(idFormat);
                    buf.append(" format for referring provider ID");
                }
            }
            break;
        case 48:
            {
                Object[] details = (Object[])detail;
                EntityName funderName = (EntityName)details[0];
                PersonalName patientName = (PersonalName)details[1];
                buf.append(EntityNameTableCellRenderer.renderName(funderName, false, false));
                buf.append(" charge for ");
                buf.append(PersonalNameTableCellRenderer.renderName(patientName, false));
                // The range in this text is fixed wording only; the quantity itself is never read
                // or checked here.
                buf.append(" has an invalid quantity (less than 1 or greather than 99)");
            }
            break;
        default:
            // Any code without a case, for example 99, renders as "Unsupported billing message
            // code: 99" and the detail is ignored, so a code that a sender adds without a matching
            // case here shows this text instead of throwing.
            buf.append("Unsupported billing message code: ");
            buf.append(code);
            break;
        }
        // Each call builds its own buffer and returns its contents, and nothing is shared between
        // calls.
        return buf.toString();
    }
}
