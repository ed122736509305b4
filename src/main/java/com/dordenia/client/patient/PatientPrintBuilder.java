/*
 * Builds a JasperReports print of a patient list for the current clinic. The constructor captures
 * the layout name, the query rows and the clinic from ClinicClient. getPrint lazily calls
 * createPrint, which for the list layout fills the compiled PatientList.jasper report from the
 * classpath with clinic header parameters and one PatientListPrintAdapter bean per query row. The
 * filled print is cached in mPrintObject, and later calls reuse it.
 */
package com.dordenia.client.patient;

import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.PrintBuilderUtilities;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.patient.PatientQueryValue;
import com.dordenia.remote.util.RequestResponse;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

public class PatientPrintBuilder
	implements IPrintBuilder
{
	/**
	 * The list layout is the only layout for which createPrint builds a print.
	 */
	public static final String				LAYOUT_NAME_LIST		= "List";

	private final static String				JASPER_LIST_REPORT		= "PatientList.jasper";

	private String							mLayoutName;

	private Clinic							mClinic;

	private PatientQueryValue[]			mPatientQueryValues;

	/**
	 * Null until createPrint fills it for the list layout.
	 */
	private net.sf.jasperreports.engine.JasperPrint	mPrintObject			= null;

	public PatientPrintBuilder( String aLayoutName, PatientQueryValue[] aValues )
	{
		mLayoutName = aLayoutName;

		mPatientQueryValues = aValues;

		// The clinic is read once here, so header details come from the clinic as it was at
		// construction.
		mClinic = ClinicClient.getClinic();
	}

	public String getName()
	{
		return mLayoutName;
	}

	public com.dordenia.remote.util.RequestResponse createPrint()
		throws net.sf.jasperreports.engine.JRException
	{
		if( mLayoutName == LAYOUT_NAME_LIST )
		{
			mPrintObject = createList();
		}
		// Returns a new RequestResponse whatever happened; report failures surface as JRException.
		return new RequestResponse();
	}

	public net.sf.jasperreports.engine.JasperPrint getPrint()
		throws net.sf.jasperreports.engine.JRException
	{
		// For a layout other than the list, createPrint leaves this null, and null is returned.
		if( mPrintObject == null )
		{
			createPrint();
		}
		return mPrintObject;
	}

	private net.sf.jasperreports.engine.JasperPrint createList()
		throws JRException
	{
		java.net.URL url = getClass().getClassLoader().getResource( JASPER_LIST_REPORT );

		// Loads an already compiled report from the classpath resource, not a JRXML source.
		JasperReport jasperReport = (JasperReport) JRLoader.loadObject( url );

		Map<String, Object> parameters = new HashMap<String, Object>();

		parameters.put( "printedDateTime", DateField.getDateTimeFormat().format( new java.util.Date() ) );
		parameters.put( "clinicName", mClinic.getName() );
		parameters.put( "clinicStreetAddress", getClinicStreetAddress() );
		parameters.put( "clinicCityAddress", getClinicCityAddress() );
		parameters.put( "clinicCountry", getClinicCountry() );

		LinkedList<PatientListPrintAdapter> lst = new LinkedList<PatientListPrintAdapter>();

		for ( int i = 0; i < mPatientQueryValues.length; i++ )
		{
			lst.add( new PatientListPrintAdapter( mPatientQueryValues[ i ] ) );
		}

		// Passing false makes the data source match report fields to bean properties by field
		// name, not by field description. An empty query array gives a report with no detail rows.
		return JasperFillManager.fillReport( jasperReport, parameters, new JRBeanCollectionDataSource(
				lst, false ) );
	}

	public String getClinicStreetAddress()
	{
		// The street and city lines both come from the clinic's default location address.
		return PrintBuilderUtilities.renderStreetAddress( mClinic.getDefaultLocation().getAddress() );
	}

	public String getClinicCityAddress()
	{
		return PrintBuilderUtilities.renderCityAddress( mClinic.getDefaultLocation().getAddress() );
	}

	private String getClinicCountry()
	{
		StringBuffer countryLine = new StringBuffer( 50 );
		countryLine.append( mClinic.getDefaultLocation().getAddress().getCountry() );

		return countryLine.toString();
	}
}
