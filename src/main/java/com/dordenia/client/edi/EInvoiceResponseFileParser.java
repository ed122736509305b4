package com.dordenia.client.edi;

import com.dordenia.client.ThreadUtilities;
import com.dordenia.client.edi.ohip.OhipClaimsErrorReport;
import com.dordenia.client.edi.ohip.OhipFileRejectMessage;
import com.dordenia.client.edi.ohip.OhipRemittanceAdvice;
import com.dordenia.client.edi.serialization.SerializationUtilities;
import com.dordenia.client.edi.serialization.ValidationException;
import com.dordenia.remote.edi.EAgent;
import com.dordenia.remote.edi.EInvoiceResponse;
import com.dordenia.remote.edi.EInvoiceResponseDetail;
import com.dordenia.remote.edi.EdiMessage;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Takes <code>BufferedReader</code> to the claim responses file downloaded from
 * the claims adjudication centre, reads all records, validates them, and
 * compiles an entity object graph representing the contents and validity of the
 * file.
 * 
 * 
 */
public abstract class EInvoiceResponseFileParser {
    /**
     * Package-private, so subclasses can only be declared in this package.
     */
    EInvoiceResponseFileParser() {
		super();
	}

	/**
	 * Creates an instance of this class based on the type of parsing needed.
	 * 
	 * @param agent
	 *            <code>EAgent</code> object containing information about the
	 *            EDI connection
	 * @param reader
	 *            the reader for the input data
	 * @return the parser to be used to read the EDI responses
	 */
	public static EInvoiceResponseFileParser createParser(EAgent agent,
			BufferedReader reader) {
		String layoutName = agent.getEInvoiceLayoutName();
		if ("H-Link".equals(layoutName))
			return new ResponseFileParserHLink(reader);
		else if ("BC Teleplan".equals(layoutName))
			return new ResponseFileParserBCTeleplan(agent, reader);
		else if ("BC Teleplan Opt Out".equals(layoutName))
			return new ResponseFileParserBCTeleplan(agent, reader);
		else if ("OHIP".equals(layoutName))
			return new ResponseFileParserOhip(agent, reader);

		else
			throw new IllegalArgumentException("invalid layout name: "
					+ layoutName);
	}

	/**
	 * Parse and read received claim responses file.
	 * 
	 * @return <code>RequestResponse</code> object containing an entitity graph
	 *         with invoice responses and support objects, or an error
	 *         response if the file is not read correctly.
	 */
	public abstract RequestResponse parse();

    /**
     * Parses the given amount field containing a string of numeric digits,
     * possibly followed by one of the overpunch characters that signify a
     * negative number. It returns an int that is the actual amount in cents,
     * correct for the sign.
     * 
     * @param amtField
     *            the string of digits signifying the amount (and possibly
     *            containing an overpunched sign)
     * @return integer representing the number of cents in the amount.
     * @throws NumberFormatException
     *             on error
     */
    static int parseAmount(String amtField) throws NumberFormatException {
        // get last char from amtField
        // if it is a negative sign convention then replace it with its digit (and remember)
        int sign = 1;
        byte[] cents = amtField.getBytes();
        byte lastByte = cents[cents.length - 1];
        // Only a last byte above 73 marks a negative amount. For example "0001234J" ends in J
        // (74), which becomes 74 - 25 = 49, the digit 1, so the field parses as 12341 and returns
        // -12341 cents. An empty field throws ArrayIndexOutOfBoundsException here, not
        // NumberFormatException.
        if (lastByte > 73) { // 73 is I
            sign = -1;
            // A trailing } has no digit 25 places below it, so it is mapped straight to 0 and the
            // value is negated, for example "0000500}" returns -5000.
            if (lastByte == 125) // } is negative zero
            {
                lastByte = 48; // 48 is 0
            } else {
                lastByte = (byte) (lastByte - 25); 
            }
            cents[cents.length - 1] = lastByte;
            amtField = new String(cents);
        }
        return (Integer.parseInt(amtField) * sign);
    }

