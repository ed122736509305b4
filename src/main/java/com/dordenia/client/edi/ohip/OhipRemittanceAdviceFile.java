/*
 * Declares the fixed-width record layouts of a remittance advice file as nested Record subclasses,
 * one per record type, each beginning with a constant tag from HR1V030 to HR8. Each class pairs
 * public fields with a getLayout list whose named entries match those fields by exact name, and
 * the list order gives the column sequence. Signed amounts are split into an unsigned NumberField
 * followed by a BooleanField that carries "-" for negative and a space otherwise. Spare trailing
 * columns are filled with BlankField padding.
 */
package com.dordenia.client.edi.ohip;

import com.dordenia.client.edi.serialization.BlankField;
import com.dordenia.client.edi.serialization.BooleanField;
import com.dordenia.client.edi.serialization.ConstantField;
import com.dordenia.client.edi.serialization.DateField;
import com.dordenia.client.edi.serialization.NumberField;
import com.dordenia.client.edi.serialization.Record;
import com.dordenia.client.edi.serialization.RecordField;
import com.dordenia.client.edi.serialization.StringField;
import com.dordenia.remote.util.DayDate;

import java.util.Arrays;
import java.util.List;

/**
 * Only a namespace for the record classes; the private constructor below prevents instances.
 */
public final class OhipRemittanceAdviceFile {
    private OhipRemittanceAdviceFile() {
    }

    /**
     * First record of the file, tagged by the longer constant HR1V030 rather than a bare
     * three-character code like the other records.
     */
    public static class FileHeaderRecord extends Record {
        public String groupNumber;
        public String providerNumber;
        public String specialtyCode;
        public String mohOfficeCode;
        public Integer dataSequence;
        public DayDate paymentDate;
        public String payeeName;
        public Integer totalAmountPayable;
        /**
         * Sign of totalAmountPayable, kept apart because that number field is unsigned; setting
         * the amount without this flag leaves its sign undefined in the output.
         */
        public Boolean isTotalAmountPayableNegative;
        public String chequeNumber;

        @Override
        public List<RecordField> getLayout() {
            // Entries must stay in this order, and each string name must match a field above
            // exactly; renaming a field without its entry breaks the link between them.
            return Arrays.asList(
                new ConstantField("HR1V030"),
                new StringField("groupNumber", 4),
                new StringField("providerNumber", 6),
                new StringField("specialtyCode", 2),
                new StringField("mohOfficeCode", 1),
                new NumberField("dataSequence", 1),
                new DateField("paymentDate"),
                new StringField("payeeName", 30),
                new NumberField("totalAmountPayable", 9),
                new BooleanField("isTotalAmountPayableNegative", "-", " "),
                new StringField("chequeNumber", 8),
                new BlankField(2)
            );
        }
    }

    /**
     * Carries the billing agent name and the first address line; Address2Record continues the
     * address.
     */
    public static class Address1Record extends Record {
        public String billingAgentName;
        public String addressLine1;

        @Override
        public List<RecordField> getLayout() {
            // Widths sum to 79: 3 for the tag, 30, 25 and 21 blank.
            return Arrays.asList(
                new ConstantField("HR2"),
                new StringField("billingAgentName", 30),
                new StringField("addressLine1", 25),
                new BlankField(21)
            );
        }
    }

    /**
     * Second and third address lines, padded with 26 blanks to the same 79-column width as HR2.
     */
    public static class Address2Record extends Record {
        public String addressLine2;
        public String addressLine3;

        @Override
        public List<RecordField> getLayout() {
            return Arrays.asList(
                new ConstantField("HR3"),
                new StringField("addressLine2", 25),
                new StringField("addressLine3", 25),
                new BlankField(26)
            );
        }
    }

    /**
     * Identifies one claim and its patient; its claim number and transaction type also appear on
     * the ClaimItemRecord lines for that claim.
     */
    public static class ClaimHeaderRecord extends Record {
        public String claimNumber;
        public Integer transactionType;
        public String providerNumber;
        public String specialtyCode;
        public Integer accountingNumber;
        public String patientLastName;
        public String patientFirstName;
        public String provinceCode;
        public String healthRegistrationNumber;
        public String versionCode;
        public String paymentProgram;
        public String serviceLocationIndicator;
        public String mohGroupIdentifier;

