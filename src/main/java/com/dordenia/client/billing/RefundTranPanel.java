/*
 * Collects a refund's amount, description and payment type in a small form, with right-aligned
 * labels beside their fields in a grid. The constructor lays out the fields and fills in the
 * defaults. The caller then reads the entered values back through the three getters. Payment-type
 * choices are loaded from BillingClient each time a panel is built.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.GridBag;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.TabFocusTextArea;
import com.dordenia.remote.billing.PayTypeDBKey;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

class RefundTranPanel extends JPanel
{
  /**
   * The amount is exchanged with callers as an integer number of cents, through setCentsValue and
   * getCentsValue.
   */
  private  NumberField  mAmountField         = new NumberField(10, 2, true);
  private  JTextArea    mDescriptionArea     = new TabFocusTextArea (2, 30);
  DBKeyComboBox         mPaymentTypeKeyComboBox;

  RefundTranPanel (int defaultAmount, String defaultDescription)
  {
    createLayout (defaultAmount, defaultDescription);
  }
  
  RefundTranPanel (int defaultAmount)
  {
    // Uses an empty description when none is supplied.
    this (defaultAmount, "");
  }

  private void createLayout
    (int defaultAmount, String defaultDescription)
  {
    setBorder (BorderFactory.createEmptyBorder(5, 10, 5, 10));
    setLayout (new BoxLayout (this, BoxLayout.Y_AXIS));
    // Glue placed before the grid takes up extra vertical space above it.
    add        (Box.createVerticalGlue());

    Collection            paymentTypeKeys;
    paymentTypeKeys             =  BillingClient.getPaymentTypeKeys ();
    // The combo box lists the keys returned by getPaymentTypeKeys at construction time; later
    // changes are not picked up.
    mPaymentTypeKeyComboBox     =  new DBKeyComboBox
                                            (paymentTypeKeys,
                                             new NamedListCellRenderer(20));
    
    // The description area always shows a vertical scroll bar and never a horizontal one.
    JScrollPane             descriptionScrollPane = 
                                new JScrollPane 
                                       (mDescriptionArea, 
                                        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    JPanel                  panel               = new JPanel (new GridBagLayout ());
    JLabel                  amountLabel         = new JLabel ("Refund:", SwingConstants.RIGHT);
    JLabel                  descriptionLabel    = new JLabel ("Description:", SwingConstants.RIGHT);
    JLabel                  paymentTypeLabel    = new JLabel ("Payment Type:", SwingConstants.RIGHT);
    // Labels anchor NORTHEAST and fields anchor NORTHWEST, so each label's right edge meets its
    // field.
    GridBag.add
                    (panel, amountLabel, 1, 1, 1, 1, 
                     GridBagConstraints.NONE, GridBagConstraints.NORTHEAST,
                     new Insets (10, 10, 0, 0));
    GridBag.add
                    (panel, mAmountField, 2, 1, 2, 1, 
                     GridBagConstraints.NONE, GridBagConstraints.NORTHWEST,
                     new Insets (10, 20, 0, 20));

    GridBag.add
                    (panel, descriptionLabel, 1, 2, 1, 1, 
                     GridBagConstraints.NONE, GridBagConstraints.NORTHEAST,
                     new Insets (10, 10, 0, 0));
    GridBag.add
                    (panel, descriptionScrollPane, 2, 2, 1, 1, 
                     GridBagConstraints.NONE, GridBagConstraints.NORTHWEST,
                     new Insets (10, 20, 0, 20));

    GridBag.add
                    (panel, paymentTypeLabel, 1, 3, 1, 1, 
                     GridBagConstraints.NONE, GridBagConstraints.NORTHEAST,
                     new Insets (10, 10, 0, 0));
    GridBag.add
                    (panel, mPaymentTypeKeyComboBox, 2, 3, 2, 1, 
                     GridBagConstraints.NONE, GridBagConstraints.NORTHWEST,
                     new Insets (10, 20, 0, 20));

    add  (panel);
    
    // Defaults are applied after the fields are placed, overwriting whatever the fields were
    // created with.
    mDescriptionArea.setText  (defaultDescription);
    mAmountField.setCentsValue (defaultAmount);
  }

  int getAmount ()
  {
    return mAmountField.getCentsValue ();
  }

  PayTypeDBKey getPaymentTypeKey ()
  {
    // The cast assumes the combo box holds only PayTypeDBKey items, as loaded above.
    return (PayTypeDBKey)mPaymentTypeKeyComboBox.getSelectedItem ();
  }

  String getDescription ()
  {
    return mDescriptionArea.getText ();
  }
}
