/*
 * Holds the addressing, subject, expiry and body inputs of an outgoing email and builds its body
 * text. createMessage takes one of two paths: a named template read through IOUtils and filled by
 * MessageFormat with the content values, or, when no template key is set, the subclass hook
 * createMessageInternal. createReturnAddress joins the encoded originating address with a shared
 * sender address, and getQueueKey exposes the instance UUID as its queue identifier. Every
 * instance field except the UUID can be changed through setters after construction, so
 * createMessage uses whatever values are present when it runs.
 */
package com.dordenia.server.util;

import com.dordenia.remote.user.EmailAttachment;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.database.IDBOtherCommand;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.InternetAddress;

/*
 * Base template for building Emails.
 */
@SuppressWarnings("unused")
public abstract class AbstractEmailTemplate implements IEmail {

    /**
     * Matches a single '@' character and is used only by encodeAddress.
     */
    private static final Pattern MATCH_AMPERSIGN = Pattern.compile("[@]");
    /**
     * Replaces '@' inside the encoded originating address and also separates that address from the
     * common sender address.
     */
    private static final String RETURN_ADDRESS_DELIMITER = "^";

    /**
     * Set only by constructors and never changed afterwards; it is the source of the queue key.
     */
    private UUID uuid;

    private String dbName;

    private String subject;

    private Date expirationDate;

    private PersonalName targetName;

    private EmailAddress targetEmailAddress;

    private String blindCopyToName;

    private EmailAddress blindCopyToEmailAddress;

    private String originatingName;

    private EmailAddress originatingEmailAddress;
    
    private String templateFileKey;
    /**
     * Arguments for MessageFormat; when null, the template's pattern is returned without
     * substitution.
     */
    private Object[] templateContentValues;
    
    /**
     * Starts as an empty array, so callers see no attachments rather than null until a setter
     * replaces it.
     */
    private EmailAttachment[] attachFiles = new EmailAttachment[0];

    public AbstractEmailTemplate() {
        // Each instance built this way gets a fresh random UUID and so a distinct queue key.
        this(UUID.randomUUID());
    }

    public AbstractEmailTemplate(UUID pRandomUUID) {
        this.uuid = pRandomUUID;
    }

    public AbstractEmailTemplate(UUID pRandomUUID, String pTemplateFileKey) {
        this.uuid = pRandomUUID;
        this.templateFileKey = pTemplateFileKey;
    }

    /**
     * Default core email message, the content will need to be generated.
     */
    public AbstractEmailTemplate(UUID pUuid, String pDbName, String pSubject
            , Date pExpirationDate
            , PersonalName pTargetName, EmailAddress pTargetEmailAddress
            , String pBlindCopyToName, EmailAddress pBlindCopyToEmailAddress
            , String pOriginatingName, EmailAddress pOriginatingEmailAddress) {
        
        // No template key is set here, so createMessage falls back to createMessageInternal unless
        // setTemplateFileKey is called later.
        this.uuid = pUuid;
        this.dbName = pDbName;
        this.subject = pSubject;
        this.expirationDate = pExpirationDate;
        
        this.targetName = pTargetName;
        this.targetEmailAddress = pTargetEmailAddress;
        
        this.blindCopyToName = pBlindCopyToName;
        this.blindCopyToEmailAddress = pBlindCopyToEmailAddress;
        
        this.originatingName = pOriginatingName;
        this.originatingEmailAddress = pOriginatingEmailAddress;
    }
    
    public AbstractEmailTemplate(UUID pUuid, String pDbName, String pSubject
            , Date pExpirationDate
            , PersonalName pTargetName, EmailAddress pTargetEmailAddress
            , String pBlindCopyToName, EmailAddress pBlindCopyToEmailAddress
            , String pOriginatingName, EmailAddress pOriginatingEmailAddress
            , String pTemplateFileKey, Object[] pTemplateContentValues) {
        
        this.uuid = pUuid;
        this.dbName = pDbName;
        this.subject = pSubject;
        this.expirationDate = pExpirationDate;
        
        this.targetName = pTargetName;
        this.targetEmailAddress = pTargetEmailAddress;
        
        this.blindCopyToName = pBlindCopyToName;
        this.blindCopyToEmailAddress = pBlindCopyToEmailAddress;
        
        this.originatingName = pOriginatingName;
        this.originatingEmailAddress = pOriginatingEmailAddress;

        // With a valid key, createMessage reads this template and formats these values, and
        // createMessageInternal is not consulted.
        this.templateFileKey = pTemplateFileKey;
        this.templateContentValues = pTemplateContentValues;
    }

