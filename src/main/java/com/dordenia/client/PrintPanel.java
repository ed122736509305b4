package com.dordenia.client;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JRViewer;

/**
 * Performs the printing functionality of application.
 * 
 */
public class PrintPanel extends JRViewer {

	/**
	 * Creates the viewer and lets the enter key trigger the print button.
	 * 
	 * @param jrPrint
	 *            the report to show
	 */
	public PrintPanel(JasperPrint jrPrint) {
		super(jrPrint);
		final JButton printButton = btnPrint;

		// Enter on the focused print button fires every action listener with the button as source,
		// just as a click would. Other keys are ignored.
		btnPrint.addKeyListener(new KeyListener() {
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() != KeyEvent.VK_ENTER) {
					return;
				}
				ActionListener[] als = printButton.getActionListeners();
				for (int i = 0; i < als.length; i++) {
					als[i].actionPerformed(new ActionEvent(printButton,
							ActionEvent.ACTION_PERFORMED, "enter key"));
				}
			}

			public void keyPressed(KeyEvent e) {
			}

			public void keyTyped(KeyEvent e) {
			}
		});
	}

	/**
	 * sets the different zoom levels to be supported and the the default zoom
	 * level based on the screen size of the machine.
	 * 
	 */
	protected void setZooms() {
		// defaultZoomIndex indexes this array: 2 gives 100%, and 1 gives 75% on screens 800 pixels
		// wide or less.
		super.zooms = new int[] { 50, 75, 100, 125, 150, 175, 200, 250, 300 };

		// setting the default zoom
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		if (screen.width > 800) {
			super.defaultZoomIndex = 2; // 100%
		} else {
			super.defaultZoomIndex = 1;
		}
	}

	/**
	 * returns the selected zoom.
	 */
	protected int getZoomValue() {
		// Relies on the zoom combo's entries lining up one-to-one, in order, with zooms.
		return super.zooms[super.cmbZoom.getSelectedIndex()];
	}

	JButton getPrintButton() {
		return super.btnPrint;
	}

}
