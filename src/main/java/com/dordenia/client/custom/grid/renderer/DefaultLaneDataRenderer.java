/*
 * Paints lane objects, either directly or by handing each one to a renderer registered for the
 * runtime class of the object's data. For each LaneData without a delegate, renderData calls the
 * setupData, renderSprite and renderSpriteData hooks in that order, and subclasses override these
 * hooks to customize drawing. Paint, stroke and color are restored afterwards, but the rendering
 * hints set here stay on the caller's Graphics. createSnapshot draws the same output into an
 * offscreen image the size of the object.
 */
package com.dordenia.client.custom.grid.renderer;

import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.GridObject;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.remote.util.StringUtilities;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

public class DefaultLaneDataRenderer implements GridObjectRenderer {

	protected Insets cellInsets = new Insets( 1, 4, 2, 4 );

	/**
	 * Alpha 240 leaves the sprite background slightly translucent over the lane stripes.
	 */
	protected Color hiBackground = new Color( 155, 207, 30, 240 );
	protected Color loBackground = new Color( 110, 143, 36, 240 );

	protected Color defaultBorderColor = new Color( 75, 75, 75, 220 );
	protected Color activeBorderColor = new Color( 255, 170, 65, 220 );
	protected Color selectedBorderColor = new Color( 255, 0, 0, 220 );
	protected Stroke borderStroke = new BasicStroke( 1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND );

	/**
	 * Lookups use the exact getClass() of the data, so a delegate registered for a superclass or
	 * interface does not match subclasses.
	 */
	private Map<Class<?>, GridObjectRenderer> delegateRenderers = new HashMap<>();

	@Override
	public void renderData( Graphics graphics, JGrid grid, GridObject gridObject, boolean selected ) {

		Graphics2D g = ( Graphics2D ) graphics;

		g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		g.setRenderingHint( RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY );
		g.setRenderingHint( RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY );
		g.setRenderingHint( RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE );

		Color oldColor = g.getColor();

		Paint oldPaint = g.getPaint();
		Stroke oldStroke = g.getStroke();

		// Objects that are not LaneData draw nothing. Only the graphics state is restored for
		// them.
		if ( LaneData.class.isAssignableFrom( gridObject.getClass() ) ) {

			LaneData laneObject = ( LaneData ) gridObject;
			Object laneData = laneObject.getData();

			// Null data always falls through to the default drawing.
			if ( laneData != null && hasDelegateRenderer( laneData.getClass() ) ) {
				GridObjectRenderer delegateRenderer = delegateRenderers.get( laneData.getClass() );
				delegateRenderer.renderData( g, grid, gridObject, selected );
			} else {

				// setupData runs before both paint hooks, so any per-object state it prepares is
				// ready when they draw.
				setupData( laneObject );

				renderSprite( g, grid, laneObject, selected );
				renderSpriteData( g, grid, laneObject, selected );

			}

		}

		g.setPaint( oldPaint );
		g.setStroke( oldStroke );

		g.setColor( oldColor );

	}

	/**
	 * Empty hook for subclasses to prepare per-object state before painting.
	 */
	protected void setupData( LaneData laneObject ) {}

	protected void renderSprite( Graphics2D g, JGrid grid, LaneData laneObject, boolean selected ) {

		Rectangle b = laneObject.getBounds();

		// fill the default background
		g.setPaint( new GradientPaint( b.x + b.width / 2, b.y, hiBackground,
                                      b.x + b.width / 2, b.y + b.height - 10, loBackground, false ));
		// The gradient runs vertically from hiBackground at the top to loBackground 10 pixels
		// above the bottom, and is solid loBackground below that. The fill is inset one pixel on
		// every side with 15-pixel corner arcs. For example, bounds 100x30 at (10,5) fill 98x28 at
		// (11,6).
		g.fillRoundRect( b.x + 1, b.y + 1, b.width - 2, b.height - 2, 15, 15 );

	}

	/**
	 * Empty hook for drawing content over the sprite background.
	 */
	protected void renderSpriteData( Graphics2D g, JGrid grid, LaneData laneObject, boolean selected ) {

	}

	protected String shrinkLabel( String label, FontMetrics metrics, int maxWidth ) {
		return shrinkLabel( label, "..", metrics, maxWidth );
	}

