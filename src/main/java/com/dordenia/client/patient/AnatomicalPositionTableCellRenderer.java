package com.dordenia.client.patient;

import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.remote.patient.AnatomicalPosition;

import javax.swing.JTable;

/**
 * Renderer for rendering a cell containing a <code>AnatomicalPosition</code>.
 */
public class AnatomicalPositionTableCellRenderer extends LookAndFeelTableCellRenderer
{
	/**
	 * preferred width
	 */
	private int mPrefWidth ;

	/**
	 * maximum width
	 */
	private int mMaxWidth ;

	/**
	 * minimum width
	 */
	private int mMinWidth ;

	/**
	 * Renders an AnatomicalPosition.
	 * @param position the AnatomicalPosition.
	 * @return the rendered string.
	 */
	public static String renderAnatomicalPosition(AnatomicalPosition position)
    {
		// A null position renders as an empty string, so an empty cell shows blank text instead of
		// throwing.
		if (position == null)
			return "" ;
		return position.toString() ;
	}

	/**
	 * Initializes the renderer.
	 * @param showFocus true if the renderer should show focus rectangles, false otherwise.
	 * @param prefWidth preferred width in number of character of this renderer.
	 * @param maxWidth maximum width in number of character of this renderer.
	 * @param minWidth minimum width in number of character of this renderer.
	 */
	public AnatomicalPositionTableCellRenderer(boolean showFocus, int prefWidth, int maxWidth, int minWidth)
	{
		super(showFocus) ;
		mPrefWidth = prefWidth ;
		mMaxWidth = maxWidth ;
		mMinWidth = minWidth ;
	}

	/**
	 * Initializes the renderer.
	 * @param showFocus true if the renderer should show focus rectangles, false otherwise.
	 */
	public AnatomicalPositionTableCellRenderer(boolean showFocus)
	{
		// Default widths in characters are preferred 10, maximum 20 and minimum 10, so the column
		// can grow to twice its preferred width but never narrower than it.
		this(showFocus, 10, 20, 10) ;
	}

	/**
	 * Customizes rendering by rendering the AnatomicalPosition as text.
	 * If the value is not an AnatomicalPosition, then does nothing.
	 * @param table the table.
	 * @param value value it is rendering.
	 * @param isSelected true if value is highlighted.
	 * @param hasFocus true if has focus.
	 * @param row row it is rendering in.
	 * @param column column it is rendering in.
	 */
	@Override
  	protected void customize(JTable table, Object value, boolean isSelected, boolean hasFocus,
		int row, int column)
	{
		// Values of any other type, including null, leave the text untouched here, so the null
		// branch of renderAnatomicalPosition is never reached from this method.
		if (value instanceof AnatomicalPosition)
			setText(renderAnatomicalPosition((AnatomicalPosition) value)) ;
	}

	/**
	 * The three width getters return the character counts passed to the constructor; nothing
	 * checks that minimum <= preferred <= maximum.
	 */
	@Override
	public int getPreferredColumnWidth()
	{
		return mPrefWidth ;
	}

	@Override
	public int getMaximumColumnWidth()
	{
		return mMaxWidth ;
	}

	@Override
	public int getMinimumColumnWidth()
	{
		return mMinWidth ;
	}
}
