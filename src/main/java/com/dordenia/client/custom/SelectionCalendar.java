/*
 * Provides a month-grid date picker panel: a month combo, a year label and a horizontal scroll bar
 * sit above a 6x7 table of day numbers, with previous/next month buttons placed in the two
 * always-empty cells at the bottom right. CalendarModel holds the displayed month and the selected
 * day, and it pushes month changes into CalendarTableModel. The table model's data-change event
 * then makes the panel resync the combo, the year controls and the highlighted cell.
 * mManualSelection is cleared around programmatic updates so the combo and table-selection
 * listeners react only to user input. Listeners added with addDateSelectionListener hear only
 * user-driven cell selections.
 */
package com.dordenia.client.custom;

import com.dordenia.client.FontManager;
import com.dordenia.client.custom.action.CSActionPresentationFactory;
import com.dordenia.client.custom.action.NextObjectAction;
import com.dordenia.client.custom.action.PreviousObjectAction;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EventObject;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class SelectionCalendar extends JPanel {

    private static final long serialVersionUID = 1L;
    
    /**
     * Indexed by Calendar.MONTH (0 for January), which is also the combo index; the padding gives
     * equal widths in the monospaced combo font.
     */
    private final String[] MONTH_NAMES = new String[] {
            " Jan ", " Feb ", " Mar ", " Apr ",
            " May ", " Jun ", " Jul ", " Aug ",
            " Sep ", " Oct ", " Nov ", " Dec "
    };
    
    /**
     * True while changes come from the user; set false around programmatic updates so the combo
     * and table-selection listeners do not feed those changes back into the model.
     */
    boolean mManualSelection = true;
    JComboBox mMonthSelector = null;
    JLabel mYearLabel = new JLabel();
    JButton mBackButton;
    JButton mForwardButton;
    JScrollBar mScrollBar = null;
    JTable mTable;
    
    CalendarModel mModel;
    CalendarTableModel mTableModel;

    public SelectionCalendar() {
        this(new GregorianCalendar());
    }

    /**
     * A null argument falls back to the current time. The layout must exist before the selection
     * is set, because setting it drives the model, table and controls built there.
     */
    public SelectionCalendar(GregorianCalendar cal) {
        createLayout();
        cal = (cal == null) ? new GregorianCalendar() : cal;
        setSelectedCalendar(cal);
    }

    /**
     * Wraps the previous/next actions as toolbar-style buttons, which are shown inside the table's
     * bottom-right cells by the renderer and editor rather than added to the panel. Each click
     * shifts the displayed month by one, and Calendar rolls the year over, so next from December
     * shows January of the following year.
     */
    private void createButtons() {
        mBackButton = (JButton) CSActionPresentationFactory.createToolbarPresentation(new PreviousObjectAction("Previous Month"));
        mForwardButton = (JButton) CSActionPresentationFactory.createToolbarPresentation(new NextObjectAction("Next Month"));
        
        mForwardButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                GregorianCalendar cal = mModel.getDisplayMonth();
                cal.add(Calendar.MONTH, 1);
                mModel.setDisplayMonth(cal);
            }
        });
        mBackButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                GregorianCalendar cal = mModel.getDisplayMonth();
                cal.add(Calendar.MONTH, -1);
                mModel.setDisplayMonth(cal);
            }
        });
    }

    private void createLayout() {
        createButtons();
        setOpaque(false);
        
        // Five columns (month combo, gap, year label, gap, scroll bar) over four rows: the 15dlu
        // control row, a 2dlu gap, then the table header and the table, each spanning all five
        // columns.
        FormLayout formLayout = new FormLayout(
                new ColumnSpec[] {
                        ColumnSpec.decode("left:default:grow(1.0)"),
                        ColumnSpec.decode("left:2dlu"),
                        ColumnSpec.decode("right:default:grow(1.0)"),
                        ColumnSpec.decode("left:2dlu"),
                        ColumnSpec.decode("13dlu"),},
                new RowSpec[] {
                        RowSpec.decode("fill:15dlu"),
                        RowSpec.decode("top:2dlu"),
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,});
        PanelBuilder builder = new PanelBuilder(formLayout, this);

        Font baseFont = getFont();

        
        // Value v stands for year 1800 + v; with extent 1 and maximum 400 the reachable values are
        // 0 to 399, so years 1800 to 2199, starting at 200.
        mScrollBar = new JScrollBar(JScrollBar.HORIZONTAL, 200, 1, 0, 400);
        // This listener does not check mManualSelection. When tableChanged sets the value, the
        // year already matches the displayed month, and setDisplayMonth returns early for an
        // unchanged month, which ends the loop.
        mScrollBar.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                int year = 1800 + e.getValue();
                mYearLabel.setText(Integer.toString(year));
                GregorianCalendar cal = mModel.getDisplayMonth();
                cal.set(Calendar.YEAR, year);
                mModel.setDisplayMonth(cal);
            }
        });
        
        mMonthSelector = createMonthCombo();
        builder.add(mMonthSelector, new CellConstraints(1, 1));
        mYearLabel.setFont(baseFont);
        builder.add(mYearLabel, new CellConstraints(3, 1));
        mScrollBar.setOrientation(JScrollBar.HORIZONTAL);
        builder.add(mScrollBar, new CellConstraints(5, 1));
        
        // createTable also creates mTableModel, which the CalendarModel below needs, so this call
        // must come first.
        mTable = createTable();
        
        mModel = new CalendarModel(mTableModel);
        // Runs after CalendarModel stores a new selection. By then setSelectedCalendar has
        // switched the display to that month, so getCoordinatesOf returns a real cell (x is the
        // row, y the column). The flag keeps the table-selection listener from treating this as a
        // user pick.
        mModel.addDateSelectionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                GregorianCalendar calendar = mModel.getSelectedCalendar();
                Point pt = mModel.getCoordinatesOf(calendar);
                mManualSelection = false;
                mTable.setRowSelectionInterval(pt.x, pt.x);
                mTable.getColumnModel().getSelectionModel().setSelectionInterval(pt.y, pt.y);
                mManualSelection = true;
            }
        });
        // Runs on every grid refill: it syncs the scroll bar, year label and combo to the shown
        // month, then re-highlights the selected day or clears the selection if that day lies in
        // another month.
        mTableModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                GregorianCalendar calendar = mModel.getDisplayMonth();
                mManualSelection = false;
                mScrollBar.setValue(calendar.get(Calendar.YEAR) - 1800);
                mYearLabel.setText(Integer.toString(calendar.get(Calendar.YEAR)));
                mMonthSelector.setSelectedIndex(calendar.get(Calendar.MONTH));
                
                GregorianCalendar selectedCal = mModel.getSelectedCalendar();
                // When setSelectedCalendar changes the month, this runs before the new selection
                // is stored, so the old one is tested here; the date-selection listener selects
                // the new cell afterwards.
                if (mModel.isDisplaying(selectedCal)) {
                    final Point pt = mModel.getCoordinatesOf(selectedCal);
                    // JTable also listens to this model and resets its selection on a full data
                    // change, after later-registered listeners such as this one have run;
                    // deferring places the reselect after that reset.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            mManualSelection = false;
                            mTable.setRowSelectionInterval(pt.x, pt.x);
                            mTable.getColumnModel().getSelectionModel().setSelectionInterval(pt.y, pt.y);
                            mManualSelection = true;
                        }
                    });
                } else {
                    mTable.clearSelection();
                }
                mManualSelection = true;
            }
        });
        
        // A JTable shows its header automatically only inside a scroll pane, so the header is
        // placed into the layout by hand above the table.
        JComponent header = mTable.getTableHeader();
        header.setFont(new Font(baseFont.getName(), baseFont.getStyle(), baseFont.getSize()));
        builder.add(header, new CellConstraints(1, 3, 5, 1));
        builder.add(mTable, new CellConstraints(1, 4, 5, 1));
    }
    
    /**
     * Builds the 6x7 day table over a new CalendarTableModel, assigning mTableModel as a side
     * effect, and wires selection, hover, Tab and sizing behaviour.
     */
    private JTable createTable() {
        mTableModel = new CalendarTableModel();
        JTable table = new JTable(mTableModel) {
            private static final long serialVersionUID = 1L;

            @Override
            public void changeSelection(int rowIndex, int columnIndex,
                    boolean toggle, boolean extend) {
                // Clicks or arrow moves onto empty day cells are ignored, so the previous
                // selection stays; the two button cells count as not blank and can still be
                // selected.
                if (!mTableModel.isBlankCalendarCell(rowIndex, columnIndex)) {
                    super.changeSelection(rowIndex, columnIndex, toggle, extend);
                }
            }
        };
        
        final JTable t = table;
        // In cell-selection mode the row and column selections are separate models, so this
        // listener sits on both. Programmatic selections are skipped via mManualSelection, and a
        // selection on an empty or button cell is ignored because hasValidDateSelection rejects
        // it.
        ListSelectionListener cellSelectionListener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                if (!event.getValueIsAdjusting() && mManualSelection) {
                    if (hasValidDateSelection()) {
                        int row = t.getSelectedRow();
                        int column = t.getSelectedColumn();
                        GregorianCalendar cal = mModel.getCalendarAt(row, column);
                        mModel.setSelectedCalendar(cal);
                        notifyExternalDateSelectionListeners();
                    }
                }
            }
        };
        
        // Tab normally moves between table cells; this binding moves focus to the next component
        // instead.
        KeyStroke tabKey = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
        ActionListener giveUpFocus = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                t.transferFocus();
            }
        }; 
        
        // Tracks the cell under the pointer in activeRow/activeCol for the hover highlight and
        // resets both to -1 when the pointer leaves the table.
        MouseAdapter motionAdapter = new MouseAdapter() {
            public void mouseMoved(MouseEvent e) {
                activeCol = t.columnAtPoint(e.getPoint());
                activeRow = t.rowAtPoint(e.getPoint());
                
                // A renderer only paints, so the real buttons in the two bottom-right cells can
                // receive clicks only while the cell is being edited; hovering over them starts
                // editing so the editor places the live button there.
                if (activeRow == 5 && (activeCol == 5 || activeCol == 6)) {
                	t.editCellAt(activeRow, activeCol);
                }
                if (highlightingActiveDay) {
                    t.repaint();
                }
            }

            public void mouseExited(MouseEvent e) {
                activeRow = -1;
                activeCol = -1;
                if (highlightingActiveDay) {
                    t.repaint();
                }
            }
        };
        
        table.addMouseMotionListener(motionAdapter);
        table.addMouseListener(motionAdapter);
        table.registerKeyboardAction(giveUpFocus, tabKey, WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        table.setSelectionBackground(Color.YELLOW);
        table.setCellSelectionEnabled(true);
        // Single selection with cell selection enabled makes one click select exactly one row and
        // one column, that is, one day.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setShowGrid(false);
        table.setIntercellSpacing(new Dimension(1, 1));
        table.getSelectionModel().addListSelectionListener(cellSelectionListener);
        table.getColumnModel().getSelectionModel().addListSelectionListener(cellSelectionListener);
        
        // Caps each of the seven columns and the row height at 24 pixels; setCellSize can change
        // both later.
        TableColumnModel cm = table.getColumnModel();
        for (int i = 0, columnCount = cm.getColumnCount(); i < columnCount; i++) {
            cm.getColumn(i).setMaxWidth(24);
        }
        table.setRowHeight(24);
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setResizingAllowed(false);
        
        // Every column reports String.class, so these two replace the default editor and renderer
        // for all cells.
        table.setDefaultEditor(String.class, mEditor);
        table.setDefaultRenderer(String.class, mRenderer);
        table.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        return table;
    }

    /**
     * The combo index maps straight to Calendar.MONTH. User changes move the displayed month and
     * keep its year, while changes made with mManualSelection false are ignored.
     */
    private JComboBox createMonthCombo() {
        JComboBox monthCombo = new JComboBox(MONTH_NAMES);
        String monoFontName = FontManager.getMonospacedFontName();
        monthCombo.setFont(new Font(monoFontName, Font.PLAIN, 12));

        monthCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                if (mManualSelection) {
                    int month = ((JComboBox)event.getItemSelectable()).getSelectedIndex();
                    GregorianCalendar cal = mModel.getDisplayMonth();
                    cal.set(Calendar.MONTH, month);
                    mModel.setDisplayMonth(cal);
                }
            }
        });
        
        monthCombo.setSelectedIndex(0);
        monthCombo.setMaximumRowCount(12);
        return monthCombo;
    }

    /**
     * Width is only a maximum per column, so columns may be narrower than size.width if the layout
     * gives less room; the row height is set exactly.
     */
    public void setCellSize(Dimension size) {
        TableColumnModel cm = mTable.getColumnModel();
        for (int i = 0, columnCount = cm.getColumnCount(); i < columnCount; i++) {
            cm.getColumn(i).setMaxWidth(size.width);
        }
        mTable.setRowHeight(size.height);
    }

    /**
     * Cell under the mouse, or -1 when outside the table; the renderer reads these for the hover
     * highlight.
     */
    int activeRow = -1;
    int activeCol = -1;

    /**
     * When true, the cell under the mouse is painted dark with white text, and the table repaints
     * on every mouse move.
     */
    private boolean highlightingActiveDay = true;
    private boolean highlightingCurrentDay = true;
    
    public boolean isHighlightingActiveDay() {
        return highlightingActiveDay;
    }

    public void setHighlightingActiveDay(boolean highlightingActiveDay) {
        this.highlightingActiveDay = highlightingActiveDay;
    }

    public boolean isHighlightingCurrentDay() {
        return highlightingCurrentDay;
    }

    public void setHighlightingCurrentDay(boolean highlightingCurrentDay) {
        this.highlightingCurrentDay = highlightingCurrentDay;
    }

    public void setSelectionForeground(Color foreground) {
        mTable.setSelectionForeground(foreground);
    }
    public void setSelectionBackground(Color background) {
        mTable.setSelectionBackground(background);
    }
    /**
     * Moves the display to the calendar's month if needed and selects its day. Unlike a user click
     * it does not notify the date-selection listeners. A null argument is ignored.
     */
    public void setSelectedCalendar(GregorianCalendar calendar) {
        mModel.setSelectedCalendar(calendar);
    }
    /**
     * Returns a new calendar at midnight of the selected day, so callers cannot change the model's
     * value. The selection is never null after construction, since the constructor passes a
     * non-null calendar and the model ignores null.
     */
    public GregorianCalendar getSelectedCalendar() {
        GregorianCalendar cal = mModel.getSelectedCalendar();
        return new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }
    /**
     * True only for cells holding a day number: blank cells give an empty string, whose parse
     * throws and yields false.
     */
    public boolean isValidDateAt(int row, int column) {
        try {
            Object value = mTableModel.getValueAt(row, column);
            if (value instanceof String && Integer.parseInt((String) value) > 0) {
                return true;    
            }
            return false;
        } catch (NumberFormatException except) {
            return false;
        }
    }
    /**
     * With nothing selected both indexes are -1, for which getValueAt returns an empty string, so
     * the result is false; the button cells are blank and also give false.
     */
    public boolean hasValidDateSelection() {
        try {
            int row = mTable.getSelectedRow();
            int column = mTable.getSelectedColumn();
            Object value = mTableModel.getValueAt(row, column);
            if (value instanceof String && Integer.parseInt((String) value) > 0) {
                return true;    
            }
            return false;
        } catch (NumberFormatException except) {
            return false;
        }
    }
    // date selection event notification
    private List<ActionListener> mExternalDateSelectionListeners = new ArrayList<ActionListener>();
    public void addDateSelectionListener(ActionListener listener) {
        mExternalDateSelectionListeners.add(listener);
    }
    public void removeDateSelectionListener(ActionListener listener) {
        mExternalDateSelectionListeners.remove(listener);
    }
    /**
     * Called only from the table-selection listener, so it fires for user selections and not for
     * setSelectedCalendar; the event source is this panel.
     */
    void notifyExternalDateSelectionListeners() {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "dateSelectionChanged");
        Iterator<ActionListener> it = mExternalDateSelectionListeners.iterator();
        while (it.hasNext()) {
            ActionListener listener = it.next();
            listener.actionPerformed(event);
        }
    }
    
    /**
     * Holds the first day of the displayed month (mBaseDate) and the selected day, both at
     * midnight, and forwards month changes to the table model. Its own listeners hear only
     * selection changes.
     */
    private class CalendarModel {
        private GregorianCalendar mBaseDate = null;
        private GregorianCalendar mSelectedCalendar = null;
        private CalendarTableModel mTableModel;
        private List<ActionListener> mListeners = new ArrayList<ActionListener>();

        CalendarModel(CalendarTableModel tableModel) {
            mTableModel = tableModel;
        }

        /**
         * Reduces the calendar to the first day of its month and refills the grid only when that
         * differs from mBaseDate; this early return is what ends feedback loops from the controls.
         * Returns the calendar's day position in the grid, with x as the row and y as the column.
         */
        public Point setDisplayMonth(GregorianCalendar calendar) {
            if (calendar == null) {
                // no calendar supplied
                return null;
            }
            
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            GregorianCalendar startOfMonth = new GregorianCalendar(year, month, 1, 0, 0);
            if (startOfMonth.equals(mBaseDate)) {
                // calendar is still displaying the same month
                return mTableModel.getTableCoordinatesOf(calendar);
            }
            
            // first day of month is changing with supplied calendar
            mBaseDate = startOfMonth;
            mTableModel.setTableDisplayMonth(startOfMonth);
            return mTableModel.getTableCoordinatesOf(calendar);
        }

        /**
         * Returns a fresh copy, so callers may adjust it with add or set and pass it back to
         * setDisplayMonth. It needs a month to have been set, which the constructor ensures.
         */
        public GregorianCalendar getDisplayMonth() {
            return new GregorianCalendar(mBaseDate.get(Calendar.YEAR), mBaseDate.get(Calendar.MONTH), 1);
        }

        /**
         * Compares only year and month, since every day of the shown month is in the grid.
         */
        public boolean isDisplaying(GregorianCalendar cal) {
            if (cal == null) return false;
            if (mBaseDate == null) return false;
            if (mBaseDate.get(Calendar.YEAR) != cal.get(Calendar.YEAR)) {
                return false;               
            }
            if (mBaseDate.get(Calendar.MONTH) != cal.get(Calendar.MONTH)) {
                return false;               
            }
            return true;
        }

        public Point getCoordinatesOf(GregorianCalendar cal) {
            if (!isDisplaying(cal)) {
                return null;
            }
            return mTableModel.getTableCoordinatesOf(cal);
        }

        /**
         * Null for blank or out-of-range cells; otherwise the day in the displayed month at
         * midnight.
         */
        public GregorianCalendar getCalendarAt(int row, int column) {
            Integer day = mTableModel.getDayOfMonthAt(row, column);
            if (day == null) {
                return null;
            }
            return new GregorianCalendar(mBaseDate.get(Calendar.YEAR), mBaseDate.get(Calendar.MONTH), day.intValue());
        }

        /**
         * The display is switched first so that listeners can find the cell. The equality test
         * compares the full instant and calendar settings with the stored midnight value, so a
         * calendar carrying a time of day counts as a change and notifies again.
         */
        public void setSelectedCalendar(GregorianCalendar cal) {
            if (cal == null) {
                // no calendar supplied
                return;
            }
            if (!isDisplaying(cal)) {
                // selection change causes a display month change
                setDisplayMonth(cal);
            }
            if (!cal.equals(mSelectedCalendar)) {
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int date = cal.get(Calendar.DAY_OF_MONTH);
                mSelectedCalendar = new GregorianCalendar(year, month, date);
                notifyDateSelectionListeners();
            }
        }

        public GregorianCalendar getSelectedCalendar() {
            return mSelectedCalendar;
        }
        private void notifyDateSelectionListeners() {
            ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "dateSelectionChanged");
            Iterator<ActionListener> it = mListeners.iterator();
            while (it.hasNext()) {
                ActionListener listener = it.next();
                listener.actionPerformed(event);
            }
        }
        public void addDateSelectionListener(ActionListener listener) {
            mListeners.add(listener);
        }
    }

    /**
     * Six rows by seven columns, Sunday first. mTableDates holds the day number for each cell, or
     * 0 when blank. Six rows fit any month: a 31-day month starting on Saturday ends in row 5,
     * column 1, leaving row 5's columns 5 and 6 always free for the buttons.
     */
    private class CalendarTableModel extends DefaultTableModel {
        private static final long serialVersionUID = 1L;
        private String[] mDaysOfWeek = new String[] {"S", "M", "T", "W", "T", "F", "S"};
        private final int ROWS = 6;
        private final int COLUMNS = 7;
        private int[][] mTableDates = new int[ROWS][COLUMNS];

        CalendarTableModel() {
        }

        public Class<?> getColumnClass(int column) {
            return String.class;
        }

        /**
         * Clears the grid and lays out the days row by row. offset is the weekday index (Sunday 0)
         * plus 7, so each day goes to row offset/7 - 1, column offset % 7. Example: a month
         * starting on Wednesday gives offset 10, so day 1 lands in row 0, column 3, and day 5 at
         * offset 14 in row 1, column 0.
         */
        public void setTableDisplayMonth(GregorianCalendar startOfMonth) {
            for (int i = 0; i < ROWS; i++) {
                for (int j = 0; j < COLUMNS; j++) {
                    mTableDates[i][j] = 0;
                }
            }
            int daysInMonth = startOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
            int offset = startOfMonth.get(Calendar.DAY_OF_WEEK) - 1;
            offset += 7;
            for (int i = 0; i < daysInMonth; i++) {
                mTableDates[(offset/7)-1][offset % 7] = i + 1;
                offset++;
            }
            // Triggers the panel's resync listener as well as JTable's own refresh.
            fireTableDataChanged();
        }

        /**
         * Matches on the day number alone, so callers must ensure the calendar is in the displayed
         * month. Returns (-1, -1) when no cell matches; break leaves only the inner loop, which is
         * harmless since each day appears once.
         */
        public Point getTableCoordinatesOf(GregorianCalendar cal) {
            int selectRow = -1;
            int selectCol = -1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            for (int i = 0; i < ROWS; i++) {
                for (int j = 0; j < COLUMNS; j++) {
                    if (mTableDates[i][j] == day) {
                        selectRow = i;
                        selectCol = j;
                        break;
                    }
                }
            }
            return new Point(selectRow, selectCol);
        }
        
        /**
         * Negative or too-large indexes throw in the array access and become null, the same as
         * blank cells.
         */
        public Integer getDayOfMonthAt(int row, int column) {
            try {
                int date = mTableDates[row][column];
                if (date <= 0) {
                    return null;
                }
                return new Integer(date);
            } catch (ArrayIndexOutOfBoundsException e) {
                return null;
            }
        }
        
        /**
         * The two button cells are editable and so never count as blank, which lets
         * changeSelection and editing reach them.
         */
        public boolean isBlankCalendarCell(int row, int column) {
            if (isCellEditable(row, column)) {
                return false;
            }
            Integer day = getDayOfMonthAt(row, column);
            if (day == null) {
                return true;
            }
            return false;
        }

        public int getRowCount() {
            return ROWS;
        }
        public int getColumnCount() {
            return COLUMNS;
        }
        public String getColumnName(int column) {
            return mDaysOfWeek[column];
        }
        /**
         * Only the two cells hosting the previous/next buttons can be edited; JTable consults this
         * before editCellAt starts the editor.
         */
        public boolean isCellEditable(int row, int column) {
            if (row == 5) {
                if (column == 5 || column == 6) {                    
                    return true;
                } 
            } 
            return false;
        }
        /**
         * Cell contents come only from mTableDates, so edited values are discarded.
         */
        public void setValueAt(Object object, int row, int col) {
        }
        /**
         * Negative indexes, as from getSelectedRow with no selection, return an empty string
         * instead of failing; blank cells give an empty string too.
         */
        public Object getValueAt(int row, int column) {
            if (row < 0 || column < 0) 
                return "";
            if (mTableDates[row][column] > 0) {
                return Integer.toString(mTableDates[row][column]);
            } else {
                return "";
            }
        }
    }

    /**
     * Draws the live buttons in the two bottom-right cells and centred day numbers everywhere
     * else.
     */
    TableCellRenderer mRenderer = new DefaultTableCellRenderer() {
        private static final long serialVersionUID = 1L;
        
        // Captured when the renderer is created and used to outline today's cell in red.
        private Calendar today = Calendar.getInstance();
        private Border todayBorder = BorderFactory.createLineBorder(Color.RED);
        private Border selectionBorder = BorderFactory.createLineBorder(Color.DARK_GRAY);
        private Border emptyBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            
            if (row == 5 && column == 5) {
                return mBackButton;
            }
            if (row == 5 && column == 6) {
                return mForwardButton;
            }
            
            // While no day cell is selected, cells use the plain default rendering, without
            // selection, focus, today or hover styling.
            if (!hasValidDateSelection()) {
                return super.getTableCellRendererComponent(table, value, false, false, row, column);
            }
            Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (comp instanceof JLabel) {
                JLabel label = (JLabel) comp;
                label.setBorder(emptyBorder);
                label.setHorizontalAlignment(SwingConstants.CENTER);
                Color background = Color.WHITE;
                Color foreground = Color.DARK_GRAY;
                GregorianCalendar cellDate = mModel.getCalendarAt(row, column);
                // Today is matched on year and day of year. Today keeps its red border even when
                // selected, and hovering over it also fills it dark.
                if (cellDate != null && cellDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                                     && cellDate.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                    label.setBorder(todayBorder);
                    if (highlightingActiveDay && isValidDateAt(row, column) && activeRow == row && activeCol == column) {
                        background = Color.DARK_GRAY;
                        foreground = Color.WHITE;
                    }
                } else  if (isSelected) {
                    label.setBorder(selectionBorder);
                } else if (highlightingActiveDay && isValidDateAt(row, column) && activeRow == row && activeCol == column) {
                    background = Color.DARK_GRAY;
                    foreground = Color.WHITE;
                }
                // Selected cells keep the table's selection colours, set by the super call; only
                // unselected cells get the white or hover colours.
                if (!isSelected) {
                    label.setBackground(background);
                    label.setForeground(foreground);
                }
            }
            return comp;
        }
    };
    
    /**
     * The table model allows editing only in the two button cells, so these are the components
     * this editor supplies; returning the live buttons lets them take clicks.
     */
    TableCellEditor mEditor = new AbstractTableCellEditor() {
        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            if (row == 5 && column == 5) {
                return mBackButton;
            }
            if (row == 5 && column == 6) {
                return mForwardButton;
            }
            return null;
        }
        // Accepts any event, including the null event from editCellAt on hover, so merely pointing
        // at a button cell starts editing it.
        public boolean isCellEditable(EventObject anEvent){
            return true;
        }
    };
}
