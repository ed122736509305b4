package com.dordenia.server.manager;
import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.AddressP;
import com.dordenia.persist.clinic.ChargeTranP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.EAgentP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.ObjectP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PayPlanP;
import com.dordenia.persist.clinic.ProcedureCodeP;
import com.dordenia.persist.clinic.ProcedureModCodeP;
import com.dordenia.persist.clinic.ProcedureP;
import com.dordenia.persist.clinic.ProcedureQuantityMeasureTypeP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.ServicePlaceCodeP;
import com.dordenia.persist.clinic.TreatmentPlanP;
import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.Chargeable;
import com.dordenia.remote.billing.FunderExtendedDBKey;
import com.dordenia.remote.billing.FunderTransferParm;
import com.dordenia.remote.billing.ProviderChargeDetail;
import com.dordenia.remote.billing.TaxType;
import com.dordenia.remote.billing.TaxTypeDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.IcdCodeDBKey;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.ProcedureCodeExtendedDBKey;
import com.dordenia.remote.patient.ProcedureModCodeDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.dordenia.remote.patient.ServicePlaceCodeDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.request.CreateProcedureChargesSR;
import com.dordenia.server.util.Logger;
import com.dordenia.server.util.SqlQueryBuilder;
import com.matisse.MtDatabase;
import com.matisse.sql.MtResultSet;

