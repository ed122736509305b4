package com.dordenia.remote.util.configuration.factory;

import com.dordenia.remote.util.configuration.property.ConfigurationProperty;
import com.dordenia.remote.util.configuration.property.ConfigurationPropertyType;

import java.util.Map;

/**
 * Builds configuration properties from the attributes of a configuration entry (uid, name, type,
 * value and any type specific ones).
 */
public interface ConfigurationPropertyFactory
{
	/**
	 * Takes the type from the "type" attribute.
	 */
	public <T> ConfigurationProperty<T> createProperty(Map<String, String> attributes) throws Exception;

	public <T> ConfigurationProperty<T> createProperty(ConfigurationPropertyType type, Map<String, String> attributes) throws Exception;
}
