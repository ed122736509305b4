package com.dordenia.remote.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContactInfoValidation {

	/**
	 * formattedInput is null whenever the result is invalid. When valid, it is the normalised form
	 * the caller should store.
	 */
	public static class ValidationResult {
		private final boolean valid;
		private final String formattedInput;
		public ValidationResult(boolean pValid, String pFormattedInput) {
			valid = pValid;
			formattedInput = pFormattedInput;
		}
		public boolean isValid() {
			return valid;
		}
		public String getFormattedInput() {
			return formattedInput;
		}
	}

	/*
	 * Flexible means that it can handle different formats coming from the client. It is ok to be flexible
	 *   on the phone number format in the client but it should always be stored in a uniform format. That
	 *   is what the dash is for.
	 */
	private static final Pattern REG_EXP_PHONE_NORTH_AMERICA_FLEXIBLE
		= Pattern.compile("^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{4})$");
	private static final Pattern REG_EXP_PHONE_NORTH_AMERICA_STRICT
		= Pattern.compile("^\\d{3}-\\d{3}-\\d{4}$");

	private static final Pattern REG_EXP_POSTAL_CODE_CANADA_STRICT
        = Pattern.compile("^[A-Z][0-9][A-Z] [0-9][A-Z][0-9]$");

	public static ValidationResult validatePhoneNumber(final String pInput, final CountryCode pCountry) {
        if ( pInput == null ) {
            return new ValidationResult(false, null);
        }

		// For countries outside North America the input comes back valid and unchanged, without
		// even trimming.
		if ( CountryCode.isNorthAmerican(pCountry) ) {

			// After trimming, "(613) 555-1234", "613 555 1234" and "6135551234" all become
			// "613-555-1234". Only '-' or a space may separate the groups. The two parentheses are
			// each optional on their own.
			final Matcher cleaner = REG_EXP_PHONE_NORTH_AMERICA_FLEXIBLE.matcher(pInput.trim());
			if ( !cleaner.matches() ) {
				return new ValidationResult(false, null);
			} else {
				/*
				 * NNN-NNN-NNNN format
				 */
				final String input = cleaner.group(1) + '-' + cleaner.group(2) + '-' + cleaner.group(3);
				final Matcher validator = REG_EXP_PHONE_NORTH_AMERICA_STRICT.matcher(input);
				if ( !validator.matches() ) {
					return new ValidationResult(false, null);
				} else {
					return new ValidationResult(true, input);
				}
			}
		} else {
			// No rules for other countries yet...
			return new ValidationResult(true, pInput);
		}

	}

	public static ValidationResult validatePostalCode(String pInput, CountryCode pCountry) {
        if ( pInput == null ) {
            return new ValidationResult(false, null);
        }

		if ( CountryCode.CA.equals(pCountry)) {
			/*
			 * Rules for Canada
			 *   - It must exist of 6 characters
			 *       In pairs
			 *            1. Any letter
			 *            2. Any number
			 *   - A space can be replaced by a dash
			 *   - Letters must be in upper case
			 *   - There must be a space between the first 3 characters and the last 3 characters
			 */

            /*
             * Convert to standard format and check lengths and value types.
             */
            String input = pInput.replaceAll(" ", "");
            // Spaces are stripped first, so fewer than six remaining characters is an immediate
            // reject. Longer inputs go on to the strict pattern.
            if ( input.length() < 6 ) {
                return new ValidationResult(false, null);
            }

            input = input.toUpperCase();
            if ( input.length() == 6 ) {
                // A bare six-character code gets the space inserted, e.g. "k1a0b1" becomes "K1A
                // 0B1".
                input = input.substring(0, 3) + ' ' + input.substring(3, 6);
            }
            // The dash replacement runs after the space insertion, so seven-character forms like
            // "k1a-0b1" become "K1A 0B1".
            input = input.replace('-', ' ');
            final Matcher validator = REG_EXP_POSTAL_CODE_CANADA_STRICT.matcher(input);
            if ( !validator.matches() ) {
                return new ValidationResult(false, null);
            } else {
                return new ValidationResult(true, input);
            }
		} else {
			// No rules for other countries yet...
			return new ValidationResult(true, pInput);
		}

	}



}
