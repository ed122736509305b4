/*
 * Shows a fixed two-row table of unposted appointment and task counts and amounts for one patient,
 * with a right-click View action that opens a window listing the items behind the chosen row. The
 * inner UnpostedTableModel holds the patient key and the latest UnpostedSummary. It is registered
 * as an account cache listener and replaces the totals only when a type 0 event carries an
 * AccountInfo for that same patient with a non-null summary. setOwnerKey switches patient and
 * closes any open item window, but the totals change only on the next matching cache event. The
 * panel keeps at most one item window, disposing the old one before a new View.
 */
package com.dordenia.client.billing;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.ICacheListener;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.appointment.AppointmentQueryTablePanel;
import com.dordenia.client.custom.BasicFrame;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.MousePopupEventListener;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.NumberTableCellRenderer;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.client.workflow.TaskQueryPanel;
import com.dordenia.client.workflow.TaskTablePanel;
import com.dordenia.remote.appointment.AppointmentQueryValue;
import com.dordenia.remote.billing.AccountInfo;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.UnpostedSummary;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.Task;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/** Displays a summary of unposted appointments and tasks. */
public class UnpostedTablePanel extends JPanel {
	/**
	 * The title order matches the renderer array and the column indices 0 to 2 used by getValueAt.
	 */
	private static final String[] COLUMN_TITLES = { "Type","Count","Amount" };
	private static final LookAndFeelTableCellRenderer[] CELL_RENDERERS = {
		LookAndFeelTableCellRenderer.createDefaultRenderer((byte)0,false,30,200),
		new NumberTableCellRenderer(false,false,10,1,0),
		new NumberTableCellRenderer(false,false,20,1,0),
	};

	JTable mTable;
	Frame mParent;
	UnpostedTableModel mTableModel;

	/** Creates a new instance of UnpostedTablePanel. */
	public UnpostedTablePanel(Frame parent) {
		super(new BorderLayout(1,3));
		mParent = parent;

		JScrollPane transScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		mTableModel = new UnpostedTableModel(parent);
		mTable = new JTable(mTableModel,
			mTableModel.createColumnModel(CELL_RENDERERS,null,COLUMN_TITLES,false,60));
		transScrollPane.setViewportView(mTable);
		// Single selection means the popup acts on one row index, which is passed to
		// createItemSelectedMenu.
		mTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		MouseListener mouseListener = new MousePopupEventListener() {
			protected void popUp(MouseEvent event) {
				// determine the items that are selected. this menu is only
				// appropriate if there are items selected.
				int row = mTable.getSelectedRow();

				// With no row selected no menu appears, but the event is still consumed.
				if (row >= 0) {
					JPopupMenu menu = createItemSelectedMenu(row);
					menu.show(UnpostedTablePanel.this,event.getX(),event.getY());
				}

				event.consume();
			}
		};

		// we are listening mouse events on two targets - transScrollPane *and* mTable,
		// so that a mouse popup works over either of them.
		transScrollPane.addMouseListener(mouseListener);
		mTable.addMouseListener(mouseListener);

		add(transScrollPane, BorderLayout.CENTER);
		transScrollPane.getViewport().setBackground(Color.white);

		Dimension viewSize = mTable.getPreferredScrollableViewportSize();

		// Overrides the table's own preference with a fixed 200 by 50 viewport, which is enough
		// for the two rows.
		viewSize.height = 50;
		viewSize.width = 200;
		mTable.setPreferredScrollableViewportSize(viewSize);

		// Captured once at construction, so every model change, such as fireTableDataChanged from
		// cacheChanged, resets each row to this starting height.
		final int defaultTableRowHeight = mTable.getRowHeight();
		TableModelListener tml = new TableModelListener() {
			public void tableChanged(TableModelEvent event) {
				for (int r = mTable.getRowCount() - 1; r >= 0; --r) {
					mTable.setRowHeight(r,defaultTableRowHeight);
				}
			}
		};

		mTableModel.addTableModelListener(tml);

		// listen to the account cache for update events
		BillingClient.addAccountCacheListener(mTableModel);
	}

	/**
	 * The single open unposted-items window, or null; it is cleared by its windowClosed listener,
	 * by the next View, or by setOwnerKey.
	 */
	JFrame mUnpostedItemsWindow = null;

	public void setOwnerKey(PatientDBKey ownerKey) {
		// The displayed totals stay as they are until a cache event for the new owner arrives.
		mTableModel.setOwnerKey(ownerKey);

		// get rid of any open unposted items windows
		if (mUnpostedItemsWindow != null) {
			mUnpostedItemsWindow.dispose();
			mUnpostedItemsWindow = null;
		}
	}

	public void clear() {
		// Nulling the owner first makes cacheChanged ignore every later event until a new owner is
		// set; unlike setOwnerKey, this leaves any open item window in place.
		mTableModel.setOwnerKey(null);
		mTableModel.clear();
	}

