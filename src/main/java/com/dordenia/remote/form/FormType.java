package com.dordenia.remote.form;

import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.NamedType;

import java.util.ArrayList;
import java.util.Date;

/**
 * Defines a Form for gathering patient information.
 * 
 * <p>UI is responsible for displaying data stored in the
 * Form, based upon the data model, which provides data
 * describing the interface layout.</p>
 * 
 * <p>The UI is responsible for limiting the decisions
 * made by users based upon its knowledge of the data types
 * and constraints.</p> 
 */
public class FormType extends NamedType {

    static final long serialVersionUID = 0L;
    
    /**
     * Number of blanks substituted for tabs in
     * the indentation values assigned to form parts.
     */
    public static final int INDENTATION_TAB_SIZE = 6;

    /**
     * ID assigned to the first element
     * if none are supplied.
     */
    public static final int INITIAL_ELEMENT_ID = 0;

    /**
     * Parts defining the user interface
     */
    private FormPart[] mParts;

    /**
     * ID that will be used for the next
     * element that is added, if no unique
     * ID is supplied.
     */
    private int mNextPartId;


    public FormType( int id,
                      ArchiveStatus archiveStatus,
                      String name,
                      FormPart[] parts,
                      int nextPartId,
                      Date creationDate,
                      Date lastChangeDate ) {
        super(id, archiveStatus, name, creationDate, lastChangeDate);
        mParts = parts;
        mNextPartId = nextPartId;
        // After construction every part has an id. This requires parts to be non-null.
        updateElementIDs();
    }
    
    public FormType( String name,
                      FormPart[] parts,
                      int nextElementID ) {
        this(-1, ArchiveStatus.ACTIVE, name, parts, nextElementID, null, null);


    }

    public FormType( String name,
                      FormPart[] parts ) {
        // A starting id of 0 is the same value as INITIAL_ELEMENT_ID.
        this( name, parts, 0 );
    }
    
    /**
     * Needed for persistence framework, which sets fields directly.
     */    
    public FormType() {
    }

    /**
     * Assign ids to all FormParts that do not have ids.
     */
    public void updateElementIDs() {
        // Ids are handed out in array order, and mNextPartId moves past each one. For example,
        // with mNextPartId 5 and parts [unset, 2, unset], the parts get ids 5, 2 and 6, and
        // mNextPartId becomes 7. Pre-set ids are not checked against the counter.
        for ( int i = 0; i < mParts.length; ++ i ) {
            FormPart next = mParts[i];
            if ( next.isIdAssigned() == false ) {
                next.setId( mNextPartId++ );
            }
        }
    }

    /**
     * Returns the DB Key for this object.
     */
    public FormTypeDBKey getDBKey() {
        return new FormTypeDBKey(getID(), getName());
    }

    public FormElement[] getElements() {

        ArrayList<FormElement> list = new ArrayList<FormElement>();
        for ( int i = 0; i < mParts.length; ++i ) {
            FormPart nextPart = mParts[i];
            if ( nextPart instanceof FormElement ) {
                FormElement element = (FormElement)nextPart;
                list.add( element );
            }
        }
        // Returns a new array on each call, in part order, holding only FormElement parts.
        return list.toArray( new FormElement[list.size()] ) ;
    }
    
    public FormPart[] getParts() {
        // This is the internal array, not a copy.
        return mParts;
    }

    public void setParts(FormPart[] elements) {
        mParts = elements;
    }

    public int getNextPartId() {
        return mNextPartId;
    }

    public void setNextPartId(int nextElementID) {
        mNextPartId = nextElementID;
    }
	
}
