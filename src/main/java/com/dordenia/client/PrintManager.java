/*
 * Prints a report produced by an IPrintBuilder, either at once or from a preview dialog, and
 * reports the outcome through optional success and cancel actions. The Window overload does the
 * work: it fetches the print, stops on an empty one, wraps the print call in a threaded action,
 * and then either runs that action directly or attaches it to a preview dialog owned by the
 * nearest Frame. The other overloads pass null for the actions they lack, or first resolve a
 * component's top-level Window. Exceptions and out-of-memory errors are shown to the user and
 * logged, not rethrown.
 */
package com.dordenia.client;

import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.JComponent;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;

/**
 * Shows the preview of the jasper print
 */
public class PrintManager {
	public static void printReport(Window parent, IPrintBuilder reportBuilder,
			Action actionOnSuccess, Action actionOnCancel, boolean showPreview) {
		try {
			// The print is fetched once, and this one object is used by the print action, the
			// success event and the preview dialog.
			final JasperPrint jasperPrint = reportBuilder.getPrint();

			// A print with zero pages ends here with a message, so no action is built and neither
			// callback runs.
			if (jasperPrint.getPages().size() == 0) {
				ExceptionHandler.showMessage(parent, "nothing to print");
				return;
			}

			AbstractThreadedAction printAction = new AbstractThreadedAction(
					parent, "Print") {

				// Set in the background step and read in the after step, so it carries the print
				// dialog's outcome from one step to the other.
				private boolean mPrinted;

				@Override
				public RequestResponse beforeBackgroundThread(ActionEvent e) {
					// The event is null when printing without preview (see the
					// actionPerformed(null) call below), so there is then no dialog to close.
					if (e != null) {
						// close the preview
						PrintDialog pd = (PrintDialog) e.getSource();
						if (pd != null)
							pd.dispose();
					}
					return new RequestResponse();
				}

				@Override
				public RequestResponse inBackgroundThread(ActionEvent e)
						throws Exception {
					// With true the system print dialog is shown, and false comes back when the
					// user cancels it, which later routes to actionOnCancel.
					mPrinted = JasperPrintManager.printReport(jasperPrint, true);

					// get some memory back
					System.gc();
					return new RequestResponse();
				}

				@Override
				public void afterBackgroundThread(ActionEvent e) {
					// At most one callback runs: on success the event's source is the printed
					// JasperPrint, and on cancel the event is null.
					if (mPrinted && actionOnSuccess != null) {
						actionOnSuccess.actionPerformed(new ActionEvent(
								jasperPrint, 0, "Printed"));
					} else if (!mPrinted && actionOnCancel != null) {
						actionOnCancel.actionPerformed(null);
					}
				}
			};

			if (showPreview) {
				// the preview dialog needs a Frame as owner
				Frame dialogOwner = null;
				Window parentWindow = parent;
				// Walks up the owner chain until it reaches a Frame, or creates a new Frame when
				// the chain ends or parent is null; for example, a dialog owned by a frame stops
				// at that frame on the second pass.
				while (dialogOwner == null) {
					if (parentWindow instanceof Frame) {
						dialogOwner = (Frame) parentWindow;
					} else if (parentWindow == null) {
						dialogOwner = new Frame();
					} else {
						parentWindow = parentWindow.getOwner();
					}

				}

				PrintDialog dialog = new PrintDialog(dialogOwner, jasperPrint);
				dialog.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosing(WindowEvent evt) {
						PrintDialog pd = (PrintDialog) evt.getSource();
						// Closing the preview window without a successful print counts as a
						// cancel.
						if (!pd.isSuccessfullyPrinted()
								&& actionOnCancel != null) {
							actionOnCancel.actionPerformed(null);
						}
						pd.dispose();
					}
				});
				dialog.addPrintAction(printAction);
				dialog.setVisible(true);
			} else {
				// Without a preview the action gets a null event, which takes the no-dialog path
				// in beforeBackgroundThread.
				printAction.actionPerformed(null);
			}
		} catch (Exception e) {
			ExceptionHandler.showMessage(parent, e, "printing");
			Debug.println(e);
		} catch (OutOfMemoryError e) {
			// Frees memory before the message dialog is created.
			System.gc();
			ExceptionHandler.showMessage(parent, e, "printing");
			Debug.println(e);
		}

	}

	public static void printReport(Window parent,
			IPrintBuilder reportBuilder, boolean showPreview) {
		printReport(parent, reportBuilder, null, null, showPreview);
	}

	public static void printReport(Window parent,
			IPrintBuilder reportBuilder, Action actionOnSuccess,
			boolean showPreview) {
		printReport(parent, reportBuilder, actionOnSuccess, null, showPreview);
	}

	public static void printReport(JComponent parent,
			IPrintBuilder reportBuilder, boolean showPreview) {
		printReport(parent, reportBuilder, null, null, showPreview);
	}

	public static void printReport(JComponent parent,
			IPrintBuilder reportBuilder, Action actionOnSuccess,
			boolean showPreview) {
		printReport(parent, reportBuilder, actionOnSuccess, null, showPreview);
	}

	public static void printReport(JComponent parent,
			IPrintBuilder reportBuilder, Action actionOnSuccess,
			Action actionOnCancel, boolean showPreview) {
		Window w = null;
		// When the component has no Window as its top-level ancestor, w stays null and the Frame
		// search falls back to a new Frame.
		Object ancestor = parent.getTopLevelAncestor();
		if (ancestor instanceof Window)
			w = (Window) ancestor;

		printReport(w, reportBuilder, actionOnSuccess, actionOnCancel,
				showPreview);
	}
}