	/**
	 * Worker class handling parsing and reading H-Link responses files.
	 */
	private static class ResponseFileParserHLink
			extends
				EInvoiceResponseFileParser {
		//Parser constants
		/**
		 * The 'H-Link' definition of the header record
		 */
		private static final String HEADER_LABEL = "HEADER";
		/**
		 * The 'H-Link' definition of the trailer record
		 */
		private static final String TRAILER_LABEL = "TRAILER";
		/**
		 * The reader used to read data from the H-Link response document.
		 */
		private BufferedReader mReader;

		/**
		 * Whether the given record is a valid H-Link header record.
		 * 
		 * @param record
		 *            the string possibly containing the header as defined by
		 *            H-Link
		 * @return <code>true</code> if the given <code>record</code> contains
		 *         'HEADER', <code>false</code> otherwise
		 */
		private static boolean isValidHeader(String record) {
			//Return false if the header record does not exist.
			if (record == null)
				return false;

			//Check to see if 'HEADER' is in the correct location in the header record
			try {
				// The label must start at column 27, so a header needs at least 33 characters. A
				// shorter record throws and counts as no header.
				return record.substring(27, 27 + HEADER_LABEL.length()).equals(
						HEADER_LABEL);
			} catch (Exception e) {
				return false;
			}
		}

		/**
		 * Whether the given record is a valid H-Link trailer record.
		 * 
		 * @param record
		 *            the string possibly containing the trailer as defined by
		 *            H-Link
		 * @return <code>true</code> if the given <code>record</code> contains
		 *         'TRAILER', <code>false</code> otherwise
		 */
		private static boolean isValidTrailer(String record) {
            // H-Link trailer always contains literal string.
            // If the trailer is missing, then the response file is bad.
            
			if (record == null)
				return false;

			try {
                // The label must start at column 27, so a trailer needs at least 34 characters.
                return record.substring(27, 27 + TRAILER_LABEL.length()).equals(TRAILER_LABEL);
            }
			// record too short to contain the label: not a valid trailer
			catch (Exception e) {
            }
			return false;
		}

        /**
		 * Checks whether the trailer record in the responses file contains the
		 * same totals for number of records and amounts as was actually
		 * processed. This is a standard H-Link formatted record.
		 * 
		 * @param trailer
		 *            the string containing the trailer for the H-Link EDI
		 *            process
		 * @param totalClaims
		 *            int representing the total number of claims that have been
		 *            read as this trailer was encountered
		 * @param totalInvoiced
		 *            int representing the total amount of all claims invoiced
		 *            in the process using int's for each claim in cents
		 * @param totalApproved
		 *            int representing the total amount of all claims approved
		 *            in the process using int's for each claim in cents
		 * @return takes the given H-Link formatted trailer and ensures the
		 *         actual totals concur with those declared in the trailer.
		 */
		private static RequestResponse checkTrailer(String trailer,
				int totalClaims, int totalInvoiced, int totalApproved) {
			if (!isValidTrailer(trailer))
				return new RequestResponse(new EdiMessage(EdiMessage.FILE_HAS_NO_TRAILER));
			// The part is reset before each field so that, if substring throws, the message shows
			// "<missing>" and not the previous field's text.
			String nextPart = "<missing>";
			try {
				//check total claims
				nextPart = trailer.substring(0, 7);
                int actualTotal = parseAmount(nextPart);
				if (actualTotal != totalClaims) {
					Object[] tokens = {new Integer(actualTotal),
							new Integer(totalClaims)};
					return new RequestResponse(new EdiMessage(EdiMessage.WRONG_TRAILER_COUNT, tokens));
				}
			} catch (NumberFormatException e) {
				return new RequestResponse(new EdiMessage(EdiMessage.INVALID_TRAILER_COUNT, nextPart));
			} catch (StringIndexOutOfBoundsException e) {
				return new RequestResponse(new EdiMessage(EdiMessage.INVALID_TRAILER_COUNT, nextPart));
			}

			nextPart = "<missing>";
			try {
				//check total invoiced amount
				nextPart = trailer.substring(7, 7 + 10);
                int actualTotal = parseAmount(nextPart);
				if (actualTotal != totalInvoiced) {
					int[] tokens = {actualTotal, totalInvoiced};
					return new RequestResponse(new EdiMessage(EdiMessage.WRONG_TRAILER_INVOICED_AMOUNT, tokens));
				}
			} catch (NumberFormatException e) {
				return new RequestResponse(new EdiMessage(EdiMessage.INVALID_TRAILER_INVOICED_AMOUNT, nextPart));
			} catch (StringIndexOutOfBoundsException e) {
				return new RequestResponse(new EdiMessage(EdiMessage.INVALID_TRAILER_INVOICED_AMOUNT, nextPart));
			}

			nextPart = "<missing>";
			try {
				//check total approved amount
				nextPart = trailer.substring(17, 17 + 10);
				int actualTotal = parseAmount(nextPart);
				if (actualTotal != totalApproved) {
					int[] tokens = {actualTotal, totalApproved};
					return new RequestResponse(new EdiMessage(EdiMessage.WRONG_TRAILER_APPROVED_AMOUNT, tokens));
				}
			} catch (NumberFormatException e) {
				return new RequestResponse(new EdiMessage(EdiMessage.INVALID_TRAILER_APPROVED_AMOUNT, nextPart));
			} catch (StringIndexOutOfBoundsException e) {
				return new RequestResponse(new EdiMessage(EdiMessage.INVALID_TRAILER_APPROVED_AMOUNT, nextPart));
			}
			return new RequestResponse();
		}

		/**
		 * Creates an instance of this class to parse to read the specified
		 * document.
		 * 
		 * @param reader
		 *            the buffered reader to read the data from
		 */
		ResponseFileParserHLink(BufferedReader reader) {
			mReader = reader;
		}

		/**
		 * Parses the returned response file from the <code>BufferedReader</code>
		 * provided at construction time.
		 * 
		 * @return the results of parsing the file in <code>RequestResponse</code>
		 *         form
		 */
		public RequestResponse parse() {
			// The total number of invoices processed
			int actualClaims = 0;
			ArrayList<EInvoiceResponseDetail> invoices = new ArrayList<EInvoiceResponseDetail>(
					1000); // lots
			// Create the return object.
			EInvoiceResponse ediReport;
			// SimpleDateFormat to parse the dates contained in the detail
			// records.
			DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			try {
				// Read the header line.
				String header = mReader.readLine();

				// A null header, which means an empty file, also fails this check.
				if (!isValidHeader(header)) {
					return new RequestResponse(new EdiMessage(EdiMessage.FILE_HAS_NO_HEADER));
				}

				String nextLine = mReader.readLine();
				int totalInvoice = 0;
				int totalApproved = 0;
				// The loop ends at the trailer or at end of file. At end of file the trailer is
				// null, and checkTrailer reports it as missing.
				while (nextLine != null && !isValidTrailer(nextLine)) {
					EInvoiceResponseDetail invoiceResponse = createDetail(
						dateFormat, nextLine);
				// Add the invoice to the collection.
				invoices.add(invoiceResponse);

				byte adjudicationResultCode = 
								invoiceResponse.getAdjudicationResult();
				// Result 5 (action D, response A) and result 10 (action R, result R) come from
				// createDetail. These records count negatively, so the running totals can match
				// the net totals in the trailer.
				if ((adjudicationResultCode == 5) ||
					(adjudicationResultCode == 10)){
					// subtract
				totalInvoice -= invoiceResponse.getInvoicedAmount();
				totalApproved -= invoiceResponse.getApprovedAmount();
				}
				else{
				totalInvoice += invoiceResponse.getInvoicedAmount();
				totalApproved += invoiceResponse.getApprovedAmount();
				}

				// Increment the total number of invoices being processed.
				++actualClaims;
				// Progress is sent every 10 records, with a 50 ms pause each time. For example
				// 1000 records add about 5 seconds. An interrupt during the pause is ignored and
				// parsing goes on.
				if ((actualClaims % 10) == 0) {
					ActionEvent e = new ActionEvent(this,
							ActionEvent.ACTION_PERFORMED, null, actualClaims);
					updateParseListeners(e);
					try {
						Thread.sleep(50);
					} catch (InterruptedException ex) {
					}
				}

				nextLine = mReader.readLine();
			}

				// the loop stops at the trailer
				String trailer = nextLine;
				RequestResponse invalidTrailer = checkTrailer(trailer, actualClaims,totalInvoice,totalApproved);
				if (!invalidTrailer.isOkay()) {
					// returns error with error message, eg, explaining mismatch
					return (invalidTrailer);
				}
				// counting main thread processing only, not display 
				ActionEvent e = new ActionEvent(this,
					ActionEvent.ACTION_PERFORMED, null, actualClaims);
					updateParseListeners(e);
					// little time for any last listeners to catch up
					try {
					Thread.sleep(50);
					} catch (InterruptedException ex) {
					}

				// convert to array
				EInvoiceResponseDetail[] invoicesArray = invoices
						.toArray(new EInvoiceResponseDetail[invoices.size()]);
				// The H-Link response keeps both raw header and trailer lines. The other parsers
				// pass null or empty strings instead.
				ediReport = new EInvoiceResponse(-1,
					null, null, (byte) 0,
					null, header, trailer, invoicesArray);
				// close the response file after reading
				mReader.close();
					return new RequestResponse(ediReport);

			} catch (IOException err) {
				return new RequestResponse(RequestResponse.SYSTEM_ERROR, err);
			}
		}

		/**
		 * Creates an individual invoice record.
		 * 
		 * @param dateFormat
		 *            the format to use to read the date in the file
		 * @param record
		 *            the string containing the invoice response information
		 * @return an <code>EInvoiceResponseDetail</code> object representing
		 *         the response to the specified invoice
		 */
		private EInvoiceResponseDetail createDetail(DateFormat dateFormat,
				String record) {
			boolean valid = true;
			String member62 = "";
			int approved = 0;
			try {
				// Approved Amount
				approved = parseAmount(record.substring(86, 95));
			} catch (Exception ex) {
				// A failed field does not stop parsing. The other fields keep their values, and
				// the detail is built with assessment code 4.
				valid = false;
			}
			int accountNumber = 0;
			try {
				// Accounting Number - invoice number
				accountNumber = Integer.parseInt(record.substring(8, 14));
			} catch (Exception ex) {
				valid = false;
			}
			DayDate serviceDate = null;
			// SimpleDateFormat is lenient by default, so an out-of-range day or month rolls over
			// instead of throwing.
			try {
				// Service Date (YYYYMMDD)
				serviceDate = new DayDate(dateFormat.parse(record.substring(215, 223)));
			} catch (Exception ex) {
				valid = false;
			}
			int invoiced = 0;
			try {
				// Invoice Amount
				invoiced = parseAmount(record.substring(95, 104));
			} catch (Exception ex) {
				valid = false;
			}
			ArrayList<String> codes = new ArrayList<String>();
			try {
				// Explanatory Codes, 5 characters each
				for (int i = 105; i < 135; i += 5) {
					String nextCode = record.substring(i, i + 5);
					if (!StringUtilities.isBlank(nextCode)) {
						codes.add(nextCode.trim());
					}
				}
			} catch (Exception ex) {
				valid = false;
			}
			String[] explanatoryCodes = codes.toArray(new String[codes
					.size()]);
			try {
				member62 = record.substring(40, 49);
			} catch (Exception ex) {
				valid = false;
			}
			byte assessmentCode = 4;
			// valid is only true if the service date at 215-223 was read, so the record is at
			// least 223 characters long and the single-character reads below cannot throw.
			if (valid) {
				String action = record.substring(19, 20);
				String customerResponse = record.substring(24, 25);
				String assessmentResultAction  = record.substring(25, 26);
				if (action.equals("A")) {
					if (customerResponse.equals("A")) {
						if (invoiced == approved) {
							assessmentCode = 0;
						} else {
							assessmentCode = 1;
						}

					} else if (customerResponse.equals("R")) {
						assessmentCode = 3;
					} else if (customerResponse.equals("H")) {
						assessmentCode = 2;
					} else {
						assessmentCode = 4;
					}
				} else if (action.equals("D")) {
					if (customerResponse.equals("A")) {
						assessmentCode = 5;
					} else if (customerResponse.equals("R")) {
						assessmentCode = 6;
					} else {
						assessmentCode = 4;
					}
				} else if (action.equals("R")) {
					if (assessmentResultAction.equals("R")) {
						assessmentCode = 10;
					} else {
						if ((invoiced == approved)) {
							assessmentCode = 0;
						} else {
							assessmentCode = 1;
						}
					}

				} else {
					assessmentCode = 4;
				}
			} else {
				assessmentCode = 4;
			}

			EInvoiceResponseDetail detail = new EInvoiceResponseDetail(
					-1, accountNumber, serviceDate,
					invoiced, approved, assessmentCode, explanatoryCodes,
					member62, record , null, null,
					(byte)0, false, "");
			
			return detail;
		}
	}