    /**
     * This will read the template and do the engine processing.
     *
     * @see IEmail#createMessage()
     */
    public final String createMessage()
    throws UnsupportedEncodingException {
        String message = "";
        // The template path takes priority: a valid key means createMessageInternal is never
        // called, even if a subclass overrides it.
        if (StringUtilities.isValid(this.getTemplateFileKey())) {
            try {
                MessageFormat template = IOUtils.readTemplate(this.templateFileKey);
                // If the template lookup returns null, the message stays the empty string.
                if (template != null) {
                    // Without values the pattern comes from toPattern, which rebuilds it from
                    // MessageFormat's parsed form, so quoting may differ from the raw template
                    // text.
                    if (this.getTemplateContentValues() != null) {
                        // Each {n} placeholder takes element n of the values; for example, pattern
                        // "{0} items" with values [3] gives "3 items".
                        message = template.format(this.getTemplateContentValues());
                    } else {
                        // Use the template as is, otherwise
                        message = template.toPattern();
                    }
                }
            } catch (IOException err) {
                // A template that cannot be read is reported to the caller as an exception.
                throw new IllegalStateException("Unable to read template " + this.templateFileKey, err);
            }
        } else {
            // Subclasses supply the body here only when no valid template key is set.
            message = this.createMessageInternal();
        }
        return message;
    }

    /**
     * Override this method to create the content of the message, using core fields and
     * associated manipulations.
     * 
     * <td>The default will be to do nothing, hence "" as content; sub-classes should override.
     */
    protected String createMessageInternal()
    throws UnsupportedEncodingException {
        // Nothing by default
        return "";
    }

    /**
     * Generate the originating address for distribution.
     */
    public String createReturnAddress(InternetAddress pCommonSenderAddress) {
        // 200 is only the initial capacity; the buffer grows for longer addresses.
        StringBuffer buf = new StringBuffer(200);
        // Throws NullPointerException if no originating address was set. For example, originating
        // address x@y and common sender address s give "x^y^s".
        buf.append(this.encodeAddress(this.getOriginatingEmailAddress().getAddress()));
        buf.append(RETURN_ADDRESS_DELIMITER);
        buf.append(pCommonSenderAddress.getAddress());
        return buf.toString();
    }

    private String encodeAddress(String pRawAddress) {
        Matcher m = MATCH_AMPERSIGN.matcher(pRawAddress);
        // In a replacement string only '$' and '\' are special, so '^' is inserted literally for
        // every '@'.
        return m.replaceAll(RETURN_ADDRESS_DELIMITER);
    }

    public String getQueueKey() {
        // Fails with NullPointerException when the instance was built with a null UUID.
        return this.getUuid().toString();
    }

    public IDBOtherCommand getCommand(STATUS pStatus) {
        // Supplies no database command for any status by default; subclasses may override it to
        // return one.
        return null;
    }

    public final UUID getUuid() {
        return this.uuid;
    }

    public String getDbName() {
        return this.dbName;
    }

    public void setDbName(String pDbName) {
        this.dbName = pDbName;
    }

    public Date getExpirationDate() {
        return this.expirationDate;
    }

    public void setExpirationDate(Date pExpirationDate) {
        this.expirationDate = pExpirationDate;
    }

    public PersonalName getTargetName() {
        return this.targetName;
    }

    public void setTargetName(PersonalName pTargetName) {
        this.targetName = pTargetName;
    }

    public EmailAddress getTargetEmailAddress() {
        return this.targetEmailAddress;
    }

    public void setTargetEmailAddress(EmailAddress pTargetEmailAddress) {
        this.targetEmailAddress = pTargetEmailAddress;
    }

    public String getOriginatingName() {
        return this.originatingName;
    }

    public void setOriginatingName(String pOriginatingName) {
        this.originatingName = pOriginatingName;
    }

    public EmailAddress getOriginatingEmailAddress() {
        return this.originatingEmailAddress;
    }

    public void setOriginatingEmailAddress(EmailAddress pOriginatingEmailAddress) {
        this.originatingEmailAddress = pOriginatingEmailAddress;
    }

    public String getBlindCopyToName() {
        return this.blindCopyToName;
    }

    public void setBlindCopyToName(String pBlindCopyToName) {
        this.blindCopyToName = pBlindCopyToName;
    }

    public EmailAddress getBlindCopyToEmailAddress() {
        return this.blindCopyToEmailAddress;
    }

    public void setBlindCopyToEmailAddress(EmailAddress pBlindCopyToEmailAddress) {
        this.blindCopyToEmailAddress = pBlindCopyToEmailAddress;
    }

    public String getSubject() {
        return this.subject;
    }

    public void setSubject(String pSubject) {
        this.subject = pSubject;
    }

    public String getTemplateFileKey() {
        return this.templateFileKey;
    }

    public void setTemplateFileKey(String pTemplateFileKey) {
        this.templateFileKey = pTemplateFileKey;
    }

    public Object[] getTemplateContentValues() {
        return this.templateContentValues;
    }

    public void setTemplateContentValues(Object[] pTemplateContentValues) {
        this.templateContentValues = pTemplateContentValues;
    }

    public void setTemplateContentValues(Collection<Object> pContentCollection) {
        // Copies the collection into a new array, so later changes to the collection do not alter
        // the stored values; a null collection throws NullPointerException.
        this.templateContentValues = pContentCollection.toArray();
    }

    public EmailAttachment[] getAttachFiles() {
        return this.attachFiles;
    }

    public void setAttachFiles(EmailAttachment[] pAttachFiles) {
        // Passing null here makes getAttachFiles return null, unlike the empty default.
        this.attachFiles = pAttachFiles;
    }
}
