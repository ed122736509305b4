/*
 * Edits the multiple-selection style of an element type: whether it shows as a list or as check
 * boxes, optional minimum and maximum selection counts, the number of visible rows, and the list
 * of coded selections. The constructor builds the components, wires the limit listeners and resets
 * the fields. If setDisplayedType accepts a type, it loads that type's values and remembers it.
 * createClientRequest then reads the fields into either a create request or an update of the
 * remembered type. getEditErrorMessage rejects an empty selections list.
 */
package com.dordenia.client.form;

import com.dordenia.client.custom.SpinnerRangeSynch;
import com.dordenia.remote.form.CodedSelection;
import com.dordenia.remote.form.ElementStyleMultipleSelection;
import com.dordenia.remote.form.ElementType;
import com.dordenia.remote.form.FormCRG;
import com.dordenia.remote.form.IElementStyle;
import com.dordenia.remote.util.ClientRequest;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;

/**
 * Panel for editing a {@link ElementStyleMultipleSelection}.
 */
public class ElementTypeMultipleSelectionPanel extends JPanel implements ElementTypePanel.ITypeDetailsPanel {

	// variable declarations
	private JRadioButton mUseCheckboxesRadioButton;
	private JRadioButton mUseListRadioButton;
	private JSpinner mDisplayRowsCountSpinner;
	private JCheckBox mMaxCheckBox;
    private JCheckBox mMinCheckBox;
    private CodedSelectionsList mSelectionsList;
    private JSpinner mMaxSpinner;
    private JSpinner mMinSpinner;

    /**
     * Null means create mode. Only setDisplayedType assigns it, and clearFields leaves it
     * unchanged.
     */
    private ElementType mDisplayedType = null;

    /**
     * Constructor for panel.
     */
    public ElementTypeMultipleSelectionPanel() {
        // The order matters: addListeners captures the spinner fields, and clearFields touches
        // every component, so both need createLayout to have run first.
        createLayout();
        addListeners();
        clearFields();
    }

