package com.dordenia.server.gateway.ref;

/**
 * One line of the licensing bodies reference file: the province, provider type and specialty it
 * applies to (the key), the body's name and description, and the OID that identifies the body in
 * claim messages.
 */
public class LicensingBody {

	private LicensingBodyKey key;
	private String name;
	private String description;
	private String OID;

	public LicensingBody(LicensingBodyKey key, String name, String description, String OID) {
		this.key = key;
		this.name = name;
		this.description = description;
		this.OID = OID;
	}

	public String getOID() {
		return OID;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("LicensingBody [key=");
		builder.append(key);
		builder.append(", name=");
		builder.append(name);
		builder.append(", description=");
		builder.append(description);
		builder.append(", OID=");
		builder.append(OID);
		builder.append("]");
		return builder.toString();
	}

}
