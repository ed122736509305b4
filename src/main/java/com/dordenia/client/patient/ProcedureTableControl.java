/*
 * Swing table of procedures that runs in one of two modes: a template mode with code, modifier,
 * measure and quantity columns, and a full mode that adds price and a computed total. Right-click
 * menus offer add, and for selected rows also edit (single row only) and delete. Add and edit go
 * through PatientActionProvider actions whose success callbacks insert or replace rows in the
 * model. Each model change reaches the registered ActionListeners as a "tableDataChanged" event.
 * The owner specs (treatment plan, location, provider, day) are held here, passed to add actions
 * and pushed into edited and existing procedures; initBeforeData must run before the table or
 * model exists.
 */
package com.dordenia.client.patient;

import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.IThreadedComponent;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.NumberFieldCellEditor;
import com.dordenia.client.custom.SearchCodeControl;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.lookandfeel.CodeTypeTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.lookandfeel.NamedTypeTableCellRenderer;
import com.dordenia.client.lookandfeel.NumberTableCellRenderer;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.ProcedureModCodeDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.CodeType;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;

public class ProcedureTableControl implements IThreadedComponent
{
	/**
	 * Titles and renderers are parallel arrays indexed by column: the template arrays have 4
	 * entries and the full arrays 6, matching getColumnCount in each mode.
	 */
	private final String[] COLUMN_TITLES_TEMPLATE = {"Code", "Mod", "Measure", "Quantity"};
	private final String[] COLUMN_TITLES = {"Code", "Mod", "Measure", "Price", "Quantity", "Total"};
	
	private final LookAndFeelTableCellRenderer[] CELL_RENDERERS_TEMPLATE = {
		new CodeTypeTableCellRenderer(false, 50, 500, 1),
		new NamedTypeTableCellRenderer(false, 50, 500, 1),
		new NamedTypeTableCellRenderer(false, 50, 500, 1),
		new NumberTableCellRenderer(false, true, 55, 2, 2, true),
	};	
	private final LookAndFeelTableCellRenderer[] CELL_RENDERERS = {
		new CodeTypeTableCellRenderer(false, 50, 500, 1),
		new NamedTypeTableCellRenderer(false, 50, 500, 1),
		new NamedTypeTableCellRenderer(false, 50, 500, 1),
		new MoneyTableCellRenderer(false, true, 70),
		new NumberTableCellRenderer(false, true, 55, 2, 2, true),
		new MoneyTableCellRenderer(false, false, 70),
	};
	
	private JPanel mPanel;
	private LookAndFeelTable mProcTable;
	private ProcedureTableModel mTableModel;
	/**
	 * mTemplates selects the 4-column layout and the template add and edit actions. mCellEditsOnly
	 * skips the selection listener, so the popup stays the add-only menu whatever is selected.
	 */
	private boolean mTemplates, mCellEditsOnly;

	/**
	 * Maps each Procedure to cells by column index. The template flag decides whether column 3 is
	 * quantity (template) or columns 3 to 5 are price, quantity and total (full).
	 */
	class ProcedureTableModel extends ItemTableModel<Procedure>
	{
		private static final long serialVersionUID = 1L;
		boolean mTemplate;
		
		public ProcedureTableModel(boolean template)
		{
			super(Procedure.class);
			mTemplate = template;
		}
		
		@Override
		public Object getValueAt(int row, int column)
		{
			if (row >= getRowCount()) {return null;}
			Procedure entry = getItemAtRow(row);
			Object cellValue = null;
			if (mTemplate)
			{
				switch (column)
				{
					case 0:
						cellValue = entry.getProcedureCodeKey();
						break;
					case 1:
					{
						ProcedureModCodeDBKey[] modCodeKeys = entry.getProcedureModCodeKeys();
						// Shows only the first modifier code; a null or empty array gives an empty
						// cell.
						cellValue = (modCodeKeys == null || modCodeKeys.length == 0) ? null : modCodeKeys[0];
						break;
					}
					case 2:
						cellValue = entry.getMeasureKey();
						break;
					case 3:
						cellValue = new Double(entry.getQuantity());
						break;
				}
			}
			else
			{
				switch (column)
				{
					case 0:
						cellValue = entry.getProcedureCodeKey();
						break;
					case 1:
					{
						ProcedureModCodeDBKey[] modCodeKeys = entry.getProcedureModCodeKeys();
						cellValue = (modCodeKeys == null || modCodeKeys.length == 0) ? null : modCodeKeys[0];
						break;
					}
					case 2:
						cellValue = entry.getMeasureKey();
						break;
					case 3:
						cellValue = new Integer(entry.getPrice());
						break;
					case 4:
						cellValue = new Double(entry.getQuantity());
						break;
					case 5:
						// The total is price times quantity, rounded half up to an int. For
						// example, price 999 and quantity 0.5 give 499.5 + 0.5 = 500.0, which
						// becomes 500.
						cellValue = new Integer((int) (entry.getPrice() * entry.getQuantity() + 0.5));
						break;
				}
			}
			return cellValue;
		}
		
