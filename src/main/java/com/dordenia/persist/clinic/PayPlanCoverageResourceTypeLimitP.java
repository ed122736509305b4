/*
 * Ties a coverage limit for one resource type to a pay plan through a single payPlan relationship;
 * the limit fields themselves come from CoverageResourceTypeLimitP. getTransient asks that pay
 * plan for totals computed from today's date for the resource type. It returns them together with
 * the stored limits as a remote CoverageResourceTypeLimit, and getTransientLimits applies this to
 * a whole array.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.CoverageResourceTypeLimit;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.util.DayDate;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.Date;

public class PayPlanCoverageResourceTypeLimitP extends
    CoverageResourceTypeLimitP {
  //--------------------
  // SETUP BEGIN
  //--------------------

  private static int CID;

  public static MtClass getClass(MtDatabase db) {
    return (MtClass) db.getCachedObject(CID);
  }

  public PayPlanCoverageResourceTypeLimitP(MtDatabase db, int mtOid) {
    super(db, mtOid);
  }

  protected PayPlanCoverageResourceTypeLimitP(MtClass mtCls) {
    super(mtCls);
  }

  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
    return getClass(db).instanceIterator(PayPlanCoverageResourceTypeLimitP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
      MtDatabase db, int numObjPerBuffer) {
    return getClass(db).instanceIterator(numObjPerBuffer,
                                         PayPlanCoverageResourceTypeLimitP.class);
  }

  public static long getInstanceNumber(MtDatabase db) {
    return getClass(db).getInstanceNumber();
  }

  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
    return getClass(db).ownInstanceIterator(PayPlanCoverageResourceTypeLimitP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
      MtDatabase db, int numObjPerBuffer) {
    return getClass(db).ownInstanceIterator(numObjPerBuffer,
                                            PayPlanCoverageResourceTypeLimitP.class);
  }

  public static long getOwnInstanceNumber(MtDatabase db) {
    return getClass(db).getOwnInstanceNumber();
  }

  private static int payPlanCID;

  public static MtRelationship getPayPlanRelationship(MtDatabase db) {
    return (MtRelationship) db.getCachedObject(payPlanCID);
  }

  public final PayPlanP getPayPlan() {
    return (PayPlanP) getSuccessor(getPayPlanRelationship(getMtDatabase()));
  }

  public final void setPayPlan(PayPlanP succ) {
    setSuccessor(getPayPlanRelationship(getMtDatabase()), succ);
  }

  public final void clearPayPlan() {
    clearSuccessors(getPayPlanRelationship(getMtDatabase()));
  }

  static {
    CID = MtDatabase.allocCID(new MtClass.Loader(
        "com.dordenia.persist.clinic.PayPlanCoverageResourceTypeLimitP"));
    payPlanCID = MtDatabase
        .allocCID(new MtRelationship.Loader("payPlan", CID));
  }

  //--------------------
  // SETUP END
  //--------------------

  public static CoverageResourceTypeLimit[] getTransientLimits(
      PayPlanCoverageResourceTypeLimitP[] limitsP) {
    // The output array matches the input length and order, and an empty input gives an empty
    // result. Each element runs its own totals calculation on its pay plan.
    CoverageResourceTypeLimit[] limits = new CoverageResourceTypeLimit[limitsP.length];
    for (int i = 0; i < limitsP.length; i++)
      limits[i] = limitsP[i].getTransient();
    return limits;
  }

  public PayPlanCoverageResourceTypeLimitP(MtDatabase db, ClinicDBKey clinicKey,
      ResourceTypeP resourceType, CoverageResourceTypeLimit limit) {
    // All limit values come from the passed limit through the superclass. This constructor does
    // not set the pay plan relationship, yet getTransient dereferences getPayPlan() directly, so
    // the link must exist before it is called.
    super(getClass(db), clinicKey, resourceType, limit);
  }

  public CoverageResourceTypeLimit getTransient() {
    PayPlanP payPlan = getPayPlan();

    // Totals are computed from the current date, so the same stored object can report different
    // current-period values on different days.
    int[] totals = payPlan.calculateTotalsInPeriod(
        new DayDate(new Date()), getResourceType());
    // The array order is pay amount, treatments, charge amount, which differs from the
    // constructor's argument order below. For example, totals {12000, 3, 15000} give 3 treatments,
    // 12000 paid and 15000 charged.
    int currentPeriodPayAmount = totals[0];
    int currentPeriodTreatments = totals[1];
    int currentPeriodChargeAmount = totals[2];

    // Current-period figures come first, followed by the stored maximum treatments, covered
    // percentage, maximum eligible amount and deductible in cents.
    return new CoverageResourceTypeLimit(getResourceType().getDBKey(),
                                         currentPeriodTreatments,
                                         currentPeriodPayAmount,
                                         currentPeriodChargeAmount,
                                         getMaxPeriodTreatments(),
                                         getPercentageCovered(),
                                         getMaxPeriodEligibleAmount(),
                                         getDeductibleAmountInCents());
  }

}
