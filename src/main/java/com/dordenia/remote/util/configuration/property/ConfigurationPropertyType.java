/*
 * Sorts configuration properties into a small set of kinds. It maps either a type name or a
 * value's runtime class onto one of them, and falls back to UNDEFINED when nothing matches.
 */
package com.dordenia.remote.util.configuration.property;

import com.lowagie.text.Font;

import java.awt.Color;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.border.Border;

/**
 * enumeration for the types of the Configuration properties
 * 
 */
public enum ConfigurationPropertyType
{
	COLOR, FONT, BORDER, IMAGE, TEXT, UNDEFINED;
	
	/**
	 * Names match ignoring case, so "color" gives COLOR. A null name throws inside the try, which
	 * ends the loop and leaves UNDEFINED.
	 */
	public static ConfigurationPropertyType match(String name)
	{
		ConfigurationPropertyType matchingType = UNDEFINED;

		for (ConfigurationPropertyType type : values())
		{
			try
			{
				if (type.name().toLowerCase().equalsIgnoreCase(name.toLowerCase()))
				{
					matchingType = type;
					break;
				}
			}
			catch (Exception e)
			{
				break;
			}
		}

		return matchingType;
	}
	
	/**
	 * A null value has no class to inspect, so it is classed as TEXT rather than UNDEFINED.
	 */
	public static ConfigurationPropertyType match(Object value)
	{
		ConfigurationPropertyType matchingType = UNDEFINED;
		
		if (value == null)
		{
			matchingType = TEXT;
		}
		else
		{
			matchingType = match(value.getClass());
		}
		
		return matchingType;
	}
	
	/**
	 * The first matching check wins. FONT tests against the imported com.lowagie.text.Font, and a
	 * class that matches none of the checks stays UNDEFINED.
	 */
	public static ConfigurationPropertyType match(Class<?> valueClass)
	{
		ConfigurationPropertyType matchingType = UNDEFINED;

		if (Image.class.isAssignableFrom(valueClass) ||
				Icon.class.isAssignableFrom(valueClass)	||
				ImageIcon.class.isAssignableFrom(valueClass))
		{
			matchingType = IMAGE;
		}
		else if (Font.class.isAssignableFrom(valueClass))
		{
			matchingType = FONT;
		}
		else if (Color.class.isAssignableFrom(valueClass))
		{
			matchingType = COLOR;
		}
		else if (Border.class.isAssignableFrom(valueClass))
		{
			matchingType = BORDER;
		}
		else if (String.class.isAssignableFrom(valueClass))
		{
			matchingType = TEXT;
		}

		return matchingType;
	}
}
