/*
 * Lets the user set a maximum per-period amount either as the amount covered or as the amount
 * payable, with two radio buttons choosing which field is editable. The other field is recomputed
 * from the editable one and the percentage in an external field. One document listener is attached
 * to both amount fields and to the percentage field, and its flag stops it from reacting to its
 * own writes. Amounts are in cents, and an empty covered field means no limit, reported as
 * Integer.MAX_VALUE.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.NumberField;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class MaximumPeriodAmountPanel extends JPanel {

    /////////////////////////////////////////////////////////////////
    // private classes
    /////////////////////////////////////////////////////////////////

    private abstract class CommonDocumentListener implements DocumentListener {

        protected CommonDocumentListener() {}
        
        public void changedUpdate (DocumentEvent e) {
            updateOtherAmountField (e);
        }

        public void insertUpdate (DocumentEvent e) {
            updateOtherAmountField (e);
        }

        public void removeUpdate (DocumentEvent e) {
            updateOtherAmountField (e);
        }

        protected abstract void updateOtherAmountField (DocumentEvent e);
    }
    
    /////////////////////////////////////////////////////////////////
    // serialization
    /////////////////////////////////////////////////////////////////

    private static final long serialVersionUID = 1L;

    /////////////////////////////////////////////////////////////////
    // class fields
    /////////////////////////////////////////////////////////////////

    // up to 99999.99
    NumberField mMaxPeriodAmountCoveredField = new NumberField (5 /* wholeFieldWidth */,
            2 /* decimalPlaces */, false /* signed */);

    // up to 99999.99
    NumberField mMaxPeriodAmountPayableField = new NumberField (5 /* wholeFieldWidth */,
            2 /* decimalPlaces */, false /* signed */);

    /**
     * Initialize this panel.
     * 
     * @param percentageCoveredField When computing either Amount Covered or Amount Payable, this
     * document will be tracked so that the other will be computed dynamically.
     */
    MaximumPeriodAmountPanel (NumberField percentageCoveredField) {
        // Local variables despite the m prefix; the anonymous listeners below capture them.
        JRadioButton mAmountCoveredButton = new JRadioButton ("Covered:");
        JRadioButton mAmountPayableButton = new JRadioButton ("Payable:");
        ButtonGroup group = new ButtonGroup();
        group.add (mAmountCoveredButton);
        group.add (mAmountPayableButton);

        String colSpecs =
                "pref, "   + "4dlu, " + // buttons
                "pref, "   + "4dlu";  // limits

        String rowSpecs =
                "3dlu, "
       +    "pref, " + "2dlu, "  // covered, payable
       +    "pref, " + "3dlu";

        FormLayout formLayout = new FormLayout (colSpecs, rowSpecs);
        // Grouping rows 2 and 4 forces the covered and payable rows to the same height.
        formLayout.setRowGroups (new int[][] { { 2, 4 } /* covered, payable */ });
        setLayout (formLayout);
        
        CellConstraints cc = new CellConstraints();

        add (mAmountCoveredButton, cc.xy (1, 2));
        add (mMaxPeriodAmountCoveredField, cc.xy (3, 2));
        add (mAmountPayableButton, cc.xy (1, 4));
        add (mMaxPeriodAmountPayableField, cc.xy (3, 4));

        // The selected radio decides which field the user types in; the other is disabled and only
        // shows the computed value.
        ActionListener buttonListener = new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                boolean enableCovered = mAmountCoveredButton.isSelected();
                mMaxPeriodAmountCoveredField.setEditable (enableCovered);
                mMaxPeriodAmountPayableField.setEditable (!enableCovered);
                mMaxPeriodAmountCoveredField.setEnabled (enableCovered);
                mMaxPeriodAmountPayableField.setEnabled (!enableCovered);
            }
        };
        mAmountCoveredButton.addActionListener (buttonListener);
        mAmountPayableButton.addActionListener (buttonListener);
        
        // One instance serves three documents, so its mIsProcessingEvent flag is shared across all
        // of them.
        DocumentListener limitsFieldDocumentListener = new CommonDocumentListener() {

            private boolean mIsProcessingEvent = false;
            
            protected void updateOtherAmountField (DocumentEvent e) {
                boolean coveredSelected = mAmountCoveredButton.isSelected();
                // determine the current percentage covered.
                float percentCovered = getPercentageCovered (percentageCoveredField);
                // compute other limits field
                if (coveredSelected) {
                    // Writing the other field fires this same listener again; the flag makes that
                    // nested call a no-op, so it cannot recompute back into the field being
                    // edited.
                    if (!mIsProcessingEvent) {
                        if (mMaxPeriodAmountCoveredField.getText().trim().length() == 0) {
                            mIsProcessingEvent = true;
                            mMaxPeriodAmountPayableField.setText ("");
                            mIsProcessingEvent = false;
                        } else {
                            // coordinate payable limit field with covered
                            int maxCovered = mMaxPeriodAmountCoveredField.getCentsValue();
                            // The result is truncated, not rounded: 333 cents covered at 50% gives
                            // 166.5 and then 166.
                            int maxPayable = (int)(maxCovered * percentCovered);
                            mIsProcessingEvent = true;
                            mMaxPeriodAmountPayableField.setCentsValue (maxPayable);
                            mIsProcessingEvent = false;
                        }
                    }
                } else {
                    if (!mIsProcessingEvent) {
                        // A percentage under 0.0001 (including a missing value, read as 0) would
                        // make the division below blow up, so covered is forced to 0 instead.
                        if (percentCovered < 0.0001F) {
                            // avoid divide by zero
                            mIsProcessingEvent = true;
                            mMaxPeriodAmountCoveredField.setCentsValue (0);
                            mIsProcessingEvent = false;
                        } else if (mMaxPeriodAmountPayableField.getText().trim().length() == 0) {
                            mIsProcessingEvent = true;
                            mMaxPeriodAmountCoveredField.setText ("");
                            mIsProcessingEvent = false;
                        } else {
                            // coordinate covered limit field with payable
                            int maxPayable = mMaxPeriodAmountPayableField.getCentsValue();
                            // Adding 0.5 rounds to the nearest cent: 100 cents payable at 0.3
                            // gives 333.33 + 0.5, truncated to 333.
                            int maxCovered = (int)((float)maxPayable / percentCovered + 0.5F);
                            mIsProcessingEvent = true;
                            mMaxPeriodAmountCoveredField.setCentsValue (maxCovered);
                            mIsProcessingEvent = false;
                        }
                    }
                }
            }
        };
        
        mMaxPeriodAmountCoveredField.getDocument().addDocumentListener (limitsFieldDocumentListener);
        mMaxPeriodAmountPayableField.getDocument().addDocumentListener (limitsFieldDocumentListener);
        percentageCoveredField.getDocument().addDocumentListener (limitsFieldDocumentListener);

        // setSelected does not fire ActionListeners, so the listener is called directly to apply
        // the initial editable/enabled state; it never reads its event, so null is fine.
        mAmountCoveredButton.setSelected (true);
        buttonListener.actionPerformed (null);
    }
    
    /**
     * Returns a fraction rather than a percent, with an empty field counted as 0: an entry of 75
     * gives 0.75.
     */
    float getPercentageCovered (NumberField percentageCoveredField) {
        Float perCovFloat = percentageCoveredField.getFloatValue();
        float perCov = (perCovFloat == null ? 0F : perCovFloat.floatValue());
        return (perCov / 100F);
    }

    /**
     * An empty field means no limit and is reported as Integer.MAX_VALUE.
     */
    int getMaxPeriodCoveredAmount() {
        if (mMaxPeriodAmountCoveredField.getText().trim().length() == 0)
            return Integer.MAX_VALUE;
        else
            return mMaxPeriodAmountCoveredField.getCentsValue();
    }
    
    /**
     * Inverse of getMaxPeriodCoveredAmount: the Integer.MAX_VALUE sentinel clears the field rather
     * than showing a number.
     */
    void setMaxPeriodCoveredAmount (int cents) {
        if (cents == Integer.MAX_VALUE)
            mMaxPeriodAmountCoveredField.setText ("");
        else
            mMaxPeriodAmountCoveredField.setCentsValue (cents);
    }
    
    /**
     * An empty field counts as valid because it stands for no limit.
     */
    boolean hasValidPeriodCoveredAmount() {
        if (mMaxPeriodAmountCoveredField.getText().trim().length() == 0)
            return true;
        else
            return mMaxPeriodAmountCoveredField.hasValidValue();
    }
}
