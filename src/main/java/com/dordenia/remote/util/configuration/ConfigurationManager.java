package com.dordenia.remote.util.configuration;

import com.dordenia.remote.util.configuration.property.ConfigurationProperty;

import java.io.InputStream;

/**
 * Gives access to a loaded configuration: further sources can be loaded on top of it, and its
 * properties can be read, checked and added.
 */
public interface ConfigurationManager
{
	/**
	 * Loads another source and merges it over the current configuration, so its properties
	 * replace those with the same uid.
	 */
	public void load(InputStream dataSource) throws Exception;

	/**
	 * @return the property, or null if none
	 */
	public <T> ConfigurationProperty<T> getProperty(String propertyUID);

	/**
	 * @return the property, or one holding the default value if none
	 */
	public <T> ConfigurationProperty<T> getProperty(String propertyUID, T defaultValue);

	public void addProperty(ConfigurationProperty<?> property);

	public boolean hasProperty(String propertyUID);
}
