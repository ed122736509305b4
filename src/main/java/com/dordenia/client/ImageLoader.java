package com.dordenia.client;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Provide access to icons and images stored in image files.
 * <p>
 * The ImageLoader initialize method should be called once,
 * early in a clients' runtime execution, to establish where
 * images are to be loaded from.
 * <p>
 * ImageLoader then provides static access to the shared ImageLoader
 * instance that has been initialized.
 */
public class ImageLoader {

	//-- static attributes ---------------------------------------------------

	/**
	 * Suffixes of image file types supported, in the order they are tried.
	 */
	public static final String[]  ICON_FILE_SUFFIXES = new String[] { 
		"png", "gif", "jpg"  
	};
	
	/** the timeout to wait for an image to load, in milliseconds */
	private static final long LOAD_TIMEOUT_MS = 10000L;
	
	/**
	 * These strings are cached in place of an image so that a failed name is not loaded again.
	 * getImage(String) turns them into null.
	 */
	private static final String LOAD_FAILED_TOKEN = "load failed";
	private static final String IMAGE_NOT_FOUND_TOKEN = "image not found";
	private static final String LOAD_INTERRUPTED_TOKEN = "load interrupted";
	
	private static final char SEPARATOR_CHAR = '/';

	private static ImageLoader sImageLoader = null;

	//-- static methods ------------------------------------------------------

	public static void initialize(String imageDirectory) {
		// A second call keeps the same shared instance and points it at the new directory. It
		// clears the cache so images from the old directory are not returned.
		if (sImageLoader == null) {
			sImageLoader = new ImageLoader(imageDirectory);
		}
		else {
			sImageLoader.setupImageRepository(imageDirectory);
			sImageLoader.mImageCache.clear();
		}
	}

	public static ImageLoader getImageLoader() {
		if (sImageLoader == null) {
			throw new RuntimeException("ImageLoader not initialized");
		}

		return sImageLoader;
	}
	
	public static ImageLoader createImageLoader() {
		// Gives a separate instance with its own empty cache. It throws NullPointerException if
		// initialize has not been called.
		return new ImageLoader(sImageLoader.getImageDirectory());
	}

	private String getImageDirectory() {
		return mImageDirectory;
	}
	
	//-- attributes ----------------------------------------------------------

	private String mImageDirectory;			// folder within classloader resource context

	// image cache and image loader support
	private JComponent mImageObserver = new JPanel();
	/**
	 * Values are either an Image or one of the error token strings. Hashtable locks each call, but
	 * the get and the put in getImage are separate, so two threads can load the same image twice.
	 */
	private Hashtable<String, Object> mImageCache = new Hashtable<String, Object>(89); // cached images by file name


	//-- constructors --------------------------------------------------------

	/**
	 * Construct an ImageLoader.
	 */
	private ImageLoader(String imageDirectory) {
		setupImageRepository(imageDirectory);
	}

	//-- methods ------------------------------------------------------------
	
	
	/** 
	 * Setup the repositories to use to find images when loading the
	 * images.
	 */
	protected void setupImageRepository(String repositoryPath) {
		String imageDir = (repositoryPath == null ? "" : repositoryPath);
		
		// "images" becomes "images/", and "images/" stays the same. An empty or null path stays
		// "", because lastIndexOf gives -1, which equals length - 1. That leaves the resource
		// root.
		if (imageDir.lastIndexOf(SEPARATOR_CHAR) != (imageDir.length() - 1)) {
			imageDir += SEPARATOR_CHAR;
		}		
		
		mImageDirectory = imageDir;
	}

	//-- image loading methods -----------------------------------------------

	/**
	 * Get an ImageIcon based on an image file file, or null if the file
	 * could not be loaded.
	 * 
	 * @see #getImage
	 */
	public ImageIcon getImageIcon(String fileName) {		
		Image image = getImage(fileName);

		if (image == null) {			
			return null;
		}

		return new ImageIcon(image);
	}
	
	public ImageIcon getImageIcon(String fileName, int maxWidth, int maxHeight) {		
		Image image = getScaledImage(fileName, maxWidth, maxHeight);

		if (image == null) {			
			return null;
		}

		return new ImageIcon(image);
	}

	//-- common icon loaders -------------------------------------------------
	
	public Icon getFrameIcon(String fileName) {		
		return getImageIcon(fileName, 16, 16);
	}
	
	public Image getFrameIconImage(String fileName) {		
		return getScaledImage(fileName, 16, 16);
	}
	
