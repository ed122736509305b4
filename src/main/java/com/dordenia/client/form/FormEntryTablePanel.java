/*
 * Shows the form entries of one owner in a sortable, multi-select table and runs add, edit,
 * delete, copy, paste, duplicate and print actions from a right-click popup menu. The inner table
 * model holds FormEntryDBKey items in model order. The table shows them through a sorter, so every
 * selected view row is turned into a model row before an action uses it. Most actions open an
 * ActionPanelDialog with an entry panel and an after-action callback; on success the callback
 * updates the model and reselects the affected rows, but only if the returned keys belong to the
 * current owner. Owner, patient, default day and default form types come from setters and are read
 * when menus are built or actions run.
 */
package com.dordenia.client.form;

import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.PrintManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.MousePopupEventListener;
import com.dordenia.client.custom.ShapeIcon;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.BooleanLookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.DateTableCellRenderer;
import com.dordenia.client.lookandfeel.DateTimeTableCellRenderer;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.form.ElementType;
import com.dordenia.remote.form.FormCRG;
import com.dordenia.remote.form.FormEntry;
import com.dordenia.remote.form.FormEntryDBKey;
import com.dordenia.remote.form.FormType;
import com.dordenia.remote.form.FormTypeDBKey;
import com.dordenia.remote.form.IFormEntryOwnerDBKey;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.ShapeIconParm;
import com.dordenia.remote.util.UtilCRG;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;

public class FormEntryTablePanel extends JPanel
   {
	private static final long serialVersionUID = 1L;
/**
 * Flavor for a JVM-local object reference whose class is FormEntryDBKey. It stays null if that
 * class can't be resolved; then paste is left out of the menu and the paste action reports an
 * error. Copy and paste compare flavors by identity (==), so only this exact instance matches.
 */
static DataFlavor  sDBKeyDataFlavor;     // allows to copy/paste dbkeys in clipboard    
   static {
      try
         {
         String  keyClassName = FormEntryDBKey.class.getName();
         // Building the flavor from a MIME string with a class parameter makes DataFlavor load the
         // named class, which is why ClassNotFoundException is caught here.
         sDBKeyDataFlavor = new DataFlavor(
          "application/x-java-jvm-local-objectref;class=" + keyClassName);
         }
      catch  (ClassNotFoundException cnf)
         { sDBKeyDataFlavor = null; }
      } // static

/**
 * Builds a title from the trimmed title, then the formatted day if given, then " for " and the
 * patient's rendered name if given. For example, "Edit Form Entries" with a day and a patient
 * gives "Edit Form Entries <day> for <name>", and with both null gives just "Edit Form Entries".
 * The title must not be null because trim is called on it.
 */
static String createDialogTitle
   (String  title,                                             // the beginning of title, e.g "Edit Form Entry"
    DayDate  d,                                                // an optional day (null if none)   
    PatientDBKey  p)                                           // an optional patient key (null if none) 
   {
   StringBuilder bldr = new StringBuilder(title.trim());

   if (d != null)
      bldr.append(" ").append(DateField.getDateFormat().format(DayDate.toDate(d)));
   if (p != null)
      bldr.append(" for ").append(EntityNameTableCellRenderer.renderName(p.getEntityName(),false,false));
   return bldr.toString();
   } // createDialogTitle


/**
 * The index order here must match CELL_RENDERERS and the column cases in
 * FormEntryTableModel.getValueAt.
 */
private final String  COLUMN_TITLES[] =
   { "S", "Date", "Form Type", "Appointment Type", "Last Modified By User",  "Last Modified Date/Time"}; // column titles for table               

// IMPORTANT: keep sync'ed with title strings
private final LookAndFeelTableCellRenderer[]  CELL_RENDERERS = new LookAndFeelTableCellRenderer[]
   {
      new BooleanLookAndFeelTableCellRenderer
      (new ShapeIcon(new ShapeIconParm(ShapeIconParm.OVAL,14,14,Color.BLUE.getRGB(),0)),null,false),// not completed flag
      new DateTableCellRenderer(false), // effective day
      LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0,false,200,950), // form type
      LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0,false,200,500), // appointment type
      LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0,false,200,500), // last modifying user
      new DateTimeTableCellRenderer(false),
   };   

/**
 * Selection indices from this table are view indices and must be converted through getSorterModel
 * before they index mTableModel.
 */
private LookAndFeelTable       mTable;           // user interface for rows indexed in mItems
/**
 * Holds the displayed keys in model order; the delete, edit and add callbacks change it directly.
 */
private FormEntryTableModel    mTableModel;
/**
 * When null, right-clicking with nothing selected shows no menu, and the selected-row menu leaves
 * out Add, Paste and Duplicate. The after-actions drop results whose owner does not equal this
 * key.
 */
private IFormEntryOwnerDBKey   mOwnerKey;
private PatientDBKey           mPatientKey;      // maintained for dialog titles
/**
 * Passed to the creation panels built by Add; Paste falls back to today when this is null.
 */
private DayDate                mDefaultEffectiveDay;

/**
 * Maps each FormEntryDBKey row to the six displayed columns.
 */
