/*
 * Renders PatientReport entries in a list as their title passed through bringToSize with 25 and
 * true, followed by one space.
 */
package com.dordenia.client.patient;

import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.remote.patient.PatientReport;

import javax.swing.JList;

public class PatientReportListCellRenderer
	extends LookAndFeelListCellRenderer
{

	public PatientReportListCellRenderer()
	{
		super( 25 );
	}

	@Override
	public void customize( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
	{
		// Values of other types leave the cell text as it was before customize.
		if ( value instanceof PatientReport )
		{
			PatientReport item = (PatientReport)value;
			String title = bringToSize( item.getTitle(), 25,
					true );
			StringBuffer text = new StringBuffer( title ).append( ' ' );
			this.setText( text.toString() );
		}
	}

}
