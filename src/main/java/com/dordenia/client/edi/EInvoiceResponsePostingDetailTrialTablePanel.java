/*
 * A Swing panel that lists e-invoice response posting detail trials in a ten-column table and
 * turns them into transfer adjustment parameters. The caller loads rows with
 * setPostingDetailTrials, and the table model then owns them. While rows are selected, a popup
 * menu lets the user remove them. createTransferAdjustmenParms reads whatever rows remain and
 * builds one parameter per row. Callers can register table model listeners to follow edits such as
 * removals.
 */
package com.dordenia.client.edi;

import com.dordenia.client.billing.BillingClient;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.lookandfeel.DateTableCellRenderer;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.IItemTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.lookandfeel.NumberTableCellRenderer;
import com.dordenia.client.lookandfeel.SequenceNumberTableCellRenderer;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.TaxType;
import com.dordenia.remote.edi.EInvoiceResponsePostingDetailTrial;
import com.dordenia.remote.edi.TransferAdjustmentParm;
import com.dordenia.remote.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

class EInvoiceResponsePostingDetailTrialTablePanel extends JPanel
{
/**
 * Column titles, matched by index to the renderers and to the getValueAt cases; columns 3 and 4
 * have no title text.
 */
private final String [] COLUMN_TRANSFER_TITLES = new String [] { "Provided",
BillingClient.getInvoiceTitle(), "Description", "","", "Charge", "Estimate", "Approved", "Explanation", "Service Code" };

/**
 * One renderer per column, in the same order as the titles and the getValueAt cases, so all three
 * must change together.
 */
private final IItemTableCellRenderer [] CELL_TRANSFER_RENDERERS = new IItemTableCellRenderer [] {
	new DateTableCellRenderer(false),
	new SequenceNumberTableCellRenderer(false, 55),
	LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 250, 1000),
	new AdjudicationResultTableCellRenderer(false),
	new AdjudicationPostingErrorTableCellRenderer(false),
	new MoneyTableCellRenderer(false, false, 65),
	new MoneyTableCellRenderer(false, false, 65),
	new MoneyTableCellRenderer(false, false, 65),	
LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 3, false, 150, 500),
	new NumberTableCellRenderer(false, false),
};

private LookAndFeelTable mTable; 
private ItemTableModel <EInvoiceResponsePostingDetailTrial> mTableModel;

class TableModel extends ItemTableModel <EInvoiceResponsePostingDetailTrial>
{
public TableModel()
{super(EInvoiceResponsePostingDetailTrial.class);}

@Override public Object
getValueAt(int row, int column)
{
	// Returns null for a row past the end instead of reading a missing item.
	if(row >= getRowCount())
		return null;

	EInvoiceResponsePostingDetailTrial entry = getItemAtRow(row);
	Object cellValue = null;
	switch (column)
		{
		case 0:
			cellValue = entry.getRenderedDay();
			break;
		case 1:
			cellValue = entry.getInvoiceExternalID();
			break;
		case 2:
			{
			// With no patient name the cell is empty even when a charge description exists;
			// otherwise it reads as "name: description".
			if(entry.getPatientName() == null)
				cellValue = "";
			else
				{
				StringBuffer buf = new StringBuffer(200);
				buf.append(EntityNameTableCellRenderer.renderName(entry.getPatientName()));
				buf.append(':');
				buf.append(' ');
				buf.append(entry.getChargeDescription());
				cellValue = buf.toString();
				}
			break;
			}
		case 3:
			// The raw codes are boxed so the adjudication and posting-error renderers for columns
			// 3 and 4 can render them.
			cellValue = new Byte(entry.getAdjudicationResult());
			break;
		case 4:
			cellValue = new Byte(entry.getErrorCode());
			break;
		case 5:
			{
			int chargeAmount = entry.getChargeAmount();
			cellValue = new Integer(chargeAmount);
			break;
			}
		case 6:
			cellValue = new Integer(entry.getTransferTotalAmount());
			break;
		case 7:
			cellValue = new Integer(entry.getApprovedAmount());
			break;
		case 8:
			{
			// Builds the explanation by joining the error code text and each response explanation,
			// with a line separator after every part, then cutting off the last separator. For
			// example, error text "E" and explanations {"a","b"} give "E", "a", "b" on three lines
			// with no trailing break; with nothing to add the cell is "".
			String errorMsg = AdjudicationPostingErrorTableCellRenderer.getErrorCodeText(entry.getErrorCode());
			StringBuffer errorBuf = new StringBuffer();
			if(! StringUtilities.isBlank(errorMsg))
				{
				errorBuf.append(errorMsg);
				errorBuf.append(StringUtilities.LINE_SEPARATOR);
				}
			String [] expls = entry.getResponseExplanations();
			if(expls != null)
				{
				for(int i = 0; i < expls.length; i++)
					{
					errorBuf.append(expls[i]);
					errorBuf.append(StringUtilities.LINE_SEPARATOR);
					}
				}
			int bufLength = errorBuf.length();
			if(bufLength > 0)
				errorBuf.delete(bufLength - StringUtilities.LINE_SEPARATOR.length(), bufLength);
			cellValue = errorBuf.toString();
			break;
			}
		case 9:
			cellValue = entry.getServiceCode();
			break;
		}

	return cellValue;
}

/**
 * Must stay equal to the number of titles and renderers.
 */
public int getColumnCount()
{return 10;}


}

