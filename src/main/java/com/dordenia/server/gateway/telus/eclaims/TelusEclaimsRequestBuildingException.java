/*
 * An unchecked exception type whose constructors each pass straight to the matching
 * RuntimeException constructor, so throwers need no throws clause.
 */
package com.dordenia.server.gateway.telus.eclaims;

public class TelusEclaimsRequestBuildingException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public TelusEclaimsRequestBuildingException() {
		super();
		
	}

	/**
	 * Passing false for either flag turns off suppressed-exception recording or stack-trace
	 * capture, as defined by Throwable.
	 */
	public TelusEclaimsRequestBuildingException(String message, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
		
	}

	public TelusEclaimsRequestBuildingException(String message, Throwable cause) {
		super(message, cause);
		
	}

	public TelusEclaimsRequestBuildingException(String message) {
		super(message);
		
	}

	public TelusEclaimsRequestBuildingException(Throwable cause) {
		super(cause);
		
	}
}
