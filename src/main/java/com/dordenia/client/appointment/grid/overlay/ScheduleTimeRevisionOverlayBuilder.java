/*
 * Renders the overlay content for a hovered lane as availability details, while the action list is
 * inherited from DefaultOverlayBuilder. buildContentPane wraps the first lane data's revisions in
 * a ScheduleTimeRevisionsUISpecs and asks it for resource availability info for the lane's
 * resource and for clinic availability info. It stacks a sub-panel for each non-empty map in a
 * one-column form on the inherited contentPane. createAvailabilityInfoPane turns one info map into
 * a label and value grid: a title row with the availability text and optional icons, then
 * Location, Specified appointment types, Reason and Description rows, each only when its value is
 * present.
 */
package com.dordenia.client.appointment.grid.overlay;

import com.dordenia.client.appointment.RendererFactory;
import com.dordenia.client.appointment.grid.renderer.specs.ScheduleTimeRevisionsUISpecs;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.ShapeIcon;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.remote.appointment.AppointmentType;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ScheduleTimeRevision;
import com.dordenia.remote.util.ShapeIconParm;
import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.GridLayout;
import java.awt.Point;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Grid overlay showing the resource and clinic availability of the hovered lane.
 */
public class ScheduleTimeRevisionOverlayBuilder extends DefaultOverlayBuilder
{
    /**
     * Both icons are loaded once, when the class initialises, and are shared by every instance and
     * every pane built.
     */
    private static final Icon ICON_MSB_AVAILABLE =
        ClientConfigurationAdapter.getSmallIcon("icon.msb.availability");
    private static final Icon ICON_APPT_TYPE_AVAILABLE =
        ClientConfigurationAdapter.getSmallIcon("icon.appt.type.availability");


    @Override
    protected void buildContentPane(JGrid grid, List<LaneData> laneData, Point location) {
        // Nothing is added unless there is at least one lane data entry whose data is non-null;
        // that data is cast to a ScheduleTimeRevision array.
        if (laneData != null && laneData.size() > 0) {
            if (laneData.get(0).getData() != null) {
                ScheduleTimeRevisionsUISpecs uiSpecs = new ScheduleTimeRevisionsUISpecs((ScheduleTimeRevision[])laneData.get(0).getData());
                // The form builder lays its rows directly into the inherited contentPane.
                JPanel noConstraintsContentPane = contentPane;
                String colSpecs = "default:grow";
                String rowSpecs = "pref";

                FormLayout layout = new FormLayout(colSpecs, rowSpecs);
                PanelBuilder builder = new PanelBuilder(layout, noConstraintsContentPane);
                CellConstraints cc = new CellConstraints();

                Resource resource = (Resource)laneData.get(0).getLane().getUserValue("appt.grid.managed.resource");

                // -1 marks that no section has been placed yet, which decides below whether the
                // clinic section needs a gap.
                int currentRow = -1;

                Map<ScheduleTimeRevisionsUISpecs.REVISION_INFO_KEYS, Object> resourceInfo =
                    uiSpecs.getExtendedResourceAvailabilityInfo((resource != null ? resource.getDBKey() : null));

                if(resourceInfo != null && resourceInfo.size() > 0) {
                    currentRow = 1;
                    builder.add(createAvailabilityInfoPane(resourceInfo, true), cc.xy(1, currentRow));
                }

                Map<ScheduleTimeRevisionsUISpecs.REVISION_INFO_KEYS, Object> clinicInfo =
                    uiSpecs.getExtendedClinicAvailabilityInfo();

                if(clinicInfo != null && clinicInfo.size() > 0) {
                    // On its own the clinic section takes row 1; after the resource section, an
                    // 8dlu spacer row and a new pref row are appended, so it lands in row 1 + 2 =
                    // 3.
                    if(currentRow == -1) {
                        currentRow = 1;
                    }
                    else {
                        builder.appendRow("8dlu");
                        builder.appendRow("pref");

                        currentRow += 2;
                    }

                    builder.add(createAvailabilityInfoPane(clinicInfo, true), cc.xy(1, currentRow));
                }
            }
        }
    }

