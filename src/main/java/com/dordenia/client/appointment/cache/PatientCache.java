/*
 * Records which patients were accessed, holding one entry per patient key stamped with the time of
 * its last put, and keeps the list sorted newest first. put re-stamps or adds an entry and then
 * re-sorts; contains checks for a key, and contents returns the keys in that recency order.
 */
package com.dordenia.client.appointment.cache;

import com.dordenia.remote.patient.PatientDBKey;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class PatientCache {
    private class PatientCacheEntry implements Comparable<PatientCacheEntry> {
        String accessDate;
        PatientDBKey patientKey;
        
        @Override
        public int compareTo(PatientCacheEntry other) {
            // Stamps are zero-padded yyyy-MM-dd-HH-mm-ss strings, so string order matches time
            // order, and negating the result puts later times first; two puts in the same second
            // give equal stamps, and the stable sort keeps their existing order.
            return accessDate.compareTo(other.accessDate) * (-1);
        }
    }
    
    private static PatientCache instance = null;
    private List<PatientCacheEntry> cache = new ArrayList<PatientCacheEntry>();
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    
    private PatientCache() {
        
    }
    
    public static PatientCache getInstance() {
        if (instance == null) {
            instance = new PatientCache();
        }
        
        return instance;
    }
    
    /**
     * An existing entry is re-stamped rather than duplicated, so each key appears at most once in
     * the list.
     */
    public void put(PatientDBKey patientKey) {
        PatientCacheEntry cacheEntry = find(patientKey);
        if (cacheEntry == null) {
            cacheEntry = new PatientCacheEntry();
            cacheEntry.patientKey = patientKey;
            cache.add(cacheEntry);
        }
        cacheEntry.accessDate = formatter.format(new Date());
        
        // most recently accessed entries first
        Collections.sort(cache);
    }
    
    /**
     * Linear scan using equals on the stored keys; returns the first match, or null when no entry
     * matches.
     */
    private final PatientCacheEntry find(PatientDBKey patientKey) {
        PatientCacheEntry entry = null;
        
        for (int i = 0; i < instance.cache.size(); i++) {
            PatientCacheEntry cacheEntry = instance.cache.get(i);
            if (cacheEntry.patientKey.equals(patientKey)) {
                entry = cacheEntry;
                break;
            }
        }
        
        return entry;
    }
    
    public boolean contains(PatientDBKey patientKey) {
        boolean isCached = false;
        
        for (int i = 0; i < instance.cache.size(); i++) {
            PatientDBKey cachedPatientKey = instance.cache.get(i).patientKey;
            if (cachedPatientKey.equals(patientKey)) {
                isCached = true;
                break;
            }
        }
        
        return isCached;
    }
    
    /**
     * Returns a new list in the newest-first order left by the last sort, so callers can change it
     * without touching the cache.
     */
    public List<PatientDBKey> contents() {
        List<PatientDBKey> patients = new ArrayList<PatientDBKey>();
        
        for (int i = 0; i < cache.size(); i++) {
            patients.add(cache.get(i).patientKey);
        }
        
        return patients;
    }
}
