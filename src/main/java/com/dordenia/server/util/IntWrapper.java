/*
 * Mutable int holder that callers can share and change in place. Increment and decrement adjust
 * the value by 1 or by a given amount, with ordinary int overflow wrap-around.
 */
package com.dordenia.server.util;

public class IntWrapper {
    private int mValue;

    public IntWrapper() {
        this(0);
    }

    public IntWrapper(final int value) {
        mValue = value;
    }

    public void increment() {
        increment(1);
    }

    public void increment(final int value) {
        mValue += value;
    }

    public void decrement() {
        decrement(1);
    }

    public void decrement(final int value) {
        mValue -= value;
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int mValue) {
        this.mValue = mValue;
    }
}
