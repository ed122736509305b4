// Stands in for the Morena scanner library's SANE binding (SK.gnome.sane) and the SANE network
// scanners; written from the callers in com.dordenia.
package SK.gnome.sane;

import java.awt.Component;

import SK.gnome.morena.MorenaException;
import SK.gnome.morena.MorenaSource;

/**
 * Connection to SANE scanning devices.
 */
public class SaneConnection {
   /**
    * Lets the user pick a SANE source. No SANE device is reachable in the stand-in, so there is
    * nothing to choose and null (declined) is returned.
    */
   public static MorenaSource selectSource(Component parent) throws MorenaException {
      return null;
   }
}
