/*
 * Swing form for the conditions part of an injury estimate document. It shows up to six ICD codes,
 * an "employed at time of accident" checkbox, two No/Unknown/Yes groups each tied to a text pane,
 * and a "barriers to recovery" checkbox with its own text pane. Calls must come in order:
 * initBeforeData builds the widgets and wires the listeners, then initAfterData or setDocument
 * fill them. Across all of these, a text pane is editable only while its Yes control is selected.
 * The getters turn the widget state back into ConditionalText values, with null standing for
 * Unknown.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.lookandfeel.HospitalLookAndFeel;
import com.dordenia.remote.billing.EstimateDocConditions;
import com.dordenia.remote.billing.EstimateDocTreatmentPlan;
import com.dordenia.remote.billing.EstimateDocument;
import com.dordenia.remote.patient.IcdCode;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.util.ConditionalText;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;
import javax.swing.text.JTextComponent;

/**
 * getComponent returns null until initBeforeData has run, because the panel is only created in
 * createLayout.
 */
public class EstimateInjuryPAFView implements IActionPanel
{
  private javax.swing.JRadioButton mPriorCondUnknownButton;
  
  private javax.swing.JRadioButton mPriorCondYesButton;
  
  private javax.swing.JRadioButton mPriorCondInvOrTreatNoButton;
  
  /**
   * Six slots indexed by ICD position; slot i sits on layout row 2 + 2*i, so index 0 is on row 2
   * and index 5 on row 12.
   */
  private javax.swing.JLabel[] mIcdNameLabels;
  
  private javax.swing.JLabel[] mIcdDescriptionLabels;
  
  private javax.swing.JCheckBox mEmployedAtTimeOfAccidentCheckBox;
  
  /**
   * Installs the Metal look and feel with the Ocean theme; it builds and shows no panel.
   */
  public static final void main(String[] args) throws Exception
  {
    UIManager.setLookAndFeel(MetalLookAndFeel.class.getName());
    MetalLookAndFeel.setCurrentTheme(new OceanTheme());
  }
  
  private JPanel mPanel;
  
  private ButtonGroup mPrioCondButtonGroup;
  private ButtonGroup mPriorCondInvOrTreatButtonGroup;
  private javax.swing.JRadioButton mPriorCondNoButton;
  private JTextPane mPriorCondTextPane;
  private JTextPane mPriorCondInvOrTreatTextPane;
  private TreatmentPlan mTreatmentPlan = null;
  private javax.swing.JCheckBox mBarriersToRecoveryCheckBox;
  private javax.swing.JTextPane mBarriersToRecoveryTextPane;
  private javax.swing.JRadioButton mPriorCondInvOrTreatUnknownButton;
  private javax.swing.JRadioButton mPriorCondInvOrTreatYesButton;
  /**
   * Decides where the ICDs come from: from the saved document in setDocument when true, from the
   * treatment plan in initAfterData when false. When true, setDocument also makes every input
   * read-only.
   */
  private boolean mViewExisting;
  
  public EstimateInjuryPAFView(boolean viewExisting)
  {
    mViewExisting = viewExisting;
  }
  
  private void createLayout()
  {
    mPanel = new JPanel();
    // Odd columns and odd rows are gaps, so content sits in columns 2, 4, 6, 8 and 10 and on even
    // rows. Column 10 grows from 50dlu and holds the text panes, and rows 18, 22 and 24 grow from
    // 20dlu so those panes can stretch.
    mPanel.setLayout(new FormLayout(new ColumnSpec[] {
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
        FormFactory.RELATED_GAP_COLSPEC,},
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
        FormFactory.DEFAULT_ROWSPEC,
        FormFactory.UNRELATED_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC,
        FormFactory.LINE_GAP_ROWSPEC,
        RowSpec.decode("fill:20dlu:grow"),
        FormFactory.UNRELATED_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC,
        FormFactory.LINE_GAP_ROWSPEC,
        RowSpec.decode("fill:20dlu:grow"),
        FormFactory.PARAGRAPH_GAP_ROWSPEC,
        RowSpec.decode("fill:20dlu:grow"),
        FormFactory.RELATED_GAP_ROWSPEC,}));
    
