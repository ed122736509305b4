/*
 * Paints a lane's background as alternating horizontal stripes, one per time unit, then draws a
 * two-tone border around it. Stripe height comes from GridUtils.getUnitPixelsSize for the lane.
 * The grid's model is cast to CalendarGridModel without a check, so this renderer only works with
 * such models. createSnapshot renders the same output into an image sized to the object's bounds,
 * and overlays draw nothing.
 */
package com.dordenia.client.custom.grid.renderer;

import com.dordenia.client.custom.grid.GridUtils;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.GridObject;
import com.dordenia.client.custom.grid.data.Lane;
import com.dordenia.client.custom.grid.data.TimeInterval;
import com.dordenia.client.custom.grid.model.CalendarGridModel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.util.Calendar;

public class DefaultLaneRenderer implements GridObjectRenderer {

  protected Color oddColor = new Color( 255, 255, 255, 200 );
  protected Color evenColor = new Color( 240, 240, 240, 170 );

  protected Color borderLightColor = Color.decode( "0xdddddd" );
  protected Color borderDarkColor = Color.decode( "0xd5d5d5" );

  protected Color highlightedLaneColor = new Color( 10, 137, 186, 96 );
  protected Color highlightedLaneBorderColor = new Color( 10, 137, 186, 200 );

  protected Stroke borderStroke = new BasicStroke( 1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND );

  @Override
  public void renderData( Graphics graphics, JGrid grid, GridObject gridObject, boolean selected ) {

    Graphics2D g = ( Graphics2D ) graphics;

    Stroke oldStroke = g.getStroke();

    // Non-Lane objects draw nothing, and only the stroke is reset for them.
    if ( Lane.class.isAssignableFrom( gridObject.getClass() ) ) {

      Lane lane = ( Lane ) gridObject;

      int timeUnit = lane.getUnitSize(); // minutes
      int pixelsUnit = GridUtils.getUnitPixelsSize( grid, lane );

      // The cast throws ClassCastException if the grid uses any other model type.
      CalendarGridModel calendarModel = ( CalendarGridModel ) grid.getModel();

      TimeInterval renderedPeriod = ( TimeInterval ) calendarModel.getTimelineUnit().clone();
      Calendar time = renderedPeriod.getStart();

      Rectangle bounds = lane.getBounds();

      int row = 0;
      // The loop also runs when ly equals the height, which yields a zero-height stripe. With
      // height 60 and a 20-pixel unit, stripes start at 0, 20, 40 and 60, and the one at 60 has
      // zero height.
      for ( int ly = 0; ly <= bounds.height; row++ ) {

      	// The last stripe is clipped to the remaining space. Height 50 with a 20-pixel unit gives
      	// stripes of 20, 20 and 10.
      	int fillHeight = ( ly + pixelsUnit ) > bounds.height ? bounds.height - ly : pixelsUnit;
        Rectangle hotspot = new Rectangle( bounds.x, bounds.y + ly, bounds.width, fillHeight );

        // Row 0 takes evenColor, so the stripes start light gray and then alternate with white.
        g.setColor( row % 2 == 0 ? evenColor : oddColor );
        g.fillRect( hotspot.x, hotspot.y, hotspot.width, hotspot.height );

        ly += pixelsUnit;
        time.add( Calendar.MINUTE, timeUnit );

      }

      // draw the border
      g.setStroke( borderStroke );

      int bx = bounds.x, by = bounds.y;
      int bw = bounds.width, bh = bounds.height;

      // The top and left edges are lighter. The right and bottom edges are darker, and the bottom
      // line sits at by + bh, one row below the bounds' last pixel row.
      g.setColor( borderLightColor );
      g.drawLine( bx, by, bx + bw - 1, by );
      g.drawLine( bx, by, bx, by + bh - 1 );

      g.setColor( borderDarkColor );
      g.drawLine( bx + bw - 1, by, bx + bw - 1, by + bh );
      g.drawLine( bx, by + bh, bx + bw - 1, by + bh );

    }

    // Only the stroke is restored, so the last border color stays set on the Graphics.
    g.setStroke( oldStroke );

  }

  @Override
  public void renderOverlays( Graphics graphics, JGrid grid, GridObject gridObject, boolean selected ) {

  }

  @Override
  public BufferedImage createSnapshot( JGrid grid, GridObject object, boolean selected ) {

    // There is no type check here, so any GridObject gets an image, left transparent if it is not
    // a Lane. BufferedImage rejects zero or negative sizes, so the bounds must be positive.
    Rectangle oBounds = object.getBounds();
    BufferedImage buffer = new BufferedImage( oBounds.width, oBounds.height, BufferedImage.TYPE_INT_ARGB );
    Graphics2D g = buffer.createGraphics();

    g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
    g.setRenderingHint( RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY );
    g.setRenderingHint( RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE );
    g.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
    g.setRenderingHint( RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY );

    g.translate( -oBounds.x, -oBounds.y );

    renderData( g, grid, object, selected );
    renderOverlays( g, grid, object, selected );

    g.translate( oBounds.x, oBounds.y );
    g.dispose();

    return buffer;

  }

}
