/*
 * A table cell renderer for appointment e-status bytes that shows the status icon with the status
 * name as tooltip. Its static getEStatusName is also used by the list renderer. The column's
 * preferred, minimum and maximum widths are all the configured icon width plus 2, which fixes the
 * column's width.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;

import javax.swing.Icon;
import javax.swing.JTable;

public class AppointmentEStatusTableCellRenderer extends LookAndFeelTableCellRenderer{
	private static final String E_STATUS_NAME_INITIAL						="";
	private static final String E_STATUS_NAME_EMAIL_SENT					="Reminded";
	private static final String E_STATUS_NAME_EMAIL_SENT_BUT_NOT_COPIED		="Reminded N/C";
	private static final String E_STATUS_NAME_EMAIL_ADDRESS_INVALID			="Invalid Addr.";
	private static final String E_STATUS_NAME_EMAIL_SERVICE_PROBLEM			="E-mail Error";
	private static final String E_STATUS_NAME_WEB_CONFIRMATION_RECEIVED		="Confirmed";
	
	/**
	 * Codes 0 to 5 map to the names above, with 0 giving an empty string. Any other code, such as
	 * 7, gives "Unknown".
	 */
	public static final String getEStatusName(byte eStatus){
		switch(eStatus){
			case 0:
				return E_STATUS_NAME_INITIAL;
			case 1:
				return E_STATUS_NAME_EMAIL_SENT;
			case 2:
				return E_STATUS_NAME_EMAIL_SENT_BUT_NOT_COPIED;
			case 3:
				return E_STATUS_NAME_EMAIL_ADDRESS_INVALID;
			case 4:
				return E_STATUS_NAME_EMAIL_SERVICE_PROBLEM;
			case 5:
				return E_STATUS_NAME_WEB_CONFIRMATION_RECEIVED;
		}
		return "Unknown";
	}
	
	AppointmentEStatusTableCellRenderer(boolean showFocus){
		super(showFocus);
	}
	
	protected void customize(JTable table,Object value,boolean isSelected, boolean hasFocus,int row,int column){
		// A value that is not a Byte gets no icon or tooltip set here.
		if (value instanceof Byte){
			byte eStatus		=((Byte)value).byteValue();
			Icon statusIcon		=RendererFactory.getAppointmentEStatusIcon(eStatus);
			setIcon(statusIcon);
			setToolTipText(isSelected,getEStatusName(eStatus));
		}
	}
	
	/**
	 * All three width methods return the same value, so the column cannot be resized; a configured
	 * width of 16 gives 18.
	 */
	public int getPreferredColumnWidth(){
		return ClientConfigurationAdapter.getIntValue("status.icon.width")+2;
	}	
	public int getMaximumColumnWidth(){
		return ClientConfigurationAdapter.getIntValue("status.icon.width")+2;
	}	
	public int getMinimumColumnWidth(){
		return ClientConfigurationAdapter.getIntValue("status.icon.width")+2;
	}
}
