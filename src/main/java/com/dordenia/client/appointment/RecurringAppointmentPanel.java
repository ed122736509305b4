/*
 * Provides a Swing panel where a user builds a recurrence rule for an appointment that starts on a
 * given day, then turns the choices into a RepeatPattern, a first-occurrence date and an end
 * condition. The constructor first derives calendar facts from the start day (weekday name, day in
 * month, week-of-month word, month name) and then builds the controls. The default-value setters
 * read those derived fields, so derivation must always run before them. Four frequency radio
 * buttons switch a CardLayout among daily, weekly, monthly and yearly cards and reset that card's
 * defaults. Callers read results through getRepeatPattern, getSelectedStartDay, getSelectedEndDay
 * and the until getters, and resetStartDay re-derives everything for a new day.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.clinic.ClinicLocationListCellRenderer;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.resource.RepeatPattern;
import com.dordenia.remote.resource.RepeatPatternAnnually;
import com.dordenia.remote.resource.RepeatPatternMonthly;
import com.dordenia.remote.resource.RepeatPatternMonthlyDay;
import com.dordenia.remote.resource.RepeatPatternWeeklyDay;
import com.dordenia.remote.util.Time;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Holds the derived start-day fields plus every control; the controls double as the panel's state,
 * since the getters read radio buttons, check boxes, combos and number fields directly rather than
 * any separate model.
 */
public class RecurringAppointmentPanel extends JPanel {
    /**
     * Produces the full weekday name in the default locale; the result is matched against the DAY_
     * constants in setWeeklyDefaultValues and handed to the weekday combos, so those matches rely
     * on the locale yielding these English names.
     */
    private final static SimpleDateFormat DAY_OF_WEEK_FORMAT = new SimpleDateFormat("EEEE");
    /**
     * Two-digit day of month that setSelectedStartDay parses back to an int, so "07" becomes 7.
     */
    private final static SimpleDateFormat DAY_IN_MONTH_FORMAT = new SimpleDateFormat("dd");
    private final static SimpleDateFormat MONTH_IN_YEAR_FORMAT = new SimpleDateFormat("MMMM");
    /**
     * Listed Sunday first because getSelectedStartDay adds 1 to a weekday combo index to get
     * Calendar.DAY_OF_WEEK, where SUNDAY is 1 and SATURDAY is 7.
     */
    private final static String DAY_SUNDAY = "Sunday";
    private final static String DAY_MONDAY = "Monday";
    private final static String DAY_TUESDAY = "Tuesday";
    private final static String DAY_WEDNESDAY = "Wednesday";
    private final static String DAY_THURSDAY = "Thursday";
    private final static String DAY_FRIDAY = "Friday";
    private final static String DAY_SATURDAY = "Saturday";
    /**
     * Combo items and mSelectedWeekNumber are these very constants, which is what lets
     * getSelectedStartDay compare them with == and map first..fifth to 1..5.
     */
    private final static String COUNT_FIRST = "first";
    private final static String COUNT_SECOND = "second";
    private final static String COUNT_THIRD = "third";
    private final static String COUNT_FOURTH = "fourth";
    private final static String COUNT_FIFTH = "fifth";
    /**
     * Kept in January-to-December order so a month combo's index equals the zero-based
     * Calendar.MONTH value used in getSelectedStartDay.
     */
    private final static String MONTH_JANUARY = "January";
    private final static String MONTH_FEBRUARY = "February";
    private final static String MONTH_MARCH = "March";
    private final static String MONTH_APRIL = "April";
    private final static String MONTH_MAY = "May";
    private final static String MONTH_JUNE = "June";
    private final static String MONTH_JULY = "July";
    private final static String MONTH_AUGUST = "August";
    private final static String MONTH_SEPTEMBER = "September";
    private final static String MONTH_OCTOBER = "October";
    private final static String MONTH_NOVEMBER = "November";
    private final static String MONTH_DECEMBER = "December";
    /**
     * Twelve-hour pattern with AM/PM marker, so 14:05 formats as "02:05PM".
     */
    private final DateFormat  TIME_FORMAT = new SimpleDateFormat("hh:mmaa");
    /**
     * Scratch calendar reused by formatTime; only hour and minute are overwritten, so its date
     * part stays whatever it held when the panel was created.
     */
    private final GregorianCalendar TIME_FORMAT_CAL = new GregorianCalendar();

