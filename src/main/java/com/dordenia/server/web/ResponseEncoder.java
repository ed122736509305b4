package com.dordenia.server.web;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dordenia.remote.IClientSession;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.LogonCR;
import com.dordenia.remote.util.LogonResponse;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.server.util.Logger;

import java.io.IOException;
import java.io.Writer;
import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * Encodes an RMI ClientRequest's response (a RequestResponse object) as a
 * JSON string.
 *
 */
public final class ResponseEncoder
{
	/**
	 * This class has only static members, so the constructor is private.
	 */
	private ResponseEncoder()
	{
		// No way to instantiate
	}
	
    /**
     * Encodes the server response as a JSON string and writes it to the given
     * output.
     *
     * @param rmiResponse the RMI RequestResponse object
     * @param rmiRequest the request the response belongs to
     * @param sessionUID the session UID of this session
     * @param gson gson JSON converter object
     * @param output the destination for the JSON string
     * @param isSimpleClient if true, the simple client version is requested
     * @throws IOException if writing to the output fails
     */
    public static void writeEncodedResponse(RequestResponse rmiResponse,
    		ClientRequest rmiRequest,
            String sessionUID,
            Gson gson,
            Writer output,
            boolean isSimpleClient) throws IOException
    {
    	// Defaults writeLogonResponse to true, so a standard client gets the full LogonResponse.
    	writeEncodedResponse(rmiResponse, rmiRequest, sessionUID, gson, output, isSimpleClient, true);
    }
    
    /**
     * Encodes the server response as a JSON string and writes it to the given
     * output.
     *
     * @param rmiResponse the RMI RequestResponse object
     * @param rmiRequest the request the response belongs to
     * @param sessionUID the session UID of this session
     * @param gson gson JSON converter object
     * @param output the destination for the JSON string
     * @param isSimpleClient if true, the simple client version is requested
     * @param writeLogonResponse if false, we write the logon object for simple clients only
     * @throws IOException if writing to the output fails
     */
    public static void writeEncodedResponse(RequestResponse rmiResponse,
    		ClientRequest rmiRequest,
            String sessionUID,
            Gson gson,
            Writer output,
            boolean isSimpleClient,
            boolean writeLogonResponse) throws IOException
    {
        // Open top level object
        JsonObject respData = new JsonObject();
        
        // Encode RequestResponse object
        if (rmiResponse != null)
        {
            // resultCode is written whenever a response exists, even if it has no detail.
            respData.addProperty("resultCode",rmiResponse.getResultCode());
            if (rmiResponse.getDetail() != null)
            {
            	// special treatment for LogonResponse (simple client config)
            	if ((rmiRequest instanceof LogonCR) &&
            		(rmiResponse.getDetail() instanceof LogonResponse))
            	{
            		// write custom representation for simple clients
            		if (isSimpleClient)
            		{
            			// encode detail as special logon object for simple clients
            			respData.add("detail",
            					encodeLogonResponseDetailForSimpleClient(rmiResponse.getDetail(), gson));            			
            		}
            		else if (writeLogonResponse)
            		{
            			// have standard client write actual LogonResponse object
	            		respData.addProperty("detailType",rmiResponse.getDetail().getClass().getName());
	            		// For a LogonCR from a standard client with writeLogonResponse false,
	            		// neither detailType nor detail is written. The output has only resultCode
	            		// and sessionUID.
	            		respData.add("detail",gson.toJsonTree(rmiResponse.getDetail()));
            		}
            	}
            	else
            	{
            		// any other request - write actual detail object
            		respData.addProperty("detailType",rmiResponse.getDetail().getClass().getName());
            		// detailType carries the runtime class name, so the client can tell which type
            		// the detail holds.
            		respData.add("detail",gson.toJsonTree(rmiResponse.getDetail()));
            	}
            }
        }
        
        // encode sessionUID
        if (sessionUID != null)
            respData.addProperty("sessionUID",sessionUID);
        
        // write JSON output
        gson.toJson(respData,output);
        // Flushes so the JSON is pushed through before returning, even if the caller never closes
        // the writer.
        output.flush();
    }
    
