package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.form.ElementStyleBoolean;
import com.dordenia.remote.form.ElementStyleCalculation;
import com.dordenia.remote.form.ElementStyleDay;
import com.dordenia.remote.form.ElementStyleInteger;
import com.dordenia.remote.form.ElementStyleMultipleSelection;
import com.dordenia.remote.form.ElementStyleResourceSelection;
import com.dordenia.remote.form.ElementStyleSingleSelection;
import com.dordenia.remote.form.ElementStyleText;
import com.dordenia.remote.form.ElementType;
import com.dordenia.remote.form.ElementTypeDBKey;
import com.dordenia.remote.form.IElementStyle;
import com.dordenia.remote.util.ArchiveStatus;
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

/**
 * Persistent form element type: a named type with a style, used by form elements.
 */

public class FormElementTypeP extends NamedObjectP {

	/** the name of the persistent class in the database */
	public static final String PERSISTENT_TYPE = "FormElementTypeP";

	/**
	 * Same pattern as the other persistent classes. The relationship and index CIDs below depend
	 * on this value, so it must stay first among the static fields.
	 */
	private static int CID = com.matisse.MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.FormElementTypeP"));

	/**
	 * This method returns the Matisse class object that represents this class.
	 *
	 * @return             an instance of class <tt>MtClass</tt>
	 * @param db           an instance of class <tt>MtDatabase</tt>
	 */
	public static MtClass getClass(MtDatabase db) {
		return (MtClass)db.getCachedObject(CID);
	}

	/**
	 * This constructor creates an instance of its Persistence class.
	 */
	public FormElementTypeP(MtDatabase db,int mtOid)  {
		super(db, mtOid);
	}

	/**
	 * This constructor creates a new persistent object of the given class.
	 */
	protected FormElementTypeP(MtClass mtCls) {
		super(mtCls);
	}

