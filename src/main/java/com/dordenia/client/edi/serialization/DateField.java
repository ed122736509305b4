package com.dordenia.client.edi.serialization;

import com.dordenia.remote.util.DayDate;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * A record field that is represented by a {@link DayDate} object. The value is
 * read according to the {@code CCYYMMDD} format specified by the EDI-MCC
 * specification.
 */
public class DateField extends RecordField {
	private final String name;
	
	/**
	 * Creates a date field with the specified name
	 * 
	 * @param name The name of the field
	 */
	public DateField(final String name) {
		this.name = name;
	}
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public Object read(final Reader in) throws IOException, ValidationException {
		final String input = SerializationUtilities.readString(in, 8);
		// Eight blanks mean no date, matching what write() emits for null.
		if (input.trim().length() == 0) {
			return null;
		}
		
		// NumberFormatException is an IllegalArgumentException, so non-digit input is reported as
		// a ValidationException.
		try {
			final int year = Integer.parseInt(input.substring(0, 4));
			// NOTE: DayDate handles zero-indexed months, not one-indexed months.
			final int month = Integer.parseInt(input.substring(4, 6));
			final int day = Integer.parseInt(input.substring(6, 8));
			
			// File months run 1 to 12; the digits 01 become DayDate month 0.
			return new DayDate(year, month - 1, day);
		} catch (final IllegalArgumentException err) {
			throw new ValidationException(this, input, " an invalid date");
		}
	}

	@Override
	public void write(final Object value, final Writer out) throws IOException, ValidationException {
		if (value == null) {
			// Null is written as eight spaces so the record keeps its width.
			out.write(SerializationUtilities.repeatChar(' ', 8));
			return;
		}
		
		final DayDate date = (DayDate) value;
		try {
			// padLeft throws for a year over four digits, such as 10000, which becomes a
			// ValidationException.
			out.write(SerializationUtilities.padLeft(String.valueOf(date.getYear()), '0', 4));
			// NOTE: DayDate handles zero-indexed months, not one-indexed months.
			out.write(SerializationUtilities.padLeft(String.valueOf(date.getMonth() + 1), '0', 2));
			out.write(SerializationUtilities.padLeft(String.valueOf(date.getDay()), '0', 2));
		} catch (final IllegalArgumentException err) {
			throw new ValidationException(this, value, " an invalid date");
		}
	}
}
