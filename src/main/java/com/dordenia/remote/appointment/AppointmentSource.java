/*
 * Names where an appointment came from, each with an integer code and a display title. match maps
 * a stored code back to a constant.
 */
package com.dordenia.remote.appointment;

public enum AppointmentSource {
    UNKNOWN      (-1, "Unknown"),
    CS_MAIN      (0, "CS Main"),
    MSB_PORTAL   (1, "MSB Portal"),
    ANDROID      (2, "Android");

    private int code;
    private String title;

    private AppointmentSource(int code, String title) {
        this.code = code;
        this.title = title;
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public static AppointmentSource match(int code) {
        // UNKNOWN is the fallback. For example, match(2) returns the constant with code 2, while
        // match(7) finds no code and returns UNKNOWN.
        AppointmentSource source = AppointmentSource.UNKNOWN;

        for (AppointmentSource aSource : AppointmentSource.values()) {
            if (aSource.getCode() == code) {
                source = aSource;
                break;
            }
        }

        return source;
    }
}
