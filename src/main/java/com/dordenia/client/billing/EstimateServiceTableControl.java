/*
 * Shows a service estimate as an editable Swing table and keeps its priced procedures up to date.
 * The table model lays the services out as rows. A plain service takes one row, which shows its
 * procedure at index 0. A session takes a header row followed by one row per procedure. Edits to
 * code, modifier, provider or measure start a background price read and a transfer-amount read,
 * and the results are written back through the event-dispatch helper. Setup runs in order:
 * initBeforeData builds the table and listeners, getDataInBackground loads the code and key lists,
 * and initAfterData fills the editors and adds the starting empty services. The popup menu is
 * rebuilt on every model or selection change, and each model change is passed to the registered
 * action listeners.
 */
package com.dordenia.client.billing;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.ThreadUtilities;
import com.dordenia.client.custom.AbbreviatedListCellRenderer;
import com.dordenia.client.custom.ComboTableCellEditor;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.IThreadedComponent;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.NumberFieldCellEditor;
import com.dordenia.client.custom.SearchCodeControl;
import com.dordenia.client.custom.TextFieldCellEditor;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.lookandfeel.AbbreviatedTypeTableCellRenderer;
import com.dordenia.client.lookandfeel.CodeTypeTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.lookandfeel.NamedTypeTableCellRenderer;
import com.dordenia.client.lookandfeel.NumberTableCellRenderer;
import com.dordenia.client.patient.AnatomicalPositionTableCellRenderer;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.client.resource.ResourceListCellRenderer;
import com.dordenia.client.resource.ResourceTableCellRenderer;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.Chargeable;
import com.dordenia.remote.billing.EstimateDocProcedure;
import com.dordenia.remote.billing.EstimateDocResource;
import com.dordenia.remote.billing.EstimateDocService;
import com.dordenia.remote.billing.EstimateDocTax;
import com.dordenia.remote.billing.EstimateProcedure;
import com.dordenia.remote.billing.EstimateService;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.Price;
import com.dordenia.remote.billing.Tax;
import com.dordenia.remote.billing.TaxType;
import com.dordenia.remote.billing.TaxTypeDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.patient.AnatomicalPosition;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.ProcedureModCode;
import com.dordenia.remote.patient.ProcedureModCodeDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.NamedType;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.workflow.TaskTypeDBKey;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;
import javax.swing.table.TableCellEditor;

public class EstimateServiceTableControl implements IThreadedComponent {
	/**
	 * Installs the Metal look and feel with the Ocean theme for the process; no control is built
	 * here.
	 */
	public static final void main(String[] args) throws Exception {
		UIManager.setLookAndFeel(MetalLookAndFeel.class.getName());
		MetalLookAndFeel.setCurrentTheme(new OceanTheme());
	}
	
	/**
	 * Procedure code used as the service type of a new session in the Add Session action; a code
	 * matches by fee code, or by name when its fee code is blank, and with no match no session can
	 * be added.
	 */
	final String SESSION_DEFAULT_CODE_NAME = "SZZPR";

	/**
	 * Abbreviation that getDefaultMeasureTypeKey looks for, compared without regard to case, to
	 * choose the measure type given to new procedures.
	 */
	private static final String DEFAULT_MEASURE_ABBR = "PR";

	// **********************************************************************
	// Column titles and renderers.
	// **********************************************************************

	private final String[] COLUMN_TITLES = new String[] {"Ref#", "Pos",
			"Code", "Fee", "Description", "Mod", "Provider", "Qty", "Msr",
			"Price", "Vol", "Payer", "Cost", "Tax", "Approved", "Msg Code",
			"Message"};

