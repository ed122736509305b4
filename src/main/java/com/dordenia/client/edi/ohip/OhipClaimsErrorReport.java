/*
 * Parses a claims error report stream into one report object per HX1 header record. read takes a
 * header, then consumes HXH claim headers. Each claim header consumes the HXT items after it, and
 * each item consumes the HX8 explanation lines after it, while HX9 lines become the trailer. The
 * choice of reader rests on peeking at the first three characters of the next line without
 * consuming them. The nesting therefore fixes the order of records: an HX8 belongs to the nearest
 * preceding HXT, and an HXT to the nearest preceding HXH.
 */
package com.dordenia.client.edi.ohip;

import com.dordenia.client.edi.ohip.OhipClaimsErrorReportFile.ErrorReportClaimHeader1;
import com.dordenia.client.edi.ohip.OhipClaimsErrorReportFile.ErrorReportExplanationCodeMessageRecord;
import com.dordenia.client.edi.ohip.OhipClaimsErrorReportFile.ErrorReportHeader;
import com.dordenia.client.edi.ohip.OhipClaimsErrorReportFile.ErrorReportItemRecord;
import com.dordenia.client.edi.ohip.OhipClaimsErrorReportFile.ErrorReportTrailerRecord;
import com.dordenia.client.edi.serialization.RecordReader;
import com.dordenia.client.edi.serialization.SerializationUtilities;
import com.dordenia.client.edi.serialization.ValidationException;
import com.dordenia.remote.util.DayDate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one header group: the HX1 header values, the claim headers read after it and the trailer
 * in effect when it was built.
 */
public class OhipClaimsErrorReport {

    /**
     * Resolved with MohOffice.getByCode from the header's one-character code. This is null when
     * the code matches no office.
     */
    private final MohOffice mMohOffice;
    private final String mOperatorNumber;
    private final String mGroupNumber;
    private final String mProviderNumber;
    private final String mSpecialtyCode;
    private final String mStationNumber;
    private final DayDate mClaimProcessDate;
    /**
     * Stored as given, not copied, so later changes to the list passed in show through
     * getClaimHeaders.
     */
    private final List<ClaimHeaders> mClaimHeaders;
    private final Trailer mTrailer;

    public OhipClaimsErrorReport(MohOffice mohOffice, String operatorNumber,String groupNumber, String providerNumber,
                                String specialtyCode, String stationNunmber, DayDate claimProcessDate,
                                List<ClaimHeaders> claimHeaders, Trailer trailer) {

        mMohOffice = mohOffice;
        mOperatorNumber = operatorNumber;
        mGroupNumber = groupNumber;
        mProviderNumber = providerNumber;
        mSpecialtyCode = specialtyCode;
        mStationNumber = stationNunmber;
        mClaimProcessDate = claimProcessDate;
        mClaimHeaders = claimHeaders;
        mTrailer = trailer;
    }