	public Image getTaskbarIconImage(String fileName) {		
		return getScaledImage(fileName, 32, 32);
	}
	
	public Icon getToolbarIcon(String fileName) {		
		return getImageIcon(fileName, 40, 40);
	}
			
	
	public Icon getPopupMenuItemIcon(String fileName) {		
		return getImageIcon(fileName, 24, 24);
	}
	
	//
	// Image Access
	//
	
	/**
	 * Return the URL of a file as obtained by the class loader for this class
	 * relative to a specified folder.
	 */
	private URL getImageURLFromClassLoader(String directory, String fileName) {		
		StringBuffer buf = new StringBuffer(50);
        buf.append(directory);
        buf.append(fileName);

        // ClassLoader resource names are resolved from the classpath root and take no leading '/'.
        URL url = getClass().getClassLoader().getResource(buf.toString());

        return url;
	}

	/**
	 * Get an Image, given the name of an icon image file contained in a folder
	 * relative to the class loader.
	 * <p>
	 * Return a String, giving suggestion for what is wrong, if the Image can't be loaded.
	 * 
	 * @param directory the directory within the ClassLoader context, where the image resource
	 *                  is located.
	 * @param fileName  the name of the image resource without any type suffix (each suffix in
	 *                  ICON_FILE_SUFFIXES is tried in turn).
	 */
	private Object getImage(String directory, String fileName) {
		Object result = null;

        // Stops at the first suffix that yields an Image. If every suffix fails, the reason from
        // the last one tried (jpg) is returned.
        for (String suff : ICON_FILE_SUFFIXES) {
        
        	URL url = getImageURLFromClassLoader(directory, fileName + "." + suff);

        	if (url == null) {
        		result = IMAGE_NOT_FOUND_TOKEN;
        	}
        	else {
        		Image image = Toolkit.getDefaultToolkit().createImage(url);

        		try {
        			MediaTracker tracker = new MediaTracker(mImageObserver);
        			tracker.addImage(image, 0);
        			// Waits at most 10 s. An image that is still incomplete after that counts as
        			// LOAD_FAILED for png and jpg.
        			tracker.waitForAll(LOAD_TIMEOUT_MS);

        			/*
        			 * gif images are accepted without checking the tracker status.
        			 */
        			if (suff.equals("gif")) {
        				result = image;
        			}
        			else if ((tracker.statusID(0, false) & MediaTracker.COMPLETE) == 0) {
        				result = LOAD_FAILED_TOKEN;
        			}
        			else {
        				result = image;
        			}
        		}
        		catch (InterruptedException err) {
        			result = LOAD_INTERRUPTED_TOKEN;
        		}
        		catch (Exception err) {
        			result = LOAD_FAILED_TOKEN;
        		}
        	}

        	if (result instanceof Image) {
        		break;
        	}
        }

		return result;
	}

	/**
	 * Get an Image by looking for its file in the standard repository and
	 * cache it. If the file can't be loaded, null is returned.
	 */
	private Image getImage(String fileName) {
		// Keyed by the base name without a suffix, so "logo" covers logo.png, logo.gif and
		// logo.jpg.
		Object cached = mImageCache.get(fileName);
		Object result = cached;

		if (cached == null) {
		    result = getImage(mImageDirectory, fileName);

		    if (result instanceof String) {
			    System.out.println("Error loading image <" + fileName + ">: " + result);
		    }
		    
		    // Failures are cached too. Later calls return null without retrying or logging until
		    // initialize clears the cache.
		    mImageCache.put(fileName, result);		        
		}
		
		Image image = null;
	
		try {
			// An error token fails the cast and gives null.
			image = (Image) result;
		}
		catch (ClassCastException ex) {
			// the cached value is an error token, not an image
		}

		return image;
	}	
	
	/**
	 * Get a scaled image loaded using this ImageLoader.  Typically this
	 *  would be done when a higher resolution raw image is available
	 *  and you want to scale it.  This allows you to derive properties
	 *  from the original image like its width/height ration in order
	 *  to render it in the proper size and shape. 
	 * 
	 * @param fileName  the name of the image resource without any type suffix.
	 * @return the scaled image
	 */
	public Image getScaledImage(String fileName, int maxWidth, int maxHeight) {
		Image image = getImage(fileName);
		
		return getScaledImage(image, maxWidth, maxHeight);
	}
	