    /**
     * Start and end times are both built from the same start day, so they always hold the same
     * time.
     */
    private Time mSelectedStartTime;
    private Time mSelectedEndTime;
    String mSelectedTimeText;
    /**
     * Range 1 to 5, from ceil(dayOfMonth / 7.0).
     */
    private int mSelectedWeekOfMonth;
    private int mSelectedDayInMonth;
    private String mSelectedDayOfWeek;
    /**
     * One of the COUNT_ words chosen from mSelectedWeekOfMonth; preselected in the "first..fifth"
     * combos.
     */
    private String mSelectedWeekNumber;
    private String mSelectedMonthInYear;
    /**
     * The start day's date with hour, minute, second and millisecond zeroed; getSelectedStartDay
     * takes year, month and date from it.
     */
    private GregorianCalendar mSelectedStartDay;
    /**
     * Built from the clinic location keys with the clinic location cell renderer.
     */
    DBKeyComboBox mTempLocationCombo;
	/**
	 * Interval for the weekly rule; getRepeatPattern turns an entered 0 into 1.
	 */
	private NumberField mRepeatWeeklyFreqField = new NumberField(2, 0, false);
	private NumberField mRepeatMonthlyDateMonthFreqField = new NumberField(2, 0, false);
	private NumberField mRepeatMonthlyDayMonthFreqField = new NumberField(2, 0, false);
	private NumberField mRepeatYearlyFreqField = new NumberField(2, 0, false);
    /**
     * Daily sub-options; they map to fixed seven-day masks in getRepeatPattern.
     */
    private JRadioButton mRepeatEveryDayButton = new JRadioButton("Every Day");
    private JRadioButton mRepeatWeekdayButton = new JRadioButton("Every Weekday");
    private JRadioButton mRepeatWeekendButton = new JRadioButton("Every Weekend");
    /**
     * Frequency choices; each button's text is also the name of its card in mCardPanel.
     */
    private JRadioButton mRepeatDailyButton = new JRadioButton("Daily");
    private JRadioButton mRepeatWeeklyButton = new JRadioButton("Weekly");
    private JRadioButton mRepeatMonthlyButton = new JRadioButton("Monthly");
    private JRadioButton mRepeatYearlyButton = new JRadioButton("Yearly");
    /**
     * Monthly and yearly each offer a by-date and a by-weekday form, kept exclusive by their own
     * button groups.
     */
    private JRadioButton mMonthlyDateFreqButton = new JRadioButton("Day");
    private JRadioButton mMonthlyDayFreqButton = new JRadioButton("The");
    private JRadioButton mYearlyDateFreqButton = new JRadioButton("On");
    private JRadioButton mYearlyDayFreqButton = new JRadioButton("On the");
    /**
     * End conditions; exactly one is kept selected and each enables its own input and disables the
     * other.
     */
    private JRadioButton mUntilEndAfterButton = new JRadioButton("End After ");
    private JRadioButton mUntilEndByButton = new JRadioButton("End By: ");
    /**
     * Weekday check boxes for the weekly rule; their selected flags go into RepeatPatternWeeklyDay
     * in Sunday-to-Saturday order.
     */
    private JCheckBox mSundayBox = new JCheckBox(DAY_SUNDAY);
    private JCheckBox mMondayBox = new JCheckBox(DAY_MONDAY);
    private JCheckBox mTuesdayBox = new JCheckBox(DAY_TUESDAY);
    private JCheckBox mWednesdayBox = new JCheckBox(DAY_WEDNESDAY);
    private JCheckBox mThursdayBox = new JCheckBox(DAY_THURSDAY);
    private JCheckBox mFridayBox = new JCheckBox(DAY_FRIDAY);
    private JCheckBox mSaturdayBox = new JCheckBox(DAY_SATURDAY);
    /**
     * Day number for the monthly by-date rule, defaulted to the start day's day in month.
     */
    private NumberField mMonthlyDateField = new NumberField(2, 0, false);
    /**
     * Defaulted to the start day's day in month but read back in getSelectedStartDay as a day of
     * the year.
     */
    private NumberField mYearlyDateField = new NumberField(2, 0, false);
    /**
     * Occurrence count; enabled only while End After is selected and blanked when End By is
     * chosen.
     */
    private NumberField mUntilEndAfterField = new NumberField(2, 0, false);
    /**
     * Created in createCommonFields rather than here because it is initialized with the start day.
     */
    private DateField mUntilDateField;

    /**
     * CardLayout container whose visible card follows the selected frequency button.
     */
    private JPanel mCardPanel = null;
	private JPanel mRepeatPanel = null;

    /**
     * The anonymous subclass caps the maximum size at the preferred size so a BoxLayout row does
     * not stretch the combo across the spare width; the five combos below use the same trick.
     */
    JComboBox mMonthlyDayBox = new JComboBox(
            new String[] {DAY_SUNDAY, DAY_MONDAY, DAY_TUESDAY, DAY_WEDNESDAY, DAY_THURSDAY, DAY_FRIDAY, DAY_SATURDAY}) {
        public Dimension getMaximumSize() { return getPreferredSize(); }
    };

    /**
     * Week-of-month word for the monthly by-weekday rule.
     */
    JComboBox  mMonthlyDayCountBox = new JComboBox(
            new String[] {COUNT_FIRST, COUNT_SECOND, COUNT_THIRD, COUNT_FOURTH, COUNT_FIFTH}) {
        public Dimension getMaximumSize() { return getPreferredSize(); }
    };

    /**
     * Month for the yearly by-date form; getSelectedStartDay does not read it.
     */
    JComboBox mYearlyDateMonthBox = new JComboBox(
            new String[] {MONTH_JANUARY, MONTH_FEBRUARY, MONTH_MARCH, MONTH_APRIL, MONTH_MAY, MONTH_JUNE,
            MONTH_JULY, MONTH_AUGUST, MONTH_SEPTEMBER, MONTH_OCTOBER, MONTH_NOVEMBER, MONTH_DECEMBER}) {
        public Dimension getMaximumSize() { return getPreferredSize(); }
    };

    /**
     * Weekday for the yearly by-weekday rule; index plus 1 gives Calendar.DAY_OF_WEEK.
     */
    JComboBox mYearlyDayBox = new JComboBox(
            new String[] {DAY_SUNDAY, DAY_MONDAY, DAY_TUESDAY, DAY_WEDNESDAY, DAY_THURSDAY, DAY_FRIDAY, DAY_SATURDAY}) {
        public Dimension getMaximumSize() { return getPreferredSize(); }
    };
    JComboBox mYearlyDayCountBox = new JComboBox(
            new String[] {COUNT_FIRST, COUNT_SECOND, COUNT_THIRD, COUNT_FOURTH, COUNT_FIFTH}) {
        public Dimension getMaximumSize() { return getPreferredSize(); }
    };

    /**
     * Month for the yearly by-weekday rule; its index is used directly as Calendar.MONTH.
     */
    JComboBox mYearlyDayMonthBox = new JComboBox(
            new String[] {MONTH_JANUARY, MONTH_FEBRUARY, MONTH_MARCH, MONTH_APRIL, MONTH_MAY, MONTH_JUNE,
                MONTH_JULY, MONTH_AUGUST, MONTH_SEPTEMBER, MONTH_OCTOBER, MONTH_NOVEMBER, MONTH_DECEMBER}) {
        public Dimension getMaximumSize() { return getPreferredSize(); }
    };

   /**
    * Public Constructor
    */
	public RecurringAppointmentPanel(GregorianCalendar startDay)
	{
        // Must run first: it fills the derived start-day fields and creates mUntilDateField, both
        // of which createCommonTrailer's default setters and listeners use.
        createCommonFields(startDay);
		// The layout is set before createCommonTrailer adds mRepeatPanel so the panel stacks
		// vertically.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        createCommonTrailer();
	}

    /**
     * Writes hour and minute into the shared calendar and formats it, so hour 9, minute 30 gives
     * "09:30AM".
     */
    private String formatTime(Time time)
    {
        TIME_FORMAT_CAL.set(GregorianCalendar.HOUR_OF_DAY, time.getHour());
        TIME_FORMAT_CAL.set(GregorianCalendar.MINUTE, time.getMinute());
        return TIME_FORMAT.format(TIME_FORMAT_CAL.getTime());
    }

