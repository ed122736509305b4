/*
 * Edits a numeric form entry that either follows a value the style computes from all entries or is
 * typed in by hand, as chosen by the "Calculated" checkbox. A CardLayout panel swaps between a
 * label showing the result and a NumberField. formElementEntryUpdated recomputes when other
 * entries change, and on its first call decides from the stored value which mode to start in. A
 * document listener copies the field's text into the label, so writing a result into the field
 * also updates the label.
 */
package com.dordenia.client.form;

import com.dordenia.client.custom.NumberField;
import com.dordenia.client.lookandfeel.HospitalLookAndFeel;
import com.dordenia.remote.form.ElementEntry;
import com.dordenia.remote.form.ElementStyleCalculation;
import com.dordenia.remote.form.FormElement;
import com.dordenia.remote.form.FormType;
import com.dordenia.remote.util.Debug;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EditorBindingCalculation
	implements IElementEditorBinding
{
	ElementEntry mEntry;
	private JComponent mEditor;
	private Color mNormalBackground = null;
	private FormElement mElement;
	private ElementStyleCalculation mStyle;
	private JCheckBox mCalcCheckBox;
	private NumberField mNumberField;
	private JLabel mResultLabel;
	private CardLayout mFieldPanelLayout;
	private JPanel mFieldPanel;
	/**
	 * Set by the first formElementEntryUpdated call, which is when the initial checkbox state is
	 * chosen.
	 */
	private boolean mInitializationComplete = false;
	/**
	 * Lets one update reporting this entry's own change, caused by checking the box, pass the
	 * early return in formElementEntryUpdated.
	 */
	boolean mCalculationRequested = false;
	
	public EditorBindingCalculation( final ElementStyleCalculation style, final FormElement element, final ElementEntry entry )
	{
		mEntry = entry;
		mElement = element;
		mStyle = style;
		Double current = null;
		try
		{
			// A non-Double value is logged and treated as null.
			current = (Double)entry.getValue();
		}
		catch ( ClassCastException e )
		{
			Debug.println( "Expected Double form value for Element Entry ID <"+entry.getElementId()+
							".  Got <"+entry.getValue().getClass()+">"+
							" with value <"+entry.getValue()+">" );
		}
		initialize( current );
	}
	
	void showCalculatedValue( final boolean showCalc )
	{
		if ( showCalc )
		{
			// Cards are keyed by the component names set in initialize, "Label" and "NumberField".
			mFieldPanelLayout.show( mFieldPanel, mResultLabel.getName() );
		}
		else
		{
			mFieldPanelLayout.show( mFieldPanel, mNumberField.getName() );
		}
	}
	
	private void initialize( final Double current )
	{
		final NumberField field = new NumberField( 10, 0, 3, true, false );
		field.setName( "NumberField" );
		field.setBackground( FormLayoutPanel.BACKGROUND );
		field.setDoubleValue( current );

		final JLabel resultLabel = new JLabel( "", SwingConstants.RIGHT );
		resultLabel.setName( "Label" );
		resultLabel.setOpaque( true );
		resultLabel.setBackground( FormLayoutPanel.BACKGROUND );
		final JCheckBox checkBox = new JCheckBox( "Calculated", true );
		checkBox.setBackground( FormLayoutPanel.BACKGROUND );
		field.getDocument().addDocumentListener( new DocumentListener()
		{
			public void changedUpdate( DocumentEvent e )
			{
				// Typed values are stored without notification only in manual mode. In calculated
				// mode formElementEntryUpdated sets the entry instead. The label copies the text
				// in either mode.
				if ( checkBox.isSelected() == false )
				{
					mEntry.setValueWithoutNotification( field.getDoubleValue() );
				}
				resultLabel.setText( field.getText() );
			}
			
			public void insertUpdate( DocumentEvent e )
			{
				changedUpdate( e );
			}
			
			public void removeUpdate( DocumentEvent e )
			{
				changedUpdate( e );
			}
		} );
		final ElementEntry entry = mEntry;
		final CardLayout fieldPanelLayout = new CardLayout();
		final JPanel fieldPanel = new JPanel( fieldPanelLayout );
		fieldPanel.add( resultLabel, resultLabel.getName() );
		fieldPanel.add( field, field.getName() );
		ActionListener checkBoxListener = new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				if ( checkBox.isSelected() )
				{
					// Checking the box clears the entry with notification and sets the request
					// flag, so an update naming this entry as the changed one is not skipped.
					mCalculationRequested = true;
					entry.setValue( null ); // i believe this will result in a calculation
					showCalculatedValue( true );
				}
				else
				{
					showCalculatedValue( false );
				}
			}
		};
		checkBox.addActionListener( checkBoxListener );
		JPanel panel = new JPanel();
		panel.setBackground( FormLayoutPanel.BACKGROUND );
		// One row: the card panel, a related gap, the checkbox, then an unrelated gap.
		FormLayout layout = new FormLayout(
			new ColumnSpec[]
			{
				new ColumnSpec( "left:default" ),
				FormFactory.RELATED_GAP_COLSPEC,
				new ColumnSpec( "left:default" ),
				FormFactory.UNRELATED_GAP_COLSPEC
			},
			new RowSpec[]
			{
				FormFactory.DEFAULT_ROWSPEC,
			} );
		panel.setLayout( layout );
		CellConstraints cc = new CellConstraints();
		panel.add( fieldPanel, cc.xy( 1, 1 ) );
		panel.add( checkBox, cc.xy( 3, 1 ) );
		mEditor = panel;
		mCalcCheckBox = checkBox;
		mNumberField = field;
		mResultLabel = resultLabel;
		mFieldPanel = fieldPanel;
		mFieldPanelLayout = fieldPanelLayout;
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
		Double value = mEntry.getValue() instanceof Double ? (Double)mEntry.getValue() : null;
		// The first call records the editor's own background so that later calls can restore it
		// after a warning.
		if ( mNormalBackground == null )
		{
			mNormalBackground = mEditor.getBackground();
		}
		// An error arises only for a required element with no Double value when isErrorIfRequired
		// is set. The editor is then painted in the warning color and, for an element titled
		// "Weight", the message is "Weight: required entry".
		if ( mElement.isRequired() && isErrorIfRequired && value == null )
		{
			mEditor.setBackground( HospitalLookAndFeel.WARNING_COLOR );
			return mElement.getText() + ": required entry";
		}
		else
		{
			mEditor.setBackground( mNormalBackground );
		}
		return null;
	}

	public byte getEditorPlacement()
	{
		return 0;
	}
	
	public void formElementEntryUpdated( FormType type, ElementEntry[] elementEntries, ElementEntry entryThatChanged )
	{
		// Changes to this entry itself are ignored unless the checkbox requested a recalculation,
		// so manual edits do not trigger a recompute.
		if ( entryThatChanged == mEntry
			&& mCalculationRequested == false )
		{
			return;
		}
		mCalculationRequested = false;
		Double result = mStyle.calculate( type, elementEntries );
		if ( !mInitializationComplete )
		{
			mInitializationComplete = true;
			Double current = mEntry.getValue() instanceof Double ? (Double)mEntry.getValue() : null;
			if ( current == null )
			{
				mCalcCheckBox.setSelected( true );
				showCalculatedValue( true );
			}
			else
			{
				// On the first update a stored value equal to the result keeps calculated mode.
				// For example, stored 12.0 with result 12.0 shows the label, while stored 15.0
				// switches to manual entry. A null stored value always starts calculated.
				boolean calculate = current.equals( result );
				mCalcCheckBox.setSelected( calculate );
				showCalculatedValue( calculate );
			}
		}
		if ( mCalcCheckBox.isSelected() )
		{
			// Setting the field also updates the label through the document listener. The listener
			// does not store the value in this mode, so the entry is written here without
			// notification.
			mNumberField.setDoubleValue( result );		
			mEntry.setValueWithoutNotification( result );
		}
	}
}
