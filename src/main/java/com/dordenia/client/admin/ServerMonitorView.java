/*
 * Shows one server status snapshot: count and memory figures in a label grid above split panes
 * that hold the database server, client session and event status tables. initBeforeData must run
 * first, since it builds the panel and attaches a popup Refresh action. getDataInBackground then
 * fetches a ServerStatus through SchedulingClient and keeps it in mServerStatus. initAfterData
 * pushes that shared snapshot into the three tables and the labels. Refresh repeats the fetch in
 * the action's background method and redraws through initAfterData, so every display path reads
 * the same field.
 */
package com.dordenia.client.admin;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.ServerStatus;
import com.dordenia.remote.util.UtilCRG;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionEvent;
import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;

public class ServerMonitorView implements IActionPanel {
    private JPanel mPanel = null;
    private ClientSessionTableControl mClientSessionsTable = null;
    private DatabaseServerTableControl mDatabaseServersTable = null;
    private DBEventStatusEntryTableControl mDBEventStatusEntryTable = null;
    /**
     * Latest snapshot; null until getDataInBackground, the refresh action or setServerStatus
     * stores one, and read without a null check by initAfterData and updateFields.
     */
    private ServerStatus mServerStatus = null;
    private JLabel mEmailQueueSizeField;
    private JLabel mMaxAllocatedMemoryField;
    private JLabel mUsedMemoryField;
    private JLabel mSessionCountField;
    private JLabel mDbCountField;
    private JLabel mMaxLimitMemoryField;
    private JLabel mAllocatedMemoryField;
    private JLabel mActiveThreadsField;

