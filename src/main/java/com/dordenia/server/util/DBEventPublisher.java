package com.dordenia.server.util;

import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.util.DBEvent;
import com.dordenia.remote.util.DBEventStatusEntry;
import com.dordenia.remote.util.IDBEventListener;
import com.dordenia.server.SessionManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * Support for informers of database events. Events are collected per calling thread and, once published, are
 * forwarded to all registered listeners on a separate thread, one event after another in the order published.
 * </p>
 */
public class DBEventPublisher
{
	//---------------------------------------------------------------------------------------------------------
	// attributes
	//---------------------------------------------------------------------------------------------------------

	/**
	 * List of all current database listeners to DB events.
	 */
	private ArrayList<IDBEventListener> mDBEventListeners;

	/**
	 * List of all current database related events preserved by calling thread in transaction processing.
	 */
	private ConcurrentHashMap<Thread, ArrayList<DBEvent>> mEventsByThreadTable;

	/**
	 * Notifies the listeners of one event at a time, in the order the events are published, on at most one
	 * thread, which ends once no event is left to notify.
	 */
	private ThreadPoolExecutor mNotifier = new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS,
			new LinkedBlockingQueue<Runnable>(), new ThreadFactory()
			{
				public Thread newThread(Runnable runner)
				{
					return new Thread(runner, "DBEventPublisher");
				}
			});

	/**
	 * Default constructor.
	 */
	public DBEventPublisher()
	{
		// Sizes are initial capacities only; there is no upper limit.
		mDBEventListeners = new ArrayList<IDBEventListener>(100);
		mEventsByThreadTable = new ConcurrentHashMap<Thread, ArrayList<DBEvent>>(199);
	}

	/**
	 * <p>
	 * Called by the calling thread when an event occurs which would be useful to forward to the clients.
	 * </p>
	 * <p>
	 * Previously saved single-object events of type 2 with the same type key are dropped before the new event is
	 * added, so that repeated events for the same object are not sent needlessly.
	 * </p>
	 *
	 * @param event
	 *            the new dbEvent which may or may not currently exist
	 *
	 */
	public void saveEventByThread(DBEvent event)
	{
		//do not save null events
		if (event == null)
			return;

		//capture the current thread
		Thread currentThread = Thread.currentThread();

		//now synchronize the table changes
		synchronized (mEventsByThreadTable)
		{
			//get any existing events already created by this thread
			ArrayList<DBEvent> eventList = mEventsByThreadTable.get(currentThread);

			//if this is the first, make such a new list
			if (eventList == null)
			{
				// The list is created lazily and is only reached under the table lock. Events stay
				// keyed by the Thread until that same thread publishes or deletes them.
				eventList = new ArrayList<DBEvent>();
				mEventsByThreadTable.put(currentThread, eventList);
			}

			//the new event list
			ArrayList<DBEvent> temp = new ArrayList<DBEvent>(eventList.size());

			//the base type key of the new event
			IDBKey typeKey = event.getTypeKey();
			// Earlier type 2 events that have exactly one target and the same type key are
			// dropped, and the rest keep their order. Only the type key is compared, not the
			// target. The new event is always appended last, whatever its own type.
			DBEvent nextEvent;

			//build a temporary list of the events to keep
			for (Iterator<DBEvent> it = eventList.iterator(); it.hasNext();)
			{
				//replicate only if this is not a matching single-object event of type 2
				nextEvent = it.next();

				//skip if this is the same base type and a single target object
				if (!(nextEvent.getEventType() == 2
						&& nextEvent.getTypeKey().equals(typeKey)
						&& nextEvent.getTargetObjectKeys().length == 1))
				{
					//will save the previous event as it is not identical
					temp.add(nextEvent);
				}
			}
			//clear the original event list, effectively ditching the old elements
			eventList.clear();

			//now bring back in the new events not replicated
			eventList.addAll(temp);

			//now add the new dbEvent to the list
			eventList.add(event);
		}
	}

	/**
	 * <p>
	 * Discards all events saved by the calling thread.
	 * </p>
	 */
	public void deleteEventsSavedByThread()
	{
		//capture the current thread
		Thread currentThread = Thread.currentThread();

		//now synchronize the table changes
		synchronized (mEventsByThreadTable)
		{
			//discard any existing events already created by this thread
			mEventsByThreadTable.remove(currentThread);
		}
	}

	/**
	 * <p>
	 * Publishes and removes all events saved by the calling thread.
	 * </p>
	 */
	public void publishEventsSavedByThread()
	{
		//capture the current thread
		Thread currentThread = Thread.currentThread();

		//now synchronize the table changes
		ArrayList<DBEvent> eventList = null;
		// Removed under the lock, then notified outside it, so dispatch does not block other
		// threads that are saving events.
		synchronized (mEventsByThreadTable)
		{
			//get any existing events already created by this thread
			eventList = mEventsByThreadTable.remove(currentThread);
		}

		//if there are events to process
		if (eventList != null)
		{
			// The events are handed to the notifying thread in save order, and notified in that order.
			for (Iterator<DBEvent> it = eventList.iterator(); it.hasNext();)
			{
				//and fire/distribute
				notifyDBEventListeners(it.next());
			}
		}
	}

	/**
	 * Registers a listener for DB events.
	 */
	public void addDBEventListener(IDBEventListener listener)
	{
		synchronized (mDBEventListeners)
		{
			mDBEventListeners.add(listener);
		}
	}

	/**
	 * Unregisters a listener for DB events.
	 */
	public void removeDBEventListener(IDBEventListener listener)
	{
		synchronized (mDBEventListeners)
		{
			mDBEventListeners.remove(listener);
		}
	}

	/**
	 * Notifies all listener interested in DB changes.
	 * 
	 * @param event object representing the database event
	 */
	public void notifyDBEventListeners(final DBEvent event)
	{
		//capture a safe array for sending notifications
		IDBEventListener[] listeners;
		synchronized (mDBEventListeners)
		{
			// This snapshot makes listeners added or removed during dispatch leave this event
			// untouched.
			listeners = mDBEventListeners.toArray(new IDBEventListener[mDBEventListeners.size()]);
		}
		final IDBEventListener[] finalListeners = listeners;
		Runnable runner = new Runnable()
		{
			public void run()
			{
				//get the session manager
				SessionManager mgr = SessionManager.getManager();
				// Without a session manager the event reaches no listener and no status entry is
				// saved.
				if (mgr == null)
					return;
				//declarations
				Date start = new Date();
				int iListener;

				//notify one and all
				for (iListener = 0; iListener < finalListeners.length; iListener++)
				{
					// Listeners run one after another. A listener that throws does not stop the
					// remaining listeners or the status entry.
					try
					{
						finalListeners[iListener].handle(event);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				//save a status entry of this event
				Date end = new Date();
				// Records the dispatch start and end times and the number of listeners notified.
				DBEventStatusEntry entry = new DBEventStatusEntry(start, end, finalListeners.length, event);
				mgr.addDBEventStatusEntry(entry);
			}
		};
		//notifying is done on a separate thread, after the events published before this one
		mNotifier.execute(runner);
	}
}
