package com.dordenia.client.custom;

import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.PhoneNumber;

import javax.swing.JTextField;

/**
 * This class is designed to make the entry of phone numbers easier for the user.
 * North American numbers are formatted as "999-999-9999".
 */
public class PhoneNumberTextField extends JTextField
{
  /**
   * North American numbers are shown as "999-999-9999"; other countries show only the subscriber
   * number.
   */
  private static final long serialVersionUID = 1L;
  private static final char DASH = '-';

  public static String formatNorthAmericanNumber(PhoneNumber phoneNumber)
  {
    if (phoneNumber == null)
      return ("");
  
    StringBuffer text = new StringBuffer(12);
    text.append(phoneNumber.getAreaCode());
    text.append(DASH);
    text.append(phoneNumber.getSubscriberNumber());
  
    return (text.toString());
  
  }  // formatNorthAmericanNumber

  public static String formatAsGenericPhoneNumber(PhoneNumber phoneNumber)
  {
    if (phoneNumber == null)
      return ("");
  
    StringBuffer text = new StringBuffer(12);
    // Since we are using a generic code for the entire world, just show the number
    text.append(phoneNumber.getSubscriberNumber());
  
    return (text.toString());
  
  }  // formatAsGenericPhoneNumber

  /***********************************************************************************
   * Constructor for PhoneNumberTextField
   */
  public PhoneNumberTextField(int size)
  {
    // Only this constructor installs PhoneNumberDocument. The no-argument one uses a plain
    // document 14 columns wide.
    super(new PhoneNumberDocument(), "", size);

  }  // PhoneNumberTextField

  /***********************************************************************************
   * Constructor for PhoneNumberTextField
   */
  public PhoneNumberTextField()
  {
    super("", 14);

  }  // PhoneNumberTextField

  public String getArea()
  {
    // For "555-123-4567" this gives "555". Text shorter than 3 characters makes substring throw.
    return (getText().substring(0,3));

  }  // getArea

  public String getSubscriberNumber()
  {
    // For "555-123-4567" this gives "123-4567". Text shorter than 12 characters makes substring
    // throw.
    return (getText().substring(4,12));
    
  }  // getSubscriberNumber

  public int getLength()
  { 
    return (getText().length());

  }  // getLength

  public void setPhoneNumber(PhoneNumber phoneNumber, CountryCode country)
  {
    if (CountryCode.isNorthAmerican(country))
      setText(formatNorthAmericanNumber(phoneNumber));
    else
      setText(formatAsGenericPhoneNumber(phoneNumber));

  }  // setPhoneNumber

  public boolean isValidPhoneNumber()
  {
    // Only the length is checked: any 12-character text counts as valid.
    if (getLength() == 12)
      return (true);
    else
      return (false);

  }  // isValidPhoneNumber

}  /*** end of PhoneNumberTextField class ***/
