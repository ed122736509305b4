/*
 * A Swing window for compiling JRXML report sources into .jasper files with JasperCompileManager.
 * The open handler stores the chosen files in mFile and may default the output folder field to the
 * first file's folder. The compile handler reads both, compiles each file into that folder, moves
 * the progress bar and logs any failures to jrCompileLog.txt in the working directory. Reports
 * must be chosen before compiling, otherwise an error dialog is shown and nothing is compiled. All
 * work runs inside the button handlers, so the window cannot respond while a batch compiles.
 */
package com.dordenia.admin.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;

class JasperReportCompiler {

	JFrame mMainFrame;
	JFileChooser mFileChooser;
	JFileChooser mFolderChooser;
	/**
	 * Files from the last approved selection, or null when nothing has been chosen yet or the
	 * selection came back empty; the compile handler relies on this null check.
	 */
	File[] mFile;
	JTextArea mTextArea;
	JProgressBar mProgressBar;
	/**
	 * Holds the bar's original colour, captured on the first compile run, so a later run can undo
	 * the red set by an earlier run that failed.
	 */
	Color mDefaultProgressBarForeground = null;
	JTextField mOutputFolderTextField;

	private JasperReportCompiler() {
		
		mMainFrame = new JFrame();
		mMainFrame.setTitle("Jasper Report Compiler");
		mMainFrame.setSize(600, 400);
		// Closing the window ends the whole JVM, not just this frame.
		mMainFrame.addWindowListener(new WindowListener() {
			public void windowClosing(WindowEvent event) {
				System.exit(0);
			}

			public void windowClosed(WindowEvent e) {
			}

			public void windowDeiconified(WindowEvent e) {
			}

			public void windowDeactivated(WindowEvent e) {
			}

			public void windowOpened(WindowEvent e) {
			}

			public void windowIconified(WindowEvent e) {
			}

			public void windowActivated(WindowEvent e) {
			}
		});

		JButton openButton = new JButton("Choose Report(s)");
		JButton saveButton = new JButton("Compile To");
		JButton exitButton = new JButton("Exit");
		JButton browseButton = new JButton("Browse");

		mOutputFolderTextField = new JTextField(30);
		mOutputFolderTextField.setMaximumSize(new Dimension(30, 25));

		mProgressBar = new JProgressBar();
		mProgressBar.setVisible(true);

		mTextArea = new JTextArea(10, 20);
		mTextArea.setEditable(false);

		JScrollPane scrollPane = new JScrollPane(mTextArea);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		mMainFrame.setLayout(new BorderLayout());

		JPanel northPanel = new JPanel();
		northPanel.setLayout(new FlowLayout());
		northPanel.add(openButton);
		northPanel.add(scrollPane);
		mMainFrame.add(northPanel, BorderLayout.NORTH);

		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));

		centerPanel.add(Box.createVerticalStrut(30));

		JPanel firstRowPanel = new JPanel();
		firstRowPanel.setLayout(new BoxLayout(firstRowPanel, BoxLayout.X_AXIS));

		firstRowPanel.add(Box.createHorizontalGlue());
		firstRowPanel.add(saveButton);
		firstRowPanel.add(Box.createHorizontalStrut(10));
		firstRowPanel.add(mOutputFolderTextField);
		firstRowPanel.add(Box.createHorizontalStrut(10));
		firstRowPanel.add(browseButton);
		firstRowPanel.add(Box.createHorizontalGlue());
		centerPanel.add(firstRowPanel);

		centerPanel.add(Box.createVerticalStrut(30));

		JPanel secondRowPanel = new JPanel();
		secondRowPanel.setLayout(new BoxLayout(secondRowPanel, BoxLayout.X_AXIS));
		secondRowPanel.add(Box.createHorizontalGlue());
		secondRowPanel.add(mProgressBar);
		secondRowPanel.add(Box.createHorizontalGlue());
		centerPanel.add(secondRowPanel);

		centerPanel.add(Box.createVerticalStrut(30));

		JPanel thirdRowPanel = new JPanel();
		thirdRowPanel.setLayout(new BoxLayout(thirdRowPanel, BoxLayout.X_AXIS));
		thirdRowPanel.add(Box.createHorizontalGlue());
		thirdRowPanel.add(exitButton);
		thirdRowPanel.add(Box.createHorizontalGlue());
		centerPanel.add(thirdRowPanel);

		mMainFrame.add(centerPanel, BorderLayout.CENTER);

		mFileChooser = new JFileChooser();
		mFolderChooser = new JFileChooser();
		// The second chooser is limited to directories so that Browse can only return a folder.
		mFolderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		browseButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				int returnVal = mFolderChooser.showOpenDialog(mMainFrame);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File folder = mFolderChooser.getSelectedFile();
					mOutputFolderTextField.setText(folder.toString());
				}
			}
		});

		openButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				// The list is cleared before the dialog opens, so a cancelled dialog leaves the
				// text area empty while mFile still holds the earlier selection.
				mTextArea.setText("");
				FileFilter jrxml = new JRXMLFilter();
				mFileChooser.setFileFilter(jrxml);
				mFileChooser.setMultiSelectionEnabled(true);
				int returnVal = mFileChooser.showOpenDialog(mMainFrame);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					mFile = mFileChooser.getSelectedFiles();
					// An empty selection is turned into null so the compile handler treats it the
					// same as no selection.
					if (mFile == null || mFile.length == 0) {
						mFile = null;
						mTextArea.setText("");
					} else {
						for (int j = 0; j < mFile.length; j++) {
							mTextArea.append(mFile[j].getName() + "\n");
						}

						// default the output folder to the folder of the first report
						if (mOutputFolderTextField.getText().trim().length() == 0) {
							File folder = new File(mFile[0].getParent());
							mOutputFolderTextField.setText(folder.toString());
						}
					}
				}
			}
		});

		saveButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				// Every path out of this handler, including the early return for a failed log
				// file, puts the default cursor back.
				mMainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				boolean hasErrors = false;
				if (mFile == null) {
					JOptionPane.showMessageDialog(mMainFrame, "no report has been selected",
							"Error", JOptionPane.ERROR_MESSAGE);
				} else {
					// A null string removes the "Completed" text of an earlier run, so the bar
					// shows a percentage again while compiling.
					mProgressBar.setString(null);
					mProgressBar.setMinimum(0);
					// The bar counts files, so with 4 reports each finished file adds 25 percent.
					mProgressBar.setMaximum(mFile.length);
					mProgressBar.setValue(0);
					mProgressBar.setStringPainted(true);
					mProgressBar.setIndeterminate(false);
					if (mDefaultProgressBarForeground == null) {
						mDefaultProgressBarForeground = mProgressBar.getForeground();
					} else {
						mProgressBar.setForeground(mDefaultProgressBarForeground);
					}
					// The handler runs on the event thread, so queued repaints would wait until it
					// returns; painting directly shows progress while files compile.
					mMainFrame.paint(mMainFrame.getGraphics());

					PrintWriter logPW = null;
					try {
						// The log is opened without append, so each run replaces the previous
						// run's log.
						logPW = new PrintWriter(new FileWriter(new File("jrCompileLog.txt")));
					} catch (IOException err) {
						JOptionPane.showMessageDialog(mMainFrame, "unable to create log file: "
								+ err.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
						mMainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						return;
					}
					File folder = new File(mOutputFolderTextField.getText());
					// The path is taken from the field as typed, so it must name an existing
					// directory or nothing is compiled.
					if (folder.exists() && folder.isDirectory()) {
						for (int i = 0; i < mFile.length; i++) {
							System.out.println();
							System.out.println(mFile[i].getName());
							try {
								JasperCompileManager.compileReportToFile(mFile[i].toString(), folder.toString()+File.separator+getCompiledFileName(mFile[i]));
							} catch (JRException jre) {
								hasErrors = true;
								mProgressBar.setForeground(Color.RED);
								logPW.println();
								logPW.println(mFile[i].getName());
								jre.printStackTrace(logPW);
							}
							// Progress moves on whether or not the file compiled, so the bar
							// always reaches its maximum.
							mProgressBar.setValue(i + 1);
							mMainFrame.paint(mMainFrame.getGraphics());
						}
						if (hasErrors) {
							mProgressBar.setString("Completed with Errors");
						} else {
							mProgressBar.setString("Completed");
						}

						logPW.close();
					} else {
						// The log file has already been created, so it is closed here too, left
						// empty.
						logPW.close();
						JOptionPane.showMessageDialog(mMainFrame, "output folder not valid", "Error",
								JOptionPane.ERROR_MESSAGE);
					}
				}
				mMainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});

		exitButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				System.exit(0);
			}
		});

		mMainFrame.setVisible(true);
	}

	/**
	 * Replaces the text after the last dot with "jasper": "invoice.jrxml" gives "invoice.jasper"
	 * and "a.b.jrxml" gives "a.b.jasper"; a name with no dot, only a leading dot, or a trailing
	 * dot gives "".
	 */
	String getCompiledFileName(File f) {
		String s = f.getName();
		int i = s.lastIndexOf('.');

		if (i > 0 && i < s.length() - 1) {
			return s.substring(0, i + 1) + "jasper";
		}
		return "";
	}

	/**
	 * Lets the chooser show directories, so the user can move between folders, and files whose
	 * last extension is jrxml in any case, so "Report.JRXML" is listed too.
	 */
	class JRXMLFilter extends FileFilter {

		public boolean accept(File f) {
			if (f.isDirectory()) {
				return true;
			}

			String extension = getExtension(f);
			if (extension.equals("jrxml")) {
				return true;
			}

			return false;
		}

		// The description of this filter
		public String getDescription() {
			return "JRXML files";
		}

		/**
		 * Uses the same dot rule as getCompiledFileName, lowercased; "a.jrxml" gives "jrxml" and
		 * ".jrxml" gives "" because a leading dot is not treated as an extension.
		 */
		private String getExtension(File f) {
			String s = f.getName();
			int i = s.lastIndexOf('.');

			if (i > 0 && i < s.length() - 1) {
				return s.substring(i + 1).toLowerCase();
			}

			return "";
		}
	}

	/**
	 * The constructor builds the frame and makes it visible, so creating the object is enough to
	 * start the tool.
	 */
	public static void main(String args[]) {
		new JasperReportCompiler();
	}
}
