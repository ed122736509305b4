/*
 * Numeric text entry built from a transparent panel that holds one right-aligned text field and
 * passes focus, focus listeners and enabled state on to it. The parameterised constructors and
 * setDocumentParms install a Document proxy. Its handler owns the real PlainDocument and checks
 * each insertString by its first character: it accepts digits, one decimal point within the
 * fraction limit, and a leading minus sign when negatives are allowed. Readers parse the whole
 * text as a Double and fall back to 0 or null. Writers format through a US-locale NumberFormat
 * without grouping, so they produce the '.' and plain digits the filter expects.
 */
package com.dordenia.client.custom;

import com.dordenia.remote.util.StringUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class NumberField extends JPanel
{
	private static final long serialVersionUID = 1L;
	private static final Color ENABLED_COLOR = new Color(51, 51, 51);
	private static final Color DISABLED_COLOR = new Color(150, 150, 150);
	
	/**
	 * The US locale keeps the decimal separator '.', which matches DECIMAL_PT and Double parsing.
	 * Grouping is switched off in the constructor, so formatted values contain no separators the
	 * filter would refuse.
	 */
	NumberFormat mNumberFormat = NumberFormat.getNumberInstance(Locale.US);
	boolean mAllowNegative;
	boolean mAllowDouble;
	boolean mInsertMinusSign;


	private static final Class<?>[] DOCUMENT_PROXY_INTERFACES = new Class<?>[] {Document.class};
    
  JTextField mNumberField = new JTextField("", 0);
  
  public NumberField(){
	mNumberField.addFocusListener(new FocusAdapter() {
		  public void focusGained(FocusEvent event) {
		    JTextField source = (JTextField) event.getSource();
		    source.selectAll();
		  };
	  });
	  // This goes through super.addFocusListener because the overridden addFocusListener would
	  // attach it to the text field. When the panel itself gets focus, it hands focus to the text
	  // field.
	  super.addFocusListener(new FocusAdapter() {
		  public void focusGained(FocusEvent event) {
		    mNumberField.requestFocusInWindow();
		  };
	  });
	  // Alpha 0 makes the panel fully transparent, so only the text field shows.
	  setBackground(new Color(0,0,0,0));
	  mNumberFormat.setGroupingUsed(false);
	  mNumberField.setHorizontalAlignment(SwingConstants.RIGHT);
	  createLayout();
  }
  
   /**
    * The minimum and maximum fraction digits set the output format, and the maximum also limits
    * what can be typed. With insertMinusSign the field starts as "-" and keeps that sign first.
    */
   public NumberField(int columns, int minFractionDigits, int maxFractionDigits, 
  		boolean allowNegative, boolean insertMinusSign){
	   this();
	   setDocumentParms(minFractionDigits, maxFractionDigits, allowNegative, insertMinusSign);
 	  setColumns(columns);
   }
   
   public NumberField(int columns, int fractionDigits, boolean allowNegative, boolean insertMinusSign){
  	 this(columns, fractionDigits, fractionDigits, allowNegative, insertMinusSign);
   }
   
   public NumberField(int columns, int fractionDigits, boolean allowNegative){
	   this(columns, fractionDigits, allowNegative, false);
   }

  
  JTextField getTextField(){
	  return mNumberField;
  }
  public void setToolTip(String tip) {
	  mNumberField.setToolTipText(tip); 
	}

  public void setColumns(int columns) {
	  mNumberField.setColumns(columns);
	  validate();
  }
  /**
   * Each call builds a new document, so the current text is dropped; the field then holds a lone
   * "-" when insertMinusSign is set. The input filter and the formatter use the same maximum.
   */
  public void setDocumentParms(int minFractionDigits, int maxFractionDigits, boolean allowNegative, boolean insertMinusSign) {
 	  
	  Document doc = createDocument(maxFractionDigits, allowNegative, insertMinusSign);
	  mNumberField.setDocument(doc);
	  mInsertMinusSign = insertMinusSign;
 	  mNumberFormat.setMinimumFractionDigits(minFractionDigits);
 	  mNumberFormat.setMaximumFractionDigits(maxFractionDigits);
 	  setAllowNegative(allowNegative);
 	  mAllowDouble = maxFractionDigits > 0;

 	  validate();
   }

  /**
   * mNumberField is null only while the JPanel superclass constructor runs, before field
   * initializers. Listeners added then stay on the panel, and later ones go to the text field.
   */
  public void addFocusListener(FocusListener l) {
    if (mNumberField == null)
      super.addFocusListener(l);
    else 
      mNumberField.addFocusListener(l);
  }
  
  /**
   * The listener is removed from whichever component holds it, checking the text field first.
   */
  public void removeFocusListener(FocusListener l) {
    if (mNumberField == null)
      super.removeFocusListener(l);
    else if (Arrays.asList(mNumberField.getFocusListeners()).contains(l))
      mNumberField.removeFocusListener(l);
    else 
      super.removeFocusListener(l);
  }
  
  public Document getDocument(){
	  return mNumberField.getDocument();
  }
  
  /**
   * Capping at the preferred size keeps BoxLayout parents from stretching the field.
   */
  public Dimension getMaximumSize(){
    return getPreferredSize();
  }
  
  void createLayout(){
  	setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
  	add(mNumberField);
  }

  public void setTextHorizontalAlignmentLeft () {
    mNumberField.setHorizontalAlignment (JTextField.LEFT);
  }

  /**
   * A read-only field also loses focus, opacity and border, so it looks like plain text over the
   * transparent panel.
   */
  public void setEditable(boolean editable){
  	mNumberField.setEditable(editable);
  	mNumberField.setFocusable(editable);
  	mNumberField.setOpaque(editable);
  	setOpaque(editable);
  	if(editable)
  		mNumberField.setBorder(BorderFactory.createEtchedBorder());
  	else
  		mNumberField.setBorder(null);
  }
  
  public void setText(String value){
  	mNumberField.setText(value);
  }
  
  public String getText(){
  	return mNumberField.getText();
  }

	/**
	 * With no fraction digits allowed, "12.5" gives intValue 12 against 12.5 and fails. Empty text
	 * or a lone "-" fails the parse.
	 */
	public boolean hasValidValue(){
	  try{
	  	Number number = new Double(mNumberField.getText());
	  	if (mNumberFormat.getMaximumFractionDigits() == 0 
	  			&& number.intValue() != number.doubleValue())
	  	  return false;
	  	return true;
	  }catch (NumberFormatException rex){
	  	return false;
	  }
	}
	
	/**
	 * Returns null instead of throwing when the text is empty or unparsable.
	 */
	private Double getValue(){
		try{
		  	return new Double(mNumberField.getText());
		} catch (NumberFormatException ex){
			return null;
		}
	}
	
	/**
	 * Unparsable text reads as 0, and the cast truncates toward zero, so "7.9" gives 7.
	 */
	public int getIntValue(){
		Number number = getValue();
		return number==null?0:number.intValue();
	}

	public long getLongValue(){
		Number number = getValue();
		return number==null?0:number.longValue();
	}

	public void setIntValue(int value){
		mNumberField.setText(mNumberFormat.format(new Integer(value)));
	}

	public void setLongValue(long value){
		mNumberField.setText(mNumberFormat.format(new Long(value)));
	}

	public void setDoubleValue(Double value){
		if(value == null)
			mNumberField.setText("");
		else
			mNumberField.setText(mNumberFormat.format(value));
	}

	public Double getDoubleValue(){
		return getValue();
	}

	/**
	 * For example, 1234 cents becomes 12.34, which shows as 12.3 when only one fraction digit is
	 * allowed.
	 */
	public void setCentsValue(int value){ //parm is cents
		double dval = (double)value/100.0;
		mNumberField.setText(mNumberFormat.format(dval));
	}

	public int getCentsValue(){
		Number n = getValue();
		if(n == null)
			n = new Double(0);
		// "0.29" gives 28.999999999999996 here. Adding 0.05 away from zero before the truncating
		// cast yields 29, and "-0.29" yields -29. Empty text counts as 0.
		double dval =  n.doubleValue() * 100;
		
		//compensate for floating-point error before truncating to whole cents
		if(dval > 0)
			dval += .05;
		else
			dval -= .05;
		return (int)dval;
	}

	public void setFloatValue(Float value){
		if(value == null)
			mNumberField.setText("");
		else
			mNumberField.setText(mNumberFormat.format(value));
	}

	/**
	 * Unlike the int and long readers, which return 0, this returns null for unparsable text.
	 */
	public Float getFloatValue(){
		Number n = getValue();
		return n==null?null:new Float(n.floatValue());
	}

	void setAllowNegative(boolean allow){
		mAllowNegative = allow;
	}
	public boolean getAllowNegative(){
		return mAllowNegative;
	}

	/**
	 * With a forced minus sign, the selection starts after the sign, so typing replaces only the
	 * digits.
	 */
	public void selectAll(){
		if (mInsertMinusSign)
		  mNumberField.select(1, mNumberField.getText().length());
		else
	    mNumberField.selectAll();
	  }

	/**
	 * The null check covers a call that arrives during superclass construction, before
	 * mNumberField is set.
	 */
	public void setEnabled(boolean enabled){
		super.setEnabled(enabled);
		if (mNumberField != null){
			mNumberField.setEnabled(enabled);
			mNumberField.setForeground(enabled ? ENABLED_COLOR : DISABLED_COLOR);
		}
	}
	
	public Color getFieldBackground(){
		return mNumberField.getBackground();
	}
	public void setFieldBackground(Color c){
		mNumberField.setBackground(c);
	}


	// Wraps a PlainDocument in a dynamic proxy that filters inserted text to valid numeric input
	private Document createDocument(int maxFractionDigits, boolean allowNegative, boolean insertMinus)
	{
		// The proxy implements only Document, so every call the text field makes through that
		// interface reaches DocumentInvocationHandler.invoke.
		ClassLoader cl = this.getClass().getClassLoader();
		InvocationHandler handler = new DocumentInvocationHandler(maxFractionDigits, allowNegative, insertMinus);

		Document documentProxy = (Document) Proxy.newProxyInstance(cl, DOCUMENT_PROXY_INTERFACES,handler);
		return documentProxy;
	}
	
	
	static final char DECIMAL_PT = '.', MINUS_SIGN = '-';
	static final String MINUS_SIGN_STRING = String.valueOf(MINUS_SIGN);

	
	static class DocumentInvocationHandler implements InvocationHandler {
		final String REPLACE_TEXT_METHOD_NAME = "replace", INSERT_STRING_METHOD_NAME = "insertString";
		
		final Class<?>[] REPLACE_TEXT_METHOD_PARM_CLASSES = {int.class, int.class, String.class, AttributeSet.class};

		boolean mAllowFloat; // decimal allowed

		int mMaxFractionDigits;

		boolean mAllowNegative;
		
		boolean mInsertMinusSign;


		PlainDocument mDocument = new PlainDocument();

		/**
		 * mAllowFloat is true only when the fraction limit is positive. With insertMinus the
		 * document starts holding "-", and a failed insert is only reported on standard output.
		 */
		DocumentInvocationHandler(int maxFractionDigits, boolean allowNegative, boolean insertMinus) {
			super();

			mAllowFloat = maxFractionDigits > 0;
			mMaxFractionDigits = maxFractionDigits;
			mAllowNegative = allowNegative;
			mInsertMinusSign = insertMinus;
			if (insertMinus) {
				try {
					mDocument.insertString(0, MINUS_SIGN_STRING, null);
				} catch (BadLocationException e) {
					System.out.println(NumberField.class.getName() + 
							": Document initialization failed - " + e);
					e.printStackTrace(System.out);
				}
			}
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable 
	  {
			if(method.getName().equals(REPLACE_TEXT_METHOD_NAME) && args.length==4) {
				int offset = ((Integer)args[0]).intValue();
				String text = (String)args[2];
				if (mInsertMinusSign && offset == 0 && !text.startsWith(MINUS_SIGN_STRING))
					args[2] = MINUS_SIGN + text;
				
				return method.invoke(mDocument, args);
			}
	    else if(method.getName().equals(INSERT_STRING_METHOD_NAME) && args.length==3) {
				int offset = ((Integer)args[0]).intValue();
	    	String s = (String)args[1];
	    	AttributeSet as = (AttributeSet)args[2];
	    	// The call is filtered here instead of forwarded; null stands for the void return.
	    	insertString(offset, s, as);
	    	return null;
	    }
			// Every other Document method is forwarded unchanged to the wrapped PlainDocument.
			return method.invoke(mDocument, args);
		}
		
	  /**
	   * Only the first character of s decides which check applies. A refused insert beeps and
	   * leaves the document unchanged.
	   */
	  public void insertString(int offset, String s, AttributeSet attributeSet) throws BadLocationException {
	    if ("".equals(s))
	    	return;

			// Because '-' is prepended here, the text fails the minus check while the document
			// already starts with '-'. So nothing can be typed in front of the sign.
			if (offset == 0 && mInsertMinusSign  && !s.startsWith(MINUS_SIGN_STRING))
				s = MINUS_SIGN + s;
			
	    char insertedChar = s.charAt(0);
	    
	    if (DECIMAL_PT == insertedChar) {
	      if (!mAllowFloat) {
					Toolkit.getDefaultToolkit().beep();
					return;
	      }
        // With a limit of 2, a point at offset 2 in "12345" would leave three fraction digits and
        // is refused; at offset 3 it gives "123.45".
        if (! isOkayDecimalPoint(offset)) {
					Toolkit.getDefaultToolkit().beep();
					return;
        }
	    }
	    else if (MINUS_SIGN == insertedChar){
				// A minus sign is accepted only at offset 0, only when negatives are allowed, and
				// only if the text has no sign yet.
				if (!mAllowNegative || offset != 0
						|| mDocument.getText(0, mDocument.getLength()).startsWith(MINUS_SIGN_STRING)){
					Toolkit.getDefaultToolkit().beep();
					return;
				}
			} 
	    else {
				if (!Character.isDigit(insertedChar)) {
					// not a character that we care about.
					Toolkit.getDefaultToolkit().beep();
					return;
				}
      
				else if (!isOkayDigit(offset)) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
				// The text as it would be after the insert is parsed and scaled by the fraction
				// limit. With a limit of 2, "30000000" scales to 3e9, which exceeds
				// Integer.MAX_VALUE, so it is refused; this also keeps a two-digit value's cents
				// within int range.
				StringBuffer newBuf = new StringBuffer(mDocument.getText(0, mDocument.getLength())); 
				String newStr = newBuf.insert(offset, s).toString();  
				
				if (!StringUtilities.isBlank(newStr)) {
					try {
							// parse the entire buffer to make sure the value is not out of the range
							double currentValue = Math.abs(Double.parseDouble(newStr));

							// multiply the entered value by the number of decimal places
							currentValue = currentValue * Math.pow(10f, mMaxFractionDigits); 
							
							if (currentValue > Integer.MAX_VALUE) {
								Toolkit.getDefaultToolkit().beep();
								return;
							}
						} catch (NumberFormatException e) {
							// Pasted text such as "5a" fails the parse and is refused here.
							Toolkit.getDefaultToolkit().beep();
							return;
						}
				}
			}

			// insert the string into the document
			mDocument.insertString(offset, s, attributeSet);
		}

		/**
		 * Digits before the point are always allowed; after it they are allowed only while fewer
		 * than mMaxFractionDigits exist. In "1.25" with a limit of 2 there are 4 - 1 - 1 = 2, so
		 * offsets 2 to 4 are refused.
		 */
		private boolean isOkayDigit(int offset) {
			try {
				int decimalPointIndex = mDocument.getText(0, mDocument.getLength()).indexOf(DECIMAL_PT);
				boolean hasDecimalPoint = decimalPointIndex >= 0;
				//only let  place the digit after the decimal point if there are less than mMaxFractionDigits after the point
				if (hasDecimalPoint && 
					(offset > decimalPointIndex && mDocument.getLength() - 1 - decimalPointIndex >= mMaxFractionDigits))
					 return false;
				return true;
			} catch (BadLocationException e) {
				return true;
			}
		}

		/**
		 * Refuses a second point, and any point that would leave more than mMaxFractionDigits
		 * characters after it.
		 */
		private boolean isOkayDecimalPoint(int offset) {
			try {
				int decimalPointIndex = mDocument.getText(0, mDocument.getLength()).indexOf(DECIMAL_PT);
				boolean hasDecimalPoint = decimalPointIndex >= 0;
				if (hasDecimalPoint)
					return false;
				if (mDocument.getLength() - offset > mMaxFractionDigits)
					return false;
				return true;
			} catch (BadLocationException e) {
				return true;
			}
		}
	}

}
