package com.dordenia.remote.form;

/**
 * Represents the style of IElementStyle that selects multiple options, can be long lists of checkboxes, or
 * possibly a more dynamic multi-selection editor.
 * 
 */
public class ElementStyleMultipleSelection implements IElementStyleSelection {
	/** Explicit serialVersionUID */
	static final long serialVersionUID = 0L;
	/**
	 * Arrays are kept by reference in the constructor and setters, so callers that change them
	 * later change this style.
	 */
	private CodedSelection[] mSelections;
	private boolean mUseListEditor;
	/**
	 * Default codes are plain strings. CodedSelection.find matches codes ignoring case;
	 * CodedSelection.equals does not.
	 */
	private String[] mDefaultSelectionCodes;
	/**
	 * The bounds are nullable. Nothing here checks them against each other or against the number
	 * of selections.
	 */
	private Integer mMinimumSelections;
	private Integer mMaximumSelections;
	/**
	 * Stays 0 after the no-argument constructor.
	 */
	private int mVisibleRowCount;
	
	public ElementStyleMultipleSelection(CodedSelection[] selections, boolean useList, String[] defaultSelectionCodes, Integer minSelections, Integer maxSelections, int visibleRowCount) {
		mSelections = selections;
		mUseListEditor = useList;
		mDefaultSelectionCodes = defaultSelectionCodes;
		mMinimumSelections = minSelections;
		mMaximumSelections = maxSelections;
		mVisibleRowCount = visibleRowCount;
	}
	
	public ElementStyleMultipleSelection() {
		
	}
	
	/**
	 * @return Returns the defaultSelectionCodes.
	 */
	public String[] getDefaultSelectionCodes() {
		return mDefaultSelectionCodes;
	}
	/**
	 * @param codes The defaultSelectionCodes to set.
	 */
	public void setDefaultSelectionCodes(String[] codes) {
		mDefaultSelectionCodes = codes;
	}
	/**
	 * @return Returns the maximumSelections.
	 */
	public Integer getMaximumSelections() {
		return mMaximumSelections;
	}
	/**
	 * @param maximumSelections The maximumSelections to set.
	 */
	public void setMaximumSelections(Integer maximumSelections) {
		mMaximumSelections = maximumSelections;
	}
	/**
	 * @return Returns the minimumSelections.
	 */
	public Integer getMinimumSelections() {
		return mMinimumSelections;
	}
	/**
	 * @param minimumSelections The minimumSelections to set.
	 */
	public void setMinimumSelections(Integer minimumSelections) {
		mMinimumSelections = minimumSelections;
	}
	/**
	 * @return Returns the selections.
	 */
	public CodedSelection[] getSelections() {
		return mSelections;
	}
	/**
	 * @param selections The selections to set.
	 */
	public void setSelections(CodedSelection[] selections) {
		mSelections = selections;
	}
	/**
	 * @return Returns the useListEditor.
	 */
	public boolean isUseListEditor() {
		return mUseListEditor;
	}
	/**
	 * @param useListEditor The useListEditor to set.
	 */
	public void setUseListEditor(boolean useListEditor) {
		mUseListEditor = useListEditor;
	}
	/**
	 * @return Returns the visibleRowCount.
	 */
	public int getVisibleRowCount() {
		return mVisibleRowCount;
	}
	/**
	 * @param visibleRowCount The visibleRowCount to set.
	 */
	public void setVisibleRowCount(int visibleRowCount) {
		mVisibleRowCount = visibleRowCount;
	}
	/**
	 * @return true, 'multiple selection' may be used in calculations.
	 */
	public boolean isCanBeUsedInCalculations() {
		// A String[] entry value is summed by parsing each code as a number. Codes {"1", "3"} give
		// 4.0, and non-numeric codes add 0.
		return true;
	}
}
