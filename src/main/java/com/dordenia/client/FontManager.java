package com.dordenia.client;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

/**
 * Provides centralized, shared access to collections of fonts of certain types.
 * Currently this class only provides access to a monospaced font.
 * 
 */
public class FontManager {
	/**
	 * The cached result. Null also means "not searched yet", so when no font qualifies the full
	 * search runs again on every call.
	 */
	private static String sMonospacedFontName = null;

	private static final String MONOSPACED         = "monospaced";
	
	/* 
	 * List of monospace fonts that may be popular on various systems.
	 */
	private static final String COURIER_NEW        = "Courier New";

	private static final String LIBERATION_MONO    = "Liberation Mono";
	private static final String NIMBUS_MONO        = "Nimbus Mono L Regular";

	private static final String WEBDINGS           = "Webdings";	
	
	/* Windows special fonts of various types */
	private static final String WINGDINGS          = "Wingdings";
	private static final String SYMBOL             = "Symbol";
	
	
	/**
	 * Returns the best monospaced font found on the system, or else
	 * attempts to find any true monospaced font.  If no monospaced 
	 * font can be found, null is returned.
	 */
	public static String getMonospacedFontName() {
		if (sMonospacedFontName == null) {
		    Font[] fonts = 	GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
		
		    Font mono = null, courier = null, courerFamily = null, liberationMono = null, nimbusMono = null;
		    
		    // If several fonts match one branch, the last match wins. A font named exactly Courier
		    // New is caught by the name test before the family test, so the family branch only
		    // picks up the family's other faces.
		    for  (int i = 0; i < fonts.length; i++) {
		    	if (fonts[i].getName().equalsIgnoreCase(MONOSPACED + ".plain")) {
		    		mono = fonts[i];
		    	}
		    	else if (fonts[i].getName().equals(COURIER_NEW)) {
		    		courier = fonts[i];
		    	}
		    	else if (fonts[i].getFamily().equals(COURIER_NEW)) {
		    		courerFamily = fonts[i];
		    	}
		    	else if (fonts[i].getName().equals(LIBERATION_MONO)) {
		    		liberationMono = fonts[i];
		    	}
		    	else if (fonts[i].getName().equals(NIMBUS_MONO)) {
		    		nimbusMono = fonts[i];
		    	}
		    }
		    
		    // Preference order is the logical "monospaced" font, then Courier New, then any
		    // Courier New face, then Liberation Mono, then Nimbus Mono.
		    if (mono != null) {
		    	sMonospacedFontName = mono.getName();
		    }
		    else if (courier != null) {
		    	sMonospacedFontName = courier.getName();
		    }
		    else if (courerFamily != null) {
		    	sMonospacedFontName = courerFamily.getName();
		    }
		    else if (liberationMono != null) {
		    	sMonospacedFontName = liberationMono.getName();
		    }
		    else if (nimbusMono != null) {
		    	sMonospacedFontName = nimbusMono.getName();
		    }
		    else {
			    /*
			     * Check the widths of the letter, 'i', against the letter, 'M'.  If they're
			     * equal it's a monospaced font and useful to us.  Canvas is used here as the
			     * component only because we need a component in order to get metrics. 
			     * 
			     * NOTE:An optimization is to stop as soon as we find one.
			     */
		        Component comp = new Canvas();
		    	// Every font is checked and each match overwrites the last, so the last qualifying
		    	// font in the array is kept.
		    	for  (int i = 0; i < fonts.length; i++) {
		    		/*
		    		 * Skip a few special Windows-only symbol fonts.
		    		 */
		    		if (!fonts[i].getName().startsWith(WINGDINGS) && !fonts[i].getName().startsWith(WEBDINGS) && !fonts[i].getName().startsWith(SYMBOL)) {
		    			int iSize = comp.getFontMetrics(fonts[i]).charWidth('i');
		    			int mSize = comp.getFontMetrics(fonts[i]).charWidth('M');
		    			
		    			// Equal widths for 'i' and 'M' are the only test used for a fixed-width
		    			// font.
		    			if (iSize == mSize) {
		    				sMonospacedFontName = fonts[i].getName();
		    			}
		    		}
		    	}	    	
		    }
		}
		
	    return sMonospacedFontName;
	}
}
