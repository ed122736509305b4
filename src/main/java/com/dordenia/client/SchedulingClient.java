package com.dordenia.client;

import com.dordenia.client.appointment.ScheduleDisplayProfile;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.BusyComponent;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.IClientSession;
import com.dordenia.remote.ISessionManager;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.user.Password;
import com.dordenia.remote.user.UserCRG;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.DBEvent;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.IClientRequest;
import com.dordenia.remote.util.LogoffCR;
import com.dordenia.remote.util.LogonCR;
import com.dordenia.remote.util.LogonResponse;
import com.dordenia.remote.util.LogonStatusCheckCR;
import com.dordenia.remote.util.ProvinceCode;
import com.dordenia.remote.util.ReconnectCR;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.SecureRMISocketFactory;
import com.dordenia.remote.util.SoftwareProperties;
import com.dordenia.remote.util.Time;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.ConnectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMISocketFactory;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * All state is static. sSchedulingClient null means logged off. A client whose mClientSession is
 * null means the connection was interrupted and can be recovered from the stored host, port,
 * server name and session UID.
 */
public class SchedulingClient
{
    public static final int SOCKET_TIMEOUT = 2;

    public static final String LOGON_STATUS = "Y";
    public static final String LOGOFF_STATUS = "N";
    public static final String DISCONNECTED_STATUS = "D";

    private static final String APPLE_OS_NAME = "mac os x";
    private static final String LINUX_OS_NAME = "Linux";
    private static final String WINDOWS_OS_NAME = "Windows";
    private static final String WINDOWS_OS_NAME_LOWER_CASE = "windows";
    
    private static ClinicUser loggedUser = null;

    private static SchedulingClient sSchedulingClient = null;
    private static ScheduleDisplayProfile sScheduleDisplayProfile;
    private static Collection<Frame> sOpenFrames = new Vector<Frame>(5);
    private static boolean sWindowsOS = false;
    private static boolean sMacOS = false;
    private static boolean sLinuxOS = false;

    // Holds the ActionListeners that are notified when the Logon status changes
    private static ArrayList<ActionListener> sLogonStatusListeners = new ArrayList<ActionListener>(
            2);

    /**
     * Adds a new ActionListener to the list of listeners that will be notified when the user's logon status changes
     */
    public static void addLogonStatusListener(ActionListener listener)
    {
        sLogonStatusListeners.add(listener);
    }

    /**
     * Removes an ActionListener from the List of listeners that will be notified when the user's logon status changes
     */
    public static void removeLogonStatusListener(ActionListener listener)
    {
        sLogonStatusListeners.remove(listener);
    }

    /**
     * The status is derived from the two-level state. A client with a session gives "Y", a client
     * whose session was dropped gives "D", and no client gives "N".
     */
    public static void updateLogonStatus()
    {
        String status = SchedulingClient.isServerConnected()
                ? LOGON_STATUS
                : isServerConnectionInterrupted() ? DISCONNECTED_STATUS : LOGOFF_STATUS;
        SchedulingClient.notifyLogonStatusListeners(status);
    }

    /**
     * notifies all the logon status listeners of the new status
     * 
     * @param newLogonStatus
     *            - one of <code>LOGON_STATUS</code>, <code>LOGOFF_STATUS</code>, or
     *            <code>DISCONNECTED_STATUS</code>
     */
    private static void notifyLogonStatusListeners(String newLogonStatus)
    {
        // we need to run the notifications in the Event Dispatch Thread (EDT)
        // as the whole GUI runs in that thread.
        final String status = newLogonStatus;
        // This captures the live list, not a copy. Listeners added or removed before the Runnable
        // runs are included. Changing the list from inside actionPerformed may throw
        // ConcurrentModificationException from the iterator.
        final ArrayList<ActionListener> logonStatusListeners = sLogonStatusListeners;
        Runnable doNotify = new Runnable()
        {
            public void run()
            {
                // notify
                Iterator<ActionListener> it = logonStatusListeners.iterator();
                while (it.hasNext())
                {
                    // The status string travels as the action command, so listeners must read
                    // getActionCommand(). The source is an empty string and the id is -1.
                    it.next().actionPerformed(new ActionEvent("", -1, status));
                }
            }
        };
        // run this in EDT right away if possible (or the best choice), else later
        ThreadUtilities.runInEventDispatchThreadNowOrLater(doNotify);
    }

    public static void initialize(boolean activateSSL)
    {
        detectOS();

        // The RMI socket factory must be in place before any registry lookup, so this has to run
        // before logon.
        if (activateSSL)
        {
            activateSSL();
        }
    }

