/*
 * Holds one image configuration property as three strings: small, medium and full. The full
 * version serves as the value, and the type passed up is always IMAGE.
 */
package com.dordenia.client.configuration.property;

import com.dordenia.remote.util.configuration.property.AbstractConfigurationProperty;
import com.dordenia.remote.util.configuration.property.ConfigurationPropertyType;

public class IconProperty extends AbstractConfigurationProperty<String>{

	private String value;
	private String smallVersion;
	private String mediumVersion;

	public IconProperty(String uid, String name, String smallVersion, String mediumVersion, String fullVersion) {
		super(uid, name, ConfigurationPropertyType.IMAGE);
		this.smallVersion = smallVersion;
		this.mediumVersion = mediumVersion;
		// getValue returns the full version; the small and medium versions are reachable only
		// through their own getters.
		this.value =  fullVersion;
	}
	
	public String getSmallVersion(){
		return smallVersion;
	}
	public String getMediumVersion(){
		return mediumVersion;
	}
	public String getValue() {
		return value;
	}

}
