/*
 * Renders a table cell as a task type's name, whether the cell holds a TaskType or a
 * TaskTypeDBKey. It suggests widths of 150 preferred, 200 maximum and 10 minimum.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.remote.workflow.TaskType;
import com.dordenia.remote.workflow.TaskTypeDBKey;

import javax.swing.JTable;

public class TaskTypeTableCellRenderer extends LookAndFeelTableCellRenderer
{
	public TaskTypeTableCellRenderer(boolean showFocus)
	{
		super(showFocus);
	}

	@Override
	protected void customize(JTable table,Object value,boolean sel,boolean foc,int row,int col)
	{
		// Any other value type leaves the text unchanged by this method.
		if(value instanceof TaskType)
		{
			this.setText(((TaskType)value).getName());
		}
		else if(value instanceof TaskTypeDBKey)
		{
			this.setText(((TaskTypeDBKey)value).getName());
		}
	}

	@Override
	public int getPreferredColumnWidth()
	{
		return 150;
	}

	@Override
	public int getMaximumColumnWidth()
	{
		return 200;
	}

	@Override
	public int getMinimumColumnWidth()
	{
		return 10;
	}
}