    private void createCommonFields(GregorianCalendar startDay)
    {
        // Same object as startDay, not a copy, so the until date starts equal to the start day.
        GregorianCalendar endDay = startDay; // default to same day
        this.setSelectedStartDay(startDay);
        mUntilDateField = new DateField();
        mUntilDateField.setDate(endDay);
        mTempLocationCombo = new DBKeyComboBox(ClinicClient.getClinicLocationKeys(), new ClinicLocationListCellRenderer(), true);
	}

    
    /**
     * Wires listeners, groups buttons, lays out the until row, the frequency column and the four
     * cards, applies defaults and selects Weekly plus End By as the initial state.
     */
    private void  createCommonTrailer()
    {
        // Selecting all text on focus lets a typed number replace the old value; the same listener
        // pattern repeats for the other interval and date fields below.
        mRepeatWeeklyFreqField.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent evt) {
                Object source = evt.getSource();
                if(source instanceof JTextField) {
                    ((JTextField)source).selectAll();
                }
            }

            public void focusLost(FocusEvent evt)
            {
            }
        });

        mMonthlyDateField.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent evt) {
                Object source = evt.getSource();
                if(source instanceof JTextField) {
                    ((JTextField)source).selectAll();
                }
            }

            public void focusLost(FocusEvent evt)
            {
            }
        });

        mRepeatMonthlyDateMonthFreqField.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent evt) {
                Object source = evt.getSource();
                if(source instanceof JTextField) {
                    ((JTextField)source).selectAll();
                }
            }

            public void focusLost(FocusEvent evt)
            {
            }
        });

        mRepeatMonthlyDayMonthFreqField.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent evt) {
                Object source = evt.getSource();
                if(source instanceof JTextField) {
                    ((JTextField)source).selectAll();
                }
            }

            public void focusLost(FocusEvent evt)
            {
            }
        });


        mRepeatYearlyFreqField.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent evt) {
                Object source = evt.getSource();
                if(source instanceof JTextField) {
                    ((JTextField)source).selectAll();
                }
            }

            public void focusLost(FocusEvent evt)
            {
            }
        });

        // Captured into a final local so the anonymous listener can reach the date field.
        final DateField untilDataField = mUntilDateField;
        // Empties the End By date; attached to every frequency and daily option and to End After,
        // so any of those clicks leaves the date blank.
        final ActionListener clearDateListener = new ActionListener() {
            public void actionPerformed(ActionEvent event)
            {
                untilDataField.setDate((Date)null);
            }
        };

        mRepeatEveryDayButton.addActionListener(clearDateListener);
        mRepeatWeekdayButton.addActionListener(clearDateListener);
        mRepeatWeekendButton.addActionListener(clearDateListener);
        // Choosing Daily preselects Every Weekday so the daily group is never left without a
        // choice.
        mRepeatDailyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event)
            {
                if (event.getSource() instanceof JRadioButton) {
                    final JRadioButton button = (JRadioButton) event.getSource();
                    if (button.isSelected()) {
                        mRepeatWeekdayButton.setSelected(true);
                    }
                }
            }
        });
        // Re-ticks only the start day's weekday, then resets the interval to 1 when the button is
        // selected.
        mRepeatWeeklyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event)
            {
                setWeeklyDefaultValues();
                if (event.getSource() instanceof JRadioButton) {
                    final JRadioButton button = (JRadioButton) event.getSource();
                    if (button.isSelected()) {
                        mRepeatWeeklyFreqField.setIntValue(1);
                    }
                }
            }
        });
        // Reloads monthly defaults and makes the by-date form the active one.
        mRepeatMonthlyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event)
            {
                setMonthlyDefaultValues();
                if (event.getSource() instanceof JRadioButton) {
                    final JRadioButton button = (JRadioButton) event.getSource();
                    if (button.isSelected()) {
                        mMonthlyDateFreqButton.setSelected(true);
						mRepeatMonthlyDateMonthFreqField.setIntValue(1);
						mRepeatMonthlyDayMonthFreqField.setIntValue(1);
                    }
                }
            }
        });
        // Reloads yearly defaults and makes the by-date form the active one with a one-year
        // interval.
        mRepeatYearlyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event)
            {
                setYearlyDefaultValues();
                if (event.getSource() instanceof JRadioButton) {
                    final JRadioButton button = (JRadioButton) event.getSource();
                    if (button.isSelected()) {
                        mYearlyDateFreqButton.setSelected(true);
						mRepeatYearlyFreqField.setIntValue(1);
                    }
                }
            }
        });
        // Because every frequency click clears the date, switching frequency leaves End By with an
        // empty date even though End By stays selected.
        mRepeatDailyButton.addActionListener(clearDateListener);
        mRepeatWeeklyButton.addActionListener(clearDateListener);
        mRepeatMonthlyButton.addActionListener(clearDateListener);
        mRepeatYearlyButton.addActionListener(clearDateListener);

        // Switches to counting occurrences: enables the count field and empties and disables the
        // date.
        mUntilEndAfterButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event)
            {
                if (event.getSource() instanceof JRadioButton) {
                    final JRadioButton button = (JRadioButton) event.getSource();
                    if (button.isSelected()) {
                        mUntilEndAfterField.setEnabled(true);
                        mUntilDateField.setDate((Date) null);
                        mUntilDateField.setEnabled(false);
                    }
                }
            }
        });
        // Switches to an end date: blanks and disables the count and enables the date field, which
        // keeps whatever date it holds, possibly none after an earlier clear.
        mUntilEndByButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event)
            {
                if (event.getSource() instanceof JRadioButton) {
                    final JRadioButton button = (JRadioButton) event.getSource();
                    if (button.isSelected()) {
                        mUntilEndAfterField.setText("");
                        mUntilEndAfterField.setEnabled(false);
                        mUntilDateField.setEnabled(true);
                    }
                }
            }
        });
        mUntilEndAfterButton.addActionListener(clearDateListener);

        // create button groups
        ButtonGroup freqGroup = new ButtonGroup();
        // Frequency buttons are exclusive among themselves; the daily group is separate, so its
        // choice survives switching to another frequency and back.
        freqGroup.add(mRepeatDailyButton);
        freqGroup.add(mRepeatWeeklyButton);
        freqGroup.add(mRepeatMonthlyButton);
        freqGroup.add(mRepeatYearlyButton);
        ButtonGroup dailyGroup = new ButtonGroup();
        dailyGroup.add(mRepeatEveryDayButton);
        dailyGroup.add(mRepeatWeekdayButton);
        dailyGroup.add(mRepeatWeekendButton);
        ButtonGroup monthlyGroup = new ButtonGroup();
        monthlyGroup.add(mMonthlyDateFreqButton);
        monthlyGroup.add(mMonthlyDayFreqButton);
        ButtonGroup yearlyGroup = new ButtonGroup();
        yearlyGroup.add(mYearlyDateFreqButton);
        yearlyGroup.add(mYearlyDayFreqButton);
        ButtonGroup untilGroup = new ButtonGroup();
        untilGroup.add(mUntilEndAfterButton);
        untilGroup.add(mUntilEndByButton);

        // build until panel
        JPanel untilEndAfterPanel = new JPanel();
        untilEndAfterPanel.setLayout(new BoxLayout(untilEndAfterPanel, BoxLayout.X_AXIS));
        untilEndAfterPanel.add(mUntilEndAfterButton);
        untilEndAfterPanel.add(Box.createHorizontalStrut(5));
        untilEndAfterPanel.add(mUntilEndAfterField);
        untilEndAfterPanel.add(Box.createHorizontalStrut(5));
        untilEndAfterPanel.add(new JLabel("occurrences"));
        untilEndAfterPanel.add(Box.createHorizontalGlue());
        JPanel untilEndByPanel = new JPanel();
        untilEndByPanel.setLayout(new BoxLayout(untilEndByPanel, BoxLayout.X_AXIS));
        untilEndByPanel.add(mUntilEndByButton);
        untilEndByPanel.add(Box.createHorizontalStrut(5));
        untilEndByPanel.add(mUntilDateField);
        untilEndByPanel.add(Box.createHorizontalGlue());
        JPanel untilNamePanel = new JPanel();
        untilNamePanel.setLayout(new BoxLayout(untilNamePanel, BoxLayout.Y_AXIS));
        // The trailing spaces pad the label away from the radio buttons.
        untilNamePanel.add(new JLabel("Until:" + "    "));
        untilNamePanel.add(Box.createVerticalGlue());
        JPanel untilFreqPanel = new JPanel();
        untilFreqPanel.setLayout(new BoxLayout(untilFreqPanel, BoxLayout.Y_AXIS));
        untilFreqPanel.add(untilEndAfterPanel);
        untilFreqPanel.add(untilEndByPanel);
        untilFreqPanel.add(Box.createVerticalGlue());
        JPanel untilPanel = new JPanel();
        untilPanel.setLayout(new BoxLayout(untilPanel, BoxLayout.X_AXIS));
        untilPanel.add(untilNamePanel);
        untilPanel.add(untilFreqPanel);
        
        // build frequency panel
        JPanel freqDailyPanel = new JPanel();
        freqDailyPanel.setLayout(new BoxLayout(freqDailyPanel, BoxLayout.X_AXIS));
        freqDailyPanel.add(mRepeatDailyButton);
        freqDailyPanel.add(Box.createHorizontalStrut(5));
        freqDailyPanel.add(Box.createHorizontalGlue());
        JPanel freqWeeklyPanel = new JPanel();
        freqWeeklyPanel.setLayout(new BoxLayout(freqWeeklyPanel, BoxLayout.X_AXIS));
        freqWeeklyPanel.add(mRepeatWeeklyButton);
        freqWeeklyPanel.add(Box.createHorizontalStrut(5));
        freqWeeklyPanel.add(Box.createHorizontalGlue());
        JPanel freqMonthlyPanel = new JPanel();
        freqMonthlyPanel.setLayout(new BoxLayout(freqMonthlyPanel, BoxLayout.X_AXIS));
        freqMonthlyPanel.add(mRepeatMonthlyButton);
        freqMonthlyPanel.add(Box.createHorizontalStrut(5));
        freqMonthlyPanel.add(Box.createHorizontalGlue());
        JPanel freqYearlyPanel = new JPanel();
        freqYearlyPanel.setLayout(new BoxLayout(freqYearlyPanel, BoxLayout.X_AXIS));
        freqYearlyPanel.add(mRepeatYearlyButton);
        freqYearlyPanel.add(Box.createHorizontalStrut(5));
        freqYearlyPanel.add(Box.createHorizontalGlue());
        JPanel freqPanel = new JPanel();
        freqPanel.setLayout(new BoxLayout(freqPanel, BoxLayout.Y_AXIS));
        freqPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        freqPanel.add(Box.createHorizontalStrut(5));
        freqPanel.add(freqDailyPanel);
        freqPanel.add(freqWeeklyPanel);
        freqPanel.add(freqMonthlyPanel);
        freqPanel.add(freqYearlyPanel);
        freqPanel.add(Box.createVerticalGlue());

        // build daily frequency panel
        JPanel dailyPanel = new JPanel();
        dailyPanel.setLayout(new BoxLayout(dailyPanel, BoxLayout.Y_AXIS));
        dailyPanel.add(mRepeatWeekdayButton);
        dailyPanel.add(mRepeatWeekendButton);
        dailyPanel.add(mRepeatEveryDayButton);

        // build weekly frequency panel
        JPanel repeatWeeklyFreqPanel = new JPanel();
        repeatWeeklyFreqPanel.setLayout(new BoxLayout(repeatWeeklyFreqPanel, BoxLayout.X_AXIS));
        repeatWeeklyFreqPanel.add(Box.createHorizontalStrut(5));
        repeatWeeklyFreqPanel.add(new JLabel("Recur every "));
        repeatWeeklyFreqPanel.add(mRepeatWeeklyFreqField);
        repeatWeeklyFreqPanel.add(new JLabel(" week(s) on:"));
        repeatWeeklyFreqPanel.add(Box.createHorizontalGlue());
        // The seven weekday boxes are split across two rows, Sunday to Wednesday and Thursday to
        // Saturday.
        JPanel daysPanel1 = new JPanel();
        daysPanel1.setLayout(new BoxLayout(daysPanel1, BoxLayout.X_AXIS));
        daysPanel1.add(Box.createHorizontalStrut(5));
        daysPanel1.add(mSundayBox);
        daysPanel1.add(mMondayBox);
        daysPanel1.add(mTuesdayBox);
        daysPanel1.add(mWednesdayBox);
        daysPanel1.add(Box.createHorizontalGlue());
        JPanel daysPanel2 = new JPanel();
        daysPanel2.setLayout(new BoxLayout(daysPanel2, BoxLayout.X_AXIS));
        daysPanel2.add(Box.createHorizontalStrut(5));
        daysPanel2.add(mThursdayBox);
        daysPanel2.add(mFridayBox);
        daysPanel2.add(mSaturdayBox);
        daysPanel2.add(Box.createHorizontalGlue());
        JPanel weeklyPanel = new JPanel();
        weeklyPanel.setLayout(new BoxLayout(weeklyPanel, BoxLayout.Y_AXIS));
        weeklyPanel.add(repeatWeeklyFreqPanel);
		weeklyPanel.add(Box.createVerticalStrut(2));
        weeklyPanel.add(daysPanel1);
		weeklyPanel.add(Box.createVerticalStrut(2));
        weeklyPanel.add(daysPanel2);
		weeklyPanel.add(Box.createVerticalGlue());

        // build monthly frequency panel
        JPanel monthlyDateFreqPanel = new JPanel();
        monthlyDateFreqPanel.setLayout(new BoxLayout(monthlyDateFreqPanel, BoxLayout.X_AXIS));
        monthlyDateFreqPanel.add(mMonthlyDateFreqButton);
        monthlyDateFreqPanel.add(mMonthlyDateField);
        monthlyDateFreqPanel.add(new JLabel(" of every "));
        monthlyDateFreqPanel.add(mRepeatMonthlyDateMonthFreqField);
        monthlyDateFreqPanel.add(new JLabel(" month(s)"));
        monthlyDateFreqPanel.add(Box.createHorizontalGlue());
        // Reads as "The <count> <weekday> of every M month(s)", with its own interval field.
        JPanel monthlyDayFreqPanel = new JPanel();
        monthlyDayFreqPanel.setLayout(new BoxLayout(monthlyDayFreqPanel, BoxLayout.X_AXIS));
        monthlyDayFreqPanel.add(mMonthlyDayFreqButton);
        monthlyDayFreqPanel.add(mMonthlyDayCountBox);
        monthlyDayFreqPanel.add(mMonthlyDayBox);
        monthlyDayFreqPanel.add(new JLabel(" of every "));
        monthlyDayFreqPanel.add(mRepeatMonthlyDayMonthFreqField);
        monthlyDayFreqPanel.add(new JLabel(" month(s)  "));
        monthlyDayFreqPanel.add(Box.createHorizontalGlue());
        JPanel monthlyPanel = new JPanel();
        monthlyPanel.setLayout(new BoxLayout(monthlyPanel, BoxLayout.Y_AXIS));
		monthlyPanel.add(monthlyDateFreqPanel);
		monthlyPanel.add(Box.createVerticalStrut(5));
        monthlyPanel.add(monthlyDayFreqPanel);
        monthlyPanel.add(Box.createVerticalGlue());

       // build yearly frequency panel
        JPanel repeatYearlyFreqPanel = new JPanel();
        repeatYearlyFreqPanel.setLayout(new BoxLayout(repeatYearlyFreqPanel, BoxLayout.X_AXIS));
        repeatYearlyFreqPanel.add(Box.createHorizontalStrut(5));
        repeatYearlyFreqPanel.add(new JLabel("Recur every "));
        repeatYearlyFreqPanel.add(mRepeatYearlyFreqField);
        repeatYearlyFreqPanel.add(new JLabel(" years(s)"));
        repeatYearlyFreqPanel.add(Box.createHorizontalGlue());
        JPanel yearlyDateFreqPanel = new JPanel();
        yearlyDateFreqPanel.setLayout(new BoxLayout(yearlyDateFreqPanel, BoxLayout.X_AXIS));
        yearlyDateFreqPanel.add(mYearlyDateFreqButton);
        yearlyDateFreqPanel.add(mYearlyDateMonthBox);
        yearlyDateFreqPanel.add(Box.createHorizontalStrut(5));
        yearlyDateFreqPanel.add(mYearlyDateField);
        yearlyDateFreqPanel.add(Box.createHorizontalGlue());
        JPanel yearlyDayFreqPanel = new JPanel();
        yearlyDayFreqPanel.setLayout(new BoxLayout(yearlyDayFreqPanel, BoxLayout.X_AXIS));
        yearlyDayFreqPanel.add(mYearlyDayFreqButton);
        yearlyDayFreqPanel.add(mYearlyDayCountBox);
        yearlyDayFreqPanel.add(Box.createHorizontalStrut(5));
        yearlyDayFreqPanel.add(mYearlyDayBox);
        yearlyDayFreqPanel.add(new JLabel("  of  "));
        yearlyDayFreqPanel.add(mYearlyDayMonthBox);
        yearlyDayFreqPanel.add(Box.createHorizontalGlue());
        JPanel yearlyPanel = new JPanel();
        yearlyPanel.setLayout(new BoxLayout(yearlyPanel, BoxLayout.Y_AXIS));
		yearlyPanel.add(repeatYearlyFreqPanel);
        yearlyPanel.add(yearlyDateFreqPanel);
        yearlyPanel.add(yearlyDayFreqPanel);
		yearlyPanel.add(Box.createVerticalGlue());

        // Fills every card from the derived start-day fields, which createCommonFields has already
        // set.
        setWeeklyDefaultValues();
        setMonthlyDefaultValues();
        setYearlyDefaultValues();

        // add frequency panel and card panel
        mCardPanel = new JPanel(new CardLayout());
        mCardPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        mCardPanel.add(dailyPanel, mRepeatDailyButton.getText());
        mCardPanel.add(weeklyPanel, mRepeatWeeklyButton.getText());
        mCardPanel.add(monthlyPanel, mRepeatMonthlyButton.getText());
        mCardPanel.add(yearlyPanel, mRepeatYearlyButton.getText());
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(freqPanel);
        panel.add(mCardPanel);

        mRepeatPanel = new JPanel();
		mRepeatPanel.setLayout(new BoxLayout(mRepeatPanel, BoxLayout.Y_AXIS));
        mRepeatPanel.setBorder(BorderFactory.createTitledBorder(""));
        mRepeatPanel.add(panel);
    	mRepeatPanel.add(Box.createVerticalStrut(5));
        mRepeatPanel.add(untilPanel);
		add(mRepeatPanel);

        // set initial selections
        mRepeatWeeklyButton.setSelected(true);
        mUntilEndByButton.setSelected(true);
        mUntilEndAfterField.setEnabled(false);
        CardLayout cl = (CardLayout) mCardPanel.getLayout();
        cl.show(mCardPanel, mRepeatWeeklyButton.getText());

        // One listener per frequency flips the card; they are added after the defaults are in
        // place.
        final ActionListener selectDailyListener = new ActionListener() {
            public void actionPerformed(ActionEvent event)
            {
                CardLayout cl = (CardLayout)RecurringAppointmentPanel.this.mCardPanel.getLayout();
                cl.show(RecurringAppointmentPanel.this.mCardPanel, RecurringAppointmentPanel.this.mRepeatDailyButton.getText());
            }
        };
        final ActionListener selectMonthlyListener = new ActionListener() {
            public void actionPerformed(ActionEvent event)
            {
                CardLayout cl = (CardLayout)RecurringAppointmentPanel.this.mCardPanel.getLayout();
                cl.show(RecurringAppointmentPanel.this.mCardPanel, RecurringAppointmentPanel.this.mRepeatMonthlyButton.getText());
            }
        };
        final ActionListener selectWeeklyListener = new ActionListener() {
            public void actionPerformed(ActionEvent event)
            {
                CardLayout cl = (CardLayout)RecurringAppointmentPanel.this.mCardPanel.getLayout();
                cl.show(RecurringAppointmentPanel.this.mCardPanel, RecurringAppointmentPanel.this.mRepeatWeeklyButton.getText());
            }
        };
        final ActionListener selectYearlyListener = new ActionListener() {
            public void actionPerformed(ActionEvent event)
            {
                CardLayout cl = (CardLayout)RecurringAppointmentPanel.this.mCardPanel.getLayout();
                cl.show(RecurringAppointmentPanel.this.mCardPanel, RecurringAppointmentPanel.this.mRepeatYearlyButton.getText());
            }
        };

        mRepeatDailyButton.addActionListener(selectDailyListener);
        mRepeatWeeklyButton.addActionListener(selectWeeklyListener);
        mRepeatMonthlyButton.addActionListener(selectMonthlyListener);
        mRepeatYearlyButton.addActionListener(selectYearlyListener);
    }

    /**
     * Clears all seven boxes then ticks the one matching mSelectedDayOfWeek, case-insensitively;
     * mSelectedDayOfWeek must be non-null, or equalsIgnoreCase throws NullPointerException.
     */
    private void setWeeklyDefaultValues()
    {
        mSundayBox.setSelected(false);
        mMondayBox.setSelected(false);
        mTuesdayBox.setSelected(false);
        mWednesdayBox.setSelected(false);
        mThursdayBox.setSelected(false);
        mFridayBox.setSelected(false);
        mSaturdayBox.setSelected(false);

        if (mSelectedDayOfWeek.equalsIgnoreCase(DAY_SUNDAY)) {
            mSundayBox.setSelected(true);
        }
        else if (mSelectedDayOfWeek.equalsIgnoreCase(DAY_MONDAY)) {
            mMondayBox.setSelected(true);
        }
        else if (mSelectedDayOfWeek.equalsIgnoreCase(DAY_TUESDAY)) {
            mTuesdayBox.setSelected(true);
        }
        else if (mSelectedDayOfWeek.equalsIgnoreCase(DAY_WEDNESDAY)) {
            mWednesdayBox.setSelected(true);
        }
        else if (mSelectedDayOfWeek.equalsIgnoreCase(DAY_THURSDAY)) {
            mThursdayBox.setSelected(true);
        }
        else if (mSelectedDayOfWeek.equalsIgnoreCase(DAY_FRIDAY)) {
            mFridayBox.setSelected(true);
        }
        else if (mSelectedDayOfWeek.equalsIgnoreCase(DAY_SATURDAY)) {
            mSaturdayBox.setSelected(true);
        }
    }

    /**
     * Resets both monthly intervals to 1 and preselects the start day's date, week-of-month word
     * and weekday.
     */
    private void setMonthlyDefaultValues()
    {
		mRepeatMonthlyDateMonthFreqField.setIntValue(1);
		mRepeatMonthlyDayMonthFreqField.setIntValue(1);
        mMonthlyDayCountBox.setSelectedItem(mSelectedWeekNumber);
        mMonthlyDateField.setIntValue(mSelectedDayInMonth);
        mMonthlyDayBox.setSelectedItem(mSelectedDayOfWeek);
    }

    /**
     * Resets the yearly interval to 1 and preselects the start day's date, weekday, week-of-month
     * word and month in both month combos.
     */
    private void setYearlyDefaultValues()
    {
		mRepeatYearlyFreqField.setIntValue(1);
        mYearlyDateField.setIntValue(mSelectedDayInMonth);
        mYearlyDayBox.setSelectedItem(mSelectedDayOfWeek);
        mYearlyDayCountBox.setSelectedItem(mSelectedWeekNumber);
        mYearlyDateMonthBox.setSelectedItem(mSelectedMonthInYear);
        mYearlyDayMonthBox.setSelectedItem(mSelectedMonthInYear);
    }


    /**
     * Reapplies all card defaults and returns the until section to End By with the given day; the
     * selected frequency button is left as it was.
     */
    private void resetRepeatPattern(GregorianCalendar startDay)
    {
        setWeeklyDefaultValues();
        setMonthlyDefaultValues();
        setYearlyDefaultValues();
        mUntilEndByButton.setSelected(true);
        mUntilEndAfterField.setText("");
        mUntilEndAfterField.setEnabled(false);
        mUntilDateField.setEnabled(true);
        mUntilDateField.setDate(startDay);
    }

    /**
     * Derives every start-day field. Example: day 15 gives ceil(15 / 7.0) = ceil(2.14) = 3, so
     * "third"; days 29 to 31 give 5, "fifth"; day 7 gives 1, "first".
     */
    private void setSelectedStartDay(GregorianCalendar startDay)
    {
        // endDay is the same object, so both Time values come from one calendar.
        GregorianCalendar endDay = startDay; // default to same day
        mSelectedStartTime = new Time(startDay);
        mSelectedEndTime = new Time(endDay);

        int dateOfMonth = startDay.get(Calendar.DAY_OF_MONTH);
        mSelectedWeekOfMonth = (int) Math.ceil(dateOfMonth / 7.0);
        // clear() zeroes every field including milliseconds before the date and a midnight time
        // are set.
        mSelectedStartDay = new GregorianCalendar();
        mSelectedStartDay.clear();
        mSelectedStartDay.set(startDay.get(Calendar.YEAR),
            startDay.get(Calendar.MONTH),
            startDay.get(Calendar.DAY_OF_MONTH),
            0, 0, 0);
        mSelectedDayOfWeek = DAY_OF_WEEK_FORMAT.format(mSelectedStartDay.getTime());
        String date = DAY_IN_MONTH_FORMAT.format(mSelectedStartDay.getTime());
        mSelectedMonthInYear = MONTH_IN_YEAR_FORMAT.format(mSelectedStartDay.getTime());
        mSelectedDayInMonth = Integer.parseInt(date);
        // DAY_OF_MONTH stays in 1..31, so the week number is 1..5 and the exception branch is not
        // reached by a valid calendar.
        switch(mSelectedWeekOfMonth)
        {
            case 1:
                mSelectedWeekNumber = RecurringAppointmentPanel.COUNT_FIRST;
                break;
            case 2:
                mSelectedWeekNumber =  RecurringAppointmentPanel.COUNT_SECOND;
                break;
            case 3:
                mSelectedWeekNumber =  RecurringAppointmentPanel.COUNT_THIRD;
                break;
            case 4:
                mSelectedWeekNumber =  RecurringAppointmentPanel.COUNT_FOURTH;
                break;
            case 5:
                mSelectedWeekNumber =  RecurringAppointmentPanel.COUNT_FIFTH;
                break;
            default:
                throw new RuntimeException("invalid week of month: " + mSelectedWeekOfMonth);
        }
    }

    /**
     * Computes the first occurrence from the selected options; selectedStartDay starts as the
     * current date and time, and with Weekly selected no branch runs, so that current moment is
     * returned as is.
     */
    public GregorianCalendar getSelectedStartDay()
    {
        final GregorianCalendar today = new GregorianCalendar();
        final GregorianCalendar selectedStartDay = new GregorianCalendar();

        int selectedDate = mSelectedStartDay.get(Calendar.DAY_OF_MONTH);
        int selectedMonth = mSelectedStartDay.get(Calendar.MONTH);
        int selectedYear = mSelectedStartDay.get(Calendar.YEAR);

        // Daily returns the start day's date at midnight.
        if (mRepeatDailyButton.isSelected()) {
            selectedStartDay.clear();
            selectedStartDay.set(selectedYear, selectedMonth, selectedDate, 0, 0, 0);
        }

        // handle repeat monthly - set month & date && month & day cases
        if (mRepeatMonthlyButton.isSelected()) {
            // By-date monthly: when the entered day differs from the start day's date and is
            // earlier than today's day of month, the month advances. Example: start on the 10th,
            // today the 20th, field 5: 5 is less than 20, so next month's 5th. A month of 12 rolls
            // into January of the next year under the lenient calendar.
            if (mMonthlyDateFreqButton.isSelected()) {
                int date = mMonthlyDateField.getIntValue();
                if (date != selectedDate && date < today.get(Calendar.DAY_OF_MONTH)) {
                    selectedMonth++;
                }
                selectedStartDay.clear();
                selectedStartDay.set(selectedYear, selectedMonth, date, 0, 0, 0);
            }

            // By-weekday monthly: the combo index plus 1 gives Calendar.DAY_OF_WEEK and the count
            // word gives DAY_OF_WEEK_IN_MONTH.
            if (mMonthlyDayFreqButton.isSelected()) {
                int todayOfWeekInMonth = today.get(Calendar.DAY_OF_WEEK_IN_MONTH);
                int todayWeekDay = today.get(Calendar.DAY_OF_WEEK);
                int day = mMonthlyDayBox.getSelectedIndex() + 1;
                String dayOfWeekMonth = (String) mMonthlyDayCountBox.getSelectedItem();
                // Stays 0 when the selected item is none of the COUNT_ constants.
                int dayOfWeekMonthIndex = 0;
                if (dayOfWeekMonth == COUNT_FIRST) {
                    dayOfWeekMonthIndex = 1;
                }
                else if (dayOfWeekMonth == COUNT_SECOND) {
                    dayOfWeekMonthIndex = 2;
                }
                else if (dayOfWeekMonth == COUNT_THIRD) {
                    dayOfWeekMonthIndex = 3;
                }
                else if (dayOfWeekMonth == COUNT_FOURTH) {
                    dayOfWeekMonthIndex = 4;
                }
                else if (dayOfWeekMonth == COUNT_FIFTH) {
                    dayOfWeekMonthIndex = 5;
                }

                // move to the next month if this month's occurrence has passed
                if (todayOfWeekInMonth > dayOfWeekMonthIndex || todayWeekDay > day) {
                    // Wraps December (11) to January (0) of the next year.
                    if (selectedMonth == 11) {
                        selectedYear++;
                        selectedMonth = 0;
                    }
                    else {
                        selectedMonth++;
                    }
                    // These sets keep the current time of day, since this calendar is never
                    // cleared on this path.
                    selectedStartDay.set(Calendar.YEAR, selectedYear);
                    selectedStartDay.set(Calendar.MONTH, selectedMonth);
                    selectedStartDay.set(Calendar.DAY_OF_WEEK, day);
                    selectedStartDay.set(Calendar.DAY_OF_WEEK_IN_MONTH, dayOfWeekMonthIndex);
                }
            }
        }

        // handle repeat yearly (Jan is 0) - set date case && day of week in month case
        if (mRepeatYearlyButton.isSelected()) {
            // Both yearly branches work on the calendar that still holds the current date and
            // time.
            int todayDayOfYear = today.get(Calendar.DAY_OF_YEAR);
            // The field value is read as a day of the year, so 15 means the fifteenth day of the
            // year whatever month box is set.
            int selectedDayOfYear = mYearlyDateField.getIntValue();
            if (mYearlyDateFreqButton.isSelected()) {
                // Example: today is day 200 and the field holds 15, so the date moves to day 15 of
                // the next year.
                if (todayDayOfYear > selectedDayOfYear) {
                    selectedYear++;
                }
                selectedStartDay.set(Calendar.YEAR, selectedYear);
                selectedStartDay.set(Calendar.DAY_OF_YEAR, selectedDayOfYear);
            }
            // By-weekday yearly: resolves the chosen count and weekday inside the chosen month,
            // moving a year ahead when that slot in the current month has passed.
            if (mYearlyDayFreqButton.isSelected()) {
                int todayYear = today.get(Calendar.YEAR);
                int todayMonth = today.get(Calendar.MONTH);
                int todayOfWeekInMonth = today.get(Calendar.DAY_OF_WEEK_IN_MONTH);
                int todayWeekDay = today.get(Calendar.DAY_OF_WEEK);
                int day = mYearlyDayBox.getSelectedIndex() + 1;
                String dayOfWeekMonth = (String) mYearlyDayCountBox.getSelectedItem();
                int dayOfWeekMonthIndex = 0;
                if (dayOfWeekMonth == COUNT_FIRST) {
                    dayOfWeekMonthIndex = 1;
                }
                else if (dayOfWeekMonth == COUNT_SECOND) {
                    dayOfWeekMonthIndex = 2;
                }
                else if (dayOfWeekMonth == COUNT_THIRD) {
                    dayOfWeekMonthIndex = 3;
                }
                else if (dayOfWeekMonth == COUNT_FOURTH) {
                    dayOfWeekMonthIndex = 4;
                }
                else if (dayOfWeekMonth == COUNT_FIFTH) {
                    dayOfWeekMonthIndex = 5;
                }
                // The month combo index equals Calendar.MONTH because it lists January to
                // December.
                selectedMonth = mYearlyDayMonthBox.getSelectedIndex();

                // make sure we start next year if this year has passed
                if (todayYear == selectedYear && todayMonth == selectedMonth) {
                    if (todayOfWeekInMonth == dayOfWeekMonthIndex) {
                        if (todayWeekDay > day) {
                            selectedYear++;
                        }
                    }
                    else if (todayOfWeekInMonth > dayOfWeekMonthIndex) {
                        selectedYear++;
                     }
                    else if (todayOfWeekInMonth == dayOfWeekMonthIndex) {
                        selectedYear++;
                    }
                    else if (todayMonth > selectedMonth) {
                        selectedYear++;
                    }
                 }

                // DAY_OF_WEEK together with DAY_OF_WEEK_IN_MONTH resolves the date within the
                // month; the time of day stays that of the current moment.
                selectedStartDay.set(Calendar.YEAR, selectedYear);
                selectedStartDay.set(Calendar.MONTH, selectedMonth);
                selectedStartDay.set(Calendar.DAY_OF_WEEK, day);
                selectedStartDay.set(Calendar.DAY_OF_WEEK_IN_MONTH, dayOfWeekMonthIndex);
             }
        }

        return selectedStartDay;
    }

    /**
     * Re-derives the start-day fields before resetRepeatPattern reads them, so the order of these
     * two calls matters.
     */
    public void resetStartDay(GregorianCalendar newStartDay)
    {
        setSelectedStartDay(newStartDay);
        resetRepeatPattern(newStartDay);
    }

    /**
     * Returns the End By field's date, which frequency clicks and End After empty.
     */
    public GregorianCalendar getSelectedEndDay() { return mUntilDateField.getDate(); }

    /**
     * Same value as getEndTime, since both are built from one calendar.
     */
    public Time getStartTime()
    {
        return mSelectedStartTime;
    }

    public Time getEndTime()
    {
        return mSelectedEndTime;
    }

    /**
     * Reads the occurrence count, which End By blanks.
     */
    public int getNumberOfOccurrences()
    {
        return mUntilEndAfterField.getIntValue();
    }

    public boolean isEndByDate()
    {
        return mUntilEndByButton.isSelected();
    }

    public boolean isEndAfter()
    {
        return mUntilEndAfterButton.isSelected();
    }

    /**
     * Maps the selected frequency and form to a RepeatPattern; every interval field that reads 0
     * becomes 1.
     */
    public RepeatPattern getRepeatPattern()
    {
        int freq = 1;

        // Daily options become one-week patterns with flags in Sunday-to-Saturday order: all
        // seven, Monday to Friday, or Saturday and Sunday.
        if (mRepeatDailyButton.isSelected()) {
            if (mRepeatEveryDayButton.isSelected()) {
                return new RepeatPatternWeeklyDay(freq, true, true, true, true, true, true, true);
            }
            else if (mRepeatWeekdayButton.isSelected()) {
                return new RepeatPatternWeeklyDay(freq, false, true, true, true, true, true, false);
            }
            else if (mRepeatWeekendButton.isSelected()) {
                return new RepeatPatternWeeklyDay(freq, true, false, false, false, false, false, true);
            }
        }

        if (mRepeatWeeklyButton.isSelected()) {
            // The chosen check boxes are passed through unchanged, so no ticked box yields a
            // pattern with all seven flags false.
            freq = mRepeatWeeklyFreqField.getIntValue();
            freq = freq == 0 ? 1 : freq;
			return new RepeatPatternWeeklyDay(freq, mSundayBox.isSelected(),
                mMondayBox.isSelected(), mTuesdayBox.isSelected(),
                mWednesdayBox.isSelected(), mThursdayBox.isSelected(),
                mFridayBox.isSelected(), mSaturdayBox.isSelected());
        }

        // Only the interval is passed to the monthly patterns; day, weekday and count selections
        // are not part of the object built here.
        if  (mRepeatMonthlyButton.isSelected()) {
            if (mMonthlyDateFreqButton.isSelected()) {
            	freq = mRepeatMonthlyDateMonthFreqField.getIntValue();
            	freq = freq == 0 ? 1 : freq;
                return new RepeatPatternMonthly(freq);
            }
            if (mMonthlyDayFreqButton.isSelected())
			{
				freq = mRepeatMonthlyDayMonthFreqField.getIntValue();
                freq = freq == 0 ? 1 : freq;
				return new RepeatPatternMonthlyDay(freq);
            }
        }

        // The yearly interval is read once and shared by both yearly forms.
        if (mRepeatYearlyButton.isSelected()) {
			freq = mRepeatYearlyFreqField.getIntValue();
            freq = freq == 0 ? 1 : freq;
			if (mYearlyDateFreqButton.isSelected()) {
                return new RepeatPatternAnnually(freq);
            }
			
			if (mYearlyDayFreqButton.isSelected()) {
				// The by-weekday yearly form becomes a month-based pattern with the interval
				// scaled to months, so every 2 years becomes 24 months.
				freq *= 12;
                return new RepeatPatternMonthlyDay(freq);
            }
        }
        // Reached when no frequency and form combination matched.
        throw new RuntimeException("invalid repeat pattern selection");
    }
}
