/*
 * Holds one detail line of an electronic invoice response: the invoice's external ID, rendered
 * day, invoiced and approved amounts, a result code from the RESULT_ constants, explanation texts,
 * the raw response record and an optional posting detail. The posting-related getters forward to
 * the attached EInvoiceResponsePostingDetail and fall back to null, false or
 * POSTING_ERROR_NOT_POSTED when none is attached. Two comparators sort lists of details. One
 * orders by clinic location name and then invoice ID. The other orders by fixed character ranges
 * of the raw record. The external record ID is transient, so it is not carried through
 * serialization.
 */
package com.dordenia.remote.edi;

import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityName;

import java.io.Serializable;
import java.util.Comparator;

public class EInvoiceResponseDetail implements Serializable {
    static final long serialVersionUID = 0;

    /**
     * Document type codes stored in mDocumentType. This class only stores them and does not
     * interpret them.
     */
    public final static byte DOCUMENT_TYPE_INVOICE = 0;
    public final static byte DOCUMENT_TYPE_TPLAN_AUTH = 1;
    public final static byte DOCUMENT_TYPE_ASSESSMENT_AUTH = 2;

    private int mDetailID;
    private int mInvoiceExternalID;
    private DayDate mRenderedDay;
    private int mInvoicedAmount;
    private int mApprovedAmount;
    private byte mAdjudicationResult;
    private String[] mAdjudicationExplanations;
    private String mPayPlanMemberID;
    private String mClinicLocationName;
    private String mRawData;
    private EInvoiceResponsePostingDetail mPostingDetail;
    /**
     * Being transient, this field is skipped on serialization and comes back null. The full
     * constructor does not set it either, so only setExternalRecordID gives it a value.
     */
    private transient String mExternalRecordID = null;
    private byte mDocumentType;
    private boolean mPreAuthFramework;
    private String mServiceCode;

    /**
     * Result codes stored in mAdjudicationResult. EInvoiceResponsePostingDetailTrial.isAdjudicated
     * counts only 0, 1 and 3 as adjudicated.
     */
    public final static byte RESULT_APPROVED = 0;
    public final static byte RESULT_APPROVED_ADJUSTED = 1;
    public final static byte RESULT_HELD = 2;
    public final static byte RESULT_REJECTED_BY_ADJUDICATION = 3;
    public final static byte RESULT_INVALID = 4;
    public final static byte RESULT_DELETE_APPROVED = 5;
    public final static byte RESULT_DELETE_REJECTED = 6;
    public final static byte RESULT_REJECTED_BY_VALIDATION = 7;
    public final static byte RESULT_NONE = 8;
    public final static byte RESULT_MESSAGE = 9;
    public final static byte RESULT_REASSESSMENT_REVERSED = 10;

    /**
     * Null details sort first, then details with a null location name, then location names
     * compared case-insensitively, then ascending invoice external ID. For example, "North" and
     * "north" compare equal, so IDs 12 and 7 decide the order and the detail with 7 comes first.
     */
    public final static Comparator<EInvoiceResponseDetail> BY_ASCENDING_LOCATION_NAME_BY_ASCENDING_INVOICE = new Comparator<EInvoiceResponseDetail>() {
        // Boxed results handed back by compareNull. A null from compareNull means neither argument
        // is null and the caller must keep comparing.
        final Integer FIRST = new Integer(-1);
        final Integer EQUAL = new Integer(0);
        final Integer LAST = new Integer(1);

        public int compare(EInvoiceResponseDetail detailA, EInvoiceResponseDetail detailB) {
            Integer compNull;

            if ((compNull = compareNull(detailA, detailB)) != null) {
                return (compNull);
            }

            String locA = detailA.getClinicLocationName();
            String locB = detailB.getClinicLocationName();
            if ((compNull = compareNull(locA, locB)) != null) {
                return (compNull);
            }
            int compLoc = locA.compareToIgnoreCase(locB);
            if (compLoc != 0) {
                return (compLoc);
            }
            int invoiceIdA = detailA.getInvoiceExternalID();
            int invoiceIdB = detailB.getInvoiceExternalID();
            // The sign of the difference gives the order: 12 - 7 = 5 places A after B.
            return (invoiceIdA - invoiceIdB);
        }

        // Returns EQUAL when both arguments are null. Returns FIRST when only A is null and LAST
        // when only B is null. Returns null when both are present, which tells compare to go on to
        // the next key.
        private Integer compareNull(Object argA, Object argB) {
            if (argA == null) {
                return ((argB == null) ? EQUAL : FIRST);
            } else if (argB == null) {
                return (LAST);
            } else {
                return (null);
            }
        }
    };

