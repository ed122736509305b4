/*
 * Holds an image and an optional border color for a tab. Both constructors reject a null image,
 * and the two-argument constructor also rejects a null color.
 */
package com.dordenia.client.custom;

import java.awt.Color;
import java.awt.Image;

/**
 * Image and border color of a tab in the navigation panel
 */
class NavigationTab {
    private Image image;
    private Color border;

    public NavigationTab(Image image, Color border) throws IllegalArgumentException {
        if (image == null || border == null)
            throw new IllegalArgumentException("both image and color "
                   + "need to be valid objects");

        this.image  = image;
        this.border = border;
    }

    /**
     * Leaves the border unset, so getBorder returns null for tabs built this way.
     */
    public NavigationTab(Image image) throws IllegalArgumentException {
        if (image == null) {
            throw new IllegalArgumentException("both image and color need to be valid objects");
        }
        this.image = image;
    }

    public Image getImage() {
        return image;
    }

    public Color getBorder() {
        return border;
    }
}
