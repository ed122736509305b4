package com.dordenia.client.patient;

import com.dordenia.client.custom.EditDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.TitledTextPanel;
import com.dordenia.remote.patient.PatientReport;

import java.awt.Frame;

/**
 * Shows a dialog to the user to edit a patient report.
 */
public class EditPatientReportDialog extends EditDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * The title and contents text panel.
	 */
	private TitledTextPanel mTitledTextPanel = new TitledTextPanel() ;

	/**
	 * Initializes the dialog.
	 * @param parent parent of the dialog.
	 * @param reportToEdit the patient report to edit.
	 */
	public EditPatientReportDialog(Frame parent, PatientReport reportToEdit)
	{
		super(parent, "Edit Report", reportToEdit) ;

		// The fields start with the report's current title and content.
		mTitledTextPanel.setTitle(reportToEdit.getTitle()) ;
		mTitledTextPanel.setContents(reportToEdit.getContent()) ;
		setContentPane(mTitledTextPanel) ;
		pack() ;
		setVisible(true) ;
	}

	/**
	 * Edits the item (if validation passes) when the Edit button is clicked. If the input of
	 * the form fails validation, then this does <i>not</i> return any item.
	 * @return the edited item, or <code>null</code> if validation fails.
	 */
	@Override
	protected Object editItem()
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

			// The report given to the constructor is changed in place and returned; no copy is
			// made here.
			PatientReport report = (PatientReport) getItemToEdit() ;
			report.setTitle(title) ;
			report.setContent(contents) ;

			item = report ;
		}
		catch (Exception e)
		{
			ExceptionHandler.showMessage(e, "report edit") ;
		}

		return item ;
	}
}
