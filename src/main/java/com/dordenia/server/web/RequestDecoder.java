package com.dordenia.server.web;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dordenia.remote.IClientSession;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.clinic.ClinicCRG;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.user.UserCRG;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.GetNextDBEventCR;
import com.dordenia.remote.util.LogoffCR;
import com.dordenia.remote.util.LogonCR;
import com.dordenia.remote.util.UtilCRG;

import java.util.Hashtable;
import java.util.Map;

/**
 * Decodes JSON requests from Web clients sent to the server as ClientRequest
 * objects.
 */
public final class RequestDecoder
{
	/**
	 * JSON field name used to specify the type of a request
	 */
    private static final String CLASS_NAME_KEY = "requestType";
    
    /**
     * Set of permitted request types. Maps class names to class objects.
     */
    private static final Map<String, Class<? extends ClientRequest>> PERMITTED_REQUESTS = new Hashtable<String, Class<? extends ClientRequest>>();
    
    /**
     * Whether or not the static setup code has been run
     */
    private static boolean inited = false;
    
    // Static initialization code
    private static synchronized void init()
    {
    	// Makes init idempotent. decode checks the flag without the lock, so two threads can both
    	// get here, and this re-check under the lock stops the table being filled a second time.
    	if (inited == true)
    		return; // already set up
    	
    	// We set up this table only once
        // Permitted request types. Only the request types listed here
        // can be invoked through the Web API.
        
        // package com.dordenia.remote.appointment
        initAddRequestType(AppointmentCRG.CreateAppointmentCR.class);
        initAddRequestType(AppointmentCRG.CreateSelfBookAppointmentCR.class);
        initAddRequestType(AppointmentCRG.FindSelfBookAppointmentTimesCR.class);
        initAddRequestType(AppointmentCRG.PasteAppointmentCR.class);
        initAddRequestType(AppointmentCRG.QueryAppointmentsLimitedCR.class);
        initAddRequestType(AppointmentCRG.ReadAppointmentTypesForResourceCR.class);
        initAddRequestType(AppointmentCRG.ReadAppointmentTypesForClinicCR.class);
        initAddRequestType(AppointmentCRG.UpdateAppointmentCR.class);
        initAddRequestType(AppointmentCRG.UpdateAppointmentStatusCR.class);
        initAddRequestType(AppointmentCRG.ReadPatientAppointmentsCR.class);
        
        // package com.dordenia.remote.billing
        initAddRequestType(BillingCRG.ReadPriceForSpecsCR.class);

        // package com.dordenia.remote.clinic
        initAddRequestType(ClinicCRG.ReadClinicCR.class);

        // package com.dordenia.remote.patient
        initAddRequestType(PatientCRG.QueryPatientNamesCR.class);
        initAddRequestType(PatientCRG.ReadPatientExtendedKeyCR.class);
        initAddRequestType(PatientCRG.ReadPatientClinicLocationCR.class);
        initAddRequestType(PatientCRG.ReadTreatmentPlanKeysForPatientCR.class);
        
        // package com.dordenia.remote.user
        initAddRequestType(UserCRG.GetClientSessionUserCR.class);
        initAddRequestType(UserCRG.ChangeUserPasswordCR.class);
        
        // package com.dordenia.remote.patient
        initAddRequestType(PatientCRG.ReadClinicPatientReferenceDetailCR.class);
        
        // package com.dordenia.remote.user
        initAddRequestType(UserCRG.ReadMembershipUserCR.class);
        
        // package com.dordenia.remote.util
        initAddRequestType(GetNextDBEventCR.class);
        
        // LogonCR is the only type that decode accepts when there is no session.
        initAddRequestType(LogonCR.class);
        initAddRequestType(LogoffCR.class);
        
        // Generic object read/delete requests
        initAddRequestType(UtilCRG.ReadObjectCR.class);
        initAddRequestType(UtilCRG.ReadObjectsCR.class);
        initAddRequestType(UtilCRG.DeleteObjectCR.class);
        
        // Set only after every type has been added. If a put above throws, the flag stays false
        // and the next decode runs the whole registration again.
        inited = true;
    }

    private static synchronized void initAddRequestType(Class<? extends ClientRequest> reqType)
    {
        // The key is the binary class name, so nested request types use '$'. For example, the
        // requestType field must read
        // "com.dordenia.remote.appointment.AppointmentCRG$CreateAppointmentCR" exactly. Registering a
        // class twice just replaces the same entry.
        PERMITTED_REQUESTS.put(reqType.getName(), reqType);
    }
    
    /**
     * Decodes a JSON object into a ClientRequest object.
     *
     * @param request the JSON object to decode
     * @param session the session info object for this session, if one exists
     * (for requests that require it)
     * @param gson gson JSON converter object
     *
     * @return the decoded object, or null if it is not an allowed request type
     * or there is no session and it is not a logon request
     */
    public static ClientRequest decode(JsonObject request, IClientSession session, Gson gson)
    {
    	// Ensure init has happened
    	if (inited == false)
    		init();
    	
        // Get request type
        Class<? extends ClientRequest> crClass = PERMITTED_REQUESTS.get(request.get(CLASS_NAME_KEY).getAsString());

        // Did that lookup really find a permitted request type?
        if (crClass == null)
            return null; // not a permitted type

        // if there is no session and this isn't a logon request,
        // reject the request
        if ((session == null) && (crClass != LogonCR.class))
            return null;

        // If we are here, the request is permitted, so decode into the correct class type
        return gson.fromJson(request,crClass);
    }
}
