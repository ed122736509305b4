/*
 * A Swing panel where the user picks how an appointment repeats and when it stops, then turns
 * those choices into a RepeatPattern and a concrete start date. The constructor works out facts
 * about the start day (weekday name, week of the month, month name) with setSelectedStartDay,
 * attaches the listeners, and builds a layout in which the frequency radio buttons switch a
 * CardLayout between the daily, weekly, monthly and yearly cards. Callers read getRepeatPattern,
 * getSelectedStartDay and the until getters; resetStartDay works out the start-day facts again and
 * restores the defaults. The mSelected* fields are the shared state that the default-value setters
 * and the start-date calculations read.
 */
package com.dordenia.client.custom;

import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.resource.RepeatPattern;
import com.dordenia.remote.resource.RepeatPatternMonthlyDay;
import com.dordenia.remote.resource.RepeatPatternWeeklyDay;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.SimpleDateFormat;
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

public class RepeatPatternPanel extends JPanel {

    // date formats
    private static final SimpleDateFormat DAY_OF_WEEK_FORMAT = new SimpleDateFormat("EEEE");
    private static final SimpleDateFormat DAY_IN_MONTH_FORMAT = new SimpleDateFormat("dd");
    /**
     * Formats a date as the full month name in the default locale; its output becomes the month
     * label on the yearly card.
     */
    private static final SimpleDateFormat MONTH_IN_YEAR_FORMAT = new SimpleDateFormat("MMMM");

    // day of week constants
    private static final String DAY_SUNDAY = "Sunday";
    private static final String DAY_MONDAY = "Monday";
    private static final String DAY_TUESDAY = "Tuesday";
    private static final String DAY_WEDNESDAY = "Wednesday";
    private static final String DAY_THURSDAY = "Thursday";
    private static final String DAY_FRIDAY = "Friday";
    private static final String DAY_SATURDAY = "Saturday";

    // day of week counts
    private static final String COUNT_FIRST = "first";
    private static final String COUNT_SECOND = "second";
    private static final String COUNT_THIRD = "third";
    private static final String COUNT_FOURTH = "fourth";
    private static final String COUNT_FIFTH = "fifth";

    // stuff for scheduling
    String mSelectedTimeText;
    /**
     * Week of the month the start day falls in, 1 to 5, computed as ceil(dayOfMonth / 7.0).
     */
    private int mSelectedWeekOfMonth;
    /**
     * Zero-based month taken from Calendar.MONTH, so January is 0.
     */
    private int mSelectedMonthInYearValue;
    /**
     * Calendar day-of-week value, where SUNDAY is 1 and SATURDAY is 7.
     */
    private int mSelectedDayOfWeekValue;
    /**
     * Weekday name formatted from the start day; setWeeklyDefaultValues matches it against the
     * DAY_ constants to tick one checkbox, and the monthly and yearly cards show it as a label.
     */
    private String mSelectedDayOfWeek;
    /**
     * One of the COUNT_ strings for mSelectedWeekOfMonth, used to preselect the monthly and yearly
     * count boxes.
     */
    private String mSelectedWeekNumber;
    private String mSelectedMonthInYear;
    /**
     * The start day with its time set to midnight; getSelectedStartDay and the monthly search both
     * start from it.
     */
    private GregorianCalendar mSelectedStartDay;
    // number input fields
    private NumberField mRepeatWeeklyFreqField = new NumberField(2,0,false);
    private NumberField mRepeatMonthlyDayMonthFreqField = new NumberField(2,0,false);
    private NumberField mRepeatYearlyFreqField = new NumberField(2,0,false);
    // repeat pattern toggles below
    private JRadioButton mRepeatEveryDayButton = new JRadioButton("Every Day");
    private JRadioButton mRepeatWeekdayButton = new JRadioButton("Every Weekday");
    private JRadioButton mRepeatWeekendButton = new JRadioButton("Every Weekend");
    private JRadioButton mRepeatDailyButton = new JRadioButton("Daily");
    private JRadioButton mRepeatWeeklyButton = new JRadioButton("Weekly");
    private JRadioButton mRepeatMonthlyButton = new JRadioButton("Monthly");
    private JRadioButton mRepeatYearlyButton = new JRadioButton("Yearly");
    /**
     * Sole member of its ButtonGroup; the monthly listener selects it whenever Monthly is chosen.
     */
    private JRadioButton mMonthlyDayFreqButton = new JRadioButton("The");
    private JRadioButton mYearlyDayFreqButton = new JRadioButton("On the");
    /**
     * Added to the layout and to the until group only when the panel is not for a repeat
     * appointment.
     */
    private JRadioButton mUntilNoEndButton = new JRadioButton("No End Date");
    private JRadioButton mUntilEndAfterButton = new JRadioButton("End After ");
    private JRadioButton mUntilEndByButton = new JRadioButton("End By: ");
    // day checkboxes below
    private JCheckBox mSundayBox = new JCheckBox(DAY_SUNDAY);
    private JCheckBox mMondayBox = new JCheckBox(DAY_MONDAY);
    private JCheckBox mTuesdayBox = new JCheckBox(DAY_TUESDAY);
    private JCheckBox mWednesdayBox = new JCheckBox(DAY_WEDNESDAY);
    private JCheckBox mThursdayBox = new JCheckBox(DAY_THURSDAY);
    private JCheckBox mFridayBox = new JCheckBox(DAY_FRIDAY);
    private JCheckBox mSaturdayBox = new JCheckBox(DAY_SATURDAY);
    // individual fields below
    private NumberField mUntilEndAfterField = new NumberField(2,0,false);;
    private DateField mUntilDateField;
    /**
     * Stays null until createLayout builds it; the card listeners look it up when an event fires.
     */
    private JPanel mCardPanel = null;
    private JPanel mRepeatPanel = new JPanel();
    /**
     * Chooses a weekly, end-by default and hides the No End Date choice when true; otherwise the
     * default is daily on weekdays.
     */
    private boolean mIsRepeatAppointment = false;
    // default end date, restored into the until date field when
    // "End By" is selected after the date was cleared
    private GregorianCalendar mDefaultUntilCalendar = null;
    /**
     * BoxLayout stretches a component up to its maximum size, so returning the preferred size
     * keeps the combo box from widening to fill the row; the yearly box below does the same.
     */
    JComboBox mMonthlyDayCountBox = new JComboBox(new String[]{
        COUNT_FIRST,
        COUNT_SECOND,
        COUNT_THIRD,
        COUNT_FOURTH}) {
            @Override
            public Dimension getMaximumSize() {
                return getPreferredSize();
            }
        };
    JComboBox mYearlyDayCountBox = new JComboBox(new String[]{
        COUNT_FIRST,
        COUNT_SECOND,
        COUNT_THIRD,
        COUNT_FOURTH}) {
            @Override
            public Dimension getMaximumSize() {
                return getPreferredSize();
            }
    };

