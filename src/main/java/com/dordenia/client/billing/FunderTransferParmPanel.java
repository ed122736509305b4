package com.dordenia.client.billing;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.GridBag;
import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.PersistentObjectComboBox;
import com.dordenia.client.custom.TabFocusTextArea;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.CoverageLimit;
import com.dordenia.remote.billing.FunderTransferParm;
import com.dordenia.remote.billing.IChargeable;
import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.PayPlanDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A panel to facilitate the specification of payment plan transfer parameters.
 */
class FunderTransferParmPanel extends JPanel
{

    private static final long       serialVersionUID = 1L;
    /**
     * A static to help with formatting percentages.
     */
    private static final NumberFormat PERCENT_FORMAT = NumberFormat.getPercentInstance();
    
    /**
     * A string constant to indicate an unlimited limit.
     */
    private static final String     UNLIMITED = "Unlimited";
    
    /**
     * The charge name field.
     */
    JLabel mChargeNameField = new JLabel(" ");
    
    /**
     * The charge amount field.
     */
    JLabel mChargeAmountField = new JLabel(" ");
    
    /**
     * The policy (to which the given charge is being transferred) field.
     */
    JLabel mPolicyField = new JLabel(" ");
    
    /**
     * The current period treatments field.
     */
    JLabel mCurrentTreatmentsField = new JLabel(" ");
    
    /**
     * The maximum period treatments field.
     */
    JLabel mMaxTreatmentsField = new JLabel(" ");
    
    /**
     * The current period amount covered field.
     */
    JLabel mPeriodAmountCoveredField = new JLabel(" ");

    /**
     * The current period amount paid field.
     */
    JLabel mPeriodAmountPaidField = new JLabel(" ");

    /**
     * The percentage covered field.
     */
    JLabel mPercentPaidField = new JLabel(" ");

    
    /**
     * The maximum amount covered label.
     */
    JLabel mMaxAmountCoveredField = new JLabel(" ");
    
    /**
     * The maximum amount covered per treatment.
     */
    JLabel mMaxTreatAmountCovField = new JLabel(" ");
    
    /**
     * The effective date.
     */
    JLabel mEffectiveDateField = new JLabel(" ");
    
    /**
     * The expiry date.
     */
    JLabel mExpiryDateField = new JLabel(" ");
    
    /**
     * The adjuster name.
     */
    JLabel mAdjusterField = new JLabel(" ");
    
    /**
     * The employer name.
     */
    JLabel mEmployerField = new JLabel(" ");
    
    /**
     * The deductible amount field on the payment plan.
     */
    JLabel mDeductibleAmountField = new JLabel(" ");

    /**
     * The total period charge amount.
     */
    JLabel mPeriodChargeAmountField = new JLabel(" ");

    /**
     * The tax amount, based on the non-tax amount supplied.
     */
    NumberField mTaxField = new NumberField(5, 2, true);

    /**
     * The amount field.
     */
    NumberField     mAmountField;

    /**
     * A text area to display the plan description.
     */
    private JTextArea mDescriptionArea;
    
    /**
     * The payment plan combo box.
     */
    private PersistentObjectComboBox mPaymentPlanCombo;
    
    /**
     * The "head office bills" check box.
     */
    private JCheckBox mHeadOfficeBillsCheckBox;
    
    /**
     * The chargeable instance.
     */
    IChargeable mChargeable;
    
    /**
     * The associated chargeable type key.
     */
    IChargeableTypeKey mChargeableTypeKey;
    
    /**
     * The charge transaction key, filled in from the supplied parm if available.
     */
    AccountEntryDBKey     mChargeTranKey;
    
    /**
     * The rendering provider type key, taken from the chargeable object.
     */
    ResourceTypeDBKey   mRenderingProviderTypeKey;
    
    /**
     * True if the "head office bills" option should be displayed.
     */
    boolean              mShowHeadOfficeBills;
    
