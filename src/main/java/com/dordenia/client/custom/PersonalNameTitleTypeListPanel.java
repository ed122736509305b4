package com.dordenia.client.custom;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.action.AddObjectAction;
import com.dordenia.client.custom.action.EditObjectAction;
import com.dordenia.remote.util.PersonalNameTitleType;
import com.dordenia.remote.util.PersonalNameTitleTypeDBKey;
import com.dordenia.remote.util.RequestResponse;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Shows personal name title types in a pop-up list and builds its right-click menus from three
 * actions: add, edit and delete. Each action is created once and kept in a field, so every menu
 * reuses the same instances and only their enabled state is reset from the clicked item. Add and
 * edit open a dialog around a PersonalNameTitleTypePanel; delete asks for confirmation and then
 * removes the type in a background step. When the cache reports a title type change, the list is
 * reloaded from UtilityClient and the prior selection restored.
 */
public class PersonalNameTitleTypeListPanel extends PopUpListPanel
{

   private static final long serialVersionUID = 1L;
   
   private Action addAction = null;
   private Action editAction = null;
   private Action deleteAction = null;

	
	/**
	 * Public Constructor
	 */
	public PersonalNameTitleTypeListPanel()
	{
	   super(new NamedListCellRenderer(30));
	}


	/**
	 * Override -- return the menu list
	 */
	protected InternalPopUpMenu createItemSelectedMenu(Object item)
	{
	   // Actions are added in the order the array gives them, so the menu reads add, edit, delete.
	   InternalPopUpMenu menu = new InternalPopUpMenu();
		Action[] actions = createItemSelectedActions(item);
		for(int i = 0;i < actions.length;i++)
		{
			menu.add(actions[i]);			
		}
		return menu;
	}


	/**
	 * Override -- return menu list 
	 */
	protected Action[] createItemSelectedActions(final Object item)
	{
      // Add is always usable; edit and delete are enabled only when item is non-null.
      Action[] actions = new Action[] {
            createAddAction(),
            createEditAction(item),
            createDeleteAction(item)
         };
      
      return actions;
	}
	
	
	/**
	 * Intercept and create no item selected menu
	 */
	protected Action[] createNoItemSelectedActions()
	{
		// With nothing clicked, the menu offers only the add action.
		return new Action[] {createAddAction()};
	}


	/**
	 * Create add action
	 */
	private Action createAddAction()
	{
	   // Built lazily on first use and returned unchanged afterwards, since adding does not depend
	   // on the selection.
	   if(addAction == null)
	   {
	      addAction = new AddObjectAction()
	      {
	         private static final long serialVersionUID = 1L;

	         public void actionPerformed(ActionEvent event)
	         {
	            // create panel for dialog
	            final IActionPanel panel = new PersonalNameTitleTypePanel();
	            
	            // create dialog
	            ActionPanelDialog.createInstance(PersonalNameTitleTypeListPanel.this, "Create Type", panel, null);
	         }
	      };
	   }
	   
      return addAction;
	}


	/**
	 * Create edit action
	 * @param selectedValue
	 */
	private Action createEditAction(Object selectedValue)
	{
	   if(editAction == null)
	   {
	      editAction = new EditObjectAction()
	      {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent event)
            {
            	// Reads the list's selection when the action fires, not the item the menu was
            	// built for.
            	final PersonalNameTitleType type = (PersonalNameTitleType) getList().getSelectedValue();
               final IActionPanel panel = new PersonalNameTitleTypePanel(type);
               ActionPanelDialog.createInstance(PersonalNameTitleTypeListPanel.this, "Edit Type", panel, null);
            }
         };                
	   }
      
	   // set the enabled status
	   editAction.setEnabled(selectedValue != null);

      return editAction;
	}
	
	
   /**
    * Create delete action
    * @param selectedValue
    */
   private Action createDeleteAction(Object selectedValue)
   {
      // create action if neccesary
      if(deleteAction == null)
      {
         Icon deleteIcon = ClientConfigurationAdapter.getFullIcon("icon.delete");
         deleteAction = new AbstractThreadedAction(PersonalNameTitleTypeListPanel.this, "Delete", deleteIcon)
         {
            private static final long serialVersionUID = 1L;

            PersonalNameTitleType mType;
               
            public RequestResponse beforeBackgroundThread(ActionEvent event)
            {                  
            	// Kept in a field because the background step runs later and has no other way to
            	// reach the chosen type.
            	mType = (PersonalNameTitleType) getList().getSelectedValue();
                              
               int confirmation = DeleteConfirmationDialog.show(mType.getName(), PersonalNameTitleTypeListPanel.this);                    
               // A result of zero proceeds with an empty response; any other choice reports the
               // deletion as cancelled by the user.
               if(confirmation == 0)
               {
                  return new RequestResponse();
               }
               else
               {
                  // user cancelled the deletion
                  return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
               }                  
            }

            public RequestResponse inBackgroundThread(ActionEvent event) throws Exception
            {
            	// The type captured before the thread is the one deleted, even if the list
            	// selection has since changed.
            	RequestResponse response = UtilityClient.deletePersonalNameTitleType(mType);
               return response;
            }

            public void afterBackgroundThread(ActionEvent event)
            {
            }
         };
      }
      
      // set enabled boolean
      deleteAction.setEnabled(selectedValue != null);
      
      return deleteAction;
   }


   /**
    * Reload the personal title types when they change
    */
   public void cacheChanged(CacheEvent event)
   {
   	// Reloads on any event whose key is a title type key, and also on every event of type 1,
   	// whatever its key.
   	if(event.getTypeKey() instanceof PersonalNameTitleTypeDBKey 
   	      || event.getEventType() == 1)
   	{
         // remember the selected item
         Object item = getSelectedValue();
         
         // revert list back
         setListItems(UtilityClient.getPersonalNameTitleTypes());
         
         // set item
         if(item != null)
         {
            // setListItems replaces the items, so the earlier selection is put back; if nothing
            // was selected, none is restored.
            setSelectedValue(item);
         }
   	}
   }
   
   
}
