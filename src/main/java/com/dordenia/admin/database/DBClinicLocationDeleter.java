/*
 * Removes one clinic location and the data it owns from a Matisse database inside a single update
 * transaction, as a command-line admin tool. run looks up the location and snapshots the
 * relationship counts of the clinic's other locations. It then runs deletion passes in a fixed
 * order: price schedules, eAgents, the account-entry kinds, appointments, patients, schedule
 * revisions, users and resources. The location itself is deleted only when none of its
 * relationships still hold objects. A second snapshot must match the first, or an exception stops
 * the run before commit, and changes are committed only when the update flag is set. Instance
 * fields hold the clinic key, the location ID and running totals shared by the passes.
 */
package com.dordenia.admin.database;

import com.dordenia.admin.util.IDatabaseApplication;
import com.dordenia.admin.util.LaunchUtility;
import com.dordenia.persist.clinic.AccountEntryAdviceP;
import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.AdjustmentTranP;
import com.dordenia.persist.clinic.AppointmentChargeTranP;
import com.dordenia.persist.clinic.AppointmentP;
import com.dordenia.persist.clinic.AppointmentProcedureP;
import com.dordenia.persist.clinic.ChargeTranP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.ClinicP;
import com.dordenia.persist.clinic.CurrencyTranP;
import com.dordenia.persist.clinic.EAgentP;
import com.dordenia.persist.clinic.EInvoiceResponseP;
import com.dordenia.persist.clinic.EInvoiceSubmissionP;
import com.dordenia.persist.clinic.EntityNameP;
import com.dordenia.persist.clinic.EntityP;
import com.dordenia.persist.clinic.FormEntryAppointmentP;
import com.dordenia.persist.clinic.FormEntryTreatmentPlanP;
import com.dordenia.persist.clinic.FunderTransferP;
import com.dordenia.persist.clinic.ObjectP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PayPlanP;
import com.dordenia.persist.clinic.PriceScheduleP;
import com.dordenia.persist.clinic.ProcedureChargeTranP;
import com.dordenia.persist.clinic.ProductChargeTranP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.ScheduleTimeRevisionP;
import com.dordenia.persist.clinic.TaskChargeTranP;
import com.dordenia.persist.clinic.TaskP;
import com.dordenia.persist.clinic.TaxTranP;
import com.dordenia.persist.clinic.TreatmentPlanP;
import com.dordenia.persist.clinic.TreatmentPlanProcedureP;
import com.dordenia.persist.clinic.WorkOrderP;
import com.dordenia.persist.customer.ClinicUserP;
import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.EntityName;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBConnection;
import com.dordenia.server.manager.UtilityManagerLocal;
import com.dordenia.server.util.Logger;
import com.matisse.MtDatabase;
import com.matisse.MtException;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtRelationship;

public class DBClinicLocationDeleter implements IDatabaseApplication {
  public static void main(String[] args) {
    try {
      // Indexes 4 and 5 hold the clinic and location IDs; the first four arguments named in the
      // usage text stay in the array passed whole to LaunchUtility.launch.
      int clinicId = Integer.parseInt(args[4]);
      int locId = Integer.parseInt(args[5]);
      LaunchUtility.launch(args, new DBClinicLocationDeleter(clinicId, locId));
    } catch (ArrayIndexOutOfBoundsException e) {
      // Reached when fewer than six arguments are given, before anything is launched or connected.
      System.out.println("Insufficient arguments");
      System.out.println("Must have args:  dbName releaseID verbose|notverbose update|noupdate clinicId locationID");
    } catch (NumberFormatException e) {
      // Either parseInt call can land here, so a non-integer clinic ID also prints this message.
      System.out.println("Last argument must be integer location ID");
      System.out.println("Must have args:  dbName releaseID verbose|notverbose update|noupdate clinicId locationID");
    } catch (Throwable t) {
    }
  }

  /**
   * The clinic ID is wrapped once in a ClinicDBKey that scopes every count and iterator below; the
   * location ID is only used by run to look up the location.
   */
  private DBClinicLocationDeleter(int clinicID, int locationID) {
    mLocationID = locationID;
    mClinicKey = new ClinicDBKey(clinicID);
  }

  public String getApplicationName() {
    return "ClinicLocationDeleter";
  }

