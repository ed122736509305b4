/*
 * Answers confirmation questions with a modal Swing OK/Cancel dialog parented to the given
 * component. Only OK counts as ACCEPTED. Cancel or closing the dialog gives REJECTED.
 */
package com.dordenia.client.custom.grid.model;

import java.awt.Component;

import javax.swing.JOptionPane;

public class VetoableChangeHandlerImpl implements VetoableChangeHandler {

	private Component component;

	public VetoableChangeHandlerImpl( Component component ) {
		this.component = component;
	}

	@Override
	public VetoedChangeResponse confirm( String question ) {

		int option = JOptionPane.showConfirmDialog( this.component, question, "Confirmation required",
																JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE );

		return option == JOptionPane.OK_OPTION ? VetoedChangeResponse.ACCEPTED :
																							VetoedChangeResponse.REJECTED;

	}

}
