/*
 * Stores procedure records for estimate documents as Matisse database objects and converts them to
 * and from the transient EstimateDocProcedure values. Each attribute is reached through a CID that
 * is allocated once at class load. The instance accessors resolve that CID to an attribute
 * descriptor in the object's own database on every call, then read or write through the base
 * class. The clinic-key constructor copies the estimate fields from a transient and creates linked
 * tax objects. getTransient goes the other way, adding the adjudication results and an index
 * chosen by the caller. delete() removes the linked taxes before the procedure itself; the service
 * link is a single successor that none of the conversions set.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.EstimateDocProcedure;
import com.dordenia.remote.billing.EstimateDocTax;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class EstimateDocProcedureP extends BaseP {

	/**
	 * Every attribute and relationship loader below passes this CID as its owner, so it must stay
	 * declared above them. Java rejects a simple-name forward reference inside a static
	 * initializer, and static fields are initialised in textual order.
	 */
	static private int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.EstimateDocProcedureP"));

	/**
	 * This is a static overload that takes a database, not an override of Object.getClass(). It
	 * fetches this class's descriptor from that database's cache by CID, so one CID serves
	 * whichever database is passed. getClass(db) in the clinic-key constructor resolves here.
	 */
	static public MtClass getClass(MtDatabase db){return (MtClass)db.getCachedObject(CID);}


	/* Persister Class Constructor */
	public EstimateDocProcedureP(MtDatabase db, int oid) {
		super(db , oid);
	}

	/* MtObjectFactory Constructor */
	protected EstimateDocProcedureP(MtClass mtCls) {
		super(mtCls);
	}

	/* Extent Methods */
	static public <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db){
		// E is unchecked, so the caller's chosen element type must fit EstimateDocProcedureP or
		// one of its supertypes, or a ClassCastException appears where elements are used.
		return getClass(db).instanceIterator(EstimateDocProcedureP.class);
	}

	/**
	 * The ncount overloads hand ncount to the library unchanged; nothing here checks its range.
	 */
	static public <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int ncount) {
		return getClass(db).instanceIterator(ncount, EstimateDocProcedureP.class);
	}

	static public long getInstanceNumber(MtDatabase db){
		// Delegates the count to the class descriptor instead of walking an iterator.
		return getClass(db).getInstanceNumber();
	}


	/**
	 * Parallel to instanceIterator but goes through the descriptor's ownInstanceIterator. Pair it
	 * with getOwnInstanceNumber, not getInstanceNumber, when a count must match what is iterated.
	 */
	static public <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db){
		return getClass(db).ownInstanceIterator(EstimateDocProcedureP.class);
	}

	static public <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int ncount) {
		return getClass(db).ownInstanceIterator(ncount, EstimateDocProcedureP.class);
	}

	static public long getOwnInstanceNumber(MtDatabase db){
		return getClass(db).getOwnInstanceNumber();
	}

	/* Attribute Methods */
	static private int codeNameCID = MtDatabase.allocCID(new MtAttribute.Loader("codeName", CID));

	/**
	 * Every attribute block repeats this shape: a CID built from the attribute name and the owning
	 * CID, a static lookup that resolves it in a given database, and instance accessors that
	 * re-resolve through getMtDatabase() on each call instead of caching the descriptor.
	 */
	static public MtAttribute getCodeNameAttribute(MtDatabase db){return (MtAttribute)db.getCachedObject(codeNameCID);}

	/**
	 * codeName has no isNull query, unlike feeCodeName, so callers can only compare it with the
	 * default value.
	 */
	public final String getCodeName(){return getString(getCodeNameAttribute(getMtDatabase()));}

	public final void setCodeName(String val){setString(getCodeNameAttribute(getMtDatabase()), val);}

	public final void removeCodeName(){removeValue(getCodeNameAttribute(getMtDatabase()));}

	public final boolean isCodeNameDefaultValue(){return isDefaultValue(getCodeNameAttribute(getMtDatabase()));}

/**************************************************************************/

	static private int codeDescriptionCID = MtDatabase.allocCID(new MtAttribute.Loader("codeDescription", CID));

	static public MtAttribute getCodeDescriptionAttribute(MtDatabase db){return (MtAttribute)db.getCachedObject(codeDescriptionCID);}

	public final String getCodeDescription(){return getString(getCodeDescriptionAttribute(getMtDatabase()));}

	public final void setCodeDescription(String val){setString(getCodeDescriptionAttribute(getMtDatabase()), val);}

	public final void removeCodeDescription(){removeValue(getCodeDescriptionAttribute(getMtDatabase()));}

	public final boolean isCodeDescriptionDefaultValue(){return isDefaultValue(getCodeDescriptionAttribute(getMtDatabase()));}

