/*
 * Reads a remittance advice file into a tree of value objects. The file starts with three header
 * records and then holds any number of HR4 claim headers, each followed by its HR5 items, an
 * optional HR6 balance forward, HR7 accounting transactions and HR8 message lines. Each section is
 * detected by comparing the three-character result of peekString with its prefix before the
 * matching nested read method takes the record, so the sections must come in that order. Amounts
 * arrive unsigned with a separate negative flag, and the read methods for the header, claim items,
 * balance forward and transactions apply it. Coded fields become enum values through lookup
 * helpers.
 */
package com.dordenia.client.edi.ohip;

import static com.dordenia.client.edi.serialization.SerializationUtilities.isAtEof;
import static com.dordenia.client.edi.serialization.SerializationUtilities.peekString;
import static com.dordenia.client.edi.serialization.SerializationUtilities.repeatChar;

import com.dordenia.client.edi.ohip.OhipRemittanceAdviceFile.AccountingTransactionRecord;
import com.dordenia.client.edi.ohip.OhipRemittanceAdviceFile.Address1Record;
import com.dordenia.client.edi.ohip.OhipRemittanceAdviceFile.Address2Record;
import com.dordenia.client.edi.ohip.OhipRemittanceAdviceFile.BalanceForwardRecord;
import com.dordenia.client.edi.ohip.OhipRemittanceAdviceFile.ClaimHeaderRecord;
import com.dordenia.client.edi.ohip.OhipRemittanceAdviceFile.ClaimItemRecord;
import com.dordenia.client.edi.ohip.OhipRemittanceAdviceFile.FileHeaderRecord;
import com.dordenia.client.edi.ohip.OhipRemittanceAdviceFile.MessageFacilityRecord;
import com.dordenia.client.edi.serialization.RecordReader;
import com.dordenia.client.edi.serialization.ValidationException;
import com.dordenia.remote.util.DayDate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents an OHIP remittance advice received from the MOH
 */
public class OhipRemittanceAdvice {

    private final String mGroupNumber;

    private final String mProviderNumber;

    private final String mSpecialtyCode;

    private final MohOffice mMohOffice;

    private final Integer mDataSequence;

    private final DayDate mPaymentDate;

    private final String mPayeeName;

    /**
     * Signed value: read negates the header's unsigned amount when its negative flag is set.
     */
    private final Integer mTotalAmountPayable;

    private final String mChequeNumber;

    private final String mBillingAgentName;

    private final String mAddressLine1;

    private final String mAddressLine2;

    private final String mAddressLine3;

    /**
     * Claims in file order; each owns the HR5 items that followed its HR4 header.
     */
    private final List<Claim> mClaims;

    /**
     * Null when the file has no HR6 record.
     */
    private final BalanceForward mBalanceForward;

    private final List<AccountingTransaction> mAccountingTransactions;

    /**
     * One entry per divider-separated block of HR8 text, trimmed, with empty blocks left out.
     */
    private final List<String> mMessages;

    /**
     * Stores every argument as passed, lists included, without copying; read supplies newly built
     * ArrayLists.
     */
    public OhipRemittanceAdvice(String groupNumber, String providerNumber,
            String specialtyCode, MohOffice mohOffice, Integer dataSequence,
            DayDate paymentDate, String payeeName,
            Integer totalAmountPayable, String chequeNumber,
            String billingAgentName, String addressLine1, String addressLine2,
            String addressLine3, List<Claim> claims,
            BalanceForward balanceForward,
            List<AccountingTransaction> accountingTransactions,
            List<String> messages) {
        mGroupNumber = groupNumber;
        mProviderNumber = providerNumber;
        mSpecialtyCode = specialtyCode;
        mMohOffice = mohOffice;
        mDataSequence = dataSequence;
        mPaymentDate = paymentDate;
        mPayeeName = payeeName;
        mTotalAmountPayable = totalAmountPayable;
        mChequeNumber = chequeNumber;
        mBillingAgentName = billingAgentName;
        mAddressLine1 = addressLine1;
        mAddressLine2 = addressLine2;
        mAddressLine3 = addressLine3;
        mClaims = claims;
        mBalanceForward = balanceForward;
        mAccountingTransactions = accountingTransactions;
        mMessages = messages;
    }