    // Orders by record type (chars 0-3) followed by sequence number (chars 8-15) of the raw record
    public final static Comparator<EInvoiceResponseDetail> BY_BC_TEL_REC_TYPE_BY_SEQ = new Comparator<EInvoiceResponseDetail>() {
        // Null details sort first. Otherwise the key is the first three characters of the raw data
        // joined to the characters at indexes 8 through 14, and the keys are compared as plain
        // strings. A raw record shorter than 15 characters makes substring throw
        // StringIndexOutOfBoundsException, and a null raw record throws NullPointerException.
        public int compare(EInvoiceResponseDetail detailA, EInvoiceResponseDetail detailB) {
            if (detailA == null) {
                return (detailB == null) ? 0 : -1;
            } else if (detailB == null) {
                return (1);
            }
            // Each key is 3 + 7 = 10 characters, which matches this initial capacity. A record
            // beginning "R01xxxxx0000042" yields the key "R010000042".
            StringBuffer keyA = new StringBuffer(10);
            keyA.append(detailA.getRawData().substring(0, 3));
            keyA.append(detailA.getRawData().substring(8, 15));
            StringBuffer keyB = new StringBuffer(10);
            keyB.append(detailB.getRawData().substring(0, 3));
            keyB.append(detailB.getRawData().substring(8, 15));
            return (keyA.toString().compareTo(keyB.toString()));
        }
    };

    /**
     * Stores every argument as given, keeping the explanations array and the posting detail by
     * reference. The external record ID stays null.
     */
    public EInvoiceResponseDetail(int detailID,
                                  int invoiceExternalID,
                                  DayDate renderedDay,
                                  int invoicedAmount,
                                  int approvedAmount,
                                  byte adjudicationResult,
                                  String[] adjudicationExplanations,
                                  String payPlanMemberID,
                                  String responseRecord,
                                  String clinicLocationName,
                                  EInvoiceResponsePostingDetail postingDetail,
                                  byte documentType,
                                  boolean isPreAuthFramework, String serviceCode) {
        mDetailID = detailID;
        mInvoiceExternalID = invoiceExternalID;
        mRenderedDay = renderedDay;
        mInvoicedAmount = invoicedAmount;
        mApprovedAmount = approvedAmount;
        mAdjudicationResult = adjudicationResult;
        mAdjudicationExplanations = adjudicationExplanations;
        mPayPlanMemberID = payPlanMemberID;
        mRawData = responseRecord;
        mPostingDetail = postingDetail;
        mClinicLocationName = clinicLocationName;
        mDocumentType = documentType;
        mPreAuthFramework = isPreAuthFramework;
        mServiceCode = serviceCode;
    }

    /**
     * Leaves references null and numbers zero. The result code 0 equals RESULT_APPROVED, document
     * type 0 equals DOCUMENT_TYPE_INVOICE, and the posting getters return their fallbacks.
     */
    public EInvoiceResponseDetail() {
    }

    /**
     * Returns false when no posting detail is attached, so an unposted detail never reads as
     * posted.
     */
    public boolean isPostedOkay() {
        return ((mPostingDetail == null) ? false : mPostingDetail.isPostedOkay());
    }

    public EntityName getPatientName() {
        return ((mPostingDetail == null) ? null : mPostingDetail.getPatientName());
    }

