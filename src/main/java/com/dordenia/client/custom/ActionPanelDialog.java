/*
 * Builds a dialog around an action panel and runs both of the panel's slow steps off the event
 * thread. While a busy indicator covers the parent window, a worker thread fetches the panel's
 * data; then the event thread installs the panel's component, packs, centres and shows the dialog.
 * On OK, the panel validates its edits, a worker issues the request and runs the after-action
 * background hook, and the event thread runs the UI hook and closes the dialog on success. The
 * volatile mActionResponse is shared by the worker threads, the event thread and the close
 * listener, which uses it to decide whether to run the cancel protocol.
 */
package com.dordenia.client.custom;

import com.dordenia.client.ThreadUtilities;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * invokeAction returns false at once, and the outcome is settled later on the event thread;
 * callers read that outcome through isSuccessful and getActionItem.
 */
public class ActionPanelDialog extends ActionDialog {

    private static final long serialVersionUID = 1L;
    
	/**
	 * Chooses the Dialog-owner or Frame-owner constructor from the runtime type of parent.
	 */
	public static ActionPanelDialog createInstance(final Window parent, final String title, final IActionPanel actionPanel, final IAfterAction afterAction, final boolean modal, final boolean displayCancelButton) {
		if (parent != null) {	
			Window parentWindow = parent;
			if (parentWindow instanceof Dialog) {
				return new ActionPanelDialog((Dialog)parentWindow, title, actionPanel, afterAction, modal, displayCancelButton);
			} else if (parentWindow instanceof Frame) {
				return new ActionPanelDialog((Frame)parentWindow, title, actionPanel, afterAction, modal, displayCancelButton);
			}
		}	
		// A null parent, or a window that is neither a Dialog nor a Frame, gets an ownerless
		// dialog from the five-argument constructor, which passes true for the Cancel-button flag.
		return new ActionPanelDialog((Frame)null, title, actionPanel, afterAction, modal);
	}
	
	/**
	 * The combined check means a null parent and a window that is neither a Dialog nor a Frame
	 * both take the else branch and get an ownerless dialog.
	 */
	public static ActionPanelDialog createInstance(final Window parent, final String title, final IActionPanel actionPanel, final IAfterAction afterAction, final boolean modal, final boolean displayCancelButton,  final Color gradientColorLt, final Color gradientColorDk, final String okButtonText) {
	    ActionPanelDialog lDialog = null;
        if (parent != null &&
            (parent instanceof Dialog || parent instanceof Frame)) {
            if (parent instanceof Dialog) {
                lDialog = new ActionPanelDialog((Dialog)parent, title, actionPanel, afterAction, modal, displayCancelButton, gradientColorLt, gradientColorDk);
            } else if (parent instanceof Frame) {
                lDialog = new ActionPanelDialog((Frame)parent, title, actionPanel, afterAction, modal, displayCancelButton, gradientColorLt, gradientColorDk);
            }
        } else {
            lDialog = new ActionPanelDialog((Frame)null, title, actionPanel, afterAction, modal, gradientColorLt, gradientColorDk);
        }
        // A null okButtonText leaves the button label the base class set.
        if (okButtonText != null) {
            lDialog.setOkButtonText(okButtonText);
        }      
        return lDialog;
	}

	/**
	 * Passes a null button text, so the default OK label stays.
	 */
	public static ActionPanelDialog createInstance(final Window parent, final String title, final IActionPanel actionPanel, final IAfterAction afterAction, final boolean modal, final boolean displayCancelButton,  final Color gradientColorLt, final Color gradientColorDk) {
	    return createInstance(parent, title, actionPanel, afterAction, modal, displayCancelButton, gradientColorLt, gradientColorDk, null);
	}
	
