package com.dordenia.server.manager;
import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.AppointmentP;
import com.dordenia.persist.clinic.ChargeTranP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.EAgentP;
import com.dordenia.persist.clinic.EntityP;
import com.dordenia.persist.clinic.FunderCoverageResourceTypeLimitP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.FunderTransferP;
import com.dordenia.persist.clinic.FunderTreatmentLimitP;
import com.dordenia.persist.clinic.InvoiceAdviceP;
import com.dordenia.persist.clinic.InvoiceDocumentP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PayPlanCoverageResourceTypeLimitP;
import com.dordenia.persist.clinic.PayPlanP;
import com.dordenia.persist.clinic.PayPlanTreatmentLimitP;
import com.dordenia.persist.clinic.PhoneNumberP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.TaskP;
import com.dordenia.persist.clinic.TaxTranTypeP;
import com.dordenia.persist.clinic.TransferTranP;
import com.dordenia.persist.clinic.TreatmentPlanP;
import com.dordenia.remote.appointment.AppointmentQueryValue;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.CoverageLimit;
import com.dordenia.remote.billing.Funder;
import com.dordenia.remote.billing.GLAccountNumber;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.PayPlanDBKey;
import com.dordenia.remote.billing.TaxType;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.util.DBEvent;
import com.dordenia.remote.util.IResponseMessage;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.mandatory.rulesets.PaymentPlanMandatoryFieldsRuleSet;
import com.dordenia.remote.workflow.Task;
import com.dordenia.server.ClientSession;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.database.IDBSafeCommand;
import com.dordenia.server.database.IDBUpdateCommand;
import com.matisse.MtDatabase;

import java.security.AccessController;
import java.util.Date;
import java.util.List;

/**
 * Server-side billing operations. Each public method wraps its work in a DBManager transaction
 * command and returns transient copies. The static TIP method expects to be called inside a
 * transaction that is already running.
 */
public class BillingManagerLocal {

    private DBManager mDBManager;

