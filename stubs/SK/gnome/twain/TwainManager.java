// Stands in for the Morena scanner library's TWAIN binding (SK.gnome.twain) and the attached
// scanning device; written from the callers in com.dordenia.
package SK.gnome.twain;

import java.awt.Component;

import SK.gnome.morena.MorenaException;

/**
 * Lists and selects the TWAIN sources. The stand-in has exactly one device, a sample flatbed
 * scanner whose scans are generated pages.
 */
public class TwainManager {
   private static final TwainSource[] SOURCES = { new TwainSource("Sample Scanner") };

   public static TwainSource[] listSources() throws MorenaException {
      return SOURCES.clone();
   }

   /**
    * Lets the user pick a source; with the single device there is nothing to ask, so the given
    * default, else the device, is returned.
    */
   public static TwainSource selectSource(Component parent, TwainSource defaultSource) throws MorenaException {
      return defaultSource != null ? defaultSource : SOURCES[0];
   }

   /**
    * Closes the TWAIN data source manager. The stand-in holds nothing open.
    */
   public static void close() throws MorenaException {
   }
}