  /**
   * Every pass works on the one connection and transaction opened here, so a thrown exception
   * anywhere leaves commitTransaction unreached.
   */
  public void run(DatabaseServerLocal server, boolean isVerbose, boolean isDoUpdate)
    throws Exception {

    DBManager dbManager = server.getDBManager();
    IDBConnection conn = dbManager.acquireDBConnection(true);
    // All deletes by the later passes happen inside this update transaction.
    conn.startUpdateTransaction();
    MtDatabase db = (MtDatabase) conn.getDatabase();

    Logger log = Logger.getDefaultLogger();

    // Resolves the location within the clinic given on the command line; every later pass compares
    // objects against this instance with equals.
    ClinicLocationP loc =
      (ClinicLocationP)
        UtilityManagerLocal.getObjectTIP(
          db, mClinicKey, new ClinicLocationDBKey(mLocationID));

    log.println("Deleting location " + loc.getName());

    try {
      log.println("Calculating initial counts for other locations");

      // prevent unanticipated relationships from being deleted
      // silently
      String initCounts[][] = calculateNondeletableCounts(loc, log);

      // Informational only; the total is ignored here and only the second call's total decides the
      // location's own deletion.
      logClinicLocationRelationshipSizes(loc, log);

      deletePriceSchedules(loc, log, dbManager);
      deleteEAgents(loc, log, dbManager);

      // The account-entry passes run before deletePatients, so entries owned by this location are
      // already gone when that pass checks each patient's account-entry count.
      deleteAccountEntryAdvices(loc, log, dbManager, db);
      deleteCurrencyTrans(loc, log, dbManager, db);
      deleteTransferTrans(loc, log, dbManager, db);
      deleteChargeTrans(loc, log, dbManager, db);
      deleteAdjustmentTrans(loc, log, dbManager, db);

      // Runs before deletePatients, which deletes a treatment plan only when it has no
      // appointments left.
      deleteAppointments(loc, log, dbManager);

      deletePatients(loc, log, dbManager);

      // Revisions that name this location's resources are removed before deleteResources tries to
      // delete those resources.
      deleteScheduleTimeRevisions(loc, log, dbManager);

      deleteUsers(loc, log);

      deleteResources(loc, log, dbManager);

      log.println("");
      log.println("AccountEntries Deleted: " + mAccountEntriesDeleted);
      log.println("Procedures Deleted: " + mProceduresDeleted );

      // Sums every non-empty relationship still attached to the location, including the two the
      // snapshots leave out; zero means nothing is left pointing from it.
      int totalSize = logClinicLocationRelationshipSizes(loc, log);

      // Taken while the location still exists: the pass reads its clinic and leaves out its row.
      log.println("Calculating final counts for other locations");
      String finalCounts[][] = calculateNondeletableCounts(loc, log);

      log.println("");
      if (totalSize == 0) {
        // When anything remains the location stays, but the deletions made by the passes above
        // still stand in the transaction.
        loc.delete(dbManager);
        log.println("ClinicLocationP deleted");
      } else {
        log.println("ClinicLocationP not deleted");
      }

      log.println("Comparing initial and final counts");
      // Throws on any difference, so the commit below is skipped whenever another location's
      // counts changed.
      compareNondeletableCounts(log, initCounts, finalCounts);
      log.println("Counts are equal");

      // When isDoUpdate is false commitTransaction is never called, so the run only reports what
      // it would delete.
      if (isDoUpdate) {
        log.println("Committing changes");

        conn.commitTransaction();
      }
    } finally {
      // Runs on success and on every exception, so the connection acquired above is always handed
      // back.
      server.getDBManager().wrapupTransaction(conn);
    }
  }

  /**
   * Builds one row per other location of the clinic and one string per counted relationship, such
   * as "Name rel[a,b]: n", so two snapshots can be compared as text.
   */
  private String[][] calculateNondeletableCounts(
    ClinicLocationP loc, Logger log) {

    MtClass locMtClass = ClinicLocationP.getClass(loc.getMtDatabase());

    MtRelationship locRelations[] = locMtClass.getMtRelationships();

    // Counts all locations of the clinic, including loc itself.
    int locTotal =
      (int) ClinicLocationP.getObjectNumber(
        loc.getMtDatabase(), mClinicKey);

    // locations - 1, relationships - 2 (excluded relationships)
    String counts[][] = new String[locTotal - 1][locRelations.length - 2];

    // Rows come out in name order, and both snapshots use the same iterator, which lets
    // compareNondeletableCounts match rows by position.
    MtObjectIterator iterator =
      ClinicLocationP.nameIteratorForClinic(
        loc.getMtDatabase(), loc.getClinicKey());

    // must skip selected location
    int locCount = 0;
    while (iterator.hasNext()) {
      ClinicLocationP nextLoc = (ClinicLocationP) iterator.next();

      // locCount is not advanced for the skipped location, so rows stay packed.
      if (nextLoc.equals(loc)) {
        continue;
      }

      String locName = nextLoc.getName();

      // must skip entered account entries and temp schedule time revisions

      int relationCount = 0;
      for (int iRelation = 0; iRelation < locRelations.length; iRelation++) {
        MtRelationship nextRelation = (MtRelationship) locRelations[iRelation];
        int relSize = nextLoc.getSuccessorSize(nextRelation);

        String relName = nextRelation.getMtName();
        // These two names are the columns left out, which is why the array has two fewer columns
        // than there are relationships.
        if (relName.equals("enteredAccountEntries")
              || relName.equals("tempScheduleTimeRevisions")) {
          continue;
        }

        int[] cardinality = nextRelation.getMtCardinality();

        StringBuffer buf = new StringBuffer(10);
        buf.append(locName);
        buf.append(' ');
        buf.append(relName);
        buf.append('[');
        buf.append(cardinality[0]);
        buf.append(',');
        buf.append(cardinality[1]);
        buf.append(']');
        buf.append(": ");
        buf.append(relSize);

        // relationCount advances only for kept relationships, so column j means the same
        // relationship in every row and in both snapshots.
        counts[locCount][relationCount] = buf.toString();

        ++relationCount;
      }

      ++locCount;
    }

    return counts;
  }

