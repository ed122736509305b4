/*
 * Shows e-mail addresses in a popup-menu list, ordered by type name in descending order, and lets
 * the user add, edit and delete them through dialogs. Every list update goes through setListItems,
 * which sorts the items before handing them to the parent panel as an array. After an add, edit or
 * delete the actions adjust the default flags: a new or edited default clears the flag on all the
 * others, and losing the default makes the first listed address the default (after an add or edit
 * only when more than one address is listed). The menu and the three actions are built once and
 * cached, so each action keeps the parent window it saw when it was first created.
 */
package com.dordenia.client.custom;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.custom.action.AddObjectAction;
import com.dordenia.client.custom.action.DeleteObjectAction;
import com.dordenia.client.custom.action.EditObjectAction;
import com.dordenia.remote.util.EmailAddress;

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

/**
 * is a special purpose version of PopUpListPanel used only to display a list of
 * from 0-many emailAddresses.
 */

public class EmailAddressListPanel extends PopUpListPanel {
    private static final long serialVersionUID = 1L;
    /**
     * Cached actions, created on first request and reused for every later menu; each keeps the
     * parent window passed on that first call.
     */
    private Action addAction = null;
    private Action editAction = null;
    private Action deleteAction = null;
    /**
     * Built for the first EmailAddress item and returned for all later items, so its actions come
     * from that first call.
     */
    private InternalPopUpMenu mItemSelectedMenu = null;

    /*
     * besides rendering the individual list items, the renderer also
     * supplies the title view of the list.
     */
    public EmailAddressListPanel(EmailAddressListCellRenderer listCellRenderer,
            int visibleRows)
    {
        super(listCellRenderer.getListTitleView(), listCellRenderer,
                visibleRows);
    }

    public EmailAddressListPanel()
    {
        // Uses a new renderer and shows three rows.
        this(new EmailAddressListCellRenderer(), 3);
    }

    public void setListItems(Collection items) {
        // A null collection stays null through sorting and is passed on as null.
        Collection sortedItems = sortEmailAddresses(items);
        // the sorted items are passed on as an array, not as a Collection
        super.setListItems(
                sortedItems == null ? null : sortedItems.toArray());

    }
    
    public EmailAddress[] getEmailAddresses()
    {
        // items is always a Collection of EmailAddress instances
        Collection items = super.getItems();
        // The array is sized to the item count, so toArray fills and returns that same typed
        // array.
        return (EmailAddress[]) items.toArray(new EmailAddress[items.size()]);
    }

    
    /**
     * Sorts the addresses by type name, in descending order.
     *
     * @param addresses
     * @return Collection
     */
    Collection<EmailAddress> sortEmailAddresses(Collection addresses) {
        if (addresses == null) {
            return null;
        }

        // Copying into a new list leaves the caller's collection in its original order.
        ArrayList<EmailAddress> sortableList = new ArrayList<EmailAddress>(addresses);

        Comparator<EmailAddress> comp = new Comparator<EmailAddress>() {
            public int compare(EmailAddress a, EmailAddress b)
            {
                // Every address needs a type with a non-null name, or the comparison throws
                // NullPointerException.
                String nameA = a.getType().getName();
                String nameB = b.getType().getName();
                // Swapping the operands reverses natural String order: for types named Home and
                // Work, "Work".compareTo("Home") > 0, so Work sorts ahead of Home.
                return nameB.compareTo(nameA);
            }

            public boolean equals(Object obj)
            {
                return false;
            }
        };
        // Collections.sort is stable, so addresses with the same type name keep their input order.
        Collections.sort(sortableList, comp);
        return sortableList;
    }

    private Window getParentWindow() {
        Container parent = getTopLevelAncestor();
        // Only a Frame or Dialog ancestor is returned; with no top-level ancestor yet, or any
        // other kind of window, the result is null.
        Window parentWindow =
                (parent instanceof Frame ? (Window) parent
                        : parent instanceof Dialog ? (Window) parent : null);
        return parentWindow;
    }

