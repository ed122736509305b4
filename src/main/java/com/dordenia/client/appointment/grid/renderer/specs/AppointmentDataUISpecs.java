/*
 * Turns the data of one appointment-grid cell into what a renderer draws: a patient label, a load
 * fraction and a set of status icons. Calling setCellData from the base class clears the specs and
 * then runs updateSpecs. updateSpecs takes the first appointment of the cell as the displayed one
 * and recolors the payment-plan and injury-cause icons. Most other getters read that displayed
 * appointment, and several change a shared icon field before returning it, so each icon reflects
 * the latest cell data and the latest getter call. getAppointmentInfoIcons gathers the
 * per-appointment icons in a fixed order, dropping null ones and ShapeIcons of type HIDDEN.
 */
package com.dordenia.client.appointment.grid.renderer.specs;

import com.dordenia.client.appointment.AppointmentClient;
import com.dordenia.client.appointment.CellAppointmentData;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.ShapeIcon;
import com.dordenia.client.lookandfeel.HospitalLookAndFeel;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.client.workflow.TaskListCellRenderer;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentType;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ScheduleAnnotation;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.ShapeIconParm;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.workflow.Task;
import com.dordenia.remote.workflow.TaskStatusTypeDBKey;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;

public class AppointmentDataUISpecs extends CellDataUISpecs<CellAppointmentData> {
	/**
	 * Pixel sizes passed to the ShapeIconParm constructors below; the icon field initializers read
	 * them, so they must stay declared above those fields.
	 */
	private int PAY_PLAN_ICON_WIDTH = 10;
	private int PAY_PLAN_ICON_HEIGHT = 6;

	private int T_PLAN_ICON_WIDTH = 15;
	private int T_PLAN_ICON_HEIGHT = 10;

	private int ICON_HEIGHT_NORMAL = 12;
	private int ICON_WIDTH_INDICATOR = 10;

	private int ICON_HEIGHT_SERVICE = 11;
	private int ICON_WIDTH_SERVICE = 13;

	/**
	 * Fill colors that updateIcon uses for payment-plan statuses 1, 5, 3 and 2, in that order.
	 */
	private Color OKAY_COLOR = HospitalLookAndFeel.themeColor4;
	private Color HEAD_OFFICE_BILLS_COLOR = HospitalLookAndFeel.themeColor5;
	private Color ALERT_COLOR = HospitalLookAndFeel.ALERT_COLOR;
	private Color WARNING_COLOR = HospitalLookAndFeel.themeColor3;

	private Color capacityUsedColor = HospitalLookAndFeel.themeColor1;
	private Color capacityUnusedColor = HospitalLookAndFeel.themeColor4;


	/**
	 * Starts as NO_SHAPE and is retyped by updateCauseIcon whenever cell data is set; the same
	 * instance is also the fourth entry of getPaymentPlanStatusIcons.
	 */
	private ShapeIcon injuryCauseIcon = new ShapeIcon(new ShapeIconParm(ShapeIconParm.NO_SHAPE, T_PLAN_ICON_WIDTH, 
			T_PLAN_ICON_HEIGHT, 0, 0, false));
	/**
	 * The three payment-plan icons share one size and a black outline and start with no shape;
	 * updateIcon gives each its shape and fill from a status code.
	 */
	private ShapeIcon primaryPaymentPlanStatusIcon = new ShapeIcon(new ShapeIconParm(ShapeIconParm.NO_SHAPE, PAY_PLAN_ICON_WIDTH, 
			PAY_PLAN_ICON_HEIGHT, -1, Color.black.getRGB(), true));
	private ShapeIcon secondaryPaymentPlanStatusIcon = new ShapeIcon(new ShapeIconParm(ShapeIconParm.NO_SHAPE, PAY_PLAN_ICON_WIDTH, 
			PAY_PLAN_ICON_HEIGHT, -1, Color.black.getRGB(), true));
	private ShapeIcon tertiaryPaymentPlanStatusIcon = new ShapeIcon(new ShapeIconParm(ShapeIconParm.NO_SHAPE, PAY_PLAN_ICON_WIDTH,
			PAY_PLAN_ICON_HEIGHT, -1, Color.black.getRGB(), true));

