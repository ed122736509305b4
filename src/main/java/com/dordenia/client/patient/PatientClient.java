/*
 * Keeps an in-memory cache of active patient keys on the client and forwards patient-related
 * requests to the server through SchedulingClient. The cache uses two static structures that are
 * kept in step: a table from patient ID to key, used for lookup, and a tree map ordered by
 * personal name and then ID, whose key set is handed out as the sorted list. getActivePatientKeys
 * fills both from the server once per load cycle, guarded by a three-state flag. The put, remove
 * and update methods then edit the cached keys and record the last accessed key. Procedure
 * quantity measure types are read through ClientCache under one fixed cache key and can be
 * filtered by archive status.
 */
package com.dordenia.client.patient;

import com.dordenia.client.ClientCache;
import com.dordenia.client.SchedulingClient;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.patient.PatientAppointmentParametersValue;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureType;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.workflow.TaskDBKey;
import com.dordenia.remote.workflow.TaskExtendedDBKey;

import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

public class PatientClient {
    /**
     * Orders keys by personal name and breaks ties with the patient ID, so two patients with the
     * same name stay separate entries. For example, two keys with the same name and IDs 7 and 12
     * compare as 7 - 12 = -5, so ID 7 sorts first. The map values are empty strings, and only the
     * key set is used.
     */
    private static final TreeMap<PatientExtendedDBKey, String> sActivePatientKeys = new TreeMap<PatientExtendedDBKey, String>( 
        new Comparator<PatientExtendedDBKey>() {
            public int compare(PatientExtendedDBKey keyA, PatientExtendedDBKey keyB) {
                int order = keyA.getPersonalName().compareTo(keyB.getPersonalName());
                return (order==0) ? keyA.getID() - keyB.getID() : order;
            }
        }
    );
    /**
     * Maps each patient ID to the key currently stored in sActivePatientKeys. Every insertion and
     * removal updates both structures together, so a key can be found by ID and then removed from
     * the name-ordered map.
     */
    private static final Hashtable<Integer,PatientExtendedDBKey> sActivePatientTable = new Hashtable<Integer,PatientExtendedDBKey>(1999);
    /**
     * Set by putKey, by the update methods and by setLastAccessedPatientKey. Cleared by removeKey
     * and clearActivePatientKeys.
     */
    private static PatientExtendedDBKey sLastAccessedPatientKey = null;

    /**
     * Drives getActivePatientKeys: NOT_LOADED triggers a server read, LOADING is set while that
     * read runs, and LOADED returns the cached set.
     */
    private static ACTIVE_PATIENTS_STATE sActivePatientsState = ACTIVE_PATIENTS_STATE.NOT_LOADED;
    private enum ACTIVE_PATIENTS_STATE {NOT_LOADED, LOADING, LOADED}

    /**
     * Held by getActivePatientKeys for the whole load, including the server request.
     */
    private static final Object LOCK = new Object();
    private static ClientCache sCache = ClientCache.getCache();    
    /**
     * Created on first use by getQuantityMeasureTypeCacheKey.
     */
    private static DBKey sQuantityMeasureTypeCacheKey = null;

    /**
     * Empties both structures and resets the flag, so the next getActivePatientKeys call rebuilds
     * the cache from nothing.
     */
    public static void clearActivePatientKeys() {
        sActivePatientsState = ACTIVE_PATIENTS_STATE.NOT_LOADED;
        sActivePatientTable.clear();
        sActivePatientKeys.clear();
        sLastAccessedPatientKey = null;
    }

