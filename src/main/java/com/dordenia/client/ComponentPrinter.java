/*
 * Prints a Swing component across as many pages as its height needs. Each page repaints the whole
 * component, shifted up so that only that page's slice falls in the printable area. The printing
 * system calls print once per page index. The page count is cached and recomputed only when a
 * different PageFormat object arrives, and NO_SUCH_PAGE is returned past that count.
 */
package com.dordenia.client;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.RepaintManager;

public class ComponentPrinter implements Printable {
	private Component mComponentToBePrinted;
	private PageFormat mPageFormat;
	private int mMaxIndex = 0;

	public ComponentPrinter(Component componentToBePrinted) {
		mComponentToBePrinted = componentToBePrinted;
	}

	/**
	 * Counts pages by the component height over the imageable height.
	 * For example, 2000 / 648 gives 3, so pages 0 to 3 print.
	 */
	private void calculateMaxIndex(PageFormat format) {
		mMaxIndex = (int) (mComponentToBePrinted.getSize().height / format
				.getImageableHeight());
	}

	private Graphics adjustClip(Graphics g, int pageIndex) {
		// The shift is page index times imageable height, so with a height of 648, page 2 moves
		// the component up 1296 and shows rows 1296 to 1943.
		int shiftY = (int) (pageIndex * mPageFormat.getImageableHeight());
		g.translate(0, -shiftY);

		return g;
	}

	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		// This is an identity check, so the page count is recomputed only for a new PageFormat
		// instance and is reused across calls with the same one.
		if (mPageFormat != pageFormat) {
			mPageFormat = pageFormat;
			calculateMaxIndex(pageFormat);
		}

		if (pageIndex > mMaxIndex) {
			return NO_SUCH_PAGE;
		}

		Graphics2D g2d = (Graphics2D) g;

		// Moving to the imageable origin first makes the page shift below relative to the
		// printable area rather than the paper edge.
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		
		adjustClip(g2d, pageIndex);

		RepaintManager currentManager = RepaintManager.currentManager(mComponentToBePrinted);

		// Double buffering is switched off so the component paints straight into the printer
		// Graphics, then switched back on after painting.
		currentManager.setDoubleBufferingEnabled(false);

		g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);

		mComponentToBePrinted.paint(g2d);

		g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DEFAULT);

		currentManager.setDoubleBufferingEnabled(true);

		return PAGE_EXISTS;
	}
}
