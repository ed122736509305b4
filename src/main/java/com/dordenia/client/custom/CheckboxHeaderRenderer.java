package com.dordenia.client.custom;

import java.awt.Component;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Column header drawn as a check box. A click on the column's header toggles the check box, and
 * the item listener hears each change.
 */
public class CheckboxHeaderRenderer extends JCheckBox implements TableCellRenderer
{
	private static final long serialVersionUID = 1L;

	/**
	 * The header the click listener is on; it is added the first time the header is drawn.
	 */
	private JTableHeader mHeader;

	private int mColumn;

	public CheckboxHeaderRenderer(ItemListener itemListener)
	{
		addItemListener(itemListener);
		setHorizontalAlignment(SwingConstants.CENTER);
		setBorderPainted(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		if (table != null)
		{
			JTableHeader header = table.getTableHeader();
			if (header != null)
			{
				if (mHeader != header)
				{
					mHeader = header;
					header.addMouseListener(new MouseAdapter()
					{
						public void mouseClicked(MouseEvent e)
						{
							JTableHeader source = (JTableHeader) e.getSource();
							int viewColumn = source.getColumnModel().getColumnIndexAtX(e.getX());
							if (viewColumn != -1 && viewColumn == mColumn)
							{
								doClick();
								source.repaint();
							}
						}
					});
				}
				setForeground(header.getForeground());
				setBackground(header.getBackground());
				setFont(header.getFont());
			}
		}
		mColumn = column;
		setText(value == null ? "" : value.toString());
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return this;
	}
}
