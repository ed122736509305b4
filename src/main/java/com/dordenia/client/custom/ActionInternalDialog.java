/*
 * Base for modal-style dialogs shown as internal frames on a desktop pane. The constructor places
 * the frame in a free layer, and setContent wraps a caller's panel in a gradient panel with a
 * centered row of buttons. OK, Cancel and the Enter key all route through actionPerformed.
 * Subclasses supply invokeAction and isSuccessful, and the dialog closes after a successful action
 * or a cancel. setVisibleModal blocks a non-event thread on a shared lock object until dispose
 * releases it.
 */
package com.dordenia.client.custom;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.ButtonManager;
import com.dordenia.client.ClientUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public abstract class ActionInternalDialog extends JInternalFrame implements ActionListener
{
	private static final long serialVersionUID = 1L;
	
	protected abstract void invokeAction ();
	public abstract boolean isSuccessful ();
	
	/**
	 * Default buttons used by the one- and two-argument setContent overloads; the four-argument
	 * form replaces them with the caller's buttons.
	 */
	JButton mOkButton = ButtonManager.createButton("OK");
	JButton mCancelButton = ButtonManager.createButton("Cancel");
	private JButton[] mOtherButtons = new JButton[0];
	
	private boolean mUserCancel = false;
	/**
	 * When false, the Cancel button is neither added to the row nor listened to, so only OK and
	 * Enter reach actionPerformed.
	 */
	private boolean mDisplayCancelButton = true;
	
	/**
	 * Registers this dialog as listener on the buttons, replaces the content pane, turns Enter
	 * handling on and packs. The size used by setLocationToDesktopCenter is only meaningful after
	 * this.
	 */
	public void setContent(JPanel panel, JButton okButton, JButton cancelButton, JButton[] otherButtons)
	{
		mOkButton = okButton;
		mCancelButton = cancelButton;
		mOtherButtons = otherButtons;
		
		mOkButton.addActionListener(this);
		if (mDisplayCancelButton)
			mCancelButton.addActionListener(this);
		
		GradientPanel wrapPanel = new GradientPanel(mGradientColorLt, mGradientColorDk);
		wrapPanel.add(panel, BorderLayout.CENTER);
		// The inner panel is made transparent so that the gradient behind it shows through.
		ClientUtilities.setTransparent(panel);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
		BoxLayout layout = new BoxLayout(buttonPanel, BoxLayout.X_AXIS);
		buttonPanel.setLayout(layout);
		buttonPanel.setOpaque(false);
		wrapPanel.add(buttonPanel, BorderLayout.SOUTH);

		// Glue at both ends centers the row, and 20-pixel struts separate each button and pad the
		// edges.
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(Box.createHorizontalStrut(20));                          // left margin
		
		buttonPanel.add(mOkButton);
		buttonPanel.add(Box.createHorizontalStrut(20));
		if (mDisplayCancelButton)
			buttonPanel.add(mCancelButton);
		// A null array, as passed by setContent(panel), simply adds no extra buttons.
		if (mOtherButtons != null)
		{
			for (int i = 0; i < mOtherButtons.length; i++)
			{
				buttonPanel.add(Box.createHorizontalStrut(20));
				buttonPanel.add(mOtherButtons[i]);
			}
		}
		
		buttonPanel.add(Box.createHorizontalStrut(20));
		buttonPanel.add(Box.createHorizontalGlue());
		
		// pass focus on to the content panel
		wrapPanel.addFocusListener( new FocusListener()
		{
            @Override
            public void focusGained(FocusEvent e)
            {
            	panel.requestFocus();
            }

            @Override
            public void focusLost(FocusEvent e)
            {
            }
		});
		super.setContentPane(wrapPanel);

		setEnterKeyActive(true);
		
		pack();
	}
	
	private static final String ENTER_KEY_ACTION_NAME = "enter key processing action";
	/**
	 * Binds Enter, for any focused descendant of the content pane, to an action that forwards to
	 * actionPerformed. The event source is then the content pane, which actionPerformed treats
	 * like OK. The current binding is checked first, so repeated calls neither re-register it nor
	 * remove a binding that is not this one.
	 */
	public void setEnterKeyActive( boolean activate )
    {
		// The cast requires the content pane to be a JPanel.
		JPanel contentPane = (JPanel) getContentPane();
		
        //store action key 
        Object binding = ENTER_KEY_ACTION_NAME; 
    
        // lookup key 
        InputMap inputMap = contentPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT); 
        boolean active = (inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0)) == binding);
        
        if (activate)
        {
        	if (!active)
        	{
				//create action 
	            ActionMap actionMap = contentPane.getActionMap(); 
	            // The forwarding action is created once per action map and reused when Enter is
	            // reactivated.
	            Action disableAction = actionMap.get(binding); 
	            if (disableAction == null) 
	            { 
	                disableAction = new AbstractAction(ENTER_KEY_ACTION_NAME)
	                { 
						@Override
						public void actionPerformed(ActionEvent e)
						{
							ActionInternalDialog.this.actionPerformed( e );
						}
	               	}; 
	   	            actionMap.put(binding, disableAction); 
	            } 
        		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0), binding);
        	}
        }
        else if (active )
        {
        	inputMap.remove(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0));
        }
    }
	
	public void setContent(JPanel panel)
	{
		setContent(panel, mOkButton, mCancelButton, null);
	}
	
	public void setContent(JPanel panel, JButton[] otherButtons)
	{
		setContent(panel, mOkButton, mCancelButton, otherButtons);
	}
	
	/**
	 * Requires the dialog to be sized first. For example, a 300x200 dialog on an 800x600 desktop
	 * lands at (250, 200), and a dialog larger than the desktop gets a negative offset.
	 */
	public void setLocationToDesktopCenter()
	{
		Dimension desktopSize = getDesktopPane().getSize();
		Dimension size = this.getSize();
		
		int x = (desktopSize.width - size.width) / 2;
		int y = (desktopSize.height - size.height) / 2;
		
		this.setLocation(x, y);
	}
	
	/**
	 * These initial values are overwritten by the five-argument constructor, which every other
	 * constructor reaches.
	 */
	private Color mGradientColorLt = ApplicationManager.getLnfDefaults().hiBackground();
	private Color mGradientColorDk = ApplicationManager.getLnfDefaults().lowBackground();
	
	protected ActionInternalDialog(String title, JDesktopPane desktop, boolean displayCancelButton, Color gradientColorLt, Color gradientColorDk)
	{
		super(title, true, true);
		mDisplayCancelButton = displayCancelButton;
		mGradientColorLt = gradientColorLt;
		mGradientColorDk = gradientColorDk;
		
		// use the lowest free layer from 2 up to 10
		int i;
		// Layers 2 to 9 are probed; if all are occupied, the loop ends with i at 10 and that layer
		// is used.
		for (i = 2; i < 10; i++)
		{
			if (desktop.getComponentCountInLayer(i) == 0)
			{
				break;
			}
		}
		
		desktop.add(this, new Integer(i));		
	}
	
	protected ActionInternalDialog(String title, JDesktopPane desktop, boolean displayCancelButton)
	{
		this(title, desktop, displayCancelButton, ApplicationManager.getLnfDefaults().hiBackground(), ApplicationManager.getLnfDefaults().lowBackground());
	}
	
	protected ActionInternalDialog(String title, JDesktopPane desktop)
	{
		this(title, desktop, true);
	}
	
	protected ActionInternalDialog(String title, JDesktopPane desktop, Color gradientColorLt, Color gradientColorDk)
	{
		this(title, desktop, true, gradientColorLt, gradientColorDk);
	}

	public void actionPerformed(ActionEvent e)
	{
		// For OK or Enter, the subclass action runs, and the dialog closes only if it reports
		// success; otherwise it stays open.
		if ((e.getSource() == mOkButton) || (e.getSource() instanceof JPanel)) // e.getSource() is a JPanel when the enter key is pressed
		{
			invokeAction();
			
			if (isSuccessful())
			{
				this.dispose();
			}
		}
		else if (e.getSource() == mCancelButton)
		{
			// Set before dispose so that a caller woken in setVisibleModal can read it through
			// isUserCancel.
			mUserCancel = true;
			this.dispose();
		}
	}
	
	public boolean isUserCancel ()
	{
		return mUserCancel;
	}
	
	// Shows the dialog and blocks until it is disposed.
	// Must not be called on the event dispatch thread.
	private Integer mSynchObject = new Integer(0);
	/**
	 * Blocking the event thread here would stop the button and key events that lead to dispose, so
	 * the wakeup could never come. If the dialog is already visible, the method returns without
	 * waiting.
	 */
	public void setVisibleModal ()
	{
		if (SwingUtilities.isEventDispatchThread())
			throw new RuntimeException("ActionInternalDialog.setVisibleModal called with AWT thread");
		
		if (!isVisible())
		{
			super.setVisible(true);
			
			synchronized (mSynchObject)
			{
				try {
					mSynchObject.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Wakes every thread waiting in setVisibleModal after the frame is disposed, whether by OK,
	 * Cancel or any other dispose call.
	 */
	public void dispose ()
	{
		super.dispose();
		
		synchronized (mSynchObject)
		{
			mSynchObject.notifyAll();
		}
	}
	
	public void enableOKButton(boolean b){
		mOkButton.setEnabled(b);
		updateUI();
	}
}