/**************************************************************************/

	static private int feeCodeNameCID = MtDatabase.allocCID(new MtAttribute.Loader("feeCodeName", CID));

	static public MtAttribute getFeeCodeNameAttribute(MtDatabase db){return (MtAttribute)db.getCachedObject(feeCodeNameCID);}

	/**
	 * feeCodeName offers an isNull query, as do modCodeNames, modCodeDescriptions, the two
	 * adjudicated message attributes, adjudicationFeeCodeName, adjudicationServiceDescription and
	 * adjudicationNoteIds. The constructor copies this value from the transient whether or not it
	 * is null.
	 */
	public final String getFeeCodeName(){return getString(getFeeCodeNameAttribute(getMtDatabase()));}

	public final void setFeeCodeName(String val){setString(getFeeCodeNameAttribute(getMtDatabase()), val);}

	public final void removeFeeCodeName(){removeValue(getFeeCodeNameAttribute(getMtDatabase()));}

	/**
	 * Tests for a stored null, which is a separate question from isFeeCodeNameDefaultValue below.
	 */
	public final boolean isFeeCodeNameNull(){return isNull(getFeeCodeNameAttribute(getMtDatabase()));}

	public final boolean isFeeCodeNameDefaultValue(){return isDefaultValue(getFeeCodeNameAttribute(getMtDatabase()));}

/**************************************************************************/

	static private int modCodeNamesCID = MtDatabase.allocCID(new MtAttribute.Loader("modCodeNames", CID));

	static public MtAttribute getModCodeNamesAttribute(MtDatabase db){return (MtAttribute)db.getCachedObject(modCodeNamesCID);}

	/**
	 * The whole array is read at once, and setModCodeNames replaces it in one call. To change a
	 * single entry, read the array, edit it and write it back.
	 */
	public final String[] getModCodeNames(){return getStrings(getModCodeNamesAttribute(getMtDatabase()));}

	public final void setModCodeNames(String[] val){setStrings(getModCodeNamesAttribute(getMtDatabase()), val);}

	public final void removeModCodeNames(){removeValue(getModCodeNamesAttribute(getMtDatabase()));}

	public final boolean isModCodeNamesNull(){return isNull(getModCodeNamesAttribute(getMtDatabase()));}

	public final boolean isModCodeNamesDefaultValue(){return isDefaultValue(getModCodeNamesAttribute(getMtDatabase()));}

/**************************************************************************/

	static private int modCodeDescriptionsCID = MtDatabase.allocCID(new MtAttribute.Loader("modCodeDescriptions", CID));

	static public MtAttribute getModCodeDescriptionsAttribute(MtDatabase db){return (MtAttribute)db.getCachedObject(modCodeDescriptionsCID);}

	/**
	 * Nothing here keeps this array the same length as modCodeNames, so callers pairing them by
	 * position must check the lengths themselves.
	 */
	public final String[] getModCodeDescriptions(){return getStrings(getModCodeDescriptionsAttribute(getMtDatabase()));}

	public final void setModCodeDescriptions(String[] val){setStrings(getModCodeDescriptionsAttribute(getMtDatabase()), val);}

	public final void removeModCodeDescriptions(){removeValue(getModCodeDescriptionsAttribute(getMtDatabase()));}

	public final boolean isModCodeDescriptionsNull(){return isNull(getModCodeDescriptionsAttribute(getMtDatabase()));}

	public final boolean isModCodeDescriptionsDefaultValue(){return isDefaultValue(getModCodeDescriptionsAttribute(getMtDatabase()));}

/**************************************************************************/

	static private int unitPriceCID = MtDatabase.allocCID(new MtAttribute.Loader("unitPrice", CID));

	static public MtAttribute getUnitPriceAttribute(MtDatabase db){return (MtAttribute)db.getCachedObject(unitPriceCID);}

	/**
	 * A whole int. The amount attributes below are ints too, while measureQuantity is the only
	 * double.
	 */
	public final int getUnitPrice(){return getInteger(getUnitPriceAttribute(getMtDatabase()));}

	public final void setUnitPrice(int val){setInteger(getUnitPriceAttribute(getMtDatabase()), val);}

	public final void removeUnitPrice(){removeValue(getUnitPriceAttribute(getMtDatabase()));}

	public final boolean isUnitPriceDefaultValue(){return isDefaultValue(getUnitPriceAttribute(getMtDatabase()));}