    /**
     * Encode LogonResponse in custom format for simple clients
     * @param detail LogonResponse object
     * @param gson JSON builder
     * @return JSON object for simple client LogonResponse
     */
    private static JsonObject encodeLogonResponseDetailForSimpleClient(Object detail,
			Gson gson)
	{
		// On failure this returns null. JsonObject.add stores that as JSON null, so the client
		// sees "detail": null.
		try
		{
			// grab client session object
			IClientSession session = ((LogonResponse)detail).getClientSession();
			// If the user is not a ClinicUser, the outer ClassCastException catch returns null for
			// the whole detail.
			ClinicUser user = (ClinicUser)session.getUser();
			
			// construct client-side LogonResponse
			JsonObject result = new JsonObject();
			
			// encode the member fields
			result.addProperty("lastLogonDate",user.getLastLogonDate().getTime());
			// Only the first last-resource key is sent. If encodeResourceKey returns null,
			// lastResource is written as JSON null.
			if (user.getLastResourceKeys().length > 0)
				result.add("lastResource",encodeResourceKey(session,
						user.getLastResourceKeys()[0],
						gson));
			
			// build resource list
			try
			{
				// pull complete Resource list
                RequestResponse resListReq = session.processRequest(
                    new UtilCRG.ReadObjectsCR(new ResourceDBKey(), true));
                // The RuntimeException catch below handles a detail of the wrong type here
                // (ClassCastException) or a null detail (NullPointerException in the loop). In
                // either case resourceList is left out.
                Resource[] resList = (Resource[]) resListReq.getDetail();
				// filter the list down to active/bookable/person resources
                ArrayList<Resource> filteredResList = new ArrayList<Resource>();
                for (Resource r : resList)
                    if (r.isActive() && r.isBookable() && r.isPerson())
                    	filteredResList.add(r);
				
				// build JSON equivalent
				JsonArray resArray = new JsonArray();
				for (int i=0;i<filteredResList.size();++i)
				{
					Resource r = filteredResList.get(i);
					// construct nested JSON representation of current resource
					JsonObject resTable = new JsonObject();
					resTable.addProperty("id",r.getID());
					resTable.add("name",gson.toJsonTree(r.getEntityName()));
					// add it
					resArray.add(resTable);
				}
				// The list is added only once it is fully built, so a failure leaves the key
				// absent rather than partly filled.
				result.add("resourceList",resArray);
			}
			catch (RuntimeException ex)
			{
				Logger.getDefaultLogger().println("Exception while loading resource list:");
				Logger.getDefaultLogger().println(ex,false);
			}
			
			// build location list
			try
			{
	            // pull complete location list
	            RequestResponse clinicListResponse = session.processRequest(
	            	new UtilCRG.ReadObjectsCR(new ClinicLocationDBKey()));
	            // The ArrayList cast is checked at runtime, but the element type is not. A wrong
	            // element fails inside the loop, is caught below, and clinicLocationList is
	            // omitted.
	            ArrayList<ClinicLocation> clinics  =
	            	(ArrayList<ClinicLocation>)clinicListResponse.getDetail();
	            
	            JsonArray clinicArrayJSON = new JsonArray();
	            for (ClinicLocation c : clinics)
	            {
	            	JsonObject clinicJSON = new JsonObject();
	            	clinicJSON.addProperty("id",c.getID());
	            	clinicJSON.addProperty("name",c.getName());
	            	clinicJSON.addProperty("baseBookingTimeInMinutes",c.getBaseBookingTime());
	            	clinicJSON.addProperty("bookingIntervalInMinutes",c.getBookingInterval());
	            	clinicArrayJSON.add(clinicJSON);
	            }
	            
				result.add("clinicLocationList",clinicArrayJSON);
			}
			catch (RuntimeException ex)
			{
				Logger.getDefaultLogger().println("Exception while loading location list:");
				Logger.getDefaultLogger().println(ex,false);
			}
			
			// done!
			return result;
		}
		catch (RemoteException ex)
		{
			// processRequest in the two list blocks throws the checked RemoteException, which
			// those RuntimeException catches do not handle. A remote failure there ends up here
			// and drops the whole logon detail.
			Logger.getDefaultLogger().println(ex);
			return null;
		}
		catch (ClassCastException ex)
		{
			Logger.getDefaultLogger().println(ex);
			return null;
		}
	}

	/**
	 * 
	 * Create JSON representation from resource DB key
	 * @param session session object
	 * @param resKey DB key for resource object
	 * @param gson JSON builder
	 * @return JSON object representing resource
	 */
	private static JsonObject encodeResourceKey(IClientSession session,
			ResourceDBKey resKey,
			Gson gson)
	{
		try
		{
			// construct nested JSON representation of current resource
			JsonObject result = new JsonObject();
			result.addProperty("id",resKey.getID());
				
			// get full Resource object for DB key
			RequestResponse resResp =
				session.processRequest(new UtilCRG.ReadObjectCR(resKey));
			// A failed read yields null, and the caller stores that as a JSON null lastResource.
			if (resResp.isOkay() == false)
				return null; // error getting resource - no recovery from this
			Resource fullRes = (Resource)resResp.getDetail();
			result.add("name",gson.toJsonTree(fullRes.getEntityName()));
			
			return result;
		}
		catch (Exception ex)
		{
			// Every failure, including a remote one or a wrong detail type, yields null rather
			// than throwing.
			Logger.getDefaultLogger().println(ex);
			return null;
		}
	}
}
