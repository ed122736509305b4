/*
 * Turns one invoice document and its advice into getter values for invoice output. It converts
 * cents to dollar Doubles or strings, day values to Date or formatted text, and names, addresses
 * and phone numbers to display text. The constructor resolves the organization name, address and
 * phone numbers and the procedure ICD code set once. Several totals and tax lines are computed on
 * first call and kept in nullable fields. Nested adapters wrap charges, procedures, taxes, ICD
 * codes, providers, other funders and transfers, and the outer getters build new ones on each
 * call. Static helpers do the shared name, phone, address and money formatting.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.patient.AnatomicalPosition;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.StringUtilities;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class InvoicePrintAdapter implements Serializable {

	static final long serialVersionUID = 0;

	/**
	 * Integer codes compared with values read from the document. The gender, child-relationship
	 * and married codes feed Boolean getters below, and the relationship codes select the labels
	 * in getPatientRelationshipToPlanHolderString.
	 */
	public static final int CODE_GENDER_MALE = 1;
	public static final int CODE_GENDER_FEMALE = 2;
	public static final int CODE_GENDER_UNKNOWN = 0;
	public static final int CODE_RELATIONSHIP_TO_HOLDER_SELF = 0;
	public static final int CODE_RELATIONSHIP_TO_HOLDER_SPOUSE = 1;
	public static final int CODE_RELATIONSHIP_TO_HOLDER_CHILD = 2;
	public static final int CODE_RELATIONSHIP_TO_HOLDER_OTHER = 3;
	public static final int CODE_MARITAL_STATUS_SINGLE = 0;
	public static final int CODE_MARITAL_STATUS_MARRIED = 1;
	public static final int CODE_MARITAL_STATUS_OTHER = 2;
	public static final int CODE_EMPLOYMENT_STATUS_FULL_TIME = 1;
	public static final int CODE_EMPLOYMENT_STATUS_FULL_TIME_STUDENT = 2;
	public static final int CODE_EMPLOYMENT_STATUS_PART_TIME_STUDENT = 3;
	public static final int CODE_EMPLOYMENT_STATUS_PART_TIME = 4;
	public static final int CODE_EMPLOYMENT_STATUS_OTHER = 0;
	public static final int CODE_EMPLOYMENT_STATUS_SEASONAL = 5;
	public static final int CODE_EMPLOYMENT_STATUS_RETIRED = 6;
	public static final int CODE_TAX_TYPE_CORPORATE = 1;
	public static final int CODE_TAX_TYPE_PERSONAL = 0;

	/**
	 * Wraps one charge copy for a charge row and returns its amounts in dollars. Fields that
	 * belong to a single procedure are filled only when the charge carries exactly one procedure.
	 */
	public static class ChargePrintAdapter implements Serializable {

		static final long serialVersionUID = 0;

		private InvoiceDocumentCharge mChargeCopy;
		/**
		 * Holds every procedure of the charge. getFirstServiceDate and getProcedures iterate it
		 * directly, so they need a non-null array.
		 */
		private InvoiceDocumentProcedure[] mProcedureCopies;
		/**
		 * Set only when the charge has exactly one procedure, otherwise null. The per-procedure
		 * getters below (modifiers, ICD codes, measure, quantity, emergency flag, facility) test
		 * this field. When it is null they fall back to null, empty lists, false or the charge's
		 * own value.
		 */
		private InvoiceDocumentProcedure mProcedureCopy;
		private DateFormat mDateFormat;
		/**
		 * Fixed year-month-day pattern used by getServiceProvidedFormattedDate, whatever date
		 * format was passed in.
		 */
		private SimpleDateFormat mDateFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd");
		
		public ChargePrintAdapter(InvoiceDocumentCharge chargeCopy, DateFormat dateFormat) {
			mChargeCopy = chargeCopy;
			mProcedureCopies = chargeCopy.getProcedureCopies();
			// A charge with zero or two or more procedures leaves the single-procedure slot null.
			// For example, three procedures give null, while exactly one gives that procedure.
			mProcedureCopy = 
				(mProcedureCopies != null && mProcedureCopies.length == 1) ? mProcedureCopies[0] : null;
			mDateFormat = dateFormat;
		}

		/**
		 * Picks the first non-null of three values: the adjudicated fee code name, then the
		 * procedure fee code name, then the procedure code name, which may itself be null.
		 */
		public String getAdjudicatedFeeCodeName() {
			 if (mChargeCopy.getAdjudicationFeeCodeName() != null) {
				 return mChargeCopy.getAdjudicationFeeCodeName();
			 } else if (mChargeCopy.getProcedureFeeCodeName() != null) {
				 return mChargeCopy.getProcedureFeeCodeName();
			 }
			return mChargeCopy.getProcedureCodeName();
		}

		public String getAdjudicatedServiceDescription() {
			if (mChargeCopy != null) {
				return mChargeCopy.getAdjudicationServiceDescription();
			}
			return "";
			
		}
		
		/**
		 * Substitution items report 0 here, so their submitted amount is not shown as submitted.
		 * The other adjudication getters pass the charge value through unchanged.
		 */
		public Integer getAdjudicationSubmittedAmount() {
			Integer result = 0;
			if (mChargeCopy != null) {
				if (!mChargeCopy.isAdjudicationSubstitutionItem()) {
					result = mChargeCopy.getAdjudicationSubmittedAmount();
				}
			}
			return result;
		}
		
		public Integer getAdjudicationEligibleAmount() {
			Integer result = 0;
			if (mChargeCopy != null) {		
				result = mChargeCopy.getAdjudicationEligibleAmount();
			}
			return result;
		}
		
		public Integer getAdjudicationDeductibleAmount() {
			Integer result = 0;
			if (mChargeCopy != null) {
				result = mChargeCopy.getAdjudicationDeductibleAmount();
			}
			return result;
		}

		public Integer getAdjudicationPayableAt() {
			Integer result = 0;
			if (mChargeCopy != null) {
				result = mChargeCopy.getAdjudicationCoinsurancePercentagePayableAt();
			}
			return result;
		}
		
		public Integer getAdjudicationPaidAmount() {
			Integer result = 0;
			if (mChargeCopy != null) {
				result = mChargeCopy.getAdjudicationExpectedPaidAmount();
			}
			return result;
		}
		
		/**
		 * Builds a comma-separated list of the charge's adjudication note ids in sorted order. An
		 * id whose text already appears in the list built so far is skipped. Returns an empty
		 * string when there are no ids.
		 */
		public String getAdjudicationNotesIds() {
			StringBuilder stringBuilder = new StringBuilder();
			String[] ids = mChargeCopy.getAdjudicationNoteIds();
			if (!ArrayUtilities.isEmpty(ids)) {
				Arrays.sort(ids);
				for (String noteId : ids) {
					if (!stringBuilder.toString().contains(noteId)) {
						stringBuilder.append(noteId).append(", ");
					}
				}
				int length = stringBuilder.length();
				// Drops the trailing ", " left after the last id, e.g. "A, B, " becomes "A, B".
				stringBuilder.delete(length - 2, length);
			}
			return stringBuilder.toString();
		}

		public Boolean getIsPreAuthFramework() {
			return mChargeCopy.isPreAuthFramework() ? Boolean.TRUE : Boolean.FALSE;
		}

		public Integer getChargeKeyID() {
			return new Integer(mChargeCopy.getChargeKeyID());
		}

		/**
		 * This and getServiceDate both return the charge's service day. DayDate.toDate receives
		 * the day even when it is null.
		 */
		public Date getServiceFromDate() {
			return DayDate.toDate(mChargeCopy.getServiceDay());
		}

		public Date getServiceDate() {
			return DayDate.toDate(mChargeCopy.getServiceDay());
		}

		public Date getServiceProvidedDate() {
			if (mChargeCopy.getServiceDay() != null) {
				return mChargeCopy.getServiceDay().toDate();
			}
			return null;
		}

		/**
		 * Unlike getServiceProvidedDate, this returns an empty string rather than null when the
		 * charge has no service day.
		 */
		public String getServiceProvidedFormattedDate() {
			if (mChargeCopy.getServiceDay() != null) {
				return mDateFormatYYYYMMDD.format(mChargeCopy.getServiceDay().toDate());
			}
			return "";
		}

		/**
		 * Starts from the charge's service day and replaces it with any procedure rendering day
		 * that is earlier. For example, a service day on the 10th with procedures on the 8th and
		 * 12th gives the 8th.
		 */
		public Date getFirstServiceDate() {
			DayDate earliestDay = mChargeCopy.getServiceDay();
			for (InvoiceDocumentProcedure proc : mProcedureCopies) {
				DayDate renderDay = proc.getRenderingDay();
				earliestDay = (renderDay.before(earliestDay)) ? renderDay : earliestDay;	 
			}
			return DayDate.toDate(earliestDay);
		}
		
		/**
		 * Charge amounts are stored in cents; dividing by 100. yields dollars, e.g. 12550 becomes
		 * 125.5. The paid and transfer amounts below convert the same way.
		 */
		public Double getAmount() {
			return new Double(mChargeCopy.getChargeAmount() / 100.);
		}

		public Double getPaidAmount() {
			return new Double(mChargeCopy.getChargePaidAmount() / 100.);
		}

		public Double getTransferAmount() {
			return new Double(mChargeCopy.getChargeTransferAmount() / 100.);
		}

		public String getDescription() {
			return mChargeCopy.getChargeDescription();
		}

		public String getRenderingProviderID() {
			return mChargeCopy.getRenderingProviderFunderAssignedRefID();
		}

		public String getRenderingProviderNameFirst() {
			return mChargeCopy.getRenderingProviderName().getFirst();
		}

		public String getRenderingProviderNameMiddle() {
			return mChargeCopy.getRenderingProviderName().getMiddle();
		}

		public String getRenderingProviderNameLast() {
			return mChargeCopy.getRenderingProviderName().getLast();
		}

		public String getRenderingProviderNationalID() {
			return mChargeCopy.getRenderingProviderNationalRefID();
		}

		public String getRenderingProviderDesignations() {
			return mChargeCopy.getRenderingProviderDesignations();
		}

		public Boolean getDisplayRenderingProviderInDescription() {
			return new Boolean(mChargeCopy.isDisplayRenderingProviderInDescription());
		}

		public Integer getRenderingProviderIndex() {
			return mChargeCopy.getRenderingProviderIndex();
		}

		public String getRenderingProviderTypeAbbr() {
			return mChargeCopy.getRenderingProviderTypeAbbr();
		}

		public String getRenderingProviderProvince() {
			Address address = mChargeCopy.getRenderingProviderAddress();
			if (address != null) {
				return address.getProvince();
			} else {
				return null;
			}
		}

		public String getRenderingProviderLicensingBodyOID() {
			return mChargeCopy.getRenderingProviderLicensingBodyOID();
		}

		/**
		 * First secondary rendering provider: the procedure with the lowest provider index other
		 * than the charge's primary index. Returns null when none remain.
		 */
		public String getRenderingSecondaryProviderAID() {
			InvoiceDocumentProcedure[] procs = calculateRenderingSecondaryProviders();
			if (procs.length < 1) {
				return null;
			}
			return procs[0].getRenderingProviderID();
		}

		public String getRenderingSecondaryProviderATypeAbbr() {
			InvoiceDocumentProcedure[] procs = calculateRenderingSecondaryProviders();
			if (procs.length < 1) {
				return null;
			}
			return procs[0].getRenderingProviderTypeAbbreviation();
		}

		/**
		 * Same lookup as above, but returns the provider index boxed, or null when no secondary
		 * provider exists.
		 */
		public Integer getRenderingSecondaryProviderAIndex() {
			InvoiceDocumentProcedure[] procs = calculateRenderingSecondaryProviders();
			return (procs.length < 1) ? null : new Integer(procs[0].getRenderingProviderIndex());
		}

		/**
		 * Second secondary rendering provider, taken from position 1 of the sorted list. Returns
		 * null when fewer than two secondary procedures remain.
		 */
		public String getRenderingSecondaryProviderBID() {
			InvoiceDocumentProcedure[] procs = calculateRenderingSecondaryProviders();
			if (procs.length < 2) {
				return null;
			}
			return procs[1].getRenderingProviderID();
		}

		public String getRenderingSecondaryProviderBTypeAbbr() {
			InvoiceDocumentProcedure[] procs = calculateRenderingSecondaryProviders();
			if (procs.length < 2) {
				return null;
			}
			return procs[1].getRenderingProviderTypeAbbreviation();
		}

		public Integer getRenderingSecondaryProviderBIndex() {
			InvoiceDocumentProcedure[] procs = calculateRenderingSecondaryProviders();
			return (procs.length < 2) ? null : new Integer(procs[1].getRenderingProviderIndex());
		}

		/**
		 * Returns this charge's procedures for rendering providers other than the primary one, one
		 * per provider index, in ascending index order. Each A and B getter recomputes this on
		 * every call.
		 */
		private InvoiceDocumentProcedure[] calculateRenderingSecondaryProviders() {
			// get all procedures, sorted by the provider index.
			HashMap<Integer, InvoiceDocumentProcedure> procMap = new HashMap<Integer, InvoiceDocumentProcedure>(11);
			for (InvoiceDocumentProcedure proc : mChargeCopy.getProcedureCopies()) {
				// Keyed by provider index, so a later procedure with the same index replaces an
				// earlier one and one procedure per provider survives.
				procMap.put(new Integer(proc.getRenderingProviderIndex()), proc);		
			}
	
			Integer primaryProviderIndex = mChargeCopy.getRenderingProviderIndex();
			if (primaryProviderIndex != null) {
				// The primary provider is reported through the charge itself, so its index is
				// taken out. A null primary index leaves all entries in place.
				procMap.remove(primaryProviderIndex);
			}
			
			Collection<InvoiceDocumentProcedure> procs = procMap.values();
			InvoiceDocumentProcedure[] procArray = procs.toArray(new InvoiceDocumentProcedure[procs.size()]);
			
			// Zero or one entry needs no sorting and is returned as is.
			if (procArray.length < 2) {
				return procArray;
			}
			
			Arrays.sort(procArray, new Comparator<InvoiceDocumentProcedure>() {
				public int compare(InvoiceDocumentProcedure procA, InvoiceDocumentProcedure procB) {
					// Sorts ascending by provider index. For example, indexes 3 and 2 left after
					// removing primary 1 give [2, 3], so secondary A is index 2 and B is index 3.
					return procA.getRenderingProviderIndex() - procB.getRenderingProviderIndex();
				}
			});
			return procArray;
		}

		/**
		 * @return a list of Strings, each sting corresponding to a tax.
		 * The strings are the tax names.
		 * If getTaxTypeNames().size() == getTaxTypeAmounts().size(), then 
		 * first element in the list of tax amounts correspond to the first element in the list of taxes,
		 * the second element in the list of amounts to the second element in the list of taxes etc.
		 */
		public List<String> getTaxTypeNames() {
			InvoiceDocumentTax[] taxes = mChargeCopy.getTaxes();
			List<String> list = new ArrayList<String>(taxes.length);
			for (int i = 0; i < taxes.length; i++) {
				list.add(taxes[i].getTax().getTypeKey().getName());
			}
			return list;
		}

		/**
		 * Returns the position of the first tax whose name contains the given text. A blank name
		 * or no match gives -1. For example, names ["AX", "BY"] and "B" give 1. The position lines
		 * up with getTaxTypeAmounts.
		 */
		public int getTaxTypeIndex(String name) {
			if ( StringUtilities.isBlank(name) ) {
				return -1;
			}			
			List<String> taxNames = getTaxTypeNames();
			for ( int i=0; i < taxNames.size(); i++ ) {
				if ( taxNames.get(i).indexOf( name ) >=0 ) {
					return i;
				}
			}	
			return -1;
		}
		
		/**
		 * @return a list of Doubles, each sting corresponding to a tax amount.
		 * If getTaxTypeNames().size() == getTaxTypeAmounts().size(), then 
		 * first element in the list of tax amounts correspond to the first element in the list of taxes,
		 * the second element in the list of amounts to the second element in the list of taxes etc.
		 */
		public List<Double> getTaxTypeAmounts() {
			InvoiceDocumentTax[] taxes = mChargeCopy.getTaxes();
			List<Double> list = new ArrayList<Double>(taxes.length);
			for (int i = 0; i < taxes.length; i++) {
				list.add(new Double(taxes[i].getTax().getAmountInCents() / 100.));
			}
			return list;
		}

		/**
		 * Builds a new TaxPrintAdapter per tax on each call, so the dollar values reflect the tax
		 * data at that moment.
		 */
		public List<TaxPrintAdapter> getTaxes() {
			InvoiceDocumentTax[] taxes = mChargeCopy.getTaxes();
			List<TaxPrintAdapter> list = new ArrayList<TaxPrintAdapter>(taxes.length);
			for (int i = 0; i < taxes.length; i++) {
				list.add(new TaxPrintAdapter(taxes[i]));
			}
			return list;
		}

		public Double getAmountPlusTax() {
			return new Double(mChargeCopy.getChargeAmountPlusTax() / 100.);
		}

		public String getFeeCode() {
			return  mChargeCopy.getFeeCode();
		}

		/**
		 * Uses the single procedure when there is one, otherwise the first procedure's value.
		 * Returns null when the charge has no procedures; the service type getter below follows
		 * the same rule.
		 */
		public String getServicePlaceCodeName() {
			return  (mProcedureCopy == null) ? 
						(ArrayUtilities.isEmpty(mProcedureCopies) ? null : mProcedureCopies[0].getServicePlaceCodeName()) :
						mProcedureCopy.getServicePlaceCodeName();
		}

		public String getServiceTypeCodeName() {
			return  (mProcedureCopy == null) ? 
					(ArrayUtilities.isEmpty(mProcedureCopies) ? null : mProcedureCopies[0].getServerTypeCodeName()) :
					mProcedureCopy.getServerTypeCodeName();
		}
		
		/**
		 * Null for charges with zero or several procedures; getChargeCodeName reads the
		 * charge-level code instead.
		 */
		public String getProcedureCodeName() {
			return  (mProcedureCopy == null) ? null : mProcedureCopy.getProcedureCodeName();
		}

		public String getChargeCodeName() {
			return  mChargeCopy.getProcedureCodeName();
		}

		public String getChargeFeeCodeName() {
			return  mChargeCopy.getProcedureFeeCodeName();
		}

		/**
		 * Returns an empty string in all cases.
		 */
		public String getCodeDescription() {
			return "";			
		}
		
		/**
		 * Returns an empty mutable list when there is not exactly one procedure. Otherwise returns
		 * a fixed-size list view over the procedure's modifier array.
		 */
		public List<String> getProcedureModifierCodeNames() {
			return  (mProcedureCopy == null) ? new ArrayList<String>() : 
					Arrays.asList( mProcedureCopy.getProcedureModCodeNames() );
		}

		/**
		 * The numbered modifier getters give positions 0 to 3 of the single procedure's modifier
		 * names. Each returns null when that position is absent or there is no single procedure.
		 */
		public String getProcedureModifierCodeName0() {
			if (mProcedureCopy == null) {
				return null;
			}
			String[] names = mProcedureCopy.getProcedureModCodeNames();
			return (names.length > 0) ? names[0] : null;
		}

		public String getProcedureModifierCodeName1() {
			if (mProcedureCopy == null) {
				return null;
			}
			String[] names = mProcedureCopy.getProcedureModCodeNames();
			return (names.length > 1) ? names[1] : null;
		}

		public String getProcedureModifierCodeName2() {
			if (mProcedureCopy == null) {
				return null;
			}
			String[] names = mProcedureCopy.getProcedureModCodeNames();
			return (names.length > 2) ? names[2] : null;
		}

		public String getProcedureModifierCodeName3() {
			if (mProcedureCopy == null) {
				return null;
			}
			String[] names = mProcedureCopy.getProcedureModCodeNames();
			return (names.length > 3) ? names[3] : null;
		}

		/**
		 * Quantity of the single procedure when there is one, else the charge's own quantity,
		 * boxed as a Double.
		 */
		public Double getQuantity() {
			return new Double((mProcedureCopy == null) ? mChargeCopy.getQuantity() : mProcedureCopy.getQuantity());
		}

		public List<String> getIcdCodeNames() {
			return  (mProcedureCopy == null) ? new ArrayList<String>() : 
					Arrays.asList( mProcedureCopy.getIcdCodeNames() );
		}

		/**
		 * False whenever the charge does not have exactly one procedure.
		 */
		public boolean getIsEmergency() {
			return  (mProcedureCopy == null) ? false : mProcedureCopy.isEmergency() ;
		}

		/**
		 * This method returns the name of the quantity measure type ("minutes", "microseconds" etc.)
		 * being charged. 
		 */
		public String getQuantityMeasureTypeName() {
			return  (mProcedureCopy == null) ? null : mProcedureCopy.getMeasureName();
		}

		/**
		 * This method returns the abbreviation of the quantity measure type ("mn", "ms" etc.)
		 * being charged. 
		 */
		public String getQuantityMeasureTypeAbbreviation() {
			return  (mProcedureCopy == null) ? null : mProcedureCopy.getMeasureAbbrev();
		}

		public String getExternalFacilityName() {
			// Simple form of the single procedure's external facility name, or null when there is
			// not exactly one procedure.
			return (mProcedureCopy == null) ? null : mProcedureCopy.getExternalFacilityName().getSimple();
		}

		/**
		 * Each transfer is wrapped with the rendering provider kept in its description (flag
		 * false) and with this charge's date format.
		 */
		public List<TransferTransPrintAdapter> getTransfers() {
			IBasicTransferTran[] transfers = mChargeCopy.getTransferTrans();
			List<TransferTransPrintAdapter> list = new ArrayList<TransferTransPrintAdapter>(transfers.length);
			for (int i = 0; i < transfers.length; i++) {
				list.add(new TransferTransPrintAdapter(transfers[i], false, mDateFormat));
			}
			return list;
		}

		/**
		 * Same wrapping, applied to the transfers of other funders on this charge.
		 */
		public List<TransferTransPrintAdapter> getTransfersOfOtherFunders() {
			IBasicTransferTran[] transfers = mChargeCopy.getTransferTransOfOtherFunders();
			List<TransferTransPrintAdapter> list = new ArrayList<TransferTransPrintAdapter>(transfers.length);
			for (int i = 0; i < transfers.length; i++) {
				list.add(new TransferTransPrintAdapter(transfers[i], false, mDateFormat));
			}
			return list;
		}

		/**
		 * Wraps every procedure of the charge, not just the single one, in the charge's own order.
		 */
		public List<ProcedurePrintAdapter> getProcedures() {
			List<ProcedurePrintAdapter> list = new ArrayList<ProcedurePrintAdapter>();
			for (InvoiceDocumentProcedure proc : mProcedureCopies) {
				list.add(new ProcedurePrintAdapter(proc, mDateFormat));
			}
			return list;
		}
		
		/**
		 * Converts the charge's anatomical position to text through AnatomicalPosition.toString,
		 * which receives the value even when it is null.
		 */
		public String getPlacementPosition() {
			AnatomicalPosition pos = mChargeCopy.getPlacementPosition();
			return AnatomicalPosition.toString(pos);
		}

		public String getSerialNumber() {
			return mChargeCopy.getSerialNumber();
		}
				
	}

	/**
	 * Takes a snapshot of one tax's name, rate, amount and transfer amount at construction.
	 * Amounts are converted from cents to dollars; the rate is kept as stored.
	 */
	public static class TaxPrintAdapter implements Serializable {
		
		static final long serialVersionUID = 0;

		private String mName;
		private Double mRate;
		private Double mAmount;
		private Double mTransferAmount;

		public TaxPrintAdapter(InvoiceDocumentTax tax) {
			mName = tax.getTax().getTypeKey().getName();
			mRate = new Double(tax.getTax().getRate());
			mAmount = new Double(tax.getTax().getAmountInCents() / 100.);
			mTransferAmount = new Double(tax.getTransferTaxAmount() / 100.);
		}		
	
		public Double getAmount() {
			return mAmount;
		}
		
		public String getName() {
			return mName;
		}
		
		public Double getRate() {
			return mRate;
		}		
		
		public Double getTransferAmount() {
			return mTransferAmount;
		}
	}

	/**
	 * Wraps one procedure for a procedure row and formats its rendering day with the supplied date
	 * format.
	 */
	public static class ProcedurePrintAdapter implements Serializable {
	
		static final long serialVersionUID = 0;
	
		private InvoiceDocumentProcedure mProcedureCopy;
		private DateFormat mDateFormat;
		
		public ProcedurePrintAdapter(InvoiceDocumentProcedure procedureCopy, DateFormat dateFormat) {
			mProcedureCopy = procedureCopy;
			mDateFormat = dateFormat;
		}

		public String getRenderingProviderTypeAbbr() {
			return  mProcedureCopy.getRenderingProviderTypeAbbreviation();
		}

		public String getRenderingProviderID() {
			return  mProcedureCopy.getRenderingProviderID();
		}

		public Integer getProcedureKeyID() {
			return new Integer(mProcedureCopy.getProcedureKeyID());
		}

		public Date getServiceDate() {
			return DayDate.toDate(mProcedureCopy.getRenderingDay());
		}

		/**
		 * Returns an empty string when the procedure has no rendering day.
		 */
		public String getServiceProvidedFormattedDate() {
			DayDate serviceDay = mProcedureCopy.getRenderingDay();
			return (serviceDay == null) ? "" : mDateFormat.format(DayDate.toDate(serviceDay));
		}

		/**
		 * Joins the code description with each modifier description using "; ". For example, code
		 * C with modifiers M1 and M2 gives "C; M1; M2".
		 */
		public String getDescription() {
			StringBuffer buf = new StringBuffer( mProcedureCopy.getProcedureCodeDescription() );
			String[] modDescriptions = mProcedureCopy.getProcedureModCodeDescriptions();
			if (modDescriptions != null) {
				for (int i = 0; i < modDescriptions.length; i++) {
					buf.append("; ");
					buf.append(modDescriptions[i]);
				}
			}
			return buf.toString();
		}

		public Integer getRenderingProviderIndex() {
			return new Integer(mProcedureCopy.getRenderingProviderIndex());
		}

		public String getProcedureCodeDescription() {
			return mProcedureCopy.getProcedureCodeDescription();
		}

		public String getProcedureCodeName() {
			return mProcedureCopy.getProcedureCodeName();
		}
	
		public String getProcedureFeeCodeName() {
			return mProcedureCopy.getProcedureFeeCodeName();
		}

		/**
		 * Exposes only the first modifier name, or null when the procedure has none.
		 */
		public String getProcedureModifierCodeName0() {
			String[] names = mProcedureCopy.getProcedureModCodeNames();
			return (names.length > 0) ? names[0] : null;
		}

		public Double getQuantity() {
			return new Double(mProcedureCopy.getQuantity());
		}

		public String getQuantityMeasureTypeName() {
			return mProcedureCopy.getMeasureName();
		}

		/**
		 * This method returns the abbreviation of the quantity measure type ("mn", "ms" etc.)
		 * being charged. 
		 */
		public String getQuantityMeasureTypeAbbreviation() {
			return  mProcedureCopy.getMeasureAbbrev();
		}



	}

	/**
	 * Pairs an ICD code name with its description. Instances are built by getTreatmentPlanIcdCodes
	 * through the package-private constructor.
	 */
	public static class IcdCodePrintAdapter implements Serializable {

		static final long serialVersionUID = 0;

		String mName;
		String mDescription;
		
		IcdCodePrintAdapter(String name, String desc) {
			mName = name;
			mDescription  = desc;
		}
		
		public String getDescription() {
			return mDescription;
		}

		public String getName() {
			return mName;
		}

	}

	/**
	 * Copies one rendering provider's index, name parts and identifiers at construction, so later
	 * getters read plain fields.
	 */
	public static class ProviderPrintAdapter implements Serializable {
		
		static final long serialVersionUID = 0;

		Integer mIndex;
		String mFirstName;
		String mMiddleName;
		String mLastName;
		String mNationalID;
		String mFunderAssignedID;
		String mCLIA;
		String mTypeAbbreviation;

		ProviderPrintAdapter(InvoiceDocumentResource proCopy) {
			mIndex = new Integer(proCopy.getIndex());
			// A personal name fills first, middle and last. An organization name goes into the
			// last-name field with empty first and middle, so getName still yields a PersonalName.
			if (proCopy.getName().isPersonal()) {
				mFirstName = proCopy.getName().getFirst();
				mMiddleName = proCopy.getName().getMiddle();
				mLastName = proCopy.getName().getLast();
			} else {
				mFirstName = "";
				mMiddleName = "";
				mLastName = proCopy.getName().getSimple();
			}
			mNationalID = proCopy.getNationalID();
			mFunderAssignedID = proCopy.getFunderAssignedID();
			mCLIA = proCopy.getCLIA();
			mTypeAbbreviation = proCopy.getTypeAbbreviation();
		}

		/**
		 * Builds a new PersonalName on each call from the stored parts, with a null first
		 * argument.
		 */
		public PersonalName getName() {
			return new PersonalName(null, mFirstName, mMiddleName, mLastName);
		}

		public String getFirstName() {
			return mFirstName;
		}

		public String getFunderAssignedID() {
			return mFunderAssignedID;
		}

		public Integer getIndex() {
			return mIndex;
		}

		public String getLastName() {
			return mLastName;
		}

		public String getMiddleName() {
			return mMiddleName;
		}

		public String getNationalID() {
			return mNationalID;
		}

		public String getCLIA() {
			return mCLIA;
		}

		public String getTypeAbbreviation() {
			return mTypeAbbreviation;
		}

	}

	/**
	 * Describes one funder on the invoice: its name, its pay plan copy and its transfer
	 * transactions. Totals are returned in dollars, with per-category breakdowns.
	 */
	public static class FunderPrintAdapter implements Serializable {

		static final long serialVersionUID = 0;

		String mFunderName;
		List<IBasicTransferTran> mTransferList;
		List<TransferTransPrintAdapter> mTransferPrintAdapterList;
		InvoiceDocumentPayPlan mPayPlanCopy;
		
		/**
		 * Used for the invoiced funder, which carries no transfer list. The null date format goes
		 * unused because the transfer list ends up empty.
		 */
		FunderPrintAdapter(String funderName, InvoiceDocumentPayPlan payPlanCopy) {
			this(funderName, null, payPlanCopy, null);
		}

		FunderPrintAdapter(String funderName, List<IBasicTransferTran> transferList, InvoiceDocumentPayPlan payPlanCopy, DateFormat dateFormat) {
			mFunderName = funderName;
			// A null list becomes an empty one, so the totals and category methods have a list to
			// iterate.
			transferList = (transferList == null) ?  new ArrayList<IBasicTransferTran>() : transferList;
			mTransferList = transferList;
			mPayPlanCopy = payPlanCopy;
			mTransferPrintAdapterList = new ArrayList<TransferTransPrintAdapter>(transferList.size());
			Iterator<IBasicTransferTran> it = transferList.iterator();
			while ( it.hasNext() ) {
				// Each transfer is wrapped once here; getTransfers returns this same list on every
				// call.
				mTransferPrintAdapterList.add(new TransferTransPrintAdapter(it.next(), false, dateFormat));
			}

		}

		public String getFunderName() {
			return mFunderName;
		}
		
		/**
		 * Sums only positive transfer amounts in cents, then converts to dollars. For example,
		 * amounts 500, -200 and -100 give 5.0.
		 */
		public Double getDebitAmountTotal() {
			IBasicTransferTran next;
			int total = 0;
			Iterator<IBasicTransferTran> it = mTransferList.iterator();
			while ( it.hasNext() ) {
				next = it.next();
				if (next.getAmount() > 0) {
					total += next.getAmount();
				}
			}
			return new Double(total / 100.);
		}

		/**
		 * Sums the magnitudes of negative amounts, so the result is positive. For example, amounts
		 * 500, -200 and -100 give 3.0.
		 */
		public Double getCreditAmountTotal() {
			IBasicTransferTran next;
			int total = 0;
			Iterator<IBasicTransferTran> it = mTransferList.iterator();
			while ( it.hasNext() ) {
				next = it.next();
				if (next.getAmount() < 0) {
					total -= next.getAmount();
				}
			}
			return new Double(total / 100.);
		}
		
		/**
		 * Counts only tax transfers with negative amounts and returns their magnitude. For
		 * example, tax transfers of -150 and 40 give 1.5.
		 */
		public Double getDebitTaxAmountTotal() {
			IBasicTransferTran next;
			int total = 0;
			Iterator<IBasicTransferTran> it = mTransferList.iterator();
			while ( it.hasNext() ) {
				next = it.next();
				// type 1 is a tax transfer
				if (next.getType() == AccountEntry.TRANSFER_TAX_TRAN_TYPE
						&& next.getAmount() < 0) {
					total -= next.getAmount();
				}
			}
			return new Double(total / 100.);
		}
		public String getFunderReferenceID() {
			return mPayPlanCopy.getFunderReferenceID();
		}

		public String getFunderBranchReferenceID() {
			return mPayPlanCopy.getFunderBranchReferenceID();
		}
		public String getFunderCategory() {
			return mPayPlanCopy.getFunderCategory();
		}
		/**
		 * Returns the same funder reference ID as getFunderReferenceID.
		 */
		public String getFunderExternalID() {
			return mPayPlanCopy.getFunderReferenceID();
		}
		
		/**
		 * Returns one total per entry of HCAI_CHARGE_CATEGORY_NAMES, indexed by the transfer's
		 * rendering provider type; unmatched types land in the last slot. With credits selected, a
		 * "PT" transfer of -50.0 and an unmatched transfer of 20.0 give [0, 50, 0, 0]. With debits
		 * selected, they give [0, 0, 0, 20].
		 */
		private double[] getAmountsByType(boolean isReturnCredits, boolean isReturnDebits) {
			double[] catTotals = new double[HCAI_CHARGE_CATEGORY_NAMES.length];
			double transferAmt;
			for( TransferTransPrintAdapter transfer : getTransfers() ) {
				int catIndex = getChargeCategoryIndexFromCode(transfer.getRenderingProviderTypeAbbr());				
				// getNet already returns dollars, so these category totals are in dollars, not
				// cents.
				transferAmt = transfer.getNet();
				if (transferAmt < 0 && isReturnCredits) { 
					catTotals[catIndex] -= transferAmt;
				}
				if (transferAmt > 0 && isReturnDebits) { 
					catTotals[catIndex] += transferAmt;
				}				
			}
			return catTotals;
		}
		
		/**
		 * Formats the name as "last, first", e.g. last L and first F give "L, F". Returns null
		 * when the pay plan or the name is missing.
		 */
		public String getPlanHolderName() {
			if (mPayPlanCopy == null) {
				return null;
			}
			PersonalName name = mPayPlanCopy.getPlanHolderName();
			if (name == null) {
				return null;
			}
			return name.getLast() + ", " + name.getFirst();
		}
		
		public PersonalName getPlanHolderPersonalName() {
			if (mPayPlanCopy == null) {
				return null;
			}
			PersonalName name = mPayPlanCopy.getPlanHolderName();
			if (name == null) {
				return null;
			}
			return name;
		}
		
		public String getPlanHolderNameFirst() {
			return (mPayPlanCopy == null) ? null : mPayPlanCopy.getPlanHolderName().getFirst();
		}

		public String getPlanHolderNameLast() {
			return (mPayPlanCopy == null) ? null : mPayPlanCopy.getPlanHolderName().getLast();
		}

		public String getPlanHolderNameMiddle() {
			return (mPayPlanCopy == null) ? null : mPayPlanCopy.getPlanHolderName().getMiddle();
		}

		public String getPlanHolderPolicyNumber() {
			return (mPayPlanCopy == null) ? null : mPayPlanCopy.getPolicyID();
		}

		/**
		 * A date of birth whose year is after the current year is treated as missing and gives
		 * null.
		 */
		public Date getPlanHolderDOB() {
			DayDate day = (mPayPlanCopy == null) ? null : mPayPlanCopy.getPlanHolderDOBDay();
			if ( day != null && day.getYear() > Calendar.getInstance().get(Calendar.YEAR) ) {
	    		day = null;
	    	}
			return (day == null) ? null : day.toDate();
		}

		public Integer getPlanHolderGenderCode() {
			return (mPayPlanCopy == null) ? null : new Integer( mPayPlanCopy.getPlanHolderGenderCode() );
		}

		public String getEmployerName() {
			return (mPayPlanCopy == null) ? null : mPayPlanCopy.getEmployerName();
		}

		public String getPlanName() {
			return (mPayPlanCopy == null) ? null : mPayPlanCopy.getPlanTypeName();
		}

		public String getPlanHolderMemberID() {
			return (mPayPlanCopy == null) ? null : mPayPlanCopy.getMemberID();
		}

		public List<TransferTransPrintAdapter> getTransfers() {
			return mTransferPrintAdapterList;
		}

		public Integer getPatientRelationshipToPlanHolder() {
			return new Integer(mPayPlanCopy.getPatientRelationToPlanHolder());
		}

		public String getDependentID() {
			return "";
		}

		/**
		 * Category credit totals as positive dollars in category order; getDebitAmountsByType
		 * returns the matching debit list.
		 */
		public List<Double> getCreditAmountsByType() {
			double[] catTotals = getAmountsByType(true, false);
			return toList(catTotals);
		}
		
		public List<Double> getDebitAmountsByType() {
			double[] catTotals = getAmountsByType(false, true);
			return toList(catTotals);
		}
		
		/**
		 * Returns the provider type of the first transfer whose type matches none of the category
		 * codes. Returns null when every transfer matches one.
		 */
		public String getNetAmountOtherDescription() {
			for( TransferTransPrintAdapter transfer : getTransfers() ) {
				int catIndex = getChargeCategoryIndexFromCode(transfer.getRenderingProviderTypeAbbr());				
				if (catIndex ==3) { return transfer.getRenderingProviderTypeAbbr(); }
			}
			return null;	
		}
		
		private  List<Double> toList(double[] array) {
			List<Double> list = new ArrayList<Double>(array.length);
			for (double element : array) {
				list.add(new Double(element));
			}
			return list;
		}

		/**
		 * Matches against HCAI_CHARGE_CATEGORY_CODES, ignoring case. With no match it returns the
		 * code count, 3, which is the index of the last category name. A null code also yields 3.
		 */
		private static int getChargeCategoryIndexFromCode(String code) {
			for (int i = 0; i < HCAI_CHARGE_CATEGORY_CODES.length; i++) {
				if (HCAI_CHARGE_CATEGORY_CODES[i].equalsIgnoreCase(code)) {
					return i;
				}
			}
			return HCAI_CHARGE_CATEGORY_CODES.length;
		}

		public boolean isPublicFunder() {
			return mPayPlanCopy.isPublic();
		}

		/**
		 * Layout names are stored as one "|"-separated string, and the match is exact and
		 * case-sensitive. For example, "A|B" contains "B" but not "b". Returns false when no names
		 * are stored.
		 */
		public boolean hasEInvoiceLayoutName(String eInvoiceLayoutName) {
			boolean hasEInvoiceLayoutName = false;
			if (mPayPlanCopy.getEInvoiceLayoutNames()!=null) {
				String[] eInvoiceLayoutNames = StringUtilities.split(mPayPlanCopy.getEInvoiceLayoutNames(), "|");				
				for (int i = 0; i < eInvoiceLayoutNames.length; i++) {
					if (eInvoiceLayoutNames[i].equals(eInvoiceLayoutName))	{
						hasEInvoiceLayoutName = true;
						return hasEInvoiceLayoutName;
					}
				}
			}
			return hasEInvoiceLayoutName;
		}

	}

	/**
	 * Wraps one transfer transaction for display; amounts read through getNet are in dollars.
	 */
	public static class TransferTransPrintAdapter implements Serializable {

		static final long serialVersionUID = 0;

		private IBasicTransferTran mTransferTran;
		private DateFormat mDateFormat;
		/**
		 * When true, getServiceDescription leaves out the rendering provider. All constructions in
		 * this file pass false.
		 */
		private boolean mIgnoreRenderingProForDescription;

		public TransferTransPrintAdapter(IBasicTransferTran transferTran, boolean ignoreRenderingPro, 
						DateFormat dateFormat) {
			mTransferTran = transferTran;
			mDateFormat = dateFormat;
			mIgnoreRenderingProForDescription = ignoreRenderingPro;
		}
		
		/**
		 * Compares the transfer type with AccountEntry.TRANSFER_TAX_TRAN_TYPE.
		 */
		public boolean isTaxTransfer() {
			if (mTransferTran.getType() == AccountEntry.TRANSFER_TAX_TRAN_TYPE) {
				return true;
			}else {
				return false;
			}
		}

		/**
		 * Returns an empty string when the transfer has no service date; otherwise formats it with
		 * the supplied date format.
		 */
		public String getServiceProvidedFormattedDate() {
			Date sDate = mTransferTran.getServiceDate();
			return (sDate == null) ? "" : mDateFormat.format(mTransferTran.getServiceDate());
		}

		/**
		 * Starts with the charge description. Tax transfers add the tax name in parentheses, e.g.
		 * "D (T)". For other transfers, unless the flag is set, a transfer marked to show its
		 * provider adds " by " and the provider name, then any non-blank designations and funder
		 * reference, e.g. "D by F L, DES, R".
		 */
		public String getServiceDescription() {
			StringBuffer buf = new StringBuffer();
			byte tranType = mTransferTran.getType();
			buf.append( mTransferTran.getChargeDescription() );
			if (tranType == 1) {
				TransferTaxTran taxTransfer = (TransferTaxTran)mTransferTran;
				buf.append(" (");
				buf.append(taxTransfer.getTaxTypeName());
				buf.append(')');
			} else if (! mIgnoreRenderingProForDescription) {
				// Non-tax transfers are cast to TransferTran here, so this branch requires that
				// concrete type.
				TransferTran transferTran = (TransferTran)mTransferTran;
				if (transferTran.isDisplayRenderingProvider()) {
					buf.append(" by ");
					buf.append(renderName(transferTran.getRenderingProviderName(), false));
					String desig = transferTran.getRenderingProviderDesignations();
					if (! StringUtilities.isBlank(desig)) {
						buf.append(", ");
						buf.append(desig);						
					}
					String refID = transferTran.getFunderAssignedProviderRefID();
					if (! StringUtilities.isBlank(refID)) {
						buf.append(", ");
						buf.append(refID);						
					}
				}				
			}
			return buf.toString();
		}

		public Double getGross() {
			return new Double(mTransferTran.getInfoAmount());
		}

		/**
		 * Transfer amounts are in cents; this converts them to dollars, e.g. -2500 gives -25.0.
		 */
		public Double getNet() {
			return new Double(mTransferTran.getAmount() / 100.);
		}

		public String getFeeCode() {
			return  mTransferTran.getFeeCode();
		}

		public EntityDBKey getFunderKey() {
			return mTransferTran.getOwnerKey();
		}

		public String getRenderingProviderTypeAbbr() {
			return mTransferTran.getRenderingProviderTypeAbbr();
		}

		/**
		 * True when the transfer status equals AccountEntry.CANCELLED_STATUS.
		 */
		public Boolean getIsCancelled() {
			return new Boolean(mTransferTran.getStatus() == AccountEntry.CANCELLED_STATUS);
		}


	}

	/**
	 * Lazily filled caches. Each stays null until its getter first runs and is then returned
	 * unchanged, so they assume the document's charges and transfers do not change afterwards.
	 */
	private String[] mTotalTaxLines = null;
	private String mGrossTotalTaxLines = null;
	private Double mTotalNetTaxAmount = null;
	private List<TaxPrintAdapter> mChargesTotalTaxesList = null;
	private Double mTotalClinicChargeNonTaxAmount = null;
	private Double mPreAuthFrameworkTotalAmount = null;
	private Double mPreAuthFrameworkTotalTaxAmount = null;
	/**
	 * Shared by all instances. It is fixed to exactly two decimals and otherwise follows the
	 * default locale's number style.
	 */
	private static final NumberFormat sDollarFormat = NumberFormat.getInstance();
	private static final char DASH = '-';
	static {
		sDollarFormat.setMinimumFractionDigits(2);
		sDollarFormat.setMaximumFractionDigits(2);
	}

	
	/**
	 * Orders adapters by invoice sequence number, with nulls first. For example, numbers 7 and 3
	 * compare as 4, placing 3 before 7.
	 */
	public static final Comparator<InvoicePrintAdapter> BY_INVOICE_NUMBER = 
			new Comparator<InvoicePrintAdapter>() {		 
			    public int compare(InvoicePrintAdapter adapterA, InvoicePrintAdapter adapterB) {
			    	if (adapterA == null) {
			    		return (adapterB == null) ? 0 : -1;
			    	}
			    	if (adapterB == null) {
			    		return 1;
			    	}
			        Integer numA = adapterA.getInvoiceNumber();
			        Integer numB = adapterB.getInvoiceNumber();
					return numA.intValue() - numB.intValue();
			    }
	    	};

	
	/**
	 * Converts cents to a two-decimal dollar string, e.g. 123456 gives "1,234.56" under a locale
	 * that groups digits with commas.
	 */
	static String toDollarString(int cents) {
		double dollars = cents / 100.;
		return sDollarFormat.format(dollars);
	}

	/**
	 * Lists non-fax numbers first and then fax numbers, one per line with their type names. The
	 * result starts with a line separator when anything was written; a null array gives an empty
	 * string.
	 */
	static String toStringWithLineSeparators(PhoneNumber[] phoneNumbers) {
		if (phoneNumbers == null) {
			return "";
		}
		StringBuffer typeAndNumber = new StringBuffer(50);
		appendPhoneNumbers(typeAndNumber, phoneNumbers, true, false);
		appendPhoneNumbers(typeAndNumber, phoneNumbers, true, true);
		if (typeAndNumber.length() > 0) {
			// Prepends the separator so the phone block begins on its own line after whatever text
			// precedes it.
			typeAndNumber.insert(0, StringUtilities.LINE_SEPARATOR);
		}
		return typeAndNumber.toString();
	}

	/**
	 * Replaces every dot with a comma when the layout code contains "FR", e.g. "12.5" becomes
	 * "12,5". Any other layout code, or a null one, leaves the text unchanged.
	 */
	private static String localeFormattedNumber(String layoutCodeName, String numberString) {
	    if (layoutCodeName != null) {	        	            
	        numberString = (layoutCodeName.contains("FR")) ? numberString.replace(".", ",") : numberString;
	    }
	    return numberString;
	}
	
	private static void appendPhoneNumbers(StringBuffer buf, PhoneNumber[] phoneNumbers, boolean includeType, boolean addFax) {		
		// Starts true when the buffer already holds numbers from an earlier call, so the fax block
		// is separated from the regular block.
		boolean needLineSep = buf.length() > 0;
		for (int i = 0; i < phoneNumbers.length; i++) {
			PhoneNumber next = phoneNumbers[i];
			boolean isFax = next.isFax();
			// Selects fax numbers when addFax is true and non-fax numbers when it is false.
			if ((isFax && addFax) || (!isFax && !addFax)) {
				if (needLineSep) {
					buf.append(StringUtilities.LINE_SEPARATOR);
				}
				appendPhoneNumber(buf, next, includeType);
				needLineSep = true;
			}
		}
	}

	/**
	 * Returns the first fax or first non-fax number in array order, or null when none matches.
	 */
	private static PhoneNumber findFirstPhone(PhoneNumber[] phones, boolean isFax) {
		for (PhoneNumber phone : phones) {
			if (isFax) {
				if (phone.isFax()) {
					return phone;
				}
			} else {
				if (!phone.isFax()) {
					return phone;
				}
			}
		}
		return null;
	}

	private static void appendPhoneNumber(StringBuffer buf, PhoneNumber phone, boolean includeType) {
		if (includeType) {
			buf.append( phone.getType().getName() );
			buf.append(": ");
		}
		buf.append( formatPhoneNumber(phone) );
	}

	/**
	 * Formats the number as area code, a dash, the subscriber number, two spaces and the
	 * extension. A null number gives an empty string.
	 */
	static String formatPhoneNumber(PhoneNumber phoneNumber) {
		if (phoneNumber == null) {
			return "";
		}
		StringBuffer text = new StringBuffer(12);
		text.append( phoneNumber.getAreaCode() );
		text.append(DASH);
		text.append( phoneNumber.getSubscriberNumber() );
		text.append("  ");
		text.append(phoneNumber.getExtension());
		return text.toString();
	}


	/**
	 * Wraps a personal name in an EntityName so both overloads share one formatting rule.
	 */
	static String renderName(PersonalName name, boolean lastNameFirst) {
		if (name == null) {
			return "";
		}
		return renderName(new EntityName(name), lastNameFirst);
	}

	/**
	 * Organization names print in their simple form. Personal names print as "last, first middle"
	 * when last-name-first is requested. Otherwise first, middle and last are joined with a space
	 * after each non-blank first and middle part, e.g. first F, empty middle and last L give "F
	 * L".
	 */
	static String renderName(EntityName name, boolean lastNameFirst) {
		if (name == null) {
			return "";
		}
		if (! name.isPersonal()) {
			return name.getSimple();			
		}
		String first = name.getFirst();
		String last = name.getLast();
		String mid = name.getMiddle();
		return lastNameFirst ? 
				last + ", " + first + " " + mid :
				first + ((first != null && first.trim().length() != 0) ? " " : "") + mid +
						((mid != null && mid.trim().length() != 0) ? " " : "") + last;
	}

	static String renderStreetAddress(Address address) {
		StringBuffer streetLine = new StringBuffer(50);
		if (address.getStreetAddress1().trim().length() > 0) {
			streetLine.append( address.getStreetAddress1() );
		}
		if (address.getStreetAddress2().trim().length() > 0) {
			streetLine.append(  StringUtilities.LINE_SEPARATOR + address.getStreetAddress2());
		}
		return streetLine.toString();
	}

	/**
	 * Builds "city province  postal", with one space after the city and two spaces before the
	 * postal code.
	 */
	static String renderCityAddress(Address address) {
		StringBuffer cityLine = new StringBuffer(50);
		cityLine.append( address.getCity() );
		cityLine.append(' ');
		cityLine.append( address.getProvince() );
		cityLine.append("  ");
		cityLine.append( address.getPostalCode() );
		return cityLine.toString();
	}

	/**
	 * Transfer rendering provider types are matched against these codes. The names array has one
	 * extra entry, used for any type not in the codes.
	 */
	public static final String[] HCAI_CHARGE_CATEGORY_CODES  = {"DC", "PT", "MT"};
	public static final String[] HCAI_CHARGE_CATEGORY_NAMES = {"Chiropractic", "Physiotherapy", "MassageTherapy",
													"OtherService"};

    /**
     * Collects the ICD code names of all procedures on all charges, with duplicates removed. The
     * order of the result follows the HashSet and is unspecified.
     */
    private static String[] calculateIcdCodeNames(InvoiceDocumentCharge[] chargesCopies) {
		HashSet<String> nameSet = new HashSet<String>(19);
        for (InvoiceDocumentCharge charge : chargesCopies) {
	        InvoiceDocumentProcedure[] procs = charge.getProcedureCopies();
	        if (procs == null || procs.length == 0) {
	            continue;
	        }
	        for (InvoiceDocumentProcedure proc : procs) {
	            String[] icdCodeNames = proc.getIcdCodeNames();
	            nameSet.addAll( Arrays.asList(icdCodeNames) );
	        }
	    }
		return nameSet.toArray(new String[nameSet.size()]);
	}

	/**
	 * Uses the clinic's default location when no location is given or when the location is set to
	 * always print the default address.
	 */
	public static Address calculateOrganizationAddressToPrint(Clinic clinic, ClinicLocation location) {
		if (location == null || location.isAlwaysUseDefaultLocationAddressOnPrintedDocument()) {
			ClinicLocation loc = clinic.getDefaultLocation(); 
			return loc.getAddress();
		}
		return location.getAddress();
	}

	/**
	 * Phone numbers follow the same location choice as the address.
	 */
	public static PhoneNumber[] calculateOrganizationPhoneNumbersToPrint(Clinic clinic, ClinicLocation location) {
		if (location == null || location.isAlwaysUseDefaultLocationAddressOnPrintedDocument()) {
			ClinicLocation loc = clinic.getDefaultLocation(); 
			return loc.getPhoneNumbers();
		}
		return location.getPhoneNumbers();
	}

	/**
	 * Returns the location name when the location is set to use it on printed documents, otherwise
	 * the clinic name.
	 */
	public static String calculateOrganizationName(Clinic clinic, ClinicLocation location) {
		if (location.isUseClinicLocationNameOnPrintedDocument()) {
			return location.getName();
		}
		return clinic.getName();
	}

	private InvoiceAdvice mAdvice;
	private InvoiceDocument mDocument;
	private String mOrganizationName;
	private ClinicLocation mOrganizationClinicLocation;
	private Address mOrganizationAddress;
	private PhoneNumber[] mOrganizationPhoneNumbers;
	private Address mFunderAddress;
	private Address mPatientAddress;
	private Address mPlanHolderAddress;
	/**
	 * Fixed year-month-day pattern for the String date getters, separate from the configurable
	 * mDateFormat.
	 */
	private SimpleDateFormat mDateFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd");
	private DateFormat mDateFormat;
	private DateFormat mDateTimeFormat;
	private String mEAgentSubmitterExternalID;
	/**
	 * Passed in at construction and returned as is; the setter below can replace it later.
	 */
	private int mEAgentNextEInvoiceSubmissionRecordExternalID;
	private ProcedureCodeTranslator mProcedureCodeTranslator;
	private String[] mIcdCodeNames;

	/**
	 * Organization name, address and phone numbers are resolved once here from the clinic and
	 * location. The patient, funder and plan holder addresses are read from the document.
	 */
	public InvoicePrintAdapter(Clinic clinic, ClinicLocation organizationClinicLocation, 
			InvoiceAdvice advice, InvoiceDocument document, ProcedureCodeTranslator translator, 
			DateFormat dateFormat, DateFormat dateTimeFormat, 
			String eAgentSubmitterExternalID, int eAgentNextEInvoiceSubmissionRecordExternalID) {
		
		mOrganizationName = calculateOrganizationName(clinic, organizationClinicLocation);
		mOrganizationClinicLocation = organizationClinicLocation;
		mOrganizationAddress = calculateOrganizationAddressToPrint(clinic, organizationClinicLocation);
		mOrganizationPhoneNumbers = calculateOrganizationPhoneNumbersToPrint(clinic, organizationClinicLocation);
		mPatientAddress = document.getPatientAddress();
		mFunderAddress = document.getFunderAddress();
		mPlanHolderAddress = document.getPlanHolderAddress();
		mAdvice = advice;
		mDocument = document;
		// DateFormat instances keep mutable state, so the adapter clones the caller's format and
		// works on its own copy. The date-time format is stored without cloning.
		mDateFormat = (DateFormat)dateFormat.clone();
		mDateTimeFormat = dateTimeFormat;
		mEAgentSubmitterExternalID = eAgentSubmitterExternalID;
		mEAgentNextEInvoiceSubmissionRecordExternalID = eAgentNextEInvoiceSubmissionRecordExternalID;
		mProcedureCodeTranslator = translator;

		
		// ICD names are collected once, so getProcedureIcdCodeNames returns the same set on every
		// call.
		mIcdCodeNames = calculateIcdCodeNames( document.getChargeCopies() );
	}
	
	/**
	 * Returns "FR" when the advice's adjudication form layout code contains "FR", otherwise "EN".
	 */
	public String getReportLocale() {
		if( mAdvice.getAdjudicationFormLayoutCode() != null && mAdvice.getAdjudicationFormLayoutCode().contains("FR")) 
			return "FR";
		return "EN";
	}

	public String getOrganizationName() {
		return mOrganizationName;
	}

	public Address getOrganizationAddress() {
		return mOrganizationAddress;
	}
	
	
	public String getOrganizationAddressString() {
		StringBuilder builder = new StringBuilder();
		
		if (mOrganizationAddress != null) {
			String streetAddress1 = (mOrganizationAddress.getStreetAddress1() != null && !mOrganizationAddress.getStreetAddress1().isEmpty()) 
					? mOrganizationAddress.getStreetAddress1() 
							: "";
			String streetAddress2 = (mOrganizationAddress.getStreetAddress2() != null && !mOrganizationAddress.getStreetAddress2().isEmpty()) 
					? mOrganizationAddress.getStreetAddress2() 
							: "";
			String city = (mOrganizationAddress.getCity() != null && !mOrganizationAddress.getCity().isEmpty()) 
					? mOrganizationAddress.getCity() 
							: "";
			String province = (mOrganizationAddress.getProvince() != null && !mOrganizationAddress.getProvince().isEmpty()) 
					? mOrganizationAddress.getProvince() 
							: "";
			String country = (mOrganizationAddress.getCountry() != null && !mOrganizationAddress.getCountry().isEmpty()) 
					? mOrganizationAddress.getCountry() 
							: "";
			String postalCode = (mOrganizationAddress.getPostalCode() != null && !mOrganizationAddress.getPostalCode().isEmpty()) 
					? mOrganizationAddress.getPostalCode() 
							: "";
					
			builder.append(streetAddress1).append("\n");
			builder.append(streetAddress2).append("\n");
			builder.append(city).append(", ");		
			builder.append(province).append(", ");	
			builder.append(country).append(", ");		
			builder.append(postalCode);					
			
			return builder.toString();
		}
		return "";
	}

	public String getOrganizationStreetAddress() {
		return renderStreetAddress(mOrganizationAddress);
	}

	public String getOrganizationCityAddress() {
		return renderCityAddress(mOrganizationAddress);
	}		
	
	public String getOrganizationCountry() {
		StringBuffer countryLine = new StringBuffer(50);
		countryLine.append( mOrganizationAddress.getCountry() );
		return countryLine.toString();
	}	

	/**
	 * Returns all organization phone numbers with their type names; see
	 * toStringWithLineSeparators.
	 */
	public String getOrganizationPhoneNumber() {
		return toStringWithLineSeparators(mOrganizationPhoneNumbers);
	}		

	/**
	 * Formats the first non-fax organization number, or returns an empty string when none exists.
	 */
	public String getOrganizationPhoneNumberRegular() {
		return formatPhoneNumber( findFirstPhone(mOrganizationPhoneNumbers, false) );
	}		

	public String getOrganizationPhoneNumberFax() {
		return formatPhoneNumber(findFirstPhone(mOrganizationPhoneNumbers, true));
	}		

	public PhoneNumber getOrganizationRegularPhoneNumber() {
		return findFirstPhone(mOrganizationPhoneNumbers, false);		
	}

	public PhoneNumber getOrganizationFaxPhoneNumber() {
		return findFirstPhone(mOrganizationPhoneNumbers, true);		
	}

	public String getOrganizationProvince() {
		return mOrganizationAddress.getProvince();
	}

	public String getOrganizationPostalCode() {
		return mOrganizationAddress.getPostalCode();
	}
	
	public String getOrganizationEmail() {
		EmailAddress addr = mOrganizationClinicLocation.getDefaultEmailAddress();
		return ((addr == null) ? "" : addr.getAddress());
	}
	
	/**
	 * Prefers the document's billing group reference ID, keeping only its letters and digits, e.g.
	 * "AB-12 3" becomes "AB123". Otherwise it falls back to the location's funder-assigned ID for
	 * the advice's funder, cleaned the same way, or null.
	 */
	public String getLocationFacilityID() {
		String facId = mDocument.getBillingGroupReferenceID();
		if (! StringUtilities.isBlank(facId)) {
			return StringUtilities.removeAllButLettersAndDigits(facId);
		}

		FunderAssignedClinicLocationID id = mOrganizationClinicLocation.getFunderAssignedID(
				mAdvice.getFunderKey(), 1);
		return (id == null) ? null : StringUtilities.removeAllButLettersAndDigits(id.getReferenceID());
	}
	
	public Integer getPatientGenderCode() {
		return new Integer(mDocument.getPatientGenderCode());
	}
	
	public Boolean getIsPatientMale() {
		return new Boolean(mDocument.getPatientCopy().getGenderCode() == CODE_GENDER_MALE);
	}
	
	public Boolean getIsPatientFemale() {
		return new Boolean(mDocument.getPatientCopy().getGenderCode() == CODE_GENDER_FEMALE);
	}

	public Integer getPatientRelationshipToPlanHolder() {
		return new Integer(mDocument.getPatientRelationToPlanHolder());
	}

	/**
	 * Maps the relationship code to a label: 0 "Insured member", 1 "Spouse", 2 "Child", 3 "Other".
	 * Any other code gives an empty string.
	 */
	public String getPatientRelationshipToPlanHolderString() {
		String result = "";
		
		switch (mDocument.getPatientRelationToPlanHolder()) {
		case CODE_RELATIONSHIP_TO_HOLDER_SELF:
			result = "Insured member"  ;
			break;
			
		case CODE_RELATIONSHIP_TO_HOLDER_SPOUSE: 
			result = "Spouse";
			break;
			
		case CODE_RELATIONSHIP_TO_HOLDER_CHILD:
			result =  "Child";
			break;
			
		case CODE_RELATIONSHIP_TO_HOLDER_OTHER:
			result = "Other";
			break;
			
		default:
			result = "";
			break;
		}
		
		return result;
	}	

	public Integer getPatientMaritalStatus() {
		return new Integer(mDocument.getPatientMaritalStatus());
	}

	public Integer getPatientEmploymentStatus() {
		return new Integer(mDocument.getPatientEmploymentStatus().getStatus());
	}
	
	/**
	 * When the invoiced plan is later than first in sequence, the alternate plan holder is read
	 * from the primary pay plan. For the first plan this returns "NONE", unlike the other
	 * alternate getters, which return empty strings or null.
	 */
	public String getAlternatePlanHolderName() {
		if (mDocument.getPayPlanSeq() > 1) {
			PersonalName name = mDocument.getPrimaryPayPlanCopy().getPlanHolderName();
			if (name == null) {
				return "";
			}
			return name.getLast() + ", " + name.getFirst();
		}
		return "NONE";
	}
	
	public String getAlternatePlanHolderNameFirst() {
		if (mDocument.getPayPlanSeq() > 1) {
			PersonalName name = mDocument.getPrimaryPayPlanCopy().getPlanHolderName();
			return name.getFirst();
		}
		return "";
	}
	
	public String getAlternatePlanHolderNameLast() {
		if (mDocument.getPayPlanSeq() > 1) {
			PersonalName name = mDocument.getPrimaryPayPlanCopy().getPlanHolderName();
			return name.getLast();
		}
		return "";
	}
	
	public String getAlternatePlanHolderPolicyNumber() {
		if (mDocument.getPayPlanSeq() > 1) {
			return mDocument.getPrimaryPayPlanCopy().getPolicyID();
		}
		return "";
	}

	public Date getAlternatePlanHolderDOB() {
		if (mDocument.getPayPlanSeq() > 1) {
			DayDate day = mDocument.getPrimaryPayPlanCopy().getPlanHolderDOBDay();
			return (day == null) ? null : day.toDate();
		}
		return null;
	}
	
	public Integer getAlternatePlanHolderGenderCode() {
		if (mDocument.getPayPlanSeq() > 1) {
			return new Integer(mDocument.getPrimaryPayPlanCopy().getPlanHolderGenderCode());
		}
		return null;
	}

	public String getAlternatePlanHolderEmployerName() {
		if (mDocument.getPayPlanSeq() > 1) {
			return mDocument.getPrimaryPayPlanCopy().getEmployerName();
		}
		return "";
	}

	public String getAlternatePlanHolderPlanName() {
		if (mDocument.getPayPlanSeq() > 1) {
			return mDocument.getPrimaryPayPlanCopy().getPlanTypeName();
		}
		return "";
	}

	
	
	public String getAutoAccidentProvince() {
		return mDocument.getAutoAccidentLocation();
	}
	
	
	public Boolean getIsOtherCause() {
		return new Boolean(mDocument.isOtherCause());
	}

	public Date getPlanHolderDOB() {
		if (mDocument.getPlanHolderDOB() != null) {
			return mDocument.getPlanHolderDOB().toDate();
		}
		return null;
	}

	/**
	 * Formats the date as yyyy-MM-dd. Returns an empty string when the date is missing or its year
	 * is after the current year.
	 */
	public String getPlanHolderDOBString() {
		if (mDocument.getPlanHolderDOB() != null) {
			DayDate dob = mDocument.getPlanHolderDOB();
			
			if (dob.getYear() > Calendar.getInstance().get(Calendar.YEAR)) {
				return "";
			} else {
				return mDateFormatYYYYMMDD.format(mDocument.getPlanHolderDOB().toDate());
			}			
		}
		return "";
	}
	
	public Integer getPlanHolderGenderCode() {
		return new Integer(mDocument.getPlanHolderGenderCode());
	}

	public Boolean getIsAnotherPlan() {
		return new Boolean(mDocument.getPayPlanSeq() > 1);
	}

	/**
	 * Returns the fixed text when the flag is set and an empty string otherwise, so it can go
	 * straight into a printed field.
	 */
	public String getHasPatientSignatureOnFile()  {
		if (mDocument.isPatientSignatureOnFile()) {
			return "SIGNATURE ON FILE";
		}
		return "";
	}

	/**
	@return the day on which the patient's signature is on file.
	 */
	public Date getPatientSignatureDate() {
		if (mDocument.getPatientSignatureDay() == null) {
			return new Date(); // no signature day recorded: use the current date
		}
		return mDocument.getPatientSignatureDay().toDate();
	}


	
	public String getHasPlanHolderSignatureOnFile() {
		return (mDocument.isPatientSignatureOnFile()) ? "SIGNATURE ON FILE" : "";
	}

	public Boolean getIsOutsideLab() {  
		return Boolean.FALSE;
	}

	public Integer getBillingTaxIDType() {
		TaxID id = mDocument.getBillingTaxID();
		return (id == null) ? null :new Integer(id.getType());
	}

	public String getHasProviderSignatureOnFile()  {
		if (mDocument.isBillingProviderSignatureOnFile()) {			
			return "SIGNATURE ON FILE"; 
		}
		return "";

	}
	
	/**
	 * Fixed-size list view over the ICD names collected in the constructor.
	 */
	public List<String> getProcedureIcdCodeNames() {
		return  Arrays.asList( mIcdCodeNames );
	}

	public Boolean getIsAssignmentAccepted() {
		return new Boolean(mDocument.isAssignmentAccepted());
	}

	public String getAlternatePlanFunderName() {
		if (mDocument.getPayPlanSeq() > 1) {
			return mDocument.getPrimaryPayPlanCopy().getFunderName();
		}
		return "";
	}

	/**
	 * Counts whole years by stepping a calendar back one year at a time, starting a year before
	 * the end of today, while it is still after the birth date. For a birth date ten years and one
	 * day ago, ten steps pass the check, giving 10. Returns 0 when no birth date is stored.
	 */
	public Integer getPatientAgeYears() {

		if (mDocument.getPatientDOB() != null) {
			Date dob = mDocument.getPatientDOB().toDate();
			final GregorianCalendar cal = new GregorianCalendar();
			// Moving the time to 23:59:59 makes each comparison use the end of the anniversary
			// day.
			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE, 59);
			cal.set(Calendar.SECOND, 59);
			int age = 0;
			cal.add(Calendar.YEAR, -1);
			// age is capped at 120 years
			while (cal.getTime().after(dob) && age < 120) {
				age++;
				cal.add(Calendar.YEAR, -1);
			}
			return new Integer(age);
		}
		return new Integer(0);		
	}

	/**
	 * True only when the invoiced pay plan is first in sequence.
	 */
	public Boolean getPrimaryPayPlan() {
		return new Boolean(mDocument.getPayPlanSeq() == 1);
	}
	
	public Boolean getEmploymentInjury() {
		return new Boolean(mDocument.isEmploymentInjury());
	}

	public Boolean getAutoAccident() {
		return new Boolean(mDocument.isAutoAccident());
	}

	public Boolean getPatientRelationshipToPlanHolderChild() {
		boolean isChild = (mDocument.getPatientRelationToPlanHolder() == CODE_RELATIONSHIP_TO_HOLDER_CHILD);
		return new Boolean(isChild);
	}

	public Boolean getPatientMaritalStatusMarried() {
		return new Boolean(mDocument.getPatientMaritalStatus() == CODE_MARITAL_STATUS_MARRIED);
	}

	public String getProviderGroupID() {
		return  mDocument.getBillingGroupReferenceID();
	}

	public String getProviderID() {
		return  mDocument.getBillingReferenceID();
	}

	public String getBillingProviderID() {
		return mDocument.getBillingReferenceID();
	}

	public String getBillingGroupID() {
		return mDocument.getBillingGroupReferenceID();
	}

	public String getFunderAssignedInvoiceNumber() {
		return mDocument.getFunderAssignedInvoiceNumber();
	}

	public boolean isBillingIsGroup() {
		return mDocument.isBillingIsGroup();
	}

	/**
	 * Reads the authorization number from the invoiced pay plan copy, returning an empty string
	 * instead of null.
	 */
	public String getTreatmentPlanAuthorizationNumber() {
		if (mDocument.getPayPlanCopy().getAuthorizationNumber() != null) {
			return mDocument.getPayPlanCopy().getAuthorizationNumber();
		}
		return "";
	}

	public String getPlanAuthorizationNumber() {
		if (mDocument.getPlanAuthorizationNumber() != null) {
			return mDocument.getPlanAuthorizationNumber();
		}
		return "";
	}




	public String getReferringProviderFunderAssignedID() {
		if (mDocument.getReferringProviderReferenceID() != null) {
			return mDocument.getReferringProviderReferenceID();
		}
		return "";
	}

	public String getReferringProviderNationalID() {
		return mDocument.getReferringProviderNationalID();
	}

	/**
	 * Renders the name last-name-first, e.g. "L, F M" for a personal name.
	 */
	public String getReferringProviderName() {
		return  renderName(mDocument.getReferringProviderName(), true);
	}

	public EntityName getReferringProviderEntityName() {
		return  mDocument.getReferringProviderName();
	}

	public Address getReferringProviderAddress() {
		return mDocument.getReferringProviderAddress();
	}

	public String getReferringProviderProvince(){
		Address address = getReferringProviderAddress();
		if (address != null) {
			return address.getProvince();
		} else {
			return null;
		}
	}

	public String getReferringProviderTypeAbbreviation() {
		return mDocument.getTreatmentPlanCopy().getReferringProviderTypeAbbreviation();
	}

	public String getReferringProviderLicensingBodyOID() {
		return mDocument.getTreatmentPlanCopy().getReferringProviderLicensingBodyOID();
	}

	public String getBillingGroupName() {
		return  renderName(mDocument.getBillingName(), false);
	}

	public EntityName getBillingGroup() {
		return  mDocument.getBillingName();
	}
	
	/**
	 * Returns the same text as getBillingGroupName: the billing name, first name first.
	 */
	public String getProviderName() {
		return getBillingGroupName();
	}
	
	/**
	 * This getter and getProviderNameLast return empty strings for a non-personal billing name.
	 */
	public String getProviderNameFirst() {
		EntityName name = mDocument.getBillingName();
		if (name.isPersonal()) {
			return name.getFirst();
		}
		return "";
	}

	public String getProviderNameLast() {
		EntityName name = mDocument.getBillingName();
		if (name.isPersonal()) {
			return name.getLast();
		}		
		return "";
	}
	
	/**
	 * False when there is no billing name.
	 */
	public Boolean getIsProviderPerson() {
		EntityName name = mDocument.getBillingName();
		return new Boolean(name != null && name.isPersonal());
	}
	
	public String getProviderStreetAddress1() {
		if (mDocument.getBillingAddress() != null) {
			return mDocument.getBillingAddress().getStreetAddress1();
		}
		return "";
	}

	public String getProviderStreetAddress2() {
		if (mDocument.getBillingAddress() != null) {
			return mDocument.getBillingAddress().getStreetAddress2();
		}
		return "";
	}

	public String getProviderCity() {
		if (mDocument.getBillingAddress() != null) {
			return  mDocument.getBillingAddress().getCity();
		}
		return "";
	}

	public String getProviderProvince() {
		if (mDocument.getBillingAddress() != null) {
			return  mDocument.getBillingAddress().getProvince();
		}
		return "";
	}

	public String getProviderPostalCode() {
		if (mDocument.getBillingAddress() != null) {
			return  mDocument.getBillingAddress().getPostalCode();
		}
		return "";
	}

	/**
	 * Formatted billing phone, or an empty string when there is none.
	 */
	public String getProviderPhoneNumber() {
		return formatPhoneNumber(mDocument.getBillingPhoneNumber());
	}

	/**
	 * The invoice-level external facility getters return empty strings in all cases; the charge
	 * adapter reads a facility name from its procedure.
	 */
	public String getExternalFacilityName() {
		return "";
	}

	public String getExternalFacilityStreetAddress1() {
		return  "";
	}

	public String getExternalFacilityStreetAddress2() {
		return  "";
	}

	public String getExternalFacilityCity() {
		return "";
	}

	public String getExternalFacilityProvince() {
		return "";
	}

	public String getExternalFacilityPostalCode() {
		return "";
	}

	public String getProviderTaxID() {
		if ( mDocument.getBillingTaxID() != null) {
			return mDocument.getBillingTaxID().getName();
		}
		return "";
	}

	public String getPatientAccountNumber() {
		if (mDocument.getPatientAccountID() != null) {
			return mDocument.getPatientAccountID();
		}
		return "";
	}

	public String getPlanName() {
		return (mDocument.getPlanName() == null) ? "" : mDocument.getPlanName();
	}

	public String getPlanHolderStreetAddress1() {
		return  (mPlanHolderAddress == null) ? "" : mPlanHolderAddress.getStreetAddress1();
	}

	public String getPlanHolderStreetAddress2() {
		return (mPlanHolderAddress == null) ? "" : mPlanHolderAddress.getStreetAddress2();	
	}

	public String getPlanHolderCity() {
		return (mPlanHolderAddress == null) ? "" : mPlanHolderAddress.getCity();
	}

	public String getPlanHolderProvince() {
		return (mPlanHolderAddress == null) ? "" : mPlanHolderAddress.getProvince();
	}

	public String getPlanHolderPostalCode() {
		return (mPlanHolderAddress == null) ? "" : mPlanHolderAddress.getPostalCode();
	}

	public PhoneNumber getPlanHolderPhoneNumber() {
		return mDocument.getPayPlanCopy().getDefaultPlanHolderPhoneNumber();
	}

	public String getPlanHolderTelephone() {
		PhoneNumber phone = mDocument.getPayPlanCopy().getDefaultPlanHolderPhoneNumber();
		return formatPhoneNumber(phone);
	}

	public String getFunderName() {
		return mDocument.getPayPlanCopy().getFunderName();
	}

	/**
	 * Wraps the invoiced pay plan with no transfer list, so its transfer totals are zero and its
	 * lists are empty.
	 */
	public FunderPrintAdapter getFunder() {
		return new FunderPrintAdapter(mDocument.getPayPlanCopy().getFunderName(), 
				mDocument.getPayPlanCopy());
	}
	
	public String getFunderAbbreviation() {
		return mDocument.getPayPlanCopy().getFunderAbbreviation();
	}
	
	public String getFunderReferenceID() {
		return mDocument.getFunderReferenceID();
	}
	
	public String getFunderBranchReferenceID() {
		return mDocument.getFunderBranchReferenceID();
	}
	
	public String getFunderStreetAddress1() {
		return mFunderAddress != null ? mFunderAddress.getStreetAddress1() : "";
	}

	public String getFunderStreetAddress2() {
		return mFunderAddress != null ? mFunderAddress.getStreetAddress2() : "";
	}

	public String getFunderStreetAddressLines() {
		return renderStreetAddress(mFunderAddress);
	}

	public String getFunderCityAddressLine() {
		return renderCityAddress(mFunderAddress);
	}

	public String getFunderCity() {
		return mFunderAddress != null ? mFunderAddress.getCity() : "";
	}

	public String getFunderProvince() {
		return mFunderAddress != null ? mFunderAddress.getProvince() : "";
	}

	public String getFunderPostalCode() {
		return mFunderAddress != null ? mFunderAddress.getPostalCode() : "";
	}

	public String getFunderCountry() {
		return mFunderAddress != null ? mFunderAddress.getCountry() : "";
	}

	public String getPatientNameFirstFirst() {
		return renderName(mDocument.getPatientName(), false);
	}
	

	public String getPatientNameLastFirst() {
		return renderName(mDocument.getPatientName(), true);
	}

	public PersonalName getPatientName() {
		return mDocument.getPatientName();
	}

	public String getPatientNameString() {
		StringBuilder returnVal = new StringBuilder();
		
		if (mDocument.getPatientName() != null) {
			if (mDocument.getPatientName().getFirst() != null && !mDocument.getPatientName().getFirst().isEmpty()) {
				returnVal.append(mDocument.getPatientName().getFirst() + " ");
			}
			if (mDocument.getPatientName().getMiddle() != null && !mDocument.getPatientName().getMiddle().isEmpty()) {				
				returnVal.append(mDocument.getPatientName().getMiddle() + " ");
			}	
			if (mDocument.getPatientName().getLast() != null && !mDocument.getPatientName().getLast().isEmpty()) {				
				returnVal.append(mDocument.getPatientName().getLast());
			}
			return returnVal.toString();
		}
		
		return "";
	}
	
	

	public String getPatientLastName() {
		return mDocument.getPatientName().getLast();
	}
	
	public String getPatientFirstName() {
		return mDocument.getPatientName().getFirst();
	}
	
	public String getPatientMiddleName() {		
		return mDocument.getPatientName().getMiddle();
	}
	
	public String getPatientStreetAddressLines() {
		return renderStreetAddress(mPatientAddress);
	}

	public String getPatientStreetAddress1() {
		return mPatientAddress == null ? "" : mPatientAddress.getStreetAddress1();
	}

	public String getPatientStreetAddress2() {
		return mPatientAddress == null ? "" : mPatientAddress.getStreetAddress2();
	}

	public String getPatientCityAddressLine() {
		return renderCityAddress(mPatientAddress);
	}

	public String getPatientCity() {
		return mPatientAddress == null ? "" : mPatientAddress.getCity();
	}

	public String getPatientProvince() {
		return mPatientAddress == null ? "" : mPatientAddress.getProvince();
	}

	public String getPatientPostalCode() {
		return mPatientAddress == null ? "" : mPatientAddress.getPostalCode();
	}

	public String getPatientCountry() {
		return mPatientAddress == null ? "" : mPatientAddress.getCountry();
	}

	public String getPatientTelephone() {
		PhoneNumber phone = mDocument.getPatientCopy().getDefaultPhoneNumber();
		return formatPhoneNumber(phone);
	}

	public PhoneNumber getPatientPhoneNumber() {
		return mDocument.getPatientCopy().getDefaultPhoneNumber();
	}

	public String getPatientTelephoneExtension() {
		PhoneNumber phone = mDocument.getPatientCopy().getDefaultPhoneNumber();
		return (phone == null) ? "" : phone.getExtension();
	}

	public String getPatientTelephoneExchange() {
		PhoneNumber phone = mDocument.getPatientCopy().getDefaultPhoneNumber();
		return (phone == null) ? "" : phone.getExchange();
	}

	public String getPatientTelephoneAreaCode() {
		PhoneNumber phone = mDocument.getPatientCopy().getDefaultPhoneNumber();
		return (phone == null) ? "" : phone.getAreaCode();
	}

	public String getPatientTelephoneLocal() {
		PhoneNumber phone = mDocument.getPatientCopy().getDefaultPhoneNumber();
		return (phone == null) ? "" : phone.getLocal();
	}

	/**
	 * The invoice number is the advice's sequence number.
	 */
	public Integer getInvoiceNumber() {
		return new Integer(mAdvice.getSequenceNumber());
	}

	/**
	 * Formatted with the configurable date format; returns an empty string when there is no
	 * submitted date.
	 */
	public String getSubmittedDate() {
		if (mAdvice.getSubmittedDate() != null) {
			return mDateFormat.format(mAdvice.getSubmittedDate());
		}
		return "";
	}

	public Date getRequestMessageSubmittedDate() {
		if (mDocument.getRequestMessageSubmittedDate() != null) {
			return mDocument.getRequestMessageSubmittedDate();
		} else {
			return null;
		}
	}

	/**
	 * Takes the rendering provider of the first charge the document returns, or null when there
	 * are no charges.
	 */
	public EntityName getRenderingProviderName() {
		EntityName renderingProviderName = null;

		if (mDocument.getChargeCopies() != null && mDocument.getChargeCopies().length >0) {
			renderingProviderName = mDocument.getChargeCopies()[0].getRenderingProviderName();
		}
		
		return renderingProviderName;
	}
	
	public String getRenderingProviderNationalID() {		
		if (mDocument.getChargeCopies() != null && mDocument.getChargeCopies().length >0) {
			return mDocument.getChargeCopies()[0].getRenderingProviderNationalRefID();
		}
			
		return "";
	}
	
	/**
	 * Passes through the document's expected payment total in the document's own units.
	 */
	public Integer getAdjudicationPaidAmountTotal() {
		Integer result = 0;
		if (mDocument != null) {
			result = mDocument.getAdjudicationExpectedPaymentAmountTotal();
		}
		return result;
	}
	
	public String getDependentID() {
		return "";
	}
	
	/**
	 * Returns the date as yyyy-MM-dd text, or "Unavailable" when no date is set.
	 */
	public String getAdjudicationExpectedPaymentDate() {
		if (mDocument.getAdjudicationExpectedPaymentDate() != null) {
			return mDateFormatYYYYMMDD.format(mDocument.getAdjudicationExpectedPaymentDate());
		} else {
			return "Unavailable";
		}	
	}
	
	public String getAdjudicationPayeeName(){
		String returnValue = "";
		
		if (StringUtilities.isValid(mDocument.getAdjudicationPayeeName())){
			returnValue = mDocument.getAdjudicationPayeeName();
		}
		return returnValue;
	}
	
	public String getAdjudicationPayeeAddress() {
		String returnValue = "";
		
		if (StringUtilities.isValid(mDocument.getAdjudicationPayeeAddress())){
			returnValue = mDocument.getAdjudicationPayeeAddress();
		}
		return returnValue;
	}
	
	/**
	 * Maps the payee role code to a label only for group billing. Non-group billing, a null code
	 * or an unrecognized code give an empty string.
	 */
	public String getAdjudicationPayeeRelationshipRole() {
		String returnVal = "";

		if (!isBillingIsGroup() || mDocument.getAdjudicationPayeeRelationshipRoleCode() == null) {
		} else if (mDocument.getAdjudicationPayeeRelationshipRoleCode().equals("POLHOLD")) {
			returnVal = "Insured Member";
		} else if (mDocument.getAdjudicationPayeeRelationshipRoleCode().equals("PROV")) {
			returnVal = "Servicing Provider";
		}  else if (mDocument.getAdjudicationPayeeRelationshipRoleCode().equals("PROVORG")) {
			returnVal = "Clinic/Organization";
		} else if (mDocument.getAdjudicationPayeeRelationshipRoleCode().equals("COVPRTY")) {
			returnVal = "Patient";
		}	else if (mDocument.getAdjudicationPayeeRelationshipRoleCode().equals("GUAR")) {
			returnVal = "Other Third Party";
		}
		
		return returnVal;		
	}
	
	/**
	 * Sorts the notes by id and writes one line per note: the id, three spaces and the text, each
	 * line ending with "\n".
	 */
	public String getAdjudicationNotes() {
		StringBuilder stringBuilder = new StringBuilder();
		InvoiceDocumentAdjudicationNote[] invoiceDocumentAdjudicationNotes = mDocument.getInvoiceDocumentAdjudicationNotes();
		Comparator<InvoiceDocumentAdjudicationNote> invoiceDocumentAdjudicationNoteSortByID = new Comparator<InvoiceDocumentAdjudicationNote>() {
			public int compare(InvoiceDocumentAdjudicationNote oA, InvoiceDocumentAdjudicationNote oB) {
				return oA.getId().compareTo(oB.getId());
			}
	    };
		// The comparator calls compareTo on each id, so every note needs a non-null id.
		Arrays.sort(invoiceDocumentAdjudicationNotes, invoiceDocumentAdjudicationNoteSortByID);
		
		for (InvoiceDocumentAdjudicationNote note : invoiceDocumentAdjudicationNotes) {							
			if (!stringBuilder.toString().contains(note.getId() + ": ") ){
				stringBuilder.append(note.getId() + "   " + note.getText() + "\n");
			}
		}
		
		return stringBuilder.toString();
	}
	
	public String getInvoiceIssuedFormatedDate() {
		return mDateFormat.format(mAdvice.getPostedDateTime());
	}

	public Date getInvoiceIssuedDate() {
		if (mDocument.getIssuedDate() != null) {
			return mDocument.getIssuedDate();
		} else {
			return null;
		}
	}

	public Integer getTotalClinicChargeAmount() {
		return new Integer(mDocument.getTotalClinicChargeAmount());
	}

	/**
	 * Sums charge amounts in cents, using the submitted amount for substitution items. For
	 * example, a 10000 charge and a substitution item submitted at 4000 give 140.0. The result is
	 * computed once and cached.
	 */
	public Double getTotalClinicChargeNonTaxAmount() {
		if (mTotalClinicChargeNonTaxAmount == null) {
			int total = 0;
			for (InvoiceDocumentCharge charge : mDocument.getChargeCopies() ) {
				total+= (charge.isAdjudicationSubstitutionItem() ? 
						charge.getAdjudicationSubmittedAmount() : charge.getChargeAmount());

			}
			mTotalClinicChargeNonTaxAmount = new Double(total / 100.);

		}
		return mTotalClinicChargeNonTaxAmount;
	}

	public Boolean getAssignmentAccepted() {
		return new Boolean(mDocument.isAssignmentAccepted());
	}

	public String getPlanHolderMemberID() {
		return  mDocument.getPayPlanCopy().getMemberID();
	}

	public String getPlanHolderPolicyID() {
		if (mDocument.getPolicyID() != null) {
			return mDocument.getPolicyID();
		}
		return "";
	}

	public String getPlanHolderClaimID() {
		return mDocument.getClaimID();
	}
	
	public PersonalName getPlanHolderPersonalName() {
		return mDocument.getPlanHolderName();
	}

	public String getPlanHolderName() {
		return renderName(mDocument.getPlanHolderName(), true);
	}

	public String getPlanHolderPersonalNameString() {
		return renderName(mDocument.getPlanHolderName(), false);
	}

	public String getPlanHolderNameFirst() {
		PersonalName name = mDocument.getPlanHolderName();
		return (name == null) ? null : name.getFirst();
	}
	
	public String getPlanHolderNameLast() {
		PersonalName name = mDocument.getPlanHolderName();
		return (name == null) ? null : name.getLast();
	}

	public String getPlanHolderEmployerName() {
		if ( mDocument.getPlanHolderEmployerName() != null) {
			return mDocument.getPlanHolderEmployerName();
		}
		return "";
	}

	public String getPatientFormatedDOB() {
		DayDate dobDay = mDocument.getPatientDOB();
		String dob = (dobDay == null) ? "" : mDateFormat.format(dobDay.toDate());
		return dob;
	}

	public Date getPatientDOB() {
		return DayDate.toDate(mDocument.getPatientDOB() );
	}

	public String getPatientDOBString() {
		if (mDocument.getPatientDOB() != null) {
			return mDateFormatYYYYMMDD.format(mDocument.getPatientDOB().toDate()); 
		}
		return "";
	}

	public Calendar getPatientDobCalendar() {
		
		return DayDate.toCalendar(mDocument.getPatientDOB());
	}
	
	public String getPatientPublicHealthID() {
		return mDocument.getPatientCopy().getPublicHealthId();
	}

	public String getAdjusterName() {
		EntityName name = mDocument.getAdjusterEntityName();
		return (name == null) ? null : name.getSimple();
	}

	public String getAdjusterNameFirst() {
		EntityName name = mDocument.getAdjusterEntityName();
		return (name == null) ? null : name.getFirst();
	}

	public String getAdjusterNameLast() {
		EntityName name = mDocument.getAdjusterEntityName();
		return (name == null) ? null : name.getLast();
	}

	/**
	 * Joins area code and subscriber number with a dash and leaves out the extension. Returns an
	 * empty string when the pay plan has no adjuster phone; the fax getter below uses the same
	 * format.
	 */
	public String getAdjusterTelephoneNumber() {
		PhoneNumber ph = mDocument.getPayPlanCopy().getAdjusterPhoneNumber();
		return (ph == null) ? "" : ph.getAreaCode() + "-" + ph.getSubscriberNumber();
	}

	public PhoneNumber getAdjusterPhoneNumber() {
		return mDocument.getPayPlanCopy().getAdjusterPhoneNumber();
	}

	public String getAdjusterTelephoneNumberExt() {
		PhoneNumber ph = mDocument.getPayPlanCopy().getAdjusterPhoneNumber();
		return (ph == null) ? "" : ph.getExtension();
	}

	public PhoneNumber getAdjusterFaxPhoneNumber() {
		return mDocument.getPayPlanCopy().getAdjusterFaxNumber();
	}

	public String getAdjusterFaxNumber() {
		PhoneNumber ph = mDocument.getPayPlanCopy().getAdjusterFaxNumber();
		return (ph == null) ? "" : ph.getAreaCode() + "-" + ph.getSubscriberNumber();
	}

	public Boolean getIsFirstInvoice() {
		return mDocument.isFirstInvoice() ? Boolean.TRUE : Boolean.FALSE;
	}

	public Boolean getIsLastInvoice() {
		return mDocument.isLastInvoice() ? Boolean.TRUE : Boolean.FALSE;
	}

	public String getReferredBy() {
		return renderName(mDocument.getReferredBy(), false);
	}

	public EntityName getManagingProviderName() {
		return mDocument.getManagingProviderName();
	}

	public String getManagingProviderTypeAbbr() {
		return mDocument.getManagingProviderTypeAbbreviation();
	}

	public String getManagingProviderLicensingBodyOID() {
		return mDocument.getManagingProviderLicensingBodyOID();
	}

	public String getManagingProviderNameFirst() {
		EntityName mgName = mDocument.getManagingProviderName();
		return  mgName.getFirst();
	}

	public String getManagingProviderNameMiddle() {
		EntityName mgName = mDocument.getManagingProviderName();
		return  mgName.getMiddle();
	}

	public String getManagingProviderNameLast() {
		EntityName mgName = mDocument.getManagingProviderName();
		return  mgName.getLast();
	}

	public String getManagingProviderDesignations() {
		return mDocument.getTreatmentPlanCopy().getManagingProDesignations();
	}

	public String getManagingProviderID() {
		return  mDocument.getTreatmentPlanCopy().getManagingProviderReferenceID();
	}

	public String getManagingProviderNationalID() {
		return mDocument.getTreatmentPlanCopy().getManagingProviderNationalID();
	}

	public String getFunderCategory() {
		return mDocument.getFunderCategory();
	}

	public String getInjuryFormatedDate() {
		DayDate injuryDay = mDocument.getInjuryDate();
		String injury = (injuryDay == null) ? "" : mDateFormat.format(injuryDay.toDate());
		return injury;
	}

	public Date getInjuryDate() {
		if (mDocument.getInjuryDate() != null) {
			return mDocument.getInjuryDate().toDate();
		} else {
			return null;
		}
	}

	public Date getSimilarIllnessDate() {
		if (mDocument.getSimilarIllnessDay() != null) {
			return mDocument.getSimilarIllnessDay().toDate();
		} else {
			return null;
		}
	}
	public Date getUnableToWorkFromDate() {
		if (mDocument.getUnableToWorkFromDay() != null) {
			return mDocument.getUnableToWorkFromDay().toDate();
		} else {
			return null;
		}
	}
	
	public Date getUnableToWorkToDate() {
		if (mDocument.getUnableToWorkToDay() != null) {
			return mDocument.getUnableToWorkToDay().toDate();
		} else {
			return null;
		}
	}
	public String getReferredProfessional() {
		return  renderName(mDocument.getReferredBy(), true);
	}
	
	/**
	 * The aging getters read the summary by position: 0 to 3 for the four buckets and the last
	 * entry for the total. Each converts cents to dollars.
	 */
	public Double getBalanceCurrent() {
		int[] agingSummary = mDocument.getAgingSummary();
		return new Double(agingSummary[0] / 100.);
	}

	public Double getBalance30to59Days() {
		int[] agingSummary = mDocument.getAgingSummary();
		return new Double(agingSummary[1] / 100.);
	}
		
	public Double getBalance60to89Days() {
		int[] agingSummary = mDocument.getAgingSummary();
		return new Double(agingSummary[2] / 100.);
	}

	public Double getBalance90Days() {
		int[] agingSummary = mDocument.getAgingSummary();
		return new Double(agingSummary[3] / 100.);
	}

	public Double getAgingTotal() {
		int[] agingSummary = mDocument.getAgingSummary();
		return new Double(agingSummary[agingSummary.length - 1] / 100.);
	}
	
	/**
	 * Returns "Printed ", then the current date and time in mDateTimeFormat, then four trailing
	 * spaces.
	 */
	public String getPrintedDateTime() {
		StringBuffer buf = new StringBuffer(20);
		buf.append("Printed ");
		buf.append(mDateTimeFormat.format(new Date()));
		buf.append("    ");
		return buf.toString();
	}

	public Boolean getIsVoid() {
		return new Boolean(mAdvice.isCancelled());
	}

	public Boolean getIsPaid() {
		return new Boolean(mAdvice.isPaid());
	}

	/**
	 * Uses the advice's info amount, while getTotalNetAmountString sums the invoiced transfers
	 * instead.
	 */
	public Double getTotalNetAmount() {
		return new Double(mAdvice.getInfoAmount() / 100.);
	}

	/**
	 * Includes substitution items at their charge amount, unlike getTotalClinicChargeNonTaxAmount,
	 * which uses their submitted amount.
	 */
	public Double getTotalChargedAmount() {
		InvoiceDocumentCharge[] charges = mDocument.getChargeCopies();
		int total = 0;
		for (InvoiceDocumentCharge charge : charges ) {
			total+= charge.getChargeAmount();
		}
		return new Double(total / 100.);
		
	}

	/**
	 * Converts the invoiced net total to text with String.valueOf, using a comma decimal for FR
	 * layouts, e.g. 125.5 becomes "125,5".
	 */
	public String getTotalNetAmountString() {		
		return localeFormattedNumber(mAdvice.getAdjudicationFormLayoutCode(), String.valueOf(getNetAmount(false)));
	}

	public Double getTotalOtherFunderNetAmount() {
		return getNetAmount(true);
	}

	/**
	 * Sums transfer amounts in cents, from either the other funders or the invoiced funder, and
	 * converts to dollars. No filter on status or type is applied.
	 */
	private Double getNetAmount(boolean otherFunders) {

		IBasicTransferTran[] entries = otherFunders ? 
				mDocument.getTransferTransOfOtherFunders() : mDocument.getTransferTransInvoiced();
		int total = 0;
		for (int i=0; i<entries.length; i++) {
			total+= entries[i].getAmount();
		}
		return new Double(total / 100.);
	}
	
	
	/**
	 * Groups non-cancelled other-funder transfers by owner name. It then builds one adapter for
	 * the primary and one for the secondary pay plan, each only when that plan exists and its
	 * funder name differs from the invoiced funder. A plan with no grouped transfers still
	 * appears, with zero totals.
	 */
	public List<FunderPrintAdapter> getOtherFunders() {
		Hashtable<String, List<IBasicTransferTran>> table = new Hashtable<String, List<IBasicTransferTran>>(11);
		IBasicTransferTran[] entries = mDocument.getTransferTransOfOtherFunders();
		for (IBasicTransferTran next : entries) {
			// Transfers are matched to pay plans by funder simple name, so two funders with the
			// same simple name share one group.
			String funderName = next.getOwnerKey().getEntityName().getSimple();
			// status 10 is a cancelled transfer
			if (next.getStatus() != AccountEntry.CANCELLED_STATUS) {
				List<IBasicTransferTran> transferAdapters = table.get(funderName);
				if (transferAdapters == null) {
					transferAdapters = new ArrayList<IBasicTransferTran>();
					table.put(funderName, transferAdapters);
				}
				transferAdapters.add(next);
			}
		}	
		ArrayList<FunderPrintAdapter> list = new ArrayList<FunderPrintAdapter>(table.size());
		InvoiceDocumentPayPlan payPlan = mDocument.getPayPlanCopy();
		String invoicedFunderName = payPlan.getFunderName();
		{
			InvoiceDocumentPayPlan primPayPlan = mDocument.getPrimaryPayPlanCopy();
			if (primPayPlan != null) {
				String primaryFunderName = primPayPlan.getFunderName();
				if (! invoicedFunderName.equals(primaryFunderName)) {
					List<IBasicTransferTran> primTransfers = table.get(primaryFunderName);
					// table.get may return null here; the adapter constructor turns that into an
					// empty list.
					list.add( new FunderPrintAdapter(primaryFunderName, primTransfers, primPayPlan, mDateFormat) );
				}
			}
		}
		{
			InvoiceDocumentPayPlan secondaryPayPlan = mDocument.getSecondaryPayPlanCopy();
			if (secondaryPayPlan != null) {
				String secondaryFunderName = secondaryPayPlan.getFunderName();
				if (! invoicedFunderName.equals(secondaryFunderName)) {
					List<IBasicTransferTran> secondaryTransfers = table.get(secondaryFunderName);
					list.add( new FunderPrintAdapter(secondaryFunderName, secondaryTransfers, 
							secondaryPayPlan, mDateFormat) );
				}				
			}			
		}
		return list;
	}

	/**
	 * Uses the same grouping as getOtherFunders. A plan is added only when it has at least one
	 * transfer, and it is not compared with the invoiced funder.
	 */
	public List<FunderPrintAdapter> getOtherFundersWithTransfers() {
		Hashtable<String, List<IBasicTransferTran>> table = new Hashtable<String, List<IBasicTransferTran>>(11);
		IBasicTransferTran[] entries = mDocument.getTransferTransOfOtherFunders();
		for (IBasicTransferTran next : entries) {
			String funderName = next.getOwnerKey().getEntityName().getSimple();
			if (next.getStatus() != AccountEntry.CANCELLED_STATUS) {
				List<IBasicTransferTran> transferAdapters = table.get(funderName);
				if (transferAdapters == null) {
					transferAdapters = new ArrayList<IBasicTransferTran>();
					table.put(funderName, transferAdapters);
				}
				transferAdapters.add(next);
			}
		}
		
		ArrayList<FunderPrintAdapter> list = new ArrayList<FunderPrintAdapter>(table.size());
		{
			InvoiceDocumentPayPlan primPayPlan = mDocument.getPrimaryPayPlanCopy();
			if (primPayPlan != null) {
				String primaryFunderName = primPayPlan.getFunderName();
				List<IBasicTransferTran> primTransfers = table.get(primaryFunderName);
				if (primTransfers!=null && primTransfers.size()>0 ) {
					list.add( new FunderPrintAdapter(primaryFunderName, primTransfers, primPayPlan, mDateFormat) );
				}
			}
		}
		{
			InvoiceDocumentPayPlan secondaryPayPlan = mDocument.getSecondaryPayPlanCopy();
			if (secondaryPayPlan != null) {
				String secondaryFunderName = secondaryPayPlan.getFunderName();
				List<IBasicTransferTran> secondaryTransfers = table.get(secondaryFunderName);
				if (secondaryTransfers!=null && secondaryTransfers.size()>0 ) {
					list.add( new FunderPrintAdapter(secondaryFunderName, secondaryTransfers, 
							secondaryPayPlan, mDateFormat) );
				}				
			}			
		}
		return list;
	}
	
	/**
	 * Tax names, one per line. Line i matches line i of getTotalTaxAmountLines, because both come
	 * from the same cached pass.
	 */
	public String getTotalTaxNameLines() {
		calculateTotalTaxLines();
		return mTotalTaxLines[0];
	}

	public String getTotalTaxAmountLines() {
		calculateTotalTaxLines();
		return mTotalTaxLines[1];

	}

	/**
	 * Sums the charge-level gross tax per tax name across non-substitution charges and returns the
	 * dollar amounts, one per line. The result is computed once and cached, and line order follows
	 * Hashtable key enumeration.
	 */
	public String getGrossTotalTaxAmountLines() {		
		if (mGrossTotalTaxLines != null) {
			return mGrossTotalTaxLines;
		}
		
		InvoiceDocumentCharge[] chargeCopies = mDocument.getChargeCopies();
		Hashtable<String, Integer> taxTable = new Hashtable<String, Integer>(11);
		for (InvoiceDocumentCharge nextCharge : chargeCopies) {
			if (nextCharge.isAdjudicationSubstitutionItem()) {
				continue;
			}
			InvoiceDocumentTax[] taxes = nextCharge.getTaxes();
			if (taxes != null) {
				for (int iTax = 0; iTax < taxes.length; iTax++ ) {
					Tax nextTax = taxes[iTax].getTax();
					String name = nextTax.getTypeKey().getName();
					int gross = nextTax.getAmountInCents();
					Integer total = taxTable.get(name);
					total = (total == null) ? new Integer(0) : total;
					total = (total == null) ? new Integer(gross) : new Integer(total.intValue() + gross);
					taxTable.put(name, total);
				}
			}
		}
		
		StringBuffer taxGrossAmountsBuf = new StringBuffer(100);
		for (Enumeration<String> en = taxTable.keys(); en.hasMoreElements(); ) {
			String taxName = en.nextElement();
			Integer total = taxTable.get(taxName);
			int taxGrossAmount = total.intValue();
			String grossAmount = toDollarString(taxGrossAmount);
			taxGrossAmountsBuf.append(grossAmount);
			taxGrossAmountsBuf.append(StringUtilities.LINE_SEPARATOR);
		}		
		StringUtilities.removeTrailingLineSeparator(taxGrossAmountsBuf);
		mGrossTotalTaxLines = taxGrossAmountsBuf.toString();
		
		return mGrossTotalTaxLines;
	}
	
	/**
	 * Totals the tax transfers owned by the advice's owner per tax name. It stores the names and
	 * the dollar amounts as two line-separated strings. The work runs once; later calls return at
	 * once.
	 */
	private void calculateTotalTaxLines() {
		if (mTotalTaxLines != null) {
			return;
		}
		IBasicTransferTran[] entries = mDocument.getTransferTransInvoiced();
		Hashtable<String, Integer> taxTable = new Hashtable<String, Integer>(11);
		for (int i = 0; i < entries.length; i++) {
			IBasicTransferTran next = entries[i];
			// Counts only tax-type transfers whose owner matches the advice; the cast below relies
			// on tax-type transfers being TransferTaxTran.
			if (next.getType() == AccountEntry.TRANSFER_TAX_TRAN_TYPE && 
					next.getOwnerKey().equals(mAdvice.getOwnerKey()) ) {
				TransferTaxTran tran = (TransferTaxTran)next;
				String name = tran.getTaxTypeName();
				int amount = tran.getAmount();
				Integer total = taxTable.get(name);
				total = (total == null) ? new Integer(0) : total;
				total = (total == null) ? new Integer(amount) : new Integer(total.intValue() + amount);
				taxTable.put(name, total);
			}
		}
		StringBuffer taxNamesBuf = new StringBuffer(100);
		StringBuffer taxAmountsBuf = new StringBuffer(100);		
		// Names and amounts are appended in the same loop, which keeps the two strings aligned
		// line for line.
		for (Enumeration<String> en = taxTable.keys(); en.hasMoreElements(); ) {
			String taxName = en.nextElement();
			taxNamesBuf.append(taxName);
			taxNamesBuf.append(StringUtilities.LINE_SEPARATOR);
			Integer total = taxTable.get(taxName);
			int taxAmount = total.intValue();
			String amount = toDollarString(taxAmount);
			taxAmountsBuf.append(amount);
			taxAmountsBuf.append(StringUtilities.LINE_SEPARATOR);
		}
		StringUtilities.removeTrailingLineSeparator(taxNamesBuf);
		StringUtilities.removeTrailingLineSeparator(taxAmountsBuf);
		mTotalTaxLines = new String[] { taxNamesBuf.toString(), taxAmountsBuf.toString() } ;	
	}


	/**
	 * Net tax in dollars, summed from the same transfers that calculateTotalTaxLines uses; cached
	 * after the first call.
	 */
	public Double getTotalNetTaxAmount() {
		if (mTotalNetTaxAmount == null) {
			IBasicTransferTran[] entries = mDocument.getTransferTransInvoiced();
			int totalNetTax = 0;
			for (IBasicTransferTran next : entries) {
				if (next.getType() == AccountEntry.TRANSFER_TAX_TRAN_TYPE && 
						next.getOwnerKey().equals(mAdvice.getOwnerKey())) {
					TransferTaxTran tran = (TransferTaxTran)next;
					totalNetTax += tran.getAmount();
				}				
			}
			mTotalNetTaxAmount = new Double(totalNetTax / 100.);
		}
		return mTotalNetTaxAmount;
	}	

	/**
	 * Builds one TaxPrintAdapter per tax name across non-substitution charges, cached after the
	 * first call. The first tax seen for a name becomes the running total, and later taxes of that
	 * name are added into it through its setters. For example, two charges each with tax T of 130
	 * cents give one adapter with amount 2.6.
	 */
	public List<TaxPrintAdapter> getClinicChargesTotalTaxes() {
		if (mChargesTotalTaxesList == null) {
			InvoiceDocumentCharge[] chargeCopies = mDocument.getChargeCopies();
			Hashtable<String, InvoiceDocumentTax> taxTable = new Hashtable<String, InvoiceDocumentTax>(11);
			for (InvoiceDocumentCharge nextCharge : chargeCopies) {
				InvoiceDocumentTax[] docTaxes = nextCharge.getTaxes();
				if (nextCharge.isAdjudicationSubstitutionItem()) {
					continue;
				}
				if (docTaxes == null) {
					continue;
				}
				for (InvoiceDocumentTax nextDocTax : docTaxes ) {
					String name = nextDocTax.getTax().getTypeKey().getName();
					InvoiceDocumentTax totalDocTax = taxTable.get(name);
					if (totalDocTax == null) {
						totalDocTax = nextDocTax;
						taxTable.put(name, totalDocTax);
					}
					else {		
						Tax totalTax = totalDocTax.getTax();

						int chargeTaxAmount = nextDocTax.getTax().getAmountInCents();
						totalTax.setAmountInCents( totalTax.getAmountInCents() + chargeTaxAmount );

						int transferTaxAmount = nextDocTax.getTransferTaxAmount();
						totalDocTax.setTransferTaxAmount( totalDocTax.getTransferTaxAmount() + transferTaxAmount );
					}
				}
			}
			mChargesTotalTaxesList = new ArrayList<TaxPrintAdapter>();
			for (Enumeration<String> en = taxTable.keys(); en.hasMoreElements(); ) {
				String taxName = en.nextElement();
				InvoiceDocumentTax total = taxTable.get(taxName);
				mChargesTotalTaxesList.add(new TaxPrintAdapter(total));
			}
		}
		return mChargesTotalTaxesList;		
	}
	
	
	
	/**
	 * Sums the charge amounts of non-substitution charges whose isPreAuthFramework flag is set;
	 * cached after the first call.
	 */
	public Double getPreAuthFrameworkTotalAmount() {
		if (mPreAuthFrameworkTotalAmount == null) {
			InvoiceDocumentCharge[] chargeCopies = mDocument.getChargeCopies();
			int total = 0;
			for (InvoiceDocumentCharge nextCharge : chargeCopies) {
				if (nextCharge.isAdjudicationSubstitutionItem()) {
					continue;
				}
				if (nextCharge.isPreAuthFramework()) {
					total += nextCharge.getChargeAmount();
				}							
			}
			mPreAuthFrameworkTotalAmount = new Double(total / 100.);
		}
		return mPreAuthFrameworkTotalAmount;
	}

	public Double getPreAuthFrameworkTotalTaxAmount() {		
		if (mPreAuthFrameworkTotalTaxAmount == null) {
			InvoiceDocumentCharge[] chargeCopies = mDocument.getChargeCopies();
			int total = 0;
			for (InvoiceDocumentCharge nextCharge : chargeCopies) {
				if (nextCharge.isAdjudicationSubstitutionItem()) {
					continue;
				}
				if (nextCharge.isPreAuthFramework()) {
					// The tax on each charge is its amount with tax minus its amount, e.g. 11300
					// and 10000 give 1300 cents.
					total += nextCharge.getChargeAmountPlusTax() - nextCharge.getChargeAmount();
				}			
			}
			mPreAuthFrameworkTotalTaxAmount = new Double(total / 100.);
		}
		return mPreAuthFrameworkTotalTaxAmount;
	}
	

	public String getMessage() {
		return mDocument.getMessage();
	}


	public Double getTotalClinicChargesAmount() {
		return new Double(mDocument.getTotalClinicChargeAmount() / 100.);
	}
	

	/**
	 * Sums the charge transfer amounts of non-substitution charges, in dollars.
	 */
	public Double getTotalClinicChargesTransferAmount() {
		InvoiceDocumentCharge[] charges = mDocument.getChargeCopies();
		int totalTransferAmt = 0;
		for (InvoiceDocumentCharge charge : charges ) {
			if (charge.isAdjudicationSubstitutionItem()) {
				continue;
			}
			totalTransferAmt += charge.getChargeTransferAmount();
		}
		return new Double(totalTransferAmt / 100.);
	}
	
		/**
		 * When the invoiced plan is first in sequence, its own effective day is used. Otherwise
		 * the primary plan copy supplies it, or the result is null when that copy is absent.
		 */
		public Date getPrimaryPayPlanEffectiveDate() {
			if (mDocument.getPayPlanSeq() == 1) {
				return DayDate.toDate( mDocument.getPayPlanCopy().getEffectiveDay() );
			}
			else if (mDocument.getPrimaryPayPlanCopy() != null) {
				return DayDate.toDate( mDocument.getPrimaryPayPlanCopy().getEffectiveDay() );
			}
			return null;
		}

		/**
		 * Same rule for the second plan: the invoiced plan when it is second in sequence, else the
		 * secondary plan copy.
		 */
		public Date getSecondaryPayPlanEffectiveDate() {
			if (mDocument.getPayPlanSeq() == 2) {
				return DayDate.toDate( mDocument.getPayPlanCopy().getEffectiveDay() );
			}
			else if (mDocument.getSecondaryPayPlanCopy() !=null) {
				return DayDate.toDate( mDocument.getSecondaryPayPlanCopy().getEffectiveDay());
			}
			return null;
		}
	
		/**
		 * Only the invoiced plan can supply a third-plan date; null otherwise.
		 */
		public Date getTertiaryPayPlanEffectiveDate() {
			if (mDocument.getPayPlanSeq() == 3) {
				return DayDate.toDate( mDocument.getPayPlanCopy().getEffectiveDay() );
			}
			return null;
		}
		
		public Date getBillingPeriodStartDate() {			
			return DayDate.toDate( mDocument.getBillingPeriodStartDay() );
		}
		
		public Date getBillingPeriodEndDate() {
			return DayDate.toDate( mDocument.getBillingPeriodEndDay() );
		}
		
		public Integer getPayPlanSeq() {
			return new Integer(mDocument.getPayPlanSeq());
		}
		
		/**
		 * Returns a new mutable list holding only this adapter.
		 */
		public List<Object> getInvoiceData() {
			return new ArrayList<Object>(Arrays.asList(this));
		}

		/**
		 * Pairs names with descriptions by position, so the descriptions array must have at least
		 * as many entries as the names. Returns an empty list when there are no names.
		 */
		public List<IcdCodePrintAdapter> getTreatmentPlanIcdCodes() {			
			String[] icdNames = mDocument.getTreatmentPlanCopy().getIcdCodeNames();
			String[] icdDescriptions = mDocument.getTreatmentPlanCopy().getIcdCodeDescriptions();
			if (icdNames==null){
				return new ArrayList<IcdCodePrintAdapter>();
			}else{
				List<IcdCodePrintAdapter> list = new ArrayList<IcdCodePrintAdapter>(icdNames.length);
				for (int i=0; i<icdNames.length; i++) {
					list.add( new IcdCodePrintAdapter(icdNames[i], icdDescriptions[i]) );
				}
				return list;
			}
		}

		/**
		 * One ProviderPrintAdapter per rendering provider copy, in the document's order.
		 */
		public List<ProviderPrintAdapter> getRenderingProviders() {
			InvoiceDocumentResource[] proCopies = mDocument.getRenderingProviderCopies(); 
			List<ProviderPrintAdapter> proAdapterList = new ArrayList<ProviderPrintAdapter>(proCopies.length);
			for (int i=0; i<proCopies.length; i++) {
				ProviderPrintAdapter proAdapter = new ProviderPrintAdapter(proCopies[i]);				
				proAdapterList.add(proAdapter);
			}
			return proAdapterList;		
		}

		public Date getTreatmentPlanClosedDate() {
			DayDate closedDay = mDocument.getTreatmentPlanClosedDay();
			return DayDate.toDate(closedDay);

		}

		public boolean isCauseAutoAccident() {
			return mDocument.getTreatmentPlanCopy().isCauseAutoAccident();
		}

		public boolean isCauseEmployment() {
			return mDocument.getTreatmentPlanCopy().isCauseEmployment();
		}

		/**
		 * Sorts the array returned by the document by service day and then effective day, and
		 * skips substitution items.
		 */
		public List<ChargePrintAdapter> getCharges() {	
			InvoiceDocumentCharge[] chargeCopies =  mDocument.getChargeCopies();
			// sort charges by service day.
			Arrays.sort(chargeCopies, InvoiceDocumentCharge.BY_SERVICE_DAY_BY_EFFECTIVE_DAY);

			ArrayList<ChargePrintAdapter> subreportLst = new ArrayList<ChargePrintAdapter>();
			// add each clinicChargeCopy to an arrayList for printing.
			for (InvoiceDocumentCharge nextChargeCopy : chargeCopies) {
				if (!nextChargeCopy.isAdjudicationSubstitutionItem()) {
					subreportLst.add(new ChargePrintAdapter(nextChargeCopy, mDateFormat));
				}
			}
			return subreportLst;			
		}

		/**
		 * Keeps substitution items and sorts by service day and then substitution status.
		 */
		public List<ChargePrintAdapter> getChargesIncludingSubstitutions() {	
			InvoiceDocumentCharge[] chargeCopies =  mDocument.getChargeCopies();
			// sort charges by service day.
			Arrays.sort(chargeCopies, InvoiceDocumentCharge.BY_SERVICE_DAY_BY_SUBSTITUTION_STATUS);

			ArrayList<ChargePrintAdapter> subreportLst = new ArrayList<ChargePrintAdapter>();
			// add each clinicChargeCopy to an arrayList for printing.
			for (InvoiceDocumentCharge nextChargeCopy : chargeCopies) {
				subreportLst.add(new ChargePrintAdapter(nextChargeCopy, mDateFormat));
			}
			return subreportLst;			
		}
		
		/**
		 * Same as getCharges, but ordered by description.
		 */
		public List<ChargePrintAdapter> getChargesByDescription() {	
			InvoiceDocumentCharge[] chargeCopies =  mDocument.getChargeCopies();
			// sort charges by description.
			Arrays.sort(chargeCopies, InvoiceDocumentCharge.BY_DESCRIPTION);

			ArrayList<ChargePrintAdapter> subreportLst = new ArrayList<ChargePrintAdapter>();
			// add each clinicChargeCopy to an arrayList for printing.
			for (InvoiceDocumentCharge nextChargeCopy : chargeCopies) {
				if (!nextChargeCopy.isAdjudicationSubstitutionItem()) {
					subreportLst.add(new ChargePrintAdapter(nextChargeCopy, mDateFormat));
				}
			}
			return subreportLst;			
		}
		
		public List<ChargePrintAdapter> getChargesByDescriptionIncludingSubstitutions() {	
			InvoiceDocumentCharge[] chargeCopies =  mDocument.getChargeCopies();
			// sort charges by description.
			Arrays.sort(chargeCopies, InvoiceDocumentCharge.BY_DESCRIPTION);

			ArrayList<ChargePrintAdapter> subreportLst = new ArrayList<ChargePrintAdapter>();
			// add each clinicChargeCopy to an arrayList for printing.
			for (InvoiceDocumentCharge nextChargeCopy : chargeCopies) {
				subreportLst.add(new ChargePrintAdapter(nextChargeCopy, mDateFormat));
			}
			return subreportLst;			
		}

		public List<ProcedurePrintAdapter> getProcedures() {
			return getProceduresFromCharges(false);
		}

		public List<ProcedurePrintAdapter> getNonCombinedChargeProcedures() {
			return getProceduresFromCharges(true);
		}
		
		/**
		 * Collects procedures from procedure charges that are not substitution items, optionally
		 * leaving out combined charges. It then sorts them by rendering day across all charges.
		 */
		private List<ProcedurePrintAdapter> getProceduresFromCharges(boolean onlyNonCombinedCharges ) {
			InvoiceDocumentCharge[] chargeCopies =  mDocument.getChargeCopies();
			List<InvoiceDocumentProcedure> procList = new ArrayList<InvoiceDocumentProcedure>(chargeCopies.length * 2);
			for (InvoiceDocumentCharge chargeCopy : chargeCopies ) {
				if (! chargeCopy.isProcedureCharge() || chargeCopy.isAdjudicationSubstitutionItem() || 
						(onlyNonCombinedCharges && chargeCopy.isProcedureCombinedCharge() )) {
					continue;
				}
				InvoiceDocumentProcedure[] chargeProcs = chargeCopy.getProcedureCopies();
				for (int iProc = 0; iProc < chargeProcs.length; iProc++) {
					procList.add(chargeProcs[iProc]);
				}
			}

			InvoiceDocumentProcedure[] procs = procList.toArray( new InvoiceDocumentProcedure[procList.size()]);
			Arrays.sort(procs, InvoiceDocumentProcedure.BY_RENDERING_DAY);

			List<ProcedurePrintAdapter> procAdapterList = new ArrayList<ProcedurePrintAdapter>(procs.length);
			for (InvoiceDocumentProcedure proc : procs) {
				ProcedurePrintAdapter procAdapter = new ProcedurePrintAdapter(proc, mDateFormat);				
				procAdapterList.add(procAdapter);
			}
			return procAdapterList;
		}

		/**
		 * The injury getters read only the treatment plan's first injury and return null when
		 * there are none.
		 */
		public String getBodyAreaCodeName() {
			InvoiceDocumentInjury[] injuries = mDocument.getTreatmentPlanCopy().getInjuries();
			return (injuries == null || injuries.length <= 0) ? null : injuries[0].getBodyAreaCodeName();
		}

		public Integer getAnatomicalPositionCode() {
			InvoiceDocumentInjury[] injuries = mDocument.getTreatmentPlanCopy().getInjuries();
			return (injuries == null || injuries.length <= 0) ? null : 
				new Integer(injuries[0].getAnatomicalPositionCode());
		}

		public String getInjuryNatureCodeName() {
			InvoiceDocumentInjury[] injuries = mDocument.getTreatmentPlanCopy().getInjuries();
			return (injuries == null || injuries.length <= 0) ? null : injuries[0].getInjuryNatureCodeName();
		}

		public Integer getSubmissionOriginalExternalRecordID() {
			return mDocument.getSubmisssionOriginalExternalRecordID();
		}

		public Date getSubmissionOriginalSentDate() {
			return mDocument.getSubmissionOriginalSentDate();
		}
		
		public Boolean getIsConflictOfInterest() {
			return mDocument.isConflictOfInterest() ? Boolean.TRUE : Boolean.FALSE;
		}
		
		public String getConflictOfInterestDetails(){
			return mDocument.getConflictOfInterestDetails();
		}
		
		public Boolean getIsPreAuthFramework() {
			return mDocument.isPreAuthFramework() ? Boolean.TRUE : Boolean.FALSE;
		}
		
		public String getEAgentSubmitterExternalID() {
			return mEAgentSubmitterExternalID;
		}

		public void setEAgentSubmitterExternalID(String eAgentSubmitterExternalID) {
			mEAgentSubmitterExternalID = eAgentSubmitterExternalID;
		}

		public int getEAgentNextEInvoiceSubmissionRecordExternalID() {
			return mEAgentNextEInvoiceSubmissionRecordExternalID;
		}

		/**
		 * The parameter shadows the field name, so the assignment has to go through this.
		 */
		public void setEAgentNextEInvoiceSubmissionRecordExternalID(
				int mEAgentNextEInvoiceSubmissionRecordExternalID) {
			this.mEAgentNextEInvoiceSubmissionRecordExternalID = mEAgentNextEInvoiceSubmissionRecordExternalID;
		}
		

		public ProcedureCodeTranslator getProcedureCodeTranslator() {
			return mProcedureCodeTranslator;
		}
		
		public void setProcedureCodeTranslator(ProcedureCodeTranslator translator) {
			mProcedureCodeTranslator = translator;
		}
		
		
		/**
		 * Returns the translator's code for the layout when a translator is set and its result is
		 * valid. Otherwise returns the fee code unchanged.
		 */
		public String translateFeeCode(String feeCode, String eInvoiceLayoutName) {
        	String translatedCode = feeCode;
        	if (mProcedureCodeTranslator != null) {
        		String code = mProcedureCodeTranslator
        				.translateProcedureCodeForEClaimLayout(feeCode, eInvoiceLayoutName);
        		if (StringUtilities.isValid(code)) {
        			translatedCode = code;
        		}
        	}
        	return translatedCode;
        }
		
		public Boolean getIsAttachmentsBeingSent() {
			return mDocument.isAttachmentBeingSent() ? Boolean.TRUE : Boolean.FALSE;
		}
		
		public Boolean getFacilityIsPayee() {
			return mDocument.isFacilityIsPayee() ? Boolean.TRUE : Boolean.FALSE;
		}
		
		public String getEstimateExternalID() {
			return mDocument.getEstimateFunderAssignedNumber();
		}
		
		public Integer getEstimateApprovedAmount() {
			return new Integer(mDocument.getEstimateApprovedAmount());
		}
		
		public Integer getPreviouslyBilledUnderEstimateAmount() {
			return new Integer(mDocument.getPreviouslyBilledUnderEstimateAmount());
		}
			
		public Date getEstimateEffectiveDate() {
			return DayDate.toDate( mDocument.getEstimateEffectiveDay() );
		}	
		
		/**
		 * Checks whether a public plan ahead of the invoiced one is exhausted. Sequence 1 gives
		 * false; 2 checks the primary plan when it is public; 3 checks the primary if public,
		 * otherwise the secondary if public. Any other sequence gives false.
		 */
		public boolean isPublicPayPlanExhausted() {
			boolean publicPayPlanExhausted = false;
			
			int payPlanSeq = mDocument.getPayPlanSeq();
			switch (payPlanSeq) {
			case 1:
				publicPayPlanExhausted = false;
				break;
			case 2: {
				InvoiceDocumentPayPlan payPlan = mDocument.getPrimaryPayPlanCopy();
				if (payPlan.isPublic()) {
					publicPayPlanExhausted = this.isPayPlanExhausted(payPlan);
				}
			} break;
			
			case 3: {
				InvoiceDocumentPayPlan payPlan = mDocument.getPrimaryPayPlanCopy();
				if (payPlan.isPublic()) {
					publicPayPlanExhausted = this.isPayPlanExhausted(payPlan);
				} else  {
					payPlan = mDocument.getSecondaryPayPlanCopy();
					if (payPlan.isPublic()) {
						publicPayPlanExhausted = this.isPayPlanExhausted(payPlan);
					}
				}
			} break;

			} // end switch
			
			return publicPayPlanExhausted;
		}
		
		
		/**
		 * Starts as exhausted and scans the other-funder transfers on every charge. Each transfer
		 * whose owner name equals the plan's funder name, ignoring case, sets the result to
		 * whether its amount is positive. The first non-positive one ends the scan with false, and
		 * no matching transfer leaves true. For example, matching amounts 500 then 0 give false.
		 */
		private boolean isPayPlanExhausted (InvoiceDocumentPayPlan payPlan) {
			boolean isExhausted = true;			
			String funderName = payPlan.getFunderName();
			InvoiceDocumentCharge[] charges = mDocument.getChargeCopies();
			for (int i = 0; i < charges.length; i++) {
				InvoiceDocumentCharge charge = charges[i];
				IBasicTransferTran[] transfers = charge.getTransferTransOfOtherFunders();
				if (transfers != null) {
					for (IBasicTransferTran transfer : transfers) {
						String ownerName = transfer.getOwnerKey().getEntityName().getSimple();
						if (funderName.equalsIgnoreCase(ownerName)) {							
							isExhausted = transfer.getAmount() > 0;
							if (! isExhausted ) {
								break;
							}
						}
					}
					if (! isExhausted ) {
						break;
					}
				}
			}			
			return isExhausted;
		}
		
}
