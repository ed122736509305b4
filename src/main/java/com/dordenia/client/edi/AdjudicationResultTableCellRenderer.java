/*
 * Shows an adjudication result code, held as a Byte cell value, as a status icon and tooltip in a
 * table column or list. RESULT_ICONS and RESULT_TEXT are parallel 10-entry tables indexed by the
 * code. The static block fills them out of numeric order but sets every slot from 0 to 9 exactly
 * once. Codes outside that range get the question-mark icon and an unknown-result tooltip. The
 * preferred and maximum column widths come from the constructor, and the minimum is always 15.
 */
package com.dordenia.client.edi;

import com.dordenia.client.custom.ShapeIcon;
import com.dordenia.client.lookandfeel.HospitalLookAndFeel;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.remote.util.ShapeIconParm;
import com.dordenia.remote.util.StringUtilities;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;

public class AdjudicationResultTableCellRenderer
   extends LookAndFeelTableCellRenderer
   implements ListCellRenderer
{
   private static final int ICON_SIZE = 14;
   private static final ShapeIcon APPROVED_ICON =
      new ShapeIcon(new ShapeIconParm(ShapeIconParm.ARC_3Q, ICON_SIZE, ICON_SIZE, HospitalLookAndFeel.STATUS_ICON_COLOR.getRGB(), 0));
   private static final ShapeIcon APPROVED_ADJUSTED_ICON =
      new ShapeIcon(new ShapeIconParm(ShapeIconParm.ARC_HALF, ICON_SIZE, ICON_SIZE, HospitalLookAndFeel.STATUS_ICON_COLOR.getRGB(), 0));
   private static final ShapeIcon REJECTED_BY_ADJUDICATION_ICON = new ShapeIcon(new ShapeIconParm(ShapeIconParm.OVAL, ICON_SIZE, ICON_SIZE, HospitalLookAndFeel.STATUS_ICON_COLOR.getRGB(), 0));
   private static final ShapeIcon REJECTED_BY_VALIDATION_ICON = new ShapeIcon(new ShapeIconParm(ShapeIconParm.OVAL, ICON_SIZE, ICON_SIZE, HospitalLookAndFeel.STATUS_ICON_COLOR.getRGB(), Color.WHITE.getRGB(), "!"));
   private static final ShapeIcon HELD_ICON = new ShapeIcon(new ShapeIconParm(ShapeIconParm.OVAL, ICON_SIZE, ICON_SIZE, HospitalLookAndFeel.STATUS_ICON_COLOR.getRGB(), Color.WHITE.getRGB(), "H"));
   private static final ShapeIcon DELETE_APPROVED_ICON = new ShapeIcon(new ShapeIconParm(ShapeIconParm.NO_SHAPE, ICON_SIZE, ICON_SIZE, 0, HospitalLookAndFeel.STATUS_ICON_COLOR.getRGB(), "D"));
   private static final ShapeIcon DELETE_REJECTED_ICON = new ShapeIcon(new ShapeIconParm(ShapeIconParm.OVAL, ICON_SIZE, ICON_SIZE, HospitalLookAndFeel.STATUS_ICON_COLOR.getRGB(), Color.WHITE.getRGB(), "D"));
   private static final ShapeIcon NONE_ICON = new ShapeIcon(new ShapeIconParm(ShapeIconParm.NO_SHAPE, ICON_SIZE, ICON_SIZE, 0, 0));
   private static final ShapeIcon MESSAGE_ICON = new ShapeIcon(new ShapeIconParm(ShapeIconParm.NO_SHAPE, ICON_SIZE, ICON_SIZE, 0, Color.BLACK.getRGB(), "M"));
   private static final ShapeIcon DEFAULT_ICON =
      new ShapeIcon(new ShapeIconParm(ShapeIconParm.RECTANGLE, ICON_SIZE, ICON_SIZE, Color.black.getRGB(), Color.WHITE.getRGB(), "?"));
   /**
    * Result 4 reuses the question-mark fallback icon, so an in-range code 4 looks like an
    * out-of-range code apart from its "Unknown" tooltip.
    */
   private static final ShapeIcon INVALID_ICON = DEFAULT_ICON;
   private static final ShapeIcon[] RESULT_ICONS;
   private static final String[] RESULT_TEXT;

   static
   {
      // When adding a code, set the same index in both tables and grow both lengths together. A
      // slot left unset in RESULT_ICONS would pass null to setIcon rather than reaching the
      // fallback.
      RESULT_ICONS = new ShapeIcon[10];

      RESULT_ICONS[0] = APPROVED_ICON;
      RESULT_ICONS[1] = APPROVED_ADJUSTED_ICON;
      RESULT_ICONS[3] = REJECTED_BY_ADJUDICATION_ICON;
      RESULT_ICONS[7] = REJECTED_BY_VALIDATION_ICON;
      RESULT_ICONS[2] = HELD_ICON;
      RESULT_ICONS[4] = INVALID_ICON;
      RESULT_ICONS[5] = DELETE_APPROVED_ICON;
      RESULT_ICONS[6] = DELETE_REJECTED_ICON;
      RESULT_ICONS[8] = NONE_ICON;
      RESULT_ICONS[9] = MESSAGE_ICON;

      RESULT_TEXT = new String[10];

      RESULT_TEXT[0] = "Approved";
      RESULT_TEXT[1] = "Adjusted";
      RESULT_TEXT[3] = "Rejected";
      RESULT_TEXT[7] = "Invalid";
      RESULT_TEXT[2] = "Held";
      RESULT_TEXT[4] = "Unknown";
      RESULT_TEXT[5] = "Delete Approved";
      RESULT_TEXT[6] = "Delete Rejected";
      // Result 8 has an empty text, so it shows the blank icon with no tooltip.
      RESULT_TEXT[8] = "";
      RESULT_TEXT[9] = "Message";
   }

   private int mWidth;

   public AdjudicationResultTableCellRenderer(boolean showFocus, int width)
   {
      super(showFocus);
      mWidth = width;
   }

   public AdjudicationResultTableCellRenderer(boolean showFocus)
   {
      this(showFocus, 15);
   }

   public Component getListCellRendererComponent(JList list, Object value,
         int index, boolean isSelected, boolean cellHasFocus)
   {
      // Lists reuse the table path with a fresh JTable, the list index as row and -1 as column.
      return getTableCellRendererComponent(new JTable(), value, isSelected, cellHasFocus, index, -1);
   }

   protected void customize(JTable table, Object value, boolean isSelected,
                  boolean hasFocus, int row, int column)
   {
      if (value instanceof Byte)
      {
         // Clears any text first, so a Byte cell shows only its icon, even when the code is out of
         // range.
         setText("");

         try
         {
            // Negative bytes and values of 10 or more, for example 12 or -1, throw on the icon
            // lookup and land in the catch.
            byte result = ((Byte)value).byteValue();
            setIcon(RESULT_ICONS[result]);

            String tip = RESULT_TEXT[result];
            // A blank text becomes a null tooltip, so no tooltip is shown; result 3 shows
            // "Rejected".
            tip = StringUtilities.isBlank(tip) ? null : tip;
            setToolTipText(true, tip);
         }
         catch (ArrayIndexOutOfBoundsException e)
         {
            setIcon(DEFAULT_ICON);
            setToolTipText(true, "unknown result code");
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
