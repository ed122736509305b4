/*
 * Keeps a persistent receipt advice that links a payment transaction with the receipt document
 * printed for it. Voiding does not delete anything: it moves the payment from the payment link to
 * the voidReceiptPayment link, and isVoided only checks whether that second link is set. Each
 * state change ends in updateStatus, which goes through calculateTransientStatus to turn the
 * voided and printed flags into a status code. Deleting removes the linked document before the
 * advice.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.ReceiptAdvice;
import com.dordenia.remote.billing.ReceiptDocument;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.DayDate;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.Date;

public class ReceiptAdviceP extends AccountEntryAdviceP
 {
  private static int CID = MtDatabase.allocCID( new MtClass.Loader("com.dordenia.persist.clinic.ReceiptAdviceP") );

  public static MtClass getClass( MtDatabase database )
  {
    return (MtClass) database.getCachedObject( CID );
  }

  public ReceiptAdviceP( MtDatabase database, int oid )
  {
    super( database, oid );
  }

  protected ReceiptAdviceP( MtClass type )
  {
    super( type );
  }

  public static <E extends MtObject> MtObjectIterator<E> instanceIterator( MtDatabase database )
  {
    return getClass( database ).instanceIterator( ReceiptAdviceP.class );
  }

  public static <E extends MtObject> MtObjectIterator<E> instanceIterator( MtDatabase database, int nObjPerBuffer )
  {
    return getClass( database ).instanceIterator( nObjPerBuffer, ReceiptAdviceP.class );
  }

  public static long getInstanceNumber( MtDatabase database )
  {
    return getClass( database ).getInstanceNumber();
  }

  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator( MtDatabase database )
  {
    return getClass( database ).ownInstanceIterator( ReceiptAdviceP.class );
  }

  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator( MtDatabase database, int nObjPerBuffer )
  {
    return getClass( database ).ownInstanceIterator( nObjPerBuffer, ReceiptAdviceP.class );
  }

  public static long getOwnInstanceNumber( MtDatabase database )
  {
    return getClass( database ).getOwnInstanceNumber();
  }

  /**
   * Holds the payment while the receipt is still valid; setVoided clears it and carries its
   * transaction over to the void link below.
   */
  private static int paymentCID = MtDatabase.allocCID( new MtRelationship.Loader( "payment", CID ) );

  public static MtRelationship getPaymentRelationship( MtDatabase database )
  {
    return (MtRelationship) database.getCachedObject( paymentCID );
  }

  public final CurrencyTranP getPayment()
  {
    return (CurrencyTranP) getSuccessor( getPaymentRelationship( getMtDatabase() ) );
  }

  public final void setPayment( CurrencyTranP value )
  {
    setSuccessor( getPaymentRelationship( getMtDatabase() ), value );
  }

  public final void clearPayment()
  {
    clearSuccessors( getPaymentRelationship( getMtDatabase() ) );
  }
  
  /**
   * Filled only by setVoided, and isVoided treats a non-null value here as voided.
   */
  private static int voidReceiptPaymentCID = MtDatabase.allocCID( new MtRelationship.Loader( "voidReceiptPayment", CID ) );

  public static MtRelationship getVoidReceiptPaymentRelationship( MtDatabase database )
  {
    return (MtRelationship) database.getCachedObject( voidReceiptPaymentCID );
  }

  public final CurrencyTranP getVoidReceiptPayment()
  {
    return (CurrencyTranP) getSuccessor( getVoidReceiptPaymentRelationship( getMtDatabase() ) );
  }

  public final void setVoidReceiptPayment( CurrencyTranP value )
  {
    setSuccessor( getVoidReceiptPaymentRelationship( getMtDatabase() ), value );
  }

  public final void clearVoidReceiptPayment()
  {
    clearSuccessors( getVoidReceiptPaymentRelationship( getMtDatabase() ) );
  }
  
  /**
   * The printed receipt document; getTransientDocument and delete both dereference it.
   */
  private static int documentCID = MtDatabase.allocCID( new MtRelationship.Loader( "document", CID ) );

  public static MtRelationship getDocumentRelationship( MtDatabase database )
  {
    return (MtRelationship) database.getCachedObject( documentCID );
  }

  public final ReceiptDocumentP getDocument()
  {
    return (ReceiptDocumentP) getSuccessor( getDocumentRelationship( getMtDatabase() ) );
  }

  public final void setDocument( ReceiptDocumentP value )
  {
    setSuccessor( getDocumentRelationship( getMtDatabase() ), value );
  }

  public final void clearDocument()
  {
    clearSuccessors( getDocumentRelationship( getMtDatabase() ) );
  }
  
  public static final String SEQUENCE_NUMBER_TYPE = "ReceiptSequenceNumber";
  
  
  /**
   * txn and document must be non-null: the database comes from document, and the clinic key and
   * owner location come from txn instead of from a separate argument.
   */
  public ReceiptAdviceP( int entityTranId, EntityP claimTo, ClinicLocationP createdAtLocation,
					   DayDate dateTranPosted, Date timeTranPosted, int infoAmount, 
					   int sequenceNumber, boolean printed,
					   CurrencyTranP txn, ReceiptDocumentP document )
    throws PersistenceException
  {
    super( getClass( document.getMtDatabase() ), txn.getClinicKey(), entityTranId, claimTo, txn.getOwnerLocation(), createdAtLocation, 
	  		 dateTranPosted, timeTranPosted, infoAmount, sequenceNumber, printed );
	// Both links are set before updateStatus, so the first status is computed with the payment
	// attached.
	setPayment( txn );
	setDocument( document );
    updateStatus();
  } 
    
  public void updatePrinted( boolean printed ) {
    // The base update records the printed flag, and the status is then recomputed so a printed
    // receipt shows code 11 unless it is voided.
    super.update( printed );
    updateStatus();
  }
  
  public void setVoided() {
    super.update();
    // The payment has to be read before clearPayment, or there would be no transaction left to
    // move onto the void link.
    CurrencyTranP txn = getPayment();
    clearPayment();
    setVoidReceiptPayment( txn );
    updateStatus();
  }
  
  public boolean isVoided() {
    return getVoidReceiptPayment() != null;
  }
  
  public byte getTransientType()
  {
    // Fixed type code for receipt advices, shown next to 16 for product compensations.
    return 10;
  }	
  
  public ReceiptAdvice getTransient()
  {
    // The entry location is passed by its clinic-location key and the owner location by its plain
    // key.
    return new ReceiptAdvice( getId(), getCreationTimeDate(), getLastChangeTimeDate(), getInfoAmountInCents(), getAmountInCents(), 
    							getEffectiveDay(), getPostedDateTime(), getOwner().getEntityDBKey(), 
    							getEntryLocation().getClinicLocationDBKey(), getOwnerLocation().getDBKey(), getTransientStatus(), 
    							getSequenceNumber(), getPrinted(), getCreatedByUserKey() );
  }

  public AccountEntry getTransientAccountEntry() {
  	return getTransient();
  }
  
  public PersistentObject getTransientObject() {
  	return getTransient();
  }
  
  public ReceiptDocument getTransientDocument()
  {
    // Builds the document's own transient form; it needs a linked document.
    return getDocument().getTransientReceiptDocument();
  }

  public byte calculateTransientStatus()
  {
    // 10 = voided, 11 = printed, 0 = not yet printed
    return (byte)(isVoided() ? 10 : ( getPrinted() ? 11 : 0 ));
  }
  
  public void delete( DBManager dbManager )
    throws PersistenceException
  {
    // The linked document is deleted first, while getDocument can still reach it through this
    // advice, and the base delete runs after.
    getDocument().delete();
	super.delete( dbManager );
  }
}
