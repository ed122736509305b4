/*
 * Paints a two-colour linear gradient behind a Swing toolbar's contents. The constructors store
 * the start and end colours and turn off opacity. paintComponent then maps the current
 * LinearGradientType to a start and end point spanning the toolbar's bounds and fills the whole
 * area. Only after that does it let the toolbar paint itself on top.
 */
package com.dordenia.client.custom;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class GradientToolbar extends JToolBar {

	private static final long serialVersionUID = 1L;
	
	private static final Color DEFAULT_HI_COLOR = new Color(0xffffff);
	private static final Color DEFAULT_LO_COLOR = new Color(0xd9d9d9);

	private Color hiBackgroundColor;
	private Color lowBackgroundColor;
	/**
	 * Constructors take no gradient type, so the direction can only be changed afterwards through
	 * setGradientType.
	 */
	private LinearGradientType gradientType = LinearGradientType.TOP_TO_BOTTOM;
	
	public GradientToolbar() {
		this("", SwingConstants.HORIZONTAL, DEFAULT_HI_COLOR, DEFAULT_LO_COLOR);
	}

	public GradientToolbar(int orientation) {
		this("", orientation, DEFAULT_HI_COLOR, DEFAULT_LO_COLOR);
	}

	public GradientToolbar(String name) {
		this(name, SwingConstants.HORIZONTAL, DEFAULT_HI_COLOR, DEFAULT_LO_COLOR);
	}

	public GradientToolbar(Color hiBackgroundColor, Color lowBackgroundColor) {
		this(SwingConstants.HORIZONTAL, hiBackgroundColor, lowBackgroundColor);
	}

	public GradientToolbar(int orientation, Color hiBackgroundColor, Color lowBackgroundColor) {
		this("", orientation, hiBackgroundColor, lowBackgroundColor);
	}

	/**
	 * Every other constructor ends here, passing an empty name, horizontal orientation or the
	 * default white-to-grey colours where they were not given.
	 */
	public GradientToolbar(String name, int orientation,
			Color hiBackgroundColor, Color lowBackgroundColor) {
		super(name, orientation);
		this.hiBackgroundColor = hiBackgroundColor;
		this.lowBackgroundColor = lowBackgroundColor;
		// Non-opaque so the UI delegate does not fill the background over the gradient drawn in
		// paintComponent.
		setOpaque(false);
	}

	public LinearGradientType getGradientType() {
		return gradientType;
	}

	public void setGradientType(LinearGradientType gradientType) {
		this.gradientType = gradientType;
		// Repaints unconditionally, so the new direction shows on the next paint.
		repaint();
	}

	@Override
	public void paintComponent(Graphics g) {
		int width = getWidth();
		int height = getHeight();
		// Unset coordinates stay 0; for example a 200x40 toolbar with LEFT_TO_RIGHT gets points
		// (0,20) and (200,20).
		int x1 = 0; int y1 = 0; int x2 = 0; int y2 = 0;
		GradientPaint gradient = null;

		// set gradient points based on chosen type
		switch (gradientType) {

		// Draw horizontal gradient left to right.
		case LEFT_TO_RIGHT:
			x2 = width;
			y1 = y2 = height/2;
			break;

		// Draw horizontal gradient right to left.
		case RIGHT_TO_LEFT:
			x1 = width;
			y1 = y2 = height/2;
			break;

		// Draw vertical gradient from top to bottom.
		case TOP_TO_BOTTOM:
			x1 = x2 = width/2;
			y2 = height;
			break;

		// Draw vertical gradient from bottom to top.
		case BOTTOM_TO_TOP:
			x1 = x2 = width/2;
			y1 = height;
			break;

		// Draw top-left to bottom-right gradient.
		case FIRST_DIAGONAL:
			x2 = width;
			y2 = height;
			break;

		// Draw bottom-left to top-right gradient.
		case SECOND_DIAGONAL:
			y1 = height;
			x2 = width;
			break;

		// Same points as TOP_TO_BOTTOM, reached only by a type not listed; gradientType must not
		// be null, since a switch on a null enum throws NullPointerException.
		default:
			x1 = x2 = width/2;
			y2 = height;
		}

		// The high colour sits at the start point and the low colour at the end point; isCyclic
		// picks whether colours repeat past the points or hold the end colours.
		gradient = new GradientPaint(
				x1, y1, hiBackgroundColor, x2, y2, lowBackgroundColor, gradientType.isCyclic());

		// apply gradient to toolbar
		Graphics2D g2d = (Graphics2D) g;
		// The previous paint is restored so the toolbar's own painting and its children do not
		// inherit the gradient.
		Paint oldPaint = g2d.getPaint();
		g2d.setPaint(gradient);
		g2d.fillRect(0, 0, width, height);
		g2d.setPaint(oldPaint);

		// Called after the fill so the toolbar UI draws over the gradient rather than under it.
		super.paintComponent(g);

	} // end of paintComponent()

}