class FormEntryTableModel extends ItemTableModel<FormEntryDBKey>
   {
   private static final long serialVersionUID = 1L;

public  FormEntryTableModel() // cnstr
	   { super(FormEntryDBKey.class); } // FormEntryTableModel

   /**
    * Returns null for a row at or past the row count and for any column outside 0 to 5, so a stale
    * repaint gets an empty cell rather than an index error.
    */
   @Override public Object getValueAt(int row, int column)
      {
      if (row >= getRowCount())
         return null;
      FormEntryDBKey  entry = getItemAtRow(row);
      
      Object  cellValue = null;
      switch (column)
         {                                                         
            case 0:
               // True when the entry is not completed, so the oval icon marks entries still open.
               cellValue = new Boolean(!entry.isCompleted());
               break;                  
            case 1:
               cellValue = entry.getEffectiveDay();
               break;                  
            case 2:
               cellValue = entry.getName();
               break;                  
            case 3:
               // Shows the owner's name only when the owner is an appointment key; any other owner
               // type gives an empty cell.
               cellValue = entry.getOwnerKey() instanceof AppointmentDBKey ? entry.getOwnerKey().getName() : "";
               break;                  
            case 4:
            	if (entry.getUserModifiedDBKey() == null)
            		cellValue = "";
            	else
            	{
            		// When no resource is found for the modifying user key, the numeric ID is
            		// shown as text instead of a name. The lookup is done again to read the name.
            		if(ResourceClient.getResource(entry.getUserModifiedDBKey()) == null)
            			cellValue = new Integer(entry.getUserModifiedDBKey().getID()).toString();
            		else
            			cellValue = ResourceClient.getResource(entry.getUserModifiedDBKey()).getName();
            	}
                break;                  
            case 5:
               cellValue = entry.getLastUpdateDateTime();
               break;                  
         }
      return cellValue;
      }                               

   /**
    * Must equal the length of COLUMN_TITLES and of CELL_RENDERERS.
    */
   @Override public int getColumnCount()
      { return 6; }           

   } // FormEntryTableModel

/**
 * Form types offered as defaults in the type-selection dialog, after removing types already in the
 * table; null means no defaults.
 */
private FormTypeDBKey[]  mDefaultFormTypeKeys = null;

/**
 * Both arguments may be null. Builds the model, then a table whose column model is created from
 * the renderers and titles, allows multi-row selection, and attaches the popup listener.
 */
public FormEntryTablePanel
   (IFormEntryOwnerDBKey    ownerKey,                       // an optional owner, for add/update/viewing of effective dates
    DayDate  defaultEffectiveDay)                       // an optional effective day to reduce clicks on add
   {
   super(new BorderLayout(1,3));

   mOwnerKey = ownerKey;
   mDefaultEffectiveDay = defaultEffectiveDay;
   mTableModel = new FormEntryTableModel();
   mTable =
      new LookAndFeelTable
      (mTableModel,
       mTableModel.createColumnModel
      (CELL_RENDERERS,null,COLUMN_TITLES,false,60));
 
   mTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

   // With no rows selected, the popup holds only the basic add/paste/duplicate options, and only
   // when an owner is set. Otherwise it is built for the selected rows. The event is consumed in
   // both cases.
   MouseListener mouseListener =
      new MousePopupEventListener()
         {
         @Override   
         protected void popUp(MouseEvent  event)
            {
            int  rows[] = mTable.getSelectedRows();
            if  (rows.length == 0)
               {
               if (mOwnerKey != null) 
                  {
                  JPopupMenu  menu = new InternalPopUpMenu();
                  addBasicPopupMenuOption(menu);
                  menu.show(FormEntryTablePanel.this,event.getX(),event.getY());
                  }
               }
            else
               {
               // modelIndices converts the view rows to model rows, because sorting can reorder
               // what the user sees.
               JPopupMenu  menu = createItemSelectedMenu(mTable.getSorterModel().modelIndices(rows));
               menu.show(FormEntryTablePanel.this,event.getX(),event.getY());
               }
            event.consume();
            }
         };                                     
   mTable.addMouseListener(mouseListener);

   add(mTable.getScrollPane(),BorderLayout.CENTER);

   } // FormEntryTablePanel

/**
 * With no owner, right-clicking an empty selection shows nothing until setOwnerKey is called.
 */
public FormEntryTablePanel()  
   { this(null,null); }

public void setOwnerKey
   (IFormEntryOwnerDBKey  ownerKey)
   { mOwnerKey = ownerKey; } // setOwnerKey
   
public void setDefaultEffectiveDay(DayDate  day)
   { mDefaultEffectiveDay = day; }                         
           
/**
 * A null or empty array clears the model; otherwise the keys are sorted and replace the model's
 * items.
 */
public void setFormEntryKeys
   (FormEntryDBKey[]  keys)
   {
   if (keys == null || keys.length == 0)
      mTableModel.clear();
   else
      {
      // Sorts the caller's array in place with FormEntryDBKey.SORT_BY_EFFECTIVE_DATE_BY_NAME, so
      // the caller sees the reordering too.
      Arrays.sort(keys,FormEntryDBKey.SORT_BY_EFFECTIVE_DATE_BY_NAME);// sort by date
      mTableModel.setItems(keys);
      }
   } // setFormEntryKeys               

