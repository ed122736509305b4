/*
 * Draws a department in a list or combo cell as its name, and accepts either a LoadedResource or
 * its LoadedResourceDBKey. Any other value leaves the text the base class set. The no-argument
 * constructor uses a width of 20.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.remote.workflow.LoadedResource;
import com.dordenia.remote.workflow.LoadedResourceDBKey;

import javax.swing.JList;

public class LoadedResourceListCellRenderer extends LookAndFeelListCellRenderer
{
	public LoadedResourceListCellRenderer(int size)
	{
		super(size);
	}

	public LoadedResourceListCellRenderer()
	{
		this(20);
	}

	public void customize(JList jList, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		if (value instanceof LoadedResource)
		{
			setText(((LoadedResource)value).getName());
		} else
		if (value instanceof LoadedResourceDBKey)
		{
			setText(((LoadedResourceDBKey)value).getName());
		}
	}
}
