package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.form.ElementEntry;
import com.dordenia.remote.form.FormEntry;
import com.dordenia.remote.form.FormEntryDBKey;
import com.dordenia.remote.form.FormMessage;
import com.dordenia.remote.form.FormTypeDBKey;
import com.dordenia.remote.form.IFormEntryOwnerDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.OwnedObjectEvent;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessController;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.security.auth.Subject;

/**
 * Persistent object for form entries.  This class is abstract, so concrete subclasses
 * will implement the {@link #getOwner() getOwner} method to return the object
 * to which the FormEntry is related.
 */

public abstract class FormEntryP extends ObjectP implements IPermissibleItem
{
	/********************************************************************
		Section:  CID class methods
	 ********************************************************************/

	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.FormEntryP"));

	static public MtClass getClass(MtDatabase mtdb)
	{
		return (MtClass) mtdb.getCachedObject(CID);
	}

	public FormEntryP(MtDatabase mtdb, int oid)
	{
		super(mtdb, oid);
	}

	protected FormEntryP(MtClass mtclass)
	{
		super(mtclass);
	}

	static public <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtdb)
	{
		return getClass(mtdb).instanceIterator(FormEntryP.class);
	}

	static public <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtdb,
	                                                                        int bufferSize)
	{
		return getClass(mtdb).instanceIterator(bufferSize, FormEntryP.class);
	}

	static public long getInstanceNumber(MtDatabase mtdb)
	{
		return getClass(mtdb).getInstanceNumber();
	}

	static public <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtdb)
	{
		return getClass(mtdb).ownInstanceIterator(FormEntryP.class);
	}

	static public <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtdb,
	                                                                           int bufferSize)
	{
		return getClass(mtdb).ownInstanceIterator(bufferSize, FormEntryP.class);
	}

	static public long getOwnInstanceNumber(MtDatabase mtdb)
	{
		return getClass(mtdb).getOwnInstanceNumber();
	}

	/********************************************************************
		Section:  completed
		Specifies whether the form entry was completed. 
	 ********************************************************************/

	private static int completedCID = MtDatabase.allocCID(new MtAttribute.Loader("completed",
	                                                                             CID));

	static public MtAttribute getCompletedAttribute(MtDatabase mtdb)
	{
		return (MtAttribute) mtdb.getCachedObject(completedCID);
	}

	public final boolean getCompleted()
	{
		return getBoolean(getCompletedAttribute(getMtDatabase()));
	}

	public final void setCompleted(boolean newValue)
	{
		setBoolean(getCompletedAttribute(getMtDatabase()), newValue);
	}

	public final void removeCompleted()
	{
		removeValue(getCompletedAttribute(getMtDatabase()));
	}

	public final boolean isCompletedDefaultValue()
	{
		return isDefaultValue(getCompletedAttribute(getMtDatabase()));
	}

	/********************************************************************
		Section:  copied
	 ********************************************************************/

	private static int copiedCID = MtDatabase.allocCID(new MtAttribute.Loader("copied", CID));

	static public MtAttribute getCopiedAttribute(MtDatabase mtdb)
	{
		return (MtAttribute) mtdb.getCachedObject(copiedCID);
	}

	public final boolean getCopied()
	{
		return getBoolean(getCopiedAttribute(getMtDatabase()));
	}

	public final void setCopied(boolean newValue)
	{
		setBoolean(getCopiedAttribute(getMtDatabase()), newValue);
	}

	public final void removeCopied()
	{
		removeValue(getCopiedAttribute(getMtDatabase()));
	}

	public final boolean isCopiedDefaultValue()
	{
		return isDefaultValue(getCopiedAttribute(getMtDatabase()));
	}

	/********************************************************************
		Section:  dayEffective
	 ********************************************************************/

	private static int dayEffectiveCID = MtDatabase.allocCID(new MtAttribute.Loader("dayEffective",
	                                                                                 CID));

	static public MtAttribute getDayEffectiveAttribute(MtDatabase mtdb)
	{
		return (MtAttribute) mtdb.getCachedObject(dayEffectiveCID);
	}

	public final GregorianCalendar getDayEffective()
	{
		return getDate(getDayEffectiveAttribute(getMtDatabase()));
	}

	public final void setDayEffective(GregorianCalendar newValue)
	{
		setDate(getDayEffectiveAttribute(getMtDatabase()), newValue);
	}

	public final void removeDayEffective()
	{
		removeValue(getDayEffectiveAttribute(getMtDatabase()));
	}

	public final boolean isDayEffectiveNull()
	{
		return isNull(getDayEffectiveAttribute(getMtDatabase()));
	}

	public final boolean isDayEffectiveDefaultValue()
	{
		return isDefaultValue(getDayEffectiveAttribute(getMtDatabase()));
	}

	/********************************************************************
		Section:  CID relationship formType
	 ********************************************************************/

	private static int formTypeCID = MtDatabase.allocCID(new MtRelationship.Loader("formType",
	                                                                                CID));

	static public MtRelationship getFormTypeRelationship(MtDatabase mtdb)
	{
		return (MtRelationship) mtdb.getCachedObject(formTypeCID);
	}

	public final FormTypeP getFormType()
	{
		return (FormTypeP) getSuccessor(getFormTypeRelationship(getMtDatabase()));
	}

	public final void setFormType(FormTypeP succ)
	{
		setSuccessor(getFormTypeRelationship(getMtDatabase()), succ);
	}

	public final void clearFormType()
	{
		clearSuccessors(getFormTypeRelationship(getMtDatabase()));
	}

	/********************************************************************
		Section:  CID relationship entryValues
	 ********************************************************************/

	private static int entryValuesCID = MtDatabase.allocCID(new MtRelationship.Loader(
															 "entryValues", CID));

	static public MtRelationship getEntryValuesRelationship(MtDatabase mtdb)
	{
		return (MtRelationship) mtdb.getCachedObject(entryValuesCID);
	}

	public final FormElementEntryValueP[] getEntryValues()
	{
		return (FormElementEntryValueP[]) getSuccessors(
														getEntryValuesRelationship(getMtDatabase()),
														FormElementEntryValueP.class);
	}

	public final int getEntryValuesSize()
	{
		return getSuccessorSize(getEntryValuesRelationship(getMtDatabase()));
	}

	public final <E extends MtObject> MtObjectIterator<E> entryValuesIterator()
	{
		return successorIterator(getEntryValuesRelationship(getMtDatabase()),
								  FormElementEntryValueP.class);
	}

	public final void setEntryValues(FormElementEntryValueP[] succs)
	{
		setSuccessors(getEntryValuesRelationship(getMtDatabase()), succs);
	}

	public final void prependEntryValues(FormElementEntryValueP succ)
	{
		prependSuccessor(getEntryValuesRelationship(getMtDatabase()), succ);
	}

	public final void appendEntryValues(FormElementEntryValueP succ)
	{
		appendSuccessor(getEntryValuesRelationship(getMtDatabase()), succ);
	}

	public final void appendEntryValues(FormElementEntryValueP[] succs)
	{
		addSuccessors(getEntryValuesRelationship(getMtDatabase()), succs);
	}

	public void removeEntryValues(FormElementEntryValueP[] succs)
	{
		removeSuccessors(getEntryValuesRelationship(getMtDatabase()), succs);
	}

	public void removeEntryValues(FormElementEntryValueP succ)
	{
		removeSuccessor(getEntryValuesRelationship(getMtDatabase()), succ);
	}

	public final void clearEntryValues()
	{
		clearSuccessors(getEntryValuesRelationship(getMtDatabase()));
	}

	/********************************************************************
		Section:  index formEntryId
	 ********************************************************************/

	private static int formEntryIdIndexCID = MtDatabase.allocCID(new MtIndex.Loader(
		"com.dordenia.persist.clinic.formEntryId"));

	/**
	 * This is the persistent type name string for this hierarchy.
	 */
	public static final String PERSISTENT_TYPE = "FormEntryP";

	static public MtIndex getFormEntryIdIndex(MtDatabase mtdb)
	{
		return (MtIndex) mtdb.getCachedObject(formEntryIdIndexCID);
	}

	/**
	 * The index key is the pair (clinic id, form entry id), so an id identifies an entry only
	 * within one clinic. Returns null when nothing matches.
	 */
	static public FormEntryP lookupFormEntryId(MtDatabase mtdb, int clinicId, int formEntryId)
	{
		return (FormEntryP) getFormEntryIdIndex(mtdb).lookup(
			new Object[] {new Integer(clinicId), new Integer(formEntryId)}, getClass(mtdb));
	}

	static public FormEntryP[] lookupObjectsFormEntryId(MtDatabase mtdb, int clinicId,
		int formEntryId)
	{
		return (FormEntryP[]) getFormEntryIdIndex(mtdb).lookupObjects(
			new Object[] {new Integer(clinicId), new Integer(formEntryId)}, getClass(mtdb),
			FormEntryP.class);
	}

	/**
	 * This variant filters by this class, iterates in direction 1 and passes a buffer size of 0.
	 */
	static public <E extends MtObject> MtObjectIterator<E> formEntryIdIterator(MtDatabase mtdb,
		int fromClinicId, int fromFormEntryId, int toClinicId, int toFormEntryId)
	{
		return getFormEntryIdIndex(mtdb).iterator(
			new Object[] {new Integer(fromClinicId), new Integer(fromFormEntryId)},
			new Object[] {new Integer(toClinicId), new Integer(toFormEntryId)}, getClass(mtdb),
			1, 0, FormEntryP.class);
	}

	static public <E extends MtObject> MtObjectIterator<E> formEntryIdIterator(MtDatabase mtdb,
		int fromClinicId, int fromFormEntryId, int toClinicId, int toFormEntryId,
		MtClass filterClass, int direction, int bufferSize)
	{
		return getFormEntryIdIndex(mtdb).iterator(
			new Object[] {new Integer(fromClinicId), new Integer(fromFormEntryId)},
			new Object[] {new Integer(toClinicId), new Integer(toFormEntryId)}, filterClass,
			direction, bufferSize, FormEntryP.class);
	}

	static public FormEntryP lookupId(MtDatabase mtdb, ClinicDBKey clinicKey, int id)
		throws PersistenceException
	{
		// A missing entry throws PersistenceException(0) instead of returning null.
		FormEntryP obj = lookupFormEntryId(mtdb, clinicKey.getID(), id);
		
		if (obj != null)
			return obj;
		else
			throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
	}

	/********************************************************************
		Section:  Constructor
	 ********************************************************************/

	/**
	 * Create a new FormEntry with the specified information.<br>
	 * Subclasses manage their own relationships with their owner objects.
	 *
	 * @param mtclass The MtClass for the persistent object
	 * @param clinicKey The ClinicDBKey for the associated clinic
	 * @param id The locally unique ID for this FormEntry
	 * @param entry The transient object used for initialization
	 * @param formTypeP The type (parsed blueprint) of the form
	 * @param clinicLocation The location where the form is owned
	 *
	 * @throws PersistenceException
	 */
	protected FormEntryP(MtClass mtclass, ClinicDBKey clinicKey, int id, FormEntry entry,
						 FormTypeP formTypeP, ClinicLocationP clinicLocation)
		throws PersistenceException
	{
		super(mtclass, clinicKey, id, entry.getArchiveStatus());
		// With no location, the permission is built with a null location key.
		ClinicLocationDBKey locKey = (clinicLocation == null) ? null : clinicLocation.getDBKey();
		ItemPermission item = new ItemPermission(this.getClass().getName(), "create",
												  locKey);
		// The create permission is checked before any attribute or relationship is written. If
		// access is refused, AccessController throws before the form type or values are touched.
		AccessController.checkPermission(item);

		// set the relationship to the form type
		setFormType(formTypeP);

		// This must follow setFormType, because updateInternal resolves every element id through
		// getFormType().
		updateInternal(entry);
	}

	/**
	 * Update values from the specified transient object.<br>
	 *
	 * @param updatedEntry The FormEntry
	 * @param manager the database manager
	 * @throws PersistenceException
	 */
	public void update(FormEntry updatedEntry, DBManager manager)
		throws PersistenceException
	{
		ItemPermission item = new ItemPermission(this.getClass().getName(), "update",
												  this);
		AccessController.checkPermission(item);

		// update archive status attributes -- subclasses handle the relationship with
		// their owner objects
		ArchiveStatus archStat = updatedEntry.getArchiveStatus();
		// Archive status is applied through the superclass before the element values and simple
		// attributes.
		super.update(archStat);

		updateInternal(updatedEntry);
		// A missing owner skips the event but keeps the update already applied.
		if (getOwner() != null)
		{
			getOwner().eventHappened(new OwnedObjectEvent(this,
														   getCreationTimeDate()), manager);
		}
	}

	/**
	 * Internal update method.
	 *
	 * @param updatedEntry
	 * @throws PersistenceException
	 */
	private void updateInternal(FormEntry updatedEntry) throws PersistenceException
	{
		// Values are only added or overwritten, never removed. Stored values whose element is
		// absent from updatedEntry keep their old value. If an element id repeats, the later entry
		// wins. Each entry rescans all stored values.
		ElementEntry[] entries = updatedEntry.getElementEntries();
		
		/* Used to find the corresponding FormElementP for each entry. */
		FormTypeP formType = getFormType();

		for (int i = 0; i < entries.length; i++)
		{
			ElementEntry nextEntry = entries[i];

			Object value = nextEntry.getValue();
			FormElementP elementP = formType.getElement(nextEntry.getElementId());
			FormElementEntryValueP elementEntry = findEntryValue(elementP);

			/* If no element entry was found, create a new one. */
			if (elementEntry == null)
			{
				FormElementEntryValueP valueP = new FormElementEntryValueP(
																		   getClinicKey(), elementP,
																		   value);
				appendEntryValues(valueP);
			}
			else
			{
				elementEntry.setValue(value);
			}
		}

		// set the effective day
		GregorianCalendar effCal = DayDate.toCalendar(updatedEntry.getEffectiveDay());

		// A null effective day removes the attribute, so isNull() reports it as absent and the
		// transient and key carry a null day.
		if (effCal == null)
		{
			removeDayEffective();
		}
		else
		{
			setDayEffective(effCal);
		}

		// set other simple attributes
		setCompleted(updatedEntry.isCompleted());
		// Both flags are always overwritten from the transient; they are never left unchanged.
		setCopied(updatedEntry.isCopied());
	}

	/**
	 * Find the FormElementEntryValueP corresponding to the specified
	 * element.  Returns null if no value exists. 
	 * 
	 * @param element The form element to search for.
	 * @return The corresponding FormElementEntryValue, if any.
	 */
	private FormElementEntryValueP findEntryValue(FormElementP element)
	{
		FormElementEntryValueP[] values = getEntryValues();
		FormElementEntryValueP result = null;

		// The loop stops at the first value whose form element equals the given element, using
		// equals() rather than identity.
		for (int i = 0; (i < values.length) && (result == null); i++)
		{
			if (values[i].getFormElement().equals(element))
				result = values[i];
		}

		return result;
	}

	/**
	 * Get a transient object.
	 *
	 * @return A <code>FormEntry</code>
	 */
	public FormEntry getTransient()
	{
		// This needs a non-null owner and a set form type; either missing gives a
		// NullPointerException.
		int id = getId();
		ArchiveStatus archStat = getTransientArchiveStatus();
		FormTypeDBKey typeKey = getFormType().getDBKey();
		boolean completed = getCompleted();
		boolean copied = getCopied();

		// get the IFormEntryOwnerDBKey from the owner object
		IFormEntryOwnerDBKey ownerKey = getOwner().getFormEntryOwnerDBKey();

		// get the dayEffective
		DayDate dayEff = null;

		// dayEff stays null when the attribute is unset, so the transient has no effective day.
		if (!isNull(getDayEffectiveAttribute(getMtDatabase())))
		{
			dayEff = DayDate.toDayDate(getDayEffective());
		}

		// get the element entries
		ElementEntry[] entries = getTransientElementEntries();
		Date crDate = getCreationTimeDate();
		Date lcDate = getLastChangeTimeDate();
		return new FormEntry(id, archStat, typeKey, completed, ownerKey, dayEff, entries, crDate,
							  lcDate, copied);
	}

	/**
	 * Get the element entries as a transient array.
	 *
	 * @return The <code>ElementEntry[]</code>
	 */
	private ElementEntry[] getTransientElementEntries()
	{
		FormElementEntryValueP[] entriesP = getEntryValues();
		// The array keeps the order of the entryValues relationship.
		ElementEntry[] entries = new ElementEntry[entriesP.length];
		
		for (int i = 0; i < entriesP.length; i++)
		{
			entries[i] = entriesP[i].getTransient();
		}
		
		return entries;
	}

	/**
	 * Get the transient object.
	 *
	 * @return The <code>PersistentObject</code>
	 */
	public PersistentObject getTransientObject()
	{
		return getTransient();
	}

	/**
	 * Subclasses must implement this method to provide their parent owner objects.
	 *
	 * @return The <code>IFormEntryOwnerP</code>
	 */
	public abstract IFormEntryOwnerP getOwner();

	/**
	 * Delete this object.
	 * 
	 * @param manager the database manager
	 */
	public void delete(DBManager manager) throws PersistenceException
	{
		ItemPermission item = new ItemPermission(this.getClass().getName(), "delete",
												  this);
		AccessController.checkPermission(item);

        FormElementEntryValueP[] entries = getEntryValues();
		// Completed entries cannot be deleted. The check comes after the permission check and
		// before any value is deleted, so a refusal leaves everything in place.
		if (getCompleted())
		{
			FormMessage message = new FormMessage(FormMessage.COMPLETED_FORM_ENTRY_CAN_NOT_BE_DELETED);
			RequestResponse response = new RequestResponse(message);
			throw new PersistenceException(response);
		}
		for (int i = 0; i < entries.length; i++)
		{
			// trigger the event only on the owner object
            entries[i].delete();
		}

        // The owner is read before remove(), while this object still holds its relationship.
        IFormEntryOwnerP owner = getOwner();
		remove();
        // When the owner is itself being deleted, no event is sent to it. Otherwise the event
        // carries no object and the current time.
        if (!owner.isBeingDeleted())
        {
            owner.eventHappened(new OwnedObjectEvent(null, new Date()), manager);
        }
	}

	/**
	 * Get the DBKey of the corresponding transient object.
	 *
	 * @return The <code>FormEntryDBKey</code>
	 */
	public FormEntryDBKey getDBKey()
	{
		IFormEntryOwnerDBKey ownerKey = getOwner().getFormEntryOwnerDBKey();
		DayDate effDay = null;

		if (!isNull(getDayEffectiveAttribute(getMtDatabase())))
		{
			effDay = DayDate.toDayDate(getDayEffective());
		}

		// Like getTransient, this needs an owner and a form type. Name and key both come from the
		// form type.
		return new FormEntryDBKey(getId(), getFormType().getName(), effDay, getCompleted(),
								   ownerKey, getCopied(), getModifiedByUserKey(),
								   getLastChangeTimeDate(), getFormType().getDBKey());
	}

	/**
	 * Get the IDBKey.
	 *
	 * @return The <code>IDBKey</code>
	 */
	public IDBKey getKey()
	{
		return getDBKey();
	}

	/**
	 * Get the extended DBKey, which for this type is the same as the standard
	 * DBKey.
	 *
	 * @return The <code>FormEntryDBKey</code>
	 */
	public IDBKey getExtendedKey()
	{
		return getDBKey();
	}

	/**
	 * Test whether the specified subject is related to this object to the
	 * extent necessary to access the relationship with the related class.
	 * @see com.dordenia.remote.database.IPermissibleItem#isRelated(Subject, java.lang.String)
	 *
	 * @param subject The <code>Subject</code>
	 * @param name The relationship name
	 * @return Returns true if the subject has the specified relationship to this object
	 */
	public boolean isRelated(Subject subject, String name)
	{
		// Relationship checks are answered entirely by the owner.
		return getOwner().isRelated(subject, name);
	}

	/**
	 * Determine if this item is located at the given location.
	 * This is a default implementation which just checks the owner.
	 * Subclasses can override this if there is a more efficient implementation.
	 * @see com.dordenia.remote.database.IPermissibleItem#isLocatedAt(com.dordenia.remote.clinic.ClinicLocationDBKey)
	 */
	public boolean isLocatedAt(ClinicLocationDBKey locKey)
	{
		// Location checks are answered entirely by the owner.
		return getOwner().isLocatedAt(locKey);
	}
}
