/*
 * Edits the default value of a boolean element type with one check box and turns that edit into a
 * create or update request. setDisplayedType loads an existing type and remembers it, and
 * createClientRequest then either builds a new type when none is remembered or changes and updates
 * the remembered one. clearFields only unchecks the box and does not forget the displayed type, so
 * a request made after clearing still updates that type.
 */
package com.dordenia.client.form;

import com.dordenia.remote.form.ElementStyleBoolean;
import com.dordenia.remote.form.ElementType;
import com.dordenia.remote.form.FormCRG;
import com.dordenia.remote.form.IElementStyle;
import com.dordenia.remote.util.ClientRequest;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Viewer of the details of a ElementType using a ElementStyleBoolean.<p>
 * This viewer provides a check box for the user to indicate the default value
 */
public class ElementTypeBooleanPanel extends JPanel implements ElementTypePanel.ITypeDetailsPanel
{
    /** check box for Boolean Selection Style */
    private JCheckBox mCheckBox;
    
    /** type that is being displayed by this viewer */
    private ElementType mDisplayedType = null;
    
    /** Constructor for ElementTypeBooleanPanel */
    public ElementTypeBooleanPanel()
    {
        createLayout();
    }
    
    /**
     * Creates the layout of this panel
     */
    private void createLayout() 
    {
        // Returning early when a FormLayout is already set keeps a repeated call from adding a
        // second label and check box.
        if(getLayout() instanceof FormLayout)
            return;
        // construct comps
        FormLayout formLayout;

        // Thirteen columns and one row are laid out, but only columns 1 and 3 receive components
        // here.
        formLayout = new FormLayout(
                new ColumnSpec[] {
                    new ColumnSpec("max(35dlu;default)"),
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    FormFactory.DEFAULT_COLSPEC,
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    new ColumnSpec(ColumnSpec.FILL, Sizes.bounded(Sizes.DEFAULT, Sizes.dluX(30), Sizes.dluX(40)), 0.0),
                    new ColumnSpec("left:14dlu"),
                    FormFactory.DEFAULT_COLSPEC,
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    FormFactory.DEFAULT_COLSPEC,
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    new ColumnSpec(ColumnSpec.FILL, Sizes.bounded(Sizes.DEFAULT, Sizes.dluX(30), Sizes.dluX(40)), 0.0),
                    new ColumnSpec("left:4dlu:grow(1.0)"),
                    FormFactory.RELATED_GAP_COLSPEC
                },
                new RowSpec[] {
                    FormFactory.DEFAULT_ROWSPEC
                });        
        setLayout(formLayout);
        JLabel defaultLabel = new JLabel();
        defaultLabel.setText("Default:");
        
        // A default CellConstraints places the label at column 1, row 1.
        add(defaultLabel, new CellConstraints());
        mCheckBox = new JCheckBox();
        // Column 3 sits after the label gap in column 2, so the check box lines up beside the
        // label.
        add(mCheckBox, new CellConstraints(3,1));

    }

    
    /** @see com.dordenia.client.form.ElementTypePanel.ITypeDetailsPanel#clearFields() */
    public void clearFields()
    {
        mCheckBox.setSelected(false);
    }

    /** @see com.dordenia.client.form.ElementTypePanel.ITypeDetailsPanel#createClientRequest(java.lang.String) */
    public ClientRequest createClientRequest(String name)
    {
        ClientRequest cr;
        // The default is read from the check box when the request is built, not when the type was
        // displayed.
        Boolean defaultValue = new Boolean(mCheckBox.isSelected());
        // A null displayed type means setDisplayedType has not accepted a type yet, so a new type
        // is built from the given name and the check box state.
        if(mDisplayedType == null)
        {
            ElementStyleBoolean style = new ElementStyleBoolean(defaultValue);
            ElementType prenatalType = new ElementType(name, style);
            cr = new FormCRG.CreateElementTypeCR(prenatalType);
        }
        else
        {
            // update existing type
            mDisplayedType.setName(name);
            // The cast holds because setDisplayedType stores only types whose style is
            // ElementStyleBoolean; the style and name are changed in place on that stored object
            // before the update request wraps it.
            ElementStyleBoolean style = (ElementStyleBoolean)mDisplayedType.getStyle();
            style.setDefaultValue(defaultValue);
            cr = new FormCRG.UpdateElementTypeCR(mDisplayedType);                        
        }
        return cr;            
    }

    /** @see com.dordenia.client.form.ElementTypePanel.ITypeDetailsPanel#getEditErrorMessage() */
    public String getEditErrorMessage()
    {
        // A boolean default has no invalid value, so there is never an edit error.
        return null;
    }   

    /** @see com.dordenia.client.form.ElementTypePanel.ITypeDetailsPanel#setDisplayedType(com.dordenia.remote.form.ElementType) */
    public boolean setDisplayedType(ElementType type)
    {
        IElementStyle style = type.getStyle();
        // A type with any other style returns false and leaves both the remembered type and the
        // check box unchanged.
        if(style instanceof ElementStyleBoolean) 
        {
            mDisplayedType = type;
            ElementStyleBoolean bst = (ElementStyleBoolean)style;
            Boolean defaultValue = bst.getDefaultValue(); 
            // A null default value shows as unchecked, the same as false.
            mCheckBox.setSelected(defaultValue != null && defaultValue.booleanValue());
            
            return true;
        }
        else
            return false;
    }

}