    /**
     * The order matters: createCommonFields must create mUntilDateField before createListeners
     * captures it, and it must set the mSelected* fields that createLayout reads for labels and
     * defaults.
     */
    public RepeatPatternPanel(GregorianCalendar startDay, boolean isRepeatAppointment) {
        mIsRepeatAppointment = isRepeatAppointment;

        createCommonFields(startDay);
        createListeners();

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        createLayout();
    }

    /**
     * Initialize the selected start day and the until date field
     */
    private void createCommonFields(GregorianCalendar startDay) {
        // Works out the weekday, week of the month and month name before any layout code needs
        // them.
        setSelectedStartDay(startDay);
        mUntilDateField = new DateField();
        // Keeps the caller's calendar reference so that selecting End By can put it back into the
        // date field after a pattern change has cleared it.
        mDefaultUntilCalendar = startDay;
        mUntilDateField.setDate(startDay);
    }

    private void createListeners() {
        // Selecting all text on focus lets a typed digit replace the current interval instead of
        // being appended; the same listener is repeated for the monthly and yearly fields.
        mRepeatWeeklyFreqField.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent evt) {
                Object source = evt.getSource();
                if (source instanceof JTextField)
                    ((JTextField)source).selectAll();
            }

            public void focusLost(FocusEvent evt) {
            }
        });

        mRepeatMonthlyDayMonthFreqField.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent evt) {
                Object source = evt.getSource();
                if (source instanceof JTextField)
                    ((JTextField)source).selectAll();
            }

            public void focusLost(FocusEvent evt) {
            }
        });

        mRepeatYearlyFreqField.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent evt) {
                Object source = evt.getSource();
                if (source instanceof JTextField)
                    ((JTextField)source).selectAll();
            }

            public void focusLost(FocusEvent evt) {
            }
        });

        // The final local pins the field that exists at this point, which is why mUntilDateField
        // has to be created in createCommonFields first.
        final DateField untilDateField = mUntilDateField;
        // Shared listener that empties the until date; it is attached to the daily subtypes, the
        // four frequency buttons, No End Date and End After.
        ActionListener clearDateListener = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                untilDateField.setDate((Date) null);
            }
        };

        // various repeat patterns
        mRepeatEveryDayButton.addActionListener(clearDateListener);
        mRepeatWeekdayButton.addActionListener(clearDateListener);
        mRepeatWeekendButton.addActionListener(clearDateListener);

        // On choosing Daily, the Every Weekday subtype is selected so that getRepeatPattern finds
        // one of the daily subtypes set.
        mRepeatDailyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event){
                //force the weekday daily button to true when switching to daily
                if(event.getSource() instanceof JRadioButton){
                    JRadioButton button = (JRadioButton)event.getSource();
                    if(button.isSelected())
                        mRepeatWeekdayButton.setSelected(true);
                }
            }});

        // Ticks the weekday of the start day again and resets the interval to 1 whenever Weekly is
        // clicked.
        mRepeatWeeklyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event){
                setWeeklyDefaultValues();
                if(event.getSource() instanceof JRadioButton){
                    JRadioButton button = (JRadioButton)event.getSource();
                    if(button.isSelected())
                        mRepeatWeeklyFreqField.setIntValue(1);
                }
            }});

        // Resets the week count to the start day's week and selects the single "The" option with
        // an interval of 1.
        mRepeatMonthlyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                setMonthlyDefaultValues();
                if(event.getSource() instanceof JRadioButton){
                    JRadioButton button = (JRadioButton)event.getSource();
                    if(button.isSelected()){
                        mMonthlyDayFreqButton.setSelected(true);
                        mRepeatMonthlyDayMonthFreqField.setIntValue(1);
                    }
                }
            }
        });

        // Same reset as Monthly, for the yearly card; an interval of 1 here becomes 12 months in
        // getRepeatPattern.
        mRepeatYearlyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                setYearlyDefaultValues();
                if(event.getSource() instanceof JRadioButton){
                    JRadioButton button = (JRadioButton)event.getSource();
                    if(button.isSelected()){
                        mYearlyDayFreqButton.setSelected(true);
                        mRepeatYearlyFreqField.setIntValue(1);
                    }
                }
            }
        });

        // Every change of frequency empties the until date; End By puts back the default date only
        // when it is clicked again.
        mRepeatDailyButton.addActionListener(clearDateListener);
        mRepeatWeeklyButton.addActionListener(clearDateListener);
        mRepeatMonthlyButton.addActionListener(clearDateListener);
        mRepeatYearlyButton.addActionListener(clearDateListener);

        // various until patterns
        mUntilNoEndButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event){
                if(event.getSource() instanceof JRadioButton){
                    JRadioButton button = (JRadioButton)event.getSource();
                    if(button.isSelected()){
                        // No end date means neither the occurrence count nor the date applies, so
                        // both are emptied and disabled.
                        mUntilEndAfterField.setText("");
                        mUntilEndAfterField.setEnabled(false);
                        mUntilDateField.setDate((Date)null);
                        mUntilDateField.setEnabled(false);
                    }
                }
            }});

        // Only the occurrence count stays editable; the date field is emptied and locked.
        mUntilEndAfterButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event){
                if(event.getSource() instanceof JRadioButton){
                    JRadioButton button = (JRadioButton)event.getSource();
                    if(button.isSelected()) {
                        mUntilEndAfterField.setEnabled(true);
                        mUntilDateField.setDate((Date)null);
                        mUntilDateField.setEnabled(false);
                    }
                }
            }});

        // Puts back mDefaultUntilCalendar, the start day given to the constructor or to
        // resetStartDay, because the other listeners may have set the field to null.
        mUntilEndByButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event){
                if(event.getSource() instanceof JRadioButton){
                    JRadioButton button = (JRadioButton)event.getSource();
                    if(button.isSelected()) {
                        mUntilEndAfterField.setText("");
                        mUntilEndAfterField.setEnabled(false);
                        mUntilDateField.setEnabled(true);
                        mUntilDateField.setDate(mDefaultUntilCalendar);
                    }
                }
            }});                

        // These two buttons also empty the date through the shared listener, as well as through
        // their own handlers.
        mUntilNoEndButton.addActionListener(clearDateListener);
        mUntilEndAfterButton.addActionListener(clearDateListener);

        // when repeat pattern changes, show the correct card from card panel

        ActionListener selectDailyListener = new ActionListener() {
            // Shows the card whose key is the button text; because mCardPanel is read when the
            // event fires, the card listeners only work once createLayout has assigned it.
            public void actionPerformed(ActionEvent event) {
                CardLayout cl = (CardLayout) mCardPanel.getLayout();
                cl.show(mCardPanel, mRepeatDailyButton.getText());
            }
        };

        ActionListener selectMonthlyListener = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                CardLayout cl = (CardLayout) mCardPanel.getLayout();
                cl.show(mCardPanel, mRepeatMonthlyButton.getText());
            }
        };

        ActionListener selectWeeklyListener = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                CardLayout cl = (CardLayout) mCardPanel.getLayout();
                cl.show(mCardPanel, mRepeatWeeklyButton.getText());
            }
        };

        ActionListener selectYearlyListener = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                CardLayout cl = (CardLayout) mCardPanel.getLayout();
                cl.show(mCardPanel, mRepeatYearlyButton.getText());
            }
        };

        // Each frequency button ends up with its default-setting listener, the clear-date listener
        // and its card listener.
        mRepeatDailyButton.addActionListener(selectDailyListener);
        mRepeatWeeklyButton.addActionListener(selectWeeklyListener);
        mRepeatMonthlyButton.addActionListener(selectMonthlyListener);
        mRepeatYearlyButton.addActionListener(selectYearlyListener);
    }

    /**
     * Layout recurrence panel
     */
    public void createLayout() {
        // group repeat pattern toggles
        ButtonGroup freqGroup = new ButtonGroup();
        // Only one frequency can be chosen, so getRepeatPattern and getSelectedStartDay each find
        // a single selected button once a default has been set.
        freqGroup.add(mRepeatDailyButton);
        freqGroup.add(mRepeatWeeklyButton);
        freqGroup.add(mRepeatMonthlyButton);
        freqGroup.add(mRepeatYearlyButton);
        // group daily frequency toggles
        ButtonGroup dailyGroup = new ButtonGroup();
        dailyGroup.add(mRepeatEveryDayButton);
        dailyGroup.add(mRepeatWeekdayButton);
        dailyGroup.add(mRepeatWeekendButton);
        // group monthly frequency toggles
        ButtonGroup monthlyGroup = new ButtonGroup();
        monthlyGroup.add(mMonthlyDayFreqButton);
        // group yearly frequency toggles
        ButtonGroup yearlyGroup = new ButtonGroup();
        yearlyGroup.add(mYearlyDayFreqButton);
        // group until freqency toggles
        ButtonGroup untilGroup = new ButtonGroup();
        // For repeat appointments No End Date is left out of both the group and the panel, so
        // isNoEndDate stays false unless code selects the button.
        if (!mIsRepeatAppointment)
            untilGroup.add(mUntilNoEndButton);
        untilGroup.add(mUntilEndAfterButton);
        untilGroup.add(mUntilEndByButton);

        // add until end date pattern toggles
        JPanel untilNoEndPanel = new JPanel();
        untilNoEndPanel.setLayout(new BoxLayout(untilNoEndPanel, BoxLayout.X_AXIS));
        untilNoEndPanel.add(mUntilNoEndButton);
        untilNoEndPanel.add(Box.createHorizontalGlue());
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
        untilNamePanel.add(new JLabel("Until:    "));
        untilNamePanel.add(Box.createVerticalGlue());
        JPanel untilFreqPanel = new JPanel();
        untilFreqPanel.setLayout(new BoxLayout(untilFreqPanel, BoxLayout.Y_AXIS));

        // Same condition as the group above, so the button is shown exactly when it belongs to the
        // group.
        if (!mIsRepeatAppointment)
            untilFreqPanel.add(untilNoEndPanel);
        untilFreqPanel.add(untilEndAfterPanel);
        untilFreqPanel.add(untilEndByPanel);
        untilFreqPanel.add(Box.createVerticalGlue());
        JPanel untilPanel = new JPanel();
        untilPanel.setLayout(new BoxLayout(untilPanel, BoxLayout.X_AXIS));
        untilPanel.add(untilNamePanel);
        untilPanel.add(untilFreqPanel);

        // add recurrence pattern toggles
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

        // The frequency column stacks Daily, Weekly, Monthly and Yearly from top to bottom.
        freqPanel.add(freqDailyPanel);
        freqPanel.add(freqWeeklyPanel);
        freqPanel.add(freqMonthlyPanel);
        freqPanel.add(freqYearlyPanel);
        freqPanel.add(Box.createVerticalGlue());
        // daily card layout
        JPanel dailyPanel = new JPanel();
        dailyPanel.setLayout(new BoxLayout(dailyPanel, BoxLayout.Y_AXIS));
        dailyPanel.add(mRepeatWeekdayButton);
        dailyPanel.add(mRepeatWeekendButton);
        // The daily card lists Every Weekday first, which matches the default subtype chosen for
        // the Daily button.
        dailyPanel.add(mRepeatEveryDayButton);
        // weekly card layout
        JPanel repeatWeeklyFreqPanel = new JPanel();
        repeatWeeklyFreqPanel.setLayout(new BoxLayout(repeatWeeklyFreqPanel, BoxLayout.X_AXIS));
        repeatWeeklyFreqPanel.add(Box.createHorizontalStrut(5));
        repeatWeeklyFreqPanel.add(new JLabel("Recur every "));
        repeatWeeklyFreqPanel.add(mRepeatWeeklyFreqField);
        repeatWeeklyFreqPanel.add(new JLabel(" week(s) on:"));
        repeatWeeklyFreqPanel.add(Box.createHorizontalGlue());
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
        // monthly card layout
        JPanel monthlyDayFreqPanel = new JPanel();
        monthlyDayFreqPanel.setLayout(new BoxLayout(monthlyDayFreqPanel, BoxLayout.X_AXIS));
        monthlyDayFreqPanel.add(mMonthlyDayFreqButton);
        // The count box starts at mSelectedWeekNumber through setMonthlyDefaultValues, called
        // further down.
        monthlyDayFreqPanel.add(mMonthlyDayCountBox);
        monthlyDayFreqPanel.add(Box.createHorizontalStrut(5));
        // The label takes the weekday name worked out in setSelectedStartDay, so that method must
        // run before this one.
        monthlyDayFreqPanel.add(new JLabel(mSelectedDayOfWeek));
        monthlyDayFreqPanel.add(new JLabel(" of every "));
        monthlyDayFreqPanel.add(mRepeatMonthlyDayMonthFreqField);
        monthlyDayFreqPanel.add(new JLabel(" month(s)  "));
        monthlyDayFreqPanel.add(Box.createHorizontalGlue());

        JPanel monthlyPanel = new JPanel();
        monthlyPanel.setLayout(new BoxLayout(monthlyPanel, BoxLayout.Y_AXIS));
        monthlyPanel.add(monthlyDayFreqPanel);
        monthlyPanel.add(Box.createVerticalGlue());
        // yearly card layout
        JPanel repeatYearlyFreqPanel = new JPanel();
        repeatYearlyFreqPanel.setLayout(new BoxLayout(repeatYearlyFreqPanel, BoxLayout.X_AXIS));
        repeatYearlyFreqPanel.add(Box.createHorizontalStrut(5));
        repeatYearlyFreqPanel.add(new JLabel("Recur every "));
        repeatYearlyFreqPanel.add(mRepeatYearlyFreqField);
        repeatYearlyFreqPanel.add(new JLabel(" years(s)"));
        repeatYearlyFreqPanel.add(Box.createHorizontalGlue());
        JPanel yearlyDayFreqPanel = new JPanel();
        yearlyDayFreqPanel.setLayout(new BoxLayout(yearlyDayFreqPanel, BoxLayout.X_AXIS));
        yearlyDayFreqPanel.add(mYearlyDayFreqButton);
        yearlyDayFreqPanel.add(mYearlyDayCountBox);
        yearlyDayFreqPanel.add(Box.createHorizontalStrut(5));
        yearlyDayFreqPanel.add(new JLabel(mSelectedDayOfWeek));
        yearlyDayFreqPanel.add(new JLabel("  of  "));
        // Shows the month name from MONTH_IN_YEAR_FORMAT for the start day.
        yearlyDayFreqPanel.add(new JLabel(mSelectedMonthInYear));
        yearlyDayFreqPanel.add(Box.createHorizontalGlue());

        JPanel yearlyPanel = new JPanel();
        yearlyPanel.setLayout(new BoxLayout(yearlyPanel, BoxLayout.Y_AXIS));
        yearlyPanel.add(repeatYearlyFreqPanel);
        yearlyPanel.add(yearlyDayFreqPanel);
        yearlyPanel.add(Box.createVerticalGlue());

        // initialize modifiable elements of layout
        setWeeklyDefaultValues();
        setMonthlyDefaultValues();
        setYearlyDefaultValues();

        // The first card added (daily) is the one CardLayout shows by default, which is why only
        // the repeat-appointment branch below calls show.
        mCardPanel = new JPanel(new CardLayout());
        mCardPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        // add previously created layouts to card panel
        mCardPanel.add(dailyPanel, mRepeatDailyButton.getText());
        mCardPanel.add(weeklyPanel, mRepeatWeeklyButton.getText());
        mCardPanel.add(monthlyPanel, mRepeatMonthlyButton.getText());
        mCardPanel.add(yearlyPanel, mRepeatYearlyButton.getText());

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(freqPanel);
        panel.add(mCardPanel);

        // Replaces the empty panel created at field initialisation with the assembled frequency,
        // card and until rows.
        mRepeatPanel = new JPanel();
        mRepeatPanel.setLayout(new BoxLayout(mRepeatPanel, BoxLayout.Y_AXIS));
        mRepeatPanel.add(panel);
        mRepeatPanel.add(Box.createVerticalStrut(5));
        mRepeatPanel.add(untilPanel);

        // add layouts to the container
        add(mRepeatPanel);

        // init some default selections
        if (mIsRepeatAppointment) {
            // repeat appt
            mRepeatWeeklyButton.setSelected(true);
            // setSelected does not fire ActionListeners, so the defaults the weekly listener would
            // apply, and the card switch, are done here by hand.
            mRepeatWeeklyFreqField.setIntValue(1);
            mUntilEndByButton.setSelected(true);
            mUntilEndAfterField.setEnabled(false);
            // show the correct card from card panel
            CardLayout cl = (CardLayout) mCardPanel.getLayout();
            // Switches from the default daily card to the weekly card to match the selection
            // above.
            cl.show(mCardPanel, mRepeatWeeklyButton.getText());
        }
        else {
            // normal
            mRepeatDailyButton.setSelected(true);
            // Matches what the daily listener would do on a click; the until date keeps the start
            // day because no clear-date listener runs.
            mRepeatWeekdayButton.setSelected(true);
            mUntilEndByButton.setSelected(true);
            // The End After count stays disabled because End By is the default until choice.
            mUntilEndAfterField.setEnabled(false);
        }
    }

    /**
     * Init appropriate elements of the weekly card panel
     */
    private void setWeeklyDefaultValues() {
        // default weekly selected day of weeks on
        mSundayBox.setSelected(false);
        mMondayBox.setSelected(false);
        mTuesdayBox.setSelected(false);
        mWednesdayBox.setSelected(false);
        mThursdayBox.setSelected(false);
        mFridayBox.setSelected(false);
        mSaturdayBox.setSelected(false);

        // Every box is cleared first, so at most one box ends up ticked; a name matches only if
        // the default locale formats weekdays as these English constants, otherwise no box is
        // ticked.
        if (mSelectedDayOfWeek.equalsIgnoreCase(DAY_SUNDAY))
            mSundayBox.setSelected(true);
        else if (mSelectedDayOfWeek.equalsIgnoreCase(DAY_MONDAY))
            mMondayBox.setSelected(true);
        else if (mSelectedDayOfWeek.equalsIgnoreCase(DAY_TUESDAY))
            mTuesdayBox.setSelected(true);
        else if (mSelectedDayOfWeek.equalsIgnoreCase(DAY_WEDNESDAY)) 
            mWednesdayBox.setSelected(true);
        else if (mSelectedDayOfWeek.equalsIgnoreCase(DAY_THURSDAY))
            mThursdayBox.setSelected(true);
        else if (mSelectedDayOfWeek.equalsIgnoreCase(DAY_FRIDAY))
            mFridayBox.setSelected(true);
        else if (mSelectedDayOfWeek.equalsIgnoreCase(DAY_SATURDAY))
            mSaturdayBox.setSelected(true);
    }

    /**
     * Init appropriate elements of the monthly card panel
     */
    private void setMonthlyDefaultValues() {
        // Interval of 1 month, and the count box moves to the week of the month the start day
        // falls in.
        mRepeatMonthlyDayMonthFreqField.setIntValue(1);
        //set which week of the month
        mMonthlyDayCountBox.setSelectedItem(mSelectedWeekNumber);

    }

    /**
     * Init appropriate elements of the yearly card panel
     */
    private void setYearlyDefaultValues() {
        // An interval of 1 here stands for every year; getRepeatPattern multiplies it by 12.
        mRepeatYearlyFreqField.setIntValue(1);
        //set which week of the month
        mYearlyDayCountBox.setSelectedItem(mSelectedWeekNumber);
    }

    /**
     * Reset the repeat pattern and until elements to their defaults
     */
    private void resetRepeatPattern(GregorianCalendar startDay) {
        // reset repeat weekly interface to defaults
        setWeeklyDefaultValues();
        // reset repeat monthly interface to defaults
        setMonthlyDefaultValues();
        // reset repeat yearly interface to defaults
        setYearlyDefaultValues();
        // reset until interface to defaults
        mUntilEndByButton.setSelected(true);
        // setSelected on End By fires no ActionListener, so the count and date fields are reset
        // here directly instead of by its handler.
        mUntilEndAfterField.setText("");
        mUntilEndAfterField.setEnabled(false);
        mUntilDateField.setEnabled(true);
        // The until date goes back to the new start day, the same value resetStartDay stored as
        // the default.
        mUntilDateField.setDate(startDay);
    }
    /**
     * Set any elements related to start time field to their defaults
     */
    private void setSelectedStartDay(GregorianCalendar startDay) {
        //get current start day of month of the selected day
        int dayOfMonth = startDay.get(GregorianCalendar.DAY_OF_MONTH);

        // Days 1 to 7 give week 1, 8 to 14 week 2, and so on; for the 15th, ceil(15 / 7.0) =
        // ceil(2.14) = 3, which maps to "third". Days 29 to 31 give 5.
        mSelectedWeekOfMonth = (int) Math.ceil(dayOfMonth / 7.0);
        mSelectedStartDay = new GregorianCalendar();
        // Clearing first drops the time and other fields, so the copy holds only year, month and
        // day at 00:00:00.
        mSelectedStartDay.clear();
        mSelectedStartDay.set(startDay.get(GregorianCalendar.YEAR),
                              startDay.get(GregorianCalendar.MONTH),
                              startDay.get(GregorianCalendar.DATE),
                              0,
                              0,
                              0);
        // The weekday and month are formatted from the midnight copy so that they come from the
        // same date the calendar values below are read from.
        mSelectedDayOfWeek = DAY_OF_WEEK_FORMAT.format(mSelectedStartDay.getTime());
        mSelectedDayOfWeekValue = mSelectedStartDay.get(GregorianCalendar.DAY_OF_WEEK);

        mSelectedMonthInYear = MONTH_IN_YEAR_FORMAT.format(mSelectedStartDay.getTime());
        mSelectedMonthInYearValue = mSelectedStartDay.get(GregorianCalendar.MONTH);

        // Turns the 1-to-5 week number into the COUNT_ string the combo boxes use.
        switch (mSelectedWeekOfMonth) {
            case 1:
            mSelectedWeekNumber = COUNT_FIRST;
            break;
            case 2:
            mSelectedWeekNumber = COUNT_SECOND;
            break;
            case 3:
            mSelectedWeekNumber = COUNT_THIRD;
            break;
            case 4:
            mSelectedWeekNumber = COUNT_FOURTH;
            break;
            case 5:
            mSelectedWeekNumber = COUNT_FIFTH;
            break;
            default:
                // Unreachable for a day of the month from 1 to 31, since those always give 1 to 5.
                throw new RuntimeException("invalid week of month: "+mSelectedWeekOfMonth);
        }
    }
    /**
     * Get selected start day as a GregorianCalendar.
     *
     * @return calendar
     */
    public GregorianCalendar getSelectedStartDay() {
        GregorianCalendar calendar = new GregorianCalendar();

        GregorianCalendar selectedStartDay = new GregorianCalendar();

        // The day, month and year come from the stored midnight copy, not from the field widgets.
        int selectedDay = mSelectedStartDay.get(GregorianCalendar.DAY_OF_MONTH);
        int selectedMonth = mSelectedStartDay.get(GregorianCalendar.MONTH);
        int selectedYear = mSelectedStartDay.get(GregorianCalendar.YEAR);

        // set the start day based on the selected repeat pattern
        if (mRepeatDailyButton.isSelected()) {
            selectedStartDay.clear();
            // Daily patterns start on the selected day itself, at midnight.
            selectedStartDay.set(selectedYear, selectedMonth, selectedDay, 0, 0, 0);
        }
        if (mRepeatWeeklyButton.isSelected()) {
            selectedStartDay.clear();
            selectedStartDay.set(selectedYear, selectedMonth, selectedDay, 0, 0, 0);

            // The weekly branch of getRepeatPattern returns a RepeatPatternWeeklyDay, so the cast
            // holds while Weekly is selected.
            RepeatPatternWeeklyDay pattern = (RepeatPatternWeeklyDay)getRepeatPattern();

            // Moves forward one day at a time until the pattern accepts it, for at most 7 steps;
            // for a Wednesday start with only Friday ticked, two steps land on Friday.
            for (int i = 0; i < 7 && !pattern.isValidDay(selectedStartDay); i++) {
                selectedStartDay.add(GregorianCalendar.DAY_OF_MONTH, 1);
            }
            // no day in the week is accepted, so keep the selected day
            if (!pattern.isValidDay(selectedStartDay))
                selectedStartDay.add(GregorianCalendar.DAY_OF_MONTH, -7);
        }

        //For monthly and yearly patterns the start day is advanced forward
        //to the first instance of the selected pattern.

        if (mRepeatMonthlyButton.isSelected()) {
            // advance to the first instance in a monthly or yearly pattern
            selectedStartDay = advanceToFirstInstanceInMonthlyPattern(mSelectedStartDay);

        }

        // The monthly search also handles Yearly; advanceToFirstInstanceInMonthlyPattern tells the
        // two apart by the pattern frequency.
        if (mRepeatYearlyButton.isSelected()) {
            // advance to the first instance in a monthly or yearly pattern
            selectedStartDay = advanceToFirstInstanceInMonthlyPattern(mSelectedStartDay);

        }
        // If none of the four frequency buttons is selected, the calendar built above is returned
        // unchanged, holding the current date and time.
        return selectedStartDay;
    }

    public void resetStartDay(GregorianCalendar newStartDay){
        // The start-day facts must be worked out again before resetRepeatPattern, because the
        // default setters read mSelectedDayOfWeek and mSelectedWeekNumber.
        setSelectedStartDay(newStartDay);
        // Keeps the new start day as the date End By will restore.
        mDefaultUntilCalendar = newStartDay;
        resetRepeatPattern(newStartDay);
    }
    /**
     * Get selected end day as a GregorianCalendar.
     *
     * @return calendar
     */
    public GregorianCalendar getSelectedEndDay() {
        // Reads the until field as it stands, including any clearing done by the pattern and until
        // listeners.
        return mUntilDateField.getDate();
    }

    public int getNumberOfOccurrences() {
        // The count typed next to End After; it is only meaningful when isEndAfter is true.
        return mUntilEndAfterField.getIntValue();
    }

    public boolean isNoEndDate() {
        // For a repeat appointment this button is not in the layout, so the user cannot select it.
        return mUntilNoEndButton.isSelected();
    }

    public boolean isEndByDate() {
        return mUntilEndByButton.isSelected();
    }

    public boolean isEndAfter() {
        return mUntilEndAfterButton.isSelected();
    }

    public RepeatPattern getRepeatPattern() {

        // determine time increment
        int freq = 1;

        // Daily patterns always repeat every week (freq 1) and differ only in which weekdays are
        // set.
        if (mRepeatDailyButton.isSelected()) {
            if (mRepeatEveryDayButton.isSelected()) {
                // The seven flags run Sunday to Saturday, the same order the weekly branch passes
                // its checkboxes in.
                return new RepeatPatternWeeklyDay(freq, true, true, true, true, true, true, true);
            }
            else if (mRepeatWeekdayButton.isSelected()) {
                // Monday to Friday only.
                return new RepeatPatternWeeklyDay(freq, false, true, true, true, true, true, false);
            }
            else if (mRepeatWeekendButton.isSelected()) {
                // Sunday and Saturday only.
                return new RepeatPatternWeeklyDay(freq, true, false, false, false, false, false, true);
            }
        }
        if (mRepeatWeeklyButton.isSelected()) {
            freq = mRepeatWeeklyFreqField.getIntValue();
            // A zero interval is read as 1, so an entry of 0 still gives a pattern that repeats
            // every week.
            freq = (freq==0) ? 1 : freq;
            return new RepeatPatternWeeklyDay(freq, mSundayBox.isSelected(),
                                                    mMondayBox.isSelected(),
                                                    mTuesdayBox.isSelected(),
                                                    mWednesdayBox.isSelected(),
                                                    mThursdayBox.isSelected(),
                                                    mFridayBox.isSelected(),
                                                    mSaturdayBox.isSelected());
        }
        if (mRepeatMonthlyButton.isSelected()) {
            freq = mRepeatMonthlyDayMonthFreqField.getIntValue();
            freq = (freq==0) ? 1 : freq;
            // The monthly pattern carries only the interval in months; the weekday and week come
            // from the start date found by advanceToFirstInstanceInMonthlyPattern.
            return new RepeatPatternMonthlyDay(freq);
        }
        if (mRepeatYearlyButton.isSelected()) {
            freq = mRepeatYearlyFreqField.getIntValue();
            freq = (freq==0) ? 1 : freq;
            // Yearly is expressed as a monthly pattern; an interval of 2 years becomes 24 months.
            freq = freq * 12;
            return new RepeatPatternMonthlyDay(freq);
        }

        // Reached when Daily is selected without a subtype, or when no frequency button is
        // selected.
        throw new RuntimeException("invalid repeat pattern selection");
    }

    /**
     * Determine which week of the month the user has requested.
     *
     * The entry selected in the monthly count box (or the yearly
     * count box when the yearly pattern is selected) is matched
     * against the known counts; anything else counts as the first week.
     */
    public int getSelectedWeekNumber(GregorianCalendar startDay) {
        // The monthly box is the source unless Yearly is selected, in which case the yearly box
        // replaces it.
        String selectedWeek = (String)mMonthlyDayCountBox.getSelectedItem();
        if (mRepeatYearlyButton.isSelected())
            selectedWeek = (String)mYearlyDayCountBox.getSelectedItem();

        // Starts at week 1, the value returned for a null or unknown entry.
        int selected = 1;

        // "second" gives 2, "third" 3, "fourth" 4; the strings are compared with equals, so they
        // must match the COUNT_ constants exactly.
        if (COUNT_SECOND.equals(selectedWeek))
            selected = 2;
        else if (COUNT_THIRD.equals(selectedWeek))
            selected = 3;
        else if (COUNT_FOURTH.equals(selectedWeek))
            selected = 4;
        else if (COUNT_FIFTH.equals(selectedWeek))
            selected = 4;

        return selected;
    }

    /**
     * Advances the start date of a monthly or yearly repeating
     * appointment to the first day matching the selected week of
     * the month.
     *
     * startDay is assumed to contain the user's selected start date.
     *
     * If the start date already lies past the selected week, the
     * search continues in the next month (or the next year when the
     * pattern frequency is 12).
     */
    public GregorianCalendar advanceToFirstInstanceInMonthlyPattern(GregorianCalendar startDay) {
        // The search works on a clone, so the caller's calendar, usually mSelectedStartDay, stays
        // unchanged.
        GregorianCalendar start = (GregorianCalendar)startDay.clone();

        // The week count comes from the combo box, not from the start day.
        int selectedWeek = getSelectedWeekNumber(start);
        int dayOfWeek = start.get(GregorianCalendar.DAY_OF_WEEK);
        // Which occurrence of its weekday the start day is within its month; the 15th of a month
        // is always its third occurrence.
        int dayOfWeekInMonth = start.get(GregorianCalendar.DAY_OF_WEEK_IN_MONTH);

        //if the start date lies past the selected week of the month, push to the next month.
        if(dayOfWeekInMonth > selectedWeek){
            //if yearly add 1 year, else if monthly add 1 month
            if(getRepeatPattern().getFrequency()==12){
                // Only a pattern frequency of exactly 12 moves to the next year; any other
                // frequency, including a yearly pattern with an interval above one year, moves one
                // month on.
                start.add(GregorianCalendar.YEAR, 1);
            }
            else
                start.add(GregorianCalendar.MONTH, 1);
        }

        // keep the original day of the week and its position within
        // the month, then move by the difference to the selected week

        start.set(GregorianCalendar.DAY_OF_WEEK, dayOfWeek);
        // Setting both fields pins the same weekday and occurrence (for example, third Wednesday)
        // in the month the calendar now points at.
        start.set(GregorianCalendar.DAY_OF_WEEK_IN_MONTH, dayOfWeekInMonth);
        // number of weeks moved per step
        int adjustWeekPos = 1;

        // The add moves by whole weeks. For a first-Tuesday start with "third" chosen: 1 is not
        // past 3, so it adds 1 × (3 − 1) = 2 weeks. A fourth-Wednesday start with "second" chosen
        // moves to the next month, then adds −2 weeks to reach that month's second Wednesday.
        start.add(GregorianCalendar.DAY_OF_WEEK_IN_MONTH, adjustWeekPos*(selectedWeek-dayOfWeekInMonth));

        // Time fields are carried over from the clone, so a midnight start stays at midnight.
        return start;
    }

}
