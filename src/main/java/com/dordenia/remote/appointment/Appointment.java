/*
 * Holds one clinic appointment's scheduling, billing, electronic reminder and status data as a
 * persistent object, which also serves as a procedure owner and as a permission-checked item. Most
 * members are plain field accessors, but a few derive values. The private-pay flag is recomputed
 * from the three payment plan statuses and percentages whenever a plan status changes. The memo
 * getter strips the bold markers, and the database key and service day are built from the type key
 * and the start time. The start time is stored as a DayDateTime and converted to a
 * GregorianCalendar on each read, and the two comparators order appointments by that calendar.
 */
package com.dordenia.remote.appointment;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.IProcedureOwner;
import com.dordenia.remote.patient.IProcedureOwnerDBKey;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ScheduleAnnotation;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.workflow.Task;
import com.dordenia.server.auth.ResourcePrincipal;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.security.auth.Subject;

/**
 * Clinic appointments
 */
public class Appointment extends PersistentObject implements IProcedureOwner, IPermissibleItem {
    /**
     * Fixed at 0, so serialized appointments are matched against this value; changing it makes
     * streams written with the old value fail to deserialize.
     */
    static final long serialVersionUID = 0L;

    /**
     * Lifecycle states held in mStatus. isConsumesResources treats CANCELLED, REBOOKED and NO_SHOW
     * as not occupying the booked resources, and every other value, including unlisted ones, as
     * occupying them.
     */
    public static final byte STATUS_INITIAL = 0;
    public static final byte STATUS_CONFIRMED = 1;
    public static final byte STATUS_CANCELLED = 2;
    public static final byte STATUS_REBOOKED = 3;
    public static final byte STATUS_NO_SHOW = 4;
    public static final byte STATUS_ADMITTED = 5;
    public static final byte STATUS_COMPLETE = 6;

    /**
     * Electronic reminder states held in mEStatus, which is set apart from mStatus and never
     * derived from it in this class.
     */
    public static final byte E_STATUS_INITIAL = 0;
    public static final byte E_STATUS_EMAIL_SENT = 1;
    public static final byte E_STATUS_EMAIL_SENT_BUT_NOT_COPIED = 2;
    public static final byte E_STATUS_EMAIL_ADDRESS_INVALID = 3;
    public static final byte E_STATUS_EMAIL_SERVICE_PROBLEM = 4;
    public static final byte E_STATUS_WEB_CONFIRMATION_RECEIVED = 5;

    /**
     * REBOOKED comes before CANCELLED here, so a position in this array is not the status value:
     * index 2 holds 3. Look a status up by value rather than indexing with it.
     */
    public static final Byte[] STATES = { new Byte(STATUS_INITIAL), new Byte(STATUS_CONFIRMED), new Byte(STATUS_REBOOKED), new Byte(STATUS_CANCELLED),
            new Byte(STATUS_NO_SHOW), new Byte(STATUS_ADMITTED), new Byte(STATUS_COMPLETE) };
    /**
     * Unlike STATES, this array is in numeric order, so index 0 to 5 equals the E_STATUS value.
     */
    public static final Byte[] E_STATES = { new Byte(E_STATUS_INITIAL), new Byte(E_STATUS_EMAIL_SENT), new Byte(E_STATUS_EMAIL_SENT_BUT_NOT_COPIED),
            new Byte(E_STATUS_EMAIL_ADDRESS_INVALID), new Byte(E_STATUS_EMAIL_SERVICE_PROBLEM), new Byte(E_STATUS_WEB_CONFIRMATION_RECEIVED) };

    /**
     * Values stored in mFormStatus through the constructor or setFormStatus.
     */
    public static final byte FORM_STATUS_NONE = 0;
    public static final byte FORM_STATUS_INCOMPLETE = 1;
    public static final byte FORM_STATUS_COMPLETE = 2;

