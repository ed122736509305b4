package com.dordenia.client.lookandfeel;

import com.dordenia.client.SchedulingClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * An abstract superclass of table cell renderer imposing a uniform look of
 * the entire table, and providing additional services such as automatic
 * column width layout and multi-line wrapping.
 * 
 * @see	IItemTableCellRenderer
 */
public abstract class LookAndFeelTableCellRenderer
	implements IItemTableCellRenderer
{
	/**
	 * Any other byte value falls back to left alignment without wrapping.
	 */
	public static final byte	ALIGN_LEFT = 0;
	public static final byte	ALIGN_RIGHT = 1;
	public static final byte	ALIGN_CENTER = 2;
	public static final byte ALIGN_LEFT_WITH_WRAPPING = 3;
	
	
	//cell text matching mColoredText is displayed in mTextColor
	private static String mColoredText = "";
	/**
	 * Static, so the text and color set by the six-argument factory apply to every renderer
	 * instance, including ones created earlier.
	 */
	private static Color mTextColor;
	
	/**
	 * Returns a default implementation of {@code LookAndFeelTableCellRenderer},
	 * acting upon {@code String[]} cell objects.<br>
	 * The first entry of the cell value is rendered as text content, any
	 * possible second entry serves as tool tip text.
	 * 
	 * @param	alignment				one of ALIGN_ constants
	 * @param	showFocus	whether the renderer should consider highlighting
	 * 										editable cells when they receive focus
	 * @param	preferredWidth	optimal cell display width
	 * @param	maxWidth	maximal cell display width
	 * 
	 * @return	display behaviour for {@code String[]} cells
	 */
	public static LookAndFeelTableCellRenderer createDefaultRenderer (
			final byte alignment, final boolean showFocus,
			final int preferredWidth, final int maxWidth)
	{
		// The minimum width is fixed at 10. Values that are not String[] keep the text set by the
		// base class.
		final LookAndFeelTableCellRenderer tcr =
			new LookAndFeelTableCellRenderer (alignment, showFocus) {

			protected void customize (final JTable table,
				final Object value, final boolean isSelected,
				final boolean hasFocus, final int row, final int column)
			{
				if (value instanceof String[]) {
					final String [] vals = (String [])value;
					if (vals.length > 0)
						setText(vals[0]);
					if (vals.length > 1)
						setToolTipText (isSelected, vals[1]);
				}
			}

			public int getPreferredColumnWidth () {
				return preferredWidth;
			}

			public int getMaximumColumnWidth () {
				return maxWidth;
			}
			
			public int getMinimumColumnWidth()
			{
				return 10;
			}
		};
		return tcr;
	}
	
	/**
	 * Returns a default implementation of {@code LookAndFeelTableCellRenderer},
	 * acting upon {@code String[]} cell objects.<br>
	 * The first entry of the cell value is rendered as text content, any
	 * possible second entry serves as tool tip text.<br>
	 * If the entry matches the input string, it will be rendered in the
	 * given color.
	 * 
	 * @param	alignment				one of ALIGN_ constants
	 * @param	showFocus	whether the renderer should consider highlighting
	 * 										editable cells when they receive focus
	 * @param	preferredWidth	optimal cell display width
	 * @param	maxWidth	maximal cell display width
	 * @param	coloredText	entry that will be rendered in the given color if it matches this string
	 * @param	textColor	the color this entry will be rendered in if it matches the above string
	 * 
	 * @return	display behaviour for {@code String[]} cells
	 */
	public static LookAndFeelTableCellRenderer createDefaultRenderer (
			final byte alignment, final boolean showFocus,
			final int preferredWidth, final int maxWidth, final String coloredText, final Color textColor)
	{
		// This overwrites the shared static pair before delegating, so the latest call wins for
		// all renderers.
		mColoredText = coloredText;
		mTextColor = textColor;
		return createDefaultRenderer(alignment,showFocus,preferredWidth,maxWidth);
	}
	
	/**
	 * Returns a default implementation of {@code LookAndFeelTableCellRenderer},
	 * acting upon {@code String[]} cell objects.<br>
	 * The first entry of the cell value is rendered as text content, any
	 * possible second entry serves as tool tip text.
	 * <br><br>
	 * The maximal column width defaults to 400.
	 * 
	 * @param	alignment				one of ALIGN_ constants
	 * @param	showFocus	whether the renderer should consider highlighting
	 * 										editable cells when they receive focus
	 * @param	preferredWidth	optimal cell display width
	 * 
	 * @return	display behaviour for {@code String[]} cells
	 */
	public static LookAndFeelTableCellRenderer createDefaultRenderer (
			final byte alignment, final boolean showFocus, final int preferredWidth)
	{
		return createDefaultRenderer (alignment, showFocus, preferredWidth, 400);
	}

	/**
	 * Returns a default implementation of {@code LookAndFeelTableCellRenderer},
	 * acting upon {@code String[]} cell objects.<br>
	 * The first entry of the cell value is rendered as text content, any
	 * possible second entry serves as tool tip text.<br><br>
	 * The maximal column width defaults to 400.
	 * 
	 * @param	showFocus	whether the renderer should consider highlighting
	 * 										editable cells when they receive focus
	 * @param	preferredWidth	optimal cell display width
	 * 
	 * @return	display behaviour for {@code String[]} cells
	 */
	public static LookAndFeelTableCellRenderer createDefaultRenderer (
			final boolean showFocus, final int preferredWidth)
	{
		return createDefaultRenderer (ALIGN_LEFT, showFocus, preferredWidth, 400);
	}
	
	/**
	 * Returns a default implementation of {@code LookAndFeelTableCellRenderer},
	 * acting upon {@code String[]} cell objects.<br>
	 * The first entry of the cell value is rendered as text content, any
	 * possible second entry serves as tool tip text.
	 * 
	 * @param	preferredWidth	optimal cell display width
	 * 
	 * @return	display behaviour for {@code String[]} cells
	 */
	public static LookAndFeelTableCellRenderer createDefaultRenderer (
			final int preferredWidth)
	{
		// Uses the no-argument constructor, so the text is left-aligned and focus is not
		// highlighted. Integer.MAX_VALUE leaves the width with no upper bound.
		final LookAndFeelTableCellRenderer tcr =
			new LookAndFeelTableCellRenderer () {

			protected void customize (final JTable table,
				final Object value, final boolean isSelected,
				final boolean hasFocus, final int row, final int column)
			{
				if (value instanceof String[]) {
					final String [] vals = (String [])value;
					if (vals.length > 0)
						setText(vals[0]);
					if (vals.length > 1)
						setToolTipText (isSelected, vals[1]);
				}
			}

			public int getPreferredColumnWidth () {
				return preferredWidth;
			}

			public int getMaximumColumnWidth () {
				return Integer.MAX_VALUE;
			}
			
			public int getMinimumColumnWidth()
			{
				return 10;
			}
		};
		return tcr;
	}
	
	private final boolean mWindowsOS = SchedulingClient.isWindowsOS();
	private boolean mWordWrapping;
	private JTextArea mTextArea = new JTextArea ();
	private JLabel mTextLabel = new JLabel ();
	/**
	 * The BorderLayout gaps are 2 pixels horizontally and vertically.
	 */
	private JPanel mLineWrappingPanel = new JPanel (new BorderLayout (2, 2));
	private JPanel mNonlineWrappingPanel= new JPanel (new BorderLayout (2, 2));
	private JLabel mIconLabel = new JLabel ();
	private boolean mShowFocus = true;
	private int mDefaultRowHeight;
	
	private Color mCellFocusedForeground, mCellSelectedForeground,
		mCellUnselectedForeground,
		mCellFocusedBackground, mCellSelectedBackground, mCellUnselectedBackground;
	private Border mCellEditableBorder;
	
	/**
	 * Creates a new table cell renderer.
	 * 
	 * @param	alignment	one of ALIGN_ constants; ALIGN_LEFT_WITH_WRAPPING
	 * 										wraps the text of selected cells at word boundaries
	 * @param	showFocus	whether the renderer should consider highlighting
	 * 										editable cells when they receive focus
	 */
	public LookAndFeelTableCellRenderer (final byte alignment,
		final boolean showFocus)
	{
		mLineWrappingPanel.add (mIconLabel, BorderLayout.WEST);
		mLineWrappingPanel.setBackground (Color.white);
		mNonlineWrappingPanel.add (mIconLabel, BorderLayout.WEST);
		mNonlineWrappingPanel.setBackground (Color.white);
		
		final Font f = mTextLabel.getFont ();
		mTextLabel.setFont (new Font (f.getName (), Font.PLAIN, f.getSize ()));
		// The height comes from the original font. The plain replacement has the same size, so the
		// height matches. Unselected rows in a wrapping column are reset to this height.
		mDefaultRowHeight = Toolkit.getDefaultToolkit().getFontMetrics(f).getHeight();
		
		if (alignment == ALIGN_RIGHT) {
			mTextLabel.setHorizontalAlignment (SwingConstants.RIGHT);
			mWordWrapping = false;
		} else if (alignment == ALIGN_CENTER) {
			mTextLabel.setHorizontalAlignment (SwingConstants.CENTER);
			mWordWrapping = false;
		} else if (alignment == ALIGN_LEFT_WITH_WRAPPING) {
			mTextLabel.setHorizontalAlignment (SwingConstants.LEFT);
			mWordWrapping = true;
		} else {
			mTextLabel.setHorizontalAlignment (SwingConstants.LEFT);
			mWordWrapping = false;
		}
		// The text area always wraps at word boundaries, but it is shown only for selected cells
		// when wrapping is on.
		mTextArea.setLineWrap (true);
		mTextArea.setWrapStyleWord (true);
		mLineWrappingPanel.add (mTextArea, BorderLayout.CENTER);
		mNonlineWrappingPanel.add (mTextLabel, BorderLayout.CENTER);
		
		// spacer at the right-most edge
		mNonlineWrappingPanel.add (new JLabel (" "), BorderLayout.EAST);
		
		mShowFocus = showFocus;
		// Colors and border are read from UIManager once, here. Later look-and-feel changes do not
		// reach existing renderers. Unselected cells use the List colors, not the Table colors.
		mCellFocusedBackground = UIManager.getColor (
			"Table.focusCellBackground");
		mCellSelectedBackground = UIManager.getColor (
			"Table.selectionBackground");
		mCellUnselectedBackground = UIManager.getColor ("List.background");
		mCellEditableBorder = UIManager.getBorder (
			"Table.focusCellHighlightBorder");
		mCellFocusedForeground = UIManager.getColor (
			"Table.focusCellForeground");
		mCellSelectedForeground = UIManager.getColor ("Table.selectionForeground");
		mCellUnselectedForeground = UIManager.getColor ("List.foreground");
	}
	
	/**
	 * Creates a new table cell renderer with default alignment.
	 * 
	 * @param	showFocus	whether the renderer should consider highlighting
	 * 										editable cells when they receive focus
	 */
	public LookAndFeelTableCellRenderer (final boolean showFocus)
	{
		this (ALIGN_LEFT, showFocus);
	}
	
	/**
	 * Creates a new table cell renderer with default alignment and focus behaviour.
	 */
	public LookAndFeelTableCellRenderer ()
	{
		this (ALIGN_LEFT, false);
	}
    
	/**
	 * Delivers the optimal cell display. <br>
	 * <b>WARNING:</b> Do not override; implement {@link #customize()}
	 * instead to adjust component state.
	 */
	public final Component getTableCellRendererComponent (final JTable table,
		final Object value, final boolean isSelected, final boolean hasFocus,
		final int row, final int column)
	{
          
        // Only String and Number values are converted. Anything else starts blank unless customize
        // sets text.
        String string;
        if (value instanceof String)
        	string = (String) value;
        else {
			if (value instanceof Number) string = String.valueOf (value);
			else string = "";
		}
        
        if (mWordWrapping && isSelected) mTextArea.setText(string);
        else mTextLabel.setText (string);
        JPanel panel = mWordWrapping && isSelected
        	? this.mLineWrappingPanel 
        	: this.mNonlineWrappingPanel;
        
        // With several rows selected, the tooltip shows the count, for example "3 Selected". A
        // tooltip set in customize replaces it.
        final int sRows = table.getSelectedRowCount ();
	    if (sRows > 1)
	    	panel.setToolTipText (sRows + " Selected");
	    else
	    	panel.setToolTipText (null);
        
		// customize runs before the colors below are applied, so colors it sets are overwritten.
		// Color changes belong in finalize, which runs last.
		customize (table, value, isSelected, hasFocus, row, column);
		
		boolean editable = table.getModel().isCellEditable(row, column);
		// The focus background needs an editable cell. The focus foreground below does not.
		Color bkgd = (hasFocus && mShowFocus) && editable
            ? mCellFocusedBackground
            : isSelected ? mCellSelectedBackground : mCellUnselectedBackground;
        
        Color frgd = hasFocus && mShowFocus
            ? mCellFocusedForeground
            : isSelected ? mCellSelectedForeground : mCellUnselectedForeground;
        
        if (mWordWrapping && isSelected)
        {
        	mTextArea.setBackground(bkgd);
        	// The comparison ignores case and uses the string derived from the value. Text set by
        	// customize, such as the first String[] entry, takes no part.
        	if (string.equalsIgnoreCase(mColoredText))
        		mTextArea.setForeground(mTextColor);
        	else
        		mTextArea.setForeground(frgd);
        }
        else
        {
        	mTextLabel.setBackground(bkgd);
        	if (string.equalsIgnoreCase(mColoredText))
        		mTextLabel.setForeground(mTextColor);
        	else
        	  mTextLabel.setForeground(frgd);
        }
        
        /*
         * adjust row height for new text area size if cell is selected and column is wrapped
         */
        if (mWordWrapping)
        {
        	if (isSelected)
        	{
		        final int colWidth =
		        table.getColumnModel().getColumn (column).getWidth();
				// The width is pinned to the column width. The tall height lets the preferred
				// height reflect every wrapped line at that width.
				mTextArea.setSize (colWidth, 1000);
				final int calcHeight = mTextArea.getPreferredSize ().height;
			    final int rowHeight = table.getRowHeight (row);
				if (calcHeight != rowHeight)
				{
					// The row height change is deferred until after this rendering call. The
					// inequality check keeps repeated repaints from queueing the same change.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							table.setRowHeight (row, calcHeight);
						}
					});
				}
        	}
        	// set back to default height if the row is not selected
        	else
        	{
        		final int rh = table.getRowHeight (row);
        		if (mDefaultRowHeight != rh)
        		{
        			// Unselected rows go back to the font-based height right away, unlike selected
        			// rows.
        			table.setRowHeight (row, mDefaultRowHeight);
        		}
        	}
        }
		mIconLabel.setForeground (frgd);
		mIconLabel.setBackground (bkgd);
        

        
		panel.setForeground (frgd);
		panel.setBackground (bkgd);
        
        // The panel is reused for every cell, so the border must be cleared explicitly. Otherwise
        // one cell's focus border would carry over.
        if (hasFocus && mShowFocus)
            panel.setBorder (mCellEditableBorder);
        else panel.setBorder (null);
		
        // This overloads Object.finalize by its parameters and does not override it.
        finalize (table, value, isSelected, hasFocus, row, column);  
            
		// The same panel instance is returned for every cell, so any state left from a previous
		// cell persists unless it is set again.
		return panel;
	}
	
	/**
	 * Allows to customise renderer appearence depending on the passed parameters.<br>
	 * All parameters correspond to their {@code getTableCellRendererComponent}
	 * counterparts.
	 */
	abstract protected void customize (final JTable table, final Object value,
		final boolean isSelected, final boolean hasFocus, final int row,
		final int column);
	
	/**
	 * Allows to perform child-specific cleaning up.<br>
	 * {@code super} should always be called! All parameters correspond to
	 * their {@code getTableCellRendererComponent} counterparts.
	 */
	protected void finalize (final JTable table, final Object value,
		final boolean isSelected, final boolean hasFocus, final int row,
		final int column)
	{}
	
  /**
   * The icon is not reset per cell; it stays until setIcon is called again.
   */
  protected void setIcon(Icon icon)
  {
    mIconLabel.setIcon(icon);
    
  }
	
	/**
	 * Conveniently changes the rendered string.
	 * 
	 * @see	#customize()
	 */
	protected void setText (final String s) {
		mTextLabel.setText(s);
		mTextArea.setText(s);
	}
	
	/**
	 * Conveniently changes the rendered foreground color.
	 * 
	 * @see	#customize()
	 */
	protected void setForeground (final Color c) {
		mTextArea.setForeground(c);
		mTextLabel.setForeground (c);
	}
	
	/**
	 * Conveniently changes the rendered background color.
	 * 
	 * @see	#customize()
	 */
	protected void setBackground (final Color c) {
		mTextArea.setBackground(c);
		mTextLabel.setBackground (c);
	}
	
	/**
	 * Conveniently changes the installed tool tip text.
	 * 
	 * @param	active	whether the cell is selected; with word wrapping the
	 * 										tool tip then goes to the line wrapping panel
	 * @see	#customize()
	 */
	protected void setToolTipText (final boolean active, final String s)
	{
		// Chooses the same panel that getTableCellRendererComponent returns for this selection
		// state, so the tooltip reaches the displayed component.
		JPanel panel = mWordWrapping && active
    	? this.mLineWrappingPanel 
    	: this.mNonlineWrappingPanel;
		panel.setToolTipText (s);
	}
	
	/**
	 * Returns whether the OS living behind is Windows.<br>
	 * This information may be used to realise OS-specific look-and-feeling
	 * customisations.
	 */
	protected boolean isWindowsOS () {
		return mWindowsOS;
	}
	
	public abstract int getPreferredColumnWidth ();
	public abstract int getMaximumColumnWidth ();
	public abstract int getMinimumColumnWidth ();
}