/** 
 * set the selected row with the given key.  No error if unable to find it.
 */
public void setSelected
   (FormEntryDBKey  key)
   {                   
   // A null key clears the selection.
   if  (key == null)
      {
      mTable.getSelectionModel().clearSelection();
      return;
      }

   // Matches on the database ID, not on object identity, so a different key object with the same
   // ID still finds its row.
   int  id = key.getID();
   FormEntryDBKey keys[] = mTableModel.getItems();
   // Because the search runs backward, the highest model row wins if several items share an ID.
   for (int modelRow = keys.length-1; modelRow >= 0; modelRow--)         // search backward
      {
      if  (keys[modelRow].getID() == id)
         {
         // The model row is converted to a view row before selecting and scrolling, since the
         // sorter may place it anywhere.
         int  row = mTable.getSorterModel().modelIndexToViewIndex(modelRow);
         mTable.getSelectionModel().setSelectionInterval(row,row);
         mTable.scrollToRow(row);
         return;
         }
      }
   } // setSelected

/** returns the first selected form, or null */
public FormEntryDBKey getSelected()                          
   {
   // getSelectedRow gives the lowest selected view row, or -1 when nothing is selected, so with a
   // multi-row selection only that row's key is returned.
   int row = mTable.getSelectedRow();
   if  (row < 0)
      return null;

   int modelRow = mTable.getSorterModel().modelIndex(row);
   return mTableModel.getItemAtRow(modelRow);
   }   

/**
 * Selection events report view rows, not model rows.
 */
public void addRowSelectionListener
   (ListSelectionListener  listener)
   { mTable.getSelectionModel().addListSelectionListener(listener); }                                 

public void addTableModelListener
   (TableModelListener  listener)
   { mTableModel.addTableModelListener(listener); }                                 

// if constructed with valid form owner
void addBasicPopupMenuOption
   (JPopupMenu  menu)
   {
   // Add and Duplicate Last Date are always added. Paste is added only when the flavor was created
   // and the clipboard currently offers it. Callers use this only when an owner is set.
   menu.add(createAddAction());

   if  (sDBKeyDataFlavor != null)                   // if initialized               
      {
      // Clipboard contents are checked only when the menu is built, which is why the paste action
      // checks them again when it runs.
      Clipboard  clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      if  (clipboard.isDataFlavorAvailable(sDBKeyDataFlavor))
         menu.add(createPasteAction());
      }
      
   menu.add(createDuplicateLastDateAction());
   } // addBasicPopupMenuOption  

/**
 * Menu order is: basic options when an owner is set, a separator, Edit and Copy, then Edit All For
 * Date and the flow-sheet prints for a single selection, Delete when no selected entry is
 * completed, and finally the Print Preview and Print submenus.
 */
protected JPopupMenu createItemSelectedMenu
   (int[]  modelRows)
   {
   JPopupMenu  menu = new InternalPopUpMenu();
   if (mOwnerKey != null) 
      addBasicPopupMenuOption(menu);

   // The separator is added even without basic options, so with no owner the menu starts with it.
   menu.addSeparator();
   // Set as soon as any selected entry is completed. For example, selecting three entries of which
   // one is completed hides Delete.
   boolean checkComplete = false;

   FormEntryDBKey keys[] = mTableModel.getItemsAtRows(modelRows) ;
   for (int i = 0; i < keys.length; ++i)
      if (keys[i].isCompleted())
      {
      checkComplete = true;
      break;
      }
   
   menu.add(createEditAction(keys));
   menu.add(createCopyAction(keys));

   JMenu previewMenu = new JMenu("Print Preview");
   JMenu printMenu = new JMenu("Print");

   // Edit All For Date and the flow sheet need one reference entry, so they appear only for a
   // single selection.
   if  (keys.length == 1)
      {
      menu.add(createEditAllForDateAction(keys[0]));
      previewMenu.add(createPrintFlowSheetAction(keys[0],true));
      printMenu.add(createPrintFlowSheetAction(keys[0],false));
      }

   Action deleteAction = createDeleteAction(keys,modelRows); 
   if (deleteAction != null && !checkComplete)    // can't delete completed forms   
      menu.add(deleteAction);
   
   // Each submenu gets a basic and a titled layout; the true flag builds the preview items and
   // false builds the print items.
   previewMenu.add(createPrintFormEntryAction("Basic Form",keys,true));
   previewMenu.add(createPrintFormEntryAction("Titled Form",keys,true));
   
   printMenu.add(createPrintFormEntryAction("Basic Form",keys,false));
   printMenu.add(createPrintFormEntryAction("Titled Form",keys,false));
   
   menu.add(previewMenu);
   menu.add(printMenu);

   return menu;
   } // createItemSelectedMenu                                             

/**
 * One key opens a single-entry panel and several keys open a multi-entry panel; both share one
 * after-edit callback. mOwnerKey and mPatientKey are read when the item is clicked, not when the
 * menu is built.
 */
