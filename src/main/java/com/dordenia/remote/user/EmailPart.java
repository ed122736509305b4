package com.dordenia.remote.user;

import java.io.Serializable;

/**
 * One part of a multipart email: a message body with its MIME content type, and the images the
 * body refers to inline by Content-ID (cid:name).
 */
public class EmailPart implements Serializable {

    private static final long serialVersionUID = 0L;

    private String msg;
    private String contentType;
    private EmailAttachment[] inlineImages;

    /**
     * @param msg the body
     * @param contentType its MIME content type, e.g. "text/html; charset=UTF-8"
     */
    public EmailPart(String msg, String contentType) {
        this.msg = msg;
        this.contentType = contentType;
    }

    public String getMsg() {
        return msg;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * @return the inline images; null when none were set
     */
    public EmailAttachment[] getInlineImages() {
        return inlineImages;
    }

    public void setInlineImages(EmailAttachment[] inlineImages) {
        this.inlineImages = inlineImages;
    }

}
