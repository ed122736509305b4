/*
 * Loads an accounts receivable export into the clinic database. A binary lookup file maps old
 * account IDs to new patient key IDs, and each parsed record then becomes a product charge
 * (non-negative amount, plus tax transactions) or a payment (negative amount). The public convert
 * reads the lookup file and opens one update transaction. The private convert prepares the
 * "Converted" charge type, the pay type and the tax types, then feeds every record to
 * convertRecord, committing and reopening the transaction every 500 records when updating.
 * mChargeIdTable links charge reference IDs to created charges, so a payment is applied only when
 * its charge came earlier in the same run.
 */
package com.dordenia.conversion.careware;

import com.dordenia.conversion.util.FilteredRecordSource;
import com.dordenia.conversion.util.IParsedRecordSource;
import com.dordenia.conversion.util.ParsedRecord;
import com.dordenia.persist.clinic.ChargeTranP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.CurrencyTranP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PayTypeP;
import com.dordenia.persist.clinic.ProductChargeTranP;
import com.dordenia.persist.clinic.ProductChargeTypeP;
import com.dordenia.persist.clinic.TaxTranTypeP;
import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.PaymentApp;
import com.dordenia.remote.billing.PaymentAppParm;
import com.dordenia.remote.billing.TaxTypeDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBConnection;
import com.dordenia.server.manager.BillingManagerLocal;
import com.dordenia.server.manager.UtilityManagerLocal;
import com.dordenia.server.util.Logger;
import com.matisse.MtDatabase;
import com.matisse.MtException;
import com.matisse.MtObjectIterator;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

public class AccountsReceivableConversion 
{

   /**
    * Supplies the DBManager used for connections, getNextID and sequence table persistence.
    */
   private DatabaseServerLocal               mServer;

   private IParsedRecordSource               mRecordSource;

   private Logger                            mLog;

   /**
    * Parses the date field (element 2) of each record.
    */
   private DateFormat                        mDateFormat;

   private ClinicDBKey                       mClinicKey;

   /**
    * Maps a record's reference ID to the ID of the charge created for it. It is filled only when
    * updating, so in a dry run no payment ever finds a charge. A later charge with the same
    * reference ID replaces the earlier entry.
    */
   private Hashtable<String, Integer>        mChargeIdTable = new Hashtable<String, Integer>(10007);

   /**
    * Opened by the constructor, then fully read and closed by the public convert, so one instance
    * can run convert only once.
    */
   private DataInputStream                   mPatientIdLookupStream;


