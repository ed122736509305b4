/*
 * Shows patient search results in a table, one row per patient key. init sizes a
 * SimpleSearchResultsTableModel from getColumnSpecs, builds the column model from the same specs
 * plus getCellRenderers, then creates the table view and a legend label. getItemProperty supplies
 * each cell value by column index. getColumnSpecs, getCellRenderers and getItemProperty must agree
 * index by index, so the nested single-location pane overrides all three together to drop the
 * Location column.
 */
package com.dordenia.client.patient.search;

import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.search.TableBackedResultsPane;
import com.dordenia.client.lookandfeel.DateTableCellRenderer;
import com.dordenia.client.lookandfeel.FontUtils;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.PhoneNumberTableCellRenderer;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;

import java.awt.Color;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class ClientSearchResultsPane extends
		TableBackedResultsPane<PatientExtendedDBKey> {
	/**
	 * Titles in display order: position i here is the propertyIndex that getItemProperty answers
	 * for column i, and TABLE_CELL_RENDERERS[i] draws it.
	 */
	private static final String TABLE_COLUMN_TITLES[] = {
		"Last Name",
		"First Name",
		"Phone Number",
		"Location",
		"DOB",
		"E-mail Address",
		"Practitioner"
	};
    /**
     * One renderer per title, in the same order: Phone Number and DOB use dedicated renderers, and
     * the rest use the default renderer, with Location given 230 as the third argument where the
     * others get 130.
     */
    private static final TableCellRenderer TABLE_CELL_RENDERERS[] = {
    		LookAndFeelTableCellRenderer.createDefaultRenderer(
    				(byte) 0, false, 130, 300),
    		LookAndFeelTableCellRenderer.createDefaultRenderer(
    				(byte) 0, false, 130, 300),
    		new PhoneNumberTableCellRenderer(false),
    		LookAndFeelTableCellRenderer.createDefaultRenderer(
    				(byte) 0, false, 230, 300),
    		new DateTableCellRenderer(false),
    		LookAndFeelTableCellRenderer.createDefaultRenderer(
    				(byte) 0, false, 130, 300),
    		LookAndFeelTableCellRenderer.createDefaultRenderer(
    				(byte) 0, false, 130, 300)
    };

	
	/**
	 * Sets the inherited fields searchResultsModel, searchResultsView and legendLbl, in that
	 * order.
	 */
	protected void init() {
		ItemTableModel.ColumnSpecs[] columnSpecs = getColumnSpecs();
		searchResultsModel = new SimpleSearchResultsTableModel(
				getItemClass (),
				columnSpecs.length);
		// The column model is built from the same column specs and renderers the model is sized
		// from, so the view and model agree on the column count.
		TableColumnModel columnModel = ItemTableModel.createColumnModel(
				getCellRenderers(), null, columnSpecs,
				false);
		List<Integer>  hiddenColumns = new LinkedList<Integer>();
		int hColumnsArray[] = new int[hiddenColumns.size()];
		for(int i=0; i<hiddenColumns.size(); i++)
			hColumnsArray[i] = hiddenColumns.get(i);
		if (hColumnsArray.length > 0) {
			searchResultsView = new LookAndFeelTable(searchResultsModel, columnModel, 0, hColumnsArray);
		} else {
			searchResultsView = new LookAndFeelTable(searchResultsModel, columnModel);
		}
		// Swing resizes every column proportionally when the table width changes, so the spec
		// widths act as starting proportions.
		searchResultsView.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		searchResultsView.setBackground(Color.white);
		// getLegend reads searchResultsModel, so it must run after the model is created above; the
		// text reflects the row count at this moment only.
		legendLbl = new JLabel(getLegend());
		legendLbl.setFont(FontUtils.shrink(legendLbl.getFont(), 1));
	}


	/**
	 * Passed to the model constructor in init, which fixes the item type the table holds.
	 */
	protected Class<PatientExtendedDBKey> getItemClass() {
		return PatientExtendedDBKey.class;
	}

	/**
	 * One spec per title, each 100 wide. init sizes the model from these and takes the column
	 * titles from them, so a subclass with other columns overrides this and getCellRenderers.
	 */
	protected ItemTableModel.ColumnSpecs[] getColumnSpecs () {
		ItemTableModel.ColumnSpecs[] columnSpecs = new ItemTableModel.ColumnSpecs[TABLE_COLUMN_TITLES.length];
		for (int i = 0; i < columnSpecs.length; i++)
			columnSpecs[i] = ItemTableModel.ColumnSpecs.create(TABLE_COLUMN_TITLES[i], 100);
		return columnSpecs;
	}

	/**
	 * Returns the shared static array itself, so every pane of this class uses the same renderer
	 * instances, ordered as in getColumnSpecs.
	 */
	protected TableCellRenderer[] getCellRenderers() {
		return TABLE_CELL_RENDERERS;
	}


	/**
	 * Maps a column index to one patient field; an index outside 0 to 6 matches no case and yields
	 * null, which the table shows as an empty cell.
	 */
	protected Object getItemProperty(PatientExtendedDBKey item, int propertyIndex) {
		PersonalName name = item.getPersonalName();
		
		Object value = null;
		switch (propertyIndex) {
		case 0:
			value = name.getLast();
			break;
		case 1:
			value = name.getFirst();
			break;
		case 2: 
			// use getPhoneNumbers and return the 1st one
			PhoneNumber[] phones = item.getPhoneNumbers();
			// Only the first number is shown; a null or empty array leaves the cell null.
			if(phones!=null && phones.length>0)
				value = phones[0];
			break;
		case 3:
			// The Location column shows the simple form of the clinic location name.
			value = item.getClinicLocationName().getSimple();
			break;
		case 4:
			value = item.getBirthDay();
			break;
		case 5: 
			EmailAddress defaultEmailAddress = item.getDefaultEmailAddress();
			// A patient without a default address shows an empty string rather than null.
			value = defaultEmailAddress == null ? "" : defaultEmailAddress.getAddress();
			break;
		case 6:
			EntityName eName = item.getInHouseProfessionalName();
			// The practitioner is shown as the last name, a space, then the first name.
			value = eName.getLast() +" "+eName.getFirst();
			 break;
		}

		return value;
	}

	/**
	 * For a model with 12 rows this yields "Showing 12 client(s).".
	 */
	protected String getLegend() {
		StringBuilder buff = new StringBuilder();
		buff.append("Showing ");
		buff.append(searchResultsModel.getRowCount());
		buff.append(" client(s).");
		return buff.toString();
	}
	
	/**
	 * Variant without the Location column, so DOB moves to index 3, e-mail to 4 and practitioner
	 * to 5, and each column gets its own starting width instead of the uniform 100.
	 */
	public static class ClientSearchResultsSingleLocationPane extends ClientSearchResultsPane {
		protected Class<PatientExtendedDBKey> getItemClass() {
			return PatientExtendedDBKey.class;
		}
		protected ItemTableModel.ColumnSpecs[] getColumnSpecs () {
			return new ItemTableModel.ColumnSpecs[] {
					ItemTableModel.ColumnSpecs.create("Last Name", 130),
					ItemTableModel.ColumnSpecs.create("First Name", 130),
					ItemTableModel.ColumnSpecs.create("Phone Number", 100),
					ItemTableModel.ColumnSpecs.create("DOB", 80),
					ItemTableModel.ColumnSpecs.create("E-mail Address", 130),
					ItemTableModel.ColumnSpecs.create("Practitioner", 130)
			};
		}
		/**
		 * The outer pane's renderers without the Location one, in the order of getColumnSpecs.
		 */
		protected TableCellRenderer[] getCellRenderers() {
			// A new array is built on each call, taking outer renderers 0 to 2 and 4 to 6 so each
			// stays aligned with its title.
			return new TableCellRenderer[] {
					TABLE_CELL_RENDERERS[0], TABLE_CELL_RENDERERS[1], TABLE_CELL_RENDERERS[2],
					TABLE_CELL_RENDERERS[4], TABLE_CELL_RENDERERS[5], TABLE_CELL_RENDERERS[6]
			};
		}
		/**
		 * Same mapping as the outer pane with the Location case removed, so indexes 3 to 5 read
		 * the fields the outer pane reads at 4 to 6.
		 */
		protected Object getItemProperty(PatientExtendedDBKey item, int propertyIndex) {
			PersonalName name = item.getPersonalName();
			
			Object value = null;
			switch (propertyIndex) {
			case 0:
				value = name.getLast();
				break;
			case 1:
				value = name.getFirst();
				break;
			case 2: 
				// use getPhoneNumbers and return the 1st one
			    PhoneNumber[] phones = item.getPhoneNumbers();
			    if(phones!=null && phones.length>0)
			    	value = phones[0];
                break;
			case 3:
				value = item.getBirthDay();
				break;
			case 4: 
				EmailAddress defaultEmailAddress = item.getDefaultEmailAddress();
				value = defaultEmailAddress == null ? "" : defaultEmailAddress.getAddress();
				break;
			case 5:
				EntityName eName = item.getInHouseProfessionalName();
				value = eName.getLast() +" "+eName.getFirst();
				 break;
			}
	
			return value;
		}
		
		/**
		 * Produces the same text as the outer getLegend.
		 */
		protected String getLegend() {
			StringBuilder buff = new StringBuilder();
			buff.append("Showing ");
			buff.append(searchResultsModel.getRowCount());
			buff.append(" client(s).");
			return buff.toString();
		}
	}

}
