/*
 * Restricts a text field to a time typed as "hh:mm", checking each keystroke by its offset and
 * adding the ":" separator itself. setPattern derives the length limit and the separator offsets
 * that insertString uses to pad, limit or refuse digits. A space typed into the empty document
 * inserts the current time instead and reports "AM" or "PM" to the now listeners.
 */
package com.dordenia.client.custom.time;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/*
 * A document for entering values in a specified format.
 */

public class TimePatternDocument extends PlainDocument
{
	public final static String AM_COMMAND = "AM";
	public final static String PM_COMMAND = "PM";
	private final static String NOW_PROMPT = " ";

	private int mMaxCharacters = 0;
	private String mPattern = null;
	private String mSeparatorSymbols = null;
	private String[] mSeparators = null;
	private int[] mSeparatorIndexes = null;
	protected JTextField mTextField = null;
	private java.util.ArrayList mActionListeners = new java.util.ArrayList();

	public TimePatternDocument (JTextField myJTextField, String pattern,
	 String separatorSymbols)
	{
		mTextField = myJTextField;
		setPattern (pattern, separatorSymbols);
	}

	public void addNowListener (ActionListener listener)
	{
		mActionListeners.add (listener);
	}

	public void removeNowListener (ActionListener listener)
	{
		mActionListeners.remove (listener);
	}

	public void notifyNowListeners (ActionEvent event)
	{
		for (Iterator it = mActionListeners.iterator (); it.hasNext ();)
		{
			((ActionListener) it.next ()).actionPerformed (event);
		}
	}

	public void setPattern (String pattern, String separatorSymbols)
	{
		mPattern = pattern;
		mMaxCharacters = mPattern.length ();

		mSeparatorSymbols = separatorSymbols;
		mSeparators = new String [mSeparatorSymbols.length ()];
		mSeparatorIndexes = new int [mSeparatorSymbols.length ()];

		for (int i = 0; i < mSeparators.length; i++)
		{
			// Each separator is searched for after the previous one, so "hh:mm" with ":" gives the
			// single separator offset 2, and the length limit is 5.
			mSeparators [i] = mSeparatorSymbols.substring (i, i + 1);
			if (i == 0)
				mSeparatorIndexes [i] = mPattern.indexOf (mSeparators [i]);
			else
				mSeparatorIndexes [i] = mPattern.indexOf (mSeparators [i],
				 mSeparatorIndexes [i - 1] + 1);
		}
	}

