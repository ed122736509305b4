/*
 * Exposes one account entry to a Jasper report as simple getters for text, dates, an icon image
 * and an amount. The description comes from a neutral-perspective AccountEntryDescriptionRenderer
 * with no owner key. Status icons are built once in the static block, where each is resized to
 * half the complete icon's size and filled black. Each status also gets a gray variant for entries
 * billed by head office. The icons sit in a table indexed by status byte, and any status outside
 * the table falls back to a default icon.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.ShapeIcon;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.EstimateAdvice;
import com.dordenia.remote.billing.IBasicTransferTran;
import com.dordenia.remote.billing.IHeadOfficeBillable;
import com.dordenia.remote.billing.InvoiceAdvice;

import java.awt.Color;
import java.awt.Image;
import java.text.DateFormat;
import java.util.Date;

/**
* This class acts as an adapter from account entry objects to print objects for display on account entry
* print reports.
*/

public class AccountEntryListPrintAdapter
{
  /**
   * Each adapter holds its own format objects taken from DateField, so instances never share a
   * DateFormat.
   */
  private DateFormat mDateTimeFormat = DateField.getDateTimeFormat();

  private DateFormat mDateFormat = DateField.getDateFormat();

  private AccountEntry mEntry;

  /**
   * The neutral perspective with a null owner always shows transfer entity names and invoice and
   * estimate sequence numbers, and never adds a funder prefix.
   */
  private AccountEntryDescriptionRenderer mDescriptionRenderer = new AccountEntryDescriptionRenderer( AccountEntryDescriptionRenderer.NEUTRAL_PARM,
                                                                                                      null );

  private static final ShapeIcon PENDING_ICON = new ShapeIcon( AccountEntryStatusTableCellRenderer.PENDING_ICON );

  private static final ShapeIcon PENDING_PRINTED_ICON = new ShapeIcon( AccountEntryStatusTableCellRenderer.PENDING_PRINTED_ICON );

  private static final ShapeIcon PENDING_EDI_ICON = new ShapeIcon( AccountEntryStatusTableCellRenderer.PENDING_EDI_ICON );

  private static final ShapeIcon SENT_ICON = new ShapeIcon( AccountEntryStatusTableCellRenderer.SENT_ICON );

  private static final ShapeIcon SENT_PRINTED_ICON = new ShapeIcon( AccountEntryStatusTableCellRenderer.SENT_PRINTED_ICON );

  private static final ShapeIcon SUBMITTED_EDI_ICON = new ShapeIcon( AccountEntryStatusTableCellRenderer.SUBMITTED_EDI_ICON );

  private static final ShapeIcon APPROVED_PENDING_ICON = new ShapeIcon( AccountEntryStatusTableCellRenderer.APPROVED_PENDING_ICON );

  private static final ShapeIcon DENIED_ICON = new ShapeIcon( AccountEntryStatusTableCellRenderer.DENIED_ICON );

  private static final ShapeIcon PARTIALLY_APPROVED_PENDING_ICON = new ShapeIcon( AccountEntryStatusTableCellRenderer.PARTIALLY_APPROVED_PENDING_ICON );

  private static final ShapeIcon PARTIALLY_APPROVED_ICON = new ShapeIcon( AccountEntryStatusTableCellRenderer.PARTIALLY_APPROVED_ICON );

  private static final ShapeIcon CANCELLED_ICON = new ShapeIcon( AccountEntryStatusTableCellRenderer.CANCELLED_ICON );

  private static final ShapeIcon COMPLETE_ICON = new ShapeIcon( AccountEntryStatusTableCellRenderer.COMPLETE_ICON );

  private static final ShapeIcon PARTIALLY_PAID_ICON = new ShapeIcon( AccountEntryStatusTableCellRenderer.PARTIALLY_PAID_ICON );

  private static final ShapeIcon OVER_PAID_ICON = new ShapeIcon( AccountEntryStatusTableCellRenderer.OVER_PAID_ICON );

