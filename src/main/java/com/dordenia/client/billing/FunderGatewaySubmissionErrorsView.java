/*
 * Shows a list of gateway submission errors as a five-column table inside a gradient panel, with a
 * right-click Print item. The constructor builds the model and layout, then installs the mouse
 * listener, then loads the given errors into the model; initLayout has to run first because it
 * creates the model that setItems fills. Printing reads the items back from the same model, so the
 * report holds the rows the table shows. Callers place the panel returned by getComponent in their
 * own container.
 */
package com.dordenia.client.billing;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.PrintManager;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.custom.GradientPanel;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.MousePopupEventListener;
import com.dordenia.client.custom.UIUtils;
import com.dordenia.client.lookandfeel.IItemTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.remote.gateway.GatewaySubmissionError;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.table.TableColumnModel;

public class FunderGatewaySubmissionErrorsView {
	private static final String[] COLUMN_TITLES = new String[] { "Patient Name", "Payer Ref #", "Claim #", "Error Code",
			"Error Message" };

	/**
	 * Renderers line up with COLUMN_TITLES by index: the first four columns share one setting, and
	 * the fifth, the error message, gets a different byte style and wider size arguments (250 and
	 * 400 instead of 70 and 90).
	 */
	private IItemTableCellRenderer[] CELL_RENDERERS = new IItemTableCellRenderer[] {
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 70, 90),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 70, 90),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 70, 90),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 70, 90),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 3, false, 250, 400) };

	private GradientPanel mPanel;

	private LookAndFeelTable mErrorsTable;

	private ErrorsTableModel mErrorsTableModel;

	public FunderGatewaySubmissionErrorsView(List<GatewaySubmissionError> errors) {
		initLayout();
		installListeners();

		if (errors != null) {
			// A null list leaves the table empty; otherwise the list is copied into an array of
			// exactly its size.
			mErrorsTableModel.setItems(errors.toArray(new GatewaySubmissionError[errors.size()]));
		}
	}

	private void initLayout() {
		mErrorsTableModel = new ErrorsTableModel();
		// The column model is built from the renderer and title arrays, so both need five entries
		// to match getColumnCount.
		TableColumnModel cm = mErrorsTableModel.createColumnModel(CELL_RENDERERS, null,
				COLUMN_TITLES, false, 60);

		mErrorsTable = new LookAndFeelTable(mErrorsTableModel, cm, 200 /* height */);

		LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_PAYERS);
		mPanel = new GradientPanel(lnfDefaults.hiBackground(), lnfDefaults.lowBackground());
		mPanel.setLayout(new BorderLayout());
		mPanel.add(mErrorsTable.getScrollPane(), BorderLayout.CENTER);
	}

	private void installListeners() {
		MouseListener mouseListener = new MousePopupEventListener() {
			// The menu opens at the mouse position over the component that raised the event, and
			// consuming the event marks it handled.
			protected void popUp(MouseEvent event) {
				JPopupMenu menu = new InternalPopUpMenu();

				menu.add(createPrintAction());

				Component invoker = (Component) event.getSource();
				menu.show(invoker, event.getX(), event.getY());
				event.consume();
			}

			// A new Print action is built each time the popup opens.
			private Action createPrintAction() {
				Action action = new AbstractAction("Print") {
					private static final long serialVersionUID = 1L;

					public void actionPerformed(ActionEvent e) {
						// Close the dialog
						JDialog parent = UIUtils.searchParent(mPanel, JDialog.class);
						if (parent != null) {
							parent.setVisible(false);
							parent.dispose();
						}
						// Print the report
						PrintManager.printReport((Window) mPanel.getTopLevelAncestor(),
								new FunderGatewaySubmissionErrorsPrintBuilder(mErrorsTableModel.getItems()), true);
					}
				};
				return action;
			}
		};
		mErrorsTable.addMouseListener(mouseListener);
	}

	public JComponent getComponent() {
		return mPanel;
	}

	/**
	 * One row per GatewaySubmissionError, with columns in COLUMN_TITLES order.
	 */
	class ErrorsTableModel extends ItemTableModel<GatewaySubmissionError> {
		private static final long serialVersionUID = 1L;

		public ErrorsTableModel() {
			super(GatewaySubmissionError.class);
		}

		public int getColumnCount() {
			return 5;
		}

		public Object getValueAt(int row, int column) {
			// A row past the model's row count yields null instead of reading an item.
			if (row >= this.getRowCount())
				return null;

			GatewaySubmissionError error = getItemAtRow(row);
			Object value = null;

			// Columns 0 to 4 map to patient name, payer reference, claim number, error code and
			// message; any other column index returns null.
			switch (column) {
			case 0:
				value = error.getPatientName();
				break;
			case 1:
				value = error.getPayerRefNumber();
				break;
			case 2:
				value = error.getClaimNumber();
				break;
			case 3:
				value = error.getErrorCode();
				break;
			case 4:
				value = error.getErrorMessage();
				break;
			}

			return value;
		}
	}
}
