/*
 * Turns attribute maps read from the configuration XML into typed properties. Colors become
 * java.awt.Color values, images become IconProperty objects with three size variants, and every
 * other type, UNDEFINED included, becomes a plain text property. A color value that cannot be
 * parsed is reported through the client's message output and leaves a property holding null
 * instead of failing the load.
 */
package com.dordenia.client.configuration;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.configuration.property.IconProperty;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.configuration.MalformedConfigurationException;
import com.dordenia.remote.util.configuration.factory.ConfigurationPropertyFactory;
import com.dordenia.remote.util.configuration.property.ConfigurationProperty;
import com.dordenia.remote.util.configuration.property.ConfigurationPropertyType;
import com.dordenia.remote.util.configuration.property.SimpleConfigurationProperty;

import java.awt.Color;
import java.util.Map;

public class ClientConfigurationPropertyFactory implements ConfigurationPropertyFactory
{
	@Override
	public <T> ConfigurationProperty<T> createProperty(final Map<String, String> attributes) throws Exception
	{
		final String typeAttr = attributes.get("type");

		// This overload needs a non-blank type attribute and throws without one, whereas the
		// loader picks a type itself and calls the two-argument version.
		if (StringUtilities.isBlank(typeAttr))
			throw new MalformedConfigurationException("Type attribute is required for a configuration property!");

		final ConfigurationPropertyType type = ConfigurationPropertyType.match(typeAttr);

		return createProperty(type, attributes);
	}

	@Override
	public <T> ConfigurationProperty<T> createProperty(final ConfigurationPropertyType type, final Map<String, String> attributes) throws Exception
	{
		ConfigurationProperty<?> property = null;

		switch (type)
		{
			case COLOR:
				property = createColorProperty(attributes);
				break;
			case IMAGE:
				property = createImageProperty(attributes);
				break;
			default:
				property = createTextProperty(attributes);
				break;
		}

		return (ConfigurationProperty<T>) property;
	}

	protected ConfigurationProperty<Color> createColorProperty(final Map<String, String> attributes)
	{
		// Each builder reads its attributes by key, so a missing key gives a null field rather
		// than an error.
		final String uid = attributes.get("uid");
		final String name = attributes.get("name");
		final String value = attributes.get("value");

		Color color = null;
		try
		{
			// Color.decode takes forms such as '#FF8000' or '0xFF8000' and gives Color(255,128,0),
			// fully opaque; a comma list like '255,128,0' fails here and goes to the fallback
			// below.
			color = Color.decode(value);
		}
		catch (final Exception e)
		{
			// fall back to a comma separated "r,g,b[,a]" definition
			try
			{
				final String[] rgb = value.split(",");

				// "255, 128, 0" becomes Color(255,128,0,255); a missing value, fewer than three parts,
				// non-numbers or components outside 0-255 end in the message below and a null color.
				final int r = Integer.parseInt(rgb[0].trim());
				final int g = Integer.parseInt(rgb[1].trim());
				final int b = Integer.parseInt(rgb[2].trim());
				int a = 255;

				// Alpha is read only when there are exactly four parts; five or more parts keep
				// alpha at 255, and a fourth part that is not a number is printed and also keeps
				// 255.
				if (rgb.length == 4)
					try
					{
						a = Integer.parseInt(rgb[3].trim());
					}
					catch (final Exception e1)
					{
						e1.printStackTrace();
					}

				color = new Color(r, g, b, a);
			}
			catch (final Exception e1)
			{
				SchedulingClient.printMessage("Invalid RGB color definition [" + value + "] for UID [" + uid + "]");
			}
		}

		// The property is created even when no color could be parsed, and then holds null.
		return new SimpleConfigurationProperty<Color>(uid, name, color);
	}

	protected ConfigurationProperty<String> createTextProperty(final Map<String, String> attributes)
	{
		final String uid = attributes.get("uid");
		final String name = attributes.get("name");
		final String value = attributes.get("value");
		// The value is kept exactly as written; a missing value attribute gives a null value.
		return new SimpleConfigurationProperty<String>(uid, name, value);
	}

	private ConfigurationProperty<String> createImageProperty(final Map<String, String> attributes)
	{
		final String uid = attributes.get("uid");
		final String name = attributes.get("name");

		// Images use no value attribute; the three size variants come from separate attributes,
		// and each is null when absent.
		final String smallVersion = attributes.get("smallVersion");
		final String mediumVersion = attributes.get("mediumVersion");
		final String fullVersion = attributes.get("fullVersion");

		return new IconProperty(uid, name, smallVersion, mediumVersion, fullVersion);
	}
}