/**************************************************************************/

	static private int measureQuantityCID = MtDatabase.allocCID(new MtAttribute.Loader("measureQuantity", CID));

	static public MtAttribute getMeasureQuantityAttribute(MtDatabase db){return (MtAttribute)db.getCachedObject(measureQuantityCID);}

	public final double getMeasureQuantity(){return getDouble(getMeasureQuantityAttribute(getMtDatabase()));}

	public final void setMeasureQuantity(double val){setDouble(getMeasureQuantityAttribute(getMtDatabase()), val);}

	public final void removeMeasureQuantity(){removeValue(getMeasureQuantityAttribute(getMtDatabase()));}

	public final boolean isMeasureQuantityDefaultValue(){return isDefaultValue(getMeasureQuantityAttribute(getMtDatabase()));}

/**************************************************************************/

	static private int measureTypeAbbrCID = MtDatabase.allocCID(new MtAttribute.Loader("measureTypeAbbr", CID));

	static public MtAttribute getMeasureTypeAbbrAttribute(MtDatabase db){return (MtAttribute)db.getCachedObject(measureTypeAbbrCID);}

	/**
	 * Copied from the transient together with measureTypeName; both are plain strings with no null
	 * query.
	 */
	public final String getMeasureTypeAbbr(){return getString(getMeasureTypeAbbrAttribute(getMtDatabase()));}

	public final void setMeasureTypeAbbr(String val){setString(getMeasureTypeAbbrAttribute(getMtDatabase()), val);}

	public final void removeMeasureTypeAbbr(){removeValue(getMeasureTypeAbbrAttribute(getMtDatabase()));}

	public final boolean isMeasureTypeAbbrDefaultValue(){return isDefaultValue(getMeasureTypeAbbrAttribute(getMtDatabase()));}

/**************************************************************************/

	static private int measureTypeNameCID = MtDatabase.allocCID(new MtAttribute.Loader("measureTypeName", CID));

	static public MtAttribute getMeasureTypeNameAttribute(MtDatabase db){return (MtAttribute)db.getCachedObject(measureTypeNameCID);}

	public final String getMeasureTypeName(){return getString(getMeasureTypeNameAttribute(getMtDatabase()));}

	public final void setMeasureTypeName(String val){setString(getMeasureTypeNameAttribute(getMtDatabase()), val);}

	public final void removeMeasureTypeName(){removeValue(getMeasureTypeNameAttribute(getMtDatabase()));}

	public final boolean isMeasureTypeNameDefaultValue(){return isDefaultValue(getMeasureTypeNameAttribute(getMtDatabase()));}

/**************************************************************************/

	static private int renderingProviderIndexCID = MtDatabase.allocCID(new MtAttribute.Loader("renderingProviderIndex", CID));

	static public MtAttribute getRenderingProviderIndexAttribute(MtDatabase db){return (MtAttribute)db.getCachedObject(renderingProviderIndexCID);}

	/**
	 * Handed in and out unchanged; nothing here checks the index against any list, so its valid
	 * range is the caller's rule.
	 */
	public final int getRenderingProviderIndex(){return getInteger(getRenderingProviderIndexAttribute(getMtDatabase()));}

	public final void setRenderingProviderIndex(int val){setInteger(getRenderingProviderIndexAttribute(getMtDatabase()), val);}

	public final void removeRenderingProviderIndex(){removeValue(getRenderingProviderIndexAttribute(getMtDatabase()));}

	public final boolean isRenderingProviderIndexDefaultValue(){return isDefaultValue(getRenderingProviderIndexAttribute(getMtDatabase()));}

	/**************************************************************************/

	static private int adjudicatedUnitPriceCID = MtDatabase.allocCID(new MtAttribute.Loader("adjudicatedUnitPrice", CID));

	static public MtAttribute getAdjudicatedUnitPriceAttribute(MtDatabase db){return (MtAttribute)db.getCachedObject(adjudicatedUnitPriceCID);}

	/**
	 * Neither the clinic-key constructor nor getTransient touches this attribute, so its value
	 * changes only through these accessors.
	 */
	public final int getAdjudicatedUnitPrice(){return getInteger(getAdjudicatedUnitPriceAttribute(getMtDatabase()));}

	public final void setAdjudicatedUnitPrice(int val){setInteger(getAdjudicatedUnitPriceAttribute(getMtDatabase()), val);}

	public final void removeAdjudicatedUnitPrice(){removeValue(getAdjudicatedUnitPriceAttribute(getMtDatabase()));}

	public final boolean isAdjudicatedUnitPriceDefaultValue(){return isDefaultValue(getAdjudicatedUnitPriceAttribute(getMtDatabase()));}

