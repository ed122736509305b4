/*
 * Shows the work orders of one treatment plan in a sortable, single-selection table and drives
 * add, edit, delete, copy, paste, estimate and print actions from a right-click menu.
 * setWorkOrders loads the model and remembers the treatment plan key that add and paste need. The
 * actions call the server or open dialogs, update the model in place and reselect the affected
 * row. Because the table sorts its view, each row passed between table and model is converted
 * through the sorter model. Copy and paste share the static clipboard key on WorkOrderDBKey across
 * all panels.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.billing.FinancialTransactionActionProvider;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.MousePopupEventListener;
import com.dordenia.client.lookandfeel.DateTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.SequenceNumberTableCellRenderer;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.client.patient.TreatmentPlanTablePanel;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.workflow.WorkFlowCRG;
import com.dordenia.remote.workflow.WorkOrder;
import com.dordenia.remote.workflow.WorkOrderDBKey;
import com.dordenia.remote.workflow.WorkOrderStatusType;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;

public class WorkOrderTablePanel extends JPanel
{

  private static final long serialVersionUID = 1L;
  /**
   * Shared by every panel; it labels the first column, the delete prompt and the dialog titles.
   */
  private static String sTitleLabel = "Work Order";
  
  /**
   * A null label is ignored, so the current label never becomes null.
   */
  public static void setTitleLabel(String titleLabel) {
    if(titleLabel != null)
      sTitleLabel = titleLabel;    
  }


  public static String getTitleLabel() { 
    return sTitleLabel;
  }
  

  /**
   * Read from sTitleLabel when each panel is created, so setTitleLabel must run before
   * construction to change the header. Later calls only affect prompts and dialog titles.
   */
  private final String[] COLUMN_TITLES =
    { sTitleLabel,
      "Date",
      "Status",
      "Description"
    };

  /**
   * Static, so every panel's table uses the same renderer instances, one per column in the order
   * of COLUMN_TITLES.
   */
  private static final LookAndFeelTableCellRenderer[] CELL_RENDERERS =
    { new SequenceNumberTableCellRenderer(false, 10, false),
      new DateTableCellRenderer(false),
      LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 40, 100), // status
      LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 3, false, 50, 1000) // description
    } ;

  /**
   * Maps each WorkOrder to four columns: sequence number, date, status name and description.
   */
  class WorkOrderTableModel extends ItemTableModel<WorkOrder>
  {
    private static final long serialVersionUID = 1L;


    public WorkOrderTableModel()
    {
      super(WorkOrder.class);
    }

    public Object getValueAt(int row, int column)
    {
      // Returns null for a row past the end instead of failing.
      if (row >= getRowCount())
        return null;

      WorkOrder entry = getItemAtRow(row);

      Object cellValue = null;
      switch(column)
      {
        case 0: cellValue = new Integer(entry.getSequenceNumber()); break;
        case 1: cellValue = entry.getDate(); break;
        case 2: cellValue = entry.getStatus().getName(); break;
        case 3: cellValue = entry.getDescription(); break;
      }
      // Any column index outside 0 to 3 yields null.
      return cellValue;
    }

    public int getColumnCount()
    {
      return COLUMN_TITLES.length;
    }
  }

  //
  // Instance variables
  TreatmentPlanDBKey mTreatmentPlanKey = null;
  LookAndFeelTable mTable;
  /**
   * Owner for every dialog and error message opened from this panel.
   */
  Frame mParent;
  WorkOrderTableModel mTableModel;


  // ***** CONSTRUCTOR METHODS *****
  public WorkOrderTablePanel(Frame parent)
  {
    super( new BorderLayout(1,3) );

    mParent=parent;

    mTableModel = new WorkOrderTableModel();
    mTable = new LookAndFeelTable( mTableModel,
                              mTableModel.createColumnModel(CELL_RENDERERS,null,COLUMN_TITLES,false,60), 60 );
    // Single selection ensures that getSelected and the popup menu each work on exactly one row.
    mTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);


    MouseListener mouseListener = new MousePopupEventListener()
    {
      @Override
      protected void popUp(MouseEvent mouseEvent)
      {
        JPopupMenu menu;

        // The menu is chosen from the table's selected row. A negative value means no selection,
        // which offers only add and, when a key has been copied, paste.
        int row = mTable.getSelectedRow();

        if (row < 0)
        {
          menu = new InternalPopUpMenu();
          addBasicPopupMenuOption(menu);
        }
        else
        {
          // Convert view index to model index
          int modelRow = mTable.getSorterModel().modelIndex(row);

          menu = createItemSelectedMenu(modelRow);
        }
        menu.show(WorkOrderTablePanel.this, mouseEvent.getX(), mouseEvent.getY());
        // Marks the trigger event consumed once the menu is shown.
        mouseEvent.consume();
      }
    };

    mTable.addMouseListener(mouseListener);

    // Add table to center of this panel
    add(mTable.getScrollPane(), BorderLayout.CENTER);

  } // end of constructor WorkOrderTablePanel()
  



  // ***** ACCESSORS *****

  public void setWorkOrders(TreatmentPlanDBKey treatmentPlanKey, WorkOrder[] workOrders)
  {
    // The key is stored even when it is null, which later makes add and paste report that no
    // treatment plan is selected.
    mTreatmentPlanKey = treatmentPlanKey;
    // If either argument is null, the table is emptied.
    if((treatmentPlanKey != null) && (workOrders != null))
    {
      // Order by ID
      Comparator<WorkOrder> timeSequence = new Comparator<WorkOrder>()
      {
        // Orders by descending ID, so IDs 3, 7, 5 come out as 7, 5, 3.
        public int compare(WorkOrder workOrderA, WorkOrder workOrderB)
        {
          // Descending order
          int idA = workOrderA.getID();
          int idB = workOrderB.getID();
          if (idA < idB) return 1;
          if (idA > idB) return -1;
          return 0;
        }
      };
      // Sorts the caller's array in place before handing it to the model.
      Arrays.sort(workOrders, timeSequence);
      mTableModel.setItems(workOrders);
    }
    else
    {
      mTableModel.clear();
    }
  } // end of method setWorkOrders()

  public void setSelected(WorkOrderDBKey key)
  {
    // A null key clears the selection.
    if (key==null)
    {
      mTable.getSelectionModel().clearSelection();
      return;
    }

    int woID=key.getID();

    WorkOrder[] wos=mTableModel.getItems();

    // Scans the model rows for a matching ID. If none matches, the current selection is left as it
    // is.
    for(int modelRow = wos.length-1; modelRow >= 0; --modelRow)
    {
      if (wos[modelRow].getID()==woID)
      {
        // Convert model index to view index
        int row = mTable.getSorterModel().modelIndexToViewIndex(modelRow);
        mTable.getSelectionModel().setSelectionInterval(row,row);
        // Scrolls the selected row into view so the selected work order is visible.
        mTable.scrollToRow(row);
        return;
      }
    }
  } // end of method setSelected()

  public WorkOrder getSelected()
  {
    // Returns null when nothing is selected; otherwise the view row is mapped through the sorter
    // to find the model item.
    int viewRow = mTable.getSelectedRow();

    if (viewRow < 0)
    {
      return null;
    }

    // Convert view index to model index
    final int modelRow =
      mTable.getSorterModel().modelIndex(viewRow);
    return mTableModel.getItemAtRow(modelRow);
  } // end of method getSelected()
  

  // ***** UTILITY METHODS *****

  public void addRowSelectionListener(ListSelectionListener listener)
  {
    mTable.getSelectionModel().addListSelectionListener(listener);
  } // end of method addRowSelectionListener()
  

  public void addTableModelListener(TableModelListener listener)
  {
    mTableModel.addTableModelListener(listener);
  } // end of method addTableModelListener()

  void addBasicPopupMenuOption(JPopupMenu menu)
  {
    menu.add(createAddAction());
    // Paste is offered only after some panel has copied a work order, since the clipboard key is
    // static and shared.
    if (WorkOrderDBKey.sClipboardKey != null)
    {
      menu.add(createPasteAction());
    }
  } // end of method addBasicPopupMenuOption()
  

  /**
   * Puts the item-specific actions after the always-present add and paste entries. modelRow must
   * be a model index, not a view index.
   */
  protected JPopupMenu createItemSelectedMenu(int modelRow)
  {
    JPopupMenu menu = new InternalPopUpMenu();
    addBasicPopupMenuOption(menu);

    WorkOrder wo = mTableModel.getItemAtRow(modelRow);

    WorkOrderDBKey woKey = wo.getDBKey();

    menu.addSeparator();
    menu.add(createEditAction(wo, modelRow));
    menu.add(createDeleteAction(wo, modelRow));
    menu.add(createCopyAction(wo));
    
    // Add the create estimate action
    menu.add(createEstimateCreateAction(wo, modelRow));


    //Create the print preview menu
    JMenu previewMenu = new JMenu("Print Preview");
                                               
    // Three formats are offered twice: once as a preview (true) and once as a direct print
    // (false).
    previewMenu.add(WorkFlowActionProvider.
                    createPrintWorkOrderAction(mParent, woKey, "3 Inch", true));
    previewMenu.add(WorkFlowActionProvider.
                    createPrintWorkOrderAction(mParent, woKey, "Full", true));
    previewMenu.add(WorkFlowActionProvider.
                    createPrintWorkOrderAction(mParent, woKey, "Quote", true));
                                               
    
    //Create the print menu
    JMenu printMenu = new JMenu("Print");
                                        
    printMenu.add(WorkFlowActionProvider.
                  createPrintWorkOrderAction(mParent, woKey, "3 Inch", false));
    printMenu.add(WorkFlowActionProvider.
                  createPrintWorkOrderAction(mParent, woKey, "Full", false));
    printMenu.add(WorkFlowActionProvider.
                  createPrintWorkOrderAction(mParent, woKey, "Quote", false));
                                        
    //Add the print preview menu and the print menu
    menu.add(previewMenu);
    menu.add(printMenu);
                           
    return menu;
  } // end of method createItemSelectedMenu()
  
  /**
   * The work order and its model row are captured when the menu is built, so the edit replaces
   * whatever sits at that row when the action fires.
   */
  private Action createEditAction(final WorkOrder selected, final int modelRow)
  {
    return new AbstractAction("Edit")
        {
          private static final long serialVersionUID = 1L;

          public void actionPerformed(ActionEvent event)
          {
            Collection<?> statusTypes = WorkFlowClient.getWorkOrderStatusTypes();
            WorkOrderStatusType defaultStatus = WorkFlowClient.getDefaultWorkOrderStatusType();

            // Reads a fresh copy from the server using the ID and sequence number, so the dialog
            // does not edit the table's possibly stale item. A failed read shows the response and
            // opens no dialog.
            RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(new WorkOrderDBKey(selected.getID(), new Integer(selected.getSequenceNumber()))));
            if (response.isOkay())
            {
              WorkOrder wo = (WorkOrder) response.getDetail();

              EditWorkOrderDialog dialog = new EditWorkOrderDialog(mParent, statusTypes, defaultStatus, wo, WorkOrderTablePanel.getTitleLabel());
              if (dialog.isSuccessful())
              {
                // Replace the edited work order in the model
                wo = (WorkOrder) dialog.getEditedItem();
                // After a successful edit, the patient's data is refreshed from the server, the
                // captured row is replaced, and it is reselected through its view index.
                PatientClient.refreshKeyFromServer(wo.getTreatmentPlanExtendedDBKey().getPatientKey());
                mTableModel.replaceItem(modelRow, wo);
                int viewRow = mTable.getSorterModel().modelIndexToViewIndex(modelRow);
                mTable.getSelectionModel().setSelectionInterval(viewRow,viewRow);
              }
            }
            else
            {
              ExceptionHandler.showMessage(mParent, response);
            }
          } // end of method actionPerformed()
        };
  } // end of method createEditAction()


  private Action createDeleteAction(final WorkOrder selected, final int modelRow)
  {
    return new AbstractAction("Delete")
        {
          private static final long serialVersionUID = 1L;

          public void actionPerformed(ActionEvent event)
          {
            int result = DeleteConfirmationDialog.show(WorkOrderTablePanel.getTitleLabel() + " " + selected.getSequenceNumber(), mParent);

            // 0 is the value of JOptionPane.YES_OPTION, so only a yes answer deletes.
            if ( result==0 )
            {
              RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.DeleteObjectCR(selected.getDBKey()));
              if (response.isOkay())
              {
                // The model row is removed only after the server confirms the delete. A failure
                // leaves the table unchanged and shows the response.
                PatientClient.refreshKeyFromServer(selected.getTreatmentPlanExtendedDBKey().getPatientKey());
                mTableModel.deleteItem(modelRow);
              }
              else
              {
                ExceptionHandler.showMessage(mParent, response);
              }
            }
          } // end of method actionPerformed()
       };
  } // end of method createDeleteAction()
  

  private Action createAddAction()
  {
    return new AbstractAction("Add")
        {
          private static final long serialVersionUID = 1L;

          public void actionPerformed(ActionEvent event)
          {
            // Without a treatment plan there is nothing to attach a new work order to, so the user
            // is told and no dialog opens.
            if(mTreatmentPlanKey == null)
            {
              ExceptionHandler.showMessage(mParent, TreatmentPlanTablePanel.getTitleLabel() + " not selected");
              return;
            }

            Collection<?> statusTypes = WorkFlowClient.getWorkOrderStatusTypes();
            WorkOrderStatusType defaultStatus = WorkFlowClient.getDefaultWorkOrderStatusType();

            CreateWorkOrderDialog dialog = new CreateWorkOrderDialog(mParent, statusTypes, defaultStatus, mTreatmentPlanKey, WorkOrderTablePanel.getTitleLabel());

            if (dialog.isSuccessful())
            {
              // Add the created work order to the model
              WorkOrder wo = (WorkOrder) dialog.getCreatedItem();
              mTableModel.addItem(wo);
              // The new item's model row is looked up after adding and then mapped to the view to
              // select it, since the sorter can place it anywhere.
              int modelRow = mTableModel.getRowOfItem(wo);
              // Convert model index to view index
              int row = mTable.getSorterModel().modelIndexToViewIndex(modelRow);
              mTable.getSelectionModel().setSelectionInterval(row,row);
            }
          } // end of method actionPerformed()
        };
  } // end of method createAddAction()


  private Action createCopyAction(final WorkOrder selected)
  {
    return new AbstractAction("Copy")
        {
          private static final long serialVersionUID = 1L;

          public void actionPerformed(ActionEvent event)
          {
            WorkOrderDBKey woKey = selected.getDBKey();
            // Only the key is stored, in a static field visible to every panel; the server makes
            // the actual copy on paste.
            WorkOrderDBKey.sClipboardKey = woKey;
          }
        };

  } // end of method createCopyAction()


  private Action createPasteAction()
  {
    return new AbstractAction("Paste")
        {
          private static final long serialVersionUID = 1L;

          public void actionPerformed(ActionEvent event)
          {
            if(mTreatmentPlanKey == null)
            {
              ExceptionHandler.showMessage(mParent, TreatmentPlanTablePanel.getTitleLabel() + " not selected");
              return;
            }

            final WorkOrderDBKey woToCopyKey = WorkOrderDBKey.sClipboardKey;

            // A null clipboard key is reported rather than sent to the server.
            if (woToCopyKey == null)
            {
              ExceptionHandler.showMessage(mParent, WorkOrderTablePanel.getTitleLabel() + " not copied");
              return;
            }

            // The server copies the clipboard work order under the current treatment plan and
            // returns the new one, which is added and selected like a created item.
            ClientRequest request = new WorkFlowCRG.PasteWorkOrderCR(mTreatmentPlanKey, woToCopyKey);
            RequestResponse response = SchedulingClient.issueRequest(request);
            if (response.isOkay())
            {
              // Add paste item to model
              WorkOrder wo = (WorkOrder) response.getDetail();
              mTableModel.addItem(wo);
              int modelRow = mTableModel.getRowOfItem(wo);
              // Convert model index to view index
              int row = mTable.getSorterModel().modelIndexToViewIndex(modelRow);
              mTable.getSelectionModel().setSelectionInterval(row,row);
            }
            else
            {
              ExceptionHandler.showMessage(mParent, response);
            }
          } // end of method actionPerformed()
        };
  } // end of method createPasteAction()

      
      /**
       * Creates an action to create an estimate from a work order
       *
       * @param selected - the selected work order
       * @param modelRow - the related row in the model
       *
       * @return the create estimate action related to the selected work order
       */
      private Action createEstimateCreateAction(WorkOrder selected, int modelRow) {   
        // Delegates to the shared financial provider with the work order's extended treatment plan
        // key and its own key, passing null as the last argument.
        return FinancialTransactionActionProvider.getProvider().createEstimateCreateAction(mParent, 
                                                                                           selected.getTreatmentPlanExtendedDBKey(), selected.getDBKey(),
                                                                                           null);
      } // end of method createEstimateCreateAction()

} // end of class WorkOrderTablePanel
