/*
 * Provides the single-field form used to create or rename an e-mail address type inside an action
 * dialog; a null type means create and any other type means update. The calls must come in order.
 * initBeforeData builds the form, and until then getComponent returns null. initAfterData then
 * fills the name field, getEditErrorMessage checks it, and issueActionRequest sends a create or
 * update request through SchedulingClient.
 */
package com.dordenia.client.custom;

import com.dordenia.client.SchedulingClient;
import com.dordenia.remote.util.EmailAddressType;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.UtilCRG;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

class EmailAddressTypePanel implements IActionPanel 
{
    /**
     * Stays null until createLayout runs.
     */
    private JPanel mPanel;
    private JTextField mNameField = new JTextField(10);
    private EmailAddressType mType;
    
    EmailAddressTypePanel(EmailAddressType type) 
    {
        mType = type;
    }
    EmailAddressTypePanel() 
    {
        this(null);
    }
    public JComponent getComponent() 
    {
        return mPanel;
    }
    public String getEditErrorMessage() 
    {
        String name = mNameField.getText();
        // A blank name is the only error; returning null means the entry is accepted.
        if (StringUtilities.isBlank(name)) 
        {
            return "missing name";
        }
        return null;
    }
    public Object getDisplayedItem() 
    {
        return mType;
    }
    public void initBeforeData() 
    {
        createLayout();
    }
    /**
     * No data has to be fetched, so an empty response lets the dialog continue.
     */
    public RequestResponse getDataInBackground()
    {
        return new RequestResponse();
    }
    public void initAfterData() 
    {
        if (mType == null) 
        {
            mNameField.setText("");
        } else 
        {
            mNameField.setText(mType.getName());
        }
    }
    public RequestResponse issueActionRequest() 
    {
        // Surrounding whitespace is trimmed before the name is used.
        String name = mNameField.getText().trim();
        if (mType == null) 
        {
            return SchedulingClient.issueRequest(
                new UtilCRG.CreateEmailAddressTypeCR(name));
        }
        // The passed-in type object is renamed before the update request is issued, so it holds
        // the new name whatever the response.
        mType.setName(name);
        return SchedulingClient.issueRequest(
            new UtilCRG.UpdateEmailAddressTypeCR(mType));
    }

    private void createLayout() 
    {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.setOpaque(false);

        JLabel nameLabel = new JLabel("Name:", SwingConstants.RIGHT);

        GridBag.add(panel, 
            nameLabel,
            1, 1, 1, 1,
            0,
            GridBagConstraints.NORTHEAST, // anchor
            new Insets(10, 10, 0, 0));  // insets

        GridBag.add(panel, 
            mNameField,
            2, 1, 2, 1,
            0,
            GridBagConstraints.NORTHWEST, // anchor
            new Insets(10, 20, 0, 20));


        mPanel = panel;
    }
}
