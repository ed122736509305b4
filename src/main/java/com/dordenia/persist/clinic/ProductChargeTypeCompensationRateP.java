/*
 * Stores a compensation rate that applies to one product charge type. The schedule rate and clinic
 * key are handled by CompensationRateP. This class adds a single productChargeType relationship,
 * which it uses to answer the key and matching queries from the rate machinery. Instances are
 * resolved through the class identifier registered when the class loads.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.resource.CompensationRateScheduleRate;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class ProductChargeTypeCompensationRateP extends CompensationRateP {

	/**
	 * Allocated when the class loads. getClass(db) resolves it to this class's descriptor in the
	 * given database.
	 */
	private static int CID = MtDatabase.allocCID(new MtClass.Loader(
			"com.dordenia.persist.clinic.ProductChargeTypeCompensationRateP"));

	public static MtClass getClass(MtDatabase db) {
		return (MtClass) db.getCachedObject(CID);
	}

	public ProductChargeTypeCompensationRateP(MtDatabase db, int mtOid) {
		super(db, mtOid);
	}

	protected ProductChargeTypeCompensationRateP(MtClass mtCls) {
		super(mtCls);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
			MtDatabase db) {
		return getClass(db).instanceIterator(ProductChargeTypeCompensationRateP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
			MtDatabase db, int numObjPerBuffer) {
		return getClass(db).instanceIterator(numObjPerBuffer,
				ProductChargeTypeCompensationRateP.class);
	}

	public static long getInstanceNumber(MtDatabase db) {
		return getClass(db).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
			MtDatabase db) {
		return getClass(db).ownInstanceIterator(ProductChargeTypeCompensationRateP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
			MtDatabase db, int numObjPerBuffer) {
		return getClass(db).ownInstanceIterator(numObjPerBuffer,
				ProductChargeTypeCompensationRateP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase db) {
		return getClass(db).getOwnInstanceNumber();
	}

	private static int productChargeTypeCID = MtDatabase.allocCID(new MtRelationship.Loader(
			"productChargeType", CID));

	public static MtRelationship getProductChargeTypeRelationship(MtDatabase db) {
		return (MtRelationship) db.getCachedObject(productChargeTypeCID);
	}

	public final ProductChargeTypeP getProductChargeType() {
		return (ProductChargeTypeP) getSuccessor(getProductChargeTypeRelationship(getMtDatabase()));
	}

	public final void setProductChargeType(ProductChargeTypeP succ) {
		setSuccessor(getProductChargeTypeRelationship(getMtDatabase()), succ);
	}

	public final void clearProductChargeType() {
		clearSuccessors(getProductChargeTypeRelationship(getMtDatabase()));
	}

	/**
	 * The base constructor stores the clinic key and schedule rate. The charge type link is set
	 * afterwards, and both overridden queries rely on it being present.
	 */
	public ProductChargeTypeCompensationRateP(MtDatabase db,
			ClinicDBKey clinicKey, CompensationRateScheduleRate rate,
			ProductChargeTypeP chargeType) {
		super(ProductChargeTypeCompensationRateP.getClass(db), clinicKey, rate);

		setProductChargeType(chargeType);
	}

	@Override
	public IChargeableTypeKey getChargeableTypeKey() {
		return getProductChargeType().getDBKey();
	}

	@Override
	public boolean isRateFor(IChargeableTypeP typeP) {
		// Matching is done by equals against the single linked charge type. A rate therefore
		// matches only that type, and for a null argument the result depends on the persistent
		// object's equals.
		return getProductChargeType().equals(typeP);
	}

}
