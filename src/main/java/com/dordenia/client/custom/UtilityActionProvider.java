/*
 * Builds the Swing actions that work on external documents attached to an owner: edit header,
 * copy/move/paste, create, scan, retrieve, open-and-update, and printing a name/address report.
 * File content travels through server blobs in chunks. Uploads create the blob with the first
 * chunk and append the rest. Downloads grab the blob for its size, read portions by offset, then
 * release it. Static fields hold state shared between actions: a one-entry clipboard that the Copy
 * and Move actions fill and Paste consumes, and the last directory the user picked. Slow work runs
 * on new threads behind a BusyComponent dialog, with table updates passed back to the event
 * dispatch thread.
 */
package com.dordenia.client.custom;

import SK.gnome.morena.Morena;
import SK.gnome.morena.MorenaException;
import SK.gnome.morena.MorenaImage;
import SK.gnome.morena.MorenaSource;
import SK.gnome.sane.SaneConnection;
import SK.gnome.twain.TwainManager;
import SK.gnome.twain.TwainSource;

import com.dordenia.client.IRequestListener;
import com.dordenia.client.PrintManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.ThreadUtilities;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.BlobDBKey;
import com.dordenia.remote.util.BlobPortion;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.ExternalDocumentExtendedDBKey;
import com.dordenia.remote.util.IEntityNameAndAddress;
import com.dordenia.remote.util.IExternalDocumentOwnerDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileSystemView;

/**
 * Holds only static members; the private constructor at the end prevents instances.
 */
public final class UtilityActionProvider {
	/**
	 * Command names used by the open action to hand the downloaded temp file to the desktop's
	 * default application for each platform.
	 */
	private static final String WINDOWS_COMMAND = "cmd.exe";
	private static final String WINDOWS_COMMAND_OPTION = "/C,";
	private static final String MAC_COMMAND = "open";
	private static final String LINUX_COMMAND = "xdg-open";
	private static final String FILE_OPENING_ERROR_MSG = "opening ";
	private static final String FILE_UPDATE_ERROR_MSG = "updating ";
	private static final String TEMP_FILE_CREATION_ERROR_MSG = "creating temporary file";
	private static final String TEMP_FILE_DELETION_ERROR_MSG = "unable to remove temporary file: ";
	private static final String NULL_FILE_SELECTION_ERROR_MSG = "null file selection";
	private static final String DOWNLOADING_MSG = "downloading ";
	private static final String UNABLE_TO_OVERWRITE_ERROR_MSG = "unable to overwrite: ";
	private static final String OVERWRITE_EXISTING_MSG = "overwrite existing ";
	private static final String READY_ONLY_MSG = "read-only ";
	private static final String FILE_MSG = "file ";
	private static final String SAVE_MSG = "Save ";
	private static final String AS_MSG = " as ";
	private static final String QUESTION_MARK_MSG = "?";
	private static final String CONFIRM_MSG = "Confirmation";
	private static final String RETRIEVE_MSG = "Retrieve";
	private static final String OPEN_MSG = "Open";
	private static final String UPLOADING_DOCUMENT_MSG = "uploading document ";
	private static final String UPLOAD_DOCUMENT_MSG = "uploading ";
	private static final String UPDATE_DOCUMENT_MSG = "Update document ";
	private static final String OPEN_DOCUMENT_TITLE = "Open Document";
	private static final String OPENING_DOCUMENT = "Opening document...";
	private static final String CREATING_DOCUMENT_MSG = "creating document";
	private static final String WRAPPING_UP_MSG = "wrapping up";
	private static final String UPDATING_DOCUMENT_MSG = "updating document";
	private static final String SCANNING_DOCUMENT_MSG = "waiting for scan";
	private static final String SCANNING_ERROR_MSG = "scanning error";
	private static final String SCANNING_ABORTED_MSG = "scanning cancelled";
	private static final String SCANNING_MSG = "scanning";
	private static final String RECOVERY_FILE_MSG = "recovery file: ";
	private static final String DOWNLOAD_TITLE = "Downloading";
	private static final String UPLOAD_TITLE = "Uploading";
	private static final String SCANNING_TITLE = "Waiting";
	
	/**
	 * Used by the scan threads only as a monitor, never for its text; new String() gives a
	 * distinct object, so no interned literal elsewhere can share this lock.
	 */
	final static String 		SCAN_ACTION_CANCELLABLE = new String();
	final static int 			INITIAL_SCAN_RESOLUTION = 100;
	       static boolean 	    sScanInitialized = false;
	
	/**
	 * Last directory chosen by the user, used to seed file dialogs; null means no preset, so
	 * retrieve falls back to the bare document file name.
	 */
	static File					sTempDefaultDirectory					= null;
	
	/**
	 * One-entry clipboard shared by Copy, Move and Paste. Owner key and listener are filled only
	 * by Move, because Paste needs them to remove the row from the source table, which may differ
	 * from the paste target.
	 */
	static ExternalDocumentExtendedDBKey sDocumentKey 		 		= null;
	static IExternalDocumentOwnerDBKey   sDocumentOwnerKey  		= null;
	static IRequestListener				 sDocumentListener		 	= null;
	static boolean						 sMoveMark		        	= false;
	
	
	/**
	 * On a successful dialog, sends an update request that pairs the old key with the edited key
	 * so the listener can replace the row; if the dialog is not successful, nothing is sent.
	 */
	public static Action getEditExternalDocumentHeaderAction(final Frame parent, final IExternalDocumentOwnerDBKey docOwnerKey, final ExternalDocumentExtendedDBKey docKey, final IRequestListener listener) {
		Action a = new AbstractAction("Edit Header") {
			private static final long serialVersionUID = 1;
			
			public void actionPerformed(ActionEvent e){
				EditExternalDocumentHeaderDialog headerDialog = new EditExternalDocumentHeaderDialog(parent, sTempDefaultDirectory, docKey);
				headerDialog.setVisible(true);
				
				if( !headerDialog.isSuccessful()){
					return;
				}
				
				ExternalDocumentExtendedDBKey updatedDoc = (ExternalDocumentExtendedDBKey)headerDialog.getEditedItem();
				ExternalDocumentTablePanel.UpdateTableEntryRequest updateRequest =
					new ExternalDocumentTablePanel.UpdateTableEntryRequest( docOwnerKey, docKey, updatedDoc);
				listener.actionRequested( updateRequest);
			}
		};
		return a;
	}
	