	/**
	 * Worker class handling parsing and reading BC Teleplan responses files.
	 */
	private static class ResponseFileParserBCTeleplan
			extends
				EInvoiceResponseFileParser {

		private final static String GROUP_VENDOR_CONTROL_V = "V";
		private final static String TYPE_TOTAL = "Total";
		private final static String LINE_CODE_PAID = "P";
		private final static String LINE_CODE_REJECTED_BY_ADJUDICATION = "R";

		private EAgent mAgent;

		private BufferedReader mReader;

		private static boolean isTrailer(String record) {
			if (record == null)
				return false;

			try {
				return record.substring(0, 3).equals("VTC");
			} catch (Exception e) {
				return false;
			}
		}

		/**
		 * Counts live as long as the instance and are never cleared, so each instance parses one
		 * file only.
		 */
		private Hashtable<String, Integer> mRecordCounts = new Hashtable<String, Integer>(29);

		ResponseFileParserBCTeleplan(EAgent agent, BufferedReader reader) {
			mReader = reader;
			mAgent = agent;
		}

		public RequestResponse parse() {

			ArrayList<EInvoiceResponseDetail> details = new ArrayList<EInvoiceResponseDetail>(
					1000); // lots
			DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			String nextLine; 
			try {
				nextLine = mReader.readLine();
				// note Teleplan does not have a header record.
				int actualClaims = 0;
				while (nextLine != null && !isTrailer(nextLine)) {
					EInvoiceResponseDetail detail = createDetail(dateFormat,
							nextLine);
					// Add the detail to the collection.
					details.add(detail);

					++actualClaims;

					if ((actualClaims % 10) == 0) {
						ActionEvent e = new ActionEvent(this,
								ActionEvent.ACTION_PERFORMED, null,
								actualClaims);
						updateParseListeners(e);
						try {
							Thread.sleep(50);
						} catch (InterruptedException ex) {
						}
					}

					nextLine = mReader.readLine();
				}

				String trailer = nextLine;
				RequestResponse fatalError = checkTrailer(trailer);
				if (!fatalError.isOkay()) { // returns error with error message, eg,
									// explaining mismatch

					return (fatalError);
				}
				// counting at thread stop, not display stop. display may lag
				// by little time.
				ActionEvent e = new ActionEvent(this,
						ActionEvent.ACTION_PERFORMED, null, actualClaims);
				updateParseListeners(e);
				// little time for any last listeners to catch up
				try {
					Thread.sleep(50);
				} catch (InterruptedException ex) {
				}

				// convert to array
				EInvoiceResponseDetail[] detailsArray = details
						.toArray(new EInvoiceResponseDetail[details.size()]);
				// make return object
				EInvoiceResponse ediReport = new EInvoiceResponse(
						-1, null, null,
						(byte) 0, null, null, trailer,
						detailsArray);
				// close the response file after reading
				mReader.close();
				return new RequestResponse(ediReport);

			} catch (IOException err) {
				return new RequestResponse(RequestResponse.SYSTEM_ERROR, err);
			}

		}

		// reads up to total two-character explanation codes starting at start
		private String[] parseExplanationCodes(String record, int start, int total) {
			// For example start 131 and total 7 give end 145, so pairs are read at 131, 133, ...
			// 143. The record must reach end, or substring throws.
			int end = start + (total * 2);
			ArrayList<String> codes = new ArrayList<String>();
			for (int i = start; i < end; i += 2) {
				String nextCode = record.substring(i, i + 2);
				if (!StringUtilities.isBlank(nextCode)) {
					codes.add(nextCode.trim());
				}
			}
			return codes.toArray(new String[codes.size()]);

		}

		/**
		 * Creates an individual invoice record (any type specific to Teleplan).
		 * 
		 * @param dateFormat
		 *            the format to use to read the date in the file
		 * @param record
		 *            the string containing the invoice response information
		 * @return an <code>EInvoiceResponseDetail</code> object representing
		 *         the response to the specified invoice
		 */
		private EInvoiceResponseDetail createDetail(DateFormat dateFormat,
				String record) {
			// Every line must be at least 3 characters long, because nothing in parse catches the
			// StringIndexOutOfBoundsException from a shorter one.
			String recType = record.substring(0, 3);
			int invoiceExternalID = 0;
			int approved = 0;
			DayDate serviceDate = null;
			int invoiced = 0;
			String memberID62 = "";
			// Code 8 stays on types with no adjudication data (B14, X02, S21-S24, VRC). An unknown
			// type gets 4.
			byte assessmentCode = 8;
			String[] explanatoryCodes = null;

			if (recType.equals("B14")) {
				// no adjudication information in this record type
			} else if (recType.equals("C12")) {
				try {

				// The code is set before the ID is parsed, so a failed parse still ends with 4
				// from the catch.
				assessmentCode = 7;
				invoiceExternalID = Integer.parseInt(record.substring(39, 39 + 7));
				explanatoryCodes = parseExplanationCodes(record, 25, 7);

				} catch (Exception ex) {
					assessmentCode = 4;
				}

			}

			else if (recType.equals("S00") || recType.equals("S02")
					|| recType.equals("S03")) {
				try {

				invoiceExternalID = Integer
						.parseInt(record.substring(124, 124 + 7));
				memberID62 = record.substring(68, 68 + 10);
				serviceDate = DayDate.toDayDate(dateFormat.parse(record
						.substring(80, 80 + 8)));
				invoiced = parseAmount(record.substring(100, 100 + 7));
				approved = parseAmount(record.substring(117, 117 + 7));

				if (recType.equals("S00")) {
					// the line code only occurs in S00 records
					String lineCode = record.substring(23, 24);
					if (lineCode.equals(LINE_CODE_PAID)) {
						if (approved == invoiced) {
							assessmentCode = 0;
						} else {
							assessmentCode = 1;
						}

					} else if (lineCode
							.equals(LINE_CODE_REJECTED_BY_ADJUDICATION)) {
						assessmentCode = 3;
					} else {
						assessmentCode = 2;
					}

				}else if (recType.equals("S02")) {
					assessmentCode = 1;

				} else {
				assessmentCode = 3;
				}
			
			// Seven 2-character codes in columns 131-144, so S records must be at least 145
			// characters long.
			explanatoryCodes = parseExplanationCodes(record, 131, 7);
			

			} catch (Exception ex) {
				assessmentCode = 4;
			}
			
			} else if (recType.equals("S04")) {
				try {
				invoiceExternalID = Integer.parseInt(record
							.substring(48, 48 + 7));
				
				explanatoryCodes = parseExplanationCodes(record, 55, 7);
				

				} catch (Exception ex) {
					assessmentCode = 4;
				}

			}
			else if (recType.equals("X02")) {
				// no special handling
			}

			else if (recType.equals("S01")) {
				try {

				invoiceExternalID = Integer.parseInt(record.substring(103, 103 + 7));
				assessmentCode = 0;
				approved = parseAmount(record.substring(110, 110+7));

				} catch (Exception ex) {

					assessmentCode = 4;
				}

			}

			else if (recType.equals("S21") || recType.equals("S22")
					|| recType.equals("S23") || recType.equals("S24")) {
				// no special handling
			}

			else if (recType.equals("S25")) {
				
				try{
				
				assessmentCode = 9;
				
				// The record must be at least 120 characters long. The whole trimmed text becomes
				// the single explanation entry.
				String temp = record.substring(40, 120).trim();
				String[] explanationCode = new String[1];
				explanationCode[0] = temp;
				explanatoryCodes = explanationCode;
				
				} catch (Exception ex) {
					assessmentCode = 4;
				}
				
			} else if (recType.equals("M01")) {
				
				try{
				
				// The record must be at least 362 characters long, or the catch sets code 4.
				String temp = record.substring(12, 362).trim();
				String[] explanationCode = new String[1];
				explanationCode[0] = temp;
				explanatoryCodes = explanationCode;
					
				assessmentCode = 9;
					} catch (Exception ex) {
					assessmentCode = 4;
					}
				
			} else if (recType.equals("VRC")) {
				// no special handling
			} else {
			assessmentCode = 4;
			}
			
			

			EInvoiceResponseDetail detail = new EInvoiceResponseDetail(
					-1, invoiceExternalID,
					serviceDate, invoiced, approved, assessmentCode,
					explanatoryCodes, memberID62, record , null, null,
					(byte)0, false, "");
			// Every line is counted, whatever its type or parse result, because the trailer's
			// group counts cover all records.
			updateTotals(recType);
			return detail;

		}

		private void updateTotals(String recType) {
			// count records per group (first letter of the record type)
			// for the trailer totals processing

			String group = recType.substring(0, 1);

			Integer existingCount = mRecordCounts.get(group);
			int total = (existingCount == null) ? 0 : existingCount.intValue();
			mRecordCounts.put(group, new Integer(total + 1));

			// combined count of all records for the trailer total
			Integer allCount = mRecordCounts.get(TYPE_TOTAL);
			int all = (allCount == null) ? 0 : allCount.intValue();
			mRecordCounts.put(TYPE_TOTAL, new Integer(all + 1));

		}

		private RequestResponse checkTrailer(String trailer) {

			if (!isTrailer(trailer))
				return new RequestResponse(new EdiMessage(EdiMessage.FILE_HAS_NO_TRAILER));

			try {
				// data centre number must match the submitter
				String dataCenter = trailer.substring(3, 8).trim();
				if (!dataCenter.equals(mAgent.getSubmitterExternalID().trim())) {
					String badSubID = mAgent.getSubmitterExternalID();
					String[] tokens = {badSubID, dataCenter};
					return new RequestResponse(
							new EdiMessage(EdiMessage.FILE_HAS_WRONG_SUBMITTER_ID,
									tokens));
				}
			} catch (StringIndexOutOfBoundsException e) {
				return new RequestResponse(new EdiMessage(EdiMessage.FILE_HAS_NO_TRAILER));
			}
			String group = "";
			try {

				// Six group entries at 28, 36, 44, 52, 60 and 68. Each is one group letter
				// followed by a 7-digit count, so the last read ends at column 75.
				for (int i = 28; i < 70; i += 8) {

					// group is kept outside the try so that a parse failure reports the letter of
					// the group being read.
					group = trailer.substring(i, i + 1);
					int expectedCount = parseAmount(trailer.substring(i + 1, i + 8));
					RequestResponse errorCode = checkGroupCount(group,
							expectedCount);
					if (!errorCode.isOkay()) {
						return errorCode;
					}
				}

				// combined total record count
				int expectedCount = parseAmount(trailer.substring(117, 117 + 7));
				RequestResponse totalError = checkGroupCount(TYPE_TOTAL, expectedCount);
				if (!totalError.isOkay()) {
					return totalError;
				}
			}

			catch (NumberFormatException e) {
				return new RequestResponse(new EdiMessage(EdiMessage.INVALID_TRAILER_COUNT,
						group));
			} catch (StringIndexOutOfBoundsException e) {
				return new RequestResponse(new EdiMessage(EdiMessage.INVALID_TRAILER_COUNT,
						group));
			}

			return new RequestResponse();
		}

		private RequestResponse checkGroupCount(String type, int expectedCount) {
			Integer actCount = mRecordCounts.get(type);
			int total = (actCount == null) ? 0 : actCount.intValue();

			// the trailer record itself is not counted in the totals,
			// but it is included in the V group and the combined total
			if (type.equals(GROUP_VENDOR_CONTROL_V) || type.equals(TYPE_TOTAL))
				total = total + 1;
			if (total != expectedCount) {
				if (actCount == null) {
					actCount = new Integer(0);
				}
				Object[] tokens = {new Integer(expectedCount), actCount, type};
				return new RequestResponse(new EdiMessage(EdiMessage.WRONG_TRAILER_COUNT, tokens));
			} else {
				return new RequestResponse();
			}
		}
	}

