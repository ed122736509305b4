/*
 * Acts as a combo box editor that completes typed text against the display strings of the combo's
 * items. updateSearchIds renders every option through the list cell renderer into a string array
 * whose positions match the combo's item indexes, with an n/a entry at index 0 when requested. On
 * each key release, keyReleased takes the first case-insensitive prefix match, selects that item
 * and fills in the rest of its text as a selection. When blocking is on, input that matches
 * nothing is reverted.
 */
package com.dordenia.client.custom;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.text.JTextComponent;

public class SearchComboEditor extends KeyAdapter implements ComboBoxEditor {
	private JTextField mTextField;
	private ListCellRenderer mRenderer;
	private JComboBox mComboBox;
	/**
	 * Display text per combo index, kept aligned with the combo's items so an index found here can
	 * be passed straight to setSelectedIndex.
	 */
	private String[] mSearchIds;
	private String mEnteredText = "";
	private int mSelectedIndex = 0;
	private boolean mHasNA = false;
	private boolean mBlockNonmatchingEntries = true;
	
	public SearchComboEditor(JComboBox comboBox, ListCellRenderer renderer, boolean blockNonmatchingEntries) {
		mTextField = new JTextField();
		mRenderer = renderer;
		mComboBox = comboBox;
		mTextField.addKeyListener(this);
		updateSearchIds(new ArrayList(0));
		mBlockNonmatchingEntries = blockNonmatchingEntries;
	}
	
	public SearchComboEditor(JComboBox comboBox, ListCellRenderer renderer) {
		this(comboBox, renderer, true);
	}
	
	/**
	 * The renderer must return a JTextComponent; otherwise the ids are reset to empty and an
	 * IllegalArgumentException is thrown.
	 */
	void updateSearchIds(Collection<Object> options) {
		try {
			JTextComponent renderingComponent = (JTextComponent)
					mRenderer.getListCellRendererComponent(null, null, -1, false, false);
			mSearchIds = createSearchingArray(options, mRenderer, renderingComponent);
		} catch (ClassCastException e) {
			updateSearchIds(new ArrayList(0), false);
			throw new IllegalArgumentException("SearchComboEditor: invalid renderer");
		}
	}
	
	void updateSearchIds(Collection<Object> options, boolean hasNA) {
		mHasNA = hasNA;
		try {
			JTextComponent renderingComponent = (JTextComponent)
					mRenderer.getListCellRendererComponent(null, null, -1, false, false);
			// With n/a, every rendered id moves up one place; for options A and B the array
			// becomes n/a, A, B.
			if (hasNA) {
				String temp[] = createSearchingArray(options, mRenderer, renderingComponent);
				mSearchIds = new String[temp.length + 1];
				mSearchIds[0] = "n/a";
				for (int i = 1; i < mSearchIds.length; i++) {
					mSearchIds[i] = temp[i - 1];
				}
			} else {
				mSearchIds = createSearchingArray(options, mRenderer, renderingComponent);	
			}
		} catch (ClassCastException e) {
			throw new IllegalArgumentException("SearchComboEditor: invalid renderer");
		}	
	}
	
	/**
	 * Relies on the renderer filling and returning the same component on each call, because the
	 * text is read from the component fetched beforehand. A null collection gives an empty array.
	 */
	private String[] createSearchingArray(
			Collection<Object> options, ListCellRenderer cellRenderer, JTextComponent renderingComponent) {
		if (options == null) {
			return new String[0];
		}
		String[] ids = new String[options.size()];
		int idIndex = 0;
		// the renderer writes each option's text into the shared rendering component
		for (Object next : options) {
			cellRenderer.getListCellRendererComponent(null, next, idIndex, false, false);
			ids[idIndex++] = renderingComponent.getText();
		}
		return ids;	
	}
	
	/**
	 * Shows the item's rendered text fully selected, so the next keystroke replaces it, and makes
	 * the item the model's selection; null clears both.
	 */
	public void setItem(Object item) {
		if(item == null) {
			mTextField.setText("");
			mComboBox.getModel().setSelectedItem(null);
		}
		else {
			Component component = 
					mRenderer.getListCellRendererComponent(null, item, -1, false, false);
			mTextField.setText(((JTextComponent)component).getText());
			mTextField.selectAll();
			mComboBox.getModel().setSelectedItem(item);
		}
	}
	
	public Component getEditorComponent() {
		return mTextField;
	}
	
	/**
	 * Returns the model's selection, not the typed text, which getEnteredText provides.
	 */
	public Object getItem() {
		return mComboBox.getModel().getSelectedItem();
	}
	
	public void selectAll() {
		mTextField.selectAll();
	}
	
	/**
	 * Action listeners are ignored, so this editor fires no action events; selection changes come
	 * from keyReleased.
	 */
	public void addActionListener(ActionListener l) {}
	
	public void removeActionListener(ActionListener l) {}
	
	public void keyReleased(KeyEvent e) {
		int key = e.getKeyCode();
		// Enter commits the last item found by typing, or the first item when none was found or
		// the found one was index 0.
		if (key == KeyEvent.VK_ENTER) {
			if (mComboBox.getItemCount() > 0) {
				if (mSelectedIndex > 0) {
					mComboBox.setSelectedIndex(mSelectedIndex);
				} else {
					mComboBox.setSelectedIndex(0);
				}
			}
			return;
		}
		String text = mTextField.getText();
		mEnteredText = text;
		text = text.toLowerCase();
		
		char ch = e.getKeyChar();
		// The raw text is recorded before this check, so control and non-character keys such as
		// arrows or backspace update getEnteredText without starting a search.
		if (ch == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(ch)) {
            return;
        }
		
		if (text.length() == 0) {
			return;
		}
		
		int pos = mTextField.getCaretPosition();
		int lastSelectedIndex = mComboBox.getSelectedIndex();
		// Skips the n/a entry so that typing never matches it.
		int startIndex = (mHasNA ? 1 : 0);
		boolean isFoundMatch = false;
		for (int i = startIndex; i < mSearchIds.length; i++) {
			if (mSearchIds[i].toLowerCase().startsWith(text)) {
				if (lastSelectedIndex != i) {
					mComboBox.setPopupVisible(true);
					mComboBox.setSelectedIndex(i);
					mSelectedIndex = i;
					lastSelectedIndex = i;
				}
				// Fills in the whole id and selects from its end back to where the user was
				// typing: typing b with ids Alpha and Beta leaves Beta with eta selected, from 4
				// back to 1.
				mTextField.setText(mSearchIds[i]);
				mTextField.setCaretPosition(mSearchIds[i].length());
				mTextField.moveCaretPosition(pos);
				isFoundMatch = true;
				break;
			}
		}
		// With no match and blocking on, the previous selection and its text are restored. When
		// the caret was at the start, pos - 1 is -1, so moveCaretPosition throws and the method
		// simply returns.
		if (mBlockNonmatchingEntries && !isFoundMatch) {
			mComboBox.setSelectedIndex(lastSelectedIndex);
			mTextField.setText(lastSelectedIndex >= 0 ? mSearchIds[lastSelectedIndex] : "");
			try {
				mTextField.moveCaretPosition(pos - 1);
			} catch (IllegalArgumentException ex) {
				return;
			}
		} 
	}
	
	public String getEnteredText() {
		return mEnteredText;
	}
	
	public void returnCaretToStart() {
		mTextField.setCaretPosition(0);
	}
	
}
