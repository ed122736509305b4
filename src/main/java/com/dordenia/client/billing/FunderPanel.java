/*
 * Form for one funder, split into three tabs: general fields, contact info and coverage limits.
 * setFunder copies a Funder into the widgets, or resets them for null, and the package-level
 * getters read each widget back, turning UI state into values such as an ArchiveStatus or a null
 * category. Form choices are the invoice layout names from PrintBuilderBillingFactory, sorted,
 * with the factory default preselected. The panel builds no Funder itself; callers assemble one
 * from the getters.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.EntityContactInfoPanel;
import com.dordenia.client.custom.TabFocusTextArea;
import com.dordenia.remote.billing.Funder;
import com.dordenia.remote.billing.InvoiceAdvice;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.PhoneNumber;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

class FunderPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JTextField mNameField = new JTextField(30);
	private JTextField mAbbreviationField = new JTextField(5);
	private JTextField mRefIDField = new JTextField(15);
	private JTextField mBranchRefIDField = new JTextField(15);
	private JCheckBox mActiveCheckBox = new JCheckBox("Active", true);
	private JCheckBox mPublicCheckBox = new JCheckBox("Public", false);
	private EntityContactInfoPanel mECIPanel;
	private JTextArea mDescriptionTextArea = new TabFocusTextArea(3, 25);
	private JComboBox mLayoutComboBox;
	private JComboBox mCategoryComboBox;

	/**
	 * The limits panel has no owner frame and allows up to 100 payments.
	 */
	private CoverageLimitsPanel mLimitsPanel = new CoverageLimitsPanel(null /* ownerFrame */, 100/* maxNbPayments */,
			null);

	FunderPanel() {
		// The border is set before createLayout adds this component as the Limits tab.
		mLimitsPanel.getComponent().setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		createLayout();
	}

	private void createLayout() {

		JLabel name = new JLabel("Name:");
		JLabel abbrev = new JLabel("Abbrev:");
		JLabel selectedLayoutName = new JLabel("Form:");
		JLabel ref = new JLabel("Registry ID:");
		JLabel branchLabel = new JLabel("Branch ID:");
		JLabel category = new JLabel("Category:");
		JLabel memo = new JLabel("Memo:");

		String[] layoutNames = PrintBuilderBillingFactory.getFactory().getLayoutNames(InvoiceAdvice.class);
		String defaultLayoutName = PrintBuilderBillingFactory.getFactory().getLayoutDefaultName(InvoiceAdvice.class);

		// The names are sorted in place before the combo box is built, so they show
		// alphabetically; the default is then selected by value, so its position after sorting
		// does not matter.
		Arrays.sort(layoutNames);
		// The blank first entry means no category; getCategory turns it back into null.
		mCategoryComboBox = new JComboBox(new String[] { "", "MoH" });
		mLayoutComboBox = new JComboBox(layoutNames);
		mLayoutComboBox.setSelectedItem(defaultLayoutName);

		mDescriptionTextArea.setLineWrap(true);
		JScrollPane memoScrollPane = new JScrollPane(mDescriptionTextArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		// Columns are label, gap, field, gap, field, gap, growing field; odd rows hold components
		// and even rows are 2dlu gaps, so components sit in rows 1, 3 and so on up to 17.
		String colSpecs = "right:pref,2dlu,pref,2dlu,pref,2dlu,pref:grow(0.5)";
		String rowSpecs = "pref,2dlu,pref,2dlu,pref,2dlu,pref,2dlu,pref,2dlu,pref,2dlu,pref,2dlu,pref,2dlu,pref";

		JPanel generalPanel = new JPanel();
		PanelBuilder builder = new PanelBuilder(new FormLayout(colSpecs, rowSpecs), generalPanel);
		CellConstraints cc = new CellConstraints();

		builder.add(mActiveCheckBox, cc.xy(3, 1));
		builder.add(mPublicCheckBox, cc.xy(3, 3));
		builder.add(name, cc.xy(1, 5));
		// A span of 5 from column 3 reaches column 7, the growing column; the ID and category
		// fields span 3 and stop at column 5.
		builder.add(mNameField, cc.xyw(3, 5, 5));
		builder.add(abbrev, cc.xy(1, 7));
		builder.add(mAbbreviationField, cc.xyw(3, 7, 5));
		builder.add(selectedLayoutName, cc.xy(1, 9));
		builder.add(mLayoutComboBox, cc.xyw(3, 9, 5));
		builder.add(ref, cc.xy(1, 11));
		builder.add(mRefIDField, cc.xyw(3, 11, 3));
		builder.add(branchLabel, cc.xy(1, 13));
		builder.add(mBranchRefIDField, cc.xyw(3, 13, 3));
		builder.add(category, cc.xy(1, 15));
		builder.add(mCategoryComboBox, cc.xyw(3, 15, 3));
		builder.add(memo, cc.xy(1, 17));
		builder.add(memoScrollPane, cc.xyw(3, 17, 5));

		builder.setDefaultDialogBorder();

		mECIPanel = new EntityContactInfoPanel(false);

		JTabbedPane tabPanel = new JTabbedPane();
		tabPanel.add(generalPanel, "General");
		tabPanel.add(mECIPanel, "Contact Info.");
		tabPanel.add(mLimitsPanel.getComponent(), "Limits");

		this.setLayout(new BorderLayout());
		this.add(BorderLayout.CENTER, tabPanel);
	}

	/**
	 * The label gets the given preferred size, then come a 10-pixel gap, the field capped at 110
	 * by 21, and trailing glue that keeps the contents at the left.
	 */
	Box createFieldBox(JLabel label, JComponent field, Dimension preferredSize) {
		label.setPreferredSize(preferredSize);

		Box box = Box.createHorizontalBox();
		box.add(label);
		box.add(Box.createRigidArea(new Dimension(10, 0)));
		field.setMaximumSize(new Dimension(110, 21));
		box.add(field);
		box.add(Box.createHorizontalGlue());
		return box;
	}

	//load funder -> show
	public void setFunder(Funder funder) {

		// Null resets the form to new-funder defaults: active checked, public unchecked, the blank
		// category, empty contact lists and no limits. The layout combo box is not touched in this
		// branch, so it keeps its current selection.
		if (funder == null) {
			mNameField.setText("");
			mAbbreviationField.setText("");
			mRefIDField.setText("");
			mBranchRefIDField.setText("");
			mCategoryComboBox.setSelectedIndex(0);
			mActiveCheckBox.setSelected(true);
			mPublicCheckBox.setSelected(false);
			mDescriptionTextArea.setText("");
			///contact info panel
			mECIPanel.setAddress(null);
			mECIPanel.setPhoneNumberList(null);
			mECIPanel.setEmailAddressList(null);
			/// limits
			mLimitsPanel.setLimits(null);
			mDescriptionTextArea.setText("");

		} else {
			mNameField.setText(funder.getName());
			mAbbreviationField.setText(funder.getAbbreviation());
			mRefIDField.setText(funder.getReferenceID());
			mBranchRefIDField.setText(funder.getBranchReferenceID());
			mCategoryComboBox.setSelectedItem(funder.getCategory());
			mActiveCheckBox.setSelected(funder.getArchiveStatus().isActive());
			mPublicCheckBox.setSelected(funder.isPublic());
			mDescriptionTextArea.setText(funder.getMemo());

			Address address = funder.getAddress();
			///contact info panel
			mECIPanel.setAddress(address);
			// The phone and email arrays are wrapped in new ArrayLists before being passed to the
			// contact panel.
			mECIPanel.setPhoneNumberList(new ArrayList<PhoneNumber>(Arrays.asList(funder.getPhoneNumbers())));
			mECIPanel.setEmailAddressList(new ArrayList<EmailAddress>(Arrays.asList(funder.getEmailAddresses())));

			/// limits
			mLimitsPanel.setLimits(funder.getDefaultPaymentPlanLimits());
			mLayoutComboBox.setSelectedItem(funder.getDefaultInvoiceLayoutName());
		}

	}

	String getFunderName() {
		return mNameField.getText();
	}

	String getFunderAbbreviation() {
		return mAbbreviationField.getText();
	}

	String getDescription() {
		return this.mDescriptionTextArea.getText();
	}

	Address getAddress() {
		return mECIPanel.getAddress();
	}

	PhoneNumber[] getPhoneNumbers() {
		return mECIPanel.getPhoneNumberList();
	}

	CoverageLimitsPanel getLimitsPanel() {
		return mLimitsPanel;
	}

	String getReferenceIDText() {
		return mRefIDField.getText();
	}

	String getBranchReferenceIDText() {
		return mBranchRefIDField.getText();
	}

	String getCategory() {
		String category = (String) mCategoryComboBox.getSelectedItem();
		// Null, empty or blank selections all return null: the blank first entry gives null, while
		// "MoH" is returned as is.
		return category == null ? null : category.trim().length() == 0 ? null : category;
	}

	EmailAddress[] getEmailAddresses() {
		return mECIPanel.getEmailAddressList();
	}

	/**
	 * A checked box gives ACTIVE; an unchecked box gives INACTIVE.
	 */
	ArchiveStatus getActiveStatus() {
		if (mActiveCheckBox.isSelected())
			return ArchiveStatus.ACTIVE;
		return ArchiveStatus.INACTIVE;
	}

	String getDefaultInvoiceLayoutName() {
		return (String) mLayoutComboBox.getSelectedItem();
	}

	boolean isPublic() {
		return mPublicCheckBox.isSelected();
	}

}
