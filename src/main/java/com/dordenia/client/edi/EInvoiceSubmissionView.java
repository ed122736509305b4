/*
 * Shows e-claims submission details and either creates a new submission for an agent from a given
 * set of invoice advices or updates the advices of an existing one. initBeforeData must run before
 * initAfterData, because it creates the label, ID field and table that initAfterData fills.
 * getDataInBackground reads either the submission or the agent. Its result in mESubmission then
 * decides which branch initAfterData and issueActionRequest take. A table model listener keeps the
 * total count and amount fields in step with the rows in the invoice table.
 */
package com.dordenia.client.edi;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NumberField;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.InvoiceAdvice;
import com.dordenia.remote.edi.EAgent;
import com.dordenia.remote.edi.EAgentDBKey;
import com.dordenia.remote.edi.EInvoiceSubmission;
import com.dordenia.remote.edi.EInvoiceSubmissionDBKey;
import com.dordenia.remote.edi.EdiCRG;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class EInvoiceSubmissionView implements IActionPanel {

    private NumberField mTotalAmountField;
    private NumberField mTotalCountField;
    private JTextField mIDField;
    private JPanel mPanel;
    private EInvoiceSubmissionDetailTablePanel mInvoiceTable;
    private JLabel mAgentNameLabel;
    private EAgent mEAgent;
    /**
     * Advices supplied in creation mode; initAfterData loads them into the table when no
     * submission was read, and they are null in the other mode.
     */
    private InvoiceAdvice[] mDetails;
    private EAgentDBKey mEAgentKey;
    private EInvoiceSubmissionDBKey mESubmissionKey;
    private EInvoiceSubmission mESubmission;
    /**
     * Passed to the table panel, and makes issueActionRequest return an empty response instead of
     * sending an update when a submission is loaded.
     */
    private boolean mViewOnly;

    /**
     * Creation mode: no submission key, so getDataInBackground reads the agent and mESubmission
     * stays null, sending issueActionRequest down its create branch.
     */
    public EInvoiceSubmissionView(EAgentDBKey pEAgentKey, InvoiceAdvice[] pInvoiceAdviceDetails) {
        mEAgentKey = pEAgentKey;
        mDetails = pInvoiceAdviceDetails;
        mESubmissionKey = null;
        mViewOnly = false;
    }

    /**
     * Existing-submission mode: the agent key is null, so the agent name shown comes from the
     * loaded submission's own agent key.
     */
    public EInvoiceSubmissionView(EInvoiceSubmissionDBKey pESubmissionKey, boolean pIsViewOnly) {
        mESubmissionKey = pESubmissionKey;
        mEAgentKey = null;
        mDetails = null;
        mViewOnly = pIsViewOnly;
    }

    public Object getDisplayedItem() {
        return mESubmission;
    }

    public String getEditErrorMessage() {
        return null;
    }

    /**
     * Takes the advices currently in the table, not the ones given to the constructor. An update
     * request is sent when a submission was loaded, and a create request otherwise.
     */
    public RequestResponse issueActionRequest() {
        InvoiceAdvice[] invoiceAdvices = mInvoiceTable.getInvoices();
        if ( mESubmission != null ) {
            if ( mViewOnly ) {
                return new RequestResponse();
            }
            // Each advice goes into exactly one list by its cancelled flag; for example, five
            // advices with two cancelled give three valid keys and two cancelled keys, each list
            // keeping table order.
            ArrayList<AccountEntryDBKey> listValid = new ArrayList<AccountEntryDBKey>(invoiceAdvices.length);
            ArrayList<AccountEntryDBKey> listCancelled = new ArrayList<AccountEntryDBKey>(invoiceAdvices.length);
            for ( int i = 0; i < invoiceAdvices.length; i++ ) {
                InvoiceAdvice next = invoiceAdvices[i];
                if ( next.isCancelled() ) {
                    listCancelled.add( next.getDBKey() );
                }    else {
                    listValid.add(next.getDBKey());
                }
            }
            AccountEntryDBKey[] adviceKeysValid = listValid.toArray(new AccountEntryDBKey[listValid.size()] );
            AccountEntryDBKey[] adviceKeysCancelled = listCancelled.toArray(new AccountEntryDBKey[listCancelled.size()] );
            // The submission's change timestamp is sent alongside both key arrays.
            ClientRequest cr = new EdiCRG.UpdateEInvoiceSubmissionAdvicesCR(
                    mESubmission.getDBKey(), mESubmission.getChangeTimeStamp(), adviceKeysValid, adviceKeysCancelled);
            RequestResponse response = SchedulingClient.issueRequest(cr);
            return response;
        } else {
            // All advice keys are sent in table order with no cancelled split, together with the
            // platform file separator and today's date converted to a DayDate.
            AccountEntryDBKey[] adviceKeys = new AccountEntryDBKey[invoiceAdvices.length];
            for ( int i = 0; i < adviceKeys.length; i++ ) {
                adviceKeys[i] = invoiceAdvices[i].getDBKey();
            }

            ClientRequest cr = new EdiCRG.CreateEInvoiceSubmissionCR(mEAgentKey, adviceKeys, File.separatorChar, DayDate.toDayDate(new Date()));
            RequestResponse response = SchedulingClient.issueRequest(cr);
            return response;
        }
    }

    /**
     * On a failed read the response is returned before anything is stored, leaving mESubmission or
     * mEAgent null for initAfterData.
     */
    public RequestResponse getDataInBackground() {
        if (mESubmissionKey != null) {
            RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(mESubmissionKey));
            if (!response.isOkay()) {
                return response;
            }
            mESubmission = (EInvoiceSubmission) response.getDetail();
            return response;
        } else {
            RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(mEAgentKey));
            if (!response.isOkay()) {
                return response;
            }
            mEAgent = (EAgent) response.getDetail();
            return response;
        }
    }

    public JComponent getComponent() {
        return mPanel;
    }

    public void initBeforeData() {
        createLayout();
        addListeners();
    }

    /**
     * Picks the agent key from the constructor first, then from the loaded submission, and shows
     * "n/a" when neither exists.
     */
    public void initAfterData() {
        EAgentDBKey agentKey;
        if ( mEAgentKey != null) {
            agentKey = mEAgentKey;
        } else if ( mESubmission == null ) {
            agentKey = null;
        } else {
            agentKey = mESubmission.getEAgentKey();
        }
        String agentName = (agentKey == null) ? "n/a" : agentKey.getName();
        mAgentNameLabel.setText(agentName);
        if ( mESubmission == null ) {
            // Creation mode shows the agent's next submission external ID; this dereferences
            // mEAgent, so the agent read must have succeeded.
            mIDField.setText(String.valueOf(mEAgent.getNextSubmissionExternalID()));
            mInvoiceTable.setInvoices(mDetails);
        } else {
            mIDField.setText(String.valueOf(mESubmission.getExternalID()));
            mInvoiceTable.setInvoices(mESubmission.getAllInvoiceAdvices());
            // Only a loaded submission supplies the first record external ID to the table.
            mInvoiceTable.setSubmissionExternalRecordIDFirst(mESubmission.getRecordExternalIdFirst());
        }
    }

    private void createLayout() {
        mPanel = new JPanel();
        mPanel.setLayout(new FormLayout(new ColumnSpec[]{FormFactory.UNRELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC, FormFactory.RELATED_GAP_COLSPEC, new ColumnSpec("max(40dlu;default)"), FormFactory.RELATED_GAP_COLSPEC, new ColumnSpec("max(40dlu;default)"), FormFactory.RELATED_GAP_COLSPEC, new ColumnSpec("max(160dlu;default):grow(1.0)"), FormFactory.RELATED_GAP_COLSPEC, new ColumnSpec("max(40dlu;default)"), FormFactory.PREF_COLSPEC, FormFactory.UNRELATED_GAP_COLSPEC}, new RowSpec[]{FormFactory.PARAGRAPH_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.UNRELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.UNRELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC, new RowSpec("fill:default:grow(1.0)"), FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.UNRELATED_GAP_ROWSPEC}));
        // The agent name label borrows the default text field font so it matches the read-only ID
        // field as data rather than a caption.
        Font dataFont = new JTextField().getFont();

        JLabel agentLabel = new JLabel();
        agentLabel.setText("Agent");
        mPanel.add(agentLabel, new CellConstraints(2, 2));

        mAgentNameLabel = new JLabel();
        mAgentNameLabel.setFont(dataFont);
        mPanel.add(mAgentNameLabel, new CellConstraints(4, 2, 3, 1));

        JLabel batchIdLabel = new JLabel();
        batchIdLabel.setText("Submission ID");
        mPanel.add(batchIdLabel, new CellConstraints(2, 4));

        // Non-editable, non-opaque and borderless, so the ID looks like plain text while still
        // living in a text field.
        mIDField = new JTextField(10);
        mIDField.setOpaque(false);
        mIDField.setEditable(false);
        mIDField.setBorder(null);
        mPanel.add(mIDField, new CellConstraints(4, 4, 2, 1));

        JComponent separator = DefaultComponentFactory.getInstance().createTitle("e-Claims");
        mPanel.add(separator, new CellConstraints(2, 6, 10, 1));

        mInvoiceTable = new EInvoiceSubmissionDetailTablePanel(mViewOnly);
        // The table spans columns 2 to 11 in the growing row 8, so it takes the extra vertical
        // space.
        mPanel.add(mInvoiceTable, new CellConstraints(2, 8, 10, 1));

        JLabel totalsLabel = new JLabel();
        totalsLabel.setText("Total");
        mPanel.add(totalsLabel, new CellConstraints(2, 10));

        mTotalCountField = new NumberField(10, 0, false);
        mTotalCountField.setEditable(false);
        mPanel.add(mTotalCountField, new CellConstraints(4, 10));

        mTotalAmountField = new NumberField(10, 2, true);
        mTotalAmountField.setEditable(false);
        // The amount field sits in column 10, and the count field in column 4.
        mPanel.add(mTotalAmountField, new CellConstraints(10, 10));

        JScrollBar scrollBar = new JScrollBar();
        scrollBar.setVisible(false);
        mPanel.add(scrollBar, new CellConstraints(11, 10));
    }

    private void addListeners() {
        final NumberField totalAmountField = mTotalAmountField;
        final NumberField totalCountField = mTotalCountField;
        final EInvoiceSubmissionDetailTablePanel invoiceTable = mInvoiceTable;
        // The panel fields are captured in final locals for the anonymous listener.
        mInvoiceTable.addTableModelListener(new TableModelListener() {
            // Recomputes both totals from scratch on every table change by summing each advice's
            // amount, read as cents; for example, 1050 and 250 give 1300.
            public void tableChanged(TableModelEvent e) {
                InvoiceAdvice[] invoices = invoiceTable.getInvoices();
                int amount = 0;
                for ( int i = invoices.length - 1; i >= 0; i-- ) {
                    amount += invoices[i].getInfoAmount();
                }
                int count = invoices.length;
                // For DELETE events the rows from first to last inclusive are taken off the sums
                // from getInvoices; rows 2 to 4 lower the count by 3 and subtract those three
                // amounts.
                if ( e.getType() == TableModelEvent.DELETE) {
                    int firstRow = e.getFirstRow();
                    int lastRow = e.getLastRow();
                    for ( int i = firstRow; i <= lastRow; i++ ) {
                        amount -= invoices[i].getInfoAmount();
                    }
                    count -= lastRow-firstRow+1;
                }
                totalCountField.setIntValue(count);
                totalAmountField.setCentsValue(amount);
            }
        });
    }
}
