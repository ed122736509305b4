package com.dordenia.client.custom;

import java.awt.Dimension;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * A JTextField that can be used in a BoxLayout without growing
 * to be too large for that layout. Normally, JTextFields can grow
 * when their containers are resized.  That is not always preferable
 * when those containers are using layout managers like BoxLayout or
 * SpringLayout.
 */
public class TextFieldNoGrow extends JTextField
{
	/**
	 * A JTextField whose maximum size equals its preferred size, so BoxLayout never stretches it.
	 */
	public TextFieldNoGrow(Document doc, String text, int columns) {
		super(doc, text, columns);
	}
	public TextFieldNoGrow(String text, int columns) {
		super(text, columns);
	}
	public TextFieldNoGrow(int columns) {
		super(columns);
	}
	public TextFieldNoGrow(String text) {
		super(text);
	}
	public TextFieldNoGrow() {
		super();
	}

	/**
	 * @return the preferred size, so the field never grows beyond it.
	 */
	@Override
	public Dimension getMaximumSize()
	{
		// The preferred size still follows the column count, or the text width when columns is 0.
		return getPreferredSize();		
	}

}
