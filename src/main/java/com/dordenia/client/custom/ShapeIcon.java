/*
 * Paints a small Swing icon that is a filled geometric shape or a line pictogram, chosen by a
 * shape type, with optional bold text centred on top and shrunk to fit the width. Appearance comes
 * from a ShapeIconParm or from individual setters, and each setter that changes appearance drops
 * the cached images so the next request repaints them. paintIcon draws the shape through
 * drawShape, then the text, and restores the caller's clip, colour, font and transform. getImage
 * and getTransparentImage run paintIcon once into a buffered image and keep the result. Pictograms
 * are drawn on a fixed design grid and scaled by a transform that is recomputed whenever the size
 * or type changes.
 */
package com.dordenia.client.custom;

import com.dordenia.remote.util.ShapeIconParm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

public class ShapeIcon implements Icon {
    /**
     * Side of the square design grid for pictograms drawn in drawShape's final branch; a 28x28
     * icon gets a scale of 28 / 14 = 2.
     */
    private final static int SHAPE_DESIGN_SIZE = 14;
    // Design size for the icons with an irregular size (automobile, hammer,
    // umbrella, building, house)
    private final static int SHAPE_DESIGN_SPECIAL_WIDTH  = 15;
    private final static int SHAPE_DESIGN_SPECIAL_HEIGHT = 10;


    /**
     * Icon size in device pixels; simple shapes and the text fit are computed from these directly.
     */
    private int mWidth;
    private int mHeight;

    /**
     * Compared with == in drawShape and with equals elsewhere; null or NO_SHAPE skips the filled
     * shape so only the outline rectangle and text can appear.
     */
    private ShapeIconParm.ShapeType mType;

    /**
     * Scratch vertex buffers refilled on each paint of a polygon shape; the largest shape, the
     * hammer, fills 15 of the 50 slots.
     */
    private int xPtPolygon[];
    private int yPtPolygon[];
    private Color mFillColor;
    private Color mTextColor;
    private char[] mText = null;
    private String mTextString = null;
    private boolean mOpaque = true;     // If false, no icon drawing is needed at all
    private boolean mOpaqueShape = true; // If false, only the outline and the text are drawn
    /**
     * Null marks the fitted font as stale; paintIcon then refits it and refreshes the three
     * metrics below together, so they always describe mFont.
     */
    private Font mFont = null;
    private int mStringWidth;
    private int mStringHeight;
    private int mFontAscent;
    /**
     * Cached result of getImage; null means the next call repaints it.
     */
    private Image mImage = null;
    /**
     * Cached result of getTransparentImage, cleared by the same setters as mImage.
     */
    private Image transparentIcon = null;
    /**
     * When set, draws a one-pixel border in the text colour around the filled shape, or a plain
     * rectangle when no filled shape is painted.
     */
    private boolean mOutline = false;
    /**
     * Uniform scale applied only to pictograms in drawShape's final branch; kept in step with size
     * and type by recalculateAffineTransform.
     */
    private AffineTransform mScalingAffineTransform = null;

    /**
     * The cached images are not copied and stay null, so the copy paints its own images on first
     * request; the fitted font and its metrics are carried over.
     */
    public ShapeIcon(ShapeIcon icon) {
        mWidth = icon.mWidth;
        mHeight = icon.mHeight;
        mType = icon.mType;
        xPtPolygon = icon.xPtPolygon;
        yPtPolygon = icon.yPtPolygon;
        mFillColor = icon.mFillColor;
        mTextColor = icon.mTextColor;
        mText = icon.mText;
        mTextString = icon.mTextString;
        mOpaque = icon.mOpaque;
        mOpaqueShape = icon.mOpaqueShape;
        mFont = icon.mFont;
        mStringWidth = icon.mStringWidth;
        mStringHeight = icon.mStringHeight;
        mFontAscent = icon.mFontAscent;
        mScalingAffineTransform = icon.mScalingAffineTransform;
    }
    