	/**
	 * Scale an image according to the parameters -- 
	 *        If a non-square image has its width dimension constrained to 200,
	 *        then the height of the image will be half of that value, 100,
	 *        relative to its 2:1 ratio.
	 *        
	 *  If a non-square image has its height dimension constrained to 100,
	 *        then the width of the image will be twice that value, 200,
	 *        relative to its 1:2 ratio.        
	 *        
	 *  If the scaled image can't be completed, the original image is returned.
	 * 
	 * @param image the image to scale
	 * @param maxWidth the maximum width, in pixels, to scale to
	 * @param maxHeight the maximum height in pixels, to scale to
	 * 
	 * @return the scaled image
	 */
	public Image getScaledImage(Image image, int maxWidth, int maxHeight) {
		if (image == null) {
			return null;
		}

		int iconWidth = image.getWidth(mImageObserver);
		int iconHeight = image.getHeight(mImageObserver);

		double ratioWH = (double)iconWidth / iconHeight;

		// Fits by height unless that would exceed maxWidth. For example, 200x100 in 40x40 has a
		// ratio of 2 and a width of 80, which is over 40, so it scales to 40 wide and 20 high.
		// Smaller images are scaled up as well.
		int scaledWidth = (int)(maxHeight * ratioWH);
		Image scaledImage = image;

		if (scaledWidth <= maxWidth) {
			// A -1 dimension lets getScaledInstance keep the aspect ratio.
			scaledImage = scaledImage.getScaledInstance(-1, maxHeight, Image.SCALE_SMOOTH);
		}
		else {
			scaledImage = scaledImage.getScaledInstance(maxWidth, -1, Image.SCALE_SMOOTH);
		}

		try {
			MediaTracker tracker = new MediaTracker(mImageObserver);
			tracker.addImage(scaledImage, 0);
			tracker.waitForAll(LOAD_TIMEOUT_MS); //should already be loaded, but 
			                                     //just in case

			if ((tracker.statusID(0, false) & MediaTracker.COMPLETE) != 0) {
				return scaledImage;
			}
			else {
				SchedulingClient.printMessage("ImageLoader: unable to scaled image to " + maxWidth + "x" + maxHeight);	
				return image;
			}
		}
		catch (InterruptedException err) {
			// An interrupt returns null, while an incomplete scale returns the original image.
			return null;
		}
	}
	
	/**
	 * Create a scaled affine transform for an image according 
	 * to the parameters -- 
	 *        If a non-square image has its width dimension constrained to 200,
	 *        then the height of the image will be half of that value, 100,
	 *        relative to its 2:1 ratio.
	 *        
	 *  If a non-square image has its height dimension constrained to 100,
	 *        then the width of the image will be twice that value, 200,
	 *        relative to its 1:2 ratio.        
	 *        
	 *  If the image fits within the maximum size, then a transform
	 *  is calculated to represent "no scaling".
	 * 
	 * @param image the image to scale
	 * @param maxWidth the maximum width, in pixels, to scale to
	 * @param maxHeight the maximum height in pixels, to scale to
	 * 
	 * @return the scaling transform
	 */
	public AffineTransform createScaledAffineTransform(Image image, int maxWidth, int maxHeight) {
		if (image == null) {
			return null;
		}

		int imageWidth = image.getWidth(mImageObserver);
		int imageHeight = image.getHeight(mImageObserver);
		
		// Unlike getScaledImage, this never enlarges an image that already fits.
		if (imageWidth <= maxWidth && imageHeight <= maxHeight) {
			return AffineTransform.getScaleInstance(1.0, 1.0);
		}

		double ratio = (double)imageWidth / imageHeight;
		// For example, 300x150 in 100x100 has a ratio of 2 and a height scale of 100/150. That
		// gives a width of 200, which is over 100, so the width bound is used: a height of 50 and
		// a scale of 1/3, for 100x50.
		double scaleFactor = (double)maxHeight / imageHeight;
		int scaledWidth = (int)(maxHeight * ratio);

		if (scaledWidth > maxWidth) {
			//we would be going a little beyond our bounding width, so instead
			//we base our sizing on the width instead
			int scaledHeightTrial = (int)(maxWidth / ratio);
			int maxWidthTrial = maxWidth;
			
			// Narrows the trial width one pixel at a time until the truncated height fits within
			// maxHeight.
			while (scaledHeightTrial > maxHeight) {
				maxWidthTrial--;
				scaledHeightTrial = (int)(maxWidthTrial / ratio);
			}

			scaleFactor = (double)scaledHeightTrial / imageHeight;
		}

		return AffineTransform.getScaleInstance(scaleFactor, scaleFactor);
	}	
}
