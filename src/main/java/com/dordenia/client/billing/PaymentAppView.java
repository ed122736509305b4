/*
 * Builds and runs a Swing form that records one payment against an owner's payable items, splits
 * it across table rows, and submits it as a billing request. The caller drives it in a fixed
 * order: initBeforeData builds the widgets and a table prefilled from the payable items,
 * getDataInBackground loads payment types, clinic locations, the patient and the default location,
 * and initAfterData fills the combo boxes, applies defaults and only then attaches listeners.
 * While the form is open, listeners keep the amount field and the table's available amount in
 * step, and rebuild the rows when the post location changes. Amounts are integer cents, and
 * payments are zero or negative. getEditErrorMessage validates and confirms before
 * issueActionRequest sends the request, and getReceiptAdvices then returns any receipt it
 * produced.
 */
package com.dordenia.client.billing;

import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.clinic.ClinicLocationListCellRenderer;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.EmailAddressListCellRenderer;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.TabFocusTextArea;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.IPayableItem;
import com.dordenia.remote.billing.PayTypeDBKey;
import com.dordenia.remote.billing.PaymentApp;
import com.dordenia.remote.billing.PaymentAppParm;
import com.dordenia.remote.billing.ReceiptAdvice;
import com.dordenia.remote.billing.TransferTran;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.contact.ExternalContact;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import static com.jgoodies.forms.factories.FormFactory.*;

/**
 The main panel for making a payment. This panel contains a payment applied to array table.

 */
class PaymentAppView implements IActionPanel, IReceiptProvider {

    /**
     * Root panel returned by getComponent; it is null until initBeforeData has run createLayout.
     */
    private JPanel mPanel;
    private PaymentAppTablePanel mTablePanel;
    /**
     * The remaining widgets are created in the constructor, except the four combo boxes, which
     * createPaymentPane creates, so these are null before initBeforeData.
     */
    private DateField mEffectiveDayField;
    NumberField mAmountField;
    JCheckBox mAutoTotalCheckBox;
    private DBKeyComboBox mPaymentTypeKeyComboBox;
    DBKeyComboBox mOwnerLocationKeyComboBox;
    DBKeyComboBox mEntryLocationKeyComboBox;
    /**
     * Description text; getDescription trims it, and it is prefilled from mDefaultDescription when
     * the layout is built.
     */
    private TabFocusTextArea mDescriptionArea;
    private JCheckBox mPrintPreviewReceiptCheckBox;
    private JCheckBox mEmailReceiptCheckBox;
    private DBKeyComboBox mReceiptEmailComboBox;
    private JCheckBox mPrintReceiptCheckBox;
    private JCheckBox mEmailGuardianCheckBox;
    private JTextArea mReceiptMessageArea;

    /**
     * Entity the payment is recorded for; when it is a PatientDBKey the patient is loaded and
     * email receipts become possible.
     */
    private EntityDBKey mOwnerKey;
    private String mDefaultDescription;
    /**
     * When false the receipt rows are left out of the layout, and isPrintReceipt and
     * isPrintPreviewReceipt return false whatever their boxes hold.
     */
    private boolean mShowPrintReceiptFields;
    /**
     * Set only in getDataInBackground; it gates whether the email controls are shown and whether
     * isEmailReceipt can return true.
     */
    private boolean mEmailReceiptEnabled;
    /**
     * Items the payment can be applied to; the table rows are rebuilt from these whenever the post
     * location changes.
     */
    private IPayableItem[] mPayableItems;
    private ClinicLocationDBKey mDefaultOwnerLocationKey;
    private ClinicLocationDBKey mDefaultEntryLocationKey;
    /**
     * Filled in the background only when the lookup finds the default owner location;
     * initAfterData takes its default pay type and receipt settings from it.
     */
    private ClinicLocation mDefaultOwnerLocation = null;
    /**
     * Key collections loaded in the background and pushed into the combo boxes by initAfterData.
     */
    private Collection mPaymentTypeKeys;
    private Collection mLocationKeys;
    /**
     * Loaded only for patient owners, so it stays null otherwise; the email listeners read it only
     * when the email controls are shown.
     */
    private Patient mPatient;
    /**
     * True only when the first payable item is a TransferTran; later items are not checked. It
     * selects the "transfer" title, the table panel variant and the funder pay type default.
     */
    private boolean mHandleTransfers;
    /**
     * Stays null until a request succeeds with a receipt advice among its new entries.
     */
    private ReceiptAdvice[] mReceiptAdvices;

