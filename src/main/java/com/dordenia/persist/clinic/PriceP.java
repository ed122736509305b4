/*
 * Stores a price in an object database, with an amount in cents, a pay-plan coverage flag, a price
 * schedule, tax types, and optional location, resource and resource-type restrictions. Each stored
 * attribute and relationship is reached through a descriptor id allocated once when the class
 * loads, and resolved against the object's own database on every get or set. Subclasses supply two
 * more restriction keys and the public transient conversion. This class turns its stored links
 * into a key-based PriceSchedulePrice or an object-based Price. calculateMatchLevel scores how
 * well the price fits a requested schedule, location, resource and resource type, and treats unset
 * restrictions as wildcards.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.billing.Price;
import com.dordenia.remote.billing.PriceSchedulePrice;
import com.dordenia.remote.billing.TaxType;
import com.dordenia.remote.billing.TaxTypeDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.ProcedureModCodeDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public abstract class PriceP extends BaseP   {
	
	/**
	 * The class descriptor id is allocated in a static initializer, and every attribute and
	 * relationship id below passes PriceP.CID. Java runs static initializers in textual order, so
	 * this field must stay above them.
	 */
	static private int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.PriceP"));
	/**
	 * The id is fixed per class, but the descriptor object comes from the cache of the database
	 * passed in.
	 */
	static public MtClass getClass(MtDatabase db) { return (MtClass) db.getCachedObject(CID); }
	
	public PriceP(MtDatabase db, int mtOid) { super(db,mtOid); }
	
	protected PriceP(MtClass mtCls) { super(mtCls); }
	
	static public <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
		return getClass(db).instanceIterator(PriceP.class);
	}
	
	static public <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) {
		return getClass(db).instanceIterator(numObjPerBuffer, PriceP.class);
	}
	
	static public long getInstanceNumber(MtDatabase db) {
		return getClass(db).getInstanceNumber(); 
	}
	
	static public <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
		return getClass(db).ownInstanceIterator(PriceP.class);
	}
	
	static public <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {
		return getClass(db).ownInstanceIterator(numObjPerBuffer, PriceP.class);
	}
	
	static public long getOwnInstanceNumber(MtDatabase db) {
		return getClass(db).getOwnInstanceNumber(); 
	}
	
	/**
	 * The attribute name string is registered under the class id, so it must match the stored
	 * attribute's name exactly.
	 */
	static private int amountInCentsCID = MtDatabase.allocCID(new MtAttribute.Loader("amountInCents", PriceP.CID));
	static public MtAttribute getAmountInCentsAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(amountInCentsCID);
	}
	
	final public int getAmountInCents() {
		return this.getInteger(getAmountInCentsAttribute(getMtDatabase()));
	}
	
	final public void setAmountInCents(int val) {
		this.setInteger(getAmountInCentsAttribute(getMtDatabase()),val);
	}
	
	final public void removeAmountInCents() {
		this.removeValue(getAmountInCentsAttribute(getMtDatabase()));
	}
	
	final public boolean isAmountInCentsDefaultValue() {
		return this.isDefaultValue(getAmountInCentsAttribute(getMtDatabase()));
	}
	
	static private int includeInPayPlanCoverageTotalsCID = MtDatabase.allocCID(new MtAttribute.Loader("includeInPayPlanCoverageTotals", PriceP.CID));
	static public MtAttribute getIncludeInPayPlanCoverageTotalsAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(includeInPayPlanCoverageTotalsCID);
	}
	
	final public boolean getIncludeInPayPlanCoverageTotals() {
		return this.getBoolean(getIncludeInPayPlanCoverageTotalsAttribute(getMtDatabase()));
	}
	
	final public void setIncludeInPayPlanCoverageTotals(boolean val) {
		this.setBoolean(getIncludeInPayPlanCoverageTotalsAttribute(getMtDatabase()),val);
	}
	
	final public void removeIncludeInPayPlanCoverageTotals() {
		this.removeValue(getIncludeInPayPlanCoverageTotalsAttribute(getMtDatabase()));
	}
	
	final public boolean isIncludeInPayPlanCoverageTotalsDefaultValue() {
		return this.isDefaultValue(getIncludeInPayPlanCoverageTotalsAttribute(getMtDatabase()));
	}
	
	static private int priceScheduleCID = MtDatabase.allocCID(new MtRelationship.Loader("priceSchedule", PriceP.CID));
	static public MtRelationship getPriceScheduleRelationship(MtDatabase db) {
		return (MtRelationship) db.getCachedObject(priceScheduleCID);
	}
	
	final public PriceScheduleP getPriceSchedule() {
		// Casts the single successor of the priceSchedule relationship. calculateMatchLevel calls
		// equals on this result before any other check.
		return (PriceScheduleP) getSuccessor(getPriceScheduleRelationship(getMtDatabase()));
	}
	
	final public void setPriceSchedule(PriceScheduleP succ) {
		this.setSuccessor(getPriceScheduleRelationship(getMtDatabase()),succ);
	}
	
	final public void clearPriceSchedule() {
		this.clearSuccessors(getPriceScheduleRelationship(getMtDatabase()));
	}
	
	static private int taxTypesCID = MtDatabase.allocCID(new MtRelationship.Loader("taxTypes", PriceP.CID));
	static public MtRelationship getTaxTypesRelationship(MtDatabase db) {
		return (MtRelationship) db.getCachedObject(taxTypesCID);
	}
	
	/**
	 * getTaxTypeKeys and getTransientTaxTypes both build their output from this array, so their
	 * order matches the relationship order.
	 */
	final public TaxTranTypeP[] getTaxTypes() {
		return (TaxTranTypeP[]) getSuccessors(getTaxTypesRelationship(getMtDatabase()), TaxTranTypeP.class);
	}
	
	final public int getTaxTypesSize() {
		return getSuccessorSize(getTaxTypesRelationship(getMtDatabase()));
	}
	
	/**
	 * Walks the tax types one at a time instead of building the whole array as getTaxTypes does.
	 */
	final public <E extends MtObject> MtObjectIterator<E> taxTypesIterator() {
		return successorIterator(getTaxTypesRelationship(getMtDatabase()), TaxTranTypeP.class);
	}
	
	final public void setTaxTypes(TaxTranTypeP[] succs) {
		this.setSuccessors(getTaxTypesRelationship(getMtDatabase()),succs);
	}
	
	/**
	 * Prepend inserts at the front and append at the end, and that order carries through to the
	 * key and transient tax arrays.
	 */
	final public void prependTaxTypes(TaxTranTypeP succ) {
		prependSuccessor(getTaxTypesRelationship(getMtDatabase()),succ);
	}
	
	final public void appendTaxTypes(TaxTranTypeP succ) {
		appendSuccessor(getTaxTypesRelationship(getMtDatabase()), succ);
	}
	
	final public void appendTaxTypes(TaxTranTypeP[] succs) {
		addSuccessors(getTaxTypesRelationship(getMtDatabase()), succs);
	}
	
	/**
	 * Unlike the other relationship methods, the two removers are not final, so subclasses may
	 * override them.
	 */
	public void removeTaxTypes(TaxTranTypeP[] succs) {
		this.removeSuccessors(getTaxTypesRelationship(getMtDatabase()),succs);
	}
	
	public void removeTaxTypes(TaxTranTypeP succ) {
		this.removeSuccessor(getTaxTypesRelationship(getMtDatabase()),succ);
	}
	
	final public void clearTaxTypes() {
		this.clearSuccessors(getTaxTypesRelationship(getMtDatabase()));
	}
	
	static private int specResourceCID = MtDatabase.allocCID(new MtRelationship.Loader("specResource", PriceP.CID));
	static public MtRelationship getSpecResourceRelationship(MtDatabase db) {
		return (MtRelationship) db.getCachedObject(specResourceCID);
	}
	
	final public ResourceP getSpecResource() {
		// A null result means no resource restriction. getSpecResourceKey and calculateMatchLevel
		// both treat it as "any resource".
		return (ResourceP) getSuccessor(getSpecResourceRelationship(getMtDatabase()));
	}
	
	final public void setSpecResource(ResourceP succ) {
		this.setSuccessor(getSpecResourceRelationship(getMtDatabase()),succ);
	}
	
	final public void clearSpecResource() {
		this.clearSuccessors(getSpecResourceRelationship(getMtDatabase()));
	}
	
	static private int specResourceTypeCID = MtDatabase.allocCID(new MtRelationship.Loader("specResourceType", PriceP.CID));
	static public MtRelationship getSpecResourceTypeRelationship(MtDatabase db) {
		return (MtRelationship) db.getCachedObject(specResourceTypeCID);
	}
	
	final public ResourceTypeP getSpecResourceType() {
		return (ResourceTypeP) getSuccessor(getSpecResourceTypeRelationship(getMtDatabase()));
	}
	
	final public void setSpecResourceType(ResourceTypeP succ) {
		this.setSuccessor(getSpecResourceTypeRelationship(getMtDatabase()),succ);
	}
	
	final public void clearSpecResourceType() {
		this.clearSuccessors(getSpecResourceTypeRelationship(getMtDatabase()));
	}
	
	static private int specLocationCID = MtDatabase.allocCID(new MtRelationship.Loader("specLocation", PriceP.CID));
	static public MtRelationship getSpecLocationRelationship(MtDatabase db) {
		return (MtRelationship) db.getCachedObject(specLocationCID);
	}
	
	final public ClinicLocationP getSpecLocation() {
		return (ClinicLocationP) getSuccessor(getSpecLocationRelationship(getMtDatabase()));
	}
	
	final public void setSpecLocation(ClinicLocationP succ) {
		this.setSuccessor(getSpecLocationRelationship(getMtDatabase()),succ);
	}
	
	final public void clearSpecLocation() {
		this.clearSuccessors(getSpecLocationRelationship(getMtDatabase()));
	}

	// Weights added to the match level for each specific criterion that matches
	protected static final int MATCH_CLINIC_LOCATION = 10000;
	protected static final int MATCH_RESOURCE = 1000;
	protected static final int MATCH_RESOURCE_TYPE = 100;
	protected static final int MATCH_PROC_MOD_CODE = 10;
	/**
	 * Each weight is ten times the next, provided each is added at most once. So a location match
	 * (10000) outranks every mix of the four lower criteria (at most 1111), and the same holds
	 * further down.
	 */
	protected static final int MATCH_PROC_QUANTITY_MEASURE = 1;
	
	/**
	 * A null location, resource or resource type leaves that relationship unset, so the price
	 * matches any value of that criterion in calculateMatchLevel.
	 */
	public PriceP(MtClass mtClass, ClinicDBKey clinicKey, ClinicLocationP specLocation, ResourceP specResource, ResourceTypeP specResourceType, int amountInCents, TaxTranTypeP[] taxTypes, boolean includeInPayPlanCoverageTotals) {
        super( mtClass, clinicKey );
         	
        if(specLocation != null)
            this.setSpecLocation(specLocation);
        if(specResource != null)
            this.setSpecResource(specResource);
        if(specResourceType != null)
            this.setSpecResourceType(specResourceType);
        // The amount and the flag are written even when they are zero or false.
        this.setAmountInCents(amountInCents);
        this.setIncludeInPayPlanCoverageTotals(includeInPayPlanCoverageTotals);
        // A null array leaves the tax relationship empty, and getTaxTypeKeys and
        // getTransientTaxTypes then return null.
        if( taxTypes != null )
        	this.setTaxTypes( taxTypes );
		
	}
	/**
	 * Same steps as the constructor above, but the superclass is built without a clinic key.
	 */
	public PriceP(MtClass mtClass, ClinicLocationP specLocation, ResourceP specResource, ResourceTypeP specResourceType, int amountInCents, TaxTranTypeP[] taxTypes, boolean includeInPayPlanCoverageTotals) {
        super( mtClass );
         	
        if(specLocation != null)
            this.setSpecLocation(specLocation);
        if(specResource != null)
            this.setSpecResource(specResource);
        if(specResourceType != null)
            this.setSpecResourceType(specResourceType);
        this.setAmountInCents(amountInCents);
        this.setIncludeInPayPlanCoverageTotals(includeInPayPlanCoverageTotals);
        if( taxTypes != null )
        	this.setTaxTypes( taxTypes );
		
	}
	
	/**
	 * Delegates to the inherited remove(), which is declared to throw PersistenceException.
	 */
	public void delete() throws PersistenceException{ remove(); }
	
	/**
	 * Each subclass builds its own transient form. The protected overload that takes a chargeable
	 * type key assembles the fields shared by all prices.
	 */
	public abstract PriceSchedulePrice getTransient();
	
	/**
	 * Turns the optional link into its key and passes null through, so the transient price also
	 * shows "no restriction".
	 */
	protected ClinicLocationDBKey getSpecLocationKey(){
	    ClinicLocationP loc = getSpecLocation();
	    return (loc == null) ? null : loc.getDBKey();
	}
	
	protected ResourceDBKey getSpecResourceKey(){
	    ResourceP loc = getSpecResource();
	    return (loc == null) ? null : loc.getDBKey();
	}
	
	protected ResourceTypeDBKey getSpecResourceTypeKey(){
	    ResourceTypeP loc = getSpecResourceType();
	    return (loc == null) ? null : loc.getDBKey();
	}
	
	/**
	 * getTransient passes whatever these two return straight into the transient price, unchecked.
	 */
	protected abstract ProcedureQuantityMeasureTypeDBKey getProcedureQuantityMeasureTypeKey();
	
	protected abstract ProcedureModCodeDBKey getProcedureModCodeKey();
	
	/**
	 * Returns null rather than an empty array when there are no tax types. With three linked tax
	 * types, the result holds three keys in relationship order.
	 */
	protected TaxTypeDBKey[] getTaxTypeKeys(){
		if( this.getTaxTypesSize() == 0 )
			return null;
		
		TaxTranTypeP[] taxTypes = getTaxTypes();
		TaxTypeDBKey[] taxTypeKeys = new TaxTypeDBKey[taxTypes.length];
		for( int i = 0; i < taxTypes.length; i++ ){
			taxTypeKeys[i] = taxTypes[i].getDBKey();
		}
		return taxTypeKeys;
	}
	
	/**
	 * Same shape as getTaxTypeKeys, but yields transient TaxType objects built by each tax type's
	 * own getTransient.
	 */
	protected TaxType[] getTransientTaxTypes(){
		if( this.getTaxTypesSize() == 0 )
			return null;
		
		TaxTranTypeP[] taxTypesP = getTaxTypes();
		TaxType[] taxTypes = new TaxType[taxTypesP.length];
		for( int i = 0; i < taxTypesP.length; i++ ){
			taxTypes[i] = taxTypesP[i].getTransient();
		}
		return taxTypes;
	}
	
	/**
	 * Collects the amount, the tax keys, the given charge key and every restriction key. Unset
	 * restrictions arrive as null.
	 */
	protected PriceSchedulePrice getTransient( IChargeableTypeKey chargeTypeKey ){
		TaxTypeDBKey[] taxTypeKeys = getTaxTypeKeys();
		
		ClinicLocationDBKey specLocKey = this.getSpecLocationKey();
		ResourceDBKey specResourceKey = this.getSpecResourceKey();
		ResourceTypeDBKey specResourceTypeKey = this.getSpecResourceTypeKey();
		ProcedureModCodeDBKey procModKey = this.getProcedureModCodeKey();
		ProcedureQuantityMeasureTypeDBKey procMeasureKey = this.getProcedureQuantityMeasureTypeKey();
		
		// The argument order follows the PriceSchedulePrice constructor, not the fetch order
		// above: the modifier and measure keys come before the resource keys.
		return new PriceSchedulePrice( this.getAmountInCents(), taxTypeKeys, chargeTypeKey, specLocKey, procModKey, procMeasureKey, specResourceKey, specResourceTypeKey, this.getIncludeInPayPlanCoverageTotals() );
	}
	
	/**
	 * Builds a lighter price with only the amount, the transient tax types (null when there are
	 * none) and the coverage flag. It drops the schedule and all restriction keys.
	 */
	public Price getTransientSimplePrice(){
		int amount = this.getAmountInCents();
		TaxType[] taxTypes = this.getTransientTaxTypes();
		
		return new Price( amount, taxTypes, this.getIncludeInPayPlanCoverageTotals() );
	}
	
	/**
	 * Returns -1 if any restriction set on this price conflicts with the request. Otherwise it
	 * adds the weights of the restrictions that are set and equal. Example: a price with location
	 * L and resource type T, asked for with the same schedule, L, any resource and T, scores 10000
	 * + 100 = 10100. A price with no restrictions scores 0, and one tied to another location
	 * scores -1.
	 */
	protected int calculateMatchLevel( PriceScheduleP schedule, ClinicLocationP specLoc, ResourceP specResource, ResourceTypeP specResourceType ){
		int level = 0;
		// The schedule has no wildcard: it must be equal, unlike the three restrictions below.
		if( !this.getPriceSchedule().equals( schedule ) ){
			return -1; // does not match
		}
		
		ClinicLocationP loc = this.getSpecLocation();
		// An unset location adds nothing. A set one must equal the requested location, so under
		// the equals contract a null request never matches a price restricted by location.
		if( loc != null ){
			if( !loc.equals( specLoc ) ){
				return -1;
			}
			else{
				level += MATCH_CLINIC_LOCATION;
			}
		}
		
		ResourceP resource = this.getSpecResource();
		if( resource != null ){
			if( !resource.equals( specResource ) ){
				return -1;
			}
			else{
				level += MATCH_RESOURCE;
			}
		}
		
		ResourceTypeP resourceType = this.getSpecResourceType();
		if( resourceType != null ){
			if( !resourceType.equals( specResourceType ) ){
				return -1;
			}
			else{
				level += MATCH_RESOURCE_TYPE;
			}
		}
		
		// Only the three weights above are added here, so the result is at most 11100.
		// MATCH_PROC_MOD_CODE and MATCH_PROC_QUANTITY_MEASURE are not used in this method.
		return level;
	}
	
	/**
	 * Subclasses implement the full match, which also receives the procedure modifier code and the
	 * quantity measure type. The protected four-argument form above covers the shared criteria.
	 */
	public abstract int calculateMatchLevel( PriceScheduleP schedule, ClinicLocationP specLoc, ResourceP specResource, ResourceTypeP specResourceType, ProcedureModCodeP procModCode, ProcedureQuantityMeasureTypeP procQuantityMeasureType );
	
}