	/**
	 * This method returns an iterator over all objects of this class
	 * (including objects of inheritance subclasses).
	 *
	 * @return             an instance of class <tt>MtObjectIterator</tt>
	 * @param db           an instance of class <tt>MtDatabase</tt>
	 */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)  {
		return getClass(db).instanceIterator(FormElementTypeP.class);
	}

	/**
	 * This method returns an iterator over all objects of this class.
	 *
	 * @param   numObjPerBuffer   an instance of class <tt>int</tt>
	 * @param   db   an instance of class <tt>MtDatabase</tt>
	 */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)  {
		return getClass(db).instanceIterator(numObjPerBuffer, FormElementTypeP.class);
	}

	/**
	 * This method returns the number of all objects of this class
	 * (including objects of inheritance subclasses).
	 *
	 * @param db                an instance of class <tt>MtDatabase</tt>
	 * @return                  an instance of class <tt>long</tt>
	 */
	public static long getInstanceNumber(MtDatabase db) {
		return getClass(db).getInstanceNumber();
	}

	/**
	 * This method returns an iterator over all objects of this class
	 * (except objects of inheritance subclasses).
	 *
	 * @return             an instance of class <tt>MtObjectIterator</tt>
	 * @param db           an instance of class <tt>MtDatabase</tt>
	 */
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)  {
		return getClass(db).ownInstanceIterator(FormElementTypeP.class);
	}

	/**
	 * This method return an iterator over all objects of this class
	 * (except objects of inheritance subclasses).
	 *
	 * @return                  an instance of class <tt>MtObjectIterator</tt>
	 * @param numObjPerBuffer   an instance of class <tt>int</tt>
	 * @param db                an instance of class <tt>MtDatabase</tt>
	 */
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db,int numObjPerBuffer)  {
		return getClass(db).ownInstanceIterator(numObjPerBuffer, FormElementTypeP.class);
	}

	/**
	 * This method returns the number of all objects of this class
	 * (except objects of inheritance subclasses).
	 *
	 * @param db                an instance of class <tt>MtDatabase</tt>
	 * @return                  an instance of class <tt>long</tt>
	 */
	public static long getOwnInstanceNumber(MtDatabase db) {
		return getClass(db).getOwnInstanceNumber();
	}

	/**
	 * Elements that use this type. delete checks its size and refuses to remove a type that is
	 * still referenced.
	 */
	private static int formElementsCID = com.matisse.MtDatabase.allocCID(new MtRelationship.Loader("formElements", CID));

	/**
	 * This method returns a Matisse relationship object that represents the
	 * entry <i>formElements</i> of this classes metaobject (or the inherited
	 * metaobject).
	 *
	 * @param db                an instance of class <tt>MtDatabase</tt>
	 * @return                  An instance of <tt>MtRelationship</tt>
	 *                          wich represents the <i>formElements</i> relationship
	 */
	public static MtRelationship getFormElementsRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(formElementsCID);
	}
	public final  FormElementP[] getFormElements()   {
		return (FormElementP[])getSuccessors(getFormElementsRelationship(getMtDatabase()),FormElementP.class);
	}
	public final int getFormElementsSize()   {
		return getSuccessorSize(getFormElementsRelationship(getMtDatabase()));
	}
	public final <E extends MtObject> MtObjectIterator<E> formElementsIterator()   {
		return successorIterator(getFormElementsRelationship(getMtDatabase()),FormElementP.class);
	}
	public final  void setFormElements(FormElementP[] succs)  {
		setSuccessors(getFormElementsRelationship(getMtDatabase()),succs);
	}
	public final void prependFormElements(FormElementP succ)   {
		prependSuccessor(getFormElementsRelationship(getMtDatabase()),succ);
	}
	public final void appendFormElements(FormElementP succ)   {
		appendSuccessor(getFormElementsRelationship(getMtDatabase()),succ);
	}
	public final void appendFormElements(FormElementP[] succs)   {
		addSuccessors(getFormElementsRelationship(getMtDatabase()),succs);
	}
	public void removeFormElements(FormElementP[] succs)   {
		removeSuccessors(getFormElementsRelationship(getMtDatabase()),succs);
	}
	public void removeFormElements(FormElementP succ)   {
		removeSuccessor(getFormElementsRelationship(getMtDatabase()),succ);
	}
	public final void clearFormElements()   {
		clearSuccessors(getFormElementsRelationship(getMtDatabase()));
	}

	/**
	 * Single-valued relationship to the concrete FormElementStyleP subclass that was chosen in the
	 * constructor.
	 */
	private static int styleCID = com.matisse.MtDatabase.allocCID(new MtRelationship.Loader("style", CID));

	/**
	 * This method returns a Matisse relationship object that represents the
	 * entry <i>style</i> of this classes metaobject (or the inherited
	 * metaobject).
	 *
	 * @param db                an instance of class <tt>MtDatabase</tt>
	 * @return                  An instance of <tt>MtRelationship</tt>
	 *                          wich represents the <i>style</i> relationship
	 */
	public static MtRelationship getStyleRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(styleCID);
	}
	public final FormElementStyleP getStyle() {
		return (FormElementStyleP)getSuccessor(getStyleRelationship(getMtDatabase()));
	}
	public final  void setStyle(FormElementStyleP succ)  {
		setSuccessor(getStyleRelationship(getMtDatabase()),succ);
	}
	public final void clearStyle()   {
		clearSuccessors(getStyleRelationship(getMtDatabase()));
	}

	/**
	 * Composite index whose key is (clinic id, name). Every key array built below must keep
	 * exactly that order and those types: an Integer followed by a String.
	 */
	private static int formElementTypeNameIndexCID = com.matisse.MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.formElementTypeName"));

	/**
	 * This method returns the Matisse index object that represents the index
	 * <i>formElementTypeName</i>.
	 *
	 * @return     an instance of class <tt>MtIndex</tt>
	 * @param db   an instance of class <tt>MtDatabase</tt>
	 */
	public static MtIndex getFormElementTypeNameIndex(MtDatabase db) {
		return (MtIndex)db.getCachedObject(formElementTypeNameIndexCID);
	}

	/**
	 * This method returns the first object
	 * that matches the <i>formElementTypeName</i> index search key.
	 *
	 * @return          an instance of class <tt>FormElementTypeP</tt>
	 * @param clinicId    a parameter of type <tt>int</tt>
	 * @param searchName    a parameter of type <tt>String</tt>
	 * @param db          an instance of class <tt>MtDatabase</tt>
	 */
	public static FormElementTypeP lookupFormElementTypeName(MtDatabase db, int clinicId, String searchName) {
		// Returns only the first match. Use lookupObjectsFormElementTypeName when more than one
		// object may share the key.
		return (FormElementTypeP)getFormElementTypeNameIndex(db).lookup(new Object[] { Integer.valueOf(clinicId), searchName },
				getClass(db));
	}

	/**
	 * This method returns all objects that match the <i>formElementTypeName</i> index search key.
	 *
	 * @return              an array of <tt>FormElementTypeP</tt> objects
	 * @param clinicId    a parameter of type <tt>int</tt>
	 * @param searchName    a parameter of type <tt>String</tt>
	 * @param db          an instance of class <tt>MtDatabase</tt>
	 */
	public static FormElementTypeP[] lookupObjectsFormElementTypeName(MtDatabase db,int clinicId, String searchName) {
		return (FormElementTypeP[])getFormElementTypeNameIndex(db).lookupObjects(new Object[] {Integer.valueOf(clinicId),searchName },getClass(db), FormElementTypeP.class);
	}

	/**
	 * This method returns an iterator over all objects that match the index
	 * search key range.
	 *
	 * @param db               an instance of class <tt>MtDatabase</tt>
	 * @param fromClinicId     a parameter of type <tt>int</tt> that specifies the
	 *                         lower border of the search range
	 * @param fromSearchName     a parameter of type <tt>String</tt> that specifies the
	 *                         lower border of the search range
	 * @param toClinicId       a parameter of type <tt>int</tt> that specifies the
	 *                         upper border of the search range
	 * @param toSearchName       a parameter of type <tt>String</tt> that specifies the
	 *                         upper border of the search range
	 * @return                 an instance of class <tt>MtObjectIterator</tt>
	 */
	public static <E extends MtObject> MtObjectIterator<E> formElementTypeNameIterator(MtDatabase db, int fromClinicId, String fromSearchName, int toClinicId, String toSearchName) {
		// Passes 1 and 0 as direction and numObjPerBuffer, the same values nameIteratorForClinic
		// uses for its ascending scan.
		return getFormElementTypeNameIndex(db).iterator(
				new Object[] { Integer.valueOf(fromClinicId), fromSearchName }, new Object[] { Integer.valueOf(toClinicId), toSearchName }, getClass(db), 1, 0, FormElementTypeP.class);
	}

	/**
	 * This method returns an iterator over all objects that match the index
	 * search key range.
	 *
	 * @param db               an instance of class <tt>MtDatabase</tt>
	 * @param fromClinicId     a parameter of type <tt>int</tt> that specifies the
	 *                         lower border of the search range
	 * @param fromSearchName     a parameter of type <tt>String</tt> that specifies the
	 *                         lower border of the search range
	 * @param toClinicId       a parameter of type <tt>int</tt> that specifies the
	 *                         upper border of the search range
	 * @param toSearchName       a parameter of type <tt>String</tt> that specifies the
	 *                         upper border of the search range
	 * @param filterClass      an instance of class <tt>MtClass<tt>, the persistent
	 *                         objects of this class are scanned
	 * @param direction        a parameter of type <tt>int</tt>, the scan direction
	 *                         for the index (use the constants
	 *                         <tt>MtConstants.MT_FORWARD</tt> to scan in increasing
	 *                         order or <tt>MtConstants.MT_BACKWARD</tt> for
	 *                         decreasing order)
	 * @param numObjPerBuffer  a parameter of type <tt>int</tt>, the number
	 *                         of objects that are prefetched to the client
	 *                         (that hold the elements of the index)
	 */
	public static <E extends MtObject> MtObjectIterator<E> formElementTypeNameIterator(MtDatabase db, int fromClinicId, String fromSearchName, int toClinicId, String toSearchName, MtClass filterClass, int direction,
			int numObjPerBuffer) {
		return getFormElementTypeNameIndex(db).iterator(
				new Object[] { Integer.valueOf(fromClinicId), fromSearchName }, new Object[] { Integer.valueOf(toClinicId), toSearchName }, filterClass, direction, numObjPerBuffer,
				FormElementTypeP.class);
	}

	/**
	 * Composite index whose key is (clinic id, element type id). The key arrays below hold two
	 * Integers in that order.
	 */
	private static int formElementTypeIdIndexCID = com.matisse.MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.formElementTypeId"));

	/**
	 * This method returns the Matisse index object that represents the index
	 * <i>formElementTypeId</i>.
	 *
	 * @return     an instance of class <tt>MtIndex</tt>
	 * @param db   an instance of class <tt>MtDatabase</tt>
	 */
	public static MtIndex getFormElementTypeIdIndex(MtDatabase db) {
		return (MtIndex)db.getCachedObject(formElementTypeIdIndexCID);
	}

	/**
	 * This method returns the first object
	 * that matches the <i>formElementTypeId</i> index search key.
	 *
	 * @return          an instance of class <tt>FormElementTypeP</tt>
	 * @param clinicId    a parameter of type <tt>int</tt>
	 * @param id    a parameter of type <tt>int</tt>
	 * @param db          an instance of class <tt>MtDatabase</tt>
	 */
	public static FormElementTypeP lookupFormElementTypeId(MtDatabase db, int clinicId, int id) {
		return (FormElementTypeP)getFormElementTypeIdIndex(db).lookup(new Object[] { Integer.valueOf(clinicId), Integer.valueOf(id) },
				getClass(db));
	}

	/**
	 * This method returns all objects that match the <i>formElementTypeId</i> index search key.
	 *
	 * @return              an array of <tt>FormElementTypeP</tt> objects
	 * @param clinicId    a parameter of type <tt>int</tt>
	 * @param id    a parameter of type <tt>int</tt>
	 * @param db          an instance of class <tt>MtDatabase</tt>
	 */
	public static FormElementTypeP[] lookupObjectsFormElementTypeId(MtDatabase db,int clinicId, int id) {
		return (FormElementTypeP[])getFormElementTypeIdIndex(db).lookupObjects(new Object[] {Integer.valueOf(clinicId),Integer.valueOf(id) },getClass(db), FormElementTypeP.class);
	}

	/**
	 * This method returns an iterator over all objects that match the index
	 * search key range.
	 *
	 * @param db               an instance of class <tt>MtDatabase</tt>
	 * @param fromClinicId     a parameter of type <tt>int</tt> that specifies the
	 *                         lower border of the search range
	 * @param fromId     a parameter of type <tt>int</tt> that specifies the
	 *                         lower border of the search range
	 * @param toClinicId       a parameter of type <tt>int</tt> that specifies the
	 *                         upper border of the search range
	 * @param toId       a parameter of type <tt>int</tt> that specifies the
	 *                         upper border of the search range
	 * @return                 an instance of class <tt>MtObjectIterator</tt>
	 */
	public static <E extends MtObject> MtObjectIterator<E> formElementTypeIdIterator(MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId) {
		return getFormElementTypeIdIndex(db).iterator(
				new Object[] { Integer.valueOf(fromClinicId), Integer.valueOf(fromId) }, new Object[] { Integer.valueOf(toClinicId), Integer.valueOf(toId) }, getClass(db), 1, 0, FormElementTypeP.class);
	}

	/**
	 * This method returns an iterator over all objects that match the index
	 * search key range.
	 *
	 * @param db               an instance of class <tt>MtDatabase</tt>
	 * @param fromClinicId     a parameter of type <tt>int</tt> that specifies the
	 *                         lower border of the search range
	 * @param fromId     a parameter of type <tt>int</tt> that specifies the
	 *                         lower border of the search range
	 * @param toClinicId       a parameter of type <tt>int</tt> that specifies the
	 *                         upper border of the search range
	 * @param toId       a parameter of type <tt>int</tt> that specifies the
	 *                         upper border of the search range
	 * @param filterClass      an instance of class <tt>MtClass<tt>, the persistent
	 *                         objects of this class are scanned
	 * @param direction        a parameter of type <tt>int</tt>, the scan direction
	 *                         for the index (use the constants
	 *                         <tt>MtConstants.MT_FORWARD</tt> to scan in increasing
	 *                         order or <tt>MtConstants.MT_BACKWARD</tt> for
	 *                         decreasing order)
	 * @param numObjPerBuffer  a parameter of type <tt>int</tt>, the number
	 *                         of objects that are prefetched to the client
	 *                         (that hold the elements of the index)
	 */
	public static <E extends MtObject> MtObjectIterator<E> formElementTypeIdIterator(MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId, MtClass filterClass, int direction, int numObjPerBuffer) {
		return getFormElementTypeIdIndex(db).iterator(
				new Object[] { Integer.valueOf(fromClinicId), Integer.valueOf(fromId) }, new Object[] { Integer.valueOf(toClinicId), Integer.valueOf(toId) }, filterClass, direction, numObjPerBuffer,
				FormElementTypeP.class);
	}

    /**
     * Looks up the element type with the given id in the given clinic.
     * Throws a PersistenceException if there is none.
     */
    public static FormElementTypeP lookupId(MtDatabase db,ClinicDBKey clinicKey, int id) throws PersistenceException {
    	// The clinic key supplies the first index component, so an id is unique only within its
    	// clinic. A missing object raises PersistenceException(0) instead of returning null.
    	FormElementTypeP result = lookupFormElementTypeId(db,clinicKey.getID(), id);
        if(result != null){
            return result;
        } else {
            throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
        }
    }

    /**
     * Creates an iterator over all objects of this class that belong to a given clinic.
     * <p>
     * Creates an iterator over all objects of this class's extent
     * that belong to a given clinic ordered by name.
     * <p>
     * The iterator returns the elements in ascending name order.
     * @param db an open database on which the iterator is created.
     * @param clinicKey the DBKey of the clinic.
     * @return the new MtObjectIterator.
     */
    @SuppressWarnings("unchecked")
	public static MtObjectIterator<FormElementTypeP> nameIteratorForClinic(MtDatabase db,
                                                                   ClinicDBKey clinicKey) {
        // Both bounds use the same clinic id, which keeps the scan inside one clinic. The empty
        // string is the lowest name, and the upper bound is the one-character string made of char
        // 0xFFFF.
        Integer clinicId = Integer.valueOf(clinicKey.getID());
        return getFormElementTypeNameIndex(db).iterator
        (new Object [] {clinicId, ""},
         new Object [] {clinicId, ""+(char)0xFFFF}, getClass(db), 1, 0);
    }

    /**
     * Constructor creating a persistent object on a transient object.
     * @param db the database.
     * @param clinicKey the DBKey of the clinic
     * @param id the ID of the form element type.
     * @param prenatalType the transient form element type.
     */
	public FormElementTypeP(MtDatabase db, ClinicDBKey clinicKey, int id, ElementType prenatalType) throws PersistenceException {

		// Java requires the super call to come first. The base object is therefore constructed
		// before the create permission is checked below, and a failed check throws
		// AccessControlException out of this constructor.
		super(getClass(db),clinicKey,id,prenatalType.getArchiveStatus(),prenatalType.getName(),prenatalType.getName().toLowerCase());
        // This is the no-argument Object.getClass(), not the static getClass(MtDatabase). A
        // subclass therefore checks the permission under its own runtime class name.
        ItemPermission p = new ItemPermission(this.getClass().getName(), "create");
        AccessController.checkPermission(p);

        // The transient style's runtime type picks the persistent style class. A null style, or a
        // type not listed here, matches no branch and leaves the style relationship unset.
        IElementStyle style = prenatalType.getStyle();
        if (style instanceof ElementStyleInteger) {
        	ElementStyleInteger eti = (ElementStyleInteger)style;
   			this.setStyle(new FormElementStyleIntegerP(db,clinicKey, eti));
        } else if (style instanceof ElementStyleText) {
        	ElementStyleText ett = (ElementStyleText)style;
   			this.setStyle(new FormElementStyleTextP(db,clinicKey, ett));
        } else if (style instanceof ElementStyleSingleSelection) {
        	ElementStyleSingleSelection ett = (ElementStyleSingleSelection)style;
   			this.setStyle(new FormElementStyleSingleSelectionP(db,clinicKey, ett));
        } else if (style instanceof ElementStyleMultipleSelection) {
        	ElementStyleMultipleSelection ett = (ElementStyleMultipleSelection)style;
   			this.setStyle(new FormElementStyleMultipleSelectionP(db,clinicKey, ett));
        } else if (style instanceof ElementStyleCalculation) {
        	ElementStyleCalculation ett = (ElementStyleCalculation)style;
   			this.setStyle(new FormElementStyleCalculationP(db,clinicKey, ett));
        } else if (style instanceof ElementStyleDay) {
        	ElementStyleDay ett = (ElementStyleDay)style;
   			this.setStyle(new FormElementStyleDayP(db,clinicKey, ett));
        } else if (style instanceof ElementStyleBoolean) {
        	ElementStyleBoolean ett = (ElementStyleBoolean)style;
   			this.setStyle(new FormElementStyleBooleanP(db,clinicKey, ett));
        } else if (style instanceof ElementStyleResourceSelection) {
        	ElementStyleResourceSelection ett = (ElementStyleResourceSelection)style;
   			this.setStyle(new FormElementStyleResourceSelectionP(db,clinicKey, ett));
        }
        
    }


    /**
     * Updates the form element type.
     * <p>
     * Updates name, archive status and style from the
     * given element type.
     * @param updatedType the form element type.
     */
    public void update(ElementType updatedType) throws PersistenceException {
        // The permission check comes before any change, so a refused update leaves the object
        // untouched.
        ItemPermission p = new ItemPermission(this.getClass().getName(), "update");
        AccessController.checkPermission(p);
        String name = updatedType.getName();
        ArchiveStatus status = updatedType.getArchiveStatus();
        // Name and archive status are written before the style. If the style update throws, they
        // have already been changed. The name is lower-cased here the same way as in the
        // constructor.
        super.update(status,name,name.toLowerCase());
        // The existing style object is updated in place. Its concrete class must match the new
        // style's type; FormElementStyleTextP.update, for example, casts its argument and throws
        // ClassCastException on any other style.
        this.getStyle().update(updatedType.getStyle());
    }

	/**
	 * Deletes this element type; fails if form elements still use it.
	 *
	 */
	@Override
	public void delete(DBManager manager) throws PersistenceException{
        ItemPermission p = new ItemPermission(this.getClass().getName(), "delete");
        AccessController.checkPermission(p);
        // A type that any form element still references is not removed. The exception carries the
        // DB key of the first element's form type, with code 6.
        if (this.getFormElementsSize() > 0 ) {
			java.lang.Object one = this.getFormElements()[0].getFormType().getDBKey();
        		throw new PersistenceException(one,PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
        }
        // Reached only when no form element references this type.
        remove();
    }
    /**
     * Returns a transient form element type.
     * @return the transient representation of the form element type.
     */

    public ElementType getTransient() {
        int id = this.getId();
        ArchiveStatus status = this.getTransientArchiveStatus();
        String name = this.getName();
        IElementStyle style = this.getStyle().getTransient();
        Date cr = this.getCreationTimeDate();
        Date lc = this.getLastChangeTimeDate();
        return new ElementType(id, status, name, style, cr, lc);
    }


    /**
     * Returns the DBKey of this object.
     * @return the DBKey.
     */
	public ElementTypeDBKey getDBKey(){
		// Builds the full transient style only to read the calculation flag, so every call to
		// getDBKey, getKey or getExtendedKey pays that cost.
		boolean canCalc = this.getStyle().getTransient().isCanBeUsedInCalculations();
		return new ElementTypeDBKey(this.getId(), this.getName(), canCalc);
	}


    /**
     * Returns the DBKey of this object.
     * @return the DBKey.
     */
    @Override
    public IDBKey getKey() {
        // getKey and getExtendedKey return the same ElementTypeDBKey.
        return this.getDBKey();
    }

    /**
     * Returns the DBKey of this object.
     * @return the DBKey.
     */
    @Override
    public IDBKey getExtendedKey() {
        return this.getDBKey();
    }

    /**
     * Return the transient object of the FormElementTypeP.
     *
     * @return The transient object
     * @see FormElementTypeP#getTransient()
     */
    @Override
    public PersistentObject getTransientObject() {
        return this.getTransient();
    }

}
