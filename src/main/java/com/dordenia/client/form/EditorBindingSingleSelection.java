package com.dordenia.client.form;

import com.dordenia.client.lookandfeel.HospitalLookAndFeel;
import com.dordenia.remote.form.CodedSelection;
import com.dordenia.remote.form.ElementEntry;
import com.dordenia.remote.form.ElementStyleSingleSelection;
import com.dordenia.remote.form.FormElement;
import com.dordenia.remote.form.FormType;
import com.dordenia.remote.util.Debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Editor binding for element entries using an ElementStyleSingleSelection.  The editor is either a
 * combo box or a panel of radio buttons, depending on the style.
 */
public class EditorBindingSingleSelection implements IElementEditorBinding
{
    /** entry holding the selected code */
    ElementEntry mEntry;

    /** editor of the available selections */
    private JComponent mEditor;

    /** normal background color of editor */
    private Color mNormalBackground = null;

    /** element that will be showing the content */
    private FormElement mElement;

    /**
     * True when the style asks for a combo box, false for radio buttons. It is set once in
     * initialize and decides which editor is built.
     */
    private boolean mUseComboBox;

    /**
     * Creates the binding for the given ElementStyleSingleSelection.
     */
    public EditorBindingSingleSelection(ElementStyleSingleSelection type, FormElement element, ElementEntry entry, boolean useDefaultValue)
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
            // A ClassCastException here means the value is non-null, so logging its class cannot
            // fail. current stays null, and initialize then falls back as it does for an unset
            // value.
            Debug.println("Expected String form value for Element Entry ID <" + entry.getElementId() + ".  Got <" + entry.getValue().getClass() + "> with value <" + entry.getValue() + ">");
        }
        initialize(type, current, useDefaultValue);
    }

    /**
     * Handles initializing the editor and sets the initial value of the entry.
     * 
     * @param type type details to view
     * @param currentCode current element value
     * @param useDefaultValue If true, the default ElemntValue will be used; otherwise the current value will be used.<BR>
     *        Set to true if the current value is unset.
     */
    private void initialize(ElementStyleSingleSelection type, String currentCode, boolean useDefaultValue)
    {
        CodedSelection[] selections = type.getSelections();
        String selectedCode = useDefaultValue ? type.getDefaultSelectionCode() : currentCode;
        // When no code is chosen (null default or null current value), the first selection is
        // used, so the editor is not blank while any selection exists. With null or empty
        // selections the code stays null.
        selectedCode = selectedCode == null &&  selections != null && selections.length > 0 ?  selections[0].getCode() : selectedCode; 
        mUseComboBox = type.isUseComboBoxEditor();
        // The entry takes the chosen code before the editor exists, so the stored value matches
        // what the editor will show.
        mEntry.setValueWithoutNotification(selectedCode);
        if(mUseComboBox)
            initializeComboBox(selections, selectedCode);
        else
            initializeRadioButtons(selections, selectedCode);
    }
    
    /**
     * Initialize the editor using ComboBox.
     * 
     * @param selections Array of selections
     * @param selectedCode Current selection
     */
    private void initializeComboBox(CodedSelection[] selections, String selectedCode)
    {
        DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
        final JComboBox combo = new JComboBox(comboModel);
        int longestDescriptionWidth = CodedSelectionListCellRenderer.calculateLargestDescriptionWidth(selections);
        combo.setRenderer(new CodedSelectionListCellRenderer(longestDescriptionWidth, false));

        // This probe carries only the chosen code and an empty description. It is used only
        // through CodedSelection.equals to find the matching entry.
        CodedSelection select = new CodedSelection(true, selectedCode, "");
        for (int i = 0 ; i < selections.length ; i++)
        {
            CodedSelection next = selections[i];
            // Inactive selections are hidden unless they match the current code. A stored inactive
            // code therefore stays visible and selected.
            if(next.isActive() || next.equals(select))
            {
                comboModel.addElement(next);
                if(next.equals(select))
                {
                     // This runs before the action listener is added below, so the initial
                     // selection does not write back to the entry.
                     combo.setSelectedItem(next);
                }
            }
        }       
        combo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                CodedSelection sel = (CodedSelection)combo.getSelectedItem();
                // With no item selected, for example when the list is empty, the entry is cleared
                // to null.
                if(sel == null)
                    mEntry.setValue(null);
                else
                    mEntry.setValue(sel.getCode());
            }
        });
        mEditor = combo;
    }

    /**
     * Initialize the editor using Radio Buttons.
     * 
     * @param selections Array of selections
     * @param selectedCode Current selection
     */
    private void initializeRadioButtons(CodedSelection[] selections, String selectedCode)
    {
        JPanel panel = new JPanel(new GridLayout(0, 1));
        panel.setBackground(FormLayoutPanel.BACKGROUND);
        ButtonGroup group = new ButtonGroup();
        final ActionListener listener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                JRadioButton button = (JRadioButton)e.getSource();
                // Only the button that ends up selected writes its code.
                if(button.isSelected())
                {
                    String value = ((JRadioButton)e.getSource()).getActionCommand();
                    mEntry.setValue(value);
                }
            }
        };
        CodedSelection select = new CodedSelection(true, selectedCode, "");
        for (int i = 0 ; i < selections.length ; i++)
        {
            CodedSelection next = selections[i];
            if(next.isActive() || next.equals(select))
            {
                String description = next.getDescription();
                String code = next.getCode();
                JRadioButton button = new JRadioButton(description);
                // The action command carries the code, and the listener reads it back.
                button.setActionCommand(code);
                button.setBackground(FormLayoutPanel.BACKGROUND);
                panel.add(button);
                group.add(button);
                button.addActionListener(listener);
                // Selecting in code does not fire ActionEvents, so building the panel never calls
                // mEntry.setValue.
                button.setSelected(next.equals(select));
            }
        }
        mEditor = panel;        
    }

    
    /**
     * Return the ElementEntry this Binding represents
     */
    public ElementEntry getEntry()
    {
        return mEntry;
    }
    
    /**
     * Returns the UI editor for this binding.
     * 
     * @return Component for view that will act as an editor.
     */
    public Component getEditor() 
    {
        return mEditor;
    }
    
    /**
     * Returns the error message for the element if the viewer is not valid.
     * 
     * @param isErrorIfRequired If true report an error for an unset required element otherwise don't report
     * @return Error message or <code>null</code> if no error.
     */
    public String getErrorMessage(boolean isErrorIfRequired)
    {
        String value = (String)mEntry.getValue();
        // The normal color is captured on first validation, before any warning color is applied,
        // so it can be restored later.
        if(mNormalBackground == null)
            mNormalBackground = mEditor.getBackground();
        // Only a null or empty code counts as missing. The warning is raised only when
        // isErrorIfRequired is true.
        if(mElement.isRequired() && (value == null || value.length() == 0) && isErrorIfRequired)
        {
            mEditor.setBackground(HospitalLookAndFeel.WARNING_COLOR);       
            return "" + mElement.getText() + ": required entry";            
        }
        else
        {
            mEditor.setBackground(mNormalBackground);
            return null;
        }
    }

    /** @see com.dordenia.client.form.IElementEditorBinding#getEditorPlacement() */
    public byte getEditorPlacement()
    {
        byte result = 0;
        // The radio-button panel reports 1 and the combo box reports 0.
        if(mEditor instanceof JPanel)
        {
            result = 1;
        }
        return result;
    }

	/** @see com.dordenia.client.form.IElementEditorBinding#formElementEntryUpdated(com.dordenia.remote.form.FormType, com.dordenia.remote.form.ElementEntry[], com.dordenia.remote.form.ElementEntry) */
    @Override
    public void formElementEntryUpdated(FormType formType, ElementEntry[] allEntries, ElementEntry updatedEntry)
    {
	    // N/A
    }

} // end class EditorBindingSingleSelection
