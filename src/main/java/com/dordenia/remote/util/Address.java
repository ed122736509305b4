package com.dordenia.remote.util;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * Writes pass every field through emptyToNull and getters pass it back through nullToEmpty.
 * equals, hashCode and toString read the stored fields directly.
 */
public class Address implements Serializable {

    static final long serialVersionUID = 0L;

    /* validation code for postal codes */
    private static final char SPACE = ' ';
    private static final char DASH = '-';
    /**
     * Uppercase only, with exactly one space between the outward and inward parts. For example,
     * "SW1A 1AA" matches as S W, 1, A, then 1AA.
     */
    private static final Pattern POSTAL_CODE_UK_COMPLETE = Pattern.compile("[A-Z]{1,2}[1-9]?[0-9][A-Z]? [0-9][A-Z]{2}");
    /**
     * The possessive "{4}+" still means exactly four digits, so "2000" matches and "200" or
     * "20000" do not.
     */
    private static final Pattern POSTAL_CODE_AU_COMPLETE = Pattern.compile("[0-9]{4}+");

    /**
     * This method checks an extended postal code of Canada (i.e. A4A 0A4). The
     * Canadian code doesn't have an extended form (note that the Canada-code is
     * considered an extended one). Patterns:
     * [A-Z][0-9][A-Z]&nbsp;[0-9][A-Z][0-9] The space is required otherwise it
     * isn't possible to distinguish between a code and an extended one.
     *
     * @param pCode
     *            Postal Code
     * @return boolean postal-code recognized.
     */
    public static boolean isValidCanadianPostalCodePattern(final String pCode) {
        // The accepted form is letter-digit-letter, space, digit-letter-digit, as in "K1A 0B1".
        // Lowercase letters fail. Character.isDigit and isUpperCase also accept non-ASCII Unicode
        // digits and capitals.
        if (pCode == null)
            return false;

        if (pCode.length() != 7)
            return false;

        for (int i = 0; i < 7; ++i) {
            final char ch = pCode.charAt(i);
            switch (i) {
            case 0:
            case 2:
            case 5:
                // this must always be an Alphabet letter
                if (!Character.isLetter(ch) || !Character.isUpperCase(ch))
                    return false;
                break;
            case 1:
            case 4:
            case 6:
                // this must always be a decimal number
                if (!Character.isDigit(ch))
                    return false;
                break;
            case 3:
                // this must always be a SPACE
                if (SPACE != ch)
                    return false;
                break;
            default:
                return false;
            }
        }
        return true;
    }

    public static boolean isValidCanadianPostalCode(final String pCode) {
        // The length check here repeats the one inside the pattern method, so the result is the
        // same.
        if (pCode == null || pCode.length() != 7)
            return false;
        return isValidCanadianPostalCodePattern(pCode);
    }

    /**
     * This method will be used for verification of US postal codes (i.e. 02445
     * or 02445-3400). The basic form [0-9]{5} and the extended form
     * [0-9]{5}-[0-9]{4} must be checked.
     *
     * @param pCode
     *            Postal Code of USA.
     * @return boolean Code is valid.
     */
    public static boolean isValidUSAPostalCodePattern(final String pCode) {
        // first lets find out which condition must be validated
        int numberOfDashes = 0;
        // Every dash in the string is counted, so "12-34-5" has two dashes and falls through to
        // false.
        for (int i = pCode.length() - 1; i >= 0; --i)
            if (pCode.charAt(i) == DASH)
                ++numberOfDashes;

        // handle situation: "00000"
        if (numberOfDashes == 0) {
            // Up to five digits pass here, so "123" is accepted. The exact five-digit rule comes
            // only from the length check in isValidUSAPostalCode. A null input throws
            // NullPointerException at the loop above.
            if (pCode.length() < 6 && isAllDigits(pCode))
                return true;
            else
                return false;
        }

        // handle situation: "00000-0000"
        if (numberOfDashes == 1) {
            final int pos = pCode.indexOf(DASH);
            final String code01 = pCode.substring(0, pos);
            final String code02 = pCode.substring(pos + 1);

            // The first part must have at most 5 digits and the second at most 4. At total length
            // 10 this forces 5 + dash + 4, as in "02445-3400".
            if (isAllDigits(code01) && code01.length() < 6 && isAllDigits(code02) && code02.length() < 5)
                return true;
            else
                return false;
        }
        return false;
    }

    public static boolean isValidUSAPostalCode(final String pCode) {
        // Only lengths 5 and 10 reach the pattern check, which pins the short form to exactly five
        // digits.
        if (pCode == null || (pCode.length() != 5 && pCode.length() != 10))
            return false;
        return isValidUSAPostalCodePattern(pCode);
    }

    public static boolean isValidUKPostalCode(final String pCode){
        // A null code throws NullPointerException from matcher(). Lowercase input does not match.
        return POSTAL_CODE_UK_COMPLETE.matcher(pCode).matches();
    }

    public static boolean isValidAUPostalCode(final String pCode){
        // A null code throws NullPointerException from matcher().
        return POSTAL_CODE_AU_COMPLETE.matcher(pCode).matches();
    }

    private static boolean isAllDigits(final String code) {
        // A string with no characters passes this check.
        for (int i = code.length() - 1; i >= 0; --i)
            if (!Character.isDigit(code.charAt(i)))
                return false;
        return true;
    }

    private String mStreetAddress1;
    private String mStreetAddress2;
    private String mCity;
    private String mProvince;
    private String mCountry;
    private String mPostalCode;