    /**
     * Per-plan summary statuses. calculatePrivatePay drops a plan's percentage only for UNUSED and
     * ALERT, so OKAY, WARNING, PRIVATEPAY and HEAD_OFFICE_BILLS all still add coverage.
     */
    public static final byte PAYMENT_PLAN_STATUS_UNUSED = 0;
    public static final byte PAYMENT_PLAN_STATUS_OKAY = 1;
    public static final byte PAYMENT_PLAN_STATUS_WARNING = 2;
    public static final byte PAYMENT_PLAN_STATUS_ALERT = 3;
    public static final byte PAYMENT_PLAN_STATUS_PRIVATEPAY = 4;
    public static final byte PAYMENT_PLAN_STATUS_HEAD_OFFICE_BILLS = 5;

    /**
     * Values stored in mInjuryCause; nothing in this class checks that a stored byte is one of
     * them.
     */
    public static final byte INJURY_CAUSE_OTHER = 0;
    public static final byte INJURY_CAUSE_AUTO_ACCIDENT = 1;
    public static final byte INJURY_CAUSE_EMPLOYMENT = 2;
    public static final byte INJURY_CAUSE_GOVERNMENT = 3;
    public static final byte INJURY_CAUSE_THIRD_PARTY = 4;
    public static final byte INJURY_CAUSE_PRIVATE = 5;

    /*
     * Special characters for memo
     */
    public final static char MEMO_BEGIN_BOLD = (char) 1; // ^A
    /**
     * These two control characters mark bold spans inside the raw memo. getMemo removes both,
     * while getRawMemo and setRawMemo pass them through untouched.
     */
    public final static char MEMO_END_BOLD = (char) 2; // ^B

    /**
     * Puts later start times first, and a null appointment sorts after any non-null one. Both
     * appointments need a start time, because before is called on the calendars directly. Example:
     * A at 10:00 and B at 09:00 gives -1, so A comes first; equal times give 0.
     */
    public static final Comparator<Appointment> BY_START_DATE_TIME_DESCENDING = new Comparator<Appointment>() {
        @Override
        public int compare(Appointment apptA, Appointment apptB) {
            if (apptA == null)
                return 1;
            if (apptB == null)
                return -1;
            GregorianCalendar gcA = apptA.getStartTime();
            GregorianCalendar gcB = apptB.getStartTime();
            if (gcA.before(gcB))
                return 1;
            if (gcB.before(gcA))
                return -1;
            return 0;
        }
    };
    /**
     * Same null handling as the descending comparator, but with the earlier start first: A at
     * 09:00 and B at 10:00 returns -1.
     */
    public static final Comparator<Appointment> BY_START_DATE_TIME_ASCENDING = new Comparator<Appointment>() {
        @Override
        public int compare(Appointment apptA, Appointment apptB) {
            if (apptA == null)
                return 1;
            if (apptB == null)
                return -1;
            GregorianCalendar gcA = apptA.getStartTime();
            GregorianCalendar gcB = apptB.getStartTime();
            if (gcA.before(gcB))
                return -1;
            if (gcB.before(gcA))
                return 1;
            return 0;
        }
    };

    /**
     * Start value of mStatus for the no-argument constructor; the full constructor overwrites it
     * with its status argument.
     */
    public static final byte DEFAULT_STATUS = STATUS_INITIAL;

    private TreatmentPlanDBKey mTreatmentPlanKey;
    /**
     * The full constructor does not set this; it is filled only through
     * setPatientDefaultPhoneNumber.
     */
    private PhoneNumber mPatientDefaultPhoneNumber;
    private byte mStatus = DEFAULT_STATUS;
    private ResourceDBKey mRenderingProviderKey;
    /**
     * isRelated wraps this array with Arrays.asList, so it must be non-null when the provider
     * relationship is checked.
     */
    private ResourceDBKey[] mResourceKeys;
    private AppointmentTypeDBKey mTypeKey;
    /**
     * Kept as a DayDateTime; getStartTime converts it to a GregorianCalendar on every call, and
     * null stays null.
     */
    private DayDateTime mStartTime;
    private ClinicLocationDBKey mClinicLocationKey;
    /**
     * Length in minutes, as the full constructor's durationInMinutes argument shows.
     */
    private int mDuration;
    private String mMemo;
    /**
     * Null means no tasks. The full constructor turns an empty array into null, but setTasks
     * stores whatever it is given. getTaskCount and getTaskStatus give the same answer for null as
     * for an empty array.
     */
    private Task[] mTasks;
    private boolean mCharged;
    private int mPrice;
    private boolean mAtHomeLocation;
    private boolean mLate;
    private byte mFormStatus;
    private boolean mHasRelatedProcedures;
    private boolean mHasDefaultPrice;

