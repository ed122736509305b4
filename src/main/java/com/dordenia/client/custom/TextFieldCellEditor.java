package com.dordenia.client.custom;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * used to facilitate editing in table cells.  Editing starts
 * with a single click; normally a user has to double click on
 * table cells if they want to edit their values.
 * 
 */
public class TextFieldCellEditor extends DefaultCellEditor
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor to create a default cell editor
	 * that uses a JTextField.
	 */
	public TextFieldCellEditor(JTextField textField)
	{
		super(textField);
		setClickCountToStart(1);
	}

	/**
	 * Returns the value contained in the editor.
	 */
	@Override
	public Object getCellEditorValue()
	{
		// The table always receives a String, whatever the column's class.
		return ((JTextField)editorComponent).getText();
	}
	/**
	 * Implements the <code>TableCellEditor</code> interface.
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
										            	  boolean isSelected,
										            	  int row, int column)
	{
		((JTextField)editorComponent).setText(value == null ? "" : String.valueOf(value));
		return editorComponent;
	}
}
