/*
 * Builds and drives a Swing form for changing the amount of an existing funder transfer, showing
 * the payment plan's coverage limits beside an editable amount and a derived, read-only tax. The
 * action-panel calls run in a fixed order: the constructor captures the transfer and its charge,
 * initBeforeData lays out the components, getDataInBackground loads the transfer's plan and may
 * refuse the edit, and initAfterData fills the combo, shows the saved values and only then
 * attaches listeners. While the form is open, each edit of the amount recomputes the tax, and
 * choosing a plan refreshes the coverage labels and asks the server for a new amount.
 * issueActionRequest finally sends the chosen amount as an adjustment of the original transfer.
 */
package com.dordenia.client.billing;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.GridBag;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.PersistentObjectComboBox;
import com.dordenia.client.custom.TabFocusTextArea;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.Chargeable;
import com.dordenia.remote.billing.CoverageLimit;
import com.dordenia.remote.billing.FunderTransferParm;
import com.dordenia.remote.billing.IChargeable;
import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.PayPlanDBKey;
import com.dordenia.remote.billing.TransferTran;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.edi.EAgentExtendedDBKey;
import com.dordenia.remote.edi.EdiCRG;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.NumberFormat;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class FunderTransferParmActionPanel implements IActionPanel
{
    private JPanel mPanel;
    /**
     * Shared percent formatter used for the plan's covered percentage; the percent instance scales
     * by 100, so a fraction such as 0.8 shows as 80%.
     */
    private static final NumberFormat PERCENT_FORMAT = NumberFormat.getPercentInstance();
    private static final String UNLIMITED = "Unlimited";
    private NumberField mAmountField;
    private JTextArea mDescriptionArea;
    private PersistentObjectComboBox mPaymentPlanCombo;
    /**
     * These read-only labels start as a single space rather than empty so they keep a row height
     * in the grid before a plan fills them.
     */
    JLabel mChargeNameField = new JLabel(" ");
    JLabel mChargeAmountField = new JLabel(" ");
    JLabel mPolicyField = new JLabel(" ");
    JLabel mCurrentTreatmentsField = new JLabel(" ");
    JLabel mMaxTreatmentsField = new JLabel(" ");
    JLabel mPeriodAmountCoveredField = new JLabel(" ");
    JLabel mPeriodAmountPaidField = new JLabel(" ");
    JLabel mPercentPaidField = new JLabel(" ");
    JLabel mMaxAmountCoveredField = new JLabel(" ");
    JLabel mMaxTreatAmountCovField = new JLabel(" ");
    JLabel mEffectiveDateField = new JLabel(" ");
    JLabel mExpiryDateField = new JLabel(" ");
    JLabel mAdjusterField = new JLabel(" ");
    JLabel mEmployerField = new JLabel(" ");
    JLabel mDeductibleAmountField = new JLabel(" ");
    JLabel mPeriodChargeAmountField = new JLabel(" ");
    /**
     * Tax part of the transfer; createLayout disables it, so it only changes through the document
     * listener that derives it from the amount.
     */
    private NumberField mTaxField = new NumberField(5, 2, true);
    private IChargeable mChargeable;
    private IChargeableTypeKey mChargeableTypeKey;
    /**
     * Plans offered in the combo; filled by getDataInBackground with just the transfer's own plan
     * and consumed by initAfterData.
     */
    private PayPlan[] mPayPlans = null;
    /**
     * Values captured from the existing transfer at construction; initAfterData shows them and
     * getDisplayedItem returns them unchanged by later edits.
     */
    private FunderTransferParm mTransferParm;
    private TransferTran mTransferTran;
    private JCheckBox mHeadOfficeBillsCheckBox = new JCheckBox("Head Office Bills", false);
    /**
     * Selects the sign used when backing the original transfer out of the charge in
     * updateTaxAmount, and is also passed to the amount field's constructor.
     */
    private boolean mHandleAsPatientAmount;

    /**
     * Every transfer value is read here, so transferTran must not be null; the parm built from it
     * has an empty funder name, unlike the one getParm builds from the chosen plan.
     */
    public FunderTransferParmActionPanel(TransferTran transferTran, boolean handleAsPatientAmount)
    {
        mHandleAsPatientAmount = handleAsPatientAmount;
        int amount = transferTran.getAmount();
        int taxAmount = transferTran.getTaxAmount();
        IChargeable chargeable = transferTran.getChargeable();
        FunderTransferParm parm = new FunderTransferParm(transferTran.getPaymentPlanKey(), amount, taxAmount, "", transferTran.getPlanPolicyID(), chargeable, transferTran.isHeadOfficeBills());
        mAmountField = new NumberField(10, 2, handleAsPatientAmount, handleAsPatientAmount);
        mChargeable = chargeable;
        mChargeableTypeKey = chargeable.getChargeableTreatmentTypeDBKey();
        mChargeNameField.setText(chargeable.getChargeableName());
        // The charge label shows the charge's fundable amount before tax, while the tax field
        // starts at the original transfer's tax so the saved split shows before any edit.
        int charge = mChargeable.getChargeableFundableNontaxAmount();
        mChargeAmountField.setText(LookAndFeelListCellRenderer.toDollarString(charge));
        mTaxField.setText(LookAndFeelListCellRenderer.toDollarString(taxAmount));
        mTransferParm = parm;
        mTransferTran = transferTran;
        // The head-office checkbox stays hidden until getDataInBackground has read the local
        // clinic location's setting.
        setHeadOfficeBillsVisible(false);
    }

    public JComponent getComponent()
    {
        return mPanel;
    }

    public void initBeforeData()
    {
        createLayout();
    }

    /**
     * Creates mPanel, so getComponent returns null until initBeforeData has run.
     */
    private void createLayout()
    {
        mPanel = new JPanel();
        JLabel chargeNameLabel = new JLabel("Charge:", JLabel.LEFT);
        JLabel planLabel = new JLabel("Payment Plan:", JLabel.LEFT);
        JLabel policyLabel = new JLabel("Claim/Policy:", JLabel.LEFT);
        JLabel maxTreatmentsLabel = new JLabel("Max. Period Treatments:", JLabel.LEFT);
        JLabel periodTreatmentsLabel = new JLabel("Period Treatments:", JLabel.LEFT);
        JLabel maxCoveredLabel = new JLabel("Max. Period Covered:", JLabel.LEFT);
        JLabel maxTreatAmountCovLabel = new JLabel("Max. Treatment Covered:", JLabel.LEFT);
        JLabel percentPaidLabel = new JLabel("Percent Covered:", JLabel.LEFT);
        JLabel periodPaidLabel = new JLabel("Period Transfers:", JLabel.LEFT);
        JLabel periodCoveredLabel = new JLabel("Period Covered:", JLabel.LEFT);
        JLabel periodChargesLabel = new JLabel("Period Charges:", JLabel.LEFT);
        JLabel effectiveLabel = new JLabel("Effective:", JLabel.LEFT);
        JLabel expiryLabel = new JLabel("Expires:", JLabel.LEFT);
        JLabel adjusterLabel = new JLabel("Adjuster:", JLabel.LEFT);
        JLabel employerLabel = new JLabel("Employee:", JLabel.LEFT);
        JLabel amountLabel = new JLabel("Amount:", JLabel.LEFT);
        JLabel deductibleAmountLabel = new JLabel("Deductible:", JLabel.LEFT);
        JLabel descriptionLabel = new JLabel("Description:", JLabel.LEFT);
        mPaymentPlanCombo = new PersistentObjectComboBox(new NamedListCellRenderer(40));
        // Editing an existing transfer keeps its plan fixed; only the amount may change.
        if (mTransferTran != null)
            mPaymentPlanCombo.setEnabled(false);
        mTaxField.setEditable(false);
        mTaxField.setEnabled(false);
        // Scroll policies 22 and 31 are the Swing constants for an always-present vertical bar and
        // no horizontal bar, so long plan descriptions wrap into vertical scrolling.
        JScrollPane descriptionPane = new JScrollPane(getDescriptionArea(), 22, 31);
        descriptionPane.setOpaque(false);
        descriptionPane.getViewport().setOpaque(false);
        descriptionPane.getViewport().setViewSize(new Dimension(100, 40));
        mPanel.setLayout(new GridBagLayout());
        GridBag.add(mPanel, chargeNameLabel, 1, 1, 1, 1, 0, 18, 0, 0, new Insets(10, 0, 15, 10));
        GridBag.add(mPanel, mChargeAmountField, 2, 1, 1, 1, 0, 18, 0, 0, new Insets(10, 0, 15, 10));
        GridBag.add(mPanel, mChargeNameField, 3, 1, 0, 1, 2, 18, 1, 0, new Insets(10, 0, 15, 0));
        GridBag.add(mPanel, planLabel, 1, 3, 1, 1, 0, 18, 0, 0, new Insets(0, 0, 5, 10));
        GridBag.add(mPanel, mPaymentPlanCombo, 2, 3, 0, 1, 2, 18, 1, 0, new Insets(0, 0, 5, 0));
        GridBag.add(mPanel, policyLabel, 2, 4, 2, 1, 0, 18, 0, 0, new Insets(5, 0, 5, 10));
        GridBag.add(mPanel, mPolicyField, 4, 4, 1, 1, 2, 18, 1, 0, new Insets(5, 0, 5, 0));
        GridBag.add(mPanel, percentPaidLabel, 5, 4, 1, 1, 0, 18, 0, 0, new Insets(5, 50, 5, 10));
        GridBag.add(mPanel, mPercentPaidField, 6, 4, 0, 1, 2, 18, 1, 0, new Insets(5, 0, 5, 0));
        GridBag.add(mPanel, effectiveLabel, 2, 5, 2, 1, 0, 18, 0, 0, new Insets(0, 0, 5, 10));
        GridBag.add(mPanel, mEffectiveDateField, 4, 5, 1, 1, 2, 18, 1, 0, new Insets(0, 0, 5, 0));
        GridBag.add(mPanel, expiryLabel, 5, 5, 1, 1, 0, 18, 0, 0, new Insets(0, 50, 5, 10));
        GridBag.add(mPanel, mExpiryDateField, 6, 5, 0, 1, 2, 18, 1, 0, new Insets(0, 0, 5, 0));
        GridBag.add(mPanel, adjusterLabel, 2, 6, 2, 1, 0, 18, 0, 0, new Insets(0, 0, 5, 10));
        GridBag.add(mPanel, mAdjusterField, 4, 6, 0, 1, 2, 18, 1, 0, new Insets(0, 0, 5, 0));
        GridBag.add(mPanel, employerLabel, 2, 7, 1, 1, 0, 18, 0, 0, new Insets(0, 0, 5, 10));
        GridBag.add(mPanel, mEmployerField, 4, 7, 0, 1, 2, 18, 1, 0, new Insets(0, 0, 5, 0));
        GridBag.add(mPanel, maxTreatmentsLabel, 2, 8, 2, 1, 0, 18, 0, 0, new Insets(15, 0, 5, 10));
        GridBag.add(mPanel, mMaxTreatmentsField, 4, 8, 1, 1, 1, 18, 1, 0, new Insets(15, 0, 5, 0));
        GridBag.add(mPanel, maxCoveredLabel, 5, 8, 1, 1, 0, 18, 0, 0, new Insets(15, 50, 5, 10));
        GridBag.add(mPanel, mMaxAmountCoveredField, 6, 8, 0, 1, 2, 18, 1, 0, new Insets(15, 0, 5, 0));
        GridBag.add(mPanel, periodTreatmentsLabel, 2, 9, 2, 1, 0, 18, 0, 0, new Insets(0, 0, 5, 10));
        GridBag.add(mPanel, mCurrentTreatmentsField, 4, 9, 1, 1, 1, 18, 1, 0, new Insets(0, 0, 5, 0));
        GridBag.add(mPanel, periodCoveredLabel, 5, 9, 1, 1, 0, 18, 0, 0, new Insets(0, 50, 5, 10));
        GridBag.add(mPanel, mPeriodAmountCoveredField, 6, 9, 0, 1, 2, 18, 1, 0, new Insets(0, 0, 5, 0));
        GridBag.add(mPanel, periodChargesLabel, 2, 10, 2, 1, 0, 18, 0, 0, new Insets(0, 0, 5, 10));
        GridBag.add(mPanel, mPeriodChargeAmountField, 4, 10, 1, 1, 1, 18, 1, 0, new Insets(0, 0, 5, 0));
        GridBag.add(mPanel, periodPaidLabel, 5, 10, 1, 1, 0, 18, 0, 0, new Insets(0, 50, 5, 10));
        GridBag.add(mPanel, mPeriodAmountPaidField, 6, 10, 0, 1, 2, 18, 1, 0, new Insets(0, 0, 5, 0));
        GridBag.add(mPanel, deductibleAmountLabel, 2, 11, 2, 1, 0, 18, 0, 0, new Insets(0, 0, 5, 10));
        GridBag.add(mPanel, mDeductibleAmountField, 4, 11, 1, 1, 1, 18, 1, 0, new Insets(0, 0, 5, 0));
        GridBag.add(mPanel, maxTreatAmountCovLabel, 5, 11, 1, 1, 0, 18, 0, 0, new Insets(0, 50, 5, 10));
        GridBag.add(mPanel, mMaxTreatAmountCovField, 6, 11, 0, 1, 2, 18, 1, 0, new Insets(0, 0, 5, 0));
        GridBag.add(mPanel, descriptionLabel, 2, 19, 2, 1, 0, 18, 0, 0, new Insets(10, 0, 5, 10));
        GridBag.add(mPanel, descriptionPane, 4, 19, 0, 1, 1, 18, 1, 1, new Insets(10, 0, 5, 0));
        Box amountBox = Box.createHorizontalBox();
        amountBox.add(mAmountField);
        amountBox.add(new JLabel(" + Tax:"));
        amountBox.add(mTaxField);
        amountBox.add(Box.createHorizontalGlue());
        GridBag.add(mPanel, amountLabel, 1, 20, 1, 1, 0, 17, 0, 0, new Insets(30, 0, 5, 10));
        GridBag.add(mPanel, amountBox, 2, 20, 0, 1, 2, 17, 1, 0, new Insets(30, 0, 5, 0));
        // The head-office checkbox shares the amount row; whether it appears depends on
        // setHeadOfficeBillsVisible.
        GridBag.add(mPanel, mHeadOfficeBillsCheckBox, 5, 20, 1, 1, 0, 18, 0, 0, new Insets(30, 50, 5, 10));
        mPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
    }

    /**
     * Called last in initAfterData so the programmatic filling of the amount and plan there does
     * not fire these listeners and overwrite the saved tax or amount.
     */
    private void addListeners()
    {
        // Fields are copied into locals so the anonymous listener captures these exact objects.
        NumberField amountField = mAmountField;
        NumberField taxField = mTaxField;
        IChargeable chargeable = mChargeable;
        TransferTran transferTran = mTransferTran;
        boolean handleAsPatientAmount = mHandleAsPatientAmount;
        // Insert, remove and attribute changes all lead to the same recomputation, so typing,
        // deleting and setCentsValue calls each refresh the tax.
        mAmountField.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e)
            {
                updateTaxAmount();
            }

            public void removeUpdate(DocumentEvent e)
            {
                updateTaxAmount();
            }

            public void insertUpdate(DocumentEvent e)
            {
                updateTaxAmount();
            }

            // Recomputes the tax part from a copy of the charge with the original transfer backed out
            private void updateTaxAmount()
            {
                // The charge's current net amounts already include the original transfer, so a
                // modified copy restores the charge as it stood before that transfer and the tax
                // is computed for the new amount against that state. Example without patient
                // handling: net nontax 5000 cents and an original transfer of 2000 give 7000 on
                // the copy, and the tax is computed against that.
                int transferAmt = amountField.getCentsValue();
                // A copy is changed so the real chargeable keeps its amounts for the rest of the
                // panel.
                Chargeable tempChargeable = new Chargeable(chargeable);
                int chargeNetNontaxAmt = chargeable.getChargeableNetNontaxAmount();
                // For a patient amount the original transfer is subtracted instead of added,
                // reversing the direction in which it moved the charge's balance.
                int chargeNetNontaxAmtWithOrginalTransferAmt = handleAsPatientAmount ? chargeNetNontaxAmt - transferTran.getAmount() : chargeNetNontaxAmt + transferTran.getAmount();
                tempChargeable.setChargeableNetNontaxAmount(chargeNetNontaxAmtWithOrginalTransferAmt);
                int chargeNetTaxAmt = chargeable.getChargeableNetTaxAmount();
                int chargeNetTaxAmtWithOrginalTransferAmt = handleAsPatientAmount ? chargeNetTaxAmt - transferTran.getTaxAmount() : chargeNetTaxAmt + transferTran.getTaxAmount();
                tempChargeable.setChargeableNetTaxAmount(chargeNetTaxAmtWithOrginalTransferAmt);
                int transferTaxAmt = FunderTransferParm.calculateTaxTransferAmount(transferAmt, tempChargeable);
                taxField.setCentsValue(transferTaxAmt);
            }

        }
);
        mPaymentPlanCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
                // State change 1 is ItemEvent.SELECTED; the matching deselection event of the
                // previous item is ignored so the work runs once per choice.
                if (e.getStateChange() == 1)
                {
                    PayPlan plan = (PayPlan)e.getItem();
                    setPaymentPlan(plan);
                    // A new plan can cover a different share, so the amount is recalculated by the
                    // server, which in turn updates the tax through the document listener.
                    setTransferAmountBasedOnPlan(plan);
                    Container parent = getComponent().getTopLevelAncestor();
                    // Label texts change length with the plan, so the top-level window is resized
                    // to its new preferred size.
                    parent.setSize(parent.getPreferredSize());
                }
            }

        }
);
    }

    /**
     * Creates the description area on first use; both createLayout and setPaymentPlan call this,
     * so whichever runs first builds it.
     */
    private JTextArea getDescriptionArea()
    {
        if (mDescriptionArea == null)
        {
            mDescriptionArea = new TabFocusTextArea(2, 5);
            mDescriptionArea.setEditable(false);
            mDescriptionArea.setMaximumSize(new Dimension(120, 30));
            mDescriptionArea.setOpaque(false);
            // Borrows a label's font so the non-editable description reads like the neighbouring
            // read-only values.
            mDescriptionArea.setFont(mMaxAmountCoveredField.getFont());
        }
        return mDescriptionArea;
    }

    /**
     * Issues a synchronous server request for the amount the plan would fund on this charge; on
     * success the cents value goes into the amount field, on failure the error is shown and the
     * field is emptied.
     */
    void setTransferAmountBasedOnPlan(PayPlan plan)
    {
        ClientRequest cr = new BillingCRG.CalculateTransferAmountCR(mChargeable, plan.getDBKey());
        RequestResponse response = SchedulingClient.issueRequest(cr);
        if (response.isOkay())
        {
            Integer amount = (Integer)response.getDetail();
            mAmountField.setCentsValue(amount.intValue());
        } else
        {
            ExceptionHandler.showMessage(getComponent(), "transfer amount calculation", response);
            mAmountField.setText("");
        }
    }

    /**
     * With no saved parm the combo's selection drives the form, and the amount comes from the
     * server; with a parm its plan and saved amount are shown as they are, without a server call.
     */
    private void setFunderTransferParm(FunderTransferParm parm)
    {
        if (parm == null)
        {
            PayPlan plan = (PayPlan)mPaymentPlanCombo.getSelectedPersistentObject();
            if (plan == null)
            {
                mAmountField.setText("");
                mHeadOfficeBillsCheckBox.setSelected(false);
            } else
            {
                setPaymentPlan(plan);
                setTransferAmountBasedOnPlan(plan);
                // The checkbox follows the plan's setting in the no-parm case and the parm's
                // stored setting otherwise.
                mHeadOfficeBillsCheckBox.setSelected(plan.isHeadOfficeBills());
            }
        } else
        {
            setPaymentPlan(parm.getPaymentPlanKey());
            mAmountField.setCentsValue(parm.getNontaxAmount());
            mHeadOfficeBillsCheckBox.setSelected(parm.isHeadOfficeBills());
        }
    }

    /**
     * Selects the combo entry for the key, then reads back the selected PayPlan so the detail
     * labels are filled from the plan object rather than the key.
     */
    private void setPaymentPlan(PayPlanDBKey planKey)
    {
        mPaymentPlanCombo.setSelectedItem(planKey);
        PayPlan plan = (PayPlan)mPaymentPlanCombo.getSelectedItem();
        setPaymentPlan(plan);
    }

    /**
     * Fills every coverage label from the plan. Period counts, amounts, limits, percentage and
     * deductible are looked up by the charge's rendering provider type, while the per-treatment
     * maximum is looked up by the charge's treatment type.
     */
    void setPaymentPlan(PayPlan plan)
    {
        getDescriptionArea().setText(plan.getDescription());
        mPolicyField.setText(plan.getPolicyID());
        CoverageLimit limits = plan.getLimits();
        ResourceTypeDBKey proTypeKey = mChargeable.getRenderingProviderTypeDBKey();
        mCurrentTreatmentsField.setText(String.valueOf(limits.getCurrentPeriodTreatments(proTypeKey)));
        int max = limits.getMaximumTreatmentsPerPeriod(proTypeKey);
        // Integer.MAX_VALUE is the limit's marker for no maximum and is shown as the word instead
        // of a number; the two amount limits below use the same rule.
        mMaxTreatmentsField.setText(max != 0x7fffffff ? String.valueOf(max) : "Unlimited");
        String currentPaidAmount = LookAndFeelListCellRenderer.toDollarString(limits.getCurrentPeriodPayableAmount(proTypeKey));
        mPeriodAmountPaidField.setText(currentPaidAmount);
        String currentCoveredAmount = LookAndFeelListCellRenderer.toDollarString(limits.getCurrentPeriodCoveredAmount(proTypeKey));
        mPeriodAmountCoveredField.setText(currentCoveredAmount);
        String periodChargeAmount = LookAndFeelListCellRenderer.toDollarString(limits.getCurrentPeriodChargeAmount(proTypeKey));
        mPeriodChargeAmountField.setText(periodChargeAmount);
        int max1 = limits.getMaximumTotalEligibleCents(proTypeKey);
        mMaxAmountCoveredField.setText(max1 != 0x7fffffff ? LookAndFeelListCellRenderer.toDollarString(max1) : "Unlimited");
        int max2 = limits.getMaxEligibleTreatmentAmount(mChargeableTypeKey);
        mMaxTreatAmountCovField.setText(max2 != 0x7fffffff ? LookAndFeelListCellRenderer.toDollarString(max2) : "Unlimited");
        mPercentPaidField.setText(PERCENT_FORMAT.format(limits.getPercentageCovered(proTypeKey)));
        // A plan with no effective day shows "Yes", and one with no expiry day shows "Never".
        String effective = plan.getEffectiveDay() != null ? DateField.getDateFormat().format(plan.getEffectiveDay().toDate()) : "Yes";
        mEffectiveDateField.setText(effective);
        String expiry = plan.getExpiryDay() != null ? DateField.getDateFormat().format(plan.getExpiryDay().toDate()) : "Never";
        mExpiryDateField.setText(expiry);
        ResourceDBKey adjusterKey = plan.getAdjusterKey();
        // No adjuster leaves the label empty instead of failing on a null key.
        String adjusterName = adjusterKey == null ? "" : EntityNameTableCellRenderer.renderName(adjusterKey.getEntityName(), false, false);
        mAdjusterField.setText(adjusterName);
        mEmployerField.setText(plan.getEmployerName());
        mDeductibleAmountField.setText(MoneyTableCellRenderer.render(limits.getDeductibleAmount(proTypeKey), false));
    }

    boolean hasValidAmount()
    {
        return mAmountField.hasValidValue();
    }

    int getAmount()
    {
        return mAmountField.getCentsValue();
    }

    PayPlan getPaymentPlan()
    {
        return (PayPlan)mPaymentPlanCombo.getSelectedItem();
    }

    JComboBox getPaymentPlanComboBox()
    {
        return mPaymentPlanCombo;
    }

    ClinicLocationDBKey getEntryLocationKey()
    {
        return SchedulingClient.getUser().getDefaultEntryLocationKey();
    }

    void setHeadOfficeBillsVisible(boolean visible)
    {
        mHeadOfficeBillsCheckBox.setVisible(visible);
    }

    /**
     * Assembles the parm from the current form state: amount and tax in cents from the two fields
     * and plan key, funder name, policy and head-office flag from the selected plan. A plan must
     * be selected, since its methods are called directly.
     */
    FunderTransferParm getParm()
    {
        int nontaxAmount = getAmount();
        PayPlan plan = getPaymentPlan();
        PayPlanDBKey key = plan.getDBKey();
        String planFunderName = plan.getFunderKey().getName();
        int taxAmount = mTaxField.getCentsValue();
        // The head-office flag here comes from the plan, not from the checkbox, whose state
        // issueActionRequest uses instead.
        boolean headOfficeBills = plan.isHeadOfficeBills();
        return new FunderTransferParm(key, nontaxAmount, taxAmount, planFunderName, plan.getPolicyID(), mChargeable, headOfficeBills);
    }

    /**
     * Runs before initAfterData and sets mPayPlans there. A failed read is returned as is, and the
     * edit is refused when the transfer is invoiced and its funder has an electronic agent at the
     * transfer's entry location.
     */
    public RequestResponse getDataInBackground()
    {
        if (mTransferTran != null)
        {
            RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(mTransferTran.getPaymentPlanKey()));
            if (!response.isOkay())
                return response;
            boolean showHeadOfficeBills = false;
            PayPlan payPlan = (PayPlan)response.getDetail();
            // Only the transfer's own plan is offered, which matches the combo being disabled for
            // an existing transfer.
            mPayPlans = (new PayPlan[] {
                payPlan
            }
);
            ClinicLocation clinicLocation = ClinicClient.getLocalClinicLocation(SchedulingClient.getUser().getDefaultEntryLocationKey());
            // A missing local clinic location leaves the checkbox hidden.
            if (clinicLocation != null)
                showHeadOfficeBills = clinicLocation.isShowHeadOfficeBillsOnPaymentPlans();
            setHeadOfficeBillsVisible(showHeadOfficeBills);
            // Only invoiced transfers need the electronic-claim check; an uninvoiced one can
            // always be edited here.
            if (mTransferTran.getInvoiceKey() != null)
            {
                ClientRequest eAgentCR = new EdiCRG.ReadEAgentForFunderCR(payPlan.getFunderKey(), mTransferTran.getEntryLocationKey());
                response = SchedulingClient.issueRequest(eAgentCR);
                if (!response.isOkay())
                    return response;
                EAgentExtendedDBKey key = (EAgentExtendedDBKey)response.getDetail();
                // A non-null agent key means claims may already have been sent electronically for
                // this funder, so the amount is locked and the panel reports an error instead of
                // loading.
                if (key != null)
                    return new RequestResponse(RequestResponse.OTHER_ERROR, "Amount can not be changed. Transfer has e-Claims");
            }
        }
        // A response built with no arguments signals to the caller that loading finished without a
        // refusal.
        return new RequestResponse();
    }

    /**
     * Fills the combo from the loaded plans, shows the saved values, then attaches listeners;
     * changing this order would let the population steps trigger tax and amount recalculation.
     */
    public void initAfterData()
    {
        mPaymentPlanCombo.replaceAllItems(Arrays.asList(mPayPlans));
        setFunderTransferParm(mTransferParm);
        addListeners();
    }

    public Object getDisplayedItem()
    {
        return mTransferParm;
    }

    /**
     * Only the amount is checked; any other problem surfaces from issueActionRequest.
     */
    public String getEditErrorMessage()
    {
        if (!hasValidAmount())
            return "invalid amount";
        else
            return null;
    }

    /**
     * Sends the amount as a positive number, the user's default entry location and the checkbox
     * state, referencing the original transfer by key. The tax from the parm is not sent.
     */
    public RequestResponse issueActionRequest()
    {
        FunderTransferParm parm = getParm();
        int nontaxAmount = Math.abs(parm.getNontaxAmount());
        ClinicLocationDBKey entryLocKey = getEntryLocationKey();
        boolean headOfficeBills = mHeadOfficeBillsCheckBox.isSelected();
        if (mTransferTran != null)
        {
            RequestResponse response = BillingClient.issueRequest(new BillingCRG.CreateAdjustmentTransferTranCR(entryLocKey, nontaxAmount, headOfficeBills, mTransferTran.getDBKey()));
            return response;
        } else
        {
            // Without an existing transfer no action is performed and a not-implemented response
            // is returned.
            return new RequestResponse(RequestResponse.NOT_IMPLEMENTED);
        }
    }
}
