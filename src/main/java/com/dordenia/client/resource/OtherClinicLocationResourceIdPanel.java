/*
 * Builds a one-row panel with a combo box of the clinic locations not yet linked to a resource,
 * and returns the chosen location key as the action result. It follows the IActionPanel sequence.
 * initBeforeData creates the combo box and layout. getDataInBackground fetches all location keys
 * and removes the default and the other associated ones. initAfterData loads what remains into the
 * combo box, and issueActionRequest wraps the selection in a response. mPanel stays null until
 * initBeforeData runs.
 */
package com.dordenia.client.resource;

import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.clinic.ClinicLocationListCellRenderer;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class OtherClinicLocationResourceIdPanel implements IActionPanel
{
	private JPanel mPanel;
	private DBKeyComboBox mOtherClinicLocationCB;
	private ArrayList<ClinicLocationDBKey> mClinicLocationKeysAL = null;
	/**
	 * Locations already associated with the resource; null means only the default is excluded.
	 */
	private ClinicLocationDBKey[]		mOtherClinicLocationDBkey = null;
	private	ClinicLocationDBKey			mDefaultClinicLocationDBkey = null;



	OtherClinicLocationResourceIdPanel(ClinicLocationDBKey[] otherClinicLocationDBkey, ClinicLocationDBKey defaultLocationsDBkey)
	{
		mOtherClinicLocationDBkey = otherClinicLocationDBkey;
		mDefaultClinicLocationDBkey = defaultLocationsDBkey;
	}

	/**
	 * With this constructor both exclusion fields stay null, so only a null list entry could be
	 * removed as the default.
	 */
	OtherClinicLocationResourceIdPanel()
	{
	}


	@Override
	public JComponent getComponent()
	{
		return mPanel;
	}

	@Override
	public Object getDisplayedItem()
	{
		return null;
	}

	@Override
	public String getEditErrorMessage()
	{
		return null;
	}

	@Override
	public void initBeforeData()
	{
		// The combo box must exist before createLayout, which adds it to the panel.
		mOtherClinicLocationCB = new DBKeyComboBox(new ClinicLocationListCellRenderer());
		createLayout();
	}

	@Override
	public RequestResponse getDataInBackground()
	{
		// The keys are copied into a new ArrayList so that the removals below do not touch the
		// collection returned by ClinicClient.
		mClinicLocationKeysAL = new ArrayList<ClinicLocationDBKey>(ClinicClient.getClinicLocationKeys());
		// Do not include locations already associated with the resource (including the default location)
		mClinicLocationKeysAL.remove(mDefaultClinicLocationDBkey);
		if (mOtherClinicLocationDBkey != null)
		{
			for (int i =0; i < mOtherClinicLocationDBkey.length; i++)
			{
				// ArrayList.remove(Object) matches by equals and drops only the first occurrence
				// of each key.
				mClinicLocationKeysAL.remove(mOtherClinicLocationDBkey[i]);
			}
		}
		
		if ( mClinicLocationKeysAL == null || mClinicLocationKeysAL.isEmpty())
		{
			// An empty remainder gives a WARNING response instead of an empty combo box.
			return new RequestResponse(RequestResponse.WARNING,"<html>All location are associated</html>");
		}
		return new RequestResponse();
	}

	@Override
	public void initAfterData()
	{		
		// Depends on getDataInBackground having filled the list first.
		mOtherClinicLocationCB.replaceAllItems(mClinicLocationKeysAL);
	}

	@Override
	public RequestResponse issueActionRequest()
	{
		// The detail of the returned response is the key selected in the combo box.
		return new RequestResponse(mOtherClinicLocationCB.getSelectedDBKey());
	}


	private  void createLayout()
	{
		JLabel funderLabel = new JLabel("Other Locations:");

		// The label sits in column 2; the combo box spans columns 4 and 5, a fixed 30dlu plus a
		// growing column of at least 50dlu.
		String colSpecs = "4dlu, left:pref, 4dlu, 30dlu, max(50dlu;pref):grow, 4dlu";
		String rowSpecs = "3dlu, pref, 2dlu, pref, 3dlu";
		FormLayout layout = new FormLayout(colSpecs, rowSpecs);
		// Rows 2 and 4 are kept the same height; only row 2 holds components.
		layout.setRowGroups(new int[][]
		                { { 2, 4 } });

		mPanel = new JPanel();
		mPanel.setLayout(layout);
		CellConstraints cc = new CellConstraints();
		mPanel.add(funderLabel, cc.xy(2, 2));
		mPanel.add(mOtherClinicLocationCB, cc.xyw(4, 2, 2));
	}
}
