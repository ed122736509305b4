package com.dordenia.client.custom.dashboard;

import com.dordenia.client.custom.IThreadedComponent;

import java.awt.Rectangle;

/**
 * Class to define the abstraction for a feature widget. A feature widget
 * allows to define specific UI for a user feature enabling the configurator
 * to determines how to display the widget content. 
 * A widget must be able to obtain its UI state and contents, and define
 * status rules in order to be included in the GUI construction decisions  
 */
public interface IWidget extends IThreadedComponent {

	/**
	 * The UID also keys the widget's configuration lookups.
	 */
	WidgetUID getUID();
	
	String getName();
	
	/**
	 * Cell position and spans in the dashboard's FormLayout. Must be non-null whenever the widget
	 * is displayable.
	 */
	Rectangle getBounds();
	
	/**
	 * False keeps the widget out of the layout, but its alert and auto-display status still
	 * counts.
	 */
	boolean isDisplayable();
	
	/**
	 * If a widget must be represented in the dashboard and it currently defines
	 * an urgent alert status, this method returns true
	 * @return True if the widget is in urgent alert status, else false
	 */
	boolean isInAlertUrgentStatus();
	
	/**
	 * If a widget must be represented in the dashboard and it currently defines
	 * an operational alert status, this method returns true
	 * @return True if the widget is in operational alert status, else false
	 */
	boolean isInAlertOperationalStatus();
	
	/**
	 * If a widget must be represented in the dashboard and it currently defines
	 * a marketing alert status, this method returns true
	 * @return True if the widget is in marketing alert status, else false
	 */
	boolean isInAlertMarketingStatus();
	
	/**
	 * If a widget must be auto displayed on login and it currently defines
	 * an alert status, this method returns true
	 * @return True if the widget must be auto displayed, else false
	 */
	boolean isInAutoDisplayStatus();
	
}