	public void insertString (int offs, String text, AttributeSet attributes)
	 throws BadLocationException
	{
		if (text != null)
		{
			if (text.equals (NOW_PROMPT) && super.getLength () == 0)
			// insert "now" into field
			{
				GregorianCalendar cal = new GregorianCalendar ();
				// Formatting with the pattern drops the half of the day, so 14:05 becomes "02:05";
				// the AM/PM command sent below carries it.
				String now = new SimpleDateFormat (mPattern).format (cal.getTime ());
				super.insertString (offs, now, attributes);

				boolean am = cal.get (Calendar.AM_PM) == Calendar.AM; // morning?
				String command = am ? AM_COMMAND : PM_COMMAND;

				notifyNowListeners (new ActionEvent (this, -1,
				 command));

				return;
			}
		}

		boolean insertSeparator = true;
		//current string of text in document
		int textLength = getLength ();
		String currentText = getText (0, textLength);

		// Exactly four characters inserted into an empty field become "hh:mm".
		// TimeTextField.setTime sends "0930" this way, and it becomes "09:30".
		if (text.length () == 4 && textLength == 0) //four digits are inserted as hh:mm
		{
			// No digit check is made here, so any four characters are split around a ":".
			super.insertString (0, text.substring (0, 2), attributes);
			super.insertString (2, ":", attributes);
			super.insertString (3, text.substring (2, 4), attributes);
		}
		else if (textLength + text.length () <= mMaxCharacters)
		//can't exceed maximum characters
		{
			//check to see that this insertion would not place characters where separators need to be inserted
			//process all separators so we can move caret by separators as many times as needed
			//only call super insert if we're not about to overrun separators
			boolean inserting = true;
			int separatorIndex = -1;
			// inserting turns false only when the first separator is not ":", so for "hh:mm" it
			// stays true; separatorIndex ends as the offset of the last separator found in the
			// current text, or -1 if none.
			for (int i = 0; i < mSeparators.length; i++)
			{
				separatorIndex = currentText.indexOf (mSeparators [i],
				 separatorIndex + 1);

				if (separatorIndex == (mSeparatorIndexes [i] - 1)
				 && !mSeparators [0].equals (":"))
					inserting = false;
			}

			if (inserting && mSeparators [0].equals (":"))
			{
				int intValueOfStr;
				try
				{
					intValueOfStr = Integer.parseInt (text);
				}
				catch (NumberFormatException e)
				{
					// Text that is not a whole number gets -1 and so fails the digit range tests
					// below.
					intValueOfStr = -1;
				}

				// Appending at the end, or a separator at offset 0, goes through the per-offset
				// rules; any other insertion falls to the editing branch.
				if (textLength == offs || separatorIndex == 0)
				{
					//Starting Position at the beginning
					if (offs == 0 && !text.equals ("0") && !text.equals ("1"))
					{
						if (getText (0, 1).equals (":") && !text.equals ("1"))
						{
							String temp = text;
							super.insertString (offs, "0", attributes);
							offs = offs + 1;
							super.insertString (offs, temp, attributes);
							mTextField.setCaretPosition (offs + 2);
						}
						else
						{
							// A first digit of 2 to 9 cannot start a two-digit hour, so "0" goes
							// in front: typing "7" into the empty field stores "07", and the
							// separator loop then adds ":".
							String temp = text;
							super.insertString (offs, "0", attributes);
							offs = offs + 1;
							super.insertString (offs, temp, attributes);
							if (getText (0, 3).substring (2, 3).equals (":"))
							{
								// A ":" already after the hour means the loop below must not add
								// another, and the caret moves past it.
								insertSeparator = false;
								mTextField.setCaretPosition (offs + 2);
							}
							else
								insertSeparator = true;
						}
					}
					else if (offs == 0
					 && (text.equals ("1") || text.equals ("0")))
					{
						super.insertString (offs, text, attributes);
					}

					else if ((offs == 1
					 || (getText (0, 1).equals ("0")
					 || (getText (0, 1).equals ("1")
					 && getText (0, 2).substring (1, 2).equals (":"))))
					 && offs != 3)
					{
						//Starting Position at the second position
						if (getText (0, 1).equals ("1")
						 && (text.equals ("0")
						 || text.equals ("1") || text.equals ("2")))
						{
							// After a leading "1" only 0, 1 or 2 may follow, so "12" is accepted
							// while a "5" is not inserted.
							super.insertString (offs, text, attributes);
							//move cursor past separator
							mTextField.setCaretPosition (offs + 1);
							insertSeparator = true;
						}
						if (getText (0, 1).equals ("0")
						 && intValueOfStr >= 0
						 && intValueOfStr < 10
						 && offs != 3)
						{
							// After a leading "0" any single digit completes the hour, as in "09".
							super.insertString (offs, text, attributes);
							//move cursor past separator
							mTextField.setCaretPosition (offs + 1);
							insertSeparator = true;
						}

					}//Startion Position at the second
					else if (offs == 3)
					//first minute digit must be 0 - 5
					{
						if (intValueOfStr >= 0 && intValueOfStr < 6)
							super.insertString (offs, text, attributes);
					}//starting at third position
					else
						super.insertString (offs, text, attributes);
				} //starting position at the beginning
				else
				{
					//editing inside existing text
					if (!getText (0, 3).substring (2, 3).equals (":") || offs == 3)
					{
						// Inside existing text a digit goes in only at offset 1 while offset 2
						// holds no ":", or at offset 3, with the same limits as when appending.
						if (offs == 1 && getText (0, 1).equals ("1")
						 && intValueOfStr >= 0 && intValueOfStr < 3)
						{
							super.insertString (offs, text, attributes);
							mTextField.setCaretPosition (offs + 1);
						}
						if (offs == 1 && getText (0, 1).equals ("0"))
						{
							super.insertString (offs, text, attributes);
							mTextField.setCaretPosition (offs + 1);
						}
						if (offs == 3 && intValueOfStr >= 0 && intValueOfStr < 6)
						{
							super.insertString (offs, text, attributes);
						}
					}
				}
			}

			for (int i = 0; i < mSeparators.length; i++)
			{
				// For "hh:mm" this matches a character placed at offset 1; inside existing text
				// the caret skips the separator, and when appending a ":" is added unless one
				// already sits at offset 2.
				if (offs == (mSeparatorIndexes [i] - 1))
				{
					if (textLength > offs && separatorIndex != 0)
						mTextField.setCaretPosition (offs + 2); //move cursor past separator
					else if (insertSeparator
					 && !getText (0, 3).substring (2, 3).equals (":")) // don't insert duplicated separator!
					{
						super.insertString (offs + 1, mSeparators [i], attributes);
						insertSeparator = false;
					}
				}
			}//for
		}
		else
		{
			// A sixth character, for example after "12:30", is refused with a beep.
			Toolkit.getDefaultToolkit ().beep ();
		}
	} //insertString

	//works for other than separator at position 0
	public void remove (int offs, int len) throws BadLocationException
	{
		for (int i = 0; i < mSeparators.length; i++)
		{
			// Deleting at offset 3, just after the ":", first puts the caret at offset 2, before
			// the separator.
			if (offs == (mSeparatorIndexes [i] + 1))
				mTextField.setCaretPosition (offs - 1);
		}
		super.remove (offs, len);
	}

	public void clear ()
	{
		try
		{
			int len = getLength ();
			super.remove (0, len);
		}
		catch (BadLocationException e)
		{
			System.out.println (e);
		}
	}

	public void setText (String s)
	{
		try
		{
			// Going through the superclass skips every pattern check and puts s in front of any
			// text already present.
			super.insertString (0, s, null);
		}
		catch (BadLocationException e)
		{
			System.out.println (e);
		}
	}

}
