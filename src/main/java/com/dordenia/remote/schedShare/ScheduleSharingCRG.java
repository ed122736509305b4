/*
 * Four client requests for schedule sharing, each of which hands itself to the server's schedule
 * sharing manager inside process and wraps whatever comes back in a RequestResponse.
 * ActivateClinicCR carries an auth code and gets a token string back from the manager.
 * ReceiveCommandsCR, SubmitProvidersCR and SubmitAvailabilityCR each carry an auth token string,
 * and the last two also carry a command id plus their payload. Any PersistenceException from the
 * manager passes straight out of process to the caller.
 */
package com.dordenia.remote.schedShare;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.appointment.ResourceTimeSlot;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;

import java.util.List;

public class ScheduleSharingCRG
{

   // ****************** ActivateClinicCR ***********************
   public static class ActivateClinicCR extends ClientRequest
   {
      static final long serialVersionUID = 0L;

      /**
       * Supplied by the client and reaches activateScheduleSharing only through the whole request
       * object; nothing here checks it for null or empty.
       */
      private String authCode;


      public ActivateClinicCR(String authCode)
      {
         this.authCode = authCode;
      }

      /**
       * Leaves authCode null until setAuthCode is called, and process does not check for that
       * before passing the request on.
       */
      public ActivateClinicCR() {}

      @Override
      public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
      {
         // The manager receives the whole request rather than the code alone, so anything it reads
         // comes through getAuthCode.
         String authToken = server.getScheduleSharingManager().activateScheduleSharing(this);
         return new RequestResponse(authToken);
      }

      @Override
      public int getLoggingLevel()
      {
         // Uses the literal level 2, unlike the LL_UPDATE constant returned by the other three
         // requests here.
         return 2;
      }

      public String getAuthCode()
      {
         return authCode;
      }

      public void setAuthCode(String authCode)
      {
         this.authCode = authCode;
      }
   }

   // ****************** ReceiveCommandsCR ***********************
   public static class ReceiveCommandsCR extends ClientRequest
   {
      static final long serialVersionUID = 0L;

      private String authToken;


      public ReceiveCommandsCR(String authToken)
      {
         this.authToken = authToken;
      }

      public ReceiveCommandsCR() {}

      @Override
      public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
      {
         // The manager reads the token through getAuthToken and returns a list of commands, which
         // becomes the response payload unchanged.
         List<IScheduleSharingCommand> listResponse = server.getScheduleSharingManager().receiveCommands(this);
         return new RequestResponse(listResponse);
      }

      @Override
      public int getLoggingLevel()
      {
         return LL_UPDATE;
      }

      public String getAuthToken()
      {
         return authToken;
      }

      public void setAuthToken(String authToken)
      {
         this.authToken = authToken;
      }

   }

   // ****************** SubmitProvidersCR ***********************
   public static class SubmitProvidersCR extends ClientRequest
   {
      static final long serialVersionUID = 0L;

      private String        authToken;
      private String        commandId;
      private List<Resource> providers;
      /**
       * Depending on the constructor used, either clinic or providers is set and the other stays
       * null; the two-argument and no-arg constructors leave both null.
       */
      private Clinic        clinic;


      public SubmitProvidersCR(String authToken, String commandId)
      {
         this.authToken = authToken;
         this.commandId = commandId;
      }

      public SubmitProvidersCR(String authToken, String commandId, Clinic clinic)
      {
         this.authToken = authToken;
         this.commandId = commandId;
         this.clinic    = clinic;
      }

      public SubmitProvidersCR(String authToken, String commandId, List<Resource> providers)
      {
         this.authToken = authToken;
         this.commandId = commandId;
         this.providers = providers;
      }

      public SubmitProvidersCR() {}

      @Override
      public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
      {
         // Nothing comes back from the manager, so the response is an empty RequestResponse and
         // failure shows only as a thrown PersistenceException.
         server.getScheduleSharingManager().submitProviders(this);
         return new RequestResponse();
      }

      @Override
      public int getLoggingLevel()
      {
         return LL_UPDATE;
      }

      public String getAuthToken()
      {
         return authToken;
      }

      public void setAuthToken(String authToken)
      {
         this.authToken = authToken;
      }

      public String getCommandId()
      {
         return commandId;
      }

      public void setCommandId(String commandId)
      {
         this.commandId = commandId;
      }

      public List<Resource> getProviders()
      {
         return providers;
      }

      public void setProviders(List<Resource> providers)
      {
         this.providers = providers;
      }

      public Clinic getClinic()
      {
         return clinic;
      }

      public void setClinic(Clinic clinic)
      {
         this.clinic = clinic;
      }
   }

   // ****************** SubmitAvailabilityCR ***********************
   public static class SubmitAvailabilityCR extends ClientRequest
   {
      static final long serialVersionUID = 0L;

      private String                    authToken;
      private String                    commandId;
      /**
       * Stays null when the two-argument or no-arg constructor is used, until setTimeSlots fills
       * it.
       */
      private List<ResourceTimeSlot>    timeSlots;


      public SubmitAvailabilityCR(String authToken, String commandId)
      {
         this.authToken = authToken;
         this.commandId = commandId;
      }

      public SubmitAvailabilityCR(String authToken, String commandId, List<ResourceTimeSlot> timeSlots)
      {
         this.authToken = authToken;
         this.commandId = commandId;
         this.timeSlots  = timeSlots;
      }

      public SubmitAvailabilityCR() {}

      @Override
      public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
      {
         // As with SubmitProvidersCR, the manager gets the whole request and the outcome is either
         // an empty response or a thrown PersistenceException.
         server.getScheduleSharingManager().submitAvailability(this);
         return new RequestResponse();
      }

      @Override
      public int getLoggingLevel()
      {
         return LL_UPDATE;
      }

      public String getAuthToken()
      {
         return authToken;
      }

      public void setAuthToken(String authToken)
      {
         this.authToken = authToken;
      }

      public String getCommandId()
      {
         return commandId;
      }

      public void setCommandId(String commandId)
      {
         this.commandId = commandId;
      }

      public List<ResourceTimeSlot> getTimeSlots()
      {
         return timeSlots;
      }

      public void setTimeSlots(List<ResourceTimeSlot> timeSlots)
      {
         this.timeSlots = timeSlots;
      }
   }

}
