package com.dordenia.client.custom.treetable;

import com.dordenia.client.ButtonManager;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.treetable.TreeTableNode.STATE;
import com.dordenia.client.lookandfeel.IItemTableCellRenderer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * One instance is both renderer and editor of the state column. The renderer shows the node's
 * current state. The editor shows, and returns as its value, the state a click switches to.
 */
public class TreeTableNodeRenderer extends AbstractCellEditor implements IItemTableCellRenderer, TableCellRenderer, TableCellEditor
{

  private static final long serialVersionUID = 1L;
  
  static final Icon LEAF_ICON = ClientConfigurationAdapter.getImageIcon("icon.tree.leaf");
  static final Icon EXPANDED_ICON = ClientConfigurationAdapter.getImageIcon("icon.tree.expanded");
  static final Icon COLLAPSED_ICON = ClientConfigurationAdapter.getImageIcon("icon.tree.collapsed");
  

  /**
   * Must be set through setRenderingTable before the editor button is clicked, because the
   * listener uses it.
   */
  private JTable mRenderingTable;

  private STATE mCellEditorValue;
  private TreeTableNodeExpansionHandler mExpansionHandler;

  /**
   * The editor and the renderer have separate buttons, so changing the editor's icon does not
   * alter what the renderer paints in other rows.
   */
  private JButton mCellEditor = ButtonManager.createClickableIconButton(COLLAPSED_ICON);
  private JButton mCellRenderer = ButtonManager.createClickableIconButton(COLLAPSED_ICON);

  public TreeTableNodeRenderer(final TreeTableNodeExpansionHandler expansionHandler)
  {
    mExpansionHandler = expansionHandler;
    mCellEditor.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Read before stopCellEditing, since ending the edit resets JTable's editing row to -1.
        int editingRow = mRenderingTable.getEditingRow();
        stopCellEditing();
        
        // Holds the target state chosen in getTableCellEditorComponent. COLLAPSED means the row is
        // to be collapsed.
        if (mCellEditorValue != null)
        switch(mCellEditorValue)
        {
          case COLLAPSED:
            mExpansionHandler.rowCollapsed(mRenderingTable, editingRow);
            break;

          case EXPANDED:
            mExpansionHandler.rowExpanded(mRenderingTable, editingRow);
            break;
        }
        
        // Reselects the same row index after the handler runs.
        mRenderingTable.setRowSelectionInterval(editingRow, editingRow);
      }
    });
  }

  public void setRenderingTable(JTable mRenderingTable)
  {
    this.mRenderingTable = mRenderingTable;
  }
  

  public Object getCellEditorValue()
  {
    return mCellEditorValue;
  }
  
  /**
   * We don't care too much which parameters is passed here - we are normally determining the row we are 
   * going to question and lay out the button depending upon state of the hierarchy.
   */
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
  {
    @SuppressWarnings("unchecked")
    ItemTableModel<TreeTableNode> tableModel = (ItemTableModel<TreeTableNode>)table.getModel();
    TreeTableNode node = tableModel.getItemAtRow(row);
    
    // The column's value must be the node's STATE.
    STATE state = (STATE)value;
    
    // Leaf rows always get the leaf icon, and mCellEditorValue is null for them.
    Icon icon = LEAF_ICON;
    mCellEditorValue = null;
    
    // if not a leaf, we need to show something
    if (!node.isLeaf())
    {      
      // The editor value is the opposite of the current state. A collapsed row yields EXPANDED,
      // and the icon shows that target.
      switch(state)
      {
        case COLLAPSED:
          mCellEditorValue = STATE.EXPANDED;
          icon = EXPANDED_ICON;
          break;

        case EXPANDED:
          mCellEditorValue = STATE.COLLAPSED;
          icon = COLLAPSED_ICON;
          break;
      }
    }

    mCellEditor.setIcon(icon);
    
    return mCellEditor;
  }

  /**
   * Note that in this render's response, selection, focus or anything else is not interpreted and 
   * we are not responding to it either. No values are updated.
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    @SuppressWarnings("unchecked")
    ItemTableModel<TreeTableNode> tableModel = (ItemTableModel<TreeTableNode>)table.getModel();
    TreeTableNode node = tableModel.getItemAtRow(row);

    STATE state = (STATE)value;
    
    Icon icon = LEAF_ICON;
    
    // if not a leaf, we need to show something
    if (!node.isLeaf())
    {
      switch(state)
      {
        case COLLAPSED:
          icon = COLLAPSED_ICON;
          break;

        case EXPANDED:
          icon = EXPANDED_ICON;
          break;
      }
    }
    
    mCellRenderer.setIcon(icon);
    
    return mCellRenderer;
  }

  /**
   * Preferred, maximum and minimum widths are all 15, so the three limits agree.
   */
  public int getPreferredColumnWidth()
  {
    return 15;
  }

  public int getMaximumColumnWidth()
  {
    return 15;
  }

  public int getMinimumColumnWidth()
  {
    return 15;
  }

}
