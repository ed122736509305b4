package com.dordenia.remote.util;

import java.util.Date;

/**
 * <strong>Purpose:</strong> To specify codes for country
 */
public class CountryCode extends CodeType {
    /**
     * Version tag for serialization.
     */
    static final long serialVersionUID = 0L;
    /**
     * Fixed once at class load, so every built-in code and every ad hoc code made by get carries
     * this same creation and change date.
     */
    private static final Date NOW = new Date();

    /**
     * Country code 'US' for United States.
     */
    public static final String    US_STR  = "US";
    /**
     * Country code 'CA' for Canada.
     */
    public static final String    CA_STR  = "CA";
    /**
     * Country code 'CAN' for Canada.
     */
    public static final String    CA_ALT_STR  = "CAN";
    /**
     * Country code 'USA' for United States.
     */
    public static final String    US_ALT_STR  = "USA";
    /**
     * Country name 'United States' for United States.
     */
    public static final String    US_ALT2_STR  = "United States";
    /**
     * Country code 'GB' for United Kingdom.
     */
    public static final String    GB_STR  = "GB";
    /**
     * Country code 'UK' for United Kingdom.
     */
    public static final String    GB_ALT_STR  = "UK";
    /**
     * Country code 'AU' for Australia.
     */
    public static final String    AU_STR  = "AU";
    /**
     * Country code 'IE' for Ireland.
     */
    public static final String    IE_STR  = "IE";
    /**
     * Country name 'Ireland' for Ireland.
     */
    public static final String    IE_ALT_STR  = "Ireland";
    /**
     * Country code 'LT' for Lithuania.
     */
    public static final String    LT_STR  = "LT";
    /**
     * Country name 'Lithuania' for Lithuania.
     */
    public static final String    LT_ALT_STR  = "Lithuania";
    /**
     * Country code 'ZW' for Zimbabwe.
     */
    public static final String    ZW_STR  = "ZW";
    /**
     * Country name 'Zimbabwe' for Zimbabwe.
     */
    public static final String    ZW_ALT_STR  = "Zimbabwe";


    /**
     * Canada.
     */
    public static final CountryCode CA = new CountryCode(1, ArchiveStatus.ACTIVE, CA_STR, "Canada",
        NOW, NOW);
    /**
     * United States of America.
     */
    public static final CountryCode US = new CountryCode(2, ArchiveStatus.ACTIVE, US_STR,
        "United States of America", NOW, NOW);
    /**
     * United Kingdom.
     */
    public static final CountryCode GB = new CountryCode(3, ArchiveStatus.ACTIVE, GB_STR,
        "United Kingdom", NOW, NOW);
    /**
     * Australia.
     */
    public static final CountryCode AU = new CountryCode(4, ArchiveStatus.ACTIVE, AU_STR, "Australia",
        NOW, NOW);
    /**
     * Ireland.
     */
    public static final CountryCode IE = new CountryCode(5, ArchiveStatus.ACTIVE, IE_STR, "Ireland",
        NOW, NOW);
    /**
     * Lithuania.
     */
    public static final CountryCode LT = new CountryCode(6, ArchiveStatus.ACTIVE, LT_STR, "Lithuania",
        NOW, NOW);
    /**
     * Zimbabwe.
     */
    public static final CountryCode ZW = new CountryCode(7, ArchiveStatus.ACTIVE, ZW_STR, "Zimbabwe",
        NOW, NOW);



    /**
     * List of all country codes
     */
    public static final CountryCode[] ALL = { 
        CA, US, GB, AU, IE, LT, ZW };


    /**
     * Retrieve a country code from a string given.
     * <p>
     * @param countryCode country handle
     * <p>
     * @return country code associated with handle
     */
    public static CountryCode get( String countryCode ) {
        // Input that StringUtilities.isBlank rejects yields null. Any other input yields a code,
        // so callers still have to handle null here.
        if ( StringUtilities.isBlank( countryCode ) ) {
            return null;
        }

        // Trimming first lets input such as " us " match "US". The trimmed text is also what an ad
        // hoc code stores below.
        countryCode = countryCode.trim();

        // Built-in entries are matched, ignoring case, against both name and description before
        // any alias. The first entry in ALL order wins. "us", "CANADA" and "united kingdom" all
        // resolve here.
        for (CountryCode c : ALL) {
            if ( countryCode.equalsIgnoreCase( c.getName() ) ||
                countryCode.equalsIgnoreCase( c.getDescription() ) ) {
                return c;
            }
        }
        // Aliases are tried only after ALL. "United States" needs its own alias because the US
        // description is "United States of America".
        if (countryCode.equalsIgnoreCase( CA_ALT_STR ) ) {
            return CA;
        }
        else if (countryCode.equalsIgnoreCase( GB_ALT_STR ) ) {
            return GB;
        }
        else if (countryCode.equalsIgnoreCase( US_ALT_STR ) ||
                 countryCode.equalsIgnoreCase( US_ALT2_STR ) ) {
            return US;
        }
        else if (countryCode.equalsIgnoreCase( IE_ALT_STR ) ) {
            return IE;
        }
        else if (countryCode.equalsIgnoreCase( LT_ALT_STR ) ) {
            return LT;
        }
        else if (countryCode.equalsIgnoreCase( ZW_ALT_STR ) ) {
            return ZW;
        }

        // Unknown text never gives null. It gives a new code with id -1 whose name and description
        // are the trimmed input, so each call returns a distinct object that is not one of the
        // constants.
        return new CountryCode(-1, ArchiveStatus.ACTIVE, countryCode, countryCode, NOW, NOW);
    }


    /**
     * @return true if country is country code for a North American country
     */
    public static boolean isNorthAmerican( CountryCode country ) {
        // Calling equals on the constants makes a null argument give false rather than throw.
        if ( CA.equals( country ) || US.equals( country ) ) {
            return true;
        }

        return false;
    }


    /**
     * Creates a new <code>CountryCode</code>.
     * <p>
     * 
     * @param id         country id
     * @param status     has country record been archived?
     * @param name       country one to two word
     * @param description more verbose country description
     * @param creationDate date record was created
     * @param changedDate date record was last changed
     */
    public CountryCode( int id, ArchiveStatus status,
        String name, String description, Date creationDate, Date changedDate ) {
        super( id, status, name, description, creationDate, changedDate );
    }


    /**
     * Creates a new <code>CountryCode</code>.
     */
    public CountryCode() {
    }


    /**
     * Country codes have no database key; this always returns null.
     */
    @Override
    public ICodeTypeDBKey getCodeTypeDBKey() {
        return null;
    }
}