    //TIP = Run in Transaction
    static PayPlanP createPayPlanTIP(
        MtDatabase db,
        DBManager manager,
        ClinicDBKey clinicKey,
        BillingCRG.CreatePaymentPlanCR cr)
        throws PersistenceException
{
        // Must run inside a transaction with db as the current database. Every lookup and created
        // object uses clinicKey.
        PatientP patient =
            (PatientP) UtilityManagerLocal.getObjectTIP(db, clinicKey, cr.getPatientKey());
        FunderP funder =
            (FunderP) UtilityManagerLocal.getObjectTIP(db, clinicKey, cr.getFunderKey());

        PayPlanCoverageResourceTypeLimitP[] resourceTypeLimits =
            createPayPlanResourceTypeLimits(db, clinicKey, cr.getLimits().getResourceTypeLimits());
        PayPlanTreatmentLimitP[] treatmentLimits =
            createPayPlanTreatmentLimits(db, clinicKey, cr.getLimits().getTreatmentLimits());

        PatientP planHolder =
            (PatientP) UtilityManagerLocal.getObjectTIP(
                db,
                clinicKey,
                cr.getPlanHolderKey());
        ResourceP adjuster =
            (ResourceP) UtilityManagerLocal.getObjectTIP(
                db,
                clinicKey,
                cr.getAdjusterKey());

        PhoneNumberP[] adjusterPhones =
            UtilityManagerLocal.createPhoneNumbersTIP(db, clinicKey, cr.getAdjusterPhones());
        int adjusterDefaultPhoneIndex =
            UtilityManagerLocal.getDefaultPhoneNumberIndex(cr.getAdjusterPhones());

        // The plan ID is drawn only after every referenced object, limit and phone number has been
        // resolved.
        int payPlanKeyID = manager.getNextID(clinicKey, "PayPlanP");
 //create payment plan
        PayPlanP newOne =
            new PayPlanP(
                db,
                clinicKey,
                payPlanKeyID,
                cr,
                patient,
                funder,
                resourceTypeLimits,
                treatmentLimits,
                planHolder,
                adjuster,
                adjusterPhones,
                adjusterDefaultPhoneIndex);

        // The patient's last activity date becomes the new plan's creation time.
        patient.updateLastActivityDate(newOne.getCreationTimeDate());

        if (cr.isAddPlanToMostRecentTreatmentPlan()) {
//add new payment plan to most recent open treatment plan
            TreatmentPlanP[] tPlans = patient.getTreatmentPlans();
            TreatmentPlanP mostRecentPlan = null;
            for (int i = 0; i < tPlans.length; i++) {
                TreatmentPlanP nextPlan = tPlans[i];
                if (nextPlan.getClosedDay() == null) {
                    // Picks the open plan with the latest opening date. When two dates are equal,
                    // the one earlier in the array wins because the comparison is strict.
                    if (mostRecentPlan == null
                        || nextPlan.getDateOpened() > mostRecentPlan.getDateOpened()) {
                        mostRecentPlan = nextPlan;
                    }
                }
            }
            if (mostRecentPlan == null) {
                // With no open treatment plan the request is refused with code 5, even though the
                // new plan has already been constructed by this point.
                throw new PersistenceException(5);
            }
            mostRecentPlan.addPayPlan(newOne);

 //validate the new payment plan against the funder's e-agent for the
            //patient's clinic location
            EAgentP eAgent =
                newOne.getFunder().getEAgentForLocation(mostRecentPlan.getPatient().getClinicLocation());
            // Only plans being added to a treatment plan are checked against an e-agent. Plans
            // created without one skip this validation.
            if (eAgent != null) {
                List<IResponseMessage> errorMsgs = validatePlanForEAgent(newOne, mostRecentPlan, eAgent);
                // Any single message refuses the whole plan, and all messages are returned
                // together in the response.
                if (errorMsgs.size() > 0) {
                    RequestResponse response =
                        new RequestResponse(
                            (IResponseMessage[]) errorMsgs.toArray(
                                new IResponseMessage[errorMsgs.size()]));
                    throw new PersistenceException(response);
                }
            }
            // Appointment update events are published only when the plan was attached to a
            // treatment plan.
            AppointmentManagerLocal.publishAppointmentUpdateEventsTIP(
                patient,
                manager);
        }

        PaymentPlanMandatoryFieldsRuleSet ruleSet = createMandatoryFieldsRulsetChain(patient);
        PayPlan plan = newOne.getTransient();
        // The plan counts as having valid mandatory information only when the rule set returns no
        // messages.
        plan.setValidMandatoryInformation(ruleSet.isValid(plan).size() == 0);

        return newOne;
    }

    public BillingManagerLocal(DBManager dbManager) {
        mDBManager = dbManager;
    }

    private DBManager getDBManager() {
        return mDBManager;
    }

    //Create Funder
    public Funder createFunder(final BillingCRG.CreateFunderCR cr)
        throws PersistenceException
    {
        IDBOtherCommand com1 = new IDBOtherCommand() {
            public Object execute(DBManager manager)
                throws PersistenceException
{
                MtDatabase db = (MtDatabase) manager.getCurrentDB();
                ClinicDBKey clinicKey = cr.getClinicKey();
                PhoneNumberP[] phoneNumbersP =
                    UtilityManagerLocal.createPhoneNumbersTIP(db, clinicKey, cr.getPhoneNumbers());
                FunderCoverageResourceTypeLimitP[] rtLimitsP =
                    createFunderResourceTypeLimits(db, clinicKey, cr.getDefaultLimits().getResourceTypeLimits());
                FunderTreatmentLimitP[] tLimitsP =
                    createFunderTreatmentLimits(db, clinicKey, cr.getDefaultLimits().getTreatmentLimits());
                int defaultPhoneIndex =
                    UtilityManagerLocal.getDefaultPhoneNumberIndex(cr.getPhoneNumbers());
                int nextID = manager.getNextID(clinicKey, "FunderP");
 //create FunderP
                FunderP newOne =
                    new FunderP(clinicKey, nextID, cr, phoneNumbersP, defaultPhoneIndex, rtLimitsP, tLimitsP, manager);
                //add the new funder to the recent list of the user's default entry location
                ClinicLocationDBKey userLocationKey =
                    ClientSession.getUserDefaultEntryLocationDBKeyByThread();
                // The location comes from the session bound to the current thread, so this must
                // run on the calling user's thread.
                ClinicLocationP.addToRecentList(db, userLocationKey, newOne);
                Funder funder = newOne.getTransient();
                // Event code 1 is used for creation here and in createTaxType; the update methods
                // use 2.
                DBEvent event =
                    new DBEvent(1, clinicKey, funder.getDBKey(), funder, true);
                // Saved against the current thread, as in every method of this class.
                manager.getPublisher().saveEventByThread(event);
                return funder;
            } //method end
        }; //inner class end

        Funder funder = (Funder) getDBManager().executeOtherTransaction(com1);
        return funder;
    } //method

