/*
 * Holds the string keys looked up in the client configuration, grouped into nested classes by the
 * part that reads them, with generic widget keys at top level. Each key is passed to
 * ClientConfigurationAdapter together with a WidgetUID, so the same key can hold different values
 * for different widgets.
 */
package com.dordenia.client.custom.dashboard;

/**
 * Class containing the constants to parse widget configuration values
 */
public class WidgetConfigurationKeys {

	/**
	 * Dashboard reads this key under WidgetUID.WIDGET_DASHBOARD for its frame title, falling back
	 * to "My Dashboard".
	 */
	public final static String WIDGET_TITLE = "widget.title";
	
	public final static String WIDGET_TITLE_BKG  = "widget.title.bkg";
	
	public final static String WIDGET_TITLE_COLOR = "widget.title.color";
	
	public final static String WIDGET_BORDER_COLOR = "widget.border.color";
	
	/**
	 * Keys read under WidgetUID.WIDGET_DASHBOARD for the dashboard's grid and its toggle buttons.
	 */
	public static class DASHBOARD { 
		
		/**
		 * Dashboard passes the values of these two, with no default, straight to new
		 * FormLayout(columnSpecs, rowSpecs), so they must be column and row spec strings in
		 * FormLayout's syntax.
		 */
		public final static String LAYOUT_COLSPECS = "layout.colspecs";
		
		public final static String LAYOUT_ROWSPECS = "layout.rowspecs";
		
		/**
		 * Dashboard loads this icon for the normal, operational and marketing buttons; only the
		 * urgent button uses BUTTON_ALERT_ICON.
		 */
		public final static String BUTTON_NORMAL_ICON  = "button.normal.icon";
		
		public final static String BUTTON_ALERT_ICON = "button.alert.icon";
		
		public final static String BUTTON_ALERT_FOREGROUND = "button.alert.foreground";
		
		public final static String BUTTON_ALERT_BACKGROUND = "button.alert.background";
		
	}
	
	public static class TRIAL_WIDGET { 
		
		public final static String PRODUCT_ICON = "icon.product.widget";
		
		public final static String CS_LOGO_ICON = "icon.wcs.logo";
		
		public final static String TRIAL_DAY_01 = "trial.day.01";
		
		public final static String TRIAL_DAY_02 = "trial.day.02";
		
		public final static String TRIAL_DAY_25 = "trial.day.25";
		
		public final static String TRIAL_DAY_29 = "trial.day.29";
		
		public final static String TRIAL_DAY_LAST = "trial.day.last";
		
		public final static String TRIAL_DAY_LIMIT = "trial.day.limit";
		
		public final static String SUBSCRIPTION_COMPLETED_DEFAULT = "subscription.completed.default";
		
		public final static String SUBSCRIPTION_COMPLETED_COMMUNITY = "subscription.completed.community";
	}
	
	public static class SUPPORT_WIDGET {
		
		public final static String SUPPORT_LOGO = "support.logo";
		
		public final static String SUPPORT_ACTION = "support.action";
		
	}
	
	public static class ACCOUNT_STATUS_WIDGET { 
		
		public final static String PAYMENT_ACTION = "payment.action";
		
		public final static String GRACE_DAY_LIMIT = "grace.day.limit";
		
		public final static String ACCOUNTS_PHONE_NUMBER = "accounts.phone.number";
		
	}
	
}