    private static void detectOS()
    {
        String osName = System.getProperty("os.name", "");
        Debug.println("osName: " + osName);

        // The prefix checks are case-sensitive, so only names starting with "Windows" or "windows"
        // match beyond the exact case-insensitive test. Linux matches only the exact name. Flags
        // are only ever set, never cleared.
        if (osName.equalsIgnoreCase(WINDOWS_OS_NAME) || osName.startsWith(WINDOWS_OS_NAME)
                || osName.startsWith(WINDOWS_OS_NAME_LOWER_CASE))
        {
            sWindowsOS = true;
            printMessage("OS Name: " + osName + ".  Detected Windows");
        }
        else if (osName.equalsIgnoreCase(APPLE_OS_NAME) || osName.startsWith(APPLE_OS_NAME))
        {
            sMacOS = true;
            printMessage("OS Name: " + osName + ".  Detected Mac");
        }
        else if (osName.equalsIgnoreCase(LINUX_OS_NAME))
        {
            sLinuxOS = true;
            printMessage("OS Name: " + osName + ".  Detected Linux");
        }
        else
        {
            printMessage("OS Name: " + osName + ".  Detected Other OS (not Mac or Windows or Linux)");
        }
    }

    public static boolean isWindowsOS()
    {
        return sWindowsOS;
    }

    public static boolean isMacOS()
    {
        return sMacOS;
    }

    public static boolean isLinuxOS()
    {
        return sLinuxOS;
    }

    private static void activateSSL()
    {
        // activate encryption
        try
        {
            Debug.println("Setting RMI Factory");
            // The JVM accepts only one socket factory. A second attempt throws and is only logged,
            // so the factory set first stays in use.
            RMISocketFactory.setSocketFactory(new SecureRMISocketFactory());
            printMessage("SSL initiated");
        }

        catch (Exception e)
        {
            printMessage("Unable to set SSL socket factory: " + e.getClass().getName() + "  " + e.getMessage());
            Debug.println(e);
        }
    }

    public static RequestResponse issueRequest(IClientRequest request)
    {
        RequestResponse response = null;

        response = tryIssueRequest(request);

        System.out.println("issueRequest =>" + response + " Code:" + response.getResultCode());

        return response;
    }

    /**
     * Synchronized on SchedulingClient.class, the same monitor getNextDBEvent locks, so a request
     * and the poller's reconnect check never both run tryReconnection or change sSchedulingClient
     * at once. Every path returns a new or server-built response, so issueRequest can read its
     * result code.
     */
    private static synchronized RequestResponse tryIssueRequest(IClientRequest request)
    {

        System.out.println("tryIssueRequest" + request);

        if (sSchedulingClient == null) { return new RequestResponse(RequestResponse.NOT_LOGGED_ON); }

        if (sSchedulingClient.getSession() == null)
        {
            RequestResponse response = tryReconnection();

            if (!response.isOkay()) { return response; }
        }

        try
        {
            RequestResponse response = sSchedulingClient.getSession().processRequest(request);

            // A result code of 15 from the server drops the whole client, not just the session.
            // Listeners see a logoff rather than a disconnect, and no reconnect is tried
            // afterwards.
            if (response.getResultCode() == RequestResponse.NOT_LOGGED_ON)
            {
                sSchedulingClient = null;
                notifyLogonStatusListeners(LOGOFF_STATUS);
            }

            return response;
        }

        catch (ConnectException e)
        {
            // A timeout is picked out only by the exception text. It keeps the session and returns
            // 23. Any other ConnectException drops the session, so the next request or poll goes
            // through tryReconnection first.
            if (e.toString().indexOf("timed out") > -1)
            {
                printMessage("Service connection timeout: " + e);
                return new RequestResponse(RequestResponse.SERVER_CONNECTION_TIMEOUT);
            }
            else
            {
                if (sSchedulingClient != null)
                {
                    sSchedulingClient.mClientSession = null;
                    notifyLogonStatusListeners(DISCONNECTED_STATUS);
                    printMessage("Server connection problem: " + e);
                }

                return new RequestResponse(RequestResponse.SERVER_CONNECTION_LOST);
            }
        }

        catch (ServerException e)
        {
            printMessage("Application server problem: " + e);
            return new RequestResponse(RequestResponse.SYSTEM_ERROR);
        }

        catch (RemoteException e)
        {
            if (sSchedulingClient != null)
            {
                printMessage("Server remote connection problem: " + e);
                sSchedulingClient.mClientSession = null;
                notifyLogonStatusListeners(DISCONNECTED_STATUS);
            }

            return new RequestResponse(RequestResponse.SERVER_CONNECTION_LOST);
        }

        // handle exceptions
        catch (Exception e)
        {
            printMessage("Application exception: " + e.getMessage());
            Debug.println(e);
            return new RequestResponse(RequestResponse.SYSTEM_ERROR, e.getMessage());
        }

        // handle errors
        catch (Error e)
        {
            /*
             * Development staff can see these in the production logs, so there
             * might be something they can fix. Nothing can be done by the user.
             */
            printMessage("Application error: " + e.getMessage());
            Debug.println(e);
            return new RequestResponse(RequestResponse.SYSTEM_ERROR, e.getMessage());
        }
    }