private Action createEditAction
   (final FormEntryDBKey[]  keys)
   {
   final IAfterAction  afterEditAction = createAfterEditAction();

   return
      new AbstractAction("Edit")
         {
         private static final long serialVersionUID = 1L;

public void actionPerformed(ActionEvent  event)
            {
            if  (keys.length == 1)
               {
               FormEntryPanel  editPanel = new FormEntryPanel(mOwnerKey,keys[0],false,null);
               String  title = createDialogTitle("Edit Form Entry",null,mPatientKey);
               ActionPanelDialog.createInstance
               (FormEntryTablePanel.this,title,editPanel,afterEditAction,false,true);
               }
            else
               {
               FormEntriesPanel  entriesPanel = new FormEntriesPanel(mOwnerKey,keys,false,null);
               String  title = createDialogTitle("Edit Form Entries",null,mPatientKey);
               ActionPanelDialog.createInstance
                  (FormEntryTablePanel.this,title,entriesPanel,afterEditAction,false,true);
               }
            }
         };
   } // createEditAction
   
/**
 * On success the response detail is either one key or an Object[] of keys, which is made into a
 * key array. If the first key belongs to the current owner, each key replaces its model row and
 * that row is reselected.
 */
private IAfterAction createAfterEditAction()
	{
	// performed after edit of one or more form entries
	return
			new AfterActionAdapter()
	{
		public void performSuccessUIAction(RequestResponse  response)
		{
			Object  result = response.getDetail();
			FormEntryDBKey[]  updateKeys;
			if (!(result instanceof FormEntryDBKey)) {
				Object[]  results = (Object[]) result;
				updateKeys = new FormEntryDBKey[results.length];
				for (int  index = 0; index < results.length; index++)
					updateKeys[index] = (FormEntryDBKey) results[index];
			}
			else
				updateKeys = new FormEntryDBKey[] { (FormEntryDBKey) result };

			// Only the first key's owner is compared; the other returned keys are taken to share
			// it.
			if (!updateKeys[0].getOwnerKey().equals(mOwnerKey))
				return;

			// The selection is cleared first so that afterwards only the updated rows are
			// selected.
			mTable.getSelectionModel().clearSelection();
			for (FormEntryDBKey key : updateKeys) {
				// The model row holding the matching item is found and replaced in place so the
				// edited values show.
				int modelRow = mTableModel.getRowOfItem(key);
				mTableModel.replaceItem(modelRow,key);
				// The model row is converted to a view row because the selection model works in
				// view rows.
				int viewRow = mTable.getSorterModel().modelIndexToViewIndex(modelRow);
				mTable.getSelectionModel().addSelectionInterval(viewRow,viewRow);                                                         
			}                  
		} // performSuccessUIAction 
	} ;//AfterActionAdapter
	} // createAfterEditAction                                           

/**
 * Edits every loaded entry with the same effective day as the clicked one.
 */
private Action createEditAllForDateAction                        
   (final FormEntryDBKey key)
   {
   final IAfterAction  afterEditAction = createAfterEditAction();

   return
      new AbstractAction("Edit All For Date")
         {
         private static final long serialVersionUID = 1L;

public void actionPerformed(ActionEvent  event)
            {
            FormEntryDBKey[]  allEntryKeys = mTableModel.getItems();
            ArrayList<FormEntryDBKey> sameDayKeysList = new ArrayList<FormEntryDBKey>();
            DayDate  effDay = key.getEffectiveDay();

            // The scan covers all model items, so the clicked key itself is included. For example,
            // rows on days A, A and B with an A row clicked give two keys and open the multi-entry
            // panel.
            for (FormEntryDBKey  nextKey : allEntryKeys)
               if  (effDay.equals(nextKey.getEffectiveDay()))
                  sameDayKeysList.add(nextKey);

            FormEntryDBKey[] sameDayKeys = sameDayKeysList.toArray(new FormEntryDBKey[sameDayKeysList.size()]);
            // A single match opens the single-entry panel, so the dialog type depends on the day
            // count, not on the selection size.
            if  (sameDayKeys.length == 1)
               {
               FormEntryPanel  editPanel = new FormEntryPanel(mOwnerKey,sameDayKeys[0],false,null);
               String  title = createDialogTitle("Edit Form Entry",effDay,mPatientKey);
               ActionPanelDialog.createInstance
                  (FormEntryTablePanel.this,title,editPanel,afterEditAction,false,true);
               }
            else
               {
               FormEntriesPanel  entriesPanel = new FormEntriesPanel(mOwnerKey,sameDayKeys,false,null);
               String  title = createDialogTitle("Edit Form Entries",effDay,mPatientKey);

               ActionPanelDialog.createInstance
               (FormEntryTablePanel.this,title,entriesPanel,afterEditAction,false,true);
               }
            }
         };
   } // createEditAllForDateAction  
   
/**
 * Asks for confirmation, then deletes one entry per server request, working from the highest model
 * row down, and removes each row only after its request succeeds.
 */
