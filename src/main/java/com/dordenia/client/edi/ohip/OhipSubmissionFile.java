/*
 * Defines the fixed-width records of a claim submission file as Record subclasses. Public fields
 * hold the values, and getLayout lists those fields in file order. RecordWriter and RecordReader
 * walk the layout and look up each named field by reflection with getDeclaredField. So each name
 * string must match a field declared in the same class, and that field's type must match what its
 * RecordField produces. Each layout opens with a constant tag that is checked on read, and each
 * totals 79 characters before the CRLF.
 */
package com.dordenia.client.edi.ohip;

import com.dordenia.client.edi.serialization.BlankField;
import com.dordenia.client.edi.serialization.BooleanField;
import com.dordenia.client.edi.serialization.ConstantField;
import com.dordenia.client.edi.serialization.DateField;
import com.dordenia.client.edi.serialization.NumberField;
import com.dordenia.client.edi.serialization.Record;
import com.dordenia.client.edi.serialization.RecordField;
import com.dordenia.client.edi.serialization.StringField;
import com.dordenia.remote.util.DayDate;

import java.util.Arrays;
import java.util.List;

public final class OhipSubmissionFile {
	private OhipSubmissionFile() { }
	/**
	 * The tag HEBV03 is followed by widths 1+12+6+4+6+2+42, which gives 79 characters with the
	 * tag. The operatorNumber is zero-padded, so 42 is written as 000042.
	 */
	public static class BatchHeaderRecord extends Record {
		public String mohOfficeCode	;
		public String batchId;
		public Integer operatorNumber;
		public String groupNumber;
		public String providerNumber;
		public String specialtyCode;

		@Override
		public List<RecordField> getLayout() {
			// The cast pins the list's element type to RecordField.
			return Arrays.asList((RecordField)	
					new ConstantField("HEBV03"),
					new StringField("mohOfficeCode", 1),
					new StringField("batchId", 12),
					new NumberField("operatorNumber", 6),
					new StringField("groupNumber", 4),
					new StringField("providerNumber", 6),
					new StringField("specialtyCode", 2),
					new BlankField(42));
		}
	}
	public static class ClaimHeader1Record extends Record {
		public String healthNumber;
		public String versionCode;
		public DayDate patientBirthdate;
		public Integer accountingNumber; // TODO: Use long instead of int?
		public String paymentProgram; // TODO: Make enum
		public String payee; // TODO: Make enum
		public String referringProviderNumber;
		public String masterNumber;
		public DayDate admissionDate;
		public Integer referringLaboratoryNumber;
		/**
		 * This is written as Y for true and a space for false. A null value makes the write throw
		 * ValidationException, and reading also accepts a lowercase y.
		 */
		public Boolean manualReviewIndicator;
		public String serviceLocationIndicator;
		@Override
		public List<RecordField> getLayout() {
			return Arrays.asList(
					new ConstantField("HEH"),
					new StringField("healthNumber", 10),
					new StringField("versionCode", 2),
					new DateField("patientBirthdate"),
					new NumberField("accountingNumber", 8),
					new StringField("paymentProgram", 3),
					new StringField("payee", 1),
					new StringField("referringProviderNumber", 6),
					new StringField("masterNumber", 4),
					new DateField("admissionDate"),
					new NumberField("referringLaboratoryNumber", 4),
					new BooleanField("manualReviewIndicator", "Y", " "),
					new StringField("serviceLocationIndicator", 4),
					new BlankField(17));
		}
	}
	/**
	 * String values are upper-cased and stripped of anything but letters, digits and spaces before
	 * the width check. A last name of O'Neil is written as ONEIL padded to 9 characters. A name
	 * still longer than 9 after stripping throws ValidationException.
	 */
	public static class ClaimHeader2Record extends Record {
		public String registrationNumber;
		public String patientLastName;
		public String patientFirstName;
		public Integer patientSex;
		public String provinceCode;
		
		@Override
		public List<RecordField> getLayout() {
			return Arrays.asList(
					new ConstantField("HER"),
					new StringField("registrationNumber", 12),
					new StringField("patientLastName", 9),
					new StringField("patientFirstName", 5),
					new NumberField("patientSex", 1),
					new StringField("provinceCode", 2),
					new BlankField(47));
		}
	}
	/**
	 * Each record carries two service items of 38 characters each. Null fields are written as
	 * spaces, so leaving the item2 fields null gives a blank second half. Reading that half back
	 * gives an empty item2ServiceCode and null numbers and date.
	 */
	public static class ItemRecord extends Record {
		public String item1ServiceCode;
		public Integer item1FeeSubmitted;
		public Integer item1NumberOfServices;
		public DayDate item1ServiceDate;
		public String item1DiagnosticCode;
		
		public String item2ServiceCode;
		public Integer item2FeeSubmitted;
		public Integer item2NumberOfServices;
		public DayDate item2ServiceDate;
		public String item2DiagnosticCode;
		@Override
		public List<RecordField> getLayout() {
			return Arrays.asList(
					new ConstantField("HET"),
					new StringField("item1ServiceCode", 5),
					new BlankField(2),
					new NumberField("item1FeeSubmitted", 6),
					new NumberField("item1NumberOfServices", 2),
					new DateField("item1ServiceDate"),
					new StringField("item1DiagnosticCode", 4),
					new BlankField(11),
					
					new StringField("item2ServiceCode", 5),
					new BlankField(2),
					new NumberField("item2FeeSubmitted", 6),
					new NumberField("item2NumberOfServices", 2),
					new DateField("item2ServiceDate"),
					new StringField("item2DiagnosticCode", 4),
					new BlankField(11));
		}
	}
	/**
	 * The counts are zero-padded to 4, 4 and 5 digits, so 12 becomes 0012. A count above 9999
	 * (99999 for tCount) throws ValidationException on write.
	 */
	public static class BatchTrailerRecord extends Record {
		public Integer hCount;
		public Integer rCount;
		public Integer tCount;
				
		@Override
		public List<RecordField> getLayout() {
			return Arrays.asList(
					new ConstantField("HEE"),
					new NumberField("hCount", 4),
					new NumberField("rCount", 4),
					new NumberField("tCount", 5),
					new BlankField(63));
		}
	}
}
