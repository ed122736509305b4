/*
 * Server-side create, update and read operations for form element types, form types and form
 * entries, each bound to a clinic key. Every public method wraps its database work in an anonymous
 * add, update or read-only command and hands it to the DBManager, which runs it as a transaction
 * and returns what execute produced. Add commands receive the new object id as nextID, build a
 * persistent object from the client's transient copy, and return either the new transient object
 * or its key. Update commands cache the stored object, expose its last change time and the client
 * copy's timestamp, and can drop that cache through clearLocalMembers. Form type operations first
 * turn the type's parts into persistent element types with getElementTypesTIP.
 */
package com.dordenia.server.manager;

import com.dordenia.persist.clinic.FormElementTypeP;
import com.dordenia.persist.clinic.FormEntryP;
import com.dordenia.persist.clinic.FormTypeP;
import com.dordenia.persist.clinic.IFormEntryOwnerP;
import com.dordenia.persist.clinic.ObjectP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.form.ElementType;
import com.dordenia.remote.form.ElementTypeDBKey;
import com.dordenia.remote.form.FormCRG;
import com.dordenia.remote.form.FormElement;
import com.dordenia.remote.form.FormEntry;
import com.dordenia.remote.form.FormEntryDBKey;
import com.dordenia.remote.form.FormPart;
import com.dordenia.remote.form.FormType;
import com.dordenia.remote.form.FormTypeDBKey;
import com.dordenia.remote.form.IFormEntryOwnerDBKey;
import com.dordenia.remote.util.DBEvent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBAddCommand;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.database.IDBUpdateCommand;
import com.matisse.MtDatabase;

import java.util.Hashtable;

/**
 * Holds no per-request state: each call builds a fresh command, so all transaction handling lives
 * in the DBManager given to the constructor.
 */
public class FormManagerLocal {

	/**
	 * Set once by the constructor and used by every public method to run its command.
	 */
	private DBManager mDBManager;



	// transient form parts to persistent element types, keyed by part id
	static Hashtable<Integer, FormElementTypeP> getElementTypesTIP(MtDatabase db, ClinicDBKey clinicKey, FormPart[] parts) throws PersistenceException {
		// 89 is only the initial capacity; the table grows if a form has more element parts.
		Hashtable<Integer, FormElementTypeP> table = new Hashtable<Integer, FormElementTypeP> (89);
		for (int i=0;i<parts.length;i++) {
			// Parts that are not FormElement instances are skipped, so they get no entry; for
			// parts [element id 3, other part, element id 7] the table has keys 3 and 7 only.
			if (parts[i] instanceof FormElement) {
				FormElement element = (FormElement) parts[i];
				Integer partID = new Integer(element.getId());
				// The cast throws ClassCastException if the element's type key resolves to an
				// object that is not a FormElementTypeP.
				FormElementTypeP type = (FormElementTypeP) UtilityManagerLocal.getObjectTIP(db, clinicKey, element.getTypeKey());
				// Hashtable rejects null values, so a lookup that yields null ends in a
				// NullPointerException; two elements with the same id leave only the later one's
				// type.
				table.put(partID, type);
			}
		}
		return table;
	}

	public FormManagerLocal(DBManager dbmanager) {
		mDBManager = dbmanager;
	}

	private DBManager getDBManager() {
		return mDBManager;
	}

	// Element Type

	public ElementTypeDBKey createElementType(final FormCRG.CreateElementTypeCR cr) throws PersistenceException {

		// Captured as final so the anonymous command can return the same clinic key from
		// getClinicKey and use it in execute.
		final ClinicDBKey clinicKey = cr.getClinicKey();

		IDBAddCommand command = new IDBAddCommand() {
			@Override
			public Object execute(DBManager manager, int nextID) throws PersistenceException {
				ElementType prenatalType = cr.getPrenatalType();
				// The persistent type is built in the current database under the supplied nextID,
				// from the client's not-yet-stored copy.
				FormElementTypeP newType = new FormElementTypeP((MtDatabase)manager.getCurrentDB(), clinicKey, nextID, prenatalType);
				ElementType type = newType.getTransient();
				// The event is built from the transient copy of the new object, so it carries the
				// assigned key rather than the prenatal one.
				DBEvent event = new DBEvent(DBEvent.CREATE, clinicKey, type.getDBKey(), type, true);
				manager.getPublisher().saveEventByThread(event);
				return type;
			}

			@Override
			public String getIDKey() {
				return "FormElementTypeP";
			}

			@Override
			public ClinicDBKey getClinicKey() {
				return clinicKey;
			}};
			// execute returned the transient ElementType, so the cast matches; only its key goes
			// back to the caller.
			ElementType type = (ElementType)getDBManager().executeAddTransaction(command);
			return type.getDBKey();
	}
	
	
	

