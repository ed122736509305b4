/*
 * Draws tooltip text over several lines. The UI splits the tip text at its own line breaks, wraps
 * any line wider than a third of the screen at spaces, and paints each resulting line in turn.
 * getPreferredSize does the splitting and stores the lines in the UI's list, which paint then
 * draws. So the lines painted are those from the most recent size request, and a size request must
 * come before painting.
 */
package com.dordenia.client.custom;

import com.dordenia.client.SchedulingClient;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalToolTipUI;

/**
 * Installs its own UI delegate in the constructor, so every instance wraps its text without
 * further setup.
 */
public class MultiLineToolTip extends JToolTip {

    /** Newline--OS dependent */
    static final char LINE_BREAK = System.getProperty("line.separator", "\n").charAt(0);

    /** Size used when there is no text or null text */
    static final Dimension EMPTY_SIZE = new Dimension(6,4);

    
    public MultiLineToolTip() {
        setUI(new MultiLineToolTipUI());
    }

    
    class MultiLineToolTipUI extends MetalToolTipUI {
        /**
         * Filled by getPreferredSize and read by paint; it holds the wrapped lines of the tip last
         * measured.
         */
        private ArrayList lines = new ArrayList();

        
        /*
         * @see javax.swing.plaf.ComponentUI#paint(java.awt.Graphics,
         *      javax.swing.JComponent)
         */
        public void paint(Graphics g, JComponent c) {
            FontMetrics metrics = g.getFontMetrics();
            Dimension size = c.getSize();

            g.setColor(c.getBackground());
            g.fillRect(0, 0, size.width, size.height);

            g.setColor(c.getForeground());
            for (int i = 0; i < lines.size(); i++) {
                // Each baseline sits one font height below the previous one, starting one height
                // from the top, with a 3-pixel left inset; the 6 pixels added to the width in
                // getPreferredSize leave matching space on the right.
                g.drawString((String)lines.get(i), 3, (metrics.getHeight()) * (i + 1));
            }
        }//end paint(Graphics, JComponent)

        /*
         * @see javax.swing.plaf.ComponentUI#getPreferredSize(javax.swing.JComponent)
         */
        public Dimension getPreferredSize(JComponent c) {
            FontMetrics metrics = c.getFontMetrics(c.getFont());
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // Lines wider than this are wrapped; on a 1920-pixel-wide screen the limit is 640
            // pixels.
            int widthLimit = (int)screenSize.getWidth() / 3;

            if (!(c instanceof JToolTip)) {
                SchedulingClient.printMessage(
                        "MultiLineToolTip.getPreferredSize(Component) received invalid compoment: " + c);
                return EMPTY_SIZE;
            }
            String tipText = ((JToolTip)c).getTipText();

            if (tipText == null) {
                return EMPTY_SIZE;
            }
            try {
                BufferedReader br = new BufferedReader(new StringReader(tipText));
                String line;
                int maxWidth = 0;
                int lineCount;
                StringBuffer textWithLineBreaks = new StringBuffer(tipText.length() + 20);

                while ((line = br.readLine()) != null) {
                    int width = SwingUtilities.computeStringWidth(metrics, line);

                    // A wrapped line is counted as exactly the limit wide, even though its pieces
                    // may be narrower.
                    if (width > widthLimit) {
                        line = insertBreaks(line, widthLimit, metrics);
                        maxWidth = widthLimit;
                    } else {
                        maxWidth = (maxWidth < width) ? width : maxWidth;
                    }
                    // Only the first character of the platform line separator ends each line;
                    // readLine below accepts a lone carriage return, a line feed or both as a line
                    // end, so the joined text splits apart again either way.
                    textWithLineBreaks.append(line).append(LINE_BREAK);
                }

                // Reading the joined text a second time also splits at the breaks insertBreaks
                // added, so one source line can yield several entries.
                br = new BufferedReader(new StringReader(textWithLineBreaks.toString()));

                lines.clear();
                while ((line = br.readLine()) != null) {
                    lines.add(line);
                }

                lineCount = lines.size();
                if (lineCount > 0) {
                    // Four extra pixels of height are added; for example, 3 lines at a 15-pixel
                    // font height give 49 pixels.
                    int height = (metrics.getHeight() * lineCount) + 4;

                    return new Dimension(maxWidth + 6, height);
                } else {
                    return EMPTY_SIZE;
                }//end if lines > 0

            } catch (IOException ex) {
                SchedulingClient.printMessage("Exception (stacktrace follows): " + ex.toString());
                System.out.println(ex);
            }
            // Reached only when reading the text throws an IOException.
            return EMPTY_SIZE;
        }//end getPreferredSize(JComponent)

        /**
         * Greedy wrap at single spaces: words are added to the current line until appending the
         * next one would exceed the limit, and then the line is flushed. Every word keeps a
         * trailing space, and runs of spaces collapse because the tokenizer skips empty tokens.
         */
        private String insertBreaks(String text, int widthLimit, FontMetrics metrics) {
            StringBuffer newText = new StringBuffer(text.length() + 10);
            StringTokenizer tokenizer = new StringTokenizer(text, " ");
            StringBuffer line = new StringBuffer(100);

            while (tokenizer.hasMoreTokens()) {
                String nextWord = tokenizer.nextToken();

                //check to see if adding nextWord breaks the width limit
                StringBuffer buf = new StringBuffer();
                buf.append(line);
                buf.append(" ");
                buf.append(nextWord);

                // The length check places a word on an empty line even if it alone is wider than
                // the limit, so no empty line is ever flushed.
                if (line.length() > 0 && SwingUtilities.computeStringWidth(metrics, buf.toString()) > widthLimit) {
                    newText.append(line).append(LINE_BREAK);
                    line.setLength(0);
                }
                line.append(nextWord);
                line.append(" ");
            }//end while more tokens...
            newText.append(line);

            return newText.toString();
        }//end insertBreaks(String)

    }//end MultiLineToolTipUI
}
