/*
 * Permissioned item that exposes its procedures as an array.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.database.IPermissibleItem;

public interface IProcedureHolderP extends IPermissibleItem
{
    public ProcedureP[] getProcedures();
}