    /**
     * Stores the arguments and creates the non-combo widgets; no layout or data loading happens
     * here, and the auto-total box starts selected.
     */
    PaymentAppView(EntityDBKey ownerKey,
                   String defaultDescription,
                   boolean showPrintReceiptFields,
                   IPayableItem[] payableItems,
                   ClinicLocationDBKey defaultOwnerLocationKey,
                   ClinicLocationDBKey defaultEntryLocationKey) {
        mEffectiveDayField = new DateField(true, false);
        mAmountField = new NumberField(10, 2, true, true);
        mAutoTotalCheckBox = new JCheckBox("Auto-Total", true);
        mDescriptionArea = new TabFocusTextArea(2, 30);
        mPrintPreviewReceiptCheckBox = new JCheckBox();
        mEmailReceiptCheckBox = new JCheckBox("Email");
        mPrintReceiptCheckBox = new JCheckBox();
        mEmailGuardianCheckBox = new JCheckBox("Guardian");

        mOwnerKey = ownerKey;
        mDefaultDescription = defaultDescription;
        mPayableItems = payableItems;
        mShowPrintReceiptFields = showPrintReceiptFields;
        // Only the first item decides transfer handling, and a null or empty array means ordinary
        // charges.
        mHandleTransfers = (payableItems != null &&
                payableItems.length > 0 &&
                payableItems[0] instanceof TransferTran);
        mDefaultEntryLocationKey = defaultEntryLocationKey;
        mDefaultOwnerLocationKey = defaultOwnerLocationKey;

        // Created even when receipt fields are hidden, so getReceiptMessage always has an area to
        // read and returns its text (empty unless set).
        mReceiptMessageArea = new TabFocusTextArea(2, 30);
    }

    /**
     * Builds one table row per item with a nonzero payable amount and prefills a payment only for
     * items whose owner location equals the given key; other items get a zero amount. The prefill
     * is minus the net owing minus the amount already paid, capped at zero so it never becomes a
     * positive (refund) amount. Example: net owing 5000, paid 0 gives -5000 and a previous-paid
     * total of -5000; net owing -200 and paid 0 gives 200, which is capped to 0. A null array
     * yields an empty row array.
     */
    PaymentApp[] createItemPayments(IPayableItem[] payableItems,
                                             ClinicLocationDBKey ownerLocationKey) {

        if (payableItems == null) {
            return new PaymentApp[0];
        }
        ArrayList<PaymentApp> paymentList = new ArrayList<PaymentApp>(payableItems.length);

        for (int i = 0; i < payableItems.length; ++i) {
            IPayableItem nextItem = payableItems[i];
            // Items with nothing payable get no row at all, so the row count can be smaller than
            // the item count.
            if (nextItem.getPayableAmount() != 0) { // skip items with nothing payable
                PaymentApp nextApp = new PaymentApp(nextItem, 0);
                int amountToPay = -nextItem.getNetOwingAmount() - nextItem.getPaidAmount();
                amountToPay = (amountToPay > 0) ? 0 : amountToPay;
                // The previous-paid total is updated only when an amount is prefilled, keeping it
                // consistent with the row's amount.
                if (nextApp.getPayableItem().getOwnerLocationKey().equals(ownerLocationKey)) {
                    nextApp.setAmount(amountToPay);
                    nextApp.setTotalPreviousPaidAmount(nextItem.getPaidAmount() + amountToPay);
                }
                paymentList.add(nextApp);
            }
        }

        PaymentApp[] payments = paymentList.toArray(new PaymentApp[paymentList.size()]);
        return payments;
    }

    /**
     * Prefills the rows for the default owner location before any combo box exists, since
     * getOwnerLocationKey cannot be used yet.
     */
    private void createLayout() {
        String payableItemTitle = mHandleTransfers ? "transfer" : "charge";

        PaymentApp[] payments = createItemPayments(mPayableItems, mDefaultOwnerLocationKey);
        createLayout(mShowPrintReceiptFields, payableItemTitle, payments);
    }

    /**
     * Stacks the table panel above the payment form vertically; the form's amount starts as the
     * sum of the prefilled rows. Example: two rows prefilled at -2500 each start the amount at
     * -5000.
     */
    private void createLayout(boolean showPrintReceiptFields,
                              String payableItemTitle,
                              PaymentApp[] payments) {

        mPanel = new JPanel();
        mPanel.setOpaque(false);
        mAutoTotalCheckBox.setOpaque(false);
        mPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        mPanel.setLayout(new BoxLayout(mPanel, BoxLayout.Y_AXIS));

        // Integer.MIN_VALUE is the same value handleChange passes as the available amount while
        // auto-total is on, which matches the initial selected state of the auto-total box.
        mTablePanel = mHandleTransfers ?
                new PaymentAppTablePanel(Integer.MIN_VALUE, payments, payableItemTitle, true) :
                new PaymentAppTablePanel(Integer.MIN_VALUE, payments, payableItemTitle);

        mPanel.add(mTablePanel);

        mPanel.add(Box.createVerticalStrut(10));
        int totalPayments = 0;
        for (int i = 0; i < payments.length; ++i) {
            totalPayments += payments[i].getAmount();
        }
        JPanel paymentPanel = createPaymentPane(showPrintReceiptFields, mHandleTransfers, totalPayments);
        mPanel.add(paymentPanel);
    }

