/*
 * Provides a tabbed pane with tabs on top, a bold 12-point Verdana font and the look supplied by
 * NavigationTabbedPaneUI.
 */
package com.dordenia.client.custom;

import java.awt.Font;

import javax.swing.JTabbedPane;

/**
 * A tabbed pane drawn by NavigationTabbedPaneUI
 */

public class NavigationTabbedPane extends JTabbedPane {

	private static final long serialVersionUID = 1L;

    public NavigationTabbedPane() {
        super();
        tabPlacement = TOP;
        setFont(new Font("Verdana", Font.BOLD, 12));
        // The result of createUI is cast, so it must return a NavigationTabbedPaneUI.
        setUI((NavigationTabbedPaneUI)NavigationTabbedPaneUI.createUI(this) );
    }


}
