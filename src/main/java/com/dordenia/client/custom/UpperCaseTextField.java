/*
 * Upper-cases all text entering the field by installing a PlainDocument whose insertString
 * converts strings before storing them; every constructor goes through the columns one, so the
 * document is always in place.
 */
package com.dordenia.client.custom;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A JTextField that transforms all input into uppercase.
 */
public class UpperCaseTextField extends JTextField {

    public UpperCaseTextField(int columns) {
        super(columns);
        Document doc = new PlainDocument() {
            @Override
            public void insertString(int offs, String str, AttributeSet a)
                    throws BadLocationException {
                // Null passes through unchanged.
                str = (str == null) ? null : str.toUpperCase();
                super.insertString(offs, str, a);
            }
        };
        setDocument(doc);
    }
    
    public UpperCaseTextField(String s, int columns) {
        this(columns);
        // Runs after setDocument, so this text is upper-cased too.
        setText(s);
    }

    public UpperCaseTextField(String s) {
        this(s, 0);
    }
    
    public UpperCaseTextField() {
        this(0);
    }

}