  /**
   * Compares two snapshots from calculateNondeletableCounts element by element; countB is indexed
   * with countA's shape, which matches while the clinic's set of locations is unchanged.
   */
  private void compareNondeletableCounts(Logger log, String countA[][], String countB[][])
    throws Exception {
    boolean okay = true;
    try {
      for (int i = 0; i < countA.length; i++) {
        for (int j = 0; j < countA[i].length; j++) {
          // Each mismatch is logged before anything is thrown, so the log lists every differing
          // relationship, for example "Loc rel[a,b]: 5 != Loc rel[a,b]: 4".
          if (!countA[i][j].equals(countB[i][j])) {
            okay = false;
            log.println(
              "Error. " + countA[i][j] + " != " + countB[i][j]);
          }
        }
      }

      if (!okay) {
        // Thrown only after the full scan, and caught just below.
        throw new RuntimeException("Comparison Failure");
      }

      if (countA.length > 0) {
        log.println(
          "Compared "
            + countA[0].length
            + " relationships for "
            + countA.length
            + " locations");
      } else {
        log.println("No other locations");
      }
    } catch (Exception e) {
      // The catch also covers the RuntimeException above: it adds a summary line and rethrows the
      // same exception to run.
      log.println("Comparison of counts for other locations failed.");
      throw e;
    }
  }

  /**
   * Prints each relationship of the location that still has successors and returns their total;
   * run calls it before and after the passes.
   */
  private int logClinicLocationRelationshipSizes(
    ClinicLocationP loc, Logger log) {
    MtClass locMtClass = ClinicLocationP.getClass(loc.getMtDatabase());

    MtRelationship locRelations[] = locMtClass.getMtRelationships();

    int totalSize = 0;
    log.println("");
    log.println("Location Relationship Count");
    for (int iRelation = 0; iRelation < locRelations.length; iRelation++) {
      MtRelationship nextRelation = (MtRelationship) locRelations[iRelation];
      int relSize = loc.getSuccessorSize(nextRelation);
      // Empty relationships are neither printed nor counted, so a total of zero means every
      // relationship is empty.
      if (relSize > 0) {
        String relName = nextRelation.getMtName();
        int[] cardinality = nextRelation.getMtCardinality();

        StringBuffer buf = new StringBuffer(10);
        buf.append(relName);
        buf.append('[');
        buf.append(cardinality[0]);
        buf.append(',');
        buf.append(cardinality[1]);
        buf.append(']');
        buf.append(": ");
        buf.append(relSize);
        log.println(buf.toString());
        totalSize += relSize;
      }
    }

    log.println("Location Total: " + totalSize);
    return totalSize;
  }

  /**
   * Deletes the array's objects one by one in index order through the same manager; an empty array
   * deletes nothing.
   */
  private void delete(ObjectP items[], DBManager dbManager)
    throws PersistenceException {
    for (int i = 0; i < items.length; i++) {
      items[i].delete(dbManager);
    }
  }

  /**
   * Deletes every price schedule of the clinic whose location is loc, counting the prices each one
   * held.
   */
  private void deletePriceSchedules(
    ClinicLocationP loc, Logger log, DBManager dbManager)
    throws PersistenceException {

    // Clinic-wide total, used only as context in the log line.
    long schedulesTotal =
      PriceScheduleP.getObjectNumber(loc.getMtDatabase(), mClinicKey);

    int schedulesDeleted = 0;
    long pricesDeleted = 0;

    MtObjectIterator iterator =
      PriceScheduleP.nameIteratorForClinic(loc.getMtDatabase(), mClinicKey);

    while (iterator.hasNext()) {
      PriceScheduleP next = (PriceScheduleP) iterator.next();

      if (loc.equals(next.getLocation())) {
        ++schedulesDeleted;
        // Read before the schedule is deleted.
        pricesDeleted += next.getPricesSize();

        next.delete(dbManager);
      }
    }

    // Nothing is logged when no schedule matched.
    if (schedulesDeleted + pricesDeleted > 0) {
      log.println("");
      log.println(
        "Price Schedules: "
          + schedulesTotal
          + " Deleted: "
          + schedulesDeleted
          + "  Prices Deleted: "
          + pricesDeleted);
    }
  }

