/*
 * Shows a list of appointments in a sortable table and attaches a right-click menu whose contents
 * depend on the current selection. setAppointments sorts the incoming array by start time and
 * loads it into the inner table model. That model maps each appointment to eight columns, each
 * drawn by the matching entry of CELL_RENDERERS. A selection listener rebuilds the popup from
 * createBasicMenu or createItemSelectedMenu, converting view rows to model rows first. The
 * threaded actions it adds print, delete, edit, attach, charge or set status, and then update the
 * affected model rows, while permission checks in the constructor decide once whether attachment
 * and billing entries appear.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.PrintManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.lookandfeel.ChargedStatusTableCellRenderer;
import com.dordenia.client.lookandfeel.DateTimeTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.resource.ResourceTableCellRenderer;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentChargeTranDBKey;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.form.FormEntryDBKey;
import com.dordenia.remote.patient.AppointmentProcedureDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.ExternalDocumentDBKey;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Base panel GUI used to display a listing of appointments in a tabular format.
 * <p> Some tasks are provided, such as printing.
 */
public class AppointmentTablePanel extends JPanel {

    private static final long serialVersionUID = 1L; // required by Serializable.

    /**
     * Shared with CELL_RENDERERS as the renderer of the Date column.
     */
    private static final LookAndFeelTableCellRenderer DATE_CELL_RENDERER = new DateTimeTableCellRenderer(false);

    /**
     * Column titles; their order must match both CELL_RENDERERS and the column cases in
     * AppointmentTableModel.getValueAt, and their count sets getColumnCount.
     */
    private static final String[] COLUMN_TITLES = new String[]{
            "S",
            "C",
            "L",
            "e",
            "Date",
            "Type",
            "Practitioner",
            "Memo"
    };

    /**
     * One renderer per column, indexed like COLUMN_TITLES; because the array is static, the same
     * renderer instances serve every panel.
     */
    private static final LookAndFeelTableCellRenderer[] CELL_RENDERERS =
            new LookAndFeelTableCellRenderer[]{
                    new AppointmentStatusTableCellRenderer(false),
                    new ChargedStatusTableCellRenderer(false),
                    new AppointmentStatusLateTableCellRenderer(false),
                    new AppointmentEStatusTableCellRenderer(false),
                    DATE_CELL_RENDERER,
                    LookAndFeelTableCellRenderer.createDefaultRenderer(
                            (byte) 0,
                            false,
                            100,
                            300),
                    new ResourceTableCellRenderer(false),
                    LookAndFeelTableCellRenderer.createDefaultRenderer(
                            (byte) 3,
                            false,
                            200,
                            1000)
            };

    /**
     * Adapts the list of Appointment items to table cells. Rows here are model rows, so callers
     * working from the view must map through the table's sorter.
     */
    class AppointmentTableModel extends ItemTableModel<Appointment> {
        private static final long serialVersionUID = 1L; // required by Serializable.

        public AppointmentTableModel() {
            super(Appointment.class);
        }

        public Object getValueAt(int row, int column) {
            // Requests beyond the current item count get an empty cell instead of reading past the
            // list.
            if (row >= getRowCount()) {
                return null;
            }

            Appointment entry = getItemAtRow(row);
            Object cellValue = null;

            switch (column) {
                case 0: {
                    // Boxed as Byte, which AppointmentStatusTableCellRenderer.customize requires
                    // before it draws anything.
                    cellValue = new Byte(entry.getStatus());
                    break;
                }
                case 1: {
                    cellValue = new Boolean(entry.isCharged());
                    break;
                }
                case 2: {
                    cellValue = new Boolean(entry.isLate());
                    break;
                }
                case 3: {
                    cellValue = new Byte(entry.getEStatus());
                    break;
                }
                case 4: {
                    // The Calendar start time is converted to a Date for the date renderer.
                    cellValue = entry.getStartTime().getTime();
                    break;
                }
                case 5: {
                    cellValue = entry.getTypeKey().getName();
                    break;
                }
                case 6: {
                    cellValue = entry.getRenderingProviderKey();
                    break;
                }
                case 7: {
                    cellValue = entry.getMemo();
                    break;
                }
            }

            // Column indexes outside 0 to 7 match no case and return null.
            return cellValue;
        }

