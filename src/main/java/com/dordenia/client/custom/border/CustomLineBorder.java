/*
 * Paints a border whose four sides each have their own colour and thickness, filling one rectangle
 * per side in the order top, right, bottom, left, so later sides overwrite the corners of earlier
 * ones. The same stored insets size the painted strips and are what the border reports to layout.
 */
package com.dordenia.client.custom.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * Line border with its own colour on each side, given in the order top, right, bottom, left. The
 * insets give the thickness of each side's line; by default every side is 1 pixel wide.
 */
public class CustomLineBorder extends AbstractBorder {

	private static final long serialVersionUID = 1L;

	private Color topColor;
	private Color rightColor;
	private Color bottomColor;
	private Color leftColor;
	private Insets insets;

	public CustomLineBorder(Color topColor, Color rightColor, Color bottomColor, Color leftColor) {
		this(topColor, rightColor, bottomColor, leftColor, new Insets(1, 1, 1, 1));
	}

	public CustomLineBorder(Color topColor, Color rightColor, Color bottomColor, Color leftColor, Insets insets) {
		this.topColor = topColor;
		this.rightColor = rightColor;
		this.bottomColor = bottomColor;
		this.leftColor = leftColor;
		this.insets = insets;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// The caller's colour is put back at the end so painting that follows on this Graphics
		// keeps its colour.
		Color oldColor = g.getColor();

		g.setColor(topColor);
		g.fillRect(x, y, width, insets.top);

		g.setColor(rightColor);
		// Drawn after the top, so the right colour wins the top-right corner; with width 10 and
		// right inset 2 the strip covers x+8 and x+9.
		g.fillRect(x + width - insets.right, y, insets.right, height);

		g.setColor(bottomColor);
		g.fillRect(x, y + height - insets.bottom, width, insets.bottom);

		g.setColor(leftColor);
		// Drawn last, so the left colour covers both left corners.
		g.fillRect(x, y, insets.left, height);

		g.setColor(oldColor);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		// A new Insets is returned each time, so changing it leaves the border's thicknesses
		// unchanged.
		return new Insets(insets.top, insets.left, insets.bottom, insets.right);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets i) {
		// Fills the caller's Insets in place instead of allocating a new one.
		i.top = insets.top;
		i.left = insets.left;
		i.bottom = insets.bottom;
		i.right = insets.right;
		return i;
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}
}
