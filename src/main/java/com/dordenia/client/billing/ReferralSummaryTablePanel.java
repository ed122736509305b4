/*
 * Shows one summary row per referral in a sortable table, with a one-row totals table pinned
 * underneath it. A right-click menu offers print options and, for a single row, a detail view. The
 * owner fills the rows through setItems and stores the clinic location, charge-day range,
 * plan-opened range and marketing-referral flag through the setters. Those stored values are read
 * only when "View Details" builds its query, so they must be set before that action runs. A model
 * listener recomputes the totals row whenever the main model fires a change. The detail query runs
 * on a new thread, and its result is shown back on the event dispatch thread.
 */
package com.dordenia.client.billing;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.ThreadUtilities;
import com.dordenia.client.custom.BusyComponent;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.MousePopupEventListener;
import com.dordenia.client.custom.UtilityActionProvider;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.lookandfeel.NumberTableCellRenderer;
import com.dordenia.client.lookandfeel.PhoneNumberTableCellRenderer;
import com.dordenia.client.patient.TreatmentPlanTablePanel;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.ChargeTran;
import com.dordenia.remote.billing.ReferralSummary;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.IEntityNameAndAddress;
import com.dordenia.remote.util.RequestResponse;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public 
class ReferralSummaryTablePanel extends JPanel
{
  /**
   * Name used in the detail window title when a summary row has no referring resource key.
   */
  public final static EntityName UNKNOWN_PHYSICIAN_NAME = new EntityName ("<unknown>");

  private static final long serialVersionUID = 1L;

  /**
   * One renderer per column, in the same order as COLUMN_TITLES and the getValueAt switch. Both
   * tables share this array, so adding a column means extending all three together and raising
   * getColumnCount.
   */
  private static final LookAndFeelTableCellRenderer[]  CELL_RENDERERS = {
                             new EntityNameTableCellRenderer (false, 100, 400),
                             new PhoneNumberTableCellRenderer (false),
                             new NumberTableCellRenderer (false, true, 70, 1, 0),
                             new NumberTableCellRenderer (false, true, 70, 1, 0),
                             new MoneyTableCellRenderer  (false, false, 100),
                             new NumberTableCellRenderer (false, true, 70, 1, 0),
                             new MoneyTableCellRenderer  (false, false, 100),
                             new MoneyTableCellRenderer  (false, false, 100),
    
                            };

  /**
   * Headers for the eight columns. The third title is TreatmentPlanTablePanel's label with "s"
   * appended.
   */
  private final String[] COLUMN_TITLES =
                            new String[] { "Referral",
                                           "Phone",
                                           TreatmentPlanTablePanel.getTitleLabel()+"s",
                                           "Appt.'s",
                                           "Appt. Rev.",
                                           "Other",
                                           "Oth. Rev.",
                                           "Total Revenue"
                            };
                                

  /**
   * The main table and its model, holding one row per ReferralSummary; mTotalTable and
   * mTotalTableModel hold only the single totals row.
   */
  LookAndFeelTable    mTransTable;
  JTable              mTotalTable;
  TableModel          mTransTableModel;
  TableModel          mTotalTableModel;
  /**
   * Query filters stored by the owner and passed unchanged into the referral-charges request; each
   * stays null until its setter is called.
   */
  DayDate             mSelectedFromChargeDay;
  DayDate             mSelectedToChargeDay;
  DayDate             mSelectedFromPlanOpenedDate;
  DayDate             mSelectedToPlanOpenedDate;
  ClinicLocationDBKey mSelectedClinicLocationKey;
  boolean             mUseMarketingReferral;

  /**
   * Maps ReferralSummary fields onto the eight columns. It serves both the main table and the
   * totals table.
   */
  class TableModel extends ItemTableModel<ReferralSummary>
  {
    private static final long serialVersionUID = 1L;

    public TableModel ()
    {
      super (ReferralSummary.class);
    }

