/*
 * Base for configuration properties: it stores the uid, name and type that every property shares
 * and renders them as one XML element, while subclasses supply the value through getValue.
 */
package com.dordenia.remote.util.configuration.property;

public abstract class AbstractConfigurationProperty<T> implements ConfigurationProperty<T>
{
	private String UID;
	private String name;
	private ConfigurationPropertyType type;

	/**
	 * AbstractConfigurationProperty constructor.
	 */
	public AbstractConfigurationProperty()
	{
		super();
	}

	/**
	 * AbstractConfigurationProperty constructor.
	 */
	public AbstractConfigurationProperty(
		String uid,
		String name,
		ConfigurationPropertyType type)
	{
		this.UID = uid;
		this.name = name;
		this.type = type;
	}

	public String getUID()
	{
		return UID;
	}

	public void setUID(String uID)
	{
		UID = uID;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public ConfigurationPropertyType getType()
	{
		return type;
	}

	public void setType(ConfigurationPropertyType type)
	{
		this.type = type;
	}

	/** 
	 * Creates and returns a String representation of this Configuration
	 * Resource.
	 * 
	 * @return String.
	 **/
	public String toXml()
	{
		// Builds one self-closing resource element from the getters. For uid a, type TEXT and name
		// b, the result is <resource uid="a" type="TEXT" name="b" /> with a space before the
		// closing slash. StringBuilder writes a null field as the text null.
		StringBuilder sb = new StringBuilder();

		// <resource uid="[uid]" type="[type]" name="[name]"/>
		sb.append("<resource uid=\"");
		sb.append(getUID()).append("\" ");
		sb.append("type=\"");
		sb.append(getType()).append("\" ");
		sb.append("name=\"");
		sb.append(getName()).append("\" ");
		sb.append("/>");

		return sb.toString();
	}
}
