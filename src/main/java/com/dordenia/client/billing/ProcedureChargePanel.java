/*
 * Builds a Swing panel that turns one procedure into a billing charge. It loads the procedure, its
 * price, its payment plans and the funder transfers the server calculates, then shows the non-tax,
 * tax and total amounts. On confirmation it posts the charge with the chosen location, flags and
 * transfers. Loading happens in three steps: initBeforeData builds the components,
 * getDataInBackground fills fields from server requests, and initAfterData pushes those fields
 * into the components and only then attaches listeners. A single threaded action handles edits to
 * the procedure row or the tax selection: it redraws the amounts and asks the server for new
 * transfers. issueActionRequest checks the transfers against payment plan limits, saves an edited
 * procedure first, then sends one create-charges request.
 */
package com.dordenia.client.billing;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.clinic.ClinicLocationListCellRenderer;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.patient.ProcedureTableControl;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.Chargeable;
import com.dordenia.remote.billing.FunderTransferParm;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.PayPlanDBKey;
import com.dordenia.remote.billing.Price;
import com.dordenia.remote.billing.TaxType;
import com.dordenia.remote.billing.TaxTypeDBKey;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.IProcedureOwner;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.ProcedureDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.specs.ProcedureChargeSpecs;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * The background load writes the fields below, and the Swing-side steps and listeners read and
 * overwrite them. mProcedure, mSelectedTaxTypes and the transfer table's parms must be set before
 * any amount or chargeable is computed.
 */
public class ProcedureChargePanel implements IActionPanel {
    private JPanel mPanel;
    private ProcedureTableControl mProcedureTable;
    private TaxTypeSelector mTaxTypeSelector;
    private JLabel mNontaxTotalAmountLabel;
    private JLabel mTaxAmountLabel;
    private JLabel mTotalAmountLabel;
    private JCheckBox mDisplayRenderingProBox;
    private JCheckBox mExcludeFromPaymentPlanBox;
    private JCheckBox mPreAuthFrameworkBox;
    private DBKeyComboBox mOwnerLocKeyComboBox;
    private FunderTransferParmTableView mTransferParmTableView;
    private JLabel mHandlerLabel;
    private JCheckBox mHeadOfficeBillsCheckBox;
    /**
     * Tax types applied to the procedure amount. They come from the loaded price, or are null when
     * there is no price, and are replaced by the selector's choice when its action fires.
     */
    TaxType[] mSelectedTaxTypes = null;
    /**
     * Location preselected in the posting combo: the patient's location when the clinic posts to
     * the patient location, else the clinic's default location.
     */
    private ClinicLocationDBKey mDefaultOwnerLocationKey = null;
    /**
     * All clinic location keys, loaded in the background and used to fill the posting combo in
     * initAfterData.
     */
    private Collection<ClinicLocationDBKey> mLocationKeys = null;
    /**
     * Compared with the rendering provider to decide whether the With Provider box starts checked.
     */
    ResourceDBKey mManagingProviderKey = null;
    /**
     * Transfers calculated during the background load; initAfterData pushes them into the transfer
     * table.
     */
    private FunderTransferParm[] mRequiredTransfers = null;
    /**
     * Payment plans from the charge specs; given to the transfer table and used to look up limits
     * in detectExhaustedPayPlan.
     */
    PayPlan[] mPaymentPlans = null;
    String mChargeDescription = null;
    /**
     * Inverse of the price's include-in-coverage flag, and false when there is no price. It only
     * sets the exclude box's initial state; the request sends the box's state.
     */
    private boolean mExcludeFromPaymentPlanTotals;
    /**
     * Set by the key-only constructor; when null, the key of mProcedure is used for loading
     * instead.
     */
    private ProcedureDBKey mProcedureKey = null;
    /**
     * Replaced by the loaded procedure, and later by the first row of the procedure table when the
     * user edits it.
     */
    Procedure mProcedure = null;
    /**
     * Supplies the treatment plan and owner key. While it is null, createRequiredTransfers returns
     * no transfers. getDataInBackground replaces it with the owner from the specs.
     */
    private IProcedureOwner mProcedureOwner = null;
    /**
     * Set when the procedure table fires; makes issueActionRequest save the procedure before
     * creating the charge.
     */
    boolean mProcedureHasBeenChanged = false;
    /**
     * Whether the selected posting location shows head office bills on payment plans; gates the
     * head office controls and the table's per-row setting.
     */
    private boolean mHeadOfficeBillsSupportedByClinic = false;

