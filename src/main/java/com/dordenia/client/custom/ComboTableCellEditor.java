package com.dordenia.client.custom;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * used to facilitate editing of table cells with a combo box. Editing starts
 * with a single click, and the cell takes the selected item of the combo box.
 */
public class ComboTableCellEditor extends DefaultCellEditor
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor to create a cell editor that uses the given combo box.
	 */
	public ComboTableCellEditor(JComboBox<?> comboBox)
	{
		super(comboBox);
		// Lets the arrow keys move through the list without committing each item to the cell.
		comboBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
		setClickCountToStart(1);
	}
}
