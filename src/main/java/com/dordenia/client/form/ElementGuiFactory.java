package com.dordenia.client.form;

import com.dordenia.remote.form.ElementEntry;
import com.dordenia.remote.form.ElementStyleBoolean;
import com.dordenia.remote.form.ElementStyleCalculation;
import com.dordenia.remote.form.ElementStyleDay;
import com.dordenia.remote.form.ElementStyleInteger;
import com.dordenia.remote.form.ElementStyleMultipleSelection;
import com.dordenia.remote.form.ElementStyleResourceSelection;
import com.dordenia.remote.form.ElementStyleSingleSelection;
import com.dordenia.remote.form.ElementStyleText;
import com.dordenia.remote.form.ElementType;
import com.dordenia.remote.form.ElementTypeDBKey;
import com.dordenia.remote.form.FormElement;
import com.dordenia.remote.form.FormPart;
import com.dordenia.remote.form.IElementStyle;
import com.dordenia.remote.util.Debug;

import java.awt.Component;

/**
 * Creates the GUIs for display of the corresponding ElementEntry.
 * <ul>
 * <li><code>createMinimumRenderer</code> - Minimum space viewer for the given ElementEntry.
 * <li><code>createPreferredRenderer</code> - Summarized view of the ElementEntry.
 * <li><code>createReportString</code> - String representing the results of the ElementEntry.
 * <li><code>createEditorBinding</code> - Creates a <code>IElementEditorBinding</code> that dynamically edits the
 * ElementEntry value.
 * </ul> 
 */
public class ElementGuiFactory
{
    /**
     * Only static methods exist, so no instances are made.
     */
    private ElementGuiFactory()
    {
    }

    /**
     * Creates a summarized viewer for the given entry.
     * 
     * @param entry ElementEntry being viewed.
     * @return currently always <code>null</code>.
     */
    public static final Component createPreferredRenderer(ElementEntry entry)
    {
    	return null;
    }

    /**
     * Creates a minimum space viewer for the given entry.
     * 
     * @param entry ElementEntry being viewed
     * @return currently always <code>null</code>.
     */
    public static Component createMinimumRenderer(ElementEntry entry) 
    {
        return null;
    }

    /**
     * Creates feedback message about this entry.
     * 
     * @param entry ElementEntry being viewed
     * @return currently always <code>null</code>.
     */
    public static String createReportString(ElementEntry entry) 
    {
        return null;
    }
    
    /**
     * Finds the ElementType, in the given array, corresponding to the given FormPart.
     * 
     * @param elementTypes Array of element types
     * @param part Part to find type of
     * @return ElementType of the given part or <code>null</code>.
     */
    public static ElementType findType(ElementType[] elementTypes, FormPart part)
    {
        // Parts that are not FormElements have no type, so the result is null.
        if(part instanceof FormElement)
        {
            FormElement element = (FormElement)part;
            return findType(elementTypes, element.getTypeKey());
        }
        else
            return null;
    }

    /**
     * Calculates the editor placement, on the left or right, for the editor of the given part.
     * 
     * @param elementType type of the part
     * @param part part being edited
     * @return placement reported by the editor binding, or 0 if there is no binding.
     */
    public static byte  calculateEditorPlacement(ElementType elementType, FormPart part)
    {
        if(part instanceof FormElement)
        {
            FormElement element = (FormElement)part;
            // Placement comes from a throwaway binding built with a fresh entry and default
            // values. This builds the whole Swing editor just to read its placement.
            IElementEditorBinding editor = createEditorBinding(elementType, element, new ElementEntry(), true);
            // An unknown style gives no binding and falls back to placement 0.
            return editor == null ? 0 : editor.getEditorPlacement();
        }
        else
            return 0;
    }
    
    /**
     * Creates editor binding for the given ElementEntry. <p> 
     *  @param elementTypes All known element types
     *  @param element FormElement to get entry for
     *  @param entry ElementEntry binding to create new binding for
     *  @param useDefaultValue if True, use the default value for the ElementStyle, this is usually used if the value is currently unset.
     *  @return New binding for the given element entry.
     */
    public static IElementEditorBinding createEditorBinding(ElementType[] elementTypes, FormElement element, ElementEntry entry, boolean useDefaultValue)
    {
        // type is null when no ID matches; the overload below logs that case and returns null.
        ElementType type = findType(elementTypes, element.getTypeKey());
       return createEditorBinding(type, element, entry, useDefaultValue);
    }
    
