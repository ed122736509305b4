/*
 * Shows several form entries as tabs of an ActionTabbedPanel, one FormEntryPanel per tab, under an
 * "All Forms Complete" checkbox. One constructor builds tabs for existing entry keys (edit or
 * paste) and the other builds them for form types (add). The lifecycle calls (initBeforeData,
 * getDataInBackground, initAfterData, getEditErrorMessage, issueActionRequest) are forwarded to
 * the tabbed panel, while this class keeps the master checkbox and every tab's completion state in
 * step in both directions. mPanel is created only in initBeforeData, so getComponent returns null
 * before that call.
 */
package com.dordenia.client.form;

import com.dordenia.client.custom.ActionTabbedPanel;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.remote.form.FormEntryDBKey;
import com.dordenia.remote.form.FormTypeDBKey;
import com.dordenia.remote.form.IFormEntryOwnerDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FormEntriesPanel implements IActionPanel {

	private JPanel				mPanel;
	private ActionTabbedPanel		mTabbedPanel;
	
	/**
	 * Shared by reference with the ActionTabbedPanel and the listeners, so index i is both the tab
	 * and the panel the completion logic inspects.
	 */
	private FormEntryPanel[] mFormEntryPanels;
	private JCheckBox	mCompleteCheckBox;
	
	/**
	 * Construct for an edit mode.
	 */
	public FormEntriesPanel(IFormEntryOwnerDBKey ownerKey, FormEntryDBKey[] entryKeys, boolean isPastingFormEntries, DayDate effectiveDay) {
		// The array is sized first and then filled by createTabbedPanel, so each tab title lines
		// up with its panel by index.
		mFormEntryPanels = new FormEntryPanel[entryKeys.length];
		mTabbedPanel = createTabbedPanel(ownerKey, entryKeys, mFormEntryPanels, isPastingFormEntries, effectiveDay);
	}
	
	/**
	 * Construct for an add mode.
	 */
	public FormEntriesPanel(IFormEntryOwnerDBKey ownerKey, DayDate effectiveDay, FormTypeDBKey[] typeKeys) {
		mFormEntryPanels = new FormEntryPanel[typeKeys.length];
		mTabbedPanel = createTabbedPanel(ownerKey, effectiveDay, typeKeys, mFormEntryPanels);
	}

	private ActionTabbedPanel createTabbedPanel(IFormEntryOwnerDBKey ownerKey, FormEntryDBKey[] entryKeys, FormEntryPanel[] formEntryPanels, boolean isPastingFormEntries, DayDate effectiveDay) {
		/// Gather up tab name for all the entries
		String[] tabTitles = new String[entryKeys.length];
		for (int index = 0; index < entryKeys.length; index++) {
			// Each tab's title is the name of its entry key; for example, keys named "A" and "B"
			// give two tabs titled "A" and "B".
			formEntryPanels[index] = new FormEntryPanel(ownerKey, entryKeys[index], isPastingFormEntries, effectiveDay);
			tabTitles[index] = entryKeys[index].getName();
		}
		return new ActionTabbedPanel(mFormEntryPanels, tabTitles);		
	}

	private ActionTabbedPanel createTabbedPanel(IFormEntryOwnerDBKey ownerKey, DayDate effectiveDay, FormTypeDBKey[] typeKeys, FormEntryPanel[] formEntryPanels) {
		// Gather up all name for all the type
		String[] tabTitles = new String[typeKeys.length];
		for (int index = 0; index < typeKeys.length; index++) {
			// In add mode each tab is created from a form type, and the tab is titled with the
			// type's name.
			formEntryPanels[index] = new FormEntryPanel(ownerKey, effectiveDay, typeKeys[index]);
			tabTitles[index] = typeKeys[index].getName();
		}
		return new ActionTabbedPanel(formEntryPanels, tabTitles);
	}

	//-------------------------------------------------------------------------------------------
	public void initBeforeData() {
		mPanel = new JPanel();
		// Row 2 holds the label in right-aligned column 4 and the checkbox in column 6; the tabbed
		// panel goes in row 4, which grows, spanning columns 2 to 6.
		this.mPanel.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("right:default"),
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.UNRELATED_GAP_ROWSPEC,
				RowSpec.decode("default:grow"),
				FormFactory.RELATED_GAP_ROWSPEC,}));
		
		JLabel lblAllFormsCompleted = new JLabel("All Forms Complete");
		this.mPanel.add(lblAllFormsCompleted, "4, 2");
		
		mCompleteCheckBox = new JCheckBox("");
		this.mPanel.add(mCompleteCheckBox, "6, 2");
		
		// Init child controls
		mTabbedPanel.initBeforeData();
		// Now add
		this.mPanel.add(mTabbedPanel.getComponent(), "2,4,5,1");

		// Listeners need the checkbox created above and the child panels, so this must be the last
		// step.
		addListeners();		
	}
	//---------------------
	private void addListeners() {
		final FormEntryPanel[] panels = this.mFormEntryPanels;
		final JCheckBox completionCheckBox = this.mCompleteCheckBox;
				
		
		// When complete checkbox is checked, then select all the forms completion checkboxes.
		completionCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Ticking or unticking the master checkbox asks every tab to take the same
				// completion state.
				for (FormEntryPanel panel : panels) {
					panel.completionStateChangeRequest(completionCheckBox.isSelected());					
				}
			}
		});
		
		// Uncheck/Check the complete checkbox if any of the forms are unchecked/checked respectively.
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each tab reports its new state as the action command; "true" means complete, and
				// any other string parses to false.
				boolean isFormComplete = Boolean.parseBoolean(e.getActionCommand());
				boolean isAllFormsCheckBoxSelected = completionCheckBox.isSelected();
				if(isFormComplete) {
					// Only when the master is unticked is each tab checked; for example, if three
					// tabs have two complete and the third turns complete, all are complete and
					// the master becomes ticked.
					if(!isAllFormsCheckBoxSelected) {	// If all of the forms are complete, then select the complete
						boolean isAllFormsComplete = true;
						for (FormEntryPanel panel : mFormEntryPanels) {
							isAllFormsComplete = isAllFormsComplete && panel.isCompletionState();
						}
						if(isAllFormsComplete) {
							completionCheckBox.setSelected(isAllFormsComplete);
						}
					}
				} else {
					// A single tab becoming incomplete is enough to untick the master without
					// checking the others.
					if(isAllFormsCheckBoxSelected) {	// If any one of the forms gets unchecked, uncheck the complete
						completionCheckBox.setSelected(false);
					}
				}
			}
		};
		// add action listener to all the forms
		for (FormEntryPanel panel : mFormEntryPanels) {
			// The same listener instance serves every tab, because it rechecks all panels rather
			// than tracking which one fired.
			panel.addCompletionStateChangeListener(listener);
		}
	}
	//-------------------------------------------------------------------------------------------
	public void initAfterData() {
		// The tabs are initialised first so their completion states reflect the loaded data before
		// they are read below.
		mTabbedPanel.initAfterData();
		// Uncheck complete checkbox (if any forms is unchecked) and vice versa
		boolean isAllFormsComplete = true;
		for (FormEntryPanel panel : mFormEntryPanels) {
			// With no tabs the loop never runs, so the result stays true and the master ends up
			// ticked and disabled.
			isAllFormsComplete = isAllFormsComplete && panel.isCompletionState();
		}
		
		mCompleteCheckBox.setSelected(isAllFormsComplete);
		// Once every form starts out complete the master is locked, so it cannot be used to clear
		// them all at once.
		mCompleteCheckBox.setEnabled(!isAllFormsComplete);	// If complete, disabled!
	}
	//-------------------------------------------------------------------------------------------
	public RequestResponse getDataInBackground() {
		// Loading is left entirely to the tabbed panel; this class fetches nothing of its own.
		return mTabbedPanel.getDataInBackground();
	}
	//-------------------------------------------------------------------------------------------
	public JComponent getComponent() {
		// Returns the wrapper holding both the checkbox row and the tabs, not the tabbed panel's
		// own component.
		return mPanel;
	}
	//-------------------------------------------------------------------------------------------
	public Object getDisplayedItem() {
		return mTabbedPanel.getDisplayedItem();
	}
	//-------------------------------------------------------------------------------------------
	public String getEditErrorMessage() {
		return mTabbedPanel.getEditErrorMessage();
	}
	//-------------------------------------------------------------------------------------------
	public RequestResponse issueActionRequest() {
		return mTabbedPanel.issueActionRequest();
	}
}
