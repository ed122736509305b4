package com.dordenia.remote.util;

import com.dordenia.remote.clinic.ClinicLocation;

import java.awt.Font;
import java.awt.FontMetrics;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;

/**
 * Static helpers for pixel-width line wrapping, padding, splitting, HTML conversion and number and
 * currency formatting.
 */
public class StringUtilities {

	/**
	 * The system-defined string that should be used to separate lines.
	 */
	public static final String LINE_SEPARATOR = System.getProperty( "line.separator", "\r\n" );
	/**
	 * The HTML tag used to start a new line.
	 */
	public static final String HTML_LINE_SEPARATOR = "<br>";
	/**
	 * The line separator character expected in input text.
	 */
	private static final char INPUT_LINE_SEPARATOR = '\n';
	
	/** Compiled pattern for removing all but letters and digits */
	private static final Pattern NOT_LETTER_NOR_DIGIT = Pattern.compile( "[^a-zA-Z0-9]" );
	/**
	 * Matches every character other than ASCII 0-9.
	 */
	private static final Pattern NOT_DIGIT = Pattern.compile( "[^0-9]" );
	
	
	/**
	 * The String Comparator used by this class.
	 */
	private static final Comparator<String> stringComparator = new Comparator<String>() {
		/**
		 * <p>Compares its two Strings for order. Returns a negative integer, zero, or a positive integer as the first object is less than, equal 
		 * to, or greater than the second.</p>
		 * 
		 * <p>Null Strings are accepted: two nulls are equal, and a null String is ordered after any non-null String.</p>
		 * 
		 * @param t1 the first Strings to be compared
		 * @param t2 the second Strings to be compared
		 * 
		 * @return a negative integer, zero, or a positive integer as the first Strings is less than, equal to, or greater than the second
		 */
		@Override
		public int compare( String t1, String t2 ) {
			// Allow null Strings to be compared
	        int outcome = 0;

	        // Nulls sort after every non-null string, and two nulls are equal.
	        if ( t1 == null ) {
	        	if ( t2 != null ) {
	            	outcome = 1;
	        	}
	        } else if ( t2 == null ) {
	        	outcome = -1;
	        } else {
	        	outcome = t1.compareTo( t2 );
	        }

	        return outcome;
		}
	};
	
	/** The UTF8 byte order mark character. */
	private static final String UTF8_BOM = "\ufeff";
	
	
	/**
	 * Line-wraps the text for displaying in the specified Font and line width, searching for any carriage returns or line feeds.
	 * 
	 * @param text the text to break into lines 
	 * @param f the font in which the text is to be displayed
	 * @param widthLimit the maximum line length (in pixels) to allow for each line of text.
	 * 
	 * @return the text broken into lines
	 * 
	 * @see #lineWrapUsingWords(String, Font, int)
	 */
	public static String[] lineWrap( String text, Font f, int widthLimit ) {
		LinkedList<String> lines = new LinkedList<String>();
		// The panel is never shown; it only supplies FontMetrics for the font.
		FontMetrics metrics = (new JPanel()).getFontMetrics( f ); 
		
		try {
			// readLine splits on "\n", "\r" or "\r\n", so any line-ending style is accepted; the
			// lines are rejoined with LINE_SEPARATOR.
			BufferedReader br = new BufferedReader( new StringReader( text ) );
			StringBuffer textWithLineBreaks = new StringBuffer( text.length() + 20 );
			
			String line;
			int width;
			
			while ( ( line = br.readLine() ) != null ) {
				width = SwingUtilities.computeStringWidth( metrics, line );

				if ( width > widthLimit ) {
					line = insertBreaks( line, widthLimit, metrics );
				}

				textWithLineBreaks.append( line ).append( LINE_SEPARATOR );
			}
			
			// Read a second time so the breaks added by insertBreaks also become separate array
			// elements.
			br = new BufferedReader( new StringReader( textWithLineBreaks.toString() ) );
			
			while ( ( line = br.readLine() ) != null ) {
				lines.addLast( line );
			}
			
			return lines.toArray( new String[lines.size()] );
		} catch ( IOException ex ) {
			System.out.println( ex );
			// Only readLine can throw here; the unwrapped text is then returned as a single line.
			return new String[] {text};
		}

	}
	
	/**
	 * Used by <code>lineWrap</code> to insert line breaks into text.
	 * 
	 * @param text the text to break into lines
	 * @param widthLimit the maximum line length to allow for each line of text (in pixels)
	 * @param metrics metrics required to determine the size of the text to be line-wrapped
	 * 
	 * @return the text broken into lines
	 * 
	 * @see #lineWrap(String, Font, int)
	 */
	private static String insertBreaks( final String text, final int widthLimit, FontMetrics metrics ) {
		StringBuffer newText = new StringBuffer( text.length() + 10 );
		char[] chars = text.toCharArray(); 
		StringBuffer line = new StringBuffer( 100 );
		
		for ( int i = 0; i < chars.length; i++ ) {
			line.append( chars[i] );

			// The width is measured on the growing line, so the character that pushes it over the
			// limit starts the next line. Every check measures the whole line again.
			if ( SwingUtilities.computeStringWidth( metrics, line.toString() ) > widthLimit ) {
				line.deleteCharAt( line.length() - 1 );
				newText.append( line ).append( LINE_SEPARATOR );
				line.setLength( 0 );
				line.append( chars[i] );
			}
		}
		
		newText.append( line );

		return newText.toString();
	}
	
