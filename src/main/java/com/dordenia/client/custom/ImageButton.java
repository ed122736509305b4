package com.dordenia.client.custom;

import com.dordenia.remote.util.StringUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.KeyStroke;

/**
 * A very small subclass of JButton adding the ability to specify a pressed
 * and disabled image. In addition, when using this class, text is
 * horizontally centered on the button.
 */
public class ImageButton extends JButton implements MouseListener {

	// for events
	boolean mMouseEntered = false;
	boolean mMousePressed = false;
	/**
	 * Position recorded on mouse entry, so that click and exit can undo the hover and press
	 * shifts.
	 */
	int mOriginalX;
	int mOriginalY;

	/**
	 * Constructs a button with the specified label, and the specified icons.
	 * 
	 * @param buttonLabel
	 *            the button label
	 * @param normalIcon
	 *            the image to display for the button
	 * @param pressedIcon
	 *            the image to display for the button when pressed (down)
	 * @param disabledIcon
	 *            the image to display when the button is disabled
	 */
	public ImageButton(String buttonLabel, ImageIcon normalIcon, ImageIcon pressedIcon, ImageIcon disabledIcon) {
		super(buttonLabel);
		// Text is centred horizontally over the icon, so a label sits on top of the image rather
		// than beside it.
		setHorizontalTextPosition(JButton.CENTER);
		
		setFocusPainted(true);
		setNormalIcon(normalIcon);
		setPressedIcon(pressedIcon);
		setDisabledIcon(disabledIcon);
		addMouseListener(this);
		// Binds Enter in the default input map, so Enter activates the button while it has focus.
		enableEnterKey();
	}
	
	public ImageButton(String buttonLabel, ImageIcon normalIcon) {
		this(buttonLabel, normalIcon, null, null);
	}

	/**
	 * Constructs a button with the specified icons.
	 * 
	 * @param normalIcon
	 *            the image to display for the button
	 * @param pressedIcon
	 *            the image to display for the button when pressed (down)
	 * @param disabledIcon
	 *            the image to display when the button is disabled
	 */
	public ImageButton(ImageIcon normalIcon, ImageIcon pressedIcon, ImageIcon disabledIcon) {
		this(null, normalIcon, pressedIcon, disabledIcon);
	}

	/**
	 * Constructs a button with the specified label and icon.
	 * 
	 * @param buttonLabel
	 *            the button label
	 * @param normal
	 *            the image to display for the button
	 * @param pressed
	 *            the image to display for the button when pressed (down) - and when not disabled
	 */
	public ImageButton(String buttonLabel, ImageIcon normal, ImageIcon pressed) {
		// The normal icon also serves as the disabled icon.
		this(buttonLabel, normal, pressed, normal);
	}

	/**
	 * Constructs a button with the specified icon.
	 * 
	 * @param icon
	 *            the image to display for the button
	 * @param pressedIcon
	 *            the image to display for the button when pressed (down) - and when not disabled
	 */
	public ImageButton(ImageIcon icon, ImageIcon pressedIcon) {
		this(null, icon, pressedIcon, icon);
	}

	/**
	 * Creates a button with no text or icons.
	 */
	public ImageButton() {
		this((ImageIcon) null, (ImageIcon) null);
	}

	/**
	 * Enables the enter key
	 */
	private void enableEnterKey() {
		Action anAction = new AbstractAction("enter key action") {
			public void actionPerformed(ActionEvent ev) {
				// Enter does nothing while the button is disabled.
				if (isEnabled()) {
					ImageButton.this.actionPerformed(ev);
				}
			}
		};
		// The action's name is the key that links the input-map entry to the action-map entry.
		Object oName = anAction.getValue(Action.NAME);
		ActionMap amActions = getActionMap();
		amActions.put(oName, anAction);
		InputMap imKeys = getInputMap();
		imKeys.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), oName);
	}
	
	/**
	 * Dispatches an <code>ActionEvent</code> to all listeners
	 * 
	 * @param e
	 *            the event to be processed
	 */
	public void actionPerformed(ActionEvent e) {
		fireActionPerformed(e);
	}

	public void mouseClicked(MouseEvent m) {
		if (isEnabled()) {
			// Restores the position saved on entry, which undoes both shifts. For example, entry
			// at (100,40) moves the button to (97,40), a press moves it to (102,42), and a click
			// returns it to (100,40).
			setBounds(mOriginalX, mOriginalY, getWidth(), getHeight());
			setForeground(Color.black);
			repaint();
		}
	}

	public void mousePressed(MouseEvent m) {
		if (isEnabled()) {
			mMousePressed = true;
			// Shifts the button 5 right and 2 down from where it is now, so the hover offset is
			// included.
			setBounds(getX() + 5, getY() + 2, getWidth(), getHeight());
			setForeground(Color.green);			
		}
	}

	public void mouseReleased(MouseEvent m) {
		if (isEnabled()) {
			setForeground(Color.black);
		}
	}

	public void mouseEntered(MouseEvent m) {
		// The flag stops a repeated entry event from overwriting the saved origin with a position
		// that has already been shifted.
		if (isEnabled() && !mMouseEntered) {
			mMouseEntered = true;
			mOriginalX = getX();
			mOriginalY = getY();
			setBounds(getX() - 3, getY(), getWidth(), getHeight());
		}
	}

	public void mouseExited(MouseEvent m) {
		if (isEnabled() && mMouseEntered) {
			setBounds(mOriginalX, mOriginalY, getWidth(), getHeight());
			mMouseEntered = false;
		}
	}

	public Dimension getMaximumSize() {
		// Pins the maximum size to the preferred size, so layouts that honour maximum size do not
		// stretch the button.
		return getPreferredSize();
	}

	/**
	 * The foreground follows the enabled state: black when enabled, gray when disabled.
	 */
	public void setEnabled(boolean isEnabled) {
		super.setEnabled(isEnabled);
		if (isEnabled) {
			setForeground(Color.black);
		} else {
			setForeground(Color.gray);
		}
	}

	/**
	 * Sets the text of the button. Auto-trims button text to keep buttons from extending plast an image, if applicable.
	 * @param rawText
	 *            button text, potentially too long to fit in the button itself
	 */
	public void setText( String rawText ) {
		// Text is trimmed only when an icon is already set. Setting an icon afterwards does not
		// re-trim text that was set earlier.
		Icon icon = getIcon();
		// if the button has an image, stay within its width
		if (icon != null) {
			int width = icon.getIconWidth();
			Font font = getFont();
			rawText = StringUtilities.substringToFitWidth( rawText, font, width );
		}
		// set the button's text
		super.setText( rawText );
	}
	
	public void setNormalIcon(ImageIcon normalIcon) {
		setIcon(normalIcon);
		// Without an icon, the standard border and filled background are shown; with one, only the
		// image and text are drawn.
		if (normalIcon == null) {
			setBorderPainted(true);
			setContentAreaFilled(true);
		} else {
			setBorderPainted(false);
			setContentAreaFilled(false);
		}
	}
	
}