private Action createDeleteAction
   (final FormEntryDBKey[]  keys, final int[] modelRows)
   {   
   return
      new AbstractAction("Delete")
         {
         private static final long serialVersionUID = 1L;

public void actionPerformed(ActionEvent  event)
            {
            int choice;
            
            if (keys.length == 1)
            	choice =  DeleteConfirmationDialog.show(keys[0].getName(),FormEntryTablePanel.this);            
            else
            	choice = DeleteConfirmationDialog.show("selected entries",FormEntryTablePanel.this);            
               
            // Any choice other than 0 cancels without deleting.
            if  (choice != 0) 
               return;

            // The shared model-row array is sorted in place while keys is not, so each key is read
            // back from the model by row rather than taken from keys[i].
            Arrays.sort(modelRows);
            // For example, rows {2,5} delete row 5 first and then row 2; deleting row 2 first
            // would shift the old row 5 to 4.
            for (int i = keys.length-1; i >= 0; i--)   // reverse loop keeps lower rows valid while deleting
               {
               FormEntryDBKey k = mTableModel.getItemAtRow(modelRows[i]);
               RequestResponse response = FormClient.updateFormEntries
               (new UtilCRG.DeleteObjectCR(k));
               // At the first failed request the message is shown and the loop stops. Rows already
               // deleted stay removed, and the failed row and any lower rows stay in the table.
               if  (!response.isOkay())
                  { ExceptionHandler.showMessage(FormEntryTablePanel.this,response);  return; }                                                   
                  
               mTableModel.deleteItem(modelRows[i]);
               }
            }
         };
   } // createDeleteAction                               

/**
 * Shared by Add, Paste and Duplicate. The result is made into a key array the same way as after an
 * edit, then each new key is appended to the model and its row is selected.
 */
private IAfterAction createAfterAddAction()
   {
   // performed after add of one or more form entries
   
   return
      new AfterActionAdapter()
         {
         public void performSuccessUIAction(RequestResponse  response)
            {
            Object  result = response.getDetail();
            FormEntryDBKey[]  newKeys;               
            if  (!(result instanceof FormEntryDBKey))
               {
               Object[]  results = (Object[]) result;
               newKeys = new FormEntryDBKey[results.length];
               for (int  index = 0; index < results.length; index++)
                  newKeys[index] = (FormEntryDBKey) results[index];
               }
            else
               newKeys = new FormEntryDBKey[]{(FormEntryDBKey) result};

            // Results for a different owner are ignored, so the table shows only the current
            // owner's entries.
            if  (!newKeys[0].getOwnerKey().equals(mOwnerKey))
               return;

            mTable.getSelectionModel().clearSelection();
            for (FormEntryDBKey  key : newKeys)
               {
               // The row is looked up after adding because the model decides where the item lands.
               mTableModel.addItem(key);
               int  modelRow = mTableModel.getRowOfItem(key);
               int  viewRow = mTable.getSorterModel().modelIndexToViewIndex(modelRow);
               mTable.getSelectionModel().addSelectionInterval(viewRow,viewRow);                  
               } // for             
            } // performSuccessUIAction
         };
   } // createAfterAddAction

/**
 * The default type list is worked out when the menu is built, but the full list of form types is
 * fetched only when Add is clicked.
 */
private Action createAddAction()
   {
   final IAfterAction  afterCreationAction = createAfterAddAction();
   // The defaults are copied into a new list so that removals below leave mDefaultFormTypeKeys
   // untouched.
   ArrayList<FormTypeDBKey>  defaultTypeKeysList = // default form types not yet present in the table                          
      mDefaultFormTypeKeys == null ? new ArrayList<FormTypeDBKey>() : new ArrayList<FormTypeDBKey>(Arrays.asList(mDefaultFormTypeKeys));   
   
   // Removes each type already used by a table entry. For example, defaults {A,B,C} with a table
   // entry of type B leave {A,C} for the selection dialog.
   for  (FormEntryDBKey  entryKey : mTableModel.getItems())
      DBKey.removeElement(defaultTypeKeysList,entryKey.getTypeKey()); 
                           
   final FormTypeDBKey[]  defaultFormTypeKeys = defaultTypeKeysList.toArray(new FormTypeDBKey[defaultTypeKeysList.size()]); 

   return
      new AbstractAction("Add")
      {
      private static final long serialVersionUID = 1L;

public void actionPerformed(ActionEvent  event)        
         {
         // Fetched on the event thread at click time. With none, a message is shown; with exactly
         // one, the selection dialog is skipped.
         FormTypeDBKey[] typeKeys = FormClient.getFormTypeKeys();
         if  (ArrayUtilities.isEmpty(typeKeys))
            { ExceptionHandler.showMessage(FormEntryTablePanel.this,"no form types");  return; }                     
         
         if  (typeKeys.length == 1)                  // single select from one              
            {
            FormEntryPanel  creationPanel = new FormEntryPanel(mOwnerKey,mDefaultEffectiveDay,typeKeys[0]);
            String  title = createDialogTitle("Create Form Entry",null,mPatientKey);
            ActionPanelDialog.createInstance
               (FormEntryTablePanel.this,title,creationPanel,afterCreationAction,false,true);
            return;
            }
         
         // multiselect from many         
         IAfterAction  afterSelectionAction = 
            new AfterActionAdapter()
               {
               public void performSuccessUIAction(RequestResponse  response)
                  {
                  // The selection dialog's detail is cast to the chosen form type keys; one key
                  // gives a single creation panel and more give a multi-entry creation panel.
                  FormTypeDBKey[]  selectedKeys = (FormTypeDBKey[])response.getDetail();
                  if  (selectedKeys.length == 1)               // single create
                     {
                     FormEntryPanel  creationPanel = new FormEntryPanel(mOwnerKey,mDefaultEffectiveDay,selectedKeys[0]);
                     String  title = createDialogTitle("Create Form Entry",null,mPatientKey);
                     ActionPanelDialog.createInstance
                        (FormEntryTablePanel.this,title,creationPanel,afterCreationAction,false,true);
                     return;
                     }

                  // multiselect from many
                  FormEntriesPanel  entriesPanel = new FormEntriesPanel(mOwnerKey,mDefaultEffectiveDay,selectedKeys);
                  String  title = createDialogTitle("Create Form Entries",null,mPatientKey);
                  ActionPanelDialog.createInstance
                     (FormEntryTablePanel.this,title,entriesPanel,afterCreationAction,false,true);
                  }
               };

         // The type-selection view is built with the defaults not yet present in the table.
         FormTypeSelectionView  typeSelectionView = new FormTypeSelectionView(defaultFormTypeKeys);                     
         ActionPanelDialog.createInstance
         (FormEntryTablePanel.this,"Select Types of Forms to Create",typeSelectionView,afterSelectionAction,false,true);            
         } // actionPerformed
         
      }; // Action
   } // createAddAction

