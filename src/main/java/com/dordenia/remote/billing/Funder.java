/*
 * Represents a funder, an Entity with a required name, and its billing settings: default coverage
 * limits, reference IDs, category, a default invoice layout and per-clinic-location e-invoice
 * layouts. The e-invoice layouts are two parallel arrays in which the same index pairs a location
 * key with a layout name. The name is validated through setName, and it feeds both the lazily
 * cached EntityName and each new FunderDBKey.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.edi.EAgentDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.Entity;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.INamed;
import com.dordenia.remote.util.PhoneNumber;

import java.util.Date;

public class Funder extends Entity implements INamed {
	
	static final long serialVersionUID = 0L;
	
	/*
	 * Funder category label.
	 */
	public static final String CATEGORY_MOH = "MoH";
	/*
	 * Returns whether any of the given funders has the given category.
	 */
	public static boolean containsCategory (Funder[] funders, String category) {
		// Returns false for an empty array. The category argument must be non-null, because equals
		// is called on it, while a funder with a null category simply fails to match.
		for (Funder funder : funders) {
			if (category.equals(funder.getCategory())) {
				return true;
			}
		}
		return false;
	}	
	
	
	public Funder(
			int id, 
			ArchiveStatus status, 
			boolean publicFunder, 
			String name, 
			String abbreviation, 
			PhoneNumber[] phoneNumbers, 
			Address address, 
			EmailAddress[] emails, 
			String memo,
			CoverageLimit defaultLimits,
			String referenceID,
			String branchReferenceID,
			String category,
			String defaultInvoiceLayoutName,
			String[] defaultEInvoiceLayoutNames,
			ClinicLocationDBKey[] defaultEInvoiceLayoutNameLocationKeys,
			EAgentDBKey[] eAgentKeys,
			Date creationDate,
			Date changedDate) {
		super(id, status, phoneNumbers, address, emails, creationDate, changedDate);
		// The name goes through setName, so an empty name makes construction throw
		// IllegalArgumentException.
		setName(name);
		setAbbreviation(abbreviation);
		setMemo(memo);
		setPublic(publicFunder);
		setDefaultPaymentPlanLimits(defaultLimits);
		setReferenceID(referenceID);
		setBranchReferenceID(branchReferenceID);
		setCategory(category);
		setDefaultInvoiceLayoutName(defaultInvoiceLayoutName);
		mEAgentKeys = eAgentKeys;
		// Empty arrays are stored as null, so the null check in the location lookup also covers
		// "no e-invoice layouts".
		mDefaultEInvoiceLayoutNames = 
			(defaultEInvoiceLayoutNames == null || defaultEInvoiceLayoutNames.length == 0 ? 
				null :
				defaultEInvoiceLayoutNames);
		mDefaultEInvoiceLayoutNameLocationKeys = 
			(defaultEInvoiceLayoutNameLocationKeys == null || defaultEInvoiceLayoutNameLocationKeys.length == 0 ? 
				null : 
				defaultEInvoiceLayoutNameLocationKeys);
	}
	
	public Funder() {
	}
	
	/*
	 * ATTRIBUTES
	 */
	
	private String mName;
	private String mAbbreviation;
	private GLAccountNumber mGLAccountNumber = null;
	private CoverageLimit mDefaultLimits;
	private String mReferenceID;
	private String mBranchReferenceID;
	private String mCategory;
	private String mDefaultInvoiceLayoutName;
	private String[] mDefaultEInvoiceLayoutNames;
	private ClinicLocationDBKey[] mDefaultEInvoiceLayoutNameLocationKeys;
	private EAgentDBKey[] mEAgentKeys;
	private boolean mPublic;
	private transient EntityName mEntityName = null;

	
	/*
	 * METHODS
	 */
	
	public boolean isPublic() {
		return mPublic;
	}
	
	public void setPublic(boolean publicFunder) {
		mPublic = publicFunder;
	}
	
	/**
	 * Searches the location keys from the end, so if a key appears twice the later pairing wins:
	 * keys [A,B,A] with names [x,y,z] give z for A. It assumes the key array is set, and at least
	 * as long as needed, whenever the name array is.
	 */
	public String getDefaultEInvoiceLayoutName(ClinicLocationDBKey eInvoiceClinicLocationKey) {
		if (mDefaultEInvoiceLayoutNames == null || eInvoiceClinicLocationKey == null) {
			return null;
		}
		
		for (int index = mDefaultEInvoiceLayoutNameLocationKeys.length - 1; index >= 0; index--) {
			if (eInvoiceClinicLocationKey.equals(mDefaultEInvoiceLayoutNameLocationKeys[index])) {
				return mDefaultEInvoiceLayoutNames[index];
			}
		}
		
		return null;
	}
	
	/**
	 * Built from the current name on first call and then reused; the field is transient, so it is
	 * rebuilt after deserialization, and a later setName does not alter an already cached value.
	 */
	public EntityName getEntityName() {
		if (mEntityName == null) {
			mEntityName = new EntityName(mName);
		}
		return mEntityName;
	}

	/**
	 * Casts the argument to Funder and orders by String.compareTo on names, which is
	 * case-sensitive.
	 */
	public int compareTo(INamed f) {
		return this.getName().compareTo(((Funder)f).getName());
	}
	
	/**
	 * Any name that ConvertPersistent.isEmpty reports as empty is rejected before the field
	 * changes.
	 */
	public void setName(String name) {
		if (ConvertPersistent.isEmpty(name)) {
			throw new IllegalArgumentException("empty name");
		}
		mName = name;
	}

	public String getName() {
		return mName;
	}
	
	public GLAccountNumber getGLAccountNumber() {
		return mGLAccountNumber;
	}
	
	public void setGLAccountNumber(GLAccountNumber number) {
		mGLAccountNumber = number;
	}
	
	public void setDefaultPaymentPlanLimits(CoverageLimit limits) {
		mDefaultLimits = limits;
	}
	
	public CoverageLimit getDefaultPaymentPlanLimits() {
		return mDefaultLimits;
	}
	
	/**
	 * Builds a new key on each call from the current ID and name.
	 */
	public FunderDBKey getDBKey() {
		return new FunderDBKey(this.getID(), this.getName());
	}
	
	public EntityDBKey getEntityDBKey() {
		return getDBKey();
	}
	
	public String getReferenceID() {
		return mReferenceID;
	}
	
	public void setReferenceID(String refID) {
		mReferenceID = refID;
	}
	
	public String getDefaultInvoiceLayoutName() {
		return mDefaultInvoiceLayoutName;
	}
	
	public void setDefaultInvoiceLayoutName(String layoutName) {
		mDefaultInvoiceLayoutName = layoutName;
	}
	
	public String getBranchReferenceID() {
		return mBranchReferenceID;
	}
	
	public void setBranchReferenceID(String branchReferenceID) {
		mBranchReferenceID = branchReferenceID;
	}
	
	public String getCategory() {
		return mCategory;
	}
	
	public void setCategory(String category) {
		mCategory = category;
	}
	
	public String[] getDefaultEInvoiceLayoutNames() {
		return mDefaultEInvoiceLayoutNames;
	}
	
	public void setDefaultEInvoiceLayoutNames(String[] s) {
		mDefaultEInvoiceLayoutNames = s;
	}
	
	public ClinicLocationDBKey[] getDefaultEInvoiceLayoutNameLocationKeys() {
		return mDefaultEInvoiceLayoutNameLocationKeys;
	}
	
	public void setDefaultEInvoiceLayoutNameLocationKeys(ClinicLocationDBKey[] keys) {
		mDefaultEInvoiceLayoutNameLocationKeys = keys;
	}
	
	public EAgentDBKey[] getEAgentKeys() {
		return mEAgentKeys;
	}
	
	public String getAbbreviation() {
		return mAbbreviation;
	}
	
	public void setAbbreviation(String abbreviation) {
		mAbbreviation = abbreviation;
	}
		
} // end class
