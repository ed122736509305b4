/*
 * Form behind the credit dialog that lists the selected charges and pre-fills the credit amount
 * and description, read back through package-level getters. createLayout totals the charges in one
 * pass and fills both text areas from the same loop. The total is stored unchanged and shown
 * negated as the credit amount. The amount and description can be edited only when exactly one
 * charge is given.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.GridBag;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.TabFocusTextArea;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.billing.ChargeTran;
import com.dordenia.remote.util.StringUtilities;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class CreditTranPanel extends JPanel
{
	CreditTranPanel(ChargeTran[] chargeTrans, boolean forRefund)
	{
		createLayout(chargeTrans, forRefund);
		// The array is kept as passed, so getChargeTrans returns the caller's own array.
		mChargeTrans = chargeTrans;
	}

	private void createLayout(ChargeTran[] chargeTrans, boolean forRefund)
	{
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(5,10,5,10));
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));

		add(Box.createVerticalGlue());

		// create the description panel
		JScrollPane descriptionScrollPane = new JScrollPane(mDescriptionArea,
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		descriptionScrollPane.setOpaque(false);
		descriptionScrollPane.getViewport().setOpaque(false);

		// create the charge panel
		JPanel panel = new JPanel(new GridBagLayout());
		JLabel chargeLabel = new JLabel("Charge(s) to Credit:",JLabel.RIGHT);
		JLabel amountLabel =
			new JLabel("Credit (Excluding Tax):",JLabel.RIGHT);
		Insets labelInsets = new Insets(10,10,0,0);
		Insets fieldInsets = new Insets(10,20,0,20);
		GridBag.add(panel,chargeLabel,1,1,1,1,GridBagConstraints.NONE,
			GridBagConstraints.NORTHEAST,labelInsets);
		GridBag.add(panel,mChargeDescriptionField,2,1,2,1,
			GridBagConstraints.NONE,GridBagConstraints.NORTHWEST,fieldInsets);
		GridBag.add(panel,amountLabel,1,2,1,1,GridBagConstraints.NONE,
			GridBagConstraints.NORTHEAST,labelInsets);
		GridBag.add(panel,mAmountField,2,2,2,1,GridBagConstraints.NONE,
			GridBagConstraints.NORTHWEST,fieldInsets);
		// With zero or several charges the description area is never added, so the credit
		// description stays the generated list of charge descriptions and cannot be edited.
		boolean isOneCharge = (chargeTrans.length == 1);
		if (isOneCharge)
		{
			JLabel descriptionLabel = new JLabel("Description:",JLabel.RIGHT);
			GridBag.add(panel,descriptionLabel,1,3,1,1,
				GridBagConstraints.NONE,GridBagConstraints.NORTHEAST,
				labelInsets);
			GridBag.add(panel,descriptionScrollPane,2,3,1,1,
				GridBagConstraints.NONE,GridBagConstraints.NORTHWEST,
				fieldInsets);
		}
		add(panel);

		// allow user to edit the amount if just one charge
		mAmountField.setEditable(isOneCharge);
		mAmountField.setEnabled(isOneCharge);

		// set all the fields to appropriate values
		int amount = 0;
		StringBuffer chargeBuf = new StringBuffer(100);
		StringBuffer creditBuf = new StringBuffer(100);
		for (int i = 0; i < chargeTrans.length; i++)
		{
			if (forRefund)
			{
				// For a refund each charge adds only its remaining uncredited non-tax charge.
				amount += chargeTrans[i].getRemainingUncreditedNonTaxCharge();
			}
			else
			{
				// Otherwise each charge adds its non-tax net owing plus its paid amount; e.g.
				// owing 800 and paid 200 adds 1000, so two such charges total 2000.
				amount += chargeTrans[i].getNontaxNetOwingAmount() +
					chargeTrans[i].getPaidAmount();
			}
			Date serviceDate = chargeTrans[i].getServiceDate();
			// Eight spaces take the date's place when a charge has no service date.
			if (serviceDate == null)
				chargeBuf.append("        ");
			else
				chargeBuf.append(DateField.getDateFormat().format(serviceDate));
			chargeBuf.append(' ');
			chargeBuf.append(chargeTrans[i].getDescription());
			chargeBuf.append(StringUtilities.LINE_SEPARATOR);
			creditBuf.append(chargeTrans[i].getDescription());
			creditBuf.append(StringUtilities.LINE_SEPARATOR);
		}
		mDescriptionArea.setText(creditBuf.toString());
		mChargeDescriptionField.setText(chargeBuf.toString());
		mChargeDescriptionField.setEditable(false);
		mChargeDescriptionField.setBorder(null);
		mChargeDescriptionField.setOpaque(false);
		mChargeDescriptionField.setDisabledTextColor(Color.black);
		// Shown negated, so a total of 2000 displays as -2000; mTotalChargesAmount keeps the
		// positive 2000 that the dialog compares against.
		mAmountField.setCentsValue(-amount);
		mTotalChargesAmount = amount;
	}
	int getAmount()
	{
		// Returns the value as NumberField reports it in cents, negative for a credit unless the
		// user changes the sign.
		return mAmountField.getCentsValue();
	}
	String getDescription()
	{
		return mDescriptionArea.getText();
	}
	ChargeTran[] getChargeTrans()
	{
		return mChargeTrans;
	}
	int getTotalChargesAmount()
	{
		return mTotalChargesAmount;
	}

	/**
	 * Read-only list of service dates and descriptions, styled to look like plain text.
	 */
	private JTextArea mChargeDescriptionField = new JTextArea();
	private NumberField  mAmountField =
		new NumberField(10,2,true,true);
	private JTextArea mDescriptionArea = new TabFocusTextArea(2,30);
	private ChargeTran[] mChargeTrans;
	/**
	 * Package-visible, though the dialog reads it through getTotalChargesAmount.
	 */
	int mTotalChargesAmount;
	private static final long serialVersionUID = 1L;
}