/** Allows paste from clipboard to be done by menu */ 
private Action createPasteAction()                                                                   
   {
   // Pasted entries are new entries for this owner, so the add callback is used.
   final IAfterAction  afterPasteAction = createAfterAddAction();                                                                                       
                                                                                                                               
   return
      new AbstractAction("Paste")
         {
         private static final long serialVersionUID = 1L;

public void actionPerformed(ActionEvent  event)        
            {
            FormEntryDBKey[]  copiedKeys = null;
            
            // Checked again here because the action can run even if the flavor was never created.
            if  (sDBKeyDataFlavor == null)            // if clipboard not initialized
               {
               ExceptionHandler.showMessage(FormEntryTablePanel.this,"clipboard not initialized");
               return;
               }
            
            Clipboard  clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            // The clipboard may have changed since the menu was built, so its flavor is checked
            // again.
            if  (!clipboard.isDataFlavorAvailable(sDBKeyDataFlavor))
               {
               ExceptionHandler.showMessage(FormEntryTablePanel.this,"clipboard does not contain form");
               return;
               }
         
            try
               { 
               // Returns the key array placed there by the Copy action's Transferable.
               copiedKeys = (FormEntryDBKey[])clipboard.getData(sDBKeyDataFlavor);
               if  (copiedKeys == null)
                  {
                  ExceptionHandler.showMessage(FormEntryTablePanel.this,"nothing copied");
                  return;
                  }
               }
            catch (UnsupportedFlavorException err)
               { 
               // Each clipboard failure is logged, then the user sees a message and the paste
               // stops.
               Debug.println(err);
               ExceptionHandler.showMessage(FormEntryTablePanel.this,"clipboard does not contain form");
               return;
               }
             catch (IOException err)
               { 
               Debug.println(err);
               ExceptionHandler.showMessage(FormEntryTablePanel.this,"unable to copy from clipboard");
               return;
               }
               
            // Pasted entries get the default effective day, or today when none is set.
            DayDate  effDay = mDefaultEffectiveDay == null ? new DayDate(new Date()) : mDefaultEffectiveDay;                                                                  
            // One copied key opens a single-entry panel and several open a multi-entry panel; both
            // get the true flag and the day, as Duplicate does.
            if  (copiedKeys.length == 1)
               {
               FormEntryPanel  editPanel = new FormEntryPanel(mOwnerKey,copiedKeys[0],true,effDay);
               String  title = createDialogTitle("Paste Form Entry",effDay,mPatientKey);
               ActionPanelDialog.createInstance
                  (FormEntryTablePanel.this,title,editPanel,afterPasteAction,false,true);
               }
            else
               {
               FormEntriesPanel  entriesPanel = new FormEntriesPanel(mOwnerKey,copiedKeys,true,effDay);
               String  title = createDialogTitle("Paste Form Entries",effDay,mPatientKey);
               ActionPanelDialog.createInstance
                  (FormEntryTablePanel.this,title,entriesPanel,afterPasteAction,false,true);
               }
            } // actionPerformed
         }; 
   } // createPasteAction   


/**
 * Runs a threaded action. In the background it reads the owner's form entry keys and keeps those
 * on the latest effective day; back on the UI thread it opens a panel for them with today as the
 * new day.
 */
