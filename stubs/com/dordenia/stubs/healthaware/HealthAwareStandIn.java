// Stands in for the outside HealthAware appointments integration service (schedule sharing), which
// cannot be had: a plain SOAP endpoint on localhost implementing its port, for trying the program.
package com.dordenia.stubs.healthaware;

import com.dordenia.server.gateway.healthaware.generated.AppointmentAction;
import com.dordenia.server.gateway.healthaware.generated.AppointmentExternal;
import com.dordenia.server.gateway.healthaware.generated.AppointmentsIntegrationWS;
import com.dordenia.server.gateway.healthaware.generated.Command;
import com.dordenia.server.gateway.healthaware.generated.Entry;
import com.dordenia.server.gateway.healthaware.generated.NoPermissionException;
import com.dordenia.server.gateway.healthaware.generated.NoPermissionException_Exception;
import com.dordenia.server.gateway.healthaware.generated.ProviderAppointments;
import com.dordenia.server.gateway.healthaware.generated.WsMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.jws.WebService;
import javax.xml.namespace.QName;
import javax.xml.ws.Endpoint;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;
import javax.xml.ws.soap.Addressing;

/**
 * Serves the AppointmentsIntegrationPort on http://localhost:PORT/ws/appointmentsIntegrationService
 * (its WSDL at ...?wsdl). Every SOAP message in and out is printed, so what the program sends is
 * kept in this program's output.
 * <p>
 * Commands for getCommands are queued as files in the queue folder, one command a file named
 * &lt;commandId&gt;.cmd: the first line is the command type (GET_PROVIDERS or
 * GET_APPOINTMENT_SLOTS), each further line a parameter key=value (for example
 * providerIds=3|17, dateStart=2026-08-03T00:00:00-04:00, dateEnd=..., providerTimeZone=...).
 * A command is handed out once; its file is then renamed to &lt;commandId&gt;.sent.
 * <p>
 * Usage: HealthAwareStandIn [port [queueFolder]] starts the service (defaults 8092,
 * healthaware-queue); HealthAwareStandIn queue queueFolder TYPE [key=value ...] queues a command.
 */
@WebService(endpointInterface = "com.dordenia.server.gateway.healthaware.generated.AppointmentsIntegrationWS",
    targetNamespace = "http://appointments.webservice.booking.integration.healthaware/",
    serviceName = "AppointmentsIntegrationService", portName = "AppointmentsIntegrationPort")
@Addressing(enabled = true, required = false)
public class HealthAwareStandIn implements AppointmentsIntegrationWS
{
    private final File mQueue;

    public HealthAwareStandIn(File queue)
    {
        mQueue = queue;
    }

    public static void main(String[] args) throws Exception
    {
        if (args.length > 0 && args[0].equals("queue"))
        {
            File queue = new File(args[1]);
            queue.mkdirs();
            File cmd = new File(queue, "cmd" + System.currentTimeMillis() + ".cmd");
            Files.write(cmd.toPath(), Arrays.asList(args).subList(2, args.length), StandardCharsets.UTF_8);
            System.out.println("queued " + cmd);
            return;
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8092;
        File queue = new File(args.length > 1 ? args[1] : "healthaware-queue");
        queue.mkdirs();
        String address = "http://localhost:" + port + "/ws/appointmentsIntegrationService";
        Endpoint endpoint = Endpoint.create(new HealthAwareStandIn(queue));
        List<Handler> chain = new ArrayList<Handler>();
        chain.add(new PrintingHandler());
        endpoint.getBinding().setHandlerChain(chain);
        endpoint.publish(address);
        System.out.println("HealthAware stand-in at " + address + "?wsdl, command queue " + queue.getAbsolutePath());
    }

    /** Any non-empty codes activate; the token handed back names the auth code. */
    @Override
    public String activate(String integratorAuthCode, String authCode) throws NoPermissionException_Exception
    {
        System.out.println("activate integratorAuthCode=" + integratorAuthCode + " authCode=" + authCode);
        if (integratorAuthCode == null || integratorAuthCode.isEmpty() || authCode == null || authCode.isEmpty())
        {
            throw new NoPermissionException_Exception("No permission", new NoPermissionException());
        }
        return "token-" + authCode;
    }

    /** Hands out every queued command once, oldest file first. */
    @Override
    public synchronized List<Command> getCommands(String authToken) throws NoPermissionException_Exception
    {
        checkToken(authToken);
        List<Command> commands = new ArrayList<Command>();
        File[] files = mQueue.listFiles((dir, name) -> name.endsWith(".cmd"));
        if (files == null)
        {
            return commands;
        }
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File file : files)
        {
            try
            {
                List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
                Command command = new Command();
                String name = file.getName();
                command.setId(name.substring(0, name.length() - 4));
                command.setCommandType(lines.isEmpty() ? "" : lines.get(0).trim());
                WsMap parameters = new WsMap();
                for (String line : lines.subList(Math.min(1, lines.size()), lines.size()))
                {
                    int eq = line.indexOf('=');
                    if (eq > 0)
                    {
                        Entry entry = new Entry();
                        entry.setKey(line.substring(0, eq).trim());
                        entry.setValue(line.substring(eq + 1).trim());
                        parameters.getEntry().add(entry);
                    }
                }
                command.setParameters(parameters);
                commands.add(command);
                file.renameTo(new File(mQueue, command.getId() + ".sent"));
                System.out.println("getCommands hands out " + command.getId() + " " + command.getCommandType());
            }
            catch (IOException e)
            {
                System.out.println("cannot read " + file + ": " + e);
            }
        }
        return commands;
    }

