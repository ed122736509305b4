/*
 * Shows customer invoice search results as an 18-column table in which only the first column, a
 * dispute marker picked from a combo box, can be edited. The title, renderer and editor arrays
 * feed ItemTableModel.createColumnModel in init. The anonymous model there reads each cell through
 * getItemProperty and writes edits through setItemProperty. Edits mark items as changed, and
 * callers can collect them with getChangedItems or reset them with clearChanges.
 */
package com.dordenia.client.customer.reconciliation;

import com.dordenia.client.custom.ComboTableCellEditor;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.search.TableBackedResultsPane;
import com.dordenia.client.customer.reconciliation.data.CustomerInvoiceData;
import com.dordenia.client.lookandfeel.DateTableCellRenderer;
import com.dordenia.client.lookandfeel.FontUtils;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.lookandfeel.NumberTableCellRenderer;
import com.dordenia.client.lookandfeel.PercentageTableCellRenderer;

import java.awt.Color;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class PaymentsSearchResultsPane extends  TableBackedResultsPane<CustomerInvoiceData>
{	
	private static final String[] TABLE_COLUMN_TITLES = new String[]{
		"Ref.",	             //0						
		"Customer Name",     //1
		"C. ID",             //2
		"Inv",               //3
		"Type",              //4	
		"Level",             //5				
		"Prac Qty",          //6
		"Loc Qty",           //7
		"Billing",           //8
		"Payment",           //9
		"Charged",           //10	
		"% Tax",             //11		
		"Tax",               //12		
		"Total",             //13
		"Payment Type",	     //14						
		"Payment Processing Code", //15					
		"Region",			 //16	
		"Country"            //17				 			 			 			 			
	};

	/**
	 * There is one renderer per title, in the same order, so this array must also hold exactly 18
	 * entries.
	 */
	private static final TableCellRenderer[] TABLE_CELL_RENDERERS = new TableCellRenderer[]{
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 35, 70),  
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 200, 400),  
			new NumberTableCellRenderer(false, false, 40, 1, 0, false),    
			new NumberTableCellRenderer(false, false, 25, 1, 0, false),  
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 2, false, 45, 70),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 2, false, 75, 90),
			new NumberTableCellRenderer(false, false, 60, 1, 0, true),
			new NumberTableCellRenderer(false, false, 60, 1, 0, true),
			new DateTableCellRenderer(false),   
			new DateTableCellRenderer(false),
			new MoneyTableCellRenderer(false, false, 74),
			new PercentageTableCellRenderer(false, false, 54),
			new MoneyTableCellRenderer(false, false, 60),  
			new MoneyTableCellRenderer(false, false, 74),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 80, 100),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 80, 200),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 80, 100),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 80, 100)
	};

	/**
	 * Only one editor is given, and column 0 is the only column isCellEditable lets the user edit.
	 * The empty first choice lets a dispute marker be cleared.
	 */
	private static final TableCellEditor[] TABLE_CELL_EDITORS = new TableCellEditor[]{
		new ComboTableCellEditor(new JComboBox<String>(new String[]{"", "Part", "Full", "Disp"}))
	};

    /**
     * The inherited contextual popup adapter is shut down as soon as the base constructor returns.
     */
    public PaymentsSearchResultsPane()
    {
        super();
        contextualPopupAdapter.shutdown();
    }
    
	protected void init()
	{
		searchResultsModel = new SimpleSearchResultsTableModel(getItemClass(), 18)
		{		
            private static final long serialVersionUID = 1L;
    
			// Keeping editing to column 0 matches setItemProperty, which throws
			// IllegalArgumentException for any other index.
			public boolean isCellEditable(int rowIndex, int columnIndex)
			{				
				switch(columnIndex)
				{
					case(0):
						return true;
						
					default:
						return false;
				}
			}
		};
		
		TableColumnModel columnModel = ItemTableModel.createColumnModel(TABLE_CELL_RENDERERS,TABLE_CELL_EDITORS,	TABLE_COLUMN_TITLES, false, 100, 18);
		// The payment type and processing code columns are hidden from view, but getItemProperty
		// still supplies their values.
		int[] hiddenColumns = new int[]{14,15};
		searchResultsView = new LookAndFeelTable(searchResultsModel, columnModel,ListSelectionModel.SINGLE_SELECTION, hiddenColumns);		
		searchResultsView.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		searchResultsView.setBackground(Color.white);
		legendLbl = new JLabel(getLegend());
		// The legend font is made one step smaller than the label's default font.
		legendLbl.setFont(FontUtils.shrink(legendLbl.getFont(), 1));
	}

	protected Class<CustomerInvoiceData> getItemClass()
	{
		return CustomerInvoiceData.class;
	}

	/**
	 * Only index 0 can be written. A null choice stays null, and any other value is stored as its
	 * toString text, so choosing "Disp" stores "Disp".
	 */
	protected void setItemProperty(CustomerInvoiceData item, Object value, int propertyIndex)
	{
		switch(propertyIndex)
		{
			case(0):
				item.setDisputed(((value == null) ? null : value.toString()));
				break;
				
			default:
				throw new IllegalArgumentException("Undefined property index ["+propertyIndex+"]");
		}	
	}

	/**
	 * Maps a column index to a getter on the item. An index outside 0 to 17 falls through to
	 * default and yields null instead of throwing.
	 */
	protected Object getItemProperty(CustomerInvoiceData item, int propertyIndex)
	{
		Object value = null;
		
		switch(propertyIndex)
		{
			case(0):
				value = item.getDisputed();
				break;
			case(1):
				value = item.getCustomerName();
				break;
			case(2):
				value = item.getCustomerAccountID();
				break;
			case(3):
				value = item.getInvoiceID();
				break;
			case(4):
				value = item.getChargeType();
				break;
			case(5):
				value = item.getFeatureActivationLevelTitle();
				break;
			case(6):
				// The practitioner and location counts are re-boxed as Integer through intValue,
				// which gives the number renderers a plain Integer.
				value = Integer.valueOf(item.getPractitionerCount().intValue());
				break;
			case(7):
				value = Integer.valueOf(item.getLocationCount().intValue());
				break;
			case(8):
				value = item.getBillingDayTime();
				break;
			case(9):
				value = item.getPaymentDayTime();
				break;
			case(10):
				value = item.getPretaxTotal();
				break;
			case(11):
				value = item.getTaxRate();
				break;
			case(12):
				value = item.getTaxAmount();
				break;
			case(13):
				value = item.getPaymentAmount();
				break;
			case(14):
				value = item.getPaymentType();
				break;
			case(15):
				value = item.getPaymentProcessingCode();
				break;
			case(16):
				value = item.getRegionCode();
				break;
			case(17):
				value = item.getCountryCode();
				break;
				
			default:
				value = null;
				break;
		}
		
		return value;
	}
    
	/**
	 * Walks every row the model holds and resets only the items flagged as changed, so unchanged
	 * items are left alone.
	 */
	public void clearChanges()
	{
		for(int i=0; i<this.getItemsCount(); i++)
		{
			CustomerInvoiceData item = searchResultsModel.getItemAtRow(i);
			
			if (item.isChanged())
				item.resetChange();
		}
	}
	
    /**
     * Returns a new list of changed items in row order. It is empty when nothing has changed.
     */
    public List<CustomerInvoiceData> getChangedItems()
    {
        List<CustomerInvoiceData> changedItems = new LinkedList<CustomerInvoiceData>();
        
		for(int i=0; i<this.getItemsCount(); i++)
		{
			CustomerInvoiceData item = searchResultsModel.getItemAtRow(i);
			if (item.isChanged())
				changedItems.add(item);
		}
        
        return changedItems;
    }
}
