/*
 * Builds a small options panel for printing, with a "Print Selected Only" check box and, when
 * option labels are given, a "Summarize by" combo box. The labels and the parameter values are
 * parallel arrays, and getSelectedExclusiveParm maps the chosen combo index to the parameter at
 * the same index. The panel is built once in the constructor and exposed through getComponent.
 */
package com.dordenia.client.custom;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PrintOptionsView
{
  private JCheckBox mOnlySelectedCheckBox;
  private JComboBox mSummaryOptionsComboBox;
  private JPanel mPanel = null;
  private boolean mPrintSelectedOnly;
  /**
   * Display labels for the combo box. Each entry pairs with the value at the same index in
   * mExclusiveParms, so that array must be at least as long as this one.
   */
  private String[] mExclusiveOptions;
  private String[] mExclusiveParms;

  public PrintOptionsView(boolean isPrintSelectedOnly, String[] exclusiveOptions, String[] exclusiveParms)
  {
    mPrintSelectedOnly = isPrintSelectedOnly;
    mExclusiveOptions = exclusiveOptions;
    mExclusiveParms = exclusiveParms;
    createLayout();
  }

  public PrintOptionsView(boolean isPrintSelectedOnly)
  {
    this(isPrintSelectedOnly, null, null);
  }

  private void createLayout()
  {
    mPanel = new JPanel();
    // Five columns and five rows alternate gaps and content, so the controls sit in cells (2,2),
    // (4,2), (2,4) and (4,4).
    mPanel.setLayout(new FormLayout(new ColumnSpec[] {
      FormFactory.RELATED_GAP_COLSPEC,
      FormFactory.DEFAULT_COLSPEC,
      FormFactory.RELATED_GAP_COLSPEC,
      FormFactory.DEFAULT_COLSPEC,
      FormFactory.RELATED_GAP_COLSPEC,
    }, new RowSpec[] {
      FormFactory.RELATED_GAP_ROWSPEC,
      FormFactory.DEFAULT_ROWSPEC,
      FormFactory.RELATED_GAP_ROWSPEC,
      FormFactory.DEFAULT_ROWSPEC,
      FormFactory.RELATED_GAP_ROWSPEC
    }));

    JLabel onlyPrintSelectedLabel = new JLabel();
    onlyPrintSelectedLabel.setText("Print Selected Only");
    mPanel.add(onlyPrintSelectedLabel, new CellConstraints(2, 2));

    // Starts checked or unchecked as given to the constructor; isPrintSelectedOnly reads the box's
    // current state.
    mOnlySelectedCheckBox = new JCheckBox("", mPrintSelectedOnly);
    mPanel.add(mOnlySelectedCheckBox, new CellConstraints(4, 2));

    if(mExclusiveOptions != null && mExclusiveOptions.length > 0)
    {
      JLabel summarizeByLabel = new JLabel();
      summarizeByLabel.setText("Summarize by");
      mPanel.add(summarizeByLabel, new CellConstraints(2, 4));

      mSummaryOptionsComboBox = new JComboBox(mExclusiveOptions);
      mPanel.add(mSummaryOptionsComboBox, new CellConstraints(4, 4));
    }
  }

  public JComponent getComponent()
  {
    return mPanel;
  }

  public boolean isPrintSelectedOnly()
  {
    return mOnlySelectedCheckBox.isSelected();
  }

  public String getSelectedExclusiveParm()
  {
    // With no options the combo box is never created, so null is returned. A combo box built from
    // a non-empty array selects its first item by default, so index 0 maps to the first parameter.
    if(mSummaryOptionsComboBox == null)
      return null;
    else
      return mExclusiveParms[mSummaryOptionsComboBox.getSelectedIndex()];
  }
}
