/*
 * Shows a set of appointments in a sortable table and builds its right-click menus.
 * setAppointments sorts the array by start time and loads it into the inner table model, which
 * maps each column index to one appointment field. A selection listener turns the selected view
 * rows into model rows and swaps the popup menu: a print-only menu when nothing is selected, or a
 * menu whose actions are bound to those model rows. Each threaded action gathers its data in its
 * before step, does server or print work in its background step, and updates the UI in its after
 * step. After-action callbacks delete, replace or re-select model rows once the server answers.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.PrintManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.lookandfeel.DateTimeTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.resource.ResourceTableCellRenderer;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.form.FormEntryDBKey;
import com.dordenia.remote.patient.AppointmentProcedureDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.ExternalDocumentDBKey;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@SuppressWarnings("serial")
public class AppointmentTablePanelMin extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * One date renderer instance, also used as the Date column entry (index 3) in CELL_RENDERERS.
	 */
	private static final LookAndFeelTableCellRenderer DATE_CELL_RENDERER =
		new DateTimeTableCellRenderer(false); 
	
	/**
	 * Each title's index is the column number handled by getValueAt and the index of its renderer
	 * in CELL_RENDERERS, so all three must stay in the same order.
	 */
	private static final String[] COLUMN_TITLES = 
		{"S", "L", "e", "Date", "Type", "Practitioner", "Memo"};
	
	/**
	 * One renderer per column, in COLUMN_TITLES order; the late-status renderer at index 1 stays
	 * here even though that column is hidden.
	 */
	private static final LookAndFeelTableCellRenderer[] CELL_RENDERERS = 
		{
			new AppointmentStatusTableCellRenderer(false),
			new AppointmentStatusLateTableCellRenderer(false),
			new AppointmentEStatusTableCellRenderer(false),
			DATE_CELL_RENDERER,
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 300),
			new ResourceTableCellRenderer(false),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 3, false, 200, 1000)
		};
	
	LookAndFeelTable mApptTable;
	AppointmentTableModel mTableModel;
	/**
	 * Owner frame, used as the dialog parent for delete confirmation and for the edit and
	 * attachments actions.
	 */
	Frame mParent;
	
	@SuppressWarnings("serial")
	class AppointmentTableModel extends ItemTableModel<Appointment> {

		private static final long serialVersionUID = 1L;
		
		public AppointmentTableModel() {
			super(Appointment.class);
		}
		
		@Override
		public Object getValueAt(int row, int column) {
			// Rows at or past the row count yield null instead of reading past the model's items.
			if(row >= getRowCount())
				return null;
			
			Appointment entry = getItemAtRow(row);
			Object cellValue = null;
			
			// Primitive fields are boxed so the column renderers receive objects; any column
			// number outside 0 to 6 yields null.
			switch(column) {
			case 0:
				cellValue = new Byte(entry.getStatus());
				break;
			case 1:
				cellValue = new Boolean(entry.isLate());
				break;
			case 2:
				cellValue = new Byte(entry.getEStatus());
				break;
			case 3:
				// Converts the Calendar start time to a Date for the date renderer.
				cellValue = entry.getStartTime().getTime();
				break;
			case 4:
				cellValue = entry.getTypeKey().getName();
				break;
			case 5:
				// Passes the provider key itself; the resource renderer in column 5 turns it into
				// text.
				cellValue = entry.getRenderingProviderKey();
				break;
			case 6:
				cellValue = entry.getMemo();
				break;
			}
			
			return cellValue;
		}

		@Override
		public int getColumnCount() {
			return COLUMN_TITLES.length;
		}
	}
	
	public AppointmentTablePanelMin(Frame parent) {
		// BorderLayout with a 1-pixel horizontal and 3-pixel vertical gap.
		super(new java.awt.BorderLayout(1, 3));
		mParent = parent;
		mTableModel = new AppointmentTableModel();
       	// Model column 1 (late flag) is kept in the model but left out of the visible columns.
       	int[] hideColumnsIndex = new int[]{1}; // late status
		mApptTable = new LookAndFeelTable(mTableModel,
				mTableModel.createColumnModel(CELL_RENDERERS, null, COLUMN_TITLES, false, 60),
				0,
				hideColumnsIndex);
		// Several rows can be selected at once, so print-selected and delete can act on all of
		// them.
		mApptTable.getSelectionModel().setSelectionMode(
				ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		// The same menu is set on the scroll pane too, so a right-click below the last row still
		// opens it.
		JPopupMenu menu = createBasicMenu();
		mApptTable.setComponentPopupMenu(menu);
		mApptTable.getScrollPane().setComponentPopupMenu(menu);
		final LookAndFeelTable table = mApptTable;
		
		mApptTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skips events fired while a selection is still being dragged, so the menu is
				// rebuilt once per finished selection.
				if(e.getValueIsAdjusting())
					return;
				
				int[] rows = table.getSelectedRows();
				// Menu actions index the model, and sorting can reorder rows; for example, view
				// row 0 may be model row 4 after sorting by Type.
				int[] modelRows = table.getSorterModel().modelIndices(rows);
				if(modelRows.length > 0) {
					JPopupMenu menu = createItemSelectedMenu(modelRows);
					mApptTable.setComponentPopupMenu(menu);
					mApptTable.getScrollPane().setComponentPopupMenu(menu);
				}
				else {
					JPopupMenu menu = createBasicMenu();
					mApptTable.setComponentPopupMenu(menu);
					mApptTable.getScrollPane().setComponentPopupMenu(menu);
				}
			}
		});
		
		this.add(mApptTable.getScrollPane(), BorderLayout.CENTER);
	}
	
	/**
	 * Menu for an empty selection: whole-list print preview and whole-list print.
	 */
	JPopupMenu createBasicMenu() {
		JPopupMenu menu = new InternalPopUpMenu();
		menu.add(createPrintListOption(true)); // Print preview list
		menu.add(createPrintListOption(false)); // Print list (-> printer).
		
		return menu;
	}
	
	/**
	 * A null array clears the table. Otherwise the caller's array is sorted in place by ascending
	 * start time. Arrays.sort on objects is stable, so appointments with equal start times keep
	 * their given order.
	 */
	public void setAppointments(Appointment[] appts) {
		if(appts == null) {
			mTableModel.clear();
			return;
		}		
		Comparator<Appointment> timeSequence = new Comparator<Appointment>() {
			public int compare(Appointment oA, Appointment oB) {
				Calendar apptATime = oA.getStartTime();
				Calendar apptBTime = oB.getStartTime();
				
				if(apptATime.before(apptBTime))
					return -1;
				else if(apptATime.after(apptBTime))
					return 1;
				else
					return 0;
			}			
		};
		Arrays.sort(appts, timeSequence);
		mTableModel.setItems(appts);
	}
	
	/**
	 * Prints every row in the table's current sort order. The patient name on the printout is
	 * taken from the first appointment only. The before step rejects an empty table, which keeps
	 * mAppts[0] valid in the background step.
	 */
	@Deprecated
	Action createPrintListOption(final boolean showPreview) {
		return new AbstractThreadedAction(this, showPreview ? "Print Preview List" : "Print List") {
			private static final long serialVersionUID = 1L;
			// Hold the rows and the built print between the before, background and after steps.
			Appointment[] mAppts;
			AppointmentPrintBuilder mPrintBuilder;
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				mAppts = (Appointment[])mApptTable.getSorterModel().getSortedItems();			
				if(mAppts.length == 0) {
					return new RequestResponse(RequestResponse.OTHER_ERROR, "nothing selected");
				}
				return new RequestResponse();
			}

			public RequestResponse inBackgroundThread(ActionEvent e)
					throws Exception {
				// Header data comes from the first appointment's patient and from the logged-in
				// user's default entry location.
				PersonalName name = mAppts[0].getPatientKey().getPersonalName();
				ClinicLocationDBKey locKey = SchedulingClient.getUser().getDefaultEntryLocationKey();
				mPrintBuilder = new AppointmentPrintBuilder("List", name, locKey, mAppts);
				mPrintBuilder.createPrint();
				return new RequestResponse();
			}

			public void afterBackgroundThread(ActionEvent e) {
				// showPreview chooses between a preview window and sending the print straight to
				// the printer.
				PrintManager.printReport(AppointmentTablePanelMin.this, mPrintBuilder, showPreview);
			}		
		};
	}
	
	/**
	 * Finds the appointment by key among the model items and does nothing if it is absent. Its
	 * model index is turned into a view index because the selection model works on view rows.
	 * Selecting the row also fires the listener, which rebuilds the popup menu for that row.
	 */
	public void setSelected(AppointmentDBKey apptKey) {

		Appointment appt = (Appointment) PersistentObject.get(mTableModel.getItems(), apptKey);
		if(appt == null)
			return;
		int modelRow = PersistentObject.indexOf(mTableModel.getItems(), appt);
		int viewRow = mApptTable.getSorterModel().modelIndexToViewIndex(modelRow);
		mApptTable.getSelectionModel().setSelectionInterval(viewRow, viewRow);  
		mApptTable.scrollToRow(viewRow);
	}
	
	/**
	 * Same flow as the whole-list print, but only for the model rows captured when the menu was
	 * built.
	 */
	private Action createPrintSelectedListAction(final int[] modelRows, final boolean showPreview) {
		// Gives "Print Preview Selected List" or "Print Selected List".
		String name = new StringBuilder("Print ").append(showPreview ? "Preview " : "").append("Selected List").toString();
		return new AbstractThreadedAction(this, name) {
			private static final long serialVersionUID = 1L;
			Appointment[] mAppts;
			AppointmentPrintBuilder mPrintBuilder;
			public RequestResponse beforeBackgroundThread(ActionEvent e) {			
				mAppts = mTableModel.getItemsAtRows(modelRows);
				if(mAppts.length == 0) {
					return new RequestResponse(RequestResponse.OTHER_ERROR,
							"nothing to print");
				}
				return new RequestResponse();
			}

			public RequestResponse inBackgroundThread(ActionEvent e)
						throws Exception {
				PersonalName name = mAppts[0].getPatientKey().getPersonalName();
				ClinicLocationDBKey locKey = SchedulingClient.getUser().getDefaultEntryLocationKey();
				mPrintBuilder = new AppointmentPrintBuilder("List", name, locKey, mAppts);
				mPrintBuilder.createPrint();
				return new RequestResponse();
			}

			public void afterBackgroundThread(ActionEvent e) {
				PrintManager.printReport(AppointmentTablePanelMin.this, mPrintBuilder, showPreview);
			}		
		};
	}
	
	/**
	 * Asks for confirmation, then deletes every selected appointment with a single DeleteObjectsCR
	 * request. isDeleted records whether the server accepted it, so the after step calls either
	 * the success callback or the failure callback. Both callbacks are skipped when afterAction is
	 * null.
	 */
	private Action createAppointmentDeleteAction(final int[] modelRows, final IAfterAction afterAction) {
		 return new AbstractThreadedAction(this, "Delete") {
			private static final long serialVersionUID = 1L;
			private Appointment[] mAppts;
			private boolean isDeleted = false;
			
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
		
		       //  Ensure that items are selected.
		        mAppts = mTableModel.getItemsAtRows(modelRows);
		        if(mAppts == null)
		            return new RequestResponse(RequestResponse.OTHER_ERROR, "no appointments selected");
		        
		        // ensure User wants to delete item.
		        int result = DeleteConfirmationDialog.show("the selected appointment(s)", mParent);
		        if(result == JOptionPane.YES_OPTION)
		            return new RequestResponse();
		        // Any answer other than yes cancels the delete.
		        return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
			}
			
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				// Keys are collected in the same order as the selected appointments.
				IDBKey[] keys = new IDBKey[mAppts.length];
		        for(int i = 0; i < mAppts.length; i++) {
		            keys[i] = mAppts[i].getDBKey();
		        }
		        
		        ClientRequest cr = new UtilCRG.DeleteObjectsCR(keys);
		        RequestResponse response = SchedulingClient.issueRequest(cr);
		        if(response.isOkay()) {
		        	isDeleted = true;
		        }
				return response;
			}
			
			public void afterBackgroundThread(ActionEvent e) {
				if(afterAction != null) {
					if(isDeleted) {
						// The success callback receives a new empty response, and the failure
						// callback receives null.
						afterAction.performSuccessUIAction(new RequestResponse());
					}
					else {
						afterAction.performFailureUIAction(null);
					}
				}
			}
		};
	}
	
	/**
	 * This method creates the menu for item(s) selected in the appointment
	 * entry table.
	 */
	protected JPopupMenu createItemSelectedMenu(final int[] modelRows) {
		
		// Setup action listeners.
		IAfterAction deleteAfterAction;
		
		JPopupMenu menu = new InternalPopUpMenu();
		menu.add(createPrintListOption(true)); // Print preview list.
		menu.add(createPrintListOption(false)); // Print list (-> printer).
		menu.addSeparator();

		menu.add(createPrintSelectedListAction(modelRows, true)); // print selected list preview.
		menu.add(createPrintSelectedListAction(modelRows, false)); // print selected list.
		
		// After a successful delete, removes the same model rows from the table.
		deleteAfterAction = new AfterActionAdapter() {
			public void performSuccessUIAction(com.dordenia.remote.util.RequestResponse actionResponse) {
				mTableModel.deleteItems(modelRows);
			}
		};
		menu.add(createAppointmentDeleteAction(modelRows, deleteAfterAction));
		
		// With more than one row, only print and delete are offered.
		if(modelRows.length > 1)
			return menu; // <--- exit, can't go to any appointment.
		
		// row can be used as a final in the inner classes.
		final int row = modelRows[0];
		final Appointment appt = mTableModel.getItemAtRow(row);
		final ActionProvider provider = ActionProvider.getActionProvider();
		// Used by the edit and status actions: it replaces the row with the changed appointment
		// carried in the response detail.
		final IAfterAction updateAfterAction = new AfterActionAdapter() {
			public void performSuccessUIAction(RequestResponse actionResponse) {
				Appointment changedAppointment = (Appointment)actionResponse.getDetail();
				mTableModel.replaceItem(row, changedAppointment);
			}
		};
		
		menu.add(ActionProvider.getActionProvider().createAppointmentEditAction(mParent, appt, updateAfterAction));
		
		// The order of these keys matches the readAuth indices.
		IDBKey[] authKeys = new IDBKey[]{
			new ExternalDocumentDBKey(),
			new FormEntryDBKey(),
			new AppointmentProcedureDBKey()
		};
		
		boolean[] readAuth = UtilityClient.checkAuthForRead(authKeys);
		// The attachments entry appears if the user may read any one of the three record kinds.
		boolean enableAttachments = readAuth[0] || readAuth[1] || readAuth[2];
		
		// Re-reads the appointment from the server after the attachments action, whether that
		// action succeeded or failed, then replaces the row on the UI side. If the re-read fails,
		// mRefreshedAppt still holds the original appointment, and the row is replaced with it.
		IAfterAction generalAfterAction = 
			new AfterActionAdapter()  {
					Appointment mRefreshedAppt = appt;
					public RequestResponse performSuccessBackgroundAction(RequestResponse actionResponse) {
						// retrieve the appointment again to refresh its row.
						ClientRequest cr = new UtilCRG.ReadObjectCR(appt.getDBKey());
						RequestResponse response = SchedulingClient.issueRequest(cr);
						if(!response.isOkay())
							return response;
						mRefreshedAppt = (Appointment)response.getDetail();
						return response;
					}
					public RequestResponse performFailureBackgroundAction(RequestResponse actionResponse) {
						return performSuccessBackgroundAction(actionResponse);
					}
					public void performSuccessUIAction(RequestResponse actionResponse) {
						mTableModel.replaceItem(row, mRefreshedAppt);
						// Clearing and then re-selecting fires the selection listener, so the menu
						// is rebuilt around the refreshed appointment.
						mApptTable.getSelectionModel().clearSelection();
						// the selection model works on view rows
						int viewRow = mApptTable.getSorterModel().modelIndexToViewIndex(row);
						mApptTable.getSelectionModel().setSelectionInterval(viewRow, viewRow);
					}
					public void performFailureUIAction(RequestResponse actionResponse) {
						performSuccessUIAction(actionResponse);
					}	
				};
		
		if(enableAttachments) {
			menu.add(ActionProvider.getActionProvider().
					createAppointmentAttachmentsAction(mParent, appt.getDBKey(), generalAfterAction));
		}
		
		menu.add(ActionProvider.getActionProvider().createGoToAppointmentAction(this, appt));
		// Submenu filled with one action per status from the provider; each action uses
		// updateAfterAction to refresh the row.
		JMenu statusMenu = new JMenu("Set Status");
		menu.add(statusMenu);
		
		Action[] statusActions = provider.createAppointmentStatusActions(appt, updateAfterAction);
		for(int i = 0; i < statusActions.length; i++)
			statusMenu.add(statusActions[i]);
		
		return menu;
	}
}
