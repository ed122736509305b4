/*
 * Contract for drawing one grid object: its main body, a separate overlay pass, and an offscreen
 * snapshot image. Implementations treat the boolean as the selected state.
 */
package com.dordenia.client.custom.grid.renderer;

import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.GridObject;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

public interface GridObjectRenderer {

  void renderData( Graphics graphics, JGrid grid, GridObject object, boolean active );

  void renderOverlays( Graphics graphics, JGrid grid, GridObject object, boolean active );

  BufferedImage createSnapshot( JGrid grid, GridObject object, boolean active );

}
