/*
 * Provides the form for entering or showing a work order status type's name: one right-labelled
 * text field laid out with GridBag. The constructor builds the layout before filling the field. A
 * null status type leaves the field empty, which is also what the no-argument constructor gives.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.custom.GridBag;
import com.dordenia.remote.workflow.WorkOrderStatusType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class WorkOrderStatusTypePanel extends JPanel
{
  //
  // Text components
  //
  private JTextField mNameField = new JTextField(10);

  //
  // Creation method
  //

  WorkOrderStatusTypePanel(WorkOrderStatusType statusType)
  {
    createLayout();
    setWorkOrderStatusType(statusType);
  }

  WorkOrderStatusTypePanel()
  {
    this(null);
  }

  private void createLayout()
  {
    setLayout( new GridBagLayout() );

    // Status type name
    JLabel nameLabel = new JLabel("Name:", JLabel.RIGHT);
    GridBag.add(this, nameLabel,      1, 1, 1, 1, GridBagConstraints.NONE,       GridBagConstraints.NORTHEAST, 
                new Insets(10,10,0,0));
    GridBag.add(this, mNameField,     2, 1, 2, 1, GridBagConstraints.NONE,       GridBagConstraints.NORTHWEST, 
                new Insets(10,20,0,20)); 
         
  } // end of method createLayout()

  //
  // Mutator methods
  //
  public void setWorkOrderStatusType(WorkOrderStatusType statusType)
  {
    // Null sets the field to an empty string rather than leaving earlier text in place.
    if (statusType == null)
      setWorkOrderStatusTypeName("");
    else
      setWorkOrderStatusTypeName(statusType.getName());   
  } // end of method setWorkOrderStatusType()

  public void setEnabled(boolean b)
  {
    // Disabling the panel alone does not reach its child field, so the field is switched
    // explicitly as well.
    super.setEnabled(b);
    mNameField.setEnabled(b);
  } // end of method setEnabled()

  void setWorkOrderStatusTypeName(String wostName)
  {
    mNameField.setText(wostName);
  } // end of method setWorkOrderStatusTypeName()


  //
  // Accessors
  //

  String getWorkOrderStatusTypeName()
  {
    return mNameField.getText();
  } // end of method getWorkOrderStatusTypeName()

} // end of class WorkOrderStatusTypePanel
