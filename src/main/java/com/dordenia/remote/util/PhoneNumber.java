/*
 * A serializable phone number held as four text parts: country code, area code, subscriber number
 * and extension. Each number also has a required type and a default flag. Static helpers pick the
 * default or fax entry from an array, or split an array by its fax flag. Ordering and toString use
 * the parts joined with no separators, while toDisplayString formats them for people. equals and
 * hashCode compare all six fields.
 */
package com.dordenia.remote.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhoneNumber implements Serializable, Comparable<PhoneNumber> {
    static final long serialVersionUID = 0L;
    private String mCountryCode;
    private String mAreaCode;
    private String mSubscriberNumber;
    private String mExtension;
    private PhoneNumberType mType;
    /**
     * Marks the preferred number in a set; findDefault reads it.
     */
    private boolean mDefault;

    /**
     * Returns the first entry flagged default. If none is flagged, a lone entry counts as the
     * default, but two or more unflagged entries give null. Elements must be non-null.
     */
    public static PhoneNumber findDefault(PhoneNumber[] phones) {
        if (phones == null || phones.length == 0) {
            return null;
        }
        for (int i = 0; i < phones.length; i++) {
            if (phones[i].isDefault()) {
                return phones[i];
            }
        }
        if (phones.length == 1) {
            return phones[0];
        }
        return null;
    }

    /**
     * Returns the first entry whose type is a fax type, or null if none is or the array is null or
     * empty.
     */
    public static PhoneNumber findFax(PhoneNumber[] phones) {
        if (phones == null || phones.length == 0) {
            return null;
        }
        for (int i = 0; i < phones.length; i++) {
            if (phones[i].isFax()) {
                return phones[i];
            }
        }
        return null;
    }

    /**
     * A null or empty input comes back as the same reference. Otherwise the result is a new array
     * of the entries whose fax flag equals the argument, kept in their original order; it may be
     * empty.
     */
    public static PhoneNumber[] filter(PhoneNumber[] phones, boolean fax) {
        if (phones == null || phones.length == 0) {
            return phones;
        }
        List<PhoneNumber> filtered = new ArrayList<>();
        for (PhoneNumber pn : phones) {
            if (pn.isFax() == fax) {
                filtered.add(pn);
            }
        }
        return filtered.toArray(new PhoneNumber[filtered.size()]);
    }

    public PhoneNumber(PhoneNumberType type, String countryCode,
            String areaCode, String subscriberNumber, String extension,
            boolean defaultPhone) {
        mCountryCode = countryCode;
        mAreaCode = areaCode;
        mSubscriberNumber = subscriberNumber;
        mExtension = extension;
        setType(type);
        setDefault(defaultPhone);
    }

    public PhoneNumber(PhoneNumberType type, String countryCode,
            String areaCode, String subscriberNumber, String extension) {
        this(type, countryCode, areaCode, subscriberNumber, extension, false);
    }

    public PhoneNumber() {
    }

    /**
     * Requires a subscriber number of at least three characters; a shorter one makes substring
     * throw.
     */
    public String getExchange() {
        // returns first 3 digits of phone number
        // example - a phone number of 304.555.1234 would return 555
        return mSubscriberNumber.substring(0, 3);
    }

    /**
     * The result depends on the subscriber length. Under 4 characters gives "". Lengths 4 to 6
     * give the text from index 4, so "55512" gives "2". Length 7 gives the last four. Longer
     * lengths give indexes 4 to 7.
     */
    public String getLocal() {
        // returns the last group of 4 digits in phone number
        // example - a phone number of 304.555.1234 would return 1234
        if (mSubscriberNumber.length() < 7) {
            // phone number has area code only first three, we don't care.
            if (mSubscriberNumber.length() < 4)
                return "";
            else
                return mSubscriberNumber.substring(4, mSubscriberNumber
                        .length());
        }
        // A seven-digit number with no separator, such as "5551234", gives "1234".
        if (mSubscriberNumber.length() == 7) {
            return mSubscriberNumber.substring(3, 7);
        }
        // Assumes a separator at index 3, so "555-1234" gives "1234"; any characters after index 7
        // are dropped.
        return mSubscriberNumber.substring(4, 8);
    }

    /**
     * A number built with the no-arg constructor has no type, and counts as not fax.
     */
    public boolean isFax() {
        if (mType != null && mType.isFax()) {
            return true;
        }
        return false;
    }

    /**
     * Null is refused, so both full constructors need a real type; only the no-arg constructor can
     * leave the type unset.
     */
    public void setType(PhoneNumberType type) {
        if (type == null) {
            throw new IllegalArgumentException("invalid type");
        }
        mType = type;
    }

    public PhoneNumberType getType() {
        return mType;
    }

    public boolean isDefault() {
        return mDefault;
    }

    public void setDefault(boolean b) {
        mDefault = b;
    }

    /**
     * Any number sorts after null. Otherwise numbers order by their joined parts as text, ignoring
     * type and the default flag, which equals and hashCode do compare.
     */
    @Override
    public int compareTo(PhoneNumber pn) {
        if (pn == null) {
            return 1;
        }
        return toComparableString().compareTo(pn.toComparableString());
    }

    /**
     * Joins the parts with no separators, and a null part appears as "null". Country "1", area
     * "304", subscriber "5551234" and no extension give "13045551234null".
     */
    private String toComparableString() {
        StringBuffer buf = new StringBuffer(10);
        buf.append(mCountryCode);
        buf.append(mAreaCode);
        buf.append(mSubscriberNumber);
        buf.append(mExtension);
        return buf.toString();
    }

    /**
     * Blank country, area and extension parts are skipped, and the subscriber number is always
     * appended. Parts "1", "304", "555-1234" and "22" give "1 (304) 555-1234 22".
     */
    public String toDisplayString() {
	StringBuffer buf = new StringBuffer(10);
	if (! StringUtilities.isBlank(mCountryCode)) {
	    buf.append(mCountryCode);
	    buf.append(" ");
	}
	if (! StringUtilities.isBlank(mAreaCode)) {
	    buf.append("(");
	    buf.append(mAreaCode);
	    buf.append(") ");
	}
	buf.append(mSubscriberNumber);
	if (! StringUtilities.isBlank(mExtension)) {
	    buf.append(" ");
	    buf.append(mExtension);
	}
	return buf.toString();
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    public String getAreaCode() {
        return mAreaCode;
    }

    public void setAreaCode(String areaCode) {
        mAreaCode = areaCode;
    }

    public String getSubscriberNumber() {
        return mSubscriberNumber;
    }

    public void setSubscriberNumber(String subscriberNumber) {
        mSubscriberNumber = subscriberNumber;
    }

    public String getExtension() {
        return mExtension;
    }

    public void setExtension(String extension) {
        mExtension = extension;
    }

    @Override
    public String toString() {
        return toComparableString();
    }

    /**
     * Mixes the same six fields that equals compares, so equal numbers hash alike; 1231 and 1237
     * are the values Boolean.hashCode uses.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((mAreaCode == null) ? 0 : mAreaCode.hashCode());
        result = prime * result
                + ((mCountryCode == null) ? 0 : mCountryCode.hashCode());
        result = prime * result + (mDefault ? 1231 : 1237);
        result = prime * result
                + ((mExtension == null) ? 0 : mExtension.hashCode());
        result = prime
                * result
                + ((mSubscriberNumber == null) ? 0 : mSubscriberNumber
                        .hashCode());
        result = prime * result + ((mType == null) ? 0 : mType.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Needs the exact same class, so an instance of a subclass never equals a plain
        // PhoneNumber.
        if (getClass() != obj.getClass()) {
            return false;
        }
        PhoneNumber other = (PhoneNumber) obj;
        if (mAreaCode == null) {
            if (other.mAreaCode != null) {
                return false;
            }
        } else if (!mAreaCode.equals(other.mAreaCode)) {
            return false;
        }
        if (mCountryCode == null) {
            if (other.mCountryCode != null) {
                return false;
            }
        } else if (!mCountryCode.equals(other.mCountryCode)) {
            return false;
        }
        if (mDefault != other.mDefault) {
            return false;
        }
        if (mExtension == null) {
            if (other.mExtension != null) {
                return false;
            }
        } else if (!mExtension.equals(other.mExtension)) {
            return false;
        }
        if (mSubscriberNumber == null) {
            if (other.mSubscriberNumber != null) {
                return false;
            }
        } else if (!mSubscriberNumber.equals(other.mSubscriberNumber)) {
            return false;
        }
        if (mType == null) {
            if (other.mType != null) {
                return false;
            }
        } else if (!mType.equals(other.mType)) {
            return false;
        }
        return true;
    }
}
