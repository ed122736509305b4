/*
 * Edits FindAppointmentInfo cells in a table: starting an edit opens an internal Find Appointments
 * dialog rather than an in-cell editor, and the chosen time is written back into the same
 * FindAppointmentInfo object. Before the dialog opens, a copy of the appointment type is narrowed
 * to the cell's provider and other provider and given the cell's duration. Editing ends through
 * fireEditingStopped when the dialog closes or when the type cannot be prepared.
 */
package com.dordenia.client.custom;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.appointment.ActionProvider;
import com.dordenia.client.appointment.AppointmentManagerGUI;
import com.dordenia.client.appointment.FindAppointmentInfo;
import com.dordenia.client.appointment.FindAppointmentsPanel;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.appointment.AppointmentType;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.RequestResponse;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.TableCellEditor;

public class ButtonCellEditor extends AbstractCellEditor implements TableCellEditor
{
	private static final long serialVersionUID = 1L;
	private JButton mButton;
	/**
	 * The object being edited; getCellEditorValue returns it, changed in place when the dialog
	 * succeeds.
	 */
	private FindAppointmentInfo mFindApptInfo = null;
	private ActionPanelInternalDialog mFindAppointmentsDialog = null;
	private FindAppointmentsPanel mFindAppointmentsPanel = null;

	public ButtonCellEditor(JButton button)
	{
		mButton = button;
	}

	/**
	 * Each edit start opens a dialog as a side effect and returns the given button as the cell's
	 * component; values of any other type get null and no dialog.
	 */
	public Component getTableCellEditorComponent(JTable table, 
			Object value, boolean isSelected, int row, int column) 
	{			
		if(value instanceof FindAppointmentInfo)
		{
			mFindApptInfo = (FindAppointmentInfo)value;
			findAppointmentTimes((FindAppointmentInfo)value);
			return mButton;
		}
		return null;
	}

	/**
	 * Returns the same object that was handed in, since any change is made on the object itself.
	 */
	public Object getCellEditorValue() {
		return mFindApptInfo;
	}

	/**
	 * The parameter hides the field of the same name; when called from getTableCellEditorComponent
	 * both refer to the same object.
	 */
	void findAppointmentTimes(FindAppointmentInfo mFindApptInfo)	
	{ 		
		ClinicLocationDBKey locKey = mFindApptInfo.getClinicLocationDBKey();
		GregorianCalendar startTime = mFindApptInfo.getStartTime();
		AppointmentType apptType = mFindApptInfo.getAppointmentType();
		ResourceDBKey proKey = mFindApptInfo.getProviderKey();
		ResourceDBKey otherProKey = mFindApptInfo.getOtherProviderKey();
		int duration = mFindApptInfo.getDuration();

		try {
			RequestResponse response = prepareAppointmentType(apptType,proKey,otherProKey,duration);
			// On a rejected response no dialog opens and fireEditingStopped is not called. An
			// IllegalArgumentException is shown, and editing stops once the table listens to this
			// editor, after the current event.
			if( ! response.isOkay()) return;
			apptType = (AppointmentType) response.getDetail();
		}catch(IllegalArgumentException ex) {
			// Shows the message from customizeAppointmentType, which names the resource that
			// cannot provide the type.
			ExceptionHandler.showMessage(ActionProvider.getActionProvider().getAMG().getDesktopPane(), ex.getMessage());
			SwingUtilities.invokeLater(new Runnable() { public void run() { fireEditingStopped(); } });
			return;
		}
		// The panel searches with the narrowed type copy, starting from the cell's current start
		// time at its clinic location.
		mFindAppointmentsPanel = new FindAppointmentsPanel(apptType,startTime,false,locKey);			

		AppointmentManagerGUI amg = ActionProvider.getActionProvider().getAMG();
		LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_APPOINTMENTS);

		mFindAppointmentsDialog = new ActionPanelInternalDialog(null, "Find Appointments",amg.getDesktopPane(),  


				mFindAppointmentsPanel, null, true,lnfDefaults.hiBackground(), lnfDefaults.lowBackground());		  

		mFindAppointmentsPanel.setParent( mFindAppointmentsDialog );

