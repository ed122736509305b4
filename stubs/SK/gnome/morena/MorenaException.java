// Stands in for the Morena scanner library (SK.gnome.morena); written from the callers in com.dordenia.
package SK.gnome.morena;

/**
 * Failure reported by the scanner library or the scanning device.
 */
public class MorenaException extends Exception {
   private static final long serialVersionUID = 1L;

   public MorenaException(String message) {
      super(message);
   }
}
