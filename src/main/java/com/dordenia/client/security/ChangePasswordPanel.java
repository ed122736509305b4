/*
 * Form for a password change: two password fields are laid out, checked for a non-empty, matching
 * value, and then sent together in one CompleteUserPasswordResetCR through SchedulingClient.
 * getEditErrorMessage is the validation step and issueActionRequest the request step; the panel
 * keeps no state beyond the two fields.
 */
package com.dordenia.client.security;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.ActionPanelAdapter;
import com.dordenia.remote.user.Password;
import com.dordenia.remote.user.UserCRG;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JPasswordField;

/**
 * Panel that asks the logged-on user for a new password, typed twice, and sends both to complete
 * the password change.
 */
public class ChangePasswordPanel extends ActionPanelAdapter {
    private JPasswordField newPasswordFld,confirmPasswordFld;

    public void initBeforeData() {
        this.newPasswordFld = new JPasswordField();
        this.confirmPasswordFld = new JPasswordField();
        // Label column at preferred width, a 4dlu gap and a field column of at least 120px that
        // takes the extra width; two rows separated by a gap.
        FormLayout layout = new FormLayout("pref,4dlu,max(120px;default):grow(1.0)", "pref,4dlu,pref");
        PanelBuilder uiBuilder = createUIBuilder(layout, true);
        CellConstraints cc = new CellConstraints();
        uiBuilder.add(new JLabel("<html>New Password <font color=\"red\">*</font>:</html>"), cc.xy(1, 1));
        uiBuilder.add(this.newPasswordFld, cc.xy(3, 1));
        uiBuilder.add(new JLabel("<html>Confirm Password <font color=\"red\">*</font>:</html>"), cc.xy(1, 3));
        uiBuilder.add(this.confirmPasswordFld, cc.xy(3, 3));
    }

    public String getEditErrorMessage() {
        // getPassword yields a char array, which is turned into a String only for this emptiness
        // test.
        if (StringUtilities.isEmpty(String.valueOf(this.newPasswordFld.getPassword())))
            return "Please provide a new password.";
        // Arrays.equals compares length and then each character. An empty new password has already
        // returned above, so two empty fields report the missing password, not a mismatch.
        if (!Arrays.equals(this.newPasswordFld.getPassword(), this.confirmPasswordFld.getPassword()))
            return "The passwords do not match.";
        // Null means the input passed both checks.
        return null;
    }

    public RequestResponse issueActionRequest() {
        UserCRG.CompleteUserPasswordResetCR request = new UserCRG.CompleteUserPasswordResetCR();
        // Each getPassword call returns its own array, so the two Password objects are built from
        // separate arrays; both typed values go to the server.
        request.setFirstPassword(new Password(this.newPasswordFld.getPassword()));
        request.setSecondPassword(new Password(this.confirmPasswordFld.getPassword()));
        return SchedulingClient.issueRequest(request);
    }
}
