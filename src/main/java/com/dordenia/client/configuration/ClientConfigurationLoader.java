/*
 * Builds a ClientConfiguration from an XML document by walking the children of the root element.
 * Property elements found outside any module or widget element go into the global configuration.
 * Modules and widgets wrapper elements are only descended into. Each module or widget element
 * whose uid matches a known key has its direct property children stored in that key's own
 * configuration. Property elements are turned into objects by the factory given to the
 * constructor.
 */
package com.dordenia.client.configuration;

import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.custom.dashboard.WidgetUID;
import com.dordenia.remote.util.configuration.factory.ConfigurationPropertyFactory;
import com.dordenia.remote.util.configuration.loader.XMLConfigurationLoader;
import com.dordenia.remote.util.configuration.property.ConfigurationProperty;
import com.dordenia.remote.util.configuration.property.ConfigurationPropertyType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ClientConfigurationLoader extends XMLConfigurationLoader
{
	public ClientConfigurationLoader(final InputStream inputStream, final ConfigurationPropertyFactory factory)
	{
		super(inputStream, factory);
	}

	public ClientConfigurationLoader(final File xmlFile, final ConfigurationPropertyFactory factory) throws IOException
	{
		super(xmlFile, factory);
	}

	/**
	 * Supplies an empty ClientConfiguration as the starting configuration; the casts in the module
	 * and widget loaders rely on configuration being this type.
	 */
	@Override
	protected void init()
	{
		this.configuration = new ClientConfiguration();
	}

	@Override
	protected void doLoad(final Document doc) throws Exception
	{
		// Starts each load from a fresh ClientConfiguration, so loading another document does not
		// merge into the results of an earlier one.
		this.configuration = new ClientConfiguration();
		final Element root = doc.getDocumentElement();

		traverseChildren(root.getChildNodes());
	}

	private void traverseChildren(final NodeList childNodes) throws Exception
	{
		if (childNodes == null || childNodes.getLength() == 0)
			return;

		for (int i = 0; i < childNodes.getLength(); i++)
		{
			Node node = childNodes.item(i);
			NODE_TYPE nodeType = NODE_TYPE.UNDEFINED;

			try
			{
				// Element names are upper-cased before matching NODE_TYPE, so <Module> and
				// <MODULE> both hit MODULE; text and comment nodes, whose names start with '#',
				// end up as UNDEFINED.
				nodeType = NODE_TYPE.valueOf(node.getNodeName().toUpperCase(Locale.ROOT));
			}
			catch (final Exception e)
			{
				// unknown node names stay UNDEFINED
			}

			// Text and comment nodes give null here, but they map to UNDEFINED and so never reach
			// the cases that read attrs.
			final NamedNodeMap attrs = node.getAttributes();

			switch (nodeType)
			{
				case PROPERTY:
				{
					final ConfigurationProperty<?> property = loadProperty(node);

					if (property != null)
						this.configuration.addProperty(property);

					break;
				}
				case MODULES:
				case WIDGETS:
				{
					// Wrapper elements only recurse, so a PROPERTY placed directly under MODULES
					// or WIDGETS lands in the global configuration.
					traverseChildren(node.getChildNodes());

					break;
				}
				case MODULE:
				{
					final Node moduleAttrUID = attrs.getNamedItem("uid");

					if (moduleAttrUID != null)
					{
						final String moduleUID = moduleAttrUID.getNodeValue();
						// The uid is trimmed before lookup; a missing uid attribute or an unknown
						// uid skips the whole module block without any message.
						final ModuleUID moduleKey = ModuleUID.match(moduleUID.trim());

						if (moduleKey != null)
							loadModuleConfiguration(moduleKey, node.getChildNodes());
					}

					break;
				}
				case WIDGET:
				{
					final Node widgetAttrUID = attrs.getNamedItem("uid");

					if (widgetAttrUID != null)
					{
						final String widgetUID = widgetAttrUID.getNodeValue();
						// The widget uid is matched exactly as written, without trimming.
						final WidgetUID widgetKey = WidgetUID.match(widgetUID);

						if (widgetKey != null)
							loadWidgetConfiguration(widgetKey, node.getChildNodes());
					}

					break;
				}
				default:
					break;
			}
		}
	}

	private void loadModuleConfiguration(final ModuleUID module, final NodeList childNodes) throws Exception
	{
		// Reads only direct PROPERTY children; any other child, including a nested MODULE, is
		// ignored because loadProperty returns null for it.
		for (int i = 0; i < childNodes.getLength(); i++)
		{
			final Node node = childNodes.item(i);
			final ConfigurationProperty<?> property = loadProperty(node);

			if (property != null)
				((ClientConfiguration) this.configuration).getConfiguration(module).addProperty(property);
		}
	}

	private void loadWidgetConfiguration(final WidgetUID widget, final NodeList childNodes) throws Exception
	{
		for (int i = 0; i < childNodes.getLength(); i++)
		{
			final Node node = childNodes.item(i);
			final ConfigurationProperty<?> property = loadProperty(node);

			if (property != null)
				((ClientConfiguration) this.configuration).getConfiguration(widget).addProperty(property);
		}
	}

	/**
	 * Returns null unless the node is a PROPERTY element with a type attribute. Every attribute,
	 * type included, goes into the map for the factory, so type='color' uid='bg' value='#FF0000'
	 * reaches createProperty with all three keys.
	 */
	private ConfigurationProperty<?> loadProperty(final Node node) throws Exception
	{
		ConfigurationProperty<?> property = null;
		NODE_TYPE nodeType = NODE_TYPE.UNDEFINED;

		try
		{
			nodeType = NODE_TYPE.valueOf(node.getNodeName().toUpperCase());
		}
		catch (final Exception e)
		{
			// unknown node names stay UNDEFINED
		}

		if (nodeType.equals(NODE_TYPE.PROPERTY))
		{
			final NamedNodeMap attrs = node.getAttributes();

			final Node attrType = attrs.getNamedItem("type");

			if (attrType != null)
			{
				ConfigurationPropertyType propertyType = ConfigurationPropertyType.match(attrType.getNodeValue());

				// A type name the enum does not know falls back to TEXT instead of dropping the
				// property.
				if (propertyType.equals(ConfigurationPropertyType.UNDEFINED))
					propertyType = ConfigurationPropertyType.TEXT;

				final Map<String, String> propertyAttrs = new HashMap<String, String>();

				for (int j = 0; j < attrs.getLength(); j++)
				{
					final Node attrNode = attrs.item(j);
					propertyAttrs.put(attrNode.getNodeName(), attrNode.getNodeValue());
				}

				property = getFactory().createProperty(propertyType, propertyAttrs);
			}
		}

		return property;
	}

	/**
	 * Element names this loader recognises, compared with upper-cased node names; UNDEFINED is the
	 * result for every other name.
	 */
	protected enum NODE_TYPE
	{
		PROPERTY, MODULES, MODULE, WIDGETS, WIDGET, UNDEFINED;
	}
}