    public Object getValueAt (int row, int column)
    {
      // A row past the end of the model yields an empty cell instead of an out-of-range read.
      if ( row >= getRowCount() )
      {
        return null;
      }

      ReferralSummary entry        = getItemAtRow (row);
      Object          cellValue    = null;

      switch ( column )
      {
        // Referral
        case 0:
          ResourceDBKey resourceKey = entry.getReferringResourceKey();
          // Rows without a referring resource show an empty referral cell.
          cellValue = ( resourceKey == null ) ? null : resourceKey.getEntityName();
          break;

        // Phone
        case 1:
          cellValue = entry.getDefaultPhysicianPhone();
          break;

        // # Treatment Plans
        case 2:
          // Counts and revenues come back as boxed Integers, and the renderer array decides how
          // each one is formatted.
          cellValue = new Integer (entry.getTreatmentPlanCount());
          break;

        // # Appointmnet CPT
        case 3:
          cellValue = new Integer (entry.getAppointmentAndCptCount());
          break;

        // Appointment Revenue
        case 4:
          cellValue = new Integer (entry.getAppointmentAndCptRevenue());
          break;

        // # Other
        case 5:
          cellValue = new Integer (entry.getTaskAndProductCount());
          break;

        // Other Revenue
        case 6:
          cellValue = new Integer (entry.getTaskAndProductRevenue());
          break;

        // Total Revenue
        case 7:
          // Total revenue is computed here, not stored. For example, appointment revenue 12000
          // plus other revenue 3500 gives 15500 before money formatting.
          cellValue = new Integer (entry.getAppointmentAndCptRevenue()+
                                        entry.getTaskAndProductRevenue());
          break;
        default:
          break;
      }
      return cellValue;
    }

    public int getColumnCount()
    {
      return 8;
    }
  }
  
  public ReferralSummaryTablePanel ()
  {
    super (new BorderLayout(1,3));
    setOpaque   (false);

    mTransTableModel = new TableModel ();
    mTransTable      = new LookAndFeelTable (
                           mTransTableModel, 
                           mTransTableModel.createColumnModel (CELL_RENDERERS, null, COLUMN_TITLES, false, 60), 
                           200);
    add (mTransTable.getScrollPane(), BorderLayout.CENTER);
    // Builds a new popup on each trigger, so menu items never pile up across clicks.
    MouseListener mouseListener  = new MousePopupEventListener ()
    {
      protected void popUp (MouseEvent event)
      {
        JPopupMenu menu = createBasicPopupMenu();
        int[] rows      = mTransTable.getSelectedRows();
        // View rows are converted to model indices because the sorter can reorder rows. Indexing
        // the model with view rows would pick the wrong summaries after a sort.
        int[] modelRows = mTransTable.getSorterModel().modelIndices(rows);
        // The detail entry is considered only when rows are selected. Print menus are added in
        // every case, with an empty modelRows when nothing is selected.
        if ( rows.length > 0 )
        {
          menu = createItemSelectedMenu (menu, modelRows);
        }
        menu = addPrintMenus (modelRows, menu);
        Component invoker   = (Component)event.getSource();
        menu.show      (invoker, event.getX(), event.getY());
        event.consume ();
      }
    };
    mTransTable.addMouseListener (mouseListener);
    
    mTotalTableModel  = new TableModel ();
    // Seeds the totals model with a single zeroed placeholder summary. The listener below reads
    // and mutates row 0, so that row must exist before the first change event.
    mTotalTableModel.setItems (new ReferralSummary[] { 
                        new ReferralSummary (new ResourceDBKey (-1, "", null), 
                                             null, null, 0, 0, 0, 0, 0)});
    mTotalTable       = new JTable       (
                               mTotalTableModel,
                               ItemTableModel.createColumnModel (
                                                   CELL_RENDERERS, 
                                                   null, 
                                                   COLUMN_TITLES, false, 60, 8));
    int               rowHeight         = mTotalTable.getRowHeight();
    // Fixes the totals strip at one row's height.
    mTotalTable.setPreferredSize        ( new Dimension (0, rowHeight) );
    // All selection is turned off and the table is disabled, so the totals row cannot be selected
    // or edited.
    mTotalTable.setRowSelectionAllowed  (false);
    mTotalTable.setCellSelectionEnabled (false);
    mTotalTable.setColumnSelectionAllowed(false);
    mTotalTable.setEnabled              (false);
  
    // A strut as wide as the vertical scroll bar keeps the totals columns aligned with the main
    // columns, which are narrowed by that bar.
    Dimension    barSize    = mTransTable.getScrollPane().getVerticalScrollBar().getPreferredSize();
    Box          balanceBox = Box.createHorizontalBox();
    balanceBox.add (mTotalTable);
    balanceBox.add         ( Box.createHorizontalStrut (barSize.width) );
    
    add (balanceBox, BorderLayout.SOUTH);

    mTransTableModel.addTableModelListener 
      (
        new TableModelListener ()
        {
          public void tableChanged (TableModelEvent event)
          {
            ReferralSummary   next;
            ReferralSummary[] sums                    = mTransTableModel.getItems();
            int               totalPlanCnt            = 0;
            int               totalApptCnt            = 0;
            int               totalApptRev            = 0;
            int               totalTaskCnt            = 0;
            int               totalTaskRev            = 0;

            // Sums every summary in the model; order does not matter. For example, two rows with
            // plan counts 3 and 4 give a total of 7.
            for ( int i = sums.length-1; i>=0; i-- )
            {
              next          = sums[i];
              totalPlanCnt += next.getTreatmentPlanCount();
              totalApptCnt += next.getAppointmentAndCptCount();
              totalApptRev += next.getAppointmentAndCptRevenue();
              totalTaskCnt += next.getTaskAndProductCount();
              totalTaskRev += next.getTaskAndProductRevenue();
            }
            ReferralSummary totalSum = mTotalTableModel.getItemAtRow (0);
            totalSum.setTreatmentPlanCount (totalPlanCnt);
            totalSum.setAppointmentAndCptCount (totalApptCnt);
            totalSum.setAppointmentAndCptRevenue (totalApptRev);
            totalSum.setTaskAndProductCount (totalTaskCnt);
            totalSum.setTaskAndProductRevenue (totalTaskRev);
            // The setters above change the item directly, so this event is what makes the totals
            // table repaint.
            mTotalTableModel.fireTableDataChanged();
          }
        }
      );
  }

