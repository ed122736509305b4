/*
 * Holds the data for one outstanding-account notice: the clinic it comes from, the patient and
 * recipient, the amount owed, clinic contact details, print and due dates, a head-office name, a
 * representative and a funder key. Values go in through plain setters and come back out through
 * getters, with no checks. The only derived value is the clinic name, which is read from the
 * clinic location. AccountOutstandingNoticePrintAdapter wraps each instance and turns these raw
 * values into printable strings and numbers. The clinic location, patient key and both dates must
 * therefore be set before a notice is printed.
 */
package com.dordenia.client.billing;

import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;

import java.util.Date;

public class AccountOutstandingNotice {

    /**
     *  The clinic this notice is originating from.
     */
    private ClinicLocation mClinicLocation;

    /**
     * The patient who have outstanding account.
     */
    private PatientDBKey  mPatientKey;
    /**
     * Name and postal address of whoever receives the notice, which can differ from the patient
     * behind the patient key; the print adapter prints a null address as an empty string.
     */
    private PersonalName mRecipientPersonalName;
    private Address mRecipientAddress;
    /**
     * Amount owed in whole cents; the print adapter divides by 100, so 12345 prints as 123.45.
     */
    private int mOwingAmountCents;
    private boolean mPrivateAccount; //A balance being owed by patient's (private) side that needs to be paid.

    /**
     * Clinic contact details shown on the notice; the print adapter prints a null email or phone
     * number as an empty string, but passes the site URL through unchanged.
     */
    private String mClinicSiteUrl;
    private EmailAddress mClinicEmailAddress;
    private PhoneNumber mClinicPhoneNumber;

    /**
     * The print adapter formats both dates with a SimpleDateFormat, which throws on null, so both
     * need to be set before printing.
     */
    private Date mPrintDate;
    private Date mDueDate;
    private String mHeadOfficeName;
    private Resource mRepresentative;

    /**
     * The funder key is kept for callers; the print adapter does not read it and toString leaves
     * it out.
     */
    private FunderDBKey mFunderKey;

    public void setRecipientPersonalName(PersonalName recipientPersonalName) {
        mRecipientPersonalName = recipientPersonalName;
    }

    public PersonalName getRecipientPersonalName() {
        return mRecipientPersonalName;
    }

    public PatientDBKey getPatientKey() {
        return mPatientKey;
    }

    public void setPatientKey(PatientDBKey patientKey) {
        mPatientKey = patientKey;
    }

    public FunderDBKey getFunderKey() {
        return mFunderKey;
    }

    public void setFunderKey(FunderDBKey funderKey) {
        mFunderKey = funderKey;
    }    

    public Address getRecipientAddress() {
        return mRecipientAddress;
    }

    public void setRecipientAddress(Address recipientAddress) {
        mRecipientAddress = recipientAddress;
    }

    public void setOwingAmountCents(int owingAmount) {
        mOwingAmountCents = owingAmount;
    }

    public int getOwingAmountCents() {
        return mOwingAmountCents;
    }

    public boolean isPrivateAccount() {
        return mPrivateAccount;
    }

    public void setPrivateAccount(boolean mPrivateAccount) {
        this.mPrivateAccount = mPrivateAccount;
    }

    public ClinicLocation getClinicLocation() {
        return mClinicLocation;
    }

    public void setClinicLocation(ClinicLocation mClinicLocation) {
        this.mClinicLocation = mClinicLocation;
    }

    public String getClinicSiteUrl() {
        return mClinicSiteUrl;
    }

    public void setClinicSiteUrl(String clinicSiteUrl) {
        mClinicSiteUrl = clinicSiteUrl;
    }

    public EmailAddress getClinicEmailAddress() {
        return mClinicEmailAddress;
    }

    public void setClinicEmailAddress(EmailAddress clinicEmailAddress) {
        mClinicEmailAddress = clinicEmailAddress;
    }

    public PhoneNumber getClinicPhoneNumber() {
        return mClinicPhoneNumber;
    }

    public void setClinicPhoneNumber(PhoneNumber clinicPhoneNumber) {
        mClinicPhoneNumber = clinicPhoneNumber;
    }

    /**
     * The name is read from the clinic location on every call, so the location must be set first
     * or this dereferences null.
     */
    public String getClinicName() {
        return mClinicLocation.getName();
    }

    public Date getPrintDate() {
        return mPrintDate;
    }

    public void setPrintDate(Date printDate) {
        mPrintDate = printDate;
    }

    public Date getDueDate() {
        return mDueDate;
    }

    public void setDueDate(Date dueDate) {
        mDueDate = dueDate;
    }

    public String getHeadOfficeName() {
        return mHeadOfficeName;
    }

    public void setHeadOfficeName(String headOfficeName) {
        mHeadOfficeName = headOfficeName;
    }

    public Resource getRepresentative() {
        return mRepresentative;
    }

    public void setRepresentative(Resource repr) {
        mRepresentative = repr;
    }

    @Override
    public String toString() {
        return "AccountOutstandingNotice{" +
                "mClinicLocation=" + mClinicLocation +
                ", mPatientKey=" + mPatientKey +
                ", mRecipientPersonalName=" + mRecipientPersonalName +
                ", mRecipientAddress=" + mRecipientAddress +
                ", mOwingAmountCents=" + mOwingAmountCents +
                ", mPrivateAccount=" + mPrivateAccount +
                ", mClinicSiteUrl='" + mClinicSiteUrl + '\'' +
                ", mClinicEmailAddress=" + mClinicEmailAddress +
                ", mClinicPhoneNumber=" + mClinicPhoneNumber +
                ", mPrintDate=" + mPrintDate +
                ", mDueDate=" + mDueDate +
                ", mHeadOfficeName='" + mHeadOfficeName + '\'' +
                ", mRepresentative=" + mRepresentative +
                '}';
    }
}