	/**
	 * Cuts the text to its longest beginning that fits in the specified Font and width.
	 * 
	 * @param text the text to cut (null is returned as it is)
	 * @param f the font in which the text is to be displayed
	 * @param widthLimit the maximum width (in pixels) of the returned text
	 * 
	 * @return the text itself when it fits, otherwise its longest fitting beginning
	 */
	public static String substringToFitWidth( String text, Font f, int widthLimit ) {
		if ( text == null ) {
			return null;
		}
		// The panel is never shown; it only supplies FontMetrics for the font.
		FontMetrics metrics = (new JPanel()).getFontMetrics( f );
		int end = text.length();
		while ( end > 0 && SwingUtilities.computeStringWidth( metrics, text.substring( 0, end ) ) > widthLimit ) {
			end--;
		}
		return text.substring( 0, end );
	}

	/**
	 * @param text the text to be broken into lines
	 * @param f the font in which the text is to be displayed
	 * @param widthLimit the maximum line length to allow for each line of text (in pixels)
	 * 
	 * @return the text broken into lines
	 * 
	 * @see #lineWrap(String, Font, int)
	 */
	public static String[] lineWrapUsingWords( String text, Font f, int widthLimit ) {
		final String space = " ";
		FontMetrics metrics = (new JPanel()).getFontMetrics( f );
		LinkedList<String> lines = new LinkedList<String>();
		
		// The added space gives getBreakLocation a break point after the last word; a row holding
		// only that space is dropped below.
		text = text + space;
		
		PlainDocument doc = new PlainDocument();
		
		try {
			doc.insertString( 0, text, null );
	
			Segment segment = new Segment();
			int aBreak;
			
			for ( int offset = 0; offset < text.length(); offset += aBreak ) {
				doc.getText( offset, text.length() - offset, segment );
				// Returns how many characters from offset fit within widthLimit, preferring a word
				// boundary; offset is passed as the start position for the break logic.
				aBreak = Utilities.getBreakLocation( segment, metrics, 0, widthLimit, null, offset );
	
				String aRow = text.substring( offset, offset + aBreak );
				int breakCharPos = aRow.indexOf( '\n' );
				
				// A newline inside the fitted row ends the row there and the next row starts just
				// after it, so explicit line breaks are kept.
				if ( breakCharPos >= 0 ) {
					aRow = aRow.substring( 0, breakCharPos);
					aBreak = breakCharPos + 1;
				}
				
				lines.add( aRow );
				
				// Stops once the whole text has been consumed.
				if ( offset + aBreak >= text.length() ) {
					break;
				}
			}
			
			if ( lines.getLast().equals( space ) ) {
				lines.removeLast();
			}
			
			return lines.toArray( new String[lines.size()] );
		} catch ( BadLocationException e ) {
			System.out.println( new StringBuilder( "Unable to line wrap:" ).append( text ).toString() );
			e.printStackTrace();
			return new String[] {text};
		}
		
	}

	/**
	 * Creates a <tt>String</tt> with exactly the size indicated. If the <tt>s</tt> is bigger than the <tt>size</tt>, this operation will truncate the string. 
	 * If <tt>s</tt> is smaller , the string will be padded with whitespaces, either at the begging or the end of the string, as indicated by the 
	 * <tt>end</tt> parameter.
	 * 
	 * @param s the string that will be change the size
	 * @param size the size of the string
	 * @param end should the string be truncated/padded at the end of the original string, or at the beggining?
	 * 
	 * @return a new string with the desired length
	 */
	public static String bringToSize( String s, int size, boolean end ) {
		// A null string is treated as the four characters "null".
		if( s==null ) s="null";
		// size must not be negative, or substring throws. When truncating, end true keeps the
		// start and end false keeps the tail: "abcdef" to 4 gives "abcd" or "cdef".
		if( s.length()==size ) return s; // If the string is already as big as it is supposed to be, any other operations is waste
		else if( s.length()>size ) {
			// It the String is bigger than the size, 
			return end ? s.substring( 0 , size) : s.substring( s.length()-size ); 
		} else {
			// Padding side follows end the same way: "ab" to 4 gives "ab  " or "  ab".
			int numBlanks = size-s.length();
			StringBuffer buffer=new StringBuffer( size );
			if( end ) {
				// Add the string first, blanks at the end
				buffer.append( s );
				while( buffer.length()<size ) buffer.append(' ');
			} else {
				// Add the blanks first, the string at the end
				for( int i=0; i<numBlanks; i++) buffer.append(' ');
				buffer.append( s );
			}
			return buffer.toString();
		}

	}



	/**
	 * Checks if the specified String object is null or blank.
	 * 
	 * @param s the String object to be examined
	 * 
	 * @return true if s is <code>null</code> or blank (empty text), false otherwise
	 */
	public static boolean isEmpty( String s ) {
		// Does not trim, so "  " is not empty here, while isBlank treats it as blank.
		if ( s == null || s.length() == 0 ) {
			return true;
		} 
		return false;
	}

	/**
	 * Checks if the specified String is <tt>null</tt> or empty.
	 * 
	 * @param s the String to be examined
	 * 
	 * @return true if <tt>s</tt> is <tt>null</tt> or blank (empty text), false otherwise
	 */
	public static boolean isBlank( String s ) {
		if ( s == null || s.trim().length() == 0 ) {
			return true;
		} 
		return false;
	}

