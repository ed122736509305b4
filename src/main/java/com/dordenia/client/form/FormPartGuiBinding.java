package com.dordenia.client.form;

import com.dordenia.remote.form.ElementEntry;
import com.dordenia.remote.form.ElementType;
import com.dordenia.remote.form.FormElement;
import com.dordenia.remote.form.FormPart;
import com.dordenia.remote.form.FormType;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Creates the UI components (ordinal label, text label and, for form elements,
 * an editor) for a single form part.
 */
public class FormPartGuiBinding {

    /**
     * Placement codes are compared with ==, and FormPrintBuilder reads the same values.
     */
    public final static byte EAST = 0;
    public final static byte SOUTH = 1;

    private FormPart mFormPart;
    private JLabel mOrdinalComponent = null;
    private JLabel mTextComponent;
    private IElementEditorBinding mEditorBinding = null;
    private ElementType[] mElementTypes;
    private boolean mUseDefaultValue;

    /**
     * Constructs a UI Binding for this part using the provided binding
     * information.
     * 
     * @param elementTypes
     * @param part
     * @param entry
     * @param useDefaultValue
     */
    public FormPartGuiBinding(final ElementType[] elementTypes, final FormPart part, final ElementEntry entry,
            final boolean useDefaultValue) {
        // part must be non-null with non-null text, because all components are built at once
        // below.
        mFormPart = part;
        mElementTypes = elementTypes;
        mUseDefaultValue = useDefaultValue;

        refreshUIComponents(entry, useDefaultValue);
    }

    /**
     * If this form part / element is associate with a editor, this edit
     * binding.getErrorMessage will return any value entry error; otherwise will
     * return null.
     * 
     * @param isErrorIfRequired
     * @return the error message.
     */
    public String getErrorMessage(final boolean isErrorIfRequired) {
        return mEditorBinding == null ? null : mEditorBinding.getErrorMessage(isErrorIfRequired);
    }

    public ElementEntry getElementEntry() {
        return mEditorBinding == null ? null : mEditorBinding.getEntry();
    }

    public Component getEditorComponent() {
        return mEditorBinding == null ? null : mEditorBinding.getEditor();
    }

    /**
     * @return a value EAST or SOUTH based on visual editor element placement.
     */
    public byte getEditorPlacement() {
        // This reads the editor binding without a check, so call it only when getEditorComponent
        // is non-null.
        return mEditorBinding.getEditorPlacement();
    }

    /**
     * @return the form part bound to this GUI instance.
     */
    public FormPart getFormPart() {
        return mFormPart;
    }

    /**
     * @return null when this is not a numbered form part, otherwise the
     *         ordinal.
     */
    public Component getOrdinalComponent() {
        return mOrdinalComponent;
    }

    /**
     * Returns the text component for the <code>FormPart</code>. Clients can
     * modify its border (indicating focus).
     * 
     * @return the text component.
     */
    public JComponent getTextComponent() {
        return mTextComponent;
    }

    public void refreshUIComponents() {
        // Passes the editor's current entry so values already entered survive the rebuild.
        refreshUIComponents(mEditorBinding == null ? null : mEditorBinding.getEntry(), mUseDefaultValue);
    }

    private void refreshUIComponents(final ElementEntry entry, final boolean useDefaultValue) {
        /*
         * There are 3 components to a form part that are created here based on
         * elements i.e. editor, part plus ordinal numbers (when required).
         */
        final String HTML_START = "<html>";
        final String HTML_END = "</html>";
        final String HTML_SPACE = "&nbsp;";
        final String HTML_LT = "&lt;";
        final String HTML_GT = "&gt;";

        // The ordinal label is dropped when the part has no ordinal and reused otherwise, showing
        // for example "3.".
        if (mFormPart.getOrdinal() == null) {
            if (mOrdinalComponent != null) {
                mOrdinalComponent = null;
            }
        } else {
            if (mOrdinalComponent == null) {
                mOrdinalComponent = new JLabel();
            }
            mOrdinalComponent.setText(String.valueOf(mFormPart.getOrdinal()) + ".");
        }

        String text = mFormPart.getText();
        int tabs = mFormPart.getIndentation();

        // Indent using HTML encoded spaces, six per indentation level.
        int spaceCount = tabs * 6;
        // Each "&nbsp;" is six characters, so indentation 2 gives 12 spaces, or 72 characters,
        // plus the text and the html tags.
        StringBuffer htmlText = new StringBuffer(spaceCount * 6 + text.length() + 20);

        htmlText.append(HTML_START);
        for (int i = spaceCount - 1; i >= 0; i--) {
            htmlText.append(HTML_SPACE);
        }

        StringBuffer convertedText = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char next = text.charAt(i);

            // Spaces become &nbsp; so HTML rendering keeps runs of them, and angle brackets are
            // escaped so the text is not read as markup.
            if (next == ' ') {
                convertedText.append(HTML_SPACE);
            } else if (next == '<') {
                convertedText.append(HTML_LT);
            } else if (next == '>') {
                convertedText.append(HTML_GT);
            } else {
                convertedText.append(next);
            }
        }

        htmlText.append(convertedText.toString());
        htmlText.append(HTML_END);

        // The label is reused so a panel already holding it shows the new text.
        mTextComponent = mTextComponent == null ? new JLabel() : mTextComponent;
        mTextComponent.setText(htmlText.toString());

        // A new editor binding is made on each refresh. Parts that are not FormElements keep it
        // null, and the editor accessors then return null.
        if (mFormPart instanceof FormElement) {
            FormElement element = (FormElement) mFormPart;
            mEditorBinding = ElementGuiFactory.createEditorBinding(mElementTypes, element, entry, useDefaultValue);
        }
    }

    public void formElementEntryUpdated(final FormType type, final ElementEntry[] elementEntries, final ElementEntry elementEntry) {
        // Parts without an editor ignore entry updates.
        if (mEditorBinding != null) {
            mEditorBinding.formElementEntryUpdated(type, elementEntries, elementEntry);
        }
    }
}
