/*
 * Stores a customer account as a Matisse database object and converts it to and from the transport
 * types used elsewhere. Each stored attribute, relationship and index is reached through a class
 * id allocated at class load and resolved per database, and small typed helpers wrap the generic
 * MtObject get, set and remove calls. The full constructor fills identity, contact and package
 * fields, then hands address and contact data to the first update overload; three more update
 * overloads apply edits from plain values, from a target price package, or from billing info.
 * State checks read stored millisecond timestamps and drive logon, while getTransient and
 * getCustomerBillingInfo build outgoing snapshots that also walk the linked profiles and invoices.
 * Package levels are stored as the class's own integer constants and translated to and from
 * PricePackageLevel by two static mapping methods.
 */
package com.dordenia.persist.customer;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.customer.CustomerAccount;
import com.dordenia.remote.customer.CustomerAccountDBKey;
import com.dordenia.remote.customer.CustomerBillingInfo;
import com.dordenia.remote.customer.CustomerBillingModel;
import com.dordenia.remote.customer.CustomerProfile;
import com.dordenia.remote.customer.PricePackageAuthRuleSet;
import com.dordenia.remote.customer.PricePackageAuthRuleSet.PricePackageLevel;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.auth.UserPrincipal;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import javax.security.auth.Subject;

/**
 * This implements a customer account. The CustomerAccount may belong to
 * more then one customerProfile. The database name corresponds to the
 * persistent database name, as opposed to the ServerDatabase name. The Persistent 
 * database name is the name of the Clinic's configuration database! This is
 * quite confusing!
 * 
 */
