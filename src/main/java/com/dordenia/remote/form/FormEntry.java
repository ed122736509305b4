/*
 * Holds one filled-in instance of a form: the key of its form type, an owner key, an effective
 * day, completed and copied flags, and an array of element entries matched to form elements by
 * element id. Lookups scan that array by element id, and createElementEntry grows it by replacing
 * the array reference rather than writing into it. getDBKey packs the current field values into a
 * FormEntryDBKey, together with the id, modifier and change time inherited from PersistentObject.
 */
package com.dordenia.remote.form;

import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.DayDate;

import java.util.Date;

/**
 * Represents a set of entries, one <code>ElementEntry</code> for each
 * <code>FormElement</code> in a <code>FormType</code>
 * @see com.dordenia.remote.form.FormType
 */
public class FormEntry extends PersistentObject {

    static final long serialVersionUID = 0L;

    private FormTypeDBKey mFormTypeKey;
    
    private boolean mCompleted = false;
    
    private IFormEntryOwnerDBKey mOwnerKey;
    
    private DayDate mEffectiveDay;
    
    /**
     * The array reference is stored as given by the constructor and setter and returned as is by
     * the getter, so callers share it with this object; createElementEntry swaps in a new array
     * instead of changing this one.
     */
    private ElementEntry[] mElementEntries;

    private boolean mCopied; 
    
    public FormEntry( int id,
                      ArchiveStatus archiveStatus,
                      FormTypeDBKey formTypeKey,
                      boolean completed,
                      IFormEntryOwnerDBKey ownerKey,
                      DayDate effectiveDay,
                      ElementEntry[] entries,
                      Date creationDate,
                      Date lastChangeDate,
                      boolean copied  ) {
        super(id, archiveStatus, creationDate, lastChangeDate);
        mFormTypeKey = formTypeKey;
        mCompleted = completed;
        mOwnerKey = ownerKey;
        mEffectiveDay = effectiveDay;
        mElementEntries = entries;
        mCopied = copied;
    }

    public FormEntry( FormTypeDBKey formTypeKey,
                      boolean completed,
                      IFormEntryOwnerDBKey ownerKey,
                      DayDate effectiveDay,
                      ElementEntry[] entries, 
                      boolean copied ) {
        // Forwards with id -1, ACTIVE status and null creation and last change dates, so the
        // caller supplies only the form content.
        this(-1, 
        		ArchiveStatus.ACTIVE, 
        		formTypeKey, 
        		completed,
        		ownerKey, 
        		effectiveDay, 
        		entries,
        		null,
        		null,
                copied);
    }
    
    /**
     * Needed by persistence framework
     *
     */
    public FormEntry() {
    }

    /**
     * Returns the entry for the element, or <code>null</code> if
     * one was not defined
     */
    public ElementEntry getElementEntry( FormElement element ) {
        // Matches by the element's id alone, so element must be non-null, and a different element
        // object with the same id matches too.
        return getElementEntry(element.getId());
    }

    /**
     * Returns the element entry for the element associated
     * with the given element id, or <code>null</code> if it 
     * does not exist on this form.  
     */
    public ElementEntry getElementEntry( int formElementId ) {
    	final int id = formElementId;
        // Scans from the end, so if two entries share an element id, the one appended last wins;
        // e.g. with entries for ids [3, 5, 3], a lookup of 3 returns index 2. The array must be
        // non-null.
        for ( int i = mElementEntries.length - 1; i >= 0; --i ) {
            if ( mElementEntries[i].getElementId() == id ) {
                    return mElementEntries[i];
            }
        }
        
        return null;
    }

    /**
     * Creates and appends a new element entry for an element.
     * Returns the new entry.
     */
    public ElementEntry createElementEntry( FormElement element ) {
        ElementEntry entry = new ElementEntry(element);
        // Copies into an array one longer, e.g. length 4 becomes 5 with the new entry at index 4;
        // arrays returned earlier by getElementEntries keep the old length. No check is made for
        // an existing entry with the same element id.
        ElementEntry[] entries =
            new ElementEntry[mElementEntries.length+1];
        System.arraycopy( mElementEntries, 0, entries, 0, mElementEntries.length );
        entries[mElementEntries.length] = entry;
        mElementEntries = entries;
        return entry;
    }

    /**
     * Returns the DB Key for this object.
     */
    public FormEntryDBKey getDBKey() {
        // The key's name is the form type's name, so mFormTypeKey must be set; the form type key
        // is also passed whole as the last argument. Modifier and change time come from the
        // inherited persistence fields.
        return new FormEntryDBKey( getID(), mFormTypeKey.getName(), mEffectiveDay, mCompleted, mOwnerKey, mCopied, getModifiedByUserDBKey(), getChangeTimeStamp(), getFormTypeKey() );
    }

    public boolean isCompleted() {
        return mCompleted;
    }

    public void setCompleted( boolean completed ) {
        mCompleted = completed;
    }

    public DayDate getEffectiveDay() {
        return mEffectiveDay;
    }

    public void setEffectiveDay( DayDate effectiveDay ) {
        mEffectiveDay = effectiveDay;
    }

    public ElementEntry[] getElementEntries() {
        return mElementEntries;
    }

    public void setElementEntries( ElementEntry[] elementEntries ) {
        mElementEntries = elementEntries;
    }

    public IFormEntryOwnerDBKey getOwnerKey() {
        return mOwnerKey;
    }

    public void setOwnerKey( IFormEntryOwnerDBKey ownerKey ) {
        mOwnerKey = ownerKey;
    }

	public FormTypeDBKey getFormTypeKey() {
		return mFormTypeKey;
	}
	
	public void setFormTypeKey(FormTypeDBKey typeKey){
		mFormTypeKey = typeKey;
	}


	/**
	 * Returns the same flag as isCopied.
	 */
	public boolean getCopied()
    {
        return mCopied;
    }
    
    public void setCopied( boolean copied )
    {
         mCopied = copied;
    }
	
    public boolean isCopied(){
    	return mCopied;
    }
}
