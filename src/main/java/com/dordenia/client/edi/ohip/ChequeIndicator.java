/*
 * Maps each cheque indicator to its one-letter code. getByCode scans the constants and matches
 * case-insensitively, returning null when no code matches, including for a null argument.
 */
package com.dordenia.client.edi.ohip;

public enum ChequeIndicator {
    MANUAL_CHEQUE("M"),
    COMPUTER_CHEQUE("C"),
    INTERIM_PAYMENT_CHEQUE_OR_DIRECT_DEPOSIT("I");


    private final String mCode;

    ChequeIndicator(String code) {
        mCode = code;
    }

    public static ChequeIndicator getByCode(String code) {
        for (ChequeIndicator v : ChequeIndicator.values()) {
            if (v.getCode().equalsIgnoreCase(code)) {
                return v;
            }
        }
        return null;
    }

    public String getCode() {
        return mCode;
    }

}
