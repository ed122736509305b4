package com.dordenia.client.custom;

import com.dordenia.remote.util.RequestResponse;

/**
 * Acts as a basic implementation of class {@link IAfterAction}. For each
 * method of the interface, the same method with same arguments is called
 * on a received IAfterAction instance; if there is none, the background
 * methods return an 'okay' RequestResponse and the UI methods do nothing.
**/
public class AfterActionAdapter implements IAfterAction
{
    /**
     * When this is null, every method takes its default branch.
     */
    IAfterAction mReceivedAction = null;
    
    public AfterActionAdapter(IAfterAction afterActionToCall)
    {
        mReceivedAction = afterActionToCall;
    }
    
    public AfterActionAdapter()
    {
        this(null);
    }
    
    /**
     * With no received action, an okay response is returned so callers that check isOkay() treat
     * the background step as succeeded.
     */
    public RequestResponse performSuccessBackgroundAction(RequestResponse actionResponse) {
        if (mReceivedAction != null)
            return mReceivedAction.performSuccessBackgroundAction(actionResponse);
        else
            return new RequestResponse();
    }

    /**
     * With no received action, the UI methods do nothing.
     */
    public void performSuccessUIAction(RequestResponse actionResponse) {
        if (mReceivedAction != null)
            mReceivedAction.performSuccessUIAction(actionResponse);
    }

    public RequestResponse performFailureBackgroundAction(RequestResponse actionResponse) {
        if (mReceivedAction != null)
            return mReceivedAction.performFailureBackgroundAction(actionResponse);
        else
            return new RequestResponse();
    }

    public void performFailureUIAction(RequestResponse actionResponse) {
        if (mReceivedAction != null)
            mReceivedAction.performFailureUIAction(actionResponse);
    }
}
