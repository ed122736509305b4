package com.dordenia.client.configuration;

import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.custom.dashboard.WidgetUID;
import com.dordenia.remote.util.configuration.Configuration;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the shared properties inherited from Configuration, plus one sub-configuration per module
 * and one per widget.
 */
public class ClientConfiguration extends Configuration{
	private Map<ModuleUID,Configuration>	modulesConfigurations;
	private Map<WidgetUID,Configuration> widgetsConfigurations;
	
	public ClientConfiguration(){
		
		modulesConfigurations = new HashMap<ModuleUID,Configuration>();
		widgetsConfigurations = new HashMap<WidgetUID,Configuration>();
		
	}
	
	@Override
	public void clear() {
		super.clear();
		// The module and widget maps are emptied too; the getters hand out fresh empty
		// configurations on the next access.
		modulesConfigurations.clear();
		widgetsConfigurations.clear();
	}
	
	@Override
	public void merge(Configuration providedConfiguration) {
		
		super.merge(providedConfiguration);
		
		// Module and widget settings are merged only when the source is a ClientConfiguration or a
		// subclass; otherwise only the base properties are merged.
		if (ClientConfiguration.class.isAssignableFrom(providedConfiguration.getClass())){
			
			ClientConfiguration foreignConfiguration = (ClientConfiguration) providedConfiguration;
			
			// Every ModuleUID constant is visited, not just those present, so afterwards each
			// module has an entry here.
			for (ModuleUID module : ModuleUID.values()){
				
				Configuration localModuleConfiguration = modulesConfigurations.get(module);
				//If there is no configuration for this module in local configuration
				if(localModuleConfiguration == null){
					//First create a configuration
					localModuleConfiguration = new Configuration();
					//Then add it to module configurations
					modulesConfigurations.put(module, localModuleConfiguration);
				}
				// This getter adds an empty entry to the provided configuration when it has none,
				// so merging also fills that configuration's maps.
				Configuration foreignModuleConfiguration = foreignConfiguration.getConfiguration(module);
				//Merge all properties of the same module
				localModuleConfiguration.merge(foreignModuleConfiguration);	
			}
			
			for (WidgetUID widget : WidgetUID.values()){
				Configuration localWidgetConfiguration = widgetsConfigurations.get(widget);
				//If there is no configuration for this widget in local configuration
				if(localWidgetConfiguration == null){
					//First create a configuration
					localWidgetConfiguration = new Configuration();
					//Then add it to widget configurations
					widgetsConfigurations.put(widget, localWidgetConfiguration);
				}
				Configuration foreignWidgetConfiguration = foreignConfiguration.getConfiguration(widget);
				//Merge all properties of the same widget
				localWidgetConfiguration.merge(foreignWidgetConfiguration);	
			}
		}
	}
	
	//Return a configuration object containing all properties of a module (empty if none)
	public Configuration getConfiguration(final ModuleUID module){
		// Never returns null; the created object is kept in the map, so changes made through it
		// persist.
		Configuration configuration = modulesConfigurations.get(module);
		//If no configuration for this module set
		if (configuration==null){
			//Create one
			configuration = new Configuration();
			//And store it in module configurations
			modulesConfigurations.put(module, configuration);
		}
		return configuration;
	}
	
	//Return a configuration object containing all properties of a widget (empty if none)
	public Configuration getConfiguration(final WidgetUID widget){
		Configuration configuration = widgetsConfigurations.get(widget);
		//If no configuration for this widget set
		if (configuration==null){
			//Create one
			configuration = new Configuration();
			//And store it in widget configurations
			widgetsConfigurations.put(widget, configuration);
		}
		return configuration;
	}
}