    public static OhipRemittanceAdvice read(BufferedReader in)
            throws ValidationException, IOException {
        // Read file header
        RecordReader<FileHeaderRecord> fileHeaderReader = new RecordReader<FileHeaderRecord>(
                FileHeaderRecord.class);
        RecordReader<Address1Record> address1Reader = new RecordReader<Address1Record>(
                Address1Record.class);
        RecordReader<Address2Record> address2Reader = new RecordReader<Address2Record>(
                Address2Record.class);
        // The three header records are read unconditionally and in this fixed order, with no
        // prefix check, so a file must begin with them.
        FileHeaderRecord fileHeader = fileHeaderReader.read(in);
        Address1Record address1 = address1Reader.read(in);
        Address2Record address2 = address2Reader.read(in);

        // Read claims
        List<Claim> claims = new ArrayList<Claim>();
        // Claim.read reads the HR4 header itself, so this check has to leave the stream at the
        // start of that record. The loop ends at the first record with another prefix, which
        // allows a file with no claims.
        while (peekString(in, 3).equals("HR4")) {
            claims.add(Claim.read(in));
        }

        // Read balance forward
        BalanceForward balanceForward = null;
        // At most one HR6 record is taken; a second one would match neither HR7 nor HR8, so the
        // later loops would stop at it and leave it unread.
        if (peekString(in, 3).equals("HR6")) {
            balanceForward = BalanceForward.read(in);
        }

        // Read accounting transactions
        List<AccountingTransaction> accountingTransactions = new ArrayList<AccountingTransaction>();
        // Zero or more transactions; the loop stops at the first record that does not start with
        // HR7.
        while (peekString(in, 3).equals("HR7")) {
            accountingTransactions.add(AccountingTransaction.read(in));
        }

        // Read messages
        List<String> messages = readMessages(in);

        if (!isAtEof(in)) {

            throw new RuntimeException(
                    "Support for RMB claims in OHIP remittance advice not yet implemented");

        }

        // The record carries the sign as a separate flag.
        Integer totalAmountPayable = fileHeader.totalAmountPayable;
        // Example: an unsigned 125000 with the flag set becomes -125000, and with the flag clear
        // it stays 125000.
        if (fileHeader.isTotalAmountPayableNegative) {
            totalAmountPayable = -totalAmountPayable;
        }

        // The office code is mapped through MohOffice.getByCode. address1 supplies the billing
        // agent name and the first address line, and address2 supplies the second and third lines.
        return new OhipRemittanceAdvice(fileHeader.groupNumber,
                fileHeader.providerNumber, fileHeader.specialtyCode,
                MohOffice.getByCode(fileHeader.mohOfficeCode),
                fileHeader.dataSequence, fileHeader.paymentDate,
                fileHeader.payeeName, totalAmountPayable,
                fileHeader.chequeNumber, address1.billingAgentName,
                address1.addressLine1, address2.addressLine2,
                address2.addressLine3, claims, balanceForward,
                accountingTransactions, messages);
    }

    /**
     * Joins consecutive HR8 texts into messages, treating a record whose text equals
     * repeatChar('*', 70) as a separator between them. Texts are appended with no space added
     * between records. Example: HR8 texts "PAY ", "DELAYED", then two dividers, then "SEE NOTE"
     * give ["PAY DELAYED", "SEE NOTE"]. The comparison is exact, so a divider line of any other
     * length or content is kept as message text.
     */
    private static List<String> readMessages(BufferedReader in)
            throws ValidationException, IOException {
        String msgDivider = repeatChar('*', 70);

        RecordReader<MessageFacilityRecord> msgReader = new RecordReader<MessageFacilityRecord>(
                MessageFacilityRecord.class);
        List<String> messages = new ArrayList<String>();
        String currentMsg = "";
        while (peekString(in, 3).equals("HR8")) {
            MessageFacilityRecord record = msgReader.read(in);
            if (record.messageText.equals(msgDivider)) {
                // A divider with an empty or blank block before it, such as a leading divider or
                // the second of two in a row, adds nothing.
                if (currentMsg.trim().length() > 0) {
                    messages.add(currentMsg.trim());
                    currentMsg = "";
                }
            } else {
                currentMsg += record.messageText;
            }
        }
        // Flushes the last block when the messages do not end with a divider; with no HR8 records
        // at all the result is an empty list.
        if (currentMsg.trim().length() > 0) {
            messages.add(currentMsg.trim());
        }
        return messages;
    }

    public static void write(OhipRemittanceAdvice submission, Writer out)
            throws ValidationException, IOException {
        throw new RuntimeException("not yet implemented");
    }

