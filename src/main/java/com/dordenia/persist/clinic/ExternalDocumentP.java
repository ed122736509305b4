/*
 * Stores an external document as a Matisse object keyed by clinic id and document id. Its fields
 * are a title, an original file name, tags, and a reference to a shared BlobP that holds the
 * contents. The constructor and both update methods check an ItemPermission for the object's
 * runtime class, then go through internalUpdate, which keeps the blob reference counts in step.
 * delete checks the same way and releases the blob before removing the object. Lookups use the
 * composite ExternalDocumentId index, and getTransientObject and getDBKey turn the stored fields
 * into remote value objects.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.BlobDBKey;
import com.dordenia.remote.util.ExternalDocument;
import com.dordenia.remote.util.ExternalDocumentExtendedDBKey;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessController;
import java.util.Arrays;
import java.util.List;

/**
 * Persistent class for ExternalDocument
 */
public class ExternalDocumentP extends ObjectP {

    // cached class info
    private static int CID = MtDatabase.allocCID(new MtClass.Loader(
        "com.dordenia.persist.clinic.ExternalDocumentP"));

    public static MtClass getClass(MtDatabase db) {
        return (MtClass) db.getCachedObject(CID);
    }

    public ExternalDocumentP(MtDatabase db, int mtOid) {
        super(db, mtOid);
    }

    protected ExternalDocumentP(MtClass mtCls) {
        super(mtCls);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
        return getClass(db).instanceIterator(ExternalDocumentP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db,
        int numObjPerBuffer) {
        return getClass(db).instanceIterator(numObjPerBuffer, ExternalDocumentP.class);
    }

    public static long getInstanceNumber(MtDatabase db) {
        return getClass(db).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
        return getClass(db).ownInstanceIterator(ExternalDocumentP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db,
        int numObjPerBuffer) {
        return getClass(db).ownInstanceIterator(numObjPerBuffer, ExternalDocumentP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase db) {
        return getClass(db).getOwnInstanceNumber();
    }

    // cached attribute title info
    private static int titleCID = MtDatabase.allocCID(new MtAttribute.Loader("title", CID));

    public static MtAttribute getTitleAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(titleCID);
    }

    public final String getTitle() {
        return getString(getTitleAttribute(getMtDatabase()));
    }

    public final void setTitle(String val) {
        setString(getTitleAttribute(getMtDatabase()), val);
    }

    public final void removeTitle() {
        removeValue(getTitleAttribute(getMtDatabase()));
    }

    public final boolean isTitleDefaultValue() {
        return isDefaultValue(getTitleAttribute(getMtDatabase()));
    }

    // cached attribute externalFileName info
    private static int externalFileNameCID = MtDatabase.allocCID(new MtAttribute.Loader(
        "externalFileName", CID));

    public static MtAttribute getExternalFileNameAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(externalFileNameCID);
    }

    public final String getExternalFileName() {
        return getString(getExternalFileNameAttribute(getMtDatabase()));
    }

    public final void setExternalFileName(String val) {
        setString(getExternalFileNameAttribute(getMtDatabase()), val);
    }

    public final void removeExternalFileName() {
        removeValue(getExternalFileNameAttribute(getMtDatabase()));
    }

    public final boolean isExternalFileNameNull() {
        return isNull(getExternalFileNameAttribute(getMtDatabase()));
    }

    public final boolean isExternalFileNameDefaultValue() {
        return isDefaultValue(getExternalFileNameAttribute(getMtDatabase()));
    }

    // cached attribute tags info
    private static int tagsCID = MtDatabase.allocCID(new MtAttribute.Loader("tags", CID));

    public static MtAttribute getTagsAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(tagsCID);
    }

    /**
     * hasAllTags treats a null result here as a document with no tags.
     */
    public final String[] getTags() {
        return getStrings(getTagsAttribute(getMtDatabase()));
    }

    public final void setTags(String[] val) {
        setStrings(getTagsAttribute(getMtDatabase()), val);
    }

    public final void removeTags() {
        removeValue(getTagsAttribute(getMtDatabase()));
    }

    public final boolean isTagsNull() {
        return isNull(getTagsAttribute(getMtDatabase()));
    }

