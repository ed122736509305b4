/*
 * Shows the databases of one server in a table and lets an administrator open, close, add or
 * remove them, change their locking policy and shut the server down. Each row is a
 * ServerDatabaseStatus taken from the latest ServerStatus. Cell edits and popup menu actions send
 * a UtilCRG request through SchedulingClient. A successful reply carries a new ServerStatus, which
 * setServerStatus loads back into the table. Selection changes rebuild the popup menu, adding a
 * remove action only when exactly one row is selected.
 */
package com.dordenia.client.admin;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.NumberTableCellRenderer;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.ServerDatabaseStatus;
import com.dordenia.remote.util.ServerStatus;
import com.dordenia.remote.util.UtilCRG;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;

public class DatabaseServerTableControl
{
	/**
	 * Display strings for the locking policy column; setValueAt compares the chosen editor value
	 * against these, so they must match the combo box items.
	 */
	private static final String LOCKING_POLICY_AGGRESSIVE = "Aggressive";
	private static final String LOCKING_POLICY_RELAXED = "Relaxed";
	
	/**
	 * Order must match the column indices used in getValueAt, e.g. index 2 is the lock timeout.
	 */
	private final String [] COLUMN_TITLES = {
        "Database", 
        "Status", 
        "Lock Timeout", 
        "Locking Policy", 
        "Active Con's", 
        "Dropped Con's", 
        "Total Con's"
    };
	
