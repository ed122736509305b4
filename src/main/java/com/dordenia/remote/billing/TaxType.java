/*
 * Defines a named tax with a rate and general-ledger revenue and refund accounts, and supplies
 * static cent arithmetic for applying rates. Amounts are whole cents, and each rounding step goes
 * half away from zero according to the sign of the amount. The instance calculateTax and getDBKey
 * both read the current rate, so a key snapshots the id, name and rate at the moment it is made.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.util.NamedType;

import java.util.Date;

public class TaxType extends NamedType {
   
   static final long serialVersionUID = 0L;

   private double mRate;  

   private GLAccountNumber mGLRefundAccount; 

   private GLAccountNumber mGLRevenueAccount;

    public static int calculateTax( int amount, double rate ) {
        return calculateTax( amount, rate, Integer.MAX_VALUE );
    }

    public static int calculateTax( int amount, double rate, int maxTaxAmt ) {
        // Adding 0.5 for positive amounts and -0.5 otherwise before the truncating cast rounds
        // half away from zero: 1005 at 0.05 gives 50.25, then 50, and -1005 gives -50.
        double rounding = amount > 0 ? 0.5 : -0.5;
        int amt = (int)((amount * rate) + rounding);
        // Magnitudes are compared, so a cap of 1000 turns a computed 1300 into 1000.
        return (Math.abs(amt) > Math.abs(maxTaxAmt) ? maxTaxAmt : amt);
    }

    public static int calculateTax( int amount, TaxType[] taxTypes) {
        if ( taxTypes == null) {
            return 0;
        }
        double rounding = amount > 0 ? 0.5 : -0.5;
        int taxCents = 0;
        // Each rate is rounded on its own before summing, which can differ from rounding the
        // combined rate: 1005 at 0.05 and 0.08 gives 50 + 80 = 130, while 0.13 alone gives 131.
        for (int i = 0; i < taxTypes.length; i++ ) {
            TaxType next = taxTypes[i];
            taxCents += (int)((amount * next.getRate()) + rounding );
        }
        return taxCents;
    }

    public static int calculateTax( int amount, TaxTypeDBKey[] taxTypeKeys) {
        double rounding = amount > 0 ? 0.5 : -0.5;
        int taxCents = 0;
        for (int i = 0; i < taxTypeKeys.length; i++ ) {
            TaxTypeDBKey next = taxTypeKeys[i];
            taxCents += (int)((amount * next.getRate()) + rounding );
        }
        return taxCents;
    }

    public static int calculateNonTaxAmount( int totalAmount, double taxRate ) {
        // Backs the pre-tax part out of a tax-inclusive total: 1130 at 0.13 gives 1000.
        double rawAmount = totalAmount/(1 + taxRate);
        double round = totalAmount > 0 ? 0.5 : -0.5;
        int nonTaxAmount = (int)(rawAmount+round);
        return nonTaxAmount;
    }

    public static boolean hasValidNonTaxAmount(int totalAmount,
                                               double taxRate) {
        // Checks that backing out the tax and re-applying it reproduces the total. 1134 at 0.13
        // backs out to 1004, whose total is 1135, so the result is false because no pre-tax amount
        // yields exactly 1134.
        int nonTaxAmount = calculateNonTaxAmount(totalAmount, taxRate);

        int newTotalAmount = calculateTax(nonTaxAmount, taxRate) + nonTaxAmount;

        if (totalAmount == newTotalAmount) {
           return true;
        }
        else {
            return false;
        }
    }

    public static TaxTypeDBKey[] getKeys( TaxType[] types) {
        if ( types == null || types.length == 0 ) {
            return new TaxTypeDBKey[0];
        }
        TaxTypeDBKey[] keys = new TaxTypeDBKey[types.length];
        for (int i = 0; i < keys.length; i++ ) {
            keys[i] = types[i].getDBKey();
        }
        return keys;
    }

   
    public TaxType( int id,
                    String name,
                    double rate,
                    GLAccountNumber glRevenueAccount,
                    GLAccountNumber glRefundAccount,
                    Date creationDate,
                    Date changedDate ) {

        super( id, name, creationDate, changedDate );
        this.setRate( rate );
        this.setGLRevenueAccount( glRevenueAccount );
        this.setGLRefundAccount( glRefundAccount );
    }

    public TaxType() {
    }


    public int calculateTax( int taxedAmount ) {
        return calculateTax( taxedAmount, getRate() );
    }

    public TaxTypeDBKey getDBKey() {
        return new TaxTypeDBKey( getID(), getName(), getRate() );
    }

    public double getRate() {
        return mRate;
    }

    public void setRate( double rate ) {
        mRate = rate;
    }

    public GLAccountNumber getGLRefundAccount() {
        return mGLRefundAccount;
    }

    public GLAccountNumber getGLRevenueAccount() {
        return mGLRevenueAccount;
    }

    public void setGLRefundAccount( GLAccountNumber number ) {
        mGLRefundAccount = number;
    }

    public void setGLRevenueAccount( GLAccountNumber number ) {
        mGLRevenueAccount = number;
    }

}
