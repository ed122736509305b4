/*
 * A dialog panel that asks the user to choose between the original and the new appointment book
 * layout, optionally without being asked again. It follows the IActionPanel sequence:
 * initBeforeData builds the widgets, getDataInBackground reads the user's saved preference, and
 * initAfterData fills the message lines and preselects a button. getEditErrorMessage blocks OK
 * until a layout is chosen. issueActionRequest then writes the chosen value onto the local user
 * object and returns it in the response.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class AppointmentBookTypeChooserPanel implements IActionPanel {

	private JPanel mPanel;

	private JRadioButton mNewGridTypeBtn;

	private JRadioButton mOriginalTypeBtn;
	/**
	 * Six borderless, read-only text fields used as message lines.
	 */
	private JTextField[] mTextFields;
	private JCheckBox mConfirmedCheckBox;
	
	/**
	 * Read in getDataInBackground and used in initAfterData; null means the user has no saved
	 * preference.
	 */
	private String mAppointmentLayoutPreference;
	
	@Override
	public JComponent getComponent() {
		return mPanel;
	}

	@Override
	public void initBeforeData() {
		layoutComponents();
	}

	private void layoutComponents() {
		mNewGridTypeBtn = new JRadioButton("New Appointment Book", false);
		mOriginalTypeBtn = new JRadioButton("Original Appointment Book", false);
		mConfirmedCheckBox = new JCheckBox("Don't ask me again");
		
		ButtonGroup group = new ButtonGroup();
		group.add(mNewGridTypeBtn);
		group.add(mOriginalTypeBtn);
		
		mNewGridTypeBtn.setOpaque(false);
		mOriginalTypeBtn.setOpaque(false);
		
		// Three growing columns hold the two radio buttons and the checkbox, with 10dlu margins.
		// Even rows 2 to 12 hold the six message lines, and row 14 holds the controls.
		String colSpecs = "10dlu,default:grow,10dlu,default:grow,10dlu,default:grow,10dlu";
		String rowSpecs = "4dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 4dlu, pref, 8dlu, pref, 4dlu";
		PanelBuilder builder = new PanelBuilder(new FormLayout(colSpecs, rowSpecs), new JPanel());
		CellConstraints cc = new CellConstraints();
		
		mTextFields = new JTextField[6];
		
		for (int i = 0; i < mTextFields.length; i ++) {
			JTextField field = new JTextField();
			field.setBorder(null);
			field.setOpaque(false);
			field.setEditable(false);
			mTextFields[i] = field;
			// Field i goes to row i*2+2 and spans five columns, starting at column 2 (for example,
			// i = 5 lands in row 12).
			builder.add(mTextFields[i], cc.xyw(2, i * 2 + 2, 5));
		}
		
		
		builder.add(mNewGridTypeBtn, cc.xy(2, 14));
		builder.add(mOriginalTypeBtn, cc.xy(4, 14));
		builder.add(mConfirmedCheckBox, cc.xy(6, 14));
		
		builder.setDefaultDialogBorder();
		mPanel = builder.getPanel();
		mPanel.setOpaque(false);
	}

	@Override
	public RequestResponse getDataInBackground() {
		ClinicUser user = SchedulingClient.getUser();
		// Only stores the value; the widgets are filled later in initAfterData.
		mAppointmentLayoutPreference = user.getAppointmentBookLayoutPreference();
		return new RequestResponse();
	}

	@Override
	public void initAfterData() {
		// With no saved preference, all six fields take msgs[i], so msgs must have at least six
		// entries; the empty strings act as spacer lines. Neither button is preselected, which
		// forces a choice.
		if (mAppointmentLayoutPreference == null) {
			String[] msgs = {"Thanks again for providing feedback on the new appointment book layout.",
							"We have now encorporated your feedback.", "",
							"Please try the new appointment book again and let us know how we're doing. ", "",
							"Select one of the following and click OK."};
			
			for (int i = 0; i < mTextFields.length; i ++) {
				mTextFields[i].setText(msgs[i]);
			}
		} else {
			String msg = "Please ensure your preference is selected then click OK.";
			mTextFields[3].setText(msg);
			// Only the exact value "original" preselects the original layout; every other stored
			// value preselects the new layout.
			if ("original".equals(mAppointmentLayoutPreference))
				mOriginalTypeBtn.setSelected(true);
			else
				mNewGridTypeBtn.setSelected(true);	
		}
		
		
	}

	@Override
	public Object getDisplayedItem() {
		return null;
	}

	@Override
	public String getEditErrorMessage() {
		// A null return means the input is valid; a message is returned only when neither layout
		// button is selected.
		if (mOriginalTypeBtn.isSelected() == false && mNewGridTypeBtn.isSelected() == false) {
			return "please select one of the appointment book layouts";
		}
		
		return null;
	}

	@Override
	public RequestResponse issueActionRequest() {
		ClinicUser user = SchedulingClient.getUser();
		String appointmentBookLayoutPreference = null;
		// There are four possible values: the chosen layout's base string, plus a "_confirmed"
		// suffix when the checkbox is ticked. Anything other than the original button maps to the
		// new layout's value.
		if (mConfirmedCheckBox.isSelected()) {
			appointmentBookLayoutPreference = mOriginalTypeBtn.isSelected() ? "original_confirmed" : "2012/02/05_confirmed";
		} else {
			appointmentBookLayoutPreference = mOriginalTypeBtn.isSelected() ? "original" : "2012/02/05";
		}
		
		user.setAppointmentBookLayoutPreference(appointmentBookLayoutPreference);
		return new RequestResponse(appointmentBookLayoutPreference);
	}

	public boolean isOriginalGridSelected() {
		return mOriginalTypeBtn.isSelected();
	}

}
