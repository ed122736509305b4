/*
 * Shows a "charged" icon and tooltip for true Boolean cells and clears both for false. Every
 * column width is read from the configured status icon width plus 2.
 */
package com.dordenia.client.lookandfeel;

import com.dordenia.client.configuration.ClientConfigurationAdapter;

import javax.swing.Icon;
import javax.swing.JTable;

public class ChargedStatusTableCellRenderer extends LookAndFeelTableCellRenderer {
    public ChargedStatusTableCellRenderer(final boolean showFocus) {
        super(showFocus);
    }
    
    protected void customize(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus,
                             final int row, final int column) {
        // Non-Boolean values change neither the icon nor the tooltip here.
        if (value instanceof Boolean) {
            boolean isPosted = ((Boolean)value).booleanValue();
            if (isPosted) {
                // The icon is looked up from configuration for each true cell, not cached.
                final Icon statusIcon = ClientConfigurationAdapter.getFullIcon("icon.charged");
                setIcon(statusIcon);
                setToolTipText(isSelected, "Charged");
            } else {
                setIcon(null);
                setToolTipText(isSelected, null);
            }
        }
    }
    
    public int getPreferredColumnWidth() {
        // Two pixels wider than the icon. A configured width of 16 gives 18 for the preferred,
        // maximum and minimum widths alike, which pins the column at that width.
        return ClientConfigurationAdapter.getIntValue("status.icon.width") + 2;
    }
    
    public int getMaximumColumnWidth() {
        return ClientConfigurationAdapter.getIntValue("status.icon.width") + 2;
    }
    
    public int getMinimumColumnWidth() {
        return ClientConfigurationAdapter.getIntValue("status.icon.width") + 2;
    }
}