	/**
	 * One renderer per column, in the same order as COLUMN_TITLES and the column cases of
	 * getValueAt, 17 in all.
	 */
	private final LookAndFeelTableCellRenderer[] CELL_RENDERERS = new LookAndFeelTableCellRenderer[] {
			new NumberTableCellRenderer(true, true, 35, 0, 0, false),
			new AnatomicalPositionTableCellRenderer(false, 30, 60, 5),
			new NamedTypeTableCellRenderer(true, 70, 100, 1),
			LookAndFeelTableCellRenderer
					.createDefaultRenderer((byte) 0, true, 70, 100),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, true, 150,
					600), new CodeTypeTableCellRenderer(true, 50, 100, 1),
			new ResourceTableCellRenderer(true),
			new NumberTableCellRenderer(true, true, 40, 2, 2, true),
			new AbbreviatedTypeTableCellRenderer(true, 30, 40, 5),
			new MoneyTableCellRenderer(true, true, 70),
			new NumberTableCellRenderer(true, true, 25, 1, 0, true),
			new MoneyTableCellRenderer(true, true, 70),
			new MoneyTableCellRenderer(true, true, 80),
			LookAndFeelTableCellRenderer
					.createDefaultRenderer((byte) 2, true, 100, 150),
			new MoneyTableCellRenderer(true, false, 80),
			LookAndFeelTableCellRenderer
					.createDefaultRenderer((byte) 0, true, 70, 100),
			LookAndFeelTableCellRenderer
					.createDefaultRenderer((byte) 3, true, 150, 600)};

	/**
	 * Used in place of CELL_RENDERERS for work-order estimates; the only differences are at the
	 * Code, Description, Tax and Message columns, whose arguments change, and every other column's
	 * renderer is built the same way.
	 */
	private final LookAndFeelTableCellRenderer[] CELL_RENDERERS_WORK_ORDER_ESTIMATE = new LookAndFeelTableCellRenderer[] {
			new NumberTableCellRenderer(true, true, 35, 0, 0, false),
			new AnatomicalPositionTableCellRenderer(false, 30, 60, 5),
			new NamedTypeTableCellRenderer(true, 100, 150, 1),
			LookAndFeelTableCellRenderer
					.createDefaultRenderer((byte) 0, true, 70, 100),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 3, true, 350,
					700), new CodeTypeTableCellRenderer(true, 50, 100, 1),
			new ResourceTableCellRenderer(true),
			new NumberTableCellRenderer(true, true, 40, 2, 2, true),
			new AbbreviatedTypeTableCellRenderer(true, 30, 40, 5),
			new MoneyTableCellRenderer(true, true, 70),
			new NumberTableCellRenderer(true, true, 25, 1, 0, true),
			new MoneyTableCellRenderer(true, true, 70),
			new MoneyTableCellRenderer(true, true, 80),
			LookAndFeelTableCellRenderer
					.createDefaultRenderer((byte) 2, true, 30, 50),
			new MoneyTableCellRenderer(true, false, 80),
			LookAndFeelTableCellRenderer
					.createDefaultRenderer((byte) 0, true, 70, 100),
			LookAndFeelTableCellRenderer
					.createDefaultRenderer((byte) 0, true, 150, 600)};

	/**
	 * Root component returned by getComponent; stays null until initBeforeData runs createLayout.
	 */
	private JPanel mPanel;

	/**
	 * Table built in createLayout over mTableModel; resetMenu and moveColumn act on it, and they
	 * need createLayout to have run first.
	 */
	private LookAndFeelTable mProcTable;

	/**
	 * Model behind mProcTable; created in createLayout, so setAllEnabled, setServices and
	 * getServices must not be called before initBeforeData.
	 */
	private EstimateServiceTableModel mTableModel;

	/**
	 * Holds EstimateService items but reports table rows, not items: getRowCount, getValueAt,
	 * isCellEditable and setValueAt all translate a row through
	 * calculateServiceAndProcModelIndices before touching a service or procedure.
	 */
	class EstimateServiceTableModel extends
			ItemTableModel<EstimateService> {
		private static final long serialVersionUID = 1L;

		/**
		 * Result of mapping a table row: an item index into getItems(), a procedure index (0 for a
		 * plain service row, -1 for a session header row, 0 or more for a session procedure row)
		 * and whether the row is a session procedure row.
		 */
		class ServiceAndProcIndex {
			private int mServiceIndex;

			private int mProcIndex;

			private boolean mSessionProc;

			public ServiceAndProcIndex(int serviceIndex, int procIndex,
					boolean isSessionProc) {
				mServiceIndex = serviceIndex;
				mProcIndex = procIndex;
				mSessionProc = isSessionProc;
			}

			public int getServiceIndex() {
				return mServiceIndex;
			}

			public int getProcIndex() {
				return mProcIndex;
			}

			public boolean isSessionProc() {
				return mSessionProc;
			}

			/**
			 * True for session procedure rows and also for plain service rows, because those rows
			 * carry procedure index 0; only session header rows give false.
			 */
			public boolean isProc() {
				if (mProcIndex > -1) {
					return true;
				}
				return false;
			}

			/**
			 * True for plain service rows and session header rows; only rows that list a procedure
			 * inside a session give false.
			 */
			public boolean isService() {
				return !isSessionProc();
			}

			/**
			 * True only for session header rows, the one kind of row built with procedure index
			 * -1.
			 */
			public boolean isSessionService() {
				if (mProcIndex < 0) {
					return true;
				}
				return false;
			}
		}

		/**
		 * Checked in isCellEditable before any column rule, so false makes every cell read-only;
		 * setAllEnabled is what changes it.
		 */
		private boolean mTableCellEditingEnabled = true; // whether table cell editing is enabled

		/**
		 * Pay plan used to turn a newly read price into an estimated funder amount; while it is
		 * null that amount is set to 0 on every reprice.
		 */
		private PayPlan mPayPlan = null;

		/**
		 * Treatment plan passed into each ReadPriceForSpecsCR issued by
		 * setProcedurePriceToDefault.
		 */
		private TreatmentPlanDBKey mTPlanKey;

		private boolean mWorkOrderEstimate;

		public EstimateServiceTableModel(TreatmentPlanDBKey tPlanKey, boolean isWorkOrderEstimate) {
			super(EstimateService.class);
			mTPlanKey = tPlanKey;
			mWorkOrderEstimate = isWorkOrderEstimate;
		}

		public void setPayPlan(PayPlan payPlan) {
			mPayPlan = payPlan;
		}

		/**
		 * Resolves the row to a service and possibly a procedure, then builds the value for the
		 * column; service-only columns give a fallback on procedure rows, and procedure-only
		 * columns give a fallback on session header rows.
		 */
		@Override
		public Object getValueAt(int row, int column) {
			// Rows past the end give null, so a repaint racing a deletion shows an empty cell
			// instead of failing.
			if (row >= getRowCount()) {
				return null;
			}
			EstimateService[] services = getItems();
			ServiceAndProcIndex index = calculateServiceAndProcModelIndices(row);
			EstimateService service = services[index.getServiceIndex()];
			// Null on session procedure rows, so every use of serviceForRow below is guarded by
			// isServiceRow or reached only on non-procedure paths.
			EstimateService serviceForRow = index.isService() ? services[index
					.getServiceIndex()] : null;
			EstimateProcedure procForRow = index.isProc() ? service
					.getProcedures()[index.getProcIndex()] : null;
			// getRowOfItem here returns the item index, not the table row, so Ref# counts services
			// from 1; on session procedure rows the null service gives -1 and the count becomes 0.
			// For items [plain A, session B with 2 procedures] the Ref# values by row are 1, 2, 0,
			// 0.
			int serviceCount = this.getRowOfItem(serviceForRow) + 1;
			boolean isServiceRow = index.isService();
			boolean isProcRow = index.isProc();
			Object cellValue = null;
			switch (column) {
			case 0 :
				cellValue = isServiceRow ? new Integer(serviceCount)
						: new Integer(0);
				break;
			case 1 :
				AnatomicalPosition pos = isServiceRow ? serviceForRow
						.getPlacementPosition() : null;
				// Position is shown only on service rows, and "N/A" replaces a missing position or
				// one equal to POSITION.NONE.
				cellValue = isServiceRow ? (pos != null && pos.getPosition() != AnatomicalPosition.POSITION.NONE) ? pos
						: "N/A"
						: null;
				break;
			case 2 :
				// Procedure rows show the procedure's code, except for a plain work-order service,
				// which shows its service type; session header rows always show the service type.
				cellValue = isProcRow && (!service.isWorkOrderService() || service.isSession()) ? procForRow.getCode()
						: serviceForRow.getServiceType();
				break;
			case 3 :
				// Fee code comes from the procedure's code on procedure rows, or from the service
				// type on header rows; a missing code or type gives null.
				cellValue = isProcRow ? procForRow.getCode() == null
						? null
						: procForRow.getCode().getFeeCode()
						: serviceForRow.getServiceType() == null ? null
								: serviceForRow.getServiceTypeFeeCodeName();
				break;
			case 4 :
				if (isProcRow) {
					cellValue = procForRow.getCode() == null
							? null
							: procForRow.getDescription();
				} else {
					cellValue = serviceForRow.getServiceType() == null
							? null
							: serviceForRow.getServiceTypeDescription();
				}
				break;
			case 5 :
				// Only the first modifier code is displayed, and an empty or null array shows as a
				// blank cell.
				ProcedureModCode[] modCodes = isProcRow
						? procForRow.getModCodes()
						: null;
				cellValue = (modCodes == null || modCodes.length == 0) ? null
						: modCodes[0];
				break;
			case 6 :
				cellValue = isProcRow ? procForRow.getRenderingProviderKey()
						: null;
				break;
			case 7 :
				// Header rows show quantity 0 and price 0; these are number objects, not blanks,
				// so the number renderers still draw them.
				cellValue = isProcRow ? new Double(procForRow
						.getMeasureQuantity()) : new Double(0);
				break;
			case 8 :
				cellValue = isProcRow ? procForRow.getMeasureTypeKey() : null;
				break;
			case 9 :
				cellValue = isProcRow ? new Integer(procForRow.getUnitPrice())
						: new Integer(0);
				break;
			case 10 :
				cellValue = isServiceRow ? new Integer(serviceForRow
						.getVolume()) : new Integer(0);
				break;
			// Funder amount is per service; session procedure rows show null, so their Payer cell
			// is blank.
			case 11 :
				cellValue = isServiceRow ? new Integer(serviceForRow
						.getEstimatedFunderAmountExcludingTax()) : null;
				break;
			case 12 :
				cellValue = isServiceRow ? new Integer(serviceForRow
						.getAmountExcludingTax()) : new Integer(0);
				break;
			// Builds a short tag from the first letter of each tax type name, in tax order; a tax
			// with no type or a blank name adds "?". Taxes typed "Alpha" and "Beta" show "AB", and
			// one untyped tax shows "?".
			case 13 :
				if (isProcRow) {
					Tax[] taxes = procForRow.getTaxes();

					if (taxes == null || taxes.length == 0) {
						cellValue = null;
					} else if (taxes.length == 1) {
						String name = (taxes[0].getTypeKey() == null ? "" : taxes[0].getTypeKey().getName().trim());
						cellValue = name.length() == 0
								? "?"
								: String.valueOf(name.charAt(0));
					} else {
						TaxTypeDBKey[] taxKeys = new TaxTypeDBKey[taxes.length];
						StringBuffer buf = new StringBuffer();

						for (int i = 0; i < taxKeys.length; i++) {
							String name = (taxes[i].getTypeKey() == null ? "" : taxes[i].getTypeKey().getName()
									.trim());
							buf.append(name.length() == 0
									? "?"
									: String.valueOf(name.charAt(0)));
						}
						cellValue = buf.toString();
					}
				} else {
					cellValue = null;
				}
				break;
			case 14 :
				// Approved amount appears only on service rows whose service is adjudicated; every
				// other row gets null.
				cellValue = (isServiceRow && serviceForRow.isAdjudicated())
						? new Integer(serviceForRow
								.getAdjudicatedAmountExcludingTax())
						: null;
				break;
			case 15 :
				cellValue = isServiceRow ? serviceForRow
						.getAdjudicatedMessageCode() : "";
				break;
			case 16 :
				String msgDesc = isServiceRow ? serviceForRow
						.getAdjudicatedMessageDescription() : "";
				// A non-blank description becomes a two-element array holding the same text twice;
				// service rows without a description, and every procedure row, get an empty
				// string.
				cellValue = (isServiceRow && !StringUtilities
						.isBlank(msgDesc)) ? new String[]{msgDesc, msgDesc}
						: "";
				break;
			}
			return cellValue;
		}

		/**
		 * Walks the services and adds one row for a plain service, or one header row plus one row
		 * per procedure for a session, until it reaches tableRow. For [plain A, session B with 2
		 * procedures, plain C], row 3 passes A (rowIndex becomes 1), misses B's header, gets
		 * 3-1-1=1 < 2 and returns (1, 1, true); row 4 returns (2, 0, false).
		 */
		public ServiceAndProcIndex calculateServiceAndProcModelIndices(
				int tableRow) {
			EstimateService[] services = getItems();

			int rowIndex = 0;
			for (int serviceIndex = 0; serviceIndex < services.length; serviceIndex++) {
				EstimateService service = services[serviceIndex];
				int serviceProcCount = service.getProcedures().length;

				// A plain service takes one row however many procedures it holds, and that row
				// maps to procedure 0.
				if (!service.isSession()) {
					if (rowIndex == tableRow) {
						return new ServiceAndProcIndex(serviceIndex, 0, false);
					}
					rowIndex++;
				} else {
					if (rowIndex == tableRow) {
						return new ServiceAndProcIndex(serviceIndex, -1, false);
					}

					// Offset of tableRow within this session's procedure rows, counting from the
					// row just after the header.
					int requiredProcIndex = tableRow - rowIndex - 1;
					if (requiredProcIndex < serviceProcCount) {
						return new ServiceAndProcIndex(serviceIndex,
								requiredProcIndex, true);
					}
					// Skips the header and all of this session's procedure rows before going on to
					// the next service.
					rowIndex += (serviceProcCount + 1);
				}
			}
			// Reached only when tableRow lies past the last row; callers treat null as no row.
			return null;
		}

		/**
		 * Maps each selected row in turn; a null input gives null, and an entry is null where its
		 * row lies past the end.
		 */
		public ServiceAndProcIndex[] calculateServiceAndProcModelIndices(
				int[] tableRows) {
			if (tableRows == null) {
				return null;
			}

			ServiceAndProcIndex[] indices = new ServiceAndProcIndex[tableRows.length];
			for (int i = 0; i < indices.length; i++) {
				indices[i] = calculateServiceAndProcModelIndices(tableRows[i]);
			}
			return indices;
		}

		public void setTableCellEditingEnabled(boolean enabled) {
			mTableCellEditingEnabled = enabled;
		}

		/**
		 * Checks run in a fixed order: row out of range, editing switched off, row not found, then
		 * work-order service, which makes every cell of that service read-only. Only after those
		 * do the per-column rules apply.
		 */
		@Override
		public boolean isCellEditable(int row, int col) {
			if (row >= getRowCount()) {
				return false;
			}
			if (!mTableCellEditingEnabled) {
				return false;
			}

			ServiceAndProcIndex index = calculateServiceAndProcModelIndices(row);
			if (index == null) {
				return false;
			}
			boolean isSessionProcedureRow = index.isSessionProc();
			boolean isSessionServiceRow = index.isSessionService();

			EstimateService[] services = getItems();
			if (services[index.getServiceIndex()].isWorkOrderService()) {
				return false;
			}

			int serviceRow = index.getServiceIndex();
			int procRow = index.getProcIndex();
			boolean isSessionService = index.isSessionService();
			EstimateService service = services[serviceRow];
			// Null only on session header rows; plain service rows resolve to their procedure at
			// index 0.
			EstimateProcedure proc = isSessionService
					? null
					: service.getProcedures()[procRow];

			switch (col) {
			case 0 :
				return false;
			case 1 :
				return false; // Do not allow editing for anatomical position.
			case 2 :
				// Code is editable on every row except a session header, so a session's own
				// service type cannot be changed from the table.
				return !isSessionServiceRow;
			case 3 :
				return false; // Do not allow editing of fee.

			case 4 : // Only procedures with a generic code get an editable description.
				// Only the two code names listed below unlock the description, compared without
				// regard to case; header rows have no procedure and never qualify.
				if (proc != null) {
					String name = proc.getCode() == null ? null : proc.getCode().getName();
					if ("GXX99".equalsIgnoreCase(name)
							|| "AXXOT".equalsIgnoreCase(name)) {
						return true;
					}
				}
				return false;
			case 5 :
				return !isSessionServiceRow;
			case 6 :
				return !isSessionServiceRow;
			case 7 :
				return !isSessionServiceRow;
			case 8 :
				return !isSessionServiceRow;
			case 9 :
				return !isSessionServiceRow;
			case 10 :
				// Volume belongs to the service, so it is editable on plain service rows and
				// session headers but not on a session's procedure rows.
				return !isSessionProcedureRow;
			case 11 :
				return false;
			case 12 :
				return false;
			case 13 :
				return !isSessionServiceRow;
			case 14 :
				return false;
			case 15 :
				return false;
			case 16 :
				return false;
			}
			return false;
		}

		/**
		 * Writes an edited value into the service or procedure behind the row. Changes to code,
		 * modifier, provider or measure go through setProcedurePriceToDefault, which reprices
		 * asynchronously; price, volume and tax changes are worked out here in place.
		 */
		@Override
		public void setValueAt(Object value, int row, int col) {
			if (row >= getRowCount()) {
				return;
			}

			ServiceAndProcIndex index = calculateServiceAndProcModelIndices(row);
			if (index == null) {
				return;
			}
			int serviceRow = index.getServiceIndex();
			int procRow = index.getProcIndex();
			boolean isSessionProcedure = index.isSessionProc();
			boolean isSessionService = index.isSessionService();

			EstimateService service = getItems()[serviceRow];
			EstimateProcedure proc = isSessionService
					? null
					: service.getProcedures()[procRow];

			switch (col) {
			case 0 :
				return;
			case 1 :
				return;
			case 2 :
				// A first code set onto a procedure with no code counts as a change, because no
				// code is equal to null, so it triggers a price read.
				if (value instanceof ProcedureCode && proc != null) {
					ProcedureCode code = (ProcedureCode) value;

					if (service.isSession()) {
						if (isSessionProcedure) {
							ProcedureCode oldCode = proc.getCode();
							if (!code.equals(oldCode)) {
								proc.setCode(code);
								setProcedurePriceToDefault(proc, serviceRow,
										row);
							}
						}
					} else {
						// A plain service's type is kept equal to the code of its single
						// procedure, so both are set together before repricing.
						ProcedureCode oldCode = proc.getCode();
						if (!code.equals(oldCode)) {
							service.setServiceType(code);
							proc.setCode(code);
							setProcedurePriceToDefault(proc, serviceRow, row);
						}
					}
				}
				return;
			case 3 :
				return; // Do not allow editing of fee.

			case 4 :
				// The description is written to both the procedure and its service; isCellEditable
				// only allows this on procedure rows whose code is one of the generic names.
				if (value != null && value instanceof String) {
					String description = (String) value;
					proc.setDescription(description);
					service.setServiceDescription(description);
				}
				return;
			case 5 :
				if (proc != null) {
					// Only the first modifier is compared; choosing the same code again still
					// replaces the array but does not reprice.
					ProcedureModCode[] oldCodes = proc.getModCodes();
					ProcedureModCode oldCode = (oldCodes == null || oldCodes.length == 0)
							? null
							: oldCodes[0];

					if (value instanceof ProcedureModCode) {
						ProcedureModCode code = (ProcedureModCode) value;
						proc.setModCodes(new ProcedureModCode[]{code});

						if (!code.equals(oldCode)) {
							setProcedurePriceToDefault(proc, serviceRow, row);
						}
					} else if (oldCode != null) {
						// A value that is not a modifier clears the modifiers, and a reprice is
						// started only if one was set before.
						proc.setModCodes(null);
						setProcedurePriceToDefault(proc, serviceRow, row);
					}
				}
				return;
			case 6 :
				if (proc != null) {
					ResourceDBKey oldProKey = proc.getRenderingProviderKey();
					// Values that are not a provider key are ignored, so the provider can be
					// replaced from here but not cleared.
					if (value instanceof ResourceDBKey) {
						ResourceDBKey proKey = (ResourceDBKey) value;
						if (!proKey.equals(oldProKey)) {
							proc.setRenderingProviderKey(proKey);
							setProcedurePriceToDefault(proc, serviceRow, row);
						}
					}
				}
				return;
			case 7 :
				if (proc != null) {
					// Quantity does not trigger a price read; the unit price stays as it is and
					// only the display refreshes, while a cleared value resets the quantity to 0.
					if (value instanceof Double) {
						double qty = ((Double) value).doubleValue();
						proc.setMeasureQuantity(qty);
						// Refreshes from the service's item index up to the edited row; the item
						// index can never exceed the row, because each service fills at least one
						// row.
						fireTableRowsUpdated(serviceRow, row);
					} else {
						proc.setMeasureQuantity(0.0);
						fireTableRowsUpdated(serviceRow, row);
					}
				}
				return;
			case 8 :
				if (proc != null) {
					ProcedureQuantityMeasureTypeDBKey oldMeasureKey = proc
							.getMeasureTypeKey();
					if (value instanceof ProcedureQuantityMeasureTypeDBKey) {
						ProcedureQuantityMeasureTypeDBKey measureKey = (ProcedureQuantityMeasureTypeDBKey) value;
						if (!measureKey.equals(oldMeasureKey)) {
							proc.setMeasureTypeKey(measureKey);
							setProcedurePriceToDefault(proc, serviceRow, row);
						}
					}
				}
				return;
			case 9 :
				// A new unit price changes the taxes, so every tax on every procedure of the
				// service is recomputed at the current volume before the refresh.
				if (value instanceof Integer && service != null) {
					int newPrice = ((Integer) value).intValue();
					proc.setUnitPrice(newPrice);
					updateTaxAmounts(service);
					fireTableRowsUpdated(serviceRow, row);
				}
				return;
			case 10 :
				// Volume multiplies every tax amount of the service, so the amounts are
				// recomputed; only the edited row is refreshed.
				if (value instanceof Integer && service != null) {
					service.setVolume(((Integer) value).intValue());
					updateTaxAmounts(service);
					fireTableRowsUpdated(row, row);
				}
				return;
			case 11 :
				return; // Nonoverwritable field.
			case 12 :
				return;
			case 13 :
				if (proc != null) {
					if (value instanceof TaxTypeDBKey) {
						// Assume multiple taxes not possible now.
						TaxTypeDBKey type = (TaxTypeDBKey) value;
						// The per-unit tax from the unit price and the type's rate is multiplied
						// by the service volume, so a per-unit tax of 50 at volume 3 stores 150.
						int taxAmt = TaxType.calculateTax(proc.getUnitPrice(),
								type.getRate());
						taxAmt = (int) ((taxAmt * service.getVolume()) + 0.5);
						Tax tax = new Tax(type, type.getRate(), taxAmt);
						proc.setTaxes(new Tax[]{tax});
					} else {
						// Any value that is not a tax type, such as a cleared combo, removes all
						// taxes from the procedure.
						proc.setTaxes(null);
					}
					fireTableRowsUpdated(serviceRow, row);
				}
				return;
			case 14 :
				return;
			case 15 :
				return;
			case 16 :
				return;
			}
		}

		/**
		 * Recomputes each existing tax in place from the procedure's unit price and that tax's own
		 * stored rate, times the service volume; procedures without taxes are left alone, and a
		 * null service does nothing.
		 */
		private void updateTaxAmounts(EstimateService service) {
			if (service == null) {
				return;
			}

			EstimateProcedure[] procs = service.getProcedures();

			int volume = service.getVolume();
			for (EstimateProcedure proc : procs) {
				Tax[] taxes = proc.getTaxes();
				if (taxes != null) {
					for (Tax tax : taxes) {
						int taxAmt = TaxType.calculateTax(proc.getUnitPrice(),
								tax.getRate());
						taxAmt = (int) ((taxAmt * volume) + 0.5);
						tax.setAmountInCents(taxAmt);
					}
				}
			}
		}

		@Override
		public int getColumnCount() {
			// Must match the 17 titles and renderers and the 17 column cases handled above.
			return 17;
		}

		/**
		 * Counts one row per plain service and one plus its procedure count per session; [plain A,
		 * session B with 2, plain C] gives 1 + 3 + 1 = 5.
		 */
		@Override
		public int getRowCount() {
			EstimateService[] services = getItems();

			int rowCount = 0;
			for (int serviceIndex = 0; serviceIndex < services.length; serviceIndex++) {
				EstimateService service = services[serviceIndex];
				int serviceProcCount = service.getProcedures().length;

				if (service.isSession()) {
					rowCount += (serviceProcCount + 1);
				} else {
					rowCount++;
				}
			}
			return rowCount;
		}

		/**
		 * Returns the position of the service in getItems(), found by equals, not its table row;
		 * null or a service not in the list gives -1.
		 */
		@Override
		public int getRowOfItem(EstimateService service) {
			if (service == null) {
				return -1;
			}

			EstimateService[] services = getItems();

			for (int row = 0; row < services.length; row++) {
				if (service.equals(services[row])) {
					return row;
				}
			}
			return -1;
		}

		/**
		 * Deletes procedure rows first and whole services second. Removing procedures never moves
		 * any service's item index, so the service indices stay valid for the second pass. Session
		 * header rows and plain service rows both count as services here.
		 */
		public void deleteItems(ServiceAndProcIndex[] serviceAndProcIndices) {
			ArrayList<ServiceAndProcIndex> procsToDeleteList = new ArrayList<ServiceAndProcIndex>();
			ArrayList<ServiceAndProcIndex> servicesToDeleteList = new ArrayList<ServiceAndProcIndex>();
			for (ServiceAndProcIndex index : serviceAndProcIndices) {
				if (index.isService()) {
					servicesToDeleteList.add(index);
				} else {
					procsToDeleteList.add(index);
				}
			}

			EstimateService[] services = getItems();

			// Sort to delete procs backwards in order to keep indices valid
			// for yet-to-be-deleted objects.
			Collections.sort(procsToDeleteList,
					new Comparator<ServiceAndProcIndex>() {
						@Override
						public int compare(ServiceAndProcIndex o1,
								ServiceAndProcIndex o2) {
							// Orders the entries by service index, highest first, then by
							// procedure index, highest first; all indices here are 0 or above, so
							// the subtraction stays small.
							int serviceComp = o2.getServiceIndex()
									- o1.getServiceIndex();
							if (serviceComp != 0) {
								return serviceComp;
							}
							return o2.getProcIndex() - o1.getProcIndex();
						}
					});
			// With (1,0) and (1,1) selected, procedure 1 is removed before procedure 0, so index 0
			// still points at the right procedure.
			for (ServiceAndProcIndex index : procsToDeleteList) {
				services[index.getServiceIndex()]
						.removeProcedure(index.getProcIndex());
				// Fired after each removal so that the row layout is refreshed before the next
				// one.
				fireTableDataChanged();
			}

			// Sort to delete services backwards in order to keep indices valid
			// for yet-to-be-deleted objects.
			Collections.sort(servicesToDeleteList,
					new Comparator<ServiceAndProcIndex>() {
						@Override
						public int compare(ServiceAndProcIndex o1,
								ServiceAndProcIndex o2) {
							return o2.getServiceIndex() - o1.getServiceIndex();
						}
					});
			for (ServiceAndProcIndex index : servicesToDeleteList) {
				// Takes an item index, which ServiceAndProcIndex already holds, so no row
				// translation is needed.
				deleteItem(index.getServiceIndex());
			}
		}

		/**
		 * Sets procedure price to the price read for its specs, or zero, and
		 * updates its estimated funder amount.
		 */
		private void setProcedurePriceToDefault(final EstimateProcedure proc,
				final int row1, final int row2) {

			// Copied into a final local so the background Runnable reads the plan key as it was
			// when the reprice started.
			final TreatmentPlanDBKey tPlanKey = mTPlanKey;
			// The server requests run inside the Runnable given to runInNewThread; every write to
			// the procedure and every table event is handed back through
			// runInEventDispatchThreadNowOrLater.
			ThreadUtilities.runInNewThread(new Runnable() {
				@Override
				public void run() {
					// All the necessary data must be available before a price
					// can be attained. If data is not available, a price of
					// zero is assigned, so the price is blanked once data
					// becomes incomplete and re-calculated once it becomes
					// complete.
					if (!proc.isComplete()) {
						ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
							@Override
							public void run() {
								proc.setUnitPrice(0);
								fireTableRowsUpdated(row1, row2);
							}
						});
						return;
					}

					// The provider key, its type and the code are read here without null checks,
					// so this code relies on isComplete having passed above.
					ResourceDBKey selectedRenderingProKey = proc
							.getRenderingProviderKey();
					ResourceTypeDBKey selectedRenderingProTypeKey = selectedRenderingProKey
							.getTypeKey();
					ProcedureQuantityMeasureTypeDBKey mSelectedProcQMTypeKey = proc
							.getMeasureTypeKey();
					ProcedureCodeDBKey procCodeKey = proc.getCode()
							.getDBKey();
					ProcedureModCode[] modCodes = proc.getModCodes();
					// Only the first modifier code takes part in the price lookup; no modifier
					// sends null.
					ProcedureModCodeDBKey procModCodeKey = (modCodes == null || modCodes.length == 0)
							? null
							: modCodes[0].getDBKey();
					ClientRequest cr = new BillingCRG.ReadPriceForSpecsCR(
							tPlanKey, procCodeKey, selectedRenderingProKey,
							selectedRenderingProTypeKey, procModCodeKey,
							mSelectedProcQMTypeKey);
					// A failed price read leaves both the unit price and the funder amount at 0.
					RequestResponse response = SchedulingClient
							.issueRequest(cr);
					Price price;
					int transferAmt;
					if (response.isOkay()) {
						price = (Price) response.getDetail();

						if (price != null && mPayPlan != null) {
							// The chargeable uses the newly read unit price times quantity,
							// rounded half up.
							// For example, 333 cents x 1.5 = 499.5 becomes 500.
							Chargeable chargeable = new Chargeable(proc
									.getCode().getName(), proc.getCode()
									.getDBKey(), (int) (price.getAmountInCents()
									* proc.getMeasureQuantity() + 0.5), proc
									.getTaxAmount(), (int) (price.getAmountInCents()
									* proc.getMeasureQuantity() + 0.5), proc
									.getTaxAmount(), new DayDate(new Date()),
									null, selectedRenderingProTypeKey);
							// The transfer amount is asked for under the current pay plan; if that
							// request fails, the funder amount becomes 0 while the price read
							// still stands.
							cr = new BillingCRG.CalculateTransferAmountCR(
									chargeable, mPayPlan.getDBKey());
							response = SchedulingClient.issueRequest(cr);

							if (response.isOkay()) {
								transferAmt = ((Integer) response.getDetail())
										.intValue();
							} else {
								transferAmt = 0;
							}
						} else {
							transferAmt = 0;
						}
					} else {
						price = null;
						transferAmt = 0;
					}

					// Final copies so the event-thread Runnable can capture the results.
					final int finalPriceAmt = price == null
							? 0
							: price.getAmountInCents();
					final int finalTransferAmt = transferAmt;
					ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
						@Override
						public void run() {
							// The stored unit price is the per-unit amount, while the chargeable
							// sent for the transfer amount used that amount times the quantity.
							proc.setUnitPrice(finalPriceAmt);
							proc.setEstimatedFunderAmountExcludingTax(finalTransferAmt);
							fireTableRowsUpdated(row1, row2);
						}
					});
				}
			});
		}
	}
	
	/**
	 * Text field used as the description editor; it selects all its text when it gains focus, so
	 * typing replaces the current description.
	 */
	class CustomTextField extends JTextField {
		private static final long serialVersionUID = 1L;

		public CustomTextField() {
			super();
			addFocusListener(new FocusAdapter() {

				@Override
				public void focusGained(FocusEvent e) {
					selectAll();
				}
				
			});
		}
		
	}

	/**
	 * Providers offered in the provider combo and used to resolve provider names in
	 * createServices; loaded by getDataInBackground, and createServices calls toArray on it
	 * without a null check.
	 */
	private Collection<ResourceDBKey> mRenderingProKeys = null;

	/**
	 * Procedure codes whose isPreAuthFramework() is false; the Add Session action searches them
	 * for the session code, and the code editor uses them when mExcludePafCodes is set.
	 */
	private ProcedureCode[] mNonPafProcCodes = null;

	/**
	 * Every loaded procedure code; document codes and service types are always resolved against
	 * this full list.
	 */
	private ProcedureCode[] mProcCodes = null;

	private ProcedureModCode[] mProcModCodes = null;

	/**
	 * Tax types for the tax combo and for matching document tax names in createServices, which
	 * reads it without a null check.
	 */
	private Collection<TaxTypeDBKey> mTaxTypeKeys = null;

	/**
	 * Measure types for the measure combo, for document matching and for finding the default
	 * measure.
	 */
	private ProcedureQuantityMeasureTypeDBKey[] mMeasureTypeKeys = null;

	private int mHeight;

	private SearchCodeControl mProcCodeControl;

	private SearchCodeControl mProcModCodeControl;

	private JTextField mDescriptionField;

	private DBKeyComboBox mResourceCombo;

	private DBKeyComboBox mTaxTypeCombo;

	private DBKeyComboBox mMeasureTypeCombo;

	private TreatmentPlanDBKey mTPlanKey;

	private Resource mManagingProvider;

	/**
	 * Cache filled on the first successful search in getDefaultMeasureTypeKey; while it stays
	 * null, every call searches again.
	 */
	private ProcedureQuantityMeasureTypeDBKey mDefaultMeasureTypeKey = null;

	/**
	 * Columns that LookAndFeelTable hides, passed through unchanged when the table is built.
	 */
	private int[] mColumnsToHideIndices;

	private boolean mAddSessionActionEnabled = true;

	private boolean mAddServiceActionEnabled = true;

	private boolean mAddServiceToSessionActionEnabled = true;

	private boolean mDeleteServiceActionEnabled = true;

	/**
	 * Number of empty plain services that initAfterData adds.
	 */
	private int mInitRowCount;

	/**
	 * Add actions appear in a menu only while the table row count is below this value; session
	 * procedure rows count toward it too.
	 */
	private int mMaxRowCount;

	/**
	 * Chooses whether the code editor offers mNonPafProcCodes or the full mProcCodes.
	 */
	private boolean mExcludePafCodes;
	
	private boolean mWorkOrderEstimate;

	/**
	 * Each listener gets a "tableDataChanged" event on every change to the table model.
	 */
	private ArrayList<ActionListener> mActionListeners = new ArrayList<ActionListener>();

	/** Creates a table control for estimate services. */
	public EstimateServiceTableControl(int height,
			TreatmentPlanDBKey tPlanKey, int[] columnsToHideIndices,
			int initRowCount, int maxRowCount, boolean isExcludePafCodes, boolean isWorkOrderEstimate) {
		// Only stores settings; panel, table and model are built later, in initBeforeData.
		mHeight = height;
		mTPlanKey = tPlanKey;
		mColumnsToHideIndices = columnsToHideIndices;
		mInitRowCount = initRowCount;
		mMaxRowCount = maxRowCount;
		mExcludePafCodes = isExcludePafCodes;
		mWorkOrderEstimate = isWorkOrderEstimate;
	}

	// **********************************************************************
	// Enable flags
	// **********************************************************************

	public void setAddSessionActionEnabled(boolean enabled) {
		// The add and delete flags are read only when a menu is built, so a change shows the next
		// time resetMenu runs.
		mAddSessionActionEnabled = enabled;
	}

	public void setAddServiceActionEnabled(boolean enabled) {
		mAddServiceActionEnabled = enabled;
	}

	public void setAddServiceToSessionActionEnabled(boolean enabled) {
		mAddServiceToSessionActionEnabled = enabled;
	}

	public void setDeleteServiceActionEnabled(boolean enabled) {
		mDeleteServiceActionEnabled = enabled;
	}

	/**
	 * Also switches cell editing and rebuilds the menu at once, as if no rows were selected, so it
	 * needs initBeforeData to have run.
	 */
	public void setAllEnabled(boolean enabled) {
		mAddSessionActionEnabled = enabled;
		mAddServiceActionEnabled = enabled;
		mAddServiceToSessionActionEnabled = enabled;
		mDeleteServiceActionEnabled = enabled;
		mTableModel.setTableCellEditingEnabled(enabled);
		resetMenu(0);
	}

	/**
	 * Builds the editor widgets, the model and the table, then puts the table's scroll pane in the
	 * centre of the panel.
	 */
	private void createLayout(int height) {
		mPanel = new JPanel();
		mPanel.setLayout(new BorderLayout(0, 0));

		mProcCodeControl = new SearchCodeControl("Procedure",
				new ProcedureCodeDBKey(), 20, 40,
				true, false);
		mProcModCodeControl = new SearchCodeControl("Procedure Mod",
				new ProcedureModCodeDBKey(), 7, 20,
				true, true);
		mResourceCombo = new DBKeyComboBox(new ResourceListCellRenderer(),
				false);
		mTaxTypeCombo = new DBKeyComboBox(new ArrayList(),
				new TaxTypeListCellRenderer(40), true, false);
		mMeasureTypeCombo = new DBKeyComboBox(
				new AbbreviatedListCellRenderer(40), false);
		mDescriptionField = new CustomTextField();
		mTableModel = new EstimateServiceTableModel(mTPlanKey, mWorkOrderEstimate);
		// Editors follow column order for the first 14 columns; null entries fall on columns 0, 1,
		// 3, 11 and 12, which isCellEditable never allows.
		TableCellEditor[] CELL_EDITORS;

		if (this.isWorkOrderEstimate()) {
			CELL_EDITORS = new TableCellEditor[]{
					null,
					null,
					new ComboTableCellEditor(mProcCodeControl.getComboBox()),
					null,
					new TextFieldCellEditor(mDescriptionField),
					new ComboTableCellEditor(
							mProcModCodeControl.getComboBox()),
					new ComboTableCellEditor(mResourceCombo),
					new NumberFieldCellEditor(new NumberField(10, 0, 2, false,
							false), (byte) 2),
					new ComboTableCellEditor(mMeasureTypeCombo),
					new NumberFieldCellEditor(new NumberField(10, 2, 2, false,
							false), (byte) 0),
					new NumberFieldCellEditor(new NumberField(10, 0, 0, false,
							false), (byte) 1),
					null,
					null,
					new ComboTableCellEditor(mTaxTypeCombo)};
		} else {
			CELL_EDITORS = new TableCellEditor[]{
					null,
					null,
					new ComboTableCellEditor(mProcCodeControl.getComboBox()),
					null,
					new TextFieldCellEditor(mDescriptionField),
					new ComboTableCellEditor(
							mProcModCodeControl.getComboBox()),
					new ComboTableCellEditor(mResourceCombo),
					new NumberFieldCellEditor(new NumberField(10, 0, 2, false,
							false), (byte) 2),
					new ComboTableCellEditor(mMeasureTypeCombo),
					new NumberFieldCellEditor(new NumberField(10, 2, 2, false,
							false), (byte) 0),
					new NumberFieldCellEditor(new NumberField(10, 0, 0, false,
							false), (byte) 1),
					null,
					null,
					new ComboTableCellEditor(mTaxTypeCombo)};
		}
		
		
		// Work-order estimates use the renderer set with the wider code and description columns.
		LookAndFeelTableCellRenderer[] renders = this.isWorkOrderEstimate() ? CELL_RENDERERS_WORK_ORDER_ESTIMATE
				: CELL_RENDERERS;

		mProcTable = new LookAndFeelTable(mTableModel, mTableModel
				.createColumnModel(renders, CELL_EDITORS,
						COLUMN_TITLES, false,
						60), 
						height,
						mColumnsToHideIndices);
		
		// Several rows can be selected so that Delete can remove them in one action.
		mProcTable.getSelectionModel().setSelectionMode(
				ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		mPanel.add(mProcTable.getScrollPane(), BorderLayout.CENTER);
	}
	
	/**
	 * Does nothing before initBeforeData has built the table.
	 */
	public void moveColumn(int oldIndex, int newIndex) {
		if (mProcTable != null)
			mProcTable.getColumnModel().moveColumn(oldIndex, newIndex);
	}

	/**
	 * Model changes notify listeners and rebuild the menu; selection changes rebuild it only once
	 * the selection stops adjusting, so dragging across rows rebuilds it just once.
	 */
	private void addListeners() {
		final LookAndFeelTable table = mProcTable;
		final EstimateServiceTableModel tableModel = mTableModel;
		tableModel.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				notifyActionListeners();
				resetMenu(table.getSelectedRowCount());
			}
		});

		mProcTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent e) {
						if (e.getValueIsAdjusting()) {
							return;
						}
						resetMenu(table.getSelectedRowCount());
					}
				});
	}

	/**
	 * Work-order estimates get no popup menu at all. Otherwise an empty selection gets the
	 * add-only menu, and a non-empty selection gets a menu built from the selected rows. The menu
	 * is set on the scroll pane as well as the table, so it also opens outside the rows.
	 */
	void resetMenu(int selectedRowCount) {
		if (this.isWorkOrderEstimate()) {
			mProcTable.setComponentPopupMenu(null);
			mProcTable.getScrollPane().setComponentPopupMenu(null);
			return;
		}
		
		JPopupMenu popupMenu = createBasicMenu();
		if (selectedRowCount < 1) {
			mProcTable.setComponentPopupMenu(popupMenu);
			mProcTable.getScrollPane().setComponentPopupMenu(popupMenu);
		} else {
			int[] rows = mProcTable.getSelectedRows();
			EstimateServiceTableModel.ServiceAndProcIndex[] serviceAndProcIndices = mTableModel
					.calculateServiceAndProcModelIndices(rows);
			mProcTable.setComponentPopupMenu(createItemSelectedMenu(serviceAndProcIndices));
			mProcTable.getScrollPane().setComponentPopupMenu(
					createItemSelectedMenu(serviceAndProcIndices));
		}
	}

	/**
	 * The event has this control as its source and the command "tableDataChanged"; listeners are
	 * called in the order they were added.
	 */
	void notifyActionListeners() {
		ActionEvent event = new ActionEvent(this,
				ActionEvent.ACTION_PERFORMED, "tableDataChanged");
		for (Iterator<ActionListener> it = mActionListeners.iterator(); it
				.hasNext();) {
			it.next().actionPerformed(event);
		}
	}

	public void addActionListener(ActionListener listener) {
		mActionListeners.add(listener);
	}

	public void removeActionListener(ActionListener listener) {
		mActionListeners.remove(listener);
	}

	/**
	 * Replaces all items; no document conversion, so the control's loaded lists are not needed.
	 */
	public void setServices(EstimateService[] services) {
		mTableModel.setItems(services);
	}

	/**
	 * Needs getDataInBackground to have run, because the document names are resolved against the
	 * loaded lists.
	 */
	public void setServices(EstimateDocService[] docServices,
			EstimateDocResource[] resources, boolean isAdjudicated) {
		EstimateService[] services = createServices(docServices, resources,
				isAdjudicated);
		mTableModel.setItems(services);
	}

	/**
	 * Converts first, then appends each new service after the existing ones with addItem.
	 */
	public void addServices(EstimateDocService[] docServices,
			EstimateDocResource[] resources, boolean isAdjudicated) {
		EstimateService[] services = createServices(docServices, resources,
				isAdjudicated);
		for (EstimateService service : services) {
			mTableModel.addItem(service);
		}
	}

	/**
	 * Creates services from the document services (and a list of document
	 * resources) by matching text identifiers to their actual objects in the
	 * available objects.
	 */
	private EstimateService[] createServices(
			EstimateDocService[] docServices,
			EstimateDocResource[] docResources, boolean isAdjudicated) {
		// A null document list gives an empty array.
		if (docServices == null) {
			return new EstimateService[0];
		}

		ResourceDBKey[] proKeys = mRenderingProKeys
				.toArray(new ResourceDBKey[mRenderingProKeys.size()]);

		TaxTypeDBKey[] taxTypeKeys = mTaxTypeKeys
				.toArray(new TaxTypeDBKey[mTaxTypeKeys.size()]);

		EstimateService[] services = new EstimateService[docServices.length];
		for (int iService = 0; iService < services.length; iService++) {
			EstimateDocService docService = docServices[iService];
			EstimateDocProcedure[] docProcs = docService.getProcedures();
			EstimateProcedure[] procs = new EstimateProcedure[docProcs.length];

			for (int iProc = 0; iProc < procs.length; iProc++) {
				EstimateDocProcedure docProc = docProcs[iProc];

				ProcedureCode procCode = NamedType.getSelectionByName(
						mProcCodes, docProc.getCodeName());
				ProcedureModCode[] procModCodes = NamedType.getSelectionByName(
						mProcModCodes, docProc.getModCodeNames());
				ProcedureQuantityMeasureTypeDBKey measureKey = DBKey
						.getSelectionByName(mMeasureTypeKeys, docProc
								.getMeasureTypeName());

				ResourceDBKey proKey;
				// A procedure whose provider index falls outside docResources gets no provider
				// instead of failing the whole conversion.
				if (docResources == null) {
					proKey = null;
				} else {
					try {
						EntityName proName = docResources[docProc
								.getRenderingProviderIndex()].getEntityName();
						proKey = EntityDBKey.getSelectionByName(proKeys,
								proName);
					} catch (ArrayIndexOutOfBoundsException ex) {
						proKey = null;
					}
				}

				// Convert the document taxes into real taxes.
				EstimateDocTax[] docTaxes = docProc.getTaxes();
				Tax[] taxes = null;
				if (docTaxes != null && docTaxes.length > 0) {
					taxes = new Tax[docTaxes.length];
					for (int iTax = 0; iTax < taxes.length; iTax++) {
						EstimateDocTax docTax = docTaxes[iTax];

						TaxTypeDBKey taxTypeKey = DBKey.getSelectionByName(
								taxTypeKeys, docTax.getName());

						taxes[iTax] = new Tax(taxTypeKey, docTax.getRate(),
								docTax.getAmount());
					}
				}

				procs[iProc] = new EstimateProcedure(procCode, procModCodes,
						docProc.getUnitPrice(), docProc.getMeasureQuantity(),
						measureKey, proKey, taxes, docProc
								.getEstimatedFunderAmountExcludingTax());
			}
			
			if (this.isWorkOrderEstimate()) {
				// Work-order service types are built from the document's name with -1 as the key
				// value instead of being looked up, and only the document type decides whether the
				// service is a session.
				TaskTypeDBKey serviceType = new TaskTypeDBKey(-1, docService.getServiceTypeName() );
				services[iService] = new EstimateService(serviceType,
						docService.getServiceTypeDescription(), 
						docService.getVolume(),
						docService.getType().equals(EstimateDocService.Type.SES),
						isAdjudicated, 
						docService.getAdjudicatedAmountExcludingTax(),
						docService.getAdjudicatedMessageCode(), 
						docService.getAdjudicatedMessageDescription(), 
						procs, 
						docService.getPlacementPosition());
			} else {
				// Outside work orders, a service is a session when it has more than one
				// procedure or was saved as a session.
				boolean isSession = procs.length > 1
						|| EstimateDocService.Type.SES.equals(docService.getType());
				// Outside work orders the service type is resolved by name against the full code
				// list.
				ProcedureCode serviceType = NamedType.getSelectionByName(mProcCodes,
						docService.getServiceTypeName());
				services[iService] = new EstimateService(
						serviceType, 
						docService.getVolume(),
						isSession, 
						isAdjudicated,
						docService.getAdjudicatedAmountExcludingTax(), 
						docService.getAdjudicatedMessageCode(),
						docService.getAdjudicatedMessageDescription(), procs);
			}
		}
		return services;
	}

	public EstimateService[] getServices() {
		return mTableModel.getItems();
	}

	/**
	 * Menu offered when no row is selected: only the add actions, subject to their flags and the
	 * row limit.
	 */
	JPopupMenu createBasicMenu() {
		JPopupMenu menu = new InternalPopUpMenu();
		addAddServiceAction(menu);
		return menu;
	}

	/**
	 * Add actions come first, then a separator if any were added. Add Service To Session appears
	 * only when exactly one row is selected and it is a session header, and Delete comes last when
	 * enabled.
	 */
	JPopupMenu createItemSelectedMenu(
			EstimateServiceTableModel.ServiceAndProcIndex[] serviceAndProcIndices) {
		JPopupMenu menu = new InternalPopUpMenu();
		addAddServiceAction(menu);

		if (menu.getComponentCount() > 0) {
			menu.addSeparator();
		}

		if (serviceAndProcIndices.length == 1) {
			EstimateServiceTableModel.ServiceAndProcIndex serviceAndProcIndex = serviceAndProcIndices[0];
			EstimateService service = mTableModel.getItemAtRow(serviceAndProcIndex
					.getServiceIndex());
			if (serviceAndProcIndex.isSessionService()) {
				addAddProcedureAction(menu, service);
			}
		}
		addDeleteAction(menu, serviceAndProcIndices);

		return menu;
	}

	/**
	 * Reads the managing provider, the default measure and the non-PAF codes when the menu is
	 * built, so later changes to them reach a new item only after the menu is rebuilt. Each new
	 * service holds one procedure with no code, price 0, quantity 1.0, the default measure and the
	 * managing provider.
	 */
	private void addAddServiceAction(JPopupMenu menu) {
		final EstimateServiceTableModel tableModel = mTableModel;
		final ResourceDBKey managingProKey = mManagingProvider == null
				? null
				: mManagingProvider.getDBKey();
		final ProcedureQuantityMeasureTypeDBKey measureKey = getDefaultMeasureTypeKey();
		final ProcedureCode[] procedureCodes = mNonPafProcCodes;

		Action addNonSessionAction = new AbstractAction("Add Service") {
			@Override
			public void actionPerformed(ActionEvent e) {
				EstimateProcedure proc = new EstimateProcedure(null, null, 0,
						1.0, measureKey, managingProKey, null, 0);
				EstimateProcedure[] procedures = {proc};
				EstimateService service = new EstimateService(null, 1, false,
						procedures);
				tableModel.addItem(service);
			}
		};

		Action addSessionAction = new AbstractAction("Add Session") {
			@Override
			public void actionPerformed(ActionEvent e) {
				EstimateProcedure proc = new EstimateProcedure(null, null, 0,
						1.0, measureKey, managingProKey, null, 0);
				EstimateProcedure[] procedures = {proc};

				// Get the service procedure code.
				ProcedureCode defaultServiceCode = null;
				// Because && binds before ||, a code matches if its fee code equals the session
				// name, or if its fee code is blank and its name equals the session name.
				for (ProcedureCode code : procedureCodes) {
					if (SESSION_DEFAULT_CODE_NAME.equals(code.getFeeCode())
							|| StringUtilities.isBlank(code.getFeeCode())
							&& code.getName().equals(SESSION_DEFAULT_CODE_NAME)) {
						defaultServiceCode = code;
						break;
					}
				}

				if (defaultServiceCode == null) {
					ExceptionHandler.showMessage(getComponent(),
							"Unable to create sessions.  Session code not defined: "
									+ SESSION_DEFAULT_CODE_NAME);
					return;
				}

				EstimateService service = new EstimateService(
						defaultServiceCode, 1, true, procedures);
				tableModel.addItem(service);
			}
		};

		// With a limit of 5 and a session of one header and three procedures plus one plain
		// service, the count is 5 and no add action is offered.
		if (tableModel.getRowCount() < mMaxRowCount) {
			if (mAddServiceActionEnabled) {
				menu.add(addNonSessionAction);
			}
			if (mAddSessionActionEnabled) {
				menu.add(addSessionAction);
			}
		}
	}

	/**
	 * Appends an empty procedure to the given session; fireTableDataChanged follows because every
	 * row after the session moves down by one.
	 */
	private void addAddProcedureAction(JPopupMenu menu,
			final EstimateService service) {
		final EstimateServiceTableModel tableModel = mTableModel;
		final ResourceDBKey managingProKey = mManagingProvider == null
				? null
				: mManagingProvider.getDBKey();
		final ProcedureQuantityMeasureTypeDBKey measureKey = getDefaultMeasureTypeKey();

		Action addAction = new AbstractAction("Add Service To Session") {
			@Override
			public void actionPerformed(ActionEvent e) {
				EstimateProcedure proc = new EstimateProcedure(null, null, 0,
						1.0, measureKey, managingProKey, null, 0);
				service.addProcedure(proc);
				tableModel.fireTableDataChanged();
			}
		};

		if (tableModel.getRowCount() < mMaxRowCount
				&& mAddServiceToSessionActionEnabled) {
			menu.add(addAction);
		}
	}

	/**
	 * The indices are fixed when the menu is built, and the menu is rebuilt on every selection or
	 * model change, so they match the rows selected when it opened.
	 */
	private void addDeleteAction(JPopupMenu menu,
			final EstimateServiceTableModel.ServiceAndProcIndex[] serviceAndProcIndices) {
		final EstimateServiceTableModel tableModel = mTableModel;

		if (mDeleteServiceActionEnabled) {
			menu.add(new AbstractAction("Delete") {
				@Override
				public void actionPerformed(ActionEvent e) {
					tableModel.deleteItems(serviceAndProcIndices);
					tableModel.fireTableDataChanged();
				}
			});
		}
	}

	// **********************************************************************
	// IThreadedComponent implementation
	// **********************************************************************

	@Override
	public JComponent getComponent() {
		// Null until initBeforeData has run.
		return mPanel;
	}

	@Override
	public void initBeforeData() {
		// Layout must come first, because addListeners attaches to the model and table it creates.
		createLayout(mHeight);
		addListeners();
	}

	@Override
	public RequestResponse getDataInBackground() {
		// Loads every list that createServices and the editors need; the non-PAF list is filtered
		// from the full code list and becomes null when the codes could not be loaded.
		mProcCodes = (ProcedureCode[]) UtilityClient.getCodeTypes(
				new ProcedureCodeDBKey(), true, true);
		if (mProcCodes != null) {
			List<ProcedureCode> nonPafprocCodeList = new ArrayList<ProcedureCode>();
			for (ProcedureCode nextCode : mProcCodes) {
				if (!nextCode.isPreAuthFramework()) {
					nonPafprocCodeList.add(nextCode);
				}
			}

			mNonPafProcCodes = nonPafprocCodeList
					.toArray(new ProcedureCode[nonPafprocCodeList.size()]);
		} else {
			mNonPafProcCodes = null;
		}
		mProcModCodes = (ProcedureModCode[]) UtilityClient.getCodeTypes(
				new ProcedureModCodeDBKey(), true, true);
		mRenderingProKeys = ResourceClient.getInternalProviderKeys(true);
		mTaxTypeKeys = BillingClient.getTaxTypeKeys();
		mMeasureTypeKeys = PatientClient
				.getProcedureQuantityMeasureTypeKeys(true);

		// Always returns a new, empty response; results are left in the fields for initAfterData.
		return new RequestResponse();
	}

	@Override
	public void initAfterData() {
		// Fills the editors with the loaded lists and then adds mInitRowCount empty plain
		// services; the managing provider is read here, so setManagingProvider must be called
		// before this to take effect on those rows.
		mProcCodeControl.replaceAllItems(mExcludePafCodes ? mNonPafProcCodes : mProcCodes);
		mProcModCodeControl.replaceAllItems(mProcModCodes);

		mResourceCombo.replaceAllItems(mRenderingProKeys);
		mTaxTypeCombo.replaceAllItems(mTaxTypeKeys);
		mMeasureTypeCombo.replaceAllItems(mMeasureTypeKeys);

		// Add the initial empty services.
		final ResourceDBKey managingProKey = mManagingProvider == null
				? null
				: mManagingProvider.getDBKey();
		resetMenu(0);
		for (int i = 0; i < mInitRowCount; i++) {
			EstimateProcedure proc = new EstimateProcedure(null, null, 0, 1.0,
					getDefaultMeasureTypeKey(), managingProKey, null, 0);
			EstimateProcedure[] procedures = {proc};
			EstimateService service = new EstimateService(null, 1, false, procedures);
			mTableModel.addItem(service);
		}
	}

	/**
	 * Returns the first measure key whose abbreviation matches DEFAULT_MEASURE_ABBR and caches it;
	 * before the keys are loaded, or when none matches, it returns null.
	 */
	private ProcedureQuantityMeasureTypeDBKey getDefaultMeasureTypeKey() {
		if (mDefaultMeasureTypeKey == null && mMeasureTypeKeys != null) {
			for (ProcedureQuantityMeasureTypeDBKey key : mMeasureTypeKeys) {
				if (DEFAULT_MEASURE_ABBR.equalsIgnoreCase(key.getAbbr())) {
					mDefaultMeasureTypeKey = key;
					break;
				}
			}
		}
		return mDefaultMeasureTypeKey;
	}

	/**
	 * Affects procedures created after this call; menus already built keep the provider they
	 * captured until resetMenu runs again.
	 */
	public void setManagingProvider(Resource managingProvider) {
		mManagingProvider = managingProvider;
	}

	boolean isWorkOrderEstimate() {
		return mWorkOrderEstimate;
	}
}