  /**
   * Delete any eAgent information associated with this location
   */
  private void deleteEAgents(
    ClinicLocationP loc, Logger log, DBManager dbManager)
    throws PersistenceException
    {

    // These three totals cover the whole clinic and appear only in the log.
    long agentsTotal =
      EAgentP.getObjectNumber(loc.getMtDatabase(), mClinicKey);
      
    long submissionsTotal =
      EInvoiceSubmissionP.getObjectNumber(loc.getMtDatabase(), mClinicKey);
      
    long responsesTotal =
      EInvoiceResponseP.getObjectNumber(loc.getMtDatabase(), mClinicKey);
      
    int agentsDeleted = 0;
    int submissionsDeleted = 0;
    int responseDeleted = 0;
    
    MtObjectIterator<EAgentP>  it = 
      EAgentP.nameIteratorForClinic(loc.getMtDatabase(), mClinicKey);
      
    while(it.hasNext()) 
      {
      EAgentP next = (EAgentP) it.next();
      
      // if eAgent was created for this location
      if (loc.equals(next.getClinicLocation())) {
        ++agentsDeleted;
        
        // Sizes are read before the children are deleted, so the log counts what was removed.
        submissionsDeleted +=
          next.getEInvoiceSubmissionsSize();

        responseDeleted +=
          next.getEInvoiceResponsesSize();

        // Submissions and then responses are deleted before the eAgent that holds them.
        this.delete(next.getEInvoiceSubmissions(), dbManager);           

        this.delete(next.getEInvoiceResponses(), dbManager);
      
        next.delete(dbManager);
        } // if loc.equals
        
      } // while it.hasNext()

    if (agentsDeleted + submissionsDeleted + responseDeleted > 0) {
      log.println("");
      
      log.println(
        "eAgents: "
          + agentsTotal
          + " Deleted: "
          + agentsDeleted);
          
      log.println(
        "eAgent Responses: "
          + responsesTotal
          + " Deleted: "
          + responseDeleted);
          
      log.println(
        "eAgent Submissions: "
          + submissionsTotal
          + " Deleted: "
          + submissionsDeleted);
      
      } // if deleted > 0
      
    } // deleteEAgents

  /**
   * Deletes the advices (invoices, statements, receipts, estimates) owned by loc and adds their
   * number to mAccountEntriesDeleted.
   */
  private void deleteAccountEntryAdvices(
    ClinicLocationP loc, Logger log, DBManager dbManager, MtDatabase db)
    throws PersistenceException {

    int invoicesDeleted = 0;
    int estimatesDeleted = 0;
    int receiptsDeleted = 0;
    int statementsDeleted = 0;

    // Limits the clinic's date-ordered account entries to the AccountEntryAdviceP class, so the
    // cast below holds.
    MtObjectIterator iterator =
      AccountEntryP.dateTimeEffectiveIterator(
        db, mClinicKey, AccountEntryAdviceP.getClass(db));

    while (iterator.hasNext()) {
      AccountEntryAdviceP next =
        (AccountEntryAdviceP) iterator.next();

      if (loc.equals(next.getOwnerLocation())) {
        // The transient type only picks which tally to raise; every matching advice is deleted
        // whatever its type.
        switch (next.getTransientType()) {
          case AccountEntry.INVOICE_ADVICE_TYPE :
            ++invoicesDeleted;
            break;
          case AccountEntry.STATEMENT_ADVICE_TYPE :
            ++statementsDeleted;
            break;
          case AccountEntry.RECEIPT_ADVICE_TYPE :
            ++receiptsDeleted;
            break;
          case AccountEntry.ESTIMATE_ADVICE_TYPE :
            ++estimatesDeleted;
            break;
          // Thrown before delete, which aborts run, so nothing is committed.
          default :
            throw new RuntimeException(
              "Unexpected advice type: " + next.getClass().getName());
        }

        next.delete(dbManager);
      }
    }

    mAccountEntriesDeleted +=
      invoicesDeleted
        + estimatesDeleted
        + receiptsDeleted
        + statementsDeleted;

    if (invoicesDeleted + estimatesDeleted + receiptsDeleted + statementsDeleted > 0) {
      log.println("");
      log.println("Invoices Deleted: " + invoicesDeleted);
      log.println("Estimates Deleted: " + estimatesDeleted);
      log.println("Receipts Deleted: " + receiptsDeleted);
      log.println("Statements: Deleted: " + statementsDeleted);
    }
  }

