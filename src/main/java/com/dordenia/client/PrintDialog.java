/*
 * Shows a JasperPrint preview in a PrintPanel and takes over its print button. The constructor
 * removes the button's existing listeners and installs one that forwards each click, with this
 * dialog as the source, to every listener added through addPrintAction. Listeners are run in the
 * order they were added.
 */
package com.dordenia.client;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JDialog;

import net.sf.jasperreports.engine.JasperPrint;

public class PrintDialog extends JDialog {
	private boolean mSuccessfullyPrinted = false;
	private PrintPanel mPrintPanel;
	private ArrayList mPrintActionListeners = new ArrayList();
	
	public PrintDialog(Frame parent, final JasperPrint jasperPrint) {
		super(parent, "Preview");
				
		mPrintPanel = new PrintPanel(jasperPrint);
		
		setContentPane(mPrintPanel);
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		// The width is 1.4 times the report page width, capped at the screen width; a 612-wide
		// page gives 856.8, cast to 856. The height is the screen height less 30.
		double previewWidth = jasperPrint.getPageWidth() * 1.4;
		previewWidth = previewWidth > screenSize.getWidth() ? screenSize.getWidth() : previewWidth; 
		
		double previewHeight = screenSize.getHeight() - 30;		
		setSize((int)previewWidth, (int)previewHeight);
		
		ActionListener[] actionListeners = mPrintPanel.getPrintButton().getActionListeners();
		
		for (int i = 0; i < actionListeners.length; i++) {
			mPrintPanel.getPrintButton().removeActionListener(actionListeners[i]);
		}
		
		// The forwarding listener iterates this same list at click time, so actions added after
		// construction still run.
		final ArrayList printActionListeners = mPrintActionListeners;
		
		mPrintPanel.getPrintButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Iterator it = printActionListeners.iterator();
				
				while (it.hasNext()) {
					((ActionListener)it.next()).actionPerformed(new ActionEvent(PrintDialog.this, ActionEvent.ACTION_PERFORMED, "")); 
				}
			}
		});
	}
	
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		
		// Focus is requested only after super.setVisible, once the dialog is showing.
		if (visible) {
			//give print dialogs that are shown a default focus
			((PrintPanel)getContentPane()).getPrintButton().requestFocus();
		}
	}

	public boolean isSuccessfullyPrinted() {
		return mSuccessfullyPrinted;
	}

	public void addPrintAction(ActionListener printActionListener) {
		mPrintActionListeners.add(printActionListener);
	}
	
}