	/**
	 * Checks if the specified String can used in user display or saving manipulation (e.g., it exists and 
	 * contains a valid value).
	 * 
	 * @param s the string to check
	 * 
	 * @return <tt>true</tt> if the string can be used, <tt>false</tt> otherwise
	 */
	public static boolean isValid( String s ){
		// Exact inverse of isBlank.
		if( s!=null && s.trim().length()>0 ) return true;
		else return false;
	}

	/**
	 * Compares the specified String objects for equality. Null Strings are accepted and 
	 * are equal to themselves.
	 * 
	 * @param text1 the first String to be compared
	 * @param text2 the second String to be compared
	 * 
	 * @return true if the Strings are equal, false otherwise
	 */
	public static boolean equals( String text1, String text2 ) {
		// A null and a non-null string are never equal; two non-null strings compare as in
		// String.equals.
		if ( stringComparator.compare( text1, text2 ) == 0 ) {
			return true;
		}
		
		return false;
	}

	/**
	 * Removes the trailing line separator from the specified StringBuffer (if there is one). This method can be used to remove the last line 
	 * separator from a block of text which has been read with the readLine() method.  If the StringBuffer contains 
	 * 0 or more line separators that are not at the end of the StringBuffer, none of them are removed.
	 * 
	 * @param buf the StringBuffer from which to remove the trailing line separator (if there is one), if the StringBuffer is null, the method 
	 * returns quietly, leaving the StringBuffer unchanged
	 */
	public static void removeTrailingLineSeparator( StringBuffer buf ) {
		if ( buf == null ) {
			return;
		}
		
        int bufLength = buf.length();
        int sepLength = LINE_SEPARATOR.length();
        
        if ( bufLength < sepLength ) {
            return;
        }
        
        int pos = buf.lastIndexOf( LINE_SEPARATOR );
        
        // lastIndexOf gives the final occurrence, so this holds only when the buffer ends with
        // LINE_SEPARATOR. Only the platform separator is matched, so a lone "\n" on a "\r\n"
        // platform is left in place.
        if ( pos == bufLength - sepLength ) {
            buf.delete( pos, bufLength ); 
        }
    }
	
	
	/**
	 * Keeps ASCII letters and digits only; accented and other non-ASCII letters are removed. Null
	 * is returned as null.
	 */
	public static String removeAllButLettersAndDigits( final String raw ) {
		if ( raw == null ) return null;
		Matcher matcher = NOT_LETTER_NOR_DIGIT.matcher( raw );
		return matcher.replaceAll( "" );
	}
	
	public static String removeAllButDigits( final String raw ) {
		if ( raw == null ) return null;
		Matcher matcher = NOT_DIGIT.matcher( raw );
		return matcher.replaceAll( "" );
	}
	
	/**
	 * <p>Joins the Strings stored in the parts array using the specified glue String, and returns the result in a String. If the parts
	 * array is null or its number of parts is zero, null is returned.</p>
	 * 
	 * @param join the String used to glue the parts of the array
	 * @param parts the string elements to be joined
	 * 
	 * @return the String value of the array
	 */
	public static String join( String join, String... parts ) {
		StringBuilder sb = new StringBuilder();
		
		// Returns null, not "", for a null or empty array. A single part is returned unchanged,
		// even if null. For ("-", "a", "b", "c") the result is "a-b-c"; a null glue joins with
		// nothing, and null parts are appended as "null".
		if ( parts != null ) {
			if ( parts.length == 0 ) {
				return null;
			}

			if ( parts.length == 1 ) {
				return parts[0];
			}

			if ( join == null ) {
				join = "";
			}

			for ( int i = 0; i < parts.length - 1; i++ ) {
				sb.append( parts[i] );
				sb.append( join );
			}
			
			sb.append( parts[parts.length - 1] );
			
			return sb.toString();
		}

		return null;
	}
	
	/**
	 * Duplicates the specified element <code>n</code> times, creating an array with <code>n</code> repeated
	 * occurrences of the element.  If the element is empty or n is 0 or negative, an empty (but non-null) 
	 * array is returned.
	 * 
	 * @param elem the element to be repeated or duplicated
	 * @param n the number of times to duplicate the element
	 * 
	 * @return the duplicated array 
	 */
	public static String[] duplicate( final String elem, final int n ) {
		// A whitespace-only element is not empty and is duplicated. Every slot holds the same
		// reference.
		if ( isEmpty( elem ) || n <= 0 ) {
			return new String[0];
		}
		
		final String[] array = new String[n];
		
		for ( int i = 0; i < array.length; i++ ) {
			array[i] = elem;
		}
		
		return array;
	}

	
	/**
	 * @param number the number to format
	 * @param fractionDigits the number of fraction digits to render
	 * 
	 * @return the formatted number as a String
	 */
	public static String format( float number, int fractionDigits ) {
		return format( (double) number, fractionDigits );
	}