	protected InternalPopUpMenu createItemSelectedMenu(final int row) {
		InternalPopUpMenu menu = new InternalPopUpMenu();

		menu.add(new AbstractAction("View") {
			public void actionPerformed(ActionEvent event) {
				// The old window is disposed before any request, so it is gone even if the lookups
				// below fail.
				if (mUnpostedItemsWindow != null) {
					mUnpostedItemsWindow.dispose();
					mUnpostedItemsWindow = null;
				}

				if (mTableModel.getOwnerKey() == null) {
					return;
				}

				String name =
					PersonalNameTableCellRenderer.renderName(mTableModel.getOwnerKey().getPersonalName(),false);

				// Row 0 is appointments and row 1 is tasks, matching getValueAt.
				if (row == 0) {// appointments
					RequestResponse response = SchedulingClient.issueRequest(
						new BillingCRG.ReadUnpostedAppointmentsForPatientCR(mTableModel.getOwnerKey()));

					if (response.isOkay()) {
						AppointmentQueryValue[] aptValues = (AppointmentQueryValue[]) response.getDetail();

						// A second request reads the patient's ClinicLocation, whose key becomes
						// the panel's queried location; both requests must succeed or no window
						// opens.
						ClientRequest cr = new PatientCRG.ReadPatientExtendedKeyCR(mTableModel.getOwnerKey().getID());
						response = SchedulingClient.issueRequest(cr);

						if (response.isOkay()) {
							ClinicLocation loc = (ClinicLocation) response.getDetail();
							AppointmentQueryTablePanel queryPanel = new AppointmentQueryTablePanel();

							queryPanel.setItems(aptValues);
							queryPanel.setQueriedLocationKey(loc.getDBKey());
							name = "Unposted Appointments for " + name;
							mUnpostedItemsWindow = SchedulingClient.createFrameWithCloseButton(name,queryPanel,true);
							// Resetting the field on close keeps it from pointing at a window that
							// is already closed.
							mUnpostedItemsWindow.addWindowListener(new WindowAdapter() {
								public void windowClosed(WindowEvent event) {
									mUnpostedItemsWindow = null;
								}
							});
							mUnpostedItemsWindow.setVisible(true);
						}
					}
				} else {// tasks
					RequestResponse response = SchedulingClient.issueRequest(
						new BillingCRG.ReadUnpostedTasksForPatientCR(mTableModel.getOwnerKey()));

					if (response.isOkay()) {
						final Task[] tasks = (Task[]) response.getDetail();
						final TaskQueryPanel queryPanel = new TaskQueryPanel(tasks);

						name = "Unposted " + TaskTablePanel.getTitleLabel() + " for " + name;
						mUnpostedItemsWindow = new BasicFrame(queryPanel,name);
						mUnpostedItemsWindow.addWindowListener(new WindowAdapter() {
							public void windowClosed(WindowEvent event) {
								// On close, the panel's request listeners are removed before the
								// field is cleared.
								queryPanel.removeAllRequestListeners();
								mUnpostedItemsWindow = null;
							}
						});
					}
				}
			}
		});

		return menu;
	}

	class UnpostedTableModel extends ItemTableModel implements ICacheListener {
		PatientDBKey mOwnerKey;
		Frame mParent;
		/**
		 * Starts as an all-zero summary, so the table shows zeros until a matching cache event
		 * arrives.
		 */
		UnpostedSummary mTotals = new UnpostedSummary(0,0,0,0);

		/** Creates a new instance of UnpostedTableModel. */
		public UnpostedTableModel(Frame parent) {
			super(null);
			mParent = parent;
		}

		/** This model always has two rows: appointments and tasks. */
		public int getRowCount() {
			return 2;
		}

		public int getColumnCount() {
			return 3;
		}

		public Object getValueAt(int row, int column) {
			if (column == 0) {// type
				if (row == 0) {
					return "Appointments";
				} else {
					// The type label comes from TaskTablePanel with an "s" added.
					return TaskTablePanel.getTitleLabel() + "s";
				}
			}

			if (mTotals == null) {
				return null;
			}

			if (row == 0) {// appointments
				if (column == 1) {// count
					return new Integer(mTotals.getAptCount());
				} else {// amount
					// Integer division by 100 drops the remainder, so an amount of 12345 shows as
					// 123; the task amount is handled the same way.
					return new Integer(mTotals.getAptAmount() / 100);
				}
			} else {// tasks
				if (column == 1) {// count
					return new Integer(mTotals.getTaskCount());
				} else {// amount
					return new Integer(mTotals.getTaskAmount() / 100);
				}
			}
		}

		void setOwnerKey(PatientDBKey ownerKey) {
			mOwnerKey = ownerKey;
		}

		PatientDBKey getOwnerKey() {
			return mOwnerKey;
		}

		public void cacheChanged(CacheEvent event) {
			// Only type 0 events whose item is an AccountInfo are considered; all others are
			// ignored.
			if ((event.getEventType() == 0) &&
					(event.getItem() instanceof AccountInfo)) {
				AccountInfo info = (AccountInfo) event.getItem();

				// The event must be for the current owner and carry a summary, so a null summary
				// never replaces the totals; fireTableDataChanged then redraws the table.
				if ((mOwnerKey != null) && mOwnerKey.equals(info.getOwnerKey()) &&
						(info.getUnpostedSummary() != null)) {
					mTotals = info.getUnpostedSummary();
					fireTableDataChanged();
				}
			}
		}
	}
}
