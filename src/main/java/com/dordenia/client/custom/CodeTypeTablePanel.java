package com.dordenia.client.custom;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.ClientCache;
import com.dordenia.client.ICacheListener;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.lookandfeel.BooleanLookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.remote.util.CodeType;
import com.dordenia.remote.util.ICodeTypeDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Sortable table of the code types of one key type, with a popup menu for add, import, edit and
 * delete. With loadFromCache it reloads from ClientCache events; otherwise dialog results are
 * applied straight to the model.
 */
public class CodeTypeTablePanel
extends JPanel
implements ICacheListener
{
	private static final long serialVersionUID = 1L;

	// Each Model wraps table items and manages listener notifications
	public class CodeTypeTableModel
	extends ItemTableModel<CodeType>
	{
		private static final long serialVersionUID = 1L;

		// constructor
		public CodeTypeTableModel()
		{
			super(CodeType.class);
		}

		/*
		 * override abstract methods
		 */

		public Object getValueAt( int row, int col )
		{
			if( row >= getRowCount()) // some Java creatures may ask for row outside their range
				return null;

			// index of CodeType in the list by row number
			CodeType 	entry = getItemAtRow(row);
			// meaningful data for the column
			Object 		data = null;
			// Column numbers follow COLUMN_TITLES and CELL_RENDERERS; any other column yields
			// null.
			switch(col)
			{
			case 0 :
				data = entry.getName();
				break;
			case 1 :
				data = entry.getDescription();
				break;
			case 2 :
				data = new Boolean( entry.getArchiveStatus().isActive() );
				break;
			}
			return data;
		}

		public int getColumnCount()
		{
			return COLUMN_TITLES.length;
		}

		/**
		 * Nothing to do: rows come in through cacheChanged, setItems, addItem and replaceItem.
		 */
		public void refresh() {}
	}

	// fields that represent visual components
	public 	CodeTypeTableModel 				mCodeTypeTableModel;
	public 	LookAndFeelTable 					mCodeTypeTable;
	private JScrollPane mTableScrollPane;
	private MouseListener 					mCodeTypeTableMouseListener;
	private ICodeTypeDBKey     mCodeTypeDBKey;
	private String mTypeString;
	private int mNameSize;
	private int mDescriptionSize;
	private boolean             mLoadFromCache;

	/**
	 * Kept in the same order as COLUMN_TITLES: name, description, active flag.
	 */
	private static final LookAndFeelTableCellRenderer[] CELL_RENDERERS =
	{
		LookAndFeelTableCellRenderer.createDefaultRenderer( (byte) 0, 				false, 132 ),
		LookAndFeelTableCellRenderer.createDefaultRenderer( (byte) 3, 		false, 250 ),
		new BooleanLookAndFeelTableCellRenderer()
	};

	private static final String[] COLUMN_TITLES =
	{
		"Name",
		"Description",
		"A"  // Active
	};

	// Constructor.
	public CodeTypeTablePanel(  String typeString,
			int height,
			ICodeTypeDBKey codeTypeDBKey,
			boolean loadFromCache,
			int nameSize,
			int descriptionSize )
	{
		mTypeString = typeString;
		mNameSize = nameSize;
		mDescriptionSize = descriptionSize;
		mCodeTypeDBKey = codeTypeDBKey;
		mLoadFromCache = loadFromCache;

		// Create the layout.
		setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );
		setOpaque( false );

		// Create table
		mCodeTypeTableModel = new CodeTypeTableModel();
		mCodeTypeTable      = new LookAndFeelTable( mCodeTypeTableModel, mCodeTypeTableModel.createColumnModel( 
				CELL_RENDERERS, null, COLUMN_TITLES, false, 60 ), 100 );

		// put the CodeType table to the Scroll Pane
		mTableScrollPane = new JScrollPane( ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		mTableScrollPane.setViewportView( mCodeTypeTable );
		// Only the viewport height is replaced by the caller's value; the width is kept.
		Dimension viewSize = mCodeTypeTable.getPreferredScrollableViewportSize();
		viewSize.height = height;
		mCodeTypeTable.setPreferredScrollableViewportSize( viewSize );
		// sorter model has to listen for column header actions
		mCodeTypeTable.getSorterModel().setTableHeader( mCodeTypeTable.getTableHeader() );
		mTableScrollPane.setViewportView( mCodeTypeTable );

		// Context menu (add)
		mCodeTypeTableMouseListener = new MousePopupEventListener()
		{
			protected void popUp( MouseEvent e )
			{
				int[] rows = mCodeTypeTable.getSelectedRows();
				JPopupMenu codeTypeTablePopupMenu;
				if( rows.length == 0 ) // no CodeType is selected in the list
				{
					codeTypeTablePopupMenu = createBasicPopupMenu();
				}
				else
				{
					// have to convert selected rows from Table VIEW, Sort MODEL  and Data Table MODEL
					// Convert from Table VIEW coordinates to Sort MODEL coordinates
					rows = mCodeTypeTable.getSorterModel().modelIndices( rows );
					codeTypeTablePopupMenu = createItemSelectedMenu( rows );
				}
				Component src = (Component)e.getSource();
				codeTypeTablePopupMenu.show( src, e.getX(), e.getY() );
				e.consume();
			}
		};
		// Listening on the scroll pane as well as the table lets a right-click in the empty area
		// below the rows open the menu.
		mTableScrollPane.addMouseListener( mCodeTypeTableMouseListener );


		// setup table panel
		mTableScrollPane.getViewport().setBackground( Color.white );
		mCodeTypeTable.addMouseListener( mCodeTypeTableMouseListener );
		add(mTableScrollPane);
	}

	// Constructor.
	public CodeTypeTablePanel(  String typeString,
			int height,
			ICodeTypeDBKey codeTypeDBKey,
			int nameSize,
			int descriptionSize )
	{
		this( typeString, height, codeTypeDBKey, true, nameSize, descriptionSize );
	}

	@Override
	public void addNotify()
	{
		super.addNotify();
		// Only registered while the panel is displayed; removeNotify takes it off again, so a
		// removed panel receives no more events.
		if( mLoadFromCache )
		{
			// add myself to cache as listeners
			ClientCache.getCache().addCacheListener( this );
			// initialize data
			cacheChanged( new CacheEvent(1, null, null) );
		}
	}

	@Override
	public void removeNotify()
	{
		super.removeNotify();
		if( mLoadFromCache )
		{
			ClientCache.getCache().removeCacheListener( this );
		}
	}


	// Cache event listener; event type 1 reloads regardless of the type key
	public void cacheChanged( CacheEvent event )
	{
		// Event type 1 short-circuits the test, so the null type key passed from addNotify is
		// never read. Other events reload only when their key class matches this panel's key
		// class.
		if( event.getEventType() == 1 ||
				event.getTypeKey().getClass().equals( mCodeTypeDBKey.getClass() ) )
		{
			// select whatever was previously selected
			int selected = mCodeTypeTable.getSelectedRow();
			int oldItemCount = mCodeTypeTableModel.getRowCount();

			// fill in the table
			CodeType[] codes = UtilityClient.getCodeTypes( mCodeTypeDBKey, false, false );
			mCodeTypeTableModel.setItems( codes );

			// The old selection is put back by row position, and only when the row count is
			// unchanged.
			if( codes != null && oldItemCount == codes.length )
				mCodeTypeTable.getSelectionModel().setSelectionInterval( selected, selected );
		}
	}

	// add one CodeType to the table
	public void addItemToTable( CodeType codeType )
	{
		mCodeTypeTableModel.addItem(codeType);
	}

	// add array of CodeTypes to the table
	public void setTableItems(CodeType[] codeTypes )
	{
		mCodeTypeTableModel.setItems( codeTypes );
	}

	// clear table
	public void clearTable()
	{
		mCodeTypeTableModel.clear();
	}

	// get all selected CodeTypes in the table
	public CodeType[] getSelectedItems()
	{
		// selectedRows are view based
		int [] selectedRows = mCodeTypeTable.getSelectedRows();
		// convert from Table VIEW coordinates to Sort MODEL coordinates
		selectedRows = mCodeTypeTable.getSorterModel().modelIndices(selectedRows);
		// get the items at the model rows
		return mCodeTypeTableModel.getItemsAtRows(selectedRows);
	}

	// get the single Selected CodeType of the table
	public CodeType getSelectedTableItem()
	{
		int selectedRow = mCodeTypeTable.getSelectedRow();
		// convert from Table VIEW coordinates to Sort MODEL coordinates
		selectedRow = mCodeTypeTable.getSorterModel().modelIndex(selectedRow);
		return mCodeTypeTableModel.getItemAtRow(selectedRow);
	}

	/**
	 * create pop up menu
	 */
	protected InternalPopUpMenu createBasicPopupMenu()
	{
		InternalPopUpMenu menu = new InternalPopUpMenu();

		// Import only accepts a Frame or a Dialog top-level ancestor; any other kind fails the
		// cast.
		final Container parent  = getTopLevelAncestor();
		String typeNameTemp = mTypeString;
		// Appends " Code" unless the name already contains "code" in any case, e.g. "Procedure"
		// becomes "Procedure Code" and "Fee code" stays as it is.
		if (String.valueOf(typeNameTemp).toLowerCase().indexOf("code")==-1) 
			typeNameTemp += " Code";
		final String typeName               = typeNameTemp;
		final int nameSize                  = mNameSize;
		final int descriptionSize           = mDescriptionSize;
		final ICodeTypeDBKey codeTypeDBKey  = mCodeTypeDBKey;
		final boolean loadFromCache         = mLoadFromCache;

		menu.add( new AbstractAction( "Add" ) {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e)
			{
				// create action panel
				IActionPanel actionPanel = new CodeTypePanel( codeTypeDBKey, nameSize, descriptionSize );

				// after action
				IAfterAction afterAction = (loadFromCache
							? null
							: new AfterActionAdapter()
						{	
							public void performSuccessUIAction( RequestResponse actionResonse )
							{
								CodeType newCode = (CodeType) actionResonse.getDetail();
								addItemToTable(newCode );
							} 
						});

				 ActionPanelDialog.createInstance(	CodeTypeTablePanel.this, 
							"Add " + typeName, 
							actionPanel, 
							afterAction );
			}
		});

		if (loadFromCache)
		{
			menu.add( new AbstractAction( "Import" ){

				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e)
				{
					ImportCodeTypesDialog importCodeTypesDialog ;
					if (parent instanceof Frame)
					{
						importCodeTypesDialog = new ImportCodeTypesDialog((Frame) parent, typeName, codeTypeDBKey );
					}
					else
					{
						importCodeTypesDialog = new ImportCodeTypesDialog( (Dialog) parent, typeName, codeTypeDBKey );
					}
					importCodeTypesDialog.setVisible(true);
				}
			});
		}

		return menu;
	}

	/**
	 * create pop up menu, when some items are selected
	 */
	protected InternalPopUpMenu createItemSelectedMenu(final int [] modelRows)
	{
		// create menu with basic items
		InternalPopUpMenu menu = createBasicPopupMenu();
		menu.addSeparator();

		String typeNameTemp = mTypeString;
		if (String.valueOf(typeNameTemp).toLowerCase().indexOf("code")==-1) typeNameTemp += " Code";
		final String typeName = typeNameTemp;
		final int nameSize  = mNameSize;
		final int descriptionSize = mDescriptionSize;
		final boolean loadFromCache = mLoadFromCache;

		// Edit item selected
		if( modelRows.length == 1 ) // one item is selected
		{
			menu.add( new AbstractAction("Edit")
			{
				private static final long serialVersionUID = 1L;

				public void actionPerformed( ActionEvent e )
				{
					CodeType codeType = mCodeTypeTableModel.getItemAtRow( modelRows[0] );

					// create action panel
					IActionPanel actionPanel = new CodeTypePanel( codeType, nameSize, descriptionSize );

					// after action
					IAfterAction afterAction =  (loadFromCache?null:new AfterActionAdapter()
					{   
						public void performSuccessUIAction( RequestResponse actionResonse )
						{
							CodeType chgCode = (CodeType) actionResonse.getDetail();
							// Replaces the row captured when the menu opened, not the row selected
							// at the time of the reply.
							mCodeTypeTableModel.replaceItem( modelRows[0], chgCode );
						} 
					});

					ActionPanelDialog.createInstance( 	CodeTypeTablePanel.this,
							"Edit " + typeName, 
							actionPanel, 
							afterAction );
				}
			});
		}

		// Delete selected item(s)
		menu.add( new AbstractThreadedAction(this, "Delete") {
			private static final long serialVersionUID = 1L;

			CodeType[] mCodeTypes;

			public 	RequestResponse 	beforeBackgroundThread(ActionEvent e)
			{
				// already converted to MODEL coordinates
				mCodeTypes = mCodeTypeTableModel.getItemsAtRows( modelRows );

				// get confirmation of deleting
				int result = DeleteConfirmationDialog.show( "selected "+ typeName +"(s)", CodeTypeTablePanel.this );
				if( result != 0 )
					return new RequestResponse( RequestResponse.CANCELLED_BY_USER ); // not confirmed

				return new RequestResponse();
			}
			public 	RequestResponse 	inBackgroundThread(ActionEvent e)throws Exception
			{
				// One DeleteObjectsCR carries the keys of all the selected items, in row order.
				int size = mCodeTypes.length;
				// create array of keys
				ICodeTypeDBKey [] keys = new ICodeTypeDBKey[size];
				for( int i=0; i<size; i++ )
					keys[i]=mCodeTypes[i].getCodeTypeDBKey();
				// issue request
				RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.DeleteObjectsCR( keys ));

				return response;
			}
			public 	void 	afterBackgroundThread(ActionEvent e)
			{
				// Without the cache, rows are removed locally at the model indices captured when
				// the menu opened.
				if (!loadFromCache)
				{
					mCodeTypeTableModel.deleteItems(modelRows);
				}
			}

		} );

		return menu;
	}


}
