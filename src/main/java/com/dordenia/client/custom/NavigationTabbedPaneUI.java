package com.dordenia.client.custom;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Draws the tabs of a NavigationTabbedPane: the selected tab is filled with a light-to-background
 * gradient and joins its toolbar without a content border; other tabs are flat.
 */
public class NavigationTabbedPaneUI extends BasicTabbedPaneUI {

	public static ComponentUI createUI(JComponent c) {
		return new NavigationTabbedPaneUI();
	}

	@Override
	protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex,
			int x, int y, int w, int h, boolean isSelected) {
		Graphics2D g2d = (Graphics2D) g;
		Color background = tabPane.getBackgroundAt(tabIndex);
		Paint oldPaint = g2d.getPaint();
		if (isSelected) {
			g2d.setPaint(new GradientPaint(x, y, Color.white, x, y + h, background));
		} else {
			g2d.setPaint(background);
		}
		g2d.fillRect(x, y, w, h);
		g2d.setPaint(oldPaint);
	}

	/**
	 * The toolbars carry their own borders, so no content border is drawn.
	 */
	@Override
	protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
	}

	@Override
	protected Insets getContentBorderInsets(int tabPlacement) {
		return new Insets(0, 0, 0, 0);
	}
}