		@Override
		public boolean isCellEditable(int row, int col)
		{
			// Only the quantity column (3) can be edited in template mode; in full mode both price
			// (3) and quantity (4) can be edited.
			return mTemplate ? col == 3 : col == 3 || col == 4;
		}
		
		@Override
		public void setValueAt(Object value, int row, int col)
		{
			if (row >= getRowCount()) {return;}
			Procedure entry = getItemAtRow(row);
			if (entry == null) {return;}
			// Quantity is applied only when the value is a Double, and price only when it is an
			// Integer; any other value leaves the procedure unchanged and fires no event.
			if ((mTemplate && col == 3) || (!mTemplate && col == 4))
			{
				if (value instanceof Double)
				{
					entry.setQuantity(((Double) value).doubleValue());
					fireTableRowsUpdated(row, row);
				}
			}
			else if ((!mTemplate && col == 3) && value instanceof Integer)
			{
				int newPrice = ((Integer) value).intValue();
				// Setting the same price again is skipped, so the default-price flag is cleared
				// only on a real change. The row-update event then reaches the action listeners
				// through the model listener.
				if (newPrice != entry.getPrice())
				{
					entry.setPrice(newPrice);
					entry.setHasDefaultPrice(false);
					fireTableRowsUpdated(row, row);
				}
			}
		}
		
		@Override
		public int getColumnCount()
		{
			return mTemplate ? 4 : 6;
		}
	}
	
	/**
	 * Owner specs used for adding and filling in procedures in full mode; they stay null until set
	 * by the constructor or by setProcOwnerSpecs.
	 */
	private TreatmentPlanDBKey mTPlanKey = null;
	private ClinicLocationDBKey mLocKey = null;
	private ResourceDBKey mRenderingProKey = null;
	private DayDate mRenderingDay = null;
	/**
	 * Filled by getDataInBackground and handed to the search control in initAfterData.
	 */
	private CodeType[] mProcCodes = null;
	private int mHeight;
	private SearchCodeControl mProcCodeControl;
	
	private ArrayList<ActionListener> mActionListeners = new ArrayList<ActionListener>();
	
	/**
	 * Gives template mode with selection menus enabled.
	 */
	public ProcedureTableControl(int height)
	{
		this(height, true, false);
	}
	
	public ProcedureTableControl(int height, boolean templates, boolean cellEditsOnly)
	{
		mHeight = height;
		mTemplates = templates;
		mCellEditsOnly = cellEditsOnly;
	}
	
	/**
	 * Full (non-template) mode with the owner specs known up front.
	 */
	public ProcedureTableControl(int height, TreatmentPlanDBKey tPlanKey, ClinicLocationDBKey locKey, ResourceDBKey renderingProKey,
			DayDate renderingDay)
	{
		mHeight = height;
		mTPlanKey = tPlanKey;
		mLocKey = locKey;
		mRenderingProKey = renderingProKey;
		mRenderingDay = renderingDay;
		mTemplates = false;
		mCellEditsOnly = false;
	}
	
	private void createLayout(int height)
	{
		mPanel = new JPanel();
		mPanel.setOpaque(false);
		mPanel.setLayout(new BorderLayout(0, 0));
		mProcCodeControl = new SearchCodeControl("Procedure", new ProcedureCodeDBKey(), 7, 20, true, false);	
		mTableModel = new ProcedureTableModel(mTemplates);
		if (mTemplates)
		{
			TableCellEditor[] cellEditorsTemplate = new TableCellEditor[4];
			// Only the quantity column gets an editor here; the null entries leave the other
			// columns without a custom editor.
			cellEditorsTemplate[3] = new NumberFieldCellEditor(new NumberField(5, 2, false), (byte) 2);
			mProcTable = new LookAndFeelTable(mTableModel, mTableModel.createColumnModel(CELL_RENDERERS_TEMPLATE, cellEditorsTemplate,
					COLUMN_TITLES_TEMPLATE, false, 60), height);
		}
		else
		{
			TableCellEditor[] cellEditors = new TableCellEditor[6];
			cellEditors[3] = new NumberFieldCellEditor(new NumberField(5, 2, false), (byte) 0);
			cellEditors[4] = new NumberFieldCellEditor(new NumberField(5, 2, false), (byte) 2);
			mProcTable = new LookAndFeelTable(mTableModel, mTableModel.createColumnModel(CELL_RENDERERS, cellEditors, COLUMN_TITLES, false, 60),
					height);
		}
		mProcTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		mProcTable.getScrollPane().setOpaque(false);
		mPanel.add(mProcTable.getScrollPane(), BorderLayout.CENTER);
		// Installs the add-only menu at once, so right-click works before any row is selected.
		setBasicMenu();
	}
	
