/*
 * Builds the one-line text shown for an account entry, choosing the layout from the entry's type
 * code. Three settings shape the text: the perspective constant, the owner key and the ignore
 * flag. The perspective decides whether a transfer's entity name or an advice's sequence number
 * appears. A funder owner key adds the owning account's name to transfers owned by someone else
 * and hides their rendering provider. The ignore flag drops the " by provider" suffix everywhere.
 * Only the owner key can be changed after construction, so one renderer can be reused while moving
 * between owners.
 */
package com.dordenia.client.billing;

import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.SequenceNumberTableCellRenderer;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.ChargeTran;
import com.dordenia.remote.billing.CreditTran;
import com.dordenia.remote.billing.CurrencyTran;
import com.dordenia.remote.billing.EstimateAdvice;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.IBasicTransferTran;
import com.dordenia.remote.billing.InvoiceAdvice;
import com.dordenia.remote.billing.ReceiptAdvice;
import com.dordenia.remote.billing.StatementAdvice;
import com.dordenia.remote.billing.TaxTran;
import com.dordenia.remote.billing.TransferTaxTran;
import com.dordenia.remote.billing.TransferTran;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.StringUtilities;

public class AccountEntryDescriptionRenderer
{
  /**
   * The perspective constants are compared by reference in renderDescription (!= and ==), so
   * callers must pass these exact objects; an equal Byte created elsewhere would match none of
   * them.
   */
  public final static Byte PATIENT_ACCOUNT_PARM = new Byte( ( byte ) 0 );

  public final static Byte FUNDER_ACCOUNT_PARM = new Byte( ( byte ) 1 );

  public final static Byte FUNDER_INVOICE_PARM = new Byte( ( byte ) 2 );

  public final static Byte NEUTRAL_PARM = new Byte( ( byte ) 3 );

  private Byte mParm;

  /**
   * Only a FunderDBKey has an effect: a transfer whose owner differs from it gets the owner's name
   * as a prefix and loses its provider suffix. A null or non-funder key turns this off.
   */
  private EntityDBKey mOwnerKey;

  /**
   * When true, charges and transfers are rendered without the " by ..." rendering provider suffix.
   */
  private boolean mIgnoreRenderingPro;

  public AccountEntryDescriptionRenderer( final Byte parm,
                                          final EntityDBKey ownerKey,
                                          final boolean ignoreRenderingPro )
  {
    mParm = parm;
    mOwnerKey = ownerKey;
    mIgnoreRenderingPro = ignoreRenderingPro;
  }

  /**
   * Defaults to showing rendering providers where the entry asks for them.
   */
  public AccountEntryDescriptionRenderer( final Byte parm,
                                          final EntityDBKey ownerKey )
  {
    this( parm, ownerKey, false );
  }

  /**
   * Affects only later calls to renderDescription; text already rendered is not updated.
   */
  public void setOwnerKey( final EntityDBKey ownerKey )
  {
    mOwnerKey = ownerKey;
  }

