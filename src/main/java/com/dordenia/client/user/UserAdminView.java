/*
 * Admin panel that shows a Users tab only to callers holding admin permission on users.
 * getDataInBackground checks that permission and, if granted, loads extended user keys from the
 * server. initAfterData then builds the tabbed pane and fills the table, so it has to run after
 * the background load. Without permission the pane has no tabs.
 */
package com.dordenia.client.user;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.user.UserCRG;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.user.UserExtendedDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

public class UserAdminView
        implements IActionPanel {
    private JTabbedPane mPane = null;

    private UserKeyTableControl mUsersTable = null;

    private UserExtendedDBKey[] mUserKeys = null;

    // Set from the admin permission check in getDataInBackground
    private boolean mHasUserPermission = false;

    private void createLayout() {
        mPane = new JTabbedPane();
        // The table and its tab exist only with permission; otherwise mUsersTable stays null,
        // which is why initAfterData checks the flag again.
        if (mHasUserPermission) {
            mUsersTable = new UserKeyTableControl(0);
            mPane.addTab("Users", mUsersTable.getComponent());
        }
    }

    /**
     * Returns null until initAfterData has built the pane.
     */
    public JComponent getComponent() {
        return mPane;
    }

    public Object getDisplayedItem() {
        return null;
    }

    public String getEditErrorMessage() {
        return null;
    }

    public void initBeforeData() {
    }

    public RequestResponse issueActionRequest() {
        // Nothing is submitted from this view, so a fresh response is returned.
        return new RequestResponse();
    }

    public void initAfterData() {
        createLayout();
        if (mHasUserPermission) {
            mUsersTable.setUserKeys(mUserKeys);
        }
    }

    public RequestResponse getDataInBackground() {
        // A blank UserDBKey names the permission being checked; the result array lines up with the
        // key array, so index 0 is the user permission.
        IDBKey[] permissionKeys = {new UserDBKey()};
        boolean[] hasPermission = UtilityClient.checkAuthForAdmin(permissionKeys);
        mHasUserPermission = hasPermission[0];
        RequestResponse response = new RequestResponse();
        if (mHasUserPermission) {
            ClientRequest cr = new UserCRG.ReadUserExtendedKeysCR();
            response = SchedulingClient.issueRequest(cr);
            // A failed read is returned as is, leaving mUserKeys null.
            if (!response.isOkay()) {
                return response;
            }
            mUserKeys = (UserExtendedDBKey[]) response.getDetail();

        }
        // Without permission this is the new empty response created above.
        return response;
    }
}
