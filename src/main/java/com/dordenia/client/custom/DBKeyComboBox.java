package com.dordenia.client.custom;

import com.dordenia.remote.database.DBKey;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListDataListener;

/**
 * A JComboBox that specializes in dealing with collections of persistent objects.
 */
public class DBKeyComboBox extends JComboBox
{
    /**
     * "n/a" is the entry used for the null selection when a caller asks for one without giving its
     * own text.
     */
    private static final long serialVersionUID = 1L;
    private static final String NA_OPTION = "n/a";
    /**
     * Mirrors the model's items minus the other-option entry at index 0. It is refilled in place
     * by refreshOptions, never replaced once created.
     */
    private Collection<?> mOptions;
    private String mOtherOptionText = null;
    private SearchingComboBoxEditor mSearchingComboBoxEditor = null;

    /**
     * Constructor
     *
     * @param options - The collection of options to display.
     *
     * @param cellRenderer - The ListCellRenderer to use when drawing the items.
     *
     * @param otherOptionText - The string to use when representing the null selection.
     *              If not specified, the first element in the collection of options is used.
     *
     * @param autoComplete - Enables/disables auto-complete functionality.
     */
    public DBKeyComboBox(Collection<?> options, ListCellRenderer cellRenderer, String otherOptionText, boolean autoComplete)
    {
        super(new Object[0]);
        if (cellRenderer != null)
        {
            setRenderer(cellRenderer);
        }
        if (autoComplete)
        {
            setEditable(true);
            // Created before the model is set, so the editor is in place before any item is
            // selected.
            mSearchingComboBoxEditor = new SearchingComboBoxEditor(this, otherOptionText);
            setEditor(mSearchingComboBoxEditor);
            setSearchingComboEditorAutoCompleteEnabled(true);
        }
        // Must be set before the setModel call below, which inserts this text at index 0 of the
        // new model.
        mOtherOptionText = otherOptionText;
        Vector<?> v;
        if (options == null)
        {
            v = new Vector<Object>();
        }
        else
        {
            // Copied because the model keeps the vector it is given and inserts into it, which
            // would otherwise change the caller's collection.
            v = new Vector<Object>(options);
        }
        setModel(new DefaultComboBoxModel(v));
        // When other-option text is set, index 0 is that entry, so the box starts on the null
        // selection.
        if (getItemCount() > 0)
        {
            setSelectedIndex(0);
        }
    }

    /**
     * Every model or selection change in this class is wrapped in a false/true pair of these
     * calls. Does nothing when auto-complete was not requested.
     */
    void setSearchingComboEditorAutoCompleteEnabled(boolean enabled)
    {
        if (mSearchingComboBoxEditor != null)
        {
            mSearchingComboBoxEditor.setAutoCompleteEnabled(enabled);
        }
    }

    /**
     * See {@link DBKeyComboBox#DBKeyComboBox(Collection, ListCellRenderer, String, boolean)}
     * <p>
     * The default auto-complete parameter is set to true.
     */
    public DBKeyComboBox(Collection<?> options, ListCellRenderer cellRenderer, String otherOptionText)
    {
        this(options, cellRenderer, otherOptionText, true);
    }

    /**
     * See {@link DBKeyComboBox#DBKeyComboBox(Collection, ListCellRenderer, String, boolean)}
     *
     * @param addNA - Adds the string "n/a" to the option list and uses it to represent the null selection.
     *              If not specified, the first element in the collection of options is used.
     */
    public DBKeyComboBox(Collection<?> options, ListCellRenderer cellRenderer, boolean addNA, boolean autoComplete)
    {
        this(options, cellRenderer, addNA ? NA_OPTION : null, autoComplete);
    }

    /**
     * See {@link DBKeyComboBox#DBKeyComboBox(Collection, ListCellRenderer, boolean, boolean)}.
     * <p>
     * The default auto-complete parameter is set to true.
     */
    public DBKeyComboBox(Collection<?> options, ListCellRenderer cellRenderer, boolean addNA)
    {
        this(options, cellRenderer, addNA ? NA_OPTION : null);
    }

    /**
     * See {@link DBKeyComboBox#DBKeyComboBox(Collection, ListCellRenderer, boolean, boolean)}.
     * <p>
     * The default auto-complete parameter is set to true.
     *
     * @param cellRenderer - The ListCellRenderer to use when drawing the items.
     */
    public DBKeyComboBox(ListCellRenderer cellRenderer, boolean addNA)
    {
        this(null, cellRenderer, addNA ? NA_OPTION : null);
    }

    /**
     * See {@link DBKeyComboBox#DBKeyComboBox(Collection, ListCellRenderer, boolean)}
     */
    public DBKeyComboBox(Collection<?> options, ListCellRenderer cellRenderer)
    {
        this(options, cellRenderer, false);
    }

