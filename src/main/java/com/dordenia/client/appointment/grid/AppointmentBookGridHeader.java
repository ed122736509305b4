/*
 * Builds the header label for each group of lanes in an appointment grid. The label shows the
 * group name, an optional resource icon and a bold appointment count, and it is highlighted when
 * any lane is highlighted. Its width is the sum of the lane widths. The name is shortened with
 * ".." until name and count fit, and the tooltip keeps the full text. The count comes from the
 * daily appointment manager for the first lane's resource and day at the current clinic location.
 */
package com.dordenia.client.appointment.grid;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.appointment.DailyAppointmentManager;
import com.dordenia.client.appointment.grid.model.CloseUpAppointmentsModel;
import com.dordenia.client.appointment.grid.model.DailyAppointmentsModel;
import com.dordenia.client.appointment.grid.model.DayAvailabilityAppointmentsModel;
import com.dordenia.client.custom.ShapeIcon;
import com.dordenia.client.custom.grid.GridHeader;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.Lane;
import com.dordenia.client.custom.grid.data.LanesGroup;
import com.dordenia.client.custom.grid.data.TimeInterval;
import com.dordenia.client.custom.grid.model.GridModel;
import com.dordenia.client.utils.DateUtils;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.util.StringUtilities;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class AppointmentBookGridHeader extends GridHeader {

    private static final long serialVersionUID = 1L;

    public AppointmentBookGridHeader(JGrid grid) {
        super(grid);
    }

    @Override
    protected JComponent createHeaderComponent(LanesGroup group) {
        GridModel model = grid.getModel();
        JLabel laneHeader = new JLabel(group.getName());

        List<Lane> lanes = group.getLanes();
        // Only these three model types get a resource icon, taken from the first lane's managed
        // resource when it has an icon parameter.
        if (model instanceof DailyAppointmentsModel || 
                model instanceof DayAvailabilityAppointmentsModel ||
                model instanceof CloseUpAppointmentsModel) {
            Resource r = (Resource)lanes.get(0).getUserValue(AppointmentGridConstants.MANAGED_RESOURCE);
            if (r != null && r.getIconParam() != null) {
                laneHeader.setIcon(new ShapeIcon(r.getIconParam()));
            }
        }

        // One highlighted lane is enough to highlight the whole group header.
        boolean highlighted = false;
        int preferredWidth = 0;

        for (Lane lane : lanes) {
            if (lane.isHighlighted()) {
                highlighted = true;
            }
            // The header spans all its lanes, so three lanes 80 px wide give a preferred width of
            // 240.
            preferredWidth += lane.getBounds().width;
        }

        if (highlighted) {
            laneHeader.setOpaque(true);
            laneHeader.setForeground(highlightedHeaderForeground);
            laneHeader.setBackground(highlightedHeaderBackground);
        }

        // The height is the label's own preferred height plus 2 px of padding, while the width
        // comes from the lanes rather than from the text.
        Dimension preferedSize = new Dimension(preferredWidth, laneHeader.getPreferredSize().height + 2);
        laneHeader.setPreferredSize(preferedSize);
        laneHeader.setFont(headerFont);
        laneHeader.setHorizontalAlignment(SwingConstants.CENTER);
        laneHeader.setVerticalAlignment(SwingConstants.CENTER);
        laneHeader.setBorder(UIManager.getBorder("TableHeader.cellBorder"));

        // A count of zero produces no suffix, and 4 appointments produce " - (4)".
        int appointmentsCount = getAppointmentsCount(lanes.get(0));
        String label = group.getName();
        String apptsCountLabel = appointmentsCount > 0 ? " - (" + appointmentsCount + ")" : "";
        String tooltip = label + apptsCountLabel;

        FontMetrics fm = grid.getFontMetrics(headerFont);
        // Each pass cuts three characters, which removes the ".." added by the previous pass plus
        // one more character. It then drops a trailing comma and appends "..". For example,
        // "Smith, Jones" becomes "Smith, Jo..", then "Smith, J..", then "Smith..". The loop stops
        // once the text fits within the width minus 8 px, or once the label is shorter than three
        // characters.
        if (fm.stringWidth(label + apptsCountLabel) >= preferedSize.width - 8) {
            while (fm.stringWidth(label + apptsCountLabel) >= preferedSize.width - 8) {
                // Smartly cut-off header label characters and append '..' to indicate overflow.
                int cutPosition = label.length() - 3;
                if (cutPosition < 0) {
                    break;
                }
                label = label.substring(0, cutPosition);
                if (label.endsWith(", ")) {
                    label = label.substring(0, label.lastIndexOf(", "));
                } else if (label.endsWith(",")) {
                    label = label.substring(0, label.lastIndexOf(","));
                }
                label += "..";
            }
        }
        // Only the count suffix sits inside the bold tags, so the name stays plain within the same
        // HTML string.
        if (StringUtilities.isValid(apptsCountLabel)) {
            label = StringUtilities.asHTML(label + "<b>" + apptsCountLabel + "</b>");
        } else {
            label = StringUtilities.asHTML(label);
        }

        laneHeader.setText(label);
        // The tooltip uses the untruncated name and count, so names cut by the loop above can
        // still be read in full.
        laneHeader.setToolTipText(StringUtilities.asHTML(tooltip));
        laneHeader.setVerticalTextPosition(SwingConstants.TOP);

        return laneHeader;
    }

    /**
     * Returns 0 when the lane lacks a resource or a period. Otherwise it asks for the count on the
     * calendar day that contains the start of the lane's period, for that resource, at the
     * profile's current location.
     */
    private int getAppointmentsCount(Lane lane) {
        int appointmentsCount = 0;

        ClinicLocation location = SchedulingClient.getScheduleDisplayProfile().getCurrentLocation();
        ClinicLocationDBKey locationKey = location.getDBKey();

        Resource resource = (Resource) lane.getUserValue(AppointmentGridConstants.MANAGED_RESOURCE);
        TimeInterval timeline = (TimeInterval) lane.getUserValue(AppointmentGridConstants.LANE_PERIOD);
        if (resource != null && timeline != null) {
            // The start is reset to the start of the day so the query covers the whole day and not
            // just the lane's start time.
            Date dayStart = DateUtils.resetToDayStart(timeline.getStart().getTime());
            GregorianCalendar dayTime = new GregorianCalendar();
            dayTime.setTime(dayStart);
            appointmentsCount = DailyAppointmentManager.getManager().
                    getAppointmentCountForDay(dayTime, resource.getDBKey(), locationKey);
        }

        return appointmentsCount;
    }
}