    //update Funder
    public Funder updateFunder(final BillingCRG.UpdateFunderCR cr)
        throws PersistenceException
    {

        final ClinicDBKey clinicKey = cr.getClinicKey();
        final Funder funder = cr.getFunder();
        IDBUpdateCommand com1 = new IDBUpdateCommand() {

            FunderP mCurrentP = null;

            public Object execute(DBManager manager)
                throws PersistenceException
{
                MtDatabase db = (MtDatabase) manager.getCurrentDB();
                PhoneNumberP[] phones =
                    UtilityManagerLocal.createPhoneNumbersTIP(db, clinicKey, funder.getPhoneNumbers());

                int defaultPhoneIndex =
                    UtilityManagerLocal.getDefaultPhoneNumberIndex(funder.getPhoneNumbers());

                CoverageLimit defaultLimits = funder.getDefaultPaymentPlanLimits();
                FunderCoverageResourceTypeLimitP[] rtLimitsP =
                    createFunderResourceTypeLimits(
                        db,
                        clinicKey,
                        defaultLimits.getResourceTypeLimits());
                FunderTreatmentLimitP[] tLimitsP =
                    createFunderTreatmentLimits(
                        db,
                        clinicKey,
                        defaultLimits.getTreatmentLimits());
                // update the Funder
                getCurrent(db).update(
                    funder,
                    phones,
                    defaultPhoneIndex,
                    rtLimitsP,
                    tLimitsP,
                    manager);
 
                ClinicLocationDBKey userLocationKey = ClientSession.getUserDefaultEntryLocationDBKeyByThread();
                // Adds the updated funder to the recent list, just as creation does.
                ClinicLocationP.addToRecentList(db, userLocationKey, getCurrent(db));
                         
                Funder updatedFunder = getCurrent(db).getTransient();
                DBEvent event =
                    new DBEvent(
                        2,
                        clinicKey,
                        updatedFunder.getDBKey(),
                        updatedFunder, true);
                manager.getPublisher().saveEventByThread(event);
                return updatedFunder;
            }

            // Looked up once and cached, so the update, the recent-list entry and the returned
            // copy all use the same stored funder.
            private FunderP getCurrent(MtDatabase db)throws PersistenceException 
{
                if (mCurrentP == null) {
                    mCurrentP =
                        (FunderP) FunderP.lookupId(
                            db,
                            clinicKey,
                            funder.getID());
                }
                return mCurrentP;
            }

            // Together with getPreviousChangeTime, this lets the manager compare the stored
            // funder's last change time with the timestamp on the funder the client sent.
            public long getCurrentChangeTime(MtDatabase db)
                throws PersistenceException
{
                return getCurrent(db).getLastChangeTime();
            }

            public long getPreviousChangeTime() {
                // Taken from the client's copy, not from the stored funder.
                return funder.getChangeTimeStamp().getTime();
            }

            public void clearLocalMembers()
            {
                // Dropping the cached funder makes the next getCurrent look it up again in the
                // database then current.
                mCurrentP = null;
            }
        }; //end inner class
        Funder updatedFunder = (Funder) getDBManager().executeUpdateTransaction(com1);
        return updatedFunder;
    } //method

    public TaxType createTaxType(final BillingCRG.CreateTaxTypeCR cr)
        throws PersistenceException
    {
        final ClinicDBKey clinicKey = cr.getClinicKey();

        IDBOtherCommand com1 = new IDBOtherCommand() {
            public Object execute(DBManager manager)
                throws PersistenceException
{
                MtDatabase db = (MtDatabase) manager.getCurrentDB();
                String name = cr.getTypeName();
                double rate = cr.getRate();
                GLAccountNumber glRevenueAccount = cr.getGLRevenueAccount();
                GLAccountNumber glRefundAccount = cr.getGLRefundAccount();

                int nextID = manager.getNextID(clinicKey, "TaxTranTypeP");
                TaxTranTypeP newOne =
                    new TaxTranTypeP(
                        db,
                        clinicKey,
                        nextID,
                        name,
                        rate,
                        glRevenueAccount,
                        glRefundAccount);
                TaxType type = newOne.getTransient();
                DBEvent event =
                    new DBEvent(1, clinicKey, type.getDBKey(), type, true);
                manager.getPublisher().saveEventByThread(event);
                return type;
            }
        };
        TaxType type = (TaxType) getDBManager().executeOtherTransaction(com1);
        return type;
    } //method

