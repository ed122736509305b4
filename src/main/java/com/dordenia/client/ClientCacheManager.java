/*
 * Starts background loading of frequently used client data and clears the client cache.
 * preloadCaches hands each loader to its own new thread, and each loader only calls into a client
 * class. clearCaches empties the shared ClientCache while keeping the logged-on clinic. Both
 * methods and getInstance synchronize on the class or instance, so a clear and a preload never
 * overlap in their calling code. The loader threads themselves run on unsynchronized.
 */
package com.dordenia.client;

import com.dordenia.client.billing.BillingClient;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.appointment.AppointmentChargeTranDBKey;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.form.FormEntryDBKey;
import com.dordenia.remote.patient.AppointmentProcedureDBKey;
import com.dordenia.remote.patient.BodyAreaCodeDBKey;
import com.dordenia.remote.patient.DischargeReasonCodeDBKey;
import com.dordenia.remote.patient.IcdCodeDBKey;
import com.dordenia.remote.patient.InjuryNatureCodeDBKey;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.resource.ScheduleTimeRevisionDBKey;

/**
 * Class used to populate the cache with frequently used objects.
 */
public final class ClientCacheManager
	{

	/**
	 * Created lazily on first getInstance call; the private constructor means this is the only
	 * instance.
	 */
	private static ClientCacheManager sInstance = null;

	private ClientCacheManager()
		{
		}

	/**
	 * Synchronized so two threads making the first call cannot each create an instance.
	 */
	public static synchronized ClientCacheManager getInstance()
		{
		if (sInstance == null)
			{
			sInstance = new ClientCacheManager();
			}
		return sInstance;
		}

	/**
	 * Creates threads to load caches in background.
	 */
	public synchronized void preloadCaches()
		{
		// Seven threads are started and none is joined, so this returns at once and the loads
		// finish in no set order. Each further call starts seven more threads.
		new Thread(new PatientCacheLoader()).start();
		new Thread(new ProcedureCodesCacheLoader()).start();
		new Thread(new ScheduleAnnotationsCacheLoader()).start();
		new Thread(new PaymentTypeKeysCacheLoader()).start();
		new Thread(new AppointmentBookPermissionsCacheLoader()).start();
		new Thread(new CodeTypesCacheLoader()).start();
		new Thread(new LicensingBodiesCacheLoader()).start();
		}

	public synchronized void clearCaches()
		{
		PatientClient.clearActivePatientKeys();
		// The clinic comes only with the log-on response, so it is kept across the clear.
		com.dordenia.remote.clinic.Clinic clinic = com.dordenia.client.clinic.ClinicClient.getClinic();
		// The clinic is read before the clear and restored after it. ClientCache.clear empties the
		// map without notifying cache listeners, unlike ClientCache.reload.
		ClientCache.getCache().clear();
		com.dordenia.client.clinic.ClinicClient.setClinic(clinic);
		}

	/**
	 * Inner classes rather than static nested ones, so each loader holds a reference to the
	 * manager instance.
	 */
	private class PatientCacheLoader implements Runnable
		{
		public void run()
			{
			PatientClient.getActivePatientKeys();
			}
		}

	private class ProcedureCodesCacheLoader implements Runnable
		{
		public void run()
			{
			UtilityClient.getCodeTypes(new ProcedureCodeDBKey(), true, true);
			}
		}

	private class ScheduleAnnotationsCacheLoader implements Runnable
		{
		public void run()
			{
			UtilityClient.getAppointmentScheduleAnnotations(true);
			}
		}

	private class PaymentTypeKeysCacheLoader implements Runnable
		{
		public void run()
			{
			BillingClient.getPaymentTypeKeys();
			}
		}

	private class AppointmentBookPermissionsCacheLoader implements Runnable
		{
		public void run()
			{
			// Read, create and update permissions are checked in that order on one thread. The
			// patient key type is checked for both read and update.
			UtilityClient.checkAuthForRead(
				new IDBKey[]
					{
						new FormEntryDBKey(),
						new ProcedureCodeDBKey(),
						new AppointmentProcedureDBKey(),
						new PatientDBKey() });
			UtilityClient.checkAuthForCreate(
				new IDBKey[]
					{
						new AppointmentChargeTranDBKey(),
						new ScheduleTimeRevisionDBKey() });
			UtilityClient.checkAuthForUpdate(
				new IDBKey[]
					{ new PatientDBKey(), new AppointmentDBKey() });
			}
		}

	private class CodeTypesCacheLoader implements Runnable
		{
		public void run()
			{
			// These four code types load one after another on a single thread, while procedure
			// codes get a thread of their own.
			UtilityClient.getCodeTypes(new IcdCodeDBKey(), true,true);
			UtilityClient.getCodeTypes(new BodyAreaCodeDBKey(), true,true);
			UtilityClient.getCodeTypes(new InjuryNatureCodeDBKey(), true,true);
			UtilityClient.getCodeTypes(
				new DischargeReasonCodeDBKey(), true, true);
			}
		}

	private class LicensingBodiesCacheLoader implements Runnable
		{
		public void run()
			{
			ResourceClient.getLicensingBodies();
			}
		}

	}