  private static final ShapeIcon NOT_INVOICED_ICON = new ShapeIcon( AccountEntryStatusTableCellRenderer.NOT_INVOICED_ICON );

  private static final ShapeIcon DEFAULT_ICON = new ShapeIcon( AccountEntryStatusTableCellRenderer.DEFAULT_ICON );

  // indexed by status; second column is the head office billed variant
  private static final ShapeIcon STATUS_ICONS[][] = new ShapeIcon[ 15 ][ 2 ];

  static
  {
    // h and w are read before COMPLETE_ICON is itself resized further down. Moving that resize
    // above these lines would shrink every icon to a quarter of its size.
    int h = COMPLETE_ICON.getIconHeight() / 2;
    int w = COMPLETE_ICON.getIconWidth() / 2;

    PENDING_ICON.setIconHeight( h );
    PENDING_ICON.setIconWidth( w );
    PENDING_ICON.setFillColor( Color.BLACK );

    PENDING_PRINTED_ICON.setIconHeight( h );
    PENDING_PRINTED_ICON.setIconWidth( w );
    PENDING_PRINTED_ICON.setFillColor( Color.BLACK );

    PENDING_EDI_ICON.setIconHeight( h );
    PENDING_EDI_ICON.setIconWidth( w );
    PENDING_EDI_ICON.setFillColor( Color.BLACK );

    SENT_ICON.setIconHeight( h );
    SENT_ICON.setIconWidth( w );
    SENT_ICON.setFillColor( Color.BLACK );

    SENT_PRINTED_ICON.setIconHeight( h );
    SENT_PRINTED_ICON.setIconWidth( w );
    SENT_PRINTED_ICON.setFillColor( Color.BLACK );

    SUBMITTED_EDI_ICON.setIconHeight( h );
    SUBMITTED_EDI_ICON.setIconWidth( w );
    SUBMITTED_EDI_ICON.setFillColor( Color.BLACK );

    APPROVED_PENDING_ICON.setIconHeight( h );
    APPROVED_PENDING_ICON.setIconWidth( w );
    APPROVED_PENDING_ICON.setFillColor( Color.BLACK );

    PARTIALLY_APPROVED_PENDING_ICON.setIconHeight( h );
    PARTIALLY_APPROVED_PENDING_ICON.setIconWidth( w );
    PARTIALLY_APPROVED_PENDING_ICON.setFillColor( Color.BLACK );

    PARTIALLY_APPROVED_ICON.setIconHeight( h );
    PARTIALLY_APPROVED_ICON.setIconWidth( w );
    PARTIALLY_APPROVED_ICON.setFillColor( Color.BLACK );

    DENIED_ICON.setIconHeight( h );
    DENIED_ICON.setIconWidth( w );
    DENIED_ICON.setFillColor( Color.BLACK );
    // Its "D" is black on screen, so it is turned white to stay visible on the black fill.
    DENIED_ICON.setTextColor( Color.WHITE );

    CANCELLED_ICON.setIconHeight( h );
    CANCELLED_ICON.setIconWidth( w );
    CANCELLED_ICON.setFillColor( Color.BLACK );

    COMPLETE_ICON.setIconHeight( h );
    COMPLETE_ICON.setIconWidth( w );
    COMPLETE_ICON.setFillColor( Color.BLACK );

    PARTIALLY_PAID_ICON.setIconHeight( h );
    PARTIALLY_PAID_ICON.setIconWidth( w );
    PARTIALLY_PAID_ICON.setFillColor( Color.BLACK );

    OVER_PAID_ICON.setIconHeight( h );
    OVER_PAID_ICON.setIconWidth( w );
    OVER_PAID_ICON.setFillColor( Color.BLACK );

    NOT_INVOICED_ICON.setIconHeight( h );
    NOT_INVOICED_ICON.setIconWidth( w );
    NOT_INVOICED_ICON.setFillColor( Color.BLACK );
    // Not-invoiced and denied are the icons whose text is turned white here.
    NOT_INVOICED_ICON.setTextColor( Color.WHITE );

    // Each gray variant is taken from an icon only after that icon has been sized and filled, and
    // getStatusIcon picks it for head office billed entries.
    STATUS_ICONS[ 0 ] = new ShapeIcon[]
                                                  { PENDING_ICON,
                                                   PENDING_ICON.withFillColor( Color.GRAY ) };
    STATUS_ICONS[ 1 ] = new ShapeIcon[]
                                                          { PENDING_PRINTED_ICON,
                                                           PENDING_PRINTED_ICON.withFillColor( Color.GRAY ) };
    STATUS_ICONS[ 2 ] = new ShapeIcon[]
                                                      { PENDING_EDI_ICON,
                                                       PENDING_EDI_ICON.withFillColor( Color.GRAY ) };
    STATUS_ICONS[ 3 ] = new ShapeIcon[]
                                               { SENT_ICON,
                                                SENT_ICON.withFillColor( Color.GRAY ) };
    STATUS_ICONS[ 4 ] = new ShapeIcon[]
                                                       { SENT_PRINTED_ICON,
                                                        SENT_PRINTED_ICON.withFillColor( Color.GRAY ) };
    STATUS_ICONS[ 5 ] = new ShapeIcon[]
                                                        { SUBMITTED_EDI_ICON,
                                                         SUBMITTED_EDI_ICON.withFillColor( Color.GRAY ) };
    STATUS_ICONS[ 6 ] = new ShapeIcon[]
                                                           { APPROVED_PENDING_ICON,
                                                            APPROVED_PENDING_ICON.withFillColor( Color.GRAY ) };
    STATUS_ICONS[ 7 ] = new ShapeIcon[]
                                                                     { PARTIALLY_APPROVED_PENDING_ICON,
                                                                      PARTIALLY_APPROVED_PENDING_ICON.withFillColor( Color.GRAY ) };
    STATUS_ICONS[ 8 ] = new ShapeIcon[]
                                                             { PARTIALLY_APPROVED_ICON,
                                                              PARTIALLY_APPROVED_ICON.withFillColor( Color.GRAY ) };
    STATUS_ICONS[ 9 ] = new ShapeIcon[]
                                                 { DENIED_ICON,
                                                  DENIED_ICON.withFillColor( Color.GRAY ) };
    STATUS_ICONS[ 10 ] = new ShapeIcon[]
                                                    { CANCELLED_ICON,
                                                     CANCELLED_ICON.withFillColor( Color.GRAY ) };
    STATUS_ICONS[ 11 ] = new ShapeIcon[]
                                                   { COMPLETE_ICON,
                                                    COMPLETE_ICON.withFillColor( Color.GRAY ) };
    STATUS_ICONS[ 12 ] = new ShapeIcon[]
                                                         { PARTIALLY_PAID_ICON,
                                                          PARTIALLY_PAID_ICON.withFillColor( Color.GRAY ) };
    STATUS_ICONS[ 14 ] = new ShapeIcon[]
                                                    { OVER_PAID_ICON,
                                                     OVER_PAID_ICON.withFillColor( Color.GRAY ) };
    STATUS_ICONS[ 13 ] = new ShapeIcon[]
                                                       { NOT_INVOICED_ICON,
                                                        NOT_INVOICED_ICON.withFillColor( Color.GRAY ) };

    // The default icon is sized like the others, so an unknown status prints at the same scale.
    DEFAULT_ICON.setIconHeight( h );
    DEFAULT_ICON.setIconWidth( w );
    DEFAULT_ICON.setFillColor( Color.BLACK );
  }

