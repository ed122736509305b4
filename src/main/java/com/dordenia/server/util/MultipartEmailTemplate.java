package com.dordenia.server.util;

import com.dordenia.remote.user.EmailPart;

import java.util.UUID;

/**
 * Email made of several body parts, each with its own content type and inline images. The
 * EmailPublisher sends each part as a nested multipart of its own; the template file and
 * createMessage are not used for it.
 */
public class MultipartEmailTemplate extends AbstractEmailTemplate {

    /**
     * Starts as an empty array, so an email without parts has no body.
     */
    private EmailPart[] parts = new EmailPart[0];

    public MultipartEmailTemplate(UUID randomUUID) {
        super(randomUUID);
    }

    public EmailPart[] getParts() {
        return this.parts;
    }

    public void setParts(EmailPart[] pParts) {
        this.parts = pParts;
    }

    @Override
    public String getContentType() {
        // The parts carry their own content types; the message itself is a mixed multipart.
        return "multipart/mixed";
    }
}
