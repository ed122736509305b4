/*
 * Bridges the scheduling server and a remote appointments web service through one shared instance,
 * created by initialize and fetched with getGateway. It activates schedule sharing, pulls pending
 * commands, and pushes provider lists and open time slots back. Each public method gets a fresh
 * port from ServiceConnectorHealthAware for the given clinic and location, adding the clinic's
 * auth token on every call except activation. It then turns the remote result or failure into a
 * RequestResponse. When a submission is refused, the service is told through commandFailure before
 * an error code is returned.
 */
package com.dordenia.server.gateway.healthaware;

import com.dordenia.remote.appointment.ResourceTimeSlot;
import com.dordenia.remote.appointment.TimeSlot;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.schedShare.IScheduleSharingCommand;
import com.dordenia.remote.schedShare.ScheduleSharingMessage;
import com.dordenia.remote.schedShare.SubmitAvailabilityCommand;
import com.dordenia.remote.schedShare.SubmitProvidersCommand;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.gateway.healthaware.generated.AppointmentExternal;
import com.dordenia.server.gateway.healthaware.generated.AppointmentsIntegrationWS;
import com.dordenia.server.gateway.healthaware.generated.Command;
import com.dordenia.server.gateway.healthaware.generated.Entry;
import com.dordenia.server.gateway.healthaware.generated.NoPermissionException_Exception;
import com.dordenia.server.gateway.healthaware.generated.ProviderAppointments;
import com.dordenia.server.gateway.healthaware.generated.WsMap;
import com.dordenia.server.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.xml.bind.DatatypeConverter;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

@SuppressWarnings("nls")
public class GatewayHealthAware {
    /**
     * Set by initialize and returned by getGateway. getGateway returns null until initialize has
     * run, and a second initialize replaces the instance.
     */
    private static GatewayHealthAware sGateway = null;
    /**
     * Appended to the server name to name this gateway's logger, as in serverName.HEALTH_AWARE.
     */
    public static final String HEALTH_AWARE = "HEALTH_AWARE";
    
    /**
     * Each received command's type is compared against these two strings. Any other type is logged
     * and dropped by receiveCommands.
     */
    private static final String COMMAND_GET_PROVIDERS = "GET_PROVIDERS";
    private static final String COMMAND_GET_APPOINTMENT_SLOTS = "GET_APPOINTMENT_SLOTS";

    // Commands provider entry parameters
    private static final String PROVIDER_ID_FIELD = "id";
    /**
     * Keys of the entries in each provider's WsMap built by submitProviders, alongside the id key
     * above.
     */
    private static final String PROVIDER_NAME_FIELD = "name";
    private static final String PROVIDER_TYPE_FIELD = "type";
    private static final String PROVIDER_DESIGNATION_FIELD = "designation";

    // Commands GET_APPOINTMENT_SLOTS parameters
    private static final String PROVIDER_IDS_PARAM = "providerIds";
    /**
     * Parameter keys read from a GET_APPOINTMENT_SLOTS command. Any other key is logged and
     * ignored.
     */
    private static final String DATE_START_PARAM = "dateStart";
    private static final String DATE_END_PARAM = "dateEnd";
    private static final String PROVIDER_TIME_ZONE_PARAM = "providerTimeZone";
    
    private Logger mLogger;
    /**
     * Sent with each clinic auth code when activating schedule sharing.
     */
    private String mIntegratorAuthCode;
    
    /**
     * Must run before getGateway is used. It builds the logger and tries to build the web service
     * once.
     */
    public static void initialize(String serverName, String integratorAuthCode) {
        sGateway = new GatewayHealthAware(serverName, integratorAuthCode);
    }
    
