/*
 * Shows a dialog for choosing the logged-in user's default entry location from the clinic's
 * locations. The constructor builds the panel, preselects the profile's current location and makes
 * the dialog visible. editItem then sends the choice to the server through UserClient and, on
 * success, copies the returned location onto the profile being edited and returns it.
 */
package com.dordenia.client.user;

import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.clinic.ClinicLocationListCellRenderer;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.EditDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.GridBag;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.util.RequestResponse;

import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class EditUserEntryLocationDialog extends EditDialog {
    private static final long serialVersionUID = 1L;
    private DBKeyComboBox mLocationBox;

    public EditUserEntryLocationDialog(Frame parent, ClinicUser profile) {
        // The profile is handed to the superclass so editItem can read it back through
        // getItemToEdit.
        super(parent, "Set User Location", profile);
        setContentPane(createProfilePanel(profile));
        pack();
        // The content pane is set and packed before showing, so the dialog opens sized to the
        // panel.
        setVisible(true);
    }

    private JPanel createProfilePanel(ClinicUser profile) {
        JPanel mainPanel = new JPanel(new GridBagLayout());
        mainPanel.setOpaque(false);
        GridBag.add(mainPanel, new JLabel("User Location:"), 1, 1, 1, 1, 0, 12, new Insets(10, 10, 0, 0));
        GridBag.add(mainPanel, getLocationBox(), 2, 1, 2, 1, 0, 18, new Insets(10, 20, 0, 20));
        // This first call to getLocationBox creates the combo box, so the location list is fetched
        // here.
        getLocationBox().setSelectedItem(profile.getDefaultEntryLocationKey());
        return mainPanel;
    }

    DBKeyComboBox getLocationBox() {
        // Created once and reused; the clinic location keys are fetched only on first access.
        if (this.mLocationBox == null) {
            Collection locationKeys = ClinicClient.getClinicLocationKeys();
            this.mLocationBox = new DBKeyComboBox(locationKeys, new ClinicLocationListCellRenderer(20));
        }
        return this.mLocationBox;
    }

    public Object editItem() {
        ClinicUser user = (ClinicUser) getItemToEdit();
        // With no selection the method messages the user, refocuses the box and returns null.
        if (getLocationBox().getSelectedItem() == null) {
            ExceptionHandler.showMessage(this, "must select a location");
            getLocationBox().requestFocus();
            return null;
        }
        // The request is made for the logged-in user taken from SchedulingClient, not for the
        // profile passed in.
        RequestResponse response = UserClient.updateUserDefaultEntryLocation((ClinicLocationDBKey) getLocationBox().getSelectedDBKey());
        if (response.isOkay()) {
            ClinicUser updatedUser = (ClinicUser) response.getDetail();
            // Only the location key is copied from the server's copy, so the same profile object
            // is updated and returned.
            user.setDefaultEntryLocationKey(updatedUser.getDefaultEntryLocationKey());
            return user;
        }
        // On failure the response is shown and null is returned.
        ExceptionHandler.showMessage(this, response);
        return null;
    }
}
