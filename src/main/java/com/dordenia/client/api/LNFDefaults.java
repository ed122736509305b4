/*
 * Supplies fixed look-and-feel values: a white and a light-grey background, and black active
 * borders 3 pixels thick, either a full line border or a matte border left open on top.
 */
package com.dordenia.client.api;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Default look-and-feel colors and borders.
 */
public class LNFDefaults {
	
	public Color hiBackground() {
		return new Color(0xffffff);
	}
	
	public Color lowBackground() {
		return new Color(0xd6d6d6);
	}
	
    public Border activeBorder() {
        return BorderFactory.createLineBorder(activeBorderColor(), 3);
    }
    
    public Border activeToolbarBorder() {
        return BorderFactory.createMatteBorder(0, 3, 3, 3, activeBorderColor());
    }
    
    public Color activeBorderColor() {
    	return Color.black;
    }
}
