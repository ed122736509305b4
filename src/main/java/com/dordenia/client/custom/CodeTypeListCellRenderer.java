/*
 * Renders code types in a list by name, adding the description after two spaces when it is not
 * empty; code-type keys show only their name.
 */
package com.dordenia.client.custom;

import com.dordenia.remote.util.CodeType;
import com.dordenia.remote.util.ICodeTypeDBKey;
import com.dordenia.remote.util.StringUtilities;

import javax.swing.JList;

/**
 * CodeType (including simple description) list cell renderer.
 */
public class CodeTypeListCellRenderer extends LookAndFeelListCellRenderer
{
	public CodeTypeListCellRenderer(int maxLength)
	{
		super(maxLength, false);
	}
	
	public CodeTypeListCellRenderer()
	{
		super(10);
	}
	
	/**
	 * Leaves the text untouched for values that are neither a CodeType nor an ICodeTypeDBKey.
	 */
	protected void customize (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		if (value instanceof CodeType)
		{
			CodeType type = (CodeType) value;
			if (StringUtilities.isEmpty(type.getDescription()))
				setText(type.getName());
			else
				setText(type.getName() + "  " + type.getDescription());
		}
		else  if (value instanceof ICodeTypeDBKey) 
		{
			ICodeTypeDBKey key = (ICodeTypeDBKey) value;
			setText(key.getName());
		}
	}	
}
