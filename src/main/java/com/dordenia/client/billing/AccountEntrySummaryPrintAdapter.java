/*
 * Builds the printable body of an account-entry summary report from an array of AccountEntry
 * records, plus header text for the two locations and the date range. getLinesList makes one pass
 * over the entries and switches on each entry's type code. For each entry it adds the amount to a
 * running section total and, through update, to a per-section, per-description TypeTotal held in a
 * two-level Hashtable. It then calls addSection once per section in a fixed display order. Each
 * non-empty section produces a title line, its detail lines sorted by description, a total line
 * and a blank line. The section labels serve as both the printed titles and the keys that connect
 * update to addSection.
 */
package com.dordenia.client.billing;

import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.ChargeTran;
import com.dordenia.remote.billing.CreditTran;
import com.dordenia.remote.billing.CurrencyTran;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.ProductChargeTypeDBKey;
import com.dordenia.remote.billing.TaxTran;
import com.dordenia.remote.billing.TransferTaxTran;
import com.dordenia.remote.billing.TransferTran;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.workflow.TaskTypeDBKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

/**
 * Holds the report parameters as given and computes nothing until getLinesList is called. Each
 * call to getLinesList rebuilds every total from the same entry array.
 */
public class AccountEntrySummaryPrintAdapter {

    /**
     * A null location makes the matching getter print "(Consolidated)" instead of a location name.
     */
    private ClinicLocation mEntryClinicLocation = null;
    private ClinicLocation mOwnerClinicLocation = null;
    /**
     * Date strings are printed exactly as given; a null or empty value prints as n/a.
     */
    private String mFromDate = null;
    private String mToDate = null;
    private AccountEntry[] mEntries = null;

    // The following labels are used both for display and for tracking the accumulated totals.
    // Be careful of changing them, as the look of reports may be inadvertently modified.
    private static final String LABEL_TAXED = "Taxed";
    /**
     * The charge labels end in ": ", and each taxed variant appends LABEL_TAXED. So "Appointment
     * Charges: " and "Appointment Charges: Taxed" are separate keys and produce separate sections.
     */
    private static final String LABEL_CHARGE_APPT = "Appointment Charges: ";
    private static final String LABEL_CHARGE_ITEM = "Task Charges: ";
    private static final String LABEL_CHARGE_PRODUCT = "Product Charges: ";
    private static final String LABEL_CHARGE_PROCEDURE = "Procedure Charges: ";
    private static final String LABEL_PAYMENT = "Payments";
    private static final String LABEL_TAX = "Tax";
    private static final String LABEL_FUNDER_TRANSFER = "Transfers (Payer Portion)";
    private static final String LABEL_FUNDER_CANCELED_TRANSFER = "Canceled Transfers (Payer Portion)";
    private static final String LABEL_PATIENT_TRANSFER = "Transfers (Patient Portion)";
    private static final String LABEL_CREDIT = "Credits";
    private static final String LABEL_REFUND = "Refunds";
    private static final String LABEL_ADJUSTMENT = "Adjustments";
    /**
     * This prefix is joined with another label to form the inter-location keys. The joined string
     * used in update must match the one passed to addSection character for character.
     */
    private static final String LABEL_INTER_LOCATION = "Inter-Location ";
    private static final String LABEL_PAYMENTS_REFUNDS = "Payments/Refunds";
    private static final String LABEL_CHARGES = "Charges";
    private static final String LABEL_TOTAL = "Total ";

    /**
     * Matched as a substring of a refund's lowercased description, so "Reverse" or "REVERSED" also
     * count as reversals.
     */
    private static final String KEYWORD_REVERSAL = "reverse";
    private static final String DESCRIPTION_PAYMENT_REVERSALS = " Reversals";
    /**
     * Every adjustment is filed under this one description, so a printed Adjustments section has
     * exactly one detail line.
     */
    private static final String DESCRIPTION_ADJUSTMENTS = LABEL_ADJUSTMENT;

    /**
     * Stores the array reference and the other arguments; the entries are read only when
     * getLinesList runs.
     */
    public AccountEntrySummaryPrintAdapter(
            ClinicLocation entryClinicLocation,
            ClinicLocation ownerClinicLocation,
            String fromDate,
            String toDate,
            AccountEntry[] entries)
    {
        mEntryClinicLocation = entryClinicLocation;
        mOwnerClinicLocation = ownerClinicLocation;
        mFromDate = fromDate;
        mToDate = toDate;
        mEntries = entries;
    }

