package com.dordenia.client.custom;

/**
 * Static conversions of values to text for display.
 */
public abstract class ConvertGUI
{
    /**
     * Writes the value with leading zeros up to the given width, e.g. 42 with width 6 gives
     * "000042". A value that is already as wide or wider is returned as it is, and so is any
     * value when fill is false.
     */
    public static String zeroFill(int value, int width, boolean fill)
    {
        String text = Integer.toString(value);
        if (!fill)
        {
            return text;
        }
        StringBuffer buf = new StringBuffer(width);
        for (int i = text.length(); i < width; i++)
        {
            buf.append('0');
        }
        buf.append(text);
        return buf.toString();
    }
}
