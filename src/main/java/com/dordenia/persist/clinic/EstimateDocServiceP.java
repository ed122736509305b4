/*
 * Maps one service line of an estimate to a persistent object in a Matisse database and back. The
 * stored fields are an id, a type code, procedure and fee codes, volume, amounts and tax,
 * adjudication results, a placement position and an ordered link to procedure records. Each
 * accessor looks up its attribute descriptor in the database cache on every call and then reads or
 * writes through inherited value methods. The converting constructor copies a transient
 * EstimateDocService in and creates its procedure children, and getTransient rebuilds the
 * transient form. The static helpers convert arrays, total amounts and stamp adjudication results,
 * and delete() removes the procedures before the service itself.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.EstimateDocService;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.patient.AnatomicalPosition;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * Description of estimate service within an estimate visit
 */
public class EstimateDocServiceP extends BaseP {
  /**
   * Identifier for this persistent class, allocated once when the class loads. The loader is keyed
   * by the fully qualified class name, and getClass resolves the cached MtClass through this
   * identifier.
   */
  private static int CID = MtDatabase.allocCID(new MtClass.Loader(
      "com.dordenia.persist.clinic.EstimateDocServiceP"));

  /**
   * Each attribute identifier is allocated with CID as its owner, so the descriptor belongs to
   * this class; the matching get*Attribute method fetches it from the database cache.
   */
  private static int idCID = MtDatabase.allocCID(new MtAttribute.Loader("id", CID));

  private static int typeCID = MtDatabase.allocCID(new MtAttribute.Loader("type", CID));

  private static int procedureCodeCID = MtDatabase.allocCID(new MtAttribute.Loader(
      "procedureCode", CID));

  private static int procedureCodeDescriptionCID = MtDatabase.allocCID(new MtAttribute.Loader(
      "procedureCodeDescription", CID));

  private static int feeCodeCID = MtDatabase.allocCID(new MtAttribute.Loader("feeCode", CID));

  private static int volumeCID = MtDatabase.allocCID(new MtAttribute.Loader("volume", CID));

  private static int amountExcludingTaxCID = MtDatabase.allocCID(new MtAttribute.Loader(
      "amountExcludingTax", CID));

  private static int amountOfTaxCID = MtDatabase.allocCID(new MtAttribute.Loader("amountOfTax",
      CID));

  private static int adjudicatedAmountExcludingTaxCID = MtDatabase.allocCID(new MtAttribute.Loader(
      "adjudicatedAmountExcludingTax", CID));

  private static int adjudicatedVolumeCID = MtDatabase.allocCID(new MtAttribute.Loader(
      "adjudicatedVolume", CID));

  private static int adjudicatedMessageCodeCID = MtDatabase.allocCID(new MtAttribute.Loader(
      "adjudicatedMessageCode", CID));

  private static int adjudicatedMessageDescriptionCID = MtDatabase.allocCID(new MtAttribute.Loader(
      "adjudicatedMessageDescription", CID));

  private static int placementPositionCID = MtDatabase.allocCID(new MtAttribute.Loader(
      "placementPosition", CID));

  /**
   * Identifier of the relationship descriptor that links this service to its EstimateDocProcedureP
   * successors.
   */
  private static int proceduresCID = MtDatabase.allocCID(new MtRelationship.Loader("procedures",
      CID));

  /**
   * Three-letter codes held in the type attribute. toPersistentType and toTransientType translate
   * between these codes and the EstimateDocService.Type constants of the same name.
   */
  private static final String SERVICE_TYPE_SESSION = "SES";

  private static final String SERVICE_TYPE_OTHER = "OTH";

  private static final String SERVICE_TYPE_PAF = "PAF";

  private static final String SERVICE_TYPE_PAF_OTHER = "PAO";

  private static final String SERVICE_TYPE_PAF_SUPPLEMENT = "PAS";

  /**
   * Returns the persistent class for this persistent type.
   * 
   * @param db
   *          Database.
   * @return Class.
   */
  public static MtClass getClass(MtDatabase db) {
    // The descriptor is cached per database, so each database instance yields its own MtClass for
    // the same CID.
    return (MtClass) db.getCachedObject(CID);
  }

