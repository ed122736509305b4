/*
 * Shows each clinic location key as its logo scaled to 14 by 14, with the location name as
 * tooltip. Logos are fetched from ClinicClient once per key and cached in a per-renderer table. A
 * location with no logo is not cached, so it is requested again on each paint. Column width is
 * fixed at 60, or at 15 when the width flag is set.
 */
package com.dordenia.client.lookandfeel;

import com.dordenia.client.ImageLoader;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.DBKey;

import java.awt.Image;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;

public class ClinicLocationLogoLookAndFeelTableCellRenderer extends LookAndFeelTableCellRenderer {
    private static final int ICON_SIZE = 14;
    /**
     * Width used when the width flag is false, for the preferred, maximum and minimum widths
     * alike.
     */
    private static int COLUMN_WIDTH=60;
    /**
     * Set only by the two-argument constructor; true selects the 15-pixel width.
     */
    private boolean width = false;
    /**
     * Keyed by location key, so lookups rely on the key's equals and hashCode.
     */
    private Hashtable<DBKey, Icon> mIconsByLocationKey;
    
    public ClinicLocationLogoLookAndFeelTableCellRenderer(final boolean showFocus) {
        super((byte) 0, showFocus);
        mIconsByLocationKey = new Hashtable<>(29);
    }
    
    /**
     * A true widthValue makes this renderer use a column width of 15.
     */
    public ClinicLocationLogoLookAndFeelTableCellRenderer(boolean widthValue,final boolean showfocus) {
        super(showfocus);
        width = widthValue;
        mIconsByLocationKey = new Hashtable<>(29);
    }

    
    /**
     * Calls the single-flag constructor, so false here is showFocus and the width flag stays
     * false.
     */
    public ClinicLocationLogoLookAndFeelTableCellRenderer() {
        this(false);
    }
    
    public void customize(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus,
                          final int row, final int column) {
        if (value instanceof ClinicLocationDBKey) {
            ClinicLocationDBKey key = (ClinicLocationDBKey)value;
            Icon icon = getIcon(key);
            setIcon(icon);
            setToolTipText(isSelected, key.getName());
        } else {
            setIcon(null);
            setToolTipText(isSelected, null);
        }
    }

    /**
     * Returns the cached icon, or loads, scales and stores it. Returns null without caching when
     * ClinicClient has no logo image for the location.
     */
    private Icon getIcon(final ClinicLocationDBKey key) {
        Icon icon = mIconsByLocationKey.get(key);
        if (icon == null) {
            ImageIcon imageIcon = ClinicClient.getLogoImageIcon(key);
            if (imageIcon == null) {
                return null;
            }
            Image image = imageIcon.getImage();
            image = ImageLoader.getImageLoader().getScaledImage(image, ICON_SIZE, ICON_SIZE);
            icon = new ImageIcon(image);
            mIconsByLocationKey.put(key, icon);
        }
        return icon;
    }
    
    public int getPreferredColumnWidth() {
    	if (width){
    		return 15;
    	}
        return COLUMN_WIDTH;
    }
    
    public int getMaximumColumnWidth() {
        // Uses the same width as getPreferredColumnWidth for this renderer.
        return width ? 15 : COLUMN_WIDTH;
    }
    
    public int getMinimumColumnWidth() {
        return width ? 15 : COLUMN_WIDTH;
    }
}
