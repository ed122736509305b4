package com.dordenia.client.appointment;

import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.PrintBuilderUtilities;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.PhoneNumberListCellRenderer;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.Time;

import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * A class AppointmentPrintBuilder to create the print object.
 * 
 */
public class AppointmentPrintBuilder
		implements IPrintBuilder {
	/** Layout name for list. */
	public static final String	LAYOUT_NAME_LIST		= "List";

	/** Layout name for day list. */
	public static final String	LAYOUT_NAME_DAY_LIST	= "Day List";

	/** Layout name for card. */
	public static final String	LAYOUT_NAME_CARD		= "Card";

	/** Jasper report files. */
	private static final String	JASPER_LIST_REPORT_PATIENT		= "AppointmentListPatient.jasper";
	private static final String	JASPER_LIST_REPORT_NO_PATIENT	= "AppointmentListNoPatient.jasper";
	private static final String	JASPER_DAY_LIST_REPORT			= "AppointmentDayList.jasper";
	private static final String	JASPER_CARD_REPORT				= "AppointmentCard3Inch.jasper";

	/** Day of week format, e.g. "Monday". */
	private static final DateFormat	DAY_OF_WEEK_FORMAT		= new SimpleDateFormat(
			"EEEEEEEEE");

	// Input data

	String				mLayoutName;
	private ClinicLocationDBKey	mClinicLocationKey;
	/** Clinic address and information for print header. */
	private Address				mClinicAddress;
	private PhoneNumber[]		mClinicPhoneNumbers;
	private PersonalName		mPatientName;
	private Appointment[]		mEntries;
	private ImageIcon			mLogoImageIcon;
	private boolean				mPrintPatients;
	private ScheduleDisplayProfile		mProfile;
	private Date	mAppointmentDate;
	private Resource				mResource;


	// state information
	private Appointment[] mExpandedAppointments;
	private Time[] mTimes;

	// print object
	private JasperPrint	mPrintObject			= null;

	/**
	 * Constructor to be use when print by patient is pressed on the appointment
	 * list panel.
	 * 
	 * @param layoutName
	 *            name of the layout chosen to print.
	 * @param patientName
	 *            patient name.
	 * @param clinicLocationKey
	 *            db key of the clinic location on which the appointments are
	 *            booked
	 * @param entries
	 *            appointment information to print.
	 */
	public AppointmentPrintBuilder(String layoutName, PersonalName patientName, ClinicLocationDBKey clinicLocationKey,
			Appointment[] entries) {
		mLayoutName = layoutName;
		mPatientName = patientName;
		mClinicLocationKey = clinicLocationKey;
		mEntries = entries;
		mPrintPatients = false;
	}

	/**
	 * Constructor to be use when print entire list is pressed on the
	 * appointment list panel.
	 * 
	 * @param layoutName
	 *            name of the layout chosen to print.
	 * @param clinicLocationKey
	 *            db key of the clinic location on which the appointments are
	 *            booked
	 * @param entries
	 *            appointment information to print.
	 */
	public AppointmentPrintBuilder(String layoutName, ClinicLocationDBKey clinicLocationKey, Appointment[] entries) {
		mLayoutName = layoutName;
		mPatientName = null;
		mClinicLocationKey = clinicLocationKey;
		mEntries = entries;
		mPrintPatients = true;
	}

	/**
	 * Constructor to be use when print entire list is pressed on the
	 * appointment calendar panel.
	 * 
	 * @param layoutName
	 *            name of the layout chosen to print.
	 * @param entries
	 *            appointment information to print.
	 * @param profile
	 *            schedule display profile providing location, times and
	 *            interval size.
	 * @param resource
	 *            resource whose appointments are printed.
	 * @param appointmentDate
	 *            date of the appointments.
	 */
	public AppointmentPrintBuilder(String layoutName, Appointment[] entries, ScheduleDisplayProfile profile, Resource resource, Date appointmentDate) {
		// This constructor sets only what the day list reads: profile, resource and date. The
		// clinic key and patient name stay null and mPrintPatients stays false.
		mLayoutName = layoutName;
		mEntries = entries;
		mProfile = profile;
		mAppointmentDate = appointmentDate;
		mResource = resource;
	}

	/**
	 * parms must hold a PersonalName, a ClinicLocationDBKey and an Appointment[] at indexes 0, 1
	 * and 2. This delegates to the by-patient constructor, so patient columns are not printed.
	 */
	public AppointmentPrintBuilder(String layoutName, Object[] parms) {
		this(layoutName, (PersonalName)parms[0], (ClinicLocationDBKey)parms[1], (Appointment[])parms[2]);
	}

	public String getName() {
		return mLayoutName;
	}

	/**
	 * Create a print object. Print object can be retrieved by
	 * <code>getPrint()</code> method.
	 */
	@Override
	public RequestResponse createPrint()
			throws JRException {
		// Layout names are compared by reference, so callers must pass one of the LAYOUT_NAME_
		// constants themselves. Any other string matches no branch and leaves mPrintObject null.
		if (mLayoutName == LAYOUT_NAME_LIST) {
			mPrintObject = createList();
		}
		if (mLayoutName == LAYOUT_NAME_DAY_LIST) {
			mPrintObject = createDayList();
		}
		if (mLayoutName == LAYOUT_NAME_CARD) {
			mPrintObject = createCard();
		}
		return new RequestResponse();
	}

	@Override
	public JasperPrint getPrint()
			throws JRException {
		// The print is built lazily on first request. If the layout name matched nothing, this
		// returns null and tries to build again on every call.
		if (mPrintObject == null) {
			createPrint();
		}
		return mPrintObject;
	}

	/**
	 * Create Jasper print object for list layout and return it.
	 * 
	 * @return Jasper print object.
	 * @throws JRException
	 */
	private JasperPrint createList()
			throws JRException {
		URL url;

		// The patient flag picks which compiled report is loaded. getPatientName below supplies
		// the matching parameter.
		if (mPrintPatients) {
			url = getClass()
					.getClassLoader()
					.getResource(JASPER_LIST_REPORT_PATIENT);
		} else {
			url = getClass()
					.getClassLoader()
					.getResource(JASPER_LIST_REPORT_NO_PATIENT);
		}
		JasperReport jasperReport = (JasperReport)JRLoader.loadObject(url);

		// A null key skips the local lookup and passes a null location on to the utilities and to
		// the logo lookup.
		ClinicLocation clinicLocation = mClinicLocationKey == null
				? null
				: ClinicClient.getLocalClinicLocation(mClinicLocationKey);
			String clinicName = PrintBuilderUtilities.calculateOrganizationNameToPrint(clinicLocation);
			// mClinicAddress and mClinicPhoneNumbers must be set here, before the getClinic...
			// helpers below read them.
			mClinicAddress = PrintBuilderUtilities.calculateOrganizationAddressToPrint(clinicLocation);
			mClinicPhoneNumbers = PrintBuilderUtilities.calculateOrganizationPhoneNumbersToPrint(clinicLocation);
			mLogoImageIcon = ClinicClient.getLogoImageIcon(mClinicLocationKey);

		// create para map
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("clinicName", clinicName);
		parameters.put("clinicStreetAddress", getClinicStreetAddress());
		parameters.put("clinicCityAddress", getClinicCityAddress());
		parameters.put("clinicCountry", getClinicCountry());
		// List headers show phone types; the card passes false to drop them.
		parameters.put("clinicPhoneNumbers", getClinicPhoneNumbers(true));
		parameters.put("patientName", getPatientName());
		if (mLogoImageIcon != null) {
			parameters.put("logo", mLogoImageIcon.getImage());
		}

		// Get current date time and format.
		parameters.put("printedDateTime", DateField.getDateTimeFormat()
				.format(new Date()));

		// load data source list
		LinkedList<AppointmentListPrintAdapter> lst = new LinkedList<AppointmentListPrintAdapter>();
		for (int i = 0; i < mEntries.length; i++) {
			lst.add(new AppointmentListPrintAdapter(mEntries[i], mPrintPatients));
		}
		// With false, report fields are matched to adapter bean property names rather than to
		// field descriptions.
		return JasperFillManager.fillReport(jasperReport, parameters,
				new JRBeanCollectionDataSource(lst, false));
	}

	/**
	 * Create jasper print for Day List layout.
	 * 
	 * @return Jasper print object.
	 * @throws JRException
	 */
	private JasperPrint createDayList()
			throws JRException {
		URL url = getClass().getClassLoader().getResource(
				JASPER_DAY_LIST_REPORT);
		JasperReport jasperReport = (JasperReport)JRLoader.loadObject(url);

		String clinicName = ClinicClient.getClinic().getName();

		// create para map
		Map<String, Object> parameters = new HashMap<String, Object>();
		// This counts every entry passed in, including those left off the rows below by the
		// location or slot match.
		parameters.put("totalAppointments", new StringBuilder(String.valueOf(mEntries.length)).toString());
		parameters.put("resourceName", EntityNameTableCellRenderer.renderName(mResource.getEntityName(), false, true));
		StringBuffer buf = new StringBuffer(100);
		// This gives the weekday name, a space and the long date, e.g. "Monday" followed by the
		// locale's long form.
		buf.append(DAY_OF_WEEK_FORMAT.format(mAppointmentDate));
		buf.append(' ');
		buf.append(DateFormat.getDateInstance(DateFormat.LONG).format(mAppointmentDate));
		parameters.put("appointmentDate", buf.toString());
		parameters.put("clinicName", clinicName);
		parameters.put("locationName", mProfile.getCurrentLocation().getName());

		// Get current date time and format.
		parameters.put("printedDateTime", DateField.getDateTimeFormat()
				.format(new Date()));

		// create expanded appointments array adding null appointments and
		// keeping an array of times
		createExpandedAppointmentsArray();
		
		// load data source list
		LinkedList<AppointmentDayListPrintAdapter> lst = new LinkedList<AppointmentDayListPrintAdapter>();
		// mTimes runs parallel to mExpandedAppointments. A null appointment at index i marks an
		// empty slot at mTimes[i].
		for (int i = 0; i < mExpandedAppointments.length; i++) {
			lst.add(new AppointmentDayListPrintAdapter(mExpandedAppointments[i], mTimes[i]));
		}
		return JasperFillManager.fillReport(jasperReport, parameters,
				new JRBeanCollectionDataSource(lst, false));
	}

	/**
	 * Create jasper print for Card layout.
	 * 
	 * @return Jasper print object.
	 * @throws JRException
	 */
	private JasperPrint createCard()
			throws JRException {
		URL url = getClass().getClassLoader().getResource(JASPER_CARD_REPORT);
		JasperReport jasperReport = (JasperReport)JRLoader.loadObject(url);

		ClinicLocation clinicLocation = mClinicLocationKey == null
				? null
				: ClinicClient.getLocalClinicLocation(mClinicLocationKey);
			String clinicName = PrintBuilderUtilities.calculateOrganizationNameToPrint(clinicLocation);
			mClinicAddress = PrintBuilderUtilities.calculateOrganizationAddressToPrint(clinicLocation);
			mClinicPhoneNumbers = PrintBuilderUtilities.calculateOrganizationPhoneNumbersToPrint(clinicLocation);
			mLogoImageIcon = ClinicClient.getLogoImageIcon(mClinicLocationKey);

		// create para map
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("clinicName", clinicName);
		parameters.put("clinicStreetAddress", getClinicStreetAddress());
		// The card uses its own city line, with the postal code on a second line.
		parameters.put("clinicCityAddress",
				renderCityAddressForCard(mClinicAddress));
		parameters.put("clinicCountry", getClinicCountry());
		parameters.put("clinicPhoneNumbers", getClinicPhoneNumbers(false));
		parameters.put("patientName", getPatientName());

		if (mLogoImageIcon != null) {
			parameters.put("logo", mLogoImageIcon.getImage());
		}

		// SORT the values by start time ascending
		Arrays.sort(mEntries, Appointment.BY_START_DATE_TIME_ASCENDING);

		// load data source list
		LinkedList<AppointmentCardPrintAdapter> lst = new LinkedList<AppointmentCardPrintAdapter>();
		// mEntries was sorted in place above, so the caller's array is left in start-time order
		// too.
		for (int i = 0; i < mEntries.length; i++) {
			lst.add(new AppointmentCardPrintAdapter(mEntries[i]));
		}

		return JasperFillManager.fillReport(jasperReport, parameters,
				new JRBeanCollectionDataSource(lst, false));
	}

	/**
	 * Render street address for clinic header.
	 * 
	 * @return rendered street address
	 */
	public String getClinicStreetAddress() {
		return PrintBuilderUtilities.renderStreetAddress(mClinicAddress);
	}
	/**
	 * This needs createList or createCard to have set mClinicAddress first.
	 */
	public String getClinicCityAddress() {
		return PrintBuilderUtilities.renderCityAddress(mClinicAddress);
	}

	/**
	 * Render country for clinic header.
	 * 
	 * @return clinic country
	 */
	private String getClinicCountry() {
		StringBuffer countryLine = new StringBuffer(50);
		// This reads mClinicAddress, so it is only valid after a list or card build has set it.
		countryLine.append(mClinicAddress.getCountry());
		return countryLine.toString();
	}
	private String getClinicPhoneNumbers(boolean includeTypes) {
		return PhoneNumberListCellRenderer.toStringWithLineSeparators(
				mClinicPhoneNumbers, includeTypes);

	}

	/**
	 * Render patient name if available. If any patient is printed, patient name
	 * is to be null.
	 * 
	 * @return patient name or null if mPrintPatients = true.
	 */
	private String getPatientName() {
		// If any patient is printed, patient name is to be null. Jasper report
		// depends on this patient name parameter to decide which report to use.
		return mPrintPatients
				? null
				: PersonalNameTableCellRenderer.renderName(mPatientName, false, false);
	}

	/**
	 * Render city address for card layout.
	 * 
	 * @param address
	 *            clinic address
	 * @return formatted clinic address string
	 */
	private String renderCityAddressForCard(Address address) {

		// Example: city "Springfield", province "ON" and postal code "K1A 0B1" give "Springfield
		// ON\nK1A 0B1".
		StringBuffer cityLine = new StringBuffer(50);
		cityLine.append(address.getCity());
		cityLine.append(' ');
		cityLine.append(address.getProvince());
		cityLine.append("\n");
		cityLine.append(address.getPostalCode());
		return cityLine.toString();
	}

	/**
	 * Day List printing: create the list of expanded appointments ( including
	 * null appointments for empty time intervals)
	 */
	private void createExpandedAppointmentsArray() {

		// Only appointments at the profile's current location are placed into slots.
		ClinicLocationDBKey locationKey = mProfile.getCurrentLocation().getDBKey();

		// The TreeMap keeps slots in Time order, so rows come out from earliest to latest.
		TreeMap<Time, ArrayList<Appointment>> appointmentMap = 
			new TreeMap<Time, ArrayList<Appointment>>(new Comparator<Time>() {
				@Override
				public int compare(Time first, Time second) {
					return first.compareTo(second);
				}
		});
		// create all record from working day start to end time
		int startMin = mProfile.getStartTime().toMinutes();
		int endMin = mProfile.getEndTime().toMinutes();
		// The resource's own booking interval wins over the profile's interval size. It must be
		// positive or the slot loop below never ends.
		int intervalMin = mResource.isBookingIntervalSet()
				? mResource.getBookingInterval()
				: mProfile.getIntervalSize();
		int detailLineCount = 0;
		// End time is exclusive. Example: start 540, end 600 and interval 15 give slots at 540,
		// 555, 570 and 585, so 4 lines.
		for (int minute = startMin; minute < endMin; minute += intervalMin) {
			appointmentMap.put(new Time(minute), new ArrayList<Appointment>());
			detailLineCount++;
		}

		// add appointments to corresponding map slots and increase returned
		// array size accordingly
		for (int i = mEntries.length - 1; i >= 0; i--) {
			// Entries are walked from last to first, so appointments sharing a slot are listed in
			// reverse of their input order.
			Appointment next = mEntries[i];
			if (next.getClinicLocationKey().equals(locationKey)) {
				// An appointment is kept only if its start time of day exactly matches a slot
				// start. Times between slots or outside the day are dropped.
				ArrayList<Appointment> list = appointmentMap.get(Time.getTimeOfDay(next.getStartTime()));
				if (list != null) {
					list.add(next);
					// Each slot already owns one line, so only the second and later appointments
					// add one. Three at 9:00 take 3 lines, adding 2.
					if (list.size() > 1) {
						// give an extra line for multiple overlapping
						// appointments
						detailLineCount++;
					}
				}
			}
		}

		// create the returned array
		Appointment[] expandedAppts = new Appointment[detailLineCount];
		// Appointment entries for empty slots stay null; the adapter receives null together with
		// the slot time.
		Time[] times = new Time[detailLineCount];
		int iAppt = 0;
		Iterator<Time> itMap = appointmentMap.keySet().iterator();
		while(itMap.hasNext()) {
			Time nextTime = itMap.next();
			ArrayList<Appointment> list = appointmentMap.get(nextTime);
			// An empty slot still takes one line: its time is set and its appointment stays null.
			if (list.isEmpty()) {
				// add null record
				times[iAppt++] = nextTime;
			} else {
				Iterator<Appointment> itList = list.iterator();
				while(itList.hasNext()) {
					Appointment nextAppt = itList.next();
					expandedAppts[iAppt] = nextAppt;
					times[iAppt++] = nextTime;
				}
			}
		}
		mExpandedAppointments = expandedAppts;
		mTimes = times; 
	}

}
