/*
 * Maps a persistent resource-selection drop-down style onto a Matisse schema class whose ten
 * boolean attributes say which kinds of resource the list should offer. Each attribute is resolved
 * from the instance's own database through a cache ID allocated once when the class loads. The
 * inherited typed accessors read and write those attributes. A transient
 * ElementStyleResourceSelection comes in through the constructor or update, which writes all ten
 * flags. It goes back out through getTransient, which reads the flags and rebuilds a transient
 * object. The static helpers enumerate or count stored instances of this schema class.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.form.ElementStyleResourceSelection;
import com.dordenia.remote.form.IElementStyle;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;

/**
 * A FormElementStyleResourceSelection specifies the data required to format an 
 * element that describes a drop-down list, which displays the set of resources that
 * are associated with a provider.  At runtime, the user can select one of the
 * resources when entering data in an element of this type.
 * 
 */
public class FormElementStyleResourceSelectionP extends FormElementStyleP
{
    /**
     * Allocated once per JVM when the class initializes, and every attribute cache ID below is
     * built from it. It must stay declared first: Java initializes static fields in text order and
     * the compiler rejects a forward reference to it.
     */
    private static int CID = MtDatabase.allocCID(
            new MtClass.Loader(
            "com.dordenia.persist.clinic.FormElementStyleResourceSelectionP"));

    /**
     * Resolves the schema class from the given database's object cache. The instance accessors
     * reach their attributes the same way, through getMtDatabase(), so a database is needed for
     * any of them to work.
     */
    public static MtClass getClass(MtDatabase db)
    {
        return db.getCachedObject(CID);
    }

    public FormElementStyleResourceSelectionP(MtDatabase db, int mtOid)
    {
        super(db, mtOid);
    }

    protected FormElementStyleResourceSelectionP(MtClass mtCls)
    {
        super(mtCls);
    }

    /**
     * Enumerates stored objects of this schema class, handing the library this Java class so the
     * elements are produced as FormElementStyleResourceSelectionP objects.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
        MtDatabase db
    )
    {
        return getClass(db).instanceIterator(FormElementStyleResourceSelectionP.class);
    }    

    /**
     * Same as the one-argument form, but forwards numObjPerBuffer, the number of objects fetched
     * per buffer, ahead of the class argument.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
        MtDatabase db,
        int numObjPerBuffer
    )
    {
        return getClass(db).instanceIterator(numObjPerBuffer, FormElementStyleResourceSelectionP.class);
    }    

    public static long getInstanceNumber(MtDatabase db)
    {
        return getClass(db).getInstanceNumber();
    }

    /**
     * Parallel to instanceIterator, but routed to the schema class's own-instance calls; the
     * buffered overload and getOwnInstanceNumber follow the same pattern.
     */
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
        MtDatabase db
    )
    {
        return getClass(db).ownInstanceIterator(FormElementStyleResourceSelectionP.class);
    }    

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
        MtDatabase db,
        int numObjPerBuffer
    )
    {
        return getClass(db).ownInstanceIterator(numObjPerBuffer, FormElementStyleResourceSelectionP.class);
    }    

    public static long getOwnInstanceNumber(MtDatabase db)
    {
        return getClass(db).getOwnInstanceNumber();
    }

/**
 * true iff internal resources are to be displayed.
 */
    private static int internalCID = 
            MtDatabase.allocCID(
            new MtAttribute.Loader("internal", CID));
    /**
     * Each attribute below follows one pattern: a static cache ID built from the attribute name
     * and CID, a static lookup on a given database, and final instance accessors that resolve the
     * attribute in getMtDatabase() on every call. The loader finds the attribute by its name
     * string, not by the Java method names.
     */
    public static MtAttribute getInternalAttribute(MtDatabase db) 
    {
        return db.getCachedObject(internalCID);
    }    

    /**
     * Reads the stored flag through the inherited getBoolean, using the attribute resolved for
     * this object's own database.
     */
    public final boolean getInternal()
    {
        return getBoolean(getInternalAttribute(getMtDatabase()));
    }

    public final void setInternal(boolean val)
    {
        setBoolean(getInternalAttribute(getMtDatabase()), val);
    }

    /**
     * Clears the stored value with removeValue instead of writing one; update never calls the
     * remove methods and always writes an explicit value.
     */
    public final void removeInternal()
    {
        removeValue(getInternalAttribute(getMtDatabase()));
    }

    /**
     * Asks the base class, through isDefaultValue, whether the attribute currently holds its
     * schema default.
     */
    public final boolean isInternalDefaultValue()
    {
        return isDefaultValue(getInternalAttribute(getMtDatabase()));
    }