    /**
     * Creates and lays out a new funder transfer parameter panel.
     * @param   init_parm   an optional initialization parameter; can be null.
     * @param   plans       a list of payment plans belonging to the funder.
     * @param   chargeable  the chargeable instance set on the given parm.
     * @param   for_payplan passed to the amount field as its display flags.
     * @param   show_headoffice     true if the head office billing option should be shown.
     */
    private FunderTransferParmPanel(FunderTransferParm init_parm, PayPlan[] plans, IChargeable chargeable,
            boolean for_payplan, boolean show_headoffice)
    {
        // The amount field is built here, not in its declaration, because it depends on
        // for_payplan. It must exist before createLayout(), which lays it out and attaches the tax
        // listener.
        mAmountField = new NumberField(10, 2, for_payplan, for_payplan);
        mChargeable = chargeable;
        // These keys must be set before setFunderTransferParm() runs. setPaymentPlan() looks up
        // every coverage limit by mRenderingProviderTypeKey, and the per-treatment limit by
        // mChargeableTypeKey.
        mChargeableTypeKey = chargeable.getChargeableTreatmentTypeDBKey();
        mChargeNameField.setText(chargeable.getChargeableName());
        // This is the fundable non-tax amount in cents, shown for reference only. The editable
        // transfer amount is set separately, from the parm or from the server.
        int tcharge = mChargeable.getChargeableFundableNontaxAmount();
        mChargeAmountField.setText(LookAndFeelListCellRenderer.toDollarString(tcharge));
        mChargeTranKey = chargeable.getChargeTranDBKey();
        mRenderingProviderTypeKey = chargeable.getRenderingProviderTypeDBKey();
        // This must be assigned before createLayout(), which reads it to decide whether the check
        // box is added.
        mShowHeadOfficeBills = show_headoffice;
        // The layout must come first: setFunderTransferParm() reads and selects entries in the
        // combo box that createLayout() creates.
        createLayout(plans);
        setFunderTransferParm(init_parm);
    }
    
    /**
     * Creates and lays out a new funder transfer parameter panel.
     * @param   init_parm   an optional initialization parameter; can be null.
     * @param   plans       a list of payment plans belonging to the funder.
     * @param   chargeable  the chargeable instance set on the given parm.
     * @param   show_headoffice true if the head office billing option should be shown.
     */
    FunderTransferParmPanel(FunderTransferParm init_parm, PayPlan[] plans, 
            IChargeable chargeable, boolean show_headoffice)
    {
        // The package-visible constructor always passes true as the amount field's display flags.
        this(init_parm, plans, chargeable, true, show_headoffice);
    }
    
    /**
     * Creates and lays out a funder payment plan parameter panel.
     * @param   plans   a list of payment plans belonging to the funder.
     * @param   chargeable  the chargeable instance set on the given parm.
     * @param   show_headoffice true if the head office billing option should be shown.
     */
    FunderTransferParmPanel(PayPlan[] plans, IChargeable chargeable,
            boolean show_headoffice)
    {
        // With no parm, the panel starts from the combo box's default selection, and the transfer
        // amount is requested from the server.
        this(null, plans, chargeable, show_headoffice);
    }
    
//////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////// layout
//////////////////////////////////////////////////////////////////////////////    
    
