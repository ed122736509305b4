/*
 * Static helpers that build a new font from an existing one's family name, style and point size.
 */
package com.dordenia.client.lookandfeel;

import java.awt.Font;

public class FontUtils {
    /**
     * Returns the same font when it already has the target style; the bold and italic helpers work
     * the same way. The new font gets only the one style, so a bold italic font becomes plain
     * here, and convertToBold on an italic font drops the italic.
     */
    public static final Font convertToPlain(final Font original) {
        if (original.isPlain()) {
            return original;
        } else {
            return new Font(original.getName(), Font.PLAIN, original.getSize());
        }
    }
    
    public static final Font convertToBold(final Font original) {
        if (original.isBold()) {
            return original;
        } else {
            return new Font(original.getName(), Font.BOLD, original.getSize());
        }
    }
    
    public static final Font convertToItalic(final Font original) {
        if (original.isItalic()) {
            return original;
        } else {
            return new Font(original.getName(), Font.ITALIC, original.getSize());
        }
    }
    
    /**
     * The sign of delta is ignored: shrink(f, 2) and shrink(f, -2) both turn a 12-point font into
     * a 10-point one. A delta at least as large as the size gives a size of zero or less.
     */
    public static Font shrink(final Font original, int delta) {
        return new Font(original.getName(), original.getStyle(), original.getSize() - Math.abs(delta));
    }
    
    public static Font expand(final Font original, int delta) {
        return new Font(original.getName(), original.getStyle(), original.getSize() + Math.abs(delta));
    }
}