    /**
     * setParm runs first and needs no polygon buffers; they are allocated before any paint can use
     * them.
     */
    public ShapeIcon(ShapeIconParm parameter, boolean opaque) {
        setParm(parameter);
        xPtPolygon = new int[50];
        yPtPolygon = new int[50];
        setOpaque(opaque);
        
        recalculateAffineTransform();
    }
    
    public ShapeIcon(ShapeIconParm parameter) {
        this(parameter, true);
    }
    
    /**
     * Takes the smaller of the width and height ratios so the design grid keeps its aspect ratio
     * and fits both sides. A 30x20 automobile gets min(30/15, 20/10) = 2; a 28x14 check mark gets
     * min(2, 1) = 1 and leaves empty space on the right.
     */
    private void recalculateAffineTransform() {
        if (ShapeIconParm.AUTOMOBILE.equals(mType) || 
                ShapeIconParm.HAMMER.equals(mType) ||
                ShapeIconParm.UMBRELLA.equals(mType) ||
                ShapeIconParm.BUILDING.equals(mType) ||
                ShapeIconParm.HOUSE.equals(mType)) {
            double widthRatio = (double) mWidth / SHAPE_DESIGN_SPECIAL_WIDTH;
            double heightRatio = (double) mHeight / SHAPE_DESIGN_SPECIAL_HEIGHT;
            double ratio = widthRatio < heightRatio ? widthRatio : heightRatio; 
            mScalingAffineTransform = AffineTransform.getScaleInstance(ratio, ratio);
        }
        else {
            double widthRatio = (double) mWidth / SHAPE_DESIGN_SIZE;
            double heightRatio = (double) mHeight / SHAPE_DESIGN_SIZE;
            double ratio = widthRatio < heightRatio ? widthRatio : heightRatio; 
            mScalingAffineTransform = AffineTransform.getScaleInstance(ratio, ratio);
        } 
    }

    /** Get the icon as an image
     */
    public Image getImage() {          
        // Built once and reused; any appearance setter clears mImage so the next call repaints.
        if (mImage == null) {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice gd = ge.getDefaultScreenDevice(); 
            GraphicsConfiguration gc = gd.getDefaultConfiguration();          
            BufferedImage image = gc.createCompatibleImage(getIconWidth(),getIconHeight());
            Graphics g = image.getGraphics(); 
            // The white fill goes first so pixels that the shape and text leave untouched come out
            // white in the returned image.
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, mWidth, mHeight);
            // The component argument is passed as null; paintIcon draws only through the Graphics
            // it is given.
            paintIcon(null,g, 0, 0);
            mImage = image; 
        }