    /**
     * Key-only mode: the procedure and its owner are read from the server in getDataInBackground.
     */
    public ProcedureChargePanel(ProcedureDBKey procedureKey) {
        mProcedureKey = procedureKey;
        mProcedureTable = new ProcedureTableControl(15, false, true);
    }

    /**
     * Object mode: the given procedure supplies the key to load, and the owner is used until the
     * loaded specs replace both.
     */
    public ProcedureChargePanel(Procedure procedure, IProcedureOwner procOwner) {
        mProcedure = procedure;
        mProcedureOwner = procOwner;
        mProcedureTable = new ProcedureTableControl(15, false, true);
    }

    /**
     * Builds a 9-column, 21-row FormLayout in which odd columns and odd rows are gaps, so content
     * sits at even indexes. Labels go in column 2, values in column 4, and the two tables span
     * columns 2 to 8 (width 7). Column 8 and row 20 grow, so the transfer table takes spare space.
     * This must run before initAfterData and addListeners, which use the components created here.
     */
    private void createLayout() {
        JPanel panel = new JPanel();
        panel.setOpaque(false);
        panel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        panel.setLayout(new FormLayout(
                new ColumnSpec[] {
                    FormFactory.RELATED_GAP_COLSPEC,
                    FormFactory.PREF_COLSPEC,
                    FormFactory.RELATED_GAP_COLSPEC,
                    ColumnSpec.decode("left:pref"), //$NON-NLS-1$
                    FormFactory.RELATED_GAP_COLSPEC,
                    FormFactory.DEFAULT_COLSPEC,
                    FormFactory.RELATED_GAP_COLSPEC,
                    ColumnSpec.decode("default:grow(1.0)"), //$NON-NLS-1$
                    FormFactory.RELATED_GAP_COLSPEC,
                    },
                new RowSpec[] {
                    FormFactory.RELATED_GAP_ROWSPEC,
                    RowSpec.decode("max(10dlu;default)"), //$NON-NLS-1$
                    FormFactory.RELATED_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.RELATED_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.RELATED_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.PARAGRAPH_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.RELATED_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.RELATED_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.RELATED_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.RELATED_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.PARAGRAPH_GAP_ROWSPEC,
                    RowSpec.decode("default:grow(1.0)"), //$NON-NLS-1$
                    FormFactory.RELATED_GAP_ROWSPEC,
                    }
                ));

        // The procedure table is initialised inside this panel's own initBeforeData step, so its
        // component exists before it is placed.
        mProcedureTable.initBeforeData();
        JComponent procTableComp = mProcedureTable.getComponent();
        procTableComp.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK), "Procedure")); //$NON-NLS-1$
        panel.add(procTableComp, new CellConstraints(2, 2, 7, 1));

        JLabel totalNontaxLabel = new JLabel();
        totalNontaxLabel.setText("Amount:"); //$NON-NLS-1$
        panel.add(totalNontaxLabel, new CellConstraints(2, 4));

        mNontaxTotalAmountLabel = new JLabel();
        mNontaxTotalAmountLabel.setText("0.00"); //$NON-NLS-1$
        panel.add(mNontaxTotalAmountLabel, new CellConstraints(4, 4));

        mTaxTypeSelector = new TaxTypeSelector();
        // Normally null at this point because tax types come from the background load;
        // initAfterData sets them again.
        mTaxTypeSelector.setSelectedTaxTypes(mSelectedTaxTypes);
        panel.add(mTaxTypeSelector.getTaxButton(), new CellConstraints(2, 6, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));

        mTaxAmountLabel = new JLabel();
        mTaxAmountLabel.setText("0.00"); //$NON-NLS-1$
        panel.add(mTaxAmountLabel, new CellConstraints(4, 6));

        JLabel totalLabel = new JLabel();
        totalLabel.setText("Total"); //$NON-NLS-1$
        panel.add(totalLabel, new CellConstraints(2, 8));

        mTotalAmountLabel = new JLabel();
        mTotalAmountLabel.setText("0.00"); //$NON-NLS-1$
        panel.add(mTotalAmountLabel, new CellConstraints(4, 8));

        JLabel postedToLabel = new JLabel();
        postedToLabel.setText("Posted to"); //$NON-NLS-1$
        panel.add(postedToLabel, new CellConstraints(2, 10));

        // Items are filled later by initAfterData from mLocationKeys.
        mOwnerLocKeyComboBox = new DBKeyComboBox(new ClinicLocationListCellRenderer());
        panel.add(mOwnerLocKeyComboBox, new CellConstraints(4, 10));        

        JLabel supplementDescriptionLabel = new JLabel();
        supplementDescriptionLabel.setText("Supplement Description"); //$NON-NLS-1$
        panel.add(supplementDescriptionLabel, new CellConstraints(2, 12));
        
        mDisplayRenderingProBox = new JCheckBox();
        mDisplayRenderingProBox.setText("With Provider"); //$NON-NLS-1$
        panel.add(mDisplayRenderingProBox, new CellConstraints(4, 12));

        JLabel excludeFromPlanLabel = new JLabel("Non-Treatment");
        panel.add(excludeFromPlanLabel, new CellConstraints(2, 14));
    
        mExcludeFromPaymentPlanBox = new JCheckBox("( Exclude From Payment Plan Totals )", false);
        panel.add(mExcludeFromPaymentPlanBox, new CellConstraints(4, 14));

        JLabel preAuthFrameworkLabel = new JLabel("Pre-Authorized Framework");
        panel.add(preAuthFrameworkLabel, new CellConstraints(2, 16));
    
        mPreAuthFrameworkBox = new JCheckBox("", false);
        panel.add(mPreAuthFrameworkBox, new CellConstraints(4, 16));

        // Kept as a field, unlike the other labels, because updateHeadOfficeBillsCheckBox shows
        // and hides it together with the check box.
        mHandlerLabel = new JLabel("Handler"); //$NON-NLS-1$
        panel.add(mHandlerLabel, new CellConstraints(2, 18));

        mHeadOfficeBillsCheckBox = new JCheckBox("Head Office Bills", false); //$NON-NLS-1$
        panel.add(mHeadOfficeBillsCheckBox, new CellConstraints(4, 18));
        
        
        
        // Takes the growing bottom row. Its parms are read by createChargeable, the head office
        // logic, validation and the final request.
        mTransferParmTableView = new FunderTransferParmTableView();
        panel.add(mTransferParmTableView.getComponent(), new CellConstraints(2, 20, 7, 1));

        mPanel = panel;
    }

    /**
     * Wires all event handling. It is called once, at the end of initAfterData, so setting the
     * initial values there fires none of these handlers.
     */
    private void addListeners() {
        final FunderTransferParmTableView transferParmTableView = mTransferParmTableView;
        final TaxTypeSelector taxSelector = mTaxTypeSelector;
        final ProcedureTableControl procedureTable = mProcedureTable;
        // we will always need the following updates
        //- procedure totals and tax amount calculation
        //- charge amount(s) on the payment plan transfers
        AbstractThreadedAction amountChangedAction = new AbstractThreadedAction(getComponent(), "") { //$NON-NLS-1$
            // The tax selector and the procedure table share this one action, which tells them
            // apart by the event source.
            private static final long serialVersionUID = 1L;
            // Transfers from the last successful server calculation. The field stays null until
            // one completes, so the first pre-thread refresh passes null to the table.
            FunderTransferParm[] mParms = null;
            // Takes the edited procedure or the new tax selection, then redraws the amounts at
            // once. The table holds exactly the one procedure set in initAfterData, hence index 0.
            public RequestResponse beforeBackgroundThread(ActionEvent e) {
                if (e.getSource() == procedureTable) {
                    mProcedureHasBeenChanged = true;
                    mProcedure = procedureTable.getProcedures()[0];
                } else {
                    mSelectedTaxTypes = taxSelector.getSelectedTaxTypes();
                }

                refreshDisplayedAmounts();
                return new RequestResponse();
            }

            // Asks the server for transfers for the updated chargeable. On failure the response is
            // returned and mParms keeps its previous value.
            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
                RequestResponse response = createRequiredTransfers();
                if (!response.isOkay()) {
                    return response;
                }
                mParms = (FunderTransferParm[])response.getDetail();
                return response;
            }

            public void afterBackgroundThread(ActionEvent e) {
                // Redraws again so the table receives the transfers just calculated.
                refreshDisplayedAmounts();
            }

            // Order matters: amounts first, then the chargeable, which createChargeable builds
            // from the table's current parms, then the new parms.
            private void refreshDisplayedAmounts() {
                // update amounts
                updateAmountFields();
                // redraw payment plan switches, which rely on the chargeable to calculate funder account limits
                transferParmTableView.setChargeable(createChargeable());
                // redraw payment plan switches, which rely on the transfer parms to calculate funder account shortfall budgeting
                transferParmTableView.setTransferParms(mParms);
            }
        };
        mTaxTypeSelector.addActionListener(amountChangedAction);
        procedureTable.addActionListener(amountChangedAction);
        mOwnerLocKeyComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // check if the head office bill settings should be visible in this situation
                ClinicLocation clinicLocation = ClinicClient.getLocalClinicLocation(getOwnerLocationKey());
                boolean handlersSelectEnabled = false;
                if (clinicLocation != null) {
                    handlersSelectEnabled = clinicLocation.isShowHeadOfficeBillsOnPaymentPlans();
                }
                mHeadOfficeBillsSupportedByClinic = handlersSelectEnabled;
                updateHeadOfficeBillsCheckBox();
            }

        });
        mHeadOfficeBillsCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Applies the box's state to every transfer row; with no rows, nothing changes.
                boolean headOfficeBills = mHeadOfficeBillsCheckBox.isSelected();
                // update each row transfer parm to hitch part of the payment plan credit to the showing head office bills in statement
                if (mTransferParmTableView.getTransferParms() != null) {
                    for (FunderTransferParm t : mTransferParmTableView.getTransferParms()) {
                        t.setHeadOfficeBills(headOfficeBills);
                    }
                }
            }
        });
        // Any change to the transfer rows, including per-row head office edits, re-evaluates
        // whether the shared box can be shown.
        mTransferParmTableView.getTableModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                updateHeadOfficeBillsCheckBox();
            }
        });
    }

    /**
     * Builds the chargeable used by the server and the transfer table. It holds the procedure code
     * name, non-tax cents, tax cents from the selected types, the current table parms, the
     * rendering day and the rendering provider's type. Returns null when there is no procedure; a
     * missing rendering provider gives a null type key.
     */
    Chargeable createChargeable() {
        if (mProcedure == null) {
            return null;
        }
        // The table is null only before createLayout has run.
        FunderTransferParm[] parms = (mTransferParmTableView == null) ? null : mTransferParmTableView.getTransferParms();
        ProcedureCodeDBKey procCodeKey = mProcedure.getProcedureCodeKey();
        DayDate providedDay = mProcedure.getRenderingDay();
        ResourceDBKey proKey = mProcedure.getRenderingProviderKey();
        ResourceTypeDBKey proTypeKey = (proKey == null) ? null : proKey.getTypeKey();
        return new Chargeable(procCodeKey.getName(), procCodeKey, mProcedure.getTotalDefaultAmountInCents(), calculateTaxAmount(), parms, providedDay, null, proTypeKey);
    }

    /**
     * Formats the non-tax, tax and total amounts through a NumberField used only to turn cents
     * into text. For example, 12500 non-tax cents with a calculated tax of 1625 shows a total of
     * 14125 cents. Requires mProcedure to be non-null.
     */
    void updateAmountFields() {
        NumberField dollarField = new NumberField(10, 2, true);
        dollarField.setCentsValue(mProcedure.getTotalDefaultAmountInCents());
        mNontaxTotalAmountLabel.setText(dollarField.getText());
        int taxCents = calculateTaxAmount();
        dollarField.setCentsValue(taxCents);
        mTaxAmountLabel.setText(dollarField.getText());
        int totalCents = taxCents + mProcedure.getTotalDefaultAmountInCents();
        dollarField.setCentsValue(totalCents);
        mTotalAmountLabel.setText(dollarField.getText());
    }

    /**
     * Selects the box from the first row's flag and shows it only when the clinic supports head
     * office bills and every row carries the same flag. For rows flagged true, false, the box is
     * selected but hidden. With no rows or no support, it is unselected and hidden. The table's
     * per-row setting follows clinic support alone.
     */
    private void updateHeadOfficeBillsCheckBox() {
        boolean headOfficeBills = false;
        boolean headOfficeBillsSynchronized = false;
        FunderTransferParm[] transferParms = mTransferParmTableView.getTransferParms();
        if (mHeadOfficeBillsSupportedByClinic && transferParms != null && transferParms.length > 0) {
            headOfficeBills = transferParms[0].isHeadOfficeBills();
            headOfficeBillsSynchronized = true;
            for (FunderTransferParm p : transferParms) {
                if (p.isHeadOfficeBills() != headOfficeBills) {
                    headOfficeBillsSynchronized = false;
                    break;
                }
            }
        }
        mHeadOfficeBillsCheckBox.setSelected(headOfficeBills);
        // set the visibility of the button only if it is not grayed out (when no funders involved)
        boolean buttonVisible = mHeadOfficeBillsSupportedByClinic && headOfficeBillsSynchronized;
        mHandlerLabel.setVisible(buttonVisible);
        mHeadOfficeBillsCheckBox.setVisible(buttonVisible);
        mTransferParmTableView.setShowHeadOfficeBillsSetting(mHeadOfficeBillsSupportedByClinic);
    }

    /**
     * Returns a response whose detail is a FunderTransferParm array. The array is empty when there
     * is no owner or no procedure; otherwise it is the server's result for the chargeable and the
     * owner's treatment plan. Callers cast the detail only after checking isOkay.
     */
    RequestResponse createRequiredTransfers() {
        if (mProcedureOwner == null) {
            return new RequestResponse(new FunderTransferParm[0]);
        }
        Chargeable chargeable = createChargeable();
        if (chargeable == null) {
            return new RequestResponse(new FunderTransferParm[0]);
        }
        TreatmentPlanDBKey tPlanKey = mProcedureOwner.getTreatmentPlanKey();
        ClientRequest cr = new BillingCRG.CalculateTransfersCR(chargeable, tPlanKey);
        return SchedulingClient.issueRequest(cr);
    }

    /**
     * Tax in cents on the non-tax total for mSelectedTaxTypes; mProcedure must be set.
     */
    private int calculateTaxAmount() {
        return TaxType.calculateTax(mProcedure.getTotalDefaultAmountInCents(), mSelectedTaxTypes);
    }

    private ClinicLocationDBKey getOwnerLocationKey() {
        return (ClinicLocationDBKey)mOwnerLocKeyComboBox.getSelectedDBKey();
    }

    /* (non-Javadoc)
     * @see com.dordenia.client.custom.IActionPanel#initBeforeData()
     */
    public void initBeforeData() {
        createLayout();
    }

    /* (non-Javadoc)
     * @see com.dordenia.client.custom.IActionPanel#getDataInBackground()
     */
    public RequestResponse getDataInBackground() {
        // load the required resources
        RequestResponse response = mProcedureTable.getDataInBackground();
        if (!response.isOkay()) {
            return response;
        }
        // Reads the charge specs for one procedure key: procedure, owner, price, payment plans,
        // managing provider and patient location.
        ClientRequest cr = new BillingCRG.ReadProcedureChargeSpecsCR();
        // The key comes from the key-only constructor or, failing that, from the supplied
        // procedure; with neither there is nothing to load.
        if (mProcedureKey == null) {
            if (mProcedure == null) {
                throw new RuntimeException("no procedure to load for display");
            }
            ((BillingCRG.ReadProcedureChargeSpecsCR)cr).setProcedureKey(mProcedure.getDBKey());
        } else {
            ((BillingCRG.ReadProcedureChargeSpecsCR)cr).setProcedureKey(mProcedureKey);
        }
        // default for clinic location is patient location, else it will be clinic location
        ((BillingCRG.ReadProcedureChargeSpecsCR)cr).setPostingLocationUsesPatientLocation(ClinicClient.getClinic().isPostLocationUsePatientLocation());
        response = SchedulingClient.issueRequest(cr);
        if (!response.isOkay()) {
            return response;
        }
        ProcedureChargeSpecs specs = (ProcedureChargeSpecs)response.getDetail();
        // The loaded procedure and owner replace whatever the constructor supplied.
        mProcedure = specs.getProcedure();
        mProcedureOwner = specs.getOwner();

        //TODO do we need errors if there is no price?
        //TODO do we need a modify option for the price on the transaction listing screen?
        Price price = specs.getPrice();
        // Without a price, the charge has no tax types and counts in payment plan totals.
        if (price == null) {
            mSelectedTaxTypes = null;
            mExcludeFromPaymentPlanTotals = false;
        } else {
            mSelectedTaxTypes = price.getTaxTypes();
            mExcludeFromPaymentPlanTotals = !price.isIncludeInPayPlanCoverageTotals();
        }
        // Procedure, owner and tax types are already set at this point, which
        // createRequiredTransfers needs because it builds the chargeable from them.
        mPaymentPlans = specs.getPayPlans();
        // calculate the required transfers for this procedure
        response = createRequiredTransfers();
        if (!response.isOkay()) {
            return response;
        }
        // Kept for initAfterData; this background step does not touch the transfer table.
        mRequiredTransfers = (FunderTransferParm[])response.getDetail();

        mManagingProviderKey = specs.getManagingProfessionalKey();
        // The same clinic setting sent with the request decides the default posting location.
        if (ClinicClient.getClinic().isPostLocationUsePatientLocation()) {
            mDefaultOwnerLocationKey = specs.getPatientLocationKey();            
        } else {
            ClinicLocationDBKey ownerLocationKey = ClinicClient.getDefaultClinicLocation().getDBKey();
            mDefaultOwnerLocationKey = ownerLocationKey;
        }
        // Head office support starts from the default location; the combo listener updates it when
        // the selection changes later.
        if (mDefaultOwnerLocationKey != null) {
            ClinicLocation clinic = ClinicClient.getLocalClinicLocation(mDefaultOwnerLocationKey);
            mHeadOfficeBillsSupportedByClinic = clinic != null && clinic.isShowHeadOfficeBillsOnPaymentPlans();
        }

        mLocationKeys = ClinicClient.getClinicLocationKeys();

        return response;
    }

    /* (non-Javadoc)
     * @see com.dordenia.client.custom.IActionPanel#initAfterData()
     */
    public void initAfterData() {
        // Fills every component from the fields loaded in the background, then attaches listeners
        // last.
        mProcedureTable.initAfterData();
        // A single-element array; the amount action later reads index 0.
        mProcedureTable.setProcedures(new Procedure[] {mProcedure});
        mTaxTypeSelector.setSelectedTaxTypes(mSelectedTaxTypes);
        // indicate 'display rendering provider on output' by default if a rendering provider exists which is different from the management provider
        if (mProcedure == null) {
            mDisplayRenderingProBox.setSelected(false);
        } else {
            ResourceDBKey renProKey = mProcedure.getRenderingProviderKey();
            // A rendering provider equal to the managing provider leaves the box unchecked. A
            // different one checks it, as does any rendering provider when no managing key was
            // loaded.
            mDisplayRenderingProBox.setSelected(renProKey != null && !renProKey.equals(mManagingProviderKey));
        }
        // Items are replaced before the default is selected, so the default key is among them.
        mOwnerLocKeyComboBox.replaceAllItems(mLocationKeys);
        // set the transfer parms on the panel
        mTransferParmTableView.setPaymentPlans(mPaymentPlans);
        // The chargeable is built before the transfers are set, so it carries the table's earlier
        // parms.
        mTransferParmTableView.setChargeable(createChargeable());
        mTransferParmTableView.setTransferParms(mRequiredTransfers);
        // set the default location
        if (mDefaultOwnerLocationKey != null) {
            mOwnerLocKeyComboBox.setSelectedItem(mDefaultOwnerLocationKey);
        }
        mExcludeFromPaymentPlanBox.setSelected(mExcludeFromPaymentPlanTotals);
	    boolean isPreAuthFramework = mProcedure.isPreAuthFramework();
	    mPreAuthFrameworkBox.setSelected(isPreAuthFramework);
        // Amounts and head office controls are drawn once here because the listeners that normally
        // redraw them are not attached yet.
        updateAmountFields();
        updateHeadOfficeBillsCheckBox();
        addListeners();
    }

    /* (non-Javadoc)
     * @see com.dordenia.client.custom.IActionPanel#getDisplayedItem()
     */
    public Object getDisplayedItem() {
        // not relevant
        return null;
    }

    /* (non-Javadoc)
     * @see com.dordenia.client.custom.IActionPanel#getComponent()
     */
    public JComponent getComponent() {
        return mPanel;
    }

    public String getEditErrorMessage() {
        // Returns null when the charge can be saved, else a message. Transfer totals count as
        // negative against the charge, which includes tax. With a charge of 10000 cents, a
        // transfer total of -12000 gives 12000 > 10000 and the error, while -8000 passes.
        int amount = mProcedure.getTotalDefaultAmountInCents() + calculateTaxAmount();
        FunderTransferParm[] transferParms = mTransferParmTableView.getTransferParms();
        int totalTransferAmount = FunderTransferParm.calculateTotalTransferAmount(transferParms);
        if (-totalTransferAmount > amount) {
            String amountStr = MoneyTableCellRenderer.render(totalTransferAmount, false);
            return "total transfers higher than charge: " + amountStr; //$NON-NLS-1$ 
        }
        if (mProcedure == null) {
            return "no procedure"; //$NON-NLS-1$
        }
        return null;
    }

    /**
     * Returns a payment plan whose limits the summed transfers would exhaust, or null. Transfers
     * are grouped by plan key and summed as non-tax plus tax; for example, rows of 3000+300 and
     * 2000+200 on one plan give 5500 for that plan.
     */
    private PayPlan detectExhaustedPayPlan() {
        PayPlan exhaustedPayPlan = null;

        FunderTransferParm[] transferParms = mTransferParmTableView.getTransferParms();
        if (!ArrayUtilities.isEmpty(transferParms)) {
            // construct a map where we will organize the data for a further check
            Map<PayPlanDBKey, PayPlan> payPlansMap = new HashMap<PayPlanDBKey, PayPlan>();
            // Plans are indexed by key so each summed total can find its limits.
            if (!ArrayUtilities.isEmpty(mPaymentPlans)) {
                for (PayPlan payPlan : mPaymentPlans) {
                    payPlansMap.put(payPlan.getDBKey(), payPlan);
                }
            }

            Map<PayPlanDBKey, Integer> funderTransfersTotalsMap = new HashMap<PayPlanDBKey, Integer>();
            for (FunderTransferParm funderTransferParm : transferParms) {
                Integer funderTransfersTotal = funderTransfersTotalsMap.get(funderTransferParm.getPaymentPlanKey());

                if (funderTransfersTotal == null) {
                    funderTransfersTotal = new Integer(0);
                }
                int transferAmount = funderTransferParm.getNontaxAmount() + funderTransferParm.getTaxAmount();
                funderTransfersTotal += transferAmount;
                funderTransfersTotalsMap.put(funderTransferParm.getPaymentPlanKey(), funderTransfersTotal);
            }

            // Only an appointment owner supplies a provider type for the limit check; otherwise
            // null is passed.
            ResourceTypeDBKey resourceTypeKey = null;
            if (mProcedureOwner != null && mProcedureOwner instanceof Appointment) {
                ResourceDBKey providerKey = ((Appointment)mProcedureOwner).getRenderingProviderKey();
                Resource provider = ResourceClient.getResource(providerKey);
                if (provider != null) {
                    resourceTypeKey = provider.getTypeKey();
                }
            }

            // now find if there's any payment plans exhausted by any funder
            for (final Iterator<PayPlanDBKey> iterator = funderTransfersTotalsMap.keySet().iterator(); iterator.hasNext();) {
                PayPlanDBKey payPlanDBKey = iterator.next();
                Integer funderTransfersTotal = funderTransfersTotalsMap.get(payPlanDBKey);
                PayPlan payPlan = payPlansMap.get(payPlanDBKey);
                if (payPlan != null && payPlan.getLimits() != null) {
                    if (payPlan.getLimits().isTransferExhaustingLimits(funderTransfersTotal, resourceTypeKey)) {
                        exhaustedPayPlan = payPlan;
                        break;
                    }
                }
            }
        }

        return exhaustedPayPlan;
    }

    /* (non-Javadoc)
     * @see com.dordenia.client.custom.IActionPanel#issueActionRequest()
     */
    public RequestResponse issueActionRequest() {
        // Limits are checked before anything is written, so cancelling leaves the procedure and
        // the charges untouched.
        PayPlan exhaustedPayPlan = detectExhaustedPayPlan();
        if (exhaustedPayPlan != null) {
            String funderName = exhaustedPayPlan.getFunderKey().getName();
            String message = "<html>The payment plan(s) is exhausted by the transfer(s)" + (StringUtilities.isValid(funderName) ? (" for " + funderName + ".") : ".");
            message += "<br>Select Yes to Override Payment Plan Limits / Select No to adjust transfer amounts.</html>";

            // Only an explicit Yes goes on and overrides the limits. No, or closing the dialog,
            // cancels.
            int opt = JOptionPane.showConfirmDialog(mPanel, message, "Confirmation required", JOptionPane.YES_NO_OPTION);
            if (opt != JOptionPane.YES_OPTION) {
                return new RequestResponse(RequestResponse.CANCELLED_BY_USER, "Operation canceled.");
            }
        }
        ClientRequest cr;
        // An edited procedure is saved first; if that request fails, no charge is created.
        if (mProcedureHasBeenChanged) {
            cr = new PatientCRG.UpdateProcedureCR(mProcedure);
            RequestResponse response = SchedulingClient.issueRequest(cr);
            if (!response.isOkay()) {
                return response;
            }
        }

        // The arrays below are parallel, one entry per charge, and here each holds exactly one
        // entry for the single procedure.
        PatientDBKey patientKey = mProcedureOwner.getTreatmentPlanKey().getPatientKey();
        ProcedureDBKey[] procKeys = new ProcedureDBKey[] {mProcedure.getDBKey()};
        // The charge amount is the non-tax cents; tax is carried by the tax type keys.
        int[] chargeAmounts = new int[] {mProcedure.getTotalDefaultAmountInCents()};
        String[] chargeDescriptions = new String[] {mProcedure.getDescription()};
        boolean[] displayRenderingPros = new boolean[] {mDisplayRenderingProBox.isSelected()};
        ClinicLocationDBKey ownerLocKey = getOwnerLocationKey();
        FunderTransferParm[][] chargesTransferParms = new FunderTransferParm[][] {mTransferParmTableView.getTransferParms()};
        TaxTypeDBKey[][] taxKeys = new TaxTypeDBKey[][] {TaxType.getKeys(mSelectedTaxTypes)};
        // The flags sent come from the check boxes' current state, not from the loaded defaults.
        boolean includeInPayPlanCoverageTotals = !mExcludeFromPaymentPlanBox.isSelected();
        boolean isPreAuthFramework = mPreAuthFrameworkBox.isSelected();
        RequestResponse response = BillingClient.issueRequest(new BillingCRG.CreateProcedureChargesCR(includeInPayPlanCoverageTotals, patientKey, procKeys, chargeAmounts, chargeDescriptions,
                displayRenderingPros, ownerLocKey, chargesTransferParms, taxKeys, mProcedureOwner.getProcedureOwnerKey(), isPreAuthFramework));
        return response;
    }
}