    /**
     * Constructor
     *
     * @param streetAddress1
     * @param streetAddress2
     * @param city
     * @param province
     * @param country
     * @param postalCode
     */
    public Address(String streetAddress1, String streetAddress2, String city, String province,
            String country, String postalCode) {
        // Empty inputs are normalised on the way in, so equals and hashCode see the same stored
        // value for "" and null.
        mStreetAddress1 = ConvertPersistent.emptyToNull(streetAddress1);
        mStreetAddress2 = ConvertPersistent.emptyToNull(streetAddress2);
        mCity = ConvertPersistent.emptyToNull(city);
        mProvince = ConvertPersistent.emptyToNull(province);
        mCountry = ConvertPersistent.emptyToNull(country);
        mPostalCode = ConvertPersistent.emptyToNull(postalCode);
    }

    /**
     * Constructor
     */
    public Address() {
    }

    /**
     * Street address 1
     *
     * @return String
     */
    public String getStreetAddress1() {
        return ConvertPersistent.nullToEmpty(mStreetAddress1);
    }

    /**
     * Street address 2
     *
     * @return String
     */
    public String getStreetAddress2() {
        return ConvertPersistent.nullToEmpty(mStreetAddress2);
    }

    /**
     * City
     *
     * @return String
     */
    public String getCity() {
        return ConvertPersistent.nullToEmpty(mCity);
    }

    /**
     * Province
     *
     * @return String
     */
    public String getProvince() {
        return ConvertPersistent.nullToEmpty(mProvince);
    }

    /**
     * Country
     *
     * @return String
     */
    public String getCountry() {
        return ConvertPersistent.nullToEmpty(mCountry);
    }

    /**
     * Postal code
     *
     * @return String
     */
    public String getPostalCode() {
        return ConvertPersistent.nullToEmpty(mPostalCode);
    }

    /**
     * Street address 1
     *
     * @param pStreetAddress1
     */
    public void setStreetAddress1(String pStreetAddress1) {
        mStreetAddress1 = ConvertPersistent.emptyToNull(pStreetAddress1);
    }

    /**
     * Street address 2
     *
     * @param pStreetAddress2
     */
    public void setStreetAddress2(String pStreetAddress2) {
        mStreetAddress2 = ConvertPersistent.emptyToNull(pStreetAddress2);
    }

    /**
     * City
     *
     * @param pCity
     */
    public void setCity(String pCity) {
        mCity = ConvertPersistent.emptyToNull(pCity);
    }

    /**
     * Province
     *
     * @param pProvince
     */
    public void setProvince(String pProvince) {
        mProvince = ConvertPersistent.emptyToNull(pProvince);
    }

    /**
     * Country
     *
     * @param pCountry
     */
    public void setCountry(String pCountry) {
        mCountry = ConvertPersistent.emptyToNull(pCountry);
    }

    /**
     * Postal Code
     *
     * @param pPostalCode
     */
    public void setPostalCode(String pPostalCode) {
        mPostalCode = ConvertPersistent.emptyToNull(pPostalCode);
    }

    /**
     * toString
     *
     * @return String
     */
    public String toString() {
        // Fields are joined in a fixed order with commas. A field stored as null prints as "null",
        // because StringBuffer.append writes that for a null String.
        StringBuffer strbuf = new StringBuffer(100);
        strbuf.append(mStreetAddress1).append(",");
        strbuf.append(mStreetAddress2).append(",");
        strbuf.append(mCity).append(",");
        strbuf.append(mProvince).append(",");
        strbuf.append(mCountry).append(",");
        strbuf.append(mPostalCode);

        return strbuf.toString();
    }


    @Override
    public int hashCode() {
        // This must hash the same six fields that equals compares, or equal addresses could land
        // in different hash buckets.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mCity == null) ? 0 : mCity.hashCode());
        result = prime * result + ((mCountry == null) ? 0 : mCountry.hashCode());
        result = prime * result + ((mPostalCode == null) ? 0 : mPostalCode.hashCode());
        result = prime * result + ((mProvince == null) ? 0 : mProvince.hashCode());
        result = prime * result + ((mStreetAddress1 == null) ? 0 : mStreetAddress1.hashCode());
        result = prime * result + ((mStreetAddress2 == null) ? 0 : mStreetAddress2.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing getClass means a subclass instance is never equal to a plain Address.
        if (getClass() != obj.getClass())
            return false;
        final Address other = (Address) obj;
        if (mCity == null) {
            if (other.mCity != null)
                return false;
        } else if (!mCity.equals(other.mCity))
            return false;
        if (mCountry == null) {
            if (other.mCountry != null)
                return false;
        } else if (!mCountry.equals(other.mCountry))
            return false;
        if (mPostalCode == null) {
            if (other.mPostalCode != null)
                return false;
        } else if (!mPostalCode.equals(other.mPostalCode))
            return false;
        if (mProvince == null) {
            if (other.mProvince != null)
                return false;
        } else if (!mProvince.equals(other.mProvince))
            return false;
        if (mStreetAddress1 == null) {
            if (other.mStreetAddress1 != null)
                return false;
        } else if (!mStreetAddress1.equals(other.mStreetAddress1))
            return false;
        if (mStreetAddress2 == null) {
            if (other.mStreetAddress2 != null)
                return false;
        } else if (!mStreetAddress2.equals(other.mStreetAddress2))
            return false;
        return true;
    }
}