    /**
     * Creates the four combo boxes and lays out the form on a FormLayout grid in which odd rows
     * and columns are gaps and widgets sit on even indices. The description spans rows 8 to 10, so
     * it takes the growing row 10, and the receipt message spans rows 14 to 16 the same way.
     * Column 10 grows, which is where the email address combo sits, and multi-column spans stop at
     * column 12 before the trailing gap.
     */
    private JPanel createPaymentPane(boolean showPrintReceiptFields,
                                     boolean handleTransfers,
                                     int totalPayments) {

        mPaymentTypeKeyComboBox = new DBKeyComboBox(new NamedListCellRenderer(30), true);
        mEntryLocationKeyComboBox = new DBKeyComboBox(new ClinicLocationListCellRenderer());
        mOwnerLocationKeyComboBox = new DBKeyComboBox(new ClinicLocationListCellRenderer());
        mReceiptEmailComboBox = new DBKeyComboBox(new EmailAddressListCellRenderer());
        JScrollPane descriptionScrollPane = new JScrollPane(mDescriptionArea,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        JPanel panel = new JPanel();

        // The longer spec adds three data rows (receipt, receipt message with its growing row, and
        // one more) so the location rows move from 12 and 14 to 18 and 20.
        RowSpec[] rowSpec = showPrintReceiptFields ?
                new RowSpec[]{
                        RELATED_GAP_ROWSPEC,
                        DEFAULT_ROWSPEC,
                        RELATED_GAP_ROWSPEC,
                        DEFAULT_ROWSPEC,
                        RELATED_GAP_ROWSPEC,
                        DEFAULT_ROWSPEC,
                        RELATED_GAP_ROWSPEC,
                        DEFAULT_ROWSPEC,
                        RELATED_GAP_ROWSPEC,
                        new RowSpec("fill:max(8dlu;default):grow(1.0)"),
                        RELATED_GAP_ROWSPEC,
                        DEFAULT_ROWSPEC,
                        RELATED_GAP_ROWSPEC,
                        DEFAULT_ROWSPEC,
                        RELATED_GAP_ROWSPEC,
                        RowSpec.decode("fill:max(8dlu;default):grow(1.0)"),
                        RELATED_GAP_ROWSPEC,
                        DEFAULT_ROWSPEC,
                        RELATED_GAP_ROWSPEC,
                        DEFAULT_ROWSPEC,
                        RELATED_GAP_ROWSPEC} :

                new RowSpec[]{
                        RELATED_GAP_ROWSPEC,
                        DEFAULT_ROWSPEC,
                        RELATED_GAP_ROWSPEC,
                        DEFAULT_ROWSPEC,
                        RELATED_GAP_ROWSPEC,
                        DEFAULT_ROWSPEC,
                        RELATED_GAP_ROWSPEC,
                        DEFAULT_ROWSPEC,
                        RELATED_GAP_ROWSPEC,
                        RowSpec.decode("fill:max(8dlu;default):grow(1.0)"),
                        RELATED_GAP_ROWSPEC,
                        DEFAULT_ROWSPEC,
                        RELATED_GAP_ROWSPEC,
                        DEFAULT_ROWSPEC,
                        RELATED_GAP_ROWSPEC};

        panel.setLayout(new FormLayout(
                new ColumnSpec[]{
                        RELATED_GAP_COLSPEC,
                        DEFAULT_COLSPEC,
                        RELATED_GAP_COLSPEC,
                        DEFAULT_COLSPEC,
                        RELATED_GAP_COLSPEC,
                        DEFAULT_COLSPEC,
                        RELATED_GAP_COLSPEC,
                        DEFAULT_COLSPEC,
                        RELATED_GAP_COLSPEC,
                        new ColumnSpec("default:grow(1.0)"),
                        RELATED_GAP_COLSPEC,
                        DEFAULT_COLSPEC,
                        RELATED_GAP_COLSPEC},
                rowSpec));

        JLabel effectiveDateLabel = new JLabel("Effective:");
        panel.add(effectiveDateLabel, new CellConstraints(2, 2));

        panel.add(mEffectiveDayField, new CellConstraints(4, 2));
        // The effective date defaults to today.
        mEffectiveDayField.setDate(new DayDate(new Date()));

        JLabel amountLabel = new JLabel();
        amountLabel.setText("Amount:");
        panel.add(amountLabel, new CellConstraints(2, 4));
        panel.add(mAmountField, new CellConstraints(4, 4));
        panel.add(mAutoTotalCheckBox, new CellConstraints(6, 4));

        JLabel paymentTypeLabel = new JLabel();
        paymentTypeLabel.setText("Payment Type:");
        panel.add(paymentTypeLabel, new CellConstraints(2, 6));

        panel.add(mPaymentTypeKeyComboBox, new CellConstraints(4, 6, 3, 1));

        JLabel descriptionLabel = new JLabel();
        descriptionLabel.setText("Description:");
        panel.add(descriptionLabel, new CellConstraints(2, 8));
        panel.add(descriptionScrollPane, new CellConstraints(4, 8, 9, 3));

        // Receipt widgets are only added to the panel here, but their values are still read
        // elsewhere, which is why isPrintReceipt and isPrintPreviewReceipt also test
        // mShowPrintReceiptFields.
        if (showPrintReceiptFields) {
            final JCheckBox printCheckBox = mPrintPreviewReceiptCheckBox;
            final JCheckBox printPreviewCheckBox = mPrintReceiptCheckBox;
            // Makes the two print boxes mutually exclusive: checking either one clears the other,
            // while both may be left unchecked.
            ActionListener printBoxListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (e.getSource() == printCheckBox) {
                        printPreviewCheckBox.setSelected(false);
                    }
                    else if (e.getSource() == printPreviewCheckBox) {
                        printCheckBox.setSelected(false);
                    }
                }
            };

            JLabel receiptLabel = new JLabel();

            receiptLabel.setText("Receipt:");
            panel.add(receiptLabel, new CellConstraints(2, 12));

            mPrintReceiptCheckBox.addActionListener(printBoxListener);
            mPrintReceiptCheckBox.setText("Print");
            panel.add(mPrintReceiptCheckBox, new CellConstraints(4, 12));

            mPrintPreviewReceiptCheckBox.addActionListener(printBoxListener);
            mPrintPreviewReceiptCheckBox.setText("Print Preview");
            panel.add(mPrintPreviewReceiptCheckBox, new CellConstraints(6, 12));

            panel.add(mEmailReceiptCheckBox, new CellConstraints(8, 12));
            panel.add(mReceiptEmailComboBox, new CellConstraints(10, 12));
            panel.add(mEmailGuardianCheckBox, new CellConstraints(12, 12));

            JLabel receiptMessageLabel = new JLabel();
            receiptMessageLabel.setText("Receipt Message:");
            panel.add(receiptMessageLabel, new CellConstraints(2, 14));
            JScrollPane messageScrollPane = new JScrollPane(mReceiptMessageArea,
                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            panel.add(messageScrollPane, new CellConstraints(4, 14, 9, 3));
        }

        // These row numbers must match the row spec chosen above, 12 and 14 in the short form or
        // 18 and 20 when receipt rows are present.
        int enteredAtRowSpec = showPrintReceiptFields ? 18 : 12;
        JLabel enteredAtLabel = new JLabel();
        enteredAtLabel.setText("Enter At:");
        panel.add(enteredAtLabel, new CellConstraints(2, enteredAtRowSpec));

        panel.add(mEntryLocationKeyComboBox, new CellConstraints(4, enteredAtRowSpec, 5, 1));

        int postedToRowSpec = showPrintReceiptFields ? 20 : 14;
        JLabel postToLabel = new JLabel();
        postToLabel.setText("Post To:");
        panel.add(postToLabel, new CellConstraints(2, postedToRowSpec));

        panel.add(mOwnerLocationKeyComboBox, new CellConstraints(4, postedToRowSpec, 5, 1));

        // Runs after the amount field is on the panel but before addListeners, so setting the
        // total and description fires no listener.
        setAmount(totalPayments);
        setDescription(mDefaultDescription);

        return panel;

    }

