/*
 * Dialog body for creating or editing a phone number type, with a name field and a Fax checkbox. A
 * null type means create; a given type means update. The calls must come in order: initBeforeData
 * builds the panel, getDataInBackground does nothing, initAfterData fills the fields,
 * getEditErrorMessage checks the name, and issueActionRequest sends the create or update request.
 */
package com.dordenia.client.custom;

import com.dordenia.client.SchedulingClient;
import com.dordenia.remote.util.PhoneNumberType;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.UtilCRG;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

  class PhoneNumberTypePanel implements IActionPanel {
    private final JTextField mNameField = new JTextField(10);
    private final JCheckBox mFaxCheckBox = new JCheckBox("Fax", false);
    /**
     * Null until initBeforeData runs createLayout, so getComponent returns null before then.
     */
    private JPanel mPanel;
    private PhoneNumberType mType;

    PhoneNumberTypePanel(PhoneNumberType type) {
      mType = type;
    }

    PhoneNumberTypePanel() {
      this(null);
    }

    private void createLayout() {
      JPanel panel = new JPanel();
      panel.setLayout(new GridBagLayout());
  
      JLabel nameLabel = new JLabel("Name:", SwingConstants.RIGHT);
      GridBag.add(panel, nameLabel,       1, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHEAST,
        new Insets(10, 10, 0, 0));
      GridBag.add(panel, mNameField,      2, 1, 2, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST,
        new Insets(10, 20, 0, 20));
      GridBag.add(panel, mFaxCheckBox, 4, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST,
        new Insets(10, 20, 0, 20));

      mPanel = panel;
    }  // createLayout

    public JComponent getComponent() {
      return (mPanel);
    }

    public String getEditErrorMessage() {
      String name =  mNameField.getText();
      if (StringUtilities.isBlank(name))
        return ("missing name");
  
      // A null message means the input is acceptable.
      return (null);
    }

    public Object getDisplayedItem() {
      return (mType);
    }

    public void initBeforeData() {
      createLayout();
    }  // initBeforeData

    public RequestResponse getDataInBackground() {
      return (new RequestResponse()); // nothing to do since already have the data
    }

    public void initAfterData() {
      if (mType == null) {
        // In create mode the checkbox keeps the unchecked state it was built with.
        mNameField.setText("");
      } else { // have an item so show its values
        mNameField.setText(mType.getName());
        mFaxCheckBox.setSelected(mType.isFax());
      }
    }

    public RequestResponse issueActionRequest() {
      // The blank check uses the raw text, but the stored name is trimmed.
      String name = mNameField.getText().trim();
      boolean isFax = mFaxCheckBox.isSelected();
      if (mType == null) {
        // we are creating a new item
        return (SchedulingClient.issueRequest(new UtilCRG.CreatePhoneNumberTypeCR(name, isFax)));
      } else { // must be a change to an existing item
        // The given type object is changed in place before the request, so getDisplayedItem
        // returns the new values at once.
        mType.setName(name);
        mType.setFax(isFax);
        return (SchedulingClient.issueRequest(new UtilCRG.UpdatePhoneNumberTypeCR(mType)));
      }
    }  // issueActionRequest

}  /*** end of PhoneNumberTypePanel class ***/
