/*
 * Shows a trial calculation of how one e-invoice response would post, and posts it on request.
 * getDataInBackground asks the server to calculate the posting for the response key, sorts the
 * detail rows by invoice external id and keeps the user's default entry location. initAfterData
 * loads those rows into the table panel, fills a summary grid of counts and cent totals per result
 * group, and wires the listeners. Every table change is handled as removal of its row range, which
 * rebuilds mPostingDetails and recomputes the totals. issueActionRequest posts the adjustments
 * built by the table panel with today's date, and the check boxes report whether printing or
 * previewing the exceptions listing was chosen.
 */
package com.dordenia.client.edi;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NumberField;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.edi.EInvoiceResponseDBKey;
import com.dordenia.remote.edi.EInvoiceResponsePostingDetailTrial;
import com.dordenia.remote.edi.EInvoiceResponsePostingTrial;
import com.dordenia.remote.edi.EdiCRG;
import com.dordenia.remote.edi.TransferAdjustmentParm;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * createLayout, reached through initBeforeData, must run before initAfterData, because the table,
 * totals and listeners all write into the components it builds.
 */
class EInvoiceResponsePostingTrialView implements IActionPanel {
    private JCheckBox mPrintPreviewCheckBox;
    private JCheckBox mPrintCheckBox;
    /**
     * Read-only summary fields; the Cnt, Est and Amt fields sit in the Count, Estimate and
     * Approved columns, and the App, Adj, Rej, Rev, Oth and Total prefixes pick the grid row they
     * are placed on.
     */
    private NumberField mTotalAmtField;
    private NumberField mTotalEstField;
    private NumberField mTotalCntField;
    private NumberField mOthAmtField;
    private NumberField mOthEstField;
    private NumberField mOthCntField;
    private NumberField mRevAmtField;
    private NumberField mRevEstField;
    private NumberField mRevCntField;
    private NumberField mRejAmtField;
    private NumberField mRejEstField;
    private NumberField mRejCntField;
    private NumberField mAdjAmtField;
    private NumberField mAdjEstField;
    private NumberField mAdjCntField;
    private NumberField mAppAmtField;
    private NumberField mAppEstField;
    private NumberField mAppCntField;

    private JPanel mPanel;
    private EInvoiceResponsePostingDetailTrialTablePanel mTablePanel;
    /**
     * Key sent with the calculate request; posting uses the key carried by the returned trial
     * instead.
     */
    private EInvoiceResponseDBKey mResponseKey;
    private EInvoiceResponsePostingTrial mPostingTrial;
    /**
     * Captured at load time and sent with the post request.
     */
    private ClinicLocationDBKey mDefaultEntryLocationKey;
    /**
     * Current rows behind the totals: sorted by invoice external id on load, then replaced by a
     * shorter array each time the table reports a change.
     */
    EInvoiceResponsePostingDetailTrial mPostingDetails[];

    EInvoiceResponsePostingTrialView(EInvoiceResponseDBKey responseKey) {
        super();
        mResponseKey = responseKey;
    }

