package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.IFunderAccountAdvice;

/**
 * IFunderAccountAdviceP defines objects that inform changes to the funder's
 * account activity.
 */
public interface IFunderAccountAdviceP
{
    /*
     * The transient version that can be returned from an API call.
     */
    public IFunderAccountAdvice getTransient();
}