    /**
     * Must run after createLayout (the combo boxes and table panel exist only then) and is called
     * last in initAfterData, so the combo selections made there do not rebuild the table. Table
     * edits and auto-total toggles share one listener that either recomputes the total or
     * recomputes the unapplied remainder.
     */
    private void addListeners() {
        final PaymentAppTablePanel tablePanel = mTablePanel;
        final IPayableItem[] payableItems = mPayableItems;
        mAmountField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                updateAvailableAmount();
            }

            public void removeUpdate(DocumentEvent e) {
                updateAvailableAmount();
            }

            public void changedUpdate(DocumentEvent e) {
                updateAvailableAmount();
            }

            // In manual mode the remainder is the typed amount minus every row's amount. Example:
            // amount -10000 with rows at -6000 and -3000 leaves -1000 available. With auto-total
            // on, the typed amount is ignored because handleChange drives the field instead.
            private void updateAvailableAmount() {
                if (!mAutoTotalCheckBox.isSelected()) {
                    int paymentAmount = mAmountField.getCentsValue();
                    PaymentApp[] payments = tablePanel.getPaymentApps();
                    int available = paymentAmount;
                    for (int i = payments.length - 1; i >= 0; --i) {
                        available -= payments[i].getAmount();
                    }
                    tablePanel.setAvailablePaymentAmount(available);
                }
            }
        });
        // Changing the post location discards the row amounts and rebuilds all rows with amounts
        // prefilled only for items at the newly selected location.
        mOwnerLocationKeyComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                tablePanel.setPaymentApps(
                        createItemPayments(payableItems, getOwnerLocationKey()));
                PaymentApp[] rowEntries = tablePanel.getPaymentApps();
                if (rowEntries != null) {
                    for (int i = 0; i < rowEntries.length; i++) {
                        // Only prefilled rows have a negative amount; for each of these the apply
                        // cell is cleared and then set again, so the row ends up applied.
                        if (rowEntries[i].getAmount() < 0) {
                            int index = tablePanel.getTableModelRowOfItem(rowEntries[i]);
                            tablePanel.setTableApplyCell(Boolean.FALSE, index);
                            tablePanel.setTableApplyCell(Boolean.TRUE, index);
                        }
                    }
                }
            }
        });
        class TableAndBoxListener implements TableModelListener, ActionListener {
            public void tableChanged(TableModelEvent event) {
                // getLastRow is the only row checked, so in a multi-row event the other changed
                // rows are not checked against the post location here.
                handleChangeToAppliedItems(event.getLastRow());
                handleChange();
            }

            public void actionPerformed(ActionEvent event) {
                handleChange();
            }

            /**
             * With auto-total on, the amount field becomes the sum of the rows. Otherwise the
             * amount is kept and the table is told the remaining unapplied amount, computed as in
             * updateAvailableAmount.
             */
            private void handleChange() {
                if (mAutoTotalCheckBox.isSelected()) {
                    tablePanel.setAvailablePaymentAmount(Integer.MIN_VALUE);
                    PaymentApp[] ap = tablePanel.getPaymentApps();
                    int total = 0;
                    for (int i = 0; i < ap.length; ++i) {
                        total += ap[i].getAmount();
                    }
                    setAmount(total);
                }
                else {
                    int available = getAmount();
                    PaymentApp[] ap = tablePanel.getPaymentApps();
                    for (int i = 0; i < ap.length; ++i) {
                        available -= ap[i].getAmount();
                    }
                    tablePanel.setAvailablePaymentAmount(available);
                }
            }

            /**
             * Applying a row from a location other than the post location is reversed later, and
             * the same rule is checked again by hasConsistentChargeLocations before submission. A
             * row with a zero amount passes, whatever its location.
             */
            private void handleChangeToAppliedItems(int row) {
                PaymentApp entry = tablePanel.getPaymentAppAtModelRow(row);
                if (entry != null) {
                    IPayableItem item = entry.getPayableItem();
                    if (entry.getAmount() < 0 &&
                            !item.getOwnerLocationKey().equals(getOwnerLocationKey())) {
                        // undo the apply once the current table event has been handled
                        Runnable reverseChange = new Runnable() {
                            public void run() {
                                tablePanel.setTableApplyCell(new Boolean(false), row);
                                ExceptionHandler.showMessage(getComponent(),
                                        "location must be the same as the post location");
                            }
                        };
                        SwingUtilities.invokeLater(reverseChange);

                    }
                }
            }
        }

        TableAndBoxListener listener = new TableAndBoxListener();
        mTablePanel.addTableModelListener(listener);
        mAutoTotalCheckBox.addActionListener(listener);

        // The address combo and guardian box are usable only while the email box is checked;
        // initAfterData sets the same initial state.
        mEmailReceiptCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean enableEmailCtrls = mEmailReceiptCheckBox.isSelected();
                mReceiptEmailComboBox.setEnabled(enableEmailCtrls);
                mEmailGuardianCheckBox.setEnabled(enableEmailCtrls);
            }
        });

        // Swaps the address list between the guardian's emails and the patient's own, so any
        // earlier address selection is replaced.
        mEmailGuardianCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                EmailAddress[] addresses;
                if (mEmailGuardianCheckBox.isSelected()) {
                    addresses = mPatient.getGuardianExternalContact().
                            getEmailAddresses();
                }
                else {
                    addresses = mPatient.getEmailAddresses();
                }
                mReceiptEmailComboBox.replaceAllItems(addresses);
            }
        });
    }
    
    /**
     * These two checks feed getEditErrorMessage; an empty date field or unparsable amount makes
     * validation fail before any total is computed.
     */
    private boolean hasValidEffectiveDay() {
        return mEffectiveDayField.hasDate();
    }

    private boolean hasValidAmount() {
        return mAmountField.hasValidValue();
    }

    void setAmount(int amount) {
        mAmountField.setCentsValue(amount);
    }
    
    private int getAmount() {
        return mAmountField.getCentsValue();
    }

    /**
     * Null when no type is selected, which getEditErrorMessage reports.
     */
    PayTypeDBKey getPaymentTypeKey() {
        return (PayTypeDBKey) mPaymentTypeKeyComboBox.getSelectedDBKey();
    }

    String getDescription() {
        return mDescriptionArea.getText().trim();
    }

    void setDescription(String description) {
        mDescriptionArea.setText(description);
    }

    public boolean isPrintReceipt() {
        if (mShowPrintReceiptFields && mPrintReceiptCheckBox.isSelected()) {
            return true;
        }
        else {
            return false;
        }
    }

    public boolean isPrintPreviewReceipt() {
        if (mShowPrintReceiptFields && mPrintPreviewReceiptCheckBox.isSelected()) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * All three conditions must hold: the patient qualified for email in the background load, the
     * box is checked, and an address is selected.
     */
    public boolean isEmailReceipt() {
        if (mEmailReceiptEnabled && mEmailReceiptCheckBox.isSelected()
                && getReceiptSendToEmailAddress() != null) {
            return true;
        }
        else {
            return false;
        }
    }

    public EntityDBKey getOwnerKey() {
        return mOwnerKey;
    }

    public EmailAddress getReceiptSendToEmailAddress() {
        return (EmailAddress) mReceiptEmailComboBox.getSelectedItem();
    }

    String getReceiptMessage() {
        return mReceiptMessageArea.getText();
    }

    PaymentAppParm[] createPaymentAppParms() {
        return mTablePanel.createPaymentAppParms();
    }

    /**
     * Payment amount minus the sum of all row amounts; both are zero or negative, so a negative
     * result is money left to credit and a positive one means the rows exceed the payment.
     * Example: amount -10000 and rows totalling -7000 give -3000.
     */
    int getUnusedPaymentAmount() {
        int paymentAmount = getAmount();

        PaymentApp[] apps = mTablePanel.getPaymentApps();
        int usedAmount = 0;
        for (int i = 0; i < apps.length; i++) {
            usedAmount += apps[i].getAmount();
        }

        int unusedAmount = paymentAmount - usedAmount;
        return unusedAmount;
    }

    boolean hasPartialPayment() {
        return mTablePanel.hasPartialPayment();
    }

    public ClinicLocationDBKey getOwnerLocationKey() {
        return (ClinicLocationDBKey) mOwnerLocationKeyComboBox.getSelectedDBKey();
    }

    /**
     * The rows currently in the table, including amounts edited there, are checked against the
     * current post location.
     */
    boolean hasConsistentChargeLocations() {
        if (mPayableItems != null) {
            PaymentApp[] paymentApps = mTablePanel.getPaymentApps();
            ClinicLocationDBKey postLocKey = getOwnerLocationKey();
            for (int i = 0; i < paymentApps.length; i++) {
                ClinicLocationDBKey paymentLocKey =
                        paymentApps[i].getPayableItem().getOwnerLocationKey();
                if (paymentApps[i].getAmount() < 0 &&
                        !paymentLocKey.equals(postLocKey)) {
                    return false;
                }
            }
            return true;
        }
        else {
            return true;
        }
    }

    boolean appliesToAllItems() {
        return mTablePanel.appliesToAllItems();
    }

    ClinicLocationDBKey getEntryLocationKey() {
        return (ClinicLocationDBKey) mEntryLocationKeyComboBox.getSelectedDBKey();
    }
    
    public JComponent getComponent() {
        return mPanel;
    }

    //-----------------------------------------------------------------------
    //       'IActionPanel' interface methods
    //-----------------------------------------------------------------------

    public void initBeforeData() {
        createLayout();
    }

    /**
     * Runs away from the form's widgets and only stores results in fields for initAfterData to
     * apply. A failed patient lookup is returned as is and stops the load; otherwise an empty
     * response is returned. Email receipts are enabled only when appointment reminders are on and
     * the patient or the guardian has at least one email address.
     */
    public RequestResponse getDataInBackground() {
            mPaymentTypeKeys = BillingClient.getPaymentTypeKeys();
            mLocationKeys = ClinicClient.getClinicLocationKeys();
            mEmailReceiptEnabled = false;
            if (mOwnerKey instanceof PatientDBKey) {
                RequestResponse patientResp = PatientClient.getPatient((PatientDBKey) mOwnerKey);
                if (!patientResp.isOkay()) {
                    return patientResp;
                }
                mPatient = (Patient) patientResp.getDetail();
                boolean hasGuardianEmails =
                        mPatient.getGuardianExternalContact() != null &&
                                mPatient.getGuardianExternalContact().getEmailAddresses().length > 0;
                mEmailReceiptEnabled = mPatient.isAppointmentRemindersEnabled() &&
                        (hasGuardianEmails || mPatient.getEmailAddresses().length > 0);
            }
            if (mDefaultOwnerLocationKey != null) {
                ClinicLocation clinicLocation = ClinicClient.getLocalClinicLocation(mDefaultOwnerLocationKey);
                if (clinicLocation != null) {
                    mDefaultOwnerLocation = clinicLocation;
                }
            }
        return new RequestResponse();
    }

    /**
     * Fills the combo boxes and applies the defaults. The pay type comes from the default owner
     * location: the funder type for transfers, else the patient type. When email is enabled, the
     * guardian's addresses are preferred and the guardian box is checked if the guardian has any;
     * otherwise the patient's own addresses are listed.
     */
    public void initAfterData() {

        mPaymentTypeKeyComboBox.replaceAllItems(mPaymentTypeKeys);
        mEntryLocationKeyComboBox.replaceAllItems(mLocationKeys);
        mOwnerLocationKeyComboBox.replaceAllItems(mLocationKeys);

        // Selecting the defaults here does not rebuild the table, because the owner-location
        // listener is only attached by the addListeners call at the end.
        mEntryLocationKeyComboBox.setSelectedItem(mDefaultEntryLocationKey);
        mOwnerLocationKeyComboBox.setSelectedItem(mDefaultOwnerLocationKey);

        if (mDefaultOwnerLocation != null) {
            PayTypeDBKey defaultType = mHandleTransfers ?
                    mDefaultOwnerLocation.getFunderPayTypeKey() :
                    mDefaultOwnerLocation.getPatientPayTypeKey();
            mPaymentTypeKeyComboBox.setSelectedItem(defaultType);
            if (mShowPrintReceiptFields) {
                mReceiptMessageArea.setText(mDefaultOwnerLocation.getPatientReceiptMessage());
                mPrintReceiptCheckBox.setSelected(
                        mDefaultOwnerLocation.isDefaultPrintPatientPaymentReceiptSelection());
                mEmailReceiptCheckBox.setSelected(
                        mDefaultOwnerLocation.isDefaultEmailPatientPaymentReceiptSelection());
            }
        }
        // Hides all three email controls for non-patient owners and patients who do not qualify;
        // the guardian block below may then hide the guardian box again.
        mEmailReceiptCheckBox.setVisible(mEmailReceiptEnabled);
        mReceiptEmailComboBox.setVisible(mEmailReceiptEnabled);
        mEmailGuardianCheckBox.setVisible(mEmailReceiptEnabled);
        mReceiptEmailComboBox.setEnabled(mEmailReceiptCheckBox.isSelected());
        mEmailGuardianCheckBox.setEnabled(mEmailReceiptCheckBox.isSelected());
        if (mEmailReceiptEnabled) {
            boolean enableGuardian = false;
            if (mPatient.isHaveGuardian()) {
                ExternalContact guardian = mPatient.getGuardianExternalContact();
                EmailAddress[] emails = guardian.getEmailAddresses();
                mEmailGuardianCheckBox.setVisible(true);
                enableGuardian = (emails.length > 0);
                mEmailGuardianCheckBox.setEnabled(enableGuardian &&
                        mEmailReceiptCheckBox.isSelected());
                mEmailGuardianCheckBox.setSelected(enableGuardian);
                if (enableGuardian) {
                    mReceiptEmailComboBox.replaceAllItems(emails);
                }
            }
            else {
                mEmailGuardianCheckBox.setVisible(false);
            }

            if (!enableGuardian) {
                mReceiptEmailComboBox.replaceAllItems(mPatient.getEmailAddresses());
            }
        }
        addListeners();
    }

    public Object getDisplayedItem() {
        return mPayableItems;
    }

    /**
     * Returns null when the payment may be submitted, else a message; checks run in order and the
     * first failure wins. Some checks ask the user instead: any dialog answer other than No,
     * including closing it, lets the checks go on. Example: amount -10000 with rows totalling
     * -7000 gives unused -3000 and used -7000, so the dialog reports 7000 cents applied and 3000
     * credited. Amount -5000 with rows at -7000 gives unused 2000, rejected as over-applied.
     */
    public String getEditErrorMessage() {
        if (!hasConsistentChargeLocations()) {
            return "payment can only be applied to charges for the selected post location";
        }
        PayTypeDBKey typeKey = getPaymentTypeKey();
        if (typeKey == null) {
            return "no payment type selected";
        }
        if (!hasValidEffectiveDay()) {
            return "no effective date";
        }
        if (!hasValidAmount()) {
            return "invalid amount";
        }

        int amount = getAmount();
        // A positive amount is rejected; zero passes this check.
        if (amount > 0) {
            return "invalid amount";
        }

        int unusedAmount = getUnusedPaymentAmount();
        int usedAmount = amount - unusedAmount;
        if (unusedAmount < 0) {
            String unusedDollars = MoneyTableCellRenderer.render(-unusedAmount, false);
            String usedDollars = MoneyTableCellRenderer.render(-usedAmount, false);

            int response = JOptionPane.showConfirmDialog
                    (getComponent(),
                    usedDollars + " of payment applied to charges.  " + unusedDollars + " will be credited to account.  Proceed?",
                    "Payment Warning",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE);

            if (response == JOptionPane.NO_OPTION) {
                return "payment cancelled";
            }
        }
        else if (unusedAmount > 0) {
            String dollars = MoneyTableCellRenderer.render(unusedAmount, false);
            return "Payment over applied by " + dollars + ".  Remove from some items.";
        }

        if (hasPartialPayment()) {
            int response = JOptionPane.showConfirmDialog
                    (getComponent(),
                     "One or more items are only partially paid. Proceed?",
                     "Payment Warning",
                     JOptionPane.YES_NO_OPTION,
                     JOptionPane.WARNING_MESSAGE);

            if (response == JOptionPane.NO_OPTION) {
                return "payment cancelled";
            }
        }

        if (!appliesToAllItems()) {
            int response = JOptionPane.showConfirmDialog
                    (getComponent(),
                     "Some items are not selected for payment. Proceed?",
                     "Payment Warning",
                     JOptionPane.YES_NO_OPTION,
                     JOptionPane.WARNING_MESSAGE);

            if (response == JOptionPane.NO_OPTION) {
                return "payment cancelled";
            }
        }

        return null;

    }

    public ReceiptAdvice[] getReceiptAdvices() {
        return mReceiptAdvices;
    }

    /**
     * Reads every form value, then sends one create-payment request whose receipt flag is set if
     * any of print, preview or email was asked for. On success with a receipt requested, the first
     * receipt advice among the returned new entries is kept for getReceiptAdvices. Failed
     * responses are returned unchanged, and mReceiptAdvices is left as it was when no receipt
     * entry comes back.
     */
    public RequestResponse issueActionRequest() {
        ClinicLocationDBKey entryLocKey = getEntryLocationKey();
        DayDate effDay = mEffectiveDayField.getDayDate();
        int amount = getAmount();
        String description = getDescription();
        PayTypeDBKey typeKey = getPaymentTypeKey();
        ClinicLocationDBKey ownerLocationKey = getOwnerLocationKey();
        boolean receiptRequested = isPrintReceipt();
        boolean receiptPreviewRequested = isPrintPreviewReceipt();
        String receiptMessage = getReceiptMessage();
        boolean receiptEmailRequested = isEmailReceipt();
        PaymentAppParm[] parms = createPaymentAppParms();
        // This local copy shadows the field of the same name within the method.
        EntityDBKey mOwnerKey = this.mOwnerKey;
        boolean createReceipt = receiptRequested || receiptEmailRequested || receiptPreviewRequested;
        RequestResponse response =
                BillingClient.issueRequest(new BillingCRG.CreatePaymentTranCR(
                        ownerLocationKey, entryLocKey,
                        mOwnerKey, amount, typeKey, description, parms,
                        createReceipt, receiptMessage, effDay));

        if (!response.isOkay()) {
            return response;
        }
        if (receiptRequested || receiptPreviewRequested || receiptEmailRequested) {
            AccountEntry[] entries =
                    ((AccountInfoUpdate) response.getDetail()).getNewEntries();
            for (int i = 0; i < entries.length; i++) {
                // entry type 10 is the receipt
                if (entries[i].getType() == AccountEntry.RECEIPT_ADVICE_TYPE) {
                    mReceiptAdvices = new ReceiptAdvice[] {(ReceiptAdvice) entries[i]};
                    return response;
                }
            }
            return response;
        }
        else {
            return response;
        }
    }
}
