package com.dordenia.client;

import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.api.Module;
import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.configuration.ClientConfigurationManager;
import com.dordenia.client.configuration.ClientConfigurationManagerImpl;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.configuration.Configuration;

import java.awt.Color;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the registered {@link Module}s, the active module, the client
 * configuration and the per-module Look&Feel defaults.
 */
public final class ApplicationManager
{
	/**
	 * Created lazily by instance(). The static getLnfDefaults() reads this field directly and does
	 * not create it.
	 */
	private static ApplicationManager instance = null;

	/**
	 * List of registered modules
	 */
	private List<Module> modules;

	/**
	 * Keeps track of the currently active module.
	 */
	private Module activeModule;

	/**
	 * Maps the Module key to its modules.
	 */
	private Map<ModuleUID, Module> modulesMap;

	/**
	 * Has reference to the configuration manager, which can be used to access
	 * ANY configuration in the client
	 */
	private ClientConfigurationManager configurationManager;
	
	/**
	 * Look and Feel manager settings
	 */
	private static LNFDefaults applicationLnfDefaults = new LNFDefaults();
	
	/**
	 * Map of module ID and lookandfeel defaults
	 */
	private Map<ModuleUID, LNFDefaults> lnfDefaultsCache;
	
	/**
	 * The leading slash makes resource paths absolute on the classpath, e.g.
	 * "/client-config/default.xml".
	 */
	private static String CLIENT_CONFIG_LOCATION = "/client-config/";

	private static String DEFAULT_CONFIG_FILE_NAME = "default.xml";