    /**
     * The pane has labels in column 1, a 2dlu gap in column 2 and values in column 3. Each
     * optional entry appends a row and advances currentRow, so the rows stay contiguous: with no
     * location but with types and a reason, the title is in row 1, Specified in row 2 and Reason
     * in row 3.
     */
    private JPanel createAvailabilityInfoPane(
        Map<ScheduleTimeRevisionsUISpecs.REVISION_INFO_KEYS, Object> availabilityInfo,
        boolean showMSBAvailabilityInfo)
    {
        JPanel infoPane = new JPanel();
        infoPane.setOpaque(false);

        String SEPARATOR = ": ";
        String colSpecs = "pref, 2dlu, left:default:grow";
        String rowSpecs = "pref";

        FormLayout layout = new FormLayout(colSpecs, rowSpecs);
        PanelBuilder builder = new PanelBuilder(layout, infoPane);
        CellConstraints cc = new CellConstraints();

        int currentRow = 1;

        String title = asHTMLBold(availabilityInfo.get(ScheduleTimeRevisionsUISpecs.REVISION_INFO_KEYS.TITLE) + SEPARATOR);
        JLabel titleLbl = new JLabel(StringUtilities.asHTML(title));
        JComponent availabilityLbl = null;
        // The availability value is a nested five-column panel with the text in column 1, the MSB
        // icon in column 3 and the appointment type icon in column 5, separated by 2dlu and 1dlu
        // gaps; the shared constraints object at row 1 positions these as well.
        availabilityLbl = new JPanel(new FormLayout("pref,2dlu,pref,1dlu,pref", "pref"));
        availabilityLbl.setOpaque(false);
        availabilityLbl.add(new JLabel((String)availabilityInfo.get(
            ScheduleTimeRevisionsUISpecs.REVISION_INFO_KEYS.AVAILABILITY)), cc.xy(1, currentRow));

        if(showMSBAvailabilityInfo)
        {
            //append icon here
            Boolean msbAvailable = Boolean.valueOf((String)availabilityInfo.get(
                ScheduleTimeRevisionsUISpecs.REVISION_INFO_KEYS.MSB_AVAILABILITY));
            // Boolean.valueOf yields true only for the text "true" in any letter case; a null or
            // other value leaves the icon out.
            if(msbAvailable)
            {
                availabilityLbl.add(new JLabel(ICON_MSB_AVAILABLE),
                    cc.xy(3, currentRow));
            }
        }

        //append icon here
        Boolean apptTypeAvailability = Boolean.valueOf((String)availabilityInfo.get(
            ScheduleTimeRevisionsUISpecs.REVISION_INFO_KEYS.APPT_TYPE_AVAILABILITY));
        // The same string parsing decides the appointment type icon, which is shown whether or not
        // the MSB flag was requested.
        if(apptTypeAvailability)
        {
            availabilityLbl.add(new JLabel(ICON_APPT_TYPE_AVAILABLE),
                cc.xy(5, currentRow));
        }

        builder.add(titleLbl, cc.xy(1, currentRow));
        builder.add(availabilityLbl, cc.xy(3, currentRow));

        String location = (String)availabilityInfo.get(ScheduleTimeRevisionsUISpecs.REVISION_INFO_KEYS.LOCATION);
        // Optional text rows are added only when StringUtilities.isValid accepts the value.
        if(StringUtilities.isValid(location)) {
            builder.appendRow("pref");
            currentRow++;

            builder.add(new JLabel(StringUtilities.asHTML(asHTMLBold(
                           "Location" + SEPARATOR))),
                    cc.xy(1, currentRow));
            builder.add(new JLabel(location),
                    cc.xy(3, currentRow));
        }

        List<AppointmentType> appointmentTypes = (List<AppointmentType>)availabilityInfo.get(
            ScheduleTimeRevisionsUISpecs.REVISION_INFO_KEYS.APPT_TYPES);
        if(appointmentTypes != null && appointmentTypes.size() > 0)
        {
            // A single grid row holds one cell per appointment type, with a 2-pixel horizontal gap
            // between icons.
            JPanel iconsPanel = new JPanel(new GridLayout(1, appointmentTypes.size(), 2, 0));
            iconsPanel.setOpaque(false);
            JLabel icoLabel;
            for(AppointmentType appointmentType : appointmentTypes)
            {
                ShapeIconParm iconParm = appointmentType.getIconParm();
                // A type without an icon gets a default service icon built from its abbreviation,
                // or from its name when the abbreviation isn't valid; existing icon parameters are
                // resized, so every icon renders at 13 by 13.
                if(iconParm == null)
                {
                    //ensure the default icon is consistent with the rest
                    String serviceLabel =  (StringUtilities.isValid(appointmentType.getAbbreviation())
                            ? appointmentType.getAbbreviation() : appointmentType.getName());
                    iconParm = RendererFactory.createDefaultServiceIconParm(
                        serviceLabel,
                        13,
                        13);
                }
                else
                {
                    iconParm.setHeight(13);
                    iconParm.setWidth(13);
                }

                icoLabel = new JLabel(new ShapeIcon(iconParm));
                icoLabel.setToolTipText(appointmentType.getName());
                iconsPanel.add(icoLabel);
            }

            // This row and the description row use pref:grow, so they can take any extra height
            // left in the pane.
            builder.appendRow("pref:grow");

            currentRow++;
            builder.add(new JLabel(StringUtilities.asHTML(asHTMLBold(
                           "Specified" + SEPARATOR))),
                    cc.xy(1, currentRow));
            builder.add(iconsPanel,
                    cc.xy(3, currentRow));
        }

        String reason = (String)availabilityInfo.get(ScheduleTimeRevisionsUISpecs.REVISION_INFO_KEYS.REASON);
        if(StringUtilities.isValid(reason)) {
            builder.appendRow("pref");
            currentRow++;

            builder.add(new JLabel(StringUtilities.asHTML(asHTMLBold(
                           "Reason" + SEPARATOR))),
                    cc.xy(1, currentRow));
            builder.add(new JLabel(reason),
                    cc.xy(3, currentRow));
        }

        String description = (String)availabilityInfo.get(ScheduleTimeRevisionsUISpecs.REVISION_INFO_KEYS.DESCRIPTION);
        if(StringUtilities.isValid(description)) {
            // The description spans all three columns and puts its bold prefix and text in one
            // label, instead of splitting them into label and value cells.
            builder.appendRow("pref:grow");

            currentRow++;
            builder.add(new JLabel(StringUtilities.asHTML(asHTMLBold(
                           "Description" + SEPARATOR) + description)),
                    cc.xyw(1, currentRow, 3));
        }

        return infoPane;
    }

}
