package com.dordenia.client.lookandfeel;

import java.text.DecimalFormat;
import java.util.Currency;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * An implementation of {@code LookAndFeelTableCellRenderer} rendering
 * monetary data contents (of type {@code int}, given in cents).
 */
public class MoneyTableCellRenderer
	extends LookAndFeelTableCellRenderer
{
	/**
	 * Grouping with two decimals and a leading minus. For example, 123456 cents gives "1,234.56"
	 * and -5 cents gives "-0.05".
	 */
	private static DecimalFormat MONEY_FORMAT = new DecimalFormat("#,##0.00;-#,##0.00");
	
	/**
	 * Returns a string representation of the passed number rendered as
	 * 2-digit decimal monetary value.
	 * 
	 * @param	cents	the currency cent value to be converted
	 * @param	zeroAsBlank	whether value {@code 0} should result in an empty
	 * 										string or "0.00" rendering
	 */
	public static String render (final int cents, final boolean zeroAsBlank)
	{
		// zeroAsBlank affects only the cell text. The selected sum below always renders 0 as
		// "0.00".
		if (zeroAsBlank && cents == 0)
			return "";
		
		else return (MONEY_FORMAT.format (((double)cents) / 100.0));
	}
	
	private boolean mZeroAsBlank;
	private int mPreferredWidth;
	
	/**
	 * Creates a new monetary cell renderer.<br>
	 * Monetary cells receive right-aligned display.
	 * 
	 * @param	showFocus	whether editable cells should be highlighted when
	 * 										they receive focus
	 * @param	zeroAsBlank	whether value {@code 0} should result in an empty cell
	 * 										or "0.00" rendering
	 * @param	preferredWidth	optimal cell display width
	 */
	public MoneyTableCellRenderer (final boolean showFocus,
		final boolean zeroAsBlank, final int preferredWidth)
	{
		super (ALIGN_RIGHT, showFocus);
		mZeroAsBlank = zeroAsBlank;
		mPreferredWidth = preferredWidth;
	}
	
	public MoneyTableCellRenderer (final boolean showFocus,
			final boolean zeroAsBlank)
	{
		this (showFocus, zeroAsBlank, 100);
	}
	
	protected void customize (final JTable table, final Object value,
		final boolean isSelected, final boolean hasFocus, final int row,
		final int column)
	{
		if (value instanceof Integer) {
			final int cents = ((Integer)value).intValue();
			setText (render (cents, mZeroAsBlank));
		}
		
		// The tooltip is set or cleared on every call because the panel is reused. For selected
		// cells it replaces the base "n Selected" text.
		if (isSelected) {
			final int [] rows = table.getSelectedRows ();
			final TableModel model = table.getModel ();
			int sum = 0;
			// Sums this column over all selected rows, skipping non-Integer values. For example,
			// 150 and 250 cents give "4.00" after the default-locale currency symbol.
			for (int i = rows.length - 1; i >= 0; --i) {
				final Object v = model.getValueAt (table.convertRowIndexToModel (rows [i]),
					table.convertColumnIndexToModel (column));
				if (v instanceof Integer)
					sum += ((Integer)v).intValue ();
			}
			
			final String sumS = render (sum, false);
			final StringBuffer buf = new StringBuffer (20);
			// Currency.getInstance throws IllegalArgumentException when the default locale has no
			// country.
			buf.append (Currency.getInstance (Locale.getDefault ()).getSymbol ());
			buf.append (sumS).append (" Selected Sum");
			setToolTipText (isSelected, buf.toString ());
		} else setToolTipText (false, null);
	}
	
	/**
	 * Returns the preferred width this renderer was configured with.
	 */
	public int getPreferredColumnWidth () {
		return mPreferredWidth;
	}
	
	public int getMaximumColumnWidth () {
		// This maximum is fixed and ignores the preferred width passed in.
		return 150;
	}
	
	public int getMinimumColumnWidth () {
		return 10;
	}
}
