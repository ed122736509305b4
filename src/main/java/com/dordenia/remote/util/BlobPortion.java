/*
 * Serializable chunk of a blob that carries the blob's key, the offset where the chunk starts, and
 * the chunk's bytes.
 */
package com.dordenia.remote.util;

import java.io.Serializable;

public class BlobPortion
    implements Serializable {

    static final long serialVersionUID = 0L;

    private BlobDBKey     mKey;
    private long          mStartPosition;
    private byte[]        mContents = null;

    public BlobPortion(BlobDBKey pKey, long pStartPosition, byte[] pContents) {
        mKey            = pKey;
        mStartPosition  = pStartPosition;
        // The array is stored as passed and getContents returns the same reference. There is no
        // setter, so the no-argument constructor leaves the contents null.
        mContents       = pContents;
    }

    public BlobPortion() {
    }

    public byte[] getContents() {
        return mContents;
    }

    public BlobDBKey getKey() {
        return mKey;
    }

    public void setKey(BlobDBKey pKey) {
        mKey = pKey;
    }

    public long getStartPosition() {
        return mStartPosition;
    }

    public void setStartPosition(long pStartPosition) {
        mStartPosition = pStartPosition;
    }
}