    javax.swing.JLabel lblPrimaryIcd = new javax.swing.JLabel("ICD");
    mPanel.add(lblPrimaryIcd, "2, 2");
    
    mIcdNameLabels = new JLabel[]
      { new JLabel(), new JLabel(), new JLabel(), new JLabel(), new JLabel(), new JLabel() };
    mIcdDescriptionLabels = new JLabel[]
      { new JLabel(), new JLabel(), new JLabel(), new JLabel(), new JLabel(), new JLabel() };
    // "4, 2, 3, 1" places the name at column 4 spanning three columns (4 to 6) on row 2; the
    // description likewise spans columns 8 to 10.
    mPanel.add(mIcdNameLabels[0], "4, 2, 3, 1, fill, default");
    mPanel.add(mIcdDescriptionLabels[0], "8, 2, 3, 1");
    
    javax.swing.JLabel lblIcd = new javax.swing.JLabel("ICD2");
    mPanel.add(lblIcd, "2, 4");
    
    mPanel.add(mIcdNameLabels[1], "4, 4, 3, 1, fill, default");
    mPanel.add(mIcdDescriptionLabels[1], "8, 4, 3, 1");
    
    javax.swing.JLabel lblIcd3 = new javax.swing.JLabel("ICD3");
    mPanel.add(lblIcd3, "2, 6");
    
    mPanel.add(mIcdNameLabels[2], "4, 6, 3, 1, fill, default");
    mPanel.add(mIcdDescriptionLabels[2], "8, 6, 3, 1");
    
    javax.swing.JLabel lblIcd4 = new javax.swing.JLabel("ICD4");
    mPanel.add(lblIcd4, "2, 8");
    
    mPanel.add(mIcdNameLabels[3], "4, 8, 3, 1, fill, default");
    mPanel.add(mIcdDescriptionLabels[3], "8, 8, 3, 1");
    
    javax.swing.JLabel lblIcd5 = new javax.swing.JLabel("ICD5");
    mPanel.add(lblIcd5, "2, 10");
    
    mPanel.add(mIcdNameLabels[4], "4, 10, 3, 1, fill, default");
    mPanel.add(mIcdDescriptionLabels[4], "8, 10, 3, 1");
    
    javax.swing.JLabel lblIcd6 = new javax.swing.JLabel("ICD6");
    mPanel.add(lblIcd6, "2, 12");
    
    mPanel.add(mIcdNameLabels[5], "4, 12, 3, 1, fill, default");
    mPanel.add(mIcdDescriptionLabels[5], "8, 12, 3, 1");
    
    // Each group lets only one of its three radio buttons be selected; the groups must exist
    // before the buttons are added below.
    mPrioCondButtonGroup = new ButtonGroup();
    mPriorCondInvOrTreatButtonGroup = new ButtonGroup();
    
    JLabel lblEmployedAtTimeOfAccident = new JLabel("Employed at Time of Accident");
    // Spanning columns 2 to 8 leaves column 10 free for the checkbox on the same row.
    mPanel.add(lblEmployedAtTimeOfAccident, "2, 14, 7, 1");
    
    mEmployedAtTimeOfAccidentCheckBox = new JCheckBox("Yes");
    mPanel.add(mEmployedAtTimeOfAccidentCheckBox, "10, 14");
    
    JLabel lblPriorConditions = new JLabel("Prior Conditions");
    // The heading is on row 16 and its buttons and text pane are on row 18 below it; the treatment
    // group repeats this pattern on rows 20 and 22.
    mPanel.add(lblPriorConditions, "2, 16, 5, 1, default, top");
    