	/**
	 * @param number the number to format
	 * @param fractionDigits the number of fraction digits to render
	 * 
	 * @return the formatted number as a String
	 */
	public static String format( double number, int fractionDigits ) {
		NumberFormat df = NumberFormat.getInstance();
		df.setMinimumFractionDigits( fractionDigits );
		df.setMaximumFractionDigits( fractionDigits );
		// HALF_DOWN rounds ties toward zero: format(1.25, 1) gives "1.2", not "1.3". The default
		// locale decides the separators, so 1234.5 with 2 digits renders as "1,234.50" in English
		// locales.
		df.setRoundingMode( RoundingMode.HALF_DOWN );
		
		return df.format( number );
	}

	
	/**
	 * Returns the currency value as a string, formatted as currency for the Canadian locale.
	 * 
	 * @param currencyValue the currency value to render
	 * 
	 * @return the currency value as a string
	 */
	public static String formatMoney( final float currencyValue ) {
		return formatMoney( (double) currencyValue );
	}
	
	/**
	 * This method enables you to specify the minimum number of fraction digits to display for the string formatted currency value.
	 * 
	 * @param currencyValue the currency value to render
	 * @param fractionDigits the number of fraction digits to display in the rendered currency
	 * 
	 * @return the currency value as a string with the number of fraction digits indicated to the right of the decimal place
	 * 
	 * @see #formatMoney(float)
	 * @see #formatMoney(float, Locale)
	 */
	public static String formatMoney( final float currencyValue, final int fractionDigits ) {
		return formatMoney( (double) currencyValue, fractionDigits );
	}

	/**
	 * @param currencyValue the currency value to render
	 * 
	 * @return the currency value 
	 * 
	 * @see #formatMoney(float)
	 */
	public static String formatMoney( final double currencyValue ) {
		// Canadian currency formatting is fixed here, whatever the default locale.
		return formatMoney( currencyValue, Locale.CANADA );
	}

	/**
	 * @param currencyValue the currency value to render
	 * @param fractionDigits the number of fraction digits to display in the rendered currency
	 * 
	 * @return the currency value 
	 * 
	 * @see #formatMoney(float, int)
	 */
	public static String formatMoney( final double currencyValue, final int fractionDigits ) {
		return formatMoney( currencyValue, Locale.CANADA, fractionDigits );
	}

	/**
	 * <p>The currency value is rendered with the locale's default number of fraction digits.  Use the 
	 * overloaded method <code>formatMoney(float currencyValue, Locale locale, int fractionDigits)</code> if you need to specify the number
	 * of fraction digits. </p>
	 * 
	 * @param currencyValue the currency value to render
	 * @param locale the locale for which to display the currency value
	 * 
	 * @return the currency value as a string
	 * 
	 * @see #formatMoney(float, Locale, int)
	 */
	public static String formatMoney( final float currencyValue, final Locale locale ) {
		return formatMoney( (double) currencyValue, locale );
	}
	
	/**
	 * @param currencyValue the currency value to render
	 * @param locale the locale for which to display the currency value
	 * @param fractionDigits the number of fraction digits to display in the rendered currency
	 * 
	 * @return the currency value as a string
	 */
	public static String formatMoney( final float currencyValue, final Locale locale, final int fractionDigits ) {
		return formatMoney( (double) currencyValue, locale, fractionDigits );
	}
	
	/**
	 * @param currencyValue the currency value to render
	 * @param locale the locale for which to display the currency value
	 * 
	 * @return the currency value as a string
	 */
	public static String formatMoney( final double currencyValue, final Locale locale ) {
		NumberFormat formatter = NumberFormat.getCurrencyInstance( locale );
		return formatter.format( currencyValue );
	}
	
	/**
	 * @param currencyValue the currency value to render
	 * @param locale the locale for which to display the currency value
	 * @param fractionDigits the number of fraction digits to display in the rendered currency
	 * 
	 * @return the currency value as a string
	 */
	public static String formatMoney( final double currencyValue, final Locale locale, final int fractionDigits ) {
		NumberFormat formatter = NumberFormat.getCurrencyInstance( locale );
		// Only the minimum is set. When it exceeds the currency's maximum, NumberFormat raises the
		// maximum to match, so formatMoney(2.2, 4) shows four fraction digits; a smaller value
		// keeps the currency's own maximum.
		formatter.setMinimumFractionDigits( fractionDigits );
		return formatter.format( currencyValue );
	}


	/**
	 * @param source the string to left-pad with spaces
	 * @param padSize the number of space characters to add
	 * 
	 * @return the left-padded string
	 */
	public static String lpad( final String source, final int padSize ) {
		return lpad( source, ' ', padSize );
	}
	
	/**
	 * @param source the string to left-pad
	 * @param paddingChar the character to left-pad the string with
	 * @param padSize the number of padding characters to add
	 * 
	 * @return the left-padded string
	 */
	public static String lpad( final String source, final char paddingChar, final int padSize ) {
		return lrpad( source, paddingChar, padSize, 0 );
	}
	
	/**
	 * @param source the string to right-pad with space characters
	 * @param padSize the number of padding characters to add to the string
	 * 
	 * @return the right-padded string
	 */
	public static String rpad( final String source, final int padSize ) {
		return rpad( source, ' ', padSize );
	}
	
	/**
	 * @param source the string to right-pad
	 * @param paddingChar the character to pad the string with
	 * @param padSize the number of padding characters to add
	 * 
	 * @return the right-padded string
	 */
	public static String rpad( final String source, final char paddingChar, final int padSize ) {
		return lrpad( source, paddingChar, 0, padSize );
	}
	
	/**
	 * @param source the string to pad
	 * @param padSize the number of spaces to add on both sides of the string
	 * 
	 * @return the left and right padded string
	 */
	public static String lrpad( final String source, final int padSize ) {
		return lrpad( source, ' ', padSize );
	}

