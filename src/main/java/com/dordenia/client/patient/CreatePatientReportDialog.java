package com.dordenia.client.patient;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.custom.CreationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.TitledTextPanel;
import com.dordenia.remote.patient.PatientReport;

import java.awt.Frame;

/**
 * Shows a dialog to the user to enter information about a patient report to create.
 */
public class CreatePatientReportDialog extends CreationDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * The title and contents text panel.
	 */
	private TitledTextPanel mTitledTextPanel = new TitledTextPanel() ;

	/**
	 * Initializes the dialog.
	 * @param parent parent of the dialog.
	 */
	public CreatePatientReportDialog(Frame parent)
	{
		// Both dialog colours come from the appointments module look and feel.
		super(parent, "Create Report", ApplicationManager.getLnfDefaults(ModuleUID.MODULE_APPOINTMENTS).hiBackground(),
				ApplicationManager.getLnfDefaults(ModuleUID.MODULE_APPOINTMENTS).lowBackground()) ;

		setContentPane(mTitledTextPanel) ;
		pack() ;
		setVisible(true) ;
	}

	/**
	 * Creates the item when the Create button is clicked. If the input of the form fails
	 * validation, then this does <i>not</i> return any item.
	 * @return the item to create, or <code>null</code> if validation fails.
	 */
	@Override
	protected Object createItem()
	{
		Object item = null ;

		try
		{
			String title = mTitledTextPanel.getTitle() ;
			// Only an empty title is rejected; a title of spaces passes this check.
			if (title.length() == 0)
			{
				ExceptionHandler.showMessage("missing title") ;
				return null ;
			}

			String contents = mTitledTextPanel.getContents() ;

			/*
			 * The report is created without a patient key; the patient is not known here.
			 */
			item = new PatientReport(null, title, contents) ;
		}
		catch (Exception e)
		{
			// Any exception shows a message and leaves item null, so the caller gets null exactly
			// as for a failed validation.
			ExceptionHandler.showMessage(e, "report creation") ;
		}

		return item ;
	}
}
