package com.dordenia.client.custom;

import com.dordenia.remote.billing.TaxID;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Panel holding a tax ID text field with an SSN/EIN choice. SSN maps to TaxID type 0 and EIN to
 * type 1.
 */
public class TaxIdField extends JPanel
{
	private static final long serialVersionUID = 1L;
	private static final String TAX_ID_LABEL = "Tax ID:";

	/**
	 * The 15 columns only set the preferred width; createFieldBox caps the field at 110 by 21
	 * pixels.
	 */
	private JTextField		mTaxField			= new JTextField(
															15
															);

	private ButtonGroup		mButtonGroup	= new ButtonGroup(
															);

	private JRadioButton	mPersonalButton	= new JRadioButton(
															"SSN",
															true
															);

	private JRadioButton	mCorporateButton= new JRadioButton(
															"EIN"
															);

    /**
     * TaxIDField constructor that sets the fields with labels layout.
     * 
     * @param isPersonalDefault is the tax id is default personal (otherwise corporate).
     * @param preferredSize is the prefered size of the label (used for alignment).
     */
    public TaxIdField(boolean isPersonalDefault, Dimension preferredSize)
	{
        super();
        createLayout(isPersonalDefault, preferredSize);
	}

    /**
     * TaxIDField constructor that sets the fields
     * 
     * @param isPersonalDefault is the tax id is default personal (otherwise corporate).
     */
    public TaxIdField(boolean isPersonalDefault)
	{
        super();
        createLayout(isPersonalDefault);
	}

	/**
	 * used to create this GUI component.
	 * 
	 */
	private void createLayout(boolean isPersonalDefault, Dimension preferredSize)
	{
        setOpaque(false);

		// The leading space keeps the text off the panel's left edge.
		JLabel taxID = new JLabel(" " + TAX_ID_LABEL);
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		mPersonalButton.setOpaque(false);
		mCorporateButton.setOpaque(false);
		
		add(createFieldBox(taxID, mTaxField, mPersonalButton, mCorporateButton, preferredSize));

		// The buttons must join the group before setPersonal runs. Only the group deselects one
		// button when the other is selected, and SSN starts out selected.
		mButtonGroup.add(mPersonalButton);
		mButtonGroup.add(mCorporateButton);
		
		setPersonal(isPersonalDefault);
	}

    /**
     * used to create this GUI component.
     * 
     */
    private void createLayout(boolean isPersonalDefault)
    {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		add(createFieldBox(mTaxField, mPersonalButton, mCorporateButton));

		mButtonGroup.add(mPersonalButton);
		mButtonGroup.add(mCorporateButton);
		
		setPersonal(isPersonalDefault);
	}

	
	/**
	 * used for panel layout.
	 * 
	 * @return a Box.
	 */
	Box createFieldBox(JLabel label, JComponent field, JComponent option1, JComponent option2, Dimension preferredSize)
	{
        // Callers pass one shared size to several labels so the fields after them line up.
        label.setPreferredSize(preferredSize);

        Box box = Box.createHorizontalBox();
        box.add(label);
		// The cap stops the horizontal box from stretching the field to fill the row.
		field.setMaximumSize(new Dimension(110, 21));
		box.add(field);
			box.add(option1);
			box.add(option2);
		// The glue takes up the spare width, so the field and buttons stay packed on the left.
		box.add(Box.createHorizontalGlue());
		
		return box;
	}

    /**
     * used for panel layout.
     * 
     * @return a Box.
     */
    Box createFieldBox(JComponent field, JComponent option1, JComponent option2)
    {
        Box box = Box.createHorizontalBox();
		field.setMaximumSize(new Dimension(110, 21));
        box.add(field);
            box.add(option1);
            box.add(option2);
        box.add(Box.createHorizontalGlue());
        
        return box;
    }

	/**
	 * ability to disable the tax id fields depending on the user's
	 * selection.
	 */
	public void setEnableFields(boolean enabled)
	{
		// Swapping the background colour marks the field as disabled.
		mTaxField.setBackground(enabled ? Color.white : Color.lightGray);
		mTaxField.setEnabled(enabled);
		mPersonalButton.setEnabled(enabled);
		mCorporateButton.setEnabled(enabled);
		
		// A disabled field is cleared, so getTaxIdString and getTaxID then return an empty string.
		if (!enabled) {
			mTaxField.setText("");
		}
	}

	/**
	 * returns the text in the tax field.
	 * 
	 * @return a String.
	 */	
	public String getTaxIdString()
	{ 
		return mTaxField.getText();
	}

	/**
	 * returns whether the tax ID is personal (SSN).
	 * 
	 * @return a boolean.
	 */
	public boolean isPersonal()
	{ 
		return mPersonalButton.isSelected();
	}
	
	/**
	 * returns the state of this component's user controls
	 * as a TaxID object.
	 * 
	 * @return a TaxID.
	 */
	public TaxID getTaxID()
	{
		// Type 0 is SSN and type 1 is EIN; setTaxID reads the same codes back.
		if (isPersonal()) {
			return new TaxID(getTaxIdString(), (byte) 0);			
		} else {
			return new TaxID(getTaxIdString(), (byte) 1);			
		}
	}
	
	/**
	 * set text in the tax id field. 
	 */
	public void setTaxIDString(String strTaxID)
	{
		mTaxField.setText(strTaxID);
	}

	/**
	 * sets whether the tax id is personnal (SSN)
	 */
	public void setPersonal(boolean isPersonal)
	{
		if (isPersonal) {
			mPersonalButton.setSelected(true);
		} else {
			mCorporateButton.setSelected(true);
		}
	}

	/**
	 * sets the user controls to match the specified TaxID object.
	 * 
	 * @param taxID a TaxID object.
	 */
	public void setTaxID(TaxID taxID)
	{
		// A null TaxID resets the panel to an empty field with SSN selected.
		if (taxID == null) {
			mTaxField.setText("");
			setPersonal(true);
		} else {
			mTaxField.setText(taxID.getName());
			// Any type other than 0 selects EIN.
			setPersonal(taxID.getType() == 0);
		}
	}
	
	/**
	 * provides access to the String used to label the Tax ID fields.  This
	 * is useful when laying out components because a lable for the fully 
	 * constructed TaxIDField object cannot be provided.
	 * 
	 * @return a String containing the TaxID label.
	 */
	public static String getTaxIDLabel()
	{
		// Callers lay out their own labels with this text to match this component's label.
		return TAX_ID_LABEL;
	}

	
}
