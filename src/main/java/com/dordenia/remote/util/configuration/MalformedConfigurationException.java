package com.dordenia.remote.util.configuration;

/**
 * Thrown when a configuration source holds an entry that cannot be turned into a property, for
 * example a property without its type attribute.
 */
public class MalformedConfigurationException extends Exception
{
	private static final long serialVersionUID = 1L;

	public MalformedConfigurationException(String message)
	{
		super(message);
	}
}
