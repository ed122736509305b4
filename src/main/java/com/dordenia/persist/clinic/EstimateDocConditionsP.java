package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.EstimateDocConditions;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * Persistent object for the EstimateDocConditions class.
 */
public class EstimateDocConditionsP extends BaseP
{
  /**
   * The matisse description of this class.
   * @autogen matisse-gen-class-var
   */
  private static int CID = 
    MtDatabase.allocCID(new MtClass.Loader(
        "com.dordenia.persist.clinic.EstimateDocConditionsP"));

  /**
   * Gets the matisse description of this class.
   * @return   The matisse description of this class.
   * @autogen matisse-gen-class-access
   */
  public static MtClass getClass(MtDatabase db)
  {
    // CID is allocated once when the class loads. The description itself is looked up in the given
    // database on every call, so the same CID serves each open database.
    return (MtClass)db.getCachedObject(CID);
  }

  /**
   * Creates the persistent object for the existing matisse object.
   */
  public EstimateDocConditionsP(MtDatabase db, int mtOid)
  {
    super(db, mtOid);
  }

  /**
   * Creates a new persistent object of the matisse class.
   */
  protected EstimateDocConditionsP(MtClass mtCls)
  {
    super(mtCls);
  }

  /**
   * Creates an instance iterator over objects of this matisse class, which extend this java class.
   * @param db   The matisse database
   * @param <E>  The java class
   * @return     The object iterator created
   * @autogen  matisse-gen-instance-iter
   */
  public static <E extends MtObject> MtObjectIterator<E> 
    instanceIterator(MtDatabase db)
  {
    return getClass(db).instanceIterator(EstimateDocConditionsP.class);
  }

  /** 
   * Creates an instance iterator over objects of this matisse class, which extend this java class
   * @param db            The matisse database
   * @param numObjPerBuffer   The number of objects per buffer
   * @param <E>             The java class
   * @return                The object iterator created
   * @autogen  matisse-gen-instance-iter
   */
  public static <E extends MtObject> MtObjectIterator<E> 
    instanceIterator(MtDatabase db, int numObjPerBuffer)
  {
    return getClass(db).instanceIterator(numObjPerBuffer, EstimateDocConditionsP.class);
  }

  /**
   * Returns the number of instances of this matisse class, which extend this java class.
   * @param db  The matisse database
   * @return    The number of instances of this java class
   * @autogen  matisse-gen-instance-number
   */
  public static long getInstanceNumber(MtDatabase db)
  {
    return getClass(db).getInstanceNumber();
  }

  /**
   * Creates an own instance iterator over objects of this matisse class, which extend this java class.
   * The different of "own" and ordinary instances is that "own" instance does not include the instances
   * from the subclasses.
   * @param db     Matisse database
   * @param <E>  The java class
   * @return     The object iterator created
   * @autogen  matisse-gen-own-instance-iter
   */
  public static <E extends MtObject> MtObjectIterator<E> 
    ownInstanceIterator(MtDatabase db)
  {
    return getClass(db).ownInstanceIterator(EstimateDocConditionsP.class);
  }

  /**
   * Creates an own instance iterator over objects of this matisse class, which extend this java class.
   * The different of "own" and ordinary instances is that "own" instance does not include the instances
   * from the subclasses.
   * @param db              Matisse database
   * @param numObjPerBuffer   The number of objects per buffer
   * @param <E>             The java class
   * @return                The object iterator created
   * @autogen  matisse-gen-own-instance-iter
   */
  public static <E extends MtObject> MtObjectIterator<E> 
    ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
  {
    return getClass(db).ownInstanceIterator(numObjPerBuffer, EstimateDocConditionsP.class);
  }

  /**
   * Returns the number of own instances of this matisse class, which extend this java class.
   * @param db  Matisse database
   * @return    The number of instances of this java class
   * @autogen  matisse-gen-own-instance-number
   */
  public static long getOwnInstanceNumber(MtDatabase db)
  {
    return getClass(db).getOwnInstanceNumber();
  }

