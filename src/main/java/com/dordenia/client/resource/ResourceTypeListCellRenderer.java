package com.dordenia.client.resource;

import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.remote.resource.ResourceType;
import com.dordenia.remote.resource.ResourceTypeDBKey;

import javax.swing.JList;

/**
 * List cell renderer that should be used for all
 * resource type names.
 *
 *
 */
public class ResourceTypeListCellRenderer extends LookAndFeelListCellRenderer
{

    /**
     * Constructor.
     */
    public ResourceTypeListCellRenderer (final int width) 
    {
	super (width);
    }

    /**
     * Constructor with default width.
     */
    public ResourceTypeListCellRenderer()
    {
	// The default width of 10 is passed straight to the superclass.
	this (10);
    }

    /**
     * Implements customization of resource type list.
     */
    public void customize
	(final JList list, final Object value, final int index, 
	 final boolean isSelected, final boolean cellHasFocus) 
    {
	// A full ResourceType and its key both render by name. Other values keep whatever text was
	// already set.
	if (value instanceof ResourceType) {
	    setText (((ResourceType) value).getName());
	} else if (value instanceof ResourceTypeDBKey) {
	    setText (((ResourceTypeDBKey) value).getName());
	}
    }

}