	/**
	 * One renderer per column, in the same order as COLUMN_TITLES.
	 */
	private final LookAndFeelTableCellRenderer [] CELL_RENDERERS = {
		LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 600), //database name
		LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 2, false, 50, 80), //status
		new NumberTableCellRenderer(false, false, 150, 1, 0, true), //timeout ms
		LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 2, false, 90, 150), //locking policy
		new NumberTableCellRenderer(false, false, 80, 1, 0, true), //active cons
		new NumberTableCellRenderer(false, false, 80, 1, 0, true), //dropped cons
		new NumberTableCellRenderer(false, false, 80, 1, 0, true) //total cons
	};
	
	/**
	 * Only the status (1) and locking policy (3) slots hold editors, matching the columns
	 * isCellEditable allows.
	 */
	private final TableCellEditor [] CELL_EDITORS = { 
		null, //db name
		new DefaultCellEditor ( new JComboBox<String> ( new String [] { "Open", "Closing" } ) ) //status
		, null, //timeout
		new DefaultCellEditor ( new JComboBox<String> ( new String [] { "Aggressive", "Relaxed" } ) ) //locking policy
		, null, //active cons
		null  //dropped cons
	};
	
	private JPanel mPanel;
	private LookAndFeelTable mTable;
	private ItemTableModel<ServerDatabaseStatus> mTableModel;
	/**
	 * Last status loaded by setServerStatus; getServerStatus returns it, and it stays null until
	 * the first load.
	 */
	private ServerStatus mServerStatus;

	/**
	 * Table model whose rows are ServerDatabaseStatus items; ServerDatabaseStatus.BY_NAME is
	 * handed to the base model.
	 */
	class TableModel extends ItemTableModel<ServerDatabaseStatus>
	{
		public TableModel() {
			super(ServerDatabaseStatus.class, ServerDatabaseStatus.BY_NAME );
		}
		
		@Override
		public Object getValueAt(int row, int column)
		{	
			// A row index past the current item count yields an empty cell instead of a failed
			// lookup.
			if ( row >= getRowCount() ) {
				return null;
			}
			ServerDatabaseStatus entry = getItemAtRow ( row );
			Object cellValue = null;
			switch (column)
			{
			case 0: //database
				cellValue = entry.getNameAndHost();
				break;

			case 1: //status
				cellValue = entry.getState();				
				break;

			case 2: //timeout ms
				// Counts are boxed so the NumberTableCellRenderer columns receive Integer objects.
				cellValue = new Integer ( entry.getTimeoutMS() );
				break;
				
			case 3: //locking policy
				// The stored boolean becomes a label, e.g. true shows "Aggressive" and false shows
				// "Relaxed".
				cellValue = entry.isAggressiveLockingPolicyEnabled() ? 
					LOCKING_POLICY_AGGRESSIVE : LOCKING_POLICY_RELAXED;
				break;
			
			case 4: //total active cons
				cellValue = new Integer ( entry.getTotalActiveConnections() );
				break;
			
			case 5: //total dropped cons
				cellValue = new Integer ( entry.getTotalDroppedConnections() );
				break;
				
			case 6: //total cons
				cellValue = new Integer ( entry.getTotalConnections() );
				break;
					
			default:
				;
			}
			return cellValue;
		}

		@SuppressWarnings({ "rawtypes", "unchecked" })
		@Override
		public Class<?> getColumnClass(int column)
		{
			return super.getColumnClass(column);
		}

		@Override
        public int getColumnCount() 
		{ 
        	// Fixed at 7 to match COLUMN_TITLES and the cases in getValueAt.
        	return 7;
		}
		
		@Override
		public boolean isCellEditable(int row, int col)
		{

			if ( col==1 || col==3) //status or locking policy
				return true;
			

			return false;
		}

		@Override
		public void setValueAt(Object value, int row, int col)
		{
			// Ignores writes to rows that no longer exist, e.g. after the item list was replaced.
			if ( row >= getRowCount() ) {
				return;
			}
			
			if ( col==1 || col==3)
			{
				ServerDatabaseStatus entry = getItemAtRow ( row );
				if ( entry == null ) {
					return;
				}
				String dbNameAndHost = entry.getNameAndHost();
				switch (col)
				{
				case 1: //status column
					String newStatus = (String) value;
					// Choosing "Open" sends an open request; on success the whole table reloads
					// from the returned status, on failure the message is shown and the row is set
					// back to "Closed".
					if ( newStatus == "Open" )
					{
						ClientRequest cr = new UtilCRG.OpenDatabaseCR ( dbNameAndHost );
						RequestResponse response = SchedulingClient.issueRequest( cr );
						if (response.isOkay() ) {
							ServerStatus serverStatus = (ServerStatus) response.getDetail();
							setServerStatus ( serverStatus );
						}
						else {
							ExceptionHandler.showMessage( getComponent(), response );
							entry.setState ( "Closed" );
						}
					}
					else if ( newStatus == "Closing" )
					{
						// Closing asks for confirmation first; Cancel sends nothing and leaves the
						// row unchanged.
						String msg = "Close database " + dbNameAndHost + "?";
						String title = "Confirm Close Database";
						JComponent comp = getComponent();
						int result = JOptionPane.showInternalConfirmDialog(comp, msg, title, 
								JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
						if (result==JOptionPane.OK_OPTION) {
							
							ClientRequest cr = new UtilCRG.CloseDatabaseCR ( dbNameAndHost );
							RequestResponse response = SchedulingClient.issueRequest( cr );
							if (response.isOkay() ) {
								ServerStatus serverStatus = (ServerStatus) response.getDetail();
								setServerStatus ( serverStatus );
							}
							else {
								ExceptionHandler.showMessage( getComponent(), response );
								// A failed close puts the row back to "Open".
								entry.setState ( "Open" );
							}
						}
					}					
					break;
					
				case 3: //locking policy column
					String newPolicy = (String) value;
					if ( LOCKING_POLICY_AGGRESSIVE.equals( newPolicy ) ) 
					{
						// A request is sent only when the policy actually changes; picking
						// "Aggressive" on a row already aggressive does nothing.
						if ( !entry.isAggressiveLockingPolicyEnabled() )
						{
							ClientRequest cr = new UtilCRG.UpdateDatabaseCR ( dbNameAndHost, true );
							RequestResponse response = SchedulingClient.issueRequest( cr );
							if (response.isOkay() ) {
								ServerStatus serverStatus = (ServerStatus) response.getDetail();
								setServerStatus ( serverStatus );
							}
							else {
								ExceptionHandler.showMessage( getComponent(), response );
								// On failure the row keeps its earlier relaxed policy.
								entry.setAggressiveLockingPolicyEnabled ( false );
							}							
						}
					}
					else if ( LOCKING_POLICY_RELAXED.equals( newPolicy ) ) 
					{
						if ( entry.isAggressiveLockingPolicyEnabled() )
						{
							ClientRequest cr = new UtilCRG.UpdateDatabaseCR ( dbNameAndHost, false );
							RequestResponse response = SchedulingClient.issueRequest( cr );
							if (response.isOkay() ) {
								ServerStatus serverStatus = (ServerStatus) response.getDetail();
								setServerStatus ( serverStatus );
							}
							else {
								ExceptionHandler.showMessage( getComponent(), response );
								// On failure the row keeps its earlier aggressive policy.
								entry.setAggressiveLockingPolicyEnabled ( true );
							}														
						}
					}
					break;
					
				default: //ReadOnly
					;
				}
				
			}
			
		}
		
	}
	
	/**
	 * createLayout must run first because addListeners and setBasicMenu both use mTable.
	 */
	public DatabaseServerTableControl ( int height ) {
		createLayout ( height );
		addListeners();
		setBasicMenu();
	}
	
	private void createLayout ( int height )
	{
		mPanel = new JPanel();
		mPanel.setOpaque(false);
		mPanel.setLayout(new BorderLayout(0, 0));
		
		mTableModel = new TableModel();
		
		mTable = new LookAndFeelTable ( mTableModel,
			mTableModel.createColumnModel (CELL_RENDERERS, CELL_EDITORS, 
					COLUMN_TITLES, false, 60), height );
		
		// Multiple selection is allowed, but createItemSelectedMenu adds row actions only for a
		// single selection.
		mTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		mTable.getScrollPane().setOpaque(false);
		mPanel.add(mTable.getScrollPane(), BorderLayout.CENTER);		
	}

	private void addListeners()	{
		final LookAndFeelTable table = mTable;
		
		mTable.getSelectionModel().addListSelectionListener ( new ListSelectionListener () {
			public void valueChanged(ListSelectionEvent e) 
			{
				// Waits until the selection settles so the menu is rebuilt once per change, not
				// for each intermediate step.
				if ( e.getValueIsAdjusting() )
					return;

				int rowCount = table.getSelectedRowCount();
				if (rowCount < 1) {
					setBasicMenu();
				}
				else {
					setItemSelectedMenu();
				}				
			}
		});
	}
	
	/**
	 * A new menu replaces the previous one each time, so row actions from an earlier selection are
	 * dropped.
	 */
	void setBasicMenu() {
		JPopupMenu menu = new InternalPopUpMenu();
		mTable.setComponentPopupMenu( menu );
		
		addAddDatabaseAction ( menu );  	
		addShutdownServerAction ( menu );
	}
	
	private void addAddDatabaseAction(JPopupMenu menu) {
		menu.add(new AbstractThreadedAction (getComponent(), "Add Database") {
			
			String mDbNameAndHost;
			String mLockingPolicy;
			ServerStatus mStatus;
			
			@Override
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				JTextField dbField = new JTextField(30);
	            JComboBox<String> dbLockingPolicyCombo = new JComboBox<String> ( 
	            		new String[] {"Aggressive", "Relaxed"});
	            dbLockingPolicyCombo.setSelectedIndex (0);
	            JPanel panel = new JPanel();
	            panel.add ( new JLabel ( "DB URL (name@host):" ) );
	            panel.add ( dbField );
	            panel.add ( new JLabel ( "DB Locking Policy:" ) );
	            panel.add ( dbLockingPolicyCombo );
	            
	            // The text is kept only on OK; Cancel or closing the dialog gives null and ends
	            // the action as cancelled. An empty field is not null and still goes on.
	            mDbNameAndHost = JOptionPane.showConfirmDialog(getComponent(), panel, 
	            		"Add Database", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION ? dbField.getText() : null;
	            if ( mDbNameAndHost == null ) {
	            	return new RequestResponse ( RequestResponse.CANCELLED_BY_USER );
	            }
	            else {
	            	mLockingPolicy = (String) dbLockingPolicyCombo.getSelectedItem();
	            }
				return new RequestResponse();
			}

			@Override
			public RequestResponse inBackgroundThread(ActionEvent e)
					throws Exception {
				// The combo label becomes the boolean the add request takes, e.g. "Relaxed" gives
				// false.
				boolean isAggressiveLockingPolicy = LOCKING_POLICY_AGGRESSIVE.equals( mLockingPolicy );
				ClientRequest cr = new UtilCRG.AddDatabaseCR ( mDbNameAndHost, isAggressiveLockingPolicy );
				RequestResponse response = SchedulingClient.issueRequest( cr );
				if (response.isOkay() )
					mStatus = (ServerStatus) response.getDetail();
	    		return response;
			}

			@Override
			public void afterBackgroundThread(ActionEvent e) {
				// Loads whatever status the background step stored.
				setServerStatus ( mStatus );				
			}
						
		});
		
	}
	
	private void addShutdownServerAction(JPopupMenu menu) {
		menu.add(new AbstractThreadedAction (getComponent(), "Shutdown Server") {
						
			@Override
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				JTextField dbField = new JTextField(30);
	            JPanel panel = new JPanel();
	            panel.add ( new JLabel ( "Type YES to Confirm:" ) );
	            panel.add ( dbField );

	            String confirm = JOptionPane.showInputDialog(getComponent(), 
	            		"Confirm Shutdown", "");
	            // Only the exact text "YES" continues; "yes", blank input or a closed dialog
	            // (null) all cancel.
	            if ( !"YES".equals( confirm ) ) {
	            	return new RequestResponse ( RequestResponse.CANCELLED_BY_USER );
	            }
				return new RequestResponse();
			}

			@Override
			public RequestResponse inBackgroundThread(ActionEvent e)
					throws Exception {
				ClientRequest cr = new UtilCRG.ShutdownServerCR ( );
				RequestResponse response = SchedulingClient.issueRequest( cr );
	    		return response;
			}

			@Override
			public void afterBackgroundThread(ActionEvent e) {
			}
						
		});
		
	}

	void setItemSelectedMenu() {
		
		int [] rows = mTable.getSelectedRows();
		// Selected rows are view indices; they are mapped to model indices because the table may
		// be sorted differently from the model.
		int [] modelRows = mTable.getSorterModel().modelIndices( rows );
		
		// Get JPopUpMenu
		JPopupMenu popupMenu = createItemSelectedMenu ( modelRows );
		mTable.setComponentPopupMenu( popupMenu );
		
	}

	JPopupMenu createItemSelectedMenu(int [] modelRows) {
		
		JPopupMenu menu = new InternalPopUpMenu();
		
		addAddDatabaseAction ( menu );
		addShutdownServerAction ( menu );
		
		// With zero or several rows selected the menu holds only add and shutdown.
		if ( modelRows.length == 1 ) 
		{
			menu.addSeparator();

			int row = modelRows [ 0 ];
			// The item is fixed when the menu is built, so removal targets this database's name
			// even if the table reloads later.
			final ServerDatabaseStatus selected = mTableModel.getItemAtRow( row );

			addRemoveDatabaseAction ( menu, row, selected );
		}

		return menu;
	}
	
	public void setServerStatus(ServerStatus serverStatus) {
		// Replaces all rows with the databases in the new status, then records the status itself.
		mTableModel.setItems(serverStatus.getServerDatabaseStates() );
		mServerStatus = serverStatus;
	}
	
	private void addRemoveDatabaseAction(JPopupMenu menu, int row,
			final ServerDatabaseStatus selected) {
		menu.add(new AbstractThreadedAction (getComponent(), "Remove Database") {
			ServerStatus mStatus;
			
			@Override
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				// Removal asks for no confirmation; the before step always lets the action go on.
				return new RequestResponse();
			}

			@Override
			public RequestResponse inBackgroundThread(ActionEvent e)
					throws Exception {
				ClientRequest cr = new UtilCRG.RemoveDatabaseCR ( selected.getNameAndHost() );
				RequestResponse response = SchedulingClient.issueRequest( cr );
				if (response.isOkay() )
					mStatus = (ServerStatus) response.getDetail();
	    		return response;
			}

			@Override
			public void afterBackgroundThread(ActionEvent e) {
				setServerStatus ( mStatus );				
			}
						
		});
	}

	/**
	 * The panel holding the table's scroll pane, also used as the parent for this class's dialogs.
	 */
	public JComponent getComponent() {
		return mPanel;
	}

	public ServerStatus getServerStatus() {
		return mServerStatus;
	}
	
}