  public AccountEntryListPrintAdapter( final AccountEntry entry )
  {
    mEntry = entry;
  }

  public String getPostedDateTime()
  {
    // Uses the date-time format, unlike getProvidedDate, which formats only the day.
    return mDateTimeFormat.format( mEntry.getPostedDateTime() );
  }

  public String getProvidedDate()
  {
    // Returns null, not an empty string, when the entry has no service date.
    if ( mEntry.getServiceDate() == null )
    {
      return null;
    }
    return mDateFormat.format( mEntry.getServiceDate() );
  }

  public String getOwnerLocation()
  {
    // Shows an empty string when the entry has no owner location, and otherwise the simple form of
    // its name.
    return mEntry.getOwnerLocationKey() == null ? "" :
           mEntry.getOwnerLocationKey().getEntityName().getSimple();
  }

  public String getAccount()
  {
    return EntityNameTableCellRenderer
        .renderName( mEntry.getOwnerKey().getEntityName() );
  }

  public String getType()
  {
    // Uses the entry's rendering type, which can differ from the byte that getPatientId switches
    // on.
    return AccountEntryTypeTableCellRenderer
        .renderAbbreviation( mEntry.getRenderingType() );
  }

  /**
   * Types 0 and 1 take the ID of the transfer entity key, and invoice and estimate advices take
   * their patient ID. Every other type yields an empty string rather than null.
   */
  public String getPatientId()
  {
    String patientId = "";

    byte type = mEntry.getType();

    switch ( type )
    {
    // transfer entries
    case 0:
    case 1:
      IBasicTransferTran t = ( IBasicTransferTran ) mEntry;
      patientId = String.valueOf( t.getTransferEntityKey().getID() );
      break;

    // invoice advice
    case 8:
      InvoiceAdvice invoiceAdvice = ( InvoiceAdvice ) mEntry;
      patientId = String.valueOf( invoiceAdvice.getPatientId() );
      break;

    // estimate advice
    case 11:
      EstimateAdvice estimateAdvice = ( EstimateAdvice ) mEntry;
      patientId = String.valueOf( estimateAdvice.getPatientId() );
      break;

    default:
      break;
    }
    
    return patientId;
  }

