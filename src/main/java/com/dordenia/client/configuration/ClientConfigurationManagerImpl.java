/*
 * Serves client settings read from an XML stream through ClientConfigurationLoader and the client
 * property factory. Module lookups build a new merged Configuration on every call from the global
 * properties plus that module's own, while widget lookups return the stored widget configuration
 * as it is.
 */
package com.dordenia.client.configuration;

import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.custom.dashboard.WidgetUID;
import com.dordenia.remote.util.configuration.Configuration;
import com.dordenia.remote.util.configuration.ConfigurationManagerImpl;
import com.dordenia.remote.util.configuration.property.ConfigurationProperty;

import java.io.InputStream;
import java.util.Iterator;

public class ClientConfigurationManagerImpl extends ConfigurationManagerImpl implements ClientConfigurationManager
{
	public ClientConfigurationManagerImpl(final InputStream dataSource)
	{
		super(new ClientConfigurationLoader(dataSource, new ClientConfigurationPropertyFactory()));
	}

	@Override
	public <T> ConfigurationProperty<T> getProperty(final String propertyUID, final ModuleUID module)
	{
		final Configuration configuration = getConfiguration(module);
		// Reads from the merged view, so a module value takes the place of a global one with the
		// same uid; T is not checked here and must match the stored property's value type.
		return (ConfigurationProperty<T>) configuration.getProperty(propertyUID);
	}

	@Override
	public Configuration getConfiguration(final ModuleUID module)
	{
		// A new container on every call, so adding to the result does not change the stored global
		// or module configurations.
		final Configuration mergedConfiguration = new Configuration();

		Iterator<String> it = this.configuration.getProperties().keySet().iterator();

		while (it.hasNext())
		{
			final String propertyUID = it.next();
			mergedConfiguration.addProperty(this.configuration.getProperty(propertyUID));
		}

		// module specific properties override the global ones
		final Configuration moduleConfiguration = ((ClientConfiguration) this.configuration).getConfiguration(module);

		// Without a module configuration the result holds just the global properties.
		if (moduleConfiguration != null)
		{
			it = moduleConfiguration.getProperties().keySet().iterator();

			while (it.hasNext())
			{
				final String propertyUID = it.next();
				mergedConfiguration.addProperty(moduleConfiguration.getProperty(propertyUID));
			}

			return mergedConfiguration;
		}

		return mergedConfiguration;
	}

	@Override
	public Configuration getConfiguration(final WidgetUID widget)
	{
		// Returned as stored, with no global properties merged in.
		return ((ClientConfiguration) this.configuration).getConfiguration(widget);
	}
}
