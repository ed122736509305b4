/*
 * Picks the combo box entry for a typed character by having the renderer draw each entry, then
 * comparing the first character of the drawn text with the key, ignoring case. The scan starts at
 * index 0 and returns the first match, or -1 when nothing matches.
 */
package com.dordenia.client.custom;

import java.awt.Component;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;
import javax.swing.text.JTextComponent;

public class DefaultKeySelectionManager implements JComboBox.KeySelectionManager
{
    private ListCellRenderer mRenderer;

    public DefaultKeySelectionManager(ListCellRenderer renderer)
    {
        mRenderer = renderer;
    }

    public int selectionForKey(char key, ComboBoxModel model)
    {
        Object value;
        Component rendererComp;
        String displayValue;
        int size = model.getSize();
        int i;
        char testKey;
        for(i = 0; i < size; ++i)
        {
            value = model.getElementAt(i);
            rendererComp =
                mRenderer.getListCellRendererComponent(
                null, value, i, false, false);
            // Only renderers that return a text component are read. A JLabel-based renderer such
            // as DefaultListCellRenderer never matches, so the result is then -1.
            if(rendererComp instanceof JTextComponent)
            {
                 displayValue = ((JTextComponent)rendererComp).getText();
                 if(displayValue.length() > 0)
                 {
                     testKey = Character.toLowerCase(displayValue.charAt(0));
                     key = Character.toLowerCase(key);
                     if(testKey == key)
                     {
                         return i;
                     }
                 }
            }
        }
        return -1;
    }
}
