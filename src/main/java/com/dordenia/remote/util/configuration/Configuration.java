package com.dordenia.remote.util.configuration;

import com.dordenia.remote.util.configuration.property.ConfigurationProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * A set of configuration properties keyed by their uid; adding a property whose uid is already
 * present replaces the earlier one.
 */
public class Configuration
{
	private Map<String, ConfigurationProperty<?>> properties;

	public Configuration()
	{
		properties = new HashMap<String, ConfigurationProperty<?>>();
	}

	/**
	 * Stores the property under its uid.
	 */
	public void addProperty(ConfigurationProperty<?> property)
	{
		properties.put(property.getUID(), property);
	}

	/**
	 * Gets the property with the given uid
	 * 
	 * @return the property, or null if none
	 */
	public ConfigurationProperty<?> getProperty(String propertyUID)
	{
		return properties.get(propertyUID);
	}

	/**
	 * The map itself is returned, not a copy.
	 */
	public Map<String, ConfigurationProperty<?>> getProperties()
	{
		return properties;
	}

	public void clear()
	{
		properties.clear();
	}

	/**
	 * Copies every property of the provided configuration into this one; a property of the
	 * provided configuration wins over a local one with the same uid.
	 */
	public void merge(Configuration providedConfiguration)
	{
		properties.putAll(providedConfiguration.getProperties());
	}
}
