package com.dordenia.server.manager;

import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.AccountEntryTranP;
import com.dordenia.persist.clinic.AppointmentChargeTranP;
import com.dordenia.persist.clinic.AppointmentP;
import com.dordenia.persist.clinic.ChargeTranP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.CurrencyTranP;
import com.dordenia.persist.clinic.IPayableItemP;
import com.dordenia.persist.clinic.IProcedureOwnerP;
import com.dordenia.persist.clinic.NamedObjectP;
import com.dordenia.persist.clinic.PayPlanP;
import com.dordenia.persist.clinic.PaymentAppP;
import com.dordenia.persist.clinic.ProcedureChargeTranP;
import com.dordenia.persist.clinic.ProductChargeTranP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.ResourceTypeP;
import com.dordenia.persist.clinic.TaskChargeTranP;
import com.dordenia.persist.clinic.TaskP;
import com.dordenia.persist.clinic.TreatmentPlanP;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.IChargeable;
import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.billing.PayPlanDBKey;
import com.dordenia.remote.billing.ProviderPaymentDetail;
import com.dordenia.remote.billing.ReferralSummary;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.util.Logger;
import com.dordenia.server.util.SqlQueryBuilder;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.sql.MtResultSet;

import java.security.AccessController;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;

public class BillingManagerLocal
{

/**	Calculate the amount between the chargeable item and the responsible party of 
	the treatment plan. 
***********************************************************************************************/
public Integer calculateTransferAmount(BillingCRG.CalculateTransferAmountCR cr)
	throws PersistenceException
{
	final ClinicDBKey clinicKey = cr.getClinicKey();

	IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
		@Override
		public Object execute(DBManager manager)
			throws PersistenceException
		{
			MtDatabase db = (MtDatabase)manager.getCurrentDB();

			IChargeable chargeable = cr.getChargeable();
			PayPlanDBKey pPlanKey = cr.getPayPlanKey();

			PayPlanP pPlan = (PayPlanP)UtilityManagerLocal.getObjectTIP(db, clinicKey, pPlanKey);

			// Get the item type if this chargeable has one. 
			IChargeableTypeKey treatmentTypeKey = chargeable.getChargeableTreatmentTypeDBKey();
			NamedObjectP treatmentType =
					(NamedObjectP)UtilityManagerLocal.getObjectTIP(db, clinicKey, treatmentTypeKey);

			// Get the provider type if this chargeable has one. 
			ResourceTypeP resourceType = (ResourceTypeP)UtilityManagerLocal.getObjectTIP(
					db, clinicKey, chargeable.getRenderingProviderTypeDBKey());

			// In the case where this is a charge tran, we may also want to check the resource that performed it when
			// the resource type was unspecified. 
			if (resourceType == null && chargeable.getChargeTranDBKey() != null) {

				// Only a ChargeTranP has a rendering provider. Other tran types leave the provider
				// type unspecified.
				AccountEntryTranP tran = (AccountEntryTranP)UtilityManagerLocal.getObjectTIP(
												db, clinicKey, chargeable.getChargeTranDBKey());
				if (tran instanceof ChargeTranP) {
					ResourceP renderingPro = ((ChargeTranP)tran).getRenderingProviderResource();
					// A charge with no rendering provider keeps the provider type null.
					resourceType = (renderingPro == null) ? null : renderingPro.getType();
				}
			}

			// Tax is excluded. The plan computes only the non-tax portion payable for this item.
			int transferAmount = pPlan.calculateNontaxAmountPayable(chargeable, treatmentType, resourceType);

			return new Integer(transferAmount);						

		}	// End execute method
	};	// End of Command class

	return (Integer) getDBManager().executeReadOnlyTransaction(command);

}	// End calculateTransferAmount method


