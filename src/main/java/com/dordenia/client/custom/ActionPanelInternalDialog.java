/*
 * Shows an internal dialog whose content is an IActionPanel, loading the panel's data on a
 * separate thread while a busy component covers the desktop. Construction runs initialize, which
 * registers a close listener, starts the loader thread and then calls initBeforeData on the
 * constructing thread. The loader calls getDataInBackground, then on the event dispatch thread
 * either installs the content and shows the dialog centred, or reports the failed response and
 * disposes the dialog. When invokeAction runs, it validates through getEditErrorMessage, then
 * issues the request on a worker thread, runs the IAfterAction background hook there and the
 * matching UI hook on the event dispatch thread. mActionResponse is shared by all these threads
 * and is read by the close listener, isSuccessful and getActionItem.
 */
package com.dordenia.client.custom;

import com.dordenia.client.ThreadUtilities;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * This class extends ActionInternalDialog. It gets the panel's data in a
 * background thread and (if the response is okay) displays the provided
 * implementation of {@link IActionPanel}. Users may elect to provide
 * additional buttons, which this class will also add to the content. If the
 * panel implements interface {@link IActionPanelWithPostInit}, then this class
 * takes care of ensuring that its startPostInitGUIAction() method is called.
 **/
public class ActionPanelInternalDialog extends ActionInternalDialog {
    
	/**
	 * Set once in initialize; every later step, from data loading to the action request, goes
	 * through this panel.
	 */
	IActionPanel mActionPanel;
    // mActionResponse's 'volatile' used to ensure memory sync, with
    // cache invalidation, between event dispatch thread and create thread
    volatile RequestResponse mActionResponse = null;
    /**
     * May be null, in which case closing the frame does nothing extra and invokeAction skips all
     * background and UI hooks.
     */
    IAfterAction mAfterAction;
    /**
     * Extra buttons handed to setContent next to the panel; null when the shorter constructor is
     * used.
     */
    JButton[] mOtherButtons = null;
    
    public ActionPanelInternalDialog(JInternalFrame parent, String title, JDesktopPane desktop, 
    		IActionPanel actionPanel,
    		IAfterAction afterAction, boolean modal,
    		Color gradientColorLt, Color gradientColorDk)
    {
        super(title, desktop, gradientColorLt, gradientColorDk);
        // GUI init - two phases, one before and one after getting data
        try {
            // Any exception from initialize, including one thrown by initBeforeData, is reported
            // here and the object is still constructed, though it may never become visible.
            initialize(actionPanel, afterAction);
        } catch (Exception e) {
        	// Messages are placed relative to the parent frame when one is given, otherwise
        	// relative to the desktop.
        	JComponent comp = (parent == null) ? desktop : parent;
            ExceptionHandler.showMessage(comp, e);
            Debug.println(e);
        }
    }
    
    public ActionPanelInternalDialog(JInternalFrame parent, String title, JDesktopPane desktop, 
    		IActionPanel actionPanel, IAfterAction afterAction, boolean modal, 
    		Color gradientColorLt, Color gradientColorDk, JButton[] otherButtons)
    {
        this(parent, title, desktop, actionPanel, afterAction, modal, gradientColorLt,
        		gradientColorDk);
        // Assigned after the delegated constructor returns; the field is read only when the loaded
        // content is installed.
        mOtherButtons = otherButtons;
    }
    
    /**
     * This method performs all of the GUI initialization.
     **/
    private void initialize(IActionPanel actionPanel, IAfterAction afterAction)
    {
        mActionPanel = actionPanel;
        mAfterAction = afterAction;
        
        // Runs the failure hooks when the frame closes without an okay response, for example when
        // the user closes it before acting.
        addInternalFrameListener(new InternalFrameAdapter(){
           public void internalFrameClosed(InternalFrameEvent e) {
                // Worked cases: response okay, so return; mAfterAction null, so return; response
                // null with a hook present, so the failure path runs with a CANCELLED_BY_USER
                // response; response present but not okay, so the failure path runs with that same
                // response.
                if ((mActionResponse != null && mActionResponse.isOkay()) || mAfterAction == null)
                    return;
                
                Runnable runner = new Runnable(){
                    public void run() {
                        try {
                            // Substitutes a cancel response only when no action request has stored
                            // one, so an earlier failure response is passed on unchanged.
                            mActionResponse = (mActionResponse == null) ? new RequestResponse(RequestResponse.CANCELLED_BY_USER) :
                                mActionResponse;
                            // The background hook runs first on this new thread; its returned
                            // response is ignored, and the UI hook is queued only if it returns
                            // without throwing.
                            mAfterAction.performFailureBackgroundAction(mActionResponse);
  
                            ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable(){
                                        public void run() {
                                            try {
                                                mAfterAction.performFailureUIAction(mActionResponse);
                                            } catch (Exception e) {
                                                Debug.println(e);
                                            }
                                        }
                                    });
                        } catch (Exception e) {
                            Debug.println(e);
                        }

                    }
                };
                
                // Runs on its own thread so a slow background hook does not block the event
                // dispatch thread during the close.
                new Thread(runner).start();
            } // end internalFrame close
        }); // end internal frame listener
      
