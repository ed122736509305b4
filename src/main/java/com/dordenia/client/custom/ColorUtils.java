/*
 * Builds a new Color from a color's red, green and blue plus the given alpha (0–255), returning
 * null for null input.
 */
package com.dordenia.client.custom;

import java.awt.Color;

public class ColorUtils
{
	public static Color addAlpha(Color origColor, int alpha)
	{
		Color tempColor = null;
		
		if(origColor!=null)
		{
			int r = origColor.getRed();
			int g = origColor.getGreen();
			int b = origColor.getBlue(); 
			tempColor = new Color(r, g, b, alpha);
		}
		
		return tempColor;
	}
}
