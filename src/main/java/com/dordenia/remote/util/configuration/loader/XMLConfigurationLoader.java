package com.dordenia.remote.util.configuration.loader;

import com.dordenia.remote.util.configuration.Configuration;
import com.dordenia.remote.util.configuration.factory.ConfigurationPropertyFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Parses an XML source into a DOM document and leaves turning it into a configuration to
 * subclasses, which build the properties through the factory.
 */
public abstract class XMLConfigurationLoader
{
	private InputStream inputStream;
	private ConfigurationPropertyFactory factory;

	protected Configuration configuration;

	public XMLConfigurationLoader(final InputStream inputStream, final ConfigurationPropertyFactory factory)
	{
		this.inputStream = inputStream;
		this.factory = factory;
		init();
	}

	public XMLConfigurationLoader(final File xmlFile, final ConfigurationPropertyFactory factory) throws IOException
	{
		this(new FileInputStream(xmlFile), factory);
	}

	/**
	 * Sets up the configuration before anything is loaded; called by the constructors.
	 */
	protected void init()
	{
		this.configuration = new Configuration();
	}

	/**
	 * Loads the source given at construction.
	 */
	public Configuration load() throws Exception
	{
		return load(inputStream);
	}

	/**
	 * Parses the stream, closes it and returns the configuration doLoad built from it.
	 */
	public Configuration load(final InputStream dataSource) throws Exception
	{
		try (InputStream in = dataSource)
		{
			final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			doLoad(doc);
		}

		return this.configuration;
	}

	/**
	 * Fills the configuration from the parsed document.
	 */
	protected abstract void doLoad(Document doc) throws Exception;

	protected ConfigurationPropertyFactory getFactory()
	{
		return factory;
	}
}
