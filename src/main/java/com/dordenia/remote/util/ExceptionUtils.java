package com.dordenia.remote.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * A collection of static helper methods for Exceptions.
 */
public class ExceptionUtils	{

	/**
	 * To use a try/catch around Exception.printStackTrace()
	 * 
	 * @param exception - generic exception to print stack trace from
	 * @return String, the stack trace created from the exception 
	 **/
	public static String printStackTrace(Exception exception) {
		// If writing the trace fails, "" is returned and the failure is printed to the standard
		// error stream instead.
		String stack = "";
		try {
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(baos);
			exception.printStackTrace(ps);
			ps.flush();
			ps.close();
			baos.flush();
			// This converts the bytes using the platform default charset.
			stack = baos.toString();
			ps.close();
			baos.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return stack;
	}
}// END class ExceptionUtils
