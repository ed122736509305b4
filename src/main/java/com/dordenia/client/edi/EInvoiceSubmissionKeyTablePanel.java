/*
 * Lists e-claim submissions for one e-claim agent in a table and builds a right-click menu whose
 * actions create, edit, deliver, reset, delete and re-extract those submissions. Every selection
 * change and every table-model change rebuilds the popup from the selected model rows, and the
 * offered actions depend on the selected submission's status. Most actions are threaded in three
 * steps: dialogs on the UI thread, then server requests through SchedulingClient and file writing
 * in the background, then updates to the shared table model back on the UI thread. Extract files
 * are written by createExtractFile, either in the OHIP layout or through a print builder, and
 * checkDeleteExtractFile can delete them after a status change or a deletion.
 */
package com.dordenia.client.edi;

import com.dordenia.client.ClientUtilities;
import com.dordenia.client.PrintBuilderUtilities;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.edi.ohip.OhipSubmission;
import com.dordenia.client.edi.serialization.ValidationException;
import com.dordenia.client.lookandfeel.DateTimeTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.lookandfeel.NumberTableCellRenderer;
import com.dordenia.remote.billing.InvoiceAdvice;
import com.dordenia.remote.edi.EAgent;
import com.dordenia.remote.edi.EAgentDBKey;
import com.dordenia.remote.edi.EInvoiceResponse;
import com.dordenia.remote.edi.EInvoiceSubmission;
import com.dordenia.remote.edi.EInvoiceSubmissionDBKey;
import com.dordenia.remote.edi.EInvoiceSubmissionExtendedDBKey;
import com.dordenia.remote.edi.EdiCRG;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.UtilCRG;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileSystemView;

public class EInvoiceSubmissionKeyTablePanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * One renderer per column, in the same order as COLUMN_TITLES and the case numbers in
	 * TableModel.getValueAt. Adding a column means extending all three and getColumnCount
	 * together.
	 */
	private final LookAndFeelTableCellRenderer	CELL_RENDERERS[] = new LookAndFeelTableCellRenderer[]
		{
			new NumberTableCellRenderer( false, true, 60, 6, 0 ),
			new DateTimeTableCellRenderer( false ),
			new DateTimeTableCellRenderer( false ),

			new NumberTableCellRenderer( false, false, 100, 1, 0, true ),
			new MoneyTableCellRenderer( false, false, 100 ),

			new NumberTableCellRenderer( false, false, 100, 1, 0, true ),
			new MoneyTableCellRenderer( false, false, 100 ),
		};
	
	private final String[] COLUMN_TITLES =
	{
		"ID",
		"Created",
		"Delivered",

		"Count",
		"Amount",
		"Voided Count",
		"Voided Amount",
	};
	
	private LookAndFeelTable mTable;
	/**
	 * Shared by every action below. Actions find their row again by item with getRowOfItem rather
	 * than by a stored index.
	 */
	TableModel mTableModel;
	
	/**
	 * createBasicPopupMenu reads this each time a menu is built, so a Submit action carries the
	 * agent key that was current when its menu was made.
	 */
	private EAgentDBKey mAgentKey;
	
	/**
	 * Maps each submission key to seven columns: ID, creation time, delivery time, and the valid
	 * and the cancelled invoice counts and amounts.
	 */
	class TableModel extends ItemTableModel<EInvoiceSubmissionExtendedDBKey>
	{
		private static final long serialVersionUID = 1L;

		public TableModel()
		{
			super( EInvoiceSubmissionExtendedDBKey.class );
		}
	
		@Override
		public Object getValueAt(int row, int column)
		{
			// A row index past the end gives an empty cell instead of an exception.
			if ( row >= getRowCount() ) return null;

			EInvoiceSubmissionExtendedDBKey	entry = getItemAtRow( row );
	
			Object	cellValue = null;
	
			switch ( column )
			{
				case 0:
					cellValue = new Integer( entry.getExternalID() );
					break;
				case 1:
					cellValue = entry.getCreationTimeDate();
					break;
				case 2:
					// delivery time is only shown once delivered
					cellValue = entry.getStatus() == EInvoiceSubmission.STATUS_SENT
					? entry.getLastChangeTimeDate() : null;
					break;
	
	
				case 3:
					cellValue = new Integer( entry.getInvoiceCountValid() );
					break;
				case 4:
					// Amounts are boxed as Integer here and formatted by the
					// MoneyTableCellRenderer for columns 4 and 6.
					cellValue = new Integer( entry.getTotalAmountValid() );
					break;
	
				case 5:
					cellValue = new Integer( entry.getInvoiceCountCancelled() );
					break;
				case 6:
					cellValue = new Integer( entry.getTotalAmountCancelled() );
					break;
	
			}
	
			return cellValue;
		}
	
		@Override
		public int getColumnCount()
		{
			// Must equal the length of CELL_RENDERERS and COLUMN_TITLES, which is 7.
			return 7;
		}


	}
	
	/**
	 * The height goes straight to LookAndFeelTable. Multiple-interval selection is allowed, but
	 * createItemSelectedMenu only adds item actions when exactly one row is selected.
	 */
	public EInvoiceSubmissionKeyTablePanel( int height )
	{
		super( new BorderLayout( 1, 3 ) );
		
		setOpaque( false );
		
		mTableModel = new TableModel();
		mTable = new LookAndFeelTable
			( mTableModel,
				mTableModel.createColumnModel( CELL_RENDERERS, null, COLUMN_TITLES, false, 60 ),
				height );
		mTable.getSelectionModel().setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		
		add( mTable.getScrollPane(), BorderLayout.CENTER );
		
		// A final local copy, so the local TableListener class can reach the table.
		final LookAndFeelTable	table = mTable;
		// Listens to both selection and model events. When an action replaces or deletes a row,
		// the menu is rebuilt to match that row's new status without the user reselecting.
		class TableListener implements ListSelectionListener, TableModelListener
		{
			@Override
			public void valueChanged( ListSelectionEvent e )
			{
				// Skips the intermediate events fired while a drag-selection is in progress, so
				// the menu is built once per completed selection.
				if ( e.getValueIsAdjusting() == false )
				{
					updateMenu();
				}
			}

			@Override
			public void tableChanged( TableModelEvent e )
			{
				updateMenu();
			}
			
			private void updateMenu()
			{
				JPopupMenu	menu = createBasicPopupMenu();

				int[]	rows = table.getSelectedRows();
				// getItemAtRow expects model indices, and these differ from view indices once the
				// table is sorted. For example, if sorting puts model row 4 at the top, selecting
				// the top row must read item 4.
				int[]	modelRows = table.getSorterModel().modelIndices( rows );
				if ( rows.length > 0 )
				{
					menu = createItemSelectedMenu( menu, modelRows );
				}
				
				// Also runs with no selection, passing an empty array, so an overriding subclass
				// can still add print items.
				menu = addPrintMenus( modelRows, menu );
	
				table.setComponentPopupMenu( menu );
			}
		}
		
		TableListener	tableListener = new TableListener();
		mTable.getSelectionModel().addListSelectionListener( tableListener );
		mTableModel.addTableModelListener( tableListener );
	}
	
	public EInvoiceSubmissionKeyTablePanel()
	{
		this( 0 );
	}
	
	/**
	 * Clears the selection before swapping the list, so no selected index points into the old
	 * items. The listener then rebuilds the menu without item actions.
	 */
	void setItems( EInvoiceSubmissionExtendedDBKey[] entries )
	{
		mTable.getSelectionModel().clearSelection();
		
		mTableModel.setItems( entries );
	}
	
	void clearTableItems()
	{
		mTable.getSelectionModel().clearSelection();
		
		mTableModel.clear();
	}
	
	/**
	 * A null key removes the popup entirely. Any other key offers only Submit until a row is
	 * selected.
	 */
	void setEAgentKey( EAgentDBKey agentKey )
	{
		mAgentKey = agentKey;
		
		if ( agentKey == null )
		{
			mTable.setComponentPopupMenu( null );
		}
		else
		{
			JPopupMenu	menu = createBasicPopupMenu();

			mTable.setComponentPopupMenu( menu );
		}
	}
	
	/**
	 * An overridable hook that receives model indices, not view indices. The default adds nothing.
	 */
	JPopupMenu addPrintMenus( int[] selectedModelRows, JPopupMenu menu )
	{
		// no print actions by default

		return menu;
	}
	
	/**
	 * Builds a fresh menu on every call, and the Submit action captures mAgentKey at this moment.
	 */
	JPopupMenu createBasicPopupMenu()
	{
		JPopupMenu	menu = new InternalPopUpMenu();
		
		menu.add( createSubmitAction( mAgentKey ) );
		
		return menu;
	}
	
	/**
	 * Item actions are added only when exactly one row is selected; with two or more, the menu
	 * comes back unchanged. A pending submission gets Edit, Start Delivery, Set Status > Delivered
	 * and Delete. A sending submission gets Set Status > Delivered or Reset. Any other status gets
	 * Details. Extract is added in every single-row case.
	 */
	protected JPopupMenu createItemSelectedMenu( JPopupMenu menu, int[] rows )
	{

		if ( rows.length == 1 )
		{
			EInvoiceSubmissionExtendedDBKey	submissionKey = mTableModel.getItemAtRow( rows[0] );

			menu.addSeparator();
			
			JMenu	statusMenu = new JMenu( "Set Status" );
			
			if ( submissionKey.getStatus() == EInvoiceSubmission.STATUS_PENDING )
			{
				menu.add( createEditAction( submissionKey ) );

				menu.add( createStartDeliveryAction( submissionKey ) );
				
				menu.add( statusMenu );
				statusMenu.add( createSetDeliveredAction( submissionKey ) );
				
				menu.add( createDeleteAction( submissionKey ) );
			}
			
			else if ( submissionKey.getStatus() == EInvoiceSubmission.STATUS_SENDING )
			{
				menu.add( statusMenu );
				statusMenu.add( createSetDeliveredAction( submissionKey ) );
				statusMenu.add( createStatusResetAction( submissionKey ) );
			}
			
			else
			{
				menu.add( createViewAction( submissionKey ) );
			}

			menu.add( createExtractEClaimsAction( submissionKey ) );
			
			// The Testing submenu appears only while Debug is enabled.
			if ( Debug.isEnabled() )
			{
				JMenu	testMenu = new JMenu( "Testing" );
				testMenu.add( createSimulateResponseExtractAction( submissionKey ) );
				menu.add( testMenu );
			}
		}
		
		return menu;
	}

	/**
	 * A form for choosing an e-claim agent and a treatment date range. The getters read the
	 * widgets' current values, converting DayDate to Date.
	 */
	static class EClaimsOptionsPanel extends JPanel
	{
		private static final long serialVersionUID = 1L;

		private DBKeyComboBox	mEAgentKeyCombo;
		private DateField		mStartDateField;
		private DateField		mEndDateField;

		public EClaimsOptionsPanel( EAgentDBKey[] agentKeys )
		{
			createLayout( agentKeys );
		}
	
		public EAgentDBKey getEAgentKey()
		{
			return (EAgentDBKey) mEAgentKeyCombo.getSelectedDBKey();
		}
		
		public Date getStartDate()
		{
			return DayDate.toDate( mStartDateField.getDayDate() );
		}
		
		public Date getEndDate()
		{
			return DayDate.toDate( mEndDateField.getDayDate() );
		}
		
		private void createLayout( EAgentDBKey[] agentKeys )
		{
			// Nine columns: outer gaps, label, start date, a dash, end date. The two content rows,
			// 2 and 4, sit between unrelated gaps.
			setLayout( new FormLayout( new ColumnSpec[] {
				FormFactory.UNRELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("max(40dlu;default)"),
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("max(40dlu;default)"),
				FormFactory.UNRELATED_GAP_COLSPEC,},
			new RowSpec[] {
				FormFactory.UNRELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.UNRELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.UNRELATED_GAP_ROWSPEC}));
			
			JLabel	eclaimsAgentLabel = new JLabel();
			eclaimsAgentLabel.setText( "e-Claim Agent" );
			add(eclaimsAgentLabel, new CellConstraints( 2, 2 ));
			
			JLabel	claimsLabel = new JLabel();
			claimsLabel.setText( "For Treatments" );
			add(claimsLabel, new CellConstraints( 2, 4 ));
	
			mEAgentKeyCombo = new DBKeyComboBox(
					Arrays.asList( agentKeys ),
					new NamedListCellRenderer( 50 ) );
			// Spans columns 4 through 8 (a span of 5), so the combo is as wide as the whole date
			// range row below it.
			add( mEAgentKeyCombo, new CellConstraints( 4, 2, 5, 1 ));
				
			mStartDateField = new DateField( true, true );
			add( mStartDateField, new CellConstraints( 4, 4 ));
			mEndDateField = new DateField( true, true );
			add( mEndDateField, new CellConstraints( 8, 4 ));
			
			JLabel	label = new JLabel();
			label.setText( "-" );
			add(label, new CellConstraints( 6, 4 ));
		}
	}
	
	/**
	 * The background step asks the server for invoices ready to submit. The UI step then shows
	 * them in an EInvoiceSubmissionView dialog. The dialog's after-action writes the extract file
	 * once the submission exists and then offers to send it.
	 */
	private Action createSubmitAction( final EAgentDBKey agentKey )
	{
		return new AbstractThreadedAction( this, "Submit e-Claims" )
		{
			private static final long serialVersionUID = 1L;
			
			// Assigned only when the preparation request succeeds.
			InvoiceAdvice[] mInvoices = null;

			@Override
			public RequestResponse beforeBackgroundThread( ActionEvent e )
			{
				return new RequestResponse();
			}

			@Override
			public RequestResponse inBackgroundThread( ActionEvent e ) throws Exception
			{
				ClientRequest	cr = new EdiCRG.PrepareForInvoiceSubmissionCR( agentKey );
				RequestResponse response = SchedulingClient.issueRequest( cr );
				if ( ! response.isOkay() )
				{
					return response;
				}
				
				mInvoices = (InvoiceAdvice[]) response.getDetail();
				
				return response;
			}

			@Override
			public void afterBackgroundThread( ActionEvent e )
			{
				EInvoiceSubmissionView	view = new EInvoiceSubmissionView( agentKey, mInvoices );
				
				IAfterAction	afterAction = new AfterActionAdapter()
				{
					EInvoiceSubmission mSubmission;
					RequestResponse mExtractResponse;
					File mExtractFile;

					@Override
					public RequestResponse performSuccessBackgroundAction( RequestResponse actionResponse )
					{
						// The dialog's response detail is the new submission's key. The full
						// object is read because the extract needs the file name and the contents.
						EInvoiceSubmissionExtendedDBKey	subKey = (EInvoiceSubmissionExtendedDBKey) actionResponse.getDetail();
						ClientRequest cr = new UtilCRG.ReadObjectCR( subKey );
						RequestResponse	response = SchedulingClient.issueRequest( cr );
						
						if ( ! response.isOkay() )
						{
							return response;
						}

						mSubmission = (EInvoiceSubmission) response.getDetail();

						mExtractFile = new File( mSubmission.getExtractFileName() );
						// If the stored path has no parent directory, or that directory does not
						// exist on this machine, the file goes to the user's default directory
						// under the same name. For example, a stored "/srv/out/b1.txt" whose
						// /srv/out is missing is written as the default directory plus "b1.txt".
						if ( mExtractFile.getParentFile() == null
						|| !mExtractFile.getParentFile().exists() )
						{
							File defaultDir = FileSystemView.getFileSystemView().getDefaultDirectory();
							mExtractFile = new File( defaultDir, mExtractFile.getName() );
						}

						mExtractResponse = EInvoiceSubmissionKeyTablePanel.createExtractFile
							( mSubmission, mExtractFile.getAbsolutePath() );
						
						// Removes a partly written file when writing failed.
						if ( ! mExtractResponse.isOkay()
						&& mExtractFile.exists() )
						{
							mExtractFile.delete();
						}
						
						return mExtractResponse;
					}

					@Override
					public void performSuccessUIAction( RequestResponse actionResponse )
					{
						// The row is added before mExtractResponse is checked, so the submission
						// appears in the table in both branches below.
						mTableModel.addItem( mSubmission.getExtendedDBKey() );

						if ( mExtractResponse.isOkay() )
						{
							String	fullFileName = mExtractFile.getAbsolutePath();
							String msg = mSubmission.getTotalInvoiceCount()
							+ " e-claims written to " + fullFileName;

							JOptionPane.showMessageDialog
								( EInvoiceSubmissionKeyTablePanel.this,
									msg,
									"e-Claims File Written", JOptionPane.INFORMATION_MESSAGE );
							
							// A nonblank gateway URL takes precedence, and the email address is
							// tried only when the URL is blank. Neither does anything when the
							// matching desktop service is unavailable.
							boolean	hasNonblankAgentAddress = ! StringUtilities.isBlank( mSubmission.getEAgentGatewayURL() );
							
							if ( hasNonblankAgentAddress )
							{
								if ( ClientUtilities.isOpenWebDocumentServiceAvailable() )
								{
									ClientUtilities.openWebDocument(
										mSubmission.getEAgentGatewayURL(),
										EInvoiceSubmissionKeyTablePanel.this,
										"Open agent web page?" );
								}
							}
							
							else
							{
								boolean	hasAgentEmail = mSubmission.getEAgentGatewayEmailAddress() != null;
								
								if ( hasAgentEmail )
								{
									if ( ClientUtilities.isMailServiceAvailable() )
									{
										String fileName = mSubmission.getExtractFileName();
										// The mail subject is the file name without directory or
										// extension. With separator '/', "/out/b1.txt" gives start
										// 5 and period 7, so the subject is "b1". No separator
										// gives start 0, and a name ending in a separator resets
										// start to 0. A period that is missing (-1) or that lies
										// before start becomes length, so nothing is cut.
										int	lastPeriodPos = fileName.lastIndexOf( '.' );
										int	startFileNamePos = fileName.lastIndexOf( File.separatorChar ) + 1;
										startFileNamePos = startFileNamePos >= fileName.length() ? 0 : startFileNamePos;
										lastPeriodPos = lastPeriodPos < startFileNamePos ? fileName.length() : lastPeriodPos;
										String choppedFileName = fileName.substring( startFileNamePos, lastPeriodPos );
										
										ClientUtilities.openMailClient(
											EInvoiceSubmissionKeyTablePanel.this,
											mSubmission.getEAgentKey().getEntityName(),
											mSubmission.getEAgentGatewayEmailAddress(),
											choppedFileName,
											"Attach file " + mExtractFile.getAbsolutePath() + " to this email then delete this text." );
									}
								}
							}
						}
						
						else
						{
							String msg = "Unable to write e-claims file";
							JOptionPane.showMessageDialog
								( EInvoiceSubmissionKeyTablePanel.this,
									"Unable to write e-claims file",
										"e-Claims File Error", JOptionPane.INFORMATION_MESSAGE );
						}
					}
					
				};
				
				ActionPanelDialog.createInstance
					( EInvoiceSubmissionKeyTablePanel.this,
						"Create Submission",
						view,
						afterAction,
						false, true );
			}
		};
	}
	
	/**
	 * Offered only for pending submissions. Only Cancel aborts the warning; closing the warning
	 * window returns CLOSED_OPTION and the editor still opens.
	 */
	private Action createEditAction( final EInvoiceSubmissionExtendedDBKey submissionKey )
	{
		return new AbstractAction( "Edit" )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed( ActionEvent e )
			{			
				final String message = "Please note! Do not defer e-Claims which have been received by the e-Claim agent.";
				final String title = "Confirm Submission Edit";
				final int optionType = JOptionPane.OK_CANCEL_OPTION;
				final int messageType = JOptionPane.WARNING_MESSAGE;

				int result = JOptionPane.showConfirmDialog
					( EInvoiceSubmissionKeyTablePanel.this,
						message, title, optionType, messageType );

				if ( result == JOptionPane.CANCEL_OPTION )
				{
					return;
				}
				
				EInvoiceSubmissionView	view = new EInvoiceSubmissionView( submissionKey, false );
				
				IAfterAction	afterAction = new AfterActionAdapter()
				{					
					@Override
					public void performSuccessUIAction( RequestResponse actionResponse )
					{
						// Locates the row by the key the menu was built with, then replaces it
						// with the key returned by the edit dialog.
						int	row = mTableModel.getRowOfItem( submissionKey );
						EInvoiceSubmissionExtendedDBKey	newKey = (EInvoiceSubmissionExtendedDBKey) actionResponse.getDetail();
						mTableModel.replaceItem( row, newKey );
					}
				};

				ActionPanelDialog.createInstance
					( EInvoiceSubmissionKeyTablePanel.this,
						"Edit Submission Details",
						view,
						afterAction,
						false, true );
			}
		};
	}
		
	/**
	 * Read-only. It accepts the base key type and passes no after-action.
	 */
	private Action createViewAction( final EInvoiceSubmissionDBKey submissionKey )
	{
		return new AbstractAction( "Details" )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed( ActionEvent e )
			{			
				EInvoiceSubmissionView	view = new EInvoiceSubmissionView( submissionKey, true );
				
				ActionPanelDialog.createInstance
					( EInvoiceSubmissionKeyTablePanel.this,
						"View Submission Details", view, null, false, false );
			}
		};
	}
	
	/**
	 * Lets the user pick a file, records that file name on the server, writes the extract, and
	 * then offers the agent's web page or email.
	 */
	private Action createStartDeliveryAction( final EInvoiceSubmissionExtendedDBKey subKey )
	{
		return new AbstractThreadedAction( this, "Start Delivery" )
		{
			private static final long serialVersionUID = 1L;
			
			private EAgent mEAgent;
			private EInvoiceSubmission	mSubmission;
			private File mExtractFile;
			
			@Override
			public RequestResponse beforeBackgroundThread( ActionEvent e )
			{
				String fileName = subKey.getExtractFileName();
				
				// The chooser runs on the UI thread before any request. Returning null there
				// produces a CANCELLED_BY_USER response.
				mExtractFile = chooseExtractFileName( fileName );
				
				if ( mExtractFile == null )
				{
					return new RequestResponse( RequestResponse.CANCELLED_BY_USER );
				}
				
				return new RequestResponse();
			}

			@Override
			public RequestResponse inBackgroundThread( ActionEvent e ) throws Exception
			{
				String extractFileName = mExtractFile.getAbsolutePath();
				// Sends the key's own last-change time and its unchanged status, so only the
				// extract file name differs.
				ClientRequest cr = new EdiCRG.UpdateEInvoiceSubmissionCR
					( subKey,
						subKey.getLastChangeTimeDate(),
						subKey.getStatus(),
						extractFileName );
				
				RequestResponse	response = SchedulingClient.issueRequest( cr );
				
				if ( ! response.isOkay() )
				{
					return response;
				}
				
				// The submission is read after the update, so both the file written and the
				// replacement row come from the post-update state.
				cr = new UtilCRG.ReadObjectCR( subKey );
				response = SchedulingClient.issueRequest( cr );
				
				if ( ! response.isOkay() )
				{
					return response;
				}

				mSubmission = (EInvoiceSubmission) response.getDetail();
				response = createExtractFile( mSubmission, mExtractFile.getAbsolutePath() );
				
				if ( ! response.isOkay() )
				{
					return response;
				}
				
				// The agent is read last. Its URL and email address decide the delivery hint shown
				// afterwards.
				cr = new UtilCRG.ReadObjectCR( mSubmission.getEAgentKey() );
				response = SchedulingClient.issueRequest( cr );
				
				if ( ! response.isOkay() )
				{
					return response;
				}

				mEAgent = (EAgent) response.getDetail();
				
				return response;
			}

			@Override
			public void afterBackgroundThread( ActionEvent e )
			{
				String msg = mSubmission.getTotalInvoiceCount()
					+ " e-claims written to " + mExtractFile.getAbsolutePath();

				JOptionPane.showMessageDialog
					( EInvoiceSubmissionKeyTablePanel.this,
						msg,
						"e-Claims File Written", JOptionPane.INFORMATION_MESSAGE );

				int row = mTableModel.getRowOfItem( subKey );
				mTableModel.replaceItem( row, mSubmission.getExtendedDBKey() );

				boolean	hasNonblankAgentURL = ! StringUtilities.isBlank( mEAgent.getGatewayURL() );
				
				if ( hasNonblankAgentURL )
				{
					if ( ClientUtilities.isOpenWebDocumentServiceAvailable() )
					{
						ClientUtilities.openWebDocument( mEAgent.getGatewayURL(),
							EInvoiceSubmissionKeyTablePanel.this,
							"Open agent web page?" );
					}
				}
				
				else
				{
					boolean	hasAgentEmail = mEAgent.getGatewayEmailAddress() != null;
					
					if ( hasAgentEmail )
					{
						if ( ClientUtilities.isMailServiceAvailable() )
						{
							// getName() already drops the directory, and the -1 from a missing
							// period is mapped to length explicitly. So "b1.txt" gives "b1", and
							// "b1" stays "b1".
							String fileName = mExtractFile.getName();
							int	lastPeriodPos = fileName.lastIndexOf( '.' );
							lastPeriodPos = lastPeriodPos < 0 ? fileName.length() : lastPeriodPos;
							int	startFileNamePos = fileName.lastIndexOf( File.separatorChar ) + 1;
							startFileNamePos = startFileNamePos >= fileName.length() ? 0 : startFileNamePos;
							String choppedFileName = fileName.substring( startFileNamePos, lastPeriodPos );
							
							ClientUtilities.openMailClient(
								EInvoiceSubmissionKeyTablePanel.this,
									mEAgent.getEntityName(),
									mEAgent.getGatewayEmailAddress(),
									choppedFileName,
									"Attach file " + mExtractFile.getAbsolutePath() + " to this email then delete this text." );
						}
					}
				}
			}
		};
	}
	
	/**
	 * Sets the status value 2. Whether to delete the file is asked on the UI thread, but deletion
	 * happens only after the server update succeeds, so a failed update leaves the file in place.
	 */
	private Action createSetDeliveredAction( final EInvoiceSubmissionExtendedDBKey subKey )
	{
		return new AbstractThreadedAction( this, "Delivered" )
		{
			private static final long serialVersionUID = 1L;
			
			private File mFile = null;
			private boolean mFileDeleted = false;
			private EInvoiceSubmissionExtendedDBKey mNewSubKey = null;
			
			@Override
			public RequestResponse beforeBackgroundThread( ActionEvent e )
			{
				RequestResponse	response = checkDeleteExtractFile( subKey );
				
				if ( ! response.isOkay() )
				{
					return response;
				}
				
				mFile = (File) response.getDetail();
				
				return response;
			}

			@Override
			public RequestResponse inBackgroundThread( ActionEvent e ) throws Exception
			{
				ClientRequest cr = new EdiCRG.UpdateEInvoiceSubmissionCR(
					subKey,
					subKey.getLastChangeTimeDate(),
					(byte) 2,
					subKey.getExtractFileName() );
				
				RequestResponse	response = SchedulingClient.issueRequest( cr );
				
				if ( ! response.isOkay() )
				{
					return response;
				}
				
				// The server returns the updated key, which replaces the old row in
				// afterBackgroundThread.
				mNewSubKey = (EInvoiceSubmissionExtendedDBKey) response.getDetail();
				
				if ( mFile != null )
				{
					mFileDeleted = mFile.delete();
				}
				
				return response;
			}

			@Override
			public void afterBackgroundThread( ActionEvent e )
			{
				int row = mTableModel.getRowOfItem( subKey );
				mTableModel.replaceItem( row, mNewSubKey );

				// A failed deletion is reported only if a file was chosen and File.delete returned
				// false.
				if ( mFile != null
				&& ! mFileDeleted )
				{
					ExceptionHandler.showMessage
						( EInvoiceSubmissionKeyTablePanel.this.getParent(), "unable to delete " + mFile.getAbsolutePath() );
				}
			}
		};
	}
	
	/**
	 * Same flow as createSetDeliveredAction, but sends the status value 0.
	 */
	private Action createStatusResetAction( final EInvoiceSubmissionExtendedDBKey subKey )
	{
		return new AbstractThreadedAction( this, "Reset" )
		{
			private static final long serialVersionUID = 1L;
			
			private File mFile = null;
			private boolean mFileDeleted = false;
			private EInvoiceSubmissionExtendedDBKey mNewSubKey = null;
			
			@Override
			public RequestResponse beforeBackgroundThread( ActionEvent e )
			{
				RequestResponse	response = checkDeleteExtractFile( subKey );
				
				if ( ! response.isOkay() )
				{
					return response;
				}
				
				mFile = (File) response.getDetail();
				
				return response;
			}

			@Override
			public RequestResponse inBackgroundThread( ActionEvent e ) throws Exception
			{
				ClientRequest cr = new EdiCRG.UpdateEInvoiceSubmissionCR(
					subKey,
					subKey.getLastChangeTimeDate(),
					(byte) 0,
					subKey.getExtractFileName() );
				
				RequestResponse	response = SchedulingClient.issueRequest( cr );
				
				if ( ! response.isOkay() )
				{
					return response;
				}
				
				mNewSubKey = (EInvoiceSubmissionExtendedDBKey) response.getDetail();
				
				if ( mFile != null )
				{
					mFileDeleted = mFile.delete();
				}
				
				return response;
			}

			@Override
			public void afterBackgroundThread( ActionEvent e )
			{
				int	row = mTableModel.getRowOfItem( subKey );
				mTableModel.replaceItem( row, mNewSubKey );

				if ( mFile != null
				&& ! mFileDeleted )
				{
					ExceptionHandler.showMessage
						( EInvoiceSubmissionKeyTablePanel.this.getParent(), "unable to delete " + mFile.getAbsolutePath() );
				}
			}
		};
	}
	
	/**
	 * Cancelling either the confirmation or the extract-file question stops the action. The server
	 * object is deleted before the local file.
	 */
	private Action createDeleteAction( final EInvoiceSubmissionExtendedDBKey submissionKey )
	{
		return new AbstractThreadedAction( this, "Delete" )
		{
			private static final long serialVersionUID = 1L;
			
			private File mFile = null;
			private boolean mFileDeleted = false;
			
			@Override
			public RequestResponse beforeBackgroundThread( ActionEvent e )
			{

				int result = DeleteConfirmationDialog.show
					( "Submission " + submissionKey.getExternalID(),
						EInvoiceSubmissionKeyTablePanel.this );

				if ( result != JOptionPane.OK_OPTION )
				{
					return new RequestResponse( RequestResponse.CANCELLED_BY_USER );
				}
				
				RequestResponse	response = checkDeleteExtractFile( submissionKey );
				
				if ( ! response.isOkay() )
				{
					return response;
				}
				
				mFile = (File) response.getDetail();
				
				return response;
			}

			@Override
			public RequestResponse inBackgroundThread( ActionEvent e ) throws Exception
			{
				ClientRequest cr = new UtilCRG.DeleteObjectCR( submissionKey );
				RequestResponse	response = SchedulingClient.issueRequest( cr );
				
				if ( ! response.isOkay() )
				{
					return response;
				}
				
				if ( mFile != null )
				{
					mFileDeleted = mFile.delete();
				}
				
				return response;
			}

			@Override
			public void afterBackgroundThread( ActionEvent e )
			{
				int	row = mTableModel.getRowOfItem( submissionKey );
				// The row is looked up by item because sorting or earlier changes may have moved
				// it.
				mTableModel.deleteItem( row );

				if ( mFile != null
				&& ! mFileDeleted )
				{
					ExceptionHandler.showMessage
						( EInvoiceSubmissionKeyTablePanel.this.getParent(), "unable to delete " + mFile.getAbsolutePath() );
				}
			}
		};
	}
	
	/**
	 * Rewrites the extract file for the single selected submission without changing anything on
	 * the server.
	 */
	private Action createExtractEClaimsAction( final EInvoiceSubmissionExtendedDBKey subKey )
	{
		return new AbstractThreadedAction( this, "Extract e-Claims File" )
		{
			private static final long serialVersionUID = 1L;
			
			private EInvoiceSubmission mSubmission;
			private File mExtractFile;
			
			@Override
			public RequestResponse beforeBackgroundThread( ActionEvent e )
			{
				mExtractFile = chooseExtractFileName( subKey.getExtractFileName() );

				if ( mExtractFile == null )
				{
					return new RequestResponse( RequestResponse.CANCELLED_BY_USER );
				}
				
				return new RequestResponse();
			}

			@Override
			public RequestResponse inBackgroundThread( ActionEvent e ) throws Exception
			{
				ClientRequest	cr = new UtilCRG.ReadObjectCR(subKey);
				RequestResponse	response = SchedulingClient.issueRequest(cr);
				
				if ( ! response.isOkay() )
				{
					return response;
				}
				
				mSubmission = (EInvoiceSubmission) response.getDetail();
				
				response = createExtractFile( mSubmission, mExtractFile.getAbsolutePath() );

				return response;
			}

			@Override
			public void afterBackgroundThread( ActionEvent e )
			{
				String msg = mSubmission.getTotalInvoiceCount()
					+ " e-claims written to " + mExtractFile.getAbsolutePath();

				JOptionPane.showMessageDialog
					( EInvoiceSubmissionKeyTablePanel.this,
						msg,
						"e-Claims File Written", JOptionPane.INFORMATION_MESSAGE );
			}
		};
	}
	
	/**
	 * Reads the submission, has EInvoiceResponseSimulator build a response, and opens a view for
	 * it with a derived file name.
	 */
	private Action createSimulateResponseExtractAction( final EInvoiceSubmissionExtendedDBKey subKey )
	{
		return new AbstractThreadedAction( this, "Create Simulated Response File" )
		{
			private static final long serialVersionUID = 1L;
			
			private EInvoiceResponse mEInvoiceResponse;
			String mExtractFileName;
			
			@Override
			public RequestResponse beforeBackgroundThread( ActionEvent e )
			{
				return new RequestResponse();
			}

			@Override
			public RequestResponse inBackgroundThread( ActionEvent e ) throws Exception
			{
				ClientRequest	cr = new UtilCRG.ReadObjectCR(subKey);
				RequestResponse	response = SchedulingClient.issueRequest( cr );
				
				if ( ! response.isOkay() )
				{
					return response;
				}
				
				EInvoiceSubmission	submission = (EInvoiceSubmission) response.getDetail();

				String subFileName = submission.getExtractFileName();
				// The extension is cut only when the last dot comes after the last separator and
				// is not at index 0. So "/x/sub.txt" gives "/x/sub.response.txt", and "/x.d/sub"
				// gives "/x.d/sub.response.txt".
				int	dotPos = subFileName.lastIndexOf( '.' );
				int	slashPos = subFileName.lastIndexOf( File.separatorChar );
				if ( dotPos > 0 && dotPos > slashPos )
				{
					subFileName = subFileName.substring( 0, dotPos );
				}
				
				mExtractFileName = subFileName + ".response.txt";

				EInvoiceResponseSimulator	simulator = new EInvoiceResponseSimulator( submission );
				
				response = simulator.createEInvoiceResponse();
				
				if ( ! response.isOkay() )
				{
					return response;
				}
				
				mEInvoiceResponse = simulator.getEInvoiceResponse();
				
				return response;
			}

			@Override
			public void afterBackgroundThread( ActionEvent e )
			{
				EInvoiceResponseSimView	view = new EInvoiceResponseSimView( mEInvoiceResponse, mExtractFileName );
				
				JComponent	parent = EInvoiceSubmissionKeyTablePanel.this;
				String	title = "Create Simulated Response";
				ActionPanelDialog.createInstance
					( parent, title, view );
			}
		};
	}
	
	/**
	 * Asks whether to also delete the stored extract file. The response detail is the File to
	 * delete; callers skip deletion when it is null. Cancel returns CANCELLED_BY_USER, which
	 * callers return to stop the whole action.
	 */
	RequestResponse checkDeleteExtractFile( EInvoiceSubmissionExtendedDBKey	submissionKey )
	{
		
		// With no stored file name, no question is asked.
		if ( StringUtilities.isEmpty( submissionKey.getExtractFileName() ) )
		{
			return new RequestResponse();
		}
		
		// Choosing No, or closing the prompt, falls through to a plain response, so nothing is
		// deleted.
		int	result = JOptionPane.showConfirmDialog
			( this,
				"also delete extract file?", "Confirm Extract File Deletion",
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE );
		
		if ( result == JOptionPane.CANCEL_OPTION )
		{
			return new RequestResponse( RequestResponse.CANCELLED_BY_USER );
		}
		
		else if ( result == JOptionPane.YES_OPTION )
		{
			//----
			// Use the stored extract file if it exists
			//----
			File file = new File( submissionKey.getExtractFileName() );
			// Yes uses the stored file when it exists. Otherwise the user picks the file to
			// delete.
			if ( file.exists() )
			{
				return new RequestResponse( file );
			}
			
			//----
			// Otherwise let user select the file to delete
			//----
			JFileChooser	chooser = new JFileChooser();
								
				File deleteFile = new File( submissionKey.getExtractFileName() );
				// The chooser starts at the stored location, or at the default directory when the
				// stored path has no parent.
				File defaultDir = deleteFile.getParentFile() == null
				? FileSystemView.getFileSystemView().getDefaultDirectory()
					: deleteFile.getParentFile();
					chooser.setCurrentDirectory( defaultDir );
					chooser.setSelectedFile( deleteFile );

					chooser.setApproveButtonToolTipText( "Delete File" );
					chooser.setApproveButtonMnemonic( 'd' );
						
					int chooserResult = chooser.showDialog( this, "Delete" );
					
					// Cancelling this chooser cancels the whole action, not just the deletion.
					if ( chooserResult == JFileChooser.APPROVE_OPTION )
					{
						file = chooser.getSelectedFile();
						return new RequestResponse( file );
					}
					
					return new RequestResponse( RequestResponse.CANCELLED_BY_USER );
		}
		
		return new RequestResponse();
	}
	
	/**
	 * Returns the file to write, or null when the user gives up. confirmResult drives the loop,
	 * and NO_OPTION means show the chooser again.
	 */
	File chooseExtractFileName( String defaultFileName )
	{
		//----
		// Have user choose the new file name
		//----
		File	saveFile = null;
		int	confirmResult = JOptionPane.NO_OPTION;
		while ( confirmResult == JOptionPane.NO_OPTION )
		{
			// Assumes acceptance. Only a null selection or the overwrite prompt changes this.
			confirmResult = JOptionPane.YES_OPTION;
			
			JFileChooser	chooser = new JFileChooser();

			File defaultFile = new File( defaultFileName );
			File defaultDir = defaultFile.getParentFile() == null
				? FileSystemView.getFileSystemView().getDefaultDirectory()
					: defaultFile.getParentFile();
			
			chooser.setCurrentDirectory( defaultDir );
			chooser.setSelectedFile( defaultFile );

			int chooserResult = chooser.showSaveDialog( this );
			if ( chooserResult == JFileChooser.APPROVE_OPTION )
			{
				saveFile = chooser.getSelectedFile();
				
				if ( saveFile == null )
				{
					confirmResult = JOptionPane.NO_OPTION;
					continue;
				}
				
				if ( saveFile.exists() )
				{
					// No reopens the chooser. Yes accepts the file. Cancel or closing the prompt
					// ends the loop, and the method returns null.
					confirmResult = JOptionPane.showConfirmDialog(
						this,
						"file exists, overwrite?",
						"Confirm File Overwrite",
						JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.WARNING_MESSAGE );
				}				
				continue;
			}
			
			// A cancelled or closed chooser ends the loop with null.
			confirmResult = JOptionPane.CANCEL_OPTION;
		}
		
		if ( confirmResult == JOptionPane.YES_OPTION )
		{
			return saveFile;
		}
		
		return null;
	}
	
	/**
	 * Static so the submit after-action can call it through the class name. The "OHIP" layout is
	 * written as UTF-8 by OhipSubmission; any other layout goes through the print builder,
	 * comma-delimited or not, with 255 passed on. Failures come back as responses instead of being
	 * thrown.
	 */
	private static RequestResponse createExtractFile
		( EInvoiceSubmission submission, String filePath )
	{
		if ( "OHIP".equals( submission.getLayoutName() ) )
		{
			OutputStreamWriter	out = null;
			
			try
			{
				out = new OutputStreamWriter( new FileOutputStream( filePath ), "utf-8" );
				OhipSubmission batch = OhipSubmission.create( submission );
				OhipSubmission.write( batch, out );
				return new RequestResponse();
			}

			catch ( IOException ex )
			{
				ex.printStackTrace();
				// I/O failures return SYSTEM_ERROR with the exception. Validation and all other
				// failures return OTHER_ERROR with the message text.
				return new RequestResponse( RequestResponse.SYSTEM_ERROR, ex );
			}
			
			catch ( ValidationException ex )
			{
				return new RequestResponse( RequestResponse.OTHER_ERROR, ex.getMessage() );
			}
			
			catch ( Exception ex )
			{
				return new RequestResponse( RequestResponse.OTHER_ERROR, ex.getMessage() );
			}
			
			finally
			{
				// Runs in every outcome. out is still null if opening the FileOutputStream failed.
				if ( out != null )
				{
					try
					{
						out.close();
					}
					
					catch ( IOException ex )
					{
						ex.printStackTrace();
					}
				}
			}
		}
		
		else
		{
			EInvoiceSubmissionPrintBuilder	builder = new EInvoiceSubmissionPrintBuilder( submission );
			
			if ( builder.isRequiresCommaDelimitedFormat() )
			{
				return PrintBuilderUtilities.createExtractFieldDelimitedFile( builder, filePath, 255, ',' );
			}
			
			else
			{
				return PrintBuilderUtilities.createExtractFile( builder, filePath, 255 );
			}
		}			
	}
}
