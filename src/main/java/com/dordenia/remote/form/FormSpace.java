/*
 * Blank spacer part of a form. Its indentation is always 0, it has no ordinal, editor or required
 * input, and its text is a run of spaces.
 */
package com.dordenia.remote.form;

/**
 * A space on the form, with no indentation
 */
public class FormSpace
        extends FormPart {
    
    static final long serialVersionUID = 0L;
    
    
    public FormSpace( int id, 
                      boolean active,
                      boolean includeOnFlowSheets,
                      int sequence) {
        super( id, active,  0, includeOnFlowSheets, sequence );
    }

    public FormSpace( boolean active, 
                      boolean includeOnFlowSheets ) {
        // The FormPart constructor sets id and sequence to -1, so both count as unassigned.
        super(active, 0, includeOnFlowSheets);
    }


    /**
     * Needed for persistence framework.
     */
    public FormSpace() {
        super();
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
        // Ten spaces, rather than an empty string or null.
        return "          ";
    }
}