    public static boolean isActivePatientKeysLoaded() {
        if (sActivePatientsState == ACTIVE_PATIENTS_STATE.LOADED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Forces a reload on the next getActivePatientKeys call but keeps the current entries. The
     * reload replaces entries by ID through putKeyNoLastAccessUpdate, so an entry the server no
     * longer returns stays in the maps.
     */
    public static void setActivePatientKeysUnloaded() {
        sActivePatientsState = ACTIVE_PATIENTS_STATE.NOT_LOADED;
    }

    public static void setLastAccessedPatientKey(PatientExtendedDBKey patientKey) {
        sLastAccessedPatientKey = patientKey;
    }

    public static PatientExtendedDBKey getLastAccessedPatientKey() {
        return sLastAccessedPatientKey;
    }
    
    /**
     * Returns a response wrapping the name-ordered key set, reading it from the server first when
     * the state is NOT_LOADED. Both failure paths, no logged-on user or an error response, set the
     * state back to NOT_LOADED so that a later call tries again.
     */
    public static RequestResponse getActivePatientKeys() {
        RequestResponse activePatientKeysResponse = null;
        synchronized(LOCK) {
            switch (sActivePatientsState) {
                case NOT_LOADED: {
                    // Set before the request; each early return below restores NOT_LOADED.
                    sActivePatientsState = ACTIVE_PATIENTS_STATE.LOADING;
                    ClinicUser user = SchedulingClient.getUser();
                    if (user==null) {
                        sActivePatientsState = ACTIVE_PATIENTS_STATE.NOT_LOADED;
                        return new RequestResponse(RequestResponse.NOT_LOGGED_ON);
                    }

                    // The server read is scoped to the user's default entry location.
                    ClinicLocationDBKey userLocKey = user.getDefaultEntryLocationKey();
                    RequestResponse response = SchedulingClient.issueRequest(new PatientCRG.ReadActivePatientKeysCR(userLocKey));
                    if (!response.isOkay()) {
                        sActivePatientsState = ACTIVE_PATIENTS_STATE.NOT_LOADED;
                        return response; //an error has occured
                    }

                    Collection<PatientExtendedDBKey> keys = (Collection<PatientExtendedDBKey>)response.getDetail();
                    Iterator<PatientExtendedDBKey> it = keys.iterator();

                    while (it.hasNext()) {
                        PatientExtendedDBKey next = it.next();
                        // Inserting without the last-access update means a bulk load leaves the
                        // last accessed patient as it was.
                        putKeyNoLastAccessUpdate(next);
                    }
                    activePatientKeysResponse = new RequestResponse(sActivePatientKeys.keySet());
                    // LOADED is set only after every key is inserted, while LOCK is still held.
                    sActivePatientsState = ACTIVE_PATIENTS_STATE.LOADED;
                    LOCK.notifyAll();
                    break;
                }
                case LOADED: {
                    activePatientKeysResponse = new RequestResponse(sActivePatientKeys.keySet());
                    break;
                }
            }
        }
        return activePatientKeysResponse;
    }
    
    /**
     * Inserts or replaces the key by ID and makes it the last accessed key.
     */
    public static void putKey(PatientExtendedDBKey key) {
        putKeyNoLastAccessUpdate(key);
        sLastAccessedPatientKey = key;
    }
    
    /**
     * The old key for this ID is removed from the tree map by its own value before the new key is
     * added. This is needed because a new name sorts to a different place, so adding the new key
     * alone would leave the stale entry behind. For example, if patient 42 is renamed from Smith
     * to Jones, the Smith entry is found through the table and removed, then the Jones entry is
     * added.
     */
    private static void putKeyNoLastAccessUpdate(PatientExtendedDBKey key) {
        Integer id = new Integer(key.getID());
        PatientExtendedDBKey oldKey = sActivePatientTable.get(id);
        if (oldKey != null) {
            sActivePatientTable.remove(id);
            sActivePatientKeys.remove(oldKey);
        }
        sActivePatientTable.put(id, key);
        sActivePatientKeys.put(key, "");
    }
    
    /**
     * The stored extended key is looked up by ID, because the tree map can only locate the entry
     * through that stored key. The last accessed key is cleared even when the patient was not
     * cached.
     */
    public static void removeKey(PatientDBKey key) {
        PatientExtendedDBKey extendedKey = getActivePatientKey(key);
        if (extendedKey != null) {
            sActivePatientTable.remove(new Integer(key.getID()));
            sActivePatientKeys.remove(extendedKey);
        }
        sLastAccessedPatientKey = null;
    }
    
    /**
     * Reads the patient's extended key from the server by ID. On success it stores the key through
     * putKey, which replaces any cached entry and makes it the last accessed key. The response is
     * returned either way so the caller can check for an error.
     */
    public static RequestResponse getPatientExtendedKey(PatientDBKey key) {
        RequestResponse response = SchedulingClient.issueRequest(new PatientCRG.ReadPatientExtendedKeyCR(key.getID()));

        if (response.isOkay()) {
            PatientExtendedDBKey extendedKey = (PatientExtendedDBKey)response.getDetail();
            putKey(extendedKey);
        }

        return response;  //a RequestResponse containing the requested Object or an error exception!
    }
    
    public static RequestResponse getPatient(PatientDBKey key) {
        RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(key));
        return response;
    }
    
    private static PatientExtendedDBKey getActivePatientKey(PatientDBKey key) {
        return sActivePatientTable.get(new Integer(key.getID()));
    }

    public static void refreshKeyFromServer(PatientDBKey key) {
        getPatientExtendedKey(key);
    }

    /**
     * Changes only the appointment parameters of the cached key; the key is not removed from or
     * reinserted into either map. Does nothing when the patient is not cached.
     */
    public static void updateKey(PatientDBKey key, AppointmentTypeDBKey mostRecentServiceTypeKey) {
        PatientExtendedDBKey extendedKey = getActivePatientKey(key);
        if (extendedKey == null) {
            return;
        }

        extendedKey.getAppointmentParameters().setMostRecentAppointmentTypeKey(mostRecentServiceTypeKey);
        sLastAccessedPatientKey = extendedKey;
    }   

    /**
     * Routes a plan change. A plan closed as of today is removed from the patient's list. An open
     * plan that is already present takes its old slot. Any other plan is passed to
     * updateKeyAddTreatmentPlan.
     */
    public static void updateKey(PatientDBKey key, TreatmentPlanDBKey planKey) {
        PatientExtendedDBKey extendedKey = getActivePatientKey(key);
        if (extendedKey == null) {
            return;
        }

        if (planKey.isClosed(new DayDate(new Date()))) {     
            updateKeyRemoveTreatmentPlan(key, planKey);
            return;
        }        

        //find this planKey if it exists, and replace it with the new key value
        TreatmentPlanDBKey[] keys = extendedKey.getAppointmentParameters().getTreatmentPlanKeys();
        // Scans from the end. When a stored key equals planKey, the passed object takes that slot
        // and the method stops.
        for (int i = keys.length -1; i >= 0; i--) {  //backwards version!
            if (keys[i].equals(planKey)) {
                keys[i] = planKey;
                sLastAccessedPatientKey = extendedKey;
                return;
            }
        }
        updateKeyAddTreatmentPlan(key, planKey);
    }

    /**
     * Replaces the whole unappointed task array with the one given.
     */
    public static void updateKey(PatientDBKey key, TaskExtendedDBKey[] unappointedTaskKeys) {
        PatientExtendedDBKey extendedKey = getActivePatientKey(key);
        if (extendedKey == null) {
            return;
        }

        extendedKey.getAppointmentParameters().setUnappointedTaskKeys(unappointedTaskKeys);
        sLastAccessedPatientKey = extendedKey;
    }
    
    /**
     * If a stored task equals taskKey, taskKey replaces it in place. Otherwise taskKey is appended
     * by copying into an array one longer: with 3 tasks and no match, newKeys has length 4 and
     * taskKey goes at index 3. The last accessed key is set in both cases.
     */
    public static void updateKeyAddTask(PatientDBKey key, TaskExtendedDBKey taskKey) {
        PatientExtendedDBKey extendedKey = getActivePatientKey(key);
        if (extendedKey == null) {
            return;
        }

        PatientAppointmentParametersValue apptParms = extendedKey.getAppointmentParameters();
        TaskExtendedDBKey[] keys = apptParms.getUnappointedTaskKeys();
        
        //search for and replace the key value if it is already present
        boolean found = false;
        for (int i = keys.length-1; i >= 0 && !found; i--) {  //backwards version!
            if (keys[i].equals(taskKey)) {
                keys[i] = taskKey;
                found = true;
            }
        }  
        
        if (!found) {
            TaskExtendedDBKey [] newKeys = new TaskExtendedDBKey[keys.length + 1];
            System.arraycopy(keys, 0, newKeys, 0, keys.length);
            newKeys[keys.length] = taskKey;
            apptParms.setUnappointedTaskKeys(newKeys);
        }
        sLastAccessedPatientKey = extendedKey;
    }
    
    /**
     * Removes the last entry equal to taskKey by copying the parts before and after it into an
     * array one shorter. For example, with 5 keys and a match at i = 2, indices 0 and 1 are
     * copied, then indices 3 and 4 move to 2 and 3 (5 - 3 = 2 elements). The break means only one
     * match is removed, and the last accessed key is set even when nothing matched.
     */
    public static void updateKeyRemoveTask(PatientDBKey key, TaskDBKey taskKey) {
        PatientExtendedDBKey extendedKey = getActivePatientKey(key);
        if (extendedKey == null) {
            return;
        }
        
       PatientAppointmentParametersValue apptParms = extendedKey.getAppointmentParameters();
       TaskExtendedDBKey[] keys = apptParms.getUnappointedTaskKeys();
       
        int i;
        for (i = keys.length-1; i >= 0; i--) {
            if (keys[i].equals(taskKey)) {
                TaskExtendedDBKey[] newKeys = new TaskExtendedDBKey[keys.length-1];
                System.arraycopy(keys, 0, newKeys, 0, i);
                System.arraycopy(keys, i+1, newKeys, i, keys.length-(i+1));
                apptParms.setUnappointedTaskKeys(newKeys);
                break;
            }
        }
        sLastAccessedPatientKey = extendedKey;
    }
    
    
    /**
     * Closed plans are never added. If the plan is already in the active list, nothing changes,
     * not even the last accessed key. Otherwise the plan is appended to the active list and
     * becomes the most recent plan.
     */
    public static void updateKeyAddTreatmentPlan(PatientDBKey key, TreatmentPlanDBKey planKey) {
        
        if (planKey.isClosed(new DayDate(new Date()))) {
            return;
        }
        
        PatientExtendedDBKey extendedKey = getActivePatientKey(key);
        if (extendedKey == null) {
            return;
        }
     
       PatientAppointmentParametersValue apptParms = extendedKey.getAppointmentParameters();
       TreatmentPlanDBKey[] keys = apptParms.getTreatmentPlanKeysActive();

        for (int i = keys.length -1; i >= 0; i--) {
            if (keys[i].equals(planKey)) {
                //already present, nothing to add
                return;
            }
        }

        TreatmentPlanDBKey [] newKeys = new TreatmentPlanDBKey[keys.length+1];
        System.arraycopy(keys, 0, newKeys, 0, keys.length);
        newKeys[newKeys.length-1] = planKey;
        apptParms.setTreatmentPlanKeys(newKeys);
        apptParms.setMostRecentTreatmentPlanKey(planKey);
        
        sLastAccessedPatientKey = extendedKey;
    }

    /**
     * Removes the plan from the active list, then sets the most recent plan to the new last
     * element, or to null when the list becomes empty. For example, removing C from active plans
     * [A, B, C] leaves [A, B], and B becomes the most recent plan.
     */
    public static void updateKeyRemoveTreatmentPlan(PatientDBKey key, TreatmentPlanDBKey planKey) {
        PatientExtendedDBKey extendedKey = getActivePatientKey(key);
        if (extendedKey == null) {
            return;
        }
       PatientAppointmentParametersValue apptParms = extendedKey.getAppointmentParameters();
       TreatmentPlanDBKey[] keys = apptParms.getTreatmentPlanKeysActive();

        int i;
        for (i = keys.length-1; i>=0; i--) {
            if (keys[i].equals(planKey)) {
                TreatmentPlanDBKey[] newKeys = new TreatmentPlanDBKey[keys.length-1];
                System.arraycopy(keys, 0, newKeys, 0, i);
                System.arraycopy(keys, i+1, newKeys, i, keys.length-(i+1));
                apptParms.setTreatmentPlanKeys(newKeys);
                if (newKeys.length > 0) {
                    apptParms.setMostRecentTreatmentPlanKey(newKeys[newKeys.length-1]);
                } else {
                    apptParms.setMostRecentTreatmentPlanKey(null);
                }                
                sLastAccessedPatientKey = extendedKey;
                return;
            }
        }
        sLastAccessedPatientKey = extendedKey;
    }
    
    public static RequestResponse getAppointmentsForTreatmentPlan(TreatmentPlanDBKey planKey) {
        RequestResponse response = SchedulingClient.issueRequest(new PatientCRG.ReadAppointmentsForTreatmentPlanCR(planKey));
        return response;
    }
    
    public static RequestResponse getWorkOrdersForTreatmentPlan(TreatmentPlanDBKey planKey) {
        RequestResponse response = SchedulingClient.issueRequest(new PatientCRG.ReadWorkOrdersForTreatmentPlanCR(planKey));
        return response; 
    }
    
    public static RequestResponse getAppointmentsForPatient(PatientDBKey patientKey, DayDateTime startDayTime, DayDateTime endDayTime) {
        RequestResponse response = SchedulingClient.issueRequest(new PatientCRG.ReadAppointmentsForPatientCR(patientKey, startDayTime, endDayTime));
        return response; 
    }
    
    public static RequestResponse getManagingProfessional(TreatmentPlanDBKey planKey) {
        RequestResponse response = SchedulingClient.issueRequest(new PatientCRG.ReadManagingProfessionalCR(planKey));
        return response;
    }  
    
    /**
     * Builds, once, a key with ID -1 that is used as the ClientCache key for the whole array of
     * measure types; later calls return the same object.
     */
    private static DBKey getQuantityMeasureTypeCacheKey() { 
        if (sQuantityMeasureTypeCacheKey == null) {   //lazily created, not synchronized
            sQuantityMeasureTypeCacheKey = new ProcedureQuantityMeasureTypeDBKey(-1);
        }
        return sQuantityMeasureTypeCacheKey;
    }
    
    /**
     * Returns the cached array when ClientCache reports it current; otherwise reads it again
     * through reloadProcedureQuantityMeasureTypes.
     */
    public static ProcedureQuantityMeasureType[] getProcedureQuantityMeasureTypes() {
        if (sCache.needToAccessServer(getQuantityMeasureTypeCacheKey())) {
            return reloadProcedureQuantityMeasureTypes();
        } else {
            return (ProcedureQuantityMeasureType[])sCache.getItem(getQuantityMeasureTypeCacheKey(), true);
        }
    }
    
    /**
     * Keeps each type whose test for ACTIVE equals isActive. True selects active types, and false
     * selects every type with any other status. The order of the full array is preserved.
     */
    public static ProcedureQuantityMeasureType[] getProcedureQuantityMeasureTypes(boolean isActive) {
        List<ProcedureQuantityMeasureType> list = new LinkedList<ProcedureQuantityMeasureType>();
        ProcedureQuantityMeasureType[] types = getProcedureQuantityMeasureTypes();
        for (int i = 0; i < types.length; i++) {
            if (types[i].getArchiveStatus().equals(ArchiveStatus.ACTIVE)==isActive) {
                list.add(types[i]);
            }
        }
        ProcedureQuantityMeasureType[] selectedTypes = list.toArray(new ProcedureQuantityMeasureType[list.size()]);
        return selectedTypes;
    }
    
    public static ProcedureQuantityMeasureTypeDBKey[] getProcedureQuantityMeasureTypeKeys(boolean isActive) {
        return getProcedureQuantityMeasureTypeKeys(getProcedureQuantityMeasureTypes(isActive));
    }
    
    
    public static ProcedureQuantityMeasureTypeDBKey[] getProcedureQuantityMeasureTypeKeys() {
        return getProcedureQuantityMeasureTypeKeys(getProcedureQuantityMeasureTypes());
    }
    
    /**
     * A null array gives an empty key array. Otherwise each type maps to its own key at the same
     * index.
     */
    private static ProcedureQuantityMeasureTypeDBKey[] getProcedureQuantityMeasureTypeKeys(ProcedureQuantityMeasureType[] types) {
        if (types == null) return new ProcedureQuantityMeasureTypeDBKey[0];
        ProcedureQuantityMeasureTypeDBKey[] keys = new ProcedureQuantityMeasureTypeDBKey[types.length];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = types[i].getDBKey();
        }
        return keys;
    }
    
    private static ProcedureQuantityMeasureType[] reloadProcedureQuantityMeasureTypes() {
        return (ProcedureQuantityMeasureType[])sCache.reloadCacheItem(getQuantityMeasureTypeCacheKey(), true, new ProcedureQuantityMeasureType[0]);        
    }
    
    public static RequestResponse getProcedureQuantityMeasureType(ProcedureQuantityMeasureTypeDBKey key) {
        return SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(key));
    }
    
    /**
     * The create and update calls forward a request the caller has already built. The read and
     * delete calls build a generic object request from the key.
     */
    public static RequestResponse createProcedureQuantityMeasureType(PatientCRG.CreateProcedureQuantityMeasureTypeCR cr) {
        RequestResponse response = SchedulingClient.issueRequest(cr);    
        return response;
    }
    
    public static RequestResponse updateProcedureQuantityMeasureType(PatientCRG.UpdateProcedureQuantityMeasureTypeCR cr) {
        RequestResponse response = SchedulingClient.issueRequest(cr);
        return response;
    }
    
    public static RequestResponse deleteProcedureQuantityMeasureType(ProcedureQuantityMeasureTypeDBKey key) {
        RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.DeleteObjectCR(key));
        return response;
    }
}