    public TaxType updateTaxType(final BillingCRG.UpdateTaxTypeCR cr)
        throws PersistenceException
    {
        final TaxType taxType = cr.getTaxType();
        IDBUpdateCommand com1 = new IDBUpdateCommand() {
            TaxTranTypeP mCurrentP = null;
            public Object execute(DBManager manager)
                throws PersistenceException
{
                MtDatabase db = (MtDatabase) manager.getCurrentDB();
                String name = taxType.getName();
                double rate = taxType.getRate();
                GLAccountNumber glRevAccount = taxType.getGLRevenueAccount();
                GLAccountNumber glRefAccount = taxType.getGLRefundAccount();
 //modify TaxType
                getCurrent(db).update(name, rate, glRevAccount, glRefAccount);

                // Taken after the update, so the copy carries the new values and change time.
                TaxType type = getCurrent(db).getTransient();
                DBEvent event =
                    new DBEvent(2, cr.getClinicKey(), type.getDBKey(), type, true);
                manager.getPublisher().saveEventByThread(event);
                return type;
            }//method
			private TaxTranTypeP getCurrent(MtDatabase db)
			    throws PersistenceException
    {
				// Cached for the same reason as in updateFunder: update and returned copy share
				// one stored tax type.
				if ( mCurrentP==null )
			    { 
			       mCurrentP = (TaxTranTypeP) TaxTranTypeP.lookupId(
		                                       db, 
			                                    cr.getClinicKey(),
			                                    taxType.getID());
		        }
		        return mCurrentP;
			}
			
			public long getCurrentChangeTime(MtDatabase db)
					throws PersistenceException
    {
				return getCurrent(db).getLastChangeTime();
			}

			public long getPreviousChangeTime()
    {
				return taxType.getChangeTimeStamp().getTime();
			}
			
			public void clearLocalMembers()
			    { 
			       mCurrentP = null;
		        }
			
		}; //inner class
		TaxType type  = (TaxType) getDBManager().executeUpdateTransaction(com1);
		return type;
	} //update tax type

	public AppointmentQueryValue[] getUnpostedAppointmentsForPatient(final BillingCRG.ReadUnpostedAppointmentsForPatientCR cr)
			throws PersistenceException {
		IDBSafeCommand com1 = new IDBSafeCommand() {
			public Object execute(DBManager manager) {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();
				try {
					PatientP patientP = (PatientP) PatientP.lookupId(db,
							cr.getClinicKey(), cr.getPatientKey().getID());
					ItemPermission p = new ItemPermission(AppointmentP.class
							.getName(), "readByPatient", patientP);
					// A refused permission throws a SecurityException, which the catch below does
					// not handle, so it reaches the caller.
					AccessController.checkPermission(p);
					AppointmentP[] appts = getUnpostedAppointmentsTIP(patientP);
					AppointmentQueryValue[] queryValues = new AppointmentQueryValue[appts.length];
					Patient patient = patientP.getTransient();
					for (int i = 0; i < appts.length; i++) {
						AppointmentP nextAppt = appts[i];
						queryValues[i] = new AppointmentQueryValue(nextAppt
								.getTransient(), patient, nextAppt
								.getTotalProcedurePrice());
					}
					return queryValues;
				}
				catch (PersistenceException e) {
					// A lookup failure returns an empty array, so callers cannot tell an unknown
					// patient from one with nothing unposted.
					return new AppointmentQueryValue[0];
				}
			}
		};
		// Runs read-only; nothing in the command writes.
		return (AppointmentQueryValue[]) getDBManager()
				.executeReadOnlyTransaction(com1);
	}

