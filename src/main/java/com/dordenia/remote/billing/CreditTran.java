/*
 * Holds one credit entry on an account. The shared ledger fields (ids, dates, amounts, owner and
 * location keys, status, posting data) go to AccountEntryTran, and this class adds a description,
 * a GL account, a tax type name, a service day and a flag saying whether the credit reduces the
 * net charge. Through IPayableItemDetail it reports its whole amount as the applied amount and its
 * posted date-time as the effective date, with no payment type and no funder.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;

import java.util.Date;

public class CreditTran extends AccountEntryTran implements IPayableItemDetail {
    static final long serialVersionUID = 0L;

    private String mDescription;
    private GLAccountNumber mGLAccount;
    private String mTaxTypeName;
    private DayDate mServiceDay;
    private boolean mReducesNetChargeAmount;

    public CreditTran(int id, Date creationDate, Date lastChangeDate, int infoAmount,
            int amount, DayDate effectiveDay, DayDateTime postedDateTime,
            String description, DayDate serviceDay,
            GLAccountNumber glAccount, EntityDBKey ownerKey, ClinicLocationDBKey entryLocationKey,
            ClinicLocationDBKey ownerLocationKey, byte status, Date glPostedDate,
            String taxTypeName, boolean reducesNetChargeAmount, boolean headOfficeBills, UserDBKey userDBKey) {
        // Fourteen of the arguments go to the superclass and the other five set this class's
        // fields. The superclass takes them in a different order from this constructor, so edits
        // must keep each argument matched by position.
        super(id, creationDate, lastChangeDate, infoAmount, amount, effectiveDay, postedDateTime,
                ownerKey, entryLocationKey, ownerLocationKey, status, glPostedDate, headOfficeBills, userDBKey);
        mDescription = description;
        mGLAccount = glAccount;
        mTaxTypeName = taxTypeName;
        mServiceDay = serviceDay;
        mReducesNetChargeAmount = reducesNetChargeAmount;
    }

    public CreditTran() {
    }

    /**
     * getGLAccountNumber and getGLAccount, with both setters, read and write the same field, so a
     * change made through one pair shows through the other.
     */
    public GLAccountNumber getGLAccountNumber() {
        return mGLAccount;
    }

    public void setGLAccountNumber(GLAccountNumber number) {
        mGLAccount = number;
    }

    @Override
    public String getDescription() {
        return mDescription;
    }

    @Override
    public byte getType() {
        // Both the type and the rendering type are the fixed credit type, whatever the amount or
        // status.
        return CREDIT_TRAN_TYPE;
    }

    @Override
    public byte getRenderingType() {
        return CREDIT_TRAN_TYPE;
    }

    public GLAccountNumber getGLAccount() {
        return mGLAccount;
    }

    public void setDescription(String string) {
        mDescription = string;
    }

    public void setGLAccount(GLAccountNumber glAccount) {
        mGLAccount = glAccount;
    }

    @Override
    public Date getServiceDate() {
        // Converts the stored service day through DayDate.toDate, so the service date follows
        // whatever setServiceDay last stored.
        return DayDate.toDate(mServiceDay);
    }

    @Override
    public String getTaxTypeName() {
        return mTaxTypeName;
    }

    public void setTaxTypeName(String string) {
        mTaxTypeName = string;
    }

    public DayDate getServiceDay() {
        return mServiceDay;
    }

    public void setServiceDay(DayDate serviceDay) {
        mServiceDay = serviceDay;
    }

    @Override
    public int getAppliedAmount() {
        // A credit applies in full: the applied amount is the entry amount from the superclass, so
        // an amount of 2500 reports 2500 applied.
        return getAmount();
    }

    @Override
    public String getPaymentTypeName() {
        // Credits carry no payment type, so callers get null here and also from getFunderName.
        return null;
    }

    @Override
    public Date getEffectiveDate() {
        // The effective date given to payable-item callers is the posted date-time, not the
        // effective day held by the superclass.
        return getPostedDateTime();
    }

    @Override
    public String getFunderName() {
        return null;
    }

    public boolean isReducesNetChargeAmount() {
        return mReducesNetChargeAmount;
    }

    public void setReducesNetChargeAmount(boolean reducesNetChargeAmount) {
        mReducesNetChargeAmount = reducesNetChargeAmount;
    }
}
