package com.dordenia.client.billing;

import com.dordenia.client.custom.GridBag;
import com.dordenia.remote.billing.PayType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Form with a single field holding a payment type's name.
 */
class PaymentTypePanel extends JPanel {

	private JTextField mNameField;

	/**
	 * Constructs an instance with a payment type object.
	 * @param city a <code>PayType</code> object
	 */
	PaymentTypePanel(PayType city) {
		super();
		mNameField = new JTextField(20);
		createLayout();
		setPaymentType(city);
	}

	/**
	 * Constructs an instance.
	 */
	PaymentTypePanel() {
		// Empty form for a new payment type.
		this(null);
	}

	/**
	 * Creates the layout.
	 */
	private void createLayout() {
		setLayout(new GridBagLayout());

		JLabel nameLabel = new JLabel("Name:");

		GridBag.add(this, nameLabel, 1, 1, 1, 1, GridBagConstraints.NONE,
				GridBagConstraints.NORTHEAST, new Insets(10,10,0,0));
		GridBag.add(this, mNameField, 2, 1, 2, 1, GridBagConstraints.BOTH,
				GridBagConstraints.NORTHWEST, new Insets(10,20,0,20));
	}

	/**
	 * Set the actual payment type for this payment type panel.
	 * @param city a <code>PayType</code> object
	 */
	public void setPaymentType(PayType city) {
		// A null payment type clears the field.
		if(city == null) {
			mNameField.setText("");
		}
		else {
			mNameField.setText(city.getName());
		}
	}

	/**
	 * @see javax.swing.JComponent#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The field is disabled along with the panel, because a Swing container's setEnabled does
		// not reach its children.
		mNameField.setEnabled(enabled);
	}

	/**
	 * @return a <code>String</code>
	 */
	String getPaymentTypeName() {
		// Returns the raw text, untrimmed and possibly empty.
		return mNameField.getText();
	}
}