    public final boolean isTagsDefaultValue() {
        return isDefaultValue(getTagsAttribute(getMtDatabase()));
    }

    // cached relationship blob info
    private static int blobCID = MtDatabase.allocCID(new MtRelationship.Loader("blob", CID));

    public static MtRelationship getBlobRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(blobCID);
    }

    public final BlobP getBlob() {
        return (BlobP) getSuccessor(getBlobRelationship(getMtDatabase()));
    }

    public final void setBlob(BlobP succ) {
        setSuccessor(getBlobRelationship(getMtDatabase()), succ);
    }

    public final void clearBlob() {
        clearSuccessors(getBlobRelationship(getMtDatabase()));
    }

    // cached index externalDocumentId info
    private static int externalDocumentIdIndexCID = MtDatabase
        .allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.ExternalDocumentId"));

    public static MtIndex getExternalDocumentIdIndex(MtDatabase db) {
        return (MtIndex) db.getCachedObject(externalDocumentIdIndexCID);
    }

    /**
     * Key values must be given in index order, clinic id first and then document id; lookupId
     * treats a null result as not found.
     */
    public static ExternalDocumentP lookupExternalDocumentId(MtDatabase db, int clinicId, int id) {
        return (ExternalDocumentP) getExternalDocumentIdIndex(db).lookup(
            new Object[] { new Integer(clinicId), new Integer(id) }, getClass(db));
    }

    /**
     * Returns every object matching the composite key as an array, rather than a single object.
     */
    public static ExternalDocumentP[] lookupObjectsExternalDocumentId(MtDatabase db,
        int clinicId, int id) {
        return (ExternalDocumentP[]) getExternalDocumentIdIndex(db).lookupObjects(
            new Object[] { new Integer(clinicId), new Integer(id) }, getClass(db),
            ExternalDocumentP.class);
    }

    /**
     * Walks the composite index between the two key pairs, ordered by clinic id first and then id,
     * so a range such as (3,50) to (4,5) spans two clinics. Results are filtered to this class.
     */
    public static <E extends MtObject> MtObjectIterator<E> externalDocumentIdIterator(
        MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId) {
        return getExternalDocumentIdIndex(db).iterator(
            new Object[] { new Integer(fromClinicId), new Integer(fromId) },
            new Object[] { new Integer(toClinicId), new Integer(toId) }, getClass(db), 1, 0,
            ExternalDocumentP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> externalDocumentIdIterator(
        MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId,
        MtClass filterClass, int direction, int numObjPerBuffer) {
        return getExternalDocumentIdIndex(db).iterator(
            new Object[] { new Integer(fromClinicId), new Integer(fromId) },
            new Object[] { new Integer(toClinicId), new Integer(toId) }, filterClass, direction,
            numObjPerBuffer, ExternalDocumentP.class);
    }

    // properties
    public static final String PERSISTENT_TYPE = "ExternalDocumentP";

    /**
     * Unwraps the ClinicDBKey to its numeric id and turns a missing document into
     * PersistenceException.OBJECT_NOT_FOUND instead of returning null.
     */
    public static ExternalDocumentP lookupId(MtDatabase db, ClinicDBKey clinicKey, int id)
        throws PersistenceException {
        ExternalDocumentP result = lookupExternalDocumentId(db, clinicKey.getID(), id);
        if (result != null) {
            return result;
        } else {
            throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
        }
    }

    // create new external document
    public ExternalDocumentP(MtDatabase db, ClinicDBKey clinicKey, int id, String title,
        BlobP blob, String[] tags, String externalFileName, DBManager manager)
        throws PersistenceException {
        super(getClass(db), clinicKey, id);
        // The permission name is the runtime class name, so a subclass instance is checked under
        // its own name.
        ItemPermission p = new ItemPermission(this.getClass().getName(),
            "create");
        // checkPermission throws a SecurityException when the permission is not granted, so
        // internalUpdate does not run in that case.
        AccessController.checkPermission(p);
        // blob must be non-null here: with no blob stored yet, internalUpdate calls
        // incrementReferenceCount on it directly.
        internalUpdate(title, blob, tags, externalFileName, manager);
    }

    // update title and external file name
    public void update(String title, BlobP blob, String externalFileName, DBManager manager) throws PersistenceException {
        ItemPermission p = new ItemPermission(this.getClass().getName(),
            "update");
        AccessController.checkPermission(p);
        // Replaces title, blob and file name while keeping the stored tags.
        internalUpdate(title, blob, getTags(), externalFileName, manager);
    }

    // update blob
    public void update(BlobP blob, DBManager manager) throws PersistenceException {
        ItemPermission p = new ItemPermission(this.getClass().getName(),
            "update");
        AccessController.checkPermission(p);
        // Only the blob changes; title, file name and tags are read back and rewritten unchanged.
        internalUpdate(getTitle(), blob, getTags(), getExternalFileName(), manager);
    }

    // update external document
    private void internalUpdate(String title, BlobP blob, String[] tags, String externalFileName,
        DBManager manager) throws PersistenceException {
        // update object
        super.update();
        // set title and external file name directly
        setTitle(title);
        setExternalFileName(externalFileName);

        // check if blob has changed
        BlobP oldBlob = getBlob();
        // With no stored blob (the constructor path), the new blob gains one reference. Otherwise
        // counts change only when the blob differs. Example: switching from blob A (count 2) to
        // blob B (count 1) leaves A at 1 and B at 2, while re-saving with A leaves both counts
        // unchanged, so repeated updates do not inflate them.
        if (oldBlob == null) {
            // creating
            blob.incrementReferenceCount();
        } else {
            // check blob is different from old blob
            if (!blob.equals(oldBlob)) {
                oldBlob.decrementReferenceCount(manager);
                blob.incrementReferenceCount();
            }
        }
        // set blob
        setBlob(blob);
        // now set tags
        setTags(tags);
    }

    /**
     * Requires the delete permission. The blob is released while the relationship is still
     * readable, and only then is the document removed.
     */
    public void delete(DBManager manager) {
        ItemPermission p = new ItemPermission(this.getClass().getName(),
            "delete");
        AccessController.checkPermission(p);
        // decrement reference count of blob
        BlobP blob = getBlob();
        // Guards documents that have no blob attached, so there is no reference to release.
        if (blob != null) {
            blob.decrementReferenceCount(manager);
        }
        // remove self
        remove();
    }

    /**
     * Builds the transient form with only the blob's key, not its contents, plus the stored
     * creation and last-change times.
     */
    public PersistentObject getTransientObject() {
        String title = getTitle();
        String fileName = getExternalFileName();
        BlobDBKey blobKey = getBlob().getDBKey();
        String[] tags = getTags();
        return new ExternalDocument(getId(), title, blobKey, fileName, tags, getCreationTimeDate(),
            getLastChangeTimeDate());
    }

    /**
     * Unlike the transient object, the extended key also carries the content size; with no blob it
     * reports size 0 and a null blob key.
     */
    public ExternalDocumentExtendedDBKey getDBKey() {
        String title = getTitle();
        String fileName = getExternalFileName();
        BlobP blob = getBlob();
        long size;
        BlobDBKey blobKey;
        if (blob == null) {
            size = 0;
            blobKey = null;
        } else {
            size = blob.getContentsSize();
            blobKey = blob.getDBKey();
        }

        return new ExternalDocumentExtendedDBKey(getId(), title, fileName, size, blobKey,
            getTags(), getCreationTimeDate(), getLastChangeTimeDate());
    }

    /**
     * getKey and getExtendedKey both return this same extended key.
     */
    public IDBKey getKey() {
        return getDBKey();
    }

    public IDBKey getExtendedKey() {
        return getDBKey();
    }

    /**
     * A null filter matches everything, and stored null tags fail any non-null filter, even an
     * empty one. Matching uses exact string equality: with stored {"x","y"}, the filter {"y"}
     * returns true, {"y","z"} returns false, and {} returns true.
     */
    public boolean hasAllTags(String[] tags) {
        if (tags == null) {
            return true;
        }
        if (getTags() == null) {
            return false;
        }
        List<String> tagsList = Arrays.asList(getTags());
        for (String tag : tags) {
            if (!tagsList.contains(tag)) {
                return false;
            }
        }
        return true;
    }

}
