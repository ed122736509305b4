/*
 * Persists a clinic-scoped personal name title type, a named object with an id, together with its
 * links to the EntityNameP records that use it. Two composite indexes, keyed by clinic id plus
 * name and by clinic id plus id, back the lookup and range-iteration helpers; lookupId turns a
 * missing id into a PersistenceException and nameIteratorForClinic walks one clinic's entries in
 * name order. Create, update and delete each pass an ItemPermission check, and delete refuses
 * while any entity name still refers to the type. Transient values and database keys are built
 * from the stored id and name.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PersonalNameTitleType;
import com.dordenia.remote.util.PersonalNameTitleTypeDBKey;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessController;
import java.util.Date;

public class PersonalNameTitleTypeP
   extends NamedObjectP
{
   /**
    * Must precede entityNamesCID, whose loader takes this id as owner while static initializers
    * run in textual order.
    */
   static private int CID = 
      MtDatabase.allocCID (new MtClass.Loader ("com.dordenia.persist.clinic.PersonalNameTitleTypeP"));

   public static MtClass getClass (MtDatabase _mtDatabase) {
      return (MtClass) _mtDatabase.getCachedObject (CID);
   }

   public PersonalNameTitleTypeP (MtDatabase _mtDatabase, int _mtOid){
      super (_mtDatabase, _mtOid);
   }

   protected PersonalNameTitleTypeP (MtClass _mtClass){
      super (_mtClass);
   }

   public static <E extends MtObject> MtObjectIterator <E>
   instanceIterator (MtDatabase _mtDatabase) {
      return getClass (_mtDatabase).instanceIterator (PersonalNameTitleTypeP.class);
   }

   public static <E extends MtObject> MtObjectIterator <E>
   instanceIterator (MtDatabase _mtDatabase, int _mtNumObjPerBuffer) {
      return getClass (_mtDatabase).instanceIterator (
         _mtNumObjPerBuffer, PersonalNameTitleTypeP.class);
   }

   public static long getInstanceNumber (MtDatabase _mtDatabase) {
      return getClass (_mtDatabase).getInstanceNumber ();
   }

   public static <E extends MtObject> MtObjectIterator <E>
   ownInstanceIterator (MtDatabase _mtDatabase) {
      return getClass (_mtDatabase).ownInstanceIterator (PersonalNameTitleTypeP.class);
   }

   public static <E extends MtObject> MtObjectIterator <E>
   ownInstanceIterator (MtDatabase _mtDatabase, int _mtNumObjPerBuffer) {
      return getClass (_mtDatabase).ownInstanceIterator (
         _mtNumObjPerBuffer, PersonalNameTitleTypeP.class);
   }

   public static long getOwnInstanceNumber (MtDatabase _mtDatabase) {
      return getClass (_mtDatabase).getOwnInstanceNumber ();
   }

   /**
    * Multi-valued relationship to the entity names that carry this title type; delete consults its
    * size.
    */
   static private int entityNamesCID = 
      MtDatabase.allocCID (new MtRelationship.Loader ("entityNames", CID));

   public static MtRelationship getEntityNamesRelationship (MtDatabase _mtDatabase) {
      return (MtRelationship) _mtDatabase.getCachedObject (
         entityNamesCID);
   }

   //
   //   Summary of relationship entityNames.
   //
   final public EntityNameP[] getEntityNames () {
      // Returns all linked names as an array; for walking many links entityNamesIterator avoids
      // building the whole array.
      return (EntityNameP[]) getSuccessors (
         getEntityNamesRelationship (getMtDatabase ()), EntityNameP.class);
   }

   final public int getEntityNamesSize () {
      // Counts links without loading them, which is how delete tests for references.
      return getSuccessorSize (
         getEntityNamesRelationship (getMtDatabase ()));
   }

   final public <E extends MtObject> MtObjectIterator <E> entityNamesIterator () {
      return successorIterator (
         getEntityNamesRelationship (getMtDatabase ()), EntityNameP.class);
   }

   /**
    * Replaces the whole set of links with the given array.
    */
   final public void setEntityNames (EntityNameP[] _succs) {
      setSuccessors (getEntityNamesRelationship (getMtDatabase ()), _succs);
   }

   final public void prependEntityNames (EntityNameP _succ) {
      prependSuccessor (getEntityNamesRelationship (getMtDatabase ()), _succ);
   }

   final public void appendEntityNames (EntityNameP _succ) {
      appendSuccessor (getEntityNamesRelationship (getMtDatabase ()), _succ);
   }

   /**
    * The array overload appends by calling addSuccessors, while the single-item overload uses
    * appendSuccessor.
    */
   final public void appendEntityNames (EntityNameP[] _succs) {
      addSuccessors (getEntityNamesRelationship (getMtDatabase ()), _succs);
   }

   /**
    * Unlike the other relationship mutators these two removers are not final, so subclasses may
    * override them.
    */
   public void removeEntityNames (EntityNameP[] _succs) {
      removeSuccessors (getEntityNamesRelationship (getMtDatabase ()), _succs);
   }

   public void removeEntityNames (EntityNameP _succ) {
      removeSuccessor (getEntityNamesRelationship (getMtDatabase ()), _succ);
   }

   final public void clearEntityNames () {
      clearSuccessors (getEntityNamesRelationship (getMtDatabase ()));
   }

   /**
    * Index ids are allocated from the index name alone and are not tied to this class's CID.
    */
   static private int personalNameTitleTypeNameIndexCID = 
      MtDatabase.allocCID (new MtIndex.Loader ("com.dordenia.persist.clinic.personalNameTitleTypeName"));

   public static MtIndex getPersonalNameTitleTypeNameIndex (MtDatabase _mtDatabase) {
      return (MtIndex) _mtDatabase.getCachedObject (
         personalNameTitleTypeNameIndexCID);
   }

   /**
    * Key values must be given in the index's column order, clinic id first, then name; lookupId
    * treats a null result from the id index lookup as not found.
    */
   static public PersonalNameTitleTypeP lookupPersonalNameTitleTypeName (
      MtDatabase _mtDatabase, int _clinicID, String _name) {
      return (PersonalNameTitleTypeP)
         getPersonalNameTitleTypeNameIndex (_mtDatabase).
         lookup (new Object[]{ new Integer (_clinicID), _name }, 
            getClass (_mtDatabase));
   }

   /**
    * Returns every object stored under the key rather than a single one.
    */
   static public PersonalNameTitleTypeP[] lookupObjectsPersonalNameTitleTypeName (
      MtDatabase _mtDatabase, int _clinicID, String _name) {
      return (PersonalNameTitleTypeP[])
         getPersonalNameTitleTypeNameIndex (_mtDatabase).
         lookupObjects (new Object[]{ new Integer (_clinicID), _name }, 
            getClass (_mtDatabase),
            PersonalNameTitleTypeP.class);
   }

   /**
    * Because clinic id leads the key, a range from clinic 3 to clinic 7 also covers every clinic
    * between them, not just the two name bounds; this overload fixes the class, direction 1 and
    * batch size 0.
    */
   static public <E extends MtObject> MtObjectIterator <E>
   personalNameTitleTypeNameIterator (
      MtDatabase _mtDatabase,
      int _fromClinicID, 
      String _fromName, 
      int _toClinicID, 
      String _toName) {
      return getPersonalNameTitleTypeNameIndex (_mtDatabase).
         iterator (new Object[]{ new Integer (_fromClinicID), _fromName },
            new Object[]{ new Integer (_toClinicID), _toName },
            getClass (_mtDatabase), 1, 0,
            PersonalNameTitleTypeP.class);   
   }

   /**
    * Same range walk, but the caller chooses the class filter, direction and buffer size.
    */
   static public <E extends MtObject> MtObjectIterator <E>
   personalNameTitleTypeNameIterator (
      MtDatabase _mtDatabase,
      int _fromClinicID, 
      String _fromName, 
      int _toClinicID, 
      String _toName, 
      MtClass _mtClass,
      int _mtDirection,
      int _mtNumObjPerBuffer){
      return getPersonalNameTitleTypeNameIndex (_mtDatabase).
         iterator (new Object[]{ new Integer (_fromClinicID), _fromName },
            new Object[]{ new Integer (_toClinicID), _toName },
            _mtClass, _mtDirection, _mtNumObjPerBuffer,
            PersonalNameTitleTypeP.class);   
   }

   static private int personalNameTitleTypeIdIndexCID = 
      MtDatabase.allocCID (new MtIndex.Loader ("com.dordenia.persist.clinic.personalNameTitleTypeId"));

   public static MtIndex getPersonalNameTitleTypeIdIndex (MtDatabase _mtDatabase) {
      return (MtIndex) _mtDatabase.getCachedObject (
         personalNameTitleTypeIdIndexCID);
   }

   /**
    * Same key order as the name index: clinic id first, then the per-clinic id.
    */
   static public PersonalNameTitleTypeP lookupPersonalNameTitleTypeId (
      MtDatabase _mtDatabase, int _clinicID, int _id) {
      return (PersonalNameTitleTypeP)
         getPersonalNameTitleTypeIdIndex (_mtDatabase).
         lookup (new Object[]{ new Integer (_clinicID), new Integer (_id) }, 
            getClass (_mtDatabase));
   }

   static public PersonalNameTitleTypeP[] lookupObjectsPersonalNameTitleTypeId (
      MtDatabase _mtDatabase, int _clinicID, int _id) {
      return (PersonalNameTitleTypeP[])
         getPersonalNameTitleTypeIdIndex (_mtDatabase).
         lookupObjects (new Object[]{ new Integer (_clinicID), new Integer (_id) }, 
            getClass (_mtDatabase),
            PersonalNameTitleTypeP.class);
   }

   static public <E extends MtObject> MtObjectIterator <E>
   personalNameTitleTypeIdIterator (
      MtDatabase _mtDatabase,
      int _fromClinicID, 
      int _fromID, 
      int _toClinicID, 
      int _toID) {
      // With the clinic id leading the key, ids are ordered within each clinic, so equal from and
      // to clinic ids keep the walk inside one clinic.
      return getPersonalNameTitleTypeIdIndex (_mtDatabase).
         iterator (new Object[]{ new Integer (_fromClinicID), new Integer (_fromID) },
            new Object[]{ new Integer (_toClinicID), new Integer (_toID) },
            getClass (_mtDatabase), 1, 0,
            PersonalNameTitleTypeP.class);   
   }

   static public <E extends MtObject> MtObjectIterator <E>
   personalNameTitleTypeIdIterator (
      MtDatabase _mtDatabase,
      int _fromClinicID, 
      int _fromID, 
      int _toClinicID, 
      int _toID, 
      MtClass _mtClass,
      int _mtDirection,
      int _mtNumObjPerBuffer){
      return getPersonalNameTitleTypeIdIndex (_mtDatabase).
         iterator (new Object[]{ new Integer (_fromClinicID), new Integer (_fromID) },
            new Object[]{ new Integer (_toClinicID), new Integer (_toID) },
            _mtClass, _mtDirection, _mtNumObjPerBuffer,
            PersonalNameTitleTypeP.class);   
   }

   /**
    * Wraps the id index lookup so callers get a PersistenceException instead of a null; clinicKey
    * must be non-null because its id forms the first key part.
    */
   static public PersonalNameTitleTypeP lookupId (
      MtDatabase db,
      ClinicDBKey clinicKey,
      int personalNameTitleTypeID)
      throws PersistenceException
   {
      PersonalNameTitleTypeP result = PersonalNameTitleTypeP.lookupPersonalNameTitleTypeId (
         db, clinicKey.getID(), personalNameTitleTypeID);

      if (result != null)   {
         return result;

      } else   {
         throw new PersistenceException( PersistenceException.OBJECT_NOT_FOUND );
      }
   }

   /**
    * Return an iterator over the personal name title types in a specific clinic,
    * in name order.
    */
   static public MtObjectIterator<PersonalNameTitleTypeP> nameIteratorForClinic (
      MtDatabase db, 
      ClinicDBKey clinicKey)
   {
      // Boxed once and reused in both bounds so the range stays inside this one clinic.
      Integer clinicID = new Integer (clinicKey.getID());

      // Both bounds fix the same clinic id, so only that clinic's entries are returned, ordered by
      // the name part of the key.
      return PersonalNameTitleTypeP.getPersonalNameTitleTypeNameIndex (db).
         iterator (
         // from
         new Object[]{ clinicID, "" },
         // to
         new Object[]{ clinicID, "\uFFFF" },
         PersonalNameTitleTypeP.getClass (db),
         1, // direction
         0  // batch size
         );
   }

   public PersonalNameTitleTypeP (
      MtDatabase db,
      ClinicDBKey clinicKey,
      int id,
      String name)
   {
      // Stores the name together with its lower-cased form; name must be non-null or toLowerCase
      // throws before the permission check is reached.
      super (PersonalNameTitleTypeP.getClass (db),
             clinicKey,
             id,
             name,
             name.toLowerCase ());

      // Unlike PaymentAppP, this permission names only the runtime class and action, with no
      // location or object scope.
      ItemPermission  p= new ItemPermission(
         this.getClass().getName() , "create") ;   
      // Runs only after the superclass constructor has built the object, so the check follows
      // creation rather than preceding it.
      AccessController.checkPermission(p);
   }

   public void update (String name)
   {
      
      // Checked before super.update, so a denied caller changes neither the name nor its
      // lower-cased form.
      ItemPermission  p= new ItemPermission(
         this.getClass().getName(), "update");
      AccessController.checkPermission(p);
      
      // Keeps the lower-cased copy in step with the new name, as the constructor does.
      super.update (name, name.toLowerCase ());
   }

   public void delete (DBManager manager)
      throws PersistenceException
   {
      ItemPermission  p= new ItemPermission(
         this.getClass().getName(), "delete");
      AccessController.checkPermission(p);
      
      // A type still referenced cannot be removed; with three linked names only the first in
      // relationship order is reported in the exception.
      if (getEntityNamesSize() > 0)   {
         EntityName entityName = getEntityNames()[0].getTransient ();
         throw new PersistenceException( entityName, PersistenceException.OBJECT_CAN_NOT_BE_DELETED );
      }

      // Reached only after the permission check passes and no entity name refers to this type.
      remove();
   }
      
   static final public String PERSISTENT_TYPE = "PersonalNameTitleTypeP";

   public PersonalNameTitleType getTransient ()
   {
      // The stored creation and last change times are turned into Date values through the long
      // constructor, so they are millisecond counts.
      return new PersonalNameTitleType (getId(), getName(), new Date (getCreationTime()), new Date (getLastChangeTime()));
   }

   public PersistentObject getTransientObject ()
   {
      return getTransient();
   }
   
   public PersonalNameTitleTypeDBKey getDBKey()
   {
      // The key carries both id and name, so it is rebuilt from current state and reflects any
      // later rename.
      return new PersonalNameTitleTypeDBKey (getId (), getName ());
   }
   
   /**
    * getKey and getExtendedKey both return the same id-and-name key.
    */
   public IDBKey getKey()
   {
      return getDBKey ();
   }
   
   public IDBKey getExtendedKey()
   {
      return getDBKey ();
   }
}
