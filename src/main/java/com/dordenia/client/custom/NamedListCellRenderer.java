/*
 * Replaces the label text of INamed list values with their name, and shows *deleted* when the name
 * is null.
 */
package com.dordenia.client.custom;

import com.dordenia.remote.util.INamed;

import javax.swing.JList;

/** Shows the name of INamed values, padded to the current text length. */
public class NamedListCellRenderer extends LookAndFeelListCellRenderer {

    public NamedListCellRenderer(int width) {
        super(width);
    }

    /**
     * Pads with spaces up to the length of the text already on the label, so a name "ab" replacing
     * six characters becomes "ab" followed by four spaces; other values keep their text unchanged.
     */
    public void customize(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
        if (value instanceof INamed) {
            String temp = ((INamed)value).getName();
            if (temp == null) {
                temp = "*deleted*";
            }
            if (temp.length() < getText().length()) {
                int spaces = getText().length() - temp.length();
                for (int i = 0; i < spaces; i++) {
                    temp += " ";
                }
            }
            setText(temp);
        }
    }
}
