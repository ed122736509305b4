/*
 * Owner with permissions that holds external documents, which can be listed, added and removed.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.database.IPermissibleItem;

public interface IDocumentOwnerP extends IPermissibleItem, IObjectOwnerP
{
    public ExternalDocumentP[] getExternalDocuments();
    public void addExternalDocument(ExternalDocumentP doc);
    public void removeExternalDocument(ExternalDocumentP doc);
}
