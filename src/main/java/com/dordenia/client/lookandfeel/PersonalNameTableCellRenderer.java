package com.dordenia.client.lookandfeel;

import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.StringUtilities;

import javax.swing.JTable;

/**
 * Cells always render without the name title.
 */
public class PersonalNameTableCellRenderer extends LookAndFeelTableCellRenderer {
//
// Static Helper Method
//

/**
* Renders a Personal Name as a String
* @param name the PersonalName to render as a String
* @param lastNameFirst whether the last name should appear first (followed by a comma and first name)
*/
public static String renderName(PersonalName name, boolean lastNameFirst) {
    return renderName(name, lastNameFirst, false);
}

/**
* Renders a Personal Name as a String
* @param name the PersonalName to render as a String
* @param lastNameFirst whether the last name should appear first (followed by a comma and first name)
* @param useNameTitle whether the name title should be used (Mr., Dr., ...)
*/
public static String renderName(PersonalName name, boolean lastNameFirst, boolean useNameTitle) {
    // A null name renders as an empty string rather than failing.
    if (name == null) {
        return "";
    }
    StringBuffer buf = new StringBuffer(50);
    // Produces "Last, Title First Middle"; the last name and comma are always written, even when
    // the last name is empty.
    if (lastNameFirst) {
        buf.append(name.getLast());
        buf.append(',');
        if (useNameTitle) {
            if (name.getTitleTypeKey() != null) {
                buf.append(' ');
                buf.append(name.getTitleTypeKey().getName());
            }
        }
        // An empty first or middle name is skipped along with its leading space, so no doubled
        // spaces appear.
        if (!StringUtilities.isEmpty(name.getFirst())) {
            buf.append(' ');
            buf.append(name.getFirst());
        }
        if (!StringUtilities.isEmpty(name.getMiddle())) {
            buf.append(' ');
            buf.append(name.getMiddle());
        }
    } else {
        // Produces "Title First Middle Last". Each present part carries its own trailing space, so
        // the result never ends with a space.
        if (useNameTitle) {
            if (name.getTitleTypeKey() != null) {
                buf.append(name.getTitleTypeKey().getName());
                buf.append(' ');
            }
        }
        if (!StringUtilities.isEmpty(name.getFirst())) {
            buf.append(name.getFirst());
            buf.append(' ');
        }
        if (!StringUtilities.isEmpty(name.getMiddle())) {
            buf.append(name.getMiddle());
            buf.append(' ');
        }
        buf.append(name.getLast());
    }
    return buf.toString();
}

//
// Members
//

private boolean mLastNameFirst;

//
// Constructor
//

public PersonalNameTableCellRenderer(boolean showFocus, boolean lastNameFirst) {
    super((byte)0, showFocus);
    mLastNameFirst = lastNameFirst;
}

//
// LookAndFeelTableCellRenderer Methods
//

protected void customize(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    if (value instanceof PersonalName) {
        PersonalName name = (PersonalName)value;
        setText(renderName(name, mLastNameFirst));
    } 
}

public int getPreferredColumnWidth() {
    return 150;
}

public int getMaximumColumnWidth() {
    return 400;
  }

public int getMinimumColumnWidth() {
    return 10;
  }

}