	public static Action getMarkCopyExternalDocumentAction(final ExternalDocumentExtendedDBKey docKey) {
		Action a = new AbstractAction("Copy") {
			private static final long serialVersionUID = 1;
			
			// Clearing owner and listener stops a later Paste from deleting or removing rows for
			// an earlier Move mark.
			public void actionPerformed(ActionEvent e){
				sDocumentKey = docKey;
				sMoveMark = false;
				sDocumentListener = null;
				sDocumentOwnerKey = null;
			}
		};
		
		return a;
	}
	
	public static Action getMarkMoveExternalDocumentAction(final ExternalDocumentExtendedDBKey docKey, final IExternalDocumentOwnerDBKey docOwnerKey, final IRequestListener listener) {
		Action a = new AbstractAction("Move") {
			private static final long serialVersionUID = 1;
			
			// Remembers where the document came from so Paste can delete it and tell the source
			// table to drop its row.
			public void actionPerformed(ActionEvent e){
				sDocumentKey = docKey;
				sMoveMark = true;
				sDocumentListener = listener;
				sDocumentOwnerKey = docOwnerKey;
			}
		};
		
		return a;
	}
	
	public static Action getPasteExternalDocumentAction(final Frame parent, final IExternalDocumentOwnerDBKey docOwnerKey, final IRequestListener listener) {
		Action a = new AbstractAction("Paste") {
			private static final long serialVersionUID = 1;
			
			public void actionPerformed(ActionEvent e){
				// The server copies the marked document into the target owner; the key in the
				// response is the new copy, and it is added to the target table before any delete.
				UtilCRG.CopyExternalDocumentCR cr = new UtilCRG.CopyExternalDocumentCR(sDocumentKey, docOwnerKey);
				RequestResponse rr = SchedulingClient.issueRequest(cr);
				if( ! rr.isOkay()){
					ExceptionHandler.showMessage(parent, rr);
					return;
				}
				ExternalDocumentExtendedDBKey key = (ExternalDocumentExtendedDBKey)rr.getDetail();				
				ExternalDocumentTablePanel.AddTableEntryRequest addRequest =
					new ExternalDocumentTablePanel.AddTableEntryRequest( docOwnerKey, key );
				listener.actionRequested( addRequest);
				
				// For a move, the source is deleted only after the copy succeeded. If the delete
				// fails, the copy stays and every clipboard field keeps its value. On success, the
				// mark is cleared and the source table loses its row.
				if( sMoveMark ) {
					UtilCRG.DeleteObjectCR dcr = new UtilCRG.DeleteObjectCR(sDocumentKey);
					rr = SchedulingClient.issueRequest(dcr);
					if( ! rr.isOkay()){
						ExceptionHandler.showMessage(parent, "document pasted but not deleted", rr);
					}
					else{						
						sMoveMark = false;
						ExternalDocumentTablePanel.DeleteTableEntryRequest delRequest =
							new ExternalDocumentTablePanel.DeleteTableEntryRequest( sDocumentOwnerKey, sDocumentKey);
						sDocumentListener.actionRequested( delRequest);
						sDocumentKey = null;
						sDocumentListener = null;
						sDocumentOwnerKey = null;
					}
				}
			}
		};
		
		return a;
	}
	
