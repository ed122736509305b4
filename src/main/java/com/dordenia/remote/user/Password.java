/*
 * Turns a plain password into a digest string and keeps only that string. setPassword hashes the
 * text with MD5 and renders the digest bytes as decimal numbers. setPasswordDigestString stores an
 * existing digest unchanged.
 */
package com.dordenia.remote.user;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Password implements Serializable {
    
    @SuppressWarnings("unused")
    private static final long serialVersionUID = 1L;
    private String mPasswordDigestString;

    public Password(char[] passwordChars) {
        this(String.valueOf(passwordChars));
    }

    public Password(String password) {
        setPassword(password);
    }

    public Password() {
        // The cast selects the String constructor over the char[] one, and a null String leaves
        // the digest null.
        this((String)null);
    }

    public void setPassword(String password) {
        if (password != null) {
            int pwLength = password.length();
            byte[] pwBytes = new byte[pwLength];
            for (int i = 0; i < pwLength; ++i) {
                char next = password.charAt(i);
                // Each char is narrowed to its low eight bits, so characters above 255 digest the
                // same as the byte they narrow to.
                pwBytes[i] = (byte)next;
            }
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(pwBytes);
                byte[] digestBytes = md.digest();
                md.reset();
                // digest bytes are appended in reverse order as signed decimal values
                StringBuffer buf = new StringBuffer(digestBytes.length + 1);
                for (int i = digestBytes.length - 1; i >= 0; --i) {
                    // For example, a byte of 0xF0 appends "-16" and 0x07 appends "7", with no
                    // separators between values.
                    buf.append(digestBytes[i]);
                }
                mPasswordDigestString = buf.toString();
            } catch (NoSuchAlgorithmException nsae) {
                System.out.println("NO MESSAGE DIGEST ALGORITHYM (MD5) FOR PASSWORD");
                // On failure the digest becomes null, just as for a null password.
                mPasswordDigestString = null;
            }
        }else {
            mPasswordDigestString = null;
        }
    }

    public String getPasswordDigestString() {
        return mPasswordDigestString;
    }
    
    public void setPasswordDigestString(String passwordDigestString) {
        this.mPasswordDigestString = passwordDigestString;
    }    
}
