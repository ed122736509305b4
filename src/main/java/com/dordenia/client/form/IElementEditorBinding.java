/*
 * Pairs a form element entry with the component that edits it, where that editor is placed, its
 * validation message, and a callback run when an entry changes.
 */
package com.dordenia.client.form;

import com.dordenia.remote.form.ElementEntry;
import com.dordenia.remote.form.FormType;

import java.awt.Component;

public interface IElementEditorBinding {
    byte EAST = 0;
    byte SOUTH = 1;
    
    ElementEntry getEntry();
    Component getEditor();
    String getErrorMessage(boolean prompt);
    byte getEditorPlacement();
    
    void formElementEntryUpdated(FormType type, ElementEntry[] currentEntries, ElementEntry updatedEntry);
}
