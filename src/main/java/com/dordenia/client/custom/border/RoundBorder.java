/*
 * Draws a rounded-rectangle outline around a Swing component with one color, stroke width and
 * corner arc, and reports padding insets so content sits inside the line. The constructors chain
 * down to the four-argument one, which builds the stroke from the thickness once. paintBorder
 * swaps that stroke and color into the Graphics2D, draws, then puts the previous ones back. The
 * border reports itself as not opaque, so whatever lies behind its rounded corners must be painted
 * by the component or its parent.
 */
package com.dordenia.client.custom.border;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

public class RoundBorder extends AbstractBorder implements UIResource {

	private static final long serialVersionUID = 1L;
	
	private int arc;
	private int tickness;
	private Color borderColor;
	private Stroke borderStroke;
	private Insets insets;
	
	public RoundBorder() { 
		// Defaults: dark gray, 1 pixel thick, arc 15 and 1-pixel insets on every side.
		this(Color.DARK_GRAY,1);
	}
	
	public RoundBorder(Color borderColor, int tickness) {
		this(borderColor,tickness,15);
	}

	public RoundBorder(Color borderColor, int tickness, int arc) {
		this(borderColor, tickness,arc,new Insets(1,1,1,1));
	}
	
	public RoundBorder(Color borderColor, int tickness,int arc, Insets insets) {
		// The stroke is built only in this constructor, so its width always follows the thickness
		// given here; a null insets argument falls back to 1 pixel on each side.
		this.arc = arc;
		this.tickness = tickness;
		this.borderColor = borderColor;
		this.borderStroke = new BasicStroke(tickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
		this.insets = insets!=null?insets:new Insets(1,1,1,1);
	}

	@Override
	public void paintBorder(Component c, Graphics graphics, int x, int y, int width, int height) {
		Graphics2D g = (Graphics2D)graphics;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        
        //Save current paint and stroke
        Color oldColor = g.getColor();
        Stroke oldStroke = g.getStroke();
        g.setColor(borderColor);
        g.setStroke(borderStroke);
        //Draw
        g.translate(x, y);
        // The stroke is centred on the path, so the thickness is taken off the size to keep the
        // right and bottom edges inside the area: width 100 and thickness 3 give a rectangle 96
        // wide, whose right edge plus half the stroke reaches 97.5, below 100.
        g.drawRoundRect(0, 0, width - tickness - 1, height - tickness - 1, arc, arc);
        g.translate(-x, -y);
        //Restore previous paint and stroke
        g.setColor(oldColor);
        g.setStroke(oldStroke);
	}
	
	@Override
	public Insets getBorderInsets(Component c) {
		// Returns the stored Insets object itself, without the thickness added, so a caller that
		// edits it changes this border's padding.
		return insets;
	}
	
	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		// Fills the caller's object with the stored insets plus the thickness, e.g. insets of 1
		// and thickness 2 give 3 on each side.
		insets.left = this.insets.left + tickness;
		insets.top = this.insets.top + tickness;
		insets.bottom  = this.insets.bottom + tickness;
		insets.right = this.insets.right + tickness;
		return insets;
	}
	
	@Override
    public boolean isBorderOpaque() {
        return false;
    }

	protected int getArc() {
		return arc;
	}

	/**
	 * Define the arc size used to draw the corners
	 */
	protected void setArc(int arc) {
		this.arc = arc;
	}
	
	protected int getTickness() {
		return tickness;
	}

	/**
	 * Define the thickness size of the border
	 */
	protected void setTickness(int tickness) {
		// Changes the rectangle size in paintBorder and the two-argument insets, but not
		// borderStroke, which keeps the constructor width.
		this.tickness = tickness;
	}

	protected Color getBorderColor() {
		return borderColor;
	}

	/**
	 * Define the drawing color of the border
	 */
	protected void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

}
