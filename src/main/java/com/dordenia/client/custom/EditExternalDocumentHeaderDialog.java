/*
 * Lets the user change an external document's title and file name, and saves the change through a
 * server request. The constructor only installs an ExternalDocumentPanel as the content pane; it
 * neither packs nor shows the dialog. editItem validates the two fields, sends an update built
 * from the existing key, and returns the key the server sends back, leaving the original key
 * object unchanged.
 */
package com.dordenia.client.custom;

import com.dordenia.client.ClientUtilities;
import com.dordenia.client.SchedulingClient;
import com.dordenia.remote.util.ExternalDocumentExtendedDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.UtilCRG;

import java.awt.Frame;
import java.io.File;

class EditExternalDocumentHeaderDialog extends EditDialog {
	private static final long serialVersionUID = 1L;
	private ExternalDocumentPanel mDocPanel;
   
   public EditExternalDocumentHeaderDialog( final Frame parent, final File defaultDirectory,
                                            final ExternalDocumentExtendedDBKey key ) {
      super( parent, "Edit Document Header", key );
      mDocPanel = new ExternalDocumentPanel( defaultDirectory, key );
      setContentPane( mDocPanel );
   }

   protected Object editItem() {
      final String title = mDocPanel.getTitle();
      final String fileName = mDocPanel.getExternalFileName();

      // Checks run in order and stop at the first failure: an empty title, then an empty file
      // name, then a name that ClientUtilities.isValidFileName rejects; each failure shows a
      // message and returns null.
      if (StringUtilities.isEmpty( title )) {
         ExceptionHandler.showMessage( this, "invalid title" );
         return null;
      }
      else if (StringUtilities.isEmpty( fileName )) {
         ExceptionHandler.showMessage( this, "missing file name" );
         return null;
      }
      else if (!ClientUtilities.isValidFileName( fileName )) {
         ExceptionHandler.showMessage( this, "invalid characters in file name" );
         return null;
      }

      final ExternalDocumentExtendedDBKey editKey = ( ExternalDocumentExtendedDBKey )getItemToEdit();
      // Every value except the title and file name is carried over from the key being edited, so
      // the ID, size, blob key, tags and both timestamps stay as they were.
      final ExternalDocumentExtendedDBKey copyKey = new ExternalDocumentExtendedDBKey( editKey.getID(),
                                                                                       title, fileName,
                                                                                       editKey.getSize(),
                                                                                       editKey.getBlobKey(),
                                                                                       editKey.getTags(),
                                                                                       editKey.getCreationDateTime(),
                                                                                       editKey.getLastChangedDateTime());
      final RequestResponse response = SchedulingClient.issueRequest( new UtilCRG.UpdateExternalDocumentCR( copyKey ) );
      // A failed response is shown to the user and null is returned, so nothing counts as edited.
      if (!response.isOkay()) {
         ExceptionHandler.showMessage( this, response );
         return null;
      }
      
      final ExternalDocumentExtendedDBKey newKey = ( ExternalDocumentExtendedDBKey )response.getDetail();
      return newKey;
   }
}