/**************************************************************************/

	static private int adjudicatedMessageCodeCID = MtDatabase.allocCID(new MtAttribute.Loader("adjudicatedMessageCode", CID));

	static public MtAttribute getAdjudicatedMessageCodeAttribute(MtDatabase db){return (MtAttribute)db.getCachedObject(adjudicatedMessageCodeCID);}

	public final String getAdjudicatedMessageCode(){return getString(getAdjudicatedMessageCodeAttribute(getMtDatabase()));}

	public final void setAdjudicatedMessageCode(String val){setString(getAdjudicatedMessageCodeAttribute(getMtDatabase()), val);}

	public final void removeAdjudicatedMessageCode(){removeValue(getAdjudicatedMessageCodeAttribute(getMtDatabase()));}

	public final boolean isAdjudicatedMessageCodeNull(){return isNull(getAdjudicatedMessageCodeAttribute(getMtDatabase()));}

	public final boolean isAdjudicatedMessageCodeDefaultValue(){return isDefaultValue(getAdjudicatedMessageCodeAttribute(getMtDatabase()));}

/**************************************************************************/

	static private int adjudicatedMessageDescriptionCID = MtDatabase.allocCID(new MtAttribute.Loader("adjudicatedMessageDescription", CID));

	static public MtAttribute getAdjudicatedMessageDescriptionAttribute(MtDatabase db){return (MtAttribute)db.getCachedObject(adjudicatedMessageDescriptionCID);}

	public final String getAdjudicatedMessageDescription(){return getString(getAdjudicatedMessageDescriptionAttribute(getMtDatabase()));}

	public final void setAdjudicatedMessageDescription(String val){setString(getAdjudicatedMessageDescriptionAttribute(getMtDatabase()), val);}

	public final void removeAdjudicatedMessageDescription(){removeValue(getAdjudicatedMessageDescriptionAttribute(getMtDatabase()));}

	public final boolean isAdjudicatedMessageDescriptionNull(){return isNull(getAdjudicatedMessageDescriptionAttribute(getMtDatabase()));}

	public final boolean isAdjudicatedMessageDescriptionDefaultValue(){return isDefaultValue(getAdjudicatedMessageDescriptionAttribute(getMtDatabase()));}

/**************************************************************************/

	static private int adjudicationFeeCodeNameCID = MtDatabase.allocCID(new MtAttribute.Loader("adjudicationFeeCodeName", CID));

	static public MtAttribute getAdjudicationFeeCodeNameAttribute(MtDatabase db){return (MtAttribute)db.getCachedObject(adjudicationFeeCodeNameCID);}

	public final String getAdjudicationFeeCodeName(){return getString(getAdjudicationFeeCodeNameAttribute(getMtDatabase()));}

	public final void setAdjudicationFeeCodeName(String val){setString(getAdjudicationFeeCodeNameAttribute(getMtDatabase()), val);}

	public final void removeAdjudicationFeeCodeName(){removeValue(getAdjudicationFeeCodeNameAttribute(getMtDatabase()));}

	public final boolean isAdjudicationFeeCodeNameNull(){return isNull(getAdjudicationFeeCodeNameAttribute(getMtDatabase()));}

	public final boolean isAdjudicationFeeCodeNameDefaultValue(){return isDefaultValue(getAdjudicationFeeCodeNameAttribute(getMtDatabase()));}

