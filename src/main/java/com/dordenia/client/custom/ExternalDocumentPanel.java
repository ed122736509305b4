/*
 * Builds the form for attaching an external file as a document: a file name field with a Browse
 * button, a title field, and an outstanding-notice check box. The Browse button's listener fills
 * the name field and records the chosen directory in mLastDirectory. The caller then reads the
 * name, title, directory and tags through the package-level getters. When an existing document key
 * is given, its title and file name are filled in. The check box and directory are left at their
 * defaults.
 */
package com.dordenia.client.custom;

import com.dordenia.client.ButtonManager;
import com.dordenia.remote.util.ExternalDocument;
import com.dordenia.remote.util.ExternalDocumentExtendedDBKey;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

class ExternalDocumentPanel
  extends JPanel
{
  private static final long serialVersionUID = 1L;

  /**
   * Holds only the bare file name, never a path. The directory is kept separately in
   * mLastDirectory.
   */
  JTextField mExternalFileNameField = new JTextField(20);
  JTextField mTitleField = new JTextField(20);  
  /**
   * Stays null until the user approves a file in the chooser. Prefilling from a key or typing a
   * name by hand leaves it null.
   */
  File mLastDirectory = null;
  private JButton mBrowseButton = ButtonManager.createButton("Browse");
  private JCheckBox mOutstandingNoticeCheckBox = new JCheckBox(
    "This is an Outstanding Account Notice");

  ExternalDocumentPanel(File defaultDirectory)
  {
    this(defaultDirectory, null);
  }
  
  ExternalDocumentPanel(File defaultDirectory, ExternalDocumentExtendedDBKey key)
  {
    // The layout is built before the key values are applied, so the text fields already exist when
    // setText runs.
    createLayout(defaultDirectory);
    
    // If there is information to display in the panel then pre-set the values
    if(key != null)
    {
      mTitleField.setText(key.getName());
      mExternalFileNameField.setText(key.getExternalFileName());
    }
  }

  private void createLayout(final File defaultDirectory)
  {
    setOpaque(false);
    setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    // The glue sits above the form in the vertical box, which pushes the fields toward the bottom
    // of the free space.
    add(Box.createVerticalGlue());
    
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);
    
    JLabel titleLabel = new JLabel("Title:", SwingConstants.RIGHT);
    JLabel fileLabel = new JLabel("File:", SwingConstants.RIGHT);
    
    // Rows are added in order: file label, name field and Browse button, then title label and
    // field. The check box comes last and spans under both columns.
    GridBag.add(panel, fileLabel, 1, 1, 1, 1, 0, GridBagConstraints.NORTHEAST, 
      new Insets(10, 10, 0, 0));
    GridBag.add(panel, mExternalFileNameField, 2, 1, 1, 1, 0, 
      GridBagConstraints.NORTHWEST, new Insets(10, 20, 0, 0));
    GridBag.add(panel, mBrowseButton, 3, 1, 1, 1, 0, GridBagConstraints.NORTHEAST, 
      new Insets(10, 10, 0, 0));
    
    GridBag.add(panel, titleLabel, 1, 2, 1, 1, 0, GridBagConstraints.NORTHEAST, 
      new Insets(10, 10, 0, 0));
    GridBag.add(panel, mTitleField, 2, 2, 1, 1, 0, 
      GridBagConstraints.NORTHWEST, new Insets(10, 20, 0, 20));
    
    GridBag.add(panel, mOutstandingNoticeCheckBox, 1, 3, 2, 1, 0, 
      GridBagConstraints.NORTHWEST, new Insets(10, 10, 0, 20));
    
    add(panel);
    
    // Setup button action to display the file chooser
    // This allows users to browse for target file
    mBrowseButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        // The chooser always opens at defaultDirectory, not at mLastDirectory, so each browse
        // starts from the same place.
        JFileChooser chooser = new JFileChooser(defaultDirectory);
        int result = chooser.showDialog(ExternalDocumentPanel.this, "Select");
        // Cancel or closing the dialog leaves both the name field and mLastDirectory unchanged.
        if (result != JFileChooser.APPROVE_OPTION)
        {
          return;
        }
        
        // The directory is stored before the null check on the selected file. An approved dialog
        // with no file still updates it.
        mLastDirectory = chooser.getCurrentDirectory();
        File file = chooser.getSelectedFile();
        
        if (file != null)
        {
          String fileName = file.getName();
          mExternalFileNameField.setText(fileName);
        }         
      }
    });
  }
  
  String getExternalFileName()
  {
    return mExternalFileNameField.getText();
  }
  
  String getTitle()
  {
    return mTitleField.getText();
  }

  /**
   * Callers combine this with getExternalFileName to find the file. A null result means no file
   * was ever picked through Browse.
   */
  File getExternalFileDirectory()
  {
    return mLastDirectory;
  }

  /**
   * If user checks the check box indicating the document is an outstanding 
   * notice this method will return the reserved tag.
   */
  String[] getTags()
  {
    // An unchecked box gives null, not an empty array, so callers must check for null before
    // iterating.
    if (mOutstandingNoticeCheckBox.isSelected())
    {
      return new String[] {ExternalDocument.TAG_OUTSTANDING_NOTICE};
    }
    else
    {
      return null;
    }
  }  
}
