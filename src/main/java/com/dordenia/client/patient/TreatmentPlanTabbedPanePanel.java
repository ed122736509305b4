/*
 * Shows a treatment plan's evaluation, notes and diagnoses text in three tabs of a tabbed pane,
 * with each text area in its own vertically scrolling pane. The constructors build the layout
 * first, then apply editability, then load the plan. The getters read back whatever text each area
 * currently holds, so edits made in the tabs are picked up there.
 */
package com.dordenia.client.patient;

import com.dordenia.client.appointment.AppointmentTablePanel;
import com.dordenia.client.custom.TabFocusTextArea;
import com.dordenia.remote.patient.TreatmentPlan;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class TreatmentPlanTabbedPanePanel extends JPanel {

	AppointmentTablePanel mApptTablePanel = null;
	JPopupMenu mAppointmentMenu;
	JTabbedPane mTabbedPane = new JTabbedPane();
	private TabFocusTextArea mNotes;
	private TabFocusTextArea mEvaluations;
	private TabFocusTextArea mDiagnoses;

	public TreatmentPlanTabbedPanePanel(TreatmentPlan treatmentPlanArg, boolean editable, int
			rows, int cols) {
		// createLayout must run first, because setEditable and setTreatmentPlan dereference the
		// three text areas that it creates.
		createLayout(rows, cols);
		setEditable(editable);
		setTreatmentPlan(treatmentPlanArg);
	}

	public TreatmentPlanTabbedPanePanel(TreatmentPlan treatmentPlan, boolean editable) {
		// Default text area size of 5 rows by 25 columns.
		this(treatmentPlan, editable, 5, 25);
	}

	public TreatmentPlanTabbedPanePanel() {
		// Yields an empty, read-only panel.
		this(null, false);
	}

	private void createLayout(int rows, int cols) {
		mNotes = new TabFocusTextArea(rows, cols);
		mEvaluations = new TabFocusTextArea(rows, cols);
		mDiagnoses = new TabFocusTextArea(rows, cols);
		add(mTabbedPane);
		// A 1x1 grid makes the single tabbed pane fill the whole panel.
		setLayout(new GridLayout(1, 1));
		JScrollPane scrollPane;
		// add the evaluation tab
		scrollPane = new JScrollPane(mEvaluations, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane
				.HORIZONTAL_SCROLLBAR_NEVER);
		mTabbedPane.addTab("Eval.", scrollPane);
		// add the notes tab
		scrollPane = new JScrollPane(mNotes, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		mTabbedPane.addTab("Notes", scrollPane);
		// add the diagnoses tab
		scrollPane = new JScrollPane(mDiagnoses, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		mTabbedPane.addTab("Diag.", scrollPane);
	}

	public void setEditable(boolean editable) {
		mNotes.setEditable(editable);
		mEvaluations.setEditable(editable);
		mDiagnoses.setEditable(editable);
	}

	public void setTreatmentPlan(TreatmentPlan treatmentPlanArg) {
		// A null plan clears all three tabs rather than leaving the previous plan's text visible.
		if (treatmentPlanArg == null) {
			mNotes.setText("");
			mEvaluations.setText("");
			mDiagnoses.setText("");
		} else {
			mNotes.setText(treatmentPlanArg.getNotes());
			mEvaluations.setText(treatmentPlanArg.getEvaluation());
			mDiagnoses.setText(treatmentPlanArg.getDiagnoses());
			// Resetting the caret to 0 makes each tab open at the start of its loaded text.
			mNotes.setCaretPosition(0);
			mEvaluations.setCaretPosition(0);
			mDiagnoses.setCaretPosition(0);
		}
	}

	public String getNotes() {
		return mNotes.getText();
	}

	public String getEvaluation() {
		return mEvaluations.getText();
	}

	public String getDiagnoses() {
		return mDiagnoses.getText();
	}
}
