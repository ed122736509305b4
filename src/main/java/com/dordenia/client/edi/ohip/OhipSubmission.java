/*
 * Turns validated e-invoice submissions into an in-memory OHIP claim file of batches, claims and
 * claim items, and reads or writes that model as fixed-layout records. create groups invoices by
 * billing provider and builds one Batch per provider, one Claim per invoice and one ClaimItem per
 * charge. read and write walk the same hierarchy. Each batch is a header record, its claims, then
 * a trailer whose counts are checked on read and computed on write. Each claim is a first header,
 * a second header only for RMB claims, then item records holding up to two items each. Readers
 * find where a nested list ends by peeking at the next record's three-character prefix ("HEH" for
 * a claim, "HET" for items), so records must appear in exactly that order.
 */
package com.dordenia.client.edi.ohip;

import com.dordenia.client.edi.ohip.OhipSubmissionFile.BatchHeaderRecord;
import com.dordenia.client.edi.ohip.OhipSubmissionFile.BatchTrailerRecord;
import com.dordenia.client.edi.ohip.OhipSubmissionFile.ClaimHeader1Record;
import com.dordenia.client.edi.ohip.OhipSubmissionFile.ClaimHeader2Record;
import com.dordenia.client.edi.ohip.OhipSubmissionFile.ItemRecord;
import com.dordenia.client.edi.serialization.RecordReader;
import com.dordenia.client.edi.serialization.RecordWriter;
import com.dordenia.client.edi.serialization.SerializationUtilities;
import com.dordenia.client.edi.serialization.ValidationException;
import com.dordenia.remote.billing.InvoiceAdvice;
import com.dordenia.remote.billing.InvoiceDocument;
import com.dordenia.remote.billing.InvoiceDocumentCharge;
import com.dordenia.remote.edi.EInvoiceSubmission;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.StringUtilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OhipSubmission {
	/**
	 * Batches in file order; the constructor keeps the given list without copying it, and
	 * getBatches hands back that same list.
	 */
	private final List<Batch> mBatches;

	public OhipSubmission(List<Batch> batches) {
		mBatches = batches;
	}

	/**
	 * Document i of the valid documents is paired with advice i of the valid advices. Any layout
	 * name other than exactly "OHIP", including null, is rejected, because the literal is the
	 * receiver of equals.
	 */
	public static OhipSubmission create(EInvoiceSubmission submission) {
		if (!"OHIP".equals(submission.getLayoutName())) {
			throw new IllegalArgumentException("Cannot create OHIP batch from non-OHIP submission");
		}

		// Taken once, so every batch built here shares the same creation date and hence the same
		// date prefix in its batch ID.
		DayDate submissionDate = new DayDate(new Date()); // now
		InvoiceDocument[] validInvDocs = submission.getInvoiceDocumentsValid();
		InvoiceAdvice[] validInvAdvs = submission.getInvoiceAdvicesValid();
		// The two arrays are parallel and are matched only by index, so unequal lengths are
		// rejected before any grouping.
		if (validInvDocs.length != validInvAdvs.length) {
			throw new IllegalArgumentException("InvoiceDocuments must match up with InvoiceAdvices");
		}

		// Group the invoices by billing provider; each provider gets its own batch.
		Map<String, List<InvoiceDocument>> invDocsByProvider = new HashMap<String, List<InvoiceDocument>>();
		Map<String, List<InvoiceAdvice>> invAdvsByProvider = new HashMap<String, List<InvoiceAdvice>>();
		for (int invoiceIndex = 0; invoiceIndex < validInvDocs.length; invoiceIndex++) {
			InvoiceDocument doc = validInvDocs[invoiceIndex];
			InvoiceAdvice adv = validInvAdvs[invoiceIndex];
			String proId = doc.getBillingGroupReferenceID();
			// Spaces and hyphens are stripped so that "123456-08" and "12345608" fall into the
			// same provider group and batch.
			proId = proId.replaceAll("[ -]", "");

			List<InvoiceDocument> docsForPro = invDocsByProvider.get(proId);
			List<InvoiceAdvice> advsForPro = invAdvsByProvider.get(proId);
			// Both maps always gain a key together, so a missing document list means the advice
			// list is missing too and both are created here.
			if (docsForPro == null) {
				docsForPro = new ArrayList<InvoiceDocument>();
				advsForPro = new ArrayList<InvoiceAdvice>();
			}

			docsForPro.add(doc);
			advsForPro.add(adv);
			invDocsByProvider.put(proId, docsForPro);
			invAdvsByProvider.put(proId, advsForPro);
		}

		String groupNumber = null;
		// Batch order, and so each batch's numeric ID, follows HashMap key iteration order rather
		// than the order in which invoices arrived.
		List<String> proIds = new ArrayList<String>(invDocsByProvider.keySet());
		List<Batch> batches = new ArrayList<Batch>();
		for (int batchIndex = 0; batchIndex < proIds.size(); batchIndex++) {
			String proId = proIds.get(batchIndex);
			List<InvoiceDocument> docs = invDocsByProvider.get(proId);
			List<InvoiceAdvice> advs = invAdvsByProvider.get(proId);

			List<Claim> claims = new ArrayList<Claim>();
			for (int invoiceIndex = 0; invoiceIndex < docs.size(); invoiceIndex++) {
				InvoiceDocument doc = docs.get(invoiceIndex);
				InvoiceAdvice adv = advs.get(invoiceIndex);

				InvoiceDocumentCharge[] charges = doc.getChargeCopies();
				List<ClaimItem> items = new ArrayList<ClaimItem>();
				for (int chargeIndex = 0; chargeIndex < charges.length; chargeIndex++) {
					InvoiceDocumentCharge charge = charges[chargeIndex];
					// Fractional quantities are rounded to the nearest whole number: 2.6 becomes 3
					// and passes, while 0.4 becomes 0 and is rejected below.
					int quantity = (int) Math.round(charge.getQuantity());

					// Maximum quantity in one item location is 99
					if (quantity < 1 || quantity > 99) {
						// The patient's name, when the advice has one, is added so the failing
						// invoice can be found from the message.
						StringBuilder sb = new StringBuilder("Charge quantity out of range: ").append(quantity);
						EntityName name = adv.getPatientName();
						if (name != null) {
							sb.append(" for ").append(name.getLast()).append(", ").append(name.getFirst());
						}

						throw new IllegalArgumentException(sb.toString());
					}

					String feeCode;
					// Prefer the fee code, then the procedure fee code name, then the procedure code name.
					if (!StringUtilities.isBlank(charge.getFeeCode())) {
						feeCode = charge.getFeeCode();
					} else if (!StringUtilities.isBlank(charge.getProcedureFeeCodeName())) {
						feeCode = charge.getProcedureFeeCodeName();
					} else {
						feeCode = charge.getProcedureCodeName();
					}
					// The diagnostic code is the treatment plan's first ICD code with dots
					// removed, e.g. "250.1" becomes "2501", and every item of one invoice gets
					// that same code.
					ClaimItem item = new ClaimItem(
							feeCode,
							charge.getChargeAmountPlusTax(),
							quantity,
							new DayDate(charge.getServiceDay()),
							doc.getTreatmentPlanCopy().getIcdCodeNames()[0].replaceAll("\\.", ""));
					items.add(item);
				}

				// The member ID holds the 10-digit health number followed by the version code.
				String memberId = doc.getPayPlanCopy().getMemberID().replaceAll("[- ]", "");
				// Example: "1234-567-890 AB" becomes "1234567890AB", giving health number
				// "1234567890" and version code "AB". A value of ten characters or fewer is kept
				// whole and the version code is empty.
				String healthNumber = memberId.length() < 10 ? memberId : memberId.substring(0, 10);
				String hnVersionCode = memberId.length() < 11 ? "" : memberId.substring(10);

				String referringProviderNumber = doc.getReferringProviderReferenceID().replaceAll("[- ]", "");
				// Only the first six characters are kept, e.g. "123456-78" becomes "12345678" and
				// then "123456"; shorter values pass unchanged.
				if (referringProviderNumber.length() >= 6) {
					referringProviderNumber = referringProviderNumber.substring(0, 6);
				}
				try {
					// Used only as a numeric check and the result is discarded. Letters fail here,
					// and so does an empty string, which the catch block then lets through.
					Integer.parseInt(referringProviderNumber);
				} catch (Exception e) {
					StringBuilder builder = new StringBuilder(
							"Referring provider ID must be numeric for OHIP, found \"")
							.append(referringProviderNumber)
							.append("\"");
					EntityName name = doc.getReferringProviderName();
					if( name != null ) {
						builder
							.append(" for ")
							.append(name.getLast())
							.append(", ")
							.append(name.getFirst());
					}
					// An empty number (no referring provider) is left blank in the claim.
					if (referringProviderNumber.length() > 0) {
						throw new IllegalArgumentException(builder.toString(), e);
					}
				}

				// Passed into the claim unchanged as its master number.
				String masterNumber = doc.getTreatmentPlanCopy().getReferrenceHospitalRefID();
				// Every claim built here is HCP, paid to the provider, so none of them needs the
				// second claim header. The advice's sequence number becomes the claim's accounting
				// number.
				claims.add(
						new Claim(
								healthNumber,
								hnVersionCode,
								doc.getPatientDOB(),
								adv.getSequenceNumber(),
								PaymentProgram.HCP,
								Payee.PROVIDER,
								referringProviderNumber,
								masterNumber,
								null, // admissionDate -- not implemented
								null, // referringLaboratoryNumber -- not implemented
								false, // manualReviewIndicator
								null, // serviceLocationIndicator -- not implemented
								items));

				// force group number to always be "0000"
				groupNumber = "0000";
				}

			// The office is looked up from the submission's agent location name, so all batches of
			// one submission share it.
			MohOffice mohOffice = MohOffice.getByName(submission.getAgentLocationName());
			// The first six characters of the provider key give the provider number and the next
			// two give the specialty, e.g. "12345608" gives "123456" and "08". A seven-character
			// key gives an empty specialty.
			String providerNumber = proId.length() < 6 ? proId : proId.substring(0, 6);
			String specialtyCode = proId.length() < 8 ? "" : proId.substring(6, 8);
			// Batches are numbered from 1 in iteration order, and that number becomes the
			// four-digit part of the batch ID when written.
			batches.add(
					new Batch(
							mohOffice,
							submissionDate,
							(batchIndex + 1),
							null, // operatorNumber -- not implemented
							groupNumber,
							providerNumber,
							specialtyCode,
							claims));
		}

		return new OhipSubmission(batches);
	}

	/**
	 * Reads batch after batch until end of input. Each Batch.read consumes its own trailer, so the
	 * next pass starts at a batch header.
	 */
	public static OhipSubmission read(BufferedReader in)
			throws ValidationException, IOException {
		List<Batch> batches = new ArrayList<Batch>();
		while (!SerializationUtilities.isAtEof(in)) {
			batches.add(Batch.read(in));
		}

		return new OhipSubmission(batches);
	}

	/**
	 * Writes each batch's header, claims and trailer in list order, the same sequence that read
	 * consumes.
	 */
	public static void write(OhipSubmission submission, Writer out)
			throws ValidationException, IOException {
		for (Batch b : submission.getBatches()) {
			Batch.write(b, out);
		}
	}

	public List<Batch> getBatches() {
		return mBatches;
	}

	/**
	 * One provider's claims, framed by a batch header record and a batch trailer record.
	 */
	public static class Batch {
		/**
		 * Parses and formats the eight-digit date at the start of the batch ID, in both read and
		 * write.
		 */
		private static final SimpleDateFormat YMD_FORMAT = new SimpleDateFormat("yyyyMMdd");

		private final MohOffice mohOffice;
		private final DayDate creationDate;
		/**
		 * The number stored after the date in the batch ID; create assigns 1, 2, 3 and so on.
		 */
		private final Integer id;
		private final Integer operatorNumber;
		private final String groupNumber;
		private final String providerNumber;
		private final String specialtyCode;
		private final List<Claim> claims;

		public Batch(MohOffice mohOffice, DayDate creationDate, Integer id,
				Integer operatorNumber, String groupNumber,
				String providerNumber, String specialtyCode, List<Claim> claims) {
			this.mohOffice = mohOffice;
			this.creationDate = creationDate;
			this.id = id;
			this.operatorNumber = operatorNumber;
			this.groupNumber = groupNumber;
			this.providerNumber = providerNumber;
			this.specialtyCode = specialtyCode;
			this.claims = claims;
		}

		/**
		 * Reads the header, then claims for as long as the next record starts with "HEH", then the
		 * trailer. The trailer's counts are then cross-checked against what was actually read.
		 */
		public static Batch read(BufferedReader in)
				throws ValidationException, IOException {
			RecordReader<BatchHeaderRecord> headerReader = new RecordReader<BatchHeaderRecord>(
					BatchHeaderRecord.class);
			RecordReader<BatchTrailerRecord> trailerReader = new RecordReader<BatchTrailerRecord>(
					BatchTrailerRecord.class);

			BatchHeaderRecord header = headerReader.read(in);

			List<Claim> claims = new ArrayList<Claim>();
			int rmbClaimCount = 0;
			// The loop stops at the first record without the claim prefix, which must be the
			// trailer for the read at 257 to succeed.
			while (SerializationUtilities.peekString(in, 3).equals("HEH")) {
				Claim claim = Claim.read(in);
				if (claim.paymentProgram == PaymentProgram.RMB) {
					rmbClaimCount++;
				}
				claims.add(claim);
			}

			BatchTrailerRecord trailer = trailerReader.read(in);
			// hCount must equal all claims read and rCount the RMB claims among them. A mismatch
			// means claim records were lost or added.
			if (trailer.hCount != claims.size()) {
				throw new ValidationException("Incorrect H Count in trailer record");
			}
			if (trailer.rCount != rmbClaimCount) {
				throw new ValidationException("Incorrect R Count in trailer record");
			}

			// The batch ID is the creation date (yyyyMMdd) followed by the submission ID.
			DayDate creationDate;
			try {
				// Both date parse errors and number errors are turned into ValidationException, so
				// callers see a single failure type for a malformed ID.
				creationDate = DayDate.toDayDate(YMD_FORMAT.parse(header.batchId.substring(0, 8)));
			} catch (ParseException ex) {
				throw new ValidationException("Could not parse batch creation date", ex);
			} catch (NumberFormatException ex) {
				throw new ValidationException("Could not parse batch creation date numbers", ex);
			}

			Integer submissionId;
			try {
				// Everything after the eight date characters is the submission number, e.g. "0007"
				// gives 7.
				submissionId = Integer.valueOf(header.batchId.substring(8));
			} catch (NumberFormatException ex) {
				throw new ValidationException("Could not parse batch submission ID", ex);
			}

			return new Batch(
					MohOffice.getByCode(header.mohOfficeCode),
					creationDate,
					submissionId,
					header.operatorNumber,
					header.groupNumber,
					header.providerNumber,
					header.specialtyCode,
					claims);
		}

		/**
		 * Writes the header, then each claim while counting RMB claims and item records, then a
		 * trailer carrying those counts.
		 */
		public static void write(Batch batch, Writer out)
				throws IOException, ValidationException {
			RecordWriter<BatchHeaderRecord> headerWriter = new RecordWriter<BatchHeaderRecord>(
					BatchHeaderRecord.class);
			RecordWriter<BatchTrailerRecord> trailerWriter = new RecordWriter<BatchTrailerRecord>(
					BatchTrailerRecord.class);

			BatchHeaderRecord header = new BatchHeaderRecord();
			// A batch without an office writes a null office code.
			header.mohOfficeCode = batch.mohOffice == null ? null : batch.mohOffice.getCode();

			String creationDate = YMD_FORMAT.format(batch.creationDate.toDate());
			// The ID is padded to at least four digits and then only its last four are kept: 7
			// gives "0007" and 12345 gives "2345", so the batch ID is the date plus four
			// characters.
			String submissionId = new DecimalFormat("0000").format(batch.id);
			String shortSubmissionId = submissionId.substring(submissionId.length() - 4, submissionId.length());
			header.batchId = new StringBuilder(creationDate).append(shortSubmissionId).toString();

			header.operatorNumber = batch.operatorNumber;
			header.groupNumber = batch.groupNumber;
			header.providerNumber = batch.providerNumber;
			header.specialtyCode = batch.specialtyCode;
			headerWriter.write(header, out);

			int rmbClaimCount = 0;
			int itemRecordCount = 0;
			for (Claim claim : batch.claims) {
				if (claim.getPaymentProgram() == PaymentProgram.RMB) {
					rmbClaimCount++;
				}
				// Each item record holds up to two claim items.
				itemRecordCount += (int) Math.ceil(claim.items.size() / 2.0);
				// Example for tCount: 3 items need ceil(1.5) = 2 item records, 4 items need 2, and
				// 0 items need none.
				Claim.write(claim, out);
			}

			BatchTrailerRecord trailer = new BatchTrailerRecord();
			// These counts are the ones Batch.read checks against the claims it reads back.
			trailer.hCount = batch.claims.size();
			trailer.rCount = rmbClaimCount;
			trailer.tCount = itemRecordCount;
			// A ValidationException from the trailer is rethrown unchecked, while one from the
			// header propagates as declared.
			try {
				trailerWriter.write(trailer, out);
			} catch (ValidationException ex) {
				throw new RuntimeException("Could not write batch trailer", ex);
			}
		}

		public MohOffice getMohOffice() {
			return mohOffice;
		}

		public DayDate getCreationDate() {
			return creationDate;
		}

		public Integer getId() {
			return id;
		}

		public Integer getOperatorNumber() {
			return operatorNumber;
		}

		public String getGroupNumber() {
			return groupNumber;
		}

		public String getProviderNumber() {
			return providerNumber;
		}

		public String getSpecialtyCode() {
			return specialtyCode;
		}

		public List<Claim> getClaims() {
			return claims;
		}
	}

	/**
	 * A claim's first group of fields maps to claim header 1, the middle group to header 2 (RMB
	 * claims only), and items to item records.
	 */
	public static class Claim {
		private final String healthNumber;
		private final String versionCode;
		private final DayDate patientBirthdate;

		private final Integer accountingNumber;
		private final PaymentProgram paymentProgram;
		private final Payee payee;
		private final String referringProviderNumber;
		private final String masterNumber;
		private final DayDate admissionDate;
		private final Integer referringLaboratoryNumber;
		private final boolean manualReviewIndicator;
		private final String serviceLocationIndicator;

		/**
		 * These five fields are written only for RMB claims and filled only when reading an RMB
		 * claim; otherwise they stay null.
		 */
		private final String registrationNumber;
		private final String patientLastName;
		private final String patientFirstName;
		private final Integer patientSex;
		private final String provinceCode;

		private final List<ClaimItem> items;

		/**
		 * Constructor for claims without a second header: registration number, patient names, sex
		 * and province code are set to null.
		 */
		public Claim(String healthNumber, String versionCode,
				DayDate patientBirthdate, Integer accountingNumber,
				PaymentProgram paymentProgram, Payee payee,
				String referringProviderNumber, String masterNumber,
				DayDate admissionDate, Integer referringLaboratoryNumber,
				boolean manualReviewIndicator, String serviceLocationIndicator,
				List<ClaimItem> items) {
			this(
					healthNumber,
					versionCode,
					patientBirthdate,
					accountingNumber,
					paymentProgram,
					payee,
					referringProviderNumber,
					masterNumber,
					admissionDate,
					referringLaboratoryNumber,
					manualReviewIndicator,
					serviceLocationIndicator,
					null,
					null,
					null,
					null,
					null,
					items);
		}

		public Claim(String healthNumber, String versionCode,
				DayDate patientBirthdate, Integer accountingNumber,
				PaymentProgram paymentProgram, Payee payee,
				String referringProviderNumber, String masterNumber,
				DayDate admissionDate, Integer referringLaboratoryNumber,
				boolean manualReviewIndicator, String serviceLocationIndicator,
				String registrationNumber, String patientLastName,
				String patientFirstName, Integer patientSex,
				String provinceCode, List<ClaimItem> items) {
			this.healthNumber = healthNumber;
			this.versionCode = versionCode;
			this.patientBirthdate = patientBirthdate;
			this.accountingNumber = accountingNumber;
			this.paymentProgram = paymentProgram;
			this.payee = payee;
			this.referringProviderNumber = referringProviderNumber;
			this.masterNumber = masterNumber;
			this.admissionDate = admissionDate;
			this.referringLaboratoryNumber = referringLaboratoryNumber;
			this.manualReviewIndicator = manualReviewIndicator;
			this.serviceLocationIndicator = serviceLocationIndicator;
			this.registrationNumber = registrationNumber;
			this.patientLastName = patientLastName;
			this.patientFirstName = patientFirstName;
			this.patientSex = patientSex;
			this.provinceCode = provinceCode;
			this.items = items;
		}

		/**
		 * Reads header 1, then header 2 only when the payment program is RMB (case ignored), then
		 * item records while the next record starts with "HET". Each item record adds one or two
		 * items.
		 */
		public static Claim read(BufferedReader in) throws ValidationException, IOException {
			RecordReader<ClaimHeader1Record> header1Reader = new RecordReader<ClaimHeader1Record>(ClaimHeader1Record.class);
			RecordReader<ClaimHeader2Record> header2Reader = new RecordReader<ClaimHeader2Record>(ClaimHeader2Record.class);

			ClaimHeader1Record header1 = header1Reader.read(in);
			ClaimHeader2Record header2 = null;
			if (header1.paymentProgram.equalsIgnoreCase("RMB")) {
				header2 = header2Reader.read(in);
			}

			List<ClaimItem> items = new ArrayList<ClaimItem>();
			while (SerializationUtilities.peekString(in, 3).equals("HET")) {
				List<ClaimItem> nextItemPair = ClaimItem.read(in);
				items.addAll(nextItemPair);
			}

			// The constructor is chosen by whether a second header was read, so a non-RMB claim
			// keeps its header 2 fields null.
			if (header2 == null) {
				return new Claim(
						header1.healthNumber,
						header1.versionCode,
						header1.patientBirthdate,
						header1.accountingNumber,
						PaymentProgram.valueOf(header1.paymentProgram),
						Payee.getByCode(header1.payee),
						header1.referringProviderNumber,
						header1.masterNumber,
						header1.admissionDate,
						header1.referringLaboratoryNumber,
						header1.manualReviewIndicator,
						header1.serviceLocationIndicator,
						items);
			} else {
				return new Claim(
						header1.healthNumber,
						header1.versionCode,
						header1.patientBirthdate,
						header1.accountingNumber,
						PaymentProgram.valueOf(header1.paymentProgram),
						Payee.getByCode(header1.payee),
						header1.referringProviderNumber,
						header1.masterNumber,
						header1.admissionDate,
						header1.referringLaboratoryNumber,
						header1.manualReviewIndicator,
						header1.serviceLocationIndicator,
						header2.registrationNumber,
						header2.patientLastName,
						header2.patientFirstName,
						header2.patientSex,
						header2.provinceCode,
						items);
			}
		}

		/**
		 * Writes header 1, header 2 for RMB claims, then items two per record. Record
		 * ValidationExceptions are rethrown unchecked, so only IOException is declared.
		 */
		public static void write(Claim claim, Writer out) throws IOException {
			RecordWriter<ClaimHeader1Record> header1Writer = new RecordWriter<ClaimHeader1Record>(ClaimHeader1Record.class);
			RecordWriter<ClaimHeader2Record> header2Writer = new RecordWriter<ClaimHeader2Record>(ClaimHeader2Record.class);

			ClaimHeader1Record header1 = new ClaimHeader1Record();
			header1.healthNumber = claim.healthNumber;
			header1.versionCode = claim.versionCode;
			header1.patientBirthdate = claim.patientBirthdate;
			header1.accountingNumber = claim.accountingNumber;
			// The program is written as its enum name, which Claim.read turns back with
			// PaymentProgram.valueOf; the payee is written and read by its code.
			header1.paymentProgram = claim.paymentProgram.toString();
			header1.payee = claim.payee.getCode();
			header1.referringProviderNumber = claim.referringProviderNumber;
			header1.masterNumber = claim.masterNumber;
			header1.admissionDate = claim.admissionDate;
			header1.referringLaboratoryNumber = claim.referringLaboratoryNumber;
			header1.manualReviewIndicator = claim.manualReviewIndicator;
			header1.serviceLocationIndicator = claim.serviceLocationIndicator;
			try {
				header1Writer.write(header1, out);
			} catch (ValidationException ex) {
				throw new RuntimeException("Could not write claim header 1", ex);
			}

			if (claim.paymentProgram == PaymentProgram.RMB) {
				ClaimHeader2Record header2 = new ClaimHeader2Record();
				header2.registrationNumber = claim.registrationNumber;
				header2.patientLastName = claim.patientLastName;
				header2.patientFirstName = claim.patientFirstName;
				header2.patientSex = claim.patientSex;
				header2.provinceCode = claim.provinceCode;
				try {
					header2Writer.write(header2, out);
				} catch (ValidationException ex) {
					throw new RuntimeException("Could not write claim header 2", ex);
				}
			}

			// Items are paired in order: 5 items give records (0,1), (2,3) and (4, none).
			for (int i = 0; i < claim.items.size(); i += 2) {
				if (i + 1 < claim.items.size()) {
					ClaimItem.write(claim.items.get(i), claim.items.get(i + 1), out);
				} else {
					ClaimItem.write(claim.items.get(i), null, out);
				}
			}
		}

		public String getHealthNumber() {
			return healthNumber;
		}

		public String getVersionCode() {
			return versionCode;
		}

		public DayDate getPatientBirthdate() {
			return patientBirthdate;
		}

		public Integer getAccountingNumber() {
			return accountingNumber;
		}

		public PaymentProgram getPaymentProgram() {
			return paymentProgram;
		}

		public Payee getPayee() {
			return payee;
		}

		public String getReferringProviderNumber() {
			return referringProviderNumber;
		}

		public String getMasterNumber() {
			return masterNumber;
		}

		public DayDate getAdmissionDate() {
			return admissionDate;
		}

		public Integer getReferringLaboratoryNumber() {
			return referringLaboratoryNumber;
		}

		public boolean getManualReviewIndicator() {
			return manualReviewIndicator;
		}

		public String getServiceLocationIndicator() {
			return serviceLocationIndicator;
		}

		public String getRegistrationNumber() {
			return registrationNumber;
		}

		public String getPatientLastName() {
			return patientLastName;
		}

		public String getPatientFirstName() {
			return patientFirstName;
		}

		public Integer getPatientSex() {
			return patientSex;
		}

		public String getProvinceCode() {
			return provinceCode;
		}

		public List<ClaimItem> getItems() {
			return items;
		}
	}

	/**
	 * One billed service line; an item record carries one or two of these.
	 */
	public static class ClaimItem {
		private final String serviceCode;
		/**
		 * In create this is the charge amount plus tax, taken from the charge as given.
		 */
		private final Integer feeSubmitted;
		private final Integer numberOfServices;
		private final DayDate serviceDate;
		private final String diagnosticCode;

		public ClaimItem(String serviceCode, Integer feeSubmitted,
				Integer numberOfServices, DayDate serviceDate,
				String diagnosticCode) {
			this.serviceCode = serviceCode;
			this.feeSubmitted = feeSubmitted;
			this.numberOfServices = numberOfServices;
			this.serviceDate = serviceDate;
			this.diagnosticCode = diagnosticCode;
		}

		/**
		 * Returns one item when all five second-item fields are null and two otherwise. The list
		 * is fixed-size, so Claim.read copies it with addAll instead of changing it.
		 */
		public static List<ClaimItem> read(BufferedReader in)
				throws ValidationException, IOException {
			RecordReader<ItemRecord> itemReader = new RecordReader<ItemRecord>(ItemRecord.class);
			ItemRecord record = itemReader.read(in);

			if (record.item2ServiceCode == null &&
					record.item2FeeSubmitted == null &&
					record.item2NumberOfServices == null &&
					record.item2ServiceDate == null &&
					record.item2DiagnosticCode == null) {
				return Arrays.asList(
						new ClaimItem(
								record.item1ServiceCode,
								record.item1FeeSubmitted,
								record.item1NumberOfServices,
								record.item1ServiceDate,
								record.item1DiagnosticCode));
			} else {
				return Arrays.asList(
						new ClaimItem(
								record.item1ServiceCode,
								record.item1FeeSubmitted,
								record.item1NumberOfServices,
								record.item1ServiceDate,
								record.item1DiagnosticCode),
						new ClaimItem(
								record.item2ServiceCode,
								record.item2FeeSubmitted,
								record.item2NumberOfServices,
								record.item2ServiceDate,
								record.item2DiagnosticCode));
			}
		}

		/**
		 * secondItem may be null, and then the record's second-item fields stay unset. firstItem
		 * is read directly, so it must not be null.
		 */
		public static void write(ClaimItem firstItem, ClaimItem secondItem, Writer out)
				throws IOException {
			RecordWriter<ItemRecord> itemWriter = new RecordWriter<ItemRecord>(ItemRecord.class);

			ItemRecord record = new ItemRecord();
			record.item1ServiceCode = firstItem.serviceCode;
			record.item1FeeSubmitted = firstItem.feeSubmitted;
			record.item1NumberOfServices = firstItem.numberOfServices;
			record.item1ServiceDate = firstItem.serviceDate;
			record.item1DiagnosticCode = firstItem.diagnosticCode;
			if (secondItem != null) {
				record.item2ServiceCode = secondItem.serviceCode;
				record.item2FeeSubmitted = secondItem.feeSubmitted;
				record.item2NumberOfServices = secondItem.numberOfServices;
				record.item2ServiceDate = secondItem.serviceDate;
				record.item2DiagnosticCode = secondItem.diagnosticCode;
			}

			try {
				itemWriter.write(record, out);
			} catch (ValidationException ex) {
				// The validation message is copied into the unchecked exception's text, so it
				// shows even where only the top message is logged.
				throw new RuntimeException(new StringBuilder(
						"Could not write claim item due to: ")
						.append(ex.getMessage()).toString(), ex);
			}
		}

		public String getServiceCode() {
			return serviceCode;
		}

		public Integer getFeeSubmitted() {
			return feeSubmitted;
		}

		public Integer getNumberOfServices() {
			return numberOfServices;
		}

		public DayDate getServiceDate() {
			return serviceDate;
		}

		public String getDiagnosticCode() {
			return diagnosticCode;
		}
	}
}
