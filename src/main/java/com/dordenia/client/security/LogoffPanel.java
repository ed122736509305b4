package com.dordenia.client.security;

import com.dordenia.client.custom.ActionPanelAdapter;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JCheckBox;

/**
 * Panel shown before logging off. It asks whether the current view settings are saved to the
 * user's profile and whether the application shuts down afterwards; the caller reads both choices.
 */
public class LogoffPanel extends ActionPanelAdapter {
    private JCheckBox saveSettingsChk,shutdownChk;

    public void initBeforeData() {
        this.saveSettingsChk = new JCheckBox("Save current settings", true);
        this.saveSettingsChk.setOpaque(false);
        this.shutdownChk = new JCheckBox("Shut down the application", false);
        this.shutdownChk.setOpaque(false);
        FormLayout layout = new FormLayout("pref:grow(1.0)", "pref,4dlu,pref");
        PanelBuilder uiBuilder = createUIBuilder(layout, true);
        CellConstraints cc = new CellConstraints();
        uiBuilder.add(this.saveSettingsChk, cc.xy(1, 1));
        uiBuilder.add(this.shutdownChk, cc.xy(1, 3));
    }

    public boolean isSaveSettingsChecked() {
        return this.saveSettingsChk.isSelected();
    }

    public boolean isShutdownChecked() {
        return this.shutdownChk.isSelected();
    }
}
