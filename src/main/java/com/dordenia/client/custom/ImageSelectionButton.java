/*
 * A button that lets the user pick a JPEG or GIF file and shows it, scaled, as its icon. Clicking
 * opens a file chooser; an approved file is read fully into memory, checked against a byte limit
 * and passed to setImageBytes. That method keeps the raw bytes and the displayed icon together.
 * Disabling the button clears both, and direct setIcon calls are refused so the icon always comes
 * from those bytes.
 */
package com.dordenia.client.custom;

import com.dordenia.client.ImageLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.NumberFormat;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class ImageSelectionButton extends JButton {
	
	private Dimension mButtonSize;
	private static final long serialVersionUID = 1L;
	/**
	 * Set to the chooser's current directory after each approved selection.
	 */
	File mLastChooserDirectory = null;
	/**
	 * Raw bytes of the shown image, or null when there is none; returned unscaled by
	 * getImageBytes.
	 */
	byte[] mImageBytes = null;

	/**
	 * iconSize serves as maximum size, preferred size and the basis for icon scaling; maxImageSize
	 * is a byte count.
	 */
	public ImageSelectionButton(Dimension iconSize, File initialChooserDirectory, final int maxImageSize) {
		super();
		setMaximumSize(iconSize);
		setPreferredSize(iconSize);
		mButtonSize = iconSize;
		addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						JFileChooser chooser = new JFileChooser(initialChooserDirectory);
						FileFilter filter = new FileFilter () {
							public boolean accept(File f) {
								String name = f.getName();
								name = name.toLowerCase();
								// Extension match is case-insensitive; directories pass so the
								// user can browse into them.
								if ( name.endsWith(".jpg") || name.endsWith(".gif") || f.isDirectory() )
									return true;
								else
									return false;
							}
							public String getDescription() {
								return "JPeg & GIF Files";
							}
						};
						chooser.addChoosableFileFilter(filter);
						chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
						int result = chooser.showDialog(ImageSelectionButton.this, "Select");
						if ( result == JFileChooser.APPROVE_OPTION ) {
							mLastChooserDirectory = chooser.getCurrentDirectory();
							File file = chooser.getSelectedFile();
							// Approving a directory or nothing clears the current image.
							if (file == null || file.isDirectory() ) {
								setImageBytes(null);
							} else if ( file.exists() ) {
								try {
									FileInputStream fis = new FileInputStream(file);
									BufferedInputStream bis = new BufferedInputStream(fis);
									// available() only sizes the initial buffer; the loop reads
									// until -1, so the whole file is copied.
									ByteArrayOutputStream baos = new ByteArrayOutputStream(fis.available());
									byte[] buffer = new byte[10000];
									int count = 0;
									while ((count = bis.read(buffer)) != -1) {
										baos.write(buffer, 0, count);
									}
									baos.close();
									fis.close();
									// With maxImageSize 50000 a 60000-byte file shows "image
									// larger than 50,000" in the default locale's format.
									if ( baos.size() > maxImageSize ) { 
										String maxNum = NumberFormat.getInstance().format(maxImageSize);
										ExceptionHandler.showMessage(ImageSelectionButton.this, "image larger than " + maxNum);
										// Returning here leaves the previous image and bytes
										// unchanged.
										return;
									}
									setImageBytes(baos.toByteArray());
								} catch (IOException ee) {
									setImageBytes(null);
									ExceptionHandler.showMessage(ImageSelectionButton.this, ee, "loading image");
								}
							} else {
								setImageBytes(null);
								ExceptionHandler.showMessage(ImageSelectionButton.this, "file not found: " + file.getAbsolutePath());
							}
						}
					}
				}
				);
		// Goes through the override below, so a new button starts with a white background.
		setEnabled(true);
	}
	
	@Override
	public void setEnabled(boolean isEnabled) {
		super.setEnabled( isEnabled );
		if ( isEnabled ) {
			setBackground(Color.WHITE);
		} else {
			setBackground(Color.LIGHT_GRAY);
			// Disabling also discards any selected image.
			setImageBytes(null);
		}
	}

	@Override
	public void setIcon(Icon icon) {
		// Icons must come from setImageBytes, which calls super.setIcon directly.
		throw new RuntimeException("not implemented");
	}
	
	public void setImageBytes(byte[] imageBytes) {
		if (imageBytes == null || imageBytes.length == 0) {
			super.setIcon(null);
		} else {
			ImageIcon anyIcon = new ImageIcon(imageBytes);
			// Scaled 10 pixels smaller than the button in each direction, e.g. a 100x80 button
			// shows a 90x70 image.
			anyIcon = new ImageIcon(ImageLoader.getImageLoader().getScaledImage(anyIcon.getImage(), mButtonSize.width - 10, mButtonSize.height - 10));
			super.setIcon(anyIcon);
		}
		// Stored as given, so an empty array is kept even though no icon is shown.
		mImageBytes = imageBytes;
	}
	
	public byte[] getImageBytes() {
		return mImageBytes;
	}
}
