package com.dordenia.client.custom;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * utility class that is used to link the text in two components.  For example,
 * it can be used to cause the text from a text field to be reflected by a non-editable
 * text area.
 * 
 */
public class TextSynchronizer
{
	/**
	 * Copies the source text into the target, in one direction only. Edits made in the target are
	 * never copied back.
	 */
	JTextComponent	mSource;
	JTextComponent	mTarget;
	boolean			mActive;
	
	/**
	 * create a connection between the text in the two text components.
	 * 
	 * @param source a JTextComponet.
	 * @param target a JTextComonet.
	 * @param active whether to automatically synchronize the text in these components,
	 *               or require user to manually do so with setText().
	 */
	public TextSynchronizer(JTextComponent source, JTextComponent target, boolean active)
	{
		mSource	= source;
		mTarget = target;		
		// setActive runs before the listener is added, so it does the initial copy itself.
		setActive(active);

		// Source and target must be different components. Setting text on a document during its
		// own notification throws IllegalStateException.
		source.getDocument().addDocumentListener(
			new DocumentListener() {
				@Override
				public void removeUpdate(DocumentEvent e) {
					// Inserts and removals both copy the whole source text.
					changedUpdate(e);
				}
				@Override
				public void insertUpdate(DocumentEvent e) {
					changedUpdate(e);
				}
				@Override
				public void changedUpdate(DocumentEvent e) {
					if (mActive) {
						mTarget.setText(mSource.getText());
					}
				}
			}			
		);
	}

	/**
	 * sets whether to automatically synchronize the text  between 
	 * the source and target components.  If true, the text is initially
	 * copied from the source to the target and the target is disabled
	 * (to make it non-editable); otherwise the target is enabled.
	 * 
	 * @param active whether to synchronize automatically.
	 */
	public void setActive(boolean active)
	{
		mActive = active;
		// While synchronizing, the target is disabled so the user cannot edit text that the next
		// copy would overwrite.
		mTarget.setEnabled(!active);
		if (active) {
			mTarget.setText(mSource.getText());
		}
	}

	/**
	 * if true, text is automatically synchronized.
	 * 
	 * @return a boolean.
	 */
	public boolean isActive()
	{
		return mActive;
	}

}
