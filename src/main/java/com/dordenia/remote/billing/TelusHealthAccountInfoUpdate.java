/*
 * Carries an account update, made up of the balance, new and updated entries, new, updated and
 * deleted pay plans, an unposted summary and the owner key, plus any errors returned from a
 * gateway submission. Each of the five argument-taking constructors other than the copy
 * constructor forwards its arguments unchanged to the superclass constructor of the same shape.
 * The copy constructor lifts a plain update into this type so that errors can be attached
 * afterwards with setSubmissionErrors.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.gateway.GatewaySubmissionError;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.EntityDBKey;

public class TelusHealthAccountInfoUpdate extends AccountInfoUpdate {

    private static final long serialVersionUID = 1L;
    
    /**
     * Null until setSubmissionErrors is called; none of the constructors sets it.
     */
    private GatewaySubmissionError[] mSubmissionErrors;

    public TelusHealthAccountInfoUpdate() {
    }

    public TelusHealthAccountInfoUpdate( AccountEntry[] newEntries,
                                         AccountEntry[] updatedEntries,
                                         PayPlan[] updatedPlans,
                                         EntityDBKey ownerKey ) {
        super( newEntries, updatedEntries, updatedPlans, ownerKey );
    }

    public TelusHealthAccountInfoUpdate( AccountEntry[] updatedEntries,
                                         PayPlan[] updatedPlans,
                                         EntityDBKey ownerKey ) {
        super( updatedEntries, updatedPlans, ownerKey );
    }

    public TelusHealthAccountInfoUpdate( Integer balance,
                                         AccountEntry[] newEntries,
                                         AccountEntry[] updatedEntries, 
                                         PayPlan[] newPlans, 
                                         PayPlan[] updatedPlans,
                                         PayPlanDBKey[] deletedPlanKeys, 
                                         UnpostedSummary unpostedSummary, 
                                         EntityDBKey ownerKey ) {
        super( balance, newEntries, updatedEntries, newPlans, updatedPlans, deletedPlanKeys, unpostedSummary, ownerKey );
    }

    public TelusHealthAccountInfoUpdate( Integer balance, 
                                         AccountEntry[] newEntries,
                                         AccountEntry[] updatedEntries, 
                                         UnpostedSummary unpostedSummary, 
                                         EntityDBKey ownerKey ) {
        super( balance, newEntries, updatedEntries, unpostedSummary, ownerKey );
    }

    public TelusHealthAccountInfoUpdate( PayPlan[] newPlans, 
                                         PayPlan[] updatedPlans, 
                                         PayPlanDBKey[] deletedPlanKeys, 
                                         EntityDBKey ownerKey ) {
        super( newPlans, updatedPlans, deletedPlanKeys, ownerKey );
    }
    
    /**
     * Copies the eight update properties one by one through setters after the implicit no-argument
     * superclass constructor runs. Submission errors are not copied, so they start null even when
     * the source is itself this type.
     */
    public TelusHealthAccountInfoUpdate( AccountInfoUpdate accountInfoUpdate ) {
        setBalance( accountInfoUpdate.getBalance() );
        setNewEntries( accountInfoUpdate.getNewEntries() );
        setUpdatedEntries( accountInfoUpdate.getUpdatedEntries() );
        setNewPlans( accountInfoUpdate.getNewPlans() );
        setUpdatedPlans( accountInfoUpdate.getUpdatedPlans() );
        setDeletedPlanKeys( accountInfoUpdate.getDeletedPlanKeys() );
        setUnpostedSummary( accountInfoUpdate.getUnpostedSummary() );
        setOwnerKey( accountInfoUpdate.getOwnerKey() );
    }

    public boolean hasSubmissionErrors() {
        // Delegates to ArrayUtilities.isValid on the stored array, so the answer depends on that
        // check rather than on a plain null test.
        return ArrayUtilities.isValid( mSubmissionErrors );
    }

    public GatewaySubmissionError[] getSubmissionErrors() {
        return mSubmissionErrors;
    }

    public void setSubmissionErrors( GatewaySubmissionError[] mSubmissionErrors ) {
        // The parameter shares the field's name, so this. is needed; the array is stored as given,
        // not copied.
        this.mSubmissionErrors = mSubmissionErrors;
    }

}
