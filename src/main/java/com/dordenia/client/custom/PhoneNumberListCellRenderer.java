/*
 * Turns PhoneNumber values into text, both for list cells and for plain strings. The public string
 * overloads each fill in a default (include type, separator first, line separator) and pass on to
 * toStringWithSeparators. That method calls appendPhoneNumbers twice, once for non-fax and once
 * for fax numbers, so faxes always come after the others. appendPhoneNumber writes "TypeName:
 * number" and is also used by customize, which sets a default number in bold.
 */
package com.dordenia.client.custom;

import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.StringUtilities;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;

public class PhoneNumberListCellRenderer extends LookAndFeelListCellRenderer
{
  // Make the default number look like a default
  private Font mNormalFont;
  /**
   * Both fonts come from the renderer's font in the constructor; the bold one keeps its name and
   * size.
   */
  private Font mBoldFont;


  public static String toStringWithLineSeparators(PhoneNumber[] phoneNumbers)
  {
    return (toStringWithLineSeparators(phoneNumbers, true));

  }  // toStringWithLineSeparators

  public static String toStringWithLineSeparators(PhoneNumber[] phoneNumbers, boolean includeType)
  {
    return (toStringWithLineSeparators(phoneNumbers, includeType, true));

  }  // toStringWithLineSeparators

  public static String toStringWithLineSeparators(PhoneNumber[] phoneNumbers, boolean includeType,
                                                  boolean lineSeparatorAtBeginning)
  {
    return (toStringWithSeparators(phoneNumbers, StringUtilities.LINE_SEPARATOR, includeType, lineSeparatorAtBeginning));
  
  }  // toStringWithLineSeparators

  public static String toStringWithSeparators(PhoneNumber[] phoneNumbers, String separator, boolean includeType,
                                              boolean separatorAtBeginning)
  {
    if (phoneNumbers == null)
      return ("");

    StringBuffer typeAndNumber = new StringBuffer(50);

    // With types Home, Fax and Work in that order, the first pass writes Home and Work and the
    // second appends Fax, giving "Home: …, Work: …, Fax: …" joined by the separator.
    appendPhoneNumbers(typeAndNumber, phoneNumbers, separator, includeType, false);
    appendPhoneNumbers(typeAndNumber, phoneNumbers, separator, includeType, true);

    // Nothing is put in front when no numbers were written, so an empty array yields an empty
    // string.
    if (separatorAtBeginning && (typeAndNumber.length() > 0))
      typeAndNumber.insert(0, StringUtilities.LINE_SEPARATOR);

    return (typeAndNumber.toString());

  }  // toStringWithSeparators

  private static void appendPhoneNumbers(StringBuffer buf, PhoneNumber[] phoneNumbers, String separator,
                                         boolean includeType, boolean addFax)
  {
    // A buffer that already holds numbers from the first pass makes the fax pass start with a
    // separator, joining the two groups.
    boolean needLineSep = (buf.length() > 0);
  
    for (int i=0; i<phoneNumbers.length; i++)
    {
      PhoneNumber next = phoneNumbers[i];
      boolean isFax = next.isFax();
  
      // Same as isFax == addFax: each pass takes only one kind of number.
      if ((isFax && addFax) || (!isFax && !addFax))
      {
        if (needLineSep)
          buf.append(separator);
  
        appendPhoneNumber(buf, next, includeType);
        needLineSep = true;
      }
    }
  
  }  // appendPhoneNumbers

  private static void appendPhoneNumber(StringBuffer buf, PhoneNumber phone, boolean includeType)
  {
    if (includeType)
    {
      buf.append(phone.getType().getName());
      buf.append(": ");
    }
  
    // The formatted number is trimmed so stray spaces don't appear around separators.
    buf.append(PhoneField.formatNumberAndExtension(phone).trim());
  
  }  // appendPhoneNumber

  /******************************************************************************************************************
   * Constructor for PhoneNumberListCellRenderer
   */
  public PhoneNumberListCellRenderer(int width)
  {
    // The font must be read after the superclass is set up, because both stored fonts derive from
    // it.
    super(width);
  
    Font f = getFont();
    mNormalFont = f;
    mBoldFont = new Font(f.getName(), Font.BOLD, f.getSize());
  
  }  // PhoneNumberListCellRenderer

  /******************************************************************************************************************
   * Constructor for PhoneNumberListCellRenderer
   */
  public PhoneNumberListCellRenderer()
  {
    // Width defaults to 20.
    this(20);
  
  }  // PhoneNumberListCellRenderer

  /**
   * Values that are not PhoneNumber objects get no text or font set here.
   */
  public void customize(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
  {
    if (value instanceof PhoneNumber)
    {
      PhoneNumber phone = (PhoneNumber)value;
      StringBuffer buf = new StringBuffer(30);

      appendPhoneNumber(buf, phone, true);
      setText(buf.toString());
      // A default number is shown in bold; the rest use the normal font.
      setFont(phone.isDefault() ? mBoldFont : mNormalFont);
    }

  }  // customize

  public JComponent getListTitleView()
  {
    // The title view is an empty label.
    return (new JLabel());

  }  // getListTitleView

}  /*** end of PhoneNumberListCellRenderer class ***/
