/*
 * Document key that also carries the file name, size, blob key, tags and creation and change
 * timestamps. Only the full constructor or the setters fill these values; the id-only and
 * no-argument constructors leave the references null and the size 0. BY_CREATION_DATE_TIME sorts
 * such keys by creation timestamp, so a list of keys can be shown in chronological order.
 */
package com.dordenia.remote.util;

import java.util.Comparator;
import java.util.Date;

public class ExternalDocumentExtendedDBKey extends ExternalDocumentDBKey {

    static final long serialVersionUID = 0;
    
    /**
     * Orders keys by creation date, oldest first, and places null keys after all non-null keys.
     */
    public static final Comparator<ExternalDocumentExtendedDBKey>
        BY_CREATION_DATE_TIME
            = new Comparator<ExternalDocumentExtendedDBKey>() {

        public int compare(
                ExternalDocumentExtendedDBKey one, 
                ExternalDocumentExtendedDBKey two) {

            // A null first key compares greater than a non-null second key (returns 1), which
            // pushes nulls to the end; two null keys are equal.
            if (one == null) {
                return two == null ? 0 : 1;
            }

            if (two == null) {
                return -1;
            }
            
            // Both keys must hold a creation date at this point, because Date.compareTo throws
            // NullPointerException when either date is null.
            return one.getCreationDateTime().compareTo(two.getCreationDateTime());
        }
    };

    private String mExternalFileName;
    /**
     * Stays 0 when the key is built with the id-only or no-argument constructor.
     */
    private long mSize;
    private Date mCreationDateTime;
    private Date mLastChangedDateTime;
    private BlobDBKey mBlobKey;
    private String[] mTags;
    
    /**
     * The name goes to the base key together with the id; the other values are kept only in this
     * subclass.
     */
    public ExternalDocumentExtendedDBKey(int id, String name, String fileName, long size, BlobDBKey blobKey, String[] tags, Date creationDateTime, Date lastChangedDateTime) {
        super(id, name);
        mExternalFileName = fileName;
        mSize = size;
        mBlobKey = blobKey;
        mTags = tags;
        mCreationDateTime = creationDateTime;
        mLastChangedDateTime = lastChangedDateTime;
    }

    /**
     * The base class derives the name from the id; file name, blob key, tags and both dates stay
     * null.
     */
    public ExternalDocumentExtendedDBKey(int id) {
        super(id);
    }

    public ExternalDocumentExtendedDBKey() {
        super();
    }

    /**
     * @return the externalFileName
     */
    public String getExternalFileName() {
        return mExternalFileName;
    }

    /**
     * @param externalFileName the externalFileName to set
     */
    public void setExternalFileName(String externalFileName) {
        this.mExternalFileName = externalFileName;
    }

    /**
     * @return the size
     */
    public long getSize() {
        return mSize;
    }

    /**
     * @param size the size to set
     */
    public void setSize(long size) {
        this.mSize = size;
    }

    /**
     * @return the creationDateTime
     */
    public Date getCreationDateTime() {
        return mCreationDateTime;
    }

    /**
     * @param creationDateTime the creationDateTime to set
     */
    public void setCreationDateTime(Date creationDateTime) {
        this.mCreationDateTime = creationDateTime;
    }

    /**
     * @return the lastChangedDateTime
     */
    public Date getLastChangedDateTime() {
        return mLastChangedDateTime;
    }

    /**
     * @param lastChangedDateTime the lastChangedDateTime to set
     */
    public void setLastChangedDateTime(Date lastChangedDateTime) {
        this.mLastChangedDateTime = lastChangedDateTime;
    }

    /**
     * @return the tags
     */
    public String[] getTags() {
        return mTags;
    }

    /**
     * @param tags the tags to set
     */
    public void setTags(String[] tags) {
        this.mTags = tags;
    }

    /**
     * @return the blobKey
     */
    public BlobDBKey getBlobKey() {
        return mBlobKey;
    }

    /**
     * @param blobKey the blobKey to set
     */
    public void setBlobKey(BlobDBKey blobKey) {
        this.mBlobKey = blobKey;
    }
    

}