/**
 * true iff persons are to be displayed.
 */
    private static int personCID = 
            MtDatabase.allocCID(
            new MtAttribute.Loader("person", CID));
    public static MtAttribute getPersonAttribute(MtDatabase db) 
    {
        return db.getCachedObject(personCID);
    }    

    public final boolean getPerson()
    {
        return getBoolean(getPersonAttribute(getMtDatabase()));
    }

    public final void setPerson(boolean val)
    {
        setBoolean(getPersonAttribute(getMtDatabase()), val);
    }

    public final void removePerson()
    {
        removeValue(getPersonAttribute(getMtDatabase()));
    }

    public final boolean isPersonDefaultValue()
    {
        return isDefaultValue(getPersonAttribute(getMtDatabase()));
    }

/**
 * true iff this resource is granted adjustClaims permission
 */
    private static int adjustsClaimsCID = 
            MtDatabase.allocCID(
            new MtAttribute.Loader("adjustsClaims", CID));
    public static MtAttribute getAdjustsClaimsAttribute(MtDatabase db) 
    {
        return db.getCachedObject(adjustsClaimsCID);
    }    

    /**
     * Filled by update from isAdjustsClaimsValue and read back into the fourth argument of the
     * transient style's constructor.
     */
    public final boolean getAdjustsClaims()
    {
        return getBoolean(getAdjustsClaimsAttribute(getMtDatabase()));
    }

    public final void setAdjustsClaims(boolean val)
    {
        setBoolean(getAdjustsClaimsAttribute(getMtDatabase()), val);
    }

    public final void removeAdjustsClaims()
    {
        removeValue(getAdjustsClaimsAttribute(getMtDatabase()));
    }

    public final boolean isAdjustsClaimsDefaultValue()
    {
        return isDefaultValue(getAdjustsClaimsAttribute(getMtDatabase()));
    }

/**
 * true iff this resource can be booked for appointments
 */
    private static int bookableCID = 
            MtDatabase.allocCID(
            new MtAttribute.Loader("bookable", CID));
    public static MtAttribute getBookableAttribute(MtDatabase db) 
    {
        return db.getCachedObject(bookableCID);
    }    

    public final boolean getBookable()
    {
        return getBoolean(getBookableAttribute(getMtDatabase()));
    }

    public final void setBookable(boolean val)
    {
        setBoolean(getBookableAttribute(getMtDatabase()), val);
    }

    public final void removeBookable()
    {
        removeValue(getBookableAttribute(getMtDatabase()));
    }

    public final boolean isBookableDefaultValue()
    {
        return isDefaultValue(getBookableAttribute(getMtDatabase()));
    }

/**
 * true iff providers or colleagues are to be displayed.
 */
    private static int providerCID = 
            MtDatabase.allocCID(
            new MtAttribute.Loader("provider", CID));
    public static MtAttribute getProviderAttribute(MtDatabase db) 
    {
        return db.getCachedObject(providerCID);
    }    

    /**
     * Filled from isProviderValue and passed fifth to the transient constructor.
     */
    public final boolean getProvider()
    {
        return getBoolean(getProviderAttribute(getMtDatabase()));
    }

    public final void setProvider(boolean val)
    {
        setBoolean(getProviderAttribute(getMtDatabase()), val);
    }

    public final void removeProvider()
    {
        removeValue(getProviderAttribute(getMtDatabase()));
    }

    public final boolean isProviderDefaultValue()
    {
        return isDefaultValue(getProviderAttribute(getMtDatabase()));
    }

