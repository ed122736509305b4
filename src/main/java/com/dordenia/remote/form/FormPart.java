package com.dordenia.remote.form;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Abstract base class for parts of a <code>FormType</code>,
 * which consists of elements (<code>FormElement</code>) and 
 * headings (<code>FormHeading</code>), etc.
 */
public abstract class FormPart implements Serializable {

    static final long serialVersionUID = 0L;
    
    /**
     * Identifier indicating that the id was not set.
     */
    public static final int ID_UNSET = -1;
    
    /**
     * Sort by sequence number
     */
    public static final Comparator<FormPart> BY_SEQUENCE = new Comparator<FormPart>() {
        public int compare(FormPart a, FormPart b) {
            // This is only correct while the difference of two sequences fits in an int. A part
            // built with the default sequence -1 sorts before any part with a non-negative
            // sequence, for example -1 - 5 = -6.
            return a.getSequence() - b.getSequence();
        }
    };

    /**
     * Unique ID within this <code>FormType</code>.
     */
    private int mId = ID_UNSET;
    
    /**
     * Flag indicating whether this part is active or inactive.
     */
    private boolean mActive;
    
    /**
     * Ordinal used for sorting
     */
    private int mSequence;
    
    /**
     * How much a form part should be indented vs. its neighbor.
     * <ul>
     * <li>0: same
     * <li>+: indented inward
     * </ul>
     * Note that the amount can be negative.
     */
    private int mIndentation;
    
    /**
     * Flag indicating whether this part should be displayed on
     * patient flow sheets.
     */
    private boolean mIncludeOnFlowsheets;

    public FormPart( int id,
                     boolean active,
                     int indentation,
                     boolean includeOnFlowSheets,
                     int sequence ) {
        mId = id;
        mActive = active;
        mIndentation = indentation;
        mIncludeOnFlowsheets = includeOnFlowSheets;
        mSequence = sequence;
    }
    
    public FormPart( boolean active,
                     int indentation,
                     boolean includeOnFlowSheets ) {
        // Id and sequence are both -1. The id -1 is ID_UNSET, so isIdAssigned reports false.
        this(-1, active, indentation, includeOnFlowSheets, -1);
    }
    
    /**
     * This leaves the id as ID_UNSET, sequence and indentation as 0, and both flags false.
     */
    public FormPart() {
    }
    
    
    abstract public Integer getOrdinal();
    
    abstract public boolean hasEditor();
    
    abstract public boolean isRequired();
    
    /**
     * Returns the text associated with this form part.
     * It may be the question (in the case of a <code>FormElement</code>)
     * or the heading (in the case of <code>FormHeading</code>).
     */
    abstract public String getText();
    
    
    public boolean isIdAssigned() {
        // Any value other than -1 counts as assigned, including 0 and other negative numbers.
        if ( mId != ID_UNSET )
            return true;
        return false;
    }

    public boolean isIncludeOnFlowSheets() {
        return mIncludeOnFlowsheets;
    }

    public void setIncludeOnFlowSheets(
        boolean displayOnFlowsheets) {
        mIncludeOnFlowsheets = displayOnFlowsheets;
    }

    public int getIndentation() {
        return mIndentation;
    }

    public void setIndentation(int indentation) {
        mIndentation = indentation;
    }

    public boolean isActive() {
        return mActive;
    }

    public void setActive(boolean active) {
        mActive = active;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getSequence() {
        return mSequence;
    }

    public void setSequence( int sequence ) {
        mSequence = sequence;
    }
}
