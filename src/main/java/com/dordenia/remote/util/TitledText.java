package com.dordenia.remote.util;

import java.io.Serializable;

@SuppressWarnings("serial")
/**
 * Stores a title and supplementary text in the format
 * Title;text
 * Where the ; separates the title from the text. A \ or ; in the title is
 * escaped with a \.
 */
public class TitledText implements Serializable {
    
    static final long serialVersionUID = 0;
    
    private transient String mText;
    
    private transient String mTitle;
        
    private static final String DELIMITER = ";";
    
    
    /**
     * The only field that is serialized. Title and text are transient and are split back out of
     * this string on first access after deserialization, since decoded then reads false.
     */
    private String mTitleAndText;
    
    transient private boolean decoded = false;

    public TitledText(String title, String text) {
        mTitle = title;
        mText = text;
        encodeTextAndTitle();
        decoded = true;  // no reason to decode -- this just saves us from have to call private decode TextAndTitle
    }
    
    private void encodeTextAndTitle() {
        
        // The constructor throws on null. The setters pass their values through nullToEmpty before
        // they get here.
        if (mTitle == null || mText == null) {
            throw new IllegalArgumentException(" missing address field ");
        }

        StringBuffer encoder = new StringBuffer(mTitle.replace("\\", "\\\\").replace(DELIMITER, "\\" + DELIMITER));
        encoder.append(DELIMITER).append(mText);

        mTitleAndText = encoder.toString();
    }

    private void decodeTextAndTitle() {
        if (!decoded) {
            // Splits at the first delimiter that no \ escapes, and drops the title's escapes; either
            // part may be empty. With no stored value (no-arg constructor), both parts start out empty.
            if (mTitleAndText == null) {
                mTitle = "";
                mText = "";
            } else {
                StringBuffer decoder = new StringBuffer();
                int split = 0;
                for (; !mTitleAndText.startsWith(DELIMITER, split); split++) {
                    if (mTitleAndText.charAt(split) == '\\') {
                        split++;
                    }
                    decoder.append(mTitleAndText.charAt(split));
                }
                mTitle = decoder.toString();
                mText = mTitleAndText.substring(split + DELIMITER.length());
            }
            decoded = true;
        } 
    }
    
    /**
     * @return the Title
     */
    public String getTitle() {
        decodeTextAndTitle();
        return mTitle;
    }

    /**
     * @return the Text
     */
    public String getText() {
        decodeTextAndTitle();
        return mText;
    }



 

    /**
     * @param text the Text to set
     */
    public void setText(String text) {
        // Decodes first so the other part is known before re-encoding. After deserialization it
        // would otherwise still be null, and encoding would throw.
        decodeTextAndTitle();
        mText = ConvertPersistent.nullToEmpty (text);
        encodeTextAndTitle();
    }

    /**
     * @param title the Title to set
     */
    public void setTitle(String title) {
        decodeTextAndTitle();
        mTitle = ConvertPersistent.nullToEmpty(title);
        encodeTextAndTitle();
    }
    
    public TitledText () {}

    @Override
    public String toString() {
        return "TitledText" + " Title: " + getTitle() + " text " + getText();
    }
    
    
    /**
     * @return the decoded
     */
    public boolean isDecoded() {
        return decoded;
    }

    /**
     * @return the titleAndText
     */
    public String getTitleAndText() {
        return mTitleAndText;
    }

    /**
     * @param decoded the decoded to set
     */
    public void setDecoded(boolean decoded) {
        this.decoded = decoded;
    }

    /**
     * @param titleAndText the titleAndText to set
     */
    public void setTitleAndText(String titleAndText) {
        // The cached title and text stay unchanged until decoded is set to false.
        this.mTitleAndText = titleAndText;
    }
    
    
    
}