    /**
     * Label and value pairs alternate across columns: a label sits in column 2, 6, 10 or 14 and
     * its value two columns later, in 4, 8 or 12 (right-aligned) or 16 (the growing column). Rows
     * 2 and 4 hold the figures, row 6 stays empty, and row 8 fills all extra height with the
     * tables.
     */
    private void createLayout() {
        FormLayout formLayout = new FormLayout(
                new ColumnSpec[]{
                        FormFactory.RELATED_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.RELATED_GAP_COLSPEC,
                        ColumnSpec.decode("right:default"),
                        FormFactory.UNRELATED_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.RELATED_GAP_COLSPEC,
                        ColumnSpec.decode("right:default"),
                        FormFactory.UNRELATED_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.RELATED_GAP_COLSPEC,
                        ColumnSpec.decode("right:default"),
                        FormFactory.UNRELATED_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.RELATED_GAP_COLSPEC,
                        ColumnSpec.decode("default:grow(1.0)"),
                        FormFactory.RELATED_GAP_COLSPEC,},
                new RowSpec[]{
                        FormFactory.RELATED_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.RELATED_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.RELATED_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.PARAGRAPH_GAP_ROWSPEC,
                        RowSpec.decode("fill:default:grow(1.0)"),
                        FormFactory.RELATED_GAP_ROWSPEC,});
        mPanel = new JPanel(formLayout);
        // Non-opaque so the parent's background shows through the form.
        mPanel.setOpaque(false);
        JLabel activeTheadsLabel = new JLabel();
        activeTheadsLabel.setText("Theads:");
        mPanel.add(activeTheadsLabel, new CellConstraints(10, 2, CellConstraints.DEFAULT, CellConstraints.DEFAULT));
        JLabel allocatedMbLabel = new JLabel();
        allocatedMbLabel.setText("Alloc:");
        mPanel.add(allocatedMbLabel, new CellConstraints(2, 4, CellConstraints.DEFAULT, CellConstraints.DEFAULT));
        JLabel maximumMbLabel = new JLabel();
        maximumMbLabel.setText("Max:");
        mPanel.add(maximumMbLabel, new CellConstraints(14, 4, CellConstraints.DEFAULT, CellConstraints.DEFAULT));
        mActiveThreadsField = new JLabel();
        mPanel.add(mActiveThreadsField, new CellConstraints(12, 2, CellConstraints.DEFAULT, CellConstraints.DEFAULT));
        mAllocatedMemoryField = new JLabel();
        mPanel.add(mAllocatedMemoryField, new CellConstraints(4, 4, CellConstraints.DEFAULT, CellConstraints.DEFAULT));
        mMaxLimitMemoryField = new JLabel();
        mPanel.add(mMaxLimitMemoryField, new CellConstraints(16, 4, CellConstraints.DEFAULT, CellConstraints.DEFAULT));
        mClientSessionsTable = new ClientSessionTableControl(250);
        mDatabaseServersTable = new DatabaseServerTableControl(150);
        mDBEventStatusEntryTable = new DBEventStatusEntryTableControl(400);
        JSplitPane vertSplitTablePanel = null;
        // Database servers go above client sessions; a resize weight of 0.3 gives the top pane 30%
        // of any extra height, e.g. 100 extra pixels split 30/70.
        vertSplitTablePanel = new JSplitPane(
                JSplitPane.VERTICAL_SPLIT, true);
        vertSplitTablePanel.setOpaque(false);
        vertSplitTablePanel.setTopComponent(mDatabaseServersTable.getComponent());
        vertSplitTablePanel.setBottomComponent(mClientSessionsTable.getComponent());
        vertSplitTablePanel.setResizeWeight(.3);
        JSplitPane horzSplitTablePanel = null;
        // On a horizontal split, setTopComponent sets the left side, so the vertical split sits
        // left and the event table right; weight 0.8 gives the left 80% of extra width.
        horzSplitTablePanel = new JSplitPane(
                JSplitPane.HORIZONTAL_SPLIT, true);
        horzSplitTablePanel.setOpaque(false);
        horzSplitTablePanel.setTopComponent(vertSplitTablePanel);
        horzSplitTablePanel.setBottomComponent(mDBEventStatusEntryTable.getComponent());
        horzSplitTablePanel.setResizeWeight(.8);


        // Spans 15 columns, 2 through 16, so the tables line up under every label column in row 8.
        mPanel.add(horzSplitTablePanel, new CellConstraints(
                2, 8, 15, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT));
        JLabel databasesLabel = new JLabel();
        databasesLabel.setText("DBs:");
        mPanel.add(databasesLabel, new CellConstraints(2, 2, CellConstraints.DEFAULT, CellConstraints.DEFAULT));
        mDbCountField = new JLabel();
        // Blank placeholder text gives each value label some width before the first snapshot
        // arrives.
        mDbCountField.setText("   ");
        mPanel.add(mDbCountField, new CellConstraints(4, 2, CellConstraints.DEFAULT, CellConstraints.DEFAULT));
        JLabel sessionsLabel = new JLabel();
        sessionsLabel.setText("Sessions:");
        mPanel.add(sessionsLabel, new CellConstraints(6, 2, CellConstraints.DEFAULT, CellConstraints.DEFAULT));
        mSessionCountField = new JLabel();
        mSessionCountField.setText("   ");
        mPanel.add(mSessionCountField, new CellConstraints(8, 2, CellConstraints.DEFAULT, CellConstraints.DEFAULT));
        mMaxAllocatedMemoryField = new JLabel();
        mMaxAllocatedMemoryField.setText("  ");
        mPanel.add(mMaxAllocatedMemoryField, new CellConstraints(8, 4, CellConstraints.DEFAULT, CellConstraints.DEFAULT));
        JLabel maxAllocMbLabel = new JLabel();
        maxAllocMbLabel.setText("Max Alloc:");
        mPanel.add(maxAllocMbLabel, new CellConstraints(6, 4, CellConstraints.DEFAULT, CellConstraints.DEFAULT));
        JLabel usedMbLabel = new JLabel();
        usedMbLabel.setText("Used:");
        mPanel.add(usedMbLabel, new CellConstraints(10, 4, CellConstraints.DEFAULT, CellConstraints.DEFAULT));
        mUsedMemoryField = new JLabel();
        mUsedMemoryField.setText("   ");
        mPanel.add(mUsedMemoryField, new CellConstraints(12, 4, CellConstraints.DEFAULT, CellConstraints.DEFAULT));
        JLabel emailQueueLabel = new JLabel();
        emailQueueLabel.setText("E-mail Queue");
        mPanel.add(emailQueueLabel, new CellConstraints(14, 2, CellConstraints.DEFAULT, CellConstraints.DEFAULT));
        mEmailQueueSizeField = new JLabel();
        mEmailQueueSizeField.setText("   ");
        mPanel.add(mEmailQueueSizeField, new CellConstraints(16, 2, CellConstraints.DEFAULT, CellConstraints.DEFAULT));
    }

    /**
     * Returns null until initBeforeData has called createLayout.
     */
    public JComponent getComponent() {
        return mPanel;
    }

    /**
     * See documentation for the IActionPanel class
     */
    public Object getDisplayedItem() {
        // Returns null; this view exposes no selected item.
        return null;
    }

