/*
 * Stores an ICD code for a clinic in a Matisse database, on top of the shared code-type fields
 * inherited from CodeTypeP. Each static schema handle (class, relationships, name index) is
 * allocated once at class load and resolved per database through getCachedObject, so every
 * accessor goes through getMtDatabase() or a passed database. Two relationships link the code to
 * treatment plans and procedures. A composite index on clinic id and search name backs lookup by
 * name and per-clinic iteration, and lookups that find nothing throw OBJECT_NOT_FOUND. The code
 * converts to a transient IcdCode and an IcdCodeDBKey for callers, and delete is refused while
 * anything still references it.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.IcdCode;
import com.dordenia.remote.patient.IcdCodeDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 *  This class implements the persistent ICD Code.
 * 
 */
public class IcdCodeP extends CodeTypeP {
   /**
    * Allocated when the class loads; getClass turns it into this database's MtClass, so it is
    * valid for any open database.
    */
   private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.IcdCodeP"));

   public static MtClass getClass(MtDatabase db) {
      return (MtClass)db.getCachedObject(CID);
   }
   
   public IcdCodeP(MtDatabase db, int mtOid) {
      super(db, mtOid);
   }

   protected IcdCodeP(MtClass mtCls) {
      super(mtCls);
   }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
        return getClass(db).instanceIterator(IcdCodeP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) {
        return getClass(db).instanceIterator(numObjPerBuffer, IcdCodeP.class);
    }

