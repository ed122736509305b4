package com.dordenia.client.custom;

import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.PersistentObject;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;

/**
 * Combo box of persistent objects that can select by DBKey or by object, and can put an "n/a"
 * entry at index 0. The "n/a" entry exists only in the model, never in mOptions.
 */
public class PersistentObjectComboBox extends JComboBox
{

   private static final String NA_OPTION = "n/a"; 
   /**
    * Mirrors the model minus the "n/a" entry. refreshOptions clears and refills this same
    * instance, so a collection from getOptions changes after later edits.
    */
   private Collection mOptions; 
   private boolean mAddNA = false;
   
   /**
    * A custom combo-box editor which allows for user typing auto-complete
    * as well as manual editing of text (which results in creation of new
    * items)
    */
   private SearchingComboBoxEditor mSearchingComboBoxEditor = null;   
   
   
   /**
    * Public Constructor
    * @param options -- collection of options for list 
    * @param listRenderer -- custom list renderer
    * @param editorRenderer -- custom auto-complete editor renderer
    * @param addNA -- true to add an "n/a" option at the top of the list
    */
   public PersistentObjectComboBox(Collection options, ListCellRenderer listRenderer, ListCellRenderer editorRenderer, boolean addNA)
   {
      // The superclass constructor installs its model through the overridden setModel before the
      // editor exists. That is why setSearchingComboEditorAutoCompleteEnabled checks for null.
      super(new Object[]{});

      // set renderers for list and editor
      setRenderer(listRenderer);
      setEditable(true);
            
      // set background white
      setBackground(Color.WHITE);

      // The editor only learns the "n/a" text when addNA is true.
      mSearchingComboBoxEditor = new SearchingComboBoxEditor(this, editorRenderer, addNA ? NA_OPTION : null);
      setEditor(mSearchingComboBoxEditor);
      
      setSearchingComboEditorAutoCompleteEnabled(true);
      
      // Must be set before setModel below, so "n/a" is inserted at index 0 and left out of
      // mOptions.
      mAddNA = addNA;
      
      // set model, selected index and key-manager
      Vector v = options == null ? new Vector() : new Vector(options); 
      // The options are copied into a new Vector because DefaultComboBoxModel keeps the Vector it
      // is given. Inserting "n/a" then leaves the caller's collection unchanged.
      setModel(new DefaultComboBoxModel(v));
      if(getItemCount() > 0)
      {           
         // With addNA this selects "n/a".
         setSelectedIndex(0);
      }
      setKeySelectionManager(new DefaultKeySelectionManager(editorRenderer));

   }


   /**
    * Public Constructor
    * @param options -- items to display
    * @param cellRenderer -- cell renderer for both list and editor
    * @param addNA -- true to add an "n/a" option at the top of the list
    */
   public PersistentObjectComboBox(Collection options, ListCellRenderer cellRenderer, boolean addNA)
   {
      this(options, cellRenderer, cellRenderer, addNA);
   }

   
   /**
    * Public Constructor
    * @param options -- items to display
    * @param cellRenderer -- cell renderer for both list and editor
    */
   public PersistentObjectComboBox(Collection options, ListCellRenderer cellRenderer)
   {
      this(options, cellRenderer, cellRenderer, false);
   }

   
   /**
    * Public Constructor
    * @param listRenderer -- custom list renderer
    * @param editorRenderer -- custom auto-complete editor renderer
    * @param addNA -- true to add an "n/a" option at the top of the list
    */
   public PersistentObjectComboBox(ListCellRenderer listRenderer, ListCellRenderer editorRenderer, boolean addNA)
   {
      this(new ArrayList(), listRenderer, editorRenderer, addNA);
   }

   
   /**
    * Public Constructor
    * @param cellRenderer -- cell renderer for both list and editor
    * @param addNA -- true to add an "n/a" option at the top of the list
    */
   public PersistentObjectComboBox(ListCellRenderer cellRenderer, boolean addNA)
   {
      this(new ArrayList(), cellRenderer, cellRenderer, addNA);
   }

   
   /**
    * Public Constructor
    * @param cellRenderer -- cell renderer for both list and editor
    */
   public PersistentObjectComboBox(ListCellRenderer cellRenderer)
   {
      this(new ArrayList(), cellRenderer);
   }

   
   /**
    * default constructor
    */
   public PersistentObjectComboBox()
   {
      this(new ArrayList(), new NamedListCellRenderer(1));
   }
   
   
   //  *****************************************
   //  Method override and interception
   //  *****************************************
   