    /**
     * Create editor binding for the given ElementEntry
     *  
     *  @param type ElementType of the element
     *  @param element FormElement to get entry for
     *  @param entry ElementEntry binding to create new binding for
     *  @param useDefaultValue if True, use the default value for the ElementStyle, this is usually used if the value is currently unset.
     *  @return New binding for the given element entry.     
     */
    public static IElementEditorBinding createEditorBinding(ElementType type, FormElement element, ElementEntry entry, boolean useDefaultValue)
    {
        IElementEditorBinding result = null;
        // Callers must handle a null result, both here and for an unrecognized style.
        if(type == null)
        {
            Debug.println("null element type for element: " + (element.getTypeKey() == null ? null : String.valueOf(element.getTypeKey().getID())) + " for element: " + element.getText());
            return result;
        }
        IElementStyle elementStyle = type.getStyle();
        // The first matching instanceof wins. The calculation and resource-selection bindings
        // ignore useDefaultValue, and the boolean binding does not receive the element.
        if(elementStyle instanceof ElementStyleInteger)
        {
            ElementStyleInteger typeInt = (ElementStyleInteger)elementStyle;
            EditorBindingInteger binding = new EditorBindingInteger(typeInt, element, entry, useDefaultValue);
            result = binding;
        }
        else if(elementStyle instanceof ElementStyleText)
        {
            ElementStyleText typeText = (ElementStyleText)elementStyle;
            EditorBindingText binding = new EditorBindingText(typeText, element, entry, useDefaultValue);
            result = binding;
        }
        else if(elementStyle instanceof ElementStyleSingleSelection)
        {
            ElementStyleSingleSelection typeSelection= (ElementStyleSingleSelection)elementStyle;
            EditorBindingSingleSelection binding = new EditorBindingSingleSelection(typeSelection, element, entry, useDefaultValue);
            result = binding;
        }
        else if(elementStyle instanceof ElementStyleMultipleSelection)
        {
            ElementStyleMultipleSelection typeSelection = (ElementStyleMultipleSelection)elementStyle;
            EditorBindingMultipleSelection binding = new EditorBindingMultipleSelection(typeSelection, element, entry, useDefaultValue);
            result = binding;
        }
        else if(elementStyle instanceof ElementStyleCalculation)
        {
            ElementStyleCalculation typeCalculation = (ElementStyleCalculation)elementStyle;
            EditorBindingCalculation binding = new EditorBindingCalculation(typeCalculation, element, entry);
            result = binding;
        }
        else if(elementStyle instanceof ElementStyleDay)
        {
            ElementStyleDay typeDay = (ElementStyleDay)elementStyle;
            EditorBindingDay binding = new EditorBindingDay(typeDay, element, entry, useDefaultValue);
            result = binding;
        }
        else if(elementStyle instanceof ElementStyleBoolean )
        {
            ElementStyleBoolean typeBoolean = (ElementStyleBoolean)elementStyle;
            EditorBindingBoolean binding = new EditorBindingBoolean(typeBoolean, entry, useDefaultValue);
            result = binding;
        }
        else if(elementStyle instanceof ElementStyleResourceSelection )
        {
            ElementStyleResourceSelection typeSelection = (ElementStyleResourceSelection)elementStyle;
            EditorBindingResourceSelection binding = new EditorBindingResourceSelection(typeSelection, element, entry);
            result = binding;
        }
        
        // Every style not listed above falls through to this log and a null result.
        if(result == null)
            Debug.println("unable to find style for element: " + element.getTypeKey().getID() + " for element: " + element.getText());

        return result;       
    }

    /**
     * Finds type among an array of types.
     */
    private static ElementType findType(ElementType[] elementTypes, ElementTypeDBKey key)
    {
        // A null key gives no type, so createEditorBinding returns null.
        if(key == null)
            return null;
        ElementType type = null;
        // The search stops at the first match, so with duplicate IDs the earliest type in the
        // array is used.
        for(int i = 0 ; i < elementTypes.length && type == null; i++)
        {
            if(elementTypes[i].getID() == key.getID())
                type = elementTypes[i];
        }
        return type;
    }

}