    private GatewayHealthAware(String serverName, String integratorAuthCode) {
        mLogger = new Logger(serverName + "." + HEALTH_AWARE, false, true, 4, false);
        // Create the web service once at startup.
        try {
            // The returned port is discarded, so this only checks at startup that the service can
            // be built. A failure is logged without stopping construction, since each later call
            // builds its own port.
            ServiceConnectorHealthAware.getService(mLogger, null, null);
        } catch (Exception e) {
            mLogger.println("Failed to initialize Web Service due to " + e);
            mLogger.println(e);
        }
        mIntegratorAuthCode = integratorAuthCode;
    }

    public static GatewayHealthAware getGateway() {
        return sGateway;
    }

    /**
     * Exchanges the integrator code and the clinic's auth code for a token, on a port built
     * without an auth handler because no token exists yet. Success wraps the token. A permission
     * refusal gives ACTIVATE_ERROR without logging, and any other failure is logged and gives
     * GATEWAY_ERROR.
     */
    public RequestResponse activateScheduleSharing(String authCode, ClinicDBKey clinicKey,
            ClinicLocationDBKey locationKey) {
        String token = null;
        RequestResponse response;
        try {
            AppointmentsIntegrationWS service = ServiceConnectorHealthAware.getService(mLogger, clinicKey, locationKey);
            token = service.activate(mIntegratorAuthCode, authCode);
            response = new RequestResponse(token);
        } catch (NoPermissionException_Exception e) {
            response = new RequestResponse(new ScheduleSharingMessage(ScheduleSharingMessage.ACTIVATE_ERROR));
        } catch (Exception e) {
            mLogger.println("Web Service failed due to " + e);
            mLogger.println(e);
            response = new RequestResponse(new ScheduleSharingMessage(ScheduleSharingMessage.GATEWAY_ERROR));
        }
        return response;
    }

