/*
 * Static helpers read typed values from the configuration manager reached through
 * ApplicationManager.instance(), and write values back into it. Each getter looks up a
 * ConfigurationProperty by uid, converts its value to an int, String, Color, Icon or Image, and
 * returns the caller's default (or 0, "" or null) when nothing usable is found. Widget overloads
 * look in that widget's own configuration first and fall back to the global property of the same
 * uid. Icon getters accept only IconProperty instances, choose its small, medium or full name, and
 * load the picture through the ImageLoader singleton.
 */
package com.dordenia.client.configuration;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.ImageLoader;
import com.dordenia.client.configuration.property.IconProperty;
import com.dordenia.client.custom.dashboard.WidgetUID;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.configuration.Configuration;
import com.dordenia.remote.util.configuration.property.ConfigurationProperty;
import com.dordenia.remote.util.configuration.property.SimpleConfigurationProperty;

import java.awt.Color;
import java.awt.Image;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ClientConfigurationAdapter{

	
	//Provide int value
	public static final int getIntValue(final String propertyUID){
		// A missing property, a null value and an unparsable value all yield 0 here, so callers
		// cannot tell them apart from a stored 0.
		return getIntValue(propertyUID,0);
	}
	
	public static int getIntValue(final String propertyUID, final int defaultValue){
		
		int value = defaultValue;
		
		ConfigurationProperty<?> property = getProperty(propertyUID);
		
		if(property!=null){
			// Any value type is turned to text first, so an Integer 42 becomes "42" and parses to
			// 42, while "4.5", "" or a null value (which becomes "null") makes parseInt throw and
			// leaves the default.
			String configValue = String.valueOf(property.getValue());
			try{
				value = Integer.parseInt(configValue);
			}catch (Exception e) {
				//Nothing to do here, value is set to default value, see initialisation
			}
		}
		
		return value;
	}
	
	public static final int getIntValue(final WidgetUID widget, final String propertyUID){
		return getIntValue(widget,propertyUID,0);
	}
	
	public static int getIntValue(final WidgetUID widget, final String propertyUID, final int defaultValue){
		
		int value = defaultValue;
		
		// This lookup falls back to the global property with the same uid when the widget has
		// none, so a widget-specific value overrides a global one.
		ConfigurationProperty<?> property = getProperty(widget,propertyUID);
		
		if(property!=null){
			//Gets the value and set it as string
			String configValue = String.valueOf(property.getValue());
			try{
				value = Integer.parseInt(configValue);
			}catch (Exception e) {
				//Nothing to do here
			}
		}
		
		return value;
	}

	
	//Provide String value
	public static final String getTextValue(final String propertyUID){
		// The default is an empty string, not null, so callers of this overload never receive
		// null.
		return getTextValue(propertyUID,"");
	}
	
	public static final String getTextValue(final String propertyUID, final String defaultValue){
		
		String value = defaultValue;
		
		ConfigurationProperty<?> property = getProperty(propertyUID);
		
		if(property!=null){
			Object configValue = property.getValue();
			if(configValue != null){
				// Strings are returned unchanged and other objects through toString, e.g. an
				// Integer 7 gives "7"; a property holding null keeps the default instead of the
				// text "null".
				value = String.class.isAssignableFrom(configValue.getClass())?(String) configValue:configValue.toString();
			}
		}
		return value;
	}
	
	public static final String getTextValue(final WidgetUID widget, final String propertyUID){
		return getTextValue(widget,propertyUID,"");
	}
	
	public static final String getTextValue(final WidgetUID widget, final String propertyUID, final String defaultValue){
		
		String value = defaultValue;
		
		ConfigurationProperty<?> property = getProperty(widget,propertyUID);
		
		if(property!=null){
			Object configValue = property.getValue();
			if(configValue != null){
				value = String.class.isAssignableFrom(configValue.getClass())?(String) configValue:configValue.toString();
			}
		}
		return value;
	}
	
	
	//Provide color value
	public static final Color getColor(final String propertyUID){
		// With a null default, callers must handle a null Color when the property is absent.
		return getColor(propertyUID,null);
	}
	
	public static final Color getColor(final String propertyUID, final Color defaultColor){
		
		Color color = defaultColor;	
		
		ConfigurationProperty<?> property = getProperty(propertyUID);
		
		if(property!=null){
			Object configValue = property.getValue();
			if(configValue != null){
				// The stored value must be a Color; any other type makes this cast throw, and the
				// exception reaches the caller because nothing here catches it.
				color = (Color)configValue;
			}
		}
		return color;
	}

	public static final Color getColor(final WidgetUID widget, final String propertyUID, final Color defaultValue){
		
		Color value = defaultValue;
		
		ConfigurationProperty<?> property = getProperty(widget,propertyUID);
		
		if(property!=null){
			//Get the value
			Object configValue = property.getValue();
			if(configValue != null){
				value = (Color) configValue;
			}
		}
		return value;
	}
	
	
	//Provide icon object
	public static final Icon getSmallIcon(final String uid){
		Icon icon = null;
		// A null here means the uid is unknown or its property is not an IconProperty, in which
		// case the method returns null without touching the loader.
		IconProperty iconProperty = getIconProperty(uid);
		if(iconProperty!=null){
			String iconName = iconProperty.getSmallVersion();
			// Only names accepted by StringUtilities.isValid are handed to the loader; otherwise
			// the result stays null.
			if (StringUtilities.isValid(iconName)){
				icon = ImageLoader.getImageLoader().getImageIcon(iconName);
			}
		}
		return icon;
	}
	
	public static final Icon getSmallIcon(final WidgetUID widget,final String uid){
		Icon icon = null;
		IconProperty iconProperty = getIconProperty(widget,uid);
		if(iconProperty!=null){
			String iconName = iconProperty.getSmallVersion();
			if (StringUtilities.isValid(iconName)){
				icon = ImageLoader.getImageLoader().getImageIcon(iconName);
			}
		}
		return icon;
	}
	
	public static final Icon getMediumIcon(final String uid){
		Icon icon = null;
		IconProperty iconProperty = getIconProperty(uid);
		if(iconProperty!=null){			
			String iconName = iconProperty.getMediumVersion();
			if (StringUtilities.isValid(iconName)){
				icon =  ImageLoader.getImageLoader().getImageIcon(iconName);
			}
		}
		return icon;
	}
	
	public static final Icon getFullIcon(final String uid){
		Icon icon = null;
		IconProperty iconProperty = getIconProperty(uid);
		if(iconProperty!=null){
			// The property's own value is the full-size icon name, as opposed to its small and
			// medium variants.
			String iconName = iconProperty.getValue();
			if (StringUtilities.isValid(iconName)){
				icon =  ImageLoader.getImageLoader().getImageIcon(iconName);
			}
		}
		return icon;
	}
	
	public static final Icon getIcon(final String uid,final int width,final int height){
		Icon icon = null;
		IconProperty iconProperty = getIconProperty(uid);
		if(iconProperty!=null){
			String iconName = iconProperty.getValue();
			if (StringUtilities.isValid(iconName)){
				// Width and height are passed unchanged to the loader along with the full-size
				// name.
				icon = ImageLoader.getImageLoader().getImageIcon(iconName,width,height);
			}
		}
		return icon;
	}
	
	public static final Icon getIcon(final WidgetUID widget,final String uid,final int width,final int height){
		Icon icon = null;
		IconProperty iconProperty = getIconProperty(widget,uid);
		if(iconProperty!=null){
			String iconName = iconProperty.getValue();
			if (StringUtilities.isValid(iconName)){
				icon = ImageLoader.getImageLoader().getImageIcon(iconName,width,height);
			}
		}
		return icon;
	}
	
	public static final ImageIcon getImageIcon(final String uid){
		ImageIcon icon = null;
		IconProperty iconProperty = getIconProperty(uid);
		if(iconProperty!=null){
			String iconName = iconProperty.getValue();
			if (StringUtilities.isValid(iconName)){
				icon = ImageLoader.getImageLoader().getImageIcon(iconName);
			}
		}
		return icon;
	}
	
	public static final ImageIcon getImageIcon(final WidgetUID widget,final String uid){
		ImageIcon icon = null;
		IconProperty iconProperty = getIconProperty(widget,uid);
		if(iconProperty!=null){
			String iconName = iconProperty.getValue();
			if (StringUtilities.isValid(iconName)){
				icon = ImageLoader.getImageLoader().getImageIcon(iconName);
			}
		}
		return icon;
	}
	
	public static Icon getFrameIcon(final String uid){
		Image image = getFrameIconImage(uid);
		// A null image from the lookup gives a null Icon rather than an empty ImageIcon.
		return (image == null)?null:new ImageIcon(image);
	}
	
	public static Image getFrameIconImage(final String uid){
		Image icon = null;
		IconProperty iconProperty = getIconProperty(uid);
		if(iconProperty!=null){
			String iconName = iconProperty.getValue();
			if (StringUtilities.isValid(iconName)){
				icon = ImageLoader.getImageLoader().getFrameIconImage(iconName);
			}
		}
		return icon;
	}
	
	public static Image getTitlebarIconImage(final String uid){
		Image icon = null;
		IconProperty iconProperty = getIconProperty(uid);
		if(iconProperty!=null){
			// Titlebar images use the small name but the same frame-icon loader as
			// getFrameIconImage, which uses the full name.
			String iconName = iconProperty.getSmallVersion();
			if (StringUtilities.isValid(iconName)){
				icon = ImageLoader.getImageLoader().getFrameIconImage(iconName);
			}
		}
		return icon;
	}
	
	public static Image getTaskbarIconImage(final String uid){
		Image icon = null;
		IconProperty iconProperty = getIconProperty(uid);
		if(iconProperty!=null){
			// Taskbar images are built from the medium name.
			String iconName = iconProperty.getMediumVersion();
			if (StringUtilities.isValid(iconName)){
				icon = ImageLoader.getImageLoader().getTaskbarIconImage(iconName);
			}
		}
		return icon;
	}
	
	public static Icon getToolbarIcon(final String uid){
		Icon icon = null;
		IconProperty iconProperty = getIconProperty(uid);
		if(iconProperty!=null){
			String iconName = iconProperty.getValue();
			if (StringUtilities.isValid(iconName)){
				icon = ImageLoader.getImageLoader().getToolbarIcon(iconName);
			}
		}
		return icon;
	}
	
	public static Icon getPopupMenuItemIcon(final String uid){
		Icon icon = null;
		IconProperty iconProperty = getIconProperty(uid);
		if(iconProperty!=null){
			String iconName = iconProperty.getValue();
			if (StringUtilities.isValid(iconName)){
				icon = ImageLoader.getImageLoader().getPopupMenuItemIcon(iconName);
			}
		}
		return icon;
	}
	
	private static IconProperty getIconProperty(final String uid){
		IconProperty iconProperty = null;
		ConfigurationProperty<?> property = getProperty(uid);
		// The check on the runtime class also admits subclasses of IconProperty; a plain property
		// stored under an icon uid is ignored rather than cast.
		if (property!=null && IconProperty.class.isAssignableFrom(property.getClass())){
			iconProperty = (IconProperty) property;
		}
		return iconProperty;
	}
	
	private static IconProperty getIconProperty(final WidgetUID widget, final String uid){
		IconProperty iconProperty = null;
		ConfigurationProperty<?> property = getProperty(widget,uid);
		if (property!=null && IconProperty.class.isAssignableFrom(property.getClass())){
			iconProperty = (IconProperty) property;
		}
		return iconProperty;
	}

	//	Get property value object
	private static final ConfigurationProperty<?> getProperty(final String uid){
		// Every global lookup in this class goes through this single call to the configuration
		// manager.
		return ApplicationManager.instance().getConfigurationManager().getProperty(uid);
	}
	
	private static final ConfigurationProperty<?> getProperty(final WidgetUID widget, final String uid){
		ConfigurationProperty<?> property = null;
		try{
			// The widget's configuration may be absent, so the null check lets the lookup go
			// straight to the global fallback.
			Configuration configuration = ApplicationManager.instance().getConfigurationManager().getConfiguration(widget);
			if(configuration!=null){
				//Get the property, or null if none
				property = configuration.getProperty(uid);
			}
			//If there is no property for this widget, search value property by this item UID alone
			if (property == null){
				//Get the property, or null if none
				property = getProperty(uid);
			}
		}catch (Exception e) {
			//Nothing to do here
		}
		// Any exception during either lookup is swallowed; since property is only assigned after a
		// lookup returns, the result is then null and callers fall back to their defaults.
		return property;
	}
	
	//	Set a property value object
	public static final <T extends Object> void setProperty(final String key, final T value){
		// Each call creates a new SimpleConfigurationProperty keyed by the given key, and the
		// configuration manager's addProperty decides how it combines with an existing property of
		// the same key.
		SimpleConfigurationProperty<T> property = new SimpleConfigurationProperty<T>(key,value);
		//Then add the property to the configuration
		ApplicationManager.instance().getConfigurationManager().addProperty(property);
	}
		
	//	Set a set of properties object
	public static final void setProperties(final Properties properties){
		
		if (properties != null){
			// Both keys and values are stored as their toString text, so numbers from a Properties
			// file arrive as strings and are parsed later by getIntValue.
			Iterator<Object> keys = properties.keySet().iterator();
			Object key;
			Object value;

			while(keys.hasNext()){
				key = keys.next();
				value = properties.get(key);
				setProperty(key.toString(),value.toString());
			}
		}
	}
	
	public static boolean isPropertyDefined(final String uid){
		// Presence is answered by the configuration manager alone and ignores any widget-specific
		// configurations.
		return ApplicationManager.instance().getConfigurationManager().hasProperty(uid);
	}
}
