/*
 * Models one service line of a billing estimate: a service type, a volume multiplier, an array of
 * EstimateProcedure items and the adjudication result returned for it. The ProcedureCode
 * constructors create a regular service whose description comes from the code. The TaskTypeDBKey
 * constructors create a work-order service with an explicit description and an anatomical
 * placement. That work-order flag then decides how each procedure is priced in the amount methods
 * and whether a fee code can be read. addProcedure and removeProcedure never resize the procedure
 * array in place; each builds a new array and swaps it in.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.patient.AnatomicalPosition;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.util.INamed;
import com.dordenia.remote.util.NamedType;
import com.dordenia.remote.workflow.TaskTypeDBKey;

import java.io.Serializable;

public class EstimateService implements Serializable {
	
	
	/**
	 * Regular-service constructor: a null service type yields an empty description rather than
	 * null, the work-order flag is cleared and the placement stays null.
	 */
	public EstimateService(ProcedureCode serviceType, int volume, boolean session, 
			boolean adjudicated, int adjudicatedAmountExclTax, String adjudicatedMsgCode, 
			String adjudicatedMsgDesc, EstimateProcedure[] procedures) {
		mServiceType = serviceType;
		mServiceDescription = (serviceType == null ? "" : serviceType.getDescription());
		mVolume = volume;
		mProcedures = procedures;
		mSession = session;
		mWorkOrderService = false;
		mAdjudicated = adjudicated;
		mAdjudicatedAmountExcludingTax = adjudicatedAmountExclTax;
		mAdjudicatedMessageCode = adjudicatedMsgCode;
		mAdjudicatedMessageDescription = adjudicatedMsgDesc;
	}
	
	/**
	 * Shorthand for a service that is not yet adjudicated: amount 0 and both message fields null.
	 */
	public EstimateService(ProcedureCode serviceType, int volume, boolean session, EstimateProcedure[] procedures) {
		this(serviceType, volume, session, false, 0, null, null, procedures);
	}
	
	/**
	 * Work-order constructor: the description is taken as given rather than read from the key, and
	 * the work-order flag is set, which switches pricing to unit price times measure quantity.
	 */
	public EstimateService(TaskTypeDBKey serviceType, String serviceTypeDescription, int volume,
			boolean session, boolean adjudicated, int adjudicatedAmountExclTax, String adjudicatedMsgCode, 
			String adjudicatedMsgDesc, EstimateProcedure[] procedures, AnatomicalPosition serviceTypePlacement) {
		mServiceType = serviceType;
		mServiceDescription = serviceTypeDescription;
		mVolume = volume;
		mProcedures = procedures;
		mSession = session;
		mWorkOrderService = true;
		mAdjudicated = adjudicated;
		mAdjudicatedAmountExcludingTax = adjudicatedAmountExclTax;
		mAdjudicatedMessageCode = adjudicatedMsgCode;
		mAdjudicatedMessageDescription = adjudicatedMsgDesc;
		mPlacementPosition = serviceTypePlacement;
	}
	
	public EstimateService(TaskTypeDBKey serviceType, String serviceTypeDescription, int volume,
			boolean session, EstimateProcedure[] procedures, AnatomicalPosition serviceTypePlacement) {
		this(serviceType, serviceTypeDescription, volume, session, false, 0, null, null, procedures, serviceTypePlacement);
	}
	
	/**
	 * Leaves every field at its default, so procedures must be set before isComplete's session
	 * check, the amount methods or addProcedure are used.
	 */
	public EstimateService() {
	}
	
	/**
	 * A service needs a type and at least one procedure to be complete. For a session service
	 * every procedure must also report complete, while a non-session service passes on a non-empty
	 * list alone.
	 */
	public boolean isComplete() {
		if (mServiceType == null || mProcedures == null || mProcedures.length == 0) {
			return false;
		} else if (mSession) {
			for (EstimateProcedure proc : mProcedures) {
				if (!proc.isComplete()) {
					return false;
				}
			}
			return true;
		} else {
			return true;
		}
	}
	
	
	/*
	 * ATTRIBUTES
	 */ 
	
	private INamed mServiceType;
	private String mServiceDescription;
	private int mVolume;
	private EstimateProcedure[] mProcedures;
	private boolean mSession;
	/**
	 * Set only by the constructor chosen or by the setter; it selects the per-procedure pricing
	 * formula and whether getServiceTypeFeeCodeName returns null.
	 */
	private boolean mWorkOrderService;
	private boolean mAdjudicated;
	private int mAdjudicatedAmountExcludingTax;
	private String mAdjudicatedMessageCode;
	private String mAdjudicatedMessageDescription;
	private AnatomicalPosition mPlacementPosition = null;
	
	
	/*
	 * METHODS
	 */
	
	public int getVolume() {
		return mVolume;
	}
	
	public void setVolume(int volume) {
		mVolume = volume;
	}
	
	/**
	 * Adds each procedure's per-service amount, then multiplies by volume. For a work order with
	 * unit price 1250 and measure quantity 2.5, round(3125.0) gives 3125; with a second procedure
	 * at 500 and quantity 1, the total is 3625, and volume 3 gives 10875.
	 */
	public int getAmountExcludingTax() {
		EstimateProcedure[] procs = this.getProcedures();
		int total = 0;
		for (EstimateProcedure proc : procs) {
			int procAmt =
				(mWorkOrderService ?
						(int)Math.round(proc.getUnitPrice() * proc.getMeasureQuantity()) :
						proc.getUnitPrice());
			total += procAmt;
		}
		return total * this.getVolume();
	}
	
	/**
	 * Same per-procedure pricing as getAmountExcludingTax, but without the volume multiplier.
	 */
	public int getAmountPerServiceExcludingTax() {
		EstimateProcedure[] procs = this.getProcedures();
		int total = 0;
		for (EstimateProcedure proc : procs) {
			int procAmt =
				(mWorkOrderService ?
						(int)Math.round(proc.getUnitPrice() * proc.getMeasureQuantity()) :
						proc.getUnitPrice());
			total += procAmt;
		}
		return total;
	}
	
	/**
	 * Sums each procedure's own tax amount, with no volume multiplier applied.
	 */
	public int getAmountOfTax() {
		EstimateProcedure[] procs = this.getProcedures();
		int total = 0;
		for (EstimateProcedure proc : procs) {
			total += proc.getTaxAmount();
		}
		return total;
	}

	/**
	 * Sums the cent amounts of every Tax entry on every procedure, skipping procedures whose tax
	 * array is null; volume is not applied.
	 */
	public int getAmountOfTaxPerService() {
		EstimateProcedure[] procs = this.getProcedures();
		int total = 0;
		for (EstimateProcedure proc : procs) {
			Tax[] taxes = proc.getTaxes();
			if (taxes != null) {				
				for (Tax tax : taxes) {
					total += tax.getAmountInCents();
				}
			}
		}
		return total;
	}

	
	/**
	 * Rejects an out-of-range index and refuses to drop the only remaining procedure, so this
	 * method never empties the list. For length 3 and index 1, slot 0 is copied, then the single
	 * element at 2 moves into slot 1.
	 */
	public boolean removeProcedure(int index) {
		if (index < 0 || index >= mProcedures.length) {
			return false;
		}
		if (mProcedures.length < 2) {
			return false;
		}
		
		EstimateProcedure[] procs = new EstimateProcedure[mProcedures.length - 1];
		System.arraycopy(mProcedures, 0, procs, 0, index);
		System.arraycopy(mProcedures, index + 1, procs, index, procs.length - index);
		mProcedures = procs;
		return true;
	}
	
	/**
	 * Appends by copying into an array one slot longer; the current array must not be null.
	 */
	public void addProcedure(EstimateProcedure proc) {
		EstimateProcedure[] procs = new EstimateProcedure[mProcedures.length + 1];
		System.arraycopy(mProcedures, 0, procs, 0, mProcedures.length);
		procs[mProcedures.length] = proc;
		mProcedures = procs;
	}

	/**
	 * Returns the internal array itself, so changes to its elements show up in this service.
	 */
	public EstimateProcedure[] getProcedures() {
		return mProcedures;
	}

	public void setProcedures(EstimateProcedure[] procedures) {
		mProcedures = procedures;
	}

	public boolean isSession() {
		return mSession;
	}

	public void setSession(boolean session) {
		mSession = session;
	}

	public int getAdjudicatedAmountExcludingTax() {
		return mAdjudicatedAmountExcludingTax;
	}

	public void setAdjudicatedAmountExcludingTax(int adjudicatedAmountExcludingTax) {
		mAdjudicatedAmountExcludingTax = adjudicatedAmountExcludingTax;
	}

	public String getAdjudicatedMessageCode() {
		return mAdjudicatedMessageCode;
	}

	public void setAdjudicatedMessageCode(String adjudicatedMessageCode) {
		mAdjudicatedMessageCode = adjudicatedMessageCode;
	}

	public String getAdjudicatedMessageDescription() {
		return mAdjudicatedMessageDescription;
	}

	public void setAdjudicatedMessageDescription(String adjudicatedMessageDescription) {
		mAdjudicatedMessageDescription = adjudicatedMessageDescription;
	}

	public boolean isAdjudicated() {
		return mAdjudicated;
	}

	public void setAdjudicated(boolean adjudicated) {
		mAdjudicated = adjudicated;
	}
	
	public boolean isWorkOrderService() {
		return mWorkOrderService;
	}
	
	public void setWorkOrderService(boolean workOrderService) {
		mWorkOrderService = workOrderService;
	}
	
	public INamed getServiceType() {
		return mServiceType;
	}
	
	/**
	 * Replaces only the type; the stored description and the work-order flag keep their old
	 * values.
	 */
	public void setServiceType(NamedType serviceType) {
		mServiceType = serviceType;
	}
	
	/**
	 * Calls through the service type, so a type must be set first.
	 */
	public String getServiceTypeName() {
		return mServiceType.getName();
	}
	
	public String getServiceTypeDescription() {
		return mServiceDescription;
	}
	
	public void setServiceDescription(String serviceDescription) {
		mServiceDescription = serviceDescription;
	}
	
	/**
	 * Work-order services have no fee code. Otherwise the stored type is cast to ProcedureCode,
	 * which relies on the work-order flag matching the type actually held.
	 */
	public String getServiceTypeFeeCodeName() {
		return mWorkOrderService ? null : ((ProcedureCode)mServiceType).getFeeCode();
	}
	
	/**
	 * Plain sum of each procedure's funder estimate, with no volume multiplier.
	 */
	public int getEstimatedFunderAmountExcludingTax() {
		int amt = 0;
		for (EstimateProcedure proc : mProcedures) {
			amt += proc.getEstimatedFunderAmountExcludingTax();
		}
		return amt;
	}
	
	
	/*
	 * Anatomical position of the procedure placement for this service.
	 */
	public AnatomicalPosition getPlacementPosition() {
		return mPlacementPosition;
	}
	
	public void setPlacementPosition(AnatomicalPosition placementPosition) {
		mPlacementPosition = placementPosition;
	}
	

} // end class
