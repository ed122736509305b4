/*
 * Static helpers that wrap plain Java values (text, dates, amounts, codes, names, addresses,
 * booleans, integers) in the generated HL7 v3 data-type classes, plus two parsers and two fee-code
 * pickers. Each builder of a generated type gets its object from the one shared ObjectFactory, so
 * callers never construct those types directly. Dates become text in one of two fixed patterns,
 * money becomes a two-decimal US-style string, and toMoney and parseInt turn unparseable text into
 * 0 instead of throwing.
 */
package com.dordenia.server.gateway.telus.wsib;

import com.dordenia.remote.billing.EstimatePrintAdapter;
import com.dordenia.remote.billing.InvoicePrintAdapter;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.gateway.telus.wsib.generated.AD;
import com.dordenia.server.gateway.telus.wsib.generated.BL;
import com.dordenia.server.gateway.telus.wsib.generated.CD;
import com.dordenia.server.gateway.telus.wsib.generated.CE;
import com.dordenia.server.gateway.telus.wsib.generated.CS;
import com.dordenia.server.gateway.telus.wsib.generated.CsCurrency;
import com.dordenia.server.gateway.telus.wsib.generated.CsNullFlavor;
import com.dordenia.server.gateway.telus.wsib.generated.EN;
import com.dordenia.server.gateway.telus.wsib.generated.INT;
import com.dordenia.server.gateway.telus.wsib.generated.IVLTS;
import com.dordenia.server.gateway.telus.wsib.generated.MO;
import com.dordenia.server.gateway.telus.wsib.generated.ObjectFactory;
import com.dordenia.server.gateway.telus.wsib.generated.ST;
import com.dordenia.server.gateway.telus.wsib.generated.TS;

import java.math.BigInteger;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

public class TelusWsibUtils
{
	private static final ObjectFactory wsibFactory = new ObjectFactory();
	public static ObjectFactory getObjectFactory()
	{
		return wsibFactory;
	}

	/**
	 * Returns the first non-null argument, or null when every argument is null or none is given;
	 * passing a null array itself makes the loop throw NullPointerException.
	 */
	public static Date firstDate(Date... dates)
	{
		for (Date d : dates)
		{
			if (d != null)
				return d;
		}

		return null;
	}

	public static ST createST(String value)
	{
		ST st = getObjectFactory().createST();
		st.getContent().add(value);
		return st;
	}
	
	/**
	 * A null date gives a null string. Date-only output is eight digits (year, month, day); the
	 * full form adds hours, minutes, seconds and the zone offset such as -0500, all in the JVM's
	 * default time zone.
	 */
	public static String createDateString(Date date, boolean dateOnly)
	{
		String dateString = null;

		if (date != null)
		{
			// A new formatter per call means no SimpleDateFormat instance is shared between
			// threads.
			DateFormat timeDateFormat = new SimpleDateFormat(dateOnly ? "yyyyMMdd" : "yyyyMMddHHmmssZ");
			dateString = timeDateFormat.format(date);
		}

		return dateString;
	}

	/**
	 * A null date yields a TS with null flavour NASK and no value; otherwise the date is formatted
	 * as in createDateString and passed to createTS(String).
	 */
	public static TS createTS(Date date, boolean dateOnly)
	{
		if (date == null)
		{
			TS ts = getObjectFactory().createTS();
			ts.setNullFlavor(CsNullFlavor.NASK);
			return ts;
		}

		DateFormat timeDateFormat = new SimpleDateFormat(dateOnly ? "yyyyMMdd" : "yyyyMMddHHmmssZ");
		String dateString = timeDateFormat.format(date);
		return createTS(dateString);
	}

	/**
	 * Only null gets the NASK null flavour; any other string, empty included, is stored as the
	 * value unchanged.
	 */
	public static TS createTS(String value)
	{
		if (value == null)
		{
			TS ts = getObjectFactory().createTS();
			ts.setNullFlavor(CsNullFlavor.NASK);
			return ts;
		}

		TS ts = getObjectFactory().createTS();
		ts.setValue(value);
		return ts;
	}

	public static MO createMoney(String value)
	{
		return createMoney(value, CsCurrency.CAD);
	}

	public static MO createMoney(String value, CsCurrency currency)
	{
		MO money = getObjectFactory().createMO();
		money.setValue(value);
		money.setCurrency(currency);
		return money;
	}

	public static MO createMO(double amount)
	{
		return createMO(amount, CsCurrency.CAD);
	}

	/**
	 * Unlike createMoney, a null currency is skipped here rather than set.
	 */
	public static MO createMO(double amount, CsCurrency currency)
	{
		MO mo = getObjectFactory().createMO();
		mo.setValue(formatMoney(amount));

		if (currency != null)
			mo.setCurrency(currency);

		return mo;
	}

	/**
	 * US locale gives '.' as the decimal separator, and grouping is off, so 1234.5 becomes
	 * "1234.50", never "1,234.50".
	 */
	public static String formatMoney(double amount)
	{
		NumberFormat dollarNumFormat = DecimalFormat.getInstance(Locale.US);
		dollarNumFormat.setMinimumFractionDigits(2);
		dollarNumFormat.setMaximumFractionDigits(2);
		dollarNumFormat.setGroupingUsed(false);

		String value = "";
		// This test is also true for positive zero, since 0.0 == -0.0 in Java, so both zeros
		// format as "0.00" and a negative zero never prints as "-0.00".
		if (amount == -0.0)
		{
			value = dollarNumFormat.format(0.0);
		}
		else
		{
			value = dollarNumFormat.format(amount);
		}

		return value;
	}
	
