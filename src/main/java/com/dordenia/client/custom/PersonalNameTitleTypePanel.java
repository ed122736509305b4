/*
 * Supplies the dialog body for creating or editing one personal name title type, with a single
 * text field for its name. A null type means create; otherwise the given type is edited in place.
 * The component exists only after initBeforeData builds it. initAfterData then fills the field,
 * getEditErrorMessage checks it, and issueActionRequest sends a create or update request.
 */
package com.dordenia.client.custom;

import com.dordenia.client.SchedulingClient;
import com.dordenia.remote.util.PersonalNameTitleType;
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

/**
 * Implements the action panel for a personal name title type.
 */
class PersonalNameTitleTypePanel implements IActionPanel
{

   /**
    * Implemented Fields...
    */
   private JPanel mPanel;
   private JTextField mNameField = new JTextField(10);
	private PersonalNameTitleType mType;
		
	/**
	 * Constructor
	 * @param type
	 */
	PersonalNameTitleTypePanel(PersonalNameTitleType type)
	{
		mType = type;
	}
	
	
	/**
	 * Constructor
	 */
	PersonalNameTitleTypePanel()
	{
		this(null);
	}
	
	
   private void createLayout()
   {
      // create panel
      JPanel panel = new JPanel();
      panel.setLayout(new GridBagLayout());
      
      // start creating components
      JLabel nameLabel = new JLabel("Title:", SwingConstants.RIGHT);
      GridBag.add(panel, nameLabel, 1, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHEAST, new Insets(10, 10, 0, 0));
      // The field sits in column 2 and spans two columns, to the right of the label in column 1.
      GridBag.add(panel, mNameField, 2, 1, 2, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, new Insets(10, 20, 0, 20));

      // set panel
      mPanel = panel;
   }

   
   public JComponent getComponent()
   {
      return mPanel;
   }

	
	public String getEditErrorMessage()
	{
      // get name and test
      String name = mNameField.getText();
      // Blank text yields the message; returning null signals the entry is acceptable.
      if(StringUtilities.isBlank(name))
      {
         return "missing title";
      }
      
      // no error message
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

	
	public RequestResponse getDataInBackground()
	{
		// No data needs loading, so an empty response is returned.
		return new RequestResponse();
	}

	
	public void initAfterData()
	{
	   // A new type starts with an empty field; an existing one shows its current name.
	   if(mType == null)
	   {
	      mNameField.setText("");
	   }
	   else
	   {
	      mNameField.setText(mType.getName());
	   }
	}

	
	public RequestResponse issueActionRequest()
	{
      // get name & strip white-space
      String name = mNameField.getText().trim();
      
      // create or update and return response
      if(mType == null)
      {
         // Names are trimmed first, so "  Dr " is sent as "Dr".
         return SchedulingClient.issueRequest(new UtilCRG.CreatePersonalNameTitleTypeCR(name));
      }
      else
      {
         // The caller's type object is renamed before the request is issued, so it carries the new
         // name whatever the request returns.
         mType.setName(name);         
         return SchedulingClient.issueRequest(new UtilCRG.UpdatePersonalNameTitleTypeCR(mType));
      }	
	}
   
}