    /**
     * Callers must ensure sSchedulingClient is non-null and hold the class lock. On success the
     * session from the reconnect response replaces the dropped one. mSessionUID is left as it was.
     */
    private static RequestResponse tryReconnection()
    {
        RequestResponse response;
        printMessage("Reconnecting");
        response = sSchedulingClient.reconnect();

        if (response.isOkay())
        {
            printMessage("Reconnect successful");
            sSchedulingClient.mClientSession = (IClientSession) response.getDetail();
            notifyLogonStatusListeners(LOGON_STATUS);
        }

        else
        {
            printMessage("Reconnect failed: " + ExceptionHandler.getErrorMessageString(response));

            // if the RMI communication still has problems with the server we do not log off
            if ((response.getResultCode() != RequestResponse.SERVER_CONNECTION_LOST)
                    && (response.getResultCode() != RequestResponse.SERVER_CONNECTION_TIMEOUT))
            {
                sSchedulingClient = null;
                notifyLogonStatusListeners(LOGOFF_STATUS);
            }
        }

        return response;
    }

    public static DBEvent getNextDBEvent()
    {
        try
        {
            // Check if reconnection is necessary
            IClientSession session;
            synchronized (SchedulingClient.class)
            {
                if (sSchedulingClient == null) { return null; }

                if (sSchedulingClient.getSession() == null)
                {
                    RequestResponse response = tryReconnection();

                    if (!response.isOkay()) { return null; }
                }
                session = sSchedulingClient.getSession();
            }

            // The remote call runs outside the lock, so a slow event fetch does not hold up
            // tryIssueRequest. The session is taken under the lock, so a logoff in between does
            // not leave this call without one.
            DBEvent event = session.getNextDBEvent();
            // After a successful fetch the poll delay returns to 0. Every failure path sets it to
            // "reconnection.poll.ms", 5000 ms by default. A null return covers both "no event" and
            // "failed", so callers cannot tell them apart.
            DBEventPoller.setReconnectionPollMS(0);
            return event;
        }
        catch (ConnectException e)
        {
            // ConnectException only occurs on the client side of the communications socket which
            // indicates a network problem, not a client/server configuration problem.
            printMessage("Cache Thread.  Server connection problem: " + e);

            synchronized (SchedulingClient.class) // Just to be extra-safe
            {
                if (sSchedulingClient != null)
                {
                    sSchedulingClient.mClientSession = null;
                    notifyLogonStatusListeners(DISCONNECTED_STATUS);
                }
            }

            DBEventPoller.setReconnectionPollMS(ClientConfigurationAdapter.getIntValue(
                    "reconnection.poll.ms", 5000));
            return null;
        }
        catch (ServerException e)
        {
            printMessage("Cache Thread.  Application server problem: " + e);
            DBEventPoller.setReconnectionPollMS(ClientConfigurationAdapter.getIntValue(
                    "reconnection.poll.ms", 5000));
            return null;
        }

        catch (RemoteException e)
        {
            printMessage("Cache Thread.  Server remote connection problem: " + e);

            synchronized (SchedulingClient.class) // Just to be extra-safe
            {
                if (sSchedulingClient != null)
                {
                    sSchedulingClient.mClientSession = null;
                    notifyLogonStatusListeners(DISCONNECTED_STATUS);
                }
            }

            DBEventPoller.setReconnectionPollMS(ClientConfigurationAdapter.getIntValue(
                    "reconnection.poll.ms", 5000));
            return null;
        }

        // handle exceptions
        catch (Exception e)
        {
            printMessage("Cache Thread.  Application exception: " + e.getMessage());
            Debug.println(e);
            DBEventPoller.setReconnectionPollMS(ClientConfigurationAdapter.getIntValue(
                    "reconnection.poll.ms", 5000));

            return null;
        }

        // handle errors
        catch (Error e)
        {
            /*
             * Development staff can see these in the production logs, so there
             * might be something they can fix. Nothing can be done by the user.
             */
            printMessage("Cache Thread.  Application error: " + e.getMessage());
            Debug.println(e);
            DBEventPoller.setReconnectionPollMS(ClientConfigurationAdapter.getIntValue(
                    "reconnection.poll.ms", 5000));
            return null;
        }

    }

    public static void printMessage(String message)
    {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe, and
        // both the poller thread and the GUI log through here. Messages are prefixed as
        // year/month/day hour:min:sec:millis followed by a space.
        DateFormat stampFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS "); // includes milliseconds
        message = stampFormat.format(new Date()) + message;

        System.out.println(message);
    }

    public static ClinicUser getUser()
    {
        return loggedUser;
    }

    /**
     * return the Default Location Key of logged user
     * 
     * @return ClinicLocationDBKey of the default entry location
     * @todo But what if user has permissions for some other locations?
     */
    public static ClinicLocationDBKey getDefaultEntryLocationKey()
    {
        ClinicUser user = SchedulingClient.getUser();
        return (user == null) 
                ? null 
                : user.getDefaultEntryLocationKey();
    }
    
