/*
 * Holds the data for one account statement: the billed entity's name and address, the previous
 * statement's day and balance, the unpaid transfers amount, a message, the account entries to
 * list, and the managing professional's name, designations and national ID. Fields are filled
 * either by the full constructor or by setters after the no-arg constructor. Getters return them
 * unchanged with no computation. The class repeats several of ReceiptDocument's fields but does
 * not extend it.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityName;

import java.io.Serializable;

public class StatementDocument implements Serializable {
    private EntityName mEntityName;
    private Address mEntityAddress;
    private DayDate mPreviousStatementDay;
    /**
     * Balance carried over from that statement, held independently of the entries array.
     */
    private int mPreviousStatementBalance;
    private int mUnpaidTransfersAmount;
    private String mMessage;
    /**
     * Entries as supplied; the array reference is kept as is, so later changes to the caller's
     * array show through.
     */
    private AccountEntry[] mEntries;
    private EntityName mManagingProEntityName;
    private String mManagingProDesignations;
    private String mManagingProNationalID;

    /**
     * Two adjacent int parameters are easy to swap: unpaidTransferAmount comes before
     * previousStatementBalance, while the fields are declared the other way round. Nothing is
     * validated, and null arguments are stored as null.
     */
    public StatementDocument(EntityName entityName, Address entityAddress, DayDate previousStatementDay,
                             int unpaidTransferAmount, int previousStatementBalance, String message,
                             AccountEntry[] entries, EntityName managingProName, String managingProDesignations,
                             String managingProNationalID) {
        mEntityName = entityName;
        mEntityAddress = entityAddress;
        mPreviousStatementDay = previousStatementDay;
        mUnpaidTransfersAmount = unpaidTransferAmount;
        mPreviousStatementBalance = previousStatementBalance;
        mMessage = message;
        mEntries = entries;
        mManagingProEntityName = managingProName;
        mManagingProDesignations = managingProDesignations;
        mManagingProNationalID = managingProNationalID;
    }

    /**
     * Leaves references null and ints zero until the setters are called.
     */
    public StatementDocument() {
    }

    public Address getEntityAddress() {
        return mEntityAddress;
    }

    public EntityName getEntityName() {
        return mEntityName;
    }

    public AccountEntry[] getEntries() {
        return mEntries;
    }

    public String getMessage() {
        return mMessage;
    }

    public DayDate getPreviousStatementDay() {
        return mPreviousStatementDay;
    }

    public int getUnpaidTransfersAmount() {
        return mUnpaidTransfersAmount;
    }

    public void setEntityAddress(Address address) {
        mEntityAddress = address;
    }

    public void setEntityName(EntityName name) {
        mEntityName = name;
    }

    public void setEntries(AccountEntry[] entries) {
        mEntries = entries;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setPreviousStatementDay(DayDate day) {
        mPreviousStatementDay = day;
    }

    public void setUnpaidTransfersAmount(int unpaidTransfersAmount) {
        mUnpaidTransfersAmount = unpaidTransfersAmount;
    }

    public int getPreviousStatementBalance() {
        return mPreviousStatementBalance;
    }

    public void setPreviousStatementBalance(int previousStatementBalance) {
        mPreviousStatementBalance = previousStatementBalance;
    }

    public String getManagingProDesignations() {
        return mManagingProDesignations;
    }

    public void setManagingProDesignations(String managingProDesignations) {
        mManagingProDesignations = managingProDesignations;
    }

    public EntityName getManagingProEntityName() {
        return mManagingProEntityName;
    }

    public void setManagingProEntityName(EntityName managingProName) {
        mManagingProEntityName = managingProName;
    }

    public String getManagingProNationalID() {
        return mManagingProNationalID;
    }

    public void setManagingProNationalID(String managingProNationalID) {
        mManagingProNationalID = managingProNationalID;
    }
}
