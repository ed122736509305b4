package com.dordenia.client.security;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.ActionPanelAdapter;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Panel that asks the server to reset the password of a user. The server mails a temporary
 * password to the user's e-mail address.
 */
public class ForgotPasswordPanel extends ActionPanelAdapter {
    private JLabel messageLbl,userIDLbl;
    private JTextField userIDFld;
    private String userID;
    private String customerID;

    /**
     * The user ID fills the e-mail field; the customer ID (null when none) is sent as it is.
     */
    public ForgotPasswordPanel(String userID, String customerID) {
        this.userID = userID;
        this.customerID = customerID;
    }

    public void initBeforeData() {
        this.messageLbl = new JLabel("<html>A temporary password will be sent to your E-mail address.</html>");
        this.userIDLbl = new JLabel("<html>E-mail <font color=\"red\">*</font>:</html>");
        this.userIDFld = new JTextField(this.userID);
        FormLayout layout = new FormLayout("pref,4dlu,max(120px;default):grow(1.0)", "pref,4dlu,pref");
        PanelBuilder uiBuilder = createUIBuilder(layout, true);
        CellConstraints cc = new CellConstraints();
        uiBuilder.add(this.messageLbl, cc.xyw(1, 1, 3));
        uiBuilder.add(this.userIDLbl, cc.xy(1, 3));
        uiBuilder.add(this.userIDFld, cc.xy(3, 3));
    }

    public String getEditErrorMessage() {
        if (StringUtilities.isBlank(this.userIDFld.getText()))
            return "Please provide your E-mail address.";
        return null;
    }

    public RequestResponse issueActionRequest() {
        // The connection settings are the ones LogonPanel copied into the configuration before
        // opening this panel.
        String host = ClientConfigurationAdapter.getTextValue("java.rmi.server.hostname");
        String rmiServer = ClientConfigurationAdapter.getTextValue("java.rmi.server.serverName");
        int rmiPort = ClientConfigurationAdapter.getIntValue("java.rmi.server.port", 0);
        return SchedulingClient.resetPassword(host, rmiPort, rmiServer, this.userIDFld.getText().trim(), this.customerID);
    }
}
