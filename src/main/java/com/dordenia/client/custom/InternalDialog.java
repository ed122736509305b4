package com.dordenia.client.custom;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.ClientUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Internal frame that adds itself to the desktop when constructed and can block a non-Swing caller
 * until it is disposed.
 */
public abstract class InternalDialog extends JInternalFrame {
	
	private static final long serialVersionUID = 1L;

	private Integer mSynchObject = new Integer(0);
	
	private Color mGradientColorLt = ApplicationManager.getLnfDefaults().hiBackground();
	
	private Color mGradientColorDk = ApplicationManager.getLnfDefaults().lowBackground();
	
	protected InternalDialog(String title, JDesktopPane desktop) {
		this(title, desktop, ApplicationManager.getLnfDefaults().hiBackground(), 
				ApplicationManager.getLnfDefaults().lowBackground());	
	}

	protected InternalDialog(String title, JDesktopPane desktop, Color gradientColorLt, Color gradientColorDk) {
		super(title, true, true);
		mGradientColorLt = gradientColorLt;
		mGradientColorDk = gradientColorDk;

		// use the first empty layer between 2 and 9, or layer 10 if all are occupied
		int layer = 2; 
		for (; layer < 10; layer++) {
			if (desktop.getComponentCountInLayer(layer) == 0)
				break;
		}
		// The frame joins the desktop here, so getDesktopPane() is already set before any other
		// method runs.
		desktop.add(this, new Integer(layer));
	}
	
	public void setContent(final JPanel panel) {
		// The caller's panel is wrapped so the gradient fills the frame. The panel is made
		// transparent so the gradient shows through it.
		GradientPanel wrapPanel = new GradientPanel(mGradientColorLt, mGradientColorDk);
		wrapPanel.add(panel, BorderLayout.CENTER);
		
		ClientUtilities.setTransparent(panel);
		
		// Focus given to the wrapper is passed on to the caller's panel.
		wrapPanel.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent event) {
				panel.requestFocus();
			}

			public void focusLost(FocusEvent event) {
				
			}
			
		});
		
		super.setContentPane(wrapPanel);
		// Sizes the frame to its new content. Call setLocationToDesktopCenter after this, because
		// it uses the current size.
		pack();
	}

	/**
	 * Sets the frame location to the center of the desktop panel.
	 */
	public void setLocationToDesktopCenter() {
		// Example: desktop 800x600 and frame 300x200 give (250, 200). A frame larger than the
		// desktop gets a negative offset.
		Dimension desktopSize = getDesktopPane().getSize();
		Dimension size = getSize();
		int x = (desktopSize.width - size.width) / 2;
		int y = (desktopSize.height - size.height) / 2;
		setLocation(x, y);
	}

    /**
     * This sets the internal dialog to be visible ant waits for
     * it to be closed before returning control to the calling thread.
     * This method MUST be called only from non-swing threads or an 
     * exception will be thrown.
     */
	public void setVisibleModal() {
        if (SwingUtilities.isEventDispatchThread()) {
            throw new RuntimeException("ActionInternalDialog.setVisibleModal called with AWT thread");
        }
        // If the frame is already visible, this returns at once without waiting.
        if (!isVisible()) {
            super.setVisible(true);
            // Blocks until dispose() calls notifyAll on the same lock. An interrupt also ends the
            // wait, and the method then returns.
            synchronized (mSynchObject) {
                try {
                    mSynchObject.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
	}
	
	/**
	 * This overrides the JInternalFrame.dispose method to notify all
	 * thread waiting for this dialog to close.  This relieves the
	 * programmer from having to notify the threads of the close.
	 */
    public void dispose() {
        super.dispose();
        // Wakes every thread blocked in setVisibleModal.
        synchronized (mSynchObject) {
            mSynchObject.notifyAll();
        }
    }
		
}
