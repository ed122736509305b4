/*
 * Builds and drives a Swing form for an injury estimate: six rows of ICD code name and description
 * labels, three yes/no/unknown condition questions with free-text panes, and activity-limitation
 * questions on employment, normal life and modified employment. initBeforeData must run first,
 * since it creates every field that the listeners, setDocument and the getters use. For a new
 * estimate, setTreatmentPlan and setPatient supply the data that initAfterData copies into the ICD
 * labels and employment defaults. For an existing one, setDocument loads the stored answers and
 * then disables every control. The getters turn the selections back into ConditionalText or
 * Boolean values, with Unknown mapped to null.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.lookandfeel.HospitalLookAndFeel;
import com.dordenia.remote.billing.EstimateDocConditions;
import com.dordenia.remote.billing.EstimateDocLimitations;
import com.dordenia.remote.billing.EstimateDocTreatmentPlan;
import com.dordenia.remote.billing.EstimateDocument;
import com.dordenia.remote.patient.IcdCode;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.util.ConditionalText;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;
import javax.swing.text.JTextComponent;

/**
 * Panel for the action-panel lifecycle: it builds its widgets in initBeforeData, needs no server
 * data, and sets defaults in initAfterData; callers read the answers through the typed getters
 * near the end rather than through getDisplayedItem.
 */
public class EstimateInjuryView implements IActionPanel {

	/**
	 * Created by createLayout, so it stays null, and getComponent returns null, until
	 * initBeforeData has run.
	 */
	private JPanel mPanel;

	/**
	 * One group per question keeps its radio buttons mutually exclusive; the groups are never read
	 * after setup, since selection is checked on the buttons themselves.
	 */
	private ButtonGroup mPrioCondButtonGroup;
	private ButtonGroup mPriorCondInvOrTreatButtonGroup;
	private ButtonGroup mConcCondButtonGroup;	
	private ButtonGroup mActLimEmployButtonGroup;
	private ButtonGroup mActLimNormalLifeButtonGroup;
	private ButtonGroup mActLimModEmployButtonGroup;
	
	/**
	 * For each of these questions, Unknown selected makes the matching getter return null, and
	 * otherwise Yes selected becomes the ConditionalText flag.
	 */
	private JRadioButton mPriorCondNoButton;
	private JRadioButton mPriorCondUnknownButton;
	private JRadioButton mPriorCondYesButton;
	private JRadioButton mPriorCondInvOrTreatNoButton;
	private JRadioButton mPriorCondInvOrTreatUnknownButton;
	private JRadioButton mPriorCondInvOrTreatYesButton;
	
	/**
	 * These panes are editable only while their question's Yes button is selected; any other
	 * choice grays and empties them through ButtonListener.
	 */
	private JTextPane mPriorCondTextPane;
	private JTextPane mPriorCondInvOrTreatTextPane;
	
	private JRadioButton mConcCondNoButton;
	private JRadioButton mConcCondUnknownButton;
	private JRadioButton mConcCondYesButton;
	
	private JTextPane mConcCondTextPane;
		
	/**
	 * Not Employed shares the employment group, and getIsActivityLimitationEmployment reports it
	 * as false, the same as No.
	 */
	private JRadioButton mActLimEmploymentNoButton;
	private JRadioButton mActLimEmploymentUnknownButton;
	private JRadioButton mActLimEmploymentYesButton;
	private JRadioButton mActLimEmploymentNotEmployedButton;
	
	/**
	 * Shared by the employment and normal-life questions; it stays enabled while either of their
	 * Yes buttons is selected.
	 */
	private JTextPane mActLimImpactTextPane;
	
	private JRadioButton mActLimNormalLifeNoButton;
	private JRadioButton mActLimNormalLifeUnknownButton;
	private JRadioButton mActLimNormalLifeYesButton;
	
	private JRadioButton mActLimModEmploymentNoButton;
	private JRadioButton mActLimModEmploymentUnknownButton;
	private JRadioButton mActLimModEmploymentYesButton;
	private JRadioButton mActLimModEmploymentNotEmployedButton;
	
	/**
	 * Unlike the condition panes, this one is tied to the No button, so it is editable only when
	 * no modified employment is available, matching its tooltip.
	 */
	private JTextPane mActLimModEmploymentTextPane;
	   
	/**
	 * Index i of each array holds the i-th ICD code's name and description; six label pairs are
	 * laid out, on rows 2 through 12.
	 */
	private JLabel[] mIcdNameLabels;
	private JLabel[] mIcdDescriptionLabels;

