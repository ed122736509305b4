/*
 * Serves one logged-on client over RMI. Each call to processRequest stamps the request with this
 * session's ID, address and user, and picks the clinic database server the user may reach. It then
 * checks for a closed database, a logoff or an idle timeout, runs the request under the session's
 * JAAS Subject and turns failures into coded RequestResponse objects. When event subscription is
 * on, the session listens on each server's publisher and on the directory publisher: handle queues
 * events, and getNextDBEvent blocks on that queue and returns the next event the Subject may see.
 * logoff unregisters those listeners and wakes waiting pollers, and unreferenced logs off once the
 * RMI runtime reports no remaining client references.
 */
package com.dordenia.server;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.IClientSession;
import com.dordenia.remote.IClientSessionLocal;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.user.ClinicPatientReference;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.user.MembershipUser;
import com.dordenia.remote.user.User;
import com.dordenia.remote.user.UserCRG;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DBEvent;
import com.dordenia.remote.util.IClientRequest;
import com.dordenia.remote.util.IDBEventListener;
import com.dordenia.remote.util.LogoffCR;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.util.DBEventPublisher;
import com.dordenia.server.util.ExceptionResponseCalculator;
import com.dordenia.server.util.Logger;
import com.matisse.MtException;

import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.rmi.server.RemoteServer;
import java.rmi.server.ServerNotActiveException;
import java.rmi.server.UnicastRemoteObject;
import java.rmi.server.Unreferenced;
import java.security.AccessControlException;
import java.security.AccessController;
import java.security.Permission;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

import javax.security.auth.Subject;

