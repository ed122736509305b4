/*
 * Provides a base dialog whose subclasses supply content through setContentPane, which wraps it
 * over a gradient with an OK button, an optional Cancel button and any extra buttons below. The
 * constructors only record the parent, the buttons, whether Cancel shows and the gradient colours;
 * nothing is laid out until setContentPane runs, and that call also packs and places the dialog
 * relative to its parent. Pressing OK, or Enter inside a JPanel content pane, calls the subclass's
 * invokeAction and closes the dialog only when it returns true, while Cancel closes it at once.
 * After the dialog closes, callers read isSuccessful and isUserCancel to learn the outcome.
 */
package com.dordenia.client.custom;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.ButtonManager;
import com.dordenia.client.ClientUtilities;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * This style of dialog provides a standard OK / Cancel set of buttons below
 * its content on a gradient background.
 */
public abstract class ActionDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Created by the field initialiser for every instance; the array constructors replace both
	 * with their own first two entries, so these defaults are then not placed in the dialog.
	 */
	protected JButton mOkButton = ButtonManager.createButton("OK");
    protected JButton mCancelButton = ButtonManager.createButton("Cancel");
    /**
     * Every button placed in the button row; entries from index 2 on are extras added after a
     * spacer and get no listener from this class.
     */
    JButton[] mButtons = { mOkButton, mCancelButton };
    /**
     * Holds the last invokeAction result, so a false return leaves it false and the dialog open.
     */
    boolean mSuccessful = false;
    /**
     * Set only by the Cancel button; closing the window from its frame leaves both this and
     * mSuccessful false.
     */
    boolean mUserCancel = false;
    boolean mDisplayCancelButton = true;
    
    /**
     * Defaults from the look-and-feel; constructors taking colours overwrite both after these
     * initialisers have run.
     */
    Color mGradientColorLight = ApplicationManager.getLnfDefaults().hiBackground();
	Color mGradientColorDark = ApplicationManager.getLnfDefaults().lowBackground();

    // member variables supporting the information about how to handle this window.
    private Window mParent;

    
    /**
     * Create a new action dialog. Without a cancel button the OK button
     * is labelled "Close".
     * 
     * @param parent
     * @param title
     * @param modal
     * @param isDisplayCancel
     */
    protected ActionDialog( Frame parent, String title, boolean modal, boolean isDisplayCancel ) {
        // When Cancel is hidden the dialog has a single dismiss button, so it is relabelled to
        // read as closing rather than confirming.
        super(parent, title, modal );
        mParent = parent;
        mDisplayCancelButton = isDisplayCancel;
        if ( isDisplayCancel == false ) {
            mOkButton.setText("Close");
        }
    }

    protected ActionDialog( Frame parent, String title, boolean modal, boolean isDisplayCancel, Color gradientColorLt, Color gradientColorDk ) {
        super(parent, title, modal );
        mParent = parent;
        mDisplayCancelButton = isDisplayCancel;
        mGradientColorLight = gradientColorLt;
		mGradientColorDark = gradientColorDk;
        if ( isDisplayCancel == false ) {
            mOkButton.setText("Close");
        }
    }

    protected ActionDialog( Frame parent, String title, Action[] actions, boolean modal, Color gradientColorLt, Color gradientColorDk ) {
        super(parent, title, modal );
        // The first two actions become OK and Cancel, so fewer than two would leave one of them
        // undefined; e.g. three actions give OK, Cancel and one extra button.
        if ( actions == null || actions.length < 2 ) {
			throw new IllegalArgumentException( "Invalid number of arguments for actions[]." +
			        " At least OK and Cancel actions must be submitted!" );
        }
        JButton[] buttons = new JButton[ actions.length ];
        for (int i = 0; i < buttons.length; i++) {
            // Each Action gets its own JButton, which takes its label, icon and handler from that
            // action.
            buttons[i] = new JButton( actions[i] );
        }
        mParent = parent;
        mButtons = buttons;
        mOkButton = buttons[0];
        mCancelButton = buttons[1];
        // Cancel is always shown for action arrays, with no flag to hide it.
        mDisplayCancelButton = true;
        mGradientColorLight = gradientColorLt;
		mGradientColorDark = gradientColorDk;
    }

    /**
     * Uses the caller's buttons as they are, with no relabelling; the array itself is kept, not
     * copied.
     */
    protected ActionDialog( Frame parent, String title, JButton[] actions, boolean modal, Color gradientColorLt, Color gradientColorDk ) {
        super(parent, title, modal );
        if ( actions == null || actions.length < 2 ) {
			throw new IllegalArgumentException( "Invalid number of arguments for actions[]." +
	                " At least OK and Cancel actions must be submitted!" );
        }
        mParent = parent;
        mButtons = actions;
        mOkButton = actions[0];
        mCancelButton = actions[1];
        mDisplayCancelButton = true;
        mGradientColorLight = gradientColorLt;
		mGradientColorDark = gradientColorDk;
    }
    
    protected ActionDialog( Frame parent, String title, boolean modal ) {
    	this( parent, title, modal, true );
	}
	
    protected ActionDialog( Frame parent, String title, boolean modal, Color gradientColorLt, Color gradientColorDk ) {
    	this( parent, title, modal, true, gradientColorLt, gradientColorDk );
	}
	
	/**
	 * Both the Frame and Dialog short forms end up modal with Cancel shown.
	 */
	protected ActionDialog( Frame parent, String title ) {
		this( parent, title, true );
	}

	protected ActionDialog( Frame parent, String title, Color gradientColorLt, Color gradientColorDk ) {
		this( parent, title, true, gradientColorLt, gradientColorDk );
	}

    protected ActionDialog( Dialog parent, String title, boolean modal, boolean isDisplayCancel ) {
        super(parent, title, modal );
        mParent = parent;
        mDisplayCancelButton = isDisplayCancel;
        if ( isDisplayCancel == false ) {
            mOkButton.setText("Close");
        }
    }

    protected ActionDialog( Dialog parent, String title, Action[] actions, boolean modal, Color gradientColorLt, Color gradientColorDk ) {
        super(parent, title, modal );
        if ( actions == null || actions.length < 2 ) {
			throw new IllegalArgumentException( "Invalid number of arguments for actions[]." +
			        " At least OK and Cancel actions must be submitted!" );
        }
        JButton[] buttons = new JButton[ actions.length ];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new JButton( actions[i] );
        }
        mParent = parent;
        mButtons = buttons;
        mOkButton = buttons[0];
        mCancelButton = buttons[1];
        mDisplayCancelButton = true;
        mGradientColorLight = gradientColorLt;
		mGradientColorDark = gradientColorDk;
    }

    protected ActionDialog( Dialog parent, String title, JButton[] actions, boolean modal, Color gradientColorLt, Color gradientColorDk ) {
        super(parent, title, modal );
        if ( actions == null || actions.length < 2 ) {
			throw new IllegalArgumentException( "Invalid number of arguments for actions[]." +
	                " At least OK and Cancel actions must be submitted!" );
        }
        mParent = parent;
        mButtons = actions;
        mOkButton = actions[0];
        mCancelButton = actions[1];
        mDisplayCancelButton = true;
        mGradientColorLight = gradientColorLt;
		mGradientColorDark = gradientColorDk;
    }
    
    protected ActionDialog( Dialog parent, String title, boolean modal, boolean isDisplayCancel, Color gradientColorLt, Color gradientColorDk ) {
        super(parent, title, modal );
        mParent = parent;
		mDisplayCancelButton = isDisplayCancel;
		mGradientColorLight = gradientColorLt;
		mGradientColorDark = gradientColorDk;
        if ( isDisplayCancel == false ) {
            mOkButton.setText("Close");
        }
    }
    
    protected ActionDialog( Dialog parent, String title, boolean modal ) {
    	this( parent, title, modal, true );
	}
	
    protected ActionDialog( Dialog parent, String title, boolean modal, Color gradientColorLt, Color gradientColorDk ) {
    	this( parent, title, modal, true, gradientColorLt, gradientColorDk );
	}
	
	protected ActionDialog( Dialog parent, String title ) {
		this( parent, title, true, true );
	}

	protected ActionDialog( Dialog parent, String title, Color gradientColorLt, Color gradientColorDk ) {
		this( parent, title, true, true, gradientColorLt, gradientColorDk );
	}

	/**
	 * Invoked when the OK button is pressed or the Enter key is hit in the
	 * content panel.
	 * 
	 * @return true to close this window and false to leave it open
	 */
	protected abstract boolean invokeAction();

    /**
     * Change the content panel on this dialog
     * @see javax.swing.JDialog#setContentPane(java.awt.Container)
     */
    public void setContentPane(JComponent comp) {
        // Overload resolution goes by static type, so a caller passing a Container rather than a
        // JComponent reaches JDialog's own method and skips this wrapping.
        setContentPane(comp, true);
    }
	/**
	 * @see javax.swing.JDialog#setContentPane(java.awt.Container)
	 */
	public void setContentPane(JComponent comp, final boolean setKeyActions) {
		GradientPanel wrapPanel = new GradientPanel(mGradientColorLight, mGradientColorDark);
        JPanel buttonPanel = new JPanel();
        // Left non-opaque so the gradient of the wrapping panel shows behind the buttons.
        buttonPanel.setOpaque( false );
        ClientUtilities.setTransparent((comp));
        
        // One growing column; rows are the content (growing), a 7dlu gap, the button row at its
        // preferred height and a 7dlu bottom margin, hence content in row 1 and buttons in row 3.
        FormLayout layout = new FormLayout("pref:grow","default:grow,7dlu,pref,7dlu");
        CellConstraints cc = new CellConstraints();
        PanelBuilder uiBuilder = new PanelBuilder(layout,wrapPanel );        
        uiBuilder.add(comp, cc.xy(1,1));
        uiBuilder.add(buttonPanel, cc.xy(1,3));
        // pack the buttons
        buttonPanel.add(mOkButton);
        
        /**
         * Create the AbstractAction shared by the OK and Cancel buttons and
         * by the Enter key binding of the content panel.
         */
        final Action action = new AbstractAction("") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // The Enter binding below fires with comp as the event source, so Enter counts as
                // OK only when comp is a JPanel; for other components it does nothing.
                if ( e.getSource() == mOkButton || e.getSource() instanceof JPanel ) {
                    // IMPL NOTE: track the successful status off the return
                    // from invokeAction(), and if true then execute
                    // the dispose action.
                    mSuccessful = invokeAction();
                    // A false return keeps the dialog open so OK can be pressed again.
                    if ( mSuccessful ) {
                        dispose();
                    }
                } else if ( e.getSource() == mCancelButton ) {
	                // Cancel never calls invokeAction.
	                mUserCancel = true;
                    dispose();
                } 
            }
        };
        mOkButton.addActionListener(action);
        // Without Cancel shown, its button gets no listener and is not added to the row.
        if ( mDisplayCancelButton ) {
            buttonPanel.add(mCancelButton);
            mCancelButton.addActionListener(action);
        }
        
        // add the additional buttons given the action list.
        if ( mButtons.length > 2 ) {
            // A 10-pixel strut separates the extras from OK and Cancel; it is added only when
            // extras exist.
            buttonPanel.add(Box.createHorizontalStrut(10));
            for (int i = 2; i < mButtons.length; i++) {
                buttonPanel.add(mButtons[i]);
            }
        }
        
        // With false no Enter binding is installed, so only the OK button triggers invokeAction.
        if (setKeyActions) {
            // now that the buttons exists and the action is prepared 
            // bind the Enter key of the content panel to it
            Object binding = action.getValue(Action.NAME);
            ActionMap actionMap = comp.getActionMap();
            actionMap.put(binding, action);
            
            // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Enter work while focus is on comp or
            // anything inside it, unless the focused component handles Enter itself.
            InputMap inputMap = comp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                    binding);	            
        }
        
        addWindowListener( new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing from the window frame disposes without setting mUserCancel or calling
                // invokeAction.
                dispose();
            }
        });
        
		// Installed last, then packed and placed relative to the owner, so the size reflects the
		// content and all buttons.
		super.setContentPane(wrapPanel);		
        pack();
        Container c = getParent();
        setLocationRelativeTo(c);
	}
	
	/**
	 * @see javax.swing.JDialog#pack()
	 */
	public void pack() {
		// Caps the packed size to the usable screen area, each axis on its own; e.g. a pack of
		// 1600x1200 with bounds 1920x1040 becomes 1600x1040.
		GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Dimension maxSize = env.getMaximumWindowBounds().getSize();
		setMaximumSize(maxSize);
		super.pack();
		Dimension size = getSize();
		if (maxSize.width < size.width) {
			size.width = maxSize.width;
		}
		if (maxSize.height < size.height) {
			size.height = maxSize.height;
		}
		setSize(size);
	}
	/**
	 * @return Returns the successful.
	 */
	public boolean isSuccessful() {
		// True only if the last OK press had invokeAction return true, unless setSuccessful
		// changed it since.
		return mSuccessful;
	}
	/**
	 * @param isSuccessful The successful to set.
	 */
	public void setSuccessful(boolean isSuccessful) {
		mSuccessful = isSuccessful;
	}
	
	protected Frame getParentFrame() {
	    // Null when the owner is a Dialog.
	    return (mParent instanceof Frame) ? (Frame)mParent : null;
	}
	
	protected Window getParentWindow() {
	    return mParent;
	}
    
    /**
	 * @return Returns the userCancel.
	 */
	public boolean isUserCancel() {
		return mUserCancel;
	}
    
    /**
     * Works at any time, since setContentPane places this same button object.
     */
    public void setOkButtonText(String newLabel) {
        mOkButton.setText(newLabel);
    }
}
