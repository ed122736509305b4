/*
 * Swing panel that lists balance aging entries in a sortable table, with a one-row totals table
 * under it whose columns line up with the entries table. Entries go in through setEntries, which
 * sums each entry's aging summary before storing the items. A model listener then copies those
 * sums into the totals model and repaints it. A header action listener copies column visibility
 * and widths from the entries table to the totals table. Setters keep the current query criteria,
 * which the right-click popup passes to the print and navigation actions it builds for the
 * selected rows.
 */
package com.dordenia.client.billing;

import com.dordenia.client.appointment.ActionProvider;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.MousePopupEventListener;
import com.dordenia.client.custom.TableSorter;
import com.dordenia.client.custom.time.DateRangeControl;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.IItemTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.client.lookandfeel.PhoneNumberTableCellRenderer;
import com.dordenia.client.patient.DemographicsPane;
import com.dordenia.client.patient.DisplayPatientTransactionEvent;
import com.dordenia.remote.billing.BalanceAgingEntry;
import com.dordenia.remote.billing.PayHandlerType;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class BalanceQueryTablePanel extends JPanel {
  private static final long serialVersionUID = 1L;

  /**
   * Entries model: one row per BalanceAgingEntry, kept in the sort order given to the superclass,
   * plus running totals of every entry's aging summary.
   */
  class TableModel extends ItemTableModel<BalanceAgingEntry> {
    private static final long serialVersionUID = 1L;

    /**
     * Index i holds the sum of getAgingSummary()[i] over all items; index 5 feeds the column
     * titled Balance and indices 0 to 4 feed columns 12 to 16.
     */
    int[] mTotalAmounts = new int[6];

    public TableModel() {
      super(BalanceAgingEntry.class, BalanceAgingEntry.BY_ACCOUNT_NAME_BY_PATIENT_NAME_BY_PHONE_BY_ADJUSTER_BY_BALANCE);
    }

    @Override
    public Object getValueAt(int row, int column) {
      // Returns null rather than failing when a row beyond the current item count is asked for.
      if (row >= getRowCount()) {
        return null;
      }

      BalanceAgingEntry entry = getItemAtRow(row);
      switch (column) {
        case 0:
          return entry.getFundingStream();
        case 1:
          return entry.getClinicLocation() != null ? entry.getClinicLocation().getName() : "";
        case 2:
          return getClinicLocationProvince(entry.getClinicLocation());
        case 3:
          return entry.getAccountName();
        case 4:
          return entry.getAdjustorName();
        case 5:
          return entry.getPhone();
        case 6:
          return entry.getPatientName();
        case 7:
          return formatClientAddress(entry.getPatientAddress());
        case 8:
          return entry.getPatientCustom1();
        case 9:
          return entry.getPatientCustom2();
        case 10:
          return entry.getPatientAlternateMemo();
        case 11:
          // The summary is not shown in array order: element 5 goes to column 11 and elements 0 to
          // 4 follow in columns 12 to 16, matching the same mapping in TotalTableModel.
          return entry.getAgingSummary()[5];
        case 12:
          return entry.getAgingSummary()[0];
        case 13:
          return entry.getAgingSummary()[1];
        case 14:
          return entry.getAgingSummary()[2];
        case 15:
          return entry.getAgingSummary()[3];
        case 16:
          return entry.getAgingSummary()[4];
        default:
          return null;
      }
    }

    @Override
    public int getColumnCount() {
      return COLUMN_TITLES.length;
    }

    @Override
    public void clear() {
      // Totals are reset before super.clear() so that any listener notified by the clear reads
      // zeros.
      mTotalAmounts = new int[6];
      super.clear();
    }

    @Override
    public void setItems(BalanceAgingEntry[] items) {
      // A new array is built rather than zeroing the old one, because the totals model keeps a
      // reference to the previous array. Each summary must have at most six elements. For example,
      // summaries [100,0,0,0,0,100] and [50,25,0,0,0,75] give totals [150,25,0,0,0,175]. The sums
      // are finished before super.setItems, so a listener fired by it sees the new totals.
      mTotalAmounts = new int[6];
      for (int i = items.length - 1; i >= 0; i--) {
        int[] summary = items[i].getAgingSummary();
        for (int j = summary.length - 1; j >= 0; j--) {
          mTotalAmounts[j] += summary[j];
        }
      }
      super.setItems(items);
    }

    public int[] getTotalAmounts() {
      return mTotalAmounts;
    }

    /**
     * Resolves the key through the client's local clinic location lookup. It returns an empty
     * string when the key is null or no location is found.
     */
    private String getClinicLocationProvince(ClinicLocationDBKey locDbKey) {
      ClinicLocation location = locDbKey != null ? ClinicClient.getLocalClinicLocation(locDbKey) : null;
      if (location == null) {
        return "";
      }
      return location.getAddress().getProvince();
    }

    /**
     * Joins the non-empty street, city, province, country and postal code in that order, each
     * followed by ", " except the postal code. For example, street S, province P and postal code Z
     * give "S, P, Z". A null address yields null, not an empty string.
     */
    private String formatClientAddress(Address address) {
      if (address == null) {
        return null;
      }

      StringBuilder buffer = new StringBuilder();
      String street = address.getStreetAddress1();
      if (!StringUtilities.isEmpty(street)) {
        buffer.append(street).append(", ");
      }
      String city = address.getCity();
      if (!StringUtilities.isEmpty(city)) {
        buffer.append(city).append(", ");
      }
      String province = address.getProvince();
      if (!StringUtilities.isEmpty(province)) {
        buffer.append(province).append(", ");
      }
      String country = address.getCountry();
      if (!StringUtilities.isEmpty(country)) {
        buffer.append(country).append(", ");
      }
      String postalCode = address.getPostalCode();
      if (!StringUtilities.isEmpty(postalCode)) {
        buffer.append(postalCode);
      }
      return buffer.toString();
    }
  }
  
  /**
   * Instance field because two titles come from DemographicsPane calls. Its length of 17 sets the
   * column count of both models, and each position must match the getValueAt switches and
   * CELL_RENDERERS.
   */
  private final String[] COLUMN_TITLES = {"F", "Location", "Province", "Account", "Adjustor", "Phone", "Client", "Client Address", DemographicsPane.getCastFieldTitle(), DemographicsPane.getLastFieldTitle(), "Financial Memo", "Balance", "Current", "30-59", "60-89", "90-119", "120+"};
  
  /**
   * Indices of the Location and Province columns, shown or hidden together by
   * setSelectedLocationKey.
   */
  private static final int[] LOCATION_COLUMNS = new int[] {1, 2};
  private static final int FUNDING_STREAM_COLUMN = 0;
  /**
   * Renderer i draws column i in both tables. Positions 11 to 16 are money renderers for the
   * balance and aging columns. The numeric arguments are the width settings the column models
   * read.
   */
  private static final LookAndFeelTableCellRenderer[] CELL_RENDERERS = new LookAndFeelTableCellRenderer[] { LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 25), LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 120), LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 60), new EntityNameTableCellRenderer(false),
    LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 60), new PhoneNumberTableCellRenderer(false), new PersonalNameTableCellRenderer(false, true),
    LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 3, false, 150, 180), LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 30, 100),
    LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 30, 100), LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 50, 200), new MoneyTableCellRenderer(false, false, 80),
    new MoneyTableCellRenderer(false, false, 80), new MoneyTableCellRenderer(false, false, 80), new MoneyTableCellRenderer(false, false, 80), new MoneyTableCellRenderer(false, false, 80), new MoneyTableCellRenderer(false, false, 80)
  };

  LookAndFeelTable mEntriesTable;
  JTable mTotalTable;

  TableModel mEntriesTableModel;
  TotalTableModel mTotalTableModel;
  /**
   * These criteria fields are only stored here. They are handed to the print menus and actions
   * when the popup is built.
   */
  boolean mShowStream;
  boolean mShowProvince;
  ClinicLocationDBKey mSelectedLocationKey;
  Integer mSelectedMinimumBalance;
  DayDate mSelectedEffectiveDay;

  /**
   * One-row model whose values appear only in column 7, as the label "Total", and in columns 11 to
   * 16. Because it shares COLUMN_TITLES, its column indices match the entries table.
   */
  class TotalTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;
    
    int[] mTotalAmounts = new int[6];

    public TotalTableModel() {       
    }

    @Override
    public Object getValueAt(int row, int column) {
      switch (column) {
        case 7:
          return "Total";
        case 11:
          return mTotalAmounts[5];
        case 12:
          return mTotalAmounts[0];
        case 13:
          return mTotalAmounts[1];
        case 14:
          return mTotalAmounts[2];
        case 15:
          return mTotalAmounts[3];
        case 16:
          return mTotalAmounts[4];
        default:
          return null;
      }
    }

    @Override
    public int getColumnCount() {
      return COLUMN_TITLES.length;
    }

    @Override
    public int getRowCount() {
      return 1;
    }
    
    /**
     * Keeps the given array without copying it. The caller must fire a change event for the row to
     * repaint.
     */
    public void setTotalAmounts(int[] totals) {
      mTotalAmounts = totals;
    }
  }

  PayHandlerType mPayHandlerType = PayHandlerType.ANY;
  Boolean mInvoiced;

  public BalanceQueryTablePanel() {
    super(new BorderLayout(1, 3));
    setOpaque(false);

    // The same indices are hidden in both tables so that their columns start out aligned.
    int[] initialColumnsToHideIndices = new int[] {
      0, // this is set in setFundingStreams()
      1, // this is set in setSelectedLocationKey()
      2, // this is set in setSelectedLocationKey()
      8, 9, 10}; // custom columns are hidden by default

    // NOTE: JTable does not show scrollbars on its own, so we use the scrollpane approach
    // with the column headers on the JTable.
    JScrollPane entriesScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    mEntriesTableModel = new TableModel();
    // Single selection, but getSelectedModelRows is still handled as an array further down.
    mEntriesTable = new LookAndFeelTable(mEntriesTableModel, mEntriesTableModel.createColumnModel(CELL_RENDERERS, null, COLUMN_TITLES, false, 60), ListSelectionModel.SINGLE_SELECTION, initialColumnsToHideIndices);
    entriesScrollPane.setViewportView(mEntriesTable);

    // Increase vertical viewport height
    Dimension viewSize = mEntriesTable.getPreferredScrollableViewportSize();
    // Only the height is overridden; the width the table computed is kept.
    viewSize.height = 200;
    mEntriesTable.setPreferredScrollableViewportSize(viewSize);

    // Item actions are added only when rows are selected. Print menus are always added, even with
    // no selection, because they also receive all entries.
    MouseListener mouseListener = new MousePopupEventListener() {
      protected void popUp(MouseEvent event) {
        JPopupMenu menu = createBasicPopupMenu();
        int[] rows = mEntriesTable.getSelectedModelRows();
        if (rows.length > 0) {
          menu = createItemSelectedMenu(menu, rows);
        }
        menu = addPrintMenus(rows, menu);

        Component invoker = (Component)event.getSource();
        menu.show(invoker, event.getX(), event.getY());
        event.consume();
      }
    };
    // The listener is also registered on the scroll pane, so clicking the empty area below the
    // rows still opens the menu.
    entriesScrollPane.addMouseListener(mouseListener);
    mEntriesTable.addMouseListener(mouseListener);

    add(entriesScrollPane, BorderLayout.CENTER);
    entriesScrollPane.getViewport().setBackground(Color.white);

    mTotalTableModel = new TotalTableModel();
    // Built from the same renderers and titles as the entries table, so each column's width bounds
    // match.
    mTotalTable = new JTable(mTotalTableModel, ItemTableModel.createColumnModel(CELL_RENDERERS, null, COLUMN_TITLES, false, 60, COLUMN_TITLES.length));
    int rowHeight = mTotalTable.getRowHeight();
    // The preferred width is 0 and the height is one row; the horizontal Box stretches it to the
    // available width.
    mTotalTable.setPreferredSize(new Dimension(0, rowHeight));
    mTotalTable.setRowSelectionAllowed(false);
    mTotalTable.setCellSelectionEnabled(false);
    mTotalTable.setColumnSelectionAllowed(false);
    // Disabled and unselectable, so the totals row only displays values.
    mTotalTable.setEnabled(false);

    // The totals table is a plain JTable, so columns are hidden by forcing both minimum and
    // maximum width to 0.
    for (int colIndex : initialColumnsToHideIndices) {
      TableColumn column = mTotalTable.getColumnModel().getColumn(colIndex);
      column.setMinWidth(0);
      column.setMaxWidth(0);
    }

    // If the user changes the visibility of columns, we sync total table columns
    ActionListener listener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        TableColumnModel entriesColModel = mEntriesTable.getColumnModel();
        TableColumnModel totalColModel = mTotalTable.getColumnModel();

        int columnCount = entriesColModel.getColumnCount();
        for (int colIndex = 0; colIndex < columnCount; colIndex++) {
          TableColumn totalColumn = totalColModel.getColumn(colIndex);
          
          // Keep user's preference for column visibility
          if (entriesColModel.getColumn(colIndex).getMaxWidth() == 0) {
            totalColumn.setMinWidth(0);
            totalColumn.setMaxWidth(0);
          } else {
            TableCellRenderer renderer = totalColumn.getCellRenderer();
            // The renderer component is requested with a null value and row -1 only so its sizes
            // can be measured.
            Component comp = renderer.getTableCellRendererComponent(mTotalTable, null, false, false, -1, -1);
            // Renderers that declare their own column widths take priority over the measured
            // component sizes.
            if (renderer instanceof IItemTableCellRenderer) {
                IItemTableCellRenderer itemRenderer = (IItemTableCellRenderer)renderer;
                totalColumn.setMaxWidth(itemRenderer.getMaximumColumnWidth());
                totalColumn.setMinWidth(itemRenderer.getMinimumColumnWidth());
                totalColumn.setPreferredWidth(itemRenderer.getPreferredColumnWidth());
            }
            else {
                totalColumn.setMaxWidth(comp.getMaximumSize().width);
                totalColumn.setMinWidth(comp.getMinimumSize().width);
                totalColumn.setPreferredWidth(comp.getPreferredSize().width);
            }
          }
        }
      }
    };
    mEntriesTable.addHeaderActionListener(listener);

    // add horizontal scroll pad to align the totals column with the upper table's columns
    Dimension barSize = entriesScrollPane.getVerticalScrollBar().getPreferredSize();
    Box balanceBox = Box.createHorizontalBox();
    balanceBox.add(mTotalTable);
    balanceBox.add(Box.createHorizontalStrut(barSize.width));
    add(balanceBox, BorderLayout.SOUTH);
    
    // Every change to the entries model, including clear and setItems, republishes the totals
    // array and repaints the totals row.
    mEntriesTableModel.addTableModelListener(new TableModelListener() {
      @Override
      public void tableChanged(TableModelEvent e) {
        mTotalTableModel.setTotalAmounts(mEntriesTableModel.getTotalAmounts());
        mTotalTableModel.fireTableDataChanged();
      }
    });
  }

  /**
   * Goes through the model's setItems so the totals are recalculated with the items.
   */
  void setEntries(BalanceAgingEntry[] entries) {
    mEntriesTableModel.setItems(entries);
  }

  void setSelectedMinimumBalance(Integer minimumBalance) {
    mSelectedMinimumBalance = minimumBalance;
  }

  public void setIsShowStream(boolean isShowStream) {
    this.mShowStream = isShowStream;
  }

  public void setIsShowProvince(boolean isShowProvince) {
    this.mShowProvince = isShowProvince;
  }
  
  public void setSelectedEffectiveDay(DayDate selectedEffectiveDay) {
    this.mSelectedEffectiveDay = selectedEffectiveDay;
  }

  public void setPayHandlerType(PayHandlerType payHandlerType) {
    mPayHandlerType = payHandlerType;
  }

  public void setInvoiced(Boolean invoiced) {
    mInvoiced = invoiced;
  }
  
  /**
   * Only nullness matters here. Column 0 is hidden for null and shown for any array, even an empty
   * one, in both tables.
   */
  public void setFundingStreams(String[] fundingStreams) {
    if (fundingStreams == null) {
      TableSorter.hideColumn(mEntriesTable.getColumnModel().getColumn(0));
      TableSorter.hideColumn(mTotalTable.getColumnModel().getColumn(0));
    } else {
      TableSorter.showColumn(mEntriesTable.getColumnModel().getColumn(0), mEntriesTable);
      TableSorter.showColumn(mTotalTable.getColumnModel().getColumn(0), mTotalTable);
    }
  }
  
  /**
   * Shows or hides the location columns: they are hidden
   * when there is a selected location.
   */
  public void setSelectedLocationKey(ClinicLocationDBKey selectedLocationKey) {
    // Stored for the print menus; the loop updates both tables so their columns stay aligned.
    mSelectedLocationKey = selectedLocationKey;
    for (int colIdx : LOCATION_COLUMNS) {
      if (selectedLocationKey == null) {
        TableSorter.showColumn(mEntriesTable.getColumnModel().getColumn(colIdx), mEntriesTable);
        TableSorter.showColumn(mTotalTable.getColumnModel().getColumn(colIdx), mTotalTable);
      } else {
        TableSorter.hideColumn(mEntriesTable.getColumnModel().getColumn(colIdx));
        TableSorter.hideColumn(mTotalTable.getColumnModel().getColumn(colIdx));
      }
    }
  }

  void clearTableItems() {
    mEntriesTableModel.clear();
  }

  /**
   * Returns null when the top-level ancestor is not a Frame or the panel is not yet in a window.
   */
  Frame getParentFrame() {
    Container parent = getTopLevelAncestor();
    return parent instanceof Frame ? (Frame)parent : null;
  }

  JPopupMenu addPrintMenus(int[] selectedModelRows, JPopupMenu menu) {
    // Selected rows are already model indices. allEntries comes from the sorter, so it follows the
    // order currently shown.
    BalanceAgingEntry[] selectedEntries = mEntriesTableModel.getItemsAtRows(selectedModelRows);
    BalanceAgingEntry[] allEntries = (BalanceAgingEntry[])mEntriesTable.getSorterModel().getSortedItems();

    JMenu[] menus = FinancialTransactionActionProvider.getProvider().createPrintMenus(getParentFrame(), selectedEntries, allEntries, mShowStream, mShowProvince, mSelectedLocationKey, mSelectedMinimumBalance, mSelectedEffectiveDay);
    for (int i = 0; i < menus.length; i++) {
      menu.add(menus[i]);
    }
    return menu;
  }

  JPopupMenu createBasicPopupMenu() {
    InternalPopUpMenu menu = new InternalPopUpMenu();
    return menu;
  }

  JPopupMenu createItemSelectedMenu(JPopupMenu menu, int[] modelRows) {
    // Navigation and detail actions are added only for exactly one selected row; a larger
    // selection adds nothing here.
    if (modelRows.length == 1) {
      BalanceAgingEntry selectedEntry = mEntriesTableModel.getItemAtRow(modelRows[0]);
      // The details action is always added. The client and notice actions need a patient key, and
      // the payer action needs a funder key.
      menu.add(FinancialTransactionActionProvider.getProvider().createBalanceDetailsAction(getParentFrame(), selectedEntry, mSelectedEffectiveDay, mInvoiced, mPayHandlerType));
      if (selectedEntry.getPatientKey() != null) {
        menu.add(createGotoClientAction(selectedEntry));
      }
      if (selectedEntry.getFunderKey() != null) {
    	menu.add(createGotoPayerAccountsAction(selectedEntry));
      }      
      if (selectedEntry.getPatientKey() != null) {
        menu.add(createPrintOutstandingNoticeAction(selectedEntry));
      }
    }
    return menu;
  }

  Action createGotoClientAction(BalanceAgingEntry selectedEntry) {
    // Opens the patient file for the entry's patient key, with null as the second event argument.
    return ActionProvider.getActionProvider().createOpenPatientFileAction(this, new DisplayPatientTransactionEvent(selectedEntry.getPatientKey(), null));
  }
  
  Action createGotoPayerAccountsAction(BalanceAgingEntry selectedEntry) {
    // Fixed status and type code lists passed unchanged into FunderQueryCriteria, together with
    // the all-dates range and the current pay handler type.
    List<Byte> statuses = Arrays.asList((byte) 0, (byte) 1, (byte) 2, (byte) 3, (byte) 4, (byte) 5, 
    		(byte) 6, (byte) 7, (byte) 12, (byte) 13, (byte) 14);
    List<Byte> types = Arrays.asList((byte) 8, (byte) 0, (byte) 1, (byte) 4);
    return ActionProvider.getActionProvider().createPayerAccountAction(null, 
    		new FunderQueryCriteria(selectedEntry.getFunderKey(), selectedEntry.getClinicLocation(),
    			DateRangeControl.DATE_RANGE.INIT_ALL_DATES, mPayHandlerType, types, statuses), true);
  }

  Action createPrintOutstandingNoticeAction(BalanceAgingEntry entry) {
    // Delegates to the financial action provider, passing the owning frame, which may be null.
    return FinancialTransactionActionProvider.getProvider().createPrintOutstandingAccountNoticeAction(getParentFrame(), entry);
  }
}
