/*
 * Adapts the generic dual list pane to database keys and persistent objects. It supplies a default
 * ordering by name, a type-aware equality test, and the list of options still available once the
 * selected ones are taken out. Each shorter constructor chains to the seven-argument one, filling
 * in the name comparator and, where omitted, no multiples.
 */
package com.dordenia.client.custom;

import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.PersistentObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

import javax.swing.ListCellRenderer;

/**
 * A DualListPane whose options are DBKeys or PersistentObjects.
 *
 * @see DualListPane
 */
public class DBKeyDualListPane extends DualListPane
{
    private static final long serialVersionUID = 1L;
    /**
     * Orders keys by String.compareTo on their names, so the order is case-sensitive by character
     * code: "Zeta" sorts before "alpha" because 'Z' (90) is below 'a' (97). A key with a null name
     * makes compare throw.
     */
    private static final Comparator<DBKey> KEY_NAME_COMPARATOR = new Comparator<DBKey>()
    {
        public int compare(DBKey keyA, DBKey keyB)
        {
            DBKey aKey = keyA;
            DBKey bKey = keyB;
            String aName = aKey.getName();
            String bName = bKey.getName();
            return aName.compareTo(bName);
        }
    };

    public DBKeyDualListPane(String availableTitle, String selectedTitle,
                             Collection allOptions, Collection selectedOptions,
                             ListCellRenderer listCellRenderer,
                             Comparator listComparator,
                             boolean allowMultiples)
    {
        super(availableTitle, selectedTitle, allOptions, selectedOptions,
              listCellRenderer, listComparator, allowMultiples);
    }

    /**
     * Constructor.
     * The comparator is set as KEY_NAME_COMPARATOR.
     */
    public DBKeyDualListPane(String availableTitle, String selectedTitle, Collection allOptions,
                             Collection selectedOptions, ListCellRenderer listCellRenderer,
                             boolean allowMultiples)
    {
        this(availableTitle, selectedTitle, allOptions, selectedOptions, listCellRenderer,
             KEY_NAME_COMPARATOR, allowMultiples);
    }

    /**
     * Constructor.
     * Allow multiples is set as false and the comparator is set as KEY_NAME_COMPARATOR.
     */
    public DBKeyDualListPane(String availableTitle, String selectedTitle,
                             Collection allOptions, Collection selectedOptions,
                             ListCellRenderer listCellRenderer)
    {
        this(availableTitle, selectedTitle, allOptions, selectedOptions, listCellRenderer,
             KEY_NAME_COMPARATOR, false);
    }

    /**
     * Default constructor.
     */
    public DBKeyDualListPane()
    {
        this(null, null, null, null, null);
    }

    /**
     * Chooses the comparison by the type of the first option alone. When that option is not a
     * PersistentObject, both are cast to DBKey, so any other type fails with a ClassCastException.
     */
    protected boolean equals(Object optionA, Object optionB)
    {
        if (optionA instanceof PersistentObject)
        {
            return ((PersistentObject)optionA).equals((PersistentObject)optionB);
        }
        // default to DBKey
        return ((DBKey)optionA).equals((DBKey)optionB);
    }

    /**
     * Works on a copy of allOptions, so the caller's collection is left unchanged; every selected
     * entry must be a DBKey.
     */
    protected Object[] createAvailableOptions(Collection allOptions, Object[] selectedOptions)
    {
        // our available options are all options minus ones that are in selected
        ArrayList available = new ArrayList(allOptions);
        for (int i = selectedOptions.length - 1; i >= 0; --i)
        {
            DBKey next = (DBKey)selectedOptions[i];
            // Matching goes through DBKey's own lookup, so a selected key equal to an option
            // removes that option, and a selected key not among the options is skipped.
            if (DBKey.contains(available, next))
            {
                DBKey.removeElement(available, next);
            }
        }

        return available.toArray();
    }
}
