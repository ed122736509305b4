/*
 * Provides the editing panel for text element types: minimum and maximum length spinners, each
 * switched on by its own checkbox, a default text field, and width and height spinners. A caller
 * can load an existing type with setDisplayedType, validate with getEditErrorMessage, then call
 * createClientRequest. That last call builds a create request when no type is loaded, or an update
 * request for the loaded type. All of these share the component fields and mDisplayedType.
 */
package com.dordenia.client.form;

import com.dordenia.client.custom.SpinnerRangeSynch;
import com.dordenia.remote.form.ElementStyleText;
import com.dordenia.remote.form.ElementType;
import com.dordenia.remote.form.FormCRG;
import com.dordenia.remote.form.IElementStyle;
import com.dordenia.remote.util.ClientRequest;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * ElementTypeTextPanel is the panel that creates a text element style
 */
public class ElementTypeTextPanel 
						extends 	JPanel
						implements 	ElementTypePanel.ITypeDetailsPanel {

	/**
	 * Holds the default text; its trimmed length is checked against whichever length bounds are
	 * enabled.
	 */
	private JTextField mDefaultField;

	/** provides edit field for the maximum text length */
	private JSpinner mMaxSpinner;

	/** provides checkbox for enabling max edit field */
	private JCheckBox mMaxCheckBox;

	/** provides edit field for the minimum text length */
	private JSpinner mMinSpinner;

	/** provides checkbox for enabling min edit field */
	private JCheckBox mMinCheckBox;
	
	/**
	 * Width is bounded to 1..30 and reset to 20; height is bounded to 1..50 and reset to 1.
	 */
	private JSpinner mWidthSpinner;
	private JSpinner mHeightSpinner;

	/** used during an edit to keep track of the type being edited */
	private ElementType mDisplayedType = null;
	
	/**
	 * ElementTypeTextPanel constructor that builds the layout, wires the listeners and clears the fields
	 */
	public ElementTypeTextPanel() {
	    // The order matters: the listeners and clearFields use the spinners and checkboxes that
	    // createLayout creates.
	    createLayout();
	    addListeners();
	    clearFields();
	}
	
	/**
	 * createLayout uses the FormLayout and adds labels/fields used to define the text field
	 */
	private void createLayout() {
		// A second call leaves the components already added alone instead of adding a new set.
		if (getLayout() instanceof FormLayout) return;
        
	    FormLayout fl = new FormLayout(
	      new ColumnSpec[]{new ColumnSpec("right:max(35dlu;default)"),
	        FormFactory.LABEL_COMPONENT_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
	        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
	        new ColumnSpec(ColumnSpec.FILL, Sizes.bounded(Sizes.DEFAULT, Sizes.dluX(30), Sizes.dluX(40)), 0.0),
	        new ColumnSpec("left:14dlu"), FormFactory.DEFAULT_COLSPEC, FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
	        FormFactory.DEFAULT_COLSPEC, FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
	        new ColumnSpec(ColumnSpec.FILL, Sizes.bounded(Sizes.DEFAULT, Sizes.dluX(30), Sizes.dluX(40)), 0.0),
	        new ColumnSpec("left:4dlu:grow(1.0)"), FormFactory.RELATED_GAP_COLSPEC}, //columns
	      new RowSpec[]{FormFactory.DEFAULT_ROWSPEC, FormFactory.UNRELATED_GAP_ROWSPEC,
	        FormFactory.DEFAULT_ROWSPEC, FormFactory.PARAGRAPH_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC});  //rows
	    // Rows 1 (length bounds) and 3 (default text) are grouped so they get the same height.
	    fl.setRowGroups(new int[][]{{1, 3}});
	    setLayout(fl);
	    JLabel labelMin = new JLabel();
	    labelMin.setText("Minimum:");
	    // A no-argument CellConstraints places the label at column 1, row 1.
	    this.add(labelMin, new com.jgoodies.forms.layout.CellConstraints());
	    JLabel labelWidth = new JLabel();
	    labelWidth.setText("Width:");
	    this.add(labelWidth, new com.jgoodies.forms.layout.CellConstraints(1,5));
	    mMinSpinner = new JSpinner();
	    this.add(mMinSpinner, new com.jgoodies.forms.layout.CellConstraints(5,1));
	    // The cast holds because a plain JSpinner starts with a SpinnerNumberModel; the minimum of
	    // 0 keeps the length bound from going negative.
	    SpinnerNumberModel m = (SpinnerNumberModel)mMinSpinner.getModel();
        m.setMinimum(new Integer(0));
	    mMaxSpinner = new JSpinner();
	    this.add(mMaxSpinner, new com.jgoodies.forms.layout.CellConstraints(11,1));
	    JLabel labelMax = new JLabel();
	    labelMax.setText("Maximum:");
	    this.add(labelMax, new com.jgoodies.forms.layout.CellConstraints(7,1));
	    mWidthSpinner = new JSpinner();
	    this.add(mWidthSpinner, new com.jgoodies.forms.layout.CellConstraints(3,5,3,1));
	    m = (SpinnerNumberModel)mWidthSpinner.getModel();
	    m.setMinimum(new Integer(1));
	    m.setMaximum(new Integer(30));
	    mMinCheckBox = new JCheckBox();
	    this.add(mMinCheckBox, new com.jgoodies.forms.layout.CellConstraints(3,1));
	    mMaxCheckBox = new JCheckBox();
	    this.add(mMaxCheckBox, new com.jgoodies.forms.layout.CellConstraints(9,1));
	    mDefaultField = new JTextField();
	    // The default field spans columns 3 through 12, reaching past both bound spinners.
	    this.add(mDefaultField, new com.jgoodies.forms.layout.CellConstraints(3,3,10,1));
		JLabel labelDefault = new JLabel();
		labelDefault.setText("Default:");
		this.add(labelDefault, new com.jgoodies.forms.layout.CellConstraints(1,3));
		JLabel labelHeight = new JLabel();
		labelHeight.setText("Height");
		this.add(labelHeight, new com.jgoodies.forms.layout.CellConstraints(7,5));
		mHeightSpinner = new JSpinner();
		this.add(mHeightSpinner, new com.jgoodies.forms.layout.CellConstraints(9,5,3,1));
		m = (SpinnerNumberModel)mHeightSpinner.getModel();
		m.setMinimum(new Integer(1));
        m.setMaximum(new Integer(50));
	}
	
	private void addListeners() {
	    // The anonymous listeners below capture these local copies, so they must be final.
	    final JSpinner f_min = mMinSpinner;
	    final JSpinner f_max = mMaxSpinner;
	    mMinCheckBox.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent ev) {
	            // Ticking the checkbox enables its spinner, and unticking disables it.
	            f_min.setEnabled(((JCheckBox)ev.getSource()).isSelected());
	        }
	    });
	    mMaxCheckBox.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent ev) {
	            f_max.setEnabled(((JCheckBox)ev.getSource()).isSelected());
	        }
	    });
        // No reference to the instance is kept, so any linking of the two spinners must be set up
        // when it is constructed.
        new SpinnerRangeSynch(f_min, f_max);
	}
	
	public void clearFields() {
        // The old min and max values stay in the spinners but are disabled; mDisplayedType is not
        // reset, so a later createClientRequest still updates the last loaded type.
        setEnabled(mMinCheckBox, mMinSpinner, false);
        setEnabled(mMaxCheckBox, mMaxSpinner, false);
	    mWidthSpinner.setValue(new Integer(20));
	    mHeightSpinner.setValue(new Integer(1));
	    mDefaultField.setText("");
	}

	private void setEnabled(JCheckBox cb, JSpinner sp, boolean value) {
        cb.setSelected(value);
        sp.setEnabled(value);
	}
	
	public ClientRequest createClientRequest(String name) {
	    // An unticked bound becomes null, and setDisplayedType reads null back as an unticked,
	    // disabled bound.
	    Integer  min        = mMinCheckBox.isSelected() ? (Integer)mMinSpinner.getValue() : null;
	    Integer  max        = mMaxCheckBox.isSelected() ? (Integer)mMaxSpinner.getValue() : null;
	    String   defval     = mDefaultField.getText();
	    Integer  width      = (Integer)mWidthSpinner.getValue();
	    Integer  height     = (Integer)mHeightSpinner.getValue();
        
	    ClientRequest cr;
	    // if we've none to edit, create a new one
	    if (mDisplayedType == null) {
            // No type is loaded, so a new ElementType is built from the field values and wrapped
            // in a create request.
            ElementType       type      = null;
	        ElementStyleText  style     = new ElementStyleText(min, max, defval, width, height);
	        type = new ElementType(name, style);
            cr = new FormCRG.CreateElementTypeCR(type);
	    }
	    // if we've got one, update its attributes
	    else {
	        // The loaded type is changed in place. The cast is safe because setDisplayedType only
	        // stores types whose style is ElementStyleText.
	        mDisplayedType.setName(name);
	        ElementStyleText style = (ElementStyleText)mDisplayedType.getStyle();
		    style.setMin(min);
		    style.setMax(max);
		    style.setDefaultValue(defval);
		    style.setWidth(width);
		    style.setHeight(height);
	        cr = new FormCRG.UpdateElementTypeCR(mDisplayedType);
	    }
	    return cr;
	}

	
	public String getEditErrorMessage() {
	    String      defaultStr = mDefaultField.getText();
	    int         defLen = defaultStr.trim().length();

	    // With a minimum of 5, "abc" (length 3) fails, while empty or all-blank text passes
	    // because defLen is 0.
	    if (mMinCheckBox.isSelected() && (defLen > 0) && (defLen < ((Integer)mMinSpinner.getValue()).intValue()))
	        return "default text shorter than minimum";
	    
	    // With a maximum of 10, a 12-character default fails; the trimmed length is used, so
	    // surrounding spaces do not count.
	    if (mMaxCheckBox.isSelected() && (defLen) > ((Integer)mMaxSpinner.getValue()).intValue())
	        return "default text longer than maximum";
	    
	    return null;
	}
	
	public boolean setDisplayedType(ElementType type) {
	    IElementStyle   rawStyle = type.getStyle();
	    
	    // For any other style the method returns false and leaves the fields and mDisplayedType
	    // unchanged.
	    if (rawStyle instanceof ElementStyleText) {
	        mDisplayedType = type;
	        ElementStyleText    style = (ElementStyleText)rawStyle;
		    Integer             min         = style.getMin();
		    Integer             max         = style.getMax();
		    String              defval      = style.getDefaultValue();
		    Integer             width       = style.getWidth();
		    Integer             height      = style.getHeight();
            
		    setEnabled(mMinCheckBox, mMinSpinner, (min != null));
            setEnabled(mMaxCheckBox, mMaxSpinner, (max != null));
		    mDefaultField.setText(defval);
		    mWidthSpinner.setValue(width);
		    mHeightSpinner.setValue(height);
		    // A null bound leaves the spinner's previous value in place, but the spinner is
		    // disabled and its value is ignored on save.
		    if (min != null)    mMinSpinner.setValue(min);
		    if (max != null)    mMaxSpinner.setValue(max);
		    return true;
	    }
	    return false;
	}
}
