/*
 * Holds one tax line on a charge (the tax type key, the rate applied and the resulting amount in
 * cents), with a static helper that totals a set of such lines.
 */
package com.dordenia.remote.billing;

import java.io.Serializable;

/**
 * Used with defining this tran for the charge transaction.
 */
public class Tax implements Serializable  {
   static final long serialVersionUID = 0L;
   private TaxTypeDBKey mTypeKey;
   private double mRate;
   private int mAmountInCents;
   
   /**
    * Sums amounts in cents over the array and returns 0 for a null or empty array; for lines of
    * 130 and 80 the result is 210.
    */
   public static int calculateTotalAmount( Tax[] taxes ) {
       int amt = 0;
       if ( taxes == null ) {
           return 0;
       }
       for( Tax tax: taxes ) {
           amt += tax.getAmountInCents();
       }
       return amt;
   }
   
   public Tax() {
   }

   public Tax( TaxTypeDBKey type, double rate, int amountInCents ) {
       mTypeKey = type;
       mRate = rate;
       mAmountInCents = amountInCents;
   }

   public double getRate() {
       return mRate;
   }

   public TaxTypeDBKey getTypeKey() {
       return mTypeKey;
   }

   public int getAmountInCents() {
       return mAmountInCents;
   }

   public void setAmountInCents( int amountInCents ) {
       this.mAmountInCents = amountInCents;
   }

   public void setRate( double rate ) {
       this.mRate = rate;
   }

   public void setTypeKey( TaxTypeDBKey typeKey ) {
       this.mTypeKey = typeKey;
   }
}
