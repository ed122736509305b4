/*
 * Describes one service line on an estimate document and gives it an external ID made of the type,
 * a colon and the index, such as "PAS:3". The static helpers build and parse these IDs and filter
 * service arrays by type. Instances are filled either field by field or from an EstimateService,
 * whose procedures are wrapped in EstimateDocProcedure objects numbered by position. The
 * adjudicated amount and message fields are set only through the full constructor or the setters.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.patient.AnatomicalPosition;
import com.dordenia.remote.resource.ResourceDBKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EstimateDocService implements Serializable {
	/**
	 * Separator between the type name and the index in external IDs; the builders and both parsers
	 * must agree on it.
	 */
	private static final char EXTERNAL_KEY_DELIM = ':';
	
	public enum Type {PAF, PAS, PAO, SES, OTH};
	
	/**
	 * Produces only the type prefix with no index, "PAF:". isExternalIDForPAF compares against it
	 * by exact equality, so "PAF:2" does not match.
	 */
	public static String createExternalIDForPAF() {
		return new StringBuilder(Type.PAF.toString()).append(EXTERNAL_KEY_DELIM).toString();
	}
	
	public static boolean isExternalIDForPAF(String externalID) {
		String paf = createExternalIDForPAF();
		return paf.equals(externalID);
	}
	
	/**
	 * Returns the text before the first colon as a Type. Null input, a missing colon or a colon at
	 * position 0 give null, while an unknown prefix such as "XYZ:1" makes Type.valueOf throw
	 * IllegalArgumentException.
	 */
	public static Type parseTypeFromExternalServiceID(String externalID) {
		if (externalID == null) {
			return null;
		}
		int delimPos = externalID.indexOf(EXTERNAL_KEY_DELIM);
		
		if (delimPos <= 0) {
			return null;
		}
		
		String typeStr = externalID.substring(0, delimPos);
		return Type.valueOf(typeStr);
	}
	
	/**
	 * Parses everything after the first colon as an int: "SES:12" gives 12, while "PAF:", "PAF:x"
	 * or a string without a colon give null. A leading colon is accepted here, so ":5" gives 5
	 * even though parseTypeFromExternalServiceID returns null for it.
	 */
	public static Integer parseIndexFromExternalServiceID(String externalID) {
		if (externalID == null) {
			return null;
		}
		
		int delimPos = externalID.indexOf(EXTERNAL_KEY_DELIM);
		
		if (delimPos < 0) {
			return null;
		}
		
		try {
			String indexStr = externalID.substring(delimPos + 1, externalID.length());		
			return new Integer(Integer.parseInt(indexStr));
		} catch (IndexOutOfBoundsException | NumberFormatException exp) {
			return null;
		}
	
	}
	
	/**
	 * Returns a new array of the services whose type equals the given one, in input order. No
	 * match gives an empty array, and a null array or null type gives null. Services with a null
	 * type never match, because equals is called on the argument.
	 */
	public static EstimateDocService[] getServiceByTypes(EstimateDocService[] services, Type type) {
		if (services != null && type != null) {
			List<EstimateDocService> serviceList = new ArrayList<>(services.length);
			for(EstimateDocService service : services) {
				if(type.equals(service.getType())) {
					serviceList.add(service);
				}		
			}
			return serviceList.toArray(new EstimateDocService[serviceList.size()]);
		} else {
			return null;
		}
	}
	
	//private fields
	private int mIndex;
	private Type mType;
	private String mServiceTypeName;
	private String mServiceTypeDescription;
	private String mFeeCode;
	private int mVolume;
	private int mAmountExcludingTax;
	private int mAmountOfTax;
	private int mAdjudicatedAmountExcludingTax;
	private String mAdjudicatedMessageCode;
	private String mAdjudicatedMessageDescription;
	private EstimateDocProcedure[] mProcedures;
	private AnatomicalPosition mPlacementPosition;
	
	public EstimateDocService(int index, Type type, String serviceTypeName, String serviceTypeDescription, String feeCode, int volume,
			int amountExcludingTax, int amountOfTax, int adjudicatedAmountExcludingTax, String adjudicatedMessageCode,
			String adjudicatedMessageDescription,
			EstimateDocProcedure[] procedures, AnatomicalPosition placementPosition) {
		this.mIndex = index;
		this.mType = type;
		this.mServiceTypeName = serviceTypeName;
		this.mServiceTypeDescription = serviceTypeDescription;
		this.mFeeCode = feeCode;
		this.mVolume = volume;
		this.mAmountExcludingTax = amountExcludingTax;
		this.mAmountOfTax = amountOfTax;
		this.mAdjudicatedAmountExcludingTax = adjudicatedAmountExcludingTax;
		this.mAdjudicatedMessageCode = adjudicatedMessageCode;
		this.mAdjudicatedMessageDescription = adjudicatedMessageDescription;
		this.mProcedures = procedures;
		this.mPlacementPosition = placementPosition;
	}
	
	/**
	 * Copies the names, fee code, volume and per-service amounts from an EstimateService and
	 * converts its procedures one by one. Each procedure is numbered by its array position from 0,
	 * and all of them get the same resourceKeys. The adjudicated fields stay at 0 or null, and the
	 * service's procedure array must not be null.
	 */
	public EstimateDocService(int index, Type type, EstimateService service, ResourceDBKey[] resourceKeys) {
		this.mIndex = index;
		this.mType = type;
		this.mServiceTypeName = service.getServiceTypeName();
		this.mServiceTypeDescription = service.getServiceTypeDescription();
		this.mFeeCode = service.getServiceTypeFeeCodeName();
		this.mVolume = service.getVolume();
		this.mAmountExcludingTax = service.getAmountPerServiceExcludingTax();
		this.mAmountOfTax = service.getAmountOfTaxPerService();
		EstimateProcedure[] procs = service.getProcedures();
		EstimateDocProcedure[] docProcs = new EstimateDocProcedure[procs.length];
		for (int i = 0; i < docProcs.length; i++) {
			docProcs[i] = new EstimateDocProcedure(i, procs[i], resourceKeys);
		}
		this.mProcedures = docProcs;
		this.mPlacementPosition = service.getPlacementPosition();
	}
	
	public EstimateDocService() {
	}

	/**
	 * Rebuilds the ID from the current type and index on each call, so OTH with index 4 gives
	 * "OTH:4"; String.valueOf renders a null type as "null".
	 */
	public String getExternalServiceID() {
		return new StringBuilder(String.valueOf(getType())).append(EXTERNAL_KEY_DELIM).append(getIndex()).toString();
	}
	
	public String getServiceTypeName() {
		return mServiceTypeName;
	}
	
	public void setServiceTypeName(String serviceTypeName) {
		this.mServiceTypeName = serviceTypeName;
	}
	
	public String getServiceTypeDescription() {
		return mServiceTypeDescription;
	}
	
	public void setServiceTypeDescription(String serviceTypeDescription) {
		this.mServiceTypeDescription = serviceTypeDescription;
	}
	
	public String getFeeCode() {
		return mFeeCode;
	}
	
	public void setFeeCode(String feeCode) {
		this.mFeeCode = feeCode;
	}
	
	public int getVolume() {
		return mVolume;
	}
	
	public void setVolume(int volume) {
		this.mVolume = volume;
	}
	
	public int getAmountExcludingTax() {
		return mAmountExcludingTax;
	}
	
	public void setAmountExcludingTax(int amountExcludingTax) {
		this.mAmountExcludingTax = amountExcludingTax;
	}
	
	public int getAmountOfTax() {
		return mAmountOfTax;
	}
	
	public void setAmountOfTax(int amountOfTax) {
		this.mAmountOfTax = amountOfTax;
	}
	
	public EstimateDocProcedure[] getProcedures() {
		return mProcedures;
	}
	
	public void setProcedures(EstimateDocProcedure[] procedures) {
		this.mProcedures = procedures;
	}


	public int getIndex() {
		return mIndex;
	}
	
	public void setIndex(int index) {
		this.mIndex = index;
	}


	public Type getType() {
		return mType;
	}
	
	public void setType(Type type) {
		this.mType = type;
	}
	
	public int getAdjudicatedAmountExcludingTax() {
		return mAdjudicatedAmountExcludingTax;
	}
	
	public void setAdjudicatedAmountExcludingTax(int adjudicatedAmountExcludingTax) {
		this.mAdjudicatedAmountExcludingTax = adjudicatedAmountExcludingTax;
	}
	
	public String getAdjudicatedMessageCode() {
		return mAdjudicatedMessageCode;
	}
	
	public void setAdjudicatedMessageCode(String adjudicatedMessageCode) {
		this.mAdjudicatedMessageCode = adjudicatedMessageCode;
	}
	
	public String getAdjudicatedMessageDescription() {
		return mAdjudicatedMessageDescription;
	}
	
	public void setAdjudicatedMessageDescription(String adjudicatedMessageDescription) {
		this.mAdjudicatedMessageDescription = adjudicatedMessageDescription;
	}

	public AnatomicalPosition getPlacementPosition() {
		return mPlacementPosition;
	}

	public void setPlacementPosition(AnatomicalPosition placementPosition) {
		this.mPlacementPosition = placementPosition;
	}

	
}
