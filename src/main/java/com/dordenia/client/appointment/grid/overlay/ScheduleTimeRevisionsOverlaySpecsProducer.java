/*
 * Supplies overlay content showing a lane's resource and clinic availability, and hasOverlayInfo
 * reports true unconditionally. Each getContentPane call clears one reused panel, loads the lane's
 * revisions into one shared ScheduleTimeRevisionsUISpecs, and stacks a sub-panel for each
 * non-empty info map. Both the specs and the returned panel are therefore state shared between
 * calls, and each call replaces what the previous one built. createAvailabilityInfoPane renders
 * one info map as a title and availability with an optional MSB icon, followed by optional
 * Location, Reason and Description rows.
 */
package com.dordenia.client.appointment.grid.overlay;

import com.dordenia.client.appointment.grid.renderer.specs.ScheduleTimeRevisionsUISpecs;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.GridObject;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ScheduleTimeRevision;
import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Point;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Overlay specs producer showing the resource and clinic availability of a lane.
 */
public class ScheduleTimeRevisionsOverlaySpecsProducer extends DefaultAppointmentBookOverlaySpecsProducer
{
    private static final Icon ICON_MSB_AVAILABLE =
        ClientConfigurationAdapter.getSmallIcon("icon.msb.availability");

    /**
     * Availability info comes from this one UISpecs instance, created with no revisions. It is
     * reused for every lane and given the hovered lane data's revisions in getContentPane.
     */
    private ScheduleTimeRevisionsUISpecs uiSpecs = new ScheduleTimeRevisionsUISpecs();
    
    /**
     * Every getContentPane call returns this same panel; the constructor makes it transparent
     * once.
     */
    private JPanel contentPane = new JPanel();
    public ScheduleTimeRevisionsOverlaySpecsProducer()
    {
        contentPane.setOpaque(false);
    }

    @Override
    protected boolean hasOverlayInfo()
    {
        return true;
    }

    @Override
    protected JComponent getContentPane(JGrid grid, GridObject data, Point point, boolean selected)
    {
        JPanel noConstraintsContentPane = contentPane;
        // Clearing first removes the previous lane's sections before a fresh form layout is
        // attached to the same panel.
        noConstraintsContentPane.removeAll();
        String colSpecs = "default:grow";
        String rowSpecs = "pref";

        FormLayout layout = new FormLayout(colSpecs, rowSpecs);
        PanelBuilder builder = new PanelBuilder(layout, noConstraintsContentPane);
        CellConstraints cc = new CellConstraints();

        // data is taken to be a LaneData holding a ScheduleTimeRevision array; the lane's resource
        // key, or null when there is no resource, selects the resource info.
        Resource resource = (Resource)((LaneData)data).getLane().getUserValue("appt.grid.managed.resource");
        // The revisions must be set before either info map is read, because the specs instance is
        // shared across lanes.
        uiSpecs.setCellData((ScheduleTimeRevision[])((LaneData)data).getData());

        // -1 means no section has been placed yet, so a lone clinic section goes to row 1, while
        // one after the resource section goes to row 3, behind an 8dlu spacer row.
        int currentRow = -1;

        Map<ScheduleTimeRevisionsUISpecs.REVISION_INFO_KEYS, Object> resourceInfo =
            uiSpecs.getExtendedResourceAvailabilityInfo((resource != null ? resource.getDBKey() : null));

        if(resourceInfo != null && resourceInfo.size() > 0)
        {
            currentRow = 1;
            builder.add(createAvailabilityInfoPane(resourceInfo, true), cc.xy(1, currentRow));
        }

        Map<ScheduleTimeRevisionsUISpecs.REVISION_INFO_KEYS, Object> clinicInfo =
            uiSpecs.getExtendedClinicAvailabilityInfo();

        if(clinicInfo != null && clinicInfo.size() > 0)
        {
            if(currentRow == -1)
                currentRow = 1;
            else
            {
                builder.appendRow("8dlu");
                builder.appendRow("pref");

                currentRow+=2;
            }

            builder.add(createAvailabilityInfoPane(clinicInfo, true), cc.xy(1, currentRow));
        }

        return contentPane;
    }