/**************************************************************************/

	static private int adjudicationServiceDescriptionCID = MtDatabase.allocCID(new MtAttribute.Loader("adjudicationServiceDescription", CID));

	static public MtAttribute getAdjudicationServiceDescriptionAttribute(MtDatabase db){return (MtAttribute)db.getCachedObject(adjudicationServiceDescriptionCID);}

	/**
	 * The clinic-key constructor sets none of the adjudication attributes. getTransient still
	 * passes this one and the amounts on, so a new procedure yields whatever the store holds for
	 * them until they are set elsewhere.
	 */
	public final String getAdjudicationServiceDescription(){return getString(getAdjudicationServiceDescriptionAttribute(getMtDatabase()));}

	public final void setAdjudicationServiceDescription(String val){setString(getAdjudicationServiceDescriptionAttribute(getMtDatabase()), val);}

	public final void removeAdjudicationServiceDescription(){removeValue(getAdjudicationServiceDescriptionAttribute(getMtDatabase()));}

	public final boolean isAdjudicationServiceDescriptionNull(){return isNull(getAdjudicationServiceDescriptionAttribute(getMtDatabase()));}

	public final boolean isAdjudicationServiceDescriptionDefaultValue(){return isDefaultValue(getAdjudicationServiceDescriptionAttribute(getMtDatabase()));}

/**************************************************************************/

	static private int adjudicationSubmittedAmountCID = MtDatabase.allocCID(new MtAttribute.Loader("adjudicationSubmittedAmount", CID));

	static public MtAttribute getAdjudicationSubmittedAmountAttribute(MtDatabase db){return (MtAttribute)db.getCachedObject(adjudicationSubmittedAmountCID);}

	public final int getAdjudicationSubmittedAmount(){return getInteger(getAdjudicationSubmittedAmountAttribute(getMtDatabase()));}

	public final void setAdjudicationSubmittedAmount(int val){setInteger(getAdjudicationSubmittedAmountAttribute(getMtDatabase()), val);}

	public final void removeAdjudicationSubmittedAmount(){removeValue(getAdjudicationSubmittedAmountAttribute(getMtDatabase()));}

	public final boolean isAdjudicationSubmittedAmountDefaultValue(){return isDefaultValue(getAdjudicationSubmittedAmountAttribute(getMtDatabase()));}

/**************************************************************************/

	static private int adjudicationEligibleAmountCID = MtDatabase.allocCID(new MtAttribute.Loader("adjudicationEligibleAmount", CID));

	static public MtAttribute getAdjudicationEligibleAmountAttribute(MtDatabase db){return (MtAttribute)db.getCachedObject(adjudicationEligibleAmountCID);}

	public final int getAdjudicationEligibleAmount(){return getInteger(getAdjudicationEligibleAmountAttribute(getMtDatabase()));}

	public final void setAdjudicationEligibleAmount(int val){setInteger(getAdjudicationEligibleAmountAttribute(getMtDatabase()), val);}

	public final void removeAdjudicationEligibleAmount(){removeValue(getAdjudicationEligibleAmountAttribute(getMtDatabase()));}

	public final boolean isAdjudicationEligibleAmountDefaultValue(){return isDefaultValue(getAdjudicationEligibleAmountAttribute(getMtDatabase()));}

/**************************************************************************/

	static private int adjudicationDeductibleAmountCID = MtDatabase.allocCID(new MtAttribute.Loader("adjudicationDeductibleAmount", CID));

	static public MtAttribute getAdjudicationDeductibleAmountAttribute(MtDatabase db){return (MtAttribute)db.getCachedObject(adjudicationDeductibleAmountCID);}

	public final int getAdjudicationDeductibleAmount(){return getInteger(getAdjudicationDeductibleAmountAttribute(getMtDatabase()));}

	public final void setAdjudicationDeductibleAmount(int val){setInteger(getAdjudicationDeductibleAmountAttribute(getMtDatabase()), val);}

	public final void removeAdjudicationDeductibleAmount(){removeValue(getAdjudicationDeductibleAmountAttribute(getMtDatabase()));}

	public final boolean isAdjudicationDeductibleAmountDefaultValue(){return isDefaultValue(getAdjudicationDeductibleAmountAttribute(getMtDatabase()));}

/**************************************************************************/

	static private int adjudicationCoinsurancePercentagePayableAtCID = MtDatabase.allocCID(new MtAttribute.Loader("adjudicationCoinsurancePercentagePayableAt", CID));

	static public MtAttribute getAdjudicationCoinsurancePercentagePayableAtAttribute(MtDatabase db){return (MtAttribute)db.getCachedObject(adjudicationCoinsurancePercentagePayableAtCID);}

	/**
	 * A plain int like the amounts; no range such as 0 to 100 is enforced here.
	 */
	public final int getAdjudicationCoinsurancePercentagePayableAt(){return getInteger(getAdjudicationCoinsurancePercentagePayableAtAttribute(getMtDatabase()));}

	public final void setAdjudicationCoinsurancePercentagePayableAt(int val){setInteger(getAdjudicationCoinsurancePercentagePayableAtAttribute(getMtDatabase()), val);}

	public final void removeAdjudicationCoinsurancePercentagePayableAt(){removeValue(getAdjudicationCoinsurancePercentagePayableAtAttribute(getMtDatabase()));}

	public final boolean isAdjudicationCoinsurancePercentagePayableAtDefaultValue(){return isDefaultValue(getAdjudicationCoinsurancePercentagePayableAtAttribute(getMtDatabase()));}