        // Initialize the 'busy' component, shown until we're done getting data
        // and initializing the GUI.
        final BusyComponent busyComp = BusyComponent.createBusy(getDesktopPane());
        // The busy component stays up until one of the paths below disposes it: success, a failed
        // response, or an exception.
        busyComp.setBusyAutoCycle();
        
        // Create another thread. The new thread will query for data to initialize,
        // then the thread will join with the dispatch thread to update GUI elements.
        Runnable runner = new Runnable() {
            public void run() {
                try {
                    // Blocking fetch done off the event dispatch thread; the result is captured as
                    // a final local for the GUI step.
                    final RequestResponse response = mActionPanel.getDataInBackground();
                    
                    ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {                      
                        public void run() {
                            try {
                                // Only an okay response leads to initAfterData and display;
                                // anything else takes the failure branch below.
                                if (response.isOkay()) {
                                    mActionPanel.initAfterData();
                                    // getComponent must return a JPanel; a ClassCastException here
                                    // is caught below, which removes the busy component and shows
                                    // the error.
                                    setContent((JPanel)mActionPanel.getComponent(), mOtherButtons);
                                    
                                    // hide component while displaying over busy component
                                    setLocation(-2000, -2000);                                   
                                    // The busy component is removed only after the dialog has been
                                    // moved off screen, so the new content is not seen at its old
                                    // position.
                                    busyComp.dispose();                                   
                                    
                                    // make sure the display is done on a separate
                                    // event in the event queue
                                    SwingUtilities.invokeLater(new Runnable(){
                                        public void run() {
                                            setLocationToDesktopCenter();
                                            // The post-init hook runs after centring but before
                                            // setVisible(true), so it acts on the panel before the
                                            // user can see it.
                                            if (mActionPanel instanceof IActionPanelWithPostInit) {
                                                ((IActionPanelWithPostInit)mActionPanel).startPostInitGUIAction();
                                            }
                                            setVisible(true);
                                        };
                                    });                             
                                }
                                else {                                   
                                    // A failed load shows the response's message, removes the busy
                                    // component and disposes the dialog; it is the only load path
                                    // that disposes.
                                    ExceptionHandler.showMessage(getDesktopPane(), response);
                                    busyComp.dispose();
                                    dispose();                                   
                                }
                            } catch (Exception e) {
                                // An exception in the GUI step removes the busy component and
                                // reports it, but leaves the dialog undisposed and not shown.
                                busyComp.dispose();
                                ExceptionHandler.showMessage(getDesktopPane(), e);
                                Debug.println(e);
                            }                           
                        } // end run
                    }); // end run swing thread
                    
                } catch (Exception e) {
                    // Same handling for an exception thrown by getDataInBackground itself; the GUI
                    // step is then never queued.
                    busyComp.dispose();
                    ExceptionHandler.showMessage(getDesktopPane(), e);
                    Debug.println(e);
                }
                
            }
        }; // end runnable defn
                
        new Thread(runner).start();
        
        try {
            // Pauses the constructing thread for 20 milliseconds after the loader starts; an
            // interrupt during the pause is ignored and setup continues.
            Thread.sleep(20);
        }
        catch (InterruptedException ie) {}
        
        // Runs on the constructing thread, after the loader thread has already been started.
        initializeBeforeData();
    }
  
    void initializeBeforeData()
    {
        mActionPanel.initBeforeData();
    }
  
    protected void invokeAction()
    {
        // A non-null message blocks the request entirely: it is shown and no busy component or
        // thread is created.
        String errorMsg = mActionPanel.getEditErrorMessage();
        if (errorMsg != null) {
           ExceptionHandler.showMessage(this, errorMsg);
           return;
        }
               
        // This busy component covers only this dialog, not the whole desktop.
        final BusyComponent busyComp = BusyComponent.createBusy(this);
        busyComp.setBusyAutoCycle("Processing");
       
        Runnable runner = new Runnable() {
                                    public void run() {
                                        // issue the action request
                                        try {
                                            // Written on the worker thread and read later by the
                                            // event dispatch thread and the close listener; the
                                            // field's volatile modifier makes the write visible to
                                            // them.
                                            mActionResponse = mActionPanel.issueActionRequest();
                                           
                                            final RequestResponse backgroundAfterActionResponse;
                                            // The background hook matches the outcome: okay goes
                                            // to performSuccessBackgroundAction, anything else to
                                            // performFailureBackgroundAction.
                                            if (mAfterAction != null) {
                                                if (mActionResponse.isOkay()) { 
                                                    backgroundAfterActionResponse =
                                                        mAfterAction.performSuccessBackgroundAction(mActionResponse);
                                                }
                                                else {
                                                    backgroundAfterActionResponse =
                                                        mAfterAction.performFailureBackgroundAction(mActionResponse);
                                                }
                                            }
                                            else {
                                                // Only gives the final local a value; the GUI step
                                                // reads it only when mAfterAction is set.
                                                backgroundAfterActionResponse = new RequestResponse();
                                            }
                                                                                 
                                            ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
                                                public void run() {
                                                    try {
                                                        // Re-reads the shared field, which holds the
                                                        // response stored by this request.
                                                        if (mActionResponse.isOkay()) {
                                                            if (mAfterAction != null) {
                                                                // When the background hook did not report okay, the
                                                                // busy component is removed before the UI hook
                                                                // rather than after it.
                                                                if (!backgroundAfterActionResponse.isOkay())
                                                                    busyComp.dispose();
                                                                mAfterAction.performSuccessUIAction(mActionResponse);
                                                            }
                                                            busyComp.dispose();
                                                            // A successful action closes the dialog; if that
                                                            // close reaches the listener above, it returns at
                                                            // once because the stored response is okay.
                                                            dispose();
                                                        }
                                                        else {
                                                            // A failed action leaves the dialog open, so
                                                            // invokeAction can run again and replace
                                                            // mActionResponse.
                                                            if (mAfterAction != null) {
                                                                if (!backgroundAfterActionResponse.isOkay())
                                                                    busyComp.dispose();
                                                                mAfterAction.performFailureUIAction(mActionResponse);
                                                            }
                                                            busyComp.dispose();
                                                        }
                                                    } catch (Exception e) {
                                                        // Exceptions from the UI hooks are caught here, so
                                                        // an error after success leaves the dialog open with
                                                        // the message shown.
                                                        busyComp.dispose();
                                                        ExceptionHandler.showMessage(ActionPanelInternalDialog.this, e);
                                                        Debug.println(e);
                                                    }
                                                }
                                            }); // end swing thread runnable
                                            
                                        } catch (Exception e) {
                                            // Covers exceptions from issueActionRequest and the
                                            // background hooks; the GUI step is then never queued.
                                            busyComp.dispose();
                                            ExceptionHandler.showMessage(ActionPanelInternalDialog.this, e);
                                            Debug.println(e);
                                        }
                                    }
                                };
              
        new Thread(runner).start();
    }
      
    public boolean isSuccessful()
    {
        // True only when a stored response, whether from the action request or the cancel
        // substitute, reports isOkay.
        if (mActionResponse != null && mActionResponse.isOkay())
           return true;
        return false;
    }
  
    /**
     * Returns the object returned as part of a successful response.
    **/
    public Object getActionItem()
    {
        // Null until a response has been stored; otherwise the detail of the most recently stored
        // response.
        return (mActionResponse == null) ? null : mActionResponse.getDetail();
    }

    /**
     * Calls {@link IActionPanel#getDisplayedItem()} on the specified
     * implementation of {@link IActionPanel} specified on creation.
    **/
    public Object getDisplayedItem() {
        // Delegates directly, so it needs the panel set in initialize.
        return mActionPanel.getDisplayedItem();
    }
}
