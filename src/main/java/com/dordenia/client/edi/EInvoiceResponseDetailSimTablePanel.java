/*
 * Shows an array of EInvoiceResponseDetail records as an editable twelve-column table inside a
 * scrolling panel. The constructor prepares the adjudication combo, then createLayout builds the
 * inner TableModel and a column model from parallel per-column arrays of titles, renderers and
 * editors. setResponseDetails loads records into the model and getResponseDetails reads them back.
 * Cell edits go through TableModel.setValueAt straight into the record objects, and the six
 * explanation columns map onto one variable-length string array on each record, which grows or
 * shrinks as cells are filled or cleared.
 */
package com.dordenia.client.edi;

import com.dordenia.client.billing.BillingClient;
import com.dordenia.client.custom.ComboTableCellEditor;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.NumberFieldCellEditor;
import com.dordenia.client.custom.TextFieldCellEditor;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.custom.time.DateFieldCellEditor;
import com.dordenia.client.lookandfeel.DateTableCellRenderer;
import com.dordenia.client.lookandfeel.IItemTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.lookandfeel.SequenceNumberTableCellRenderer;
import com.dordenia.remote.edi.EInvoiceResponseDetail;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.StringUtilities;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

/**
 * Panel holding one table; all access from outside goes through the model-backed set/get and
 * listener methods.
 */