    /**
     * Fetches the pending commands for this clinic and location and converts the supported ones
     * into schedule-sharing commands. A remote failure returns an error message instead of a list:
     * RECEIVE_COMMANDS_ERROR for a permission refusal, GATEWAY_ERROR otherwise.
     */
    public RequestResponse receiveCommands(String authToken, ClinicDBKey clinicKey, ClinicLocationDBKey locationKey) {
        List<Command> commands = null;
        try {
            AppointmentsIntegrationWS service =
                    ServiceConnectorHealthAware.getService(authToken, mLogger, clinicKey, locationKey);
            // The port carries the auth token through its handler chain, and the first argument is
            // passed as null, as in every remote call below.
            commands = service.getCommands(null);
        } catch (NoPermissionException_Exception e) {
            mLogger.println("receiveCommands NoPermissionException_Exception: " + e.getMessage());
            RequestResponse response =
                    new RequestResponse(new ScheduleSharingMessage(ScheduleSharingMessage.RECEIVE_COMMANDS_ERROR));
            return response;
        } catch (Exception e) {
            mLogger.println("Web Service failed due to " + e);
            mLogger.println(e);
            RequestResponse response = new RequestResponse(new ScheduleSharingMessage(ScheduleSharingMessage.GATEWAY_ERROR));
            return response;
        }
        // Each supported command becomes one result, in received order. Unsupported commands add
        // nothing, so the result can be shorter than the input.
        List<IScheduleSharingCommand> commandsRes = new ArrayList<IScheduleSharingCommand>();
        StringBuffer commandList = new StringBuffer();
        
        for (Command command : commands) {
            commandList.append(command.getCommandType() + ",");
            if (COMMAND_GET_PROVIDERS.equals(command.getCommandType())) {
                SubmitProvidersCommand ssCommand =
                        new SubmitProvidersCommand(command.getId());
                commandsRes.add(ssCommand);
            } else if (COMMAND_GET_APPOINTMENT_SLOTS.equals(command.getCommandType())) {
                SubmitAvailabilityCommand ssCommand =
                        new SubmitAvailabilityCommand(command.getId());
                // The command is added before its parameters are read. It is returned even when
                // some parameters are missing or invalid, with those fields left unset.
                commandsRes.add(ssCommand);
                List<Entry> entries = command.getParameters().getEntry();
                for (Entry entry : entries) {
                    // Each parameter is parsed on its own, so a bad value loses only that field.
                    // NumberFormatException is a subclass of IllegalArgumentException, so its
                    // catch has to come first; number errors get their own message and date errors
                    // fall to the second catch.
                    try {
                        if (PROVIDER_IDS_PARAM.equals(entry.getKey())) {
                            List<Integer> providerIds = new ArrayList<Integer>();

                            // IDS use pipe as a delimiter
                            StringTokenizer tokenizer = new StringTokenizer(entry.getValue(), "|", false);
                            // StringTokenizer skips empty pieces, so "12||34|" yields [12, 34]. A
                            // single non-numeric piece throws before setProviderIds, which drops
                            // the whole list.
                            while (tokenizer.hasMoreTokens()) {
                                String next = tokenizer.nextToken();
                                providerIds.add(Integer.valueOf(next));
                            }
                            ssCommand.setProviderIds(providerIds);
                        } else if (DATE_START_PARAM.equals(entry.getKey())) {
                            // The zone offset is rewritten first, for example +0000 to +00:00, and
                            // the text is then parsed as an xsd:dateTime. A malformed value throws
                            // IllegalArgumentException, which is caught below.
                            Calendar calendar = DatatypeConverter.parseDateTime(convertTimeToDotNet(entry.getValue()));
                            DayDateTime startDate = new DayDateTime(calendar.getTime());
                            ssCommand.setStartDate(startDate);
                        } else if (DATE_END_PARAM.equals(entry.getKey())) {
                            Calendar calendar = DatatypeConverter.parseDateTime(convertTimeToDotNet(entry.getValue()));
                            DayDateTime endDate = new DayDateTime(calendar.getTime());
                            ssCommand.setEndDate(endDate);
                        } else if (PROVIDER_TIME_ZONE_PARAM.equals(entry.getKey())) {
                            // The time zone text is stored as given, without any check.
                            ssCommand.setProviderTimeZone(entry.getValue());
                        } else {
                            mLogger.println("receiveCommands included unsupported GET_APPOINTMENTS parameter: " +
                                    entry.getKey());
                        }
                    } catch (NumberFormatException err) {
                        StringBuilder bldr =
                                new StringBuilder("receiveCommands included invalid number as GET_APPOINTMENTS parameter ");
                        bldr.append(entry.getKey());
                        bldr.append(": ");
                        bldr.append(entry.getValue());
                        mLogger.println(bldr.toString());
                    } catch (IllegalArgumentException err) {
                        StringBuilder bldr =
                                new StringBuilder("receiveCommands included invalid date/time as GET_APPOINTMENTS parameter ");
                        bldr.append(entry.getKey());
                        bldr.append(": ");
                        bldr.append(entry.getValue());
                        mLogger.println(bldr.toString());
                    }
                }
            } else {
                // The command is logged but not added, so the caller never sees it.
                mLogger.println("receiveCommands unsupported command: " + command.getCommandType());
            }
        }
        return new RequestResponse(commandsRes);
    }

