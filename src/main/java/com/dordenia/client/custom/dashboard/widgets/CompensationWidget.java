/*
 * Gives a user quick access to their compensation rates and statements through two buttons, and
 * loads no data of its own, so it is always displayable after loading. Each button runs a threaded
 * action: its background step takes the user's first related resource key and returns an error
 * response when no resource is found. The follow-up step builds a rates or statements panel for
 * that key and opens it in a dialog. Each action keeps its own key and dialog between clicks,
 * closing its previous dialog before opening a new one.
 */
package com.dordenia.client.custom.dashboard.widgets;

import com.dordenia.client.ButtonManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.dashboard.WidgetUID;
import com.dordenia.client.resource.CompensationAccountPanel;
import com.dordenia.client.resource.CompensationRateScheduleTablePanel;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.resource.CompensationRateScheduleExtendedDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

public class CompensationWidget extends TitledWidget {

	private JButton mStatmentsBtn;
	private JButton mRatesBtn;

	public CompensationWidget() {
		
		super(WidgetUID.WIDGET_COMPENSATION);
	}

	@Override
	public void initBeforeData() {

		// do default widget initialization
		super.init();

		// # Parse the widget interface parameters.
		int col = getIntProperty("location.x", 1);
		int row = getIntProperty("location.y", 1);

		int colSpan = getIntProperty("dimension.width", 1);
		int rowSpan = getIntProperty("dimension.height", 1);

		// set the location/dimension constraints within the super panel
		setBounds(new Rectangle(col, row, colSpan, rowSpan));

		mStatmentsBtn = ButtonManager.createButton("Statements");
		
		mRatesBtn = ButtonManager.createButton("Rates");
		
		// # Build the superpanel
		String colSpecs = "pref,4dlu,pref";
		// One row: Rates in column 1, a 4dlu gap, Statements in column 3.
		String rowSpecs = "pref";

		Container contentPane = getContentPane();
		contentPane.setBackground(Color.WHITE);
		// The builder fills the pane that init() created; TitledWidget declares that field as a
		// JPanel, so the cast holds once init() has run.
		PanelBuilder builder = new PanelBuilder(new FormLayout(colSpecs, rowSpecs), (JPanel) contentPane);
		
		CellConstraints cc = new CellConstraints();
		builder.add(mRatesBtn, cc.xy(1, 1));
		builder.add(mStatmentsBtn, cc.xy(3, 1));
		
		// Adds the standard dialog padding around both buttons.
		builder.setDefaultDialogBorder();

		mRatesBtn.addActionListener(new AbstractThreadedAction(getComponent(), "") {
			
			private static final long serialVersionUID = 1L;
			
			// These fields live in the listener, so they persist across clicks; the background
			// step sets the key and schedule keys that the follow-up step reads.
			private CompensationRateScheduleExtendedDBKey[] mRateScheduleKeys = null;
			private ResourceDBKey mResourceKey;
			private ActionPanelDialog mDialog = null;
			
			@Override
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				
				ClinicUser user = SchedulingClient.getUser();
				ResourceDBKey[] resourceKeys = user.getRelatedResourceKeys();
				// Only the first related resource is used; a null or empty array leaves the key
				// null, and the looked-up resource is checked for null next.
				mResourceKey = ArrayUtilities.isEmpty(resourceKeys) ? null : resourceKeys[0];
				Resource resource = ResourceClient.getResource(mResourceKey);
				if (resource == null) {
					// The error response carries a message instead of schedule keys, so
					// mRateScheduleKeys keeps its earlier value.
					return new RequestResponse(RequestResponse.OTHER_ERROR, "user not linked to a resource");
				}				
				mRateScheduleKeys = resource.getCompensationRateScheduleKeys();
				return new RequestResponse();
			}
			
			@Override
			public void afterBackgroundThread(ActionEvent e){
				
				CompensationRateScheduleTablePanel schedPanel = new CompensationRateScheduleTablePanel(mResourceKey, mRateScheduleKeys);
				// Disposing the earlier dialog keeps one rates window per button, so repeated
				// clicks do not stack windows.
				if (mDialog != null) {
					mDialog.dispose();
				}
				mDialog = ActionPanelDialog.createInstance(CompensationWidget.this.getComponent(), "Compensation Rates", schedPanel, null, false, false);
				} 
			});
		
		mStatmentsBtn.addActionListener(new AbstractThreadedAction(getComponent(), "") {
			
			private static final long serialVersionUID = 1L;
			private ResourceDBKey mResourceKey;
			private ActionPanelDialog mDialog = null;
			
			@Override
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				
				ClinicUser user = SchedulingClient.getUser();
				ResourceDBKey[] resourceKeys = user.getRelatedResourceKeys();
				// Same lookup as for rates; here the resource is only tested for existence, since
				// the statements panel needs just the key.
				mResourceKey = ArrayUtilities.isEmpty(resourceKeys) ? null : resourceKeys[0];
				Resource resource = ResourceClient.getResource(mResourceKey);
				if (resource == null) {
					return new RequestResponse(RequestResponse.OTHER_ERROR, "user not linked to a resource");
				}				
				return new RequestResponse();
			}
			
			@Override
			public void afterBackgroundThread(ActionEvent e){
				
				CompensationAccountPanel panel = new CompensationAccountPanel(mResourceKey);
				// Same single-dialog rule as the rates button, using this listener's own dialog
				// field.
				if (mDialog != null) {
					mDialog.dispose();
				}
				mDialog = ActionPanelDialog.createInstance(CompensationWidget.this.getComponent(), "Compensation Statements", panel, null, false, false);
				} 
			});
	}

	/**
	 * No widget data to fetch, so a default response is returned at once.
	 */
	@Override
	public RequestResponse getDataInBackground() {
		// nothing to do
		return new RequestResponse();
	}

	@Override
	public void initAfterData() {

		// Always shown once loading ends, so isInAutoDisplayStatus is true from then on.
		setDisplayable(true);
	}

	@Override
	public boolean isInAutoDisplayStatus() {
		return isDisplayable();
	}

	@Override
	public boolean isInAlertUrgentStatus() {
		// The widget never signals an alert of any kind.
		return false;
	}

	@Override
	public boolean isInAlertOperationalStatus() {
		return false;
	}

	@Override
	public boolean isInAlertMarketingStatus() {
		return false;
	}
}
