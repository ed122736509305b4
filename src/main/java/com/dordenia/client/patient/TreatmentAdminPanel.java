/*
 * Builds an administration panel with one tab for each reference list the user may administer:
 * appointment types and several treatment code tables. getDataInBackground asks for admin
 * authorization on eight key types and stores each answer in a boolean flag. initAfterData then
 * calls createLayout, which reads those flags to decide which tabs to add. The flags start false,
 * so running initAfterData before getDataInBackground produces an empty tabbed pane.
 * issueActionRequest does nothing beyond returning a new response.
 */
package com.dordenia.client.patient;

import com.dordenia.client.appointment.AppointmentTypeListPanel;
import com.dordenia.client.custom.CodeTypeTablePanel;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.patient.BodyAreaCodeDBKey;
import com.dordenia.remote.patient.IcdCodeDBKey;
import com.dordenia.remote.patient.InjuryNatureCodeDBKey;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.ProcedureModCodeDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.dordenia.remote.patient.ServicePlaceCodeDBKey;
import com.dordenia.remote.util.RequestResponse;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Tabbed admin panel with appointment types and the treatment code tables
 * the user is permitted to administer.
 */
public class TreatmentAdminPanel implements IActionPanel {

	/** Root panel, set by createLayout() */
	private JPanel mPanel;
	
	/**
	 * Each flag is written only by getDataInBackground and read only by createLayout.
	 */
	private boolean mHasAppointmentTypePermission = false;
	private boolean mHasIcdCodePermission = false;
	private boolean mHasServicePlaceCodePermission = false;
	private boolean mHasProcedureCodePermission = false;
	private boolean mHasProcedureModCodePermission = false;
	private boolean mHasProcedureQuantityMeasureTypePermission = false;
	private boolean mHasInjuryNatureCodePermission = false;
	private boolean mHasBodyAreaCodePermission = false;
	
	/**
	 * Creates the tabbed panel with one tab per permitted list
	 */
	private void createLayout() {
		JPanel panel = new JPanel();
		// A 1x1 grid lets the single tabbed pane fill the whole root panel.
		panel.setLayout(new GridLayout(1, 1));
		JTabbedPane pane = new JTabbedPane();
		// Tabs are added in this order, which differs from the order of the key array in
		// getDataInBackground.
		if (mHasAppointmentTypePermission) {
			AppointmentTypeListPanel listPanel = new AppointmentTypeListPanel();
			listPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			pane.addTab("Appointment Types", listPanel);
		}
		if (mHasIcdCodePermission) {
			JPanel tablePanel = new CodeTypeTablePanel("Diagnostic Code",
					50, new IcdCodeDBKey(), 8, 40);
			tablePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			pane.addTab("Diagnostic Codes", tablePanel);
		}
		if (mHasBodyAreaCodePermission) {
			JPanel tablePanel = new CodeTypeTablePanel("Body Area",
					50, new BodyAreaCodeDBKey(), 8, 40);
			tablePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			pane.addTab("Body Area Codes", tablePanel);
		}
		if (mHasInjuryNatureCodePermission) {
			JPanel tablePanel = new CodeTypeTablePanel("Nature of Injury",
					50, new InjuryNatureCodeDBKey(), 8, 40);
			tablePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			pane.addTab("Nature of Injury Codes", tablePanel);
		}
		// These four tabs also need read authorization on procedure codes. Without it, none of
		// them appear, even when their admin flag is true.
		if (UtilityClient.checkAuthForRead(new ProcedureCodeDBKey())) {
			if (mHasServicePlaceCodePermission) {
				JPanel tablePanel = new CodeTypeTablePanel("Service Place",
						50, new ServicePlaceCodeDBKey(), 8, 40);
				tablePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
				pane.addTab("Service Place Codes", tablePanel);
			}
			if (mHasProcedureCodePermission) {
				JPanel tablePanel = new CodeTypeTablePanel("Procedure",
						50, new ProcedureCodeDBKey(), 8, 40);
				tablePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
				pane.addTab("Procedure Codes", tablePanel);
			}
			if (mHasProcedureModCodePermission) {
				JPanel tablePanel = new CodeTypeTablePanel("Proc. Modifier",
						50, new ProcedureModCodeDBKey(), 8, 40);
				tablePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
				pane.addTab("Proc. Modifier Codes", tablePanel);
			}
			// Measure types use a table control whose panel is placed in the tab, instead of a
			// CodeTypeTablePanel.
			if (mHasProcedureQuantityMeasureTypePermission) {
				ProcedureQuantityMeasureTableControl control = new ProcedureQuantityMeasureTableControl(50);
				control.getPanel().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
				pane.addTab("Proc. Measure Types", control.getPanel());
			}
		}
		panel.add(pane);
		// mPanel is assigned only here, so getComponent returns null until createLayout has run.
		mPanel = panel;
	}
	
	/* (non-Javadoc)
	 * @see com.dordenia.client.custom.IActionPanel#getDisplayedItem()
	 */
	public Object getDisplayedItem() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.dordenia.client.custom.IActionPanel#getEditErrorMessage()
	 */
	public String getEditErrorMessage() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.dordenia.client.custom.IActionPanel#getComponent()
	 */
	public JComponent getComponent() {
		return mPanel;
	}

	/* (non-Javadoc)
	 * @see com.dordenia.client.custom.IActionPanel#initBeforeData()
	 */
	public void initBeforeData() {
	}

	/* (non-Javadoc)
	 * @see com.dordenia.client.custom.IActionPanel#getDataInBackground()
	 */
	public RequestResponse getDataInBackground() {
		// The permit array is read by position, so this key order must match the assignments
		// below. For example, index 1 (IcdCodeDBKey) feeds mHasIcdCodePermission and index 7 feeds
		// mHasInjuryNatureCodePermission. Reordering one list without the other would give tabs to
		// the wrong permissions.
		IDBKey[] keys = {
				new AppointmentTypeDBKey(),
				new IcdCodeDBKey(),
				new ServicePlaceCodeDBKey(),
				new ProcedureCodeDBKey(),
				new ProcedureModCodeDBKey(),
				new ProcedureQuantityMeasureTypeDBKey(),
				new BodyAreaCodeDBKey(),
				new InjuryNatureCodeDBKey()
		};
		// Eight values are read from the result, one per key above.
		boolean[] permit = UtilityClient.checkAuthForAdmin(keys);
		int i = 0;
		mHasAppointmentTypePermission = permit[i++];
		mHasIcdCodePermission = permit[i++];
		mHasServicePlaceCodePermission = permit[i++];
		mHasProcedureCodePermission = permit[i++];
		mHasProcedureModCodePermission = permit[i++];
		mHasProcedureQuantityMeasureTypePermission = permit[i++];
		mHasBodyAreaCodePermission = permit[i++];
		mHasInjuryNatureCodePermission = permit[i++];
		// Only permissions are fetched here, so a new response is returned with no detail
		// attached.
		return new RequestResponse();
	}

	/* (non-Javadoc)
	 * @see com.dordenia.client.custom.IActionPanel#initAfterData()
	 */
	public void initAfterData() {
		// Builds the tabs from the permission flags set during getDataInBackground.
		createLayout();
	}
	
	/* (non-Javadoc)
	 * @see com.dordenia.client.custom.IActionPanel#issueActionRequest()
	 */
	public RequestResponse issueActionRequest() {
		//Does not perform an action on exit
		return new RequestResponse();
	}
}