  public String getDescription()
  {
    return mDescriptionRenderer.renderDescription( mEntry );
  }

  public String getPrintedDateTime()
  {
    // Builds "Printed " plus the current time and four trailing spaces. The time is read on every
    // call, so rows filled at different moments may differ.
    StringBuffer buf = new StringBuffer( 20 );
    buf.append( "Printed " );
    buf.append( mDateTimeFormat.format( new Date() ) );
    buf.append( "    " );

    return buf.toString();
  }

  public Image getStatusIcon()
  {
    try
    {
      // The status byte is used directly as the row index. A negative value or one above 14 throws
      // ArrayIndexOutOfBoundsException, which the catch turns into the default icon.
      byte type = mEntry.getStatus();
      boolean headOfficeBills = false;
      // Only entries implementing IHeadOfficeBillable can select the gray column; all others use
      // the black icon.
      if ( mEntry instanceof IHeadOfficeBillable )
      {
        headOfficeBills = ( ( IHeadOfficeBillable ) mEntry ).isHeadOfficeBills();
      }
      return STATUS_ICONS[ type ][ headOfficeBills ? 1 : 0 ].getImage();
    }
    catch ( ArrayIndexOutOfBoundsException x )
    {
      return DEFAULT_ICON.getImage();
    }
  }

  public Double getAmount()
  {
    // Amounts are held as integer hundredths; for example, 12345 becomes 123.45 and -250 becomes
    // -2.5. Advice entries (statement, receipt, invoice and estimate) use their info amount
    // instead of their amount.
    int amount = 0;
    // advice entries (statement, receipt, invoice, estimate) show their info amount
    if ( mEntry.getType() != AccountEntry.STATEMENT_ADVICE_TYPE &&
        mEntry.getType() != AccountEntry.RECEIPT_ADVICE_TYPE &&
        mEntry.getType() != AccountEntry.INVOICE_ADVICE_TYPE && 
        mEntry.getType() != AccountEntry.ESTIMATE_ADVICE_TYPE )
    {
      amount = mEntry.getAmount();
    }
    else
    {
      amount = mEntry.getInfoAmount();
    }
    return new Double( amount / 100.0 );
  }
}
