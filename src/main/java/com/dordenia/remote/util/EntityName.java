package com.dordenia.remote.util;

import java.io.Serializable;

/**
 * A simple or a personal name of a doctor or agent.
 * <p>
 * There are two fundamental types of names: simple and personal.
 * A simple name is just a string. A personal name is broken down into the first
 * name, middle name, last name, and optional title.
 * A personal name has an associated PersonalNameTitleTypeDBKey for its title.
 * An EntityName that is not personal is in simple mode. It is just a string and
 * there are no effective PersonalNameTitleTypeDBKey, first, middle or last.
 */
public class EntityName
	implements Serializable, Comparable {

	static final long serialVersionUID = 0;
	
	/**
	 * toPersonalName - convert an EntityName to a PersonalName.
	 * @param name EntityName - the EntityName to convert to a PersonalName. 
	 *        The EntityName must be personal, that is isPersonal() must be true. 
	 * @return PersonalName object that corresponds to the given name, or a null
	 *        if the given name is null or isPersonal is false.
	 */
	public static PersonalName toPersonalName(EntityName name) {

		// A simple-mode name gives null rather than a PersonalName.
		if (name != null && name.isPersonal()) {
			String first = name.getFirst();
			String last = name.getLast();
			String middle = name.getMiddle();
			PersonalNameTitleTypeDBKey typeKey = name.getTitleTypeKey();

			return new PersonalName(typeKey, first, middle, last);

		} else
			return null;
	}
	
	/**
	 * Compares two entity name objects to determine one entity name relative to another.
	 * A null name sorts after a non-null name.
	 * @param name1 The first EntityName to compare or null to represent a null object
	 * @param name2 The second EntityName or null to represent a null object
	 * @return int, 0 if both are null, 1 if only the first is null, -1 if only the second
	 * is null, otherwise the result of name1.compareTo(name2).
	 */
	public static int compare(EntityName name1, EntityName name2) {
		if (name1 == null)
			return name2 == null ? 0 : 1;
		if (name2 == null)
			return -1;
		return name1.compareTo(name2);
	}

	/**
	 * Constructor - personal name
	 * @param first String, The first name or null to represent an empty field
	 * @param middle String, The middle name, or null to represent an empty field
	 * @param last String, last name, or null to represent an empty field
	 * @param titleTypeKey PersonalNameTitleTypeDBKey. If null then there is no 
	 * title.
	 * */
	public EntityName(
		String first,
		String middle,
		String last,
		PersonalNameTitleTypeDBKey titleTypeKey) {
		// The fields keep the raw values, including null or blank parts, while the simple form
		// below skips them.
		setFirst(first);
		setMiddle(middle);
		setLast(last);
		setTitleTypeKey(titleTypeKey);

		// The simple form is built as title, first, middle, last, with null or blank parts
		// skipped. Title "Dr", first "Ann", middle null, last "Lee" gives "Dr Ann Lee". Without a
		// last name, a trailing space remains: "Ann ".
		StringBuffer buf = new StringBuffer();
		if (titleTypeKey != null) {
			buf.append(titleTypeKey.getName());
			buf.append(' ');
		}
		if (first != null && first.trim().length() > 0) {
			buf.append(first);
			buf.append(' ');
		}
		if (middle != null && middle.trim().length() > 0) {
			buf.append(middle);
			buf.append(' ');
		}
		if (last != null && last.trim().length() > 0) {
			buf.append(last);
		}

		setSimple(buf.toString());
		setPersonal(true);

	}

	/**
	 * Constructor - personal name
	 * @param first String, The first name or null to represent an empty field
	 * @param middle String, The middle name, or null to represent an empty field
	 * @param last String, last name, or null to represent an empty field
	 * */
	public EntityName(String first, String middle, String last) {
		this(first, middle, last, null);
	}

	/**
	 * Constructor 
	 * @param parts[] String, A three element array of strings - first, middle, last.
	 * */
	public EntityName(String[] parts) {
		// parts needs at least three elements. Any extra elements are ignored.
		this(parts[0], parts[1], parts[2], null);
	}

	/**
	 * Constructor 
	 * @param name PersonalName - Full personal name of person
	 */
	public EntityName(PersonalName name) {
		this(
			name.getFirst(),
			name.getMiddle(),
			name.getLast(),
			name.getTitleTypeKey());
	}

	/**
	 * Constructor - simple name only
	 * @param simple String, name of person when first, middle, and last are not specified.
	 * */
	public EntityName(String simple) {
		// In simple mode, first, middle, last and the title stay null.
		setSimple(simple);
		setPersonal(false);
	}

	/**
	 * Constructor - does nothing
	 */
	public EntityName() {
	}

	/**
	 * Return a negative integer, zero, or a positive integer as this object 
	 * is less than, equal to, or greater than the specified object.
	 * Two personal names are compared by last, first and middle name, then by title.
	 * A personal name is compared with a simple name by its last, first and middle names
	 * appended together. Two simple names are compared by their simple names.
	 * @param object Object, must be an EntityName.
	 * @return int, as described in Interface Comparable.compareTo()
	 */
	@Override
	public int compareTo(Object object) {

		EntityName name = (EntityName) object;
		if (name == null)
			return 1; // this is greater than a null name.

		if (isPersonal()) {

			if (name.isPersonal()) {
				// A null last, first or middle part compares as an empty one. Case is ignored.
				int order = comparePart(getLast(), name.getLast());
				if (order != 0)
					return order;
				order = comparePart(getFirst(), name.getFirst());
				if (order != 0)
					return order;
				order = comparePart(getMiddle(), name.getMiddle());
				if (order != 0)
					return order;
				if (getTitleTypeKey() == null) {
					// A name without a title sorts before one with a title when all other parts
					// match.
					return (name.getTitleTypeKey() == null) ? 0 : -1;
				} else {
					if (name.getTitleTypeKey() == null)
						return 1; // greater than a null title
					return getTitleTypeKey().getName().compareToIgnoreCase(
						name.getTitleTypeKey().getName());
				}
			} else
				return comparePersonalToSimple(this, name.getSimple());
		} else {
			if (name.isPersonal())
				return -comparePersonalToSimple(name, this.getSimple());
			else
				return getSimple().compareToIgnoreCase(name.getSimple());
		}
	}

	/**
	 * This compares last+first+middle+"Personal" against simple+"Simple", ignoring case. The
	 * suffixes keep a mixed pair from ever comparing 0, matching equals. "LeeAnn" personal against
	 * "LeeAnn" simple compares 'P' with 'S', so the personal name sorts first.
	 */
	private int comparePersonalToSimple(EntityName pName, String sName) {
		StringBuffer buf = new StringBuffer(50);

		buf.append(pName.getLast());
		buf.append(pName.getFirst());
		buf.append(pName.getMiddle());
		buf.append("Personal");

		return buf.toString().compareToIgnoreCase(sName + "Simple");
	}

	private static int comparePart(String a, String b) {
		return (a == null ? "" : a).compareToIgnoreCase(b == null ? "" : b);
	}

	/**
	 * Indicates whether some other object is "equal to" this one.
	 * @return boolean, true if the obj is an EntityName which matches this object, false otherwise.
	 */
	@Override
	public boolean equals(Object o) {
		// instanceof also rejects null.
		if (!(o instanceof EntityName))
			return false;

		EntityName name = (EntityName) o;

		if (name.isPersonal()) {
			if (isPersonal()) {
				// Unlike compareTo, these checks are case-sensitive, so "Lee" and "lee" compare as
				// 0 but are not equal. For personal names, the simple string is not compared. A
				// null part matches only a null part.
				if (StringUtilities.equals(name.getLast(), getLast())
					&& StringUtilities.equals(name.getFirst(), getFirst())
					&& StringUtilities.equals(name.getMiddle(), getMiddle())) {
					if ((name.getTitleTypeKey() == null
						&& getTitleTypeKey() == null)
						|| (name.getTitleTypeKey() != null
							&& getTitleTypeKey() != null
							&& name.getTitleTypeKey().equals(getTitleTypeKey()))) {

						return true;
					}
				} return false;
			} else {
				return false;
			}
		} else {
			if (!isPersonal()) {
				// The argument's simple string must be non-null.
				return name.getSimple().equals(getSimple());
			} else {
				return false;
			}
		}
	}

	/**
	 * Returns a hash code value for the object. The hash code is actually generated 
	 * from a concatenation of many values. The String "Personal" or "Simple" are 
	 * appended to the concatenation after it has been converted to a String and 
	 * before calling hashcode(). Therefore a Personal EntityName won't match a 
	 * Simple EntityName even if the first, middle, last and simple match values.
	 */
	@Override
	public int hashCode() {
		// This uses the same fields and the same case-sensitivity as equals, so equal names hash
		// alike. The title key is appended through its string form, and null appends "null".
		StringBuffer buf = new StringBuffer(100);
		if (isPersonal()) {
			buf.append(getLast());
			buf.append(getFirst());
			buf.append(getMiddle());
			buf.append(getTitleTypeKey());
			buf.append("Personal");
			return buf.toString().hashCode();
		} else {
			buf.append(getSimple());
			buf.append("Simple");
			return buf.toString().hashCode();
		}
	}

	/** 
	 * getFirst()
	 * @return String, The first name of the personal entity name if isPersonal is true. 
	 */
	public String getFirst() {
		return mFirst;
	}

	/** getLast()
	 * @return String, The last name of the personal entity name. */
	public String getLast() {
		return mLast;
	}

	/** getMiddle() 
	 * @return String, The middle name of the personal entity name. */
	public String getMiddle() {
		return mMiddle;
	}

	/** isPersonal
	 * @return boolean, If true then name is personal, where the simple name is
	 * the concatenation of title, first middle and last */
	public boolean isPersonal() {
		return mPersonal;
	}

	/**
	 * Returns the EntityName as a single string.
	 * @return String, the full name; for a personal name title, first, middle and last separated by spaces.
	 * */
	public String getSimple() {
		return mSimple;
	}

	/** setFirst
	 * @param string String, The first name of the personal entity name to be used with isPersonal is set true. */
	public void setFirst(String string) {
		mFirst = string;
	}

	/**
	 * setLast
	 * @param string String, the Last name of the personal entity name */
	public void setLast(String string) {
		mLast = string;
	}

	/**
	 * setMiddle
	 * @param string String, the middle name of the personal entity name */
	public void setMiddle(String string) {
		mMiddle = string;
	}

	/**
	 * setPersonal
	 * @param b boolean, true indicates that the first, middle and last name are to be used, otherwise only the SimpleName is used. */
	public void setPersonal(boolean b) {
		mPersonal = b;
	}

	/**
	 * setSimple
	 * @param string String, the simple name for when the name is the full name or an indivisible name such as for a source lab of data.*/
	public void setSimple(String string) {
		mSimple = string;
	}

	/**
	 * The title as a type key.
	 *
	 * @return PersonalNameTitleTypeDBKey, the title type key or null
	 */
	public PersonalNameTitleTypeDBKey getTitleTypeKey() {
		return mTitleTypeKey;
	}

	/**
	 * Sets the title type as a key or null 
	 * 
	 * @param titleTypeKey PersonalNameTitleTypeDBKey, the title type key or null
	 */
	public void setTitleTypeKey(PersonalNameTitleTypeDBKey titleTypeKey) {
		mTitleTypeKey = titleTypeKey;
	}
	
	/** getTitle()
	 * @return String. The title of the name or null .
	 * @see #getTitleTypeKey */
	public String getTitle() {
		// The title text comes from the key's name.
		return (mTitleTypeKey != null) ? mTitleTypeKey.getName() : null;
	}

	private String mFirst;
	private String mMiddle;
	private String mLast;
	private String mSimple;
	private boolean mPersonal;
	private PersonalNameTitleTypeDBKey mTitleTypeKey;
}
