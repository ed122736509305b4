/*
 * Renders CodedSelection items in a JList as their description, optionally prefixed by the code in
 * parentheses, at a fixed preferred width. The static helper measures the descriptions so that
 * callers can pick that width.
 */
package com.dordenia.client.form;

import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.remote.form.CodedSelection;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.font.FontRenderContext;

import javax.swing.JList;

public class CodedSelectionListCellRenderer
	extends LookAndFeelListCellRenderer
{
	/**
	 * Measures each description with the default JList font and a plain FontRenderContext (no
	 * transform, no antialiasing, no fractional metrics), adding 3 pixels to each. An empty array
	 * returns 0.
	 */
	public static int calculateLargestDescriptionWidth( final CodedSelection[] selections )
	{
		int largest = 0;
		FontRenderContext frc = new FontRenderContext( null, false, false );
		Font f = new JList().getFont();
		for ( int i = 0; i < selections.length; i++ )
		{
			String nextSel = selections[i].getDescription();
			int nextLength = (int)f.getStringBounds( nextSel, frc ).getWidth();
			nextLength += 3; // account for left & right borders
			largest = (largest < nextLength ? nextLength : largest);
		}
		return largest;
	}
	
	private boolean mShowCode;
	
	public CodedSelectionListCellRenderer( final int width, final boolean showCode, final boolean setMonospacedFont )
	{
		super( 0, setMonospacedFont );
		// Keeps the height the superclass computes and replaces only the width; the one-argument
		// constructor passes a width of 0.
		int height = getPreferredSize().height;
		setPreferredSize( new Dimension( width, height ) );
		mShowCode = showCode;
	}
	
	public CodedSelectionListCellRenderer( final int width, final boolean showCode )
	{
		this( width, showCode, false );
	}
	
	public CodedSelectionListCellRenderer( final boolean showCode )
	{
		this( 0, showCode, false );
	}
	
	protected void customize( final JList list, final Object value, final int index, final boolean isSelected,
		final boolean cellHasFocus )
	{
		// Other values keep whatever text the superclass set. For example, code "7" and
		// description "Blue" with codes shown give "( 7 ) Blue".
		if ( value instanceof CodedSelection )
		{
			CodedSelection s = (CodedSelection)value;
			StringBuffer buf = new StringBuffer( 100 );
			if ( mShowCode )
			{
				buf.append( "( " );
				buf.append( s.getCode() );
				buf.append( " ) " );
			}
			buf.append( s.getDescription() );
			setText( buf.toString() );
		}

	}
}
