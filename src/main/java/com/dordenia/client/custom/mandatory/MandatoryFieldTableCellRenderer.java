package com.dordenia.client.custom.mandatory;

import com.dordenia.client.lookandfeel.IItemTableCellRenderer;
import com.dordenia.remote.util.mandatory.MandatoryFieldRule;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * The TableCellRenderer wraps a delegate renderer implementation and colours 
 * the rendered cell according to the rule that was passed to the renderer.
 *
 */
public class MandatoryFieldTableCellRenderer implements IItemTableCellRenderer 
{
	private IItemTableCellRenderer  mRenderer;
	/**
	 * Read from the look and feel once, when the renderer is built.
	 */
	private Color                   mValidColor     = UIManager.getColor("List.foreground");
	private Color                   mInvalidColor   = Color.RED;
	private MandatoryFieldRule      mRule;
	
	
	/**
	 * @param renderer
	 * @param rule
	 */
	public MandatoryFieldTableCellRenderer(IItemTableCellRenderer renderer, MandatoryFieldRule rule) {
		mRenderer = renderer;
		mRule     = rule;
	}
	
	
	/**
	 * @see com.dordenia.client.lookandfeel.IItemTableCellRenderer#getPreferredColumnWidth()
	 */
	@Override
	public int getPreferredColumnWidth() {
		return mRenderer.getPreferredColumnWidth();
	}
	

	/**
	 * @see com.dordenia.client.lookandfeel.IItemTableCellRenderer#getMaximumColumnWidth()
	 */
	@Override
	public int getMaximumColumnWidth() {
		return mRenderer.getMaximumColumnWidth();
	}


	/**
	 * @see com.dordenia.client.lookandfeel.IItemTableCellRenderer#getMinimumColumnWidth()
	 */
	@Override
	public int getMinimumColumnWidth() {
		return mRenderer.getMinimumColumnWidth();
	}


	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
	{
		// The delegate renders first, and the colours set below override its foreground on every
		// call while the rule is mandatory. This matters because a table renderer reuses one
		// component for every cell.
		Component renderComp = mRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		// For a rule that is not mandatory, the delegate's colours are left as they are.
		if(mRule.isMandatory()) 
		{
			boolean isValid = mRule.isValid(value);
			
			// Colour all child components of the compound rendering component
			if(renderComp instanceof Container) {
				// Only direct children are coloured, not the container itself or deeper
				// descendants. A renderer component with no children keeps its own colour.
				for(Component comp : ((Container)renderComp).getComponents()) {
					comp.setForeground(isValid ? mValidColor : mInvalidColor);
				}
			}
		}
			
		return renderComp;
	}
}
