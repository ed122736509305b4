/*
 * Renders funder list cells by name alone: a Funder shows its own name, a FunderDBKey shows the
 * key's name, and any other value gets no text set here. The no-argument constructor passes a size
 * of 30.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.remote.billing.Funder;
import com.dordenia.remote.billing.FunderDBKey;

import javax.swing.JList;

public class FunderListCellRenderer extends LookAndFeelListCellRenderer {
	public FunderListCellRenderer(int size) {
		super(size, true /* lnfAvailable */);
	}

	public FunderListCellRenderer() {
		this(30 /* size */);
	}

	@Override
	public void customize(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		if (value instanceof Funder) {
			Funder funder = (Funder) value;

			setText(funder.getName());
		} else if (value instanceof FunderDBKey) {
			FunderDBKey key = (FunderDBKey) value;
			setText(key.getName());
		}
	}
}
