package com.dordenia.client.custom;

import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.PersistentObject;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

/**
 *<p>
 * A JList that specializes in working with a collection of PersistentObject
 * items.  The list is backed by a DefaultListModel and provides methods for:
 * <br>
 * <br>
 *    adding and deleting items,
 * <br>
 *    sorting the items,
 * <br>
 *    replacing old versions of items with newer ones, or
 * <br>
 *    returning the model's list data as an ArrayList.
 *</p>
 */
public class DBObjectList extends JList
{
    // Mirrors the items of the list model.
    ArrayList mOptions;

    public DBObjectList(Collection options, ListCellRenderer cellRenderer)
    {
        // options must not be null.
        super(options.toArray());
        mOptions = new ArrayList(options);
        setCellRenderer(cellRenderer);
        setModel(new DefaultListModel());
        InputFocusRenderer.addInputFocusRenderer(this);
    }

    /**
     * Exposes PersistentObject and DBKey based selection functionality.
     * When selecting a newer version of an object in the list, this selects
     * the matching object held by the list.
     */
    public void setSelectedValue(Object item, boolean shouldScroll)
    {
        if(item instanceof PersistentObject)
        {
            // Swaps in the matching object held by the list, so a newer copy of an object selects
            // the entry actually shown.
            item = PersistentObject.get(mOptions, (PersistentObject)item);
        }
        else if(item instanceof DBKey)
        {
            item = DBKey.get(mOptions, (DBKey)item);
        }
        super.setSelectedValue(item, shouldScroll);
    }

    public void setSelectedValue(Object item)
    {
    	setSelectedValue(item, true);
    }

    /**
     * Sorts the mirror first, then rebuilds the model from it so both stay in the same order.
     */
    public void sort(Comparator comparator)
    {
        Collections.sort(mOptions, comparator);
        DefaultListModel newModel = new DefaultListModel();
        int size = mOptions.size();
        for(int i = 0; i < size; ++i)
        {
            newModel.addElement(mOptions.get(i));
        }
        // super.setModel bypasses the override, which would copy everything back into mOptions
        // again.
        super.setModel(newModel);
    }

    public ArrayList getItems()
    {
        // Returns a copy, so changes to the result do not affect the list.
        return new ArrayList(mOptions);
    }

    public Dimension getMaximumSize()
    {
        return super.getPreferredSize();
    }

    // populate the list model with the values from the specified model.
    public void setModel(ListModel model)
    {
        // Contents are always copied into a new DefaultListModel, because the item methods below
        // cast getModel() to that type.
        DefaultListModel newModel = new DefaultListModel();
        int size = model.getSize();
        ArrayList options = mOptions;
        // The mirror is cleared in place and refilled in model order.
        options.clear();
        Object next;
        for(int i = 0; i < size; ++i)
        {
            next = model.getElementAt(i);
            options.add(next);
            newModel.addElement(next);
        }
        super.setModel(newModel);
    }

    public void addItem(Object item)
    {
        ((DefaultListModel)getModel()).addElement(item);
        mOptions.add(item);
    }

    /**
     * Each side removes its first equal element, so with duplicates the model and the mirror drop
     * matching entries.
     */
    public void deleteItem(Object item)
    {
        ((DefaultListModel)getModel()).removeElement(item);
        mOptions.remove(item);
    }

    public void deleteAllItems()
    {
        ((DefaultListModel)getModel()).removeAllElements();
        mOptions.clear();
    }

    /**
     * Finds oldItem using {@link #getItemIndex(Object)} and replaces it
     * with the specified newItem.
     *
     * If a matching item could not be found, an exception is thrown.
     *
     * @param oldItem does not have to be an instance of PersistentObject.
     * @param newItem does not have to be an instance of PersistentObject.
     */
    public void replaceItem(Object oldItem, Object newItem)
    {
        // The index comes from the model but is also applied to mOptions, which relies on both
        // holding the same order.
        int index = getItemIndex(oldItem);
        if(index < 0)
        {
            throw new IllegalArgumentException("old item not in list");
        }
        DefaultListModel model = (DefaultListModel)getModel();
        model.removeElementAt(index);
        model.add(index, newItem);
        mOptions.remove(index);
        mOptions.add(index, newItem);
    }

    /**
     * Returns true if the list contains an item matching the specified item.
     * Otherwise, it returns false.
     */
    public boolean hasItem(Object item)
    {
        if(getItemIndex(item) != -1)
        {
            return true;
        }
        return false;
    }

    /**
     * Returns the index of item in the model.  If it is not found directly
     * and item is a PersistentObject or DBKey, this searches the model from
     * back to front using the matching equals() method.
     *
     * If a matching one was found, its index is returned.  If not, this returns -1.
     */
    public int getItemIndex(Object item)
    {
        DefaultListModel model = (DefaultListModel)getModel();
        // The plain equals search runs front to back. The typed fallback below runs back to front,
        // so it finds the last match.
        int index = model.indexOf(item);
        if(index > -1)
        {
            return index;
        }
        else if(item instanceof PersistentObject)
        {
            PersistentObject oldItemP = (PersistentObject)item;
            Object next;
            for(index = model.size() - 1; index >= 0; --index)
            {
                next = model.get(index);
                if(next instanceof PersistentObject)
                {
                    if(oldItemP.equals((PersistentObject)next))
                    {
                        return index;
                    }
                }
            }
        }
        else if(item instanceof DBKey)
        {
            DBKey oldItemP = (DBKey)item;
            Object next;
            for(index = model.size() - 1; index >= 0; --index)
            {
                next = model.get(index);
                if(next instanceof DBKey)
                {
                    if(oldItemP.equals((DBKey)next))
                    {
                        return index;
                    }
                }
            }
        }
        return -1;
    }
}