  /**
   * The attribute description of the attribute isEmployedAtTimeOfInjury  .
   * @autogen matisse-gen-attr-var
   */
  private static int isEmployedAtTimeOfInjuryCID = 
    MtDatabase.allocCID(new MtAttribute.Loader("isEmployedAtTimeOfInjury", CID));

  /**
   * Gets the attribute description of the attribute isEmployedAtTimeOfInjury.
   * @return   The attribute description of the attribute isEmployedAtTimeOfInjury.
   * @autogen matisse-gen-attr-access
   */
  public static MtAttribute getIsEmployedAtTimeOfInjuryAttribute(MtDatabase db)
  {
    // The attribute description is resolved in the database this object belongs to, which is why
    // the accessors below pass getMtDatabase().
    return (MtAttribute)db.getCachedObject(isEmployedAtTimeOfInjuryCID);
  }

  /**
   * Gets the value of the isEmployedAtTimeOfInjury attribute.
   * @return   The value of the isEmployedAtTimeOfInjury attribute.
   * @autogen matisse-gen-attr-access
   */
  public final boolean getIsEmployedAtTimeOfInjury()
  {
    return getBoolean(getIsEmployedAtTimeOfInjuryAttribute(getMtDatabase()));
  }

  /**
   * Sets the value of the isEmployedAtTimeOfInjury attribute.
   * @param   val  A new value of the isEmployedAtTimeOfInjury attribute.
   * @autogen matisse-gen-attr-access
   */
  public final void setIsEmployedAtTimeOfInjury(boolean val)
  {
    setBoolean(getIsEmployedAtTimeOfInjuryAttribute(getMtDatabase()), val);
  }

  /**
   * Removes the value  of the isEmployedAtTimeOfInjury attribute.
   * @autogen matisse-gen-attr-access
   */
  public final void removeIsEmployedAtTimeOfInjury()
  {
    removeValue(getIsEmployedAtTimeOfInjuryAttribute(getMtDatabase()));
  }

  /**
   * Checks if is the value  of the isEmployedAtTimeOfInjury attribute a default value.
   * @return   <CODE>true</CODE> - if is a default value
   * @autogen matisse-gen-attr-access
   */
  public final boolean isIsEmployedAtTimeOfInjuryDefaultValue()
  {
    return isDefaultValue(getIsEmployedAtTimeOfInjuryAttribute(getMtDatabase()));
  }

  /**
   * The relationship description of the priorConditions relationship.
   * @autogen matisse-gen-rel-var
   */
  private static int priorConditionsCID = 
    MtDatabase.allocCID(new MtRelationship.Loader("priorConditions", CID));

  /**
   * Gets the relationship description of the priorConditions relationship.
   * @return    The relationship description.
   * @autogen matisse-gen-rel-access
   */
  public static MtRelationship getPriorConditionsRelationship(MtDatabase db)
  {
    return (MtRelationship)db.getCachedObject(priorConditionsCID);
  }

  /**
   * Gets the value of the priorConditions relationship.
   * @return    The value of the priorConditions relationship.
   * @autogen matisse-gen-rel-access
   */
  public final ConditionalTextP getPriorConditions()
  {
    // The relationship holds at most one successor, and it is cast to ConditionalTextP. delete()
    // relies on a null result when no text is linked.
    return (ConditionalTextP)getSuccessor(getPriorConditionsRelationship(getMtDatabase()));
  }

  /**
   * Sets the value of the priorConditions relationship.
   * @param   succ  A new value of the priorConditions relationship.
   * @autogen matisse-gen-rel-access
   */
  public final void setPriorConditions(ConditionalTextP succ)
  {
    // Only the link is replaced here; the previously linked text object is not deleted by this
    // call, and delete() will no longer reach it.
    setSuccessor(getPriorConditionsRelationship(getMtDatabase()), succ);
  }

  /**
   * Clears the value of the priorConditions relationship.
   * @autogen matisse-gen-rel-access
   */
  public final void clearPriorConditions()
  {
    // Clearing drops the link only. The text object stays in the database, and delete() will not
    // find it afterwards.
    clearSuccessors(getPriorConditionsRelationship(getMtDatabase()));
  }

