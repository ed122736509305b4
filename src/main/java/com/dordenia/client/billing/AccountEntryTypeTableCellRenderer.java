package com.dordenia.client.billing;

import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;

import javax.swing.JLabel;

/**
 * This class is the table cell renderer for the account entry type
 * columns in the billing client table. It essentially converts from
 * byte values to meaningful text. Since this class is used in multiple
 * places, it also captures the static methods for converting from account
 * entry types to names and abbreviations.
 *
 * @see com.dordenia.remote.billing.AccountEntry#getRenderingType
 */
public class AccountEntryTypeTableCellRenderer
     extends LookAndFeelTableCellRenderer
{      
      private final static String BALANCE_NAME 
         = "BALANCE";
         
      private final static String BALANCE_FORWARD_NAME 
         = "Forward";
         
      private final static String CHARGE_NAME 
         = "Charge";

      /**
       * Taxed and untaxed charges share the full name "Charge" and are told apart only by their
       * abbreviations, CHT and CHR.
       */
      private final static String CHARGE_TAXED_NAME 
         = CHARGE_NAME;

      private final static String CHARGE_UNTAXED_NAME
         = CHARGE_NAME;     

      private final static String CREDIT_NAME 
         = "Credit";

      /**
       * The invoice and estimate titles are read from BillingClient once, when this class is
       * loaded. A later change to them is not seen here.
       */
      private final static String INVOICE_NAME 
         = BillingClient.getInvoiceTitle();
  
      private final static String ESTIMATE_NAME
         = BillingClient.getEstimateTitle();   
  
      private final static String ADJUSTMENT_NAME 
         = "Adjustment";
        
      private final static String PAYMENT_NAME 
         = "Payment";

      private final static String REFUND_NAME 
         = "Refund";
   
      private final static String STATEMENT_NAME 
         = "Statement";   
  
      private final static String RECEIPT_NAME
        = "Receipt";  
  
      private final static String TAX_NAME
         = "Tax";          
         
      private final static String TRANSFER_NAME
         = "Transfer";     
         
      private final static String TRANSFER_TAX_NAME
         = "Tax Transfer";          
         
      private final static String COMPENSATION_NAME
         = "Compensate";          
         
      private final static String COMPENSATION_CREDIT_NAME
         = "Comp Crd";          
         
      private final static String COMPENSATION_STMT_NAME
         = "Comp Stmt";          
         
      private final static String TOTALS_NAME
         = "Totals";             
         
      private final static String UNKNOWN_NAME
         = "Unknown";
         
      private final static String BALANCE_ABBREV 
         = "BAL";
         
      private final static String BALANCE_FORWARD_ABBREV 
         = "FWD";
         
      private final static String CHARGE_TAXED_ABBREV 
         = "CHT";
         
      private final static String CHARGE_UNTAXED_ABBREV
         = "CHR";          

      private final static String CREDIT_ABBREV 
         = "CRD";

      /**
       * This is the first three characters of the invoice title, upper-cased; a title of "Invoice"
       * gives "INV". A title shorter than three characters makes class initialization fail.
       */
      private final static String INVOICE_ABBREV 
         = BillingClient.getInvoiceTitle().substring(0, 3).toUpperCase();
  
      private final static String ADJUSTMENT_ABBREV 
         = "ADJ";
        
      private final static String PAYMENT_ABBREV 
         = "PMT";

      private final static String REFUND_ABBREV 
         = "RFD";
   
      private final static String STATEMENT_ABBREV
         = "SMT";   
        
      private final static String RECEIPT_ABBREV
         = "RPT";    
       
      private final static String ESTIMATE_ABBREV
         = "EST";   
         
      private final static String TAX_ABBREV
         = "TAX";      

      private final static String TRANSFER_ABBREV
         = "TRF";
         
      private final static String TRANSFER_TAX_ABBREV
         = "TRX";
         
      private final static String COMPENSATION_ABBREV
         = "CMP";
         
      private final static String COMPENSATION_CREDIT_ABBREV
         = "CMC";
         
      private final static String COMPENSATION_STMT_ABBREV
         = "CMS";
         
      private final static String TOTALS_ABBREV
         = "TOT";
         
      private final static String UNKNOWN_ABBREV
         = "UNK";

      /**
       * Rendered names, indexed by account entry rendering type.
       */
      private final static String[] ENTRY_TYPE_NAMES = new String[20];

      /**
       * Rendered abbreviations, indexed by account entry rendering type.
       */
      private final static String[] ENTRY_TYPE_ABBREVS = new String[20];

      /**
       * Both tables are indexed by rendering type, so the order of the assignments below does not
       * matter, only the index does. Slots 0 to 19 are all filled. A new type needs both arrays
       * enlarged and both slots set, or it renders as null or "Unknown".
       */
      static
      {
         ENTRY_TYPE_NAMES[0] = TRANSFER_NAME;
         ENTRY_TYPE_NAMES[1] = TRANSFER_TAX_NAME;
         ENTRY_TYPE_NAMES[2] = CHARGE_NAME;
         ENTRY_TYPE_NAMES[14] = CHARGE_TAXED_NAME;
         ENTRY_TYPE_NAMES[15] = CHARGE_UNTAXED_NAME;
         ENTRY_TYPE_NAMES[3] = ADJUSTMENT_NAME;
         ENTRY_TYPE_NAMES[4] = PAYMENT_NAME;
         ENTRY_TYPE_NAMES[5] = REFUND_NAME;
         ENTRY_TYPE_NAMES[6] = CREDIT_NAME;
         ENTRY_TYPE_NAMES[8] = INVOICE_NAME;
         ENTRY_TYPE_NAMES[11] = ESTIMATE_NAME;
         ENTRY_TYPE_NAMES[9] = STATEMENT_NAME;
         ENTRY_TYPE_NAMES[10] = RECEIPT_NAME;
         ENTRY_TYPE_NAMES[7] = TAX_NAME;
         ENTRY_TYPE_NAMES[12] = BALANCE_NAME;
         ENTRY_TYPE_NAMES[13] = BALANCE_FORWARD_NAME;
         ENTRY_TYPE_NAMES[16] = COMPENSATION_NAME;
         ENTRY_TYPE_NAMES[17] = COMPENSATION_CREDIT_NAME;
         ENTRY_TYPE_NAMES[18] = COMPENSATION_STMT_NAME;
         ENTRY_TYPE_NAMES[19] = TOTALS_NAME;

         ENTRY_TYPE_ABBREVS[0] = TRANSFER_ABBREV;
         ENTRY_TYPE_ABBREVS[1] = TRANSFER_TAX_ABBREV;
         ENTRY_TYPE_ABBREVS[2] = CHARGE_NAME;
         ENTRY_TYPE_ABBREVS[14] = CHARGE_TAXED_ABBREV;
         ENTRY_TYPE_ABBREVS[15] = CHARGE_UNTAXED_ABBREV;
         ENTRY_TYPE_ABBREVS[3] = ADJUSTMENT_ABBREV;
         ENTRY_TYPE_ABBREVS[4] = PAYMENT_ABBREV;
         ENTRY_TYPE_ABBREVS[5] = REFUND_ABBREV;
         ENTRY_TYPE_ABBREVS[6] = CREDIT_ABBREV;
         ENTRY_TYPE_ABBREVS[8] = INVOICE_ABBREV;
         ENTRY_TYPE_ABBREVS[11] = ESTIMATE_ABBREV;
         ENTRY_TYPE_ABBREVS[9] = STATEMENT_ABBREV;
         ENTRY_TYPE_ABBREVS[10] = RECEIPT_ABBREV;
         ENTRY_TYPE_ABBREVS[7] = TAX_ABBREV;
         ENTRY_TYPE_ABBREVS[12] = BALANCE_ABBREV;
         ENTRY_TYPE_ABBREVS[13] = BALANCE_FORWARD_ABBREV;
         ENTRY_TYPE_ABBREVS[16] = COMPENSATION_ABBREV;
         ENTRY_TYPE_ABBREVS[17] = COMPENSATION_CREDIT_ABBREV;
         ENTRY_TYPE_ABBREVS[18] = COMPENSATION_STMT_ABBREV;
         ENTRY_TYPE_ABBREVS[19] = TOTALS_ABBREV;
      }

      /**
       * This method renders the entry type into a readable character
       * string. The type may be acquired from the AccountEntry class.
       *
       * @param type the AccountEntry type
       *
       * @return a rendering of the type
       *
       * @see com.dordenia.remote.billing.AccountEntry#getRenderingType
       */  
      public final static String render(
         byte type)
      {
         // A byte is signed, so values 128 to 255 arrive as negative indexes. These, and any value
         // above 19, fall into the catch and render as "Unknown".
         try
         {
            return ENTRY_TYPE_NAMES[(int) type];
         }
         catch (java.lang.ArrayIndexOutOfBoundsException e)
         {
            return UNKNOWN_NAME;
         }
      }
      
      /**
       * This method renders the entry type into a readable abbreviated  
       * character string. The type may be acquired from the AccountEntry 
       * class.
       *
       * @param type the AccountEntry type
       *
       * @return an abbreviated rendering of the type 
       *
       * @see com.dordenia.remote.billing.AccountEntry#getRenderingType
       */  
      public final static String renderAbbreviation(
         byte type)
      {
         // Values outside 0 to 19, negatives included, render as "UNK".
         try
         {
            return ENTRY_TYPE_ABBREVS[(int) type];
         }
         catch (java.lang.ArrayIndexOutOfBoundsException e)
         {
            return UNKNOWN_ABBREV;
         }
      }

      /**
       * This method creates an object that contains information helpful
       * for rendering the account entry type. The object can be used
       * for performing actual rendering, as well as for determining
       * whether the rendered item is to be included in coverage totals, 
       * among other things.
       *
       * @param e             the AccountEntry class
       * @param useAbbrevName if true then the abbreviated rendered name is
       *                      used in the TypeRenderingItem object; otherwise, 
       *                      the normal name is used
       *
       * @return a TypeRenderingItem object containing rendering information
       */
      public final static TypeRenderingItem createRenderingItem(
         com.dordenia.remote.billing.AccountEntry e, boolean useAbbrevName)
      {
          return new TypeRenderingItem(e, useAbbrevName);
      }

      /**
       * This method creates an object that contains information helpful
       * for rendering the payable item type. The object can be used
       * for performing actual rendering, as well as for determining
       * whether the rendered item is to be included in coverage totals,
       * among other things.
       *
       * @param e             the payable item class
       * @param useAbbrevName if true then the abbreviated rendered name is
       *                      used in the TypeRenderingItem object; otherwise,
       *                      the normal name is used
       *
       * @return a TypeRenderingItem object containing rendering information
       */
      public final static TypeRenderingItem createRenderingItem(
         com.dordenia.remote.billing.IPayableItemDetail e, boolean useAbbrevName)
      {
          return new TypeRenderingItem(e, useAbbrevName);
      }

      /**
       * Only the name is returned, so the coverage-totals flag is dropped and the name never gets
       * the square brackets that customize adds.
       */
      public final static String createRenderingItemString(
         com.dordenia.remote.billing.IPayableItemDetail e, boolean useAbbrevName)
      {
          return new TypeRenderingItem(e, useAbbrevName).getName();
      }

      /**
       * This method creates an object that contains information helpful
       * for rendering the funder account advice type.
       *
       * @param e             the funder account advice
       * @param useAbbrevName if true then the abbreviated rendered name is
       *                      used in the TypeRenderingItem object; otherwise,
       *                      the normal name is used
       *
       * @return a TypeRenderingItem object containing rendering information
       */
      public final static TypeRenderingItem createRenderingItem(
         com.dordenia.remote.billing.IFunderAccountAdvice e, boolean useAbbrevName)
      {
          return new TypeRenderingItem(e, useAbbrevName);
      }

      /**
       * This indicates whether to use the normal name or the
       * abbreviated rendering name.
       */
	   private boolean mUseAbbrev;

      /**
       * The label whose font and colours are set up by the constructor.
       */
      private JLabel mTextLabel = new JLabel();
	
	
	   /**
       * This method constructs a new cell renderer rendering
       * normal names.
       */
      public AccountEntryTypeTableCellRenderer()
      {
         this(false);
      }

               
      /**
       * This method constructs a new cell renderer using normal
       * or abbreviated account entry names.
       *
       * @param useAbbrev indicates whether to use the abbrev name
       *        or the normal name
       */
      AccountEntryTypeTableCellRenderer(
         boolean useAbbrev)
      {
         super(false);
         
         mUseAbbrev = useAbbrev;
         
         // A plain font is built with the same face and size as the label's default font.
         java.awt.Font font = mTextLabel.getFont();
         
         java.awt.Font newFont = new java.awt.Font(font.getName(),
            java.awt.Font.PLAIN, font.getSize());
            
         mTextLabel.setFont(newFont);
         // A JLabel is not opaque by default, and the cyan background below is only painted when
         // the label is opaque.
         mTextLabel.setOpaque(true);
         
         mTextLabel.setBackground(java.awt.Color.CYAN);
      }

		/**
       * This method performs any series of customizations before the 
       * cell is drawn.
       *
       * @param table      the parent table
       * @param value      the cell's value
       * @param isSelected whether the cell is selected
       * @param hasFocus   whether the cell has focus
       * @param row        the cell's row
       * @param column     the cell's column
       *
       * @see #getTableCellRendererComponent
       */
      protected void customize(
         javax.swing.JTable table,
         Object value,
         boolean isSelected,
         boolean hasFocus,
         int row,
         int column)
      {
         // Cells must hold a TypeRenderingItem built by createRenderingItem. Anything else, such
         // as a raw type byte, renders blank.
         if (value == null || !(value instanceof TypeRenderingItem))
         {
            setText("");
            return;
         }
         
         TypeRenderingItem renderItem = (TypeRenderingItem) value;
         
         // Items excluded from coverage totals are bracketed, e.g. "[ Transfer ]" or "[ TRF ]".
         if (renderItem.isExcludedFromCoverageTotals())
         {
            StringBuffer buf = new StringBuffer(100);
            
            buf.append("[ ");
            buf.append(renderItem.getName());
            buf.append(" ]");
            
            setText(buf.toString());
         }
         else
         {
            setText(renderItem.getName());
         }
      }

      /**
       * This method returns the preferred column width. 
       *
       * @return the preferred column width
       */
      public int getPreferredColumnWidth()
      {
         // Abbreviated columns are half as wide, 40 against 80 preferred and 50 against 100
         // maximum; the minimum of 30 is shared.
         return mUseAbbrev ? 40 : 80;
      }

      /**
       * This method returns the maximum column width. 
       *
       * @return the maximum column width
       */
      public int getMaximumColumnWidth()
      {
         return mUseAbbrev ? 50 : 100;
      }
      
      /**
       * This method returns the minimum column width. 
       *
       * @return the minimum column width
       */
      public int getMinimumColumnWidth()
      {
         return 30;
      }

      /**
       * This private class contains the type rendering information but
       * can be used to determine whether the item is to be included in
       * coverage totals.
       */
      private static class TypeRenderingItem 
         implements java.lang.Comparable
      {
         private String mName;
         private boolean mExcludedFromCoverageTotals;
      
         TypeRenderingItem(
            com.dordenia.remote.billing.AccountEntry e, boolean useAbbrevName)
         {
            byte type = e.getRenderingType();
            
            mName = useAbbrevName 
               ? AccountEntryTypeTableCellRenderer.renderAbbreviation(
                  e.getRenderingType())
               : AccountEntryTypeTableCellRenderer.render(
                  e.getRenderingType());
            
            // Each cast runs only when its type test is true, because && short-circuits. An entry
            // reporting type 0, 1, 14 or 15 must be a TransferTran, TransferTaxTran or ChargeTran
            // respectively, or a ClassCastException is thrown. Every other type is never excluded.
            mExcludedFromCoverageTotals
               = (type == 0 
                  && !((com.dordenia.remote.billing.TransferTran) e)
                     .isIncludeInPayPlanCoverageTotals())
                  || (type == 1 
                  && !((com.dordenia.remote.billing.TransferTaxTran) e)
                     .isIncludeInPayPlanCoverageTotals())
                  || ((type == 15 || type == 14)
                  && !((com.dordenia.remote.billing.ChargeTran) e)
                     .isIncludeInPayPlanCoverageTotals());                  
         }

         TypeRenderingItem(
            com.dordenia.remote.billing.IPayableItemDetail e, boolean useAbbrevName)
         {
            byte type = e.getRenderingType();

            mName = useAbbrevName
               ? AccountEntryTypeTableCellRenderer.renderAbbreviation(
                  type)
               : AccountEntryTypeTableCellRenderer.render(
                  type);

            // Only transfer types 0 and 1 can be excluded here. Charge types 14 and 15 always
            // count toward coverage totals for payable items.
            mExcludedFromCoverageTotals
               = (type == 0
                  && !((com.dordenia.remote.billing.TransferTran) e)
                     .isIncludeInPayPlanCoverageTotals())
                  || (type == 1
                  && !((com.dordenia.remote.billing.TransferTaxTran) e)
                     .isIncludeInPayPlanCoverageTotals());
         }

         TypeRenderingItem(
            com.dordenia.remote.billing.IFunderAccountAdvice e, boolean useAbbrevName)
         {
            byte type = e.getRenderingType();

            mName = useAbbrevName
               ? AccountEntryTypeTableCellRenderer.renderAbbreviation(
                  type)
               : AccountEntryTypeTableCellRenderer.render(
                  type);

            // As for payable items, only transfer types 0 and 1 are tested here.
            mExcludedFromCoverageTotals
               = (type == 0
                  && !((com.dordenia.remote.billing.TransferTran) e)
                     .isIncludeInPayPlanCoverageTotals())
                  || (type == 1
                  && !((com.dordenia.remote.billing.TransferTaxTran) e)
                     .isIncludeInPayPlanCoverageTotals());
         }
         
         public String getName()
         {
            return mName;
         }
         
         public boolean isExcludedFromCoverageTotals()
         {
            return mExcludedFromCoverageTotals;
         }
         
         public int compareTo(Object arg)
         {
            // Any item ranks before null or before an object that is not a TypeRenderingItem.
            if (arg == null || !(arg instanceof TypeRenderingItem))
            {
               return -1;
            }
            else
            {
               // The exclusion flag is ignored, so an excluded and an included item with the same
               // name compare as equal.
               return this.mName.compareTo(
                  ((TypeRenderingItem) arg).mName);
            }
         }
      }
}
