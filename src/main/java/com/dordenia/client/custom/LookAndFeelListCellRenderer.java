/*
 * Renders list cells as a text field: each call sets selection-dependent colors from UIManager,
 * shows the value's toString text and lets the subclass's customize hook change the text or set an
 * icon. If customize leaves an icon on the label, a panel with the icon to the left of the field
 * is returned instead of the field. Static and protected helpers format cents as money and dates
 * or times, with blanks for null.
 */
package com.dordenia.client.custom;

import com.dordenia.client.FontManager;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public abstract class LookAndFeelListCellRenderer
	extends JTextField
	implements ListCellRenderer {

	protected static final Color DEFAULT_FOREGROUND_COLOR = Color.black;
	protected static final Color DEFAULT_BACKGROUND_COLOR = Color.white;

	protected static final Color COMPLETE_COLOR = DEFAULT_FOREGROUND_COLOR;
	protected static final Color POSTED_COLOR = DEFAULT_FOREGROUND_COLOR;
	protected static final Color CANCELLED_COLOR = new Color(150, 150, 0);
	protected static final Color UNPAID_COLOR = Color.blue;


	protected DateFormat mDateFormat = DateField.getShortDateFormat();
	protected DateFormat mDateTimeFormat = DateField.getShortDateTimeFormat();


	/**
	 * Shared by all instances; the dollar format always shows two fraction digits, the quantity
	 * format at most one with grouping.
	 */
	protected static final NumberFormat sDollarFormat = NumberFormat.getInstance();
	protected static final NumberFormat sQuantityFormat = NumberFormat.getInstance();
	static {
		sDollarFormat.setMinimumFractionDigits(2);
		sDollarFormat.setMaximumFractionDigits(2);
		sQuantityFormat.setMaximumFractionDigits(1);
		sQuantityFormat.setGroupingUsed(true);   	
	}
	/**
	 * Divides by 100.0 to turn cents into units; in a US English default locale, 123456 becomes
	 * 1,234.56 and 5 becomes 0.05.
	 */
	public static String toDollarString(int cents) {
		return sDollarFormat.format(cents / 100.0);
	}


	/**
	 * customize does nothing here, so cells show only the value's toString text and never an icon.
	 */
	public static LookAndFeelListCellRenderer createDefaultRenderer(
			int width, boolean setMonospacedFont) {   	
		return new LookAndFeelListCellRenderer(width, setMonospacedFont) {
			protected void customize(
					JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {}
		};
	}

	private boolean mUseMonospacedFont;
	private boolean mHaveVerifiedMonospacedFont = false;

	public LookAndFeelListCellRenderer(int size) {
		this(size, false);
	}

	/**
	 * Capping at the preferred size keeps layouts from stretching the field.
	 */
	@Override
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	public LookAndFeelListCellRenderer(int size, boolean setMonospacedFont) {
		super(size);
		mUseMonospacedFont = setMonospacedFont;
		setBorder(new EmptyBorder(1,1,1,1));
		// Opaque so the background set for each cell is painted.
		setOpaque(true);
		if (setMonospacedFont) {
			String monoFontName = FontManager.getMonospacedFontName();
			setFont(new Font(monoFontName, getFont().getStyle(), getFont().getSize()));
		}
		// mPanel and mIconLabel are field initializers, which run before this constructor body
		// despite being declared later, so they are ready here.
		mPanel.add(mIconLabel, BorderLayout.WEST);
		mPanel.add(this, BorderLayout.CENTER);
		mPanel.setBackground(Color.white);
	}

	public Component getListCellRendererComponent(
			JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

		Color bkgd = (isSelected 
				? UIManager.getColor("List.selectionBackground")
						: UIManager.getColor("List.background"));
		setBackground(bkgd);
		
		Color frgd = (isSelected 
				? UIManager.getColor("List.selectionForeground")
						: UIManager.getColor("List.foreground"));
	    setForeground(frgd);

		if (value == null)
			setText("");
	    else {	        
	    	// Every value shows its toString text, which customize may replace.
	    	setText(value.toString());
	    }
		// With the monospaced option the font is rebuilt from the current style and size before
		// customize runs.
		if (mUseMonospacedFont && !mHaveVerifiedMonospacedFont) {
			String monoFontName = FontManager.getMonospacedFontName();
			setFont(new Font(monoFontName, getFont().getStyle(), getFont().getSize()));
		}
		// One renderer instance serves every cell, so the previous cell's icon is cleared before
		// customize may set a new one.
		setIcon(null);
		customize(list, value, index, isSelected, cellHasFocus);
		// The icon decides the component: the field alone, or the panel given the same colors so
		// the icon area matches the selection state.
		if (mIconLabel.getIcon() == null)
			return this;
		else {
			mIconLabel.setForeground(frgd);
			mIconLabel.setBackground(bkgd);
			mPanel.setForeground(frgd);
			mPanel.setBackground(bkgd);
			return mPanel;
		}
	}

	public void setIcon(Icon icon) {
		mIconLabel.setIcon(icon);
	}

	private JPanel mPanel = new JPanel(new BorderLayout(2,2));

	protected JLabel mIconLabel = new JLabel();

	protected abstract void customize(
			JList list, Object value, int index, boolean isSelected, boolean cellHasFocus);

	protected String bringToSize(String s, int size, boolean end) {
		return StringUtilities.bringToSize(s, size, end);
	}

	/**
	 * Null dates yield a string of spaces rather than a formatted value, and the same holds for
	 * the other date and time helpers below.
	 */
	protected String createFormatedDateTime(GregorianCalendar calendar) {
		if (calendar == null)
			return "                 ";
		else
			return mDateTimeFormat.format(calendar.getTime());
	}

	protected String createFormatedDateTime(Date date) {
		if (date == null)
			return "                 ";
		else
			return mDateTimeFormat.format(date);
	}


	protected String createFormatedDate(Date date)  {
		if (date == null)
			return "        ";
		else
			return mDateFormat.format(date);
	}

	protected String createFormatedDate(GregorianCalendar calendar)  {
		if (calendar == null)
			return "        ";
		else
			return mDateFormat.format(calendar.getTime());
	}
    
    protected String createFormatedTime(GregorianCalendar calendar) {
        if (calendar  == null)
            return "        ";
        else
            return DateField.getTimeFormat().format(calendar.getTime());
    }
}