/**
 * true iff this resource can order engagements
 */
    private static int ordererCID = 
            MtDatabase.allocCID(
            new MtAttribute.Loader("orderer", CID));
    /**
     * Fed from isOrdersValue on the transient side, so the names differ across the two layers; it
     * becomes the eighth constructor argument.
     */
    public static MtAttribute getOrdererAttribute(MtDatabase db) 
    {
        return db.getCachedObject(ordererCID);
    }    

    public final boolean getOrderer()
    {
        return getBoolean(getOrdererAttribute(getMtDatabase()));
    }

    public final void setOrderer(boolean val)
    {
        setBoolean(getOrdererAttribute(getMtDatabase()), val);
    }

    public final void removeOrderer()
    {
        removeValue(getOrdererAttribute(getMtDatabase()));
    }

    public final boolean isOrdererDefaultValue()
    {
        return isDefaultValue(getOrdererAttribute(getMtDatabase()));
    }

/**
 * true iff this resource can refer engagements
 */
    private static int referrerCID = 
            MtDatabase.allocCID(
            new MtAttribute.Loader("referrer", CID));
    /**
     * Fed from isRefersValue and passed ninth to the transient constructor.
     */
    public static MtAttribute getReferrerAttribute(MtDatabase db) 
    {
        return db.getCachedObject(referrerCID);
    }    

    public final boolean getReferrer()
    {
        return getBoolean(getReferrerAttribute(getMtDatabase()));
    }

    public final void setReferrer(boolean val)
    {
        setBoolean(getReferrerAttribute(getMtDatabase()), val);
    }

    public final void removeReferrer()
    {
        removeValue(getReferrerAttribute(getMtDatabase()));
    }

    public final boolean isReferrerDefaultValue()
    {
        return isDefaultValue(getReferrerAttribute(getMtDatabase()));
    }

/**
 * true iff this resource can supervise other resources
 */
    private static int superviserCID = 
            MtDatabase.allocCID(
            new MtAttribute.Loader("superviser", CID));
    /**
     * Spelled superviser here but read from isSupervisorValue and passed as supervisorValue. The
     * loader string keeps this spelling because it names the schema attribute.
     */
    public static MtAttribute getSuperviserAttribute(MtDatabase db) 
    {
        return db.getCachedObject(superviserCID);
    }    

    public final boolean getSuperviser()
    {
        return getBoolean(getSuperviserAttribute(getMtDatabase()));
    }

    public final void setSuperviser(boolean val)
    {
        setBoolean(getSuperviserAttribute(getMtDatabase()), val);
    }

    public final void removeSuperviser()
    {
        removeValue(getSuperviserAttribute(getMtDatabase()));
    }

    public final boolean isSuperviserDefaultValue()
    {
        return isDefaultValue(getSuperviserAttribute(getMtDatabase()));
    }

/**
 * true iff this resource can close tasks
 */
    private static int taskPerformerCID = 
            MtDatabase.allocCID(
            new MtAttribute.Loader("taskPerformer", CID));
    public static MtAttribute getTaskPerformerAttribute(MtDatabase db) 
    {
        return db.getCachedObject(taskPerformerCID);
    }    

    /**
     * Filled from isTaskPerformerValue and passed as the tenth and last constructor argument.
     */
    public final boolean getTaskPerformer()
    {
        return getBoolean(getTaskPerformerAttribute(getMtDatabase()));
    }

    public final void setTaskPerformer(boolean val)
    {
        setBoolean(getTaskPerformerAttribute(getMtDatabase()), val);
    }

    public final void removeTaskPerformer()
    {
        removeValue(getTaskPerformerAttribute(getMtDatabase()));
    }

    public final boolean isTaskPerformerDefaultValue()
    {
        return isDefaultValue(getTaskPerformerAttribute(getMtDatabase()));
    }

