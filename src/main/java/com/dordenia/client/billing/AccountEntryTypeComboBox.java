/*
 * Combo box offering account entry type codes as Byte items, eleven codes in a fixed display
 * order. AccountEntryTypeListCellRenderer turns each code into text. The public no-argument
 * constructor passes true for addNA, and the package-level constructors choose the renderer width.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.DBKeyComboBox;

/**
 * Account Transaction type combo box.
 */

public class AccountEntryTypeComboBox extends DBKeyComboBox
{

    private AccountEntryTypeComboBox(AccountEntryTypeListCellRenderer renderer, boolean addNA)
    {
        super(renderer, addNA);

        setMaximumRowCount(12);
        // Insertion order is the display order, which is deliberately not numeric.
        addItem(new Byte((byte) 3));
        addItem(new Byte((byte) 2));
        addItem(new Byte((byte) 6));
        addItem(new Byte((byte) 8));
        addItem(new Byte((byte) 4));
        addItem(new Byte((byte) 10));
        addItem(new Byte((byte) 5));
        addItem(new Byte((byte) 9));
        addItem(new Byte((byte) 7));
        addItem(new Byte((byte) 1));
        addItem(new Byte((byte) 0));
    }

    AccountEntryTypeComboBox(int width, boolean addNA)
    {
        this(new AccountEntryTypeListCellRenderer(width), addNA);
    }

    AccountEntryTypeComboBox(boolean addNA)
    {
        this(new AccountEntryTypeListCellRenderer(), addNA);
    }

    public AccountEntryTypeComboBox()
    {
        this(true);
    }

}
