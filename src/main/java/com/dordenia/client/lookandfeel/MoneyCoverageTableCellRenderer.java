/*
 * Renders monetary coverage amounts by delegating to a right-aligned MoneyTableCellRenderer,
 * except that Integer.MAX_VALUE is shown as the word Unlimited instead of a cent amount. Width
 * limits come straight from the wrapped renderer.
 */
package com.dordenia.client.lookandfeel;

import java.awt.Component;

import javax.swing.JTable;

public class MoneyCoverageTableCellRenderer
	implements IItemTableCellRenderer
{
	private static final String UNLIMITED = "Unlimited";
	
	private MoneyTableCellRenderer mMoneyRenderer;
	
	public MoneyCoverageTableCellRenderer (final boolean showFocus,
		final boolean zeroAsBlank, final int preferredWidth)
	{
		mMoneyRenderer =
			new MoneyTableCellRenderer (showFocus, zeroAsBlank, preferredWidth);
	}
	
	public MoneyCoverageTableCellRenderer (final boolean showFocus,
		final boolean zeroAsBlank)
	{
		this (showFocus, zeroAsBlank, 100);
	}
	
	public Component getTableCellRendererComponent (final JTable table,
		Object value, final boolean isSelected, final boolean hasFocus,
		final int row, final int column)
	{
		if (value instanceof Integer) {
			final Integer amt = (Integer)value;
			// MAX_VALUE marks an unlimited amount. The replacement String is displayed as is,
			// because the money renderer's customize formats only Integer values.
			if (amt.intValue() == Integer.MAX_VALUE)
				value = UNLIMITED;
		}
		return mMoneyRenderer.getTableCellRendererComponent (table, value,
			isSelected, hasFocus, row, column);
	}
	
	public int getPreferredColumnWidth () {
		return mMoneyRenderer.getPreferredColumnWidth ();
	}
	
	public int getMaximumColumnWidth () {
		return mMoneyRenderer.getMaximumColumnWidth ();
	}
	
	public int getMinimumColumnWidth () {
		return mMoneyRenderer.getMinimumColumnWidth ();
	}
}
