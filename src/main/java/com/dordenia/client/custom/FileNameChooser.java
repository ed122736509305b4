/*
 * Asks the user for an output file through a save dialog and asks before an existing file is
 * overwritten. The folder of the last accepted file becomes the start of the next call. The
 * starting folder is the platform's default directory unless the caller sets another, and a
 * suggested file can be preset.
 */
package com.dordenia.client.custom;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileSystemView;

public class FileNameChooser {
	private File mDefaultDirectory;
	private File mDefaultFile;
	private JComponent mParent;

	public FileNameChooser(JComponent parent) {
		mParent = parent;
		mDefaultDirectory = FileSystemView.getFileSystemView().getDefaultDirectory();
	}
	public void setDefaultDirectory(File dir) {
		mDefaultDirectory = dir;
	}
	public void setDefaultFile(File file) {
		mDefaultFile = file;
	}

	public File chooseFileNameForOutput() {
		File saveFile = null;
		// Answering "No" to the overwrite question shows the chooser again
		int confirmResult = JOptionPane.NO_OPTION;
		// YES ends the loop: cancelling the chooser leaves saveFile null, so null is returned;
		// "Yes" to the overwrite question returns the file, and "Cancel" or closing that question
		// returns null.
		while(confirmResult == JOptionPane.NO_OPTION) {
			confirmResult = JOptionPane.YES_OPTION;
			saveFile = null;

			JFileChooser chooser = new JFileChooser();
			chooser.setCurrentDirectory(mDefaultDirectory);
			chooser.setSelectedFile(mDefaultFile);
			int chooserResult = chooser.showSaveDialog(mParent);
			if(chooserResult == JFileChooser.APPROVE_OPTION) {
				saveFile = chooser.getSelectedFile();
				// An approved dialog without a file starts another round.
				if(saveFile == null) {
					confirmResult = JOptionPane.NO_OPTION;
					continue;
				}
				if(saveFile.exists()) {
					confirmResult = JOptionPane.showConfirmDialog(
							mParent,
							"file exists, overwrite?",
							"Confirm File Overwrite",
							JOptionPane.YES_NO_CANCEL_OPTION,
							JOptionPane.WARNING_MESSAGE);
					if(confirmResult == JOptionPane.CANCEL_OPTION || confirmResult == JOptionPane.CLOSED_OPTION) {
						saveFile = null;
					}
				}
			}
		}

		if(saveFile != null) {
			mDefaultDirectory = saveFile.getParentFile();
		}
		return saveFile;
	}
}