	/**
	 * @param source the string to pad
	 * @param paddingChar the character to pad the string with
	 * @param padSize the number of padding characters to add to the string (on both sides)
	 * 
	 * @return the left and right padded string
	 */
	public static String lrpad( final String source, final char paddingChar, final int padSize ) {
		return lrpad( source, paddingChar, padSize, padSize );
	}

	
	/**
	 * @param source the string to pad
	 * @param leftPadSize the number of spaces to add to the beginning of the string
	 * @param rightPadSize the number of spaces to add to the end of the string
	 * 
	 * @return the left and right padded string
	 */
	public static String lrpad( final String source, final int leftPadSize, final int rightPadSize ) {
		return lrpad( source, ' ', leftPadSize, rightPadSize );
	}

	/**
	 * @param source the string to pad
	 * @param paddingChar the character to pad the string with
	 * @param leftPadSize the number of padding characters to add to the beginning of the string
	 * @param rightPadSize the number of padding characters to add to the end of the string
	 * 
	 * @return the left and right padded string
	 */
	public static String lrpad( final String source, final char paddingChar, final int leftPadSize, final int rightPadSize ) {
		// Pad sizes are counts to add, not a target width as in bringToSize; zero or negative
		// sizes add nothing. A null source is appended as "null".
		StringBuilder sb = new StringBuilder();
		
		if ( leftPadSize > 0 ) {
			for ( int i = 0; i < leftPadSize; i++ ) {
				sb.append( paddingChar );
			}
		}
		
		sb.append( source );

		if ( rightPadSize > 0 ) {
			for ( int i = 0; i < rightPadSize; i++ ) {
				sb.append( paddingChar );
			}
		}
		
		return sb.toString();
	}

	/**
	 * Returns the number of words in the specified text.  If the text is null or blank, the method returns 0.
	 * 
	 * @param text the text in which to count the number of words
	 * 
	 * @return the number of words in the specified text 
	 */
	public static int wordsCount( String text ) {
		int wordsCount = 0;
		
		if ( StringUtilities.isValid( text ) ) {
			// Hyphens and periods split words, so "well-known" counts as 2; apostrophes do not
			// split.
			StringTokenizer st = new StringTokenizer( text, ".,!?- \t\n\r\f" );
			wordsCount = st.countTokens();
		}
		
		return wordsCount;
	}

	/**
	 * Returns the words in the specified text, assuming words are separated by the following delimieters: . , ! ? - <space> \t\n\r\f 
	 * 
	 * The delimiters themselves are not returned as part of any token.
	 * 
	 * @param text the text to break into words
	 * 
	 * @return the words composing the text, if the text is null or blank, the returned array does not contain any elements
	 */
	public static String[] getWords( String text ) {
		String[] words = new String[0];
		
		if ( StringUtilities.isValid( text ) ) {
			StringTokenizer st = new StringTokenizer( text, ".,!?- \t\n\r\f" );
			words = new String[st.countTokens()];
			
			// i starts at -1 because it is pre-incremented before each store. The array length
			// comes from countTokens, so the two always agree.
			for ( int i = -1; st.hasMoreTokens(); ) {
				words[++i] = ( st.nextToken() ).trim(); 
			}
		}
		
		return words;
	}
	
	/**
	 * @param message the HTML-formatted message to display before the item list 
	 * @param items the items will be displayed as HTML list items ('li' tags) after the rendered message
	 * 
	 * @return a HTML-formatted String consisting of the message passed in and an HTML UL list of items
	 */
	public static String asHTMLList( String message, final List<String> items ) {
		String html = "<html>";
		
		if ( StringUtilities.isValid( message ) ) {
			html = new StringBuilder( html ).append( message ).append( "<br>" ).toString();
		}
		
		html = new StringBuilder( html ).append( "<ul>" ).toString();
		
		// The message and items are inserted as-is, so any markup in them is rendered; a null
		// items list throws.
		for ( String item: items ) {
			html = new StringBuilder( html ).append( "<li>" ).append( item ).append( "</li>" ).toString();
		}
		
		html = new StringBuilder( html ).append( "</ul></html>" ).toString();
		
		return html;
	}

	/**
	 * @param items the items to be displayed as HTML list items ('li' tags)
	 * 
	 * @return a HTML-formatted String consisting of an HTML UL list of items
	 */
	public static String asHTMLList( final List<String> items ) {
		String html = "<html><ul>";
		
		for ( String item: items ) {
			html = new StringBuilder( html ).append( "<li>" ).append( item ).append( "</li>" ).toString();
		}
		
		html = new StringBuilder( html ).append( "</ul></html>" ).toString();
		
		return html;
	}


	/**
	 * Same as the asHTML(plainText, false) method, its recommended use.
	 * 
	 * @param plainText the plain, text which will be converted to a HTML String
	 * 
	 * @return the HTML version of the text
	 * 
	 * @see #asHTML(String, boolean)
	 */
	public static String asHTML( final String plainText ) {
		// Returns "", not "<html></html>", for null or blank text.
		String html = "";
		
		if ( StringUtilities.isValid( plainText ) ) {
			html = "<html>"; 
			html = new StringBuilder( html ).append( asHTMLText( plainText ) ).toString();
			html = new StringBuilder( html ).append( "</html>" ).toString();
		}
		
		return html;
	}