  /**
   * The relationship description of the priorConditionsInvOrTreat relationship.
   * @autogen matisse-gen-rel-var
   */
  private static int priorConditionsInvOrTreatCID = 
    MtDatabase.allocCID(new MtRelationship.Loader("priorConditionsInvOrTreat", CID));

  /**
   * Gets the relationship description of the priorConditionsInvOrTreat relationship.
   * @return    The relationship description.
   * @autogen matisse-gen-rel-access
   */
  public static MtRelationship getPriorConditionsInvOrTreatRelationship(MtDatabase db)
  {
    return (MtRelationship)db.getCachedObject(priorConditionsInvOrTreatCID);
  }

  /**
   * Gets the value of the priorConditionsInvOrTreat relationship.
   * @return    The value of the priorConditionsInvOrTreat relationship.
   * @autogen matisse-gen-rel-access
   */
  public final ConditionalTextP getPriorConditionsInvOrTreat()
  {
    return (ConditionalTextP)getSuccessor(getPriorConditionsInvOrTreatRelationship(getMtDatabase()));
  }

  /**
   * Sets the value of the priorConditionsInvOrTreat relationship.
   * @param   succ  A new value of the priorConditionsInvOrTreat relationship.
   * @autogen matisse-gen-rel-access
   */
  public final void setPriorConditionsInvOrTreat(ConditionalTextP succ)
  {
    // Replacing the link leaves the old text object in place, just as for priorConditions.
    setSuccessor(getPriorConditionsInvOrTreatRelationship(getMtDatabase()), succ);
  }

  /**
   * Clears the value of the priorConditionsInvOrTreat relationship.
   * @autogen matisse-gen-rel-access
   */
  public final void clearPriorConditionsInvOrTreat()
  {
    // Clearing drops the link only, and the text object is then outside the reach of delete().
    clearSuccessors(getPriorConditionsInvOrTreatRelationship(getMtDatabase()));
  }

  /**
   * The relationship description of the concurrentConditions relationship.
   * @autogen matisse-gen-rel-var
   */
  private static int concurrentConditionsCID = 
    MtDatabase.allocCID(new MtRelationship.Loader("concurrentConditions", CID));

  /**
   * Gets the relationship description of the concurrentConditions relationship.
   * @return    The relationship description.
   * @autogen matisse-gen-rel-access
   */
  public static MtRelationship getConcurrentConditionsRelationship(MtDatabase db)
  {
    return (MtRelationship)db.getCachedObject(concurrentConditionsCID);
  }

  /**
   * Gets the value of the concurrentConditions relationship.
   * @return    The value of the concurrentConditions relationship.
   * @autogen matisse-gen-rel-access
   */
  public final ConditionalTextP getConcurrentConditions()
  {
    return (ConditionalTextP)getSuccessor(getConcurrentConditionsRelationship(getMtDatabase()));
  }

  /**
   * Sets the value of the concurrentConditions relationship.
   * @param   succ  A new value of the concurrentConditions relationship.
   * @autogen matisse-gen-rel-access
   */
  public final void setConcurrentConditions(ConditionalTextP succ)
  {
    // Replacing the link leaves the old text object in place, just as for priorConditions.
    setSuccessor(getConcurrentConditionsRelationship(getMtDatabase()), succ);
  }

  /**
   * Clears the value of the concurrentConditions relationship.
   * @autogen matisse-gen-rel-access
   */
  public final void clearConcurrentConditions()
  {
    // Clearing drops the link only, and the text object is then outside the reach of delete().
    clearSuccessors(getConcurrentConditionsRelationship(getMtDatabase()));
  }

  /**
   * The relationship description of the preAuthorizedFramework relationship.
   * @autogen matisse-gen-rel-var
   */
  private static int preAuthorizedFrameworkCID = 
    MtDatabase.allocCID(new MtRelationship.Loader("preAuthorizedFramework", CID));

  /**
   * Gets the relationship description of the preAuthorizedFramework relationship.
   * @return    The relationship description.
   * @autogen matisse-gen-rel-access
   */
  public static MtRelationship getPreAuthorizedFrameworkRelationship(MtDatabase db)
  {
    return (MtRelationship)db.getCachedObject(preAuthorizedFrameworkCID);
  }