	/**
	 * Hands the supplied buttons to the base class in place of the flag-driven button set. Owner
	 * resolution is the same as in the other Window factories.
	 */
	public static ActionPanelDialog createInstance(final Window parent, final String title, final IActionPanel actionPanel, final IAfterAction afterAction, final JButton[] actions, final boolean modal, final Color gradientColorLt, final Color gradientColorDk) {
		if (parent != null) {	
			Window parentWindow = parent;
			if (parentWindow instanceof Dialog) {
				return new ActionPanelDialog((Dialog)parentWindow, title, actionPanel, afterAction, actions, modal, gradientColorLt, gradientColorDk);
			} else if (parentWindow instanceof Frame) {
				return new ActionPanelDialog((Frame)parentWindow, title, actionPanel, afterAction, actions, modal, gradientColorLt, gradientColorDk);
			}
		}	
		return new ActionPanelDialog((Frame)null, title, actionPanel, afterAction, actions, modal, gradientColorLt, gradientColorDk);
	}
	
	/**
	 * Defaults to a modal dialog that shows a Cancel button.
	 */
	public static ActionPanelDialog createInstance(final Window parent, final String title, final IActionPanel actionPanel, final IAfterAction afterAction) {
		return createInstance(parent, title, actionPanel, afterAction, true, true);
	}
	
	/**
	 * getTopLevelAncestor returns null when the component is not yet in a window hierarchy, and it
	 * can also return a container that is not a Window. Both cases fall through to an ownerless
	 * dialog.
	 */
	public static ActionPanelDialog createInstance(final JComponent parent, final String title, final IActionPanel actionPanel, final IAfterAction afterAction, final boolean modal, final boolean displayCancelButton) {
		if (parent != null) {	
			Object toplvlAncestor = parent.getTopLevelAncestor();
			if (toplvlAncestor instanceof Window) {
				return createInstance((Window)toplvlAncestor, title, actionPanel, afterAction, modal, displayCancelButton);
			}
		}
		return new ActionPanelDialog((Frame)null, title, actionPanel, afterAction, modal);
	}
	
    public static ActionPanelDialog createInstance(final JComponent parent, final String title, final IActionPanel actionPanel, final IAfterAction afterAction, final boolean modal, final boolean displayCancelButton, final Color gradientColorLt, final Color gradientColorDk) {
        if (parent != null) {   
            Object toplvlAncestor = parent.getTopLevelAncestor();
            if (toplvlAncestor instanceof Window) {
                return createInstance((Window)toplvlAncestor, title, actionPanel, afterAction, modal, displayCancelButton, gradientColorLt, gradientColorDk);
            }
        }
        return new ActionPanelDialog((Frame)null, title, actionPanel, afterAction, modal, gradientColorLt, gradientColorDk);
    }
	
	public static ActionPanelDialog createInstance(final JComponent parent, final String title, final IActionPanel actionPanel, final IAfterAction afterAction) {
		return createInstance(parent, title, actionPanel, afterAction, true, true);
	}
	
	public static ActionPanelDialog createInstance(final JComponent parent, final String title, final IActionPanel actionPanel, final IAfterAction afterAction, final Color gradientColorLt, final Color gradientColorDk) {
	    return createInstance(parent, title, actionPanel, afterAction, true, true, gradientColorLt, gradientColorDk);
	}

    /**
     * With no after-action, neither the success hooks nor the cancel hooks run, and only the
     * response itself is kept.
     */
    public static ActionPanelDialog createInstance(final JComponent parent, final String title, final IActionPanel actionPanel) {
        return createInstance(parent, title, actionPanel, null, true, true);
    }
	
	public static ActionPanelDialog createInstance(final JComponent parent, final String title, final IActionPanel actionPanel, final boolean displayCancelButton) {
		return createInstance(parent, title, actionPanel, null, true, displayCancelButton);
	}
	
	/**
	 * Key actions default to on.
	 */
	public ActionPanelDialog(final Frame parent, final String title, final IActionPanel actionPanel, final IAfterAction afterAction, final boolean modal, final boolean displayCancelButton) {
	    this(parent, title, actionPanel, afterAction, modal, displayCancelButton, true);
	}
	
