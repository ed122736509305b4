/*
 * Swing sub-panel for a single-selection element type: the user edits a list of coded selections,
 * picks a default from a drop-down, and chooses whether the field shows as a drop-down or as radio
 * buttons. The constructor builds the layout, then attaches a listener that copies every change in
 * the selections list model into the default combo's model at the same indices, then clears the
 * fields. setDisplayedType loads a stored type's selections, editor choice and default code and
 * remembers the type. createClientRequest turns the widgets into a create request when no type is
 * remembered, or an update of the remembered type otherwise. getEditErrorMessage rejects an empty
 * selection list.
 */
package com.dordenia.client.form;

import com.dordenia.remote.form.CodedSelection;
import com.dordenia.remote.form.ElementStyleSingleSelection;
import com.dordenia.remote.form.ElementType;
import com.dordenia.remote.form.FormCRG;
import com.dordenia.remote.form.IElementStyle;
import com.dordenia.remote.util.ClientRequest;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ElementTypeSingleSelectionPanel extends JPanel implements ElementTypePanel.ITypeDetailsPanel {

	/**
	 * Holds the two editor radio buttons so exactly one stays selected; that lets
	 * createClientRequest read only the drop-down button.
	 */
	private ButtonGroup mButtonGroup = new ButtonGroup();

	public ElementTypeSingleSelectionPanel() {
		super();
		createLayout();
		// addListeners reads mSelectionsList and mDefaultCombo, so it must run after createLayout
		// has created them.
		addListeners();
		clearFields();
	}

	/**
	 * Create the layout.
	 */
	private void createLayout() {
		if (this.getLayout() instanceof FormLayout) {
			return;
		}
		// Column 1 holds right-aligned labels and columns 3 and 4 hold the controls, with column 4
		// taking extra width. Row 4 takes extra height, so the selections list grows with the
		// panel. The row group on rows 1 and 3 gives them equal height.
		FormLayout adaptiveLayout = new FormLayout(new ColumnSpec[] {
				new ColumnSpec("right:max(35dlu;default)"),
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC, new ColumnSpec("left:4dlu:grow(1.0)"),
				FormFactory.RELATED_GAP_COLSPEC, },
				new RowSpec[] {
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.UNRELATED_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						new RowSpec("fill:default:grow(1.0)"), });
		adaptiveLayout.setRowGroups(new int[][] { { 1, 3 }, });
		this.setLayout(adaptiveLayout);

		JLabel minimumLabel = new JLabel();
		minimumLabel.setText("Display As:");
		// A no-argument CellConstraints places the label at column 1, row 1.
		this.add(minimumLabel, new CellConstraints());

		JLabel labelLabel = new JLabel();
		labelLabel.setText("Selections:");
		this.add(labelLabel, new CellConstraints(1, 4));

		// the selection from this combo will be used as the default
		mDefaultCombo = new JComboBox(new DefaultComboBoxModel());
		mDefaultCombo.setRenderer(new CodedSelectionListCellRenderer(true));
		// The combo spans columns 3 and 4 of row 3 and fills that width. Its items are kept equal
		// to the selections list by the listener from addListeners.
		this.add(mDefaultCombo, new CellConstraints(3, 3, 2, 1,
				CellConstraints.FILL, CellConstraints.DEFAULT));

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		this.add(scrollPane, new CellConstraints(3, 4, 2, 1));

		mSelectionsList = new CodedSelectionsList();
		mSelectionsList.setVisibleRowCount(6);
		scrollPane.setViewportView(mSelectionsList);

		JLabel defaultLabel_1 = new JLabel();
		defaultLabel_1.setText("Default:");
		this.add(defaultLabel_1, new CellConstraints(1, 3));

		mUseComboBoxRadioButton = new JRadioButton();
		// The drop-down editor starts selected, and clearFields selects it again.
		mUseComboBoxRadioButton.setSelected(true);
		mButtonGroup.add(mUseComboBoxRadioButton);
		mUseComboBoxRadioButton.setText("Drop-down List");
		this.add(mUseComboBoxRadioButton, new CellConstraints(3, 1));

		mUseRadioButtonsRadioButton = new JRadioButton();
		mButtonGroup.add(mUseRadioButtonsRadioButton);
		mUseRadioButtonsRadioButton.setText("Radio Buttons");
		this.add(mUseRadioButtonsRadioButton, new CellConstraints(4, 1));
	}

	
	/**
	 * Ensure that the default selection entered in the panel is also in the 
	 * selections table.
	 */
	private void addListeners() {
		final ListModel selectionsModel = mSelectionsList.getModel();
		final JComboBox defaultCombo = mDefaultCombo;
		final DefaultComboBoxModel comboModel = (DefaultComboBoxModel)mDefaultCombo.getModel();
		selectionsModel.addListDataListener(new ListDataListener() {

			@Override
			public void contentsChanged(ListDataEvent e) {
				// Replaces each changed combo entry with the list entry at the same index. For
				// example, an event for indices 2..3 removes and re-inserts combo items 2 and 3
				// from list positions 2 and 3. The earlier selection is re-applied afterwards
				// because removing the selected element from the combo model can move its
				// selection.
				int index0 = e.getIndex0();
				int index1 = e.getIndex1();
				Object selectedItem = defaultCombo.getSelectedItem();
				for (int i = index0; i <= index1; ++i) {
					comboModel.removeElementAt(i);
					comboModel.insertElementAt(selectionsModel.getElementAt(i), i);
				}
				defaultCombo.setSelectedItem(selectedItem);
			}


			@Override
			public void intervalAdded(ListDataEvent e) 
			{
				// New list entries are inserted at the same indices in ascending order. For
				// example, going from [A, C] to [A, B, C] with index 1..1 inserts B at combo index
				// 1, so both models keep the same order.
				int index0 = e.getIndex0();
				int index1 = e.getIndex1();
				for(int i = index0; i <= index1; ++i) {
					comboModel.insertElementAt(selectionsModel.getElementAt(i), i);
				}
			}

			@Override
			public void intervalRemoved(ListDataEvent e) {
				int index0 = e.getIndex0();
				int index1 = e.getIndex1();
				Object selectedItem = defaultCombo.getSelectedItem();
				// remove from the end so earlier removals don't shift later indices
				for(int i = index1; i >= index0; --i) {
					comboModel.removeElementAt(i);
				}
				// Re-applies the default that was selected before the removal, since removing an
				// element from the combo model can change its selection.
				defaultCombo.setSelectedItem(selectedItem);
			}
			
		});
	}

	@Override
	public void clearFields() {
		mUseComboBoxRadioButton.setSelected(true);
		// Resets the editor choice, the default, the list selection and the list contents, but
		// keeps mDisplayedType, so a later request still updates the previously shown type.
		mDefaultCombo.setSelectedItem(null);
		mSelectionsList.clearSelection();
		mSelectionsList.clearModelElements();
	}

	@Override
	public ClientRequest createClientRequest(String name) {
		ClientRequest cr;
		
		CodedSelection[] selections = mSelectionsList.getModelElements();
		boolean useComboEditor = mUseComboBoxRadioButton.isSelected();
		String defaultCode;
		{
			// The combo's items come from the selections list, so the cast expects a
			// CodedSelection. With no default chosen, defaultCode is null.
			CodedSelection defaultSelection = (CodedSelection)mDefaultCombo.getSelectedItem();
			defaultCode = (defaultSelection == null)?null:defaultSelection.getCode();
		}
		
		if (mDisplayedType == null) {
			ElementStyleSingleSelection style = new ElementStyleSingleSelection(selections, 
					useComboEditor, defaultCode);
			ElementType prenatalType = new ElementType(name, style);
			cr = new FormCRG.CreateElementTypeCR(prenatalType);
		} else {
			mDisplayedType.setName(name);
			// The update path changes the remembered ElementType in place, including its name. The
			// cast relies on setDisplayedType storing only types whose style is an
			// ElementStyleSingleSelection.
			ElementStyleSingleSelection style = (ElementStyleSingleSelection)mDisplayedType.getStyle();
			style.setSelections(selections);
			style.setUseComboBoxEditor(useComboEditor);
			style.setDefaultSelectionCode(defaultCode);

			cr = new FormCRG.UpdateElementTypeCR(mDisplayedType);
		}
		
		return cr;
	}

	@Override
	public String getEditErrorMessage() {
		// Only an empty selection list is rejected; having no default selected is allowed.
		if (mSelectionsList.getModel().getSize() == 0) {
			return "no selections entered";
		}
		return null;
	}

	private JRadioButton mUseRadioButtonsRadioButton;
	private JRadioButton mUseComboBoxRadioButton;
	private CodedSelectionsList mSelectionsList;
	private JComboBox mDefaultCombo;
	private ElementType mDisplayedType = null;
	@Override
	public boolean setDisplayedType(ElementType type) {
		IElementStyle style = type.getStyle();
		if (style instanceof ElementStyleSingleSelection) {
			mDisplayedType = type;
			
			ElementStyleSingleSelection displayedStyle = (ElementStyleSingleSelection)style;
			
			CodedSelection[] selections = displayedStyle.getSelections();
			boolean useComboBox = displayedStyle.isUseComboBoxEditor();
			String defaultCode = displayedStyle.getDefaultSelectionCode();

			mSelectionsList.setModelElements(selections);
			if (useComboBox) {
				mUseComboBoxRadioButton.setSelected(true);
			} else {
				mUseRadioButtonsRadioButton.setSelected(true);
			}
			CodedSelection defaultSelection = CodedSelection.find(selections, defaultCode);
			mDefaultCombo.setSelectedItem(defaultSelection);
			return true;
		}
		return false;
	}

}