    /**
     * Sends one WsMap per provider, with id, name, type and designation entries, as the reply to
     * command commandId. clinicKey must be non-null for the log line, while locationKey may be
     * null. Success returns true. A permission refusal is reported through commandFailure, and any
     * other failure gives GATEWAY_ERROR.
     */
    public RequestResponse submitProviders(String authToken, String commandId, List<Resource> providers,
            ClinicDBKey clinicKey, ClinicLocationDBKey locationKey) {
        List<WsMap> providersP = new ArrayList<WsMap>(providers.size());
        WsMap providerP;
        for (Resource provider : providers) {
            providerP = new WsMap();
            providersP.add(providerP);
            // The numeric ID is sent as text, like every other entry value.
            providerP.getEntry().add(createEntry(PROVIDER_ID_FIELD, String.valueOf(provider.getID())));
            providerP.getEntry().add(createEntry(PROVIDER_NAME_FIELD, provider.getName()));
            providerP.getEntry().add(createEntry(PROVIDER_TYPE_FIELD, provider.getTypeKey().getName()));
            providerP.getEntry().add(createEntry(PROVIDER_DESIGNATION_FIELD, provider.getDesignations()));
        }
        try {
            AppointmentsIntegrationWS service =
                    ServiceConnectorHealthAware.getService(authToken, mLogger, clinicKey, locationKey);
            StringBuilder bldr = new StringBuilder("loadProviders for clinic ");
            bldr.append(clinicKey.getName());
            bldr.append(" ID ");
            bldr.append(clinicKey.getID());
            bldr.append("  Location ");
            bldr.append(locationKey == null ? "null" : locationKey.getName());
            bldr.append(" ID ");
            bldr.append(locationKey == null ? "null" : String.valueOf(locationKey.getID()));
            mLogger.println(bldr.toString());
            service.loadProviders(null, commandId, providersP);
        } catch (NoPermissionException_Exception e) {
            return commandFailure(authToken, commandId, "submitProviders", e, ScheduleSharingMessage.SUBMIT_PROVIDERS_ERROR,
                    clinicKey, locationKey);
        } catch (Exception e) {
            mLogger.println("Web Service failed due to " + e);
            mLogger.println(e);
            RequestResponse response =
                    new RequestResponse(new ScheduleSharingMessage(ScheduleSharingMessage.GATEWAY_ERROR));
            return response;
        }
        return new RequestResponse(true);
    }

    /**
     * Sends each resource's time slots, grouped as one ProviderAppointments per provider, as the
     * reply to command commandId. The result codes follow submitProviders.
     */
    public RequestResponse submitAvailability(String authToken, String commandId, List<ResourceTimeSlot> timeSlots,
            ClinicDBKey clinicKey, ClinicLocationDBKey locationKey) {
        List<ProviderAppointments> timeSlotsP = new ArrayList<ProviderAppointments>(timeSlots.size());
        ProviderAppointments timeSlotP;
        for (ResourceTimeSlot timeSlot : timeSlots) {
            timeSlotP = new ProviderAppointments();
            timeSlotsP.add(timeSlotP);
            // Every group is labelled with this JVM's default time zone ID.
            timeSlotP.setAppointmentsTimeZone(TimeZone.getDefault().getID());
            timeSlotP.setProviderId(String.valueOf(timeSlot.getResourceKey().getID()));
            TimeSlot[] resourceTimeSlots = timeSlot.getTimeSlots();
            AppointmentExternal resourceTimeSlotP;
            XMLGregorianCalendar calendar;
            List<AppointmentExternal> resourceTimeSlotsP = new ArrayList<AppointmentExternal>(resourceTimeSlots.length);
            for (TimeSlot resourceTimeSlot : resourceTimeSlots) {
                resourceTimeSlotP = new AppointmentExternal();
                resourceTimeSlotsP.add(resourceTimeSlotP);
                try {
                    // A DatatypeFactory is created for each slot. If none can be created, the
                    // failure is reported for the command and nothing is sent.
                    calendar = DatatypeFactory.newInstance().newXMLGregorianCalendar(
                            resourceTimeSlot.getStartDayDateTime().toCalendar());
                } catch (DatatypeConfigurationException e) {
                    return commandFailure(authToken, commandId, "submitAvailability", e,
                            ScheduleSharingMessage.SUBMIT_AVAILABILITY_ERROR, clinicKey, locationKey);
                }
                // The duration is truncated to whole minutes: a slot of 1,800,000 ms gives 30, and
                // one of 90,000 ms gives 1.
                resourceTimeSlotP.setDateTime(calendar);
                // Duration is sent in minutes; slot times are in milliseconds.
                resourceTimeSlotP.setDuration((int) ((resourceTimeSlot.getEndTime() - resourceTimeSlot.getStartTime()) / 1000 / 60));
            }
            timeSlotP.getProviderAppointments().addAll(resourceTimeSlotsP);
        }
        try {
            AppointmentsIntegrationWS service =
                    ServiceConnectorHealthAware.getService(authToken, mLogger, clinicKey, locationKey);
            StringBuilder bldr = new StringBuilder("replaceAvailableAppointments for clinic ");
            bldr.append(clinicKey.getName());
            bldr.append(" ID ");
            bldr.append(clinicKey.getID());
            bldr.append("  Location ");
            bldr.append(locationKey == null ? "null" : locationKey.getName());
            bldr.append(" ID ");
            bldr.append(locationKey == null ? "null" : String.valueOf(locationKey.getID()));
            mLogger.println(bldr.toString());
            service.replaceAvailableAppointments(null, commandId, timeSlotsP);
        } catch (NoPermissionException_Exception e) {
            return commandFailure(authToken, commandId, "submitAvailability", e, ScheduleSharingMessage.SUBMIT_AVAILABILITY_ERROR,
                    clinicKey, locationKey);
        } catch (Exception e) {
            mLogger.println("Web Service failed due to " + e);
            mLogger.println(e);
            RequestResponse response =
                    new RequestResponse(new ScheduleSharingMessage(ScheduleSharingMessage.GATEWAY_ERROR));
            return response;
        }
        return new RequestResponse(true);
    }

