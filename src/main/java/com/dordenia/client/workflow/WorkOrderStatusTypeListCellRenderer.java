/*
 * List cell renderer that shows each work order status type by its name.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.remote.workflow.WorkOrderStatusType;

import javax.swing.JList;

public class WorkOrderStatusTypeListCellRenderer extends LookAndFeelListCellRenderer{

	public WorkOrderStatusTypeListCellRenderer(){
		super(15);
	}
	
	@Override
	public void customize(
		JList list,
		Object value,
		int index,
		boolean isSelected,
		boolean cellHasFocus) {
			
		// Values that are not a WorkOrderStatusType leave the cell text unchanged here.
		if(value instanceof WorkOrderStatusType){
			setText(((WorkOrderStatusType)value).getName());
		}
	}	
}
