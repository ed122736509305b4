/*
 * Holds the header data shared by receipts: the billed entity's name and address, the unpaid
 * transfers amount, a message, the managing professional's name, designations and national ID, the
 * payment, and the current account balance. Being abstract, it is only instantiated through
 * subclasses, and it is serializable. Each field is set by the full constructor or by its setter,
 * and read back through a matching getter with no derivation or checks.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.EntityName;

import java.io.Serializable;

public abstract class ReceiptDocument implements Serializable {
    private EntityName mEntityName;
    private Address mEntityAddress;
    private int mUnpaidTransfersAmount;
    private String mMessage;
    private EntityName mManagingProEntityName;
    private String mManagingProDesignations;
    private String mManagingProNationalID;
    private CurrencyTran mPayment;
    /**
     * Balance as passed in by the caller; nothing here recomputes it from the payment.
     */
    private int mCurrentAccountBalance;

    /**
     * Parameters map one to one onto the fields in order. Note that unpaidTransferAmount sets
     * mUnpaidTransfersAmount and managingProName sets mManagingProEntityName. No values are
     * validated.
     */
    public ReceiptDocument(EntityName entityName, Address entityAddress, int unpaidTransferAmount, String message,
                           EntityName managingProName, String managingProDesignations, String managingProNationalID,
                           CurrencyTran payment, int currentAccountBalance) {
        mEntityName = entityName;
        mEntityAddress = entityAddress;
        mUnpaidTransfersAmount = unpaidTransferAmount;
        mMessage = message;
        mManagingProEntityName = managingProName;
        mManagingProDesignations = managingProDesignations;
        mManagingProNationalID = managingProNationalID;
        mPayment = payment;
        mCurrentAccountBalance = currentAccountBalance;
    }

    /**
     * Leaves object fields null and the int amounts zero until setters run.
     */
    public ReceiptDocument() {
    }

    public Address getEntityAddress() {
        return mEntityAddress;
    }

    public EntityName getEntityName() {
        return mEntityName;
    }

    public String getMessage() {
        return mMessage;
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

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setUnpaidTransfersAmount(int unpaidTransfersAmount) {
        mUnpaidTransfersAmount = unpaidTransfersAmount;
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

    public CurrencyTran getPayment() {
        return mPayment;
    }

    public void setPayment(CurrencyTran payment) {
        mPayment = payment;
    }

    public int getCurrentAccountBalance() {
        return mCurrentAccountBalance;
    }

    public void setCurrentAccountBalance(int currentAccountBalance) {
        mCurrentAccountBalance = currentAccountBalance;
    }

    public String getManagingProNationalID() {
        return mManagingProNationalID;
    }

    public void setManagingProNationalID(String managingProNationalID) {
        mManagingProNationalID = managingProNationalID;
    }
}