   /**
    * Overriding -- this method allows right alignment of 
    * combo-boxes inside a grid-bag layout
    */
   public Dimension getMaximumSize()
   {
      // Capping the maximum at the preferred size stops a grid-bag layout from stretching the box.
      return super.getPreferredSize();
   }

   
   /**
    * Null check covers calls made before the editor is assigned during construction.
    */
   void setSearchingComboEditorAutoCompleteEnabled(boolean b)
   {
      if(mSearchingComboBoxEditor != null)
      {
         mSearchingComboBoxEditor.setAutoCompleteEnabled(b);   
      }
      
   }
   
   
   /**
    * Intercept call to delegate real functionality
    * to helper methods
    */
   public void setSelectedItem(Object anObject) 
   {
      // Auto-complete is off while the selection is set in code. The early returns below rely on
      // the helper methods to turn it back on.
      setSearchingComboEditorAutoCompleteEnabled(false);
      
      if(anObject instanceof DBKey)
      {
         setSelectedPersistentObject((DBKey) anObject);
         return;
      }
      else if(anObject instanceof PersistentObject)
      {
         setSelectedPersistentObject((PersistentObject) anObject);
         return;
      }
      else if(anObject == null && mAddNA)
      {
         // Null maps to the "n/a" entry at index 0.
         super.setSelectedIndex(0);
      }
      else
      {
         super.setSelectedItem(anObject);
      }

      // If the plain selection left nothing selected, the first entry is selected instead.
      resetSelectedItem();
      setSearchingComboEditorAutoCompleteEnabled(true);
   }

   
   /**
    * Sets the selected value given a key
    * @param key
    */
   public void setSelectedPersistentObject(DBKey key)
   {
      if(key == null)
      {
         // A null key becomes "n/a", or the first entry when there is no "n/a".
         setSelectedItem(null);
         return;
      }
      
      // get the item based on the key
      Object item = PersistentObject.get(mOptions, key);
      
      // set the selected item to the item just found
      setSearchingComboEditorAutoCompleteEnabled(false);
      // The item is null when no option has this key. resetSelectedItem then falls back to the
      // first entry.
      super.setSelectedItem(item);
      resetSelectedItem();
      setSearchingComboEditorAutoCompleteEnabled(true);
   }
   
   
   /**
    * Sets the selected value based on a persistent object.  If the object
    * does not exist in the combo-boxes current list, it is added and 
    * then set as the selected item. 
    * @param pObject
    */
   public void setSelectedPersistentObject(PersistentObject pObject)
   {
      if(pObject == null)
      {
         setSelectedItem(null);
         return;
      }
      
      // get the matching item from the options
      Object item = PersistentObject.get(mOptions, pObject);
      
      // add object if it isnt in the set already
      if(item == null)
      {
         // An object not yet in the list is appended. addItem also refreshes mOptions, so later
         // lookups find it.
         addItem(pObject);
         item = pObject;
      }
      
      // set the selected item to the item just found
      setSearchingComboEditorAutoCompleteEnabled(false);
      super.setSelectedItem(item);
      setSearchingComboEditorAutoCompleteEnabled(true);
   }
   

