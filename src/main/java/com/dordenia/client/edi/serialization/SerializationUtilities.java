package com.dordenia.client.edi.serialization;

import java.io.IOException;
import java.io.Reader;

/**
 * A collection of static methods for use with the serialization package
 */
public final class SerializationUtilities {
	private SerializationUtilities() { }
	
	/**
	 * Determines whether or not the given reader is at EOF (i.e. if its next
	 * read()'s return value would be -1)
	 * 
	 * @param in The stream to query for EOF-ness
	 * @return true if at EOF, false if not
	 */
	public static boolean isAtEof(final Reader in) throws IOException {
		// Quickly "peek" at the stream's next character by invoking
		// mark() and reset(). This mutates the stream, but we only advance by one
		// character, so it shouldn't be a problem.
		in.mark(1);
		// Reader.mark throws IOException on streams without mark support, so callers need a reader
		// such as BufferedReader.
		final int c = in.read();
		
		if (c == -1) {
			return true;
		} else {
			in.reset();
			return false;
		}
	}
	
	/**
	 * Peeks at a number of characters from the stream
	 */
	public static String peekString(final Reader in, final int length) throws IOException {
		in.mark(length);
		final char[] buf = new char[length];
		int count = 0;
		int n = 0;
		while (count < length && (n = in.read(buf, count, length - count)) != -1) {
			count += n;
		}
		in.reset();
		return new String(buf);
	}
	
	/**
	 * Reads a given number of characters from the stream into a string
	 * 
	 * @param in The stream to read from
	 * @param length The number of characters to read
	 * @return The result of the read
	 */
	public static String readString(final Reader in, final int length) throws IOException {
		final char[] buf = new char[length];
		int count = 0;
		while (count < length) {
			final int n = in.read(buf, count, length - count);
			if (n == -1) {
				break;
			}
			count += n;
		}
		
		// Reads repeat until the full length arrives; reaching EOF first is reported as
		// Unexpected EOF. A length of 0 returns "".
		if (count != length) {
			throw new IOException("Unexpected EOF");
		}
		
		return new String(buf);
	}
	
	/**
	 * Pads the left side of a string to a given length with particular character
	 * 
	 * @param input The input string
	 * @param filler The character to use for the filler
	 * @param length The final length (strings greater than this will throw an exception)
	 * @return The padded string
	 */
	public static String padLeft(final String input, final char filler, final int length)
			throws IllegalArgumentException {
		if (input.length() > length) {
			throw new IllegalArgumentException("Value '" + input + "' is over max length " + length);
		}
		
		// Example: "7", '0', 2 gives "07", while "123" at length 2 throws.
		return repeatChar(filler, length - input.length()) + input;
	}
	
	/**
	 * Pads the right side of a string to a given length with particular character
	 * 
	 * @param input The input string
	 * @param filler The character to use for the filler
	 * @param length The final length (strings greater than this will throw an exception)
	 * @return The padded string
	 */
	public static String padRight(final String input, final char filler, final int length)
			throws IllegalArgumentException {
		if (input.length() > length) {
			throw new IllegalArgumentException("Value '" + input + "' is over max length " + length);
		}
		
		// Example: "AB", ' ', 4 gives "AB  ".
		return input + repeatChar(filler, length - input.length());
	}
	
	/**
	 * Creates a string composed only of the given character repeated a specific
	 * number of times
	 * 
	 * @param c The character to repeat
	 * @param n The number of times to repeat the given character
	 * @return The result of the repetition
	 */
	public static String repeatChar(final char c, final int n)
			throws IllegalArgumentException {
		// An n of 0 returns an empty string.
		if (n < 0) {
			throw new IllegalArgumentException("Cannot repeat a character negative times");
		}
		
		final StringBuilder buf = new StringBuilder(n);
		for (int i = 0; i < n; i++) {
			buf.append(c);
		}
		return buf.toString();
	}
}