    /**
     * @param newEmail
     */
    void makeOtherEmailsNotDefault(EmailAddress newEmail) {
        EmailAddress next;
        Collection items = getItems();
        // Items are compared by reference, so only the exact object passed in keeps its flag;
        // every other address, including an equal copy, is set to non-default.
        for (Iterator it = items.iterator(); it.hasNext();) {
            next = (EmailAddress) it.next();
            if (next != newEmail) {
                next.setDefault(false);
            }
        }

    }


    /**
     * Only EmailAddress items get a menu; anything else, including null, gets null.
     */
    protected InternalPopUpMenu createItemSelectedMenu(Object item) {
        if (item instanceof EmailAddress) {
            if (mItemSelectedMenu == null) {
                mItemSelectedMenu = new InternalPopUpMenu();
                Action[] actions = createItemSelectedActions(item);
                for (int i = 0; i < actions.length; i++) {
                    mItemSelectedMenu.add(actions[i]);
                }
            }

            return mItemSelectedMenu;
        }
        return null;
    }


    /**
     * Returns the add, edit and delete actions for the popup menu shown when
     * an item is selected.
     */
    protected Action[] createItemSelectedActions(Object item) {
        // The window is looked up on each call, but an action that already exists keeps the window
        // it captured when it was created.
        Window parentWindow = getParentWindow();
        return new Action[]{
                createAddAction(parentWindow),
                createEditAction(parentWindow, item),
                createDeleteAction(parentWindow, item)};
    }

     protected Action[] createNoItemSelectedActions() {
        Window parentWindow = getParentWindow();
        // With nothing selected, the menu holds only the add action.
        return new Action[]{createAddAction(parentWindow)};
     }

