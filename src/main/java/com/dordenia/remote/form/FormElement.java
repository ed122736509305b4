/*
 * Describes one element of a form: its label text, whether it is required, whether it counts in
 * calculations, an optional ordinal and the key of its element type, while FormPart keeps the id,
 * active flag, indentation, flow-sheet flag and sequence. It always reports that it has an editor.
 * The include-in-calculations flag is stored separately from the type key's
 * canBeUsedInCalculations flag, and nothing here combines the two.
 */
package com.dordenia.remote.form;

public class FormElement extends FormPart {
    static final long serialVersionUID = 0L;
    
    private String mText;
    private boolean mRequired;
    private ElementTypeDBKey mTypeKey;
    private Integer mOrdinal;
    /**
     * The initializer runs before every constructor body, so the no-argument constructor leaves
     * this flag true, while the full constructor overwrites it with its argument.
     */
    private boolean mIncludeInCalculations = true;
    
    /**
     * Takes several booleans in a row (active, include on flow sheets, required, include in
     * calculations), so swapping any two of them still compiles and sets the wrong flags.
     */
    public FormElement(int id,
            boolean active,
            int indentation,
            boolean includeOnFlowSheets,
            int sequence,
            Integer ordinal,
            String text,
            boolean required,
            boolean includeInCalculations,
            ElementTypeDBKey typeKey) {
        super(id, active, indentation, includeOnFlowSheets, sequence);
        mOrdinal = ordinal;
        mText = text;
        mRequired = required;
        mTypeKey = typeKey;
        mIncludeInCalculations = includeInCalculations;
    }

    public FormElement(boolean active,
            int indentation,
            boolean includeOnFlowSheets,
            Integer ordinal,
            String text,
            boolean required,
            boolean includeInCalculations,
            ElementTypeDBKey typeKey) {
        // Passes -1 for both the id and the sequence, so an element built this way has neither
        // value set until something assigns them.
        this(-1, active, indentation, includeOnFlowSheets, -1, ordinal, text, required, includeInCalculations, typeKey);
    }

    public FormElement() {
    }

    @Override
    public boolean isRequired() {
        return mRequired;
    }

    public void setRequired(boolean required) {
        mRequired = required;
    }

    @Override
    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    @Override
    public boolean hasEditor() {
        return true;
    }

    public ElementTypeDBKey getTypeKey() {
        return mTypeKey;
    }

    public void setTypeKey(ElementTypeDBKey typeKey) {
        mTypeKey = typeKey;
    }

    @Override
    public Integer getOrdinal() {
        return mOrdinal;
    }

    public void setOrdinal(Integer ordinal) {
        mOrdinal = ordinal;
    }

    public boolean isIncludeInCalculations() {
        return mIncludeInCalculations;
    }

    public void setIncludeInCalculations(boolean includeInCalculations) {
        mIncludeInCalculations = includeInCalculations;
    }
    
}
