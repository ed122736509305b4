package com.dordenia.client.custom;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/** Separator is a simple panel with a standard look to the standard dithered separators.
 * Present in two orientations, a 2 dot wide vertical line, and a 2 dot tall
 * horizontal line.
 */
public class CSSeparator extends JPanel {

    private static final long serialVersionUID = 1L;
    ////////////////// C O N S T R U C T O R S ////////////////////

    /** Orientation is 1 for vertical, 0 for horizontal.
     */
    public CSSeparator() {
        this(1);
    }

    /** Orientation is 1 for vertical, 0 for horizontal.  Any nonzero means vertical.
     */
    public CSSeparator( int orientation)
    {
        this.orientation = orientation;
    }

    ////////////////// P U B L I C  /////////////////

    @Override
	protected void paintComponent( Graphics g )
    {
        super.paintComponent( g );
        Dimension d = getSize();
        // Draws a light grey line with a white line 1 px beside it, giving a 2 px etched line.
        switch (orientation) {
            case 0:
                g.setColor( Color.lightGray );
                g.drawLine( 0, 0, d.width, 0 );
                g.setColor ( Color.white );
                g.drawLine ( 0, 1, d.width, 1 );
                break;
            default:
                g.setColor( Color.lightGray );
                g.drawLine( 0, 0, 0, d.height );
                g.setColor ( Color.white );
                g.drawLine ( 1, 0, 1, d.height );
                break;

        }
    }


    /**
     * @see javax.swing.JComponent#getMinimumSize()
     */
    @Override
	public Dimension getMinimumSize() {
        Dimension minDim = null;
        switch (orientation) {
            case 0:
                // At least 16 px long and exactly 2 px thick.
                minDim = new Dimension(16, 2);
                break;
            default:
                minDim = new Dimension(2, 16);
                break;
        }
        return minDim;
    }

    /**
     * @see javax.swing.JComponent#getMaximumSize()
     */
    @Override
	public Dimension getMaximumSize() {
        // Length is capped at the preferred length, so layouts that honour the maximum will not
        // stretch it.
        Dimension preferred = getPreferredSize();
        Dimension maxDim = null;
        switch (orientation) {
            case 0:
                maxDim = new Dimension(preferred.width, 2);
                break;
            default:
                maxDim = new Dimension(2, preferred.height);
                break;
        }
        return maxDim;
    }

    /**
     * @see javax.swing.JComponent#getPreferredSize()
     */
    @Override
	public Dimension getPreferredSize() {
        // Keeps the panel's own preferred length along the line and fixes the thickness at 2 px.
        Dimension preferred = super.getPreferredSize();
        Dimension pDim = null;
        switch (orientation) {
            case 0:
                pDim = new Dimension(preferred.width, 2);
                break;
            default:
                pDim = new Dimension(2, preferred.height);
                break;
        }
        return pDim;
    }

    /////////// D A T A ///////////////
    private int orientation;
}