/**************************************************************************/

	static private int adjudicationEstimatedPaymentAmountCID = MtDatabase.allocCID(new MtAttribute.Loader("adjudicationEstimatedPaymentAmount", CID));

	static public MtAttribute getAdjudicationEstimatedPaymentAmountAttribute(MtDatabase db){return (MtAttribute)db.getCachedObject(adjudicationEstimatedPaymentAmountCID);}

	public final int getAdjudicationEstimatedPaymentAmount(){return getInteger(getAdjudicationEstimatedPaymentAmountAttribute(getMtDatabase()));}

	public final void setAdjudicationEstimatedPaymentAmount(int val){setInteger(getAdjudicationEstimatedPaymentAmountAttribute(getMtDatabase()), val);}

	public final void removeAdjudicationEstimatedPaymentAmount(){removeValue(getAdjudicationEstimatedPaymentAmountAttribute(getMtDatabase()));}

	public final boolean isAdjudicationEstimatedPaymentAmountDefaultValue(){return isDefaultValue(getAdjudicationEstimatedPaymentAmountAttribute(getMtDatabase()));}

/**************************************************************************/

	static private int adjudicationNoteIdsCID = MtDatabase.allocCID(new MtAttribute.Loader("adjudicationNoteIds", CID));

	static public MtAttribute getAdjudicationNoteIdsAttribute(MtDatabase db){return (MtAttribute)db.getCachedObject(adjudicationNoteIdsCID);}

	/**
	 * The array is returned whole and is the last argument getTransient passes.
	 */
	public final String[] getAdjudicationNoteIds(){return getStrings(getAdjudicationNoteIdsAttribute(getMtDatabase()));}

	public final void setAdjudicationNoteIds(String[] val){setStrings(getAdjudicationNoteIdsAttribute(getMtDatabase()), val);}

	public final void removeAdjudicationNoteIds(){removeValue(getAdjudicationNoteIdsAttribute(getMtDatabase()));}

	public final boolean isAdjudicationNoteIdsNull(){return isNull(getAdjudicationNoteIdsAttribute(getMtDatabase()));}

	public final boolean isAdjudicationNoteIdsDefaultValue(){return isDefaultValue(getAdjudicationNoteIdsAttribute(getMtDatabase()));}

/**************************************************************************/

	static private int adjudicationSubstitutionItemCID = MtDatabase.allocCID(new MtAttribute.Loader("adjudicationSubstitutionItem", CID));

	static public MtAttribute getAdjudicationSubstitutionItemAttribute(MtDatabase db){return (MtAttribute)db.getCachedObject(adjudicationSubstitutionItemCID);}

	/**
	 * A boolean; getTransient passes it right after adjudicationServiceDescription.
	 */
	public final boolean getAdjudicationSubstitutionItem(){return getBoolean(getAdjudicationSubstitutionItemAttribute(getMtDatabase()));}

	public final void setAdjudicationSubstitutionItem(boolean val){setBoolean(getAdjudicationSubstitutionItemAttribute(getMtDatabase()), val);}

	public final void removeAdjudicationSubstitutionItem(){removeValue(getAdjudicationSubstitutionItemAttribute(getMtDatabase()));}

	public final boolean isAdjudicationSubstitutionItemDefaultValue(){return isDefaultValue(getAdjudicationSubstitutionItemAttribute(getMtDatabase()));}

/**************************************************************************/

	static private int estimatedFunderAmountExcludingTaxCID = MtDatabase.allocCID(new MtAttribute.Loader("estimatedFunderAmountExcludingTax", CID));

	static public MtAttribute getEstimatedFunderAmountExcludingTaxAttribute(MtDatabase db){return (MtAttribute)db.getCachedObject(estimatedFunderAmountExcludingTaxCID);}

	/**
	 * The only estimated amount the constructor copies from the transient, and it is set before
	 * the taxes.
	 */
	public final int getEstimatedFunderAmountExcludingTax(){return getInteger(getEstimatedFunderAmountExcludingTaxAttribute(getMtDatabase()));}

	public final void setEstimatedFunderAmountExcludingTax(int val){setInteger(getEstimatedFunderAmountExcludingTaxAttribute(getMtDatabase()), val);}

	public final void removeEstimatedFunderAmountExcludingTax(){removeValue(getEstimatedFunderAmountExcludingTaxAttribute(getMtDatabase()));}

	public final boolean isEstimatedFunderAmountExcludingTaxDefaultValue(){return isDefaultValue(getEstimatedFunderAmountExcludingTaxAttribute(getMtDatabase()));}

