package com.dordenia.remote.util.configuration;

import com.dordenia.remote.util.configuration.loader.XMLConfigurationLoader;
import com.dordenia.remote.util.configuration.property.ConfigurationProperty;
import com.dordenia.remote.util.configuration.property.SimpleConfigurationProperty;

import java.io.InputStream;

/**
 * Holds the configuration read by its loader at construction; later sources are read by the same
 * loader and merged in.
 */
public class ConfigurationManagerImpl implements ConfigurationManager
{
	private XMLConfigurationLoader loader;

	protected Configuration configuration;

	/**
	 * Loads the loader's source at once; a failure is thrown as an IllegalStateException.
	 */
	public ConfigurationManagerImpl(final XMLConfigurationLoader loader)
	{
		this.loader = loader;

		try
		{
			this.configuration = loader.load();
		}
		catch (final Exception e)
		{
			throw new IllegalStateException("Unable to load the configuration: " + e.getMessage(), e);
		}
	}

	@Override
	public void load(final InputStream dataSource) throws Exception
	{
		this.configuration.merge(loader.load(dataSource));
	}

	@Override
	public <T> ConfigurationProperty<T> getProperty(final String propertyUID)
	{
		return (ConfigurationProperty<T>) this.configuration.getProperty(propertyUID);
	}

	@Override
	public <T> ConfigurationProperty<T> getProperty(final String propertyUID, final T defaultValue)
	{
		ConfigurationProperty<T> property = getProperty(propertyUID);

		// The default is wrapped in a new property, which is not added to the configuration.
		if (property == null)
			property = new SimpleConfigurationProperty<T>(propertyUID, defaultValue);

		return property;
	}

	@Override
	public void addProperty(final ConfigurationProperty<?> property)
	{
		this.configuration.addProperty(property);
	}

	@Override
	public boolean hasProperty(final String propertyUID)
	{
		return this.configuration.getProperty(propertyUID) != null;
	}
}
