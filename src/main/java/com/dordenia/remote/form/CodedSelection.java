package com.dordenia.remote.form;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Coded selections are used as the options in a selectable form element.
 * 
 */
public class CodedSelection implements Serializable {
	/** Explicit serialVersionUID */
	static final long serialVersionUID = 0L;

	/**
	 * Comparator for sorting by code.
	 */
	public static final Comparator<CodedSelection> BY_CODE = new Comparator<CodedSelection>() {
		// Nulls sort first, both for null selections and for null codes. Codes compare ignoring
		// case, so "abc" and "ABC" tie at 0.
		public int compare(CodedSelection arg0, CodedSelection arg1) {
			// Handle nulls
			if (arg0 == null) {
				if (arg1 == null) {
					return 0;
				} else {
					return -1;
				}
			} else if (arg1 == null) {
				return 1;
			}
			String code0 = arg0.getCode();
			String code1 = arg1.getCode();
			// Handle null codes
			if (code0 == null) {
				if (code1 == null) {
					return 0;
				} else {
					return -1;
				}
			} else if (code1 == null) {
				return 1;
			}
			// Normal case, compare getCodes
			return code0.compareToIgnoreCase(code1);
		}
	};
	
	/**
	 * Find a {@link CodedSelection} in the specified array that matches the specified code.
	 */
	public static CodedSelection find(CodedSelection[] selections, String code) {
		// A null code or a null array yields null rather than throwing. The first case-insensitive
		// match wins.
		if (code == null
			|| selections == null) {
			return null;
		}
		
		for (int i = 0; i < selections.length; ++i) {
			if (code.equalsIgnoreCase(selections[i].getCode())) {
				return selections[i];
			}
		}
		
		return null;
	}
	
	private boolean mActive;
	
	private String mCode;

	private String mDescription;
	
	public CodedSelection(boolean active, String code, String description) {
		mActive = active;
		mCode = code;
		mDescription = description;
	}
	
	/**
	 * Equality is case-sensitive and uses the code alone, ignoring active and description. BY_CODE
	 * and find, by contrast, ignore case.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof CodedSelection)) {
			return false;
		}
		
		CodedSelection s = (CodedSelection) o;
		
		if (mCode == null) {
			if(s.mCode == null) {
				return true;
			} else {
				return false;
			}
		} else {
			return mCode.equals(s.mCode);
		}
	}
	
	public int hashCode() {
		// A null code hashes to Integer.MAX_VALUE, which fits equals treating two null codes as
		// equal.
		return (mCode == null) ? Integer.MAX_VALUE : mCode.hashCode(); 
	}
	
	/**
	 * @return Returns the active.
	 */
	public boolean isActive() {
		return mActive;
	}
	
	/**
	 * @param active The active to set.
	 */
	public void setActive(boolean active) {
		mActive = active;
	}
	
	/**
	 * @return Returns the code.
	 */
	public String getCode() {
		return mCode;
	}
	/**
	 * @param code The code to set.
	 */
	public void setCode(String code) {
		// Changing the code changes equals and hashCode, so do not change it while the selection
		// sits in a hash-based collection.
		mCode = code;
	}
	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return mDescription;
	}
	/**
	 * @param description The description to set.
	 */
	public void setDescription(String description) {
		mDescription = description;
	}
}