    /**
     * Return the Default Location's ProvinceCode of logged user
     * @return the default location's Province Code.
     */
    public static ProvinceCode getDefaultEntryLocationProvinceCode()
    {
        // Returns null if the user, location or address is missing.
        ProvinceCode code = null;
        ClinicLocationDBKey locKey = SchedulingClient.getDefaultEntryLocationKey();
        if (locKey == null)
        {
            return null;
        }
        
        ClinicLocation loc = ClinicClient.getLocalClinicLocation(locKey);
        if (loc == null)
        {
            return null;
        }
        
        Address address = loc.getAddress();
        if (address == null)
        {
            return null;
        }

        CountryCode countryCode = CountryCode.get(address.getCountry());
        
        code = ProvinceCode.lookup(countryCode , address.getProvince());
        return code;
    }
    
    /**
     * Forces the profile to be recalculated.
     */
    public static void forceProfileReset()
    {
        // The next getScheduleDisplayProfile call rebuilds the profile from the user's saved
        // settings.
        sScheduleDisplayProfile = null;
    }

    /**
     * Gets the profile for the current session. If this is the first time it is
     * being called, we have to compute it.
     */
    public static ScheduleDisplayProfile getScheduleDisplayProfile()
    {
        // Return the cached copy.
        if (sScheduleDisplayProfile != null) {
            //reset the resources object to reflect the resources map status.
            sScheduleDisplayProfile.refreshResourceValuesFromCache();
            return sScheduleDisplayProfile;
        }
        
        // Still in the session establishment stage.
        if (sSchedulingClient == null) { return null; }

        // If we do not have a logged user then we cannot determine
        // the display profile.
        if (SchedulingClient.getUser() == null) { return null; }
        
        // Create the cached copy.
        ClinicLocationDBKey locKey = getUser().getLastLocationKey();
        // Uses the last viewed location if it is still known locally. Otherwise it falls back to
        // the clinic's default location.
        ClinicLocation loc = (locKey == null) ? null : ClinicClient.getLocalClinicLocation(locKey);

        loc = (loc == null) ? ClinicClient.getDefaultClinicLocation() : loc;
        
        sScheduleDisplayProfile = new ScheduleDisplayProfile(loc);
        
        sScheduleDisplayProfile.setLocationResourcesMap(SchedulingClient.getUser().getLocationResourcesMapping());
        
        // Get previous resource settings.
        ResourceDBKey[] keys = getUser().getLastResourceKeys();
        
        // Stored keys are mapped through ResourceClient. Unavailable resources are dropped and
        // duplicates are removed by the resource's own key. For example, [A, B, A, gone] becomes
        // [A, B]. The result can be empty.
        if (!ArrayUtilities.isEmpty(keys))
        {
            // rebuild the list of keys, skipping resources that are no longer available
            ArrayList<ResourceDBKey> resourceKeys = new ArrayList<ResourceDBKey>(keys.length);
            for (ResourceDBKey key: keys)
            {
                Resource resource = ResourceClient.getResource(key);
                if (resource != null && !resourceKeys.contains(resource.getDBKey()))
                {
                    resourceKeys.add(resource.getDBKey());
                }
            }

            keys = resourceKeys.toArray(new ResourceDBKey[resourceKeys.size()]);
            
            sScheduleDisplayProfile.setResourceKeys(keys);
        }
        else
        {
            // Set defaults.
            // Either the user can read the schedule for all locations or he can
            // read his own schedule  
            boolean isAuthForAllAppts = UtilityClient.checkAuthForRead(new AppointmentDBKey());
            // With no stored keys, the defaults depend on read rights. A user who can read all
            // appointments gets every bookable resource at the location. Otherwise the user gets
            // the first related resource, if allowed. If neither applies, keys keeps the value
            // loaded from the user.
            if (isAuthForAllAppts)
            {
                // return all bookable resources for the location                
                keys = ResourceClient.getBookableResourceKeysForLocation(loc.getDBKey(), true);
            } 
            else
            {
                // get the keys of the resources of the logged user (assuming he has one)
                ResourceDBKey[] relatedResourceKeys = getUser().getRelatedResourceKeys();
                
                // Only the first related resource is used for the authorization check.
                ResourceDBKey relatedResourceKey = (ArrayUtilities.isEmpty(relatedResourceKeys)) ? null : relatedResourceKeys[0];
                boolean isAuthForOwnAppts = UtilityClient.checkAuthForRead(new AppointmentDBKey(), relatedResourceKey);
                if (isAuthForOwnAppts)
                {
                    // the user can read his own appointments
                    keys = new ResourceDBKey[] {relatedResourceKey};
                }
            }
            
            // set the resource keys
            sScheduleDisplayProfile.setResourceKeys(keys);
        }

        // Restore time settings.
        Time bookFromTime = getUser().getLastAppointmentBookFromTime();
        Time bookToTime = getUser().getLastAppointmentBookToTime();

        // Times are restored only as a pair. If either is missing, the profile keeps its own
        // defaults.
        if (bookFromTime != null && bookToTime != null)
        {
            sScheduleDisplayProfile.setTimes(bookFromTime, bookToTime);
        }

        // Restore hidden week view days from the user's last session
        sScheduleDisplayProfile.setHiddenWeekViewDays(getUser().getHiddenWeekViewDays());
        
        sScheduleDisplayProfile.setAutoScrollCapacityView(getUser().isAutoScrollCapacityView());
        
        sScheduleDisplayProfile.setCapacityViewColumnCount(getUser().getCapacityColumnsCount());

        sScheduleDisplayProfile.setSelectResourcesAtLocation(getUser().isSelectResourcesAtLocation());

        //Restore Decorations Rendering enabled or disabled State
        sScheduleDisplayProfile.setDecorationsRenderingEnabled(getUser().isDecorationsRenderingEnabled());
        
        return sScheduleDisplayProfile;
    }