    public String getGroupNumber() {
        return mGroupNumber;
    }

    public String getProviderNumber() {
        return mProviderNumber;
    }

    public String getSpecialtyCode() {
        return mSpecialtyCode;
    }

    public MohOffice getMohOffice() {
        return mMohOffice;
    }

    public Integer getDataSequence() {
        return mDataSequence;
    }

    public DayDate getPaymentDate() {
        return mPaymentDate;
    }

    public String getPayeeName() {
        return mPayeeName;
    }

    public Integer getTotalAmountPayable() {
        return mTotalAmountPayable;
    }

    public String getChequeNumber() {
        return mChequeNumber;
    }

    public String getBillingAgentName() {
        return mBillingAgentName;
    }

    public String getAddressLine1() {
        return mAddressLine1;
    }

    public String getAddressLine2() {
        return mAddressLine2;
    }

    public String getAddressLine3() {
        return mAddressLine3;
    }

    public List<Claim> getClaims() {
        return mClaims;
    }

    public BalanceForward getBalanceForward() {
        return mBalanceForward;
    }

    public List<AccountingTransaction> getAccountingTransactions() {
        return mAccountingTransactions;
    }

    public List<String> getMessages() {
        return mMessages;
    }

    /**
     * Represents an OHIP remittance advice claim as received from the MOH
     */
    public static class Claim {

        private final String mClaimNumber;

        private final TransactionType mTransactionType;

        private final String mProviderNumber;

        private final String mSpecialtyCode;

        private final Integer mAccountingNumber;

        private final String mPatientLastName;

        private final String mPatientFirstName;

        private final String mProvinceCode;

        private final String mHealthRegistrationNumber;

        private final String mVersionCode;

        private final PaymentProgram mPaymentProgram;

        private final String mServiceLocationIndicator;

        private final String mMohGroupIdentifier;

        /**
         * Items in file order; empty when the HR4 header is followed directly by another section.
         */
        private final List<ClaimItem> mClaimItems;

        public Claim(String claimNumber, TransactionType transactionType,
                String providerNumber, String specialtyCode,
                Integer accountingNumber, String patientLastName,
                String patientFirstName, String provinceCode,
                String healthRegistrationNumber, String versionCode,
                PaymentProgram paymentProgram,
                String serviceLocationIndicator, String mohGroupIdentifier,
                List<ClaimItem> claimItems) {
            super();
            mClaimNumber = claimNumber;
            mTransactionType = transactionType;
            mProviderNumber = providerNumber;
            mSpecialtyCode = specialtyCode;
            mAccountingNumber = accountingNumber;
            mPatientLastName = patientLastName;
            mPatientFirstName = patientFirstName;
            mProvinceCode = provinceCode;
            mHealthRegistrationNumber = healthRegistrationNumber;
            mVersionCode = versionCode;
            mPaymentProgram = paymentProgram;
            mServiceLocationIndicator = serviceLocationIndicator;
            mMohGroupIdentifier = mohGroupIdentifier;
            mClaimItems = claimItems;
        }

        public static Claim read(BufferedReader in)
                throws ValidationException, IOException {
            // Read claim header
            RecordReader<ClaimHeaderRecord> claimHeaderReader = new RecordReader<ClaimHeaderRecord>(
                    ClaimHeaderRecord.class);
            // The HR4 header must come first; the loop below then takes every HR5 record up to the
            // next record with another prefix, which may be the next claim's HR4.
            ClaimHeaderRecord claimHeader = claimHeaderReader.read(in);

            // Read claim items
            List<ClaimItem> claimItems = new ArrayList<ClaimItem>();
            while (peekString(in, 3).equals("HR5")) {
                claimItems.add(ClaimItem.read(in));
            }

            // TransactionType is resolved through getByCode, while PaymentProgram is resolved by
            // calling valueOf on the raw field text.
            return new Claim(claimHeader.claimNumber,
                    TransactionType.getByCode(claimHeader.transactionType),
                    claimHeader.providerNumber, claimHeader.specialtyCode,
                    claimHeader.accountingNumber, claimHeader.patientLastName,
                    claimHeader.patientFirstName, claimHeader.provinceCode,
                    claimHeader.healthRegistrationNumber,
                    claimHeader.versionCode,
                    PaymentProgram.valueOf(claimHeader.paymentProgram),
                    claimHeader.serviceLocationIndicator,
                    claimHeader.mohGroupIdentifier, claimItems);
        }