  /**
   * Deletes currency transactions owned by loc, split into payments and refunds for the log.
   */
  private void deleteCurrencyTrans(
    ClinicLocationP loc, Logger log, DBManager dbManager, MtDatabase db)
    throws PersistenceException {

    int paymentsDeleted = 0;
    int refundsDeleted = 0;

    MtObjectIterator iterator =
      AccountEntryP.dateTimeEffectiveIterator(
        loc.getMtDatabase(), mClinicKey, CurrencyTranP.getClass(db));
    while (iterator.hasNext()) {
      CurrencyTranP next = (CurrencyTranP) iterator.next();
      if (loc.equals(next.getOwnerLocation())) {
        // Any currency transaction that is not a payment is counted as a refund.
        if (next.isPayment()) {
          ++paymentsDeleted;
        } else {
          ++refundsDeleted;
        }
        next.delete(dbManager);
      }
    }

    mAccountEntriesDeleted += paymentsDeleted + refundsDeleted;

    // This blank line is printed even when nothing was deleted.
    log.println("");
    if (paymentsDeleted + refundsDeleted > 0) {
      log.println(
        "Payments Deleted: "
          + paymentsDeleted
          + " Refunds Deleted: "
          + refundsDeleted);
    }
  }

  /**
   * Deletes the clinic's funder transfers whose original funder transaction is owned by loc.
   */
  private void deleteTransferTrans(
    ClinicLocationP loc, Logger log, DBManager dbManager, MtDatabase db)
    throws PersistenceException {

    // Iterates every FunderTransferP in the database, so the clinic filter below is applied
    // through each transfer's charge.
    MtObjectIterator iterator = FunderTransferP.instanceIterator(db);

    long funderTransfersDeleted = 0;
    long transfersDeleted = 0;
    long transferTaxesDeleted = 0;

    int clinicId = mClinicKey.getID();

    while (iterator.hasNext()) {
      FunderTransferP next = (FunderTransferP) iterator.next();

      // Only transfers of this clinic that adjust no other transfer are handled.
      if (next.getChargeTran().getClinicId() == clinicId
        && next.getAdjusts() == null) {
        try {
          // Ownership is decided by the original funder transaction's owner location, not by the
          // transfer.
          if (loc.equals(next.getOriginalFunderTran().getOwnerLocation())) {
            if (next.getAdjustedBy() != null) {
              ++funderTransfersDeleted;
              // After the restart, transfers already passed are read again; those not deleted
              // belong elsewhere and fail the location test again.
              next.delete(dbManager);
              // deleting an adjusted transfer invalidates the iterator, so restart it
              iterator = FunderTransferP.instanceIterator(db);
            } else {
              ++funderTransfersDeleted;
              next.delete(dbManager);
            }
          }
        } catch (PersistenceException pe) {
          // A refusal to delete leaves the transfer in place and the scan goes on; any other
          // persistence error stops the run.
          if (pe.getType() != PersistenceException.OBJECT_CAN_NOT_BE_DELETED) {
            throw pe;
          }
        } catch (MtException me) {
          // Logs the transfer's OID, pay plan, funder and patient names and charge ID before
          // rethrowing, so the failing object can be found.
          log.println("FunderTransferP OID: " + next.mtOid);

          PayPlanP pPlan = next.getPayPlan();
          log.println("FunderTransferP PPlan: " + pPlan.getId());
          log.println(
            "FunderTransferP PPlan: "
              + pPlan.getFunder().getName()
              + ", "
              + pPlan.getPatient().getName());

          ChargeTranP charge = next.getChargeTran();
          log.println("FunderTransferP Charge: " + charge.getId());
          throw me;
        }
      }
    }

    mAccountEntriesDeleted += transfersDeleted;
    mAccountEntriesDeleted += transferTaxesDeleted;

    if (funderTransfersDeleted + transfersDeleted + transferTaxesDeleted
      > 0) {
      log.println("");
      log.println("Funder Transfers Deleted: " + funderTransfersDeleted);
      log.println("Transfers Deleted: " + transfersDeleted);
      log.println("Transfer Tax Deleted: " + transferTaxesDeleted);
    }
  }