    /**
     * Grid columns: 2 holds row labels, 4 counts, 6 estimates, 8 approved amounts and 10 takes
     * spare width; row 2 holds the table and is the only growing row, rows 4 to 16 the summary and
     * row 18 the exceptions listing controls.
     */
    private void createLayout() {
        mPanel = new JPanel();
        mPanel.setLayout(new FormLayout(
                new ColumnSpec[] { FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
                        FormFactory.RELATED_GAP_COLSPEC, new ColumnSpec("max(30dlu;default)"),
                        FormFactory.RELATED_GAP_COLSPEC, new ColumnSpec("max(30dlu;default)"),
                        FormFactory.RELATED_GAP_COLSPEC, new ColumnSpec("max(30dlu;default)"),
                        FormFactory.RELATED_GAP_COLSPEC, new ColumnSpec("default:grow(1.0)"),
                        FormFactory.RELATED_GAP_COLSPEC }, new RowSpec[] { FormFactory.RELATED_GAP_ROWSPEC,
                        new RowSpec("default:grow(1.0)"), FormFactory.PARAGRAPH_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC, FormFactory.PARAGRAPH_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.RELATED_GAP_ROWSPEC }));

        mTablePanel = new EInvoiceResponsePostingDetailTrialTablePanel();
        // The table spans nine grid columns, from 2 through 10, so it covers the whole width
        // between the outer gaps.
        mPanel.add(mTablePanel, new CellConstraints(2, 2, 9, 1));

        JLabel countLabel = new JLabel();
        countLabel.setText("Count");
        mPanel.add(countLabel, new CellConstraints(4, 4, CellConstraints.CENTER, CellConstraints.DEFAULT));

        JLabel estimateLabel = new JLabel();
        estimateLabel.setText("Estimate");
        mPanel.add(estimateLabel, new CellConstraints(6, 4, CellConstraints.CENTER, CellConstraints.DEFAULT));

        JLabel approvedLabel = new JLabel();
        approvedLabel.setText("Approved");
        mPanel.add(approvedLabel, new CellConstraints(8, 4, CellConstraints.CENTER, CellConstraints.DEFAULT));

        JLabel approvedLabel_1 = new JLabel();
        approvedLabel_1.setText("Approved");
        mPanel.add(approvedLabel_1, new CellConstraints(2, 6));

        JLabel adjustedLabel = new JLabel();
        adjustedLabel.setText("Adjusted");
        mPanel.add(adjustedLabel, new CellConstraints(2, 8));

        JLabel rejectedLabel = new JLabel();
        rejectedLabel.setText("Rejected");
        mPanel.add(rejectedLabel, new CellConstraints(2, 10));

        JLabel reversedLabel = new JLabel();
        reversedLabel.setText("Reversed");
        mPanel.add(reversedLabel, new CellConstraints(2, 12));

        JLabel heldLabel = new JLabel();
        heldLabel.setText("Other");
        mPanel.add(heldLabel, new CellConstraints(2, 14));

        mAppCntField = new NumberField(10, 0, false);
        mAppCntField.setEditable(false);
        mPanel.add(mAppCntField, new CellConstraints(4, 6));

        mAppEstField = new NumberField(10, 2, true);
        mAppEstField.setEditable(false);
        mPanel.add(mAppEstField, new CellConstraints(6, 6));

        mAppAmtField = new NumberField(10, 2, true);
        mAppAmtField.setEditable(false);
        mPanel.add(mAppAmtField, new CellConstraints(8, 6));

        mAdjCntField = new NumberField(10, 0, false);
        mAdjCntField.setEditable(false);
        mPanel.add(mAdjCntField, new CellConstraints(4, 8));

        mAdjEstField = new NumberField(10, 2, true);
        mAdjEstField.setEditable(false);
        mPanel.add(mAdjEstField, new CellConstraints(6, 8));

        mAdjAmtField = new NumberField(10, 2, true);
        mAdjAmtField.setEditable(false);
        mPanel.add(mAdjAmtField, new CellConstraints(8, 8));

        mRejCntField = new NumberField(10, 0, false);
        mRejCntField.setEditable(false);
        mPanel.add(mRejCntField, new CellConstraints(4, 10));

        mRejEstField = new NumberField(10, 2, true);
        mRejEstField.setEditable(false);
        mPanel.add(mRejEstField, new CellConstraints(6, 10));

        mRejAmtField = new NumberField(10, 2, true);
        mRejAmtField.setEditable(false);
        mPanel.add(mRejAmtField, new CellConstraints(8, 10));

        mRevCntField = new NumberField(10, 0, false);
        mRevCntField.setEditable(false);
        mPanel.add(mRevCntField, new CellConstraints(4, 12));

        mRevEstField = new NumberField(10, 2, true);
        mRevEstField.setEditable(false);
        mPanel.add(mRevEstField, new CellConstraints(6, 12));

        mRevAmtField = new NumberField(10, 2, true);
        mRevAmtField.setEditable(false);
        mPanel.add(mRevAmtField, new CellConstraints(8, 12));

        mOthCntField = new NumberField(10, 0, false);
        mOthCntField.setEditable(false);
        mPanel.add(mOthCntField, new CellConstraints(4, 14));

        mOthEstField = new NumberField(10, 2, true);
        mOthEstField.setEditable(false);
        mPanel.add(mOthEstField, new CellConstraints(6, 14));

        mOthAmtField = new NumberField(10, 2, true);
        mOthAmtField.setEditable(false);
        mPanel.add(mOthAmtField, new CellConstraints(8, 14));

        JLabel totalLabel = new JLabel();
        totalLabel.setText("Total");
        mPanel.add(totalLabel, new CellConstraints(2, 16));

        mTotalCntField = new NumberField(10, 0, false);
        mTotalCntField.setEditable(false);
        mPanel.add(mTotalCntField, new CellConstraints(4, 16));

        mTotalEstField = new NumberField(10, 2, true);
        mTotalEstField.setEditable(false);
        mPanel.add(mTotalEstField, new CellConstraints(6, 16));

        mTotalAmtField = new NumberField(10, 2, true);
        mTotalAmtField.setEditable(false);
        mPanel.add(mTotalAmtField, new CellConstraints(8, 16));

        JLabel adjustmentslabel = new JLabel();
        adjustmentslabel.setText("Exceptions Listing");
        // The label spans columns 2 to 4 and the preview box columns 6 to 8, leaving the print box
        // alone in the growing column.
        mPanel.add(adjustmentslabel, new CellConstraints(2, 18, 3, 1));

        mPrintPreviewCheckBox = new JCheckBox();
        mPrintPreviewCheckBox.setText("Print Preview");
        mPanel.add(mPrintPreviewCheckBox, new CellConstraints(6, 18, 3, 1));

        mPrintCheckBox = new JCheckBox();
        mPrintCheckBox.setText("Print");
        mPanel.add(mPrintCheckBox, new CellConstraints(10, 18));
    }

