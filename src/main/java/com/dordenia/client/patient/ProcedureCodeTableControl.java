/*
 * Shows the codes of one code type in a sortable seven-column table, with right-click menus to
 * add, import, edit and delete codes. In cache mode the control registers with the client cache
 * while it is displayed. It reloads every code on an event of type 1 or one whose type key has the
 * same class as its own. Without the cache, add, edit and delete results are written straight into
 * the table model from each request's response. Popup and selection methods turn view rows into
 * model rows through the sorter model, so sorting does not change which codes are acted on.
 */
package com.dordenia.client.patient;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.ClientCache;
import com.dordenia.client.ICacheListener;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.CodeTypePanel;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.ImportCodeTypesDialog;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.MousePopupEventListener;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.lookandfeel.BooleanLookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.ProcedureCodeTranslationsTableCellRenderer;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.CodeType;
import com.dordenia.remote.util.ICodeTypeDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class ProcedureCodeTableControl extends JPanel implements ICacheListener 
{
    private static final long serialVersionUID = 1L;
	/**
	 * The model that holds the codes shown in the table.
	 */
	public ProcCodeTypeTableModel mProcCodeTypeTableModel;
    public LookAndFeelTable mCodeTypeTable;
    private JScrollPane mTableScrollPane;
    private MouseListener mCodeTypeTableMouseListener;
    private ICodeTypeDBKey mCodeTypeDBKey;
    private String mTypeString;
    private int mNameSize;
    private int mDescriptionSize;
    private boolean mLoadFromCache;
    
    /**
     * Titles and renderers are parallel arrays in column order, and that order must match the
     * cases in getValueAt.
     */
    private final String[] COLUMN_TITLES = new String[] {"Name", "Description", "A", "FeeCode", "PAF", "Product", "EClaim"};
    private final LookAndFeelTableCellRenderer[] CELL_RENDERERS =  new LookAndFeelTableCellRenderer[] 
       {LookAndFeelTableCellRenderer.createDefaultRenderer(false, 90),
        LookAndFeelTableCellRenderer.createDefaultRenderer(false, 220),
        new BooleanLookAndFeelTableCellRenderer(false),
        LookAndFeelTableCellRenderer.createDefaultRenderer(false, 60),
        new BooleanLookAndFeelTableCellRenderer(false, 33, 33),
        new BooleanLookAndFeelTableCellRenderer(false, 60, 60),
        new ProcedureCodeTranslationsTableCellRenderer(false, 60, 60)
     };
    
    /**
     * The model stores items as CodeType but reads each row as a ProcedureCode to fill the
     * columns.
     */
    public class ProcCodeTypeTableModel extends ItemTableModel<CodeType> {

    	private static final long serialVersionUID = 1L;
    	
    	public ProcCodeTypeTableModel() {
    		super(CodeType.class);
   		
    	}

       /**
        * Intentionally empty: the items change only through setItems, addItem, replaceItem and
        * deleteItems.
        */
       public void refresh() {
       }
    	
    	public Object getValueAt(int row,int column) 
    	{
    	   // Rows past the end return null instead of failing.
    	   if (row >= getRowCount()) return null;
    	   // Every item in the model must be a ProcedureCode, or this cast throws.
    	   ProcedureCode entry = (ProcedureCode)getItemAtRow(row);
    	   Object cellValue = null;
    	   switch(column) {
    	   case 0:
    		   cellValue = entry.getName();
    		   break;
    	   case 1:
    		   cellValue = entry.getDescription();
    		   break;
    	   case 2:
    		   // Column "A" shows whether the code's archive status is active.
    		   cellValue = new Boolean(entry.getArchiveStatus().isActive());
    		   break;
    	   case 3:
    		   cellValue = entry.getFeeCode();
    		   break;
    	   case 4:
    		   cellValue = new Boolean(entry.isPreAuthFramework());
    		   break;
    	   case 5:
    		   cellValue = new Boolean(entry.isProduct());
    		   break;
    	   case 6:
    		   // The EClaim column shows whether ArrayUtilities.isValid accepts the code's
    		   // translations.
    		   cellValue = ArrayUtilities.isValid(entry.getTranslations());
    		   break;
    	   }
    	   return cellValue;
    	}

    	/**
    	 * @see javax.swing.table.TableModel#getColumnCount()
    	 */
    	public int getColumnCount() 
    	{
    		// Must equal the seven entries in the titles and renderer arrays.
    		return 7;
    	}

  }

  public ProcedureCodeTableControl(
        String typeString,
        int height, 
        ICodeTypeDBKey codeTypeDBKey,
        boolean loadFromCache,
        int nameSize,
        int descriptionSize) {
      mTypeString = typeString;
      mNameSize = nameSize;
      mDescriptionSize = descriptionSize;
      mCodeTypeDBKey = codeTypeDBKey;
      mLoadFromCache = loadFromCache;
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      setOpaque(false);
	 
      mProcCodeTypeTableModel = new ProcCodeTypeTableModel();
      mCodeTypeTable = new LookAndFeelTable(
    		  mProcCodeTypeTableModel,
    		  mProcCodeTypeTableModel.createColumnModel(CELL_RENDERERS,
    				  null,
    				  COLUMN_TITLES,
    				  false,
    				  60),
    				  100);
      mTableScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
    		                             ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      mTableScrollPane.setViewportView(mCodeTypeTable);
      // Only the height of the preferred viewport is replaced by the height argument; the table's
      // own width is kept.
      Dimension viewSize = mCodeTypeTable.getPreferredScrollableViewportSize();
      viewSize.height = height;
      mCodeTypeTable.setPreferredScrollableViewportSize(viewSize);
      mCodeTypeTable.getSorterModel().setTableHeader(mCodeTypeTable.getTableHeader());
      mTableScrollPane.setViewportView(mCodeTypeTable);
      // One listener serves both the table and the scroll pane, so a right-click on the empty area
      // below the rows also opens a menu.
      mCodeTypeTableMouseListener = new MousePopupEventListener() {
    	  protected void popUp(MouseEvent e) {
    		  int rows[] = mCodeTypeTable.getSelectedRows();
    		  JPopupMenu menu;
    		  // With nothing selected the basic menu (add, and import in cache mode) is shown.
    		  if (rows.length == 0) {
    			  menu = createBasicPopupMenu();
    		  } else {
    			  // Selected view rows are mapped to model rows, because sorting can change the
    			  // row order. For example, view row 0 may hold model row 4.
    			  int modelRows[] = mCodeTypeTable.getSorterModel().modelIndices(rows);
    			  menu = createItemSelectedMenu(modelRows);
    		  }
    		  Component invoker = (Component) e.getSource();
    		  menu.show(invoker,e.getX(),e.getY());
    		  // The event is consumed once the menu is shown.
    		  e.consume();
    	  }
      };
      mTableScrollPane.addMouseListener(mCodeTypeTableMouseListener);
      mTableScrollPane.getViewport().setBackground(Color.white);
      mCodeTypeTable.addMouseListener(mCodeTypeTableMouseListener);
      add(mTableScrollPane);
  }
  
  public ProcedureCodeTableControl(
          String typeString,
          int height, 
          ICodeTypeDBKey codeTypeDBKey,
          int nameSize,
          int descriptionSize) {
	  // Defaults to cache mode.
	  this(typeString, height, codeTypeDBKey, true, nameSize, descriptionSize);
  }
  
  

  
  
  //
  // CACHE REGISTRATION
  //
  public void addNotify() {
      // Registration follows display: the listener is added when the component joins a hierarchy
      // and removed in removeNotify. The synthetic type 1 event then loads the codes right away.
      super.addNotify();
      if (mLoadFromCache) {
        ClientCache.getCache().addCacheListener(this);
        cacheChanged(new CacheEvent(1, null, null));

      }
  }

  public void removeNotify() {
      super.removeNotify();
      if (mLoadFromCache) {
          ClientCache.getCache().removeCacheListener(this);

      }
  }

   public void cacheChanged(CacheEvent e) {



      // The || short-circuits, so for type 1 events, such as the one addNotify sends, the type key
      // is never read. Any other event must belong to the same key class as this control.
      if (e.getEventType() == 1 ||
         e.getTypeKey().getClass().equals(mCodeTypeDBKey.getClass())) {
         // The view row selected before the reload is selected again only if the number of codes
         // is unchanged. For example, 12 rows before and 12 after restores the selection, while 12
         // before and 13 after leaves it unrestored.
         int selected = mCodeTypeTable.getSelectedRow();
         int oldItemCount = mProcCodeTypeTableModel.getRowCount();
         CodeType [] codes = UtilityClient.getCodeTypes(mCodeTypeDBKey, false, false);
         mProcCodeTypeTableModel.setItems(codes);

         // if item count is the same reselect item
         if (codes != null && oldItemCount == codes.length) {
            mCodeTypeTable.getSelectionModel().setSelectionInterval(
                selected,
                selected);
         }
      }
   }
  
  //
  // add item to table
  //
  public void addItemToTable(CodeType codeType) {
      mProcCodeTypeTableModel.addItem(codeType);
  }
  
  //
  // Load table with items
  //
  public void setTableItems(CodeType[] codeTypes) {
	  mProcCodeTypeTableModel.setItems(codeTypes);
  }
  
  //
  // clear table
  //
  public void clearTable() {
	  mProcCodeTypeTableModel.clear();
  }
  
  //
  // get selected items from table
  //
  public CodeType[] getSelectedItems() {
	  // View rows are translated to model rows before the items are read, so the sort order does
	  // not affect the result.
	  int selectedRows[] = mCodeTypeTable.getSelectedRows();
	  int modelRows[] = mCodeTypeTable.getSorterModel().modelIndices(selectedRows);
	  return mProcCodeTypeTableModel.getItemsAtRows(modelRows);
  }
  
  //
  //  get selected item from table
  //
  public CodeType getSelectedTableItem() {
	  // The single selected row is mapped through the sorter the same way before the item is read.
	  int selectedRow = mCodeTypeTable.getSelectedRow();
	  int modelIndex = mCodeTypeTable.getSorterModel().modelIndex(selectedRow);
	  return mProcCodeTypeTableModel.getItemAtRow(modelIndex);
  }
  
  /**
   * Creates the menu shown when no table row is
   * selected. Subclasses may override
   * to do something different.
   */
  protected InternalPopUpMenu createBasicPopupMenu() {
      InternalPopUpMenu menu = new InternalPopUpMenu();
      // owner for the import dialog
      final Container parent = this.getTopLevelAncestor();   

      // Fields are copied into final locals so the anonymous actions below can use them.
      final String typeName = mTypeString+" Code";
      final int nameSize = mNameSize;
      final int descriptionSize = mDescriptionSize;
      final ICodeTypeDBKey codeTypeDBKey = mCodeTypeDBKey;
      final boolean loadFromCache = mLoadFromCache;
      Action addCodeAction = new AbstractAction("Add") {

         private static final long serialVersionUID = 1L;

         public void actionPerformed(ActionEvent e) {
            IActionPanel actionPanel =
               new CodeTypePanel(codeTypeDBKey,nameSize,descriptionSize);
            // In cache mode no after-action is needed, because the cache event reloads the table.
            // Otherwise the new code from the response is appended to the table directly.
            IAfterAction afterAction =  loadFromCache?  null : new AfterActionAdapter() {

               public void performSuccessUIAction(RequestResponse response) {
                   CodeType newCode = (CodeType)response.getDetail();
                   addItemToTable(newCode);
               }
            };
            ActionPanelDialog.createInstance(
               ProcedureCodeTableControl.this,
               ("Add " + typeName),
               actionPanel,
               afterAction);
         }
      };
      menu.add(addCodeAction);
      //
      // only show import action when we are
      // loading from cache
      //
      if (loadFromCache) {
    	  Action importCodeAction = new AbstractAction("Import") {

    		  private static final long serialVersionUID = 1L;

    		  public void actionPerformed(ActionEvent e) {
    			  // The dialog constructor is chosen by the type of the top-level ancestor, which
    			  // must be a Frame or a Dialog for the cast to work.
    			  ImportCodeTypesDialog dialog = (parent instanceof Frame)?
    					  new ImportCodeTypesDialog((Frame)parent, typeName, codeTypeDBKey) :
    						  new ImportCodeTypesDialog((Dialog)parent, typeName, codeTypeDBKey);
    			  dialog.setVisible(true);
    		  }
    	  };
    	  menu.add(importCodeAction);
      }
      return menu;
   }

  protected InternalPopUpMenu createItemSelectedMenu(final int [] modelRows) {
      // The item menu starts with the basic menu's actions, then a separator, then the item
      // actions.
      InternalPopUpMenu menu = createBasicPopupMenu();
      menu.addSeparator();
  
      final String typeName = mTypeString+" Code";
      final int nameSize = mNameSize;
      final int descriptionSize = mDescriptionSize;
      final boolean loadFromCache = mLoadFromCache;      
      // Edit is offered only when exactly one row is selected.
      if (modelRows.length == 1) {
          Action editCodeAction =
             new AbstractAction("Edit") {

               private static final long serialVersionUID = 1L;

               public void actionPerformed(ActionEvent e) {
                  // get selected item
            	   CodeType codeType = mProcCodeTypeTableModel.getItemAtRow(modelRows[0]);
            	   IActionPanel actionPanel =  new CodeTypePanel(codeType,nameSize,descriptionSize);
                   IAfterAction afterAction =  loadFromCache? null : new AfterActionAdapter() {
                        public void performSuccessUIAction(RequestResponse response) {
                        	CodeType chgCode = (CodeType)response.getDetail();
                           // The edited code replaces the old one at the same model row.
                           mProcCodeTypeTableModel.replaceItem(modelRows[0], chgCode);
                        }
                     };
                     ActionPanelDialog.createInstance(
                        ProcedureCodeTableControl.this,
                        "Edit " + typeName,
                        actionPanel,
                        afterAction);
                  }
          };
          menu.add(editCodeAction);
      }
      //
      // show delete menu item
      //
      Action deleteAction = new AbstractThreadedAction(this,"Delete") {

         private static final long serialVersionUID = 1L;
         CodeType [] mCodeTypes;
         
         /**
         * @see com.dordenia.client.custom.AbstractThreadedAction#beforeBackgroundThread(java.awt.event.ActionEvent)
         */
         public RequestResponse beforeBackgroundThread(ActionEvent e) {
           // get selected items
           mCodeTypes =
        	   mProcCodeTypeTableModel.getItemsAtRows(modelRows);
           // show confirmation dialog
           int result =
              DeleteConfirmationDialog.show(
                 "selected " + typeName + "(s)",
                 ProcedureCodeTableControl.this);
           // Any answer other than 0 returns a response marked cancelled by the user.
           if (result != 0) {
              return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
           }        
           return new RequestResponse();
         }

        public RequestResponse inBackgroundThread(ActionEvent e) 
          throws Exception {
           // mCodeTypes is filled in beforeBackgroundThread, so that step must run before this
           // one; one key is collected per selected code.
           int size = mCodeTypes.length;
           ICodeTypeDBKey [] keys = new ICodeTypeDBKey[size];
           for (int i = 0; i < size; i++) {
              keys[i] = mCodeTypes[i].getCodeTypeDBKey();
           }        
           // All keys are sent in a single delete request.
           RequestResponse response = SchedulingClient.issueRequest(
              new UtilCRG.DeleteObjectsCR(keys));
           return response; 
        }

        public void afterBackgroundThread(ActionEvent e) {
        	// Outside cache mode the rows are removed from the model here; in cache mode the cache
        	// listener reloads the table instead.
        	if (!loadFromCache) {
        		mProcCodeTypeTableModel.deleteItems(modelRows);
        	}
        }
      };
      menu.add(deleteAction);
      
      return menu;
   }

  
}
