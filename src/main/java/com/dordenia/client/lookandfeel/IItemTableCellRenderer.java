package com.dordenia.client.lookandfeel;

import javax.swing.table.TableCellRenderer;

/**
 * An extension of the {@link TableCellRenderer} interface, which supports the
 * automatic determination of optimal column widths.
 * 
 * @see	LookAndFeelTableCellRenderer#getPreferredColumnWidth()
 * @see	LookAndFeelTableCellRenderer#getMaximumColumnWidth()
 * @see	LookAndFeelTableCellRenderer#getMinimumColumnWidth()
 */
public interface IItemTableCellRenderer extends TableCellRenderer
{
	/**
	 * Returns the preferred column width, which should represent the typical
	 * display width for this column content.
	 * 
	 * @return	this column's preferred display width in pixel
	 * @see	#getMaximumColumnWidth()
	 * @see	#getMinimumColumnWidth()
	 */
	public int getPreferredColumnWidth ();
	
	/**
	 * Returns the maximal column width.<br>
	 * This maximum is used as upper bound when automatically determining
	 * optimal column widths.
	 * 
	 * @return	the maximum display width for this column content
	 * @see	#getMinimumColumnWidth()
	 * @see	#getPreferredColumnWidth()
	 */
	public int getMaximumColumnWidth ();
	
	/**
	 * Returns the minimal column width.<br>
	 * This minimum is used as lower bound when automatically determining
	 * optimal column widths.
	 * 
	 * @return	the minimum display width for this column content
	 * @see	#getMaximumColumnWidth()
	 * @see	#getPreferredColumnWidth()
	 */
	public int getMinimumColumnWidth ();
}