	public static Action getCreateExternalDocumentAction(final Frame parent, final IExternalDocumentOwnerDBKey docOwnerKey, final IRequestListener listener) {
		String actionString = "Add";
		Action a = new AbstractAction(actionString) {
			private static final long serialVersionUID = 1;
			
			public void actionPerformed(ActionEvent e){
				// The dialog starts in the remembered directory; when it closes successfully, its
				// directory becomes the new default.
				CreateExternalDocumentDialog docDialog = new CreateExternalDocumentDialog(parent, sTempDefaultDirectory, docOwnerKey, listener);
				docDialog.setVisible(true);
				docDialog.addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						if (docDialog.isSuccessful()) {
							sTempDefaultDirectory = docDialog.getExternalFileDirectory();
						}
					}
				});
			}
		};
		
		return a;
	}
	
	/**
	 * Runs in a fixed order: upload the file into a blob, create the document record that points
	 * at the blob, release the blob, then add the table row. Returns the create response, whose
	 * detail is the new document key, or the first failing response, or SYSTEM_ERROR on an
	 * exception. The busy component is set idle in every path when it is non-null.
	 */
	static public RequestResponse doCreateExternalDocument(final Window parent, 
			final IExternalDocumentOwnerDBKey docOwnerKey,  final IRequestListener listener, final File file, final String fileName, 
			final String docName, final String[] docTags, final BusyComponent busyComponent) {
		RequestResponse returnValue = null;
		
		try {
			//Upload file:

			RequestResponse rr = UtilityActionProvider.uploadFileToBlob(file, UtilityActionProvider.UPLOAD_DOCUMENT_MSG, busyComponent);
			if( !rr.isOkay()) {
				ExceptionHandler.showMessage(parent, rr);
				return rr;
			}
			// The blob key returned by the upload, which the create request binds to the new
			// document.
			BlobDBKey key = (BlobDBKey)rr.getDetail();
			//Create table entry:
			busyComponent.setBusyAutoCycle(UtilityActionProvider.CREATING_DOCUMENT_MSG);
			
			UtilCRG.CreateExternalDocumentCR cr = new UtilCRG.CreateExternalDocumentCR( docOwnerKey, docName, key, docTags, fileName);
			rr = SchedulingClient.issueRequest(cr);
			if( ! rr.isOkay()){
				ExceptionHandler.showMessage(parent, rr);
				return rr;
			}
			
			//Release blob:
			busyComponent.setBusyAutoCycle(UtilityActionProvider.WRAPPING_UP_MSG);
			
			// The release result is ignored; the document already exists, so the return value does
			// not depend on it.
			UtilCRG.ReleaseBlobCR rbcr = new UtilCRG.ReleaseBlobCR(key);
			SchedulingClient.issueRequest(rbcr);
			
			final ExternalDocumentExtendedDBKey updateKey = (ExternalDocumentExtendedDBKey)rr.getDetail();
			// The listener is optional. The table row is added on the event dispatch thread
			// because this method can be called from a worker thread.
			if( listener != null ){
				ThreadUtilities.runInEventDispatchThreadNowOrLater( 
					new Runnable() {
						public void run()  {
							//update the table:
							ExternalDocumentTablePanel.AddTableEntryRequest addRequest =
								new ExternalDocumentTablePanel.AddTableEntryRequest( docOwnerKey, updateKey );
							listener.actionRequested( addRequest);
						}
			
					}
				);
			}

			returnValue = rr;
		} catch (Exception ex) {
			ExceptionHandler.showMessage(parent, ex);
			returnValue = new RequestResponse(RequestResponse.SYSTEM_ERROR);
		} finally {
			if (busyComponent != null) {
				busyComponent.setIdle();
			}
		}

		return returnValue;
	}

	/**
	 * Returns null when the Morena classes cannot be loaded, so callers must handle a missing
	 * action. Touching the class literal forces loading and raises NoClassDefFoundError when the
	 * library is absent.
	 */
	public static  Action getScanExternalDocumentAction( final Frame parent, 
			final IExternalDocumentOwnerDBKey documentOwnerKey, final IRequestListener listener, final boolean showScannerUI, 
			final int expectedImageCount) {
		//feature not supported - don't give user the option.
		
		try {
			Class dummyClass = MorenaSource.class;
			dummyClass.getClass(); // to remove the "dead code" warning
		}
		catch (NoClassDefFoundError error) {
			return null;
		}
		
		// "..." marks that the scanner's own UI will appear, and the plural form marks that more
		// than one image is expected; for example, showScannerUI true with expectedImageCount 3
		// gives "Scans...".
		String scanString = showScannerUI ? ( expectedImageCount > 1 ? "Scans..." :  "Scan...") : (expectedImageCount > 1 ? "Scans" : "Scan");
		Action a = new AbstractAction(scanString) {
			private static final long serialVersionUID = 1;
			
			public void actionPerformed(ActionEvent e){
				
				MorenaSource morenaSource = null;
				try {
					//Search for Twain Scanners:
					TwainSource[] foundScanners = TwainManager.listSources();
					if( foundScanners == null || foundScanners.length == 0 ) {
						morenaSource = SaneConnection.selectSource(null);
						if( morenaSource == null) {
							return;
						}
					}
					else if( foundScanners.length == 1) {
						morenaSource = foundScanners[0];
					}
					else{
						morenaSource = TwainManager.selectSource(null, null);
						if( morenaSource == null) {
							morenaSource = SaneConnection.selectSource(null);
							if( morenaSource == null) {
								return;
							}
						}
					}
				}
				catch( MorenaException ex ) {
					ExceptionHandler.showMessage(parent, ex, "searching for scanners");
					return;
				}
				catch( Exception ex ) {
					try{
						morenaSource = SaneConnection.selectSource(null);
						if( morenaSource == null) {
							ExceptionHandler.showMessage(parent, ex, "no scanners found");
							return;
						}
					}
					catch (Exception e1){
						ExceptionHandler.showMessage(parent, ex, "no scanner drivers/connections found");
						return;
					}
				}
				finally {
					// Morena and TwainManager are closed after selection and before acquisition. A
					// close failure ends the action even when a source was chosen.
					try {
						Morena.close();
						TwainManager.close();
					} catch (Exception e2) {
						ExceptionHandler.showMessage(parent, e2);
						return;
					}
				}

				final Object selectedSource = morenaSource;
				
				//Acquire scan result!

				final BusyComponent bc = BusyComponent.createBusyDialog(parent, SCANNING_TITLE);
				bc.setBusyAutoCycle(UtilityActionProvider.SCANNING_DOCUMENT_MSG);
				final Runnable runner = new Runnable() {
					// The flags are volatile because the acquisition thread sets them while the
					// starting thread polls them in its wait loop.
					volatile boolean mScanErrorOrCancelled = false;
					volatile boolean mCriticalError = false;
					BufferedImage[] mImages = new BufferedImage[5]; //only allow 5 scans
					int mImageCount = 0;
					
					final MorenaSource finalSource = (MorenaSource)selectedSource; 
					public void run() {
						try {	
							Runnable acquireScanRunner = new Runnable() {												
								public void run() {
									try{
										// wait until the starting thread releases the lock
										synchronized( UtilityActionProvider.SCAN_ACTION_CANCELLABLE) {}
										// Only TWAIN sources are configured: no auto scan, scanner
										// UI as requested, and the feeder with a transfer count
										// for multi-page scans. For SANE sources ts stays null, so
										// the loop below runs exactly once.
										TwainSource ts = null;
										if (finalSource instanceof TwainSource) {
											ts = (TwainSource)finalSource;
											ts.setAutoScan(false);
											ts.setVisible(showScannerUI);
											if (expectedImageCount > 1) {
												ts.setAutoFeed(true);
												ts.setFeederEnabled(true);
												ts.setTransferCount(expectedImageCount);
											}
											else {
												ts.setAutoFeed(false);
												ts.setFeederEnabled(false);
												ts.setTransferCount(1);
											}
										}
										
										// Each pass acquires one image. The loop goes on while the
										// TWAIN source reports more images and no stop flag is
										// set. System.gc is called before each large image
										// allocation.
										do {
											System.gc();
											MorenaImage img = new MorenaImage(finalSource);
											// Status 4 and status 1 each end acquisition. On the
											// first image they show a message and set
											// mCriticalError, so nothing is shown. Once at least
											// one image is stored, they set only
											// mScanErrorOrCancelled, so the images already taken
											// are kept.
											if( img.getStatus() == 4){
												if( mImageCount == 0){
													ExceptionHandler.showMessage(parent, UtilityActionProvider.SCANNING_ABORTED_MSG);
													mCriticalError = true;
												}
												else{
													mScanErrorOrCancelled = true;
												}
											}
											else if( img.getStatus() == 1){
												if( mImageCount == 0){
													ExceptionHandler.showMessage(parent, UtilityActionProvider.SCANNING_ERROR_MSG);
													mCriticalError = true;
												}
												else{
													mScanErrorOrCancelled = true;
												}
											}
											else{ 	
												// The MorenaImage is used as an image producer, then
												// drawn into an RGB BufferedImage so the stored
												// image no longer depends on the scanner source.
												Image resultingTwainImage = Toolkit.getDefaultToolkit().createImage(img);
												mImages[ mImageCount] = new BufferedImage( resultingTwainImage.getWidth(null), resultingTwainImage.getHeight(null),
												        BufferedImage.TYPE_INT_RGB);
												Graphics g = mImages[ mImageCount].createGraphics();
												g.drawImage (resultingTwainImage, 0, 0, null);
												g.dispose();
												mImageCount ++;
											}
										} while ( ts != null && ts.hasMoreImages() && !mScanErrorOrCancelled);
									} catch (Exception ex){
										//assertion: the first scan failed
										if( mImageCount == 0){
											if( ex instanceof MorenaException ){
												ExceptionHandler.showMessage(parent, SCANNING_ERROR_MSG + ": " + ex.getMessage());
											}
											else{
												ExceptionHandler.showMessage(parent, ex, SCANNING_MSG);
											}
											mCriticalError = true;
										}
										else{
											mScanErrorOrCancelled = true;
										}
										return;
									}
									catch (Error err){
										 // Any Error is treated as critical, however many images
										 // were already stored.
										 System.gc();
										 SchedulingClient.printMessage( err.toString());
										 Debug.println( err);
										 ExceptionHandler.showMessage(parent, err, SCANNING_MSG);
										 mCriticalError = true;
									}
									finally {
										try {
											Morena.close();
										} catch (Exception e3) {
											ExceptionHandler.showMessage(parent, e3);
										}
										finally{
											// Runs on every exit path, including normal completion
											// with fewer images than expected. It sets the stop
											// flag and notifies under the lock so the waiting loop
											// wakes.
											synchronized( UtilityActionProvider.SCAN_ACTION_CANCELLABLE) {
												mScanErrorOrCancelled = true;
												UtilityActionProvider.SCAN_ACTION_CANCELLABLE.notifyAll();
											}
										}
									}
								}
							};
							
							Thread acquireScanThread = new Thread( acquireScanRunner);
							synchronized( UtilityActionProvider.SCAN_ACTION_CANCELLABLE) {
								acquireScanThread.start();
								// The monitor is held from start() until wait(), which is what
								// makes the empty synchronized block in the scan thread work. The
								// 500 ms timeout re-checks the flags and count even if a notify is
								// missed. The loop ends on an error, on cancellation, once
								// expectedImageCount images are stored, or when the scan thread ends.
								while( !mScanErrorOrCancelled && !mCriticalError && expectedImageCount > mImageCount) {
									UtilityActionProvider.SCAN_ACTION_CANCELLABLE.wait(500);
								}
							}
							// After a critical error, the busy dialog is closed and no image
							// dialogs open; otherwise every stored image, possibly fewer than
							// expected, gets its own dialog.
							if( mCriticalError ){
								bc.dispose();
								return;
							}
							bc.setBusyAutoCycle("preparing images");
							try{ 
								// An interruption during the pause is ignored; the images are
								// shown either way.
								Thread.sleep( 200);
							}
							catch( InterruptedException ex){/*ignore */};
							ThreadUtilities.runInEventDispatchThreadNowOrLater( 
								new Runnable() {
									public void run() {
										CreateExternalDocumentScanDialog prevDialog = null;
										// Dialogs are created from the last image to the first,
										// each 20 pixels right and down from the previous one. For
										// example, with three images, image 2 opens at its default
										// spot, image 1 at +20,+20 from it, and image 0 at
										// +40,+40.
										for( int k = mImageCount - 1; k >= 0; k--) {
											CreateExternalDocumentScanDialog docDialog = 
												new CreateExternalDocumentScanDialog(parent, mImages[k] , documentOwnerKey, listener);
											if( prevDialog != null) {
												Point location = prevDialog.getLocation();
												location.x = location.x + 20;
												location.y = location.y + 20;
												docDialog.setLocation(location);
											}
											docDialog.setVisible(true);
											prevDialog = docDialog;
										}				
										bc.dispose();
									}					
								}
							);
						}
						catch (Exception ex){
							bc.dispose();
							ExceptionHandler.showMessage(parent, ex, SCANNING_DOCUMENT_MSG);
							return;
						}						
					}
				};
				
				(new Thread(runner)).start(); 
			}
		};
		
		return a;
	}
	
	/**
	 * Chunk size is one twentieth of the file size in KiB, clamped to 1..64 KiB. For example, a
	 * 500 KiB file gives 25 KiB chunks, a 5 MiB file gives 5120/20 = 256, clamped to 64, and a 10
	 * KiB file gives 0, raised to 1. Throws FileNotFoundException for a null or missing file.
	 * Returns the blob key, or the first failing response. Callers in this class release the blob
	 * with ReleaseBlobCR after use.
	 */
	static RequestResponse uploadFileToBlob( File file, String busyProgressMessage, BusyComponent busyComponent) throws IOException {
		if( file == null || ! file.exists()) {
			throw new FileNotFoundException();
		}
		long fs = file.length();
		int fileSize = (int)(fs/1024L);
		int bufferLength =  fileSize / 20;
		bufferLength = Math.max( bufferLength, 1 );
		bufferLength = Math.min( bufferLength, 64);					
		// Progress total and later updates are both in KiB, so they stay on the same scale.
		busyComponent.setBusyProgress( busyProgressMessage + file.getName(),  fileSize);
		FileInputStream inputStream = new FileInputStream(file);		
		BufferedInputStream fileInputStream = new BufferedInputStream(inputStream);
		
		try {
			byte buf[] = new byte[bufferLength*1024];
			
			//Upload file:
		
			int readCount = Math.max(fileInputStream.read(buf), 0);
			int totalReadCount = readCount;
			// Only the bytes actually read are copied, because a read can fill the buffer partly
			// and the request must carry just those bytes.
			byte bufSlot[] = new byte[readCount];
			System.arraycopy(buf, 0, bufSlot, 0, readCount);
			
			UtilCRG.CreateBlobCR createBlobCR = new UtilCRG.CreateBlobCR(bufSlot);
			RequestResponse rr = SchedulingClient.issueRequest(createBlobCR);
			
			if( !rr.isOkay() ) {
				return rr;
			}
			BlobDBKey key = (BlobDBKey)rr.getDetail();
			busyComponent.updateProgress(readCount/1024);
			// The remaining chunks are appended in file order; the first append failure returns
			// that response and leaves the rest unsent.
			while ( (readCount = fileInputStream.read(buf)) != -1 ) {
				bufSlot = new byte[readCount];
				System.arraycopy(buf, 0, bufSlot, 0, readCount);
				
				UtilCRG.AppendBlobPortionCR appendBlobCR = new UtilCRG.AppendBlobPortionCR(key, bufSlot);
				rr = SchedulingClient.issueRequest(appendBlobCR);
				if( ! rr.isOkay()){
					return rr;
				}
				totalReadCount += readCount;
				busyComponent.updateProgress(totalReadCount/1024);
				try{
					// A 100 ms pause between appended chunks; an interruption only shortens the
					// pause.
					Thread.sleep(100);
				} catch( InterruptedException ex){/* ignore */}								
			}
			return new RequestResponse(key);
		}
		finally {
			fileInputStream.close();
			inputStream.close();
		}
	}
	
	public static Action getRetrieveExternalDocumentAction(final Frame parent, final ExternalDocumentExtendedDBKey docKey) {
		String actionString = RETRIEVE_MSG;
		Action a = new AbstractAction(actionString) {
			private static final long serialVersionUID = 1;
			
			public void actionPerformed(ActionEvent e){
				FileSystemView fsv = FileSystemView.getFileSystemView();
				// The chooser is preset to the document's file name inside the remembered
				// directory, or to the bare name when there is none.
				String defaultDirAndFile = (sTempDefaultDirectory == null ? "" : sTempDefaultDirectory + File.separator) +  docKey.getExternalFileName();
				JFileChooser fc = new JFileChooser( defaultDirAndFile, fsv);
				fc.setFileSelectionMode( JFileChooser.FILES_ONLY);
				fc.setSelectedFile( new File(defaultDirAndFile));				
				boolean confirm = true;
				int returnVal = JFileChooser.APPROVE_OPTION;
				int confirmVal = JOptionPane.YES_OPTION;
				// The chooser is shown again whenever the user answers No to the save question or
				// to the overwrite question. Cancel in the chooser, or any answer other than Yes
				// or No, ends the action.
				while( confirm ) {
					confirm = false; //default value to break out of loop
					returnVal = fc.showDialog(parent, SAVE_MSG);
					if( returnVal == JFileChooser.CANCEL_OPTION) {
						return;
					}
					File selFile = fc.getSelectedFile();
					// The remembered directory updates as soon as a file is chosen, even if the
					// user cancels later.
					sTempDefaultDirectory = selFile.getParentFile();
					confirmVal = JOptionPane.showConfirmDialog( parent, SAVE_MSG + docKey.getName() + AS_MSG + selFile.getName() + QUESTION_MARK_MSG, CONFIRM_MSG, JOptionPane.YES_NO_OPTION);
					if( confirmVal == JOptionPane.NO_OPTION) {
						confirm = true;
						continue;
					}
					else if( confirmVal != JOptionPane.YES_OPTION ) {
						return;
					}
					String filename = selFile.getAbsolutePath();
					if( selFile.exists()) {
						boolean readOnly = ( ! selFile.canWrite());								
						// The default confirm dialog offers Yes, No and Cancel. Yes deletes the
						// existing file, and if the delete fails the action reports it and ends.
						// No goes back to the chooser. Cancel ends the action.
						confirmVal = JOptionPane.showConfirmDialog( parent, OVERWRITE_EXISTING_MSG + (readOnly ?  READY_ONLY_MSG : "") + FILE_MSG + filename + QUESTION_MARK_MSG);
						if( confirmVal == JOptionPane.YES_OPTION) {							
							boolean ok = selFile.delete();
							if( ! ok ) {
								ExceptionHandler.showMessage(parent, UNABLE_TO_OVERWRITE_ERROR_MSG + filename);
								return;
							}
							confirm = false;
						}
						else if( confirmVal != JOptionPane.NO_OPTION){
							return;
						}
						else{
							confirm = true;
							continue;
						}
					}					
				}
					
				File file = fc.getSelectedFile();
				final BusyComponent bc = BusyComponent.createBusyDialog(parent, DOWNLOAD_TITLE);
				bc.setBusyAutoCycle(UtilityActionProvider.DOWNLOADING_MSG + file.getName());
				final File selectedFile = file;
				// The download runs on its own thread, and the finally block disposes the busy
				// dialog on success, failure and exception alike.
				Runnable runner = new Runnable(){
					public void run(){
						try {
							RequestResponse rr = UtilityActionProvider.downloadFileFromBlob( selectedFile, docKey.getBlobKey(), bc);
							if( rr.isOkay()){
								return;
							}	
							ExceptionHandler.showMessage(parent, rr);
							return;
						} catch( Exception ex) {
							ExceptionHandler.showMessage(parent, ex);
							return;
						} finally {
							bc.dispose();
						}
					}
				};
				Thread th = new Thread(runner);
				th.start();
			}
		};
		
		return a;
	}

	/**
	 * Grabs the blob to learn its byte size, reads it in portions sized by the same 1/20 rule
	 * clamped to 1..64 KiB, then releases it. Returns the blob key, or the first failing response.
	 * A null file throws IllegalArgumentException.
	 */
	static RequestResponse downloadFileFromBlob(File selectedFile, BlobDBKey blobKey, BusyComponent busyComp) throws IOException
	{
		if (selectedFile == null)
			throw new IllegalArgumentException( NULL_FILE_SELECTION_ERROR_MSG);
		
		UtilCRG.GrabBlobCR grabBlobCR = new UtilCRG.GrabBlobCR( blobKey);
		RequestResponse response = SchedulingClient.issueRequest( grabBlobCR);
		if( ! response.isOkay()){
			return response;
		}
		long byteSize = ((Long)response.getDetail()).longValue();
		int byteSize1K = (int)(byteSize/1024);
		int bufLength1K = byteSize1K / 20;
		bufLength1K = Math.max( bufLength1K, 1);
		bufLength1K = Math.min( bufLength1K, 64);
		busyComp.setBusyProgress(DOWNLOADING_MSG + selectedFile.getName(), byteSize1K);
		// The file is opened in append mode. The retrieve action deletes an existing target first,
		// and the open action passes a fresh empty temp file.
		FileOutputStream fos = new FileOutputStream(selectedFile, true);
		BufferedOutputStream bos = new BufferedOutputStream(fos);
		boolean complete = false;
		
		try {
			long bytesDownloaded = 0; 
			long currentByte = 0;
			// Each portion's real length advances the offset, so a short portion is followed by a
			// request from the new offset. For example, 100,000 bytes gives 97 KiB, hence 4 KiB
			// requests. If every portion comes back full, that is 24 reads of 4,096 bytes and a
			// last one of 1,696. A zero-size blob skips the loop and leaves the file empty.
			while( bytesDownloaded < byteSize) {
				UtilCRG.ReadBlobPortionCR readBlobCR = new UtilCRG.ReadBlobPortionCR( blobKey, currentByte, bufLength1K*1024);
				response = SchedulingClient.issueRequest( readBlobCR);
				if( !response.isOkay()){
					return response;
				}
				BlobPortion blobPortion = (BlobPortion)response.getDetail();
				byte buf[] = blobPortion.getContents();
				bos.write( buf, 0, buf.length);
				bytesDownloaded += buf.length; 
				currentByte = bytesDownloaded;
				busyComp.updateProgress( (int)(bytesDownloaded/1024L));
			}
			complete = true;
		}
		finally {
			// On a failed response or an exception inside the loop, the blob is released here;
			// after a complete download it is released below instead, once the streams are closed.
			if( !complete) {
				SchedulingClient.issueRequest( new UtilCRG.ReleaseBlobCR( blobKey));
			}
			bos.close();
			fos.close();
		}				
		
		busyComp.setBusyAutoCycle(WRAPPING_UP_MSG);
		//release blob:
		
		UtilCRG.ReleaseBlobCR releaseCR = new UtilCRG.ReleaseBlobCR( blobKey);
		response = SchedulingClient.issueRequest( releaseCR);
		if( ! response.isOkay()) {
			return response;
		} 
		
		return new RequestResponse(blobKey);
	}
	
	/**
	 * Downloads the document into a temp file, launches the platform's default application on it,
	 * and at the same time shows a non-modal question asking whether to upload the edited file
	 * back.
	 */
	public static Action getOpenExternalDocumentAction(final Frame parent, final IExternalDocumentOwnerDBKey ownerKey, final ExternalDocumentExtendedDBKey docKey, final IRequestListener listener) {

		String actionString = OPEN_MSG;
		Action a = new AbstractAction(actionString) {
			private static final long serialVersionUID = 1;
			
			public void actionPerformed(ActionEvent e){
				String filePart = docKey.getExternalFileName();
				int dotPos = filePart.lastIndexOf('.');
				// The suffix keeps its dot; for example, "report.v2.pdf" gives ".pdf". With no
				// dot, the suffix is null and createTempFile uses ".tmp".
				String suffix = ( dotPos == -1 ? null : toTempFileNamePart( filePart.substring( dotPos)));
				final File temp;
				try {
					temp = File.createTempFile(toTempFileNamePart(docKey.getExternalFileName()), suffix);
				} catch (IOException ex) {
					// The failure message is shown through the event dispatch thread helper.
					ThreadUtilities.runInEventDispatchThreadNowOrLater(
						new Runnable() {
							public void run() {
								ExceptionHandler.showMessage(parent, ex, TEMP_FILE_CREATION_ERROR_MSG);
							}
						}
					);
					return;
				}

				final BusyComponent bc = BusyComponent.createBusyDialog(parent, DOWNLOAD_TITLE);
				bc.setBusyAutoCycle(UtilityActionProvider.DOWNLOADING_MSG + docKey.getExternalFileName());

				Runnable runner = new Runnable(){
					public void run() {
						final File finalTempFile = temp;
						String fullTempFileName = finalTempFile.getAbsolutePath();
						
						//Get blob:
						try {
							final RequestResponse rr = UtilityActionProvider.downloadFileFromBlob( finalTempFile, docKey.getBlobKey(), bc);
							if( !rr.isOkay()){
								bc.dispose();
								ExceptionHandler.showMessage(parent, rr);
								return;
							}
						} catch (Exception ex) {
							bc.dispose();
							ExceptionHandler.showMessage(parent, ex);
							return;
						}

						//Blob downloaded - open file:
						
						bc.setWindowTitle( OPEN_DOCUMENT_TITLE);
						bc.setBusyAutoCycle( OPENING_DOCUMENT);
						Runtime runtime = Runtime.getRuntime();
						String[] cmdArgs;
						if ( SchedulingClient.isWindowsOS() ) {						
							cmdArgs = new String[] {WINDOWS_COMMAND, WINDOWS_COMMAND_OPTION, "\"" + fullTempFileName + "\""};
							Debug.println("< " + cmdArgs[0] + " " + cmdArgs[1] + " " + cmdArgs[2] + " >");
						} 
						else if ( SchedulingClient.isMacOS() ) {
							cmdArgs = new String[] { MAC_COMMAND, "", finalTempFile.toURI().toString() };
							Debug.println("< " + cmdArgs[0] + " " + cmdArgs[1] + " " + cmdArgs[2] + " >");
						}
						else {
							cmdArgs = new String[] {LINUX_COMMAND, "file://" + fullTempFileName };
							Debug.println("< " + cmdArgs[0] + " " + cmdArgs[1] + " >");
						}
						
						try{
							//set idle prior to application open
							bc.setIdle();
							// The question dialog is non-modal, so the user can edit in the
							// launched application and answer later. Both a button press and
							// closing the window lead to wrapup.
							ThreadUtilities.runInEventDispatchThreadNowOrLater(
								new Runnable() {
									public void run() {
										JOptionPane template = new JOptionPane(UPDATE_DOCUMENT_MSG + docKey.getName() + QUESTION_MARK_MSG, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
										final JDialog dialog = new JDialog(parent, CONFIRM_MSG, false);
										dialog.setContentPane(template);
										dialog.pack();
										dialog.setLocationRelativeTo(parent);
										dialog.setResizable(false);
										final JOptionPane pane = template;
										pane.addPropertyChangeListener(
											new PropertyChangeListener() {
												public void propertyChange(PropertyChangeEvent evt) {
													// Reacts only to the option pane's value change, not
													// to its other property changes.
													if(evt.getPropertyName() != JOptionPane.VALUE_PROPERTY) {
														return;
													}
													Object userResponseObject = pane.getValue();
													dialog.dispose();
													// The dialog is closed first; wrapup runs only when
													// the value is an Integer button result.
													if( userResponseObject instanceof Integer){
														final int userResponse = ((Integer)userResponseObject).intValue();
														wrapup( userResponse, finalTempFile, bc, fullTempFileName);
													}
												}
											}
										);
										dialog.addWindowListener(
											new WindowAdapter() {
												public void windowClosing(WindowEvent e) {
													Object userResponseObject = pane.getValue();
													// Closing the window before any button is pressed
													// counts as Cancel, which keeps the temp file and
													// skips the upload.
													if(userResponseObject == JOptionPane.UNINITIALIZED_VALUE) {
														final int userResponse = JOptionPane.CANCEL_OPTION;
														wrapup( userResponse, finalTempFile, bc, fullTempFileName);
													}													
												}
											}
										);
										dialog.setVisible(true);
									}
								}
							);
							Thread.sleep(10); //sleep for brief period to allow Dialog Pop-up to occur
							// exec starts the application without waiting for it to finish.
							Process proc = runtime.exec(cmdArgs);
							// With debug on, this thread reads the process's standard output to
							// its end, then its error output, blocking until each stream closes.
							if ( Debug.isEnabled() ){
								Debug.println("Open Document Process Standard Output - " + docKey.getName() );
								BufferedReader procErrRdr = new BufferedReader(new InputStreamReader(proc.getErrorStream()));
								BufferedReader procRdr = new BufferedReader(new InputStreamReader(proc.getInputStream()));
								String line = null;								
								while ( (line = procRdr.readLine()) != null) {
									Debug.println(line);
								}
								Debug.println("Open Document Process Error Output - " + docKey.getName() );
								while ( (line = procErrRdr.readLine()) != null){
									Debug.println(line);
								}
								Debug.println("Open Document Process End Output - " + docKey.getName());
							}
						} catch (Exception ex) { 
							bc.dispose();
							ExceptionHandler.showMessage(parent, ex, FILE_OPENING_ERROR_MSG + fullTempFileName);
							return;
						}
					}
					
					// Runs on a new thread. Yes uploads the temp file into a new blob, points the
					// document at it, releases the blob, updates the row, then deletes the temp
					// file. No deletes the temp file without uploading. Cancel only disposes the
					// busy dialog. Any upload or update failure returns before deletion and shows
					// the temp path for recovery.
					void wrapup(final int userResponse, final File finalTempFile, final BusyComponent bc, final String fullTempFileName){
						ThreadUtilities.runInNewThread(
							new Runnable() {
								public void run() {
									if(userResponse == JOptionPane.YES_OPTION){
										bc.setWindowTitle( UPLOAD_TITLE);
										bc.setBusyAutoCycle(UtilityActionProvider.UPLOADING_DOCUMENT_MSG);
										try {
											//upload document:
											
											RequestResponse rr = UtilityActionProvider.uploadFileToBlob(finalTempFile, UPLOADING_DOCUMENT_MSG, bc);
											if( !rr.isOkay()) {
												bc.dispose();
												ExceptionHandler.showMessage(parent, UtilityActionProvider.UPLOADING_DOCUMENT_MSG, rr);
												ExceptionHandler.showMessage(parent, UtilityActionProvider.RECOVERY_FILE_MSG + fullTempFileName);
												return;
											}
											BlobDBKey key = (BlobDBKey)rr.getDetail();
											bc.setBusyAutoCycle(UPDATING_DOCUMENT_MSG);
											UtilCRG.UpdateExternalDocumentBlobCR cr = new UtilCRG.UpdateExternalDocumentBlobCR( docKey, key);
											rr = SchedulingClient.issueRequest(cr);
											//Release blob first, so blob is freed up in case of error:
											bc.setBusyAutoCycle(UtilityActionProvider.WRAPPING_UP_MSG);											
											UtilCRG.ReleaseBlobCR rbcr = new UtilCRG.ReleaseBlobCR(key);
											SchedulingClient.issueRequest(rbcr);
											if( ! rr.isOkay()){
												bc.dispose();
												ExceptionHandler.showMessage(parent, UtilityActionProvider.UPDATING_DOCUMENT_MSG, rr);
												ExceptionHandler.showMessage(parent, UtilityActionProvider.RECOVERY_FILE_MSG + fullTempFileName);
												return;
											}
											
											// The response detail is the document key after the
											// update; the listener swaps it for the old key in the
											// owner's table.
											final ExternalDocumentExtendedDBKey updatedDoc = (ExternalDocumentExtendedDBKey)rr.getDetail();
											ThreadUtilities.runInEventDispatchThreadNowOrLater( 
												new Runnable(){
													public void run(){
														ExternalDocumentTablePanel.UpdateTableEntryRequest updateRequest =
															new ExternalDocumentTablePanel.UpdateTableEntryRequest( ownerKey, docKey, updatedDoc);
														listener.actionRequested( updateRequest);
													}
												}
											);
										} catch (Exception ex) {
											bc.dispose();
											ExceptionHandler.showMessage(parent, ex, FILE_UPDATE_ERROR_MSG);
											ExceptionHandler.showMessage(parent, UtilityActionProvider.RECOVERY_FILE_MSG + fullTempFileName);
											return;
										}
									}

									// The temp file is deleted after a successful upload or on No;
									// a failed delete is only reported, and the busy dialog is
									// disposed either way.
									if(userResponse == JOptionPane.NO_OPTION || userResponse == JOptionPane.YES_OPTION) {
										try {
											//delete temp file:
											boolean ok = finalTempFile.delete();
											if( ! ok ){								
												ThreadUtilities.runInEventDispatchThreadNowOrLater(
														new Runnable() {
															public void run() {
																ExceptionHandler.showMessage(parent,  TEMP_FILE_DELETION_ERROR_MSG + fullTempFileName);
															}
														}
													);
											}
											bc.dispose();
										} catch (Exception ex) { 
											bc.dispose();
											ExceptionHandler.showMessage(parent, ex, FILE_UPDATE_ERROR_MSG);
											ExceptionHandler.showMessage(parent, UtilityActionProvider.RECOVERY_FILE_MSG + fullTempFileName);
											return;
										}
									} else {
										bc.dispose();
									}					
								}
							}
						);
					}
				};			
				(new Thread(runner)).start();
			}
		};
		
		return a;
	}
	
	/**
	 * Three phases share the builder field. beforeBackgroundThread may ask whether to print only
	 * the selection, inBackgroundThread builds the report from names and addresses, and
	 * afterBackgroundThread hands the builder to the print manager with or without preview.
	 */
	public static Action getPrintEntityNameAndAddressAction(	final JComponent			parent,
																final String				reportLayoutName,
																final String				actionName,
																final boolean				valuesWereSelected,
																final boolean				showPreview,
																final IEntityNameAndAddress[] allNameAndAddresses,
																final IEntityNameAndAddress[] selectedNameAndAddresses) {
		Action a = new AbstractThreadedAction( parent, actionName) {
			private static final long serialVersionUID = 1;
			private EntityNameAddressPrintBuilder mBuilder;
			private boolean mSelectedValuesOnly;
			
			{
				// Seeded from valuesWereSelected; the options dialog may change it before the
				// report is built.
				mSelectedValuesOnly = valuesWereSelected;
			}
			
			@Override
			public RequestResponse beforeBackgroundThread(ActionEvent e){
				// With no selection, no dialog is shown and every entry is printed, because
				// mSelectedValuesOnly stays false.
				if( ! valuesWereSelected ){
					return new RequestResponse();
				}
				PrintOptionsView view = new PrintOptionsView( mSelectedValuesOnly, null, null);
				int result = JOptionPane.showConfirmDialog(parent, view.getComponent(), "Print Options",	JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if ( result != JOptionPane.OK_OPTION) {
					// Cancelling the options dialog returns a CANCELLED_BY_USER response instead
					// of the default one.
					return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
				}
				mSelectedValuesOnly = view.isPrintSelectedOnly();				
				return new RequestResponse();
			}
			
			@Override
			public RequestResponse inBackgroundThread( ActionEvent e) throws Exception {				
				IEntityNameAndAddress[] values = mSelectedValuesOnly ? selectedNameAndAddresses : allNameAndAddresses;
				ArrayList<EntityName> nameList = new ArrayList<EntityName>(values.length);
				ArrayList<Address> addressList = new ArrayList<Address>( values.length);
				// An entry with a null name is dropped together with its address, so the two lists
				// stay index-aligned; a null address is kept when the name exists. For example, [A
				// with an address, B with no name, C with no address] gives names [A, C] and
				// addresses [A's address, null].
				for( int k = 0; k < values.length; k++) {
					EntityName next = values[k].getEntityName(); 
					if ( next != null) {
						nameList.add( next);
						addressList.add( values[k].getEntityAddress());
					}
				}				
				EntityName[] names = nameList.toArray( new EntityName[nameList.size()]);				
				Address[] addresses = addressList.toArray( new Address[addressList.size()]);
				mBuilder = new EntityNameAddressPrintBuilder( reportLayoutName, names, addresses);
				mBuilder.createPrint();
				return new RequestResponse();
			}
			
			@Override
			public void afterBackgroundThread( ActionEvent e) {
				PrintManager.printReport( parent, mBuilder, showPreview);
			}
		};		
		return a;
	}
	
	/**
	 * Replaces each listed special character with an underscore; for example, "Q&A (v2).doc"
	 * becomes "Q_A _v2_.doc". Null in gives null out. The result forms the temp file name, whose
	 * path later goes into the cmd.exe command line on Windows.
	 */
	private static String toTempFileNamePart(String part) {
		if (part == null) {
			return null;
		}
		return part.replaceAll("[&|<>^%()@!\",;=]", "_");
	}
	
	private UtilityActionProvider(){
		//utility class.
	}
}
