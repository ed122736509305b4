package com.dordenia.client.custom;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**
 * a popup menu for editing text.  To use it for a given JTextComponent, construct
 * an object of this type for that component.  Then, a popup will be allowed for that
 * component.  The constructor has already built a mouse listener for the popup.
 * 
 * By default, the text component is set as the invoker of the popup menu.
 * 
 */
public class TextEditPopUpMenu extends JPopupMenu
{
	/**
	 * A popup menu with Cut, Copy, Paste and Select All, attached to one text component by the
	 * constructor.
	 */
	private static DataFlavor STRING_DATA_FLAVOR = DataFlavor.stringFlavor;

	JMenuItem		mCut			= new JMenuItem(							"Cut"			);
	JMenuItem		mCopy			= new JMenuItem(							"Copy"			);
	JMenuItem		mPaste			= new JMenuItem(							"Paste"			);
	JMenuItem		mSelectAll		= new JMenuItem(							"Select All"	);
	
	JTextComponent	mTextComponent;
	
	/**
	 * the default constructor.
	 * 
	 * @param textComponent the text component on which to pop-up menu.
	 */
	public TextEditPopUpMenu(JTextComponent textComponent)
	{
		super();

		// build the menu items.
		//
		createMenuItems();

		// by default, set the popup menu to have this component as the invoker.
		//
		setInvoker(textComponent);
		
		mTextComponent = textComponent;
		
		mTextComponent.addMouseListener(new MousePopupEventListener() {
			@Override
			protected void popUp(MouseEvent e)
			{
				// Item states are refreshed just before each show, so they match the current
				// selection and clipboard.
				enableMenuItems();
				TextEditPopUpMenu.this.show(mTextComponent, e.getX(), e.getY());
				// Consuming the event keeps other listeners from handling the popup trigger again.
				e.consume();
			}
		});
		
	}

	
	/**
	 * a utility method used build the menu items for the popup menu.
	 */
	void createMenuItems()
	{
		mCut		.addActionListener(mMenuListener);
		mCopy		.addActionListener(mMenuListener);
		mPaste		.addActionListener(mMenuListener);
		mSelectAll	.addActionListener(mMenuListener);

		add(mCut);
		add(mCopy);
		add(mPaste);
		addSeparator();
		add(mSelectAll);
	}

	/**
	 * a utility method used to enable and disable menu items based on 
	 * the state of the menu invoker.
	 */
	void enableMenuItems()
	{
		String text = mTextComponent.getSelectedText();
		// getSelectedText returns null when nothing is selected, so Cut and Copy stay disabled.
		boolean enable = text != null;
		
		mCopy.setEnabled(enable);
		mCut.setEnabled(enable);
		
        try {
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Clipboard clipboard = toolkit.getSystemClipboard();
			// Only string content enables Paste. The catch clauses give each failure its own
			// disabled label.
			Object content = clipboard.getData(STRING_DATA_FLAVOR);
			
		    if (content instanceof String) {
				mPaste.setEnabled(true);
				mPaste.setText("Paste");
			} else {
				mPaste.setEnabled(false);	
				mPaste.setText("Paste - no text on clipboard");
			}
			
		} catch (IllegalStateException e) {
			mPaste.setEnabled(false);
			mPaste.setText("Paste - clipboard not available");

		} catch (IOException e) {
			mPaste.setEnabled(false);
			mPaste.setText("Paste - clipboard no longer has text");

		} catch (UnsupportedFlavorException e) {
			mPaste.setEnabled(false);
			mPaste.setText("Paste - invalid value on clipboard");

		} catch (Exception e) {
			mPaste.setEnabled(false);
			mPaste.setText("Paste - clipboard error");
		}
        
        try {
        	// Select All is enabled only when there is text. A null text also disables it.
        	mSelectAll.setEnabled(mTextComponent.getText().length() != 0);
        } catch (NullPointerException e) {
            mSelectAll.setEnabled(false);
        }
	}

	/**
	 * the action listener.
	 */
	ActionListener mMenuListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e)
		{
			Object source = e.getSource();
			if (source == mCut) {
				mTextComponent.cut();
				
			} else if (source == mCopy) {
				mTextComponent.copy();
				
			} else if (source == mPaste) {
				mTextComponent.paste();
				
			} else if (source == mSelectAll) {                
                mTextComponent.selectAll();			
            
			}
		}		
	};
}