class EInvoiceResponseDetailSimTablePanel
	extends JPanel
{

  // COLUMN TITLES
  private final String[] COLUMN_TITLES = new String[]{
  		BillingClient.getInvoiceTitle(), "Member ID", "Provided", "Estimate", 
  		"Approved", "R", "Expl 1", "Expl 2", "Expl 3", "Expl 4", "Expl 5", "Expl 6"};

  // COLUMN RENDERERS
	private final IItemTableCellRenderer[] COLUMN_RENDERERS = new IItemTableCellRenderer[]{
		new SequenceNumberTableCellRenderer(false, 55),
		LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 80, 1000),
		new DateTableCellRenderer(false),
		new MoneyTableCellRenderer(false, false, 65),
		new MoneyTableCellRenderer(false, false, 65),
		new AdjudicationResultTableCellRenderer(false, 35),
		LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 50, 100),
		LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 50, 100),
		LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 50, 100),
		LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 50, 100),
		LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 50, 100),
		LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 50, 100)};

  // ADJ RESULT CHOICES FOR THE COMBO EDITOR
  final Byte[] ADJ_RESULTS = new Byte[]{
  	new Byte((byte) 0),
  	new Byte((byte) 1),
  	new Byte((byte) 2),
  	new Byte((byte) 3),
  	new Byte((byte) 7),
  	new Byte((byte) 4),
  	new Byte((byte) 5),
  	new Byte((byte) 6)};
	/**
	 * Lists the ADJ_RESULTS values in array order. The same combo instance backs the column 5
	 * editor below.
	 */
	private final JComboBox ADJ_RESULTS_COMBO = new JComboBox(ADJ_RESULTS);

  // COLUMN EDITORS
  private final TableCellEditor[] COLUMN_EDITORS = new TableCellEditor[]{
  		new NumberFieldCellEditor(new NumberField(0, 0, false), (byte) 1),
  		null,
  		new DateFieldCellEditor(new DateField(true, false)),
  		new NumberFieldCellEditor(new NumberField(0, 2, false), (byte) 0),
  		new NumberFieldCellEditor(new NumberField(0, 2, false), (byte) 0),
  		new ComboTableCellEditor(ADJ_RESULTS_COMBO),
  		new TextFieldCellEditor(new JTextField()),
  		new TextFieldCellEditor(new JTextField()),
  		new TextFieldCellEditor(new JTextField()),
  		new TextFieldCellEditor(new JTextField()),
  		new TextFieldCellEditor(new JTextField()),
  		new TextFieldCellEditor(new JTextField())
  		};
  
  /**
   * Both fields are assigned only in createLayout, so they are null until the constructor has run
   * it.
   */
  private LookAndFeelTable mTable;
  private ItemTableModel mTableModel;

  EInvoiceResponseDetailSimTablePanel()
  {
  	// SET THE RENDERER OF THE ADJ RESULTS COMBO USED BY THE COLUMN EDITORS
  	ADJ_RESULTS_COMBO.setRenderer(new AdjudicationResultTableCellRenderer(false));
  	// Field initializers have already placed this combo in the column 5 editor, so the renderer
  	// set above changes how that editor's dropdown draws its choices.
  	createLayout();
  }

  private void createLayout()
  {
  	mTableModel = new TableModel();
  	// Entry i of COLUMN_RENDERERS, COLUMN_EDITORS and COLUMN_TITLES describes column i. All three
  	// hold twelve entries to match getColumnCount and the switch cases in TableModel.
  	TableColumnModel colModel = mTableModel.createColumnModel(COLUMN_RENDERERS, COLUMN_EDITORS, COLUMN_TITLES, false, 30);
  	mTable = new LookAndFeelTable(mTableModel, colModel);
  	// Lets users select several separate row ranges at once.
  	mTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

 		// CREATE LAYOUT
 		this.setLayout(new BorderLayout(1, 1));
 		this.add(mTable.getScrollPane(), BorderLayout.CENTER);
  }

  void setResponseDetails(EInvoiceResponseDetail[] details)
  {
  	// The model keeps the records passed here; later cell edits change those same objects.
  	mTableModel.setItems(details);
  }

  EInvoiceResponseDetail[] getResponseDetails()
  {
  	// Casts the model's items back to the detail array type.
  	return (EInvoiceResponseDetail[]) mTableModel.getItems();
  }

  /**
   * Listeners go on the model, so they receive its table change events.
   */
  void addTableModelListener(TableModelListener listener)
  {
  	mTableModel.addTableModelListener(listener);
  }

  void removeTableModelListener(TableModelListener listener)
  {
  	mTableModel.removeTableModelListener(listener);
  }

  /**
   * Adapts one EInvoiceResponseDetail per row to the twelve columns.
   */
  class TableModel
  		extends ItemTableModel<EInvoiceResponseDetail>
  {

    /**
     * Only the text columns declare String. The others are null here and carry Integer, DayDate or
     * Byte values from getValueAt.
     */
    private final Class[] COLUMN_CLASSES = new Class[]{
    		null,
    		String.class,
    		null,
    		null,
    		null,
    		null,
    		String.class,
    		String.class,
    		String.class,
    		String.class,
    		String.class,
    		String.class};

  	public TableModel()
  	{
  		super(EInvoiceResponseDetail.class);
  	}

  	public int getColumnCount()
    {
      return 12;
    }

    public Object getValueAt(int row, int column)
    {
    	// A row past the end yields null instead of failing.
    	if (row >= this.getRowCount())
    		return null;

    	// GET THE ITEM AT THIS ROW
    	EInvoiceResponseDetail entry = getItemAtRow(row);

    	// GET THE ADJUDICATION EXPLANATIONS
    	String[] expls = entry.getAdjudicationExplanations();
      Object cellValue = null;
      switch (column)
      {
        case 0: cellValue = new Integer(entry.getInvoiceExternalID());
          break;
        case 1: cellValue = entry.getPayPlanMemberID();
          break;
        case 2: cellValue = entry.getRenderedDay();
          break;
        case 3: cellValue = new Integer(entry.getInvoicedAmount());
          break;
        case 4: cellValue = new Integer(entry.getApprovedAmount());
          break;
        case 5: cellValue = new Byte(entry.getAdjudicationResult());
          break;
        case 6:
          // The explanations array may be null or hold fewer than six entries. Catching the
          // resulting exception leaves the cell null, so with two explanations columns 6 and 7
          // show text and columns 8 to 11 stay empty.
          try { cellValue = expls[0]; }
	  				catch (Exception e) {}
          break;
        case 7:
        	try { cellValue = expls[1]; }
        	catch (Exception e) {}
          break;
        case 8:
        	try { cellValue = expls[2]; }
        	catch (Exception e) {}
          break;
        case 9:
        	try { cellValue = expls[3]; }
        	catch (Exception e) {}
          break;
        case 10:
        	try { cellValue = expls[4]; }
        	catch (Exception e) {}
          break;
        case 11:
        	try { cellValue = expls[5]; }
        	catch (Exception e) {}
          break;
      }
      return cellValue;
    }

    // IS CELL EDITIABLE
    public boolean isCellEditable(int row, int column)
    {
    	// Every cell accepts edits, and COLUMN_EDITORS decides how each one is edited.
    	return true;
    }

    // GET COLUMN CLASS
    public Class getColumnClass(int column)
    {
      return COLUMN_CLASSES[column];
    }

    /**
     * Writes the edited value into the row's record. A value of the wrong type for its column is
     * ignored without error.
     */
    public void setValueAt(Object value, int row, int column)
    {
    	EInvoiceResponseDetail entry = getItemAtRow(row);
    	if (entry == null)
    		return;
    	switch (column)
    	{
    		case 0: if (value instanceof Integer)
    							entry.setInvoiceExternalID(((Integer)value).intValue());
    			break;
    		case 1: if (value instanceof String)
    							entry.setPayPlanMemberID((String)value);
    			break;
    		case 2: if (value instanceof DayDate)
    							entry.setRenderedDay((DayDate)value);
    			break;
    		case 3: if (value instanceof Integer)
    							entry.setInvoicedAmount(((Integer)value).intValue());
    			break;
    		case 4: if (value instanceof Integer)
    							entry.setApprovedAmount(((Integer)value).intValue());
    			break;
    		case 5: if (value instanceof Byte)
    							entry.setAdjudicationResult(((Byte)value).byteValue());
    			break;
    		case 6: if (value instanceof String)
    							update(entry, value, 0);
    			break;
    		case 7: if (value instanceof String)
    							update(entry, value, 1);
    			break;
    		case 8: if (value instanceof String)
    						update(entry, value, 2);
    			break;
    		case 9: if (value instanceof String)
    							update(entry, value, 3);
    			break;
    		case 10: if (value instanceof String)
    							update(entry, value, 4);
    			break;
    		case 11: if (value instanceof String)
    							update(entry, value, 5);
    			break;
      }
    	
    	
    }

    /**
     * Maps an explanation column edit onto the record's array. Blank text removes that entry, and
     * non-blank text overwrites it or, when the index is past the end, appends it.
     */
    private void update(EInvoiceResponseDetail entry, Object value, int index)
    {
  		// GET THE STRING
  		String code = (String)value;
  		String []expls = entry.getAdjudicationExplanations();

  		// IF REMOVING CODE--DROP THE ENTRY AND SHIFT THE REST DOWN
  		if (StringUtilities.isBlank(code))
  		{
  			// A blank value at an index the array does not reach leaves the array unchanged.
  			if ((expls != null) && (index < expls.length))
  			{
  				// Example: {"A","B","C"} with index 1 gives temp of length 2. "A" is copied first,
  				// then "C" moves down, giving {"A","C"}, so column 8's text now shows in column 7.
  				String temp[] = new String[expls.length - 1];
  				System.arraycopy(expls, 0, temp, 0, index);
  				// When the last entry is removed, index equals temp.length and there is nothing
  				// after it to copy.
  				if (index < temp.length)
  					System.arraycopy(expls, index + 1, temp, index, expls.length - index - 1);
  				expls = temp;
  			}
  		}

  		// ELSE SETTING SOMETHING
  		else
  		{
  			if ((expls != null) && (index < expls.length))
  			{
  				// Changes the array the getter returned in place. It is still passed back to the
  				// setter below.
  				expls[index] = code;
  			}

  			// OTHERWISE APPEND TO THE END
  			else
  			{
  				// Appending always lands at the new end. A value typed in column 10 while only two
  				// explanations exist becomes the third entry and shows in column 8.
  				int length = (expls == null) ? 0 : expls.length;
  				String temp[] = new String[length + 1];
  				if (expls != null)
  					System.arraycopy(expls, 0, temp, 0, length);
  				expls = temp;
  				expls[expls.length - 1] = code;
  			}
  		}

  		// NOW ADD BACK TO ENTRY
  		entry.setAdjudicationExplanations(expls);
    }
  }

}