import java.security.AccessController;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class BillingManagerLocal
{
    /**
     * Queries charge details by location, provider and day range.
     *
     */
    public ProviderChargeDetail[] queryChargeProviderDetails(final BillingCRG.QueryChargeProviderDetailsCR cr)
        throws PersistenceException {
        final ClinicDBKey clinicKey = cr.getClinicKey();
        final ClinicLocationDBKey locKey = cr.getLocationKey();

        // Access is checked against the location key before any database work is done.
        ItemPermission p = new ItemPermission(AccountEntryP.class.getName(),
            "query", locKey);
        AccessController.checkPermission(p);

        final IDBReadOnlyCommand chargeDetailsCommand = new IDBReadOnlyCommand()
            {
                @Override
				public Object execute(DBManager manager)
                    throws PersistenceException {

                    MtDatabase db = (MtDatabase) manager.getCurrentDB();

                    DayDate fromDay = cr.getStartDay();
                    DayDate toDay = cr.getEndDay();
                    ResourceDBKey providerKey = cr.getProviderKey();
                    boolean unpaidOnly = cr.isUnpaidOnly();
                    Comparator<ProviderChargeDetail> comparator = cr.getComparator();

                    // Get related data
                    ClinicLocationP loc = (locKey == null) ? null :
                        (ClinicLocationP) UtilityManagerLocal.getObjectTIP(db, clinicKey, locKey);

                    ResourceP selectedPro = (ResourceP) UtilityManagerLocal.getObjectTIP(db, clinicKey, providerKey);


                     ProviderChargeDetail[] details = queryDetailsSQL(db, loc, selectedPro, fromDay,
                        toDay, unpaidOnly);
                    // The request comparator reorders the SQL result. Arrays.sort on objects is
                    // stable, so entries it ranks equal keep the query's order of effective day,
                    // then posted time. A null comparator falls back to natural ordering.
                    Arrays.sort(details, comparator);
                    return details;

                }

                private ProviderChargeDetail[] queryDetailsSQL(MtDatabase db,
                    ClinicLocationP loc,  ResourceP selectedPro, DayDate fromDay, DayDate toDay,
                    boolean unpaidOnly)
                {
                    SqlQueryBuilder bldr = new SqlQueryBuilder(clinicKey,
                        ChargeTranP.getClass(db));
                    try
                    {
                        Statement stmt = db.createStatement();
                        try
                        {
                            ResultSet rs;
                            if (loc != null)
                            {
                                bldr.addComparisonClause(
                                    ChargeTranP.getOwnerLocationRelationship(db),
                                    ClinicLocationP.getIdAttribute(db),
                                    SqlQueryBuilder.SqlComparison.EQ, loc.getId());
                            }

                            // Either bound may be null, which leaves the range open on that side.
                            // With both null, no day filter is added.
                            if (fromDay != null || toDay != null)
                            {
                                bldr.addComparisonClauseDayRangeNoNullCheck(
                                    ChargeTranP.getEffectiveCalAttribute(db), fromDay, toDay);
                            }
                            if (selectedPro != null)
                            {
                                bldr.addComparisonClause(
                                    ChargeTranP.getRenderingProviderResourceRelationship(db),
                                    ResourceP.getIdAttribute(db),
                                    SqlQueryBuilder.SqlComparison.EQ, selectedPro.getId());
                            }

                            // Cancelled charges are never reported.
                            bldr.addComparisonClause(ChargeTranP.getCancelledAttribute(db),
                                SqlQueryBuilder.SqlComparison.EQ, false);


                            bldr.setOrderBy(ChargeTranP.getEffectiveCalAttribute(db),
                                ChargeTranP.getDateTimePostedAttribute(db));

                            rs = stmt.executeQuery(bldr.getQueryString());
                            ((MtResultSet) rs).setFetchObjectNumber(0);

                            ArrayList<ProviderChargeDetail> entries =
                                new ArrayList<ProviderChargeDetail >(10000);

                            while (rs.next())
                            {
                                ChargeTranP charge = (ChargeTranP) rs.getObject(1);

                                int transferNontaxPaidAmount = charge.getAmountNontaxTransferPaid();
                                // The paid total counts amounts paid by funder transfer as well as
                                // direct nontax payments. Tax paid is not counted.
                                int totalNontaxPaidAmount = charge.getAmountNontaxPaid() +
                                    transferNontaxPaidAmount;
                                int chargeAmount = charge.getAmountInCents();

                                // Paid amounts are negative here, so a charge counts as settled
                                // once the negated paid total reaches the charge amount. For a
                                // 5000-cent charge, a paid total of -5000 gives 5000 >= 5000 and
                                // the charge is skipped. A paid total of -3000 gives 3000, and the
                                // charge is kept.
                                if (unpaidOnly && (-1)*totalNontaxPaidAmount >= chargeAmount)
                                    continue;

                                String locName = charge.getOwnerLocation().getName();
                                String chargeDesc = charge.getDescription();
                                EntityDBKey patKey = charge.getOwner().getEntityDBKey();
                                DayDate serviceDay = charge.getServiceDay();
                                ResourceP provider = charge.getRenderingProviderResource();
                                // Charges without a rendering provider get a null provider name.
                                EntityName providerName = (provider == null) ? null :
                                    provider.getEntityName().getTransient();
                                byte type = charge.getTransientChargeType();

                                ProviderChargeDetail detail = new ProviderChargeDetail(locName, chargeDesc, 
                                    patKey, serviceDay, chargeAmount, providerName, type, 
                                    totalNontaxPaidAmount);


                                entries.add(detail);

                            }
                            return entries.toArray(new ProviderChargeDetail[entries.size()]);
                        }
                        finally
                        {
                            // Closing the statement also closes its result set, including when an
                            // exception leaves the loop early.
                            stmt.close();
                        }
                    }
                    catch (SQLException err)
                    {
                        String dbName = db.getName();
                        // Building the query string can throw again, so that second failure is
                        // swallowed here. The original error is then still logged and turned into
                        // the unchecked exception below.
                        try
                        {
                            Logger.getLogger(dbName).println(
                                "SQL query failure.  " + "Error: " + err.getErrorCode() + " " +
                                    err.getLocalizedMessage() + "  Stmt: " + bldr.getQueryString());
                        }
                        catch (SQLException e)
                        {
                        }

                        Logger.getLogger(dbName).println(err);
                        // Callers receive only this unchecked exception. The SQL error code and
                        // statement text appear only in the log.
                        throw new RuntimeException("SQL query failure.");
                    }
                }
            };

            // The whole query runs inside one read-only transaction.
            return (ProviderChargeDetail[]) getDBManager().executeReadOnlyTransaction(
                chargeDetailsCommand);

    }


    /*
     * reads if a telus estimate can be submitted
     */
    public Boolean readCanSubmitTelusEstimate(final BillingCRG.ReadCanSubmitTelusEstimateCR cr)
        throws PersistenceException
    {
        final ClinicDBKey clinicKey = cr.getClinicKey();

        // construct and execute command
        final IDBReadOnlyCommand estimateCommand = new IDBReadOnlyCommand()
        {
            @Override
			public Object execute(DBManager manager)
                throws PersistenceException
            {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();

                TreatmentPlanDBKey tPlanKey = cr.getTreatmentPlanKey();

                // A null plan key answers false without loading a plan or checking permission.
                if (tPlanKey == null)
                {
                    return Boolean.FALSE;
                }

                TreatmentPlanP tPlan = (TreatmentPlanP) UtilityManagerLocal
                    .getObjectTIP(db, clinicKey, tPlanKey);

                // Permission is checked against the loaded plan, so the plan lookup happens before
                // the check.
                ItemPermission p = new ItemPermission(PayPlanP.class.getName(), "readByPatient",
                    tPlan);
                AccessController.checkPermission(p);

                for (PayPlanP pPlan : tPlan.getPayPlans())
                {
                    EAgentP[] agents = pPlan.getFunder().getEAgents();

                    for (EAgentP eAgent : agents)
                    {
                        // Returns true on the first e-agent of any pay plan's funder whose layout
                        // name matches exactly, case included.
                        if (eAgent.getEInvoiceLayoutName().equals("TELUS Health"))
                        {
                            return Boolean.TRUE;
                        }
                    }
                }

                return Boolean.FALSE;
            }
        };

        return (Boolean) getDBManager().executeReadOnlyTransaction(estimateCommand);
    }

    /**
     * Searches active funders by name prefix and province, ordered by search name.
     * 
     */
    public FunderExtendedDBKey[] searchFunders(final BillingCRG.SearchFundersCR cr)
        throws PersistenceException
    {

        // construct and execute command
        final IDBReadOnlyCommand searchCommand = new IDBReadOnlyCommand()
        {
            @Override
			public Object execute(DBManager manager)
                throws PersistenceException
            {

             ClinicDBKey clinicKey = cr.getClinicKey();
                MtDatabase db = (MtDatabase) manager.getCurrentDB();

                String name = cr.getName();
                String province = cr.getProvince();

                SqlQueryBuilder stmtBldr = new SqlQueryBuilder(clinicKey, FunderP.getClass(db));
                Connection jdbcConn =  db.getJDBCConnection();
                try {
                    Statement stmt = jdbcConn.createStatement();
                    try
                    {
                        // The pattern is the lower-cased name followed by a wildcard, so "Blue"
                        // becomes "blue%" and matches by prefix only.
                        if (!StringUtilities.isEmpty(name))
                        {
                            stmtBldr.addComparisonClause(FunderP.getSearchNameAttribute(db),
                                SqlQueryBuilder.SqlComparison.LIKE,
                                name.toLowerCase() + '%');
                        }
                        if (province != null && !province.isEmpty()) {
                            // the value goes into the query as a quoted literal, so embedded quotes are doubled
                            stmtBldr.addComparisonClause(FunderP.getAddressRelationship(db),
                                AddressP.getProvinceAttribute(db),
                                SqlQueryBuilder.SqlComparison.EQ,
                                "'" + province.replace("'", "''") + "'");
                        }
                        // Archived funders are always excluded, whatever the other filters are.
                        stmtBldr.addComparisonClause(FunderP.getArchiveStatusAttribute(db),
                            SqlQueryBuilder.SqlComparison.EQ, ArchiveStatus.ACTIVE.getLevel());

                        stmtBldr.setOrderBy(FunderP.getSearchNameAttribute(db));

                        String query = stmtBldr.getQueryString();
                        ResultSet rs = stmt.executeQuery(query);
                        ((MtResultSet) rs).setFetchObjectNumber(0);

                        ArrayList<FunderP> funders = new ArrayList<>();

                        while (rs.next())
                        {
                            FunderP funder = (FunderP) rs.getObject(1);
                            funders.add(funder);
                        }

                        return ObjectP.getTransientKeys(funders.toArray(
                            new FunderP[0]), FunderExtendedDBKey.class, true);
                    }
                    finally
                    {
                        stmt.close();
                    }
                }
                catch (SQLException err)
                {
                    String dbName = db.getName();
                    try
                    {
                        Logger.getLogger(dbName).println("SQL query failure.  " + "Error: " +
                            err.getErrorCode() + " " + err.getLocalizedMessage() + "  Stmt: " +
                            stmtBldr.getQueryString());
                    }
                    catch (SQLException e)
                    {
                        Logger.getLogger(dbName).println("SQL query failure.  " + "Error: " +
                            err.getErrorCode() + " " + err.getLocalizedMessage());
                    }
                    Logger.getLogger(dbName).println(err);
                    throw new RuntimeException("SQL query failure.");
                }
            }
        };
        return (FunderExtendedDBKey[]) getDBManager().executeReadOnlyTransaction(searchCommand);
    }

    /**
     * Creates one procedure and its charge for each spec, each under the patient's most recent
     * active treatment plan. Returns one account update per spec, in spec order.
     */
    public AccountInfoUpdate[] createProcedureCharges(final CreateProcedureChargesSR cr)
        throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        // construct and execute command
        IDBOtherCommand procedureChargesCommand = new IDBOtherCommand()
        {
            @Override
            public Object execute(DBManager manager) throws PersistenceException {

                MtDatabase db = (MtDatabase) manager.getCurrentDB();

                CreateProcedureChargesSR.ChargeSpec[] chargeSpecs = cr.getChargeSpecs();
                AccountInfoUpdate[] accountUpdates = new AccountInfoUpdate[chargeSpecs.length];

                // All specs run inside one transaction command. A failure on any spec throws out
                // of the loop, and later specs are not processed. Each account update keeps the
                // index of its spec.
                for (int iSpec = 0; iSpec < chargeSpecs.length; iSpec++) {
                    CreateProcedureChargesSR.ChargeSpec c = chargeSpecs[iSpec];

                    PatientDBKey patientKey = c.getPatientKey();
                    PatientP patient = (PatientP) UtilityManagerLocal.getObjectTIP(
                        db, clinicKey, patientKey);

                    // Calculate the most recent active treatment plan.
                    final TreatmentPlanP recentTPlan = patient.calculateMostRecentActiveTreatmentPlan(
                        patient.calculateActiveTreatmentPlans());
                    // A charge cannot be attached without an active plan, so the whole request
                    // fails here for such a patient.
                    if (recentTPlan == null) {
                        throw new PersistenceException(
                            new RequestResponse(20,
                                "No active recent treatment plan found for patient"));
                    }

                    ProcedureP procedureP = createProcedure(db, c, recentTPlan, manager);

                    // The shared overload takes parallel arrays indexed by procedure. Each value
                    // is therefore wrapped as a one-element array for the single procedure at
                    // index 0.
                    int[] chargeAmounts = new int[]{c.getChargeAmount()};
                    String[] chargeDescriptions = new String[]{c.getChargeDescription()};
                    boolean[] displayRenderingProviders = new boolean[]{c.isDisplayRenderingProvider()};
                    ClinicLocationDBKey chargeOwnerLocKey = c.getChargeOwnerLocKey();
                    // A null list becomes one empty row rather than null, so index 0 still exists
                    // for the single procedure. The tax keys below follow the same rule.
                    FunderTransferParm[][] transferParms = c.getTransferParms() == null ?
                        new FunderTransferParm[1][0] : new FunderTransferParm[][]{c.getTransferParms()};
                    TaxTypeDBKey[][] taxKeys = c.getTaxKeys() == null ?
                        new TaxTypeDBKey[1][0] : new TaxTypeDBKey[][]{c.getTaxKeys()};

                    ClinicLocationP chargeOwnerLocation = (ClinicLocationP)
                        UtilityManagerLocal.getObjectTIP(db, clinicKey, chargeOwnerLocKey);

                    // This call changes the FunderTransferParm objects from the spec in place. The
                    // transferParms array above wraps that same array without copying it. The
                    // computed amounts reach createProcedureCharges only because this call runs
                    // first.
                    calculateTransferredAmounts(c.getTransferParms(), procedureP, c.getTaxKeys());

                    accountUpdates[iSpec] = createProcedureCharges(manager, patient, new ProcedureP[]{procedureP},
                        chargeAmounts, chargeDescriptions, displayRenderingProviders, chargeOwnerLocation,
                        transferParms, taxKeys, c.isIncludeInPayPlanCoverageTotals(), c.isPreAuthFramework(),
                        c.getEffectiveDay());

                    // Appointment update events are published for each patient after that
                    // patient's charge has been created.
                    AppointmentManagerLocal.publishAppointmentUpdateEventsTIP(patient, manager);
                }
                return accountUpdates;
            }

            // Builds the procedure from the spec and the plan. The owner, treatment plan and ICD
            // codes come from the plan, and the remaining fields come from the procedure spec.
            private ProcedureP createProcedure(MtDatabase db, CreateProcedureChargesSR.ChargeSpec spec, TreatmentPlanP tPlan, DBManager manager)
                    throws PersistenceException {
                Procedure proc = new Procedure();
                CreateProcedureChargesSR.ProcedureSpec procSpec = spec.getProcedure();

                // The rendering provider always comes from the treatment plan's managing
                // professional, never from the charge spec.
                ResourceP renderingProviderP = tPlan.getManagingProfessional();

                ProcedureCodeP procedureCodeP = ProcedureCodeP.lookupName(db, clinicKey, procSpec.getProcCodeName().toLowerCase());
                ProcedureCodeExtendedDBKey procCodeExKey = (ProcedureCodeExtendedDBKey) procedureCodeP.getExtendedKey();

                IcdCodeDBKey[] icdCodeKeys = ObjectP.getTransientKeys(tPlan.getIcdCodes(), IcdCodeDBKey.class, false);

                proc.setPrice(procSpec.getPrice());
                proc.setServicePlaceCodeKey(getServicePlaceKey(db, procSpec.getServicePlaceName()));
                proc.setProcedureModCodeKeys(getProcModifierKeys(db, procSpec.getModifierNames()));
                proc.setQuantity(procSpec.getQuantity());
                proc.setMeasureKey(getProcedureMeasureTypeKey(db, procSpec.getProcCodeName(), procedureCodeP));
                proc.setProcedureCodeExtendedKey(procCodeExKey);
                proc.setRenderingProviderKey(renderingProviderP.getDBKey());
                proc.setProcedureCodeExtendedKey(procCodeExKey);
                proc.setIcdCodeKeys(icdCodeKeys);
                proc.setOwnerKey(tPlan.getDBKey());
                proc.setRenderingDay(procSpec.getServiceDay());
                proc.setRenderingLocationKey(procSpec.getEntryLocationKey());
                proc.setTreatmentPlanKey(tPlan.getDBKey());
                proc.setExternalFacilityKey(getExternalFacilityKey(db, procSpec.getExternalFacilityName()));

                return PatientManagerLocal.createProcedure(db, clinicKey, proc, tPlan, manager);
            }

            // Does nothing when no transfer parms are given. Otherwise it builds a Chargeable for
            // the new procedure and records on each parm the nontax amount treated as already
            // transferred.
            private void calculateTransferredAmounts(FunderTransferParm[] parms, ProcedureP procedureP,
                                                     TaxTypeDBKey[] taxTypeDBKeys) throws PersistenceException {
                if (parms == null || parms.length == 0)
                    return;

                Procedure procedure = procedureP.getTransient();
                ProcedureCodeDBKey procCodeKey = procedure.getProcedureCodeKey();
                DayDate providedDay = procedure.getRenderingDay();
                ResourceDBKey proKey = procedure.getRenderingProviderKey();
                // A procedure without a rendering provider gives a null provider type.
                ResourceTypeDBKey proTypeKey = (proKey == null) ? null : proKey.getTypeKey();

                Chargeable chargeable = new Chargeable(procCodeKey.getName(), procCodeKey,
                    procedure.getTotalDefaultAmountInCents(),
                    TaxType.calculateTax(procedure.getTotalDefaultAmountInCents(), taxTypeDBKeys),
                    parms, providedDay, null, proTypeKey);

                // Every transfer parm receives the same value. It is computed once from the
                // procedure's default total and its tax, not from the spec's charge amount.
                for (FunderTransferParm transferParm : parms)
                {
                    transferParm.setNontaxPreviouslyTransferredAmount(
                    chargeable.getChargeableFundableTaxAmount() -
                    chargeable.getChargeableNetNontaxAmount());
                }

            }

            private ProcedureQuantityMeasureTypeDBKey getProcedureMeasureTypeKey(MtDatabase db, String name, ProcedureCodeP procedureCodeP)
                    throws PersistenceException {
                // With no name, the measure type falls back to "goods" for product codes and to
                // "procedure" otherwise. The lookup uses the lower-cased name, and a missing type
                // fails the request.
                String measureName = name != null ? name : (procedureCodeP.getIsProduct() ? "goods" : "procedure");
                ProcedureQuantityMeasureTypeP quantityMeasureTypeP =
                        ProcedureQuantityMeasureTypeP.lookupProcQMTypeName(db, clinicKey.getID(), measureName.toLowerCase());

                if (quantityMeasureTypeP == null)
                    throw new PersistenceException("Measure type '" + measureName + "' is not found", 0);

                return quantityMeasureTypeP.getDBKey();
            }

            private ServicePlaceCodeDBKey getServicePlaceKey(MtDatabase db, String servicePlaceName) throws PersistenceException {
                if (servicePlaceName == null)
                    return null;

                return ServicePlaceCodeP.lookupName(db, clinicKey, servicePlaceName).getDBKey();
            }

            private ProcedureModCodeDBKey[] getProcModifierKeys(MtDatabase db, String[] modifierNames)
                    throws PersistenceException {
                // Null or empty modifier names give null, not an empty array.
                if (modifierNames == null || modifierNames.length == 0)
                    return null;

                ProcedureModCodeDBKey[] codeDBKeys = new ProcedureModCodeDBKey[modifierNames.length];
                for (int i = 0; i < modifierNames.length; i++)
                    codeDBKeys[i] = ProcedureModCodeP.lookupName(db, clinicKey, modifierNames[i]).getDBKey();

                return codeDBKeys;
            }

            // No name means no external facility. A name that does not resolve fails the request.
            private ResourceDBKey getExternalFacilityKey(MtDatabase db, String extFacilityName) throws PersistenceException {
                if (extFacilityName == null)
                    return null;

                ResourceP resourceP = ResourceP.lookupResourceName(db, clinicKey.getID(), extFacilityName);
                if (resourceP == null)
                    throw new PersistenceException("External facility '" + extFacilityName + "' is not found", 0);

                return resourceP.getDBKey();
            }
        };

        return (AccountInfoUpdate[]) getDBManager().executeOtherTransaction(
            procedureChargesCommand);
    }
    
} // end of class