    /**
     * Creates the layout for this panel with the given list of payment plans.
     * @param   plans   a list of payment plans.
     */
    private void createLayout(PayPlan[] plans)
    {
        setOpaque(false);
        
        JLabel charge_name_label = new JLabel("Charge:", SwingConstants.LEFT);
        JLabel plan_label = new JLabel("Payment Plan:", SwingConstants.LEFT);
        JLabel policy_label = new JLabel("Claim/Policy:", SwingConstants.LEFT);
        JLabel max_treatments_label = new JLabel("Max. Period Treatments:", SwingConstants.LEFT);
        JLabel period_treatments_label = new JLabel("Period Treatments:", SwingConstants.LEFT);
        JLabel max_covered_label = new JLabel("Max. Period Covered:", SwingConstants.LEFT);
        JLabel max_treat_amount_cov_label = new JLabel("Max. Treatment Covered:", SwingConstants.LEFT);
        JLabel percent_paid_label = new JLabel("Percent Covered:", SwingConstants.LEFT);
        JLabel period_paid_label = new JLabel("Period Transfers:", SwingConstants.LEFT);
        JLabel period_covered_label = new JLabel("Period Covered:", SwingConstants.LEFT);
        JLabel period_charges_label = new JLabel("Period Charges:", SwingConstants.LEFT);
        JLabel effective_label = new JLabel("Effective:", SwingConstants.LEFT);
        JLabel expiry_label = new JLabel("Expires:", SwingConstants.LEFT);
        JLabel adjuster_label = new JLabel("Adjuster:", SwingConstants.LEFT);
        JLabel employer_label = new JLabel("Employee:", SwingConstants.LEFT);
        JLabel amount_label = new JLabel("Amount:", SwingConstants.LEFT);
        JLabel deductible_amount_label = new JLabel("Deductible:", SwingConstants.LEFT);
        JLabel description_label = new JLabel("Description:", SwingConstants.LEFT);
        
        // plans must not be null, since Arrays.asList would throw. An empty array gives a combo
        // box with no selection.
        mPaymentPlanCombo = new PersistentObjectComboBox(Arrays.asList(plans), new NamedListCellRenderer(40));
        mPaymentPlanCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // An item listener gets a DESELECTED event for the old plan as well as a SELECTED
                // event for the new one. Acting only on SELECTED keeps the refresh and the server
                // request to once per change.
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    PayPlan plan = (PayPlan) e.getItem();
                    setPaymentPlan(plan);
                    setTransferAmountBasedOnPlan(plan);
                    
                    // Resize the enclosing window to fit the new content
                    Container parent = getTopLevelAncestor();
                    // The listener can fire before the panel is in a window, for example while the
                    // constructor selects the initial plan. In that case there is no ancestor to
                    // resize.
                    if (parent != null)
                        parent.setSize(parent.getPreferredSize());
                }
            }
        });
        
        // Next set up a listener to recalculate the tax amount, based on the non-tax amount entered by the user.
        // The tax amount field itself is read-only.
        mTaxField.setEditable(false);
        // Disabling the field, not just making it read-only, keeps the user from focusing or
        // typing in it. The tax is always derived from the amount.
        mTaxField.setEnabled(false);
        // All three document events recalculate the tax, so typing, deleting, pasting and
        // setCentsValue() calls all keep it in step. This includes the server-supplied amount.
        mAmountField.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void changedUpdate(DocumentEvent e)
            {
                updateTaxAmount();
            }

            @Override
            public void removeUpdate(DocumentEvent e)
            {
                updateTaxAmount();
            }

            @Override
            public void insertUpdate(DocumentEvent e)
            {
                updateTaxAmount();                
            }
            
            /**
             * Updates the tax amount when the user has entered text in the "transfer amount" field of the dialog.
             */
            private void updateTaxAmount()
            {
                int nontax = mAmountField.getCentsValue();
                try {
                    // The stored tax is always zero or negative: 130 cents becomes -130, and -130
                    // stays -130. If the calculation throws ArithmeticException, the tax is shown
                    // as 0 instead of keeping a stale value.
                    int tax = FunderTransferParm.calculateTaxTransferAmount(nontax, mChargeable);

                    // Change the tax field value so that is always a negative number
                    mTaxField.setCentsValue((tax < 0) ? tax : (-1 * tax));
                }
                catch (ArithmeticException aex) {
                    // The tax could not be calculated, so reset it
                    mTaxField.setCentsValue(0);
                }
            }
        });
        
        // The check box is created even when it is hidden, because setPaymentPlan() and
        // setFunderTransferParm() set it unconditionally. getParm() ignores it unless
        // mShowHeadOfficeBills is true.
        mHeadOfficeBillsCheckBox = new JCheckBox("Head Office Bills", false);
        
        // Next set up the layout too!
        JScrollPane description_pane = new JScrollPane(getDescriptionArea(), 
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, 
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        description_pane.setOpaque(false);
        description_pane.getViewport().setOpaque(false);
        description_pane.getViewport().setViewSize(new Dimension(100, 40));
        
        setLayout(new GridBagLayout());
        GridBag.add(this, charge_name_label, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, 0, 0, new Insets(10, 0, 15, 10));
        GridBag.add(this, mChargeAmountField, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, 0, 0, new Insets(10, 0, 15, 10));
        GridBag.add(this, mChargeNameField, 3, 1, 0, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1, 0, new Insets(10, 0, 15, 0));
        
        // Rows 2 and 12 to 18 are left empty. GridBagLayout gives empty rows no height, so the
        // gaps only leave room for inserting lines.
        GridBag.add(this, plan_label, 1, 3, 1, 1, 0, GridBagConstraints.NORTHWEST, 0, 0, new Insets(0, 0, 5, 10));
        GridBag.add(this, mPaymentPlanCombo, 2, 3, 0, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1, 0, new Insets(0, 0, 5, 0));

        // Add the policy line
        GridBag.add(this, policy_label, 2, 4, 2, 1, 0, GridBagConstraints.NORTHWEST, 0, 0, new Insets(5, 0, 5, 10));
        GridBag.add(this, mPolicyField, 4, 4, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1, 0, new Insets(5, 0, 5, 0));
        GridBag.add(this, percent_paid_label, 5, 4, 1, 1, 0, GridBagConstraints.NORTHWEST, 0, 0, new Insets(5, 50, 5, 10));
        GridBag.add(this, mPercentPaidField, 6, 4, 0, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1, 0, new Insets(5, 0, 5, 0));
        
        // Add the effective/expiry lines
        GridBag.add(this, effective_label, 2, 5, 2, 1, 0, GridBagConstraints.NORTHWEST, 0, 0, new Insets(0, 0, 5, 10));
        GridBag.add(this, mEffectiveDateField, 4, 5, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1, 0, new Insets(0, 0, 5, 0));
        GridBag.add(this, expiry_label, 5, 5, 1, 1, 0, GridBagConstraints.NORTHWEST, 0, 0, new Insets(0, 50, 5, 10));
        GridBag.add(this, mExpiryDateField, 6, 5, 0, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1, 0, new Insets(0, 0, 5, 0));
        
        // Add a line for the adjuster
        GridBag.add(this, adjuster_label, 2, 6, 2, 1, 0, GridBagConstraints.NORTHWEST, 0, 0, new Insets(0, 0, 5, 10));
        GridBag.add(this, mAdjusterField, 4, 6, 0, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1, 0, new Insets(0, 0, 5, 0));

        // Add a line for the employer
        GridBag.add(this, employer_label, 2, 7, 1, 1, 0, GridBagConstraints.NORTHWEST, 0, 0, new Insets(0, 0, 5, 10));
        GridBag.add(this, mEmployerField, 4, 7, 0, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1, 0, new Insets(0, 0, 5, 0));
        
        // Now add the coverage/limit lines
        GridBag.add(this, max_treatments_label, 2, 8, 2, 1, 0, GridBagConstraints.NORTHWEST, 0, 0, new Insets(15, 0, 5, 10));
        GridBag.add(this, mMaxTreatmentsField, 4, 8, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 0, new Insets(15, 0, 5, 0));

        GridBag.add(this, max_covered_label, 5, 8, 1, 1, 0, GridBagConstraints.NORTHWEST, 0, 0, new Insets(15, 50, 5, 10));
        GridBag.add(this, mMaxAmountCoveredField, 6, 8, 0, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1, 0, new Insets(15, 0, 5, 0));
        
        GridBag.add(this, period_treatments_label, 2, 9, 2, 1, 0, GridBagConstraints.NORTHWEST, 0, 0, new Insets(0, 0, 5, 10));
        GridBag.add(this, mCurrentTreatmentsField, 4, 9, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 0, new Insets(0, 0, 5, 0));
        
        GridBag.add(this, period_covered_label, 5, 9, 1, 1, 0, GridBagConstraints.NORTHWEST, 0, 0, new Insets(0, 50, 5, 10));
        GridBag.add(this, mPeriodAmountCoveredField, 6, 9, 0, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1, 0, new Insets(0, 0, 5, 0));

        GridBag.add(this, period_charges_label, 2, 10, 2, 1, 0, GridBagConstraints.NORTHWEST, 0, 0, new Insets(0, 0, 5, 10));
        GridBag.add(this, mPeriodChargeAmountField, 4, 10, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 0, new Insets(0, 0, 5, 0));
        
        GridBag.add(this, period_paid_label, 5, 10, 1, 1, 0, GridBagConstraints.NORTHWEST, 0, 0, new Insets(0, 50, 5, 10));
        GridBag.add(this, mPeriodAmountPaidField, 6, 10, 0, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1, 0, new Insets(0, 0, 5, 0));
        
        GridBag.add(this, deductible_amount_label, 2, 11, 2, 1, 0, GridBagConstraints.NORTHWEST, 0, 0, new Insets(0, 0, 5, 10));
        GridBag.add(this, mDeductibleAmountField, 4, 11, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 0, new Insets(0, 0, 5, 0));

        GridBag.add(this, max_treat_amount_cov_label, 5, 11, 1, 1, 0, GridBagConstraints.NORTHWEST, 0, 0, new Insets(0, 50, 5, 10));
        GridBag.add(this, mMaxTreatAmountCovField, 6, 11, 0, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1, 0, new Insets(0, 0, 5, 0));
        
        // Add a display of the description
        GridBag.add(this, description_label, 2, 19, 2, 1, 0, GridBagConstraints.NORTHWEST, 0, 0, new Insets(10, 0, 5, 10));
        // This is the only component with a vertical weight, so any extra height goes to the
        // description.
        GridBag.add(this, description_pane, 4, 19, 0, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1, new Insets(10, 0, 5, 0));

        // Add the amount and append the tax value to display the total payment amount.
        Box amount_box = Box.createHorizontalBox();
        amount_box.add(mAmountField);
        amount_box.add(new JLabel(" + Tax:"));
        amount_box.add(mTaxField);
        amount_box.add(Box.createHorizontalGlue());
        
        GridBag.add(this, amount_label, 1, 20, 1, 1, 0, GridBagConstraints.WEST, 0, 0, new Insets(30, 0, 5, 10));
        GridBag.add(this, amount_box, 2, 20, 0, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 0, new Insets(30, 0, 5, 0));
        
        // When the option is hidden, the check box is never added, so its state cannot be seen or
        // changed by the user.
        if (mShowHeadOfficeBills) 
            GridBag.add(this, mHeadOfficeBillsCheckBox, 5, 20, 1, 1, 0, GridBagConstraints.NORTHWEST, 0, 0, new Insets(30, 50, 5, 10));
        
        setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
    }
    
    /**
     * Provides access to the (transparent) text area to display the payment plan description.
     * This method can be called even if the text area is not visible.
     * @return  the description text area.
     */
    private JTextArea getDescriptionArea()
    {
        // The area is created lazily because both createLayout() and setPaymentPlan() need it. Its
        // font is copied from a value label so the description matches the other displayed values.
        if (mDescriptionArea == null) {
            mDescriptionArea = new TabFocusTextArea(2, 5);
            mDescriptionArea.setEditable(false);
            mDescriptionArea.setMaximumSize(new Dimension(120, 30));
            mDescriptionArea.setOpaque(false);
            mDescriptionArea.setFont(mMaxAmountCoveredField.getFont());
        }
        
        return mDescriptionArea;
    }
    