    /**
     * See {@link DBKeyComboBox#DBKeyComboBox(Collection, ListCellRenderer)}
     */
    public DBKeyComboBox(ListCellRenderer cellRenderer)
    {
        this(new ArrayList(), cellRenderer);
    }

    /**
     * See {@link DBKeyComboBox#DBKeyComboBox(ListCellRenderer)}
     */
    public DBKeyComboBox()
    {
        this(null);
    }

    /**
     * Keeps the searching editor drawing items the same way as the drop-down list.
     */
    @Override
    public void setRenderer(ListCellRenderer renderer)
    {
        super.setRenderer(renderer);
        ComboBoxEditor editor = getEditor();
        if (editor instanceof SearchingComboBoxEditor)
        {
            ((SearchingComboBoxEditor)editor).setRenderer(renderer);
        }
    }

    /**
     * Reports the preferred size as the maximum, so layouts that honour maximum size never stretch
     * the box.
     */
    @Override
    public Dimension getMaximumSize()
    {
        return super.getPreferredSize();
    }

    /**
     * Sets the selected item.
     *
     * @param addItem - true enables inserting the item into the list when
     * it is not already present.
     */
    public void setSelectedItem(Object toSelect, boolean addItem)
    {
        setSearchingComboEditorAutoCompleteEnabled(false);
        if (toSelect instanceof DBKey)
        {
            DBKey item = DBKey.get(mOptions, (DBKey)toSelect);
            if (addItem && item == null)
            {
                addItem(toSelect);
                item = (DBKey)toSelect;
            }
            super.setSelectedItem(item);
        }
        else if (toSelect == null && mOtherOptionText != null && getModel().getSize() > 0)
        {
            super.setSelectedIndex(0);
        }
        else
        {
            super.setSelectedItem(toSelect);
        }
        // Any selection that ended up empty becomes the first item, which is the other-option
        // entry when one exists.
        if (getSelectedItem() == null && getModel().getSize() > 0)
        {
            super.setSelectedIndex(0);
        }
        setSearchingComboEditorAutoCompleteEnabled(true);
    }

    /**
     * By default an unknown key is appended to the list and then selected.
     */
    @Override
    public void setSelectedItem(Object toSelect)
    {
        setSelectedItem(toSelect, true);
    }

    /**
     * Only DefaultComboBoxModel is accepted, because this class inserts and removes items through
     * that class's methods.
     */
    @Override
    public void setModel(ComboBoxModel model)
    {
        if (model instanceof DefaultComboBoxModel)
        {
            setModel((DefaultComboBoxModel)model);
        }
        else
        {
            // Any other model type is refused with a RuntimeException.
            throw new RuntimeException("must use DefaultComboBoxModel");
        }
    }

    /**
     * Sets the model of options to be used in the combo box.
     *
     * @param otherOptionText If not null, it is inserted into the model as
     *   the first option.
     */
    public void setModel(DefaultComboBoxModel model, String otherOptionText)
    {
        setSearchingComboEditorAutoCompleteEnabled(false);
        mOtherOptionText = otherOptionText;
        if (otherOptionText != null)
        {
            model.insertElementAt(otherOptionText, 0);
        }
        // The selection is read before the model is replaced so it can be restored. getModel() is
        // null when no model has been set yet.
        DBKey selected = getModel() == null ? null : getSelectedDBKey();
        // mOptions must reflect the new model before the reselect below, which looks keys up in
        // it.
        refreshOptions(model);
        super.setModel(model);
        setSearchingComboEditorAutoCompleteEnabled(true);
        if (selected == null)
        {
            if (model.getSize() > 0)
            {
                setSelectedIndex(0);
            }
        }
        else
        {
            // Passing false means a key missing from the new model is not re-added; the selection
            // drops to index 0.
            setSelectedItem(selected, false);
        }
    }

    /**
     * Sets the model of options to be used in the combo box.
     */
    public void setModel(DefaultComboBoxModel model)
    {
        setModel(model, mOtherOptionText);
    }