    /**
     * Logs the exception, tells the service that command commandId failed with the exception's
     * message, and returns errorCode. If the notice is refused for lack of permission, that is
     * logged and errorCode is still returned. Any other notice failure returns GATEWAY_ERROR
     * instead.
     */
    private RequestResponse commandFailure(String authToken, String commandId, String sourceMethod, Exception exception,
            int errorCode, ClinicDBKey clinicKey, ClinicLocationDBKey locationKey) {
        mLogger.println(sourceMethod + " exception: " + exception.getMessage());
        mLogger.println(exception);
        try {
            AppointmentsIntegrationWS service =
                    ServiceConnectorHealthAware.getService(authToken, mLogger, clinicKey, locationKey);
            service.notifyAboutCommandFailure(null, commandId, exception.getMessage());
        } catch (NoPermissionException_Exception e) {
            mLogger.println("notifyAboutCommandFailure exception: " + e.getMessage());
            mLogger.println(e);
        } catch (Exception e) {
            mLogger.println("Web Service failed for due to " + e);
            mLogger.println(e);
            RequestResponse response =
                    new RequestResponse(new ScheduleSharingMessage(ScheduleSharingMessage.GATEWAY_ERROR));
            return response;            
        }
        RequestResponse response = new RequestResponse(new ScheduleSharingMessage(errorCode));
        return response;
    }

    /**
     * Builds one key/value pair for a WsMap.
     */
    private Entry createEntry(String key, String value) {
        Entry entry = new Entry();
        entry.setKey(key);
        entry.setValue(value);
        return entry;
    }
    
    /**
     * Text shorter than four characters, such as an empty value, passes through unchanged, and
     * the caller's parse then rejects it as an invalid date/time.
     */
    private String convertTimeToDotNet(String javaDateTime) {
        // Rewrite a trailing 0000 zone offset as 00:00
        int len = javaDateTime.length();
        // Taking at most the last four characters keeps short input from throwing.
        String timeZone = javaDateTime.substring(Math.max(0, len-4));
        String value = javaDateTime;
        // For example, "T08:15:00+0000" ends in 0000 and becomes "T08:15:00+00:00", the colon form
        // the xsd:dateTime parser accepts. Endings such as "+0100" or "Z" are left as they are.
        if ("0000".equals(timeZone)) {
            StringBuilder bld = new StringBuilder(javaDateTime.substring(0, len-4));
            bld.append("00:00");
            value = bld.toString();
        }
        return value;
    }
}
