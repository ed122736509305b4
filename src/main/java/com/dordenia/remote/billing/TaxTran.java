/*
 * Represents a posted tax entry on an account, carrying the charge description, service date and
 * tax name on top of the account entry fields held by the superclass. Besides its own getters it
 * answers payable-detail queries: the applied amount is the full amount, there is no funder or
 * payment type, and the tax type name is the tax name. The service date is stored as a DayDate and
 * converted to and from Date at the accessors.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;

import java.util.Date;

public class TaxTran extends AccountEntryTran implements IPayableItemDetail {
    static final long serialVersionUID = 0L;
    /**
     * Kept as a day-only value; null stands for no service date, and both accessors pass null
     * through.
     */
    private DayDate mServiceDate;
    private String mChargeDescription;
    private String mTaxName;


    public TaxTran( int dbKeyID,
                    Date creationDate,
                    Date lastChangeDate,
                    int infoAmount,
                    int amount,
                    DayDate effectiveDate,
                    DayDateTime postedDateTime,
                    String chargeDescription,
                    DayDate serviceDate,
                    EntityDBKey owner,
                    ClinicLocationDBKey entryClinicLocation,
                    ClinicLocationDBKey chargeClinicLocation,
                    byte status,
                    Date glPostedDate,
                    String taxName,
                    boolean headOfficeBills,
                    UserDBKey organizationUserKey) {
       
        super( dbKeyID,
               creationDate,
               lastChangeDate,
               infoAmount,
               amount,
               effectiveDate,
               postedDateTime,
               owner,
               entryClinicLocation,
               chargeClinicLocation,
               status,
               glPostedDate,
               headOfficeBills ,
               organizationUserKey );
        mChargeDescription = chargeDescription;
        mServiceDate = serviceDate;
        mTaxName = taxName;
    }

    public TaxTran() {
    }

    /**
     * Both the type and the rendering type are the tax transaction type.
     */
    public byte getType() {
        return TAX_TRAN_TYPE;  
    }

    public byte getRenderingType() {
        return TAX_TRAN_TYPE;  
    }

    public Date getServiceDate() {
        return mServiceDate==null ? null : mServiceDate.toDate();    
    }
    
    public void setServiceDate(Date date) {
        mServiceDate = date==null ? null : new DayDate(date);
    }

    public String getDescription() {
        return mChargeDescription;
    }

    public String getChargeDescription() {
        return mChargeDescription;
    }
    
    public String getTaxName() {
        return mTaxName;
    }

    public void setChargeDescription(String string) {
        mChargeDescription = string;
    }

    public void setTaxName(String string) {
        mTaxName = string;
    }

    /**
     * The whole amount counts as applied; a tax entry has no partial application.
     */
    public int getAppliedAmount() {
        return getAmount();
    }

    /**
     * A tax has no funder, so null is returned.
     */
    public String getFunderName() { return null;}

    public String getPaymentTypeName() { return null; }

    public String getTaxTypeName() { return getTaxName(); }

    /**
     * Reports the posted date-time, not the effective date given to the constructor.
     */
    public Date getEffectiveDate() { return getPostedDateTime(); }
}
