package com.dordenia.server.util;

import java.util.UUID;

/**
 * Email template whose body is sent as plain text. The constructor passes straight to
 * AbstractEmailTemplate; only the content type differs.
 */
public class PlainTextEmailTemplate extends AbstractEmailTemplate {

    public PlainTextEmailTemplate(UUID randomUUID, String templateFileKey) {
        super(randomUUID, templateFileKey);
    }

    @Override
    public String getContentType() {
        // Declares the body as plain text encoded in UTF-8.
        return "text/plain; charset=UTF-8";
    }
}
