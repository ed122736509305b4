/*
 * Stores a clinic-scoped name that is either a personal name (first, middle, last and an optional
 * title link) or an organisation name, with the personal flag telling which. Organisation names
 * reuse the last field through getOrgName and setOrgName, so readers must check the flag before
 * treating last as a surname. The constructors turn empty first and middle parts into null, and
 * getTransient and getTransientPersonalName turn them back into empty strings when building
 * detached EntityName or PersonalName values. Static helpers build lowercase index keys and encode
 * or decode a personal name as NUL-separated parts ordered last, middle, first.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PersonalNameTitleTypeDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.StringTokenizer;

public class EntityNameP extends BaseP
{
private static int CID = MtDatabase.allocCID(
    new MtClass.Loader("com.dordenia.persist.clinic.EntityNameP"));

public static MtClass getClass(MtDatabase db)
{
    return (MtClass)db.getCachedObject(CID);
}

public EntityNameP(MtDatabase db, int mtOid)
{ super(db, mtOid); }

protected EntityNameP(MtClass mtCls)
{ super(mtCls); }

public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
{ return getClass(db).instanceIterator(EntityNameP.class); }

public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)
{ return getClass(db).instanceIterator(numObjPerBuffer, EntityNameP.class); }

public static long getInstanceNumber(MtDatabase db)
{ return getClass(db).getInstanceNumber(); }

public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
{ return getClass(db).ownInstanceIterator(EntityNameP.class); }

public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
{ return getClass(db).ownInstanceIterator(numObjPerBuffer, EntityNameP.class); }

public static long getOwnInstanceNumber(MtDatabase db)
{ return getClass(db).getOwnInstanceNumber(); }

/**
 * Selects how the string fields are read: true means first, middle and last form a personal name;
 * false means last holds an organisation name.
 */
private static int personalCID = MtDatabase.allocCID(
    new MtAttribute.Loader("personal", CID));

public static MtAttribute getPersonalAttribute(MtDatabase db)
{
    return (MtAttribute)db.getCachedObject(personalCID);
}

public final boolean getPersonal()
{
    return getBoolean(getPersonalAttribute(getMtDatabase()));
}

public final void setPersonal(boolean val)
{
    setBoolean(getPersonalAttribute(getMtDatabase()), val);
}

public final void removePersonal()
{
    removeValue(getPersonalAttribute(getMtDatabase()));
}

public final boolean isPersonalDefaultValue()
{
    return isDefaultValue(getPersonalAttribute(getMtDatabase()));
}

private static int firstCID = MtDatabase.allocCID(
    new MtAttribute.Loader("first", CID));

public static MtAttribute getFirstAttribute(MtDatabase db)
{
    return (MtAttribute)db.getCachedObject(firstCID);
}

public final String getFirst()
{
    return (String)getString(getFirstAttribute(getMtDatabase()));
}

public final void setFirst(String val)
{
    setString(getFirstAttribute(getMtDatabase()), val);
}

public final void removeFirst()
{
    removeValue(getFirstAttribute(getMtDatabase()));
}

public final boolean isFirstNull()
{
    return isNull(getFirstAttribute(getMtDatabase()));
}

public final boolean isFirstDefaultValue()
{
    return isDefaultValue(getFirstAttribute(getMtDatabase()));
}

private static int middleCID = MtDatabase.allocCID(
    new MtAttribute.Loader("middle", CID));

public static MtAttribute getMiddleAttribute(MtDatabase db)
{
    return (MtAttribute)db.getCachedObject(middleCID);
}

public final String getMiddle()
{
    return (String)getString(getMiddleAttribute(getMtDatabase()));
}

public final void setMiddle(String val)
{
    setString(getMiddleAttribute(getMtDatabase()), val);
}

public final void removeMiddle()
{
    removeValue(getMiddleAttribute(getMtDatabase()));
}

public final boolean isMiddleNull()
{
    return isNull(getMiddleAttribute(getMtDatabase()));
}

public final boolean isMiddleDefaultValue()
{
    return isDefaultValue(getMiddleAttribute(getMtDatabase()));
}

/**
 * Holds the surname for personal names and the whole organisation name otherwise.
 */
private static int lastCID = MtDatabase.allocCID(
    new MtAttribute.Loader("last", CID));

public static MtAttribute getLastAttribute(MtDatabase db)
{
    return (MtAttribute)db.getCachedObject(lastCID);
}

public final String getLast()
{
    return (String)getString(getLastAttribute(getMtDatabase()));
}

public final void setLast(String val)
{
    setString(getLastAttribute(getMtDatabase()), val);
}

public final void removeLast()
{
    removeValue(getLastAttribute(getMtDatabase()));
}

public final boolean isLastDefaultValue()
{
    return isDefaultValue(getLastAttribute(getMtDatabase()));
}

/**
 * Single optional link to a title type; the constructors set it only when a title is given, and
 * clearPersonalNameTitle removes it.
 */
private static int personalNameTitleCID = MtDatabase.allocCID(
    new MtRelationship.Loader("personalNameTitle", CID));