/**************************************************************************/

	/* Relationship Methods */
	static private int serviceCID = MtDatabase.allocCID(new MtRelationship.Loader("service", CID));

	static public MtRelationship getServiceRelationship(MtDatabase db){return (MtRelationship)db.getCachedObject(serviceCID);}

	/**
	 * The cast assumes the single successor on this link is an EstimateDocServiceP. No method in
	 * this class sets the link.
	 */
	public final EstimateDocServiceP getService(){return (EstimateDocServiceP)getSuccessor(getServiceRelationship(getMtDatabase()));}

	public final void setService(EstimateDocServiceP succ){setSuccessor(getServiceRelationship(getMtDatabase()), succ);}

	/**
	 * delete() below never follows this link; only the taxes are deleted along with the procedure.
	 */
	public final void clearService(){clearSuccessors(getServiceRelationship(getMtDatabase()));}

/**************************************************************************/

	static private int taxesCID = MtDatabase.allocCID(new MtRelationship.Loader("taxes", CID));

	static public MtRelationship getTaxesRelationship(MtDatabase db){return (MtRelationship)db.getCachedObject(taxesCID);}

	/**
	 * getSuccessors is given the element class, which lets the result be cast to
	 * EstimateDocTaxP[]. delete() and getTransient both read the taxes through this method.
	 */
	public final EstimateDocTaxP[] getTaxes(){return (EstimateDocTaxP[])getSuccessors(getTaxesRelationship(getMtDatabase()), EstimateDocTaxP.class);}

	/**
	 * Counts the links through the library without building the array that getTaxes returns.
	 */
	public final int getTaxesSize(){return getSuccessorSize(getTaxesRelationship(getMtDatabase()));}

	public final <E extends MtObject> MtObjectIterator<E> taxesIterator(){return successorIterator(getTaxesRelationship(getMtDatabase()), EstimateDocTaxP.class);}

	/**
	 * Replaces the whole list. The clinic-key constructor calls it once with the objects made by
	 * EstimateDocTaxP.create.
	 */
	public final void setTaxes(EstimateDocTaxP[] succs){setSuccessors(getTaxesRelationship(getMtDatabase()), succs);}

	/**
	 * prependTaxes puts a tax first and appendTaxes puts one last. The order getTaxes returns, and
	 * with it the order of the transient taxes, depends on which one is used.
	 */
	public final void prependTaxes(EstimateDocTaxP succ){prependSuccessor(getTaxesRelationship(getMtDatabase()), succ);}

	public final void appendTaxes(EstimateDocTaxP succ){appendSuccessor(getTaxesRelationship(getMtDatabase()), succ);}

	public final void appendTaxes(EstimateDocTaxP[] succs){addSuccessors(getTaxesRelationship(getMtDatabase()), succs);}

	public void removeTaxes(EstimateDocTaxP[] succs){removeSuccessors(getTaxesRelationship(getMtDatabase()), succs);}

	public void removeTaxes(EstimateDocTaxP succ){removeSuccessor(getTaxesRelationship(getMtDatabase()), succ);}

	public final void clearTaxes(){clearSuccessors(getTaxesRelationship(getMtDatabase()));}

	/**************************************************************************/


	static public EstimateDocProcedureP[] create(MtDatabase db, ClinicDBKey clinicKey, EstimateDocProcedure[] procs){
		// A null array is treated as empty, so this never returns null; create(db, key, null)
		// yields a zero-length array.
		if (procs == null)
			procs = new EstimateDocProcedure[0];
		// One persistent object is made per element, in the same order. A null element fails
		// inside the constructor at proc.getCodeName() with a NullPointerException, so every
		// element must be non-null.
		EstimateDocProcedureP[] procsP = new EstimateDocProcedureP[procs.length];
		for (int i = 0 ; i < procsP.length ; ++i)
			procsP[i] = new EstimateDocProcedureP(db, clinicKey, procs[i]);
		return procsP;
	}


	static public EstimateDocProcedure[] getTransient(EstimateDocProcedureP[] procsP){
		// Unlike create, empty maps to null here. create of a null array gives a zero-length
		// array, and getTransient of that gives null again, so a round trip turns an empty array
		// into null.
		if (procsP==null || procsP.length==0)
			return null;
		EstimateDocProcedure[] procs = new EstimateDocProcedure[procsP.length];
		for (int i = 0 ; i < procs.length ; ++i)
			procs[i] = procsP[i].getTransient(i);
		return procs;
	}


	static public EstimateDocProcedureP create(MtDatabase db, ClinicDBKey clinicKey, EstimateDocProcedure proc){
		// Null in gives null out, unlike the array form, which never returns null.
		return proc==null ? null : new EstimateDocProcedureP(db, clinicKey , proc);
	}

	static public EstimateDocProcedure getTransient(EstimateDocProcedureP procP, int index){
		// Null-tolerant wrapper; the index comes from the caller, whereas the array form uses
		// positions.
		return procP==null ? null : procP.getTransient(index);
	}


	/**
	 * Builds a new stored procedure from a transient one. proc must be non-null, since its getters
	 * are called directly.
	 */
	public EstimateDocProcedureP(MtDatabase db, ClinicDBKey clinicKey, EstimateDocProcedure proc){
		// The setters below read getMtDatabase() from the base class, so this super call, which
		// receives the class descriptor from the static getClass(db), has to run first.
		super(getClass(db), clinicKey);
		// Only the estimate fields are copied. The adjudication attributes and the service link
		// are left unset here.
		setCodeName(proc.getCodeName());
		setCodeDescription(proc.getCodeDescription());
		setFeeCodeName(proc.getFeeCodeName());
		setModCodeNames(proc.getModCodeNames());
		setModCodeDescriptions(proc.getModCodeDescriptions());
		setUnitPrice(proc.getUnitPrice());
		setMeasureQuantity(proc.getMeasureQuantity());
		setMeasureTypeAbbr(proc.getMeasureTypeAbbr());
		setMeasureTypeName(proc.getMeasureTypeName());
		setRenderingProviderIndex(proc.getRenderingProviderIndex());
		setEstimatedFunderAmountExcludingTax(proc.getEstimatedFunderAmountExcludingTax());
		// Only a null tax array skips setTaxes. An empty array is still passed to
		// EstimateDocTaxP.create with the same database and clinic key as this procedure.
		EstimateDocTax[] taxes = proc.getTaxes();
		if (taxes!=null)
			setTaxes(EstimateDocTaxP.create(db, clinicKey, taxes));
	}


	/**
	 * The argument order must match the EstimateDocProcedure constructor's parameters exactly.
	 * Several neighbouring int amounts have the same type, so a reordering would compile and
	 * silently swap values.
	 */
	public EstimateDocProcedure getTransient(int index){
		// Taxes are converted through EstimateDocTaxP.getTransient. The service link,
		// adjudicatedUnitPrice, the adjudicated message code and description, and
		// adjudicationFeeCodeName are not passed.
		return new EstimateDocProcedure(index, getCodeName(), 
				getCodeDescription(), getFeeCodeName(), getModCodeNames(), 
				getModCodeDescriptions(), getUnitPrice(), getMeasureQuantity(), 
				getMeasureTypeAbbr(), getMeasureTypeName(), getRenderingProviderIndex(),
				EstimateDocTaxP.getTransient(this.getTaxes()),
				getEstimatedFunderAmountExcludingTax(),
				getAdjudicationServiceDescription(),getAdjudicationSubstitutionItem(),
				getAdjudicationSubmittedAmount(),getAdjudicationEligibleAmount(),
				getAdjudicationDeductibleAmount(),getAdjudicationCoinsurancePercentagePayableAt(),
				getAdjudicationEstimatedPaymentAmount(),getAdjudicationNoteIds());
	}

	/**
	 * Deletes each linked tax before removing this object, so the tax list is read while the
	 * procedure still exists.
	 */
	public void delete(){
		// getTaxes runs twice, once for the null check and once for the loop, and each call reads
		// the relationship afresh.
		if (getTaxes()!=null)
			for (EstimateDocTaxP tax : getTaxes())
				tax.delete();

		// remove() comes from the base class and runs last, after every linked tax has had
		// delete() called on it.
		remove();
	}
}