public class CustomerAccountP
	extends MtObject implements IPermissibleItem
{	
	/**
	 * Class id for this persistent class. Every attribute, relationship and index loader below is
	 * allocated against it, so it has to be set first, and Java's textual order of static
	 * initialisers guarantees that here.
	 */
	private static int CID = MtDatabase.allocCID( new MtClass.Loader( "com.dordenia.persist.customer.CustomerAccountP"));
	/**
	 * Iterates stored instances through the class object that getClass resolves for the given
	 * database, so the same call works against any database holding this schema.
	 */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator( MtDatabase mtDb)
	{
		return getClass( mtDb).instanceIterator(CustomerAccountP.class);
	}
	/**
	 * Same iteration, with a caller-chosen buffer size passed straight through to the class
	 * object.
	 */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator( MtDatabase mtDb, int numObjPerBuffer)
	{
		return getClass( mtDb).instanceIterator( numObjPerBuffer, CustomerAccountP.class);
	}
	/**
	 * Instance count as reported by the class object for this database.
	 */
	public static long getInstanceNumber( MtDatabase mtDb)
	{
		return getClass( mtDb).getInstanceNumber();
	}
	/**
	 * Own-instance form of the iterator above; it differs only in calling ownInstanceIterator on
	 * the class object.
	 */
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator( MtDatabase mtDb)
	{
		return getClass( mtDb).ownInstanceIterator( CustomerAccountP.class);
	}
	/**
	 * Own-instance iteration with a caller-chosen buffer size.
	 */
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator( MtDatabase mtDb, int numObjPerBuffer)
	{
		return getClass( mtDb).ownInstanceIterator( numObjPerBuffer, CustomerAccountP.class);
	}
	/**
	 * Own-instance count as reported by the class object for this database.
	 */
	public static long getOwnInstanceNumber( MtDatabase mtDb)
	{
		return getClass( mtDb).getOwnInstanceNumber();
	}
	/**
	 * Each attribute follows one pattern: a static id is allocated once against CID at class load,
	 * and getCachedObject resolves it per database. The same static id therefore serves every
	 * database that an object of this class can live in.
	 */
	private static int customerNameCID = MtDatabase.allocCID( new MtAttribute.Loader( "customerName", CID));
	public static MtAttribute getCustomerNameAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( customerNameCID);
	}
	/**
	 * Instance accessors resolve the attribute through getMtDatabase, the object's own database,
	 * so they only work on an object bound to a database.
	 */
	public final String getCustomerName()
	{
		return getString( getCustomerNameAttribute( getMtDatabase()));
	}
	public final void setCustomerName( String val)
	{
		setString( getCustomerNameAttribute( getMtDatabase()), val);
	}
	public final void removeCustomerName()
	{
		removeValue( getCustomerNameAttribute( getMtDatabase()));
	}
	public final boolean isCustomerNameDefaultValue()
	{
		return isDefaultValue( getCustomerNameAttribute( getMtDatabase()));
	}
	/**
	 * Lowercased copy of customerName. The constructor, the plain-value update and the
	 * billing-info update always write it together with the name, and the customer-name index
	 * lookups further down take this key rather than the display name.
	 */
	private static int customerNameSearchkeyCID = MtDatabase.allocCID( new MtAttribute.Loader( "customerNameSearchkey", CID));
	public static MtAttribute getCustomerNameSearchkeyAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( customerNameSearchkeyCID);
	}
	public final String getCustomerNameSearchkey()
	{
		return getString( getCustomerNameSearchkeyAttribute( getMtDatabase()));
	}
	public final void setCustomerNameSearchkey( String val)
	{
		setString( getCustomerNameSearchkeyAttribute( getMtDatabase()), val);
	}
	public final void removeCustomerNameSearchkey()
	{
		removeValue( getCustomerNameSearchkeyAttribute( getMtDatabase()));
	}
	public final boolean isCustomerNameSearchkeyDefaultValue()
	{
		return isDefaultValue( getCustomerNameSearchkeyAttribute( getMtDatabase()));
	}
	/**
	 * Stored as a plain string. The constructor writes an empty string when no EmailAddress is
	 * given, and the email index further down looks accounts up by this exact stored value.
	 */
	private static int customerEmailAddressCID = MtDatabase.allocCID( new MtAttribute.Loader( "customerEmailAddress", CID));
	public static MtAttribute getCustomerEmailAddressAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( customerEmailAddressCID);
	}
	public final String getCustomerEmailAddress()
	{
		return getString( getCustomerEmailAddressAttribute( getMtDatabase()));
	}
	public final void setCustomerEmailAddress( String val)
	{
		setString( getCustomerEmailAddressAttribute( getMtDatabase()), val);
	}
	public final void removeCustomerEmailAddress()
	{
		removeValue( getCustomerEmailAddressAttribute( getMtDatabase()));
	}
	public final boolean isCustomerEmailAddressDefaultValue()
	{
		return isDefaultValue( getCustomerEmailAddressAttribute( getMtDatabase()));
	}
	/**
	 * Numeric account id. getDBKey pairs it with the current name, and the customerAccountId index
	 * looks it up.
	 */
	private static int customerAccountIDCID = MtDatabase.allocCID( new MtAttribute.Loader( "customerAccountID", CID));
	public static MtAttribute getCustomerAccountIDAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( customerAccountIDCID);
	}
	public final int getCustomerAccountID()
	{
		return getInteger( getCustomerAccountIDAttribute( getMtDatabase()));
	}
	public final void setCustomerAccountID( int val)
	{
		setInteger( getCustomerAccountIDAttribute( getMtDatabase()), val);
	}
	public final void removeCustomerAccountID()
	{
		removeValue( getCustomerAccountIDAttribute( getMtDatabase()));
	}
	public final boolean isCustomerAccountIDDefaultValue()
	{
		return isDefaultValue( getCustomerAccountIDAttribute( getMtDatabase()));
	}
	/**
	 * Random UUID string that only the full constructor assigns. Both getTransient and
	 * getCustomerBillingInfo report it, and the UUID index looks it up.
	 */
	private static int customerAccountUUIDCID = MtDatabase.allocCID( new MtAttribute.Loader( "customerAccountUUID", CID));
	public static MtAttribute getCustomerAccountUUIDAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( customerAccountUUIDCID);
	}
	public final String getCustomerAccountUUID()
	{
		return getString( getCustomerAccountUUIDAttribute( getMtDatabase()));
	}
	public final void setCustomerAccountUUID( String val)
	{
		setString( getCustomerAccountUUIDAttribute( getMtDatabase()), val);
	}
	public final void removeCustomerAccountUUID()
	{
		removeValue( getCustomerAccountUUIDAttribute( getMtDatabase()));
	}
	public final boolean isCustomerAccountUUIDDefaultValue()
	{
		return isDefaultValue( getCustomerAccountUUIDAttribute( getMtDatabase()));
	}
	/**
	 * Partner id. Together with partnerCustomerAccountID it forms the two-part key of the
	 * partnerCustomerId index.
	 */
	private static int partnerIdCID = MtDatabase.allocCID( new MtAttribute.Loader( "partnerId", CID));
	public static MtAttribute getPartnerIdAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( partnerIdCID);
	}
	public final String getPartnerId()
	{
		return getString( getPartnerIdAttribute( getMtDatabase()));
	}
	public final void setPartnerId( String val)
	{
		setString( getPartnerIdAttribute( getMtDatabase()), val);
	}
	public final void removePartnerId()
	{
		removeValue( getPartnerIdAttribute( getMtDatabase()));
	}
	public final boolean isPartnerIdDefaultValue()
	{
		return isDefaultValue( getPartnerIdAttribute( getMtDatabase()));
	}
	/**
	 * Second half of the partner key. It is stored as given by the constructor, null included.
	 */
	private static int partnerCustomerAccountIDCID = MtDatabase.allocCID( new MtAttribute.Loader( "partnerCustomerAccountID", CID));
	public static MtAttribute getPartnerCustomerAccountIDAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( partnerCustomerAccountIDCID);
	}
	public final String getPartnerCustomerAccountID()
	{
		return getString( getPartnerCustomerAccountIDAttribute( getMtDatabase()));
	}
	public final void setPartnerCustomerAccountID( String val)
	{
		setString( getPartnerCustomerAccountIDAttribute( getMtDatabase()), val);
	}
	public final void removePartnerCustomerAccountID()
	{
		removeValue( getPartnerCustomerAccountIDAttribute( getMtDatabase()));
	}
	public final boolean isPartnerCustomerAccountIDDefaultValue()
	{
		return isDefaultValue( getPartnerCustomerAccountIDAttribute( getMtDatabase()));
	}
	/**
	 * Creation time in epoch milliseconds. It comes from the same Date that the constructor also
	 * passes to update as the first lastChangeDate.
	 */
	private static int createDateCID = MtDatabase.allocCID( new MtAttribute.Loader( "createDate", CID));
	public static MtAttribute getCreateDateAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( createDateCID);
	}
	public final long getCreateDate()
	{
		return getLong( getCreateDateAttribute( getMtDatabase()));
	}
	public final void setCreateDate( long val)
	{
		setLong( getCreateDateAttribute( getMtDatabase()), val);
	}
	public final void removeCreateDate()
	{
		removeValue( getCreateDateAttribute( getMtDatabase()));
	}
	public final boolean isCreateDateDefaultValue()
	{
		return isDefaultValue( getCreateDateAttribute( getMtDatabase()));
	}
	/**
	 * Epoch milliseconds of the last edit. Every update overload ends by writing it: the address
	 * overload uses the time the caller supplies, and the others use the current time.
	 */
	private static int lastChangeDateCID = MtDatabase.allocCID( new MtAttribute.Loader( "lastChangeDate", CID));
	public static MtAttribute getLastChangeDateAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( lastChangeDateCID);
	}
	public final long getLastChangeDate()
	{
		return getLong( getLastChangeDateAttribute( getMtDatabase()));
	}
	public final void setLastChangeDate( long val)
	{
		setLong( getLastChangeDateAttribute( getMtDatabase()), val);
	}
	public final void removeLastChangeDate()
	{
		removeValue( getLastChangeDateAttribute( getMtDatabase()));
	}
	public final boolean isLastChangeDateDefaultValue()
	{
		return isDefaultValue( getLastChangeDateAttribute( getMtDatabase()));
	}
	/**
	 * From here, the address, contact and title attributes have an isNull check in addition to
	 * isDefaultValue.
	 */
	private static int customerAddress1CID = MtDatabase.allocCID( new MtAttribute.Loader( "customerAddress1", CID));
	public static MtAttribute getCustomerAddress1Attribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( customerAddress1CID);
	}
	public final String getCustomerAddress1()
	{
		return getString( getCustomerAddress1Attribute( getMtDatabase()));
	}
	public final void setCustomerAddress1( String val)
	{
		setString( getCustomerAddress1Attribute( getMtDatabase()), val);
	}
	public final void removeCustomerAddress1()
	{
		removeValue( getCustomerAddress1Attribute( getMtDatabase()));
	}
	public final boolean isCustomerAddress1Null()
	{
		return isNull( getCustomerAddress1Attribute( getMtDatabase()));
	}
	public final boolean isCustomerAddress1DefaultValue()
	{
		return isDefaultValue( getCustomerAddress1Attribute( getMtDatabase()));
	}
	/**
	 * Second street line; the address update copies it from Address.getStreetAddress2.
	 */
	private static int customerAddress2CID = MtDatabase.allocCID( new MtAttribute.Loader( "customerAddress2", CID));
	public static MtAttribute getCustomerAddress2Attribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( customerAddress2CID);
	}
	public final String getCustomerAddress2()
	{
		return getString( getCustomerAddress2Attribute( getMtDatabase()));
	}
	public final void setCustomerAddress2( String val)
	{
		setString( getCustomerAddress2Attribute( getMtDatabase()), val);
	}
	public final void removeCustomerAddress2()
	{
		removeValue( getCustomerAddress2Attribute( getMtDatabase()));
	}
	public final boolean isCustomerAddress2Null()
	{
		return isNull( getCustomerAddress2Attribute( getMtDatabase()));
	}
	public final boolean isCustomerAddress2DefaultValue()
	{
		return isDefaultValue( getCustomerAddress2Attribute( getMtDatabase()));
	}
	/**
	 * Business email. A null EmailAddress in the address update is stored as an empty string.
	 */
	private static int businessEmailAddressCID = MtDatabase.allocCID( new MtAttribute.Loader( "businessEmailAddress", CID));
	public static MtAttribute getBusinessEmailAddressAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( businessEmailAddressCID);
	}
	public final String getBusinessEmailAddress()
	{
		return getString( getBusinessEmailAddressAttribute( getMtDatabase()));
	}
	public final void setBusinessEmailAddress( String val)
	{
		setString( getBusinessEmailAddressAttribute( getMtDatabase()), val);
	}
	public final void removeBusinessEmailAddress()
	{
		removeValue( getBusinessEmailAddressAttribute( getMtDatabase()));
	}
	public final boolean isBusinessEmailAddressNull()
	{
		return isNull( getBusinessEmailAddressAttribute( getMtDatabase()));
	}
	public final boolean isBusinessEmailAddressDefaultValue()
	{
		return isDefaultValue( getBusinessEmailAddressAttribute( getMtDatabase()));
	}
	private static int customerCityCID = MtDatabase.allocCID( new MtAttribute.Loader( "customerCity", CID));
	public static MtAttribute getCustomerCityAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( customerCityCID);
	}
	public final String getCustomerCity()
	{
		return getString( getCustomerCityAttribute( getMtDatabase()));
	}
	public final void setCustomerCity( String val)
	{
		setString( getCustomerCityAttribute( getMtDatabase()), val);
	}
	public final void removeCustomerCity()
	{
		removeValue( getCustomerCityAttribute( getMtDatabase()));
	}
	public final boolean isCustomerCityNull()
	{
		return isNull( getCustomerCityAttribute( getMtDatabase()));
	}
	public final boolean isCustomerCityDefaultValue()
	{
		return isDefaultValue( getCustomerCityAttribute( getMtDatabase()));
	}
	private static int customerCountryCID = MtDatabase.allocCID( new MtAttribute.Loader( "customerCountry", CID));
	public static MtAttribute getCustomerCountryAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( customerCountryCID);
	}
	public final String getCustomerCountry()
	{
		return getString( getCustomerCountryAttribute( getMtDatabase()));
	}
	public final void setCustomerCountry( String val)
	{
		setString( getCustomerCountryAttribute( getMtDatabase()), val);
	}
	public final void removeCustomerCountry()
	{
		removeValue( getCustomerCountryAttribute( getMtDatabase()));
	}
	public final boolean isCustomerCountryNull()
	{
		return isNull( getCustomerCountryAttribute( getMtDatabase()));
	}
	public final boolean isCustomerCountryDefaultValue()
	{
		return isDefaultValue( getCustomerCountryAttribute( getMtDatabase()));
	}
	private static int customerFaxCID = MtDatabase.allocCID( new MtAttribute.Loader( "customerFax", CID));
	public static MtAttribute getCustomerFaxAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( customerFaxCID);
	}
	public final String getCustomerFax()
	{
		return getString( getCustomerFaxAttribute( getMtDatabase()));
	}
	public final void setCustomerFax( String val)
	{
		setString( getCustomerFaxAttribute( getMtDatabase()), val);
	}
	public final void removeCustomerFax()
	{
		removeValue( getCustomerFaxAttribute( getMtDatabase()));
	}
	public final boolean isCustomerFaxNull()
	{
		return isNull( getCustomerFaxAttribute( getMtDatabase()));
	}
	public final boolean isCustomerFaxDefaultValue()
	{
		return isDefaultValue( getCustomerFaxAttribute( getMtDatabase()));
	}
	/**
	 * Contact first name. The address update blanks it when no user name is given, and the
	 * billing-info update only overwrites it with a non-empty value.
	 */
	private static int userFirstNameCID = MtDatabase.allocCID( new MtAttribute.Loader( "userFirstName", CID));
	public static MtAttribute getUserFirstNameAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( userFirstNameCID);
	}
	public final String getUserFirstName()
	{
		return getString( getUserFirstNameAttribute( getMtDatabase()));
	}
	public final void setUserFirstName( String val)
	{
		setString( getUserFirstNameAttribute( getMtDatabase()), val);
	}
	public final void removeUserFirstName()
	{
		removeValue( getUserFirstNameAttribute( getMtDatabase()));
	}
	public final boolean isUserFirstNameDefaultValue()
	{
		return isDefaultValue( getUserFirstNameAttribute( getMtDatabase()));
	}
	/**
	 * Contact last name, handled the same way as the first name.
	 */
	private static int userLastNameCID = MtDatabase.allocCID( new MtAttribute.Loader( "userLastName", CID));
	public static MtAttribute getUserLastNameAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( userLastNameCID);
	}
	public final String getUserLastName()
	{
		return getString( getUserLastNameAttribute( getMtDatabase()));
	}
	public final void setUserLastName( String val)
	{
		setString( getUserLastNameAttribute( getMtDatabase()), val);
	}
	public final void removeUserLastName()
	{
		removeValue( getUserLastNameAttribute( getMtDatabase()));
	}
	public final boolean isUserLastNameDefaultValue()
	{
		return isDefaultValue( getUserLastNameAttribute( getMtDatabase()));
	}
	private static int customerMobilePhoneCID = MtDatabase.allocCID( new MtAttribute.Loader( "customerMobilePhone", CID));
	public static MtAttribute getCustomerMobilePhoneAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( customerMobilePhoneCID);
	}
	public final String getCustomerMobilePhone()
	{
		return getString( getCustomerMobilePhoneAttribute( getMtDatabase()));
	}
	public final void setCustomerMobilePhone( String val)
	{
		setString( getCustomerMobilePhoneAttribute( getMtDatabase()), val);
	}
	public final void removeCustomerMobilePhone()
	{
		removeValue( getCustomerMobilePhoneAttribute( getMtDatabase()));
	}
	public final boolean isCustomerMobilePhoneNull()
	{
		return isNull( getCustomerMobilePhoneAttribute( getMtDatabase()));
	}
	public final boolean isCustomerMobilePhoneDefaultValue()
	{
		return isDefaultValue( getCustomerMobilePhoneAttribute( getMtDatabase()));
	}
	private static int customerPhoneNumberCID = MtDatabase.allocCID( new MtAttribute.Loader( "customerPhoneNumber", CID));
	public static MtAttribute getCustomerPhoneNumberAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( customerPhoneNumberCID);
	}
	public final String getCustomerPhoneNumber()
	{
		return getString( getCustomerPhoneNumberAttribute( getMtDatabase()));
	}
	public final void setCustomerPhoneNumber( String val)
	{
		setString( getCustomerPhoneNumberAttribute( getMtDatabase()), val);
	}
	public final void removeCustomerPhoneNumber()
	{
		removeValue( getCustomerPhoneNumberAttribute( getMtDatabase()));
	}
	public final boolean isCustomerPhoneNumberNull()
	{
		return isNull( getCustomerPhoneNumberAttribute( getMtDatabase()));
	}
	public final boolean isCustomerPhoneNumberDefaultValue()
	{
		return isDefaultValue( getCustomerPhoneNumberAttribute( getMtDatabase()));
	}
	private static int customerPostalCodeCID = MtDatabase.allocCID( new MtAttribute.Loader( "customerPostalCode", CID));
	public static MtAttribute getCustomerPostalCodeAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( customerPostalCodeCID);
	}
	public final String getCustomerPostalCode()
	{
		return getString( getCustomerPostalCodeAttribute( getMtDatabase()));
	}
	public final void setCustomerPostalCode( String val)
	{
		setString( getCustomerPostalCodeAttribute( getMtDatabase()), val);
	}
	public final void removeCustomerPostalCode()
	{
		removeValue( getCustomerPostalCodeAttribute( getMtDatabase()));
	}
	public final boolean isCustomerPostalCodeNull()
	{
		return isNull( getCustomerPostalCodeAttribute( getMtDatabase()));
	}
	public final boolean isCustomerPostalCodeDefaultValue()
	{
		return isDefaultValue( getCustomerPostalCodeAttribute( getMtDatabase()));
	}
	private static int customerRegistrationNumberCID = MtDatabase.allocCID( new MtAttribute.Loader( "customerRegistrationNumber", CID));
	public static MtAttribute getCustomerRegistrationNumberAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( customerRegistrationNumberCID);
	}
	public final String getCustomerRegistrationNumber()
	{
		return getString( getCustomerRegistrationNumberAttribute( getMtDatabase()));
	}
	public final void setCustomerRegistrationNumber( String val)
	{
		setString( getCustomerRegistrationNumberAttribute( getMtDatabase()), val);
	}
	public final void removeCustomerRegistrationNumber()
	{
		removeValue( getCustomerRegistrationNumberAttribute( getMtDatabase()));
	}
	public final boolean isCustomerRegistrationNumberNull()
	{
		return isNull( getCustomerRegistrationNumberAttribute( getMtDatabase()));
	}
	public final boolean isCustomerRegistrationNumberDefaultValue()
	{
		return isDefaultValue( getCustomerRegistrationNumberAttribute( getMtDatabase()));
	}
	/**
	 * IP address recorded when the terms were accepted. The constructor stores an empty string
	 * when none is given.
	 */
	private static int termsAcceptedIpAddressCID = MtDatabase.allocCID( new MtAttribute.Loader( "termsAcceptedIpAddress", CID));
	public static MtAttribute getTermsAcceptedIpAddressAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( termsAcceptedIpAddressCID);
	}
	public final String getTermsAcceptedIpAddress()
	{
		return getString( getTermsAcceptedIpAddressAttribute( getMtDatabase()));
	}
	public final void setTermsAcceptedIpAddress( String val)
	{
		setString( getTermsAcceptedIpAddressAttribute( getMtDatabase()), val);
	}
	public final void removeTermsAcceptedIpAddress()
	{
		removeValue( getTermsAcceptedIpAddressAttribute( getMtDatabase()));
	}
	public final boolean isTermsAcceptedIpAddressDefaultValue()
	{
		return isDefaultValue( getTermsAcceptedIpAddressAttribute( getMtDatabase()));
	}
	/**
	 * Terms acceptance time, converted with DayDateTime.toLong, so a missing date is stored as
	 * whatever that helper yields for null.
	 */
	private static int termsAcceptedDateCID = MtDatabase.allocCID( new MtAttribute.Loader( "termsAcceptedDate", CID));
	public static MtAttribute getTermsAcceptedDateAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( termsAcceptedDateCID);
	}
	public final long getTermsAcceptedDate()
	{
		return getLong( getTermsAcceptedDateAttribute( getMtDatabase()));
	}
	public final void setTermsAcceptedDate( long val)
	{
		setLong( getTermsAcceptedDateAttribute( getMtDatabase()), val);
	}
	public final void removeTermsAcceptedDate()
	{
		removeValue( getTermsAcceptedDateAttribute( getMtDatabase()));
	}
	public final boolean isTermsAcceptedDateDefaultValue()
	{
		return isDefaultValue( getTermsAcceptedDateAttribute( getMtDatabase()));
	}
	private static int userTitleCID = MtDatabase.allocCID( new MtAttribute.Loader( "userTitle", CID));
	public static MtAttribute getUserTitleAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( userTitleCID);
	}
	public final String getUserTitle()
	{
		return getString( getUserTitleAttribute( getMtDatabase()));
	}
	public final void setUserTitle( String val)
	{
		setString( getUserTitleAttribute( getMtDatabase()), val);
	}
	public final void removeUserTitle()
	{
		removeValue( getUserTitleAttribute( getMtDatabase()));
	}
	public final boolean isUserTitleNull()
	{
		return isNull( getUserTitleAttribute( getMtDatabase()));
	}
	public final boolean isUserTitleDefaultValue()
	{
		return isDefaultValue( getUserTitleAttribute( getMtDatabase()));
	}
	/**
	 * Float time zone value. The constructor stores -4 when the caller passes null.
	 */
	private static int customerTimeZoneCID = MtDatabase.allocCID( new MtAttribute.Loader( "customerTimeZone", CID));
	public static MtAttribute getCustomerTimeZoneAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( customerTimeZoneCID);
	}
	public final float getCustomerTimeZone()
	{
		return getFloat( getCustomerTimeZoneAttribute( getMtDatabase()));
	}
	public final void setCustomerTimeZone( float val)
	{
		setFloat( getCustomerTimeZoneAttribute( getMtDatabase()), val);
	}
	public final void removeCustomerTimeZone()
	{
		removeValue( getCustomerTimeZoneAttribute( getMtDatabase()));
	}
	public final boolean isCustomerTimeZoneDefaultValue()
	{
		return isDefaultValue( getCustomerTimeZoneAttribute( getMtDatabase()));
	}
	private static int customerProvinceCID = MtDatabase.allocCID( new MtAttribute.Loader( "customerProvince", CID));
	public static MtAttribute getCustomerProvinceAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( customerProvinceCID);
	}
	public final String getCustomerProvince()
	{
		return getString( getCustomerProvinceAttribute( getMtDatabase()));
	}
	public final void setCustomerProvince( String val)
	{
		setString( getCustomerProvinceAttribute( getMtDatabase()), val);
	}
	public final void removeCustomerProvince()
	{
		removeValue( getCustomerProvinceAttribute( getMtDatabase()));
	}
	public final boolean isCustomerProvinceNull()
	{
		return isNull( getCustomerProvinceAttribute( getMtDatabase()));
	}
	public final boolean isCustomerProvinceDefaultValue()
	{
		return isDefaultValue( getCustomerProvinceAttribute( getMtDatabase()));
	}
	/**
	 * Name of the clinic's persistent configuration database, as the class comment describes. The
	 * constructor stores an empty string when none is given.
	 */
	private static int clinicDatabaseCID = MtDatabase.allocCID( new MtAttribute.Loader( "clinicDatabase", CID));
	public static MtAttribute getClinicDatabaseAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( clinicDatabaseCID);
	}
	public final String getClinicDatabase()
	{
		return getString( getClinicDatabaseAttribute( getMtDatabase()));
	}
	public final void setClinicDatabase( String val)
	{
		setString( getClinicDatabaseAttribute( getMtDatabase()), val);
	}
	public final void removeClinicDatabase()
	{
		removeValue( getClinicDatabaseAttribute( getMtDatabase()));
	}
	public final boolean isClinicDatabaseDefaultValue()
	{
		return isDefaultValue( getClinicDatabaseAttribute( getMtDatabase()));
	}
	/**
	 * Trial start. The constructor sets it from the registration date when the chosen package
	 * includes a trial. The package update sets it only when no trial date is recorded yet, so a
	 * trial is never restarted by switching packages.
	 */
	private static int trialStartDateTimeCID = MtDatabase.allocCID( new MtAttribute.Loader( "trialStartDateTime", CID));
	public static MtAttribute getTrialStartDateTimeAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( trialStartDateTimeCID);
	}
	public final long getTrialStartDateTime()
	{
		return getLong( getTrialStartDateTimeAttribute( getMtDatabase()));
	}
	public final void setTrialStartDateTime( long val)
	{
		setLong( getTrialStartDateTimeAttribute( getMtDatabase()), val);
	}
	public final void removeTrialStartDateTime()
	{
		removeValue( getTrialStartDateTimeAttribute( getMtDatabase()));
	}
	public final boolean isTrialStartDateTimeDefaultValue()
	{
		return isDefaultValue( getTrialStartDateTimeAttribute( getMtDatabase()));
	}
	/**
	 * Registration time, set from the constructor's registrationDate; isRegistred tests whether it
	 * converts back to a DayDateTime.
	 */
	private static int registrationDateTimeCID = MtDatabase.allocCID( new MtAttribute.Loader( "registrationDateTime", CID));
	public static MtAttribute getRegistrationDateTimeAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( registrationDateTimeCID);
	}
	public final long getRegistrationDateTime()
	{
		return getLong( getRegistrationDateTimeAttribute( getMtDatabase()));
	}
	public final void setRegistrationDateTime( long val)
	{
		setLong( getRegistrationDateTimeAttribute( getMtDatabase()), val);
	}
	public final void removeRegistrationDateTime()
	{
		removeValue( getRegistrationDateTimeAttribute( getMtDatabase()));
	}
	public final boolean isRegistrationDateTimeDefaultValue()
	{
		return isDefaultValue( getRegistrationDateTimeAttribute( getMtDatabase()));
	}
	/**
	 * Activation time. Only activateAccount writes it in this class, and isActivated and logon
	 * depend on it.
	 */
	private static int activationDateTimeCID = MtDatabase.allocCID( new MtAttribute.Loader( "activationDateTime", CID));
	public static MtAttribute getActivationDateTimeAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( activationDateTimeCID);
	}
	public final long getActivationDateTime()
	{
		return getLong( getActivationDateTimeAttribute( getMtDatabase()));
	}
	public final void setActivationDateTime( long val)
	{
		setLong( getActivationDateTimeAttribute( getMtDatabase()), val);
	}
	public final void removeActivationDateTime()
	{
		removeValue( getActivationDateTimeAttribute( getMtDatabase()));
	}
	public final boolean isActivationDateTimeDefaultValue()
	{
		return isDefaultValue( getActivationDateTimeAttribute( getMtDatabase()));
	}
	/**
	 * Subscription time. isSubscribed, isPaidUp and getCustomerBillingInfo read it; no method in
	 * this class writes it apart from the generic setter.
	 */
	private static int subscriptionDateTimeCID = MtDatabase.allocCID( new MtAttribute.Loader( "subscriptionDateTime", CID));
	public static MtAttribute getSubscriptionDateTimeAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( subscriptionDateTimeCID);
	}
	public final long getSubscriptionDateTime()
	{
		return getLong( getSubscriptionDateTimeAttribute( getMtDatabase()));
	}
	public final void setSubscriptionDateTime( long val)
	{
		setLong( getSubscriptionDateTimeAttribute( getMtDatabase()), val);
	}
	public final void removeSubscriptionDateTime()
	{
		removeValue( getSubscriptionDateTimeAttribute( getMtDatabase()));
	}
	public final boolean isSubscriptionDateTimeDefaultValue()
	{
		return isDefaultValue( getSubscriptionDateTimeAttribute( getMtDatabase()));
	}
	/**
	 * Closing time. isClosed compares it with now, so a future closing time leaves the account
	 * open until that moment.
	 */
	private static int closedDateTimeCID = MtDatabase.allocCID( new MtAttribute.Loader( "closedDateTime", CID));
	public static MtAttribute getClosedDateTimeAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( closedDateTimeCID);
	}
	public final long getClosedDateTime()
	{
		return getLong( getClosedDateTimeAttribute( getMtDatabase()));
	}
	public final void setClosedDateTime( long val)
	{
		setLong( getClosedDateTimeAttribute( getMtDatabase()), val);
	}
	public final void removeClosedDateTime()
	{
		removeValue( getClosedDateTimeAttribute( getMtDatabase()));
	}
	public final boolean isClosedDateTimeDefaultValue()
	{
		return isDefaultValue( getClosedDateTimeAttribute( getMtDatabase()));
	}
	/**
	 * Free-text closing reason, written only by the plain-value update.
	 */
	private static int closedReasonCID = MtDatabase.allocCID( new MtAttribute.Loader( "closedReason", CID));
	public static MtAttribute getClosedReasonAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( closedReasonCID);
	}
	public final String getClosedReason()
	{
		return getString( getClosedReasonAttribute( getMtDatabase()));
	}
	public final void setClosedReason( String val)
	{
		setString( getClosedReasonAttribute( getMtDatabase()), val);
	}
	public final void removeClosedReason()
	{
		removeValue( getClosedReasonAttribute( getMtDatabase()));
	}
	public final boolean isClosedReasonNull()
	{
		return isNull( getClosedReasonAttribute( getMtDatabase()));
	}
	public final boolean isClosedReasonDefaultValue()
	{
		return isDefaultValue( getClosedReasonAttribute( getMtDatabase()));
	}
	/**
	 * Time of the last invoice. The payment checks treat Long.MIN_VALUE here as no invoice yet.
	 */
	private static int lastInvoiceDateTimeCID = MtDatabase.allocCID( new MtAttribute.Loader( "lastInvoiceDateTime", CID));
	public static MtAttribute getLastInvoiceDateTimeAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( lastInvoiceDateTimeCID);
	}
	public final long getLastInvoiceDateTime()
	{
		return getLong( getLastInvoiceDateTimeAttribute( getMtDatabase()));
	}
	public final void setLastInvoiceDateTime( long val)
	{
		setLong( getLastInvoiceDateTimeAttribute( getMtDatabase()), val);
	}
	public final void removeLastInvoiceDateTime()
	{
		removeValue( getLastInvoiceDateTimeAttribute( getMtDatabase()));
	}
	public final boolean isLastInvoiceDateTimeDefaultValue()
	{
		return isDefaultValue( getLastInvoiceDateTimeAttribute( getMtDatabase()));
	}
	/**
	 * Time of the last payment, compared against the last invoice in isPaidUp and isInGracePeriod,
	 * where Long.MIN_VALUE means no payment yet. The billing-info update always copies it in.
	 */
	private static int lastPaymentDateTimeCID = MtDatabase.allocCID( new MtAttribute.Loader( "lastPaymentDateTime", CID));
	public static MtAttribute getLastPaymentDateTimeAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( lastPaymentDateTimeCID);
	}
	public final long getLastPaymentDateTime()
	{
		return getLong( getLastPaymentDateTimeAttribute( getMtDatabase()));
	}
	public final void setLastPaymentDateTime( long val)
	{
		setLong( getLastPaymentDateTimeAttribute( getMtDatabase()), val);
	}
	public final void removeLastPaymentDateTime()
	{
		removeValue( getLastPaymentDateTimeAttribute( getMtDatabase()));
	}
	public final boolean isLastPaymentDateTimeDefaultValue()
	{
		return isDefaultValue( getLastPaymentDateTimeAttribute( getMtDatabase()));
	}
	/**
	 * Billable status. isPaidUp examines invoices only when this equals 1, and the package update
	 * adjusts self-booking only when it is 0 or 1.
	 */
	private static int billableStatusCID = MtDatabase.allocCID( new MtAttribute.Loader( "billableStatus", CID));
	public static MtAttribute getBillableStatusAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( billableStatusCID);
	}
	public final int getBillableStatus()
	{
		return getInteger( getBillableStatusAttribute( getMtDatabase()));
	}
	public final void setBillableStatus( int val)
	{
		setInteger( getBillableStatusAttribute( getMtDatabase()), val);
	}
	public final void removeBillableStatus()
	{
		removeValue( getBillableStatusAttribute( getMtDatabase()));
	}
	public final boolean isBillableStatusDefaultValue()
	{
		return isDefaultValue( getBillableStatusAttribute( getMtDatabase()));
	}
	/**
	 * Payment processor code. It is empty when not given at creation, and the billing-info update
	 * overwrites it only with a non-empty value.
	 */
	private static int paymentProcessorCodeCID = MtDatabase.allocCID( new MtAttribute.Loader( "paymentProcessorCode", CID));
	public static MtAttribute getPaymentProcessorCodeAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( paymentProcessorCodeCID);
	}
	public final String getPaymentProcessorCode()
	{
		return getString( getPaymentProcessorCodeAttribute( getMtDatabase()));
	}
	public final void setPaymentProcessorCode( String val)
	{
		setString( getPaymentProcessorCodeAttribute( getMtDatabase()), val);
	}
	public final void removePaymentProcessorCode()
	{
		removeValue( getPaymentProcessorCodeAttribute( getMtDatabase()));
	}
	public final boolean isPaymentProcessorCodeDefaultValue()
	{
		return isDefaultValue( getPaymentProcessorCodeAttribute( getMtDatabase()));
	}
	/**
	 * Currency code, handled the same way as the payment processor code.
	 */
	private static int currencyCodeCID = MtDatabase.allocCID( new MtAttribute.Loader( "currencyCode", CID));
	public static MtAttribute getCurrencyCodeAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( currencyCodeCID);
	}
	public final String getCurrencyCode()
	{
		return getString( getCurrencyCodeAttribute( getMtDatabase()));
	}
	public final void setCurrencyCode( String val)
	{
		setString( getCurrencyCodeAttribute( getMtDatabase()), val);
	}
	public final void removeCurrencyCode()
	{
		removeValue( getCurrencyCodeAttribute( getMtDatabase()));
	}
	public final boolean isCurrencyCodeDefaultValue()
	{
		return isDefaultValue( getCurrencyCodeAttribute( getMtDatabase()));
	}
	/**
	 * Every writer in this class stores one of the persistent level constants declared near the
	 * end, not a PricePackageLevel code. Use the two mapping methods before comparing it with
	 * transient codes.
	 */
	private static int clinicFeatureActivationLevelCID = MtDatabase.allocCID( new MtAttribute.Loader( "clinicFeatureActivationLevel", CID));
	public static MtAttribute getClinicFeatureActivationLevelAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( clinicFeatureActivationLevelCID);
	}
	public final int getClinicFeatureActivationLevel()
	{
		return getInteger( getClinicFeatureActivationLevelAttribute( getMtDatabase()));
	}
	public final void setClinicFeatureActivationLevel( int val)
	{
		setInteger( getClinicFeatureActivationLevelAttribute( getMtDatabase()), val);
	}
	public final void removeClinicFeatureActivationLevel()
	{
		removeValue( getClinicFeatureActivationLevelAttribute( getMtDatabase()));
	}
	public final boolean isClinicFeatureActivationLevelDefaultValue()
	{
		return isDefaultValue( getClinicFeatureActivationLevelAttribute( getMtDatabase()));
	}
	/**
	 * Set only in the membership branch of the constructor, to
	 * MEMBERSHIP_DEFAULT_FEATURE_ACTIVATION_LEVEL.
	 */
	private static int membershipActivationLevelCID = MtDatabase.allocCID( new MtAttribute.Loader( "membershipActivationLevel", CID));
	public static MtAttribute getMembershipActivationLevelAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( membershipActivationLevelCID);
	}
	public final int getMembershipActivationLevel()
	{
		return getInteger( getMembershipActivationLevelAttribute( getMtDatabase()));
	}
	public final void setMembershipActivationLevel( int val)
	{
		setInteger( getMembershipActivationLevelAttribute( getMtDatabase()), val);
	}
	public final void removeMembershipActivationLevel()
	{
		removeValue( getMembershipActivationLevelAttribute( getMtDatabase()));
	}
	public final boolean isMembershipActivationLevelDefaultValue()
	{
		return isDefaultValue( getMembershipActivationLevelAttribute( getMtDatabase()));
	}
	/**
	 * Referral text that getTransient reports; no method in this class writes it.
	 */
	private static int referralDetailsCID = MtDatabase.allocCID( new MtAttribute.Loader( "referralDetails", CID));
	public static MtAttribute getReferralDetailsAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( referralDetailsCID);
	}
	public final String getReferralDetails()
	{
		return getString( getReferralDetailsAttribute( getMtDatabase()));
	}
	public final void setReferralDetails( String val)
	{
		setString( getReferralDetailsAttribute( getMtDatabase()), val);
	}
	public final void removeReferralDetails()
	{
		removeValue( getReferralDetailsAttribute( getMtDatabase()));
	}
	public final boolean isReferralDetailsNull()
	{
		return isNull( getReferralDetailsAttribute( getMtDatabase()));
	}
	public final boolean isReferralDetailsDefaultValue()
	{
		return isDefaultValue( getReferralDetailsAttribute( getMtDatabase()));
	}
	/**
	 * Self-booking flag. Writers here stamp selfBookOfferingDateTime when the flag goes on: the
	 * constructor always does, and the updates only when no offering time is recorded yet.
	 */
	private static int selfBookCID = MtDatabase.allocCID( new MtAttribute.Loader( "selfBook", CID));
	public static MtAttribute getSelfBookAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( selfBookCID);
	}
	public final boolean getSelfBook()
	{
		return getBoolean( getSelfBookAttribute( getMtDatabase()));
	}
	public final void setSelfBook( boolean val)
	{
		setBoolean( getSelfBookAttribute( getMtDatabase()), val);
	}
	public final void removeSelfBook()
	{
		removeValue( getSelfBookAttribute( getMtDatabase()));
	}
	public final boolean isSelfBookDefaultValue()
	{
		return isDefaultValue( getSelfBookAttribute( getMtDatabase()));
	}
	/**
	 * When self-booking was first offered. It is kept across later switches, so it records the
	 * first offering rather than the latest.
	 */
	private static int selfBookOfferingDateTimeCID = MtDatabase.allocCID( new MtAttribute.Loader( "selfBookOfferingDateTime", CID));
	public static MtAttribute getSelfBookOfferingDateTimeAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( selfBookOfferingDateTimeCID);
	}
	public final long getSelfBookOfferingDateTime()
	{
		return getLong( getSelfBookOfferingDateTimeAttribute( getMtDatabase()));
	}
	public final void setSelfBookOfferingDateTime( long val)
	{
		setLong( getSelfBookOfferingDateTimeAttribute( getMtDatabase()), val);
	}
	public final void removeSelfBookOfferingDateTime()
	{
		removeValue( getSelfBookOfferingDateTimeAttribute( getMtDatabase()));
	}
	public final boolean isSelfBookOfferingDateTimeDefaultValue()
	{
		return isDefaultValue( getSelfBookOfferingDateTimeAttribute( getMtDatabase()));
	}
	/**
	 * Resource type name stored unchanged from the constructor and reported by getTransient.
	 */
	private static int initialResourceTypeNameCID = MtDatabase.allocCID( new MtAttribute.Loader( "initialResourceTypeName", CID));
	public static MtAttribute getInitialResourceTypeNameAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( initialResourceTypeNameCID);
	}
	public final String getInitialResourceTypeName()
	{
		return getString( getInitialResourceTypeNameAttribute( getMtDatabase()));
	}
	public final void setInitialResourceTypeName( String val)
	{
		setString( getInitialResourceTypeNameAttribute( getMtDatabase()), val);
	}
	public final void removeInitialResourceTypeName()
	{
		removeValue( getInitialResourceTypeNameAttribute( getMtDatabase()));
	}
	public final boolean isInitialResourceTypeNameDefaultValue()
	{
		return isDefaultValue( getInitialResourceTypeNameAttribute( getMtDatabase()));
	}
	/**
	 * Practitioner count the user entered. The package update writes it only when given a non-null
	 * value, and getCustomerBillingInfo uses it both to size placeholder name arrays and as input
	 * to the billing-model counts.
	 */
	private static int userEnteredBillablePractitionerCountCID = MtDatabase.allocCID( new MtAttribute.Loader( "userEnteredBillablePractitionerCount", CID));
	public static MtAttribute getUserEnteredBillablePractitionerCountAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( userEnteredBillablePractitionerCountCID);
	}
	public final int getUserEnteredBillablePractitionerCount()
	{
		return getInteger( getUserEnteredBillablePractitionerCountAttribute( getMtDatabase()));
	}
	public final void setUserEnteredBillablePractitionerCount( int val)
	{
		setInteger( getUserEnteredBillablePractitionerCountAttribute( getMtDatabase()), val);
	}
	public final void removeUserEnteredBillablePractitionerCount()
	{
		removeValue( getUserEnteredBillablePractitionerCountAttribute( getMtDatabase()));
	}
	public final boolean isUserEnteredBillablePractitionerCountDefaultValue()
	{
		return isDefaultValue( getUserEnteredBillablePractitionerCountAttribute( getMtDatabase()));
	}
	/**
	 * Location count the user entered, handled the same way as the practitioner count.
	 */
	private static int userEnteredBillableLocationCountCID = MtDatabase.allocCID( new MtAttribute.Loader( "userEnteredBillableLocationCount", CID));
	public static MtAttribute getUserEnteredBillableLocationCountAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( userEnteredBillableLocationCountCID);
	}
	public final int getUserEnteredBillableLocationCount()
	{
		return getInteger( getUserEnteredBillableLocationCountAttribute( getMtDatabase()));
	}
	public final void setUserEnteredBillableLocationCount( int val)
	{
		setInteger( getUserEnteredBillableLocationCountAttribute( getMtDatabase()), val);
	}
	public final void removeUserEnteredBillableLocationCount()
	{
		removeValue( getUserEnteredBillableLocationCountAttribute( getMtDatabase()));
	}
	public final boolean isUserEnteredBillableLocationCountDefaultValue()
	{
		return isDefaultValue( getUserEnteredBillableLocationCountAttribute( getMtDatabase()));
	}
	/**
	 * Schedule-sharing flag. The plain-value update keeps it false unless self-booking is also on,
	 * and the package downgrade clears it along with self-booking.
	 */
	private static int scheduleSharingCID = MtDatabase.allocCID( new MtAttribute.Loader( "scheduleSharing", CID));
	public static MtAttribute getScheduleSharingAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( scheduleSharingCID);
	}
	public final boolean getScheduleSharing()
	{
		return getBoolean( getScheduleSharingAttribute( getMtDatabase()));
	}
	public final void setScheduleSharing( boolean val)
	{
		setBoolean( getScheduleSharingAttribute( getMtDatabase()), val);
	}
	public final void removeScheduleSharing()
	{
		removeValue( getScheduleSharingAttribute( getMtDatabase()));
	}
	public final boolean isScheduleSharingDefaultValue()
	{
		return isDefaultValue( getScheduleSharingAttribute( getMtDatabase()));
	}
	/**
	 * When schedule sharing was first offered. It is stamped only if empty, as with the
	 * self-booking offering time.
	 */
	private static int scheduleSharingOfferingDateTimeCID = MtDatabase.allocCID( new MtAttribute.Loader( "scheduleSharingOfferingDateTime", CID));
	public static MtAttribute getScheduleSharingOfferingDateTimeAttribute( MtDatabase mtDb)
	{
		return (MtAttribute) mtDb.getCachedObject( scheduleSharingOfferingDateTimeCID);
	}
	public final long getScheduleSharingOfferingDateTime()
	{
		return getLong( getScheduleSharingOfferingDateTimeAttribute( getMtDatabase()));
	}
	public final void setScheduleSharingOfferingDateTime( long val)
	{
		setLong( getScheduleSharingOfferingDateTimeAttribute( getMtDatabase()), val);
	}
	public final void removeScheduleSharingOfferingDateTime()
	{
		removeValue( getScheduleSharingOfferingDateTimeAttribute( getMtDatabase()));
	}
	public final boolean isScheduleSharingOfferingDateTimeDefaultValue()
	{
		return isDefaultValue( getScheduleSharingOfferingDateTimeAttribute( getMtDatabase()));
	}
	/**
	 * Single-valued link: getSuccessor returns one object, setSuccessor replaces it, and
	 * clearReferralType removes it.
	 */
	private static int referralTypeCID = MtDatabase.allocCID( new MtRelationship.Loader( "referralType", CID));
	public static MtRelationship getReferralTypeRelationship( MtDatabase mtDb)
	{
		return (MtRelationship) mtDb.getCachedObject( referralTypeCID);
	}
	public final CustomerReferralSourceTypeP getReferralType()
	{
		return (CustomerReferralSourceTypeP) getSuccessor( getReferralTypeRelationship( getMtDatabase()));
	}
	public final void setReferralType( CustomerReferralSourceTypeP succ)
	{
		setSuccessor( getReferralTypeRelationship( getMtDatabase()), succ);
	}
	public final void clearReferralType()
	{
		clearSuccessors( getReferralTypeRelationship( getMtDatabase()));
	}
	/**
	 * Many-valued link to the profiles that share this account. getTransient,
	 * getCustomerBillingInfo and isRelated all walk it in stored order.
	 */
	private static int customerProfilesCID = MtDatabase.allocCID( new MtRelationship.Loader( "customerProfiles", CID));
	public static MtRelationship getCustomerProfilesRelationship( MtDatabase mtDb)
	{
		return (MtRelationship) mtDb.getCachedObject( customerProfilesCID);
	}
	public final CustomerProfileP[] getCustomerProfiles()
	{
		return (CustomerProfileP[]) getSuccessors( getCustomerProfilesRelationship( getMtDatabase()), CustomerProfileP.class);
	}
	public final int getCustomerProfilesSize()
	{
		return getSuccessorSize( getCustomerProfilesRelationship( getMtDatabase()));
	}
	public final <E extends MtObject> MtObjectIterator<E> customerProfilesIterator()
	{
		return successorIterator( getCustomerProfilesRelationship( getMtDatabase()), CustomerProfileP.class);
	}
	public final void setCustomerProfiles( CustomerProfileP[] succs)
	{
		setSuccessors( getCustomerProfilesRelationship( getMtDatabase()), succs);
	}
	/**
	 * Order matters here: getTransient takes the customer ID from the first profile, so prepending
	 * changes which profile supplies it.
	 */
	public final void prependCustomerProfiles( CustomerProfileP succ)
	{
		prependSuccessor( getCustomerProfilesRelationship( getMtDatabase()), succ);
	}
	public final void appendCustomerProfiles( CustomerProfileP succ)
	{
		appendSuccessor( getCustomerProfilesRelationship( getMtDatabase()), succ);
	}
	public final void appendCustomerProfiles( CustomerProfileP[] succs)
	{
		addSuccessors( getCustomerProfilesRelationship( getMtDatabase()), succs);
	}
	public void removeCustomerProfiles( CustomerProfileP[] succs)
	{
		removeSuccessors( getCustomerProfilesRelationship( getMtDatabase()), succs);
	}
	public void removeCustomerProfiles( CustomerProfileP succ)
	{
		removeSuccessor( getCustomerProfilesRelationship( getMtDatabase()), succ);
	}
	public final void clearCustomerProfiles()
	{
		clearSuccessors( getCustomerProfilesRelationship( getMtDatabase()));
	}
	/**
	 * Link to this account's invoices. getTransient and getCustomerBillingInfo scan it from the
	 * last element backwards, so appended invoices are examined first.
	 */
	private static int customerClinicInvoicesCID = MtDatabase.allocCID( new MtRelationship.Loader( "customerClinicInvoices", CID));
	public static MtRelationship getCustomerClinicInvoicesRelationship( MtDatabase mtDb)
	{
		return (MtRelationship) mtDb.getCachedObject( customerClinicInvoicesCID);
	}
	public final CustomerClinicInvoiceP[] getCustomerClinicInvoices()
	{
		return (CustomerClinicInvoiceP[]) getSuccessors( getCustomerClinicInvoicesRelationship( getMtDatabase()), CustomerClinicInvoiceP.class);
	}
	public final int getCustomerClinicInvoicesSize()
	{
		return getSuccessorSize( getCustomerClinicInvoicesRelationship( getMtDatabase()));
	}
	public final <E extends MtObject> MtObjectIterator<E> customerClinicInvoicesIterator()
	{
		return successorIterator( getCustomerClinicInvoicesRelationship( getMtDatabase()), CustomerClinicInvoiceP.class);
	}
	public final void setCustomerClinicInvoices( CustomerClinicInvoiceP[] succs)
	{
		setSuccessors( getCustomerClinicInvoicesRelationship( getMtDatabase()), succs);
	}
	public final void prependCustomerClinicInvoices( CustomerClinicInvoiceP succ)
	{
		prependSuccessor( getCustomerClinicInvoicesRelationship( getMtDatabase()), succ);
	}
	public final void appendCustomerClinicInvoices( CustomerClinicInvoiceP succ)
	{
		appendSuccessor( getCustomerClinicInvoicesRelationship( getMtDatabase()), succ);
	}
	public final void appendCustomerClinicInvoices( CustomerClinicInvoiceP[] succs)
	{
		addSuccessors( getCustomerClinicInvoicesRelationship( getMtDatabase()), succs);
	}
	public void removeCustomerClinicInvoices( CustomerClinicInvoiceP[] succs)
	{
		removeSuccessors( getCustomerClinicInvoicesRelationship( getMtDatabase()), succs);
	}
	public void removeCustomerClinicInvoices( CustomerClinicInvoiceP succ)
	{
		removeSuccessor( getCustomerClinicInvoicesRelationship( getMtDatabase()), succ);
	}
	public final void clearCustomerClinicInvoices()
	{
		clearSuccessors( getCustomerClinicInvoicesRelationship( getMtDatabase()));
	}
	/**
	 * Link to account user messages; no other method in this class reads it.
	 */
	private static int userMessagesCID = MtDatabase.allocCID( new MtRelationship.Loader( "userMessages", CID));
	public static MtRelationship getUserMessagesRelationship( MtDatabase mtDb)
	{
		return (MtRelationship) mtDb.getCachedObject( userMessagesCID);
	}
	public final AccountUserMessageP[] getUserMessages()
	{
		return (AccountUserMessageP[]) getSuccessors( getUserMessagesRelationship( getMtDatabase()), AccountUserMessageP.class);
	}
	public final int getUserMessagesSize()
	{
		return getSuccessorSize( getUserMessagesRelationship( getMtDatabase()));
	}
	public final <E extends MtObject> MtObjectIterator<E> userMessagesIterator()
	{
		return successorIterator( getUserMessagesRelationship( getMtDatabase()), AccountUserMessageP.class);
	}
	public final void setUserMessages( AccountUserMessageP[] succs)
	{
		setSuccessors( getUserMessagesRelationship( getMtDatabase()), succs);
	}
	public final void prependUserMessages( AccountUserMessageP succ)
	{
		prependSuccessor( getUserMessagesRelationship( getMtDatabase()), succ);
	}
	public final void appendUserMessages( AccountUserMessageP succ)
	{
		appendSuccessor( getUserMessagesRelationship( getMtDatabase()), succ);
	}
	public final void appendUserMessages( AccountUserMessageP[] succs)
	{
		addSuccessors( getUserMessagesRelationship( getMtDatabase()), succs);
	}
	public void removeUserMessages( AccountUserMessageP[] succs)
	{
		removeSuccessors( getUserMessagesRelationship( getMtDatabase()), succs);
	}
	public void removeUserMessages( AccountUserMessageP succ)
	{
		removeSuccessor( getUserMessagesRelationship( getMtDatabase()), succ);
	}
	public final void clearUserMessages()
	{
		clearSuccessors( getUserMessagesRelationship( getMtDatabase()));
	}
	/**
	 * Index over customerAccountID. lookup returns one match, lookupObjects returns every match,
	 * and the iterators walk the id range between two bounds.
	 */
	private static int customerAccountIdIndexCID = MtDatabase.allocCID( new MtIndex.Loader( "com.dordenia.persist.customer.customerAccountId"));
	public static MtIndex getCustomerAccountIdIndex( MtDatabase mtDb)
	{
		return (MtIndex) mtDb.getCachedObject( customerAccountIdIndexCID);
	}
	/**
	 * Boxes the int into a one-element key array and passes this class's schema object as the
	 * class filter.
	 */
	public static CustomerAccountP lookupCustomerAccountId( MtDatabase mtDb,
		int customerAccountID)
	{
		return (CustomerAccountP) getCustomerAccountIdIndex( mtDb).lookup( new Object[]
		{ new Integer( customerAccountID)}, getClass( mtDb));
	}
	public static CustomerAccountP[] lookupObjectsCustomerAccountId( MtDatabase mtDb,
		int customerAccountID)
	{
		return (CustomerAccountP[]) getCustomerAccountIdIndex( mtDb).lookupObjects( new Object[]
		{ new Integer( customerAccountID)}, getClass( mtDb), CustomerAccountP.class);
	}
	/**
	 * The short iterator form passes fixed direction and buffer arguments; use the longer overload
	 * to choose them and the filter class.
	 */
	public static <E extends MtObject> MtObjectIterator<E> customerAccountIdIterator( MtDatabase mtDb,
		int fromCustomerAccountID, int toCustomerAccountID)
	{
		return getCustomerAccountIdIndex( mtDb).iterator( new Object[]
		{ new Integer( fromCustomerAccountID)}, new Object[]
		{ new Integer( toCustomerAccountID)}, getClass( mtDb),
			1, 0, CustomerAccountP.class);
	}
	public static <E extends MtObject> MtObjectIterator<E> customerAccountIdIterator( MtDatabase mtDb,
		int fromCustomerAccountID, int toCustomerAccountID, MtClass filterClass, int direction,
			int numObjPerBuffer)
	{
		return getCustomerAccountIdIndex( mtDb).iterator( new Object[]
		{ new Integer( fromCustomerAccountID)}, new Object[]
		{ new Integer( toCustomerAccountID)}, filterClass,
		direction, numObjPerBuffer, CustomerAccountP.class);
	}
	/**
	 * Index over the account UUID, used with the same lookup and range methods as the id index.
	 */
	private static int customerAccountUuidIndexCID = MtDatabase.allocCID( new MtIndex.Loader( "com.dordenia.persist.customer.customerAccountUuid"));
	public static MtIndex getCustomerAccountUuidIndex( MtDatabase mtDb)
	{
		return (MtIndex) mtDb.getCachedObject( customerAccountUuidIndexCID);
	}
	public static CustomerAccountP lookupCustomerAccountUuid( MtDatabase mtDb,
		String customerAccountUUID)
	{
		return (CustomerAccountP) getCustomerAccountUuidIndex( mtDb).lookup( new Object[]
		{ customerAccountUUID}, getClass( mtDb));
	}
	public static CustomerAccountP[] lookupObjectsCustomerAccountUuid( MtDatabase mtDb,
		String customerAccountUUID)
	{
		return (CustomerAccountP[]) getCustomerAccountUuidIndex( mtDb).lookupObjects( new Object[]
		{ customerAccountUUID}, getClass( mtDb), CustomerAccountP.class);
	}
	public static <E extends MtObject> MtObjectIterator<E> customerAccountUuidIterator( MtDatabase mtDb,
		String fromCustomerAccountUUID, String toCustomerAccountUUID)
	{
		return getCustomerAccountUuidIndex( mtDb).iterator( new Object[]
		{ fromCustomerAccountUUID}, new Object[]
		{ toCustomerAccountUUID}, getClass( mtDb),
			1, 0, CustomerAccountP.class);
	}
	public static <E extends MtObject> MtObjectIterator<E> customerAccountUuidIterator( MtDatabase mtDb,
		String fromCustomerAccountUUID, String toCustomerAccountUUID, MtClass filterClass, int direction,
			int numObjPerBuffer)
	{
		return getCustomerAccountUuidIndex( mtDb).iterator( new Object[]
		{ fromCustomerAccountUUID}, new Object[]
		{ toCustomerAccountUUID}, filterClass,
		direction, numObjPerBuffer, CustomerAccountP.class);
	}
	/**
	 * Two-part index: every method below builds the key array with partnerId first and
	 * partnerCustomerAccountID second.
	 */
	private static int partnerCustomerIdIndexCID = MtDatabase.allocCID( new MtIndex.Loader( "com.dordenia.persist.customer.partnerCustomerId"));
	public static MtIndex getPartnerCustomerIdIndex( MtDatabase mtDb)
	{
		return (MtIndex) mtDb.getCachedObject( partnerCustomerIdIndexCID);
	}
	public static CustomerAccountP lookupPartnerCustomerId( MtDatabase mtDb,
		String partnerId, String partnerCustomerAccountID)
	{
		return (CustomerAccountP) getPartnerCustomerIdIndex( mtDb).lookup( new Object[]
		{ partnerId, partnerCustomerAccountID}, getClass( mtDb));
	}
	public static CustomerAccountP[] lookupObjectsPartnerCustomerId( MtDatabase mtDb,
		String partnerId, String partnerCustomerAccountID)
	{
		return (CustomerAccountP[]) getPartnerCustomerIdIndex( mtDb).lookupObjects( new Object[]
		{ partnerId, partnerCustomerAccountID}, getClass( mtDb), CustomerAccountP.class);
	}
	/**
	 * Range bounds are two-part keys as well, each pair built partnerId first.
	 */
	public static <E extends MtObject> MtObjectIterator<E> partnerCustomerIdIterator( MtDatabase mtDb,
		String fromPartnerId, String fromPartnerCustomerAccountID, String toPartnerId,
			String toPartnerCustomerAccountID)
	{
		return getPartnerCustomerIdIndex( mtDb).iterator( new Object[]
		{ fromPartnerId, fromPartnerCustomerAccountID}, new Object[]
		{ toPartnerId, toPartnerCustomerAccountID}, getClass( mtDb),
			1, 0, CustomerAccountP.class);
	}
	public static <E extends MtObject> MtObjectIterator<E> partnerCustomerIdIterator( MtDatabase mtDb,
		String fromPartnerId, String fromPartnerCustomerAccountID, String toPartnerId,
			String toPartnerCustomerAccountID, MtClass filterClass, int direction,
			int numObjPerBuffer)
	{
		return getPartnerCustomerIdIndex( mtDb).iterator( new Object[]
		{ fromPartnerId, fromPartnerCustomerAccountID}, new Object[]
		{ toPartnerId, toPartnerCustomerAccountID}, filterClass,
		direction, numObjPerBuffer, CustomerAccountP.class);
	}
	/**
	 * Index over the stored email string. A lookup has to match the stored value, and accounts
	 * created without an email hold an empty string.
	 */
	private static int customerAccountEmailAddressIndexCID = MtDatabase.allocCID( new MtIndex.Loader( "com.dordenia.persist.customer.customerAccountEmailAddress"));
	public static MtIndex getCustomerAccountEmailAddressIndex( MtDatabase mtDb)
	{
		return (MtIndex) mtDb.getCachedObject( customerAccountEmailAddressIndexCID);
	}
	public static CustomerAccountP lookupCustomerAccountEmailAddress( MtDatabase mtDb,
		String customerEmailAddress)
	{
		return (CustomerAccountP) getCustomerAccountEmailAddressIndex( mtDb).lookup( new Object[]
		{ customerEmailAddress}, getClass( mtDb));
	}
	public static CustomerAccountP[] lookupObjectsCustomerAccountEmailAddress( MtDatabase mtDb,
		String customerEmailAddress)
	{
		return (CustomerAccountP[]) getCustomerAccountEmailAddressIndex( mtDb).lookupObjects( new Object[]
		{ customerEmailAddress}, getClass( mtDb), CustomerAccountP.class);
	}
	public static <E extends MtObject> MtObjectIterator<E> customerAccountEmailAddressIterator( MtDatabase mtDb,
		String fromCustomerEmailAddress, String toCustomerEmailAddress)
	{
		return getCustomerAccountEmailAddressIndex( mtDb).iterator( new Object[]
		{ fromCustomerEmailAddress}, new Object[]
		{ toCustomerEmailAddress}, getClass( mtDb),
			1, 0, CustomerAccountP.class);
	}
	public static <E extends MtObject> MtObjectIterator<E> customerAccountEmailAddressIterator( MtDatabase mtDb,
		String fromCustomerEmailAddress, String toCustomerEmailAddress, MtClass filterClass,
			int direction, int numObjPerBuffer)
	{
		return getCustomerAccountEmailAddressIndex( mtDb).iterator( new Object[]
		{ fromCustomerEmailAddress}, new Object[]
		{ toCustomerEmailAddress}, filterClass,
		direction, numObjPerBuffer, CustomerAccountP.class);
	}
	/**
	 * Keyed on the lowercased search key. Callers should pass the lowercased name to match what
	 * the constructor and updates stored.
	 */
	private static int customerAccountCustomerNameIndexCID = MtDatabase.allocCID( new MtIndex.Loader( "com.dordenia.persist.customer.customerAccountCustomerName"));
	public static MtIndex getCustomerAccountCustomerNameIndex( MtDatabase mtDb)
	{
		return (MtIndex) mtDb.getCachedObject( customerAccountCustomerNameIndexCID);
	}
	public static CustomerAccountP lookupCustomerAccountCustomerName( MtDatabase mtDb,
		String customerNameSearchkey)
	{
		return (CustomerAccountP) getCustomerAccountCustomerNameIndex( mtDb).lookup( new Object[]
		{ customerNameSearchkey}, getClass( mtDb));
	}
	public static CustomerAccountP[] lookupObjectsCustomerAccountCustomerName( MtDatabase mtDb,
		String customerNameSearchkey)
	{
		return (CustomerAccountP[]) getCustomerAccountCustomerNameIndex( mtDb).lookupObjects( new Object[]
		{ customerNameSearchkey}, getClass( mtDb), CustomerAccountP.class);
	}
	public static <E extends MtObject> MtObjectIterator<E> customerAccountCustomerNameIterator( MtDatabase mtDb,
		String fromCustomerNameSearchkey, String toCustomerNameSearchkey)
	{
		return getCustomerAccountCustomerNameIndex( mtDb).iterator( new Object[]
		{ fromCustomerNameSearchkey}, new Object[]
		{ toCustomerNameSearchkey}, getClass( mtDb),
			1, 0, CustomerAccountP.class);
	}
	public static <E extends MtObject> MtObjectIterator<E> customerAccountCustomerNameIterator( MtDatabase mtDb,
		String fromCustomerNameSearchkey, String toCustomerNameSearchkey, MtClass filterClass,
			int direction, int numObjPerBuffer)
	{
		return getCustomerAccountCustomerNameIndex( mtDb).iterator( new Object[]
		{ fromCustomerNameSearchkey}, new Object[]
		{ toCustomerNameSearchkey}, filterClass,
		direction, numObjPerBuffer, CustomerAccountP.class);
	}

	/**
	 * Creates and fills a new account in mtDb. customerAccountId and customerName must be
	 * non-null, because unboxing and toLowerCase would otherwise throw. address must also be
	 * non-null, since update dereferences it. featureActivationLevel is read only when
	 * isMembership is false.
	 */
	public CustomerAccountP( MtDatabase mtDb, Integer customerAccountId, String customerName,
		EmailAddress customerEmail, String partnerID, String partnerCustomerAccountID,
		Address address, EmailAddress businessEmail, String fax, EntityName userName,
		String mobilePhone, String phone, String registrationNumber, String termsAcceptedIpAddress,
		Date termsAcceptedDate, Float customerTimeZone, String clinicDatabaseMtDsName, Date registrationDate,
		String paymentProcessorCode, String currencyCode,
		PricePackageLevel featureActivationLevel, boolean isMembership, String initialResourceTypeName)
	{
		// this(mtDb) creates the underlying persistent object, which every setter below needs
		// before it can resolve attributes through getMtDatabase.
		this( mtDb);
		setCustomerAccountID( customerAccountId);
		setCustomerName( customerName);
		// The search key is stored lowercased; for example, "North Clinic" becomes "north clinic",
		// the form the name index matches.
		setCustomerNameSearchkey( customerName.toLowerCase());
		setCustomerEmailAddress( customerEmail == null ? "" : customerEmail.getAddress());
		// A fresh random UUID on each call, so two accounts built from identical arguments still
		// differ in this key.
		setCustomerAccountUUID( UUID.randomUUID().toString());
		setPartnerId( partnerID);
		setPartnerCustomerAccountID( partnerCustomerAccountID);
		// One Date serves as createDate here and, through the final update call, as
		// lastChangeDate, so both timestamps are equal on a new account.
		Date creationDate = new Date();
		setCreateDate( creationDate.getTime());
		setTermsAcceptedIpAddress( termsAcceptedIpAddress == null ? "" : termsAcceptedIpAddress);
		setTermsAcceptedDate( DayDateTime.toLong( termsAcceptedDate));
		// A null time zone falls back to -4. The nearby optional strings fall back to empty
		// strings rather than being stored as null.
		setCustomerTimeZone( customerTimeZone == null ? -4 : customerTimeZone);
		setClinicDatabase( clinicDatabaseMtDsName == null ? "" : clinicDatabaseMtDsName);
		setRegistrationDateTime( DayDateTime.toLong( registrationDate));
		setPaymentProcessorCode( paymentProcessorCode == null ? "" : paymentProcessorCode);
		setCurrencyCode( currencyCode == null ? "" : currencyCode);
		setInitialResourceTypeName( initialResourceTypeName);
		// Membership accounts get only the membership level. Their clinic feature level, trial and
		// self-booking fields are not written here.
		if (isMembership)
		{
			setMembershipActivationLevel( MEMBERSHIP_DEFAULT_FEATURE_ACTIVATION_LEVEL);
		}
		else
		{
			// The package code is mapped to the class's persistent constant; an unmapped code
			// throws RuntimeException at this point, after the fields above are already set.
			setClinicFeatureActivationLevel( toPersistentClinicFeatureActivationLevel(
				featureActivationLevel.getCode()));
			// The rule set for the chosen package decides whether a trial and self-booking begin
			// at creation.
			PricePackageAuthRuleSet ruleSet = PricePackageAuthRuleSet.getInstance( featureActivationLevel);
			if (ruleSet.isIncludesCustomerTrial())
			{
				// The trial start is the registration date, not the creation time.
				setTrialStartDateTime( DayDateTime.toLong( registrationDate));
			}
			else
			{
				// The cast selects the Date overload of toLong, so a package without a trial
				// stores whatever that helper yields for no date.
				setTrialStartDateTime( DayDateTime.toLong( (Date) null));
			}
			// Self-booking packages stamp the offering time with now. Schedule sharing is not
			// written in this branch.
			if (ruleSet.isIncludesSelfBookingAppointments())
			{
				setSelfBook( true);
				setSelfBookOfferingDateTime( new Date().getTime());
			}
			else
			{
				// Packages without self-booking clear both self-booking and schedule sharing, and
				// store the no-date value for both offering times.
				setSelfBook( false);
				setSelfBookOfferingDateTime( DayDate.toLong( null));
				setScheduleSharing( false);
				setScheduleSharingOfferingDateTime( DayDate.toLong( null));
			}
		}
		// Address, contact and user name go through the shared update, with the creation Date as
		// the change time.
		update( address, businessEmail, fax, userName,
			mobilePhone, phone, registrationNumber, creationDate);
	}
	/**
	 * Overwrites the address, contact and user-name fields. customerAddress and lastChangeDate
	 * must be non-null. A null email is stored as an empty string, and a null userName blanks the
	 * title, first and last name. This overload does not take the current time itself, so the
	 * caller decides the change timestamp.
	 */
	public void update( Address customerAddress, EmailAddress email, String fax,
		EntityName userName, String mobilePhone, String customerPhoneNumber,
		String customerRegistrationNumber, Date lastChangeDate)
	{
		setCustomerAddress1( customerAddress.getStreetAddress1());
		setCustomerAddress2( customerAddress.getStreetAddress2());
		setBusinessEmailAddress( email == null ? "" : email.getAddress());
		setCustomerCity( customerAddress.getCity());
		setCustomerCountry( customerAddress.getCountry());
		setCustomerFax( fax);
		setCustomerMobilePhone( mobilePhone);
		setCustomerPhoneNumber( customerPhoneNumber);
		setCustomerPostalCode( customerAddress.getPostalCode());
		setCustomerRegistrationNumber( customerRegistrationNumber);
		setLastChangeDate( lastChangeDate.getTime());
		// With a user name, the title comes from the title type key's name; a missing key stores
		// an empty title rather than null.
		if (userName == null)
		{
			setUserTitle( "");
			setUserFirstName( "");
			setUserLastName( "");
		}
		else
		{
			setUserFirstName( userName.getFirst());
			setUserLastName( userName.getLast());
			if (userName.getTitleTypeKey() == null)
			{
				setUserTitle( "");
			}
			else
			{
				setUserTitle( userName.getTitleTypeKey().getName());
			}
		}
		setCustomerProvince( customerAddress.getProvince());
	}
        /**
	 * Updates local account info with content of CustomerAccount, which could
	 * have been updated via different source. 
	 * @param customerName
         * @param customerEmailAddress
	 * @param customerAddress1
         * @param customerAddress2
         * @param customerCity
         * @param customerProvince
         * @param customerCountry
         * @param customerPostalCode
	 * @param customerPhoneNumber
	 * @param customerMobilePhone		 
	 * @param customerFax
         * @param closedDateTime
         * @param closedReason
         * @param billableStatus
         * @param featureActivationLevel
         * @param userFirstName
	 * @param userLastName
	 * @param customerRegistrationNumber
	 * @param isSelfBooking
	 * @param isScheduleSharing
	 */
	public void update(String customerName, String customerEmailAddress,
               String customerAddress1, String customerAddress2,
               String customerCity, String customerProvince,
               String customerCountry, String customerPostalCode,
               String customerPhoneNumber, String customerMobilePhone,
               String customerFax, DayDate closedDateTime,
               String closedReason, int billableStatus, int featureActivationLevel,
               String userFirstName, String userLastName,
               String customerRegistrationNumber,
	       boolean isSelfBooking, boolean isScheduleSharing)
	{
		// customerName must be non-null, because its lowercased form becomes the search key. The
		// other values are passed to the setters as given, and this overload leaves the user title
		// untouched.
		setCustomerName(customerName);
		setCustomerNameSearchkey( customerName.toLowerCase());
                setCustomerEmailAddress(customerEmailAddress);
                setCustomerAddress1(customerAddress1);
                setCustomerAddress2(customerAddress2);
                setCustomerCity(customerCity);
                setCustomerProvince(customerProvince);
                setCustomerCountry(customerCountry);
                setCustomerPostalCode(customerPostalCode);
                setCustomerPhoneNumber(customerPhoneNumber);
                setCustomerMobilePhone(customerMobilePhone);
                setCustomerFax(customerFax);
                // The closing day is converted with DayDate.toLong, the same helper the
                // constructor uses for missing dates.
                setClosedDateTime(DayDate.toLong(closedDateTime));
                setClosedReason(closedReason);
                setBillableStatus(billableStatus);
		// featureActivationLevel arrives as a transient PricePackageLevel code and is mapped to
		// the persistent constant. An unknown code throws before the level is written, and the
		// fields set above remain changed.
		int featureLevelCode = CustomerAccountP.toPersistentClinicFeatureActivationLevel(featureActivationLevel);
                setClinicFeatureActivationLevel(featureLevelCode);
                setUserFirstName(userFirstName);
		setUserLastName(userLastName);
		setCustomerRegistrationNumber(customerRegistrationNumber);
		setSelfBook( isSelfBooking);
		// The offering time is stamped only the first time. If one is already recorded it is kept,
		// so turning self-booking off and on again preserves the original time.
		if( isSelfBooking && DayDateTime.toDayDateTime( getSelfBookOfferingDateTime()) == null)
		{
			setSelfBookOfferingDateTime( Calendar.getInstance().getTimeInMillis());
		}
		// Schedule sharing requires self-booking. For example, isSelfBooking false with
		// isScheduleSharing true stores false, and no sharing offering time is stamped.
		setScheduleSharing( isSelfBooking && isScheduleSharing);
		if( isSelfBooking && isScheduleSharing && DayDateTime.toDayDateTime( getScheduleSharingOfferingDateTime()) == null)
		{
			setScheduleSharingOfferingDateTime( Calendar.getInstance().getTimeInMillis());
		}
		// The change time is now, not a value the caller supplies.
		setLastChangeDate( System.currentTimeMillis());
        }
	/**
	 * Builds a new key from the id and the current name on each call, so a renamed account yields
	 * a key carrying the new name.
	 */
	public CustomerAccountDBKey getDBKey()
	{
		return new CustomerAccountDBKey( getCustomerAccountID(), getCustomerName());
	}
	/**
	 * Records the activation time. isActivated becomes true once this holds a value that
	 * DayDateTime can convert back.
	 */
	public void activateAccount( Date activationDate)
	{
		setActivationDateTime( DayDateTime.toLong( activationDate));
	}
	/**
	 * True when the stored activation time converts to a DayDateTime. logon checks this first.
	 */
	public boolean isActivated()
	{
		if(	DayDateTime.toDayDateTime( getActivationDateTime()) != null)
		{
			return true;
		}
		return false;
	}
	/**
	 * True when the stored registration time converts to a DayDateTime.
	 */
	public boolean isRegistred()
	{
		if(	DayDateTime.toDayDateTime( getRegistrationDateTime()) != null)
		{
			return true;
		}
		return false;
	}
	/**
	 * Closed once the closing time has been reached. A closing time equal to or before now counts
	 * as closed; a future time, or one that does not convert, leaves the account open. For
	 * example, a closing time set to tomorrow returns false today and true from tomorrow on.
	 */
	public boolean isClosed()
	{
		DayDateTime closedTime = DayDateTime.toDayDateTime( getClosedDateTime());
		if( closedTime != null && !closedTime.after( DayDateTime.toDayDateTime( System.currentTimeMillis())))
		{
			return true;
		}
		return false;
	}
	/**
	 * 
	 * @param accountPaymentGraceInDays Grace time between last invoice and session
	 * @return true if the account is considered paid up
	 */
	public boolean isPaidUp( long accountPaymentGraceInDays)
	{
		// Decides whether the account counts as paid up, using the latest invoice and payment
		// times and a grace window counted in whole days.
		boolean isPaidUp = false;
		// Accounts with no subscription time, or with any billable status other than 1, count as
		// paid up without looking at invoices.
		if( Long.MIN_VALUE == getSubscriptionDateTime() || getBillableStatus() != 1)
		{
			isPaidUp = true;
		}
		else
		{
			if( Long.MIN_VALUE != getSubscriptionDateTime())
			{
				// A subscribed account that was never invoiced counts as paid up.
				if( Long.MIN_VALUE == getLastInvoiceDateTime())
				{
					isPaidUp = true;
				}
				else
				{
					// The latest payment time is weighed against the latest invoice time.
					long accountSquaredUp = getLastPaymentDateTime();
					if( Long.MIN_VALUE == accountSquaredUp)
					{
						// With no payment ever, the account is paid up only while inside the grace
						// window after the last invoice. The grace value is a long, so the product
						// is computed in long. For example, 3 days adds 3*24*3600*1000 =
						// 259,200,000 ms, and an invoice at time T stays paid up while now is
						// before T + 259,200,000.
						if( getLastInvoiceDateTime() + (accountPaymentGraceInDays * 24 * 3600 * 1000) > System.currentTimeMillis())
						{
							isPaidUp = true;
						}
					}
					else if( accountSquaredUp >= getLastInvoiceDateTime())
					{
						// A payment at or after the last invoice settles it, however long after
						// the grace window it came.
						isPaidUp = true;
					}
					else if( getLastInvoiceDateTime() + (accountPaymentGraceInDays * 24 * 3600 * 1000) > System.currentTimeMillis())
					{
	                                    // A payment older than the last invoice still counts while
	                                    // that invoice is inside the grace window. For example,
	                                    // paid on day 0, invoiced on day 10, with 5 days of grace:
	                                    // paid up until day 15.
	                                    isPaidUp = true;
					}
				}
			}
		}
		return isPaidUp;
	}
	/**
	 * 
	 * @param accountPaymentGraceInDays Grace time between last invoice and session
	 * @return true if the account is paid up or still within the grace period
	 */
	public boolean isInGracePeriod( long accountPaymentGraceInDays)
	{
		// Runs the same invoice-and-payment test as isPaidUp, without the subscription and
		// billable-status shortcuts, so it applies to every account whatever its status.
		boolean isInGrace = false;
		// No invoice recorded counts as in grace.
		if( Long.MIN_VALUE == getLastInvoiceDateTime())
		{
			isInGrace = true;
		}
		else
		{
			long accountSquaredUp = getLastPaymentDateTime();
			if( Long.MIN_VALUE == accountSquaredUp)
			{
				// With no payment, the account is in grace only until invoice time plus grace days
				// in milliseconds, the same arithmetic as isPaidUp.
				if( getLastInvoiceDateTime() + (accountPaymentGraceInDays * 24 * 3600 * 1000) > System.currentTimeMillis())
				{
					isInGrace = true;
				}
			}
			else if( accountSquaredUp >= getLastInvoiceDateTime())
			{
				// A payment at or after the last invoice counts as in grace at any time.
				isInGrace = true;
			}
			else if( getLastInvoiceDateTime() + (accountPaymentGraceInDays * 24 * 3600 * 1000) > System.currentTimeMillis())
			{
                            // An older payment counts only while the last invoice is still inside
                            // the grace window.
                            isInGrace = true;
			}
		}
		return isInGrace;
	}
	/**
	 * The int grace is widened to long for isPaidUp. The checks run in a fixed order and the first
	 * failure decides the code, so an account that is both unactivated and closed gets 33, not 35.
	 */
	public RequestResponse logon(int accountPaymentGraceInDays)
	{
		RequestResponse result = null;
		if( !isActivated())
		{
			result = new RequestResponse( 33);
		}
		else if( !isPaidUp( accountPaymentGraceInDays))
		{
			result = new RequestResponse( 34);
		}
		else if( isClosed())
		{
			result = new RequestResponse( 35);
		}
		else
		{
			// Code 0 is returned only when the account is activated, paid up and not closed.
			result = new RequestResponse( 0);
		}
		return result;
	}
	/**
	 * Builds a detached CustomerAccount snapshot from stored attributes, linked profiles and
	 * invoices; the persistent object itself is not changed.
	 */
	public CustomerAccount getTransient()
	{
		// The customer ID comes from the first linked profile only, and stays null when none is
		// linked.
		String customerId = null;
		if( getCustomerProfiles() != null && getCustomerProfiles().length > 0)
		{
			customerId = getCustomerProfiles()[0].getCustomerID();
		}
		CustomerClinicInvoiceP invoices[] = getCustomerClinicInvoices();
		boolean hasUnpaidInvoice = false;
		/* Loop from the newest invoice backwards until an unpaid one is found */
		for( int i = invoices.length-1; i >= 0 && !hasUnpaidInvoice; i--)
		{
			// An invoice counts as unpaid when its full-payment time does not convert to a
			// DayDateTime. For example, with invoices [paid, unpaid, paid] the loop checks index
			// 2, then stops at index 1 with true and never reads index 0.
			hasUnpaidInvoice = (DayDateTime.toDayDateTime( invoices[i].getFullPaymentDateTime()) == null);
		}

		// The argument order must match the CustomerAccount constructor exactly. The stored level
		// is translated back to the transient code here, which throws RuntimeException if the
		// value is not one of the persistent constants.
		CustomerAccount ca = new CustomerAccount( getDBKey(),
                        getCustomerEmailAddress(),
                        getCustomerAccountUUID(),
			getPartnerId(), getPartnerCustomerAccountID(),
			getCustomerAddress1(),
			getCustomerAddress2(),
			getBusinessEmailAddress(),
			getCustomerCity(),
			getCustomerCountry(),
			getCustomerFax(),
			getUserFirstName(),
			getUserLastName(),
			getCustomerMobilePhone(),
			getCustomerPhoneNumber(),
			getCustomerPostalCode(),
			getCustomerRegistrationNumber(),
			getTermsAcceptedIpAddress(),
			getUserTitle(),
			getCustomerTimeZone(),
			getCustomerProvince(),
			getLastChangeDate(),
			getClinicDatabase(),
			toTransientClinicFeatureActivationLevel(getClinicFeatureActivationLevel()).getCode(),
			isSubscribed(),
			customerId,
			getBillableStatus(),
			DayDate.toDayDate(getClosedDateTime()),
			getClosedReason(),
                        getReferralDetails(),
			getRegistrationDateTime(),
			getActivationDateTime(),
			getTrialStartDateTime(),
			getSubscriptionDateTime(),
			getLastInvoiceDateTime(),
			getLastPaymentDateTime(),
			getPaymentProcessorCode(),
			getCurrencyCode(),
			getSelfBook(),
			DayDateTime.toDate( getSelfBookOfferingDateTime()),
			getScheduleSharing(),
			DayDateTime.toDate( getScheduleSharingOfferingDateTime()),
                        hasUnpaidInvoice,
			getInitialResourceTypeName());
		// Profiles are converted one by one in stored order. When none is linked, setProfiles is
		// not called and the snapshot keeps what its constructor set.
		CustomerProfileP[] profilesP = getCustomerProfiles();
		if( profilesP != null && profilesP.length > 0)
		{
			CustomerProfile profiles[] = new CustomerProfile[ profilesP.length];
			for( int profileIndex = 0; profileIndex < profiles.length; profileIndex++)
			{
				profiles[ profileIndex] = profilesP[ profileIndex].getTransient();
			}
			ca.setProfiles( profiles);
		}
		return ca;
	}
	
	
	
	/**
	 * Switches the account to targetFeatureLevel and adjusts the trial and self-booking fields to
	 * fit. The current package is read from the stored level, which must be a persistent constant
	 * or the conversion throws before anything is written.
	 */
	public void update(PricePackageAuthRuleSet.PricePackageLevel targetFeatureLevel, Integer userEnteredBillablePractitionerCount, Integer userEnteredBillableLocationCount)
	{
		PricePackageAuthRuleSet currentPackage = PricePackageAuthRuleSet.getInstance(toTransientClinicFeatureActivationLevel(getClinicFeatureActivationLevel()));
		// The two rule sets are compared below to tell a move into self-booking from a move out of
		// it. Before that, a package with a trial sets the trial start only if none is recorded,
		// whatever the direction of the switch.
		PricePackageAuthRuleSet targetPackage = PricePackageAuthRuleSet.getInstance(targetFeatureLevel);
		
		/* Handle customer trial (for down-level as well as up-level switches) */
		if (targetPackage.isIncludesCustomerTrial() && DayDate.toDayDate(getTrialStartDateTime()) == null)
			setTrialStartDateTime(System.currentTimeMillis());
		
		/* Handle self-booking flag, depending on current and target values */
		if (getBillableStatus() == 1 || getBillableStatus() == 0)
		{
			// Moving to a package with self-booking turns the flag on and stamps the offering time
			// if none exists. Moving from such a package to one without it turns off both
			// self-booking and schedule sharing, and leaves the offering times in place. Between
			// two packages without self-booking nothing changes.
			if (targetPackage.isIncludesSelfBookingAppointments())
			{
				setSelfBook(true);
				if ( DayDate.toDayDate( getSelfBookOfferingDateTime()) == null)
				{
					setSelfBookOfferingDateTime( System.currentTimeMillis());
				}
			}
			else if (currentPackage.isIncludesSelfBookingAppointments())
			{
				/* We are downgrading to a package that doesn't include self-book */
				setSelfBook(false);
				// Schedule sharing depends on self-booking, so it is cleared together with it.
				setScheduleSharing(false);
			}
		}
		
		/* Save new feature activation level */
		setClinicFeatureActivationLevel(toPersistentClinicFeatureActivationLevel(targetFeatureLevel.getCode()));	   
		
		// Null counts leave the stored user-entered counts unchanged, so callers can change the
		// package without touching them.
		if (userEnteredBillablePractitionerCount != null)
			setUserEnteredBillablePractitionerCount(userEnteredBillablePractitionerCount.intValue());
		
		if (userEnteredBillableLocationCount != null)
			setUserEnteredBillableLocationCount(userEnteredBillableLocationCount.intValue());
		
		// The change time is the moment of the switch.
		setLastChangeDate(System.currentTimeMillis());
	}
	
        /**
         * Merges billing info into the account. Each text field is copied only when
         * StringUtilities.isEmpty reports it non-empty, so blank values never erase stored ones.
         * The feature level and last payment time are copied unconditionally.
         */
        public void update(CustomerBillingInfo customerBillingInfo)
        {
		// The business name updates both the name and its search key together, so the name index
		// stays consistent with the display name.
		if (!StringUtilities.isEmpty(customerBillingInfo.getCustomerBusinessName()))
		{
			setCustomerName(customerBillingInfo.getCustomerBusinessName());
			setCustomerNameSearchkey( customerBillingInfo.getCustomerBusinessName().toLowerCase());
		}
		if (!StringUtilities.isEmpty(customerBillingInfo.getCustomerFirstName()))
			setUserFirstName(customerBillingInfo.getCustomerFirstName());
		if (!StringUtilities.isEmpty(customerBillingInfo.getCustomerLastName()))
			setUserLastName(customerBillingInfo.getCustomerLastName());
		if (!StringUtilities.isEmpty(customerBillingInfo.getCustomerEmailAddress()))
			setCustomerEmailAddress(customerBillingInfo.getCustomerEmailAddress());
		if (!StringUtilities.isEmpty(customerBillingInfo.getCustomerPhoneNumber()))
			setCustomerPhoneNumber(customerBillingInfo.getCustomerPhoneNumber());
		if (!StringUtilities.isEmpty(customerBillingInfo.getCustomerAddress1()))
			setCustomerAddress1(customerBillingInfo.getCustomerAddress1());
		if (!StringUtilities.isEmpty(customerBillingInfo.getCustomerAddress2()))
			setCustomerAddress2(customerBillingInfo.getCustomerAddress2());
		if (!StringUtilities.isEmpty(customerBillingInfo.getCustomerCity()))
			setCustomerCity(customerBillingInfo.getCustomerCity());
		if (!StringUtilities.isEmpty(customerBillingInfo.getCustomerProvince()))
			setCustomerProvince(customerBillingInfo.getCustomerProvince());
		if (!StringUtilities.isEmpty(customerBillingInfo.getCustomerPostalCode()))
			setCustomerPostalCode(customerBillingInfo.getCustomerPostalCode());
		if (!StringUtilities.isEmpty(customerBillingInfo.getCustomerCountryCode()))
			setCustomerCountry(customerBillingInfo.getCustomerCountryCode());
		if (!StringUtilities.isEmpty(customerBillingInfo.getPaymentProcessor()))
			setPaymentProcessorCode(customerBillingInfo.getPaymentProcessor());
		if (!StringUtilities.isEmpty(customerBillingInfo.getCurrencyCode()))
			setCurrencyCode(customerBillingInfo.getCurrencyCode());
		// The level in the billing info is a transient code. An unknown code throws here, after
		// the text fields above have already been written.
		int featureLevelCode = CustomerAccountP.toPersistentClinicFeatureActivationLevel(customerBillingInfo.getClinicFeatureActivationLevel());
		setClinicFeatureActivationLevel(featureLevelCode);
		// The last payment time is copied even when unset, which can replace a recorded payment
		// and change what isPaidUp and isInGracePeriod return.
		setLastPaymentDateTime(customerBillingInfo.getLastPaymentDateTime());
		setLastChangeDate(System.currentTimeMillis());
	}
	/**
	 * Builds a fresh CustomerBillingInfo holding identity, contact, package and date fields, the
	 * usage counts, the last paid transaction, the linked clinics and, when the country is known,
	 * tax and billing-model figures.
	 */
	public CustomerBillingInfo getCustomerBillingInfo()
	{
		CustomerBillingInfo customerBillingInfo = new CustomerBillingInfo();
		customerBillingInfo.setCustomerAccountUUID(getCustomerAccountUUID());
                customerBillingInfo.setCustomerAccountID(getCustomerAccountID());
                customerBillingInfo.setCustomerBusinessName(getCustomerName());
                customerBillingInfo.setCustomerFirstName(getUserFirstName());
                customerBillingInfo.setCustomerLastName(getUserLastName());
                customerBillingInfo.setCustomerEmailAddress(getCustomerEmailAddress());
                customerBillingInfo.setCustomerPhoneNumber(getCustomerPhoneNumber());
                customerBillingInfo.setCustomerAddress1(getCustomerAddress1());
                customerBillingInfo.setCustomerAddress2(getCustomerAddress2());
                customerBillingInfo.setCustomerCity(getCustomerCity());
                customerBillingInfo.setCustomerProvince(getCustomerProvince());
                customerBillingInfo.setCustomerPostalCode(getCustomerPostalCode());
                customerBillingInfo.setCustomerCountryCode(getCustomerCountry());
                customerBillingInfo.setPaymentProcessor(getPaymentProcessorCode());
                // The stored level is converted back to the transient code, the reverse of the
                // mapping that update(CustomerBillingInfo) applies.
                int featureLevelCode = CustomerAccountP.toTransientClinicFeatureActivationLevel(getClinicFeatureActivationLevel()).getCode();
                customerBillingInfo.setClinicFeatureActivationLevel(featureLevelCode);
                customerBillingInfo.setCurrencyCode(getCurrencyCode());
                customerBillingInfo.setRegistrationDateTime(getRegistrationDateTime());
                customerBillingInfo.setActivationDateTime(getActivationDateTime());
                customerBillingInfo.setSubscriptionDateTime(getSubscriptionDateTime());
                customerBillingInfo.setClosedDateTime(getClosedDateTime());
                customerBillingInfo.setLastInvoiceDateTime(getLastInvoiceDateTime());
                customerBillingInfo.setLastPaymentDateTime(getLastPaymentDateTime());
				customerBillingInfo.setBillableStatus(getBillableStatus());
				// isSubscribed is evaluated first, so the subscription date is converted only when
				// it exists. The flag is true once calculateDifferenceInDays between that day and
				// today exceeds 7.
				customerBillingInfo.setCalculatePractitionerCount(
						isSubscribed() &&
						DayDate.toDayDate(getSubscriptionDateTime()).calculateDifferenceInDays(new DayDate(new Date())) > 7);
					/* Report the usage counts currently entered by the user, with empty placeholder names */
				int practitionerCount = getUserEnteredBillablePractitionerCount();
                customerBillingInfo.setPractitionerCount(getUserEnteredBillablePractitionerCount());
				// Each name array gets one empty string per counted practitioner or location; for
				// example, a count of 3 gives three empty names. A negative stored count would
				// make the allocation throw NegativeArraySizeException.
				String[] dummyPracNamesForUserEnteredValue = new String[practitionerCount];
				Arrays.fill(dummyPracNamesForUserEnteredValue, "");
				customerBillingInfo.setPractitionerNames(dummyPracNamesForUserEnteredValue);
				customerBillingInfo.setLocationCount(getUserEnteredBillableLocationCount());
				int locationCount = getUserEnteredBillableLocationCount();
				String[] dummyLocNamesForUserEnteredValue = new String[locationCount];
				Arrays.fill(dummyLocNamesForUserEnteredValue, "");
                customerBillingInfo.setLocationNames(dummyLocNamesForUserEnteredValue);
				// Scanning from the end, the first invoice whose status equals "paid" and that has
				// a transaction ID supplies the last transaction ID. Earlier invoices are ignored,
				// and if none matches the field stays unset.
				CustomerClinicInvoiceP invoices[] = getCustomerClinicInvoices();
				for (int i=invoices.length-1; i >= 0; i--)
				{
					if (invoices[i].getInvoiceStatus().equals("paid") && invoices[i].getTransactionID() != null)
					{
						customerBillingInfo.setLastTransactionID(invoices[i].getTransactionID());
						break;
					}
				}
                
                // One database name and one clinic id per linked profile, at the same index, so
                // the two arrays stay parallel.
                CustomerProfileP[] customerProfiles = getCustomerProfiles();
                String[] clinicDbNames = new String[customerProfiles.length];
                int[] clinicIds = new int[customerProfiles.length];
                for (int i = 0; i < customerProfiles.length; i++)
                {
                    clinicDbNames[i] = customerProfiles[i].getDbName();
                    clinicIds[i] = customerProfiles[i].getClinicId();
                }
                customerBillingInfo.setClinicDbNames(clinicDbNames);
                customerBillingInfo.setClinicIds(clinicIds);
		
		/* Set current billing and tax info */
		PricePackageAuthRuleSet.PricePackageLevel level = PricePackageLevel.getLevel(getClinicFeatureActivationLevel());
		// Tax and billing model depend on the stored country code; when no CustomerCountryP
		// matches, those fields stay unset.
		CustomerCountryP country = CustomerCountryP.lookupCustomerCountryCode( getMtDatabase(), getCustomerCountry());
		if (country != null)
		{
			// The province is passed to the country's calculations for both tax type and tax rate.
			String prov = getCustomerProvince();
			customerBillingInfo.setTaxTypeName(country.calculateTaxTypeName(prov));
			customerBillingInfo.setTaxRate(country.calculateTaxRate(prov));

			// The billing model for the package level may be absent, in which case the model-based
			// counts stay unset. Otherwise the full-rate and block counts come from the
			// user-entered practitioner and location counts read above.
			CustomerBillingModelP modelP = country.getCustomerBillingModel(level);
			if (modelP != null)
			{
				CustomerBillingModel model = modelP.getTransient();
				customerBillingInfo.setCustomerBillingModel( model);
				customerBillingInfo.setFullRatePractitionerCount(model.calculateFullRatePractitionerCount(practitionerCount, locationCount));
				customerBillingInfo.setPractitionerBlockCount(model.calculatePractitionerBlockCount(practitionerCount, locationCount));
			}
		}
		
		return customerBillingInfo;
	}
	/**
	 * True when the stored subscription time converts to a DayDate. getTransient and
	 * getCustomerBillingInfo report it, and the practitioner-count flag depends on it.
	 */
	public boolean isSubscribed()
	{
		if(	DayDate.toDayDate( getSubscriptionDateTime()) != null)
		{
			return true;
		}
		return false;
	}
	private static final long serialVersionUID = 1L;
	public static final String PERSISTENT_TYPE = "CustomerAccountP";
	/**
	 * Resolves this class's schema object in the given database from CID. Every static iterator
	 * and index lookup passes it as the class filter.
	 */
	public static MtClass getClass( MtDatabase mtDb)
	{
		return (MtClass) mtDb.getCachedObject( CID);
	}
	/**
	 * Wraps an existing stored object identified by mtOid without writing any attribute.
	 */
	public CustomerAccountP( MtDatabase mtDb, int mtOid)
	{
		super( mtDb, mtOid);
	}
	/**
	 * Creates an instance from an already-resolved class object.
	 */
	protected CustomerAccountP( MtClass mtCls)
	{
		super( mtCls);
	}
	/**
	 * Creates a new, empty stored object of this class; the full constructor starts from it before
	 * setting attributes.
	 */
	public CustomerAccountP( MtDatabase mtDb)
	{
		super( getClass( mtDb));
	}
	/* Persistent clinic feature activation levels. */
	public static final int BRONZE_LEVEL = 1;
	/**
	 * These persistent values, not the PricePackageLevel codes, are what gets stored. There is no
	 * constant for 4 or 5, so toTransientClinicFeatureActivationLevel throws for them.
	 */
	public static final int SILVER_LEVEL = 2;
	public static final int GOLD_LEVEL = 3;
	public static final int COMMUNITY_LEVEL = 6;
	public static final int SELF_BOOKING = 7; /* Level for self-booking */
	public static final int AFRICA_MEDICAL = 8;
	public static final int THRIVE_LEVEL = 9;
	/**Default customer account feature access level for membership */
	public static final int MEMBERSHIP_DEFAULT_FEATURE_ACTIVATION_LEVEL = 0;
	/**
	 * Maps a PricePackageLevel code to the stored constant by comparing it with each listed
	 * level's code in turn; for example, the GOLD code yields GOLD_LEVEL, 3. Any code not listed
	 * throws RuntimeException.
	 */
	public static int toPersistentClinicFeatureActivationLevel( int transientFeatureActivationLevel)
	{
		if( PricePackageLevel.BRONZE.getCode() == transientFeatureActivationLevel)
		{
			return BRONZE_LEVEL;
		}
		else if( PricePackageLevel.SILVER.getCode() == transientFeatureActivationLevel)
		{
			return SILVER_LEVEL;
		}
		else if( PricePackageLevel.GOLD.getCode() == transientFeatureActivationLevel)
		{
			return GOLD_LEVEL;
		}
		else if( PricePackageLevel.COMMUNITY.getCode() == transientFeatureActivationLevel)
		{
			return COMMUNITY_LEVEL;
		}
		else if( PricePackageLevel.SELF_BOOKING.getCode() == transientFeatureActivationLevel)
		{
			return SELF_BOOKING;
		}
		else if( PricePackageLevel.AFRICA_MEDICAL.getCode() == transientFeatureActivationLevel)
		{
			return AFRICA_MEDICAL;
		}
		else if( PricePackageLevel.THRIVE.getCode() == transientFeatureActivationLevel)
		{
			return THRIVE_LEVEL;			
		}
		throw new RuntimeException( "invalid transient feature activation level: " + transientFeatureActivationLevel);		
	}
	/**
	 * Inverse mapping from a stored constant to the level; for example, 6 returns COMMUNITY.
	 * MEMBERSHIP_DEFAULT_FEATURE_ACTIVATION_LEVEL, 0, has no case and throws, so it must not be
	 * passed here.
	 */
	public static PricePackageLevel toTransientClinicFeatureActivationLevel( int persistentFeatureActivationLevel)
	{
		switch( persistentFeatureActivationLevel)
		{
			case BRONZE_LEVEL:
				return PricePackageLevel.BRONZE;
			case SILVER_LEVEL:
				return PricePackageLevel.SILVER;
			case GOLD_LEVEL:
				return PricePackageLevel.GOLD;
			case COMMUNITY_LEVEL:
				return PricePackageLevel.COMMUNITY;
			case SELF_BOOKING:
				return PricePackageLevel.SELF_BOOKING;
			case AFRICA_MEDICAL:
				return PricePackageLevel.AFRICA_MEDICAL;
			case THRIVE_LEVEL:
				return PricePackageLevel.THRIVE;
			default:
				throw new RuntimeException( "invalid persistent feature activation level: " + persistentFeatureActivationLevel);
		}
	}
	/**
	 * Returns true for every location key, so location never narrows which accounts match.
	 */
	@Override
	public boolean isLocatedAt(ClinicLocationDBKey locKey)
	{
		return true;
	}
	/**
	 * Only the "owner" relationship is recognised. It holds when any UserPrincipal in the subject
	 * has the key of a user linked to any of this account's profiles, and every other relationship
	 * name returns false.
	 */
	@Override
	public boolean isRelated(Subject subject, String relationshipName)
	{
		if("owner".equals(relationshipName))
		{
			// The loops run over principals, then profiles, then users, and return on the first
			// matching key. A subject with no UserPrincipal returns false without reading the
			// profiles.
			for( UserPrincipal principal: subject.getPrincipals( UserPrincipal.class))
			{
				UserDBKey userKey = principal.getUserKey();
				CustomerProfileP[] profiles = getCustomerProfiles();
				for (CustomerProfileP profile : profiles)
				{
					UserP[] users = profile.getUsers();
					for (UserP user : users)
					{
						if (userKey.equals(user.getKey()))
							return true;
					}
				}
			}
			return false;
		}
		return false;
	}
}
