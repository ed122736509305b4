/*
 * Pairs an attachment name with its content kept as base64 text. Raw bytes are encoded when the
 * byte-array constructor runs, and getData decodes them again.
 */
package com.dordenia.remote.user;

import com.sun.mail.util.BASE64DecoderStream;
import com.sun.mail.util.BASE64EncoderStream;

import java.io.Serializable;

public class EmailAttachment implements Serializable {

    private static final long serialVersionUID = 0L;

    private String name;
    private String base64Data;

    public EmailAttachment(String name, String base64Data) {
        this.name = name;
        this.base64Data = base64Data;
    }

    public EmailAttachment(String name, byte[] data) {
        // The encoded bytes become a String using the platform default charset.
        this(name, new String(BASE64EncoderStream.encode(data)));
    }

    public EmailAttachment() {
    }

    public String getName() {
        return name;
    }

    public String getBase64Data() {
        return base64Data;
    }

    public byte[] getData() {
        // Decodes on every call; base64Data is null after the no-argument constructor, so this
        // then throws NullPointerException.
        return BASE64DecoderStream.decode(base64Data.getBytes());
    }

}