  /**
   * Replaces all rows; the resulting model event also refreshes the totals row.
   */
  void setItems
    (ReferralSummary[] entries)
  {
    mTransTableModel.setItems (entries);
  }

  void setSelectedClinicLocationKey
    (ClinicLocationDBKey key)
  {
    mSelectedClinicLocationKey = key;
  }

  void setSelectedFromChargeDay
    (DayDate fromDay)
  {
    mSelectedFromChargeDay = fromDay;
  }
  
  void setSelectedToChargeDay
    (DayDate toDay)
  {
    mSelectedToChargeDay = toDay;
  }

  void setSelectedFromPlanOpenedDay
    (DayDate fromDay)
  {
    mSelectedFromPlanOpenedDate = fromDay;
  }
  
  void setSelectedToPlanOpenedDay
    (DayDate toDay)
  {
    mSelectedToPlanOpenedDate = toDay;
  }

  void setSelectedUseMarketingReferral
    (boolean useRefs)
  {
    mUseMarketingReferral = useRefs;
  }

  /**
   * Empties the main table; the totals follow through the model listener.
   */
  void clearTableItems
    ()
  {
    mTransTableModel.clear();
  }

  private ReferralSummary[] getItems()
  {
    return mTransTableModel.getItems();
  }

  /**
   * Converts the selected view rows to model rows before lookup, for the same reason as in the
   * popup.
   */
  private ReferralSummary[] getSelectedItems()
  {
    int[] selectedRows      = mTransTable.getSelectedRows();
    int[] selectedModelRows = mTransTable.getSorterModel().modelIndices
                                          (selectedRows);
    return  mTransTableModel.getItemsAtRows (selectedModelRows);
  }

  /**
   * Returns null when the top-level ancestor is not a Frame, for instance before the panel is
   * added to a window.
   */
  Frame getParentFrame()
  {
    Container parent = getTopLevelAncestor();
    return  parent instanceof Frame ? (Frame)parent : null;
  }
  
  /**
   * Adds the provider's print submenus, built from the selected entries and all entries in display
   * order, then adds two address-label actions. It indexes menus[0] and menus[1], so the provider
   * must return at least two menus.
   */
  JPopupMenu addPrintMenus (
        int[] selectedModelRows, 
        JPopupMenu  menu)
  {
    FinancialTransactionActionProvider actionProvider = 
            FinancialTransactionActionProvider.getProvider();
    ReferralSummary[]     selectedEntries;
    ReferralSummary[]     allEntries;
    
    selectedEntries   = mTransTableModel.getItemsAtRows (selectedModelRows);
    // The sorter returns every row in its current display order, so printouts follow what the user
    // sees.
    allEntries        = (ReferralSummary[])mTransTable.getSorterModel().getSortedItems();
    JMenu[] menus     = actionProvider.createPrintMenus (
                                           getParentFrame(), 
                                           selectedEntries, 
                                           allEntries,
                                           mSelectedClinicLocationKey);
    for ( int i=0; i<menus.length; i++ )
    {
      menu.add (menus[i]);
    }

    Action  printAction;
    boolean itemsSelected                 = (mTransTable.getSelectedRowCount() > 0);
    // ReferralSummary entries are passed straight in as name-and-address items for the label
    // actions.
    IEntityNameAndAddress[] selectedNameAndAddreses =  getSelectedItems ();
    IEntityNameAndAddress[] allNameAndAddresses     =  getItems ();
    String layoutName                               =  "AddressLabel";
    // The two label actions differ only in the fifth argument, false here and true below. They go
    // into menus[1] and menus[0] respectively.
    printAction = UtilityActionProvider.getPrintEntityNameAndAddressAction 
                                           (this, layoutName, 
                                            "Address Labels", 
                                            itemsSelected, false, 
                                            allNameAndAddresses, 
                                            selectedNameAndAddreses);
    menus[1].add   (printAction);
    printAction = UtilityActionProvider.getPrintEntityNameAndAddressAction 
                                           (this, layoutName, 
                                            "Address Labels", 
                                            itemsSelected, true, 
                                            allNameAndAddresses, 
                                            selectedNameAndAddreses);
    menus[0].add   (printAction);
    return          menu;
  }