public static MtRelationship getPersonalNameTitleRelationship(MtDatabase db)
{
    return (MtRelationship)db.getCachedObject(personalNameTitleCID);
}

public final PersonalNameTitleTypeP getPersonalNameTitle()
{
    return (PersonalNameTitleTypeP)getSuccessor(getPersonalNameTitleRelationship(getMtDatabase()));
}

public final void setPersonalNameTitle(PersonalNameTitleTypeP succ)
{
    setSuccessor(getPersonalNameTitleRelationship(getMtDatabase()), succ);
}

public final void clearPersonalNameTitle()
{
    clearSuccessors(getPersonalNameTitleRelationship(getMtDatabase()));
}

//
// Methods for managing the name 
//

public static final String DELIMITER = "\000";

/**
 * Builds the lowercase sort key "last, first", with the middle part appended after a space when
 * present; e.g. last "Smith", first "Ann", middle "Lee" gives "smith, ann lee".
 */
public static String createNameIndexKey(PersonalName name)
{
    StringBuffer buf = new StringBuffer(50);
    buf.append(name.getLast());
    buf.append(',');
    buf.append(' ');
    buf.append(name.getFirst());
    String middle = name.getMiddle();
    // The middle part, with its leading space, is added only when ConvertPersistent.isEmpty
    // reports false for it.
    if (!ConvertPersistent.isEmpty(middle)) {
	buf.append(' ');
	buf.append(middle);
    }
    return buf.toString().toLowerCase();
}

public static String createNameIndexKey(EntityNameP name)
{
    StringBuffer buf = new StringBuffer(50);
    // Personal names get the same "last, first middle" key as the overload above; organisation
    // names key on their lowercased name alone, e.g. "North Clinic" gives "north clinic".
    if (name.getPersonal()) {
	buf.append(name.getLast());
	buf.append(',');
	buf.append(' ');
	buf.append(name.getFirst());
	String middle = name.getMiddle();
	if (!ConvertPersistent.isEmpty(middle)) {
	    buf.append(' ');
	    buf.append(middle);
	}
	return buf.toString().toLowerCase();
    } else {
	return name.getOrgName().toLowerCase();
    }
}

/**
 * decodeName returns the parts ordered first, middle, last, matching the PersonalName constructor
 * order after the title key; a null title type gives a null key.
 */
static PersonalName toPersonalName(PersonalNameTitleTypeP titleType, String encodedName)
{
    // first, middle, last
    String parts[] = decodeName(encodedName);
    PersonalNameTitleTypeDBKey titleTypeKey = titleType == null ? null : titleType.getDBKey();
    return new PersonalName(titleTypeKey, parts[0], parts[1], parts[2]);
}

/**
 * Reverses encodeName: tokens arrive as last, middle, first, and the result is stored as [first,
 * middle, last].
 */
static String[] decodeName(String encodedName)
{
    try {
	String names[] = new String[3];
	// StringTokenizer skips empty tokens, so an encoded name with an empty middle, such as
	// "Smith", NUL, NUL, "Ann", yields two tokens, not three.
	StringTokenizer nameTokens = new StringTokenizer(encodedName, DELIMITER);
	// One token is the last name alone; two tokens are last and then first, with the middle left
	// empty; three or more take the first three as last, middle, first and ignore the rest.
	if (nameTokens.countTokens() == 1) {
	    names[2] = nameTokens.nextToken();
	    names[1] = "";
	    names[0] = "";
	} else if (nameTokens.countTokens() == 2) {
	    names[2] = nameTokens.nextToken();
	    names[1] = "";
	    names[0] = nameTokens.nextToken();
	} else {
	    names[2] = nameTokens.nextToken();
	    names[1] = nameTokens.nextToken();
	    names[0] = nameTokens.nextToken();
	}
	return names;
    }
    catch (Exception e) {
	// Any failure, such as an empty string that yields no token, is reported as a RuntimeException
	// carrying the encoded text.
	throw new RuntimeException("Invalid encoded personal name: <" + encodedName + ">");
    }
}

static String encodeName(PersonalName name)
{
    StringBuffer encoder = new StringBuffer(50);
    // Parts are written last, middle, first, separated by the NUL DELIMITER, which is the order
    // decodeName reads back.
    encoder.append(name.getLast()).append(DELIMITER);
    encoder.append(name.getMiddle()).append(DELIMITER);
    encoder.append(name.getFirst());
    return encoder.toString();
}

public static EntityName[] getTransient(EntityNameP[] namesP)
{
    // One transient per element, in the same order as the input array.
    EntityName[] names = new EntityName[namesP.length];
    for (int i = 0; i < namesP.length; i++) {
	names[i] = namesP[i].getTransient();
    }
    return names;
}

public static EntityNameP create(MtDatabase db, ClinicDBKey clinicKey, EntityName name, PersonalNameTitleTypeP type)
{
    // A null name gives a null result instead of a persisted object.
    return (name == null ? null : new EntityNameP(db, clinicKey, name, type));
}