    @Override
    public void loadProviders(String authToken, String commandId, List<WsMap> providers)
        throws NoPermissionException_Exception
    {
        checkToken(authToken);
        System.out.println("loadProviders command " + commandId + ": " + providers.size() + " provider(s)");
        for (WsMap provider : providers)
        {
            StringBuilder line = new StringBuilder("  provider");
            for (Entry entry : provider.getEntry())
            {
                line.append(' ').append(entry.getKey()).append('=').append(entry.getValue());
            }
            System.out.println(line);
        }
    }

    @Override
    public void replaceAvailableAppointments(String authToken, String commandId, List<ProviderAppointments> appointmentSlots)
        throws NoPermissionException_Exception
    {
        checkToken(authToken);
        System.out.println("replaceAvailableAppointments command " + commandId);
        printSlots(appointmentSlots);
    }

    @Override
    public void addAvailableAppointments(String authToken, List<ProviderAppointments> appointmentSlotsToAdd)
        throws NoPermissionException_Exception
    {
        checkToken(authToken);
        System.out.println("addAvailableAppointments");
        printSlots(appointmentSlotsToAdd);
    }

    @Override
    public void removeAvailableAppointments(String authToken, List<ProviderAppointments> appointmentSlotsToRemove)
        throws NoPermissionException_Exception
    {
        checkToken(authToken);
        System.out.println("removeAvailableAppointments");
        printSlots(appointmentSlotsToRemove);
    }

    @Override
    public void notifyAboutCommandFailure(String authToken, String commandId, String errorMessage)
        throws NoPermissionException_Exception
    {
        checkToken(authToken);
        System.out.println("notifyAboutCommandFailure command " + commandId + ": " + errorMessage);
    }

    @Override
    public void processAppointment(String authToken, String appointmentId, AppointmentAction appointmentAction)
        throws NoPermissionException_Exception
    {
        checkToken(authToken);
        System.out.println("processAppointment " + appointmentId + " " + appointmentAction);
    }

    /** Only tokens this stand-in handed out from activate are accepted. */
    private static void checkToken(String authToken) throws NoPermissionException_Exception
    {
        if (authToken == null || !authToken.startsWith("token-"))
        {
            System.out.println("refused auth token " + authToken);
            throw new NoPermissionException_Exception("No permission", new NoPermissionException());
        }
    }

    private static void printSlots(List<ProviderAppointments> slots)
    {
        for (ProviderAppointments provider : slots)
        {
            System.out.println("  provider " + provider.getProviderId() + " (" + provider.getAppointmentsTimeZone() + "): "
                + provider.getProviderAppointments().size() + " slot(s)");
            for (AppointmentExternal slot : provider.getProviderAppointments())
            {
                System.out.println("    " + slot.getDateTime() + " " + slot.getDuration() + " min");
            }
        }
    }

    /** Prints each SOAP message, in and out, on one line. */
    private static class PrintingHandler implements SOAPHandler<SOAPMessageContext>
    {
        @Override
        public boolean handleMessage(SOAPMessageContext context)
        {
            print(context, "");
            return true;
        }

        @Override
        public boolean handleFault(SOAPMessageContext context)
        {
            print(context, " FAULT");
            return true;
        }

        private static void print(SOAPMessageContext context, String kind)
        {
            boolean outbound = Boolean.TRUE.equals(context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY));
            try
            {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                context.getMessage().writeTo(out);
                System.out.println((outbound ? "SENT" : "RECEIVED") + kind + " " + out.toString("UTF-8").replaceAll("\\r?\\n\\s*", ""));
            }
            catch (Exception e)
            {
                System.out.println("cannot print message: " + e);
            }
        }

        @Override
        public void close(MessageContext context)
        {
        }

        @Override
        public Set<QName> getHeaders()
        {
            return Collections.emptySet();
        }
    }
}