	/**
	 * Lettered indicator icons; their getters change only opacity and, for the task and form
	 * icons, colors, so the letter and shape set here stay for the life of the object.
	 */
	private ShapeIcon visitorIcon = new ShapeIcon(new ShapeIconParm(null, ICON_WIDTH_INDICATOR, ICON_HEIGHT_NORMAL,
			0, Color.black.getRGB(), "V"));


	private ShapeIcon memoIcon = new ShapeIcon(new ShapeIconParm(null, ICON_WIDTH_INDICATOR, ICON_HEIGHT_NORMAL,
			0, Color.red.getRGB(), "M"));
	private ShapeIcon taskIcon = new ShapeIcon(new ShapeIconParm(ShapeIconParm.OVAL, ICON_WIDTH_INDICATOR, ICON_HEIGHT_NORMAL,
			0, Color.black.getRGB(), "T"));
	private ShapeIcon formIcon = new ShapeIcon(new ShapeIconParm(ShapeIconParm.OVAL, ICON_WIDTH_INDICATOR, ICON_HEIGHT_NORMAL,
			HospitalLookAndFeel.ALERT_COLOR.getRGB(), Color.black.getRGB(), "F"));


	/**
	 * One reusable instance; getServiceIcon replaces its parameters from the appointment type on
	 * each call, so the shape and colors given here hold only until that first call.
	 */
	private ShapeIcon serviceIcon = new ShapeIcon(new ShapeIconParm(ShapeIconParm.OVAL, ICON_WIDTH_SERVICE, ICON_HEIGHT_SERVICE,
			HospitalLookAndFeel.themeColor3.getRGB(), Color.black.getRGB())); 

	/**
	 * The displayed appointment, the first entry of the cell's appointment array; reset to null on
	 * every updateSpecs and left null when there is no data or the array is empty.
	 */
	private Appointment appointment;
	/**
	 * Template for services without icon parameters; createDefaultServiceIconParm writes the label
	 * into this very object and returns it, so every default service icon carries the text of the
	 * latest call.
	 */
	private final ShapeIconParm DEFAULT_SERVICE_ICON_PARM = new ShapeIconParm(ShapeIconParm.RECTANGLE, ICON_WIDTH_SERVICE, ICON_HEIGHT_SERVICE,
			Color.white.getRGB(), Color.black.getRGB()); 

	/**
	 * With no data, setCellData leaves appointment null and availability AVAILABLE, so the
	 * null-guarded getters return their empty results.
	 */
	public AppointmentDataUISpecs() {
		this(null);
	}

	/**
	 * Subclass field initializers, including all icons, run before this body, so updateSpecs can
	 * already recolor them when setCellData calls it.
	 */
	public AppointmentDataUISpecs(CellAppointmentData appointmentData) {
		setCellData(appointmentData);
	}

	/**
	 * Runs from setCellData right after clearSpecs. Only the first appointment drives the icons;
	 * when the cell has none, the icons keep the state an earlier call left and availability stays
	 * at the AVAILABLE that clearSpecs set.
	 */
	protected void updateSpecs() {
		appointment = null;

		if (getCellData() != null && getCellData().getAppointmentsArray().length > 0) {
			appointment = getCellData().getAppointmentsArray()[0];
			updateIcon(primaryPaymentPlanStatusIcon, appointment.getPrimaryPaymentPlanSummaryStatus());
			updateIcon(secondaryPaymentPlanStatusIcon, appointment.getSecondaryPaymentPlanSummaryStatus());
			
			// A private-pay appointment shows status 4, the coin shape, in the third slot,
			// whatever its tertiary plan status is.
			if(appointment.isPrivatePay())
				updateIcon(tertiaryPaymentPlanStatusIcon, 4);
			else
				updateIcon(tertiaryPaymentPlanStatusIcon, appointment.getTertiaryPaymentPlanSummaryStatus());
				
			updateCauseIcon(appointment.getInjuryCause());

			setAvailability(Availability.AVAILABLE);
		}
}

