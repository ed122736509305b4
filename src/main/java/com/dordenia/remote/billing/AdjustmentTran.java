/*
 * An account entry transaction that adds a free-text description and a GL account number to the
 * fields AccountEntryTran keeps. Both its type and its rendering type are ADJUSTMENT_TRAN_TYPE,
 * and it reports no service date. The pairs getGLAccount/setGLAccount and
 * getGLAccountNumber/setGLAccountNumber read and write the same field.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;

import java.util.Date;

/**
 * Adjustment entry on an account, posted against a GL account.
 *
 */
public class AdjustmentTran extends AccountEntryTran {

    /**
     * Kept at 0. Changing it stops instances serialized under the old value from being
     * deserialized.
     */
    static final long serialVersionUID = 0;

    private GLAccountNumber mGLAccount;
    private String mDescription;

    public AdjustmentTran(int dbId, Date creationDate, Date changeDate, int infoAmount,
            int amount, DayDate effectiveDate, DayDateTime postedDate,
            String description, GLAccountNumber glAccount, EntityDBKey accountKey, 
            ClinicLocationDBKey entryLocationKey, ClinicLocationDBKey ownerLocationKey, byte financialStatus,
            Date glPostedDate, boolean headOfficeBills, UserDBKey posterKey) {
        // The shared entry fields go to the superclass, and only the description and the GL
        // account are kept here.
        super(dbId, creationDate, changeDate, infoAmount, amount, effectiveDate, postedDate, 
                accountKey, entryLocationKey, ownerLocationKey, financialStatus, glPostedDate, headOfficeBills, posterKey);
        mDescription = description;
        mGLAccount = glAccount;
    }

    /**
     * Leaves the description and the GL account null until they are set.
     */
    public AdjustmentTran() {
    }

    @Override
    public byte getType() {
        return(ADJUSTMENT_TRAN_TYPE);
    }

    @Override
    public byte getRenderingType() {
        return(ADJUSTMENT_TRAN_TYPE);
    }
    
    @Override
    public Date getServiceDate() {
        // Always null, because an adjustment carries no service date. Callers must handle the
        // null.
        return(null);
    }

	public GLAccountNumber getGLAccount() {
		return mGLAccount;
	}

	public void setDescription(String description) {
		this.mDescription = description;
	}

	public void setGLAccount(GLAccountNumber gLAccount) {
		this.mGLAccount = gLAccount;
	}

	@Override
	public String getDescription() {
		return mDescription;
	}

	/**
	 * Same field as getGLAccount, so a value set through either setter is seen by both getters.
	 */
	public GLAccountNumber getGLAccountNumber() {
		return mGLAccount;
	}

	public void setGLAccountNumber(GLAccountNumber gLAccount) {
		this.mGLAccount = gLAccount;
	}
    
}
