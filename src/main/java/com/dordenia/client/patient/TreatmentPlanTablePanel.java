/*
 * Lists a patient's treatment plans in a sortable, single-selection table and offers add, edit,
 * documents, delete and print actions through a right-click popup menu. setPatientKey loads the
 * plans from the server into the table model. Each action opens a dialog or sends a request, and
 * on success it updates both the model and PatientClient's patient keys. The table shows model
 * rows through a sorter, so view rows are converted to model indexes before the model is read, and
 * converted back before a row is selected. The constructor flags fix the column count (5 or 6) and
 * whether Add and Delete are offered.
 */
package com.dordenia.client.patient;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.ExternalDocumentTableDialog;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.MousePopupEventListener;
import com.dordenia.client.custom.TableSorter;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.lookandfeel.DateTableCellRenderer;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.patient.TreatmentPlanExtendedDBKey;
import com.dordenia.remote.util.ExternalDocumentDBKey;
import com.dordenia.remote.util.ExternalDocumentExtendedDBKey;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class TreatmentPlanTablePanel
		extends
		JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Read into COLUMN_TITLES when each panel is created, so a new label only reaches the header
	 * of panels built afterwards. Menu and dialog titles read it when the action runs.
	 */
	private static String sTitleLabel = "T. Plan";

	public static void setTitleLabel(String title) {
		// A null title is ignored and the previous label is kept.
		if (title != null) {
			sTitleLabel = title;
		}
	}

	public static String getTitleLabel() {
		return sTitleLabel;
	}

	/**
	 * An instance field, so it captures sTitleLabel at construction. The sixth title is only shown
	 * when the model reports 6 columns.
	 */
	private final String[] COLUMN_TITLES = new String[]{
			sTitleLabel,
			"Managing Prac",
			"Opened",
			"Injured",
			"Discharged",
			"Referred By"
	};

	/**
	 * One renderer per column for the 6-column payment-plan mode. The text columns use alignment
	 * 0, fixed columns, a preferred width of 50 or 100 and a maximum of 500, and they turn red
	 * when a plan lacks mandatory information.
	 */
	private final static LookAndFeelTableCellRenderer[] CELL_RENDERERS_FULL = new LookAndFeelTableCellRenderer[]{
			new MandatoryTreatmentPlanTableCellRenderer((byte) 0, false, 50, 500),
			new MandatoryTreatmentPlanTableCellRenderer((byte) 0, false, 100, 500),
			new DateTableCellRenderer(false), // open date
			new DateTableCellRenderer(false), // injury date
			new DateTableCellRenderer(false), // discharge date
			new MandatoryTreatmentPlanTableCellRenderer((byte) 0, false, 100, 500)
	};

	/**
	 * Same as the full set without the referring-provider renderer, matching the 5-column model.
	 */
	private final static LookAndFeelTableCellRenderer[] CELL_RENDERERS_PART = new LookAndFeelTableCellRenderer[]{
			new MandatoryTreatmentPlanTableCellRenderer((byte) 0, false, 50, 500),
			new MandatoryTreatmentPlanTableCellRenderer((byte) 0, false, 100, 500),
			new DateTableCellRenderer(false), // open date
			new DateTableCellRenderer(false), // injury date
			new DateTableCellRenderer(false) // discharge date
	};

	Patient mPatient;
	PatientDBKey mPatientKey;
	LookAndFeelTable mTable;
	Frame mParent;
	TreatmentPlanTableModel mTableModel;
	/**
	 * When true, Add and Delete are left out of the menu, and no menu appears at all while nothing
	 * is selected.
	 */
	private boolean mEditOnly;
	private boolean mDisplayPaymentPlans;

	private static class MandatoryTreatmentPlanTableCellRenderer extends
			LookAndFeelTableCellRenderer {

		private int maxColumnWidth;
		private int prefColumnWidth;
		private Color validColor;
		private Color invalidColor;

		public MandatoryTreatmentPlanTableCellRenderer(
				byte alignment,
				boolean columnsCanVary,
				int prefColumnWidth,
				int maxColumnWidth
				) {
			super(alignment, columnsCanVary);
			// Valid rows use the look-and-feel list foreground colour; invalid rows use red.
			validColor = UIManager.getColor("List.foreground");
			invalidColor = Color.red;
			this.maxColumnWidth = maxColumnWidth;
			this.prefColumnWidth = prefColumnWidth;
		}

		@Override
		public int getPreferredColumnWidth() {
			return prefColumnWidth;
		}

		@Override
		public int getMaximumColumnWidth() {
			return maxColumnWidth;
		}

		@Override
		public int getMinimumColumnWidth() {
			return 10;
		}

		@Override
		protected void customize(
				JTable table,
				Object value, // (String, toolTipText)
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column
				) {
			// Only a String[] value is handled here: element 0 becomes the text and element 1, if
			// present, becomes the tooltip. Nothing is set here for any other value type.
			if (value instanceof String[]) {
				String[] values = (String[]) value;
				if (values.length > 0) {
					setText(values[0]);
				}
				if (values.length > 1) {
					setToolTipText(isSelected, values[1]);
				}
			}
		}

		@Override
		protected void finalize(
				JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column
				) {
			// The row passed in is a view row, so when the model is wrapped by a TableSorter it is
			// mapped to its model row before the plan is looked up. For example, view row 0 under
			// a reversed sort of 5 rows can be model row 4.
			TableModel model = table.getModel();
			TreatmentPlanTableModel realModel = null;
			if (model instanceof TreatmentPlanTableModel) {
				realModel = (TreatmentPlanTableModel) model;
			} else if (model instanceof TableSorter) {
				realModel = (TreatmentPlanTableModel) ((TableSorter) model).getTableModel();
				row = ((TableSorter) model).modelIndex(row);
			}
			TreatmentPlanExtendedDBKey tPlanKey = realModel.getItemAtRow(row);
			// Colours the whole cell by whether the plan's mandatory information is valid.
			Color validityColor = tPlanKey.isValidMandatoryInformation() ? validColor
					: invalidColor;
			setForeground(validityColor);
		}
	}

	class TreatmentPlanTableModel
			extends
			ItemTableModel<TreatmentPlanExtendedDBKey> {
		private static final long serialVersionUID = 1L;
		private boolean mDisplayFinancial;

		public TreatmentPlanTableModel(boolean isDisplayFinancial) {
			super(TreatmentPlanExtendedDBKey.class);
			mDisplayFinancial = isDisplayFinancial;
		}

		@Override
		public Object getValueAt(int row, int column) {
			// Rows past the end return null instead of failing in getItemAtRow.
			if (row >= getRowCount()) {
				return null;
			}
			TreatmentPlanExtendedDBKey entry = getItemAtRow(row);
			Object cellValue = null;
			// Column indexes follow the COLUMN_TITLES order. Case 5 is only reached when 6 columns
			// are reported.
			switch (column) {
			case 0: // name
				cellValue = entry.getName();
				break;
			case 1: // managing provider name
				DBKey key = entry.getManagingProviderKey();
				// A plan with no managing provider yields a null cell.
				cellValue = (key == null) ? null : key.getName();
				break;
			case 2: // open date
				cellValue = entry.getOpenedDay();
				break;
			case 3: // injury date
				cellValue = entry.getInjuredDay();
				break;
			case 4: // closed date
				cellValue = entry.getClosedDay();
				break;
			case 5:
				// referring provider name
				DBKey key2 = entry.getReferringProviderKey();
				cellValue = (key2 == null) ? null : key2.getName();
				break;
			}
			return cellValue;
		}

		@Override
		public int getColumnCount() {
			// The referring-provider column exists only in financial mode.
			return mDisplayFinancial ? 6 : 5;
		}
	}

	public TreatmentPlanTablePanel(
			Frame parent,
			boolean isEditOnly,
			boolean isDisplayPaymentPlans
			) {
		super(new BorderLayout(1, 3));
		mParent = parent;
		mEditOnly = isEditOnly;
		mDisplayPaymentPlans = isDisplayPaymentPlans;
		mTableModel = new TreatmentPlanTableModel(isDisplayPaymentPlans);
		// The renderer array length must match getColumnCount: 6 in full mode, 5 otherwise.
		final LookAndFeelTableCellRenderer[] renders = (isDisplayPaymentPlans ? CELL_RENDERERS_FULL
				: CELL_RENDERERS_PART);
		mTable = new LookAndFeelTable(mTableModel, mTableModel.createColumnModel(renders, null,
				COLUMN_TITLES, false, 60), ListSelectionModel.SINGLE_SELECTION);
		mTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		MouseListener mouseListener = new MousePopupEventListener() {
			@Override
			protected void popUp(MouseEvent event) {
				JPopupMenu menu;
				// A view index, or -1 when no row is selected.
				int row = mTable.getSelectedRow();
				if (row < 0) {
					// nothing selected
					menu = new InternalPopUpMenu();
					addBasicPopupMenuOption(menu);
				} else {
					// something selected
					int modelRow = mTable.getSorterModel().modelIndex(row);
					menu = createItemSelectedMenu(modelRow);
				}
				// In edit-only mode an empty selection shows no menu, so Add is never offered
				// there.
				if (!(mEditOnly && (row < 0))) {
					menu.show(TreatmentPlanTablePanel.this, event.getX(), event.getY());
				}
				event.consume();
			}
		};
		mTable.addMouseListener(mouseListener);
		this.add(mTable.getScrollPane(), BorderLayout.CENTER);
	}

	/**
	 * A null key clears the table and returns a default response. Otherwise the plans are read
	 * from the server; on failure the table is cleared and the failing response is returned for
	 * the caller to report.
	 */
	RequestResponse setPatientKey(PatientDBKey patientKey) {
		mPatientKey = patientKey;
		if (mPatientKey == null) {
			mTableModel.clear();
			return new RequestResponse();
		} else {
			RequestResponse response = SchedulingClient
					.issueRequest(new PatientCRG.ReadTreatmentPlanKeysForPatientCR(patientKey));
			if (response.isOkay()) {
				TreatmentPlanExtendedDBKey[] plans = (TreatmentPlanExtendedDBKey[]) response
						.getDetail();
				mTableModel.setItems(plans);
			} else {
				mTableModel.clear();
			}
			return response;
		}
	}

	public void setSelected(
			TreatmentPlanDBKey planKey
	) {
		// A null key clears the selection.
		if (planKey == null) {
			mTable.getSelectionModel().clearSelection();
			return;
		}
		int planID = planKey.getID();
		TreatmentPlanExtendedDBKey[] keys = mTableModel.getItems();
		// Scans model rows for a matching plan ID, converts the match to its view row, then
		// selects it and scrolls to it. If no row has the ID, the selection is left unchanged.
		for (int modelRow = keys.length - 1; modelRow >= 0; modelRow--) {
			if (keys[modelRow].getID() == planID) {
				int row = mTable.getSorterModel().modelIndexToViewIndex(modelRow);
				mTable.getSelectionModel().setSelectionInterval(row, row);
				mTable.scrollToRow(row);
				return;
			}
		}
	}

	public TreatmentPlanExtendedDBKey getSelected() {
		int viewRow = mTable.getSelectedRow();
		// No selection returns null.
		if (viewRow < 0) {
			return null;
		}
		int modelRow = mTable.getSorterModel().modelIndex(viewRow);
		return mTableModel.getItemAtRow(modelRow);
	}

	public TreatmentPlanExtendedDBKey[] getTreatmentPlanKeys() {
		return mTableModel.getItems();
	}

	public void addRowSelectionListener(
			ListSelectionListener listener
	) {
		mTable.getSelectionModel().addListSelectionListener(listener);
	}

	public void addTableModelListener(
			TableModelListener listener
	) {
		mTableModel.addTableModelListener(listener);
	}

	void addBasicPopupMenuOption(JPopupMenu menu) {
		menu.add(createAddAction());
	}

	/**
	 * Check if all treatment plans in this table contain valid mandatory
	 * information.
	 * 
	 * @return if all treatment plans of this table contain valid mandatory information
	 */
	public boolean checkMandatoryFields() {
		// Returns true for an empty table and stops at the first plan with invalid mandatory
		// information.
		boolean hasValidRows = true;
		int rows = mTableModel.getRowCount();
		for (int i = 0; i < rows; i++) {
			TreatmentPlanExtendedDBKey tPlanKey = mTableModel.getItemAtRow(i);
			if (!tPlanKey.isValidMandatoryInformation()) {
				hasValidRows = false;
				break;
			}
		}
		return hasValidRows;
	}

	protected JPopupMenu createItemSelectedMenu(
			int modelRow
	) {
		JPopupMenu menu;
		menu = new InternalPopUpMenu();
		// Add and Delete appear only outside edit-only mode. Edit always appears, and Documents
		// appears only when the user is authorised to read external documents by patient.
		if (!mEditOnly) {
			addBasicPopupMenuOption(menu);
			menu.addSeparator();
		}
		final TreatmentPlanExtendedDBKey key = mTableModel.getItemAtRow(modelRow);
		menu.add(createEditAction(key, modelRow));
		// Check for documents
		if (UtilityClient.checkAuthForReadByPatient(new ExternalDocumentDBKey())) {
			menu.add(createDocumentsAction(key));
		}
		if (!mEditOnly) {
			menu.add(createDeleteAction(key, modelRow));
		}
		// Print menus are built for the single selected plan; a null or empty result adds nothing.
		TreatmentPlanDBKey[] keys = {
			key
		};
		JMenu[] printMenus = PatientActionProvider.getProvider().createPrintMenus(this, keys);
		if ((printMenus != null) && (printMenus.length > 0)) {
			for (int i = 0; i < printMenus.length; i++)
				menu.add(printMenus[i]);
		}
		return menu;
	}

	private Action createEditAction(
			final TreatmentPlanDBKey key,
			final int modelRow
	) {
		// The flag is handed to TreatmentPlanPanel, which receives it at construction.
		final boolean isDisplayPaymentPlans = mDisplayPaymentPlans;
		return new AbstractAction("Edit") {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Reports an error and stops when no plan key is present.
				if (key == null) {
					ExceptionHandler.showMessage(TreatmentPlanTablePanel.this, "no plan selected");
					return;
				}
				PersonalName pName = key.getPatientKey()
						.getPersonalName();
				final String title = "Edit "
						+ TreatmentPlanTablePanel.getTitleLabel()
						+ " for "
						+ PersonalNameTableCellRenderer.
						renderName(pName, false);
				TreatmentPlanPanel panel = new TreatmentPlanPanel(key, isDisplayPaymentPlans);
				IAfterAction afterAction = new AfterActionAdapter() {
					@Override
					public void performSuccessUIAction(RequestResponse actionResponse) {
						// The dialog's success detail is the saved TreatmentPlan. Its extended key
						// replaces the model row captured when the menu was built.
						TreatmentPlan plan = (TreatmentPlan) actionResponse.getDetail();
						mTableModel.replaceItem(modelRow, plan.getExtendedDBKey());
						// The edited row can sort to a different view position, so its view index
						// is recomputed before it is reselected.
						int viewRow = mTable.getSorterModel().modelIndexToViewIndex(modelRow);
						mTable.clearSelection();
						mTable.getSelectionModel().setSelectionInterval(viewRow, viewRow);
						PatientClient.updateKey(plan.getPatientKey(), plan.getDBKey());
					}
				};
				// The dialog runs the edit and calls afterAction on success.
				ActionPanelDialog.createInstance(TreatmentPlanTablePanel.this, title, panel,
						afterAction);
			}
		};
	}

	private Action createDocumentsAction(final TreatmentPlanDBKey key) {
		return new AbstractAction("Documents") {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Reads the documents owned by this plan. On success a dialog lists them, using
				// the patient's entity name as the owner description; on failure the response is
				// shown.
				RequestResponse response = SchedulingClient
						.issueRequest(new UtilCRG.ReadExternalDocumentKeysForOwnerCR(key));
				if (response.isOkay()) {
					ExternalDocumentExtendedDBKey[] keys = (ExternalDocumentExtendedDBKey[]) response
							.getDetail();
					String ownerDescription = EntityNameTableCellRenderer.renderName(
							key.getPatientKey()
							.getEntityName(), false, false);
					new ExternalDocumentTableDialog(
							mParent,
							ownerDescription,
							key,
							keys
							);
				} else {
					ExceptionHandler.showMessage(TreatmentPlanTablePanel.this, response);
				}
			}
		};
	}

	private Action createDeleteAction(
			final TreatmentPlanDBKey key,
			final int modelRow
	) {
		return new AbstractAction("Delete") {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Only an OK from the confirmation leads to a delete request.
				int result = DeleteConfirmationDialog.show(
						key.getName() + " "
								+ TreatmentPlanTablePanel.getTitleLabel(),
						TreatmentPlanTablePanel.this);
				if (result == JOptionPane.OK_OPTION) {
					RequestResponse response = SchedulingClient
							.issueRequest(new UtilCRG.DeleteObjectCR(key));
					// The patient's cached key and the table row are changed only after the server
					// confirms the delete.
					if (response.isOkay()) {
						PatientDBKey patientKey = key.getPatientKey();
						PatientClient.updateKeyRemoveTreatmentPlan(patientKey, key);
						mTableModel.deleteItem(modelRow);
					} else {
						ExceptionHandler.showMessage(TreatmentPlanTablePanel.this, response);
					}
				}
			}
		};
	}

	private Action createAddAction() {
		final boolean isDisplayPaymentPlans = mDisplayPaymentPlans;
		return new AbstractAction("Add") {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Needs a patient key set through setPatientKey; without one only a message is
				// shown.
				if (mPatientKey == null) {
					ExceptionHandler.showMessage(TreatmentPlanTablePanel.this, "no patient selected");
					return;
				}
				PersonalName pName = mPatientKey.getPersonalName();
				final String title = "Create "
						+ TreatmentPlanTablePanel.getTitleLabel()
						+ " for "
						+ PersonalNameTableCellRenderer.
						renderName(pName, false);
				TreatmentPlanPanel panel = new TreatmentPlanPanel(mPatientKey,
						isDisplayPaymentPlans);
				IAfterAction afterAction = new AfterActionAdapter() {
					@Override
					public void performSuccessUIAction(RequestResponse actionResponse) {
						TreatmentPlan plan = (TreatmentPlan) actionResponse.getDetail();
						// Updates the patient's cached key, then appends the new plan's row to the
						// model.
						PatientClient.updateKeyAddTreatmentPlan(plan.getPatientKey(), plan.getDBKey());
						mTableModel.addItem(plan.getExtendedDBKey());
						// select the added table row
						int modelRow = mTableModel.getRowOfItem(plan.getExtendedDBKey());
						int row = mTable.getSorterModel().modelIndexToViewIndex(modelRow);
						mTable.getSelectionModel().setSelectionInterval(row, row);
					}
				};
				ActionPanelDialog.createInstance(TreatmentPlanTablePanel.this, title, panel,
						afterAction);
			}
		};
	}
}