    public EntityName getRenderingProviderName() {
        return ((mPostingDetail == null) ? null : mPostingDetail.getRenderingProviderName());
    }

    /**
     * Never returns null: the code is boxed, and POSTING_ERROR_NOT_POSTED (8) is used when no
     * posting detail exists.
     */
    public Byte getPostingErrorCode() {
        return (new Byte((mPostingDetail == null) ? EInvoiceResponsePostingDetail.POSTING_ERROR_NOT_POSTED : mPostingDetail.getPostingErrorCode()));
    }

    public String getChargeDescription() {
        return ((mPostingDetail == null) ? null : mPostingDetail.getChargeDescription());
    }

    public String getChargeProcedureCodeName() {
        return ((mPostingDetail == null) ? null : mPostingDetail.getChargeProcedureCodeName());
    }

    public byte getAdjudicationResult() {
        return (mAdjudicationResult);
    }

    public void setAdjudicationResult(byte adjudicationResult) {
        mAdjudicationResult = adjudicationResult;
    }

    public int getInvoiceExternalID() {
        return (mInvoiceExternalID);
    }

    public void setInvoiceExternalID(int invoiceExternalID) {
        mInvoiceExternalID = invoiceExternalID;
    }

    public DayDate getRenderedDay() {
        return (mRenderedDay);
    }

    public void setRenderedDay(DayDate renderedDay) {
        mRenderedDay = renderedDay;
    }

    public int getInvoicedAmount() {
        return (mInvoicedAmount);
    }

    public void setInvoicedAmount(int invoicedAmount) {
        mInvoicedAmount = invoicedAmount;
    }

    public int getApprovedAmount() {
        return (mApprovedAmount);
    }

    public void setApprovedAmount(int approvedAmount) {
        mApprovedAmount = approvedAmount;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show up in this detail.
     */
    public String[] getAdjudicationExplanations() {
        return (mAdjudicationExplanations);
    }

    public void setAdjudicationExplanations(String[] adjudicationExplanations) {
        mAdjudicationExplanations = adjudicationExplanations;
    }

    /**
     * The raw record string supplies the sort keys for BY_BC_TEL_REC_TYPE_BY_SEQ.
     */
    public String getRawData() {
        return (mRawData);
    }

    public void setRawData(String rawData) {
        mRawData = rawData;
    }

    public EInvoiceResponsePostingDetail getPostingDetail() {
        return (mPostingDetail);
    }

    public void setPostingDetail(EInvoiceResponsePostingDetail postingDetail) {
        mPostingDetail = postingDetail;
    }

    public int getDetailID() {
        return (mDetailID);
    }

    public void setDetailID(int detailID) {
        mDetailID = detailID;
    }

    public String getPayPlanMemberID() {
        return (mPayPlanMemberID);
    }

    public void setPayPlanMemberID(String payPlanMemberID) {
        mPayPlanMemberID = payPlanMemberID;
    }

    /**
     * BY_ASCENDING_LOCATION_NAME_BY_ASCENDING_INVOICE reads this name and places null names before
     * all others.
     */
    public String getClinicLocationName() {
        return (mClinicLocationName);
    }

    public void setClinicLocationName(String clinicLocationName) {
        mClinicLocationName = clinicLocationName;
    }

    public String getExternalRecordID() {
        return (mExternalRecordID);
    }

    public void setExternalRecordID(String externalRecordID) {
        mExternalRecordID = externalRecordID;
    }

    public byte getDocumentType() {
        return mDocumentType;
    }

    public void setDocumentType(byte submissionDocumentType) {
        this.mDocumentType = submissionDocumentType;
    }

    public boolean isPreAuthFramework() {
        return mPreAuthFramework;
    }

    public void setPreAuthFramework(boolean preAuthFramework) {
        this.mPreAuthFramework = preAuthFramework;
    }

    public String getServiceCode() {
        return mServiceCode;
    }

    public void setServiceCode(String mServiceCode) {
        this.mServiceCode = mServiceCode;
    }
}
