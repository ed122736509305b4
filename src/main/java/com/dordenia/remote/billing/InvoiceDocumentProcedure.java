/*
 * Holds one procedure line's details as plain values: emergency flag, quantity and price,
 * procedure, fee, modifier and diagnosis code names with descriptions, rendering provider and
 * facility details, measure names, rendering day and a key. Unlike the patient and pay plan
 * holders, the full constructor writes straight into the fields instead of calling the setters.
 * Getters and setters store and return values unchanged, and the arrays are shared by reference. A
 * static comparator orders lines by rendering day, with lines that have no day placed first.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityName;

import java.io.Serializable;
import java.util.Comparator;

/**
 * This class represents a frozen snapshot of a procedure at
 * the point of encounter completion, for claims purposes.
 */
public class InvoiceDocumentProcedure
	implements Serializable
	{
	/**
	 * Fixed serialization version; changing it stops previously written instances from being read
	 * back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Takes twenty-one positional parameters, and several neighbouring ones are of type String or
	 * String[], so swapped arguments still compile.
	 */
	public InvoiceDocumentProcedure
		(
		boolean emergency,
		double quantity,
		int price,
		String procedureCodeName,
		String procedureFeeCodeName,
		String[] procedureModCodeNames,
		String[] icdCodeNames,
		String renderingProviderTypeAbbreviation,
		String renderingProviderLicensingBodyOID,
		String externalFacilityID,
		String servicePlaceCodeName,
		String serverTypeCodeName,
		EntityName externalFacilityName,
		int renderingProviderIndex,
		String measureName,
		String measureAbbrev,
		DayDate renderingDay,
		String procedureCodeDescription,
		String[] procedureModCodeDescriptions,
		String renderingProviderID,
		int procedureKeyID
		)
		{
		// Fields are assigned directly, so a subclass that overrides a setter does not change what
		// construction stores. Quantity is kept as a double, so 1.5 stays 1.5, while price is an
		// int and holds whole numbers only.
		mEmergency = emergency;
		mQuantity = quantity;
		mPrice = price;
		mProcedureCodeName = procedureCodeName;
		mProcedureFeeCodeName = procedureFeeCodeName;
		mProcedureModCodeNames = procedureModCodeNames;
		mIcdCodeNames = icdCodeNames;
		mRenderingProviderTypeAbbreviation = renderingProviderTypeAbbreviation;
		mRenderingProviderLicensingBodyOID = renderingProviderLicensingBodyOID; 
		mExternalFacilityID = externalFacilityID;
		mServicePlaceCodeName = servicePlaceCodeName;
		mServerTypeCodeName = serverTypeCodeName;
		mExternalFacilityName = externalFacilityName;
		mRenderingProviderIndex = renderingProviderIndex;
		mMeasureName = measureName;
		mMeasureAbbrev = measureAbbrev;
		mRenderingDay = renderingDay;
		mProcedureCodeDescription = procedureCodeDescription;
		mProcedureModCodeDescriptions = procedureModCodeDescriptions;
		mRenderingProviderID = renderingProviderID;
		mProcedureKeyID = procedureKeyID;
		}
	/**
	 * Leaves emergency false, quantity 0.0, and price, provider index and key zero. Every
	 * reference field, including the arrays, stays null.
	 */
	public InvoiceDocumentProcedure()
		{
		}
	public boolean isEmergency()
		{
		return mEmergency;
		}
	public void setEmergency(boolean emergency)
		{
		mEmergency = emergency;
		}
	public String getExternalFacilityID()
		{
		return mExternalFacilityID;
		}
	public void setExternalFacilityID(String facilityID)
		{
		mExternalFacilityID = facilityID;
		}
	public EntityName getExternalFacilityName()
		{
		return mExternalFacilityName;
		}
	public void setExternalFacilityName(EntityName externalFacilityName)
		{
		mExternalFacilityName = externalFacilityName;
		}
	/**
	 * The array is stored and returned by reference, so a caller that edits it after setting or
	 * getting it changes this line's contents.
	 */
	public String[] getIcdCodeNames()
		{
		return mIcdCodeNames;
		}
	public void setIcdCodeNames(String[] icdCodeNames)
		{
		mIcdCodeNames = icdCodeNames;
		}
	public int getPrice()
		{
		return mPrice;
		}
	public void setPrice(int price)
		{
		mPrice = price;
		}
	public String getProcedureCodeName()
		{
		return mProcedureCodeName;
		}
	public void setProcedureCodeName(String name)
		{
		mProcedureCodeName = name;
		}
	/**
	 * Modifier code names and modifier descriptions are separate arrays, and nothing here keeps
	 * their lengths or positions in step.
	 */
	public String[] getProcedureModCodeNames()
		{
		return mProcedureModCodeNames;
		}
	public void setProcedureModCodeNames(String[] names)
		{
		mProcedureModCodeNames = names;
		}
	public double getQuantity()
		{
		return mQuantity;
		}
	public void setQuantity(double quantity)
		{
		mQuantity = quantity;
		}
	public String getRenderingProviderTypeAbbreviation()
		{
		return mRenderingProviderTypeAbbreviation;
		}
	public void setRenderingProviderTypeAbbreviation(String abbreviation)
		{
		mRenderingProviderTypeAbbreviation = abbreviation;
		}
	public String getServerTypeCodeName()
		{
		return mServerTypeCodeName;
		}
	public void setServerTypeCodeName(String name)
		{
		mServerTypeCodeName = name;
		}
	public String getServicePlaceCodeName()
		{
		return mServicePlaceCodeName;
		}
	public void setServicePlaceCodeName(String name)
		{
		mServicePlaceCodeName = name;
		}
	/**
	 * The index is an int stored as given, with no range check. A line built by the no-argument
	 * constructor reports zero.
	 */
	public int getRenderingProviderIndex()
		{
		return mRenderingProviderIndex;
		}
	public void setRenderingProviderIndex(int renderingProviderIndex)
		{
		mRenderingProviderIndex = renderingProviderIndex;
		}
	public String getProcedureCodeDescription()
		{
		return mProcedureCodeDescription;
		}
	public void setProcedureCodeDescription(String d)
		{
		mProcedureCodeDescription = d;
		}
	public String[] getProcedureModCodeDescriptions()
		{
		return mProcedureModCodeDescriptions;
		}
	public void setProcedureModCodeDescriptions(String[] d)
		{
		mProcedureModCodeDescriptions = d;
		}
	public DayDate getRenderingDay()
		{
		return mRenderingDay;
		}
	public void setRenderingDay(DayDate renderingDay)
		{
		mRenderingDay = renderingDay;
		}
	/**
	 * 	Provides the measurement type.
	 */
	public String getMeasureAbbrev() {
		return mMeasureAbbrev;
	}
	public void setMeasureAbbrev(String measureAbbrev) {
		mMeasureAbbrev = measureAbbrev;
	}
	/**
	 * 	Obtains the name of the procedure measure.
	 */
	public String getMeasureName() {
		return mMeasureName;
	}
	public void setMeasureName(String measureName) {
		mMeasureName = measureName;
	}
	/**
	 * 	The rendering entity's id.
	 */
	public String getRenderingProviderID() {
		return mRenderingProviderID;
	}
	public void setRenderingProviderID(String renderingProviderID) {
		mRenderingProviderID = renderingProviderID;
	}
	/**
	 * 	The procedure id.
	 */
	public int getProcedureKeyID() {
		return mProcedureKeyID;
	}
	public void setProcedureKeyID(int procedureKeyID) {
		mProcedureKeyID = procedureKeyID;
	}
	/**
	 * 	Obtains the procedure fee code name.
	 */
	public String getProcedureFeeCodeName() 
		{
		return mProcedureFeeCodeName;
		}
	/**
	 *	Sets the procedure fee code name.
	 */
	public void setProcedureFeeCodeName(String procedureFeeCodeName) 
		{
		mProcedureFeeCodeName = procedureFeeCodeName;
		}
	public String getRenderingProviderLicensingBodyOID() {
		return mRenderingProviderLicensingBodyOID;
	}
	public void setRenderingProviderLicensingBodyOID(
			String mRenderingProviderLicensingBodyOID) {
		// The this. prefix is needed because the parameter has the field's name; without it the
		// field would never be written.
		this.mRenderingProviderLicensingBodyOID = mRenderingProviderLicensingBodyOID;
	}
	/**
	 * 	Arranges transaction lines by rendering day, ascending,
	 * 	with lines lacking a rendering day first.
	 */
	public static final Comparator<InvoiceDocumentProcedure> BY_RENDERING_DAY = 
		new Comparator<InvoiceDocumentProcedure>()
		{
		// As a static field, this comparator is not written out with serialized instances. Both
		// arguments must be non-null objects, although their rendering days may be null.
		public int compare
			(InvoiceDocumentProcedure tranA, InvoiceDocumentProcedure tranB)
			{
			DayDate dayA = tranA.getRenderingDay();
			DayDate dayB = tranB.getRenderingDay();
			// A null day sorts before any real day, and two null days compare equal, so lines
			// without a day gather at the front.
			if (dayA == null) return dayB == null ? 0 : -1;
			if (dayB == null) return +1;
			// Uses only DayDate.before and DayDate.after, so two days for which neither holds
			// count as equal. For example, with D1 earlier than D2, comparing (D2, D1) gives +1
			// and comparing (D1, D1) gives 0.
			int result = 
				dayA.before(dayB) ? -1 :
				dayA.after(dayB) ? +1 : 0;
			return result;
			}
		};
	/**
	 * Field defaults matter only for instances built by the no-argument constructor, because the
	 * full constructor assigns every one of these fields.
	 */
	private boolean mEmergency;
	private double mQuantity;
	private int mPrice;
	private String mProcedureFeeCodeName;
	private String mProcedureCodeName;
	private String[] mProcedureModCodeNames;
	private String[] mIcdCodeNames;
	private String mRenderingProviderTypeAbbreviation;
	private String mRenderingProviderLicensingBodyOID; 
	private String mRenderingProviderID;
	private String mExternalFacilityID;
	private String mServicePlaceCodeName;
	private String mServerTypeCodeName;
	private EntityName mExternalFacilityName;
	private int mRenderingProviderIndex;
	private DayDate mRenderingDay;
	private String mProcedureCodeDescription;
	private String[] mProcedureModCodeDescriptions;
	private String mMeasureName;
	private String mMeasureAbbrev;
	private int mProcedureKeyID;
	}
