/*
 * Shows one row of mutually exclusive injury-cause radio buttons and converts the choice to and
 * from an InjuryCause value or a three-letter code. Every button reports clicks to an internal
 * ActionAdapter, which re-fires the same event to the listeners added through addActionListener,
 * so outside code can react to each change. Whether Other is shown, and whether its selection
 * counts, is looked up through ClinicClient.getClinic() at each use rather than kept in a field.
 */
package com.dordenia.client.custom;

import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.util.mandatory.InjuryCause;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class InjuryCausesPane extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * One group for all six buttons, so selecting one deselects the others.
	 */
	ButtonGroup causesButtonGroup = new ButtonGroup();

	private ActionAdapter internalActionAdapter = new ActionAdapter();

	/**
	 * Outside listeners; each button click is passed on to all of them in the order they were
	 * added.
	 */
	private List<ActionListener> mListeners = new ArrayList<ActionListener>();

	private JRadioButton mvaCauseRadio;

	private JRadioButton workCauseRadio;

	private JRadioButton governmentCauseRadio;

	private JRadioButton thirdPartyCauseRadio;

	private JRadioButton privateCauseRadio;

	private JRadioButton otherCauseRadio;

	public InjuryCausesPane() {
		this(null);
	}

	public InjuryCausesPane(final InjuryCause selectedCause) {
		createLayout(selectedCause);
	}

	protected void createLayout(final InjuryCause selectedCause) {
		this.setOpaque(false);

		// The motor vehicle caption comes from client configuration text; the other captions are
		// fixed.
		mvaCauseRadio = new JRadioButton(ClientConfigurationAdapter
				.getTextValue("custom.label.mva.title"));
		mvaCauseRadio.setOpaque(false);
		mvaCauseRadio.addActionListener(internalActionAdapter);

		workCauseRadio = new JRadioButton("Work Related Injury");
		workCauseRadio.setOpaque(false);
		workCauseRadio.addActionListener(internalActionAdapter);

		governmentCauseRadio = new JRadioButton("Government");
		governmentCauseRadio.setOpaque(false);
		governmentCauseRadio.addActionListener(internalActionAdapter);

		thirdPartyCauseRadio = new JRadioButton("Third Party");
		thirdPartyCauseRadio.setOpaque(false);
		thirdPartyCauseRadio.addActionListener(internalActionAdapter);

		privateCauseRadio = new JRadioButton("Private");
		privateCauseRadio.setOpaque(false);
		privateCauseRadio.addActionListener(internalActionAdapter);

		otherCauseRadio = new JRadioButton("Other");
		otherCauseRadio.setOpaque(false);
		otherCauseRadio.addActionListener(internalActionAdapter);
		// When the clinic offers Other it starts selected as the default, and the setSelectedCause
		// call at the end may then replace it.
		final Clinic clinic = ClinicClient.getClinic();
		if (clinic.isDisplayInjuryCauseOtherOption()) {
			otherCauseRadio.setVisible(true);
			otherCauseRadio.setSelected(true);
		} else {
			otherCauseRadio.setVisible(false);
			otherCauseRadio.setSelected(false);
		}

		causesButtonGroup.add(mvaCauseRadio);
		causesButtonGroup.add(workCauseRadio);
		causesButtonGroup.add(governmentCauseRadio);
		causesButtonGroup.add(thirdPartyCauseRadio);
		causesButtonGroup.add(privateCauseRadio);
		causesButtonGroup.add(otherCauseRadio);

		final CellConstraints cc = new CellConstraints();
		// Eleven columns: buttons sit in odd columns 1 to 11 and the 4dlu columns between them are
		// gaps, all in a single row.
		final PanelBuilder builder = new PanelBuilder(new FormLayout(
				"pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref",
				"pref"), this);
		builder.add(mvaCauseRadio, cc.xy(1, 1));
		builder.add(workCauseRadio, cc.xy(3, 1));
		builder.add(governmentCauseRadio, cc.xy(5, 1));
		builder.add(thirdPartyCauseRadio, cc.xy(7, 1));
		builder.add(privateCauseRadio, cc.xy(9, 1));
		builder.add(otherCauseRadio, cc.xy(11, 1));

		setSelectedCause(selectedCause);
	}

	public void addActionListener(final ActionListener listener) {
		mListeners.add(listener);
	}

	public void removeActionListener(final ActionListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * Iterates over a copy so a listener may add or remove listeners during dispatch without
	 * breaking the loop.
	 */
	protected void fireActionEvent(final ActionEvent event) {
		final List<ActionListener> list = new ArrayList<ActionListener>(
				mListeners);
		for (final ActionListener listener : list) {
			listener.actionPerformed(event);
		}
	}

	/**
	 * Selecting one button lets the group clear the rest. OTHER is selected only when the clinic
	 * shows that option, otherwise the previous choice stays; any constant outside the six handled
	 * here throws IllegalArgumentException.
	 */
	public void setSelectedCause(final InjuryCause selectedCause) {
		if (selectedCause != null) {
			switch (selectedCause) {
			case MOTOR_VEHICLE_ACCIDENT:
				mvaCauseRadio.setSelected(true);
				break;
			case WORK_RELATED_INJURY:
				workCauseRadio.setSelected(true);
				break;
			case GOVERNMENT:
				governmentCauseRadio.setSelected(true);
				break;
			case THIRD_PARTY:
				thirdPartyCauseRadio.setSelected(true);
				break;
			case PRIVATE:
				privateCauseRadio.setSelected(true);
				break;
			case OTHER:
				final Clinic clinic = ClinicClient.getClinic();
				if (clinic.isDisplayInjuryCauseOtherOption()) {
					otherCauseRadio.setSelected(true);
				}
				break;
			default:
				throw new IllegalArgumentException("Unknown injury cause "
						+ selectedCause);
			}
		} else {
			mvaCauseRadio.setSelected(false);
			workCauseRadio.setSelected(false);
			governmentCauseRadio.setSelected(false);
			thirdPartyCauseRadio.setSelected(false);
			privateCauseRadio.setSelected(false);
			otherCauseRadio.setSelected(false);
		}
	}

	/**
	 * Checks the buttons in display order and returns the first selected; gives null when none is
	 * selected, or when Other is selected but the clinic now hides it.
	 */
	public InjuryCause getSelectedCause() {
		InjuryCause selectedCause = null;
		if (mvaCauseRadio.isSelected()) {
			selectedCause = InjuryCause.MOTOR_VEHICLE_ACCIDENT;
		} else if (workCauseRadio.isSelected()) {
			selectedCause = InjuryCause.WORK_RELATED_INJURY;
		} else if (governmentCauseRadio.isSelected()) {
			selectedCause = InjuryCause.GOVERNMENT;
		} else if (thirdPartyCauseRadio.isSelected()) {
			selectedCause = InjuryCause.THIRD_PARTY;
		} else if (privateCauseRadio.isSelected()) {
			selectedCause = InjuryCause.PRIVATE;
		} else if (otherCauseRadio.isSelected()) {
			final Clinic clinic = ClinicClient.getClinic();
			if (clinic.isDisplayInjuryCauseOtherOption()) {
				selectedCause = InjuryCause.OTHER;
			}
		}
		return selectedCause;
	}
	
	/**
	 * Same rule as getSelectedCause, mapped to the codes MVA, WRI, GOV, TPP, PRI and OTH, which
	 * setSelectedCauseString accepts back.
	 */
	public String getSelectedCauseString(){
		String selectedCause = null;
		if (mvaCauseRadio.isSelected()) {
			selectedCause = "MVA";
		} else if (workCauseRadio.isSelected()) {
			selectedCause = "WRI";
		} else if (governmentCauseRadio.isSelected()) {
			selectedCause = "GOV";
		} else if (thirdPartyCauseRadio.isSelected()) {
			selectedCause = "TPP";
		} else if (privateCauseRadio.isSelected()) {
			selectedCause = "PRI";
		} else if (otherCauseRadio.isSelected()) {
			final Clinic clinic = ClinicClient.getClinic();
			if (clinic.isDisplayInjuryCauseOtherOption()) {
				selectedCause = "OTH";
			}
		}
		return selectedCause;
	}
	
	/**
	 * Matching is exact and case-sensitive, so null or any other string, such as "mva", leaves the
	 * selection unchanged.
	 */
	public void setSelectedCauseString(final String cause){
		
		if("MVA".equals(cause)){
			setSelectedCause(InjuryCause.MOTOR_VEHICLE_ACCIDENT);
		}
		else if("GOV".equals(cause)){
			setSelectedCause(InjuryCause.GOVERNMENT);
		}
		else if("OTH".equals(cause)){
			setSelectedCause(InjuryCause.OTHER);
		}
		else if("PRI".equals(cause)){
			setSelectedCause(InjuryCause.PRIVATE);
		}
		else if("TPP".equals(cause)){
			setSelectedCause(InjuryCause.THIRD_PARTY);
		}
		else if("WRI".equals(cause)){
			setSelectedCause(InjuryCause.WORK_RELATED_INJURY);
		}
	}

	/**
	 * Registered on every radio button; forwards the original event unchanged, so its source is
	 * the clicked button.
	 */
	class ActionAdapter implements ActionListener {
		public void actionPerformed(final ActionEvent e) {
			fireActionEvent(e);
		}
	}
}
