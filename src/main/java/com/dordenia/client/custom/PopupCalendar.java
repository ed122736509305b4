/*
 * Modal date-picker dialog titled "Calendar" that wraps a SelectionCalendar. Because the dialog is
 * modal and is made visible during construction, the constructor returns only after the dialog
 * closes; the caller then checks isOKClicked and reads getDate.
 */
package com.dordenia.client.custom;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.GregorianCalendar;

public class PopupCalendar extends ActionDialog
{
  private static final long serialVersionUID = 1L;
  /**
   * Stays false unless invokeAction runs, so closing the dialog any other way leaves isOKClicked
   * false.
   */
  private boolean mIsClicked = false;
  SelectionCalendar mCalendar;
  
  //---------------------------------------------------------------------
  public PopupCalendar(Frame parent, GregorianCalendar gc)
  {
    super(parent, "Calendar", true);
    initialize(gc);
  }
  
  //---------------------------------------------------------------------
  public PopupCalendar(Dialog parent, GregorianCalendar gc)
  {
    super(parent, "Calendar", true);
    initialize(gc);
  }

  //---------------------------------------------------------------------
  private void initialize(GregorianCalendar gc)
  {
    mCalendar = new SelectionCalendar(gc);
    setContentPane(mCalendar);
    this.pack();
    this.setVisible(true);
  }
  
  //---------------------------------------------------------------------
  @Override
  public boolean invokeAction() {
    mIsClicked = true;
    return mIsClicked; 
  }

  //---------------------------------------------------------------------
  public boolean isOKClicked()
  {
    return mIsClicked;
  }

  //---------------------------------------------------------------------
  public GregorianCalendar getDate()
  {
    // Returns the calendar's selection whether or not OK was clicked, so check isOKClicked first.
    return mCalendar.getSelectedCalendar();
  }
}
