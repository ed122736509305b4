/*
 * Holds ten independent boolean criteria for a resource-selection element style, each with its own
 * getter and setter, and reports the style as usable in calculations. The full constructor sets
 * every flag in one call, while the no-argument constructor leaves them for the setters to fill
 * afterward. No method here reads or combines more than one flag, so how the flags interact is
 * decided by whatever code reads this object.
 */
package com.dordenia.remote.form;

public class ElementStyleResourceSelection implements IElementStyle {
    static final long serialVersionUID = 0L;

    /**
     * All ten flags are plain booleans, so an object built with the no-argument constructor starts
     * with every one of them false until a setter changes it.
     */
    private boolean mPersonValue;
    private boolean mInternalValue;
    private boolean mSelfBookableValue;
    private boolean mAdjustsClaimsValue;
    private boolean mProviderValue;
    private boolean mBookableValue;
    private boolean mSupervisorValue;
    private boolean mOrdersValue;
    private boolean mRefersValue;
    private boolean mTaskPerformerValue;
    
    /**
     * Takes the ten flags positionally in the same order as the fields; because every parameter is
     * a boolean, swapping two arguments still compiles and silently sets the wrong flags.
     */
    public ElementStyleResourceSelection(boolean personValue,
            boolean internalValue,
            boolean selfBookableValue,
            boolean adjustsClaimsValue,
            boolean providerValue,
            boolean bookableValue,
            boolean supervisorValue,
            boolean ordersValue,
            boolean refersValue,
            boolean taskPerformerValue) {
        super();
        mPersonValue = personValue;
        mInternalValue = internalValue;
        mSelfBookableValue = selfBookableValue;
        mAdjustsClaimsValue = adjustsClaimsValue;
        mProviderValue = providerValue;
        mBookableValue = bookableValue;
        mSupervisorValue = supervisorValue;
        mOrdersValue = ordersValue;
        mRefersValue = refersValue;
        mTaskPerformerValue = taskPerformerValue;
    }

    public ElementStyleResourceSelection() {
    }

    /**
     * A constant true that does not depend on any flag; ElementType.getDBKey copies this value
     * into the ElementTypeDBKey it builds.
     */
    @Override
    public boolean isCanBeUsedInCalculations() {
        return true;
    }

    public boolean isPersonValue() {
        return mPersonValue;
    }

    public void setPersonValue(boolean personValue) {
        mPersonValue = personValue;
    }

    public boolean isInternalValue() {
        return mInternalValue;
    }

    public void setInternalValue(boolean internalValue) {
        mInternalValue = internalValue;
    }

    public boolean isSelfBookableValue() {
        return mSelfBookableValue;
    }

    public void setSelfBookableValue(boolean selfBookableValue) {
        mSelfBookableValue = selfBookableValue;
    }

    public boolean isAdjustsClaimsValue() {
        return mAdjustsClaimsValue;
    }

    public void setAdjustsClaimsValue(boolean adjustsClaimsValue) {
        mAdjustsClaimsValue = adjustsClaimsValue;
    }

    public boolean isProviderValue() {
        return mProviderValue;
    }

    public void setProviderValue(boolean providerValue) {
        mProviderValue = providerValue;
    }

    public boolean isBookableValue() {
        return mBookableValue;
    }

    public void setBookableValue(boolean bookableValue) {
        mBookableValue = bookableValue;
    }

    public boolean isSupervisorValue() {
        return mSupervisorValue;
    }

    public void setSupervisorValue(boolean supervisorValue) {
        mSupervisorValue = supervisorValue;
    }

    public boolean isOrdersValue() {
        return mOrdersValue;
    }

    public void setOrdersValue(boolean ordersValue) {
        mOrdersValue = ordersValue;
    }

    public boolean isRefersValue() {
        return mRefersValue;
    }

    public void setRefersValue(boolean refersValue) {
        mRefersValue = refersValue;
    }

    public boolean isTaskPerformerValue() {
        return mTaskPerformerValue;
    }

    public void setTaskPerformerValue(boolean taskPerformerValue) {
        mTaskPerformerValue = taskPerformerValue;
    }

}
