/*
 * Shows an internal desktop dialog titled for opening a recent client, holding one
 * SearchAllPatientControl built from the given keys and initial key. The control's "Busy on" and
 * "Busy off" action commands drive the shared BusyComponent indicator while it searches. The
 * dialog does no work of its own on confirm. After it closes, callers read isSuccessful,
 * getSelectedKey and getItems, which delegate to the control kept in mCombo.
 */
package com.dordenia.client.patient;

import com.dordenia.client.custom.ActionInternalDialog;
import com.dordenia.client.custom.BusyComponent;
import com.dordenia.remote.patient.PatientExtendedDBKey;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDesktopPane;
import javax.swing.JPanel;

public class PatientLookUpDialog
	extends ActionInternalDialog
{
	private static final long		serialVersionUID	= 1L;

	private SearchAllPatientControl	mCombo;

	public PatientLookUpDialog( JDesktopPane desktop, Collection<?> keys, PatientExtendedDBKey key, Color gradStart, Color gradEnd )
	{
		super( "Open Recent Client", desktop, gradStart, gradEnd );

		JPanel panel = new JPanel();
		BoxLayout layout = new BoxLayout( panel, BoxLayout.X_AXIS );
		panel.setLayout( layout );
		// Leaves a 10 pixel left margin before the control in the horizontal box.
		panel.add( Box.createHorizontalStrut( 10 ) );

		SearchAllPatientControl combo = new SearchAllPatientControl( keys, key, gradStart, gradEnd );
		panel.add( combo.getComponent() );

		this.setContent( panel );
		mCombo = combo;

		combo.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				if ( e.getActionCommand() == "Busy on" )
					BusyComponent.startBusy( "searching..." );
				else if ( e.getActionCommand() == "Busy off" )
					BusyComponent.endBusy();
			}
		} );

		this.pack();
		this.setLocationToDesktopCenter();
	}

	/**
	 * Left empty, so confirming only closes the dialog and the result is read afterwards through
	 * the getters.
	 */
	protected void invokeAction()
	{
	}

	public boolean isSuccessful()
	{
		return !isUserCancel();
	}

	public PatientExtendedDBKey getSelectedKey()
	{
		// The cast assumes the control's selected key is a PatientExtendedDBKey; any other type
		// throws ClassCastException.
		return (PatientExtendedDBKey)mCombo.getSelectedKey();
	}

	public Collection<?> getItems()
	{
		return mCombo.getItems();
	}

	public void requestFocus()
	{
		mCombo.getComponent().requestFocus();
	}
}
