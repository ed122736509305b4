package com.dordenia.client.form;

import com.dordenia.client.lookandfeel.HospitalLookAndFeel;
import com.dordenia.remote.form.ElementEntry;
import com.dordenia.remote.form.ElementStyleText;
import com.dordenia.remote.form.FormElement;
import com.dordenia.remote.form.FormType;
import com.dordenia.remote.util.Debug;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Editor view for text based element entries displayed in a <code>FormLayoutPanel</code>.
 * The editor will be a <code>JTextField</code> for single line text view otherwise it will
 * be a <code>JTextArea</code>.
 * This class is returned by the <code>ElementGuiFactory</code>
 */
public class EditorBindingText implements IElementEditorBinding
{
    /** entry holding the text */
    ElementEntry mEntry;

    /** document for the text editor */
    private Document mEditorDocument;
    
    /** text component that will be editing the data */
    private JTextComponent mTextEditor;

    /** text component as a JComponent so the container class is not required to know
     *  if the editor is a scroll pane or text field */ 
    private JComponent mEditor;

    /** minimum text size */
    private int mMin;
    /** maximum text size */
    private int mMax;    
    /** normal background color of editor */
    private Color mNormalBackground = null;
    
    /** element that will be showing the content */
    private FormElement mElement;
    
    /**
     * Creates the binding for the given ElementStyleText.
     */
    public EditorBindingText(ElementStyleText type, FormElement element, ElementEntry entry, boolean useDefaultValue)
    {
        mEntry = entry;
        mElement = element;
        String current = null;
        try
        {
            current = (String)entry.getValue();
        }
        catch(ClassCastException cce)
        {
            Debug.println("Expected String form value for Element Entry ID <" + entry.getElementId() + ".  Got <" + entry.getValue().getClass() + "> with value <" + entry.getValue() + ">");
        }
        initialize(type, current, useDefaultValue);
    }
    

    /**
     * Handles initializing the editor and sets the initial value of the entry.
     * 
     * @param type type details to view
     * @param current current element value
     * @param useDefaultValue If true, the default ElemntValue will be used; otherwise the current value will be used.<BR>
     *        Set to true if the current value is unset.
     */
    private void initialize(ElementStyleText type, String current, boolean useDefaultValue)
    {
        Integer min = type.getMin();
        // A missing bound becomes the extreme int, so the matching length check below can never
        // fail.
        mMin = min == null ? Integer.MIN_VALUE : min.intValue(); 
        Integer max = type.getMax();
        mMax = max == null ? Integer.MAX_VALUE : max.intValue();         
        Integer width = type.getWidth();
        Integer height = type.getHeight();
        // Width and height are unboxed here, so both must be non-null. A height above 1 gives a
        // wrapping text area.
        if(height.intValue() > 1)
        {
            JTextArea area = new JTextArea(height.intValue(), width.intValue()); 
            mTextEditor = area;
            area.setLineWrap(true);
            area.setWrapStyleWord(true);
            mEditorDocument = area.getDocument(); 
            // Lines wrap at word boundaries, so there is never a horizontal scroll bar; the
            // vertical bar is always shown.
            JScrollPane pane = new JScrollPane(area, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, 
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            mEditor = pane;
        }
        else
        {
            JTextField field = new JTextField(width.intValue());
            mEditorDocument = field.getDocument();
            mTextEditor = field;
            mEditor = field;
        }
        final Document doc = mEditorDocument;
        
        try
        {
            String value = useDefaultValue? type.getDefaultValue() : current;
            // The entry is set before the document listener is added at the end of this method, so
            // this insert does not call setValue again.
            mEntry.setValueWithoutNotification(value);
            // A null value inserts nothing, leaving the editor empty while the entry holds null.
            doc.insertString( 0, value, null );
        }
        catch (BadLocationException e)
        {
            Debug.println(e);
        }
        
        mEditorDocument.addDocumentListener(new DocumentListener()
        {
            public void changedUpdate(DocumentEvent e)
            {
                // Every edit stores the whole text and revalidates with isErrorIfRequired false.
                // Min and max warnings show while typing, but the required warning waits for an
                // explicit check.
                mEntry.setValue(getText());
                getErrorMessage(false);
            }

            public void insertUpdate(DocumentEvent e)
            {
                changedUpdate(e);
            }

            public void removeUpdate(DocumentEvent e)
            {
                changedUpdate(e);
            }
            
            private String getText()
            {
                try
                {
                    String value = doc.getText(0, doc.getLength());
                    return value;
                }
                catch(BadLocationException err)
                {
                    Debug.println(err);
                    // If the text cannot be read, an empty string is stored.
                    return "";
                }
            }
        });
    }

    /**
     * Return the ElementEntry this Binding represents
     */
    public ElementEntry getEntry()
    {
        return mEntry;
    }
    
    
    /** @see com.dordenia.client.form.IElementEditorBinding#getEditor() */
    public Component getEditor() 
    {
        return mEditor;
    }
    
    /** @see com.dordenia.client.form.IElementEditorBinding#getErrorMessage(boolean) */
    public String getErrorMessage(boolean isErrorIfRequired)
    {
        String value = (String)mEntry.getValue();
        if(mNormalBackground == null)
            mNormalBackground = mTextEditor.getBackground();

        // A null value fails only a positive minimum. For example, with min 1 an untouched field
        // is insufficient.
        if(value == null && mMin > 0)
        {
            mTextEditor.setBackground(HospitalLookAndFeel.WARNING_COLOR);       
            return "" + mElement.getText() + ": insufficent text";            
        }
        // The checks run in order and the first failure wins. For example, with min 3 the text
        // "ab" is insufficient.
        if(value != null && value.length() < mMin)
        {
            mTextEditor.setBackground(HospitalLookAndFeel.WARNING_COLOR);       
            return "" + mElement.getText() + ": insufficent text";            
        }
        if(value != null && value.length() > mMax)
        {
            mTextEditor.setBackground(HospitalLookAndFeel.WARNING_COLOR);       
            return "" + mElement.getText() + ": too much text";            
        }
        // Required is checked last and only for null or empty text. Text that passes every check
        // gets its normal color back.
        if(mElement.isRequired() && (value == null || value.length() == 0) && isErrorIfRequired)
        {
            mTextEditor.setBackground(HospitalLookAndFeel.WARNING_COLOR);       
            return "" + mElement.getText() + ": required entry";            
        }
        else
        {
            mTextEditor.setBackground(mNormalBackground);
            return null;
        }
    }

    /** @see com.dordenia.client.form.IElementEditorBinding#getEditorPlacement() */
    public byte getEditorPlacement()
    {
        // A multi-line area inside a scroll pane reports 1; a single-line field reports 0.
        byte result = 1;
        if(mEditor instanceof JTextField)
        {
            result = 0;
        }
        return result;
    }

	/** @see com.dordenia.client.form.IElementEditorBinding#formElementEntryUpdated(com.dordenia.remote.form.FormType, com.dordenia.remote.form.ElementEntry[], com.dordenia.remote.form.ElementEntry) */
    @Override
    public void formElementEntryUpdated(FormType formType, ElementEntry[] allEntries, ElementEntry updatedEntry)
    {
	    // N/A
    }

} // end class EditorBindingText
