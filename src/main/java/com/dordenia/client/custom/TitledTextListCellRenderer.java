/*
 * Renders TitledText list entries by showing only the title, passed through bringToSize with 25
 * and followed by one space; the entry's body text is never shown.
 */
package com.dordenia.client.custom;

import com.dordenia.remote.util.TitledText;

import javax.swing.JList;

public class TitledTextListCellRenderer extends LookAndFeelListCellRenderer
{
	public TitledTextListCellRenderer()
	{
		super(25);
	}
	
	@Override
	public void customize(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// Values of any other type leave the text unchanged here.
		if (value instanceof TitledText)
		{
			TitledText item = (TitledText)value;

			String title = bringToSize(item.getTitle(), 25, true);
			StringBuffer text = new StringBuffer(title).append(' ');
			setText(text.toString());
		}
	}

}
