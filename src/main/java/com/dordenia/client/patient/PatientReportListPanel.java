/*
 * Shows the selected patient's reports in a pop-up list panel and offers add, edit and delete
 * actions from its right-click menus. setListItems stores the patient and copies its report array
 * into the list. A null patient disables the panel and passes a null collection to the parent
 * list. Each action is built once, on first use, and then reused; edit and delete read the list's
 * current selection when they run, not the item given when the menu was built. The add action
 * reads the stored patient, so it depends on setListItems having run first.
 */
package com.dordenia.client.patient;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.PopUpListPanel;
import com.dordenia.client.custom.action.AddObjectAction;
import com.dordenia.client.custom.action.DeleteObjectAction;
import com.dordenia.client.custom.action.EditObjectAction;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.PatientReport;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Action;
import javax.swing.BorderFactory;

public class PatientReportListPanel extends PopUpListPanel {

	private static final long serialVersionUID = 1L;

	//
	// action methods
	//
	private Action addAction = null;
	private Action editAction = null;
	private Action deleteAction = null;

	//
	// parent frame
	//
	Frame mParent;
	//
	// selected patient
	//
	Patient mPatient;

	//
	// constructor -- set patient
	//
	public PatientReportListPanel(Frame parent, Patient patient) {

		// Sets the list title and a report-specific cell renderer; the constructor then loads the
		// patient through setListItems.
		super("Reports", new PatientReportListCellRenderer());

		setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		
		mParent = parent;

		// set list
		setListItems(patient);

	}

	//
	// set report list
	//
	public void setListItems(Patient patient) {

		// disable panel if no patient
		boolean enable = patient != null;
		// A null patient disables the panel before anything is shown.
		setEnabled(enable);

		// keep patient for add
		mPatient = patient;

		if (patient != null) {

			// get reports
			PatientReport[] reports = patient.getReports();
			// copy to list
			ArrayList list = new ArrayList();
			// The report array is copied element by element into a new ArrayList, because the
			// parent takes a collection and not an array.
			for (int i = 0; i < reports.length; i ++) {
				list.add(reports[i]);
			}

			super.setListItems(list);

		} else {

			// The cast picks the parent's Collection overload for the null argument.
			super.setListItems((Collection)null);

		}

	}

	//
	// Override to add appropriate menu
	//
	protected InternalPopUpMenu createItemSelectedMenu(Object item) {

		InternalPopUpMenu menu = new InternalPopUpMenu();

		// The menu holds whatever createItemSelectedActions returns, so changing that array
		// changes this menu.
		Action[] actions = createItemSelectedActions(item);
		for (int i = 0; i < actions.length; i ++) {
			menu.add(actions[i]);
		}

		return menu;

	}

	//
	// action when item selected
	//
	protected Action[] createItemSelectedActions(Object item) {

		// Add is always offered; edit and delete are the shared instances, enabled only when an
		// item is under the menu.
		return new Action[] {createAddAction(), createEditAction(item), createDeleteAction(item)};

	}

	//
	// action when no items selected
	//
	protected Action[] createNoItemSelectedActions() {

		return new Action[] {createAddAction()};

	}


	//
	// Add action
	//
	private Action createAddAction() {

		// One add action per panel is created here and returned by every later call.
		if (addAction == null) {

			addAction = new AddObjectAction() {

				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					
					// The patient stored by setListItems is checked here; with none selected a
					// message is shown instead of the dialog.
					if (mPatient == null) {
						ExceptionHandler.showMessage(mParent, "no patient selected");
					} else {
						CreatePatientReportDialog dialog = new CreatePatientReportDialog(mParent);
						// The list only changes when the dialog reports success; a cancelled
						// dialog leaves it as it was.
						if (dialog.isSuccessful()) {
							addListItem(dialog.getCreatedItem());
						}
					}
					
				}
			};
			
		}

		return addAction;
	}

	//
	// Edit action
	//
	private Action createEditAction(final Object item) {

		if (editAction == null) {

			editAction = new EditObjectAction() {

				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					try {

						// The report comes from the list selection at the moment of the click, not
						// from the item captured when the menu was built.
						PatientReport report = (PatientReport) getList().getSelectedValue();

						EditPatientReportDialog dialog = new EditPatientReportDialog(mParent, report);

						if (dialog.isSuccessful()) {
							// The old report is swapped in place for the edited one the dialog
							// returns.
							replaceListItem(report, dialog.getEditedItem());
						}

					} catch (Exception ex) {
						ExceptionHandler.showMessage(PatientReportListPanel.this, ex);
					}
				}
			};
			
		}
		
		// Enabled state is reset on the shared instance each time a menu is built, because the
		// same object serves every menu.
		editAction.setEnabled(item != null);
		return editAction;

	}

	//
	// Delete Action
	//
	private Action createDeleteAction(final Object item) {

		if (deleteAction == null) {

			deleteAction = new DeleteObjectAction() {

				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					//
					// get selected list item
					//
					PatientReport report = (PatientReport) getList().getSelectedValue();
					//
					// show delete confirmation dialog
					//
					int confirmation = DeleteConfirmationDialog.show(report.getTitle(),mParent);

					// if answer is yes then delete
					if (confirmation == 0) {
						// A confirmation value of 0 is the yes answer; any other value leaves the
						// list unchanged.
						try {

							deleteListItem(report);

						} catch (Exception ex) {
							ExceptionHandler.showMessage(PatientReportListPanel.this, ex);
						}
					}
				}

			};
		
		}

		deleteAction.setEnabled(item != null);
		return deleteAction;

	}

	/**
	 * Cache events are ignored; the list changes only through setListItems and the three actions.
	 */
	@Override
	public void cacheChanged(CacheEvent event) {
	}

}
