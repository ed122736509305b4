/*
 * List panel with a pop-up menu showing phone numbers, kept sorted by type name in reverse order
 * whenever items are set. Add, edit and delete actions open dialogs whose parent is the enclosing
 * Frame or Dialog. Each action is built once and cached in a field, then enabled or disabled for
 * the current selection. After an add or edit that yields a default number,
 * makeOtherNumbersNotDefault clears the flag on every other item. Cache events are ignored.
 */
package com.dordenia.client.custom;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.custom.action.AddObjectAction;
import com.dordenia.client.custom.action.DeleteObjectAction;
import com.dordenia.client.custom.action.EditObjectAction;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.PhoneNumber;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class PhoneNumberListPanel extends PopUpListPanel
{
  private static final long serialVersionUID = 1L;

  /**
   * Built on first use and reused; the anonymous actions keep the parent window passed at that
   * first call.
   */
  private Action addAction = null;
  private Action editAction = null;
  private Action deleteAction = null;
  
  /**
   * Built on the first selection of a PhoneNumber and returned as is for every later selection.
   */
  private InternalPopUpMenu mItemSelectedMenu = null;

  /******************************************************************************************************************
   * Constructor for PhoneNumberListPanel
   */
  public PhoneNumberListPanel(PhoneNumberListCellRenderer listCellRenderer, int visibleRows)
  {
    // The column title comes from the renderer.
    super(listCellRenderer.getListTitleView(), listCellRenderer, visibleRows);

  }  // PhoneNumberListPanel

  /******************************************************************************************************************
   * Constructor for PhoneNumberListPanel
   */
  public PhoneNumberListPanel()
  {
    // Three rows are visible by default.
    this(new PhoneNumberListCellRenderer(), 3);

  }  // PhoneNumberListPanel

  public void setListItems(Collection items)
  {
    // Every list set through here, including the re-set after an add, is sorted first.
    super.setListItems(sortPhoneNumbers(items));

  }  // setListItems

  public PhoneNumber[] getPhoneNumbers()
  {
    Collection items = super.getItems();
    // Items must all be PhoneNumber objects, or toArray throws ArrayStoreException.
    return ((PhoneNumber[])(items.toArray(new PhoneNumber[items.size()])));
  
  }  // getPhoneNumbers

  /******************************************************************************************************************
   * Reverse sort the list by type name.
   */
  Collection<PhoneNumber> sortPhoneNumbers(Collection numbers) {
    if (numbers == null)
      return (null);
  
    // Sorting works on a copy, so the caller's collection is left in its order.
    ArrayList<PhoneNumber> sortableList = new ArrayList<PhoneNumber>(numbers);
  
    Comparator<PhoneNumber> comp = new Comparator<PhoneNumber>() {
      public int compare(PhoneNumber argA, PhoneNumber argB) {
        String nameA = argA.getType().getName();
        String nameB = argB.getType().getName();
        // B is compared with A, so names run in descending String order: Work, Home, Fax.
        return (nameB.compareTo(nameA));
      }
      public boolean equals(Object arg0) {
        return (false);
      }
    };
    Collections.sort(sortableList, comp);
  
    return (sortableList);
  
  }  // sortPhoneNumbers

  private Window getParentWindow()
  {
    // Any top-level ancestor other than a Frame or Dialog, or none, yields null.
    Container parent = getTopLevelAncestor();
    Window parentWindow =
      (parent instanceof Frame) ? (Window)parent : (parent instanceof Dialog) ? (Window)parent : null;
    return (parentWindow);

  }  // getParentWindow

  /******************************************************************************************************************
   * Given a Default PhoneNumber make all other non-defaults.
   */
  void makeOtherNumbersNotDefault(PhoneNumber defaultPhone)
  {
    // Changes the listed objects in place; the match is by reference, so an equal but distinct
    // object is still cleared.
    Collection items = getItems();
    Iterator it = items.iterator();
    while( it.hasNext() )
    {
      PhoneNumber next = (PhoneNumber)(it.next());
      if(next != defaultPhone)
        next.setDefault(false);
    }
  
  }  // makeOtherNumbersNotDefault

  /**
   * Items that are not PhoneNumber objects get no item-selected menu.
   */
  protected InternalPopUpMenu createItemSelectedMenu(Object item)
  {
    // We can only edit and delete if some phone number is actually selected in the list
    if( !(item instanceof PhoneNumber) )
      return (null);
  
    if(mItemSelectedMenu == null)
    {
      mItemSelectedMenu = new InternalPopUpMenu();
      Action[] actions = createItemSelectedActions(item);
      for (int i=0; i<actions.length; i++)
        mItemSelectedMenu.add(actions[i]);
    }
  
    return (mItemSelectedMenu);

  }  // createItemSelectedMenu

  protected Action[] createItemSelectedActions(Object item)
  {
    Window parentWindow = getParentWindow();
  
    // The menu shows Add, then Edit, then Delete.
    return (new Action[] { createAddAction(parentWindow),
                           createEditAction(parentWindow, item),
                           createDeleteAction(parentWindow, item) });
  
  }  // createItemSelectedActions

  protected Action[] createNoItemSelectedActions()
  {
    Window parentWindow = getParentWindow();
    return (new Action[] { createAddAction(parentWindow) });

  }  // createNoItemSelectedActions

  private Action createAddAction(final Window parentWindow)
  {
    if (addAction == null)
    {
      addAction = new AddObjectAction()
      {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e)
        {
          // Evaluated on every click so it reflects the list's current contents.
          boolean useDefault = PhoneNumberListPanel.this.getItems().isEmpty();
          CountryCode country = CustomerClient.getCustomerClient().getCountry();
          CreatePhoneNumberDialog dialog = (parentWindow instanceof Frame) ?
            new CreatePhoneNumberDialog((Frame)parentWindow, useDefault, country) :
            new CreatePhoneNumberDialog((Dialog)parentWindow, useDefault, country);
            
          if (dialog.isSuccessful())
          {
            PhoneNumber newPhone = (PhoneNumber)dialog.getCreatedItem();
            PhoneNumberListPanel.this.addListItem(newPhone);
            // The list is set again so the new number takes its sorted place.
            PhoneNumberListPanel.this.setListItems(PhoneNumberListPanel.this.getItems());

            if (newPhone.isDefault())
              PhoneNumberListPanel.this.makeOtherNumbersNotDefault(newPhone);

            PhoneNumberListPanel.this.repaint();
          }
        }  // actionPerformed

      };
    }
  
    return (addAction);

  }  // createAddAction

  private Action createEditAction(final Window parentWindow, Object item)
  {
    if (editAction == null)
    {
      editAction = new EditObjectAction()
      {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e)
        {
          CountryCode country = CustomerClient.getCustomerClient().getCountry();
          try
          {
            // Edits whatever is selected when clicked, not the item passed when the action was
            // built.
            PhoneNumber oldPhone = (PhoneNumber)(PhoneNumberListPanel.this.getList().getSelectedValue());
            EditPhoneNumberDialog dialog = (parentWindow instanceof Frame) ?
              new EditPhoneNumberDialog((Frame)parentWindow, oldPhone, country) :
              new EditPhoneNumberDialog((Dialog)parentWindow, oldPhone, country);

            if (dialog.isSuccessful())
            {
              PhoneNumber newPhone = (PhoneNumber)dialog.getEditedItem();
              // The old number is swapped for the edited one, and the other numbers lose default
              // status if it is default.
              PhoneNumberListPanel.this.replaceListItem(oldPhone, newPhone);
              if (newPhone.isDefault())
                PhoneNumberListPanel.this.makeOtherNumbersNotDefault(newPhone);
            }
            PhoneNumberListPanel.this.repaint();
          }
          catch(Exception ex) {
            // Any failure, from the dialog or the swap, is shown with a label saying which
            // operation failed.
            ExceptionHandler.showMessage(parentWindow, ex, "phone number edit");
          }
        }  // actionPerformed

      };
    }
  
    // Edit is enabled only when an item is passed.
    editAction.setEnabled(item != null);
    return (editAction);

  }  // createEditAction

  private Action createDeleteAction(final Window parentWindow, Object item)
  {
    if (deleteAction == null)
    {
      deleteAction = new DeleteObjectAction()
      {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e)
        {
          PhoneNumber number = (PhoneNumber)PhoneNumberListPanel.this.getList().getSelectedValue();
          // The prompt names the number by its type, for example "the Home number".
          int confirmation =
            DeleteConfirmationDialog.show("the " + number.getType().getName() + " number", parentWindow);
          if (confirmation == JOptionPane.YES_OPTION)
          {
            try {
              // Deletion happens only after a yes answer; a failure is reported rather than
              // thrown.
              PhoneNumberListPanel.this.deleteListItem(number);
            }
            catch(Exception ex) {
              ExceptionHandler.showMessage(parentWindow, ex, "phone number delete");
            }
          }
        }  // actionPerformed

      };
    }
  
    deleteAction.setEnabled(item != null);
    return (deleteAction);

  }  // createDeleteAction

  /**
   * Cache events leave this list unchanged.
   */
  @Override
  public void cacheChanged(CacheEvent event) {
  }

}  /*** end of PhoneNumberListPanel class ***/