/**
 * true iff this self-bookable resources can use web self-scheduler for appointments
 */
    private static int selfBookCID = 
            MtDatabase.allocCID(
            new MtAttribute.Loader("selfBook", CID));
    /**
     * Filled from isSelfBookableValue and passed third to the transient constructor, even though
     * it is declared last in this class.
     */
    public static MtAttribute getSelfBookAttribute(MtDatabase db) 
    {
        return db.getCachedObject(selfBookCID);
    }    

    public final boolean getSelfBook()
    {
        return getBoolean(getSelfBookAttribute(getMtDatabase()));
    }

    public final void setSelfBook(boolean val)
    {
        setBoolean(getSelfBookAttribute(getMtDatabase()), val);
    }

    public final void removeSelfBook()
    {
        removeValue(getSelfBookAttribute(getMtDatabase()));
    }

    public final boolean isSelfBookDefaultValue()
    {
        return isDefaultValue(getSelfBookAttribute(getMtDatabase()));
    }

/**
 * Creates a persistent FormElementStyleResourceSelection instance.
 * @param mtDatabase Matisse database
 * @param clientKey Clinic key
 * @param prenatalStyle Initial transient style
 */
    public FormElementStyleResourceSelectionP(
            MtDatabase mtDatabase,
            ClinicDBKey clientKey,
            ElementStyleResourceSelection prenatalStyle)
    {
        // Super creates the new persistent object of this schema class under the clinic key. Only
        // after that can update write attributes on it, so these two calls cannot be swapped.
        super(getClass(mtDatabase), clientKey);
        // Reuses update, so creation and later edits copy the flags in the same way.
        update(prenatalStyle);
    }

/**
 * Modifies the style of this persistent ElementStyleResourceSelection instance to match the
 * supplied updated transient style.
 * @param updatedStyle The updated transient style, from which this persistent instance
 * will be modified to match.
 */
    @Override
    public void update(IElementStyle updatedStyle)
    {
        // The cast throws ClassCastException if any other IElementStyle is passed, and a null
        // style fails with NullPointerException at the first getter below.
        ElementStyleResourceSelection eti = (ElementStyleResourceSelection) updatedStyle;

        // All ten flags are written on every call, so a false in the transient style overwrites an
        // earlier stored true. For example, a style with only isPersonValue true leaves person
        // true and stores false in the other nine.
        setPerson(eti.isPersonValue());
        setInternal(eti.isInternalValue());
        setSelfBook(eti.isSelfBookableValue());
        setAdjustsClaims(eti.isAdjustsClaimsValue());
        setProvider(eti.isProviderValue());
        setBookable(eti.isBookableValue());
        setSuperviser(eti.isSupervisorValue());
        setOrderer(eti.isOrdersValue());
        setReferrer(eti.isRefersValue());
        setTaskPerformer(eti.isTaskPerformerValue());
    }

    @Override
    public IElementStyle getTransient()
    {
        // Reads each flag into a local named after the transient constructor parameter it feeds.
        boolean personValue = getPerson();
        boolean internalValue = getInternal();
        boolean selfBookableValue = getSelfBook();
        boolean adjustsClaimsValue = getAdjustsClaims();
        boolean providerValue = getProvider();
        boolean bookableValue = getBookable();
        boolean supervisorValue = getSuperviser();
        boolean ordersValue = getOrderer();
        boolean refersValue = getReferrer();
        boolean taskPerformerValue = getTaskPerformer();

        // The constructor takes ten positional booleans, so swapping two of them still compiles.
        // The order here must follow the constructor's parameter order, which differs from the
        // order the attributes are declared in.
        return new ElementStyleResourceSelection(personValue, internalValue,
        	selfBookableValue, adjustsClaimsValue, providerValue, bookableValue,
        	supervisorValue, ordersValue, refersValue, taskPerformerValue);
    }
}
