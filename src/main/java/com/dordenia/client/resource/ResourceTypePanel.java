package com.dordenia.client.resource;

import com.dordenia.client.custom.IActionPanel;
import com.dordenia.remote.resource.ResourceCRG;
import com.dordenia.remote.resource.ResourceType;
import com.dordenia.remote.util.RequestResponse;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel for modifying a resource type.
 *
 */
public class ResourceTypePanel implements IActionPanel
{
  private JPanel     mPanel;

  private JTextField mNameField = new JTextField (20);
  private JTextField mAbbrevField = new JTextField (20);

  private ResourceType mResourceType; // null if resource type does not exist yet

  /**
   * Constructor.
   */
  public ResourceTypePanel (final ResourceType type)
  {
      // A null type puts the panel in create mode, and issueActionRequest then creates instead of
      // updating.
      mResourceType = type;
  }

  /**
   * Constructor.
   */
  public ResourceTypePanel()
  {
      this (null);
  }

  /**
   * Create the layout.
   */
  private void createLayout() 
  {
    // The panel exists only after initBeforeData; getComponent returns null before then.
    mPanel = new JPanel();

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    mPanel.setLayout (gridbag);

    c.fill = GridBagConstraints.HORIZONTAL;
    // A 6-pixel top inset separates the rows. The fill stretches the fields horizontally.
    c.insets = new Insets (6, 0, 0, 0);

    // name
    JLabel label = new JLabel ("Name:");
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.anchor = GridBagConstraints.WEST;
    gridbag.setConstraints (label, c);
    mPanel.add (label);
    // The fields sit in column 3 spanning two cells. Columns 1 and 2 hold no component.
    c.gridx = 3;
    c.gridwidth = 2;
    gridbag.setConstraints (mNameField, c);
    mPanel.add (mNameField);

    // abbreviation
    label = new JLabel ("Abbreviation:");
    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 1;
    c.anchor = GridBagConstraints.WEST;
    gridbag.setConstraints (label, c);
    mPanel.add (label);
    c.gridx = 3;
    c.gridwidth = 2;
    gridbag.setConstraints (mAbbrevField, c);
    mPanel.add (mAbbrevField);
  }

  /**
   * Layout work done before the data is fetched.
   */
  public void initBeforeData() 
  {
    createLayout();
  }

  public RequestResponse getDataInBackground() 
  {
      // There is nothing to load, so an empty response is returned.
      return new RequestResponse();
  }

  /**
   * Final layout work which is executed after data is filled out.
   */
  public void initAfterData() 
  {
      if (mResourceType != null) {
	  mNameField.setText (mResourceType.getName());
	  mAbbrevField.setText (mResourceType.getAbbreviation());
      }
  }

  /**
   * Get the displayed resource type, which may be null if we show
   * the panel to add a new one.
   */
  public Object getDisplayedItem() 
  {
      return mResourceType;
  }

  /**
   * Get the error message to be displayed.
   * @return the error message to be displayed or
   * <code>null</code> if there are no errors.
   */
  public String getEditErrorMessage() 
  {
      // Name specified?
      String name = mNameField.getText().trim();
      // Names that are empty or only whitespace are rejected. The abbreviation may be empty.
      if (name.length() == 0) return "invalid name";	

      // No errors found.
      return null;
  }

  /**
   * Get the component.
   */
  public JComponent getComponent() 
  {return mPanel;}

  /**
   * Issue the action request.
   * @return the response.
   */
  public RequestResponse issueActionRequest() 
  {
    // Trimmed the same way as in getEditErrorMessage, so the value sent is the value that was
    // checked.
    String name = mNameField.getText().trim();
    String abbreviation = mAbbrevField.getText().trim();
    if (mResourceType == null)
      return ResourceClient.createResourceType 
	  (new ResourceCRG.CreateResourceTypeCR (name, abbreviation));
    else {
	// The given ResourceType is changed in place before the update is sent. The caller's object
	// holds the new values even if the update fails.
	mResourceType.setName (name);
	mResourceType.setAbbreviation (abbreviation);
	return ResourceClient.updateResourceType 
	    (new ResourceCRG.UpdateResourceTypeCR (mResourceType));
    }
  }

}
