/*
 * Persists a treatment limit that belongs to a pay plan in the Matisse object database, adding a
 * single payPlan relationship to the coverage treatment limit it extends. The static helpers
 * resolve this type's schema class from a cache id allocated when the class loads, and use it to
 * iterate or count stored instances. getPayPlan, setPayPlan and clearPayPlan read, replace and
 * empty the payPlan successor. The domain constructor and update hand the CoverageTreatmentLimit
 * data to the superclass.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.CoverageTreatmentLimit;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**

 * Persistent Base class for PayPlanTreatmentLimit.

 *

 */

public class PayPlanTreatmentLimitP extends CoverageTreatmentLimitP {



public static MtClass getClass(MtDatabase db) {

  return (MtClass)db.getCachedObject(CID);

}



  /**
   * Java runs static initialisers in textual order, so this id must stay declared before
   * payPlanCID, whose relationship loader is built from CID.
   */
  private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.PayPlanTreatmentLimitP"));

public PayPlanTreatmentLimitP(MtDatabase db, int mtOid) { super(db, mtOid); }

protected PayPlanTreatmentLimitP(MtClass mtCls) { super(mtCls); }

public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {

  return getClass(db).<E>instanceIterator(PayPlanTreatmentLimitP.class);

}



public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) {

  return getClass(db).<E>instanceIterator(numObjPerBuffer, PayPlanTreatmentLimitP.class);

}



public static long getInstanceNumber(MtDatabase db) {

  return getClass(db).getInstanceNumber();

}



public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {

  return getClass(db).<E>ownInstanceIterator(PayPlanTreatmentLimitP.class);

}



public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {

  return getClass(db).<E>ownInstanceIterator(numObjPerBuffer, PayPlanTreatmentLimitP.class);

}



public static long getOwnInstanceNumber(MtDatabase db) {

  return getClass(db).getOwnInstanceNumber();

}



private static int payPlanCID = MtDatabase.allocCID(new MtRelationship.Loader("payPlan", CID));

public static MtRelationship getPayPlanRelationship(MtDatabase db) {

  return (MtRelationship)db.getCachedObject(payPlanCID);

}



public final PayPlanP getPayPlan() {

  // Reads the payPlan relationship's successor and casts it to PayPlanP, so a successor of another
  // type would fail here with ClassCastException.
  return (PayPlanP) getSuccessor(PayPlanTreatmentLimitP.getPayPlanRelationship(getMtDatabase()));

}



public final void setPayPlan(PayPlanP succ) {

  // Sets succ as this limit's payPlan successor through the same cached relationship object that
  // the getter reads.
  setSuccessor(PayPlanTreatmentLimitP.getPayPlanRelationship(getMtDatabase()), succ);

}



public final void clearPayPlan() {

  clearSuccessors(PayPlanTreatmentLimitP.getPayPlanRelationship(getMtDatabase()));

}



public PayPlanTreatmentLimitP(MtDatabase db, ClinicDBKey clinicKey, NamedObjectP treatmentType,

                                                                                            CoverageTreatmentLimit limit) {

  // Passing this class's own schema class makes the new stored object a PayPlanTreatmentLimitP
  // rather than an instance of the parent type.
  super(PayPlanTreatmentLimitP.getClass(db), clinicKey, treatmentType, limit);

}



public void update(CoverageTreatmentLimit limit) {

  // Adds nothing to the parent's update, so the limit data is validated and stored wholly by the
  // superclass.
  super.update(limit);

}

}