        @Override
        public List<RecordField> getLayout() {
            // Widths sum to 79 (3+11+1+6+2+8+14+5+2+12+2+3+4+4+2); changing any width means
            // adjusting the closing BlankField to keep that total.
            return Arrays.asList(
                new ConstantField("HR4"),
                new StringField("claimNumber", 11),
                new NumberField("transactionType", 1),
                new StringField("providerNumber", 6),
                new StringField("specialtyCode", 2),
                new NumberField("accountingNumber", 8),
                new StringField("patientLastName", 14),
                new StringField("patientFirstName", 5),
                new StringField("provinceCode", 2),
                new StringField("healthRegistrationNumber", 12),
                new StringField("versionCode", 2),
                new StringField("paymentProgram", 3),
                new StringField("serviceLocationIndicator", 4),
                new StringField("mohGroupIdentifier", 4),
                new BlankField(2)
            );
        }
    }

    /**
     * One service line of a claim, with submitted and paid amounts.
     */
    public static class ClaimItemRecord extends Record {
        public String claimNumber;
        public Integer transactionType;
        public DayDate serviceDate;
        public Integer serviceCount;
        public String serviceCode;
        public Integer amountSubmitted;
        public Integer amountPaid;
        public Boolean isAmountPaidNegative;
        public String explanatoryCode;

        @Override
        public List<RecordField> getLayout() {
            // The single BlankField between serviceCode and amountSubmitted is a fixed gap column,
            // so removing it shifts every later field one column left. Only amountPaid has a sign
            // flag, so amountSubmitted is always written unsigned.
            return Arrays.asList(
                new ConstantField("HR5"),
                new StringField("claimNumber", 11),
                new NumberField("transactionType", 1),
                new DateField("serviceDate"),
                new NumberField("serviceCount", 2),
                new StringField("serviceCode", 5),
                new BlankField(1),
                new NumberField("amountSubmitted", 6),
                new NumberField("amountPaid", 6),
                new BooleanField("isAmountPaidNegative", "-", " "),
                new StringField("explanatoryCode", 2),
                new BlankField(33)
            );
        }
    }

    /**
     * Three signed totals, each written as a 9-digit unsigned number plus its sign column.
     */
    public static class BalanceForwardRecord extends Record {
        public Integer claimsAdjustment;
        public Boolean isClaimsAdjustmentNegative;
        public Integer advances;
        public Boolean isAdvancesNegative;
        public Integer reductions;
        public Boolean isReductionsNegative;

        @Override
        public List<RecordField> getLayout() {
            // The two ConstantFields write nine zeros and a space in a fourth amount slot that has
            // no Java field. Widths sum to 79: 3 + three times (9+1) + 9 + 1 + 36.
            return Arrays.asList(
                new ConstantField("HR6"),
                new NumberField("claimsAdjustment", 9),
                new BooleanField("isClaimsAdjustmentNegative", "-", " "),
                new NumberField("advances", 9),
                new BooleanField("isAdvancesNegative", "-", " "),
                new NumberField("reductions", 9),
                new BooleanField("isReductionsNegative", "-", " "),
                new ConstantField("000000000"),
                new ConstantField(" "),
                new BlankField(36)
            );
        }
    }

    /**
     * A single signed accounting amount with a code, a one-character cheque indicator, a date and
     * a free-text message of up to 50 columns.
     */
    public static class AccountingTransactionRecord extends Record {
        public String transactionCode;
        public String chequeIndicator;
        public DayDate transactionDate;
        public Integer transactionAmount;
        public Boolean isTransactionAmountNegative;
        public String transactionMessage;

        @Override
        public List<RecordField> getLayout() {
            // The amount here is 8 digits wide, narrower than the 9-digit totals in HR1 and HR6.
            return Arrays.asList(
                new ConstantField("HR7"),
                new StringField("transactionCode", 2),
                new StringField("chequeIndicator", 1),
                new DateField("transactionDate"),
                new NumberField("transactionAmount", 8),
                new BooleanField("isTransactionAmountNegative", "-", " "),
                new StringField("transactionMessage", 50),
                new BlankField(6)
            );
        }
    }

    /**
     * One line of free text; a longer message needs several of these records.
     */
    public static class MessageFacilityRecord extends Record {
        public String messageText;

        @Override
        public List<RecordField> getLayout() {
            // 70 text columns plus 6 blanks after the 3-column tag give the same 79-column width
            // as HR2.
            return Arrays.asList(
                new ConstantField("HR8"),
                new StringField("messageText", 70),
                new BlankField(6)
            );
        }
    }
}
