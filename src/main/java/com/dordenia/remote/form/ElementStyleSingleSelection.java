/*
 * Describes a single-choice element style as an array of coded options, a flag that picks a
 * combo-box editor and the code of the option chosen by default, and reports it as usable in
 * calculations. The default code is stored as given and never checked against the array, so it may
 * match no option or be null.
 */
package com.dordenia.remote.form;

public class ElementStyleSingleSelection implements IElementStyleSelection {
    static final long serialVersionUID = 0L;

    private CodedSelection[] mSelections;
    private boolean mUseComboBoxEditor;
    private String mDefaultSelectionCode;
    
    public ElementStyleSingleSelection(CodedSelection[] selections,
            boolean useComboEditor,
            String defaultSelectionCode) {
        super();
        mSelections = selections;
        mUseComboBoxEditor = useComboEditor;
        mDefaultSelectionCode = defaultSelectionCode;
    }

    public ElementStyleSingleSelection() {
    }

    public String getDefaultSelectionCode() {
        return mDefaultSelectionCode;
    }

    public void setDefaultSelectionCode(String defaultSelection) {
        mDefaultSelectionCode = defaultSelection;
    }

    /**
     * Returns the stored array itself rather than a copy, so changes a caller makes to its
     * elements are seen by this style.
     */
    @Override
    public CodedSelection[] getSelections() {
        return mSelections;
    }

    public void setSelections(CodedSelection[] selections) {
        mSelections = selections;
    }

    public boolean isUseComboBoxEditor() {
        return mUseComboBoxEditor;
    }

    public void setUseComboBoxEditor(boolean useComboBoxEditor) {
        mUseComboBoxEditor = useComboBoxEditor;
    }

    @Override
    public boolean isCanBeUsedInCalculations() {
        return true;
    }

}