        public static void write(Claim claim, Writer out)
                throws ValidationException, IOException {
            throw new RuntimeException("not yet implemented");
        }

        public String getClaimNumber() {
            return mClaimNumber;
        }

        public TransactionType getTransactionType() {
            return mTransactionType;
        }

        public String getProviderNumber() {
            return mProviderNumber;
        }

        public String getSpecialtyCode() {
            return mSpecialtyCode;
        }

        public Integer getAccountingNumber() {
            return mAccountingNumber;
        }

        public String getPatientLastName() {
            return mPatientLastName;
        }

        public String getPatientFirstName() {
            return mPatientFirstName;
        }

        public String getProvinceCode() {
            return mProvinceCode;
        }

        public String getHealthRegistrationNumber() {
            return mHealthRegistrationNumber;
        }

        public String getVersionCode() {
            return mVersionCode;
        }

        public PaymentProgram getPaymentProgram() {
            return mPaymentProgram;
        }

        public String getServiceLocationIndicator() {
            return mServiceLocationIndicator;
        }

        public String getMohGroupIdentifier() {
            return mMohGroupIdentifier;
        }

        public List<ClaimItem> getClaimItems() {
            return mClaimItems;
        }
    }

    /**
     * Represents an OHIP remittance advice claim item as received from the MOH
     */
    public static class ClaimItem {

        private final String mClaimNumber;

        private final TransactionType mTransactionType;

        private final DayDate mServiceDate;

        private final Integer mServiceCount;

        private final String mServiceCode;

        /**
         * Taken as read with no sign handling; only amountPaid carries a negative flag in this
         * record.
         */
        private final Integer mAmountSubmitted;

        /**
         * Signed value: read negates it when the record's negative flag is set.
         */
        private final Integer mAmountPaid;

        private final String mExplanatoryCode;

        public ClaimItem(String claimNumber,
                TransactionType transactionType, DayDate serviceDate,
                Integer serviceCount, String serviceCode,
                Integer amountSubmitted, Integer amountPaid,
                String explanatoryCode) {
            super();
            mClaimNumber = claimNumber;
            mTransactionType = transactionType;
            mServiceDate = serviceDate;
            mServiceCount = serviceCount;
            mServiceCode = serviceCode;
            mAmountSubmitted = amountSubmitted;
            mAmountPaid = amountPaid;
            mExplanatoryCode = explanatoryCode;
        }

        public static ClaimItem read(BufferedReader in)
                throws ValidationException, IOException {
            // Read claim item record
            RecordReader<ClaimItemRecord> claimItemReader = new RecordReader<ClaimItemRecord>(
                    ClaimItemRecord.class);
            // Reads exactly one HR5 record; Claim.read decides through its prefix check whether
            // another item follows.
            ClaimItemRecord claimItem = claimItemReader.read(in);

            // The record carries the sign as a separate flag.
            Integer amountPaid = claimItem.amountPaid;
            // Example: amountPaid 3500 with isAmountPaidNegative true gives -3500; a false flag
            // leaves 3500.
            if (claimItem.isAmountPaidNegative) {
                amountPaid = -amountPaid;
            }
            return new ClaimItem(claimItem.claimNumber,
                    TransactionType.getByCode(claimItem.transactionType),
                    claimItem.serviceDate, claimItem.serviceCount,
                    claimItem.serviceCode, claimItem.amountSubmitted,
                    amountPaid, claimItem.explanatoryCode);
        }

        public static void write(ClaimItem claimItem, Writer out)
                throws ValidationException, IOException {
            throw new RuntimeException("not yet implemented");
        }

        public String getClaimNumber() {
            return mClaimNumber;
        }

        public TransactionType getTransactionType() {
            return mTransactionType;
        }

        public DayDate getServiceDate() {
            return mServiceDate;
        }

        public Integer getServiceCount() {
            return mServiceCount;
        }

        public String getServiceCode() {
            return mServiceCode;
        }

        public Integer getAmountSubmitted() {
            return mAmountSubmitted;
        }

        public Integer getAmountPaid() {
            return mAmountPaid;
        }

        public String getExplanatoryCode() {
            return mExplanatoryCode;
        }
    }

    /**
     * Represents a balance forward entry in an OHIP remittance advice received
     * from the MOH
     */
    public static class BalanceForward {

        /**
         * Each of the three amounts is signed by read using its own separate flag.
         */
        private final Integer mClaimsAdjustment;

