package com.dordenia.client.custom.treetable;

import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.lookandfeel.IItemTableCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * This class is a TableCellRenderer used in JTables as it renders tables which may be hierarchical trees.
 * This renderer is presentation-only visualizing tree structure and states.
 */
public class TreeTableCellRenderer implements TableCellRenderer, IItemTableCellRenderer
{
  /**
   * Color of the folder with children
   */
  private final static Color FOLDER_BACKGROUND_COLOR = Color.decode("0xe8e8e8");
  
  /**
   * Color of the leaf's background.
   */
  private final static Color LEAF_BACKGROUND_COLOR = Color.WHITE;
  
  /**
   * Supplies the rendered component and all three column widths.
   */
  private IItemTableCellRenderer delegateRenderer;
  
  public TreeTableCellRenderer(IItemTableCellRenderer delegate)
  {
    delegateRenderer = delegate;
  }

  /**
   * Renders the cell with the delegate renderer, then colours the background
   * depending on whether the row's node is a leaf or a folder.
   */
  @SuppressWarnings("unchecked")
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    // The table's model must be an ItemTableModel of TreeTableNode. The cast is unchecked, so any
    // other model fails here with a ClassCastException.
    ItemTableModel<TreeTableNode> tableModel = (ItemTableModel<TreeTableNode>)table.getModel();
    TreeTableNode node = tableModel.getItemAtRow(row);
    
    Component renderingComponent = delegateRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    // The leaf or folder colour is set before the selection check. Line 51 reads it back, so
    // unselected rows keep it.
    renderingComponent.setBackground(node.isLeaf() ? LEAF_BACKGROUND_COLOR : FOLDER_BACKGROUND_COLOR);
    // Selected rows take the table's selection colours. Unselected rows keep the delegate's
    // foreground and the leaf or folder background set above.
    renderingComponent.setForeground(isSelected ? table.getSelectionForeground() : renderingComponent.getForeground());
    renderingComponent.setBackground(isSelected ? table.getSelectionBackground() : renderingComponent.getBackground());

    return renderingComponent;
  }

  /* column widths are taken from the delegate renderer */
  
  public int getPreferredColumnWidth()
  {
    return delegateRenderer.getPreferredColumnWidth();
  }

  public int getMaximumColumnWidth()
  {
    return delegateRenderer.getMaximumColumnWidth();
  }

  public int getMinimumColumnWidth()
  {
    return delegateRenderer.getMinimumColumnWidth();
  }
}
