/*
 * Picks the organization details to print on documents, formats address lines, and exports a
 * report to files. The organization getters use the given location only when it is non-null and
 * its flag allows it; otherwise they fall back to the clinic or the default clinic location. Both
 * export methods follow the same order. They call createPrint, return its response unchanged if it
 * is not okay, then fetch the JasperPrint, configure an exporter to write fileName, and run it.
 */
package com.dordenia.client;

import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRCsvExporterParameter;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRTextExporterParameter;

public final class PrintBuilderUtilities {
	private PrintBuilderUtilities() { }
	
	/**
	 * A null location, or one whose print-name flag is off, gives the clinic's name; only a
	 * flagged location prints its own name.
	 */
	public static String calculateOrganizationNameToPrint(ClinicLocation location) {
		if (location == null) {
			return ClinicClient.getClinic().getName();
		}
		
		if(location.isUseClinicLocationNameOnPrintedDocument()) {
			return location.getName();
		}
		else {
			return ClinicClient.getClinic().getName();
		}
	}
	
	public static Address calculateOrganizationAddressToPrint(ClinicLocation location) {
		ClinicLocation loc;
		
		// This address flag also selects the phone numbers and email below, so all three contact
		// details always come from the same location.
		if (location == null || location.isAlwaysUseDefaultLocationAddressOnPrintedDocument()) {
			loc = ClinicClient.getDefaultClinicLocation();
			return loc.getAddress();
		}
		else {
			loc = location;
			return loc.getAddress();
		}
	}
	
	public static PhoneNumber[] calculateOrganizationPhoneNumbersToPrint(ClinicLocation location) {
		ClinicLocation loc;
		
		if (location == null || location.isAlwaysUseDefaultLocationAddressOnPrintedDocument()) {
			loc = ClinicClient.getDefaultClinicLocation();
			return loc.getPhoneNumbers();
		}
		else {
			loc = location;
			return loc.getPhoneNumbers();
		}
	}
	
	public static EmailAddress calculateOrganizationEmailToPrint(ClinicLocation location) {
		ClinicLocation loc;
		
		if (location == null || location.isAlwaysUseDefaultLocationAddressOnPrintedDocument()) {
			loc = ClinicClient.getDefaultClinicLocation();
			return loc.getDefaultEmailAddress();
		}
		else {
			loc = location;
			return loc.getDefaultEmailAddress();
		}
	}
	
	public static String renderStreetAddress(Address address) {
		StringBuffer streetLine = new StringBuffer(50);
		
		if (address.getStreetAddress1().trim().length() > 0) {
			streetLine.append(address.getStreetAddress1());
		}
		
		if (address.getStreetAddress2().trim().length() > 0) {
			streetLine.append(StringUtilities.LINE_SEPARATOR + address.getStreetAddress2());
		}
		
		return streetLine.toString();
	}
	  
	/**
	 * No parts are checked for blanks, so the result is always city, one space, province, two
	 * spaces, postal code, for example "Town AB  X1Y".
	 */
	public static String renderCityAddress(Address address ) {
		StringBuffer cityLine = new StringBuffer(50);
		
		cityLine.append(address.getCity());
		cityLine.append(' ');
		
		cityLine.append(address.getProvince());
		cityLine.append("  ");
		
		cityLine.append(address.getPostalCode());
		
		return cityLine.toString();
	}
	
	/**
	 * Create a fixed-width text extract file of the contents of a report.
	 */
	public static RequestResponse createExtractFile(IPrintBuilder builder, String fileName, int maxRecordLength) {
		try {
			RequestResponse response = builder.createPrint();
			
			// Returning early means getPrint is reached only after a successful createPrint.
			if (response.isOkay() == false)  {
				return response;
			}
			
			final JasperPrint rpt = builder.getPrint();
			
			JRTextExporter exporter = new JRTextExporter();
			exporter.setParameter(JRExporterParameter.JASPER_PRINT, rpt);
			exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, fileName);
			// Each character cell is 6 by 12 report units. The page width counts characters, so
			// each output line holds at most maxRecordLength characters, with 12 lines per text
			// page.
			exporter.setParameter(JRTextExporterParameter.CHARACTER_WIDTH, new Float(6));
			exporter.setParameter(JRTextExporterParameter.CHARACTER_HEIGHT, new Float(12));

			exporter.setParameter(JRTextExporterParameter.PAGE_WIDTH, new Integer(maxRecordLength));
			exporter.setParameter(JRTextExporterParameter.PAGE_HEIGHT, new Integer(12));
			
			//no text is written between pages
			exporter.setParameter(JRTextExporterParameter.BETWEEN_PAGES_TEXT, "");

			exporter.exportReport();
						
			// The response returned is the one from createPrint, so success here means only that
			// no JRException was raised during export.
			return response;
		}
		catch (JRException jrErr) { 
			Debug.println(jrErr);
			// A JRException from createPrint, getPrint or the export itself ends up here. It is
			// logged and replaced by a SYSTEM_ERROR response with a fixed message.
			return new RequestResponse(RequestResponse.SYSTEM_ERROR, "extract layout problem");
		}
	}

	public static RequestResponse createExtractFieldDelimitedFile(IPrintBuilder builder, String fileName, int maxRecordLength, char fieldDelimiter) {
		try {
			RequestResponse response = builder.createPrint();
			
			if (response.isOkay() == false)  {
				return response;
			}
			
			final JasperPrint rpt = builder.getPrint();
			
			JRCsvExporter exporter = new JRCsvExporter();
			exporter.setParameter(JRExporterParameter.JASPER_PRINT, rpt);
			exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, fileName);
			// The delimiter char becomes a one-character String, as FIELD_DELIMITER is set as
			// text.
			exporter.setParameter(JRCsvExporterParameter.FIELD_DELIMITER, String.valueOf(fieldDelimiter));
			
			exporter.setParameter(JRTextExporterParameter.CHARACTER_WIDTH, new Integer(6));
			exporter.setParameter(JRTextExporterParameter.CHARACTER_HEIGHT, new Integer(12));

			exporter.setParameter(JRTextExporterParameter.PAGE_WIDTH, new Integer(maxRecordLength));
			exporter.setParameter(JRTextExporterParameter.PAGE_HEIGHT, new Integer(12));
			
			//no text is written between pages
			exporter.setParameter(JRTextExporterParameter.BETWEEN_PAGES_TEXT, "");

			exporter.exportReport();
						
			return response;
		}
		catch (JRException jrErr) { 
			Debug.println(jrErr);
			return new RequestResponse(RequestResponse.SYSTEM_ERROR, "extract layout problem");
		}
	}
}
