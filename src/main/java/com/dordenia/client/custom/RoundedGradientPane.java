/*
 * A transparent JPanel that paints its own rounded background: a vertical gradient from hiColor at
 * the top to loColor at the bottom, with an optional one-pixel rounded outline. Constructors chain
 * down to the five-argument form, which fills in defaults (border colour loColor.darker(), arc
 * diameter 20, border on). Child components are laid out with a 5-pixel-gap BorderLayout and
 * painted over the gradient.
 */
package com.dordenia.client.custom;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.JPanel;

public class RoundedGradientPane extends JPanel  
{
   private static final long serialVersionUID = 1L;
   private Color hiColor;
   private Color loColor;
   private Color borderColor;
   
   /**
    * With cyclic false, the gradient does not repeat.
    */
   private boolean cyclic = false;
   private int arcDiameter = 20;
   private boolean paintBorder = true;
   

   private Stroke borderStroke = new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
   
   public RoundedGradientPane(Color hiColor, Color loColor)
   {
      // The border colour is derived from loColor, so loColor must not be null here.
      this(hiColor, loColor, loColor.darker());
   }
   
   public RoundedGradientPane(Color hiColor, Color loColor, Color borderColor)
   {
      this(hiColor, loColor, borderColor, 20);
   }

   public RoundedGradientPane(Color hiColor, Color loColor, int arcDiameter)
   {
      this(hiColor, loColor, loColor.darker(), arcDiameter);
   }

   public RoundedGradientPane(Color hiColor, Color loColor, Color borderColor, int arcDiameter)
   {
      this(hiColor, loColor, borderColor, arcDiameter, true);
   }

   public RoundedGradientPane(Color hiColor, Color loColor, Color borderColor, int arcDiameter, boolean paintBorder)
   {
      super(new BorderLayout(5, 5));
      this.hiColor = hiColor;
      this.loColor = loColor;
      this.borderColor = borderColor;
      this.arcDiameter = arcDiameter;
      this.paintBorder = paintBorder;
      // Non-opaque so that Swing does not fill a square background over the rounded corners,
      // leaving the area outside the arcs showing what lies beneath.
      setOpaque(false);
   }

   public void paintComponent(Graphics graphics)
   {
      int width = getWidth();
      int height = getHeight();
      // Both points sit at mid-width, so colour changes only with y. For example, a 200×100 pane
      // blends from (100,0) to (100,100).
      GradientPaint gradPaint = new GradientPaint(width / 2, 0, hiColor, width / 2, height, loColor, cyclic);
      Graphics2D g = (Graphics2D) graphics;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);

      // The graphics state is saved because paint, colour and stroke are changed below and later
      // painting would otherwise inherit them.
      Color oldColor = g.getColor();
      Paint oldPaint = g.getPaint();
      Stroke oldStroke = g.getStroke();

      int w = getSize().width;
      int h = getSize().height;
      g.setPaint(gradPaint);
      g.fillRoundRect(0, 0, w, h, arcDiameter, arcDiameter);
      
      if (paintBorder)
      {
        g.setColor(borderColor);
        g.setStroke(borderStroke);
        // The outline is drawn one pixel smaller than the fill, since drawRoundRect covers width+1
        // by height+1 pixels and the right and bottom edges would otherwise be clipped.
        g.drawRoundRect(0, 0, w - 1, h - 1, arcDiameter, arcDiameter);
      }

      g.setColor(oldColor);
      g.setPaint(oldPaint);
      g.setStroke(oldStroke);
      // Called after the custom fill; as the pane is non-opaque, the superclass does not paint
      // over the gradient.
      super.paintComponent(g);
   }
   
   /**
    * Setting a background sets both gradient ends to that colour, giving a flat rounded fill while
    * the border colour stays unchanged.
    */
   public void setBackground(Color bg)
   {
      this.loColor = bg;
      this.hiColor = bg;
      super.setBackground(bg);
   }

}
