package com.dordenia.client.resource;

import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;

import javax.swing.JTable;

/**
 * Table cell renderer which renders a ResourceDBKey or Resource
 * into a presentation to be placed in jtable.
 *
 */
public class ResourceTableCellRenderer extends LookAndFeelTableCellRenderer
{
    public ResourceTableCellRenderer (final boolean showFocus)
    {
	super (showFocus);
    }

    /**
     * Overide of the customize method. Configures the renderer
     * to render resources.
     */
    protected void customize
	(final JTable table, final Object value, final boolean isSelected,
	 final boolean hasFocus, final int row, final int column)
    {
	// A full Resource and its key both render by entity name. Any other value leaves the text as
	// it was before this method ran.
	if (value instanceof Resource) {
	    setText (EntityNameTableCellRenderer.renderName (((Resource)value).getEntityName(), true, false));
	} else if (value instanceof ResourceDBKey) {
	    setText (EntityNameTableCellRenderer.renderName (((ResourceDBKey)value).getEntityName(), true, false));
	}
    }

    /**
     * Get the maximum width.
     * @return the maximum width
     */
    public int getMaximumColumnWidth()
    {
	// Column bounds: minimum 10, preferred 100, maximum 400. Keep minimum <= preferred <= maximum
	// when changing any one of them.
	return 400;
    }

    /**
     * Get the minimum width.
     * @return the minimum width
     */
    public int getMinimumColumnWidth()
    {
	return 10;
    }

    /**
     * Get the preferred width.
     * @return the preferred width
     */
    public int getPreferredColumnWidth()
    {
	return 100;
    }

}