    private void createLayout() {
    	// A fresh JPanel has a FlowLayout, so the first call builds everything. A later call
    	// returns early instead of adding a second set of components.
    	if (getLayout() instanceof FormLayout) {
    		// already ready for use
    		return;
    	}
        // Thirteen columns and seven rows. Content sits in rows 1, 3, 5 and 7 with gap rows
        // between them. Row 3 places the min checkbox and spinner at columns 3 and 5, and the max
        // label, checkbox and spinner at columns 7, 9 and 11.
        FormLayout formLayout = new FormLayout(
            new ColumnSpec[] {
                new ColumnSpec("right:max(35dlu;default)"),
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                new ColumnSpec(ColumnSpec.FILL, Sizes.bounded(Sizes.DEFAULT, Sizes.dluX(30), Sizes.dluX(40)), 0),
                new ColumnSpec("left:14dlu"),
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                new ColumnSpec(ColumnSpec.FILL, Sizes.bounded(Sizes.DEFAULT, Sizes.dluX(30), Sizes.dluX(40)), 0),
                new ColumnSpec("left:4dlu:grow(1.0)"),
                FormFactory.RELATED_GAP_COLSPEC},
            new RowSpec[] {
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.UNRELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.UNRELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.UNRELATED_GAP_ROWSPEC,
                new RowSpec("fill:default:grow(1.0)")});
        setLayout(formLayout);
        
        //---- minimumLabel ----
        JLabel minimumLabel = new JLabel();
        minimumLabel.setText("Min. Selections:");
        add(minimumLabel, new CellConstraints(1, 3));
        
        //---- selectionsLabel ----
        JLabel selectionsLabel = new JLabel();
        selectionsLabel.setText("Selections:");
        add(selectionsLabel, new CellConstraints(1, 7));
        
        //---- mMinSpinner ----
        mMinSpinner = new JSpinner();
        add(mMinSpinner, new CellConstraints(5, 3));
        // A JSpinner built without arguments uses a SpinnerNumberModel, which makes this cast
        // valid. The value and minimum are both set to 1, and the maximum stays unbounded.
        SpinnerNumberModel minModel = (SpinnerNumberModel)mMinSpinner.getModel();
        minModel.setValue(new Integer(1));
        minModel.setMinimum(new Integer(1)); // minimum is one!
        
        //---- mMaxSpinner ----
        mMaxSpinner = new JSpinner();
        add(mMaxSpinner, new CellConstraints(11, 3));
        SpinnerNumberModel maxModel = (SpinnerNumberModel)mMaxSpinner.getModel();
        maxModel.setValue(new Integer(1));
        maxModel.setMinimum(new Integer(1)); // minimum is one!
        
        //---- maximumLabel ----
        JLabel maximumLabel = new JLabel();
        maximumLabel.setText("Max. Selections:");
        add(maximumLabel, new CellConstraints(7, 3));
        
        //---- displayRowsCountLabel ----
        JLabel displayRowsCountLabel = new JLabel();
        displayRowsCountLabel.setText("Rows:");
        add(displayRowsCountLabel, new CellConstraints(1, 5));
        
        //---- mDisplayRowsCountSpinner ----
        mDisplayRowsCountSpinner = new JSpinner();
        // The model is set explicitly here, then given the same value-1, minimum-1 settings as the
        // limit spinners.
        mDisplayRowsCountSpinner.setModel(new SpinnerNumberModel());
        add(mDisplayRowsCountSpinner, new CellConstraints(3, 5, 3, 1));
        SpinnerNumberModel rowSpinnerModel = (SpinnerNumberModel)mDisplayRowsCountSpinner.getModel();
        rowSpinnerModel.setValue(new Integer(1));
        rowSpinnerModel.setMinimum(new Integer(1)); // minimum is one!
        
        //======== selectionsScrollPane ========
        {
            JScrollPane scrollPane = new JScrollPane();
            scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            // The list spans columns 3 to 12 in row 7, the only growing row, so it takes any extra
            // height.
            add(scrollPane, new CellConstraints(3, 7, 10, 1));
            
            //---- mSelectionsList ----
            mSelectionsList = new CodedSelectionsList();
            // Six rows are requested for the scroll pane's preferred height, independent of the
            // "Rows:" value stored in the style.
            mSelectionsList.setVisibleRowCount(6);
            scrollPane.setViewportView(mSelectionsList);
        }
        
        //---- mMinCheckBox ----
        mMinCheckBox = new JCheckBox();
        add(mMinCheckBox, new CellConstraints(3, 3));
        
        //---- mMaxCheckBox ----
        mMaxCheckBox = new JCheckBox();
        add(mMaxCheckBox, new CellConstraints(9, 3));
        
        //---- displayAsLabel ----
        JLabel displayAsLabel = new JLabel();
        displayAsLabel.setText("Display As:");
        // A no-argument CellConstraints places the label in cell (1, 1), beside the two radio
        // buttons.
        add(displayAsLabel, new CellConstraints());
        
        //---- mUseListRadioButton ----
        ButtonGroup buttonGroup = new ButtonGroup();
        mUseListRadioButton = new JRadioButton();
        buttonGroup.add(mUseListRadioButton);
        mUseListRadioButton.setSelected(true);
        mUseListRadioButton.setText("List");
        add(mUseListRadioButton, new CellConstraints(3, 1, 3, 1));
        
        //---- mUseCheckboxesRadioButton ----
        mUseCheckboxesRadioButton = new JRadioButton();
        buttonGroup.add(mUseCheckboxesRadioButton);
        mUseCheckboxesRadioButton.setText("Check Boxes");
        add(mUseCheckboxesRadioButton, new CellConstraints(6, 1, 2, 1));
    }
    
