/*
 * Limits the appointment cache to two days and records a lookup of day 5 that is never loaded. It
 * then adds loaded days 6, 7 and 8. Trimming must evict day 6 and keep days 7 and 8, so the
 * unloaded lookup does not count toward the maximum.
 */
package com.dordenia.client.appointment;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.appointment.AppointmentCacheID;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.DayDate;

/**
 * Days that were looked up but never loaded must not take part in trimming the cache.
 */
class DailyAppointmentCacheTest {

	private static AppointmentCacheID id(int day) {
		return new AppointmentCacheID(new DayDate(2026, 1, day), new ResourceDBKey(7), new ClinicLocationDBKey(3));
	}

	@Test
	void missedFetchDoesNotKeepCacheAboveMaximum() throws Exception {
		// The maximum size is static and shared, so it is saved here and restored in the finally
		// block to keep it from leaking into other tests.
		int oldMax = DailyAppointmentCache.getMaximumSize();
		DailyAppointmentCache.initialize(2);
		try {
			DailyAppointmentCache cache = new DailyAppointmentCache();
			// Day 5 is looked up but never added, so it exists only as a miss.
			cache.fetchAppointments(id(5));
			for (int day = 6; day <= 8; day++) {
				// The short sleep separates the adds in time, so day 6 is clearly the oldest
				// loaded day.
				Thread.sleep(5);
				cache.addAppointments(new DailyAppointment(id(day), null));
			}
			assertFalse(cache.hasLoaded(id(6)));
			assertTrue(cache.hasLoaded(id(7)));
			assertTrue(cache.hasLoaded(id(8)));
		} finally {
			DailyAppointmentCache.initialize(oldMax);
		}
	}
}