/**	Get Referring Resource, Treatment Plan and Financial Summary information for all
	treatment plans that match the given search parameters
***********************************************************************************************/
public ReferralSummary[] queryReferrals(BillingCRG.QueryReferralsCR cr)
	throws PersistenceException
{
	final ClinicDBKey clinicKey = cr.getClinicKey();

	// Check permission  
	ItemPermission p = new ItemPermission(AccountEntryP.class.getName(), "query", cr.getLocationKey());
	// The permission check runs before any database work. A denied check throws and no transaction
	// is started.
	AccessController.checkPermission(p);

	IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
		// Caution: this next line of code says decimal 997 and not hex. Decimal 997
		// is a prime number and hex 997 is not. Therefore, Base10 is correct.
		Hashtable<ResourceDBKey, ReferralSummary>   mSummaryTable = new Hashtable<ResourceDBKey, ReferralSummary>(997);
		// Keyed the same way as mSummaryTable, holding the distinct plans behind each summary.
		Hashtable<ResourceDBKey, HashSet<TreatmentPlanP>> mTreatmentPlanTable = new Hashtable<ResourceDBKey, HashSet<TreatmentPlanP>>(997);

		@Override
		public Object execute(DBManager manager) throws PersistenceException
		{
			MtDatabase db = (MtDatabase)manager.getCurrentDB();
			
			// Query comes in 2 flavors.
			// Either report on all referring resources or only those who are designated as 'Providers'.
			boolean useMarketingReferral = cr.isUseMarketingReferral();

			// We will track summaries for all resources in a Hashtable, and will fill it with 
			// info on every possible referring resource we might need (even if it will have zero account balance).
			fillTablesWithReferringResources(db, useMarketingReferral);

			// This must run after the tables are pre-filled, so that qualifying referrers keep
			// their address and phone even when they have no charges.
			doQueryWithSQL(db, cr);

			// Build the return value
			ReferralSummary[] summaries = new ReferralSummary[mSummaryTable.size()];
			int i = 0;
			Enumeration<ResourceDBKey> keys = mSummaryTable.keys();
			while (keys.hasMoreElements()) {
				ResourceDBKey key = keys.nextElement();
				ReferralSummary sum = mSummaryTable.get(key);
				
				HashSet<TreatmentPlanP> set = mTreatmentPlanTable.get(key);
				// Every key in mSummaryTable also has a plan set, because both tables are filled
				// together and accumulateResourceTotals creates the set before the summary, so
				// this get never returns null. Keep the two tables in step.
				sum.setTreatmentPlanCount(set.size());
				
				summaries[i++] = sum;
			}
			
			Arrays.sort(summaries, ReferralSummary.BY_REFERRING_RESOURCE_NAME);
			
			return summaries;
		}
		
		/**	Query by SQL approach.  For this approach, we append criteria to the SQL
			statement for every non null value in the CR
		*******************************************************************************************/
		private void doQueryWithSQL(MtDatabase db, BillingCRG.QueryReferralsCR cr)
		{
			ClinicLocationDBKey locKey = cr.getLocationKey();
			DayDate startChargeEffectiveDay = cr.getStartChargeEffectiveDay();
			DayDate endChargeEffectiveDay = cr.getEndChargeEffectiveDay();
			DayDate startPlanOpenedDay = cr.getStartPlanOpenedDay();
			DayDate endPlanOpenedDay = cr.getEndPlanOpenedDay();
			boolean useMarketingReferral = cr.isUseMarketingReferral();

			// Build up the SELECT statement
			SqlQueryBuilder stmtBldr = new SqlQueryBuilder(clinicKey, ChargeTranP.getClass(db));

			try {
				Statement stmt = db.createStatement();
				try {
					// Fill out the SELECT statement.
					stmtBldr.addComparisonClauseDayRangeNoNullCheck(ChargeTranP.getEffectiveCalAttribute(db), 
										startChargeEffectiveDay, endChargeEffectiveDay);
					
					if (locKey != null) {
						stmtBldr.addComparisonClause(ChargeTranP.getOwnerLocationRelationship(db), 
								ClinicLocationP.getIdAttribute(db), SqlQueryBuilder.SqlComparison.EQ, locKey.getID());
					}
					
					ResultSet rs = stmt.executeQuery(stmtBldr.getQueryString());
					// Ensure all fields are prefetched
					((MtResultSet)rs).setFetchObjectNumber(0);

					// We are always returning the first object in every result row
			        while (rs.next()) {

			        	// Get the next object from the ResultSet.
			            ChargeTranP next = (ChargeTranP)rs.getObject(1);

	                    // Cancelled charges are filtered here rather than in the SQL.
	                    if (next.isCancelled()) {
	                    	continue;
	                    }

	                    // We will always have a treatment plan for charge trans
	                    TreatmentPlanP plan = next.getTreatmentPlanOfChargeable();

	                    // Check day constraints
	                    DayDate openDay = plan.getOpenedDay();
	                    // When either plan-opened bound is given, a plan with no opened day is
	                    // excluded.
	                    if (  (startPlanOpenedDay != null && (openDay == null || openDay.before(startPlanOpenedDay)))
	                       || (endPlanOpenedDay != null && (openDay == null || openDay.after(endPlanOpenedDay)))) {
	                    	continue;
	                    }
	                    
	                    // Get referring resource
	                    ResourceP referringResource = (useMarketingReferral) ?
	                    		plan.getReferringMarketingResource() : plan.getReferringResource();

	                    accumulateResourceTotals(referringResource, next, plan);
				    }	// End while loop

				} finally {
					// The statement is closed whether the loop finishes or fails, before the catch
					// logs the error.
					stmt.close();
				}
			} catch (SQLException err) {
				String dbName = db.getName();
				// Building the query string can itself throw SQLException. That failure is ignored
				// so the original error is still logged below.
				try {
					Logger.getLogger(dbName).println("SQL query failure.  Error: " + err.getErrorCode() + " " +
							err.getLocalizedMessage() + "  Stmt: " + stmtBldr.getQueryString());
				} catch (SQLException ignoreEx) {}
				Logger.getLogger(dbName).println(err);
				// The SQLException is logged and rethrown unchecked, so callers see only the
				// generic message.
				throw new RuntimeException("SQL query failure.");
			}
		}
		
			
		private void accumulateResourceTotals(ResourceP phys, ChargeTranP charge, TreatmentPlanP plan)
		{
			// Save the treatment plan in this resource's collection so that we know how many plans 
			// involve this particular resource at the end of the query
			HashSet<TreatmentPlanP> set = getPlanSet(phys);
			// A set is used because one plan has many charges. Two charges on the same plan count
			// as one plan. The plan is recorded even when the charge type below is unrecognised.
			set.add(plan);
				
			ReferralSummary summary = getResourceTotals(phys);

        	// Process the charge
            int revenue = charge.getAmountInCents();
			if (charge instanceof AppointmentChargeTranP) {

				summary.setAppointmentAndCptCount(summary.getAppointmentAndCptCount() + 1);
				// Revenue is summed in cents per bucket. For example, two appointment charges of
				// 1500 and 2500 give a count of 2 and revenue of 4000.
				summary.setAppointmentAndCptRevenue(summary.getAppointmentAndCptRevenue() + revenue);

            } else if (charge instanceof TaskChargeTranP) {

				summary.setTaskAndProductCount(summary.getTaskAndProductCount() + 1);
				summary.setTaskAndProductRevenue(summary.getTaskAndProductRevenue() + revenue);

            } else if (charge instanceof ProcedureChargeTranP) {
            	
            	// Only the first procedure's owner decides the bucket, so the charge must have at
            	// least one procedure. An owner that is none of the three types adds to no total,
            	// though the plan is still counted.
            	IProcedureOwnerP procOwner = ((ProcedureChargeTranP)charge).getProcedures()[0].getOwner();
            	if (procOwner instanceof AppointmentP) {
        			summary.setAppointmentAndCptCount(summary.getAppointmentAndCptCount() + 1);
        			summary.setAppointmentAndCptRevenue(summary.getAppointmentAndCptRevenue() + revenue);
            	} else if (procOwner instanceof TreatmentPlanP) {
            		// Ungrouped Appointments
        			summary.setAppointmentAndCptCount(summary.getAppointmentAndCptCount() + 1);
        			summary.setAppointmentAndCptRevenue(summary.getAppointmentAndCptRevenue() + revenue);
        		} else if (procOwner instanceof TaskP) {
    				summary.setTaskAndProductCount(summary.getTaskAndProductCount() + 1);
    				summary.setTaskAndProductRevenue(summary.getTaskAndProductRevenue() + revenue);
            	}

            } else if (charge instanceof ProductChargeTranP) {

    			summary.setTaskAndProductCount(summary.getTaskAndProductCount() + 1);
    			summary.setTaskAndProductRevenue(summary.getTaskAndProductRevenue() + revenue);

            } else {
				String dbName = charge.getMtDatabase().getName();
            	Logger.getLogger(dbName).println(
            			"Referral Summary processing found invalid charge type: " +
            			charge.getClass().getName(), true, true);
            }
		}
		
		
		private ReferralSummary getResourceTotals(ResourceP resource)
		{
			// Don't allow Referring Resource to be null by assigning 
			// all measures for null Resources to one key ReferralSummary object
			ResourceDBKey resourceKey = (resource == null) ?
					new ResourceDBKey(-1, "", null) : resource.getDBKey();
					
			// Referrers that were not pre-filled, or that do not qualify, are added here the first
			// time one of their charges is seen.
			ReferralSummary summary = mSummaryTable.get(resourceKey);
			if (summary == null) {
				if (resource == null) {
					// The shared no-referrer summary carries a null key, address and phone.
					summary = new ReferralSummary(null, null, null, 0, 0, 0, 0, 0);
				}
				else {
					PhoneNumber phone = (resource.getDefaultPhone() == null) ? null :
							resource.getDefaultPhone().getTransient();
					Address address = (resource.getAddress() == null) ? null :
							resource.getAddress().getTransient();
					summary = new ReferralSummary(resourceKey, address, phone, 0, 0, 0, 0, 0);
				}
				mSummaryTable.put(resourceKey, summary);				
			}

			return summary;
		}
		
		private HashSet<TreatmentPlanP> getPlanSet(ResourceP resource)
		{
			// We need to assign the same resourceKey to all null Referring Resources
			// so that they will summarize properly
			ResourceDBKey resourceKey = (resource == null) ?
					new ResourceDBKey(-1, "", null) : resource.getDBKey();
			
			HashSet<TreatmentPlanP> set = mTreatmentPlanTable.get(resourceKey);
			if (set == null) {
				set = new HashSet<TreatmentPlanP>(97);
				mTreatmentPlanTable.put(resourceKey, set);
			}
			
			return set;
		}
		
		private void fillTablesWithReferringResources(MtDatabase db, boolean useMarketingReferral)
		{
			MtObjectIterator<ResourceP> it = ResourceP.nameIteratorForClinic(db, clinicKey);
			while (it.hasNext()) {
				ResourceP resource = (ResourceP)it.next();

				// Only use resources that are qualified as the right type of Referring Agent
				if (resource.getReferrer() && (useMarketingReferral || resource.getProvider())) {

					ResourceDBKey resourceKey = resource.getDBKey();
					
					PhoneNumber defaultPhone = (resource.getDefaultPhone() == null) ? null :
							resource.getDefaultPhone().getTransient();
					
					Address address = (resource.getAddress() == null) ? null :
							resource.getAddress().getTransient();
					
					ReferralSummary summary = new ReferralSummary(resourceKey, address, defaultPhone, 
							0, 0, 0, 0, 0);
					mSummaryTable.put(resourceKey, summary);
					
					// Now add an empty HashSet of TreatmentPlans to that ReferralSummary's Set.
					// We will accumlate the total number of distinct treatment plans under this resource
					// at the end of the query.
					HashSet<TreatmentPlanP> set = new HashSet<TreatmentPlanP>(97);
					mTreatmentPlanTable.put(resourceKey, set);
				}
			}
			// Close the iterator to terminate the internal query.
            it.close();
		}

	};	// End of IDBReadOnlyCommand class
	
	return (ReferralSummary[]) getDBManager().executeReadOnlyTransaction(command);
}

