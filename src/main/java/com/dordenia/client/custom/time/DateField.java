/*
 * A Swing date-entry panel made of a text field, an optional format label and an optional calendar
 * button, plus static helpers that build and hand out the shared date and time formats used across
 * the client. The static initializer runs initialize, which picks a day/month/year order, builds
 * every shared SimpleDateFormat and derives sFieldFormat for the label. Each instance filters
 * keystrokes through DateDocument, parses the text with the shared non-lenient date format on
 * demand, and notifies date-change listeners whenever the parsed value changes. Focus events from
 * the text field and button are re-sent with the panel as source, so listeners see one component.
 */
package com.dordenia.client.custom.time;

import com.dordenia.client.ButtonManager;
import com.dordenia.client.custom.PopupCalendar;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DateField extends JPanel implements ActionListener {

    private static final char SLASH = '/';
    private static final String INVALID_MESSAGE = "invalid ";
    private static final String DATE_MESSAGE = "date";
    private static final String YEAR_MESSAGE = " year (yyyy)";

    private static final String DATE_FORMAT_CANADIAN = "dd/MM/yyyy";
    private static final String DATE_FORMAT_CANADIAN_SHORT = "dd/MM/yy";
    private static final String DATE_FORMAT_USA = "MM/dd/yyyy";
    private static final String DATE_FORMAT_USA_SHORT = "MM/dd/yy";
    private static final String DATE_FORMAT_INTERNATIONAL = "yyyy/MM/dd";
    private static final String DATE_FORMAT_INTERNATIONAL_SHORT = "yy/MM/dd";

    private static final String DATE_FORMAT_DEFAULT = DATE_FORMAT_CANADIAN;

    private static final String TIME_FORMAT = "h:mm aa";
    private static final String SHORT_TIME_FORMAT = "hh:mma";

    public static final String DATE_FORMAT_SYSTEM = "Computer Default";
    /**
     * Offered as choices for initialize; the "Computer Default" entry matches none of the three
     * patterns, so passing it makes initialize probe the system locale instead.
     */
    public static final String[] AVAILABLE_DATE_FORMATS = new String[]{
        DATE_FORMAT_SYSTEM,
        DATE_FORMAT_CANADIAN,
        DATE_FORMAT_USA,
        DATE_FORMAT_INTERNATIONAL,
    };

    /**
     * Display form of the date pattern, shown lower-cased beside the text field; rebuilt by
     * setDateFormat, while labels already created keep their old text.
     */
    private static String sFieldFormat = null;
    
    /**
     * Shared formatters, replaced as a set each time initialize runs; callers get clones through
     * the public getters rather than these instances.
     */
    static SimpleDateFormat sDateFormat = null;
    static SimpleDateFormat sShortDateFormat = null;
    static SimpleDateFormat sDateTimeFormat = null;
    static SimpleDateFormat sShortDateTimeFormat = null;
    static SimpleDateFormat sTimeFormat = null;
    static SimpleDateFormat sShortTimeFormat = null;

    static {
        initialize(null);
    }

    /**
     * Rebuilds every shared format from one of the three supported long patterns; any other
     * argument, null included, triggers detection from the system default date format.
     */
    public static void initialize(String aDateFormatPattern)  {
        String dateFormatPattern = aDateFormatPattern;

        if (!DATE_FORMAT_CANADIAN.equals(dateFormatPattern) && !DATE_FORMAT_USA.equals(dateFormatPattern) && !DATE_FORMAT_INTERNATIONAL.equals(dateFormatPattern)) {
            dateFormatPattern = null;
        }

        if (dateFormatPattern == null) {
            DateFormat defaultFormat =  DateFormat.getDateInstance();
            try {
                // Formats 31 January 2000 with the locale's default format and inspects the first
                // two characters: "31" means day first, "01" or a month name starting with "Ja"
                // means month first, "20" means year first, anything else falls back to
                // DATE_FORMAT_DEFAULT.
                Calendar cal = new GregorianCalendar(2000,0,31);
                String formattedDate = defaultFormat.format(cal.getTime());
                String firstTwo = formattedDate.substring(0,2);
                if ("31".equals(firstTwo)) {
                    dateFormatPattern = DATE_FORMAT_CANADIAN;
                } else if ("01".equals(firstTwo) || "Ja".equalsIgnoreCase(firstTwo)) {
                    dateFormatPattern = DATE_FORMAT_USA;
                } else if ("20".equals(firstTwo)) {
                    dateFormatPattern = DATE_FORMAT_INTERNATIONAL;
                } else {
                    dateFormatPattern = DATE_FORMAT_DEFAULT;
                }
            } catch (Exception e) {
                dateFormatPattern = DATE_FORMAT_DEFAULT;
            }
        }

        // Pairs the long pattern with its two-digit-year form; anything that is not day-first or
        // month-first gets the year-first short pattern.
        String shortFormatPattern = null;
        if ("dd/MM/yyyy".equals(dateFormatPattern)) {
            shortFormatPattern = DATE_FORMAT_CANADIAN_SHORT;
        } else {
            if ("MM/dd/yyyy".equals(dateFormatPattern)) {
                shortFormatPattern = DATE_FORMAT_USA_SHORT;
            } else {
                shortFormatPattern = DATE_FORMAT_INTERNATIONAL_SHORT;
            }
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern);
        setDateFormat(dateFormat);
        SimpleDateFormat shortDateFormat = new SimpleDateFormat(shortFormatPattern);
        // The date-time patterns join the date and time parts with two spaces, e.g. "dd/MM/yyyy
        // h:mm aa".
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat(dateFormatPattern + "  " + TIME_FORMAT);
        SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat(shortFormatPattern + "  " + SHORT_TIME_FORMAT);

        setShortDateFormat(shortDateFormat);
        setDateTimeFormat(dateTimeFormat);
        setShortDateTimeFormat(shortDateTimeFormat);
        setTimeFormat(new SimpleDateFormat(TIME_FORMAT));
        setShortTimeFormat(new SimpleDateFormat(SHORT_TIME_FORMAT));
    }

    /**
     * Stores the main date format, makes it reject impossible dates and derives the display string
     * shown next to each field.
     */
    private static void setDateFormat(SimpleDateFormat dateFormat) {
        sDateFormat = dateFormat;

        // Lets not go around allowing the user to enter invalid dates
        //  --- eg. the 31st of February
        sDateFormat.setLenient(false);

        //sFieldFormat is working like this:
        StringBuffer buf = new StringBuffer(dateFormat.toPattern());
        //...first is to remove the reapiting characters (eg. MM/dd/yyyy -> M/d/y)
        for(int i=0; i< buf.length()-1;){
            // Deletes a character only when it repeats the next one and stays on the same index,
            // so a whole run shrinks to one character; e.g. "dd/MM/yyyy" becomes "d/M/y", then "
            // d/M/y " after padding, shown as " d/m/y ".
            if(buf.charAt(i) == buf.charAt(i+1)){
                buf.deleteCharAt(i);
            }else{
                i++;
            }
        }
        //then add space in the start and the end of the field format-string.
        buf.insert(0, ' ');
        buf.append(' ');
        sFieldFormat = buf.toString();
    }

    private static void setShortDateFormat(SimpleDateFormat shortDateFormat) {
        sShortDateFormat = shortDateFormat;
    }

    private static void setDateTimeFormat(SimpleDateFormat dateTimeFormat) {
        sDateTimeFormat = dateTimeFormat;
    }

    private static void setShortDateTimeFormat(SimpleDateFormat dateTimeFormat) {
        sShortDateTimeFormat = dateTimeFormat;
    }

    private static void setTimeFormat(SimpleDateFormat timeFormat) {
        sTimeFormat = timeFormat;
    }

    private static void setShortTimeFormat(SimpleDateFormat shortTimeFormat) {
        sShortTimeFormat = shortTimeFormat;
    }

    /**
     * Each getter returns a clone, so a caller may use or change the formatter without touching
     * the shared instance other fields parse with.
     */
    public static SimpleDateFormat getDateFormat() {
        return (SimpleDateFormat)sDateFormat.clone();
    }

    public static DateFormat getShortDateFormat() {
        return (DateFormat)sShortDateFormat.clone();
    }

    public static DateFormat getDateTimeFormat() {
        return (DateFormat)sDateTimeFormat.clone();
    }

    public static DateFormat getShortDateTimeFormat() {
        return (DateFormat)sShortDateTimeFormat.clone();
    }

    public static DateFormat getTimeFormat() {
        return (DateFormat)sTimeFormat.clone();
    }

    public static DateFormat getShortTimeFormat() {
        return (DateFormat)sShortTimeFormat.clone();
    }

    /**
     * Returns defaultText for a null date so callers can supply placeholder text for missing
     * values; the overloads below only choose which shared format is cloned.
     */
    public static String format(DateFormat format, Date date, String defaultText) {
        if (date == null) return defaultText;
        return format.format(date);
    }

    public static String format(DateFormat format, DayDate day, String defaultText) {
        if (day == null) return defaultText;
        return format.format(day.toDate());
    }

    public static String formatDate(Date date, String defaultText) {
        return format(getDateFormat(), date, defaultText);
    }

    public static String formatDate(DayDate day, String defaultText) {
        return format(getDateFormat(), day, defaultText);
    }

    public static String formatDateTime(Date date, String defaultText) {
        return format(getDateTimeFormat(), date, defaultText);
    }

    public static String formatDateTime(DayDate day, String defaultText) {
        return format(getDateTimeFormat(), day, defaultText);
    }

    public static String formatShortDate(Date date, String defaultText) {
        return format(getShortDateFormat(), date, defaultText);
    }

    public static String formatShortDate(DayDate day, String defaultText) {
        return format(getShortDateFormat(), day, defaultText);
    }


       /**
        * Notified with an ActionEvent whose command is "Date Changed" each time the parsed date
        * appears, disappears or changes.
        */
       private Collection<ActionListener>   mDateChangeListeners = new ArrayList<ActionListener>(1);
    /**
     * Owner for the calendar popup; may be null, in which case actionPerformed looks up the
     * top-level ancestor and caches it here.
     */
    private Window mParent = null;       // Parent window

    JTextField mDataField;
    JButton mCalendarButton = null;
    /**
     * Listeners added through the overridden addFocusListener; they receive events re-sourced to
     * this panel instead of being registered on the panel itself.
     */
    List<FocusListener> mFocusListeners = new ArrayList<FocusListener>();
    PopupCalendar mPopup;

    /**
     * All public constructors end here; the text field must exist from createLayout before the
     * document listener is attached to its document.
     */
    private DateField(Window parent, boolean displayCalendarButton, boolean displayFormat) {
        // Fallback used only if sFieldFormat was never set; the static initializer normally sets
        // it.
        if (sFieldFormat==null){
            sFieldFormat = DATE_FORMAT_INTERNATIONAL;
        }

        createLayout(displayCalendarButton, displayFormat);
        mParent = parent;

        mDataField.getDocument().addDocumentListener(new DocumentListener() {
            // Last parsed value, null when the text did not parse; each document change compares
            // against it so listeners fire only on a real change of date, not on every keystroke.
            private Calendar mPreviousCal = null;

            public void changedUpdate(DocumentEvent e) {
                handleEvent(e);
            }
            public void insertUpdate(DocumentEvent e) {
                handleEvent(e);
            }

            public void removeUpdate(DocumentEvent e) {
                handleEvent(e);
            }

            private void handleEvent(DocumentEvent e) {

                Calendar currentCal = getDate();

                // Skips notification when both values are null, i.e. the text changed but stayed
                // unparseable or empty.
                if ((mPreviousCal != null) || (currentCal != null) ) {

                    if ((mPreviousCal != null) && (currentCal == null)) {
                        notifyDateChangeListeners();
                    } else if ((mPreviousCal == null) && (currentCal != null)) {
                        notifyDateChangeListeners();
                    } else if (!mPreviousCal.equals(currentCal)) {
                        notifyDateChangeListeners();
                    }
                }

                mPreviousCal = currentCal;
            }

        });
    }

    public DateField(Frame parent, boolean displayCalendarButton, boolean displayFormat) {
        this((Window)parent, displayCalendarButton, displayFormat);
    }
    public DateField(Dialog parent, boolean displayCalendarButton, boolean displayFormat) {
        this((Window)parent, displayCalendarButton, displayFormat);
    }
    public DateField(Frame parent) {
        this(parent, true, true);
    }
    public DateField(Dialog parent) {
        this(parent, true, true);
    }
    public DateField(boolean displayCalendarButton, boolean displayFormat) {
        this((Window)null, displayCalendarButton, displayFormat);
    }
    public DateField() {
        this(true, true);
    }

    private void createLayout(boolean displayCalendarButton, boolean displayFormat) {

        setLayout(new BoxLayout (this, BoxLayout.X_AXIS));
        setOpaque(false);

        // Width of 7 columns; the maximum size is pinned to the preferred size so BoxLayout does
        // not stretch the field.
        mDataField = new JTextField(new DateDocument(), "", 7) {
            public Dimension getMaximumSize() {
                return getPreferredSize();
            }
        };

        mDataField.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent event) {
                mDataField.selectAll();
                // Focus moving from the calendar button into the text field stays inside this
                // component, so outside listeners are not told about it.
                if (mCalendarButton != null && event.getOppositeComponent() == mCalendarButton) return;

                // Re-creates the event with this panel as source and temporary set to false, so
                // listeners see the composite rather than its inner text field.
                event = new FocusEvent(DateField.this, event.getID(), false, event.getOppositeComponent());
                for (FocusListener fl : mFocusListeners) {
                    fl.focusGained(event);
                }
            }
            public void focusLost(FocusEvent event) {
                if (mCalendarButton != null && event.getOppositeComponent() == mCalendarButton) return;
                event = new FocusEvent(DateField.this, event.getID(), false, event.getOppositeComponent());
                for (FocusListener fl : mFocusListeners) {
                    fl.focusLost(event);
                }
            }
        });

        add(mDataField);

        if (displayFormat) {
            JLabel dateLabel = new JLabel(sFieldFormat.toLowerCase());
            add(dateLabel);
        }

        if (displayCalendarButton) {
            if (!displayFormat) {
                // Without the label, a one-pixel strut keeps the button from touching the text
                // field.
                add(Box.createHorizontalStrut(1));
            }
            mCalendarButton = ButtonManager.createCalendarButton();
            mCalendarButton.addActionListener(this);
            add(mCalendarButton);
            mCalendarButton.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent event) {
                    if (event.getOppositeComponent() == mDataField) return;

                    event = new FocusEvent(DateField.this, event.getID(), false, event.getOppositeComponent());
                    for (FocusListener fl : mFocusListeners) {
                        fl.focusGained(event);
                    }
                }
                public void focusLost(FocusEvent event) {
                    // Also ignores loss of focus to no component, as when the focus goes to
                    // another window such as the popup.
                    if (event.getOppositeComponent() == mDataField || event.getOppositeComponent() == null) return;

                    event = new FocusEvent(DateField.this, event.getID(), false, event.getOppositeComponent());
                    for (FocusListener fl : mFocusListeners) {
                        fl.focusLost(event);
                    }
                }
            });
        }

        add(Box.createHorizontalStrut(1));

        // Calls super directly because the overridden addFocusListener would put this listener in
        // mFocusListeners; focus given to the panel is passed to the text field.
        super.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent event) {
                mDataField.requestFocusInWindow();
            }
        });
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * True for empty text or a parseable date with a four-digit year; partial or impossible
     * entries such as "31/02/2001" make it false.
     */
    public boolean hasValidValue() {

        // If there is no date, or there is a date that is logically consistant, then it is OK
        //
        if (getDate() != null || mDataField.getText().length() == 0) return true;

        return false;
    }

    /**
     * Returns null when a valid date is present; otherwise builds text such as "invalid start
     * date", or the year message when the text parses with a year below 1000. Empty text also
     * yields a message here, unlike hasValidValue.
     */
    public String getErrorMessage(String dateName) {

        if (hasDate()) return null;

        boolean emptyName = (dateName == null ? true : dateName.trim().length() == 0);

        StringBuffer buf = new StringBuffer(50);
        buf.append(INVALID_MESSAGE);
        if (!emptyName) {
            buf.append(dateName);
            buf.append(' ');
        }
        if (hasInvalidYear()) {
            buf.append(YEAR_MESSAGE);
        } else {
            buf.append(DATE_MESSAGE);
        }
        return buf.toString();
    }

    /**
     * Uses the unchecked parse so a date that only fails the year test can be told apart from
     * unparseable text.
     */
    private boolean hasInvalidYear() {
        GregorianCalendar cal = getUncheckedDate();
        if (cal != null && cal.get(GregorianCalendar.YEAR) < 1000 )
            return true;
        return false;
    }

    public boolean hasDate() {
        if (getDate() != null) return true;
        return false;
    }

    /**
     * Writes the text with the shared long format; the document listener then fires change
     * listeners if the parsed date differs.
     */
    public void setDate(Date date) {
        if (date == null) {
            clear();
        } else {
            String text = getDateFormat().format(date);
            mDataField.setText(text);
        }
    }

    public void setDate(DayDate dayDate) {
        setDate(DayDate.toDate(dayDate));
    }

    public void setDate(GregorianCalendar calendar) {
        if (calendar == null) {
            clear();
        } else {
            setDate(calendar.getTime());
        }
    }

    /**
     * Parses without the year check; text beginning with a slash is rejected early, and any parse
     * failure gives null.
     */
    private GregorianCalendar getUncheckedDate() {
        String dateText = mDataField.getText();
    
        if (dateText.indexOf(SLASH) == 0) {
            return null;
        }
    
        try {
            Date returnDate = getDateFormat().parse(dateText);
            GregorianCalendar returnCalendar = new GregorianCalendar();
            returnCalendar.setTime(returnDate);
            return returnCalendar;
        } catch (ParseException e) {
            return null;
        }
    }

    public GregorianCalendar getDate() {

        GregorianCalendar cal = getUncheckedDate();
    
        if (cal == null) return null;
    
        // If there is an invalid year, return null
        //
        int year = cal.get(GregorianCalendar.YEAR);
        // With a "yyyy" pattern a two-digit entry such as "31/01/99" parses literally as year 99,
        // so years below 1000 are refused here.
        if (year < 1000) {     // For example "m/d/y"  (does not support negative years)
            return null;
        }
    
        return cal;
    }

    /**
     * Converts a valid date to a DayDate, passing null through when the field holds no valid date.
     */
    public DayDate getDayDate() {
        GregorianCalendar cal = getDate();
        Date d = (cal == null ? null : cal.getTime());
        return DayDate.toDayDate(d);
    }

    /**
     * Returns null when getDate does; otherwise builds a DayDateTime from the calendar and then
     * calls setTime(null) on it.
     */
    public DayDateTime getDayDateTime() {
        GregorianCalendar cal = getDate();

        if (cal == null) return null;

        DayDateTime dayDateTime = new DayDateTime(cal);
        dayDateTime.setTime(null);
        return dayDateTime;
    }

    public String getText() {
    	return mDataField.getText();
    }
    
    /**
     * A non-editable field gets a light gray background; the calendar button is disabled too so
     * the popup cannot change the value.
     */
    public void setEditable(boolean isEditable) {
        mDataField.setEditable(isEditable);
        mDataField.setBackground(isEditable ? UIManager.getColor("TextField.background") : Color.lightGray);

        if(mCalendarButton!=null){
            mCalendarButton.setEnabled(isEditable);
        }
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mDataField.setEnabled(enabled);
        if(mCalendarButton!=null){
            mCalendarButton.setEnabled(enabled);
        }
    }
    
    /**
     * Passes the color to every child, so the text field, label, button and struts match the
     * panel.
     */
    public void setBackground(Color color) {
    	super.setBackground(color);
    	Component[] components = getComponents();
    	for(int i = components.length - 1; i > -1; i--){
    		components[i].setBackground(color);
    	}
    }

    public void clear() {
        mDataField.setText("");
    }

    /**
     * Filters typed and pasted text so the field only holds partial or complete slash-separated
     * dates, inserting slashes automatically while the user types digits.
     */
    public class DateDocument extends PlainDocument {

        /**
         * Typing a single space into an empty field replaces it with today's date in the long
         * format.
         */
        private static final String TODAY_PROMPT = " ";

        DateDocument() {
        }

        public void insertString(int offs,  String insertion,
            AttributeSet attributes) throws BadLocationException {

            // Null or empty insertions go straight to the superclass without checks.
            if (insertion == null || insertion.length() == 0) {
                super.insertString(offs, insertion, attributes);
                return;
            }

            if (super.getLength() == 0 && insertion.equals(TODAY_PROMPT)) {
                String today = getDateFormat().format(new Date());
                super.insertString(offs, today, attributes);
                return;
            }

            // The insertion position will be the length (at the end)
            // and an attempted is made to insert digits
            //
            if (offs == super.getLength() && isAllDigits(insertion) && insertion.length() == 1) {

                // Caps the text at ten characters, the length of a full date such as "31/12/2000".
                if (super.getLength() + insertion.length() > 10) {
                    return;
                }

                // Slash positions depend on the pattern: year-first puts the first slash after
                // four digits, otherwise after two. For "dd/MM/yyyy", typing at offset 2 inserts
                // "/" plus the digit, and at offset 5 (2 + 3) another slash plus the digit.
                int firstSlash = getDateFormat().toPattern().startsWith("y") ? 4 : 2;
                if (offs < firstSlash) {
                    super.insertString(offs, insertion, attributes);
                } else if (offs == firstSlash) {
                    super.insertString(offs, "" + SLASH + insertion, attributes);
                } else if (offs < firstSlash + 3) {
                    super.insertString(offs, insertion, attributes);
                } else if (offs == firstSlash + 3) {
                    super.insertString(offs, "" + SLASH + insertion, attributes);
                } else {
                    super.insertString(offs, insertion, attributes);
                }

            } else if (insertion.charAt(0) == SLASH) {
                Toolkit.getDefaultToolkit().beep();

            } else{

                // Builds the text as it would look after the insertion and accepts it only if it
                // fits a partial date shape.
                int textLength = super.getLength();
                StringBuffer text = new StringBuffer(super.getText(0, textLength));
                text.insert(offs, insertion);

                if (hasValidPattern(text.toString())) {
                    super.insertString(offs, insertion, attributes);
                } else {
                    Toolkit.getDefaultToolkit().beep();
                }
            }
        }

        /**
         * Checks whether text could be a date in progress: no slash allows up to two digits, one
         * slash allows two groups of up to two digits, two slashes allow three digit groups sized
         * by the pattern. More than two slashes, or non-digit groups, give false.
         */
        private boolean hasValidPattern(String text) {

            int numberOfSlashes = 0;
            for (int i=text.length() - 1; i>=0; i--) {
                if (text.charAt(i) == SLASH){
                    numberOfSlashes++;
                }
            }


            //===--- No slash
            if (numberOfSlashes == 0) {
                if (text.length() < 3 && isAllDigits(text)){
                    return true;
                }
                return false;
            }


            //===--- 1 slash
            if (numberOfSlashes == 1) {
                int dashIndex = text.indexOf(SLASH);
                String beforeDash = text.substring(0,dashIndex);
                String afterDash = text.substring(dashIndex+1);

                if (isAllDigits(beforeDash) && beforeDash.length() < 3 && isAllDigits(afterDash) && afterDash.length() < 3) {
                    return true;
                }
            
                    return false;
            }


            //===--- 2 slash
            if (numberOfSlashes == 2) {


                int firstDashIndex = text.indexOf(SLASH);
                int lastDashIndex = text.lastIndexOf(SLASH);

                String beforeFirstDash = text.substring(0,firstDashIndex);
                String middle = text.substring(firstDashIndex+1, lastDashIndex);
                String afterLastDash = text.substring(lastDashIndex+1);

                if (isAllDigits(beforeFirstDash) && isAllDigits(middle) && isAllDigits(afterLastDash)) {

                    // Day-first and month-first patterns allow a year of up to four digits in the
                    // last group; otherwise the first group takes up to four digits and the others
                    // two, e.g. "2001/12/31".
                    if ((getDateFormat().toPattern().equals(DATE_FORMAT_CANADIAN)) ||
                        (getDateFormat().toPattern().equals(DATE_FORMAT_USA))) {

                        if (beforeFirstDash.length() < 3 && middle.length() < 3 && afterLastDash.length() < 5) {
                            return true;
                        } else {
                            return false;
                        }

                    } else {
                        if (beforeFirstDash.length() < 5 && middle.length() < 3 && afterLastDash.length() < 3) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
            
            
            }
    
            return false;
        }

        /**
         * Empty text counts as all digits, so a group such as the part after a trailing slash
         * passes.
         */
        private boolean isAllDigits(String text) {
            for (int i=text.length() - 1; i>=0; i--) {
                if (!Character.isDigit(text.charAt(i))) {
                    return false;
                }
            }
            return true;
        }

    }


    /**
     * Opens the calendar popup with the current date, choosing a Frame or Dialog owner from
     * mParent, then the top-level ancestor, then none.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == mCalendarButton) {

            if (mParent instanceof Frame) {
                mPopup = new PopupCalendar((Frame) mParent, getDate());
            } else if (mParent instanceof Dialog) {
                mPopup = new PopupCalendar((Dialog)mParent, getDate());
            } else {
                Component c = getTopLevelAncestor();
                if (c instanceof Frame) {
                    mParent = (Frame)c;
                    mPopup = new PopupCalendar((Frame) mParent, getDate());
                } else if (c instanceof Dialog) {
                    mParent = (Dialog)c;
                    mPopup = new PopupCalendar((Dialog) mParent, getDate());
                } else {
                    mPopup = new PopupCalendar((Frame)null, getDate());
                }
            }

            // The result is read right after the popup is built; only an OK choice replaces the
            // field's date.
            if (mPopup.isOKClicked()) {
                setDate(mPopup.getDate());
            }

        }
    }

    public void addDateChangeListener(ActionListener listener) {
        mDateChangeListeners.add(listener);
    }

    public void removeDateChangeListener(ActionListener listener) {
        mDateChangeListeners.remove(listener);
    }

    void notifyDateChangeListeners() {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Date Changed");
        for (ActionListener listener : mDateChangeListeners) {
            listener.actionPerformed(event);
        }
    }

    /**
     * The JPanel constructor can add focus listeners before this class's field initializers run,
     * when mFocusListeners is still null, so those go to the panel itself.
     */
    @Override
    public void addFocusListener(FocusListener listener) {
        if (mFocusListeners==null){
            super.addFocusListener(listener);
        }else{
                mFocusListeners.add(listener);
        }
    }

    @Override
    public void removeFocusListener(FocusListener listener){
        if (mFocusListeners==null){
            super.removeFocusListener(listener);
        }else{
            // Listeners not found in the list may have been added to the panel during
            // construction, so removal is passed to super.
            if (mFocusListeners.contains(listener)){
                mFocusListeners.remove(listener);
            }else{
                super.removeFocusListener(listener);
            }
        }
    }

}
