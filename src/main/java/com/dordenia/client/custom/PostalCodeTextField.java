/*
 * Text field for postal codes that installs one of five filtering documents according to a format
 * code. Each document decides in insertString which typed or pasted text to accept, inserts
 * separators for Canadian, US and UK codes, and answers isValidPostalCode for the finished value,
 * partly through Address pattern checks. The field owns one document per format.
 * setPostalCodeFormat picks one, and setPostalCodeDocument copies the current text into it so the
 * new filter applies to that text. The field's isValidPostalCode forwards to whichever document is
 * installed.
 */
package com.dordenia.client.custom;

import com.dordenia.remote.util.Address;

import java.awt.Toolkit;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class PostalCodeTextField extends TextFieldNoGrow
{
  private static final long serialVersionUID = 1L;

  /**
   * Format codes passed to the constructor and to setPostalCodeFormat; they are compared by value
   * with equals, so any Byte with the same value selects the same format.
   */
  public static final Byte FORMAT_CANADA = (byte) 0;
  public static final Byte FORMAT_USA    = (byte) 1;
  public static final Byte FORMAT_OTHER  = (byte) 2;
  public static final Byte FORMAT_UK     = (byte) 3;
  public static final Byte FORMAT_AU    = (byte) 4;
  
  //---------------------------------------------------------------------
  abstract static class PostalCodeDocument extends PlainDocument
  { 
    private static final long serialVersionUID = 1L;
    
    /**
     * Called by the field's isValidPostalCode to judge the whole current text rather than a single
     * edit.
     */
    abstract boolean isValidPostalCode();
  }
  
  //---------------------------------------------------------------------
  private static class OtherPostalCodeDocument extends PostalCodeDocument
  {
    private static final long serialVersionUID = 1L;

    OtherPostalCodeDocument() {}
    
    //----------------------------------------------------------------------------
    @Override
    boolean isValidPostalCode() {
      // Places no limit on what is typed and accepts any text as valid.
      return true;
    }
  }
  
  //---------------------------------------------------------------------
  private static class CanadaPostalCodeDocument extends PostalCodeDocument
  {
    private static final long serialVersionUID = 1L;
    private static final char SPACE = ' ';
    
    CanadaPostalCodeDocument() {}
    
    //---------------------------------------------------------------------
    public void insertString(int offs, String insertion, AttributeSet attributes)
      throws BadLocationException
    {
      // Null or empty insertions go straight to the base document. Single characters appended at
      // the end that fit their position take the path below; anything else, such as a paste, an
      // edit in the middle or an appended character that fails the position check, is checked as a
      // whole.
      if (insertion == null || insertion.length() == 0)
        super.insertString(offs, insertion, attributes);
      
      else if ((offs == (super.getLength()))
        && isNextCharValid(insertion, offs)
        && (insertion.length() == 1))
      {
        // Letters are uppercased, so typing k1a0b1 produces K1A 0B1. The k, 1 and a land at
        // offsets 0 to 2, the 0 at offset 3 is stored as " 0" and raises the length to 5, and then
        // b and 1 fill offsets 5 and 6.
        if (Character.isLetter(insertion.charAt(0)))
        {
          insertion = insertion.toUpperCase();
        }
        
        // The seventh character is the last one accepted; any further append is dropped silently,
        // without a beep.
        if ((super.getLength() + insertion.length()) <= 7)
        {
          if (offs < 3)
          {
            super.insertString(offs, insertion, attributes);
          }
          else if (offs == 3)
          {
            super.insertString(offs, SPACE + insertion, attributes);
          }
          else
          {
            super.insertString(offs, insertion, attributes);
          }
        }
      }
      else
      {
        // A leading space is refused because the space is only added by the code above. Otherwise
        // the text as it would read after the edit is checked against the Canadian pattern in
        // Address, and the edit is applied only if that check passes; otherwise the field beeps.
        if (insertion.charAt(0) == SPACE)
        {
          Toolkit.getDefaultToolkit().beep();
        }
        else
        {
          int textLength = super.getLength();
          StringBuffer text = new StringBuffer(super.getText(0, textLength));
          
          text.insert(offs, insertion);
          if (Address.isValidCanadianPostalCodePattern(text.toString()))
          {
            super.insertString(offs, insertion, attributes);
          }
          else
          {
            Toolkit.getDefaultToolkit().beep();          
          }
        }
      }
    }
    
    //---------------------------------------------------------------------
    public void remove(int offs, int len)
      throws BadLocationException
    {
      int textLength = super.getLength();
      StringBuffer text = new StringBuffer(super.getText(0, textLength));
      
      text.delete(offs, offs + len);
      
      super.remove(offs, len);
    }    
    
    //---------------------------------------------------------------------
    private boolean isNextCharValid(String text, int offset)
    {
      // Checks one character against the letter/digit rule for its offset. Offset 3 expects the
      // digit that will follow the inserted space, and any text longer than one character, or any
      // offset past 6, fails.
      boolean returnValue = true;
      
      if (text.length() < 0)
      {
        returnValue = false;
      }
      else if (text.length() > 1)
      {
        returnValue = false;
      }
      else
      {
        switch(offset)
        {
          case 0:
            if (!Character.isLetter(text.charAt(0)))
            {
              returnValue = false;
            }
            break;
          case 1:
            if (!Character.isDigit(text.charAt(0)))
            {
              returnValue = false;
            }      
            break;
          case 2:
            if (!Character.isLetter(text.charAt(0)))
            {
              returnValue = false;
            }      
            break;
          case 3:
            if (!Character.isDigit(text.charAt(0)))
            {
              returnValue = false;
            }      
            break;
          case 4:
            if (!Character.isDigit(text.charAt(0)))
            {
              returnValue = false;
            }      
            break;
          case 5:
            if (!Character.isLetter(text.charAt(0)))
            {
              returnValue = false;
            }      
            break;
          case 6:
            if (!Character.isDigit(text.charAt(0)))
            {
              returnValue = false;
            }      
            break;
          default:
            returnValue = false;
        }
      }
      return returnValue;
    }
    
    //----------------------------------------------------------------------------
    @Override
    boolean isValidPostalCode() {
      // Deletions are not filtered, so the length and the content are both checked.
      if (this.getLength() != 7) {
        return false;
      }
      try {
        return Address.isValidCanadianPostalCodePattern(this.getText(0, 7));
      } catch (BadLocationException ex) {
        ex.printStackTrace();
        return false;
      }
    }
  }
  
  //---------------------------------------------------------------------
  private static class USAPostalCodeDocument extends PostalCodeDocument
  {
    private static final long serialVersionUID = 1L;
    private static final char DASH  = '-';
    
    USAPostalCodeDocument() {}
    
    //---------------------------------------------------------------------
    public void insertString(int offs, String insertion, AttributeSet attributes)
      throws BadLocationException
    {
      if (insertion == null || insertion.length() == 0)
        super.insertString(offs, insertion, attributes);
      
      else if ((offs == (super.getLength()))
        && isAllDigits(insertion)
        && (insertion.length() == 1))
      {
        // Allows up to ten characters. Five digits go in as typed, then the sixth arrives at
        // offset 5 and is stored with a dash before it, so typing 123456789 gives 12345-6789.
        if ((super.getLength() + insertion.length()) <= 10)
        {
          if (offs < 5)
          {
            super.insertString(offs, insertion, attributes);
          }
          else if (offs == 5)
          {
            super.insertString(offs, DASH + insertion, attributes);
          }
          else
          {
            super.insertString(offs, insertion, attributes);
          }
        }
      }
      else
      {
        // A leading dash is refused because the dash is inserted automatically. Any other edit is
        // applied only if the resulting text passes the US pattern in Address; otherwise the field
        // beeps.
        if (insertion.charAt(0) == DASH)
        {
          Toolkit.getDefaultToolkit().beep();
        }
        else
        {
          int textLength = super.getLength();
          StringBuffer text = new StringBuffer(super.getText(0, textLength));
          
          text.insert(offs, insertion);
          if (Address.isValidUSAPostalCodePattern(text.toString()))
          {
            super.insertString(offs, insertion, attributes);
          }
          else
          {
            Toolkit.getDefaultToolkit().beep();          
          }
        }
      }
    }
    
    //---------------------------------------------------------------------
    public void remove(int offs, int len)
      throws BadLocationException
    {
      int textLength = super.getLength();
      StringBuffer text = new StringBuffer(super.getText(0, textLength));
      
      // A removal is applied only when the remaining text still passes the US pattern; otherwise
      // it is ignored without a beep.
      text.delete(offs, offs + len);
      if (Address.isValidUSAPostalCodePattern(text.toString()))
        super.remove(offs, len);
    }
    
    //---------------------------------------------------------------------
    private boolean isAllDigits(String text)
    {
      // Scans every character; an empty string counts as all digits, although empty insertions are
      // handled before this is called.
      for (int i = (text.length() - 1); i >= 0; i--)
      {
        if (!Character.isDigit(text.charAt(i)))
        {
          return false;
        }
      }
      
      return true;
    }
    
    //----------------------------------------------------------------------------
    @Override
    boolean isValidPostalCode() {
      // Only the length is checked here: 5 for the short form and 10 for the dashed form. The
      // content is left to the insert and remove filters.
      if ((this.getLength() != 5) && (this.getLength() != 10)) {
        return false;
      }
      else {
        return true;
      }
    }
  }
  
  //---------------------------------------------------------------------
  private static class UKPostalCodeDocument extends PostalCodeDocument {
    private static final long serialVersionUID = 1L;
    /**
     * Matches a complete code with no space, such as SW1A1AA, read as SW, no optional digit, then
     * 1, A, 1 and AA.
     */
    private static final Pattern COMPLETE_NO_SPACE = Pattern.compile("[A-Z]{1,2}[1-9]?[0-9][A-Z]?[0-9][A-Z]{2}");
    
    UKPostalCodeDocument() {}
    
    //---------------------------------------------------------------------
    public void insertString(int offset, String insertion, AttributeSet attributes)
        throws BadLocationException
    {
      // Every insertion is accepted after uppercasing; nothing is rejected while typing, and the
      // spacing rule below fires only when the result forms a complete code without a space.
      insertion = insertion.toUpperCase();
      
      
      StringBuffer buf = new StringBuffer(getCurrentText());
      buf.insert(offset, insertion);
      String modifiedText = buf.toString();
      
      super.insertString(offset, insertion, attributes);
      
      if (COMPLETE_NO_SPACE.matcher(modifiedText).matches()) {
        // The space goes before the last three characters, turning SW1A1AA into SW1A 1AA. The
        // match was tested on the text built before the insert, which equals the document text at
        // this point.
        super.insertString(getLength() - 3, " ", null);
      }
    }
      
      
    private String getCurrentText() throws BadLocationException {
      return super.getText(0, super.getLength());
    }
    
    //----------------------------------------------------------------------------
    @Override
    boolean isValidPostalCode() {
      try {
        // Validity is left wholly to Address and is judged on the full text, including any
        // inserted space.
        return Address.isValidUKPostalCode(getCurrentText());
      } catch (BadLocationException ex) {
        ex.printStackTrace();
        return false;
      }
    }
  }
  
  //---------------------------------------------------------------------
  private static class AUPostalCodeDocument extends PostalCodeDocument {
    private static final long serialVersionUID = 1L;
    /**
     * Possessive quantifier allowing up to four digits, so the empty string and partial codes pass
     * while typing.
     */
    private static final Pattern PARTIAL = Pattern.compile("[0-9]{0,4}+");
    
    AUPostalCodeDocument() {}
    
    //---------------------------------------------------------------------
    public void insertString(int offset, String insertion, AttributeSet attributes)
        throws BadLocationException
    {
      // Uppercasing has no effect on accepted text, since only digits fit the pattern. An edit is
      // applied only if the text after it still matches, so typing a fifth digit after 2000 beeps
      // and is ignored.
      insertion = insertion.toUpperCase();
      
      StringBuffer buf = new StringBuffer(getCurrentText());
      buf.insert(offset, insertion);
      String modifiedText = buf.toString();
      
      if (PARTIAL.matcher(modifiedText).matches()) {
        super.insertString(offset, insertion, attributes);   
      }
      else {
        Toolkit.getDefaultToolkit().beep();  
      }      
    }
      
      
    private String getCurrentText() throws BadLocationException {
      return super.getText(0, super.getLength());
    }
    
    //----------------------------------------------------------------------------
    @Override
    boolean isValidPostalCode() {
      try {
        // The finished value is judged by Address, not by the partial pattern used while typing.
        return Address.isValidAUPostalCode(getCurrentText());
      } catch (BadLocationException ex) {
        ex.printStackTrace();
        return false;
      }
    }
  }
  
  //---------------------------------------------------------------------
  public final PostalCodeDocument POSTAL_CODE_FORMAT_CANADA = new CanadaPostalCodeDocument();
  public final PostalCodeDocument POSTAL_CODE_FORMAT_USA    = new USAPostalCodeDocument();
  public final PostalCodeDocument POSTAL_CODE_FORMAT_UK     = new UKPostalCodeDocument();
  public final PostalCodeDocument POSTAL_CODE_FORMAT_OTHER  = new OtherPostalCodeDocument();
  public final PostalCodeDocument POSTAL_CODE_FORMAT_AU     = new AUPostalCodeDocument(); 
  
  //---{ PUBLIC CONSTRUCTORS }------------------------------------------  
  public PostalCodeTextField(Byte format)
  {
    super(10);
    
    // An unknown format code makes the constructor throw.
    setPostalCodeFormat(format);
  }
  
  //---{ PUBLIC INSTANCE METHODS }--------------------------------------
  public String getPostalCode()
  {
    return getText();
  }
  
  //---------------------------------------------------------------------
  public void setPostalCode(String postalCode)
  {
    setText(postalCode);
  }
  
  //---------------------------------------------------------------------
  public boolean isValidPostalCode()
  {
    // The cast relies on the document having been installed through setPostalCodeFormat; any other
    // document set on the field makes this throw ClassCastException.
    return ((PostalCodeDocument) getDocument()).isValidPostalCode();
  }
  
  //---------------------------------------------------------------------
  public void setPostalCodeFormat(Byte format)
  {
    // A null format throws NullPointerException here, and any value other than the five codes
    // throws RuntimeException.
    if (format.equals(FORMAT_CANADA)) {
      setPostalCodeDocument(POSTAL_CODE_FORMAT_CANADA);
    } else if(format.equals(FORMAT_USA)) {
      setPostalCodeDocument(POSTAL_CODE_FORMAT_USA);
    } else if (format.equals(FORMAT_UK)) {
      setPostalCodeDocument(POSTAL_CODE_FORMAT_UK);
    } else if(format.equals(FORMAT_AU)) {
      setPostalCodeDocument(POSTAL_CODE_FORMAT_AU);
    } else if(format.equals(FORMAT_OTHER)) {
      setPostalCodeDocument(POSTAL_CODE_FORMAT_OTHER);
    } else {
      throw new RuntimeException("invalid format specified for " + getClass().getName());
    }
  }
  
  //---------------------------------------------------------------------
  private void setPostalCodeDocument(PostalCodeDocument postalCodeDocument)
  {
    // Reinstalling the current document is skipped, so its text is left untouched.
    if (getDocument() == postalCodeDocument) {
      return;      
    }
    
    try {
      // The target document is emptied, then the current text is inserted in one call, so it
      // passes through that format's filter as a multi-character insertion. Text that the filter
      // rejects is not carried over.
      postalCodeDocument.remove(0, postalCodeDocument.getLength());
      Document currentDoc = super.getDocument();
      String current = currentDoc.getText(0, currentDoc.getLength());
      postalCodeDocument.insertString(0, current, null);
    } catch (BadLocationException e) {}  // Ignore if text could not be retrieved.
    
    // The new document is installed even if copying threw BadLocationException.
    super.setDocument(postalCodeDocument);
  }
}