    mPriorCondNoButton = new JRadioButton("No");
    mPrioCondButtonGroup.add(mPriorCondNoButton);
    mPanel.add(mPriorCondNoButton, "4, 18, default, top");
    
    mPriorCondUnknownButton = new JRadioButton("Unknown");
    mPrioCondButtonGroup.add(mPriorCondUnknownButton);
    mPanel.add(mPriorCondUnknownButton, "6, 18, default, top");
    
    mPriorCondYesButton = new JRadioButton("Yes");
    mPrioCondButtonGroup.add(mPriorCondYesButton);
    mPanel.add(mPriorCondYesButton, "8, 18, default, top");
    
    mPriorCondTextPane = new JTextPane();
    JScrollPane scrollPane = new JScrollPane(mPriorCondTextPane,
        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    mPanel.add(scrollPane,"10, 18, fill, fill");
    mPriorCondTextPane.setToolTipText("Describe prior conditions");
    
    JLabel lblTreatment = new JLabel("Treatment of Prior Conditions");
    mPanel.add(lblTreatment, "2, 20, 5, 1, left, top");
    
    mPriorCondInvOrTreatNoButton = new JRadioButton("No");
    mPriorCondInvOrTreatButtonGroup.add(mPriorCondInvOrTreatNoButton);
    mPanel.add(mPriorCondInvOrTreatNoButton, "4, 22, default, top");
    
    mPriorCondInvOrTreatUnknownButton = new JRadioButton("Unknown");
    mPriorCondInvOrTreatButtonGroup.add(mPriorCondInvOrTreatUnknownButton);
    mPanel.add(mPriorCondInvOrTreatUnknownButton, "6, 22, default, top");
    
    mPriorCondInvOrTreatYesButton = new JRadioButton("Yes");
    mPriorCondInvOrTreatButtonGroup.add(mPriorCondInvOrTreatYesButton);
    mPanel.add(mPriorCondInvOrTreatYesButton, "8, 22, default, top");
    
    mPriorCondInvOrTreatTextPane = new JTextPane();
    JScrollPane scroll2 = new JScrollPane(mPriorCondInvOrTreatTextPane,
        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    mPanel.add(scroll2,"10, 22, fill, fill");
    mPriorCondInvOrTreatTextPane.setToolTipText("Describe investigation and/or treatment of prior conditions");
    
    JLabel lblBarriersToRecovery = new JLabel("Barriers to Recovery");
    mPanel.add(lblBarriersToRecovery, "2, 24, 5, 1, default, top");
    
    // Starts checked only so that the doClick in addListeners toggles it off. The pane then begins
    // disabled, and setDocument can check it again with one click.
    mBarriersToRecoveryCheckBox = new JCheckBox("Yes", true);
    mPanel.add(mBarriersToRecoveryCheckBox, "8, 24, default, top");
    
    mBarriersToRecoveryTextPane = new JTextPane();
    JScrollPane scrollPane2 = new JScrollPane(mBarriersToRecoveryTextPane,
        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    mPanel.add(scrollPane2,"10, 24, fill, fill");
    scrollPane2.setViewportView(mBarriersToRecoveryTextPane);
  }
  
  private void addListeners()
  {
    // Binds one text pane to one toggle button. The same instance is registered on every button of
    // a group, and each action re-reads only that button, so picking No or Unknown disables the
    // pane just as unselecting Yes does.
    class ButtonListener implements ActionListener
    {
      JTextComponent mTextPane;
      Color mOriginalTextBackground;
      JToggleButton mButton;
      
      ButtonListener(JTextComponent textPane, JToggleButton btn)
      {
        mTextPane = textPane;
        // Captured at construction, before any action has greyed the pane, so this is the pane's
        // normal colour and can be restored when it is enabled again.
        mOriginalTextBackground = textPane.getBackground();
        mButton = btn;
      }
      
      public void actionPerformed(ActionEvent e)
      {
        boolean isSelected = mButton.isSelected();
        mTextPane.setEnabled(isSelected);
        mTextPane.setBackground(
            isSelected ? mOriginalTextBackground : HospitalLookAndFeel.VERY_LIGHT_GRAY);
        // Switching away from Yes discards whatever was typed, so the getters never return stale
        // text for No or Unknown entered by the user.
        if (!isSelected)
          mTextPane.setText("");
      }
    }
    
    ActionListener listener = new ButtonListener(mPriorCondTextPane, mPriorCondYesButton);
    mPriorCondYesButton.addActionListener(listener);
    mPriorCondNoButton.addActionListener(listener);
    mPriorCondUnknownButton.addActionListener(listener);
    // Must follow addActionListener: the click both selects Unknown and runs the listener, leaving
    // the pane disabled, grey and empty, so the group never starts with nothing selected.
    mPriorCondUnknownButton.doClick();
    
    ActionListener listenerInvOrTreat = new ButtonListener(mPriorCondInvOrTreatTextPane, mPriorCondInvOrTreatYesButton);
    mPriorCondInvOrTreatYesButton.addActionListener(listenerInvOrTreat);
    mPriorCondInvOrTreatNoButton.addActionListener(listenerInvOrTreat);
    mPriorCondInvOrTreatUnknownButton.addActionListener(listenerInvOrTreat);
    mPriorCondInvOrTreatUnknownButton.doClick();
    
    ActionListener listenerBarriers = new ButtonListener(mBarriersToRecoveryTextPane, mBarriersToRecoveryCheckBox);
    mBarriersToRecoveryCheckBox.addActionListener(listenerBarriers);
    // Toggles the initially checked box to unchecked and fires the listener, disabling and
    // clearing the barriers pane.
    mBarriersToRecoveryCheckBox.doClick();
  }
  
  public Object getDisplayedItem()
  {
    return null;
  }
  
  public String getEditErrorMessage()
  {
    return null;
  }
  
  public RequestResponse issueActionRequest()
  {
    return null;
  }
  
  public JComponent getComponent()
  {
    return mPanel;
  }
  
  public void initBeforeData()
  {
    // createLayout must run first because addListeners attaches to the fields it creates.
    createLayout();
    addListeners();
  }
  
  public RequestResponse getDataInBackground()
  {
    // nothing async for this panel
    return new RequestResponse();
  }
  
  public void initAfterData()
  {
    // for viewing an existing document,
    // the ICDs are loaded in setDocument()
    if (mViewExisting)
      return;
    
    // set ICDs in GUI
    IcdCode[] icdCodes = mTreatmentPlan.getIcdCodes();
    // The null check covers a plan without codes. Each code fills label slot i, so the plan is
    // expected to hold at most six codes.
    for (int i=0; icdCodes != null && i < icdCodes.length; i++)
    {
      mIcdNameLabels[i].setText(icdCodes[i].getName());
      mIcdDescriptionLabels[i].setText(icdCodes[i].getDescription());
    }
  }
  
  public void setDocument(EstimateDocument doc)
  {
    EstimateDocConditions conds = doc.getConditions();
    // Each call selects one button in its group and restores the saved text.
    setConditionalTextGui(conds.getPriorConditions(), mPriorCondNoButton, mPriorCondYesButton, mPriorCondUnknownButton, mPriorCondTextPane);
    setConditionalTextGui(conds.getPriorConditionsInvOrTreat(), mPriorCondInvOrTreatNoButton, mPriorCondInvOrTreatYesButton, mPriorCondInvOrTreatUnknownButton, mPriorCondInvOrTreatTextPane);
    mEmployedAtTimeOfAccidentCheckBox.setSelected(doc.getConditions().isEmployedAtTimeOfInjury());
    ConditionalText barriersCond = doc.getGoals().getBarriersToRecoveryResponse();
    // One click works only because the checkbox is unchecked after initBeforeData. The click
    // checks it and enables the pane before the text is written; a null or unset response leaves
    // it unchecked and empty.
    if (barriersCond != null && barriersCond.isSet())
    {
      mBarriersToRecoveryCheckBox.doClick();
      mBarriersToRecoveryTextPane.setText(barriersCond.getText());
    }
    
    // for viewing an existing document, show the ICDs and disable the panel
    if (mViewExisting)
    {
      // Names and descriptions are read as parallel arrays, so codeDescs must be at least as long
      // as codeNames, and both fit in six slots.
      EstimateDocTreatmentPlan tPlan = doc.getTreatmentPlanCopy();
      String[] codeNames = tPlan.getIcdCodeNames();
      String[] codeDescs = tPlan.getIcdCodeDescriptions();
      for (int i=0; codeNames != null && i<codeNames.length; i++)
      {
        mIcdNameLabels[i].setText(codeNames[i]);
        mIcdDescriptionLabels[i].setText(codeDescs[i]);
      }
      // All inputs are disabled so the saved document can only be viewed; the ICD labels need no
      // change because they are not editable.
      mPriorCondNoButton.setEnabled(false);
      mPriorCondYesButton.setEnabled(false);
      mPriorCondUnknownButton.setEnabled(false);
      mPriorCondTextPane.setEnabled(false);
      mPriorCondInvOrTreatNoButton.setEnabled(false);
      mPriorCondInvOrTreatYesButton.setEnabled(false);
      mPriorCondInvOrTreatUnknownButton.setEnabled(false);
      mPriorCondInvOrTreatTextPane.setEnabled(false);
      mEmployedAtTimeOfAccidentCheckBox.setEnabled(false);
      mBarriersToRecoveryCheckBox.setEnabled(false);
      mBarriersToRecoveryTextPane.setEnabled(false);
    }
  }
  
  /**
   * Maps a stored value onto a group: null selects Unknown, isSet() true selects Yes, otherwise
   * No. For No, the click first disables and clears the pane through the listener, then setText
   * writes the saved text back into the now-disabled pane.
   */
  private void setConditionalTextGui(ConditionalText condText,
      JRadioButton noBtn, JRadioButton yesBtn, JRadioButton unkBtn, JTextComponent textPane)
  {
    if (condText == null)
      unkBtn.doClick();
    else
    {
      if (condText.isSet())
      {
        yesBtn.doClick();
        textPane.setText(condText.getText());
      }
      else
      {
        noBtn.doClick();
        textPane.setText(condText.getText());
      }
    }
  }
  
  public ConditionalText getPriorConditions()
  {
    // Reverses setConditionalTextGui: Unknown gives null. Otherwise the pane text is returned with
    // a flag that is true only for Yes, e.g. No with an empty pane gives ("", false).
    return mPriorCondUnknownButton.isSelected() ?
        null :
          new ConditionalText(mPriorCondTextPane.getText(), mPriorCondYesButton.isSelected());
  }
  
  public ConditionalText getPriorConditionsInvOrTreat()
  {
    return mPriorCondInvOrTreatUnknownButton.isSelected() ?
        null :
          new ConditionalText(mPriorCondInvOrTreatTextPane.getText(), mPriorCondInvOrTreatYesButton.isSelected());
  }
  
  public ConditionalText getBarriersToRecovery()
  {
    // Never null, since this control has no Unknown state; unchecking through the listener empties
    // the pane, so an unchecked box usually yields empty text with false.
    return new ConditionalText(mBarriersToRecoveryTextPane.getText(), mBarriersToRecoveryCheckBox.isSelected());
  }
  
  public boolean isEmployedAtTimeOfAccident()
  {
    return mEmployedAtTimeOfAccidentCheckBox.isSelected();
  }
  
  public void setTreatmentPlan(TreatmentPlan tPlan)
  {
    // When not viewing an existing document, initAfterData dereferences this plan, so this must be
    // called before initAfterData.
    mTreatmentPlan = tPlan;
  }
}