    /*
     * Cached variables
     */
    private Date mLastActivityDate;
    /**
     * These six plan fields feed calculatePrivatePay. Only the three status setters trigger a
     * recalculation, and the percentages are set only by the full constructor.
     */
    private byte mPrimaryPaymentPlanSummaryStatus;
    private byte mSecondaryPaymentPlanSummaryStatus;
    private byte mTertiaryPaymentPlanSummaryStatus;
    private float mPrimaryPayPlanPercent;
    private float mSecondaryPayPlanPercent;
    private float mTertiaryPayPlanPercent;
    /**
     * Starts true. An object from the no-argument constructor stays private pay until a status
     * setter runs calculatePrivatePay.
     */
    private boolean mPrivatePay = true;
    private byte mInjuryCause;
    private int mAccountBalanceInCents;
    private Date mEReminderSentDate;
    private Date mEConfirmationReceivedDate;
    private byte mEStatus;
    private DayDate mRecallDay;
    private Integer mGroupAppointmentID;
    /**
     * Not part of the full constructor; it changes only through setLastTPlanAppointment.
     */
    private boolean mLastTPlanAppointment = false;

    /** how the appointment was added */
    private AppointmentSource mSource;

    /** set only if this is an annotation */
    private ScheduleAnnotation mAnnotation;

    /**
     * Constructor. The private pay flag is derived from the payment plan statuses and percentages.
     */
    public Appointment(int id, TreatmentPlanDBKey planKey, ResourceDBKey renderingProviderKey, ResourceDBKey[] resourceKeys, AppointmentTypeDBKey apptTypeKey,
            DayDateTime startTime, ClinicLocationDBKey locationKey, int durationInMinutes, final byte status, String memo, Task[] tasks, int price,
            boolean isCharged, boolean atHomeLocation, boolean isLate, byte formStatus, boolean hasRelatedProcedures, boolean hasDefaultPrice,
            Date lastActivityDate, byte primaryPaymentPlanSummaryStatus, float primaryPayPlanPercent, byte secondaryPaymentPlanSummaryStatus,
            float secondaryPayPlanPercent, byte tertiaryPaymentPlanSummaryStatus, float tertiaryPayPlanPercent, byte injuryCause,
            int accountBalanceInCents, Date eReminderSentDate, Date eConfirmationReceivedDate, byte eStatus, DayDate recallDay, Date creationDate,
            Date changedDate, Integer groupAppointmentID, AppointmentSource source, ScheduleAnnotation annotation, Date userChangedDate, UserDBKey createdByUserDBKey,
            UserDBKey modifiedByUserDBKey) {
        // ID, audit dates and user keys go to PersistentObject; the rest of the constructor fills
        // this class's own fields.
        super(id, creationDate, changedDate, userChangedDate, createdByUserDBKey, modifiedByUserDBKey);
        setTreatmentPlanKey(planKey);
        mRenderingProviderKey = renderingProviderKey;
        mResourceKeys = resourceKeys;
        mTypeKey = apptTypeKey;
        mStartTime = startTime;
        mClinicLocationKey = locationKey;
        mDuration = durationInMinutes;
        mStatus = status;
        mMemo = memo;
        // An empty task array is normalized to null, so null is the one form of "no tasks" built
        // here.
        mTasks = (tasks == null || tasks.length == 0) ? null : tasks;
        setPrice(price);
        mCharged = isCharged;
        mAtHomeLocation = atHomeLocation;
        mLate = isLate;
        mFormStatus = formStatus;
        mHasRelatedProcedures = hasRelatedProcedures;
        mHasDefaultPrice = hasDefaultPrice;
        mLastActivityDate = lastActivityDate;
        mPrimaryPaymentPlanSummaryStatus = primaryPaymentPlanSummaryStatus;
        mSecondaryPaymentPlanSummaryStatus = secondaryPaymentPlanSummaryStatus;
        mTertiaryPaymentPlanSummaryStatus = tertiaryPaymentPlanSummaryStatus;
        mPrimaryPayPlanPercent = primaryPayPlanPercent;
        mSecondaryPayPlanPercent = secondaryPayPlanPercent;
        mTertiaryPayPlanPercent = tertiaryPayPlanPercent;
        // This must come after all six plan status and percentage fields above are assigned,
        // because it reads them. Called earlier, it would see every status as UNUSED, sum 0 and
        // leave the appointment as private pay.
        calculatePrivatePay();
        mInjuryCause = injuryCause;
        mAccountBalanceInCents = accountBalanceInCents;
        mEReminderSentDate = eReminderSentDate;
        mEConfirmationReceivedDate = eConfirmationReceivedDate;
        mEStatus = eStatus;
        mRecallDay = recallDay;
        mGroupAppointmentID = groupAppointmentID;
        // A null source becomes UNKNOWN, so objects built here never return null from getSource;
        // setSource can still store null.
        mSource = (source == null) ? AppointmentSource.UNKNOWN : source;
        mAnnotation = annotation;
    }

