/*
 * Persistent postal address stored as six free-text fields plus a derived lookup key, with three
 * relationships (owning entity, invoice and statement) that each hold one successor. Addresses
 * enter through the create factories or the constructors, which turn the input into an Address and
 * hand it to update. update writes every field and then recomputes the key, so after any update
 * call the key matches the postal code; a direct setPostalCode does not refresh it. getTransient
 * copies the six text fields back into a detached Address, and the static helpers pass null
 * through in both directions instead of building an empty record.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.util.Address;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class AddressP extends BaseP
{
    /**
     * Cache id for the schema class; the attribute and relationship ids below are allocated
     * against it and rely on it being initialized first in textual order.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.AddressP"));
    public static MtClass getClass(MtDatabase db)
    {
        return (MtClass) db.getCachedObject(CID);
    }

    public AddressP(MtDatabase db, int oid)
    {
        super(db, oid);
    }
    protected AddressP(MtClass mtClass)
    {
        super(mtClass);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
    {
        return getClass(db).instanceIterator(com.dordenia.persist.clinic.AddressP.class);
    }
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int clusterSize)
    {
        return getClass(db).instanceIterator(clusterSize, com.dordenia.persist.clinic.AddressP.class);
    }

    public static long getInstanceNumber(MtDatabase db)
    {
        return getClass(db).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
    {
        return getClass(db).ownInstanceIterator(com.dordenia.persist.clinic.AddressP.class);
    }
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int clusterSize)
    {
        return getClass(db).ownInstanceIterator(clusterSize, com.dordenia.persist.clinic.AddressP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase db)
    {
        return getClass(db).getOwnInstanceNumber();
    }

    /**
     * The street, city, province, country and postal code fields each have get, set, remove, null
     * and default-value checks, and each call resolves the descriptor through getCachedObject
     * rather than keeping the MtAttribute in the instance.
     */
    private static int streetAddress1CID = MtDatabase.allocCID(new MtAttribute.Loader("streetAddress1", AddressP.CID));
    public static MtAttribute getStreetAddress1Attribute(MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(streetAddress1CID);
    }
    public final String getStreetAddress1()
    {
        return getString(AddressP.getStreetAddress1Attribute(getMtDatabase()));
    }
    public final void setStreetAddress1(String value)
    {
         setString(AddressP.getStreetAddress1Attribute(getMtDatabase()), value);
    }
    public final void removeStreetAddress1()
    {
        removeValue(AddressP.getStreetAddress1Attribute(getMtDatabase()));
    }
    public final boolean isStreetAddress1Null()
    {
        return isNull(AddressP.getStreetAddress1Attribute(getMtDatabase()));
    }
    public final boolean isStreetAddress1DefaultValue()
    {
        return isDefaultValue(AddressP.getStreetAddress1Attribute(getMtDatabase()));
    }

    private static int streetAddress2CID = MtDatabase.allocCID(new MtAttribute.Loader("streetAddress2", AddressP.CID));
    public static MtAttribute getStreetAddress2Attribute(MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(streetAddress2CID);
    }
    public final String getStreetAddress2()
    {
        return getString(AddressP.getStreetAddress2Attribute(getMtDatabase()));
    }
    public final void setStreetAddress2(String value)
    {
         setString(AddressP.getStreetAddress2Attribute(getMtDatabase()), value);
    }
    public final void removeStreetAddress2()
    {
        removeValue(AddressP.getStreetAddress2Attribute(getMtDatabase()));
    }
    public final boolean isStreetAddress2Null()
    {
        return isNull(AddressP.getStreetAddress2Attribute(getMtDatabase()));
    }
    public final boolean isStreetAddress2DefaultValue()
    {
        return isDefaultValue(AddressP.getStreetAddress2Attribute(getMtDatabase()));
    }

    private static int cityCID = MtDatabase.allocCID(new MtAttribute.Loader("city", AddressP.CID));
    public static MtAttribute getCityAttribute(MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(cityCID);
    }
    public final String getCity()
    {
        return getString(AddressP.getCityAttribute(getMtDatabase()));
    }
    public final void setCity(String value)
    {
         setString(AddressP.getCityAttribute(getMtDatabase()), value);
    }
    public final void removeCity()
    {
        removeValue(AddressP.getCityAttribute(getMtDatabase()));
    }
    public final boolean isCityNull()
    {
        return isNull(AddressP.getCityAttribute(getMtDatabase()));
    }
    public final boolean isCityDefaultValue()
    {
        return isDefaultValue(AddressP.getCityAttribute(getMtDatabase()));
    }

    private static int provinceCID = MtDatabase.allocCID(new MtAttribute.Loader("province", AddressP.CID));
    public static MtAttribute getProvinceAttribute(MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(provinceCID);
    }
    public final String getProvince()
    {
        return getString(AddressP.getProvinceAttribute(getMtDatabase()));
    }
    public final void setProvince(String value)
    {
         setString(AddressP.getProvinceAttribute(getMtDatabase()), value);
    }
    public final void removeProvince()
    {
        removeValue(AddressP.getProvinceAttribute(getMtDatabase()));
    }
    public final boolean isProvinceNull()
    {
        return isNull(AddressP.getProvinceAttribute(getMtDatabase()));
    }
    public final boolean isProvinceDefaultValue()
    {
        return isDefaultValue(AddressP.getProvinceAttribute(getMtDatabase()));
    }

    private static int countryCID = MtDatabase.allocCID(new MtAttribute.Loader("country", AddressP.CID));
    public static MtAttribute getCountryAttribute(MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(countryCID);
    }
    public final String getCountry()
    {
        return getString(AddressP.getCountryAttribute(getMtDatabase()));
    }
    public final void setCountry(String value)
    {
         setString(AddressP.getCountryAttribute(getMtDatabase()), value);
    }
    public final void removeCountry()
    {
        removeValue(AddressP.getCountryAttribute(getMtDatabase()));
    }
    public final boolean isCountryNull()
    {
        return isNull(AddressP.getCountryAttribute(getMtDatabase()));
    }
    public final boolean isCountryDefaultValue()
    {
        return isDefaultValue(AddressP.getCountryAttribute(getMtDatabase()));
    }

    private static int postalCodeCID = MtDatabase.allocCID(new MtAttribute.Loader("postalCode", AddressP.CID));
    public static MtAttribute getPostalCodeAttribute(MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(postalCodeCID);
    }
    public final String getPostalCode()
    {
        return getString(AddressP.getPostalCodeAttribute(getMtDatabase()));
    }
    public final void setPostalCode(String value)
    {
         setString(AddressP.getPostalCodeAttribute(getMtDatabase()), value);
    }
    public final void removePostalCode()
    {
        removeValue(AddressP.getPostalCodeAttribute(getMtDatabase()));
    }
    public final boolean isPostalCodeNull()
    {
        return isNull(AddressP.getPostalCodeAttribute(getMtDatabase()));
    }
    public final boolean isPostalCodeDefaultValue()
    {
        return isDefaultValue(AddressP.getPostalCodeAttribute(getMtDatabase()));
    }

    /**
     * Written by updatePostalCodeKey from the stored postal code; setting it directly leaves it
     * out of step with the postal code until the next update or updatePostalCodeKey call.
     */
    private static int postalCodeKeyCID = MtDatabase.allocCID(new MtAttribute.Loader("postalCodeKey", AddressP.CID));
    public static MtAttribute getPostalCodeKeyAttribute(MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(postalCodeKeyCID);
    }
    public final String getPostalCodeKey()
    {
        return getString(AddressP.getPostalCodeKeyAttribute(getMtDatabase()));
    }
    public final void setPostalCodeKey(String value)
    {
         setString(AddressP.getPostalCodeKeyAttribute(getMtDatabase()), value);
    }
    public final void removePostalCodeKey()
    {
        removeValue(AddressP.getPostalCodeKeyAttribute(getMtDatabase()));
    }
    public final boolean isPostalCodeKeyDefaultValue()
    {
        return isDefaultValue(AddressP.getPostalCodeKeyAttribute(getMtDatabase()));
    }

    /**
     * Each relationship below holds one successor, set with setSuccessor and emptied with
     * clearSuccessors; the getter casts the result to the target type.
     */
    private static int addressOfCID = MtDatabase.allocCID(new MtRelationship.Loader("addressOf", AddressP.CID));
    public static MtRelationship getAddressOfRelationship(MtDatabase db)
    {
        return (MtRelationship) db.getCachedObject(addressOfCID);
    }
    public final EntityP getAddressOf()
    {
        return (EntityP) getSuccessor(AddressP.getAddressOfRelationship(getMtDatabase()));
    }
    public final void setAddressOf(EntityP value)
    {
         setSuccessor(AddressP.getAddressOfRelationship(getMtDatabase()), value);
    }
    public final void clearAddressOf()
    {
        clearSuccessors(AddressP.getAddressOfRelationship(getMtDatabase()));
    }

    private static int invoiceWithFunderAddressCID = MtDatabase.allocCID(new MtRelationship.Loader("invoiceWithFunderAddress", AddressP.CID));
    public static MtRelationship getInvoiceWithFunderAddressRelationship(MtDatabase db)
    {
        return (MtRelationship) db.getCachedObject(invoiceWithFunderAddressCID);
    }
    public final InvoiceDocumentP getInvoiceWithFunderAddress()
    {
        return (InvoiceDocumentP) getSuccessor(AddressP.getInvoiceWithFunderAddressRelationship(getMtDatabase()));
    }
    public final void setInvoiceWithFunderAddress(InvoiceDocumentP value)
    {
         setSuccessor(AddressP.getInvoiceWithFunderAddressRelationship(getMtDatabase()), value);
    }
    public final void clearInvoiceWithFunderAddress()
    {
        clearSuccessors(AddressP.getInvoiceWithFunderAddressRelationship(getMtDatabase()));
    }

    private static int statementWithAddressCID = MtDatabase.allocCID(new MtRelationship.Loader("statementWithAddress", AddressP.CID));
    public static MtRelationship getStatementWithAddressRelationship(MtDatabase db)
    {
        return (MtRelationship) db.getCachedObject(statementWithAddressCID);
    }
    public final StatementDocumentP getStatementWithAddress()
    {
        return (StatementDocumentP) getSuccessor(AddressP.getStatementWithAddressRelationship(getMtDatabase()));
    }
    public final void setStatementWithAddress(StatementDocumentP value)
    {
         setSuccessor(AddressP.getStatementWithAddressRelationship(getMtDatabase()), value);
    }
    public final void clearStatementWithAddress()
    {
        clearSuccessors(AddressP.getStatementWithAddressRelationship(getMtDatabase()));
    }


    /**
     * Null input yields null rather than an empty address, so optional addresses can be copied
     * without a check; a non-null source is copied through its transient form by the constructor.
     */
    public static AddressP create(MtDatabase db, ClinicDBKey clinicDBKey, AddressP address)
    {
        return (address == null) ? null : new AddressP(db, clinicDBKey, address);
    }

    /**
     * Same null pass-through for a detached Address, which the constructor then writes field by
     * field.
     */
    public static AddressP create(MtDatabase db, ClinicDBKey clinicDBKey, Address address)
    {
        return (address == null) ? null : new AddressP(db, clinicDBKey, address);
    }

    /**
     * Null-safe counterpart of getTransient for converting a stored address that may be absent.
     */
    public static Address getTransient(AddressP address)
    {
        return (address == null) ? null : address.getTransient();
    }

    /**
     * Builds the base object on this class's schema and the clinic key first, then fills all
     * fields and the key through update; a null address here leaves every text field as an empty
     * string.
     */
    public AddressP(MtDatabase db, ClinicDBKey clinicDBKey, Address address)
    {
        super(AddressP.getClass(db), clinicDBKey);
        update(address);
    }

    public AddressP(MtDatabase db, ClinicDBKey clinicDBKey, AddressP address)
    {
        super(AddressP.getClass(db), clinicDBKey);
        // A null source becomes six empty strings, the same result as update(null). Otherwise only
        // the six text fields are taken from the source through getTransient, so the key is
        // recomputed rather than copied.
        Address tempAddress = (address == null) ? new Address("", "", "", "", "", "") : address.getTransient();
        update(tempAddress);
    }

    /**
     * Both branches write every text field and finish with updatePostalCodeKey, so the key is
     * never left computed from an old postal code; a null address sets the fields to empty strings
     * rather than removing their values.
     */
    public void update(Address address)
    {
        if (address == null)
        {
            setStreetAddress1("");
            setStreetAddress2("");
            setCity("");
            setProvince("");
            setCountry("");
            setPostalCode("");
            updatePostalCodeKey();
        }
        else
        {
            setStreetAddress1(address.getStreetAddress1());
            setStreetAddress2(address.getStreetAddress2());
            setCity(address.getCity());
            setProvince(address.getProvince());
            setCountry(address.getCountry());
            setPostalCode(address.getPostalCode());
            updatePostalCodeKey();
        }
    }

    /**
     * Builds a compact key from the stored postal code, which must be non-null because its length
     * is read. Text past 12 characters is cut first, and only a single space or dash at index 3 is
     * dropped.
     */
    public void updatePostalCodeKey()
    {
        String postalCode = getPostalCode();
        // Codes of 1 to 3 characters are used unchanged, e.g. "AB" gives the key "AB".
        if (postalCode.length() < 4)
        {
            setPostalCodeKey(postalCode);    // just use the postal as the key
        }
        // Otherwise the key is the postal code without a separator after the first three characters
        else
        {
            // Truncation happens before the separator check, so e.g. "1234567890123" becomes
            // "123456789012" and then, with '4' at index 3, is kept whole.
            if (postalCode.length() > 12)
            {
                postalCode = postalCode.substring(0, 12);   // cut it down to 12 characters
            }
            StringBuffer buf = new StringBuffer(6);
            buf.append(postalCode.substring(0, 3));
            // Index 3 always exists here because the length is at least 4. "K1A 0B1" and "K1A-0B1"
            // both give "K1A0B1". "90210" has '1' there, so it gives "90210". "12345-6789" has '4'
            // there, so its dash is kept. "ABC " gives "ABC".
            String spacingChar = postalCode.substring(3, 4);
            if (spacingChar.equals(" ") || spacingChar.equals("-"))  // if a space or dash exists, skip it
                buf.append(postalCode.substring(4, postalCode.length()));
                else
                    buf.append(postalCode.substring(3, postalCode.length()));
            setPostalCodeKey(buf.toString());
        }
    }

	/**
	 * Copies only the six text fields into a new Address; the postal code key is left out because
	 * update derives it again from the postal code.
	 */
	public Address getTransient()
	{
	    return new Address(getStreetAddress1(), getStreetAddress2(), getCity(), getProvince(), getCountry(), getPostalCode());
	}

    /**
     * Delegates to the inherited remove, with no clean-up of the linked entity, invoice or
     * statement done in this method.
     */
    public void delete()
    {
        this.remove();
    }
}
