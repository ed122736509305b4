package com.dordenia.remote.customer;

import java.io.Serializable;

/**
 * A billing region (province or state) of a customer country with its own sales tax.
 */
public class CustomerBillingRegion implements Serializable
{
    // Fields
    private static final long serialVersionUID = 1L;
    private String regionCode;
    /** Name of the tax, e.g. "HST"; stored as the tax name. */
    private String taxType;
    private float taxRate;
    
    // Access
    public CustomerBillingRegion( String regionCode, String taxType, float taxRate )
    {
       this.regionCode = regionCode;
       this.taxType = taxType;
       this.taxRate = taxRate;
    }
    public String getRegionCode() { return regionCode; }
    public String getTaxType() { return taxType; }
    public float getTaxRate() { return taxRate; }
}
