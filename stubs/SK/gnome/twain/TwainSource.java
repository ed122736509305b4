// Stands in for the Morena scanner library's TWAIN binding (SK.gnome.twain) and the attached
// scanning device; written from the callers in com.dordenia.
package SK.gnome.twain;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.text.DateFormat;
import java.util.Date;

import SK.gnome.morena.MorenaException;
import SK.gnome.morena.MorenaSource;

/**
 * A TWAIN scanning device. Each scan yields a white letter-size page at 100 dpi with a few lines of
 * text on it, as a flatbed scanner would deliver a printed sheet.
 */
public class TwainSource implements MorenaSource {
   private static final int PAGE_WIDTH = 850;
   private static final int PAGE_HEIGHT = 1100;

   private final String name;
   private boolean autoScan = true;
   private boolean visible = true;
   private boolean autoFeed = false;
   private boolean feederEnabled = false;
   private int transferCount = 1;
   private int transferred = 0;

   TwainSource(String name) {
      this.name = name;
   }

   public void setAutoScan(boolean autoScan) {
      this.autoScan = autoScan;
   }

   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   public void setAutoFeed(boolean autoFeed) {
      this.autoFeed = autoFeed;
   }

   public void setFeederEnabled(boolean feederEnabled) {
      this.feederEnabled = feederEnabled;
   }

   /**
    * Number of pages to transfer in this session; setting it starts a new session.
    */
   public void setTransferCount(int transferCount) {
      this.transferCount = transferCount;
      this.transferred = 0;
   }

   /**
    * Whether the current session has pages left to transfer.
    */
   public boolean hasMoreImages() {
      return transferred < transferCount;
   }

   public synchronized BufferedImage acquirePage() throws MorenaException {
      if (!hasMoreImages()) {
         throw new MorenaException("no more pages in the " + (feederEnabled ? "feeder" : "scanner"));
      }
      transferred++;
      BufferedImage page = new BufferedImage(PAGE_WIDTH, PAGE_HEIGHT, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = page.createGraphics();
      g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      g.setColor(Color.WHITE);
      g.fillRect(0, 0, PAGE_WIDTH, PAGE_HEIGHT);
      g.setColor(Color.BLACK);
      g.setFont(new Font(Font.SERIF, Font.BOLD, 28));
      g.drawString("Scanned document", 80, 120);
      g.setFont(new Font(Font.SERIF, Font.PLAIN, 18));
      g.drawString("Page " + transferred + " of " + transferCount, 80, 170);
      g.drawString("Scanned on " + name + ", " + DateFormat.getDateTimeInstance().format(new Date()), 80, 200);
      g.drawLine(80, 230, PAGE_WIDTH - 80, 230);
      for (int i = 0; i < 12; i++) {
         g.drawString("Sample text line " + (i + 1) + " of the scanned sheet.", 80, 280 + i * 32);
      }
      g.dispose();
      return page;
   }
}
