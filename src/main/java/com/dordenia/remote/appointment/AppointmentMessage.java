/*
 * A response message made of an integer code and an optional detail object. The constants give
 * codes 1 to 16 for appointment problems, such as missing reminder email settings, self-booking
 * limits, and recurrence rules. getMessageCode and getMessageDetail fulfil IResponseMessage; the
 * setters let a message be built empty and filled in later.
 */
package com.dordenia.remote.appointment;

import com.dordenia.remote.util.IResponseMessage;

public class AppointmentMessage implements IResponseMessage {
    public static final int CLINIC_LOCATION_HAS_NO_AUTO_SENDER_EMAIL = 1;
    public static final int CLINIC_LOCATION_HAS_DISABLED_REMINDERS = 2;
    public static final int PATIENT_FILE_HAS_NO_EMAIL = 3;
    public static final int PATIENT_FILE_HAS_DISABLED_REMINDERS = 4;
    public static final int APPOINTMENT_IS_IN_THE_PAST = 5;
    public static final int RECURRING_APPOINTMENT_TIME_INTERVAL_TOO_LONG = 6;
    public static final int RECURRING_APPOINTMENT_REQUIRES_AN_END = 7;
    public static final int MAXIMUM_REMINDERS_PER_DAY_EXCEEDED = 8;
    public static final int APPOINTMENT_REQUIRES_PRACTITIONER = 9;
    public static final int SELF_BOOKING_NOT_ALLOWED_FOR_RESOURCE = 10;
    public static final int SELF_BOOKING_NOT_ALLOWED_FOR_LOCATION = 11;
    public static final int SELF_BOOKING_NOT_ALLOWED_FOR_CLINIC = 12;
    public static final int SELF_BOOKING_NOT_ALLOWED_FOR_APPOINTMENT_TYPE = 13;
    public static final int BOOKED_RESOURCES_NOT_CONSISTENT_WITH_APPOINTMENT_TYPE = 14;
    public static final int SELF_BOOKING_RESOURCES_NOT_AVAILABLE_FOR_APPOINTMENT_TYPE = 15;
    public static final int APPOINTMENT_WITH_COMPLETED_FORM_ENTRIES_CAN_NOT_BE_DELETED = 16;

    private int mMessageCode;
    /**
     * An untyped payload that may be null; the one-argument and no-argument constructors both
     * leave it null.
     */
    private Object mMessageDetail;

    /**
     * The code is stored as given, so values outside the listed constants are accepted.
     */
    public AppointmentMessage(int code, Object detail) {
        mMessageCode = code;
        mMessageDetail = detail;
    }

    public AppointmentMessage(int code) {
        this(code, null);
    }

    /**
     * Uses -1, which matches none of the listed codes, until setMessageCode assigns a real one.
     */
    public AppointmentMessage() {
        this(-1, null);
    }

    public void setMessageCode(int messageCode) {
        mMessageCode = messageCode;
    }

    public void setMessageDetail(Object messageDetail) {
        mMessageDetail = messageDetail;
    }

    @Override
    public int getMessageCode() {
        return mMessageCode;
    }

    /* (non-Javadoc)
     * @see com.dordenia.remote.util.IResponseMessage#getMessageDetail()
     */
    @Override
    public Object getMessageDetail() {
        return mMessageDetail;
    }
}
