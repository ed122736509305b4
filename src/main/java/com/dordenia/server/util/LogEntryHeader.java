/*
 * Holds one log entry's timestamp, its preformatted timestamp text, a priority flag and a
 * description, and renders them as a single header line.
 */
package com.dordenia.server.util;

import java.util.Date;

/**
 * This class handles the common information for log entry header, which
 * contains what time and date the entry occurred, its priority, and a
 * description.
 *
 */
public class LogEntryHeader {
    /**
     * Both markers are six characters wide, so descriptions line up whether or not the entry is
     * high priority.
     */
    private static final String HIGH_PRIORITY_TEXT = " *HP* ";
    private static final String NORMAL_PRIORITY_TEXT = "      ";

    public LogEntryHeader(final Date dateTime, final String dateTimeFormatted, final boolean isHighPriority, final String description) {
        mADateTimeFormatted = dateTimeFormatted;
        mDateTime = dateTime;
        mHighPriority = isHighPriority;
        mADescription = description;
    }

    public LogEntryHeader() {
    }

    @Override
    public String toString() {
        // Joins the formatted time, the marker and the description with no other separators. For
        // example, text 10:05 with high priority and description disk full gives "10:05 *HP* disk
        // full". The Date field is not used here, and a null field is appended as the text null.
        final String suffix = (mHighPriority ? HIGH_PRIORITY_TEXT : NORMAL_PRIORITY_TEXT);
        final StringBuffer buf = new StringBuffer(200);
        buf.append(mADateTimeFormatted);
        buf.append(suffix);
        buf.append(mADescription);
        return buf.toString();
    }

    public String getADateTimeFormatted() {
        return mADateTimeFormatted;
    }
    public void setADateTimeFormatted(String dateTimeFormatted) {
        this.mADateTimeFormatted = dateTimeFormatted;
    }
    public Date getDateTime() {
        return mDateTime;
    }
    public void setDateTime(Date dateTime) {
        this.mDateTime = dateTime;
    }
    public boolean isHighPriority() {
        return mHighPriority;
    }
    public void setHighPriority(boolean highPriority) {
        this.mHighPriority = highPriority;
    }
    public String getADescription() {
        return mADescription;
    }
    public void setADescription(String description) {
        this.mADescription = description;
    }

    /**
     * These fields are package-private and also reachable through the accessors. The no-argument
     * constructor leaves them null and false.
     */
    String mADateTimeFormatted;
    Date mDateTime;
    boolean mHighPriority;
    String mADescription;
}
