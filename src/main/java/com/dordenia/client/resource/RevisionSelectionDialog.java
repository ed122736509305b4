package com.dordenia.client.resource;

import com.dordenia.client.custom.ActionDialog;
import com.dordenia.client.custom.PersistentObjectComboBox;
import com.dordenia.remote.resource.ScheduleTimeRevision;

import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JPanel;

/**
 * Simple dialog for asking the user to select a particular revision
 * of a schedule.
 *
 */
public class RevisionSelectionDialog extends ActionDialog
{

    // For Serializable
    private static final long serialVersionUID = 1L;

    // GUI controls
    private PersistentObjectComboBox mCombo;

    /**
     * Constructor - set up the GUI.
     * @param parent the parent frame.
     * @param revisions the possible revisions to select from.
     */
    public RevisionSelectionDialog (final Frame parent, 
				    final ScheduleTimeRevision[] revisions)
    {
	// Call super.
	super (parent, "Select Schedule Revision");

	// Create layout.
	JPanel panel = new JPanel (new GridLayout (1, 1));
	// Sorts the caller's array in place, so the caller sees the new order. A null array throws
	// here.
	Arrays.sort (revisions, ScheduleTimeRevisionRenderer.BY_TITLE_AND_DESCRIPTION);
	// Copied into an ArrayList because Arrays.asList returns a fixed-size view backed by the
	// array.
	final ArrayList<ScheduleTimeRevision> list = new ArrayList<ScheduleTimeRevision>
	    (Arrays.asList (revisions));
	mCombo = new PersistentObjectComboBox 
	    (list, new ScheduleTimeRevisionRenderer());
	panel.add (mCombo);

	// Pack and display.
	setContentPane (panel);
	pack();
	setVisible (true);
    }

    /**
     * Nothing to perform. The choice is read afterwards through getSelectedRevision.
     */
    protected boolean invokeAction()
    {return true;}

    /**
     * Get the revision selected by the user.
     * Return null if no revision is selected.
     */
    public ScheduleTimeRevision getSelectedRevision()
    {return (ScheduleTimeRevision) mCombo.getSelectedPersistentObject();}

}