    /**
     * With the MSB flag, the availability value is a three-column panel holding the text plus an
     * optional icon in column 3; without it, a plain label holds only the availability text. Both
     * callers here pass true.
     */
    private JPanel createAvailabilityInfoPane(
        Map<ScheduleTimeRevisionsUISpecs.REVISION_INFO_KEYS, Object> availabilityInfo,
        boolean showMSBAvailabilityInfo)
    {
        JPanel infoPane = new JPanel();
        infoPane.setOpaque(false);

        String SEPARATOR = ": ";
        String colSpecs = "pref, 2dlu, default:grow";
        String rowSpecs = "pref";

        FormLayout layout = new FormLayout(colSpecs, rowSpecs);
        PanelBuilder builder = new PanelBuilder(layout, infoPane);
        CellConstraints cc = new CellConstraints();

        int currentRow = 1;

        String title = asHTMLBold(availabilityInfo.get(ScheduleTimeRevisionsUISpecs.REVISION_INFO_KEYS.TITLE) + SEPARATOR);
        JLabel titleLbl = new JLabel(StringUtilities.asHTML(title));
        JComponent availabilityLbl = null;
        if(showMSBAvailabilityInfo)
        {
            availabilityLbl = new JPanel(new FormLayout("pref,2dlu,pref", "pref"));
            availabilityLbl.setOpaque(false);
            availabilityLbl.add(new JLabel((String)availabilityInfo.get(
                ScheduleTimeRevisionsUISpecs.REVISION_INFO_KEYS.AVAILABILITY)), cc.xy(1, currentRow));

            //append icon here
            Boolean msbAvailable = Boolean.valueOf((String)availabilityInfo.get(
                ScheduleTimeRevisionsUISpecs.REVISION_INFO_KEYS.MSB_AVAILABILITY));
            // Boolean.valueOf is true only for the text "true" in any letter case, so a null or
            // other value omits the icon.
            if(msbAvailable)
            {
                availabilityLbl.add(new JLabel(ICON_MSB_AVAILABLE),
                    cc.xy(3, currentRow));
            }
        }
        else
            availabilityLbl = new JLabel((String)availabilityInfo.get(
                ScheduleTimeRevisionsUISpecs.REVISION_INFO_KEYS.AVAILABILITY));

        // Labels go in column 1 and values in column 3 with a 2dlu gap between them; each optional
        // row appends a row and advances currentRow, so a pane with only a reason puts it in row
        // 2.
        builder.add(titleLbl, cc.xy(1, currentRow));
        builder.add(availabilityLbl, cc.xy(3, currentRow));

        String location = (String)availabilityInfo.get(ScheduleTimeRevisionsUISpecs.REVISION_INFO_KEYS.LOCATION);
        if(StringUtilities.isValid(location))
        {
            builder.appendRow("pref");
            currentRow++;

            builder.add(new JLabel(StringUtilities.asHTML(asHTMLBold(
                           "Location"  + SEPARATOR))),
                    cc.xy(1, currentRow));
            builder.add(new JLabel(location),
                    cc.xy(3, currentRow));
        }

        String reason = (String)availabilityInfo.get(ScheduleTimeRevisionsUISpecs.REVISION_INFO_KEYS.REASON);
        if(StringUtilities.isValid(reason))
        {
            builder.appendRow("pref");
            currentRow++;

            builder.add(new JLabel(StringUtilities.asHTML(asHTMLBold(
                           "Reason"  + SEPARATOR))),
                    cc.xy(1, currentRow));
            builder.add(new JLabel(reason),
                    cc.xy(3, currentRow));
        }

        String description = (String)availabilityInfo.get(ScheduleTimeRevisionsUISpecs.REVISION_INFO_KEYS.DESCRIPTION);
        if(StringUtilities.isValid(description))
        {
            // The description row grows vertically and spans all three columns, with its bold
            // prefix and text in one label.
            builder.appendRow("pref:grow");

            currentRow++;
            builder.add(new JLabel(StringUtilities.asHTML(asHTMLBold(
                           "Description"  + SEPARATOR) + description)),
                    cc.xyw(1, currentRow, 3));
        }

        return infoPane;
    }
}
