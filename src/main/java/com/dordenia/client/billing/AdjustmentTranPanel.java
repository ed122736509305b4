/*
 * Form for posting an adjustment against an owner entity: an amount, a GL account, a description
 * and the clinic location to post to. initBeforeData builds the form and fills the location combo,
 * getDataInBackground works out a default location, and initAfterData selects it, so the combo
 * must exist before the default is applied. issueActionRequest sends a CreateAdjustmentTranCR
 * built from the current field values and the user's default entry location. getEditErrorMessage
 * checks the amount and nothing else.
 */
package com.dordenia.client.billing;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.clinic.ClinicLocationListCellRenderer;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.GridBag;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.TabFocusTextArea;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.GLAccountNumber;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.RequestResponse;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

class AdjustmentTranPanel implements IActionPanel {
	private JPanel mPanel;
	private NumberField mAmountField = new NumberField(10, 2, true);
	private JTextField mGLAccountField = new JTextField(20);
	private JTextArea mDescriptionArea = new TabFocusTextArea(2, 30);
	private DBKeyComboBox mOwnerLocationKeyComboBox;
	/**
	 * Entity the adjustment is posted against; if it is a PatientDBKey, the patient's location can
	 * drive the default selection.
	 */
	private EntityDBKey mOwnerKey;
	/**
	 * Default location worked out in the background and used only by initAfterData; the request
	 * reads the combo's selection, so the user's choice wins.
	 */
	private ClinicLocationDBKey mOwnerLocationKey;

	AdjustmentTranPanel(EntityDBKey ownerKey) {
		mOwnerKey = ownerKey;
	}

	private void createLayout() {
		mPanel = new JPanel();
		mPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		mPanel.setLayout(new BoxLayout(mPanel, BoxLayout.Y_AXIS));
		mPanel.add(Box.createVerticalGlue());

		// The combo lists the clinic location keys known when the layout is built.
		Collection<ClinicLocationDBKey> locationKeys = ClinicClient.getClinicLocationKeys();
		mOwnerLocationKeyComboBox = new DBKeyComboBox(locationKeys, new ClinicLocationListCellRenderer());

		// Wraps at word boundaries, and the scroll pane allows vertical scrolling only, so long
		// descriptions never scroll sideways.
		mDescriptionArea.setWrapStyleWord(true);
		mDescriptionArea.setLineWrap(true);
		JScrollPane descriptionScrollPane = new JScrollPane(mDescriptionArea,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		JPanel panel = new JPanel(new GridBagLayout());
		JLabel amountLabel = new JLabel("Amount:", SwingConstants.RIGHT);
		JLabel glAccountLabel = new JLabel("GL Account:", SwingConstants.RIGHT);
		JLabel descriptionLabel = new JLabel("Description:", SwingConstants.RIGHT);
		JLabel ownerLocationLabel = new JLabel("Post to:", SwingConstants.RIGHT);
		GridBag.add(panel, amountLabel, 1, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHEAST,
				new Insets(10, 10, 0, 0));
		GridBag.add(panel, mAmountField, 2, 1, 2, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST,
				new Insets(10, 20, 0, 20));
		GridBag.add(panel, glAccountLabel, 1, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHEAST,
				new Insets(10, 10, 0, 0));
		GridBag.add(panel, mGLAccountField, 2, 2, 2, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST,
				new Insets(10, 20, 0, 20));
		GridBag.add(panel, descriptionLabel, 1, 3, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHEAST,
				new Insets(10, 10, 0, 0));
		GridBag.add(panel, descriptionScrollPane, 2, 3, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST,
				new Insets(10, 20, 0, 20));
		GridBag.add(panel, ownerLocationLabel, 1, 4, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHEAST,
				new Insets(10, 10, 0, 0));
		GridBag.add(panel, mOwnerLocationKeyComboBox, 2, 4, 2, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST,
				new Insets(10, 20, 0, 20));
		mPanel.add(panel);
	}

	boolean hasValidAmount() {
		return mAmountField.hasValidValue();
	}

	int getAmount() {
		return mAmountField.getCentsValue();
	}

	GLAccountNumber getGLAccount() {
		// Built from the raw, untrimmed field text with no check here, so an empty field still
		// yields a GLAccountNumber.
		return new GLAccountNumber(mGLAccountField.getText());
	}

	@Override
	public JComponent getComponent() {
		return mPanel;
	}

	@Override
	public Object getDisplayedItem() {
		return null;
	}

	@Override
	public String getEditErrorMessage() {
		// Only the amount is validated; the GL account, description and location are not checked
		// here.
		if (!hasValidAmount()) {
			return "invalid amount";
		}
		return null;
	}

	@Override
	public void initBeforeData() {
		createLayout();
	}

	@Override
	public RequestResponse getDataInBackground() {

		// When the clinic posts to the patient's location, a patient owner uses the patient's
		// clinic location and falls back to the user's default entry location if the patient read
		// fails; other owners use that user default.
		if (ClinicClient.getClinic().isPostLocationUsePatientLocation()) {

			if (mOwnerKey instanceof PatientDBKey) {
				RequestResponse response = PatientClient.getPatient((PatientDBKey) mOwnerKey);
				if (response.isOkay()) {
					Patient patient = (Patient) response.getDetail();
					mOwnerLocationKey = patient.getClinicLocationKey();
				} else {
					mOwnerLocationKey = SchedulingClient.getUser().getDefaultEntryLocationKey();
				}
			} else {
				mOwnerLocationKey = SchedulingClient.getUser().getDefaultEntryLocationKey();
			}
		} else {
			// Otherwise the clinic's default location is used whoever the owner is.
			ClinicLocationDBKey ownerLocationKey = ClinicClient.getDefaultClinicLocation().getDBKey();
			mOwnerLocationKey = ownerLocationKey;
		}

		// Returns a new response on every path, so a failed patient read does not stop the panel.
		return new RequestResponse();
	}

	@Override
	public void initAfterData() {

		mOwnerLocationKeyComboBox.setSelectedItem(mOwnerLocationKey);
	}

	@Override
	public RequestResponse issueActionRequest() {
		int amount = getAmount();
		GLAccountNumber gl = getGLAccount();
		String description = mDescriptionArea.getText().trim();
		// Where the entry was made always comes from the user's default, separate from the post-to
		// location chosen in the combo.
		ClinicLocationDBKey entryLocationKey = SchedulingClient.getUser().getDefaultEntryLocationKey();
		// The cast relies on the combo holding only the clinic location keys that createLayout
		// loaded.
		ClinicLocationDBKey ownerLocationKey = (ClinicLocationDBKey) mOwnerLocationKeyComboBox.getSelectedDBKey();
		RequestResponse response = BillingClient.issueRequest(
				new BillingCRG.CreateAdjustmentTranCR(ownerLocationKey, entryLocationKey, mOwnerKey, amount, gl, description));
		return response;
	}
}