    /**
     * Checks to see if the server is software disconnected
     * 
     * @return boolean
     */
    public static boolean isServerDisconnected()
    {
        // Only the absence of a client counts as disconnected. An interrupted session returns
        // false here.
        if (sSchedulingClient == null) { return true; }

        return false;
    }

    /**
     * Checks to see if a client exists but its session has been lost
     */
    public static boolean isServerConnectionInterrupted()
    {
        // This is true only while a client exists with no session, the state in which requests
        // attempt to reconnect.
        if ((sSchedulingClient != null) && (sSchedulingClient.getSession() == null)) { return true; }

        return false;
    }

    /**
     * Checks to see if we are connected to the server
     * 
     * @return boolean
     */
    public static boolean isServerConnected()
    {
        if ((sSchedulingClient != null) && (sSchedulingClient.getSession() != null)) { return true; }

        return false;
    }

    /**
     * Tests the client connection to see if the user is currently logged as far
     * as the server is concerned.
     * 
     * @return RequestResponse
     */
    public static RequestResponse testLoggedOn()
    {
        System.out.println("testLoggedOn");
        ClientRequest cr = new LogonStatusCheckCR();
        // Goes through issueRequest, so it may reconnect first. A 15 from the server also logs the
        // client off locally.
        RequestResponse response = SchedulingClient.issueRequest(cr);
        return response;
    }

    /**
     * Logs on to the server insuring that we are connected.
     * 
     * @param host
     *            name of host
     * @param port
     *            registry port
     * @param userName
     *            user name
     * @param password
     *            password
     * @param targetCustomerID
     *            the login name of the clinic - aka org code
     */
    public static RequestResponse logonRMI(String host, int port, String rmiServer, String userName, Password password, Password newPassword,
            String targetCustomerID)
    {
        return logonRMI(host, port, rmiServer, userName, password, newPassword, targetCustomerID, false);
    }

    /**
     * Logs on to the server insuring that we are connected.
     * 
     * @param host
     *            name of host
     * @param port
     *            registry port
     * @param userName
     *            user name
     * @param password
     *            password
     * @param targetCustomerID
     *            the login name of the clinic - aka org code
     * @param isResetPasswordFlow
     *            is this login attempt part of a forced password reset flow?
     */
    public static RequestResponse logonRMI(String host, int port, String rmiServer, String userName, Password password, Password newPassword, 
            String targetCustomerID, boolean isResetPasswordFlow)
    {
        RequestResponse response;
        // The new client is installed only after startup succeeds. A failed logon still clears any
        // previous client and reports a logoff.
        SchedulingClient newClient = new SchedulingClient();

        System.out.println("logonRMI");
        response = newClient.startup(host, port, rmiServer, userName, password, newPassword, targetCustomerID, isResetPasswordFlow);

        if (response.isOkay())
        {
            sSchedulingClient = newClient;

            Clinic clinic = ClinicClient.getClinic();

            // ensure that the user has a location attribute
            if (loggedUser.getDefaultEntryLocationKey() == null)
            {
                if (clinic == null)
                {
                    printMessage("Unable to set user location - clinic object not available.");
                }
                else
                {
                    loggedUser.setDefaultEntryLocationKey(clinic.getDefaultLocation().getDBKey());
                }
            }
            
            // Make sure there isn't a previous display profile.
            // Needed if an attempt to relogon is made.
            sScheduleDisplayProfile = null;
            // The profile is cleared first, so listeners reacting to the logon status build a
            // fresh one for the new user.
            notifyLogonStatusListeners(LOGON_STATUS);
        }

        else
        {
            sSchedulingClient = null;
            notifyLogonStatusListeners(LOGOFF_STATUS);
        }

        return response;
    }
    