   public AccountsReceivableConversion( DatabaseServerLocal server, IParsedRecordSource recordSource, DateFormat dateFormat, ClinicDBKey clinicKey, String patientIdLookupFileName )
         throws IOException
   {
      mRecordSource = recordSource;
      mServer = server;
      mDateFormat = dateFormat;
      String dbName = server.getDBManager().getDatabaseName();
      // The name joins the database name, the clinic name, "conversion.ar" and the current time as
      // yyyyMMdd.HHmm. Runs started in different minutes therefore write to different logs.
      String logName = dbName + "." + clinicKey.getName() + ".conversion.ar." + DATE_TIME_FORMAT.format( new Date() ) + ".log";
      mLog = new Logger( logName, false, false, 4, false );
      mClinicKey = clinicKey;
      // Opening here makes a missing lookup file fail construction with an IOException instead of
      // failing later in convert.
      mPatientIdLookupStream = new DataInputStream( new FileInputStream( patientIdLookupFileName ) );
   }
   /**
    * Converts every record into charges and payments inside one update transaction. When updateDB
    * is false, nothing is committed and the transaction is aborted at the end. The "Converted"
    * charge type, pay type and any tax types created during the run are discarded with it. A
    * failure is logged and rethrown to the caller.
    */
   public void convert( boolean updateDB ) throws Exception
   {
      // Read patient ID file
      Logger.getDefaultLogger().println( "<<<<< Starting Accounts Receivable Conversion >>>>>", true );
      Logger.getDefaultLogger().println( "", true );
      Logger.getDefaultLogger().println( "<<<<< Reading Patient ID File >>>>>", true );
      Hashtable<String, Integer> patientIdTable = new Hashtable<String, Integer>( 10007 );
      // Each entry is a UTF string (old account ID), an int (new patient key ID) and one separator
      // char. The loop ends at the first EOFException, so a truncated last entry is dropped. A
      // repeated old ID keeps the last value read.
      while ( true )
      {
         String oldID;
         int newID;
         try
         {
            oldID = mPatientIdLookupStream.readUTF();
            newID = mPatientIdLookupStream.readInt();
            // The separator char is read and discarded so the next readUTF starts at the next
            // entry.
            mPatientIdLookupStream.readChar();
         }
         catch ( EOFException err )
         {
            break;
         }
         patientIdTable.put( oldID, new Integer( newID ) );
      }
      mPatientIdLookupStream.close();
      Logger.getDefaultLogger().println( "Patient ID File Size: " + patientIdTable.size() );
      // With an empty table every record would be rejected, so the run stops before any
      // transaction is opened.
      if ( patientIdTable.size() == 0 )
      {
         throw new RuntimeException( "Patient ID File is empty" );
      }
      // Start conversion
      IDBConnection dbConnection = mServer.getDBManager().acquireDBConnection( true );
      try
      {
         dbConnection.startUpdateTransaction();
         convert( dbConnection, patientIdTable, updateDB );
         if ( updateDB )
         {
            Logger.getDefaultLogger().println( "Committing final Accounts Receivable transactions", true );
            // The sequence table is persisted before this commit, as it is before each 500-record
            // commit in the loop.
            mServer.getDBManager().persistSequenceTable();
            dbConnection.commitTransaction();
            Logger.getDefaultLogger().println( "<<<<< Completed Accounts Receivable Conversion >>>>>", true );
         }
         else
         {
            // A dry run never commits in the loop either, so this abort discards everything the
            // run created.
            dbConnection.abortTransaction();
            Logger.getDefaultLogger().println( "<<<<< Completed Accounts Receivable Dummy Conversion >>>>>", true );
         }
      }
      catch ( Exception e )
      {
         Logger.getDefaultLogger().println( "<<<<< Accounts Receivable Conversion Failed >>>>>", true );
         Logger.getDefaultLogger().println( e, true );
         throw e;
      }
      finally
      {
         // Runs after success, abort or failure alike.
         mServer.getDBManager().wrapupTransaction( dbConnection );
      }
   }
   /**
    * Scans the clinic's tax types in name order and compares names without case. Returns the key
    * of the first match, or null when none matches.
    */
   private TaxTypeDBKey findTaxType( MtDatabase db, String taxName )
   {

      // Find tax type by name
      MtObjectIterator<TaxTranTypeP> taxTypeIt = TaxTranTypeP.nameIteratorForClinic( db, mClinicKey );
      TaxTranTypeP nextType;
      while ( taxTypeIt.hasNext() )
      {
         nextType = (TaxTranTypeP) taxTypeIt.next();
         if ( nextType.getName().equalsIgnoreCase( taxName ) )
         {
            return nextType.getDBKey();
         }
      }
      return null;

   }
   private void convert( IDBConnection dbConnection, Hashtable<String, Integer> patientIdTable, boolean updateDB )
         throws Exception
   {
      // Get a filtered record source
      FilteredRecordSource source = new FilteredRecordSource( mRecordSource )
      {

         protected boolean isValid( ParsedRecord record )
         {
            // All records are valid
            return true;
         }
      };
      MtDatabase db = (MtDatabase) dbConnection.getDatabase();
      // Create Product Charge Type
      Debug.println( "Create Product Charge Type" );
      // Unlike the pay type below, the charge type is not looked up first, so each run creates a
      // new "Converted" charge type.
      BillingCRG.CreateProductChargeTypeCR cr = new BillingCRG.CreateProductChargeTypeCR( ArchiveStatus.ACTIVE,
            "Converted", "Converted", null, null, null, 0 );
      int nextProductTypeID = mServer.getDBManager().getNextID( mClinicKey, "ProductChargeTypeP" );
      ProductChargeTypeP productChargeType = new ProductChargeTypeP( db, mClinicKey, nextProductTypeID, cr );
      // Create or find payment type
      Debug.println( "Find/Create Payment Type" );
      // Keeps the first pay type named exactly "Converted" (case-sensitive). Each later one with
      // that name has its currency transactions moved to the kept type and is then deleted.
      MtObjectIterator iterator = PayTypeP.nameIteratorForClinic( db, mClinicKey );
      PayTypeP paymentType = null;
      while ( iterator.hasNext() )
      {
         PayTypeP nextType = (PayTypeP) iterator.next();
         Debug.println( "Checking Payment Type: " + nextType.getName() );
         if ( !nextType.getName().equals( "Converted" ) )
         {
            continue;
         }
         if ( paymentType == null )
         {
            paymentType = nextType;
            continue;
         }
         // Move transactions to the first payment type before deleting the duplicate.
         CurrencyTranP trans[] = nextType.getCurrencyTrans();
         for ( int iTrans = 0; iTrans < trans.length; ++ iTrans )
         {
            trans[ iTrans ].setHandledBy( paymentType );
         }
         Debug.println( "Deleting Payment Type: " + nextType.getName() );
         nextType.delete( mServer.getDBManager() );
      }
      if ( paymentType == null )
      {
         int nextPaymentTypeID = mServer.getDBManager().getNextID( mClinicKey, "PayTypeP" );
         paymentType = new PayTypeP( db, mClinicKey, nextPaymentTypeID, "Converted", null );
      }
      // Create or find tax types
      Debug.println( "Find/Create HST Tax Type" );
      // Each tax type is found by name without case and is created with its fixed rate only when
      // missing. An existing type keeps whatever rate it already has.
      TaxTypeDBKey hstTaxTypeKey = findTaxType(db,HST_TAX_NAME);
      if (hstTaxTypeKey == null)
      {
          int nextTaxTypeID = mServer.getDBManager().getNextID( mClinicKey, "TaxTranTypeP" );
          hstTaxTypeKey = new TaxTranTypeP( db, mClinicKey, nextTaxTypeID, HST_TAX_NAME, HST_TAX_RATE, null, null ).getDBKey();
      }
      
      Debug.println( "Find/Create GST Tax Type" );
      TaxTypeDBKey gstTaxTypeKey = findTaxType(db,GST_TAX_NAME);
      if (gstTaxTypeKey == null)
      {
         int nextTaxTypeID = mServer.getDBManager().getNextID( mClinicKey, "TaxTranTypeP" );
         gstTaxTypeKey = new TaxTranTypeP( db, mClinicKey, nextTaxTypeID, GST_TAX_NAME, GST_TAX_RATE, null, null ).getDBKey();
      }
      
      Debug.println( "Find/Create GST 2007 Tax Type" );
      TaxTypeDBKey gst2007TaxTypeKey = findTaxType(db,GST_2007_TAX_NAME);
      if (gst2007TaxTypeKey == null)
      {
         int nextTaxTypeID = mServer.getDBManager().getNextID( mClinicKey, "TaxTranTypeP" );
         gst2007TaxTypeKey = new TaxTranTypeP( db, mClinicKey, nextTaxTypeID, GST_2007_TAX_NAME, GST_2007_TAX_RATE, null, null ).getDBKey();
      }
      
      // Read records through the filtered source
      int readCount = 0;
      int chargeCount = 0;
      int paymentCount = 0;
      int appliedPaymentCount = 0;
      int notOkCount = 0;
      int recordCountAtEndOfLastBlock = 0;
      Debug.println( "Start reading Accounts Receivable RecordSource" );
      while ( source.hasNext() )
      {
         ParsedRecord next = source.next();
         try
         {
            ++ readCount;
            // convertRecord returns one of the RESULT_ codes. Any other value stops the run.
            int result = convertRecord( next, patientIdTable, productChargeType, paymentType, hstTaxTypeKey, gstTaxTypeKey, gst2007TaxTypeKey, updateDB );
            switch ( result )
            {
               case RESULT_NOTHING :
               {
                  // Rejected record
                  ++ notOkCount;
                  break;
               }
               case RESULT_CHARGE :
               {
                  ++ chargeCount;
                  break;
               }
               case RESULT_PAYMENT :
               {
                  ++ paymentCount;
                  break;
               }
               case RESULT_APPLIED_PAYMENT :
               {
                  // An applied payment is counted both here and in paymentCount.
                  ++ appliedPaymentCount;
                  ++ paymentCount;
                  break;
               }
               default :
               {
                  Logger.getDefaultLogger().println( "Invalid internal result " + result + " at " + readCount, true );
                  throw new RuntimeException( "see log" );
               }
            }
            // Example with 1200 records: at 500 and at 1000 more records remain, so both blocks
            // are committed, and the public convert commits the last 200. With exactly 1000
            // records, the check at 1000 finds none left, and the final commit is left to the
            // public convert.
            if ( ( readCount % 500 ) == 0 )
            {
               if ( source.hasNext() )
               {
                  // Only commit the transaction if there is more to do,
                  // otherwise we keep the transaction open a little longer
                  // as we finish up the conversion
                  recordCountAtEndOfLastBlock = readCount;
                  if ( updateDB )
                  {
                     Logger.getDefaultLogger().println( "Committing accounts receivable transaction at " + readCount, true );
                     mServer.getDBManager().persistSequenceTable();
                     dbConnection.commitTransaction();
                     Logger.getDefaultLogger().println( "Committed accounts receivable transaction at " + readCount, true );
                     // A new transaction must be open before the next record writes.
                     dbConnection.startUpdateTransaction();
                  }
               }
            }
         }
         catch ( NullPointerException e )
         {
            // This is a programming error,
            // so we log the error and scream bloody murder by rethrowing.
            Logger.getDefaultLogger().println(
                  "Exception at record " + readCount + ".  Record count at end of last block committed was "
                        + recordCountAtEndOfLastBlock + ".  " + e, true );
            Logger.getDefaultLogger().println( "Current record is <" + next + ">", true );
            // Rethrow to kill the program
            throw e;
         }
         catch ( MtException e )
         {
            // This is a programming or Matisse error,
            // so we log the error and scream bloody murder by rethrowing.
            Logger.getDefaultLogger().println(
                  "Matisse exception at record " + readCount + ".  Record count at end of last block committed was "
                        + recordCountAtEndOfLastBlock + ".  " + e, true );
            Logger.getDefaultLogger().println( "Current record is <" + next + ">", true );
            // Rethrow to kill the program
            throw e;
         }
         catch ( Exception e )
         {
            // Other errors are treated as recoverable,
            // so we log the error, and continue.
            Logger.getDefaultLogger().println( "Rejected Record <" + readCount + ">: " + e, true );
            Logger.getDefaultLogger().println( e, true );
            ++ notOkCount;
         }
      }
      // Total records as reported by the source, next to readCount, the records this loop actually
      // handled.
      Logger.getDefaultLogger().println( "Total records read: " + source.getTotalRecordCount(), true );
      Logger.getDefaultLogger().println( "Total transaction read: " + readCount, true );
      Logger.getDefaultLogger().println( "Total charges converted: " + chargeCount, true );
      Logger.getDefaultLogger().println( "Total payments created: " + paymentCount, true );
      Logger.getDefaultLogger().println( "Total applied payments created: " + appliedPaymentCount, true );
      Logger.getDefaultLogger().println( "Total transactions rejected: " + notOkCount, true );
   }
   /**
    * Validates the record in order: blank reference, date, amount, tax amount, blank patient ID,
    * ID lookup, patient read. Each check that fails logs to mLog and returns RESULT_NOTHING before
    * any write. A record that passes becomes a charge or a payment, which is written only when
    * updateDB is true.
    */
   private int convertRecord( ParsedRecord next, Hashtable<String, Integer> patientIdTable,
         ProductChargeTypeP chargeType, PayTypeP paymentType, TaxTypeDBKey hstTaxTypeKey, TaxTypeDBKey gstTaxTypeKey, TaxTypeDBKey gst2007TaxTypeKey,
         boolean updateDB ) throws PersistenceException, ParseException, IOException
   {

      // 0 Reference
      // 1 Payor
      // 2 Date
      // 3 Type
      // 4 Mode

      // 5 Transaction amount (this includes Tax amount)
      // 6 Tax amount
      // 7 Acctno.

      mLog.println( "Converting: \t" + next.toString() );
      String refID = next.elementAt( 0 ).trim();

      // Payor is not used
      next.elementAt( 1 );
      String transDateStr = next.elementAt( 2 );
      String typeName = next.elementAt( 3 ).trim();

      // Mode is not used
      next.elementAt( 4 );
      String transAmtIncludingTaxStr = next.elementAt( 5 ); //Actual Amount
      String taxAmtStr = next.elementAt( 6 ); //Actual Amount
      String patientOldID = next.elementAt( 7 ).trim(); //Account id
      if ( StringUtilities.isBlank( refID ) )
      {
         String msg = "Rejected Record - Reference ID is blank";
         mLog.println( msg );
         return RESULT_NOTHING;
      }
      DayDate transDay;
      try
      {
         // The NullPointerException catch below handles a null date string the same way as an
         // unparsable one.
         transDay = DayDate.toDayDate( mDateFormat.parse( transDateStr ) );
      }
      catch ( ParseException e )
      {
         String msg = "Rejected Record - Date is invalid: " + transDateStr;
         mLog.println( msg );
         return RESULT_NOTHING;
      }
      catch ( NullPointerException e )
      {
         String msg = "Rejected Record - Date is invalid: " + transDateStr;
         mLog.println( msg );
         return RESULT_NOTHING;
      }
      double transAmtIncludingTax;
      try
      {
         transAmtIncludingTax = Double.parseDouble( transAmtIncludingTaxStr );
      }
      catch ( NumberFormatException e )
      {
         String msg = "Rejected Record - Amount is invalid: " + transAmtIncludingTaxStr;
         mLog.println( msg );
         return RESULT_NOTHING;
      }
      catch ( NullPointerException e )
      {
         String msg = "Rejected Record - Amount is invalid: " + transAmtIncludingTaxStr;
         mLog.println( msg );
         return RESULT_NOTHING;
      }
      double taxAmt;
      try
      {
         taxAmt = Double.parseDouble( taxAmtStr );
      }
      catch ( NumberFormatException e )
      {
         String msg = "Rejected Record - Tax Amount is invalid: " + taxAmtStr;
         mLog.println( msg );
         return RESULT_NOTHING;
      }
      catch ( NullPointerException e )
      {
         String msg = "Rejected Record - Tax Amount is invalid: " + taxAmtStr;
         mLog.println( msg );
         return RESULT_NOTHING;
      }
      if ( StringUtilities.isBlank( patientOldID ) )
      {
         String msg = "Rejected Record - Patient ID is blank";
         mLog.println( msg );
         return RESULT_NOTHING;
      }
      Integer patientKeyID = patientIdTable.get( patientOldID );
      if ( patientKeyID == null )
      {
         String msg = "Rejected Record - Patient ID not found in ID file: " + patientOldID;
         mLog.println( msg );
         return RESULT_NOTHING;
      }
      PatientDBKey patientKey = new PatientDBKey( patientKeyID.intValue() );
      // The charge type's database is the one the whole run works in.
      MtDatabase db = chargeType.getMtDatabase();
      PatientP patient;
      try
      {
         patient = (PatientP) UtilityManagerLocal.readObjectTIP( db, mClinicKey, patientKey );
      }
      catch ( PersistenceException err )
      {
         String msg = "Rejected Record - Patient not found for key: " + patientKeyID;
         mLog.println( msg );
         return RESULT_NOTHING;
      }
      // The patient's location serves as both the owner location and the entry location.
      ClinicLocationP ownerLoc = patient.getClinicLocation();
      
      // TODO changes here for income charges to take in entered location
      
      ClinicLocationP entryLoc = ownerLoc;
      ClinicLocationDBKey ownerLocKey = ownerLoc.getDBKey();
      ClinicLocationDBKey entryLocKey = ownerLocKey;

      // Effective date and time          
      // Set the time to very early in the morning (4h00).  This way if the time
      // is set to 00h00, the transaction may be a day earlier when viewed in the current
      // time zone.
      GregorianCalendar effectiveCal = DayDate.toCalendar( transDay );
      effectiveCal.add( Calendar.HOUR_OF_DAY, 4 );
      Date effectiveDate = effectiveCal.getTime();
      DBManager manager = mServer.getDBManager();
      // The ID is drawn before the charge/payment branch, so it is also drawn in dry runs.
      int newTranID = manager.getNextID( mClinicKey, "AccountEntry" );
      // A zero amount becomes a charge, not a payment.
      if ( transAmtIncludingTax >= 0 )
      {
         // Example: amount 113.00 and tax 13.00 give 100.00, then 10000.1, truncated to 10000
         // cents. A result of 12.345 gives 1234.6, truncated to 1234, not rounded.
         double chargeAmtExcludingTaxDble = transAmtIncludingTax - taxAmt;
         // Convert to cents; 0.1 guards against floating point error (0.5 is not added!).
         chargeAmtExcludingTaxDble = ( ( chargeAmtExcludingTaxDble * 100 ) + 0.1 );
         // If the tax exceeds the amount, the value is negative and the cast truncates toward
         // zero. For example -0.50 gives -49.9, which becomes -49.
         int chargeAmtExcludingTax = (int) ( chargeAmtExcludingTaxDble );
         // The charge uses the patient's first treatment plan and in-house professional. Its
         // description is the type name, a space and the reference ID.
         BillingCRG.CreateProductChargeTranCR cr = new BillingCRG.CreateProductChargeTranCR(
               ownerLocKey, false, patient.getTreatmentPlans()[ 0 ].getDBKey(), chargeType
               .getDBKey(), typeName + " " + refID, transDay, chargeAmtExcludingTax, null, null,
               entryLocKey, patient.getInHouseProfessional().getDBKey(), false, null);
         cr.setEffectiveDay( transDay );
         // The logged total adds the tax back, in dollars, to the excluding-tax cents divided by
         // 100.
         mLog.println( "Charge:  " + patient.getSearchName() + " ; " + patient.getId() + " ; "
               + refID + " ; " + transDay + " ; " + chargeAmtExcludingTax + " ; " + taxAmt + " ; "
               + ( chargeAmtExcludingTax / 100.0 + taxAmt ) );
         if ( updateDB )
         {
            ProductChargeTranP chargeTran = BillingManagerLocal.createProductChargeTranTIP( 
                  db, mClinicKey, newTranID, cr.getEffectiveDay(), effectiveDate, cr );
            // A payment with this reference ID, read later, is applied to this charge.
            mChargeIdTable.put( refID, new Integer( chargeTran.getId() ) );
            if ( taxAmt > 0.0 )
            {
               TaxTypeDBKey [] taxKeys;
               // Picks one tax type by the transaction day. After the switch day it is HST.
               // Otherwise a year after 2007 gives GST, and 2007 or earlier gives GST 2007. For
               // example, a day in 2009 uses GST, and a day in 2006 uses GST 2007.
               if (transDay.after(GST_HST_SWITCH_DAY))
               {
                  taxKeys = new TaxTypeDBKey []{hstTaxTypeKey};
               }
               else
               {
                  if (transDay.getYear() > 2007)
                  {
                      taxKeys = new TaxTypeDBKey []{gstTaxTypeKey};
                  }
                  else
                  {        
                    taxKeys = new TaxTypeDBKey []{gst2007TaxTypeKey};
                  }
               }
               BillingManagerLocal.createTaxTrans( mServer.getDBManager(), chargeTran, taxKeys, effectiveDate);
            }
         }
         return RESULT_CHARGE;
      }
      else
      {
         // Negative transaction - This is treated as a payment, applied to the
         // matching charge if one was converted with the same reference ID.
         int paymentAmtIncludingTax = (int) ( ( transAmtIncludingTax * 100 ) - 0.1 );
         String paymentDescription = "Imported " + refID;
         // The payment object exists only when updating. In a dry run it stays null and is never
         // used, because applyPayment is guarded below.
         CurrencyTranP payment = updateDB ? new CurrencyTranP( 
               mClinicKey, newTranID, DayDate.toDayDate( effectiveDate ), effectiveDate, patient,
               ownerLoc, entryLoc, paymentAmtIncludingTax, paymentAmtIncludingTax, null,
               paymentType, paymentDescription ) : null;
         Integer chargeKeyID = mChargeIdTable.get( refID );
         mLog.println( "Payment:  " + patient.getSearchName() + " ; " + patient.getId() + " ; "
               + refID + " ; " + transDay + " ; " + paymentAmtIncludingTax );
         // In a dry run this is always null, so a dry run reports no applied payments.
         if ( chargeKeyID != null )
         {
            // Match the charges
            AccountEntryDBKey chargeKey = new AccountEntryDBKey( chargeKeyID.intValue() );
            try
            {
               ChargeTranP chargeTran = (ChargeTranP) UtilityManagerLocal.readObjectTIP( db,
                     mClinicKey, chargeKey );
               // Applies the full negative cent amount against the charge's payable item.
               PaymentApp payApp = new PaymentApp( chargeTran.getTransientPayableItem(),
                     paymentAmtIncludingTax );
               PaymentAppParm[] paymentAppParms =
               {
                  new PaymentAppParm( payApp )
               };
               if ( updateDB )
               {
                  BillingManagerLocal.applyPayment( payment, paymentAppParms, manager );
               }
               return RESULT_APPLIED_PAYMENT;
            }
            catch ( PersistenceException err )
            {
               String msg = "Unable to find charge for payment reference ID: " + refID
                     + " with charge key ID: " + chargeKey.getID();
               mLog.println( msg );
               return ( RESULT_PAYMENT );
            }
         }
         else
         {
            return ( RESULT_PAYMENT );
         }
      }
   }
   public static final char FIELD_DELIMITER                    = '\t';
   public static final char NULL_CHAR                          = '\0';
   public static final char SPECIAL_CHAR_FOR_LINE_BREAK_IN_NOTES = 26; // CTRL-Z
   public static final char LINE_BREAK_CHAR                    = '\n';

   /**
    * Rates are fractions: 0.13 is 13 percent.
    */
   private static final double HST_TAX_RATE = 0.13;
   private static final double GST_TAX_RATE = 0.05;
   private static final double GST_2007_TAX_RATE = 0.06;

   private static final String HST_TAX_NAME = "HST";
   private static final String GST_2007_TAX_NAME = "GST 2007";
   private static final String GST_TAX_NAME = "GST";
   /**
    * convertRecord compares transaction days against this day to choose HST.
    */
   private static final DayDate GST_HST_SWITCH_DAY = new DayDate(2010,5,30);
  

   /**
    * Used only to build the log file name in the constructor.
    */
   private static final DateFormat           DATE_TIME_FORMAT           = new SimpleDateFormat( "yyyyMMdd.HHmm" );

   // Result codes of convertRecord
   private static final int                  RESULT_NOTHING             = 0;
   private static final int                  RESULT_CHARGE              = 1;
   private static final int                  RESULT_PAYMENT             = 2;
   /**
    * convert also counts this result as a payment.
    */
   private static final int                  RESULT_APPLIED_PAYMENT     = 3;
}
