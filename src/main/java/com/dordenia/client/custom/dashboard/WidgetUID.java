/*
 * Names the dashboard widgets; match returns the constant whose name equals the given string
 * exactly, case included, or UNDEFINED when none does, null included.
 */
package com.dordenia.client.custom.dashboard;

public enum WidgetUID {

	WIDGET_DASHBOARD,
	WIDGET_TRIAL_STATUS,
	WIDGET_ACCOUNT_STATUS,
	WIDGET_USER_MESSAGE,
	WIDGET_USER_RSS_MESSAGE,
	WIDGET_COMPENSATION,
	UNDEFINED;
	
	public static final WidgetUID match(String uid) {
		WidgetUID matchedUID = WidgetUID.UNDEFINED;
		for (WidgetUID widgetUID : WidgetUID.values()) {
			if (widgetUID.name().equals(uid)) {
				matchedUID = widgetUID;
				break;
			}
		}
		return matchedUID;
	}
}