EInvoiceResponsePostingDetailTrialTablePanel()
{
super();
// The layout must be built first because addListeners reads mTable and mTableModel.
createLayout();
addListeners();
}

private void
createLayout()
{
mTableModel = new TableModel();
TableColumnModel colModel = mTableModel.createColumnModel(CELL_TRANSFER_RENDERERS, null,
	COLUMN_TRANSFER_TITLES, false, 30);

mTable = new LookAndFeelTable(mTableModel, colModel);
mTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

this.setLayout(new BorderLayout(1,1));
add(mTable.getScrollPane(), BorderLayout.CENTER);
}

private void
addListeners()
{
// Final copies let the anonymous listener and action reach the table and model.
final LookAndFeelTable table = mTable;
final ItemTableModel <EInvoiceResponsePostingDetailTrial> tableModel = mTableModel;

mTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
	{
	public void valueChanged(ListSelectionEvent e)
		{
		// Waits until the selection settles so the menu is not rebuilt for every intermediate
		// event.
		if(! e.getValueIsAdjusting())
			{
			// With nothing selected the popup is removed, so a right-click shows no menu.
			if(table.getSelectedRowCount() == 0)
				table.setComponentPopupMenu(null);

			else
				{
				// A fresh menu is built each time, and its action reads the selection only when
				// clicked.
				JPopupMenu menu = new JPopupMenu();
				Action deleteAction = new AbstractAction("Remove from Posting"){
					public void actionPerformed(ActionEvent e)
						{
						int [] selectedRows = table.getSelectedRows();
						// Selected rows are view indices, so the sorter maps them to model
						// indices; deleting by view index would remove the wrong items once the
						// table is sorted.
						int [] modelRows = table.getSorterModel().modelIndices(selectedRows);
						tableModel.deleteItems(modelRows);
						}
					};
				menu.add(deleteAction);
				table.setComponentPopupMenu(menu);
				}
			}
		}
	});
}

void setPostingDetailTrials(EInvoiceResponsePostingDetailTrial [] details)
{mTableModel.setItems(details);}

EInvoiceResponsePostingDetailTrial [] getPostingDetailTrials()
{return mTableModel.getItems();}

TransferAdjustmentParm []
createTransferAdjustmenParms()
{
EInvoiceResponsePostingDetailTrial [] adjs = getPostingDetailTrials();
// Sized for every row; skipped rows only leave spare capacity.
List parmList = new ArrayList(adjs.length);

for(int i = 0; i < adjs.length; i++)
	{
	EInvoiceResponsePostingDetailTrial nextAdj = adjs[i];
// entries with adjudication result 9 are left out; approved amounts are converted to nontax amounts
	if(nextAdj.getAdjudicationResult() != 9)
		{
		int orgTotalAmount = nextAdj.getTransferTotalAmount();
		AccountEntryDBKey key = nextAdj.getTransferKey();
		int approvedAmount = nextAdj.getApprovedAmount();
		double effTaxRate = nextAdj.getTransferEffectiveTaxRate();
		// The approved amount is converted to its non-tax part using the transfer's effective tax
		// rate.
		int approvedNontaxAmt = TaxType.calculateNonTaxAmount(approvedAmount, effTaxRate);
		int responseDetailID = nextAdj.getResponseDetailID();
		// Marks a change when the approved amount differs from the original total; for example,
		// 1000 against 800 gives true.
		boolean amtChanged = (orgTotalAmount != approvedAmount);
		boolean isAdjudicated = nextAdj.isAdjudicated();
		byte errorCode = nextAdj.getErrorCode();

		parmList.add(new TransferAdjustmentParm(amtChanged, isAdjudicated, errorCode, approvedNontaxAmt,
				responseDetailID, key));
		}
	}

// Copies the list into a typed array. When every row is skipped, the array is empty.
TransferAdjustmentParm [] parms = (TransferAdjustmentParm [])
	parmList.toArray(new TransferAdjustmentParm [parmList.size()]);

return parms;
}

/**
 * Listeners are attached to the model itself, so they also see rows removed through the popup
 * menu.
 */
void
addTableModelListener (TableModelListener listener)
{mTableModel.addTableModelListener(listener);}

void
removeTableModelListener (TableModelListener listener)
{mTableModel.removeTableModelListener(listener);}
}