    /**
     * See documentation for the IActionPanel class
     */
    public String getEditErrorMessage() {
        return null;
    }

    /**
     * See documentation for the IActionPanel class
     */
    public RequestResponse issueActionRequest() {
        // Returns a new, empty response without sending any request.
        return new RequestResponse();
    }

    /**
     * See documentation for the IActionPanel class
     */
    public void initBeforeData() {
        // Layout must come first: addListeners uses mPanel through getComponent and would hit a
        // null panel if run before it.
        createLayout();
        addListeners();
    }

    private void addListeners() {
        AbstractThreadedAction refreshAction = new AbstractThreadedAction(getComponent(), "Refresh") {
            /**The following is called by AbstractThreadedAction; it needs to be prepared to
             * throw a checked Exception, if the communications layer chooses to throw one.*/
            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
                // Same status query as getDataInBackground, but with a different argument.
                ClientRequest cr = new UtilCRG.QueryServerStatusCR(
                        5000);
                // A failed response is returned as is, leaving mServerStatus at its previous
                // snapshot.
                RequestResponse response = SchedulingClient.issueRequest(cr);
                if (!response.isOkay()) {
                    return response;
                } else {
                    setServerStatus((ServerStatus) response.getDetail());
                }
                return response;
            }

            @Override
            public RequestResponse beforeBackgroundThread(ActionEvent e) {
                // Adds nothing; it only defers to the base class.
                return super.beforeBackgroundThread(e);
            }

            @Override
            public void afterBackgroundThread(ActionEvent e) {
                // Redraws the tables and labels from whatever mServerStatus now holds.
                initAfterData();
            }
        };
        mPanel.setInheritsPopupMenu(true);
        JPopupMenu menu = new JPopupMenu();
        menu.add(refreshAction);
        // This popup menu on the panel is the only trigger for Refresh that this class creates.
        getComponent().setComponentPopupMenu(menu);
    }

    /**
     * Only stores the snapshot; nothing is redrawn until initAfterData runs.
     */
    public void setServerStatus(ServerStatus status) {
        mServerStatus = status;
    }

    /**
     * See documentation for the IActionPanel class
     */
    public RequestResponse getDataInBackground() {
        // On failure the response is returned and mServerStatus stays as it was, which is still
        // null on a first load.
        ClientRequest cr = new UtilCRG.QueryServerStatusCR(1000);
        RequestResponse response = SchedulingClient.issueRequest(cr);
        if (!response.isOkay()) {
            return response;
        }
        mServerStatus = (ServerStatus) response.getDetail();
        return response;
    }

    /**
     * See documentation for the IActionPanel class
     */
    public void initAfterData() {
        // Needs a non-null mServerStatus; the tables and then the labels all read this one
        // snapshot.
        mClientSessionsTable.setSessions(mServerStatus.getClientSessionProperties());
        mDatabaseServersTable.setServerStatus(mServerStatus);
        mDBEventStatusEntryTable.setServerStatus(mServerStatus);
        updateFields();
    }

    /**
     * Formats each figure as a grouped integer, e.g. 1234567 becomes "1,234,567" in a US locale.
     */
    void updateFields() {
        NumberFormat format = NumberFormat.getIntegerInstance();
        format.setGroupingUsed(true);
        // Ensures a zero value shows as "0" rather than an empty string.
        format.setMinimumIntegerDigits(1);
        // The database and session counts are the lengths of the arrays in the snapshot.
        mDbCountField.setText(format.format(mServerStatus.getServerDatabaseStates().length));
        mSessionCountField.setText(format.format(mServerStatus.getClientSessionProperties().length));
        mActiveThreadsField.setText(format.format(mServerStatus.getActiveThreadCount()));
        mEmailQueueSizeField.setText(format.format(mServerStatus.getEmailQueueSize()));
        mAllocatedMemoryField.setText(format.format(mServerStatus.getAllocatedMemory()));
        // Used memory is allocated minus free, e.g. allocated 512000 and free 128000 show 384,000.
        mUsedMemoryField.setText(format.format(mServerStatus.getAllocatedMemory() - mServerStatus.getFreeMemory()));
        mMaxAllocatedMemoryField.setText(format.format(mServerStatus.getMaxAllocatedMemory()));
        mMaxLimitMemoryField.setText(format.format(mServerStatus.getMaxLimitMemory()));
    }
}
