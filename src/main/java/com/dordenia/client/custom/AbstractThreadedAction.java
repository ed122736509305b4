package com.dordenia.client.custom;

import com.dordenia.remote.util.RequestResponse;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * In addition to the functionality of an <code>AbstractAction</code>,
 * this class provides support for actions to be executed not on the 
 * AWT Event Dispatch thread. In order to handle this, you must override 
 * the method <code>inBackgroundThread()</code> instead of the standard 
 * <code>actionPerformed()</code> listener method found in most of your UI 
 * class types. Additionally several auto-magic functions are accomplished when
 * using this approach:
 * <ul>
 *  <li>the system displays a busy component over the parent window 
 *  while the action is executing</li>
 *  <li>events are honored depending on the skipIntermediateEvents flag so that it 
 *  is possible to clear multiple events from the queue and only process
 *  the most recently requested action.</li>
 * </ul>
 */
public class AbstractThreadedAction extends AbstractAction implements ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Set back to null when disposed, so later runs create a fresh one from the parent window,
	 * even if one was passed to the constructor.
	 */
	private BusyComponent mBusyComponent;
    
	/**
	 * A constructor sets only one of mParentWindow and mParentComponent; the window is derived
	 * from the component when needed.
	 */
	private Window mParentWindow = null;
    private JComponent mParentComponent = null;
    private IAfterAction mAfterAction = null;
    private String mCustomBusyMessage = null;
    /**
     * When true, a new event drops every queued event not yet started; the one already running
     * still finishes.
     */
    private boolean mSkipIntermediateEvents = false;
    
    public AbstractThreadedAction(Window parent, BusyComponent busyComponent,
            String name, Icon icon, IAfterAction afterAction) {
        super(name, icon);
        mBusyComponent = busyComponent;
        mParentWindow = parent;
        mAfterAction = afterAction;
    }
    
    public AbstractThreadedAction(Window parent, BusyComponent busyComponent,
    		String name, Icon icon) {
        this(parent, busyComponent, name, icon, null);
    }
    
    public AbstractThreadedAction(Window parent, BusyComponent busyComponent,
            String name) {
        this(parent, busyComponent, name, null);
    }
    
    public AbstractThreadedAction(Window parent, String name) {
        this(parent, null, name);
    }
    
    public AbstractThreadedAction(Window parent, String name, Icon icon) {
        this(parent, null, name, icon);
    }
    
    public AbstractThreadedAction(Window parent, String name,
            IAfterAction afterAction) {
        this(parent, null, name, null, afterAction);
    }
    
    public AbstractThreadedAction(JComponent parent, BusyComponent busyComponent,
            String name, Icon icon, IAfterAction afterAction) {
        super(name, icon);
        mBusyComponent = busyComponent;
        mParentComponent = parent;
        mAfterAction = afterAction;
    }
    
    public AbstractThreadedAction(JComponent parent, BusyComponent busyComponent,
    		String name, Icon icon) {
        this(parent, busyComponent, name, icon, null);
    }
    
    public AbstractThreadedAction(JComponent parent, BusyComponent comp,
            String name) {
        this(parent, comp, name, null);
    }
    
    public AbstractThreadedAction(JComponent parent, String name) {
        this(parent, null, name);
    }
    
    public AbstractThreadedAction(JComponent parent, String name,
            IAfterAction afterAction) {
        this(parent, null, name, null, afterAction);
    }
    
    public AbstractThreadedAction(JComponent parent, String name,
            Icon icon) {
        this(parent, null, name, icon);
    }
    
    /**
     * A null description leaves that key unset.
     */
    public AbstractThreadedAction(JComponent parent, String name,
            Icon icon, String shortDescription, String longDescription ) {
		this(parent, null, name, icon);
		if ( shortDescription != null ) {
		    putValue( SHORT_DESCRIPTION, shortDescription);
		}
		if ( longDescription != null ) {
		    putValue( LONG_DESCRIPTION, longDescription);
		}
	}

    /**
     * Looked up again on each call until found, because a component not yet shown has no top level
     * ancestor; once a Window is found it is cached.
     */
    private Window getParentWindow() {
        if ( mParentWindow == null ) {
            Object tla = ( mParentComponent == null ) ?
                    null : mParentComponent.getTopLevelAncestor();
            mParentWindow = ( tla instanceof Window ) ?
                    (Window)tla : null;
        }
        return mParentWindow;
    }
    
    /**
     * Without a parent window no busy component is created, and all busy handling is skipped.
     */
    private BusyComponent getBusyComponent() {
        if ( mBusyComponent == null && getParentWindow() != null ) {
            mBusyComponent = BusyComponent.createBusy(getParentWindow());
        }
        return mBusyComponent;
    }
    void disposeBusyComponent() {
        if ( getBusyComponent() != null ) {
            getBusyComponent().dispose();
            mBusyComponent = null;
        }
    }
    /**
     * The custom message, when set, replaces the default text of the auto cycling busy display.
     */
    void setAutoBusyComponent() {
        if ( getBusyComponent() != null ) {
            if ( getCustomBusyMessage() == null ) {
                getBusyComponent().setBusyAutoCycle();
            } else {
                getBusyComponent().setBusyAutoCycle(getCustomBusyMessage());
            }
        }
    }
    
	/**
     * This method takes care of launching the thread to execute the 
     * inBackgroundThread() method.
     * 
     * @param e an ActionEvent category for the action to be performed.
     * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	final public void actionPerformed(ActionEvent e) {
		// IMPL NOTE: the parent component can be NULL if it was created 
		// initially with a NULL value or if it was created with a JComponent 
		// that as not yet been shown.  In the event that it is null and this
		// situation set the parent if possible and continue.
	    Window parentWindow = getParentWindow();

        try {
		    RequestResponse response = beforeBackgroundThread(e);

            // IMPL NOTE: if not successful show the response to the user,
            // unless it carries the cancelled result code (24), and stop.
    		if ( !response.isOkay() ) {
    			if ( response.getResultCode() != RequestResponse.CANCELLED_BY_USER ) {
    				ExceptionHandler.showMessage( parentWindow, response );
    			}
    			return;
    		}
    		// The busy display starts only after beforeBackgroundThread accepts the event, so a
    		// rejected or failed start never shows it.
    		setAutoBusyComponent();
            
        } catch (RuntimeException err ) {
            // Show the user any exceptions that might have been thrown in the 
            // beforeBackgroundThread() method.
            ExceptionHandler.showMessage( parentWindow, err );
            return;
		} catch (OutOfMemoryError err ) {
			System.gc();
            ExceptionHandler.showMessage( parentWindow, err );
            return;
        }
		// The queue and mQueueThread share the lock that QueueRunner holds when it decides to
		// exit. An event added as the runner empties is either taken by it or starts a new thread,
		// so no event waits without a runner.
		synchronized( mRunnableQueue ) {
		    if ( mSkipIntermediateEvents ) {
		        mRunnableQueue.clear();
		    }
		    // The parent window and after action are captured now, so the background run uses them
		    // as they were when the event arrived.
		    mRunnableQueue.add( new EventProcessor( parentWindow, e, mAfterAction ) );
		    
			if ( mQueueThread == null ) {
				mQueueThread = new Thread( new QueueRunner(), "AbstractThreadedAction" );
				mQueueThread.start();
			}
		}
	}
	
	/**
	 * One queue per instance: events for one action run one at a time, in arrival order, on a
	 * single worker thread. Different actions run independently.
	 */
	ArrayList<Runnable> mRunnableQueue = new ArrayList<Runnable>();
	Thread mQueueThread = null;
	/**
	 * Drains the queue and exits when it is empty; mQueueThread is cleared under the lock, so the
	 * next actionPerformed starts a new runner.
	 */
	class QueueRunner implements Runnable {
	    public void run() {
	        while( true ) {
	            Runnable nextRunner = null;
				synchronized( mRunnableQueue ) {
					// IMPL NOTE: once we get to this point in processing break out
					// of the endless while loop.
					if ( mRunnableQueue.size() == 0 ) {
						mQueueThread = null;
						return;
					}
					nextRunner = mRunnableQueue.get(0);
					mRunnableQueue.remove(0);
				}
	            // EventProcessor catches its own failures, so this only keeps the loop alive if
	            // something escapes; one failing event never stops later ones.
	            try {
	                nextRunner.run();
	            } catch (Exception e) {
	                // IMPL NOTE: do nothing execption handling takes
	                // place in the runner thread itself, so we
	                // do not continue or stop for missing the exception. 
	            }
	        }
	                	    
	    }
	}
	
	/**
	 * Runs one event. The background work runs on the worker thread, and every result path is
	 * handed to the event dispatch thread, which disposes the busy component first.
	 */
	class EventProcessor implements Runnable {
	    IAfterAction mAfterAction;
	    Window mParent;
	    ActionEvent mEvent;
	    EventProcessor( Window parent, ActionEvent event, IAfterAction afterAction ) {
	        mParent = parent;
	        mEvent = event;
	        mAfterAction = afterAction;
	    }
	    public void run() {
	        try {
	            final RequestResponse response = inBackgroundThread(mEvent);
	
				com.dordenia.client.ThreadUtilities.runInEventDispatchThreadNowOrLater( 
			        new Runnable() {
				        public void run() {
							// IMPL NOTE: clear the busy component before 
							// returning control to any swing events such as
							// calling afterBackgroundThread() or performing
							// the user defined after action object.
							disposeBusyComponent();		        
							        
					        if ( response.isOkay() ) {
								try {
								    afterBackgroundThread(mEvent);
								} catch (RuntimeException err ) {
						            // Show the user any exceptions that might have been thrown in the 
						            // afterBackgroundThread() method.
						            ExceptionHandler.showMessage( mParent, err );
					    		}
							// IMPL NOTE: do not let CANCELLED result codes (24) show up
							// as errors to the user.
					        } else if ( response.getResultCode() != RequestResponse.CANCELLED_BY_USER ) {
					            // IMPL NOTE: if not successful then display the results to
					            // the user.
					            ExceptionHandler.showMessage( mParent, response );

					        }
							// The after action runs for every response, okay or not, cancelled
							// included, and also when afterBackgroundThread threw.
							if ( mAfterAction != null ) {
							    performAfterAction( mParent, mAfterAction, response );			            
							}
				        }
			    	}); 
	        } catch ( Exception err ) {
	            // IMPL NOTE: exceptions from the background work are thrown back
	            // into the Event Dispatch Thread to be shown to the user.
							com.dordenia.client.ThreadUtilities.runInEventDispatchThreadNowOrLater( 
							new Runnable() {
								public void run() {
									disposeBusyComponent();		        
									ExceptionHandler.showMessage( mParent, err );
					            } 
							});
	        } catch ( final OutOfMemoryError err ) {
			// IMPL NOTE: free memory and the busy component before showing
			// the error to the user.
						com.dordenia.client.ThreadUtilities.runInEventDispatchThreadNowOrLater( 
							new Runnable() {
								public void run() {
									System.gc();
									disposeBusyComponent();		        
									ExceptionHandler.showMessage( mParent, err );
							    }
							});
	        }
	    }
	    /**
	     * <p>This class is used for launching the afterAction() during 
	     * one of the success or failure after action methods.  By handling 
	     * the events in a thread based way we ensure that the GUI thread does 
	     * not get tied up during the background part of the after action.</p>
	     */
	    void performAfterAction( final Window parent, final IAfterAction afterAction, final RequestResponse response ) {
	        // The background part runs in a new thread, the UI part is handed
	        // back to the event dispatch thread.
	        Runnable runner = new Runnable() {
	            public void run() {
			        try {
				        if ( response.isOkay() ) {
					        // The success UI step runs only if the success background step also
					        // returned okay; otherwise that response is shown instead.
					        RequestResponse afterActionResponse = afterAction.performSuccessBackgroundAction( response );
					        if ( afterActionResponse.isOkay() ) {
 					            com.dordenia.client.ThreadUtilities.runInEventDispatchThreadNowOrLater( 
						            new Runnable() {
							            public void run() {
								            afterAction.performSuccessUIAction( response );
								        }
								    });
							} else {
							    com.dordenia.client.ThreadUtilities.runInEventDispatchThreadNowOrLater( 
							        new Runnable() {
							            public void run() {
							                ExceptionHandler.showMessage( parent, afterActionResponse );
							            }
							        });
							}
				        } else {
					        // The return of the failure background step is not checked; the
					        // failure UI step always follows it.
					        afterAction.performFailureBackgroundAction( response );
 				            com.dordenia.client.ThreadUtilities.runInEventDispatchThreadNowOrLater( 
					            new Runnable() {
						            public void run() {
							            afterAction.performFailureUIAction( response );
							        }
							    });
						}
			        } catch ( final Exception err ) {
 				            // An exception from either background step is shown on the event
 				            // dispatch thread. Exceptions inside the UI steps are not caught here,
 				            // since those run later.
 				            com.dordenia.client.ThreadUtilities.runInEventDispatchThreadNowOrLater( 
								new Runnable() {
									public void run() {
							            ExceptionHandler.showMessage( parent, err );
						            }
								});
			        }
				}
			};
			// Each after action gets its own thread, so its background part does not hold up the
			// event queue of this action.
			com.dordenia.client.ThreadUtilities.runInNewThread( runner );
        }

    }

	
    /**
     * Called on the event dispatch thread before the background work is
     * queued. A response that is not okay stops the action.
     */
    public RequestResponse beforeBackgroundThread(ActionEvent e) {
        // Runs before any busy display appears; a thrown RuntimeException stops the action and is
        // shown to the user.
        return new RequestResponse();
        
    }
    /**
     * Override to perform the work of this action in a background thread.
     * Exceptions thrown here are shown to the user.
     */
    public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
        // Called on the worker thread, never on the event dispatch thread. A response that is not
        // okay is shown unless it carries code 24, and the after action still runs.
        return new RequestResponse();
    }
    /**
     * Called on the event dispatch thread after a successful background run.
     */
    public void afterBackgroundThread(ActionEvent e) {
    }
	/**
	 * @return Returns the skipIntermediateEvents.
	 */
	public boolean isSkipIntermediateEvents() {
		return mSkipIntermediateEvents;
	}
	/**
	 * @param skipIntermediateEvents The skipIntermediateEvents to set.
	 */
	public void setSkipIntermediateEvents(boolean skipIntermediateEvents) {
		// Read on the next actionPerformed; events already queued stay in the queue until then.
		mSkipIntermediateEvents = skipIntermediateEvents;
	}
    
    /**
	 * @return Returns the mCustomBusyMessage.
	 */
	public String getCustomBusyMessage() {
		return mCustomBusyMessage;
	}
    
    /**
	 * @param customBusyMessage The mCustomBusyMessage to set.
	 */
	public void setCustomBusyMessage(String customBusyMessage) {
		mCustomBusyMessage = customBusyMessage;
	}

}
