/*
 * Collects appointment details in an AppointmentPanel and books them. A single occurrence is sent
 * as one create request; a series opens a recurring summary dialog instead. The Find button opens
 * a finder overlay, and the time picked there is written back into the panel's start time. The
 * Overbook button sets mOverBookAppointment before running the inherited invokeAction, and
 * createItem reads that flag for both booking paths. createItem also sets mSummaryPanel, which
 * printAction later reads. prepareAppointmentType clones the panel's type, binds it to the chosen
 * resources and sets the duration before booking or searching.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.ButtonManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.appointment.cache.AppointmentSessionCache;
import com.dordenia.client.custom.ActionPanelInternalDialog;
import com.dordenia.client.custom.CreationInternalDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.appointment.AppointmentSource;
import com.dordenia.remote.appointment.AppointmentType;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.RepeatPattern;
import com.dordenia.remote.resource.RepeatPatternWeeklyDay;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.resource.ScheduleAnnotation;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.Time;
import com.dordenia.remote.workflow.TaskDBKey;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class CreateAppointmentDialog extends CreationInternalDialog implements ActionListener {
	private static final long serialVersionUID = 1L;
	static DateFormat sDateTimeFormatter = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.LONG,
			SimpleDateFormat.SHORT);
	// code constants
	public static final String PATIENT_UPDATED = "patient updated";
	public static final String APPOINTMENT_ONLY = "appointment only";
	public static final String APPOINTMENT_FAILED = "failed";
	// fields
	private JButton mFindNextButton = ButtonManager.createButton("Find"); // non-overbook
	private JButton mOverbookButton = ButtonManager.createButton("Overbk"); // overbook
	private JButton mAcceptButton = ButtonManager.createButton("Accept"); // book
	private JButton mCancelButton = ButtonManager.createButton("Cancel"); // not-save
	private JButton mPrintButton = ButtonManager.createButton("Print");
	/**
	 * Read by createItem for both the single request and the summary panel; only the Overbook
	 * listener sets it true, and it is cleared again before each Find and after a failed overbook.
	 */
	boolean mOverBookAppointment = false;
	/**
	 * Stays -1 until the constructor stores the caller's interval, which is also handed to the
	 * panel.
	 */
	int mBookingInterval = -1;
	AppointmentPanel mAppointmentPanel; // scheduling panel
	JDesktopPane mDesktop;
	/**
	 * The summary dialog and panel stay null until createItem takes the multi-appointment branch,
	 * and a later series replaces them.
	 */
	ActionPanelInternalDialog mSummaryDialog = null; // summary panel
	RecurringAppointmentSummaryPanel mSummaryPanel = null;
	/**
	 * Rebuilt on every Find press; the close listener below reads these fields, not local copies.
	 */
	ActionPanelInternalDialog mFindAppointmentsDialog = null; // overlay
	FindAppointmentsPanel mFindAppointmentsPanel = null;

	/*************************************************************
	 * 
	 * @param owner
	 *            dialog's owner
	 * @param desktop
	 *            desktop
	 * @param dateTime
	 *            initial time values
	 * @param schedulable
	 *            schedulable owner
	 * @param numCells
	 *            number of selected cells
	 * @param loc
	 *            home clinic
	 * @param patientKeys
	 *            patient en banc
	 * @param patientKey
	 *            initial selected patient
	 * @param bookingInterval
	 *            booking interval
	 */
	public CreateAppointmentDialog(Frame owner, JDesktopPane desktop, GregorianCalendar dateTime, Resource schedulable,
			int numCells, ClinicLocation loc, Collection<?> patientKeys,
			PatientExtendedDBKey patientKey, int bookingInterval) {
		// The superclass gets the title, the desktop and the appointment module's light and dark
		// background colors.
		super("Create Appointment", desktop, ApplicationManager.getLnfDefaults(
				ModuleUID.MODULE_APPOINTMENTS).hiBackground(), ApplicationManager
				.getLnfDefaults(ModuleUID.MODULE_APPOINTMENTS)
				.lowBackground());
		mDesktop = desktop;
		mBookingInterval = bookingInterval;
		// get initial clinic location value (may be null)
		ClinicLocationDBKey locKey = (loc == null) ? null : loc.getDBKey();
		// preselected resource (may be null)
		ResourceDBKey resourceKey = (schedulable == null) ? null : schedulable
				.getDBKey();
		// create panel
		mAppointmentPanel = new AppointmentPanel(patientKeys, patientKey,
				resourceKey, locKey, dateTime, bookingInterval);
		// The duration comes from how many schedule cells the caller had selected.
		mAppointmentPanel.setDurationWithSelectedCellCount(numCells);
		// prepare buttons
		mFindNextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				mOverBookAppointment = false;
				findAppointmentTimes();
				if (isSuccessful())
					dispose();
			}
		});
		mOverbookButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				mOverBookAppointment = true;
				invokeAction();
				if (isSuccessful())
					dispose();
				else
					mOverBookAppointment = false; // reset on error
			}
		});
		mPrintButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				printAction();
			}
		});
		// Accept and Cancel are the main buttons; Find and Overbk are extra buttons, and Accept
		// gets no listener in this class.
		setContent(mAppointmentPanel, mAcceptButton, mCancelButton,
				new JButton[] { mFindNextButton, mOverbookButton });
		setEnterKeyActive(false); // disable
		pack();
		setLocationToDesktopCenter();
	}

	@Override
	protected void invokeAction() {
		super.invokeAction();
	}

	@Override
	public void requestFocus() {
		mAppointmentPanel.requestFocus();
	}

	/*******************************************************************************
	 * access patient key for this appointment
	 * 
	 * @return patient key (unclaimed)
	 */
	public PatientExtendedDBKey getSelectedPatientKey() {
		return mAppointmentPanel.getSelectedPatientKey();
	}

	/*******************************************************************************
	 * fetch patient keys
	 * 
	 * @return patient keys
	 */
	Collection<?> getPatientKeys() {
		return mAppointmentPanel.getPatientKeys();
	}

	/*******************************************************************************
	 * access task keys that are not selected
	 * 
	 * @return task keys (unclaimed)
	 */
	public Collection<?> getUnselectedTaskKeys() {
		return mAppointmentPanel.getUnselectedTaskKeys();
	}

	/*******************************************************************************
	 * create and show dialog for finding next open appointment times
	 */
	void findAppointmentTimes() {
		// Nothing opens while the panel reports edit errors for the selected patient.
		if (mAppointmentPanel.hasEditErrors(mAppointmentPanel
				.getSelectedPatientKey())) {
			return;
		}
		// next problem - have to set the type to what is real - clone panel type
		ClinicLocationDBKey locKey = mAppointmentPanel.getClinicLocationKey();
		GregorianCalendar startTime = mAppointmentPanel.getTime();
		AppointmentType type = mAppointmentPanel.getAppointmentType();

		try {
			// adjust type as needed to recognize rendering and/or other key
			ResourceDBKey proKey = mAppointmentPanel.getBookedResourceKey();
			ResourceDBKey otherProKey = mAppointmentPanel
					.getOtherBookedResourceKey();
			int duration = mAppointmentPanel.getDuration();

			// Searches with a customized copy of the type carrying the panel's duration, so the
			// panel's own type is left as it was.
			RequestResponse response = prepareAppointmentType(type, proKey,
					otherProKey, duration);
			if (!response.isOkay()) {
				ExceptionHandler.showMessage(this, response);
				return;
			}
			type = (AppointmentType) response.getDetail();
		} catch (IllegalArgumentException e) {
			ExceptionHandler.showMessage(this, e.getMessage());
			return;
		}
		// create and prepare panel
		mFindAppointmentsPanel = new FindAppointmentsPanel(
				type, startTime, false, locKey);
		// create find dialog
		Color gradientLightColor = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_APPOINTMENTS).hiBackground();
		Color gradientDarkColor = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_APPOINTMENTS).lowBackground();
		mFindAppointmentsDialog = new ActionPanelInternalDialog(mDesktop
				.getSelectedFrame(), "Find Appointments", mDesktop,
				mFindAppointmentsPanel, null, true, gradientLightColor,
				gradientDarkColor);
		mFindAppointmentsPanel.setParent(mFindAppointmentsDialog);
		// Only a successful close with a non-null chosen date changes the panel; cancelling leaves
		// its start time as it was.
		mFindAppointmentsDialog.addInternalFrameListener(new InternalFrameAdapter() {
					public void internalFrameClosed(InternalFrameEvent event) {
						if (mFindAppointmentsDialog != null
								&& mFindAppointmentsDialog.isSuccessful()) {
							Date apptDate = mFindAppointmentsPanel
									.getAppointmentDateTime();
							if (apptDate != null) {
								// Converts the chosen Date to a calendar in the default zone
								// before handing it to the panel.
								GregorianCalendar fTime = new GregorianCalendar();
								fTime.setTime(apptDate);
								mAppointmentPanel.setStartTime(fTime);
							}
						}
					}
				});
		mFindAppointmentsDialog.setVisible(true);
		mFindAppointmentsDialog.requestFocus();
	}

	/*************************************************************
	 * submit print command
	 */
	private void printAction() {
		// mPrintButton is only placed on the summary dialog, which exists only after createItem
		// set mSummaryPanel, so the table is there when Print is pressed.
		LookAndFeelTable table = mSummaryPanel.getTable();
		// setup print
		StringBuffer buf = new StringBuffer();
		// print title
		buf.append("Northwind Clinical Quick Print  ");
		// append date
		buf.append(DateField.getDateFormat().format(new Date()));
		// The header is the fixed title followed by today's date in DateField's format, passed
		// through MessageFormat.
		MessageFormat header = new MessageFormat(buf.toString());
		// JTable.print fills {0} with the page number.
		MessageFormat footer = new MessageFormat("Page {0}");
		// force print to fit
		try {
			PrintRequestAttributeSet attrSet = new HashPrintRequestAttributeSet();
			attrSet.add(new JobName("Northwind Clinical Quick Print", Locale
					.getDefault()));
			// FIT_WIDTH scales the table down to the page width; the two true flags show the print
			// dialog and run the job interactively.
			table.print(JTable.PrintMode.FIT_WIDTH, header, footer, true,
					attrSet, true);
		} catch (PrinterException e) {
			ExceptionHandler.showMessage(table, e.getMessage());
		}
	}

	/*******************************************************************************
	 * create appointment(s)
	 * 
	 * @return created appointment, or null if none was created here
	 */
	protected Object createItem() {
		// null means nothing was booked here: it is returned on edit errors, on a bad end date, on
		// failed requests and for every series.
		if (mAppointmentPanel.hasEditErrors(mAppointmentPanel
				.getSelectedPatientKey())) {
			return null;
		}

		if (mAppointmentPanel.hasInvalidEndDate()) {
			return null;
		}

		TreatmentPlanDBKey planKey = mAppointmentPanel.getTreatmentPlanKey();
		AppointmentType type = mAppointmentPanel.getAppointmentType();
		GregorianCalendar apptTime = mAppointmentPanel.getTime();
		Procedure[] procedures = mAppointmentPanel.getDefaultProcedures();
		int duration = mAppointmentPanel.getDuration();
		String memo = mAppointmentPanel.calculateMemo();
		Collection<TaskDBKey> taskKeys = mAppointmentPanel.getSelectedTaskKeys();
		ClinicLocationDBKey location = mAppointmentPanel
				.getClinicLocationKey();
		ResourceDBKey proKey = mAppointmentPanel.getBookedResourceKey();
		ResourceDBKey otherProKey = mAppointmentPanel
				.getOtherBookedResourceKey();
		int price = mAppointmentPanel.getPrice();
		boolean isHasDefaultPrice = mAppointmentPanel.isHasDefaultPrice();
		DayDate recallDay = mAppointmentPanel.getRecallDay();
		// pattern
		RepeatPattern pattern = mAppointmentPanel.getRepeatPattern();
		int numOfOccurrences = mAppointmentPanel.getNumberOfOccurrences();
		GregorianCalendar selectStartDay = mAppointmentPanel
				.getSelectedStartDay();
		DayDate startDay = new DayDate(selectStartDay);
		GregorianCalendar selectEndDay = mAppointmentPanel.getSelectedEndDay();
		// calculate end-day
		DayDate endDay = null;
		// An explicit end date wins; otherwise the pattern gives the last date reached after
		// numOfOccurrences repeats from the start day, and selectEndDay is filled from it so the
		// series branch has a last date.
		if (selectEndDay != null) {
			endDay = new DayDate(selectEndDay);
		} else {
			endDay = new DayDate(pattern.getLastDateByOccurrences(startDay
					.toCalendar(), numOfOccurrences));
			selectEndDay = endDay.toCalendar();
		}
		
		// Only a weekly-day pattern can become a single booking, when the end falls on the same
		// calendar day as the start or when the occurrences count is 1. Any other pattern goes to
		// the series branch. For example, a weekly pattern starting and ending on the same day
		// books one appointment.
		boolean singleAppointment = false;
		// if weekly recurrence pattern
		if (pattern instanceof RepeatPatternWeeklyDay) {
			if (selectEndDay != null && (startDay.getDay() == endDay.getDay()) &&
					(startDay.getMonth() == endDay.getMonth()) &&
					(startDay.getYear() == endDay.getYear())) {
				singleAppointment = true;
			} else if (numOfOccurrences == 1) {
				singleAppointment = true;
			} 
		}
		ScheduleAnnotation annotation = mAppointmentPanel.getAnnotation();
		// check # of appts
		if (singleAppointment) {
			// The type is bound to the chosen resources and the duration before the request; a
			// mismatch stops the booking with a message.
			try {
				RequestResponse response = prepareAppointmentType(type,
						proKey, otherProKey, duration);
				if (!response.isOkay()) {
					ExceptionHandler.showMessage(this, response);
					return null;
				}
				type = (AppointmentType) response.getDetail();
			} catch (IllegalArgumentException e) {
				ExceptionHandler.showMessage(this, e.getMessage());
				return null;
			}
			// The request carries the rendering provider key read separately from the panel, the
			// overbook flag, the selected tasks as an array and the CS_MAIN source.
			RequestResponse response = SchedulingClient
					.issueRequest(new AppointmentCRG.CreateAppointmentCR(
							planKey, mAppointmentPanel
									.getRenderingProviderKey(), type,
							apptTime, mOverBookAppointment, memo, location,
							taskKeys
									.toArray(new TaskDBKey[taskKeys.size()]),
							price, isHasDefaultPrice, procedures,
							recallDay,AppointmentSource.CS_MAIN,
							annotation));
			if (response.isOkay()) {
				Appointment appointment = (Appointment) response
						.getDetail();
				// A created appointment is cached in the session before it is returned.
				AppointmentSessionCache.getInstance().put(appointment);
				return appointment;
			}
			// The panel formats the error response into the message shown, and nothing is created.
			ExceptionHandler.showMessage(this,
					mAppointmentPanel.formatResponseErrorMessage(response));
			return null;
		} else {
			// The time-of-day window for each occurrence is the start time advanced by the panel's
			// duration.
			Time startTime = new Time(apptTime);
			int dur = mAppointmentPanel.getDuration();
			Time endTime = Time.getAdvancedTime(startTime, dur);

			startDay = new DayDate(selectStartDay);
			GregorianCalendar lastDate = selectEndDay;

			// change num of occurrence to breaking count
			int numOfAppointments = pattern.getOccurrencesBetweenDates(
					selectStartDay, lastDate);
			// Above 36 the user must confirm, and above 156 booking is refused. For example, 52
			// weekly dates prompt a warning, while 200 are rejected outright.
			if (numOfAppointments > 36) {
				if (numOfAppointments > 156) {
					ExceptionHandler
							.showMessage(this,
									"unable to book more than 156 appointments at once");
					return null;
				}
				String warningMessage = "There are more than 36 appointments.  There may be a delay while these appointments are booked.";
				int selection = JOptionPane.showConfirmDialog(null,
						warningMessage, "Warning", JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.WARNING_MESSAGE);
				// Only CANCEL_OPTION stops here; OK, or closing the prompt (CLOSED_OPTION),
				// carries on to the summary.
				if (selection == JOptionPane.CANCEL_OPTION)
					return null; // don't book
			}
			// A selected patient is needed here, because its personal name is read for the
			// summary.
			PatientExtendedDBKey patient = this.getSelectedPatientKey();
			// create summary panel
			mSummaryPanel = new RecurringAppointmentSummaryPanel(planKey,
					proKey, otherProKey, type, procedures, duration, memo,
					taskKeys, price, isHasDefaultPrice, recallDay, mOverBookAppointment, location,
					apptTime, startDay, endDay, startTime, endTime,
					numOfOccurrences, pattern, 
					patient.getPersonalName(),
					mAppointmentPanel.getRenderingProviderKey(),
					annotation);
			// create summary dialog
			mSummaryDialog = new ActionPanelInternalDialog(null,
					"Recurring Appointment Summary", mDesktop, mSummaryPanel,
					null, true, ApplicationManager.getLnfDefaults(ModuleUID.MODULE_APPOINTMENTS).hiBackground(), 
						ApplicationManager.getLnfDefaults(ModuleUID.MODULE_APPOINTMENTS).lowBackground(),
						new JButton[] { mPrintButton });
			// A successful summary closes this dialog as well; otherwise this dialog stays open
			// for edits.
			mSummaryDialog.addInternalFrameListener(new InternalFrameAdapter() {
						public void internalFrameClosed(InternalFrameEvent event) {
							if (mSummaryDialog != null
									&& mSummaryDialog.isSuccessful()) {
								dispose(); // main dialog
							}
						}
					});
			mSummaryDialog.setVisible(true);
			mSummaryDialog.requestFocus();
		} // end multiple appointment processing
		// A series is booked, if at all, from the summary dialog, so no item is returned here.
		return null;
	}

	/*******************************************************************************
	 * verify that all business keys are compatible with each other (Does not check if they are required)
	 * 
	 * @param type
	 *            type template for edit
	 * @param proKey
	 *            rendering professional (may be null)
	 * @param otherProKey
	 *            other professional (may be null)
	 * @param duration
	 *            selected duration
	 * @return response: edited appointment type (may have errors)
	 */
	private RequestResponse prepareAppointmentType(AppointmentType type,
			ResourceDBKey proKey, ResourceDBKey otherProKey, int duration) {

		// The type is cloned so the panel's template is never changed. The rendering key is
		// applied first, then the other key, and either may throw IllegalArgumentException to the
		// caller.
		AppointmentType typeCopy = (AppointmentType) type.clone();

		// customize rendering dentist
		if (proKey != null) {
			typeCopy = customizeAppointmentType(typeCopy, proKey);
		}
		// other rendering professional
		if (otherProKey != null) {
			typeCopy = customizeAppointmentType(typeCopy, otherProKey);
		}
		// The panel's duration replaces the type's default, and the copy is returned as the
		// response detail.
		typeCopy.setDuration(duration);
		return new RequestResponse(typeCopy);
	}

	/*******************************************************************************
	 * ensure that resource provides the appointment type
	 * 
	 * @param type
	 *            type to match
	 * @param resourceKey
	 *            resource to verify
	 * @return qualified appointment type
	 * @throws IllegalArgumentException
	 *             resource cannot provide the appointment type
	 */
	private AppointmentType customizeAppointmentType(AppointmentType type,
			ResourceDBKey resourceKey) throws IllegalArgumentException {

		// A type that already requires this exact resource is returned unchanged.
		if (type.requires(resourceKey)) {
			return type;
		}
		// The resource is fetched locally, both to read its type and to name it in the error.
		Resource resource = ResourceClient.getLocalResource(resourceKey);
		ResourceTypeDBKey resourceTypeKey = resource.getTypeKey();
		// When the type asks for the resource's type, one such type requirement is swapped for the
		// concrete resource. For example, required types [A, B] and a resource r of type B give
		// types [A] and resource r added to the required resources.
		if (type.requires(resourceTypeKey)) {
			ArrayList<ResourceTypeDBKey> requiredTypeKeys = new ArrayList<ResourceTypeDBKey>(
					Arrays.asList(type.getRequiredResourceTypeKeys()));
			ArrayList<ResourceDBKey> requiredResourceKeys = new ArrayList<ResourceDBKey>(
					Arrays.asList(type.getRequiredResourceKeys()));
			for (ResourceTypeDBKey next : requiredTypeKeys) {
				if (resourceTypeKey.equals(next)) {
					// remove drops the first equal entry; the method returns straight after
					// editing the list it loops over, so iteration never resumes after the change.
					requiredTypeKeys.remove(next);
					ResourceTypeDBKey[] typeKeys = requiredTypeKeys
							.toArray(new ResourceTypeDBKey[requiredTypeKeys
									.size()]);
					type.setRequiredResourceTypeKeys(typeKeys);

					requiredResourceKeys.add(resourceKey);
					ResourceDBKey[] resourceKeys = requiredResourceKeys
							.toArray(new ResourceDBKey[requiredResourceKeys
									.size()]);
					type.setRequiredResourceKeys(resourceKeys);
					return type;
				}
			}
		}
		// Reached when the type requires neither this resource nor its type; the message names the
		// resource as the renderer formats it.
		throw new IllegalArgumentException(EntityNameTableCellRenderer
				.renderName(resource.getEntityName(), false, false)
				+ " does not provide this type of appointment");
	}

}
