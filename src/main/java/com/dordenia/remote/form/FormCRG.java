/*
 * Groups the client requests for element types, form types and form entries as nested
 * ClientRequest classes that carry their arguments as fields. Every process method hands the whole
 * request to the form manager of the given DatabaseServerLocal and wraps whatever comes back in a
 * RequestResponse, and any PersistenceException from the manager propagates out unchanged. The
 * writing requests (create, update, duplicate, paste) return a key and report LL_UPDATE, while the
 * read requests return keys, entries or a form type and report LL_READ_ONLY. Each request also has
 * a no-argument constructor and a setter per field, and process passes the request on as it is, so
 * a field never set reaches the manager as null.
 */
package com.dordenia.remote.form;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;

public class FormCRG {

    /**
     * The ElementType to create is held in mPrenatalType; the field is package-private, so classes
     * in this package can read it directly as well as through getPrenatalType.
     */
    public static class CreateElementTypeCR extends ClientRequest {
        static final long serialVersionUID = 0L;
        
        ElementType mPrenatalType;

        public CreateElementTypeCR() {
        }
        public CreateElementTypeCR(ElementType prenatalType) {
            mPrenatalType = prenatalType;
        }

        @Override
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
            // Passes the request object rather than the type, so the manager reads the type
            // through the getter; the returned key comes from ElementType.getDBKey only if the
            // manager builds it that way, which is not decided here.
            ElementTypeDBKey key = server.getFormManager().createElementType(this);
            return new RequestResponse(key);
        }

        @Override
        public int getLoggingLevel() {
            return LL_UPDATE;
        }

        public ElementType getPrenatalType() {
            return mPrenatalType;
        }

