/*
 * Shows a scanned image for review, with fields for the file name and title to store it under. The
 * image is wrapped in an ImageIcon inside a scroll pane. getScannedImage redraws that icon into a
 * fresh RGB BufferedImage, and getDocumentFileName adds the fixed ".jpg" extension shown beside
 * the name field. The user types only the base name.
 */
package com.dordenia.client.custom;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

class ExternalDocumentScanPanel
  extends JPanel
{
  private JTextField mDocFileNameField = new JTextField(40);
  private JTextField mTitleField = new JTextField(40);
  /**
   * Holds the scan passed to the constructor, and is the source that getScannedImage copies from.
   */
  private ImageIcon mImageIcon;
  
  ExternalDocumentScanPanel(BufferedImage scannedImage)
  {
    createLayout(scannedImage);
  }

  private void createLayout(BufferedImage scannedImage)
  {
    setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    add(Box.createVerticalGlue());

    mImageIcon = new ImageIcon(scannedImage);
    JPanel panel = new JPanel(new GridBagLayout());
    
    final int R = 0;
    final int H = 2;
    final int N = GridBagConstraints.NONE;
    
    JLabel titleLabel = new JLabel("Title:", SwingConstants.RIGHT);
    JLabel fileLabel = new JLabel("File Name:", SwingConstants.RIGHT);
    // Displays the extension that getDocumentFileName appends, so users know not to type it.
    JLabel fileExtLabel = new JLabel(".jpg", SwingConstants.LEFT);
    
    JLabel imageLabel = new JLabel("Scanned Image:", SwingConstants.RIGHT);
    JLabel imageContainer = new JLabel(mImageIcon);
    JScrollPane imagePane = new JScrollPane(
      imageContainer, 
      JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
      JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // The pane prefers 400x300 pixels. A larger scan, such as 1200x1600, is reached through the
    // scroll bars, which appear only as needed.
    imagePane.setPreferredSize(new Dimension(400, 300));

    GridBag.add(panel, fileLabel, 1, 1, 1, 1, 0, GridBagConstraints.NORTHEAST, 
      0, 0, new Insets(10, 10, 0, 0));
    GridBag.add(panel, mDocFileNameField, 2, 1, 3, 1, 2, 
      GridBagConstraints.NORTHWEST, 1, 0, new Insets(10, 20, 0, 0));
    GridBag.add(panel, fileExtLabel, 5, 1, 1, 1, 0, 
      GridBagConstraints.NORTHWEST, 1, 0, new Insets(10, 2, 0, 0));

    GridBag.add(panel, titleLabel, 1, 2, 1, 1, 0, GridBagConstraints.NORTHEAST, 
      0, 0, new Insets(10, 10, 0, 0));
    GridBag.add(panel, mTitleField, 2, 2, 3, 1, 2, 
      GridBagConstraints.NORTHWEST, 1, 0, new Insets(10, 20, 0, 0));
    // The empty label fills the column beside the title field that the ".jpg" label fills in the
    // row above.
    GridBag.add(panel, new JLabel(""), 5, 2, 1, 1, 0, 
      GridBagConstraints.NORTHWEST, 1, 0, new Insets(10, 2, 0, 0));
    
    GridBag.add(panel, imageLabel, 1, 3, 1, 1, 0, 
      GridBagConstraints.NORTHEAST, 0, 0, new Insets(10, 10, 0, 0));
    GridBag.add(panel, imagePane, 2, 3, 0, 0, 1, 
      GridBagConstraints.NORTHWEST, 1, 1, new Insets(10, 20, 0, 20));

    add(panel);
  }
  
  String getDocumentFileName()
  {
    // Whatever is typed gets ".jpg" added: "invoice" gives "invoice.jpg", an empty field gives
    // ".jpg", and "scan.jpg" gives "scan.jpg.jpg".
    return mDocFileNameField.getText() + ".jpg";
  }
  
  String getTitle()
  {
    return mTitleField.getText();
  }
  
  public BufferedImage getScannedImage()
  {
    Image image = mImageIcon.getImage();
    // The copy matches the icon image's width and height in TYPE_INT_RGB, so any alpha channel is
    // dropped. An 800x600 scan returns a new 800x600 RGB image.
    BufferedImage bufImage = new BufferedImage(
      image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);

    Graphics g = bufImage.createGraphics();

    g.drawImage( image, 0, 0, null );
    // The graphics context is released once the single draw is done.
    g.dispose();
    
    return bufImage;
  }
}