	/**
	 * Status 0 and any unlisted code make the icon non-opaque; 1 and 5 give rectangles in the okay
	 * and head-office colors, 2 a yield triangle, 3 an oval. Code 4 picks the coin shape without
	 * setting a fill, so it keeps the fill color of the icon's previous status. Opacity is the
	 * only visibility switch here; the icon stays in getPaymentPlanStatusIcons either way.
	 */
	private void updateIcon(ShapeIcon icon, int status) {
		switch (status) {
		case 0:
			icon.setOpaque(false);

			break;
		case 1:
			icon.setOpaque(true);
			icon.setFillColor(OKAY_COLOR);
			icon.setType(ShapeIconParm.RECTANGLE);
			break;
		case 2:
			icon.setOpaque(true);
			icon.setFillColor(WARNING_COLOR);
			icon.setType(ShapeIconParm.TRIANGLE_YIELD_SIGN);
			break;
		case 3:
			icon.setOpaque(true);
			icon.setFillColor(ALERT_COLOR);
			icon.setType(ShapeIconParm.OVAL);
			break;
		case 4:
			icon.setOpaque(true);
			icon.setType(ShapeIconParm.COINS);
			break;
		case 5:
			icon.setOpaque(true);
			icon.setFillColor(HEAD_OFFICE_BILLS_COLOR);
			icon.setType(ShapeIconParm.RECTANGLE);
			break;
		default:
			icon.setOpaque(false);
		}		
	}

	/**
	 * Reads the clinic setting on every call. Causes 1 to 5 pick a pictogram and clear any text;
	 * cause 0 gives NO_SHAPE, which addIcon still keeps because it is not HIDDEN. Any other cause,
	 * or the setting being off, sets HIDDEN, which addIcon drops.
	 */
	private void updateCauseIcon(byte cause) {
		Clinic clinic = ClinicClient.getClinic();
		if (clinic.isDisplayInjuryCauseIconInAppointmentBook()) {
			switch (cause) {
			case 0:
				injuryCauseIcon.setType(ShapeIconParm.NO_SHAPE);
				injuryCauseIcon.setText(null);
				break;
			case 1:
				injuryCauseIcon.setType(ShapeIconParm.AUTOMOBILE);
				injuryCauseIcon.setText(null);
				break;
			case 2:
				injuryCauseIcon.setType(ShapeIconParm.HAMMER);
				injuryCauseIcon.setText(null);
				break;
			case 3:
				injuryCauseIcon.setType(ShapeIconParm.BUILDING);
				injuryCauseIcon.setText(null);
				break;
			case 4:
				injuryCauseIcon.setType(ShapeIconParm.UMBRELLA);
				injuryCauseIcon.setText(null);
				break;
			case 5:
				injuryCauseIcon.setType(ShapeIconParm.HOUSE);
				injuryCauseIcon.setText(null);
				break;

			default:
				injuryCauseIcon.setType(ShapeIconParm.HIDDEN);
			}
		} else {
			injuryCauseIcon.setType(ShapeIconParm.HIDDEN);
		}
	}
	
	/**
	 * Null when no appointment is displayed; otherwise whatever annotation the appointment holds.
	 */
	public ScheduleAnnotation getAppointmentAnnotation() {
		ScheduleAnnotation annotation = null;
		if (appointment != null)
			annotation = appointment.getAnnotation();
		return annotation;
	}

	/**
	 * True when any active start other than the displayed appointment has a local type flagged as
	 * alert. The scan runs from the end of the array and stops at the first hit; types not found
	 * locally count as no alert.
	 */
	public boolean hasHiddenAlert() {
		boolean hasHiddenServiceAlert = false;
		
		if (getCellData() != null) {
			Appointment[] activeStarts = getCellData().getActiveStartsArray();
			for (int i=activeStarts.length-1; i >=0 && !hasHiddenServiceAlert; i--) {
				Appointment next = activeStarts[i];
				// Compared by reference, so only the exact displayed instance is skipped.
				if (!hasHiddenServiceAlert && next != appointment) {
					AppointmentType type = AppointmentClient.getLocalAppointmentType(next.getTypeKey().getID());
					hasHiddenServiceAlert = type != null && type.isAlert();
				}
			}
		}
		return hasHiddenServiceAlert;
	}


