// Stands in for the Morena scanner library (SK.gnome.morena); written from the callers in com.dordenia.
package SK.gnome.morena;

/**
 * Library-wide entry point.
 */
public class Morena {
   /**
    * Releases the library's native resources. The stand-in holds none.
    */
   public static void close() throws MorenaException {
   }
}