  /**
   * Each case casts the entry to the class that matches its type code, so a mismatched type and
   * class would throw ClassCastException. Codes with no case, such as 3, fall to the default and
   * use the raw description.
   */
  public String renderDescription( final AccountEntry entry )
  {
    StringBuffer buf = new StringBuffer( 200 );
    String description = entry.getDescription();
    String text;
    byte type = entry.getType();
    switch ( type )
    {
    // transfer entries; type 1 is a tax transfer
    case 0:
    case 1:
      IBasicTransferTran t = ( IBasicTransferTran ) entry;
      boolean otherFunder = false;
      // The transfer entity's name leads the text in every perspective except funder invoice.
      if ( mParm != FUNDER_INVOICE_PARM )
      {
        String name = EntityNameTableCellRenderer.renderName( t
            .getTransferEntityKey().getEntityName() );
        buf.append( name );
        buf.append( ": " );
      }
      // Example: the owner key is funder A and the transfer is owned by funder B. The text becomes
      // "Entity: B: charge description", and otherFunder then suppresses the provider below.
      if ( mOwnerKey != null
          && mOwnerKey instanceof FunderDBKey
          && !t.getOwnerKey().equals( mOwnerKey ) )
      {
        otherFunder = true;
        String name = EntityNameTableCellRenderer.renderName( t.getOwnerKey()
            .getEntityName() );
        buf.append( name );
        buf.append( ": " );
      }
      buf.append( t.getChargeDescription() );

      // A tax transfer ends with its tax type in parentheses, as in "Entity: charge (TaxType)",
      // and never shows a provider.
      if ( type == 1 )
      {
        TransferTaxTran taxTransfer = ( TransferTaxTran ) entry;
        buf.append( " (" );
        buf.append( taxTransfer.getTaxTypeName() );
        buf.append( ')' );
      }
      else
      {
        // The cast to TransferTran relies on the type being 0 here. The provider is shown only for
        // the current owner's own transfers and only when not ignored.
        if ( !otherFunder && !mIgnoreRenderingPro )
        {
          TransferTran transferTran = ( TransferTran ) t;
          // Parts are joined as " by Name, designations, refID", and blank parts are skipped along
          // with their comma.
          if ( transferTran.isDisplayRenderingProvider() )
          {
            buf.append( " by " );
            buf.append( EntityNameTableCellRenderer.renderName(
                transferTran.getRenderingProviderName(), false, false ) );
            String desig = transferTran.getRenderingProviderDesignations();
            if ( !StringUtilities.isBlank( desig ) )
            {
              buf.append( ", " );
              buf.append( desig );
            }
            String refID = transferTran.getFunderAssignedProviderRefID();
            if ( !StringUtilities.isBlank( refID ) )
            {
              buf.append( ", " );
              buf.append( refID );
            }
          }
        }
      }
      break;

    // charge entries
    case 2:
      // Charges start from the raw description, and their provider suffix ends with the national
      // ID rather than a funder reference ID.
      buf.append( entry.getDescription() );
      if ( !mIgnoreRenderingPro )
      {
        ChargeTran charge = ( ChargeTran ) entry;
        if ( charge.isDisplayRenderingProvider() )
        {
          buf.append( " by " );
          buf.append( EntityNameTableCellRenderer.renderName(
              charge.getRenderingProviderKey().getEntityName(), false, false ) );
          String desig = charge.getRenderingProviderDesignations();
          if ( !StringUtilities.isBlank( desig ) )
          {
            buf.append( ", " );
            buf.append( desig );
          }
          String natID = charge.getRenderingProviderNationalID();
          if ( !StringUtilities.isBlank( natID ) )
          {
            buf.append( ", " );
            buf.append( natID );
          }
        }
      }
      break;

    // currency entries
    case 4:
    case 5:
      // Currency entries render as the payment type, then the rendered receipt sequence in
      // parentheses with no space before it when present, then ": description".
      CurrencyTran tran = ( CurrencyTran ) entry;
      buf.append( tran.getPaymentTypeName() );
      Integer seq = tran.getCurrentReceiptSequence();
      if ( seq != null )
      {
        buf.append( '(' );
        buf.append( SequenceNumberTableCellRenderer.render( seq ) );
        buf.append( ')' );
      }
      // A description that is only whitespace is left out, and so is its ": " separator.
      if ( description != null && description.trim().length() > 0 )
      {
        buf.append( ": " );
        buf.append( description );
      }
      break;

    // credit entries
    case 6:
      final CreditTran creditTran = ( CreditTran ) entry;
      final String taxTypeName = creditTran.getTaxTypeName();
      // The tax type is prefixed only when the credit has one; otherwise the description stands
      // alone.
      if ( taxTypeName == null )
      {
        buf.append( description );
      }
      else
      {
        buf.append( creditTran.getTaxTypeName() );
        buf.append( ": " );
        buf.append( description );
      }
      break;

    // tax entries
    case 7:
      final TaxTran taxTran = ( TaxTran ) entry;
      buf.append( taxTran.getTaxName() );
      if ( description != null && description.trim().length() > 0 )
      {
        buf.append( ": " );
        buf.append( description );
      }
      break;

    // invoice advice
    case 8:
      // The patient name is rendered with the flags true and false. The "  #sequence" suffix
      // appears only in the neutral perspective, so other perspectives show just the name, or
      // nothing if it is null.
      InvoiceAdvice invoiceAdvice = ( InvoiceAdvice ) entry;
      EntityName patientName = invoiceAdvice.getPatientName();
      if ( patientName != null )
      {
        String name = EntityNameTableCellRenderer
            .renderName( patientName, true, false );
        buf.append( name );
      }
      if ( mParm == NEUTRAL_PARM )
      {
        Integer s = new Integer( invoiceAdvice.getSequenceNumber() );
        buf.append( "  #" );
        buf.append( SequenceNumberTableCellRenderer.render( s ) );
      }
      break;

    // statement advice
    case 9:
      StatementAdvice advice = ( StatementAdvice ) entry;
      // Reuses the seq variable declared in the currency case, which is legal because a switch
      // body shares one scope. Statements render as the sequence, two spaces, then the
      // description.
      seq = new Integer( advice.getSequenceNumber() );
      buf.append( SequenceNumberTableCellRenderer.render( seq ) );
      buf.append( "  " );
      buf.append( description );
      break;

    // receipt advice
    case 10:
      ReceiptAdvice receiptAdvice = ( ReceiptAdvice ) entry;
      seq = new Integer( receiptAdvice.getSequenceNumber() );
      buf.append( SequenceNumberTableCellRenderer.render( seq ) );
      buf.append( "  " );
      buf.append( description );
      break;

    // estimate advice
    case 11:
      // Follows the same rules as the invoice advice case above.
      EstimateAdvice estimateAdvice = ( EstimateAdvice ) entry;
      patientName = estimateAdvice.getPatientName();
      if ( patientName != null )
      {
        String name = EntityNameTableCellRenderer
            .renderName( patientName, true, false );
        buf.append( name );
      }
      if ( mParm == NEUTRAL_PARM )
      {
        Integer s = new Integer( estimateAdvice.getSequenceNumber() );
        buf.append( "  #" );
        buf.append( SequenceNumberTableCellRenderer.render( s ) );
      }
      break;

    default:
      buf.append( entry.getDescription() );
    }
    text = buf.toString();
    return text;
  }
}
