/*
 * Carries one charge's transfer to a funder: integer non-tax, tax and approved amounts, plus the
 * charge key, plan key, policy ID and adjudication details. Instances come from two paths, a new
 * allocation built from a plan key, amounts and an IChargeable, or create() turning stored
 * transfer transactions into parms with their amounts' signs flipped. Static helpers sort parms by
 * service day, total their amounts and split a charge's tax in proportion to the non-tax part
 * transferred. The charge name, service day and charge amounts are read live from mChargeable, so
 * it must be set before those getters or the comparator run.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.util.DayDate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class FunderTransferParm implements Serializable
{
    static final long serialVersionUID = 0;  //Serializable, so all members must be Serializable: you must explicitly return 'null' for non-Serializable properties

    /**
     * Null parms sort first, then parms whose charge has no service day, then ascending service
     * day; equal days fall back to ascending charge key ID, which requires a non-null charge key.
     */
    public static final Comparator<FunderTransferParm> BY_SERVICE_DATE_BY_CHARGE_KEY = new Comparator<FunderTransferParm>()
    {
        @Override
        public int compare(FunderTransferParm tranA, FunderTransferParm tranB)
        {
            if (tranA == null)
            {
                return (tranB == null) ? 0 : -1;
            }
            else
            {
                if (tranB == null)
                {
                    return 1;
                }
                else
                {
                    DayDate dayA = tranA.getProvidedDay();
                    DayDate dayB = tranB.getProvidedDay();
                    if (dayA == null)
                    {
                        if (dayB != null)
                        {
                            return -1;
                        }
                    }
                    else
                    {
                        if (dayB == null)
                        {
                            return 1;
                        }
                        else
                        {
                            int result = (dayA.before(dayB)) ? -1 : (dayA.after(dayB)) ? 1 : 0;
                            if (result != 0)
                            {
                                return result;
                            }
                        }
                    }
                    // same day: order by charge key so the order is always the same
                    int keyA = tranA.getChargeKey().getID();
                    int keyB = tranB.getChargeKey().getID();
                    return keyA - keyB;
                }
            }
        }
    };

    /**
     * Adds non-tax plus tax over every parm; a null or empty array gives 0.
     */
    public static int calculateTotalTransferAmount(FunderTransferParm[] someParms)
    {
        if (someParms == null)
        {
            return 0;
        }
        int amount = 0;
        for(int i = 0; i < someParms.length; i++)
        {
            amount += someParms[i].getNontaxAmount() + someParms[i].getTaxAmount();
        }
        return amount;
    }

    /**
     * Like the total above but sums only the non-tax part, leaving tax out.
     */
    public static int calculateTotalNontaxTransferAmount(FunderTransferParm[] someParms)
    {
        if (someParms == null)
        {
            return 0;
        }
        int amount = 0;
        for(int i = 0; i < someParms.length; i++)
        {
            amount += someParms[i].getNontaxAmount();
        }
        return amount;
    }

    /**
     * return tax for Funder portion of the charge
     */
    public static int calculateTaxTransferAmount(int anInsuredNontaxAmount, IChargeable aChargeable)
    {
        // Fundable minus net non-tax is what earlier transfers have already taken, e.g. fundable
        // 1000 and net 600 gives 400.
        int prevTransferredNontaxAmount = aChargeable.getChargeableFundableNontaxAmount() - aChargeable.getChargeableNetNontaxAmount();
        // Despite its name this holds the fundable non-tax amount, the base that tax is
        // apportioned over.
        int instTaxAmount = aChargeable.getChargeableFundableNontaxAmount();
        int taxAmount = aChargeable.getChargeableFundableTaxAmount();
        if (instTaxAmount == 0)
        {
            return 0;  //  nothing to charge tax on!
        }
        // transferring all ==> all taxes
        else if (Math.abs(anInsuredNontaxAmount) == instTaxAmount)
        {
            return (anInsuredNontaxAmount < 0) ? -taxAmount : taxAmount;
        }
        else if (instTaxAmount == prevTransferredNontaxAmount + Math.abs(anInsuredNontaxAmount))
        {
            // if final charge == previous transfer, just charge remaining taxes. Other wise small rounding difference may arise
            double portion = (double)prevTransferredNontaxAmount / (double)instTaxAmount;
            double taxPreviouslyTransferredAmt = portion * (double)taxAmount + 0.5;
            return (anInsuredNontaxAmount < 0) ? -(taxAmount - (int)taxPreviouslyTransferredAmt) : (taxAmount - (int)taxPreviouslyTransferredAmt);
        }
        else
        {
            // calculate the IT proportionately. Note AEs that reduce Charges may round to zero IT, ex. insured allocation of 5% of a $.06 STEB charge
            double portion = (double)anInsuredNontaxAmount / (double)instTaxAmount;
            // Adding 0.5 with the amount's sign and then truncating with the int cast rounds half
            // away from zero. Example: base 1000, tax 130, request -250 gives -32.5-0.5 = -33.
            double taxTransferAmount = portion * (double)taxAmount + ((anInsuredNontaxAmount < 0) ? -0.5 : 0.5);
            return (int)taxTransferAmount;
        }
    }

    /**
     * A null array gives null, while an array with no matching entries gives an empty array; each
     * entry of the transfer type must be a TransferTran, since it is cast to one.
     */
    public static FunderTransferParm[] create(IBasicTransferTran[] someTrans)
    {
        if (someTrans == null)
        {
            return null;
        }
        List<FunderTransferParm> parmList = new ArrayList<FunderTransferParm>();
        for (int i = 0; i < someTrans.length; i++)
        {
            IBasicTransferTran tran = someTrans[i];
            // only type 0 trans are turned into parms
            if (tran.getType() == AccountEntry.TRANSFER_TRAN_TYPE)
            {
                parmList.add(new FunderTransferParm((TransferTran)tran));
            }
        }
        return parmList.toArray(new FunderTransferParm[parmList.size()]);
    }


    private PayPlanDBKey mPaymentPlanKey;
    private String mFunderName;
    private String	mPolicyID;
    /**
     * Source for getChargeName, getProvidedDay and the fundable charge amounts, and for the
     * prior-transfer figure worked out in the first constructor.
     */
    private IChargeable mChargeable;
    private String mChargeDescription;
    private AccountEntryDBKey mChargeKey;
    private int mNontaxAmount;  //  applied to Charge
    /**
     * Set from the chargeable in the allocation constructors, but to Integer.MAX_VALUE when built
     * from a stored transfer.
     */
    private int mNontaxPreviouslyTransferredAmount;
    private int mTaxAmount;
    private int mApprovedAmount = 0;  //  applied to Charge
    private String mAdjudicationMessageCode = null;
    private String mAdjudicationMessageDescription = null;
    private boolean mPreAuthFramework;
    private boolean mAdjudicated;
    private boolean mHeadOfficeBills;

    /**
     * aChargeable must be non-null because the prior-transfer amount is computed from it here,
     * fixed at construction time rather than read later; the parm always starts unadjudicated with
     * a zero approved amount.
     */
    public FunderTransferParm(PayPlanDBKey aPPKey, int anInsuredNontaxAmount, int aGovernmentTaxAmount, String aFunderName, String aPolicyID, AccountEntryDBKey aChargeKey, boolean isPreAuthFramework, IChargeable aChargeable, boolean lHeadOfficeBillsFunder)
    {
        mPaymentPlanKey = aPPKey;
        mNontaxAmount = anInsuredNontaxAmount;
        mTaxAmount = aGovernmentTaxAmount;
        mNontaxPreviouslyTransferredAmount = aChargeable.getChargeableFundableNontaxAmount() - aChargeable.getChargeableNetNontaxAmount();
        mFunderName = aFunderName;
        mPolicyID = aPolicyID;
        mChargeKey = aChargeKey;
        mPreAuthFramework = isPreAuthFramework;
        mAdjudicated = false;
        mChargeable = aChargeable;
        mHeadOfficeBills = lHeadOfficeBillsFunder;
    }

    /**
     * Builds a parm with no charge key and outside the pre-auth framework, which leaves the
     * comparator unable to break same-day ties for it.
     */
    public FunderTransferParm(PayPlanDBKey aPPKey, int anInsuredNontaxAmount, int aGovernmentTaxAmount, String aFunderName, String aPolicyID, IChargeable aChargeable, boolean lHeadOfficeBillsFunder)
    {
        this(aPPKey, anInsuredNontaxAmount, aGovernmentTaxAmount, aFunderName, aPolicyID, null, false, aChargeable, lHeadOfficeBillsFunder);
    }

    /**
     * Every amount is negated from the stored transfer, so a transfer amount of 500 becomes a
     * non-tax amount of -500. The approved amount is the negated net owing only when the transfer
     * is adjudicated and not cancelled, otherwise 0. Adjudication texts stay null when
     * unadjudicated, and the head-office flag and charge description are left at their defaults.
     */
    public FunderTransferParm(TransferTran aTransfer)
    {
        mPaymentPlanKey = aTransfer.getPaymentPlanKey();
        mNontaxAmount = -aTransfer.getAmount();
        mNontaxPreviouslyTransferredAmount = Integer.MAX_VALUE;
        mTaxAmount = -aTransfer.getTaxAmount();
        mFunderName = aTransfer.getFunderName();
        mPolicyID = aTransfer.getPlanPolicyID();
        mChargeable = aTransfer.getChargeable();
        mChargeKey = aTransfer.getChargeKey();
        mPreAuthFramework = false;
        mApprovedAmount = (aTransfer.isAdjudicated() && !aTransfer.isCancelled()) ? -aTransfer.getNetOwingAmount() : 0;
        mAdjudicationMessageCode = aTransfer.isAdjudicated() ? aTransfer.getAdjudicatedMessageCode() : null;
        mAdjudicationMessageDescription = aTransfer.isAdjudicated() ? aTransfer.getAdjudicatedMessageDescription() : null;
        mAdjudicated = aTransfer.isAdjudicated();
    }

    public FunderTransferParm()
    {}

    public int getTaxAmount()
    {
        return mTaxAmount;
    }

    public PayPlanDBKey getPaymentPlanKey()
    {
        return mPaymentPlanKey;
    }

    public void setPaymentPlanKey(PayPlanDBKey aPaymentPlanDBKey)
    {
    	mPaymentPlanKey=aPaymentPlanDBKey;
    }

    public String getFunderName()
    {
        return mFunderName;
    }

    public void setFunderName(String aFunderName)
    {
        mFunderName = aFunderName;
    }

    public String getPolicyID()
    {
        return mPolicyID;
    }

    public void setPolicyID(String anID)
    {
    	mPolicyID=anID;
    }

    public String getChargeName()
    {
    	return mChargeable.getChargeableName();
    }

    public String getChargeDescription()
    {
        return mChargeDescription;
    }

    public void setChargeDescription(String aChargeDescription)
    {
        mChargeDescription = aChargeDescription;
    }

    public int getNontaxAmount()
    {
        return mNontaxAmount;
    }

    public void setNontaxAmount(int anAmount)
    {
    	mNontaxAmount=anAmount;
    }

    /**
     * Returns the charge's full fundable non-tax amount from the chargeable, not this parm's
     * transferred share held in mNontaxAmount.
     */
    public int getNontaxChargeAmount()
    {
        return mChargeable.getChargeableFundableNontaxAmount();
    }

    public int getTaxChargeAmount()
    {
        return mChargeable.getChargeableFundableTaxAmount();
    }

    public AccountEntryDBKey getChargeKey()
    {
        return mChargeKey;
    }

    public void setChargeKey(AccountEntryDBKey aChargeDBKey)
    {
    	mChargeKey=aChargeDBKey;
    }

    public DayDate getProvidedDay()
    {
        return mChargeable.getServiceDay();
    }

    public boolean isPreAuthFramework()
    {
        return mPreAuthFramework;
    }

    public void setPreAuthFramework(boolean aPreAuthFramework)
    {
    	mPreAuthFramework=aPreAuthFramework;
    }

    public int getApprovedAmount()
    {
        return mApprovedAmount;
    }

    public void setApprovedAmount(int anApprovedAmount)
    {
    	mApprovedAmount=anApprovedAmount;
    }

    public String getAdjudicationMessageCode()
    {
        return mAdjudicationMessageCode;
    }

    public void setAdjudicationMessageCode(String aMessageCode)
    {
        mAdjudicationMessageCode = aMessageCode;
    }

    public String getAdjudicationMessageDescription()
    {
        return mAdjudicationMessageDescription;
    }

    public void setAdjudicationMessageDescription(String lMessageDescription)
    {
        mAdjudicationMessageDescription = lMessageDescription;
    }

    public boolean isAdjudicated()
    {
        return mAdjudicated;
    }

    public int getNontaxPreviouslyTransferredAmount()
    {
        return mNontaxPreviouslyTransferredAmount;
    }

    public void setNontaxPreviouslyTransferredAmount(int nontaxPreviouslyTransferredAmount)
    {
        mNontaxPreviouslyTransferredAmount = nontaxPreviouslyTransferredAmount;
    }

    public void setTaxAmount(int lTaxAmount)
    {
        mTaxAmount = lTaxAmount;
    }

    public IChargeable getChargeable()
    {
        return mChargeable;
    }

    public void setChargeable(IChargeable aChargeOperation)
    {
        mChargeable = aChargeOperation;
    }

    public void setAdjudicated(boolean lAdjudicated)
    {
        mAdjudicated = lAdjudicated;
    }

	public boolean isHeadOfficeBills()
	{
		return mHeadOfficeBills;
	}

	public void setHeadOfficeBills(boolean aHeadOfficeBills)
	{
		this.mHeadOfficeBills = aHeadOfficeBills;
	}
}
