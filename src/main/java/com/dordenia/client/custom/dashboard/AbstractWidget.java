/*
 * Base for dashboard widgets that holds a UID, a name, grid bounds and a display flag, and reads
 * typed settings from the client configuration. Each property helper passes getUID() with a key
 * and a default to ClientConfigurationAdapter, so settings are looked up per widget. A new widget
 * starts displayable with null bounds, and Dashboard.doLayout throws for a displayable widget
 * whose bounds are still null.
 */
package com.dordenia.client.custom.dashboard;

import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.DesktopAdapter;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.Icon;

public abstract class AbstractWidget implements IWidget {

	private WidgetUID UID;
	
	private String name;
	
	private Rectangle bounds;
	
	private boolean displayable;

	public AbstractWidget(WidgetUID UID) {
		// The name defaults to the empty string.
		this(UID,"");
	}
	
	public AbstractWidget(WidgetUID UID,String name) { 
		this.UID = UID;
		this.name = name;
		this.displayable = true;
	}
	
	/* (non-Javadoc)
	 * @see com.dordenia.client.custom.dashboard.IWidget#getUID()
	 */
	public WidgetUID getUID() {
		return UID;
	}

	public void setUID(WidgetUID uID) {
		UID = uID;
	}

	/* (non-Javadoc)
	 * @see com.dordenia.client.custom.dashboard.IWidget#getName()
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/* (non-Javadoc)
	 * @see com.dordenia.client.custom.dashboard.IWidget#getBounds()
	 */
	public Rectangle getBounds() {
		return bounds;
	}

	public void setBounds(Rectangle bounds) {
		this.bounds = bounds;
	}
	
	/* (non-Javadoc)
	 * @see com.dordenia.client.custom.dashboard.IWidget#isDisplayable()
	 */
	public boolean isDisplayable() {
		return displayable;
	}

	public void setDisplayable(boolean displayable) {
		this.displayable = displayable;
	}
	
	protected Icon getIconProperty(String iconKey) {
		// When DesktopAdapter.shouldResizeGUI() is true the small icon variant is loaded,
		// otherwise the full image icon, both under this widget's UID.
		Icon icon = DesktopAdapter.shouldResizeGUI() 
				? ClientConfigurationAdapter.getSmallIcon(getUID(), iconKey) 
				: ClientConfigurationAdapter.getImageIcon(getUID(), iconKey);
		return icon;
	}

	protected boolean getBooleanProperty(String configurationPropertyKey,boolean defaultValue) { 
		boolean value = defaultValue;
		try {
			// The default goes in as the text "true" or "false", so a missing key parses back to
			// it; any other stored text parses to false rather than to the default, and only an
			// exception from the lookup keeps the default.
			value = Boolean.parseBoolean(getTextProperty(configurationPropertyKey,Boolean.toString(defaultValue)));
		}
		catch (Exception ex) { 
			// Keep the default value
		}
		return value;
	}
	
	protected int getIntProperty(String configurationPropertyKey,int defaultValue) { 
		return ClientConfigurationAdapter.getIntValue(getUID(),configurationPropertyKey, defaultValue);
	}
	
	protected String getTextProperty(String configurationPropertyKey,String defaultValue) { 
		return ClientConfigurationAdapter.getTextValue(getUID(), configurationPropertyKey, defaultValue);
	}
	
	protected Color getColorProperty(String configurationPropertyKey,Color defaultValue) { 
		return ClientConfigurationAdapter.getColor(getUID(),configurationPropertyKey, defaultValue);
	}
	
}
