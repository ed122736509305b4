/*
 * Editable Swing combo box editor that autocompletes typed text against the items' rendered
 * labels, matching by case-insensitive prefix. A document listener defers each edit to
 * attemptAutoComplete, which selects the matching item in the parent combo, fills in the rest of
 * its label and highlights the untyped tail. The parent combo, the text field and the last
 * accepted prefix are shared by the listeners, the completion step and getItem. An optional
 * "other" option is assumed to sit at index 0; it is chosen for empty, unmatched or
 * exactly-matching text.
 */
package com.dordenia.client.custom;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.text.JTextComponent;

public class SearchingComboBoxEditor implements ComboBoxEditor {

    public SearchingComboBoxEditor(JComboBox parent, ListCellRenderer renderer, String otherOptionText) {
        mParent = parent;
        mListeners = new ArrayList<>();
        mEditorComp = new JTextField();
        mCurrentValidatedUserInput = "";
        mRenderer = renderer;
        mOtherOptionText = otherOptionText;
        // Completion runs later via invokeLater because a Swing document may not be changed from
        // inside its own listener. The flag is checked when the event fires, so the editor's own
        // setText calls made while it is false queue nothing.
        mEditorComp.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent evt) {
                if (isAutoCompleteEnabled()) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            attemptAutoComplete();
                        }
                    });
                }
            }

            @Override
            public void changedUpdate(DocumentEvent evt) {
                if (isAutoCompleteEnabled()) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            attemptAutoComplete();
                        }
                    });
                }
            }

            @Override
            public void removeUpdate(DocumentEvent evt) {
                if (isAutoCompleteEnabled()) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            attemptAutoComplete();
                        }
                    });
                }
            }
        });
        // Selecting all on focus makes the first keystroke replace the shown label.
        mEditorComp.addFocusListener(new java.awt.event.FocusListener() {

            @Override
            public void focusGained(FocusEvent evt) {
                mEditorComp.selectAll();
            }

            @Override
            public void focusLost(FocusEvent evt) {
            }
        });
        mEditorComp.addKeyListener(new KeyAdapter() {

            // Delete clears both text and accepted prefix. Backspace shortens the accepted prefix
            // by one character and shows it: an accepted "ap" becomes "a", whatever suffix was on
            // screen.
            @Override
            public void keyReleased(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
                    mEditorComp.setText("");
                    mCurrentValidatedUserInput = "";
                    evt.consume();
                    return;
                }
                if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE && mCurrentValidatedUserInput.length() > 0) {
                    mCurrentValidatedUserInput = mCurrentValidatedUserInput.substring(0, mCurrentValidatedUserInput.length() - 1);
                    mEditorComp.setText(mCurrentValidatedUserInput);
                    evt.consume();
                }
            }
        });
    }

    public SearchingComboBoxEditor(JComboBox parent, String otherOptionText) {
        // Uses the combo's current renderer, so labels match those shown in its list.
        this(parent, parent.getRenderer(), otherOptionText);
    }

    /**
     * The flag starts false, so edits trigger no completion until setAutoCompleteEnabled(true) is
     * called.
     */
    boolean isAutoCompleteEnabled() {
        return mAutoCompleteEnabled;
    }

    void setAutoCompleteEnabled(boolean enabled) {
        mAutoCompleteEnabled = enabled;
    }

    void attemptAutoComplete() {
        // Turned off for the whole step so the text changes made here do not schedule another
        // pass; every return path turns it back on.
        setAutoCompleteEnabled(false);
        String userInput = mEditorComp.getText();
        // Text equal to the "other" label is treated as choosing index 0 and does not count as
        // user input.
        if (userInput.equals(mOtherOptionText)) {
            mParent.setSelectedIndex(0);
            setAutoCompleteEnabled(true);
            return;
        }
        mHadSomeUserInput = true;
        // Clearing the field resets the prefix, selects index 0 if any items exist and shows the
        // "other" label fully selected.
        if (userInput.length() <= 0) {
            mCurrentValidatedUserInput = "";
            if (mParent.getItemCount() > 0) {
                mParent.setSelectedIndex(0);
            }
            mEditorComp.setText(mOtherOptionText);
            mEditorComp.selectAll();
            setAutoCompleteEnabled(true);
            return;
        }
        Object match = findFirstMatchingItem(userInput);
        // Text that matches nothing is rolled back to the last accepted prefix, with a beep.
        if (match == null) {
            mEditorComp.setText(mCurrentValidatedUserInput);
            Toolkit.getDefaultToolkit().beep();
            setAutoCompleteEnabled(true);
            return;
        }
        String renderedItem = renderItemToString(match);
        // Text already equal to the full label needs no completion.
        if (userInput.equals(renderedItem)) {
            setAutoCompleteEnabled(true);
            return;
        }
        // Example: typing "ap" when an item renders as "Apple" stores "ap", shows "Apple" and
        // selects "ple", so the next keystroke overwrites the suggestion.
        mCurrentValidatedUserInput = userInput;
        mParent.setSelectedItem(match);
        mEditorComp.setText(renderedItem);
        mEditorComp.setSelectionStart(mCurrentValidatedUserInput.length());
        mEditorComp.setSelectionEnd(mEditorComp.getText().length());
        setAutoCompleteEnabled(true);
    }

    public void addActionListener(ActionListener l) {
        mListeners.add(l);
    }

    public Component getEditorComponent() {
        return mEditorComp;
    }

    /**
     * Resolves text to an item: null for an empty combo, the item from setItem until the user has
     * typed, index 0 for empty, "other" or unmatched text, otherwise the first prefix match.
     */
    public Object getItem() {
        if (mParent.getItemCount() == 0) {
            return null;
        }
        if (!mHadSomeUserInput) {
            return mInitialSelectedItem;
        }
        String editorText = mEditorComp.getText();
        if (editorText.length() == 0 || editorText.equals(mOtherOptionText)) {
            return mParent.getItemAt(0);
        }
        Object match = findFirstMatchingItem(editorText);
        if (match == null) {
            return mParent.getItemAt(0);
        } else {
            return match;
        }
    }

    public void removeActionListener(ActionListener l) {
        mListeners.remove(l);
    }

    public void selectAll() {
        mEditorComp.selectAll();
    }

    /**
     * The item passed here is what getItem returns until the user types.
     */
    public void setItem(Object anObject) {
        String text = renderItemToString(anObject);
        mEditorComp.setText(text);
        mEditorComp.selectAll();
        mInitialSelectedItem = anObject;
    }

    public void setRenderer(ListCellRenderer renderer) {
        this.mRenderer = renderer;
    }

    private String renderItemToString(Object item) {
        // Renders through a fresh JList with index -1. The result is null unless the renderer
        // returns a text component; such items never match in findFirstMatchingItem.
        Component renderedComp = mRenderer.getListCellRendererComponent(new JList(), item, -1, false, false);
        return renderedComp instanceof JTextComponent ? ((JTextComponent) renderedComp).getText() : null;
    }

    private Object findFirstMatchingItem(String beginsWith) {
        if (beginsWith != null) {
            // Both sides are lower-cased and trimmed, so "  Ap" matches " apple ".
            String lowerBeginsWith = beginsWith.toLowerCase().trim();
            ComboBoxModel model = mParent.getModel();
            int itemCount = model.getSize();
            // the "other" option sits at index 0 and is skipped
            int startIndex = mOtherOptionText == null ? 0 : 1;
            for (int i = startIndex; i < itemCount; i++) {
                Object item = model.getElementAt(i);
                String renderedItem = renderItemToString(item);
                if (renderedItem != null && renderedItem.toLowerCase().trim().startsWith(lowerBeginsWith)) {
                    return item;
                }
            }

        }
        return null;
    }

    /**
     * The prefix the user has typed that last produced a match, without the completed suffix.
     */
    String getCurrentValidatedUserInput() {
        return mCurrentValidatedUserInput;
    }
    final JComboBox mParent;
    private final List<ActionListener> mListeners;
    private ListCellRenderer mRenderer;
    final JTextField mEditorComp;
    String mCurrentValidatedUserInput;
    /**
     * Set once any edit other than the "other" label reaches attemptAutoComplete.
     */
    boolean mHadSomeUserInput = false;
    Object mInitialSelectedItem = null;
    /**
     * Null means there is no "other" entry, so matching starts at index 0.
     */
    private String mOtherOptionText = null;
    private boolean mAutoCompleteEnabled;
}