    /**
     * Reads header groups until end of input and returns them in the order they were built. The
     * stream must start with the HX1 header, since the first header is read before any peek. At
     * least one report is returned whenever the method returns normally, because the add after the
     * loop is unconditional.
     */
    public static OhipClaimsErrorReport[] read(BufferedReader in) throws ValidationException, IOException {
        RecordReader<ErrorReportHeader> headerReader = new RecordReader<ErrorReportHeader>(ErrorReportHeader.class);
        ErrorReportHeader header = headerReader.read(in);
        List<OhipClaimsErrorReport> ohipClaimsErrorReports = new ArrayList<OhipClaimsErrorReport>();

        int headerCount = 0;
        // -1 never equals a count, so the loop keeps running until end of input sets this to
        // headerCount.
        int totalHeaders = -1;
        Trailer trailer = null;
        List<ClaimHeaders> claimHeaders = new ArrayList<ClaimHeaders>();
        // Worked trace with two HX1 groups. Pass one reads group one's HXH and HX9 lines, is not
        // at end, adds header one, sets headerCount to 1 and reads the second HX1. Pass two reads
        // group two's lines, reaches end and sets totalHeaders to 1, so the loop exits. The add
        // after the loop then covers header two, giving two reports.
        while(headerCount != totalHeaders) {
            // ClaimHeaders.read also consumes that header's HXT and HX8 lines, so this peek next
            // sees whatever follows the whole claim.
            while (SerializationUtilities.peekString(in, 3).equals("HXH")) {
                claimHeaders.add(ClaimHeaders.read(in));
            }
            // Each header group's HX9 becomes the trailer of that group's report. Reports built
            // before any HX9 is seen are given a null trailer.
            while(SerializationUtilities.peekString(in, 3).equals("HX9")) {
                trailer = Trailer.read(in);
            }
            // An HXR line aborts the whole read with a RuntimeException. It is not among the
            // declared exceptions, so callers catching only ValidationException and IOException
            // will not catch it.
            if(SerializationUtilities.peekString(in, 3).equals("HXR")) {
                throw new RuntimeException("Support for RMB claims in OHIP remittance advice not yet implemented");
            }
            // Only while more input follows is the current header turned into a report here and
            // the next line read as the next HX1 header. At end of input the pending header is
            // left for the add after the loop, so no read is attempted past the end.
            if (!SerializationUtilities.isAtEof(in)) {
                // An unknown office code does not stop parsing: getByCode returns null and the
                // report is built with a null office.
                ohipClaimsErrorReports.add(new OhipClaimsErrorReport(MohOffice.getByCode(header.mohOfficeCode),header.operatorNumber, header.groupNumber,
                        header.providerNumber,header.specialtyCode,header.stationNumber, header.claimProcessDate,
                        claimHeaders,   trailer));
                headerCount ++;
                header = headerReader.read(in);
            }
            // Checked again after the possible header read, so a header on the last line also ends
            // the loop and is added after it.
            if(SerializationUtilities.isAtEof(in)) {
                totalHeaders = headerCount;
            }
        }

        // Adds the header still pending at end of input, with the claim header list and trailer as
        // they stand at that moment.
        ohipClaimsErrorReports.add(new OhipClaimsErrorReport(MohOffice.getByCode(header.mohOfficeCode),header.operatorNumber, header.groupNumber,
                header.providerNumber,header.specialtyCode,header.stationNumber, header.claimProcessDate, claimHeaders, trailer));

        return ohipClaimsErrorReports.toArray(new OhipClaimsErrorReport[ohipClaimsErrorReports.size()]);
    }

    public static void write(OhipClaimsErrorReport submission, Writer out) throws ValidationException, IOException {
        // TODO
        throw new RuntimeException("not yet implemented");
    }

    public String getGroupNumber() {
        return mGroupNumber;
    }

    public String getOperatorNumber() {
        return mOperatorNumber;
    }

    public String getStationNumber() {
        return mStationNumber;
    }