        public int getColumnCount() {
            return COLUMN_TITLES.length;
        }
    } // AppointmentTableModel

    /// DATA STORAGE ///

    /**
     * Table.
     */
    LookAndFeelTable mApptTable;

    /**
     * parent frame.
     */
    Frame mParent;


    /**
     * Table model container
     */
    AppointmentTableModel mTableModel;

    /**
     * Set once by the constructor from permission checks; they decide whether the attachments and
     * charge entries are added to single-item menus.
     */
    boolean mEnableAttachments = false;
    boolean mEnableBilling = false;

    /// CONSTRUCTORS ///

    public AppointmentTablePanel(Frame parent) {
        super(new BorderLayout(1, 3));

        mParent = parent;

        // table.

        mTableModel = new AppointmentTableModel();

        // The table sorts through a sorter model, which is why rows are later translated with
        // modelIndices and modelIndexToViewIndex.
        mApptTable = new LookAndFeelTable(mTableModel,
                mTableModel.createColumnModel(CELL_RENDERERS, null, COLUMN_TITLES, false,
                        60));

        // Several intervals can be selected, so the delete and print-selected actions receive
        // arrays of any length.
        mApptTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        JPopupMenu menu = createBasicMenu();
        // The menu goes on both the table and its scroll pane, so right-clicking the empty space
        // below the rows also shows it.
        mApptTable.setComponentPopupMenu(menu);
        mApptTable.getScrollPane().setComponentPopupMenu(menu);

        final LookAndFeelTable table = mApptTable;

        // Swap the popup menu depending on whether any rows are selected.
        mApptTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Events fired while a selection is still being dragged are skipped, so the menu
                // is rebuilt only once the selection settles.
                if (e.getValueIsAdjusting()) {
                    // don't even bother.
                } else {
                    int[] rows = table.getSelectedRows();
                    // Selected view rows are translated to model rows because sorting reorders the
                    // view but not the model, and every item action reads the model.
                    int[] modelRows = table.getSorterModel().modelIndices(rows);

                    if (modelRows.length > 0) {
                        // A new menu is built on every selection change, so single-item entries
                        // always refer to the item currently selected.
                        JPopupMenu menu = createItemSelectedMenu(modelRows);
                        mApptTable.setComponentPopupMenu(menu);
                        mApptTable.getScrollPane().setComponentPopupMenu(menu);
                    } else {
                        JPopupMenu menu = createBasicMenu();
                        mApptTable.setComponentPopupMenu(menu);
                        mApptTable.getScrollPane().setComponentPopupMenu(menu);
                    }
                }
            }
        });

        add(mApptTable.getScrollPane(), BorderLayout.CENTER);


        IDBKey[] authKeys = new IDBKey[]{
                new ExternalDocumentDBKey(),
                new FormEntryDBKey(),
                new AppointmentProcedureDBKey()
        };
        // Results come back in the same order as authKeys.
        boolean[] readAuth = UtilityClient.checkAuthForRead(authKeys);

        // Attachments are offered if the user can read at least one of external documents, form
        // entries or appointment procedures.
        mEnableAttachments = readAuth[0] || readAuth[1] || readAuth[2];

        // Billing needs both the clinic's package to include patient billing and create permission
        // for appointment charges.
        if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPatientBilling() &&
                UtilityClient.checkAuthForCreate(new AppointmentChargeTranDBKey())) {
            mEnableBilling = true;
        }

    } // constructor

    /**
     * Holds Print Preview List and Print List over all rows, for use when nothing is selected.
     */
    JPopupMenu createBasicMenu() {
        JPopupMenu menu = new InternalPopUpMenu();

        menu.add(createPrintListOption(true));
        menu.add(createPrintListOption(false));

        return menu;
    }


    /// TABLE MODEL OPERATIONS ///

    public void setAppointments(Appointment[] appts) {
        // A null array empties the table instead of failing in the sort.
        if (appts == null) {
            mTableModel.clear();
            return;
        }
        // Sort into time-sequential order.
        Comparator timeSequence = new Comparator() {
            public int compare(Object oA, Object oB) {
                Calendar apptATime = (((Appointment) oA).getStartTime());
                Calendar apptBTime = (((Appointment) oB).getStartTime());
                if (apptATime.before(apptBTime)) return -1;
                if (apptATime.after(apptBTime)) return 1;
                return 0;
            }
        };

        // Sorts the caller's array in place before handing it to the model.
        Arrays.sort(appts, timeSequence);

        mTableModel.setItems(appts);
    }
    // setAppointments()


    /// LIST PRINT CAPABILITY. ///

    Action createPrintListOption(boolean showPreview) {
        // The three hooks share mAppts and mPrintBuilder. The first fills mAppts, the second needs
        // it non-empty to read the patient name, and the third prints what the second built.
        return new AbstractThreadedAction(this, showPreview ? "Print Preview List" : "Print List") {
            Appointment[] mAppts;
            AppointmentPrintBuilder mPrintBuilder;

            public RequestResponse beforeBackgroundThread(ActionEvent e) {
                // Items are taken in the table's current sorted order, so the printout follows
                // what the user sees rather than the load order.
                mAppts = (Appointment[]) mApptTable.getSorterModel().getSortedItems();
                // An empty table stops the action here, before inBackgroundThread would index
                // mAppts[0].
                if (mAppts.length == 0) {
                    return new RequestResponse(RequestResponse.OTHER_ERROR, "nothing selected");
                }

                return new RequestResponse();
            }

            public RequestResponse inBackgroundThread(ActionEvent e)
                    throws Exception {
                // The header name is taken from the first appointment alone.
                PersonalName name = mAppts[0].getPatientKey().getPersonalName();

                // The location comes from the logged-in user's default entry location, not from
                // the appointments.
                ClinicLocationDBKey locKey = SchedulingClient.getUser().getDefaultEntryLocationKey();

                mPrintBuilder = new AppointmentPrintBuilder("List", name, locKey, mAppts);
                mPrintBuilder.createPrint();

                return new RequestResponse();
            }

            public void afterBackgroundThread(ActionEvent e) {
                PrintManager.printReport(AppointmentTablePanel.this,
                        mPrintBuilder, showPreview);
            }
        };
    }
    // createPrintListOption()


    /// SELECTION SUPPORT ///

    public void setSelected(AppointmentDBKey apptKey) {
        // Looks up the appointment by key among the loaded items; an unknown key leaves the
        // selection unchanged.
        Appointment appt = (Appointment) PersistentObject.get(mTableModel.getItems(), apptKey);

        if (appt == null) {
            return;
        }

        int modelRow = PersistentObject.indexOf(mTableModel.getItems(), appt);
        // The model index is converted to a view index because the sorter may show that row
        // elsewhere. The selection is then replaced with that single row and scrolled into view,
        // and when this changes the selection the listener rebuilds the popup.
        int viewRow = mApptTable.getSorterModel().modelIndexToViewIndex(modelRow);

        mApptTable.getSelectionModel().setSelectionInterval(viewRow, viewRow);

        mApptTable.scrollToRow(viewRow);
    } // setSelected()

    /**
     * Follows the same three-step flow as createPrintListOption but covers only the given model
     * rows, which are read in model order rather than the on-screen sorted order.
     */
    private Action createPrintSelectedListAction(final int[] modelRows,
                                                 final boolean showPreview) {
        String name = "Print " + (showPreview ? "Preview " : "") + "Selected List";
        return new AbstractThreadedAction(this, name) {
            Appointment[] mAppts;
            AppointmentPrintBuilder mPrintBuilder;

            public RequestResponse beforeBackgroundThread(ActionEvent e) {
                mAppts = mTableModel.getItemsAtRows(modelRows);
                if (mAppts.length == 0) {
                    return new RequestResponse(RequestResponse.OTHER_ERROR, "nothing to print");
                }

                return new RequestResponse();
            }

            public RequestResponse inBackgroundThread(ActionEvent e)
                    throws Exception {
                PersonalName name = mAppts[0].getPatientKey().getPersonalName();

                ClinicLocationDBKey locKey = SchedulingClient.getUser().getDefaultEntryLocationKey();

                mPrintBuilder = new AppointmentPrintBuilder("List", name, locKey, mAppts);
                mPrintBuilder.createPrint();

                return new RequestResponse();
            }

            public void afterBackgroundThread(ActionEvent e) {
                PrintManager.printReport(AppointmentTablePanel.this,
                        mPrintBuilder, showPreview);
            }
        };
    } // createPrintSelectedListAction().


    /// BY-PRODUCT TASKS ///

    private Action createAppointmentDeleteAction(final int[] modelRows, final IAfterAction afterAction) {

        // Confirms with the user, deletes every selected appointment in one request, and then
        // tells afterAction whether the server reported success.
        return new AbstractThreadedAction(this, "Delete") {

            private Appointment[] mAppts;

            private boolean isDeleted = false;

            public RequestResponse beforeBackgroundThread(ActionEvent e) {
                mAppts = mTableModel.getItemsAtRows(modelRows);

                if (mAppts == null) {
                    return new RequestResponse(RequestResponse.OTHER_ERROR, "no appointments selected");
                }

                // Anything other than OK, such as closing the dialog, cancels before any request
                // is sent.
                int result = DeleteConfirmationDialog.show("the selected appointment(s)", mParent);
                if (result == JOptionPane.OK_OPTION)
                    return new RequestResponse();
                else return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
            }

            public RequestResponse inBackgroundThread(ActionEvent e)
                    throws Exception {
                // Builds one key per selected appointment so that a single DeleteObjectsCR request
                // removes them all.
                IDBKey[] keys = new IDBKey[mAppts.length];

                for (int i = 0; i < mAppts.length; i++)
                    keys[i] = mAppts[i].getDBKey();

                ClientRequest cr = new UtilCRG.DeleteObjectsCR(keys);

                RequestResponse response = SchedulingClient.issueRequest(cr);
                if (response.isOkay()) {
                    // isDeleted records success for afterBackgroundThread; a response that is not
                    // okay leaves it false and is still returned.
                    isDeleted = true;
                }

                return response;
            }

            public void afterBackgroundThread(ActionEvent e) {
                // A null afterAction skips the UI follow-up. On failure the adapter receives null
                // rather than the response.
                if (afterAction == null)
                    return;
                if (isDeleted)
                    afterAction.performSuccessUIAction(new RequestResponse());
                else
                    afterAction.performFailureUIAction(null);
            }

        };
    } // createAppointmentDeleteAction()


    /**
     * Builds the popup for a non-empty selection, with whole-list printing, selected-list printing
     * and delete for any count, plus per-item actions only when exactly one row is selected. The
     * caller must pass at least one row, since modelRows[0] is read.
     */
    protected JPopupMenu createItemSelectedMenu(final int[] modelRows) {
        JPopupMenu menu = new InternalPopUpMenu();

        /// A BOAT-LOAD OF APPOINTMENT OPERATIONS ///
        // First comes some operations that work on a bunch of appointment items.

        menu.add(createPrintListOption(true));
        menu.add(createPrintListOption(false));
        menu.addSeparator();
        menu.add(createPrintSelectedListAction(modelRows, true));
        menu.add(createPrintSelectedListAction(modelRows, false));

        // On success the deleted rows are removed from the model by the same indices captured when
        // the menu was built.
        IAfterAction deleteAfterAction = new AfterActionAdapter() {
            public void performSuccessUIAction(RequestResponse actionResponse) {
                mTableModel.deleteItems(modelRows);
            }
        };
        menu.add(createAppointmentDeleteAction(modelRows, deleteAfterAction));

        /// A SINGLE ITEM SELECTED ///

        if (modelRows.length > 1) {
            return menu;
        }

        // From here exactly one row is selected, and row is the model index captured for all the
        // single-item callbacks below.
        final int row = modelRows[0];

        final Appointment appt = mTableModel.getItemAtRow(row);

        final ActionProvider provider = ActionProvider.getActionProvider();

        // generic operations - works on the most up to date values.

        IAfterAction updateAfterAction = new AfterActionAdapter() {
            public void performSuccessUIAction(RequestResponse actionResponse) {
                Appointment changedAppointment = (Appointment) actionResponse.getDetail();

                mTableModel.replaceItem(row, changedAppointment);
            }
        };
        menu.add(ActionProvider.getActionProvider().createAppointmentEditAction(mParent, appt, updateAfterAction));

        // Re-reads the appointment after the action, whether it succeeded or failed.
        IAfterAction generalAfterAction = new AfterActionAdapter() {
            // Starts as the menu's copy, so if the re-read fails the row is replaced with the old
            // value.
            Appointment mRefreshedAppt = appt;

            public RequestResponse performSuccessBackgroundAction(RequestResponse actionResponse) {
                ClientRequest cr = new UtilCRG.ReadObjectCR(appt.getDBKey());

                RequestResponse response = SchedulingClient.issueRequest(cr);
                // When the read is not okay, its response is returned and mRefreshedAppt keeps its
                // earlier value.
                if (!response.isOkay()) {
                    return response;
                }
                mRefreshedAppt = (Appointment) response.getDetail();
                return response;
            }

            public RequestResponse performFailureBackgroundAction(RequestResponse actionResponse) {
                return performSuccessBackgroundAction(actionResponse);
            }

            public void performSuccessUIAction(RequestResponse actionResponse) {
                mTableModel.replaceItem(row, mRefreshedAppt);
                // Clearing first makes the following reselect a real change even when the row was
                // already selected, so the listener rebuilds the menu from the refreshed
                // appointment. The model row is mapped to its current view row because sorting may
                // have moved it.
                mApptTable.getSelectionModel().clearSelection();
                int viewRow = mApptTable.getSorterModel().modelIndexToViewIndex(row);
                mApptTable.getSelectionModel().setSelectionInterval(viewRow, viewRow);
            }

            public void performFailureUIAction(RequestResponse actionResponse) {
                performSuccessUIAction(actionResponse);
            }
        };

        if (mEnableAttachments) {
            menu.add(ActionProvider.getActionProvider().createAppointmentAttachmentsAction(mParent, appt.getDBKey(), generalAfterAction));
        }


        menu.add(ActionProvider.getActionProvider().createGoToAppointmentAction(this, appt));
        if (mEnableBilling) {
            // Only one of charge or reverse charge is offered, chosen by the item's charged flag
            // as it stood when the menu was built.
            if (appt.isCharged()) {
                menu.add(ActionProvider.getActionProvider().createAppointmentReverseChargeAction(this, appt, generalAfterAction));
            } else {
                menu.add(ActionProvider.getActionProvider().createAppointmentChargeAction(this, appt, generalAfterAction));
            }
        }

        JMenu statusMenu = new JMenu("Set Status");

        menu.add(statusMenu);


        // The provider supplies the status choices, and each reports through updateAfterAction,
        // which replaces the row with the returned appointment.
        Action[] statusActions = provider.createAppointmentStatusActions(appt, updateAfterAction);
        for (int i = 0; i < statusActions.length; i++) {
            statusMenu.add(statusActions[i]);
        }

        return menu;
    } // createItemSelectedMenu()

}