        private final Integer mAdvances;

        private final Integer mReductions;

        public BalanceForward(Integer claimsAdjustment, Integer advances,
                Integer reductions) {
            super();
            mClaimsAdjustment = claimsAdjustment;
            mAdvances = advances;
            mReductions = reductions;
        }

        public static BalanceForward read(BufferedReader in)
                throws ValidationException, IOException {
            RecordReader<BalanceForwardRecord> balanceForwardReader = new RecordReader<BalanceForwardRecord>(
                    BalanceForwardRecord.class);
            // Reads the single HR6 record; OhipRemittanceAdvice.read calls this only after seeing
            // the HR6 prefix.
            BalanceForwardRecord balanceForward = balanceForwardReader
                    .read(in);

            // Each amount carries its sign as a separate flag.
            Integer claimsAdjustment = balanceForward.claimsAdjustment;
            if (balanceForward.isClaimsAdjustmentNegative) {
                claimsAdjustment = -claimsAdjustment;
            }

            Integer advances = balanceForward.advances;
            if (balanceForward.isAdvancesNegative) {
                advances = -advances;
            }

            Integer reductions = balanceForward.reductions;
            if (balanceForward.isReductionsNegative) {
                reductions = -reductions;
            }

            return new BalanceForward(claimsAdjustment, advances, reductions);
        }

        public static void write(BalanceForward balanceForward, Writer out)
                throws ValidationException, IOException {
            throw new RuntimeException("not yet implemented");
        }

        public Integer getClaimsAdjustment() {
            return mClaimsAdjustment;
        }

        public Integer getAdvances() {
            return mAdvances;
        }

        public Integer getReductions() {
            return mReductions;
        }
    }

    /**
     * Represents an accounting transaction entry in an OHIP remittance advice received
     * from the MOH
     */
    public static class AccountingTransaction {

        /**
         * Enum value looked up from the record's raw transaction code.
         */
        private final TransactionCode mTransactionCode;

        /**
         * Enum value looked up from the record's raw cheque indicator code.
         */
        private final ChequeIndicator mChequeIndicator;

        private final DayDate mTransactionDate;

        /**
         * Signed value: read negates it when the record's negative flag is set.
         */
        private final Integer mTransactionAmount;

        private final String mTransactionMessage;

        public AccountingTransaction(TransactionCode transactionCode,
                ChequeIndicator chequeIndicator, DayDate transactionDate,
                Integer transactionAmount, String transactionMessage) {
            super();
            mTransactionCode = transactionCode;
            mChequeIndicator = chequeIndicator;
            mTransactionDate = transactionDate;
            mTransactionAmount = transactionAmount;
            mTransactionMessage = transactionMessage;
        }

        public static AccountingTransaction read(BufferedReader in)
                throws ValidationException, IOException {
            RecordReader<AccountingTransactionRecord> advicesReader = new RecordReader<AccountingTransactionRecord>(
                    AccountingTransactionRecord.class);
            // Reads one HR7 record; OhipRemittanceAdvice.read loops over this call while the next
            // prefix is HR7.
            AccountingTransactionRecord accountingTransaction = advicesReader
                    .read(in);

            // The record carries the sign as a separate flag.
            Integer transactionAmount = accountingTransaction.transactionAmount;
            // Example: a transactionAmount of 8000 with the negative flag set is stored as -8000.
            if (accountingTransaction.isTransactionAmountNegative) {
                transactionAmount = -transactionAmount;
            }

            // The transaction code and the cheque indicator go through their own getByCode
            // lookups; the date and message are passed through unchanged.
            return new AccountingTransaction(
                    TransactionCode.getByCode(accountingTransaction.transactionCode),
                    ChequeIndicator.getByCode(accountingTransaction.chequeIndicator),
                    accountingTransaction.transactionDate, transactionAmount,
                    accountingTransaction.transactionMessage);
        }

        public static void write(AccountingTransaction accountingTransaction,
                Writer out) throws ValidationException, IOException {
            throw new RuntimeException("not yet implemented");
        }

        public TransactionCode getTransactionCode() {
            return mTransactionCode;
        }

        public ChequeIndicator getChequeIndicator() {
            return mChequeIndicator;
        }

        public DayDate getTransactionDate() {
            return mTransactionDate;
        }

        public Integer getTransactionAmount() {
            return mTransactionAmount;
        }

        public String getTransactionMessage() {
            return mTransactionMessage;
        }
    }

}