	public Appointment getAppointment() {
		return appointment;
	}

	public Appointment[] getAppointments() {
		Appointment[] appointments = new Appointment[0];
		if (getCellData() != null)
			appointments = getCellData().getAppointmentsArray();
		return appointments;
	}

	/**
	 * Sum of active starts and active overlaps; 3 starts and 2 overlaps give 5. Zero without cell
	 * data.
	 */
	public int getActiveAppointmentsCount() {
		int count = 0;

		if (getCellData() != null) {
			count += getCellData().getActiveStartsArray().length;
			count += getCellData().getActiveOverlapsArray().length;
		}
		return count;
	}

	/**
	 * Expects a displayed appointment; with none, appointment is null and is dereferenced here.
	 */
	public int getDuration() {
		return appointment.getDuration();
	}

	/**
	 * -1 signals that no appointment is displayed.
	 */
	public byte getStatus() {
		return appointment == null ? (byte)-1 : appointment.getStatus();
	}

	/**
	 * Sums the loading of the local type of every active start and overlap, skipping types not
	 * found locally, then divides by the resource's load capacity. Loadings 3 and 2 against
	 * capacity 10 give 0.5, returned as 0.51. Without cell data the result is 0.0.
	 */
	public float getLoadingFactor() {
		float loadingFactor = 0.0F;
		int totalLoad = 0;

		if (getCellData() != null) {
			Appointment[] activeStarts = getCellData().getActiveStartsArray();
			if(activeStarts!=null){
			for (int i=activeStarts.length-1; i >= 0; i--) {
				int id = activeStarts[i].getTypeKey().getID();
				AppointmentType type = AppointmentClient.getLocalAppointmentType(id);
				if (type != null)
					totalLoad+=type.getLoading();
			}
			}
			/* active overlaps */
			Appointment[] activeOverlaps = getCellData().getActiveOverlapsArray();
			if(activeOverlaps!=null){
			for (int i=activeOverlaps.length-1; i >= 0; i--) {
				int id = activeOverlaps[i].getTypeKey().getID();
				AppointmentType type = AppointmentClient.getLocalAppointmentType(id);
				if (type != null)
					totalLoad+=type.getLoading();
			}
			}
			Resource  r = ResourceClient.getLocalResource(getCellData().getResourceKey());
			// Dividing in double means a capacity of zero yields infinity rather than an
			// exception; the added 0.01 keeps any cell with data just above zero even with no
			// load.
			loadingFactor = (float)((double)totalLoad/r.getLoadCapacity()) + 0.01F;
		}

		return loadingFactor;
	}

	/**
	 * Builds "Last, Title First Middle", adding title, first and middle only when present: last
	 * "Lee", title "Dr", first "Ann" and no middle give "Lee, Dr Ann". Empty when no appointment
	 * is displayed.
	 */
	public String getRenderableName() {
		StringBuilder buf = new StringBuilder("");
		if (appointment != null) {
			PersonalName personalName = appointment.getPatientKey().getPersonalName();

			buf.append(personalName.getLast());
			buf.append(',');

			if (personalName.getTitleTypeKey() != null) {
				buf.append(' ');
				buf.append(personalName.getTitleTypeKey().getName());
			}

			if (!StringUtilities.isEmpty(personalName.getFirst())) {
				buf.append(' ');
				buf.append(personalName.getFirst());
			}

			if (!StringUtilities.isEmpty(personalName.getMiddle())) {
				buf.append(' ');
				buf.append(personalName.getMiddle());
			}
		}
		return buf.toString();
	}

	/**
	 * True when no appointment is displayed; otherwise true unless the appointment is the last of
	 * its treatment plan.
	 */
	public boolean hasFutureTreatmentPlanAppointments() {
		boolean hasFutureAppointments = true;

		if (appointment != null) {
			hasFutureAppointments = !appointment.isLastTPlanAppointment();
		}
		return hasFutureAppointments;
	}

