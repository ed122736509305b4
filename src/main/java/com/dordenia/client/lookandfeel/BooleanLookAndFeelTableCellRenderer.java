/*
 * Shows a Boolean cell as one of two icons, by default a blue check mark for true and an empty
 * shape for false. The constructors choose the icons: plain Icons are used as given, ImageIcons
 * are first scaled to 14 by 14 pixels, and the forms without icons use the shared static defaults.
 * Column widths default to 15; the preferred and maximum widths can be overridden, but the minimum
 * stays at 15.
 */
package com.dordenia.client.lookandfeel;

import com.dordenia.client.ImageLoader;
import com.dordenia.client.custom.ShapeIcon;
import com.dordenia.remote.util.ShapeIconParm;

import java.awt.Color;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;

public class BooleanLookAndFeelTableCellRenderer extends LookAndFeelTableCellRenderer {
    private static final int ICON_SIZE = 14;
    /**
     * Starting value for the preferred and maximum widths, and always the minimum width.
     */
    private static final int DEFAULT_COLUMN_WIDTH = 15;
    /**
     * Shared by every instance built without icons, so one icon object serves all such renderers.
     */
    private static final ShapeIcon TRUE_ICON = new ShapeIcon(new ShapeIconParm(ShapeIconParm.CHECK_MARK, ICON_SIZE,
                                                                               ICON_SIZE, Color.BLUE.getRGB(), 0));
    private static final ShapeIcon FALSE_ICON = new ShapeIcon(new ShapeIconParm(ShapeIconParm.NO_SHAPE, ICON_SIZE,
                                                                                ICON_SIZE, 0, 0));
    private Icon mTrueIcon;
    private Icon mFalseIcon;
    private int mPreferredColumnWidth;
    private int mMaximumColumnWidth;

    public BooleanLookAndFeelTableCellRenderer(final Icon trueIcon, final Icon falseIcon, final boolean showFocus) {
        super((byte) 2, showFocus);
        mTrueIcon = trueIcon;
        mFalseIcon = falseIcon;
        mPreferredColumnWidth = DEFAULT_COLUMN_WIDTH;
        mMaximumColumnWidth = DEFAULT_COLUMN_WIDTH;
    }
    
    /**
     * Java picks this overload for ImageIcon arguments rather than the Icon version, so both
     * images get scaled. A null icon throws in scaleIcon.
     */
    public BooleanLookAndFeelTableCellRenderer(final ImageIcon trueIcon, final ImageIcon falseIcon,
                                               final boolean showFocus) {
        super((byte) 2, showFocus);
        mTrueIcon = scaleIcon(trueIcon);
        mFalseIcon = scaleIcon(falseIcon);
        mPreferredColumnWidth = DEFAULT_COLUMN_WIDTH;
        mMaximumColumnWidth = DEFAULT_COLUMN_WIDTH;
    }
    
    /**
     * Sets the widths after delegating, so these values replace the 15-pixel defaults.
     */
    public BooleanLookAndFeelTableCellRenderer(final boolean showFocus, final int preferredWidth,
                                               final int maxWidth) {
        this(TRUE_ICON, FALSE_ICON, showFocus);
        mPreferredColumnWidth = preferredWidth;
        mMaximumColumnWidth = maxWidth;
    }
    
    public BooleanLookAndFeelTableCellRenderer(final boolean showFocus) {
        this(TRUE_ICON, FALSE_ICON, showFocus);
    }
    
    public BooleanLookAndFeelTableCellRenderer() {
        this(false);
    }

    /**
     * Requests a 14 by 14 copy of the image from ImageLoader and wraps it in a new ImageIcon.
     */
    private ImageIcon scaleIcon(final ImageIcon imageIcon) {
        Image image = imageIcon.getImage();
        image = ImageLoader.getImageLoader().getScaledImage(image, ICON_SIZE, ICON_SIZE);
        return new ImageIcon(image);
    }
    
    public void customize(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus,
                          final int row, final int column) {
        // A null or non-Boolean value clears the icon, so a reused renderer does not keep a
        // previous cell's icon.
        if (value instanceof Boolean) {
            if (((Boolean)value).booleanValue()) {
                setIcon(mTrueIcon);
            } else {
                setIcon(mFalseIcon);
            }
        } else {
            setIcon(null);
        }
    }
    
    public int getPreferredColumnWidth() {
        return mPreferredColumnWidth;
    }
    
    public int getMaximumColumnWidth() {
        return mMaximumColumnWidth;
    }
    
    public int getMinimumColumnWidth() {
        return DEFAULT_COLUMN_WIDTH;
    }
}
