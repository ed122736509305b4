// Stands in for the Morena scanner library (SK.gnome.morena); written from the callers in com.dordenia.
package SK.gnome.morena;

import java.awt.image.BufferedImage;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

/**
 * One image acquired from a source. Constructing it scans a page; the result is handed out as an
 * ImageProducer, e.g. to Toolkit.createImage(ImageProducer).
 */
public class MorenaImage implements ImageProducer {
   private final ImageProducer producer;
   private final int status;

   public MorenaImage(MorenaSource source) throws MorenaException {
      BufferedImage page = source.acquirePage();
      this.producer = page.getSource();
      this.status = ImageConsumer.STATICIMAGEDONE;
   }

   /**
    * Outcome of the acquisition: ImageConsumer.STATICIMAGEDONE, IMAGEERROR (1) or IMAGEABORTED (4).
    */
   public int getStatus() {
      return status;
   }

   public void addConsumer(ImageConsumer ic) {
      producer.addConsumer(ic);
   }

   public boolean isConsumer(ImageConsumer ic) {
      return producer.isConsumer(ic);
   }

   public void removeConsumer(ImageConsumer ic) {
      producer.removeConsumer(ic);
   }

   public void startProduction(ImageConsumer ic) {
      producer.startProduction(ic);
   }

   public void requestTopDownLeftRightResend(ImageConsumer ic) {
      producer.requestTopDownLeftRightResend(ic);
   }
}
