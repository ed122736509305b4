/*
 * Provides an editable list of CodedSelection objects backed by a DefaultListModel, whose
 * right-click menu is rebuilt whenever the selection settles or the contents are replaced. Each
 * menu action captures the selected indices when the menu is built. It then opens a modal
 * SelectionDialog or a confirmation prompt, changes the model and reselects the affected row.
 * Editing changes only the active flag and description, directly on the model's object, so a code
 * is fixed once created. The model must stay a DefaultListModel, since several methods cast to it.
 */
package com.dordenia.client.form;

import com.dordenia.client.custom.ActionDialog;
import com.dordenia.remote.form.CodedSelection;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A JList component to display a listing of CodedSelection objects.  Each supports
 * addition, removal, edit, and ordering of selections.
 */
public class CodedSelectionsList
	extends JList
{
	/**
	 * Modal form for description, code and active flag. invokeAction accepts any input, and
	 * callers read the fields after checking isSuccessful.
	 */
	private static class SelectionDialog
		extends ActionDialog
	{
		private JCheckBox mActiveCheckBox = new JCheckBox( "", true );
		private JTextField mCodeField = new JTextField( 10 );
		private JTextField mDescriptionField = new JTextField( 50 );

		SelectionDialog( final Dialog parent, final String title )
		{
			super( parent, title );
			createLayout();
			addListeners();
		}
		
		private void createLayout()
		{
			JPanel panel = new JPanel();
			// Columns alternate 4dlu gaps with a right-aligned label column and a left-aligned
			// field column; rows alternate 3dlu gaps with content rows 2, 4 and 6.
			panel.setLayout( new FormLayout( "4dlu,right:pref,4dlu,left:pref,4dlu", "3dlu,pref,3dlu,pref,3dlu,pref,3dlu" ) );
			CellConstraints cc = new CellConstraints();

			panel.add( new JLabel( "Description:" ), cc.xy( 2,2 ) );
			panel.add( mDescriptionField, cc.xy( 4,2 ) );
			
			panel.add( new JLabel( "Code:" ), cc.xy( 2,4 ) );
			panel.add( mCodeField, cc.xy( 4,4 ) );
			
			panel.add( new JLabel( "Active:" ), cc.xy( 2,6 ) );
			panel.add( mActiveCheckBox, cc.xy( 4,6 ) );
			
			setContentPane( panel );
		}
		
		private void addListeners()
		{
			final JTextField codeField = mCodeField;
			final JCheckBox activeCheckBox = mActiveCheckBox;
			mActiveCheckBox.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					// A disabled code field marks edit mode, which initializeEdit sets, so the
					// warning appears only when Active is unchecked on an existing selection, not
					// while creating one.
					if ( codeField.isEnabled() == false
						&& activeCheckBox.isSelected() == false )
					{
						JOptionPane.showMessageDialog( SelectionDialog.this,
							"Deactivating a selection also removes it from existing form entries except where it has been selected.", "Deactivating Selection", JOptionPane.WARNING_MESSAGE );
					}

				}
			} );
		}
		
		protected boolean invokeAction()
		{
			return true;
		}
		
		void initializeEdit( final CodedSelection selection )
		{
			mActiveCheckBox.setSelected( selection.isActive() );
			mCodeField.setText( selection.getCode() );
			mDescriptionField.setText( selection.getDescription() );
			// Disabling and greying the code field makes the code read-only while editing.
			mCodeField.setEnabled( false );
			mCodeField.setBackground( Color.LIGHT_GRAY );
		}
		
		boolean isSelectionActive()
		{
			return mActiveCheckBox.isSelected();
		}
		
		String getSelectionCode()
		{
			// Only the code is trimmed; the description is returned as typed.
			return mCodeField.getText().trim();
		}
		
		String getSelectionDescription()
		{
			return mDescriptionField.getText();
		}
		
		void setSelectionCode( final String code )
		{
			mCodeField.setText( code );
		}
	}

	CodedSelectionsList( final CodedSelection[] selections )
	{
		super( new DefaultListModel() );
		setCellRenderer( new CodedSelectionListCellRenderer( true ) );
		DefaultListModel model = (DefaultListModel)getModel();
		for ( int i = 0; i < selections.length; i++ )
		{
			model.add( i, selections[i] );
		}
		// A contiguous range may be selected, so Delete can receive several indices while Edit and
		// the moves need exactly one.
		setSelectionMode( ListSelectionModel.SINGLE_INTERVAL_SELECTION );
		refreshPopupMenu();
		addListeners();
	}
	
	CodedSelectionsList()
	{
		this( new CodedSelection[0] );
	}
	
	public void setModelElements( final CodedSelection[] selections )
	{
		DefaultListModel model = (DefaultListModel)getModel();
		model.clear();
		// A null array acts like an empty one and clears the list. The menu is rebuilt because the
		// old one may hold actions bound to indices that no longer exist.
		if ( selections != null )
		{
			for ( int i = 0; i < selections.length; i++ )
			{
				model.add( i, selections[i] );
			}
		}
		refreshPopupMenu();
	}
	
	public void clearModelElements()
	{
		setModelElements( null );
	}
	
	public CodedSelection[] getModelElements()
	{
		DefaultListModel model = (DefaultListModel)getModel();
		CodedSelection[] selections = new CodedSelection[model.size()];
		for ( int i = 0; i < selections.length; i++ )
		{
			// The cast assumes every element is a CodedSelection, the only type this class adds.
			selections[i] = (CodedSelection)model.elementAt( i );
		}
		return selections;
	}
	
	private void addListeners()
	{
		getSelectionModel().addListSelectionListener( new ListSelectionListener()
		{
			public void valueChanged( ListSelectionEvent e )
			{
				// Skipping adjusting events rebuilds the menu once per finished selection gesture
				// rather than on every drag step.
				if ( e.getValueIsAdjusting() )
				{
					return;
				}
				refreshPopupMenu();
			}
		} );
	}
	
	/**
	 * Add is always offered. Edit and the moves appear only for a single selected row, with Move
	 * Up left out at the top and Move Down at the bottom. Delete appears for any nonempty
	 * selection. For example, selecting row 0 of three gives Add, Edit, Move Down, Delete.
	 */
	void refreshPopupMenu()
	{
		int[] selectedIndices = getSelectedIndices();
		JPopupMenu menu = new JPopupMenu();
		menu.add( createAdd() );
		if ( selectedIndices.length > 0 )
		{
			if ( selectedIndices.length == 1 )
			{
				int selectedIndex = selectedIndices[0];
				menu.add( createEdit( selectedIndex ) );
				if ( selectedIndex > 0 )
				{
					menu.add( createMoveUp( selectedIndex ) );
				}
				if ( selectedIndex < getModel().getSize() - 1 )
				{
					menu.add( createMoveDown( selectedIndex ) );
				}
			}
			menu.add( createDelete( selectedIndices ) );
		}
		setComponentPopupMenu( menu );
	}
	
	private Action createAdd()
	{
		return new AbstractAction( "Add" )
		{
			public void actionPerformed( ActionEvent e )
			{
				SelectionDialog d = new SelectionDialog( (Dialog)getTopLevelAncestor(), "Create Selection" );
				d.setSelectionCode( calculateNextDefaultCode() );
				d.setVisible( true );
				if ( d.isSuccessful() )
				{
					ListModel listModel = getModel();
					if ( listModel instanceof DefaultListModel )
					{
						DefaultListModel model = (DefaultListModel)listModel;
						boolean active = d.isSelectionActive();
						String code = d.getSelectionCode();
						String description = d.getSelectionDescription();
						CodedSelection selection = new CodedSelection( active, code, description );
						// The new entry goes directly below the selected row, or at the end when
						// nothing is selected, and then becomes the selected row.
						if ( getSelectedIndex() >= 0 )
						{
							int index = getSelectedIndex();
							model.add( index+1, selection );
							setSelectedIndex( index+1 );
						}
						else
						{
							model.addElement( selection );
							int index = model.getSize()-1;
							setSelectedIndex( index );
						}
					}
				}
			}
			
			// Considers only codes that parse as an int and proposes one above the highest. Codes
			// "3", "x" and "10" yield "11", and a list with no numeric code yields "0".
			private String calculateNextDefaultCode()
			{
				ListModel listModel = getModel();
				int highest = -1;
				for ( int i = listModel.getSize()-1; i >= 0; i-- )
				{
					CodedSelection next = (CodedSelection)listModel.getElementAt( i );
					String code = next.getCode();
					if ( next != null )
					{
						try
						{
							int codeNumber = Integer.parseInt( code );
							highest = Math.max( codeNumber, highest );
						}
						catch ( NumberFormatException e )
						{
						}
					}
				}
				return String.valueOf( highest+1 );
			}
		};
	}
	
	private Action createEdit( final int selectedIndex )
	{
		return new AbstractAction( "Edit" )
		{
			public void actionPerformed( ActionEvent e )
			{
				int result = JOptionPane.showConfirmDialog( CodedSelectionsList.this,
					"Editing will change this selection in existing form entries.  Proceed?", "Confirm",
					JOptionPane.YES_NO_OPTION );
				if ( result != JOptionPane.YES_OPTION )
				{
					return;
				}				
				// Changes the CodedSelection object held by the model rather than replacing it, so
				// its code and position stay the same.
				CodedSelection sel = (CodedSelection)getModel().getElementAt( selectedIndex );
				SelectionDialog d = new SelectionDialog( (Dialog)getTopLevelAncestor(), "Edit Selection" );
				d.initializeEdit( sel );
				d.setVisible( true );
				if ( d.isSuccessful() )
				{
					sel.setActive( d.isSelectionActive() );
					sel.setDescription( d.getSelectionDescription() );
					setSelectedIndex( selectedIndex );
				}
			}
		};
	}
	
	private Action createDelete( final int[] selectedIndices )
	{
		return new AbstractAction( "Delete" )
		{
			public void actionPerformed( ActionEvent e )
			{
				if ( selectedIndices.length == 0 )
				{
					return;
				}				
				int result = JOptionPane.showConfirmDialog( CodedSelectionsList.this, 
					"Deleting will prevent displaying this selection in existing form entries. Consider making it inactive instead.  Proceed?", "Confirm", JOptionPane.YES_NO_OPTION );
				if ( result != JOptionPane.YES_OPTION )
				{
					return;
				}				
				ListModel listModel = getModel();
				if ( listModel instanceof DefaultListModel )
				{
					DefaultListModel model = (DefaultListModel)listModel;
					// Removing from the highest index down keeps the lower indices valid. For
					// indices 2 and 4, index 4 is removed first, so 2 still names the same item.
					Arrays.sort( selectedIndices );
					for ( int i = selectedIndices.length-1; i >= 0; i-- )
					{
						model.remove( selectedIndices[i] );
					}
				}
			}			
		};
	}
	
	private Action createMoveUp( final int selectedIndex )
	{
		return new AbstractAction( "Move Up" )
		{
			public void actionPerformed( ActionEvent e )
			{
				if ( selectedIndex <= 0 )
				{
					return;
				}
				ListModel listModel = getModel();
				if ( listModel instanceof DefaultListModel )
				{
					DefaultListModel model = (DefaultListModel)listModel;
					Object item = model.get( selectedIndex );
					// Inserting the item above shifts the original to selectedIndex+1, which is
					// then removed. For index 3 the item lands at 2, and the old slot, now 4, is
					// removed.
					model.add( selectedIndex-1, item );
					model.remove( selectedIndex+1 );
					setSelectedIndex( selectedIndex-1 );
				}
			}
		};
	}
	
	private Action createMoveDown( final int selectedIndex )
	{
		return new AbstractAction( "Move Down" )
		{
			public void actionPerformed( ActionEvent e )
			{
				if ( selectedIndex >= getModel().getSize()-1 )
				{
					return;
				}				
				ListModel listModel = getModel();
				if ( listModel instanceof DefaultListModel )
				{
					DefaultListModel model = (DefaultListModel)listModel;
					Object item = model.get( selectedIndex );
					// Inserting two below places the item after its next neighbour, and removing
					// the original shifts it back by one. For index 1 the item goes to 3, then
					// sits at 2 after index 1 is removed.
					model.add( selectedIndex+2, item );
					model.remove( selectedIndex );
					setSelectedIndex( selectedIndex+1 );
				}
			}
		};
	}
}