	public ActionPanelDialog(final Frame parent, final String title, final IActionPanel actionPanel, final IAfterAction afterAction, final boolean modal, final boolean displayCancelButton, boolean setKeyActions) {
		super(parent, title, modal, displayCancelButton);
		// The field initializer has already run by this point, so this assignment takes effect. It
		// must come before initialize, because the worker that initialize starts later reads it in
		// setContentPane.
		this.setKeyActions = setKeyActions;
		// A failure here is shown to the user and logged, but the constructor still completes, so
		// the caller still receives a dialog object.
		try {
			initialize(actionPanel, afterAction);
		} catch (Exception e) {
			ExceptionHandler.showMessage(getParentWindow(), e);
			Debug.println(e);
		}
	}	
	
	/**
	 * The gradient constructors leave setKeyActions at its field default of true.
	 */
	public ActionPanelDialog(final Frame parent, final String title, final IActionPanel actionPanel, final IAfterAction afterAction, final boolean modal, final boolean displayCancelButton,  final Color gradientColorLt, final Color gradientColorDk) {
		super(parent, title, modal, displayCancelButton, gradientColorLt, gradientColorDk);
		try {
			initialize(actionPanel, afterAction);
		} catch (Exception e) {
			ExceptionHandler.showMessage(getParentWindow(), e);
			Debug.println(e);
		}
	}
	
	public ActionPanelDialog(final Frame parent, final String title, final IActionPanel actionPanel, final IAfterAction afterAction, final Action[] actions, final boolean modal, final Color gradientColorLt, final Color gradientColorDk) {
		super(parent, title, actions, modal, gradientColorLt, gradientColorDk);
		try {
			initialize(actionPanel, afterAction);
		} catch (Exception e) {
			ExceptionHandler.showMessage(getParentWindow(), e);
			Debug.println(e);
		}
	}
	
	public ActionPanelDialog(final Frame parent, final String title, final IActionPanel actionPanel, final IAfterAction afterAction, final JButton[] actions, final boolean modal, final Color gradientColorLt, final Color gradientColorDk) {
		super(parent, title, actions, modal, gradientColorLt, gradientColorDk);
		try {
			initialize(actionPanel, afterAction);
		} catch (Exception e) {
			ExceptionHandler.showMessage(getParentWindow(), e);
			Debug.println(e);
		}
	}
	
	/**
	 * Chains to the six-argument constructor with the Cancel button shown.
	 */
	public ActionPanelDialog(final Frame parent, final String title, final IActionPanel actionPanel, final IAfterAction afterAction, final boolean modal) {
		this (parent, title, actionPanel, afterAction, modal, true);
	}	
	
	public ActionPanelDialog(final Frame parent, final String title, final IActionPanel actionPanel, final IAfterAction afterAction, final boolean modal, final Color gradientColorLt, final Color gradientColorDk) {
		this (parent, title, actionPanel, afterAction, modal, true, gradientColorLt, gradientColorDk);
	}	
	
	public ActionPanelDialog(final Frame parent, final String title, final IActionPanel actionPanel, final IAfterAction afterAction) {
		this(parent, title, actionPanel, afterAction, true);
	}	
	
	public ActionPanelDialog(final Frame parent, final String title, final IActionPanel actionPanel, final IAfterAction afterAction, final Color gradientColorLt, final Color gradientColorDk) {
		this(parent, title, actionPanel, afterAction, true, gradientColorLt, gradientColorDk);
	}	
	
	public ActionPanelDialog(final Frame parent, final String title, final IActionPanel actionPanel) {
		this(parent, title, actionPanel, null);
	}	
		
	/**
	 * Mirrors the Frame-owner constructors for an owner that is a Dialog.
	 */
	public ActionPanelDialog(final Dialog parent, final String title, final IActionPanel actionPanel, final IAfterAction afterAction, final boolean modal, final boolean displayCancelButton) {
	    this(parent, title, actionPanel, afterAction, modal, displayCancelButton, true);
	}
	
