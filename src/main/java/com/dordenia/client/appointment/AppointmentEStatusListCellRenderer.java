/*
 * A list cell renderer for appointment e-status bytes that shows an icon, a short text and a
 * tooltip with the status name.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.custom.LookAndFeelListCellRenderer;

import javax.swing.JList;

public class AppointmentEStatusListCellRenderer extends LookAndFeelListCellRenderer{
	
	AppointmentEStatusListCellRenderer(){
		super(2,false);
	}
		
	/**
	 * Values that are not a Byte leave the cell unchanged. If any lookup throws
	 * ArrayIndexOutOfBoundsException, the cell shows status 0's icon and text and no tooltip.
	 */
	protected void customize(JList list,Object value,int index,boolean isSelected, boolean cellHasFocus){
		if (value instanceof Byte){
			try{
				byte status=((Byte)value).byteValue();
				setIcon(RendererFactory.getAppointmentEStatusIcon(status));
				setIconText(RendererFactory.getAppointmentEStatusText(status));
				setToolTipText(AppointmentEStatusTableCellRenderer.getEStatusName(status));	
			}catch(ArrayIndexOutOfBoundsException e){
				// fall back to the initial e-status
				setIcon(RendererFactory.getAppointmentEStatusIcon((byte)0));
				setIconText(RendererFactory.getAppointmentEStatusText((byte)0));
				setToolTipText(null);
			}
		}
	}
	
	public void setIconText(String text){
		// Sets the text on the label inherited from LookAndFeelListCellRenderer.
		mIconLabel.setText(text);
	}
}