    @Override
    public JComponent getComponent() {
        return (mPanel);
    }

    @Override
    public Object getDisplayedItem() {
        return (mPostingTrial);
    }

    @Override
    public String getEditErrorMessage() {
        // Returns null in every case, so this view never reports an edit error.
        return (null);
    }

    @Override
    public void initBeforeData() {
        createLayout();
    }

    @Override
    public RequestResponse getDataInBackground() {
        // Asks the server to compute the posting for the response; nothing is posted by this
        // request.
        ClientRequest cr = new EdiCRG.CalculateResponsePostingCR(mResponseKey);
        RequestResponse response = SchedulingClient.issueRequest(cr);
        // A failed response is returned unchanged and leaves mPostingTrial and mPostingDetails as
        // they were, null on first load.
        if (!response.isOkay()) {
            return (response);
        }
        mPostingTrial = (EInvoiceResponsePostingTrial) response.getDetail();
        mPostingDetails = mPostingTrial.getPostingDetails();
        // Sorting here fixes the row order the table shows, and with it the index ranges the table
        // listener later removes.
        Arrays.sort(mPostingDetails, EInvoiceResponsePostingDetailTrial.BY_INVOICE_EXTERNAL_ID);

        mDefaultEntryLocationKey = SchedulingClient.getUser().getDefaultEntryLocationKey();
        return (response);
    }

    @Override
    public void initAfterData() {
        // Listeners are added only after the rows are loaded and totals computed, so loading the
        // table is not handled as a removal.
        mTablePanel.setPostingDetailTrials(mPostingDetails);
        updateTotals();
        addListeners();
    }