	/**
	 * Expects a displayed appointment. Yields e.g. "Ann Lee, TypeName for 30 Minutes, PlanName,
	 * annotation" followed directly by the annotation's string form, or by "null" when there is
	 * none.
	 */
	public String getDebugInfo() {
		PatientDBKey patientKey = appointment.getPatientKey();
		TreatmentPlanDBKey treatmentPlanKey = appointment.getTreatmentPlanKey();
		PersonalName name = patientKey.getPersonalName();

		StringBuffer details = new StringBuffer();
		details.append(name.getFirst());
		details.append(' ').append(name.getLast());
		details.append(", ").append(appointment.getTypeKey().getName());
		details.append(" for ").append(appointment.getDuration());
		details.append(" Minutes");
		details.append(", ").append(treatmentPlanKey.getName());
		details.append(", annotation").append(getAppointmentAnnotation());

		return details.toString();
	}

	public Color getCapacityUnusedColor() {
		return capacityUnusedColor;
	}

	public Color getCapacityUsedColor() {
		return capacityUsedColor;
	}

	public ShapeIcon getInjuryCauseIcon() {
		return injuryCauseIcon;
	}

	public ShapeIcon getPrimaryPaymentPlanStatusIcon() {
		return primaryPaymentPlanStatusIcon;
	}

	public ShapeIcon getSecondaryPaymentPlanStatusIcon() {
		return secondaryPaymentPlanStatusIcon;
	}

	public ShapeIcon getTertiaryPaymentPlanStatusIcon() {
		return tertiaryPaymentPlanStatusIcon;
	}

	/**
	 * Fixed order primary, secondary, tertiary, injury cause; nothing is filtered, so hidden or
	 * non-opaque icons are still present.
	 */
	public Icon[] getPaymentPlanStatusIcons() {
		return new Icon[] {primaryPaymentPlanStatusIcon, secondaryPaymentPlanStatusIcon,
				tertiaryPaymentPlanStatusIcon, injuryCauseIcon
		};
	}

	/**
	 * The returned array follows this call order. Every getter runs even for icons that end up
	 * excluded, so their changes to the shared icons always happen while an appointment is
	 * displayed; with none the array is empty.
	 */
	public Icon[] getAppointmentInfoIcons() {
		List<Icon> icons = new ArrayList<Icon>();

		if (appointment != null) {
			addIcon(getChargeIcon(), icons);
			addIcon(getStatusIcon(), icons);
			addIcon(getInjuryCauseIcon(), icons);
			addIcon(getServiceIcon(), icons);
			addIcon(getVisitorIcon(), icons);
			addIcon(getMemoIcon(), icons);
			addIcon(getFormIcon(), icons);
			addIcon(getTaskIcon(), icons);
			addIcon(getSourceIcon(), icons);
		}
		return icons.toArray(new Icon[0]);
	}

	/**
	 * Opacity is not checked, so a non-opaque visitor or memo icon is still added and keeps its
	 * slot; only null icons and HIDDEN ShapeIcons are skipped.
	 */
	private void addIcon(Icon icon, List<Icon> icons) {
		if (icon != null) {
			if (icon instanceof ShapeIcon) {
				ShapeIcon shapeIcon = (ShapeIcon)icon;
				if (!shapeIcon.getType().equals(ShapeIconParm.HIDDEN)) {
					icons.add(shapeIcon);
				}
			} else {
				icons.add(icon);
			}
		}
	}

	/**
	 * Charged appointments get the charged icon, switched to the balance variant above zero cents;
	 * uncharged ones get an icon only with a positive balance, otherwise null, which addIcon
	 * skips.
	 */
	private Icon getChargeIcon() {
		if (appointment == null) {
			return null;
		}
		if (appointment.isCharged()) {
			Icon chargedIcon = ClientConfigurationAdapter.getFullIcon("icon.appt.charged");
			if (appointment.getAccountBalanceInCents() > 0) {
				chargedIcon = ClientConfigurationAdapter.getFullIcon("icon.appt.charged.with.balance");
			}
			
			return chargedIcon;		
		} else {
			if (appointment.getAccountBalanceInCents() > 0) {
				Icon unchargedIcon = ClientConfigurationAdapter.getFullIcon("icon.appt.uncharged.with.balance");
				return unchargedIcon;
			}
			return null;
		}
	}
	