	/**
	 * Converts the specified plain text to a HTML String.  The <html> and </html> tags are added (if the text is valid.  Text line breaks are converted
	 * into HTML line breaks.
	 * 
	 * The autowrapIfNecessary parameter defaults to <tt>false</tt>, meaning that <tt>asHTML(plainText)</tt> and <tt>asHTML(plainText, false)</tt> have
	 * identical results.  
	 * See the <tt>asHTMLText(String, boolean)</tt> method for more information on autowrapping the HTML string.
	 * 
	 * @param plainText the plain, textual string which will be converted to a HTML String
	 * @param autowrapIfNecessary set to true if no text line breaks are found in the text string, the method inserts line breaks automatically in the 
	 * HTML version of the string 
	 * 
	 * @return the HTML version of the text
	 * 
	 * @see #asHTML(String)
	 */
	public static String asHTML( final String plainText, boolean autowrapIfNecessary ) {
		String html = "";
		
		if ( StringUtilities.isValid( plainText ) ) {
			html = "<html>"; 
			html = new StringBuilder( html ).append( asHTMLText( plainText, autowrapIfNecessary ) ).toString();
			html = new StringBuilder( html ).append( "</html>" ).toString();
		}
		
		return html;
	}

	/**
	 * Converts the specified text String to HTML, substituting HTML line breaks for text line breaks, 
	 * however when no newline characters exist in the input string, they are force-added to the rendered string
	 * if necessary, so the text fits in a given number of characters per line.
	 * 
	 * @param text the text which will be converted to a HTML String
	 * @param lineBreakAt the number of characters per line (newlines are forced-added to the HTML string).
	 * 
	 * @return the HTML version of the text
	 * 
	 * @see #asHTML(String)
	 * @see #asHTML(String, boolean)
	 * @see #asHTMLText(String)
	 */
	public static final String asHTMLText( final String text, final int lineBreakAt ) {
		String html = asHTMLText( text, false );
		int idx = html.indexOf( StringUtilities.HTML_LINE_SEPARATOR );
		
		if ( idx < 0 && html.length() > lineBreakAt ) {
			StringBuilder sb = new StringBuilder();
			
			for ( int i = 0; i < html.length(); i++ ) {
				// Breaks are checked at absolute positions that are multiples of lineBreakAt in
				// the HTML string, counting any existing tags. lineBreakAt must be positive or the
				// modulo throws. For "aaaa bbbb cccc" with 5, position 5 copies "bbbb" up to the
				// next space, which becomes <br>, and position 10 starts "cccc", giving "aaaa
				// bbbb<br>cccc".
				if ( i != 0 && i % lineBreakAt == 0 ) {
					// This shares the outer index, so characters copied here are not visited
					// again. A multiple passed over while scanning for a space triggers no break.
					for ( ; i < html.length(); i++ ) {
						if ( html.charAt( i ) == ' ' ) {
							sb.append( StringUtilities.HTML_LINE_SEPARATOR );
							break;
						} else {
							sb.append( html.charAt( i ) );
						}
					}
				} else {
					sb.append( html.charAt( i ) );
				}
			}
			
			html = sb.toString();
		}
		
		return html;
	}
	
	/**
	 * Converts the specified plain text to a HTML String.  If the newlines are found, substitutes them with HTML-specific (not forced, however - 
	 * i.e., newline codes are not added to the string).
	 * 
	 * @param plainText the plain, text which will be converted to a HTML String
	 * 
	 * @return the HTML version of the text
	 * 
	 * @see #asHTMLText(String, boolean)
	 * @see #asHTMLText(String, int)
	 */
	public static final String asHTMLText( final String plainText ) {
		return asHTMLText( plainText, false );
	}
	
	/**
	 * Converts the specified plain text to a HTML String.  If the newlines are found, substitutes them with HTML-specific (not forced, however - 
	 * i.e., newline codes are not added to the string). When no line breaks exist in the string, they can be forced-added by using the autowrapIfNecessary
	 * flag.
	 * 
	 * @param plainText the plain, text which will be converted to a HTML String
	 * @param autowrapIfNecessary set to true if no text line breaks are found in the text string, the method inserts line breaks automatically in the 
	 * HTML version of the string
	 * 
	 * @return the HTML version of the text
	 * 
	 * @see #asHTMLText(String)
	 */
	public static final String asHTMLText( final String plainText, boolean autowrapIfNecessary ) {
		// Null or blank text yields "" rather than null.
		String html = "";
		
		if ( StringUtilities.isValid( plainText ) ) {
			// LINE_SEPARATOR is used as a regular expression; "\r\n" and "\n" hold no special
			// characters, so they match literally.
			html = new StringBuilder( html ).append( plainText.replaceAll( LINE_SEPARATOR, HTML_LINE_SEPARATOR ) ).toString();

			// Catches bare "\n" line ends when the platform separator is "\r\n". A lone "\r" is
			// left unchanged.
			if ( html.indexOf( "\n" ) >= 0 ) {
				html = html.replaceAll( "\n", HTML_LINE_SEPARATOR );
			}
			
			int idx = html.indexOf( StringUtilities.HTML_LINE_SEPARATOR );
			
			if ( idx < 0 && autowrapIfNecessary ) {
				// Autowrapping splits at each period, drops the periods and ends every piece with
				// <br>, so "One. Two" becomes "One<br> Two<br>".
				StringTokenizer st = new StringTokenizer( html, "." );
				html = "";
				
				while ( st.hasMoreTokens() ) {
					html = new StringBuilder( html ).append( st.nextToken() ).append( HTML_LINE_SEPARATOR ).toString();
				}
				
				return html;
			}
		}
		
		return html;
	}

