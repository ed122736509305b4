/*
 * Owner of form entries that also carries permissions, exposing its contained entry keys,
 * flow-sheet entries by form type, default form types and patient.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.form.FormEntry;
import com.dordenia.remote.form.FormEntryDBKey;
import com.dordenia.remote.form.FormTypeDBKey;
import com.dordenia.remote.form.IFormEntryOwnerDBKey;
import com.dordenia.server.database.DBManager;

public interface IFormEntryOwnerP extends IObjectOwnerP, IPermissibleItem
{
    /**
     * Creates an entry from its transient form under the given id and type; implementations may
     * throw PersistenceException.
     */
    public FormEntryP createFormEntry(int Id, FormEntry trans, FormTypeP type,
        DBManager dbMgr) throws PersistenceException;

    public IFormEntryOwnerDBKey getFormEntryOwnerDBKey();
    public FormEntryDBKey[] getContainedFormEntryKeys();
    public FormEntryP[] getFlowSheetFormEntries(FormTypeP type);
    public boolean isBeingDeleted();
    public FormTypeDBKey[] getDefaultFormTypeKeys();
    public PatientP getPatient();

}