        public void setPrenatalType(ElementType prenatalType) {
            mPrenatalType = prenatalType;
        }

    }
    
    /**
     * Has the same shape as CreateElementTypeCR but calls updateElementType, so the ElementType it
     * carries needs whatever id the manager uses to find the stored record.
     */
    public static class UpdateElementTypeCR extends ClientRequest {
        static final long serialVersionUID = 0L;

        ElementType mElementType;

        public UpdateElementTypeCR() {
        }
        public UpdateElementTypeCR(ElementType type) {
            mElementType = type;
        }

        @Override
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
            // The key returned is whatever the form manager produces for the updated type, sent
            // back to the client inside the RequestResponse.
            ElementTypeDBKey key = server.getFormManager().updateElementType(this);
            return new RequestResponse(key);
        }

        @Override
        public int getLoggingLevel() {
            return LL_UPDATE;
        }

        public ElementType getElementType() {
            return mElementType;
        }

        public void setElementType(ElementType type) {
            mElementType = type;
        }

    }

    /**
     * The FormType to create sits in a field named mPrenatalType, like the element-type request,
     * and getPrenatalType is the accessor the manager uses.
     */
    public static class CreateFormTypeCR extends ClientRequest {
        static final long serialVersionUID = 0L;
        
        FormType mPrenatalType;

        public CreateFormTypeCR() {
        }
        public CreateFormTypeCR(FormType prenatalType) {
            mPrenatalType = prenatalType;
        }

        @Override
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
            FormTypeDBKey key = server.getFormManager().createFormType(this);
            return new RequestResponse(key);
        }

        @Override
        public int getLoggingLevel() {
            return LL_UPDATE;
        }

        public FormType getPrenatalType() {
            return mPrenatalType;
        }

        public void setPrenatalType(FormType prenatalType) {
            mPrenatalType = prenatalType;
        }

    }
    
    /**
     * Carries only the key of an existing form type, not a FormType object, so the manager has to
     * load the source type itself.
     */
    public static class DuplicateFormTypeCR extends ClientRequest {
        static final long serialVersionUID = 0L;
        
        private FormTypeDBKey mFormTypeKey;

        public DuplicateFormTypeCR() {
        }
        public DuplicateFormTypeCR(FormTypeDBKey formTypeKey) {
            super();
            mFormTypeKey = formTypeKey;
        }

        @Override
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
            // Returns the FormTypeDBKey produced by duplicateFormType, which may differ from the
            // key that was sent.
            FormTypeDBKey key = server.getFormManager().duplicateFormType(this);
            return new RequestResponse(key);
        }

        @Override
        public int getLoggingLevel() {
            return LL_UPDATE;
        }

        public FormTypeDBKey getFormTypeKey() {
            return mFormTypeKey;
        }

        public void setFormTypeKey(FormTypeDBKey formTypeKey) {
            mFormTypeKey = formTypeKey;
        }

    }
    
    /**
     * Carries a whole FormType; the manager's updateFormType reads it through getFormType and
     * returns the resulting key.
     */
    public static class UpdateFormTypeCR extends ClientRequest {
        static final long serialVersionUID = 0L;

        FormType mFormType;

        public UpdateFormTypeCR() {
        }
        public UpdateFormTypeCR(FormType updatedType) {
            mFormType = updatedType;
        }

        @Override
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
            FormTypeDBKey key = server.getFormManager().updateFormType(this);
            return new RequestResponse(key);
        }

        @Override
        public int getLoggingLevel() {
            return LL_UPDATE;
        }

        public FormType getFormType() {
            return mFormType;
        }

        public void setFormType(FormType type) {
            mFormType = type;
        }

    }

    /**
     * The FormEntry to create is held in mPrenatalEntry and read by the manager through
     * getPrenatalEntry.
     */
    public static class CreateFormEntryCR extends ClientRequest {
        static final long serialVersionUID = 0L;
        
        FormEntry mPrenatalEntry;

        public CreateFormEntryCR() {
        }
        public CreateFormEntryCR(FormEntry prenatalEntry) {
            mPrenatalEntry = prenatalEntry;
        }

        @Override
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
            FormEntryDBKey key = server.getFormManager().createFormEntry(this);
            return new RequestResponse(key);
        }

        @Override
        public int getLoggingLevel() {
            return LL_UPDATE;
        }

        public FormEntry getPrenatalEntry() {
            return mPrenatalEntry;
        }

        public void setPrenatalEntry(FormEntry prenatalEntry) {
            mPrenatalEntry = prenatalEntry;
        }

    }
    
    /**
     * Carries three values, an entry key, an effective day and an owner key, all private and
     * reachable only through their accessors.
     */
    public static class PasteFormEntryCR extends ClientRequest {
        static final long serialVersionUID = 0L;
        private FormEntryDBKey mKey;
        private DayDate mEffectiveDay;
        private IFormEntryOwnerDBKey mEntryOwnerKey;

        public PasteFormEntryCR() {
        }
        /**
         * The constructor takes the owner key first, then the entry key and the day, an order that
         * differs from the field order; passing the two keys the wrong way round fails to compile
         * only because their types differ.
         */
        public PasteFormEntryCR(IFormEntryOwnerDBKey entryOwnerKey, 
                FormEntryDBKey key, 
                DayDate effectiveDay) {
            super();
            mKey = key;
            mEffectiveDay = effectiveDay;
            mEntryOwnerKey = entryOwnerKey;
        }

        @Override
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
            // Returns the FormEntryDBKey produced by pasteFormEntry for this request.
            FormEntryDBKey key = server.getFormManager().pasteFormEntry(this);
            return new RequestResponse(key);
        }

        @Override
        public int getLoggingLevel() {
            return LL_UPDATE;
        }

        public FormEntryDBKey getKey() {
            return mKey;
        }

        public void setKey(FormEntryDBKey key) {
            mKey = key;
        }

        public DayDate getEffectiveDay() {
            return mEffectiveDay;
        }

        public void setEffectiveDay(DayDate effectiveDay) {
            mEffectiveDay = effectiveDay;
        }

        public IFormEntryOwnerDBKey getEntryOwnerKey() {
            return mEntryOwnerKey;
        }

        public void setEntryOwnerKey(IFormEntryOwnerDBKey entryOwnerKey) {
            mEntryOwnerKey = entryOwnerKey;
        }

    }
    
    /**
     * Carries a whole FormEntry; updateFormEntry reads it through getFormEntry and returns a key.
     */
    public static class UpdateFormEntryCR extends ClientRequest {
        static final long serialVersionUID = 0L;

        FormEntry mFormEntry;

        public UpdateFormEntryCR() {
        }
        public UpdateFormEntryCR(FormEntry updatedEntry) {
            mFormEntry = updatedEntry;
        }

        @Override
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
            FormEntryDBKey key = server.getFormManager().updateFormEntry(this);
            return new RequestResponse(key);
        }

        @Override
        public int getLoggingLevel() {
            return LL_UPDATE;
        }

        public FormEntry getFormEntry() {
            return mFormEntry;
        }

        public void setFormEntry(FormEntry entry) {
            mFormEntry = entry;
        }

    }

    /**
     * Has the same field and accessors as ReadOwnerFormEntryKeysCR; the only difference is that it
     * calls readPatientFormEntryKeys on the manager.
     */
    public static class ReadPatientFormEntryKeysCR extends ClientRequest {
        static final long serialVersionUID = 0L;
        
        IFormEntryOwnerDBKey mOwnerKey;

        public ReadPatientFormEntryKeysCR() {
        }
        public ReadPatientFormEntryKeysCR(IFormEntryOwnerDBKey key) {
            mOwnerKey = key;
        }

        @Override
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
            // Wraps the whole key array from the manager in one RequestResponse; whether an owner
            // with no entries yields an empty array or null is decided by the manager.
            FormEntryDBKey[] keys = server.getFormManager().readPatientFormEntryKeys(this);
            return new RequestResponse(keys);
        }

        @Override
        public int getLoggingLevel() {
            return LL_READ_ONLY;
        }

        public IFormEntryOwnerDBKey getOwnerKey() {
            return mOwnerKey;
        }

        public void setOwnerKey(IFormEntryOwnerDBKey ownerKey) {
            mOwnerKey = ownerKey;
        }

    }

    /**
     * Like ReadPatientFormEntryKeysCR, but it calls readOwnerFormEntryKeys, so the two requests
     * are not interchangeable even though their fields match.
     */
    public static class ReadOwnerFormEntryKeysCR extends ClientRequest {
        static final long serialVersionUID = 0L;
        
        IFormEntryOwnerDBKey mOwnerKey;

        public ReadOwnerFormEntryKeysCR() {
        }
        public ReadOwnerFormEntryKeysCR(IFormEntryOwnerDBKey key) {
            mOwnerKey = key;
        }

        @Override
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
            FormEntryDBKey[] keys = server.getFormManager().readOwnerFormEntryKeys(this);
            return new RequestResponse(keys);
        }

        @Override
        public int getLoggingLevel() {
            return LL_READ_ONLY;
        }

        public IFormEntryOwnerDBKey getOwnerKey() {
            return mOwnerKey;
        }

        public void setOwnerKey(IFormEntryOwnerDBKey ownerKey) {
            mOwnerKey = ownerKey;
        }

    }

    /**
     * Takes an owner key but returns form type keys rather than entry keys, from
     * readOwnerDefaultFormTypeKeys.
     */
    public static class ReadOwnerDefaultFormTypeKeysCR extends ClientRequest {
        static final long serialVersionUID = 0L;
        
        IFormEntryOwnerDBKey mOwnerKey;

        public ReadOwnerDefaultFormTypeKeysCR() {
        }
        public ReadOwnerDefaultFormTypeKeysCR(IFormEntryOwnerDBKey key) {
            mOwnerKey = key;
        }

        @Override
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
            // The FormTypeDBKey array is sent back as it is inside the RequestResponse.
            FormTypeDBKey[] keys = server.getFormManager().readOwnerDefaultFormTypeKeys(this);
            return new RequestResponse(keys);
        }

        @Override
        public int getLoggingLevel() {
            return LL_READ_ONLY;
        }

        public IFormEntryOwnerDBKey getOwnerKey() {
            return mOwnerKey;
        }

        public void setOwnerKey(IFormEntryOwnerDBKey ownerKey) {
            mOwnerKey = ownerKey;
        }

    }

    /**
     * The only request here with both an owner key and a form type key, and the only one that
     * returns full FormEntry objects instead of keys.
     */
    public static class ReadFlowSheetFormEntriesCR extends ClientRequest {
        static final long serialVersionUID = 0L;
        
        IFormEntryOwnerDBKey mOwnerKey;
        FormTypeDBKey mFormTypeKey;

        public ReadFlowSheetFormEntriesCR() {
        }
        public ReadFlowSheetFormEntriesCR(IFormEntryOwnerDBKey key, FormTypeDBKey typeKey) {
            super();
            mOwnerKey = key;
            mFormTypeKey = typeKey;
        }

        @Override
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
            // The entries array from readFlowSheetFormEntries is wrapped as it is; any ordering or
            // filtering by form type happens in the manager.
            FormEntry[] entries = server.getFormManager().readFlowSheetFormEntries(this);
            return new RequestResponse(entries);
        }

        @Override
        public int getLoggingLevel() {
            return LL_READ_ONLY;
        }

        public IFormEntryOwnerDBKey getOwnerKey() {
            return mOwnerKey;
        }

        public void setOwnerKey(IFormEntryOwnerDBKey ownerKey) {
            mOwnerKey = ownerKey;
        }

        public FormTypeDBKey getFormTypeKey() {
            return mFormTypeKey;
        }

        public void setFormTypeKey(FormTypeDBKey formTypeKey) {
            mFormTypeKey = formTypeKey;
        }

    }

    /**
     * Goes from an entry key to its form type, the reverse of the owner-based reads, and returns a
     * single FormType.
     */
    public static class ReadFormEntryFormTypeCR extends ClientRequest {
        static final long serialVersionUID = 0L;
        
        FormEntryDBKey mFormEntryKey;

        public ReadFormEntryFormTypeCR() {
        }
        public ReadFormEntryFormTypeCR(FormEntryDBKey key) {
            mFormEntryKey = key;
        }

        @Override
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
            // The FormType returned by readFormEntryFormType is wrapped as it is, so a null from
            // the manager reaches the client as a null payload.
            FormType type = server.getFormManager().readFormEntryFormType(this);
            return new RequestResponse(type);
        }

        @Override
        public int getLoggingLevel() {
            return LL_READ_ONLY;
        }

        public FormEntryDBKey getFormEntryKey() {
            return mFormEntryKey;
        }

        public void setFormEntryKey(FormEntryDBKey key) {
            mFormEntryKey = key;
        }

    }

}
