package com.dordenia.client.custom;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JPanel;

/**
 * Paints a linear gradient from the light colour to the dark colour behind its children, which are
 * laid out in a BorderLayout with 5-pixel gaps.
 */
public class GradientPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	public static final Color COLOR_BG_DARK = new Color(0xc8cfd7);
	public static final Color COLOR_BG_LIGHT = new Color(0xd1e2f2);

	private LinearGradientType mGradientType;
	private Color mDarkColor;
	private Color mLightColor;
	
	public GradientPanel() {
		this(COLOR_BG_LIGHT,COLOR_BG_DARK, LinearGradientType.TOP_TO_BOTTOM);
	}

	public GradientPanel( LinearGradientType lgType) {
		this(COLOR_BG_LIGHT,COLOR_BG_DARK, lgType);
	}

	public GradientPanel(Color gradientColorLt, Color gradientColorDk) {
		this(gradientColorLt,gradientColorDk, LinearGradientType.TOP_TO_BOTTOM);
	}

	public GradientPanel(Color gradientColorLt, Color gradientColorDk, LinearGradientType lgType) {
		super( new BorderLayout(5,5) );
		this.mLightColor = gradientColorLt;
		this.mDarkColor = gradientColorDk;
		this.mGradientType = lgType;
	}

	/**
	 * Returns the current gradiant type this panel will use
	 * @return the LinearGradientType defining the gradient effect for this panel
	 * 
	 */
	public LinearGradientType getGradientType() {
		return mGradientType;
	}
	
	public void setGradientType(LinearGradientType lgType) {
		this.mGradientType = lgType;
		if (isShowing()) {
			repaint();
		}
	} // end of setGradientType(lgType)
	
	public Color getLightColor() {
		return mLightColor;
	}
	
	public void setLightColor(Color c) {
		this.mLightColor = c;
		if (isShowing()) {
			repaint();
		}
	} // end of setLightColor(c)

	public Color getDarkColor() {
		return mDarkColor;
	}
	
	public void setDarkColor(Color c) {
		this.mDarkColor = c;
		if (isShowing()) {
			repaint();
		}
	} // end of setDarkColor(c)

	@Override
	protected void paintComponent(Graphics g) {
		// Cleared on every paint so that super.paintComponent does not fill the background over
		// the gradient drawn below.
		setOpaque(false);

		int width = getWidth();
		int height = getHeight();

		int x1 = 0; int y1 = 0; int x2 = 0; int y2 = 0;
				
		GradientPaint gradient = null;
		// set gradient points based on chosen type
		switch (mGradientType) {

		// Draw horizontal gradient left to right.
		case LEFT_TO_RIGHT:
			x2 = width;
			// Horizontal gradients run along the vertical midline. For example, width 200 and
			// height 50 give a gradient from (0,25) to (200,25).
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
			
		// Any other type falls back to top-to-bottom.
		default:
			x1 = x2 = width/2;
			y2 = height;
		}
				
		// mGradientType must not be null, because switching on a null enum throws
		// NullPointerException.
		gradient = new GradientPaint(
				x1, y1, mLightColor, x2, y2, mDarkColor, mGradientType.isCyclic());

		// apply gradient to panel
		Graphics2D g2d = (Graphics2D) g;
		// The previous paint is put back so that later painting with this Graphics does not
		// inherit the gradient.
		Paint oldPaint = g2d.getPaint();
		g2d.setPaint(gradient);
		g2d.fillRect(0, 0, width, height);
		g2d.setPaint(oldPaint);
		
		super.paintComponent(g);
		
	} // end of paintComponent()

}
