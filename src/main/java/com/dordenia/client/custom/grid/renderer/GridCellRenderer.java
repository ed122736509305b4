/*
 * Contract for painting grid-wide content for the given grid.
 */
package com.dordenia.client.custom.grid.renderer;

import com.dordenia.client.custom.grid.JGrid;

import java.awt.Graphics;

public interface GridCellRenderer {
  void renderData( Graphics graphics, JGrid grid );
}
