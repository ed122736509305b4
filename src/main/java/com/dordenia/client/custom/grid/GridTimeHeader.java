/*
 * Row header that lists one cell per hour of a CalendarGridModel's timeline unit, each labelled
 * with its hour in hh:mm form. The list model reads the grid's current model on every call, so the
 * size and hours follow the model. The cell height and the start hour used for colouring are fixed
 * once, in createHeader. The cell height splits the grid's preferred height evenly across the
 * hours. The grid's model must be a CalendarGridModel, or the casts throw.
 */
package com.dordenia.client.custom.grid;

import com.dordenia.client.custom.grid.data.Lane;
import com.dordenia.client.custom.grid.data.TimeInterval;
import com.dordenia.client.custom.grid.model.CalendarGridModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.AbstractListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

public class GridTimeHeader extends JList {

    private static final long serialVersionUID = 1L;

    private JGrid grid;
    private DateFormat timeFormatter = new SimpleDateFormat(" hh:mm ");

    public GridTimeHeader(JGrid grid) {
        this.grid = grid;
        createHeader();
    }

    protected void createHeader() {
        CalendarGridModel model = (CalendarGridModel) grid.getModel();
        TimeInterval timelaneUnit = model.getTimelineUnit();
        // For example, a timeline from 8:00 to 18:00 gives 10 cells and a start hour of 8.
        final int timeUnits = (int) timelaneUnit.getTimeSpan(TimeInterval.TIME_UNIT.HOURS);
        final int startHour = timelaneUnit.getStart().get(Calendar.HOUR_OF_DAY);

        setModel(new AbstractListModel() {
            private static final long serialVersionUID = 1L;

            public int getSize() {
                CalendarGridModel model = (CalendarGridModel) grid.getModel();
                TimeInterval timelaneUnit = model.getTimelineUnit();
                int timeUnits = (int) timelaneUnit.getTimeSpan(TimeInterval.TIME_UNIT.HOURS);
                return timeUnits;
            }

            public Object getElementAt(int index) {
                CalendarGridModel model = (CalendarGridModel) grid.getModel();
                TimeInterval timelaneUnit = model.getTimelineUnit();
                int startHour = timelaneUnit.getStart().get(Calendar.HOUR_OF_DAY);
                // Element i is hour startHour + i, so start 8 gives 8, 9, …, 17. Calendar's
                // default lenient set rolls an hour of 24 into the next day's hour 0.
                return startHour + index;
            }
        });
        // Integer division: a 600-pixel grid over 10 hours gives 60-pixel cells, and any remainder
        // is dropped. Zero hours throws an ArithmeticException.
        setFixedCellHeight(getGridPreferredHeight() / timeUnits);
        setCellRenderer(new ListCellRenderer() {

            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                Integer time = (Integer) value;
                Calendar c = Calendar.getInstance();
                // Only the hour and minute are set; the date and seconds come from the current
                // time, but the format shows hh:mm only.
                c.set(Calendar.HOUR_OF_DAY, time);
                c.set(Calendar.MINUTE, 0);

                TimeLabel label = new TimeLabel();
                Color defaultBgColor = label.getBackground();

                label.setText(timeFormatter.format(c.getTime()));
                // Uses the start hour captured in createHeader. With start 8, hour 8 is shown
                // white on dark gray, hours 9 to 17 use the default colours, and 18 onward are
                // dark again.
                if (time > startHour && time <= 17) {
                    label.setBackground(defaultBgColor);
                    label.setForeground(Color.BLACK);
                } else {
                    label.setForeground(Color.WHITE);
                    label.setBackground(Color.DARK_GRAY);
                }
                return label;
            }
        });
    }

    /**
     * The height is derived in one of two ways. With a positive standard lane unit size, it is
     * that size times the model's unit count at the smallest lane unit size; for example, 20 × 30
     * units gives 600. Otherwise it is the model length times the model-to-view ratio. With no
     * lanes, Integer.MAX_VALUE is passed as the unit size.
     */
    private int getGridPreferredHeight() {
        int gridHeight = 0;
        if (grid.getStandardLaneUnitSize() > 0) {
            int minimumUnit = Integer.MAX_VALUE;
            for (int i = 0; i < grid.getModel().getLanesCount(); i++) {
                Lane lane = grid.getModel().getLaneAt(i);
                if (minimumUnit > lane.getUnitSize()) {
                    minimumUnit = lane.getUnitSize();
                }
            }
            int unitsCount = grid.getModel().getUnitsCount(minimumUnit);
            gridHeight = grid.getStandardLaneUnitSize() * unitsCount;
        } else {
            int length = grid.getModel().getLength();
            gridHeight = length * grid.getModelToViewConversionRatio();
        }
        return gridHeight;
    }

    /**
     * The label is made opaque so the background colours set by the renderer are actually painted.
     */
    private class TimeLabel extends JLabel {

        private static final long serialVersionUID = 1L;

        public TimeLabel() {
            setOpaque(true);
            setFont(new Font("SansSerif", Font.PLAIN, 11));
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            setHorizontalAlignment(JLabel.CENTER);
            setVerticalAlignment(JLabel.TOP);
        }
    }
}
