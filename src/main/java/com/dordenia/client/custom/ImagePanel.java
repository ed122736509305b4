package com.dordenia.client.custom;

import com.dordenia.client.ImageUtils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * An image component which can be resized and auto-scaled
 */
public class ImagePanel extends JPanel {

	/**
	 * Serial
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Indicates if the picture will scale with the frame
	 */
	private boolean autoScalling = false;

	/**
	 * Optional image to be displayed
	 */
	private Icon image;

	/**
	 * Constructor
	 */
	public ImagePanel(Icon icon) {
		image = icon;
		setDoubleBuffered(true);
	}

	/**
	 * Over write the method to paint correctly
	 */
	protected void paintComponent(Graphics g) {
		int w = getWidth();
		int h = getHeight();

		// With auto-scalling, draw at least at the image's own size
		if (autoScalling) {
			// With auto-scaling the image is drawn at least at its own size, so it can extend past
			// the panel. 16 is the floor when no image is set. For example, a 50x40 panel with a
			// 64x64 icon draws the image at 64x64.
			w = Math.max(
					getWidth(),
					image != null ? image.getIconWidth() : 16);
			h = Math.max(
					getHeight(),
					image != null ? image.getIconHeight() : 16);
		}

		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(
				RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);
		if (image != null) {
			// Draw the picture
			BufferedImage bImage = ImageUtils.toBufferedImage(image);
			// Without auto-scaling the image is stretched to the panel's exact size, ignoring its
			// aspect ratio.
			g2d.drawImage(
					bImage,
					0, 0, w, h, this);
		}
	}

	/**
	 * @return the autoScalling
	 */
	public boolean isAutoScalling() {
		return autoScalling;
	}

	/**
	 * @param autoScalling
	 *            the autoScalling to set
	 */
	public void setAutoScalling(boolean autoScalling) {
		this.autoScalling = autoScalling;
		// Redraw the panel
		invalidate();
		updateUI();
	}

	/**
	 * @return the image
	 */
	public Icon getImage() {
		return image;
	}

	/**
	 * @param image
	 *            the image to set
	 */
	public void setImage(Icon image) {
		// No repaint is requested here, so the new image appears on the next paint.
		this.image = image;
	}

}