  /**
   * Wraps an object that already exists in the database, identified by its eid; no attributes are
   * written here.
   */
  public EstimateDocServiceP(MtDatabase db, int eid) {
    super(db, eid);
  }

  /**
   * Passes the class descriptor straight to BaseP and sets no attributes.
   */
  protected EstimateDocServiceP(com.matisse.reflect.MtClass mtCls) {
    super(mtCls);
  }

  /**
   * Iterates over the instances of the class returned by getClass(db), typed as
   * EstimateDocServiceP.
   */
  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
    return getClass(db).instanceIterator(EstimateDocServiceP.class);
  }

  /**
   * Same as the single-argument form, but numObjPerBuffer sets how many objects each fetch
   * buffers.
   */
  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db,
      int numObjPerBuffer) {
    return getClass(db).instanceIterator(numObjPerBuffer, EstimateDocServiceP.class);
  }

  public static long getInstanceNumber(MtDatabase db) {
    return getClass(db).getInstanceNumber();
  }

  /**
   * The own-instance variants count and iterate with ownInstanceIterator and getOwnInstanceNumber
   * on the same MtClass, alongside the instanceIterator forms above.
   */
  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
    return getClass(db).ownInstanceIterator(EstimateDocServiceP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db,
      int numObjPerBuffer) {
    return getClass(db).ownInstanceIterator(numObjPerBuffer, EstimateDocServiceP.class);
  }

  public static long getOwnInstanceNumber(MtDatabase db) {
    return getClass(db).getOwnInstanceNumber();
  }

  public static MtAttribute getIdAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(idCID);
  }

  /**
   * Holds the index taken from the transient service in the converting constructor, and is passed
   * back as the first argument of getTransient.
   */
  public final int getId() {
    return getInteger(getIdAttribute(getMtDatabase()));
  }

  public final void setId(int val) {
    setInteger(getIdAttribute(getMtDatabase()), val);
  }

  public final void removeId() {
    removeValue(getIdAttribute(getMtDatabase()));
  }

  public final boolean isIdDefaultValue() {
    return isDefaultValue(getIdAttribute(getMtDatabase()));
  }

  public static MtAttribute getTypeAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(typeCID);
  }

  /**
   * Returns the raw stored code; call toTransientType to get the enum.
   */
  public final String getType() {
    return getString(getTypeAttribute(getMtDatabase()));
  }

  public final void setType(String val) {
    setString(getTypeAttribute(getMtDatabase()), val);
  }

  public final void removeType() {
    removeValue(getTypeAttribute(getMtDatabase()));
  }

  public final boolean isTypeDefaultValue() {
    return isDefaultValue(getTypeAttribute(getMtDatabase()));
  }

  public static MtAttribute getProcedureCodeAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(procedureCodeCID);
  }

  /**
   * The converting constructor fills this from the transient service type name rather than from a
   * field named after a procedure code.
   */
  public final String getProcedureCode() {
    return getString(getProcedureCodeAttribute(getMtDatabase()));
  }

  public final void setProcedureCode(String val) {
    setString(getProcedureCodeAttribute(getMtDatabase()), val);
  }

  public final void removeProcedureCode() {
    removeValue(getProcedureCodeAttribute(getMtDatabase()));
  }

  public final boolean isProcedureCodeDefaultValue() {
    return isDefaultValue(getProcedureCodeAttribute(getMtDatabase()));
  }

  public static MtAttribute getProcedureCodeDescriptionAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(procedureCodeDescriptionCID);
  }

  public final String getProcedureCodeDescription() {
    return getString(getProcedureCodeDescriptionAttribute(getMtDatabase()));
  }

  public final void setProcedureCodeDescription(String val) {
    setString(getProcedureCodeDescriptionAttribute(getMtDatabase()), val);
  }

  public final void removeProcedureCodeDescription() {
    removeValue(getProcedureCodeDescriptionAttribute(getMtDatabase()));
  }

  public final boolean isProcedureCodeDescriptionDefaultValue() {
    return isDefaultValue(getProcedureCodeDescriptionAttribute(getMtDatabase()));
  }

  public static MtAttribute getFeeCodeAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(feeCodeCID);
  }

  public final String getFeeCode() {
    return getString(getFeeCodeAttribute(getMtDatabase()));
  }

  public final void setFeeCode(String val) {
    setString(getFeeCodeAttribute(getMtDatabase()), val);
  }

  public final void removeFeeCode() {
    removeValue(getFeeCodeAttribute(getMtDatabase()));
  }

  /**
   * Only fee code, adjudicated message code, adjudicated message description and placement
   * position have an isNull check; setApproved writes null into both message fields.
   */
  public final boolean isFeeCodeNull() {
    return isNull(getFeeCodeAttribute(getMtDatabase()));
  }

  public final boolean isFeeCodeDefaultValue() {
    return isDefaultValue(getFeeCodeAttribute(getMtDatabase()));
  }

  public static MtAttribute getVolumeAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(volumeCID);
  }

  public final int getVolume() {
    return getInteger(getVolumeAttribute(getMtDatabase()));
  }

  public final void setVolume(int val) {
    setInteger(getVolumeAttribute(getMtDatabase()), val);
  }

  public final void removeVolume() {
    removeValue(getVolumeAttribute(getMtDatabase()));
  }

  public final boolean isVolumeDefaultValue() {
    return isDefaultValue(getVolumeAttribute(getMtDatabase()));
  }

  public static MtAttribute getAmountExcludingTaxAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(amountExcludingTaxCID);
  }

  /**
   * Amounts are stored as plain ints; calculateTotalAmountExcludingTax sums this value across
   * services.
   */
  public final int getAmountExcludingTax() {
    return getInteger(getAmountExcludingTaxAttribute(getMtDatabase()));
  }

  public final void setAmountExcludingTax(int val) {
    setInteger(getAmountExcludingTaxAttribute(getMtDatabase()), val);
  }

  public final void removeAmountExcludingTax() {
    removeValue(getAmountExcludingTaxAttribute(getMtDatabase()));
  }

  public final boolean isAmountExcludingTaxDefaultValue() {
    return isDefaultValue(getAmountExcludingTaxAttribute(getMtDatabase()));
  }

  public static MtAttribute getAmountOfTaxAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(amountOfTaxCID);
  }

  public final int getAmountOfTax() {
    return getInteger(getAmountOfTaxAttribute(getMtDatabase()));
  }

  public final void setAmountOfTax(int val) {
    setInteger(getAmountOfTaxAttribute(getMtDatabase()), val);
  }

  public final void removeAmountOfTax() {
    removeValue(getAmountOfTaxAttribute(getMtDatabase()));
  }

  public final boolean isAmountOfTaxDefaultValue() {
    return isDefaultValue(getAmountOfTaxAttribute(getMtDatabase()));
  }

  public static MtAttribute getAdjudicatedAmountExcludingTaxAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(adjudicatedAmountExcludingTaxCID);
  }

  /**
   * Written only through setAdjudicated; the converting constructor leaves it unset.
   */
  public final int getAdjudicatedAmountExcludingTax() {
    return getInteger(getAdjudicatedAmountExcludingTaxAttribute(getMtDatabase()));
  }

  public final void setAdjudicatedAmountExcludingTax(int val) {
    setInteger(getAdjudicatedAmountExcludingTaxAttribute(getMtDatabase()), val);
  }

  public final void removeAdjudicatedAmountExcludingTax() {
    removeValue(getAdjudicatedAmountExcludingTaxAttribute(getMtDatabase()));
  }

  public final boolean isAdjudicatedAmountExcludingTaxDefaultValue() {
    return isDefaultValue(getAdjudicatedAmountExcludingTaxAttribute(getMtDatabase()));
  }

  public static MtAttribute getAdjudicatedVolumeAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(adjudicatedVolumeCID);
  }

  /**
   * Neither the converting constructor, setAdjudicated nor getTransient reads or writes this
   * attribute.
   */
  public final int getAdjudicatedVolume() {
    return getInteger(getAdjudicatedVolumeAttribute(getMtDatabase()));
  }

  public final void setAdjudicatedVolume(int val) {
    setInteger(getAdjudicatedVolumeAttribute(getMtDatabase()), val);
  }

  public final void removeAdjudicatedVolume() {
    removeValue(getAdjudicatedVolumeAttribute(getMtDatabase()));
  }

  public final boolean isAdjudicatedVolumeDefaultValue() {
    return isDefaultValue(getAdjudicatedVolumeAttribute(getMtDatabase()));
  }

  public static MtAttribute getAdjudicatedMessageCodeAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(adjudicatedMessageCodeCID);
  }

  public final String getAdjudicatedMessageCode() {
    return getString(getAdjudicatedMessageCodeAttribute(getMtDatabase()));
  }

  public final void setAdjudicatedMessageCode(String val) {
    setString(getAdjudicatedMessageCodeAttribute(getMtDatabase()), val);
  }

  public final void removeAdjudicatedMessageCode() {
    removeValue(getAdjudicatedMessageCodeAttribute(getMtDatabase()));
  }

  public final boolean isAdjudicatedMessageCodeNull() {
    return isNull(getAdjudicatedMessageCodeAttribute(getMtDatabase()));
  }

  public final boolean isAdjudicatedMessageCodeDefaultValue() {
    return isDefaultValue(getAdjudicatedMessageCodeAttribute(getMtDatabase()));
  }

  public static MtAttribute getAdjudicatedMessageDescriptionAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(adjudicatedMessageDescriptionCID);
  }

  public final String getAdjudicatedMessageDescription() {
    return getString(getAdjudicatedMessageDescriptionAttribute(getMtDatabase()));
  }

  public final void setAdjudicatedMessageDescription(String val) {
    setString(getAdjudicatedMessageDescriptionAttribute(getMtDatabase()), val);
  }

  public final void removeAdjudicatedMessageDescription() {
    removeValue(getAdjudicatedMessageDescriptionAttribute(getMtDatabase()));
  }

  public final boolean isAdjudicatedMessageDescriptionNull() {
    return isNull(getAdjudicatedMessageDescriptionAttribute(getMtDatabase()));
  }

  public final boolean isAdjudicatedMessageDescriptionDefaultValue() {
    return isDefaultValue(getAdjudicatedMessageDescriptionAttribute(getMtDatabase()));
  }

  public static MtAttribute getPlacementPositionAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(placementPositionCID);
  }

  /**
   * Holds the persistent form produced by AnatomicalPosition.toPersistentPlacementPosition;
   * getTransient converts it back with toTransientPlacementPosition.
   */
  public final String getPlacementPosition() {
    return getString(getPlacementPositionAttribute(getMtDatabase()));
  }

  public final void setPlacementPosition(String val) {
    setString(getPlacementPositionAttribute(getMtDatabase()), val);
  }

  public final void removePlacementPosition() {
    removeValue(getPlacementPositionAttribute(getMtDatabase()));
  }

  public final boolean isPlacementPositionNull() {
    return isNull(getPlacementPositionAttribute(getMtDatabase()));
  }

  public final boolean isPlacementPositionDefaultValue() {
    return isDefaultValue(getPlacementPositionAttribute(getMtDatabase()));
  }

  public static MtRelationship getProceduresRelationship(MtDatabase db) {
    return (MtRelationship) db.getCachedObject(proceduresCID);
  }

  /**
   * Casts the successor array to the procedure type; delete() guards against a null result before
   * looping over it.
   */
  public final EstimateDocProcedureP[] getProcedures() {
    return (EstimateDocProcedureP[]) getSuccessors(getProceduresRelationship(getMtDatabase()),
        EstimateDocProcedureP.class);
  }

  public final int getProceduresSize() {
    return getSuccessorSize(getProceduresRelationship(getMtDatabase()));
  }

  public final <E extends MtObject> MtObjectIterator<E> proceduresIterator() {
    return successorIterator(getProceduresRelationship(getMtDatabase()),
        EstimateDocProcedureP.class);
  }

  /**
   * Replaces the whole ordered successor list with succs; the converting constructor uses this to
   * attach the freshly created procedures.
   */
  public final void setProcedures(EstimateDocProcedureP[] succs) {
    setSuccessors(getProceduresRelationship(getMtDatabase()), succs);
  }

  /**
   * Adds one procedure at the front of the ordered list, while appendProcedures adds at the end.
   */
  public final void prependProcedures(EstimateDocProcedureP succ) {
    prependSuccessor(getProceduresRelationship(getMtDatabase()), succ);
  }

  public final void appendProcedures(EstimateDocProcedureP succ) {
    appendSuccessor(getProceduresRelationship(getMtDatabase()), succ);
  }

  public final void appendProcedures(EstimateDocProcedureP[] succs) {
    addSuccessors(getProceduresRelationship(getMtDatabase()), succs);
  }

  /**
   * Changes only the relationship; delete() is the method that deletes procedure objects, calling
   * delete() on each before removing this service.
   */
  public void removeProcedures(EstimateDocProcedureP[] succs) {
    removeSuccessors(getProceduresRelationship(getMtDatabase()), succs);
  }

  public void removeProcedures(EstimateDocProcedureP succ) {
    removeSuccessor(getProceduresRelationship(getMtDatabase()), succ);
  }

  public final void clearProcedures() {
    clearSuccessors(getProceduresRelationship(getMtDatabase()));
  }

  /**
   * Maps each enum constant to its stored code, for example PAS to "PAS" and SES to "SES". A null
   * argument throws NullPointerException from the switch, and the default branch is reached only
   * by a constant not listed here.
   */
  public static String toPersistentType(EstimateDocService.Type type) {
    switch (type) {
      case PAF:
        return SERVICE_TYPE_PAF;
      case PAS:
        return SERVICE_TYPE_PAF_SUPPLEMENT;
      case PAO:
        return SERVICE_TYPE_PAF_OTHER;
      case SES:
        return SERVICE_TYPE_SESSION;
      case OTH:
        return SERVICE_TYPE_OTHER;
      default:
        throw new RuntimeException("Invalid transient estimate service type " + type);
    }
  }

  /**
   * Compares with constant.equals(type), so a null argument does not throw NullPointerException
   * here but reaches the RuntimeException branch. For example, "OTH" returns Type.OTH, and any
   * other code such as "XYZ" throws.
   */
  public static EstimateDocService.Type toTransientType(String type) {
    if (SERVICE_TYPE_SESSION.equals(type)) {
      return EstimateDocService.Type.SES;
    } else if (SERVICE_TYPE_OTHER.equals(type)) {
      return EstimateDocService.Type.OTH;
    } else if (SERVICE_TYPE_PAF.equals(type)) {
      return EstimateDocService.Type.PAF;
    } else if (SERVICE_TYPE_PAF_SUPPLEMENT.equals(type)) {
      return EstimateDocService.Type.PAS;
    } else if (SERVICE_TYPE_PAF_OTHER.equals(type)) {
      return EstimateDocService.Type.PAO;
    } else {
      throw new RuntimeException("Invalid persistent estimate service type " + type);
    }
  }

  /**
   * A null service yields null instead of a new persistent object, so callers must handle a null
   * result.
   */
  public static EstimateDocServiceP create(MtDatabase db, ClinicDBKey clinicKey,
      EstimateDocService service) {
    return service == null ? null : new EstimateDocServiceP(db, clinicKey, service);
  }

  /**
   * A null array is treated as empty and yields a zero-length result. Each element goes to the
   * converting constructor, which calls methods on it, so elements must be non-null.
   */
  public static EstimateDocServiceP[] create(MtDatabase db, ClinicDBKey clinicKey,
      EstimateDocService[] services) {
    if (services == null) {
      services = new EstimateDocService[0];
    }
    EstimateDocServiceP[] servicesP = new EstimateDocServiceP[services.length];
    for (int i = 0; i < servicesP.length; i++) {
      servicesP[i] = new EstimateDocServiceP(db, clinicKey, services[i]);
    }
    return servicesP;
  }

  /**
   * Never returns null: a null or empty input gives a new zero-length array. Elements are
   * dereferenced, so each must be non-null, and output order matches input order.
   */
  public static EstimateDocService[] getTransient(EstimateDocServiceP[] servicesP) {
    if ((servicesP == null) || (servicesP.length == 0)) {
      return new EstimateDocService[0];
    }
    EstimateDocService[] services = new EstimateDocService[servicesP.length];
    for (int i = 0; i < services.length; i++) {
      services[i] = servicesP[i].getTransient();
    }
    return services;
  }

  /**
   * Calculate the total of the amount excluding tax for all services
   * 
   * @param services
   *          list of services to calculate total of
   * @return total
   */
  public static int calculateTotalAmountExcludingTax(EstimateDocServiceP[] services) {
    // A null array totals 0. The sum is an int and wraps silently if it exceeds Integer.MAX_VALUE.
    // Example: services with amounts 1200 and 350 give total 0 + 1200 + 350 = 1550.
    if (services == null) {
      return 0;
    }
    int total = 0;
    for (EstimateDocServiceP service : services) {
      total += service.getAmountExcludingTax();
    }
    return total;
  }

  /**
   * Sets all services to be approved, meaning that the approved amount is equal to the amount
   * excluding tax sent in the claim.
   * 
   * @param services
   * 
   */
  public static void setApproved(EstimateDocServiceP[] services) {
    // Null input returns without doing anything. Each service's adjudicated amount is copied from
    // its own amount excluding tax, and both message fields are set to null; for example, an
    // amount of 1200 becomes an adjudicated amount of 1200.
    if (services == null) {
      return;
    }
    for (EstimateDocServiceP service : services) {
      service.setAdjudicated(service.getAmountExcludingTax(), null, null);
    }
  }

  /**
   * Sets all services to rejected, meaning that the approved amount is zero.
   * 
   * @param services
   * 
   */
  public static void setRejected(EstimateDocServiceP[] services, String msgCode,
      String msgDescription) {
    // Null input returns without doing anything. Each service gets an adjudicated amount of 0, and
    // every service receives the same msgCode and msgDescription.
    if (services == null) {
      return;
    }
    for (EstimateDocServiceP service : services) {
      service.setAdjudicated(0, msgCode, msgDescription);
    }
  }

  /**
   * Creates a new persistent object tied to clinicKey and copies the transient service's fields
   * into it. The adjudication fields are not written, so they keep whatever the database gives a
   * new object.
   */
  public EstimateDocServiceP(MtDatabase db, ClinicDBKey clinicKey, EstimateDocService service) {
    super(getClass(db), clinicKey);

    setId(service.getIndex());
    // Throws for an unknown or null type after the id is already set and before any other
    // attribute or procedure is written.
    setType(toPersistentType(service.getType()));

    setProcedureCode(service.getServiceTypeName());
    setProcedureCodeDescription(service.getServiceTypeDescription());
    setFeeCode(service.getFeeCode());
    setVolume(service.getVolume());
    setAmountExcludingTax(service.getAmountExcludingTax());
    setAmountOfTax(service.getAmountOfTax());

    // The transient placement position is converted to its stored string form before it is
    // written.
    setPlacementPosition(AnatomicalPosition.toPersistentPlacementPosition(service
        .getPlacementPosition()));

    // Each child procedure is created with the same database and clinic key and then linked in
    // order, replacing any existing successors.
    setProcedures(EstimateDocProcedureP.create(db, clinicKey, service.getProcedures()));
  }

  /**
   * Writes exactly the three adjudication fields in one step; a null code or description is passed
   * straight to setString. Adjudicated volume is left untouched.
   */
  public void setAdjudicated(int approvedAmt, String msgCode, String msgDescription) {
    setAdjudicatedAmountExcludingTax(approvedAmt);
    setAdjudicatedMessageCode(msgCode);
    setAdjudicatedMessageDescription(msgDescription);
  }

  /**
   * Builds the transient service from the stored attributes, converting the type code, procedures
   * and placement position. It throws RuntimeException if the stored type is not one of the five
   * codes, and adjudicated volume is not carried over.
   */
  public EstimateDocService getTransient() {
    return new EstimateDocService(getId(), toTransientType(getType()), getProcedureCode(),
        getProcedureCodeDescription(), getFeeCode(), getVolume(), getAmountExcludingTax(),
        getAmountOfTax(), getAdjudicatedAmountExcludingTax(), getAdjudicatedMessageCode(),
        getAdjudicatedMessageDescription(), EstimateDocProcedureP.getTransient(getProcedures()),
        AnatomicalPosition.toTransientPlacementPosition(getPlacementPosition()));
  }

  /**
   * Deletes each linked procedure first, while the relationship still reaches them, and then
   * removes this object. getProcedures is read once for the null check and again for the loop.
   */
  public void delete() {
    if (getProcedures() != null) {
      for (EstimateDocProcedureP proc : getProcedures()) {
        proc.delete();
      }
    }
    remove();
  }
}
