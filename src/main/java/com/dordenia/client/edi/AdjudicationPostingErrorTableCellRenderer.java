/*
 * Shows a posting error code, held as a Byte cell value, as a small icon with a tooltip in a table
 * column or list. ERROR_ICONS and ERROR_CODE_TEXT are parallel 11-entry tables indexed by the
 * code. Code 0 gets an empty icon and no tooltip, while codes 1 to 10 share one error icon and
 * differ only in their text. Codes outside the tables fall back to a question-mark icon.
 * getErrorCodeText exposes the same text to callers outside the renderer.
 */
package com.dordenia.client.edi;

import com.dordenia.client.billing.BillingClient;
import com.dordenia.client.custom.ShapeIcon;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.remote.util.ShapeIconParm;
import com.dordenia.remote.util.StringUtilities;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;

public class AdjudicationPostingErrorTableCellRenderer
   extends LookAndFeelTableCellRenderer
   implements ListCellRenderer
{
   private static final int ICON_SIZE = 14;
   private static final ShapeIcon OKAY_ICON =
      new ShapeIcon(new ShapeIconParm(ShapeIconParm.NO_SHAPE, ICON_SIZE, ICON_SIZE, 0, 0));
   private static final ShapeIcon ERROR_ICON =
      new ShapeIcon(new ShapeIconParm(ShapeIconParm.OVAL_PUNCH_OUT_4, ICON_SIZE, ICON_SIZE, Color.white.getRGB(), 0));
   private static final ShapeIcon DEFAULT_ICON =
      new ShapeIcon(new ShapeIconParm(ShapeIconParm.RECTANGLE, ICON_SIZE, ICON_SIZE, Color.black.getRGB(), Color.white.getRGB(), "?"));

   private static final ShapeIcon[] ERROR_ICONS;

   private static final String OKAY = "";
   /**
    * These texts are not compile-time constants, so they are set in textual order before the
    * static block below reads them. Moving that block above them would fill the table with nulls.
    */
   private static final String INVOICE_VOID = BillingClient.getInvoiceTitle() + " voided";
   private static final String INVOICE_NOT_FOUND = BillingClient.getInvoiceTitle() + " not found";
   private static final String INVOICE_EMPTY = BillingClient.getInvoiceTitle() + " empty";
   private static final String INVOICE_VOID_AND_EMPTY = BillingClient.getInvoiceTitle() + " void and empty";
   private static final String INVOICE_NOT_VOID = BillingClient.getInvoiceTitle() + " not void";
   private static final String TRANSFER_STATUS_INVALID = "Transfer status invalid";
   private static final String TRANSFER_AMOUNT_INVALID = "Transfer amount invalid";
   private static final String NOT_POSTED = "not posted";
   private static final String CHARGE_NOT_FOUND = "Charge not found";
   private static final String TRANSFER_NOT_FOUND = "Transfer not found";
   static final String[] ERROR_CODE_TEXT;

   /**
    * Any code outside 0 to 10, including negative bytes such as -1, returns "unknown error code"
    * instead of throwing.
    */
   public static String getErrorCodeText(byte errorCode)
   {
      try
      {
         return ERROR_CODE_TEXT[errorCode];
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
         return "unknown error code";
      }
   }

   static
   {
      // Both tables must keep the same length and indices, because customize indexes them with the
      // same code inside one try block.
      ERROR_ICONS = new ShapeIcon[11];

      ERROR_ICONS[0] = OKAY_ICON;
      ERROR_ICONS[1] = ERROR_ICON;
      ERROR_ICONS[2] = ERROR_ICON;
      ERROR_ICONS[3] = ERROR_ICON;
      ERROR_ICONS[4] = ERROR_ICON;
      ERROR_ICONS[5] = ERROR_ICON;
      ERROR_ICONS[6] = ERROR_ICON;
      ERROR_ICONS[7] = ERROR_ICON;
      ERROR_ICONS[8] = ERROR_ICON;
      ERROR_ICONS[9] = ERROR_ICON;
      ERROR_ICONS[10] = ERROR_ICON;

      ERROR_CODE_TEXT = new String[11];

      ERROR_CODE_TEXT[0] = OKAY;
      ERROR_CODE_TEXT[1] = INVOICE_VOID;
      ERROR_CODE_TEXT[2] = INVOICE_NOT_FOUND;
      ERROR_CODE_TEXT[3] = INVOICE_EMPTY;
      ERROR_CODE_TEXT[4] = INVOICE_VOID_AND_EMPTY;
      ERROR_CODE_TEXT[5] = INVOICE_NOT_VOID;
      ERROR_CODE_TEXT[6] = TRANSFER_STATUS_INVALID;
      ERROR_CODE_TEXT[7] = TRANSFER_AMOUNT_INVALID;
      ERROR_CODE_TEXT[8] = NOT_POSTED;
      ERROR_CODE_TEXT[9] = CHARGE_NOT_FOUND;
      ERROR_CODE_TEXT[10] = TRANSFER_NOT_FOUND;
   }

   private int mWidth;

   /**
    * The width is used as both the preferred and the maximum column width, which pins the column
    * at that size. The minimum stays 15 either way.
    */
   public AdjudicationPostingErrorTableCellRenderer(boolean showFocus, int width)
   {
      super(showFocus);
      mWidth = width;
   }

   public AdjudicationPostingErrorTableCellRenderer(boolean showFocus)
   {
      this(showFocus, 15);
   }

   /**
    * Reuses the table rendering for lists by passing a fresh JTable, with the list index as row
    * and -1 as column.
    */
   public Component getListCellRendererComponent(JList list, Object value,
         int index, boolean isSelected, boolean cellHasFocus)
   {
      return getTableCellRendererComponent(new JTable(), value, isSelected, cellHasFocus, index, -1);
   }

   protected void customize(JTable table, Object value, boolean isSelected,
                  boolean hasFocus, int row, int column)
   {
      // This method sets no icon or tooltip for values that are not a Byte.
      if (value instanceof Byte)
      {
         try
         {
            byte errorCode = ((Byte)value).byteValue();
            setIcon(ERROR_ICONS[errorCode]);

            String tip = ERROR_CODE_TEXT[errorCode];
            // Code 0 maps to the empty string, which becomes a null tooltip, so no tooltip is
            // shown. Code 3 instead shows the invoice title followed by " empty".
            tip = StringUtilities.isBlank(tip) ? null : tip;
            setToolTipText(true, tip);
         }
         catch (ArrayIndexOutOfBoundsException e)
         {
            setIcon(DEFAULT_ICON);
            setToolTipText(true, "unknown error");
         }
      }
   }

   public int getPreferredColumnWidth()
   {
      return mWidth;
   }

   public int getMaximumColumnWidth()
   {
      return mWidth;
   }

   public int getMinimumColumnWidth()
   {
      return 15;
   }
}
