/*
 * Checks a scanned page's title and file name, writes the image to a temporary JPEG file, and
 * passes that file to UtilityActionProvider.doCreateExternalDocument. On success the created
 * document becomes the dialog's item. The temporary file is deleted in every case once it exists.
 * Each failure shows a message and returns null, which CreationDialog treats as rejected input.
 */
package com.dordenia.client.custom;

import com.dordenia.client.ClientUtilities;
import com.dordenia.client.IRequestListener;
import com.dordenia.remote.util.IExternalDocumentOwnerDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Adds a scanned image as a JPEG external document of the owner. The dialog is not modal, so the
 * dialogs of several scanned pages can be open together.
 */
class CreateExternalDocumentScanDialog extends CreationDialog {
	private static final long serialVersionUID = 1L;
	private ExternalDocumentScanPanel mScanPanel;
	private IExternalDocumentOwnerDBKey mDocOwnerKey;
	private IRequestListener mListener;

	public CreateExternalDocumentScanDialog( final Frame parent, final BufferedImage scannedImage,
	                                         final IExternalDocumentOwnerDBKey docOwnerKey,
	                                         final IRequestListener listener ) {
		super( parent, "Add Scanned Document", false );
		mDocOwnerKey = docOwnerKey;
		mListener = listener;
		mScanPanel = new ExternalDocumentScanPanel( scannedImage );
		setContentPane( mScanPanel );
	}

	protected Object createItem() {
		final String title = mScanPanel.getTitle();
		final String fileName = mScanPanel.getDocumentFileName();

		// The title is checked before the file name, and only the first failure is shown.
		if (StringUtilities.isEmpty( title )) {
			ExceptionHandler.showMessage( this, "invalid title" );
			return null;
		}
		else if (!ClientUtilities.isValidFileName( fileName )) {
			ExceptionHandler.showMessage( this, "invalid characters in file name" );
			return null;
		}

		// The image is uploaded from a temporary JPEG file, which is removed afterwards.
		File tempFile = null;
		try {
			// Each call gets a new, uniquely named file in the default temp folder, so several
			// open scan dialogs do not share a file.
			tempFile = File.createTempFile( "scan", ".jpg" );
			ImageIO.write( mScanPanel.getScannedImage(), "jpg", tempFile );
			final RequestResponse response = UtilityActionProvider.doCreateExternalDocument( this, mDocOwnerKey,
					mListener, tempFile, fileName, title, null, BusyComponent.createBusy( this ) );
			if (!response.isOkay()) {
				return null;
			}
			return response.getDetail();
		}
		catch (IOException e) {
			// Covers failures both in creating the temp file and in writing the JPEG.
			ExceptionHandler.showMessage( this, e );
			return null;
		}
		finally {
			// Null only when createTempFile failed. Otherwise the file is deleted after a success,
			// a failed response or an exception.
			if (tempFile != null) {
				tempFile.delete();
			}
		}
	}
}
