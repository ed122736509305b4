/*
 * Formats Date, Calendar and DayDateTime cells as a time of day, using one pattern chosen by the
 * twelve/twenty-four-hour flag and the extended flag.
 */
package com.dordenia.client.lookandfeel;

import com.dordenia.remote.util.DayDateTime;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JTable;

public class TimeTableCellRenderer extends LookAndFeelTableCellRenderer {
//
// Members
//

private boolean mTwentyFourHourFormat;
private boolean mExtendedFormat;
private DateFormat mFormat = null;

//
// Constructor
//

public TimeTableCellRenderer(boolean showFocus, boolean twentyFourHourFormat, boolean extendedFormat) {
	super(showFocus);
	mTwentyFourHourFormat = twentyFourHourFormat;
	mExtendedFormat = extendedFormat;
}

public TimeTableCellRenderer(boolean showFocus) {
	this(showFocus, false, false);
}

//
// LookAndFeelTableCellRenderer Methods
//

protected void customize(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	// Calendar and DayDateTime are converted to Date first; other values get no text set here.
	if (value instanceof Date) {
		setText(getFormat().format((Date)value));
	} else if (value instanceof Calendar) {
		setText(getFormat().format(((Calendar)value).getTime()));
	} else if (value instanceof DayDateTime) {
		setText(getFormat().format(((DayDateTime)value).toDate()));
	}
}

/**
 * Builds the format once on first use and keeps it for this renderer, so the flags set in the
 * constructor fix the pattern. Example for 14:05:09.007: "14:05", "14:05:09:007", "02:05PM" or
 * "02:05:09:007PM", with the marker text following the default locale.
 */
private DateFormat getFormat() {
	if (mFormat == null) {
		if (mTwentyFourHourFormat) {
			if (mExtendedFormat) {
				mFormat = new SimpleDateFormat("HH:mm:ss:SSS");
			} else {
				mFormat = new SimpleDateFormat("HH:mm");
			}
		} else {
			if (mExtendedFormat) {
				mFormat = new SimpleDateFormat("hh:mm:ss:SSSaa");
			} else {
				mFormat = new SimpleDateFormat("hh:mmaa");
			}
		}
	}
	return mFormat;
}

public int getPreferredColumnWidth() {
	// Preferred and maximum widths match, so the column does not grow past the pattern's expected
	// size: 100 for extended, 80 otherwise.
	return mExtendedFormat ? 100 : 80;
}

public int getMaximumColumnWidth() {
    return mExtendedFormat ? 100 : 80;
  }

public int getMinimumColumnWidth() {
    return 10;
  }

}