	private static class ResponseFileParserOhip extends EInvoiceResponseFileParser {

		private BufferedReader mReader;
			
		ResponseFileParserOhip(EAgent agent, BufferedReader reader) {
			
			mReader=reader;
		}
		
		public RequestResponse parse() {
			try{
				
				
				//Get  the header to determine if the incoming file is an Error Report
				String findErrorReport =SerializationUtilities.peekString(mReader, 6);
				
				// The file is an error report if the first 6 bytes are "HX1V03"
				if( "HX1V03".equals(findErrorReport) ) {
					
					OhipClaimsErrorReport[] ohipClaimReport = OhipClaimsErrorReport.read(mReader);
					
					List<OhipClaimsErrorReport.ClaimHeaders> claimHeaderList=null;
					// read() gives every report the same list of all claim headers, so the last one holds them all.
					for( int i = 0; i < ohipClaimReport.length; i++ )
					{						
						claimHeaderList=ohipClaimReport[i].getClaimHeaders();
					}
					
					List<EInvoiceResponseDetail> detailList = new ArrayList<EInvoiceResponseDetail>();
					
					int iDetail=0;
					// An empty report array leaves the list null. The RuntimeException thrown here
					// is not caught by the catches below.
					if( claimHeaderList == null )
					{
						throw new RuntimeException( "Problem getting Claims list out of ohipClaimReport array." );
					}
					
					for( OhipClaimsErrorReport.ClaimHeaders claim : claimHeaderList )
					{
							
						for( OhipClaimsErrorReport.ClaimItem item : claim.getClaimItems() )
						{
							
							
							//Always display multiple error codes
							List<String> responseCodes = new LinkedList<String>();
							String responseCode = item.getExplanatoryCode();
							// Codes are chosen in priority order: the item's explanatory code,
							// then its explanation list, then the item error codes 1-5, then the
							// claim header error codes 1-5. Only the first non-empty source is
							// used.
							if("".equals(responseCode))
							{
								if(!item.getExplans().isEmpty())
								{
									
									for(OhipClaimsErrorReport.Explanation explanation : item.getExplans())
									{
										String explanationCode = explanation.getExplanCode();
										if(StringUtilities.isValid(explanationCode))
											responseCodes.add(explanationCode);
									}
									
								}
								else
								{
									if(!"".equals(item.getErrorCode1())){
										// there is an Error Code for the item
										responseCodes.add(item.getErrorCode1());
										if(StringUtilities.isValid(item.getErrorCode2()))
											responseCodes.add(item.getErrorCode2());
										if(StringUtilities.isValid(item.getErrorCode3()))
											responseCodes.add(item.getErrorCode3());
										if(StringUtilities.isValid(item.getErrorCode4()))
											responseCodes.add(item.getErrorCode4());
										if(StringUtilities.isValid(item.getErrorCode5()))
											responseCodes.add(item.getErrorCode5());
									}
									else
									{
										if(!"".equals(claim.getErrorCode1())){
											// there is an Error Code for the claim header
											responseCodes.add(claim.getErrorCode1());
											if(StringUtilities.isValid(claim.getErrorCode2()))
												responseCodes.add(claim.getErrorCode2());
											if(StringUtilities.isValid(claim.getErrorCode3()))
												responseCodes.add(claim.getErrorCode3());
											if(StringUtilities.isValid(claim.getErrorCode4()))
												responseCodes.add(claim.getErrorCode4());
											if(StringUtilities.isValid(claim.getErrorCode5()))
												responseCodes.add(claim.getErrorCode5());
										}
									}
								}
							}
							else
							{
								responseCodes.add(responseCode);
							}
							
							String[] adjudicationExplanations = (responseCodes.size() > 0) ? responseCodes.toArray(new String[responseCodes.size()]) : new String[0];
								 
							
							
							EInvoiceResponseDetail detail = 
								new EInvoiceResponseDetail(iDetail,
								claim.getAccountingNumber().intValue(),
								item.getServiceDate(),
								item.getFeeSubmitted().intValue(),
								0,
								(byte)3,
								adjudicationExplanations,
								claim.getHealthRegistrationNumber(),
								"",
								null,
								null,
								(byte)0,
								false, item.getServiceCode());
							
							// Detail IDs run from 0 across all claims in the file.
							iDetail++;
							detailList.add( detail );
						}
						
						
					}
					
					EInvoiceResponseDetail[] details = 
					    	detailList.toArray(new EInvoiceResponseDetail[detailList.size()]);
					    	
					    EInvoiceResponse invoiceResponse = 
					    	new EInvoiceResponse(-1,
					    		null, 
					    		null,
					    		(byte)0, 
								null,
								"",
								"",
					    		details);
					    
					return new RequestResponse(invoiceResponse);
					}
				// A file reject (M01/M02 pairs) rejects the whole file: each message becomes a message detail
				else if( findErrorReport.startsWith("M01") )
				{
					List<OhipFileRejectMessage.FileRejectMessage> messages = OhipFileRejectMessage.read(mReader).getMessages();
					EInvoiceResponseDetail[] details = new EInvoiceResponseDetail[messages.size()];
					for( int i = 0; i < details.length; i++ )
						details[i] = new EInvoiceResponseDetail(i, 0, messages.get(i).getProcessDate(), 0, 0, (byte)9,
							new String[]{messages.get(i).getMessageReason() + " " + messages.get(i).getProviderFileName()}, "",
							messages.get(i).getRecordImage(), null, null, (byte)0, false, "");
					return new RequestResponse(new EInvoiceResponse(-1, null, null, (byte)0, null, "", "", details));
				}
				else
				{
					OhipRemittanceAdvice ohipRemittance = OhipRemittanceAdvice.read(mReader);
					
					List<OhipRemittanceAdvice.Claim> claimList = ohipRemittance.getClaims();
					
					List<EInvoiceResponseDetail> detailList = new ArrayList<EInvoiceResponseDetail>();
					
					int iDetail=0;
					for( OhipRemittanceAdvice.Claim claim : claimList )
					{
						
						for( OhipRemittanceAdvice.ClaimItem item : claim.getClaimItems() )
						{
							
							//determine the appropriate adjudication result
							int paidAmt=item.getAmountPaid();
							int submittedAmt=item.getAmountSubmitted();
							
							byte adjResult = 0;
								
							// Equal amounts, including both 0, count as fully paid before the code
							// override.
							if( paidAmt == submittedAmt )
								adjResult = 0; // fully paid
							else if( paidAmt > 0 )
								adjResult = 1; // partially paid
							else
								adjResult = 3; // not paid
	
							
							String responseCode = item.getExplanatoryCode();
							
							if( StringUtilities.isValid( responseCode ) )
							{
								// The explanatory codes 30 and 35 override the result worked out
								// from the amounts.
								if( "30".equalsIgnoreCase( responseCode.trim() ) )
									adjResult = 0;
								else if( "35".equalsIgnoreCase( responseCode.trim() ) )
									adjResult = 3;
										
							}
							
	
							EInvoiceResponseDetail detail = 
								new EInvoiceResponseDetail(iDetail,
								claim.getAccountingNumber().intValue(),
								item.getServiceDate(),
								item.getAmountSubmitted().intValue(),
								item.getAmountPaid().intValue(),
								adjResult,
								new String[]{responseCode},
								claim.getHealthRegistrationNumber(),
								"",
								null,
								null,
								(byte)0,
								false, item.getServiceCode());
							
							iDetail++;
							detailList.add( detail );
						}
						
						
					}
					
					EInvoiceResponseDetail[] details = 
				    	detailList.toArray(new EInvoiceResponseDetail[detailList.size()]);
				    	
				    EInvoiceResponse invoiceResponse = 
				    	new EInvoiceResponse(-1,
				    		null, 
				    		null,
				    		(byte)0, 
							null,
							"",
							"",
				    		details);
				    
					return new RequestResponse(invoiceResponse);
				}
				
			} catch( IOException err) {
					// I/O and validation failures both map to code 27 carrying only the message.
					// Other runtime exceptions leave parse unhandled.
					return new RequestResponse(RequestResponse.OTHER_ERROR, err.getMessage());

			} catch( ValidationException err) {
					return new RequestResponse(RequestResponse.OTHER_ERROR, err.getMessage());
			}
		}
		
	}
	
    //hooks for UI access during processing
    private ArrayList<ActionListener> mListeners = new ArrayList<ActionListener>();

    /**
     * Connects an <code>ActionListener</code> to listen for parse results.
     * @param listener the <code>ActionListener</code> to listen to the parse
     *         results
     */
    public void addParseListener(ActionListener listener) {
        mListeners.add(listener);
    }

    /**
     * Removes an <code>ActionListener</code> that is watching the parse
     * results.
     * @param listener the <code>ActionListener</code> to remove
     */
    public void removeParseListener( ActionListener listener ) {
        mListeners.remove( listener );
    }

    /**
     * Updates the listeners who are watching the parse results.
     * @param e the <code>ActionEvent</code> carrying the number of claim
     *         responses processed so far.
     */
    void updateParseListeners( final ActionEvent e ) {
        //make a separate reference so that the listeners still exist in the anon class method call
        final ArrayList<ActionListener> listeners = mListeners;
        ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
            public void run() {
                Iterator<ActionListener> iter = listeners.iterator();
                while( iter.hasNext() ) {
                    ( iter.next() ).actionPerformed( e );
                }
            }
        } );
    }
}