    public String getEntryLocation() {
        return (mEntryClinicLocation == null)? "(Consolidated)" : mEntryClinicLocation.getDBKey().getName();
    }

    public String getOwnerLocation() {
        return (mOwnerClinicLocation == null)? "(Consolidated)" : mOwnerClinicLocation.getDBKey().getName();
    }

    /**
     * With both dates null the result is "From n/a         To n/a". The missing from-date is
     * padded with spaces to ten characters, which keeps the "To" part in a fixed column.
     */
    public String getToFromDateLine() {
        StringBuffer buf = new StringBuffer(100);
        buf.append("From ");
        buf.append((mFromDate == null || mFromDate.length() == 0)? "n/a       " : mFromDate);
        buf.append("  ");
        buf.append("To ");
        buf.append((mToDate == null || mToDate.length() == 0)? "n/a" : mToDate);
        return buf.toString();
    }

    /**
     * Returns lines ready for printing. For each section it emits a title line, sorted detail
     * lines, a total line and a blank line. Sections with no entries are left out entirely, so an
     * empty entry array gives an empty list.
     */
    public ArrayList<AccountEntrySummaryItemPrintAdapter> getLinesList()
    {
        ArrayList<AccountEntrySummaryItemPrintAdapter> detailLines = new ArrayList<AccountEntrySummaryItemPrintAdapter>(100);

        // Appointment, item, product and procedure charges each have 'taxed'
        // and 'not taxed' categories.
        int apptChargeTaxedAmount = 0;
        // Example: two taxed appointment charges of 5000 and 2500 leave apptChargeTaxedAmount at
        // 7500 and apptChargeTaxedCount at 2.
        int apptChargeTaxedCount = 0;
        int apptChargeNoTaxAmount = 0;
        int apptChargeNoTaxCount = 0;

        int itemChargeTaxedAmount = 0;
        int itemChargeTaxedCount = 0;
        int itemChargeNoTaxAmount = 0;
        int itemChargeNoTaxCount = 0;

        int productChargeTaxedAmount = 0;
        int productChargeTaxedCount = 0;
        int productChargeNoTaxAmount = 0;
        int productChargeNoTaxCount = 0;

        int procChargeTaxedAmount = 0;
        int procChargeTaxedCount = 0;
        int procChargeNoTaxAmount = 0;
        int procChargeNoTaxCount = 0;

        // Each amount and count pair becomes the total line of one section. It equals the sum of
        // that section's TypeTotal rows, because every increment here is paired with an update
        // call using the same amount.
        int paymentAmount = 0;
        int paymentCount = 0;
        int taxAmount = 0;
        int taxCount = 0;

        // Transfers to / from funder, or transfers from patient
        int transferFunderAmount = 0;
        int transferFunderCount = 0;

        int transferCanceledFunderAmount = 0;
        int transferCanceledFunderCount = 0;

        int transferPatientAmount = 0;
        int transferPatientCount = 0;

        int creditAmount = 0;
        int creditCount = 0;

        int refundAmount = 0;
        int refundCount = 0;
        int adjustmentAmount = 0;
        int adjustmentCount = 0;

        // Inter-location totals count an entry a second time, on top of its regular section,
        // whenever its owner location differs from its entry location. Transfers never take part.
        int interLocationPaymentsRefundsAmount = 0;
        int interLocationPaymentsRefundsCount = 0;
        int interLocationChargesUntaxedAmount = 0;
        int interLocationChargesUntaxedCount = 0;
        int interLocationChargesTaxedAmount = 0;
        int interLocationChargesTaxedCount = 0;
        int interLocationTaxesAmount = 0;
        int interLocationTaxesCount = 0;
        int interLocationCreditsAmount = 0;
        int interLocationCreditsCount = 0;
        int interLocationAdjustmentsAmount = 0;
        int interLocationAdjustmentsCount = 0;

        // Setup the type totals table.
        Hashtable<String, Hashtable<String, TypeTotal>> totalTable = new Hashtable<String, Hashtable<String, TypeTotal>>(89);

        // Entries are processed in array order, but the order has no effect on the output, because
        // all groupings are sums and detail rows are sorted later.
        for (int i = 0; i < mEntries.length; i++) {
            AccountEntry next = mEntries[i];
            byte entryType = next.getType();
            int nextAmount = next.getAmount();

            // This string is built for every entry but used only by the inter-location branches.
            // For example, entry location "North" and owner location "South" give "North - South".
            StringBuffer ildbuf = new StringBuffer(200);
            ildbuf.append(next.getEntryLocationKey().getName());
            ildbuf.append(" - ");
            ildbuf.append(next.getOwnerLocationKey().getName());
            String interLocationDescription = ildbuf.toString();

            // Only codes 0 through 7 have a case here. An entry with any other type code matches
            // nothing and is left out of every total.
            switch (entryType) {
            case 0: // transfer
                {
                    String name = ((TransferTran)next).getChargeDescription();

                    // A transfer whose owner is a funder key goes to one of the funder sections;
                    // any other owner counts as a patient transfer.
                    if(next.getOwnerKey() instanceof FunderDBKey)
                    {
                        // A negative funder transfer is tallied as canceled. A zero or positive
                        // one is a normal funder transfer.
                        if(nextAmount < 0)
                        {
                            transferCanceledFunderAmount += nextAmount;
                            transferCanceledFunderCount++;
                            update(totalTable, LABEL_FUNDER_CANCELED_TRANSFER, name, nextAmount);
                        }
                        else
                        {
                            transferFunderAmount += nextAmount;
                            transferFunderCount++;
                            update(totalTable, LABEL_FUNDER_TRANSFER, name, nextAmount);
                        }
                    }
                    else
                    {
                        // Patient transfers are not split by sign, so negative amounts simply
                        // reduce this section's total.
                        transferPatientAmount += nextAmount;
                        transferPatientCount++;
                        update(totalTable, LABEL_PATIENT_TRANSFER, name, nextAmount);
                    }
                }
                break;
            case 1: // transfer of tax
                {
                    // Tax transfers are grouped by the tax type name and the charge description
                    // joined with ": ". They land in the same three transfer sections as plain
                    // transfers.
                    TransferTaxTran transfer = (TransferTaxTran)next;
                    StringBuffer nameBuf = new StringBuffer(50);
                    nameBuf.append(transfer.getTaxTypeName());
                    nameBuf.append(": ");
                    nameBuf.append(transfer.getChargeDescription());
                    String name = nameBuf.toString();

                    if(next.getOwnerKey() instanceof FunderDBKey)
                    {
                        if(nextAmount < 0)
                        {
                            transferCanceledFunderAmount += nextAmount;
                            transferCanceledFunderCount++;
                            update(totalTable, LABEL_FUNDER_CANCELED_TRANSFER, name, nextAmount);
                        }
                        else
                        {
                            transferFunderAmount += nextAmount;
                            transferFunderCount++;
                            update(totalTable, LABEL_FUNDER_TRANSFER, name, nextAmount);
                        }
                    }
                    else
                    {
                        transferPatientAmount += nextAmount;
                        transferPatientCount++;
                        update(totalTable, LABEL_PATIENT_TRANSFER, name, nextAmount);
                    }
                }
                break;
            case 2: // charge
                {
                    ChargeTran chargeTran = (ChargeTran)next;
                    // The class of the treatment type key decides which of the four charge
                    // categories applies. Within a category, rows are named after the type key.
                    DBKey typeKey = (DBKey)chargeTran.getChargeable().getChargeableTreatmentTypeDBKey();
                    if (typeKey instanceof AppointmentTypeDBKey) {
                        if (chargeTran.isTaxed()) {
                            apptChargeTaxedAmount += nextAmount;
                            apptChargeTaxedCount++;
                            update(totalTable, LABEL_CHARGE_APPT + LABEL_TAXED, typeKey.getName(), nextAmount);
                        } else {
                            apptChargeNoTaxAmount += nextAmount;
                            apptChargeNoTaxCount++;
                            update(totalTable, LABEL_CHARGE_APPT, typeKey.getName(), nextAmount);
                        }
                    } else if (typeKey instanceof TaskTypeDBKey) {
                        if (chargeTran.isTaxed()) {
                            itemChargeTaxedAmount += nextAmount;
                            itemChargeTaxedCount++;
                            update(totalTable, LABEL_CHARGE_ITEM + LABEL_TAXED, typeKey.getName(), nextAmount);
                        } else {
                            itemChargeNoTaxAmount += nextAmount;
                            itemChargeNoTaxCount++;
                            update(totalTable, LABEL_CHARGE_ITEM, typeKey.getName(), nextAmount);
                        }
                    } else if (typeKey instanceof ProductChargeTypeDBKey) {
                        if (chargeTran.isTaxed()) {
                            productChargeTaxedAmount += nextAmount;
                            productChargeTaxedCount++;
                            update(totalTable, LABEL_CHARGE_PRODUCT + LABEL_TAXED, typeKey.getName(), nextAmount);
                        } else {
                            productChargeNoTaxAmount += nextAmount;
                            productChargeNoTaxCount++;
                            update(totalTable, LABEL_CHARGE_PRODUCT, typeKey.getName(), nextAmount);
                        }
                    } else {
                        if (chargeTran.isTaxed()) {
                            procChargeTaxedAmount += nextAmount;
                            procChargeTaxedCount++;
                            update(totalTable, LABEL_CHARGE_PROCEDURE + LABEL_TAXED, chargeTran.getDescription(), nextAmount);
                        } else {
                            procChargeNoTaxAmount += nextAmount;
                            procChargeNoTaxCount++;
                            update(totalTable, LABEL_CHARGE_PROCEDURE, chargeTran.getDescription(), nextAmount);
                        }
                    }
                    // A charge entered at one location for another is counted again here, split by
                    // taxed status in the same way as above.
                    if (!next.getOwnerLocationKey().equals(next.getEntryLocationKey())) {
                        if (chargeTran.isTaxed()) {
                            interLocationChargesTaxedAmount += nextAmount;
                            interLocationChargesTaxedCount++;
                            // This literal equals LABEL_INTER_LOCATION + LABEL_CHARGES +
                            // LABEL_TAXED, the key used by the matching addSection call. If the
                            // two differ, addSection would find no table for that title.
                            update(totalTable, "Inter-Location ChargesTaxed", interLocationDescription, nextAmount);
                        } else {
                            interLocationChargesUntaxedAmount += nextAmount;
                            interLocationChargesUntaxedCount++;
                            update(totalTable, "Inter-Location " + LABEL_CHARGES, interLocationDescription, nextAmount);

                        }
                    }
                }
                break;
            case 4: // payment
                {
                    paymentAmount += nextAmount;
                    paymentCount++;
                    String name = ((CurrencyTran)next).getPaymentTypeName();
                    update(totalTable, LABEL_PAYMENT, name, nextAmount);
                    // Payments and refunds share one inter-location section, so that total mixes
                    // both.
                    if (!next.getOwnerLocationKey().equals(next.getEntryLocationKey())) {
                        interLocationPaymentsRefundsAmount += nextAmount;
                        interLocationPaymentsRefundsCount++;
                        update(totalTable, LABEL_INTER_LOCATION + LABEL_PAYMENTS_REFUNDS, interLocationDescription, nextAmount);
                    }
                }
                break;
            case 5: // refund
                {
                    refundAmount += nextAmount;
                    refundCount++;
                    // A refund described as "Reverse payment" with payment type "Cash" is filed as
                    // "Cash Reversals". Without the keyword it is filed as plain "Cash".
                    boolean isReversal = next.getDescription().toLowerCase().indexOf(KEYWORD_REVERSAL) > -1;
                    String typeName = ((CurrencyTran)next).getPaymentTypeName();
                    String refRevDescription = typeName + ((isReversal)? DESCRIPTION_PAYMENT_REVERSALS : "");
                    update(totalTable, LABEL_REFUND, refRevDescription, nextAmount);
                    if (!next.getOwnerLocationKey().equals(next.getEntryLocationKey())) {
                        interLocationPaymentsRefundsAmount += nextAmount;
                        interLocationPaymentsRefundsCount++;
                        update(totalTable, LABEL_INTER_LOCATION + LABEL_PAYMENTS_REFUNDS, interLocationDescription, nextAmount);
                    }
                }
                break;
            case 6: // credit
                {
                    creditAmount += nextAmount;
                    creditCount++;
                    CreditTran credit = ((CreditTran)next);
                    String taxName = credit.getTaxTypeName();
                    // A credit tied to a tax is grouped by the tax type name; otherwise it is
                    // grouped by its own description.
                    String description = (taxName == null)? credit.getDescription() : taxName;
                    update(totalTable, LABEL_CREDIT, description, nextAmount);
                    if (!next.getOwnerLocationKey().equals(next.getEntryLocationKey())) {
                        interLocationCreditsAmount += nextAmount;
                        interLocationCreditsCount++;
                        update(totalTable, "Inter-Location " + LABEL_CREDIT, interLocationDescription, nextAmount);
                    }
                }
                break;
            case 3: // adjustment
                adjustmentAmount += nextAmount;
                adjustmentCount++;
                // Adjustments use a single fixed description, so every adjustment adds to the same
                // row.
                update(totalTable, LABEL_ADJUSTMENT, DESCRIPTION_ADJUSTMENTS, nextAmount);
                if (!next.getOwnerLocationKey().equals(next.getEntryLocationKey())) {
                    interLocationAdjustmentsAmount += nextAmount;
                    interLocationAdjustmentsCount++;
                    update(totalTable, "Inter-Location " + LABEL_ADJUSTMENT, interLocationDescription, nextAmount);
                }
                break;
            case 7: // tax
                {
                    taxAmount += nextAmount;
                    taxCount++;
                    // Tax rows are grouped by tax name.
                    String name = ((TaxTran)next).getTaxName();
                    update(totalTable, LABEL_TAX, name, nextAmount);
                    if (!next.getOwnerLocationKey().equals(next.getEntryLocationKey())) {
                        interLocationTaxesAmount += nextAmount;
                        interLocationTaxesCount++;
                        update(totalTable, "Inter-Location "  + LABEL_TAX, interLocationDescription, nextAmount);
                    }
                }
                break;
            }
       }

        // Add sections in display order.
        addSection(detailLines, LABEL_CHARGE_APPT, apptChargeNoTaxCount, apptChargeNoTaxAmount, totalTable);
        // The title passed to each call must be the exact key given to update for that section,
        // because addSection reads its detail rows from totalTable by title. The order of these
        // calls is the order of sections on the report.
        addSection(detailLines, LABEL_CHARGE_APPT + LABEL_TAXED, apptChargeTaxedCount, apptChargeTaxedAmount, totalTable);
        addSection(detailLines, LABEL_CHARGE_ITEM, itemChargeNoTaxCount, itemChargeNoTaxAmount, totalTable);
        addSection(detailLines, LABEL_CHARGE_ITEM + LABEL_TAXED, itemChargeTaxedCount, itemChargeTaxedAmount, totalTable);
        addSection(detailLines, LABEL_CHARGE_PRODUCT, productChargeNoTaxCount, productChargeNoTaxAmount, totalTable);
        addSection(detailLines, LABEL_CHARGE_PRODUCT + LABEL_TAXED, productChargeTaxedCount, productChargeTaxedAmount, totalTable);
        addSection(detailLines, LABEL_CHARGE_PROCEDURE, procChargeNoTaxCount, procChargeNoTaxAmount, totalTable);
        addSection(detailLines, LABEL_CHARGE_PROCEDURE + LABEL_TAXED, procChargeTaxedCount, procChargeTaxedAmount, totalTable);
        addSection(detailLines, LABEL_CREDIT, creditCount, creditAmount, totalTable);
        addSection(detailLines, LABEL_PAYMENT, paymentCount, paymentAmount, totalTable);
        addSection(detailLines, LABEL_REFUND, refundCount, refundAmount, totalTable);
        addSection(detailLines, LABEL_TAX, taxCount, taxAmount, totalTable);
        addSection(detailLines, LABEL_ADJUSTMENT, adjustmentCount, adjustmentAmount, totalTable);
        addSection(detailLines, LABEL_FUNDER_TRANSFER, transferFunderCount, transferFunderAmount, totalTable);
        addSection(detailLines, LABEL_FUNDER_CANCELED_TRANSFER, transferCanceledFunderCount, transferCanceledFunderAmount, totalTable );
        addSection(detailLines, LABEL_PATIENT_TRANSFER, transferPatientCount, transferPatientAmount, totalTable);
        // The inter-location sections come last and repeat amounts already shown in the regular
        // sections above them.
        addSection(detailLines, LABEL_INTER_LOCATION + LABEL_PAYMENTS_REFUNDS, interLocationPaymentsRefundsCount, interLocationPaymentsRefundsAmount, totalTable);
        addSection(detailLines, LABEL_INTER_LOCATION + LABEL_CHARGES, interLocationChargesUntaxedCount, interLocationChargesUntaxedAmount, totalTable);
        addSection(detailLines, LABEL_INTER_LOCATION + LABEL_CHARGES + LABEL_TAXED, interLocationChargesTaxedCount, interLocationChargesTaxedAmount, totalTable);
        addSection(detailLines, LABEL_INTER_LOCATION + LABEL_TAX, interLocationTaxesCount, interLocationTaxesAmount, totalTable);
        addSection(detailLines, LABEL_INTER_LOCATION + LABEL_CREDIT, interLocationCreditsCount, interLocationCreditsAmount, totalTable);
        addSection(detailLines, LABEL_INTER_LOCATION + LABEL_ADJUSTMENT, interLocationAdjustmentsCount, interLocationAdjustmentsAmount, totalTable);

        return detailLines;
    }