    public static long getInstanceNumber(MtDatabase db) {
        return getClass(db).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
        return getClass(db).ownInstanceIterator(IcdCodeP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {
        return getClass(db).ownInstanceIterator(numObjPerBuffer, IcdCodeP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase db) {
        return getClass(db).getOwnInstanceNumber();
    }

    /**
     * Built from CID, which Java's textual order of static initializers has already assigned;
     * moving this field above CID would pass an unset id.
     */
    private static int treatmentPlansCID =
        MtDatabase.allocCID(new MtRelationship.Loader("treatmentPlans", CID));

    public static MtRelationship getTreatmentPlansRelationship(MtDatabase db) {
        return (MtRelationship)db.getCachedObject(treatmentPlansCID);
    }
    
    /**
     * The element class is passed so the successors come back as a TreatmentPlanP array rather
     * than a plain MtObject array.
     */
    public final TreatmentPlanP[] getTreatmentPlans() {
        return (TreatmentPlanP[])
        getSuccessors(
            getTreatmentPlansRelationship(getMtDatabase()), 
            TreatmentPlanP.class
            );
    }

    public final int getTreatmentPlansSize() {
        return (getSuccessorSize(getTreatmentPlansRelationship(getMtDatabase())));
    }
	
    public final <E extends MtObject> MtObjectIterator<E> treatmentPlansIterator() {
        return (successorIterator(getTreatmentPlansRelationship(getMtDatabase()), TreatmentPlanP.class));
    }

    /**
     * Replaces the whole successor list, while the append and prepend methods below add one
     * element at the end or the front.
     */
    public final void setTreatmentPlans(TreatmentPlanP[] succs) {
        setSuccessors(getTreatmentPlansRelationship(getMtDatabase()), succs);
    }

    public final void prependTreatmentPlans(TreatmentPlanP succ) {
        prependSuccessor(getTreatmentPlansRelationship(getMtDatabase()), succ);
    }

    public final void appendTreatmentPlans(TreatmentPlanP succ) {
        appendSuccessor(getTreatmentPlansRelationship(getMtDatabase()), succ);
    }

    public final void appendTreatmentPlans(TreatmentPlanP[] succs)
    {
        addSuccessors(getTreatmentPlansRelationship(getMtDatabase()), succs);
    }

    public void removeTreatmentPlans(TreatmentPlanP[] succs)
    {
        removeSuccessors(getTreatmentPlansRelationship(getMtDatabase()), succs);
    }

    public void removeTreatmentPlans(TreatmentPlanP succ)
    {
        removeSuccessor(getTreatmentPlansRelationship(getMtDatabase()), succ);
    }
    
    public final void clearTreatmentPlans() {
        clearSuccessors(getTreatmentPlansRelationship(getMtDatabase()));
    }

    /**
     * Like the treatment-plans handle, this depends on CID being set first.
     */
    private static int proceduresCID =
        MtDatabase.allocCID(new MtRelationship.Loader("procedures", CID));
    
    public static MtRelationship getProceduresRelationship(MtDatabase db) {
        return (MtRelationship)db.getCachedObject(proceduresCID);
    }

    public final ProcedureP[] getProcedures() {
        return (ProcedureP[])
            getSuccessors(getProceduresRelationship(getMtDatabase()),
                          ProcedureP.class);
    }

    public final int getProceduresSize() {
        return getSuccessorSize(getProceduresRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> proceduresIterator() {
        return successorIterator(getProceduresRelationship(getMtDatabase()), ProcedureP.class);
    }

    public final void setProcedures(ProcedureP[] succs) {
        setSuccessors(getProceduresRelationship(getMtDatabase()), succs);
    }
    
    public final void prependProcedures(ProcedureP succ) {
        prependSuccessor(getProceduresRelationship(getMtDatabase()), succ);
    }
    
    public final void appendProcedures(ProcedureP succ) {
        appendSuccessor(getProceduresRelationship(getMtDatabase()), succ);
    }

    public final void appendProcedures(ProcedureP[] succs) {
        addSuccessors(getProceduresRelationship(getMtDatabase()), succs);
    }
    
    public void removeProcedures(ProcedureP[] succs) {
        removeSuccessors(getProceduresRelationship(getMtDatabase()), succs);
    }

    public void removeProcedures(ProcedureP succ) {
        removeSuccessor(getProceduresRelationship(getMtDatabase()), succ);
    }
    
    public final void clearProcedures() {
        clearSuccessors(getProceduresRelationship(getMtDatabase()));
    }

    /**
     * The index key has two parts, clinic id then search name, matching the two-element arrays
     * built by every lookup and iterator below.
     */
    private static int icdCodeNameIndexCID =                              
        MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.icdCodeName")); 
                                                                    
    public static MtIndex getIcdCodeNameIndex(MtDatabase db) {      
        return (MtIndex)db.getCachedObject(icdCodeNameIndexCID);    
    }                                                               

    /**
     * Returns null when no entry matches; lookupName relies on that to report a missing code.
     */
    public static IcdCodeP lookupIcdCodeName(MtDatabase db, int clinicId, String searchName) {
        return (IcdCodeP)getIcdCodeNameIndex(db).lookup(new Object[] {new Integer(clinicId), searchName}, getClass(db));
    }

    public static IcdCodeP[] lookupObjectsIcdCodeName(MtDatabase db, int clinicId, String searchName) {
        return (IcdCodeP[])getIcdCodeNameIndex(db).lookupObjects(new Object[] {new Integer(clinicId), searchName}, getClass(db), IcdCodeP.class);
    }

    /**
     * The filter is fixed to this class and the direction and buffer arguments are fixed; the
     * overload below lets callers choose all three.
     */
    public static <E extends MtObject> MtObjectIterator<E> icdCodeNameIterator(MtDatabase db, int fromClinicId, String fromSearchName, int toClinicId, String toSearchName) {
        return getIcdCodeNameIndex(db).iterator(
                    new Object[] {new Integer(fromClinicId), fromSearchName},
                    new Object[] {new Integer(toClinicId), toSearchName},
                    getClass(db),
                    1,
                    0,
                    IcdCodeP.class
                    );
    }

    public static <E extends MtObject> MtObjectIterator<E> icdCodeNameIterator(MtDatabase db, int fromClinicId, String fromSearchName, int toClinicId, String toSearchName, MtClass filterClass, int direction, int numObjPerBuffer) {
        return getIcdCodeNameIndex(db).iterator(
                    new Object[] {new Integer(fromClinicId), fromSearchName},
                    new Object[] {new Integer(toClinicId), toSearchName},
                    filterClass,
                    direction,
                    numObjPerBuffer,
                    IcdCodeP.class
                    );
    }
    
   /**
    * lookupCodeId searches the shared code-type id space, so it may return another kind of code or
    * null; both fail the instanceof test and raise OBJECT_NOT_FOUND instead of a cast error.
    */
   public static IcdCodeP lookupId(MtDatabase db, ClinicDBKey clinicKey, int id) throws PersistenceException {
      CodeTypeP result = lookupCodeId(db, clinicKey.getID(), id);
      if (result instanceof IcdCodeP) {
         return (IcdCodeP)result;
      } else {
         throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
      } 
   }

   public static IcdCodeP lookupName(MtDatabase db, ClinicDBKey clinicKey, String name) throws PersistenceException {
      IcdCodeP result = lookupIcdCodeName(db, clinicKey.getID(), name);
      if (result != null) {
         return result;
      } else {
         throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
      } 
   }

   public static MtObjectIterator<CodeTypeP> nameIteratorForClinic(MtDatabase db, ClinicDBKey clinicKey) {
      Integer clinicId = new Integer(clinicKey.getID());
      return (MtObjectIterator<CodeTypeP>)getIcdCodeNameIndex(db).iterator(
                  new Object[] {clinicId, ""},
                  new Object[] {clinicId, "\uffff"},
                  getClass(db),
                  1,
                  0
                  );
   }

   /**
    * A null array yields an empty key array rather than null, so callers can always loop over the
    * result; elements must be non-null, and three codes give three keys in the same order.
    */
   public static IcdCodeDBKey[] createIcdCodeKeys(IcdCodeP[] icdCodes) {
      if (icdCodes == null){
         return new IcdCodeDBKey[0];
      }
      IcdCodeDBKey[] icdCodeKeys = new IcdCodeDBKey[icdCodes.length];
      for (int i = 0; i < icdCodes.length; i++) {
         icdCodeKeys[i] = icdCodes[i].getDBKey();
      }
      return icdCodeKeys;
   }
   
   /**
    * Passing getClass(db) makes the new object an instance of this database's IcdCodeP class, not
    * of the base code type.
    */
   public IcdCodeP(MtDatabase db, 
                    ClinicDBKey clinicKey, 
                    int id, 
                    ArchiveStatus archiveStatus,
                    String name, 
                    String description) {
      super(getClass(db), clinicKey, id, archiveStatus, name, description);
   }

   /**
    * Takes the current field values into a separate IcdCode that can leave the persistence layer.
    */
   public IcdCode getTransient() {
      return new IcdCode(getId(), 
                          getTransientArchiveStatus(), 
                          getName(), 
                          getDescription(), 
                          getCreationTimeDate(), 
                          getLastChangeTimeDate());
   }

   public PersistentObject getTransientObject() {
      return getTransient();
   }
   
    /**
     * Treatment plans are checked first, so when both kinds of reference exist the exception
     * carries the key of the first plan's patient; otherwise it carries the first procedure's key,
     * and super.delete runs only when neither relationship has members.
     */
    public void delete(DBManager manager) throws PersistenceException {
        if (getTreatmentPlansSize() > 0) {
            Object one = getTreatmentPlans()[0].getPatient().getEntityDBKey();
            throw new PersistenceException(
                one,
                PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
        } else if (getProceduresSize() > 0) {
            Object one = getProcedures()[0].getDBKey();
            throw new PersistenceException(
                one,
                PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
        }
        super.delete(manager);
    }

   /**
    * Builds a fresh key from the current id and name on each call, so a renamed code yields a key
    * with the new name.
    */
   public IcdCodeDBKey getDBKey() {
      return new IcdCodeDBKey(this.getId(), this.getName());
   }

   public IDBKey getKey() {
      return getDBKey();
   }
   
   /**
    * Key and extended key are the same value for this type.
    */
   public IDBKey getExtendedKey() {
      return getDBKey();
   }
   
}
