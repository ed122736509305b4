/*
 * Builds the create-or-edit form for one schedule annotation: its name, fill colour, four
 * applies-to flags and an active flag. initBeforeData lays out the components, initAfterData fills
 * them from the annotation or with defaults, and getEditErrorMessage checks the name.
 * issueActionRequest then sends a create request when no annotation was given, or an update
 * request carrying the modified annotation. Between the colour dialog and the request, the chosen
 * fill colour is held only as the colour button's background.
 */
package com.dordenia.client.custom;

import com.dordenia.client.SchedulingClient;
import com.dordenia.remote.resource.ResourceCRG;
import com.dordenia.remote.resource.ScheduleAnnotation;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.ShapeIconParm;
import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class AvailabilityReasonPanel implements IActionPanel{
    /** The panel that will be returned to clients calling {@link #getComponent}.*/
    private JPanel mPanel;

    /** The text field in which the user enters the name of the entity.
     */
    private JTextField mNameField;
    
    /** The schedule revision reason that is being displayed or edited.  This may be <code>null</code>If this is the
     * case then a new schedule revision reason will be created.
     */
    private ScheduleAnnotation mReason;
    
    /**
     * Each applies-to box maps to one boolean of the annotation; Active starts checked and maps to
     * ArchiveStatus.ACTIVE or INACTIVE.
     */
    private JCheckBox mClinicCheckBox;
    private JCheckBox mResourceCheckBox;
    private JCheckBox mTPlanCheckBox;
    private JCheckBox mAppointmentsCheckBox;
    private JCheckBox mActiveCheckBox;
    private JButton mColorButton;
    /** Creates a new instance of AvailabilityReasonPanel.
     */
    AvailabilityReasonPanel(ScheduleAnnotation reason) {
        mNameField = new JTextField(20);
        mReason = reason;
        mClinicCheckBox = new JCheckBox("Clinic Availability");
        mResourceCheckBox = new JCheckBox("Resource Availability");
        mTPlanCheckBox = new JCheckBox("Treatment Plan");
        mAppointmentsCheckBox = new JCheckBox("Appointments");
        mActiveCheckBox = new JCheckBox("Active", true);
        // A label of only spaces gives the button width without visible text, so it shows as a
        // colour swatch.
        mColorButton = new JButton("     ");
    }
    
    /** Creates a new instance of AvailabilityReasonPanel.
     */
    AvailabilityReasonPanel() {
        this(null);
    }
    
    // @formatter:off
    private void createLayout() {
        JPanel panel = new JPanel();
        mColorButton.setFocusPainted(false);
        mColorButton.setBackground(Color.WHITE);
        mColorButton.setToolTipText("Click to select color.");
        mColorButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        String colSpecs = "right:pref,2dlu,pref,pref:grow,4dlu,pref";
        String rowSpecs = "pref,2dlu,pref,2dlu,pref,2dlu,pref,4dlu,pref";
        PanelBuilder builder = new PanelBuilder(new FormLayout(colSpecs, rowSpecs), panel);
        CellConstraints cc = new CellConstraints();
        builder.add(new JLabel("Name:"), cc.xy(1,1));
        builder.add(mNameField, cc.xyw(3,1,4));
        builder.add(new JLabel("Fill Colour:"), cc.xy(1,3));
        builder.add(mColorButton, cc.xy(3, 3));        
        builder.add(new JLabel("Applies to:"), cc.xy(1,5));
        builder.add(mClinicCheckBox, cc.xyw(3, 5, 2));
        builder.add(mResourceCheckBox, cc.xy(6, 5));
        builder.add(mTPlanCheckBox, cc.xyw(3, 7, 2));
        builder.add(mAppointmentsCheckBox, cc.xy(6,7));
        builder.add(mActiveCheckBox, cc.xy(3,9));
        builder.setDefaultDialogBorder();
        mPanel = panel;
        // Opens a colour dialog owned by the enclosing Dialog and seeded with the button's current
        // colour. The background changes only when the dialog succeeds, so cancelling keeps the
        // old colour.
        mColorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	JButton button = (JButton)e.getSource();
            	Color c = button.getBackground();
	            EditDialog dialog = new EditColorDialog(UIUtils.searchParent(mPanel,
	                Dialog.class), "Fill Colour", c);
	            if(dialog.isSuccessful()) {
		            Color selectedColor = (Color)dialog.getEditedItem();
		            button.setBackground(selectedColor);
	            }
            }
        });
    }
    // @formatter:on

    public JComponent getComponent() {
        return mPanel;
    }

    /** Get the error message for when an error occurs during editing.
     */
    public String getEditErrorMessage() {
        String name = mNameField.getText();
        if (StringUtilities.isBlank(name)) {
            return "missing reason";
        }
        return null;
    }

    /** @return the schedule revision reason whose data is displayed or edited.
     */
    public Object getDisplayedItem() {
        return mReason;
    }

    /** Perform any initialization that does not require communication with the server.
     */
    public void initBeforeData() {
        createLayout();
    }

    /** Get necessary data from the server.
     */
    public RequestResponse getDataInBackground() {
        return new RequestResponse();
    }

    /** Perform any initialization that requires data retrieved with {@link #getDataInBackground}.
     */
    public void initAfterData() {
        // A new annotation starts with only Clinic Availability ticked, Active ticked from the
        // constructor and a white button from createLayout.
        if (mReason == null) {
            mNameField.setText("");
            mClinicCheckBox.setSelected(true);
        }
        else {
            mNameField.setText(mReason.getName());
            mClinicCheckBox.setSelected(mReason.isAppliesClinicOrLocation());
            mResourceCheckBox.setSelected(mReason.isAppliesResource());
            mTPlanCheckBox.setSelected(mReason.isAppliesTreatmentPlan());
            mAppointmentsCheckBox.setSelected(mReason.isAppliesAppointment());
            if(mReason.getIconParm() != null) {
            	// Color.decode parses the decimal string and keeps only its low 24 bits. For
            	// example, a stored fill of -65536 (0xFFFF0000) decodes to pure red, and getRGB in
            	// issueActionRequest turns it back into -65536.
            	int fillColor = mReason.getIconParm().getFillRGB();            	
            	mColorButton.setBackground(Color.decode(String.valueOf(fillColor)));            	
            }
            else {
            	mColorButton.setBackground(Color.WHITE);
            }
            mColorButton.updateUI();
            mActiveCheckBox.setSelected(mReason.getArchiveStatus().isActive());
        }
    }

    /** Issue the request to the server to update the schedule revision reason.
     */
    public RequestResponse issueActionRequest() {
        String name = mNameField.getText().trim();
        boolean isClinic = mClinicCheckBox.isSelected();
        boolean isResource = mResourceCheckBox.isSelected();
        boolean isTPlan = mTPlanCheckBox.isSelected();
        boolean isAppointment = mAppointmentsCheckBox.isSelected();
        // The button colour becomes the fill of an oval 14 by 14 icon with black text colour, so
        // the colour chosen in the dialog reaches the server as an RGB int with full alpha.
        int fillColor = mColorButton.getBackground().getRGB();
        int textColor = Color.black.getRGB();
    	ShapeIconParm iconParm = new ShapeIconParm(ShapeIconParm.OVAL, 14,14, fillColor, textColor, false, "");
        ArchiveStatus status = mActiveCheckBox.isSelected() ? ArchiveStatus.ACTIVE : ArchiveStatus.INACTIVE;        
        RequestResponse response = null;
        // A null annotation means create. Otherwise the existing object is changed in place before
        // the update request, so getDisplayedItem reports the edited values whatever the server
        // replies.
        if (mReason == null) {
            response = SchedulingClient.issueRequest(
                new ResourceCRG.CreateScheduleRevisionReasonCR(name, isClinic, isResource, isTPlan, isAppointment, iconParm, status));
        }
        else {
            mReason.setName(name);
            mReason.setArchiveStatus(status);
            mReason.setAppliesClinicOrLocation(isClinic);
            mReason.setAppliesResource(isResource);
            mReason.setAppliesTreatmentPlan(isTPlan);
            mReason.setAppliesAppointment(isAppointment);
            mReason.setIconParm(iconParm);
            response = SchedulingClient.issueRequest(new ResourceCRG.UpdateScheduleRevisionReasonCR(mReason));
        }
        return response;
    }
}
