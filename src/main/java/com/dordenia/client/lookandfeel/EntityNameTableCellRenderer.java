/*
 * Turns EntityName values into display text. Personal names are rebuilt as a PersonalName and
 * formatted by PersonalNameTableCellRenderer, and other names use their simple form. The preferred
 * and maximum widths are set at construction, and the minimum is fixed at 10.
 */
package com.dordenia.client.lookandfeel;

import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PersonalNameTitleTypeDBKey;

import javax.swing.JTable;

public class EntityNameTableCellRenderer extends LookAndFeelTableCellRenderer {
    private int mMaxWidth;
    private int mPreferredWidth;
    
    public static String renderName(final EntityName name) {
        // The default form puts the last name first and leaves out the title.
        return renderName(name, true, false);
    }
    
    /**
     * Null gives an empty string. For a personal name, the title key and the first, middle and
     * last parts are copied into a new PersonalName, so the personal renderer decides the order
     * and whether a title appears.
     */
    public static String renderName(final EntityName name, final boolean personalLastNameFirst,
                                    final boolean usePersonalNameTitle) {
        if (name == null) {
            return "";
        } else if (name.isPersonal()) {
            final PersonalNameTitleTypeDBKey titleTypeKey = name.getTitleTypeKey();
            final PersonalName pName = new PersonalName(titleTypeKey, name.getFirst(), name.getMiddle(), name.getLast());
            return PersonalNameTableCellRenderer.renderName(pName, personalLastNameFirst, usePersonalNameTitle);
        } else {
            return name.getSimple();
        }
    }
    
    public EntityNameTableCellRenderer(final boolean showFocus, final int preferredWidth, final int maxWidth) {
        super((byte) 0, showFocus);
        mPreferredWidth = preferredWidth;
        mMaxWidth = maxWidth;
    }

    public EntityNameTableCellRenderer(final boolean showFocus) {
        // Default widths are 150 preferred and 400 maximum.
        this(showFocus, 150, 400);
    }
    
    protected void customize(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus,
                             final int row, final int column) {
        if (value instanceof EntityName) {
            EntityName name = (EntityName)value;
            setText(renderName(name));
        }
    }
    
    public int getPreferredColumnWidth() {
        return mPreferredWidth;
    }
    
    public int getMaximumColumnWidth() {
        return mMaxWidth;
    }
    
    public int getMinimumColumnWidth() {
        return 10;
    }
}
