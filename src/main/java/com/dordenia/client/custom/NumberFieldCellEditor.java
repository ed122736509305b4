package com.dordenia.client.custom;

import com.dordenia.remote.util.StringUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

/**
 * Does the same thing as a DefaultCellEditor, except that the value is null in the case of no
 * input
 */
public class NumberFieldCellEditor extends DefaultCellEditor
{
	private static final long serialVersionUID = 1L;

	public static final byte CENTS = 0;

	public static final byte INTEGER = 1;

	public static final byte DOUBLE = 2;

	private byte mValueType;

	/**
	 * Used to tell fireEditingStopped that the stop message is legitimate. This is needed
	 * because the stop message can be issued even though the table is blank.
	 */
	private boolean mEditing = false;

	/**
	 * DefaultCellEditor is built on the inner text field, then editorComponent is swapped for the
	 * panel. valueType must be CENTS, INTEGER or DOUBLE.
	 */
	public NumberFieldCellEditor(final NumberField numberField, byte valueType)
	{
		super(numberField.getTextField());
		numberField.setBackground(Color.WHITE);

		// reduce font size to prevent the cell editor from being cut off
		final Font textFont = numberField.getTextField().getFont();
		numberField.getTextField().setFont(
				new Font(textFont.getName(), textFont.getStyle(), textFont.getSize() - 1));

		if ( (valueType != CENTS) && (valueType != INTEGER) && (valueType != DOUBLE))
		{
			throw new IllegalArgumentException("invalid valueType: " + valueType);
		}
		this.mValueType = valueType;
		// getCellEditorValue and getTableCellEditorComponent cast editorComponent to NumberField,
		// so it must stay the panel.
		this.editorComponent = numberField;
		this.setClickCountToStart(1); // default is 2
		// if stopCellEditing is not called when the focus is lost, the CellEditing remains and
		// would be mistakenly valid if a different row is selected
		numberField.addFocusListener(new FocusListener()
		{
			public void focusLost(FocusEvent e)
			{
				// Focus moving into any JTable leaves the stop to the table's own handling.
				if ( !(e.getOppositeComponent() instanceof JTable))
				{
					fireEditingStopped();
				}
			}

			public void focusGained(FocusEvent e)
			{
				numberField.selectAll();
			}
		});
	}

	/**
	 * Fires the stopped event only once per editing session started by
	 * getTableCellEditorComponent.
	 */
	protected void fireEditingStopped()
	{
		// mEditing is set only by getTableCellEditorComponent, so repeated stop calls in one
		// session fire once.
		if (this.mEditing)
		{
			this.mEditing = false;
			super.fireEditingStopped();
		}
	}

	/**
	 * Empty text gives null. A lone "-" is not empty: it gives 0 for CENTS and INTEGER and null
	 * for DOUBLE.
	 */
	public Object getCellEditorValue()
	{
		NumberField numberField = (NumberField) this.editorComponent;
		String text = numberField.getText();
		if (StringUtilities.isEmpty(text))
		{
			return null;
		}
		
		switch (mValueType)
		{
			case CENTS:
				return new Integer(numberField.getCentsValue());
			case INTEGER:
				return new Integer(numberField.getIntValue());
			case DOUBLE:
				return numberField.getDoubleValue();
		}
		return new Integer(numberField.getCentsValue());
	}

	/** Assume <b>value </b> is {@link Double}, {@link Float}, {@link Integer}, or
	 * {@link String}. */
	public Component getTableCellEditorComponent(final JTable table, Object value,
			final boolean isSelected, final int row, final int column)
	{
		final NumberField editor = (NumberField) this.editorComponent;

		switch (mValueType)
		{
			case CENTS:
				// Integer.MAX_VALUE and non-Integer values open as an empty field.
				if (value instanceof Integer && (
						( ((Integer) value).intValue() != Integer.MAX_VALUE)))
				{
					editor.setCentsValue(((Integer) value).intValue());
				}
				else
				{
					editor.setText("");
				}
				break;
			case INTEGER:
				if (value instanceof Integer && (
						( ((Integer) value).intValue() != Integer.MAX_VALUE)))
				{
					editor.setIntValue(((Integer) value).intValue());
				}
				else
				{
					editor.setText("");
				}
				break;
			case DOUBLE:
				// Integer or String values open empty in DOUBLE mode.
				if (value instanceof Double)
				{
					editor.setDoubleValue((Double) value);
				}
				else if (value instanceof Float)
				{
					editor.setFloatValue((Float) value);
				}
				else
				{
					editor.setText("");
				}
				break;
		}

		this.mEditing = true;
		return this.editorComponent;
	}

}
