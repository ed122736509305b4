// Stands in for the Morena scanner library (SK.gnome.morena); written from the callers in com.dordenia.
package SK.gnome.morena;

import java.awt.image.BufferedImage;

/**
 * A scanning device (TWAIN or SANE source) that images are acquired from.
 */
public interface MorenaSource {
   /**
    * Scans one page on the device and returns it. Used by MorenaImage.
    */
   BufferedImage acquirePage() throws MorenaException;
}