	private void addListeners()
	{
		LookAndFeelTable table = mProcTable;
		// Any model change, whether a cell edit, add, replace or delete, is relayed to the
		// registered action listeners.
		mTableModel.addTableModelListener(new TableModelListener()
		{
			@Override
			public void tableChanged(TableModelEvent e)
			{
				notifyActionListeners();
			}
		});
		if (!mCellEditsOnly)
		{
			mProcTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
			{
				@Override
				public void valueChanged(ListSelectionEvent e)
				{
					// Ignores events while the selection is still changing. It then installs the
					// add-only menu when nothing is selected, or otherwise a menu for the selected
					// rows, building separate instances for the table and its scroll pane.
					if (e.getValueIsAdjusting()) {return;}
					final int rowCount = table.getSelectedRowCount();
					if (rowCount < 1)
					{
						table.setComponentPopupMenu(createBasicMenu());
						table.getScrollPane().setComponentPopupMenu(createBasicMenu());
					}
					else
					{
						int[] rows = table.getSelectedRows();
						// View rows are converted to model indices because the table can be
						// sorted; the menu actions then address the model directly.
						int[] modelRows = table.getSorterModel().modelIndices(rows);
						table.setComponentPopupMenu(createItemSelectedMenu(modelRows));
						table.getScrollPane().setComponentPopupMenu(createItemSelectedMenu(modelRows));
					}
				}
			});
		}
	}
	
	private void setBasicMenu()
	{
		JPopupMenu popupMenu = createBasicMenu();
		mProcTable.setComponentPopupMenu(popupMenu);
		mProcTable.getScrollPane().setComponentPopupMenu(popupMenu);
	}
	
	/**
	 * Calls each listener synchronously on the calling thread, in the order they were registered.
	 */
	void notifyActionListeners()
	{
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "tableDataChanged");
		Iterator<ActionListener> it = mActionListeners.iterator();
		while (it.hasNext())
		{
			it.next().actionPerformed(event);
		}
	}
	
	public void addActionListener(ActionListener listener)
	{
		mActionListeners.add(listener);
	}
	
	public void removeActionListener(ActionListener listener)
	{
		mActionListeners.remove(listener);
	}
	
	/**
	 * Before initBeforeData the model is null, so procedures set here are dropped, and
	 * getProcedures returns an empty array.
	 */
	public void setProcedures(Procedure[] procs)
	{
		if (mTableModel != null)
		{
			mTableModel.setItems(procs);
		}
	}
	
	public Procedure[] getProcedures()
	{
		if (mTableModel != null)
		{
			return mTableModel.getItems();
		}
		return new Procedure[0];
	}
	
	/**
	 * Stores the new specs and overwrites them on every current procedure. It then clears the
	 * selection and reinstalls the basic menu so that later add actions are built with the new
	 * specs. It touches mProcTable, so it requires initBeforeData to have run.
	 */
	public void setProcOwnerSpecs(TreatmentPlanDBKey tPlanKey, ClinicLocationDBKey locKey, ResourceDBKey renderingProKey,
			DayDate renderingDay)
	{
		mTPlanKey = tPlanKey;
		mLocKey = locKey;
		mRenderingProKey = renderingProKey;
		mRenderingDay = renderingDay;
		for (Procedure proc : getProcedures())
		{
			proc.setTreatmentPlanKey(tPlanKey);
			proc.setRenderingLocationKey(locKey);
			proc.setRenderingProviderKey(renderingProKey);
			proc.setRenderingDay(renderingDay);
		}
		mProcTable.clearSelection();
		setBasicMenu();
	}
	
	JPopupMenu createBasicMenu()
	{
		JPopupMenu menu = new InternalPopUpMenu();
		addAddAction(menu);
		return menu;
	}
	
	private void addAddAction(JPopupMenu menu)
	{
		// On success, the procedure returned as the response detail is appended to the model.
		final ProcedureTableModel tableModel = mTableModel;
		IAfterAction afterAction = new AfterActionAdapter()
		{
			@Override
			public void performSuccessUIAction(RequestResponse actionResponse)
			{
				tableModel.addItem((Procedure) actionResponse.getDetail());
			}
		};
		// The specs are read when the menu is built, not when the action runs, which is why menus
		// are rebuilt after the specs change.
		Action addAction = mTemplates ? PatientActionProvider.getProvider().createProcedureLocalTemplateAddAction(mPanel, afterAction)
				: PatientActionProvider.getProvider().createProcedureLocalAddAction(mPanel, mTPlanKey, mLocKey, mRenderingProKey,
						mRenderingDay, afterAction);
		menu.add(addAction);
	}
	
	private void addEditAction(JPopupMenu menu, final int row, Procedure selected)
	{
		final ProcedureTableModel tableModel = mTableModel;
		final LookAndFeelTable table = mProcTable;
		IAfterAction updateAfterAction = new AfterActionAdapter()
		{
			@Override
			public void performSuccessUIAction(RequestResponse actionResponse)
			{
				Procedure changed = (Procedure) actionResponse.getDetail();
				// Replaces the row by the model index captured when the menu was built, then
				// clears the selection, which brings back the add-only menu through the selection
				// listener.
				tableModel.replaceItem(row, changed);
				table.getSelectionModel().clearSelection();
			}
		};
		// fill in missing info for procedure, specified by treatment plan but not by user
		if (!mTemplates)
		{
			// Only null fields are filled, so values the procedure already has take precedence.
			// This changes the Procedure object held in the model before the edit action runs. The
			// provider type is taken from the provider key when one is set.
			if (selected.getRenderingDay() == null) {selected.setRenderingDay(mRenderingDay);}
			if (selected.getTreatmentPlanKey() == null) {selected.setTreatmentPlanKey(mTPlanKey);}
			if (selected.getRenderingLocationKey() == null) {selected.setRenderingLocationKey(mLocKey);}
			if (selected.getRenderingProviderKey() == null) {selected.setRenderingProviderKey(mRenderingProKey);}
			if (selected.getRenderingProviderTypeKey() == null) {
				selected.setRenderingProviderTypeKey(mRenderingProKey == null ? null : mRenderingProKey.getTypeKey());
			}
		}
		Action editAction = mTemplates ? PatientActionProvider.getProvider().createProcedureLocalTemplateEditAction(mPanel, selected,
				updateAfterAction) : PatientActionProvider.getProvider().createProcedureLocalEditAction(mPanel, selected, updateAfterAction);
		menu.add(editAction);
	}
	
	private void addDeleteAction(JPopupMenu menu, final int[] modelRows)
	{
		final ProcedureTableModel tableModel = mTableModel;
		final JComponent parent = mPanel;
		menu.add(new AbstractAction("Delete")
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				String prompt;
				if (modelRows.length == 1)
				{
					Procedure selected = tableModel.getItemAtRow(modelRows[0]);
					// With one row selected, the prompt names that procedure; several rows get a
					// generic prompt.
					prompt = new StringBuilder(String.valueOf(selected.getExtendedDBKey().getName())).append(" procedure").toString();
				}
				else
				{
					prompt = "selected procedures";
				}
				int result = DeleteConfirmationDialog.show(prompt, parent);
				// Rows are removed only when the confirmation dialog returns 0.
				if (result == 0)
				{
					tableModel.deleteItems(modelRows);
				}
			}
		});
	}
	
	JPopupMenu createItemSelectedMenu(int[] modelRows)
	{
		JPopupMenu menu = new InternalPopUpMenu();
		addAddAction(menu);
		menu.addSeparator();
		// Edit is offered only for a single selected row, while delete applies to every selected
		// row.
		if (modelRows.length == 1)
		{
			int row = modelRows[0];
			Procedure selected = mTableModel.getItemAtRow(row);
			addEditAction(menu, row, selected);
		}
		addDeleteAction(menu, modelRows);
		return menu;
	}
	
	// threading
	@Override
	public JComponent getComponent()
	{
		return mPanel;
	}
	
	@Override
	public void initBeforeData()
	{
		createLayout(mHeight);
		addListeners();
	}
	
	@Override
	public RequestResponse getDataInBackground()
	{
		// Runs in the background step; the codes are stored for initAfterData, which consumes them
		// afterwards.
		mProcCodes = UtilityClient.getCodeTypes(new ProcedureCodeDBKey(), true, true);
		return new RequestResponse();
	}
	
	@Override
	public void initAfterData()
	{
		// The control is null if initBeforeData has not run, in which case the fetched codes are
		// not applied.
		if (mProcCodeControl != null)
		{
			mProcCodeControl.replaceAllItems(mProcCodes);
		}
	}
}
