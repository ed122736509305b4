package com.dordenia.remote.util;

/**
 * Static helpers for checking arrays.
 */
public class ArrayUtilities {

	/**
	 * Checks if the specified array is null or has no elements.
	 * 
	 * @param array the array to be examined
	 * 
	 * @return true if array is <code>null</code> or of length 0, false otherwise
	 */
	public static boolean isEmpty( Object[] array ) {
		return (array == null || array.length == 0);
	}

	/**
	 * Checks if the specified array exists and holds at least one element. Exact inverse of
	 * isEmpty; the elements themselves are not examined.
	 * 
	 * @param array the array to check
	 * 
	 * @return <tt>true</tt> if array is not null and not of length 0, <tt>false</tt> otherwise
	 */
	public static boolean isValid( Object[] array ) {
		return !isEmpty( array );
	}

	/**
	 * @param array the array to be examined
	 * 
	 * @return true if array is <code>null</code> or of length 0, false otherwise
	 */
	public static boolean isEmpty( byte[] array ) {
		return (array == null || array.length == 0);
	}

	/**
	 * @param array the array to check
	 * 
	 * @return <tt>true</tt> if array is not null and not of length 0, <tt>false</tt> otherwise
	 */
	public static boolean isValid( byte[] array ) {
		return !isEmpty( array );
	}
}