	public ActionPanelDialog(final Dialog parent, final String title, final IActionPanel actionPanel, final IAfterAction afterAction, final boolean modal, final boolean displayCancelButton, boolean setKeyActions) {
		super(parent, title, modal, displayCancelButton);
		this.setKeyActions = setKeyActions;
		try {
			initialize(actionPanel, afterAction);
		} catch (Exception e) {
			ExceptionHandler.showMessage(getParentWindow(), e);
			Debug.println(e);
		}
	}	
	
	public ActionPanelDialog(final Dialog parent, final String title, final IActionPanel actionPanel, final IAfterAction afterAction, final boolean modal, final boolean displayCancelButton,  final Color gradientColorLt, final Color gradientColorDk) {
		super(parent, title, modal, displayCancelButton, gradientColorLt, gradientColorDk);
		try {
			initialize(actionPanel, afterAction);
		} catch (Exception e) {
			ExceptionHandler.showMessage(getParentWindow(), e);
			Debug.println(e);
		}
	}
	
	public ActionPanelDialog(final Dialog parent, final String title, final IActionPanel actionPanel, final IAfterAction afterAction, final Action[] actions, final boolean modal, final Color gradientColorLt, final Color gradientColorDk) {
		super(parent, title, actions, modal, gradientColorLt, gradientColorDk);
		try {
			initialize(actionPanel, afterAction);
		} catch (Exception e) {
			ExceptionHandler.showMessage(getParentWindow(), e);
			Debug.println(e);
		}
	}
	
	public ActionPanelDialog(final Dialog parent, final String title, final IActionPanel actionPanel, final IAfterAction afterAction, final JButton[] actions, final boolean modal, final Color gradientColorLt, final Color gradientColorDk) {
		super(parent, title, actions, modal, gradientColorLt, gradientColorDk);
		try {
			initialize(actionPanel, afterAction);
		} catch (Exception e) {
			ExceptionHandler.showMessage(getParentWindow(), e);
			Debug.println(e);
		}
	}
	
	public ActionPanelDialog(final Dialog parent, final String title, final IActionPanel actionPanel, final IAfterAction afterAction, final boolean modal) {
		this (parent, title, actionPanel, afterAction, modal, true);
	}	
	
	public ActionPanelDialog(final Dialog parent, final String title, final IActionPanel actionPanel, final IAfterAction afterAction, final boolean modal, final Color gradientColorLt, final Color gradientColorDk) {
		this (parent, title, actionPanel, afterAction, modal, true, gradientColorLt, gradientColorDk);
	}	
	
	public ActionPanelDialog(final Dialog parent, final String title, final IActionPanel actionPanel, final IAfterAction afterAction) {
		this(parent, title, actionPanel, afterAction, true);
	}	

	public ActionPanelDialog(final Dialog parent, final String title, final IActionPanel actionPanel, final IAfterAction afterAction, final Color gradientColorLt, final Color gradientColorDk) {
		this(parent, title, actionPanel, afterAction, true, gradientColorLt, gradientColorDk);
	}	

	public ActionPanelDialog(final Dialog parent, final String title, final IActionPanel actionPanel) {
		this(parent, title, actionPanel, null);
	}	
	
	/**
	 * The panel supplies the data fetch, the content component, edit validation and the action
	 * request.
	 */
	IActionPanel mActionPanel;
	