private Action createDuplicateLastDateAction()
   {
   final IAfterAction  afterPasteAction = createAfterAddAction();
                                                                                                                                                                                                              
   return
      new AbstractThreadedAction(mTable,"Duplicate Last Date")
         {
         private static final long serialVersionUID = 1L;
		// Written in inBackgroundThread and read in afterBackgroundThread, so the action's two
		// steps share them across threads.
		private FormEntryDBKey[]  mMostRecentDayFormEntryKeys;
         private DayDate mMostRecentFormDay;
         
// Adds nothing to the base class's preparation step.
public RequestResponse beforeBackgroundThread(ActionEvent  event)
            {
            return super.beforeBackgroundThread(event);
            }

 public RequestResponse inBackgroundThread(ActionEvent  event)
             throws Exception
             {
             RequestResponse response =
                 SchedulingClient.issueRequest(new FormCRG.ReadPatientFormEntryKeysCR(mOwnerKey));
             if  (!response.isOkay())
                return response;
             
             FormEntryDBKey[]  allEntryKeys = (FormEntryDBKey[])response.getDetail();
             ArrayList<FormEntryDBKey> mostRecentDayFormEntryKeysList = new ArrayList<FormEntryDBKey>();

             // Reset on each run so that a previous click's day does not carry over.
             mMostRecentFormDay = null;

             // Finds the latest day in one pass. For example, keys on days 2, 1, 2, 3 give [k1] on
             // day 2, skip the earlier day 1, add k3 to make [k1,k3], then day 3 clears the list
             // to [k4].
             for  (FormEntryDBKey  nextKey : allEntryKeys)   // find most recent Date
                {
                if  (mMostRecentFormDay == null)      // just started
                   {
                   mMostRecentFormDay = nextKey.getEffectiveDay();
                   mostRecentDayFormEntryKeysList.add(nextKey);
                   }
                else if  (mMostRecentFormDay.equals(nextKey.getEffectiveDay()))  // existing mMostRecentDay
                   mostRecentDayFormEntryKeysList.add(nextKey);
                else if  (mMostRecentFormDay.before(nextKey.getEffectiveDay()))  // new mMostRecentDay
                   {
                   mostRecentDayFormEntryKeysList.clear();
                   mostRecentDayFormEntryKeysList.add(nextKey);
                   mMostRecentFormDay = nextKey.getEffectiveDay();
                   }
                } // for          
                     
             // Empty when the owner has no entries, which afterBackgroundThread reports as nothing
             // to duplicate.
             mMostRecentDayFormEntryKeys = mostRecentDayFormEntryKeysList.toArray(new FormEntryDBKey[mostRecentDayFormEntryKeysList.size()]);   
             return response;
             }
                     

              
public void afterBackgroundThread(ActionEvent  event)
            {
            if  (mMostRecentDayFormEntryKeys.length == 0)
               { ExceptionHandler.showMessage(FormEntryTablePanel.this,"no forms to duplicate");  return; }
            
            // The copy is always dated today, unlike Paste, which prefers the default effective
            // day.
            DayDate  effDay = new DayDate(new Date());                  
            if  (mMostRecentDayFormEntryKeys.length == 1)
               {
               FormEntryPanel  editPanel = new FormEntryPanel(mOwnerKey,mMostRecentDayFormEntryKeys[0],true,effDay);
               // The title shows the source day, not the new day.
               String  title = createDialogTitle("Duplicate Form Entry of",mMostRecentFormDay,mPatientKey);
               ActionPanelDialog.createInstance
                  (FormEntryTablePanel.this,title,editPanel,afterPasteAction,false,true);
               }
            else
               {
               FormEntriesPanel  entriesPanel = new FormEntriesPanel(mOwnerKey,mMostRecentDayFormEntryKeys,true,effDay);
               String  title = createDialogTitle("Duplicate Form Entries of",mMostRecentFormDay,mPatientKey);
               ActionPanelDialog.createInstance
                  (FormEntryTablePanel.this,title,entriesPanel,afterPasteAction,false,true);
               }
            } // afterBackgroundThread
         }; 
   } // createDuplicateLastDateAction   
           

// Allows copy to clipboard by pop-up menu
private Action createCopyAction
   (final FormEntryDBKey[]  keys)
    {
    // Puts a Transferable on the system clipboard that returns the keys array captured by this
    // action. It supports only sDBKeyDataFlavor, compared by identity.
    return
       new AbstractAction("Copy")
          {
          private static final long serialVersionUID = 1L;

public void actionPerformed(ActionEvent  event)        
             {
             Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
             Transferable contents =
                new Transferable()
                   {
                   public Object getTransferData(DataFlavor  flavor)
                      throws UnsupportedFlavorException, IOException
                      {
                      // Any other flavor, even an equal one built separately, is refused.
                      if  (flavor != sDBKeyDataFlavor)
                         throw new UnsupportedFlavorException(flavor);
                      return keys;
                      }
                   public DataFlavor[] getTransferDataFlavors()
                      { return new DataFlavor[]{sDBKeyDataFlavor}; }
                   public boolean isDataFlavorSupported(DataFlavor  flavor)
                      { 
                      if  (flavor == sDBKeyDataFlavor)
                         return true;
                      return false;
                      }
                   };
                
             // No clipboard owner is given, so nothing is told when the contents are replaced.
             clipboard.setContents(contents,null);
             } // actionPerformed
          }; 
    } // createCopyAction

