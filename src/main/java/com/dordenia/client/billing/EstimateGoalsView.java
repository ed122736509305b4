package com.dordenia.client.billing;

import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.lookandfeel.HospitalLookAndFeel;
import com.dordenia.remote.billing.EstimateDocGoals;
import com.dordenia.remote.billing.EstimateDocument;
import com.dordenia.remote.util.ConditionalText;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;
import javax.swing.text.JTextComponent;

/**
 * Panel containing an estimate goals GUI.
 */
public class EstimateGoalsView implements IActionPanel
{
	/** Master panel containing everything managed in this class. */
	private JPanel mPanel;

	/** Check box for pain reduction goal. */
	private JCheckBox mPainReductionCheckBox;
	/** Check box for increased range of motion goal. */
	private JCheckBox mIncreasedRangeCheckBox;
	/** Check box for increase in strength goal. */
	private JCheckBox mIncreaseInStrengthCheckBox;
	/** Check box for other goals. */
	private JCheckBox mOtherGoalsCheckBox;
	/** Text field for entering details about other goals. */
	private JTextField mOtherGoalsTextField;

	/** Check box for functional goal of returning to normal life. */
	private JCheckBox mFunctionalGoalNormalLifeCheckBox;
	/** Check box for functional goal of returning to pre-injury work. */
	private JCheckBox mFunctionalGoalPreinjuryWorkCheckBox;
	/** Check box for functional goal of returning to modified work. */
	private JCheckBox mFunctionalGoalModifiedWorkCheckBox;
	/**
	 * Check box indicating that something other than the first three functional
	 * goals is to be associated with this estimate.
	 */
	private JCheckBox mFunctionalGoalOtherCheckBox;
	/**
	 * Text field for entering details about alternate functional goals.
	 */
	private JTextField mFunctionalGoalOtherTextField;

	/** Text box for entering progress evaluation. */
	private JTextPane mProgressEvaluationTextPane;
	/** Text box for entering details about prior plan improvement. */
	private JTextPane mPreviousPlanImpactTextPane;

	/** Check box indicating if there are barriers to recovery. */
	private JCheckBox mBarriersToRecoveryCheckBox;
	/** Text box for entering barriors to recovery. */
	private JTextPane mBarriersToRecoveryTextPane;

	/**
	 * Check box indicating if there are recommendations associated with barriers
	 * to recovery.
	 */
	private JCheckBox mBarriersToRecoveryRecommendationsCheckBox;
	/** Text box for entering barriors to recovery recommendations. */
	private JTextPane mBarriersToRecoveryRecommendationsTextPane;

	/**
	 * Check box indicating whether or not another provider is involved in the
	 * treatment of the patient.
	 */
	private JCheckBox mConcurrentTreatmentCheckBox;
	/** Text box for entering details about concurrent treatment. */
	private JTextPane mConcurrentTreatmentTextPane;
	
	/**
	 * Record whether or not this view will be used to edit an existing goal or
	 * to create a new one. If an existing goal is being edited, it will not be
	 * revisable and indicates as such from within the GUI.
	 */
	private boolean mViewExisting;

	/** For testing - sets the look and feel. */

	public static final void main(String[] args) throws Exception {

		// This only installs the Metal look and feel with the Ocean theme. No view is built or
		// shown.
		UIManager.setLookAndFeel(MetalLookAndFeel.class.getName());
		MetalLookAndFeel.setCurrentTheme(new OceanTheme());
	}

	/**
	 * Construct the view.
	 * 
	 * @param viewExisting
	 *            pass in true if this view is being used to view an existing
	 *            goal, otherwise pass in false if a new goal is being edited
	 */
	public EstimateGoalsView(boolean viewExisting) {
		// Only the flag is stored; no components exist until initBeforeData.
		mViewExisting = viewExisting;
	}

