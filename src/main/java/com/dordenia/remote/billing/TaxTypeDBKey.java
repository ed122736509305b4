/*
 * Key for a tax type that also carries its rate. It reports itself as a detail line labelled Tax
 * whose amount is the rate scaled by 10000.
 */
package com.dordenia.remote.billing;

import com.dordenia.persist.clinic.TaxTranTypeP;
import com.dordenia.remote.database.DBKey;

import java.util.Date;

public class TaxTypeDBKey extends DBKey {
    static final long serialVersionUID = 0L;
    private double mRate;
    
    public TaxTypeDBKey(int id, String name, double rate) {
        super(id, name);
        mRate = rate;
    }
    
    public TaxTypeDBKey( int id ) {
        // Uses the id's text as the name and a zero rate, so the detail amount is 0.
        this( id, String.valueOf( id ), 0d );
    }

    public TaxTypeDBKey() {
    }

	/**
	 * Returns a short description.
	 */
	public String getDetailShortDescription(){
		
		return getName() + " percentage";
	}
	
	/**
	 * Returns the amount.
	 */
	public int getDetailAmount(){
		// The cast truncates rather than rounds; a rate of 0.13 gives 1300.
		return (int) (mRate * 10000.0);
	}

	/**
	 * Returns the type.
	 */
	public String getDetailType(){
		return "Tax";
	}

	public String getDetailLongDescription(){
		return "";
	}
	
	public Date getDetailCompletionDate(){
		return null;
	}

    public Class getPersistentClass() {
        return TaxTranTypeP.class;
    }

    public double getRate() {
        return mRate;
    }

    public void setRate(double rate) {
        mRate = rate;
    }
}
