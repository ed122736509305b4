/*
 * Email template whose body is sent as HTML. Each constructor passes its arguments unchanged to
 * AbstractEmailTemplate, and the only added behavior is the content type it reports.
 */
package com.dordenia.server.util;

import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.PersonalName;

import java.util.Date;
import java.util.UUID;

public class HtmlTextEmailTemplate extends AbstractEmailTemplate {


    public HtmlTextEmailTemplate() {
    }

    public HtmlTextEmailTemplate(UUID randomUUID) {
        super(randomUUID);
    }

    public HtmlTextEmailTemplate(UUID randomUUID, String templateFileKey) {
        super(randomUUID, templateFileKey);
    }

    public HtmlTextEmailTemplate(UUID uuid, final String dbName, final String subject, final Date expirationDate, final PersonalName targetName, final EmailAddress targetEmailAddress, final String blindCopyToName, final EmailAddress blindCopyToEmailAddress, final String originatingName, final EmailAddress originatingEmailAddress) {
        super(uuid, dbName, subject, expirationDate, targetName, targetEmailAddress, blindCopyToName, blindCopyToEmailAddress, originatingName, originatingEmailAddress);
    }

    /**
     * The longest form also takes a template file key and content values, both handed to the base
     * class as they are.
     */
    public HtmlTextEmailTemplate(UUID uuid, final String dbName, final String subject, final Date expirationDate, final PersonalName targetName, final EmailAddress targetEmailAddress, final String blindCopyToName, final EmailAddress blindCopyToEmailAddress, final String originatingName, final EmailAddress originatingEmailAddress, final String templateFileKey, final Object[] templateContentValues) {
        super(uuid, dbName, subject, expirationDate, targetName, targetEmailAddress, blindCopyToName, blindCopyToEmailAddress, originatingName, originatingEmailAddress, templateFileKey, templateContentValues);
    }

    @Override
    public String getContentType() {
        // HTML with an explicit UTF-8 charset, so the receiving client decodes non-ASCII
        // characters in the body consistently.
        return "text/html; charset=UTF-8";
    }
}
