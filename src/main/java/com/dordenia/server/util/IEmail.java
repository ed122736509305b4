package com.dordenia.server.util;

import com.dordenia.remote.user.EmailAttachment;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.server.database.IDBOtherCommand;

import java.io.UnsupportedEncodingException;
import java.util.Comparator;
import java.util.Date;

import javax.mail.internet.InternetAddress;

/**
 * This interface defines the APIs that an e-mail implementation must
 * implement. A generic e-mail has the following attributes.
 * </p><p>
 * <ul>
 * <li>Subject</li>
 * <li>Target person's name</li>
 * <li>Target person's email address</li>
 * <li>Blind cc-to person's name</li>
 * <li>Blind cc-to person's email address</li>
 * <li>Originator's name</li>
 * <li>Originator's email address</li>
 * <li>Content type</li>
 * <li>Body of the email (content body)</li>
 * <li>Attachment(s), if any</li>
 * </ul>
 * </p>
 */
public interface IEmail {
    /**
     * Our indication of result of sending the email: sent, sent but not
     * copied, not sent because of a service error, or the email address
     * is invalid.
     */
    enum STATUS {
        /**
         * Outcome of a send attempt, passed to getCommand to pick the database command that
         * records it.
         */
        SENT, SENT_BUT_NOT_COPIED, SERVICE_ERROR, INVALID_EMAIL_ADDRESS;
    };

    /**
     * Builds the message text. Fails with UnsupportedEncodingException when a required character
     * encoding is not available.
     */
    String createMessage()
        throws UnsupportedEncodingException;

    /**
     * Key used to order queued emails through BY_QUEUE_KEY.
     */
    String getQueueKey();

    /**
     * Orders by lexicographic String comparison of the queue keys. Both emails must return a
     * non-null key, or compare throws NullPointerException.
     */
    Comparator<IEmail> BY_QUEUE_KEY = new Comparator<IEmail>() {
        public int compare(IEmail o1, IEmail o2) {
            String key1 = o1.getQueueKey();
            String key2 = o2.getQueueKey();
            return key1.compareTo(key2);
        }
    };

    /**
     * Returns the command to be executed for the given status.
     *
     * @param status
     *           the status of the action to be executed
     */
    IDBOtherCommand getCommand(STATUS status);

    /**
     * Returns the unique name of the database that this email
     * pertains to.
     *
     * @return the mDbName
     */
    String getDbName();

    /**
     * Returns the expiration date of this email.
     *
     * @return the mExpirationDate
     */
    Date getExpirationDate();

    /**
     * Returns the target's person name.
     *
     * @return the mTargetName
     */
    PersonalName getTargetName();

    /**
     * Returns the target person's email address.
     *
     * @return the mTargetEmailAddress
     */
    EmailAddress getTargetEmailAddress();

    /**
     * Returns the Originator's name.
     *
     * @return the mOriginatingName
     */
    String getOriginatingName();

    /**
     * Returns the Originator's email address.
     *
     * @return the mOriginatingEmailAddress
     */
    EmailAddress getOriginatingEmailAddress();

    /**
     * Returns the blind cc-to person's name.
     *
     * @return the mBlindCopyToName
     */
    String getBlindCopyToName();

    /**
     * Returns the blind cc-to person's email address.
     *
     * @return the mBlindCopyToEmailAddress
     */
    EmailAddress getBlindCopyToEmailAddress();

    /**
     * Returns the subject line.
     *
     * @return the mSubject
     */
    String getSubject();

    /**
     * Returns a return address.
     *
     * @return a return address
     */
    String createReturnAddress(InternetAddress iaddr);

    /**
     * MIME content type of the body, e.g. "text/html; charset=UTF-8" for HtmlTextEmailTemplate.
     */
    String getContentType();

    /**
     * Returns the email attachment.
     *
     * @return the mAttachFiles
     */
    EmailAttachment[] getAttachFiles();
}