  /**
   * Returns a fresh, empty menu each time it is called.
   */
  JPopupMenu createBasicPopupMenu ()
  {
    JPopupMenu    menu = new InternalPopUpMenu ();
    return menu;
  }
  
  protected JPopupMenu createItemSelectedMenu (
                          JPopupMenu menu, 
                          int[] rows)
  {
    // With several rows selected, nothing is added.
    if ( rows.length == 1 )
    {
      menu.addSeparator ();

      ReferralSummary refSummary  = mTransTableModel.getItemAtRow (rows[0]);
      ResourceDBKey   resourceKey = refSummary.getReferringResourceKey();
      
      if ( resourceKey == null )
      {
        // A row with no referring resource still gets a detail action. It queries with the
        // placeholder key (-1, "", null) and is titled with UNKNOWN_PHYSICIAN_NAME.
        menu.add (getViewDetailsAction (new ResourceDBKey (-1, "", null), 
                                        UNKNOWN_PHYSICIAN_NAME));
      }
      else
      {
        menu.add (getViewDetailsAction (resourceKey, resourceKey.getEntityName()));
      }
    }
    return menu;
  }

  private Action getViewDetailsAction 
    (final ResourceDBKey resourceKey, final EntityName physName)
  {
    return new AbstractAction ("View Details")
    {
      private static final long serialVersionUID = 1L;

      public void actionPerformed (ActionEvent e)
      {
        // Busy state starts here and is ended exactly once on each path below: when the detail
        // window opens, or when the error is shown.
        BusyComponent.startBusy();
        Runnable runnable = new Runnable ()
        {
          public void run ()
          {
            final RequestResponse response;

            // The request blocks, so it runs off the event dispatch thread. The filter fields are
            // read when the action runs, not when the menu was built.
            response = SchedulingClient.issueRequest
                        (new BillingCRG.QueryReferralChargesCR 
                                                       (
                                                         mSelectedClinicLocationKey,
                                                         mSelectedFromChargeDay,
                                                         mSelectedToChargeDay, 
                                                         resourceKey,
                                                         mUseMarketingReferral,
                                                         mSelectedFromPlanOpenedDate, 
                                                         mSelectedToPlanOpenedDate));

            Runnable guiRunnable = new Runnable ()
            {
              public void run ()
              {
                if ( response.isOkay() )
                {
                  // On success, the returned charges are shown in a new FinancialQueryTablePanel
                  // inside a frame with a close button.
                  ChargeTran[]              entries     = (ChargeTran[])response.getDetail();
                  FinancialQueryTablePanel  tablePanel  = new FinancialQueryTablePanel (false);
                  tablePanel.setGlobalAccountEntryAuth (false);
                  tablePanel.setAccountEntries         (entries);
                  String        title = "Referral Details for "+
                                        EntityNameTableCellRenderer.renderName 
                                                (physName, false, false);
                  JFrame        frame = SchedulingClient.createFrameWithCloseButton 
                                                                (title, tablePanel, true);
                  // Ending busy is deferred until the window actually opens, so the indicator
                  // covers building and showing the frame.
                  frame.addWindowListener ( new WindowAdapter ()
                  {
                    public void windowOpened (WindowEvent e)
                    {
                      BusyComponent.endBusy();
                    }
                  });
                  frame.setVisible (true);
                }
                else
                {
                  // On failure, busy ends first and then the response's message is shown against
                  // this panel.
                  BusyComponent.endBusy();
                  ExceptionHandler.showMessage (ReferralSummaryTablePanel.this, response);
                }
              }
            };
            // Swing components may only be touched on the event dispatch thread, so the frame work
            // is handed back there.
            ThreadUtilities.runInEventDispatchThreadNowOrLater (guiRunnable);
          }
        };
        ThreadUtilities.runInNewThread (runnable);
      }
    };
  }
}
