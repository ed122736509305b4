/*
 * List cell renderer that shows Byte account entry type codes as text. It takes the wording from
 * AccountEntryTypeTableCellRenderer.render, so list and table cells use the same method.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.LookAndFeelListCellRenderer;

import javax.swing.JList;

/**
 * Account Entry type List cell renderer.
 */

public class AccountEntryTypeListCellRenderer extends LookAndFeelListCellRenderer
{
    AccountEntryTypeListCellRenderer(int width)
    {
        super(width, false);
    }

    public AccountEntryTypeListCellRenderer()
    {
        super(10);
    }

    @Override
    protected void customize(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        // Values that are not Byte objects are left untouched by this method.
        if (value instanceof Byte)
        {
            byte type = ((Byte)value).byteValue();
            setText(AccountEntryTypeTableCellRenderer.render(type));
        }
    }

}