	/**
	 * Order matters: store the fields, register the close listener, start the fetch worker, then
	 * call initBeforeData on the constructing thread. The 20 ms sleep sets no firm order, so
	 * initBeforeData can overlap getDataInBackground.
	 */
	private void initialize(final IActionPanel actionPanel, final IAfterAction afterAction) {
		mActionPanel = actionPanel;
		mAfterAction = afterAction;
		
		addWindowListener(new WindowAdapter() {
		    // Each listener instance runs the cancel protocol at most once, even if windowClosed
		    // is delivered again.
		    private boolean mClosedEventHasBeenProcessed = false;
			@Override
            public void windowClosed(WindowEvent e) {
			    if (mClosedEventHasBeenProcessed) {
			        return;
			    }
			    mClosedEventHasBeenProcessed = true;
				// A null response means the window closed before any action succeeded. Example: a
				// failed data fetch calls dispose, this listener sees null and reports
				// CANCELLED_BY_USER. After a successful action, dispose arrives with an okay
				// response and nothing runs.
				if (mActionResponse == null || !mActionResponse.isOkay()) {
					// perform cancel protocol
					if (mAfterAction != null) {
						// The background failure hook runs on a new thread so the closing event
						// thread is not blocked. The UI hook is then sent back to the event
						// thread.
						Runnable runner = new Runnable() {
							public void run() {
								try {
									// A failed response already in place is kept, so the hooks see
									// the real failure instead of a cancel.
									mActionResponse = mActionResponse == null ? new RequestResponse(RequestResponse.CANCELLED_BY_USER) : mActionResponse;
									mAfterAction.performFailureBackgroundAction(mActionResponse);
									Runnable runner = new Runnable() {
									    public void run() {
									        try {
									            mAfterAction.performFailureUIAction(mActionResponse);
									        } catch (Exception e) {
									            Debug.println(e);
									        }
									    }
									};
									ThreadUtilities.runInEventDispatchThreadNowOrLater(runner);
								} catch (Exception e) {
									Debug.println(e);
								}
							}
						};
						(new Thread(runner)).start();
					}
				}
			}
		});
		
		// The busy indicator is attached to the parent window because the dialog is not visible
		// yet.
		final BusyComponent busyComp = BusyComponent.createBusy(getParentWindow());
		busyComp.setBusyAutoCycle();
		Runnable runner = new Runnable() {
			public void run() {
				try {
					// This call blocks, which is why it runs on this worker thread and not on the
					// event thread.
					final RequestResponse response = mActionPanel.getDataInBackground();
					Runnable runner = new Runnable() {
						public void run() {
							try {
								// Only an okay response builds the UI. Otherwise the error is
								// shown and the dialog is disposed, which fires the close listener
								// with a null action response.
								if (response.isOkay()) {
									mActionPanel.initAfterData();
									setContentPane(mActionPanel.getComponent(), setKeyActions);
									// Keep the dialog off-screen while the UI is being set up
									setLocation(-2000, -2000);
									busyComp.dispose();
									// Deferring this step lets the content pane change settle
									// first. The post-init action runs before pack, so any
									// components it adds count toward the packed size.
									SwingUtilities.invokeLater(new Runnable() {
									    public void run() {
									        // The owner window, or null when the dialog has none;
									        // setLocationRelativeTo(null) centres the dialog on
									        // the screen.
									        Container c = getParent();
				                            if (mActionPanel instanceof IActionPanelWithPostInit) {
				                                ((IActionPanelWithPostInit)mActionPanel).startPostInitGUIAction();
				                            }
                                            pack();
                                            setLocationRelativeTo(c);
                                            // For a modal dialog, setVisible(true) blocks inside
                                            // this runnable until the dialog closes.
                                            setVisible(true);
									    }
									});
								} else {
									ExceptionHandler.showMessage(getParentWindow(), response);
									busyComp.dispose();
									dispose();
								}
							} catch (Exception e) {
								// A setup exception removes the busy indicator but leaves the
								// dialog undisplayed and not disposed.
								busyComp.dispose();
								ExceptionHandler.showMessage(getParentWindow(), e);
								Debug.println(e);
							}
						}
					};
					ThreadUtilities.runInEventDispatchThreadNowOrLater(runner);
				} catch (Exception e) {
					busyComp.dispose();
					ExceptionHandler.showMessage(getParentWindow(), e);
					Debug.println(e);
				}
			}
		};
		(new Thread(runner)).start();
		// An interrupt during the pause is ignored.
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
		}
		initializeBeforeData();
	}
	
	/**
	 * Package-private, so classes in this package can override it. It runs on the thread that
	 * constructed the dialog.
	 */
	void initializeBeforeData() {
		mActionPanel.initBeforeData();
	}		
	
	
	/**
	 * Volatile because worker threads write it while the event thread and the close listener read
	 * it.
	 */
	volatile RequestResponse mActionResponse = null;
	IAfterAction mAfterAction;
	/**
	 * Passed to setContentPane when the panel's component is installed.
	 */
	boolean setKeyActions = true;

	@Override
	protected boolean invokeAction() {
        // A non-null message stops the action before any request is made, and the dialog stays
        // open.
        String errorMsg = mActionPanel.getEditErrorMessage();
        if (errorMsg != null) {
        	ExceptionHandler.showMessage(this, errorMsg);
        	return false;
        }		
		
		final BusyComponent busyComp = BusyComponent.createBusy(this);
		// The busy indicator covers this dialog, which is already showing at this point.
		busyComp.setBusyAutoCycle("Processing");
		Runnable runner = new Runnable() {
			public void run() {
				try {
					// Stored before any hook runs, so isSuccessful and the close listener see this
					// result even if a later step throws.
					mActionResponse = mActionPanel.issueActionRequest();
					// This default is only read when mAfterAction is non-null, and in that case it
					// is always replaced below.
					RequestResponse response = new RequestResponse();
					if (mAfterAction != null) {
						if (mActionResponse.isOkay()) {
							response = mAfterAction.performSuccessBackgroundAction(mActionResponse);
						} else {
							response = mAfterAction.performFailureBackgroundAction(mActionResponse);
						}
					}					
					final RequestResponse backgroundAfterActionResponse = response;
					Runnable runner = new Runnable() {
						public void run() {
							try {
								// A failed background hook is reported, but the success UI hook
								// still runs and the dialog still closes.
								if (mActionResponse.isOkay()) {
									if (mAfterAction != null) {
										if (!backgroundAfterActionResponse.isOkay()) {
											busyComp.dispose();
											ExceptionHandler.showMessage(ActionPanelDialog.this, backgroundAfterActionResponse);
										}
										mAfterAction.performSuccessUIAction(mActionResponse);
									}
									busyComp.dispose();
									// dispose fires windowClosed with an okay response, so the
									// cancel protocol does not run.
									dispose();
								} else {
									if (mAfterAction != null) {
										if (!backgroundAfterActionResponse.isOkay()) {
											busyComp.dispose();
											ExceptionHandler.showMessage(ActionPanelDialog.this, backgroundAfterActionResponse);
										}
										mAfterAction.performFailureUIAction(mActionResponse);
									}
									busyComp.dispose();
									if (!mActionResponse.isSilent()) {
									    ExceptionHandler.showMessage(ActionPanelDialog.this, mActionResponse);
                                    }
								}
							} catch (Exception e) {
								busyComp.dispose();
								ExceptionHandler.showMessage(ActionPanelDialog.this, e);
								Debug.println(e);
							}
						}
					};
					ThreadUtilities.runInEventDispatchThreadNowOrLater(runner);
				} catch (Exception e) {
					busyComp.dispose();
					ExceptionHandler.showMessage(ActionPanelDialog.this, e);
					Debug.println(e);
				}
			}
		};
		(new Thread(runner)).start();
		// Returns false at once; completion happens on the event thread after the worker finishes.
		return false;
	}
	
	@Override
	public boolean isSuccessful() {
		// False before any request, after a cancel, and after a failed request.
		if (mActionResponse == null || !mActionResponse.isOkay()) {
			return false;
		}
		return true;
	}	

	public Object getActionItem() {
		// Returns the detail of the latest response whether it succeeded or not. After the cancel
		// protocol this is the detail of the CANCELLED_BY_USER response, and it is null before any
		// response exists.
		return mActionResponse == null ? null : mActionResponse.getDetail();
	}	
	
    public Object getDisplayedItem() {
        // Delegates to the panel, independent of any request outcome.
        return mActionPanel.getDisplayedItem();
    }
}
