/*
 * Serializable pair of a text and a flag saying whether it is set. Neither setter checks the other
 * value, so the text may be non-null while the flag is false.
 */
package com.dordenia.remote.util;

import java.io.Serializable;

public class ConditionalText implements Serializable {

    static final long serialVersionUID = 0L;

    private String mText;
    private boolean mSet;

    public ConditionalText(String pString, boolean pIsSet) {
        mText = pString;
        mSet = pIsSet;
    }

    public ConditionalText() {
    }

    public String getText() {
        return mText;
    }

    public void setText(String pText) {
        mText = pText;
    }

    public boolean isSet() {
        return mSet;
    }

    public void setSet(boolean pIsSet) {
        mSet = pIsSet;
    }
}
