/*
 * Relays schedule sharing traffic between the local clinic database and the health-aware gateway.
 * Each static method gets the gateway, throws PersistenceException when there is none or when the
 * gateway's response is not okay, and otherwise returns or ignores the response detail. The
 * polling entry receiveCommands(DBManager) walks the schedule-sharing clinics and locations inside
 * one read-only transaction. For each location it pulls commands, answers provider and
 * availability requests through ResourceManagerLocal, and submits the results back. The instance
 * methods unpack ScheduleSharingCRG request objects into the static calls, always passing a null
 * location key.
 */
package com.dordenia.server.manager;

import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.ClinicP;
import com.dordenia.remote.appointment.ResourceTimeSlot;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.schedShare.IScheduleSharingCommand;
import com.dordenia.remote.schedShare.ScheduleSharingCRG;
import com.dordenia.remote.schedShare.ScheduleSharingMessage;
import com.dordenia.remote.schedShare.SubmitAvailabilityCommand;
import com.dordenia.remote.schedShare.SubmitProvidersCommand;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.gateway.healthaware.GatewayHealthAware;
import com.dordenia.server.util.Logger;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;

import java.beans.XMLDecoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScheduleSharingManagerLocal
{
    /**
     * Used only by submitProviders(cr), which needs its own read-only transaction to look up the
     * clinic's providers.
     */
    private DBManager mDBManager;
    
    public ScheduleSharingManagerLocal(DBManager dbManager)
    {
        mDBManager = dbManager;
    }
    
    private DBManager getDBManager()
    {
        return mDBManager;
    }
    
    /**
     * This is a relative path, so it resolves against the process working directory. It is
     * consulted only when Debug is enabled: receiveCommands reads a test command from it, and
     * submitAvailability skips sending while it exists.
     */
    private static File TEST_CMD_FILE = new File("test.schedule.sharing.cmds.xml");
    
    public static String activateScheduleSharing(
            String                  activationCode, 
            ClinicDBKey             clinicKey, 
            ClinicLocationDBKey     locationKey) throws PersistenceException
    {
        GatewayHealthAware gateway = GatewayHealthAware.getGateway();
        // A missing gateway is reported as a PersistenceException, just like a failed gateway
        // response, so callers handle a single exception type.
        if (gateway == null){
            RequestResponse response = new RequestResponse(new ScheduleSharingMessage(1));
            throw new PersistenceException(response); 
        }
        RequestResponse response = gateway.activateScheduleSharing(
                activationCode, clinicKey, locationKey);
        if (!response.isOkay()) {
            throw new PersistenceException(response);
        }
        
        // The detail is cast to String, so a detail of any other type raises ClassCastException
        // here.
        return (String)response.getDetail();
    }
    
    public String activateScheduleSharing(ScheduleSharingCRG.ActivateClinicCR cr) throws PersistenceException
    {
        // Only the auth code reaches the gateway from this overload; the clinic and location keys
        // are sent as null.
        return activateScheduleSharing(
                    cr.getAuthCode(), null, null
                );
    }
    
    /**
     * This method never throws. Any PersistenceException from the database or from any gateway
     * call ends the whole pass and is only logged, so the remaining locations wait for the next
     * call.
     */
    public static void receiveCommands(DBManager dbManager)
    {
        IDBReadOnlyCommand dbCommand = new IDBReadOnlyCommand() {
            @SuppressWarnings("unchecked")
            public Object execute(DBManager manager) throws PersistenceException
            {
                MtDatabase db = (MtDatabase)manager.getCurrentDB();
                
                //  Loop over clinics and locations
                
                MtObjectIterator<ClinicP> clinicIt = ClinicP.nameIterator(db);
                while (clinicIt.hasNext()) {
                    ClinicP clinic = (ClinicP)clinicIt.next();
                    // Clinics without schedule sharing enabled are skipped before their locations
                    // are read.
                    if (!clinic.getScheduleSharingEnabled()) continue;

                    // The bounds pair this clinic's id with Integer.MIN_VALUE and
                    // Integer.MAX_VALUE, so the range covers every second-key value for this one
                    // clinic id.
                    MtObjectIterator iterator = ClinicLocationP.clinicLocationIdIterator(
                            db, 
                            clinic.getId(), 
                            Integer.MIN_VALUE, 
                            clinic.getId(), 
                            Integer.MAX_VALUE);
                    while (iterator.hasNext()) {
                        ClinicLocationP locationP = (ClinicLocationP)iterator.next();
                        if (!locationP.getScheduleSharingEnabled()) 
                            continue;
                        // A location that is enabled but not yet activated is still polled when
                        // Debug is enabled, so test commands can run without a real activation.
                        if (!locationP.isScheduleSharingActivated() && !Debug.isEnabled())  
                            continue;
                        
                        //  Pull schedule sharing commands for the location
                        
                        String authToken = locationP.getScheduleSharingAuthenticationToken();
                        // These gateway round trips happen while the read-only transaction is
                        // still open, so the transaction lasts for the whole pass.
                        List<IScheduleSharingCommand> commandList = 
                            receiveCommands(authToken, clinic.getDBKey(), locationP.getDBKey());
                        
                        //  Process the commands
                        
                        for (IScheduleSharingCommand command : commandList) {
                            // The provider list is built for the whole clinic, not per location.
                            // The command id is echoed back so the gateway can match the reply to
                            // its request.
                            if (command instanceof SubmitProvidersCommand) {
                                SubmitProvidersCommand spCommand = (SubmitProvidersCommand)command;
                                
                                //  Build the providers list
                                
                                Resource[] providers = ResourceManagerLocal.queryScheduleSharingResourcesTIP(db, clinic);
                                
                                //  Send the providers list

                                submitProviders(
                                        authToken, 
                                        spCommand.getId(), 
                                        Arrays.asList(providers), 
                                        clinic.getDBKey(), 
                                        locationP.getDBKey()
                                    );
                            }
                            else if (command instanceof SubmitAvailabilityCommand) {
                                SubmitAvailabilityCommand saCommand = (SubmitAvailabilityCommand)command;
                                DayDateTime startDayDateTime = saCommand.getStartDate();
                                DayDateTime endDayDateTime = saCommand.getEndDate();
                                List<Integer> proIdList = saCommand.getProviderIds();
                                // Each provider id is wrapped in a ResourceDBKey. An empty id list
                                // yields an empty key array, which is passed to the query
                                // unchanged.
                                List<ResourceDBKey> resourceKeyList = new ArrayList<ResourceDBKey>(); 
                                for (Integer proId : proIdList) {
                                    resourceKeyList.add(new ResourceDBKey(proId));
                                }
                                ResourceDBKey[] resourceKeys = resourceKeyList.toArray(new ResourceDBKey[resourceKeyList.size()]);
                                // Unlike the provider query, availability is scoped to this
                                // location and to the requested date range.
                                ResourceTimeSlot[] timeSlots = ResourceManagerLocal.queryScheduleSharingResourceAvailabilityTIP(
                                        db, clinic, startDayDateTime, endDayDateTime, locationP, resourceKeys);
                                submitAvailability(
                                        authToken, 
                                        saCommand.getId(), 
                                        Arrays.asList(timeSlots), 
                                        clinic.getDBKey(), 
                                        locationP.getDBKey()
                                    );
                            }
                            else {
                                // An unrecognised command is logged with clinic and location
                                // identifiers and then skipped, so the remaining commands are
                                // still processed.
                                String msg = "Unknown schedule sharing command for clinic "
                                        + clinic.getName() + " " + clinic.getId();
                                msg += ("  location " + locationP.getName() + " " + locationP.getId());
                                msg += ("  command: " + command);
                                Logger.getDefaultLogger().println(msg);
                            }
                        }
                    }
                }
                
                // The transaction result is unused; the work is all side effects.
                return null;
            }
        };
        
        try {
            dbManager.executeReadOnlyTransaction(dbCommand);
        }   catch (PersistenceException e) {
            Logger.getDefaultLogger().println(
                    "Schedule sharing command retrieval for " + dbManager.getDatabaseName() + 
                    " failed with exception");
            Logger.getDefaultLogger().println(e);
        }
    }
    
    @SuppressWarnings("unchecked")
    public static List<IScheduleSharingCommand> receiveCommands(
            String              authToken,
            ClinicDBKey         clinicKey, 
            ClinicLocationDBKey locationKey) throws PersistenceException
    {
        // In debug mode a readable test file takes priority over the gateway. If the file is
        // unreadable or holds no usable command, control falls through to the gateway.
        if (Debug.isEnabled()) {
            try {
                if (TEST_CMD_FILE.canRead()) {
                    Debug.println("Checking " + TEST_CMD_FILE + " for schedule sharing commands");
                    XMLDecoder xml = new XMLDecoder(new FileInputStream(TEST_CMD_FILE));
                    try {
                        Object obj = xml.readObject();
                        // Decoded objects are discarded until a SubmitAvailabilityCommand or
                        // SubmitProvidersCommand appears. At the end of the stream,
                        // XMLDecoder.readObject throws ArrayIndexOutOfBoundsException, which is
                        // caught below and leads on to the gateway path.
                        while (true) {
                            if (obj instanceof SubmitAvailabilityCommand ||
                                obj instanceof SubmitProvidersCommand) 
                            {
                                break;
                            }
                            obj = xml.readObject();
                        }
                        // Only the first matching command is returned. The file is not consumed,
                        // so every poll returns the same command again for as long as the file is
                        // readable.
                        IScheduleSharingCommand cmd = (IScheduleSharingCommand)obj;    
                        List<IScheduleSharingCommand> list = new ArrayList<IScheduleSharingCommand>();
                        list.add(cmd);
                        Debug.println("Found schedule sharing command: " + cmd.getClass().getSimpleName());
                        
                        return list;
                    }   catch (ArrayIndexOutOfBoundsException e) { /* fall thru */ }
                    finally {
                        // The decoder is closed on both the return path and the exception path.
                        xml.close();
                    }
                }
            }   catch (IOException e) { /* fall thru */ }
        }
        
        GatewayHealthAware gateway = GatewayHealthAware.getGateway();
        if (gateway == null){
            RequestResponse response = new RequestResponse(new ScheduleSharingMessage(1));
            throw new PersistenceException(response); 
        }
        RequestResponse response = gateway.receiveCommands(authToken, clinicKey, locationKey);
        if (!response.isOkay()) {
            throw new PersistenceException(response);
        }
        
        // The cast is unchecked, so the element types are not verified until the caller iterates
        // the list.
        return (List<IScheduleSharingCommand>)response.getDetail();
    }
    
    public List<IScheduleSharingCommand> receiveCommands(ScheduleSharingCRG.ReceiveCommandsCR cr) throws PersistenceException
    {
        // The clinic key is forwarded, but the location key is always null for requests arriving
        // through this path.
        return receiveCommands(cr.getAuthToken(), cr.getClinicKey(), null);
    }
    
    /**
     * This method has no debug skip like submitAvailability, so provider results still go to the
     * gateway even while the test file exists.
     */
    static void submitProviders(
            String                  authToken,
            String                  commandId,
            List<Resource>          providers,
            ClinicDBKey             clinicKey, 
            ClinicLocationDBKey     locationKey) throws PersistenceException
    {
        GatewayHealthAware gateway = GatewayHealthAware.getGateway();
        if (gateway == null){
            RequestResponse response = new RequestResponse(new ScheduleSharingMessage(1));
            throw new PersistenceException(response); 
        }
        RequestResponse response = gateway.submitProviders(
                authToken, commandId, providers, clinicKey, locationKey);
        if (!response.isOkay()) {
            throw new PersistenceException(response);
        }
    }
    
    /*
     *  If no providers are given, send all of the clinic's schedule sharing providers
     */
    public void submitProviders(ScheduleSharingCRG.SubmitProvidersCR cr) throws PersistenceException
    {
        // A null list and an empty list are treated the same way: both trigger a lookup of the
        // clinic's schedule sharing providers.
        if (cr.getProviders() == null || cr.getProviders().isEmpty()) {
            IDBReadOnlyCommand dbCommand = new IDBReadOnlyCommand() {
                public Object execute(DBManager manager) throws PersistenceException
                {
                    MtDatabase db = (MtDatabase)manager.getCurrentDB();
                    // The clinic is read inside the transaction, so the resource query below sees
                    // the same database state.
                    ClinicP clinicP = (ClinicP)UtilityManagerLocal.readObjectTIP(db, cr.getClinicKey(), cr.getClinicKey());
                    Resource[] resources = ResourceManagerLocal.queryScheduleSharingResourcesTIP(db, clinicP);
                    
                    return resources;
                }
            };
            
            // This uses the instance DBManager in a separate transaction from any caller's
            // transaction. The cast relies on execute returning the Resource array.
            Resource[] resources = (Resource[])getDBManager().executeReadOnlyTransaction(dbCommand);
            // The caller's request object is changed here, so cr.getProviders() in the call below
            // returns the looked-up list.
            cr.setProviders(Arrays.asList(resources));
        }
        
        submitProviders(
                cr.getAuthToken(), 
                cr.getCommandId(), 
                cr.getProviders(), 
                cr.getClinicKey(), 
                null);
    }
    
    static void submitAvailability(
            String                  authToken,
            String                  commandId,
            List<ResourceTimeSlot>  timeSlots,
            ClinicDBKey             clinicKey, 
            ClinicLocationDBKey     locationKey) throws PersistenceException
    {
        //  For testing, skip the submit for command XML files
        
        if (Debug.isEnabled() && TEST_CMD_FILE.exists()) {
            // The result is dropped whenever Debug is enabled and the test file exists, even if
            // the command came from the gateway rather than from the file.
            Debug.println("Skipping submission of scheduling sharing command results");
            return;
        }
        
        GatewayHealthAware gateway = GatewayHealthAware.getGateway();
        // The existence check above runs before the gateway lookup, so no gateway is needed while
        // that debug skip is active.
        if (gateway == null){
            RequestResponse response = new RequestResponse(new ScheduleSharingMessage(1));
            throw new PersistenceException(response); 
        }
        RequestResponse response = gateway.submitAvailability(
                authToken, commandId, timeSlots, clinicKey, locationKey);
        if (!response.isOkay()) {
            throw new PersistenceException(response);
        }
    }
    
    public void submitAvailability(ScheduleSharingCRG.SubmitAvailabilityCR cr) throws PersistenceException
    {
        // Passes the request's fields straight through with a null location key; the time slots
        // are sent as given, with no lookup.
        submitAvailability(
                cr.getAuthToken(), 
                cr.getCommandId(), 
                cr.getTimeSlots(), 
                cr.getClinicKey(), 
                null);
    }
}