  /**
   * Deletes charge transactions owned by loc, counting their credits, taxes and the credits on
   * those taxes, and the charge subtype.
   */
  private void deleteChargeTrans(
    ClinicLocationP loc, Logger log, DBManager dbManager, MtDatabase db)
    throws PersistenceException {

    int creditsDeleted = 0;
    int creditTaxesDeleted = 0;
    int apptChargesDeleted = 0;
    int taskChargesDeleted = 0;
    int productChargesDeleted = 0;
    int procChargesDeleted = 0;
    int taxesDeleted = 0;

    MtObjectIterator iterator =
      AccountEntryP.dateTimeEffectiveIterator(
        loc.getMtDatabase(), mClinicKey, ChargeTranP.getClass(db));
    while (iterator.hasNext()) {
      ChargeTranP next = (ChargeTranP) iterator.next();
      if (loc.equals(next.getOwnerLocation())) {
        // Count credits and taxes for this charge

        int tempCreditsDeleted = next.getCreditTransSize();
        int tempTaxesDeleted = next.getTaxTransSize();

        // Credit taxes are the credits attached to each of the charge's taxes.
        TaxTranP[] taxes = next.getTaxTrans();
        int tempCreditTaxesDeleted = 0;
        for (int iTax = 0; iTax < taxes.length; iTax++) {
          tempCreditTaxesDeleted += taxes[iTax].getCreditTransSize();
        }

        // If delete is successful, then update running totals with this
        // temporary values

        try {
          // Totals change only after a successful delete; example: a procedure charge with 2
          // credits and 1 tax that carries 1 credit adds 2+1+1+1 = 5 to mAccountEntriesDeleted.
          next.delete(dbManager);

          creditsDeleted += tempCreditsDeleted;
          taxesDeleted += tempTaxesDeleted;
          creditTaxesDeleted += tempCreditTaxesDeleted;

          if (next instanceof AppointmentChargeTranP) {
            ++apptChargesDeleted;
          } else if (next instanceof TaskChargeTranP) {
            ++taskChargesDeleted;
          } else if (next instanceof ProductChargeTranP) {
            ++productChargesDeleted;
          } else if (next instanceof ProcedureChargeTranP) {
            ++procChargesDeleted;
          } else {
            // Not a PersistenceException, so it escapes the catch below and aborts run after the
            // delete.
            throw new RuntimeException(
              "Unexpected charge type: " + next.getClass().getName());
          }

        } catch (PersistenceException pe) {
          // A charge that cannot be deleted is skipped with no totals changed; other persistence
          // errors stop the run.
          if (pe.getType() != PersistenceException.OBJECT_CAN_NOT_BE_DELETED) {
            throw pe;
          }
        }

      }
    }

    // All seven tallies count as account entries in the final summary.
    mAccountEntriesDeleted += creditsDeleted;
    mAccountEntriesDeleted += creditTaxesDeleted;
    mAccountEntriesDeleted += apptChargesDeleted;
    mAccountEntriesDeleted += taskChargesDeleted;
    mAccountEntriesDeleted += productChargesDeleted;
    mAccountEntriesDeleted += procChargesDeleted;
    mAccountEntriesDeleted += taxesDeleted;

    if (creditsDeleted
      + creditTaxesDeleted
      + apptChargesDeleted
      + taskChargesDeleted
      + productChargesDeleted
      + procChargesDeleted
      + taxesDeleted
      > 0) {
      log.println("");
      log.println("Credits Deleted: " + creditsDeleted);
      log.println("Credit Tax Deleted: " + creditTaxesDeleted);
      log.println("Appt Charge Deleted: " + apptChargesDeleted);
      log.println("Task Charges Deleted: " + taskChargesDeleted);
      log.println("Prod Charges Deleted: " + productChargesDeleted);
      log.println("Proc Charges Deleted: " + procChargesDeleted);
      log.println("Tax Deleted: " + taxesDeleted);
    }
  }

  /**
   * Deletes adjustment transactions owned by loc and adds them to the account-entry total.
   */
  private void deleteAdjustmentTrans(
    ClinicLocationP loc, Logger log, DBManager dbManager, MtDatabase db)
    throws PersistenceException {

    int adjsDeleted = 0;

    MtObjectIterator iterator =
      AccountEntryP.dateTimeEffectiveIterator(
        loc.getMtDatabase(), mClinicKey, AdjustmentTranP.getClass(db));
    while (iterator.hasNext()) {
      AdjustmentTranP next = (AdjustmentTranP) iterator.next();

      if (loc.equals(next.getOwnerLocation())) {
        ++adjsDeleted;
        next.delete(dbManager);
      }
    }

    mAccountEntriesDeleted += adjsDeleted;

    if (adjsDeleted > 0) {
      log.println("");
      log.println("Adjustments Deleted: " + adjsDeleted);
    }
  }

  /**
   * Deletes appointments at loc, counting their procedures and form entries.
   */
  private void deleteAppointments(
    ClinicLocationP loc, Logger log, DBManager dbManager)
    throws PersistenceException {

    int apptsDeleted = 0;
    int procsDeleted = 0;
    int formsDeleted = 0;

    MtObjectIterator iterator =
      AppointmentP.startTimeIterator(
        loc.getMtDatabase(), mClinicKey, Long.MIN_VALUE, Long.MAX_VALUE);
    while (iterator.hasNext()) {
      AppointmentP nextAppt = (AppointmentP) iterator.next();

      if (loc.equals(nextAppt.getLocation())) {
        AppointmentProcedureP[] procs = nextAppt.getAppointmentProcedures();

        // Procedures and forms are read before the delete is attempted.
        procsDeleted += procs.length;

        FormEntryAppointmentP[] forms = nextAppt.getFormEntries();
        formsDeleted += forms.length;

        try {
          nextAppt.delete(dbManager);
          // Raised only when the delete succeeds; a refused appointment stays and the scan
          // continues.
          ++apptsDeleted;
        } catch (PersistenceException pe) {
          if (pe.getType() != PersistenceException.OBJECT_CAN_NOT_BE_DELETED) {
            throw pe;
          }
        }
      }
    }

    // Only procedures feed the run-wide procedure total; appointments and forms are just logged.
    mProceduresDeleted += procsDeleted;

    if (apptsDeleted + procsDeleted + formsDeleted > 0) {
      log.println("");
      log.println("Appts Deleted: " + apptsDeleted);
      log.println("Appt Procs Deleted: " + procsDeleted);
      log.println("Appt Forms Deleted: " + formsDeleted);
    }
  }

