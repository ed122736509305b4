/*
 * Composite map key made of province, provider type and specialty. The services use it to group
 * licensing bodies. Equality and hashing cover all three fields and treat null as a value of its
 * own.
 */
package com.dordenia.server.gateway.ref;

public class LicensingBodyKey {

	private String providerProvince;    //region, jurisdiction
	private String providerType;        //abbreviated resource type
	private String providerSpecialty;   //specialty type
	
	public LicensingBodyKey(String providerProvince, String providerType,
			String providerSpecialty) {
		this.providerProvince = providerProvince;
		this.providerType = providerType;
		this.providerSpecialty = providerSpecialty;
	}

	public String getProviderProvince() {
		return providerProvince;
	}

	public void setProviderProvince(String providerProvince) {
		this.providerProvince = providerProvince;
	}

	public String getProviderType() {
		return providerType;
	}

	public void setProviderType(String providerType) {
		this.providerType = providerType;
	}

	public String getProviderSpecialty() {
		return providerSpecialty;
	}

	public void setProviderSpecialty(String providerSpecialty) {
		this.providerSpecialty = providerSpecialty;
	}

	/**
	 * Combines the three field hashes in a fixed order, counting null as 0, so keys that are equal
	 * under equals hash alike. Changing a field through a setter after the key is stored in a map
	 * changes its hash, and the map will no longer find it.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((providerProvince == null) ? 0 : providerProvince.hashCode());
		result = prime * result + ((providerSpecialty == null) ? 0 : providerSpecialty.hashCode());
		result = prime * result + ((providerType == null) ? 0 : providerType.hashCode());
		return result;
	}

	/**
	 * Requires the exact same class and a field-by-field match. Two null fields count as equal,
	 * while null against a non-null string does not.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LicensingBodyKey other = (LicensingBodyKey) obj;
		if (providerProvince == null) {
			if (other.providerProvince != null)
				return false;
		} else if (!providerProvince.equals(other.providerProvince))
			return false;
		if (providerSpecialty == null) {
			if (other.providerSpecialty != null)
				return false;
		} else if (!providerSpecialty.equals(other.providerSpecialty))
			return false;
		if (providerType == null) {
			if (other.providerType != null)
				return false;
		} else if (!providerType.equals(other.providerType))
			return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("LicensingBodyKey [providerProvince=");
		builder.append(providerProvince);
		builder.append(", providerType=");
		builder.append(providerType);
		builder.append(", providerSpecialty=");
		builder.append(providerSpecialty);
		builder.append("]");
		return builder.toString();
	}
	
	
}
