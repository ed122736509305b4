/*
 * A left-aligned renderer that turns named entities into cell text: an EntityDBKey is shown
 * through EntityNameTableCellRenderer, any other INamed by its getName result, and an INamed array
 * as one semicolon-separated line. Other values keep the base renderer's handling, and the three
 * column widths are fixed at construction.
 */
package com.dordenia.client.lookandfeel;

import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.INamed;

import javax.swing.JTable;

public class NamedTypeTableCellRenderer extends LookAndFeelTableCellRenderer
{
	 private int mPreferredWidth;
	 private int mMaxWidth;
	 private int mMinWidth;
	/**
	 * Provides display rendering for INamed arrays.
	 * INamed objects may be of any type.
	 */
	static public String renderConcatenated (INamed [] named)
	{
		// A null or empty array gives an empty string. Otherwise the names are joined with "; ",
		// so elements named A, B and C give "A; B; C".
		if (named == null || named.length == 0)
			return "";
		
		final StringBuffer buf = new StringBuffer (named [0].getName ());
		for (int i = 1; i < named.length; ++i)
			buf.append ("; ").append (named [i].getName ());
		
		return buf.toString ();
	}
	
	public NamedTypeTableCellRenderer (final boolean showFocus, int preferredWidth, int maxWidth, int minWidth)
	{
		super (ALIGN_LEFT, showFocus);
		mPreferredWidth = preferredWidth;
		mMaxWidth = maxWidth;
		mMinWidth = minWidth;
	}
	
	/** default values for column widths (100,400,10)*/
	public NamedTypeTableCellRenderer (final boolean showFocus)
	{
		this (showFocus, 100,400,10);
	}
	
	protected void customize (final JTable table, final Object value,
		final boolean isSelected, final boolean hasFocus, final int row,
		final int column)
	{
		if (value instanceof INamed)
		{
			// This check sits inside the INamed branch, so a key that is also INamed takes this
			// path instead of its plain getName text.
			if (value instanceof EntityDBKey)
			{
				EntityName eName = ((EntityDBKey)value).getEntityName();
				final String name = EntityNameTableCellRenderer.renderName(eName,true,false);
				setText (name);
			}
			else
			{
				final String name = ((INamed)value).getName();
				setText (name);
			}
		}
		else if (value instanceof INamed [])
			setText (renderConcatenated ((INamed [])value));
	}
	
	public int getPreferredColumnWidth () {
		return mPreferredWidth;
	}
	
	public int getMaximumColumnWidth () {
		return mMaxWidth;
	}
	
	public int getMinimumColumnWidth () {
		return mMinWidth;
	}
}