    /**
     * Constructor for client
     */
    public Appointment() {
    }

    /**
     * Only the "provider" relationship is recognized. It is true when any ResourcePrincipal in the
     * subject carries a resource key found in mResourceKeys, matched with List.contains and
     * therefore equals. Any other name, including null, gives false.
     */
    @Override
    public boolean isRelated(Subject subject, String relationshipName) {
        if ("provider".equals(relationshipName)) {
            List<ResourceDBKey> resourceKeyList = Arrays.asList(getResourceKeys());
            Set<ResourcePrincipal> principals = subject.getPrincipals(ResourcePrincipal.class);
            Iterator<ResourcePrincipal> it = principals.iterator();
            while (it.hasNext()) {
                ResourcePrincipal next = it.next();
                if (resourceKeyList.contains(next.getResourceKey())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean isLocatedAt(ClinicLocationDBKey locKey) {
        // A null key is never a match. Otherwise the given key's equals decides, compared against
        // this appointment's location key.
        if (locKey == null) {
            return false;
        }
        return locKey.equals(getClinicLocationKey());
    }

    /**
     * @return Returns the memo with the bold markers removed.
     */
    public String getMemo() {
        // mMemo must be non-null, because replace is called on it directly. Every occurrence of
        // each marker is removed: BEGIN_BOLD, then "Urgent", then END_BOLD yields "Urgent".
        String memo = mMemo.replace(String.valueOf(Appointment.MEMO_BEGIN_BOLD), "");
        memo = memo.replace(String.valueOf(Appointment.MEMO_END_BOLD), "");
        return memo;
    }

    public String getRawMemo() {
        return mMemo;
    }

    public void setRawMemo(String memo) {
        mMemo = memo;
    }

    public void setTreatmentPlanKey(TreatmentPlanDBKey planKey) {
        mTreatmentPlanKey = planKey;
    }

    /**
     * @return Returns true if this appointment has a memo string
     */
    public boolean hasMemo() {
        return !ConvertPersistent.isEmpty(mMemo);
    }

    /**
     * @return Returns true if all tasks (if any) are complete
     */
    public boolean getTaskStatus() {
        // No tasks at all counts as all complete.
        if (mTasks == null)
            return true;
        // Scans from the last task backward and returns false at the first incomplete one. Each
        // task must have a non-null status key.
        for (int count = (mTasks.length - 1); count >= 0; count--)
            if (!mTasks[count].getStatusKey().isComplete())
                return false;
        return true;
    }

    public TreatmentPlanDBKey getTreatmentPlanKey() {
        return mTreatmentPlanKey;
    }

    public PatientDBKey getPatientKey() {
        // The patient is reached through the treatment plan key, so that key must be set.
        return getTreatmentPlanKey().getPatientKey();
    }

    public PhoneNumber getPatientDefaultPhoneNumber() {
        return mPatientDefaultPhoneNumber;
    }

    public void setPatientDefaultPhoneNumber(PhoneNumber phoneNumber) {
        mPatientDefaultPhoneNumber = phoneNumber;
    }

    /**
     * @return Returns the Status.
     */
    public byte getStatus() {
        return mStatus;
    }

    /**
     * @param status
     *            The Status to set.
     */
    public void setStatus(byte status) {
        mStatus = status;
    }

    public boolean isConsumesResources() {
        // INITIAL, CONFIRMED, ADMITTED and COMPLETE give true. Example: after
        // setStatus(STATUS_NO_SHOW) this returns false.
        return (mStatus != Appointment.STATUS_CANCELLED && mStatus != Appointment.STATUS_NO_SHOW && mStatus != Appointment.STATUS_REBOOKED);
    }

    public int getTaskCount() {
        // A null task array counts as zero tasks.
        return (mTasks == null) ? 0 : mTasks.length;
    }

    public void setPrice(int price) {
        mPrice = price;
    }

    public int getPrice() {
        return mPrice;
    }

    // --------------------------------------------------------- Public Methods

    /**
     * Returns a string representation of the object.
     *
     * @return the appointment id, status, start time and patient name
     */
    @Override
    public String toString() {
        // Needs both a start time and a treatment plan key; getTime turns the calendar into a Date
        // for printing.
        StringBuffer returnBuffer = new StringBuffer("Appt: ").append(getID()).append("  Status: ").append(getStatus()).append(" at ")
                .append(getStartTime().getTime()).append(" for ").append(getPatientKey().getName());
        return returnBuffer.toString();
    }

    public AppointmentDBKey getDBKey() {
        // A new key is built on every call from this ID and the type key's name, so the type key
        // must be set first.
        return new AppointmentDBKey(getID(), getTypeKey().getName());
    }

    public Task[] getTasks() {
        return mTasks;
    }

    /**
     * @param atHomeLocation
     *            The atHomeLocation to set.
     */
    public void setAtHomeLocation(boolean atHomeLocation) {
        mAtHomeLocation = atHomeLocation;
    }

    /**
     * @return Returns the atHomeLocation.
     */
    public boolean isAtHomeLocation() {
        return mAtHomeLocation;
    }

    /**
     * @param tasks
     *            The tasks to set.
     */
    public void setTasks(Task[] tasks) {
        mTasks = tasks;
    }

    /**
     * @return Returns the late indicator.
     */
    public boolean isLate() {
        return mLate;
    }

    /**
     * @param b
     *            Sets late indicator.
     */
    public void setLate(boolean b) {
        mLate = b;
    }

    /**
     * @return Returns the charged indicator.
     */
    public boolean isCharged() {
        return mCharged;
    }

    /**
     * @param b
     *            The charged indicator to set.
     */
    public void setCharged(boolean b) {
        mCharged = b;
    }

    public ResourceDBKey[] getResourceKeys() {
        return mResourceKeys;
    }

    public void setResourceKeys(ResourceDBKey[] resourceKeys) {
        this.mResourceKeys = resourceKeys;
    }

    public AppointmentTypeDBKey getTypeKey() {
        return mTypeKey;
    }

    public void setTypeKey(AppointmentTypeDBKey serviceTypeKey) {
        mTypeKey = serviceTypeKey;
    }

    public GregorianCalendar getStartTime() {
        // Returns a freshly converted calendar; null is returned when no start time is stored.
        return mStartTime == null ? null : mStartTime.toCalendar();
    }

    public void setStartTime(GregorianCalendar startTime) {
        // Wraps the calendar in a DayDateTime; a null calendar clears the start time.
        mStartTime = startTime == null ? null : new DayDateTime(startTime);
    }

    /**
     * @return Returns the clinicLocationKey.
     */
    public ClinicLocationDBKey getClinicLocationKey() {
        return mClinicLocationKey;
    }

    /**
     * @param clinicLocationKey
     *            The clinicLocationKey to set.
     */
    public void setClinicLocationKey(ClinicLocationDBKey clinicLocationKey) {
        mClinicLocationKey = clinicLocationKey;
    }

    /**
     * @param duration
     *            The duration to set.
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    public int getDuration() {
        return mDuration;
    }

    @Override
    public ResourceDBKey getRenderingProviderKey() {
        return mRenderingProviderKey;
    }

    public void setRenderingProviderKey(ResourceDBKey renderingProviderKey) {
        this.mRenderingProviderKey = renderingProviderKey;
    }

    /**
     * @return Returns the mFormStatus.
     */
    public byte getFormStatus() {
        return mFormStatus;
    }

    /**
     * @param formStatus
     *            The mFormStatus to set.
     */
    public void setFormStatus(byte formStatus) {
        mFormStatus = formStatus;
    }

    @Override
    public ClinicLocationDBKey getDefaultRenderingLocationKey() {
        // The clinic location doubles as the default rendering location for procedures.
        return getClinicLocationKey();
    }

    @Override
    public IProcedureOwnerDBKey getProcedureOwnerKey() {
        // The procedure owner key is the same AppointmentDBKey that getDBKey builds, with the same
        // need for a type key.
        return getDBKey();
    }

    @Override
    public DayDate getServiceDay() {
        // The service day is the calendar day of the start time, converted by DayDate.toDayDate.
        return DayDate.toDayDate(this.getStartTime());
    }

    public boolean isHasRelatedProcedures() {
        return mHasRelatedProcedures;
    }

    public void setHasRelatedProcedures(boolean hasRelatedProcedures) {
        this.mHasRelatedProcedures = hasRelatedProcedures;
    }

    public boolean isHasDefaultPrice() {
        return mHasDefaultPrice;
    }

    public void setHasDefaultPrice(boolean hasDefaultPrice) {
        this.mHasDefaultPrice = hasDefaultPrice;
    }

    public Date getLastActivityDate() {
        return mLastActivityDate;
    }

    public void setLastActivityDate(Date lastActivityDate) {
        mLastActivityDate = lastActivityDate;
    }

    public byte getPrimaryPaymentPlanSummaryStatus() {
        return mPrimaryPaymentPlanSummaryStatus;
    }

    public void setPrimaryPaymentPlanSummaryStatus(byte primaryPaymentPlanSummaryStatus) {
        mPrimaryPaymentPlanSummaryStatus = primaryPaymentPlanSummaryStatus;
        // Each plan status setter recomputes mPrivatePay, so isPrivatePay reflects the new status
        // at once.
        calculatePrivatePay();
    }

    public byte getSecondaryPaymentPlanSummaryStatus() {
        return mSecondaryPaymentPlanSummaryStatus;
    }

    public void setSecondaryPaymentPlanSummaryStatus(byte secondaryPaymentPlanSummaryStatus) {
        mSecondaryPaymentPlanSummaryStatus = secondaryPaymentPlanSummaryStatus;
        calculatePrivatePay();
    }

    public byte getTertiaryPaymentPlanSummaryStatus() {
        return mTertiaryPaymentPlanSummaryStatus;
    }

    public void setTertiaryPaymentPlanSummaryStatus(byte tertiaryPaymentPlanSummaryStatus) {
        mTertiaryPaymentPlanSummaryStatus = tertiaryPaymentPlanSummaryStatus;
        calculatePrivatePay();
    }

    public boolean isPrivatePay() {
        return mPrivatePay;
    }

    public byte getInjuryCause() {
        return mInjuryCause;
    }

    public void setInjuryCause(byte injuryCause) {
        mInjuryCause = injuryCause;
    }

    public int getAccountBalanceInCents() {
        return mAccountBalanceInCents;
    }

    public void setAccountBalanceInCents(int accountBalanceInCents) {
        mAccountBalanceInCents = accountBalanceInCents;
    }

    public Date getEReminderSentDate() {
        return mEReminderSentDate;
    }

    public void setEReminderSentDate(Date reminderSentDate) {
        this.mEReminderSentDate = reminderSentDate;
    }

    public byte getEStatus() {
        return mEStatus;
    }

    public void setEStatus(byte status) {
        mEStatus = status;
    }

    public void setStartTime(DayDateTime startTime) {
        // Unlike the GregorianCalendar overload, this stores the given DayDateTime itself without
        // wrapping it.
        mStartTime = startTime;
    }

    public Date getEConfirmationReceivedDate() {
        return mEConfirmationReceivedDate;
    }

    public void setEConfirmationReceivedDate(Date confirmationReceivedDate) {
        this.mEConfirmationReceivedDate = confirmationReceivedDate;
    }

    public DayDate getRecallDay() {
        return mRecallDay;
    }

    public void setRecallDay(DayDate recallDay) {
        mRecallDay = recallDay;
    }

    public Integer getGroupAppointmentID() {
        return mGroupAppointmentID;
    }

    public void setGroupAppointmentID(Integer groupAppointmentID) {
        this.mGroupAppointmentID = groupAppointmentID;
    }

    public void setSource(AppointmentSource bookingSource) {
        mSource = bookingSource;
    }

    public AppointmentSource getSource() {
        return mSource;
    }

    public boolean isLastTPlanAppointment() {
        return mLastTPlanAppointment;
    }

    public void setLastTPlanAppointment(boolean isLastAppointment) {
        mLastTPlanAppointment = isLastAppointment;
    }

    public ScheduleAnnotation getAnnotation() {
        return mAnnotation;
    }

    public void setAnnotation(ScheduleAnnotation mAnnotation) {
        this.mAnnotation = mAnnotation;
    }

    /**
     * Sums the percentages of the plans whose status counts and marks the appointment as not
     * private pay when the sum exceeds 0.99. Example: primary OKAY 0.8, secondary WARNING 0.2 and
     * tertiary UNUSED 0.5 give 0.8 + 0.2 = 1.0, so private pay is false. With the secondary at
     * ALERT instead, the sum is 0.8 and private pay is true.
     */
    private void calculatePrivatePay() {
        boolean primaryOK = true;
        boolean secondaryOK = true;
        boolean tertiaryOK = true;
        float coverage = 0f;

        // A plan that is UNUSED or in ALERT contributes nothing, whatever percentage it carries.
        if (mPrimaryPaymentPlanSummaryStatus == PAYMENT_PLAN_STATUS_UNUSED || mPrimaryPaymentPlanSummaryStatus == PAYMENT_PLAN_STATUS_ALERT) {
            primaryOK = false;
        }
        if (mSecondaryPaymentPlanSummaryStatus == PAYMENT_PLAN_STATUS_UNUSED || mSecondaryPaymentPlanSummaryStatus == PAYMENT_PLAN_STATUS_ALERT) {
            secondaryOK = false;
        }
        if (mTertiaryPaymentPlanSummaryStatus == PAYMENT_PLAN_STATUS_UNUSED || mTertiaryPaymentPlanSummaryStatus == PAYMENT_PLAN_STATUS_ALERT) {
            tertiaryOK = false;
        }

        if (primaryOK) {
            coverage += mPrimaryPayPlanPercent;
        }
        if (secondaryOK) {
            coverage += mSecondaryPayPlanPercent;
        }
        if (tertiaryOK) {
            coverage += mTertiaryPayPlanPercent;
        }
        // The 0.99 cut-off lets a float sum that should be 1 but rounds slightly below still count
        // as full coverage, while a sum of 0.99 itself does not.
        if (coverage > 0.99f) {
            mPrivatePay = false;
        } else {
            mPrivatePay = true;
        }
    }
}
