/*
 * Lists the database event status entries carried by a ServerStatus in a read-only table inside a
 * transparent panel. setServerStatus loads the entries into the inner TableModel and keeps the
 * status so getServerStatus can return it. The model is given the comparator
 * DBEventStatusEntry.BY_CLINIC_BY_CREATION_DATE_DESCENDING. getValueAt turns each entry into
 * twelve display values, joining its target keys into text and computing two millisecond intervals
 * from its dates.
 */
package com.dordenia.client.admin;

import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.NumberTableCellRenderer;
import com.dordenia.client.lookandfeel.TimeTableCellRenderer;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.util.DBEventStatusEntry;
import com.dordenia.remote.util.ServerStatus;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class DBEventStatusEntryTableControl {
	/////////////////////////////
	/// Attributes	
	private final String[] COLUMN_TITLES = { "Clinic", "Last Session", "Type", "Target Type", "Target Name", "Target ID", "Created", "Retrieved", "Pub Start",
												"Pub End", "Pub", "Life" };
	/**
	 * There is one renderer per column, in title order: time renderers for the four dates from
	 * Created to Pub End, and number renderers for the computed Pub and Life intervals.
	 */
	private final LookAndFeelTableCellRenderer[] CELL_RENDERERS = { LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 500),
		LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 500),
		LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 55, 55),
		LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 500),
		LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 500),
		LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 60, 100),
		new TimeTableCellRenderer(false, true, true),
		new TimeTableCellRenderer(false, true, true),
		new TimeTableCellRenderer(false, true, true),
		new TimeTableCellRenderer(false, true, true),
		new NumberTableCellRenderer(false, false, 30, 1, 0, true),
		new NumberTableCellRenderer(false, false, 30, 1, 0, true),	
		};

	private JPanel mPanel;
	private LookAndFeelTable mTable;
	private ItemTableModel<DBEventStatusEntry> mTableModel;
	private ServerStatus mServerStatus;

	/////////////////////////////
	/// Classes

	class TableModel extends ItemTableModel<DBEventStatusEntry>
	{
		public TableModel()
		{
			// The item class and the comparator are both handed to ItemTableModel.
			super(DBEventStatusEntry.class, DBEventStatusEntry.BY_CLINIC_BY_CREATION_DATE_DESCENDING);
		}

		public Object getValueAt(int row, int column)
		{
			if (row >= getRowCount())
				return null;

			DBEventStatusEntry entry = getItemAtRow(row);
			IDBKey[] targetKeys = entry.getTargetObjectKeys();
			Object cellValue = null;

			switch (column)
			{
				case 0:
					StringBuffer clinicBuf = new StringBuffer();
					ClinicDBKey clinicKey = entry.getClinicKey();
					// The Clinic cell is the key's ID, followed by its name only when the name
					// differs from the ID text. ID 12 named "North" gives "12 North", ID 12 named
					// "12" gives "12", and no clinic key gives an empty string.
					String clinicIdStr = clinicKey == null ? "" : String.valueOf(clinicKey.getID());
					clinicBuf.append(clinicIdStr);
					if (clinicKey != null && (!clinicIdStr.equals(clinicKey.getName())))
					{
						clinicBuf.append(' ');
						clinicBuf.append(clinicKey.getName());
					}
					cellValue = clinicBuf.toString();
					break;
				case 1:
					cellValue = entry.getClientSessionDescription();
					break;
				case 2 :
					// Event type codes 1, 2 and 3 read as Create, Update and Delete, and any other
					// code shows "???".
					switch (entry.getEventType())
					{
						case 1: cellValue = "Create"; break;
						case 2: cellValue = "Update"; break;
						case 3: cellValue = "Delete"; break;
						default: cellValue = "???"; break;
					}
					break;
				case 3 :
					// Columns 3 to 5 each append one value per target key plus "; ", then delete
					// the last two characters. For example, IDs 4 and 9 build "4; 9; ", which
					// becomes "4; 9".
					StringBuffer typeBuf = new StringBuffer();
					for (IDBKey key : targetKeys)
					{
						typeBuf.append(key.getClass().getSimpleName());
						typeBuf.append("; ");
					}
					typeBuf.delete(typeBuf.length() - 2, typeBuf.length());
					cellValue = typeBuf.toString();
					break;
				case 4 :
					targetKeys = entry.getTargetObjectKeys();
					StringBuffer nameBuf = new StringBuffer();
					for (IDBKey key : targetKeys)
					{
						String name = key.getName();
						// A key with no name adds only its separator, so the name positions still
						// line up with the ID column.
						if (name != null)
							nameBuf.append(name);
						nameBuf.append("; ");
					}
					nameBuf.delete(nameBuf.length() - 2, nameBuf.length());
					cellValue = nameBuf.toString();
					break;
				case 5 :
					StringBuffer idBuf = new StringBuffer();
					for (IDBKey key : targetKeys)
					{
						idBuf.append(key.getID());
						idBuf.append("; ");
					}
					idBuf.delete(idBuf.length() - 2, idBuf.length());
					cellValue = idBuf.toString();
					break;
				case 6:
					cellValue = entry.getEventCreationDate(); 
					break;
				case 7:
					cellValue = entry.getEventRetrievedDate(); 
					break;
				case 8:
					cellValue = entry.getStartPublishDate(); 
					break;
				case 9:
					cellValue = entry.getEndPublishDate(); 
					break;					
				case 10:
					Date endPubDate = entry.getEndPublishDate();
					Date startPubDate = entry.getStartPublishDate();
					// Pub is the end publish time minus the start, in milliseconds. A start of
					// 1000 and an end of 4000 give 3000. A missing end date gives 999999, and a
					// missing start date gives -1.
					if (endPubDate == null)
						cellValue = new Long((long)999999);
					else if (startPubDate == null)
						cellValue = new Long((long)-1);
					else
						cellValue = new Long(endPubDate.getTime() - startPubDate.getTime()); 
					break;
				case 11:
					Date retrievedDate = entry.getEventRetrievedDate();
					Date creationDate = entry.getEventCreationDate();
					// Life is the retrieved time minus the creation time, in milliseconds, with
					// the same substitutes: 999999 when there is no retrieved date and -1 when
					// there is no creation date.
					if (retrievedDate == null)
						cellValue = new Long((long)999999);
					else if (creationDate == null)
						cellValue = new Long((long)-1);
					else
						cellValue = new Long(retrievedDate.getTime() - creationDate.getTime()); 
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

		public boolean isCellEditable(int row, int col)
		{
			return false;
		}
	}

	/////////////////////////////
	/// Construction

	public DBEventStatusEntryTableControl(int height)
	{
		createLayout(height);
	}

	private void createLayout(int height)
	{
		mPanel = new JPanel();
		mPanel.setOpaque(false);
		mPanel.setLayout(new BorderLayout(0, 0));

		mTableModel = new TableModel();
		// No editors are passed, which matches isCellEditable returning false for every cell.
		mTable = new LookAndFeelTable(mTableModel, mTableModel.createColumnModel(CELL_RENDERERS, null, COLUMN_TITLES, false, 60), height);
		mTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		mTable.getScrollPane().setOpaque(false);

		mPanel.add(mTable.getScrollPane(), BorderLayout.CENTER);
	}

	/////////////////////////////
	/// End Construction

	/////////////////////////////
	/// Functionality

	public void setServerStatus(ServerStatus serverStatus)
	{
		// The entries are loaded before the status is stored, so afterwards the table and
		// getServerStatus refer to the same ServerStatus.
		mTableModel.setItems(serverStatus.getDBEventStatusEntries());
		mServerStatus = serverStatus;
	}

	public JComponent getComponent()
	{
		return mPanel;
	}

	public ServerStatus getServerStatus()
	{
		return mServerStatus;
	}

}