   /**
    * Helper method to reset selected item to the first item
    * when nothing is selected.
    */
   private void resetSelectedItem()
   {
      // The size counts the "n/a" entry.
      if(getSelectedItem() == null && getModel().getSize() > 0)
      {
         super.setSelectedIndex(0);
      }
   }
   
   
   /**
    * Override -- enforce the use of the default combo-box model to allow
    * the refreshing of the options that are stored.
    */
   public void setModel(ComboBoxModel model)
   {
      // Any other model type throws. refreshOptions and the "n/a" insertion depend on
      // DefaultComboBoxModel.
      if(model instanceof DefaultComboBoxModel)
      {
         setModel((DefaultComboBoxModel) model);
      }
      else
      {
         throw new RuntimeException("must use DefaultComboBoxModel");
      }
   }
   
   
   /**
    * After set the model, refresh the options and turn
    * back on auto-complete
    * @param model -- combo-box model
    */
   private void setModel(DefaultComboBoxModel model)
   {
      // "n/a" is inserted into the model passed in, so that model is changed. A model that already
      // holds "n/a" would end up with it twice.
      if(mAddNA){model.insertElementAt(NA_OPTION, 0);}
      // mOptions is rebuilt from the model before the model is installed.
      refreshOptions(model);
      setSearchingComboEditorAutoCompleteEnabled(false);
      super.setModel(model);
      setSearchingComboEditorAutoCompleteEnabled(true);
      // Selects "n/a" when present, otherwise the first option.
      if(model.getSize() > 0){setSelectedIndex(0);}
   }
   
   
   /**
    * Replace the items in the combo-box
    * @param items
    */
   public void replaceAllItems(Collection items)
   {
      Object[] itemArray = items == null ? new Object[]{} : items.toArray();
      DefaultComboBoxModel newModel = new DefaultComboBoxModel(itemArray);
      setModel(newModel);
      refreshOptions(newModel);
   }
   
   
   /**
    * Restores the options to be in sync with the combo-box model
    */
   private void refreshOptions()
   {
      refreshOptions(getModel());
   }
   
   
   /**
    * Restores the options to be in sync with the combo-box model
    */
   private void refreshOptions(ComboBoxModel model)
   {
      int size = model.getSize();
      // Created lazily and then reused, so getOptions always returns the same instance.
      if(mOptions == null){mOptions = new ArrayList();}
      Collection options = mOptions;
      options.clear();
      // Index 0 is skipped when it holds "n/a".
      for(int i = (mAddNA ? 1 :0);i < size;i++)
      {
         options.add(model.getElementAt(i));
      }
   }
   
   /**
    * Returns the options of the combo-box, without the "n/a" option
    */
   public Collection getOptions()
   {
      return mOptions;
   }
   
   
   /**
    * Intercept call to disable auto-complete and refresh list
    * @param anObject
    */
   public void addItem(Object anObject)
   {
      setSearchingComboEditorAutoCompleteEnabled(false);
      super.addItem(anObject);
      refreshOptions();
      setSearchingComboEditorAutoCompleteEnabled(true);
   }

   
   /**
    * Intercept call to disable auto-complete and refresh list
    * @param anObject
    */
   public void removeItem(Object anObject)
   {
      setSearchingComboEditorAutoCompleteEnabled(false);
      super.removeItem(anObject);
      refreshOptions();
      setSearchingComboEditorAutoCompleteEnabled(true);
   }
   
   
   /**
    * Intercept call to disable auto-complete and refresh list
    * @param index
    */
   public void removeItemAt(int index)
   {
      setSearchingComboEditorAutoCompleteEnabled(false);
      super.removeItemAt(index);
      refreshOptions();
      setSearchingComboEditorAutoCompleteEnabled(true);
   }
   
   
   /**
    * Returns true if passed in object is contained 
    * within the options returned by this combo box
    * @param item
    */
   public boolean containsItem(PersistentObject item)
   {
      // Checks only the real options, never "n/a".
      return PersistentObject.contains(getOptions(), item);
   }
   
   
   /**
    * Return all of the objects in the combo-box
    */
   public Collection getItems()
   {
      ArrayList objects = new ArrayList();
      // Returns a fresh list on each call, unlike the live collection from getOptions.
      for(int i = (mAddNA ? 1 : 0);i < super.getItemCount();i++)
      {
         objects.add(super.getItemAt(i));
      }
      return objects;
   }
   
   
   /**
    * Update the item at the specified index
    * @param item
    * @param index
    */
   public void updateItemAt(PersistentObject item, int index)
   {
      setSearchingComboEditorAutoCompleteEnabled(false);
      // The index counts "n/a". Inserting at 2 pushes the old entry to 3, which is then removed,
      // so the entry at 2 is replaced.
      super.insertItemAt(item, index);
      super.removeItemAt(index + 1);
      refreshOptions();
      setSearchingComboEditorAutoCompleteEnabled(true);
   }
   
   
   /**
    * Gets the selected persistent object
    */
   public PersistentObject getSelectedPersistentObject()
   {
      // Yields null when "n/a" or typed text is selected.
      Object selected = super.getSelectedItem();
      if(selected instanceof PersistentObject)
      {
         return (PersistentObject) selected;
      }
      return null;
   }
   
}
