/*
 * Declares the remote session a client uses over Java RMI, plus string keys for the session's
 * properties. Work goes through processRequest, which takes a request object and returns a
 * RequestResponse. getNextDBEvent lets the client pull database events one call at a time. Because
 * the interface extends Remote, every method declares RemoteException.
 */
package com.dordenia.remote;

import com.dordenia.remote.user.User;
import com.dordenia.remote.util.DBEvent;
import com.dordenia.remote.util.IClientRequest;
import com.dordenia.remote.util.RequestResponse;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IClientSession extends Remote {   

    /**
     * Each constant is the string key that names one session property. Changing a value changes
     * the key that every user of the constant reads and writes.
     */
    String PROP_USER_NAME = "userName";
    String PROP_SESSION_ID = "sessionID";
    String PROP_LOGON_STATUS = "logonStatus";
    String PROP_NEXT_REQUEST_ID = "nextRequestID";
    String PROP_CLIENT_ADDRESS = "clientAddress";
    String PROP_REQUEUE_NEXT_EVENT = "requeueNextEvent";

    /**
     * Keys for tracking event delivery: wait and complete dates, thread names, the last queued and
     * delivered events, and their counts.
     */
    String PROP_EVENT_THREAD_WAIT_DATE = "eventThreadWaitDate"; 
    String PROP_EVENT_THREAD_COMPLETE_DATE = "eventThreadCompleteDate";
    String PROP_LAST_QUEUED_EVENT = "lastQueuedEvent";
    String PROP_LAST_DELIVERED_EVENT = "lastDeliveredEvent";
    String PROP_DELIVERED_EVENTS_COUNT = "deliveredEventsCount";
    String PROP_QUEUED_EVENTS_COUNT = "queuedEventsCount";

    String PROP_EVENT_THREAD_WAIT_NAME = "eventThreadWaitName";
    String PROP_EVENT_THREAD_COMPLETE_NAME = "eventThreadCompleteName";

    String PROP_EVENT_THREAD_EXCEPTION_THROWN = "eventThreadExceptionThrown";
    
    String PROP_LAST_REQUEST_DATE = "lastRequestDate";
    String PROP_LAST_REQUEST_CLASS_NAME = "lastRequestClassName";
    String PROP_LOGON_DATE = "logonDate";
    
    String PROP_DB_NAME = "dbName";
    String PROP_CLINIC_NAME = "clinicName";
    
    String PROP_CUSTOMER_ID = "customerId";
    String PROP_CUSTOMER_NAME = "customerName";
    String PROP_CLINIC_DATABASE = "clinicDatabase"; 
    
    String PROP_MOBILE_ACCESS = "mobileAccess"; 
    
    String PROP_DB_EVENT_SUBSCRIPTION_ENABLED = "dbEventSubscriptionEnabled";
    
    String PROP_TIMEOUT_PERIOD_EXCEEDED = "timeoutPeriodExceeded";
    
    String PROP_DEVICE_MANUFACTURER_NAME = "deviceManufacturerName";
    String PROP_DEVICE_NAME = "deviceName";
    String PROP_DEVICE_PLATFORM_VERSION = "devicePlatformVersion";
    String PROP_DEVICE_SOFTWARE_VERSION = "deviceSoftwareVersion";
    
    
    /**
     * One entry point for all client work: the request object chooses the operation, and the
     * response carries the result back.
     */
    RequestResponse processRequest(IClientRequest request)
            throws RemoteException;
    
    User getUser() throws RemoteException;
    String getSessionUID() throws RemoteException;

    /**
     * Events are pulled: the client calls this to get the next DBEvent rather than having events
     * pushed to it.
     */
    DBEvent getNextDBEvent() throws RemoteException;
    
}