	/**
	 * Converts the specified HTML text to a plain String, removing any HTML tags indicated (in '<' and '>' markers)
	 * 
	 * @param htmlText the HTML text which will be converted to a plain String
	 * 
	 * @return the plain text version
	 * 
	 * @see #asHTML(String)
	 */
	public static final String asPlainText( final String htmlText ) {
		// The non-greedy match removes each tag on its own, not everything between the first '<'
		// and the last '>'. A '<' with no closing '>' stays, and entities are not decoded. Null or
		// blank input is returned unchanged.
		final Pattern REMOVE_TAGS = Pattern.compile( "<.+?>" );
		
		String plainText = htmlText;
		
		if ( StringUtilities.isValid( htmlText ) ) {
			Matcher m = REMOVE_TAGS.matcher( htmlText );
			plainText = m.replaceAll( "" );
		}
		
		return plainText;
	}

	/**
	 * Same as <code>split( String, String, true )</code>, meaning empty tokens are ignored in the returned arrays - this is the recommended use of this method -
	 * for example, to break lines of text use this method with the tokens <code>\n</code> or the platform-specific <code>LINE_SEPARATOR</code>.
	 * 
	 * Default behaviour: if the text is null or blank, the returned array is empty (zero-length); if the separator is null or blank,
	 * the returned array contains the text as its only element.
	 * 
	 * @param text the text to parse
	 * @param separator the token used in split
	 * 
	 * @return the parsed text broken into lines (if separator is blank or null, one array element is returned)
	 * 
	 * @see #split( String, String, boolean )
	 * @see #lineWrap( String, Font, int )
	 */
	public static String[] split( String text, String separator ) {
		return split( text, separator, true );
	}

	/**
	 * Splits the specified String into tokens by the indicated separator - e.g., "h" splits "Ethan" in "Et", "an" (it matches characters).  
	 * If the separator is null or blank, one array element is returned, equal to the original text.
	 * 
	 * Default behaviour: if the text is null or blank, the returned array is empty (zero-length). 
	 * 
	 * @param text the text to parse
	 * @param separator the token used in split
	 * @param ignoreEmptyTokens if true, tokens that *are* empty (i.e., blank) *are not* added to the splitted text String array.
	 * 
	 * @return the parsed text broken into lines (if separator is blank or null, one array element is returned)
	 */
	public static String[] split( String text, final String separator, final boolean ignoreEmptyTokens ) {
		String[] lines = null;

		// A whitespace-only separator such as " " counts as blank, so the text comes back unsplit
		// rather than split on spaces.
		if ( isBlank( text ) ) {
			lines = new String[0];
		} else if ( isBlank( separator ) ) {
			lines = new String[] { text };
		} else {
			List<String> linesList = new LinkedList<String>();
			// Starts one separator length before zero so the first increment lands on index 0.
			int idx = -1 * separator.length();

			do {
				idx += separator.length();
				int newIdx = text.indexOf( separator, idx );
				String token = null;

				// When the text ends with the separator, idx equals the length and token stays
				// null. For split("<br>Phr<br>ase.<br>", "<br>", false) the result is ["", "Phr",
				// "ase.", null].
				if ( newIdx >= 0 ) {
					token = text.substring( idx, newIdx );
				} else if ( idx >= 0 && idx < text.length() ) {
					token = text.substring( idx );
				}

				// isValid trims, so whitespace-only tokens are dropped along with empty and null
				// ones when ignoring empty tokens.
				if ( !ignoreEmptyTokens || StringUtilities.isValid( token ) ) {
					linesList.add( token );
				}

				idx = newIdx;
			} while ( idx >= 0 );

			lines = linesList.toArray( new String[0] );
		}

		return lines;
	}

	/**
	 * @param input the String, potentially with a UTF8 byte order mark
	 * 
	 * @return the string, with the UTF8 byte order mark stripped out of it 
	 * 
	 * @see Address
	 */
	public static final String removeUTF8BOM( final String input ) {
		// Removes the Byte Order Mark special character from the start of the string
		String result = input;

		if ( isValid( input ) ) {
			// Only one leading mark is removed.
			if ( input.startsWith( UTF8_BOM ) ) {
				result = input.substring( 1 );
			}
		}

		return result;
	}