  /**
   * Deletes patients of loc with no account entries, clearing their treatment plans first, and
   * reports patients that had to be kept.
   */
  private void deletePatients(
    ClinicLocationP loc, Logger log, DBManager dbManager)
    throws PersistenceException {

    int patientsDeleted = 0;
    int tplansDeleted = 0;
    int wosDeleted = 0;
    int tasksDeleted = 0;
    int pplansDeleted = 0;
    int formsDeleted = 0;
    int docsDeleted = 0;
    int procsDeleted = 0;
    int reportsDeleted = 0;

    MtObjectIterator iterator =
      PatientP.patientIdIterator(loc.getMtDatabase(), mClinicKey);

    log.println("");
    while (iterator.hasNext()) {
      PatientP nextPatient = (PatientP) iterator.next();

      if (loc.equals(nextPatient.getClinicLocation())) {
        int accountEntryCount = nextPatient.getAccountEntriesSize();

        // A patient with any account entries left is skipped whole; nothing under it is touched.
        if (nextPatient.getAccountEntriesSize() > 0) {
          log.println(
            "Patient "
              + formatPatientNameID(nextPatient)
              + " has "
              + accountEntryCount
              + " account entries - not deleted");
          continue;
        }

        TreatmentPlanP tPlans[] = nextPatient.getTreatmentPlans();

        for (int iTPlan = 0; iTPlan < tPlans.length; iTPlan++) {
          TreatmentPlanP nextTPlan = tPlans[iTPlan];

          // Tasks and their external documents are counted here, but only each work order is
          // deleted explicitly.
          WorkOrderP wos[] = nextTPlan.getWorkOrders();

          wosDeleted += wos.length;

          for (int iWos = 0; iWos < wos.length; iWos++) {
            WorkOrderP wo = wos[iWos];

            tasksDeleted += wo.getTasksSize();
            TaskP tasks[] = wo.getTasks();

            for (int iTask = 0; iTask < tasks.length; iTask++) {
              docsDeleted += tasks[iTask].getExternalDocumentsSize();
            }

            wo.delete(dbManager);
          }

          TreatmentPlanProcedureP procs[] =
            nextTPlan.getTreatmentPlanProcedures();

          procsDeleted += procs.length;

          for (int iProc = 0; iProc < procs.length; iProc++) {
            procs[iProc].delete(dbManager);
          }

          FormEntryTreatmentPlanP forms[] = nextTPlan.getFormEntries();

          formsDeleted += forms.length;

          for (int iForm = 0; iForm < forms.length; iForm++) {
            forms[iForm].delete(dbManager);
          }

          // A plan that still has appointments is kept, which later keeps its patient too.
          if (nextTPlan.getAppointmentsSize() == 0) {
            nextTPlan.delete(dbManager);
            ++tplansDeleted;
          }
        }

        // The patient is deleted only when every plan was removed; its pay plans, documents and
        // reports are counted just before.
        if (nextPatient.getTreatmentPlansSize() == 0) {
          pplansDeleted += nextPatient.getPayPlansSize();
          docsDeleted += nextPatient.getExternalDocumentsSize();
          reportsDeleted += nextPatient.getReportsSize();
          nextPatient.delete(dbManager);

          ++patientsDeleted;
        } else {
          log.println(
            "Patient "
              + formatPatientNameID(nextPatient)
              + " has treatment plans which could not be deleted");
        }
      }
    }

    // Adds treatment-plan procedures to the same total that deleteAppointments feeds.
    mProceduresDeleted += procsDeleted;

    if (patientsDeleted
      + tplansDeleted
      + wosDeleted
      + tasksDeleted
      + pplansDeleted
      + formsDeleted
      + docsDeleted
      + procsDeleted
      + reportsDeleted
      > 0) {
      log.println("");
      log.println("Patients Deleted: " + patientsDeleted);
      log.println("T Plans Deleted: " + tplansDeleted);
      log.println("Work Orders Deleted: " + wosDeleted);
      log.println("Tasks Deleted: " + tasksDeleted);
      log.println("P Plans Deleted: " + pplansDeleted);
      log.println("Forms Deleted: " + formsDeleted);
      log.println("Documents Deleted: " + docsDeleted);
      log.println("Procedures Deleted: " + procsDeleted);
      log.println("Reports Deleted: " + reportsDeleted);
    }
  }

