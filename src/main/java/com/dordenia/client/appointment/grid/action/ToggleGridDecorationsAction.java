/*
 * Toggles whether the grid renders decorations, keeping the schedule display profile and the grid
 * in step. The constructor shows the button pressed when the grid already renders them. Each click
 * flips the grid's current state and writes the new value first to the profile, then to the grid.
 */
package com.dordenia.client.appointment.grid.action;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.action.CSToggleAction;
import com.dordenia.client.custom.grid.JGrid;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * This class defines the action triggered when toggling display options of the grid.
 */
public class ToggleGridDecorationsAction extends CSToggleAction {
    private static final long serialVersionUID = 1L;
    private static Icon ICON_DISABLED = ClientConfigurationAdapter.getFullIcon("icon.decorations.disabled");
    private static Icon ICON_ENABLED = ClientConfigurationAdapter.getFullIcon("icon.decorations.enabled");

    private JGrid grid;

    public ToggleGridDecorationsAction(JGrid grid, String name) {
    super(name);

    this.grid = grid;

    boolean decorationsEnabled = grid.isDecorationsRenderingEnabled();

    setInitiallyPressed(decorationsEnabled);
    // The disabled icon is the unpressed look and the enabled icon the pressed look, so the
    // pressed state matches decorations being on.
    setSmallIcon(ICON_DISABLED);
    setPressedIcon(ICON_ENABLED);
    }

     @Override
     public void actionPerformed(ActionEvent e) {
    // The new value comes from the grid itself, not from the button's pressed state; a current
    // true becomes false and a current false becomes true.
    boolean decorationsEnabled = !grid.isDecorationsRenderingEnabled();

    SchedulingClient.getScheduleDisplayProfile().setDecorationsRenderingEnabled(decorationsEnabled);
    grid.setDecorationsRenderingEnabled(decorationsEnabled);
     }
}
