package com.dordenia.remote.util.configuration.property;

/**
 * represents a property in the configuration of the system
 * 
 */
public interface ConfigurationProperty<T>
{
	/**
	 * Gets the uid
	 * 
	 * @return the uid
	 */
	public String getUID();

	/**
	 * Gets the name
	 * 
	 * @return the name
	 */
	public String getName();

	/**
	 * gets the value of the resource
	 * 
	 * @return the value
	 */
	public T getValue();

	/**
	 * Gets the type
	 * 
	 * @return the type
	 */
	public ConfigurationPropertyType getType();

	/**
	 * Returns this resource as an xml string
	 * 
	 * @return the xml string
	 */
	public String toXml();
}
