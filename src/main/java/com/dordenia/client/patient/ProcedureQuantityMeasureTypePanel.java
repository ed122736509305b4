/*
 * Swing form for creating or editing a procedure quantity measure type, with a name field, an
 * abbreviation field and an Active check box. It follows the IActionPanel lifecycle:
 * initBeforeData builds the widgets, getDataInBackground fetches nothing, and initAfterData copies
 * the given measure into the fields. getEditErrorMessage then validates the input, and
 * issueActionRequest sends a create request when no measure was given, or otherwise an update
 * request carrying the existing measure's identity. The fields exist only after initBeforeData, so
 * every later call depends on it having run first.
 */
package com.dordenia.client.patient;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.TextFieldNoGrow;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.ProcedureQuantityMeasureType;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProcedureQuantityMeasureTypePanel implements IActionPanel
{
	private JPanel mPanel;
	private JTextField mNameField, mAbbrevField;
	private JCheckBox mActiveCheckBox;
	/**
	 * The measure being edited; null means the panel creates a new one. It is never reassigned, so
	 * getDisplayedItem returns the original object, not the edited values.
	 */
	private ProcedureQuantityMeasureType mMeasure;
	
	public ProcedureQuantityMeasureTypePanel(ProcedureQuantityMeasureType measure)
	{
		mMeasure = measure;
	}
	public ProcedureQuantityMeasureTypePanel()
	{
		this(null);
	}
	
	private void createLayout()
	{
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		String colSpecs = "pref, 4dlu, pref, 4dlu, pref,pref, 4dlu, pref";
		String rowSpecs = "pref, 2dlu, pref";
		FormLayout layout = new FormLayout(colSpecs, rowSpecs);
		// Rows 1 and 3 form one group and share one height, so the name and abbreviation rows line
		// up; row 2 is only the 2dlu gap.
		layout.setRowGroups(new int[][]
		{{1, 3}});
		panel.setLayout(layout);
		CellConstraints cc = new CellConstraints();
		JLabel nameLabel = new JLabel();
		nameLabel.setText("Name:");
		panel.add(nameLabel, cc.xy(1, 1));
		mNameField = new TextFieldNoGrow(30);
		panel.add(mNameField, cc.xyw(3, 1, 1));
		
		JLabel abbrevLabel = new JLabel();
		abbrevLabel.setText("Abbrev:");
		panel.add(abbrevLabel, cc.xy(1, 3));
		// The abbreviation field and the Active check box sit in one horizontal box so that both
		// fit into the single cell at column 3 of the second row.
		Box onlineBookingBox = Box.createHorizontalBox();
		mAbbrevField = new TextFieldNoGrow(20);
		onlineBookingBox.add(mAbbrevField);
		// Starts checked, so a new measure defaults to ACTIVE unless the user clears it.
		mActiveCheckBox = new JCheckBox("Active", true);
		onlineBookingBox.add(mActiveCheckBox);
		panel.add(onlineBookingBox, cc.xy(3, 3));
		mPanel = panel;
	}
	
	@Override
	public void initBeforeData()
	{
		createLayout();
	}
	
	@Override
	public RequestResponse getDataInBackground()
	{
		return new RequestResponse();
	}
	
	@Override
	public void initAfterData()
	{
		// With no measure, the fields keep their empty text and the check box stays checked.
		if (mMeasure != null)
		{
			mNameField.setText(mMeasure.getName());
			mAbbrevField.setText(mMeasure.getAbbr());
			mActiveCheckBox.setSelected(mMeasure.isActive());
		}
	}
	
	@Override
	public Object getDisplayedItem()
	{
		return mMeasure;
	}
	
	@Override
	public JComponent getComponent()
	{
		return mPanel;
	}
	
	@Override
	public String getEditErrorMessage()
	{
		// Returns the first problem found, checking the name before the abbreviation; null means
		// both fields hold non-blank text.
		if (StringUtilities.isBlank(mNameField.getText())) {return "invalid name";}
		if (StringUtilities.isBlank(mAbbrevField.getText())) {return "invalid abbreviation";}
		return null;
	}
	
	/**
	 * Builds a fresh measure from the current field values. It carries no ID or timestamps, so an
	 * update must copy them from the original.
	 */
	private ProcedureQuantityMeasureType getMeasureParm()
	{
		String name = mNameField.getText();
		String abbrev = mAbbrevField.getText();
		ArchiveStatus status = mActiveCheckBox.isSelected() ? ArchiveStatus.ACTIVE : ArchiveStatus.INACTIVE;
		return new ProcedureQuantityMeasureType(status, name, abbrev);
	}
	
	@Override
	public RequestResponse issueActionRequest()
	{
		RequestResponse response;
		ProcedureQuantityMeasureType parm = getMeasureParm();
		if (mMeasure == null)
		{
			response = SchedulingClient.issueRequest(new PatientCRG.CreateProcedureQuantityMeasureTypeCR(parm));
		}
		else
		{
			// Copies the ID, creation and last-change values from the original, so the update
			// request refers to the existing record rather than describing a new one.
			parm.setID(mMeasure.getID());
			parm.setCreation(mMeasure.getCreation());
			parm.setLastChange(mMeasure.getLastChange());
			parm.setArchiveStatus(mActiveCheckBox.isSelected() ? ArchiveStatus.ACTIVE : ArchiveStatus.INACTIVE);
			response = SchedulingClient.issueRequest(new PatientCRG.UpdateProcedureQuantityMeasureTypeCR(parm));
		}
		return response;
	}
}
