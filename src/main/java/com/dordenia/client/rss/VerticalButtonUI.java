package com.dordenia.client.rss;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * Button UI that draws the icon and text of a button turned by a quarter turn, for buttons
 * stacked in a vertical toolbar. An angle of 90 turns clockwise, so the text reads from top to
 * bottom; 270 (or -90) turns the other way. Pressed and selected buttons get a lowered look.
 */
public class VerticalButtonUI extends BasicButtonUI {

	private final boolean clockwise;

	public VerticalButtonUI(int angle) {
		this.clockwise = ((angle % 360) + 360) % 360 == 90;
	}

	/**
	 * The horizontal preferred size with width and height swapped.
	 */
	@Override
	public Dimension getPreferredSize(JComponent c) {
		Dimension dim = super.getPreferredSize(c);
		return new Dimension(dim.height, dim.width);
	}

	@Override
	public Dimension getMinimumSize(JComponent c) {
		return getPreferredSize(c);
	}

	@Override
	public Dimension getMaximumSize(JComponent c) {
		return getPreferredSize(c);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		AbstractButton button = (AbstractButton) c;
		ButtonModel model = button.getModel();
		Graphics2D g2 = (Graphics2D) g.create();

		if ((model.isArmed() && model.isPressed()) || model.isSelected()) {
			if (button.isContentAreaFilled()) {
				g2.setColor(button.getBackground().darker());
				g2.fillRect(0, 0, c.getWidth(), c.getHeight());
			}
			BasicGraphicsUtils.drawLoweredBezel(g2, 0, 0, c.getWidth(), c.getHeight(),
					button.getBackground().darker(), button.getBackground().darker().darker(),
					button.getBackground().brighter(), button.getBackground());
		} else if (model.isRollover() && button.isRolloverEnabled()) {
			BasicGraphicsUtils.drawEtchedRect(g2, 0, 0, c.getWidth(), c.getHeight(),
					button.getBackground().darker(), button.getBackground().brighter(),
					button.getBackground().darker(), button.getBackground().brighter());
		}

		// Everything below is laid out as for a horizontal button of the turned size.
		int width = c.getHeight();
		int height = c.getWidth();
		AffineTransform tr = g2.getTransform();
		if (clockwise) {
			tr.rotate(Math.PI / 2);
			tr.translate(0, -c.getWidth());
		} else {
			tr.rotate(-Math.PI / 2);
			tr.translate(-c.getHeight(), 0);
		}
		g2.setTransform(tr);

		Insets insets = c.getInsets();
		Rectangle viewRect = new Rectangle();
		if (clockwise) {
			viewRect.x = insets.top;
			viewRect.y = insets.right;
			viewRect.width = width - (insets.top + insets.bottom);
			viewRect.height = height - (insets.left + insets.right);
		} else {
			viewRect.x = insets.bottom;
			viewRect.y = insets.left;
			viewRect.width = width - (insets.top + insets.bottom);
			viewRect.height = height - (insets.left + insets.right);
		}
		Rectangle iconRect = new Rectangle();
		Rectangle textRect = new Rectangle();

		FontMetrics fm = c.getFontMetrics(c.getFont());
		g2.setFont(c.getFont());
		Icon icon = button.getIcon();
		if (!model.isEnabled() && button.getDisabledIcon() != null) {
			icon = button.getDisabledIcon();
		}
		String text = SwingUtilities.layoutCompoundLabel(c, fm, button.getText(), icon,
				button.getVerticalAlignment(), button.getHorizontalAlignment(),
				button.getVerticalTextPosition(), button.getHorizontalTextPosition(),
				viewRect, iconRect, textRect,
				button.getText() == null ? 0 : button.getIconTextGap());

		if (icon != null) {
			icon.paintIcon(c, g2, iconRect.x, iconRect.y);
		}
		if (text != null && text.length() > 0) {
			paintText(g2, button, textRect, text);
		}
		g2.dispose();
	}
}
