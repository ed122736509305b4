/*
 * Persists a binary blob for a clinic in a Matisse database. The bytes are held in a list
 * attribute, next to a stored size and two reference counts. The static identifiers allocated at
 * class load are resolved against each database's object cache, and the generated getters and
 * setters build on them. The creating constructor and appendContents write new bytes in fixed-size
 * chunks and then record the resulting size, and getPortion reads a range back in the same chunk
 * size. Both decrement methods lower a count and then call delete, which removes the object only
 * when both counts are at or below zero.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;

public class BlobP extends com.dordenia.persist.clinic.ObjectP{
	/**
	 * Allocated once per class load; getClass and every attribute and index accessor below resolve
	 * their identifiers against the cache of the database they are given.
	 */
	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.BlobP"));
	public static MtClass getClass(MtDatabase db) {
		return (MtClass)db.getCachedObject(CID);
	}
	public BlobP(MtDatabase db, int oid) {
		super(db, oid);
	}
	protected BlobP (MtClass mtCls) {
		super(mtCls);
	}
	public static <E extends MtObject>  MtObjectIterator<E> instanceIterator(MtDatabase db) {
		return getClass(db).instanceIterator(com.dordenia.persist.clinic.BlobP.class);
	}
	public static <E extends MtObject>  MtObjectIterator<E> instanceIterator(
			MtDatabase db,
			int numObjPerBuffer) {
		return getClass(db).instanceIterator(numObjPerBuffer, com.dordenia.persist.clinic.BlobP.class);
	}
	public static long getInstanceNumber(MtDatabase db) {
		return getClass(db).getInstanceNumber();
	}
	public static <E extends MtObject>  MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
		return getClass(db).ownInstanceIterator(com.dordenia.persist.clinic.BlobP.class);
	}
	public static <E extends MtObject>  MtObjectIterator<E> ownInstanceIterator(
			MtDatabase db,
			int numObjPerBuffer) {
		return getClass(db).ownInstanceIterator(numObjPerBuffer, com.dordenia.persist.clinic.BlobP.class);
	}
	public static long getOwnInstanceNumber(MtDatabase db) {
		return getClass(db).getOwnInstanceNumber();
	}

    // referenceCount attribute
    private static int referenceCountCID = MtDatabase.allocCID(new MtAttribute.Loader("referenceCount", BlobP.CID));
    public static MtAttribute getReferenceCountAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(referenceCountCID);
	}
    public final int getReferenceCount() {
		return getInteger(getReferenceCountAttribute(getMtDatabase()));
    }
    public final void setReferenceCount(int val) {
		setInteger(getReferenceCountAttribute(getMtDatabase()), val);
    }
    public final void removeReferenceCount() {
		removeValue(getReferenceCountAttribute(getMtDatabase()));
    }
    public final boolean isReferenceCountDefaultValue() {
	return isDefaultValue(getReferenceCountAttribute(getMtDatabase()));
    }

    // blobSize attribute
    private static int blobSizeCID = MtDatabase.allocCID(new MtAttribute.Loader("blobSize", BlobP.CID));
    public static MtAttribute getBlobSizeAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(blobSizeCID);
	}
    public final long getBlobSize() {
		return getLong(getBlobSizeAttribute(getMtDatabase()));
    }
    public final void setBlobSize(long val) {
		setLong(getBlobSizeAttribute(getMtDatabase()), val);
    }
    public final void removeBlobSize() {
		removeValue(getBlobSizeAttribute(getMtDatabase()));
    }
    public final boolean isBlobSizeDefaultValue() {
	return isDefaultValue(getBlobSizeAttribute(getMtDatabase()));
    }

    // transientReferenceCount attribute
    private static int transientReferenceCountCID = MtDatabase.allocCID(new MtAttribute.Loader("transientReferenceCount", BlobP.CID));
    public static MtAttribute getTransientReferenceCountAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(transientReferenceCountCID);
	}
    public final int getTransientReferenceCount() {
		return getInteger(getTransientReferenceCountAttribute(getMtDatabase()));
    }
    public final void setTransientReferenceCount(int val) {
		setInteger(getTransientReferenceCountAttribute(getMtDatabase()), val);
    }
    public final void removeTransientReferenceCount() {
		removeValue(getTransientReferenceCountAttribute(getMtDatabase()));
    }
    public final boolean isTransientReferenceCountDefaultValue() {
	return isDefaultValue(getTransientReferenceCountAttribute(getMtDatabase()));
    }

    // contents attribute
    private static int contentsCID = MtDatabase.allocCID(new MtAttribute.Loader("contents", BlobP.CID));
    public static MtAttribute getContentsAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(contentsCID);
	}
    public final byte[] getContents() {
		return getBytes(getContentsAttribute(getMtDatabase()));
    }
    public final void setContents(byte[] val) {
		setBytes(getContentsAttribute(getMtDatabase()), val);
    }
    public final void removeContents() {
		removeValue(getContentsAttribute(getMtDatabase()));
    }
    public final boolean isContentsNull() {
	return isNull(getContentsAttribute(getMtDatabase()));
    }
    public final boolean isContentsDefaultValue() {
	return isDefaultValue(getContentsAttribute(getMtDatabase()));
    }
    public final long getContentsSize() {
	return getListSize(getContentsAttribute(getMtDatabase()));
    }
    /**
     * Wraps the library call, which takes the length before the offset, and returns whatever count
     * that call returns.
     */
    public final int getContentsElements(byte[] value, long offset, int len) {
	return getBytesElements(getContentsAttribute(getMtDatabase()), value, len, offset);
    }
    public final void setContentsElements(byte[] value, long offset, int len, boolean discardAfter) {
	setBytesElements(getContentsAttribute(getMtDatabase()), value, len, offset, discardAfter);
    }

    // blobId Index method (index)
    private static int blobIdIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.BlobId"));
    public static MtIndex getBlobIdIndex(MtDatabase db) {
		return (MtIndex)db.getCachedObject(blobIdIndexCID);
	}
    /**
     * Looks up by the composite key (clinicId, id) in the BlobId index; both lookup methods and
     * every iterator use this same two-part key.
     */
    public static BlobP lookupBlobId(MtDatabase db, int clinicId, int id) {
	return (BlobP) getBlobIdIndex(db).lookup(new Object[] { new Integer(clinicId), new Integer(id) }, getClass(db));
    }
    public static BlobP[] lookupObjectsBlobId(MtDatabase db, int clinicId, int id) {
	return (BlobP[])getBlobIdIndex(db).lookupObjects(new Object[] { new Integer(clinicId), new Integer(id) }, getClass(db), BlobP.class);
    }
    public static <E extends MtObject>  MtObjectIterator<E> blobIdIterator(MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId) {
	return getBlobIdIndex(db).iterator(new Object[] { new Integer(fromClinicId), new Integer(fromId) }, new Object[] { new Integer(toClinicId), new Integer(toId) },
				getClass(db), 1, 0, com.dordenia.persist.clinic.BlobP.class);
    }
    public static <E extends MtObject>  MtObjectIterator<E> blobIdIterator(MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId, MtClass filterClass, int direction, int numObjPerBuffer) {
	return getBlobIdIndex(db).iterator(new Object[] { new Integer(fromClinicId), new Integer(fromId) }, new Object[] { new Integer(toClinicId), new Integer(toId) },
				filterClass, direction, numObjPerBuffer, com.dordenia.persist.clinic.BlobP.class);
    }

    // virtual code for create method
    public static final String PERSISTENT_TYPE = "BlobP";
    /**
     * Calls clinicKey.getID(), so a null clinicKey throws NullPointerException; a missing blob
     * becomes a PersistenceException with OBJECT_NOT_FOUND rather than a null return.
     */
    public static BlobP lookupId(MtDatabase db, ClinicDBKey clinicKey, int id)
			throws PersistenceException {
		com.dordenia.persist.clinic.BlobP result =
			com.dordenia.persist.clinic.BlobP.lookupBlobId(db, clinicKey.getID(), id);
		if (result != null) {
			return result;
		}
		throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
	}
	public static MtObjectIterator<com.dordenia.persist.clinic.BlobP> blobIdIterator(
			MtDatabase db,
			ClinicDBKey clinicKey) {
		// Unlike lookupId, a null clinic key yields a null iterator instead of an exception.
		if (clinicKey == null) {
			return null;
		} else {
			int clinicID = clinicKey.getID();
			// Fixing the clinic part and spanning the id part from Integer.MIN_VALUE to
			// Integer.MAX_VALUE covers every blob of that clinic; the direction and buffer
			// arguments are the same as in the five-int overload.
			return getBlobIdIndex(db).iterator(
				new Object[] { new Integer(clinicID), new Integer(Integer.MIN_VALUE) },
				new Object[] { new Integer(clinicID), new Integer(Integer.MAX_VALUE) },
				getClass(db), 1, 0, com.dordenia.persist.clinic.BlobP.class);
		}
	}

    // create method
    public BlobP(MtDatabase db, ClinicDBKey key, int id, byte[] contents) throws PersistenceException {
		super(getClass(db), key, id);
		com.dordenia.server.auth.ItemPermission  p = new com.dordenia.server.auth.ItemPermission(getClass().getName(), "create");
		// AccessController.checkPermission throws AccessControlException when the caller lacks
		// create permission for this class name; the check runs after the superclass constructor
		// has run.
		java.security.AccessController.checkPermission(p);
		setReferenceCount(0);
		internalAppend(contents);
		// The size is read back from the stored list after appending, so blobSize matches the
		// stored contents length.
		setBlobSize(getContentsSize());
    }

    /**
     * Requires update permission, then adds the bytes after the existing contents and refreshes
     * blobSize the same way the constructor does.
     */
    public void appendContents(byte[] contents) {
		com.dordenia.server.auth.ItemPermission  p = new com.dordenia.server.auth.ItemPermission(getClass().getName(), "update");
		java.security.AccessController.checkPermission(p);
		internalAppend(contents);
		setBlobSize(getContentsSize());
    }

    /**
     * Starts writing at the current contents size, so repeated calls add up. Each pass copies at
     * most BUFFER_SIZE bytes into the reused buffer; a 250000-byte argument is written as 100000,
     * 100000 and 50000 bytes, at 0, 100000 and 200000 past the starting size.
     */
    private void internalAppend(byte[] bytes) {
		super.update();
		byte[] buf = new byte[BUFFER_SIZE];
		long offset = getContentsSize();
		for (int i = 0; i < bytes.length; i += BUFFER_SIZE) {
			int length = bytes.length - i > BUFFER_SIZE ? BUFFER_SIZE : bytes.length - i;
			System.arraycopy(bytes, i, buf ,0, length);
			// Only the first length bytes of buf are written, so leftover bytes from an earlier,
			// longer pass are never stored.
			setContentsElements(buf, offset, length, offset + length == bytes.length);
			offset += length;
		}
    }

    /**
     * Reads up to length bytes starting at startPos and wraps them with this blob's key. The loop
     * ends once length bytes are gathered or once startPos plus the bytes read reaches the
     * contents size. With length 150000, the first request is min(100000, 150000) = 100000 and the
     * next is min(100000, 50000) = 50000.
     */
    public com.dordenia.remote.util.BlobPortion getPortion(long startPos, int length) {
		long contentsSize = getContentsSize();
	
		long totalCount = 0;
		long pos = startPos;
	
		// length is only the initial capacity of the stream; a startPos at or past the contents
		// size skips the loop and yields an empty array.
		java.io.ByteArrayOutputStream byteStream = new java.io.ByteArrayOutputStream(length);
		byte[] buffer = new byte[BUFFER_SIZE];
		while (totalCount < length && totalCount+startPos < contentsSize) {
				// The cast to int cannot overflow because the minimum is at most BUFFER_SIZE.
				int count = getContentsElements(buffer, pos, (int) Math.min(buffer.length, length - totalCount));
				byteStream.write(buffer, 0, count);
				totalCount += count;
				pos += count;
		}
		byte[] bytes = byteStream.toByteArray();
		
		return new com.dordenia.remote.util.BlobPortion(getDBKey(), startPos, bytes);
    }

    public void incrementReferenceCount() {
		setReferenceCount(getReferenceCount()+1);
    }

    public void decrementReferenceCount(com.dordenia.server.database.DBManager dbManager) {
		// Clamped at zero, so decrementing a zero count leaves it at zero instead of making it
		// negative.
		int count = (getReferenceCount() > 0) ? getReferenceCount() - 1 : 0;
		setReferenceCount(count);
		// delete removes the blob only if the transient count is also at or below zero, so this
		// call does nothing while any reference remains.
		delete(dbManager);
    }

    public void incrementTransientReferenceCount() {
		setTransientReferenceCount(getTransientReferenceCount()+1);
    }

    public void decrementTransientReferenceCount(com.dordenia.server.database.DBManager dbManager) {
		int count = (getTransientReferenceCount() > 0) ? getTransientReferenceCount() - 1 : 0;
		setTransientReferenceCount(count);
		// Mirrors decrementReferenceCount: the count is clamped at zero, and removal happens only
		// if the persistent count is also at or below zero.
		delete(dbManager);
    }

    @Override
    public void delete(com.dordenia.server.database.DBManager dbManager) {
		int refCount = getReferenceCount();
		int trRefCount = getTransientReferenceCount();
		// Both the persistent and the transient count must be at or below zero; dbManager is not
		// used here.
		if (refCount <= 0 && trRefCount <= 0) {
			remove();
		}
    }

    @Override
    public com.dordenia.remote.database.PersistentObject getTransientObject() {
		throw new RuntimeException("transient blob not implemented");
    }

    public com.dordenia.remote.util.BlobDBKey getDBKey() {
		// The key carries only the id, not the clinic; getKey and getExtendedKey both return this
		// same form.
		return new com.dordenia.remote.util.BlobDBKey(getId());
    }

    @Override
    public com.dordenia.remote.database.IDBKey getKey() {
		return getDBKey();
    }

    @Override
    public com.dordenia.remote.database.IDBKey getExtendedKey() {
		return getDBKey();
    }

   /**
    * Chunk size in bytes, used both to write contents and to read portions.
    */
   private static final int BUFFER_SIZE = 100000;
}
