/*
 * Swing text model that keeps a field in the dashed shape 555-123-4567, beeping when an edit is
 * refused. A single digit typed at the very end takes a fast path that adds the separator dashes
 * by itself at offsets 3 and 7. Every other insert, and every removal, is first tried on a copy of
 * the current text and is kept only if hasValidPattern accepts the result. hasValidPattern picks
 * one of three shapes by counting dashes and checks each dash-separated part with isAllDigits.
 */
package com.dordenia.client.custom;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class PhoneNumberDocument extends PlainDocument
{
  private static final char DASH = '-';
  private static final char OPEN_BRACKET = '(';
  private static final char CLOSE_BRACKET = ')';

  PhoneNumberDocument() {
  }

  public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException {

    // Null or empty text goes straight to the superclass with no checks.
    if( (text == null) || (text.length() == 0) ) {
      super.insertString(offs, text, attributes);
      return;
    }

    // Only one digit appended at the end takes the auto-dash path, so pasted text, edits in the
    // middle and non-digits all go through the pattern check below.
    if( offs == super.getLength() && isAllDigits(text) && text.length() == 1) {
      // They are entering at the end of the string so add dashes
      if( (super.getLength() + text.length()) <= 12) {
        // For example, with "555" present, typing 1 at offset 3 stores "555-1", and typing 4 into
        // "555-123" at offset 7 stores "555-123-4".
        if( offs < 3)
          super.insertString(offs, text, attributes);
        else if( offs == 3)
          super.insertString(offs, "" + DASH + text, attributes);
        else if( offs < 7)
          super.insertString(offs, text, attributes);
        else if( offs == 7)
          super.insertString(offs, "" + DASH + text, attributes);
        else
          super.insertString(offs, text, attributes);
      }
    }
    else { // Not editing from the end so see if we can accept this format
      // Only the first character is checked here, so a typed or pasted dash is refused at once.
      if(text.charAt(0) == DASH)
        Toolkit.getDefaultToolkit().beep();
      else {
        int textLength = super.getLength();
        // The insert is tried on a copy so the real document changes only when the result is
        // valid.
        StringBuffer temp = new StringBuffer(super.getText(0, textLength));
        temp.insert(offs, text);
        if( hasValidPattern(temp.toString()) )
          super.insertString(offs, text, attributes);
        else
          Toolkit.getDefaultToolkit().beep();
      }
    }
  }

  public void remove(int offs, int len) throws BadLocationException {
    int textLength = super.getLength();
    StringBuffer temp = new StringBuffer(super.getText(0, textLength));
    // Deleting the dash from "555-1234" leaves "5551234", seven digits with no dash, which is
    // rejected, so the removal is ignored without a beep.
    temp.delete(offs, offs+len);
    // Just see if the number is valid
    if( hasValidPattern(temp.toString()) ) {
      super.remove(offs, len);
    }
  }

  private boolean hasValidPattern(String text) {
    int numberOfDashes = 0;
    for( int i=(text.length()-1); i >= 0; i--) {
      if(text.charAt(i) == DASH)
        numberOfDashes++;
    }
    // With no dash, up to four digits pass, so deleting the dash from "555-1" gives "5551", which
    // is kept.
    if(numberOfDashes == 0) {
      if( (text.length() < 5) && isAllDigits(text) )
        ; // They are just entering the area code
      else
        return false;
    }
    else if(numberOfDashes == 1) { // They are entering the subscriber number
      // For "555-1234" the parts are "555" and "1234"; an empty part passes because isAllDigits
      // returns true for an empty string.
      int dashIndex = text.indexOf(DASH);
      String areaCode = text.substring(0,dashIndex);
      String exchange = text.substring(dashIndex + 1);
      if( isAllDigits(areaCode) && (areaCode.length() < 4) &&
          isAllDigits(exchange) && (exchange.length() < 5) )
        ; // We have an OK subscriber number
      else
        return false;
    }
    else if(numberOfDashes == 2) {
      // For "555-123-4567", the parts between the dashes are checked to be at most 3, 3 and 4
      // digits long.
      int firstDash = text.indexOf(DASH);
      int lastDash = text.lastIndexOf(DASH);
      String areaCode = text.substring(0,firstDash);
      String exchange = text.substring(firstDash + 1, lastDash);
      String extension = text.substring(lastDash + 1);
      if( isAllDigits( areaCode ) && (areaCode.length() < 4) &&
          isAllDigits(exchange) && (exchange.length() < 4) &&
          isAllDigits(extension) && (extension.length() < 5) )
        ; // We have an OK phone number including extension
      else
        return false;
    }
    else // more than two dashes is too much
      return false;

    return true;
  }

  /**
   * Scans from the end and stops at the first non-digit; an empty string yields true.
   */
  private boolean isAllDigits(String text) {
    for(int i=(text.length()-1); i>=0 ; i--) {
      if(!Character.isDigit(text.charAt(i)))
        return false;
    }
    return true;
  }

  private boolean isUKFormat(String text) {
    for(int i=(text.length()-1); i>=0; i--) {
      char c = text.charAt(i);
      if( !(Character.isDigit(c) || Character.isSpaceChar(c) ||
            (c == DASH) || (c == OPEN_BRACKET) || (c == CLOSE_BRACKET)) )
        return false;
    }
    return true;
  }
}