  /**
   * Deletes resources whose default location is loc, logging each one that cannot be removed.
   */
  private void deleteResources(
    ClinicLocationP loc, Logger log, DBManager dbManager)
    throws PersistenceException {

    int resourcesDeleted = 0;
    MtObjectIterator iterator =
      ResourceP.nameIteratorForClinic(loc.getMtDatabase(), mClinicKey);

    log.println("");
    while (iterator.hasNext()) {
      ResourceP nextResource = (ResourceP) iterator.next();

      if (loc.equals(nextResource.getDefaultLocation())) {
        try {
          nextResource.delete(dbManager);
          ++resourcesDeleted;
        } catch (PersistenceException pe) {
          // Any PersistenceException is caught here, not only a refusal; the resource is kept and
          // its name and the exception's detail are logged.
          EntityNameP entityName = nextResource.getEntityName();
          String name = formatEntityName(entityName.getTransient());

          log.println(
            "Resource "
              + name
              + " still has "
              + pe.getDetail()
              + " - not deleted");
        }
      }
    }
    log.println("Resources Deleted: " + resourcesDeleted);
  }

  /**
   * Deletes schedule time revisions whose affected entity is loc or a resource whose clinic
   * location is loc.
   */
  private void deleteScheduleTimeRevisions(
    ClinicLocationP loc, Logger log, DBManager dbManager)
    throws PersistenceException {

    int revisionsDeleted = 0;
    MtObjectIterator iterator =
      ScheduleTimeRevisionP.idIterator(loc.getMtDatabase(), mClinicKey);

    while (iterator.hasNext()) {
      ScheduleTimeRevisionP nextRevision =
        (ScheduleTimeRevisionP) iterator.next();

      // The array is built with exactly one element, the revision's affected entity.
      EntityP[] entities = { nextRevision.getAffectedEntity() };

      if (entities.length == 0) {
        continue;
      }

      // Revisions that affect the whole clinic are always kept.
      if (entities[0] instanceof ClinicP) {
        continue;
      }

      if (entities[0] instanceof ClinicLocationP) {
        // A revision for a location is deleted only when that location is loc.
        if (loc.equals(entities[0]) && entities.length == 1) {
          nextRevision.delete(dbManager);
          ++revisionsDeleted;
        }
        continue;
      }

      // Any remaining entity is cast to ResourceP, so an entity of another type would throw
      // ClassCastException here.
      boolean allResourcesOfLocationToDelete = true;
      for (int iEntity = 0;
        iEntity < entities.length && allResourcesOfLocationToDelete;
        iEntity++) {
        allResourcesOfLocationToDelete =
          loc.equals(((ResourceP) entities[iEntity]).getClinicLocation());
      }

      if (allResourcesOfLocationToDelete) {
        nextRevision.delete(dbManager);
        ++revisionsDeleted;
      }
    }

    log.println("");
    log.println("Revisions Deleted: " + revisionsDeleted);
  }

  /**
   * Example output: "Last, First Middle (ID 42)".
   */
  private String formatPatientNameID(PatientP patient) {
    EntityName pName = patient.getEntityDBKey().getEntityName();

    String name = formatEntityName(pName);

    StringBuffer buf = new StringBuffer(100);
    buf.append(name);
    buf.append(' ');
    buf.append("(ID ");
    buf.append(patient.getId());
    buf.append(')');
    return buf.toString();
  }

  /**
   * Personal names come out as last name, comma, first and middle names; any other name uses its
   * simple form.
   */
  private String formatEntityName(EntityName name) {
    if (name.isPersonal()) {
      StringBuffer buf = new StringBuffer(100);
      buf.append(name.getLast());
      buf.append(", ");
      buf.append(name.getFirst());
      buf.append(' ');
      buf.append(name.getMiddle());
      return buf.toString();
    } else {
      return name.getSimple();
    }
  }

  /**
   * Deletes the clinic's users located at loc, keeping those whose user type is named Admin in any
   * letter case.
   */
  private void deleteUsers(ClinicLocationP loc, Logger log)
    throws PersistenceException {

    int usersDeleted = 0;
    MtObjectIterator iterator =
      ClinicUserP.idIteratorForClinic(loc.getMtDatabase(), mClinicKey);

    while (iterator.hasNext()) {
      ClinicUserP nextUser = (ClinicUserP) iterator.next();
      // Matching uses the location's DB key, not object equality as in the other passes.
      if (nextUser.isLocatedAt(loc.getClinicLocationDBKey())) {
        if (nextUser.getUserType().getName().equalsIgnoreCase("Admin")) {
          log.println("");
          log.println(
            "Admin User: " + nextUser.getUser().getName() + " Not Deleted");
        } else {
          // Unlike the other passes, this delete is called without the DBManager.
          nextUser.delete();
          ++usersDeleted;
        }
      }
    }

    log.println("");
    log.println("Users Deleted: " + usersDeleted);
  }

  /**
   * Set once in the constructor and used by every pass to scope its counts and iterators.
   */
  private ClinicDBKey mClinicKey;
  private int mLocationID;
  /**
   * Running totals added to by several passes and printed by run after the last pass.
   */
  private int mProceduresDeleted;
  private int mAccountEntriesDeleted;
}