    /**
     * Requests a password reset for the given user of the given customer.
     */
    public static RequestResponse resetPassword(String host, int rmiPort, String rmiServer, String userID, String customerID)
    {
        //create a new client
        SchedulingClient client = new SchedulingClient();
                
        //request the password reset
        RequestResponse response = client.doPasswordReset(host, rmiPort, rmiServer, userID, customerID);
        
        //return the response
        return response;
    }
    
    /**
     * The customer id comes from the user of the earlier logon, so getUser() must already be
     * non-null. Unlike logonRMI, the cached display profile is kept.
     */
    public static RequestResponse reconnectUser(String userEmail, Password password, 
            String host, String rmiServer, int rmiPort)
    {
        RequestResponse response = null;

        printMessage("Reconnecting");
        SchedulingClient client = new SchedulingClient();
        
        response = client.startup(host, rmiPort, rmiServer, userEmail, password, 
                                      null, getUser().getCustomerId(), false);
        
        if (response.isOkay())
        {
            printMessage("Reconnect successful");
            sSchedulingClient = client;

            Clinic clinic = ClinicClient.getClinic();

            // ensure that the user has a location attribute
            if (loggedUser.getDefaultEntryLocationKey() == null)
            {
                if (clinic == null)
                {
                    printMessage("Unable to set user location - clinic object not available.");
                }
                else
                {
                    loggedUser.setDefaultEntryLocationKey(clinic.getDefaultLocation().getDBKey());
                }
            }            
            
            notifyLogonStatusListeners(LOGON_STATUS);
        }

        else
        {
            printMessage("Reconnect failed: " + ExceptionHandler.getErrorMessageString(response));

            // if the RMI communication still has problems with the server we do not log off
            if ( (response.getResultCode() != RequestResponse.SERVER_CONNECTION_LOST) &&
                 (response.getResultCode() != RequestResponse.SERVER_CONNECTION_TIMEOUT) )
            {
                sSchedulingClient = null;
                notifyLogonStatusListeners(LOGOFF_STATUS);
            }
        }
        
        return response;
    }

    /**
     * Logs off from the server cleaning up as needed. Also notifies the server
     * to perform required server-side cleanup.
     * 
     * @param updateProfile
     *            Is the current workspace profile layout to be updated in DB?
     * @return RequestResponse an indicator of the overall success of the logout.
     */
    public static RequestResponse logoff(boolean updateProfile)
    {
        // Make sure the system is in the logged on state.
        if (sSchedulingClient == null) { return new RequestResponse(RequestResponse.NOT_LOGGED_ON); }

        RequestResponse response = null;

        // The profile is built or fetched and copied into the user before the logoff request, so
        // the server stores the layout last on screen.
        if (updateProfile)
        {
            ClinicUser user = getUser();

            // Set the location. This is the last one viewed.
            ScheduleDisplayProfile profile = getScheduleDisplayProfile();

            // update the location
            ClinicLocation loc = profile.getCurrentLocation();
            user.setLastLocationKey(loc.getDBKey());

            // Set the lastResources settings. These will stay as the default selections
            // the next time the user logs in.
            Collection<Resource> resources = profile.getResources();
            ResourceDBKey[] keys = new ResourceDBKey[resources.size()];
            int i = 0;
            Iterator<Resource> it = resources.iterator();
            while (it.hasNext())
            {
                keys[i++] = it.next().getDBKey();
            }
            user.setLastResourceKeys(keys);
            Map<ClinicLocationDBKey, ResourceDBKey[]> locationResourcesMapping = profile.getLocationResourcesMap();
            user.setLocationResourcesMapping(locationResourcesMapping);

            // Various book level appointment settings
            Time fromTime = profile.getStartTime();
            user.setLastAppointmentBookFromTime(fromTime);

            Time toTime = profile.getEndTime();
            user.setLastAppointmentBookToTime(toTime);

            user.setHiddenWeekViewDays(profile.getHiddenWeekViewDays());
            user.setAutoScrollCapacityView(profile.isAutoScrollCapacityView());
            user.setCapacityColumnsCount(profile.getCapacityViewColumnCount());

            user.setSelectResourcesAtLocation(profile.isSelectResourcesAtLocation());

            user.setDecorationsRenderingEnabled(profile.isDecorationsRenderingEnabled());
            
            // Notify the server and update user profile
            response = SchedulingClient.issueRequest(new LogoffCR(user, true));
        }
        else
        {
            // Just notify the server.
            response = SchedulingClient.issueRequest(new LogoffCR());
        }

        // Perform local cleanup
        sSchedulingClient = null;
        notifyLogonStatusListeners(LOGOFF_STATUS);

        return response;
    }

    /**
     * Performs a synchronized shutdown.
     */
    public static synchronized void shutdown()
    {
        disposeAllFrames();
        sSchedulingClient = null;
        System.exit(0);
    }

