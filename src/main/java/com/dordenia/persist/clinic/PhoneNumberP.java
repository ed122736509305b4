/*
 * Maps a stored phone number record to Java objects: four string attributes (country code, area
 * code, subscriber number, extension) plus links to a phone number type, an owning entity and,
 * when it is that entity's default, a default-phone link. Each attribute and relationship is
 * reached through a descriptor id allocated once in a static field. That id is resolved against
 * the object's own database on every access. Static helpers convert arrays between these records
 * and the transport PhoneNumber values, copy records, and search an array for the default phone or
 * the first fax-typed entry.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.util.PhoneNumber;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class PhoneNumberP extends BaseP
{

    /**
     * Allocated once at class load from a Loader naming this class, so getClass can resolve the
     * matching class descriptor from whichever database is passed in. Every attribute and
     * relationship id below passes this id as its owner; static initialisers run in textual order,
     * so it is set before them.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader(
                "com.dordenia.persist.clinic.PhoneNumberP"));

    public static MtClass getClass(MtDatabase db)
    {
        return (MtClass)db.getCachedObject(CID);
    }

    public PhoneNumberP(MtDatabase db, int oid)
    {
        super(db, oid);
    }

    protected PhoneNumberP(MtClass cls)
    {
        super(cls);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
    {
        return getClass(db).instanceIterator(PhoneNumberP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db,
            int recordsPerBuffer)
    {
        return getClass(db).instanceIterator(recordsPerBuffer, PhoneNumberP.class);
    }

    public static long getInstanceNumber(MtDatabase db)
    {
        return getClass(db).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
    {
        return getClass(db).ownInstanceIterator(PhoneNumberP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db,
            int recordsPerBuffer)
    {
        return getClass(db).ownInstanceIterator(recordsPerBuffer,
                                                PhoneNumberP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase db)
    {
        return getClass(db).getOwnInstanceNumber();
    }

    private static int countryCodeCID = MtDatabase.allocCID(
            new MtAttribute.Loader("countryCode", CID));

    public static MtAttribute getCountryCodeAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(countryCodeCID);
    }

    /**
     * Each accessor looks up the attribute descriptor again from this object's own database, so
     * the same code works whichever database the object came from.
     */
    public final String getCountryCode()
    {
        return getString(getCountryCodeAttribute(getMtDatabase()));
    }

    public final void setCountryCode(String obj)
    {
        setString(getCountryCodeAttribute(getMtDatabase()), obj);
    }

    public final void removeCountryCode()
    {
        removeValue(getCountryCodeAttribute(getMtDatabase()));
    }

    public final boolean isCountryCodeNull()
    {
        return isNull(getCountryCodeAttribute(getMtDatabase()));
    }

    public final boolean isCountryCodeDefaultValue()
    {
        return isDefaultValue(getCountryCodeAttribute(getMtDatabase()));
    }

    private static int areaCodeCID = MtDatabase.allocCID(
            new MtAttribute.Loader("areaCode", CID));

    public static MtAttribute getAreaCodeAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(areaCodeCID);
    }

    public final String getAreaCode()
    {
        return getString(getAreaCodeAttribute(getMtDatabase()));
    }

    public final void setAreaCode(String obj)
    {
        setString(getAreaCodeAttribute(getMtDatabase()), obj);
    }

    public final void removeAreaCode()
    {
        removeValue(getAreaCodeAttribute(getMtDatabase()));
    }

    public final boolean isAreaCodeNull()
    {
        return isNull(getAreaCodeAttribute(getMtDatabase()));
    }

    public final boolean isAreaCodeDefaultValue()
    {
        return isDefaultValue(getAreaCodeAttribute(getMtDatabase()));
    }

    private static int subscriberNumberCID = MtDatabase.allocCID(
            new MtAttribute.Loader("subscriberNumber", CID));

    public static MtAttribute getSubscriberNumberAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(subscriberNumberCID);
    }

    public final String getSubscriberNumber()
    {
        return getString(getSubscriberNumberAttribute(getMtDatabase()));
    }

    public final void setSubscriberNumber(String obj)
    {
        setString(getSubscriberNumberAttribute(getMtDatabase()), obj);
    }

    public final void removeSubscriberNumber()
    {
        removeValue(getSubscriberNumberAttribute(getMtDatabase()));
    }

    public final boolean isSubscriberNumberNull()
    {
        return isNull(getSubscriberNumberAttribute(getMtDatabase()));
    }

    public final boolean isSubscriberNumberDefaultValue()
    {
        return isDefaultValue(getSubscriberNumberAttribute(getMtDatabase()));
    }

    private static int extensionCID = MtDatabase.allocCID(
            new MtAttribute.Loader("extension", CID));

    public static MtAttribute getExtensionAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(extensionCID);
    }

    public final String getExtension()
    {
        return getString(getExtensionAttribute(getMtDatabase()));
    }

    public final void setExtension(String obj)
    {
        setString(getExtensionAttribute(getMtDatabase()), obj);
    }

    public final void removeExtension()
    {
        removeValue(getExtensionAttribute(getMtDatabase()));
    }

    public final boolean isExtensionNull()
    {
        return isNull(getExtensionAttribute(getMtDatabase()));
    }

    public final boolean isExtensionDefaultValue()
    {
        return isDefaultValue(getExtensionAttribute(getMtDatabase()));
    }

    private static int typeCID = MtDatabase.allocCID(
            new MtRelationship.Loader("type", CID));

    public static MtRelationship getTypeRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(typeCID);
    }

    /**
     * Casts the single successor over the type relationship to PhoneNumberTypeP. getTransient and
     * findFax both call methods on this result directly, so a record needs a type before either is
     * used.
     */
    public final PhoneNumberTypeP getType()
    {
        return (PhoneNumberTypeP)getSuccessor(getTypeRelationship(
                                                   getMtDatabase()));
    }

    public final void setType(PhoneNumberTypeP obj)
    {
        setSuccessor(getTypeRelationship(getMtDatabase()), obj);
    }

    public final void clearType()
    {
        clearSuccessors(getTypeRelationship(getMtDatabase()));
    }

    private static int entityCID = MtDatabase.allocCID(
            new MtRelationship.Loader("entity", CID));

    public static MtRelationship getEntityRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(entityCID);
    }

    public final EntityP getEntity()
    {
        return (EntityP)getSuccessor(getEntityRelationship(getMtDatabase()));
    }

    public final void setEntity(EntityP obj)
    {
        setSuccessor(getEntityRelationship(getMtDatabase()), obj);
    }

    public final void clearEntity()
    {
        clearSuccessors(getEntityRelationship(getMtDatabase()));
    }

    private static int defaultPhoneOfCID = MtDatabase.allocCID(
            new MtRelationship.Loader("defaultPhoneOf", CID));

    public static MtRelationship getDefaultPhoneOfRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(defaultPhoneOfCID);
    }

    /**
     * A non-null result here is what getTransient reports as the default flag.
     */
    public final EntityP getDefaultPhoneOf()
    {
        return (EntityP)getSuccessor(getDefaultPhoneOfRelationship(
                                          getMtDatabase()));
    }

    public final void setDefaultPhoneOf(EntityP obj)
    {
        setSuccessor(getDefaultPhoneOfRelationship(getMtDatabase()), obj);
    }

    public final void clearDefaultPhoneOf()
    {
        clearSuccessors(getDefaultPhoneOfRelationship(getMtDatabase()));
    }

    /**
     * Returns null for a null array; otherwise converts element by element in the same order, so
     * index i of the result matches index i of obj.
     */
    public static PhoneNumber[] getTransient(PhoneNumberP[] obj)
    {
        if (obj == null)
            return null;
        PhoneNumber[] val = new PhoneNumber[obj.length];
        for (int i = 0; i < val.length; i++)
            val[i] = obj[i].getTransient();
        return val;
    }

    /**
     * Works like the one-argument overload, but also sets the default flag on each element that
     * equals defaultTemp. For example, with obj [a, b] and defaultTemp b, val[1] gets
     * setDefault(true) on top of whatever getTransient already set from the default-phone link.
     */
    public static PhoneNumber[] getTransient(PhoneNumberP[] obj, PhoneNumberP defaultTemp)
    {
        if (obj == null)
            return null;
        PhoneNumber[] val = new PhoneNumber[obj.length];
        for (int i = 0; i < val.length; i++)
        {
            PhoneNumberP temp = obj[i];
            val[i] = temp.getTransient();
            if (temp.equals(defaultTemp))
                val[i].setDefault(true);
        }
        return val;
    }

    public static PhoneNumber getTransient(PhoneNumberP obj)
    {
        return (obj == null) ? null : obj.getTransient();
    }

    /**
     * Builds one new record per entry of numbers, pairing numbers[i] with ids[i] and types[i]. ids
     * and types must be at least as long as numbers, or the loop throws
     * ArrayIndexOutOfBoundsException. A null numbers array yields an empty array rather than null,
     * unlike getTransient.
     */
    public static PhoneNumberP[] create(ClinicDBKey[] ids, PhoneNumberTypeP[] types,
            PhoneNumber[] numbers)
    {
        if (numbers == null)
            numbers = new PhoneNumber[0];
        PhoneNumberP[] phonesP = new PhoneNumberP[numbers.length];
        for (int i = 0; i < phonesP.length; i++)
                phonesP[i] = new PhoneNumberP(ids[i], types[i], numbers[i]);
        return phonesP;
    }

    /**
     * Copies each record with the copy constructor; null input gives an empty array.
     */
    public static PhoneNumberP[] create(PhoneNumberP[] numbers)
    {
        if (numbers == null)
            numbers = new PhoneNumberP[0];
        PhoneNumberP[] phonesP = new PhoneNumberP[numbers.length];
        for (int i = 0; i < phonesP.length; i++)
            phonesP[i] = new PhoneNumberP(numbers[i]);
        return phonesP;
    }

    /**
     * A null number gives null instead of a record.
     */
    public static PhoneNumberP create(ClinicDBKey id, PhoneNumberTypeP type, PhoneNumber number)
    {
        return (number == null) ? null : new PhoneNumberP(id, type, number);
    }

    public static PhoneNumberP create(PhoneNumberP number)
    {
        return (number == null) ? null : new PhoneNumberP(number);
    }

    /**
     * Returns the position of the first element equal to defaultPhone. It returns -1 when phones
     * is null or empty, when defaultPhone is null, or when nothing matches. For example, phones
     * [a, b, c] with defaultPhone b returns 1.
     */
    public static int findPhoneIndex(PhoneNumberP[] phones, PhoneNumberP defaultPhone)
    {
        int n = -1;
        if (phones != null && phones.length != 0 && defaultPhone != null)
        {
            n = 0;
            for (PhoneNumberP t : phones)
                if (t.equals(defaultPhone))
                    return n;
                else
                    ++n;
            // Reached only when the loop found no match, at which point n equals phones.length, so
            // it is reset to -1.
            n = -1;
        }
        return n;
    }

    /**
     * Scans in array order and returns the first record whose type has the fax flag set. Returns
     * null if none does or if phones is null or empty.
     */
    public static PhoneNumberP findFax(PhoneNumberP[] phones)
    {
        if (phones != null && phones.length != 0)
        {
            for (PhoneNumberP temp : phones)
                if (temp.getType().getFax())
                    return temp;
        }
        return null;
    }

    /**
     * The class descriptor comes from the type's database, so type must be non-null. The type link
     * is set before update copies the four attributes from number.
     */
    public PhoneNumberP(ClinicDBKey id, PhoneNumberTypeP type, PhoneNumber number)
    {
        super(getClass(type.getMtDatabase()), id);
        setType(type);
        update(number);
    }

    /**
     * Creates a new record with the source's clinic key, type and four attribute values. The
     * entity and default-phone links are not copied, so getTransient on the copy reports a false
     * default flag.
     */
    public PhoneNumberP(PhoneNumberP number)
    {
        super(getClass(number.getMtDatabase()), number.getClinicKey());
        setType(number.getType());
        setCountryCode(number.getCountryCode());
        setAreaCode(number.getAreaCode());
        setSubscriberNumber(number.getSubscriberNumber());
        setExtension(number.getExtension());
    }

    /**
     * Overwrites all four attributes from number and leaves the type and links unchanged. number
     * must be non-null.
     */
    public void update(PhoneNumber number)
    {
        setCountryCode(number.getCountryCode());
        setAreaCode(number.getAreaCode());
        setSubscriberNumber(number.getSubscriberNumber());
        setExtension(number.getExtension());
    }

    /**
     * Builds the transport value from the type's key form, the four attributes and a default flag.
     * The flag is true exactly when the default-phone link is set.
     */
    public PhoneNumber getTransient()
    {
        return new PhoneNumber(getType().getTransientKey(), getCountryCode(), getAreaCode(),
                                getSubscriberNumber(), getExtension(), getDefaultPhoneOf() != null);
    }

    public void delete()
    {
        remove();
    }

}