	/**
	 * Returns the label unchanged when StringUtilities rejects it or when it is already narrower
	 * than maxWidth. Otherwise the terminator is appended, and each pass cuts three characters and
	 * re-appends it. With the default two-character terminator, each pass removes the terminator
	 * plus one label character, until the result fits.
	 */
	protected String shrinkLabel( String label, String terminator, FontMetrics metrics, int maxWidth ) {

		String labelText = label;

		if ( StringUtilities.isValid( label ) ) {
			// shrink displayed object description if it doesn't fit within the given width
			if ( metrics.stringWidth( labelText ) >= maxWidth ) {

				labelText += terminator;

				while ( metrics.stringWidth( labelText ) >= maxWidth ) {

					// cut the tail off and drop a trailing comma
					int cutPosition = labelText.length() - 3;
					// Once fewer than three characters remain, the current text is returned even
					// if it is still too wide.
					if ( cutPosition < 0 ) return labelText;

					labelText = labelText.substring( 0, cutPosition );

					// This keeps a comma from sitting before the terminator. For example, "Alpha,
					// B.." is cut to "Alpha, ", trimmed to "Alpha", and becomes "Alpha..".
					if ( labelText.endsWith( ", " ) ) {
						labelText = labelText.substring( 0, labelText.lastIndexOf( ", " ));
					} else if ( labelText.endsWith( "," )) {
						labelText = labelText.substring( 0, labelText.lastIndexOf( "," ));
					}

					labelText += terminator;

				}

			}

		}

		return labelText;

	}

	@Override
	public void renderOverlays( Graphics graphics, JGrid grid, GridObject gridObject, boolean selected ) {

		// Overlays come only from a delegate, because the default drawing adds none.
		if ( LaneData.class.isAssignableFrom( gridObject.getClass() ) ) {

			LaneData laneObject = ( LaneData ) gridObject;
			Object laneData = laneObject.getData();

			if ( laneData != null && hasDelegateRenderer( laneData.getClass() ) ) {
				GridObjectRenderer delegateRenderer = delegateRenderers.get( laneData.getClass() );
				delegateRenderer.renderOverlays( graphics, grid, gridObject, selected );
			}

		}

	}

	@Override
	public BufferedImage createSnapshot( JGrid grid, GridObject object, boolean selected ) {

		BufferedImage buffer = null;

		// Non-LaneData objects get a null snapshot.
		if ( LaneData.class.isAssignableFrom( object.getClass() ) ) {

			LaneData laneObject = ( LaneData ) object;
			Object laneData = laneObject.getData();

			if ( laneData != null && hasDelegateRenderer( laneData.getClass() ) ) {

				GridObjectRenderer delegateRenderer = delegateRenderers.get( laneData.getClass() );
				// The delegate builds the whole image, so the hints and translation below do not
				// apply to it.
				buffer = delegateRenderer.createSnapshot( grid, object, selected );

			} else {

				Rectangle oBounds = object.getBounds();
				buffer = new BufferedImage( oBounds.width, oBounds.height, BufferedImage.TYPE_INT_ARGB );
				Graphics2D g = buffer.createGraphics();

				g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
				g.setRenderingHint( RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY );
				g.setRenderingHint( RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE );
				g.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
				g.setRenderingHint( RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY );

				// Shifting by the negative origin puts the object's grid coordinates at the image
				// origin. Bounds at (120,40) draw to image pixel (0,0).
				g.translate( -oBounds.x, -oBounds.y );

				renderData( g, grid, object, selected );
				renderOverlays( g, grid, object, selected );

				g.translate( oBounds.x, oBounds.y );
				g.dispose();

			}

		}

		return buffer;

	}

	public void registerDelegate( Class<?> dataClass, GridObjectRenderer delegate ) {
		// Registering again for the same class replaces the earlier delegate.
		delegateRenderers.put( dataClass, delegate );
	}

	public boolean hasDelegateRenderer( Class<?> dataClass ) {
		return delegateRenderers.containsKey( dataClass );
	}

	public void removeDelegateRenderer( Class<?> dataClass ) {
		delegateRenderers.remove( dataClass );
	}

}