	/**
	 * Lay out the GUI.
	 */
	private void createLayout() {
		mPanel = new JPanel();
		// Gap and content columns and rows alternate, so content sits at even indices: columns 2,
		// 4, 6 and 8, and rows 2 through 20. Only column 8 and rows 10 to 20 grow, which keeps the
		// labels and check boxes at their preferred size.
		mPanel.setLayout(new FormLayout(
				new ColumnSpec[] { FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC, ColumnSpec.decode("fill:50dlu:grow"),
						FormFactory.RELATED_GAP_COLSPEC, },
				new RowSpec[] { FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC, RowSpec.decode("fill:25dlu:grow"), // 10
						FormFactory.RELATED_GAP_ROWSPEC, RowSpec.decode("fill:25dlu:grow"),
						FormFactory.RELATED_GAP_ROWSPEC, RowSpec.decode("fill:25dlu:grow"),
						FormFactory.RELATED_GAP_ROWSPEC, RowSpec.decode("fill:25dlu:grow"),
						FormFactory.RELATED_GAP_ROWSPEC, RowSpec.decode("fill:25dlu:grow"),
						FormFactory.RELATED_GAP_ROWSPEC, RowSpec.decode("fill:25dlu:grow"),
						FormFactory.RELATED_GAP_ROWSPEC, }));

		{
			JLabel lblGoals = new JLabel("Goals");
			mPanel.add(lblGoals, "2, 2");
		}

		{
			mPainReductionCheckBox = new JCheckBox("Pain Reduction");
			mPanel.add(mPainReductionCheckBox, "4, 2");
		}

		{
			mIncreasedRangeCheckBox = new JCheckBox("Increased Range of Motion");
			mPanel.add(mIncreasedRangeCheckBox, "6, 2");
		}

		{
			mIncreaseInStrengthCheckBox = new JCheckBox("Increase In Strength");
			mPanel.add(mIncreaseInStrengthCheckBox, "8, 2");
		}

		{
			// Built selected on purpose, so that the doClick in addListeners leaves it unselected
			// and its field disabled.
			mOtherGoalsCheckBox = new JCheckBox("Other", true);
			mPanel.add(mOtherGoalsCheckBox, "4, 4");
		}

		{
			mOtherGoalsTextField = new JTextField();
			mOtherGoalsTextField.setToolTipText("Details of Other Goals");
			// "6, 4, 3, 1" spans columns 6 to 8, so the field fills the width under the two
			// right-hand check boxes.
			mPanel.add(mOtherGoalsTextField, "6, 4, 3, 1, fill, default");
			mOtherGoalsTextField.setColumns(10);
		}

		{
			JLabel lblFunctionalGoals = new JLabel("Functional Goals");
			mPanel.add(lblFunctionalGoals, "2, 6");
		}

		{
			mFunctionalGoalNormalLifeCheckBox = new JCheckBox("Activities of Normal Life");
			mPanel.add(mFunctionalGoalNormalLifeCheckBox, "4, 6");
		}

		{
			mFunctionalGoalPreinjuryWorkCheckBox = new JCheckBox("Pre-accident Work Activities");
			mPanel.add(mFunctionalGoalPreinjuryWorkCheckBox, "6, 6");
		}

		{
			mFunctionalGoalModifiedWorkCheckBox = new JCheckBox("Modified Work Activities");
			mPanel.add(mFunctionalGoalModifiedWorkCheckBox, "8, 6");
		}

		{
			mFunctionalGoalOtherCheckBox = new JCheckBox("Other", true);
			mPanel.add(mFunctionalGoalOtherCheckBox, "4, 8");
		}

		{
			mFunctionalGoalOtherTextField = new JTextField();
			mFunctionalGoalOtherTextField.setToolTipText("Details of Other Functional Goals");
			mPanel.add(mFunctionalGoalOtherTextField, "6, 8, 3, 1, fill, default");
			mFunctionalGoalOtherTextField.setColumns(10);
		}

		{

			JPanel topTextPanePanel = new JPanel();
			topTextPanePanel.setLayout(new FormLayout(
					new ColumnSpec[] { ColumnSpec.decode("fill:50dlu:grow"), },
					new RowSpec[] { RowSpec.decode("fill:10dlu:grow"), FormFactory.RELATED_GAP_ROWSPEC,
							RowSpec.decode("fill:10dlu:grow"), }));

			JPanel bottomTextPanePanel = new JPanel();
			bottomTextPanePanel.setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec.decode("fill:50dlu:grow"), },
					new RowSpec[] { RowSpec.decode("fill:10dlu:grow"), FormFactory.RELATED_GAP_ROWSPEC,
							RowSpec.decode("fill:10dlu:grow"), FormFactory.RELATED_GAP_ROWSPEC,
							RowSpec.decode("fill:10dlu:grow"), FormFactory.RELATED_GAP_ROWSPEC,
							RowSpec.decode("fill:default:grow"), }));

			// Spans columns 4 to 8 and rows 10 to 12. Its inner gap row lines its two panes up
			// with the labels at rows 10 and 12.
			mPanel.add(topTextPanePanel, "4, 10, 5, 3");
			// Spans columns 6 to 8 and rows 14 to 20, leaving column 4 for the "Yes" boxes. Its
			// first three rows line up with the labels at rows 14, 16 and 18, and the last growing
			// row takes up the remaining height.
			mPanel.add(bottomTextPanePanel, "6, 14, 3, 7");

			{
				JLabel progressEvaluationLabel = new JLabel("Progress Evaluation");
				mPanel.add(progressEvaluationLabel, "2, 10, default, top");
			}

			{
				mProgressEvaluationTextPane = new JTextPane();
				JScrollPane scrollPane = new JScrollPane(mProgressEvaluationTextPane, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
						JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				topTextPanePanel.add(scrollPane, "1, 1");
				mProgressEvaluationTextPane.setToolTipText("Describe how progress will be evaluated");
			}

			{
				JLabel previousPlanImpactLabel = new JLabel("Prior Plan Improvement");
				mPanel.add(previousPlanImpactLabel, "2, 12, default, top");
			}

			{
				mPreviousPlanImpactTextPane = new JTextPane();
				JScrollPane scrollPane = new JScrollPane(mPreviousPlanImpactTextPane, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
						JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				topTextPanePanel.add(scrollPane, "1, 3");
				mPreviousPlanImpactTextPane.setToolTipText("Describe improvement from previous treatment plan");
			}

			{
				JLabel barriersToRecoveryLabel = new JLabel("Barriers To Recovery");
				mPanel.add(barriersToRecoveryLabel, "2, 14, default, top");
			}

			{
				// Starts selected for the same reason as the other paired boxes; addListeners
				// flips it off.
				mBarriersToRecoveryCheckBox = new JCheckBox("Yes", true);
				mPanel.add(mBarriersToRecoveryCheckBox, "4, 14, default, top");
			}

			{
				mBarriersToRecoveryTextPane = new JTextPane();
				JScrollPane scrollPane = new JScrollPane(mBarriersToRecoveryTextPane, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
						JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				bottomTextPanePanel.add(scrollPane, "1, 1");
				mBarriersToRecoveryTextPane.setToolTipText("Describe barriers to recovery");
			}

			{
				JLabel barriersToRecoveryRecommendationsLabel = new JLabel("Barrier Recommendations");
				mPanel.add(barriersToRecoveryRecommendationsLabel, "2, 16, default, top");
			}

			{
				mBarriersToRecoveryRecommendationsCheckBox = new JCheckBox("Yes", true);
				mPanel.add(mBarriersToRecoveryRecommendationsCheckBox, "4, 16, default, top");
			}

			{
				mBarriersToRecoveryRecommendationsTextPane = new JTextPane();
				JScrollPane scrollPane = new JScrollPane(mBarriersToRecoveryRecommendationsTextPane,
						JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				bottomTextPanePanel.add(scrollPane, "1, 3");
				mBarriersToRecoveryRecommendationsTextPane.setToolTipText("Explain recommendations for overcoming barriers");
			}

			{
				JLabel concurrentTreatmentLabel = new JLabel("Concurrent Treatment");
				mPanel.add(concurrentTreatmentLabel, "2, 18, default, top");
			}

			{
				mConcurrentTreatmentCheckBox = new JCheckBox("Yes", true);
				mPanel.add(mConcurrentTreatmentCheckBox, "4, 18, default, top");
			}

			{
				mConcurrentTreatmentTextPane = new JTextPane();
				JScrollPane scrollPane = new JScrollPane(mConcurrentTreatmentTextPane, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
						JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				bottomTextPanePanel.add(scrollPane, "1, 5");
				mConcurrentTreatmentTextPane.setToolTipText("Explain concurrent treatment performed by other provider(s)");
			}
		}

	}

	/**
	 * Runs after createLayout, which must have built every field it touches. Each CheckBoxListener
	 * reads its text component's background when constructed, so each must be created before its
	 * first doClick greys that component.
	 */
	private void addListeners() {

		/**
		 * Listener to enable and disable text fields depending on status of
		 * whether or not the paired check box is selected.
		 */
		class CheckBoxListener implements ActionListener {
			/** Text component being subjected to the check box listener. */
			JTextComponent mTextComp;
			/** Hold the original background of the text box being modified. */
			Color mOriginalTextBackground;
			/** Check box being associated to the text field. */
			JCheckBox mCheckBox;

			/**
			 * Create an action listener that clears the paired text component if
			 * the check box is deselected. The text box keeps its original
			 * background if the check box is selected, and turns gray if the
			 * check box is deselected.
			 * 
			 * @param textComp
			 *            the text field being set or cleared based on the
			 *            status of the check box
			 * @param checkBox
			 *            the check box associated with the text field
			 */
			CheckBoxListener(JTextComponent textComp, JCheckBox checkBox) {
				mTextComp = textComp;
				// Captured while the component still has its enabled background; this is the
				// colour restored on every later reselection.
				mOriginalTextBackground = textComp.getBackground();
				mCheckBox = checkBox;
			}

			/**
			 * Action to be performed. The text box will be cleared out when the
			 * checkbox is deselected. The text field will be enabled for
			 * editing if the check box is selected, otherwise the text box
			 * will be disabled.
			 */
			@Override
			public void actionPerformed(ActionEvent e) {
				// Enable or disable depending on the selected status
				// of the check box.
				boolean isSelected = mCheckBox.isSelected();
				mTextComp.setEnabled(isSelected);
				mTextComp.setBackground(isSelected ? mOriginalTextBackground
						: HospitalLookAndFeel.VERY_LIGHT_GRAY);
				// Blank out text if necessary.
				if (!isSelected) {
					// Unticking discards whatever was typed; ticking again does not bring it back.
					mTextComp.setText("");
				}
			}
		}

		mOtherGoalsCheckBox.addActionListener(new CheckBoxListener(mOtherGoalsTextField, mOtherGoalsCheckBox));
		// The box was built selected, so this click turns it off and fires the listener once: the
		// field starts disabled, grey and empty. If the box were built unselected, this click
		// would select and enable it instead.
		mOtherGoalsCheckBox.doClick();

		mFunctionalGoalOtherCheckBox.addActionListener(new CheckBoxListener(mFunctionalGoalOtherTextField,
				mFunctionalGoalOtherCheckBox));
		mFunctionalGoalOtherCheckBox.doClick();

		mBarriersToRecoveryCheckBox.addActionListener(new CheckBoxListener(mBarriersToRecoveryTextPane, mBarriersToRecoveryCheckBox));
		mBarriersToRecoveryCheckBox.doClick();

		mBarriersToRecoveryRecommendationsCheckBox.addActionListener(new CheckBoxListener(mBarriersToRecoveryRecommendationsTextPane,
				mBarriersToRecoveryRecommendationsCheckBox));
		mBarriersToRecoveryRecommendationsCheckBox.doClick();

		mConcurrentTreatmentCheckBox.addActionListener(new CheckBoxListener(mConcurrentTreatmentTextPane, mConcurrentTreatmentCheckBox));
		mConcurrentTreatmentCheckBox.doClick();
	}

	@Override
	public Object getDisplayedItem() {
		// This view always returns null here; its data is read through getEstimateDocGoals
		// instead.
		return null;
	}

	@Override
	public String getEditErrorMessage() {
		return null;
	}

	@Override
	public RequestResponse issueActionRequest() {
		return null;
	}

	@Override
	public JComponent getComponent() {
		return mPanel;
	}

	@Override
	public void initBeforeData() {
		// Components exist only after this runs; setDocument, getEstimateDocGoals and getComponent
		// depend on it having been called first.
		createLayout();
		addListeners();
	}

	@Override
	public RequestResponse getDataInBackground() {
		// Nothing is fetched; an empty response is returned.
		return new RequestResponse();
	}

	@Override
	public void initAfterData() {

	}

	public void setDocument(EstimateDocument doc) {
		// doc and its goals must not be null, since both are dereferenced without a check.
		EstimateDocGoals goals = doc.getGoals();

		// A set ConditionalText ticks its box through doClick, so CheckBoxListener enables the paired
		// component. An unticked box uses setSelected, which fires no action event, so its paired
		// component keeps the enabled state and background it had before this call.
		setGui(goals.getOtherGoals(), mOtherGoalsCheckBox, mOtherGoalsTextField);

		mPainReductionCheckBox.setSelected(goals.isPainReduction());
		mIncreasedRangeCheckBox.setSelected(goals.isIncreaseRangeOfMotion());
		mIncreaseInStrengthCheckBox.setSelected(goals.isIncreaseInStrength());
		mFunctionalGoalNormalLifeCheckBox.setSelected(goals.isReturnToNormalLiving());
		mFunctionalGoalPreinjuryWorkCheckBox.setSelected(goals.isReturnToPreInjuryWork());
		mFunctionalGoalModifiedWorkCheckBox.setSelected(goals.isReturnToModifiedWork());
		
		setGui(goals.getOtherFunctionalGoals(), mFunctionalGoalOtherCheckBox, mFunctionalGoalOtherTextField);

		mProgressEvaluationTextPane.setText(goals.getProgressEvaluation());
		mPreviousPlanImpactTextPane.setText(goals.getPreviousPlanImpact());

		setGui(goals.getBarriersToRecoveryResponse(), mBarriersToRecoveryCheckBox, mBarriersToRecoveryTextPane);
		setGui(goals.getBarriersToRecoveryRecommendationsResponse(), mBarriersToRecoveryRecommendationsCheckBox, mBarriersToRecoveryRecommendationsTextPane);
		setGui(goals.getConcurrentTreatmentResponse(), mConcurrentTreatmentCheckBox, mConcurrentTreatmentTextPane);

		// If an existing goal is being viewed, disable EVERYTHING!
		if (mViewExisting) {
			mOtherGoalsCheckBox.setEnabled(false);
			mOtherGoalsTextField.setEnabled(false);

			mPainReductionCheckBox.setEnabled(false);
			mIncreasedRangeCheckBox.setEnabled(false);
			mIncreaseInStrengthCheckBox.setEnabled(false);

			mFunctionalGoalNormalLifeCheckBox.setEnabled(false);
			mFunctionalGoalPreinjuryWorkCheckBox.setEnabled(false);
			mFunctionalGoalModifiedWorkCheckBox.setEnabled(false);
			mFunctionalGoalOtherCheckBox.setEnabled(false);
			mFunctionalGoalOtherTextField.setEnabled(false);

			mProgressEvaluationTextPane.setEnabled(false);
			mPreviousPlanImpactTextPane.setEnabled(false);

			mBarriersToRecoveryCheckBox.setEnabled(false);
			mBarriersToRecoveryTextPane.setEnabled(false);

			mBarriersToRecoveryRecommendationsCheckBox.setEnabled(false);
			mBarriersToRecoveryRecommendationsTextPane.setEnabled(false);

			mConcurrentTreatmentCheckBox.setEnabled(false);
			mConcurrentTreatmentTextPane.setEnabled(false);
		}

	}

	/**
	 * Helper method that sets the check box and text component linked to the
	 * given conditional text object
	 * 
	 * @param cond
	 *            the conditional text object that may contain the text to
	 *            display
	 * @param chkBox
	 *            the check box selected to true if the conditional text object
	 *            is set
	 * @param textComp
	 *            the text component in which the text data will be placed if
	 *            set
	 */
	private void setGui(ConditionalText cond, JCheckBox chkBox, JTextComponent textComp) {
		// No conditional text, so leave the check box unselected.
		if (cond == null) {
			chkBox.setSelected(false);
		} else {
			// Text goes into the text component. Make sure that we also
			// have a check box indicator.
			if (cond.isSet()) {
				// Only a set ConditionalText ticks the box and copies its text.
				chkBox.setSelected(false);
				chkBox.doClick();
				textComp.setText(cond.getText());
			} else {
				chkBox.setSelected(false);
			}
		}
	}

	/**
	 * Get the goals information for an estimate as a distinct object.
	 * 
	 * @return the estimate goals data set object
	 */
	public EstimateDocGoals getEstimateDocGoals() {

		// The booleans are passed as strength before range, and modified work before pre-injury
		// work, which differs from the on-screen order. Any change has to follow the
		// EstimateDocGoals constructor's parameter order. The text of each ConditionalText is read
		// even when its box is unticked; after an untick through the listener that text is empty.
		// The last argument is always null here.
		return new EstimateDocGoals(mPainReductionCheckBox.isSelected(), mIncreaseInStrengthCheckBox.isSelected(),
				mIncreasedRangeCheckBox.isSelected(), mFunctionalGoalNormalLifeCheckBox.isSelected(),
				mFunctionalGoalModifiedWorkCheckBox.isSelected(), mFunctionalGoalPreinjuryWorkCheckBox.isSelected(),
				mProgressEvaluationTextPane.getText(), mPreviousPlanImpactTextPane.getText(),

				new ConditionalText(mOtherGoalsTextField.getText(), mOtherGoalsCheckBox.isSelected()),
				new ConditionalText(mFunctionalGoalOtherTextField.getText(), mFunctionalGoalOtherCheckBox.isSelected()),

				new ConditionalText(mBarriersToRecoveryTextPane.getText(), mBarriersToRecoveryCheckBox.isSelected()),
				new ConditionalText(mBarriersToRecoveryRecommendationsTextPane.getText(), mBarriersToRecoveryRecommendationsCheckBox.isSelected()),

				new ConditionalText(mConcurrentTreatmentTextPane.getText(), mConcurrentTreatmentCheckBox.isSelected()),

				null);

	}

}