	public Task[] getUnpostedTasksForPatient(final BillingCRG.ReadUnpostedTasksForPatientCR cr)
			throws PersistenceException {
		IDBSafeCommand com1 = new IDBSafeCommand() {
			public Object execute(DBManager manager) {
                                MtDatabase db = (MtDatabase) manager.getCurrentDB();
				try {
					PatientDBKey patientKey = cr.getPatientKey();
					PatientP patientP = (PatientP) PatientP.lookupId(
							db, cr.getClinicKey(), patientKey.getID());
					ItemPermission p = new ItemPermission(TaskP.class.getName(),
							"readByPatient", patientP);
					// A refused permission is a SecurityException and passes the catch below.
					AccessController.checkPermission(p);
					TaskP[] tasksP = getUnpostedTasksTIP(patientP);
					Task[] tasks = new Task[tasksP.length];
					for (int i = 0; i < tasksP.length; i++) {
						tasks[i] = tasksP[i].getTransient();
					}
					return tasks;
				}
				catch (PersistenceException e) {
					// As for appointments, a lookup failure yields an empty array rather than an
					// error.
					return new Task[0];
				}
			}
		};
		return (Task[]) getDBManager().executeReadOnlyTransaction(com1);
	}

//create funder transfer
	public AccountInfoUpdate createFunderTransfer(final BillingCRG.CreateTransferTranCR cr)
			throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();
		IDBOtherCommand com1 = new IDBOtherCommand() {
			public Object execute(DBManager manager)
					throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();
				PayPlanDBKey paymentPlanKey = cr.getPaymentPlanKey();
				int nontaxAmount = cr.getAmount();
				AccountEntryDBKey chargeTranKey = cr.getChargeTranKey();
				ClinicLocationDBKey entryLocationKey = cr.getEntryLocationKey();
				boolean headOfficeBills = cr.isHeadOfficeBills();
				// Posted time is the server clock at execution; the effective day comes from the
				// request.
				Date postedDateTime = new Date();

				ChargeTranP chargeTran = (ChargeTranP) UtilityManagerLocal
						.getObjectTIP(db, clinicKey, chargeTranKey);
				PayPlanP payPlan = (PayPlanP) UtilityManagerLocal.getObjectTIP(
						db, clinicKey, paymentPlanKey);
				PatientP patient = payPlan.getPatient();
				ClinicLocationP entryLoc = (ClinicLocationP) UtilityManagerLocal
						.getObjectTIP(db, clinicKey, entryLocationKey);
 //create transfers
				int nontaxPatientTransferAmount = nontaxAmount;

				// The whole non-tax amount from the request goes to this transfer; the helper
				// creates the base entry together with its tax entries.
				AccountEntryP[] patientTransfersP = createBaseAndTaxTransfers(
						nontaxPatientTransferAmount, payPlan, manager, entryLoc,
						cr.getEffectiveDay(), postedDateTime, chargeTran, true,
						null,
						false,
						headOfficeBills);
				// Returned to the client in effective-date order, not creation order.
				AccountEntry[] patientTransfers = getTransientInEffDateOrderTIP(patientTransfersP);

				// Read after the transfers are created, so the balance returned includes them.
				int patientAccountBalance = patient.getAccountBalance();
				AccountEntry updatedCharge = chargeTran.getTransientAccountEntry();
				AccountEntry[] updatedTaxTrans = getTransientInEffDateOrderTIP(chargeTran.getTaxTrans());
				// The charge goes first, followed by its tax transactions in effective-date order.
				// A charge with two tax transactions gives an array of three, with the charge at
				// index 0.
				AccountEntry[] updatedTrans = new AccountEntry[1 + updatedTaxTrans.length];
				updatedTrans[0] = updatedCharge;
				System.arraycopy(updatedTaxTrans, 0, updatedTrans, 1, updatedTaxTrans.length);
				PayPlan updatedPlan = payPlan.getTransient();
				PaymentPlanMandatoryFieldsRuleSet ruleSet = createMandatoryFieldsRulsetChain(patient);
				// Recomputed after the transfer so the flag reflects the plan's current state.
				updatedPlan.setValidMandatoryInformation(ruleSet.isValid(updatedPlan).size() == 0);
				AccountInfoUpdate account = new AccountInfoUpdate(new Integer(patientAccountBalance),
						patientTransfers, updatedTrans, null, new PayPlan[] { updatedPlan },
						null, null, patient.getDBKey());
				AppointmentManagerLocal.publishAppointmentUpdateEventsTIP( patient,manager);
				return account ;
			}
		};
		return (AccountInfoUpdate) getDBManager().executeOtherTransaction(com1);
	}

	public AccountInfoUpdate createAdjustmentFunderTransfer
	    (final  BillingCRG.CreateAdjustmentTransferTranCR cr)
	    throws PersistenceException
{
    	IDBOtherCommand com1 = new IDBOtherCommand() {
    	public Object execute(DBManager manager)
    	        throws PersistenceException
    {
    		MtDatabase db = (MtDatabase) manager.getCurrentDB();
    		int nontaxAmountParm = cr.getAmount();
    		AccountEntryDBKey transferTranKey = cr.getTransferTranKey();
    		ClinicLocationDBKey entryLocationKey = cr.getEntryLocationKey();
    		ClinicDBKey clinicKey = cr.getClinicKey();
    		boolean headOfficeBills = cr.isHeadOfficeBillls();
    		Date postedDateTime = new Date();
    		ClinicLocationP entryLoc = (ClinicLocationP) UtilityManagerLocal.getObjectTIP( db,
                    clinicKey,
                    entryLocationKey);
    		TransferTranP selectedTransferTran = (TransferTranP) UtilityManagerLocal.getObjectTIP(db,
                    clinicKey,transferTranKey);
    		// a zero-amount adjustment is refused while the claim of the final
            // adjustment transfer already has an advice
            if (nontaxAmountParm==0)
            {
              // The check walks from the original transfer to its final adjustment transfer, then
              // to the invoice document, then to the advice. A null anywhere along the chain lets
              // the zero adjustment go ahead.
              FunderTransferP funderTransferP = selectedTransferTran.getFunderTransferOriginal().getFinalAdjustmentTransfer();
              if (funderTransferP != null)
              {
                 InvoiceDocumentP invoiceDocument = funderTransferP.getInvoiceDocument();
                 if (invoiceDocument != null)
                 {
                     InvoiceAdviceP advice = invoiceDocument.getAdvice();
                     if (advice != null)
                     {
                         throw new PersistenceException("This transfer is linked to an outstanding claim. Please void the claim first!" , 8);
                     }
                 }
              }
            }
            //adjust funder transfer
            AccountEntryP[][] entries = adjustFunderTransfer (manager , 
    				nontaxAmountParm,
    				entryLoc,
    				selectedTransferTran,
    				cr.getEffectiveDay(),
    				postedDateTime,
                            headOfficeBills);
    		// adjustFunderTransfer returns two arrays: index 0 holds the entries it created, index
    		// 1 those it changed.
    		AccountEntryP[] createdEntries = entries[0];
    		AccountEntryP[] updatedEntries = entries[1];
    		//get the transient objects for the created and updated transactions
    		AccountEntry[] createdTransArray = getTransientInEffDateOrderTIP(createdEntries);
    		AccountEntry[] updatedTransArray = getTransientInEffDateOrderTIP(updatedEntries);
    		//get the payment plan of the transfer
                PayPlanP updatedPlan = selectedTransferTran.getFunderTransfer().getPayPlan();
    		PayPlan[] updatedPlans = new PayPlan[] {updatedPlan.getTransient()};
    		EntityP owner = selectedTransferTran.getOwner();
    		// Read after the adjustment, so the balance returned includes it.
    		int bal = owner.getAccountBalance();
    		//create the object to be returned.
    		AccountInfoUpdate account ;

            // Funder-owned transfers return no payment plan and publish no appointment events.
            // Every other owner is cast to PatientP, so an owner of any other entity type would
            // fail here.
            if (owner instanceof FunderP) {
                account = new AccountInfoUpdate(new Integer(bal), createdTransArray, updatedTransArray, null, owner.getEntityDBKey());
            } else {
                account = new AccountInfoUpdate(new Integer(bal), createdTransArray, updatedTransArray, null, updatedPlans, null, null, owner.getEntityDBKey());
                AppointmentManagerLocal.publishAppointmentUpdateEventsTIP( (PatientP)owner, manager);
            }
            return account;
    }

    };
    	return (AccountInfoUpdate)getDBManager().executeOtherTransaction(com1);
    	
}

}
