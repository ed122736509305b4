package com.dordenia.remote.customer;

import java.io.Serializable;

public class CustomerBillingModel implements Serializable {
    private static final long serialVersionUID = 1L; 
    
    public static final String RATE_TYPE_REGULAR = "Regular";
    public static final String RATE_TYPE_BLOCK = "Block";
    
    private int mId;
    private String mName;
    private String mSubscriptionDescription;
    /**
     * Rates are in whole currency units. The charge methods return amounts in hundredths as int.
     */
    private float mSubscriptionRate;
    private String mPractitionerDescription;
    private float mFullRatePractitionerRate;
    private float mPractitionerBlockRate;
    private int mPractitionerBlockSize;
    /**
     * Defaults to 0 until set. With 0, every practitioner falls into blocks.
     */
    private int mFullRatePractitionersPerLocationMax;
    
    public CustomerBillingModel() {
    }
    
    /**
     * Calculates the price for the full rate practitioners
     */
    public int calculateFullRatePractitionerCharge(int tps_total, int practitioner_location_total) {
    	// tps_total is passed on as the practitioner total and practitioner_location_total as the
    	// location total.
    	int fullRatePracCount = calculateFullRatePractitionerCount(tps_total, practitioner_location_total);
        // The product is computed in float and then rounded. For example, 3 practitioners at 19.99
        // gives 5997.
        return Math.round(100 * fullRatePracCount * mFullRatePractitionerRate);
    }

    /**
     * Calculates the price for the block rate practitioners
     */
    public int calculatePractitionerBlockCharge(int tps_total, int practitioner_location_total) {
    	int blockCount = calculatePractitionerBlockCount(tps_total, practitioner_location_total);
        // For example, 2 blocks at 25.0 gives 5000.
        return Math.round(100 * blockCount * mPractitionerBlockRate);
    }

    /**
     * Calculates the price for the account subscription
     */    
    public int calculateSubscriptionCharge() {
        // For example, a rate of 49.5 gives 4950.
        return Math.round(100 * mSubscriptionRate);
    }

    /**
     * Calculates the total price being charged for account subscription and practitioners
     */
    public int calculateTotalPretaxCharge(int tps_total, int practitioner_location_total) {
        // Both practitioner charges split the same total using the same per-location cap. Every
        // practitioner is therefore counted once, either as full rate or in a block.
        return calculateFullRatePractitionerCharge(tps_total, practitioner_location_total) + 
               calculatePractitionerBlockCharge(tps_total, practitioner_location_total) + 
               calculateSubscriptionCharge();  
    }
    
    /**
     * 
     * @return the count of full rate practitioner that we can charge in the invoice
     */
    public int calculateFullRatePractitionerCount(int practitioners_total, int locations_total) {

    	// For example, a cap of 2 per location across 3 locations gives 6 full-rate places.
    	int maxFullRatePractitioners =  mFullRatePractitionersPerLocationMax * locations_total;
    
    	//Full rate count cannot exceed practioners total count
    	if(maxFullRatePractitioners >= practitioners_total) {
    	    return practitioners_total;
    	}
    	
    	return maxFullRatePractitioners;
    }
    
    /**
     * 
     * @return the count of practitioner block that we can charge for in the invoice
     */
    public int calculatePractitionerBlockCount(int practitioners_total, int locations_total) {

    	// Must use the same cap as calculateFullRatePractitionerCount, or practitioners would be
    	// counted twice or missed.
    	int maxFullRatePractitioners =  mFullRatePractitionersPerLocationMax * locations_total;
         
    	//If the fullrate practitioners is greater than practitioners_total we have zero block rate practitioners
    	if(maxFullRatePractitioners >= practitioners_total) {
            return 0;
        }

    	int blockRatePitationers = practitioners_total - maxFullRatePractitioners;
        // A partial block is charged as a whole one. For example, 10 practitioners with 6 places
        // and a block size of 3 leaves 4, and ceil(4/3) gives 2 blocks.
        int blockCount = (blockRatePitationers==0)?0:(int) Math.ceil(((float)blockRatePitationers)/((float)mPractitionerBlockSize));               
        return blockCount;
    }
        
    /**
     * @return the name
     */
    public String getName() {
        return mName;
    }



    /**
     * @param aName the name to set
     */
    public void setName(String aName) {
        this.mName = aName;
    }



    /**
     * @return the subscriptionDescription
     */
    public String getSubscriptionDescription() {
        return mSubscriptionDescription;
    }



    /**
     * @param aSubscriptionDescription the subscriptionDescription to set
     */
    public void setSubscriptionDescription(String aSubscriptionDescription) {
        this.mSubscriptionDescription = aSubscriptionDescription;
    }



    /**
     * @return the subscriptionRate
     */
    public float getSubscriptionRate() {
        return mSubscriptionRate;
    }



    /**
     * @param aSubscriptionRate the subscriptionRate to set
     */
    public void setSubscriptionRate(float aSubscriptionRate) {
        this.mSubscriptionRate = aSubscriptionRate;
    }



    /**
     * @return the practitionerDescription
     */
    public String getPractitionerDescription() {
        return mPractitionerDescription;
    }



    /**
     * @param aPractitionerDescription the practitionerDescription to set
     */
    public void setPractitionerDescription(String aPractitionerDescription) {
        this.mPractitionerDescription = aPractitionerDescription;
    }



    /**
     * @return the practitionerRate
     */
    public float getFullRatePractitionerRate() {
        return mFullRatePractitionerRate;
    }



    /**
     * @param aPractitionerRate the practitionerRate to set
     */
    public void setFullRatePractitionerRate(float aPractitionerRate) {
        this.mFullRatePractitionerRate = aPractitionerRate;
    }



    /**
     * @return the id
     */
    public int getId() {
        return mId;
    }



    /**
     * @param aId the id to set
     */
    public void setId(int aId) {
        this.mId = aId;
    }

	/**
	 * @return the practitionerBlockRate
	 */
	public float getPractitionerBlockRate() {
		return mPractitionerBlockRate;
	}


	/**
	 * @param aPractitionerBlockRate the practitionerBlockRate to set
	 */
	public void setPractitionerBlockRate(float aPractitionerBlockRate) {
		this.mPractitionerBlockRate = aPractitionerBlockRate;
	}


	/**
	 * @return the practitionerBlockSize
	 */
	public int getPractitionerBlockSize() {
		return mPractitionerBlockSize;
	}


	/**
	 * @param aPractitionerBlockSize the practitionerBlockSize to set
	 */
	public void setPractitionerBlockSize(int aPractitionerBlockSize) {
		this.mPractitionerBlockSize = aPractitionerBlockSize;
	}

	public int getFullRatePractitionersPerLocationMax() {
		return mFullRatePractitionersPerLocationMax;
	}

	public void setFullRatePractitionersPerLocationMax(	int aPractitionerPerLocationMax) {
		this.mFullRatePractitionersPerLocationMax = aPractitionerPerLocationMax;
	}

	
}
