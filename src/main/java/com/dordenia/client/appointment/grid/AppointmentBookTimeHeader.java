/*
 * Paints a vertical hour ruler beside an appointment grid. It has one row per hour of the model's
 * timeline unit, and the rows share the grid's computed height evenly. Rows at or before the
 * starting hour and from hour 18 on are shaded dark gray with white labels. A mouse-motion
 * listener on the grid calls setActiveLocation, which records the hovered time and grid-unit
 * bounds in activeLocation and repaints. paintComponent then draws that time inside a translucent
 * blue box over the hovered unit. The preferred size is the width of a sample time label by the
 * same height used for the rows.
 */
package com.dordenia.client.appointment.grid;

import com.dordenia.client.custom.GradientPanel;
import com.dordenia.client.custom.LinearGradientType;
import com.dordenia.client.custom.grid.GridUtils;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.Lane;
import com.dordenia.client.custom.grid.data.TimeInterval;
import com.dordenia.client.custom.grid.model.CalendarGridModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class AppointmentBookTimeHeader extends GradientPanel {

    private static final long serialVersionUID = 1L;
    private JGrid grid;
    /**
     * Stays null until the mouse first moves over a grid unit. It is written only by
     * setActiveLocation and read during painting.
     */
    private GridLocation activeLocation = null;
    /**
     * "hh" is a 12-hour clock, so hour 13 prints as " 01:00 ", and the spaces pad the label on
     * both sides.
     */
    private DateFormat timeFormatter = new SimpleDateFormat(" hh:mm ");
    private Color validTimeLabelColor = Color.BLACK;
    /**
     * Labels in shaded off-hours rows are white so they stay readable on dark gray.
     */
    private Color invalidTimeLabelColor = Color.WHITE;
    private Color unitTopBorderColor = Color.WHITE;
    private Color unitBottomBorderColor = new Color(122, 138, 153);

    public AppointmentBookTimeHeader(JGrid grid) {
        // Color(int) ignores the top byte, so both gradient ends are opaque: white on the left
        // fading to light gray on the right.
        super(new Color(0x00FFFFFF), new Color(0x00D9D9D9), LinearGradientType.LEFT_TO_RIGHT);
        this.grid = grid;

        init();
    }

    protected void init() {
        setFont(new Font("Arial", Font.PLAIN, 11));
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));

        // The listener is on the grid, not on this header, so hovering over the grid drives the
        // ruler, and only the y coordinate of grid points is reused here.
        grid.addMouseMotionListener(new MouseGestureAdapter());
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);

        Graphics2D g = (Graphics2D) graphics;
        Color oldColor = g.getColor();
        Font oldFont = g.getFont();

        setFont(getFont());
        FontMetrics fm = g.getFontMetrics();

        CalendarGridModel model = (CalendarGridModel) grid.getModel();
        TimeInterval timelaneUnit = model.getTimelineUnit();

        // Fractional hours are truncated, and a timeline under one hour gives zero rows, which
        // makes the division below throw ArithmeticException.
        int unitsCount = (int) timelaneUnit.getTimeSpan(TimeInterval.TIME_UNIT.HOURS);
        int unitWidth = getWidth();
        // For example, a span of 960 px over 12 hours gives 80 px rows, and any remainder pixels
        // at the bottom are left unpainted.
        int unitHeight = computeGridPreferredSpan() / unitsCount;
        int headerStartHour = timelaneUnit.getStart().get(Calendar.HOUR_OF_DAY);
        int headerEndHour = 18;

        // Uses today's date, but only the hour and minute reach the label, and the minute stays 0.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, headerStartHour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        for (int i = 0; i < unitsCount; i++) {

            // Calendar is lenient by default, so hours past 23 roll into the next day. With a
            // start of 20 and i = 5, the hour reads 1, so that row is shaded.
            c.set(Calendar.HOUR_OF_DAY, headerStartHour + i);
            int unitStartHour = c.get(Calendar.HOUR_OF_DAY);

            Rectangle unitBounds = new Rectangle(0, i * unitHeight, unitWidth, unitHeight);
            // The starting hour's own row is shaded too. With a start of 7, the rows for 8 through
            // 17 are unshaded and 18 onward are shaded.
            if (unitStartHour <= headerStartHour || unitStartHour >= headerEndHour) {
                g.setColor(Color.DARK_GRAY);
                g.fillRect(0, unitBounds.y, unitWidth, unitHeight);
            }

            String label = timeFormatter.format(c.getTime());
            int labelX = (unitWidth - fm.stringWidth(label)) / 2;
            int labelY = unitBounds.y + fm.getHeight() + 2;

            // The stored point always has x at the header's center, so this test really only
            // checks whether the hovered y falls in this row.
            if (activeLocation != null && unitBounds.contains(activeLocation.location)) {
                int unitMinutes = c.get(Calendar.MINUTE);
                int locationMinutes = activeLocation.time.get(Calendar.MINUTE);

                // The row's minute is always 0, so the hour label is drawn separately only when
                // the hovered time is off the hour. Otherwise the hover label below shows the same
                // text in its place.
                if (unitMinutes != locationMinutes) {
                    g.setColor(unitStartHour > headerStartHour && unitStartHour < headerEndHour ? validTimeLabelColor : invalidTimeLabelColor);
                    g.drawString(label, labelX, labelY);
                }

                label = timeFormatter.format(activeLocation.time.getTime());
                labelX = (unitWidth - fm.stringWidth(label)) / 2;
                // Centers the hovered time vertically within the hovered grid unit, which can be
                // smaller than the hour row.
                labelY = activeLocation.bounds.y + activeLocation.bounds.height / 2 + fm.getHeight() / 2;

                // A light fill (alpha 48) and a stronger outline (alpha 128) mark the hovered
                // unit.
                g.setColor(new Color(10, 137, 186, 48));
                g.fillRect(activeLocation.bounds.x, activeLocation.bounds.y, activeLocation.bounds.width, activeLocation.bounds.height);
                g.setColor(new Color(10, 137, 186, 128));
                g.drawRect(activeLocation.bounds.x, activeLocation.bounds.y, activeLocation.bounds.width, activeLocation.bounds.height);
            }

            // The color follows the row's hour, even when the text drawn is the hovered time.
            g.setColor(unitStartHour > headerStartHour && unitStartHour < headerEndHour ? validTimeLabelColor : invalidTimeLabelColor);
            g.drawString(label, labelX, labelY);
            // The first row gets no top line and the last row gets no bottom line, leaving the
            // outer edges to the cell border.
            if (i > 0) {
                g.setColor(unitTopBorderColor);
                g.drawLine(0, unitBounds.y, unitWidth, unitBounds.y);
            }

            if (i < unitsCount - 1) {
                g.setColor(unitBottomBorderColor);
                g.drawLine(0, unitBounds.y + unitHeight - 1, unitWidth, unitBounds.y + unitHeight - 1);
            }
        }

        g.setFont(oldFont);
        g.setColor(oldColor);
    }

    /**
     * Returns without repainting when the point is outside any grid unit, or when it still lies in
     * the current active bounds and the unit height is unchanged. Otherwise it records the hovered
     * time and the grid unit stretched across the header's width. If no hour row contains the
     * point, the previous location is kept but a repaint still happens.
     */
    protected void setActiveLocation(Point location) {
        // The x coordinate is replaced by the header's center so that only y decides which row is
        // hit.
        Point translatedLocation = new Point(getWidth() / 2, location.y);
        Rectangle gridUnitBounds = GridUtils.getUnitBounds(grid, location);
        if (gridUnitBounds == null ||
                activeLocation != null &&
                activeLocation.bounds.contains(translatedLocation) &&
                activeLocation.bounds.height == gridUnitBounds.height) {
            return;
        }

        CalendarGridModel model = (CalendarGridModel) grid.getModel();
        TimeInterval timelaneUnit = model.getTimelineUnit();

        int unitsCount = (int) timelaneUnit.getTimeSpan(TimeInterval.TIME_UNIT.HOURS);
        int unitWidth = getWidth();
        int unitHeight = computeGridPreferredSpan() / unitsCount;

        for (int i = 0; i < unitsCount; i++) {
            Rectangle unitBounds = new Rectangle(0, i * unitHeight, unitWidth, unitHeight);
            if (unitBounds.contains(translatedLocation)) {
                // The time is resolved from the original grid point, not the translated one.
                Calendar activeTime = model.getTimeAt(location);
                Rectangle translatedUnitBounds = new Rectangle(0, gridUnitBounds.y, unitWidth, gridUnitBounds.height);
                activeLocation = new GridLocation(activeTime, translatedLocation, translatedUnitBounds);
                break;
            }
        }

        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        // The width fits a sample label in the current font, and the height matches the span used
        // to size the rows.
        int width = SwingUtilities.computeStringWidth(getFontMetrics(getFont()), " 08:00 ");
        int height = computeGridPreferredSpan();

        return new Dimension(width, height);
    }

    /**
     * Works in two modes. With a standard lane unit size, it multiplies that size by the model's
     * unit count for the smallest lane unit size. For example, a size of 20 and 32 units give 640
     * px. Otherwise it multiplies the model length by the model-to-view ratio.
     */
    private int computeGridPreferredSpan() {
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
     * Hover state: the model time under the mouse, the mouse point moved to the header's center x,
     * and the grid unit's y and height spread across the header's width.
     */
    class GridLocation {

        public Calendar time;
        public Point location;
        public Rectangle bounds;

        public GridLocation(Calendar time, Point location, Rectangle bounds) {
            this.time = time;
            this.location = location;
            this.bounds = bounds;
        }
    }

    /**
     * Moving and dragging both update the hover, so the ruler follows the mouse during drags as
     * well.
     */
    class MouseGestureAdapter extends MouseAdapter {

        @Override
        public void mouseMoved(MouseEvent e) {
            setActiveLocation(e.getPoint());
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            setActiveLocation(e.getPoint());
        }
    }
}