    public DayDate getClaimProcessDate() {
        return mClaimProcessDate;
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

    public List<ClaimHeaders> getClaimHeaders() {
        return mClaimHeaders;
    }

    public Trailer getTrailer() {
        return mTrailer;
    }

    /**
     * One HXH claim header together with the HXT service items that directly follow it in the
     * stream.
     */
    public static class ClaimHeaders {
        private final String mHealthRegistrationNumber;
        private final String mVersionCode;
        private final DayDate mPatientBirthdate;
        private final Integer mAccountingNumber;
        private final PaymentProgram mPaymentProgram;
        private final String mPayee;
        private final Integer mProviderNumber;
        private final Integer mMasterNumber;
        private final DayDate mPatientAdmissionDate;
        private final String mReferringLabLicence;
        private final String mServiceLocationIndicator;
        private final String mErrorCode1;
        private final String mErrorCode2;
        private final String mErrorCode3;
        private final String mErrorCode4;
        private final String mErrorCode5;
        /**
         * Items in stream order. The list is empty, not null, when no HXT line follows the header.
         */
        private final List<ClaimItem> mClaimItems;

        public ClaimHeaders(String healthRegistrationNumber,String versionCode, DayDate patientBirthdate,Integer accountingNumber,
                            PaymentProgram paymentProgram,String payee, Integer providerNumber,Integer masterNumber,DayDate patientAdmissionDate,
                            String referringLabLicence,String serviceLocationIndicator,String errorCode1, String errorCode2 ,String errorCode3
                            ,String errorCode4 ,String errorCode5, List<ClaimItem> claimItems) {
            mHealthRegistrationNumber = healthRegistrationNumber;
            mVersionCode = versionCode;
            mPatientBirthdate = patientBirthdate;
            mAccountingNumber = accountingNumber;
            mPaymentProgram = paymentProgram;
            mPayee = payee;
            mProviderNumber = providerNumber;
            mMasterNumber = masterNumber;
            mPatientAdmissionDate = patientAdmissionDate;
            mReferringLabLicence = referringLabLicence;
            mServiceLocationIndicator = serviceLocationIndicator;
            mErrorCode1 = errorCode1;
            mErrorCode2 = errorCode2;
            mErrorCode3 = errorCode3;
            mErrorCode4 = errorCode4;
            mErrorCode5 = errorCode5;
            mClaimItems = claimItems;
        }

        /**
         * The caller must have peeked HXH, since this reads one record unconditionally. The
         * payment program text goes through PaymentProgram.valueOf, so it must equal a constant
         * name exactly as parsed. Otherwise valueOf throws IllegalArgumentException, or
         * NullPointerException when the field is null.
         */
        public static ClaimHeaders read(BufferedReader in) throws ValidationException, IOException {
            RecordReader<ErrorReportClaimHeader1> headerReader = new RecordReader<ErrorReportClaimHeader1>(ErrorReportClaimHeader1.class);
            ErrorReportClaimHeader1 header = headerReader.read(in);//claimheader

            List<ClaimItem> items = new ArrayList<ClaimItem>();
            while (SerializationUtilities.peekString(in, 3).equals("HXT")) {
                items.add(ClaimItem.read(in));
            }

            // The record's referringProviderNumber is passed in the providerNumber slot.
            return new ClaimHeaders(header.healthNumber,header.versionCode,header.patientBirthdate,
                                    header.accountingNumber,PaymentProgram.valueOf(header.paymentProgram),header.payee, header.referringProviderNumber, header.masterNumber,
                                    header.patientAdmissionDate, header.referringLabLicence, header.serviceLocationIndicator, header.errorCode1, header.errorCode2,
                                    header.errorCode3, header.errorCode4, header.errorCode5, items);
        }

        public static void write(ClaimHeaders claim, Writer out) throws ValidationException, IOException {
            // TODO
            throw new RuntimeException("not yet implemented");
        }

        /**
         * Returns the HXH record's referring provider number, not the HX1 header's provider
         * number, which is a String on the enclosing report.
         */
        public Integer getProviderNumber() {
            return mProviderNumber;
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

        public DayDate getPatientBirthdate() {
            return mPatientBirthdate;
        }

        public String getPayee() {
            return mPayee;
        }

        public Integer getMasterNumber() {
            return mMasterNumber;
        }

        public DayDate getPatientAdmissionDate() {
            return mPatientAdmissionDate;
        }

        public String getReferringLabLicence() {
            return mReferringLabLicence;
        }

        public Integer getAccountingNumber() {
            return mAccountingNumber;
        }

        public String getErrorCode1() {
            return mErrorCode1;
        }

        public String getErrorCode2() {
            return mErrorCode2;
        }

        public String getErrorCode3() {
            return mErrorCode3;
        }

        public String getErrorCode4() {
            return mErrorCode4;
        }

        public String getErrorCode5() {
            return mErrorCode5;
        }

        public List<ClaimItem> getClaimItems() {
            return mClaimItems;
        }
    }

    /**
     * One HXT service item together with the HX8 explanation lines that directly follow it.
     */
    public static class ClaimItem {
        private final String mServiceCode;
        private final Integer mFeeSubmitted;
        private final Integer mNumberOfServices;
        private final DayDate mServiceDate;
        private final String mDiagnosticCode;
        private final String mExplanatoryCode;
        private final String mErrorCode1;
        private final String mErrorCode2;
        private final String mErrorCode3;
        private final String mErrorCode4;
        private final String mErrorCode5;

        /**
         * Explanations in stream order. The list is empty, never null, when no HX8 follows the
         * item.
         */
        private final List<Explanation> mExplans;

    public ClaimItem(String serviceCode, Integer feeSubmitted, Integer numberOfServices,DayDate serviceDate,
                        String diagnosticCode, String explanatoryCode, String errorCode1, String errorCode2 ,String errorCode3
                        ,String errorCode4 ,String errorCode5, List<Explanation> explans){
        mServiceDate = serviceDate;
        mNumberOfServices = numberOfServices;
        mFeeSubmitted = feeSubmitted;
        mDiagnosticCode = diagnosticCode;
        mServiceCode = serviceCode;
        mExplanatoryCode = explanatoryCode;
        mErrorCode1 = errorCode1;
        mErrorCode2 = errorCode2;
        mErrorCode3 = errorCode3;
        mErrorCode4 = errorCode4;
        mErrorCode5 = errorCode5;
        mExplans = explans;
        }

        /**
         * Reads one HXT record unconditionally, then gathers HX8 lines until the next three
         * characters differ. It returns with the stream at the next HXT, HXH or other record for
         * the caller's loop to test.
         */
        public static ClaimItem read(BufferedReader in) throws ValidationException, IOException {
            RecordReader<ErrorReportItemRecord> headerReader = new RecordReader<ErrorReportItemRecord>(ErrorReportItemRecord.class);
            ErrorReportItemRecord header = headerReader.read(in);


            List<Explanation> explans = new ArrayList<Explanation>();
            while (SerializationUtilities.peekString(in, 3).equals("HX8")) {
                explans.add(Explanation.read(in));
            }
            return new ClaimItem(header.serviceCode,header.feeSubmitted, header.numberOfServices,header.serviceDate,header.diagnosticCode,
                    header.explanatoryCode, header.errorCode1,header.errorCode2,header.errorCode3,header.errorCode4,header.errorCode5,explans );
        }

        public static void write(ClaimItem item, Writer out) throws ValidationException, IOException {
            // TODO
            throw new RuntimeException("not yet implemented");
        }
        public DayDate getServiceDate() {
            return mServiceDate;
        }

        public String getServiceCode() {
            return mServiceCode;
        }

        public String getExplanatoryCode() {
            return mExplanatoryCode;
        }

        public Integer getFeeSubmitted() {
            return mFeeSubmitted;
        }

        public Integer getNumberOfServices() {
            return mNumberOfServices;
        }

        public String getDiagnosticCode() {
            return mDiagnosticCode;
        }

        public String getErrorCode1() {
            return mErrorCode1;
        }

        public String getErrorCode2() {
            return mErrorCode2;
        }

        public String getErrorCode3() {
            return mErrorCode3;
        }

        public String getErrorCode4() {
            return mErrorCode4;
        }

        public String getErrorCode5() {
            return mErrorCode5;
        }
        public List<Explanation> getExplans() {
            return mExplans;
        }

    }
    /**
     * One HX8 message, pairing a two-character explanatory code with up to 55 characters of
     * description.
     */
    public static class Explanation {
        private final String mExplanCode;
        private final String mExplanDescription;
        public Explanation(String explanCode, String explanDescription) {
            mExplanCode = explanCode;
            mExplanDescription = explanDescription;
        }
        /**
         * Reads exactly one record. The callers peek HX8 first, so this is only reached when such
         * a line is next.
         */
        public static Explanation read(BufferedReader in) throws ValidationException, IOException {
            RecordReader<ErrorReportExplanationCodeMessageRecord> reader =
                    new RecordReader<ErrorReportExplanationCodeMessageRecord>(ErrorReportExplanationCodeMessageRecord.class);
            ErrorReportExplanationCodeMessageRecord record = reader.read(in);

            return new Explanation(record.explanatoryCode, record.explanDescription);
        }

        public static void write(Explanation balanceForward, Writer out) throws ValidationException, IOException {
            // TODO
            throw new RuntimeException("not yet implemented");
        }
        public String getExplanCode() {
            return mExplanCode;
        }

        public String getExplanDescription() {
            return mExplanDescription;
        }



    }

    /**
     * Counts carried by an HX9 record. They are copied as parsed, and nothing here compares them
     * with the number of records actually read.
     */
    public static class Trailer {

        private final Integer mHeader1Count;
        private final Integer mHeader2Count;
        private final Integer mItemCount;
        private final Integer mMessageCount;

        public Trailer(Integer header1Count, Integer header2Count, Integer itemCount,Integer messageCount) {
            mHeader1Count = header1Count;
            mHeader2Count = header2Count;
            mItemCount = itemCount;
            mMessageCount = messageCount;
        }

        /**
         * Reads one HX9 record unconditionally. OhipClaimsErrorReport.read calls this in a loop,
         * so of consecutive HX9 lines only the last one's counts survive.
         */
        public static Trailer read(BufferedReader in) throws ValidationException, IOException {
            RecordReader<ErrorReportTrailerRecord> reader =
                    new RecordReader<ErrorReportTrailerRecord>(ErrorReportTrailerRecord.class);
            ErrorReportTrailerRecord record = reader.read(in);

            return new Trailer(record.header1Count,record.header2Count,record.itemCount,record.messageCount);
        }

        public static void write(Trailer tx, Writer out) throws ValidationException, IOException {
            // TODO
            throw new RuntimeException("not yet implemented");
        }

        public Integer getmHeader1Count() {
            return mHeader1Count;
        }

        public Integer getmHeader2Count() {
            return mHeader2Count;
        }

        public Integer getmItemCount() {
            return mItemCount;
        }

        public Integer getmMessageCount() {
            return mMessageCount;
        }
    }
}