public class ClientSession
	extends UnicastRemoteObject
	implements IClientSession, Unreferenced, IClientSessionLocal, IDBEventListener
{
	private static final long serialVersionUID = 1L;
	private static final String DEFAULT_CLIENT_ADDRESS = "*UNKNOWN*";
	/**
	 * Set in processRequest only for requests whose logging level is below LL_QUERY, and cleared
	 * in its finally block, so the static helpers at the end find no session on any other thread
	 * or request.
	 */
	private static ThreadLocal<ClientSession>
		mClientSessionsByThread = new ThreadLocal<ClientSession>();

	private User mUser;
	private Subject mSubject;
	private int mSessionID;
	private ClinicDBKey mTargetClinicKey;
	/**
	 * The constructor replaces this initial table with the caller's map, so the session shares
	 * that map rather than filling its own.
	 */
	private Map<ClinicDBKey, DatabaseServerLocal>
		mDatabaseServerTable = new Hashtable<ClinicDBKey, DatabaseServerLocal>(13);
	/**
	 * Starts true and is set false only by logoff; processRequest and getNextDBEvent refuse work
	 * once it is false.
	 */
	private boolean mLogonStatus = true;
	/**
	 * Kept so every request after a logoff gets a NOT_LOGGED_ON response carrying the logoff
	 * request.
	 */
	private LogoffCR mLogoffCR = null;
	/**
	 * Incremented once per non-null request, including requests later rejected as unauthorized.
	 */
	private int mNextRequestID = 1;
	private String mClientAddress = "unknown";
	private String mSessionUID;
	/**
	 * Longest time getNextDBEvent waits on an empty queue; a value of 0 makes Object.wait block
	 * until notified.
	 */
	private int mQueueTimeOutMS;
	private Date mLastRequestDate = null;
	private Class<?> mLastRequestClass = null;
	/**
	 * Read and written under the mDBEventQueue monitor.
	 */
	private boolean mRequeueNextEvent = false;
	/**
	 * This field and the ones down to mEventThreadExceptionThrown are diagnostics only, reported
	 * by getProperties.
	 */
	private Date mEventThreadWaitDate = null;
	private String mEventThreadWaitName = null;
	private Date mEventThreadCompleteDate = null;
	private String mEventThreadCompleteName = null;
	private DBEvent mLastQueuedEvent = null;
	private DBEvent mLastDeliveredEvent = null;
	private int mDeliveredEventsCount = 0;
	private int mQueuedEventsCount = 0;
	private boolean mEventThreadExceptionThrown = false;
	private Date mLogonDate;
	private boolean mMobileAccess;
	private boolean mMembershipAccess;
	private boolean mDbEventSubscriptionEnabled;
	/**
	 * Null means the session never times out; otherwise it holds the idle limit in milliseconds.
	 */
	private Integer mTimeoutMS = null;
	private DBEventPublisher mDirectoryDBPublisher = null;

	/* Pending DB events; also used as the monitor for event delivery. */
	ArrayList<DBEvent> mDBEventQueue = new ArrayList<DBEvent>();

	/**
	 * Runs through Subject.doAsPrivileged from getNextDBEvent, so the permission checks in
	 * isAuthorized see the session Subject. It is only invoked while getNextDBEvent holds the
	 * queue monitor, because ArrayList itself is not synchronized.
	 */
	private PrivilegedExceptionAction<DBEvent>
		mNextEventFromQueueAction = new PrivilegedExceptionAction<DBEvent>()
	{
		public DBEvent run() throws Exception
		{
			DBEvent
				event,
				authorizedEvent = null;

			// Denied events are removed and dropped; e.g. with queue [A denied, B allowed, C], A
			// is discarded, B is returned and C stays queued. An empty or fully denied queue
			// yields null.
			while ((mDBEventQueue.size() > 0) && (authorizedEvent == null))
			{
				event = mDBEventQueue.get(0);
				mDBEventQueue.remove(0);
				if (isAuthorized(event))
					authorizedEvent = event;
			}
			return authorizedEvent;
		}
	};

	/**
	 * super(port) exports the object on that RMI port. With subscription enabled,
	 * directoryDBPublisher must be non-null, because it is registered and later unregistered in
	 * logoff.
	 */
	public ClientSession(
		int port,
		User user,
		Subject subject,
		int sessionID,
		String sessionUID,
		ClinicDBKey targetClinicKey,
		Map<ClinicDBKey, DatabaseServerLocal> databaseServerTable,
		int queueTimeOutMS,
		boolean isMobileAccess,
		boolean isDbEventSubscriptionEnabled,
		Integer timeoutInMinutes,
		DBEventPublisher directoryDBPublisher)
		throws RemoteException
	{
		super(port);
		mUser = user;
		mSubject = subject;
		mTargetClinicKey = targetClinicKey;
		mSessionID = sessionID;
		mSessionUID = sessionUID;
		// Only yields a real host when the constructor runs inside a remote call; otherwise the
		// address falls back to the unknown marker.
		refreshClientAddress();
		mQueueTimeOutMS = queueTimeOutMS;
		mLogonDate = new Date();
		mMobileAccess = isMobileAccess;

		mDatabaseServerTable = databaseServerTable;
		mDbEventSubscriptionEnabled = isDbEventSubscriptionEnabled;

		if (isDbEventSubscriptionEnabled)
		{
			for (DatabaseServerLocal server : databaseServerTable.values())
			{
				server.getDBManager().getPublisher().addDBEventListener(this);
			}
			directoryDBPublisher.addDBEventListener(this);
			mDirectoryDBPublisher = directoryDBPublisher;
		}

		// Sessions created without a target clinic count as membership access.
		mMembershipAccess = targetClinicKey == null;
		if (timeoutInMinutes != null)
		{
			// Converts minutes to milliseconds in int arithmetic; e.g. 30 gives 30 * 60 * 1000 =
			// 1,800,000. Inputs up to 35,791 minutes fit in an int.
			mTimeoutMS = new Integer(timeoutInMinutes.intValue() * 60 * 1000);
		}
	}

	/**
	 * getClientHost throws ServerNotActiveException when the current thread is not serving a
	 * remote call, which selects the fallback address.
	 */
	void refreshClientAddress()
	{
		try
		{
			mClientAddress = RemoteServer.getClientHost();
		}
		catch (ServerNotActiveException e)
		{
			mClientAddress = DEFAULT_CLIENT_ADDRESS;
		}
	}

	/**
	 * Returns null only for a null request. The CLINIC_KEY_NOT_SET and NOT_AUTHORIZED early
	 * returns skip logging and ID stamping, as do the closed, logged-off and timeout returns
	 * further down, though those do log their responses.
	 */
	public RequestResponse processRequest(IClientRequest request)
	{
		Date requestReceivedDate = new Date();
		String userName = (mUser == null ? "NULL USER" : mUser.getName());
		RequestResponse response = null;

		if (request == null)
		{
			Logger.getDefaultLogger().println(
				"Received null request from user <" + userName + "> at address <" + mClientAddress + ">",
				false,
				true);
			mLastRequestClass = null;
			return null;
		}

		mLastRequestClass = request.getClass();
		request.setRequestID(mNextRequestID++);
		request.setSessionID(mSessionID);
		request.setClientAddress(mClientAddress);
		// From here on mUser must be non-null; the null guard above covers only the log message.
		request.setRequestUserName(mUser.getName());

		DatabaseServerLocal dbServer = null;

		// A membership user reaches a server only if the request's clinic key matches one of the
		// user's patient references. E.g. references to clinics A and B with a request for C leave
		// dbServer null, which gives NOT_AUTHORIZED.
		if (mUser instanceof MembershipUser)
		{
			MembershipUser memUser = (MembershipUser)mUser;
			ClinicPatientReference[] keys = memUser.getClinicPatientReferences();
			ClinicDBKey requestClinicKey = request.getClinicKey();

			if (requestClinicKey == null)
			{
				return (new RequestResponse(RequestResponse.CLINIC_KEY_NOT_SET));
			}

			for (int i = 0; i < keys.length; i++)
			{
				if (keys[i].getClinicKey().equals(requestClinicKey))
				{
					dbServer = mDatabaseServerTable.get(requestClinicKey);
					break;
				}
			}
		}
		else if (mUser instanceof ClinicUser)
		{
			// A clinic user's request key is overwritten with the session target. Users of any
			// other type leave dbServer null and are refused.
			request.setClinicKey(mTargetClinicKey);
			dbServer = mDatabaseServerTable.get(mTargetClinicKey);
		}

		if (dbServer == null)
		{
			response = new RequestResponse(RequestResponse.NOT_AUTHORIZED);
			return response;
		}

		// The anonymous actions below capture this final copy.
		final DatabaseServerLocal finalDbServer = dbServer;
		Logger logger = dbServer.getDBManager().getLogger();

		logger.log(request);

		try
		{
			// The checks run in this order: closed database, then logged off, then idle timeout.
			// Only a request passing all three refreshes mLastRequestDate.
			if (dbServer.isClosed())
			{
				response = new RequestResponse(RequestResponse.DATABASE_CLOSED);

				Date responseReadyDate = new Date();
				long processingTimeMS = responseReadyDate.getTime() - requestReceivedDate.getTime();

				logger.log(response, request, processingTimeMS);
				return response;
			}

			if (isLoggedOn() == false)
			{
				response = new RequestResponse(RequestResponse.NOT_LOGGED_ON, mLogoffCR);
				Date responseReadyDate = new Date();
				long processingTimeMS = responseReadyDate.getTime() - requestReceivedDate.getTime();

				logger.log(response, request, processingTimeMS);
				return response;
			}

			if (isTimeoutPeriodExceeded())
			{
				// Setting the date first makes the recursive logoff below pass the timeout check,
				// since idle time is now measured from this moment. The logoff therefore actually
				// runs, while this request still gets CLIENT_SESSION_TIMEOUT.
				mLastRequestDate = requestReceivedDate;

				response = new RequestResponse(RequestResponse.CLIENT_SESSION_TIMEOUT);
				LogoffCR logoffCR = new LogoffCR(mUser, false, 3);
				logoffCR.setClinicKey(request.getClinicKey());

				processRequest(logoffCR);

				Date responseReadyDate = new Date();
				long processingTimeMS = responseReadyDate.getTime() - requestReceivedDate.getTime();

				logger.log(response, request, processingTimeMS);
				return response;
			}

			mLastRequestDate = requestReceivedDate;

			/** Keep track of this thread's client session if the logging level is low enough to warrant it. */
			if (request.getLoggingLevel() < IClientRequest.LL_QUERY)
			{
				mClientSessionsByThread.set(this);
			}

			try
			{
				// LogoffCR and DropAllClientSessionsCR also receive this session.
				// GetClientSessionUserCR is answered directly without the Subject, and every other
				// request runs via process(server).
				if (request instanceof LogoffCR)
				{
					PrivilegedExceptionAction<RequestResponse> action =
						new PrivilegedExceptionAction<RequestResponse>()
					{
						public RequestResponse run() throws Exception
						{
							return (((LogoffCR)request).process(finalDbServer, ClientSession.this));
						}
					};

					// Passing a null context means checks inside the action depend on the Subject
					// and the action's code, not on the caller's stack.
					response = Subject.doAsPrivileged(mSubject, action, null);
				}
				else if (request instanceof UserCRG.GetClientSessionUserCR)
				{
					response = new RequestResponse(getUser());
				}
				else if (request instanceof UtilCRG.DropAllClientSessionsCR)
				{
					PrivilegedExceptionAction<RequestResponse> action =
						new PrivilegedExceptionAction<RequestResponse>()
					{
						public RequestResponse run() throws Exception
						{
							return (((UtilCRG.DropAllClientSessionsCR)request).process(finalDbServer, ClientSession.this));
						}
					};

					response = Subject.doAsPrivileged(mSubject, action, null);
				}
				else
				{
					PrivilegedExceptionAction<RequestResponse> action =
						new PrivilegedExceptionAction<RequestResponse>()
					{
						public RequestResponse run() throws Exception
						{
							return (request.process(finalDbServer));
						}
					};

					response = Subject.doAsPrivileged(mSubject, action, null);
				}
			}
			catch (PrivilegedActionException pae)
			{
				Throwable cause = pae.getCause();
				logger.log(request, cause);
				response = ExceptionResponseCalculator.calculateExceptionResponse(cause);
			}
			catch(AccessControlException e)
			{
				Permission perm = e.getPermission();

				if (perm == null)
				{
					response = new RequestResponse(RequestResponse.NOT_AUTHORIZED, null);
				}
				else
				{
					String simpleName = perm.getName();
					if (simpleName != null)
					{
						int pos = simpleName.lastIndexOf('.');
						// If the name has no '.' or ends with '.', the whole name is kept. E.g.
						// "demo.PatientP" gives pos 5 and "PatientP", then the trailing 'P' is
						// stripped, so actions "read" yield the text "read Patient".
						pos = ((pos < 0) || (pos == (simpleName.length() - 1)) ? 0 : pos + 1);
						simpleName = perm.getName().substring(pos);

						simpleName = (
							simpleName.lastIndexOf('P') == (simpleName.length() - 1) ?
							simpleName.substring(0, simpleName.length() - 1) :
							simpleName);
					}

					String locDescription = null;
					if (perm instanceof ItemPermission)
					{
						ItemPermission itemPerm = (ItemPermission)perm;
						if (itemPerm.getPermissibleItem() == null)
						{
							// Only IDs -2 and -1 get location text; any other ID, or a permission
							// tied to an item, adds nothing after the permission name.
							int locID = itemPerm.getClinicLocationID();

							switch (locID)
							{
								case -2:
									locDescription = "any location";
									break;
								case -1:
									locDescription = "all locations";
									break;
								default:
									locDescription = null;
							}
						}
					}

					StringBuffer permDescriptionBuf = new StringBuffer(100);

					permDescriptionBuf.append(perm.getActions());
					permDescriptionBuf.append(' ');
					permDescriptionBuf.append(simpleName);

					if (locDescription != null)
					{
						permDescriptionBuf.append(" for ");
						permDescriptionBuf.append(locDescription);
					}

					response = new RequestResponse(RequestResponse.NOT_AUTHORIZED, permDescriptionBuf.toString());
				}
			}
			catch(MtException exception)
			{
				logger.log(request, exception);
				response = ExceptionResponseCalculator.calculateExceptionResponse(exception);
			}
		}
		catch(Throwable e)
		{
			logger.log(request, e);
			response = new RequestResponse(RequestResponse.SYSTEM_ERROR);
		}
		finally
		{
			// Runs on every exit from the try, early returns included, so a reused RMI thread
			// never keeps pointing at this session.
			mClientSessionsByThread.remove();
		}

		// Only dispatched responses reach here, and they get the request's IDs so the client can
		// match them.
		response.setRequestID(request.getRequestID());
		response.setSessionID(request.getSessionID());

		Date responseReadyDate = new Date();
		long processingTimeMS = responseReadyDate.getTime() - requestReceivedDate.getTime();

		logger.log(response, request, processingTimeMS);
		return response;
	}

	/** @return true if there is an active timeout period and we have exceeded it */
	private boolean isTimeoutPeriodExceeded()
	{
		if (mTimeoutMS == null)
		{
			return(false);
		}

		// Idle time counts from the last accepted request, or from logon if none. E.g. with
		// 1,800,000 ms and a last request at time T, this becomes true once the clock passes T +
		// 1,800,000.
		if (mLastRequestDate != null)
		{
			if ((mLastRequestDate.getTime() + mTimeoutMS.intValue()) < System.currentTimeMillis())
			{
				return(true);
			}
			else
			{
				return(false);
			}
		}
		else
		{
			if ((mLogonDate.getTime() + mTimeoutMS.intValue()) < System.currentTimeMillis())
			{
				return(true);
			}
			else
			{
				return(false);
			}
		}
	}

	/**
	 * On the next delivery, getNextDBEvent passes the authorized event to handle, so it is both
	 * returned now and queued again at the tail.
	 */
	void requeueNextDBEvent()
	{
		synchronized (mDBEventQueue)
		{
			mRequeueNextEvent = true;
		}
	}

	/**
	 * Throws ServerException when logged off or not subscribed. Otherwise it waits at most once on
	 * an empty queue, and returns null on timeout, when only denied events remain, or after a
	 * logged exception.
	 */
	public DBEvent getNextDBEvent() throws ServerException
	{
		synchronized (mDBEventQueue)
		{
			if (mLogonStatus == false)
			{
				throw (new ServerException("not logged on"));
			}
			else if (mDbEventSubscriptionEnabled == false)
			{
				throw (new ServerException("this session did not subscribe to DB events"));
			}
			else if ((mDBEventQueue.size() == 0) && (mLogonStatus == true))
			{
				try
				{
					mEventThreadWaitDate = new Date();
					mEventThreadWaitName = Thread.currentThread().getName();
					// wait releases the monitor so handle can add events; a notifyAll from handle
					// or logoff ends the wait early.
					mDBEventQueue.wait(mQueueTimeOutMS);
				}
				catch (InterruptedException e)
				{
				}
			}

			try
			{
				DBEvent authorizedEvent = Subject.doAsPrivileged(mSubject, mNextEventFromQueueAction, null);

				// The requeue flag is cleared only once an event is actually delivered, so it
				// survives empty polls.
				if ((mRequeueNextEvent) && (authorizedEvent != null))
				{
					handle(authorizedEvent);
					mRequeueNextEvent = false;
				}

				mEventThreadCompleteDate = new Date();
				mEventThreadCompleteName = Thread.currentThread().getName();

				if (authorizedEvent != null)
				{
					mLastDeliveredEvent = authorizedEvent;
					mDeliveredEventsCount++;
					authorizedEvent.setRetrievedDate(new Date());

					// Produces text such as "42 Logged On <user name> <clinic name>", with the
					// user and clinic parts omitted when absent.
					StringBuffer sessionBuf = new StringBuffer();
					sessionBuf.append(getID());
					sessionBuf.append(' ');
					sessionBuf.append(isLoggedOn() ? "Logged On" : "Logged Off");

					User user = getUser();
					if (user != null)
					{
						sessionBuf.append(' ');
						sessionBuf.append(user.getName());
					}

					ClinicDBKey targetKey = getTargetClinicKey();
					if (targetKey != null)
					{
						sessionBuf.append(' ');
						sessionBuf.append(getTargetClinicKey().getName());
					}

					authorizedEvent.setClientSessionDescription(sessionBuf.toString());
				}

				return authorizedEvent;
			}
			catch (PrivilegedActionException pae)
			{
				// Each failure path sets this flag, logs and falls through to return null rather
				// than throwing to the poller.
				mEventThreadExceptionThrown = true;

				Throwable err = pae.getCause();
				Logger.getDefaultLogger().println(err, false);
			}
			catch (AccessControlException err)
			{
				mEventThreadExceptionThrown = true;
				Logger.getDefaultLogger().println(err, false);
			}
			catch (Exception err)
			{
				mEventThreadExceptionThrown = true;
				Logger.getDefaultLogger().println(err, false);
			}

			mEventThreadCompleteDate = new Date();
			return null;
		}
	}

	/**
	 * Called only from the queue action, so checks run under the session Subject. Events whose
	 * clinic key differs from the target are refused, and events with no clinic key skip that
	 * test. Class-wide list, then read, permission at location -1 is tried before falling back to
	 * a class-only check or per-item checks.
	 */
	boolean isAuthorized(DBEvent event)
	{
		IDBKey key = event.getTypeKey();
		Class<?> persistentClass = key.getPersistentClass();
		String persistentClassName = persistentClass.getName();

		/*
		** Events carrying a clinic key must match the target clinic
		** of this session.
		*/
		if ((event.getClinicKey() != null) &&
		    (event.getClinicKey().equals(mTargetClinicKey) == false))
		{
			return(false);
		}

		/*
		** Try "list" permission for the specified class.
		*/
		try
		{
			// Location -1 is the value processRequest's denial text renders as all locations.
			ItemPermission p = new ItemPermission(persistentClass.getName(), "list", -1, null);
			AccessController.checkPermission(p);
			return(true);
		}
		catch (AccessControlException err)
		{
		}

		/*
		** Try "read" permission for the specified class.
		*/
		try
		{
			ItemPermission p = new ItemPermission(persistentClass.getName(), "read", -1, null);
			AccessController.checkPermission(p);
			return(true);
		}
		catch (AccessControlException err2)
		{
		}

		/*
		** Try "list" class permission for the specified class
		*/
		if (IPermissibleItem.class.isAssignableFrom(persistentClass) == false)
		{
			// Types that are not permissible items fall back to a plain class "list" permission
			// with no location.
			try
			{
				ItemPermission p = new ItemPermission(persistentClass.getName(), "list");
				AccessController.checkPermission(p);
				return(true);
			}
			catch (AccessControlException err3)
			{
			}
		}

		/*
		** Test item permission for all involved objects
		** NOTE that a single returned permission failure will override all previous successes.
		*/
		else
		{
			try
			{
				// Every target object must pass; a null or empty target array passes without any
				// check.
				Object[] targets = event.getTargetObjects();

				if (targets == null)
				{
					return(true);
				}

				for (int i = 0; i < targets.length; i++)
				{
					IPermissibleItem pItem = (IPermissibleItem)targets[i];
					ItemPermission p = new ItemPermission(persistentClassName, "list", pItem);
					AccessController.checkPermission(p);
				}
				return(true);
			}
			catch (AccessControlException e)
			{
				// A denied item check is still allowed when the event's type key equals the user's
				// customer account key; this requires getUser() to be non-null.
				if (key.equals(getUser().getCustomerAccountKey()) == true)
				{
					return(true);
				}
			}
		}

		return(false);
	}

	/**
	 * Queues the event for the poller without an authorization check, which happens at delivery
	 * under the Subject. For membership sessions the target key is null, so any event that carries
	 * a clinic key is dropped here.
	 */
	public void handle(DBEvent event)
	{
		if ((event.getClinicKey() != null) &&
		    (event.getClinicKey().equals(getTargetClinicKey()) == false))
		{
			return;
		}

		/*
		** Authorization is checked when the event is taken from the queue.
		*/
		synchronized (mDBEventQueue)
		{
			// notifyAll wakes a poller waiting in getNextDBEvent; the counters share the same
			// monitor.
			mDBEventQueue.add(event);
			mDBEventQueue.notifyAll();
			mLastQueuedEvent = event;
			mQueuedEventsCount++;
		}
	}

	public void logoff(LogoffCR logoffCR)
	{
		// Set before unregistering, so any later getNextDBEvent call throws instead of waiting.
		mLogonStatus = false;
		mLogoffCR = logoffCR;

		if (mDbEventSubscriptionEnabled)
		{
			int serverCount = mDatabaseServerTable.size();

			for (DatabaseServerLocal server : mDatabaseServerTable.values())
			{
				server.getDBManager().getPublisher().removeDBEventListener(this);
			}
			mDirectoryDBPublisher.removeDBEventListener(this);

			// notify anyone waiting on events so they will let go
			for (int i = 0; i < serverCount; i++)
			{
				synchronized (mDBEventQueue)
				{
					mDBEventQueue.notifyAll();
				}
			}
		}
	}

	public boolean isLoggedOn()
	{
		return(mLogonStatus);
	}

	public User getUser()
	{
		return(mUser);
	}

	public ClinicDBKey getTargetClinicKey()
	{
		return(mTargetClinicKey);
	}

	/**
	 * Called by the RMI runtime when no client holds a reference. A membership user's logoff needs
	 * a clinic key that appears in the server table, or processRequest would answer
	 * CLINIC_KEY_NOT_SET and skip the logoff. A clinic user's key is filled in by processRequest.
	 */
	public void unreferenced()
	{
		if (isLoggedOn())
		{
			LogoffCR logoffCR = new LogoffCR();
			if (mUser instanceof MembershipUser)
			{
				for (ClinicPatientReference ref : ((MembershipUser)mUser).getClinicPatientReferences())
				{
					if (mDatabaseServerTable.containsKey(ref.getClinicKey()))
					{
						logoffCR.setClinicKey(ref.getClinicKey());
						break;
					}
				}
			}
			processRequest(logoffCR);
		}
	}

	public int getID()
	{
		return(mSessionID);
	}

	public String getSessionUID()
	{
		return(mSessionUID);
	}

	/**
	 * Builds a diagnostic snapshot. Optional values are added only when set, and dbName comes from
	 * the first server in the table's iteration order, so the table must not be empty.
	 */
	public Hashtable<String, Object> getProperties()
	{
		Hashtable<String, Object> table = new Hashtable<String, Object>(29);

		table.put("clientAddress", mClientAddress);
		table.put("deliveredEventsCount", new Integer(mDeliveredEventsCount));

		if (mEventThreadCompleteDate != null)
		{
			table.put("eventThreadCompleteDate", mEventThreadCompleteDate);
		}

		if (mEventThreadWaitDate != null)
		{
			table.put("eventThreadWaitDate", mEventThreadWaitDate);
		}

		if (mLastDeliveredEvent != null)
		{
			table.put("lastDeliveredEvent", mLastDeliveredEvent);
		}

		if (mLastQueuedEvent != null)
		{
			table.put("lastQueuedEvent", mLastQueuedEvent);
		}

		table.put("logonStatus", mLogonStatus ? Boolean.TRUE : Boolean.FALSE);
		table.put("nextRequestID", new Integer(mNextRequestID));
		table.put("queuedEventsCount", new Integer(mQueuedEventsCount));
		table.put("requeueNextEvent", mRequeueNextEvent ? Boolean.TRUE : Boolean.FALSE);
		table.put("sessionID", new Integer(mSessionID));
		table.put("userName", mUser == null ? "NULL" : mUser.getName());
		table.put("dbName", mDatabaseServerTable.values().iterator().next().getDBManager().getDatabaseName());

		// Without a target clinic, the clinic name is taken from the first key of the server
		// table.
		if (mTargetClinicKey == null)
		{
			if (mDatabaseServerTable.size() > 0)
				table.put("clinicName", mDatabaseServerTable.keySet().iterator().next().getName());
		}
		else
		{
			table.put("clinicName", mTargetClinicKey.getName());
		}
		table.put("customerName", mUser == null ? "n/a" : mUser.getCustomerName());

		if (mUser instanceof ClinicUser)
		{
			ClinicUser clinicUser = (ClinicUser)mUser;
			table.put("customerId", clinicUser.getCustomerId());
			table.put("clinicDatabase", clinicUser.getClinicDatabase());
		}
		else
		{
			MembershipUser memberUser = (MembershipUser)mUser;
			table.put("customerId", memberUser.getCustomerId());
			table.put("clinicDatabase", memberUser.getClinicDbName());
		}

		if (mEventThreadWaitName != null)
		{
			table.put("eventThreadWaitName", mEventThreadWaitName);
		}

		if (mEventThreadCompleteName != null)
		{
			table.put("eventThreadCompleteName", mEventThreadCompleteName);
		}

		table.put("eventThreadExceptionThrown", mEventThreadExceptionThrown);

		if (mLastRequestDate != null)
		{
			table.put("lastRequestDate", mLastRequestDate);
		}

		if (mLastRequestClass != null)
		{
			table.put("lastRequestClassName", mLastRequestClass.getName());
		}

		if (mLogonDate != null)
		{
			table.put("logonDate", mLogonDate);
		}

		if (mMobileAccess == true)
		{
			table.put("mobileAccess", Boolean.TRUE);
		}

		if (mDbEventSubscriptionEnabled == true)
		{
			table.put("dbEventSubscriptionEnabled", Boolean.TRUE);
		}

		// Only reads the clock and the stored dates; it does not change the session.
		if (isTimeoutPeriodExceeded())
		{
			table.put("timeoutPeriodExceeded", Boolean.TRUE);
		}

		table.put("deviceManufacturerName", mUser.getLogonDeviceManufacturerName());
		table.put("deviceName", mUser.getLogonDeviceName());
		table.put("devicePlatformVersion", mUser.getLogonDevicePlatformVersion());
		table.put("deviceSoftwareVersion", mUser.getLogonDeviceSoftwareVersion());

		return table;
	}

	public boolean isMembershipAccess()
	{
		return(mMembershipAccess);
	}

	/**
	 * Returns null on threads where processRequest has not stored a session, including requests at
	 * LL_QUERY level or above.
	 */
	public static UserDBKey getUserDBKeyByThread()
	{
		User user = getUserByThread();
		if (user == null)
		{
			return (null);
		}

		return (user.getDBKey());
	}

	/**
	 * Also null when the thread's user is not a clinic user.
	 */
	public static ClinicLocationDBKey getUserDefaultEntryLocationDBKeyByThread()
	{
		User user = getUserByThread();
		if ((user != null) &&
		    (user instanceof ClinicUser) == true)
		{
			return (((ClinicUser)user).getDefaultEntryLocationKey());
		}

		return (null);
	}

	private static User getUserByThread()
	{
		ClientSession session = mClientSessionsByThread.get();

		if (session == null)
		{
			return (null);
		}
		return(session.getUser());
	}
}
