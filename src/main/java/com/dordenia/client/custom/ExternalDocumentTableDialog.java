/*
 * Opens a dialog listing the documents of one owner, titled "Documents for " plus the name given.
 * All of the table work is delegated to one ExternalDocumentTablePanel. The dialog becomes visible
 * at the end of its constructor, and the owner key can be replaced later through
 * setDocumentOwnerKey.
 */
package com.dordenia.client.custom;

import com.dordenia.remote.util.ExternalDocumentExtendedDBKey;
import com.dordenia.remote.util.IExternalDocumentOwnerDBKey;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class ExternalDocumentTableDialog 
  extends ActionDialog
{
  private static final long serialVersionUID = 1L;

  private ExternalDocumentTablePanel mTablePanel;

  public ExternalDocumentTableDialog(
    Frame parent, String name, IExternalDocumentOwnerDBKey documentOwnerKey,
    ExternalDocumentExtendedDBKey[] docList)
  {
    super(parent, "Documents for " + name, false, false);
        
    // The content pane is set before setVisible, so the dialog first appears with the table
    // already filled.
    setContentPane(createLayout(parent, documentOwnerKey, docList));
    
    setVisible(true);
  }
 
  private JPanel createLayout(
    Frame parent,
    IExternalDocumentOwnerDBKey documentOwnerKey,
    ExternalDocumentExtendedDBKey[] docList)
  {
    JPanel panel = new JPanel(new GridLayout(1, 1));

    mTablePanel = new ExternalDocumentTablePanel(parent);
    // The table receives the document list first, then the owner key.
    mTablePanel.setDocumentKeys(docList);
    mTablePanel.setDocumentOwnerKey(documentOwnerKey);
    panel.add(mTablePanel);
    panel.setOpaque(false);
    
    return panel;
  }

  protected boolean invokeAction()
  {
    // Returns true at once, since there is no action of its own to run.
    return true;
  }
  
  public void setDocumentOwnerKey(IExternalDocumentOwnerDBKey documentOwnerKey)
  {
    // Forwards the new owner to the existing table panel. It depends on mTablePanel, which the
    // constructor creates.
    mTablePanel.setDocumentOwnerKey(documentOwnerKey);
  }
}