    private void addListeners() {
        // Final locals for the anonymous classes; printCheckBox holds the preview box and
        // printPreviewCheckBox the print box, and since the listener below treats both sources
        // alike, ticking either box still unticks the other.
        final EInvoiceResponsePostingDetailTrialTablePanel tablePanel = mTablePanel;
        final JCheckBox printCheckBox = mPrintPreviewCheckBox;
        final JCheckBox printPreviewCheckBox = mPrintCheckBox;

        mTablePanel.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                // Builds a copy of the panel's array without the event's rows first to last.
                // Example: 10 rows with rows 3 to 4 removed gives countDeleted 2 and a new length
                // 8; rows 0 to 2 are copied as they are, then rows 5 to 9 land at 3 to 7, that
                // count being 10 - 2 - 3.
                EInvoiceResponsePostingDetailTrial temp[] = tablePanel.getPostingDetailTrials();
                int firstRowDeleted = e.getFirstRow();
                int lastRowDeleted = e.getLastRow();
                int countDeleted = lastRowDeleted - firstRowDeleted + 1;
                mPostingDetails = new EInvoiceResponsePostingDetailTrial[temp.length - countDeleted];

                System.arraycopy(temp, 0, mPostingDetails, 0, firstRowDeleted);
                System.arraycopy(temp, lastRowDeleted + 1, mPostingDetails, firstRowDeleted, temp.length - countDeleted
                        - firstRowDeleted);
                updateTotals();
            }

        });
        // The two check boxes exclude each other
        ActionListener printBoxListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == printCheckBox) {
                    printPreviewCheckBox.setSelected(false);
                }
                else if (e.getSource() == printPreviewCheckBox) {
                    printCheckBox.setSelected(false);
                }
            }
        };
        printCheckBox.addActionListener(printBoxListener);
        printPreviewCheckBox.addActionListener(printBoxListener);
    }

    void updateTotals() {
        EInvoiceResponsePostingDetailTrial postingDetails[] = mPostingDetails;
        // Each array has one slot per summary row, indexed as in the row comment below; all
        // amounts are int cents, as passed to setCentsValue.
        int cntTotals[] = new int[5];
        int appAmtTotals[] = new int[5];
        int totalAppAmt = 0;
        int orgEstTotals[] = new int[5];
        int totalOrgAmt = 0;

        for (int i = 0; i < postingDetails.length; i++) {
            EInvoiceResponsePostingDetailTrial next = postingDetails[i];
            byte status = next.getAdjudicationResult();
            // Rows: 0 approved, 1 adjusted, 2 rejected, 3 reversed, 4 other
            switch (status) {
                // Statuses 0 and 1 each fill their own row; 3 and 7 share the rejected row, 5 and
                // 6 the reversed row, and every other value falls to the other row.
                case 0:
                    cntTotals[0] += 1;
                    appAmtTotals[0] += next.getApprovedAmount();
                    orgEstTotals[0] += next.getTransferTotalAmount();
                    break;
                case 1:
                    cntTotals[1] += 1;
                    appAmtTotals[1] += next.getApprovedAmount();
                    orgEstTotals[1] += next.getTransferTotalAmount();
                    break;
                case 3:
                case 7:
                    cntTotals[2] += 1;
                    appAmtTotals[2] += next.getApprovedAmount();
                    orgEstTotals[2] += next.getTransferTotalAmount();
                    break;
                case 5:
                case 6:
                    cntTotals[3] += 1;
                    // Reversed rows are subtracted, so the reversed line shows negative amounts
                    // while its count still goes up by one per row.
                    appAmtTotals[3] -= next.getApprovedAmount();
                    orgEstTotals[3] -= next.getTransferTotalAmount();
                    break;

                default:
                    cntTotals[4] += 1;
                    appAmtTotals[4] += next.getApprovedAmount();
                    orgEstTotals[4] += next.getTransferTotalAmount();
                    break;
            }
            // The grand totals apply the same sign rule, so Total equals the sum of the five rows.
            // Example: a status 0 row approving 1000 cents and a status 6 row of 400 give 1000 and
            // -400 on their lines and 600 as total.
            if (status != 5 && status != 6) {
                totalAppAmt += next.getApprovedAmount();
                totalOrgAmt += next.getTransferTotalAmount();
            }
            else {
                totalAppAmt -= next.getApprovedAmount();
                totalOrgAmt -= next.getTransferTotalAmount();

            }
        }

        mAppCntField.setIntValue(cntTotals[0]);
        mAppAmtField.setCentsValue(appAmtTotals[0]);
        mAppEstField.setCentsValue(orgEstTotals[0]);
        mAdjCntField.setIntValue(cntTotals[1]);
        mAdjAmtField.setCentsValue(appAmtTotals[1]);
        mAdjEstField.setCentsValue(orgEstTotals[1]);
        mRejCntField.setIntValue(cntTotals[2]);
        mRejAmtField.setCentsValue(appAmtTotals[2]);
        mRejEstField.setCentsValue(orgEstTotals[2]);
        mRevCntField.setIntValue(cntTotals[3]);
        mRevAmtField.setCentsValue(appAmtTotals[3]);
        mRevEstField.setCentsValue(orgEstTotals[3]);
        mOthCntField.setIntValue(cntTotals[4]);
        mOthAmtField.setCentsValue(appAmtTotals[4]);
        mOthEstField.setCentsValue(orgEstTotals[4]);
        // The total count is the array length, which matches the sum of the five counts because
        // each row lands in exactly one group.
        mTotalCntField.setIntValue(postingDetails.length);
        mTotalAmtField.setCentsValue(totalAppAmt);
        mTotalEstField.setCentsValue(totalOrgAmt);
    }

    @Override
    public RequestResponse issueActionRequest() {
        // Relies on getDataInBackground having succeeded, since the key is read from the loaded
        // trial.
        EInvoiceResponseDBKey responseKey = mPostingTrial.getEInvoiceResponseKey();
        // Parameters come from the table panel's current rows, not from mPostingDetails.
        TransferAdjustmentParm parms[] = mTablePanel.createTransferAdjustmenParms();
        // The posting day is the client's current date at the moment the action is issued.
        DayDate postDay = new DayDate(new Date());
        ClientRequest cr = new EdiCRG.PostEInvoiceResponseCR(responseKey, parms, mDefaultEntryLocationKey, postDay);
        RequestResponse response = SchedulingClient.issueRequest(cr);
        return (response);
    }

    public boolean isPrintPreviewRequested() {
        // Returns false both before the layout exists and when the box is unticked.
        if (mPrintPreviewCheckBox != null && mPrintPreviewCheckBox.isSelected()) {
            return (true);
        }
        return (false);
    }

    public boolean isPrintRequested() {
        // Same rule as the preview check: false until the layout is built or while the box is
        // clear.
        if (mPrintCheckBox != null && mPrintCheckBox.isSelected()) {
            return (true);
        }
        return (false);
    }
}
