package com.dordenia.client.edi.serialization;

public class ValidationException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Creates new validation exception
	 * 
	 * @param field
	 *            The record field that has a validation error
	 * @param fieldValue
	 *            The value of the field that caused the error
	 * @param errorDescription
	 *            The reason for the error
	 */
	public ValidationException(final RecordField field, final Object fieldValue, final String errorDescription) {
		// Example message: "operatorNumber has value 1234567 which is  the wrong length". For a
		// ConstantField the name reads "null".
		super(field.getName() + " has value " + fieldValue + " which is " + errorDescription);
	}

	public ValidationException(final String message, final Exception err) {
		super(message, err);
	}

	public ValidationException(final String message) {
		super(message);
	}
}
