/*
 * Extends the Metal look and feel so that panels, option panes, radio buttons, check boxes and
 * internal frames share a light background color, and tabbed pane content and tabs are not opaque.
 */
package com.dordenia.client.lookandfeel;

import com.dordenia.client.custom.GradientPanel;

import java.awt.Color;

import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class ClinicLookAndFeel extends MetalLookAndFeel {
    /**
     * Read on each getDefaults call, so its value at that moment sets all five backgrounds.
     */
    public static Color themeColor1 = GradientPanel.COLOR_BG_LIGHT;
    public UIDefaults getDefaults() {
        UIDefaults uid = super.getDefaults();
        uid.put("Panel.background", themeColor1);
        uid.put("OptionPane.background", themeColor1);
        uid.put("RadioButton.background", themeColor1);
        uid.put("CheckBox.background", themeColor1);
        uid.put("JInternalFrame.background", themeColor1);
        uid.put("TabbedPane.contentOpaque", Boolean.FALSE);
        uid.put("TabbedPane.tabsOpaque", Boolean.FALSE);
        return uid;
    }
}