    /**
     * useNA null keeps the current other-option setting. TRUE keeps any custom text or falls back
     * to "n/a". FALSE removes the entry.
     */
    private void replaceAllItems(Object[] items, Boolean useNA)
    {
        setSearchingComboEditorAutoCompleteEnabled(false);
        DefaultComboBoxModel model = (DefaultComboBoxModel)getModel();
        model.removeAllElements();
        if (useNA != null)
        {
            if (useNA)
            {
                mOtherOptionText = mOtherOptionText == null ? NA_OPTION : mOtherOptionText;
            }
            else
            {
                mOtherOptionText = null;
            }
        }
        if (mOtherOptionText != null)
        {
            // Only this model survives when items is null, leaving just the other-option entry.
            model.insertElementAt(mOtherOptionText, 0);
        }
        if (items != null)
        {
            DefaultComboBoxModel newModel = new DefaultComboBoxModel(items);
            // carry the old model's listeners over to the new model
            ListDataListener[] existingListeners = model.getListDataListeners();
            model = newModel;
            setModel(model);
            List<ListDataListener> eventListeners = Arrays.asList(model.getListDataListeners());
            for (int i = 0; i < existingListeners.length; ++i)
            {
                // The contains check stops listeners that setModel already moved from being added
                // a second time.
                if (!eventListeners.contains(existingListeners[i]))
                {
                    model.addListDataListener(existingListeners[i]);
                }
            }
        }
        setSearchingComboEditorAutoCompleteEnabled(true);
        refreshOptions(model);
        if (getItemCount() > 0)
        {
            setSelectedIndex(0);
        }
    }

    /**
     * Replaces all combo box items with the items in the specified collection.
     *
     * @param useNA True adds the 'N/A' option. False removes the option.
     *   Use of this parameter overrides any previous method calls that
     *   set/replace/exclude the 'N/A' option.
     */
    public void replaceAllItems(Collection items, boolean useNA)
    {
        replaceAllItems(items == null ? null : items.toArray(),
                        useNA ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Replaces all combo box items with the items in the specified collection.
     * This method does not affect the current setting of the 'N/A' option.
     */
    public void replaceAllItems(Collection items)
    {
        replaceAllItems(items == null ? null : items.toArray(), null);
    }

    /**
     * Replaces all combo box items with the items in the specified array.
     *
     * @param useNA True adds the 'N/A' option. False removes the option.
     * Use of this parameter overrides any previous method calls that
     * set/replace/exclude the 'N/A' option.
     */
    public void replaceAllItems(Object[] items, boolean useNA)
    {
        replaceAllItems(items, useNA ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Replaces all combo box items with the items in the specified array.
     * This method does not affect the current setting of the 'N/A' option.
     */
    public void replaceAllItems(Object[] items)
    {
        replaceAllItems(items, null);
    }

    private void refreshOptions()
    {
        refreshOptions(getModel());
    }

    /**
     * Skips index 0 when other-option text is set. For example, the model ["n/a", A, B] gives [A,
     * B].
     */
    private void refreshOptions(ComboBoxModel model)
    {
        int size = model.getSize();
        if (mOptions == null)
        {
            mOptions = new ArrayList();
        }
        // The same collection is cleared and refilled, so callers holding the result of getOptions
        // see later changes.
        Collection options = mOptions;
        options.clear();
        for (int i = mOtherOptionText == null ? 0 : 1; i < size; i++)
        {
            options.add(model.getElementAt(i));
        }
    }

    /**
     * Returns the collection of options in this combo box, excluding the
     * other option text.
     */
    public Collection getOptions()
    {
        return mOptions;
    }

    /**
     * Returns the collection of items in this combo box, excluding the
     * other option text.
     */
    public Collection getItems()
    {
        return mOptions;
    }

    @Override
    public void addItem(Object item)
    {
        setSearchingComboEditorAutoCompleteEnabled(false);
        super.addItem(item);
        refreshOptions();
        setSearchingComboEditorAutoCompleteEnabled(true);
    }

    @Override
    public void removeItem(Object item)
    {
        setSearchingComboEditorAutoCompleteEnabled(false);
        super.removeItem(item);
        refreshOptions();
        setSearchingComboEditorAutoCompleteEnabled(true);
    }

    @Override
    public void removeItemAt(int index)
    {
        setSearchingComboEditorAutoCompleteEnabled(false);
        super.removeItemAt(index);
        refreshOptions();
        setSearchingComboEditorAutoCompleteEnabled(true);
    }

    public boolean containsItem(DBKey item)
    {
        // Checks only the options, so the other-option entry never counts as a match.
        return DBKey.contains(getOptions(), item);
    }

    /**
     * Replaces the item at the specified index with the specified key.
     */
    public void updateItemAt(DBKey item, int index)
    {
        setSearchingComboEditorAutoCompleteEnabled(false);
        // Inserting before removing keeps the index valid. With index 2, the old item shifts to 3
        // and is then removed.
        super.insertItemAt(item, index);
        super.removeItemAt(index + 1);
        refreshOptions();
        setSearchingComboEditorAutoCompleteEnabled(true);
    }

    /**
     * Returns the selected item as a DBKey.  Returns null if the
     * selected item is not a DBKey.
     */
    public DBKey getSelectedDBKey()
    {
        // Also returns null when the other-option entry is selected.
        Object selected = super.getSelectedItem();
        return selected instanceof DBKey ? (DBKey)selected : null;
    }
}
