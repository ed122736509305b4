package com.dordenia.client;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * Static helpers that turn icons into images and build plain images for rendering.
 */
public final class ImageUtils
{
    /**
     * ImageUtils only contains static methods.
     */
    private ImageUtils()
    {
    }

    /**
     * Paints the icon on a new transparent image of the icon's size. The icon is painted with no
     * component, so it must not need one.
     */
    public static BufferedImage toBufferedImage(Icon icon)
    {
        BufferedImage image = createTransparentImage(icon.getIconWidth(), icon.getIconHeight());
        Graphics2D g = image.createGraphics();
        icon.paintIcon(null, g, 0, 0);
        g.dispose();
        return image;
    }

    /**
     * A new, fully transparent ARGB image.
     */
    public static BufferedImage createTransparentImage(int width, int height)
    {
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * A new image filled with a vertical gradient, from the first colour at the top to the second
     * colour at the bottom.
     */
    public static BufferedImage createGradientImage(int width, int height, Color topColor, Color bottomColor)
    {
        BufferedImage image = createTransparentImage(width, height);
        Graphics2D g = image.createGraphics();
        g.setPaint(new GradientPaint(0, 0, topColor, 0, height, bottomColor));
        g.fillRect(0, 0, width, height);
        g.dispose();
        return image;
    }

    /**
     * The size taken by the icons drawn in one row with the given spacing between them: the sum
     * of the widths plus the spacing, and the tallest height.
     */
    public static Dimension getHorizontalRenderingBounds(Icon[] icons, int spacing)
    {
        int width = 0;
        for (int i = 0; i < icons.length; i++)
        {
            width += icons[i].getIconWidth();
            if (i < icons.length - 1)
            {
                width += spacing;
            }
        }
        return new Dimension(width, maxHeight(icons));
    }

    /**
     * The height of the tallest icon, or 0 for none.
     */
    public static int maxHeight(Icon[] icons)
    {
        int height = 0;
        for (Icon icon : icons)
        {
            height = Math.max(height, icon.getIconHeight());
        }
        return height;
    }
}