@Deprecated
private Action createPrintFlowSheetAction
   (final FormEntryDBKey  key, final boolean showPreview)
   {     
   // The owner is captured when the menu is built, while mPatientKey is read when the background
   // step runs.
   final IFormEntryOwnerDBKey  ownerKey = mOwnerKey;
   return
      new AbstractThreadedAction(this,"FlowSheet")
         {
         private static final long serialVersionUID = 1L;
		// Built in the background thread and handed to afterBackgroundThread for printing.
		IPrintBuilder  mBuilder;

// Returns a fresh response instead of calling the base class's preparation step.
public RequestResponse beforeBackgroundThread(ActionEvent  event)
            {
            return new RequestResponse();
            }

         public RequestResponse inBackgroundThread(ActionEvent event)
            throws Exception
            {            
            // First reads the entry's form type, then all flow-sheet entries of that type for the
            // owner; any failed request is returned as is.
            RequestResponse  response =             
               SchedulingClient.issueRequest(new FormCRG.ReadFormEntryFormTypeCR(key));
            if  (!response.isOkay())
               return response;

            FormType  type = (FormType)response.getDetail();
            ClientRequest  cr = new FormCRG.ReadFlowSheetFormEntriesCR(ownerKey,type.getDBKey());
            response = SchedulingClient.issueRequest(cr);
            if  (!response.isOkay())
               return response;       
            
            FormEntry[]  entries = (FormEntry[])response.getDetail();
            ClinicLocation  location;
            PersonalName  patientName;
            
            // Without a patient, the default clinic location is used and no name is printed;
            // otherwise the patient's own clinic location and name are used.
            if (mPatientKey == null) // no patient
               {
               location = ClinicClient.getDefaultClinicLocation();
               patientName = null;
               }
            else
               {
               response = PatientClient.getPatient(mPatientKey);
               if  (!response.isOkay())
                  return response;
               
               Patient  pat = (Patient)response.getDetail();
               patientName = pat.getPersonalName();                                 
               location = ClinicClient.getLocalClinicLocation(pat.getClinicLocationKey());
               }
                        
            // The layout name is fixed as "FlowSheet"; the print is built here, off the UI thread.
            mBuilder = new FormPrintBuilder("FlowSheet",location,patientName,type,entries);
            mBuilder.createPrint();
            return new RequestResponse();
            }

         public void afterBackgroundThread(ActionEvent  event)
            { PrintManager.printReport(FormEntryTablePanel.this,mBuilder,showPreview); }
         }; 
   } // createPrintFlowSheetAction                                            

/** this action pulls the forms from dbase and builds layout on client, not on server */
@Deprecated
private Action createPrintFormEntryAction
   (final String  layoutName,       // a title such as titled form or basic form
    final FormEntryDBKey[]  keys,
    final boolean  showPreview)
   {
   // Reads each entry, then each entry's form type, then the element types, and builds the named
   // layout on the client. Any failed request is returned at once and nothing is printed.
   return
      new AbstractThreadedAction(this,layoutName)
         {
         private static final long serialVersionUID = 1L;
		IPrintBuilder  mBuilder;

public RequestResponse beforeBackgroundThread(ActionEvent  event)
            {
            return new RequestResponse();
            }

         public RequestResponse inBackgroundThread(ActionEvent event)
            throws Exception
            {
            RequestResponse  response;
            // entries and types are parallel arrays: types[i] is the form type of entries[i]. With
            // n keys this makes 2n object reads, plus the element types and, when a patient is
            // set, the patient.
            FormEntry[]  entries = new FormEntry[keys.length];
            for (int i = 0; i < entries.length; ++i)
               {
               response = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(keys[i]));
               if (!response.isOkay())
                  return response;
               entries[i] = (FormEntry)response.getDetail();
               }
            
            FormType[] types = new FormType[entries.length];
            for (int i = 0; i < entries.length; ++i)
               {
               response = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(entries[i].getFormTypeKey()));
               if (!response.isOkay())
                  return response;
               types[i] = (FormType)response.getDetail();
               }

            response = FormClient.getElementTypes();
            if  (!response.isOkay())
               return response;       
            
            ElementType[]  elementTypes = (ElementType[])response.getDetail();
            ClinicLocation  location;
            PersonalName  patientName;
            
            // The location and name are chosen the same way as for the flow sheet.
            if (mPatientKey == null) // no patient
               {
               location = ClinicClient.getDefaultClinicLocation();
               patientName = null;
               }
            else
               {
               response = PatientClient.getPatient(mPatientKey);
               if  (!response.isOkay())
                  return response;
               
               Patient  pat = (Patient)response.getDetail();
               patientName = pat.getPersonalName();                                 
               location = ClinicClient.getLocalClinicLocation(pat.getClinicLocationKey());
               }
                        
            // layoutName both labels the action and picks the layout, as "Basic Form" or "Titled
            // Form".
            mBuilder = new FormPrintBuilder(layoutName,location,patientName,types,entries,elementTypes);
            mBuilder.createPrint();
            return new RequestResponse();
            }

         // The true flag shows a preview and false prints directly, through the same report call.
         public void afterBackgroundThread
            (ActionEvent  event)
            { PrintManager.printReport(FormEntryTablePanel.this,mBuilder,showPreview); }
         }; 
   } // createPrintFormEntryAction

/**
 * Used for dialog titles and print headers, and read each time an action runs.
 */
public void setPatientKey
   (PatientDBKey  patientKey)
   { 
   mPatientKey = patientKey;
   } // setPatientKey   

/**
 * Read when the Add action is built, so a change takes effect on the next popup.
 */
public void setDefaultFormTypeKeys
   (FormTypeDBKey[]  defaultFormTypeKeys) 
      { mDefaultFormTypeKeys = defaultFormTypeKeys; }
   

   } // FormEntryTablePanel
