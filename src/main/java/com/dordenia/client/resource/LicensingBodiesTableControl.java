/*
 * Shows licensing bodies in a single-selection table inside a panel, with a right-click menu that
 * offers Add, plus Edit when exactly one row is selected. The inner table model maps each
 * LicensingBody to six columns. The selection listener rebuilds the popup menu each time the
 * selection settles. Add and Edit open an ActionPanelDialog around a LicensingBodyView, and on
 * success the returned detail is appended to the model or replaces the edited row. When
 * constructed with disableActions true, neither the popup menu nor the selection listener is
 * installed.
 */
package com.dordenia.client.resource;

import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.remote.resource.LicensingBody;
import com.dordenia.remote.util.RequestResponse;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LicensingBodiesTableControl
{
	/**
	 * Column order must match the cases in getValueAt and the entries in CELL_RENDERERS, since all
	 * three are matched by index.
	 */
	private final String[] COLUMN_TITLES = { "Province", "Type", "Specialty", "Name", "Description", "OID" };
	/**
	 * One renderer per column, in the same order as COLUMN_TITLES; the column model is built from
	 * both arrays together.
	 */
	private final LookAndFeelTableCellRenderer[] CELL_RENDERERS = {
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 50, 100),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 100),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 50, 100),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 150, 1500),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 150, 1500),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 120, 1500)
	};

	/**
	 * Not static, so it can read COLUMN_TITLES from the enclosing control instance.
	 */
	class TableModel extends ItemTableModel<LicensingBody>
	{
		private static final long serialVersionUID = 1L;

		public TableModel()
		{
			super(LicensingBody.class);
		}

		public int getColumnCount()
		{
			return COLUMN_TITLES.length;
		}

		//--------------------------------------------------------------------------------------------------
		public Object getValueAt(int row, int column)
		{
			// Rows past the end return null instead of being passed to getItemAtRow.
			if (row >= getRowCount()) return null;
			LicensingBody entry = getItemAtRow(row);
			Object cellValue = null;
			// Maps a column index to a getter, e.g. column 3 yields getName() and column 5 the
			// external OID; any index outside 0 to 5 falls to default and the cell is null.
			switch (column)
			{
			case 0:
				cellValue = entry.getProvince();
				break;
			case 1:
				cellValue = entry.getType();
				break;
			case 2:
				cellValue = entry.getSpecialty();
				break;
			case 3:
				cellValue = entry.getName();
				break;
			case 4:
				cellValue = entry.getDescription();
				break;
			case 5:
				cellValue = entry.getExternalOID();
				break;
			default:
			}
			return cellValue;
		}
	}

	private TableModel mTableModel;
	private LookAndFeelTable mTable;
	/**
	 * Package-visible, and used as the parent component of the Add and Edit dialogs.
	 */
	JPanel mPanel;
	/**
	 * Must be set before createLayout runs, because createLayout reads it to decide whether to
	 * install the first menu.
	 */
	private boolean mDisableActions = false;

	//--------------------------------------------------------------------------------------------------
	public LicensingBodiesTableControl(int height)
	{
		// Order matters: createLayout creates mTable, and addListeners attaches to its selection
		// model.
		createLayout(height);
		addListeners();
	}

	//--------------------------------------------------------------------------------------------------
	public LicensingBodiesTableControl(int height, boolean disableActions)
	{
		// Assigned first so that createLayout already sees the flag.
		mDisableActions = disableActions;
		createLayout(height);
		if (!mDisableActions)
		{
			addListeners();
		}
	}

	//--------------------------------------------------------------------------------------------------
	private void createLayout(int height)
	{
		mPanel = new JPanel();
        mPanel.setLayout(new BorderLayout(0, 0));
        mTableModel = new TableModel();
        // The table takes the model, a column model built from the renderers and titles, and the
        // requested height.
        mTable = new LookAndFeelTable(
        				mTableModel,
        				mTableModel.createColumnModel(
        								CELL_RENDERERS,
        								null,
        								COLUMN_TITLES,
        								false,
        								60),
        				height);
        // Single selection means createItemSelectedMenu normally receives one model row, which is
        // the only case where Edit is offered.
        mTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The table's scroll pane is added, not the bare table, so that long lists can scroll.
        mPanel.add(mTable.getScrollPane(), BorderLayout.CENTER);
        if (!mDisableActions)
        {
        	setBasicMenu();
        }
	}

	//--------------------------------------------------------------------------------------------------
	private void addListeners()
	{
		final LookAndFeelTable table = mTable;
		mTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Intermediate events fired while the selection is still changing are skipped, so
				// the menu is rebuilt only once per settled change.
				if (e.getValueIsAdjusting()) return;
				int rowCount = table.getSelectedRowCount();
				// No selection gives the Add-only menu, and any selected row gives the item menu.
				if (rowCount < 1)
				{
					setBasicMenu();
				}
				else
				{
					setItemSelectedMenu();
				}
			}
		});
	}

	//--------------------------------------------------------------------------------------------------
	void setBasicMenu()
	{
		// A new menu is built on each call and replaces whatever popup the table had before.
		JPopupMenu menu = new InternalPopUpMenu();
		addAddAction(menu);
		mTable.setComponentPopupMenu(menu);
	}

	//--------------------------------------------------------------------------------------------------
	void setItemSelectedMenu()
	{
		int[] rows = mTable.getSelectedRows();
		// View rows are translated through the sorter because sorting can reorder the display,
		// e.g. view row 0 may be model row 4.
		int[] modelRows = mTable.getSorterModel().modelIndices(rows);
		JPopupMenu popupMenu = createItemSelectedMenu(modelRows);
		mTable.setComponentPopupMenu(popupMenu);
	}

	//--------------------------------------------------------------------------------------------------
	JPopupMenu createItemSelectedMenu(int[] modelRows)
	{
		JPopupMenu menu = new InternalPopUpMenu();
		addAddAction(menu);
		menu.addSeparator();
		// Edit is added only for exactly one row; with no rows or several, the menu holds only Add
		// and a separator.
		if (modelRows.length == 1)
		{
			int row = modelRows[0];
			LicensingBody selected = mTableModel.getItemAtRow(row);
            // The model row and item are captured now, and the Edit action later writes back to
            // this model index.
            addEditAction(menu, row, selected);
		}
		return menu;
	}

	//--------------------------------------------------------------------------------------------------
	public void setLicensingBodies(LicensingBody[] bodys)
	{
		mTableModel.setItems(bodys);
	}

	//--------------------------------------------------------------------------------------------------
	public void setLicensingBodies(Collection<LicensingBody> bodys)
	{
		// A null collection is ignored and the current items stay; otherwise it is copied into an
		// array sized to the collection.
		if (bodys != null) setLicensingBodies(bodys.toArray(new LicensingBody[bodys.size()]));
	}

	//--------------------------------------------------------------------------------------------------
	public LicensingBody[] getLicensingBodies()
	{
		return mTableModel.getItems();
	}

	//--------------------------------------------------------------------------------------------------
	public LicensingBody getSelectedLicensingBody()
	{
		// Returns null when nothing is selected or when more than one row maps through the sorter.
		LicensingBody selected = null;
		int[] rows = mTable.getSelectedRows();
		if (rows.length > 0)
		{
			int[] modelRows = mTable.getSorterModel().modelIndices(rows);
			if (modelRows.length == 1)
			{
				int row = modelRows[0];
				selected = mTableModel.getItemAtRow(row);
			}
		}
		return selected;
	}

	//--------------------------------------------------------------------------------------------------
	public List<LicensingBody> getSelectedLicensingBodies()
	{
		// Empty list when nothing is selected; otherwise items follow the order of the translated
		// model indices.
		List<LicensingBody> selected = new LinkedList<LicensingBody>();
		int[] rows = mTable.getSelectedRows();
		if (rows.length > 0)
		{
			int[] modelRows = mTable.getSorterModel().modelIndices(rows);
			for (int i = 0; i < modelRows.length; i++)
			{
				int row = modelRows[i];
				selected.add(mTableModel.getItemAtRow(row));
			}
		}
		return selected;
	}

	//--------------------------------------------------------------------------------------------------
    private void addAddAction(JPopupMenu menu)
    {
    	final TableModel tableModel = mTableModel;

        // On success the response detail is cast to LicensingBody and added to the model.
        final IAfterAction afterAction = new AfterActionAdapter()
        {
            public void performSuccessUIAction(RequestResponse actionResponse)
            {
            	tableModel.addItem((LicensingBody) actionResponse.getDetail());
            }
        };

        Action addAction = new AbstractAction("Add")
		{
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e)
            {
            	IActionPanel actionPanel = new LicensingBodyView();
            	String title = "Add Licensing Body";
            	// A LicensingBodyView with no body puts the view in create mode; the dialog is
            	// parented to mPanel.
            	ActionPanelDialog.createInstance(mPanel, "Add Licensing Body", actionPanel, afterAction);
            }
        };
        menu.add(addAction);
    }

    //--------------------------------------------------------------------------------------------------
    private void addEditAction(JPopupMenu menu, final int row, final LicensingBody selected)
    {
    	final TableModel tableModel = mTableModel;

        final IAfterAction afterAction = new AfterActionAdapter()
        {
            public void performSuccessUIAction(RequestResponse actionResponse)
            {
            	// The row is replaced at the captured model index, and then the menu is rebuilt so
            	// that the next Edit captures the item now in the model and not the one shown
            	// before.
            	tableModel.replaceItem(row, (LicensingBody) actionResponse.getDetail());
                setItemSelectedMenu();
            }
        };

        Action editAction = new AbstractAction("Edit")
	    {
	        private static final long serialVersionUID = 1L;

	        public void actionPerformed(ActionEvent e)
	        {
	        	IActionPanel actionPanel = new LicensingBodyView(selected);
            	String title = "Edit Licensing Body";
            	ActionPanelDialog.createInstance(mPanel, "Edit Licensing Body", actionPanel, afterAction);
	        }
	    };
	    menu.add(editAction);
    }

	//--------------------------------------------------------------------------------------------------
	public JPanel getPanel()
	{
		return mPanel;
	}

}