	/**
	 * @param input the byte array from which to remove the UTF8 byte order mark
	 * 
	 * @return a new array less the BOM, if present; the input byte array if not
	 */
	public static final byte[] removeUTF8BOM( final byte[] input ) {
		byte[] result = input;

		if ( input != null && input.length >= 3 ) {
			// EF BB BF is the UTF-8 encoding of U+FEFF. Without it the same array is returned, not
			// a copy.
			if ( input[0] == (byte) 0xEF && input[1] == (byte) 0xBB && input[2] == (byte) 0xBF ) {
				result = Arrays.copyOfRange( input, 3, input.length );
			}
		}

		return result;
	}

	
	/**
	 * <p>Returns the email signature of the specified clinic location.  The signatures contains the location name, address, email, phone, and fax numbers.</p>
	 * 
	 * @param location the clinic location whose signature is built
	 * 
	 * @return the String representation of the specified clinic location
	 * 
	 * @see ClinicLocation
	 */
	public static String buildEmailBodySignature( ClinicLocation location ) {
		// location must not be null.
		ClinicLocation loc = location;
		StringBuilder text = new StringBuilder();
		text.append( "\n---------------\n" );
		text.append( loc.getName() + "\n" );
		if ( loc.getAddress() != null ) {
			Address addy = loc.getAddress();
			// The second street line is only written when the first one is present.
			if ( addy.getStreetAddress1() != null && addy.getStreetAddress1().trim().length() > 0 ) {
				text.append( addy.getStreetAddress1() + "\n" );				
				if ( addy.getStreetAddress2() != null && addy.getStreetAddress2().trim().length() > 0 ) {
					text.append( addy.getStreetAddress2() + "\n" );				
				}				
			}
			if ( addy.getCity() != null && addy.getCity().trim().length() > 0 ) {
				text.append( addy.getCity() );
				if ( addy.getProvince() != null && addy.getProvince().trim().length() > 0 ) {
					text.append( ", " + addy.getProvince() + "\n" );				
				} else {
					text.append( "\n" );
				}
			} else {
				if ( addy.getProvince() != null && addy.getProvince().trim().length() > 0 ) {
					text.append( addy.getProvince() + "\n" );				
				}
			}
			if ( addy.getCountry() != null && addy.getCountry().trim().length() > 0 ) {
				text.append( addy.getCountry() + "\n" );				
			}
			if ( addy.getPostalCode() != null && addy.getPostalCode().trim().length() > 0 ) {
				text.append( addy.getPostalCode() + "\n" );				
			}
		}
		if ( loc.getDefaultEmailAddress() != null && loc.getDefaultEmailAddress().getAddress().trim().length() > 0 ) {		
			EmailAddress email = loc.getDefaultEmailAddress();
			if ( email.getType() != null && email.getType().getName().trim().length() > 0 ) {
				text.append( email.getAddress() + "\n" );
			} else {
				text.append( email.getAddress() + "\n" );				
			}
		}
		if ( loc.getPhoneNumbers() != null && loc.getPhoneNumbers().length > 0 ) {
			PhoneNumber num = PhoneNumber.findDefault( loc.getPhoneNumbers() );
			PhoneNumber fax = PhoneNumber.findFax( loc.getPhoneNumbers() );
			// Presence is tested with toString, but the line is written with toDisplayString.
			if ( num != null && num.toString().trim().length() > 0 ) {
				text.append( "Phone: " + num.toDisplayString() + "\n" );
			}
			if ( fax != null && fax.toString().trim().length() > 0 ) {
				// The label is padded to the width of "Phone:" so the colons line up.
				text.append( "Fax  : " + fax.toDisplayString() + "\n" );				
			}
		}		
		return text.toString();
	}

	/**
	 * Prints sample money formats and split results for checking by eye.
	 */
	public static void main( String[] args ) {
		System.out.println( "Money formats:" );
		System.out.println( formatMoney( 2.2 ) );
		System.out.println( formatMoney( 2.2, 2 ) );
		System.out.println( formatMoney( 2.2, 4 ) );
		System.out.println( formatMoney( 2.2, 6 ) );
		
		System.out.println( "Split by '<br>':" );
		System.out.print( "[Phrase.] => " ); printStrings( split( "Phrase.", "<br>" ) ); System.out.println();
		System.out.print( "[<br>Phrase.] => " ); printStrings( split( "<br>Phrase.", "<br>" ) ); System.out.println();
		System.out.print( "[<br>Phr<br>ase.] => " ); printStrings( split( "<br>Phr<br>ase.", "<br>" ) ); System.out.println();
		System.out.print( "[<br>Phr<br>ase.<br>] => " ); printStrings( split( "<br>Phr<br>ase.<br>", "<br>" ) ); System.out.println();
		System.out.print( "[<br>Phr<br>as<br>e.<br>] => " ); printStrings( split( "<br>Phr<br>as<br>e.<br>", "<br>" ) ); System.out.println();
		System.out.print( "[Phrase.<br>] => " ); printStrings( split( "Phrase.<br>", "<br>" ) ); System.out.println();
	}
	
	public static void printStrings( String[] lines ) {
		for ( int i = 0; i < lines.length; i++ ) {
			System.out.print( "[" + lines[i] + "] " );
		}
	}
	
	
	/**
	 * Converts first letter of words to title case.
	 * 
	 * @param text the text to convert
	 * 
	 * @return title-case string
	 */
	public static String toTitleCase( final String text ) {
		if ( isBlank( text ) ) return text;
		// String.split drops trailing empty strings, so trailing spaces are lost while leading and
		// repeated ones are kept: "hello  WORLD " becomes "Hello  World".
		String[] words = text.split( " " );
		StringBuilder bldr = new StringBuilder();
		for ( String word : words ) {
			if ( word.length() > 0 ) {
				bldr.append( Character.toTitleCase( word.charAt( 0 ) ) );
				if ( word.length() > 1 ) {
					// The rest of each word is lowercased, so "McDonald" becomes "Mcdonald".
					bldr.append( word.substring( 1 ).toLowerCase() );
				}
			}
			bldr.append( ' ' );
		}
		// Non-blank text always yields at least one non-empty word, so there is always a trailing
		// space to delete here.
		bldr.deleteCharAt( bldr.length() - 1 );	// remove trailing white space
		return bldr.toString();
	}
	
}
