/*
 * Funder key that also carries a province string, on top of the ID and cached name. The province
 * is set only by the four-argument constructor or setProvince. Like its parent, it maps to the
 * FunderP persistent class.
 */
package com.dordenia.remote.billing;

import com.dordenia.persist.clinic.FunderP;

/*
 * Derived from the FunderDBKey and storing the Funder Province
 */
public class FunderExtendedDBKey extends FunderDBKey {

	private static final long serialVersionUID = 1L;
	
	private String mProvince;

	public FunderExtendedDBKey() {
		super();
	}

	
	/**
	 * The province stays null with this and the other constructors that do not take one.
	 */
	public FunderExtendedDBKey(int id) {
		super(id);
	}


	public FunderExtendedDBKey(int id, String cachedName) {
		super(id, cachedName);
	}
	
	
	public FunderExtendedDBKey (int id, String cachedName, String province) {
		super(id, cachedName);
		mProvince = province;
	}
	
	
	public String getProvince() {
		return mProvince;
	}
	
	
	public void setProvince (String province) {
		this.mProvince = province;
	}

	
	@SuppressWarnings("rawtypes")
	public Class getPersistentClass() {
		return FunderP.class;
	}
	
	
	

}
