package com.dordenia.remote.schedShare;

import java.io.Serializable;

/**
 * Schedule sharing command asking the clinic location to submit its list of providers.
 */
public class SubmitProvidersCommand implements IScheduleSharingCommand, Serializable {
    static final long serialVersionUID = 0L;

    private String mId;

    /**
     * @param id the command id given by the schedule sharing service; the reply carries it back
     */
    public SubmitProvidersCommand(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
