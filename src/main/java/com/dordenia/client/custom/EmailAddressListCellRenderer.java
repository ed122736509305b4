/*
 * Formats e-mail addresses as text, both for list cells and, through static helpers, as joined
 * strings. The static overloads fill in defaults (types shown, line separator, separator at the
 * start) and end in toStringWithSeparators, which joins entries through appendEmailAddresses and
 * appendEmailAddress. The renderer instance uses the same appendEmailAddress to label each cell
 * and shows the default address in bold.
 */
package com.dordenia.client.custom;

import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.StringUtilities;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;

public class EmailAddressListCellRenderer extends LookAndFeelListCellRenderer {
   public static String toStringWithLineSeparators( final EmailAddress[] emailAddresses ) {
      return toStringWithLineSeparators( emailAddresses, true );
   }

   public static String toStringWithLineSeparators( final EmailAddress[] numbers, final boolean includeType ) {
      return toStringWithLineSeparators( numbers, includeType, true );
   }

   public static String toStringWithLineSeparators( final EmailAddress[] numbers, final boolean includeType,
                                                    final boolean lineSeparatorAtBeginning ) {
      return toStringWithSeparators( numbers, StringUtilities.LINE_SEPARATOR, includeType, lineSeparatorAtBeginning );
   }

   public static String toStringWithSeparators( final EmailAddress[] emailAddresses, final String separator,
                                                final boolean includeType, final boolean lineSeparatorAtBeginning ) {
      // A null array gives an empty string; an empty array does too, since the leading separator
      // is added only to non-empty text.
      if (emailAddresses == null) {
         return "";
      }
      else {
         final StringBuffer typeAndAddress = new StringBuffer( 50 );
         appendEmailAddresses( typeAndAddress, emailAddresses, separator, includeType );
         // With separator ", ", types on and a leading separator, addresses A of type Home and B
         // of type Work give ", Home: A, Work: B".
         if (lineSeparatorAtBeginning && typeAndAddress.length() > 0) {
            typeAndAddress.insert( 0, separator );
         }
         return typeAndAddress.toString();
      }
   }

   private static void appendEmailAddresses( final StringBuffer buf, final EmailAddress[] emailAddresses,
                                             final String separator,
                                             final boolean includeType ) {
      // A separator goes before the first entry only when the buffer already holds text, so this
      // can append to existing content.
      boolean needLineSep = buf.length() > 0;
      for (int i = 0; i < emailAddresses.length; i++) {
         final EmailAddress next = emailAddresses[i];
         if (needLineSep) {
            buf.append( separator );
         }
         appendEmailAddress( buf, next, includeType );
         needLineSep = true;
      }
   }

   private static void appendEmailAddress( final StringBuffer buf, final EmailAddress email,
                                           final boolean includeType ) {
      // When types are included, each address must have a type, because its name is read directly.
      if (includeType) {
         String type = email.getType().getName();
         buf.append( type );
         buf.append( ": " );
      }
      buf.append( email.getAddress() );
   }

   private Font mNormalFont;
   private Font mBoldFont;

   public EmailAddressListCellRenderer( final int width ) {
      super( width );
      final Font f = getFont();
      mNormalFont = f;
      // The bold font keeps the base font's name and size, so the two differ only in weight.
      mBoldFont = new Font( f.getName(), Font.BOLD, f.getSize() );
   }

   public EmailAddressListCellRenderer() {
      this( 20 );
   }

   public void customize( final JList list, final Object value, final int index, final boolean isSelected,
                          final boolean cellHasFocus ) {
      // Values that are not EmailAddress are not changed here.
      if (value instanceof EmailAddress) {
         final EmailAddress email = ( EmailAddress )value;
         final StringBuffer buf = new StringBuffer( 30 );
         appendEmailAddress( buf, email, true );
         setText( buf.toString() );
         setFont( email.isDefault() ? mBoldFont : mNormalFont );
      }
   }

   public JComponent getListTitleView() {
      return new JLabel();
   }
}
