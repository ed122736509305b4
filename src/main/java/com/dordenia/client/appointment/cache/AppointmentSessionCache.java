/*
 * Keeps appointments in one shared map keyed by each appointment's DB key, created on the first
 * call to getInstance and emptied by clear.
 */
package com.dordenia.client.appointment.cache;

import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentDBKey;

import java.util.HashMap;
import java.util.Map;

public final class AppointmentSessionCache {
    
    private static AppointmentSessionCache instance = null;
    private Map<AppointmentDBKey, Appointment> appointments = null;
    
    private AppointmentSessionCache() {
        this.appointments = new HashMap<AppointmentDBKey, Appointment>();
    }
    
    public final static synchronized AppointmentSessionCache getInstance() {
        if (instance == null) {
            instance = new AppointmentSessionCache();
        }
        
        return instance;
    }
    
    public void clear() {
        this.appointments.clear();
    }
    
    /**
     * Keyed by appointment.getDBKey(), so an appointment with an existing key replaces the earlier
     * entry; a null appointment throws NullPointerException.
     */
    public void put(Appointment appointment) {
        this.appointments.put(appointment.getDBKey(), appointment);
    }
    
    public Appointment get(AppointmentDBKey key) {
        return this.appointments.get(key);
    }
    
    /**
     * Returns the removed appointment, or null when the key was absent.
     */
    public Appointment remove(AppointmentDBKey key) {
        return this.appointments.remove(key);
    }
    
    public boolean contains(AppointmentDBKey key) {
        return this.appointments.containsKey(key);
    }
    
    /**
     * Matches by the appointment's key rather than object identity, so a different object with the
     * same key counts as contained.
     */
    public boolean contains(Appointment appointment) {
        return this.appointments.containsKey(appointment.getDBKey());
    }

}
