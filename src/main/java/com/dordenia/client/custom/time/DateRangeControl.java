/*
 * Holds a start and end date, each with a time field, plus preset radio buttons and an All Dates
 * check box, and keeps them in step. Each preset's action listener computes its range from a fresh
 * GregorianCalendar of the current moment. It writes that range into the two date fields while
 * mStandardDateRangeBeingSet is raised, so the shared date-change listener does not treat the
 * write as a manual edit and switch to Other. A manual edit selects Other and unticks All Dates,
 * and ticking All Dates clears every field. Callers place the fields with the create...Component
 * methods, fetch the buttons through the getters to lay them out, and read results through the
 * getters that merge each date with its time.
 */
package com.dordenia.client.custom.time;

import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.Time;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class DateRangeControl {
	/**
	 * Initial selections accepted by setRange; INIT_ALL_DATES has no branch of its own there and,
	 * like null, ends up in the all-dates branch.
	 */
	public enum DATE_RANGE {INIT_NONE, INIT_MTD, INIT_NEXT_MONTH,INIT_LAST_MONTH,INIT_YTD, INIT_RECENT, INIT_ALL_DATES, INIT_TODAY, INIT_YESTERDAY};
	
	private DateField mStartDateField;
	private DateField mEndDateField;
	private TimeField mStartTimeField = null;
	private TimeField mEndTimeField = null;
	private JRadioButton mOtherDatesButton;
	private JRadioButton mYesterdayButton;
	private JRadioButton mMonthToDateButton;
	private JRadioButton mLastMonthButton;
	private JRadioButton mRemainderOfMonthButton;
	private JRadioButton mNextMonthButton;
	private JRadioButton mYearToDateButton;
	private JRadioButton mLastYearButton;
	private JRadioButton mRecentButton;
	private JCheckBox mAllDatesCheckBox;
	/**
	 * Raised by each preset listener around its writes to the date fields; while true, the
	 * date-change listener leaves the Other button alone.
	 */
	boolean mStandardDateRangeBeingSet = false;
	/**
	 * Raised only while the All Dates box clears the fields, so the date-change listener does not
	 * untick the box that caused the change.
	 */
	boolean mAllDatesRangeBeingSet = false;
	
	/**
	 * Order matters: addListeners captures the fields built by createLayout, and setRange works
	 * through doClick, which fires only the listeners already attached. A null range ends in the
	 * all-dates branch of setRange.
	 */
	public DateRangeControl(boolean displayCalendarButton, boolean displayFormat, DATE_RANGE initialRange) {
		createLayout(displayCalendarButton,displayFormat);
		addListeners();
		setRange(initialRange);
	}

	public DateRangeControl(boolean displayCalendarButton, boolean displayFormat) {
		this(displayCalendarButton,displayFormat,null);
	}
	
	/**
	 * Shows calendar buttons and no format, and starts with All Dates ticked through the null
	 * range.
	 */
	public DateRangeControl() {
		this(true,false);
	}
	
	/**
	 * Builds the widgets but places none of them in a container; the date fields go in through the
	 * create...Component methods and the buttons are reached through the getters.
	 */
	private void createLayout(boolean displayCalendarButton, boolean displayFormat) {
		mStartDateField = new DateField(displayCalendarButton,displayFormat);
		mEndDateField = new DateField(displayCalendarButton,displayFormat);
		mStartTimeField = new TimeField();
		mEndTimeField = new TimeField();
		
		mOtherDatesButton = new JRadioButton("Other");
		mOtherDatesButton.setToolTipText("Manually entered period");
		mOtherDatesButton.setOpaque(false);
		mMonthToDateButton = new JRadioButton("MTD");
		mMonthToDateButton.setToolTipText("From beginning of current month to today");
		mMonthToDateButton.setOpaque(false);
		mLastMonthButton = new JRadioButton("Last Month");
		mLastMonthButton.setToolTipText("Last month");
		mLastMonthButton.setOpaque(false);
		mRemainderOfMonthButton = new JRadioButton("To End Of Current Month");
		mRemainderOfMonthButton.setToolTipText("From today to end of current month");
		mRemainderOfMonthButton.setOpaque(false);
		mNextMonthButton = new JRadioButton("Next Month");
		mNextMonthButton.setToolTipText("Next month");
		mNextMonthButton.setOpaque(false);
		mYearToDateButton = new JRadioButton("YTD");
		mYearToDateButton.setToolTipText("From beginning of current year to today");
		mYearToDateButton.setOpaque(false);
		mRecentButton = new JRadioButton("Recent");
		mRecentButton.setToolTipText("3 Months + MTD");
		mRecentButton.setOpaque(false);
		mLastYearButton = new JRadioButton("Last Year");
		mLastYearButton.setOpaque(false);
		mYesterdayButton = new JRadioButton("Yesterday");
		mYesterdayButton.setOpaque(false);
	
		// One group makes the presets and Other mutually exclusive; the All Dates box stays
		// outside it, so it can be ticked alongside any of them.
		ButtonGroup group = new ButtonGroup();
		group.add(mMonthToDateButton);
		group.add(mLastMonthButton); 
		group.add(mRemainderOfMonthButton);
		group.add(mNextMonthButton);
		group.add(mYearToDateButton);
		group.add(mRecentButton);
		group.add(mLastYearButton);
		group.add(mOtherDatesButton);
		group.add(mYesterdayButton);
		
		mAllDatesCheckBox = new JCheckBox("All Dates");
		mAllDatesCheckBox.setOpaque(false);
	}

	
	
	/**
	 * Returns a fresh panel on each call, with start date, a dash and end date in columns 1, 3 and
	 * 5 and 2dlu gaps in columns 2 and 4. A Swing component has one parent, so placing the same
	 * date fields through another create method moves them out of the earlier panel.
	 */
	public JComponent createDateRangeComponent() {
		JPanel dateRangeComponent = new JPanel();
		dateRangeComponent.setOpaque(false);
		dateRangeComponent.setLayout(new FormLayout(
				new ColumnSpec[] {
					ColumnSpec.decode("left:default"),
					ColumnSpec.decode("left:2dlu"),
					ColumnSpec.decode("left:default"),
					ColumnSpec.decode("left:2dlu"),
					ColumnSpec.decode("left:default")
				},
				new RowSpec[] {
					FormFactory.DEFAULT_ROWSPEC
				}));
						
		dateRangeComponent.add(mStartDateField,new CellConstraints(1,1));
		
		JLabel label = new JLabel();
		label.setText("-");
		dateRangeComponent.add(label,new CellConstraints(3,1));
		
		dateRangeComponent.add(mEndDateField,new CellConstraints(5,1));
		return dateRangeComponent;
	}

	
	
	/**
	 * Lays the start date beside the start time; the end side gets its own panel from
	 * createEndDateTimeRangeComponent.
	 */
	public JComponent createStartDateTimeRangeComponent() {
		JPanel dateRangeComponent = new JPanel();
		dateRangeComponent.setOpaque(false);
		dateRangeComponent.setLayout(new FormLayout(
				new ColumnSpec[] {
					ColumnSpec.decode("left:default"),
					ColumnSpec.decode("left:2dlu"),
					ColumnSpec.decode("left:default")
				},
				new RowSpec[] {
					FormFactory.DEFAULT_ROWSPEC
				}));
						
		dateRangeComponent.add(mStartDateField,new CellConstraints(1,1));
		dateRangeComponent.add(mStartTimeField,new CellConstraints(3,1));
		return dateRangeComponent;
	}
	
	public JComponent createEndDateTimeRangeComponent() {
		JPanel dateRangeComponent = new JPanel();
		dateRangeComponent.setOpaque(false);
		dateRangeComponent.setLayout(new FormLayout(
				new ColumnSpec[] {
					ColumnSpec.decode("left:default"),
					ColumnSpec.decode("left:2dlu"),
					ColumnSpec.decode("left:default")
				},
				new RowSpec[] {
					FormFactory.DEFAULT_ROWSPEC
				}));
						
		dateRangeComponent.add(mEndDateField,new CellConstraints(1,1));
		dateRangeComponent.add(mEndTimeField,new CellConstraints(3,1));
		return dateRangeComponent;
	}
	
	
	/**
	 * Copies fields into final locals so the anonymous listeners can refer to them; the copies are
	 * taken now, so this must run after createLayout.
	 */
	private void addListeners() {
		final DateField startDateField = mStartDateField;
		final DateField endDateField = mEndDateField;
		final JCheckBox allDatesCheckBox = mAllDatesCheckBox;
		final JRadioButton otherDatesButton = mOtherDatesButton;
		
		mMonthToDateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					mStandardDateRangeBeingSet = true;
					GregorianCalendar cal = new GregorianCalendar();
					// The end takes today before the calendar is moved to day 1; swapping the
					// steps would give both fields the first of the month.
					endDateField.setDate(new DayDate(cal));
					cal.set(Calendar.DAY_OF_MONTH,1);
					startDateField.setDate(new DayDate(cal));
					mStandardDateRangeBeingSet = false;
			}
		});
		mLastMonthButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mStandardDateRangeBeingSet = true;
				
				GregorianCalendar cal = new GregorianCalendar();
				// Example: on March 31, adding -1 month gives the last valid day of February, day
				// 1 makes it February 1, and getActualMaximum then yields February 28, or 29 in a
				// leap year.
				cal.add(Calendar.MONTH, -1);
				cal.set(Calendar.DAY_OF_MONTH,1);
				startDateField.setDate(new DayDate(cal));
				cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
				endDateField.setDate(new DayDate(cal));
				mStandardDateRangeBeingSet = false;
			}
		});
		mRemainderOfMonthButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mStandardDateRangeBeingSet = true;
				GregorianCalendar cal = new GregorianCalendar();
				startDateField.setDate(new DayDate(cal));
				// Runs from today to the last day of this month; on that last day both ends are
				// the same date.
				cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
				endDateField.setDate(new DayDate(cal));
				mStandardDateRangeBeingSet = false;
			}
		});
		mNextMonthButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mStandardDateRangeBeingSet = true;
				
				GregorianCalendar cal = new GregorianCalendar();
				// Example: on January 31, adding one month clamps to the end of February, and the
				// range then becomes February 1 to the last day of February.
				cal.add(Calendar.MONTH, 1);
				cal.set(Calendar.DAY_OF_MONTH,1);
				startDateField.setDate(new DayDate(cal));
				cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
				endDateField.setDate(new DayDate(cal));
				mStandardDateRangeBeingSet = false;
			}
		});		
		mYearToDateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mStandardDateRangeBeingSet = true;
				GregorianCalendar cal = new GregorianCalendar();
				endDateField.setDate(new DayDate(cal));
				// Same ordering as month to date: the end takes today before day-of-year 1 moves
				// the calendar to January 1.
				cal.set(Calendar.DAY_OF_YEAR,1);
				startDateField.setDate(new DayDate(cal));
				mStandardDateRangeBeingSet = false;
			}
		});
		mLastYearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mStandardDateRangeBeingSet = true;
				
				GregorianCalendar cal = new GregorianCalendar();
				cal.add(Calendar.YEAR, -1);
				cal.set(Calendar.DAY_OF_YEAR,1);
				startDateField.setDate(new DayDate(cal));
				// getActualMaximum of DAY_OF_YEAR is 365 or 366, so the end lands on December 31
				// of last year.
				cal.set(Calendar.DAY_OF_YEAR, cal.getActualMaximum(Calendar.DAY_OF_YEAR));
				endDateField.setDate(new DayDate(cal));
				mStandardDateRangeBeingSet = false;
			}
		});
		mRecentButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mStandardDateRangeBeingSet = true;
				GregorianCalendar cal = new GregorianCalendar();
				endDateField.setDate(new DayDate(cal));
				// Example: on May 20 the end is May 20, three months back is February 20, and DATE
				// 1 makes the start February 1, which gives three whole months plus month to date.
				cal.add(Calendar.MONTH,-3);
				cal.set(Calendar.DATE,1);
				startDateField.setDate(new DayDate(cal));
				mStandardDateRangeBeingSet = false;
			}
		});

		mAllDatesCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Unticking leaves the fields as they are; only ticking clears them, through
				// clear(), with mAllDatesRangeBeingSet raised so the box itself stays ticked.
				boolean selected = allDatesCheckBox.isSelected();
				if (selected) {
					mAllDatesRangeBeingSet = true;
					clear();
					mAllDatesRangeBeingSet = false;
				}
			}
		});
		
		mYesterdayButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mStandardDateRangeBeingSet = true;
				GregorianCalendar cal = new GregorianCalendar();
				// add, unlike roll, carries into the month and year, so on March 1 the range is
				// the last day of February; start and end are the same day.
				cal.add(Calendar.DAY_OF_MONTH, -1);
				startDateField.setDate(new DayDate(cal));
				endDateField.setDate(new DayDate(cal));
				mStandardDateRangeBeingSet = false;
			}
		});
				

		// Registered on both date fields: a change not made by a preset selects Other, and a
		// change not made by the All Dates box unticks it.
		ActionListener dateListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!mStandardDateRangeBeingSet)
					otherDatesButton.setSelected(true);
				if (!mAllDatesRangeBeingSet)
					allDatesCheckBox.setSelected(false);
			}
		};
		
		mStartDateField.addDateChangeListener(dateListener);
		mEndDateField.addDateChangeListener(dateListener);
	}
	
	/**
	 * Goes through getStartDayTime, so the result carries the start time field's time as well as
	 * the date.
	 */
	public java.util.Date getStartDate() {
		return DayDateTime.toDate(getStartDayTime());
	}
	
	public java.util.Date getEndDate() {
		return DayDateTime.toDate(getEndDayTime());
	}
	
	/**
	 * Merges the start date with the start time field's value; returns null when the start date
	 * field has no date, whatever the time field holds.
	 */
	public DayDateTime getStartDayTime() {
		DayDateTime dayDateTime = mStartDateField.getDayDateTime();
		if (dayDateTime == null) {
			return null;
		} else {
			dayDateTime.setTime(mStartTimeField.getTime());
			return dayDateTime;
		}
	}
	
	public DayDateTime getEndDayTime() {
		DayDateTime dayDateTime = mEndDateField.getDayDateTime();
		if (dayDateTime == null) {
			return null;
		} else {
			dayDateTime.setTime(mEndTimeField.getTime());
			return dayDateTime;
		}
	}
	
	public DayDate getStartDay() {
		return mStartDateField.getDayDate();
	}
	
	public DayDate getEndDay() {
		return mEndDateField.getDayDate();
	}
	
	public void setStartDate(java.util.Date date) {
		mStartDateField.setDate(date);
	}
	
	public void setEndDate(java.util.Date date) {
		mEndDateField.setDate(date);
	}
	
	public void setStartDay(DayDate day) {
		mStartDateField.setDate(day);
	}
	
	public void setEndDay(DayDate day) {
		mEndDateField.setDate(day);
	}
	
	public boolean hasStartDate() {
		return mStartDateField.hasDate();
	}
	
	public boolean hasEndDate() {
		return mEndDateField.hasDate();
	}
	
	/**
	 * Drives the presets through doClick so their listeners compute and write the range exactly as
	 * a user click would.
	 */
	public void setRange(DATE_RANGE range) {
		if (range == DATE_RANGE.INIT_NONE)
		{
			// leave the fields as they are
		}
		else if (range == DATE_RANGE.INIT_MTD)
		     mMonthToDateButton.doClick();
		else if (range == DATE_RANGE.INIT_NEXT_MONTH)
		     mNextMonthButton.doClick();
		else if (range == DATE_RANGE.INIT_LAST_MONTH)
			mLastMonthButton.doClick();
		else if (range == DATE_RANGE.INIT_YTD) 
			mYearToDateButton.doClick();
		else if (range == DATE_RANGE.INIT_YESTERDAY)
			mYesterdayButton.doClick();
		else if (range == DATE_RANGE.INIT_RECENT) 
			mRecentButton.doClick();
		else if (range == DATE_RANGE.INIT_TODAY) {
			// Today has no preset button: Other is clicked first, then both fields are set to the
			// current day without raising mStandardDateRangeBeingSet.
			mOtherDatesButton.doClick();
			GregorianCalendar cal = new GregorianCalendar();
			mStartDateField.setDate(new DayDate(cal));
			mEndDateField.setDate(new DayDate(cal));
		}
		else {
			// Month to date is clicked to select a radio button, then doClick on an unticked box
			// ticks it, which clears both dates and times; on a box that is already ticked,
			// doClick would untick it and the month-to-date dates would stay.
			mMonthToDateButton.doClick();
			mAllDatesCheckBox.doClick();
		}
	}
	
	/**
	 * A missing date on either side counts as valid; otherwise the range is valid unless the end
	 * is strictly before the start, times included, so equal start and end pass.
	 */
	private boolean hasValidRange() {
		if (mStartDateField.hasDate() && mEndDateField.hasDate())
			return !(getEndDate().before(getStartDate()));
		else
			return true;
	}
	
	/**
	 * Puts the same date in both date fields and copies its time of day into both time fields;
	 * when DayDateTime.toDayDateTime yields null, both time fields are cleared instead.
	 */
	public void setDates(java.util.Date date) {
		mStartDateField.setDate(date);
		mEndDateField.setDate(date);
		
		DayDateTime dayTime = DayDateTime.toDayDateTime(date);
		if (dayTime == null) {
			mStartTimeField.setTime(null);
			mEndTimeField.setTime(null);
		} else {
			Time time = dayTime.getTime();
			mStartTimeField.setTime(time);
			mEndTimeField.setTime(time);
		}
	}
	
	public void clear() {
		setDates(null);
	}
	
	public void setEnabled(boolean enabled) {
		setEnabled(enabled,true);
	}
	
	/**
	 * The second flag lets callers lock the dates, times and presets while leaving the All Dates
	 * box usable; the date fields are also made non-editable.
	 */
	public void setEnabled(boolean enabled, boolean includingAllDatesCheckBox) {
		
		mStartDateField.setEnabled(enabled);
		mEndDateField.setEnabled(enabled);
		mStartDateField.setEditable(enabled);
		mEndDateField.setEditable(enabled);
			
		mStartTimeField.setEnabled(enabled);
		mEndTimeField.setEnabled(enabled);
		mOtherDatesButton.setEnabled(enabled);
		mMonthToDateButton.setEnabled(enabled);
		mLastMonthButton.setEnabled(enabled);
		mRemainderOfMonthButton.setEnabled(enabled);
		mNextMonthButton.setEnabled(enabled);
		mYearToDateButton.setEnabled(enabled);
		mLastYearButton.setEnabled(enabled);
		mRecentButton.setEnabled(enabled);
		mYesterdayButton.setEnabled(enabled);
		if(includingAllDatesCheckBox)
			mAllDatesCheckBox.setEnabled(enabled);
	}
	
	/**
	 * Returns the first problem found, checking start, then end, then order, or null when all
	 * pass. Example: with names From and To and an end before the start, it returns "From is after
	 * To".
	 */
	public String getErrorMessage(String startFieldName, String endFieldName) {
		if (!mStartDateField.hasValidValue())
			return mStartDateField.getErrorMessage(startFieldName);
		else if (!mEndDateField.hasValidValue())
			return mEndDateField.getErrorMessage(endFieldName);
		else if (!hasValidRange())
			return startFieldName + " is after "+endFieldName;
		else
			return null;
	}

	public JRadioButton getMonthToDateButton() {
		return mMonthToDateButton;
	}

	public JRadioButton getLastMonthButton() {
		return mLastMonthButton;
	}
	public JRadioButton getRemainderOfMonthButton() {
		return mRemainderOfMonthButton;
	}
	public JRadioButton getNextMonthButton() {
		return mNextMonthButton;
	}
	public JRadioButton getYearToDateButton() {
		return mYearToDateButton;
	}
	public JRadioButton getLastYearButton() {
		return mLastYearButton;
	}
	
	public JRadioButton getRecentButton() {
		return mRecentButton;
	}
	
	public JRadioButton getOtherDatesButton() {
		return mOtherDatesButton;
	}
	
	public JRadioButton getYesterdayButton() {
		return mYesterdayButton;
	}

	public JCheckBox getAllDatesCheckBox() {
		return mAllDatesCheckBox;
	}
	
	/**
	 * Covers only the radio buttons and the check box; the date and time fields keep their own
	 * opacity.
	 */
	public void setOpaque(boolean isOpaque) {
		mOtherDatesButton.setOpaque(isOpaque);
		mMonthToDateButton.setOpaque(isOpaque);
		mLastMonthButton.setOpaque(isOpaque);
		mRemainderOfMonthButton.setOpaque(isOpaque);
		mNextMonthButton.setOpaque(isOpaque);
		mYearToDateButton.setOpaque(isOpaque);
		mLastYearButton.setOpaque(isOpaque);
		mRecentButton.setOpaque(isOpaque);
		mYesterdayButton.setOpaque(isOpaque);
		mAllDatesCheckBox.setOpaque(isOpaque);
	}

}
