/*
 * Holds a procedure key together with the billing and rendering details of one procedure: code,
 * modifiers, charge flag, rendering day, treatment plan, price, quantity and unit, first diagnosis
 * code, rendering provider and place of service. Everything is plain mutable state with getters
 * and setters, and nothing here validates or cross-checks the values. The full constructor hands
 * the id, code key and modifier keys to the parent and also stores its own references to the same
 * code and modifier objects. clone adds no copying of its own, so any array or key object shared
 * by reference stays shared unless the parent copies it.
 */
package com.dordenia.remote.patient;

import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.DayDate;

public class ProcedureExtendedDBKey extends ProcedureDBKey implements
		Cloneable {
	public ProcedureExtendedDBKey(final int id,
			final ProcedureCodeExtendedDBKey codeKey,
			final ProcedureModCodeDBKey modCodeKeys[], final boolean isCharged,
			final DayDate renderingDay, final TreatmentPlanDBKey tPlanKey,
			final int price, final double quantity,
			final ProcedureQuantityMeasureTypeDBKey measureKey,
			final boolean hasDefaultPrice, final IcdCodeDBKey icd1CodeKey,
			final ResourceDBKey renderingProviderKey, final String renderingProviderTypeAbbr,
            final ServicePlaceCodeDBKey servicePlaceCodeKey) {
		// The same code key and modifier array go to the parent and are kept below, so until a
		// setter is used both levels refer to the same objects.
		super(id, codeKey, modCodeKeys);
		// Kept under its extended type so that getCodeExtendedKey can return it without a cast.
		mCodeExtendedKey = codeKey;
		mModCodeKeys = modCodeKeys;
		mCharged = isCharged;
		mRenderingDay = renderingDay;
        mTreatmentPlanKey = tPlanKey;
        mPrice = price;
		mQuantity = quantity;
		mMeasureKey = measureKey;
		mHasDefaultPrice = hasDefaultPrice;
		mIcd1CodeKey = icd1CodeKey;
		mRenderingProviderKey = renderingProviderKey;
		mRenderingProviderTypeAbbr = renderingProviderTypeAbbr;
		mServicePlaceCodeKey = servicePlaceCodeKey;
	}

	/**
	 * All fields keep Java defaults: null references, price 0, quantity 0.0 and both flags false.
	 */
	public ProcedureExtendedDBKey() {
		super();
	}

	@Override
	public Object clone() {
		try {
			// The result of the parent's clone is only narrowed to this type; the modifier array,
			// day and key objects are not duplicated here.
			final ProcedureExtendedDBKey k = (ProcedureExtendedDBKey) super
					.clone();
			return k;
		} catch (final CloneNotSupportedException e) {
			// Rethrown unchecked so that callers of clone need no try block.
			throw new RuntimeException(
					"Unable to clone ProcedureExtendedDBKey");
		}
	}

	public ProcedureCodeExtendedDBKey getCodeExtendedKey() {
		return mCodeExtendedKey;
	}

	/**
	 * Changes only this class's field, not whatever the parent constructor took from the original
	 * code key.
	 */
	public void setCodeExtendedKey(final ProcedureCodeExtendedDBKey codeKey) {
		mCodeExtendedKey = codeKey;
	}

	/**
	 * Returns the stored array itself, so element changes made by a caller show up in this key.
	 */
	public ProcedureModCodeDBKey[] getModCodeKeys() {
		return mModCodeKeys;
	}

	/**
	 * Like setCodeExtendedKey, this replaces only this class's reference.
	 */
	public void setModCodeKeys(final ProcedureModCodeDBKey modCodeKeys[]) {
		mModCodeKeys = modCodeKeys;
	}

	public DayDate getRenderingDay() {
		return mRenderingDay;
	}

    public void setRenderingDay(DayDate serviceDay) {
        mRenderingDay = serviceDay;
    }

    public TreatmentPlanDBKey getTreatmentPlanKey() {
        return mTreatmentPlanKey;
    }

    public void setTreatmentPlanKey(TreatmentPlanDBKey treatmentPlanKey) {
        mTreatmentPlanKey = treatmentPlanKey;
    }

    /**
     * Price is a whole int while quantity is a double, so fractional amounts can only be held in
     * the quantity.
     */
    public int getPrice() {
        return mPrice;
    }
    public void setPrice(int price) {
        mPrice = price;
    }

    public double getQuantity() {
        return mQuantity;
    }

    public void setQuantity(double quantity) {
        mQuantity = quantity;
    }

    public ProcedureQuantityMeasureTypeDBKey getMeasureKey() {
        return mMeasureKey;
    }

    public void setMeasureKey(ProcedureQuantityMeasureTypeDBKey measureKey) {
        mMeasureKey = measureKey;
    }

    public boolean isHasDefaultPrice() {
		return mHasDefaultPrice;
	}

	public void setHasDefaultPrice(final boolean hasDefaultPrice) {
		mHasDefaultPrice = hasDefaultPrice;
	}

	public ResourceDBKey getRenderingProviderKey() {
		return mRenderingProviderKey;
	}

	public void setRenderingProviderKey(
			final ResourceDBKey renderingProviderKey) {
		mRenderingProviderKey = renderingProviderKey;
	}

	public IcdCodeDBKey getIcd1CodeKey() {
		return mIcd1CodeKey;
	}

	public void setIcd1CodeKey(final IcdCodeDBKey icd1CodeKey) {
		mIcd1CodeKey = icd1CodeKey;
	}

    public ServicePlaceCodeDBKey getServicePlaceCodeKey() {
        return mServicePlaceCodeKey;
    }

    public void setServicePlaceCodeKey(ServicePlaceCodeDBKey servicePlaceCodeKey) {
        mServicePlaceCodeKey = servicePlaceCodeKey;
    }

    public String getRenderingProviderTypeAbbr() {
        return mRenderingProviderTypeAbbr;
    }

    public void setRenderingProviderTypeAbbr(String renderingProviderTypeAbbr) {
        mRenderingProviderTypeAbbr = renderingProviderTypeAbbr;
    }

    public boolean isCharged() { return mCharged; }

    public void setCharged(boolean charged) {
        mCharged = charged;
    }

    /**
     * A fixed serial version keeps earlier serialized forms readable only while this value stays
     * the same.
     */
    static final long serialVersionUID = 0;
	private ProcedureCodeExtendedDBKey mCodeExtendedKey;
	/**
	 * Null after the no-arg constructor; callers of getModCodeKeys should expect that.
	 */
	private ProcedureModCodeDBKey mModCodeKeys[];
	private DayDate mRenderingDay;
    private TreatmentPlanDBKey mTreatmentPlanKey;
    private int mPrice;
	private double mQuantity;
	private ProcedureQuantityMeasureTypeDBKey mMeasureKey;
	private boolean mHasDefaultPrice;
	private ResourceDBKey mRenderingProviderKey;
	private IcdCodeDBKey mIcd1CodeKey;
	private ServicePlaceCodeDBKey mServicePlaceCodeKey;
	private boolean mCharged;
	private String mRenderingProviderTypeAbbr;
}