public static EntityNameP create(ClinicDBKey clinicKey, EntityNameP name)
{
    // Copies a name under another clinic key; a null input gives a null output.
    return (name == null ? null : new EntityNameP(clinicKey, name));
}

public static EntityName getTransient(EntityNameP nameP)
{
    return (nameP == null ? null : nameP.getTransient());
}

//
// Constructors
//

public EntityNameP(MtDatabase db, ClinicDBKey clinicKey, EntityName name, PersonalNameTitleTypeP titleType)
{
    // Personal names store last as given and turn empty middle and first parts into null;
    // organisation names go into the last field via setOrgName with the flag cleared.
    super(getClass(db), clinicKey);
    if (name.isPersonal()) {
	setLast(name.getLast());
	setMiddle(ConvertPersistent.emptyToNull(name.getMiddle()));
	setFirst(ConvertPersistent.emptyToNull(name.getFirst()));
	setPersonal(true);
	if (titleType != null) {
	    setPersonalNameTitle(titleType);
	}
    } else {
	setOrgName(name.getSimple());
	setPersonal(false);
    }
}

/**
 * Always builds a personal name: empty first and middle parts become null, last is stored as
 * given, and the title link is set only when a title is given.
 */
public EntityNameP(MtDatabase db, ClinicDBKey clinicKey, String first, String middle, String last, PersonalNameTitleTypeP titleType)
{
    super(getClass(db), clinicKey);
    setLast(last);
    setMiddle(ConvertPersistent.emptyToNull(middle));
    setFirst(ConvertPersistent.emptyToNull(first));
    if (titleType != null) {
	setPersonalNameTitle(titleType);
    }
    setPersonal(true);
}

public EntityNameP(MtDatabase db, ClinicDBKey clinicKey, PersonalName name, PersonalNameTitleTypeP titleType)
{
    this(db, clinicKey, name.getFirst(), name.getMiddle(), name.getLast(), titleType);
}

public EntityNameP(MtDatabase db, ClinicDBKey clinicKey, String personalNameParts[], PersonalNameTitleTypeP titleType)
{
    // The array is read as [first, middle, last], the order decodeName returns.
    this(db, clinicKey, personalNameParts[0], personalNameParts[1], personalNameParts[2], titleType);
}

public EntityNameP(MtDatabase db, ClinicDBKey clinicKey, String name)
{
    // Stores the single string in the last field with the flag cleared, the same layout setOrgName
    // produces.
    super(getClass(db), clinicKey);
    setLast(name);
    setPersonal(false);
}

public EntityNameP(ClinicDBKey clinicKey, EntityNameP name)
{
    // Copies first, middle, last and title into the source's database under the given clinic key;
    // the delegated constructor marks the copy personal whatever the source's flag.
    this(name.getMtDatabase(), clinicKey, name.getFirst(), name.getMiddle(), name.getLast(), name.getPersonalNameTitle());
}

/**
 * Create transient EntityName for this persistent state. <b>This
 * transaction must be open</b>.
 *
 * @return Transient state as an EntityName
 * @see com.dordenia.remote.util.EntityName
 **/

public EntityName getTransient()
{
    // Null first and middle parts come back as empty strings, reversing the constructors'
    // empty-to-null step; non-personal names become a single-string EntityName read from the last
    // field.
    if (getPersonal()) {
	String last = getLast();
	String middle = ConvertPersistent.nullToEmpty(getMiddle());
	String first = ConvertPersistent.nullToEmpty(getFirst());
	PersonalNameTitleTypeP titleTypeP = getPersonalNameTitle();
	PersonalNameTitleTypeDBKey titleTypeKey = titleTypeP == null ? null : titleTypeP.getDBKey();
	return new EntityName(first, middle, last, titleTypeKey);
    } else {
	String name = getOrgName();
	return new EntityName(name);
    }
}

/**
 * Create transient PersonalName for this persistent state if name is personal.
 * <b>This transaction must be open</b>.
 *
 * @return Transient state as a PersonalName
 * @see com.dordenia.remote.util.PersonalName
 **/

public PersonalName getTransientPersonalName()
{
    // Same conversion as getTransient for personal names; organisation names return null, so
    // callers must check for it.
    if (getPersonal()) {
	String last = getLast();
	String middle = ConvertPersistent.nullToEmpty(getMiddle());
	String first = ConvertPersistent.nullToEmpty(getFirst());
	PersonalNameTitleTypeP titleTypeP = getPersonalNameTitle();
	PersonalNameTitleTypeDBKey titleTypeKey = titleTypeP == null ? null : titleTypeP.getDBKey();
	return new PersonalName(titleTypeKey, first, middle, last);
    } else {
	return null;
    }
}

//
// Special handling to map orgName to last name field.
//

public String getOrgName()
{
    // Organisation names have no field of their own and live in last.
    return getLast();
}

public void setOrgName(String s)
{
    setLast(s);
}

public void delete()
{
    // Removes the object directly, with no permission check like the one EmailAddressTypeP.delete
    // performs.
    this.remove();
}

}
