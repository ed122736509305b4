/*
 * Serializable holder for one transfer adjustment: whether the amount changed, whether it was
 * adjudicated, a posting error code, a new nontax amount, a response detail ID and the account
 * entry key of the transfer. Values enter through the full constructor or the setters and leave
 * through the getters, while isPostingOkay derives a pass or fail from the error code.
 */
package com.dordenia.remote.edi;

import com.dordenia.remote.billing.AccountEntryDBKey;

import java.io.Serializable;

public class TransferAdjustmentParm implements Serializable {
	/** Explicit serialVersionUID */
	static final long serialVersionUID = 0L;

	private boolean mAmountChange;
	private boolean mAdjudicated;
	/**
	 * Only zero means posting succeeded; any other byte, negatives included, counts as an error.
	 */
	private byte mPostingErrorCode;
	private int mNewNontaxAmount;
	private int mResponseDetailID;
	private AccountEntryDBKey mTransferTranKey;
	

	/**
	 * The adjudicationErrorCode argument is stored as the posting error code.
	 */
	public TransferAdjustmentParm(boolean amountChange, boolean isAdjudicated, byte adjudicationErrorCode, int newNontaxAmount, int responseDetailID, AccountEntryDBKey transferTranKey) {
		mAmountChange = amountChange;
		mAdjudicated= isAdjudicated;
		mPostingErrorCode = adjudicationErrorCode;
		mNewNontaxAmount = newNontaxAmount;
		mResponseDetailID = responseDetailID;
		mTransferTranKey = transferTranKey;
	}

	/**
	 * Leaves flags false, numbers zero and the key null, so isPostingOkay returns true until an
	 * error code is set.
	 */
	public TransferAdjustmentParm() {}

	/**
	 * For example, code 0 returns true and code 3 returns false.
	 */
	public boolean isPostingOkay() {
		if (mPostingErrorCode == 0)
			return true;
		else
			return false;
	}

	/**
	 * Returns the amountChange.
	 * @return boolean
	 */
	public boolean isAmountChange() {
		return mAmountChange;
	}

	/**
	 * Sets the amountChange.
	 * @param amountChange The amountChange to set
	 */
	public void setAmountChange(boolean amountChange) {
		mAmountChange = amountChange;
	}

	public AccountEntryDBKey getTransferTranKey() {
		return mTransferTranKey;
	}

	public void setTransferTranKey(AccountEntryDBKey key) {
		mTransferTranKey = key;
	}

	public int getNewNontaxAmount() {
		return mNewNontaxAmount;
	}

	public void setNewNontaxAmount(int newNontaxAmount) {
		mNewNontaxAmount = newNontaxAmount;
	}

	public boolean isAdjudicated() {
		return mAdjudicated;
	}

	public void setAdjudicated(boolean on) {
		mAdjudicated = on;
	}

	public byte getPostingErrorCode() {
		return mPostingErrorCode;
	}

	public void setPostingErrorCode(byte adjudicationErrorCode) {
		mPostingErrorCode = adjudicationErrorCode;
	}

	/**
	 * @return the responseDetailID
	 */
	public int getResponseDetailID() {
		return mResponseDetailID;
	}

	/**
	 * @param responseDetailID the responseDetailID to set
	 */
	public void setResponseDetailID(int responseDetailID) {
		mResponseDetailID = responseDetailID;
	}

}