//**************************************************************************************************
//* Provider Payment
//**************************************************************************************************
/** Query the charge details for the provider payment report.
***********************************************************************************************/
public ProviderPaymentDetail[] queryPaymentChargeDetails(BillingCRG.QueryPaymentChargeDetailsCR cr)
	throws PersistenceException
{
	final ClinicDBKey clinicKey = cr.getClinicKey();
	final ClinicLocationDBKey locKey = cr.getLocationKey();

	// Check permission  
	ItemPermission p = new ItemPermission(AccountEntryP.class.getName(), "query", locKey);
	// The permission is checked against the location from the request, which may be null.
	AccessController.checkPermission(p);

	IDBReadOnlyCommand command = new IDBReadOnlyCommand()
	{
		@Override
		public Object execute(DBManager manager) 
							throws PersistenceException
		{
			MtDatabase db = (MtDatabase)manager.getCurrentDB();

			DayDate fromDay = cr.getStartDay();
			DayDate toDay = cr.getEndDay();
			ResourceDBKey providerKey = cr.getProviderKey();

			Comparator<ProviderPaymentDetail> comparator = cr.getComparator();

			// Build up the SELECT statement
			ProviderPaymentDetail[] details = queryDetailsSQL(db, locKey, fromDay, toDay, providerKey);


			// Sort the return value
			Arrays.sort(details, comparator);
			return details;

		}		// end execute

		
		/**	SQL query approach. For this approach, we append criteria to the SQL statement for every non null value in the CR
		**********************************************************************************************************************/
		public ProviderPaymentDetail[] queryDetailsSQL(MtDatabase db, ClinicLocationDBKey locKey, DayDate fromDay, DayDate toDay
																				, ResourceDBKey providerKey)
								throws PersistenceException
		{
			SqlQueryBuilder bldr = new SqlQueryBuilder(clinicKey, CurrencyTranP.getClass(db));
			try {
				Statement stmt = db.createStatement();
				try {

					// Fill out the SELECT statement.
					if (locKey != null) {
						bldr.addComparisonClause(CurrencyTranP.getOwnerLocationRelationship(db)
								, ClinicLocationP.getIdAttribute(db), SqlQueryBuilder.SqlComparison.EQ, locKey.getID());
					}

					// The day range is added only when at least one bound is given.
					if (fromDay != null || toDay != null) {
						bldr.addComparisonClauseDayRangeNoNullCheck(CurrencyTranP.getEffectiveCalAttribute(db), fromDay, toDay);
					}

					// Only payment transactions that are not cancelled are selected.
					bldr.addMethodComparisonClause(SqlQueryBuilder.SqlMethod.CURRENCY_TRANP_IS_PAYMENT, 
							SqlQueryBuilder.SqlComparison.EQ, true);
					
					bldr.addComparisonClause(CurrencyTranP.getCancelledAttribute(db), 
							SqlQueryBuilder.SqlComparison.EQ, false);

					// Arrays.sort on objects is stable, so this posting order still breaks ties
					// left by the caller's comparator.
					bldr.setOrderBy(CurrencyTranP.getEffectiveCalAttribute(db), CurrencyTranP.getDateTimePostedAttribute(db));
					
					ResultSet rs = stmt.executeQuery(bldr.getQueryString());

					// Ensure all fields are prefetched
					((MtResultSet)rs).setFetchObjectNumber(0);

					// We are always returning the first object in every result row
					ArrayList<ProviderPaymentDetail> entries = new ArrayList<ProviderPaymentDetail>(10000);
					// A null providerKey is expected here and leaves selectedPro null.
					ResourceP selectedPro = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey, providerKey);

					while (rs.next()) {
						// Get the next object from the ResultSet.
			            CurrencyTranP payment = (CurrencyTranP)rs.getObject(1);

			            String locName = payment.getOwnerLocation().getName();
			            EntityName payOwnerName = payment.getOwner().getEntityDBKey().getEntityName();
			            DayDate payDay = payment.getEffectiveDay();
			            String payTypeName = payment.getHandledBy().getName();
			            String payDesc = payment.getDescription();

			            PaymentAppP[] paymentAppsP = payment.getAppliedBy();

			            // Application order does not matter, because the caller sorts the result.
			            for (int i=paymentAppsP.length-1; i >= 0; i--) {

			            	PaymentAppP nextAppP = paymentAppsP[i];

			            	IPayableItemP item = nextAppP.getPaidItem();

			            	ResourceP provider = item.getRenderingProviderResource();
							// A null selected provider means all providers. A specific provider
							// never matches an application whose item has no rendering provider.
							if (selectedPro == null || selectedPro.equals(provider)) {
							
			            		String chargeDesc = item.getChargeDescription();
			            		EntityName patName = (item.getTransferPatient() == null) ? null :
			            				item.getTransferPatient().getEntityName().getTransient();
			            		DayDate serviceDay = item.getServiceDay();
			            		// This is the amount of this one application, not the whole
			            		// payment. A payment applied to three items yields up to three
			            		// details.
			            		int amount = nextAppP.getAmountInCents();
			            		EntityName providerName = (provider == null) ? null : provider.getEntityName().getTransient();
								byte type = item.getTransientChargeType();
			            		ProviderPaymentDetail detail = new ProviderPaymentDetail(locName, payOwnerName, payDay, payTypeName
			            				, payDesc, chargeDesc, patName, serviceDay, amount, providerName, type);

			            		entries.add(detail);
			            	}  // if (selectedPro == null || selectedPro.equals(provider))
			            }
					}
					ProviderPaymentDetail[] details = entries.toArray(new ProviderPaymentDetail[entries.size()]);

					return details;

				} finally {
					stmt.close();
				}
			} catch (SQLException err) {
				String dbName = db.getName();
				try {
					Logger.getLogger(dbName).println("SQL query failure.  Error: " + err.getErrorCode() + " " +
							err.getLocalizedMessage() + "  Stmt: " + bldr.getQueryString());
				} catch (SQLException ignoreEx) {}
				Logger.getLogger(dbName).println(err);
				throw new RuntimeException("SQL query failure.");
			}
		}


	};	// End of IDBReadOnlyCommand class

	return (ProviderPaymentDetail[]) getDBManager().executeReadOnlyTransaction(command);
}

}// End of BillingManagerLocal class
