/*
 * Builds the provider payments report with JasperReports. The constructors store the filters.
 * createPrint sends a payment-details query to the server, loads the compiled ProviderPayments
 * template and fills it with the returned rows and header parameters. The summary type string is
 * mapped through COMPARATORS to a byte code for the query and is also passed to the report as
 * text. getPrint calls createPrint lazily, and mPrintObject keeps the filled report once a query
 * returns rows.
 */
package com.dordenia.client.billing;

import com.dordenia.client.ClientUtilities;
import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.ProviderPaymentDetail;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;

import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Builds the provider payments report.
 */
public class ProviderPaymentPrintBuilder implements IPrintBuilder
{


	public static final String LAYOUT_NAME = "Provider Payments";
	public static final String DETAIL_TYPE = "Detail";
	public static final String SUMMARY_TYPE_BY_CHARGE = "SummaryByCharge";
    public static final String SUMMARY_TYPE_BY_PAYMENT = "SummaryByPayment";


    private static final String JASPER_REPORT = "ProviderPayments";
	private static final String JASPER_SUFFIX = ".jasper";

	/**
	 * Maps each summary type string to the byte code sent with the query. A null or unlisted
	 * summary type makes the lookup in createPrint throw a NullPointerException.
	 */
	private static final Hashtable<String, Byte>
		COMPARATORS = new Hashtable<String, Byte>(89);

	private String mLayoutName;
	private ClinicLocationDBKey mOwnerClinicLocationKey;
	private DayDate mFromDay;
	private DayDate mToDay;
	private ResourceDBKey mProviderKey;
	private boolean mUseSQL;
	private ImageIcon mLogoImageIcon;
	/**
	 * Stays null until a query returns at least one row, so each getPrint call queries the server
	 * again until then.
	 */
	private JasperPrint mPrintObject = null;
    private String mSummaryType;


	static
	{
		COMPARATORS.put( DETAIL_TYPE, new Byte((byte) 1) );
		COMPARATORS.put( SUMMARY_TYPE_BY_CHARGE, new Byte((byte) 2) );
        COMPARATORS.put( SUMMARY_TYPE_BY_PAYMENT, new Byte((byte) 3) );
	}



	public ProviderPaymentPrintBuilder
											(String layoutName
											,ClinicLocationDBKey ownerClinicLocationKey
											,DayDate fromDay
											,DayDate toDay
											,ResourceDBKey providerKey
                                            ,String summaryType
											,boolean useSQL)
	{
		mLayoutName = layoutName;
		mOwnerClinicLocationKey = ownerClinicLocationKey;
		mFromDay = fromDay;
		mToDay = toDay;
		mProviderKey = providerKey;
        mSummaryType = summaryType;
		mUseSQL = useSQL;
	}



	/**
	 * Constructor for instance using a parameter array:
	 * <code>[ClinicLocationDBKey, StartDayDate, EndDayDate, ResourceDBKey
	 * SummaryType(String), UseSQL(Boolean)]</code>
	 * @param layoutName
	 * @param parms ClinicLocation Key, FromDate, ToDate, ProviderKey,
	 * (Summary)Type, UseSQL(Boolean)
	 */
	public ProviderPaymentPrintBuilder
											(String layoutName
											,Object[] parms)
	{
		// A wrong type at any position throws ClassCastException, a null at index 5 throws
		// NullPointerException when unboxed, and an array shorter than six throws
		// ArrayIndexOutOfBoundsException.
		this( layoutName
			, (ClinicLocationDBKey) parms[0]
			, (DayDate) parms[1]
			, (DayDate) parms[2]
			, (ResourceDBKey) parms[3]
            , (String) parms[4]
            , ((Boolean) parms[5]).booleanValue() );
	}



	public String getName()
	{
		return mLayoutName;
	}



