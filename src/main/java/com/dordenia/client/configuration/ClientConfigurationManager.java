/*
 * Adds to the general configuration manager lookups scoped to a module or a widget, plus a
 * property lookup resolved within one module's settings.
 */
package com.dordenia.client.configuration;

import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.custom.dashboard.WidgetUID;
import com.dordenia.remote.util.configuration.Configuration;
import com.dordenia.remote.util.configuration.ConfigurationManager;
import com.dordenia.remote.util.configuration.property.ConfigurationProperty;

public interface ClientConfigurationManager extends ConfigurationManager
{
	public <T> ConfigurationProperty<T> getProperty(String propertyUID, ModuleUID module);

	public Configuration getConfiguration(ModuleUID module);

	public Configuration getConfiguration(WidgetUID widget);
}