//////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////// logic
//////////////////////////////////////////////////////////////////////////////

    /**
     * Recalculates the transfer amount for the given plan.
     * @param   plan    the new payment plan.     
     */
    void setTransferAmountBasedOnPlan(PayPlan plan)
    {
        // Issue a request to the server in order to update the transfer amount
        ClientRequest cr = new BillingCRG.CalculateTransferAmountCR(mChargeable, plan.getDBKey());
        // plan must not be null, since its key is read for the request.
        RequestResponse response = SchedulingClient.issueRequest(cr);
        if (response.isOkay())
        {
            // A successful response must carry a non-null Integer of cents; auto-unboxing a null
            // would throw.
            Integer amount = (Integer) response.getDetail();
            mAmountField.setCentsValue(amount);
        }
        else
        {
            ExceptionHandler.showMessage(FunderTransferParmPanel.this, "transfer amount calculation", response);
            // On failure the amount is emptied, so the previous plan's amount is not left in place
            // for the new plan.
            mAmountField.setText("");
        }
    }
    
    /**
     * Sets the transfer parameter, if any (can be null). If non-null, the given object will be 
     * reflected in the display of this panel.
     * If the given parm is not available -- ie. null -- the payment plan will be initialized to 
     * the selection in the associated combo box.
     * @param   parm    the transfer parameter object, or null if not available.
     */
    private void setFunderTransferParm(FunderTransferParm parm)
    {
        if (parm == null)
        {
            // With no parm, the charge transaction key taken from the chargeable in the
            // constructor is cleared.
            mChargeTranKey = null;
            PayPlan plan = (PayPlan) mPaymentPlanCombo.getSelectedPersistentObject();
            // A null selection only occurs with an empty plan list. The amount is emptied and the
            // plan labels keep their blank text.
            if (plan == null)
                mAmountField.setText("");
            else
            {
                setPaymentPlan(plan);
                setTransferAmountBasedOnPlan(plan);
            }
        }
        else
        {
            // Selecting the plan may fire the combo listener, which requests a server amount and
            // sets the check box from the plan. The parm's amount and head-office flag are
            // therefore applied afterwards, so they win.
            setPaymentPlan(parm.getPaymentPlanKey());
            mAmountField.setCentsValue(parm.getNontaxAmount());
            mChargeTranKey = parm.getChargeKey();
            mHeadOfficeBillsCheckBox.setSelected(parm.isHeadOfficeBills());
        }
    }

    /**
     * Selects the combo box entry for the given payment plan key.
     * @param   payplan_key     the payment plan key.
     */
    private void setPaymentPlan(PayPlanDBKey payplan_key)
    {
        // First just select the appropriate combo box entry
        mPaymentPlanCombo.setSelectedItem(payplan_key);
        
        // Then set the payment plan attributes explicitly
        PayPlan selected = (PayPlan) mPaymentPlanCombo.getSelectedItem();
        // JComboBox fires item events only when the selection actually changes. This explicit call
        // refreshes the labels even when the key was already selected.
        setPaymentPlan(selected);
    }
    
    /**
     * Sets the information related to the payment plan.
     * @param   plan    a payment plan instance.
     */
    void setPaymentPlan(PayPlan plan)
    {
        // The plan must not be null. This overwrites every plan-derived label and resets the
        // head-office check box from the plan, so a user's choice is lost when the plan changes.
        // The percentage covered goes through the percent format, which scales by 100: 0.8 shows
        // as "80%".
        getDescriptionArea().setText(plan.getDescription());
        mPolicyField.setText(plan.getPolicyID());
        
        // Set the current number of treatments
        CoverageLimit limits = plan.getLimits();
        // Period counts and amounts are looked up by the rendering provider type, not by the
        // chargeable type.
        mCurrentTreatmentsField.setText(String.valueOf(limits.getCurrentPeriodTreatments(mRenderingProviderTypeKey)));
        
        // Set the maximum number of treatments
        int max_treatments = limits.getMaximumTreatmentsPerPeriod(mRenderingProviderTypeKey);
        // Integer.MAX_VALUE marks a limit with no maximum and is shown as "Unlimited" rather than
        // as 2147483647. The same rule applies to the maximum amounts below.
        mMaxTreatmentsField.setText((max_treatments == Integer.MAX_VALUE) ? UNLIMITED : String.valueOf(max_treatments));
        
        // Set the amount paid for this period
        String current_paid_amount = LookAndFeelListCellRenderer.toDollarString(limits.getCurrentPeriodPayableAmount(mRenderingProviderTypeKey));
        mPeriodAmountPaidField.setText(current_paid_amount);
        
        String current_covered_amount = LookAndFeelListCellRenderer.toDollarString(limits.getCurrentPeriodCoveredAmount(mRenderingProviderTypeKey));
        mPeriodAmountCoveredField.setText(current_covered_amount);
        
        String period_charge_amount = LookAndFeelListCellRenderer.toDollarString(limits.getCurrentPeriodChargeAmount(mRenderingProviderTypeKey));
        mPeriodChargeAmountField.setText(period_charge_amount);

        // Set the maximum amount covered
        int max_amount_covered = limits.getMaximumTotalEligibleCents(mRenderingProviderTypeKey);
        mMaxAmountCoveredField.setText((max_amount_covered == Integer.MAX_VALUE) ? UNLIMITED :
           LookAndFeelListCellRenderer.toDollarString(max_amount_covered));
        
        // Set the maximum amount for this type of service
        int max_treat_amount_cov = limits.getMaxEligibleTreatmentAmount(mChargeableTypeKey);
        mMaxTreatAmountCovField.setText((max_treat_amount_cov == Integer.MAX_VALUE) ? UNLIMITED :
            LookAndFeelListCellRenderer.toDollarString(max_treat_amount_cov));
        
        // Set the percentage paid
        mPercentPaidField.setText(PERCENT_FORMAT.format(limits.getPercentageCovered(mRenderingProviderTypeKey)));
        
        // Set the effective date, defaulting to "yes" for null
        String effective = (plan.getEffectiveDay() == null) ? "Yes" : 
            DateField.getDateFormat().format(plan.getEffectiveDay().toDate());
        // A plan with no effective day is treated as already in effect ("Yes"). A plan with no
        // expiry day shows "Never".
        mEffectiveDateField.setText(effective);
        
        // Set the expiry date, defaulting to "never" for null
        String expiry = (plan.getExpiryDay() == null) ? "Never" : 
            DateField.getDateFormat().format(plan.getExpiryDay().toDate());
        mExpiryDateField.setText(expiry);
        
        // Set the adjuster name
        ResourceDBKey adj_key = plan.getAdjusterKey();
        // A plan without an adjuster shows an empty name rather than failing.
        String adjuster_name = (adj_key == null) ? "" : EntityNameTableCellRenderer.renderName(adj_key.getEntityName(), false, false);
        mAdjusterField.setText(adjuster_name);
        
        // Set the employer name
        mEmployerField.setText(plan.getEmployerName());
        
        // Set the deductible amount
        String max_deductible_amount = MoneyTableCellRenderer.render(limits.getDeductibleAmount(mRenderingProviderTypeKey), false);
        mDeductibleAmountField.setText(max_deductible_amount);

        // Set the "head office" settings
        mHeadOfficeBillsCheckBox.setSelected(plan.isHeadOfficeBills());
    }
    
    /**
     * Returns true if the amount field contains a valid value.
     * @return  true if the amount field has a valid value.
     */
    boolean hasValidAmount()
    {
        // This should be checked before getAmount() or getParm(), since getCentsValue() is read
        // from whatever text the field holds.
        return mAmountField.hasValidValue();
    }
    
    /**
     * Returns the amount from the amount field.
     * @return  the amount, in cents, from the amount field.
     */
    int getAmount()
    {
        // The value is in cents and excludes tax. The tax is held separately in mTaxField.
        return mAmountField.getCentsValue();
    }
    
    /**
     * Returns the payment plan combo box selection.
     * @return  the selected payment plan.
     */
    PayPlan getPaymentPlan()
    {
        // The result is null when the plan list was empty.
        return (PayPlan) mPaymentPlanCombo.getSelectedItem();
    }
    
    /**
     * A convenience method to obtain the payment plan combo box associated with this panel.
     * @return  the combo box.
     */
    JComboBox getPaymentPlanComboBox()
    {
        return mPaymentPlanCombo;
    }
    
    /**
     * Returns the entry location key for this parm.
     * @return  the entry location key.
     */
    ClinicLocationDBKey getEntryLocationKey()
    {
        // The entry location comes from the current user's default, not from the parm or the
        // selected plan.
        return SchedulingClient.getUser().getDefaultEntryLocationKey();
    }
    
    /**
     * Returns the object represented by this panel.
     * @return  the object represented by this panel, based on the last panel components selected and input.
     */
    FunderTransferParm getParm()
    {
        // A plan must be selected: a null plan makes the next lines throw.
        int amount = getAmount();
        PayPlan plan = getPaymentPlan();
        PayPlanDBKey plan_key = plan.getDBKey();
        String funder_name = plan.getFunderKey().getName();
        // The tax is read from the derived field, so it is zero or negative and reflects the last
        // amount typed.
        int tax_amount = mTaxField.getCentsValue();
        // The head-office flag is true only when the option is shown and ticked. A hidden check
        // box set from the plan or parm is ignored.
        boolean headoffice_bills = mShowHeadOfficeBills && mHeadOfficeBillsCheckBox.isSelected();
        
        return new FunderTransferParm(plan_key, amount, tax_amount, funder_name, 
                                       plan.getPolicyID(), mChargeable, headoffice_bills);
    }

}
