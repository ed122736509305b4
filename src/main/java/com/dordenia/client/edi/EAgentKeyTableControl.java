/*
 * Shows a list of EAgentExtendedDBKey items in a table inside a panel, with a right-click popup
 * menu that changes with the selection. A selection listener rebuilds the menu after each finished
 * change. With no rows selected the menu holds only Add. With one row it adds Edit, three service
 * requests when that key is online, and Delete. With several rows it holds Add and Delete. Add and
 * Edit open an EAgentView in an ActionPanelDialog and write the returned key into the model on
 * success. The other actions issue a ClientRequest through SchedulingClient on a background
 * thread, then show the results or update the table.
 */
package com.dordenia.client.edi;

import com.dordenia.client.ButtonManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.lookandfeel.BooleanLookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.DateTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.remote.edi.EAgentExtendedDBKey;
import com.dordenia.remote.edi.EdiCRG;
import com.dordenia.remote.gateway.ClinicLocationInfoResponse;
import com.dordenia.remote.gateway.FunderListResponse;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class EAgentKeyTableControl
{ 

    /**
     * Titles in the same order as the column indexes handled by TableModel.getValueAt; the four
     * entries match getColumnCount.
     */
    private final String[] COLUMN_TITLES = new String[]
	{ "Name", "Layout", "O", "A" };
    /**
     * One renderer per column, in the same order as COLUMN_TITLES; the two Boolean renderers draw
     * the Boolean values returned for columns 2 and 3.
     */
    private final LookAndFeelTableCellRenderer[] CELL_RENDERERS = new LookAndFeelTableCellRenderer[]
	{ LookAndFeelTableCellRenderer
		.createDefaultRenderer(
			(byte) 0,
			false,
			250,
			1500),
	  LookAndFeelTableCellRenderer
		.createDefaultRenderer(
			(byte) 0,
			false,
			120,
			1500),
	  new BooleanLookAndFeelTableCellRenderer(), 
	  new BooleanLookAndFeelTableCellRenderer() };

    /**
     * Returned by getPanel and used as the parent of every dialog opened from the menu.
     */
    JPanel mPanel;
    private LookAndFeelTable mTable;
    private TableModel mTableModel;

    /**
     * Maps each EAgentExtendedDBKey item to one table row: name, layout name, online flag and
     * active flag.
     */
    class TableModel extends ItemTableModel<EAgentExtendedDBKey>
    {
	private static final long serialVersionUID = 1L;

	public TableModel()
	{
	    super(EAgentExtendedDBKey.class);
	}

	@Override
	public Object getValueAt(int row, int column)
	{
	    // A row index past the item count yields an empty cell instead of a failed lookup.
	    if (row >= getRowCount()) return null;
	    EAgentExtendedDBKey entry = getItemAtRow(row);
	    Object cellValue = null;
	    // Any column index above 3 falls through every case and returns null. For example, column
	    // 2 on an online key returns Boolean.TRUE.
	    switch (column)
	    {
		case 0 :
		    cellValue = entry.getName();
		    break;
		case 1 :
		    cellValue = entry.getLayoutName();
		    break;
		case 2 :
		    cellValue = entry.isOnline() ? Boolean.TRUE : Boolean.FALSE;
		    break;
		case 3 :
		    cellValue = entry.isActive() ? Boolean.TRUE : Boolean.FALSE;
		    break;
	    }
	    return cellValue;
	}

	@Override
	public int getColumnCount()
	{
	    return 4;
	}
    }

    /**
     * createLayout must run before addListeners, because the listener is attached to the selection
     * model of the table that createLayout builds.
     */
    public EAgentKeyTableControl(int height)
    {
	createLayout(height);
	addListeners();
    }

    private void createLayout(int height)
    {
	mPanel = new JPanel();
	mPanel.setLayout(new BorderLayout(0, 0));

	mTableModel = new TableModel();
	mTable = new LookAndFeelTable(mTableModel, mTableModel.createColumnModel(
		CELL_RENDERERS,
		null,
		COLUMN_TITLES,
		false,
		60), height);
	// Several rows can be selected so Delete can remove them together; Edit and the service
	// requests are offered only when exactly one row is selected.
	mTable.getSelectionModel().setSelectionMode(
		ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	mPanel.add(mTable.getScrollPane(), BorderLayout.CENTER);

	// Installs the no-selection menu so the table has a popup before any selection event fires.
	setBasicMenu();
    }

    private void addListeners()
    {
	final LookAndFeelTable table = mTable;
	mTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
	    {

		@Override
		public void valueChanged(ListSelectionEvent e)
		{
		    // Ignores intermediate events, for example while a drag is still extending the
		    // selection, so the menu is rebuilt once per completed change.
		    if (e.getValueIsAdjusting()) {
			return;
		    }

		    int rowCount = table.getSelectedRowCount();
		    if (rowCount < 1) {
			setBasicMenu();
		    } else
		    {
			setItemSelectedMenu();
		    }
		}
	    });
    }

    void setBasicMenu()
    {
	JPopupMenu menu = new InternalPopUpMenu();
	addAddAction(menu);
	mTable.setComponentPopupMenu(menu);
    }

    /**
     * Converts the selected view rows to model rows through the sorter, because a sorted table's
     * view order can differ from the model's. If view row 0 shows model item 3, the menu acts on
     * item 3.
     */
    void setItemSelectedMenu()
    {
	int[] rows = mTable.getSelectedRows();
	int[] modelRows = mTable.getSorterModel().modelIndices(rows);
	JPopupMenu popupMenu = createItemSelectedMenu(modelRows);
	mTable.setComponentPopupMenu(popupMenu);
    }

    /**
     * Every menu action captures the model row indexes and items as they stand now, which is why
     * the menu is rebuilt on each selection change and after an edit.
     */
    JPopupMenu createItemSelectedMenu(int[] modelRows)
    {
	JPopupMenu menu = new InternalPopUpMenu();
	addAddAction(menu);
	menu.addSeparator();
	// Edit and the service requests need exactly one key; Delete is added for any number of
	// selected rows.
	if (modelRows.length == 1)
	{
	    int row = modelRows[0];
	    EAgentExtendedDBKey selected = mTableModel.getItemAtRow(row);
	    addEditAction(menu, row, selected);
	    // The three service requests are offered only for a key whose online flag is set.
	    if (selected.isOnline()) {
		addRequestClinicLocationInfoAction(menu, selected);
		addRequestFunderListAction(menu, selected);
		addRequestAdjudicationResponsesAction(menu, selected);
	    }
	}
	addDeleteAction(menu, modelRows);
	return menu;
    }

    public void setEAgentKeys(EAgentExtendedDBKey[] keys)
    {
	mTableModel.setItems(keys);
    }

    public EAgentExtendedDBKey[] getEAgentKeys()
    {
	return mTableModel.getItems();
    }

    private void addAddAction(JPopupMenu menu)
    {
	TableModel tableModel = mTableModel;
	IAfterAction afterAction = new AfterActionAdapter()
	{
	    @Override
	    public void performSuccessUIAction(RequestResponse actionResponse)
	    {
		// Called only on success. The response detail is cast to the new key and appended to the
		// model.
		tableModel.addItem(
			(EAgentExtendedDBKey) actionResponse.getDetail());
	    }
	};

	Action addAction = new AbstractAction("Add")
	{
	    private static final long serialVersionUID = 1L;

	    @Override
	    public void actionPerformed(ActionEvent e)
	    {
		IActionPanel actionPanel = new EAgentView();
		String title = "Add e-Claim Agent";
		ActionPanelDialog.createInstance(
			mPanel,
			title,
			actionPanel,
			afterAction);
	    }
	};

	menu.add(addAction);
    }

    /**
     * The row index and key are fixed when the menu is built, so Edit always opens the key that
     * was selected then.
     */
    private void addEditAction(
	    JPopupMenu menu,
	    final int row,
	    final EAgentExtendedDBKey selected)
    {
	TableModel tableModel = mTableModel;
	IAfterAction afterAction = new AfterActionAdapter()
	{
	    @Override
	    public void performSuccessUIAction(RequestResponse actionResponse)
	    {
		tableModel.replaceItem(
			row,
			(EAgentExtendedDBKey) actionResponse.getDetail());
		// Rebuilds the menu so its actions hold the replaced key. If the edit changed the online
		// flag, the request items are added or removed to match.
		setItemSelectedMenu();
	    }
	};

	Action editAction = new AbstractAction("Edit")
	{
	    private static final long serialVersionUID = 1L;

	    @Override
	    public void actionPerformed(ActionEvent e)
	    {
		EAgentView actionPanel = new EAgentView(selected);
		String title = "Edit e-Claim Agent";
		ActionPanelDialog.createInstance(
			mPanel,
			title,
			actionPanel,
			afterAction);
	    }
	};

	menu.add(editAction);
    }

    /**
     * Asks the service for adjudication responses for the selected key and reports how many were
     * received.
     */
    private void addRequestAdjudicationResponsesAction(
	    JPopupMenu menu,
	    final EAgentExtendedDBKey selected)
    {
	AbstractThreadedAction requestAction = new AbstractThreadedAction(
		getPanel(),
		"Request "
			+ selected.getName()
			+ " Adjudications")
	{
	    private static final long serialVersionUID = 1L;
	    // Set from a successful response on the background thread, then read in
	    // afterBackgroundThread. It starts at 0.
	    int totalReceived = 0;

	    @Override
	    public RequestResponse inBackgroundThread(ActionEvent e)
		    throws Exception
	    {
		ClientRequest request = null;
		// Picks the request type by layout name, ignoring case: that one WSIB layout gets its own
		// request class and every other layout uses the generic one.
		if (selected.getLayoutName().equalsIgnoreCase("TELUS Health WSIB"))
		{
		    request = new EdiCRG.RequestWSIBEAgentResponsesCR(selected);
		} else {
		    request = new EdiCRG.RequestEAgentResponsesCR(selected);
		}

		RequestResponse response = SchedulingClient
			.issueRequest(request);
		// On failure the response is returned as is, without reading its detail.
		if (!response.isOkay()) return response;

		// On success the detail is expected to be an Integer count, which is unboxed here.
		totalReceived = (Integer) response.getDetail();

		return response;
	    }

	    @Override
	    public void afterBackgroundThread(ActionEvent e)
	    {
		String msg = "Received " + totalReceived + " adjudications";
		String title = selected.getName() + " Adjudications";
		JOptionPane.showMessageDialog(
			EAgentKeyTableControl.this.getPanel(),
			msg,
			title,
			JOptionPane.INFORMATION_MESSAGE);
	    }
	};
	requestAction.setCustomBusyMessage(
		"accessing " + selected.getName() + " service");
	menu.add(requestAction);
    }

    /**
     * Fetches registry info for the selected key and shows its facility licenses and providers in
     * a modeless dialog.
     */
    private void addRequestClinicLocationInfoAction(
	    JPopupMenu menu,
	    final EAgentExtendedDBKey selected)
    {
	AbstractThreadedAction requestAction = new AbstractThreadedAction(
		getPanel(),
		"Request "
			+ selected.getName()
			+ " Registry Info")
	{
	    private static final long serialVersionUID = 1L;

	    // Both fields are filled on the background thread so afterBackgroundThread can build the
	    // dialog from them.
	    private ClinicLocationInfoResponse mInfoResponse;
	    private String[][] mProviderInfos;

	    @Override
	    public RequestResponse inBackgroundThread(ActionEvent e)
		    throws Exception
	    {
		ClientRequest request = new EdiCRG.RequestEAgentRegistryInfoCR(
			selected);
		RequestResponse response = SchedulingClient
			.issueRequest(request);
		if (!response.isOkay()) return response;

		mInfoResponse = (ClinicLocationInfoResponse) response
			.getDetail();
		ClinicLocationInfoResponse.Provider[] pros = mInfoResponse
			.getProviders();
		ArrayList<String[]> valuesList = new ArrayList<>();
		// A null provider array leaves the list empty, so the provider table shows no rows.
		if (pros != null) {
		    for (ClinicLocationInfoResponse.Provider pro : pros)
		    {
			// Five values per provider. The start date at index 3 is kept, but the provider table
			// never shows it.
			String[] rowValues =
			    {
				pro.getFirstName(), pro.getLastName(),
				pro.getRegistryID(), pro.getStartDate(),
				pro.getEndDate() };
			valuesList.add(rowValues);
		    }
		}
		mProviderInfos = valuesList
			.toArray(new String[valuesList.size()][5]);

		return response;
	    }

	    @Override
	    public void afterBackgroundThread(ActionEvent e)
	    {
		// Read-only model of four columns: license number, status, end day and last-modified day.
		ItemTableModel<ClinicLocationInfoResponse.FacilityLicense> licenseTableModel = new ItemTableModel<ClinicLocationInfoResponse.FacilityLicense>(
			ClinicLocationInfoResponse.FacilityLicense.class) {
		    private static final long serialVersionUID = 1L;

		    @Override
		    public Object getValueAt(
			    int rowIndex,
			    int columnIndex)
		    {
			if (rowIndex >= getRowCount()) return null;
			if (columnIndex >= getColumnCount()) return null;
			ClinicLocationInfoResponse.FacilityLicense license = getItemAtRow(
				rowIndex);
			switch (columnIndex) {
			    case 0 :
				return license.getNumber();
			    case 1 :
				return license.getStatus();
			    case 2 :
				return license.getLicenseEndDay();
			    case 3 :
				return license.getLicenseLastModifiedDay();
			    default :
				return null;
			}
		    }

		    @Override
		    public int getColumnCount()
		    {
			return 4;
		    }

		    // Columns 0 and 1 report String and columns 2 and 3 report DayDate, matching the date
		    // renderers set at indices 2 and 3 below.
		    public Class<?> getColumnClass(int column)
		    {
			if (column < 2) return String.class;
			return DayDate.class;
		    }

		};
		licenseTableModel.setItems(mInfoResponse.getFacilityLicenses());
		String[] licenseTableTitles =
		    { "License", "Status", "End", "Last Modified" };
		// Entries 0 and 1 stay null; only the two date columns get their own renderers.
		TableCellRenderer[] licenseTableRenders =
		    new TableCellRenderer[4];
		licenseTableRenders[2] = new DateTableCellRenderer(
			false);
		licenseTableRenders[3] = new DateTableCellRenderer(
			false);

		TableColumnModel licenseColModel = ItemTableModel
			.createColumnModel(
				licenseTableRenders,
				null,
				licenseTableTitles,
				false,
				200,
				4);
		LookAndFeelTable licenseTable = new LookAndFeelTable(
			licenseTableModel,
			licenseColModel,
			40);

		// Shows four of the five values built for each provider row on the background thread.
		ItemTableModel<String[]> providerTableModel = new ItemTableModel<String[]>(
			String[].class) {
		    private static final long serialVersionUID = 1L;

		    @Override
		    public Object getValueAt(
			    int rowIndex,
			    int columnIndex)
		    {
			if (rowIndex >= getRowCount()) return null;
			if (columnIndex >= getColumnCount()) return null;
			String[] rowValues = getItemAtRow(rowIndex);
			// The fourth column is "Provider End Date", the row's last value.
			return rowValues[columnIndex == 3 ? 4 : columnIndex];
		    }

		    @Override
		    public int getColumnCount()
		    {
			return 4;
		    }

		    public Class<?> getColumnClass(int column)
		    {
			return String.class;
		    }

		};
		providerTableModel.setItems(mProviderInfos);
		String[] providerTableTitles =
		    {
			"Provider First", "Provider Last", "Provider ID",
			"Provider End Date" };
		TableCellRenderer[] providerTableRenders =
		    new TableCellRenderer[4];

		TableColumnModel providerTableColModel = ItemTableModel
			.createColumnModel(
				providerTableRenders,
				null,
				providerTableTitles,
				false,
				200,
				4);
		LookAndFeelTable providerTable = new LookAndFeelTable(
			providerTableModel,
			providerTableColModel);

		// The panel's top-level ancestor is cast to Window and becomes the owner of the modeless
		// dialog.
		Window window = (Window) EAgentKeyTableControl.this.getPanel().getTopLevelAncestor();
		String dialogTitle = selected.getEntityName().getSimple()
			+ " Registry Info";
		final JDialog dialog = new JDialog(
			window,
			dialogTitle,
			Dialog.ModalityType.MODELESS);
		dialog.setTitle(selected.getName() + " Registry Info");

		// Odd rows and the outer columns are gaps. Row 2 holds the submitter label in column 2 and
		// its value in column 4. Rows 4, 6 and 8 hold the license table, the provider table and
		// the Close button, each spanning columns 2 to 5 so they can use the growing column.
		FormLayout layout = new FormLayout(
			new ColumnSpec[]
			    { FormFactory.UNRELATED_GAP_COLSPEC,
			      FormFactory.DEFAULT_COLSPEC,
			      FormFactory.RELATED_GAP_COLSPEC,
			      FormFactory.DEFAULT_COLSPEC,
			      FormFactory.GROWING_BUTTON_COLSPEC,
			      FormFactory.UNRELATED_GAP_COLSPEC },
			new RowSpec[]
			    { FormFactory.UNRELATED_GAP_ROWSPEC,
			      FormFactory.DEFAULT_ROWSPEC,
			      FormFactory.UNRELATED_GAP_ROWSPEC,
			      FormFactory.DEFAULT_ROWSPEC,
			      FormFactory.UNRELATED_GAP_ROWSPEC,
			      FormFactory.DEFAULT_ROWSPEC,
			      FormFactory.UNRELATED_GAP_ROWSPEC,
			      FormFactory.DEFAULT_ROWSPEC,
			      FormFactory.UNRELATED_GAP_ROWSPEC });
		JPanel panel = new JPanel(layout);
		CellConstraints cc = new CellConstraints();
		panel.add(new JLabel("Submitter ID:"), cc.xy(2, 2));
		panel.add(
			new JLabel(mInfoResponse.getFacilitySubmitterID()),
			cc.xy(4, 2));

		panel.add(
			licenseTable.getScrollPane(),
			cc.xyw(
				2,
				4,
				4,
				CellConstraints.FILL,
				CellConstraints.DEFAULT));
		panel.add(
			providerTable.getScrollPane(),
			cc.xyw(
				2,
				6,
				4,
				CellConstraints.FILL,
				CellConstraints.DEFAULT));

		// Close only disposes the dialog; nothing is sent back to the table.
		JButton button = ButtonManager.createButton("Close");
		button.addActionListener(new ActionListener()
		{
		    @Override
		    public void actionPerformed(ActionEvent e)
		    {
			dialog.dispose();
		    }
		});
		panel.add(
			button,
			cc.xyw(
				2,
				8,
				4,
				CellConstraints.CENTER,
				CellConstraints.DEFAULT));
		dialog.setContentPane(panel);

		// Packing first gives the dialog its final size, so setLocationRelativeTo places it from
		// that size.
		dialog.pack();
		dialog.setLocationRelativeTo(EAgentKeyTableControl.this.getPanel());
		dialog.setVisible(true);
	    }
	};
	requestAction.setCustomBusyMessage(
		"accessing " + selected.getName() + " service");
	menu.add(requestAction);
    }

    /**
     * Fetches the payer list for the selected key and shows one row per payer branch in a modeless
     * dialog.
     */
    private void addRequestFunderListAction(
	    JPopupMenu menu,
	    final EAgentExtendedDBKey selected)
    {
	AbstractThreadedAction requestAction = new AbstractThreadedAction(
		getPanel(),
		"Request " + selected.getName() + " Payer Info")
	{
	    private static final long serialVersionUID = 1L;

	    private String[][] mTableValues;

	    @Override
	    public RequestResponse inBackgroundThread(ActionEvent e)
		    throws Exception
	    {
		ClientRequest request = new EdiCRG.RequestEAgentFunderListCR(selected);
		RequestResponse response = SchedulingClient
			.issueRequest(request);
		if (!response.isOkay()) return response;

		FunderListResponse listResponse = (FunderListResponse) response
			.getDetail();
		FunderListResponse.FunderInfo[] funders = listResponse.getFunders();
		ArrayList<String[]> valuesList = new ArrayList<>();
		// Each branch becomes a row that repeats its payer's name and ID. A payer with two
		// branches gives two rows. A null branch array gives one row with blank branch cells. An
		// empty, non-null array gives no row for that payer.
		for (FunderListResponse.FunderInfo funder : funders)
		{
		    FunderListResponse.FunderInfo.BranchInfo[] branches = funder.getBranchInfo();
		    if (branches != null) {
			for (FunderListResponse.FunderInfo.BranchInfo branch : branches)
			{
			    String[] rowValues =
				{ funder.getName(),
				  funder.getRegistryID(),
				  branch.getName(), branch.getRegistryID() };
			    valuesList.add(rowValues);
			}
		    } else {
			String[] rowValues =
			    { funder.getName(), funder.getRegistryID(), "",
			      "" };
			valuesList.add(rowValues);
		    }
		}
		// The list is copied into a String array with one element per collected row, each of four
		// values.
		mTableValues = valuesList
			.toArray(new String[valuesList.size()][4]);

		return response;
	    }

	    @Override
	    public void afterBackgroundThread(ActionEvent e)
	    {
		ItemTableModel<String[]> model = new ItemTableModel<String[]>(
			String[].class) {
		    private static final long serialVersionUID = 1L;

		    @Override
		    public Object getValueAt(
			    int rowIndex,
			    int columnIndex)
		    {
			if (rowIndex >= getRowCount()) return null;
			if (columnIndex >= getColumnCount()) return null;
			String[] rowValues = getItemAtRow(rowIndex);
			return rowValues[columnIndex];
		    }

		    @Override
		    public int getColumnCount()
		    {
			return 4;
		    }

		    public Class<?> getColumnClass(int column)
		    {
			return String.class;
		    }

		};
		// The table model takes the rows filled on the background thread; each cell is returned by
		// column index.
		model.setItems(mTableValues);

		String[] titles =
		    { "Payer", "Payer ID", "Branch", "Branch ID" };
		TableCellRenderer[] renders = new TableCellRenderer[4];

		TableColumnModel colModel = ItemTableModel.createColumnModel(
			renders,
			null,
			titles,
			false,
			200,
			4);
		LookAndFeelTable table = new LookAndFeelTable(model, colModel);

		Window window = (Window) EAgentKeyTableControl.this.getPanel().getTopLevelAncestor();
		String dialogTitle = selected.getEntityName().getSimple()
			+ " Payer Info";
		final JDialog dialog = new JDialog(
			window,
			dialogTitle,
			Dialog.ModalityType.MODELESS);
		dialog.setTitle(selected.getName() + " Payer Info");
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.add(table.getScrollPane(), BorderLayout.CENTER);
		JButton button = ButtonManager.createButton("Close");
		JPanel buttonPanel = new JPanel(new FlowLayout());
		buttonPanel.add(button);
		button.addActionListener(new ActionListener()
		{
		    @Override
		    public void actionPerformed(ActionEvent e)
		    {
			dialog.dispose();
		    }
		});
		panel.add(buttonPanel, BorderLayout.SOUTH);
		dialog.setContentPane(panel);

		dialog.pack();
		dialog.setLocationRelativeTo(EAgentKeyTableControl.this.getPanel());
		dialog.setVisible(true);
	    }
	};
	requestAction.setCustomBusyMessage(
		"accessing " + selected.getName() + " service");
	menu.add(requestAction);
    }

    /**
     * Deletes every selected key after confirmation, then removes the same model rows from the
     * table.
     */
    private void addDeleteAction(
	    JPopupMenu menu,
	    final int[] modelRows)
    {
	final JComponent parent = mPanel;
	final TableModel tableModel = mTableModel;
	menu.add(new AbstractThreadedAction(parent, "Delete")
	{
	    private static final long serialVersionUID = 1L;

	    private EAgentExtendedDBKey[] mSelectedKeys;

	    @Override
	    public RequestResponse beforeBackgroundThread(ActionEvent e)
	    {
		// Reads the keys on the UI thread before the background step, so the delete request uses
		// the rows captured when the menu was built.
		mSelectedKeys = tableModel.getItemsAtRows(
			modelRows);
		String prompt;
		// Names the key when only one is selected; otherwise shows the count, for example "3
		// selected agents".
		if (mSelectedKeys.length == 1)
		{
		    prompt = mSelectedKeys[0].getName() + " agent";
		} else
		{
		    prompt = modelRows.length + " selected agents";
		}
		// A result of 0 confirms and returns a default response. Any other result returns a
		// CANCELLED_BY_USER response.
		int result = DeleteConfirmationDialog.show(prompt, parent);
		if (result == 0) return new RequestResponse();
		return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
	    }

	    @Override
	    public RequestResponse inBackgroundThread(ActionEvent e)
		    throws Exception
	    {
		// A single request carries all the selected keys.
		ClientRequest cr = new UtilCRG.DeleteObjectsCR(mSelectedKeys);
		return SchedulingClient.issueRequest(cr);
	    }

	    @Override
	    public void afterBackgroundThread(ActionEvent e)
	    {
		// Removes the model rows captured when the menu was built, after the background request.
		tableModel.deleteItems(modelRows);
	    }
	});
    }

    /**
     * The returned panel holds the table's scroll pane and is the component a caller places in its
     * own layout.
     */
    public JPanel getPanel()
    {
	return mPanel;
    }
}
