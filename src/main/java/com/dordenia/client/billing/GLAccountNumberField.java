/*
 * Edits a GL account number as text in a ten-column field, converting both ways through the static
 * conversion helpers on GLAccountNumber.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.TextFieldNoGrow;
import com.dordenia.remote.billing.GLAccountNumber;

public class GLAccountNumberField extends TextFieldNoGrow {
    public GLAccountNumberField() {
        super(10);
    }

    public void setGLAccountNumber(GLAccountNumber accountNumber) {
        setText(GLAccountNumber.toString(accountNumber));
    }

    public GLAccountNumber getGLAccountNumber() {
        // Surrounding whitespace is trimmed before parsing.
        return GLAccountNumber.toGLAccountNumber(getText().trim());
    }
}
