/*
 * Agent key that also carries the agent's active flag, next batch number, layout name, address and
 * online flag, as captured by EAgent.getExtendedDBKey. The setters change only this key, never the
 * agent it was built from.
 */
package com.dordenia.remote.edi;

import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.EntityName;

public class EAgentExtendedDBKey extends EAgentDBKey {

    static final long serialVersionUID = 0L;

    private boolean mActive;
    /**
     * Filled from the agent's next submission external ID at the time the key was built.
     */
    private int mNextBatchID;
    private String mLayoutName;
    private Address mAddress;
    /**
     * Stored result of EAgent.isOnline when the key was built; it is not recomputed from
     * mLayoutName.
     */
    private boolean mOnline;

    public EAgentExtendedDBKey(int id, EntityName name, boolean active, int nextBatchID, String layoutName, Address address, boolean isOnline) {
        super(id, name);
        mActive = active;
        mNextBatchID = nextBatchID;
        mLayoutName = layoutName;
        mAddress = address;
        mOnline = isOnline;
    }

    public EAgentExtendedDBKey() {
        super();
    }

    public boolean isActive() {
        return mActive;
    }

    public void setActive(boolean active) {
        mActive = active;
    }

    public String getLayoutName() {
        return mLayoutName;
    }

    public void setLayoutName(String layoutName) {
        mLayoutName = layoutName;
    }

    public int getNextBatchID() {
        return mNextBatchID;
    }

    public void setNextBatchID(int nextBatchID) {
        mNextBatchID = nextBatchID;
    }

    public boolean isOnline() {
        return mOnline;
    }

    public void setOnline(boolean online) {
        mOnline = online;
    }

    public Address getAddress() {
        return mAddress;
    }

    public void setAddress(Address address) {
        mAddress = address;
    }
}
