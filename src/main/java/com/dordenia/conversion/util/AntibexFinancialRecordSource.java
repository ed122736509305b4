package com.dordenia.conversion.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * A record source used to convert Antibex billing information into a charge.
 */
public class AntibexFinancialRecordSource implements IParsedRecordSource {

	private IParsedRecordSource mSource;

	private ParsedRecord mNextRecord = null;
	/**
	 * Holds the payment record built from the same input row as mNextRecord. next() moves it
	 * forward so the payment comes right after its charge, without another read from the source.
	 */
	private ParsedRecord mAlmostNextRecord = null;
	private boolean mEndOfFile = false;

	/**
	 * Creates a new record source using the specified source to read the raw
	 * data.
	 * 
	 * @param source
	 *            The records which will be used to populate this record source.
	 */
	public AntibexFinancialRecordSource(IParsedRecordSource source) {
		mSource = source;
	}

	/**
	 * Indicates whether the record source has a next element in the file.
	 * 
	 * @return <code>true</code> If a next element exists. <code>false</code>
	 *         Otherwise.
	 */
	@Override
	public boolean hasNext() {
		if (mEndOfFile) return false;
		if (mNextRecord == null) calculateNext();
		if (mNextRecord != null) return true;
		return false;
	}

	/**
	 * Retrieves the next record element from the record source.
	 * 
	 * @return The next record element in the file.
	 */
	@Override
	public ParsedRecord next() {
		if (mNextRecord == null) calculateNext();
		ParsedRecord record = mNextRecord;
		mNextRecord = mAlmostNextRecord;
		mAlmostNextRecord = null;
		return record;
	}

	/**
	 * Calculates the next element in the record source
	 */
	private void calculateNext() {
		if (mEndOfFile) return;

		// Runs once per call, since every pass sets mNextRecord.
		while (mNextRecord == null) {
			if (!mSource.hasNext()) {
				mEndOfFile = true;
				return;
			}

			ParsedRecord record = mSource.next();
			String patientID = record.elementAt(0);
			String invoiceCaseNumber = record.elementAt(1);
			// Negated so a paid amount of "25.00" becomes "-25.00". A field that already starts
			// with "-" gives "--25.00", which fails to parse and leaves paidAmt at 0.
			String paidAmountStr = "-" + record.elementAt(2);
			String invoiceAmountStr = record.elementAt(3);
			String invoiceServiceNumber = record.elementAt(4);
			String serviceDateStr = record.elementAt(5);
			String invoiceType = record.elementAt(6);

			StringBuilder chargeDescription = new StringBuilder();
			chargeDescription.append(invoiceCaseNumber);
			chargeDescription.append(" ");
			chargeDescription.append(invoiceType);
			chargeDescription.append(" #");
			chargeDescription.append(invoiceServiceNumber);

			ArrayList<String> chargeElements = new ArrayList<String>(10);
			chargeElements.add(0, invoiceServiceNumber);
			chargeElements.add(1, "");
			try {
				// Converts e.g. "05-Mar-2012" to "2012/03/05"; an unparsable date passes through
				// unchanged.
				Date serviceDate = new SimpleDateFormat("dd-MMM-yyyy").parse(serviceDateStr);
				chargeElements.add(2, new SimpleDateFormat("yyyy/MM/dd").format(serviceDate));
			} catch (Exception e) {
				chargeElements.add(2, serviceDateStr);
			}
			chargeElements.add(3, chargeDescription.toString());
			chargeElements.add(4, "");
			chargeElements.add(5, invoiceAmountStr);
			chargeElements.add(6, "0");
			chargeElements.add(7, patientID);

			float chargeAmt = 0.0f;
			float paidAmt = 0.0f;
			try {
				chargeAmt = Float.parseFloat(invoiceAmountStr);
			} catch (NumberFormatException err) {
				chargeAmt = 0;
			}
			try {
				paidAmt = Float.parseFloat(paidAmountStr);
			} catch (NumberFormatException err) {
				// Intentionally Left Blank
			}

			mNextRecord = new ParsedRecord(chargeElements, record.getSequenceNumber());

			// A payment record is added only when something was paid against a positive charge. It
			// reuses the charge's ID, date, patient and sequence number.
			if (paidAmt < 0 && chargeAmt > 0) {
				ArrayList<String> paymentElements = new ArrayList<String>(10);
				paymentElements.add(0, chargeElements.get(0));
				paymentElements.add(1, "");
				paymentElements.add(2, chargeElements.get(2));
				paymentElements.add(3, "");
				paymentElements.add(4, "");
				paymentElements.add(5, paidAmountStr);
				paymentElements.add(6, "0");
				paymentElements.add(7, patientID);

				mAlmostNextRecord = new ParsedRecord(paymentElements, record.getSequenceNumber());
			}
		}
	}
}
