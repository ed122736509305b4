package com.dordenia.remote.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Used to control debug printing. But the calls to this class must be
 * in the class and method that the output is to be associated with
 * since the output will include the name of the method that the
 * Debug.println or Debug.print is called in.
 * <p>
 * Turn debugging on and off. If debugging is off then debug printing calls to 
 * Debug.println (or Debug.print) do not print anything and do nothing.
 * Otherwise it calls System.out.println.  The underlying calls for
 * debug printing are System.out.print or System.out.println.
 * <p>
 * There are two ways to control turning debugging on and off.
 * <ol>
 * <li>Use the "debug" (or "Debug") system property: -Ddebug=on turns debugging on.
 * <li>Use Debug.setEnabled(true) to turn Debug on
 * or Debug.setEnabled(false) to turn debugging off.
 * Remember that debug printing is still
 * attempted even when debugging is off.  But there is no effect.
 * </ol>
 * <p>
 * Define debug output method and class calls as follows:
 *
 * <ul>
 * <li>public void log(String message) {Debug.print(message);}
 * <li>public void log(Exception e) {Debug.print(e);}
 * </ul>
 * <p>
 * Inside a class that has a log() method DO:
 *
 * <ul>
 * <li>log("Enter method");
 * <li>log("State of objectA");
 * <li>log(exception);
 * <li>log("Result of method1 is "+method1(someInteger));
 * <li>log("Exit Method");
 * </ul>
 * <p>
 * DO NOT create your own variation for Debug.println/print
 * Such as the following:
 *    public void  Debug.print(String className, String methodName, String outputString, String str, String str2, String str3)
 * <p>
 * DO NOT define or use a Debug class elsewhere since the same class
 * is not used unless the class path is exactly the same and there
 * are two different implementations.
 */
public class Debug {

	/** True if debugging is enabled */
	private static boolean sEnabled = false;

	// put static initializer before other static variables
	static {
		// This block must stay below the sEnabled declaration. Static initializers run in textual
		// order, so placed above it, the "= false" initializer would overwrite whatever this call
		// sets.
		setEnabledUsingSystemProperty();
	}

	/**
	 * This only ever turns debugging on. A missing property or any value other than "on" (in any
	 * case) leaves the current state unchanged. Both spellings are checked because property names
	 * are case-sensitive.
	 */
	public static void setEnabledUsingSystemProperty() {
		try {
			if ("on".equalsIgnoreCase(System.getProperty("debug")) ||
					"on".equalsIgnoreCase(System.getProperty("Debug")) ) {
				setEnabled(true);
			}
		} catch (java.lang.SecurityException e) {
			// getProperty throws SecurityException when a security manager forbids reading the
			// property. Debugging then keeps its current state.
			System.err.println(" Attempt to set debug refused ");
			System.out.println("Debug is disabled");
		}
	}
	
	/**
	 * Used instead of System.out.println(<String>) in debug printing calls.
	 * @param printString String, method call information, and new line 
	 * is printed.*/
	public static void println(String printString) {
		if (sEnabled)
			System.out.println(addSource(printString));
	}
	
	/**
	 * Used instead of System.out.print(<String>) in debug printing calls.
	 * @param printString String, method call info and no new line is printed.*/
	public static void print(String printString) {
		if (sEnabled)
			System.out.print(addSource(printString));
	}
	
	/**
	 * Adds the source class to the beginning of the string to be printed.
	 * @param printString
	 * @return String: printString + the caller input String with the caller class prefixed to the string.
	 */
	private static String addSource(String printString)
	{
		// The Throwable is never thrown. It only captures the current call stack, whose printed
		// trace is parsed below to find the caller.
		Throwable thrower = new Throwable();
		try
		{
			StringWriter sw = new StringWriter(3000);
			PrintWriter pw = new PrintWriter(sw);
			thrower.printStackTrace(pw);
			pw.close();
			sw.close();
			StringReader sr = new StringReader(sw.toString());
			BufferedReader br = new BufferedReader(sr);
			br.readLine(); // this method
			br.readLine(); // inside class called from
			br.readLine();
			// The printed trace starts with the Throwable header line, then the frames for
			// addSource and for println/print. So the fourth line is whatever called println or
			// print directly. A helper that wraps them is what gets reported.
			String source = br.readLine();
			// For "\tat a.b.Foo.bar(Foo.java:42)", this finds the dot in "Foo.java". Cutting one
			// character before it leaves "...Foo.bar(Fo", whose last dot precedes the method name.
			// The result is "bar(Foo.java:42)".
			int periodInSourceFileNameIndex = source.lastIndexOf('.');
			String firstPart = source.substring(0, periodInSourceFileNameIndex-1);
			int periodBeforeMethodNameIndex = firstPart.lastIndexOf('.');
			source = source.substring(periodBeforeMethodNameIndex+1);
			// The capacity is only a size hint. The extra 10 leaves room for the ": " separator.
			StringBuffer buf = 
				new StringBuffer(printString.length()+source.length()+10);
			buf.append(source);
			buf.append(": ");
			buf.append(printString);
			return buf.toString();
		}
		catch (IOException err)
		{
			// should never happen
			throw new RuntimeException(
				"Debug class had internal IO exception: "+err);
		}
	}
	
	/**
	 * Call to turn debugging on or off. If turned off then each call
	 * to Debug.println() does nothing and does not print.
	 * @param enabled false turns debugging off, true turns debugging on*/
	public static void setEnabled(boolean enabled) {
		// A message is printed only on an actual change, so repeated setEnabled(true) calls print
		// nothing. The message goes to System.out even when disabling.
		if (enabled != sEnabled) {
			System.out.println("Debug is "+(enabled ? "enabled":"disabled"));
		}
		sEnabled = enabled;
	}
	
	/**
	 * used to test if debugging is enabled
	 * @return boolean: false if debugging is disabled
	 * */
	public static boolean isEnabled() {
		return sEnabled;
	}
	
	/**
	 * Used instead of throwable.printStackTrace() in calls to print information
	 * about an exception object or any throwable object.
	 * @param throwable Throwable, the throwable to print.*/
	public static void println(Throwable throwable) {
		// Only the null case goes through println(String) and so depends on sEnabled. A non-null
		// throwable is always written to System.err, whether debugging is on or off.
		if (throwable == null)
			println("Debug received null exception");
		else {
			System.err.println(throwable.toString());
			throwable.printStackTrace(System.err);
		}
	}
	/**
	 * Used instead of throwable.printStackTrace() in calls to print information
	 * about an exception object or any throwable object.
	 * @param error Throwable, the throwable to print.*/
	public static void print(Throwable error) {
		// This behaves exactly like println(Throwable). There is no line-ending difference as
		// there is between the String overloads.
		println(error);
	}
	
	/**
	 * Convenience method to print the system properties. 
	 * Info is preceded by an empty line, a line with 
	 * "System Properties - Start", ..., and a line 
	 * with "System Properties - End", and completely
	 * followed by an empty line.
	 *
	 */
	public static void printSystemProperties() {
		// This prints regardless of sEnabled.
		System.out.println();
		System.out.println("System Properties - Start");
		Properties props = System.getProperties();
		Enumeration<Object> en = props.keys();
		while (en.hasMoreElements()) {
			// The cast assumes every system property key is a String. Any other key type would
			// throw ClassCastException here.
			String nextKey = (String)en.nextElement();
			String value = props.getProperty(nextKey);
			System.out.println(nextKey+": "+value);
		}
		System.out.println("System Properties - End");
		System.out.println();
	}
	
} // END class Debug
