package com.dordenia.client;

import com.dordenia.remote.util.DBEvent;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.IDBEventListener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class implements a single thread that continually polls the
 * server for database change events.
 */
public class DBEventPoller implements Runnable {
	/**
	 * Volatile so that a setEnabled call from another thread is seen by the loop in run.
	 */
	private volatile boolean mEnabled = true;
	
	private int mReconnectionPollMS = 0;

	/**
	 * Construct and start the poller.
	 */
	private DBEventPoller() {
		// Every construction starts a new thread at once. The count only grows, so thread names
		// stay unique.
		new Thread(this, "CachePoller-" + sPollerCount++).start();
	}
	
	public boolean isEnabled() {
		return mEnabled;
	}
		
	/**
	 * Enable or disable poller.  Setting enabled to 
	 * false halts the looping in the run method after the current
	 * poll result has been processed.
	 */
	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}	
	
	/**
	 * Indicate how long to wait, in milliseconds, before polling the
	 * server again when no event was returned.  
	 * <p>
	 * The reconnection poll time defaults to 0.
	 */
	private void setReconnectionPoll(int reconnectionPollMS) {
		mReconnectionPollMS = reconnectionPollMS;
	}
	
//-- static attributes
	
	private static ArrayList<IDBEventListener>  sListeners = new ArrayList<IDBEventListener>();
	/**
	 * Only the most recent poller is held here. restart and stop disable the old one but do not
	 * wait for its thread to end.
	 */
	private static DBEventPoller                sPoller = null;
	
	private static int                          sPollerCount = 0;
	
//-- static methods
	
	/**
	 * Start the polling thread, if it is not already running.
	 */
	public static final synchronized void start() {
		// A stopped poller is replaced by a new thread, while a running one is left alone.
		if (sPoller != null && sPoller.isEnabled()) {
			return;
		}
		sPoller = new DBEventPoller();
	}
	
	/**
	 * Restart the poller, regardless of whether it is currently running or
	 * not.  
	 */
	public static final synchronized void restart() {
		// The old thread may still be blocked in getNextDBEvent. If that call returns an event,
		// the old thread still delivers it, so two pollers can briefly notify listeners.
		if (sPoller != null) {
			sPoller.setEnabled(false);
		}
		sPoller = new DBEventPoller();
	}
	
	/*
	 * Halts the polling thread after the current poll result is processed. 
	 */
	public static final synchronized void stop() {
		if (sPoller != null) {
			sPoller.setEnabled(false);
		}
	}
	
	/**
	 * Indicate how long to wait, in milliseconds, before polling the
	 * server again when no event was returned.  
	 * <p>
	 * The reconnection poll time defaults to 0.
	 */
	public static void setReconnectionPollMS(int reconnectionPollMS) {	
		// Applies only to the current poller. A poller created later by start or restart begins
		// again at 0 ms.
		if (sPoller != null) {
			sPoller.setReconnectionPoll(reconnectionPollMS);
		}
	}	
	
	/**
	 * Register an event handler to get notification of database change events.
	 */
	public static final void addEventListener(IDBEventListener listener) {
		synchronized (sListeners) {
		    sListeners.add(listener);
		}
	}
	
	public static final void removeEventListener(IDBEventListener listener) {
		synchronized (sListeners) {
		    sListeners.remove(listener);
		}
	}
	
	/**
	 * Synchronously notify listeners of any database change event.
	 */
	private static void notifyListeners(DBEvent event) {
		// Listeners run on the poller thread while it holds this lock, so add and remove calls
		// from other threads wait until the notification ends. A listener that adds or removes a
		// listener inside handle breaks the iteration.
		synchronized (sListeners) {
			Iterator<IDBEventListener> i = sListeners.iterator();
			while (i.hasNext()) {
				IDBEventListener handler = i.next();
				try {
					handler.handle(event);
				}
				catch (Exception err) {
					SchedulingClient.printMessage("DBEventPoller.  Exception during notification: " + err);
					Debug.println(err);
				}
			}
		}		
	}

//-- methods ----------------------------------------------------------------	

	/**
	 * Poll for and process database change events from the Scheduler server.
	 */
	public void run() {
		DBEvent event = null;
		
		while (mEnabled) {
			try {
				event = SchedulingClient.getNextDBEvent();

				if (event != null) {
					try {
					    notifyListeners(event);
					}
					catch (Exception err) {
						SchedulingClient.printMessage("DBEventPoller.  Exception during notification: " + err);
						Debug.println(err);
					}
				}
				else if (mEnabled) {
					// A null result means no event. With the default of 0 ms the server is polled
					// again at once, and an interrupt is ignored.
					try { Thread.sleep(mReconnectionPollMS); } catch (InterruptedException intErr) {}
				}
				else  {
					return;
				}
			}
			catch (Exception err) {
				SchedulingClient.printMessage("DBEvent Poller. Exception: " + err);
				Debug.println(err);
			}
			catch (Error err) {
				SchedulingClient.printMessage("DBEvent Poller. Error: " + err);
				Debug.println(err);
			}
		}
	}
}
