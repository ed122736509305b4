/*
 * Models a heading among the parts of a form. It stores only display text and answers the FormPart
 * queries as a part with no ordinal, no editor and no required input. createClone gives a
 * field-by-field copy of it.
 */
package com.dordenia.remote.form;

import com.dordenia.remote.util.Debug;

/**
 * Defines a heading for a section of a form.  It is used to
 * group a set of elements.
 */
public class FormHeading extends FormPart implements Cloneable {
    
    static final long serialVersionUID = 0L;
    
    private String mText;

    public FormHeading( int id, 
                        boolean active, 
                        int indentation, 
                        boolean includeOnFlowSheets,
                        int sequence,
                        String text ) {
        super(id, active, indentation, includeOnFlowSheets, sequence);
        mText = text;
    }

    public FormHeading( boolean active, 
                        int indentation, 
                        boolean includeOnFlowSheets, 
                        String text ) {
        // Id and sequence start at -1, the FormPart unset marker, so FormType.updateElementIDs
        // will give this heading the next free id.
        this(-1, active, indentation, includeOnFlowSheets, -1, text);
    }

    /**
     * Needed for persistence framework.
     */
    public FormHeading() {
        super();
    }
    
    
    
    public FormHeading createClone()
    {
        FormHeading clone = null;
        try
        {
            // Object.clone makes a shallow copy, so the clone shares the same text string. It
            // succeeds because this class implements Cloneable; the catch would print the
            // exception and return null.
            clone = (FormHeading)this.clone();        
        }
        catch( CloneNotSupportedException e )
        {
            Debug.println( e );
            clone = null;
        }
        return clone;
    }
    

    // IMPLEMENT ABSTRACT BASE CLASS

    public Integer getOrdinal() {
        return null;
    }

    public boolean hasEditor() {
        return false;
    }

    public boolean isRequired() {
        return false;
    }

    public String getText() {
        return mText;
    }

    public void setText( String text ) {
        mText = text;
    }
}