    private void addListeners() {
    	// Final local copies let the anonymous listeners below refer to the spinners.
    	final JSpinner minSpinner = mMinSpinner;
        final JSpinner maxSpinner = mMaxSpinner;
        mMinCheckBox.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			// Ticking a box enables its spinner. createClientRequest reads a spinner's value
    			// only while its box is ticked.
    			minSpinner.setEnabled(((JCheckBox)e.getSource()).isSelected());
    		}
        });
        mMaxCheckBox.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			maxSpinner.setEnabled(((JCheckBox)e.getSource()).isSelected());
    		}
        });
        new SpinnerRangeSynch(minSpinner, maxSpinner);
    }

    
    /**
     * Reset user displayable input fields to their initial state.
     */
	public void clearFields() {
    	// Through the button group, this also deselects the check-box option.
    	mUseListRadioButton.setSelected(true); // default to something
		// Both limits start off, so a request built now carries null for the minimum and the
		// maximum.
		setEnabled(mMinCheckBox, mMinSpinner, false);
		setEnabled(mMaxCheckBox, mMaxSpinner, false);
		// The row count resets to 5 rather than the spinner's initial 1.
		mDisplayRowsCountSpinner.setValue(new Integer(5)); // default to something
		mSelectionsList.clearSelection();
		// The cast relies on the selections list holding a DefaultListModel. Emptying it makes
		// getEditErrorMessage report an error until selections are entered.
		DefaultListModel model = (DefaultListModel)mSelectionsList.getModel();
		model.removeAllElements();
	}
	
	/**
	 * Selects the checkbox and sets the spinner's enabled state together. The spinner must be set
	 * directly because a programmatic setSelected fires no ActionEvent, so the checkbox listeners
	 * would not run.
	 */
	private void setEnabled(JCheckBox cb, JSpinner sp, boolean on) {
		cb.setSelected(on);
		sp.setEnabled(on);
	}

	/**
	 * Create the {@link ClientRequest} that results in the current state
	 * of this panel.
	 * 
	 * @param name user input to use in name of screen element type.
	 * @return {@link ClientRequest} for creating or updating an element type.
	 */
	public ClientRequest createClientRequest(String name) {
		CodedSelection[] selections = mSelectionsList.getModelElements();
		boolean useListEditor = mUseListRadioButton.isSelected();
		// An unticked box yields null, meaning no limit. For example, min ticked at 2 with max
		// unticked gives a minimum of 2 and a maximum of null.
		Integer minSelections = (mMinCheckBox.isSelected()
									? (Integer)mMinSpinner.getValue()
									: null);
		Integer maxSelections = (mMaxCheckBox.isSelected()
									? (Integer)mMaxSpinner.getValue()
									: null);
		// The spinner holds an Integer, which is auto-unboxed into the int row count.
		int visibleRowCount = (Integer)mDisplayRowsCountSpinner.getValue();
		ClientRequest cr;
		// With no type displayed, a new ElementType is built and wrapped in a create request.
		// Otherwise the displayed type is updated.
		if (mDisplayedType == null) {
			ElementStyleMultipleSelection style = new ElementStyleMultipleSelection(
					selections, useListEditor, null, minSelections, maxSelections,
					visibleRowCount);
			ElementType prenatalType = new ElementType(name, style);
            cr = new FormCRG.CreateElementTypeCR(prenatalType);
		} else {
			// The displayed ElementType is mutated in place before the update request is built.
			// The object given to setDisplayedType therefore already holds the edited values when
			// the request is returned.
			mDisplayedType.setName(name);
			// This cast holds because setDisplayedType stores a type only when its style is an
			// ElementStyleMultipleSelection.
			ElementStyleMultipleSelection style = (ElementStyleMultipleSelection)mDisplayedType.getStyle();
			style.setSelections(selections);
			style.setUseListEditor(useListEditor);
			style.setMinimumSelections(minSelections);
			style.setMaximumSelections(maxSelections);
			style.setVisibleRowCount(visibleRowCount);
            cr = new FormCRG.UpdateElementTypeCR(mDisplayedType);
		}
		return cr;
	}

	/**
	 * Perform any panel specific input checks and return a user-displayable
	 * error string if appropriate.
	 */
	public String getEditErrorMessage() {
		String result = null;
		// A null result means the panel's input passed. At least one selection is required.
		if (mSelectionsList.getModel().getSize() == 0) {
			result = "no selections entered";
		}
		return result;
	}

	/**
	 * Display the supplied {@link ElementType} for editing.
	 * Calls to {@link #createClientRequest(String)}
	 * treat the supplied element type as the entity being edited.
	 * <p>This method determines whether the supplied {@link ElementType}
	 * is correct for this panel's specific use. Other similar panels
	 * only accept other {@link IElementStyle} types.
	 * 
	 * @param type {@link ElementType} to edit.
	 * @see #clearFields()
	 * @see #createClientRequest(String)
	 * @return <b>true</b> if the displayed element type is acceptable.
	 */
    public boolean setDisplayedType(ElementType type) {
        // When the style does not match, nothing is changed and false is returned, so a caller can
        // offer the same type to each detail panel in turn.
        boolean result = false;
        IElementStyle style = type.getStyle();
        if (style instanceof ElementStyleMultipleSelection) {
			result = true;
			this.mDisplayedType = type;
            ElementStyleMultipleSelection displayedStyle =
                                (ElementStyleMultipleSelection)style;
            CodedSelection[] selections = displayedStyle.getSelections();
			boolean useList = displayedStyle.isUseListEditor();
			Integer minSelections = displayedStyle.getMinimumSelections();
			Integer maxSelections = displayedStyle.getMaximumSelections();
			int visibleRows = displayedStyle.getVisibleRowCount();
			// The type's selections replace the list contents.
			mSelectionsList.setModelElements(selections);
			if (useList) {
				mUseListRadioButton.setSelected(true);
			} else {
				mUseCheckboxesRadioButton.setSelected(true);
			}
			// A null limit leaves the checkbox and spinner in their current state. The limit shows
			// as off only if nothing has ticked it since clearFields.
			if (minSelections != null) {
				mMinCheckBox.setSelected(true);
				mMinSpinner.setValue(minSelections);
				// The spinner is enabled directly, since setSelected above does not trigger the
				// checkbox's action listener.
				mMinSpinner.setEnabled(true);
			}
			if (maxSelections != null) {
				mMaxCheckBox.setSelected(true);
				mMaxSpinner.setValue(maxSelections);
				mMaxSpinner.setEnabled(true);
			}
    		// The int row count is boxed to match the spinner's Integer values.
    		mDisplayRowsCountSpinner.setValue(new Integer(visibleRows));
        }
        return result;
    }
}
