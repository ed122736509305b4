package com.dordenia.client.lookandfeel;

import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.TableSorter;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.patient.ProcedureCodeTranslation;
import com.dordenia.remote.util.ArrayUtilities;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;

public class ProcedureCodeTranslationsTableCellRenderer extends BooleanLookAndFeelTableCellRenderer{

  public ProcedureCodeTranslationsTableCellRenderer() {
    super();
  }
  
  public ProcedureCodeTranslationsTableCellRenderer(boolean showFocus, int preferredWidth, int maxWidth) { 
    super(showFocus, preferredWidth, maxWidth);
  }

  public ProcedureCodeTranslationsTableCellRenderer(boolean showFocus) {
    super(showFocus);
  }

  public ProcedureCodeTranslationsTableCellRenderer(Icon trueIcon, Icon falseIcon, boolean showFocus) {
    super(trueIcon, falseIcon, showFocus);
  }

  public ProcedureCodeTranslationsTableCellRenderer(ImageIcon trueIcon, ImageIcon falseIcon, boolean showFocus) {
    super(trueIcon, falseIcon, showFocus);
  }

  
  /* (non-Javadoc)
   * @see com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer#customize(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
   */
  public void customize(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    // The boolean rendering from the superclass is done first, and only the tooltip is added here.
    super.customize(table, value, isSelected, hasFocus, row, column);

    try {
      // Expects a TableSorter wrapping an ItemTableModel whose items are ProcedureCode. The view
      // row is turned into the wrapped model's row by the sorter. Any failure, such as a different
      // model, a different item type or a null, is caught and clears the tooltip.
      ItemTableModel<?> model = (ItemTableModel<?>) ((TableSorter) table.getModel()).getTableModel(); 
      ProcedureCode procedureCode = (ProcedureCode) model.getItemAtRow(((TableSorter) table.getModel()).modelIndex(row));
      String tooltip = null;
      ProcedureCodeTranslation[] translations = procedureCode.getTranslations();
      // An invalid translation array leaves the tooltip null, so no tooltip is shown.
      if (ArrayUtilities.isValid(translations)) {
        // Builds one italic "code name, layout name" line per translation, joined by <br>, with no
        // break after the last line.
        StringBuilder sb = new StringBuilder("<html>");
        for (int i=0; i<translations.length; i++) {
          ProcedureCodeTranslation translation = translations[i];
          sb.append("<i>").append(translation.getCodeName()).append(", ").append(translation.getEInvoiceLayoutName()).append("</i>");
          if (i<translations.length-1) {
            sb.append("<br>");
          }
        }
        sb.append("</html>");
        tooltip = sb.toString();
      }
      setToolTipText(isSelected, tooltip);
    }
    catch (Exception e) {
      setToolTipText(isSelected, null);
    }
  }

}