    /**
     * Creates (but doesn't show()) a new Frame containing infoPanel with a Close button
     * allowing the user to close the Frame immediately.
     * 
     * @param title
     *            the title of the new Frame
     * @param infoPanel
     *            the panel shown in the center of the Frame
     * @param center
     *            if true, the new Frame is centered on the screen.
     * @param closeAction
     *            if not null, this action is invoked after the frame is disposed.
     */
    public static JFrame createFrameWithCloseButton(
            String title,
            JComponent infoPanel,
            boolean center,
            final Action closeAction)
    {
        final JFrame frame = new JFrame(title);
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        //
        frame.getContentPane().setLayout(new BorderLayout(1, 1));
        frame.getContentPane().add(infoPanel, BorderLayout.CENTER);
        //
        JButton closeButton = ButtonManager.createButton("Close");
        // closeAction runs only when the Close button is used. Closing from the title bar disposes
        // the frame without invoking it.
        closeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                frame.dispose();
                if (closeAction != null)
                {
                    closeAction.actionPerformed(event);
                }
            }
        });
        //
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(closeButton);
        frame.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        //
        // Make sure we know which frames are open when the application exists.
        registerFrame(frame);
        // windowClosed fires after dispose, which keeps sOpenFrames in step with frames closed
        // either way.
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent event)
            {
                unregisterFrame(frame);
            }
        });
        //
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        frame.setMaximizedBounds(env.getMaximumWindowBounds());
        //
        frame.pack();
        if (center)
        {
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            // The frame is centred on the default screen size. For example, an 800x600 frame on
            // 1920x1080 is placed at (560, 240).
            int x = (screen.width - frame.getWidth()) / 2;
            int y = (screen.height - frame.getHeight()) / 2;
            frame.setLocation(new Point(x, y));
        }
        //
        return frame;
    }
    
    /**
     * Calls: createFrameWithCloseButton(title, infoPanel, center, null);
     */
    public static JFrame createFrameWithCloseButton(
            String title,
            JComponent infoPanel,
            boolean center)
    {
        return createFrameWithCloseButton(title, infoPanel, center, null);
    }

    /**
     * Registers the new Frame.
     *
     * @param  newFrame the Frame to register.
     */
    public static void registerFrame(JFrame newFrame)
    {
        // Every registered frame is also registered with BusyComponent. unregisterFrame undoes
        // both.
        sOpenFrames.add(newFrame);
        BusyComponent.register(newFrame);
    }

    /**
     * De-registers the Frame given as argument.
     *
     * @param  closedFrame the Frame to be de-registered.
     */
    public static void unregisterFrame(JFrame closedFrame)
    {
        sOpenFrames.remove(closedFrame);
        BusyComponent.unregister(closedFrame);
    }

    /**
     * Disposes all the app's JFrames.
     */
    public static void disposeAllFrames()
    {
        // Let's get a copy so as to keep "for" from complaining about concurrent
        //  modification.
        List<Frame> openFrames = new ArrayList<Frame>(sOpenFrames);
        
        for (int i=0; i<openFrames.size(); i++)
        {
            Frame frame = openFrames.get(i);
            try
            {
                frame.dispose(); // (may de-register from sOpenFrames)
            }
            catch (Exception e)
            {
                System.out.println(e);
            }
        }
        
        // now wipe them all.
        sOpenFrames.clear();
    }

    // ************** Local methods **************

    private SchedulingClient()
    {
    }

    /**
     * use reconnect recovery data to do a reconnect with the server
     * 
     * @return RequestResponse - result from the reconnect, result code of
     *         message service if the reconnect is unsuccessful
     */
    private RequestResponse reconnect()
    {
        RequestResponse response = null;

        try
        {
            // This uses the host, port and server name saved by the last startup() on this
            // instance, not values passed in.
            Registry registry = LocateRegistry.getRegistry(mHost, mPort);

            ISessionManager sessionManager = (ISessionManager) registry.lookup(mRMIServer);

            ReconnectCR reconnectCR = new ReconnectCR(mSessionUID);

            response = sessionManager.reconnect(reconnectCR);
            return response;
        }

        catch (RemoteException e)
        {
            SchedulingClient.printMessage("Unable to reconnect to server: " + e);
            response = new RequestResponse(RequestResponse.SERVER_CONNECTION_LOST);
        }

        catch (NotBoundException e)
        {
            SchedulingClient.printMessage("Unable to reconnect to server: " + e);
            response = new RequestResponse(RequestResponse.SERVER_CONNECTION_LOST);
        }
        return response;
    }

    /**
     * Sends a password reset request for the given user to the server.
     */
    private RequestResponse doPasswordReset(String host, int port, String rmiServer, String userID, String customerID)
    {

        try
        {
            //get the rmi server
            Registry registry = LocateRegistry.getRegistry(host, port);
            ISessionManager sessionManager = (ISessionManager) registry.lookup(rmiServer);
            
            //create the reset request
            UserCRG.ResetUserPasswordCR request = new UserCRG.ResetUserPasswordCR(userID, customerID);
            
            //send the request
            return sessionManager.resetUserPassword(request);
            
        }
        catch (Exception e)
        {
            printMessage("Exception caught while trying to reset the user's password: " + e);
            // Any failure here, including an unreachable registry, is reported as 14, not 17.
            return new RequestResponse(RequestResponse.SYSTEM_ERROR);
        }        
    }
    
    /**
     * Returns the ClientSession that other processes use to communicate with the server.
     */
    private IClientSession getSession()
    {
        return mClientSession;
    }

    /**
     * A null session is how a lost connection is marked. Other threads clear it under the class
     * lock when a remote call fails.
     */
    private IClientSession mClientSession = null;
    private String mSessionUID;
    
    // Data members used to recover from lost connection.
    private String mHost = null;
    private String mRMIServer = null;
    private int mPort = -1;

    /**
     * Looks up the session manager and logs on.
     * 
     * @param host
     *            name of host
     * @param port
     *            registry port
     * @param userName
     *            user name
     * @param password
     *            password
     * @param targetCustomerID
     *            the login name of the clinic - aka org code
     * @param isResetPasswordFlow
     *            is this login attempt part of a forced password reset flow?
     */
    private RequestResponse startup(String host,
                                    int port,
                                    String rmiServer, 
            String userName, 
            Password password, 
            Password newPassword, 
                                    String targetCustomerID,
                                    boolean isResetPasswordFlow)
    {
        // These are stored before any remote call, so reconnect() can use them even when this
        // logon later fails.
        mHost = host;
        mPort = port;
        mRMIServer = rmiServer;

        RequestResponse response;
        
        // A port of 0 is passed through to LocateRegistry.getRegistry, which then uses the default
        // registry port. The log shows "<default>" for that case.
        System.out.println("Looking for " + rmiServer + " on " + host + " with registry port " + (port == 0 ? "<default>" : "" + port)); 
        try
        {
            Registry registry = LocateRegistry.getRegistry(host, port);

            ISessionManager sessionManager = (ISessionManager) registry.lookup(rmiServer);
            System.out.println("looked Up");

            String version = SoftwareProperties.getCurrent().getSoftwareVersion();

            // Add device specific information.

            // DEVICE_NAME
            String deviceName = System.getProperty("os.arch");

            // DEVICE_MANUFACTURER_NAME
            String deviceManufacturerName = null;

            // DEVICE_PLATFORM_VERSION
            String devicePlatformVersion = System.getProperty("os.name") + " " + System.getProperty("os.version");

            // DEVICE_SOFTWARE_VERSION
            String deviceSoftwareVersion = System.getProperty("java.vendor") + " " + System.getProperty("java.version");

            
            LogonCR logonCR = new LogonCR(targetCustomerID, 
                    userName, 
                    password, 
                    newPassword, 
                    version, 
                    false, 
                    true, 
					deviceName, 
					deviceManufacturerName, 
					devicePlatformVersion, 
					deviceSoftwareVersion,
					null);
                    
            logonCR.setPasswordChangeRequired(isResetPasswordFlow);
            System.out.println("Going to sessionManager.logon" + sessionManager);
            response = sessionManager.logon(logonCR);

            System.out.println("Response Code:" + response.getResultCode() + " Sessionid: " + response.getSessionID() + "  Result:" + response.getResultCode());
            if (response.isOkay())
            {
                LogonResponse responseData = (LogonResponse) response.getDetail();
                mClientSession = responseData.getClientSession();

                // Sets the static logged user as a side effect, before logonRMI or reconnectUser
                // installs this client. Both read loggedUser right after a successful startup.
                loggedUser = (ClinicUser) responseData.getLoggedInUser();

                // stash the clinic object
                ClinicClient.setClinic(responseData.getClinic());
                
                // store the current customer account
                CustomerClient.getCustomerClient().setCurrentCustomerAccountOfTargetClinic(responseData.getCustomerAccount());

                System.out.println("Connection successful");

                try
                {
                    // If the UID cannot be fetched it stays null, and a later reconnect() sends a
                    // ReconnectCR with a null UID.
                    mSessionUID = mClientSession.getSessionUID();
                }
                catch (RemoteException e)
                {
                    mSessionUID = null;
                }

            }

            else
            {
                mClientSession = null;
            }
        }

        catch (RemoteException e)
        {
            // RemoteException also covers connection failures and lookups the registry cannot
            // answer. All of them are reported as 17, the same as NotBoundException.
            e.printStackTrace();
            SchedulingClient.printMessage("Unable to connect to server (wrong app server name?): " + e);
            mClientSession = null;
            response = new RequestResponse(RequestResponse.SERVER_CONNECTION_LOST);
        }

        catch (NotBoundException e)
        {
            SchedulingClient.printMessage("Unable to connect to server: " + e);
            mClientSession = null;
            response = new RequestResponse(RequestResponse.SERVER_CONNECTION_LOST);
        }
        return response;
    }

}
