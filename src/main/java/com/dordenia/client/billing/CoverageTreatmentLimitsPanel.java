/*
 * Shows a table of coverage treatment limits with Treatment and Max Covered columns, plus an
 * editable Fee Code column when the flag is set. A right-click popup offers Add, which opens
 * CoverageTreatmentLimitPanel in a dialog and appends the returned limit. With rows selected it
 * also offers Edit, one dialog per row followed by a repaint of that row because the dialog edits
 * the object in place, and Delete after confirmation. Amount and fee code can also be edited
 * directly in their cells. setLimits and getLimits load and read the model's items.
 */
package com.dordenia.client.billing;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.MousePopupEventListener;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.NumberFieldCellEditor;
import com.dordenia.client.custom.TextFieldCellEditor;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.remote.billing.CoverageTreatmentLimit;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

class CoverageTreatmentLimitsPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private static final String[] COLUMN_TITLES = { "Treatment", "Max Covered", "Fee Code" };
	/**
	 * An amount of Integer.MAX_VALUE marks a limit with no maximum and is shown as this text.
	 */
	private static final String UNLIMITED = "Unlimited";
	/**
	 * Renderers and editors are indexed by column. The fee-code variants add a third entry for
	 * that column. Column 0 has no editor because the treatment is changed only through the Edit
	 * dialog.
	 */
	private final LookAndFeelTableCellRenderer[] CELL_RENDERERS = new LookAndFeelTableCellRenderer[] {
			LookAndFeelTableCellRenderer.createDefaultRenderer( 
					(byte) 0, false, 250 ),
			new MoneyTableCellRenderer( false, false, 100 )
	};
	private final LookAndFeelTableCellRenderer[] CELL_RENDERERS_WITH_FEE_CODE = new LookAndFeelTableCellRenderer[] {
			LookAndFeelTableCellRenderer.createDefaultRenderer( 
					(byte) 0, false, 250 ),
			new MoneyTableCellRenderer( false, false, 100 ),
			LookAndFeelTableCellRenderer.createDefaultRenderer( 
					(byte) 0, false, 80, 120 )
	};
	private final TableCellEditor[] CELL_EDITORS = new TableCellEditor[] { null,
			new NumberFieldCellEditor( new NumberField( 10, 2, 2, false, false ), (byte) 0 ) };
	private final TableCellEditor[] CELL_EDITORS_FEE_CODE = new TableCellEditor[] { null, 
			new NumberFieldCellEditor( new NumberField( 10, 2, 2, false, false ), (byte) 0 ),
			new TextFieldCellEditor( new JTextField() ) };

	private LookAndFeelTable mTable;
	private TreatmentCoverageLimitTableModel mTableModel;
	private boolean mShowFeeCode;

	/**
	 * Each row is one CoverageTreatmentLimit object, so edits made here change the objects that
	 * getLimits returns.
	 */
	class TreatmentCoverageLimitTableModel extends ItemTableModel<CoverageTreatmentLimit> {
		private static final long serialVersionUID = 1L;
		boolean mShowFeeCode;

		public TreatmentCoverageLimitTableModel( boolean showFeeCode ) {
			super( CoverageTreatmentLimit.class );
			mShowFeeCode = showFeeCode;
		}

		/**
		 * Rows past the end yield null instead of failing.
		 */
		public Object getValueAt( int row, int column ) {
			if ( row >= getRowCount() ) {
				return null;
			}
			CoverageTreatmentLimit entry = getItemAtRow( row );
			Object cellValue = null;
			switch ( column ) {
			case 0:
				cellValue = entry.getTypeKey().getName();
				break;

			case 1:
				// Example: a stored 2500 is returned as Integer 2500 for the money renderer, while
				// Integer.MAX_VALUE is returned as the "Unlimited" string.
				if ( entry.getMaxEligiblePerTreatmentAmount() == Integer.MAX_VALUE ) {
					cellValue = UNLIMITED;
				} else {
					cellValue = new Integer( entry.getMaxEligiblePerTreatmentAmount() );
				}
				break;

			case 2:
				cellValue = entry.getFeeCode();
				break;
			}
			return cellValue;
		}

		public int getColumnCount() {
			return mShowFeeCode ? 3 : 2;
		}

		/**
		 * Only the amount and fee-code cells are editable in place.
		 */
		public boolean isCellEditable( int row, int column ) {
			if ( row >= getRowCount() ) {
				return false;
			}
			switch ( column ) {
			case 1:
			case 2:
				return true;

			default:
				return false;
			}
		}
		
		public void setValueAt( Object aValue, int row, int column ) {
			if ( row >= getRowCount() ) {
				return;
			}
			CoverageTreatmentLimit entry = getItemAtRow( row );
			switch ( column ) {
			case 1:
				// A zero or negative amount is stored as Integer.MAX_VALUE, so typing 0 makes the
				// row show "Unlimited", while 1500 is stored as 1500. Values that are not Integers
				// leave the entry unchanged.
				if ( aValue instanceof Integer ) {
					int covAmt = ((Integer)aValue).intValue();
					entry.setMaxEligiblePerTreatmentAmount( 
							(covAmt <= 0) ? Integer.MAX_VALUE : covAmt ); 
				}
				break;
				
			case 2:
				if ( aValue instanceof String ) {
					entry.setFeeCode( (String)aValue );
				}
				break;
			}
		}

		public void refresh() {
		}
	}

	/**
	 * mShowFeeCode must be set before createLayout, which uses it to choose the column count,
	 * renderers, editors and heading. setLimits runs last because it needs the model.
	 */
	CoverageTreatmentLimitsPanel( CoverageTreatmentLimit limits[], int height, boolean isShowFeeCode ) {
		mShowFeeCode = isShowFeeCode;
		createLayout( height );
		setLimits( limits );
	}

	CoverageTreatmentLimitsPanel( CoverageTreatmentLimit limits[], boolean isShowFeeCode ) {
		// Defaults the visible table height to 50 pixels.
		this( limits, 50, isShowFeeCode );
	}

	CoverageTreatmentLimitsPanel( boolean isShowFeeCode ) {
		this( null, isShowFeeCode );
	}

	CoverageTreatmentLimitsPanel( ) {
		this( false );
	}

	private void createLayout(int height ) {
		JScrollPane scrollPane = new JScrollPane( 
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		scrollPane.setOpaque( false );

		mTableModel = new TreatmentCoverageLimitTableModel( mShowFeeCode );
		LookAndFeelTableCellRenderer cellRenderers[] = 
			mShowFeeCode ? CELL_RENDERERS_WITH_FEE_CODE : CELL_RENDERERS;
		TableCellEditor[] cellEditors = mShowFeeCode ? CELL_EDITORS_FEE_CODE : CELL_EDITORS;
		mTable = new LookAndFeelTable( mTableModel,
				mTableModel.createColumnModel( cellRenderers, cellEditors, COLUMN_TITLES,
						false, 30 ) );
		// Only the height is overridden; the table's preferred width is kept.
		Dimension viewSize = mTable.getPreferredScrollableViewportSize();
		viewSize.height = height;
		mTable.setPreferredScrollableViewportSize( viewSize );
		scrollPane.setViewportView( mTable );

		// With no selection only Add is offered; otherwise the menu acts on model rows.
		MouseListener mouseListener = new MousePopupEventListener() {
			protected void popUp( MouseEvent event ) {
				JPopupMenu menu;
				int[] rows = CoverageTreatmentLimitsPanel.this.mTable.getSelectedRows();
				if ( rows.length == 0 ) {
					menu = createBasicPopupMenu(); 
				} else {
					// translate the rows required by the table model
					// versus the table to account for the sorted table.
					int[] modelRows = CoverageTreatmentLimitsPanel.this.mTable.getSorterModel().modelIndices( rows );
					menu = createItemSelectedMenu( modelRows ); 
				}
				menu.show( event.getComponent(), event.getX(), event.getY() );
				event.consume();
			}
		};
		// The listener is also on the scroll pane, so right-clicking the empty area below the rows
		// opens the menu too.
		scrollPane.addMouseListener( mouseListener );
		mTable.addMouseListener( mouseListener );
		
		// One column of three rows: the heading, a line gap, and the table.
		setLayout( new FormLayout( new ColumnSpec[] {
				FormFactory.DEFAULT_COLSPEC },
				new RowSpec[] {
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.LINE_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
				} ) );
		if ( mShowFeeCode ) { 
			add( new JLabel( "Treatment Limits and Fee Codes:" ), "1, 1" );	
		} else {
			add( new JLabel( "Treatment Limits:" ), "1, 1" );
		}
		add( scrollPane, "1, 3" );
		// Makes the viewport area below the last row white.
		scrollPane.getViewport().setBackground( Color.white );
	}

	/**
	 * The dialog gets no limit, so it builds a new one. Only a successful action appends the limit
	 * taken from the response detail; otherwise the table is unchanged.
	 */
	InternalPopUpMenu createBasicPopupMenu() {
		InternalPopUpMenu menu = new InternalPopUpMenu();
		menu.add( new AbstractAction( "Add" ) {
			private static final long serialVersionUID = 1L;
			public void actionPerformed( ActionEvent event ) {
				CoverageTreatmentLimitPanel actionPanel = 
					new CoverageTreatmentLimitPanel( mShowFeeCode );
				IAfterAction afterAction = new AfterActionAdapter() {
					public void performSuccessUIAction( RequestResponse actionResponse ) {
						CoverageTreatmentLimit limit = (CoverageTreatmentLimit)actionResponse.getDetail();
						CoverageTreatmentLimitsPanel.this.mTableModel.addItem( limit );
					}
				};
				LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults( ModuleUID.MODULE_PAYERS );
				Color hiColor = lnfDefaults.hiBackground();
				Color loColor = lnfDefaults.lowBackground();
				ActionPanelDialog.createInstance( CoverageTreatmentLimitsPanel.this, 
						"Create Treatment Limit", actionPanel, afterAction, 
						true, true, hiColor, loColor ); 
			}
		});
		return menu;
	}

	/**
	 * The rows are the model indices taken when the menu was built. Edit and Delete use them
	 * later, when their actions run.
	 */
	protected InternalPopUpMenu createItemSelectedMenu( final int[] rows ) {
		InternalPopUpMenu menu = createBasicPopupMenu();
		menu.add( new AbstractAction( "Edit" ) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed( ActionEvent event ) {
				// Opens one dialog per selected limit. Each row index is copied into a final
				// local, so every callback repaints its own row.
				CoverageTreatmentLimit[] limits = mTableModel.getItemsAtRows( rows );
				for ( int i = 0; i < limits.length; i++ ) {
					CoverageTreatmentLimitPanel actionPanel = new CoverageTreatmentLimitPanel( 
							limits[i], mShowFeeCode );
					final int modelRowIndex = rows[i]; 
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performSuccessUIAction( RequestResponse actionResponse ) {
							// A repaint is enough because the dialog has already changed the
							// object held at this row.
							CoverageTreatmentLimitsPanel.this.mTableModel.
								fireTableRowsUpdated( modelRowIndex, modelRowIndex );
						}
					};
					LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults( ModuleUID.MODULE_PAYERS );
					Color hiColor = lnfDefaults.hiBackground();
					Color loColor = lnfDefaults.lowBackground();
					ActionPanelDialog.createInstance( CoverageTreatmentLimitsPanel.this, "Edit Treatment Limit",
							actionPanel, afterAction, true, true, hiColor, loColor );
				}
			}
		});
		
		menu.add( new AbstractAction( "Delete" ) {
			private static final long serialVersionUID = 1L;
			
			public void actionPerformed( ActionEvent event ) {
				int result = DeleteConfirmationDialog.show( "selected limits",
						CoverageTreatmentLimitsPanel.this );
				// Only a result of 0 from the confirmation dialog deletes the rows; any other
				// result leaves the table as it is.
				if ( result == 0 ) {
					mTableModel.deleteItems( rows );
				} 
			}
		});
		return menu;
	}



	/**
	 * Adds a labelled row after a 10-pixel vertical gap, using the same row layout as the
	 * single-limit form.
	 */
	void addField( Box box, JLabel label, JComponent field,
			Dimension preferredSize ) {
		box.add( Box.createRigidArea( new Dimension( 0, 10 ) ) );
		box.add( createFieldBox( label, field, preferredSize ) );
	}

	Box createFieldBox( JLabel label, JComponent field,
			Dimension preferredSize ) {
		label.setPreferredSize( preferredSize );
		Box box = Box.createHorizontalBox();
		box.add( label );
		box.add( Box.createRigidArea( new Dimension( 10, 0 ) ) );
		box.add( field );
		box.add( Box.createHorizontalGlue() );
		return box;
	}

	/**
	 * A null array empties the table; otherwise the given limits replace all current rows.
	 */
	void setLimits( CoverageTreatmentLimit[] limits ) {
		if ( limits == null ) {
			mTableModel.clear();
		} else {
			mTableModel.setItems( limits );
		}
	}

	/**
	 * The returned limits include any edits made in cells or dialogs, because those change the
	 * stored objects directly.
	 */
	CoverageTreatmentLimit[] getLimits( ) {
		return mTableModel.getItems();
	}
}
