/*
 * Holds one reference code read from a code table: its value, English and French display names,
 * code system and code system name, plus the performer roles allowed to use it and two flags for
 * product and procedure. The loader fills these through the setters. Callers then query the code
 * with isService, containsRole and isValid.
 */
package com.dordenia.server.gateway.ref;

import java.util.ArrayList;
import java.util.List;

public class Code {
	
	enum PerformerRole {
		CH, PT, MT, AC, ND;
		
		/**
		 * Looks for an exact, case-sensitive match against the constant names. A null, empty or
		 * unmatched string ends in an IllegalArgumentException rather than a null result, so
		 * callers never receive null from here.
		 */
		public static PerformerRole fromValue(String name) {
			if (name != null && ! name.isEmpty()) {
				for (PerformerRole value : PerformerRole.values()) {
					if (value.name().equals(name)) {
						return value;
					}
				}
			}
			throw new IllegalArgumentException("Unable to get " + PerformerRole.class.getSimpleName() + " from value '" + name + "'");
		}
	}

	private String mValue;
	private String mDisplayNameEnglish;
	private String mDisplayNameFrench;
	private String mCodeSystem;
	private String mCodeSystemName;
	/**
	 * Stays null until the first addPerformerRole call or an explicit set, so readers must allow
	 * for null.
	 */
	private List<PerformerRole> mPerformerRole;
	private boolean mProduct;
	private boolean mProcedure;
	
	public Code(String code) {
		mValue = code;
	}
	
	public String getValue() {
		return mValue;
	}
	
	public void setValue(String value) {
		mValue = value;
	}
	
	public String getCodeSystem() {
		return mCodeSystem;
	}
	
	public void setCodeSystem(String codeSystem) {
		mCodeSystem = codeSystem;
	}
	
	public String getCodeSystemName() {
		return mCodeSystemName;
	}
	
	public void setCodeSystemName(String codeSystemName) {
		mCodeSystemName = codeSystemName;
	}
	
	public List<PerformerRole> getPerformerRole() {
		return mPerformerRole;
	}
	
	public void setPerformerRole(List<PerformerRole> performerRole) {
		mPerformerRole = performerRole;
	}
	
	public boolean isProduct() {
		return mProduct;
	}
	
	public void setProduct(boolean product) {
		mProduct = product;
	}
	
	/**
	 * There is no separate service flag. Every code that is not a product counts as a service,
	 * including a fresh code whose product flag was never set.
	 */
	public boolean isService() {
		return ! mProduct;
	}

	public boolean isProcedure() {
		return mProcedure;
	}

	public void setProcedure(boolean mProcedure) {
		this.mProcedure = mProcedure;
	}

	/**
	 * Creates the list on first use. The same role can be added more than once, and each add
	 * appends another entry.
	 */
	public void addPerformerRole(PerformerRole role) {
		if (mPerformerRole == null) {
			mPerformerRole = new ArrayList<PerformerRole>();
		}
		mPerformerRole.add(role);
	}
	
	/**
	 * Returns false when no role list exists yet, so a code with no roles matches no role.
	 */
	public boolean containsRole(PerformerRole role) {
		if (mPerformerRole != null && mPerformerRole.contains(role)) {
			return true;
		} else {
			return false;
		}
	}

	public String getDisplayNameEnglish() {
		return mDisplayNameEnglish;
	}

	public void setDisplayNameEnglish(String mDisplayNameEnglish) {
		this.mDisplayNameEnglish = mDisplayNameEnglish;
	}

	public String getDisplayNameFrench() {
		return mDisplayNameFrench;
	}

	public void setDisplayNameFrench(String mDisplayNameFrench) {
		this.mDisplayNameFrench = mDisplayNameFrench;
	}

	/**
	 * Only the code system name decides validity. A Code built from just a value, such as the
	 * fallback that getCode returns for an unknown value, reports false.
	 */
	public boolean isValid() {
		if (mCodeSystemName != null) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Code [mValue=");
		builder.append(mValue);
		builder.append(", mDisplayNameEnglish=");
		builder.append(mDisplayNameEnglish);
		builder.append(", mDisplayNameFrench=");
		builder.append(mDisplayNameFrench);
		builder.append(", mCodeSystem=");
		builder.append(mCodeSystem);
		builder.append(", mCodeSystemName=");
		builder.append(mCodeSystemName);
		builder.append(", mPerformerRole=");
		builder.append(mPerformerRole);
		builder.append(", mProduct=");
		builder.append(mProduct);
		builder.append(", mProcedure=");
		builder.append(mProcedure);
		builder.append("]");
		return builder.toString();
	}
	
}