	/**
	 * Applies the client's edited element type to the stored one found by its id, then publishes
	 * an UPDATE event with the refreshed transient copy.
	 */
	public ElementTypeDBKey updateElementType(final FormCRG.UpdateElementTypeCR cr) throws PersistenceException {

		final ClinicDBKey clinicKey = cr.getClinicKey();

		IDBUpdateCommand command = new IDBUpdateCommand() {

			final ElementType updatedType = cr.getElementType();
			// Cache shared by execute and getCurrentChangeTime, so both work on one looked-up
			// object within an attempt.
			FormElementTypeP mCurrentP = null;

			@Override
			public Object execute(DBManager manager) throws PersistenceException {

				MtDatabase db = (MtDatabase)manager.getCurrentDB();
				FormElementTypeP typeP = getCurrent(db);
				typeP.update(updatedType);

				ElementType type = typeP.getTransient();
				DBEvent event = new DBEvent(DBEvent.UPDATE, clinicKey, type.getDBKey(), type, true);
				manager.getPublisher().saveEventByThread(event);
				return type;
			}

			private FormElementTypeP getCurrent(MtDatabase db) throws PersistenceException{
				if (mCurrentP == null) {
					// The stored object is found by the id carried in the client's copy, not by a
					// separate key.
					mCurrentP = FormElementTypeP.lookupId(db, clinicKey, updatedType.getID());
				}
				return mCurrentP;
			}

			@Override
			public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
				// The stored object's last change time, which the command reports alongside the
				// client copy's timestamp from getPreviousChangeTime.
				return getCurrent(db).getLastChangeTime();
			}

			@Override
			public long getPreviousChangeTime() {
				return updatedType.getChangeTimeStamp().getTime();
			}

			@Override
			public void clearLocalMembers() {
				// Dropping the cache makes the next getCurrent call repeat the lookup instead of
				// reusing an object from an earlier attempt.
				mCurrentP=null;
			}
		};
		ElementType type = (ElementType)getDBManager().executeUpdateTransaction(command);
		return type.getDBKey();
	}
	
	
	// Form Type

	public FormTypeDBKey createFormType(final FormCRG.CreateFormTypeCR cr) throws PersistenceException {

		final ClinicDBKey clinicKey = cr.getClinicKey();

		IDBAddCommand command = new IDBAddCommand() {

			@Override
			public Object execute(DBManager manager, int nextID) throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();
				FormType prenatalType = cr.getPrenatalType();
				// Element types are resolved before the FormTypeP is constructed, because its
				// constructor takes them as a table keyed by part id.
				Hashtable<Integer, FormElementTypeP> elementTypes = getElementTypesTIP(db, clinicKey, prenatalType.getParts());
				FormTypeP typeP = new FormTypeP((MtDatabase)manager.getCurrentDB(), clinicKey, nextID, prenatalType, elementTypes);
				FormType type = typeP.getTransient();
				DBEvent event = new DBEvent(DBEvent.CREATE, clinicKey, type.getDBKey(), type, true);
				manager.getPublisher().saveEventByThread(event);
				return type;
			}

			@Override
			public String getIDKey() {
				return "FormTypeP";
			}

			@Override
			public ClinicDBKey getClinicKey() {
				return clinicKey;
			}};
			FormType type = (FormType)getDBManager().executeAddTransaction(command);
			return type.getDBKey();
	}


	/**
	 * Creates a new form type from a stored one under a new id, with the same parts and a name
	 * marked by a trailing asterisk.
	 */
	public FormTypeDBKey duplicateFormType(final FormCRG.DuplicateFormTypeCR cr) throws PersistenceException {

		final ClinicDBKey clinicKey = cr.getClinicKey();

		IDBAddCommand command = new IDBAddCommand() {

			@Override
			public Object execute(DBManager manager, int nextID) throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();
				FormTypeDBKey formTypeKey = cr.getFormTypeKey();
				// The source type must exist in this clinic; the cast fails if the key resolves to
				// another kind of object.
				FormTypeP toBeDuplicatedType = (FormTypeP) UtilityManagerLocal.getObjectTIP(db, clinicKey, formTypeKey);
				FormType prenatalType = toBeDuplicatedType.getTransient();
				// Only the transient copy is renamed, so the source stays unchanged; "Intake"
				// becomes "Intake*", and duplicating that again gives "Intake**".
				prenatalType.setName(prenatalType.getName() + "*");
				// The copy's parts are resolved again, so the new type refers to the same
				// persistent element types as the source.
				Hashtable<Integer, FormElementTypeP> elementTypes = getElementTypesTIP(db, clinicKey, prenatalType.getParts());
				FormTypeP typeP = new FormTypeP((MtDatabase)manager.getCurrentDB(), clinicKey, nextID, prenatalType, elementTypes);
				FormType type = typeP.getTransient();
				DBEvent event = new DBEvent(DBEvent.CREATE, clinicKey, type.getDBKey(), type, true);
				manager.getPublisher().saveEventByThread(event);
				return type;
			}

			@Override
			public String getIDKey() {
				return "FormTypeP";
			}

			@Override
			public ClinicDBKey getClinicKey() {
				return clinicKey;
			}};
			FormType type = (FormType)getDBManager().executeAddTransaction(command);
			return type.getDBKey();
	}








	public FormTypeDBKey updateFormType(final FormCRG.UpdateFormTypeCR cr) throws PersistenceException {

		final ClinicDBKey clinicKey = cr.getClinicKey();
		final FormType updatedType = cr.getFormType();

		IDBUpdateCommand command = new IDBUpdateCommand() {

			FormTypeP mCurrentP = null;

			@Override
			public Object execute(DBManager manager) throws PersistenceException {
				MtDatabase db = (MtDatabase)manager.getCurrentDB();
				// Resolved from the client's edited parts before the update, so parts added on the
				// client map to their element types.
				Hashtable<Integer, FormElementTypeP> elementTypes = getElementTypesTIP(db, clinicKey, updatedType.getParts());
				getCurrent(db).update(updatedType, elementTypes);
				// getCurrent returns the cached object again, so the transient copy reflects the
				// update just applied.
				FormType type = getCurrent(db).getTransient();
				DBEvent event = new DBEvent(DBEvent.UPDATE, clinicKey, type.getDBKey(), type, true);
				manager.getPublisher().saveEventByThread(event);
				return type;
			}

			private FormTypeP getCurrent(MtDatabase db) throws PersistenceException {
				if (mCurrentP == null) {
					mCurrentP = FormTypeP.lookupId(db, clinicKey, updatedType.getID());
				}
				return mCurrentP;
			}

			@Override
			public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
				return getCurrent(db).getLastChangeTime();
			}

			@Override
			public long getPreviousChangeTime() {
				return updatedType.getChangeTimeStamp().getTime();
			}

			@Override
			public void clearLocalMembers() {
				mCurrentP=null;
			}
		};
		FormType type = (FormType)getDBManager().executeUpdateTransaction(command);
		return type.getDBKey();
	}


	// Form Entry
	public FormEntryDBKey createFormEntry(final FormCRG.CreateFormEntryCR cr) throws PersistenceException {

		final ClinicDBKey clinicKey = cr.getClinicKey();

		IDBAddCommand command = new IDBAddCommand() {
			@Override
			public Object execute(DBManager manager, int nextID) throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();
				FormEntry prenatalEntry = cr.getPrenatalEntry();
				// Both the form type and the owner are looked up from keys inside the prenatal
				// entry; the owner cast fails if the key names an object that is not an entry
				// owner.
				FormTypeP formType = (FormTypeP) UtilityManagerLocal.getObjectTIP(db, clinicKey, prenatalEntry.getFormTypeKey());
				IFormEntryOwnerP entryOwner = (IFormEntryOwnerP) UtilityManagerLocal.getObjectTIP(db, clinicKey, prenatalEntry.getOwnerKey());
				// Creation is delegated to the owner, which receives the manager as well as the
				// new id and the form type.
				FormEntryP entry = entryOwner.createFormEntry(nextID, prenatalEntry, formType, manager);
				return entry.getDBKey();
			}

			@Override
			public String getIDKey() {
				return "FormTypeP";
			}

			@Override
			public ClinicDBKey getClinicKey() {
				return clinicKey;
			}};
			// Here execute returns the new key itself rather than a transient object, so the
			// result is cast straight to FormEntryDBKey.
			return (FormEntryDBKey)getDBManager().executeAddTransaction(command);
	}

	/**
	 * Copies a stored entry into the given owner, which need not be the source entry's owner,
	 * under a new id.
	 */
	public FormEntryDBKey pasteFormEntry(final FormCRG.PasteFormEntryCR cr) throws PersistenceException {

		final ClinicDBKey clinicKey = cr.getClinicKey();

		IDBAddCommand command = new IDBAddCommand() {
			@Override
			public Object execute(DBManager manager, int nextID) throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();
				IFormEntryOwnerDBKey entryOwnerKey = cr.getEntryOwnerKey();
				FormEntryDBKey key = cr.getKey();
				DayDate effectiveDay = cr.getEffectiveDay();
				IFormEntryOwnerP formEntryOwnerP = (IFormEntryOwnerP) UtilityManagerLocal.getObjectTIP(db, clinicKey, entryOwnerKey);
				FormEntryP formEntryP = (FormEntryP) UtilityManagerLocal.getObjectTIP(db, clinicKey, key);
				FormTypeP formType = formEntryP.getFormType();
				// The copy takes the source entry's form type and content, then gets the requested
				// effective day and is reset to not completed.
				FormEntry copy = formEntryP.getTransient();
				copy.setEffectiveDay(effectiveDay);
				copy.setCompleted(false);
				// The copied flag is set on the transient copy before creation and again on the
				// persistent entry afterwards.
				copy.setCopied(true);
				FormEntryP entry = formEntryOwnerP.createFormEntry(nextID, copy, formType, manager);
				entry.setCopied(true);
				return entry.getDBKey();
			}

			@Override
			public String getIDKey() {
				return "FormTypeP";
			}

			@Override
			public ClinicDBKey getClinicKey() {
				return clinicKey;
			}};
			return (FormEntryDBKey)getDBManager().executeAddTransaction(command);
	}


	/**
	 * Applies the client's edited entry to the stored entry found by its id and returns that
	 * entry's key; unlike the type updates, no event is published here.
	 */
	public FormEntryDBKey updateFormEntry(final FormCRG.UpdateFormEntryCR cr) throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();
		final FormEntry updatedEntry = cr.getFormEntry();

		IDBUpdateCommand command = new IDBUpdateCommand() {
			FormEntryP mCurrentP = null;

			@Override
			public Object execute(DBManager manager) throws PersistenceException {
				MtDatabase db = (MtDatabase)manager.getCurrentDB();
				// The entry's own update receives the manager along with the edited copy.
				getCurrent(db).update(updatedEntry, manager);

				return getCurrent(db).getDBKey();
			}

			private FormEntryP getCurrent(MtDatabase db) throws PersistenceException {
				if (mCurrentP == null) {
					mCurrentP = FormEntryP.lookupId(db, clinicKey, updatedEntry.getID());
				}
				return mCurrentP;
			}

			@Override
			public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
				return getCurrent(db).getLastChangeTime();
			}

			@Override
			public long getPreviousChangeTime() {
				return updatedEntry.getChangeTimeStamp().getTime();
			}

			@Override
			public void clearLocalMembers() {
				mCurrentP=null;
			}
		};
		return (FormEntryDBKey)getDBManager().executeUpdateTransaction(command);
	}


	/**
	 * Returns the keys of the entries held directly by the given owner.
	 */
	public FormEntryDBKey[] readOwnerFormEntryKeys(final FormCRG.ReadOwnerFormEntryKeysCR cr) throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();

		IDBReadOnlyCommand command = new IDBReadOnlyCommand() {

			@Override
			public Object execute(DBManager manager) throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();
				IFormEntryOwnerDBKey key = cr.getOwnerKey();
				IFormEntryOwnerP entryOwner = (IFormEntryOwnerP) UtilityManagerLocal.getObjectTIP(db, clinicKey, key);
				return entryOwner.getContainedFormEntryKeys();
			}
		};
		return (FormEntryDBKey[])getDBManager().executeReadOnlyTransaction(command);
	}

	public FormEntryDBKey[] readPatientFormEntryKeys(final FormCRG.ReadPatientFormEntryKeysCR cr) throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();

		IDBReadOnlyCommand command = new IDBReadOnlyCommand() {

			@Override
			public Object execute(DBManager manager) throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();
				IFormEntryOwnerDBKey key = cr.getOwnerKey();
				IFormEntryOwnerP entryOwner = (IFormEntryOwnerP) UtilityManagerLocal.getObjectTIP(db, clinicKey, key);
				PatientP patient = entryOwner.getPatient();
				// Entries are taken from the owner's patient when there is one; with no patient,
				// the owner's own entries are used instead.
				return (patient == null ? entryOwner.getContainedFormEntryKeys() : patient.getContainedFormEntryKeys());
			}
		};
		return (FormEntryDBKey[])getDBManager().executeReadOnlyTransaction(command);
	}


	/**
	 * Returns the keys of the form types the owner lists as its defaults.
	 */
	public FormTypeDBKey[] readOwnerDefaultFormTypeKeys(final FormCRG.ReadOwnerDefaultFormTypeKeysCR cr) throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();

		IDBReadOnlyCommand command = new IDBReadOnlyCommand() {

			@Override
			public Object execute(DBManager manager) throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();
				IFormEntryOwnerDBKey key = cr.getOwnerKey();
				IFormEntryOwnerP entryOwner = (IFormEntryOwnerP) UtilityManagerLocal.getObjectTIP(db, clinicKey, key);
				return entryOwner.getDefaultFormTypeKeys();
			}
		};
		return (FormTypeDBKey[])getDBManager().executeReadOnlyTransaction(command);
	}


	public com.dordenia.remote.form.FormEntry[] readFlowSheetFormEntries(final FormCRG.ReadFlowSheetFormEntriesCR cr) throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();

		IDBReadOnlyCommand command = new IDBReadOnlyCommand() {

			@Override
			public Object execute(DBManager manager) throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();
				IFormEntryOwnerDBKey key = cr.getOwnerKey();
				FormTypeDBKey typeKey = cr.getFormTypeKey();
				IFormEntryOwnerP entryOwner = (IFormEntryOwnerP) UtilityManagerLocal.getObjectTIP(db, clinicKey, key);
				FormTypeP formType = (FormTypeP) UtilityManagerLocal.getObjectTIP(db, clinicKey, typeKey);
				// The owner chooses which of its entries belong to the flow sheet for the given
				// form type.
				FormEntryP[] entriesP = entryOwner.getFlowSheetFormEntries(formType);
				// The persistent entries are converted to transient copies in an array typed
				// FormEntry, so the cast on the result holds.
				FormEntry[] entries = (FormEntry[])ObjectP.getTransientObjects(entriesP, FormEntry.class);
				return entries;
			}
		};
		return (FormEntry[])getDBManager().executeReadOnlyTransaction(command);
	}


	/**
	 * Finds the form type of one stored entry through the entry itself and returns it as a
	 * transient copy.
	 */
	public FormType readFormEntryFormType(final FormCRG.ReadFormEntryFormTypeCR cr) throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();

		IDBReadOnlyCommand command = new IDBReadOnlyCommand() {

			@Override
			public Object execute(DBManager manager) throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();
				FormEntryDBKey key = cr.getFormEntryKey();
				FormEntryP entry = (FormEntryP) UtilityManagerLocal.getObjectTIP(db, clinicKey, key);
				// The form type is reached through the stored entry, so only the entry key is
				// needed; the entry must exist in this clinic.
				FormType type = entry.getFormType().getTransient();
				return type;
			}
		};
		return (FormType)getDBManager().executeReadOnlyTransaction(command);
	}
}
