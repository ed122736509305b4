/*
 * Wraps a NumberTableCellRenderer so that number coverage cells can show Integer.MAX_VALUE as the
 * word Unlimited. Every other value, and every width query, goes to the wrapped renderer
 * unchanged. The three constructors mirror the wrapped renderer's constructors and pass their
 * arguments through.
 */
package com.dordenia.client.lookandfeel;

import java.awt.Component;

import javax.swing.JTable;

public class NumberCoverageTableCellRenderer
	implements IItemTableCellRenderer
{
	private static final String UNLIMITED = "Unlimited";
	
	private NumberTableCellRenderer mNumberRenderer;
	
	public NumberCoverageTableCellRenderer (final boolean showFocus,
		final boolean zeroAsBlank, final int preferredWidth,
		final int minimumDigits, final int fractionalDigits,
		final boolean useThousandsSeparator)
	{
		mNumberRenderer = new NumberTableCellRenderer (showFocus, zeroAsBlank,
			preferredWidth, minimumDigits, fractionalDigits, useThousandsSeparator);
	}
	
	/**
	 * The shorter variants leave the omitted settings to the matching NumberTableCellRenderer
	 * constructor.
	 */
	public NumberCoverageTableCellRenderer (final boolean showFocus,
		final boolean zeroAsBlank, final int preferredWidth,
		final int minimumDigits, final int fractionalDigits)
	{
		mNumberRenderer = new NumberTableCellRenderer (showFocus, zeroAsBlank,
			preferredWidth, minimumDigits, fractionalDigits);
	}
	
	public NumberCoverageTableCellRenderer (final boolean showFocus,
		final boolean zeroAsBlank)
	{
		mNumberRenderer = new NumberTableCellRenderer (showFocus, zeroAsBlank);
	}
	
	public Component getTableCellRendererComponent (final JTable table,
		Object value, final boolean isSelected, final boolean hasFocus,
		final int row, final int column)
	{
		if (value instanceof Integer) {
			final Integer amt = (Integer)value;
			// Only an Integer holding exactly MAX_VALUE is replaced, and the String then reaches
			// the wrapped renderer as the cell value. Smaller values, other number types and null
			// pass through untouched.
			if (amt.intValue() == Integer.MAX_VALUE)
				value = UNLIMITED;
		}
		return mNumberRenderer.getTableCellRendererComponent (table, value,
			isSelected, hasFocus, row, column);
	}
	
	public int getPreferredColumnWidth () {
		return mNumberRenderer.getPreferredColumnWidth ();
	}
	
	public int getMaximumColumnWidth () {
		return mNumberRenderer.getMaximumColumnWidth ();
	}
	
	public int getMinimumColumnWidth () {
		return mNumberRenderer.getMinimumColumnWidth ();
	}
}
