/*
 * Serializable holder for one country's billing settings: its code, name, currency, tax name and
 * rate, plus the billing models and billing regions that apply there. Two lookups scan those
 * arrays linearly, one by region code and one by price package level, and return the first match
 * or null.
 */
package com.dordenia.remote.customer;

import java.io.Serializable;

/**
 * The list of information concerning a customer's country that can be sent
 * to a client for information display and process control
 */
public class CustomerCountry implements Serializable
{
    // Fields
    private static final long serialVersionUID = 1L;
    private String countryCode;
    private String countryName;
    private String currencyCode;
    private CustomerBillingModel[] customerBillingModels;
    private CustomerBillingRegion[] customerBillingRegions;
    private String taxName;
    private float taxRate;
    
    // Access
    public CustomerCountry( String countryCode, String countryName, String currencyCode, CustomerBillingModel[] customerBillingModels, CustomerBillingRegion[] customerBillingRegions, String taxName, float taxRate )
    {
       this.countryCode = countryCode;
       this.countryName = countryName;
       this.currencyCode = currencyCode;
       this.customerBillingModels = customerBillingModels;
       this.customerBillingRegions = customerBillingRegions;
       this.taxName = taxName;
       this.taxRate = taxRate;
    }
    /**
     * Leaves both arrays null, so the lookups below need the setters called first or the loops
     * fail with a null pointer exception.
     */
    public CustomerCountry( ) {}
    /**
     * Region codes match case-insensitively, e.g. "on" finds a region coded "ON"; the first match
     * wins, and a null or unknown code returns null.
     */
    public CustomerBillingRegion getCustomerBillingRegion( String customerRegionCode ) { for ( CustomerBillingRegion region : customerBillingRegions ) { if ( region.getRegionCode().equalsIgnoreCase( customerRegionCode )) { return region; } } return null; }
    /**
     * The level's code is compared with each model's ID, e.g. a level whose code is 2 selects the
     * model whose ID is 2; returns null when none matches.
     */
    public CustomerBillingModel getCustomerBillingModel( PricePackageAuthRuleSet.PricePackageLevel level ) { int modelId = level.getCode(); for ( CustomerBillingModel billingModel: getCustomerBillingModels() ) { if ( billingModel.getId() == modelId ) { return billingModel; } } return null; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode( String countryCode ) { this.countryCode = countryCode; }
    public String getCurrencyCode() { return currencyCode; }
    public void setCurrencyCode( String currencyCode ) { this.currencyCode = currencyCode; }
    public CustomerBillingModel[] getCustomerBillingModels() { return customerBillingModels; }
    public void setCustomerBillingModels( CustomerBillingModel[] customerBillingModels ) { this.customerBillingModels = customerBillingModels; }
    public CustomerBillingRegion[] getCustomerBillingRegions() { return customerBillingRegions; }
    public void setCustomerBillingRegions( CustomerBillingRegion[] customerBillingRegions ) { this.customerBillingRegions = customerBillingRegions; }
    public String getTaxName() { return taxName; }
    public void setTaxName( String taxName ) { this.taxName = taxName; }
    public float getTaxRate() { return taxRate; }
    public void setTaxRate( float tax ) { this.taxRate = tax; }
	public String getCountryName() {
		return countryName;
	}
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
}
