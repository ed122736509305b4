/*
 * Callback told, with the table and row index, when a row is expanded or collapsed.
 */
package com.dordenia.client.custom.treetable;

import javax.swing.JTable;

public interface TreeTableNodeExpansionHandler
{
  public void rowExpanded(JTable table, int row);
  public void rowCollapsed(JTable table, int row);
}
