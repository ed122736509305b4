/*
 * Hands out overlays from a small pool of hidden instances, building a new one when the pool is
 * empty. Either createOverlay variant takes a pooled or new CachedOverlay and runs its matching
 * reset. Calling hide on that overlay detaches it and returns it to the pool.
 */
package com.dordenia.client.custom.overlay;

import java.awt.Component;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Factory for overlays with a small object reuse cache.
 */
public class OverlayFactory {

	/**
	 * Created on the first getInstance call; all callers share this one pool.
	 */
	private static OverlayFactory instance = null;

	/**
	 * At most 5 hidden overlays are pooled; a hidden overlay that would exceed this is not added
	 * and is simply dropped.
	 */
	private static final int MAX_CACHE_SIZE = 5;
	private List<Overlay> cache = new LinkedList<Overlay>();

	// ------------------------------------------------------------------------
	// --- Singleton Access ----------------------------------------------------
	// ------------------------------------------------------------------------
	public static OverlayFactory getInstance() {
		if (instance == null) {
			instance = new OverlayFactory();
		}
		return instance;
	}

	// ------------------------------------------------------------------------
	// --- Business Logic for Creating Pooled Overlay Objects -----------------
	// ------------------------------------------------------------------------
	public Overlay createOverlay(Component owner, OverlaySpecs specs, int x, int y) throws IllegalArgumentException {
		CachedOverlay overlay = getCachedOverlay();
		if (overlay == null) {
			overlay = new CachedOverlay();
		}
		overlay.reset(owner, specs, x, y);
		return overlay;
	}

	public Overlay createOverlay(Component owner, JComponent contentPane, int x, int y) throws IllegalArgumentException {
		CachedOverlay overlay = getCachedOverlay();
		if (overlay == null) {
			overlay = new CachedOverlay();
		}
		overlay.reset(owner, contentPane, x, y);
		return overlay;
	}

	// --- Private Helper Methods
	private CachedOverlay getCachedOverlay() {
		// Both pool methods lock the same class object; overlays are taken from the head and
		// returned to the tail.
		synchronized (CachedOverlay.class) {
			CachedOverlay overlay = null;
			if (cache.size() > 0) {
				overlay = (CachedOverlay) cache.get(0);
				cache.remove(0);
			}
			return overlay;
		}
	}

	private void recycleOverlay(Overlay overlay) {
		synchronized (CachedOverlay.class) {
			if (cache.size() < MAX_CACHE_SIZE) {
				cache.add(overlay);
			}
		}
	}

	// ------------------------------------------------------------------------
	// --- Implementation of Cache Inner Class ---------------------------------
	// ------------------------------------------------------------------------
	class CachedOverlay extends AbstractOverlay {
		/**
		 * Pooled only after super.hide has detached and emptied it; a caller must not use the
		 * overlay after hide, as a later createOverlay may reset it.
		 */
		public void hide() {
			super.hide();
			// After a hide we can recycle the component for the next usage.
			recycleOverlay(this);
		}
	}
}