	/**
	 * Converts decimal text to whole cents: "12.34" parses to 12.34, times 100 is about 1234.0,
	 * giving 1234. Parsing starts at the beginning and stops at the first character it cannot use,
	 * so "12.34abc" also gives 1234.
	 */
	public static int toMoney(String source)
	{
		DecimalFormat moneyFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		try
		{
			Number number = moneyFormat.parse(source);
			// The 0.001, signed to match the amount, keeps products such as 1233.9999… from
			// truncating one cent toward zero.
			double cents = number.doubleValue() * 100;
			return (int)(cents + (cents < 0 ? -0.001 : 0.001));
		}
		catch (ParseException e)
		{
		}
		
		// Reached only when nothing could be parsed, so unparseable text is indistinguishable from
		// "0.00".
		return 0;
	}

	public static CS createCS(String value)
	{
		return createCS(value, null, null);
	}

	public static CS createCS(String code, String codeSystem)
	{
		return createCS(code, codeSystem, null);
	}

	/**
	 * The code is set even when null; the code system and null flavour are set only when non-null.
	 */
	public static CS createCS(String code, String codeSystem, CsNullFlavor nullFlavour)
	{
		CS cs = getObjectFactory().createCS();
		cs.setCode(code);

		if (codeSystem != null)
			cs.setCodeSystem(codeSystem);

		if (nullFlavour != null)
			cs.setNullFlavor(nullFlavour);

		return cs;
	}

	/**
	 * Same result as createCS(value, null, nullFlavour).
	 */
	public static CS createCS(String value, CsNullFlavor nullFlavour)
	{
		CS cs = getObjectFactory().createCS();
		cs.setCode(value);

		if (nullFlavour != null)
			cs.setNullFlavor(nullFlavour);

		return cs;
	}

	public static CD createCD(String codeValue)
	{
		CD code = getObjectFactory().createCD();
		code.setCode(codeValue);

		return code;
	}

	public static CE createCE(String codeValue)
	{
		CE code = getObjectFactory().createCE();
		code.setCode(codeValue);

		return code;
	}

	/**
	 * A null date leaves the IVLTS value null with no null flavour, unlike createTS.
	 */
	public static IVLTS createIVLTS(Date date, boolean dateOnly)
	{
		IVLTS ivlts = getObjectFactory().createIVLTS();
		ivlts.setValue(createDateString(date, dateOnly));
		return ivlts;
	}

	/**
	 * The family element, holding the last name, is added before the given element, holding the
	 * first name, and the content list keeps that order. personalName must not be null.
	 */
	public static EN createEN(PersonalName personalName)
	{
		EN entityName = getObjectFactory().createEN();

		EN.Family family = getObjectFactory().createENFamily();
		family.getContent().add(personalName.getLast());
		JAXBElement<EN.Family> jaxbFamily = getObjectFactory().createENFamily(family);
		entityName.getContent().add(jaxbFamily);

		EN.Given given = getObjectFactory().createENGiven();
		given.getContent().add(personalName.getFirst());
		JAXBElement<EN.Given> jaxbGiven = getObjectFactory().createENGiven(given);
		entityName.getContent().add(jaxbGiven);

		return entityName;
	}

	public static BL createBL(boolean value)
	{
		BL bl = getObjectFactory().createBL();
		bl.setValue(value);
		return bl;
	}

	public static INT createINT(int value)
	{
		INT intObject = getObjectFactory().createINT();
		intObject.setValue(BigInteger.valueOf(value));
		return intObject;
	}

	/**
	 * Both overloads go through BigInteger.valueOf(long); the int version simply widens its
	 * argument.
	 */
	public static INT createINT(long value)
	{
		INT intObject = getObjectFactory().createINT();
		intObject.setValue(BigInteger.valueOf(value));
		return intObject;
	}

	/**
	 * Any failure, including null, non-digits or a value outside the int range, returns 0; for
	 * example, "12a" gives 0.
	 */
	public static int parseInt(String text)
	{
		int value = 0;
		try
		{
			value = Integer.parseInt(text);
		}
		catch (Exception e)
		{
		}
		return value;
	}

	/**
	 * Only the postal code is carried over; a null address or a postal code that
	 * StringUtilities.isValid rejects gives an empty AD.
	 */
	public static AD createAD(Address address)
	{
		AD addr = getObjectFactory().createAD(); 

		if (address != null && StringUtilities.isValid(address.getPostalCode()))
		{
			AD.PostalCode pCode = getObjectFactory().createADPostalCode();
			pCode.getContent().add(address.getPostalCode());
			addr.getContent().add(getObjectFactory().createADPostalCode(pCode));
		}

		return addr;
	}

	/**
	 * Every name is placed in the HL7 v3 namespace urn:hl7-org:v3.
	 */
	public static QName createQName(String localPart)
	{
		return new QName("urn:hl7-org:v3", localPart);
	}

	/**
	 * The fee code name is preferred when StringUtilities.isValid accepts it; otherwise the charge
	 * code name is returned, which may itself be empty.
	 */
	public static String getFeeCode(InvoicePrintAdapter.ChargePrintAdapter charge)
	{
		String feeCodeName = charge.getChargeFeeCodeName();

		if (StringUtilities.isValid(feeCodeName))
			return feeCodeName;

		return charge.getChargeCodeName();
	}
	
	/**
	 * The procedure's fee code wins unless it is blank, in which case the procedure code is used.
	 */
	public static String getFeeCode(EstimatePrintAdapter.ProcedureAdapter proc)
	{
		return StringUtilities.isBlank(proc.getFeeCode()) ? proc.getProcedureCode() : proc.getFeeCode();
	}
}
