/*
 * Maps a text-and-flag pair to a stored database object and back. Static ids, registered when the
 * class loads, locate the class and attribute descriptors in a given MtDatabase's cache. Each
 * accessor fetches its descriptor from the object's own database and reads or writes one attribute
 * through BaseP. createConditionalText turns a ConditionalText into a stored object tied to a
 * clinic key, and getTransient rebuilds a detached ConditionalText from the stored values.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.util.ConditionalText;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;

public class ConditionalTextP extends BaseP {
    /**
     * The attribute ids below pass this value to their loaders, so it must stay declared above
     * them: static fields initialise in textual order, and a later declaration would leave them
     * reading 0.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.ConditionalTextP"));

    public static MtClass getClass(MtDatabase mtDb) {
        return (MtClass) mtDb.getCachedObject(ConditionalTextP.CID);
    }

    /**
     * Binds to an object already stored under the given oid, without writing anything.
     */
    public ConditionalTextP(MtDatabase mtDb, int oid) {
        super(mtDb, oid);
    }

    /**
     * Creates an instance of the supplied class descriptor; protected so subclasses can pass their
     * own descriptor.
     */
    protected ConditionalTextP(MtClass mtCls) {
        super(mtCls);
    }

    /**
     * The element type E is chosen by the caller and is not checked here.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDb) {
        return ConditionalTextP.getClass(mtDb).instanceIterator(ConditionalTextP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDb, int numObjPerBuffer) {
        return ConditionalTextP.getClass(mtDb).instanceIterator(numObjPerBuffer, ConditionalTextP.class);
    }

    public static long getInstanceNumber(MtDatabase mtDb) {
        return ConditionalTextP.getClass(mtDb).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDb) {
        return ConditionalTextP.getClass(mtDb).ownInstanceIterator(ConditionalTextP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDb, int numObjPerBuffer) {
        return ConditionalTextP.getClass(mtDb).ownInstanceIterator(numObjPerBuffer, ConditionalTextP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase mtDb) {
        return ConditionalTextP.getClass(mtDb).getOwnInstanceNumber();
    }

    private static int isSetCID = MtDatabase.allocCID(new MtAttribute.Loader("isSet", ConditionalTextP.CID));

    public static MtAttribute getIsSetAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(ConditionalTextP.isSetCID);
    }

    public final boolean getIsSet() {
        MtDatabase mtDb = getMtDatabase();
        return getBoolean(getIsSetAttribute(mtDb));
    }

    public final void setIsSet(final boolean _value) {
        MtDatabase mtDb = getMtDatabase();
        setBoolean(getIsSetAttribute(mtDb), _value);
    }

    public final void removeIsSet() {
        MtDatabase mtDb = getMtDatabase();
        removeValue(getIsSetAttribute(mtDb));
    }

    public final boolean isIsSetDefaultValue() {
        MtDatabase mtDb = getMtDatabase();
        return isDefaultValue(getIsSetAttribute(mtDb));
    }

    private static int textCID = MtDatabase.allocCID(new MtAttribute.Loader("text", ConditionalTextP.CID));

    public static MtAttribute getTextAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(ConditionalTextP.textCID);
    }

    public final String getText() {
        MtDatabase mtDb = getMtDatabase();
        return (String) getString(getTextAttribute(mtDb));
    }

    public final void setText(final String _value) {
        MtDatabase mtDb = getMtDatabase();
        setString(getTextAttribute(mtDb), _value);
    }

    public final void removeText() {
        MtDatabase mtDb = getMtDatabase();
        removeValue(getTextAttribute(mtDb));
    }

    /**
     * Lets a caller test for an absent value before reading the text.
     */
    public final boolean isTextNull() {
        MtDatabase mtDb = getMtDatabase();
        return isNull(getTextAttribute(mtDb));
    }

    public final boolean isTextDefaultValue() {
        MtDatabase mtDb = getMtDatabase();
        return isDefaultValue(getTextAttribute(mtDb));
    }

    /**
     * Returns null for a null input, so optional values need no check at the call site; otherwise
     * a new object is stored under clinicKey.
     */
    public static ConditionalTextP createConditionalText(MtDatabase mtDb, ClinicDBKey clinicKey, ConditionalText tran) {
        return tran == null ? null : new ConditionalTextP(mtDb, clinicKey, tran);
    }

    /**
     * Null-safe counterpart of the instance getTransient, mirroring createConditionalText.
     */
    public static ConditionalText getTransient(ConditionalTextP persist) {
        return persist == null ? null : persist.getTransient();
    }

    /**
     * tran must be non-null because its getters are called directly; createConditionalText is the
     * guarded entry point.
     */
    public ConditionalTextP(MtDatabase mtDb, ClinicDBKey clinicKey, ConditionalText tran) {
        super(ConditionalTextP.getClass(mtDb), clinicKey);
        setText(tran.getText());
        setIsSet(tran.isSet());
    }

    /**
     * Builds a new ConditionalText from copied values, so changing the result does not touch the
     * stored object.
     */
    public ConditionalText getTransient() {
        return new ConditionalText(this.getText(), this.getIsSet());
    }

    public void delete() {
        remove();
    }
}