     private Action createAddAction(final Window parentWindow) {
        if (addAction == null) {
            addAction = new AddObjectAction() {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent evt) {
                    // Read on each add, so it follows whether the list is currently empty.
                    boolean useDefault = getItems().isEmpty();
                    // The dialog owner type follows the parent window; a null window is not a
                    // Frame, so it goes to the Dialog constructor with a null owner.
                    CreateEmailAddressDialog dialog =
                            parentWindow instanceof Frame ? new CreateEmailAddressDialog(
                                    (Frame) parentWindow, useDefault)
                                    : new CreateEmailAddressDialog(
                                            (Dialog) parentWindow, useDefault);

                    // If the dialog does not report success, the list is left untouched.
                    if (dialog.isSuccessful())
                    {
                        EmailAddress newEmail = (EmailAddress) dialog.getCreatedItem();

                        // The new address is appended first, and then the whole list is reset so
                        // that setListItems re-sorts it.
                        addListItem(newEmail);
                        //make an invocation of the setListItems to sort this list:
                        setListItems(getItems());
                        // A new default takes over, so every other address loses its default flag.
                        if (newEmail.isDefault())
                        {
                            makeOtherEmailsNotDefault(newEmail);
                        }
                        else
                        {
                            //checkbox may have be unchecked:
                            Collection items = getItems();
                            // When no address is default, the first address in sort order is made
                            // default, which may be newEmail itself. With a single address nothing is changed.
                            if (items.size() > 1 && !hasDefaultEmail(items))
                            {
                                EmailAddress emailAddress = (EmailAddress) items.toArray()[0];
                                emailAddress.setDefault(true);
                            }
                        }
                        // Default flags are changed on the address objects after the list was
                        // reset, so a repaint is needed to show them.
                        repaint();
                    }
                }
            };
        }
        return addAction;
    }

    /**
     * Creates the <CODE>editAction</CODE> if none exists and then enables or
     * disables it, based on <CODE>item</CODE>, and returns it.
     * 
     * @param parentWindow
     * @return Action
     */
    private Action createEditAction(final Window parentWindow,
            final Object item) {
        if (editAction == null) {
            editAction = new EditObjectAction() {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent evt) {
                    try {
                        // Edits the list's current selection, not the item given when the action
                        // was created; that item only sets the enabled state.
                        EmailAddress oldEmail =
                                (EmailAddress) getList().getSelectedValue();

                        EditEmailAddressDialog dialog =
                                parentWindow instanceof Frame ? new EditEmailAddressDialog(
                                        (Frame) parentWindow, oldEmail)
                                        : new EditEmailAddressDialog(
                                                (Dialog) parentWindow, oldEmail);

                        if (dialog.isSuccessful())
                        {
                            EmailAddress newEmail = (EmailAddress) dialog.getEditedItem();

                            // The edited address takes the old one's place before the list is
                            // re-sorted.
                            replaceListItem(oldEmail, newEmail);

                            //setListItems() will sort these items:
                            setListItems(getItems());
                            // The same rule as for adding applies: an edited default clears all
                            // the others.
                            if (newEmail.isDefault())
                            {
                                makeOtherEmailsNotDefault(newEmail);
                            }
                            else
                            {
                                //in case isDefault checkbox was unchecked:
                                Collection items = getItems();
                                if (items.size() > 1 && !hasDefaultEmail(items))
                                {
                                    EmailAddress emailAddress = (EmailAddress) items.toArray()[0];
                                    emailAddress.setDefault(true);
                                }
                            }

                        }
                        // Repaints even when the dialog was cancelled.
                        repaint();
                    }
                    catch (Exception ex)
                    {
                        // Any exception from the dialog or the list update is shown to the user
                        // instead of being propagated.
                        ExceptionHandler.showMessage(parentWindow, ex, "E-mail address edit");
                    }
                }
            };
        }
        // The enabled state is refreshed on every call, so the cached action is disabled whenever
        // no item is passed.
        editAction.setEnabled(item != null);
        return editAction;
    }

    /**
     * Creates the <CODE>deleteAction</CODE> if none exists and then enables or
     * disables it, based on <CODE>item</CODE>, and returns it.
     * 
     * @param parentWindow
     * @return Action
     */
    private Action createDeleteAction(final Window parentWindow,
            final Object item) {
        if (deleteAction == null) {
            deleteAction = new DeleteObjectAction() {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent evt)
                {
                    // get the EmailAddress that is currently selected:
                    EmailAddress email = (EmailAddress) getList().getSelectedValue();
                    // The prompt names the selected address by its type, for example "the Work
                    // E-mail address".
                    int confirmation =
                            DeleteConfirmationDialog.show(
                                new StringBuilder("the ").append(email.getType().getName()).append(" E-mail address").toString(),
                                    parentWindow);

                    if (confirmation == JOptionPane.YES_OPTION)
                    {
                        try
                        {
                            // Deleting does not change the sort order, so the list is not reset
                            // here.
                            deleteListItem(email);
                            // Only losing the default triggers promotion, and the new first
                            // address becomes default even when it is the only one left.
                            if (email.isDefault())
                            {
                                //set the new first address in the collection to default:
                                Collection items = getItems();
                                if (!items.isEmpty())
                                {
                                    EmailAddress emailAddress = (EmailAddress) items.toArray()[0];
                                    emailAddress.setDefault(true);
                                }
                            }

                        }
                        catch (Exception ex)
                        {
                            ExceptionHandler.showMessage(parentWindow, ex, "E-mail address delete");
                        }
                    }
                }
            };
        }
        deleteAction.setEnabled(item != null);
        return deleteAction;
    }

    /**
     * Stops at the first default found; an empty collection gives false.
     */
    private boolean hasDefaultEmail(Collection items) {
        for (Iterator it = items.iterator(); it.hasNext();) {
            if (((EmailAddress) it.next()).isDefault()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cache events are ignored, so this list changes only through its own actions or through
     * setListItems.
     */
    public void cacheChanged(CacheEvent event) {

    }
}
