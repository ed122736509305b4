package com.dordenia.remote.util.configuration.property;

/**
 * represents a resource which is used in to have a configuration for the system
 * 
 */
public class SimpleConfigurationProperty<T> extends AbstractConfigurationProperty<T>
{
	private T value;

	/**
	 * SimpleConfigurationProperty constructor.
	 */
	public SimpleConfigurationProperty(
		String uid,
		T value)
	{
		// The name is left null.
		this(uid, null, value);
	}

	public SimpleConfigurationProperty(
		String uid,
		String name,
		T value)
	{
		// The type comes from the runtime class of the value. A null value yields TEXT and an
		// unrecognised class yields UNDEFINED.
		this(uid, name, ConfigurationPropertyType.match(value), value);
	}

	/**
	 * SimpleConfigurationProperty constructor.
	 */
	public SimpleConfigurationProperty(
		String uid,
		String name,
		ConfigurationPropertyType type,
		T value)
	{
		super(uid, name, type);
		this.value = value;
	}

	/**
	 * gets the value of the resource
	 * 
	 * @return the value
	 */
	public T getValue()
	{
		return value;
	}
}