        return mImage;
    }

    /** Get the icon as an image. The special case for transparency is
     *  handled by making a new image.
     */
    public Image getTransparentImage() {          
        if (transparentIcon == null){
            // A fresh ARGB image starts fully transparent, so anything paintIcon does not draw
            // stays see-through.
            BufferedImage image = new BufferedImage(getIconWidth(),getIconHeight(),BufferedImage.TYPE_INT_ARGB);                        
            Graphics g = image.getGraphics();
            paintIcon(null,g, 0, 0);
            g.dispose();
            transparentIcon=image;
        }
        return transparentIcon;
    }
    
    /**
     * Uses the size stored in the parameter itself.
     */
    public void setParm(ShapeIconParm parameter) {
        setParm(parameter, parameter.getWidth(), parameter.getHeight());           
    }
    
    /**
     * The explicit width and height override the parameter's size; everything else is read from
     * the parameter.
     */
    public void setParm(ShapeIconParm parameter, int width, int height) {
        mWidth = width;
        mHeight = height;

        // Color(int) reads only the RGB bits, so the fill colour is always fully opaque.
        mFillColor = new Color(parameter.getFillRGB());
        mType = parameter.getType();
        
        // setText also clears both image caches and the fitted font.
        setText(parameter.getText());
        
        mTextColor = new Color(parameter.getTextRGB());
        
        mImage = null;
        transparentIcon=null;
        
        mOutline = parameter.isOutlineShape();
        
        // Cleared because the text fit depends on mWidth, which has just changed.
        mFont = null;
        // Must run after mType and the size are set, since it reads both.
        recalculateAffineTransform();
    }
    
    @Override
    public int getIconWidth() {
        return mWidth;
    }

    @Override
    public int getIconHeight() {
        return mHeight;
    }

    /**
     * A size change invalidates the images, the fitted font (its width limit changed) and the
     * pictogram scale.
     */
    public void setIconWidth(int width) {
        mWidth = width;
        mImage = null;
        transparentIcon = null;
        mFont = null;
        recalculateAffineTransform();
    }

    /**
     * Height does not limit the font size, but the font is refitted anyway, and the scale may
     * change.
     */
    public void setIconHeight(int height) {
        mHeight = height;
        mImage = null;
        transparentIcon = null;
        mFont = null;
        recalculateAffineTransform();
    }

    /**
     * Keeps a char array for drawChars and the String for width measurement; null text turns text
     * drawing off entirely.
     */
    public void setText(String text) {
        mText=text==null?null:text.toCharArray();
        mTextString=text;
        mImage = null;
        transparentIcon = null;
        mFont = null;
    }
    
    public String getText() {
        return mTextString;
    }

    public ShapeIconParm.ShapeType getType() {
        return mType;
    }

    /**
     * The font is left alone because its fit depends only on the text and the width.
     */
    public void setType(ShapeIconParm.ShapeType type) {
        mType = type;
        mImage = null;
        transparentIcon = null;

        recalculateAffineTransform();
    }

    public Color getFillColor() {
        return mFillColor;
    }

    /**
     * Colour changes affect neither the font nor the scale, so only the image caches are dropped.
     */
    public void setFillColor(Color fillColor) {
        mFillColor = fillColor;
        mImage = null;
        transparentIcon = null;
    }

    public Color getTextColor() {
        return mTextColor;
    }

    public void setTextColor(Color textColor) {
        mTextColor = textColor;
        mImage = null;
        transparentIcon = null;
    }

    public boolean isOpaque() {
        return mOpaque;
    }

    /**
     * False makes paintIcon return at once, so neither shape nor text is drawn.
     */
    public void setOpaque(boolean opaque) {
        mOpaque = opaque;
        mImage = null;
        transparentIcon = null;
    }

    public boolean hasOpaqueShape() {
        return mOpaqueShape;
    }

    /**
     * False skips the filled shape, leaving the optional outline rectangle and the text.
     */
    public void setOpaqueShape(boolean opaque) {
        mOpaqueShape = opaque;
        mImage = null;
        transparentIcon = null;
    }

    @Override
    public void paintIcon(Component comp, Graphics g, int x, int y) {
        if (mOpaque == false)
            return;

        // Saved because the punch-out shapes in drawShape narrow the clip; both are restored at
        // the end.
        Shape originalClip = g.getClip();
        Color originalColor = g.getColor();
        // The cast relies on the Graphics being a Graphics2D, as Swing and BufferedImage graphics
        // are.
        if (mOpaqueShape == true && mType != null && !mType.equals(ShapeIconParm.NO_SHAPE)) {
        	Graphics2D g2d = (Graphics2D)g;
        	// drawShape translates and scales for pictograms, so the caller's transform is put
        	// back afterwards.
        	AffineTransform originalTransform = g2d.getTransform();
        	g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        	g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        	drawShape(g2d,x,y);
        	// Set here while g2d is in hand, so the text drawn below on the same Graphics is
        	// antialiased too.
        	g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        	g2d.setTransform(originalTransform);
        }
        else if (mOutline) {
            g.setColor(mTextColor);
            // drawRect covers width + 1 pixels, so subtracting one keeps the border inside the
            // icon; a 16x16 icon gets a rectangle from 0 to 15.
            g.drawRect(x, y, mWidth - 1, mHeight - 1);
        }
        g.setColor(mTextColor);
        
        if (mText != null) {
            Font originalFont = g.getFont();

            // Refit only when the cache is stale. It starts from the Graphics' current font made
            // bold and drops one point at a time until the text fits the width; a 12-point string
            // 30 px wide in a 24 px icon tries 11, 10 and so on until it is 24 px or less.
            if (mFont == null) {
                Font font = g.getFont();

                font = new Font(font.getName(), Font.BOLD, font.getSize());
                FontMetrics metrics = g.getFontMetrics(font);

                int stringWidth = metrics.stringWidth(mTextString);
                int stringHeight = metrics.getAscent() + metrics.getDescent();
                // The floor of 2 points ends the loop, so very long text can still be wider than
                // the icon.
                while (stringWidth > mWidth && font.getSize() > 2) {
                    font = new Font(font.getName(), Font.BOLD, font.getSize() - 1);
                    metrics = g.getFontMetrics(font);

                    stringWidth = metrics.stringWidth(mTextString);
                    stringHeight = metrics.getAscent() + metrics.getDescent();
                }
                mStringWidth = stringWidth;
                mStringHeight = stringHeight;
                // The ascent is kept because drawChars positions text by its baseline, not its
                // top.
                mFontAscent = metrics.getAscent();
                mFont = font;
            }
            g.setFont(mFont);

            // Centres the text with a one-pixel nudge right and up. Width 20 with a 12 px string
            // gives x + 4 + 1; height 16, text height 12 and ascent 9 give a baseline at y + 9 + 2
            // - 1 = y + 10.
            int startX = x + (mWidth - mStringWidth) / 2 + 1;
            int startY = y + mFontAscent + (mHeight - mStringHeight) / 2 - 1;

            g.drawChars(mText, 0, mText.length, startX, startY);

            // Restored so the caller's font is unchanged after painting.
            g.setFont(originalFont);
        }
        
        g.setClip(originalClip);
        g.setColor(originalColor);
    }
    
    /**
     * Fills simple shapes over the full width and height in device pixels; other types fall to the
     * scaled design-grid branch. The outline pass at the end reuses the vertices written earlier
     * in the same call.
     */
    private void drawShape(Graphics2D g, int x, int y) {
        g.setColor(mFillColor);

        if (mType == ShapeIconParm.OVAL) {
            g.fillOval(x, y, mWidth, mHeight);
        }
        else if (mType == ShapeIconParm.RECTANGLE) {
            g.fillRect(x, y, mWidth, mHeight);
        }
        else if (mType == ShapeIconParm.DIAMOND) {
            // Vertices run left, top, right, bottom at the edge midpoints; a 14x10 icon at 0,0
            // gives (0,5), (7,0), (14,5), (7,10).
            int widthHalf = mWidth / 2;
            xPtPolygon[0] = x;
            xPtPolygon[1] = x + widthHalf;
            xPtPolygon[2] = x + mWidth;
            xPtPolygon[3] = x + widthHalf;

            int heightHalf = mHeight / 2;
            yPtPolygon[0] = y + heightHalf;
            yPtPolygon[1] = y;
            yPtPolygon[2] = y + heightHalf;
            yPtPolygon[3] = y + mHeight;

            g.fillPolygon(xPtPolygon, yPtPolygon, 4);
        }
        else if (mType == ShapeIconParm.OVAL_PUNCH_OUT_4) {
            // A black rectangle with the fill oval painted over it leaves black only in the four
            // corners; clipRect keeps later drawing inside the icon.
            g.setColor(Color.black);
            g.fillRect(x, y, mWidth, mHeight);
            g.clipRect(x, y, mWidth, mHeight);
            g.setColor(mFillColor);
            g.fillOval(x, y, mWidth, mHeight);
        }
        else if (mType == ShapeIconParm.OVAL_PUNCH_OUT_2) {
            g.setColor(Color.black);
            g.fillRect(x, y, mWidth, mHeight);
            g.clipRect(x, y, mWidth, mHeight);
            g.setColor(mFillColor);
            g.fillOval(x, y, mWidth, mHeight);
            // Refilling the bottom-right and top-left quadrants covers two of the black corners,
            // leaving black only top-right and bottom-left. The extra pixel covers odd sizes:
            // width 15 starts at 7 and spans 8, reaching 15.
            g.fillRect(x + mWidth / 2, y + mHeight / 2, mWidth / 2 + 1, mHeight / 2 + 1);
            g.fillRect(x, y, mWidth / 2, mHeight / 2);
        }
        else if (mType == ShapeIconParm.ARC_HALF) {
            // Arcs start at 12 o'clock and sweep counterclockwise, so a 180-degree sweep fills the
            // left half of the oval.
            g.fillArc(x, y, mWidth, mHeight, 90, 180);
        }
        else if (mType == ShapeIconParm.ARC_3Q) {
            // A 270-degree sweep from 12 o'clock fills everything except the top-right quarter.
            g.fillArc(x, y, mWidth, mHeight, 90, 270);
        }
        else if (mType == ShapeIconParm.ARC_1Q) {
            // A 90-degree sweep from 12 o'clock fills only the top-left quarter.
            g.fillArc(x, y, mWidth, mHeight, 90, 90);
        }
        else if (mType == ShapeIconParm.ARC_HALF) {
            g.fillArc(x, y, mWidth, mHeight, 90, 180);
        }
        else if (mType == ShapeIconParm.ARC_3Q) {
            g.fillArc(x, y, mWidth, mHeight, 90, 270);
        }
        else if (mType == ShapeIconParm.TRIANGLE_YIELD_SIGN) {
            // A point-down triangle: top-left corner, top-right corner, then bottom centre.
            xPtPolygon[0] = x;
            xPtPolygon[1] = x + mWidth;
            xPtPolygon[2] = x + mWidth / 2;
            
            yPtPolygon[0] = y;
            yPtPolygon[1] = y;
            yPtPolygon[2] = y + mHeight;

            g.fillPolygon(xPtPolygon, yPtPolygon, 3);
        }
        else if (mType == ShapeIconParm.COINS) {
            // Coins should look like this
            //   OO
            //  OO
            // The final image will have texts written on top of it
            
            // Draw the background coin
            g.setColor(mTextColor);
            // Diameters come from the height only so the coins stay round whatever the width; with
            // height 12 each ring is 12 px across, filled 10 px inside, and the second coin sits 4
            // px to the right.
            g.drawOval(x, y, mHeight - 1, mHeight - 1); // no width
            g.setColor(new Color(0xFF, 0xFF, 0));
            g.fillOval(x+1, y+1, mHeight - 2, mHeight - 2); // no width

            // Draw the foreground coin
            g.setColor(mTextColor);
            g.drawOval(x+4, y, mHeight - 1, mHeight - 1);
            g.setColor(new Color(0xFF, 0xFF, 0));
            g.fillOval(x+5, y+1, mHeight - 2, mHeight - 2); // no width
        }
        else {
            // For other types, we use a predefined size to draw the icon and 
            // depend on the affine transformation to scale it to the actual 
            // size. 
            g.translate(x - x * mScalingAffineTransform.getScaleX(), y - y * mScalingAffineTransform.getScaleY());
            g.transform(mScalingAffineTransform);

            // Coordinates below are in the 14x14 design grid, or 15x10 for the special shapes.
            // The translation above keeps x and y in device pixels: painting at x = 10 with a
            // ratio of 2 keeps the shape's origin at 10.
            if (mType == ShapeIconParm.CHECK_MARK) {
                // Two strokes from (3,8) down to (5,12) and up to (10,4); the stroke is scaled
                // along with the coordinates.
                g.drawLine(x + 3,y + 8, x + 5, y + 12); 
                g.drawLine(x + 5,y + 12,x + 10, y +  4); 
            }
            else if (mType == ShapeIconParm.LIGHTENING_BOLT) {
                // An open four-point zigzag, drawn as a polyline in the current colour rather than
                // filled.
                xPtPolygon[0] = x + 3;
                xPtPolygon[1] = x + 10;
                xPtPolygon[2] = x + 5;
                xPtPolygon[3] = x + 11;
                
                yPtPolygon[0] = y + 12;
                yPtPolygon[1] = y +  6;
                yPtPolygon[2] = y +  6;
                yPtPolygon[3] = y +  1;
                
                g.drawPolyline(xPtPolygon, yPtPolygon, 4);
            }
            else if (mType == ShapeIconParm.PRINTED_PAGE) {
                // Traces a page with a folded top-left corner: the fold diagonal, the fold edge
                // down and back, then the page's left, bottom, right and top edges.
                xPtPolygon[0] = x +  3;
                xPtPolygon[1] = x +  7;
                xPtPolygon[2] = x +  7;
                xPtPolygon[3] = x +  3;
                xPtPolygon[4] = x +  3;
                xPtPolygon[5] = x + 10;
                xPtPolygon[6] = x + 10;
                xPtPolygon[7] = x +  7;
                
                yPtPolygon[0] = y +  6;
                yPtPolygon[1] = y +  2;
                yPtPolygon[2] = y +  6;
                yPtPolygon[3] = y +  6;
                yPtPolygon[4] = y + 10;
                yPtPolygon[5] = y + 10;
                yPtPolygon[6] = y +  2;
                yPtPolygon[7] = y +  2;
                
                g.drawPolyline(xPtPolygon, yPtPolygon, 8);
            }
            else if (mType == ShapeIconParm.LIGHTENING_BOLT_CIRCLE) {
                // The disc fills the whole 14x14 grid in the fill colour, and the symbol is then
                // drawn over it in white.
                g.fillOval(x, y, 14, 14);
                g.setColor(Color.WHITE);
                xPtPolygon[0] = x + 3;
                xPtPolygon[1] = x + 10;
                xPtPolygon[2] = x + 5;
                xPtPolygon[3] = x + 11;
                
                yPtPolygon[0] = y + 12;
                yPtPolygon[1] = y +  6;
                yPtPolygon[2] = y +  6;
                yPtPolygon[3] = y +  1;
                
                g.drawPolyline(xPtPolygon, yPtPolygon, 4);
            }
            else if (mType == ShapeIconParm.PRINTED_PAGE_CIRCLE) {
                // Same page path as PRINTED_PAGE, drawn in white over a filled disc.
                g.fillOval(x, y, 14, 14);
                g.setColor(Color.WHITE);
                xPtPolygon[0] = x +  3;
                xPtPolygon[1] = x +  7;
                xPtPolygon[2] = x +  7;
                xPtPolygon[3] = x +  3;
                xPtPolygon[4] = x +  3;
                xPtPolygon[5] = x + 10;
                xPtPolygon[6] = x + 10;
                xPtPolygon[7] = x +  7;
                
                yPtPolygon[0] = y +  6;
                yPtPolygon[1] = y +  2;
                yPtPolygon[2] = y +  6;
                yPtPolygon[3] = y +  6;
                yPtPolygon[4] = y + 10;
                yPtPolygon[5] = y + 10;
                yPtPolygon[6] = y +  2;
                yPtPolygon[7] = y +  2;
                
                g.drawPolyline(xPtPolygon, yPtPolygon, 8);
            }
            else if (mType == ShapeIconParm.AUTOMOBILE) {
                // Car body outline on the 15x10 grid, from the lower left up over the roof to the
                // lower right; the x range 0 to 14 uses the full 15-pixel width.
                xPtPolygon[0] = x +  1;
                xPtPolygon[1] = x +  0;
                xPtPolygon[2] = x +  0;
                xPtPolygon[3] = x +  4;
                xPtPolygon[4] = x +  6;
                xPtPolygon[5] = x + 10;
                xPtPolygon[6] = x + 11;
                xPtPolygon[7] = x + 14;
                xPtPolygon[8] = x + 14;
                xPtPolygon[9] = x +  3;
                
                int yPlus2 = y + 2;
                int yPlus5 = y + 5;
                yPtPolygon[0] = yPlus5;
                yPtPolygon[1] = yPlus5;
                yPtPolygon[2] = yPlus2;
                yPtPolygon[3] = yPlus2;
                yPtPolygon[4] = y +  0;
                yPtPolygon[5] = y +  0;
                yPtPolygon[6] = yPlus2;
                yPtPolygon[7] = yPlus2;
                yPtPolygon[8] = yPlus5;
                yPtPolygon[9] = yPlus5;
                
                // Draw a car with circles for wheels
                g.drawPolygon(xPtPolygon, yPtPolygon, 10);
                // Clear the wheel areas with the background, then outline the wheels
                g.setColor(g.getBackground());
                // Uses the Graphics' own background colour, not a component's. Each wheel is
                // cleared with a 4x4 fill, then outlined with drawOval of size 3, which also
                // covers 4 pixels.
                int yPlus4 = y + 4;
                g.fillOval(x + 3, yPlus4, 4, 4);
                g.fillOval(x + 9, yPlus4, 4, 4);
                g.setColor(mFillColor);
                g.drawOval(x + 3, yPlus4, 3, 3);
                g.drawOval(x + 9, yPlus4, 3, 3);
            }
            else if (mType == ShapeIconParm.HAMMER) { 
                // Each vertex post-increments count, so after 15 points count is exactly the
                // number passed to drawPolyline; the open path runs up the handle, around the head
                // and back down.
                int count =  0;
                xPtPolygon[count] = x +  5; yPtPolygon[count++] = y +  9;
                xPtPolygon[count] = x +  5; yPtPolygon[count++] = y +  3;
                xPtPolygon[count] = x +  3; yPtPolygon[count++] = y +  3;
                xPtPolygon[count] = x +  3; yPtPolygon[count++] = y +  4;
                xPtPolygon[count] = x +  1; yPtPolygon[count++] = y +  4;
                xPtPolygon[count] = x +  1; yPtPolygon[count++] = y +  0;
                xPtPolygon[count] = x +  3; yPtPolygon[count++] = y +  0;
                xPtPolygon[count] = x +  3; yPtPolygon[count++] = y +  1;
                xPtPolygon[count] = x +  8; yPtPolygon[count++] = y +  1;
                xPtPolygon[count] = x + 11; yPtPolygon[count++] = y +  4;
                xPtPolygon[count] = x + 11; yPtPolygon[count++] = y +  5;
                xPtPolygon[count] = x + 10; yPtPolygon[count++] = y +  5;
                xPtPolygon[count] = x +  8; yPtPolygon[count++] = y +  3;
                xPtPolygon[count] = x +  7; yPtPolygon[count++] = y +  3;
                xPtPolygon[count] = x +  7; yPtPolygon[count++] = y +  9;
                
                g.drawPolyline(xPtPolygon, yPtPolygon, count);
            }
            else if (mType == ShapeIconParm.HOUSE) {
                // Draw a house
                xPtPolygon[0] = x +  2;
                // Roof triangle from (2,5) to (7,0) to (12,5), followed by a one-pixel eave strip
                // below it.
                xPtPolygon[1] = x +  7;
                xPtPolygon[2] = x + 12;
                
                yPtPolygon[0] = y +  5;
                yPtPolygon[1] = y +  0;
                yPtPolygon[2] = y +  5;
                
                // Draw roof
                g.fillPolygon(xPtPolygon, yPtPolygon,3);
                g.fillRect(x + 3,y + 5,8,1);
                // Draw base with an opening in the middle
                g.fillRect(x + 3,y + 6,3,4);
                // Leaves a two-pixel gap from x + 6 to x + 8 between the walls as the door.
                g.fillRect(x + 8,y + 6,3,4);
            }
            else if (mType == ShapeIconParm.BUILDING) {
                // Draw a small office building
                xPtPolygon[0] = x +  0;
                // A shallow roof across the full 14-pixel width, four columns below it, then two
                // base steps of 12 and 14 pixels.
                xPtPolygon[1] = x +  7;
                xPtPolygon[2] = x + 14;
                
                yPtPolygon[0] = y +  3;
                yPtPolygon[1] = y +  0;
                yPtPolygon[2] = y +  3;
                
                // Draw roof
                g.fillPolygon(xPtPolygon, yPtPolygon,3);
                g.fillRect(x +  2,y + 3,1,4);
                g.fillRect(x +  4,y + 3,2,4);
                g.fillRect(x +  8,y + 3,2,4);
                g.fillRect(x + 11,y + 3,1,4);
                
                // Draw base
                g.fillRect(x +  1,y + 7,12,1);
                g.fillRect(x +  0,y + 8,14,1);
            }
            else if (mType == ShapeIconParm.UMBRELLA) {
                // The arc is drawn with a smaller size so X,Y is adjusted
                g.fillArc(x + 1, y, 11, 8, 0, 180);
                // Draw the handle
                g.drawLine(x + 6,y + 4, x + 6, y +  8);
                g.drawLine(x + 4,y + 8,x + 6, y +  8);
            }
        }
        
        // Drawn in the text colour after the fill. The minus ones keep the border inside the icon,
        // because drawOval and drawPolygon touch the far edge pixel.
        if (mOutline) {
            g.setColor(mTextColor);
            if (mType == ShapeIconParm.OVAL
                || mType == ShapeIconParm.ARC_1Q
                || mType == ShapeIconParm.ARC_HALF
                || mType == ShapeIconParm.ARC_3Q
                || mType == ShapeIconParm.LIGHTENING_BOLT_CIRCLE
                || mType == ShapeIconParm.PRINTED_PAGE_CIRCLE
                || mType == ShapeIconParm.OVAL_PUNCH_OUT_4
                ) {
                g.drawOval(x, y, mWidth - 1, mHeight - 1);
            }
            else if (mType == ShapeIconParm.RECTANGLE) {
                g.drawRect(x, y, mWidth - 1, mHeight - 1);
            }
            else if (mType == ShapeIconParm.DIAMOND) {
                // Reuses the vertices from the fill above and pulls only the right point one pixel
                // in, so the border stays within mWidth.
                xPtPolygon[2] = x + mWidth - 1;
                g.drawPolygon(xPtPolygon, yPtPolygon, 4);
            }
            else if (mType == ShapeIconParm.TRIANGLE_YIELD_SIGN) {
                // Pulls the right and bottom vertices in by one pixel and shifts the apex left to
                // match, reusing the top-left vertex from the fill.
                xPtPolygon[1] = x + mWidth - 1;
                xPtPolygon[2] = x + mWidth / 2 - 1;
                
                yPtPolygon[2] = y + mHeight - 1;
                g.drawPolygon(xPtPolygon, yPtPolygon, 3);
            }
        }
    }

    public boolean isOutline() {
        return mOutline;
    }

    public void setOutline(boolean outline) {
        this.mOutline = outline;
    }
    
    /**
     * Cheap clone overriding the color.
     */
    public ShapeIcon withFillColor(Color iconColor) {
        // The copy starts with empty image caches, so setFillColor leaves only the new colour to
        // apply; the original icon is not changed.
        ShapeIcon icon = new ShapeIcon(this);
        icon.setFillColor(iconColor);
        return icon;
    }
}
