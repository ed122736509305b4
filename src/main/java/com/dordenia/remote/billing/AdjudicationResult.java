/*
 * Holds a claim adjudication response as a mutable bean: a status, identifiers, dates, an expected
 * payment total, and lists of charges and notes. Callers fill it through setters and read it back
 * through getters. The status can be set from the enum itself or from its lowercase string form,
 * which goes through Status.fromValue and fails on an unknown value. toString writes every field,
 * the two lists included, into a single bracketed line.
 */
package com.dordenia.remote.billing;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Representation of a claim adjudication response
 *
 */
public class AdjudicationResult {

    /**
     * A non-static inner class, so each Note must be created through an enclosing
     * AdjudicationResult; its fields are package-private and have no accessors.
     */
    class Note {
        String id;

        String code;
        String test;
    }

    /**
     * Each constant carries the lowercase string that fromValue matches against.
     */
    public enum Status {

        ACTIVE("active"),
        COMPLETED("completed"),
        SUSPENDED("suspended");

        private String value;

        Status(String value) {
            this.value = value;
        }

        public String value() {
            return this.value;
        }

        /**
         * Scans the constants in declaration order and returns the first whose string equals v
         * exactly, with case counted: "completed" gives COMPLETED, while "Completed", an unlisted
         * string or null all throw IllegalArgumentException.
         */
        public static AdjudicationResult.Status fromValue(String v) {
            if (v != null) {
                AdjudicationResult.Status[] statuses = values();
                int length = statuses.length;

                for (int i = 0; i < length; ++i) {
                    AdjudicationResult.Status e = statuses[i];
                    if (e.value.equals(v)) {
                        return e;
                    }
                }
            }

            throw new IllegalArgumentException("Failed to convert " + v + " to Status");
        }
    }

    /**
     * Stays null until one of the setStatus overloads is called.
     */
    private Status mStatus;
    private String mFormLayoutCode;
    private String mClaimId;
    private String mRequestMessageUUID;
    private String mResponseMessageUUID;
    private Date mRequestMessageSubmittedDate;
    private Date mExpectedPaymentDate;
    /**
     * Boxed Double, so the total can be null when no amount has been set.
     */
    private Double mExpectedPaymentAmountTotal;
    /**
     * Starts as an empty list, so toString prints [] rather than null when nothing has been added.
     */
    private List<Object> mCharges = new ArrayList<>();
    /**
     * Package-private and starts empty, so code in the same package can add notes directly.
     */
    List<Note> notes = new ArrayList<>();


    public Status getStatus() {
        return mStatus;
    }

    /**
     * If fromValue throws for a null or unknown string, mStatus keeps its previous value.
     */
    public void setStatus(String status) {
        mStatus = Status.fromValue (status);
    }

    public void setStatus(Status status) {
        mStatus = status;
    }

    public String getFormLayoutCode() {
        return mFormLayoutCode;
    }

    public void setFormLayoutCode(String formLayoutCode) {
        mFormLayoutCode = formLayoutCode;
    }

    public String getRequestMessageUUID() {
        return mRequestMessageUUID;
    }

    public void setRequestMessageUUID(String requestMessageUUID) {
        mRequestMessageUUID = requestMessageUUID;
    }

    public Date getRequestMessageSubmittedDate() {
        return mRequestMessageSubmittedDate;
    }

    public void setRequestMessageSubmittedDate(Date requestMessageSubmittedDate) {
        mRequestMessageSubmittedDate = requestMessageSubmittedDate;
    }

    public Date getExpectedPaymentDate() {
        return mExpectedPaymentDate;
    }

    public void setExpectedPaymentDate(Date expectedPaymentDate) {
        mExpectedPaymentDate = expectedPaymentDate;
    }

    public Double getExpectedPaymentAmountTotal() {
        return mExpectedPaymentAmountTotal;
    }

    public void setExpectedPaymentAmountTotal(Double expectedPaymentAmountTotal) {
        mExpectedPaymentAmountTotal = expectedPaymentAmountTotal;
    }


    public String getClaimId() {
        return mClaimId;
    }

    public void setClaimId(String claimId) {
        mClaimId = claimId;
    }

    public String getResponseMessageUUID() {
        return mResponseMessageUUID;
    }

    public void setResponseMessageUUID(String responseMessageUUID) {
        mResponseMessageUUID = responseMessageUUID;
    }


    /**
     * Null fields appear as the text "null". Note does not override toString, so each note prints
     * in the default Object form.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("AdjudicationResponse [mStatus=");
        sb.append(mStatus);
        sb.append(", mFormLayoutCode=");
        sb.append(mFormLayoutCode);
        sb.append(", mClaimId=");
        sb.append(mClaimId);
        sb.append(", mRequestMessageUUID=");
        sb.append(mRequestMessageUUID);
        sb.append(", mResponseMessageUUID=");
        sb.append(mResponseMessageUUID);
        sb.append(", mRequestMessageSubmittedDate=");
        sb.append(mRequestMessageSubmittedDate);
        sb.append(", mExpectedPaymentDate=");
        sb.append(mExpectedPaymentDate);
        sb.append(", mExpectedPaymentAmountTotal=");
        sb.append(mExpectedPaymentAmountTotal);
        sb.append(", mCharges=");
        sb.append(mCharges);
        sb.append(", notes=");
        sb.append(notes);
        sb.append("]");
        return sb.toString();
    }
}
