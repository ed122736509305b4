/*
 * Renders a list cell as the formatted entity name of a Resource or ResourceDBKey, using the
 * shared name renderer.
 */
package com.dordenia.client.resource;

import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;

import javax.swing.JList;

	public class ResourceListCellRenderer extends LookAndFeelListCellRenderer
	{
		public ResourceListCellRenderer(int size)
		{
			super(size);
		}

		public ResourceListCellRenderer()
		{
			// The default size passed to the superclass is 25.
			this(25);
		}

		/**
		 * Values of any other type leave the text untouched here.
		 */
		public void customize(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			if (value instanceof Resource)
			{
				setText(EntityNameTableCellRenderer.renderName( ((Resource)value).getEntityName()));
			}
			else if ( value instanceof ResourceDBKey)
			{
				setText(EntityNameTableCellRenderer.renderName( ((ResourceDBKey)value).getEntityName()));
			}
		}
	}
