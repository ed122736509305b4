package com.dordenia.client.custom;

import com.dordenia.client.ClientUtilities;
import com.dordenia.client.IRequestListener;
import com.dordenia.remote.util.IExternalDocumentOwnerDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;

import java.awt.Frame;
import java.io.File;

/**
 * Adds a file as an external document of the owner. The dialog is not modal; OK uploads the file,
 * creates the document and adds its row through the listener.
 */
class CreateExternalDocumentDialog extends CreationDialog {
	private static final long serialVersionUID = 1L;
	private ExternalDocumentPanel mDocPanel;
	private IExternalDocumentOwnerDBKey mDocOwnerKey;
	private IRequestListener mListener;

	public CreateExternalDocumentDialog( final Frame parent, final File defaultDirectory,
	                                     final IExternalDocumentOwnerDBKey docOwnerKey,
	                                     final IRequestListener listener ) {
		super( parent, "Add Document", false );
		mDocOwnerKey = docOwnerKey;
		mListener = listener;
		mDocPanel = new ExternalDocumentPanel( defaultDirectory );
		setContentPane( mDocPanel );
	}

	/**
	 * The folder the file was browsed from, or null when the name was typed by hand.
	 */
	public File getExternalFileDirectory() {
		return mDocPanel.getExternalFileDirectory();
	}

	protected Object createItem() {
		final String title = mDocPanel.getTitle();
		final String fileName = mDocPanel.getExternalFileName();

		// Checks run in this order: title, then missing file name, then illegal characters. Only the
		// first failure is shown.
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

		final File file = new File( getExternalFileDirectory(), fileName );
		// Failures are shown by doCreateExternalDocument itself.
		final RequestResponse response = UtilityActionProvider.doCreateExternalDocument( this, mDocOwnerKey,
				mListener, file, fileName, title, mDocPanel.getTags(), BusyComponent.createBusy( this ) );
		if (!response.isOkay()) {
			return null;
		}
		return response.getDetail();
	}
}