	@Override
	public RequestResponse createPrint() throws JRException
	{
		// Query server:
		byte comparatorParm = COMPARATORS.get(mSummaryType).byteValue();
		// The summary type has already become its byte code here, so "SummaryByCharge" is sent as
		// 2 together with the other filters.
		RequestResponse response =
			SchedulingClient.issueRequest(
				new BillingCRG.QueryPaymentChargeDetailsCR
                    ( mOwnerClinicLocationKey
					, mFromDay
					, mToDay
					, mProviderKey
					, comparatorParm
					, mUseSQL));
		if (!response.isOkay())
		{
			// The server's error code is kept, but its detail is replaced by the text "payment
			// details".
			response.setDetail("payment details");
			return response;
		}
		else
		{
			ProviderPaymentDetail[] entries
					= (ProviderPaymentDetail[])
						response.getDetail();
			// A null or empty result gives a WARNING response and leaves mPrintObject unset.
			if (entries == null || entries.length == 0)
			{
				return new RequestResponse(
                        RequestResponse.WARNING
						, "no payments to report");
			}
			else
			{
				String jasperReportFileSpec = JASPER_REPORT;
				// Loads the compiled template "ProviderPayments.jasper" from the classpath.
				URL urljr = getClass().getClassLoader().getResource
					(jasperReportFileSpec + JASPER_SUFFIX);
				// With debugging enabled, a local copy of the template found by
				// ClientUtilities.createLocalURL is used instead; if none is found, the classpath
				// URL is kept.
				if (Debug.isEnabled())
				{
					URL localReportURL =
						ClientUtilities.createLocalURL
							(jasperReportFileSpec, JASPER_SUFFIX);
					urljr = (localReportURL==null ? urljr : localReportURL);
				}
				JasperReport jasperReport = (JasperReport)
					JRLoader.loadObject(urljr);
				// Caches the filled report for getPrint; the success response carries no detail.
				mPrintObject = createDetailReport
									( jasperReport
									, entries
                                    , mSummaryType);
				return new RequestResponse();
			}
		}
	}


	/**
	 * @param toDay the end DayDate
	 * @return end Date that is the last millisecond of the given DayDate
	 */
	private Date calculateEndDate(DayDate toDay)
	{
		// Adding one day moves from the start of the given day to the start of the next, even
		// across the end of a month or year, and subtracting one millisecond gives 23:59:59.999 of
		// the original day. A null day returns null.
		Date toDate = null;
		if (toDay != null)
		{
			GregorianCalendar endCal = new GregorianCalendar();
			endCal.setTime(DayDate.toDate(toDay));
			endCal.add(Calendar.DAY_OF_YEAR, 1);
			endCal.add(Calendar.MILLISECOND, -1);
			toDate = endCal.getTime();
		}
		return toDate;
	}



	@Override
	public JasperPrint getPrint() throws JRException
	{
		// The response from createPrint is discarded here, so after an error or an empty result
		// this returns null.
		if (mPrintObject==null)
		{
			createPrint();
		}
		return mPrintObject;
	}



	private JasperPrint createDetailReport
					(JasperReport jasperReport
					,ProviderPaymentDetail[] entries
                    ,String summaryType) throws JRException
	{
		String clinicName;
		// Without a location key, the logo and name come from the clinic. Otherwise both come from
		// the location, so "clinicName" then holds the location name.
		if(mOwnerClinicLocationKey==null)
		{
			mLogoImageIcon = ClinicClient.getLogoImageIcon(null);
			clinicName = ClinicClient.getClinic().getName();
		}
		else
		{
			mLogoImageIcon =
				ClinicClient.getLogoImageIcon(this.mOwnerClinicLocationKey);
			clinicName = mOwnerClinicLocationKey.getName();
		}
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put( "clinicName"
                      , clinicName);
        // The "logo" parameter is left out when no icon exists, so the template must cope with its
        // absence.
        if(mLogoImageIcon!=null)
        {
            parameters.put
                ( "logo"
                , mLogoImageIcon.getImage() );
        }
        parameters.put( "printedDateTime"
                      ,  DateField.getDateTimeFormat().format(new Date()) );
        parameters.put( "locationName"
                      ,  mOwnerClinicLocationKey==null?
                             null
                            :mOwnerClinicLocationKey.getName() );
        parameters.put( "fromDate"
                      , DayDate.toDate(mFromDay) );
        parameters.put( "toDate"
                      , DayDate.toDate(mToDay) );
        // With no provider selected, all three name parts are null.
        parameters.put( "providerNameFirst"
                      , mProviderKey==null?
                            null
                           :mProviderKey.getEntityName().getFirst() );
        parameters.put( "providerNameMiddle"
                      , mProviderKey==null?
                            null
                           :mProviderKey.getEntityName().getMiddle() );
        parameters.put( "providerNameLast"
                      , mProviderKey==null?
                            null
                            :mProviderKey.getEntityName().getLast() );
        parameters.put( "summaryType"
                      , summaryType );
        parameters.put( "dateFormat"
                      , DateField.getDateFormat() );
        parameters.put( "dateTimeFormat"
                      , DateField.getDateTimeFormat() );
        // Each ProviderPaymentDetail in the array becomes one report row, read through its bean
        // properties.
        return
            JasperFillManager.fillReport
                        ( jasperReport
                        , parameters
                        , new JRBeanArrayDataSource(entries) );
	}
}
