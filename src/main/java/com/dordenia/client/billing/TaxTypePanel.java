/*
 * Form fields for a tax type's name and rate. The rate is held as a fraction but shown in percent:
 * setRate multiplies by 100 and getRate divides, so 0.07 appears as 7 and reads back as 0.07. An
 * empty rate field reads as 0, and hasValidRate accepts only fractions from 0 to 1 inclusive.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.GridBag;
import com.dordenia.client.custom.NumberField;
import com.dordenia.remote.billing.TaxType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

class TaxTypePanel extends JPanel
{
	private static final long serialVersionUID = 1;
	
	 private JTextField   mNameField = new JTextField(10);
	 private NumberField  mRateField = new NumberField(8, 2, false);
	
	/**
	 * A null type leaves both fields blank.
	 */
	TaxTypePanel(TaxType taxType)
	{
		createLayout();
		setTaxType(taxType);
	}
	
	TaxTypePanel()
	{
		this(null);
	}
	
	private void createLayout()
   {
	setOpaque(false);
	setLayout(new GridBagLayout());
		
	JLabel nameLabel   = new JLabel("Name:", SwingConstants.RIGHT);
	JLabel rateLabel   = new JLabel("Rate:", SwingConstants.RIGHT);
	JLabel percentLabel= new JLabel("%");

	GridBag.add(this, nameLabel, 1, 1, 1, 1, 0, GridBagConstraints.NORTHEAST, new Insets(10, 10, 0, 0));
	GridBag.add(this, mNameField, 2, 1, 2, 1, 0, GridBagConstraints.NORTHWEST, new Insets(10, 20, 0, 20));
	GridBag.add(this, rateLabel, 1, 2, 1, 1, 0, GridBagConstraints.NORTHEAST, new Insets(10, 10, 0, 0));
	GridBag.add(this, mRateField, 2, 2, 2, 1, 0, GridBagConstraints.NORTHWEST, new Insets(10, 20, 0, 20));
	// Takes the same placement arguments as the rate field except for the east anchor, so the
	// percent sign sits at the right side of the rate field's area.
	GridBag.add(this, percentLabel, 2, 2, 2, 1, 0, GridBagConstraints.EAST, new Insets(10, 20, 0, 20));
   }
	
   public void setRate(double rate) 
   {
	    mRateField.setDoubleValue(new Double(rate * 100));
	}
	
	public double getRate() {
	    Double rateDouble = mRateField.getDoubleValue();
	    // A blank field gives null, read here as a rate of 0.
	    double rate = (rateDouble == null ? 0 : rateDouble.doubleValue());
	    return (rate / 100);
	}

   public void setTaxType(TaxType type) {
	    if (type == null) {
	        setTaxTypeName("");
	        mRateField.setText("");
	    } else {
	        setTaxTypeName(type.getName());
	        setRate(type.getRate());
	    }
	}
   
	boolean hasValidRate() 
	{
	    if (mRateField.hasValidValue()) {
	        // getRate() is a fraction, so 1 stands for 100%
	        double rate = getRate();
	        // A field value of 105 gives 1.05 and fails, while 0 and 100 pass.
	        return (rate <= 1 && rate >= 0);
	    } else {
	        return false;
	    }
	}
	
	void setTaxTypeName(String name) {
	    mNameField.setText(name);
	}
	
	String getTaxTypeName() {
	    return mNameField.getText();
	}
}