		// This listener will be notified when the find-appointments dialog is closed
		mFindAppointmentsDialog.addInternalFrameListener(new InternalFrameAdapter() 
		{
			// We want to return a GregorianCalendar date/time, so first convert the date
			// that is returned by the FindAppointmentsPanel.
			public void internalFrameClosed( InternalFrameEvent event ) 
			{
				// On a successful close the picked date replaces the start time and the info is
				// flagged as changed; fireEditingStopped runs on every close, so the edit ends
				// even when the dialog is not successful.
				if( mFindAppointmentsDialog != null && mFindAppointmentsDialog.isSuccessful() )
				{
					Date apptDate = mFindAppointmentsPanel.getAppointmentDateTime();
					GregorianCalendar foundTime = new GregorianCalendar();
					foundTime.setTime( apptDate );
					
					mFindApptInfo.setStartTime(foundTime);
					mFindApptInfo.setIsChanged(true);
				}
				fireEditingStopped();
			}
		} );			

		mFindAppointmentsDialog.setVisible( true );
		mFindAppointmentsDialog.requestFocus();
	}

	/**
	 * Works on a clone so the type passed in is left as it was; each non-null provider key narrows
	 * the copy in turn, then the cell's duration replaces the type's. An IllegalArgumentException
	 * from customizeAppointmentType passes straight out to the caller.
	 */
	private RequestResponse prepareAppointmentType( AppointmentType type, ResourceDBKey proKey, ResourceDBKey otherProKey, int duration )
	{
		AppointmentType typeCopy = (AppointmentType) (type.clone());		
		if(proKey != null) typeCopy = customizeAppointmentType(typeCopy,proKey);
		if(otherProKey != null) typeCopy = customizeAppointmentType(typeCopy,otherProKey);
		typeCopy.setDuration(duration);		

		return new RequestResponse(typeCopy);
	}

	/**
	 * Returns the type unchanged when it already requires this resource. Otherwise it swaps one
	 * requirement for the resource's type for the resource itself: required types [R, P] with a
	 * resource of type P become types [R] plus that resource. If neither the resource nor its type
	 * is required, it throws with the resource's display name.
	 */
	private AppointmentType customizeAppointmentType(AppointmentType type, ResourceDBKey resourceKey) throws IllegalArgumentException
	{                
		if (type.requires(resourceKey))
			return type;

		Resource resource = ResourceClient.getLocalResource(resourceKey);
		ResourceTypeDBKey resourceTypeKey = resource.getTypeKey();
		if (type.requires(resourceTypeKey))
		{
			// Replace the general resource type requirement by the specific resource.
			ArrayList<ResourceTypeDBKey> requiredTypeKeys = new ArrayList<ResourceTypeDBKey>(Arrays.asList(type.getRequiredResourceTypeKeys()));
			ArrayList<ResourceDBKey> requiredResourceKeys = new ArrayList<ResourceDBKey>(Arrays.asList(type.getRequiredResourceKeys()));

			for (Iterator<ResourceTypeDBKey> it = requiredTypeKeys.iterator(); it.hasNext();)
			{
				ResourceTypeDBKey next = it.next();
				if (resourceTypeKey.equals(next)) {
					// Removes only the first matching type entry, so a type required twice keeps
					// one requirement; the method returns right after the change.
					requiredTypeKeys.remove(next);
					// Set the new required type keys in the appointment type.
					ResourceTypeDBKey[] typeKeys=requiredTypeKeys.toArray(new ResourceTypeDBKey[requiredTypeKeys.size()]);
					type.setRequiredResourceTypeKeys(typeKeys);
					requiredResourceKeys.add(resourceKey);
					// Set the new required resource keys in the appointment type.
					ResourceDBKey[] resourceKeys=requiredResourceKeys.toArray(new ResourceDBKey[requiredResourceKeys.size()]);
					type.setRequiredResourceKeys(resourceKeys);
					return type;
				}
			}
		}
		throw new IllegalArgumentException(EntityNameTableCellRenderer.renderName(
			resource.getEntityName(), false, false) + " does not provide this type of appointment");
	}
}
