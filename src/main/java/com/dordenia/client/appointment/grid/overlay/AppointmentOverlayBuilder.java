/*
 * Builds the overlay shown over an appointment-book grid cell and the actions offered with it.
 * buildContentPane gathers every appointment from the cell data under the point and gives each one
 * a row made of two toggle labels and an info pane; the listeners on those labels share parallel
 * lists by index. Clicking a toggle highlights that row, selects its lane data on the grid, draws
 * it above the others in the lane, records it as the top appointment in the appointments manager,
 * rebuilds the toolbar actions and resizes the overlay. getOverlayActions builds the action list
 * from the grid's current selection and the user's create, read and update rights.
 */
package com.dordenia.client.appointment.grid.overlay;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.appointment.CellAppointmentData;
import com.dordenia.client.appointment.grid.action.AppointmentStatusAction;
import com.dordenia.client.appointment.grid.action.ChargeAppointmentAction;
import com.dordenia.client.appointment.grid.action.ChargeProductAction;
import com.dordenia.client.appointment.grid.action.CreateAppointmentAction;
import com.dordenia.client.appointment.grid.action.CreatePaymentAction;
import com.dordenia.client.appointment.grid.action.DeleteAppointmentAction;
import com.dordenia.client.appointment.grid.action.DeleteRecurringAppointmentsAction;
import com.dordenia.client.appointment.grid.action.EditAppointmentAction;
import com.dordenia.client.appointment.grid.action.EditAppointmentTPlanAction;
import com.dordenia.client.appointment.grid.action.EditClinicAvailabilityAction;
import com.dordenia.client.appointment.grid.action.EditResourceAvailabilityAction;
import com.dordenia.client.appointment.grid.action.OpenClientFolderAction;
import com.dordenia.client.appointment.grid.action.PrintAppointmentAction;
import com.dordenia.client.appointment.grid.action.ReverseAppointmentChargeAction;
import com.dordenia.client.appointment.grid.action.SendEConfirmationAction;
import com.dordenia.client.appointment.grid.action.ViewAttachmentsAction;
import com.dordenia.client.appointment.grid.model.AppointmentBookGridModel;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.custom.action.CSAction;
import com.dordenia.client.custom.action.SeparatorCSAction;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.Lane;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.client.custom.grid.model.GridModel;
import com.dordenia.client.custom.grid.model.GridSelectionModel;
import com.dordenia.client.custom.overlay.OverlayContainer;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.lookandfeel.FontUtils;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentChargeTranDBKey;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.form.FormEntryDBKey;
import com.dordenia.remote.patient.AppointmentProcedureDBKey;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ScheduleTimeRevisionDBKey;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class AppointmentOverlayBuilder extends DefaultOverlayBuilder{
	
	/**
	 * Foreground for rows that are not selected but whose appointment consumes resources.
	 */
	private Color DEFAULT_APPOINTMENT_COLOR = Color.DARK_GRAY;	
	/**
	 * Foreground for the selected row, used only when its appointment consumes resources.
	 */
	private Color CURRENT_APPOINTMENT_COLOR = Color.BLUE;
	/**
	 * Foreground for any appointment that does not consume resources; it wins over the selected
	 * colour.
	 */
	private Color INACTIVE_APPOINTMENT_COLOR = Color.LIGHT_GRAY;	
	
	/**
	 * Border of toggle labels that are not active; iconBorderActive marks the active one.
	 */
	private Border iconBorder = BorderFactory.createLineBorder(Color.lightGray, 1);
	private Border iconBorderActive = BorderFactory.createLineBorder(Color.darkGray, 1);
	
	/**
	 * These icons appear only on the toggles of the selected row; other rows have their icons set
	 * to null.
	 */
	private Icon visibilityIcon = ClientConfigurationAdapter.getFullIcon("icon.object.visible");
	private Icon notificationIcon = ClientConfigurationAdapter.getFullIcon("icon.notification");
	
	
	

	@Override
	protected void buildContentPane(JGrid grid, List<LaneData> laneData, Point point) {
		
		Lane lane = grid.getLaneAt(point);
		Resource res = (Resource)lane.getUserValue("appt.grid.managed.resource");
		ClinicLocation location = SchedulingClient.getScheduleDisplayProfile().getCurrentLocation();
		
		AppointmentBookGridModel gridModel = (AppointmentBookGridModel) grid.getModel();
		Calendar calendar = gridModel.getTimeAt(point);
		
		List<Appointment> appointments = new LinkedList<Appointment>();
		// The lane data entry of each appointment, kept at the same index as the appointments list.
		final List<LaneData> appointmentLaneData = new LinkedList<LaneData>();
		// Flattens the appointments of every appointment cell into one list. The listeners index
		// appointmentLaneData with the same index as this list.
		if (laneData != null && laneData.size() > 0) {
			for (int i = 0; i < laneData.size(); i++) {
				LaneData data = laneData.get(i);
				Object obj = data.getData();
				if (obj != null && CellAppointmentData.class.isAssignableFrom(obj.getClass())) {
					CellAppointmentData cellData = (CellAppointmentData) obj;
					// Each appointment gets its own row. For example, one cell with two
					// appointments and another with one give three appointments with lane data [A,
					// A, B].
					for (int j = 0; j < cellData.getAppointmentsArray().length; j++) {
						appointments.add(cellData.getAppointmentsArray()[j]);
						appointmentLaneData.add(data);
					}
				}
			}
		}
		
		// Computed from the first pane's font, shrunk by 1, then reused for every pane; it stays
		// null when there are no appointments.
		Font labelFont = null;
		
		final List<JLabel> visibilityToggles = new LinkedList<JLabel>();
		final List<JLabel> mandatoryFieldsToggles = new LinkedList<JLabel>();
		final List<AppointmentOverlayInfoPane> appointmentInfoPanels = new LinkedList<AppointmentOverlayInfoPane>();
		// Fills three lists in step with appointments, so index i refers to the same row in all of
		// them.
		for(int i = 0; i < appointments.size(); i++) {
			JLabel jlVisible = new JLabel();
			jlVisible.setPreferredSize(new Dimension(18,16));
			jlVisible.setBorder(this.iconBorder);
			visibilityToggles.add(jlVisible);
			
			JLabel jlDetail = new JLabel();
			jlDetail.setPreferredSize(new Dimension(18,18));
			jlDetail.setBorder(this.iconBorder);
			mandatoryFieldsToggles.add(jlDetail);
			
			final Appointment appointment = appointments.get(i);
			final AppointmentOverlayInfoPane appointmentPane = new AppointmentOverlayInfoPane(appointment);
			appointmentPane.setForeground(DEFAULT_APPOINTMENT_COLOR);
			
			if (labelFont == null) {
				labelFont = FontUtils.shrink(appointmentPane.getFont(), 1);
			}
			
			// Precedence: the inactive colour overrides both the default and, for row 0, the
			// current colour.
			if (!appointment.isConsumesResources()) {
				appointmentPane.setForeground(INACTIVE_APPOINTMENT_COLOR);
			}
			
			// Row 0 starts as the selected row. Its visibility label gets the icon and the active
			// border. Its notification label gets an icon but keeps the light border.
			if (i == 0) {
				if(appointment.isConsumesResources()) {
					appointmentPane.setForeground(CURRENT_APPOINTMENT_COLOR);
				}
				jlVisible.setIcon(this.visibilityIcon);
				jlVisible.setBorder(this.iconBorderActive);
				
				jlDetail.setIcon(this.notificationIcon);
			
			}
		
			appointmentPane.setFont(labelFont);
			
			
			appointmentInfoPanels.add(appointmentPane);
			
			//repack the overlay when the pane's model changes
			appointmentPane.addPropertyChangeListener("model", new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					packOverlayPane();
				}
			});
			
			// Final copies of the loop index and the font, captured by the listeners; currentIndex
			// selects this row in the shared lists.
			final int currentIndex = i;
			final Font currentFont = labelFont;
			// Clicking the visibility toggle selects this row and shows the appointment's general
			// pane.
			jlVisible.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					// First resets every row: icons cleared, light borders, and a colour chosen
					// from consumesResources. Only then is the clicked row highlighted, so exactly
					// one row ends up marked.
					for(int j = 0; j < visibilityToggles.size(); j++) {
						visibilityToggles.get(j).setIcon(null);
						visibilityToggles.get(j).setBorder(iconBorder);
						
						mandatoryFieldsToggles.get(j).setIcon(null);
						mandatoryFieldsToggles.get(j).setBorder(iconBorder);
						
						Color foregroundColor = appointments.get(j).isConsumesResources() ? DEFAULT_APPOINTMENT_COLOR : INACTIVE_APPOINTMENT_COLOR;
						appointmentInfoPanels.get(j).setForeground(foregroundColor);
					}
					
					// The font is set again after switching panes, so the shown pane uses the
					// shrunk label font.
					appointmentInfoPanels.get(currentIndex).showGeneralPane();
					appointmentInfoPanels.get(currentIndex).setFont(currentFont);
					
					visibilityToggles.get(currentIndex).setIcon(visibilityIcon);
					visibilityToggles.get(currentIndex).setBorder(iconBorderActive);
					
					mandatoryFieldsToggles.get(currentIndex).setIcon(notificationIcon);
					
					Color foregroundColor = appointment.isConsumesResources() ? CURRENT_APPOINTMENT_COLOR : INACTIVE_APPOINTMENT_COLOR;
					appointmentInfoPanels.get(currentIndex).setForeground(foregroundColor);

					
					//move current laneData to the top
					grid.setSelectedObject(appointmentLaneData.get(currentIndex));
					// Selection is set first; drawing this lane data last puts it above
					// overlapping appointments in the lane.
					lane.setObjectToRenderLast(appointmentLaneData.get(currentIndex));
					
					GridModel gridModel = grid.getModel();
					// The top appointment is keyed by the resource, location and time captured at
					// build time, together with the clicked appointment's key.
					if(gridModel instanceof AppointmentBookGridModel) {
						((AppointmentBookGridModel)gridModel).getAppointmentsManager().setTopAppointmentKey(res.getDBKey(), location.getDBKey(), 
								calendar, appointment.getDBKey());
					}
					
					// Toolbar actions are rebuilt for the clicked lane data alone, not for all the
					// lane data under the point.
					List<LaneData> objects = new LinkedList<LaneData>();
					objects.add(appointmentLaneData.get(currentIndex));
					resetToolbarsActions(grid, objects, point);
					
					// The icons and the shown pane change size, so the overlay is resized to its
					// new preferred size.
					packOverlayPane();
					
				}
			});
			
			// Same steps as the visibility toggle, but this shows the notifications pane. The
			// active border goes on the notification label, and the visibility label is left
			// without an icon.
			jlDetail.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					for(int j = 0; j < visibilityToggles.size(); j++) {
						visibilityToggles.get(j).setIcon(null);
						visibilityToggles.get(j).setBorder(iconBorder);
						
						mandatoryFieldsToggles.get(j).setIcon(null);
						mandatoryFieldsToggles.get(j).setBorder(iconBorder);
						
						Color foregroundColor = appointments.get(j).isConsumesResources() ? DEFAULT_APPOINTMENT_COLOR : INACTIVE_APPOINTMENT_COLOR;
						appointmentInfoPanels.get(j).setForeground(foregroundColor);
					}
					
					
					appointmentInfoPanels.get(currentIndex).showNotificationsPane();
					appointmentInfoPanels.get(currentIndex).setFont(currentFont);
					
					mandatoryFieldsToggles.get(currentIndex).setIcon(notificationIcon);
					mandatoryFieldsToggles.get(currentIndex).setBorder(iconBorderActive);
					
					Color foregroundColor = appointment.isConsumesResources() ? CURRENT_APPOINTMENT_COLOR : INACTIVE_APPOINTMENT_COLOR;
					appointmentInfoPanels.get(currentIndex).setForeground(foregroundColor);
					
					//move current laneData to the top
					grid.setSelectedObject(appointmentLaneData.get(currentIndex));
					lane.setObjectToRenderLast(appointmentLaneData.get(currentIndex));					
					
					GridModel gridModel = grid.getModel();
					if(gridModel instanceof AppointmentBookGridModel) {
						((AppointmentBookGridModel)gridModel).getAppointmentsManager().setTopAppointmentKey(res.getDBKey(), location.getDBKey(), 
								calendar, appointment.getDBKey());
					}
					
					List<LaneData> objects = new LinkedList<LaneData>();
					objects.add(appointmentLaneData.get(currentIndex));
					resetToolbarsActions(grid, objects, point);					
					
					packOverlayPane();
					
				}
			});			
			
			
			
		}
		
		// One row spec per appointment with 4dlu gap rows between them. For three appointments the
		// spec is "top:pref,4dlu,top:pref,4dlu,top:pref", and appointment i goes in row i*2+1
		// (rows 1, 3, 5).
		if (appointments.size() > 0){
				
			String colSpecs = "left:default:grow(1.0)";
			String rowSpecs = "";
			
			for(int i = 0; i < appointments.size(); i++) {
				rowSpecs += "top:pref";
				if(i < appointments.size()-1) {
					rowSpecs += ("," + "4dlu" + ",");
				}
			}
			
			
			FormLayout layout = new FormLayout(colSpecs, rowSpecs);
			contentPane.setLayout(layout);		
			
			CellConstraints cc = new CellConstraints();		
			
			for(int i = 0; i < appointments.size(); i++) {

				JPanel pane = new JPanel();
				pane.setLayout(new BorderLayout(4, 4));
				pane.setOpaque(false);

				// Stacks the visibility toggle above the notification toggle with a 2dlu gap, to
				// the left of the info pane.
				JPanel toggle = new JPanel(new FormLayout("pref", "pref,2dlu,pref"));
				toggle.setOpaque(false);
				toggle.add(visibilityToggles.get(i),cc.xy(1,1));
				toggle.add(mandatoryFieldsToggles.get(i),cc.xy(1,3));
				
				pane.add(toggle, BorderLayout.WEST);
				pane.add(appointmentInfoPanels.get(i), BorderLayout.CENTER);
				
				contentPane.add(pane,cc.xy(1, i*2+1));
				
			}
		}
		
		else {
			// With no appointments, anything left in the content pane is removed.
			contentPane.removeAll();
			contentPane.invalidate();
		}
		
		
			
	}
	
	/**
	 * Walks up from overlayPane to the first OverlayContainer ancestor, or to the topmost ancestor
	 * if there is none, and sets its size to its preferred size. Each parent on the way is cast to
	 * JComponent, so a parent of another kind before the stop would throw.
	 */
	private void packOverlayPane() {
		
		
		JComponent container = overlayPane; 
		while(container.getParent() != null) {
			container = (JComponent)container.getParent();
			if(container instanceof OverlayContainer) {
				break;
			}
		}
				
		container.setSize(container.getPreferredSize());
		
	
	}
	
	@Override
	protected List<CSAction> getOverlayActions(JGrid grid, List<LaneData> laneData, Point point){
		
		LaneData ld = grid.getSelectedObject();
		
		Appointment appointment = null;
		if (ld != null 
				&& CellAppointmentData.class.isAssignableFrom(ld.getData().getClass())) {

			CellAppointmentData data = (CellAppointmentData) ld.getData();
			if (data != null) {
				Appointment[] apps = data.getAppointmentsArray();
				// Only the first appointment of the selected cell drives the charge and delete
				// choices; it stays null when the array is null or empty.
				appointment = apps != null && apps.length > 0 ? apps[0] : null;
			}
		}
		
		List<CSAction> actions = new LinkedList<CSAction>();
				
		ResourceDBKey resKey = null;
		Lane lane = null;
		// The resource lane comes from the selected lane data or, failing that, from the start
		// lane of the grid selection; resKey stays null if neither gives a lane or resource.
		if (ld != null && LaneData.class.isAssignableFrom(ld.getClass())) {
			lane = ld.getLane();
		} else {
			GridSelectionModel.GridSelection selection = grid.getSelectionModel()
					.getSelection();
			if (selection != null) {
				lane = selection.getStartLane();
			}
		}
		if (lane != null) {
			Resource resItem = (Resource) lane
					.getUserValue("appt.grid.managed.resource");
			resKey = resItem == null ? null : resItem.getDBKey();
		}
		ClinicLocationDBKey locKey = SchedulingClient
				.getScheduleDisplayProfile().getCurrentLocation()
				.getDBKey();
		// Creating an appointment is checked against the current location and, when known, the
		// lane's resource.
		boolean allowCreateAppt = UtilityClient.checkAuthForCreate(
				new AppointmentDBKey(), locKey, resKey);
		

		if(allowCreateAppt) {
			actions.add(new CreateAppointmentAction(grid));
		}
		
		if(appointment != null) {
			actions.add(new SeparatorCSAction());
			// The group is a print action that also holds two print children, one built with true
			// and one with false.
			CSAction printActionsGroup = new PrintAppointmentAction(grid, ld, false);
			printActionsGroup.addChild(new PrintAppointmentAction(grid, ld, true));
			printActionsGroup.addChild(new PrintAppointmentAction(grid, ld, false));
			actions.add(printActionsGroup);
			actions.add(new AppointmentStatusAction(grid, ld));
			actions.add(new SendEConfirmationAction(grid, ld));
			// Billing actions need both a price package that includes patient billing and the
			// right to create charge transactions. Charged appointments offer payment and
			// reversal; uncharged ones offer charging. Product charging is offered in both cases.
			if(CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPatientBilling()
					&& UtilityClient.checkAuthForCreate(new AppointmentChargeTranDBKey()))	{
				actions.add(new SeparatorCSAction());
				if(appointment.isCharged()) {
					actions.add(new CreatePaymentAction(grid, ld));
					actions.add(new ReverseAppointmentChargeAction(grid, ld));
				}
				else {
					actions.add(new ChargeAppointmentAction(grid, ld));
				}
				
				
				actions.add(new ChargeProductAction(grid, ld));
			}
			// Delete is offered only to users who may update appointments and only for uncharged
			// appointments. With no group ID a single delete is offered; otherwise recurring
			// appointments are deleted.
			boolean canUpdateAppt = UtilityClient.checkAuthForUpdate(new AppointmentDBKey());
			if(canUpdateAppt) {
				actions.add(new SeparatorCSAction());
				actions.add(new EditAppointmentAction(grid, ld));
				if(!appointment.isCharged()) {
					if(appointment.getGroupAppointmentID() == null) {
						actions.add(new DeleteAppointmentAction(grid, ld));
					}
					else {
						actions.add(new DeleteRecurringAppointmentsAction(grid, ld));
					}
				}

			}
			
			// Results come back in the order of the keys. Attachments can be viewed if form
			// entries are readable, or if both procedure codes and appointment procedures are; for
			// example [false, true, true] allows it, while [false, true, false] does not.
			boolean [] canViewAttachment = UtilityClient.checkAuthForRead(new IDBKey[]{new FormEntryDBKey(), new ProcedureCodeDBKey(), new AppointmentProcedureDBKey()});
			boolean viewableAttachment = canViewAttachment[0] || (canViewAttachment[1]&&canViewAttachment[2]);
			if (viewableAttachment){
				actions.add(new ViewAttachmentsAction(grid, ld));
			}
			
			boolean canUpdateClientFolder = UtilityClient.checkAuthForUpdate(new PatientDBKey());
			// The right to update patients also grants viewing the client folder; editing the
			// appointment's plan needs update.
			boolean canViewClientFolder = canUpdateClientFolder || UtilityClient.checkAuthForRead(new PatientDBKey());
			if(canViewClientFolder)
			{
				actions.add(new OpenClientFolderAction(grid, ld));
			}
			if(canUpdateClientFolder)
			{
				actions.add(new EditAppointmentTPlanAction(grid, ld));
			}
			
			
			
		}
		
	
		 
		// Resource availability editing is allowed by a create right scoped to the location and
		// resource, or by the unscoped one. Clinic availability needs the unscoped right. These
		// availability actions are added even when no appointment is selected.
		boolean canCreateResAvail = UtilityClient.checkAuthForCreate(
				new ScheduleTimeRevisionDBKey(), locKey, resKey);
		boolean canCreateLocAvail = UtilityClient.checkAuthForCreate(new ScheduleTimeRevisionDBKey());

		if (canCreateResAvail || canCreateLocAvail) {
			actions.add(new SeparatorCSAction());	
			actions.add(new EditResourceAvailabilityAction(grid));			
		}
		
		if (canCreateLocAvail) {
			actions.add(new EditClinicAvailabilityAction(grid));			
		}
		
		
		return actions;
		
		
	}
	
	
	
	
	

}
