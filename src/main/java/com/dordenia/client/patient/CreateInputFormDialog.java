package com.dordenia.client.patient;

import com.dordenia.client.custom.CreationDialog;
import com.dordenia.remote.util.PersonalName;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Date;

import javax.swing.JScrollPane;

/**
 * The pane for the dialog box that is shown during either the intake or update of the patient info.
 */
public class CreateInputFormDialog extends CreationDialog
{
	private static final long serialVersionUID = 1L;

	private InputFormPanel mPanel ;
	
	/**
	 * The title given to this dialog.
	 */
	private String mTitle;
	
	/**
	 * Initializes the dialog and makes it visible.
	 * @param title the dialog title.
	 * @param formTemplateURL the URL for the file containing the input form template.
	 * @param formSize the size of the input form template.
	 * @param name the personal name for the form.
	 * @param dob the DOB for the form.
	 */
	public CreateInputFormDialog(Frame parent, String title, URL formTemplateURL,
		Dimension formSize, PersonalName name, Date dob)
    {
		// setVisible is called last, so the panel, name, DOB and title are all set before the
		// dialog appears.
		super(parent, "Create "+title, true) ;

		mPanel = new InputFormPanel(formTemplateURL, formSize, false) ;
		mPanel.setDOB(dob);
		mPanel.setPersonalName(name);
		mTitle=title;
		/*
		 * Create a scroll pane for the panel so we can set the size of the panel.
		 */
		JScrollPane pane = new JScrollPane(mPanel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED) ;
		int height = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight() ;

		setContentPane(pane) ;
		// The extra 30 pixels leave room for the always-shown vertical scrollbar; the height is
		// three quarters of the screen, e.g. 810 on a 1080-pixel-high screen.
		setSize(formSize.width + 30, (3 * height / 4)) ;
		setVisible(true) ;
	}

	/**
	 * Creates the item when the Create button is clicked.
	 * @return the title of this dialog.
	 */
	@Override
  	public Object createItem()
	{
		// Only the title is returned, not the form contents.
		return mTitle;
	}
}