	/**
	 * Status 0 shows the late icon when late, else the reminder icon from getEStatusIcon; status 1
	 * also shows the late icon when late. Other statuses go to getStatusIcon(byte), so a late
	 * appointment of status 5 shows the status 5 icon.
	 */
	private Icon getStatusIcon() {
		if (appointment == null) {
			return null;
		}
		byte status = appointment.getStatus();
		if (status == 0) {
			if(appointment.isLate()) {
				return ClientConfigurationAdapter.getFullIcon("icon.appt.late");
			} else {
				return getEStatusIcon(appointment.getEStatus());
			}
		} else if (status == 1 && appointment.isLate()) {
			return ClientConfigurationAdapter.getFullIcon("icon.appt.late");
		}
		
		return getStatusIcon(status);
	}
	
	/**
	 * Codes 1 to 6 map to configured icons; 0 and unknown codes return null.
	 */
	private Icon getStatusIcon(byte status) {
		Icon icon = null;
		switch (status) {
		case 1:
			icon = ClientConfigurationAdapter.getFullIcon("icon.appt.confirmed");
			break;
		case 2:
			icon = ClientConfigurationAdapter.getFullIcon("icon.appt.canceled");
			break;
		case 3:
			icon = ClientConfigurationAdapter.getFullIcon("icon.appt.rebooked");
			break;
		case 4:
			icon = ClientConfigurationAdapter.getFullIcon("icon.appt.no-show");
			break;
		case 5:
			icon = ClientConfigurationAdapter.getFullIcon("icon.appt.arrived");
			break;
		case 6:
			icon = ClientConfigurationAdapter.getFullIcon("icon.appt.complete");
			break;
		}
		return icon;
	}
	/**
	 * Any code outside 1 to 5 returns null, so a status 0 appointment that is not late and has
	 * e-status 0 shows no status icon.
	 */
	private Icon getEStatusIcon(byte eStatus) {
		Icon icon = null;
		switch (eStatus) {
		case 1:
			icon = ClientConfigurationAdapter.getFullIcon("icon.appt.reminded");
			break;
		case 2:
			icon = ClientConfigurationAdapter.getFullIcon("icon.appt.reminded.but.not.copied");
			break;
		case 3:
			icon = ClientConfigurationAdapter.getFullIcon("icon.appt.reminder.email.addr.error");
			break;
		case 4:
			icon = ClientConfigurationAdapter.getFullIcon("icon.appt.reminder.error");
			break;
		case 5:
			icon = ClientConfigurationAdapter.getFullIcon("icon.appt.confirmed.web");
			break;
		}
		return icon;
	}
	private Icon getVisitorIcon() {
		boolean isVisitor = (appointment != null && !appointment.isAtHomeLocation());
		visitorIcon.setOpaque(isVisitor);
		return visitorIcon;
	}

	private Icon getMemoIcon() {
		boolean hasMemo = (appointment != null && appointment.hasMemo());
		memoIcon.setOpaque(hasMemo);
		return memoIcon;
	}

	/**
	 * Opacity tells whether there are tasks. The fill comes from the first incomplete task whose
	 * computed color is the alert color, otherwise from the last incomplete task. With no
	 * incomplete task the shape stays unfilled with black text; otherwise it is filled and the
	 * text turns white. A null task array leaves earlier colors in place.
	 */
	private Icon getTaskIcon() {
		boolean hasTasks = (appointment != null && appointment.getTaskCount() > 0);
		taskIcon.setOpaque(hasTasks);
		taskIcon.setOpaqueShape(false);

		Task[] tasks = appointment.getTasks();
		if (tasks != null) {
			Color fillColor = null;
			boolean done = false;
			for (int i=0; i<tasks.length && !done; i++) {
				Task nextTask = tasks[i];
				TaskStatusTypeDBKey statusTypeKey = nextTask.getStatusKey();
				Date dueDate = nextTask.getDateDue();
				Date scheduledDate = nextTask.getDateScheduled();
				
				if (!statusTypeKey.isComplete()) {
					fillColor = TaskListCellRenderer.calculateStatusColor(statusTypeKey, dueDate, scheduledDate);
					// Stopping here lets the alert color win over whatever later tasks would give.
					done = fillColor.equals(HospitalLookAndFeel.ALERT_COLOR);
				}
			}
			if (fillColor == null)	{ //If all the task are complete or no task
				taskIcon.setTextColor(Color.black);
			} else {
				taskIcon.setOpaqueShape(true);
				taskIcon.setFillColor(fillColor);
				taskIcon.setTextColor(Color.white);
			}				
		}
		return taskIcon;
	}

