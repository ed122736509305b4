package com.dordenia.client.edi.serialization;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Calendar;

/**
 * A record field that is represented by a {@link Calendar} object. The value is
 * read according to the {@code HHMMSS} format specified by the EDI-MCC
 * specification. <b>Note that the date part of the result is unspecified.</b>
 */
public class TimeField extends RecordField {
	private final String name;

	public TimeField(final String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Object read(final Reader in) throws IOException, ValidationException {
		final String input = SerializationUtilities.readString(in, 6);
		if (input.trim().length() == 0) {
			return null;
		}

		// The calendar starts at the current instant, so the date and milliseconds come from now.
		final Calendar result = Calendar.getInstance();
		try {
			// Calendar is lenient by default, so out-of-range values like hour 25 roll over
			// instead of throwing. Only non-digit input reaches the catch.
			result.set(Calendar.HOUR_OF_DAY, Integer.parseInt(input.substring(0, 2)));
			result.set(Calendar.MINUTE, Integer.parseInt(input.substring(2, 4)));
			result.set(Calendar.SECOND, Integer.parseInt(input.substring(4, 6)));

			return result;
		} catch (final IllegalArgumentException err) {
			throw new ValidationException(this, input, " an invalid time");
		}
	}

	@Override
	public void write(final Object value, final Writer out) throws IOException, ValidationException {
		if (value == null) {
			out.write(SerializationUtilities.repeatChar(' ', 6));
			return;
		}

		final Calendar time = (Calendar) value;
		try {
			// HOUR_OF_DAY runs 0 to 23, so 9:05:07 is written "090507".
			out.write(SerializationUtilities.padLeft(String.valueOf(time.get(Calendar.HOUR_OF_DAY)), '0', 2));
			out.write(SerializationUtilities.padLeft(String.valueOf(time.get(Calendar.MINUTE)), '0', 2));
			out.write(SerializationUtilities.padLeft(String.valueOf(time.get(Calendar.SECOND)), '0', 2));
		} catch (final IllegalArgumentException err) {
			throw new ValidationException(this, value, " an invalid time");
		}
	}
}
