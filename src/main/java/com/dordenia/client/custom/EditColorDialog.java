/*
 * Lets the user pick a colour in a JColorChooser preset to the given colour, and reports the
 * chooser's current colour as the edited item.
 */
package com.dordenia.client.custom;

import java.awt.Color;
import java.awt.Dialog;

import javax.swing.JColorChooser;

public class EditColorDialog extends EditDialog {
    private static final long serialVersionUID = 1L;

    private JColorChooser mPanel;

	public EditColorDialog(Dialog owner, String title, Color color) {
		super(owner, title, color);
		
        // Panel
        mPanel = new JColorChooser(color);
        mPanel.setOpaque(false);

        // The dialog is packed and shown at the end of the constructor.
        this.setContentPane(mPanel);
        this.pack();
        this.setVisible(true);
	}

	@Override
	protected Object editItem() {
		return mPanel.getColor();
	}
}
