/*
 * Binds a boolean form entry to a checkbox. The constructor reads the entry's value, initialize
 * picks the starting state and writes it back without notification, and each later click stores
 * TRUE or FALSE with notification. It reports no errors, uses placement 0 and ignores updates to
 * other entries.
 */
package com.dordenia.client.form;

import com.dordenia.remote.form.ElementEntry;
import com.dordenia.remote.form.ElementStyleBoolean;
import com.dordenia.remote.form.FormType;
import com.dordenia.remote.util.Debug;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class EditorBindingBoolean
	implements IElementEditorBinding
{
	ElementEntry mEntry;
	private JComponent mEditor;

	public EditorBindingBoolean( final ElementStyleBoolean type, final ElementEntry entry,
		final boolean useDefaultValue )
	{
		mEntry = entry;
		Boolean current = null;
		try
		{
			// A non-Boolean value is logged and treated as null, which initialize turns into
			// FALSE.
			current = (Boolean)entry.getValue();
		}
		catch ( ClassCastException e )
		{
			Debug.println( "Expected Boolean form value for Element Entry ID <"+entry.getElementId()+
							".  Got <"+entry.getValue().getClass()+">"+
							" with value <"+entry.getValue()+">" );
		}
		initialize( type, current, useDefaultValue );
	}
	
	private void initialize( final ElementStyleBoolean type, final Boolean current, final boolean useDefaultValue )
	{
		final JCheckBox field = new JCheckBox();
		field.setBackground( FormLayoutPanel.BACKGROUND );
		
		mEditor = field;
		Boolean value;
		// With useDefaultValue the stored value is ignored. A missing default, like a missing
		// current value, falls back to FALSE.
		if ( useDefaultValue )
		{
			Boolean defaultValue = type.getDefaultValue();
			value = (defaultValue == null ? Boolean.FALSE : defaultValue);
		}
		else
		{
			value = (current == null ? Boolean.FALSE : current);
		}
		field.setSelected( value.booleanValue() );
		// Writes the chosen value back so the entry never stays null, without notifying listeners
		// during setup.
		mEntry.setValueWithoutNotification( value );
		field.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				mEntry.setValue( (field.isSelected() ? Boolean.TRUE : Boolean.FALSE) );
			}
		} );
	}

	public ElementEntry getEntry()
	{
		return mEntry;
	}
	
	public Component getEditor()
	{
		return mEditor;
	}
	
	public String getErrorMessage( final boolean isErrorIfRequired )
	{
		return null;
	}
	
	public byte getEditorPlacement()
	{
		return 0;
	}
	
	public void formElementEntryUpdated( FormType type, ElementEntry[] elementEntries, ElementEntry entryThatChanged )
	{
	}
	
}
