/*
 * Builds a form that asks the current user to re-enter a password so the client can re-establish
 * its server session. The user ID is prefilled, read-only, from the logged-in user's email address
 * or, failing that, from the last successful login ID in client configuration. initBeforeData lays
 * out the fields and starts a background thread that polls until the panel's window is visible,
 * then moves focus to the password field on the event thread. getEditErrorMessage checks both
 * fields, and issueActionRequest passes the credentials plus configured host, server name and port
 * to SchedulingClient.reconnectUser.
 */
package com.dordenia.client.security;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.ActionPanelAdapter;
import com.dordenia.client.lookandfeel.FontUtils;
import com.dordenia.remote.user.Password;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class ReconnectPanel extends ActionPanelAdapter {
    private JLabel userIDLbl,passwordLbl;
    private JTextField userIDFld;
    private JPasswordField passwordFld;

    public void initBeforeData() {
        // The ID is worked out before the field exists so it can go into the JTextField
        // constructor; the field is then made read-only, so the user cannot switch accounts here.
        String userId = detectUserLoginID();
        this.userIDLbl = new JLabel("<html>User ID <font color=\"red\">*</font>:</html>");
        this.userIDFld = new JTextField(userId);
        this.userIDFld.setEditable(false);
        this.userIDFld.setForeground(Color.DARK_GRAY);
        this.userIDFld.setFont(FontUtils.convertToItalic(this.userIDFld.getFont()));
        this.passwordLbl = new JLabel("<html>Password <font color=\"red\">*</font>:</html>");
        this.passwordFld = new JPasswordField();
        // Three columns: labels, a 4dlu gap, and a field column at least 120px wide that takes all
        // extra width; rows 1 and 3 hold the two label/field pairs with a gap row between.
        FormLayout layout = new FormLayout("pref,4dlu,max(120px;default):grow(1.0)", "pref,4dlu,pref");
        PanelBuilder uiBuilder = createUIBuilder(layout, true);
        CellConstraints cc = new CellConstraints();
        uiBuilder.add(this.userIDLbl, cc.xy(1, 1));
        uiBuilder.add(this.userIDFld, cc.xy(3, 1));
        uiBuilder.add(this.passwordLbl, cc.xy(1, 3));
        uiBuilder.add(this.passwordFld, cc.xy(3, 3));
        // The component may not be in a shown window yet, and a focus request then could be lost,
        // so a separate thread waits for the window before focusing.
        new Thread(new WindowLocker(getComponent())).start();
    }

    private String detectUserLoginID() {
        String userID = null;
        try {
            userID = SchedulingClient.getUser().getEmailAddress();
        } catch (Exception exception) {}
        // Falls back when there is no address or it ends in "@mail.com"; the configured value may
        // itself be null, in which case the field starts empty.
        if (StringUtilities.isEmpty(userID) || userID.endsWith("@mail.com"))
            userID = ClientConfigurationAdapter.getTextValue("last.successful.login.id");
        return userID;
    }

    public String getEditErrorMessage() {
        if (StringUtilities.isEmpty(this.userIDFld.getText()))
            return "Invalid User ID.";
        // getPassword returns a char array, which String.valueOf turns into text, so an empty
        // array gives "" and fails the check.
        if (StringUtilities.isEmpty(String.valueOf(this.passwordFld.getPassword())))
            return "Please provide a valid password.";
        return null;
    }

    public RequestResponse issueActionRequest() {
        String userName = this.userIDFld.getText();
        Password password = new Password(this.passwordFld.getPassword());
        String host = ClientConfigurationAdapter.getTextValue("java.rmi.server.hostname");
        String rmiServer = ClientConfigurationAdapter.getTextValue("java.rmi.server.serverName");
        // The port becomes 0 when no value is configured.
        int rmiPort = ClientConfigurationAdapter.getIntValue("java.rmi.server.port", 0);
        return SchedulingClient.reconnectUser(userName, password, host, rmiServer, rmiPort);
    }

    private void updateFocusInWindow() {
        // Swing components must be touched on the event dispatch thread, and this method is called
        // from the polling thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ReconnectPanel.this.passwordFld.requestFocusInWindow();
            }
        });
    }

    private class WindowLocker implements Runnable {
        private JComponent childComponent;

        public WindowLocker(JComponent child) {
            this.childComponent = child; }
        public void run() {
            // Wait until the enclosing window is shown, then focus the password field
            while (lockParentWindow(this.childComponent) == null) {
                try {
                    // Polls every 50 ms; an interrupt ends polling early, and focus is still
                    // requested afterwards.
                    Thread.sleep(50L);
                } catch (InterruptedException exception) {
                    break;
                }
            }
            ReconnectPanel.this.updateFocusInWindow();
        }

        private Window lockParentWindow(Container childComponent) {
            Container child = childComponent;
            // Walks up the parent chain until a Window is found or the top is reached, leaving
            // null if the component has no window.
            while (child != null && !Window.class.isAssignableFrom(child.getClass())) {
                child = child.getParent();
            }
            Window window = (Window)child;
            // A window that exists but is hidden counts as not ready, so run keeps polling.
            return (window != null && window.isVisible()) ? window : null;
        }
    }
}