	/**
	 * Form status 0 makes the icon non-opaque, 1 fills the shape with white text, 2 draws an
	 * outline with black text. Other codes, and a missing appointment, return the icon in its
	 * earlier state.
	 */
	private Icon getFormIcon() {
		if (appointment == null)
			return formIcon;
		
		switch (appointment.getFormStatus()) {
		case 0:
			formIcon.setOpaque(false);
			formIcon.setOpaqueShape(false);
			break;
		case 1:
			formIcon.setOpaque(true);
			formIcon.setOpaqueShape(true);
			formIcon.setTextColor(Color.white);
			break;
		case 2:
			formIcon.setOpaque(true);
			formIcon.setOpaqueShape(false);
			formIcon.setTextColor(Color.black);
			break;
		}
		return formIcon;
	}

	/**
	 * Null with no appointment. Otherwise uses the parameters of the appointment's local type,
	 * falling back to a default built from the type name when the type is unknown locally or has
	 * no parameters, applied at the service icon width and height.
	 */
	public Icon getServiceIcon() {
		Icon icon = null;
		if (appointment == null) {
			serviceIcon.setOpaque(false);
		} else {
			AppointmentType type = AppointmentClient.getLocalAppointmentType(appointment.getTypeKey().getID());
			ShapeIconParm iconParm;
			if (type == null)
				iconParm = createDefaultServiceIconParm(appointment.getTypeKey().getName());
			else 
				iconParm = type.getIconParm();

			if (iconParm == null) {
				iconParm = createDefaultServiceIconParm(appointment.getTypeKey().getName());
			}
			serviceIcon.setParm(iconParm, ICON_WIDTH_SERVICE, ICON_HEIGHT_SERVICE);
			serviceIcon.setOpaque(true);
			icon = serviceIcon;
		}
		return icon;
	}
	
	/**
	 * Only the MSB_PORTAL source yields an icon, the small configured one; other or missing
	 * sources give null.
	 */
	private Icon getSourceIcon() {
		Icon icon = null;
		if (appointment != null && appointment.getSource() != null) {
			switch (appointment.getSource()) {
			case MSB_PORTAL:
				icon = ClientConfigurationAdapter.getSmallIcon("icon.appt.source.msb");
				break;
			default:
				break;
			}
		}
		return icon;
	}

	/**
	 * Two or more words give the upper-cased first letters of the first two, so "initial" and
	 * "visit" give "IV". A single word keeps its first two characters as they are, "Massage"
	 * giving "Ma"; one character stays as is and an empty name gives "". The label goes into the
	 * shared DEFAULT_SERVICE_ICON_PARM, which is itself returned.
	 */
	public ShapeIconParm createDefaultServiceIconParm(String serviceName) {
		String label = "";
		String words[] = StringUtilities.getWords(serviceName);
		if (words.length > 1)
			label = (String.valueOf(words[0].charAt(0)) + String.valueOf(words[1].charAt(0))).toUpperCase();
		else {
			int nameLength = serviceName.length();
			int abbrevLength = (nameLength > 1) ? 2 : (nameLength > 0) ? 1 : 0;
			label = serviceName.substring(0, abbrevLength);
		}
		ShapeIconParm iconParm = DEFAULT_SERVICE_ICON_PARM;
		iconParm.setText(label);		
		return iconParm;
	}
}
