/*
 * Shows client sessions in a table, one row per Hashtable of named session fields, inside a
 * transparent panel that callers embed through getComponent. The inner TableModel maps each column
 * to a key in the row's Hashtable. Column 6 doubles as a drop control: unticking a logged-on row
 * asks for confirmation and sends a DropClientSessionCR through SchedulingClient. A popup menu
 * adds a threaded action that drops every session once the user types YES. The constructor builds
 * the layout before the menu, because the menu is attached to the table that createLayout makes.
 */
package com.dordenia.client.admin;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.lookandfeel.BooleanLookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.DateTimeTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;

public class ClientSessionTableControl {
	/// Attributes
	private final String[] COLUMN_TITLES = { "User", "Database", "Customer ID", "Customer Name", "Clinic Database", "Sn", 
			"L", "T", "Logon At", "Address", "Last Request", "Request Time", "Manufacturer", "Device", "Platform", "Java"};
	/**
	 * There is one renderer per column, in title order: boolean renderers for L and T, and
	 * date-time renderers for Logon At and Request Time.
	 */
	private final LookAndFeelTableCellRenderer[] CELL_RENDERERS = { LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 85, 300),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 85, 100),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 500),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 500),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 500),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 30, 100),
			new BooleanLookAndFeelTableCellRenderer(),
			new BooleanLookAndFeelTableCellRenderer(),
			new DateTimeTableCellRenderer(false),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 120, 150),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 500),
			new DateTimeTableCellRenderer(false),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 200),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 50, 200),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 200),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 150, 300) };
	/**
	 * Only column 6 gets an editor, a check box, which is how a user unticks a logged-on session
	 * and reaches setValueAt.
	 */
	private final TableCellEditor[] CELL_EDITORS = { null, null, null, null, null, null, new DefaultCellEditor(new JCheckBox()), null, null, null, null };

	private JPanel mPanel;
	private LookAndFeelTable mTable;
	private TableModel mTableModel;

	/// Classes

	class TableModel extends ItemTableModel<Hashtable<String, Object>>{
		private static final long serialVersionUID = 1L;

		/**
		 * Each row is a raw session Hashtable, and cells are read only by key, so a key that is
		 * absent yields a null cell value.
		 */
		public TableModel()
		{
			// A generic class literal cannot be written, so the runtime class of a new Hashtable
			// is cast to the parameterized Class the superclass expects.
			super((Class<Hashtable<String, Object>>) new Hashtable().getClass());
		}

		@Override
		public Object getValueAt(int row, int column)
		{
			if (row >= getRowCount())
				return null;

			Hashtable<String, Object> entry = getItemAtRow(row);
			Object cellValue = null;

			switch (column) {
				case 0 :
					cellValue = entry.get("userName");
					break;
				case 1 :
					cellValue = entry.get("dbName");
					break;
				case 2 :
					cellValue = entry.get("customerId");
					break;
				case 3 :
					cellValue = entry.get("customerName");
					break;
				case 4 :
					cellValue = entry.get("clinicDatabase");
					break;
				case 5 :
					cellValue = entry.get("sessionID");
					break;
				case 6 :
					cellValue = entry.get("logonStatus");
					break;
				case 7 :
					cellValue = entry.get("timeoutPeriodExceeded");
					break;
				case 8 :
					cellValue = entry.get("logonDate");
					break;
				case 9 :
					cellValue = entry.get("clientAddress");
					break;
				case 10 :
					// Last Request shows only the simple class name: "com.a.b.FooCR" has its last
					// dot at index 7, so substring(8) gives "FooCR", and a name with no dot is
					// kept whole. The name is returned twice in a two-element array.
					String className = (String)entry.get("lastRequestClassName");
					if (className == null) {
						cellValue = null;
						break;
					}
					int pos = className.lastIndexOf('.');
					String name = (pos < 0 || pos == className.length() + 1) ? className : className.substring(pos + 1);
					cellValue = new String[] { name, name };
					break;
				case 11 :
					cellValue = entry.get("lastRequestDate");
					break;
				case 12 :
					cellValue = entry.get("deviceManufacturerName");
					break;
				case 13 :
					cellValue = entry.get("deviceName");
					break;
				case 14 :
					cellValue = entry.get("devicePlatformVersion");
					break;
				case 15 :
					cellValue = entry.get("deviceSoftwareVersion");
					break;
			}
			return cellValue;
		}

		public Class<?> getColumnClass(int column)
		{
			return super.getColumnClass(column);
		}

		public int getColumnCount()
		{
			return COLUMN_TITLES.length;
		}

		/**
		 * Only column 6 of a row whose logonStatus is true is editable, so a session already
		 * logged off cannot be ticked back on.
		 */
		public boolean isCellEditable(int row, int column)
		{
			if (row >= 0 && column >= 0){
				Hashtable<String, Object> entry = getItemAtRow(row);
				Boolean loggedOn = (Boolean)entry.get("logonStatus");
				if (column == 6 && loggedOn)
					return true;
				else 
					return false;
			}
			else 
				return false;

		}

		/**
		 * This acts only when column 6 is set to false. The user confirms, then the drop request
		 * for the row's sessionID is sent on the calling thread. Any other column or value changes
		 * nothing.
		 */
		@Override
		public void setValueAt(Object value, int row, int column)
		{
			Hashtable<String, Object> entry = getItemAtRow(row);

			Boolean loggedOn = (Boolean)value;
			if (column == 6 && !loggedOn){ 
				String userID = (String)entry.get("userName");
				String databaseName = (String)entry.get("dbName");
				String clinicName = (String)entry.get("clinicName");
				int sessionID = (Integer)entry.get("sessionID");
				String msg = new StringBuilder("Drop ").append(userID).append(" ").append(" at "). append(clinicName).
						append(" ").append(" in ").append(databaseName).append("?").toString();
				String title = "Confirm Drop Session";
				JComponent comp = getComponent();

				int result = JOptionPane.showInternalConfirmDialog(comp, msg, "Confirm Drop Session", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if (result == JOptionPane.OK_OPTION){ 

					ClientRequest cr = new UtilCRG.DropClientSessionCR(sessionID);
					RequestResponse response = SchedulingClient.issueRequest(cr);

					if (response.isOkay()) {
						// The row is marked logged off only after the server reports success. On
						// failure the response is shown and logonStatus keeps its value.
						entry.put("logonStatus", Boolean.FALSE);
					} else ExceptionHandler.showMessage(comp, response);
				}
			} 
		}

	}

	public ClientSessionTableControl(int height)
	{
		createLayout(height);
		addListeners();
		setBasicMenu();
	}

	private void createLayout(int height)
	{
		mPanel = new JPanel();
		mPanel.setOpaque(false);

		mPanel.setLayout(new BorderLayout(0, 0));

		mTableModel = new TableModel();
		// The four device columns, Manufacturer, Device, Platform and Java, are passed to the
		// table as the indices to hide.
		int[] columnsToHideIndices = { 12, 13, 14, 15 };
		mTable = new LookAndFeelTable(mTableModel, mTableModel.createColumnModel(CELL_RENDERERS, CELL_EDITORS, COLUMN_TITLES, false, 60), height, columnsToHideIndices); 
		mTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		mTable.getScrollPane().setOpaque(false);

		mPanel.add(mTable.getScrollPane(), BorderLayout.CENTER);
	}

	private void addListeners()
	{

	}

	/**
	 * Replaces all rows with the given maps. logonStatus must hold a Boolean, because
	 * isCellEditable and setValueAt cast it.
	 */
	public void setSessions(Hashtable[] sessions)
	{
		mTableModel.setItems(sessions);
	}

	public JComponent getComponent()
	{
		return mPanel;
	}
	void setBasicMenu(){

		JPopupMenu menu = new InternalPopUpMenu();
		mTable.setComponentPopupMenu(menu);
		addDropAllUserSessionAction(menu);
	}

	private void addDropAllUserSessionAction(JPopupMenu menu){
		menu.add(new AbstractThreadedAction(getComponent(), "Drop All User Sessions") {

			@Override
			public RequestResponse beforeBackgroundThread(ActionEvent e){
				
				JTextField dbField = new JTextField(30);
				JPanel panel = new JPanel();
				panel.add(new JLabel("Type YES to Confirm:"));
				panel.add(dbField);
				
				// The input starts empty, so "YES" must be typed to confirm. The match is exact
				// and case-sensitive. Cancel gives null, which fails the match.
				int option = JOptionPane.showConfirmDialog(ClientSessionTableControl.this.getComponent(), panel, "Confirm Shutdown", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				String confirm = option == JOptionPane.OK_OPTION ? dbField.getText() : null;
				if(!"YES".equals(confirm)){
					// Any typed text other than YES yields a CANCELLED_BY_USER response, and a
					// match yields a default response.
					return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
				}
				else{
					return new RequestResponse();
				}
				
			}
			@Override
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception{
			
			// Sends DropAllClientSessionsCR and returns the server's response unchanged to the
			// action.
			ClientRequest cr = new UtilCRG.DropAllClientSessionsCR();
				RequestResponse response = SchedulingClient.issueRequest(cr);
				
				return response;
			}

			@Override
			public void afterBackgroundThread(ActionEvent e){

			}

		});
	}
}