	/**
	 * Nobody has to try instantiating directly. Use {@link #instance}/
	 */
	private ApplicationManager()
	{
		lnfDefaultsCache = new HashMap<>();
		modules = new ArrayList<>();
		modulesMap = new HashMap<>();
				
		String path = CLIENT_CONFIG_LOCATION + DEFAULT_CONFIG_FILE_NAME;
			
		try 
		{
			InputStream dataSource = getClass().getResourceAsStream(path);
			configurationManager = new ClientConfigurationManagerImpl(dataSource);
		} 
		catch (Exception e) 
		{
			// If loading throws, the failure is only printed and configurationManager stays null.
			SchedulingClient.printMessage("Exception while loading default configuration: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Loads the partner and country specific configuration on top of the
	 * defaults and sets up the module Look&Feel defaults and the image loader.
	 */
	public void initialize(String deploymentPartnerID, CountryCode deploymentCountryCode)
	{
		try 
		{
			// Partner and country files are optional: a missing resource gives a null stream and
			// is skipped. The country file is loaded after the partner file.
			if (deploymentPartnerID != null) 
			{
				String partnerConfigPath = CLIENT_CONFIG_LOCATION + deploymentPartnerID + ".xml";
				InputStream partnerConfigDataSource = getClass().getResourceAsStream(partnerConfigPath);
				if (partnerConfigDataSource != null) 
				{
					configurationManager.load(partnerConfigDataSource);
				}
			}
			
			// Additional configuration provided based on the CountryCode.
			if (deploymentCountryCode != null) 
			{
				String countryConfigPath = CLIENT_CONFIG_LOCATION + deploymentCountryCode.getName() + ".xml";
				InputStream countryConfigDataSource = getClass().getResourceAsStream(countryConfigPath);
				if (countryConfigDataSource != null) 
				{

					configurationManager.load(countryConfigDataSource);
				}
			}
	
			// Following initializations depend on the configuration. 
			
			// Initialize Module LANAF defaults.
			for (final ModuleUID module : ModuleUID.values()) 
			{
				// Each module's Configuration is fetched once, when its defaults object is built.
				// The colours are read from it on every call, and a property value that is not a
				// Color gives ClassCastException.
				LNFDefaults lnfDefaults = new LNFDefaults() {
					private final Configuration moduleConfiguration = configurationManager.getConfiguration(module);
	
					public Color hiBackground() 
					{
						Color hiBackground = (Color) moduleConfiguration.getProperty("color.hi.background").getValue();
						return hiBackground;
					}
	
					public Color lowBackground() 
					{
						Color loBackground = (Color) moduleConfiguration.getProperty("color.lo.background").getValue();
						return loBackground;
					}
					
					public Color activeBorderColor()
					{
						Color activeBorderColor = (Color) moduleConfiguration.getProperty("color.active.border").getValue();
						return activeBorderColor;
					}
				};
	
				lnfDefaultsCache.put(module, lnfDefaults);
			}
			
			// Runs after the extra files are loaded, so the image directory is read from the
			// loaded configuration.
			String imagesPath = ClientConfigurationAdapter.getTextValue("image.directory");
			ImageLoader.initialize(imagesPath);
		}
		catch (Exception e) 
		{
			// Any exception skips the remaining steps. Modules cached so far keep their defaults;
			// the rest fall back to the application defaults.
			SchedulingClient.printMessage("ERROR: Failed to load partner based configuration for partner ID ["
					+ deploymentPartnerID + "], will relay on defaults. Please check if the partner configuration file exists.");
			e.printStackTrace();
		}		
	}
	
	/**
	 * Register a module with the application.
	 * 
	 * @param module
	 *            The module to register.
	 */
	public void addModule(Module module)
	{
		// Registering the same UID twice leaves both in the list, while the map keeps only the
		// later module.
		modules.add(module);
		modulesMap.put(module.getUID(), module);
	}

	/**
	 * If no module has been activated yet, activates and reports the first
	 * registered one.
	 * 
	 * @return the currently active module.
	 */
	public Module getActiveModule()
	{
		// With no modules registered this returns null.
		if (activeModule == null && modules.size() > 0)
		{
			activeModule = modules.get(0);
			activeModule.setActive(true);
		}
		return activeModule;
	}

	public void setActiveModule(int moduleIndex)
	{
		// The previous module is deactivated before the new one is looked up.
		if (activeModule != null)
		{
			activeModule.setActive(false);
		}

		activeModule = modules.get(moduleIndex);
		activeModule.setActive(true);
	}

	public void setActiveModule(ModuleUID key)
	{
		if (activeModule != null)
		{
			activeModule.setActive(false);
		}

		// The key must have been registered with addModule.
		activeModule = modulesMap.get(key);
		activeModule.setActive(true);
	}
	
	/**
	 * Give the current number of registered modules.
	 */
	public int getModulesCount()
	{
		return modules.size();
	}

	/**
	 * Returns the module at the given index if any.
	 * 
	 * @param moduleIndex
	 *            the index of the module. if index is greater or equal to the
	 *            number of modules registered, an indexOutOfBoundException is
	 *            thrown.
	 */
	public Module getModuleAt(int moduleIndex)
	{
		return modules.get(moduleIndex);
	}

	/**
	 * Returns the module registered with the provided system constant id.
	 * 
	 * @param key
	 *            the system constant id for the module to look for.
	 */
	public Module getModule(ModuleUID key)
	{
		return modulesMap.get(key);
	}
	
	/**
	 * Gets the Look&Feel defaults for the active module.
	 * @return the Look&Feel defaults for the active module.
	 */
	public static LNFDefaults getLnfDefaults()
	{
		LNFDefaults lnfDefaults = applicationLnfDefaults;

		try
		{
			// Reads the field rather than calling getActiveModule, so no module gets activated
			// here. With no instance or no active module the exception is swallowed and the
			// application defaults are returned.
			lnfDefaults = getLnfDefaults(instance.activeModule.getUID());
		} catch (Exception e) {}
		
		return lnfDefaults;
	}

	/**
	 * Works for Module UID. 
	 *
	 * @return the Look&Feel defaults for a module.
	 */
	public static LNFDefaults getLnfDefaults(ModuleUID moduleKey)
	{
		LNFDefaults lnfDefaults = applicationLnfDefaults;

		// instance() creates the manager if needed. Unknown keys, and any key before initialize,
		// get the application defaults.
		LNFDefaults moduleLNF = instance().lnfDefaultsCache.get(moduleKey);
		if (moduleLNF != null)
		{
			lnfDefaults = moduleLNF;
		}
		
		return lnfDefaults;
	}

	public ClientConfigurationManager getConfigurationManager()
	{
		return configurationManager;
	}

	/**
	 * Synchronized so concurrent first calls create only one manager.
	 */
	public static final synchronized ApplicationManager instance()
	{
		if (instance == null)
		{
			instance = new ApplicationManager();
		}
		return instance;
	}
}
