package com.dordenia.remote.util;

import com.dordenia.remote.database.PersistentObject;

import java.util.Date;

/**
 * A stored document record with a title, an external file name, tags and the key of its content
 * blob. Id and dates live in PersistentObject.
 */
public class ExternalDocument extends PersistentObject {
    
    static final long serialVersionUID = 0;
    
    /**
     * Tag strings for documents. These fields are not final, so any code can reassign them.
     */
    public static String TAG_GENERATED = "generated";
    public static String TAG_OUTSTANDING_NOTICE = "outstanding_notice";
    
    private String mTitle = null;
    private String mExternalFileName = null;
    private BlobDBKey mBlobKey = null;
    private String[] mTags;
    
    public ExternalDocument(
            int id, String title, BlobDBKey blobKey, 
            String externalFileName, String[] tags,
            Date creationDate, Date lastChangedDate) { 
        super(id, creationDate, lastChangedDate);
        mTitle = title;
        mBlobKey = blobKey;
        mExternalFileName = externalFileName;
        mTags = tags;
    }  

    /**
     * All fields stay null until set, including the tags array.
     */
    public ExternalDocument() {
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
     * @return the title
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * @return the tags
     */
    public String[] getTags() {
        // Returns the stored array itself, so changes the caller makes show up in this document.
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