	public static final void main(String[] args) throws Exception {
		UIManager.setLookAndFeel(MetalLookAndFeel.class.getName());
		MetalLookAndFeel.setCurrentTheme(new OceanTheme());
	}
	
	/**
	 * Read by initAfterData when not viewing an existing document, so it must be set before that
	 * call.
	 */
	private TreatmentPlan mTreatmentPlan = null;
	
	/**
	 * Its employment status picks the activity-limitation defaults in initAfterData; like the
	 * treatment plan, it must be set first in new-estimate mode.
	 */
	private Patient mPatient = null;
	
	/**
	 * True shows a stored document read-only: initAfterData skips its defaults, and setDocument
	 * disables every control after loading.
	 */
	private boolean mViewExisting;
	
	public EstimateInjuryView(boolean viewExisting) {
		mViewExisting = viewExisting;
	}

	/**
	 * Odd columns and rows in the FormLayout below are gaps. Column 2 holds labels, columns 4, 6
	 * and 8 hold No, Unknown and Yes, and column 10 holds the growing text panes. Rows 14, 16 and
	 * 18 grow to give the condition panes height.
	 */
	private void createLayout() {
		mPanel = new JPanel();
		
		mPanel.setLayout(new FormLayout(
				new ColumnSpec[] {
						FormFactory.RELATED_GAP_COLSPEC,
						ColumnSpec.decode("left:default"),
						FormFactory.RELATED_GAP_COLSPEC,
						FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC,
						FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC,
						FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC,
						ColumnSpec.decode("fill:50dlu:grow"),
						FormFactory.RELATED_GAP_COLSPEC,
						},
				new RowSpec[] {
						FormFactory.RELATED_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.NARROW_LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.NARROW_LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.NARROW_LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.NARROW_LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.NARROW_LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.PARAGRAPH_GAP_ROWSPEC,
						RowSpec.decode("default:grow"),
						FormFactory.NARROW_LINE_GAP_ROWSPEC,
						RowSpec.decode("default:grow"),
						FormFactory.RELATED_GAP_ROWSPEC,
						RowSpec.decode("default:grow"),
						FormFactory.PARAGRAPH_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC,					
				}));

		// Rows 2 through 12 each hold one ICD slot: a caption in column 2, the code name spanning
		// columns 4–6, and the description spanning columns 8–10.
		JLabel lblPrimaryIcd = new JLabel("ICD");
		mPanel.add(lblPrimaryIcd, "2, 2");
		
		mIcdNameLabels = 
			new JLabel[] {
				new JLabel(),
				new JLabel(),
				new JLabel(),
				new JLabel(),
				new JLabel(),
				new JLabel()
			};

		mIcdDescriptionLabels =			
			new JLabel[] {
				new JLabel(),
				new JLabel(),
				new JLabel(),
				new JLabel(),
				new JLabel(),
				new JLabel()
			};
		
		mPanel.add(mIcdNameLabels[0], "4, 2, 3, 1, fill, default"); //$NON-NLS-1$
		mPanel.add(mIcdDescriptionLabels[0], "8, 2, 3, 1"); //$NON-NLS-1$

		JLabel lblIcd = new JLabel("ICD2"); //$NON-NLS-1$
		mPanel.add(lblIcd, "2, 4");

		mPanel.add(mIcdNameLabels[1], "4, 4, 3, 1, fill, default"); //$NON-NLS-1$
		mPanel.add(mIcdDescriptionLabels[1], "8, 4, 3, 1"); //$NON-NLS-1$

		JLabel lblIcd3 = new JLabel("ICD3"); //$NON-NLS-1$
		mPanel.add(lblIcd3, "2, 6"); //$NON-NLS-1$
		
		mPanel.add(mIcdNameLabels[2], "4, 6, 3, 1, fill, default"); //$NON-NLS-1$
		mPanel.add(mIcdDescriptionLabels[2], "8, 6, 3, 1"); //$NON-NLS-1$

		JLabel lblIcd4 = new JLabel("ICD4"); //$NON-NLS-1$
		mPanel.add(lblIcd4, "2, 8"); //$NON-NLS-1$
		
		mPanel.add(mIcdNameLabels[3], "4, 8, 3, 1, fill, default"); //$NON-NLS-1$
		mPanel.add(mIcdDescriptionLabels[3], "8, 8, 3, 1"); //$NON-NLS-1$

		JLabel lblIcd5= new JLabel("ICD5"); //$NON-NLS-1$
		mPanel.add(lblIcd5, "2, 10"); //$NON-NLS-1$

		mPanel.add(mIcdNameLabels[4], "4, 10, 3, 1, fill, default"); //$NON-NLS-1$
		mPanel.add(mIcdDescriptionLabels[4], "8, 10, 3, 1"); //$NON-NLS-1$

		JLabel lblIcd6 = new JLabel("ICD6"); //$NON-NLS-1$
		mPanel.add(lblIcd6, "2, 12"); //$NON-NLS-1$
		
		mPanel.add(mIcdNameLabels[5], "4, 12, 3, 1, fill, default"); //$NON-NLS-1$
		mPanel.add(mIcdDescriptionLabels[5], "8, 12, 3, 1"); //$NON-NLS-1$

		// Each condition row follows one pattern: the label and three radios are top-aligned, and
		// the text pane sits in column 10 of the same growing row.
		JLabel lblPriorConditions = new JLabel("Prior Conditions"); //$NON-NLS-1$
		mPanel.add(lblPriorConditions, "2, 14, default, top"); //$NON-NLS-1$

		mPrioCondButtonGroup = new ButtonGroup();
		
		mPriorCondNoButton = new JRadioButton("No"); //$NON-NLS-1$
		mPrioCondButtonGroup.add(mPriorCondNoButton);
		mPanel.add(mPriorCondNoButton, "4, 14, default, top"); //$NON-NLS-1$
		
		mPriorCondUnknownButton = new JRadioButton("Unknown"); //$NON-NLS-1$
		mPrioCondButtonGroup.add(mPriorCondUnknownButton);
		mPanel.add(mPriorCondUnknownButton, "6, 14, default, top");
		
		mPriorCondYesButton = new JRadioButton("Yes"); //$NON-NLS-1$
		mPrioCondButtonGroup.add(mPriorCondYesButton);
		mPanel.add(mPriorCondYesButton, "8, 14, default, top");
		
		mPriorCondTextPane = new JTextPane();
		JScrollPane scrollPanePriorCond = 
			new JScrollPane(mPriorCondTextPane,
					ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		mPanel.add(scrollPanePriorCond, "10, 14");
		mPriorCondTextPane.setToolTipText("Describe prior conditions");

		JLabel lblTreatment = new JLabel("Treatment"); //$NON-NLS-1$
		mPanel.add(lblTreatment, "2, 16, right, top"); //$NON-NLS-1$

		mPriorCondInvOrTreatButtonGroup = new ButtonGroup();
		
		mPriorCondInvOrTreatNoButton = new JRadioButton("No"); //$NON-NLS-1$
		mPriorCondInvOrTreatButtonGroup.add(mPriorCondInvOrTreatNoButton);
		mPanel.add(mPriorCondInvOrTreatNoButton, "4, 16, default, top");
		
		mPriorCondInvOrTreatUnknownButton = 
			new JRadioButton("Unknown"); //$NON-NLS-1$
		mPriorCondInvOrTreatButtonGroup.add(mPriorCondInvOrTreatUnknownButton);
		mPanel.add(mPriorCondInvOrTreatUnknownButton, "6, 16, default, top");
		
		mPriorCondInvOrTreatYesButton = new JRadioButton("Yes"); //$NON-NLS-1$
		mPriorCondInvOrTreatButtonGroup.add(mPriorCondInvOrTreatYesButton);
		mPanel.add(mPriorCondInvOrTreatYesButton, "8, 16, default, top");
		
		mPriorCondInvOrTreatTextPane = new JTextPane();
		
		JScrollPane scrollPanePriorCondInvOrTreat = 
			new JScrollPane(mPriorCondInvOrTreatTextPane,
					ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		mPanel.add(scrollPanePriorCondInvOrTreat, "10, 16, fill, fill");
		mPriorCondInvOrTreatTextPane.setToolTipText(
				"Describe investigation and/or treatment of prior conditions");

		JLabel lblConcurrentConditions = 
			new JLabel("Concurrent Conditions"); //$NON-NLS-1$
		mPanel.add(lblConcurrentConditions, "2, 18, default, top"); //$NON-NLS-1$

		mConcCondButtonGroup = new ButtonGroup();
		
		mConcCondNoButton = new JRadioButton("No"); //$NON-NLS-1$
		mConcCondButtonGroup.add(mConcCondNoButton);
		mPanel.add(mConcCondNoButton, "4, 18, default, top");
		
		mConcCondUnknownButton = 
			new JRadioButton("Unknown"); //$NON-NLS-1$
		mConcCondButtonGroup.add(mConcCondUnknownButton);
		mPanel.add(mConcCondUnknownButton, "6, 18, default, top");
		
		mConcCondYesButton = new JRadioButton("Yes"); //$NON-NLS-1$
		mConcCondButtonGroup.add(mConcCondYesButton);
		mPanel.add(mConcCondYesButton, "8, 18, default, top");
		
		mConcCondTextPane = new JTextPane();
		JScrollPane scrollPaneConcCond = 
			new JScrollPane(mConcCondTextPane,
					ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// The small minimum size lets FormLayout shrink this pane when the window is too short for
		// its preferred height.
		scrollPaneConcCond.setMinimumSize(new Dimension(10, 5));
		mPanel.add(scrollPaneConcCond, "10, 18, fill, fill");
		mConcCondTextPane.setToolTipText("Describe concurrent conditions");

		JLabel lblActivityLimitations = new JLabel("Activity Limitations"); //$NON-NLS-1$
		mPanel.add(lblActivityLimitations, "2, 20"); //$NON-NLS-1$

		JLabel lblEmployment = new JLabel("Employment "); //$NON-NLS-1$
		mPanel.add(lblEmployment, "2, 22, right, center"); //$NON-NLS-1$

		mActLimEmployButtonGroup = new ButtonGroup();
		
		mActLimEmploymentNoButton = new JRadioButton("No"); //$NON-NLS-1$
		mActLimEmployButtonGroup.add(mActLimEmploymentNoButton);
		mPanel.add(mActLimEmploymentNoButton, "4, 22, default, top");
		
		mActLimEmploymentUnknownButton = new JRadioButton("Unknown"); //$NON-NLS-1$
		mActLimEmployButtonGroup.add(mActLimEmploymentUnknownButton);
		mPanel.add(mActLimEmploymentUnknownButton, "6, 22, default, top");
		
		mActLimEmploymentYesButton = new JRadioButton("Yes"); //$NON-NLS-1$
		mActLimEmployButtonGroup.add(mActLimEmploymentYesButton);
		mPanel.add(mActLimEmploymentYesButton, "8, 22, default, top");
		
		mActLimImpactTextPane = new JTextPane();
		JScrollPane scrollPaneActLimImpact = 
			new JScrollPane(mActLimImpactTextPane, 
					ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// Spans rows 22 and 23, so this pane sits beside both the employment radios and the Not
		// Employed button below them.
		mPanel.add(scrollPaneActLimImpact, "10, 22, 1, 2, fill, fill");
		mActLimImpactTextPane.setToolTipText("Describe limitations to activity");
				
		// Placed on row 23 under No and Unknown, spanning columns 4–6, but still in the employment
		// group, so it replaces any of the other three choices.
		mActLimEmploymentNotEmployedButton = new JRadioButton("Not Employed"); //$NON-NLS-1$
		mActLimEmployButtonGroup.add(mActLimEmploymentNotEmployedButton);
		mPanel.add(mActLimEmploymentNotEmployedButton, "4, 23, 3, 1, default, top");

		JLabel lblNormalLife = new JLabel("Normal Life"); //$NON-NLS-1$
		mPanel.add(lblNormalLife, "2, 25, right, center"); //$NON-NLS-1$

		mActLimNormalLifeButtonGroup = new ButtonGroup();

		mActLimNormalLifeNoButton = new JRadioButton("No"); //$NON-NLS-1$
		mActLimNormalLifeButtonGroup.add(mActLimNormalLifeNoButton);
		mPanel.add(mActLimNormalLifeNoButton, "4, 25, default, top");
		
		mActLimNormalLifeUnknownButton = new JRadioButton("Unknown"); //$NON-NLS-1$
		mActLimNormalLifeButtonGroup.add(mActLimNormalLifeUnknownButton);
		mPanel.add(mActLimNormalLifeUnknownButton, "6, 25, default, top");
		
		mActLimNormalLifeYesButton = new JRadioButton("Yes"); //$NON-NLS-1$
		mActLimNormalLifeButtonGroup.add(mActLimNormalLifeYesButton);
		mPanel.add(mActLimNormalLifeYesButton, "8, 25, default, top");
		
		JLabel lblModifiedEmployment = new JLabel("Modified Employment"); //$NON-NLS-1$
		mPanel.add(lblModifiedEmployment, "2, 27, default, center"); //$NON-NLS-1$

		mActLimModEmployButtonGroup = new ButtonGroup();

		mActLimModEmploymentNoButton = new JRadioButton("No"); //$NON-NLS-1$
		mActLimModEmployButtonGroup.add(mActLimModEmploymentNoButton);
		mPanel.add(mActLimModEmploymentNoButton, "4, 27, default, top");
		
		mActLimModEmploymentUnknownButton = new JRadioButton("Unknown"); //$NON-NLS-1$
		mActLimModEmployButtonGroup.add(mActLimModEmploymentUnknownButton);
		mPanel.add(mActLimModEmploymentUnknownButton, "6, 27, default, top");
		
		mActLimModEmploymentYesButton = new JRadioButton("Yes"); //$NON-NLS-1$
		mActLimModEmployButtonGroup.add(mActLimModEmploymentYesButton);
		mPanel.add(mActLimModEmploymentYesButton, "8, 27, default, top");

		// Same arrangement as the employment question: Not Employed goes on row 28, and the text
		// pane spans rows 27–28.
		mActLimModEmploymentNotEmployedButton = 
			new JRadioButton("Not Employed"); //$NON-NLS-1$
		mActLimModEmployButtonGroup.add(mActLimModEmploymentNotEmployedButton);
		mPanel.add(mActLimModEmploymentNotEmployedButton, "4, 28, 3, 1");
		
		mActLimModEmploymentTextPane = new JTextPane();
		JScrollPane scrollPaneActLimModEmployment = 
			new JScrollPane(mActLimModEmploymentTextPane, 
					ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		mPanel.add(scrollPaneActLimModEmployment, "10, 27, 1, 2");
		mActLimModEmploymentTextPane.setToolTipText("Explain why no suitable modified employment");
	}

	/**
	 * Must run after createLayout, because every listener captures fields and pane backgrounds
	 * that createLayout sets.
	 */
	private void addListeners() {

		// Gates one text pane on one chosen button. It is registered on every button of a group,
		// so any change of choice rechecks that button.
		class ButtonListener implements ActionListener {

			JTextComponent mTextPane;
			Color mOriginalTextBackground;
			JRadioButton mButton;
			
			ButtonListener(JTextComponent textPane, JRadioButton btn) {
				mTextPane = textPane;
				// The background is captured at construction, before any click disables the pane,
				// so reselecting the gating button restores the look-and-feel color instead of the
				// gray.
				mOriginalTextBackground = textPane.getBackground();
				mButton = btn;
			}
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Selected enables the pane with its original background. Anything else disables
				// it, paints it VERY_LIGHT_GRAY and discards its text, so a stale description
				// cannot survive a change to No or Unknown.
				boolean isSelected = mButton.isSelected();
				
				mTextPane.setEnabled(isSelected);
				mTextPane.setBackground(isSelected?
						mOriginalTextBackground:HospitalLookAndFeel.VERY_LIGHT_GRAY);
				if (!isSelected) {
					mTextPane.setText("");
				}
			}
		}
		
		ActionListener priorCondListener = 
			new ButtonListener(mPriorCondTextPane, mPriorCondYesButton);
		mPriorCondYesButton.addActionListener(priorCondListener);
		mPriorCondNoButton.addActionListener(priorCondListener);
		mPriorCondUnknownButton.addActionListener(priorCondListener);
		
		//init
		mPriorCondUnknownButton.doClick();
		
		
		ActionListener priorCondInvOrTreatListener =
			new ButtonListener(mPriorCondInvOrTreatTextPane, mPriorCondInvOrTreatYesButton);
		mPriorCondInvOrTreatYesButton.addActionListener(priorCondInvOrTreatListener);
		mPriorCondInvOrTreatNoButton.addActionListener(priorCondInvOrTreatListener);
		mPriorCondInvOrTreatUnknownButton.addActionListener(priorCondInvOrTreatListener);
		
		//init
		mPriorCondInvOrTreatUnknownButton.doClick();
		
		ActionListener concCondListener =
			new ButtonListener(mConcCondTextPane, mConcCondYesButton);
		mConcCondYesButton.addActionListener(concCondListener);
		mConcCondNoButton.addActionListener(concCondListener);
		mConcCondUnknownButton.addActionListener(concCondListener);
		
		//init
		mConcCondUnknownButton.doClick();
		
		// Final local copies let the anonymous listener below read these fields.
		final JRadioButton actLimEmploymentYesButton = mActLimEmploymentYesButton;
		final JRadioButton actLimNormalLifeYesButton = mActLimNormalLifeYesButton;
		final JTextPane actLimTextPane = mActLimImpactTextPane;
		// Taken before the initial clicks disable the pane, for the same reason as in
		// ButtonListener.
		final Color originalTextBackground = actLimTextPane.getBackground();
		
		ActionListener actLimListener =
			new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Example: Employment No and Normal Life Yes gives true, so the pane is
					// editable; switching Normal Life to Unknown makes it false, which disables
					// the pane and clears its text.
					boolean isSelected = 
						actLimEmploymentYesButton.isSelected() || 
						actLimNormalLifeYesButton.isSelected();
					actLimTextPane.setEnabled(isSelected);
					actLimTextPane.setBackground(
							isSelected?originalTextBackground:HospitalLookAndFeel.VERY_LIGHT_GRAY);
					if (!isSelected) {
						actLimTextPane.setText("");
					}
				};
			};

		// Registered on all four employment buttons, Not Employed included, so leaving Yes for any
		// of them is caught.
		mActLimEmploymentYesButton.addActionListener(actLimListener);
		mActLimEmploymentNoButton.addActionListener(actLimListener);
		mActLimEmploymentUnknownButton.addActionListener(actLimListener);
		mActLimEmploymentNotEmployedButton.addActionListener(actLimListener);
		//init
		mActLimEmploymentUnknownButton.doClick();
		
		mActLimNormalLifeYesButton.addActionListener(actLimListener);
		mActLimNormalLifeNoButton.addActionListener(actLimListener);
		mActLimNormalLifeUnknownButton.addActionListener(actLimListener);

		//init
		mActLimNormalLifeUnknownButton.doClick();
		
		
		// Gated on the No button rather than Yes: the pane explains why no modified employment
		// exists.
		ActionListener modEmploymentListener =
			new ButtonListener(mActLimModEmploymentTextPane, mActLimModEmploymentNoButton);
		mActLimModEmploymentNoButton.addActionListener(modEmploymentListener);
		mActLimModEmploymentYesButton.addActionListener(modEmploymentListener);
		mActLimModEmploymentUnknownButton.addActionListener(modEmploymentListener);
		mActLimModEmploymentNotEmployedButton.addActionListener(modEmploymentListener); 
		
		//init
		mActLimModEmploymentUnknownButton.doClick();
	}
	
	/**
	 * This panel exposes its answers through the typed getters below rather than a single
	 * displayed item.
	 */
	@Override
	public Object getDisplayedItem() {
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
		// Layout first, because addListeners dereferences the buttons and panes that createLayout
		// creates.
		createLayout();
		addListeners();
	}

	@Override
	public RequestResponse getDataInBackground() {
		// An empty response, since this panel fetches nothing from the server.
		return new RequestResponse(); //no server access
	}

	@Override
	public void initAfterData() {
	
		if (mViewExisting) {
			//document view has already set everything, this works on current medical record
			return;
		}
		
		
		// A null code array leaves every label blank; otherwise code i fills label pair i.
		IcdCode[] icdCodes = mTreatmentPlan.getIcdCodes();
		for (int i=0; icdCodes!=null && i<icdCodes.length; i++) {
			mIcdNameLabels[i].setText(icdCodes[i].getName());
			mIcdDescriptionLabels[i].setText(icdCodes[i].getDescription());
		}

		// Requires mPatient and its employment status to be non-null when not viewing an existing
		// document.
		if  (mPatient.getEmploymentStatus().isEmployed()) {
			mActLimModEmploymentUnknownButton.setSelected(true);
			// doClick fires the listeners, which setSelected alone would not, so the text panes
			// get the enabled state matching the new choice.
			mActLimModEmploymentUnknownButton.doClick();

			mActLimEmploymentUnknownButton.setSelected(true);
			mActLimEmploymentUnknownButton.doClick();			
		} else {
			// For a patient who is not employed, both questions default to Not Employed. The
			// modified-employment pane is disabled because No is not selected. The impact pane
			// stays enabled only if Normal Life Yes is chosen.
			mActLimModEmploymentNotEmployedButton.setSelected(true);
			mActLimModEmploymentNotEmployedButton.doClick();
			
			mActLimEmploymentNotEmployedButton.setSelected(true);
			mActLimEmploymentNotEmployedButton.doClick();
		}		
	}

	/**
	 * Needs initBeforeData to have run. Each group is set by doClick first and its text
	 * afterwards, because the click's listener may clear the pane.
	 */
	public void setDocument(EstimateDocument doc) {
		EstimateDocConditions conds = doc.getConditions();
		
		setConditionalTextGui(conds.getPriorConditions(), 
				mPriorCondNoButton, 
				mPriorCondYesButton, 
				mPriorCondUnknownButton,
				mPriorCondTextPane);
		
		setConditionalTextGui(conds.getPriorConditionsInvOrTreat(), 
				mPriorCondInvOrTreatNoButton, 
				mPriorCondInvOrTreatYesButton, 
				mPriorCondInvOrTreatUnknownButton,
				mPriorCondInvOrTreatTextPane);
		
		setConditionalTextGui(conds.getConcurrentConditions(), 
				mConcCondNoButton, 
				mConcCondYesButton, 
				mConcCondUnknownButton,
				mConcCondTextPane);
		
		EstimateDocLimitations lims = doc.getLimitations();
		// The impact text is loaded only after both of these clicks, since either click runs
		// actLimListener, which clears the pane unless a Yes is selected.
		setRadioGui(lims.getIsToEmployment(), mActLimEmploymentNoButton, 
				mActLimEmploymentYesButton,
				mActLimEmploymentUnknownButton);
		
		setRadioGui(lims.getIsToNormalLife(), mActLimNormalLifeNoButton, 
				mActLimNormalLifeYesButton,
				mActLimNormalLifeUnknownButton);
		
		// Runs whatever the radios chose. For example, Employment No and Normal Life Unknown leave
		// the pane disabled, yet it still shows the stored text.
		mActLimImpactTextPane.setText(lims.getImpactOnAbilities());
		
		// For this pair the pane ends up enabled only when the stored value maps to No, though the
		// stored text is written in every non-null case.
		setConditionalTextGui(lims.getModifiedEmployment(), mActLimModEmploymentNoButton, 
				mActLimModEmploymentYesButton,
				mActLimModEmploymentUnknownButton,
				mActLimModEmploymentTextPane);
		
		if (mViewExisting) {
			//we'll use the document's ICD codes and names, but we won't change them
			EstimateDocTreatmentPlan tPlan = doc.getTreatmentPlanCopy();
			String[] codeNames = tPlan.getIcdCodeNames();
			String[] codeDescs = tPlan.getIcdCodeDescriptions();
			
			// Assumes codeDescs has at least as many entries as codeNames, because both are read
			// with the same index.
			for (int i=0; codeNames!=null && i<codeNames.length; i++) {
				mIcdNameLabels[i].setText(codeNames[i]);
				mIcdDescriptionLabels[i].setText(codeDescs[i]);
			}					
			
			// Selection only, with no doClick, so no listener fires and the text loaded above is
			// not cleared. Not Employed is stored as false, the same as No, so for a patient who is
			// not employed a stored No is shown as Not Employed.
			if  (!doc.getPatientCopy().getEmploymentStatus().isEmployed()) {
				if (mActLimModEmploymentNoButton.isSelected()) mActLimModEmploymentNotEmployedButton.setSelected(true);
				if (mActLimEmploymentNoButton.isSelected()) mActLimEmploymentNotEmployedButton.setSelected(true);			
			}
			
			// Disabling comes last. Under the default button model a disabled button's doClick
			// does not change its selection, so the loads above must happen while everything is
			// enabled.
			mPriorCondNoButton.setEnabled(false);
			mPriorCondYesButton.setEnabled(false);
			mPriorCondUnknownButton.setEnabled(false);
			mPriorCondTextPane.setEnabled(false);
			
			mPriorCondInvOrTreatNoButton.setEnabled(false);
			mPriorCondInvOrTreatYesButton.setEnabled(false);
			mPriorCondInvOrTreatUnknownButton.setEnabled(false);
			mPriorCondInvOrTreatTextPane.setEnabled(false);

			mConcCondNoButton.setEnabled(false);
			mConcCondYesButton.setEnabled(false);
			mConcCondUnknownButton.setEnabled(false);
			mConcCondTextPane.setEnabled(false);
			
			mActLimEmploymentNoButton.setEnabled(false);
			mActLimEmploymentYesButton.setEnabled(false);
			mActLimEmploymentUnknownButton.setEnabled(false);
			mActLimEmploymentNotEmployedButton.setEnabled(false);
			
			mActLimNormalLifeNoButton.setEnabled(false);
			mActLimNormalLifeYesButton.setEnabled(false);
			mActLimNormalLifeUnknownButton.setEnabled(false);

			mActLimImpactTextPane.setEnabled(false);

			mActLimModEmploymentNoButton.setEnabled(false);
			mActLimModEmploymentYesButton.setEnabled(false);
			mActLimModEmploymentUnknownButton.setEnabled(false);
			mActLimModEmploymentNotEmployedButton.setEnabled(false);

			mActLimModEmploymentTextPane.setEnabled(false);

			
		}
		
	}
	
	/**
	 * Maps a stored Boolean onto a three-way group: null clicks Unknown, true clicks Yes and false
	 * clicks No. It never picks Not Employed; setDocument applies that mapping afterwards.
	 * Clicking fires the group's listeners, which updates the text panes.
	 */
	private void setRadioGui(Boolean cond, JRadioButton noBtn, JRadioButton yesBtn, JRadioButton unkBtn) {
		if (cond == null) {
			unkBtn.doClick();
		} else {
			if (cond.booleanValue()) {
				yesBtn.doClick();
			} else {
				noBtn.doClick();
			}
		}
	}
	
	/**
	 * null selects Unknown and writes no text, so the pane is left as the listener left it.
	 * Otherwise Yes or No is clicked according to isSet, and the stored text is written after the
	 * click so that the listener's clearing cannot erase it.
	 */
	private void setConditionalTextGui(ConditionalText condText, 
			JRadioButton noBtn, JRadioButton yesBtn, JRadioButton unkBtn,
			JTextComponent textPane) {
		if (condText == null) {
			unkBtn.doClick();
		} else if (condText.isSet()) {
			yesBtn.doClick();
			textPane.setText(condText.getText());
		} else {
			noBtn.doClick();
			textPane.setText(condText.getText());
		}
		
	}
	
	/**
	 * Unknown becomes null. Otherwise the text and the Yes state are packed together; for example,
	 * No gives a ConditionalText with flag false and, because the listener cleared the pane, empty
	 * text.
	 */
	public ConditionalText getPriorConditions() {
		return  (mPriorCondUnknownButton.isSelected())?null:
				new ConditionalText (
				mPriorCondTextPane.getText(),
				mPriorCondYesButton.isSelected());
	}
	public ConditionalText getPriorConditionsInvOrTreat() {
		return  (mPriorCondInvOrTreatUnknownButton.isSelected())?null:
				new ConditionalText (
				mPriorCondInvOrTreatTextPane.getText(),
				mPriorCondInvOrTreatYesButton.isSelected());
	}
	
	public ConditionalText getConcurrentConditions() {
		return  (mConcCondUnknownButton.isSelected())?null:
				new ConditionalText (
				mConcCondTextPane.getText(),
				mConcCondYesButton.isSelected());
	}
	
	/**
	 * Not Employed and No both give Boolean.FALSE here; only Unknown gives null.
	 */
	public Boolean getIsActivityLimitationEmployment() {
		return  (mActLimEmploymentUnknownButton.isSelected())?null:
				new Boolean(mActLimEmploymentYesButton.isSelected());
	}
	
	public Boolean getIsActivityLimitationNormalLife() {
		return  (mActLimNormalLifeUnknownButton.isSelected())?null:
				new Boolean(mActLimNormalLifeYesButton.isSelected());

	}
	
	/**
	 * Returned whether or not the pane is enabled; when neither Yes is selected it is usually
	 * empty, because actLimListener cleared it.
	 */
	public String getActivityLimitationsImpact() {
		return  mActLimImpactTextPane.getText();
	}
	
	/**
	 * The flag comes from Yes while the text pane is editable under No. So No with an explanation
	 * gives a ConditionalText of that text with flag false, and Not Employed also gives flag
	 * false.
	 */
	public ConditionalText getActivityLimitationsModEmployment() {
		return  (mActLimModEmploymentUnknownButton.isSelected())?null:
				new ConditionalText (
				mActLimModEmploymentTextPane.getText(),
				mActLimModEmploymentYesButton.isSelected());
	}

	/**
	 * Stored only; initAfterData reads it.
	 */
	public void setTreatmentPlan(TreatmentPlan tPlan) {
		mTreatmentPlan = tPlan;
	}
	
	/**
	 * Stored only; initAfterData reads its employment status.
	 */
	public void setPatient(Patient patient) {
		mPatient = patient;
	}

	
}