    /**
     * One detail row: the number of entries and their summed amount for a single description
     * within one section.
     */
    static class TypeTotal {
        String description;
        int count = 0;
        int amount = 0;

        TypeTotal(String description) {
            this.description = description;
        }
    }

    /**
     * Gets or creates the section table, then gets or creates the description row, then adds one
     * to the count and the amount to the total. Example: calling it twice with "Payments", "Cash",
     * 100 and then 50 leaves one Cash row with count 2 and amount 150.
     */
    private void update(Hashtable<String, Hashtable<String, TypeTotal>> table,
                        String typeName,
                        String description,
                        int amount)
    {
        Hashtable<String, TypeTotal>  typeTable = table.get(typeName);
        if (typeTable == null) {
            typeTable = new Hashtable<String, TypeTotal>(89);
            table.put(typeName, typeTable);
        }

        TypeTotal tt = typeTable.get(description);
        if (tt == null) {
            tt = new TypeTotal(description);
            typeTable.put(description, tt);
        }

        tt.count++;
        tt.amount += amount;
    }

    /**
     * Appends one section to lines. A non-zero totalCount guarantees that update ran at least once
     * with this title, so the table lookup below finds a table.
     */
    private void addSection(
        ArrayList<AccountEntrySummaryItemPrintAdapter> lines,
        String title,
        int totalCount,
        int totalAmount,
        Hashtable<String, Hashtable<String, TypeTotal>> totalsTable)
    {

        // Skipping empty sections here also avoids looking up a title that was never put in
        // totalsTable.
        if (totalCount == 0) {
            return;
        }

        // Add title line.
        AccountEntrySummaryItemPrintAdapter titleLine =
            new AccountEntrySummaryItemPrintAdapter(
                title, "", Integer.MIN_VALUE, Integer.MIN_VALUE);
        // Integer.MIN_VALUE is passed in place of the count and amount on title and blank lines,
        // which carry no figures.
        lines.add(titleLine);


        // Add all list items.
        Hashtable<String, TypeTotal> typeTable = totalsTable.get(title);
        ArrayList<TypeTotal> list = new ArrayList<TypeTotal>(typeTable.values());
        // Sorting puts detail rows in description order; otherwise they would follow the
        // unspecified order of Hashtable values.
        Collections.sort(list, TYPE_TOTAL_COMPARATOR);
        // Detail lines are indented with four spaces. The total line that follows uses the same
        // indent, with "Total " prefixed to the section title, e.g. "Total Payments".
        for (int i = 0; i < list.size(); i++) {
            TypeTotal next = list.get(i);
            lines.add(new AccountEntrySummaryItemPrintAdapter(
               "    ", next.description, next.count, next.amount));
        }

        // Add total line
        lines.add(new AccountEntrySummaryItemPrintAdapter(
            "    ", LABEL_TOTAL + title , totalCount, totalAmount));

        // Add blank line
        lines.add(new AccountEntrySummaryItemPrintAdapter(
            "", "", Integer.MIN_VALUE, Integer.MIN_VALUE));

    }

    /**
     * Orders rows by description with String.compareTo, which is case-sensitive, so descriptions
     * starting with uppercase letters sort before lowercase ones. Null elements sort first.
     */
    private final Comparator<TypeTotal> TYPE_TOTAL_COMPARATOR = new Comparator<TypeTotal>() {
        @Override
        public int compare(TypeTotal a, TypeTotal b) {
            if (a == null) {
                return (b == null)? 0 : -1;
            }
            if (b == null) {
                return 1;
            }
            final String aName = a.description;
            final String bName = b.description;
            return aName.compareTo(bName);
        }
    };
}