  /**
   * Gets the value of the preAuthorizedFramework relationship.
   * @return    The value of the preAuthorizedFramework relationship.
   * @autogen matisse-gen-rel-access
   */
  public final ConditionalTextP getPreAuthorizedFramework()
  {
    return (ConditionalTextP)getSuccessor(getPreAuthorizedFrameworkRelationship(getMtDatabase()));
  }

  /**
   * Sets the value of the preAuthorizedFramework relationship.
   * @param   succ  A new value of the preAuthorizedFramework relationship.
   * @autogen matisse-gen-rel-access
   */
  public final void setPreAuthorizedFramework(ConditionalTextP succ)
  {
    // Replacing the link leaves the old text object in place, just as for priorConditions.
    setSuccessor(getPreAuthorizedFrameworkRelationship(getMtDatabase()), succ);
  }

  /**
   * Clears the value of the preAuthorizedFramework relationship.
   * @autogen matisse-gen-rel-access
   */
  public final void clearPreAuthorizedFramework()
  {
    // Clearing drops the link only, and the text object is then outside the reach of delete().
    clearSuccessors(getPreAuthorizedFrameworkRelationship(getMtDatabase()));
  }

  /**
   * Creates a persistent copy of the given transient conditions; only non-null texts are stored.
   */
  public EstimateDocConditionsP(MtDatabase db, ClinicDBKey clinicKey, EstimateDocConditions conditions)
  {
    // A new database object of this class is created for the given clinic before any attribute or
    // relationship is written, so every setter below acts on that new object.
    super(getClass(db), clinicKey);
    // The flag is always stored. The four texts are only linked when present, so a null text
    // leaves its relationship empty rather than linking an empty text. The conditions argument
    // itself must not be null.
    setIsEmployedAtTimeOfInjury(conditions.isEmployedAtTimeOfInjury());
    if (conditions.getPriorConditions() != null)
      setPriorConditions(ConditionalTextP.createConditionalText(db, clinicKey, conditions.getPriorConditions()));
    if (conditions.getPriorConditionsInvOrTreat() != null)
      setPriorConditionsInvOrTreat(ConditionalTextP.createConditionalText(db, clinicKey, conditions.getPriorConditionsInvOrTreat()));
    if (conditions.getConcurrentConditions() != null)
      setConcurrentConditions(ConditionalTextP.createConditionalText(db, clinicKey, conditions.getConcurrentConditions()));
    if (conditions.getPreAuthorizedFramework() != null)
      setPreAuthorizedFramework(ConditionalTextP.createConditionalText(db, clinicKey, conditions.getPreAuthorizedFramework()));
  }

  /**
   * Builds a transient copy from the stored values. Relationships that were never set reach
   * ConditionalTextP.getTransient as null.
   */
  public EstimateDocConditions getTransient()
  {
    // The arguments follow the same order as the constructor reads them: flag, prior, prior
    // investigation or treatment, concurrent, pre-authorized framework. All four texts share one
    // type, so a swapped pair still compiles but exchanges the texts between the fields.
    return new EstimateDocConditions(getIsEmployedAtTimeOfInjury(), 
                                     ConditionalTextP.getTransient(getPriorConditions()), 
                                     ConditionalTextP.getTransient(getPriorConditionsInvOrTreat()), 
                                     ConditionalTextP.getTransient(getConcurrentConditions()), 
                                     ConditionalTextP.getTransient(getPreAuthorizedFramework()));
  }

  /**
   * Deletes the owned condition texts before removing this object.
   */
  public void delete()
  {
    // The texts are deleted before remove() because once this object is removed its relationships
    // can no longer be followed to reach them. Each check allows for a text that was never set,
    // which happens whenever the transient conditions held null for it.
    if (getPriorConditions() != null) getPriorConditions().delete();
    if (getPriorConditionsInvOrTreat() != null) getPriorConditionsInvOrTreat().delete();
    if (getConcurrentConditions() != null) getConcurrentConditions().delete();
    if (getPreAuthorizedFramework() != null) getPreAuthorizedFramework().delete();
    // remove() runs last, after the owned texts are gone, so no linked text outlives this object
    // through delete().
    remove();
  }
}
