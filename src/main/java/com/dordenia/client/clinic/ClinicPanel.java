/*
 * Builds and fills a form of one clinic's settings and reads it back through one getter per
 * setting. The constructor first builds the location combo and the pay type list, fetching every
 * pay type from BillingClient, then lays out the form and copies the clinic's values in. The
 * billing ID list is edited in place through its own Add, Edit and Delete buttons, and
 * getFunderAssignedClinicIDs returns whatever the list holds at that moment. The numeric getters
 * parse their text fields on each call.
 */
package com.dordenia.client.clinic;

import com.dordenia.client.ButtonManager;
import com.dordenia.client.billing.BillingClient;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.ImageSelectionButton;
import com.dordenia.client.custom.TaxIdField;
import com.dordenia.remote.billing.FunderAssignedClinicID;
import com.dordenia.remote.billing.PayType;
import com.dordenia.remote.billing.PayTypeDBKey;
import com.dordenia.remote.billing.TaxID;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Form of the clinic-wide settings edited by EditClinicDialog. Every field is filled from the
 * clinic when the panel is built; the getters read the fields as they are now.
 */
class ClinicPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Fixed 100 by 100 size of the logo button, shared by all panels.
	 */
	private static final Dimension LOGO_BUTTON_SIZE = new Dimension(100, 100);
	/** Option texts, indexed by the Clinic.ACCOUNT_ENTRY_USE_* values. */
	private static final String[] OWNER_LOCATION_OPTIONS = { "Client's location", "Default location" };

	/**
	 * Parent of the billing ID dialogs that Add and Edit open.
	 */
	private EditClinicDialog mDialog;

	private JTextField mNameField = new JTextField(30);
	private JTextField mActiveDaysField = new JTextField(5);
	private JComboBox<ClinicLocation> mDefaultLocationCombo;
	private ImageSelectionButton mLogoButton = new ImageSelectionButton(LOGO_BUTTON_SIZE, null, 1000000);
	private JTextField mSiteUrlField = new JTextField(30);
	private JComboBox<String> mOwnerLocationCombo = new JComboBox<String>(OWNER_LOCATION_OPTIONS);
	private TaxIdField mTaxIdField = new TaxIdField(false);
	private JTextField mNationalIdField = new JTextField(15);
	private JTextField mUpinField = new JTextField(15);
	private DefaultListModel<FunderAssignedClinicID> mFunderIdsModel = new DefaultListModel<FunderAssignedClinicID>();
	private JList<FunderAssignedClinicID> mFunderIdsList = new JList<FunderAssignedClinicID>(mFunderIdsModel);
	private JTextField mDateFormatField = new JTextField(15);
	private JTextField mBackDateDayLimitField = new JTextField(5);
	private JList<PayType> mCompensationPayTypesList;

	private JCheckBox mAutoCreateOnlyPrimaryTransferCheckBox = new JCheckBox("Create transfers automatically for the primary payment plan only");
	private JCheckBox mActivePatientListByLocationCheckBox = new JCheckBox("Keep the active client list by location");
	private JCheckBox mSelfBookCheckBox = new JCheckBox("Online self-booking (PencilThat)");
	private JCheckBox mScheduleSharingCheckBox = new JCheckBox("Schedule sharing");
	private JCheckBox mInjuryCauseIconCheckBox = new JCheckBox("Show the injury cause icon in the appointment book");
	private JCheckBox mInjuryCauseOtherCheckBox = new JCheckBox("Offer the \"Other\" injury cause");
	private JCheckBox mMemoChangeHistoryCheckBox = new JCheckBox("View the change history of appointment memos");
	private JCheckBox mAllowPostAdjustmentsCheckBox = new JCheckBox("Allow posting adjustments");
	private JCheckBox mAllowPostCreditForRefundCheckBox = new JCheckBox("Allow posting a credit for a refund");

	public ClinicPanel(EditClinicDialog dialog, Clinic clinic, Collection<ClinicLocation> locations) {
		mDialog = dialog;
		// The combo gets its own array of the locations in the collection's iteration order, so
		// later changes to the collection do not show in it.
		mDefaultLocationCombo = new JComboBox<ClinicLocation>(locations.toArray(new ClinicLocation[locations.size()]));
		mDefaultLocationCombo.setRenderer(new ClinicLocationListCellRenderer());

		// All pay types are offered; the clinic's compensation pay types start selected.
		List<PayType> payTypes = new ArrayList<PayType>();
		// One request per key, made while the panel is built. A pay type whose response is not
		// okay is left out, so it can be neither shown nor selected, and getCompensationPayTypes
		// cannot return it.
		for (PayTypeDBKey key : BillingClient.getPaymentTypeKeys()) {
			RequestResponse response = BillingClient.getPaymentType(key);
			if (response.isOkay()) {
				payTypes.add((PayType) response.getDetail());
			}
		}
		mCompensationPayTypesList = new JList<PayType>(payTypes.toArray(new PayType[payTypes.size()]));
		mCompensationPayTypesList.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList<?> list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				// Only the text shown is the pay type's name; the list model still holds the
				// PayType objects, so the selection getters return PayType values.
				return super.getListCellRendererComponent(list, ((PayType) value).getName(), index, isSelected, cellHasFocus);
			}
		});
		mCompensationPayTypesList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		mCompensationPayTypesList.setVisibleRowCount(4);

		mFunderIdsList.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList<?> list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				FunderAssignedClinicID id = (FunderAssignedClinicID) value;
				// A funder ID with a funder shows as "name: reference", for example "Acme: 123".
				// One with no funder key shows the bare reference "123".
				String text = (id.getFunderKey() == null ? "" : id.getFunderKey().getName() + ": ") + id.getReferenceID();
				return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
			}
		});
		mFunderIdsList.setVisibleRowCount(4);

		createLayout();
		// Values are set last because setValues selects rows in the pay type list, which must
		// already hold the fetched pay types.
		setValues(clinic);
	}

	private void createLayout() {
		setOpaque(false);
		// Two columns: labels right-aligned at their preferred width, a 4 dialog-unit gap, then
		// the inputs, left-aligned in a column that takes any extra width.
		FormLayout layout = new FormLayout("right:pref, 4dlu, left:pref:grow");
		DefaultFormBuilder builder = new DefaultFormBuilder(layout, this);
		builder.setDefaultDialogBorder();

		builder.append("Name:", mNameField);
		builder.append("Web site:", mSiteUrlField);
		builder.append("Logo:", mLogoButton);
		builder.append("Default location:", mDefaultLocationCombo);
		builder.append("Financial entries belong to:", mOwnerLocationCombo);
		builder.append("Client active days:", mActiveDaysField);
		builder.append("Back-date limit (days):", mBackDateDayLimitField);
		builder.append("Date format:", mDateFormatField);
		builder.append("Tax ID:", mTaxIdField);
		builder.append("National ID:", mNationalIdField);
		builder.append("UPIN:", mUpinField);
		builder.append("Billing IDs:", createFunderIdsPane());
		builder.append("Compensation pay types:", new JScrollPane(mCompensationPayTypesList));
		// An empty label keeps each check box in the input column, lined up under the fields above
		// it.
		builder.append("", mAutoCreateOnlyPrimaryTransferCheckBox);
		builder.append("", mActivePatientListByLocationCheckBox);
		builder.append("", mSelfBookCheckBox);
		builder.append("", mScheduleSharingCheckBox);
		builder.append("", mInjuryCauseIconCheckBox);
		builder.append("", mInjuryCauseOtherCheckBox);
		builder.append("", mMemoChangeHistoryCheckBox);
		builder.append("", mAllowPostAdjustmentsCheckBox);
		builder.append("", mAllowPostCreditForRefundCheckBox);
	}

	/**
	 * The billing IDs list with Add, Edit and Delete buttons. Add and Edit open a
	 * FunderAssignedClinicIdPanel; the list changes only when that dialog succeeds.
	 */
	private JPanel createFunderIdsPane() {
		JButton addButton = ButtonManager.createButton("Add");
		JButton editButton = ButtonManager.createButton("Edit");
		JButton deleteButton = ButtonManager.createButton("Delete");

		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ActionPanelDialog.createInstance(mDialog, "Create Billing ID", new FunderAssignedClinicIdPanel(),
						new AfterActionAdapter() {
							public void performSuccessUIAction(RequestResponse actionResponse) {
								// The created ID comes back as the response detail and is added as
								// the last row.
								mFunderIdsModel.addElement((FunderAssignedClinicID) actionResponse.getDetail());
							}
						});
			}
		});
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// getSelectedIndex gives the lowest selected row, or -1 when none is selected, in
				// which case Edit does nothing. The row is captured here so a successful edit
				// replaces that same position.
				final int index = mFunderIdsList.getSelectedIndex();
				if (index < 0) {
					return;
				}
				ActionPanelDialog.createInstance(mDialog, "Edit Billing ID",
						new FunderAssignedClinicIdPanel(mFunderIdsModel.get(index)),
						new AfterActionAdapter() {
							public void performSuccessUIAction(RequestResponse actionResponse) {
								mFunderIdsModel.set(index, (FunderAssignedClinicID) actionResponse.getDetail());
							}
						});
			}
		});
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// getSelectedIndices returns rows in increasing order, for example {1, 3}; the
				// loop removes row 3 and then row 1. Removing row 1 first would move the old row 3
				// to index 2.
				int[] indices = mFunderIdsList.getSelectedIndices();
				// Removed from the highest index down, so earlier removals do not shift the others.
				for (int i = indices.length - 1; i >= 0; i--) {
					mFunderIdsModel.remove(indices[i]);
				}
			}
		});

		// Buttons sit left-aligned in one row, 4 pixels apart, with no vertical gap.
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		buttons.setOpaque(false);
		buttons.add(addButton);
		buttons.add(editButton);
		buttons.add(deleteButton);

		JPanel pane = new JPanel();
		pane.setOpaque(false);
		// Stacks the list above its buttons.
		pane.setLayout(new javax.swing.BoxLayout(pane, javax.swing.BoxLayout.Y_AXIS));
		JScrollPane scrollPane = new JScrollPane(mFunderIdsList);
		// Both children get the same left alignment so BoxLayout lines them up on the left edge
		// instead of offsetting them.
		scrollPane.setAlignmentX(LEFT_ALIGNMENT);
		buttons.setAlignmentX(LEFT_ALIGNMENT);
		pane.add(scrollPane);
		pane.add(buttons);
		return pane;
	}

	/**
	 * Copies each clinic property into its field. A null list of reference IDs leaves the billing
	 * ID list empty, and null compensation pay types leave no pay type selected.
	 */
	private void setValues(Clinic clinic) {
		mNameField.setText(clinic.getName());
		mActiveDaysField.setText(Integer.toString(clinic.getPatientActiveDays()));
		// The combo shows a location only if it equals one of the locations passed to the
		// constructor.
		mDefaultLocationCombo.setSelectedItem(clinic.getDefaultLocation());
		mLogoButton.setImageBytes(clinic.getLogoImageBytes());
		mSiteUrlField.setText(clinic.getSiteUrl());
		// The option value is used directly as the row index, so it must be 0 or 1 to match
		// OWNER_LOCATION_OPTIONS; JComboBox rejects an index outside its rows.
		mOwnerLocationCombo.setSelectedIndex(clinic.getAccountEntryDefaultOwnerLocationOption());
		mTaxIdField.setTaxID(clinic.getTaxID());
		mNationalIdField.setText(clinic.getNationalReferenceID());
		mUpinField.setText(clinic.getUPIN());
		if (clinic.getReferenceIDs() != null) {
			for (FunderAssignedClinicID id : clinic.getReferenceIDs()) {
				mFunderIdsModel.addElement(id);
			}
		}
		mDateFormatField.setText(clinic.getDateFormat());
		mBackDateDayLimitField.setText(Integer.toString(clinic.getBackDateDayLimit()));
		if (clinic.getCompensationPayTypes() != null) {
			// Each fetched pay type is matched with List.contains, that is by equals.
			// addSelectionInterval(i, i) adds one row without clearing earlier ones, so if rows 0
			// and 2 match, both end up selected.
			List<PayType> selected = Arrays.asList(clinic.getCompensationPayTypes());
			for (int i = 0; i < mCompensationPayTypesList.getModel().getSize(); i++) {
				if (selected.contains(mCompensationPayTypesList.getModel().getElementAt(i))) {
					mCompensationPayTypesList.addSelectionInterval(i, i);
				}
			}
		}
		mAutoCreateOnlyPrimaryTransferCheckBox.setSelected(clinic.isTransferAutoCreationOnlyPrimaryPayPlan());
		mActivePatientListByLocationCheckBox.setSelected(clinic.isActivePatientListByLocation());
		mSelfBookCheckBox.setSelected(clinic.isSelfBook());
		mScheduleSharingCheckBox.setSelected(clinic.isScheduleSharingEnabled());
		mInjuryCauseIconCheckBox.setSelected(clinic.isDisplayInjuryCauseIconInAppointmentBook());
		mInjuryCauseOtherCheckBox.setSelected(clinic.isDisplayInjuryCauseOtherOption());
		mMemoChangeHistoryCheckBox.setSelected(clinic.isViewAppointmentMemoChangeHistory());
		mAllowPostAdjustmentsCheckBox.setSelected(clinic.isAllowAdjustments());
		mAllowPostCreditForRefundCheckBox.setSelected(clinic.isAllowPostCreditForRefund());
	}

	/**
	 * Returned as typed, spaces included, unlike the trimmed URL and ID getters.
	 */
	public String getClinicName() {
		return mNameField.getText();
	}

	/**
	 * Throws NumberFormatException when the field does not hold a whole number.
	 */
	public int getPatientActiveDays() {
		// Trimmed first, so " 30 " parses to 30.
		return Integer.parseInt(mActiveDaysField.getText().trim());
	}

	public ClinicLocation getDefaultLocation() {
		// Null when the combo holds no locations.
		return (ClinicLocation) mDefaultLocationCombo.getSelectedItem();
	}

	public byte[] getLogoImageBytes() {
		return mLogoButton.getImageBytes();
	}

	public String getClinicSiteUrl() {
		return mSiteUrlField.getText().trim();
	}

	public byte getAccountEntryDefaultOwnerLocationOption() {
		// The selected row is returned as the option value: "Default location" at row 1 gives 1,
		// the reverse of what setValues does.
		return (byte) mOwnerLocationCombo.getSelectedIndex();
	}

	public TaxID getTaxID() {
		return mTaxIdField.getTaxID();
	}

	public String getNationalID() {
		return mNationalIdField.getText().trim();
	}

	public String getUPIN() {
		return mUpinField.getText().trim();
	}

	public FunderAssignedClinicID[] getFunderAssignedClinicIDs() {
		// The array is sized to the list, so an empty list gives a length-0 array, never null. The
		// rows are copied in list order.
		FunderAssignedClinicID[] ids = new FunderAssignedClinicID[mFunderIdsModel.getSize()];
		mFunderIdsModel.copyInto(ids);
		return ids;
	}

	public boolean isAutoCreateOnlyPrimaryTransfer() {
		return mAutoCreateOnlyPrimaryTransferCheckBox.isSelected();
	}

	public boolean isActivePatientListByLocation() {
		return mActivePatientListByLocationCheckBox.isSelected();
	}

	public String getDateFormat() {
		// Returned untrimmed.
		return mDateFormatField.getText();
	}

	public boolean isSelfBook() {
		return mSelfBookCheckBox.isSelected();
	}

	public boolean isScheduleSharingEnabled() {
		return mScheduleSharingCheckBox.isSelected();
	}

	public boolean isDisplayInjuryCauseIconInAppointmentBook() {
		return mInjuryCauseIconCheckBox.isSelected();
	}

	public boolean isDisplayInjuryCauseOtherOption() {
		return mInjuryCauseOtherCheckBox.isSelected();
	}

	public boolean isViewAppointmentMemoChangeHistory() {
		return mMemoChangeHistoryCheckBox.isSelected();
	}

	/**
	 * Throws NumberFormatException when the field does not hold a whole number.
	 */
	public int getBackDateDayLimit() {
		// Trimmed before parsing, as in getPatientActiveDays.
		return Integer.parseInt(mBackDateDayLimitField.getText().trim());
	}

	public boolean isAllowPostAdjustments() {
		return mAllowPostAdjustmentsCheckBox.isSelected();
	}

	public boolean isAllowPostCreditForRefund() {
		return mAllowPostCreditForRefundCheckBox.isSelected();
	}

	public PayType[] getCompensationPayTypes() {
		// Selected pay types come back in list order. With nothing selected the result is an empty
		// array.
		List<PayType> selected = mCompensationPayTypesList.getSelectedValuesList();
		return selected.toArray(new PayType[selected.size()]);
	}
}
